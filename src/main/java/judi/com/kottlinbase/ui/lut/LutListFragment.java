/*
 * Shows the LUT styles of one category in a horizontal list and applies the tapped one. bindView
 * creates a ResourceRepository and sets up the RecyclerView with a LutStyleAdapter over the
 * fragment's own luts list. It then reads the category from the arguments and runs an
 * AsyncCallback whose doInBackground asks the repository for that category's styles. onPostExecute
 * refills luts, marks the entry whose path matches "arg_lut_path" and refreshes the list. A tap
 * selects one entry and passes it to StudioLightView.setLutStyle.
 */
package judi.com.kottlinbase.ui.lut;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ViewIds;
import judi.com.kottlinbase.model.LutStyle;
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView;
import judi.com.kottlinbase.ui.portraitbase.PortraitFragment;
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository;
import judi.com.kottlinbase.util.ItemClickSupport;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LutListFragment
  extends PortraitFragment
  implements ItemClickSupport.OnItemClickListener
{
  public static final LutListFragment.Factory FACTORY = new LutListFragment.Factory(null);
  /**
   * Empty unless the arguments contain "arg_category"; this value is what findLutStyles receives.
   */
  private String category = "";
  private ResourceRepository model;
  /**
   * The adapter is given this same list object, so the fragment changes its contents and then
   * calls notifyDataSetChanged.
   */
  private final List<LutStyle> luts = (List)new ArrayList();
  private HashMap viewCache;
  
  @Override
  public void onResume()
  {
    super.onResume();
    loadData();
  }
  
  @Override
  public void bindView(View view, Bundle args, Bundle savedInstanceState)
  {
    Intrinsics.checkParameterIsNotNull(view, "view");
    Context context = getContext();
    if (context == null)
    {
      Intrinsics.throwNpe();
      throw null;
    }
    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
    // The repository is created in bindView, so doInBackground depends on bindView having run
    // first.
    this.model = new ResourceRepository(context);
    RecyclerView recyclerView = (RecyclerView)findCachedView(ViewIds.recyclerView);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
    // Orientation 0 is horizontal, and the items are not reversed.
    recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(getContext(), 0, false));
    recyclerView = (RecyclerView)findCachedView(ViewIds.recyclerView);
    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
    context = getContext();
    if (context == null)
    {
      Intrinsics.throwNpe();
      throw null;
    }
    Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
    recyclerView.setAdapter((RecyclerView.Adapter)new LutStyleAdapter(context, this.luts));
    ItemClickSupport.addTo((RecyclerView)findCachedView(ViewIds.recyclerView)).setOnItemClickListener(this);
    if (getArguments() != null)
    {
      Bundle arguments = getArguments();
      if (arguments == null)
      {
        Intrinsics.throwNpe();
        throw null;
      }
      if (arguments.containsKey("arg_category"))
      {
        arguments = getArguments();
        if (arguments == null)
        {
          Intrinsics.throwNpe();
          throw null;
        }
        // The key is known to be present here, so the "none" default applies only when the stored
        // value is null.
        String savedCategory = arguments.getString("arg_category", "none");
        Intrinsics.checkExpressionValueIsNotNull(savedCategory, "arguments!!.getString(\"arg_category\", \"none\")");
        this.category = savedCategory;
      }
    }
    execute(new AsyncCallback<Object>()
    {
      @Override
      public List<LutStyle> doInBackground()
      {
        ResourceRepository repository = model;
        if (repository == null)
        {
          Intrinsics.throwNpe();
          throw null;
        }
        // category and model are read when the callback runs, after bindView has assigned both.
        return repository.findLutStyles(category);
      }
      
      @Override
      public void onPostExecute(Object result)
      {
        Collection collection = (Collection)result;
        // An empty result leaves the list untouched, so there is no leading no-LUT entry either.
        if (!collection.isEmpty())
        {
          // Refilled, not appended to, when the view is made again. Leading entry that stands for
          // "no LUT"
          luts.clear();
          luts.add(new LutStyle("", "", false, 4, null));
          luts.addAll(collection);
          if (getArguments() != null)
          {
            Bundle arguments = getArguments();
            if (arguments == null)
            {
              Intrinsics.throwNpe();
              throw null;
            }
            if (arguments.containsKey("arg_lut_path"))
            {
              arguments = getArguments();
              if (arguments == null)
              {
                Intrinsics.throwNpe();
                throw null;
              }
              String lutPath = arguments.getString("arg_lut_path");
              // Every entry whose path equals the argument is selected and all others are cleared;
              // if no path matches, nothing is shown as selected.
              for (LutStyle style : luts) {
                style.setSelected(Intrinsics.areEqual(style.getPath(), lutPath));
              }
            }
          }
          // findCachedView returns null once the fragment has no view, so both refresh steps are
          // skipped if the result arrives after the view is gone.
          RecyclerView listView = (RecyclerView)findCachedView(ViewIds.recyclerView);
          if (listView != null)
          {
            RecyclerView.Adapter adapter = listView.getAdapter();
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          }
          listView = (RecyclerView)findCachedView(ViewIds.recyclerView);
          if (listView != null) {
            listView.startLayoutAnimation();
          }
        }
      }
    });
  }
  
  @Override
  public void onItemClick(RecyclerView recyclerView, int position, View itemView)
  {
    // Out-of-range positions are ignored, so a tap on a row that no longer exists does nothing.
    if ((position >= 0) && (position < this.luts.size()))
    {
      // All entries are deselected first, so only the tapped entry remains selected.
      Iterator<LutStyle> iterator = this.luts.iterator();
      while (iterator.hasNext()) {
        iterator.next().setSelected(false);
      }
      this.luts.get(position).setSelected(true);
      if (recyclerView != null)
      {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
      StudioLightView studioLightView = getStudioLightView();
      if (studioLightView != null) {
        // Position 0 is the leading no-LUT entry, and it is passed to setLutStyle like any other
        // entry.
        studioLightView.setLutStyle(this.luts.get(position));
      }
    }
  }
  
  /**
   * Same lazy id-to-view cache as in LutAdjustFragment: a cache miss searches getView(), and null
   * is returned, without caching, when there is no view.
   */
  public View findCachedView(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View result = cachedView;
    if (cachedView == null)
    {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }
      result = rootView.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), result);
    }
    return result;
  }
  
  @Override
  public void loadData()
  {
    HashMap viewCache = this.viewCache;
    if (viewCache != null) {
      viewCache.clear();
    }
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.fragment_base_list;
  }
  
  public static final class Factory
  {
    private Factory() {}
    
    public Factory(DefaultConstructorMarker marker)
    {
      this();
    }
    
    /**
     * Both arguments must be non-null. lutPath later decides which entry starts out selected, and
     * category decides which styles are loaded.
     */
    public final LutListFragment newInstance(String category, String lutPath)
    {
      Intrinsics.checkParameterIsNotNull(category, "category");
      Intrinsics.checkParameterIsNotNull(lutPath, "lutPath");
      LutListFragment fragment = new LutListFragment();
      Bundle bundle = new Bundle();
      bundle.putString("arg_lut_path", lutPath);
      bundle.putString("arg_category", category);
      fragment.setArguments(bundle);
      return fragment;
    }
  }
}
