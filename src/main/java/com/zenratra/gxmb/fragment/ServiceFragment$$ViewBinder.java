package com.zenratra.gxmb.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenratra.gxmb.R;

/**
 * Sets one debouncing click listener on each service entry, all calling onClick(View).
 */
public class ServiceFragment$$ViewBinder<T extends com.zenratra.gxmb.fragment.ServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    int[] ids = {R.id.service_about, R.id.service_hall, R.id.service_ex_ev, R.id.service_consult,
        R.id.service_feedback, R.id.service_invite};
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    for (int id : ids) {
      View view = finder.findRequiredView(source, id, "method 'onClick'");
      view.setOnClickListener(listener);
    }
  }

  @Override public void unbind(T target) {
    // No fields to clear. The click listeners stay on the entries.
  }
}
