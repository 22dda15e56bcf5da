/*
 * Runs a background thread that wakes about once a second and, if a poll has been requested,
 * fetches switch status for the requested index and hands the result to PollUpdate on the Swing
 * event thread. sendPoll arms exactly one poll, and doPoll clears the flag after delivering, so
 * each further status request needs another sendPoll.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;

import javax.swing.SwingUtilities;

/**
 * This class polls the switch at set intervals and  
 * passes the results to the observer
 */
public class Poller implements Runnable {
  private static final int SLEEP_INTERVAL = 1000;

  private Thread pollerThread = null;
  private boolean isPolling = false;
  /**
   * Stays -1 until sendPoll supplies the index to request.
   */
  private int statusIndex = -1;
  private FirmwareUpgradePanel FWUpgradePanel;
  
  public Poller(FirmwareUpgradePanel aFWUpgradePanel) {
    FWUpgradePanel = aFWUpgradePanel;
  }

  public synchronized boolean isPolling() {
    return isPolling;
  }
  
  private synchronized void setPolling(boolean polling) {
    isPolling = polling;
  }
  
  private synchronized int getStatusIndex() {
    return statusIndex;
  }
  
  public void sendPoll(int statusIndex) {
    Debug.print("Poller.sendPool(): statusIndex->" + statusIndex);
    synchronized(this) {
    	isPolling = true;
      this.statusIndex = statusIndex;
    }
  }

  /**
   * Start polling
   */
  public void start() {
    Debug.print("Poller.start(): enter");
    // Calling start while a thread already exists does nothing.
    if(pollerThread == null) {
      pollerThread = new Thread(this);
      pollerThread.start();
      Debug.print("Poller.start(): started");
    }
  }

  /**
   * Stops poll thread.
   */
  public void stop() {
    Debug.print("Poller.stop(): enter");
    setPolling(false);
    if(pollerThread != null) {
      // Clearing the field before interrupting makes run's loop test fail even if the interrupt is
      // missed.
      Thread tmpThread = pollerThread;
      pollerThread = null;
      tmpThread.interrupt();
      Debug.print("Poller.stop(): stoped");
    }
  }

  public void run() {
    Thread thisThread = Thread.currentThread();
    while(pollerThread == thisThread) {
      try {
        if (isPolling()) {
          doPoll();
        }
        Thread.sleep(SLEEP_INTERVAL);
      } catch (InterruptedException ie) {
        Debug.print("Poller.run(): was interruped and will exit");
        return;
      }
    }
  }
  
  private void doPoll() {
    Debug.print("Poller.doPoll(): enter");
    // The request runs without holding the lock, so stop can clear the flag meanwhile.
    Poll poll = new Poll(FWUpgradePanel);
    try {
      poll.doGet(getStatusIndex());
    } catch (SwitchException e) {      
      Debug.print("Poller.doPoll(): exception");
      poll.setException(true);
      Debug.print("Switch Exception:" + e.getMessage());
    }
    synchronized(this) {
      Debug.print("Poller.doPoll(): enter synchronized block");
      // Rechecking the flag under the lock drops the result if stop ran during the request.
      if(isPolling) {
        // update ui with results from this polling operation
        SwingUtilities.invokeLater(new PollUpdate(poll));
        isPolling = false;        
        Debug.print("Poller.doPoll(): update panel");
      }   
    }
  }
}
