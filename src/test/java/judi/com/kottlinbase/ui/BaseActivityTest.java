/*
 * Checks BaseActivity.execute on a screen built with Robolectric. Two jobs are queued: the first
 * throws and the second records the thread it runs on. The test waits until the second result
 * arrives on the main thread and exactly one error toast has appeared, then confirms that the
 * failed job delivered nothing and the screen stays open.
 */
package judi.com.kottlinbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.os.Looper;

import com.judi.darkportrait.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.rate.RateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * execute runs the work on a worker thread and delivers its result on the main thread; work that
 * throws delivers nothing, reports the error and leaves later work running.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void executeWorksOffMainAndDeliversOnMain() {
        BaseActivity<?> screen = Robolectric.buildActivity(RateActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        screen.execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() throws Exception {
                // The exception must not reach onPostExecute; the check on events.size() below
                // catches any delivery from this job.
                throw new IOException("no folder");
            }

            @Override
            public void onPostExecute(Object result) {
                events.add("failed work delivered");
            }
        });
        Thread main = Looper.getMainLooper().getThread();
        Thread[] worker = new Thread[1];
        screen.execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                // The thread is stored in a one-element array, because a lambda or inner class can
                // only capture a final reference.
                worker[0] = Thread.currentThread();
                return "styles";
            }

            @Override
            public void onPostExecute(Object result) {
                events.add(result + (Thread.currentThread() == main ? " on main" : " off main"));
            }
        });
        // Both conditions are awaited together: the second job's delivery, and the single toast
        // from the first job's failure.
        Wait.until(() -> events.contains("styles on main") && ShadowToast.shownToastCount() == 1);
        assertEquals(screen.getString(R.string.msg_unknow_error), ShadowToast.getTextOfLatestToast());
        // The worker thread differs from the main thread, so doInBackground did not run on the UI
        // thread.
        assertNotSame(main, worker[0]);
        // Only one event, from the second job, means the failed job made no call to onPostExecute.
        assertEquals(1, events.size());
        assertFalse(screen.isFinishing());
    }
}
