package judi.com.kottlinbase.ui.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The picker asks for an image and hands the picked one to the editor as arg_image_uri.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void pickedImageOpensEditor() throws Exception {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        Intent ask = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        assertEquals("image/*", ask.getType());

        // Gives the result a readable image file behind the URI rather than a URI that points
        // nowhere.
        File photo = new File(picker.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.fromFile(photo);
        // receiveResult delivers the result as if the GET_CONTENT request had returned; the same
        // ask intent is passed so it matches the request the picker started.
        shadowOf(picker).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(uri));
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(StudioLightActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(uri.toString(), editor.getStringExtra("arg_image_uri"));
        // The picker must close itself once it has handed the picture on.
        assertTrue(picker.isFinishing());
    }
}
