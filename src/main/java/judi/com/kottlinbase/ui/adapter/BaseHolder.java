/*
 * ViewHolder root required by BaseAdapter's type bound; the constructor also rejects a null item
 * view.
 */
package judi.com.kottlinbase.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }
}
