/*
 * Keeps one shared handler that polls a SwitchTimeInfo source on a background thread and pushes
 * each reading to registered listeners. init builds the single instance, and its constructor
 * creates the poller, which fetches once right away; init then sets the interval and starts the
 * thread. Each pass of the thread fetches, calls notifyListeners on the handler, then sleeps for
 * the interval in milliseconds. The getters return the poller's cached time string, seconds value
 * and time zone. getLatestSwitchTime fetches first on the caller's thread.
 */
package com.obroren.web.common;

import java.net.URL;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Timer;

// singleton
public class SwitchTimeInfoHandler 
{

	/**
	 * Background thread that owns the cached time fields; the handler reads those fields directly
	 * and also calls updateTimeDetailsFromSwitch on it from other threads.
	 */
	static class SwitchTimeInfoPoller extends Thread
	{
		public void stopRunning(){
			this.stopThread = true;
		}
	    public SwitchTimeInfoPoller(SwitchTimeInfoHandler handler, URL codeBase, String dateFormat)
	    {
	    	this.handler = handler;
	        switchTime = null;
	        switchTimeInSeconds = 0L;
	        timeZone = null;
	        switchPollInterval = 60000;
	        SwitchpollTimer = null;
	        timedetails = null;
	        stopThread = false;
	        aSwitchTimeInfo = new SwitchTimeInfo(codeBase, dateFormat);
	        // Fetching here fills the cached fields before start() is called, when the source
	        // returns a result.
	        updateTimeDetailsFromSwitch();
	    }

	    public synchronized void setSwitchPollInterval(int switchPollInterval)
	    {
	        // Used as milliseconds by sleep in run, so the default 60000 is one minute between
	        // fetches.
	        this.switchPollInterval = switchPollInterval;
	    }

	    public synchronized void updateTimeDetailsFromSwitch()
	    {
	        // Expects a three-element array of time string, Long seconds and TimeZone; on a null
	        // or differently sized result the previous values stay, and a null second element
	        // keeps the old seconds.
	        timedetails = aSwitchTimeInfo.getCurrentTimeInfo();
	        if(timedetails != null && timedetails.length == 3)
	        {
	            switchTime = (String)timedetails[0];
	            if(timedetails[1] != null)
	                switchTimeInSeconds = ((Long)timedetails[1]).longValue();
	            timeZone = (TimeZone)timedetails[2];
	        }
	    }

	    public String getLatestTime()
	    {
	        return switchTime;
	    }

	    public void run()
	    {
			// stopThread is volatile so a stopRunning call from another thread is seen here; an
			// interrupt during sleep is swallowed and the loop goes on, so the thread ends only
			// when it next checks the flag.
			while (!stopThread) {
				updateTimeDetailsFromSwitch();
				handler.notifyListeners(switchTime, switchTimeInSeconds,
						timeZone);
				try {
					currentThread();
					sleep(switchPollInterval);
				} catch (InterruptedException ie) {
				}
			}
	    }
	    private String switchTime; 
	    private long switchTimeInSeconds;
	    private TimeZone timeZone;
	    private SwitchTimeInfo aSwitchTimeInfo;
	    private int switchPollInterval;
	    private Timer SwitchpollTimer;
	    private Object timedetails[];
		private volatile boolean stopThread;
		private final SwitchTimeInfoHandler handler;
	}


    private SwitchTimeInfoHandler(URL codeBase, String dateFormat)
    {
        listeners = null;
        switchTimePoller = null;
        switchTimePoller = new SwitchTimeInfoPoller(this, codeBase, dateFormat);
    }
    
   
    public static synchronized void init(URL codeBase)
    {
        init(codeBase, 60000, (String)null);
    }

    public static synchronized void init(URL codeBase, String dateFormat)
    {
        init(codeBase, 60000, dateFormat);
    }

    public static synchronized void init(URL codeBase, int switchPollInterval, String dateFormat)
    {
        // Once an instance exists, later calls return without using their URL, interval or format,
        // until stopService clears it.
        if(instance == null)
        {
            instance = new SwitchTimeInfoHandler(codeBase, dateFormat);
            try
            {
                instance.switchTimePoller.setSwitchPollInterval(switchPollInterval);
                instance.switchTimePoller.start();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static SwitchTimeInfoHandler getInstance()
    {
        return instance;
    }

    public synchronized void addSwitchTimeInfoListener(SwitchTimeInfoListener stl)
    {
        if(listeners == null)
            listeners = new Vector();
        listeners.addElement(stl);
    }

    public void removeSwitchTimeListener(SwitchTimeInfoListener stl)
    {
        synchronized(this)
        {
            if(listeners == null || listeners.isEmpty())
                return;
            listeners.removeElement(stl);
        }
    }

    public void stopService()
    {
        // getInstance returns null from here until init runs again; the poller notices the flag at
        // its next loop check, after its current sleep.
        instance = null;
        if(switchTimePoller != null)
            switchTimePoller.stopRunning();
    }

    private synchronized void notifyListeners(String switchTime, long switchTimeInSeconds, TimeZone timeZone)
    {
        // Synchronized with add and remove, so the list cannot change while it is being walked.
        if(listeners == null)
            return;
        // One try spans the whole loop, so an exception from one listener skips every listener
        // after it on this pass.
        try
        {
            for(int i = 0; i < listeners.size(); i++)
            {
                SwitchTimeInfoListener targetListener = (SwitchTimeInfoListener)listeners.elementAt(i);
                targetListener.switchTimeInfoChanged(switchTime, switchTimeInSeconds, timeZone);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getFormatedTime(Object time, TimeZone lswTimeZone, String inputDateFormat)
    {
        return switchTimePoller.aSwitchTimeInfo.getFormatedTime(time, lswTimeZone, inputDateFormat);
    }

    public String getFormatedTime(Object time, TimeZone lswTimeZone)
    {
        return switchTimePoller.aSwitchTimeInfo.getFormatedTime(time, lswTimeZone);
    }

    public String getSwitchTime()
    {
        return switchTimePoller.switchTime;
    }

    public long getSwitchTimeInSeconds()
    {
        return switchTimePoller.switchTimeInSeconds;
    }

    public TimeZone getTimeZone()
    {
        return switchTimePoller.timeZone;
    }

    public String getLatestSwitchTime()
    {
        // Runs a fetch on the caller's thread instead of waiting for the poller's next pass.
        switchTimePoller.updateTimeDetailsFromSwitch();
        return switchTimePoller.switchTime;
    }


    private static SwitchTimeInfoHandler instance = null;
    private Vector listeners;
    private SwitchTimeInfoPoller switchTimePoller;
    private static final int SWITCH_POLL_INTERVAL = 60000;

}
