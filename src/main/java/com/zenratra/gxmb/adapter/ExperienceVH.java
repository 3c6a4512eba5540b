/*
 * Holds an experience row's view, image, mask overlay and caption, and sets up the mask once from
 * the view type given when it is created.
 */
package com.zenratra.gxmb.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.gxmb.R;

public class ExperienceVH extends RecyclerView.ViewHolder {
    protected ImageView mImage;
    protected ImageView mMask;
    protected TextView mText;
    protected View mTotalView;

    public ExperienceVH(View itemView, int viewType) {
        super(itemView);
        mTotalView = itemView;
        mImage = (ImageView) itemView.findViewById(R.id.image);
        mMask = (ImageView) itemView.findViewById(R.id.mask);
        mText = (TextView) itemView.findViewById(R.id.text);

        // Types 1 and 4 hide the mask, and types 2 and 3 show audio and video overlays. Any other
        // type keeps the mask the layout defines. This is safe to fix at creation because holders
        // are reused only within one view type.
        switch (viewType) {
            case 1:
            case 4:
                mMask.setVisibility(View.GONE);
                break;
            case 2:
                mMask.setImageResource(R.mipmap.ic_audio_play_mask);
                break;
            case 3:
                mMask.setImageResource(R.mipmap.ic_video_mask);
                break;
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mTotalView.setOnClickListener(listener);
    }

    public ImageView getImageView() {
        return mImage;
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
