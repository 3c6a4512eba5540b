/*
 * Paged list of venues loaded from HallService, PAGE_COUNT rows per request. mCurPage is the only
 * paging state. It sets the request offset, decides whether the adapter is cleared, and is
 * advanced by each successful page. Refresh resets it to 0, load-more fetches the next page, and
 * tapping a row opens a venue intent built from that row's id.
 */
package com.zenratra.gxmb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenratra.gxmb.adapter.HallAdapter;
import com.zenratra.gxmb.model.HallModel;
import com.zenratra.gxmb.net.HallService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.LogHelper;
import com.markmao.pulltorefresh.widget.XListView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HallListFragment extends ListFragment {
    private HallAdapter mAdapter;
    private HallService mService;
    /**
     * Rows per request. A reply with fewer rows than this is treated as the last page.
     */
    private static final int PAGE_COUNT = 20;
    private int mCurPage;

    @Override
    public void initView(View view) {
        mList.setTimeKey(getUmName());
        mAdapter = new HallAdapter(getActivity());
        mList.setAdapter(mAdapter);
        mService = NetUtil.getInstance().create(HallService.class);
        // The first load starts with mCurPage at 0, so its reply replaces any rows already there.
        getData();
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the success handler clear old rows; loading more is
                // switched back on, as a short last page switched it off.
                mCurPage = 0;
                mList.setAutoLoadEnable(true);
                mList.setPullLoadEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogHelper.logi("venue id:"+id);
                // Position 0 is never opened. Other rows pass their adapter id, narrowed to int,
                // as the venue id.
                if(position!=0) {
                    Intent mbIntent = AppUtil.createGxmbIntent(AppUtil.VENUE, (int) id);
                    // A null intent from createGxmbIntent is ignored.
                    if(mbIntent !=null) {
                        startActivity(mbIntent);
                    }
                }
            }
        });
    }

    private void getData() {
        // The offset is mCurPage * PAGE_COUNT: page 0 asks for rows 0–19, and page 2 asks for rows
        // 40–59.
        Subscription subscribe = mService.getHallList(mCurPage * PAGE_COUNT, PAGE_COUNT).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HallModel>() {
                    @Override
                    public void call(HallModel data) {
                        if (mCurPage == 0) {
                            mAdapter.clearData();
                        }
                        mAdapter.addData(data);
                        mCurPage++;
                        // A short page, for example 7 rows, ends paging until the next refresh
                        // re-enables it.
                        if (data.getResult().size() < PAGE_COUNT) {
                            mList.setAutoLoadEnable(false);
                            mList.setPullLoadEnable(false);
                        }
                        mList.stopRefresh();
                        mList.stopLoadMore();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure mCurPage stays as it was, so the next load-more asks for the
                        // same offset again.
                        throwable.printStackTrace();
                        mList.stopRefresh();
                        mList.stopLoadMore();
                    }
                });
        mCompositeSubscription.add(subscribe);
    }


    @Override
    protected String getUmName() {
        // A fixed string, also used as the list's time key in initView.
        return "生态馆列表页";
    }
}
