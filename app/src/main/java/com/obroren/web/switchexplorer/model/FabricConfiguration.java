/*
 * Keeps per-switch properties read from a FabricConfiguration.html page that is fetched relative
 * to the launch URL. Each block of the page is indexed by its SWITCH value. initialize creates the
 * single instance, which getInstance and the static getProperty then read. update compares the
 * fabric's last-changed stamp with the stored one. When they differ, it starts a thread that
 * downloads and parses the page. Both the load and getProperty lock the instance, so lookups wait
 * while a load runs.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.web.eventview.Debug;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public  class FabricConfiguration {

	/**
	 * Null until initialize runs. getProperty locks this instance, so initialize must be called
	 * first.
	 */
	private static FabricConfiguration s_instance = null;
	private Hashtable m_switchProperties;
	private URL m_launchURL;

	private static final String SECPOLICY = "FabricConfiguration.html";
	
	private static final String BEGIN = "--BEGIN";
	private static final String END = "--END";
	private static final String WWN = "SWITCH";

	/**
	 * Volatile because the poller thread clears it on failure while other threads compare it in
	 * update.
	 */
	private volatile String fabricTimeStamp = "";


	private FabricConfiguration(URL launchURL) {		
		m_switchProperties = new Hashtable();
		m_launchURL = launchURL;
	}

	public static FabricConfiguration getInstance() {
		return s_instance;
	}

	public synchronized static void initialize(URL launchURL) {
		s_instance = new FabricConfiguration(launchURL);	
	}

	public static String getProperty(String wwn, String property) {
		synchronized (s_instance) {
			return s_instance.getProp(wwn, property);
		}
	}

	/**
	 * Returns null when no block named this switch.
	 */
	protected String getProp(String wwn, String prop) {
		String returnVal = null;
		if (m_switchProperties.containsKey(wwn)) {
			returnVal = ((SwitchProperty)m_switchProperties.get(wwn)).getSwitchProperty(prop);
		}
		return returnVal;
	}
	
	/**
	 * Skips reloading while the fabric reconfigures or when the stamp matches the last one seen.
	 * An unchanged fabric therefore fetches the page only once.
	 */
	public void update(FabricModel fabric) {
		if (fabric.isFabricReconfiguring()) return;
		
		String timeStamp = fabric.getLastFabricChanged();
		if (!fabricTimeStamp.equals(timeStamp)) {
			fabricTimeStamp = timeStamp;
			loadProperties(m_launchURL);
		}
	}

	public String getFabricTimeStamp() {
		return fabricTimeStamp;
	}

	/**
	 * Returns at once; the page is read on a new thread.
	 */
	private void loadProperties(URL host) {
		new FabricConfigurationPoller(this, host).start();
	}

	public void list() {
		System.out.println("Printing keys:");
		Enumeration e = m_switchProperties.keys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			System.out.println(key);

		}
		System.out.println("Printing values:");
		e = m_switchProperties.elements();
		while (e.hasMoreElements()) {
			SwitchProperty switchProperty = (SwitchProperty)e.nextElement();
			switchProperty.printProperties();	
		}
	}

	private void parse(InputStream is) {
		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);

			StringBuffer buffer = null;

			// Read each --BEGIN/--END block of the page as a set of properties
			while ((buffer = getNextBuffer(reader)) != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toString().getBytes());
				Properties props = new Properties();
				props.load(bais);
				// Blocks without a SWITCH entry all merge into a single entry keyed Unknown.
				String key = props.getProperty(WWN, "Unknown");

				SwitchProperty sP = (SwitchProperty)m_switchProperties.get(key);
				if (sP == null) {
					sP = new SwitchProperty(key);
					m_switchProperties.put(key, sP);
				}
				// A later block for a switch that is already known goes to the same SwitchProperty
				// instead of replacing it.
				sP.update(props);
			}

		} catch (IOException ioe) {
			System.out.println("IOException : "+ioe.getMessage());
		}
	}

	/**
	 * Skips lines until one starts with --BEGIN. It keeps the text after the marker and the one
	 * character that follows it, then appends each line up to --END or the end of the stream. For
	 * a line --BEGIN SWITCH=x, the buffer starts with SWITCH=x. Returns null when no block
	 * remains. Read errors are printed, and whatever was collected is returned.
	 */
	private StringBuffer getNextBuffer(BufferedReader reader) {
		StringBuffer returnBuffer = null;
		try {
			String line = null;
			while (true){
				if ((line = reader.readLine()) == null)
					break;

				if (line.startsWith(BEGIN)) {
					returnBuffer = new StringBuffer();
					returnBuffer.append(line.substring(BEGIN.length()+1)+"\n");
					line = reader.readLine();
					while (line != null && 
						(!line.startsWith(END))) {
						returnBuffer.append(line+"\n");			
						line = reader.readLine();
					}

					break;
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		return returnBuffer;
	}


	private static class FabricConfigurationPoller extends Thread {

		private URL m_host;
		private FabricConfiguration fC;

		public FabricConfigurationPoller(FabricConfiguration fC, URL host) {
			this.fC = fC;
			m_host = host;


		}

		public void run() {
			Debug.log.println("Loading FabricConfiguration.html......");
			// Holds the instance lock for the whole download and parse, so getProperty callers
			// wait until the load finishes.
			synchronized (s_instance) {
				try {
					URL url = new URL(fC.m_launchURL, SECPOLICY);
					InputStream is = NetAdapter.getInputStream(url);
					try {
						fC.parse(is);
					} finally {
						// Closed even when parsing throws.
						is.close();
					}
				} catch (Exception e) {
					// Clear the stamp so the next update loads the page again.
					fC.fabricTimeStamp = "";
					System.out.println(e.getMessage());
					System.out.println("Unable to retrieve SecuritySetting.html");
				}

			}
			Debug.log.println("End loading HTTP Properties");
		}
	}



}
