/*
 * Binds the five views that MainActivity marks with @Bind to its fields. Each view is found by id
 * in the given source and cast to the field's type, and all of them are cleared again on unbind.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.widget.SlidingMenu;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so an
    // absent view stops binding there rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.favorite, "field 'mFavorite'");
    target.mFavorite = finder.castView(view, R.id.favorite, "field 'mFavorite'");
    view = finder.findRequiredView(source, R.id.language, "field 'mLanguage'");
    target.mLanguage = finder.castView(view, R.id.language, "field 'mLanguage'");
    view = finder.findRequiredView(source, R.id.rg_front, "field 'mRgFront'");
    target.mRgFront = finder.castView(view, R.id.rg_front, "field 'mRgFront'");
    view = finder.findRequiredView(source, R.id.content_mask, "field 'mContentMask'");
    // No cast is needed because mContentMask is declared as a plain View.
    target.mContentMask = view;
    view = finder.findRequiredView(source, R.id.sliding_menu, "field 'mSlidingMenu'");
    target.mSlidingMenu = finder.castView(view, R.id.sliding_menu, "field 'mSlidingMenu'");
  }

  @Override public void unbind(T target) {
    // Nulling every bound field drops the references to the views, so bind must run again before
    // the fields are used.
    target.mFavorite = null;
    target.mLanguage = null;
    target.mRgFront = null;
    target.mContentMask = null;
    target.mSlidingMenu = null;
  }
}
