package com.obroren.dm;

/**
 * An error (or warning) recorded on a model object: which class and key it concerns, and the
 * exception, with how often it occurred.
 */
public class ErrorInfo {
    private String className;
    private Object key;
    private boolean warning;
    private Exception error;
    private int numOccurences = 1;

    public ErrorInfo(String className, Object key, boolean warning, Exception error) {
        this.className = className;
        this.key = key;
        this.warning = warning;
        this.error = error;
    }

    public String getClassName() {
        return className;
    }

    public Object getKey() {
        return key;
    }

    public boolean isWarning() {
        return warning;
    }

    public Exception getError() {
        return error;
    }

    public String getErrorMessage() {
        return error == null ? null : error.getMessage();
    }

    public int getNumOccurences() {
        return numOccurences;
    }

    public void incrementNumOccurences() {
        numOccurences++;
    }

    /** The error message broken into lines of at most lineLength characters for a dialog. */
    public String getGuiFriendlyErrorMessage(int lineLength) {
        return getGUIFriendlyString(getErrorMessage(), lineLength);
    }

    /**
     * Breaks text into lines of at most lineLength characters, at spaces where there are any.
     * Null gives "".
     */
    public static String getGUIFriendlyString(String text, int lineLength) {
        if (text == null) {
            return "";
        }
        if (lineLength <= 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            if (p > 0) {
                out.append('\n');
            }
            String rest = paragraphs[p];
            while (rest.length() > lineLength) {
                int cut = rest.lastIndexOf(' ', lineLength);
                if (cut <= 0) {
                    cut = lineLength;
                }
                out.append(rest.substring(0, cut).trim()).append('\n');
                rest = rest.substring(cut).trim();
            }
            out.append(rest);
        }
        return out.toString();
    }

    public String toString() {
        return (warning ? "Warning " : "Error ") + className + "[" + key + "]: " + getErrorMessage();
    }
}
