// Stand-in for Glide's BaseRequestOptions: the size and centre-crop options shared by RequestOptions and RequestBuilder.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    protected int overrideWidth = -1;
    protected int overrideHeight = -1;
    protected boolean centerCrop;

    public T override(int size) {
        return override(size, size);
    }

    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return self();
    }

    public T centerCrop() {
        centerCrop = true;
        return self();
    }

    // No disk or memory cache here: every request decodes the model again.
    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        return self();
    }

    public T skipMemoryCache(boolean skip) {
        return self();
    }

    public T apply(BaseRequestOptions<?> options) {
        if (options.overrideWidth > 0) {
            overrideWidth = options.overrideWidth;
            overrideHeight = options.overrideHeight;
        }
        centerCrop |= options.centerCrop;
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
