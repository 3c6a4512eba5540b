/*
 * Feeds a list view with entries from HallModel results, one row per entry showing its middle
 * cover image and its name. addData appends a page of results and clearData empties the backing
 * list. Both call notifyDataSetChanged so the list redraws. getCount, getItem, getItemId and
 * getView all read that same list by position.
 */
package com.zenratra.gxmb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.model.HallModel;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 生态馆列表的Adapter，item id 是场馆 id
 */
public class HallAdapter extends BaseAdapter {
    private Context mContext;
    private List<HallModel.ResultEntity> mData;

    public HallAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so repeated calls add up pages. data.getResult() must not be
     * null, or addAll throws.
     */
    public void addData(HallModel data) {
        mData.addAll(data.getResult());
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a new row is inflated, with attachToRoot false
        // so the list attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hall, parent, false);
        }
        ImageView image = ViewHolderUtil.getView(convertView, R.id.image);
        TextView title = ViewHolderUtil.getView(convertView, R.id.title);

        // The row's views are refilled on every call, so a recycled row never keeps the image or
        // title of its previous entry.
        HallModel.ResultEntity item = mData.get(position);
        GlideUtil.loadImage(mContext, item.getCover_middle_url(), image);
        title.setText(item.getName());
        return convertView;
    }
}
