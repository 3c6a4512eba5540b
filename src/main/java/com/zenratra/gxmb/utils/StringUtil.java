/*
 * Null-safe emptiness checks: null and "" count as empty, but whitespace does not.
 */
package com.zenratra.gxmb.utils;

public class StringUtil {
    public static boolean isEmpty(String item) {
        return item == null || item.equals("");
    }

    public static boolean isNotEmpty(String item) {
        return !isEmpty(item);
    }
}
