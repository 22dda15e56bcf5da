package com.obroren.web.newfw;

import java.util.ArrayList;

/**
 * Holds report text. It has no user-configurable attributes, so attribute handling is empty.
 */
public class ConfigReportDoc extends Doc {
	private StringBuffer content = new StringBuffer();

	/** 
 	 * Set attributes for this doc 
 	 */
	public void setAttributes (ArrayList attributes) {
		// do nothing
	}


	/**
	 * Get user configurable attribute count
	 */
	public int getAttributeCount() {
		return 0;
	}


	/** 
 	 * Get attributes of this doc 
 	 */
	public ArrayList getAttributes() {
		// A new empty list on every call.
		return new ArrayList();
	}

	/**
	 * Validate attributes.  Throw DataConflictException in case of failure
	 */
	public void validate() throws DataConflictException {
	}


	public void clearContent() {
		// Replaces the buffer rather than emptying it in place.
		content = new StringBuffer();
	}


	public void appendContent (String text) {
		content.append(text);
	}


	public String getContent() {
		return content.toString();
	}
}
