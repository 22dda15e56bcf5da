/*
 * Holds a report's URL and page text as two attributes. setText keeps text longer than
 * MAX_STRING_SIZE as a char array and shorter text as a String, clearing the other form. getText
 * returns a String built from whichever form is set.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Doc;

import java.util.ArrayList;

public final class ReportDoc extends Doc {
    public static final int FIELD_URL  = 0;
    public static final int FIELD_TEXT = 1;

    protected static final int MAX_FIELD = 1;

    // Text longer than this is kept as a char array instead of a String.
    private static final int MAX_STRING_SIZE = 65535;
 
    private String url;
    private String text;
    private char[] textCharArray;

    public String getUrl() {
        return url;
    }

    public void setUrl(String u) {
        this.url = u;
    }

    public void setText(String s) {
        if (s != null && s.length() > MAX_STRING_SIZE) {
            // For example, a 70000-character page is stored as an array and text becomes null,
            // while exactly 65535 characters stays a String.
            this.textCharArray = s.toCharArray();
            this.text = null;
        } else {
            this.text = s;
            this.textCharArray = null;
        }
    }

    public String getText() {
        if (textCharArray != null) {
            // Builds a new String on every call when the text is long.
            return String.valueOf(textCharArray);
        } else {
            return text;
        }
    }

    public final int getAttributeCount() { return 2; }

    public ArrayList getAttributes() {
        ArrayList result = new ArrayList(getAttributeCount());
            result.add(FIELD_URL, getUrl());
            result.add(FIELD_TEXT, getText());
        return result;
    }

    public void setAttributes(ArrayList a) {
        // Only the URL is taken from the list; the text at index 1 is ignored.
        setUrl((String)a.get(FIELD_URL));
    }

    public void validate() {
    } // validate()

} // ReportDoc
