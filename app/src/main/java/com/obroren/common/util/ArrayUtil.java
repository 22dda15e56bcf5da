package com.obroren.common.util;

/**
 * Text forms of arrays for messages.
 */
public class ArrayUtil {

    /**
     * One element per line, each line indented by the given number of tabs.
     */
    public static String toString(Object[] array, int indent) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            for (int t = 0; t < indent; t++) {
                sb.append('\t');
            }
            sb.append(array[i]).append('\n');
        }
        return sb.toString();
    }

    /**
     * The elements in brackets, separated by commas, e.g. "[a, b]".
     */
    public static String toString(Object[] array) {
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(array[i]);
        }
        return sb.append(']').toString();
    }
}
