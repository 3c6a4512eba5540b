/*
 * Lists the user's favorites from the local database, with pull-to-refresh, paging and auto-load
 * all turned off. On each onResume every row is reloaded through DbFavoriteHelper into mData,
 * which the inner adapter reads directly, and onStop closes that helper. Tapping a picture
 * favorite shows it in a ShowImageWindow; any other kind opens through AppUtil.createGxmbIntent
 * with the stored model and id.
 */
package com.zenratra.gxmb.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.model.FavoriteModel;
import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.GlideUtil;
import com.zenratra.gxmb.utils.ViewHolderUtil;
import com.zenratra.gxmb.widget.ShowImageWindow;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends ListFragment {

    FavoriteAdapter mAdapter;
    List<FavoriteModel> mData;
    ShowImageWindow mShowImageWindow;

    @Override
    public void initView(View view) {
        super.initView(view);
        mShowImageWindow = new ShowImageWindow(getActivity());
        mData = new ArrayList<>();
        // All three gestures are off because the data comes only from the database reload in
        // onResume.
        mList.setAutoLoadEnable(false);
        mList.setPullRefreshEnable(false);
        mList.setPullLoadEnable(false);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read through the parent, so the list's own adapter resolves the position,
                // including any header rows.
                FavoriteModel item = (FavoriteModel) parent.getItemAtPosition(position);
                // A picture favorite is shown in the popup window and starts no activity.
                if (item.model.equals(AppUtil.MODEL_PIC)){
                    mShowImageWindow.show(item);
                    return;
                }
                Intent intent = AppUtil.createGxmbIntent(item.model, item.id);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        mAdapter=new FavoriteAdapter();
        mList.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first makes each resume replace the list instead of appending the same rows
        // again.
        mData.clear();
        mData.addAll(DbFavoriteHelper.getInstance(getActivity()).getAllData());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The next onResume fetches the helper again through getInstance before reading.
        DbFavoriteHelper.getInstance(getActivity()).close();
    }

    class FavoriteAdapter extends BaseAdapter {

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
            // The row id is the favorite's remote item id, not its local _id.
            return mData.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflates when there is no view to recycle; ViewHolderUtil.getView finds the
            // child views in both cases.
            if (convertView==null){
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_favorite,parent,false);
            }
            ImageView image= ViewHolderUtil.getView(convertView,R.id.image);
            TextView text = ViewHolderUtil.getView(convertView, R.id.title);
            FavoriteModel model = mData.get(position);
            GlideUtil.loadImage(getActivity(), model.image, image);
            text.setText(model.title);
            return convertView;
        }
    }

}
