/*
 * Binds the view with id R.id.list in an ExperienceBaseFragment layout to its mList field; binding
 * fails when that view is missing, and unbind clears the field.
 */
package com.zenratra.gxmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;

public class ExperienceBaseFragment$$ViewBinder<T extends com.zenratra.gxmb.fragment.ExperienceBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  /**
   * Nulling mList lets the fragment drop its list view once its views are released.
   */
  @Override public void unbind(T target) {
    target.mList = null;
  }
}
