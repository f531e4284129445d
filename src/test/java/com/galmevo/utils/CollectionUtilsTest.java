/*
 * Tests CollectionUtils.cast, which the assertions show returns a sorted list typed by its first
 * element, ascending when the flag is true and descending when it is false.
 */
package com.galmevo.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class CollectionUtilsTest {

    @Test
    public void castSortsStringsAndLongs() {
        List<Object> strings = new ArrayList<Object>(Arrays.asList("b", "c", "a"));
        assertEquals(Arrays.asList("a", "b", "c"), CollectionUtils.cast(strings, true));
        // The input list keeps its order, so cast sorts a copy.
        assertEquals(Arrays.asList("b", "c", "a"), strings);
        // With false the longs come out as 30, 20, 10.
        assertEquals(Arrays.asList(30L, 20L, 10L), CollectionUtils.cast(Arrays.<Object>asList(10L, 30L, 20L), false));
    }

    @Test
    public void castOfEmptyOrNullGivesSharedEmptyList() {
        // Empty and null input both return the shared Collections.EMPTY_LIST instance, not a new
        // list.
        assertSame(Collections.EMPTY_LIST, CollectionUtils.cast(new ArrayList<Object>(), true));
        assertSame(Collections.EMPTY_LIST, CollectionUtils.cast(null, false));
    }

    @Test
    public void castRejectsOtherTypes() {
        try {
            // Integers are neither strings nor longs, so cast throws IllegalArgumentException with
            // this exact message.
            CollectionUtils.cast(Arrays.<Object>asList(1, 2), true);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Unexpected type for casting", expected.getMessage());
        }
        try {
            // The list is typed as String from the first element, so storing the long fails.
            CollectionUtils.cast(Arrays.<Object>asList("a", 1L), true);
            fail();
        } catch (ArrayStoreException expected) {
            // only the first element decides the type
        }
    }
}
