/*
 * Home tab: a header carousel of slide data sits above a paged list of exhibitions, both fetched
 * through FrontPageService with RxJava and collected in mCompositeSubscription. initView builds
 * the list, header and listeners, then starts both fetches; pull-to-refresh reruns both, and
 * load-more fetches only the next exhibition page. Paging state lives in mRefreshUtil: its
 * getOffset() drives each request, and its mCurPage counter is checked and advanced by each
 * successful page. Tapping a row turns that row's item into an intent and starts it when an
 * activity can take it.
 */
package com.zenratra.gxmb.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.adapter.HomeAdapter;
import com.zenratra.gxmb.model.ExhibitionListModel;
import com.zenratra.gxmb.model.SlideModel;
import com.zenratra.gxmb.net.FrontPageService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.widget.FrontPageListHeader;
import com.markmao.pulltorefresh.widget.XListView;

import java.net.URISyntaxException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FrontPageFragment extends ListFragment {
    private FrontPageListHeader mHeaderView;
    HomeAdapter mAdapter;
    RefreshUtil mRefreshUtil;

    FrontPageService mFpService;

    @Override
    public void initView(View view) {
        // Created before any fetch, since getExhibitionList reads its offset and page counter.
        mRefreshUtil = new RefreshUtil();
        mFpService = NetUtil.getInstance().create(FrontPageService.class);
        mAdapter = new HomeAdapter(getActivity());
        // The list's refresh-time key is the same page name that getUmName returns.
        mList.setTimeKey(getUmName());
        mList.setAutoLoadEnable(true);
        mList.setPullLoadEnable(true);
        mList.setPullRefreshEnable(true);
        mHeaderView = new FrontPageListHeader(getActivity());
        // The float literal matters: 4.0f / 3 is about 1.333, while the integer division 4 / 3
        // would give 1.
        mHeaderView.setResize(FrontPageListHeader.RECOMPUTE_HEIGHT, 4.0f / 3);
        // FOCUS_AFTER_DESCENDANTS lets focusable children, such as views inside the header, take
        // focus before the list itself.
        mList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // AbsListView.LayoutParams is the type a ListView expects on its header views; another
        // LayoutParams type can fail with a ClassCastException at layout.
        ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(lp);

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        mList.addHeaderView(mHeaderView);
        mList.setAdapter(mAdapter);
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Refresh reloads the slides, updates mRefreshUtil's paging state and re-enables
                // loading more, which a short last page turned off. The exhibition fetch comes
                // last so that it reads the offset after that update.
                getSlideData();
                mRefreshUtil.onRefresh();
                mList.setAutoLoadEnable(true);
                mList.setPullLoadEnable(true);
                getExhibitionList();

            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page at mRefreshUtil's current offset; mCurPage is only
                // advanced in the success handler.
                getExhibitionList();

            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's toString() is parsed as an intent URI. Component and selector are
                // cleared so the target comes only from action and data. The URI grant flags are
                // stripped, so no URI permission is passed on. Header and footer rows have no item.
                Object item = parent.getItemAtPosition(position);
                if (item == null) return;
                String s = item.toString();
                try {
                    Intent mbIntent = Intent.parseUri(s, 0);
                    if (mbIntent != null) {
                        mbIntent.setComponent(null);
                        mbIntent.setSelector(null);
                        mbIntent.setFlags(mbIntent.getFlags()
                                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    }
                    // Both a null parse result and an intent rejected by AppUtil.canHandleIntent
                    // end in a debug toast. Calling startActivity with an intent that no activity
                    // handles would throw ActivityNotFoundException.
                    if(mbIntent ==null||!AppUtil.canHandleIntent(mbIntent)) {
                        UiHelper.toastDebug("未实现的接口");

                    }else {
                        startActivity(mbIntent);
                    }
                } catch (URISyntaxException e) {
                    // A malformed URI string is only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
        // Initial load: the slides and the first exhibition page are requested at the same time,
        // each on its own new thread.
        getSlideData();
        getExhibitionList();
    }

    private void getSlideData() {
        // The work runs on a new thread and the result arrives on the main thread, where the
        // header can be touched. The order of subscribeOn and observeOn here makes no difference.
        // Errors are only logged, so the header keeps its previous slides.
        Subscription subscribe = mFpService.getSlideData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<SlideModel>() {
                    @Override
                    public void call(SlideModel slideModel) {
                        mHeaderView.refreshData(slideModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mCompositeSubscription.add(subscribe);
    }

    private void getExhibitionList() {
        // Requests RefreshUtil.PAGE_COUNT rows, starting at mRefreshUtil.getOffset().
        Subscription subscribe = mFpService.getExhibitionList(mRefreshUtil.getOffset(), RefreshUtil.PAGE_COUNT)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExhibitionListModel>() {
                    @Override
                    public void call(ExhibitionListModel data) {
                        // Page 0 means a fresh load, so the old rows are dropped before the new
                        // ones are appended.
                        if (mRefreshUtil.mCurPage == 0) {
                            mAdapter.clearData();
                        }
                        mAdapter.addData(data);
                        mAdapter.notifyDataSetChanged();
                        mRefreshUtil.mCurPage++;
                        mList.stopLoadMore();
                        // A page shorter than PAGE_COUNT is taken as the last one. Automatic and
                        // pull loading stay off until a refresh turns them back on. For example,
                        // if PAGE_COUNT were 20, a reply of 12 rows would end paging.
                        if (data.getResult().size() < RefreshUtil.PAGE_COUNT) {
                            mList.setAutoLoadEnable(false);
                            mList.setPullLoadEnable(false);
                        }
                        mList.stopRefresh();
                        mList.stopLoadMore();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On failure mCurPage is not advanced, but both spinners are still stopped
                        // so the list does not stay stuck in a loading state.
                        mList.stopRefresh();
                        mList.stopLoadMore();

                    }
                });
        mCompositeSubscription.add(subscribe);
    }


    @Override
    protected String getUmName() {
        // The page name comes from a string resource; initView also uses it as the list's time
        // key.
        return getString(R.string.um_tab_index);
    }

}
