package judi.com.kottlinbase.ui.portraitbase.lut.category;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.ui.bgcategory.BgCategoryAdapter;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.util.ItemClickSupport;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the LUT categories from ResourceRepository and passes a tapped category to the
 * StudioLightView as its filter name.
 */
public final class LutCategoryFragment extends PortraitFragment implements ItemClickSupport.OnItemClickListener {

   private final String initialCategory;
   private final List<String> categories;
   private ResourceRepository repository;
   private BgCategoryAdapter adapter;
   private HashMap viewCache;

   @Override
   public int getLayoutId() {
      return R.layout.fragment_base_list;
   }

   public LutCategoryFragment() {
      // Marks the starting selection; no row is highlighted unless the repository returns a
      // category with this exact name.
      this.initialCategory = "none";
      // Shared with the adapter by reference, so the async result only refills it and notifies.
      this.categories = new ArrayList();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      loadData();
   }

   @Override
   public void bindView(View view, Bundle arguments, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Context context = getContext();
      if (context == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
      // Must be assigned before execute below, because doInBackground reads it and throws if it is
      // still null.
      this.repository = new ResourceRepository(context);
      context = getContext();
      if (context == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
      List list = this.categories;
      String str = this.initialCategory;
      this.adapter = new BgCategoryAdapter(context, list, str);
      RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
      recyclerView.setAdapter(this.adapter);
      RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recyclerView");
      // Orientation 0 is LinearLayoutManager.HORIZONTAL; the layout is not reversed.
      recyclerView2.setLayoutManager(new LinearLayoutManager((Context) getContext(), 0, false));
      ItemClickSupport.addTo((RecyclerView) findCachedView(ViewIds.recyclerView)).setOnItemClickListener(this);
      execute(new AsyncCallback<Object>() {
         @Override
         public Object doInBackground() {
            ResourceRepository resourceRepository = LutCategoryFragment.this.repository;
            if (resourceRepository == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            return resourceRepository.listLutCategories();
         }

         @Override
         public void onPostExecute(Object result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            // When isAdded() is false, the result is dropped and the list stays as it was.
            if (LutCategoryFragment.this.isAdded()) {
               // Refilled, not appended to: the view is made again on the way back from the LUT list.
               LutCategoryFragment.this.categories.clear();
               LutCategoryFragment.this.categories.addAll(TypeIntrinsics.asMutableList(result));
               BgCategoryAdapter bgCategoryAdapter = LutCategoryFragment.this.adapter;
               if (bgCategoryAdapter != null) {
                  bgCategoryAdapter.notifyDataSetChanged();
               }
            }
         }
      });
   }

   @Override
   public void onItemClick(RecyclerView parent, int position, View view) {
      if (position >= 0 && position <= this.categories.size()) {
         BgCategoryAdapter bgCategoryAdapter = this.adapter;
         if (bgCategoryAdapter != null) {
            // The highlight and the filter are both set from the same category name.
            bgCategoryAdapter.setCurrentCategory((String) this.categories.get(position));
         }
         StudioLightView studioLightView = getStudioLightView();
         if (studioLightView != null) {
            studioLightView.showLutList((String) this.categories.get(position));
         }
      }
   }

   /**
    * Views are cached by id until loadData clears the map; when getView() returns null, nothing is
    * cached and null is returned.
    */
   public View findCachedView(int i) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }
      View view = (View) this.viewCache.get(Integer.valueOf(i));
      if (view == null) {
         View root = getView();
         if (root == null) {
            return null;
         }
         view = root.findViewById(i);
         this.viewCache.put(Integer.valueOf(i), view);
      }
      return view;
   }

   @Override
   public void loadData() {
      // onDestroyView() calls this, so lookups after it go to the current root instead of returning views from
      // an earlier one.
      if (this.viewCache != null) {
         this.viewCache.clear();
      }
   }
}
