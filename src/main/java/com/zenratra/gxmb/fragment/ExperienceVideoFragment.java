/*
 * Supplies the experience base fragment with resource id 3 and a page name read from string
 * resources.
 */
package com.zenratra.gxmb.fragment;

import com.zenratra.gxmb.R;

public class ExperienceVideoFragment extends ExperienceBaseFragment {
    @Override
    protected String getUmName() {
        return getString(R.string.um_tab_experience_video);
    }

    @Override
    protected int getResId() {
        return 3;
    }


}
