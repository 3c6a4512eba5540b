/*
 * Connects EcologyDetailActivity's annotated fields to views looked up by id in the given source,
 * and sends clicks on the navigation view to gotoMuseum. bind casts header, introduce and
 * news_list to the field types and stores news_layer and video_layer as plain Views; each
 * description string names the field or method a missing view belongs to. unbind clears all five
 * fields.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenratra.gxmb.R;

public class EcologyDetailActivity$$ViewBinder<T extends EcologyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.introduce, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.introduce, "field 'mDetail'");
    view = finder.findRequiredView(source, R.id.news_layer, "field 'mNewsLayer'");
    target.mNewsLayer = view;
    view = finder.findRequiredView(source, R.id.video_layer, "field 'mVideoLayer'");
    target.mVideoLayer = view;
    view = finder.findRequiredView(source, R.id.news_list, "field 'mNewsList'");
    target.mNewsList = finder.castView(view, R.id.news_list, "field 'mNewsList'");
    view = finder.findRequiredView(source, R.id.navigation, "method 'gotoMuseum'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens the navigation
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoMuseum();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mHeader = null;
    target.mDetail = null;
    target.mNewsLayer = null;
    target.mVideoLayer = null;
    target.mNewsList = null;
  }
}
