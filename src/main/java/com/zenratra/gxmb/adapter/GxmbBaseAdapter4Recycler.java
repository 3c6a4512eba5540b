/*
 * RecyclerView adapter base, generic in its view holder, holding a package-visible
 * CompositeSubscription whose Rx subscriptions are all unsubscribed together when onStop is
 * called.
 */
package com.zenratra.gxmb.adapter;

import android.support.v7.widget.RecyclerView;

import rx.subscriptions.CompositeSubscription;

public abstract class GxmbBaseAdapter4Recycler<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    CompositeSubscription mCompositeSubscription;

    public GxmbBaseAdapter4Recycler() {
        mCompositeSubscription = new CompositeSubscription();
    }

    public void onStop() {
        mCompositeSubscription.unsubscribe();
    }
}
