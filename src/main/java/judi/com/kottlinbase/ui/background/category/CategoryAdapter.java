package judi.com.kottlinbase.ui.background.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.judi.darkportrait.R;

import h.p.b.d_2;

import java.util.List;

import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

/**
 * Horizontal list of category titles. It keeps the caller's list rather than a copy, and
 * currentCategory decides which row is enabled.
 */
public final class CategoryAdapter extends BaseAdapter<CategoryAdapter.CategoryHolder> {
    private List<String> categories;
    private String currentCategory;

    public static final class CategoryHolder extends BaseHolder {
        private final TextView titleView;

        public CategoryHolder(View view) {
            super(view);
            view = view.findViewById(R.id.tvTitle);
            d_2.a(view, "view.findViewById(R.id.tvTitle)");
            this.titleView = (TextView) view;
        }

        /**
         * The enabled state marks the current category; the title is shown as given, except an
         * empty one.
         */
        public final void bind(Context context, boolean enabled, String title) {
            d_2.b(context, "context");
            d_2.b(title, "title");
            this.titleView.setEnabled(enabled);
            TextView textView = this.titleView;
            // An empty title stands for the local backgrounds.
            CharSequence text = title;
            if (title.length() == 0) {
                text = context.getText(R.string.title_local_bg);
            }
            textView.setText(text);
        }
    }

    public CategoryAdapter(Context context, List<String> list, String currentCat) {
        super(context);
        this.categories = list;
        this.currentCategory = currentCat;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    /**
     * A full notify rebinds every row, so the previous current category loses its enabled state.
     */
    public final void setCurrentCategory(String title) {
        d_2.b(title, "title");
        this.currentCategory = title;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CategoryHolder categoryHolder, int i) {
        d_2.b(categoryHolder, "holder");
        // Whether the row is enabled depends on comparing currentCategory with that row's title.
        categoryHolder.bind(getContext(), d_2.a((Object) this.currentCategory, (Object) this.categories.get(i)), (String) this.categories.get(i));
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        d_2.b(viewGroup, "parent");
        View view = getInflater().inflate(R.layout.item_bg_cat, viewGroup, false);
        d_2.a(view, "inflate.inflate(R.layout…em_bg_cat, parent, false)");
        return new CategoryHolder(view);
    }
}
