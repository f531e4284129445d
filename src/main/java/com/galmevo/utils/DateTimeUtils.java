/*
 * Gives the current system time as a new Date on each call.
 */
package com.galmevo.utils;

import java.util.Date;

public class DateTimeUtils {

    public static Date now() {
        return new Date();
    }
}
