/*
 * Owns the event polling for one named fabric view. A static table creates each named instance on
 * demand and removes it on destroy. Switches are packed into EventsGroupPoller batches of at most
 * GROUP_SIZE, which share this object's event model, exception model, thread group and proxy URL.
 * poll() starts one pass per batch, each pass calls update() to notify the registered listeners,
 * and filter changes go straight to the shared event model.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.SwitchEventModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FabricEventsPoller implements FilterChangeListener {
  /**
   * Set to null by destroy once empty and rebuilt by getInstance; both are static synchronized, so
   * they never run at once.
   */
  private static Hashtable instances = new Hashtable();
  private final static String EVENTS_PAGE = "events.html?format=1";
  /**
   * Largest number of switches a single group poller takes.
   */
  private static int GROUP_SIZE = 12;
  private URL proxy = null;

  private ArrayList groupPollers = new ArrayList();
  private EventsGroupPoller lastGroupPoller = null;
  private int pollerGroupId = 0;

  private EventModel eventModel = new EventModel();
  private EventExceptionModel eventExceptionModel = new EventExceptionModel();
  private List pollListeners = new LinkedList();
  private ThreadGroup threadGroup = null;

  private String eventQuery = EVENTS_PAGE;
  /**
   * Group poller passes synchronize on this object. As a string literal it is the same interned
   * object in every instance, so the lock is shared across all instances.
   */
  public String CHANGE_LOCK = "isChanging";

  private FabricEventsPoller(String instanceId) {
    // Every group poller thread of this instance is started in this group, which stopPoll
    // interrupts as a whole.
    threadGroup = new ThreadGroup("FabricEventsPoller_" + instanceId);
  }

  public synchronized void addPollListener(FabricEventsPollListener listener) {
    pollListeners.add(listener);
  }

  public synchronized void removePollListener(FabricEventsPollListener listener) {
    pollListeners.remove(listener);
  }

  /**
   * Called from group poller threads at the end of each pass; synchronization keeps listener
   * registration from changing the list during iteration.
   */
  public synchronized void update() {
    Iterator iterator = pollListeners.iterator();
    FabricEventsPollListener listener;
    while (iterator.hasNext()) {
      listener = (FabricEventsPollListener) iterator.next();
      listener.update();
    }

  }

  public static synchronized FabricEventsPoller getInstance(String instanceName) {
    if (instances == null)
      instances = new Hashtable();

    FabricEventsPoller instance = null;
    if (instances.containsKey(instanceName)) {
      instance = (FabricEventsPoller) instances.get(instanceName);
    } else {
      instance = new FabricEventsPoller(instanceName);
      instances.put(instanceName, instance);
    }
    return instance;
  }

  /**
   * An unknown or already destroyed name is ignored. After the last instance is removed, the
   * table is dropped and getInstance builds a new one.
   */
  public static synchronized void destroy(String instanceName) {
    if (instances == null)
      return;

    Debug.log.println("before destroy instances size :" + instances.size());
    FabricEventsPoller instance = (FabricEventsPoller) instances
        .remove(instanceName);
    if (instance != null)
      instance.stopPoll();
    Debug.log.println("after destroy instances size :" + instances.size());

    if (instances.isEmpty()) {
      Debug.log.println("Releasing all instances of FabricEventsPoller");
      instances = null;
    }
  }

  public void setProxy(URL proxy) {
    this.proxy = proxy;
  }

  public EventModel getEventModel() {
    return this.eventModel;
  }

  public EventExceptionModel getEventExceptionModel() {
    return this.eventExceptionModel;
  }

  public synchronized void addSwitchEventModel(SwitchEventModel sm) {
    // Fills the last group before opening a new one. Example: adding 25 switches gives groups 0
    // and 1 with 12 each and group 2 with 1. setProxy must come first, since a new group resolves
    // the proxy host at once, and groups already built keep the proxy they were given.
    if (this.lastGroupPoller == null
        || this.lastGroupPoller.size() == GROUP_SIZE) {
      Debug
          .log
          .println("Last GroupPoller has GROUP_SIZE models. Creating new GroupPoller");
      this.lastGroupPoller = new EventsGroupPoller(pollerGroupId++,
          threadGroup, eventModel, this, eventExceptionModel);
      this.groupPollers.add(this.lastGroupPoller);
      this.lastGroupPoller.setProxy(this.proxy);
    }
    this.lastGroupPoller.addSwitchEventModel(sm);
  }

  // remove event data poller for the given switch
  public synchronized void removeSwitchEventModel(SwitchEventModel sm) {
    // Every group is asked, and a group that becomes empty stays in the list; a slot freed in the
    // last group is reused by the next add.
    for (int i = 0; i < groupPollers.size(); i++) {
      EventsGroupPoller gp = (EventsGroupPoller) groupPollers.get(i);
      gp.removeSwitchEventModel(sm);
    }
  }

  public synchronized void poll() {
    // Each group starts its own thread and returns; those threads then wait for this object's
    // monitor and so run one after another once this method exits.
    for (int i = 0; i < groupPollers.size(); i++) {
      EventsGroupPoller gp = (EventsGroupPoller) groupPollers.get(i);
      gp.poll();
    }
  }

  public synchronized void stopPoll() {
    // Interrupts every thread in the group; a pass interrupted while waiting for switch
    // initialization just repeats the check.
    threadGroup.interrupt();
  }

  // do not inform groupPollers as they are
  // basically poller threads and do not know about this ui
  public void filterChanged(FilterChangeEvent fce) {
    EventFilterSettings newSettings = (EventFilterSettings) fce.getNewValue();
    this.eventModel.setEventFilter(newSettings);
  }

  public String getEventQuery() {
    return this.eventQuery;
  }

}
