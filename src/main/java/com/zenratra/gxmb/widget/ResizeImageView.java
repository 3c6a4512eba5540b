/*
 * Sizes an ImageView whose width is fixed and whose height is open so that the height follows the
 * drawable's aspect ratio, adjusting the result of the normal measure pass.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 宽度固定而高度不固定时，按图片的宽高比计算高度
 */
public class ResizeImageView extends ImageView {

    public ResizeImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        // The positive intrinsic sizes guard the division; any other case keeps the parent's
        // measurement.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            // Example: width 300 and a 200 by 100 drawable give 300 * 100 / 200 = 150; an AT_MOST
            // limit of 120 then cuts it to 120.
            int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
        }
    }
}
