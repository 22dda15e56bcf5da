package com.obroren.web.net;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.fabman.common.http.HttpConnector;
import com.obroren.fabman.common.http.HttpResponse;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * One request to the WT server: a file resolved against the target URL, a header table and an
 * optional body, where a body makes it a POST. It is sent directly through HttpConnector, or
 * through a proxy client loaded by reflection when dcfm.launch is true.
 */
public class Request {

	private static Logger logger = WTLoggerFactory.getLogger(Request.class);

	/** The file associated with this request. The TransAddressPair and CIUDAddress, for
	 * examples, are data pertaining to the file. */
	private String file = null;
	/** The HTTP request header message. */
	private Hashtable params = null;
	/** The HTTP body message. Typically null in GETs, this contains the XML document in POSTs. */

	private String data = null;

	/** For debugging only -- set to contain the file names of requests and response from the requests will
	 * be logged (e.g. "FCPQTable." */
	private static List debugFiles = null;
	/** For debugging only -- set to contain the file names of requests and response from the requests will
	 * be suppressed (e.g. "FCPQTable." */
	private static List suppressFiles = null;

	private boolean debugTransport = false;
    
    /**
     * Requests whose file contains this name are left out of request and response debug logging.
     */
    private String EVENTS_HTML = "events.html";

	/** Static variable of the retry time interval for all Requests.  Allows overrides for all Requests in an application. */
	private static int defaultTimeInterval = 10000;
	/** Static variable of the retry maximum retries for all Requests.  Allows overrides for all Requests in an application.*/
	private static int defaultMaxRetry = 4;
	/** Static variable of the default connection timeout.  Allows overrides for all Requests in an application.*/
	private static int defaultTimeout = 180000;

	/** The connection object. */
	private HttpConnector connection = new HttpConnector();

	/** WtProxy related parameters */
	private static String wtProxyClassName = null;
	private static String wtProxyMethodName = null;
	private static String wtProxyServerName = null;
	private static String wtProxyServerPort = null;
	private static boolean isProxyModeEnabled = false;

	private static Object wtProxyClientClassInstance = null;
	private static Method requestMethod = null;

	private static Object[] actualArgs = null;

	static{
		// Proxy mode is read once when the class loads; changing the system property later has no
		// effect.
		isProxyModeEnabled = Boolean.parseBoolean(System.getProperty("dcfm.launch","false"));
		if(isProxyModeEnabled){
			wtProxyClassName = System.getProperty("dcfm.wtproxy.classname","com.obroren.efcm.wtproxy.client.WtProxyClient");
			wtProxyMethodName = System.getProperty("dcfm.wtproxy.methodname","handleProxyRequest");
			wtProxyServerName=System.getProperty("dcfm.server.name", "10.202.83.120");
			wtProxyServerPort=System.getProperty("dcfm.server.port", "1099");
			try{
				Class proxyClientClassName = Class.forName(wtProxyClassName);
				wtProxyClientClassInstance = proxyClientClassName.newInstance();
				// These types must match the proxy method's signature exactly: server name, port,
				// target URL, file, header table, body.
				Class params[] = {String.class, String.class, URL.class, String.class, Hashtable.class, String.class}; 
				requestMethod = proxyClientClassName.getMethod(wtProxyMethodName,params);
				actualArgs = new Object[] {wtProxyServerName, wtProxyServerPort, null, null, null, null};
			}catch(Exception e){
				logger.error("Error occurred while loading the proxy details",e);
			}
		}
	}

	/**
	 * Constructs the request with the destination, file and headers we send to
	 * the WT server.
	 *
	 * @param file
	 *            the name of the remote end&quot;s script.
	 * @param params
	 *            key-value pairs of header message to be sent.
	 * @param data data to be sent to the WT Server
	 */
	public Request(String file, Hashtable params, String data) {

		// The header table is kept by reference, so addHeader and the CodeBase removal in
		// sendRequest change the caller's Hashtable.
		this.file = file;
		this.params = params;
		this.data = data;
	}

    private SecureSANManager smgr;
    
	/**
	 * Constructs the request with the destination, file and headers we send to
	 * the WT server.
	 *
	 * @param file
	 *            the name of the remote end&quot;s script.
	 * @param params
	 *            key-value pairs of header message to be sent.
	 */
	public Request(String file, Hashtable params) {
		this(file, params, null);
	}

	/** Returns the file aspect of this request. */
	public String getFile() {
		return file;
	}

