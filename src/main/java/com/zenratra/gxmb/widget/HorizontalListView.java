/*
 * Shows every adapter item as a child placed side by side, and scrolls by re-laying the children
 * at an offset rather than by scrolling the view. setAdapter, adapter changes and setDataChanged
 * only set a flag and request layout. The next onMeasure rebuilds the children through
 * fillChildren and measures them, then onLayout derives the largest offset and places them. Drags
 * move the offset, flings run a Scroller that computeScroll follows, and taps report the child
 * under the finger as an item click.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：每项一个子 View（不回收，适合短列表），左右拖动/滑动滚动，单击回调 OnItemClickListener。
 * 某项宽度变化后调用 setDataChanged() 重新布局。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private boolean mDataChanged;
    /**
     * 测量/布局中调用 getView 时 Adapter 可能回调 setDataChanged，此时子 View 随后就会测量，不必再次布局
     */
    private boolean mInLayout;
    /**
     * Scroll position in pixels, kept within 0..mMaxOffsetX by scrollToOffset; 0 puts the first
     * item at the left padding.
     */
    private int mOffsetX;
    private int mMaxOffsetX;
    private GestureDetector mGestureDetector;
    private Scroller mScroller;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setDataChanged();
        }

        @Override
        public void onInvalidated() {
            setDataChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a mainly horizontal drag stops the parent from intercepting, so vertical
                // drags can still scroll an enclosing list.
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is old x minus new x, so dragging left is positive and raises the
                // offset.
                scrollToOffset(mOffsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated so that a left fling raises the offset, which is bounded to
                // 0..mMaxOffsetX; the invalidate drives computeScroll.
                mScroller.fling(mOffsetX, 0, (int) -velocityX, 0, 0, mMaxOffsetX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child i was built from adapter position i, so the index is the position; the
                // first child whose bounds hold the tap is clicked.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mOffsetX = 0;
        setDataChanged();
    }

    /**
     * 数据或某项尺寸变化后重新取子 View 并布局
     */
    public void setDataChanged() {
        if (mInLayout) return;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * 为每项取 View，已有的子 View 作为 convertView 复用
     */
    private void fillChildren() {
        // Old children are collected before removal and offered back by index as convertView;
        // positions past the old count get null.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mInLayout = true;
        if (mDataChanged) {
            fillChildren();
        }
        int padding = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width is measured exactly. Any other width is UNSPECIFIED, so each child
            // takes its natural width and the row may run wider than the view.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, padding, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        mInLayout = false;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Unlimited height wraps the tallest child plus padding, and EXACTLY keeps the given size.
        // AT_MOST wraps within the limit: e.g. tallest 120 plus padding 20 under a limit of 100
        // gives 100.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = maxHeight + padding;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, maxHeight + padding);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Example: children totalling 600 in a view 400 wide with 20 padding on each side give 600
        // - 360 = 240; narrower content gives 0 and cannot scroll.
        mMaxOffsetX = Math.max(0, contentWidth - (right - left - getPaddingLeft() - getPaddingRight()));
        // Placing at the old offset clamps it to the new maximum, so shrunken content is not left
        // scrolled past its end.
        scrollToOffset(mOffsetX);
    }

    /**
     * 滚动到横向偏移 offset（限制在 0 到最大偏移之间）并摆放子 View
     */
    private void scrollToOffset(int offset) {
        // E.g. 300 with a maximum of 240 becomes 240, and -15 becomes 0; children are then packed
        // edge to edge from the shifted left padding.
        mOffsetX = Math.max(0, Math.min(offset, mMaxOffsetX));
        int x = getPaddingLeft() - mOffsetX;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; each frame places the children at the scroller's x and asks for
        // the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollToOffset(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 子 View 消费了按下事件时也要收到手势，拖动开始后拦截
        boolean handled = mGestureDetector.onTouchEvent(ev);
        // onScroll fires only past the touch slop, so a small move returns false and the child
        // keeps the gesture.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
