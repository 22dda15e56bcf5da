package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * There is one instance per world name. It spreads switches over GroupPollers of at most
 * GROUP_SIZE, each polling on its own thread in this world's thread group.
 */
public class GroupSwitchModelPoller {

	public static final String SWITCH_PAGE = "NewSwitch.html";
	private static int POLLING_STOPPED = 0;
	private static int POLLING_RUNNING = 1;
	private int state = POLLING_STOPPED;

	private static Hashtable instances = new Hashtable();
	private URL proxy = null;

	private ArrayList groupPollers = new ArrayList();

	private Hashtable switchIPs = new Hashtable();

	private Object groupPollersLock = new Object();
	private GroupPoller lastGroupPoller = null;
	private int pollerGroupId = 0;
	/**
	 * Only the newest group is filled, so 30 switches give groups of 12, 12 and 6. Removals do not
	 * refill earlier groups.
	 */
	private static int GROUP_SIZE = 12;

	private ThreadGroup threadGroup = null;

	private GroupSwitchModelPoller(String worldName) {
		threadGroup = new ThreadGroup("GroupSwitchModelPoller_" + worldName);
	}

	/**
	 * getInstance returns an instance of the GroupSwitchModelPoller class
	 * 
	 * @return GroupSwitchModelPoller the instance of GroupSwitchModelPoller
	 *         for the given world
	 */
	public static synchronized GroupSwitchModelPoller getInstance(
			String worldName) {

		// If instances is null, initialize it
		if (instances == null) {
			instances = new Hashtable();
		}

		GroupSwitchModelPoller instance = null;

		// Check whether this world has a valid switch poller
		if (instances.containsKey(worldName)) {
			instance = (GroupSwitchModelPoller) (instances.get(worldName));
		} else {
			// Create a GroupSwitchModelPoller for this world
			instance = new GroupSwitchModelPoller(worldName);
			instances.put(worldName, instance);
		}

		return instance;
	}

	/**
	 * Destroys the instance of the GroupSwitchModelPoller
	 * 
	 * @param worldName
	 */
	public static synchronized void destroy(String worldName) {
		// When the last world is destroyed the map becomes null, and getInstance recreates it.
		if (instances == null) {
			return;
		}
		GroupSwitchModelPoller poller = (GroupSwitchModelPoller) instances
				.remove(worldName);
		if (poller != null) {
			poller.stopPolling();
		}
		// If instances is empty, reinitialize it to null
		if (instances.isEmpty()) {
			instances = null;
		}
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
	 * Adds a switch model to the poller to indicate that the corresponding
	 * switch needs to be polled
	 * 
	 * @param model
	 */
	public void addSwitchModel(SwitchModel model) {

		synchronized (groupPollersLock) {

			// Switches are keyed by connection IP, and a second model with the same IP is ignored.
			if (switchIPs.containsKey(model.getConnectionIP())) {
				return;
			}

			boolean createNewGroupSwitchModel = (lastGroupPoller == null || lastGroupPoller
					.size() == GROUP_SIZE);

			if (createNewGroupSwitchModel) {

				// The proxy must be set before the first add, and it is checked each time a new
				// group is opened.
				if (proxy == null) {
					throw new IllegalArgumentException("Proxy needs " +
							"to be set");
				} else {
					lastGroupPoller = new GroupPoller(pollerGroupId++, threadGroup);
					lastGroupPoller.setProxy(proxy);
				}

				// Add to the list
				groupPollers.add(lastGroupPoller);

				// Groups opened while polling is running start at once, rather than waiting for
				// startPolling.
				if (state == POLLING_RUNNING) {
					lastGroupPoller.startPolling();
				}
			}

			lastGroupPoller.addSwitchModel(model);

			switchIPs.put(model.getConnectionIP(), model.getConnectionIP());

		}

	}

	/**
	 * Removes the switch model from the poller, signifying that this model
	 * should not be polled
	 * 
	 * @param model
	 */
	public void removeSwitchModel(SwitchModel model) {

		synchronized (groupPollersLock) {
			Object[] array = groupPollers.toArray();
			if (switchIPs.containsKey(model.getConnectionIP())) {
				switchIPs.remove(model.getConnectionIP());
			}
			// The group holding a switch is not recorded, so every group is asked to remove it.
			for (int i = 0; i < groupPollers.size(); i++) {
				GroupPoller group = (GroupPoller) groupPollers.get(i);
				group.removeSwitchModel(model);
			}
		}

	}

	/**
	 * Starts polling the switches
	 */
	public void startPolling() {
		synchronized (groupPollersLock) {
			Object[] array = groupPollers.toArray();
			for (int i = 0; i < groupPollers.size(); i++) {
				GroupPoller group = (GroupPoller) groupPollers.get(i);
				group.startPolling();
			}
			state = POLLING_RUNNING;
		}
	}

	/**
	 * Stops polling the switches
	 */
	public void stopPolling() {
		synchronized (groupPollersLock) {
			Object[] array = groupPollers.toArray();
			for (int i = 0; i < array.length; i++) {
				GroupPoller group = (GroupPoller) array[i];
				group.stopPolling();
			}
			state = POLLING_STOPPED;
			// The interrupt wakes threads sleeping between polls, so they see the stop flag
			// without waiting out the interval.
			threadGroup.interrupt();
		}

	}

	/**
	 * isPollingDoneAtLeastOnce indicates whether the polling is done at least
	 * once or not.
	 */
	public boolean isPollingDoneAtLeastOnce() {
		// This also returns true when there are no groups yet.
		synchronized (groupPollersLock) {
			Object[] array = groupPollers.toArray();
			for (int i = 0; i < array.length; i++) {
				GroupPoller group = (GroupPoller) array[i];
				if (group.isPollingDoneAtLeastOnce() == false) {
					return false;
				}
			}
		}
		return true;
	}

}
