/*
 * Supplies the experience base fragment with resource id 4 and a page name read from string
 * resources.
 */
package com.zenratra.gxmb.fragment;

import com.zenratra.gxmb.R;

public class Experience3dFragment extends ExperienceBaseFragment {
    @Override
    protected int getResId() {
        return 4;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_tab_experience_3d);
    }
}
