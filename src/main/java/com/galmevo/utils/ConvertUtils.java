/*
 * Casts an untyped value to Date or String, passing null through; any other type throws
 * ClassCastException.
 */
package com.galmevo.utils;

import java.util.Date;

public class ConvertUtils {

    public static Date toDate(Object src) {
        return src != null ? (Date) src : null;
    }

    public static String toString(Object src) {
        return src != null ? (String) src : null;
    }
}
