/*
 * Declares the callbacks that the studio light screen offers its fragments and presenters: target
 * and slider-level changes, category lists for backgrounds, lookup tables and overlays, and
 * setters that apply a chosen style, blur, noise, overlay, lookup or background.
 * StyleListFragment, for example, reaches it through getStudioLightView and calls setStyle when a
 * row is tapped.
 */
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

public interface StudioLightView extends BaseView{
    void setTarget(Target target);

    void onBlurLevelChanged(float level);

    void onLookupRangeChanged(float level);

    void onMaskThresholdChanged(float level);

    /**
     * Category-based list requests; the meaning of the category string is left to the implementer.
     */
    void showBackgroundList(String category);

    void onToolItemSelected(int itemId);

    void showLutList(String category);

    void setNoiseBlendType(judi.com.kottlinbase.model.FilterType filterType);

    /**
     * Like setNoiseBlendType, but for the overlay, and it also passes the texture rotation to use
     * with the filter.
     */
    void setFilterWithRotation(judi.com.kottlinbase.model.FilterType filterType, TextureRotation rotation);

    void setStyle(Style style);

    void showOverlayList(String category);

    void openBackgroundPicker();

    void setLutStyle(LutStyle lutStyle);

    void setBlurStyle(BlurStyle blurStyle);

    void setOverlayStyle(OverlayStyle overlayStyle);

    void setNoiseStyle(NoiseStyle noiseStyle);

    void setBackgroundStyle(BgStyle bgStyle);
}
