/*
 * Stand-in for the Umeng share SDK's Sina Weibo callback activity, which no registry serves.
 * No Weibo app answers this stand-in, so there is nothing to receive: it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
