/*
 * End-to-end tests of the studio-light editor under Robolectric. Helpers draw a 300x400 photo with
 * a light oval figure on a dark green ground and open the editor on it. They wait for segmentation
 * and the first GPU render, then read the rendered bitmap from the GPUImageView's child. redStyle
 * installs a style "noir" whose background source is a solid red picture, so ground pixels are
 * expected to render red. The tests cover opening with that style, mask edits in
 * BackgroundEditorActivity, the hold-to-compare button, saving and the result screen, and the
 * error dialog for missing project files. HomeActivity's static selection is reset around each
 * test.
 */
package judi.com.kottlinbase.ui.portrait.studiolight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import bgremover.editor.ui.BackgroundEditorFragment;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.home.HomeActivity;
import judi.com.kottlinbase.ui.portrait.remove.BackgroundEditorActivity;
import judi.com.kottlinbase.ui.portrait.result.ResultActivity;
import judi.com.kottlinbase.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The editor screen: open and segment, refine the mask, before/after, save. */
@RunWith(RobolectricTestRunner.class)
public class StudioLightActivityTest {
    /**
     * Application context used for the cache and files dirs and for string lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void noStyleSelected() throws Exception {
        // The home screen's selection is static and outlives the test that made it.
        Field selected = HomeActivity.class.getDeclaredField("selectedStyleName");
        selected.setAccessible(true);
        selected.set(null, "");
    }

    /** A 300x400 picture: a bright figure on a plain darker ground. */
    private File picture(String name) throws Exception {
        // The oval spans x 90 to 210 and y 80 to 360, so (10, 10) lies on the ground and (150,
        // 200) to (150, 300) lie on the figure; the pixel checks below rely on these spots.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 60, 40));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(250, 230, 210));
        new Canvas(bitmap).drawOval(90, 80, 210, 360, paint);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so checks on figure pixels use thresholds such as red above 200
            // instead of exact colours.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Expects the GPUImageView's first child to be an ImageView showing a BitmapDrawable; a new
     * render gives a new Bitmap object, which rerendered uses to notice it.
     */
    private static Bitmap shown(StudioLightActivity editor) {
        GPUImageView view = editor.findViewById(R.id.gpuimageview);
        return ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
    }

    /** Starts the editor on the file and waits for segmentation and the first render. */
    private StudioLightActivity open(File file) {
        Intent intent = new Intent(app, StudioLightActivity.class).putExtra("arg_image_uri", Uri.fromFile(file).toString());
        StudioLightActivity editor = Robolectric.buildActivity(StudioLightActivity.class, intent).setup().get();
        // progress turning GONE marks the end of segmentation; the 800 ms idle then runs delayed
        // main-thread tasks before the wait for a filter on the view.
        Wait.until(() -> editor.findViewById(R.id.progress).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        GPUImageView view = editor.findViewById(R.id.gpuimageview);
        Wait.until(() -> view.getFilter() != null);
        return editor;
    }

    /** A downloaded style "noir" whose background is a red picture, with a lookup step for the whole view. */
    private void redStyle() throws Exception {
        File red = new File(app.getCacheDir(), "red.png");
        Bitmap solid = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        solid.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(red)) {
            solid.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // mkdirs must create the folder, so the assert also fails if a noir style is already
        // there.
        File style = new File(app.getFilesDir(), "res/style/noir");
        assertTrue(style.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(style, "lut.png"))) {
            solid.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The style blurs the red picture for the background at level 50 with mask threshold 50.
        // Its one ALL step is a lookup whose texturePath lut.png is relative to the style folder
        // and is written just above.
        FileUtil.writeToFile("{\"resName\":\"noir\",\"blur\":{\"inputName\":\"" + red.getPath()
                + "\",\"filterType\":\"GAUSSIAN_BLUR\",\"level\":50},\"mask\":{\"threshold\":50},\"steps\":[{\"target\":\"ALL\","
                + "\"inputName\":\"\",\"filterType\":\"LOOKUP_TABLE\",\"texturePath\":\"lut.png\",\"level\":100,\"textureRotation\":\"NORMAL\"}]}",
                new File(style, "filter.json"));
    }

    @Test
    public void openSegmentsWithTheSelectedStyleAndRenders() throws Exception {
        redStyle();
        // Selected on the home strip.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.recyclerView);
        // The strip loads after setup, so the scan waits for at least two rows.
        Wait.until(() -> strip.getChildCount() >= 2);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Every row named noir is clicked; the click sets the static selection that the editor
            // reads when it opens.
            if ("noir".contentEquals(((TextView) strip.getChildAt(i).findViewById(R.id.tvName)).getText())) {
                strip.getChildAt(i).performClick();
            }
        }

        StudioLightActivity editor = open(picture("photo.jpg"));
        File[] projects = new File(app.getFilesDir(), "projects").listFiles();
        // A single folder under projects shows the open created exactly one project, which
        // projects[0] then names.
        assertEquals(1, projects.length);
        Bitmap base = BitmapFactory.decodeFile(new File(projects[0], "input.jpg").getPath());
        Bitmap mask = BitmapFactory.decodeFile(new File(projects[0], "mask.png").getPath());
        assertEquals(300, base.getWidth());
        assertEquals(400, base.getHeight());
        // The mask is 128x128 while the base keeps the input's 300x400.
        assertEquals(128, mask.getWidth());
        assertEquals(128, mask.getHeight());
        assertEquals(View.GONE, editor.findViewById(R.id.tvMsgSegment).getVisibility());
        Bitmap render = shown(editor);
        // (10, 10) is off the figure, so the red background must show there exactly.
        assertEquals(Color.RED, render.getPixel(10, 10));
        // (150, 220) is inside the oval, so the light figure colour must survive the style.
        assertTrue(Color.red(render.getPixel(150, 220)) > 200 && Color.green(render.getPixel(150, 220)) > 180);
        // The style's ALL step (its texture beside filter.json) is the live view filter.
        GPUImageFilterGroup live = (GPUImageFilterGroup) ((GPUImageView) editor.findViewById(R.id.gpuimageview)).getFilter();
        assertTrue(live.getFilters().get(0) instanceof GPUImageLookupFilter);

        // A picture that can't be read ends in "image not found"; its OK closes the screen.
        Intent missing = new Intent(app, StudioLightActivity.class)
                .putExtra("arg_image_uri", Uri.fromFile(new File(app.getCacheDir(), "none.jpg")).toString());
        StudioLightActivity broken = Robolectric.buildActivity(StudioLightActivity.class, missing).setup().get();
        // The error comes up after setup returns, so the test waits for a showing dialog before
        // reading its title.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals(app.getString(R.string.title_image_not_found), title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(broken.isFinishing());
    }

    /** The focus tool opens the mask editor on this project; a stroke there and Save re-render. */
    @Test
    public void focusOpensTheMaskEditorAndItsSaveRerenders() throws Exception {
        redStyle();
        Field selected = HomeActivity.class.getDeclaredField("selectedStyleName");
        selected.setAccessible(true);
        selected.set(null, "noir");
        StudioLightActivity editor = open(picture("photo.jpg"));
        // Only one project exists after this open, so element 0 is it.
        File project = new File(app.getFilesDir(), "projects").listFiles()[0];
        // Before any mask edit the centre of the figure must still render light.
        assertTrue(Color.red(shown(editor).getPixel(150, 200)) > 200 && Color.green(shown(editor).getPixel(150, 200)) > 180);
        editor.findViewById(R.id.itemFocus).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(BackgroundEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(project, "input.jpg").getPath(), intent.getStringExtra("arg_path"));
        assertEquals(project.getPath(), intent.getStringExtra("arg_folder"));
        assertEquals(project.getName(), intent.getStringExtra("arg_project_name"));

        // Erase across the middle of the person: the mask turns dark there and the red background shows.
        stroke(intent, false);
        // The mask editor's save must write a full-size 300x400 export.png into the project
        // folder.
        Bitmap cutOut = BitmapFactory.decodeFile(new File(project, "export.png").getPath());
        assertEquals(300, cutOut.getWidth());
        assertEquals(400, cutOut.getHeight());
        Bitmap mask = BitmapFactory.decodeFile(new File(project, "mask.png").getPath());
        assertEquals(128, mask.getWidth());
        // (64, 64) is the centre of the 128x128 mask, on the stroke's line at half height, so
        // after erasing it must be near black.
        assertTrue(Color.red(mask.getPixel(64, 64)) < 20);
        Bitmap erased = rerendered(editor, intent);
        // (150, 200) lies on the erased band and now shows the red background; (150, 300) is lower
        // on the figure and must stay light.
        assertEquals(Color.RED, erased.getPixel(150, 200));
        assertTrue(Color.green(erased.getPixel(150, 300)) > 180);

        // Restore over the same line brings the person back.
        stroke(intent, true);
        // After restore the mask centre must be near white again, and the figure must render light
        // there once more.
        assertTrue(Color.red(BitmapFactory.decodeFile(new File(project, "mask.png").getPath()).getPixel(64, 64)) > 230);
        assertTrue(Color.green(rerendered(editor, intent).getPixel(150, 200)) > 180);
    }

    /** Opens the mask editor, drags across the middle of the picture (erase or restore) and saves. */
    private void stroke(Intent intent, boolean restore) {
        // Built from the intent the editor started, so it gets the same arg_path, arg_folder and
        // arg_project_name.
        BackgroundEditorActivity masks = Robolectric.buildActivity(BackgroundEditorActivity.class, intent).setup().get();
        Wait.until(() -> masks.getSupportFragmentManager().findFragmentById(R.id.frm) instanceof BackgroundEditorFragment);
        ViewGroup panel = (ViewGroup) masks.getSupportFragmentManager().findFragmentById(R.id.frm).getView();
        // Relies on the fragment's layout: child 0 is the drawing canvas and child 1 the button
        // row, whose first button switches to restore and whose second saves.
        View canvas = panel.getChildAt(0);
        ViewGroup buttons = (ViewGroup) panel.getChildAt(1);
        // Touch coordinates need the canvas measured, so the stroke waits for a non-zero width.
        Wait.until(() -> canvas.getWidth() > 0);
        if (restore) {
            buttons.getChildAt(0).performClick();
        }
        float y = canvas.getHeight() / 2f;
        // One straight drag from x 0 to the full width at half height, with event times 0, 10 and
        // 20 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, canvas.getWidth(), y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, canvas.getWidth(), y, 0));
        buttons.getChildAt(1).performClick();
        // Save must report RESULT_OK and finish, which is the result the editor's re-render waits
        // for.
        assertEquals(Activity.RESULT_OK, shadowOf(masks).getResultCode());
        assertTrue(masks.isFinishing());
    }

    private static Bitmap rerendered(StudioLightActivity editor, Intent intent) {
        // The old bitmap is kept so the wait below can tell a new render by object identity.
        Bitmap before = shown(editor);
        // The data is null; only the OK code is sent back, and the editor re-renders from the
        // files in the project folder.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        Wait.until(() -> shown(editor) != before && editor.findViewById(R.id.progress).getVisibility() == View.GONE);
        return shown(editor);
    }

    /** The original shows only while the flip button is held. */
    @Test
    public void originalShowsWhileFlipIsHeld() throws Exception {
        StudioLightActivity editor = open(picture("photo.jpg"));
        View flip = editor.findViewById(R.id.btnFlip);
        View origin = editor.findViewById(R.id.imgOrigin);
        assertEquals(View.GONE, origin.getVisibility());
        // Any point inside the button works; only the touch action matters here.
        flip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, origin.getVisibility());
        flip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, origin.getVisibility());
        flip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // CANCEL must hide the original too, the same as lifting the finger.
        flip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(View.GONE, origin.getVisibility());
    }

    /** Done saves under Pictures/portrait and opens the result (share, rate panel); back before saving asks. */
    @Test
    public void doneSavesAndOpensTheResult() throws Exception {
        File photo = picture("photo.jpg");
        StudioLightActivity editor = open(photo);
        editor.findViewById(R.id.itemDone).performClick();
        // Saving finishes after the click returns, so the test waits for the next activity to be
        // started.
        Wait.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(Uri.parse(next.getStringExtra("arg_uri")).getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "portrait"),
                saved.getParentFile());
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        // A width of 300 shows the save keeps the input's full resolution; decoding with the
        // options also fills outMimeType.
        assertEquals(300, BitmapFactory.decodeFile(saved.getPath(), jpeg).getWidth());
        assertEquals("image/jpeg", jpeg.outMimeType);
        // After a save, back must finish the editor at once without the exit dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        // A first visit to the result screen must fill the rate panel.
        assertTrue(((ViewGroup) result.findViewById(R.id.frmRate)).getChildCount() > 0);
        result.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // After "rate later", a fresh ResultActivity shows an empty rate panel, so the choice
        // outlasts the instance that made it.
        result.onRateLater();
        ResultActivity again = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.frmRate)).getChildCount());

        // A second editor on the same photo, not saved: back must keep it open and ask first.
        StudioLightActivity unsaved = open(photo);
        unsaved.onBackPressed();
        assertFalse(unsaved.isFinishing());
        Button exit = ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive);
        assertEquals(app.getString(R.string.btn_exit), exit.getText().toString());
        exit.performClick();
        assertTrue(unsaved.isFinishing());
    }

    /** A render needs the project's base picture and mask; without either it ends in the error dialog. */
    @Test
    public void renderWithoutBaseOrMaskEndsInTheErrorDialog() throws Exception {
        // Each call opens its own editor and project, so the two lost files are checked one at a
        // time.
        renderStopsWithout("mask.png");
        renderStopsWithout("input.jpg");
    }

    private void renderStopsWithout(String lost) throws Exception {
        StudioLightActivity editor = open(picture("photo.jpg"));
        editor.findViewById(R.id.itemFocus).performClick();
        Intent focus = shadowOf(editor).getNextStartedActivity();
        // The file is deleted from the folder the focus intent names, which is the project's
        // folder, before OK is sent back.
        assertTrue(new File(focus.getStringExtra("arg_folder"), lost).delete());
        // The OK result starts a re-render that now lacks one project file and must end in the
        // unknown-error dialog, whose OK closes the editor.
        shadowOf(editor).receiveResult(focus, Activity.RESULT_OK, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.msg_unknow_error), ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.btnPositive).performClick();
        assertTrue(editor.isFinishing());
    }
}
