/*
 * Runs the new-photo flow end to end: a content URI is fed to PhotoJob, which is expected to start
 * PortraitTaskJob, and that service is expected to post notification 1111 whose tap opens
 * StudioLightActivity on a fresh project. The same live service then gets a second photo, and the
 * test checks that the two projects stay apart. Further tests cover an unreadable photo, which
 * must leave no notification behind, and a run without URIs, which starts no service but schedules
 * job 10010 again.
 */
package judi.com.kottlinbase.ui.assign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity;
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new photo reaches the worker, which makes a project and a notification that opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {
    /**
     * Robolectric's application, which owns the shadowed content resolver, notification manager
     * and job scheduler used by every test here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static JobParameters params(Uri... uris) {
        // Only the job id and the triggered content URIs are filled in; every other argument is
        // null, false or zero.
        return new JobParameters(null, null, 10010, null, null, null, 0, false, false, false, uris, null, null);
    }

    @Test
    public void newPhotoBecomesAProjectWhoseNotificationOpensTheEditor() throws Exception {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A 300 by 400 picture; the width of 300 is checked again on the saved project.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(40, 60, 90));
        Paint p = new Paint();
        p.setColor(Color.rgb(230, 190, 150));
        new Canvas(b).drawCircle(150, 200, 90, p);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The photo is handed over as JPEG bytes, the same way a gallery URI would deliver it.
        b.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // Opening this URI through the content resolver now yields these bytes, so the worker can
        // read the photo.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));

        // The job is expected to hand the photo on by starting a service, which is picked up on
        // the next line.
        Robolectric.buildService(PhotoJob.class).create().get().onStartJob(params(photo));
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(PortraitTaskJob.class.getName(), work.getComponent().getClassName());
        // Delivers the captured intent to a real PortraitTaskJob with start id 1; the instance is
        // kept so a second command can reach the same service.
        PortraitTaskJob service = Robolectric.buildService(PortraitTaskJob.class, work).create().startCommand(0, 1).get();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Processing is asynchronous, so the test polls until notification 1111 carries a content
        // intent it can send.
        Wait.until(() -> {
            Notification n = shadowOf(notifications).getNotification(1111);
            return n != null && n.contentIntent != null;
        });
        shadowOf(notifications).getNotification(1111).contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(StudioLightActivity.class.getName(), open.getComponent().getClassName());
        // Rebuilds a processor from the project name in the extras so the files on disk can be
        // inspected.
        ProjectImageProcessor project = new ProjectImageProcessor(open.getStringExtra("arg_project_name"), app);
        assertEquals(project.getBaseFile().getPath(), open.getStringExtra("arg_image_uri"));
        // The stored image keeps the photo's width of 300.
        assertEquals(300, project.getImageSize().x);
        assertTrue(project.getMaskFile().exists());

        // A second photo while the service lives gets a project of its own; the first keeps its picture.
        Uri second = Uri.parse("content://media/external/images/media/8");
        ByteArrayOutputStream smaller = new ByteArrayOutputStream();
        // Half size, 150 by 200, so the second project can be told apart by its width.
        Bitmap.createScaledBitmap(b, 150, 200, true).compress(Bitmap.CompressFormat.JPEG, 95, smaller);
        shadowOf(app.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(smaller.toByteArray()));
        // A copy of the first work intent with only the photo URI replaced, sent to the same
        // service instance with start id 2.
        service.onStartCommand(new Intent(work).putExtra("arg_photo_uri", second.toString()), 0, 2);
        // Notification 1111 is reused, so waiting for any content intent is not enough; it must
        // name a project other than the first.
        Wait.until(() -> {
            Notification n = shadowOf(notifications).getNotification(1111);
            return n != null && n.contentIntent != null && !project.getProjectName()
                    .equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("arg_project_name"));
        });
        // getSavedIntent reads the intent inside the pending intent without sending it.
        ProjectImageProcessor next = new ProjectImageProcessor(shadowOf(shadowOf(notifications).getNotification(1111).contentIntent)
                .getSavedIntent().getStringExtra("arg_project_name"), app);
        assertEquals(150, next.getImageSize().x);
        // The first project still reports 300, so the second photo did not overwrite it.
        assertEquals(300, project.getImageSize().x);
    }

    /** A photo that can't be read ends the work and takes the processing notification away. */
    @Test
    public void unreadablePhotoEndsTheProcessingNotification() {
        // URI 9 was never registered with the resolver, so opening it fails.
        Intent work = new Intent().putExtra("arg_photo_uri", "content://media/external/images/media/9");
        // onHandleIntent is called directly, so the work runs synchronously and the check can
        // follow at once.
        Robolectric.buildService(PortrailTask.class).create().get().onHandleIntent(work);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1111));
    }

    @Test
    public void eachRunWatchesAgainAndOnlyTriggeredUrisMakeWork() {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Guards the later check: nothing is pending before the job runs.
        assertNull(jobs.getPendingJob(10010));
        // A run without triggered URIs must start no work, yet it must still leave job 10010
        // scheduled again.
        Robolectric.buildService(PhotoJob.class).create().get().onStartJob(params((Uri[]) null));
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(jobs.getPendingJob(10010));
    }
}
