/*
 * Shows a guide set in a two-column, vertical staggered RecyclerView backed by GuideAdapter, with
 * 3dp spacing around the cells. Subclasses pick the set by overriding getResId, whose value goes
 * to the adapter's constructor. The adapter's data listener is attached with empty callbacks, and
 * onStop forwards the fragment's stop to the adapter.
 */
package com.zenratra.gxmb.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.adapter.GuideAdapter;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;

public class GuideBaseFragment extends BaseFragment {
    @Bind(R.id.list)
    RecyclerView mList;

    protected GuideAdapter mAdapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_experience_pic;
    }

    @Override
    public void initView(View view) {
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the layout does not fill column gaps by itself. Calling
        // invalidateSpanAssignments whenever scrolling goes idle makes it reassign the spans and
        // lay the cells out again.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        mList.setLayoutManager(layoutManager);
        // 3dp is converted to pixels for the current screen density.
        int spacingInPixels = UiHelper.Dp2Px(getActivity(), 3);
        SpacesItemDecoration decoration = new SpacesItemDecoration(spacingInPixels);
        mList.addItemDecoration(decoration);
        mAdapter = new GuideAdapter(getActivity(), getResId());
        mAdapter.setDataStateListener(new RefreshUtil.DataStateListener() {
            @Override
            public void onRefreshComplete() {
            }

            @Override
            public void onLoadComplete() {
            }
        });
        mList.setAdapter(mAdapter);
    }

    /**
     * The default set id is 1; Guide1Fragment, Guide2Fragment and Guide3Fragment return 1, 2 and
     * 3.
     */
    protected int getResId() {
        return 1;
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {


            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // The first two items (top row of the two columns) get no top margin
            if (parent.getChildAdapterPosition(view) > 1) {
                // For example, position 2 starts the second row and so gets a top margin of space
                // pixels.
                outRect.top = space;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mAdapter is only assigned in initView, so this relies on initView having run before the
        // fragment stops.
        mAdapter.onStop();
    }
}
