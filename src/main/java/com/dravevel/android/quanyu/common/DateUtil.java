/*
 * Formats a millisecond time with the given pattern in the Chinese locale, using a new
 * SimpleDateFormat on every call.
 */
package com.dravevel.android.quanyu.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String getDateLongToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
