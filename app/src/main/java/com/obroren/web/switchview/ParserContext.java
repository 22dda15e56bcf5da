/*
 * Polls a set of ParseListeners on a background thread. Each cycle copies the listener list, calls
 * dataExpired and then dataChanged on each listener with a ParseEvent sourced here, and sleeps for
 * the shared static delay. Stopping is cooperative: the stop flag is checked between cycles and
 * between listeners, and an interrupt cuts the sleep short.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.util.LinkedList;

public class ParserContext implements Runnable
{
  /**
   * Shared by all instances; getID hands out 0, 1, 2 in creation order.
   */
  private static int gid = 0;
  private int id;

  private static final int LONG_DELAY = 15000;

  /** Delay between polls; setDelay raises it above LONG_DELAY (e.g. from the polling-interval setting). */
  private static int delay = LONG_DELAY;

  /**
   * Sets the delay between polls in milliseconds; values below LONG_DELAY are ignored.
   */
  public static synchronized void setDelay(int newDelay) {
    // For example, setDelay(10000) leaves the delay at 15000, while setDelay(30000) sets it to
    // 30000.
    if (newDelay >= LONG_DELAY) {
      delay = newDelay;
    }
  }

  public static synchronized int getDelay() {
    return delay;
  }

  private static synchronized int getID()
  {
    return gid++;
  }

  private String creator;
  private Object key;
  private LinkedList list;
  private Thread thread;
  private boolean stopRequested;

  public synchronized boolean getStopRequested(){
    return( stopRequested);
  }

  public synchronized void requestStop(){
    stopRequested = true;
  }

  public ParserContext( Object key, String creator) {
    super();

    list = new LinkedList();
    thread = null;
    stopRequested = false;

    id = getID();
    Debug.print( "created ParserContext " + id);
    Debug.print( "created new ParserContext for " + key + " by creator " + creator);
    this.key = key;
    this.creator = creator;
  }

  //////////////////////////////////////////
  //
  // Public Interface
  //
  ///////////////////////////////////////////
  public synchronized void startPoll() {

    // Once a thread has been created, later startPoll calls do nothing, and restartPoll only
    // interrupts it.
    if( thread == null) {
      thread = new Thread( this, "SwitchApplet polling thread " +
                           key + " creator " + creator);
      thread.start();
    }
    return;
  }

  public synchronized void restartPoll() {
    if (thread == null) {
      thread = new Thread(this, "SwitchApplet polling thread " +
                          key + " creator " + creator);
      thread.setDaemon(true);
      thread.start();
    }
    else {
      // Interrupting a sleeping thread starts the next poll at once; if it is mid-poll, its next
      // sleep ends at once instead.
      thread.interrupt();
    }
  }

  public synchronized void stopPoll() {
    if( thread != null){
      // A thread that has already finished gets no stop flag.
      if( thread.isAlive()){
        requestStop();
        thread.interrupt();
      }
    } else {
    }
  }

  public void run() {
    while( getStopRequested() == false) {
      poll();
      try{
        Thread.currentThread().sleep( getDelay());
      } catch ( java.lang.InterruptedException ie) {
      }
    }
  }

  ////////////////////////////////////
  //
  // Private Methods
  //
  ///////////////////////////////////
  private void poll(){

    Object[] oa = null;

    synchronized( this){

      // Listeners are copied under the lock so callbacks run without it, and other threads can add
      // or remove listeners meanwhile.
      if( list.size() > 0){

        oa = new Object[list.size()];
        oa = list.toArray();

      }
    }

    if( oa == null)
      return;

    ParseEvent pe = new ParseEvent( this);
    ParseListener tmp;
    for( int i = 0; i < oa.length && getStopRequested()==false; i++){

      tmp = (ParseListener ) oa[ i];
      tmp.dataExpired( pe);
      // If a stop is requested after dataExpired, that listener's dataChanged is skipped.
      if( getStopRequested()==false)
        tmp.dataChanged( pe);
    }
    return;
  }

  public synchronized void addParseListener( ParseListener pl){
    // The same listener can be added twice and is then called twice per poll; remove drops only
    // one occurrence.
    list.add( pl);
  }

  public synchronized void removeParseListener( ParseListener pl){
    list.remove( pl);
  }

  public synchronized void removeAllParseListeners() {
    list.clear();
  }

}
