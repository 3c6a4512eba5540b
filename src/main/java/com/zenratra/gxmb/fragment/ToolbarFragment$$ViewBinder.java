/*
 * Connects ToolbarFragment's four view fields to its inflated layout. bind looks up each id as a
 * required view, and unbind nulls the same fields. BaseFragment triggers both through ButterKnife:
 * bind in onCreateView before initView, and unbind in onDestroyView.
 */
package com.zenratra.gxmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;

/**
 * Binds the anchor, both icons and the title, all of them required. unbind drops them.
 */
public class ToolbarFragment$$ViewBinder<T extends com.zenratra.gxmb.fragment.ToolbarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.anchor, "field 'mAnchor'");
    // mAnchor is declared as a plain View, so no cast is needed.
    target.mAnchor = view;
    view = finder.findRequiredView(source, R.id.left_icon, "field 'mLeftIcon'");
    // castView converts the view to the field's declared type. The id and description let a type
    // mismatch be reported against this field.
    target.mLeftIcon = finder.castView(view, R.id.left_icon, "field 'mLeftIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.right_icon, "field 'mRightIcon'");
    target.mRightIcon = finder.castView(view, R.id.right_icon, "field 'mRightIcon'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the destroyed view hierarchy be released while the fragment instance
    // lives on.
    target.mAnchor = null;
    target.mLeftIcon = null;
    target.mTitle = null;
    target.mRightIcon = null;
  }
}
