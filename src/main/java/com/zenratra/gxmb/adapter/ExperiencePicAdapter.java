/*
 * Lists image entries under a parent id. It reuses ExperienceAdapter's binding, holders and reply
 * handling, but requests go to getImageCategories and are keyed by mPid. Tapping an image row
 * opens ContainerActivity, either as an image detail or as a further category level, depending on
 * whether the entry has children.
 */
package com.zenratra.gxmb.adapter;

import android.app.Activity;
import android.content.Intent;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.activity.ContainerActivity;
import com.zenratra.gxmb.model.ExperienceModel;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExperiencePicAdapter extends ExperienceAdapter {


    /**
     * The parent id sent with every request. It is 0 until the constructor assigns it.
     */
    private int mPid;

    public ExperiencePicAdapter(Activity context, int type) {
        // With no parent given, the pid is 0, and the request the super constructor already sent
        // is kept.
        this(context, type, 0);
    }

    public ExperiencePicAdapter(Activity context, int type, int pid) {
        // The super constructor already calls the overridden getData while mPid is still 0, so the
        // first request goes out with pid 0. For another parent that request is dropped and the
        // list is asked for again under this pid.
        super(context, type);
        mPid = pid;
        if (pid != 0) {
            // clear() unsubscribes the request already in flight, so its pid-0 reply never reaches
            // mData before the request for the real pid.
            mCompositeSubscription.clear();
            getData();
        }
    }

    public void setPid(int pid) {
        // Only stores the id. The rows already held stay, and the new id applies from the next
        // getData call.
        mPid = pid;
    }

    @Override
    protected void getData() {
        // Reply handling matches the base class; only the endpoint and its key differ.
        mRefreshUtil.mExpectCnt += getItemCount();
        // The request uses mPid and not mType.
        Subscription subscription = mService.getImageCategories(mPid, mRefreshUtil.getOffset(), RefreshUtil.PAGE_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<ExperienceModel>() {
                    @Override
                    public void call(ExperienceModel model) {
                        if (model.getCode() == 200) {
                            if (mRefreshUtil.mCurPage == 0) {
                                mData.clear();
                            }
                            mData.addAll(model.getResult());
                            notifyDataSetChanged();
                            mRefreshUtil.mCurPage++;
                            mRefreshUtil.checkHasData(model.getResult().size());
                            mRefreshUtil.mExpectCnt = getItemCount();
                        } else {
                            UiHelper.toastShort(R.string.error_on_data);
                            mRefreshUtil.mExpectCnt = getItemCount();
                        }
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
    protected void onImageClick(ExperienceModel.ResultEntity item, FavoriteModel model) {
        // The child count decides the target: 0 means the entry is a leaf and shows its images,
        // and anything else means it opens another category level.
        int cnt = item.getChildren().getCnt();
        Intent i = new Intent(mContext, ContainerActivity.class);
        i.putExtra("title", item.getTitle());
        // For example, an entry with id 12 and no children sends type "image_detail" with cate 12,
        // and with 3 children it sends type "image_category" with pid 12.
        if (cnt == 0) {
            i.putExtra("type", "image_detail");
            i.putExtra("cate", item.getId());
        } else {
            i.putExtra("type", "image_category");
            i.putExtra("pid", item.getId());
        }
        mContext.startActivity(i);
    }
}
