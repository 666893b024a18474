package com.example.ui.util;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具类. Every check is null-safe.
 */
public class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /** True when index can be passed to list.get, i.e. 0 &lt;= index &lt; size. */
    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** Same as {@link #isValidIndex(List, int)}. */
    public static boolean isIndexValid(List<?> list, int index) {
        return isValidIndex(list, index);
    }

    public static boolean contains(Collection<?> list, Object item) {
        return list != null && list.contains(item);
    }

    /**
     * True when index is the last position of the list (or beyond it), meaning every child has
     * been reached. An empty or null list counts as complete.
     */
    public static boolean checkComplete(List<?> list, int index) {
        return list == null || index + 1 >= list.size();
    }
}
