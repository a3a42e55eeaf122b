/*
 * Shows the available styles in a horizontal RecyclerView and reports a tapped style to the studio
 * light screen through setStyle. bindView reads the current style name from the arguments and sets
 * up the list and adapter. It then loads the style JSON from a raw resource on a background task
 * and marks each style as downloaded when a folder of its name exists in the style directory. On
 * completion it refills the shared list and reselects the current style. Views are cached by id,
 * and the cache is cleared when the view is destroyed so later lookups reach the new view.
 */
package judi.com.kottlinbase.ui.portrait.style;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.model.StyleWrapper;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.util.FileUtil;
import judi.com.kottlinbase.util.ItemClickSupport;

public final class StyleListFragment extends PortraitFragment implements ItemClickSupport.OnItemClickListener {
    private HashMap viewCache;
    /**
     * Empty by default, so selection still runs without the argument; bindView replaces it from
     * the arguments.
     */
    private String currentStyleName = "";
    private StyleAdapter adapter;
    /**
     * Shared with the adapter by reference and refilled in place in onPostExecute, so the adapter
     * always sees the current items.
     */
    private final List<Style> styles = new ArrayList<>();
    public static final Factory FACTORY = new Factory();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cached views so lookups do not return references into the destroyed hierarchy
        // after the view is recreated.
        loadData();
    }

    @Override
    public void bindView(View view, Bundle argument, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Without the argument key, the current name keeps its previous value.
        if (argument != null && argument.containsKey("arg_current_style_name")) {
            String styleName = argument.getString("arg_current_style_name", "");
            Intrinsics.checkExpressionValueIsNotNull(styleName, "arg.getString(\"arg_current_style_name\", \"\")");
            currentStyleName = styleName;
        }

        ((RecyclerView) findViewCached(ViewIds.recyclerFilter)).setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this.getContext(), R.anim.layout_animation));
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerFilter);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerFilter");
        Context context = this.getContext();
        // Orientation 0 is horizontal, and the items are not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        Context requiredContext = this.getContext();
        // A detached fragment has no context, and the adapter cannot be built without one, so this
        // throws.
        if (requiredContext == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(requiredContext, "context!!");
        adapter = new StyleAdapter(requiredContext, styles);
        recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerFilter);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerFilter");
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo((RecyclerView) findViewCached(ViewIds.recyclerFilter)).setOnItemClickListener(this);
        execute(new AsyncCallback<Object>() {
            @Override
            public Object doInBackground() {
                // Parses the bundled style list again on every bind and works on a background
                // thread.
                String data = FileUtil.readFileFromRaw(getContext(), R.raw.style);
                Gson gson = new Gson();
                Object parsed = gson.fromJson(data, StyleWrapper.class);
                Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson(data, StyleWrapper::class.java)");
                StyleWrapper wrapper = (StyleWrapper) parsed;
                Context fragmentContext = getContext();
                if (fragmentContext == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(fragmentContext, "context!!");
                File folder = (new ResourceRepository(fragmentContext)).getStyleDir();
                Iterator iterator = wrapper.getList().iterator();

                // A style counts as downloaded when its folder exists in the style directory
                while (iterator.hasNext()) {
                    Style style = (Style) iterator.next();
                    boolean downloaded;
                    // If the style directory itself is missing, no style counts as downloaded;
                    // with the directory present and a subfolder named after the style, the flag
                    // is true.
                    if (!folder.exists()) {
                        downloaded = false;
                    } else {
                        downloaded = (new File(folder, style.getName())).exists();
                    }

                    style.setDownload(downloaded);
                }

                return wrapper.getList();
            }

            @Override
            public void onPostExecute(Object result) {
                Intrinsics.checkParameterIsNotNull(result, "result");
                // The result is the list returned by doInBackground; clearing and adding keeps the
                // same list object the adapter holds.
                List list = TypeIntrinsics.asMutableList(result);
                styles.clear();
                styles.addAll(list);
                StyleAdapter styleAdapter = adapter;
                if (styleAdapter != null) {
                    // Reapplies the name from the arguments to the newly loaded items.
                    styleAdapter.selectStyle(currentStyleName);
                }


                RecyclerView.Adapter listAdapter = adapter;
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        // Positions outside the list are ignored, and nothing happens when no studio light view is
        // available.
        if (position >= 0 && position < styles.size()) {
            judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView studioLightView = this.getStudioLightView();
            if (studioLightView != null) {
                studioLightView.setStyle(styles.get(position));
            }
        }

    }

    /**
     * Returns null while the fragment has no view; a view that is found stays cached until
     * loadData clears the cache.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public final void selectStyle(String name) {
        // Changes the highlighted style from outside and replays the list's layout animation; call
        // it only while the view exists, because the cached lookup yields null otherwise.
        Intrinsics.checkParameterIsNotNull(name, "name");
        StyleAdapter styleAdapter = adapter;
        if (styleAdapter != null) {
            styleAdapter.selectStyle(name);
        }

        ((RecyclerView) findViewCached(ViewIds.recyclerFilter)).startLayoutAnimation();
    }

    @Override
    public void loadData() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_style_list;
    }

    /**
     * Has a private constructor, so FACTORY is the only instance.
     */
    public static final class Factory {

        public final StyleListFragment newInstance(String styleName) {
            // Stores the name under the same argument key that bindView reads back as the current
            // style.
            Intrinsics.checkParameterIsNotNull(styleName, "styleName");
            StyleListFragment fragment = new StyleListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("arg_current_style_name", styleName);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Factory() {
        }

    }
}
