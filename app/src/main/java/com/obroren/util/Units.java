package com.obroren.util;

/**
 * This class provides static data for converting to differen units
 * that the averge ops computes often cares about.
 */
public class Units
{
  public static final String GBPS_STRING = "Gbps";
  public static final String MBPS_STRING = "Mbps";
  public static final String GB_STRING = "GB";
  public static final String MB_STRING = "MB";
  /**
   * Decimal bit units; the *_SIZE constants below are binary byte units.
   */
  public static final long Kb_SIZE = 1000;
  public static final long Mb_SIZE = 1000000;
  public static final long Gb_SIZE = 1000000000;
  /**
   * The number of bytes per word.
   */
  public static final long WORD_SIZE = 4;

  /**
   * Base 2 sizes
   */
  public static final long KB_SIZE = 1024;
  public static final long MB_SIZE = KB_SIZE * KB_SIZE;
  public static final long GB_SIZE = MB_SIZE * KB_SIZE;
  /**
   * The number of milliseconds per second.
   */
  public static final long SECONDS = 1000;
  /**
   * This returns something like "7.33 GB" for the input.
   * @param megaBytes The number to convert to a GB string.
   */
  public static String getGBString(final long megaBytes, final int size)
  {
    // size counts the dot plus the digits kept, and the value is truncated, not rounded. For
    // example, 7510 MB gives 7.333984375, and size 3 gives "7.33 GB". If size reaches past the
    // string, every digit is kept: 1024 MB gives "1.0", and size 3 gives "1.0 GB".
    double gigaBytes = (double)megaBytes / KB_SIZE;
    String gbString = Double.toString(gigaBytes);
    StringBuffer sb = new StringBuffer();
    sb.append(gbString.substring(0, Math.min(gbString.length(), gbString.indexOf('.') + size)));
    sb.append(" ");
    sb.append(GB_STRING);
    return sb.toString();
  }
  /**
   * This returns something like "1.0 Gbps" for the input.
   * @param bps The number to convert to a Gbps string.
   */
  public static String getGbpsString(final long bps, final int size)
  {
    // Decimal: 1000000000 bps with size 2 gives "1.0 Gbps". Truncation and overrun behave as in
    // getGBString.
    double gb = (double)bps / (double)Gb_SIZE;
    String gbpsString = Double.toString(gb);
    StringBuffer sb = new StringBuffer();
    sb.append(gbpsString.substring(0, Math.min(gbpsString.length(), gbpsString.indexOf('.') + size)));
    sb.append(" ");
    sb.append(GBPS_STRING);
    return sb.toString();
  }
 /**
   * This returns something like "700 MB" for the input.
   * @param mb The number to convert to a MB string.
   */
  public static String getMBString(final long mb)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(mb);
    sb.append(" ");
    sb.append(MB_STRING);
    return sb.toString();
  }
  /**
   * This returns something like "833 Mbps" for the input.
   * @param bps The number to convert to a Mbps string.
   */
  public static String getMbpsString(final long bps)
  {
    // Integer division truncates: 833999999 bps gives "833 Mbps".
    long Mb = bps / Mb_SIZE;
    StringBuffer sb = new StringBuffer();
    sb.append(Mb);
    sb.append(" ");
    sb.append(MBPS_STRING);
    return sb.toString();
  }
   /**
   * Convert words to MB.
   */
  public static double wordsToMB(final long words)
  {
    // 4 bytes per word, so 262144 words equal 1.0 MB.
    long byteCat = words * WORD_SIZE;
    return ((double)byteCat) / ((double)MB_SIZE);
  }
}
