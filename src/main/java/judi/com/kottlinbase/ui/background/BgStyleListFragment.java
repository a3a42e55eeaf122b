/*
 * Fragment that lists the background styles of one category and applies the tapped one to the
 * studio light view. newInstance stores the category and the current path in the arguments.
 * bindView builds the repository and the RecyclerView, reads the category, then calls loadStyles,
 * which queries the repository and refills the shared styles list with a leading "none" entry and
 * the current selection. onItemClick either opens the background picker or marks one style
 * selected and passes it to the StudioLightView. Views are looked up through an id cache that
 * loadData empties when the view is destroyed.
 */
package judi.com.kottlinbase.ui.background;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.BgStyle;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.util.ItemClickSupport;

public final class BgStyleListFragment extends PortraitFragment implements ItemClickSupport.OnItemClickListener {
    public static final Companion Companion = new Companion();
    private ResourceRepository repository;
    /**
     * Found views keyed by id; created lazily and emptied by loadData, so entries never outlive
     * the fragment's view.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Passed by reference to BgStyleAdapter; every change here needs an adapter
     * notifyDataSetChanged to show up.
     */
    private final List<BgStyle> styles = new ArrayList<>();
    private String currentPath = "";
    private String category = "";

    public static final class Companion {
        private Companion() {
        }

        /**
         * The category is read again in bindView, and the current path in loadStyles' result
         * handler, to preselect the matching style.
         */
        public final BgStyleListFragment newInstance(String category, String currentPath) {
            Intrinsics.checkParameterIsNotNull(category, "category");
            Intrinsics.checkParameterIsNotNull(currentPath, "currentPath");
            final BgStyleListFragment fragment = new BgStyleListFragment();
            Bundle args = new Bundle();
            args.putString("arg_current_path", currentPath);
            args.putString("arg_category", category);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onDestroyView() {
        // The cached views belong to the view being destroyed, so the cache is cleared; otherwise
        // a recreated view would get stale lookups.
        super.onDestroyView();
        loadData();
    }

    @Override
    public void bindView(View view, Bundle bundle, Bundle bundle2) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        this.repository = new ResourceRepository(context);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Orientation 0 is horizontal, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        recyclerView.setAdapter(new BgStyleAdapter(context, this.styles));
        ItemClickSupport.addTo((RecyclerView) findViewCached(ViewIds.recyclerView)).setOnItemClickListener(this);
        if (getArguments() != null) {
            bundle = getArguments();
            if (bundle == null) {
                Intrinsics.throwNpe();
            }
            if (bundle.containsKey("arg_category")) {
                bundle = getArguments();
                if (bundle == null) {
                    Intrinsics.throwNpe();
                }
                // If the key maps to a null value, "none" is used, so category never becomes null
                // here.
                String string = bundle.getString("arg_category", "none");
                Intrinsics.checkExpressionValueIsNotNull(string, "arguments!!.getString(\"arg_category\", \"none\")");
                this.category = string;
            }
        }
        loadStyles();
    }

    /**
     * Single selection: every style is cleared and only the tapped one is set, then the whole list
     * is redrawn so the old badge disappears.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, int i, View view) {
        // A position past the styles (the download row), or a negative one, opens the background
        // picker instead of selecting a style.
        if (i < 0 || i >= this.styles.size()) {
            StudioLightView studioLightView = getStudioLightView();
            if (studioLightView != null) {
                studioLightView.openBackgroundPicker();
            }
            return;
        }
        for (BgStyle selected : this.styles) {
            selected.setSelected(false);
        }
        ((BgStyle) this.styles.get(i)).setSelected(true);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        StudioLightView studioLightView = getStudioLightView();
        if (studioLightView != null) {
            studioLightView.setBackgroundStyle((BgStyle) this.styles.get(i));
        }
    }

    /**
     * Caches lookups by id. While getView() returns null, nothing is cached and null is returned; a null
     * result is looked up again on the next call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(i);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    // Forgets the views cached by findViewCached.
    @Override
    public void loadData() {
        // Clearing rather than dropping the map lets findViewCached reuse it after the view is
        // recreated.
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    /**
     * Queries the styles of the current category through execute; the result is applied in
     * onPostExecute.
     */
    public final void loadStyles() {
        execute(new AsyncCallback<Object>() {
            @Override
            public List<BgStyle> doInBackground() {
                // Null only if bindView has not run yet; then the Intrinsics call throws.
                ResourceRepository repository = BgStyleListFragment.this.repository;
                if (repository == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return repository.findBgStyles(category);
            }

            @Override
            public void onPostExecute(Object result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                Collection collection = TypeIntrinsics.asMutableList(result);
                // An empty result leaves the existing list and the view untouched, so no "none"
                // row is added for an empty category.
                if (!collection.isEmpty()) {
                    styles.clear();
                    // Leading entry stands for "no background".
                    styles.add(new BgStyle("", "", false, 4, null));
                    styles.addAll(collection);
                    if (getArguments() != null) {
                        Bundle args = getArguments();
                        if (args == null) {
                            Intrinsics.throwNpe();
                        }
                        if (args.containsKey("arg_current_path")) {
                            Bundle currentArgs = getArguments();
                            if (currentArgs == null) {
                                Intrinsics.throwNpe();
                            }
                            currentPath = currentArgs.getString("arg_current_path");
                            // Each style is selected only if its path equals the requested current
                            // path; for example, with current path "b" and styles "a" and "b",
                            // only "b" shows the badge.
                            for (BgStyle bgStyle : styles) {
                                bgStyle.setSelected(Intrinsics.areEqual(bgStyle.getPath(), currentPath));
                            }
                        }
                    }
                    RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Replays the RecyclerView's layout animation so the refilled rows animate in;
                    // skipped when the view is gone.
                    ViewGroup group = (RecyclerView) findViewCached(ViewIds.recyclerView);
                    if (group != null) {
                        group.startLayoutAnimation();
                    }
                }
            }
        });
    }
}
