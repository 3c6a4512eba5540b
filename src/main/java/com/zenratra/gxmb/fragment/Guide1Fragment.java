/*
 * Selects guide set 1 for the shared GuideBaseFragment grid and takes its page name from
 * resources.
 */
package com.zenratra.gxmb.fragment;

import com.zenratra.gxmb.R;

public class Guide1Fragment extends GuideBaseFragment {
    @Override
    protected int getResId() {
        return 1;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_guide_1);
    }
}
