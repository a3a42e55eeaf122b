/*
 * Gates HomeActivity's camera and gallery actions behind the two storage permissions.
 * onStorageReadyWithPermissionCheck calls openCameraOrGallery directly when both are held.
 * Otherwise it asks for them, either through StorageReadyPermissionRequest when a rationale
 * applies or directly through ActivityCompat. The grant result comes back through
 * onRequestPermissionsResult, matched by the shared request code.
 */
package judi.com.kottlinbase.ui.home;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class HomeActivityPermissionsKt {
    private static final String[] storagePermissions;
    private static final int permissionRequestCode;

    public static final void onStorageReadyWithPermissionCheck(HomeActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(storagePermissions, storagePermissions.length))) {
            activity.openCameraOrGallery();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, Arrays.copyOf(storagePermissions, storagePermissions.length))) {
                activity.proceedWithPermission(new StorageReadyPermissionRequest(activity));
            } else {
                ActivityCompat.requestPermissions(activity, storagePermissions, permissionRequestCode);
            }
        }
    }

    public static final void onRequestPermissionsResult(HomeActivity activity, int requestCode, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        if (requestCode == permissionRequestCode) {
            // Opens camera or gallery only when every requested permission was granted.
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                activity.openCameraOrGallery();
            } else {
                // If denied but a rationale may still be shown, it returns quietly so the user can
                // try again. If the user chose not to be asked again, the denied message and the
                // settings screen follow.
                if (PermissionUtils.shouldShowRequestPermissionRationale(activity, Arrays.copyOf(storagePermissions, storagePermissions.length))) {
                    return;
                }

                activity.showPermissionDeniedMessage();
            }
        }
    }

    public static final String[] getStoragePermissions() {
        return storagePermissions;
    }

    public static final int getPermissionRequestCode() {
        return permissionRequestCode;
    }

    static {
        // This code and the permission list are also read through the getters by
        // StorageReadyPermissionRequest, so requests from either path land in the same result
        // branch.
        permissionRequestCode = 0;
        storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    }
}
