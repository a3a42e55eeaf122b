// Stand-in for CameraView's SizeSelectors: size filters and their and/or combinations.
package com.otaliastudios.cameraview.size;

import java.util.ArrayList;
import java.util.List;

public class SizeSelectors {
    private interface Test {
        boolean accepts(Size size);
    }

    private static SizeSelector filter(Test test) {
        return source -> {
            List<Size> result = new ArrayList<>();
            for (Size size : source) {
                if (test.accepts(size)) result.add(size);
            }
            return result;
        };
    }

    public static SizeSelector maxWidth(int width) {
        return filter(size -> size.getWidth() <= width);
    }

    public static SizeSelector maxHeight(int height) {
        return filter(size -> size.getHeight() <= height);
    }

    public static SizeSelector aspectRatio(AspectRatio ratio, float delta) {
        return filter(size -> Math.abs((float) size.getWidth() / size.getHeight() - ratio.toFloat()) <= delta);
    }

    // Each selector filters what the previous one kept.
    public static SizeSelector and(SizeSelector... selectors) {
        return source -> {
            List<Size> result = source;
            for (SizeSelector selector : selectors) {
                result = selector.select(result);
            }
            return result;
        };
    }

    // The first selector that keeps anything wins.
    public static SizeSelector or(SizeSelector... selectors) {
        return source -> {
            for (SizeSelector selector : selectors) {
                List<Size> result = selector.select(source);
                if (!result.isEmpty()) return result;
            }
            return new ArrayList<>();
        };
    }
}
