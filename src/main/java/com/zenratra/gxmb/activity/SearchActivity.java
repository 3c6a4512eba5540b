/*
 * Drives a live search screen: each edit that leaves text in the query box hides the banner and
 * starts a new search through onSearch, which cancels the previous request and calls getData.
 * getData asks the search service for the keyword on a new thread. On the main thread it gathers
 * the non-empty result categories into a list of groups numbered from zero, which the
 * sticky-header expandable list shows. Clearing the box cancels the running request and brings the
 * banner back. Tapping a header toggles that group in the adapter, and tapping an item opens a
 * screen chosen by its category and id.
 */
package com.zenratra.gxmb.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.adapter.StickyExListViewAdapter;
import com.zenratra.gxmb.model.SearchModel;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.net.SearchServer;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SearchActivity extends BaseActivity {

    /**
     * Built in initView and used by getData for every request.
     */
    SearchServer mServer;
    StickyExListViewAdapter mStickyAdapter;
    /**
     * Supplies the offset and the current page that getData and its result handler read.
     */
    RefreshUtil mRefreshUtil;

    @Bind(R.id.edit_query)
    EditText mEditQuery;
    @Bind(R.id.banner)
    ImageView mBanner;
    @Bind(R.id.anchor)
    View mAnchor;
    @Bind(R.id.left_icon)
    View mBack;
    @Bind(R.id.expandable_list)
    ExpandableStickyListHeadersListView mStickyList;
    @Bind(R.id.progress_bar)
    View mProgressBar;

    @Override
    public void initView() {
        // The service, refresh helper and adapter are created first because the listeners
        // registered below and getData all rely on them.
        mRefreshUtil = new RefreshUtil();
        mServer = NetUtil.getInstance().create(SearchServer.class);
        mStickyAdapter = new StickyExListViewAdapter(this);
        mStickyList.setAdapter(mStickyAdapter);
        // A header's id is its group's position (see setGroupId below).
        mStickyList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                mStickyAdapter.onGroupClick((int) headerId);
            }
        });
        mStickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View rootView, int position, long id) {
                // The flat list position is mapped to its group index, and that group's category
                // string picks the target screen; getItem still takes the flat position.
                int realPosition = mStickyAdapter.getAdjustGroupPosition(position);
                String type = mStickyAdapter.getModel(realPosition);
                SearchModel.ResultEntity.ListEntity item = (SearchModel.ResultEntity.ListEntity) mStickyAdapter.getItem(position);
                int pk = item.getId();
                Intent intent;
                // Events and exhibitions both open the exhibition screen, while any category
                // string not listed is passed to createGxmbIntent unchanged.
                switch (type){
                    case "event": case "exhibition":
                        intent = AppUtil.createGxmbIntent(AppUtil.EXHIBITION, pk);
                        break;
                    case "exhibit":
                        intent = AppUtil.createGxmbIntent(AppUtil.EXHIBIT, pk);
                        break;
                    case "sub_venue":
                        intent = AppUtil.createGxmbIntent(AppUtil.VENUE, pk);
                        break;
                    case "article":
                        intent = AppUtil.createGxmbIntent(AppUtil.COLUMN, pk);
                        break;
                    default:
                        intent = AppUtil.createGxmbIntent(type, pk);
                        break;
                }
                // When createGxmbIntent returns null, the tap does nothing.
                if(intent != null){
                    startActivity(intent);
                }
            }
        });
        int bar = AppUtil.getCorrectObject(R.mipmap.search_bar, R.mipmap.search_bar_en);
        mBanner.setImageResource(bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 重新设置状态栏高度
            ViewGroup.LayoutParams params = mAnchor.getLayoutParams();
            params.height = UiHelper.getStatusBarHeight(this);
            mAnchor.setLayoutParams(params);
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard's search action is consumed, by showing a toast; returning
                // false for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiHelper.toastShort("search" + mEditQuery.getText());
                    result = true;
                }
                return result;
            }
        });
        mEditQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框内容非空，搜索隐藏上方的图片，删除内容则显示
                if(s.length() != 0){
                    mBanner.setVisibility(View.GONE);
                    // A search starts on every keystroke that leaves text, and onSearch cancels
                    // the one still running, so only the latest query's reply reaches the list.
                    onSearch(s.toString());
                } else {
                    // A search still running for the cleared text is dropped.
                    if (mSearchSubscribe != null) {
                        mSearchSubscribe.unsubscribe();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mBanner.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the list's space in the layout.
                    mStickyList.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Query of the latest search; getData reads it instead of taking a parameter.
     */
    private String mKeyword;

    protected void onSearch(String query){
        // Unsubscribing first means a late reply for an older query is dropped and cannot
        // overwrite the list for the newer one.
        if(mSearchSubscribe != null && !mSearchSubscribe.isUnsubscribed()){
            mSearchSubscribe.unsubscribe();
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mRefreshUtil.onRefresh();
        mKeyword = query;
        getData();
    }

    /**
     * Latest search request; each getData call replaces it, and onSearch and the text watcher
     * cancel it.
     */
    private Subscription mSearchSubscribe;

    private void getData() {
        // The request runs on a new thread, and its result and error callbacks run on the main
        // thread, where they touch the views; doSearch gets the keyword, the helper's offset and
        // RefreshUtil.PAGE_COUNT as page size.
        mSearchSubscribe = mServer.doSearch(mKeyword, mRefreshUtil.getOffset(), RefreshUtil.PAGE_COUNT)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<SearchModel>() {
                    @Override
                    public void call(SearchModel searchModel) {
                        SearchModel.ResultEntity result = searchModel.getResult();
                        SearchModel.ResultEntity.CommonEntity events = result.getEvents();
                        SearchModel.ResultEntity.CommonEntity exhibitions = result.getExhibitions();
                        SearchModel.ResultEntity.CommonEntity exhibits = result.getExhibits();
                        SearchModel.ResultEntity.CommonEntity articles = result.getArticles();
                        SearchModel.ResultEntity.CommonEntity venues = result.getVenues();
                        List<SearchModel.ResultEntity.CommonEntity> data = new ArrayList<>();
                        // Only non-null categories with data become groups, in the fixed order
                        // articles, events, exhibitions, exhibits, venues, numbered consecutively
                        // from 0; if only events and venues have data, events gets 0 and venues 1.
                        int groupId = 0;
                        // 文章
                        if(articles != null && articles.hasData()){
                            articles.setGroupId(groupId);
                            data.add(articles);
                            ++groupId;
                        }

                        // 精彩活动
                        if(events != null && events.hasData()){
                            events.setGroupId(groupId);
                            data.add(events);
                            ++groupId;
                        }
                        // 精彩展览
                        if(exhibitions != null && exhibitions.hasData()){
                            exhibitions.setGroupId(groupId);
                            data.add(exhibitions);
                            ++groupId;
                        }
                        // 精彩展品
                        if(exhibits != null && exhibits.hasData()){
                            exhibits.setGroupId(groupId);
                            data.add(exhibits);
                            ++groupId;
                        }
                        // 展览空间
                        if(venues != null && venues.hasData()){
                            // groupId is not incremented here because no group follows venues.
                            venues.setGroupId(groupId);
                            data.add(venues);
                        }
                        // An empty reply while mCurPage is not 0 leaves the list as it was; only
                        // on page 0 is it hidden.
                        if(data.size() > 0){
                            mStickyAdapter.refreshData(data);
                            mStickyList.setVisibility(View.VISIBLE);
                        } else {
                            // 第一次搜索没结果则显示为空
                            if(mRefreshUtil.mCurPage == 0){
                                mStickyList.setVisibility(View.INVISIBLE);
                            }
                        }
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list keeps its previous contents; only a toast is shown
                        // and the progress bar is hidden.
                        throwable.printStackTrace();
                        UiHelper.toastShort(R.string.error_on_search);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
        // Also registered with the inherited mCompositeSubscription, besides being kept in
        // mSearchSubscribe.
        mCompositeSubscription.add(mSearchSubscribe);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_search);
    }
}
