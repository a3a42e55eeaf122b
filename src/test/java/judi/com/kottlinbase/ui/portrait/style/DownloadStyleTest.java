/*
 * Tests the style download dialog opened from the home strip. firebase.storage.dir points storage
 * at a temporary folder holding noir.zip, with a single noir/filter.json entry. Tapping the first
 * row shows the dialog, and Done pressed while the download runs only toasts msg_downloading. The
 * test steps the main looper one task at a time until the progress bar moves. It then expects 100
 * and the JSON unpacked into ResourceRepository's style dir, after which Done closes the dialog,
 * selects noir and starts the picker. For dusk, which has no pack, Done only toasts and nothing is
 * unpacked.
 */
package judi.com.kottlinbase.ui.portrait.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.judi.darkportrait.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.home.HomeActivity;
import judi.com.kottlinbase.ui.picker.ImagePickerActivity;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The dialog unpacks the style pack from storage into the style dir and, once the bar is
 * full, OK goes on to the picker; a pack missing from storage leaves the dialog up and OK toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStyleTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @After
    public void clearStorage() {
        // Cleared so the temporary folder doesn't stay the storage root for later tests in the
        // same JVM.
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void downloadUnpacksPackAndOkOpensPicker() throws Exception {
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        File pack = new File(storage.getRoot(), "styles.example/darkportrait/style/noir.zip");
        assertTrue(pack.getParentFile().mkdirs());
        // One entry, noir/filter.json, so a correct unpack creates a noir folder in the style dir.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
            zip.putNextEntry(new ZipEntry("noir/filter.json"));
            zip.write("{\"resName\":\"noir\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Both storage permissions are granted before the home screen is built, so checks for them
        // find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.recyclerView);
        // Two rows: index 0 is noir and index 1 is dusk, as the taps below expect.
        Wait.until(() -> strip.getChildCount() == 2);

        strip.getChildAt(0).performClick();
        DownloadStyleDialog dialog = shownDialog(home);
        dialog.getView().findViewById(R.id.btnDone).performClick();
        // Done before the pack has arrived only gives the toast; the dialog stays.
        assertEquals(home.getString(R.string.msg_downloading), ShadowToast.getTextOfLatestToast());
        File filter = new File(new ResourceRepository(home).getStyleDir(), "noir/filter.json");
        // The whole pack arrived: its progress event alone fills the bar, before the closing
        // animation runs (one main-thread task at a time).
        ProgressBar bar = dialog.getView().findViewById(R.id.progress);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-thread tasks one by one, sleeping 10 ms when none are queued so background
        // work can post more. It stops at the first progress change or after 30 s. Stepping singly
        // reads the bar right after the progress event, before a later task such as the closing
        // animation can run.
        for (long end = System.currentTimeMillis() + 30000; bar.getProgress() == 0 && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        // The whole pack arrives in one event, so the first change already sets 100.
        assertEquals(100, bar.getProgress());
        assertTrue(filter.isFile());
        dialog.getView().findViewById(R.id.btnDone).performClick();
        assertFalse(dialog.isAdded());
        // selectedStyleName is read through HomeActivity's Kotlin companion object.
        assertEquals("noir", HomeActivity.Companion.getSelectedStyleName());
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // "dusk" has no pack in storage: once its download has failed the dialog stays.
        ShadowToast.reset();
        strip.getChildAt(1).performClick();
        DownloadStyleDialog missing = shownDialog(home);
        AtomicBoolean failed = new AtomicBoolean();
        // A separate request for the same missing object; waiting for it to fail is used as the
        // sign that the dialog's own download of dusk.zip has failed too.
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://styles.example/darkportrait/style/dusk.zip")
                .getFile(storage.newFile()).addOnFailureListener(e -> failed.set(true));
        Wait.until(failed::get);
        missing.getView().findViewById(R.id.btnDone).performClick();
        assertEquals(home.getString(R.string.msg_downloading), ShadowToast.getTextOfLatestToast());
        // After the failure the dialog must still be showing.
        assertTrue(missing.getDialog().isShowing());
        // A failed download must leave no dusk folder in the style dir.
        assertFalse(new File(new ResourceRepository(home).getStyleDir(), "dusk").exists());
    }

    private static DownloadStyleDialog shownDialog(HomeActivity home) {
        // Looked up by the class's simple name, which is the tag the home screen is expected to
        // show it under.
        DownloadStyleDialog dialog = (DownloadStyleDialog) home.getSupportFragmentManager()
                .findFragmentByTag(DownloadStyleDialog.class.getSimpleName());
        // If no fragment has that tag, dialog is null and this line throws, which also fails the
        // test.
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }
}