	/** Returns the header message of this request. */
	public Hashtable getParams() {
		return params;
	}

	/** Returns the data of this request. */
	public String getData() {
		return data;
	}

	/**
	 * The static add and remove methods lock on the class; the getters and setters do not.
	 */
	public synchronized static void addDebugFiles(String[] files) {
		addDebugFiles(Arrays.asList(files));
	}
	
	public synchronized static void addDebugFiles(List files) {
		if (debugFiles == null) {
			debugFiles = new ArrayList();
		}
		debugFiles.addAll(files);
	}
	
	public synchronized static void addDebugFile(String file) {
		if (debugFiles == null) {
			debugFiles = new ArrayList();
		}
		debugFiles.add(file);
	}
	
	public synchronized static void removeDebugFiles(String[] files) {
		removeDebugFiles(Arrays.asList(files));
	}
	
	public synchronized static void removeDebugFiles(List files) {
		if (debugFiles != null) {
			debugFiles.removeAll(files);
		}
	}
	
	public synchronized static void removeDebugFile(String file) {
		if (debugFiles != null) {
			debugFiles.remove(file);
		}
	}
	
	/**
	 * Returns the stored list itself, so changes through it affect matching.
	 */
	public static List getDebugFiles() {
		return debugFiles;
	}

	/**
	 * Arrays.asList gives a fixed-size view of the array, so later add or remove calls on the
	 * stored list throw UnsupportedOperationException.
	 */
	public static void setDebugFiles(String[] debugFiles) {
		setDebugFiles(Arrays.asList(debugFiles));
	}
	
	/**
	 * use this method with cut and paste capability.
	 * call getDebugFiles() then removeDebugFiles(prevDebugFiles) then
	 * setDebugFiles(newDebugFiles).  This is useful to keep a set of
	 * files for historical debugging
	 */
	public static void setDebugFiles(List debugFiles) {
		// Stored as given, not copied; null turns matching off so every file is debugged.
		Request.debugFiles = debugFiles;
	}

	public synchronized static void addSuppressFiles(String[] files) {
		addSuppressFiles(Arrays.asList(files));
	}
	
	public synchronized static void addSuppressFiles(List files) {
		if (suppressFiles == null) {
			suppressFiles = new ArrayList();
		}
		suppressFiles.addAll(files);
	}
	
	public synchronized static void addSuppressFile(String file) {
		if (suppressFiles == null) {
			suppressFiles = new ArrayList();
		}
		suppressFiles.add(file);
	}
	
	public synchronized static void removeSuppressFiles(String[] files) {
		removeSuppressFiles(Arrays.asList(files));
	}
	
	public synchronized static void removeSuppressFiles(List files) {
		if (suppressFiles != null) {
			suppressFiles.removeAll(files);
		}
	}
	
	public synchronized static void removeSuppressFile(String file) {
		if (suppressFiles != null) {
			suppressFiles.remove(file);
		}
	}
	
	public static List getSuppressFiles() {
		return suppressFiles;
	}

	/**
	 * Arrays.asList gives a fixed-size view, so later add or remove calls on the stored list throw
	 * UnsupportedOperationException.
	 */
	public static void setSuppressFiles(String[] suppressFiles) {
		setSuppressFiles(Arrays.asList(suppressFiles));
	}
	
	/**
	 * use this method with cut and paste capability.
	 * call getSuppressFiles() then removeSuppressFiles(prevSuppressFiles) then
	 * setSuppressFiles(newSuppressFiles).  This is useful to keep a set of
	 * files for historical suppression
	 */
	public static void setSuppressFiles(List suppressFiles) {
		// Stored as given, not copied; null suppresses nothing.
		Request.suppressFiles = suppressFiles;
	}

	/**
	 * Adds a header to the request.
	 *
	 * @param key
	 *            the header name.
	 * @param value
	 *            the header&quot;s value.
	 */
	public void addHeader(Object key, Object value) {
		// Creating the table here also means sendRequest will no longer add the authorization
		// header, since it only does so while params is null.
		if (params == null) {
			params = new Hashtable();
		}
		params.put(key, value);
	}

	/**
	 * Removes the header from the request.
	 *
	 * @param key
	 *            the header name.
	 */
	public Object removeHeader(Object key) {
		// Throws NullPointerException while the request has no header table; addHeader creates
		// one.
		return params.remove(key);
	}
	
	/**
	 * Get the header from the request.
	 *
	 * @param key
	 *            the header name.
	 */
	public Object getHeader(Object key) {
		return params.get(key);
	}
	


