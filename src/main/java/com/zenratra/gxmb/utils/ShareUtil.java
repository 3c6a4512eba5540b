/*
 * Shows a bottom popup of share buttons that send one piece of content to WeChat friends, WeChat
 * Moments, Sina Weibo or QZone through the UMeng social SDK. initShareConfig registers the key
 * pairs for these platforms with PlatformConfig. showShareWindow wraps the content in a
 * ShareAction, asks createShareWindow to inflate the popup and wire its buttons, then shows it at
 * the bottom of the anchor's window. The popup is held in one static field, so only one share
 * window is tracked at a time and each new one dismisses the previous one.
 */
package com.zenratra.gxmb.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenratra.gxmb.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtil {
    public static final String WECHAT_APPID  = "YOUR_WECHAT_APPID";
    public static final String WECHAT_SECRET = "YOUR_WECHAT_SECRET";

    public static final String SINA_APPID  = "YOUR_SINA_APPID";
    public static final String SINA_SECRET = "YOUR_SINA_SECRET";

    public static final String QZONE_APPID  = "YOUR_QZONE_APPID";
    public static final String QZONE_SECRET = "YOUR_QZONE_SECRET";

    /**
     * Registers the WeChat, Sina Weibo and QZone key pairs with the SDK's PlatformConfig, which
     * the ShareAction platforms chosen later rely on.
     */
    public static void initShareConfig() {
        PlatformConfig.setWeixin(WECHAT_APPID, WECHAT_SECRET);
        PlatformConfig.setSinaWeibo(SINA_APPID, SINA_SECRET);
        PlatformConfig.setQQZone(QZONE_APPID, QZONE_SECRET);
    }

    /**
     * The currently tracked share popup, or null; it is static so that clearWindow can close it
     * without a reference from the caller.
     */
    private static PopupWindow mShareWindow;

    public static void clearWindow() {
        if (mShareWindow != null) {
            mShareWindow.dismiss();
            mShareWindow = null;
        }
    }

    /**
     * popupWindow 4 one click share
     */
    public static void showShareWindow(final Activity mContext, ShareContent content, View anchor) {
        Config.ShareLocation = false;
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setTitle("11");
        dialog.setMessage("222");
        final ShareAction shareAction = new ShareAction(mContext);
        shareAction.setShareContent(content);
        // Dismisses any earlier popup before the field is overwritten, so an old window is not
        // left on screen with nothing pointing at it.
        clearWindow();
        mShareWindow = createShareWindow(mContext, shareAction);
        // On devices with the Flyme smart bar, the layout's bottom anchor view is given the action
        // bar's height, so the buttons sit above that bar.
        if (AppUtil.Flyme.hasSmartBar()) {
            View bottomView = mShareWindow.getContentView().findViewById(R.id.anchor);
            ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
            layoutParams.height = UiHelper.getActionBarHeight(mContext);
            bottomView.setLayoutParams(layoutParams);
        }
        // Shown at the bottom of the window that holds the anchor view, with no offset.
        mShareWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private static PopupWindow createShareWindow(final Activity mContext, final ShareAction shareAction) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating against the decor view with attachToRoot false gives the layout its parent's
        // layout params without adding it to the window; the PopupWindow then holds the view.
        View view = inflater.inflate(R.layout.one_key_share_layer, (ViewGroup) mContext.getWindow().getDecorView(), false);
        View weixin = view.findViewById(R.id.one_btn_weixin_friends);
        View wx_circle = view.findViewById(R.id.one_btn_wx_circle);
        View weibo = view.findViewById(R.id.one_btn_weibo);
        View qzone = view.findViewById(R.id.one_btn_qzone);

        View bg = view.findViewById(R.id.dismiss_share);

        // Full screen width with height fitted to the buttons.
        final PopupWindow win = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touchable lets a touch outside the popup
        // dismiss it.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setOutsideTouchable(true);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a tap on an already closed window do nothing.
                if (win.isShowing())
                    win.dismiss();
            }
        });

        win.setAnimationStyle(R.style.umeng_socialize_dialog_anim_fade);

        // One listener reports success, error or cancel for whichever platform was chosen, each as
        // a short toast; errors also print their stack trace.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                UiHelper.toastShort(R.string.share_success);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                UiHelper.toastShort(R.string.share_error);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                UiHelper.toastShort(R.string.share_cancel);
            }
        };
        shareAction.setCallback(umShareListener);

        // All four buttons share this listener. It maps the clicked view id to a platform, starts
        // the share on the same ShareAction and closes the popup. Ids that are not listed fall
        // through and do nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.one_btn_weixin_friends:
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                        win.dismiss();
                        break;
                    case R.id.one_btn_weibo:
                        shareAction.setPlatform(SHARE_MEDIA.SINA).share();
                        win.dismiss();
                        break;
                    case R.id.one_btn_wx_circle:
                        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                        win.dismiss();
                        break;
                    case R.id.one_btn_qzone:
                        shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                        win.dismiss();
                        break;
                }
            }
        };
        weixin.setOnClickListener(onClickListener);
        weibo.setOnClickListener(onClickListener);
        wx_circle.setOnClickListener(onClickListener);
        qzone.setOnClickListener(onClickListener);

        return win;
    }
}
