/*
 * Feeds a ListView from a growing list of exhibition entries, inflating item_front_page rows that
 * show a cover, title, digest and an optional subtitle. Callers fill the list with addData or
 * empty it with clearData. Neither call refreshes the view, so the caller must follow either one
 * with notifyDataSetChanged.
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
import com.zenratra.gxmb.model.ExhibitionListModel;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.StringUtil;
import com.zenratra.gxmb.utils.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {

    Context mContext;
    List<ExhibitionListModel.ResultEntity> mData;

    public HomeAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry's URL rather than the entry itself, so any code that calls getItem
        // receives a String.
        return mData.get(position).getUrl();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every view in it is reset below, so no values
        // from an earlier entry remain visible.
        View layout = convertView;
        if (layout == null) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.item_front_page, parent, false);
        }

        ExhibitionListModel.ResultEntity bean = mData.get(position);
        ImageView image = ViewHolderUtil.getView(layout, R.id.image);
        TextView title = ViewHolderUtil.getView(layout, R.id.title);
        TextView digest = ViewHolderUtil.getView(layout, R.id.digest);
        TextView time = ViewHolderUtil.getView(layout, R.id.time);

        GlideUtil.loadImage(mContext, bean.getCover(), image);
        title.setText(bean.getTitle());
        digest.setText(bean.getDigest());

        String text = bean.getSubtitle();
        if (!StringUtil.isEmpty(text)) {
            time.setText(text);
            time.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps every row the same height whether or not it has a
            // subtitle, and it also hides text left over from a recycled row.
            time.setVisibility(View.INVISIBLE);
        }

        return layout;
    }

    public void addData(ExhibitionListModel model) {
        // Appends after the existing entries, so a second page continues the first instead of
        // replacing it.
        mData.addAll(model.getResult());
    }

    public void clearData() {
        mData.clear();
    }

}
