/*
 * Holds one exhibit row's view, image and title. It sizes the image so its height keeps the
 * cover's aspect ratio, and when the image has not been measured yet it waits for the first layout
 * pass before doing so.
 */
package com.zenratra.gxmb.adapter;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.ExhibitListModel;

public class ExhibitVH extends RecyclerView.ViewHolder {
    View mTotalView;
    ImageView mImage;
    TextView mTitle;

    public ExhibitVH(View itemView) {
        super(itemView);
        mTotalView = itemView;
        mImage = (ImageView) itemView.findViewById(R.id.image);
        mTitle = (TextView) itemView.findViewById(R.id.title);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public ImageView getImage() {
        return mImage;
    }

    /**
     * The height is width × coverHeight / coverWidth. For example, a 600 px wide view with an
     * 800×400 cover gets a height of 300. The leading 1.0f makes the arithmetic float, so the
     * ratio is not cut off by integer division.
     */
    public void setCoverMeta(final ExhibitListModel.ResultEntity.CoverMetaEntity cover_meta) {
        int width = mImage.getMeasuredWidth();
        final int coverHeight = cover_meta.getHeight();
        final int coverWidth = cover_meta.getWidth();
        // A width of 0 means the view has not been laid out yet, so the sizing is deferred to the
        // next global layout.
        if (width == 0) {
            mImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so the sizing runs only once.
                    // removeOnGlobalLayoutListener exists from Jelly Bean on; older releases only
                    // have removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    ViewGroup.LayoutParams params = mImage.getLayoutParams();
                    params.height = (int) (1.0f * mImage.getMeasuredWidth() * coverHeight / coverWidth);
                    mImage.setLayoutParams(params);
                }
            });
        } else {
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.height = (int) (1.0f * width * coverHeight / coverWidth);
            mImage.setLayoutParams(params);
        }

    }

    public void setClickListener(View.OnClickListener listener) {
        // The click listener is set on the whole row, not only on the image.
        mTotalView.setOnClickListener(listener);
    }
}
