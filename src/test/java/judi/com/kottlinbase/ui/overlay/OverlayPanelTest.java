/*
 * Drives one EV-target overlay step through its whole life in info's step list. Two light-leak
 * textures are seeded in the temporary storage folder. Picking the light category and then leak1
 * must add an EV step with BLEND_ADD and show the adjust panel. The panel's buttons then change
 * that step's blend and rotation. Picking leak2 must update the same step object rather than add
 * one, and picking "none" must remove it and hide the panel. last() finds the EV step and fails if
 * there are two.
 */
package judi.com.kottlinbase.ui.overlay;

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
import judi.com.kottlinbase.model.TextureRotation;
import judi.com.kottlinbase.testing.Studio;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An overlay adds the EV step, another updates it, the buttons turn and blend it, "none" removes it. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPanelTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void overlayAddedAdjustedAndRemoved() throws Exception {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        Studio.stored(storage.getRoot(), "gs://bucket.example/darkportrait/overlay/light/leak1.jpg", Color.WHITE);
        Studio.stored(storage.getRoot(), "gs://bucket.example/darkportrait/overlay/light/leak2.jpg", Color.YELLOW);
        StudioLightActivity editor = Studio.open();
        FilterInfo info = StudioLightActivity.getFilterInfo(editor);

        Studio.tool(editor, R.id.itemOverlay);
        // The first tap picks the light category; the list then shows that category's items, so
        // index 1 in the next tap is leak1.
        Studio.tap(editor, R.id.recyclerView, 0);   // light, bokeh
        Studio.tap(editor, R.id.recyclerView, 1);   // none, leak1, leak2
        Filter ev = last(info);
        assertEquals(new File(editor.getFilesDir(), "res/overlay/light/leak1.jpg").getPath(), ev.getTexturePath());
        assertEquals(FilterType.BLEND_ADD, ev.getFilterType());
        assertTrue(Studio.visible(editor, R.id.frmAdjust, OverlayAdjustFragment.class));

        // From BLEND_ADD, one press of the blend-mode button must land on BLEND_OVERLAY.
        Studio.click(editor, R.id.btnBLendMode);
        Studio.click(editor, R.id.btnRot90);
        assertEquals(FilterType.BLEND_OVERLAY, ev.getFilterType());
        assertEquals(TextureRotation.ROTATION_90, ev.getTextureRotation());
        // The step holds a single TextureRotation, so FLIP_H replaces ROTATION_90 rather than
        // adding to it.
        Studio.click(editor, R.id.btnFlipH);
        assertEquals(TextureRotation.FLIP_H, ev.getTextureRotation());

        Studio.tap(editor, R.id.recyclerView, 2);
        // ev is the object found before the swap; equality with the current EV step shows the
        // texture change updates it in place.
        assertEquals(ev, last(info));
        assertEquals(new File(editor.getFilesDir(), "res/overlay/light/leak2.jpg").getPath(), ev.getTexturePath());
        // The blend chosen through the button survives the texture swap.
        assertEquals(FilterType.BLEND_OVERLAY, ev.getFilterType());

        // Index 0 is the "none" entry, which must delete the EV step.
        Studio.tap(editor, R.id.recyclerView, 0);
        assertEquals(null, last(info));
        assertFalse(Studio.visible(editor, R.id.frmAdjust, OverlayAdjustFragment.class));
    }

    private static Filter last(FilterInfo info) {
        Filter found = null;
        for (Filter step : info.getSteps()) {
            if (step.getTarget() == Target.EV) {
                // A second EV step fails the test here, so re-picking a texture is also checked
                // not to duplicate the step.
                assertEquals(null, found);
                found = step;
            }
        }
        // Null when no step targets EV, which is what the removal check expects.
        return found;
    }
}
