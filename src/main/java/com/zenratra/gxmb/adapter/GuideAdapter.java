/*
 * Shows a paged list of exhibits for one category in a RecyclerView, fetched from GuideService.
 * The constructor sends the first request, and onBindViewHolder asks RefreshUtil whether a bound
 * position needs the next page. Replies are handled on the main thread: page 0 replaces the rows,
 * later pages are appended, and the data-state listener hears whether a refresh or a load-more
 * ended. Tapping a row opens the exhibit screen built by AppUtil for that row's id.
 */
package com.zenratra.gxmb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.ExhibitListModel;
import com.zenratra.gxmb.net.GuideService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.RefreshUtil;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GuideAdapter extends GxmbBaseAdapter4Recycler<ExhibitVH> {

    /**
     * Rows in display order, read by binding and by click handlers.
     */
    protected ArrayList<ExhibitListModel.ResultEntity> mData;
    /**
     * The field initializer runs before the constructor body, so RefreshUtil already exists when
     * the constructor calls getData.
     */
    RefreshUtil mRefreshUtil = new RefreshUtil();
    protected GuideService mService;
    protected OnItemClickListener mListener;
    protected Context mContext;
    /**
     * Sent with every request to choose the exhibit category.
     */
    protected int mCategory;
    /**
     * Told after each reply. It may be null.
     */
    RefreshUtil.DataStateListener mDataListener;

    public GuideAdapter(Context context, int category) {
        mContext = context;
        mData = new ArrayList<>();
        mCategory = category;
        mService = NetUtil.getInstance().create(GuideService.class);
        getData();
    }

    private void getData() {
        // A full page is added before the request, and every reply sets the count back to the
        // number of rows actually held.
        mRefreshUtil.mExpectCnt += RefreshUtil.PAGE_COUNT;
        Subscription subscription = mService.getExhibits(mCategory, mRefreshUtil.getOffset(), RefreshUtil.PAGE_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExhibitListModel>() {
                    @Override
                    public void call(ExhibitListModel exhibitListModel) {

                        if (exhibitListModel.getCode() == 200) {
                            // The listener is told before the new rows are added; the view is
                            // refreshed only after they are in.
                            if (mRefreshUtil.mCurPage == 0) {
                                mData.clear();
                                if (mDataListener != null) mDataListener.onRefreshComplete();
                            } else {
                                if (mDataListener != null) mDataListener.onLoadComplete();
                            }
                            // The reply size is given to RefreshUtil before the counter advances.
                            mRefreshUtil.checkHasData(exhibitListModel.getResult().size());
                            mRefreshUtil.mCurPage++;
                            mData.addAll(exhibitListModel.getResult());
                            mRefreshUtil.mExpectCnt = getItemCount();
                            notifyDataSetChanged();
                        } else {
                            // A response without code 200 is handled like an exception, with no
                            // rows added and no page advance.
                            onPageFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors, like responses without code 200, show no toast. The page counter
                        // is left unchanged and the expected count goes back to the item count, so
                        // the page is asked for again.
                        throwable.printStackTrace();
                        onPageFailed();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * The expected count goes back to the item count and the listener hears that the refresh or
     * load-more ended; mCurPage has not advanced, so 0 means a refresh.
     */
    private void onPageFailed() {
        mRefreshUtil.mExpectCnt = getItemCount();
        if (mDataListener != null) {
            if (mRefreshUtil.mCurPage == 0) mDataListener.onRefreshComplete();
            else mDataListener.onLoadComplete();
        }
    }


    @Override
    public ExhibitVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_guide_exhibit, parent, false);
        // There is a single row layout and holder type for every exhibit.
        ExhibitVH vh = new ExhibitVH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ExhibitVH holder, int position) {
        final ExhibitListModel.ResultEntity item = mData.get(position);
        String title = item.getName();
        final String url = item.getCover_middle_url();
        holder.setTitle(title);
        final ImageView iv = holder.getImage();
        GlideUtil.loadImage(mContext, url, iv);
        final float ratio = item.getRatio();
        // The height is applied after the image is measured. For example, a width of 720 and a
        // ratio of 0.5 give 360.
        iv.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = iv.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                layoutParams.height = (int) (measuredWidth * ratio);
                iv.setLayoutParams(layoutParams);
            }
        });

        holder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than when the row is bound,
                // so the id follows the row's current position. A row tapped before the list has
                // laid out changed data has no position yet and opens nothing.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                int id = mData.get(position).getId();
                // No activity starts when AppUtil returns no intent for this id.
                Intent intent = AppUtil.createGxmbIntent(AppUtil.EXHIBIT, id);
                if (intent != null) mContext.startActivity(intent);
            }
        });

        // 刷新到这里了再加载数据，保证不会把数据一次给空
        if (mRefreshUtil.isNeedGetData(getItemCount(), position)) {
            getData();
        }
    }

    /**
     * A position-based click callback. The row clicks above build their intent directly and do not
     * call it.
     */
    interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count grows only as pages arrive, which keeps the binding-driven paging check moving
        // toward the next page.
        return mData.size();
    }

    public void setDataStateListener(RefreshUtil.DataStateListener dataStateListener) {
        mDataListener = dataStateListener;
    }
}
