/*
 * Shows one picture full-screen in a popup over an activity, with a button that adds it to or
 * removes it from the favorites database. The constructor builds the popup once and wires three
 * listeners. show stores the FavoriteModel, loads its picture, reads its stored favorite state
 * into mFavor and the icon, then displays the popup. The favorite click handler uses
 * mFavoriteModel and mFavor as set by show, so show must run before that button is used. Tapping
 * the picture dismisses the popup, and dismissal resets the picture to the loading placeholder.
 */
package com.zenratra.gxmb.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.UiHelper;

public class ShowImageWindow {
    private final TouchImageView mImage;
    private final Activity       mContext;
    private final PopupWindow   mImageWindow;
    private       ImageView      mFavorite;
    /**
     * Mirrors whether mFavoriteModel is stored as a favorite. It is set in show and flipped only
     * after a successful database change, so it decides whether the next click deletes or inserts.
     */
    private       boolean        mFavor;
    private       FavoriteModel  mFavoriteModel;

    public ShowImageWindow(Activity context) {
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_image_detail, (ViewGroup) context.getWindow
                ().getDecorView(), false);
        mFavorite = (ImageView) inflate.findViewById(R.id.favorite);
        mImage = (TouchImageView) inflate.findViewById(R.id.image);
        // Full-screen and focusable (last argument true), so the popup receives touch and key
        // input while it is shown.
        mImageWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        mImageWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mImageWindow.setAnimationStyle(R.style.fadeAnimation);
        mFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFavor) {
                    int count = DbFavoriteHelper.getInstance(mContext).deleteFavorite(mFavoriteModel);
                    // Only a positive count means success, and the flag and icon change only then.
                    if (count > 0) {
                        mFavor = false;
                        UiHelper.toastShort(R.string.favorite_del_success);
                        mFavorite.setImageResource(R.mipmap.ic_favorite_false);
                    } else {
                        UiHelper.toastShort(R.string.favorite_del_failed);
                    }
                } else {
                    // An insert counts as successful only when the returned row id is positive;
                    // the flag and icon stay unchanged otherwise.
                    long rowId = DbFavoriteHelper.getInstance(mContext).insertFavorite(mFavoriteModel);
                    if (rowId > 0) {
                        mFavor = true;
                        UiHelper.toastShort(R.string.favorite_add_success);
                        mFavorite.setImageResource(R.mipmap.ic_favorite_true);
                    } else {
                        UiHelper.toastShort(R.string.favorite_add_failed);
                    }
                }
            }
        });
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageWindow.isShowing()) {
                    mImageWindow.dismiss();
                }
            }
        });
        mImageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resetting here means the next show starts from the loading image while Glide
                // fetches the new path, not from the previous picture.
                mImage.setImageResource(R.drawable.loading_grey);
            }
        });
    }

    public void show(FavoriteModel data) {
        mFavoriteModel = data;
        GlideUtil.loadImage(mContext, data.path, mImage);
        // Favorite state is looked up by the model's model and id fields, not by its path, and
        // both the flag and the icon are set from the result.
        if (DbFavoriteHelper.getInstance(mContext).isFavorite(data.model, data.id)) {
            mFavor = true;
            mFavorite.setImageResource(R.mipmap.ic_favorite_true);
        } else {
            mFavor = false;
            mFavorite.setImageResource(R.mipmap.ic_favorite_false);
        }
        mImageWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
