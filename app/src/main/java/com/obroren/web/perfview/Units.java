package com.obroren.web.perfview;

public class Units {

// constants for Gbps and Mbps string representation
    public static final String GBPS_STRING = "Gbps";
    public static final String MBPS_STRING = "Mbps";

    public static final String GB_STRING = "GB";
    public static final String MB_STRING = "MB";

// constants for conversion to bytes and words
    public static final long Kb_SIZE = 1000L;
    public static final long Mb_SIZE = Kb_SIZE * Kb_SIZE;
    public static final long Gb_SIZE = Mb_SIZE * Kb_SIZE;
    public static final long WORD_SIZE = 4;
    public static final long KB_SIZE = 1024L;
    public static final long MB_SIZE = KB_SIZE * KB_SIZE;
    public static final long GB_SIZE = KB_SIZE * MB_SIZE;

// constants for conversion to seconds
    public static final long SECONDS = 1000;

    /**
     * Description: Method for getting the xx.xx GB string
     *
     * @param bits as a long
     * @param number of decimal places desired
     * @return returns a GB string based on input number of
     * bits and desired number of digits past decimal point
     */
    public static String getGBString(long l, int digits) {
        // l is converted to double before dividing, so the fraction is kept.
        // digits counts places after the '.': 3000 becomes 2.9296875, and digits 2 keeps "2.92 GB".
        // A digits value longer than the string keeps every available digit.
        String DisplayedValue = Double.toString((double) l / KB_SIZE);
        return new StringBuffer(DisplayedValue
                .substring(0, Math.min(DisplayedValue.length(), DisplayedValue.indexOf('.')
                        + (digits > 0 ? digits + 1 : 0)))).append(" ")
                .append(GB_STRING).toString();
    }

    /**
     * Description: Method for getting the x.xx Gbps string
     *
     * @param bits/min as a long
     * @param number of decimal places desired
     * @return returns a Gbps string based on input number of
     * bits and desired number of digits past decimal point
     */
    public static String getGbpsString(long l, int digits) {
        // Also double division: 2,500,000,000 / 10^9 gives 2.5, so digits 2 returns "2.5 Gbps".
        String DisplayedValue = Double.toString((double) l / Gb_SIZE);
        return new StringBuffer(DisplayedValue
                .substring(0, Math.min(DisplayedValue.length(), DisplayedValue.indexOf('.')
                        + (digits > 0 ? digits + 1 : 0)))).append(" ")
                .append(GBPS_STRING).toString();
    }

    /**
     * Description: Method for getting string of MB
     *
     * @param bits as a long
     * @return returns a string representing the number of MB
     */
    public static String getMBString(long l) {
        // No conversion is done, so l is printed unchanged.
        return new StringBuffer(String.valueOf(l)).append(" ").append(
                MB_STRING).toString();
    }

    /**
     * Description: Method for getting string of Mbps
     *
     * @param bits as a long
     * @return String representing the number of Mbps
     */
    public static String getMbpsString(long l) {
        // The result is truncated: 2,500,000 gives "2 Mbps".
        long capacity = (l / Mb_SIZE);
        return new StringBuffer(String.valueOf(capacity)).append(" ").append(
                MBPS_STRING).toString();
    }

    /**
     * Description: routine for converting words to GBs
     *
     * @param words as a long
     * @return returns number of GBs
     */
    public static double wordsToGB(long words) {
        // 268,435,456 words times 4 bytes is 2^30 bytes, which is 1.0.
        return (double) words * WORD_SIZE / (double) GB_SIZE;
    }

    /**
     * Description: routine for converting words to MBs
     *
     * @param words as a long
     * @return returns number of MBs
     */
    public static double wordsToMB(long words) {
        // 262,144 words times 4 bytes is 2^20 bytes, which is 1.0.
        return (double) words * WORD_SIZE / (double) MB_SIZE;
    }

    /**
     * Description: routine for converting words to Mb
     *
     * @param words as a long
     * @return returns number of Mb
     */
    public static double wordsToMb(long words) {
        // The byte count is divided by 10^6, so 250,000 words gives 1.0.
        return (double) words * WORD_SIZE / (double) Mb_SIZE;
    }

}
