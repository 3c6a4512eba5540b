package com.zenratra.gaoer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenratra.gaoer.umeng.UmUtils;

/**
 * Activity基类，处理友盟统计
 * Activity使用：
 * 需要继承此类
 * 需要Activity的getUmName 可以自动统计Activity的访问时长
 *
 * Fragment使用：
 * 需要继承 此类
 * 需要重写  hasFragment() 继承自Fragment则返回true，继承自Activity则返回false
 * 需要重写 getUmName()
 */
@SuppressWarnings("unused")
public class UmActivity extends AppCompatActivity {
    boolean mHasFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity-level duration tracking is switched off when hasFragment() is true: the
        // fragments report the pages. The flag is sent to the SDK once per onCreate.
        mHasFragment = hasFragment();
        UmUtils.hasFragment(mHasFragment);
    }


    /**
     * Returning an empty name turns off resume and pause reporting for an activity without
     * fragments.
     */
    protected String getUmName() {
        return "";
    }

    /**
     * fragment继承时需要返回true，否则会导致 友盟统计时长计算错误
     * @return false
     */
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = getUmName();
        if (mHasFragment || !"".equals(name)) {
            if (mHasFragment) {
                UmUtils.onResume(this);
            } else {
                UmUtils.onActivityResume(this, name);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        String name = getUmName();
        if (mHasFragment || !"".equals(name)) {
            if (mHasFragment) {
                UmUtils.onPause(this);
            } else {
                UmUtils.onActivityPause(this, getUmName());
            }
        }
    }


}
