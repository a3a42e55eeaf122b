/*
 * Checks ProjectImageProcessor for a project named "p". The first test writes a flat photo as the
 * base file, a mask with three column bands and a flat blue picture as the blur input. It expects
 * applyFilter to put blue in the ground and the photo in the figure, and to mix the two by mask
 * value in the grey band unless the threshold drops the band to ground. The second test checks
 * scaleLevel's mapping of 0..100 levels per filter type. It also checks that loadFilterInfo joins
 * a saved style's relative texture paths to its folder, keeping absolute and empty paths.
 */
package judi.com.kottlinbase.ui.processing;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import judi.com.kottlinbase.model.Filter;
import judi.com.kottlinbase.model.FilterInfo;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectImageProcessorTest {
    /**
     * These are distinct flat colours, so each output pixel shows which source it came from.
     */
    private static final int PHOTO = Color.rgb(200, 180, 40);
    private static final int BG = Color.rgb(20, 40, 230);
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Creates the parent folders first, then writes at quality 100. It returns the same file so a
     * call can initialise a File variable.
     */
    private static File save(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /**
     * Compares only the RGB channels, each within 3, ignoring alpha. The base photo is saved as
     * lossy JPEG, so exact values would not hold. The hex pair in the message shows both colours
     * on failure.
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 3);
        assertEquals(message, Color.green(expected), Color.green(actual), 3);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 3);
    }

    /** The blur input picture fills the ground, the photo the figure, the thresholded mask decides the edge. */
    @Test
    public void renderJoinsBackgroundAndPhotoByTheMask() throws Exception {
        ProjectImageProcessor processor = new ProjectImageProcessor("p", app);
        Bitmap photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        save(photo, processor.getBaseFile(), Bitmap.CompressFormat.JPEG);
        // Mask columns: ground (0) | edge band (100) | figure (255).
        Bitmap mask = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        canvas.drawColor(Color.BLACK);
        paint.setColor(Color.rgb(100, 100, 100));
        // The mask is 128 wide and the output 256, so the grey band at x 48..80 covers output x
        // 96..160. The sample points 20, 128 and 230 therefore fall in ground, band and figure.
        canvas.drawRect(48, 0, 80, 128, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(80, 0, 128, 128, paint);
        save(mask, processor.getMaskFile(), Bitmap.CompressFormat.PNG);
        Bitmap solid = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        solid.eraseColor(BG);
        File ground = save(solid, new File(app.getCacheDir(), "ground.png"), Bitmap.CompressFormat.PNG);

        // An empty name gives the default settings, which the test edits in place. The second test
        // relies on these defaults having at least one step.
        FilterInfo info = processor.loadFilterInfo("");
        info.getBlur().setInputName(ground.getPath());
        // 78 maps to 99.8 of 255, below the band, so the band keeps its soft mix.
        info.getMask().setThreshold(78f);
        // The 20 by 20 blue picture must cover the whole 256 by 256 ground for the pixel at x 20
        // to be blue.
        Bitmap out = processor.applyFilter(info, 256, 256);
        assertColor(BG, out.getPixel(20, 128));
        assertColor(PHOTO, out.getPixel(230, 128));
        // The mask weight is a = 100/255 ≈ 0.392 of photo, the rest ground. For example, red is
        // 200·0.392 + 20·0.608 ≈ 90.6, which rounds to 91. The full expected colour is rgb(91, 95,
        // 155).
        float a = 100 / 255f;
        assertColor(Color.rgb(Math.round(200 * a + 20 * (1 - a)), Math.round(180 * a + 40 * (1 - a)),
                Math.round(40 * a + 230 * (1 - a))), out.getPixel(128, 128));

        // 79 maps to 101.1: the band falls to the ground.
        info.getMask().setThreshold(79f);
        out = processor.applyFilter(info, 256, 256);
        assertColor(BG, out.getPixel(128, 128));
        assertColor(PHOTO, out.getPixel(230, 128));
    }

    /** Effect levels 0..100 onto each type's range; style texture paths made relative to the style folder. */
    @Test
    public void levelRangesAndStyleTexturePaths() throws Exception {
        ProjectImageProcessor processor = new ProjectImageProcessor("p", app);
        // Each pair is a level in and a value out. Half level gives 2 for Gaussian blur, 10 for
        // box blur and 0 for sharpen. Level 0 gives 1 for Kuwahara, level 100 gives 0.08 for
        // GLITCH_2, and lens blur keeps the level unchanged.
        assertEquals(2f, processor.scaleLevel(FilterType.GAUSSIAN_BLUR, 50f), 1e-4);
        assertEquals(10f, processor.scaleLevel(FilterType.BOX_BLUR, 50f), 1e-4);
        assertEquals(0f, processor.scaleLevel(FilterType.SHARPEN, 50f), 1e-4);
        assertEquals(1f, processor.scaleLevel(FilterType.KUWAHARA, 0f), 1e-4);
        assertEquals(0.08f, processor.scaleLevel(FilterType.GLITCH_2, 100f), 1e-4);
        assertEquals(70f, processor.scaleLevel(FilterType.LENS_BLUR, 70f), 1e-4);

        // kept.png lies outside the style folder under an absolute path, so loading must leave
        // that path as it is.
        File kept = save(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new File(app.getCacheDir(), "kept.png"),
                Bitmap.CompressFormat.PNG);
        File folder = new File(processor.getStyleDir(), "noir");
        FilterInfo style = processor.loadFilterInfo("");
        style.setResName("noir");
        style.setNoise(new Filter());
        style.getNoise().setTexturePath("grain.jpg");
        style.getSteps().get(0).setTexturePath(kept.getPath());
        style.getSteps().add(new Filter());
        style.getSteps().get(1).setTexturePath("lut.png");
        // This third step gets no texture path, and after loading it is expected as an empty
        // string rather than a folder path.
        style.getSteps().add(new Filter());
        folder.mkdirs();
        // Saved with Gson as filter.json inside the style folder, the same layout StylePanelTest
        // writes by hand.
        FileUtil.writeToFile(new Gson().toJson(style), new File(folder, "filter.json"));

        // Loading by name reads that folder's filter.json, and the relative names grain.jpg and
        // lut.png come back joined to the folder.
        FilterInfo loaded = processor.loadFilterInfo("noir");
        List<Filter> steps = loaded.getSteps();
        assertEquals(new File(folder, "grain.jpg").getPath(), loaded.getNoise().getTexturePath());
        assertEquals(kept.getPath(), steps.get(0).getTexturePath());
        assertEquals(new File(folder, "lut.png").getPath(), steps.get(1).getTexturePath());
        assertEquals("", steps.get(2).getTexturePath());
    }
}
