/*
 * Horizontal scroll container that slides a menu in from the left: scroll offset 0 shows the menu,
 * and offset mMenuWidth hides it behind the content. On first measure it finds the menu, content
 * wrapper and content inside its single RelativeLayout child, sizes them from the screen metrics
 * and scrolls to the closed position. Interception decides which gestures reach the children,
 * onTouchEvent snaps a released drag to open or closed, and onScrollChanged turns the offset into
 * scale and alpha effects. isMenuOpen is the shared state that openMenu and closeMenu set and that
 * the touch handling reads.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.UiHelper;

@SuppressWarnings("UnusedDeclaration")
public class SlidingMenu extends HorizontalScrollView {
    /**
     * Fraction of the screen width left uncovered by the open menu; with a 1080 px screen,
     * mMenuRightPadding becomes 471 px.
     */
    private static final float MENU_FACTOR = 0.437f;

    private final int mScreenWidth;
    private int mScreenHeight;

    protected ViewGroup mContent;
    protected ViewGroup mMenu;

    private int mMenuWidth;
    private int mMenuRightPadding = 50;

    private boolean   isMeasured;
    private boolean   isMenuOpen;
    protected boolean mDisAllowIntercept;

    private float mTouchDownX;
    private float mTouchDownY;

    private MenuScrollListener mMenuScrollListener;
    private int                mShadowWidth;
    private MenuListener       mMenuListener;
    private int                mTouchSlop;
    protected ViewGroup        mContentWrapper;

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics dpMetrics = getResources().getDisplayMetrics();
        this.mScreenWidth = dpMetrics.widthPixels;
        // Before KitKat the status bar height is taken off the display height; a Flyme smart bar
        // also takes off one action bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mScreenHeight = dpMetrics.heightPixels;
        } else {
            mScreenHeight = dpMetrics.heightPixels - UiHelper.getStatusBarHeight(getContext());
        }

        if (AppUtil.Flyme.hasSmartBar()) {
            mScreenHeight -= UiHelper.getActionBarHeight(context);
        }

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Worked example: width 1080 and density 3 give a padding of 471 and a shadow of 36, so
        // onMeasure sets mMenuWidth to 1080 - 471 + 36 = 645.
        mMenuRightPadding = (int) (mScreenWidth * MENU_FACTOR);
        mShadowWidth = (int) (12 * getResources().getDisplayMetrics().density);
        setClipChildren(false);
    }

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mTouchDownX = ev.getX();
                mTouchDownY = ev.getY();
                isIntercept = super.onInterceptTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getX() - mTouchDownX;
                float moveY = ev.getY() - mTouchDownY;
                // While the menu is closed, a move is left to the children if it goes right but
                // more vertically than horizontally, or if the press began past a third of the
                // screen width.
                if ((moveX > 0 && !isMenuOpen && moveX < Math.abs(moveY)) || (mTouchDownX > mScreenWidth / 3 &&
                        !isMenuOpen)) {
                    isIntercept = false;
                } else {
                    isIntercept = super.onInterceptTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                float moveX = Math.abs(mTouchDownX - ev.getX());
                // A tap (movement under the touch slop) on the content to the right of an open
                // menu closes the menu and consumes the event.
                if (isMenuOpen && moveX < mTouchSlop && mTouchDownX > mMenuWidth) {
                    closeMenu();
                    return true;
                }

                // A release with more than twice as much horizontal as vertical travel is
                // intercepted unless a child asked not to be; otherwise a press that began more
                // than 40 px from the left is left to the children.
                if (moveX > mTouchSlop && Math.abs(mTouchDownX - ev.getX()) > 2 * Math.abs(mTouchDownY - ev.getY())) {
                    isIntercept = mDisAllowIntercept ? false : true;
                } else if (mTouchDownX > 40) {
                    isIntercept = false;
                } else {
                    isIntercept = super.onInterceptTouchEvent(ev);
                }
                break;
            }
            default:
                isIntercept = super.onInterceptTouchEvent(ev);
        }
        return isIntercept;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded so that onInterceptTouchEvent can honour the request on ACTION_UP; onTouchEvent
        // clears it on every event.
        mDisAllowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(false);
        boolean isTouch;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // There is no break, so the down position is saved and the event falls through to
                // the default branch for normal scrolling.
                mTouchDownX = ev.getX();
            }
            default: {
                isTouch = super.onTouchEvent(ev);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int scrollX = getScrollX();
                // Snap rule with mMenuWidth 600: an open menu released at scrollX under 100 stays
                // open, otherwise it closes; a closed menu above 500 stays closed, otherwise it
                // opens.
                float scissor = 1.0f / 6.0f;
                if (isMenuOpen) {
                    if (Math.abs(ev.getX() - mTouchDownX) <= mTouchSlop && mTouchDownX > mMenuWidth) {
                        closeMenu();
                    } else if (scrollX < mMenuWidth * scissor) {
                        openMenu();
                    } else if (scrollX != 0) {
                        closeMenu();
                    }
                } else {
                    if (scrollX > mMenuWidth * (1 - scissor)) {
                        closeMenu();
                    } else if (scrollX != mMenuWidth) {
                        openMenu();
                    }
                }
                isTouch = true;
            }
        }
        return isTouch;
    }

    public void setMenuListener(MenuListener listener) {
        mMenuListener = listener;
    }

    public interface MenuListener {
        /**
         * 当菜单开/合时响应
         *
         * @param isShow 是否显示
         */
        void onMenuChange(boolean isShow);
    }

    /**
     * Content is re-enabled and the listener is told even when the menu was already closed.
     */
    public void closeMenu() {
        smoothScrollTo(mMenuWidth, 0);
        isMenuOpen = false;
        if (mContent != null) {
            mContent.setEnabled(true);
            mContent.setClickable(true);
        }
        if (mMenuListener != null) {
            mMenuListener.onMenuChange(false);
        }
    }

    public int getMenuWidth() {
        return mMenuWidth;
    }

    public void onResume() {
        if (isMenuOpen) {
            openMenu();
        } else {
            closeMenu();
        }
    }

    /**
     * The content is disabled and made unclickable, so touches on it don't reach its own handlers
     * while the menu is open.
     */
    public void openMenu() {
        smoothScrollTo(0, 0);
        isMenuOpen = true;
        if (mContent != null) {
            mContent.setEnabled(false);
            mContent.setClickable(false);
        }
        if (mMenuListener != null) {
            mMenuListener.onMenuChange(true);
        }
    }

    public void toggleMenu() {
        if (isMenuOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    /**
     * Re-applies the current state only once onMeasure has set a positive mMenuWidth; onResume
     * does the same without that guard.
     */
    public void checkMenu() {
        if (mMenuWidth > 0) {
            if (isMenuOpen) {
                openMenu();
            } else {
                closeMenu();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs once. The first child must be a RelativeLayout holding views with the ids menu,
        // content_wrapper and content, or the casts and lookups fail.
        if (!isMeasured) {
            RelativeLayout container = (RelativeLayout) getChildAt(0);
            mMenu = (ViewGroup) container.findViewById(R.id.menu);
            mContentWrapper = (ViewGroup) container.findViewById(R.id.content_wrapper);
            ViewGroup.LayoutParams wrapperParams = mContentWrapper.getLayoutParams();
            // The wrapper is mShadowWidth wider and 2 * mShadowWidth taller than the screen, and
            // with the negative top margin it reaches one shadow width above and below the
            // screen-sized content.
            wrapperParams.width = mScreenWidth + mShadowWidth;
            wrapperParams.height = mScreenHeight + 2 * mShadowWidth;
            ((RelativeLayout.LayoutParams) wrapperParams).topMargin = -mShadowWidth;
            mContentWrapper.setLayoutParams(wrapperParams);

            mContent = (ViewGroup) mContentWrapper.findViewById(R.id.content);

            mMenuWidth = mScreenWidth - mMenuRightPadding + mShadowWidth;
            LogHelper.logi("menu_measure:" + mMenuWidth);

            ViewGroup.LayoutParams menuParams = mMenu.getLayoutParams();
            menuParams.width = mMenuWidth - UiHelper.Dp2Px(12);
            mMenu.setLayoutParams(menuParams);

            ViewGroup.LayoutParams contentParams = mContent.getLayoutParams();
            contentParams.width = mScreenWidth;
            contentParams.height = mScreenHeight;
            mContent.setLayoutParams(contentParams);

            isMeasured = true;
            // 关闭菜单
            closeMenu();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Whenever the bounds change, the view jumps without animation to the closed position
            // and resets the flag, but does not touch the content or the listener.
            this.scrollTo(mMenuWidth, 0);
            this.isMenuOpen = false;
        }
    }

    /**
     * The overload is chosen by argument type: this one sets the scroll-progress listener, the
     * other the open/close listener.
     */
    public void setMenuListener(MenuScrollListener menuScrollListener) {
        this.mMenuScrollListener = menuScrollListener;
    }

    public interface MenuScrollListener {
        void onMenuScrolled(float percentage);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // percentage runs from 0 (menu fully open) to 1 (closed). A scroll past mMenuWidth clamps
        // it to 1 and widens mMenuWidth to that offset, which also moves the position closeMenu
        // scrolls to.
        float percentage = l * 1.0f / mMenuWidth;
        if (percentage > 1f) {
            percentage = 1f;
            mMenuWidth = l;
            LogHelper.logi("menu_scroll:" + mMenuWidth);
        }
        // Worked example at percentage 0.5: menu scale 0.85, menu alpha 0.8, menu shift 0.3 *
        // mMenuWidth, content scale 0.925, background alpha (int) 127.5 = 127.
        float menuScale = 1.0f - 0.3f * percentage;
        float contentScale = 0.85f + 0.15f * percentage;

        mMenu.setScaleX(menuScale);
        mMenu.setScaleY(menuScale);
        mMenu.setAlpha(0.6f + 0.4f * (1 - percentage));
        mMenu.setTranslationX(mMenuWidth * percentage * 0.6f);
        if (mMenuScrollListener != null) {
            mMenuScrollListener.onMenuScrolled(percentage);
        }
        // Scaling about the left edge and the vertical centre keeps the content's left side fixed
        // beside the menu as it shrinks.
        mContentWrapper.setPivotX(0);
        mContentWrapper.setPivotY(mContentWrapper.getHeight() / 2);
        mContentWrapper.setScaleX(contentScale);
        mContentWrapper.setScaleY(contentScale);
        Drawable background = mContentWrapper.getBackground();
        background.setAlpha((int) (0xff - 255 * percentage));
    }
}
