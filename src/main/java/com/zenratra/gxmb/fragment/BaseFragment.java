/*
 * Base for the app's fragments. onCreateView inflates the subclass layout, binds its annotated
 * views, creates a fresh subscription container and only then calls initView, so subclasses can
 * use bound views and subscribe there. onDestroyView undoes the binding and unsubscribes
 * everything added since the view was created.
 */
package com.zenratra.gxmb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenratra.gaoer.umeng.UmFragment;

import rx.subscriptions.CompositeSubscription;

/**
 * 基类
 */
public abstract class BaseFragment extends UmFragment {
    /**
     * Created with the view and unsubscribed in onDestroyView. Subclasses add their Rx
     * subscriptions here.
     */
    protected CompositeSubscription mCompositeSubscription;

    /**
     * get layout
     * @return layout int
     */
    public abstract int getLayout();

    /**
     * Called once per view creation with the inflated root, after views are bound and the
     * subscription container exists.
     */
    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        // A new composite is made on each view creation because an unsubscribed composite would at
        // once unsubscribe anything added to it later.
        mCompositeSubscription = new CompositeSubscription();
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mCompositeSubscription.unsubscribe();
    }
}
