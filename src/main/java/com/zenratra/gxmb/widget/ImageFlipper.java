/*
 * Switches between its children on a horizontal fling, sliding the new one in from one side as the
 * old leaves the other, and wraps past either end. Its gesture detector turns taps into
 * performClick and makes horizontal drags stop the parent from intercepting. On a fling it picks
 * the next or previous child, and each child change is reported to the page listener.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * 左右滑动翻页的图片容器，翻页时回调 OnPageChangeListener，单击时触发 OnClickListener
 */
public class ImageFlipper extends ViewAnimator {
    private static final int ANIM_DURATION = 300;
    private OnPageChangeListener mListener;
    private GestureDetector mGestureDetector;

    public ImageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 横向滑动时不让父 View（列表）拦截
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the drag unhandled; the view reacts only to the fling
                // that ends it.
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With fewer than two children, or on a mostly vertical fling, nothing flips.
                if (getChildCount() < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                int count = getChildCount();
                if (velocityX < 0) {
                    // 向左滑，下一页
                    setAnimation(1f, -1f);
                    // E.g. with 3 children showing 2, next is (2 + 1) % 3 = 0.
                    setDisplayedChild((getDisplayedChild() + 1) % count);
                } else {
                    setAnimation(-1f, 1f);
                    // Adding count keeps the index non-negative: from 0 with 3 children, (0 + 3 -
                    // 1) % 3 = 2.
                    setDisplayedChild((getDisplayedChild() + count - 1) % count);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }

    private void setAnimation(float inFrom, float outTo) {
        // Offsets are fractions of the parent width: the new child starts inFrom widths away and
        // slides to 0, while the old one slides from 0 to outTo.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, inFrom, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, outTo,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        in.setDuration(ANIM_DURATION);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        // Reports the index actually shown after ViewAnimator wraps out-of-range values, and stays
        // silent when there are no children.
        if (mListener != null && getChildCount() > 0) {
            mListener.onPageSelected(getDisplayedChild());
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int index);
    }
}
