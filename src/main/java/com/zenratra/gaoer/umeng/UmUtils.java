/*
 * Static wrappers over MobclickAgent and FeedbackAgent that the activity and fragment base classes
 * call on each lifecycle change. onActivityResume and onActivityPause report the session and also
 * open and close a page of the same name. onResume and onPause report only the session, for
 * screens whose fragments report pages through onPageStart and onPageEnd. hasFragment picks
 * between these modes each time an activity is created.
 */
package com.zenratra.gaoer.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.Map;

public class UmUtils {
    public static void init(Context context) {
        UmUtils.setDebugMode(false);
    }

    public static void onActivityResume(Context context, String name) {
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(name);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onActivityPause(Context context, String name) {
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(name);
    }

    public static void onPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    public static void onPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void setDebugMode(boolean flag) {
        MobclickAgent.setDebugMode(flag);
    }

    public static void onEvent(Context context, String info) {
        MobclickAgent.onEvent(context, info);
    }

    public static void onEvent(Context context, String info, String tag) {
        MobclickAgent.onEvent(context, info, tag);
    }

    public static void onEvent(Context context, String info, Map<String, String> map) {
        MobclickAgent.onEvent(context, info, map);
    }

    /**
     * The flag is inverted: true means fragments time the pages, so the SDK's automatic
     * per-activity duration tracking is turned off.
     */
    public static void hasFragment(boolean flag) {
        MobclickAgent.openActivityDurationTrack(!flag);
    }

    public static void goToFeedbackPage(Context context) {
        FeedbackAgent agent = new FeedbackAgent(context);
        agent.startFeedbackActivity();
    }

    public static void initFeedback(Context context) {
        FeedbackAgent agent = new FeedbackAgent(context);
        agent.sync();
    }

}
