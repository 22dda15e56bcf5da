package com.obroren.web.common.gui;

import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.net.Request;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionKeeper;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.AppletModule;
import com.obroren.wtcommon.debug.WTLegacyLogger;
import com.obroren.wtcommon.debug.WTLogLevel;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Applet base class for all Web Tools Applets.<br>
 * 
 */
public class WTApplet extends JApplet implements WTContainer, SwitchEventListener {
	private AppContext appContext;
	private SessionKeeper sessionKeeper;
	private String name;
	private EventHandler eventHandler;
	private WTModule module;

	private boolean isApplication = false; // true if applet is run as a standalone application
	private boolean isSubModule = false; // true if applet is started from another applet by startStandaloneApplet
	/**
	 * Created lazily by setParameter, and read only in application mode.
	 */
	private HashMap parameters;

	private boolean initDebug = false;

	/**
	 * IP Address or IP Domain Name.
	 */
	public static final String PARAM_IP_ADDRESS = "ipAddress";
	/**
	 * User Name.
	 */
	public static final String PARAM_USER = "user";
	/**
	 * Password for user.
	 */
	public static final String PARAM_PASSWORD = "password";
	/**
	 * Boolean flag to indicate if ipaddress is editable or not.
	 */
	public static final String PARAM_IS_ADDR_EDITABLE = "isResourceEditable";
	/**
	 * Initial AD name which applet will open.
	 */
	public static final String PARAM_AD_NAME = "adName";
	/**
	 * Initial AD id which applet will open.
	 */
	public static final String PARAM_AD_ID = "adId";
	/**
	 * Standard parameter for debugging enabled.
	 * If set, debugging will get enabled for this component.
	 */
	public static final String PARAM_DEBUG = "debug";
	/**
	 * Initial debugLevel.
	 */
	public static final String PARAM_DEBUG_LEVEL = "debugLevel";
	/**
	 * Semicolon separated list of {@link WTModule}s for which debugging needs to be
	 * enabled.
	 */
	public static final String PARAM_DEBUG_MODULES = "debugModules";

	/**
	 * Semicolon separated list of files passed to {@link Request} as debug files.
	 */
	public static final String PARAM_DEBUG_FILES = "debugFiles";
	
	/**
	 * Semicolon separated list of files passed to {@link Request} as suppress files.
	 */
	public static final String PARAM_SUPPRESS_FILES = "suppressFiles";
	

	/**
	 * Web Tools authentication token.
	 */
	public static final String PARAM_AUTHEN_TOKEN = "token";

	/**
	 * URL protocol for creating absolute URLs.
	 */
	public static final String PARAM_URL_PROTOCOL = "urlProtocol";

	/**
	 * http URL protocol.
	 */
	public static final String HTTP_PROTOCOL = "http";

	/**
	 * URL port for creating absolute URLs.
	 */
	public static final String PARAM_URL_PORT = "urlPort";

    
	private boolean standalone = false;

	/**
	 * Creates a new Applet with specified name.
	 * 
	 * @param name
	 *            applet name
	 */
	public WTApplet(String name) {
		this.name = name;
	}

	/**
	 * Create a new Applet with a corresponding {@link WTModule} object.
	 * 
	 * @param module
	 */
	public WTApplet(WTModule module) {
		// module must not be null.
		this.name = module.getDescription();
		this.module = module;
	}

	/**
	 * Starts an applet as a standalone JFrame.<br>
	 * 
	 * @param module
	 * @param width
	 * @param height
	 */
	public void startStandaloneApplet(AppletModule module, int width, int height) {
		startStandaloneApplet(module, null, width, height);
	}

