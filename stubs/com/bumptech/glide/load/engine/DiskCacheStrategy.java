// Stand-in for Glide's DiskCacheStrategy: nothing is cached, so the choice changes nothing.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
