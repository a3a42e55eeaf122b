/*
 * Stores a LUT picture in a temporary folder used as storage and adds a second lookup step to the
 * editor's filter. It then picks the LUT through its category and checks that both lookup steps
 * get its path and full level. The slider and the FG, BG and ALL buttons are then checked to set
 * level and target on those steps.
 */
package judi.com.kottlinbase.ui.lut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.judi.darkportrait.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

/** A LUT picked through its category grades every lookup step; slider and buttons set level and target. */
@RunWith(RobolectricTestRunner.class)
public class LutPanelTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @After
    public void clear() {
        // Clears the property so later tests do not read this test's folder.
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void lutSetsEveryLookupStepThenLevelAndTarget() throws Exception {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        Studio.stored(storage.getRoot(), "gs://storage-bucket.example/darkportrait/lut/film/warm.png", Color.YELLOW);
        StudioLightActivity editor = Studio.open();
        FilterInfo info = StudioLightActivity.getFilterInfo(editor);
        // An extra LOOKUP_TABLE step aimed at the foreground, so the pick has to reach more than
        // one lookup step; it is one of the two counted below.
        info.getSteps().add(new Filter(Target.FG, "", FilterType.LOOKUP_TABLE, "", 0f, null, 32, null));

        Studio.tool(editor, R.id.itemLut);
        Studio.tap(editor, R.id.recyclerView, 0);   // film, mono
        Studio.tap(editor, R.id.recyclerView, 1);   // none, warm, cold
        // The picked LUT is expected under files/res/lut, keeping its category folder and file
        // name.
        String warm = new File(editor.getFilesDir(), "res/lut/film/warm.png").getPath();
        List<Filter> luts = lookups(info);
        assertEquals(2, luts.size());
        for (Filter lut : luts) {
            assertEquals(warm, lut.getTexturePath());
            // A fresh pick sets the level to 100 on each lookup step.
            assertEquals(100f, lut.getLevel(), 0f);
        }
        assertTrue(Studio.visible(editor, R.id.frmAdjust, LutAdjustFragment.class));

        // The level is set to 40, the target is switched to background, and then the level is set
        // to 60; both steps must end up on BG at 60.
        Studio.slide(editor, R.id.seekBlurLevel, 40);
        Studio.click(editor, R.id.btnLutBg);
        Studio.slide(editor, R.id.seekBlurLevel, 60);
        for (Filter lut : lookups(info)) {
            assertEquals(Target.BG, lut.getTarget());
            assertEquals(60f, lut.getLevel(), 0f);
        }
        Studio.click(editor, R.id.btnLutFg);
        // FG is checked only on the first lookup step and ALL only on the second.
        assertEquals(Target.FG, lookups(info).get(0).getTarget());
        Studio.click(editor, R.id.btnLutAll);
        assertEquals(Target.ALL, lookups(info).get(1).getTarget());
    }

    /**
     * Collects the LOOKUP_TABLE steps in their order in the filter; it is called again after each
     * change so the checks read the current steps.
     */
    private static List<Filter> lookups(FilterInfo info) {
        List<Filter> found = new ArrayList<>();
        for (Filter step : info.getSteps()) {
            if (step.getFilterType() == FilterType.LOOKUP_TABLE) {
                found.add(step);
            }
        }
        return found;
    }
}
