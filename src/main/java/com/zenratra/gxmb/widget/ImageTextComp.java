/*
 * Compound view that inflates an image and a text label and configures them from the ImageTextComp
 * XML attributes: image, label string, label size, label color and the margin under the image.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratra.gxmb.R;

public class ImageTextComp extends LinearLayout {
    ImageView mImage;
    TextView mText;
    public ImageTextComp(Context context) {
        this(context, null);
    }

    public ImageTextComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View total = LayoutInflater.from(context).inflate(R.layout.image_text_component, this, true);
        mImage = (ImageView) total.findViewById(R.id.image);
        mText = (TextView) total.findViewById(R.id.text);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextComp);

        // Missing attributes fall back to loading_grey, the app name, 14 pixels, no margin and
        // black.
        int imgId = typedArray.getResourceId(R.styleable.ImageTextComp_itcImage, R.drawable.loading_grey);
        int txtId = typedArray.getResourceId(R.styleable.ImageTextComp_itcLabel, R.string.app_name);
        float txtSize = typedArray.getDimension(R.styleable.ImageTextComp_itcLabelSize, 14);
        int imgTxtMargin = typedArray.getDimensionPixelSize(R.styleable.ImageTextComp_itcMargin, 0);
        int txtColor = typedArray.getColor(R.styleable.ImageTextComp_itcLabelTextColor, Color.BLACK);



        mImage.setImageResource(imgId);
        // The cast relies on the image's parent in the inflated layout being a LinearLayout; the
        // bottom margin sets the gap below the image.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) (mImage.getLayoutParams());
        lp.setMargins(0,0,0,imgTxtMargin);

        mText.setText(txtId);
        // Setting the size on the paint takes raw pixels, which matches the pixel value
        // getDimension returns.
        mText.getPaint().setTextSize(txtSize);
        mText.setTextColor(txtColor);
        // Recycled only after every attribute has been read.
        typedArray.recycle();

    }
}
