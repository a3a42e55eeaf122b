/*
 * Builds the folder layouts the export tool reads: background categories, a grain folder and
 * overlay categories. It calls the three export handlers and waits for their JSON files, then
 * copies those files to where ResourceRepository looks. Reading them back checks that the
 * categories, the storage paths and the overlay entries come out in the form the repository
 * expects.
 */
package judi.com.kottlinbase.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import judi.com.kottlinbase.model.BgStyle;
import judi.com.kottlinbase.model.NoiseStyle;
import judi.com.kottlinbase.model.OverlayStyle;
import judi.com.kottlinbase.testing.SdCard;
import judi.com.kottlinbase.testing.Wait;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;

import kotlin.io.FilesKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The export tool writes the background, grain and overlay catalogues from folders, in the
 * form ResourceRepository reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {
    /**
     * Creates the two folder trees the export reads from; clean() in tearDown removes them so runs
     * do not see each other's files.
     */
    private final SdCard sdCard = new SdCard("/sdcard/DCIM/background", "/sdcard/DCIM/projects");

    @After
    public void tearDown() {
        sdCard.clean();
    }

    @Test
    public void exportsCataloguesThatTheRepositoryReads() throws Exception {
        // The subfolder name, dark, becomes the background category.
        SdCard.picture(new File(sdCard.dir("/sdcard/DCIM/background/dark"), "a.jpg"));
        SdCard.picture(new File(sdCard.dir("/sdcard/DCIM/projects/noise"), "grain.jpg"));
        SdCard.picture(new File(sdCard.dir("/sdcard/DCIM/projects/overlay/light"), "leak.jpg"));
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        // The export methods are click handlers, so any View serves as their argument.
        View view = new View(activity);

        activity.exportBg(view);
        activity.exportNoise(view);
        activity.exportOverlay(view);
        File bg = new File("/sdcard/DCIM/background/bg.json");
        File noise = new File("/sdcard/DCIM/projects/noise/noise.json");
        File overlay = new File("/sdcard/DCIM/projects/overlay/overlay.json");
        // Exports finish asynchronously; the test polls until all three files exist.
        Wait.until(() -> bg.exists() && noise.exists() && overlay.exists());

        ResourceRepository repository = new ResourceRepository(activity);
        // Arguments are overwrite on and a buffer of 8192 bytes; copying is needed because the
        // exports are written to the SD card, not to the repository's folders.
        FilesKt.copyTo(bg, new File(repository.getBgDir(), "bg.json"), true, 8192);
        // The grain catalogue is read from files/res/data rather than from a directory the
        // repository returns.
        FilesKt.copyTo(noise, new File(activity.getFilesDir(), "res/data/noise.json"), true, 8192);
        FilesKt.copyTo(overlay, new File(repository.getOverlayDir(), "overlay.json"), true, 8192);
        assertEquals(Arrays.asList("dark"), repository.listBgCategories());
        List<BgStyle> backgrounds = repository.findBgStyles("dark");
        // The storage path is built from the bucket, the catalogue kind, the category and the file
        // name.
        assertEquals("gs://bucket.example/darkportrait/bg/dark/a.jpg", backgrounds.get(0).getPath());
        List<NoiseStyle> grains = repository.loadNoiseStyles();
        assertEquals(1, grains.size());
        assertEquals("gs://bucket.example/darkportrait/noise/grain.jpg", grains.get(0).getPath());
        List<OverlayStyle> overlays = repository.findOverlayStyles("light");
        // Only the suffix is checked, so any prefix in front of the overlay path is accepted.
        assertTrue(overlays.get(0).getPath().endsWith("/overlay/light/leak.jpg"));
    }
}
