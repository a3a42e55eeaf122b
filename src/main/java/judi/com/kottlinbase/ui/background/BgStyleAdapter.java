/*
 * Shows background styles as a horizontal strip of preview rows followed by one extra download row
 * at the end. getItemViewType gives each style position type 1 and the last position type 0.
 * onCreateViewHolder turns type 1 into an ImageHolder and type 0 into a DownloadHolder.
 * onBindViewHolder fills only the preview rows. The list of styles is held by reference, so
 * whoever changes it must call notifyDataSetChanged afterwards.
 */
package judi.com.kottlinbase.ui.background;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import judi.com.kottlinbase.GlideApp;
import judi.com.kottlinbase.GlideRequests;
import judi.com.kottlinbase.model.BgStyle;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

public final class BgStyleAdapter extends BaseAdapter<BgStyleAdapter.BgStyleHolder> {
    /**
     * The caller's list itself, not a copy; the owning fragment refills it and changes selection
     * flags in place.
     */
    private final List<BgStyle> styles;

    /**
     * Preview row: a thumbnail plus an adjust badge that is shown only on the selected style.
     */
    public static final class ImageHolder extends BgStyleHolder {
        private final ImageView adjustView;
        private final ImageView thumbView;

        public ImageHolder(View view) {
            super(view);
            view = this.itemView.findViewById(R.id.imgThumb);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.imgThumb)");
            this.thumbView = (ImageView) view;
            view = this.itemView.findViewById(R.id.imgAdjust);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.imgAdjust)");
            this.adjustView = (ImageView) view;
        }

        /**
         * Because rows are recycled, both branches must set the badge visibility and the thumbnail
         * image, or a row would keep the state of the style it showed before.
         */
        @Override
        public void bind(Context context, BgStyle bgStyle) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(bgStyle, "item");
            if (bgStyle.isNone()) {
                this.adjustView.setVisibility(View.GONE);
                // A thumbnail still loading for this recycled row must not replace the icon later.
                GlideApp.with(context).clear(this.thumbView);
                this.thumbView.setImageResource(R.drawable.ic_none);
                return;
            }
            // 8 is View.GONE and 0 is View.VISIBLE, so the badge is shown only when the style is
            // selected.
            int visibility = 8;
            ImageView imageView = this.adjustView;
            if (bgStyle.isSelected()) {
                visibility = 0;
            }
            imageView.setVisibility(visibility);
            GlideRequests requests = GlideApp.with(context);
            // Downloadable styles are loaded from storage, local ones from their thumbnail.
            Object source;
            if (bgStyle.isNeedDownload()) {
                source = FirebaseStorage.getInstance().getReferenceFromUrl(bgStyle.getPath());
                Intrinsics.checkExpressionValueIsNotNull(source, "FirebaseStorage.getInsta\u2026ferenceFromUrl(item.path)");
            } else {
                source = bgStyle.getThumb();
            }
            // The image is scaled to at most 200 px and center-cropped into the thumbnail; the
            // Intrinsics check throws if Glide returns a null target.
            Intrinsics.checkExpressionValueIsNotNull(requests.load(source).apply(((RequestOptions) new RequestOptions().override(200)).centerCrop()).into(this.thumbView),
                    "GlideApp.with(context).l\u2026).centerCrop()).into(img)");
        }
    }

    /**
     * Base holder typed for the adapter, so one onBindViewHolder signature can serve both row
     * kinds.
     */
    public static class BgStyleHolder extends BaseHolder {
        public BgStyleHolder(View view) {
            super(view);
        }

        // Shows nothing unless a subclass renders a preview.
        public void bind(Context context, BgStyle bgStyle) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(bgStyle, "item");
        }
    }

    /**
     * Download row; it only shows its inflated layout and is never bound.
     */
    public static final class DownloadHolder extends BgStyleHolder {
        public DownloadHolder(View view) {
            super(view);
        }
    }

    public BgStyleAdapter(Context context, List<BgStyle> list) {
        super(context);
        this.styles = list;
    }

    @Override
    public int getItemCount() {
        // One more row than there are styles; for example, 3 styles give 4 rows, where positions 0
        // to 2 are styles and position 3 is the download row.
        return this.styles.size() + 1;
    }

    @Override
    public void onBindViewHolder(BgStyleHolder bgStyleHolder, int i) {
        Intrinsics.checkParameterIsNotNull(bgStyleHolder, "holder");
        // Only style rows are bound, so styles.get(i) never reaches the position that equals
        // size().
        if (getItemViewType(i) == 1) {
            bgStyleHolder.bind(getContext(), (BgStyle) this.styles.get(i));
        }
    }

    // The styles use the preview layout; the row after them is the download row.
    @Override
    public int getItemViewType(int i) {
        return i < this.styles.size() ? 1 : 0;
    }

    @Override
    public BgStyleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Type 1 inflates item_base for a preview; any other type inflates item_download.
        if (i == 1) {
            View view = getInflater().inflate(R.layout.item_base, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new ImageHolder(view);
        }
        View view = getInflater().inflate(R.layout.item_download, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new DownloadHolder(view);
    }
}
