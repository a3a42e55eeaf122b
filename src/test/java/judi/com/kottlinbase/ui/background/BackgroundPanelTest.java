package judi.com.kottlinbase.ui.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.io.File;

import judi.com.kottlinbase.model.Blur;
import judi.com.kottlinbase.testing.Studio;
import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.portrait.bg.pick.PickBackgroundActivity;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A category lists its pictures; a picked one (downloaded from storage) becomes the
 * background of the render, "none" brings back the photo's own, and a custom picture from the
 * "more" row lands in the local list.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPanelTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void pickedPictureBecomesTheBackground() throws Exception {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        Studio.stored(storage.getRoot(), "gs://bucket.example/darkportrait/bg/nature/forest.jpg", Color.BLUE);
        StudioLightActivity editor = Studio.open();
        Blur blur = StudioLightActivity.getFilterInfo(editor).getBlur();

        Studio.tool(editor, R.id.itemBg);
        Studio.tap(editor, R.id.recyclerView, 1);   // "", nature, city
        Studio.tap(editor, R.id.recyclerView, 1);   // none, forest, beach, more
        File forest = new File(editor.getFilesDir(), "res/bg/forest.jpg");
        assertEquals(forest.getPath(), blur.getInputName());
        assertTrue(Studio.near(Studio.shown(editor).getPixel(1, 1), Color.BLUE));
        assertTrue(Studio.near(Studio.shown(editor).getPixel(20, 20), Color.RED));

        Studio.tap(editor, R.id.recyclerView, 0);
        assertEquals("", blur.getInputName());
        assertTrue(Studio.near(Studio.shown(editor).getPixel(1, 1), Color.RED));

        // The local list holds the downloaded picture; its "more" row opens the picker.
        editor.onBackPressed();
        Studio.tap(editor, R.id.recyclerView, 0);
        Studio.tap(editor, R.id.recyclerView, 2);   // none, forest, more
        Intent more = shadowOf(editor).getNextStartedActivity();
        assertEquals(PickBackgroundActivity.class.getName(), more.getComponent().getClassName());

        PickBackgroundActivity picker = Robolectric.buildActivity(PickBackgroundActivity.class, more).setup().get();
        Wait.until(() -> ((RecyclerView) picker.findViewById(R.id.frm).findViewById(R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) picker.findViewById(R.id.frm).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivity();
        // A picture the gallery hands back but that can't be opened: the error, and the screen stays.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(editor.getCacheDir(), "gone.jpg"))));
        assertEquals(editor.getString(R.string.msg_unknow_error), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        File custom = Studio.picture(new File(editor.getCacheDir(), "mine.jpg"), Color.GREEN);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(custom)));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(editor).receiveResult(more, Activity.RESULT_OK, null);
        RecyclerView strip = editor.findViewById(R.id.frmToolsItem).findViewById(R.id.recyclerView);
        Wait.until(() -> strip.getChildCount() == 4);   // none, forest, the custom picture, more

        // Back to the categories again: their list is shown once, not once per visit.
        editor.onBackPressed();
        Wait.until(() -> editor.findViewById(R.id.frmToolsItem).findViewById(R.id.recyclerView) != strip);
        RecyclerView categories = editor.findViewById(R.id.frmToolsItem).findViewById(R.id.recyclerView);
        assertEquals(3, categories.getChildCount());
    }

    @Test
    public void missingPictureKeepsTheBackground() throws Exception {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        StudioLightActivity editor = Studio.open();
        Studio.tool(editor, R.id.itemBg);
        Studio.tap(editor, R.id.recyclerView, 2);   // city
        Studio.tap(editor, R.id.recyclerView, 1);   // street, not in storage
        assertEquals("", StudioLightActivity.getFilterInfo(editor).getBlur().getInputName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("street.jpg"));
    }
}
