/*
 * Hosts a WebView inside a fragment. initView finds the views, configures the WebView through
 * initWebView, loads the "url" argument, and then registers any extra JavaScript object queued by
 * addJsInterface. The WebViewClient handles every navigation itself: kzl, mailto and tel links go
 * to activities, and everything else is loaded back into the same WebView, with the progress bar
 * shown and hidden around each load. mUrl is the shared record of the current address; navigation
 * and errors update it, and it is saved across state changes. Page JavaScript can call doShare on
 * the built-in "Android" object, and Java code can call page functions through runJsFunction.
 */
package com.zenratra.gxmb.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.NetworkUtil;
import com.zenratra.gxmb.utils.ShareUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;

public class WebViewFragment extends BaseFragment {

    /**
     * Null after onDestroy, so every method below that touches it must run between initView and
     * onDestroy.
     */
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected String mUrl;
    /**
     * Extra JavaScript bridge object and its page name, both set by addJsInterface. They are
     * registered only in initView, so a call made after initView never reaches the WebView.
     */
    protected Object mJsInterface;
    protected String mPrefix;
    /**
     * Value returned by getUmName; it stays empty unless the starting URL begins with "file".
     */
    protected String mUmTag;

    @Override
    @SuppressLint("javascriptInterface")
    public void initView(View v) {
        mUmTag = "";
        mWebView = (WebView) v.findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        initWebView();

        // Without arguments nothing is loaded here, and a caller must use loadUrl or setDataString
        // instead.
        if (getArguments() != null) {
            mUrl = getArguments().getString("url", "");
            if (mUrl != null && mUrl.startsWith("file")) {
                mUmTag = getString(R.string.um_page_invite_game);
            }
            mWebView.loadUrl(mUrl);
        }

        // Runs after loadUrl has been issued, and an object passed with a null prefix is never
        // added.
        if (mPrefix != null)
            mWebView.addJavascriptInterface(mJsInterface, mPrefix);
    }

    @Override
    public int getLayout() {
        return R.layout.webview_layout;
    }

