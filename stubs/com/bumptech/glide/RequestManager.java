// Stand-in for Glide's RequestManager: starts Drawable or Bitmap requests, clears a view's request.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public class RequestManager {
    private final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, Bitmap.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, Drawable.class).load(model);
    }

    // Loads here run at once in into(), so no request is left pending on a view.
    public void clear(View view) {
    }
}
