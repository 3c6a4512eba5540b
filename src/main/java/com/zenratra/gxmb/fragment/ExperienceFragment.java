package com.zenratra.gxmb.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.zenratra.gxmb.R;

/**
 * Experience tab: three radio tabs, each swapping pictures, videos or 3D models into
 * item_container.
 */
public class ExperienceFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.rg_experience)
    RadioGroup mRgExperience;

    @Override
    public void initView(View view) {
        mRgExperience.setOnCheckedChangeListener(this);
        // Checking rb_0 after the listener is set fires onCheckedChanged, so the pictures show on
        // open.
        mRgExperience.check(R.id.rb_0);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_experience;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment frag = null;
        switch (checkedId) {
            case R.id.rb_0:
                frag = new ExperiencePicFragment();
                break;
            case R.id.rb_1:
                frag = new ExperienceVideoFragment();
                break;
            case R.id.rb_2:
                frag = new Experience3dFragment();
                break;
            default:
                break;
        }
        if (frag != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.item_container, frag);
            ft.commit();
        }
    }
}
