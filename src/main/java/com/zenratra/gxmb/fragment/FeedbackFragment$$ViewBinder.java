/*
 * Attaches FeedbackFragment's list, input and send fields to views found by id in the given
 * source, and clears them again on unbind. Each view is looked up with findRequiredView, so a
 * layout missing one of these ids fails when binding rather than later.
 */
package com.zenratra.gxmb.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.input, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields is what lets FeedbackFragment's sync callback detect an unbound view
    // through its mList null check.
    target.mList = null;
    target.mInput = null;
    target.mSend = null;
  }
}
