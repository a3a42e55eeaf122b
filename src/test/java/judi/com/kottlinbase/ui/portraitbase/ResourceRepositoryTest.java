package judi.com.kottlinbase.ui.portraitbase;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import judi.com.kottlinbase.model.BgStyle;
import judi.com.kottlinbase.model.NoiseStyle;
import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The catalogues the panels list: downloaded JSON first, else the bundled one; local copies stand in for storage URLs. */
@RunWith(RobolectricTestRunner.class)
public class ResourceRepositoryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ResourceRepository repository = new ResourceRepository(app);

    @Test
    public void downloadedCatalogueElseBundled() {
        assertEquals(Arrays.asList("nature", "city"), repository.listBgCategories());
        assertEquals(Arrays.asList("film", "mono"), repository.listLutCategories());
        assertEquals(Arrays.asList("light", "bokeh"), repository.listOverlayCategories());

        // A downloaded catalogue with a single empty category replaces the bundled one entirely,
        // so only "mine" is expected next.
        FileUtil.writeToFile("{\"category\":[{\"name\":\"mine\",\"list\":[]}]}", new File(repository.getBgDir(), "bg.json"));
        FileUtil.writeToFile("{\"category\":[{\"name\":\"mine\",\"list\":[{\"path\":\"gs://b/lut/mine/a.png\",\"thumb\":\"t\"}]}]}",
                new File(repository.getLutDir(), "lut.json"));
        // Noise data has no categories: it is a flat "list" in the file given by
        // getDataFile("noise").
        FileUtil.writeToFile("{\"list\":[{\"path\":\"gs://b/noise/n.jpg\",\"thumb\":\"t\"}]}", repository.getDataFile("noise"));
        assertEquals(Arrays.asList("mine"), repository.listBgCategories());
        assertEquals("gs://b/lut/mine/a.png", repository.findLutStyles("mine").get(0).getPath());
        assertEquals(1, repository.loadNoiseStyles().size());

        // An empty downloaded style list still gives the bundled styles.
        FileUtil.writeToFile("", repository.getStyleFile());
        List<String> names = new ArrayList<>();
        for (Style style : repository.loadStyles()) {
            names.add(style.getName());
        }
        assertEquals(Arrays.asList("noir", "dusk"), names);
    }

    @Test
    public void localCopiesReplaceStorageUrls() throws Exception {
        // The content "x" is no picture; the expectations below depend only on the files being
        // present.
        File forest = new File(repository.getBgDir(), "forest.jpg");
        File grain = new File(repository.getNoiseDir(), "grain2.jpg");
        FileUtil.writeToFile("x", forest);
        FileUtil.writeToFile("x", grain);
        List<BgStyle> nature = repository.findBgStyles("nature");
        assertEquals(forest.getPath(), nature.get(0).getPath());
        assertEquals(forest.getPath(), nature.get(0).getThumb());
        assertEquals("gs://bucket.example/darkportrait/bg/nature/beach.jpg", nature.get(1).getPath());

        // The local list holds the pictures of the folder, not its catalogue.
        FileUtil.writeToFile("{\"category\":[]}", new File(repository.getBgDir(), "bg.json"));
        // An empty category selects the folder listing. bg.json sits in the same folder but is not
        // counted, as the expected size of 1 shows.
        List<BgStyle> local = repository.findBgStyles("");
        assertEquals(1, local.size());
        assertEquals(forest.getPath(), local.get(0).getPath());

        List<NoiseStyle> noise = repository.loadNoiseStyles();
        assertEquals("gs://bucket.example/darkportrait/noise/grain1.jpg", noise.get(0).getPath());
        // grain2.jpg exists locally, so the second entry's path and thumb both point at it, while
        // the first entry keeps its storage URL.
        assertEquals(grain.getPath(), noise.get(1).getPath());
        assertEquals(grain.getPath(), noise.get(1).getThumb());
    }
}
