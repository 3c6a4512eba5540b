/*
 * Shows the service consultation page from activity_feedback under a toolbar with a back icon and
 * no visible right icon. initViews sets the toolbar's anchor height to 0 and gives the status bar
 * a masked background drawable.
 */
package com.zenratra.gxmb.activity;

import android.view.View;

import com.zenratra.gxmb.R;

public class FeedbackActivity extends ToolbarActivity {

    @Override
    protected void initViews() {
        mToolbar.setTitleRes(R.string.service_consultative);
        mToolbar.setRightIconVisibility(View.INVISIBLE);
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_back);

        mToolbar.setAnchorHeight(0);
        setStatusBarBg(getResources().getDrawable(R.drawable.status_bg_masked));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_consultative);
    }
}
