/*
 * Polls the event pages of one group of switches on a background thread and feeds what it reads
 * into the fabric event model and the exception model it shares with its owner. Each poll call
 * starts a thread that holds the owning FabricEventsPoller's monitor and runs pollOnce. pollOnce
 * snapshots the switch list, waits up to about ten seconds for the switches to initialize, and
 * reads a fabric time from the proxy. Then, under the owner's CHANGE_LOCK, it fetches each
 * switch's page directly, and after a SecurityException it fetches them through the proxy's
 * redirect page instead. The volatile stop flag, set by stopPoll, cuts a pass short between
 * switches.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.util.debug.Debug;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventModelAdmin;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.Pages;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * <code> <p>EventsGroupPoller Class</p>
 * 
 * <p>
 * This class is used to poll switches which have same ethernet_port.<br>
 * The updated information is immediately propagated to EventModel.<br>
 * </p>
 */

class EventsGroupPoller implements EventModelAdmin {
	/**
	 * Appears only in the thread name and in the debug log.
	 */
	private int pollerId = 0;

	private EventModel fabricEventModel = null;

	/**
	 * Base URL for DynamicData.html, Proxy_Redirect.html and the proxy's own events page; set
	 * through setProxy.
	 */
	private URL proxy = null;

	/**
	 * Resolved host IP of the proxy; in connectThroughSwitchProxy the switch whose connection IP
	 * matches it is read from the proxy's own events page, not from the redirect page.
	 */
	private String proxyip = null;

	// A parameter to use whenever the page is requested from a
	// Configurable Proxy switch. Denotes the port that is used
	// to get to the page.
	private int port;

	/**
	 * Guarded by this object's monitor; pollOnce iterates over a clone.
	 */
	private ArrayList switchEventModels = new ArrayList();

	/**
	 * Holds a LastEventNumber for each connection IP, filled from the StopEvents property of pages
	 * that arrive through the proxy.
	 */
	private HashMap lastEventIds = new HashMap(); // <ip, LastEventNumber>

	/**
	 * Cycles through 1, 2, 3, 4, 5, 0, one step per pass; unreachable switches are retried only
	 * when it is 1, that is once every six passes.
	 */
	private int pollSequence = 0;

	private FabricEventsPoller fabricEventsPoller = null;
	
	private EventExceptionModel eventExceptionModel;

	private ThreadGroup threadGroup = null;

	private SwitchModel launchSwitch = null;

	/**
	 * Once a SecurityException sets this false, later passes skip direct connections and go
	 * straight through the proxy; nothing here sets it back to true.
	 */
	private boolean certificateAccepted = true;

	/**
	 * Volatile because stopPoll writes it on the caller's thread while the polling thread reads
	 * it.
	 */
	private volatile boolean stop = false;

	public EventsGroupPoller(int pollerId, ThreadGroup threadGroup,
			EventModel fabricEventModel, FabricEventsPoller fabricEventsPoller, EventExceptionModel eventExceptionModel) {

		this.pollerId = pollerId;
		this.threadGroup = threadGroup;
		this.fabricEventModel = fabricEventModel;
		this.fabricEventsPoller = fabricEventsPoller;
		this.eventExceptionModel = eventExceptionModel;
		certificateAccepted = true; // initially assume the certificate is
									// accepted
		port = 80;
		Debug.log.println("GroupPoller # :" + this.pollerId);
	}

	public void setProxy(URL proxy) {
		this.proxy = proxy;
		if (proxy != null) {

			// get the right port
			port = proxy.getPort();
			if (port == -1)
				port = 80;
			// A null proxy leaves the earlier port and proxyip in place.
			this.proxyip = NetAdapter.getHostIP(proxy.getHost());
		}
	}

	public synchronized int size() {
		return this.switchEventModels.size();
	}

	public synchronized void addSwitchEventModel(SwitchEventModel newSwEventModel) {
		this.switchEventModels.add(newSwEventModel);
	}

	/**
	 * Matches with equals and removes only the first match; a model that is not in the list is
	 * ignored.
	 */
	public synchronized void removeSwitchEventModel(SwitchEventModel sem) {
		for (int i = 0; i < switchEventModels.size(); i++) {
			SwitchEventModel swe = (SwitchEventModel) switchEventModels.get(i);
			if (swe.equals(sem)) {
				switchEventModels.remove(swe);
				return;
			}
		}
	}

