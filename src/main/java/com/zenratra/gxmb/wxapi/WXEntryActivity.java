/*
 * Declares a WeChat callback activity whose behavior comes entirely from WXCallbackActivity.
 */
package com.zenratra.gxmb.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
