/*
 * Shows overlay styles as rows of the item_base layout, one per element of the list handed to the
 * constructor. onCreateViewHolder finds the thumbnail and adjust icons once per row, and
 * onBindViewHolder passes the row's OverlayStyle to the holder's bind. bind either shows the fixed
 * "none" icon or loads the style's thumbnail with Glide, showing the adjust icon only on the
 * selected style.
 */
package judi.com.kottlinbase.ui.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.judi.darkportrait.R;

import java.util.List;

import judi.com.kottlinbase.GlideApp;
import judi.com.kottlinbase.GlideRequests;
import judi.com.kottlinbase.model.OverlayStyle;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

public final class OverlayAdapter extends BaseAdapter<OverlayAdapter.OverlayViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so its size and order decide the rows, and the
     * owner must notify the adapter after changing it.
     */
    private final List<OverlayStyle> styles;

    public OverlayAdapter(Context context, List<OverlayStyle> list) {
        super(context);
        styles = list;

    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public void onBindViewHolder(OverlayViewHolder holder, int position) {
        holder.bind(getContext(), styles.get(position));
    }

    @Override
    public OverlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_base, parent, false);
        return new OverlayViewHolder(view);
    }

    public static final class OverlayViewHolder extends BaseHolder {

        private final ImageView thumbView;
        private final ImageView adjustView;

        /**
         * Both ImageViews are looked up once here, so each rebind of a recycled row reuses them
         * without searching the layout again.
         */
        public OverlayViewHolder(View view) {
            super(view);
            View findViewById = this.itemView.findViewById(R.id.imgThumb);
            thumbView = (ImageView) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.imgAdjust);
            adjustView = (ImageView) findViewById2;
        }

        public final void bind(Context context, OverlayStyle item) {
            // A "none" entry never shows the adjust icon, even when it is the selected entry.
            if (item.isNone()) {
                adjustView.setVisibility(View.GONE);
                // A thumbnail still loading for this recycled row must not replace the icon later.
                GlideApp.with(context).clear(thumbView);
                thumbView.setImageResource(R.drawable.ic_none);
            } else {
                // Set on every bind because rows are recycled, so an icon left visible by an
                // earlier selected style would otherwise stay.
                adjustView.setVisibility(item.isSelected()?View.VISIBLE:View.GONE);

                Glide.with(context).load(item.getThumb()).into(thumbView);
                GlideRequests glide = GlideApp.with(context);
                // Overlays that still need downloading are loaded through a Firebase Storage reference
                Object objectRef = item.isNeedDownload() ?  FirebaseStorage.getInstance().getReferenceFromUrl(item.getThumb()): item.getThumb();
                // override(200) with centerCrop decodes a 200 by 200 image cropped to fill, so
                // large source images are not decoded at full size for a small thumbnail.
                glide.load(objectRef).apply(new RequestOptions().override(200).centerCrop()).into(this.thumbView);
            }

        }
    }
}
