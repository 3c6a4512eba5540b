package com.zenratra.gxmb.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 用于新浪微博回调接收
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
