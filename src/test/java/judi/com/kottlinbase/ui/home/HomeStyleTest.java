/*
 * Creates a style folder so one style counts as downloaded, waits for the home strip to list two
 * styles, and taps each. The downloaded one must become the selected style and lead through the
 * permission grant to the picker, even though an unanswered Camera request came first. The other
 * must show DownloadStyleDialog.
 */
package judi.com.kottlinbase.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.io.File;

import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.picker.ImagePickerActivity;
import judi.com.kottlinbase.ui.portrait.style.DownloadStyleDialog;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * The strip lists R.raw.style; a downloaded style is selected and goes through the storage
 * permission to the picker (even after Camera was tapped first), another opens the download dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStyleTest {

    @Test
    public void downloadedStyleOpensPickerOtherOpensDownloadDialog() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // An empty folder named after the style is enough to mark it as downloaded; mkdirs
        // returning true also shows it did not exist before.
        assertTrue(new File(new ResourceRepository(home).getStyleDir(), "noir").mkdirs());
        RecyclerView strip = home.findViewById(R.id.recyclerView);
        // The strip fills asynchronously, so the test waits for both rows.
        Wait.until(() -> strip.getChildCount() == 2);
        assertEquals("noir", ((TextView) strip.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("dusk", ((TextView) strip.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        // Without granted permissions this leaves a request pending, so the style tap below must
        // still win.
        home.findViewById(R.id.btnCamera).performClick(); // permission left unanswered
        strip.getChildAt(0).performClick();
        assertEquals("noir", HomeActivity.Companion.getSelectedStyleName());
        // The last request is the one from the style tap; granting it must open the picker, not
        // the camera.
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        strip.getChildAt(1).performClick();
        // The dialog is found by the tag it is shown under, its class's simple name.
        DownloadStyleDialog dialog = (DownloadStyleDialog) home.getSupportFragmentManager()
                .findFragmentByTag(DownloadStyleDialog.class.getSimpleName());
        assertTrue(dialog.getDialog().isShowing());
    }
}
