/*
 * Flattens search result groups into one list of child rows for a sticky-header list, with each
 * group's title as its header. A group with more than two children can be collapsed to show only
 * its first two. mGroupState holds one expanded flag per group: refreshData sets every flag and
 * onGroupClick flips one. getCount, getItem and getAdjustGroupPosition all map list positions to
 * groups by walking the groups in order and summing each group's visible child count, so all three
 * must agree on that count.
 */
package com.zenratra.gxmb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.SearchModel;
import com.zenratra.gxmb.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 分组折叠适配器，分组多于两项时可折叠
 */
public class StickyExListViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;

    private ArrayList<SearchModel.ResultEntity.CommonEntity> mParentData;
    /**
     * Indexed like mParentData. It stays null until the first refreshData, and getCount still
     * returns 0 before then because mParentData is empty.
     */
    private boolean[] mGroupState; // 各分组是否展开

    public StickyExListViewAdapter(Context context) {
        mContext = context;
        mParentData = new ArrayList<>();
    }

    /**
     * 刷新列表，默认全部展开
     *
     * @param list 分组数据
     */
    public void refreshData(List<SearchModel.ResultEntity.CommonEntity> list) {

        mParentData.clear();
        mParentData.addAll(list);

        // A fresh array sized to the new list keeps the flags aligned with mParentData, and every
        // group starts out expanded.
        mGroupState = new boolean[list.size()];

        for (int i = 0; i < list.size(); i++) {
            mGroupState[i] = true;
        }

        notifyDataSetChanged();
    }

    /**
     * 分组点击，切换展开状态
     *
     * @param groupPosition 分组位置
     * @return 切换后是否展开
     */
    public boolean onGroupClick(int groupPosition) {

        // A group with two or fewer children is always shown in full, so a click changes nothing
        // and reports false.
        if (mParentData.get(groupPosition).getChildCount() <= 2) {
            return false;
        }
        mGroupState[groupPosition] = !mGroupState[groupPosition];

        notifyDataSetChanged();

        return mGroupState[groupPosition];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A new header view is inflated on every call, and convertView is never reused.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_expand_list_group, parent, false);

        TextView title = (TextView) contentView.findViewById(R.id.text);

        View more = contentView.findViewById(R.id.more);
        int groupPosition = getAdjustGroupPosition(position);
        SearchModel.ResultEntity.CommonEntity groupBean = mParentData.get(groupPosition);
        int groupId = groupBean.getGroupId();

        int counts = getChildrenCountAll(position, groupId);

        // The arrow is hidden for groups too small to fold. Otherwise it is rotated 90 degrees
        // when the flag read from mGroupState at the group's id is true, and 0 degrees when it is
        // false.
        if (counts <= 2) {
            more.setVisibility(View.INVISIBLE);
        } else {
            if (mGroupState[groupId]) {
                more.setRotation(90);
            } else {
                more.setRotation(0);
            }
        }

        title.setText(groupBean.getTitle());

        return contentView;
    }

    /**
     * 将列表位置转换为所属分组的下标
     *
     * @param groupPosition 列表位置
     * @return 分组下标，找不到时为 0
     */
    public int getAdjustGroupPosition(int groupPosition) {

        // Adds each group's visible count in order until the sum passes the position. Example: two
        // groups with 5 and 1 children, the first collapsed, have visible counts 2 and 1.
        // Positions 0 and 1 map to group 0, and position 2 maps to group 1. A position past the
        // end falls back to group 0.
        int groupPositonCount = 0;

        for (int i = 0; i < mParentData.size(); ++i) {
            groupPositonCount += getChildrenCountAll(groupPosition, mParentData.get(i).getGroupId());

            if (groupPositonCount > groupPosition) {
                return i;
            }
        }

        return 0;
    }

    public String getModel(int position) {

        // Takes a group index, not a list position.
        return mParentData.get(position).getModel();
    }

    /**
     * 获取分组当前显示的元素个数，折叠时最多 2 个
     *
     * @param groupId 分组ID
     * @return 元素个数
     */
    private int getChildrenCountAll(int position, int groupId) {

        // Uses the first group whose id matches, and the position argument is not read. Returns 0
        // when no group has that id.
        int count = 0;

        for (int i = 0; i < mParentData.size(); i++) {

            SearchModel.ResultEntity.CommonEntity item = mParentData.get(i);

            if (item.getGroupId() == groupId) {

                if (mGroupState[i]) {
                    return item.getChildCount();
                } else {

                    // A collapsed group shows its child count capped at 2.
                    return item.getChildCount() <= 2 ? item.getChildCount() : 2;
                }
            }
        }

        return count;
    }

    @Override
    public long getHeaderId(int position) {

        int groupPosition = getAdjustGroupPosition(position);
        SearchModel.ResultEntity.CommonEntity groupBean = mParentData.get(groupPosition);
        // The header id is the group id, so the list starts a new sticky header wherever that id
        // changes between rows.
        return groupBean.getGroupId();
    }

    /**
     * 返回当前可见的元素总数
     */
    @Override
    public int getCount() {

        int count = 0;

        if (mParentData.size() <= 0) {
            return count;
        }

        for (int i = 0; i < mParentData.size(); i++) {

            SearchModel.ResultEntity.CommonEntity item = mParentData.get(i);
            int counts = item.getChildCount();

            // Example: groups with 5 and 1 children, the first collapsed, give 2 + 1 = 3 rows.
            if (counts > 2 && !mGroupState[i]) {
                count += 2;
            } else {
                count += counts;
            }
        }

        return count;
    }

    /**
     * 获取子项，跳过折叠分组中隐藏的元素
     */
    @Override
    public Object getItem(int position) {

        // The first loop turns a visible position into a raw child index by adding the hidden
        // children of each collapsed group it passes. The second loop then walks the raw child
        // counts. Trace with groups of 5 (collapsed) and 1: position 2 becomes 5 after the first
        // group, and the second loop skips 5 children and returns child 0 of group 1. Position 1
        // becomes 4, which still falls inside group 0, so it is shifted back to 1 and returns
        // child 1 of group 0.
        int mcount = 0;

        for (int i = 0; i < mParentData.size(); i++) {

            int childCount = mParentData.get(i).getChildCount();
            mcount += childCount;

            if (!mGroupState[i] && childCount > 2) {

                int counts = childCount - 2;
                position = position + counts;

                if (mcount > position) {
                    position = position - (childCount - 2);
                    break;
                }
            }
        }

        for (int i = 0; i < mParentData.size(); ++i) {

            int childCount = mParentData.get(i).getChildCount();

            if (childCount > position) {

                return mParentData.get(i).getList().get(position);
            }

            position -= childCount;
        }

        // Reached only when the position lies past every child.
        return null;

    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new 39dp-high, single-line, grey TextView is built on every call, with no view reuse.
        TextView tv = new TextView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.Dp2Px(39));
        tv.setLayoutParams(lp);

        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.parseColor("#7e7e7e"));
        tv.setTextSize(16);

        // Relies on getItem returning an item for every position below getCount.
        String info = ((SearchModel.ResultEntity.ListEntity) getItem(position)).getTitle();
        tv.setText(info);
        tv.setPadding(UiHelper.Dp2Px(14),0,0,0);

        return tv;

    }

    /**
     * @return 分组数目
     */
    public int getGroupCount() {
        return mParentData.size();
    }


}