	/**
	 * Sends the request to the target server and returns the
	 * response. If the WT server does not return a response.
	 * This method uses the default values for the time interval, max retry, and timeout.
	 * The time interval parameter specifies how long to wait between retries.
	 * The max retry parameter specifies how many retry attempts to make for the request.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 */
	public Response sendWithRetry(URL target) {
		// Defaults are a 10000 ms interval, 4 attempts and a 180000 ms (3 minute) timeout.
		return sendWithRetry(target, defaultTimeInterval, defaultMaxRetry, defaultTimeout);
	}
	/**
	 * Sends the request to the target server and returns the
	 * response. If the WT server does not return a response.
	 * The method will retry the operation for the given number of maxRetry
	 * The time interval parameter specifies how long to wait between retries.
	 * The max retry is the number of retries to perform for this request.
	 * This method otherwise uses the default value for timeout.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param timeInterval
	 *             the time interval in milliseconds.
	 * @param maxRetry
	 *             the number of retries to attempt for this request.
	 */
	public Response sendWithRetry(URL target, int timeInterval, int maxRetry) {
		return sendWithRetry(target, timeInterval, maxRetry, defaultTimeout);
	}

	/**
	 * Sends the request to the target server and returns the
	 * response. If the WT server does not return a response.
	 * This method otherwise uses the default values for the time interval and max retry.
	 * The time interval parameter specifies how long to wait between retries.
	 * The max retry parameter specifies how many retry attempts to make for the request.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param timeout
	 *            the maximum time to wait for this connection.
	 */
	public Response sendWithRetry(URL target, int timeout) {
		return sendWithRetry(target,defaultTimeInterval, defaultMaxRetry, timeout);
	}

	/**
	 * Sends the request to the target server and returns the
	 * response. If the WT server does not return a response.
	 * The method will retry the operation for a given interval of time.
	 * The time interval parameter specifies how long to wait between retries.
	 * The max retry parameter specifies how many retry attempts to make for the request.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param timeInterval
	 *             the time interval in milliseconds.
	 * @param maxRetry
	 *             the number of retries to attempt for this request.
	 * @param timeout
	 *            the maximum time to wait for this connection.
	 */
	public Response sendWithRetry(URL target, int timeInterval, int maxRetry, int timeout) {
	
		// Same rule as the asynchronous form: zero interval and timeout pass, maxRetry must be at
		// least 1.
		if (target == null || timeInterval < 0 || maxRetry <= 0 || timeout < 0) {
			String errmsg = "Invalid parameters: target=" + target + ", timeInterval=" + timeInterval 
							+ ", maxRetry=" + maxRetry 
							+ ", timeout=" + timeout;
			logger.debug(errmsg);
			throw new IllegalArgumentException(errmsg);
		}

		// These settings stay on this Request's connection and apply to its later sends.
		connection.setConnectTimeout(timeInterval);
		connection.setReadTimeout(timeout);

		return sendRequest(target);
	}


	/**
	 * Sends the request to the target server and returns the
	 * response.
	 * The method will retry the operation for a given interval of time.
	 * The time interval parameter specifies how long to wait between retries.
	 * This method uses the default values for the max retry and timeout.
	 * The max retry parameter specifies how many retry attempts to make for the request.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param rr
	 *            the receiver of the WT server&quot;s response.
	 */
	public void sendWithRetry(URL target, ResponseReceiver rr) {
		sendWithRetry(target, rr, defaultTimeInterval, defaultMaxRetry, defaultTimeout);
	}


	/**
	 * Sends the request to the target server and returns the
	 * response.
	 * The method will retry the operation for a given interval of time.
	 * The time interval parameter specifies how long to wait between retries.
	 * The max retry parameter specifies how many retry attempts to make for the request.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param rr
	 *            the receiver of the WT server&quot;s response.
	 * @param timeout
	 *            the maximum amount of milliseconds to attempt to create a connection to the target.
	 */
	public void sendWithRetry(URL target, ResponseReceiver rr, int timeout) {
		sendWithRetry(target, rr, defaultTimeInterval, defaultMaxRetry, timeout);
	}


