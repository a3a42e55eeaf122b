/*
 * Drives each home button and the Back key and checks which activity starts next. Camera first
 * shows a dialog, and Back shows an exit dialog whose two buttons either open another screen or
 * finish home. A second test denies the storage permission and expects a toast and the app's
 * system settings page.
 */
package judi.com.kottlinbase.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.judi.darkportrait.R;

import judi.com.kottlinbase.portraitsegmention.CameraActivity;
import judi.com.kottlinbase.ui.assign.AssignSettingActivity;
import judi.com.kottlinbase.ui.other.OtherAppActivity;
import judi.com.kottlinbase.ui.picker.ImagePickerActivity;
import judi.com.kottlinbase.ui.rate.RateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each home button opens its screen (Edit and Camera through the storage permission, Camera
 * after its info dialog); Back asks with the exit dialog; a refused permission leads to settings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

    @Test
    public void buttonsAndBackOpenTheirScreens() {
        // Granting storage access up front lets Edit and Camera skip the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(ImagePickerActivity.class.getName(), clickAndGetStarted(home, R.id.btnEdit));
        assertEquals(AssignSettingActivity.class.getName(), clickAndGetStarted(home, R.id.btnAssign));
        assertEquals(RateActivity.class.getName(), clickAndGetStarted(home, R.id.btnRate));
        assertEquals(OtherAppActivity.class.getName(), clickAndGetStarted(home, R.id.btnMoreApp));
        home.findViewById(R.id.btnPolicy).performClick();
        // The policy button opens an ACTION_VIEW intent, not one of the app's screens.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        home.findViewById(R.id.btnCamera).performClick();
        assertEquals(CameraActivity.class.getName(), clickLatestDialogAndGetStarted(home, R.id.btnPositive));

        home.onBackPressed();
        // The exit dialog's negative button opens OtherAppActivity and home stays open.
        assertEquals(OtherAppActivity.class.getName(), clickLatestDialogAndGetStarted(home, R.id.btnNegative));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The exit dialog's positive button finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedPermissionToastsAndOpensAppSettings() {
        // No permissions granted here, so tapping Edit leads to a permission request rather than
        // to the picker.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnEdit).performClick();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(home.getString(R.string.msg_goto_permission), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings opens on this package's own details page.
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    /**
     * Clicks a view on home and returns the class of the activity that click started.
     */
    private static String clickAndGetStarted(Activity home, int id) {
        home.findViewById(id).performClick();
        return startedClass(home);
    }

    /**
     * Clicks a button in the most recently shown dialog, checks that the click dismissed it, and
     * returns the class of the activity started.
     */
    private static String clickLatestDialogAndGetStarted(Activity home, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        return startedClass(home);
    }

    private static String startedClass(Activity home) {
        // getNextStartedActivity takes the entry off Robolectric's queue, so consecutive calls
        // each see the next start.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }
}
