/*
 * Wires the views of the activity's layout into its fields. bind looks up each required id in the
 * source through the finder, casts it to the field's widget type and stores it on the target.
 * mBack, mControlBar and mTitleBar are plain views, so they are assigned without a cast. unbind
 * clears the same ten fields to null, so the target drops its view references.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;

public class ViewVideoActivity$$ViewBinder<T extends ViewVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error that is raised when the id is absent
        // from the source.
        view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.videoView, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.play, "field 'mPlay'");
        target.mPlay = finder.castView(view, R.id.play, "field 'mPlay'");
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = view;
        view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekBar'");
        target.mSeekBar = finder.castView(view, R.id.seekbar, "field 'mSeekBar'");
        view = finder.findRequiredView(source, R.id.control_bar, "field 'mControlBar'");
        target.mControlBar = view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = view;
        view = finder.findRequiredView(source, R.id.start_time, "field 'mStartTime'");
        target.mStartTime = finder.castView(view, R.id.start_time, "field 'mStartTime'");
        view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTime'");
        target.mEndTime = finder.castView(view, R.id.end_time, "field 'mEndTime'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.favorite, "field 'mFavorite'");
        target.mFavorite = finder.castView(view, R.id.favorite, "field 'mFavorite'");
    }

    /**
     * Nulls each field that bind set. The fields are package-private, which lets this class in the
     * same package write them directly.
     */
    @Override public void unbind(T target) {
        target.mVideoView = null;
        target.mPlay = null;
        target.mBack = null;
        target.mSeekBar = null;
        target.mControlBar = null;
        target.mTitleBar = null;
        target.mStartTime = null;
        target.mEndTime = null;
        target.mTitle = null;
        target.mFavorite = null;
    }
}
