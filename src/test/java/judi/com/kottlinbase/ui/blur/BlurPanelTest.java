/*
 * Opens the blur tool in the editor and checks that picking an effect type and moving the level
 * and threshold sliders each update the filter info and produce a new displayed bitmap.
 */
package judi.com.kottlinbase.ui.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.judi.darkportrait.R;

import judi.com.kottlinbase.model.FilterInfo;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.testing.Studio;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An effect type and the two sliders change the blur and the mask threshold, each re-rendering. */
@RunWith(RobolectricTestRunner.class)
public class BlurPanelTest {

    @Test
    public void effectTypeAndSlidersRerender() throws Exception {
        StudioLightActivity editor = Studio.open();
        FilterInfo info = StudioLightActivity.getFilterInfo(editor);

        Studio.tool(editor, R.id.itemBlur);
        Bitmap before = Studio.shown(editor);
        // Row 2 of the effect list is expected to be GLITCH_2.
        Studio.tap(editor, R.id.recyclerView, 2);
        assertEquals(FilterType.GLITCH_2, info.getBlur().getFilterType());
        assertTrue(Studio.visible(editor, R.id.frmAdjust, BlurAdjustFragment.class));
        Bitmap typed = Studio.shown(editor);
        // assertNotSame compares references, so every change has to produce a new bitmap object
        // rather than redraw the old one in place.
        assertNotSame(before, typed);

        Studio.slide(editor, R.id.seekBlurLevel, 30);
        assertEquals(30f, info.getBlur().getLevel(), 0f);
        Bitmap levelled = Studio.shown(editor);
        assertNotSame(typed, levelled);

        // The threshold slider writes to the mask, not to the blur.
        Studio.slide(editor, R.id.seekThresholdLevel, 70);
        assertEquals(70f, info.getMask().getThreshold(), 0f);
        assertNotSame(levelled, Studio.shown(editor));
    }
}