	/**
	 * Sends the request to the target server and returns the
	 * response.
	 * The method will retry the operation for a given interval of time.
	 * The time interval parameter specifies how long to wait between retries.
	 * The max retry parameter specifies how many retry attempts to make for the request.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param rr
	 *            the receiver of the WT server&quot;s response.
	 * @param timeInterval
	 *             the time interval in milliseconds.
	 * @param maxRetry
	 *             the number of retries to attempt for this request.
	 */
	public void sendWithRetry(URL target, ResponseReceiver rr, int timeInterval, int maxRetry) {
		sendWithRetry(target, rr, timeInterval, maxRetry, defaultTimeout);
	}

	/**
	 * Sends the request to the target server and returns the
	 * response.
	 * The method will retry the operation for a given interval of time.
	 * The time interval parameter specifies how long to wait between retries.
	 * The max retry parameter specifies how many retry attempts to make for the request.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param rr
	 *            the receiver of the WT server&quot;s response.
	 * @param timeInterval
	 *             the time interval in milliseconds.
	 * @param maxRetry
	 *             the number of retries to perform for this request.
	 * @param timeout
	 *            the maximum amount of milliseconds to attempt to create a connection to the target.
	 */
	public void sendWithRetry(URL target, ResponseReceiver rr, int timeInterval, int maxRetry, int timeout) {
		// Zero interval and zero timeout are allowed; maxRetry must be at least 1, which send()
		// relies on by passing 0 and 1.
		if (target == null || rr == null || timeInterval < 0 || maxRetry <= 0 || timeout < 0) {
			logger.debug("Invalid parameters:TimeInterval={0}, maxRetry={1}",
					new Object[] { Integer.valueOf(timeInterval), Integer.valueOf(maxRetry) });
			throw new IllegalArgumentException("Invalid parameters: target, timeInterval and maxRetry");
		}

		logger.debug("Request:  send(URL target, ResponseReceiver rr, int timeInterval,int maxRetry): retryThread started.");
		// The receiver is called on the retry thread or on the timer thread, never on the caller's
		// thread.
		RetryThread retryThread = new RetryThread(target, rr, timeInterval, maxRetry);

		// stop the retry thread once the timeout has elapsed
		if (timeout != 0) {
			retryThread.connectionMonitor = new Timer(true);
			retryThread.connectionMonitor.schedule(new MonitorTimerTask(retryThread, this), timeout); 
			logger.debug("Request: sendWithRetry(): connectionMonitor started.");
		}
		retryThread.start();
	}

	/**
	 * Sends the request to the target server and returns the
	 * response. If the WT server does not return a response.
	 * This method uses the default value for the timeout.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param rr
	 *            the receiver of the WT server&quot;s response.
	 */
	public void send(URL target, ResponseReceiver rr) {
		send(target,rr,defaultTimeout);		
	}

	/**
	 * Sends the request to the target server and returns the
	 * response. If the WT server does not return a response.
	 * This method uses the default value for max retry parameter count.
	 * The max retry parameter specifies how many retry attempts to make for the request.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param rr
	 *            the receiver of the WT server&quot;s response.
	 * @param timeout
	 *            the maximum amount of milliseconds to attempt to create a connection to the target.
	 */
	public void send(URL target, ResponseReceiver rr, int timeout) {
		// One attempt with no pause; a zero timeout still means no monitor.
		sendWithRetry(target, rr, 0, 1, timeout);		
	}

	/**
	 * Sends the request to the target server and returns the
	 * response. If the WT server does not return a response.
	 * This method uses the default value for the timeout.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 */
	public Response send(URL target) {
		return send(target, defaultTimeout);
	}

	/**
	 * Sends the request to the target server and returns the
	 * response. If the WT server does not return a response.
	 * The timeout parameter is the maximum amount of time to wait for connection/response
	 * until the request is entirely completed.
	 * @param target
	 *            the target server to send the request to.
	 * @param timeout
	 *            the maximum amount of milliseconds to attempt to create a connection to the target.
	 */
	public Response send(URL target, int timeout) {
		// One attempt with a zero interval.
		return sendWithRetry(target, 0, 1, timeout);
	}

	private void printHeaders(WebURLConnection con) {
		logger.debug("Start print headers");
		// Stops at the first index where both key and value are null; a null key alone does not
		// end the loop.
		for (int i = 0; ; i++) {
			String hvalue = con.getHeaderField(i);
			String hkey = con.getHeaderFieldKey(i);
			if (hvalue == null && hkey == null) {
				break;
			}

			logger.debug("Header[" + i + "] <" + hkey + "> = " + hvalue);
		}
	}

	private class MonitorTimerTask extends TimerTask {
		RetryThread retryThread = null;
		Request request;

