/*
 * Selects guide set 3 for the shared GuideBaseFragment grid and takes its page name from
 * resources.
 */
package com.zenratra.gxmb.fragment;

import com.zenratra.gxmb.R;

public class Guide3Fragment extends GuideBaseFragment {
    @Override
    protected int getResId() {
        return 3;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_guide_3);
    }
}
