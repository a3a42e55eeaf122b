package judi.com.kottlinbase.ui.portrait.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.judi.darkportrait.R;

import h.p.b.d_2;

import java.util.List;

import judi.com.kottlinbase.model.Style;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

/**
 * Horizontal list of styles. The list it shows belongs to the caller, so the owner's changes
 * appear after a notify call.
 */
public class StyleAdapter extends BaseAdapter<StyleAdapter.StyleViewHolder> {
    private final List<Style> styles;

    @Override
    public int getItemCount() {
        return this.styles.size();
    }

    /**
     * Marks as selected every style whose name equals name and clears all the others. A name that
     * matches no style leaves none selected.
     */
    public final void selectStyle(String name) {
        d_2.b(name, "name");

        for (Style s : this.styles) {
            s.setSelected(d_2.a((Object) s.getName(), (Object) name));
        }

        // The whole list is refreshed because the selection of any item may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StyleAdapter.StyleViewHolder holder, int position) {
        d_2.b(holder, "holder");
        holder.bind(this.getContext(), styles.get(position));
    }

    @Override
    public StyleAdapter.StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        d_2.b(parent, "parent");
        View view = this.getInflater().inflate(R.layout.item_style, parent, false);
        d_2.a(view, "view");
        return new StyleViewHolder(view);
    }

    public static final class StyleViewHolder extends BaseHolder {
        private final ImageView thumbImage;
        private final TextView nameText;
        private final ImageView adjustIcon;

        public final void bind(Context context, Style item) {
            d_2.b(context, "context");
            d_2.b(item, "item");
            // Selected or unnamed styles show the adjust icon instead of the name
            if (!item.isSelected() && item.getName().length() != 0) {
                // 8 is View.GONE and 0 is View.VISIBLE, so the hidden view takes no space in the
                // item.
                this.adjustIcon.setVisibility(8);
                this.nameText.setVisibility(0);
            } else {
                this.adjustIcon.setVisibility(0);
                this.nameText.setVisibility(8);
            }

            this.nameText.setText(item.getName());
            Glide.with(context).load(item.getThumb()).apply(new RequestOptions().centerCrop()).into(this.thumbImage);
        }

        public StyleViewHolder(View view) {
            super(view);
            View foundView = view.findViewById(R.id.imgThumb);
            d_2.a(foundView, "view.findViewById(R.id.imgThumb)");
            this.thumbImage = (ImageView) foundView;
            foundView = view.findViewById(R.id.tvName);
            d_2.a(foundView, "view.findViewById(R.id.tvName)");
            this.nameText = (TextView) foundView;
            foundView = view.findViewById(R.id.imgAdjust);
            d_2.a(foundView, "view.findViewById(R.id.imgAdjust)");
            this.adjustIcon = (ImageView) foundView;
        }
    }

    /**
     * The list is kept by reference, not copied.
     */
    public StyleAdapter(Context context, List<Style> styles) {
        super(context);
        d_2.b(context, "context");
        d_2.b(styles, "list");
        this.styles = styles;
    }
}
