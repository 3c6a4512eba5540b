/*
 * Common base for the app's screens. onCreate applies the saved language, then beforeSetLayout
 * registers the activity with ActivitiesManager, creates the composite subscription and tints the
 * status bar. Next the layout from getLayout is set, views are bound and initView runs, so
 * initView can use bound views and mCompositeSubscription. onDestroy undoes the registration,
 * binding and subscriptions. A subclass overriding beforeSetLayout has to call super, or the
 * subscription is never created.
 */
package com.zenratra.gxmb.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zenratra.gaoer.activity.UmActivity;
import com.zenratra.gxmb.R;
import com.zenratra.gxmb.utils.ActivitiesManager;
import com.zenratra.gxmb.utils.SharePreUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.UMShareAPI;

import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

/**
 * 基类
 */
public abstract class BaseActivity extends UmActivity {
    /**
     * Created in beforeSetLayout and unsubscribed in onDestroy; subclasses add their request
     * subscriptions here so they stop with the activity.
     */
    protected CompositeSubscription mCompositeSubscription;

    /**
     * get layout
     * @return layout int
     */
    public abstract int getLayout();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //应用保存的语言设置
        String language = SharePreUtil.StartUtil.getLanguage();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();

        // With no saved language, simplified Chinese is used. Any value other than the traditional
        // Chinese or English locale strings also falls to simplified Chinese.
        if (language == null) {
            language = Locale.SIMPLIFIED_CHINESE.toString();
        }

        if (language.equals(Locale.TRADITIONAL_CHINESE.toString())) {
            config.locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals(Locale.ENGLISH.toString())) {
            config.locale = Locale.ENGLISH;
        } else {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }
        // updateConfiguration runs before setContentView so the layout and strings resolve in the
        // chosen locale.
        resources.updateConfiguration(config, dm);
        //init
        beforeSetLayout();
        setContentView(getLayout());
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 分享返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so share flows started from this activity receive
        // their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    protected void beforeSetLayout() {
        ActivitiesManager.getInstance().addActivity(this);
        mCompositeSubscription = new CompositeSubscription();
        // The translucent status bar and tint apply only from KitKat (API 19) on; older devices
        // keep the default bar. The tint comes from getStatusBarTintResource, which is transparent
        // unless overridden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(getStatusBarTintResource());
        }
    }

    /**
     * Same setup as beforeSetLayout, but with a colour value instead of a resource; each call
     * creates its own SystemBarTintManager.
     */
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);
        }
    }

    protected void setStatusBarBg(Drawable bg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintDrawable(bg);
        }
    }


    public int getStatusBarTintResource() {
        return android.R.color.transparent;
    }

    /**
     * 跳转新的Activity
     *
     * @param newPage 新Activity class
     */
    public void goLeft(Class newPage) {
        Intent intent = new Intent(this, newPage);
        startActivity(intent);
    }

    /**
     * fragment切换,不带动画
     *
     * @param container 容器
     * @param fragment  fragment
     */
    public void switchFragment(int container, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(container, fragment);
        // commit schedules the replacement asynchronously, so the new fragment is not yet attached
        // when this method returns.
        ft.commit();
    }

    /**
     * 退出页面
     */
    public void onTerminate() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitiesManager.getInstance().removeActivity(this);
        ButterKnife.unbind(this);
        mCompositeSubscription.unsubscribe();
    }
}
