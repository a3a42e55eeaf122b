package judi.com.kottlinbase.ui.home;

import androidx.core.app.ActivityCompat;

import h.p.b.d_2;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so a pending request does not keep it alive. a() does nothing once the
 * activity has been collected.
 */
final class StorageReadyPermissionRequest implements m.a.a_2 {
    private final WeakReference<HomeActivity> weakTarget;

    public StorageReadyPermissionRequest(HomeActivity target) {
        d_2.b(target, "target");
        this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void a() {
        HomeActivity activity = (HomeActivity)this.weakTarget.get();
        if (activity == null) {
            return;
        }

        d_2.a(activity, "weakTarget.get() ?: return");
        ActivityCompat.requestPermissions(activity, HomeActivityPermissionsKt.getStoragePermissions(), HomeActivityPermissionsKt.getPermissionRequestCode());
    }
}
