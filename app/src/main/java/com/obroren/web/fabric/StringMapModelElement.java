package com.obroren.web.fabric;

import com.obroren.util.MapModelElement;

/**
 * Simple implementation of MapModelElement which uses Strings as keys.
 */
public class StringMapModelElement
implements MapModelElement {

	/**
	 * Set once in the constructor, so an element's lookup key never changes.
	 */
	private final String m_key;

	/**
	 * 
	 * @param key used to lookup this element in the MapModel
	 */
	public StringMapModelElement(String key) {
		// No check is made; a null key is stored as given.
		m_key = key;
	}

	/**
	 * Returns element's key.
	 *
	 * @return the key value of the element.
	 */
	public String getKey() {
		return m_key;
	}
}
