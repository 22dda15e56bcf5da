/*
 * Holds one process-wide Properties table of UI settings, which is created by one of the static
 * init methods and then read through getInstance or the static getProp helpers. init with a URL
 * sends a SecureRequest for UIProperties.html to that server. An HTTP 200 reply is then read in
 * two passes over one reader: a status block of ErrorCode and ErrorMessage pairs, then every
 * remaining line as name=value. init without a URL fills the table from a fixed list instead. Each
 * init call builds and installs a new instance, so an instance fetched earlier keeps its own
 * table.
 */
package com.obroren.web.common;

import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *  This class is implemented as a Singleton and will be the sole source of 
 *  UI properties for the Web Tools.  When initialized with a server URL,
 *  the properties are obtained from that server; otherwise a fixed default
 *  set of properties is used.
 */
public class WTProperties {

	// singleton instance
	private static WTProperties s_instance = null;

	// properties class that will hold all properties exposed to the 
	// rest of the project.
	private Properties m_properties;

	// address of server from which all properties will be obtained,
	// null when the fixed default properties are used
	private URL m_codebase = null;

	// Web Tools properties file requested from the server
	public static final String UIPROPERTIES = "UIProperties.html";

	/**
	 * These markers bracket the status block at the head of the server reply; parseResponseCode
	 * matches them with startsWith, so trailing text on a marker line is allowed.
	 */
	private static final String BEGINGETRESP = "--BEGIN GET_RESPONSE";
	private static final String BEGINPOSTRESP = "--BEGIN POST_RESPONSE";
	private static final String ENDRESP = "--END";
	private static final String ERRORCODE = "ErrorCode";
	private static final String ERRORMSG = "ErrorMessage";

	/**
	 * Filled only by parseResponseCode from the status block; they stay 0 and null for the fixed
	 * set or for a non-200 reply.
	 */
	private int m_errorcode = 0;
	private String m_errormsg;

	// constructor is protected so this class will be a singleton
	protected WTProperties(URL codebase) {
		m_codebase = codebase;
		m_properties = new Properties();
		// load runs inside the constructor, so the network request finishes before init installs
		// the new instance.
		load();
	}

	protected WTProperties() {
		m_properties = new Properties();
		m_codebase = null;
		loadFixedProperties();
	}

	public static void init(URL codebase) {
		// Both init methods lock the same string constant, so two inits never build instances at
		// once; whichever finishes last is the one installed.
		synchronized (UIPROPERTIES) {
			s_instance = new WTProperties(codebase);
		}
	}

	public static void init() {
		synchronized (UIPROPERTIES) {
			s_instance = new WTProperties();
		}
	}

	public static WTProperties getInstance() {
		// getInstance throws until some init has run; the static getProp helpers skip this check
		// and dereference s_instance directly, so they need init just as much.
		if (s_instance == null) {
			throw new IllegalStateException(
				"WT Properties must be initialized before it can be used");
		}
		return s_instance;
	}

	/**
	 *  Properties getting & setting functions
	 */
	public String getProperty(String name) {
		return m_properties.getProperty(name);
	} 

	public String getProperty(String name, String defaultvalue) {
		// A missing key is stored with the default, so later one-argument lookups of that name
		// return the default too; Properties rejects a null default here with
		// NullPointerException.
		if (!m_properties.containsKey(name)) {
			m_properties.setProperty(name, defaultvalue);
		}
		return m_properties.getProperty(name);
	} 

	public void setProperty(String key, String value) {
		// A null key is ignored rather than passed to Properties.
		if (key != null)
			m_properties.setProperty(key, value);
	}

	public static String getProp(String name) {
		return s_instance.getProperty(name);
	}

	public static String getProp(String name, String defaultvalue) {
		return s_instance.getProperty(name, defaultvalue);
	}

	public static int getPropInt(String name) {
		// A missing name yields 0; a value that is not a decimal integer, such as "15s", makes
		// parseInt throw NumberFormatException.
		String str = s_instance.getProperty(name);
		if (str == null)
			return 0;
		return Integer.parseInt(str);
	}

	public static int getPropInt(String name, int defaultvalue) {
		// The default is stored as text first, so getPropInt("X", 30) on a missing key saves "30"
		// in the table and returns 30.
		String str = s_instance.getProperty(name, String.valueOf(defaultvalue));
		if (str == null)
			return defaultvalue;
		return Integer.parseInt(str);
	}

	public static void setProp(String name, String value) {
		s_instance.setProperty(name, value);
	}

	public Properties getProperties() {
		return m_properties;
	}