	/**
	 * Returns at once. Each call starts a new thread, and because that thread locks
	 * fabricEventsPoller and then this object, overlapping passes run one after another.
	 */
	public synchronized void poll() {

		stop = false;

		Thread th = new Thread(threadGroup, new Runnable() {
			public void run() {
				try {
					// The owner's monitor serializes the passes of every group poller sharing that
					// owner, so only one group polls at a time.
					synchronized (fabricEventsPoller) {
						pollOnce();
					}
				} catch (ModelPollerException mee) {
					// A failure only prints its message and ends this thread.
					System.out.println(mee.getMessage());
				}
			}

		}, "FabricEventsPoller.EventsGroupPoller_" + pollerId);

		th.start();
	}

	public void stopPoll() {
		stop = true;
	}

	/**
	 * pollOnce
	 * <li>Update the time stamps for the group poller using the fabricEventsPoller's
	 * CHANGE_LOCK.
	 * <li>Establish connection directly to switch, if possible, else use
	 * configurable proxy switch.
	 */
	private synchronized void pollOnce() throws ModelPollerException {

		// Working on a copy means add and remove calls made during slow network work do not
		// disturb the loops below, and uninitialized switches can be dropped for this pass only.
		ArrayList swms = (ArrayList) switchEventModels.clone();

		pollSequence++;
		// For example, 5 becomes 6 and then 0.
		pollSequence %= 6;

		// check for switch initiation, time out in 10 secs
		com.obroren.web.eventview.Debug
				.print("Check switch initiation ...");
		boolean initiated = true;
		// Checks up to ten times, one second apart, and stops early once every switch reports
		// initialized; an empty snapshot passes on the first check.
		for (int i = 0; i < 10; i++) {
			initiated = true;
			for (int j = 0; j < swms.size(); j++) {
				SwitchEventModel sw = (SwitchEventModel) swms.get(j);
				if (sw.getSwitchModel().isInitialized() == false) {
					initiated = false;
					break;
				}
			}
			if (initiated == false) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					com.obroren.web.eventview.Debug.print("Thread sleep interrupted");
				}
			} else
				break;
		}
		com.obroren.web.eventview.Debug
				.print("Check switch initiation done");
		// After the wait runs out, only initialized switches are kept; the others stay in
		// switchEventModels and are tried on the next pass.
		if (initiated == false) // need to remove all uninitiated switches
		{
			ArrayList temp = new ArrayList();
			for (int i = 0; i < swms.size(); i++) {
				SwitchEventModel sw = (SwitchEventModel) swms.get(i);
				if (sw.getSwitchModel().isInitialized())
					temp.add(sw);
				else
					com.obroren.web.eventview.Debug
							.print("Remove uninitiated switch:" + sw + " "
									+ sw.getSwitchModel().getConnectionIP());

			}
			swms.clear();
			for (int i = 0; i < temp.size(); i++) {
				swms.add(temp.get(i));
			}
			temp.clear();
			temp = null;
		}

		InputStream is = null;
		Date ftime = null;
		BufferedReader br = null;

		// Any failure here, including a null proxy or an unparsable time, leaves ftime null, and
		// the pass goes on with a null fabric time.
		try {
			is = NetAdapter.getInputStream(new URL(proxy, "/DynamicData.html"));
			br = new BufferedReader(new InputStreamReader(is));
			String str = br.readLine();
			String ftstr = null;

			// Takes the first line containing "swTime"; its value is the trimmed text after the
			// first '='.
			while (str != null) {
				if (str.indexOf("swTime") >= 0) {
					int i = str.indexOf("=");
					ftstr = str.substring(i + 1).trim();
					break;
				}
				str = br.readLine();
			}

			if (ftstr != null) {
				// DateFormat.getInstance parses in the default locale's SHORT date and time style.
				DateFormat df = DateFormat.getInstance();
				ftime = df.parse(ftstr);
			}
			com.obroren.web.eventview.Debug.print("fabric time==>" + ftime);

		} catch (DataUnavailableException dae) {
			System.err.println("[" + new Date() + "] "
					+ "Unable to contact " + proxy.getHost());
		} catch (Exception e) {

		} finally {

			// Closing the reader also closes the underlying stream.
			try {
				if (br != null)
				{
					br.close(); 
					br = null; 
				}
			} catch (Exception e2) {
			}
		}

		// update time stamps
		synchronized (this.fabricEventsPoller.CHANGE_LOCK) {

			// try direct connection first for all switches
			boolean okCertificate = true;
			// A SecurityException from any switch ends the direct loop; the proxy path below is
			// then run for the whole snapshot, including switches already read directly.
			try {
				if (this.certificateAccepted) {
					Iterator itr = swms.iterator();
					while (itr.hasNext() && !stop) {
						SwitchEventModel sem = (SwitchEventModel) itr.next();
						connectDirectlyToSwitch(sem,ftime);
					}
				}
			} catch (SecurityException certificateEx) {
				// certificate does not match
				this.certificateAccepted = false;
			}
			// still not connected
			if ((!certificateAccepted) && !stop && okCertificate) {
				connectThroughSwitchProxy(swms, ftime);
			}

			// Listeners are told the pass is finished only when it was not stopped.
			if (!stop)
				this.fabricEventsPoller.update();

		}

	}

	/**
	 * Connect directly to the switch. Sets up the events page request for
	 * http or https and feeds the returned page into the event model.
	 * 
	 * @param sem
	 *            the switch to connect to.
	 */
	public void connectDirectlyToSwitch(SwitchEventModel sem, Date ftime)
			throws SecurityException {
		// Unreachable switches are skipped unless pollSequence is 1.
		if ((sem.isSwitchUnreachable()) && (pollSequence != 1)) {
			// do nothing
		} else {
			try {
				// Listeners hear about the switch before its fetch, and its old exception is
				// cleared so it does not carry over a stale error.
				fabricEventsPoller.switchPolled(sem.getSwitchModel());
				if(eventExceptionModel != null)
				{
					/** Clear the Exceptions */
					eventExceptionModel.clearEventException(sem.getSwitchModel());
				}

				String ipstr;
				String ip = sem.getConnectionIP();

				// ipv6 format support
				if (ip.contains(":"))
					ip = "[" + ip + "]";

				InputStream is = null;
				URL url = null;
				String page = fabricEventsPoller.getEventQuery();

				boolean urlBuilt = false;

				try {
					// isHttpsEnabled throws when the switch lacks https and the user declined
					// http. The catch records the message and skips the switch. The shared port
					// field is overwritten with this switch's port.
					if (isHttpsEnabled(sem)) {
						// use https URL
						port = getHTTPSPort(sem);
						ipstr = "https://" + ip + ":" + port + "/" + page;
					} else {
						// use http URL
						port = getHTTPPort(sem);
						ipstr = "http://" + ip + ":" + port + "/" + page;
					}

					url = new URL(ipstr);
					urlBuilt = true;
				} catch (Exception exp) {
					eventExceptionModel.foundEventException(sem.getSwitchModel(),exp.getMessage());
					urlBuilt = false;
				}

				if (urlBuilt) {
					is = NetAdapter.getInputStream(url);
					if (is == null)
						eventExceptionModel.foundEventException(sem.getSwitchModel(),"Failed to get information");
					if (!stop) {
						// The collector is handed this object as its EventModelAdmin, along with
						// the switch name, WWN and fabric time.
						EventDataCollection edc = new EventDataCollection(this,
								is, null, sem.getSwitchName(), sem.getWWN(),
								ftime);
						edc.run();
					}
					if (is != null) is.close(); // close input stream
					is = null;
					url = null;
				}

			} catch (MalformedURLException e) {
				if (!stop)
					eventExceptionModel.foundEventException(sem.getSwitchModel(),e.getMessage());
			} catch (DataUnavailableException e) {
				/* switch is unavailable */
				updateUnreachable(sem.getSwitchModel());
				eventExceptionModel.foundEventException(sem.getSwitchModel(),e.getMessage());
			} catch (IOException ioe) {
				updateUnreachable(sem.getSwitchModel());
				eventExceptionModel.foundEventException(sem.getSwitchModel(),ioe.getMessage());
			}
		}
	}

	/**
	 * Sends one redirect request to the proxy naming every switch to poll, splits the combined
	 * reply into sections by IP with Pages, and parses each section separately.
	 */
	private void connectThroughSwitchProxy(ArrayList swms, Date ftime) {
		InputStream is;
		StringBuffer httpIPs = new StringBuffer();
		StringBuffer httpsIPs = new StringBuffer();
		Hashtable ipsNotAdded = new Hashtable();
		SwitchEventModel sw_proxy = null;

		// ipsNotAdded only keeps a second switch with a repeated IP out of the lists, so it is
		// dropped right after.
		getIPAddressesToPoll(swms, httpIPs, httpsIPs, ipsNotAdded, pollSequence);
		ipsNotAdded.clear();
		ipsNotAdded = null;

		// Both lists are empty when every switch was skipped or failed the protocol check.
		if (httpIPs.length() == 0 && httpsIPs.length() == 0) {
			// There are no HTTPS switches and no HTTP switches
			// So simply return
			return;
		}

		try {
			String page = fabricEventsPoller.getEventQuery();

			{
				/*
				 * This code is set only when a configurable Proxy is installed
				 * on the switch. When this switch is not installed, then we
				 * simply connect directly to the switch itself.
				 */

				String pages = null;

				// With http IPs "A,B" and https IP "C", the request becomes
				// "HOST_IP=A,B&PAGE=<page>&SSL_HOST_IP=C&SSL_PAGE=<page>".
				if (httpIPs.length() != 0) {
					pages = "HOST_IP" + "=" + httpIPs.toString()
							+ "&PAGE=" + page;
				}
				if (httpsIPs.length() != 0) {
					pages = pages == null ? "" : pages + "&";
					pages += "SSL_HOST_IP" + "=" + httpsIPs.toString()
							+ "&SSL_PAGE=" + page;
				}

				com.obroren.web.eventview.Debug.print("request page ==>" + pages);

				if (pages != null) {

					URL url = new URL(proxy, "/Proxy_Redirect.html?" + pages);

					com.obroren.web.eventview.Debug.print("Events page being polled : " + url);
					is = NetAdapter.getInputStream(url);

					if (is == null)
						return;
					InputStreamReader stream = new InputStreamReader(is);
					// getPage returns the section for one IP; a null section counts as missing
					// information in infoMissing.
					Pages tPage = new Pages(stream);
					for (int i = 0; i < swms.size(); i++) {

						SwitchEventModel sem = (SwitchEventModel) swms.get(i);
						String ip = sem.getConnectionIP();

						com.obroren.web.eventview.Debug.print("enter parse page==>" + ip);
						SwitchModel sw = ((SwitchEventModel) swms.get(i)).getSwitchModel();
						if(eventExceptionModel!= null)
						{
							eventExceptionModel.clearEventException(sw);
						}

						try {
							// The proxy switch is only remembered here; its data comes from the
							// proxy's own events page further down.
							if (ip.equalsIgnoreCase(proxyip))
								sw_proxy = sem;
							else {
								if (!sem.isSwitchUnreachable()) {

									StringBuffer sb = tPage.getPage(ip);
									StringBuffer errorInfo = new StringBuffer();
									// The same section text is read twice: once for the StopEvents
									// number and once for the events.
									if (infoMissing(sb, errorInfo) == false) {
										setLastEventInformation(ip,
												new ByteArrayInputStream(sb
														.toString().getBytes()));

										ByteArrayInputStream bis = new ByteArrayInputStream(
												sb.toString().getBytes());
										EventDataCollection edc = new EventDataCollection(
												this, bis, null, sem
														.getSwitchName(), sem
														.getWWN(), ftime);

										edc.run();
									} else {
										com.obroren.web.eventview.Debug.print("event error page ==>"
												+ sb);
										com.obroren.web.eventview.Debug.print("event error reason ==> "
												+ errorInfo.toString());
										
										// The ProxyStatus value from the section becomes the
										// exception text.
										eventExceptionModel.
												foundEventException(sem.getSwitchModel(), errorInfo.toString());

									}
								}
							}
						} catch (Exception e) {
							// ignore the unknown error as a switch fails
							com.obroren.web.eventview.Debug.print("error in parse page==>"
									+ ip);
							com.obroren.web.eventview.Debug.printTrace(e);
						}
					}
				}
			}

			// The proxy's own events page is always fetched, but its contents are parsed only when
			// one of the polled switches is the proxy.
			URL url = new URL(proxy, "/" + page);
			
			is = NetAdapter.getInputStream(url);

			if (is == null) {
				if (sw_proxy != null)
					eventExceptionModel.foundEventException(sw_proxy.getSwitchModel(), "Failed to get information");
				return;
			}
			if (sw_proxy != null) {
				EventDataCollection edc = new EventDataCollection(this, is, null,
						sw_proxy.getSwitchName(), sw_proxy.getWWN(), ftime);
				edc.run();
			}
			try {
				is.close();
			} catch (IOException ioe) {
			}
			is = null;
			url = null;
		} catch (MalformedURLException mue) {
			// URL and data failures are charged to every switch in the snapshot.
			for (int i = 0; i < swms.size(); i++)
				eventExceptionModel.foundEventException(((SwitchEventModel) swms.get(i)).getSwitchModel(), mue.getMessage());

		} catch (DataUnavailableException due) {
			for (int i = 0; i < swms.size(); i++)
				eventExceptionModel.foundEventException(((SwitchEventModel) swms.get(i)).getSwitchModel(), due.getMessage());

		}

	}

	/**
	 * Builds a page in the same BEGIN/END SWITCH INFORMATION layout that infoMissing reads,
	 * carrying ProxyStatus=Unreachable, and feeds it to the switch model.
	 */
	private void updateUnreachable(SwitchModel sm) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html>\n");
		sb.append("<pre>\n\n");
		sb.append("--BEGIN SWITCH INFORMATION\n");
		sb.append("ProxyStatus=Unreachable\n");
		sb.append("--END SWITCH INFORMATION\n\n\n");
		sb.append("</pre>\n");
		sb.append("</html>\n");
		sm.update(new ByteArrayInputStream(sb.toString().getBytes()));
	}

	private void getIPAddressesToPoll(ArrayList swms, StringBuffer httpIPs,
			StringBuffer httpsIPs, Hashtable ipsNotAdded, int pollSequence) {
		for (int i = 0; i < swms.size(); i++) {
			SwitchEventModel sem = (SwitchEventModel) swms.get(i);
			String ip = sem.getConnectionIP();
			com.obroren.web.eventview.Debug.print("ip==>" + ip + ","
					+ sem.isSwitchUnreachable());
			// Skips unreachable switches outside the one-in-six retry, and IPs that are already
			// listed.
			if (((sem.isSwitchUnreachable()) && (pollSequence != 1))
					|| ipsNotAdded.containsKey(ip))
				continue;
			try {
				if (isHttpsEnabled(sem)) {
					addIPAddress(i, httpsIPs, ipsNotAdded, ip);
				} else {
					addIPAddress(i, httpIPs, ipsNotAdded, ip);
				}
			} catch (Exception exp) {
				eventExceptionModel.foundEventException(sem.getSwitchModel(), exp.getMessage());
			}

		}
		com.obroren.web.eventview.Debug.print("http ips ==>" + httpIPs);
		com.obroren.web.eventview.Debug.print("https ips ==>" + httpsIPs);
	}

	private int getHTTPSPort(SwitchEventModel sem) {
		SecuritySetting secPref = SecuritySetting.getInstance();
		return secPref.getHTTPSPort(sem.getWWN());
	}

	private int getHTTPPort(SwitchEventModel sem) {
		SecuritySetting secPref = SecuritySetting.getInstance();
		return secPref.getHTTPPort(sem.getWWN());
	}

	/**
	 * Over an https launch, https is used where the switch supports it; otherwise http is used
	 * only if the user agreed, and if not an exception is thrown. Over an http launch, https is
	 * used wherever the switch supports it.
	 */
	private boolean isHttpsEnabled(SwitchEventModel sem) throws Exception {
		boolean isHttpsEnabled = false;
		String wwn, ip;

		ip = sem.getConnectionIP();
		wwn = sem.getWWN();

		SecuritySetting secPref = SecuritySetting.getInstance();
		if (secPref.isCurrentProtocolHTTPS()) {
			// Https is being used to launch switch explorer. So use
			// https for polling as well.
			if (secPref.isHTTPSenabled(wwn)) {
				isHttpsEnabled = true;
			} else {
				if (UserPreferences.shouldContinueWithHTTP(ip)) {
					isHttpsEnabled = false;
					/* Clear the Exception */
					eventExceptionModel.clearEventException(sem.getSwitchModel());
				} else {
					throw new Exception("Switch does not support https and user "
							+ "prefers not to use http.");
				}
			}
		} else {
			// Http is being used. Switch to https wherever possible.
			if (secPref.isHTTPSenabled(wwn)) {
				isHttpsEnabled = true;
			} else {
				isHttpsEnabled = false;
			}
		}

		return isHttpsEnabled;
	}

	/**
	 * Builds a comma-separated list: an empty list plus A gives "A", and then plus B gives "A,B".
	 * It also records the IP for the duplicate check.
	 */
	private void addIPAddress(int index, StringBuffer httpIPs,
			Hashtable ipsNotAdded, String ip) {
		if (httpIPs.length() != 0) {
			httpIPs.append(",");
		}
		httpIPs.append(ip + "");
		ipsNotAdded.put(ip, ip);
	}

	/**
	 * Returns true for a null section, for a section whose text between the markers has a
	 * ProxyStatus property (its value is appended to errorInfo), or when loading fails. A section
	 * missing either marker counts as present.
	 */
	private boolean infoMissing(StringBuffer sb, StringBuffer errorInfo) {
		boolean value = false;

		try {
			if (sb == null) {
				value = true;
			} else {
				String beginStr = "--BEGIN SWITCH INFORMATION";
				String endStr = "--END SWITCH INFORMATION";
				String page = sb.toString();
				int begin = page.indexOf(beginStr);
				int end = page.indexOf(endStr);
				String output = "";
				if ((begin != -1) && (end != -1)) {
					output = page.substring((begin + beginStr.length()), end);
					Properties props = new Properties();
					props.load(new ByteArrayInputStream(output.getBytes()));
					String proxyStatus = props.getProperty("ProxyStatus");
					if (proxyStatus != null) {
						errorInfo.append(proxyStatus);
						value = true;
					}

				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			value = true;
		}
		return value;
	}

	/**
	 * Gives 0 for an unknown IP, or when converting the stored value throws NumberFormatException.
	 */
	public long getLastEventNumber(String ip) {
		if (this.lastEventIds.containsKey(ip)) {
			LastEventNumber ln = (LastEventNumber) lastEventIds.get(ip);
			try {
				Integer lastNumber = new Integer(ln.getLastEventNumber());
				return lastNumber.longValue();
			} catch (NumberFormatException nfe) {
				return 0;
			}
		}
		return 0L;
	}

	/**
	 * A stream that fails to load changes nothing. A new IP still gets an entry without a
	 * StopEvents value, while a known IP keeps its old number.
	 */
	public void setLastEventInformation(String ip, InputStream stream) {
		long lastNumber = 0;
		Properties prop = new Properties();

		// read the properties from the input stream
		try {
			prop.load(stream);
		} catch (Exception e) {
			System.out
					.println("Exception caught in loading property from url");
			return;
		}

		String latestNoStr = prop.getProperty("StopEvents");

		if (this.lastEventIds.containsKey(ip)) {

			Debug.log.println(ip + " found in lastEventIds");
			LastEventNumber ln = (LastEventNumber) lastEventIds.get(ip);
			if (latestNoStr != null)
				ln.setLastEventNumber(latestNoStr);

		} else {

			Debug.log.println(ip + " not found in lastEventIds");
			LastEventNumber ln = new LastEventNumber();
			ln.setIP(ip);
			if (latestNoStr != null)
				ln.setLastEventNumber(latestNoStr);

			lastEventIds.put(ip, ln);
		}
	}

	/**
	 * These forward to the shared fabric model under this object's monitor, which only orders
	 * calls made through this group poller.
	 */
	public synchronized void addRow(ArrayList row) {
		fabricEventModel.addRow(row);
	}

	public synchronized void clear() {
		fabricEventModel.clear();
	}

	public synchronized boolean remove(Object value, Object switchModel) {
		return fabricEventModel.remove(value, switchModel);
	}

	public synchronized boolean replace(Object value, Object switchModel,
			ArrayList rows) {
		return fabricEventModel.replace(value, switchModel, rows);
	}

}
