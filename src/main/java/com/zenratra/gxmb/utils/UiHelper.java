/*
 * Collects UI helpers. The toasts and the context-free Dp2Px use AppUtil's Application, so
 * AppUtil.setContext must have run first.
 */
package com.zenratra.gxmb.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.TypedValue;
import android.widget.Toast;

/**
 * 界面相关：Toast、尺寸换算、状态栏/屏幕/ActionBar 尺寸
 */
public class UiHelper {

    public static void toastShort(int resId) {
        Toast.makeText(AppUtil.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void toastShort(String text) {
        Toast.makeText(AppUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 只在可调试的版本中显示
     */
    public static void toastDebug(int resId) {
        if (isDebuggable()) {
            toastShort(resId);
        }
    }

    public static void toastDebug(String text) {
        if (isDebuggable()) {
            toastShort(text);
        }
    }

    private static boolean isDebuggable() {
        // Reads the debuggable bit of the app flags; without that bit the debug toasts show
        // nothing.
        return (AppUtil.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 is
        // 5.0, giving 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int Dp2Px(float dp) {
        return Dp2Px(AppUtil.getContext(), dp);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, and 0 is then returned as
        // the height.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        // resolveAttribute is false when the theme lacks actionBarSize, giving 0; otherwise the
        // stored dimension converts to pixels for this display.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
