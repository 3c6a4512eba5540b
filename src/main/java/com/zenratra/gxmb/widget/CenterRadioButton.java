/*
 * Keeps the left compound drawable of a radio button beside its text when the text is centered:
 * after each layout that changes size, the drawable's bounds are shifted so its right edge meets
 * the left edge of the centered text.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CenterRadioButton extends RadioButton {

    public CenterRadioButton(Context context) {
        this(context, null);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            Drawable[] drawables = getCompoundDrawables();
            if(drawables[0] != null) {
                int width = drawables[0].getIntrinsicWidth();
                int measuredWidth = getMeasuredWidth();
                CharSequence text = getText();
                float len = getPaint().measureText(text, 0, text.length());
                Rect bounds = drawables[0].getBounds();
                // Centered text starts at half the view width minus half the text width, and the
                // drawable ends there. Example: width 200, text 60 and drawable 24 give left 46
                // and right 70.
                bounds.left = (int) (measuredWidth / 2 - len / 2.0f - width);
                bounds.right = bounds.left + width;
            }

        }
    }
}
