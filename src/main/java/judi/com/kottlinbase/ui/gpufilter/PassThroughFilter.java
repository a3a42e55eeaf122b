package judi.com.kottlinbase.ui.gpufilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Filter that draws its input unchanged.
 */
public class PassThroughFilter extends GPUImageFilter {
}
