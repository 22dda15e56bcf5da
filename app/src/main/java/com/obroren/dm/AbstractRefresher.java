package com.obroren.dm;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.PollingThread;
import com.obroren.web.switchexplorer.gui.AutoRefreshAction;
import com.obroren.web.switchview.SwitchExplorerMainPanel;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchConstantsIf;

/**
 * Base Class for all the Refreshers
 * 
 */

public abstract class AbstractRefresher extends PollingThread implements
		RefresherI, SwitchConstantsIf {

	private static Logger logger = WTLoggerFactory
			.getLogger(AbstractRefresher.class);

	/**
	 * True, if the Polling is stopped.
	 */
	private volatile boolean m_stop = false;

	private volatile boolean m_runImmediately = false;

	private volatile boolean m_destroy = false;

	private long m_pollingPeriod = 45000;

	protected Object m_domainObject;
	private volatile boolean holdThread= false;
	private volatile boolean statusBarUpdate = true;

	public abstract void doRefreshTask();

	/**
	 * Starts the run thread, and will iterate the thread periodically till the
	 * Stop of the Thread
	 */
	public void run() {
		// The counter only makes the creation message log once per thread.
		int counter = 1;
		while (!m_stop) {
			// The name is set on every pass, so it tracks the current domain object.
			setName("Refresher Thread[" + this.getClass().getName() + "], DO["
					+ m_domainObject + "]");
			if (counter == 1) {
				counter++;
				logger.debug("Thread created: {0}", getName());
			}
			try {
				// Destroy is checked before sleeping as well as in the interrupt handler.
				if (isInterrupted() && m_destroy) {
					logger.debug("Destroy of Thread :{0} ", getName());
					return;
				}
				// The sleep uses the global auto-refresh interval. An interrupt from
				// runImmediately or restart cuts it short and lands in the catch, and the next
				// pass then refreshes without sleeping.
				if (!m_runImmediately) {
					Thread.sleep(AutoRefreshAction.autoRefreshInterval);
				}
				if (m_stop) {
					logger.info("Thread Stoped: {0} successfully and returned",
							getName());
					return;
				}
				// refresh only when one of the view bits 0, 1 or 3 is set
				if (m_runImmediately
						|| (AutoRefreshAction.autoRefresh
								&& (SwitchExplorerMainPanel.bitSet.get(0)
										|| SwitchExplorerMainPanel.bitSet.get(1)
										|| SwitchExplorerMainPanel.bitSet.get(3)))) {
					// The immediate request is taken before the refresh, so that one made while
					// this pass refreshes (e.g. after a save that follows another) runs one more.
					m_runImmediately = false;
					// While held, passes keep running but skip the refresh. Only restart clears
					// the hold.
					if(!holdThread){
						logger.info("Refresher started ....",getName());
						doRefreshTask();
						if(statusBarUpdate){
							logger.info("Refresher finished successfully ....",getName());
							SwitchExplorerMainPanel.updateStatusBar();
						}
					}
				} else {
					logger.debug("Thread Stopped in else : {0}", getName());
				}
			} catch (InterruptedException iExp) {
				if (m_destroy) {
					logger.debug("Destroy of Thread : {0}", getName());
					return;
				}
			} catch (Exception ex) {
				logger.error("Error occurred while start of refresh", ex);
			}
		}

		logger
				.info("Thread Stoped: {0} successfully", getName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#isStopped()
	 */
	public boolean isStopped() {
		return m_stop;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#getDomainObject()
	 */
	public Object getDomainObject() {
		return m_domainObject;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#setDomainObject(java.lang.Object)
	 */
	public void setDomainObject(Object domainObject) {
		m_domainObject = domainObject;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#stopPolling()
	 */
	public void stopPolling() {
		logger.info("Thread Stoped: {0}", getName());
		m_stop = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#startPolling()
	 */
	public void startPolling() {
		m_stop = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#setPollingPeriod(long)
	 */
	public void setPollingPeriod(long period) {
		m_pollingPeriod = period;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#getPollingPeriod()
	 */
	public long getPollingPeriod() {
		return m_pollingPeriod;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#destroy()
	 */
	public void destroy() {
		// The flag is set before interrupting so the woken thread sees it and returns.
		m_destroy = true;
		interrupt();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.dm.RefresherI#runImmediately()
	 */
	public void runImmediately() {
		m_runImmediately = true;
		interrupt();
	}
	
	public void setRunImmediately(boolean runImmediate){
		m_runImmediately = runImmediate;
	}

	/**
	 * The restart function polls again at once, after a hold or after a stop that the thread has
	 * not yet noticed. A thread that has left run() cannot start again: its holder replaces it
	 * with a new refresher (as RefreshController does).
	 */
	public void restart() {

		// Setting m_stop to false cannot revive a thread whose run has already returned.
		m_stop = false;
		holdThread= false;
		m_runImmediately = true;
		interrupt();
	}
	
	/**
	 * The holdThread method can be used , if we want to hold the refresher thread for sometime.
	 */
	public void holdThread(){
		holdThread=true;
	}
	
	public void holdStatusBarUpdate(){
		statusBarUpdate=false;
	}
	public void startStatusBarUpdate(){
		statusBarUpdate=true;
	}
}
