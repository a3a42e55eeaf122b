/*
 * Lets the user change how the overlay is blended and oriented on the studio light view. The
 * fragment keeps two values, a blend mode and a texture rotation. The blend button steps the mode
 * through a fixed cycle, and each orientation button replaces the rotation. After any click both
 * values are sent together through setFilterWithRotation. Views are fetched through a per-id cache
 * that loadData empties, and onDestroyView calls it so views from a torn-down layout are not
 * handed out again.
 */
package judi.com.kottlinbase.ui.overlay;

import android.os.Bundle;
import android.view.View;

import com.judi.darkportrait.R;

import java.util.HashMap;

import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.FilterType;
import judi.com.kottlinbase.model.TextureRotation;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;

public final class OverlayAdjustFragment extends PortraitFragment implements View.OnClickListener {
    /**
     * Only instance of the private-constructor Factory, and newInstance returns a fresh fragment
     * with no arguments.
     */
    public static final Factory factory = new Factory();
    /**
     * Raw map from Integer view id to View. It is created on first lookup and emptied by loadData.
     */
    private HashMap viewCache;

    /**
     * Starts as ADD with NORMAL rotation. The values live only in this instance, and nothing here
     * writes them to a Bundle.
     */
    private FilterType blendType = FilterType.BLEND_ADD;
    private TextureRotation rotation = TextureRotation.NORMAL;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache so the next view hierarchy is searched afresh instead of returning
        // views from the destroyed one.
        loadData();
    }

    @Override
    public void bindView(View view, Bundle arguments, Bundle savedInstanceState) {
        // Needs getView() to be non-null by now; otherwise findCachedView returns null and
        // setOnClickListener throws.
        findCachedView(ViewIds.btnBLendMode).setOnClickListener(this);
        findCachedView(ViewIds.btnRot0).setOnClickListener(this);
        findCachedView(ViewIds.btnRot90).setOnClickListener(this);
        findCachedView(ViewIds.btnFlipV).setOnClickListener(this);
        findCachedView(ViewIds.btnFlipH).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_overlay_adjust;
    }

    // Looks up views by id and caches them until the cache is cleared
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // An id that findViewById cannot find is stored as null, which reads as a miss, so that
        // lookup is retried on each call.
        if (view == null) {
            View view2 = this.getView();
            if (view2 == null) {
                // With no view yet, or after it is gone, nothing is cached and null is returned.
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void onClick(View view) {
        FilterType nextType;
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnBLendMode: {
                // Cycle to the next blend mode
                switch (blendType) {
                    case BLEND_ADD:
                        nextType = FilterType.BLEND_OVERLAY;
                        break;
                    case BLEND_OVERLAY:
                        nextType = FilterType.BLEND_SCREEN;
                        break;
                    case BLEND_SCREEN:
                        nextType = FilterType.BLEND_SOFT_LIGHT;
                        break;
                    // SOFT_LIGHT and any other type wrap back to ADD, so repeated presses give
                    // ADD, OVERLAY, SCREEN, SOFT_LIGHT, then ADD again.
                    default:
                        nextType = FilterType.BLEND_ADD;
                }
                blendType = nextType;
                StudioLightView studioLightView = getStudioLightView();
                // With no studio light view the new mode is only stored, and it is applied on the
                // next click that finds a view.
                if(studioLightView != null) {
                    studioLightView.setFilterWithRotation(blendType, rotation);
                }
                // Returns early because the filter was just applied; breaking instead would apply
                // it a second time below.
                return;
            }
            case R.id.btnFlipH: {
                // Orientation buttons replace the rotation rather than combining with it: pressing
                // FlipH and then Rot90 leaves ROTATION_90 alone.
                rotation = TextureRotation.FLIP_H;
                break;
            }
            case R.id.btnFlipV: {
                rotation = TextureRotation.FLIP_V;
                break;
            }
            case R.id.btnRot0: {
                rotation = TextureRotation.NORMAL;
                break;
            }
            case R.id.btnRot90: {
                rotation = TextureRotation.ROTATION_90;
                break;
            }
            default:
                break;
        }
        // Reached by every orientation button and by unknown ids, which re-apply the unchanged
        // state.
        StudioLightView studioLightView = getStudioLightView();
        if(studioLightView != null) {
            studioLightView.setFilterWithRotation(blendType, rotation);
        }

    }

    @Override
    public void loadData() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    public static final class Factory {
        private Factory() {
        }

        public final OverlayAdjustFragment newInstance() {
            return new OverlayAdjustFragment();
        }
    }
}
