/*
 * Lists background category names as text rows and marks the current one. Each row is enabled only
 * when its name equals currentCategory; the others are drawn disabled. setCurrentCategory swaps
 * the current name and redraws all rows, and an empty name is shown as the local backgrounds
 * title.
 */
package judi.com.kottlinbase.ui.background.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

public final class CategoryAdapter extends BaseAdapter<CategoryAdapter.CategoryHolder> {
    private List<String> categories;
    /**
     * Compared with each category through Intrinsics.areEqual, which is null-safe, so a null value
     * simply matches no row.
     */
    private String currentCategory;

    public static final class CategoryHolder extends BaseHolder {
        private final TextView titleView;

        public CategoryHolder(View view) {
            super(view);
            view = view.findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(view, "view.findViewById(R.id.tvTitle)");
            this.titleView = (TextView) view;
        }

        /**
         * The enabled state marks the current category, since rows are redrawn whenever it
         * changes.
         */
        public final void bind(Context context, boolean enabled, String title) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(title, "title");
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
     * Redraws every row, because both the old and the new current row change their state.
     */
    public final void setCurrentCategory(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.currentCategory = title;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CategoryHolder categoryHolder, int i) {
        Intrinsics.checkParameterIsNotNull(categoryHolder, "holder");
        // For example, with categories "" and "Nature" and current "Nature", row 0 is disabled and
        // shows the local title, while row 1 is enabled.
        categoryHolder.bind(getContext(), Intrinsics.areEqual(this.currentCategory, this.categories.get(i)), (String) this.categories.get(i));
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = getInflater().inflate(R.layout.item_bg_cat, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflate.inflate(R.layout…em_bg_cat, parent, false)");
        return new CategoryHolder(view);
    }
}
