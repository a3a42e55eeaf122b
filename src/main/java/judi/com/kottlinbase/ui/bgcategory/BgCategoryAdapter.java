/*
 * Shows background category names in a RecyclerView list and marks the row whose name equals the
 * current category. onCreateViewHolder inflates item_bg_cat into a ViewHolder, and
 * onBindViewHolder passes each name to bind along with whether it matches currentCategory. bind
 * sets the title's enabled state and text. setCurrentCategory swaps the marked category and
 * redraws every row.
 */
package judi.com.kottlinbase.ui.bgcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.judi.darkportrait.R;

import java.util.List;

import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;
import kotlin.jvm.internal.Intrinsics;

public final class BgCategoryAdapter extends BaseAdapter<BgCategoryAdapter.ViewHolder> {

   /**
    * Stores the caller's list itself, so later changes to that list appear here after the next
    * redraw.
    */
   private List<String> categories;
   private String currentCategory;

   public static final class ViewHolder extends BaseHolder {

      private final TextView titleView;

      public ViewHolder(View view) {
         super(view);
         View label = view.findViewById(R.id.tvTitle);
         Intrinsics.checkExpressionValueIsNotNull(label, "view.findViewById(R.id.tvTitle)");
         this.titleView = (TextView) label;
      }

      public final void bind(Context context, boolean selected, String title) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(title, "title");
         // The enabled state, not the selected state, is what marks the current category on the
         // title.
         this.titleView.setEnabled(selected);
         // An empty category name stands for the local backgrounds
         this.titleView.setText(title.length() == 0 ? context.getText(R.string.title_local_bg) : (CharSequence) title);
      }
   }

   public final void setCurrentCategory(String title) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      this.currentCategory = title;
      // Rebinds every row, since both the previously marked row and the newly marked row must
      // change.
      notifyDataSetChanged();
   }

   public BgCategoryAdapter(Context context, List<String> list, String currentCat) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(list, "list");
      Intrinsics.checkParameterIsNotNull(currentCat, "currentCat");
      this.categories = list;
      this.currentCategory = currentCat;
   }

   @Override
   public int getItemCount() {
      return this.categories.size();
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      // areEqual compares with equals and treats two nulls as equal. A row is marked only when its
      // name is identical to currentCategory.
      holder.bind(getContext(), Intrinsics.areEqual((Object) this.currentCategory, (Object) (String) this.categories.get(position)), this.categories.get(position));
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View inflate = getInflater().inflate(R.layout.item_bg_cat, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(inflate, "inflate.inflate(R.layout\u2026em_bg_cat, parent, false)");
      return new ViewHolder(inflate);
   }
}
