/*
 * Binds the close button, title, seek bar and play button of AudioPlayerActivity by layout id in
 * bind and nulls the same four fields in unbind. Each view is required, and castView checks it
 * against the field's declared type, so a missing or mismatched view fails with the quoted field
 * name.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;

public class AudioPlayerActivity$$ViewBinder<T extends com.zenratra.gxmb.activity.AudioPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.audio_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.audio_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekbar'");
    target.mSeekbar = finder.castView(view, R.id.seekbar, "field 'mSeekbar'");
    view = finder.findRequiredView(source, R.id.play, "field 'mPlay'");
    target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
  }

  @Override public void unbind(T target) {
    target.mClose = null;
    target.mTitle = null;
    target.mSeekbar = null;
    target.mPlay = null;
  }
}
