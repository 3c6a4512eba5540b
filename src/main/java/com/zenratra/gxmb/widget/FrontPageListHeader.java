/*
 * Front-page header that shows a paged image flipper with a radio group of dots and opens each
 * slide's target on click. refreshData builds one full-size image page and one dot per slide, but
 * only once the view has a measured height; otherwise it hands itself to the measure listener,
 * which onMeasure fires after applying the size rule set by setResize. Dot ids equal page indexes,
 * so the flipper's page callback can check the matching dot and record mCurrentIndex, which the
 * click handler reads. addFakeData fills the same two containers from bundled images instead.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.SlideModel;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.UiHelper;

import java.net.URISyntaxException;

public class FrontPageListHeader extends FrameLayout {
    /**
     * Modes for setResize: RECOMPUTE_WIDTH derives width from height and RECOMPUTE_HEIGHT derives
     * height from width, while -1 keeps the size super.onMeasure chose.
     */
    public static final int RECOMPUTE_WIDTH = 0;
    public static final int RECOMPUTE_HEIGHT = 1;
    ImageFlipper mFlipper;
    RadioGroup mRgFlipper;
    private int mRecompute;
    private float mRatio;

    private MeasureListener mMeasureListener;

    /**
     * Index of the page shown, updated by the page listener and used to pick which slide's target
     * a click opens.
     */
    private int mCurrentIndex;

    public FrontPageListHeader(Context context) {
        this(context, null);
    }

    public FrontPageListHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontPageListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_front_page_head, this, true);
        mFlipper = (ImageFlipper) view.findViewById(R.id.flipper);
        mRgFlipper = (RadioGroup) view.findViewById(R.id.rg_flipper);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void refreshData(final SlideModel model) {
        if (getMeasuredHeight() != 0) {
            // Both containers are cleared first, so a repeat call replaces the slides rather than
            // appending to them.
            mFlipper.removeAllViews();
            mRgFlipper.removeAllViews();
            for (int i = 0; i < model.getResult().size(); i++) {
                final SlideModel.ResultEntity item = model.getResult().get(i);

                ImageView img = new ResizeImageView(getContext());
                // Each page is sized to the header's measured size, which is why the zero-height
                // case defers.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getMeasuredWidth(), getMeasuredHeight());
                img.setLayoutParams(lp);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mFlipper.addView(img, lp);

                GlideUtil.loadImage(getContext(), item.getCover(), img);

                RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_fp_flipper_rb, mRgFlipper, false);
                // Using the position as the view id lets mRgFlipper.check(index) select the dot
                // for that page.
                rb.setId(i);
                if (i == 0) {
                    rb.setChecked(true);
                    mCurrentIndex = 0;
                }
                mRgFlipper.addView(rb, i);
            }
            mFlipper.setOnPageChangeListener(new ImageFlipper.OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    mRgFlipper.check(index);
                    mCurrentIndex = index;
                }
            });
            mFlipper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is parsed as an intent URI; its selector and read/write URI grant
                    // flags are cleared, and it is started only when AppUtil.canHandleIntent
                    // accepts it, otherwise a debug toast is shown. A malformed URI only prints
                    // the stack trace.
                    String target = model.getResult().get(mCurrentIndex).getTarget();
                    try {
                        Intent mbIntent = Intent.parseUri(target, 0);
                        if (mbIntent != null) {
                            mbIntent.setSelector(null);
                            mbIntent.setFlags(mbIntent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                        }
                        if (mbIntent != null && AppUtil.canHandleIntent(mbIntent)) {
                            getContext().startActivity(mbIntent);
                        } else {
                            UiHelper.toastDebug("未实现的接口");
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            // not measured yet: retry once the first measure pass has happened
            setOnMeasureListener(new MeasureListener() {
                @Override
                public void onMeasure() {
                    // Runs from onMeasure after the new size is set. The listener is cleared after
                    // the retry, so if the height is still zero the listener that retry installed
                    // is dropped and no further attempt follows.
                    refreshData(model);
                    setOnMeasureListener(null);
                }
            });
        }
    }

    private void setOnMeasureListener(MeasureListener listener) {
        mMeasureListener = listener;
    }

    public void addFakeData() {
        // Four bundled images paired with four dots; unlike refreshData this neither clears the
        // containers nor sets a click handler or mCurrentIndex.
        int[] res = {R.mipmap.ic_fp_false, R.mipmap.ic_fp_guide_false, R.mipmap.ic_fp_experience_false, R.mipmap.ic_fp_service_false};
        for (int i = 0; i < res.length; i++) {
            final ImageView img = new ImageView(getContext());
            // The height comes from getHeight(), which is 0 until the header has been laid out.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getHeight());
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setImageResource(res[i]);
            mFlipper.addView(img);

            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_fp_flipper_rb, mRgFlipper, false);
            rb.setId(i);
            if (i == 0) {
                rb.setChecked(true);
                // Logs the first image's laid-out size once and then removes itself; below
                // JELLY_BEAN only the older removeGlobalOnLayoutListener name exists.
                img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = img.getWidth();
                        int height = img.getHeight();
                        LogHelper.logi("--imageView:" + width + ":" + height);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    }
                });
            }
            mRgFlipper.addView(rb, i);
        }
        mFlipper.setOnPageChangeListener(new ImageFlipper.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                mRgFlipper.check(index);
            }
        });
    }

    /**
     * Stores the mode and ratio that onMeasure reads on every pass; it does not request a new
     * layout itself.
     */
    public void setResize(int recompute, float ratio) {
        mRecompute = recompute;
        mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (mRecompute) {
            case RECOMPUTE_WIDTH:
                // Example: under RECOMPUTE_HEIGHT, ratio 2.0 and width 720 give height 360; under
                // RECOMPUTE_WIDTH, height 300 gives width 600. The int cast truncates.
                widthSize = (int) (mRatio * heightSize);
                break;
            case RECOMPUTE_HEIGHT:
                heightSize = (int) (widthSize / mRatio);
                break;
            default:
                break;
        }
        // Any mode other than -1 overrides the measurement; an unknown mode reapplies the raw spec
        // sizes.
        if (mRecompute != -1) {
            LogHelper.logi("--headView:" + widthSize + ":" + heightSize);
            setMeasuredDimension(widthSize, heightSize);
        }

        // Fired after setMeasuredDimension, so a deferred refreshData sees the final measured
        // height.
        if(mMeasureListener != null) {
            mMeasureListener.onMeasure();
        }
    }

    interface MeasureListener{
        void onMeasure();
    }
}
