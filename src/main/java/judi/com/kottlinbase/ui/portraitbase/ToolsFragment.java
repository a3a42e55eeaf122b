/*
 * Shows a set of tool buttons and forwards every tap to the StudioLightView obtained through
 * getStudioLightView, passing the tapped view's id. Views are looked up through a per-fragment
 * id-to-view cache, which loadData empties when the view is destroyed.
 */
package judi.com.kottlinbase.ui.portraitbase;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.judi.darkportrait.R;

import java.util.HashMap;

import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;

public final class ToolsFragment extends PortraitFragment implements View.OnClickListener {
    /**
     * Keyed by view id; created lazily by findViewCached and emptied by loadData.
     */
    private HashMap viewCache;

    /**
     * Needs the layout already inflated; each id must resolve to a TextView, since a missing view
     * would fail on setOnClickListener.
     */
    @Override
    public void bindView(View view, Bundle loadArg, Bundle savedInstanceState) {
        ((TextView) findViewCached(ViewIds.itemFocus)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.itemBlur)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.itemLut)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.itemBg)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.itemDone)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.itemNoise)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.itemStyle)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.itemOverlay)).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Cached views are dropped after super.onDestroyView(), so later lookups search the root
        // view again.
        super.onDestroyView();
        loadData();
    }

    @Override
    public void onClick(View view) {
        StudioLightView studioView;
        // Taps are ignored while no StudioLightView is available.
        if (view != null && (studioView = getStudioLightView()) != null) {
            // The clicked view's id is what onToolItemSelected receives.
            studioView.onToolItemSelected(view.getId());
        }
    }

    // Clears the cached views
    @Override
    public void loadData() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tools;
    }

    /**
     * Returns the cached view or searches the root view and stores the result; with no root view
     * it returns null without caching. A null lookup result is stored too, but the next call
     * treats it as a miss and searches again.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
