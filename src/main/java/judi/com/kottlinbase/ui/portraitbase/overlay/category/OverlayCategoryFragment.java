/*
 * Lists overlay categories in a horizontal RecyclerView. On a tap, it marks that row current in
 * the adapter and asks the StudioLightView to show that category's overlays. bindView builds the
 * repository, then an adapter over the shared categories list, then the click hook, and last
 * starts a load whose result refills that list. Views are found through an id-keyed cache that
 * onDestroyView empties via loadData, so a view made again after returning from the overlay list
 * is looked up fresh.
 */
package judi.com.kottlinbase.ui.portraitbase.overlay.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.ui.backgroundcategory.BgCategoryAdapter;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.util.ItemClickSupport;

public final class OverlayCategoryFragment extends PortraitFragment implements ItemClickSupport.OnItemClickListener {

    private final List<String> categories;
    private BgCategoryAdapter adapter;
    private ResourceRepository repository;
    /**
     * Initial selection handed to the adapter; taps change the adapter's current category, not
     * this field.
     */
    private final String currentCategory;

    public OverlayCategoryFragment() {
        // Shared with the adapter, which reads this same list; the async result refills it in
        // place.
        categories = new ArrayList<>();
        currentCategory = "none";
    }

    // drops the cached views together with the fragment's view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadData();
    }

    @Override
    public void bindView(View view, Bundle arguments, Bundle savedInstanceState) {
        // bindView needs an attached fragment: without a context it throws NullPointerException
        // before anything is built.
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }

        // Set before execute so doInBackground finds it; doInBackground throws
        // NullPointerException if it is still null.
        repository = new ResourceRepository(context);
        Context context2 = getContext();
        if (context2 == null) {
            throw new NullPointerException();
        }

        adapter = new BgCategoryAdapter(context2, categories, currentCategory);
        // The fragment's view must already exist and hold ViewIds.recyclerView, otherwise
        // findCachedView gives null and setAdapter throws; the two later lookups are answered from
        // the cache.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
        recyclerView.setAdapter(adapter);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerView);
        // horizontal list
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        ItemClickSupport.addTo((RecyclerView) findCachedView(ViewIds.recyclerView)).setOnItemClickListener(this);
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                ResourceRepository repository = OverlayCategoryFragment.this.repository;
                if (repository != null) {
                    return repository.listOverlayCategories();
                }
                throw new NullPointerException();
            }

            @Override
            public void onPostExecute(Object result) {
                // Results are dropped unless isAdded() returns true.
                if (isAdded()) {
                    // Refilled, not appended to: the view is made again on the way back from the
                    // overlay list.
                    categories.clear();
                    // The cast does not check the elements, so listOverlayCategories must yield
                    // Strings for the get calls in onItemClick to succeed.
                    categories.addAll((List<String>) result);
                    BgCategoryAdapter adapter = OverlayCategoryFragment.this.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View v) {
        // A negative position is ignored.
        if (position >= 0 && position <= categories.size()) {
            BgCategoryAdapter bgCategoryAdapter = adapter;
            if (bgCategoryAdapter != null) {
                bgCategoryAdapter.setCurrentCategory(categories.get(position));
            }
            // When getStudioLightView() returns null, the tap only moves the adapter's highlight.
            StudioLightView studioLightView = getStudioLightView();
            if (studioLightView != null) {
                studioLightView.showOverlayList(categories.get(position));
            }
        }
    }

    // finds a view of the fragment's layout once and caches it by id
    public View findCachedView(int id) {
        // Created lazily and emptied by loadData, which onDestroyView() calls.
        if (this.viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null from findViewById is stored too, but get then returns null again, so the next
            // call searches the root anew.
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void loadData() {
        HashMap<Integer, View> hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    /**
     * Raw map from Integer id to View; it stays null until the first findCachedView call.
     */
    private HashMap viewCache;
}
