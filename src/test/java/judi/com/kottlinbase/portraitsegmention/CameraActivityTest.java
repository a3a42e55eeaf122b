/*
 * Robolectric tests of the camera screen, each run against a 240x320 JPEG drawn in setup whose
 * path goes into a system property that the camera reads, both as live frames and as the taken
 * picture. start builds the activity, and each test then drives it through buttons, waiting with
 * Wait.until for work on other threads. shown reads the bitmap the GPUImageView displays, and
 * isRed tests the red top-left corner, which shows whether the image is rotated or mirrored. shoot
 * and withText are shared by the capture tests, and close tears down the activity and clears the
 * property so that tests do not affect one another.
 */
package judi.com.kottlinbase.portraitsegmention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.Image;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.judi.darkportrait.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.frame.Frame;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import judi.com.kottlinbase.portraitsegmention.camera.GridOverlayView;
import judi.com.kottlinbase.portraitsegmention.camera.PreviewActivity;
import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.gpufilter.BitmapLevelFilter;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera stand-in plays a picture made here (a figure on a flat background, a red
 * corner top left) as frames and as the taken picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<CameraActivity> controller;
    private CameraActivity camera;
    private GPUImageView view;

    @Before
    public void open() throws Exception {
        // The background fills the picture, and the head (a circle of radius 45 at 120,130) and
        // the body (a box from x 60 to 180, reaching the bottom at y 320) share the skin colour.
        // The 20x20 red square marks the top-left corner.
        Bitmap b = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 60, 90));
        Paint p = new Paint();
        p.setColor(Color.rgb(230, 190, 150));
        c.drawCircle(120, 130, 45, p);
        c.drawRect(60, 180, 180, 320, p);
        p.setColor(Color.RED);
        c.drawRect(0, 0, 20, 20, p);
        File f = tmp.newFile("picture.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The path must be set before start builds the activity, because the camera reads it while
        // it is running.
        System.setProperty("cameraview.picture", f.getPath());
    }

    private void start() {
        // setup takes the activity through create, start and resume, so the camera is already
        // running when it returns.
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        camera = controller.get();
        view = camera.findViewById(R.id.gpuimageview);
    }

    @After
    public void close() {
        // Pausing and stopping before destroy lets the camera shut down in order; the property is
        // cleared afterwards so the next test sets its own picture.
        controller.pause().stop().destroy();
        System.clearProperty("cameraview.picture");
    }

    @Test
    public void framesShowUprightWithTheLiveMaskInTheBlurFilter() {
        start();
        // The mask is produced off the main thread, so the test waits until the blur filter is
        // installed and holds a mask bitmap.
        Wait.until(() -> view.getFilter() instanceof BitmapLevelFilter && ((BitmapLevelFilter) view.getFilter()).getBitmap() != null);
        Bitmap mask = ((BitmapLevelFilter) view.getFilter()).getBitmap();
        // Mask points are in mask pixels. At 128 wide, x=64 maps to picture x=120, the centre of
        // the head and body, and x=15 maps to about 28, left of the body, which spans 60 to 180.
        // The point at y=12 lies near the top, above the head.
        assertEquals(128, mask.getWidth());
        assertEquals(0xff, Color.red(mask.getPixel(64, 100)));
        assertEquals(0xff, Color.red(mask.getPixel(64, 50)));
        assertEquals(0xff, Color.red(mask.getPixel(64, 126)));   // the body runs off the bottom edge
        assertEquals(0, Color.red(mask.getPixel(64, 12)));
        assertEquals(0, Color.red(mask.getPixel(15, 100)));
        Bitmap shown = shown();
        // The displayed frame keeps the picture's 240x320 size, and the red corner stays at top
        // left, so the back-camera frames are neither turned nor mirrored.
        assertEquals(240, shown.getWidth());
        assertEquals(320, shown.getHeight());
        assertTrue(isRed(shown.getPixel(5, 5)));
    }

    @Test
    public void toolsSetGridFacingRatioAndBlur() throws Exception {
        start();
        // Idling lets layout run, so previewContainer has a real width before the ratio is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int width = camera.findViewById(R.id.previewContainer).getWidth();
        // The preview height is 4:3 of the width; the multiplication comes first, so 300 gives 400
        // with no loss to integer division.
        assertEquals(width * 4 / 3, view.getLayoutParams().height);

        GridOverlayView grid = null;
        // The grid overlay is found among the GPUImageView's children; if none is there, grid
        // stays null and the loop below fails on it.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof GridOverlayView) grid = (GridOverlayView) view.getChildAt(i);
        }
        View gridButton = withText(camera, R.string.btn_grid);
        // Each tap moves the grid one step along a cycle: from the starting mode to 3x3, then 4x4,
        // then off.
        for (Grid mode : new Grid[]{Grid.DRAW_3X3, Grid.DRAW_4X4, Grid.OFF}) {
            gridButton.performClick();
            assertEquals(mode, grid.getGridMode());
        }

        camera.findViewById(R.id.btnMenu).performClick();
        // The menu opens with a delay, so the clock is advanced before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.containerMenu).getVisibility());
        camera.findViewById(R.id.radioYou).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The radioYou option switches the preview to 16:9 of the same width.
        assertEquals(width * 16 / 9, view.getLayoutParams().height);

        RulerValuePicker ruler = camera.findViewById(R.id.blurRuler);
        assertEquals(10, ruler.getCurrentValue());
        ruler.selectValue(25);
        // The blur amount is private, so it is read by reflection; a ruler value of 25 must be
        // stored as 50.
        Field amount = CameraActivity.class.getDeclaredField("blurAmount");
        amount.setAccessible(true);
        assertEquals(50f, amount.getFloat(camera), 0.01f);

        camera.findViewById(R.id.btnSwitchCamera).performClick();
        // Switching facing only changes which camera runs; the frames that follow come from the
        // same picture.
        assertEquals(Facing.FRONT, ((CameraView) camera.findViewById(R.id.camera)).getFacing());
        // The front camera's preview is mirrored: the red corner moves to the right.
        Wait.until(() -> shown() != null && isRed(shown().getPixel(235, 5)));
    }

    @Test
    public void shutterMakesAProjectThatPreviewSavesEditsOrDiscards() {
        start();
        // shoot returns the intent that opens the preview, and its project name is the key to the
        // files the capture wrote.
        Intent toPreview = shoot();
        ProjectImageProcessor project = new ProjectImageProcessor(toPreview.getStringExtra("arg_project_name"), camera);
        // The project's image keeps the picture's 240 width, and its mask file exists as soon as
        // the preview opens.
        assertEquals(240, project.getImageSize().x);
        assertTrue(project.getMaskFile().exists());

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, toPreview).setup().get();
        // Edit opens the editor on the project's base file under the same project name, and the
        // mask file is still there for it to use.
        withText(preview, R.string.btn_edit_short).performClick();
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(StudioLightActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(project.getBaseFile()).toString(), edit.getStringExtra("arg_image_uri"));
        assertEquals(project.name(), edit.getStringExtra("arg_project_name"));
        assertTrue(project.getMaskFile().exists());

        // Saved pictures go to a portrait folder under the public Pictures directory; the save
        // must have written exactly one JPEG there.
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "portrait");
        withText(preview, R.string.btn_save).performClick();
        // Saving runs in the background and ends with a dialog; confirming it deletes the project
        // folder and closes the preview.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, pictures.list().length);
        assertTrue(pictures.list()[0].endsWith(".jpg"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertFalse(project.getProjectDir().exists());
        assertTrue(preview.isFinishing());

        // Back on the camera, the recent square shows the saved picture and opens it in the editor.
        controller.pause().resume();
        ImageView recent = camera.findViewById(R.id.imgRecentPic);
        assertTrue(recent.getDrawable() != null);
        recent.performClick();
        Intent open = shadowOf(camera).getNextStartedActivity();
        assertEquals(StudioLightActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the thumbnail opens the newest saved file in the editor.
        assertEquals(Uri.fromFile(pictures.listFiles()[0]).toString(), open.getStringExtra("arg_image_uri"));

        // A second capture makes a new project; Discard deletes that project's folder and closes
        // the preview without saving.
        Intent second = shoot();
        File dir = new ProjectImageProcessor(second.getStringExtra("arg_project_name"), camera).getProjectDir();
        assertTrue(dir.exists());
        preview = Robolectric.buildActivity(PreviewActivity.class, second).setup().get();
        withText(preview, R.string.btn_discard).performClick();
        assertFalse(dir.exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void failedCaptureTellsAndTheLivePreviewGoesOn() {
        start();
        Wait.until(() -> shown() != null);
        // The property now points at a file that was never created, so the next capture fails.
        System.setProperty("cameraview.picture", new File(tmp.getRoot(), "missing.jpg").getPath());
        camera.findViewById(R.id.takePicture).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure is reported with the general error toast.
        assertEquals(camera.getString(R.string.msg_unknow_error), ShadowToast.getTextOfLatestToast());
        camera.findViewById(R.id.btnSwitchCamera).performClick();
        // After the failure the live preview still runs: switching to the front camera still
        // brings mirrored frames with the red corner at the right.
        Wait.until(() -> isRed(shown().getPixel(235, 5)));
    }

    @Test
    public void framesWithPaddedRowsAndInterleavedChromaConvert() {
        // With no picture path set, the camera has no picture of its own to show, so what is shown
        // comes from the frame built below.
        System.clearProperty("cameraview.picture");
        start();
        // A 64x48 sensor frame laid out as devices give it: rows padded to 80 bytes, U and V
        // interleaved (pixel stride 2), no padding after the last row. Left half red, right half blue.
        int w = 64, h = 48, stride = 80;
        // The Y plane holds 47 full rows of 80 bytes and a last row of only 64: 80*47+64 = 3824
        // bytes.
        ByteBuffer y = ByteBuffer.allocateDirect(stride * (h - 1) + w);
        // Chroma is half height and half width: 24 rows, each with 32 U,V pairs, or 64 bytes, so
        // 80*23+64 = 1904 bytes.
        ByteBuffer uv = ByteBuffer.allocateDirect(stride * (h / 2 - 1) + w);
        for (int r = 0; r < h; r++) {
            // Each luma byte sits at row*stride+column; the 16 padding bytes at the end of each
            // row stay zero.
            for (int c = 0; c < w; c++) y.put(r * stride + c, (byte) (c < w / 2 ? 81 : 41));
        }
        for (int r = 0; r < h / 2; r++) {
            for (int c = 0; c < w / 2; c++) {
                // In each pair the U byte is at the even offset and the V byte follows it; c < w/4
                // covers the left half of the 32 chroma columns.
                uv.put(r * stride + 2 * c, (byte) (c < w / 4 ? 90 : 240));
                uv.put(r * stride + 2 * c + 1, (byte) (c < w / 4 ? 240 : 110));
            }
        }
        // U and V are views of the same buffer: U starts at offset 0 and stops one byte early, V
        // starts at offset 1. Each holds 1903 bytes, and with pixel stride 2 each reads only its
        // own bytes.
        ByteBuffer u = ((ByteBuffer) uv.duplicate().limit(uv.capacity() - 1)).slice();
        ByteBuffer v = ((ByteBuffer) uv.duplicate().position(1)).slice();
        // The frame is passed straight to process, the same path live camera frames take.
        camera.process(new Frame(new Image() {
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getWidth() { return w; }
            public int getHeight() { return h; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            // Luma is read byte by byte and chroma every second byte, all three planes using the
            // row stride of 80.
            public Plane[] getPlanes() { return new Plane[]{plane(y, 1), plane(u, 2), plane(v, 2)}; }
            public void close() { }
            private Plane plane(ByteBuffer b, int pixelStride) {
                return new Plane() {
                    public int getRowStride() { return stride; }
                    public int getPixelStride() { return pixelStride; }
                    public ByteBuffer getBuffer() { return b; }
                };
            }
        }));
        // The back camera's frame turns a quarter right: its left half becomes the top.
        Bitmap shown = shown();
        // After the quarter turn the width of the shown image is the frame's height of 48, and its
        // height is 64.
        assertEquals(h, shown.getWidth());
        // A point at y 8 lies in the top half, which came from the red left half; a point at y 56
        // lies in the bottom half, from the blue right half. The colour checks allow for rounding
        // in the conversion.
        assertTrue(isRed(shown.getPixel(24, 8)));
        int blue = shown.getPixel(24, 56);
        assertTrue(Color.blue(blue) > 180 && Color.red(blue) < 70);
    }

    private Intent shoot() {
        // The first frame must be shown before the shutter is pressed, since the capture relies on
        // a running camera.
        Wait.until(() -> shown() != null);
        camera.findViewById(R.id.takePicture).performClick();
        // Peeking leaves the intent in place until it appears; getNextStartedActivity then takes
        // it, so a later capture looks only at its own intent.
        Wait.until(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Bitmap shown() {
        // The first child of the GPUImageView holds the displayed bitmap; before the first frame
        // it has no drawable, so null is returned.
        BitmapDrawable d = (BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    private static boolean isRed(int color) {
        // The loose bounds accept JPEG and colour-conversion error around pure red.
        return Color.red(color) > 180 && Color.green(color) < 70 && Color.blue(color) < 70;
    }

    /**
     * Resolves the string resource and searches the whole window, starting from its decor view.
     */
    static View withText(Activity activity, int text) {
        return withText(activity.getWindow().getDecorView(), activity.getString(text));
    }

    private static View withText(View v, String text) {
        // contentEquals compares the text of any CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // The search is depth first and returns the first match in child order; it returns null
        // when no view has the text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
