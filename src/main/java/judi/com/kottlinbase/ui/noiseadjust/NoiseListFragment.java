/*
 * Shows the available noise styles in a horizontal list and applies the tapped one to the
 * StudioLightView. bindView creates a ResourceRepository, connects a NoiseStyleAdapter to the
 * styles list and starts a background load. When the load returns a non-empty result,
 * onPostExecute refills the list with a leading "none" entry followed by the loaded styles, marks
 * the entry whose path equals "arg_current_path", and refreshes the list. onItemClick moves the
 * selection to the tapped row and passes that style to setNoiseStyle. The adapter draws from the
 * same list object, so each change shows after notifyDataSetChanged.
 */
package judi.com.kottlinbase.ui.noiseadjust;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.NoiseStyle;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.util.ItemClickSupport;
import kotlin.jvm.internal.Intrinsics;

public final class NoiseListFragment extends PortraitFragment implements ItemClickSupport.OnItemClickListener {

   public static final Factory factory;
   /**
    * The adapter holds this same list object. It stays empty until the first non-empty load result
    * arrives.
    */
   private final List<NoiseStyle> styles;
   /**
    * Set in bindView before execute starts the task, because doInBackground reads it.
    */
   private ResourceRepository repository;
   private HashMap viewCache;

   @Override
   public int getLayoutId() {
      return R.layout.fragment_base_list;
   }

   public NoiseListFragment() {
      this.styles = new ArrayList();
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
      this.repository = new ResourceRepository(context);
      RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
      Context context2 = getContext();
      // Orientation 0 is LinearLayoutManager.HORIZONTAL. The false keeps items in normal,
      // unreversed order.
      recyclerView.setLayoutManager(new LinearLayoutManager(context2, 0, false));
      recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
      Context context3 = getContext();
      if (context3 == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      Intrinsics.checkExpressionValueIsNotNull(context3, "context!!");
      List list = this.styles;
      recyclerView.setAdapter(new NoiseStyleAdapter(context3, list));
      // Registers this fragment as the item click listener, so taps on rows reach onItemClick.
      ItemClickSupport.addTo((RecyclerView) findCachedView(ViewIds.recyclerView)).setOnItemClickListener(this);
      execute(new AsyncCallback<Object>() {
         @Override
         public List<NoiseStyle> doInBackground() {
            ResourceRepository resourceRepository = NoiseListFragment.this.repository;
            if (resourceRepository == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            return resourceRepository.loadNoiseStyles();
         }

         @Override
         public void onPostExecute(Object result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            Collection collection = TypeIntrinsics.asMutableList(result);
            // An empty result leaves the current list and display unchanged.
            if (!collection.isEmpty()) {
               // Refilled, not appended to, when the view is made again. Leading entry that
               // stands for "no noise"
               NoiseListFragment.this.styles.clear();
               NoiseListFragment.this.styles.add(new NoiseStyle("", "", false, 4, null));
               NoiseListFragment.this.styles.addAll(collection);
               if (NoiseListFragment.this.getArguments() != null) {
                  Bundle arguments = NoiseListFragment.this.getArguments();
                  if (arguments == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }
                  // When no current path was given, the selection flags keep whatever values the
                  // loaded styles carry.
                  if (arguments.containsKey("arg_current_path")) {
                     Bundle currentArguments = NoiseListFragment.this.getArguments();
                     if (currentArguments == null) {
                        Intrinsics.throwNpe();
                        throw null;
                     }
                     String currentPath = currentArguments.getString("arg_current_path");
                     // Every entry is set, so entries whose path differs are cleared and each
                     // entry with an equal path is marked.
                     for (NoiseStyle style : NoiseListFragment.this.styles) {
                        style.setSelected(Intrinsics.areEqual((Object) style.getPath(), (Object) currentPath));
                     }
                  }
               }
               // The view may be gone when the task finishes. findCachedView then returns null and
               // the refresh is skipped.
               RecyclerView list = (RecyclerView) NoiseListFragment.this.findCachedView(ViewIds.recyclerView);
               if (list != null) {
                  RecyclerView.Adapter adapter = list.getAdapter();
                  if (adapter != null) {
                     adapter.notifyDataSetChanged();
                  }
               }
               ViewGroup group = (RecyclerView) NoiseListFragment.this.findCachedView(ViewIds.recyclerView);
               if (group != null) {
                  // Replays the list's layout animation each time the list is refilled.
                  group.startLayoutAnimation();
               }
            }
         }
      });
   }

   @Override
   public void onItemClick(RecyclerView parent, int position, View view) {
      // Positions outside the list, such as -1, are ignored with no change.
      if (position >= 0 && position < this.styles.size()) {
         Iterator it = this.styles.iterator();
         // Clears every flag before setting the tapped one, so after a valid tap exactly one style
         // is selected.
         while (it.hasNext()) {
            ((NoiseStyle) it.next()).setSelected(false);
         }
         NoiseStyle noiseStyle = (NoiseStyle) this.styles.get(position);
         noiseStyle.setSelected(true);
         if (parent != null) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
               adapter.notifyDataSetChanged();
            }
         }
         StudioLightView studioLightView = getStudioLightView();
         if (studioLightView != null) {
            // Position 0 is the "none" entry, so tapping it sends that entry to setNoiseStyle like
            // any other style.
            studioLightView.setNoiseStyle(noiseStyle);
         }
      }
   }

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
      if (this.viewCache != null) {
         this.viewCache.clear();
      }
   }

   static {
      Factory companion = new Factory();
      factory = companion;
   }
   public static final class Factory {
      private Factory() {}

      /**
       * A null path leaves the fragment without arguments, so no entry is marked by path after
       * loading.
       */
      public final NoiseListFragment newInstance(String current) {
         NoiseListFragment fragment = new NoiseListFragment();
         if (current != null) {
            Bundle bundle = new Bundle();
            bundle.putString("arg_current_path", current);
            fragment.setArguments(bundle);
         }
         return fragment;
      }

   }
}
