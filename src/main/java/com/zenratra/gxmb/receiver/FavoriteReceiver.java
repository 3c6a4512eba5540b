/*
 * Broadcast receiver that builds a favorite record from intent extras and inserts it into or
 * deletes it from the favorites database, according to the intent's action.
 */
package com.zenratra.gxmb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.model.FavoriteModel;

public class FavoriteReceiver extends BroadcastReceiver {
    /**
     * Both action strings are compared with equals against the incoming action; any other action
     * leaves the database untouched.
     */
    private static String ACTION_ADD = "com.zenratra.gxmb.addFavorite";
    private static String ACTION_DEL = "com.zenratra.gxmb.delFavorite";
    @Override
    public void onReceive(Context context, Intent intent) {
        // The model is built before the action is checked, so it is created even for actions that
        // match neither branch.
        FavoriteModel favoriteModel = getModelFromIntent(intent);
        if (intent.getAction().equals(ACTION_ADD)) {
            DbFavoriteHelper.getInstance(context).insertFavorite(favoriteModel);
        } else if (intent.getAction().equals(ACTION_DEL)) {
            DbFavoriteHelper.getInstance(context).deleteFavorite(favoriteModel);
        }
    }

    /**
     * Copies six extras into a new FavoriteModel; a missing string extra leaves its field null.
     */
    FavoriteModel getModelFromIntent(Intent intent) {
        FavoriteModel model = new FavoriteModel();
        // Defaults to -1 when the intent carries no id extra.
        model.id = intent.getIntExtra("id", -1);
        model.title = intent.getStringExtra("title");
        model.title_en = intent.getStringExtra("title_en");
        // The extra key is cover, but it fills the image field.
        model.image = intent.getStringExtra("cover");
        model.model = intent.getStringExtra("model");
        model.path = intent.getStringExtra("path");
        return model;
    }
}
