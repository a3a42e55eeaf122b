package judi.com.kottlinbase.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import judi.com.kottlinbase.ui.home.HomeActivity;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the editor on a made project (a red photo whose person fills the middle of the mask) and
 * drives its tool panels the way a user does.
 */
public final class Studio {
    private Studio() {
    }

    public static StudioLightActivity open() throws Exception {
        // The editor starts with the style last chosen on Home, a static another test may have set.
        Field chosen = HomeActivity.class.getDeclaredField("selectedStyleName");
        chosen.setAccessible(true);
        chosen.set(null, "");
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "projects/p");
        File input = picture(new File(dir, "input.jpg"), Color.RED);
        Bitmap mask = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(mask).drawRect(32, 32, 96, 96, white);
        try (OutputStream out = new FileOutputStream(new File(dir, "mask.png"))) {
            mask.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, StudioLightActivity.class)
                .putExtra("arg_image_uri", Uri.fromFile(input).toString())
                .putExtra("arg_project_name", "p");
        StudioLightActivity editor = Robolectric.buildActivity(StudioLightActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rendered(editor);
        return editor;
    }

    /** A 40x40 picture of one colour, as JPEG or PNG by the file's extension. */
    public static File picture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The file behind gs://<bucket>/<path> in the storage folder. */
    public static File stored(File storage, String url, int color) throws IOException {
        return picture(new File(storage, url.substring("gs://".length())), color);
    }

    public static void tool(StudioLightActivity editor, int itemId) {
        editor.findViewById(itemId).performClick();
        Wait.until(() -> true);
    }

    /** Taps a row of the list shown in the tools container once it is there. */
    public static void tap(StudioLightActivity editor, int listId, int position) {
        Wait.until(() -> {
            RecyclerView list = editor.findViewById(R.id.frmToolsItem).findViewById(listId);
            return list != null && list.getChildCount() > position;
        });
        RecyclerView list = editor.findViewById(R.id.frmToolsItem).findViewById(listId);
        list.getChildAt(position).performClick();
        rendered(editor);
    }

    public static void click(StudioLightActivity editor, int id) {
        editor.findViewById(id).performClick();
        rendered(editor);
    }

    /** Moves a slider of the adjust panel and lets it go. */
    public static void slide(StudioLightActivity editor, int id, int progress) {
        SeekBar bar = editor.findViewById(R.id.frmAdjust).findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        rendered(editor);
    }

    public static void rendered(StudioLightActivity editor) {
        Wait.until(() -> !editor.isProgressVisible());
    }

    /** The picture the editor shows now. */
    public static Bitmap shown(StudioLightActivity editor) {
        ViewGroup view = editor.findViewById(R.id.gpuimageview);
        return ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
    }

    public static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    public static boolean visible(StudioLightActivity editor, int containerId, Class<?> fragmentClass) {
        androidx.fragment.app.Fragment f = editor.getSupportFragmentManager().findFragmentById(containerId);
        return fragmentClass.isInstance(f) && f.isVisible();
    }
}
