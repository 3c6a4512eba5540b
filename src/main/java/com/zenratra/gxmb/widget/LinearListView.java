/*
 * Vertical LinearLayout that renders every row of a BaseAdapter as a direct child, with no
 * scrolling or view recycling. setAdapter renders at once and registers an observer whose
 * onChanged rebuilds all children; an empty adapter shows the empty view instead. Row clicks go to
 * the OnItemClickListener with the row position, and the divider resource is only stored and
 * reported by hasDivider.
 */
package com.zenratra.gxmb.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {
    private int mDividerRes;
    private OnItemClickListener mListener;
    private View mEmptyView;
    protected BaseAdapter mAdapter;
    private DataSetObserver mObserver;

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Renders immediately. Each call moves the one observer to the new adapter, and onChanged
     * always rebuilds from the current mAdapter.
     */
    public void setAdapter(@NonNull BaseAdapter adapter) {
        // Unregistering from the old adapter first stops its later changes from rebuilding this
        // view.
        if (mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        refresh(mAdapter);

        mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refresh(mAdapter);
            }

            @Override
            public void onInvalidated() {
                // Invalidation leaves the current children in place.
                super.onInvalidated();
            }
        };
        mAdapter.registerDataSetObserver(mObserver);
    }


    public void setDividerResource(int res) {
        this.mDividerRes = res;
    }



    private void refresh(BaseAdapter adapter) {
        if (adapter.getCount() > 0) {
            removeAllViews();
            for (int i = 0, index = 0; i < adapter.getCount(); i++, index++) {
                // Passing a null convertView means every refresh builds fresh row views through
                // getView.
                View view = adapter.getView(i, null, this);
                // The position is captured per row so each click reports its own index; index
                // always equals i.
                final int position = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onItemClick(LinearListView.this, position);
                        }
                    }
                });

                addView(view, index);
            }
        }else {
            // With a count of 0 the empty view, if set, becomes the only child; it must not belong
            // to another parent, or addView throws.
            removeAllViews();
            int index = 0;
            if(mEmptyView != null) {
                addView(mEmptyView, index);
            }
        }
    }

    public boolean hasDivider() {
        return mDividerRes != 0;
    }



    public void setEmptyView(View view) {
        // Takes effect on the next refresh and is forced visible; the view must be non-null.
        mEmptyView = view;
        mEmptyView.setVisibility(VISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public Object getItemAtPosition(int pos) {
        return mAdapter != null ? mAdapter.getItem(pos) : null;
    }

    public long getItemIdAtPosition(int pos) {
        return mAdapter != null ? mAdapter.getItemId(pos) : -1;
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, int position);
    }
}
