/*
 * Binds a list of Style items to item_style rows, each showing a center-cropped thumbnail loaded
 * with Glide and either the style name or an adjust icon. The adapter keeps the caller's list by
 * reference, so its owner can refill that list and then notify. selectStyle marks each style whose
 * name matches as selected, clears the flag on the rest, and redraws every row so the selected row
 * switches to the adjust icon.
 */
package judi.com.kottlinbase.ui.portrait.style;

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

import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

public class StyleAdapter extends BaseAdapter<StyleAdapter.StyleViewHolder> {
    /**
     * The same list instance passed to the constructor; changes made by its owner appear after a
     * notify.
     */
    private final List<Style> styles;

    @Override
    public int getItemCount() {
        return this.styles.size();
    }

    public final void selectStyle(String name) {
        // Uses exact name equality: an unknown name leaves nothing selected, and duplicate names
        // would all be marked selected.
        Intrinsics.checkParameterIsNotNull(name, "name");

        for (Style s : this.styles) {
            s.setSelected(Intrinsics.areEqual(s.getName(), name));
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StyleAdapter.StyleViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The context comes from BaseAdapter and is passed on so Glide can load the thumbnail.
        holder.bind(this.getContext(), styles.get(position));
    }

    @Override
    public StyleAdapter.StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = this.getInflater().inflate(R.layout.item_style, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new StyleViewHolder(view);
    }

    public static final class StyleViewHolder extends BaseHolder {
        private final ImageView thumbImage;
        private final TextView nameText;
        private final ImageView adjustIcon;

        public final void bind(Context context, Style item) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(item, "item");
            // Selected or unnamed styles show the adjust icon instead of the name
            if (!item.isSelected() && item.getName().length() != 0) {
                this.adjustIcon.setVisibility(View.GONE);
                this.nameText.setVisibility(View.VISIBLE);
            } else {
                this.adjustIcon.setVisibility(View.VISIBLE);
                this.nameText.setVisibility(View.GONE);
            }

            // The text is set in both branches, so a recycled holder never keeps the previous
            // style's name.
            this.nameText.setText(item.getName());
            Glide.with(context).load(item.getThumb()).apply(new RequestOptions().centerCrop()).into(this.thumbImage);
        }

        public StyleViewHolder(View view) {
            // Looks up the three child views once per holder; an id missing from item_style fails
            // here instead of during binding.
            super(view);
            View foundView = view.findViewById(R.id.imgThumb);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.imgThumb)");
            this.thumbImage = (ImageView) foundView;
            foundView = view.findViewById(R.id.tvName);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.tvName)");
            this.nameText = (TextView) foundView;
            foundView = view.findViewById(R.id.imgAdjust);
            Intrinsics.checkExpressionValueIsNotNull(foundView, "view.findViewById(R.id.imgAdjust)");
            this.adjustIcon = (ImageView) foundView;
        }
    }

    public StyleAdapter(Context context, List<Style> styles) {
        // Context and list are both required; a null for either throws.
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(styles, "list");
        this.styles = styles;
    }
}
