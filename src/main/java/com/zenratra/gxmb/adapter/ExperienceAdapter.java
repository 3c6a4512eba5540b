/*
 * Shows a paged grid of experience entries for one type in a RecyclerView, fetched from
 * ExperienceService. The constructor sends the first request. onBindViewHolder loads the next page
 * when RefreshUtil says the bound position needs one, so scrolling drives paging. Each entry's
 * type becomes its view type, which selects the ExperienceVH mask overlay and decides what a click
 * opens. Image entries are passed to the onImageClick hook, which subclasses override. Replies are
 * handled on the main thread, and the listener is told that a refresh or load-more ended.
 */
package com.zenratra.gxmb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.activity.ViewVideoActivity;
import com.zenratra.gxmb.model.ExperienceModel;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.net.ExperienceService;
import com.zenratra.gxmb.net.NetUtil;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.view3d.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExperienceAdapter extends GxmbBaseAdapter4Recycler<ExperienceVH> {
    protected Context mContext;
    /**
     * Rows in display order. A page-0 reply replaces them, and later pages are appended.
     */
    protected List<ExperienceModel.ResultEntity> mData;
    protected ExperienceService mService;
    protected RefreshUtil mRefreshUtil;
    /**
     * Told after each reply, whether it succeeded or failed. It may be null.
     */
    RefreshUtil.DataStateListener mDataStateListener;
    /**
     * Sent with each request to choose which list the server returns.
     */
    protected int mType;


    public ExperienceAdapter(Activity context, int type) {
        mContext = context;
        mType = type;// 图片  音频  视频  三维
        mData = new ArrayList<>();
        mRefreshUtil = new RefreshUtil();
        mService = NetUtil.getInstance().create(ExperienceService.class);

        getData();
    }


    protected void getData() {
        // Raised by the number of rows held before this request. Every reply, whether success,
        // error code or exception, resets it to getItemCount().
        mRefreshUtil.mExpectCnt += getItemCount();
        // The request runs on a new thread, and both callbacks run on the main thread so they can
        // change mData and notify the adapter.
        Subscription subscription = mService.getExperienceService(mType, mRefreshUtil.getOffset(), RefreshUtil.PAGE_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExperienceModel>() {
                    @Override
                    public void call(ExperienceModel model) {
                        // On code 200, page 0 replaces the rows, the reply is appended, the
                        // counter advances and checkHasData is given the reply size. Any other
                        // code only shows a toast.
                        if (model.getCode() == 200) {
                            if (mRefreshUtil.mCurPage == 0) {
                                mData.clear();
                            }
                            mData.addAll(model.getResult());
                            notifyDataSetChanged();
                            mRefreshUtil.mCurPage++;
                            mRefreshUtil.checkHasData(model.getResult().size());
                            mRefreshUtil.mExpectCnt = getItemCount();
                        }else {
                            UiHelper.toastShort(R.string.error_on_data);
                            mRefreshUtil.mExpectCnt = getItemCount();
                        }
                        // The counter is read after any increment above, so a successful first
                        // page sees 1 here.
                        if (mRefreshUtil.mCurPage == 0) {
                            if (mDataStateListener != null) {
                                mDataStateListener.onRefreshComplete();
                            }
                        } else {
                            if (mDataStateListener != null) {
                                mDataStateListener.onLoadComplete();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        UiHelper.toastShort(R.string.error_on_data);
                        mRefreshUtil.mExpectCnt = getItemCount();
                        if (mRefreshUtil.mCurPage == 0) {
                            if (mDataStateListener != null) {
                                mDataStateListener.onRefreshComplete();
                            }
                        } else {
                            if (mDataStateListener != null) {
                                mDataStateListener.onLoadComplete();
                            }
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's type is passed to onCreateViewHolder as viewType. RecyclerView therefore
        // reuses a holder only for rows of the same type, and the mask that ExperienceVH set up
        // stays valid.
        return mData.get(position).getType();
    }

    @Override
    public ExperienceVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_experience, parent, false);
        final ExperienceVH vh = new ExperienceVH(v, viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ExperienceVH holder, int position) {
        final ExperienceModel.ResultEntity item = mData.get(position);
        final String cover = item.getCover_middle_url();
        final ImageView iv = holder.getImageView();
        GlideUtil.loadImage(mContext, cover, iv);
        final float ratio = item.getRatio();
        // The height is set in a posted runnable so that the width has been measured. For example,
        // a width of 540 and a ratio of 0.75 give a height of 405.
        iv.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = iv.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                layoutParams.height = (int) (measuredWidth * ratio);
                iv.setLayoutParams(layoutParams);
            }
        });
        final String title = item.getTitle();
        holder.setText(title);
        final String path = item.getPath();
        final int id = item.getId();
        // Built on every bind from the row's id, cover, title and path. It is handed to the image
        // hook or sent to the video screen.
        final FavoriteModel model = new FavoriteModel();
        model.id = id;
        model.image = cover;
        model.title = title;
        model.path = path;

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = null;
                // The type is read from the holder when the click happens. Type 2 and unknown
                // types create no intent, so the click does nothing.
                switch (holder.getItemViewType()) {
                    case 1://图片
                        onImageClick(item, model);
                        break;
                    case 2://音频
                        break;
                    case 3://视频
                        i = new Intent(mContext, ViewVideoActivity.class);
                        // The video screen receives the whole FavoriteModel tagged as video, while
                        // the 3D screen below gets each field as its own extra.
                        model.model = AppUtil.MODEL_VIDEO;
                        i.putExtra("favorite", model);
                        break;
                    case 4://三维
                        i = new Intent(mContext, UnityPlayerActivity.class);
                        i.putExtra("id", id);
                        i.putExtra("cover", cover);
                        i.putExtra("title", title);
                        i.putExtra("path", path);
                        break;
                    default:
                        break;
                }
                // An activity starts only in the cases that built an intent; the image case
                // handles its own navigation in onImageClick.
                if (i != null) mContext.startActivity(i);
            }
        });

        // Binding a row near the end can request the next page.
        if (mRefreshUtil.isNeedGetData(getItemCount(), position)) {
            getData();
        }
    }

    /**
     * Called for type-1 rows. It is empty here, so those rows open nothing unless a subclass
     * overrides it.
     */
    protected void onImageClick(ExperienceModel.ResultEntity item, FavoriteModel model) {

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setDataStateListener(RefreshUtil.DataStateListener dataStateListener) {
        mDataStateListener = dataStateListener;
    }

}
