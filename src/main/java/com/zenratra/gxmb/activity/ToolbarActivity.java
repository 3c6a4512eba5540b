/*
 * Base for screens with a toolbar fragment: initView looks up the fragment, makes its left icon
 * call onTerminate, and only then calls the subclass's initViews, so subclasses can already use
 * mToolbar there.
 */
package com.zenratra.gxmb.activity;

import android.view.View;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.fragment.ToolbarFragment;
import com.zenratra.gxmb.utils.ShareUtil;

public abstract class ToolbarActivity extends BaseActivity {
    ToolbarFragment mToolbar;

    @Override
    public void initView() {
        mToolbar = (ToolbarFragment) getSupportFragmentManager().findFragmentById(R.id.toolbar);
        mToolbar.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTerminate();
            }
        });
        initViews();
    }

    protected abstract void initViews();

    @Override
    protected void onStop() {
        super.onStop();
        // ShareUtil.clearWindow runs every time the screen stops, after the base class handling.
        ShareUtil.clearWindow();
    }
}
