package judi.com.kottlinbase.ui.home;

import androidx.core.app.ActivityCompat;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * Holds the activity weakly so a pending request does not keep it alive. proceed() does nothing
 * once the activity has been collected.
 */
final class StorageReadyPermissionRequest implements PermissionRequest {
    private final WeakReference<HomeActivity> weakTarget;

    public StorageReadyPermissionRequest(HomeActivity target) {
        Intrinsics.checkParameterIsNotNull(target, "target");
        this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        HomeActivity activity = (HomeActivity)this.weakTarget.get();
        if (activity == null) {
            return;
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "weakTarget.get() ?: return");
        ActivityCompat.requestPermissions(activity, HomeActivityPermissionsKt.getStoragePermissions(), HomeActivityPermissionsKt.getPermissionRequestCode());
    }
}
