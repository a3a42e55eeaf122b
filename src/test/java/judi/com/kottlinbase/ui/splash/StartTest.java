/*
 * Starts the app the way the launcher does: it loads the launch intent's component class, builds
 * it with Robolectric, advances the main looper four seconds and expects HomeActivity to start
 * next. It then builds HomeActivity from that intent, waits for at least two rows in its strip and
 * prints each screen and style name. Before starting, it creates two project folders named by
 * millisecond timestamps, one three days old and one an hour old. It waits until the old one is
 * gone and expects the recent one to remain.
 */
package judi.com.kottlinbase.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.io.File;
import java.time.Duration;

import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher intent starts the splash, which goes home after its animation and drops
 * project folders older than two days. Also the README's start command: it prints the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeAndCleansOldProjects() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Folder names are epoch milliseconds. 3·24·60·60·1000 = 259,200,000 ms is three days ago,
        // past the two-day limit. The next folder, at 3,600,000 ms, is one hour old.
        File old = new File(app.getFilesDir(), "projects/" + (now - 3L * 24 * 60 * 60 * 1000));
        File recent = new File(app.getFilesDir(), "projects/" + (now - 60 * 60 * 1000));
        // mkdirs gives false when a folder already exists, so both folders must be created fresh
        // here.
        assertTrue(old.mkdirs() && recent.mkdirs());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the package's launch intent, so the test follows whichever activity
        // the manifest declares as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());

        // Robolectric runs posted main-looper tasks only when the looper is idled. Four seconds of
        // fake time must be enough for the splash to move on, as the next assertion expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        RecyclerView strip = home.findViewById(R.id.recyclerView);
        Wait.until(() -> strip.getChildCount() >= 2);
        for (int i = 0; i < strip.getChildCount(); i++) {
            System.out.println("  style: " + ((TextView) strip.getChildAt(i).findViewById(R.id.tvName)).getText());
        }

        // Removal of the old folder is waited for rather than checked at once, since it may finish
        // after HomeActivity is set up.
        Wait.until(() -> !old.exists());
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
