/*
 * Robolectric test of the editor's noise tool, wired through the Studio helpers. A grain image is
 * written into a temporary folder that the firebase.storage.dir property names. The editor is
 * opened and a grain row is tapped. The test then checks that FilterInfo's noise filter gets the
 * copy under files/res/noise and the BG target. Each of six blend buttons must set its paired
 * FilterType, and back must hide only the adjust panel.
 */
package judi.com.kottlinbase.ui.noiseadjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.judi.darkportrait.R;

import java.io.File;

import judi.com.kottlinbase.model.Filter;
import judi.com.kottlinbase.model.FilterInfo;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.model.Target;
import judi.com.kottlinbase.testing.Studio;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A grain becomes the background's noise filter; the six buttons set its blend type. */
@RunWith(RobolectricTestRunner.class)
public class NoisePanelTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @After
    public void clear() {
        // System properties are shared by the whole JVM, so clearing after each test keeps the
        // storage folder of this run from reaching later tests.
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void grainThenBlendButtons() throws Exception {
        // Set before anything is stored or the editor opens, so both see the same temporary
        // folder.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        Studio.stored(storage.getRoot(), "gs://bucket.example/darkportrait/noise/grain1.jpg", Color.GRAY);
        StudioLightActivity editor = Studio.open();
        FilterInfo info = StudioLightActivity.getFilterInfo(editor);

        Studio.tool(editor, R.id.itemNoise);
        // The tap alone must fill info's noise filter, which is why getNoise is read only after
        // it.
        Studio.tap(editor, R.id.recyclerView, 1);   // none, grain1, grain2, dust
        Filter noise = info.getNoise();
        assertEquals(new File(editor.getFilesDir(), "res/noise/grain1.jpg").getPath(), noise.getTexturePath());
        assertEquals(Target.BG, noise.getTarget());
        assertTrue(Studio.visible(editor, R.id.frmAdjust, NoiseAdjustFragment.class));

        // buttons and blends are parallel arrays: the click on buttons[i] must give blends[i],
        // e.g. index 3, btnLighten2, gives BLEND_SCREEN.
        int[] buttons = {R.id.btnDarken1, R.id.btnDarken2, R.id.btnLighten1, R.id.btnLighten2, R.id.btnContrast1, R.id.btnContrast2};
        FilterType[] blends = {FilterType.BLEND_DARKEN, FilterType.BLEND_MULTIPLY, FilterType.BLEND_LIGHTEN,
                FilterType.BLEND_SCREEN, FilterType.BLEND_OVERLAY, FilterType.BLEND_SOFT_LIGHT};
        for (int i = 0; i < buttons.length; i++) {
            Studio.click(editor, buttons[i]);
            // info.getNoise() is read again on each pass instead of reusing noise, so the check
            // holds whether a click edits the filter in place or replaces it.
            assertEquals(blends[i], info.getNoise().getFilterType());
        }

        // Back hides only the blend panel, the grain list stays; the next grain tap shows it again.
        editor.onBackPressed();
        assertFalse(Studio.visible(editor, R.id.frmAdjust, NoiseAdjustFragment.class));
        assertTrue(Studio.visible(editor, R.id.frmToolsItem, NoiseListFragment.class));
        // The same grain row again: tapping it must bring back the adjust panel without a new
        // download step.
        Studio.tap(editor, R.id.recyclerView, 1);
        assertTrue(Studio.visible(editor, R.id.frmAdjust, NoiseAdjustFragment.class));
    }
}