		public MonitorTimerTask(RetryThread retryThread, Request request) {
			this.retryThread = retryThread;
			this.request = request;
		}

		public void run() {
					
			// Does nothing when the retry thread already finished, so a reply that arrived in time
			// is not replaced by a timeout.
			if (retryThread != null && retryThread.isAlive()) {
				logger.debug("Request: MonitorTimerTask: run(): cleaning retryThread...");
				try {
					// cleanUp runs before interrupt so the receiver gets a response and the
					// delivery flag is set before the finally block in run() checks it. Exceptions
					// are dropped because one escaping a TimerTask would cancel its Timer.
					retryThread.cleanUp();
					retryThread.interrupt();
					retryThread = null;
					request.disconnectURL();
				} catch (Exception e) { }
				logger.debug("Request: MonitorTimerTask: run(): retryThread stopped");
			}
		}
	};

	private class RetryThread extends Thread {
		private ResponseReceiver rr = null;
		private int timeInterval = 0;
		private URL target = null;
		/**
		 * Remaining attempts, counted down from maxRetry.
		 */
		private int count = 1;
		private Response res = null;
		/**
		 * Set once the receiver has been called by run() or cleanUp().
		 */
		private boolean resReceiverCalled = false;
		private Timer connectionMonitor = null;

		public RetryThread(URL target, ResponseReceiver rr, int timeInterval, int count) {
			setDebugTransport();
			this.rr = rr;
			this.timeInterval = timeInterval;
			this.target = target;
			this.count = count;
		}

		private void setDebugTransport() {
			// file must be non-null. A blank name leaves the flag unchanged; otherwise suppression
			// wins over the debug list.
			if (file.trim().length() == 0) {
				debugTransport |= false;
			} else {
				debugTransport |= (shouldSuppressFile() ? false : shouldDebugFile());
			}
			logger.debug("file=" + file + ", debugFiles=" + debugFiles + ", suppressFiles=" + suppressFiles + ", debugTransport=" + debugTransport);
		}

		private boolean shouldDebugFile() {
			// A null list means every file is debugged; an empty list means none is.
			if (debugFiles == null) {
				return true;
			}
			String debugFile = null;
			boolean shouldDebug = false;
			// Stops at the first match. Entry FCPQTable matches file FCPQTable.html, and an empty
			// entry matches every file.
			for (Iterator iter = debugFiles.iterator(); iter.hasNext() && !shouldDebug;) {
				debugFile = (String)iter.next();
				// matches when either name contains the other
				shouldDebug = (debugFile.indexOf(file) != -1) || (file.indexOf(debugFile) != -1);
			}
			return shouldDebug;
		}
		
		private boolean shouldSuppressFile() {
			// A null list suppresses nothing.
			if (suppressFiles == null) {
				return false;
			}
			String suppressFile = null;
			boolean shouldSuppress = false;
			for (Iterator iter = suppressFiles.iterator(); iter.hasNext() && !shouldSuppress;) {
				suppressFile = (String)iter.next();
				// matches when either name contains the other
				shouldSuppress = (suppressFile.indexOf(file) != -1) || (file.indexOf(suppressFile) != -1);
			}
			return shouldSuppress;
		}

		public void run() {
			try {
				int iCount = count;
				while (count > 0) {
					
					res = sendRequest(target);
					// Decides whether to stop after this attempt. Any status other than -1 or -4
					// ends the loop. A -1 is retried until the last allowed attempt. A -4 busy
					// reply is retried only after the first attempt, so it gets at most one retry.
					// With maxRetry 4 and four -1 replies there are four attempts and three
					// sleeps; two -4 replies give two attempts.
					if((res.getStatus() != -1 && res.getStatus() != -4) || (res.getStatus() == -1 && count ==1) || (res.getStatus() == -4 && count < iCount )) {
						break;
					}
					logger.debug("Retry for " + ((res.getStatus() == -1)? "HA failover" : "Busy Error"));

						--count;
						Thread.currentThread().sleep(timeInterval);
				}
			} catch (InterruptedException e) {
				// Interrupted before any reply arrived, as when the monitor fires during the first
				// attempt, so a timeout response (-2) is delivered instead of null. If a reply
				// exists, the last one is delivered.
				if (res == null){
					res = constructHTTPTimeoutResponse();
				}
				logger.debug("retry thread interrupted.");
			} catch (Exception e) {
				if (res == null)
					res = new Response(Request.this, -1, e);
			} finally {
				// The receiver gets one call from this block at most; cleanUp sets the same flag
				// when the monitor delivered first.
				synchronized (this) {
					if (!resReceiverCalled) {
						rr.responseReceive(res);
					}
					resReceiverCalled = true;
				}
				if (connectionMonitor != null)
					connectionMonitor.cancel();
			}
		}

