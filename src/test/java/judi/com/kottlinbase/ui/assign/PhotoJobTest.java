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
 * J23: a new photo reaches the worker, which makes a project and a notification that opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static JobParameters params(Uri... uris) {
        return new JobParameters(null, null, 10010, null, null, null, 0, false, false, false, uris, null, null);
    }

    @Test
    public void newPhotoBecomesAProjectWhoseNotificationOpensTheEditor() throws Exception {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(40, 60, 90));
        Paint p = new Paint();
        p.setColor(Color.rgb(230, 190, 150));
        new Canvas(b).drawCircle(150, 200, 90, p);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));

        Robolectric.buildService(PhotoJob.class).create().get().onStartJob(params(photo));
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(PortraitTaskJob.class.getName(), work.getComponent().getClassName());
        Robolectric.buildService(PortraitTaskJob.class, work).create().startCommand(0, 1);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Wait.until(() -> {
            Notification n = shadowOf(notifications).getNotification(1111);
            return n != null && n.contentIntent != null;
        });
        shadowOf(notifications).getNotification(1111).contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(StudioLightActivity.class.getName(), open.getComponent().getClassName());
        ProjectImageProcessor project = new ProjectImageProcessor(open.getStringExtra("arg_project_name"), app);
        assertEquals(project.getBaseFile().getPath(), open.getStringExtra("arg_image_uri"));
        assertEquals(300, project.getImageSize().x);
        assertTrue(project.getMaskFile().exists());
    }

    @Test
    public void eachRunWatchesAgainAndOnlyTriggeredUrisMakeWork() {
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertNull(jobs.getPendingJob(10010));
        Robolectric.buildService(PhotoJob.class).create().get().onStartJob(params((Uri[]) null));
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(jobs.getPendingJob(10010));
    }
}
