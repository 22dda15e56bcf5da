/*
 * Restricts a Swing text document to numbers that lie between a minimum and a maximum and have at
 * most a set count of fraction digits. Each insert or removal first builds the text the edit would
 * leave, and verifyString checks it in three steps: the fraction digits, then a parse into the
 * class of the minimum value, then a comparator test against both bounds. Edits that fail are
 * dropped silently. A passing check stores the parsed number in currentValue, and emptying the
 * field clears it. Because every intermediate text must be in range, with bounds 10 to 99 typing 5
 * into an empty field is rejected.
 */
package com.obroren.web.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class BoundedNumberDocument extends PlainDocument {

    public static final int UNLIMITED_FRACTION_DIGITS = -1;

    protected Number minValue;
    protected Number maxValue;
    /**
     * Tests the parsed value against each bound; the default casts to Comparable and uses the
     * natural order.
     */
    protected Comparator comparator;

    protected Number currentValue = null;

    protected int maxFracts = -1;

    public BoundedNumberDocument(Number minValue, Number maxValue) {
        this(minValue, maxValue, new DefaultComparator());
    }

    public BoundedNumberDocument(Number minValue, Number maxValue, Comparator comparator) {

        // Only the constructor checks that both bounds share a class; the setters below accept any
        // Number.
        if (minValue.getClass() == maxValue.getClass()) {

            this.minValue = minValue;
            this.maxValue = maxValue;

            setComparator(comparator);
        } else {
            throw new IllegalArgumentException("Bounded values must be of the same class");
        }
    }

    /**
     * An empty document makes every parse branch throw NumberFormatException.
     */
    public Number getValue() throws NumberFormatException, BadLocationException {
        return parseNumberFromString(getText(0, getLength()));
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    public void setMinimumValue(Number minValue) {
        this.minValue = minValue;
    }

    public Number getMinimumValue() {
        return minValue;
    }

    public void setMaximumValue(Number maxValue) {
        this.maxValue = maxValue;
    }

    public Number getMaximumValue() {
        return maxValue;
    }

    public int getMaximumFractionDigits() {
        return this.maxFracts;
    }

    public void setMaximumFractionDigits(int maxFracts) {
        this.maxFracts = maxFracts;
    }

    public void insertString(int offset, String str, AttributeSet attributes)
            throws BadLocationException {

        String curText = getText(0, getLength());
        String preOffset = curText.substring(0, offset);
        String postOffset = curText.substring(offset, curText.length());
        String newStr = new StringBuffer().append(preOffset).append(str).append(postOffset).toString();

        if (verifyString(newStr)) {
            super.insertString(offset, str, attributes);
        }
    }

    public void remove(int offset, int len) throws BadLocationException {

        String curText = getText(0, getLength());
        String preOffset = curText.substring(0, offset);
        String postOffset = curText.substring(len + offset, curText.length());
        String newStr = new StringBuffer().append(preOffset).append(postOffset).toString();

        // verifyString rejects empty text, so clearing the whole field takes this separate branch,
        // which always applies the removal.
        if (newStr.length() != 0) {
            if (verifyString(newStr)) {
                super.remove(offset, len);
            }
        } else {
            super.remove(offset, len);
            this.currentValue = null;
        }
    }

    protected boolean verifyString(String newStr) {

        if (newStr != null && newStr.length() != 0) {
            try {
                if (isMaximumFractionDigitsExceeded(newStr, getMaximumFractionDigits())) {
                    return false;
                }

                Number newValue = parseNumberFromString(newStr);

                if (comparator.compare(newValue, minValue) < 0 || comparator.compare(newValue, maxValue) > 0) {
                    return false;
                } else {
                    this.currentValue = newValue;
                    return true;
                }

            } catch (NumberFormatException nfe) {

                // Text that does not parse, such as a lone minus sign or a decimal point in an
                // Integer document, rejects the edit.
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isMaximumFractionDigitsExceeded(String str, int maxDigits) {
        if (str == null || str.length() == 0 || maxDigits == UNLIMITED_FRACTION_DIGITS) {
            return false;
        }
        // determine the fraction length
        int digits = 0;
        boolean decimalFound = false;
        // Counts only digits after the first '.'; for 3.145 with maxDigits 2 the count is 3, so
        // the method returns true.
        for (int i = 0; i < str.length(); i++) {
            if (!decimalFound) {
                decimalFound = (str.charAt(i) == '.') ? true : false;
            } else {
                if (Character.isDigit(str.charAt(i))) {
                    ++digits;
                }
            }
        }
        return (digits > maxDigits);
    }

    public Number parseNumberFromString(String newStr) throws NumberFormatException {
        // The class of minValue picks the parser; an unknown class throws, which verifyString
        // catches, so every edit is refused.
        if (minValue instanceof Integer) {
            newStr = newStr.trim();
            // A leading zero is refused for Integer, so inserting 0 before 5 to make 05 fails,
            // while a lone 0 passes.
            if ((newStr.length() > 1) && (newStr.startsWith("0"))) {
                throw new NumberFormatException("integer should not start from 0 " +
                        "but it is:" + newStr);
            }
            return Integer.valueOf(newStr);
        } else if (minValue instanceof Double) {
            return Double.valueOf(newStr);
        } else if (minValue instanceof Float) {
            return Float.valueOf(newStr);
        } else if (minValue instanceof BigDecimal) {
            return new BigDecimal(newStr);
        } else if (minValue instanceof BigInteger) {
            return new BigInteger(newStr);
        } else if (minValue instanceof Byte) {
            return Byte.valueOf(newStr);
        } else if (minValue instanceof Long) {
            return Long.valueOf(newStr);
        } else if (minValue instanceof Short) {
            return Short.valueOf(newStr);
        } else {
            throw new NumberFormatException("Unknown Number class");
        }
    }

    /**
     * Compares two numbers of the same class (both bounds have one class) by their natural order.
     */
    protected static class DefaultComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return ((Comparable) o1).compareTo(o2);
        }
    }
}
