// Stand-in for Glide's RequestOptions (override, centerCrop).
package com.bumptech.glide.request;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
}
