/*
 * Broadcast receiver that schedules the photo job through PhotoJob.Scheduler when it gets a
 * non-null context and the SessionManager singleton reports the feature enabled. With a null
 * context or a disabled setting it does nothing, and the intent's contents are never read.
 */
package judi.com.kottlinbase.ui.assign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import judi.com.kottlinbase.SessionManager;

public final class SysBootReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            SessionManager manager = SessionManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(manager, "SessionManager.getInstance()");
            if (manager.isEnabled()) {
                PhotoJob.Scheduler.scheduleJob(context);
            }
        }
    }

}
