/*
 * Builds a port's display label by prefixing its number with "ge".
 */
package com.obroren.web.fcip;

public class GigEUtil {

    public static String getGigEPortDisplayNumber(int gigEPortNumber) {
        StringBuffer sbf = new StringBuffer();
        sbf.append("ge");
        // For example, port 3 yields "ge3".
        sbf.append(gigEPortNumber);
        return sbf.toString();
    }

}
