/*
 * Checks the style strip of the studio-light editor. A style folder holding filter.json and its
 * lookup picture is written under the app's files directory, then the style tool is chosen and the
 * first entry tapped. The test expects two entries in the strip and expects that folder's settings
 * to become the editor's current FilterInfo, with the texture path resolved against the folder.
 * Two more taps on the same entry toggle the blur sliders. A tap on the second entry opens the
 * download dialog and leaves the current settings object in place.
 */
package judi.com.kottlinbase.ui.portrait.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.io.File;

import judi.com.kottlinbase.model.FilterInfo;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.testing.Studio;
import judi.com.kottlinbase.ui.blur.BlurAdjustFragment;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;
import judi.com.kottlinbase.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The style strip lists the bundled styles; a downloaded one applies its filter.json, another opens the download dialog. */
@RunWith(RobolectricTestRunner.class)
public class StylePanelTest {

    @Test
    public void downloadedStyleAppliesOthersOpenTheDialog() throws Exception {
        StudioLightActivity editor = Studio.open();
        File noir = new File(editor.getFilesDir(), "res/style/noir");
        Studio.picture(new File(noir, "bg_lookup.png"), Color.BLUE);
        // The JSON names the lookup texture by bare file name, and the later assertion expects it
        // to come back joined to the noir folder path.
        FileUtil.writeToFile("{\"resName\":\"noir\",\"blur\":{\"inputName\":\"\",\"filterType\":\"MOTION_H\",\"level\":20},"
                + "\"mask\":{\"threshold\":30},\"steps\":[{\"target\":\"BG\",\"inputName\":\"\",\"filterType\":\"LOOKUP_TABLE\","
                + "\"texturePath\":\"bg_lookup.png\",\"level\":100,\"textureRotation\":\"NORMAL\"}]}", new File(noir, "filter.json"));

        Studio.tool(editor, R.id.itemStyle);
        // Index 0 is the entry before dusk, and its folder was just written, so this tap applies
        // its settings.
        Studio.tap(editor, R.id.recyclerFilter, 0);
        RecyclerView strip = editor.findViewById(R.id.recyclerFilter);
        assertEquals(2, strip.getChildCount());
        assertEquals("dusk", ((TextView) strip.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        // Only the selected row shows the adjust icon, and the later taps on that same row open
        // and close the sliders.
        assertEquals(View.VISIBLE, strip.getChildAt(0).findViewById(R.id.imgAdjust).getVisibility());

        FilterInfo info = StudioLightActivity.getFilterInfo(editor);
        assertEquals("noir", info.getResName());
        assertEquals(FilterType.MOTION_H, info.getBlur().getFilterType());
        assertEquals(new File(noir, "bg_lookup.png").getPath(), info.getSteps().get(0).getTexturePath());

        // Tapping the chosen style again shows, then hides, the blur sliders.
        Studio.tap(editor, R.id.recyclerFilter, 0);
        assertTrue(Studio.visible(editor, R.id.frmAdjust, BlurAdjustFragment.class));
        Studio.tap(editor, R.id.recyclerFilter, 0);
        assertFalse(Studio.visible(editor, R.id.frmAdjust, BlurAdjustFragment.class));

        Studio.tap(editor, R.id.recyclerFilter, 1);
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(DownloadStyleDialog.class.getSimpleName()));
        // This is an identity check, not equals: tapping a style that has no folder must keep the
        // very same FilterInfo object, not a reloaded one.
        assertTrue(info == StudioLightActivity.getFilterInfo(editor));
    }
}
