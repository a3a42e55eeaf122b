/*
 * Shows category titles as rows and marks the row whose title equals the current category by
 * enabling its title view, leaving every other row disabled. setCurrentCategory changes that
 * choice and rebinds all rows, and an empty title is shown with the title_local_bg string.
 */
package judi.com.kottlinbase.ui.backgroundcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.judi.darkportrait.R;

import java.util.List;

import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;

public final class BgCategoryAdapter extends BaseAdapter<BgCategoryAdapter.CategoryViewHolder> {

    /**
     * The caller's list itself, not a copy; the item count and binding read it directly.
     */
    private List<String> items;
    private String currentCategory;

    public BgCategoryAdapter(Context context, List<String> list, String currentCat) {
        super(context);
        this.items = list;
        this.currentCategory = currentCat;
    }

    // item count
    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setCurrentCategory(String title) {
        this.currentCategory = title;
        // redraw every item with the new selection
        notifyDataSetChanged();
    }

    // binds a category to its row
    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // currentCategory must not be null, since equals is called on it; with items ["",
        // "Nature"] and current "Nature", only position 1 is enabled.
        holder.bind(
                getContext(),
                currentCategory.equals(items.get(position)),
                items.get(position));
    }

    // creates a row view
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getInflater().inflate(R.layout.item_bg_cat, parent, false);
        return new CategoryViewHolder(v);
    }

    public static final class CategoryViewHolder extends BaseHolder {
        private final TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tvTitle);
            this.titleView = (TextView) findViewById;
        }

        public final void bind(Context context, boolean isChose, String categoryTitle) {
            titleView.setEnabled(isChose);
            // An empty title, such as the first item in that example, shows the title_local_bg
            // text instead.
            titleView.setText(categoryTitle.length() == 0 ? context.getText(R.string.title_local_bg) : categoryTitle);
        }
    }
}
