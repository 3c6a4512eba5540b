/*
 * Stand-in for the XListView pull-to-refresh library (com.markmao.pulltorefresh), which no
 * registry serves. A plain ListView whose refresh header and load-more footer are built in code:
 * the header is always at position 0, the footer shows while pull-load is on. ListView measures an
 * item of height 0 as fitting its content, so each of the two sits in a wrapper item and the
 * height is set on the part inside.
 */
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratra.gxmb.utils.SharePreUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int HEADER_DP = 60;
    private static final int FOOTER_DP = 50;

    private final LinearLayout mHeader;
    private final TextView mHeaderState;
    private final TextView mHeaderTime;
    private final TextView mFooter;
    private final int mHeaderHeight;
    private final int mFooterHeight;

    private IXListViewListener mListener;
    private String mTimeKey;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mAutoLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mLastY = -1;
    private boolean mPulling;
    private float mPulledUp;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (HEADER_DP * density + 0.5f);
        mFooterHeight = (int) (FOOTER_DP * density + 0.5f);

        // The header's height is how far it is pulled out: 0 at rest, mHeaderHeight while refreshing.
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderState = new TextView(context);
        mHeaderTime = new TextView(context);
        mHeader.addView(mHeaderState);
        mHeader.addView(mHeaderTime);
        mHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(wrap(mHeader), null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(wrap(mFooter), null, false);

        super.setOnScrollListener(this);
        showHeaderState();
        showFooterState();
    }

    private static View wrap(View part) {
        LinearLayout item = new LinearLayout(part.getContext());
        item.addView(part);
        return item;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * The last refresh time is kept and shown under this key.
     */
    public void setTimeKey(String key) {
        mTimeKey = key;
        showHeaderState();
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        showFooterState();
    }

    public void setAutoLoadEnable(boolean enable) {
        mAutoLoadEnable = enable;
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            if (mTimeKey != null) {
                SharePreUtil.XListUtil.setTime(mTimeKey, System.currentTimeMillis());
            }
            setHeaderHeight(0);
            showHeaderState();
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            showFooterState();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        showHeaderState();
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mLoading || mRefreshing || !mPullLoadEnable) {
            return;
        }
        mLoading = true;
        showFooterState();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded here too, as a child may take the down event before the list intercepts.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
            mPulledUp = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                mPulledUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int pulled = mHeader.getLayoutParams().height;
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (pulled > 0 || dy > 0)) {
                    mPulling = true;
                    // The header grows by the full finger distance. The library's XListView
                    // divides that distance by an offset ratio of 1.8.
                    setHeaderHeight((int) (pulled + dy));
                    showHeaderState();
                    return true;
                }
                if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
                    mPulledUp -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                mLastY = -1;
                if (mPulling) {
                    mPulling = false;
                    if (up && mHeader.getLayoutParams().height > mHeaderHeight) {
                        setHeaderHeight(mHeaderHeight);
                        startRefresh();
                    } else if (!mRefreshing) {
                        // The header drops to 0 at once. The library's XListView animates it back
                        // with a Scroller.
                        setHeaderHeight(0);
                        showHeaderState();
                    }
                    // The list itself saw no move, so it is cancelled rather than taking the
                    // release as a tap on an item.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                if (up && mPulledUp > mFooterHeight) {
                    startLoadMore();
                }
                mPulledUp = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int items = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (mAutoLoadEnable && items > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    private void showHeaderState() {
        if (mRefreshing) {
            mHeaderState.setText(text("正在刷新…", "Refreshing…"));
        } else if (mHeader.getLayoutParams().height > mHeaderHeight) {
            mHeaderState.setText(text("松开刷新", "Release to refresh"));
        } else {
            mHeaderState.setText(text("下拉刷新", "Pull to refresh"));
        }
        long time = mTimeKey == null ? -1L : SharePreUtil.XListUtil.getTime(mTimeKey);
        String when = time < 0 ? "-" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        mHeaderTime.setText(text("最后更新：", "Last refresh: ") + when);
    }

    private void showFooterState() {
        mFooter.setText(mLoading ? text("正在加载…", "Loading…") : text("加载更多", "Load more"));
        ViewGroup.LayoutParams lp = mFooter.getLayoutParams();
        lp.height = mPullLoadEnable ? mFooterHeight : 0;
        mFooter.setLayoutParams(lp);
    }

    private String text(String zh, String en) {
        Locale locale = getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage()) ? zh : en;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
