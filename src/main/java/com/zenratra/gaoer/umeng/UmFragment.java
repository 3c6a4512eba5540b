/*
 * Base fragment that reports its page to MobclickAgent: onResume starts and onPause ends a page
 * named by getUmName, and a subclass that keeps the empty default name reports nothing.
 */
package com.zenratra.gaoer.umeng;

import android.support.v4.app.Fragment;

/**
 * 大部分程序都只有一个activity 其余的都是fragment，所以两个都要统计，此类是fragment统计基类
 */
public class UmFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        String name = getUmName();
        if (!"".equals(name)) {
            UmUtils.onPageStart(name);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String name = getUmName();
        if (!"".equals(name)) {
            UmUtils.onPageEnd(name);
        }
    }

    protected String getUmName() {
        return "";
    }
}
