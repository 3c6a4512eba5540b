/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent, which no registry serves. There is no
 * feedback server: the app's one default conversation is kept in its SharedPreferences.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private static Conversation sDefaultConversation;
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The same live conversation for every agent in the app.
     */
    public synchronized Conversation getDefaultConversation() {
        if (sDefaultConversation == null) {
            sDefaultConversation = new Conversation(mContext);
        }
        return sDefaultConversation;
    }

    /**
     * No user details are kept by this stand-in.
     */
    public void getUserInfo() {
    }

    /**
     * The SDK's own feedback screen is not part of this stand-in; the app shows its own
     * (FeedbackFragment), so this opens nothing.
     */
    public void startFeedbackActivity() {
    }

    public void sync() {
        getDefaultConversation().sync(null);
    }
}
