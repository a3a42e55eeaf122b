/*
 * Extends StyleAdapter only to inflate the home item layout; binding and list handling stay in
 * StyleAdapter. HomeActivity passes its own styles list, so changes made there appear after
 * notifyDataSetChanged.
 */
package judi.com.kottlinbase.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.ui.portrait.style.StyleAdapter;

public final class HomeStyleAdapter extends StyleAdapter {

    public HomeStyleAdapter(Context context, List<Style> list) {
        super(context, list);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(list, "list");


    }


    /**
     * Inflates with the parent for layout parameters but without attaching, because RecyclerView
     * attaches the view itself.
     */
    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = this.getInflater().inflate(R.layout.item_home_style, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new StyleViewHolder(view);

    }
}
