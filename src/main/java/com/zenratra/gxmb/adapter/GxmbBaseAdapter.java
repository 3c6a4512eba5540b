/*
 * Adapter base that creates a CompositeSubscription for subclasses to collect Rx subscriptions in,
 * all unsubscribed together by onStop.
 */
package com.zenratra.gxmb.adapter;

import android.widget.BaseAdapter;

import rx.subscriptions.CompositeSubscription;

public abstract class GxmbBaseAdapter extends BaseAdapter {

    protected CompositeSubscription mCompositeSubscription;

    public GxmbBaseAdapter() {
        mCompositeSubscription = new CompositeSubscription();
    }

    public void onStop() {
        mCompositeSubscription.unsubscribe();
    }
}
