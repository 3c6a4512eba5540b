/*
 * Shows a pull-to-refresh list backed by ExEvAdapter, which fetches its own data and reports back
 * through DataStateListener. The fragment only stops the refresh and load indicators and toggles
 * the empty view. Load-more starts off, and because the list header sits at position 0, taps shift
 * the index by one before opening the event through AppUtil.createGxmbIntent.
 */
package com.zenratra.gxmb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.adapter.ExEvAdapter;
import com.zenratra.gxmb.model.ExEvModel;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.markmao.pulltorefresh.widget.XListView;

public class ExEvFragment extends ListFragment {
    ExEvAdapter mAdapter;


    @Override
    public void initView(View view) {
        super.initView(view);
        mEmptyHint.setText(R.string.no_data);
        // Turns off the list's automatic empty view; mEmptyView is shown or hidden by hand in
        // onRefreshComplete from the adapter count.
        mList.setEmptyView(null);
        mAdapter = new ExEvAdapter(getActivity());
        mAdapter.setDataStateListener(new RefreshUtil.DataStateListener() {
            @Override
            public void onRefreshComplete() {
                mList.stopRefresh();
                if (mAdapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadComplete() {
                mList.stopLoadMore();
                // Once the adapter has nothing more to give, paging is switched off so the footer
                // stops asking for loads.
                if (mAdapter.hasNoData()) {
                    UiHelper.toastDebug(R.string.no_more_data);
                    mList.setPullLoadEnable(false);
                }
            }
        });
        mList.setTimeKey(getUmName());
        mList.setAdapter(mAdapter);
        // Since onLoadMore below is empty, only pull-to-refresh fetches data on this page.
        mList.setPullLoadEnable(false);
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mAdapter.onRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position == 0) {
                    return;
                }
                // Subtracts one to skip the header, so list position 3 reads adapter item 2.
                ExEvModel.ResultEntity item = (ExEvModel.ResultEntity) mAdapter.getItem(position - 1);
                int eventId = item.getId();
                Intent intent= AppUtil.createGxmbIntent(AppUtil.EVENT,eventId);
                // createGxmbIntent may return null, and then the tap does nothing.
                if (intent!=null){
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdapter.onStop();
    }

    @Override
    protected String getUmName() {
        // A fixed literal rather than a string resource; it also serves as the list's time key
        // above.
        return "展览活动页";
    }
}
