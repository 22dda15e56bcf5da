package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.model.Pages;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Polls one group of switches on its own thread, sending one proxy request per cycle for every
 * switch in the group.
 */
class GroupPoller {

	private long pollInterval = 30000;
	private int pollerId = 0;
	private URL proxy = null;
	private static int POLLING_STOPPED = 0;
	private static int POLLING_RUNNING = 1;
	private int state = POLLING_STOPPED;
	private int size = 0;

	private ArrayList switchModels = new ArrayList();
	private Object switchModelsLock = new Object();

	private Thread pollingThread = null;
	private volatile boolean stopThread = false;
	private int pollSequence = 0;

	private boolean pollingDoneOnce = false;
	private ThreadGroup threadGroup = null;

	public GroupPoller(int pollerId, ThreadGroup threadGroup) {
		this.pollerId = pollerId;
		this.threadGroup = threadGroup;
	}

	/**
	 * Sets URL to be used to retrieve switch information through the proxy.
	 * 
	 * @param url
	 */
	public void setProxy(URL url) {
		this.proxy = url;
	}

	/**
	 * setPollInterval sets the interval between polls
	 * 
	 * @param interval
	 */
	public void setPollInterval(int interval) {
		this.pollInterval = interval;
	}

	/**
	 * size returns the number of switches being polled
	 * 
	 * @return int
	 */
	public synchronized int size() {
		return switchModels.size();
	}

	/**
	 * addSwitchModel adds a switch to the list of switches to poll
	 * 
	 * @param model
	 */
	public synchronized void addSwitchModel(SwitchModel model) {
		synchronized (switchModelsLock) {
			switchModels.add(model);
		}
	}

	/**
	 * removeSwitchModel removes a switch from the list of switches to poll
	 * 
	 * @param model
	 */

