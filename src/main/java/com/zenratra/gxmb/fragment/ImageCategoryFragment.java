/*
 * Lists image categories under a parent id taken from the fragment arguments. ImageCateListAdapter
 * does the loading and reports back through a DataStateListener, which stops the list's spinners
 * and shows or hides the empty view. Only pull-to-refresh reaches the adapter; load-more stays
 * off. Tapping a category opens ContainerActivity either on that category's images or on a nested
 * category list, so the same screen can repeat down the tree.
 */
package com.zenratra.gxmb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.activity.ContainerActivity;
import com.zenratra.gxmb.adapter.ImageCateListAdapter;
import com.zenratra.gxmb.model.ExperienceModel;
import com.zenratra.gxmb.utils.RefreshUtil;
import com.zenratra.gxmb.utils.UiHelper;
import com.markmao.pulltorefresh.widget.XListView;

public class ImageCategoryFragment extends ListFragment {
    private ImageCateListAdapter mAdapter;
    private int mPid;

    @Override
    public void initView(View view) {
        super.initView(view);
        // This needs an arguments bundle; when the pid key is missing, pid is 0.
        mPid = getArguments().getInt("pid", 0);
        mEmptyHint.setText(R.string.no_data);
        // The empty view set up by the base class is detached. Emptiness is then shown by hand in
        // onRefreshComplete instead of by the list.
        mList.setEmptyView(null);
        mAdapter = new ImageCateListAdapter(getActivity(), mPid);
        mAdapter.setDataStateListener(new RefreshUtil.DataStateListener() {
            @Override
            public void onRefreshComplete() {
                mList.stopRefresh();
                if (mAdapter.getCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadComplete() {
                mList.stopLoadMore();
                // When the adapter reports hasNoData after a load, a debug toast is shown and pull
                // loading is switched off.
                if (mAdapter.hasNoData()) {
                    UiHelper.toastDebug(R.string.no_more_data);
                    mList.setPullLoadEnable(false);
                }
            }
        });
        mList.setTimeKey(getUmName());
        mList.setAdapter(mAdapter);
        // Loading more is off from the start and onLoadMore does nothing, so only refresh goes to
        // the adapter.
        mList.setPullLoadEnable(false);
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mAdapter.onRefresh();

            }

            @Override
            public void onLoadMore() {

            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position!=0) {
                    // Subtracting 1 maps list positions past row 0 onto adapter indexes; for
                    // example, list row 3 is adapter item 2.
                    ExperienceModel.ResultEntity item = (ExperienceModel.ResultEntity) mAdapter.getItem(position - 1);
                    int cnt = item.getChildren().getCnt();
                    int itemId = item.getId();
                    Intent intent = new Intent(getActivity(), ContainerActivity.class);
                    intent.putExtra("title", item.getTitle());
                    // A category with no children (cnt 0) opens its images as type image_detail
                    // with cate set to its id. Any other category opens another image_category
                    // list with pid set to its id; for example, id 7 with 4 children gives pid 7.
                    if (cnt == 0) {
                       intent.putExtra("type","image_detail");
                        intent.putExtra("cate",itemId);
                    } else {
                        intent.putExtra("type","image_category");
                        intent.putExtra("pid",itemId);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwards the stop to the adapter; mAdapter is only set in initView.
        mAdapter.onStop();
    }

    @Override
    protected String getUmName() {
        return "图片集列表页";
    }
}
