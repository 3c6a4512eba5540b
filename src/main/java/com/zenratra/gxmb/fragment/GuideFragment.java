/*
 * Guide screen whose radio group switches between three guide pages. Each check creates a new
 * child fragment and places it in R.id.item_container.
 */
package com.zenratra.gxmb.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.zenratra.gxmb.R;

public class GuideFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.rg_guide)
    RadioGroup mRgGuide;

    @Override
    public void initView(View view) {
        mRgGuide.setOnCheckedChangeListener(this);
        // The group is checked after the listener is set, so onCheckedChanged fires and the first
        // guide page loads at once.
        mRgGuide.check(R.id.rb_0);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_guide;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment frag = null;
        switch (checkedId) {
            case R.id.rb_0:
                frag = new Guide1Fragment();
                break;
            case R.id.rb_1:
                frag = new Guide2Fragment();
                break;
            case R.id.rb_2:
                frag = new Guide3Fragment();
                break;
            default:
                break;
        }
        // An id outside the three buttons leaves frag null and the container unchanged; replace
        // removes whatever page was showing.
        if (frag != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.item_container, frag);
            ft.commit();
        }
    }
}
