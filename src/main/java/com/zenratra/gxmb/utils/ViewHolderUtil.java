/*
 * Caches a row's child views by id in a SparseArray stored as the row's tag, so findViewById runs
 * once per id per row. The tag must not hold anything else, or the cast fails.
 */
package com.zenratra.gxmb.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter 中复用行视图的 ViewHolder：子 View 按 id 缓存在行视图的 tag 中
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
