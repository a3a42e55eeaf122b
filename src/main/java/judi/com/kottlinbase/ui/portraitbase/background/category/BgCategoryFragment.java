/*
 * Shows a horizontal row of background categories and passes a picked one on to the studio light
 * view. bindView creates the repository and adapter, wires item clicks and loads the category
 * names off the main thread. The loaded names refill the list the adapter shares, after a leading
 * empty entry. A click marks that category in the adapter and asks the studio light view to list
 * its backgrounds. Views are found through findViewCached, whose cache loadData clears when the
 * view is destroyed.
 */
package judi.com.kottlinbase.ui.portraitbase.background.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.ui.background.category.CategoryAdapter;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.util.ItemClickSupport;

public final class BgCategoryFragment extends PortraitFragment implements ItemClickSupport.OnItemClickListener {
    private CategoryAdapter adapter;
    private ResourceRepository repository;
    private HashMap<Integer, View> viewCache;
    /**
     * Owned here and handed to the adapter as is; onPostExecute refills it in place and then calls
     * notifyDataSetChanged.
     */
    private final List<String> categories = new ArrayList<>();
    /**
     * The category the adapter marks at first; this field never changes, and clicks move the mark
     * through the adapter instead.
     */
    private final String currentCategory = "none";

    /**
     * Clears the view cache once the view is gone, so that after the view is made again
     * findViewCached does not hand out views of the old layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadData();
    }

    @Override
    public void bindView(View view, Bundle arguments, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        // A new repository is made each time the view is bound. doInBackground reads this field,
        // so it must be set before the load starts below.
        this.repository = new ResourceRepository(context);
        Context adapterContext = getContext();
        if (adapterContext == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(adapterContext, "context!!");
        List<String> list = this.categories;
        String str = this.currentCategory;
        // The adapter shares the categories list, so the load step only refills it and notifies.
        this.adapter = new CategoryAdapter(adapterContext, list, str);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter(this.adapter);
        recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        // Clicks come back to onItemClick with the clicked position.
        ItemClickSupport.addTo((RecyclerView) findViewCached(ViewIds.recyclerView)).setOnItemClickListener(this);
        // doInBackground fetches the category names, and onPostExecute treats its result as a
        // mutable list of those names.
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                ResourceRepository repository = BgCategoryFragment.this.repository;
                if (repository == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return repository.listBgCategories();
            }

            @Override
            public void onPostExecute(Object result) {
                // A null result throws here, before the isAdded check.
                Intrinsics.checkParameterIsNotNull(result, "result");
                // Results are added only when isAdded() holds; otherwise they are dropped.
                if (isAdded()) {
                    // Refilled, not appended to: the view is made again on the way back from the
                    // background list. Leading empty entry stands for the local backgrounds.
                    categories.clear();
                    categories.add("");
                    // Example: if the repository returns two names, the list holds three entries,
                    // and position 0 is the empty entry.
                    categories.addAll(TypeIntrinsics.asMutableList(result));
                    CategoryAdapter categoryAdapter = adapter;
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Negative positions are ignored. Position i picks categories[i], so with the three entries
     * above, position 2 sends the second loaded name to the adapter, which marks it, and to the
     * studio light view.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, int i, View view) {
        if (i >= 0) {
            if (i <= this.categories.size()) {
                CategoryAdapter categoryAdapter = this.adapter;
                if (categoryAdapter != null) {
                    categoryAdapter.setCurrentCategory((String) this.categories.get(i));
                }
                // Without a studio light view, only the adapter's mark changes.
                StudioLightView studioLightView = getStudioLightView();
                if (studioLightView != null) {
                    studioLightView.showBackgroundList((String) this.categories.get(i));
                }
            }
        }
    }

    /**
     * Caches lookups by id. While getView() returns null, nothing is cached and null is returned; a null
     * result is looked up again on the next call.
     */
    public View findViewCached(int i) {
        // The cache map is created on first use, so a lookup before bindView still works.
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

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    // Forgets the views cached by findViewCached.
    @Override
    public void loadData() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