	/**
	 * Starts an applet as a standalone JFrame.<br>
	 * 
	 * @param module
	 * @param params additional params if desired
	 * @param width
	 * @param height
	 */
	public void startStandaloneApplet(AppletModule module, Map params, int width, int height) {
		// The dialog and the early return cover a class that cannot be loaded, instantiated or
		// cast.
		WTApplet applet = null;
		try {
			applet = getApplet(module);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Applet " + module.getName() + " could not be instantiated: " + e
				+ "\nDetails:\n" + ArrayUtil.toString(e.getStackTrace(), 1));
			return;
		}
		System.out.println("Starting applet " + module.getDescription() + " ...");
		JFrame frame = new JFrame(module.getDescription());
		frame.getContentPane().add(applet);
		// Parameters and application mode must be set before init(), because init() reads them
		// through getParameter.
		setStandaloneAppletParameters(applet, params);
		applet.setApplication(true);
		applet.isSubModule = true;
		applet.init();
		applet.start();
		frame.pack();
		// The explicit size replaces the size chosen by pack().
		frame.setSize(width, height);
		frame.setVisible(true);
	}

	/**
	 * Returns an instance of WTApplet for the specified module.<br>
	 * 
	 * @param module
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public WTApplet getApplet(AppletModule module) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		// The named class must be a WTApplet subclass with a public no-argument constructor. A
		// class of another type gives a ClassCastException.
		Class clas = Class.forName(module.getAppletClass());
		WTApplet applet = (WTApplet) clas.newInstance();
		return applet;
	}

	/**
	 * Parameters from params go in first, then this applet's debug settings, then protocol and
	 * port from this code base, so later values win on a duplicate key. getPort() gives -1 when
	 * the code base has no explicit port, and that is passed on as "-1".
	 */
	private void setStandaloneAppletParameters(WTApplet applet, Map params) {
		Map params2 = getAppletParamsFromCurrentApplet();
		applet.setAppletParameters(params);
		applet.setAppletParameters(params2);
		String protocol = getCodeBase().getProtocol();
		applet.setParameter(PARAM_URL_PROTOCOL, protocol);
		int port = getCodeBase().getPort();
		applet.setParameter(PARAM_URL_PORT, Integer.toString(port));
	}

	/**
	 * Keys and values must be Strings.
	 */
	private void setAppletParameters(Map params) {
		if (params == null)
			return;
		Set keys = params.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String param = (String) it.next();
			setParameter(param, (String) params.get(param));
		}
	}

	private Map getAppletParamsFromCurrentApplet() {
		HashMap params = new HashMap();
		Level debugLevel = WTLogger.getLevel();
		if (debugLevel != WTLogLevel.DEBUG) {
			// pass on the debugLevel only if it different from "DEBUG"; DEBUG
			// is default anyway.
			params.put(PARAM_DEBUG_LEVEL, debugLevel.getName());
		}
		List modules = WTLegacyLogger.getEnabledModules();
		if ((modules != null) && (modules.size() != 0)) {
			String csv = toString(modules.toArray());
			params.put(PARAM_DEBUG_MODULES, csv);
		}
		
		List debugFiles = Request.getDebugFiles();
		if ((debugFiles != null) && (debugFiles.size() != 0)) {
			String csv = toString(debugFiles.toArray());
			params.put(PARAM_DEBUG_FILES, csv);
		}

		List suppressFiles = Request.getSuppressFiles();
		if ((suppressFiles != null) && (suppressFiles.size() != 0)) {
			String csv = toString(suppressFiles.toArray());
			params.put(PARAM_SUPPRESS_FILES, csv);
		}
		
		return params;
	}

	/**
	 * Joins with ';', the separator that init() splits on. For example {"a","b"} gives "a;b", and
	 * null or empty gives "".
	 */
	private static String toString(Object[] o) {
		if ((o == null) || (o.length == 0))
			return "";
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < o.length; i++) {
			s.append(o[i].toString());
			if (i != o.length - 1)
				s.append(";"); // separator
		}
		return s.toString();
	}

	/**
	 * Requests the browser to launch a new browser window with the specified
	 * module as the contents of the page.<br>
	 * 
	 * @param module
	 *            the module that is to be displayed in the browser window.
	 * @param resize
	 *            indicates whether the window should be resizable or not.
	 * @param width
	 *            the width of the pop-up window.
	 * @param height
	 *            the height of the pop-up window.
	 * @throws MalformedURLException
	 */
	public void showDocument(WTModule module, boolean resize, int width, int height) throws MalformedURLException {
		showDocument(module, null, resize, width, height);
	}

	/**
	 * Requests the browser to launch a new browser window with the specified
	 * module as the contents of the page.<br>
	 * 
	 * @param module
	 *            the module that is to be displayed in the browser window.
	 * @param urlFile
	 *            the file that is to be loaded in the browser window.
	 * @param resize
	 *            indicates whether the window should be resizable or not.
	 * @param width
	 *            the width of the pop-up window.
	 * @param height
	 *            the height of the pop-up window.
	 * @throws MalformedURLException
	 */
	public void showDocument(WTModule module, String urlFile, boolean resize, int width, int height)
			throws MalformedURLException {
		// urlFile may be null only for an AppletModule, which then supplies its applet page.
		if (module == null)
			throw new IllegalArgumentException("Parameter module cannot be null.");
		if (urlFile == null) {
			if (!(module instanceof AppletModule)) {
				throw new IllegalArgumentException("Parameter urlFile cannot be null.");
			}
			urlFile = ((AppletModule) module).getAppletPage();
		}
		showDocument(urlFile, module.getName(), resize, width, height);
	}

	/**
	 * Requests the browser to launch a new browser window with the specified
	 * url as the contents of the page.<br>
	 * 
	 * @param urlFile
	 *            the file that is to be loaded in the browser window.
	 * @param resize
	 *            indicates whether the window should be resizable or not.
	 * @param width
	 *            the width of the pop-up window.
	 * @param height
	 *            the height of the pop-up window.
	 * @throws MalformedURLException
	 */
	public void showDocument(String urlFile, boolean resize, int width, int height) throws MalformedURLException {
		showDocument(urlFile, urlFile, resize, width, height);
	}

	/**
	 * Requests the browser to launch a new browser window with the specified
	 * url as the contents of the page.<br>
	 * 
	 * @param urlFile
	 *            the file that is to be loaded in the browser window.
	 * @param windowTitle
	 *            title of the browser window to be launched
	 * @param resize
	 *            indicates whether the window should be resizable or not.
	 * @param width
	 *            the width of the pop-up window.
	 * @param height
	 *            the height of the pop-up window.
	 * @throws MalformedURLException
	 */
	public void showDocument(String urlFile, String windowTitle, boolean resize, int width, int height)
			throws MalformedURLException {
		// The browser target is always "tempwindow". The title only goes into the openwin
		// parameters.
		showDocument(getUrl(urlFile, windowTitle, resize, width, height), "tempwindow");
	}

	/**
	 * Uses the module name as the window title, so the applet must have been created with a
	 * WTModule.
	 */
	public URL getUrl(String urlFile, boolean resize, int width, int height) throws MalformedURLException {
		return getUrl(urlFile, module.getName(), resize, width, height);
	}

	public URL getUrl(String urlFile, String windowTitle, boolean resize, int width, int height)
			throws MalformedURLException {
		if (urlFile == null)
			throw new IllegalArgumentException("Parameter urlFile cannot be null.");
		// The result is relative to the code base: "openwin.html?openurl=<absolute url>?<debug
		// params>&<auth>", then ",wintitle=<name>,resize=<flag>,width=<w>,height=<h>". For a width
		// of 400 and height of 300 it ends in ",width=400,height=300".
		StringBuffer sbuf = new StringBuffer(getUrlString(urlFile));
		sbuf.append(",wintitle=").append(getTarget(windowTitle));
		sbuf.append(",resize=").append(ObrorenBoolean.toYesString(resize)).append(",width=").append(width).append(
			",height=").append(height);
		URL openWinUrl = new URL(getCodeBase(), sbuf.toString());
		return openWinUrl;
	}

	/**
	 * Requests the browser to launch the specified URL in the target window
	 * specified.<br>
	 * 
	 * @param url
	 *            the url of the new document that is to be loaded.
	 * @param windowName
	 *            the name of the target window.
	 */
	public void showDocument(URL url, String windowName) {
		// the query carries authorization data, so it is not printed
		String shownUrl = (url == null) ? null : url.getProtocol() + "://" + url.getAuthority() + url.getPath();
		System.out.println("Launching url " + shownUrl + " in window " + windowName);
		getAppletContext().showDocument(url, windowName);
	}

	private String getTarget(String title) {
		SessionContext sc = appContext.getSessionContext();
		int sessionId = sc.getSessionId();
		String windowTitle = title + "_" + sessionId;
		windowTitle = windowTitle.replace(':', 'X');
		windowTitle = windowTitle.replace('/', 'X');
		windowTitle = windowTitle.replace('.', 'X');
		return windowTitle;
	}

	private String getUrlString(String urlFile) throws MalformedURLException {
		URL url = new URL(getCodeBase(), urlFile);
		StringBuffer sbuf = new StringBuffer("openwin.html?openurl=");
		sbuf.append(url.toString());
		addAppletUrlParameters(sbuf, urlFile);
		return sbuf.toString();
	}

	/**
	 * The '?' test runs on the relative urlFile. Every debug parameter is followed by '&', so the
	 * authorization pair comes last and needs no separator. authStart marks where that pair
	 * begins.
	 */
	private void addAppletUrlParameters(StringBuffer url, String origUrl) {
		int i = origUrl.toString().indexOf('?');
		if (i < 0) {
			// the original url has no query yet
			url.append("?");
		} else {
			url.append("&");
		}
		Map params = getAppletParamsFromCurrentApplet();
		Set keys = params.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String param = (String) it.next();
			url.append(param).append("=").append(params.get(param));
			url.append("&");
		}
		int authStart = url.length();
		SecureSANManager ssm = SecureSANManager.getInstance();
		url.append(ssm.getAuthorizationHeader()).append("=");
		url.append(URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken())));
		// the authorization part is left out of the log
		WTLogger.getLogger(WTModule.Init).debug("Modified URL = " + url.substring(0, authStart));
	}

	public void init() {
		init(null);
	}

	private void initDebug(String s) {
		if (initDebug) {
			System.out.println(s);
		} else {
			WTLogger.getLogger(WTModule.Init).debug(s);
		}
	}

	/**
	 * Indicates if this module was started with debugging parameter set or not.
	 * 
	 */
	public boolean isDebugOn() {
		// Any value, including one found only as an applet parameter, turns debugging on.
		String val = getAppletParameter(PARAM_DEBUG);
		initDebug(PARAM_DEBUG + "=" + val);
		return (val != null);
	}

	/**
	 * Never returns null. Names that WTModule.getModule does not recognize are dropped.
	 */
	public List getDebugModules() {
		ArrayList modules = new ArrayList();
		String csvModules = getAppletParameter(PARAM_DEBUG_MODULES);
		if (csvModules == null)
			return modules;
		initDebug("Modules requested for debugging =" + csvModules);
		if ((csvModules != null) && (csvModules.trim().length() != 0)) {
			String[] moduleStr = csvModules.split(";");
			for (int i = 0; i < moduleStr.length; i++) {
				WTModule module = WTModule.getModule(moduleStr[i]);
				if (module != null) {
					modules.add(module);
				}
			}
		}
		initDebug("Valid modules are: " + modules);
		return modules;
	}

	public String getAppletParameter(String parameter) {
		URL appletURL = getDocumentBase();
		if (appletURL == null)
			return getParameter(parameter);
		initDebug("Searching for parameter " + parameter + " in DocumentBase = " + appletURL);
		String url = String.valueOf(appletURL);
		int index = url.indexOf(parameter + "=");
		String val = null;
		if (index > 0) {
			int lastIndex = url.indexOf("&", index);
			int startIndex = index + parameter.length() + 1;
			val = (lastIndex > 0) ? url.substring(startIndex, lastIndex) : url.substring(startIndex);
		}
		val = ((val != null) && (val.length() != 0)) ? val : getParameter(parameter);
		initDebug("Value of parameter = " + val);
		return val;
	}

	public String getParameter(String key, String def) {
		String val = getAppletParameter(key);
		return (val == null) ? def : val;
	}


	/**
	 * In application mode, values set with setParameter are used first, then system properties.
	 * While no parameter has been set at all, system properties are not consulted and null is
	 * returned. As an applet, the HTML parameters are used.
	 */
	public String getParameter(String param) {
		String value = null;
		if (isApplication) {
			if (parameters != null) {
				value = (String) parameters.get(param);
				if (value == null) {
					value = System.getProperty(param);
				}
			}
		} else {
			value = super.getParameter(param);
		}
		return value;
	}

	public void setParameter(String param, String value) {
		if (parameters == null) {
			parameters = new HashMap();
		}
		parameters.put(param, value);
	}

	/**
	 * Order matters: the debug level, modules and files are applied before the context is built,
	 * so its setup is already logged. An explicit module list takes precedence over the debug
	 * flag, which enables only this applet's module. A non-numeric adId throws
	 * NumberFormatException.
	 */
	public void init(AppContext appContext) {
		String adName = null;
		int adId = -1;
		// Without an http or https code base the applet counts as standalone.
		URL codebase = getSwitchAppletCodeBase();
		if (codebase == null) {
			standalone = true; // running in standalone mode
		}
		String s = getAppletParameter(PARAM_DEBUG_LEVEL);
		if (s != null) {
			WTLogger.setLevel(WTLogLevel.parse(s));
		}
		List modules = getDebugModules();
		if (modules.size() != 0)
			WTLegacyLogger.setDebug(modules, true);
		else if (isDebugOn())
			WTLegacyLogger.setDebug(module, true); // set actual module if module specified
		
		String csv = getAppletParameter(PARAM_DEBUG_FILES);
		if (csv != null){
			String[] debugFiles = csv.split(";");
			initDebug(PARAM_DEBUG_FILES + "=" + debugFiles);
			Request.setDebugFiles(debugFiles);
		}
					
		csv = getAppletParameter(PARAM_SUPPRESS_FILES);
		if (csv != null){
			String[] suppressFiles = csv.split(";");
			initDebug(PARAM_SUPPRESS_FILES + "=" + suppressFiles);
			Request.setSuppressFiles(suppressFiles);
		}
		
		adName = getAppletParameter(PARAM_AD_NAME);
		s = getAppletParameter(PARAM_AD_ID);
		initDebug(PARAM_AD_NAME + "=" + adName + "," + PARAM_AD_ID + "=" + s);
		if (s != null) {
			adId = Integer.parseInt(s);
		}
		// The token, address and credentials come from getParameter, so the document base URL is
		// not searched for them. Errors while getting the token are ignored and lead to the
		// credential path.
		String token = getParameter(PARAM_AUTHEN_TOKEN);
		if (token == null) {
			try {
				token = SecureSANManager.getInstance().getAuthenToken();
			} catch (Exception ex) {
			}
		}
		if (token == null) {
			// no token: log in with the address and credentials from the
			// parameters
			String ipAddr = null;
			String user = null;
			String password = null;
			boolean isAddrEditable = true;
			String protocol = null;
			int port = -1;
			// An exception here stops the remaining reads, and the rest of the fields keep their
			// defaults: http, port -1, editable.
			try {
				ipAddr = getParameter(PARAM_IP_ADDRESS);
				user = getParameter(PARAM_USER);
				password = getParameter(PARAM_PASSWORD);
				String val = getParameter(PARAM_IS_ADDR_EDITABLE);
				isAddrEditable = ObrorenBoolean.toBooleanValue(val);
				protocol = getParameter(PARAM_URL_PROTOCOL);
				if (protocol == null) {
					protocol = HTTP_PROTOCOL;
				}
				s = getParameter(PARAM_URL_PORT);
				if (s != null) {
					port = Integer.parseInt(s);
				}
			} catch (Exception e) {
			}
			// adId is used only on the token path; this overload passes -1.
			init(appContext, protocol, port, ipAddr, user, password, adName, isAddrEditable);
		} else {
			init(appContext, getCodeBase().toString(), token, adName, adId);
		}
	}

	public void init(AppContext appContext, String url, String token) {
		init(appContext, url, token, null, -1);
	}
	
	/**
	 * Initialize the applet's context for switches in a group/ad.
	 * @param appContext
	 * @param url URL consisting of protocol, ip address, and port
	 * @param token session token
	 * @param adName name of the ad in which the switch resides
	 * @param adId id of the ad in which the switch resides
	 */
	public void init(AppContext appContext, String url, String token, String adName, int adId) {
		// A null context is replaced by a new one. On failure the fatal handler runs and init2 is
		// skipped, so no event handler is created.
		this.appContext = appContext;
		if (this.appContext == null)
			this.appContext = new AppContext();
		try {
			this.appContext.init(name, url, token, adName, adId, this);
		} catch (Exception e) {
			handleFatalException(e);
			return;
		}
		init2();
	}

	public void init(AppContext appContext, String protocol, int port, String ipaddr, String user, String password) {
		init(appContext, protocol, port, ipaddr, user, password, null, true);
	}

	public void init(AppContext appContext, String protocol, int port, String ipaddr, String user, String password,
			String adName, boolean isAddrEditable) {
		init(appContext, protocol, port, ipaddr, user, password, adName, -1, isAddrEditable);
	}

	public void init(AppContext appContext, String protocol, int port, String ipaddr, String user, String password,
			String adName, int adId, boolean isAddrEditable) {
		// Same null handling and failure handling as the token variant.
		this.appContext = appContext;
		if (this.appContext == null)
			this.appContext = new AppContext();
		try {
			this.appContext.init(name, protocol, port, ipaddr, user, password, adName, adId, isAddrEditable, this);
		} catch (Exception e) {
			handleFatalException(e);
			return;
		}
		init2();
	}

	/**
	 * The event handler is always created, but it is only given to the application context outside
	 * AD 255.
	 */
	private void init2() {
		eventHandler = new EventHandler(appContext.getSessionContext());
		// AD change events are only listened for outside the default AD (255)
		if (appContext.getSessionContext().getADNumber() != 255) {
			eventHandler.addListener(this, SwitchEventType.AD_EFFECTIVE_EVENT);
			appContext.setEventHandler(eventHandler);
		}
    }

	/**
	 * Order of preference: an http or https code base from the browser, then the session peer from
	 * AccessController, then null.
	 */
	public URL getCodeBase() {
		URL codeBase = getSwitchAppletCodeBase();
		if (codeBase != null)
			return codeBase;
		URL pvtCodeBase = pvtGetCodeBase();
		return (pvtCodeBase != null) ? pvtCodeBase : codeBase;
	}

	private URL getSwitchAppletCodeBase() {
		URL codeBase = null;
		try {
			codeBase = super.getCodeBase();
			// startsWith accepts both "http" and "https".
			if (!codeBase.getProtocol().startsWith(HTTP_PROTOCOL))
				return null;
			return codeBase;
		} catch (Exception e) {
		}
		return null;
	}

	private URL pvtGetCodeBase() {
		SessionContext context = null;
		try {
			context = AccessController.getContext().getSessionContext();
		} catch (Exception e) {
		}
		return (context == null) ? null : context.getSessionPeer();
	}

	/**
	 * A non-http document base is replaced by the session peer when there is one. Otherwise the
	 * original document base, or null, is returned.
	 */
	public URL getDocumentBase() {
		URL documentBase = null;
		try {
			documentBase = super.getDocumentBase();
			if (documentBase.getProtocol().startsWith(HTTP_PROTOCOL))
				return documentBase;
		} catch (Exception e) {
		}
		URL pvtDocumentBase = pvtGetCodeBase();
		return (pvtDocumentBase != null) ? pvtDocumentBase : documentBase;
	}

	/**
	 * Starts a session keeper for this applet.
	 */
	public void start() {
		// Each start() creates a new SessionKeeper, and stop() interrupts it.
		sessionKeeper = new SessionKeeper(this);
		sessionKeeper.start();
	}

	/**
	 * Interrupts the session keeper if it is still running.
	 */
	public void stop() {
		if ((sessionKeeper != null) && sessionKeeper.isAlive()) {
			sessionKeeper.interrupt();
		}
	}

	public void handleSwitchEvent(SwitchEvent event) {
		// An AD change closes this applet with a message asking the user to log in again.
		if (event.getEventType() == SwitchEventType.AD_EFFECTIVE_EVENT) {
			destroy("The AD that you were working on has been modified, deleted, or deactivated.\n"
					+ "Please close current Web Tools and associated windows.\n"
					+ "When you relaunch Web Tools, it will prompt you for login.");
		}
	}

	/**
	 * Asked by the applet's page before its window closes: true when the module holds changes that
	 * closing would lose, so that the page warns first. Modules with pending changes override it.
	 */
	public boolean shouldShowWarningDialog() {
		return false;
	}

	public void destroy() {
		destroy(null);
	}

	/**
	 * Destroy this Web Tools applet.<br>
	 * Removes the AD change listener and cleans up the application context.<br>
	 * @param message describes the reason for closing this applet
	 */
	public void destroy(String message) {
		// Requires a completed init. The listener is removed under the same AD 255 condition under
		// which it was added.
		if (appContext.getSessionContext().getADNumber() != 255) {
			eventHandler.removeListener(this, SwitchEventType.AD_EFFECTIVE_EVENT);
		}
		appContext.cleanup(message);
		super.destroy();
	}

	public void changeContext(int adId) throws SecureSANException {
		changeContext(null, adId);
	}

	public void changeContext(String adName) throws SecureSANException {
		changeContext(adName, -1);
	}

	public void changeContext(String adName, int adId) throws SecureSANException {
		appContext.changeContext(adName, adId);
	}

	/**
	 * Walks up one parent per call. The component must have a Frame ancestor.
	 */
	public Frame getParentFrame(Component c) {
		Container cont = c.getParent();
		if (cont instanceof Frame)
			return (Frame) cont;
		return getParentFrame(cont);
	}

	/**
	 * Called in the event of fatal error.<br>
	 * Passed on to the application context unless overridden in sub-classes.
	 * @param e
	 */
	protected void handleFatalException(Exception e) {
		appContext.handleFatalException(e);
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public void setAppContext(AppContext appContext) {
		this.appContext = appContext;
	}

	public String getName() {
		return name;
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}

	public WTModule getModule() {
		return module;
	}

	public static WTApplet getParentWTApplet(Component comp) {
		// Returns comp itself when it is a WTApplet, and null when no ancestor is one.
		while ((comp != null) && !(comp instanceof WTApplet)) {
			comp = comp.getParent();
		}
		return (WTApplet) comp;
	}

	public boolean isApplication() {
		return isApplication;
	}

	public void setApplication(boolean isApplication) {
		this.isApplication = isApplication;
	}

	public boolean isStandalone() {
		return standalone;
	}

	/**
	 * True when another applet started this one in its own frame, so closing it must not exit
	 * the JVM.
	 */
	public boolean isSubModule() {
		return isSubModule;
	}

	/**
	 * True once the application context has shown the session expiry message.
	 */
	public boolean isSessionExpired() {
		return appContext.isSessionExpired();
	}

	/**
	 * Title of the standalone frame, for example "host - Port Administration". The host is left
	 * empty when it can't be read.
	 */
	public String getTitle(String description) {
		String hostName = "";
		try {
			hostName = getCodeBase().getHost();
		} catch (Exception e) {
		}
		return hostName + " - " + description;
	}

	/**
	 * Restores the size and location of the standalone frame saved under this applet's name.
	 */
	public void restorePreferences() {
		WTPreferences.getInstance().restoreGeometry(getParentFrame(this), name);
	}

	/**
	 * Sets the system look and feel; on failure the current look and feel stays.
	 */
	public static void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Codes 0, 2, 4, 6 and 8 place the container; any other code leaves it at (0,0). Centering a
	 * 400x300 container on a 1280x1024 screen gives (440,362), and a negative result is clamped to
	 * 0. The corner codes are not clamped and need a screen size.
	 */
	public static void positionContainer(Container container, int positionCode) {
		int x = 0;
		int y = 0;
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		/* set the position of the dialog */
		Dimension dialogSize = container.getSize();
		Dimension screenSize = null;
		if (toolkit != null) 
			screenSize = toolkit.getScreenSize();
		switch (positionCode) {
		case 0: // centered on the screen
			x = 0;
			y = 0;
			if (screenSize != null) {
				x = ((screenSize.width - dialogSize.width)) / 2;
				y = ((screenSize.height - dialogSize.height)) / 2;
				x = (x < 0) ? 0 : x;
				y = (y < 0) ? 0 : y;
			}
			break;
		case 2: // top left
			x = 0;
			y = 0;
			break;
		case 4: // bottom left
			x = 0;
			y = screenSize.height - dialogSize.height;
			break;
		case 6: // bottom right
			x = screenSize.width - dialogSize.width;
			y = screenSize.height - dialogSize.height;
			break;
		case 8: // top right
			x = screenSize.width - dialogSize.width;
			y = 0;
			break;
		default:
			break;
		}
		container.setLocation(x, y);

	}
}
