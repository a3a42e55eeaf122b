/*
 * Renders noise styles as thumbnail rows for a RecyclerView list. bind shows a fixed icon for the
 * "none" entry. For any other style it shows the adjust overlay only when the style is selected,
 * and loads the thumbnail with Glide at 200 px with center crop. The image comes from a Firebase
 * Storage reference when the style still needs downloading, and from its thumb otherwise.
 */
package judi.com.kottlinbase.ui.noiseadjust;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.judi.darkportrait.R;

import java.util.List;

import judi.com.kottlinbase.GlideApp;
import judi.com.kottlinbase.GlideRequests;
import judi.com.kottlinbase.model.NoiseStyle;
import judi.com.kottlinbase.ui.adapter.BaseAdapter;
import judi.com.kottlinbase.ui.adapter.BaseHolder;
import kotlin.jvm.internal.Intrinsics;

public final class NoiseStyleAdapter extends BaseAdapter<NoiseStyleAdapter.ViewHolder> {

   /**
    * The caller's list itself, not a copy. Rows follow its changes once the caller calls
    * notifyDataSetChanged.
    */
   private final List<NoiseStyle> styles;

   public NoiseStyleAdapter(Context context, List<NoiseStyle> list) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(list, "list");
      this.styles = list;
   }

   @Override
   public int getItemCount() {
      return this.styles.size();
   }

   public static final class ViewHolder extends BaseHolder {

      private final ImageView adjustView;
      private final ImageView thumbView;

      public ViewHolder(View view) {
         super(view);
         Intrinsics.checkParameterIsNotNull(view, "view");
         View label = this.itemView.findViewById(R.id.imgThumb);
         Intrinsics.checkExpressionValueIsNotNull(label, "itemView.findViewById(R.id.imgThumb)");
         this.thumbView = (ImageView) label;
         label = this.itemView.findViewById(R.id.imgAdjust);
         Intrinsics.checkExpressionValueIsNotNull(label, "itemView.findViewById(R.id.imgAdjust)");
         this.adjustView = (ImageView) label;
      }

      public final void bind(Context context, NoiseStyle item) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(item, "item");
         Object model;
         if (item.isNone()) {
            // The "none" entry returns early, so it gets no overlay and no Glide load.
            this.adjustView.setVisibility(View.GONE);
            this.thumbView.setImageResource(R.drawable.ic_none);
            return;
         }
         // 0 and 8 are View.VISIBLE and View.GONE. Only the selected style shows the adjust
         // overlay.
         this.adjustView.setVisibility(item.isSelected() ? 0 : 8);
         GlideRequests requests = GlideApp.with(context);
         // Styles that still have to be downloaded are loaded from Firebase Storage
         if (item.isNeedDownload()) {
            // The style's path is treated as a storage URL here, so a path that is not a Firebase
            // Storage URL makes getReferenceFromUrl throw.
            model = FirebaseStorage.getInstance().getReferenceFromUrl(item.getPath());
            Intrinsics.checkExpressionValueIsNotNull(model, "FirebaseStorage.getInsta\u2026ferenceFromUrl(item.path)");
         } else {
            model = item.getThumb();
         }
         // override(200) asks Glide for a 200 by 200 pixel image, and centerCrop fills the
         // thumbnail by cropping any excess.
         requests.load(model).apply(((RequestOptions) new RequestOptions().override(200)).centerCrop()).into(this.thumbView);
      }
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      holder.bind(getContext(), (NoiseStyle) this.styles.get(position));
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View view = getInflater().inflate(R.layout.item_base, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      return new ViewHolder(view);
   }
}
