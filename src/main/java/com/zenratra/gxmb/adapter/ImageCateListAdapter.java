/*
 * Shows an endlessly loading list of image categories for one parent id, fetched over the network
 * with RxJava. The constructor requests the first page. getView asks mRefreshUtil, from the count
 * and the row just bound, whether another page is needed. onRefresh resets the paging state and
 * starts over. Each response is handled on the main thread, where it appends to mData, advances
 * mRefreshUtil.mCurPage and reports a finished refresh or load to the listener set through
 * setDataStateListener. Each request's subscription is added to the inherited
 * mCompositeSubscription.
 */
package com.zenratra.gxmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.ExperienceModel;
import com.zenratra.gxmb.net.ExperienceService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 内容页面图片类别
 * <p>
 */
public class ImageCateListAdapter extends GxmbBaseAdapter {

    protected Context mContext;
    protected List<ExperienceModel.ResultEntity> mData;
    protected ExperienceService mService;
    /**
     * Parent id sent with every page request. It is fixed for the life of the adapter.
     */
    private final int mPid;
    private RefreshUtil mRefreshUtil;

    public ImageCateListAdapter(Context context, int pid) {
        mContext = context;
        mData = new ArrayList<>();
        mRefreshUtil = new RefreshUtil();
        mPid = pid;

        // The service must exist before getData runs on the next line, because getData uses it at
        // once.
        mService = NetUtil.getInstance().create(ExperienceService.class);

        getData();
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
        // Row ids are the entries' own ids rather than their positions.
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        if (layout == null) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.item_img_list, parent, false);
        }

        ImageView image = ViewHolderUtil.getView(layout, R.id.image);
        TextView title = ViewHolderUtil.getView(layout, R.id.title);

        ExperienceModel.ResultEntity bean = mData.get(position);

        final String text = bean.getTitle();
        final String url = bean.getCover_thumb_url();

        GlideUtil.loadImage(mContext, url, image);
        title.setText(text);

        // Binding a row is what triggers paging, so more data is requested as the user scrolls
        // toward the end.
        if (mRefreshUtil.isNeedGetData(getCount(), position)) {
            getData();
        }
        return layout;
    }

    public void setDataStateListener(RefreshUtil.DataStateListener listener) {
        mRefreshUtil.setDataStateListener(listener);
    }

    private void getData() {
        // In this class mExpectCnt is only ever raised, by one page for each request, and it is
        // raised before the request is sent.
        mRefreshUtil.mExpectCnt += RefreshUtil.PAGE_COUNT;
        // The request runs on a new thread, and its result is delivered on the main thread, where
        // mData and notifyDataSetChanged can safely be used.
        Subscription subscribe = mService
                .getImageCategories(mPid, mRefreshUtil.getOffset(), RefreshUtil.PAGE_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExperienceModel>() {
                    @Override
                    public void call(ExperienceModel experienceModel) {
                        if (experienceModel.getCode() == 200) {
                            // A result for page 0 replaces whatever mData still holds, such as
                            // rows kept from before a refresh.
                            if (mRefreshUtil.mCurPage == 0)
                                mData.clear();

                            // A short page, with fewer than PAGE_COUNT items, marks the end of the
                            // data, and hasNoData then reports true.
                            if (experienceModel.getResult().size()<RefreshUtil.PAGE_COUNT){
                                mRefreshUtil.mNoData = true;
                            }

                            mData.addAll(experienceModel.getResult());
                            notifyDataSetChanged();

                            // mCurPage is raised before the test below, so a value of 1 means the
                            // first page just arrived and the listener hears onRefreshComplete,
                            // while later pages report onLoadComplete.
                            mRefreshUtil.mCurPage++;

                            if (mRefreshUtil.mCurPage == 1) {
                                mRefreshUtil.onRefreshComplete();
                            } else {
                                mRefreshUtil.onLoadComplete();
                            }
                        } else {
                            // A non-200 code and a thrown error both end in onPageFailed, and
                            // neither changes mData or mCurPage.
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

        mCompositeSubscription.add(subscribe);
    }

    public void onRefresh() {
        // The paging state is reset first, so getData computes its offset for the first page
        // again. The list is cleared and notified at once, so old rows disappear before the reply
        // arrives.
        mRefreshUtil.onRefresh();
        mData.clear();
        notifyDataSetChanged();
        getData();
    }

    public boolean hasNoData() {
        return mRefreshUtil.mNoData;
    }
}