		public synchronized void cleanUp() {
			logger.debug("Retrythread: cleanUp");
			if (res == null){
				res = constructHTTPTimeoutResponse();
				 logger.debug("construct timeout error and call responseReceive");
				rr.responseReceive(res);
				resReceiverCalled = true;
			}
			if (!resReceiverCalled) {
				rr.responseReceive(res);
			}
			resReceiverCalled = true;
			logger.debug("before end cleanUp");
		}
	}

	/**
	 * Sends the request to the target server.
	 *
         * @param target server address of remote server
	 * @exception IllegalArgumentException
	 *                when the target is null.
	 */
	private synchronized Response sendRequest(URL target) {
		// Synchronized so two threads sending through one Request do not use the connection or
		// change params at the same time.
		Response response = null;
		Hashtable safeHeader = new Hashtable();
		if (target == null) {
			logger.debug("Invalid parameters:Target={0}", target);
			throw new IllegalArgumentException("Invalid parameters: target");
		}
		if(isProxyModeEnabled){
			if (params == null) {
				setParam();
			}
			// The proxy path skips the CodeBase removal and the connection timeouts; the proxy
			// call gets only target, file, headers and body.
			logger.debug("Sending request to the Target={0} through Proxy..",target);
			response =  sendThroughWTProxy(target);
		}else{
			HttpResponse httpResp;
			try {
				URL url = target;
				target.getHost();
				target = new URL(target, file);
				long timeToConnect = System.currentTimeMillis();
	
				if (params != null) {
					// A CodeBase header is never sent directly, even if the caller added one.
					params.remove("CodeBase");
				} else {
					// The authorization header is added only when the request has no header table
					// at all. A request built with headers, or given one by addHeader, is sent
					// without it unless the caller added it.
					setParam();
				}
				// Any non-null body, even an empty string, makes this a POST.
				if (this.data != null) {
					httpResp = connection.post(target, params, this.data);
				} else {
					httpResp = connection.get(target, params);
				}
				if (logger.isDebugEnabled()) {
					StringBuilder strBuilder = new StringBuilder();
					strBuilder.append(convertTimeFromMillis(System.currentTimeMillis() - timeToConnect)).append(" for ").append(url);
					// The file is appended to the logged URL only when the target does not already
					// end with it.
					if (this.file != null && this.file.length() > 0 && !url.toString().endsWith(this.file)) {
						strBuilder.append("/").append(this.file);
					}					
					if (this.data != null) {
						strBuilder.append("\n").append(this.data);
					}
					String strData = strBuilder.toString();
					if (this.file != null) {
	                    // Requests whose file contains events.html are not logged, here and for
	                    // the response below.
	                    if(!this.file.contains(EVENTS_HTML))
	                        logger.debug("HTTP:Request=[{0}]", strData);
	                }
				}
			} catch (Exception e) {
				logger.error("Failed to send the HTTP request to the Target=[{0}]",e,target);
				return new Response(this, -1, e);
			}
			Map respMap = httpResp.getHeaders();
			
			if (this.file != null) {
                if(!this.file.contains(EVENTS_HTML))
                    logger.debug("HTTP:Header from HttpConnector:[{0}] ", respMap);
            }
			// Null keys are skipped because Hashtable rejects them.
			for (Object keyObj : respMap.keySet()) {
				if (keyObj == null) {
					continue;
				}
				safeHeader.put(keyObj, respMap.get(keyObj));
			}
	
			response = new Response(this, httpResp.getResponseCode(), safeHeader, httpResp.getResponseBodyAsString(), null);
			if (this.file != null) {
                if(!this.file.contains(EVENTS_HTML)) {
                    logger.debug("HTTP:HttpConnector Header to Classic Header:[{0}] ", safeHeader);
                    logger.debug("HTTP: Response =[Status={0},  DATA=\n {1}]", httpResp.getResponseCode(), httpResp.getResponseBodyAsString());
                }
			}
		}
		return response;
	}
	
