/*
 * Stand-in for the Umeng feedback SDK's Reply, which no registry serves: one message of a
 * conversation, typed "dev_reply" or "user_reply".
 */
package com.umeng.fb.model;

public class Reply {
    public String content;
    public String type;
    final String id;
    final long time;
    /** Whether sync has handed this user reply on. */
    boolean sent;

    public Reply(String content, String id, String type, long time) {
        this.content = content;
        this.id = id;
        this.type = type;
        this.time = time;
    }
}
