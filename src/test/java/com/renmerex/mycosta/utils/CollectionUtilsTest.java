/*
 * Checks that CollectionUtils treats null as an empty collection. isEmpty is true for null and for
 * an empty list, size is 0 for null, and both accept lists and sets alike.
 */
package com.renmerex.mycosta.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** A missing list (null in the JSON) counts as an empty one. */
public class CollectionUtilsTest {

    @Test
    public void nullAndEmptyAreEmpty() {
        assertTrue(CollectionUtils.isEmpty(null));
        assertTrue(CollectionUtils.isEmpty(new ArrayList<String>()));
        assertFalse(CollectionUtils.isEmpty(Collections.singletonList("a")));
    }

    @Test
    public void sizeOfNullIsZero() {
        assertEquals(0, CollectionUtils.size(null));
        assertEquals(0, CollectionUtils.size(Collections.emptySet()));
        // A non-null collection reports its real element count, here 3.
        assertEquals(3, CollectionUtils.size(Arrays.asList(1, 2, 3)));
    }
}
