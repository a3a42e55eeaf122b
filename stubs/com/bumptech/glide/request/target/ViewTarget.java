// Stand-in for Glide's ViewTarget: what into(view) returns.
package com.bumptech.glide.request.target;

import android.view.View;

public class ViewTarget<T extends View, Z> {
    private final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }
}
