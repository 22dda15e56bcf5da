/*
 * Contract for objects whose indexed attributes have labels and values for a change log,
 * optionally built from old and new values and a commit flag.
 */
package com.obroren.web.common;

public abstract interface ChangeLoggableIf {

	public Object getAttributeLogValue(int value, Object currentValue);

	public String getAttributeLabel(int attributeIndex);
	
	public Object getAttributeLogValue(int index, Object oldValue, Object attributeValue);

	public Object getAttributeLogValue(int index, Object oldValue, Object attributeValue, boolean afterCommit);
}
