package com.zenratra.gxmb.utils;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 应用级工具：全局 Context、应用信息、接口地址、模块名与应用内链接
 */
public class AppUtil {
    /**
     * 接口地址，由系统属性 gxmb.api.host 指定（不以 / 结尾），默认本机
     */
    public static final String API_HOST = System.getProperty("gxmb.api.host", "http://127.0.0.1:8089");
    /**
     * 分享出去的链接
     */
    public static final String SHARE_TARGET_URL = API_HOST + "/customer/gxmb/share";

    // 模块名，用于收藏和应用内链接 kzl://<model>/<id>
    public static final String EXHIBIT = "exhibit";
    public static final String EXHIBITION = "exhibition";
    public static final String EVENT = "event";
    public static final String VENUE = "venue";
    public static final String COLUMN = "column";
    public static final String MODEL_VIDEO = "video";
    public static final String MODEL_PIC = "pic";
    /**
     * MODEL_PIC is public but createGxmbIntent returns null for it, while the private MODEL_3D
     * still gets a link.
     */
    private static final String MODEL_3D = "model3d";

    private static final String SCHEME = "kzl";

    private static Application mContext;

    public static void setContext(Application context) {
        mContext = context;
    }

    public static Application getContext() {
        return mContext;
    }

    /**
     * @return 本应用的 PackageInfo，取不到时为 null
     */
    public static PackageInfo getAppInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设备标识 (ANDROID_ID)
     */
    public static String getDeviceInfo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @param code true 返回 versionCode，false 返回 versionName
     */
    public static String getAppVersion(boolean code) {
        PackageInfo pi = getAppInfo();
        if (pi == null) {
            // The fallbacks spare callers a null: with no package info the code is "0" and the
            // name is "0.0".
            return code ? "0" : "0.0";
        }
        return code ? String.valueOf(pi.versionCode) : pi.versionName;
    }

    /**
     * 接口请求的 User-Agent
     */
    public static String getUserAgent() {
        // Example: version name 1.2 on Android 9 with model X gives "gxmb/1.2 (Android 9; X)".
        return "gxmb/" + getAppVersion(false) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * 用户在 SwitchLanguageActivity 选择的语言（Locale 字符串，如 zh_CN、zh_TW、en），未选时为简体中文
     */
    public static String getAppLanguage() {
        String language = SharePreUtil.StartUtil.getLanguage();
        if (language == null) {
            language = Locale.SIMPLIFIED_CHINESE.toString();
        }
        return language;
    }

    /**
     * 按当前语言取值：英文取 en，其余取 zh
     */
    public static <T> T getCorrectObject(T zh, T en) {
        // Only the exact string "en" selects en; en_US, zh_TW and the default zh_CN all select zh.
        return Locale.ENGLISH.toString().equals(getAppLanguage()) ? en : zh;
    }

    public static String getCachePath() {
        return mContext.getCacheDir().getAbsolutePath();
    }

    /**
     * 读 int extra "id"，没有则取链接路径里的数字 (kzl://exhibit/12)，都没有为 -1
     */
    public static int getIdFromIntent(Intent intent) {
        int id = -1;
        if (intent == null) return id;
        // The extra wins over the link; since -1 also means missing, an extra of -1 falls through
        // to the path.
        id = intent.getIntExtra("id", -1);
        if (id == -1 && intent.getData() != null) {
            String path = intent.getData().getPath();
            if (path != null && path.length() > 1) {
                try {
                    id = Integer.parseInt(path.substring(1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    /**
     * 应用内链接 kzl://<model>/<id>
     *
     * @return 没有页面显示该模块时为 null
     */
    public static Intent createGxmbIntent(String model, int id) {
        if (model == null) return null;
        switch (model) {
            case EXHIBIT:
            case EXHIBITION:
            case EVENT:
            case VENUE:
            case COLUMN:
            case MODEL_VIDEO:
            case MODEL_3D:
                return new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "://" + model + "/" + id));
            default:
                return null;
        }
    }

    /**
     * 是否有 Activity 能打开该 Intent
     */
    public static boolean canHandleIntent(Intent intent) {
        // resolveActivity gives null when no activity matches; testing first avoids the
        // ActivityNotFoundException that startActivity would throw.
        return intent.resolveActivity(mContext.getPackageManager()) != null;
    }

    /**
     * 复制到剪贴板
     */
    public static void clipText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A failed lookup by name means the package is not installed; flag 0 asks for no extra
            // details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 魅族 Flyme
     */
    public static class Flyme {
        /**
         * 是否有 SmartBar (Flyme 的 Build.hasSmartBar())
         */
        public static boolean hasSmartBar() {
            try {
                // Reflection lets this run where Build has no hasSmartBar: the lookup throws
                // NoSuchMethodException there and the catch returns false.
                Method method = Build.class.getMethod("hasSmartBar");
                return (Boolean) method.invoke(null);
            } catch (Exception e) {
                return false;
            }
        }
    }
}
