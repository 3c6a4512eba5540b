package com.zenratra.gxmb.utils;

public class RefreshUtil {
    public static final int mThreshold = 10;//阈值
    public static final int PAGE_COUNT = 20;//一页的数目
    public boolean mNoData;
    public int mExpectCnt;
    public int mCurPage;

    private DataStateListener mDataListener;

    public void setDataStateListener(DataStateListener mDataListener) {
        this.mDataListener = mDataListener;
    }

    public void onRefreshComplete() {
        if (mDataListener != null) {
            mDataListener.onRefreshComplete();
        }
    }

    public void onLoadComplete() {
        if (mDataListener != null) {
            mDataListener.onLoadComplete();
        }
    }

    /**
     * A page that failed or came back without data: the page it expected is taken back and the
     * refresh or load-more it belongs to ends. mCurPage has not advanced, so 0 means a refresh.
     */
    public void onPageFailed() {
        mExpectCnt -= PAGE_COUNT;
        if (mCurPage == 0) {
            onRefreshComplete();
        } else {
            onLoadComplete();
        }
    }

    public int getOffset() {
        // Zero-based page times page size, e.g. page 2 gives offset 40.
        return mCurPage * PAGE_COUNT;
    }

    /**
     * mExpectCnt == totalItemCount blocks repeat requests while a page is still loading. With 20
     * expected, 20 shown and curPos 10, 10 + 10 >= 20 triggers a load.
     */
    public boolean isNeedGetData(int totalItemCount, int curPos) {
        return !mNoData && mExpectCnt == totalItemCount && curPos + mThreshold >= totalItemCount;
    }

    /**
     * A page shorter than PAGE_COUNT means the end was reached. A full page never resets mNoData;
     * only onRefresh does.
     */
    public void checkHasData(int dataLen) {
        if (dataLen < PAGE_COUNT) {
            mNoData = true;//没数据
        }
    }

    /**
     * Resets paging for a pull-to-refresh, so the next request starts from offset 0.
     */
    public void onRefresh() {
        mNoData = false;
        mCurPage = 0;
        mExpectCnt = 0;
    }

    public interface DataStateListener {
        void onRefreshComplete();

        void onLoadComplete();
    }
}
