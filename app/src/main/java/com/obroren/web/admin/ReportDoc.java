package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import java.util.ArrayList;

/**
 * Report doc.
 */
public final class ReportDoc extends Doc
{

    public static final int FIELD_URL = 0;
    public static final int FIELD_TEXT = 1;

    protected static final int MAX_FIELD = FIELD_TEXT;

    /**
     * Text longer than 65535 characters is kept in textCharArray instead of text.
     */
    private static final int MAX_STRING_SIZE = 0xFFFF;

    //-------------------------------------------------------------------------
    // Bean properties:
    //-------------------------------------------------------------------------

    private String url;

    private String text;

    //-------------------------------------------------------------------------
    // Private variables:
    //-------------------------------------------------------------------------

    // holds texts longer than MAX_STRING_SIZE instead of text
    private char[] textCharArray;

    //-------------------------------------------------------------------------
    // Public methods:
    //-------------------------------------------------------------------------

    /**
     * Get the number of attributes that this doc subclass supports.
     */
    public final int getAttributeCount()
    {
        // Must stay MAX_FIELD + 1 so that getAttributes returns url then text, matching FIELD_URL
        // and FIELD_TEXT.
        return FIELD_TEXT + 1;
    }

    /**
     * Get the value for the specified attribute.
     */
    public ArrayList getAttributes()
    {
        ArrayList tab = new ArrayList(getAttributeCount());
        tab.add(getUrl());
        tab.add(getText());
        return tab;
    }

    public String getText()
    {
	// For long text this builds a new String from the array on every call.
	return	textCharArray != null ? String.valueOf(textCharArray) : text;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Set the value for one or more attributes.
     * Only the url is taken from the list.
     */
    public void setAttributes(ArrayList attributes)
    {
  	// Any value at FIELD_TEXT is ignored. A list with no element 0 throws.
  	setUrl((String)attributes.get(FIELD_URL));
    }

    public void setText(String text)
    {
	// Afterwards at most one of text and textCharArray is non-null, and both are null for a null
	// argument. For example, length 65535 stays in text, while 65536 goes to the array.
	if (text != null && text.length() > MAX_STRING_SIZE) {
	    textCharArray = text.toCharArray();
	    this.text = null;
	} else {
            this.text = text;
            textCharArray = null;
        }
    }

    /**
     * Setter for property url.
     * @param url the report url
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * No validation is needed for this doc.
     */
    public void validate()
    {
    }
}
