/*
 * Checks that BaseFilter equality and hashing go by id alone, ignoring the title, the item data
 * and the checked flag.
 */
package com.renmerex.mycosta.network.expenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.renmerex.mycosta.network.language.ItemTypologies;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** A filter is its id: the excursion filter set keeps one filter per id. */
public class BaseFilterTest {

    @Test
    public void filtersWithTheSameIdAreOne() {
        BaseFilter a = new BaseFilter("sea", new ItemTypologies("Sea", true, "http://img/sea.png", "By the sea"));
        // b differs from a in title source and checked state, so any equality between them can
        // only come from the shared id.
        BaseFilter b = new BaseFilter("sea", "Other title");
        b.setChecked(true);
        BaseFilter c = new BaseFilter("city", "City");

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
        Set<BaseFilter> set = new HashSet<>();
        set.add(a);
        set.add(b);
        set.add(c);
        // Three adds over two ids leave two entries, because a and b collapse into one.
        assertEquals(2, set.size());
    }
}
