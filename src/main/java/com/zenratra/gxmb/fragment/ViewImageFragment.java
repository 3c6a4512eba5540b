/*
 * Shows one category's pictures in the inherited two-column grid. initView reads the category and
 * creates the full-screen window before the parent's initView runs. That order matters because the
 * parent builds the adapter through getAdapter, and the anonymous adapter here uses both values.
 * The adapter overrides paging so each page request carries the category, and sends image taps to
 * the window tagged as pictures.
 */
package com.zenratra.gxmb.fragment;

import android.view.View;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.adapter.ExperienceAdapter;
import com.zenratra.gxmb.model.ExperienceModel;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.zenratra.gxmb.widget.ShowImageWindow;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The pictures of one category ("cate" argument). A tap shows the picture full screen, where it
 * can be kept as a favourite.
 */
public class ViewImageFragment extends ExperienceBaseFragment {
    /**
     * Read by every page request, so it must be set before the adapter is created.
     */
    private int mCate;
    private ShowImageWindow mShowImageWindow;

    @Override
    public void initView(View view) {
        // getArguments() must not be null; ContainerActivity always passes "cate".
        mCate = getArguments().getInt("cate");
        mShowImageWindow = new ShowImageWindow(getActivity());
        // Must come last: the adapter built here loads as soon as it is created, and that first
        // load reads mCate.
        super.initView(view);
    }

    @Override
    protected ExperienceAdapter getAdapter() {
        return new ExperienceAdapter(getActivity(), getResId()) {
            /**
             * Same paging as the parent class, but the query also names the category. The
             * subscription is held by the fragment, as the adapter's own composite is not
             * reachable from this package.
             */
            @Override
            protected void getData() {
                // The current item count is added to mExpectCnt before the request. After a
                // successful page, mExpectCnt is set to the new item count.
                mRefreshUtil.mExpectCnt += getItemCount();
                // Asks for PAGE_COUNT items at the offset RefreshUtil gives, for this adapter's
                // type and the fragment's category. The work runs on a new thread and results
                // arrive on the main thread, where the adapter may be changed.
                Subscription subscription = mService.getExperienceService(mType, mCate, mRefreshUtil.getOffset(), RefreshUtil.PAGE_COUNT)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new Action1<ExperienceModel>() {
                            @Override
                            public void call(ExperienceModel model) {
                                // Only code 200 counts as success. Any other code leaves the list
                                // and paging state as they were and shows an error toast.
                                if (model.getCode() == 200) {
                                    // Page 0 is a fresh load, so earlier items are dropped. Later
                                    // pages append.
                                    if (mRefreshUtil.mCurPage == 0) {
                                        mData.clear();
                                    }
                                    mData.addAll(model.getResult());
                                    notifyDataSetChanged();
                                    // The page counter advances only after a success, so after a
                                    // failure the next request asks for the same page again.
                                    mRefreshUtil.mCurPage++;
                                    // checkHasData receives the size of this page, not the total
                                    // count.
                                    mRefreshUtil.checkHasData(model.getResult().size());
                                    mRefreshUtil.mExpectCnt = getItemCount();
                                } else {
                                    UiHelper.toastShort(R.string.error_on_data);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors from the request end here. The paging state stays as it
                                // was, and the user sees the same toast as for a non-200 code.
                                throwable.printStackTrace();
                                UiHelper.toastShort(R.string.error_on_data);
                            }
                        });
                // Held by the fragment, so it is unsubscribed in BaseFragment.onDestroyView.
                ViewImageFragment.this.mCompositeSubscription.add(subscription);
            }

            @Override
            protected void onImageClick(ExperienceModel.ResultEntity item, FavoriteModel model) {
                // Changes the passed model in place, so it carries MODEL_PIC when the window shows
                // it.
                model.model = AppUtil.MODEL_PIC;
                mShowImageWindow.show(model);
            }
        };
    }

    @Override
    protected int getResId() {
        // 1 is the picture type in the resource numbering.
        return 1;
    }
}
