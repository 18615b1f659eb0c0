/*
 * Removes, in place, map entries whose value is null or the empty String, walking the key set's
 * iterator so that each removal goes through the iterator and iteration can continue.
 */
package com.ld.sdk.report.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapUtils {
    /**
     * 移除map中的空值
     */
    public static void removeNullValue(Map map) {
        Set keySet = map.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Object value = map.get(key);
            remove(value, iterator);
        }
    }

    private static void remove(Object value, Iterator iterator) {
        if (value instanceof String) {
            // Only an exactly empty string is removed; a value of " " stays.
            if (((String) value).equals("")) {
                iterator.remove();
            }
        } else if (value == null) {
            iterator.remove();
        }
    }
}
