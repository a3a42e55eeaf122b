// Stand-in for Glide's RequestManager: starts Drawable or Bitmap requests.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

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
}
