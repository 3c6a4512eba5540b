/*
 * Stand-in for the Umeng share SDK's UMImage, which no registry serves: the picture of a share,
 * by URL or by drawable resource. ShareAction's plain text intent does not carry it.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;
    private final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }
}
