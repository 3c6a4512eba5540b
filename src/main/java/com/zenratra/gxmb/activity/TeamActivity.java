/*
 * Shows the team screen, whose back icon calls onTerminate and whose anchor view is given the
 * status bar's height on KitKat and later.
 */
package com.zenratra.gxmb.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.utils.UiHelper;

public class TeamActivity extends BaseActivity {

    @Override
    public void initView() {
        findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTerminate();
            }
        });

        View anchor = findViewById(R.id.anchor);

        // Below KitKat the anchor keeps the height from its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 重新设置状态栏高度
            ViewGroup.LayoutParams params = anchor.getLayoutParams();
            params.height = UiHelper.getStatusBarHeight(this);
            anchor.setLayoutParams(params);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_team;
    }
}
