/*
 * Checkbox built from an icon and a text label whose looks are set per state by setters rather
 * than by a drawable selector. The checked flag is flipped by clicks or set by setCheck, and
 * either path calls onChange to apply that state's icon, text and color. Values given to the
 * setters are shown only on the next state change.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.gxmb.R;

public class MbCheckBox extends LinearLayout {
    private boolean mIsCheck;

    private ImageView mIcon;
    private TextView mText;
    private int mCheckedIcon;
    /**
     * Icons and texts are resource ids and colors are color values; for all six fields, 0 means
     * not set.
     */
    private int mCheckedText;
    private int mUnCheckedIcon;
    private int mUnCheckedText;
    private int mUncheckedColor;
    private int mcheckedColor;

    public MbCheckBox(Context context) {
        this(context, null);
    }

    public MbCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MbCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mb_check_box, this, true);
        mIcon = (ImageView) findViewById(R.id.icon);
        mText = (TextView) findViewById(R.id.text);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click flips the flag and shows the new state's icon, text and color.
                mIsCheck = !mIsCheck;
                onChange(mIsCheck);
            }
        });
    }

    public void setCheck(boolean check) {
        setCheck(check, false);
    }
    /**
     * Reapplies the display even when the state is unchanged, so calling it after the setters
     * shows their values.
     */
    public void setCheck(boolean check, boolean isFromUser) {
        mIsCheck = check;
        onChange(check);
    }

    public void setCheckedIconText(int icon, int text){
        mCheckedIcon = icon;
        mCheckedText = text;
    }
    public void setUnCheckedIconText(int icon, int text){
        mUnCheckedIcon = icon;
        mUnCheckedText = text;
    }

    public void setUnCheckedTextColor(int color){
        mUncheckedColor = color;
    }
    public void setCheckedTextColor(int color){
        mcheckedColor = color;
    }

    /**
     * Only nonzero values are applied, so an unset field leaves what was shown before; a fully
     * transparent color of 0 cannot be applied this way.
     */
    private void onChange(boolean check) {
        if(check) {
            if(mCheckedIcon != 0) {mIcon.setImageResource(mCheckedIcon);}
            if(mCheckedText != 0) {mText.setText(mCheckedText);}
            if(mcheckedColor != 0) {mText.setTextColor(mcheckedColor);}
        }else{
            if(mUnCheckedIcon != 0) {mIcon.setImageResource(mUnCheckedIcon);}
            if(mUnCheckedText != 0) {mText.setText(mUnCheckedText);}
            if(mUncheckedColor != 0) {mText.setTextColor(mUncheckedColor);}
        }
    }

    /**
     * Reflects the last click or setCheck call.
     */
    public boolean isChecked() {
        return mIsCheck;
    }

    interface OnCheckChangeListener {
        void onCheck();
    }
}
