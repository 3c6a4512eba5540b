/*
 * Binds the three views ListFragment needs: the XListView, the empty-state container and its hint
 * text. bind looks each one up by id and fails if any is missing; the string names the field in
 * the error. unbind sets all three back to null.
 */
package com.zenratra.gxmb.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;
import com.markmao.pulltorefresh.widget.XListView;

public class ListFragment$$ViewBinder<T extends com.zenratra.gxmb.fragment.ListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The empty view is kept as a plain View, so it needs no cast.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_hint, "field 'mEmptyHint'");
    target.mEmptyHint = finder.castView(view, R.id.empty_hint, "field 'mEmptyHint'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mEmptyView = null;
    target.mEmptyHint = null;
  }
}
