/*
 * Checks createStyleTest, which writes a filter.json into each folder under /sdcard/DCIM/style. A
 * project folder "1" gets an input photo and a 128x128 mask, and the editor opens on it. The test
 * polls until both JSON files exist after the call. The "warm" folder holds bg_lookup.png and must
 * get three steps, the last an FG lookup pointing at that file, with resName taken from the folder
 * name. "plain" must get a single step. tearDown has SdCard clean up after each run.
 */
package judi.com.kottlinbase.ui.portrait.studiolight;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import judi.com.kottlinbase.model.Filter;
import judi.com.kottlinbase.model.FilterInfo;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.model.Target;
import judi.com.kottlinbase.testing.SdCard;
import judi.com.kottlinbase.testing.Wait;

import kotlin.io.FilesKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's createStyleTest writes a filter.json into each style folder, with BG and FG
 * lookup steps where the folder holds bg_lookup.png.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateStyleTest {
    private final SdCard sdCard = new SdCard("/sdcard/DCIM/style");

    @After
    public void tearDown() {
        sdCard.clean();
    }

    @Test
    public void writesFilterJsonIntoEachStyleFolder() throws Exception {
        SdCard.picture(new File(sdCard.dir("/sdcard/DCIM/style/warm"), "bg_lookup.png"));
        sdCard.dir("/sdcard/DCIM/style/plain");
        // The project lives under the app's files dir as projects/1, matching the arg_project_name
        // passed below.
        File project = new File(RuntimeEnvironment.getApplication().getFilesDir(), "projects/1");
        File photo = SdCard.picture(new File(project, "input.jpg"), 40, 60, Color.RED);
        SdCard.picture(new File(project, "mask.png"), 128, 128, Color.WHITE);
        // arg_project_name "1" ties the editor to the projects/1 folder that holds input.jpg and
        // mask.png.
        Intent intent = new Intent().putExtra("arg_image_uri", Uri.fromFile(photo).toString()).putExtra("arg_project_name", "1");
        StudioLightActivity activity = Robolectric.buildActivity(StudioLightActivity.class, intent).setup().get();

        // createStyleTest takes a View like a click handler; a bare view built on the activity is
        // enough to call it.
        activity.createStyleTest(new View(activity));
        File warm = new File("/sdcard/DCIM/style/warm/filter.json");
        File plain = new File("/sdcard/DCIM/style/plain/filter.json");
        // The files can still be missing when the call returns, so the test waits for both.
        Wait.until(() -> warm.exists() && plain.exists());

        List<Filter> steps = read(warm).getSteps();
        // Three steps: index 0 is not checked here, index 1 targets BG and index 2 is the FG
        // lookup that bg_lookup.png adds.
        assertEquals(3, steps.size());
        assertEquals(Target.BG, steps.get(1).getTarget());
        assertEquals(Target.FG, steps.get(2).getTarget());
        assertEquals(FilterType.LOOKUP_TABLE, steps.get(2).getFilterType());
        assertEquals("bg_lookup.png", steps.get(2).getTexturePath());
        assertEquals("warm", read(warm).getResName());
        // Without bg_lookup.png the folder gets only the single step, so the lookup steps depend
        // on that file being present.
        assertEquals(1, read(plain).getSteps().size());
    }

    private static FilterInfo read(File file) {
        // Reads the JSON back through Gson into FilterInfo, so fields are compared in the form the
        // app's model exposes.
        return new Gson().fromJson(FilesKt.readText(file, kotlin.text.Charsets.UTF_8), FilterInfo.class);
    }
}
