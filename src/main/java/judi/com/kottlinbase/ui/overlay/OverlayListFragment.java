/*
 * Shows a horizontal list of overlay styles for one category and applies the tapped style to the
 * studio light view. bindView builds the repository and RecyclerView, binds an OverlayAdapter to
 * the fragment's own list, and starts a task that looks up the category's styles. When results
 * arrive, onPostExecute refills that list with a leading "none" entry plus the results, marks the
 * entry whose path matches the arg_overlay_path argument, and refreshes the rows. onItemClick
 * moves the selection to the tapped row and passes that style to StudioLightView.
 * Factory.newInstance supplies both arguments.
 */
package judi.com.kottlinbase.ui.overlay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.util.ItemClickSupport;
import judi.com.kottlinbase.model.OverlayStyle;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;

public final class OverlayListFragment extends PortraitFragment implements ItemClickSupport.OnItemClickListener {
    public static final Factory factory = new Factory();
    /**
     * Created in bindView; the background lookup throws if it is still null.
     */
    private ResourceRepository repository;
    private HashMap viewCache;

    /**
     * Shared with the adapter and never replaced, only changed in onPostExecute and onItemClick,
     * so the adapter always sees the current entries.
     */
    private final List<OverlayStyle> styles = new ArrayList<>();

    /**
     * Empty unless arg_category is present in the arguments; passed to findOverlayStyles as it
     * stands when the task runs.
     */
    private String category = "";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }


    @Override
    public void bindView(View view,Bundle arguments, Bundle savedInstanceState) {
        //repository
        Context context = getContext();
        if (context == null) {
            // Thrown when the fragment is not attached, before any view setup happens.
            throw new NullPointerException();
        }
        repository = new ResourceRepository(context);

        RecyclerView view1 = (RecyclerView) findCachedView(ViewIds.recyclerView);
        Context context1 = getContext();
        // Horizontal and not reversed, so the "none" entry at index 0 is leftmost.
        view1.setLayoutManager(new LinearLayoutManager(context1, LinearLayoutManager.HORIZONTAL,false));


        RecyclerView view2 = (RecyclerView) findCachedView(ViewIds.recyclerView);
        Context context2 = getContext();
        if (context2 == null) {
            throw new NullPointerException();
        }
        // The adapter gets this list itself, so entries added in onPostExecute appear without
        // replacing the adapter.
        List<OverlayStyle> styles = this.styles;

        view2.setAdapter(new OverlayAdapter(context2,styles));

        // Taps arrive in onItemClick with the row's position in styles.
        ItemClickSupport.addTo((RecyclerView) findCachedView(ViewIds.recyclerView)).setOnItemClickListener(this);
        if(getArguments() !=null) {
            if (getArguments().containsKey("arg_category")) {
                // The "none" default applies only when the key exists with a null value, as when
                // newInstance is given a null category.
                String string = getArguments().getString("arg_category","none");
                this.category = string;
            }
        }

        // The repository lookup happens in doInBackground(). The shared list is changed only in onPostExecute.
        execute(new AsyncCallback<Object>() {
            @Override
            public List<OverlayStyle> doInBackground() {
                ResourceRepository resourceRepository = repository;
                if (resourceRepository == null) {
                    throw new NullPointerException();
                }
                return resourceRepository.findOverlayStyles(category);
            }

            @Override
            public void onPostExecute(Object result) {
                Collection collection = (Collection) result;
                // An empty result leaves the list and rows as they were, including entries from an
                // earlier load.
                if (!collection.isEmpty()) {
                    // Refilled, not appended to, when the view is made again. Leading "none" entry
                    styles.clear();
                    styles.add(new OverlayStyle("", "", false));
                    styles.addAll(collection);
                    if(getArguments() !=null) {
                            if (getArguments().containsKey("arg_overlay_path")) {
                                String path =  getArguments().getString("arg_overlay_path");
                                for(OverlayStyle style : styles) {
                                    // Every entry is compared, so a stale selection is cleared.
                                    // TextUtils.equals treats two nulls as equal, so with a null
                                    // path argument any entry whose getPath() is null gets
                                    // selected.
                                    style.setSelected(TextUtils.equals(style.getPath(), path));
                                }
                            }
                    }

                    RecyclerView recyclerView1 =((RecyclerView) findCachedView(ViewIds.recyclerView));
                    if(recyclerView1   != null) {
                        RecyclerView.Adapter recyclerView_adapter = recyclerView1.getAdapter();
                        if(recyclerView_adapter != null) {
                            // A full refresh is used because the whole list was replaced.
                            recyclerView_adapter.notifyDataSetChanged();
                        }
                    }
                    RecyclerView recyclerView_1 = ((RecyclerView) findCachedView(ViewIds.recyclerView));
                    if(recyclerView_1 != null) {
                        recyclerView_1.startLayoutAnimation();
                    }
                }

            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View clickedView) {
        // Negative positions and positions past the end of the list are ignored.
        if (position < 0) return;
        if (position < styles.size()) {
            // Clearing every flag first keeps exactly one selected entry: tapping row 2 while row
            // 0 is selected resets both, then sets row 2.
            Iterator<OverlayStyle> it = styles.iterator();
            while (it.hasNext()) {
                it.next().setSelected(false);
            }
            styles.get(position).setSelected(true);

            if(parent   != null) {
                RecyclerView.Adapter recyclerView_adapter = parent.getAdapter();
                if(recyclerView_adapter != null) {
                    // Both the old and the new selected rows change, so all rows are rebound.
                    recyclerView_adapter.notifyDataSetChanged();
                }

            }

            StudioLightView view = getStudioLightView();
            if(view != null) {
                // The list's own object is passed, including the "none" entry when position 0 is
                // tapped.
                view.setOverlayStyle(styles.get(position));
            }
        }

    }

    // Looks up views by id and caches them until the cache is cleared
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void loadData() {
        // Empties the view cache, as in the adjust fragment, so views from a destroyed hierarchy
        // are not returned.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    public static final class Factory {
        private Factory() {
        }

        /**
         * Both strings are stored even when null, so the containsKey checks in bindView and
         * onPostExecute see the keys in either case.
         */
        public final OverlayListFragment newInstance(String category, String overlayPath) {
            OverlayListFragment overlayListFragment = new OverlayListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("arg_overlay_path", overlayPath);
            bundle.putString("arg_category", category);
            overlayListFragment.setArguments(bundle);
            return overlayListFragment;
        }
    }
}
