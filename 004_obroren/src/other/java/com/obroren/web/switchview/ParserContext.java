package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.PollingThread;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.LinkedList;

/**
 * ParserContext is a class defining a mechanism for notifying listeners of data events and data update requests.<br><br>
 *
 */
public class ParserContext {

	private static Logger logger = WTLoggerFactory.getLogger(ParserContext.class);

	/** sequential instance id */
	private static int gid = 0;
	/** id globally unique for instance */
	private int id = getID();
	/**
	 * The class lock gives every instance a distinct id, counting from 0.
	 */
	private static synchronized int getID() { return gid++; }

    private URL dataPageURL;

	/** default delay for switch data polling */
	public final static int LONG_DELAY = 15000;

	/** delay before polling is retried */
	private static int delay = LONG_DELAY;
	private String creator;
	private Object key;

	/** the list of parse listeners */
	private LinkedList list = new LinkedList();

	/** the polling thread */
	private Thread thread = null;

	/** stop state */
	private boolean stopRequested = false;

	/**
	 * Sets the polling delay to the specified number of milliseconds.
	 * Values below LONG_DELAY are ignored.
	 * @param delay sets the delay to this value
	 */
	public synchronized static void setDelay (int delay) {
		// 15000 ms is the minimum. For example, 10000 is ignored and 30000 is accepted.
		if (delay >= LONG_DELAY) {
			ParserContext.delay = delay;
			logger.debug("setting new delay to " + ParserContext.delay);
		}
	}

	/**
	 * @return whether or not the thread has been told to stop
	 */
	public synchronized boolean getStopRequested () {
		return stopRequested;
	}

	/**
	 * Flags for stop.
	 */
	public synchronized void requestStop () {
		stopRequested = true;
	}

	/**
	 * Creates a new ParserContext for the given key and creator.
	 */
	public ParserContext(Object key, String creator) {
		super();
		logger.debug("created ParserContext " + id);
		logger.debug("created new ParserContext for " + key + " by creator " + creator);
		this.key = key;
		this.creator = creator;
	}

	/**
	 * Starts polling in a new thread, unless a polling thread already exists.
	 */
	public synchronized void startPoll () {
		// The thread field is never reset here or in stopPoll. Once stopped, this context cannot
		// start polling again, and stopRequested stays true.
		if (thread == null) {
			thread = new ParseThread();
			thread.setName("SwitchApplet polling thread " + key + " creator " + creator);
			thread.start();
		}
	}

	/**
	 * Unlike startPoll, this thread is a daemon, so it does not keep the JVM alive.
	 */
	public synchronized void restartPoll() {
		if (thread == null) {
			thread = new ParseThread();
			thread.setName("SwitchApplet polling thread " + key + " creator " + creator);
			thread.setDaemon(true);
			thread.start();
			logger.debug("starting new polling thread");
		} else {
			thread.interrupt();	// wakes the thread so it polls again right away
		}
	}

	/**
	 * Stops polling.
	 * This method flags the polling thread to stop and interrupts it; it does not wait for the thread to end.
	 */
	public synchronized void stopPoll () {
		// The interrupt cuts the sleep short, so the loop sees the stop flag without waiting up to
		// a full delay.
		if (thread != null && thread.isAlive()) {
			requestStop();
			thread.interrupt();
		} else if (thread == null) {
		}
	}

	/**
	 * Notifies all registered listeners once, stopping early if a stop was requested.
	 */
	private void poll () {
		Object[] polls = null;
		// The listener list is copied under the lock, so listeners run without holding it.
		// Listeners added or removed during a pass take effect on the next pass.
		synchronized (this) {
			if (list.size() > 0) {
				polls = new Object[list.size()];
				polls = list.toArray();
			}
		}
		if (polls == null) return;
		ParseEvent event = new ParseEvent(this);
		// The stop flag is checked before each listener and between dataExpired and dataChanged,
		// so a stop takes effect mid-pass.
		for (int i = 0; i < polls.length && !getStopRequested(); i++) {
			ParseListener parser = (ParseListener) polls[i];
			parser.dataExpired(event);
			if (getStopRequested()) break;	// exiting right away
			parser.dataChanged(event);

            // Any failure while building the beacon page URL is logged, and the pass goes on to
            // the next step.
            try{
                if (parser instanceof SwitchParser)
                    this.dataPageURL = new URL (((SwitchParser)parser).getContextApplet().getCodeBase(),  "beaconctl.htm");
            }catch (Exception e){
                logger.error("Error:", e);
            }

			if( parser instanceof SwitchParser){
				((SwitchParser)parser).dataChangedChassisBeacon(event);
			}
		}
	}

	/**
	 * Adds a new listener to be notified of parse events.
	 * @param pl the new listener
	 */
	public synchronized void addParseListener(ParseListener pl) {
		list.add(pl);
	}

	/**
	 * Removes a listener from those already registered.
	 * @param pl the target listener
	 */
	public synchronized void removeParseListener(ParseListener pl) {
		list.remove(pl);
	}

	/**
	 * Removes all listeners.
	 */
	public synchronized void removeAllParseListeners() {
		list.clear();
	}

	/**
	 * Utility class to perform switch data polling.
	 */
	public class ParseThread extends PollingThread {

		/**
		 * Performs the data polling
		 */
		public void run () { // go infinitly until asked to stop
			// The first poll runs immediately, and later polls run after each delay. An interrupt
			// during sleep is logged, and the loop then rechecks the flag and polls again at once.
			while (!ParserContext.this.getStopRequested()) {
				ParserContext.this.poll();
				try {
					Thread.sleep(delay);	// check somewhat regularly
				} catch (InterruptedException ie) {
					logger.error("Error:", ie);
				}
			}
		}

		/**
		 * Starts polling.
		 */
		public void startPolling () {
			super.start();
		}

		/**
		 * Stops polling.
		 */
		public void stopPolling () {
			ParserContext.this.stopRequested = true;
		}
	}
}