	/** 
	 * Method to add authorization header key and Value
	 */
	private void setParam() {
		// SecInfo.html never carries the authorization header, and none is added until the manager
		// reports an authenticated session. Requires a non-null file.
		if (!this.file.equals("SecInfo.html")) {
			smgr = SecureSANManager.getInstance();
			if (smgr.isAuthenticated()) {
				addHeader(smgr.getAuthorizationHeader(), smgr.getAuthorizationData(smgr.getAuthenToken()));
			}
		}
	}

	/**
	 * Sends the request to the target server through Proxy(WT Client).
	 *
         * @param target server address of remote server
	 */
	private synchronized Response sendThroughWTProxy(URL target) {
		int status = -1;
		Hashtable headers = new Hashtable();
		Vector proxyResponse = new Vector();
		try{
			if(wtProxyClientClassInstance != null && requestMethod != null){
				// Slots 0 and 1 were set at class load; slots 2 to 5 are overwritten on each call,
				// in the order of the proxy method's parameters.
				actualArgs[2] = target;
				actualArgs[3] = file;
				actualArgs[4] = params;
				actualArgs[5] = data;  
				proxyResponse = (Vector)requestMethod.invoke(wtProxyClientClassInstance,actualArgs);
			}
		}catch(Exception e){
			logger.error("Failed to send the request through Proxy",e);
		}
		// The proxy reply is a Vector holding the body at 0, an Integer status at 1 and a header
		// Map at 2.
		status = ((Integer)proxyResponse.get(1)).intValue();
		Map responseHeader = (Map)proxyResponse.get(2);
		String responseData =(String)proxyResponse.get(0);
		Set headerSet = responseHeader.keySet();
		for(String name:(Set<String>)headerSet){
			String value = responseHeader.get(name).toString();
			if(name != null && value != null){
				headers.put(name,value);
			}
		}
		// A 403 maps to status -3 and is checked before the busy marker, so its body is not
		// parsed.
		if(status == 403){
			logger.error("Fatal Security error:Interface Disabled. Please close your application.");
			return new Response(this, -3, new SWCommException("Interface Disabled. Please close your application."));
		}
		String statusMessage = null;
		// A body containing ErrorCode=-2 is a busy reply, status -4, which RetryThread retries
		// once. The message is the text after ErrorMessage= up to the next newline; for
		// ErrorCode=-2\nErrorMessage=Port busy\n it is Port busy. Without the marker or a
		// following newline the fixed text below is used.
		if(responseData.indexOf("ErrorCode=-2") >=0){
			int messageStartIndex = responseData.indexOf("ErrorMessage=");
			int messageEndIndex = -1;
			if (messageStartIndex >= 0) {
				messageStartIndex += "ErrorMessage=".length();
				messageEndIndex = responseData.indexOf("\n",messageStartIndex);
			}
			if (messageStartIndex >= 0 && messageEndIndex >= 0){
				statusMessage = responseData.substring(messageStartIndex, messageEndIndex);
			} else {
				statusMessage = "Ficon CUP Control Device is in switched state.";
			}
			logger.error("Receive Busy Error:" + statusMessage);
			return new Response(this, -4, new SWCommException(statusMessage));
		}else{
			logger.debug("HTTP: Response=[Status={0}, DATA=\n{1}", status, responseData);
			return new Response(this, status, headers, responseData, null);
		}
	}
	
	/**
	    This function converts a time in miliseconds to text format
		representing the time as the combination of hours, minutes, seconds, milliseconds
		based on the size of the input.
	*/
	public static String convertTimeFromMillis(long milliseconds) {
		StringBuffer timeStr = new StringBuffer();
		// Each unit comes from the total and is then reduced by the next larger one: 3723004 ms
		// gives 3723 s, 62 m and 1 h, leaving 2 m, 3 s and 4 ms, printed as "1 h 2 m 3 s 4 ms ".
		long seconds = milliseconds / 1000 ;
		long minutes = seconds / 60 ;
		long hours = minutes / 60;

		if( hours > 0 ) {
			timeStr.append(hours).append(" h ");
            		}
		long remainingMinutes = minutes - (hours * 60);
		// Once a larger unit is printed, smaller ones follow even when zero: 60000 gives "1 m 0 s
		// 0 ms ".
		if((timeStr.length() > 0) || remainingMinutes > 0) {    
			timeStr.append(remainingMinutes).append(" m ");
		    }		
		long remainingSeconds = seconds - (minutes * 60);
		if((timeStr.length() > 0) || remainingSeconds > 0){
			timeStr.append(remainingSeconds).append(" s ");
		}
		long remainingMilliSeconds = milliseconds - (seconds * 1000);
		if((timeStr.length() > 0) || remainingMilliSeconds > 0){
			timeStr.append(remainingMilliSeconds + " ms ");
		}
		// Only zero or negative input reaches here, e.g. -5 gives "-5 ms" with no trailing space.
		if (timeStr.length() == 0) {
			timeStr.append(milliseconds + " ms");
		}
		return timeStr.toString();
	}

