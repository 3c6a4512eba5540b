/*
 * Binds the four ArticleActivity views from their layout ids onto its fields in bind and clears
 * them in unbind. Each lookup is required, so a missing id fails with the quoted field name in the
 * message.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.widget.KzlWebView;

public class ArticleActivity$$ViewBinder<T extends com.zenratra.gxmb.activity.ArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView locates the view and castView checks it against the field's type, in order:
    // title, post time, view count, then the web view.
    view = finder.findRequiredView(source, R.id.article_title, "field 'mArticleTitle'");
    target.mArticleTitle = finder.castView(view, R.id.article_title, "field 'mArticleTitle'");
    view = finder.findRequiredView(source, R.id.post_time, "field 'mPostTime'");
    target.mPostTime = finder.castView(view, R.id.post_time, "field 'mPostTime'");
    view = finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'");
    target.mViewCount = finder.castView(view, R.id.view_count, "field 'mViewCount'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.detail, "field 'mDetail'");
  }

  @Override public void unbind(T target) {
    target.mArticleTitle = null;
    target.mPostTime = null;
    target.mViewCount = null;
    target.mDetail = null;
  }
}
