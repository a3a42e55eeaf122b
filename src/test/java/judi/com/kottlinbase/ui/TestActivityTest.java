/*
 * Runs the filter test screen against files on /sdcard. It writes a blur input, one LUT style with
 * its thumbnail, and a project with an input image and a mask. It then calls the export handlers
 * directly, waits for their output files, and checks that the written catalogue loads through
 * ResourceRepository as the editor's lut.json. Finally, releasing the seek bar must write the flat
 * LUT list and the filtered image into the project.
 */
package judi.com.kottlinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.judi.darkportrait.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import judi.com.kottlinbase.model.LutStyle;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;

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
 * The filter test screen writes the blur thumbnail, the LUT catalogue and the flat LUT list,
 * then runs the chosen filter on its test project.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    /**
     * Built as a field, so /sdcard/DCIM/projects is deleted before each test starts, and tearDown
     * removes it again.
     */
    private final SdCard sdCard = new SdCard("/sdcard/DCIM/projects");

    @After
    public void tearDown() {
        sdCard.clean();
    }

    @Test
    public void exportsThumbnailAndLutCatalogues() throws Exception {
        SdCard.picture(new File("/sdcard/DCIM/projects/test/input_blur.jpg"));
        // The style file goes in a folder named after its category, Retro, which becomes the
        // catalogue's only category.
        SdCard.picture(new File(sdCard.dir("/sdcard/DCIM/projects/lut/Retro"), "warm.png"));
        SdCard.picture(new File("/sdcard/DCIM/projects/lut/Retro/thumb_warm.jpg"));
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The project folder name is fixed, because the screen looks up its test project under
        // this name.
        File project = new File(activity.getFilesDir(), "projects/1593829232614");
        SdCard.picture(new File(project, "input.jpg"), 40, 40, Color.RED);
        SdCard.picture(new File(project, "mask.png"), 128, 128, Color.WHITE);

        // The handlers take the tapped view, so any view will do; the exports run in the
        // background, hence the wait that follows.
        activity.exportBlur(new View(activity));
        activity.exportLutPreview(new View(activity));
        File thumb = new File("/sdcard/DCIM/projects/test/blur_thumb/BOX_BLUR.jpg");
        File catalogue = new File("/sdcard/DCIM/projects/lut/lut.json");
        Wait.until(() -> thumb.exists() && catalogue.exists());
        // The catalogue loads as the editor's downloaded lut.json.
        ResourceRepository repository = new ResourceRepository(activity);
        // The catalogue is copied over any existing lut.json (overwrite is true) in the folder
        // where the repository reads downloaded catalogues.
        FilesKt.copyTo(catalogue, new File(repository.getLutDir(), "lut.json"), true, 8192);
        assertEquals(Arrays.asList("Retro"), repository.listLutCategories());
        List<LutStyle> styles = repository.findLutStyles("Retro");
        assertEquals(1, styles.size());
        // The style's image and thumbnail paths must lead back to the files written under
        // lut/Retro.
        assertTrue(styles.get(0).getPath().endsWith("lut/Retro/warm.png") && styles.get(0).getThumb().endsWith("lut/Retro/thumb_warm.jpg"));

        // Releasing the seek bar reruns the run: the flat list, then the filter saved in the project.
        int toasts = ShadowToast.shownToastCount();
        SeekBar seek = activity.findViewById(R.id.seek);
        // Calling the listener's onStopTrackingTouch stands for the user letting go of the seek
        // bar.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(new File("/sdcard/DCIM/projects/lut_thumb/lut.json").exists());
        // A GLITCH_4.jpg in the project folder shows that the chosen filter ran on the project's
        // input.
        assertTrue(new File(project, "GLITCH_4.jpg").exists());
    }
}
