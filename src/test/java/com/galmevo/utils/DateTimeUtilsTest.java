/*
 * Checks that DateTimeUtils.now returns a Date between two clock readings and a distinct instance
 * on each call.
 */
package com.galmevo.utils;

import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.*;

public class DateTimeUtilsTest {

    @Test
    public void nowIsANewCurrentDate() {
        long before = System.currentTimeMillis();
        Date now = DateTimeUtils.now();
        assertTrue(now.getTime() >= before && now.getTime() <= System.currentTimeMillis());
        assertNotSame(now, DateTimeUtils.now());
    }
}
