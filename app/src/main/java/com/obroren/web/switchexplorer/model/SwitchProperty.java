package com.obroren.web.switchexplorer.model;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The configuration properties of one switch of the fabric, by its WWN.
 */
public class SwitchProperty {
	private final String m_wwn;
	private final Properties m_properties = new Properties();

	public SwitchProperty(String wwn) {
		m_wwn = wwn;
	}

	/**
	 * Adds the given properties; a property given again takes the new value.
	 */
	public synchronized void update(Properties props) {
		m_properties.putAll(props);
	}

	/**
	 * Returns null for a property that the switch has not given.
	 */
	public synchronized String getSwitchProperty(String property) {
		return m_properties.getProperty(property);
	}

	public synchronized void printProperties() {
		System.out.println(m_wwn + ":");
		Enumeration e = m_properties.propertyNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			System.out.println("  " + key + "=" + m_properties.getProperty(key));
		}
	}
}
