/*
 * Stateless helpers whose private constructor prevents instances; callers can pass a collection
 * straight from a nullable field without checking it first.
 */
package com.renmerex.mycosta.utils;

import java.util.Collection;

/**
 * Null-safe checks on collections: a null collection counts as empty, with size 0.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
