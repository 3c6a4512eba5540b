/*
 * Connects the views of ExhibitionDetailActivity's layout to its fields and clears them again.
 * bind looks up each view by resource id as required and casts it to the type of the field it
 * fills. unbind sets every one of those seven fields back to null so the activity stops holding
 * the views.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.widget.KzlWebView;
import com.zenratra.gxmb.widget.LinearListView;

public class ExhibitionDetailActivity$$ViewBinder<T extends ExhibitionDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field description is the text ButterKnife uses in its error when the id is
		// missing from the layout or the view has the wrong type.
		view = finder.findRequiredView(source, R.id.image, "field 'mHeader'");
		target.mHeader = finder.castView(view, R.id.image, "field 'mHeader'");
		view = finder.findRequiredView(source, R.id.exhibition_title, "field 'mTvTitle'");
		target.mTvTitle = finder.castView(view, R.id.exhibition_title, "field 'mTvTitle'");
		view = finder.findRequiredView(source, R.id.post_time, "field 'mPostTime'");
		target.mPostTime = finder.castView(view, R.id.post_time, "field 'mPostTime'");
		view = finder.findRequiredView(source, R.id.view_count, "field 'mViewCount'");
		target.mViewCount = finder.castView(view, R.id.view_count, "field 'mViewCount'");
		view = finder.findRequiredView(source, R.id.detail, "field 'mDetail'");
		target.mDetail = finder.castView(view, R.id.detail, "field 'mDetail'");
		view = finder.findRequiredView(source, R.id.exhibit_list, "field 'mExhibitList'");
		target.mExhibitList = finder.castView(view, R.id.exhibit_list, "field 'mExhibitList'");
		// mExhibitLayer is declared as a plain View, so the found view is assigned directly
		// without a cast.
		view = finder.findRequiredView(source, R.id.exhibits, "field 'mExhibitLayer'");
		target.mExhibitLayer = view;
	}

	@Override
	public void unbind(T target) {
		target.mHeader = null;
		target.mTvTitle = null;
		target.mPostTime = null;
		target.mViewCount = null;
		target.mDetail = null;
		target.mExhibitList = null;
		target.mExhibitLayer = null;
	}
}
