/*
 * Checks that ConvertUtils.toDate and toString pass the given object or null through unchanged,
 * and that toDate fails with ClassCastException on anything that is not a Date.
 */
package com.galmevo.utils;

import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.*;

public class ConvertUtilsTest {

    @Test
    public void convertObjectToDateOrString() {
        Date date = new Date(0);
        assertSame(date, ConvertUtils.toDate(date));
        assertNull(ConvertUtils.toDate(null));
        assertEquals("text", ConvertUtils.toString("text"));
        assertNull(ConvertUtils.toString(null));
    }

    @Test(expected = ClassCastException.class)
    public void toDateOfOtherTypeThrows() {
        ConvertUtils.toDate("2026-01-01");
    }
}
