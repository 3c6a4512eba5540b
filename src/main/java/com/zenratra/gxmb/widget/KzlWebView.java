package com.zenratra.gxmb.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.UiHelper;

import java.net.URISyntaxException;

/**
 * 显示详情 HTML 的 WebView：页面里的 kzl:// 链接打开应用内的页面（同 WebViewFragment），其它链接在本 View 中打开
 */
public class KzlWebView extends WebView {

    public KzlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load a non-kzl URL itself; for kzl links true
                // is always returned, even when parsing fails.
                if (!"kzl".equals(Uri.parse(url).getScheme())) {
                    return false;
                }
                try {
                    Intent intent = Intent.parseUri(url, 0);
                    // Clearing component and selector leaves the intent to resolve by action and
                    // data only, so the link cannot pick a specific activity class.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.putExtra("index", -1);
                    // With no matching activity, only a debuggable build shows a toast.
                    if (AppUtil.canHandleIntent(intent)) {
                        getContext().startActivity(intent);
                    } else {
                        UiHelper.toastDebug("未实现的接口");
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    LogHelper.logi("uri url error!");
                }
                return true;
            }
        });
    }
}
