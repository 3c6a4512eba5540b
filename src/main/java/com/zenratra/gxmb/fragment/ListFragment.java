/*
 * Base for pull-to-refresh list screens built on layout fragment_list. The list, an empty-state
 * view and its hint text are bound from that layout.
 */
package com.zenratra.gxmb.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.markmao.pulltorefresh.widget.XListView;

public class ListFragment extends BaseFragment {
    @Bind(R.id.empty_hint)
    TextView mEmptyHint;
    @Bind(R.id.empty_view)
    View mEmptyView;
    @Bind(R.id.list)
    XListView mList;

    @Override
    public void initView(View view) {
        // A subclass that overrides initView gets this empty view only by calling super.
        mList.setEmptyView(mEmptyView);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_list;
    }
}
