package judi.com.kottlinbase.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.judi.darkportrait.R;

import java.io.File;

import judi.com.kottlinbase.testing.SdCard;
import judi.com.kottlinbase.testing.Wait;

import kotlin.io.FilesKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J26: the filter test screen writes the blur thumbnail, the LUT catalogue and the flat LUT list,
 * then runs the chosen filter on its test project.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private final SdCard sdCard = new SdCard("/sdcard/DCIM/projects");

    @After
    public void tearDown() {
        sdCard.clean();
    }

    @Test
    public void exportsThumbnailAndLutCatalogues() throws Exception {
        SdCard.picture(new File("/sdcard/DCIM/projects/test/input_blur.jpg"));
        SdCard.picture(new File(sdCard.dir("/sdcard/DCIM/projects/lut/Retro"), "warm.png"));
        SdCard.picture(new File("/sdcard/DCIM/projects/lut/Retro/thumb_warm.jpg"));
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        File project = new File(activity.getFilesDir(), "projects/1593829232614");
        SdCard.picture(new File(project, "input.jpg"), 40, 40, Color.RED);
        SdCard.picture(new File(project, "mask.png"), 128, 128, Color.WHITE);

        activity.exportBlur(new View(activity));
        activity.exportLutPreview(new View(activity));
        File thumb = new File("/sdcard/DCIM/projects/test/blur_thumb/BOX_BLUR.jpg");
        File catalogue = new File("/sdcard/DCIM/projects/lut/lut.json");
        Wait.until(() -> thumb.exists() && catalogue.exists());
        String json = FilesKt.readText(catalogue, kotlin.text.Charsets.UTF_8);
        assertTrue(json, json.contains("\"name\":\"Retro\"") && json.contains("lut/Retro/warm.png")
                && json.contains("lut/Retro/thumb_warm.jpg") && !json.contains("lut/Retro/thumb_warm.jpg\",\"thumb"));

        int toasts = ShadowToast.shownToastCount();
        activity.run(activity.findViewById(R.id.btnMask));
        Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(new File("/sdcard/DCIM/projects/lut_thumb/lut.json").exists());
    }
}
