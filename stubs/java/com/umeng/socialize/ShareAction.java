/*
 * Stand-in for the Umeng share SDK's ShareAction, which no registry serves. There is no share
 * service: share() hands the content on as a plain ACTION_SEND intent (title, text and target URL)
 * to whatever app takes it, then reports onResult, or onError when nothing can take it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity mActivity;
    private ShareContent mContent;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setShareContent(ShareContent content) {
        mContent = content;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (mContent != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, mContent.mTitle);
            String text = mContent.mText == null ? "" : mContent.mText;
            if (mContent.mTargetUrl != null) {
                text = text.isEmpty() ? mContent.mTargetUrl : text + "\n" + mContent.mTargetUrl;
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(mPlatform, e);
            }
            return;
        }
        if (mListener != null) {
            mListener.onResult(mPlatform);
        }
    }
}
