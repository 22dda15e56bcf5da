package com.obroren.web.common;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Helpers for the web pages; here only the time text shown after a refresh.
 */
public class IPUtil {

    /**
     * Returns the date and time of the given calendar in the default locale's medium form.
     */
    public static String getTime(Calendar calendar) {
        return DateFormat.getDateTimeInstance().format(calendar.getTime());
    }
}
