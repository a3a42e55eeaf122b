/*
 * Checks the screen that links the app to a camera app. A camera app is registered for the
 * image-capture intent, so the screen lists exactly one row. While the feature is off, tapping the
 * row only shows a toast naming the Start button. Start schedules a job triggered by new images in
 * MediaStore and sets SessionManager's enabled flag; once enabled, tapping the row launches that
 * camera app. A second press cancels the job and clears the flag.
 */
package judi.com.kottlinbase.ui.assign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.time.Duration;

import judi.com.kottlinbase.SessionManager;
import judi.com.kottlinbase.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera apps are listed; Start/Stop schedule or cancel the new-photo job and store the flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignSettingActivityTest {

    @Test
    public void listsCameraAppsAndStartStopSchedulesTheJob() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.cam";
        cameraApp.activityInfo.name = "com.example.cam.Shoot";
        cameraApp.nonLocalizedLabel = "Cam";
        // The package manager shadow resolves ACTION_IMAGE_CAPTURE to this app, and the label Cam
        // is what the row must show.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);

        AssignSettingActivity screen = Robolectric.buildActivity(AssignSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list is filled off the main thread, so the test waits for its single row.
        Wait.until(() -> list.getChildCount() == 1);
        assertEquals("Cam", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        list.getChildAt(0).performClick();
        // The toast joins the message and the Start button's label in upper case, with one space
        // between them.
        assertEquals(screen.getString(R.string.msg_need_enable_assign) + " " + screen.getString(R.string.btn_start).toUpperCase(),
                ShadowToast.getTextOfLatestToast());

        TextView start = screen.findViewById(R.id.btnStart);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        start.performClick();
        // Starting takes effect after a delay, so the clock is advanced two seconds before the job
        // and flag are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The job is looked up by the id under which the screen schedules it.
        JobInfo job = jobs.getPendingJob(10010);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, job.getTriggerContentUris()[0].getUri());
        // FLAG_NOTIFY_FOR_DESCENDANTS makes changes to any image URI under the external images URI
        // trigger the job, not just the base URI.
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, job.getTriggerContentUris()[0].getFlags());
        assertTrue(SessionManager.getInstance().isEnabled());
        // The button becomes the stop action once the job is scheduled.
        assertEquals(screen.getString(R.string.btn_stop), start.getText().toString());

        list.getChildAt(0).performClick();
        // When the feature is on, tapping the row starts the listed activity of the camera app.
        assertEquals("com.example.cam.Shoot", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same button now cancels the job, clears the flag and shows the start label again.
        assertNull(jobs.getPendingJob(10010));
        assertFalse(SessionManager.getInstance().isEnabled());
        assertEquals(screen.getString(R.string.btn_start), start.getText().toString());
    }
}
