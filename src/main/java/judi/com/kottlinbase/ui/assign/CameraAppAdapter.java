/*
 * Shows a list of CameraApp entries in a RecyclerView, each row inflated from one item layout
 * holding a name text and a thumbnail. onCreateViewHolder inflates the row with the shared
 * inflater, and CameraAppHolder looks up its two child views once. onBindViewHolder hands the list
 * entry at the position to bind, which sets the title and loads the icon path through Glide with
 * center cropping. The list is kept by reference, not copied, so later changes to it show only
 * after the caller notifies the adapter.
 */
package judi.com.kottlinbase.ui.assign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import judi.com.kottlinbase.model.CameraApp;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

public final class CameraAppAdapter extends BaseAdapter<CameraAppAdapter.CameraAppHolder> {
    private final List<CameraApp> apps;

    public static final class CameraAppHolder extends BaseHolder {
        private final ImageView thumb;
        private final TextView title;

        public CameraAppHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            // The views are looked up once per holder, so rebinding a recycled row while scrolling
            // skips repeated findViewById calls.
            thumb = (ImageView) view.findViewById(R.id.imgThumb);
            title = (TextView) view.findViewById(R.id.tvTitle);
        }

        public final void bind(Context context, CameraApp item) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(item, "item");
            TextView tv = title;
            Intrinsics.checkExpressionValueIsNotNull(tv, "tv");
            tv.setText(item.getName());
            // Loading into the same ImageView replaces any request still pending from an earlier
            // bind of this recycled holder, so a stale icon does not land on a reused row.
            Glide.with(context).load(item.getIconPath()).apply(new RequestOptions().centerCrop()).into(thumb);
        }
    }

    public CameraAppAdapter(Context context, List<CameraApp> list) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.apps = list;
    }

    @Override
    public CameraAppAdapter.CameraAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = getInflater().inflate(R.layout.item_camera_app,parent,false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");

        return new CameraAppHolder(view);
    }

    @Override
    public void onBindViewHolder(CameraAppAdapter.CameraAppHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The position indexes straight into the list, so it must stay below the count that
        // getItemCount() reports.
        holder.bind(getContext(), apps.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the live list size, so it changes with the list.
        return apps.size();
    }
}
