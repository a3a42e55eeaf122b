package judi.com.kottlinbase.ui.home;

import android.content.Context;

import androidx.core.app.ActivityCompat;

import h.p.b.d_2;

import java.util.Arrays;

public final class HomeActivityPermissionsKt {
    private static final String[] storagePermissions;
    private static final int permissionRequestCode;

    /**
     * If the first check passes, picking opens at once. If the second passes, the request goes
     * through proceedWithPermission. Otherwise the system dialog is requested directly. Each check
     * gets its own copy of the permissions array.
     */
    public static final void onStorageReadyWithPermissionCheck(HomeActivity $this$onStorageReadyWithPermissionCheck) {
        d_2.b($this$onStorageReadyWithPermissionCheck, "$this$onStorageReadyWithPermissionCheck");
        if (m.a.b_2.a((Context)$this$onStorageReadyWithPermissionCheck, (String[])Arrays.copyOf(storagePermissions, storagePermissions.length))) {
            $this$onStorageReadyWithPermissionCheck.openCameraOrGallery();
        } else {
            if (m.a.b_2.a($this$onStorageReadyWithPermissionCheck, (String[])Arrays.copyOf(storagePermissions, storagePermissions.length))) {
                $this$onStorageReadyWithPermissionCheck.proceedWithPermission(new StorageReadyPermissionRequest($this$onStorageReadyWithPermissionCheck));
            } else {
                ActivityCompat.requestPermissions($this$onStorageReadyWithPermissionCheck, storagePermissions, permissionRequestCode);
            }
        }
    }

    public static final void onRequestPermissionsResult(HomeActivity $this$onRequestPermissionsResult, int requestCode, int[] grantResults) {
        d_2.b($this$onRequestPermissionsResult, "$this$onRequestPermissionsResult");
        d_2.b(grantResults, "grantResults");
        if (requestCode == permissionRequestCode) {
            if (m.a.b_2.a(Arrays.copyOf(grantResults, grantResults.length))) {
                $this$onRequestPermissionsResult.openCameraOrGallery();
            } else {
                if (m.a.b_2.a($this$onRequestPermissionsResult, (String[])Arrays.copyOf(storagePermissions, storagePermissions.length))) {
                    return;
                }

                $this$onRequestPermissionsResult.showPermissionDeniedMessage();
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
        // The same code is used by the direct request and by StorageReadyPermissionRequest, so
        // both results arrive in onRequestPermissionsResult.
        permissionRequestCode = 0;
        storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    }
}
