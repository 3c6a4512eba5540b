/*
 * Wraps Glide image loading and the Glide photo cache directory. The loadImage overloads all end
 * in one of two full methods: loadImage fits the image to the view, and loadImageOrigin requests
 * it at its original size. Overloads without a placeholder use the grey loading drawable. The two
 * cache methods list the cache directory through AppUtil's application context, so they need no
 * Context argument.
 */
package com.zenratra.gxmb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenratra.gxmb.R;

import java.io.File;

public class GlideUtil {

    private static Glide mGlide;
    private final static int mLoadingRes = R.drawable.loading_grey;

    public static void loadImage(Context context, String url, int defaultHolder, ImageView iv, RequestListener<String, GlideDrawable> cb) {
        LogHelper.logi(url);
        Glide.with(context).load(url).placeholder(defaultHolder).listener(cb).into(iv);
    }

    public static void loadImageOrigin(Context context, String url, int defaultHolder, ImageView iv, RequestListener<String, GlideDrawable> cb) {
        LogHelper.logi(url);
        Glide.with(context).load(url).placeholder(defaultHolder).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(cb).into(iv);
    }

    public static void loadImage(Context context, String url, int defaultHolder, ImageView iv) {
        loadImage(context, url, defaultHolder, iv, null);
    }

    public static void loadImage(Context context, String url, ImageView iv) {
        loadImage(context, url, mLoadingRes, iv, null);
    }

    /**
     * Unlike the other overloads, this one routes to loadImageOrigin, so the image is requested at
     * original size instead of being fitted to iv.
     */
    public static void loadImage(Context context, String url, ImageView iv, RequestListener<String, GlideDrawable> cb) {
        loadImageOrigin(context, url, mLoadingRes, iv, cb);
    }

    private static File getCacheFile(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Sums only the top-level entries of the cache directory; listFiles returns null when the
     * directory is missing or unreadable, and the result is then 0.
     */
    public static int getCacheSize() {
        File cacheFile = getCacheFile(AppUtil.getContext());
        int size = 0;
        File[] files = cacheFile.listFiles();
        if (files == null) {
            return size;
        }
        for (File item : files) {
            size += item.length();
        }
        return size;
    }

    /**
     * The size is counted before each delete, whether or not that delete succeeds: files of 100
     * and 250 bytes give 350.
     */
    public static int clearCache() {
        File cacheFile = getCacheFile(AppUtil.getContext());
        int size = 0;
        File[] files = cacheFile.listFiles();
        if (files == null) {
            return size;
        }
        for (File item : files) {
            size += item.length();
            item.delete();
        }
        return size;
    }


}
