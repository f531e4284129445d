package com.galmevo.utils;

public class StringUtils {

    /**
     * True for null and for the empty string; a string of spaces is not empty.
     */
    public static boolean isEmpty(String src) {
        // The null check must come first, or isEmpty() would throw a NullPointerException on null.
        return src == null || src.isEmpty();
    }
}
