package judi.com.kottlinbase.ui.portrait.studiolight;

import judi.com.kottlinbase.model.BgStyle;
import judi.com.kottlinbase.model.BlurStyle;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.model.LutStyle;
import judi.com.kottlinbase.model.NoiseStyle;
import judi.com.kottlinbase.model.OverlayStyle;
import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.model.Target;
import judi.com.kottlinbase.model.TextureRotation;
import judi.com.kottlinbase.ui.BaseView;

/**
 * Callbacks of the studio light editor. StyleListFragment uses setStyle to apply a picked style.
 */
public interface StudioLightView extends BaseView{
    void setTarget(Target target);

    void setBrightness(float brightness);

    void setContrast(float contrast);

    void setSaturation(float saturation);

    void setBackgroundPath(String backgroundPath);

    void onToolItemSelected(int itemId);

    void setFilterName(String filterName);

    void setFilterType(judi.com.kottlinbase.model.FilterType filterType);

    /**
     * Like setFilterType, but it also passes the texture rotation to use with the filter.
     */
    void setFilterWithRotation(judi.com.kottlinbase.model.FilterType filterType, TextureRotation rotation);

    void setStyle(Style style);

    void showErrorMessage(String message);

    void hideLoading2();

    void setLutStyle(LutStyle lutStyle);

    void setBlurStyle(BlurStyle blurStyle);

    void setOverlayStyle(OverlayStyle overlayStyle);

    void setNoiseStyle(NoiseStyle noiseStyle);

    void setBackgroundStyle(BgStyle bgStyle);
}
