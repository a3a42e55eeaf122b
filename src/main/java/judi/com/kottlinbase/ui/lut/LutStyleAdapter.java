/*
 * Binds a list of LutStyle entries to item_base rows, each showing a thumbnail and an adjust icon.
 * onCreateViewHolder inflates a row and wraps it in a ThumbHolder, which finds the two image views
 * once. onBindViewHolder passes the entry at that position to ThumbHolder.bind. For the no-LUT
 * entry, bind shows a fixed icon; for other entries it loads the thumbnail with Glide and shows
 * the adjust icon only when the entry is selected.
 */
package judi.com.kottlinbase.ui.lut;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.judi.darkportrait.R;

import java.util.List;

import judi.com.kottlinbase.GlideApp;
import judi.com.kottlinbase.GlideRequests;
import judi.com.kottlinbase.model.LutStyle;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;
import kotlin.jvm.internal.Intrinsics;

public final class LutStyleAdapter
  extends BaseAdapter<LutStyleAdapter.ThumbHolder>
{
  /**
   * The caller's list object itself, not a copy; the owning fragment changes it and then notifies
   * this adapter.
   */
  private final List<LutStyle> luts;
  
  public LutStyleAdapter(Context context, List<LutStyle> list)
  {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(list, "list");
    this.luts = list;
  }
  
  @Override
  public int getItemCount()
  {
    return this.luts.size();
  }
  
  @Override
  public void onBindViewHolder(LutStyleAdapter.ThumbHolder holder, int position)
  {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Context context = getContext();
    holder.bind(context, this.luts.get(position));
  }
  
  @Override
  public LutStyleAdapter.ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = getInflater().inflate(R.layout.item_base, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new ThumbHolder(view);
  }
  
  public static final class ThumbHolder
    extends BaseHolder
  {
    private final ImageView adjustView;
    private final ImageView thumbView;
    
    public ThumbHolder(View view)
    {
      super(view);
      Intrinsics.checkParameterIsNotNull(view, "view");
      // Both image views are found once per holder and reused each time the row is rebound.
      view = this.itemView.findViewById(R.id.imgThumb);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.imgThumb)");
      this.thumbView = ((ImageView)view);
      view = this.itemView.findViewById(R.id.imgAdjust);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.imgAdjust)");
      this.adjustView = ((ImageView)view);
    }
    
    public final void bind(Context context, LutStyle item)
    {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(item, "item");
      if (item.isNone())
      {
        this.adjustView.setVisibility(View.GONE);
        // A thumbnail still loading for this recycled row must not replace the icon later.
        GlideApp.with(context).clear(this.thumbView);
        this.thumbView.setImageResource(R.drawable.ic_none);
        return;
      }
      ImageView imageView = this.adjustView;
      int visibility;
      if (item.isSelected()) {
        // 0 is View.VISIBLE and 8 is View.GONE, so only the selected entry's row shows the adjust
        // icon.
        visibility = 0;
      } else {
        visibility = 8;
      }
      imageView.setVisibility(visibility);
      Glide.with(context).load(item.getThumb()).into(this.thumbView);
      GlideRequests requests = GlideApp.with(context);
      // Remote thumbs are loaded through a Firebase Storage reference
      Object thumbModel;
      // A thumb that needs downloading is treated as a storage URL and turned into a
      // StorageReference for Glide; any other thumb is passed to Glide as is.
      if (item.isNeedDownload())
      {
        thumbModel = FirebaseStorage.getInstance().getReferenceFromUrl(item.getThumb());
        Intrinsics.checkExpressionValueIsNotNull(thumbModel, "FirebaseStorage.getInsta\u2026erenceFromUrl(item.thumb)");
      }
      else
      {
        thumbModel = item.getThumb();
      }
      // override(200) requests a 200 by 200 pixel load, and centerCrop fills the thumbnail view,
      // cropping any overflow.
      Intrinsics.checkExpressionValueIsNotNull(requests.load(thumbModel).apply(((RequestOptions)new RequestOptions().override(200)).centerCrop()).into(this.thumbView), "GlideApp.with(context).l\u2026).centerCrop()).into(img)");
    }
  }
}
