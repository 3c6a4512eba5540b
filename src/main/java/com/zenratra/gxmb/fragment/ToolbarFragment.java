package com.zenratra.gxmb.fragment;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.utils.UiHelper;

/**
 * The toolbar of every ToolbarActivity layout (R.id.toolbar): a status-bar anchor above a bar with
 * a left icon, a title and a right icon.
 */
public class ToolbarFragment extends BaseFragment {
    @Bind(R.id.anchor)
    View mAnchor;
    @Bind(R.id.left_icon)
    ImageView mLeftIcon;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.right_icon)
    ImageView mRightIcon;

    @Override
    public int getLayout() {
        return R.layout.fragment_toolbar;
    }

    @Override
    public void initView(View view) {
        // From API 19 the status bar is translucent (BaseActivity), so the anchor takes its height
        // and the bar sits below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setAnchorHeight(UiHelper.getStatusBarHeight(getActivity()));
        }
    }

    public void setTitleRes(int resId) {
        mTitle.setText(resId);
    }

    public void setTitleString(String title) {
        mTitle.setText(title);
    }

    public void setLeftIconNormalResource(int resId) {
        mLeftIcon.setImageResource(resId);
    }

    public void setRightIconNormalResource(int resId) {
        mRightIcon.setImageResource(resId);
    }

    public void setLeftIconClickListener(View.OnClickListener listener) {
        mLeftIcon.setOnClickListener(listener);
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
    }

    public void setRightIconVisibility(int visibility) {
        mRightIcon.setVisibility(visibility);
    }

    /**
     * 0 lets the page reach the top of the screen, under the status bar.
     */
    public void setAnchorHeight(int height) {
        ViewGroup.LayoutParams params = mAnchor.getLayoutParams();
        params.height = height;
        mAnchor.setLayoutParams(params);
    }

    /**
     * The anchor is the status-bar background. INVISIBLE hides it but keeps its height, so a
     * background of the activity shows through.
     */
    public void setStatusBgVisibility(int visibility) {
        mAnchor.setVisibility(visibility);
    }
}
