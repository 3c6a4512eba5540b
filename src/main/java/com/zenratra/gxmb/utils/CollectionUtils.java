/*
 * Null-tolerant helpers for collections, arrays and lists that treat null like empty, so callers
 * get 0, true, an empty set or null instead of an exception.
 */
package com.zenratra.gxmb.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtils {

    /**
     * null安全的返回大小
     */
    @SuppressWarnings("rawtypes")
    public static int size(Collection col) {
        return col == null ? 0 : col.size();
    }

    public static boolean isEmpty(Collection col) {
        return col == null || col.size() == 0;
    }

    public static boolean isNotEmpty(Collection col) {
        return !isEmpty(col);
    }

    public static boolean isEmpty(int[] objs) {
        return objs == null || objs.length == 0;
    }

    public static <E> boolean isEmpty(E[] objs) {
        return objs == null || objs.length == 0;
    }

    /**
     * Returns a new HashSet, empty for null or empty input, and duplicates collapse: {a, b, a}
     * gives {a, b}.
     */
    public static <E> Set<E> uniqueSet(E[] objs) {
        Set<E> sets = new HashSet<E>();
        if (!isEmpty(objs)) {
            sets.addAll(Arrays.asList(objs));
        }
        return sets;
    }

    public static <E> E get(List<E> lst, int pos) {
        // An index out of range returns null, so null can also mean the stored element itself was
        // null.
        return isEmpty(lst) || (pos < 0 || pos >= lst.size()) ? null : lst
                .get(pos);
    }

    /**
     * 返回集合的第一个
     */
    public static <E> E first(List<E> lst) {
        return get(lst, 0);
    }

    /**
     * 返回集合的最后一个
     */
    public static <E> E last(List<E> lst) {
        // Reads index size - 1, so a 3-element list gives index 2.
        return isEmpty(lst) ? null : get(lst, lst.size() - 1);
    }


}
