/*
 * RecyclerView adapter base that rejects a null context, keeps it, and builds one LayoutInflater
 * from it. Subclasses reach both through the getters when they create and bind holders. The VH
 * bound ties every holder to BaseHolder.
 */
package judi.com.kottlinbase.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseAdapter<VH extends BaseHolder> extends RecyclerView.Adapter<VH>  {
        private final Context context;
        private final LayoutInflater inflater;

        public BaseAdapter(Context context) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
            // The inflater is built once per adapter, so subclasses reuse it for every row they
            // inflate.
            LayoutInflater inflater = LayoutInflater.from(context);
            Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(context)");
            this.inflater = inflater;
        }

        public final Context getContext() {
            return this.context;
        }


        public final LayoutInflater getInflater() {
            return this.inflater;
        }

}
