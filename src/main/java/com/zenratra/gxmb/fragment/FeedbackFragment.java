/*
 * Runs a chat-style feedback conversation through the SDK's default conversation, showing
 * developer and user replies in one list with two row layouts. On setup it adds a local greeting
 * if the conversation is empty, then scrolls to the end and syncs. Each send adds a user reply,
 * refreshes the list, scrolls and syncs again. Developer replies arrive through the SyncListener,
 * which updates the list only while the views are still bound. Typing "@group" opens TeamActivity
 * instead of sending.
 */
package com.zenratra.gxmb.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.activity.TeamActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackFragment extends BaseFragment {


    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.input)
    EditText mInput;
    @Bind(R.id.send)
    ImageView mSend;
    private ReplyAdapter mAdapter;
    Conversation mConversation;

    @Override
    public void initView(View view) {
        FeedbackAgent agent = new FeedbackAgent(getActivity());
        mConversation = agent.getDefaultConversation();
        agent.getUserInfo();

        // show a greeting from the developer when the conversation is empty
        List<Reply> replies = mConversation.getReplyList();
        if (replies.size() == 0) {
            Reply reply = new Reply(getString(R.string.feedback_1), "dev_reply", "dev_reply", System.currentTimeMillis());
            // Added to the same list the adapter reads, so the greeting shows as the first row.
            replies.add(0, reply);
        }
        mAdapter = new ReplyAdapter();
        mList.setAdapter(mAdapter);

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mInput.getText().toString();
                // The input is cleared before the checks, so empty text and the "@group" command
                // leave the field empty too.
                mInput.getEditableText().clear();
                if (!TextUtils.isEmpty(content)) {
                    // Only an exact match counts; the command is never added to the conversation.
                    if (content.equals("@group")){
                        Intent intent=new Intent(getActivity(), TeamActivity.class);
                        startActivity(intent);
                        return;
                    }
                    mConversation.addUserReply(content);
                    mAdapter.notifyDataSetChanged();
                    scrollToBottom();
                    // One sync call both sends the new reply and checks for developer replies.
                    sync();
                }
            }
        });
        scrollToBottom();
        sync();
    }

    private void scrollToBottom() {
        // Selecting the last index scrolls the list so the newest reply is visible.
        mList.setSelection(mAdapter.getCount() - 1);
    }

    private void sync() {
        mConversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> list) {
            }

            @Override
            public void onReceiveDevReply(List<Reply> list) {
                // The callback can arrive after the view is gone; unbinding nulls mList, so this
                // check skips the update then.
                if (mList != null && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected String getUmName() {
        return getString(R.string.um_page_consultative);
    }

    class ReplyAdapter extends BaseAdapter {

        /**
         * Two row types let the list recycle developer and user rows separately, so a convertView
         * passed to getView always has the layout for its type.
         */
        int VIEW_TYPE_COUNT = 2;
        int VIEW_TYPE_DEV = 0;
        int VIEW_TYPE_USER = 1;


        @Override
        public int getCount() {
            // Reads the conversation's list on every call, so replies added by addUserReply or
            // sync show up after notifyDataSetChanged without keeping a copy in step.
            return mConversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return mConversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            Reply reply = mConversation.getReplyList().get(position);
            // Any type other than "dev_reply", including the user's own replies, gets the user
            // layout.
            if ("dev_reply".equals(reply.type)) {
                return VIEW_TYPE_DEV;
            } else {
                return VIEW_TYPE_USER;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Reply reply = mConversation.getReplyList().get(position);
            ViewHolder holder;
            // The layout is picked only when inflating; a recycled view is reused as it is, which
            // relies on getItemViewType applying the same type test.
            if (convertView == null) {
                if ("dev_reply".equals(reply.type)) {
                    // Inflated against mList without attaching, so the row gets list layout params
                    // but is not added to the list here.
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_dev, mList, false);
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_user, mList, false);
                }
                holder = new ViewHolder();
                holder.replyContent = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.replyContent.setText(reply.content);
            return convertView;
        }


        /**
         * Holds the content TextView so findViewById runs once per inflated row.
         */
        class ViewHolder {
            TextView replyContent;
        }

    }
}
