package com.zenratra.gxmb.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;

/**
 * Binds R.id.rg_experience to mRgExperience. Binding fails if it is absent, and unbind drops it.
 */
public class ExperienceFragment$$ViewBinder<T extends com.zenratra.gxmb.fragment.ExperienceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_experience, "field 'mRgExperience'");
    target.mRgExperience = finder.castView(view, R.id.rg_experience, "field 'mRgExperience'");
  }

  @Override public void unbind(T target) {
    target.mRgExperience = null;
  }
}