	public URL getCodebase() {
		return m_codebase;
	}

	// request the properties file from the server and parse it
	private void load() {
		SecureRequest req = new SecureRequest(UIPROPERTIES, null);
		Response resp = req.sendWithRetry(m_codebase);
		// On any status other than 200 the table stays empty, so every lookup returns null or its
		// default.
		if (resp.getStatus() != HttpURLConnection.HTTP_OK) {
			return;
		}
		String respdata = resp.getData();	
		ByteArrayInputStream bais = new ByteArrayInputStream(respdata.getBytes());
		// Both parsers read this one reader in turn: parseResponseCode consumes lines through the
		// end marker, and when no begin marker exists it reads to end of stream, leaving no lines
		// for parseProperties.
		BufferedReader br = new BufferedReader(new InputStreamReader(bais));
		

		// Parse response code first
		parseResponseCode(br);

		// Parse the remaining lines as name=value properties
		parseProperties(br);
	}

	// default properties used when no server is available
	private void loadFixedProperties() {
		// Values are stored as strings so getPropInt parses them the same way as values from the
		// server.
		m_properties.put("SwitchView.Switch.PollingInterval", "15");
		m_properties.put("SwitchAdmin.DatetimePolling.Interval", "60000");
		m_properties.put("FabricWatch.AlarmNotification.PollingInterval", "15000");
		m_properties.put("FabricWatch.Commit.PollingInterval", "3000");
		m_properties.put("NameServer.NSDataPolling.Interval", "15000");
		m_properties.put("ZoneAdmin.CommitStatusPolling.Interval", "10000");
		m_properties.put("ZoneAdmin.ZoneDataPolling.Interval", "10000");
		m_properties.put("PerfMonitor.General.MaxCanvasLimit", "20");
		m_properties.put("PerfMonitor.General.MaxGraphPanelLimit", "8");
		m_properties.put("PerfMonitor.PortThroughputGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.SwitchAggregateThroughputGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.SwitchThroughputUtilizationGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.SidDidGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.PortErrorGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.SwitchPercentUtilizationGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiRWLunGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiIpGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.PortErrorSnapShotGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.AlpaErrorGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiRLunGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiWLunGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiRWPortGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiRPortGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiWPortGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.BladeAggregateThroughputGraph.PollingInterval", "30");
	}

	private void parseProperties(BufferedReader br) {
		String line = null;
	
		try {
			while ((line = br.readLine()) != null) {
	
				// StringTokenizer skips delimiters, so "a = 5" gives name "a" and value "5",
				// "a=b=c" keeps only "b", "a=" gives value "", "=x" gives name "x", and a blank
				// line has no token and is skipped.
				StringTokenizer st = new StringTokenizer(line, "=");
	
				if (st.hasMoreTokens()) {
					String name = st.nextToken().trim();
					String value = "";
					if (st.hasMoreTokens()) {
						value = st.nextToken().trim();
					}
					if (name != null && value != null) {
						m_properties.setProperty(name ,value);
					} else {
						Debug.print("Null value detected in property list");
					}
	
				}
			}
		} catch (IOException ioex) {
			Debug.printTrace(ioex);
			System.out.println(ioex.getMessage());
		}
	
	}

	private void parseResponseCode(BufferedReader br) {
	
		String line = null;
		
		try {
	
			// Lines before a GET or POST begin marker are discarded.
			while ((line = br.readLine()) != null) {
				if (line.startsWith(BEGINGETRESP)) {
					break;
				}
				if (line.startsWith(BEGINPOSTRESP)) {
					break;
				}
			}
	
			if (line == null) {
				return;
			}
	
	
			while ((line = br.readLine()) != null) {
				if (line.startsWith(ENDRESP)) {
					break;
				}
				// Here names and values are not trimmed, so "ErrorCode = 3" yields name "ErrorCode
				// " and matches nothing; a non-numeric ErrorCode value throws
				// NumberFormatException, which the IOException handler does not catch.
				StringTokenizer st = new StringTokenizer(line, "=");
	
				if (st.hasMoreTokens()) {
					String name = st.nextToken();
					
					if (st.hasMoreTokens()) {
						String value = st.nextToken();
	
						if (name.equalsIgnoreCase(ERRORCODE)) {
							m_errorcode = Integer.parseInt(value);
						}
	
						if (name.equalsIgnoreCase(ERRORMSG)) {
							m_errormsg = value;
						}
					}	
				}
			}
		} catch (IOException ioex) {
			Debug.printTrace(ioex);
			System.out.println(ioex.getMessage());
		}
	}
}
