/*
 * Renders a list of BlurStyle items as thumbnails in item_base rows, showing the adjust overlay
 * only on the selected style. Each thumbnail is fetched with Glide from a Firebase Storage
 * reference whose file name comes from the style's type. The list is kept by reference, so an
 * owner that changes selection and calls a notify method sees the change on rebind.
 */
package judi.com.kottlinbase.ui.blur;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.storage.FirebaseStorage;
import com.judi.darkportrait.R;

import java.util.List;

import judi.com.kottlinbase.GlideApp;
import judi.com.kottlinbase.model.BlurStyle;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

public final class BlurStyleAdapter extends BaseAdapter<BlurStyleAdapter.BlurStyleViewHolder> {
    /**
     * Same list instance the caller passed in; positions index straight into it.
     */
    private final java.util.List<BlurStyle> blurStyles;

    @Override
    public int getItemCount() {
        return blurStyles.size();
    }

    @Override
    public void onBindViewHolder(BlurStyleAdapter.BlurStyleViewHolder holder, int position) {
        holder.bind(getContext(), blurStyles.get(position));
    }

    public BlurStyleAdapter(Context context, java.util.List<BlurStyle> list) {
        super(context);
        blurStyles = list;
    }

    @Override
    public judi.com.kottlinbase.ui.blur.BlurStyleAdapter.BlurStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_base, parent, false);
        return new BlurStyleViewHolder(view);
    }

    public static final class BlurStyleViewHolder extends BaseHolder {
        private final ImageView thumbImage;
        private final ImageView adjustImage;

        public final void bind(Context context, BlurStyle blurStyle) {
            // Set on every bind, so a recycled holder never keeps the overlay of the item it
            // showed before.
            adjustImage.setVisibility(blurStyle.isSelected() ? View.VISIBLE : View.GONE);
            // The file name is the type's toString() plus .jpg.
            String path = "gs://sample-project.example/darkportrait/blur/" + blurStyle.getType().toString() + ".jpg";
            // Loading into the recycled thumbImage replaces any earlier Glide request made for
            // that ImageView.
            GlideApp.with(context).load(FirebaseStorage.getInstance().getReferenceFromUrl(path)).into(thumbImage);
        }

        /**
         * Both child lookups happen once per holder instead of on every bind.
         */
        public BlurStyleViewHolder(View view) {
            super(view);
            View child = itemView.findViewById(R.id.imgThumb);
            thumbImage = (ImageView) child;
            child = itemView.findViewById(R.id.imgAdjust);
            adjustImage = (ImageView) child;
        }
    }
}
