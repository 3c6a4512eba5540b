/*
 * Stand-in for the Umeng feedback SDK's Conversation, which no registry serves. The reply list is
 * live (callers edit it directly) and is saved in the app's SharedPreferences on every change made
 * here, so a reopened screen shows it. There is no feedback server: sync marks the unsent user
 * replies sent and receives no developer replies.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {
    private static final String PREFS = "umeng_feedback";
    private static final String KEY = "default_conversation";

    private final SharedPreferences mPrefs;
    private final List<Reply> mReplies = new ArrayList<>();

    public Conversation(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(mPrefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Reply reply = new Reply(o.optString("content", null), o.optString("id", null),
                        o.optString("type", null), o.optLong("time"));
                reply.sent = o.optBoolean("sent");
                mReplies.add(reply);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<Reply> getReplyList() {
        return mReplies;
    }

    public void addUserReply(String content) {
        mReplies.add(new Reply(content, UUID.randomUUID().toString(), "user_reply", System.currentTimeMillis()));
        save();
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<>();
        for (Reply reply : mReplies) {
            if ("user_reply".equals(reply.type) && !reply.sent) {
                reply.sent = true;
                sent.add(reply);
            }
        }
        save();
        if (listener != null) {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(new ArrayList<Reply>());
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : mReplies) {
                JSONObject o = new JSONObject();
                o.put("content", reply.content);
                o.put("id", reply.id);
                o.put("type", reply.type);
                o.put("time", reply.time);
                o.put("sent", reply.sent);
                array.put(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPrefs.edit().putString(KEY, array.toString()).apply();
    }
}
