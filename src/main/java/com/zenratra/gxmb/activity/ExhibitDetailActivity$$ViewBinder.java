/*
 * Fills the view fields of an ExhibitDetailActivity from a view source. bind looks up each id,
 * casts the view to the field's type and assigns it; unbind sets the same eight fields back to
 * null. The activity's view fields are only usable after bind has run on its layout.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.widget.HorizontalListView;
import com.zenratra.gxmb.widget.LinearListView;

public class ExhibitDetailActivity$$ViewBinder<T extends ExhibitDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field. The quoted string names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.detail_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.detail_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.detail, "field 'mDetail'");
    view = finder.findRequiredView(source, R.id.favorite, "field 'mFavorite'");
    target.mFavorite = finder.castView(view, R.id.favorite, "field 'mFavorite'");
    view = finder.findRequiredView(source, R.id.audio_layer, "field 'mAudioLayer'");
    // The two layer fields are declared as plain View, so they are assigned without a cast; the
    // same holds for mModelLayer below.
    target.mAudioLayer = view;
    view = finder.findRequiredView(source, R.id.layer_3d, "field 'mModelLayer'");
    target.mModelLayer = view;
    view = finder.findRequiredView(source, R.id.audio_list, "field 'mAudioList'");
    target.mAudioList = finder.castView(view, R.id.audio_list, "field 'mAudioList'");
    view = finder.findRequiredView(source, R.id.model_list, "field 'mModelList'");
    target.mModelList = finder.castView(view, R.id.model_list, "field 'mModelList'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity stops holding these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mTvTitle = null;
    target.mDetail = null;
    target.mFavorite = null;
    target.mAudioLayer = null;
    target.mModelLayer = null;
    target.mAudioList = null;
    target.mModelList = null;
  }
}
