/*
 * RadioGroup that spreads its spare width as equal side margins on its children. It computes them
 * once, the first time the window gains focus, using the children's measured widths.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class MbRadioGroup extends RadioGroup {
    private boolean mCalced;

    public MbRadioGroup(Context context) {
        super(context);
    }

    public MbRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void calcMargin() {
        // mCalced makes this one-shot, so later focus changes keep the first margins.
        if (!mCalced) {
            mCalced = true;
        }else{
            return;
        }
        int childCount = getChildCount();

        int totalWidth = 0;
        int i;
        for (i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int measuredWidth = childAt.getMeasuredWidth();
            totalWidth += measuredWidth;
        }

        int measuredWidth = getMeasuredWidth();
        int blankWidth = measuredWidth - totalWidth;
        // Example: width 600 with children totalling 300 leaves 300, giving 50 on each side of
        // every child.
        int marginWidth = blankWidth / (3 * 2);
        for (i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            LayoutParams lp = (LayoutParams) childAt.getLayoutParams();
            // The margins are written into the layout params and take effect on the next layout
            // pass.
            lp.setMargins(marginWidth, 0, marginWidth, 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus) {
            calcMargin();
        }
    }
}
