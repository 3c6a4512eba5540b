/*
 * Lays out experience pictures in a two-column vertical staggered grid with 3dp spacing between
 * items, and sets its own adapter from getAdapter. Whenever scrolling stops, the span assignments
 * are reset so the columns even out.
 */
package com.zenratra.gxmb.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.adapter.ExperienceAdapter;
import com.zenratra.gxmb.adapter.ExperiencePicAdapter;
import com.zenratra.gxmb.utils.UiHelper;

public class ExperiencePicFragment extends ExperienceBaseFragment {

    @Override
    public void initView(View view) {
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items on its own, so the idle listener
        // below does the rebalancing.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // re-balance the columns once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        mList.setLayoutManager(layoutManager);
        // Converts the 3dp gap to pixels for the screen density before it is handed to the item
        // decoration.
        int space = UiHelper.Dp2Px(getActivity(), 3.0F);
        SpacesItemDecoration decoration = new SpacesItemDecoration(space);
        mList.addItemDecoration(decoration);
        // The adapter is stored in the base class's mAdapter field as well as set on the list.
        mAdapter = getAdapter();
        mList.setAdapter(mAdapter);
    }

    @Override
    protected ExperienceAdapter getAdapter() {
        return new ExperiencePicAdapter(getActivity(), 1, 0);
    }

    @Override
    protected int getResId() {
        return 1;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_tab_experience_pic);
    }
}
