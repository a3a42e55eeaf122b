// Stand-in for GPUImage's GPUImageFilterGroup: an ordered list of filters.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();

    public GPUImageFilterGroup() {
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }
}
