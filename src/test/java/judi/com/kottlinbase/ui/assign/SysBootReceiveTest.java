/*
 * Sends BOOT_COMPLETED twice, first with assign off and then with it turned on through AdManager's
 * singleton, and checks that job 10010 is pending only after the second.
 */
package judi.com.kottlinbase.ui.assign;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import judi.com.kottlinbase.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After a boot the new-photo job is scheduled again only while assign is on.
 */
@RunWith(RobolectricTestRunner.class)
public class SysBootReceiveTest {

    @Test
    public void bootSchedulesTheJobOnlyWhenAssignIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches its receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // With assign not yet enabled, the boot leaves no job pending.
        assertNull(jobs.getPendingJob(10010));

        AdManager.getInstance().setAssignEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(jobs.getPendingJob(10010));
    }
}
