/*
 * Keeps one poller per id in a static table and splits that poller's switches into
 * EventsGroupPoller groups of at most GROUP_SIZE, all writing into one EventModel and one
 * EventExceptionModel. New switches go to the newest group until it holds twelve, and then a group
 * is created with the current proxy. poll starts every group's thread. The groups lock this object
 * while working and call back switchPolled and update, which relay to the registered listeners.
 * Filter changes are applied to the shared event model.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.util.debug.Debug;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * <code>This class used for poller fabric events.</code>
 * 
 * <p>It keeps a group poller for post shots to url 
 * for each switch belonged to same Ethernet port.</p> 
 */

public class FabricEventsPoller implements FilterChangeListener {

	/**
	 * Maps id to poller; destroy sets it to null once it is empty, and getInstance creates it
	 * again when needed.
	 */
	private static Hashtable instances = new Hashtable();

	private static final String EVENTS_PAGE = "events.html?format=1";

	private static int GROUP_SIZE = 12; // Maximum number of switches in one group
									// in the Proxy page

	private URL proxy = null;

	private ArrayList groupPollers = new ArrayList();

	/**
	 * Only this group receives new switches; removals from earlier groups do not refill them.
	 */
	private EventsGroupPoller lastGroupPoller = null;

	private int pollerGroupId = 0;
	
	private EventModel eventModel = new EventModel();

	private EventExceptionModel eventExceptionModel = new EventExceptionModel();

	private List pollListeners = new ArrayList();

	private ThreadGroup threadGroup = null;
	
	private String eventQuery = EVENTS_PAGE;

	/**
	 * A string literal is interned, so every instance shares this one lock object.
	 */
	public String CHANGE_LOCK = "isChanging"; // used for avoiding the interleavage

	private boolean stop = false;

	private FabricEventsPoller(String id) {
		threadGroup = new ThreadGroup("FabricEventsPoller_" + id);
	}

	public synchronized void addPollListener(FabricEventsPollListener listener) {
		pollListeners.add(listener);
	}

	public synchronized void removePollListener(FabricEventsPollListener listener) {
		pollListeners.remove(listener);
	}

	/**
	 * Runs on a group's polling thread while that thread holds CHANGE_LOCK and this object's
	 * monitor.
	 */
	public synchronized void update() {
		Iterator iterator = pollListeners.iterator();
		while (iterator.hasNext()) {
			FabricEventsPollListener listener = (FabricEventsPollListener) iterator
					.next();
			listener.update();
		}
	}

	/**
	 * Called once before each direct fetch of a switch.
	 */
	public synchronized void switchPolled(SwitchModel sw) {
		Iterator iterator = pollListeners.iterator();
		while (iterator.hasNext()) {
			FabricEventsPollListener listener = (FabricEventsPollListener) iterator
					.next();
			listener.switchPolled(sw);
		}
	}

	/**
	 * Returns the poller for the given id, creating it if needed.
	 */
	public static synchronized FabricEventsPoller getInstance(String id) {

		if (instances == null)
			instances = new Hashtable();
		FabricEventsPoller instance = null;
		if (instances.containsKey(id)) {
			instance = (FabricEventsPoller) instances.get(id);
		} else {
			instance = new FabricEventsPoller(id);
			instances.put(id, instance);
		}
		return instance;
	}

	/**
	 * Stops the removed poller's groups, which finish their pass between switches.
	 */
	public static synchronized void destroy(String id) {
		if (instances == null)
			return;
		if (instances.containsKey(id)) {
			Debug.log.println("before destroy instances size :"
					+ instances.size());

			FabricEventsPoller inst = (FabricEventsPoller) instances.remove(id);
			inst.stopPoll();

			Debug.log.println("after destroy instances size :"
					+ instances.size());
		}

		if (instances.isEmpty()) {
			Debug.log.println("Releasing all instances of FabricEventsPoller");
			instances = null;
		}
	}

	/**
	 * Only groups created after this call receive the URL; existing groups keep theirs.
	 */
	public void setProxy(URL url) {
		proxy = url;
	}

	public EventModel getEventModel() {
		return eventModel;
	}
	
	public EventExceptionModel getEventExceptionModel()	{
		return eventExceptionModel;
	}

	public synchronized void addSwitchEventModel(
			SwitchEventModel sw_eventModel) {
		String ip = sw_eventModel.getConnectionIP();

		// skip switches of type 99
		if(sw_eventModel.getSwitchModel().getSwitchType() ==99)
		{
			return;
		}

		// check if the ip address is valid or not
		if ((ip == null) || (ip.trim().length() == 0))
			return;

		// skip the unassigned address "0.0.0.0"
		if (ip.equals("0.0.0.0")) {
			return;
		}

		// With 25 switches added, the groups hold 12, 12 and 1 switches and get ids 0, 1 and 2.
		if (lastGroupPoller == null || (lastGroupPoller.size() == GROUP_SIZE)) {
			Debug.log.println("Last GroupPoller has GROUP_SIZE models. Creating new GroupPoller");
			lastGroupPoller = new EventsGroupPoller(pollerGroupId++, threadGroup,
					eventModel, this, eventExceptionModel);
			groupPollers.add(lastGroupPoller);
			lastGroupPoller.setProxy(proxy);
		}
		lastGroupPoller.addSwitchEventModel(sw_eventModel);

	}

	public synchronized void removeSwitchEventModel(
			SwitchEventModel sw_EventModel) {

		// Which group holds a switch is not tracked, so every group is asked to remove it.
		for (int i = 0; i < groupPollers.size(); i++) {
			((EventsGroupPoller) groupPollers.get(i))
					.removeSwitchEventModel(sw_EventModel);
		}
	}

	/**
	 * The monitor is held while the threads start, so each group thread waits until this returns,
	 * and after that the groups poll one at a time.
	 */
	public synchronized void poll() {

		stop = false;

		for (int i = 0; i < groupPollers.size(); i++) {
			((EventsGroupPoller) groupPollers.get(i)).poll();
		}
	}

	public void stopPoll() {
		stop = false;
		
		for (int i = 0; i < groupPollers.size(); i++) {
			((EventsGroupPoller) groupPollers.get(i)).stopPoll();
		}
	}

	/**
	 * The new filter applies to the one event model that every group writes into.
	 */
	public void filterChanged(FilterChangeEvent evt) {
		EventFilterSettings filter = (EventFilterSettings) evt.getNewValue();
		eventModel.setEventFilter(filter);
	}

	/**
	 * Always EVENTS_PAGE.
	 */
	public String getEventQuery() {
		return eventQuery;
	}
}
