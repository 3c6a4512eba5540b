/*
 * Stand-in for the Umeng share SDK's PlatformConfig, which no registry serves. It only keeps the
 * keys each platform was given; there is no share or sign-in service behind them.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> sKeys = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        sKeys.put(SHARE_MEDIA.WEIXIN, new String[]{appId, secret});
    }

    public static void setSinaWeibo(String appKey, String secret) {
        sKeys.put(SHARE_MEDIA.SINA, new String[]{appKey, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        sKeys.put(SHARE_MEDIA.QZONE, new String[]{appId, appKey});
    }
}
