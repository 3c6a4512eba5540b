/*
 * On bind, looks up the RadioGroup with id R.id.rg_guide and assigns it to GuideFragment.mRgGuide;
 * the lookup fails if the layout lacks that view. On unbind, clears the field again.
 */
package com.zenratra.gxmb.fragment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;

public class GuideFragment$$ViewBinder<T extends com.zenratra.gxmb.fragment.GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_guide, "field 'mRgGuide'");
    target.mRgGuide = finder.castView(view, R.id.rg_guide, "field 'mRgGuide'");
  }

  @Override public void unbind(T target) {
    target.mRgGuide = null;
  }
}
