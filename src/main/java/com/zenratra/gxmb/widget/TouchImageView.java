/*
 * Shows a drawable fitted and centred in the view's content area, lets a pinch zoom it between one
 * and four times that fit, and lets a drag pan it while zoomed; a single tap goes to performClick.
 * One Matrix is shared by the pinch listener, the drag listener and resetMatrix, and after each
 * pinch or drag fixTranslation shifts it so the image is centred on an axis where it is smaller
 * than the content area and leaves no gap where it is larger. A new drawable or a new view size
 * drops the zoom and fits the image again.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的 ImageView：图片先居中适应 View，放大后可拖动，单击触发 OnClickListener
 */
public class TouchImageView extends ImageView {
    /**
     * Upper bound of mScale; the lower bound of 1 is the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private Matrix mMatrix;
    /**
     * 相对于适应 View 时的缩放倍数
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        // The matrix given to setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The wanted scale is clamped, and the factor is recomputed from the clamped value
                // so the matrix and mScale agree: at mScale 3.5 a factor of 1.5 would give 5.25,
                // is clamped to 4, and the applied factor becomes 4 / 3.5, about 1.14.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = scale / mScale;
                mScale = scale;
                // Scaling about the fingers' focus point keeps the spot under them in place before
                // fixTranslation corrects the edges.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size the image is already centred, so drags are ignored; the
                // distances are negated because they are the old position minus the new.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    fixTranslation();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, while the gesture detector is skipped during a
        // pinch so two fingers do not also pan or count as a tap; returning true keeps the rest of
        // each gesture coming to this view.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view's size, so it is rebuilt after layout changes it.
        resetMatrix();
    }

    /**
     * 图片居中并适应 View 大小
     */
    private void resetMatrix() {
        // 父类构造方法中也会调用 setImageDrawable，此时还未初始化
        if (mMatrix == null) return;
        mScale = 1f;
        mMatrix.reset();
        Drawable d = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, a sizeless drawable or no size yet, the matrix stays the identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, width, height);
            mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    /**
     * 图片比 View 小的方向居中，比 View 大的方向不留空白
     */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            // Each axis gets its own correction, measured against the content area, that is the
            // view less its padding.
            mMatrix.postTranslate(getFix(rect.left, rect.right, width), getFix(rect.top, rect.bottom, height));
        }
        setImageMatrix(mMatrix);
    }

    private float getFix(float start, float end, float viewSize) {
        float size = end - start;
        // Smaller than the view: the shift centres it, e.g. a view of 1000 and an image spanning
        // 100 to 700 gives (1000 - 600) / 2 - 100 = 100, moving it to 200 to 800.
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        // Larger than the view: a gap at the start is closed, e.g. a span of 50 to 1550 in a view
        // of 1000 moves by -50; a gap at the end is closed the same way.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
