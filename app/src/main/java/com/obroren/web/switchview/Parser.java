/*
 * A single shared instance drives periodic polling with a Swing Timer. Each timer tick starts a
 * worker thread that calls dataExpired and then dataChanged on a snapshot of the listener list.
 * The isPolling flag makes ticks that arrive during a running poll do nothing. After each poll the
 * timer is restarted: the second poll follows after SHORT_DELAY, and later polls wait
 * ParserContext.getDelay(). Listener changes replace the Vector instead of mutating it, so
 * snapshots stay stable.
 */
package com.obroren.web.switchview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

/**
 * <p>Title: Switch</p>
 * <p>Description: Sending out event every 15 seconds to trigger the updating
 * of switch's UI.</p>
 */

public class Parser implements ActionListener, Runnable
{
  /**
   * Initial delay for the first poll and for any poll triggered by restart.
   */
  private static final int SHORT_DELAY = 1000; // (ms)
  private static final int LONG_DELAY = 15000;  // (ms)

  /**
   * Created lazily by getInstance.
   */
  private static transient Parser instance = null;

  private transient Timer timer = null;
  private transient Vector parseListeners = null;

  /**
   * While true, the next reschedule keeps the short initial delay, so the first two polls come
   * about one second apart.
   */
  private boolean firstRound = true;
  private boolean isPolling = false;

  private Parser()
  {
  }

  /**
   * actionPerformed
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e)
  {
    synchronized(this)
    {
      if (parseListeners == null)
        return;

      // A poll is still running
      if (isPolling == true)
        return;

      // The poll runs on its own thread, so listener work does not block the event dispatch thread
      // that fires the timer.
      new Thread(this).start();
    }
  }

  /**
   * addParseListener
   *
   * @param parseListener ParseListener
   */
  public synchronized void addParseListener(ParseListener parseListener)
  {
    // Copy-on-write: a new Vector is built and swapped in. Duplicates are ignored, and a newly
    // added listener restarts the timer so it is polled after about SHORT_DELAY.
    Vector v = parseListeners == null ? new Vector(2)
    : (Vector)parseListeners.clone();

    if (!v.contains(parseListener))
    {
      v.addElement(parseListener);
      parseListeners = v;
      restart();
    }
  }

  /**
   * getInstance
   *
   * @return Parser
   */
  public static synchronized Parser getInstance()
  {
    if (instance == null)
      instance = new Parser();

    return instance;
  }

  /**
   * removeAllParseListener
   */
  public synchronized void removeAllParseListeners()
  {
    // Also resets firstRound, and leaves an empty Vector rather than null, so timer ticks still
    // start polls.
    firstRound = true;
    if (parseListeners != null)
    {
    	Vector v = (Vector)parseListeners.clone();
    	v.removeAllElements();
    	parseListeners = v;
    }
  }

  /**
   * removeParseListener
   *
   * @param parseListener ParseListener
   */
  public synchronized void removeParseListener(ParseListener parseListener)
  {
    // Removing listeners does not stop the timer.
    if (parseListeners != null && parseListeners.contains(parseListener))
    {
      Vector v = (Vector)parseListeners.clone();

      v.removeElement(parseListener);
      parseListeners = v;
    }
  }

  /**
   * restart
   */
  public synchronized void restart()
  {
    // An existing timer is rescheduled to fire after SHORT_DELAY; otherwise start creates one.
    if (timer != null){
      timer.setInitialDelay(SHORT_DELAY);
      timer.restart();
    }
    else
      start();
  }

  /**
   * run
   */
  public void run()
  {
    Vector v = null;
    ParseEvent event = null;
    synchronized(this)
    {
      // The snapshot is taken under the lock, and listeners are then called without it, so add and
      // remove are not blocked during a poll.
      v = (Vector)parseListeners.clone();
      isPolling = true;
    }

    event = new ParseEvent(this);
    try
    {
    for (int i = 0; i < v.size(); i++)
    {
      ParseListener listener = (ParseListener)v.elementAt(i);

      listener.dataExpired(event);
      listener.dataChanged(event);
    }
    }
    finally
    {
    // Runs even if a listener throws, so isPolling is always cleared and the timer rescheduled.
    synchronized(this)
    {
      // If stop() ran during the poll, the timer is null and nothing is rescheduled.
      if (timer != null)
      {
        if (firstRound)
        {
          firstRound = false;
        }
        else
        {
          // Read on every reschedule, so a changed delay takes effect from the next poll.
          timer.setInitialDelay(ParserContext.getDelay());
        }

        timer.restart();
      }

      isPolling = false;
    }
    }
  }

  /**
   * start
   */
  public synchronized void start()
  {
    // Does nothing if a timer exists; a new timer repeats at getDelay() but fires first after
    // SHORT_DELAY.
    if (timer == null)
    {
      timer = new Timer(ParserContext.getDelay(), this);
      timer.setInitialDelay(SHORT_DELAY);
      timer.start();
    }
  }

  /**
   * stop
   */
  public synchronized void stop()
  {
    if (timer != null)
    {
      timer.stop();
      // Dropping the timer makes the next start or restart create a fresh one.
      timer = null;
    }
  }
}
