/*
 * Connects the list and the scanning image of GuideBeaconActivity's layout to its fields, looking
 * each one up as a required view and casting it to the field's type. unbind sets both fields back
 * to null.
 */
package com.zenratra.gxmb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenratra.gxmb.R;

public class GuideBeaconActivity$$ViewBinder<T extends GuideBeaconActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list, "field 'mList'");
		target.mList = finder.castView(view, R.id.list, "field 'mList'");
		view = finder.findRequiredView(source, R.id.scanning, "field 'mScan'");
		target.mScan = finder.castView(view, R.id.scanning, "field 'mScan'");
	}

	@Override
	public void unbind(T target) {
		target.mList = null;
		target.mScan = null;
	}
}