	/**
	 * Returns the HTTP request method used.
	 */
	private String getMethod() {
		return data == null ? "GET" : "POST";
	}
	
	private final static String GET = "GET";
	private final static String POST = "POST";

	private Response constructHTTPTimeoutResponse(){
		// Status -2 marks a timeout, apart from -1 failures, -3 disabled interface and -4 busy.
		return new Response(this, -2, 
				new SWCommException("HTTP connection timed out.")); 
	}

	public void disconnectURL() {
		logger.debug("entering disconnectURL.");
		// A second call does nothing because the connection is cleared after logout.
		if (connection != null) {
			logger.debug("connection not null.");
			connection.logout();
			connection = null;
		}
		logger.debug("exit disconnectURL.");
	}
	
	/**
	 * Gets the value of the default connection timeout to be used
	 * for all Request objects.
	 */
	public static int getDefaultConnectTimeout() {
		return defaultTimeout;
	}

	/**
	 * Sets the value of the default timeout to be used
	 * for all Request objects (timeout must be positive).
	 */
	public static void setDefaultConnectTimeout(int timeout) {
		// Zero is accepted; for the asynchronous send methods it means no timeout monitor.
		if (timeout < 0)
			throw new IllegalArgumentException("default connect timeout must be positive");
		defaultTimeout = timeout;
	}	
	/**
	 * Gets the value of the default max retries to be used
	 * for all Request objects.
	 */
	public static int getDefaultMaxRetries() {
		return defaultMaxRetry;
	}
	/**
	 * Sets the value of the default max retries to be used
	 * for all Request objects (maxRetries must be positive).
	 */
	public static void setDefaultMaxRetries(int maxRetries) {
		// Zero is accepted here, but the sendWithRetry methods reject maxRetry below 1, so the
		// overloads using this default then throw IllegalArgumentException.
		if (maxRetries < 0) {
			String errorMsg = "default maximum retries must be positive";
			logger.error(errorMsg);
			throw new IllegalArgumentException(errorMsg);
		}
		defaultMaxRetry = maxRetries;
	}
	
	/**
	 * Gets the value of the default retry interval to be used
	 * for all Request objects.
	 */
	public static int getDefaultRetryInterval() {
		return defaultTimeInterval;
	}
	/**
	 * Sets the value of the default retry interval to be used
	 * for all Request objects (interval must be positive).
	 */
	public static void setDefaultRetryInterval(int interval) {
		// Zero is accepted and makes retries follow each other with no pause.
		if (interval < 0) {
			String errorMsg = "default maximum retries must be positive";
			logger.error(errorMsg);
			throw new IllegalArgumentException(errorMsg); 
		}
		defaultTimeInterval = interval;
	}
	
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Request[file=").append(file).append(", Header params=");
		result.append(params).append("]\n");
		result.append("data: \n").append(data);
		return result.toString();
	}
	
	private class ResponseListener implements ResponseReceiver {
		private Response res = null;
		private int timeout = 0;

		public ResponseListener(int timeout) {
			this.timeout = timeout;
		}

		public synchronized void responseReceive(Response res) {
			logger.debug("ResponseListener Receive response....");
			this.res = res;
			notifyAll();
		}

		public synchronized Response getResponse() {
			while (res == null) {
				try {
					logger.debug("Waiting for response with timeout...." + this.timeout);
					if(timeout != 0){
						wait(this.timeout);
					}else{
						wait();
					}
				} catch (InterruptedException e) {
					logger.debug("getResponse(): " + e.getMessage() + "\n");
					continue;
				} catch (Exception e) {
					logger.error("Error while getting the Response",e);
					if (res == null)
						res = new Response(Request.this, -1, e);
				}
				
			if(res == null && this.timeout != 0){
					logger.debug("http timeout in getResponse()");
					res = constructHTTPTimeoutResponse();
				}
				
			}
			logger.debug("return getResponse from ResponseListener. res status: "+ res.getStatus() + "\nreq page: " + file);
			return res;
		}
	}
}
