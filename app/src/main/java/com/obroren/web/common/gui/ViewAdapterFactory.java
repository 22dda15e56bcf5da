package com.obroren.web.common.gui;

import com.obroren.web.common.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Purpose: This class to instantiate view adapter. It load the properties file, find necessary class
 * to load and instantiate it.
 *
 */

public class ViewAdapterFactory {

	private static ViewAdapterFactory m_instance = null; 
	private Properties m_properties = null;

	/**
	 * Purpose: Get the instance to 'VA Factory'.
	 * @return the singleton instance
	 */
	public static ViewAdapterFactory getInstance() {
		// The properties file is read once, when the singleton is created.
		if(m_instance == null) {
			m_instance = new ViewAdapterFactory();
		}
	
		return m_instance;
	}

	
	/**
	 * Purpose: Function to clear singleton instance; the next getInstance reads the properties again.
	 */
	public static void clearInstance() {
		m_instance = null;
	}

	/**
	 * Purpose: Function to return instance of view adapter specified.
	 *  
	 * @param vaIdentificationKey : Identification Key of the view adapter.
	 * @param model : Model to set on to the view adapter.
	 * @return ViewAdapter : ViewAdapter instance specified; Null is returned on failure.
	 */
	public ViewAdapter getViewAdapter(String vaIdentificationKey, Object model) {
		ViewAdapter viewAdapter = null;

		try {
			// A missing key gives null, and the resulting exception is caught, so the method
			// returns null. Any other failure also returns null after the trace is printed.
			String viewAdapterName = m_properties.getProperty(vaIdentificationKey);
			// The value is trimmed and must name a ViewAdapter class with a public no-argument
			// constructor.
			viewAdapter = (ViewAdapter) Class.forName(viewAdapterName.trim()).newInstance();
			viewAdapter.setModel(model);
		}catch (Exception e) {
			Debug.printTrace(e);
		}

		return viewAdapter;
	}


	//Made Constructor to be private since this is a Singleton.
	private ViewAdapterFactory() {
		loadPropertiesFile();
	}


	private static String PROPERTIES_FILE_PATH = "ViewAdapter.properties";

	/**
	 * Purpose: Function to load properties for specified file name
	 *
	 */
	private void loadPropertiesFile() {

		InputStream is = null;
		try {
			// The path is relative, so the file is looked up in this class's package.
			is = getClass().getResourceAsStream(PROPERTIES_FILE_PATH);
			m_properties = new Properties();
			m_properties.load(is);
		} catch(IOException e) {
			Debug.printTrace(e);
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {
					Debug.printTrace(e);
				}
			}
		}
	}
}
