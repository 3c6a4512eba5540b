/*
 * Shows a paged list of items, each with a cover image, title, digest and post time, in a
 * ListView-style AdapterView, with the pages fetched from ExEvService. The constructor sends the
 * first request. After that, getView asks RefreshUtil whether the row being drawn calls for the
 * next page, so scrolling drives further loading. Each request runs on a new thread and its reply
 * is handled on the main thread, where rows are appended to mData, the page counter advances and
 * RefreshUtil hears that the refresh or load-more completed or failed. onRefresh empties the list
 * and starts again from the first page.
 */
package com.zenratra.gxmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.ExEvModel;
import com.zenratra.gxmb.net.ExEvService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.TimeUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 新闻展览的Adapter，用来显示新闻展览的列表
 */
public class ExEvAdapter extends GxmbBaseAdapter {
    /**
     * Used to inflate row layouts and to load cover images.
     */
    protected Context mContext;
    ExEvService mService;
    /**
     * Rows in display order. Each successful reply adds one page, and the rows are emptied by
     * onRefresh and again when a first page arrives.
     */
    List<ExEvModel.ResultEntity> mData;
    /**
     * Paging state that getData, onRefresh and getView share: the page counter, the expected row
     * count, the end-of-data flag and the listener that hears completions.
     */
    RefreshUtil mRefreshUtil;

    public ExEvAdapter(Context context) {
        mContext = context;
        mService = NetUtil.getInstance().create(ExEvService.class);
        mData = new ArrayList<>();
        mRefreshUtil = new RefreshUtil();
        getData();
    }

    public void setDataStateListener(RefreshUtil.DataStateListener dataStateListener) {
        mRefreshUtil.setDataStateListener(dataStateListener);
    }

    /**
     * 获取ListView的显示数据
     */
    private void getData() {
        // Raised by a full page before the request goes out, so the count includes the rows now
        // being waited for.
        mRefreshUtil.mExpectCnt += RefreshUtil.PAGE_COUNT;
        // subscribeOn moves the network call off the UI thread, and observeOn brings both
        // callbacks back to the main thread, where mData and notifyDataSetChanged may safely be
        // touched.
        Subscription subscription = mService.getExEvList(mRefreshUtil.getOffset(), RefreshUtil.PAGE_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExEvModel>() {
                    @Override
                    public void call(ExEvModel exEvModel) {
                        if (exEvModel.getCode() == 200) {
                            // A reply for page 0 replaces every row held instead of appending to
                            // them.
                            if (mRefreshUtil.mCurPage == 0) {
                                mData.clear();
                            }
                            // A page shorter than PAGE_COUNT marks the end of the list. For
                            // example, with PAGE_COUNT at 10, a reply of 7 rows sets mNoData.
                            if (exEvModel.getResult().size() < RefreshUtil.PAGE_COUNT) {
                                mRefreshUtil.mNoData = true;
                            }
                            mData.addAll(exEvModel.getResult());
                            notifyDataSetChanged();
                            mRefreshUtil.mCurPage++;
                            // The counter has just been incremented, so 1 means this reply was the
                            // first page and ended a refresh; any later page ended a load-more.
                            if (mRefreshUtil.mCurPage == 1) {
                                mRefreshUtil.onRefreshComplete();
                            } else {
                                mRefreshUtil.onLoadComplete();
                            }
                        } else {
                            UiHelper.toastShort(R.string.error_on_data);
                            mRefreshUtil.onPageFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        UiHelper.toastShort(R.string.error_on_data);
                        mRefreshUtil.onPageFailed();
                    }
                });
        // Held in the inherited composite subscription along with the adapter's other requests.
        mCompositeSubscription.add(subscription);
    }

    public void onRefresh() {
        mRefreshUtil.onRefresh();
        // The rows are cleared and the view notified before fetching, so the list shows empty
        // until the first page comes back.
        mData.clear();
        notifyDataSetChanged();
        getData();
    }

    public boolean hasNoData() {
        // True once a reply brought fewer rows than PAGE_COUNT.
        return mRefreshUtil.mNoData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's id comes from the server entity, not from its position.
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化ListView或者其他AdapterView，使得每次滚回来的时候不必重新加载
        if (convertView == null) {
            // A new row view is inflated only when no recycled view is passed in.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_front_page, parent, false);
        }
        ExEvModel.ResultEntity item = mData.get(position);
        ImageView image = ViewHolderUtil.getView(convertView, R.id.image);
        TextView title = ViewHolderUtil.getView(convertView, R.id.title);
        TextView digest = ViewHolderUtil.getView(convertView, R.id.digest);
        TextView time = ViewHolderUtil.getView(convertView, R.id.time);

        String url = item.getCover_middle_url();
        String name = item.getTitle();
        String digestString = item.getDigest();

        GlideUtil.loadImage(mContext, url, image);
        title.setText(name);
        digest.setText(digestString);
        time.setText(TimeUtil.getPostTime(item.getCreate_time()));

        // Drawing this position may trigger the next page, which is how scrolling produces
        // load-more.
        if (mRefreshUtil.isNeedGetData(getCount(), position)) {
            getData();
        }
        return convertView;
    }
}