	public boolean removeSwitchModel(SwitchModel model) {
		synchronized (switchModelsLock) {
			for (int i = 0; i < switchModels.size(); i++) {
				SwitchModel tmp = (SwitchModel) switchModels.get(i);
				if (model.getWorldName().equalsIgnoreCase(tmp.getWorldName())) {
					switchModels.remove(i);
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * startPolling starts the polling process
	 */

	public synchronized void startPolling() {

		stopThread = false;

		// Spawn a new thread to execute the poller method
		pollingThread = new Thread(threadGroup, new Runnable() {
			public void run() {
				// The stop flag is checked only between cycles. A stop takes effect after the
				// current poll and sleep, or sooner if the sleep is interrupted, since that
				// exception is swallowed and the loop rechecks the flag.
				while (stopThread == false) {
					state = POLLING_RUNNING;
					try {
						poll();
					} catch (ModelPollerException e) {
						System.out.println(e.getMessage());
					}
					state = POLLING_STOPPED;
					// This is set even when the poll threw, so it means a cycle finished, not that
					// it succeeded.
					pollingDoneOnce = true;
					try {
						Thread.sleep(pollInterval);
					} catch (InterruptedException e) {
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, "GroupSwitchModelPoller.GroupPoller_" + pollerId);

		// Start the polling thread
		pollingThread.start();

	}

	/**
	 * stopPolling stops the polling process.
	 */
	public void stopPolling() {
		pollingThread = null;
		stopThread = true;
	}

	/**
	 * isPollingDoneAtLeastOnce indicates whether the polling is done at least
	 * once or not.
	 */
	public boolean isPollingDoneAtLeastOnce() {
		return pollingDoneOnce;
	}

	/**
	 * Polls the switches by sending a get request to the proxy with the list of
	 * switch ip addresses. The ip addresses are specified in the the HOST_IP
	 * parameter of the request
	 */
	private synchronized void poll() throws ModelPollerException {

		// Make a copy of the list of switch models during this polling cycle
		ArrayList switchModelsCopy;
		synchronized (switchModelsLock) {
			switchModelsCopy = (ArrayList) switchModels.clone();
		}

		StringBuffer ips = new StringBuffer();
		Hashtable table = new Hashtable();

		// Determine which switches to poll
		pollSequence++;
		// The sequence runs 1..5, 0 and repeats. Unreachable switches are included only when it is
		// 1, so once every six cycles. With the default 30000 ms interval that is about every 180
		// s, plus the time each poll takes.
		pollSequence = pollSequence % 6;

		// This fills ips and table as side effects of the call.
		getIPAddressesToPoll(switchModelsCopy, ips, table, pollSequence);

		// The table is empty when every switch is unreachable outside sequence 1, and then no
		// request is sent.
		if (table.size() == 0) {
			return;
		}
		if (this.size() == 0) {
			return;
		}

		InputStream url = null;
		try {
			URL hostURL = new URL(this.proxy, "/Proxy_Redirect" + ".html"
					+ "?HOST_IP=" + ips.toString() + "&PAGE="
					+ "NewSwitch.html");

			url = NetAdapter.getInputStream(hostURL);

			InputStreamReader in = new InputStreamReader(url);

			Pages pages = new Pages(in);
			// The response holds one page per switch, keyed by connection IP. A switch with no
			// page is marked unmonitored.
			for (int i = 0; i < switchModelsCopy.size(); i++) {

				SwitchModel model = (SwitchModel) switchModelsCopy.get(i);

				// If switch is down, poll it only once whenever value of
				// pollSequence is 1
				if (!model.isSwitchUnreachable() || pollSequence == 1) {

					StringBuffer buf = pages
							.getPage(model.getConnectionIP());

					if (buf != null) {
						InputStream pageIn = new ByteArrayInputStream(buf
								.toString().getBytes());
						model.update(pageIn);
					} else {
						updateUnmonitored(model);
					}
				}
			}

			// The switch whose connection IP is the proxy host itself is also read straight from
			// the proxy's own page, after the redirect response has been applied.
			if (ips.indexOf(this.proxy.getHost()) != -1) {
				for (int i = 0; i < switchModelsCopy.size(); i++) {

					SwitchModel model = (SwitchModel) switchModelsCopy.get(i);

					// If switch is down, poll it only once whenever value of
					// pollSequence is 1
					if (!model.isSwitchUnreachable() || pollSequence == 1) {

						if (model.getConnectionIP().equals(this.proxy.getHost())) {
							InputStream in1 = NetAdapter
									.getInputStream(new URL(this.proxy,
											"/NewSwitch.html"));
							if (in1 != null) {
								try {
									model.update(in1);
								} finally {
									in1.close();
								}
							} else {
								updateUnmonitored(model);
							}
						}
					}
				}
			}

			url.close();

		} catch (MalformedURLException e) {
			System.out
					.println("Failed to contact switch : "
							+ "MalformedURLException encountered in GroupSwitchModelPoller while accessing : "
							+ "http://" + this.proxy.getHost() + "/"
							+ "Proxy_Redirect" + ".html" + "?HOST_IP="
							+ ips.toString() + "&PAGE="
							+ "NewSwitch.html");

			// When the proxy cannot be reached, every switch in the copy is marked unmonitored,
			// including unreachable ones skipped this cycle.
			for (int i = 0; i < switchModelsCopy.size(); i++) {
				SwitchModel model = (SwitchModel) switchModelsCopy.get(i);
				updateUnmonitored(model);
			}
		} catch (DataUnavailableException e) {
			System.out
					.println("Unable to contact " + this.proxy.getHost());
			for (int i = 0; i < switchModelsCopy.size(); i++) {
				SwitchModel model = (SwitchModel) switchModelsCopy.get(i);
				updateUnmonitored(model);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (url != null) {
				try {
					url.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Collects the comma separated ip addresses of the switches to poll in
	 * this cycle
	 */
	private void getIPAddressesToPoll(ArrayList switchModelsCopy,
			StringBuffer ips, Hashtable table, int pollSequence) {
		for (int i = 0; i < switchModelsCopy.size(); i++) {
			SwitchModel model = (SwitchModel) switchModelsCopy.get(i);
			String ip = model.getConnectionIP();
			// If switch is down, poll it only once whenever value of
			// pollSequence is 1
			// Also don't poll switches which are already present in table
			if (!(model.isSwitchUnreachable() && pollSequence != 1)
					&& !table.containsKey(ip)) {
				addIPAddress(i, ips, table, ip);
			}
		}
	}

	/**
	 * Appends the ip address to the list and records it in the table
	 */
	private void addIPAddress(int i, StringBuffer ips, Hashtable table,
			String ip) {
		if (ips.length() != 0) {
			ips.append(",");
		}
		ips.append(ip);
		// The table doubles as a set of IPs already added, so a shared IP is requested only once.
		table.put(ip, ip);
	}

	/**
	 * Gets the switch model corresponding to this proxy
	 */
	private SwitchModel getProxySwitchModel(ArrayList switchModelsCopy,
			String proxyHost) {
		for (int i = 0; i < switchModelsCopy.size(); i++) {
			SwitchModel model = (SwitchModel) switchModelsCopy.get(i);
			if (proxyHost.equals(model.getConnectionIP())) {
				return model;
			}
		}
		return null;
	}

	/**
	 * An unmonitored switch page reflects a status of 'Unmonitored' for the
	 * switch
	 * 
	 * @param model
	 */
	private void updateUnmonitored(SwitchModel model) {

		// This builds a minimal page in the layout model.update reads, carrying only
		// SwitchStatus=4.
		StringBuffer buf = new StringBuffer();
		buf.append("<html>\n");
		buf.append("<pre>\n");
		buf.append("\n");
		buf.append("--BEGIN SWITCH INFORMATION\n");
		buf.append("SwitchStatus=").append(4).append(
				"\n");
		buf.append("--END SWITCH INFORMATION\n");
		buf.append("\n");
		buf.append("\n");
		buf.append("</pre>\n");
		buf.append("</html>\n");

		InputStream is = new ByteArrayInputStream(buf.toString().getBytes());
		model.update(is);
	}

}