    /**
     * Must run before any load, because it installs the settings, the "Android" bridge and both
     * clients that the first page relies on.
     */
    protected void initWebView() {
        WebSettings settings = mWebView.getSettings();

        // The setter is found by reflection. If the lookup or the call fails, the error is only
        // printed and the settings below still apply.
        try {
            //不允许file协议页面中的JS跨域访问
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = mWebView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null)
                    m.invoke(mWebView.getSettings(), false);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        settings.setSupportZoom(false); // 是否可以缩放，默认true
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setJavaScriptEnabled(true);    //设置允许JS
        // Exposes AndroidInterface to page scripts as window.Android, so a page can call
        // Android.doShare().
        mWebView.addJavascriptInterface(new AndroidInterface(), "Android");
        mWebView.setLongClickable(false);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);//以概览模式加载页面
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(AppUtil.getCachePath());
        String userAgent = settings.getUserAgentString();
        // Appends app and network tags to the stock agent, giving "<stock agent> gxmb/<version>
        // NetType/<type>", so every request the WebView sends carries them.
        userAgent += " gxmb/" + AppUtil.getAppVersion(false) + " NetType/" + NetworkUtil.getNetworkType();
        settings.setUserAgentString(userAgent);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.logi("url:" + url);
                Uri uri = Uri.parse(url);
                switch (uri.getScheme()) {
                    // A kzl link with a path is turned into an intent parsed from the whole URL; a
                    // link without a path is dropped silently.
                    case "kzl":
                        String path = uri.getPath();
                        if (path != null) {
                            LogHelper.logi(uri);
                            LogHelper.logi("host:" + uri.getHost());
                            LogHelper.logi("path:" + uri.getPath());
                            try {
                                Intent i = Intent.parseUri(url, 0);
                                // Clearing the component and the selector leaves only the action,
                                // data and extras to choose the target, so the link text cannot
                                // name a specific component.
                                i.setComponent(null);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    i.setSelector(null);
                                }
                                // Every intent started from a kzl link carries index -1.
                                i.putExtra("index", -1);
                                startActivity(i);
                            } catch (URISyntaxException | ActivityNotFoundException e) {
                                e.printStackTrace();
                                LogHelper.logi("uri url error!");
                            }
                        }
                        break;
                    case "mailto":
                        Intent intent1 = new Intent(Intent.ACTION_SENDTO);
                        intent1.setData(uri);
                        try {
                            startActivity(intent1); // 打开邮件
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "tel":
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.setData(uri);
                        try {
                            startActivity(intent2);//打开拨号界面
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Any other scheme, http and https included, is recorded in mUrl before
                    // loading, so the saved state points at the latest page.
                    default:
                        mUrl = url;
                        view.loadUrl(url);
                        break;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Blanks the page body so the failed content is not left on screen, then keeps the
                // failing address in mUrl and hides the progress bar.
                view.loadUrl("javascript:document.body.innerHTML=''");
                mUrl = failingUrl;
                UiHelper.toastShort(description);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // 询问用户是否允许该页面获取位置
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument, false, means the choice is not retained, so the
                        // origin's next request prompts again; any button other than OK denies
                        // access.
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                };
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.geolocation_prompt, origin))
                        .setPositiveButton(R.string.ok, answer)
                        .setNegativeButton(R.string.cancel, answer)
                        .show();
            }
        });
    }

    /**
     * Unlike navigation through the client, this does not update mUrl.
     */
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setDataString(String data) {
        // Renders the text as UTF-8 HTML with a null base URL and leaves mUrl unchanged.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * 添加接口
     * @param prefix 必及时调用，否则WebView创建的时候可能prefix为空
     */
    public void addJsInterface(Object obj, String prefix) {
        // Only stores the pair, because registration happens in initView.
        mJsInterface = obj;
        mPrefix = prefix;
    }

    public void refresh() {
        // Reloads whatever the WebView currently shows, which can differ from mUrl after loadUrl
        // or setDataString.
        mWebView.reload();
        LogHelper.logi("relaod:" + mUrl);
    }

    /**
     * 返回键处理
     * @return true 已处理，false 未处理
     */
    public boolean onBackPressed() {
        boolean flag = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            flag = true;
        }
        return flag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "url" key that initView reads from the arguments.
        outState.putString("url", mUrl);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Only updates the field; nothing here reloads the page from it.
            mUrl = savedInstanceState.getString("url");
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void runJsFunction(final String func, final String arg, final boolean isArgObject) {
        // Posted to the WebView's thread so callers on any thread, JavaScript bridge callbacks
        // included, can use it.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // With isArgObject the argument is inserted as written, so func f and arg {a:1}
                // give javascript:eval(f)({a:1}); otherwise it is quoted, so arg abc gives
                // eval(f)('abc').
                if (isArgObject) {
                    mWebView.loadUrl("javascript:eval(" + func + ")(" + arg + ");"); //调用js函数
                } else {
                    mWebView.loadUrl("javascript:eval(" + func + ")('" + arg + "');"); //调用js函数
                }
            }
        });
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        // JavaScript is switched off in onPause and back on here, so page scripts run only while
        // the fragment is resumed.
        mWebView.getSettings().setJavaScriptEnabled(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        mWebView.onPause();
        mWebView.getSettings().setJavaScriptEnabled(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        // After this no method here may be called, because each one dereferences mWebView.
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected String getUmName() {
        return mUmTag;
    }

    /**
     * Its methods run on a WebView background thread when page JavaScript calls Android.doShare().
     */
    private class AndroidInterface {
        @JavascriptInterface
        public void doShare() {
            final ShareContent sc = new ShareContent();
            // Location and follow are cleared. The target URL set here is set again in onShare.
            sc.mLocation = null;
            sc.mFollow = null;
            sc.mTargetUrl = AppUtil.SHARE_TARGET_URL;
            sc.mTitle = getString(R.string.invite_page_title);
            sc.mText = getString(R.string.invite_page_content);
            onShare(sc);
        }
    }

    /**
     * Adds the share image and target URL, overwriting any the caller set, then opens the share
     * window on the WebView's thread, since doShare arrives off the main thread.
     */
    public void onShare(final ShareContent sc) {
        sc.mMedia = new UMImage(getActivity(), R.drawable.share_game_image);
        sc.mTargetUrl = AppUtil.SHARE_TARGET_URL;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ShareUtil.showShareWindow(getActivity(), sc, mWebView);
            }
        });
    }
}
