/*
 * Treats null and an empty collection alike, so callers need no separate null check.
 */
package com.bririzo.ehp.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isBlank(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
