package com.obroren.web.common;

import java.net.URL;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Timer;

/**
 * Handles the SwitchTimeInfo listeners and fetches the time details from the switch
 * periodically in a seperate thread
 */
public class SwitchTimeInfoHandler {
	
	/**
	 * Created on the first add; null means no listener was ever registered.
	 */
	private Vector  listeners = null;
	private static SwitchTimeInfoHandler instance = null;
	private SwitchTimeInfoPoller switchTimePoller = null;
	/**
	 * One minute in milliseconds.
	 */
	private static final int SWITCH_POLL_INTERVAL = 1000 * 60;
	
	
	private SwitchTimeInfoHandler(URL codeBase,String dateFormat){
		// The poller fetches once in its constructor, so the getters have data before the thread's
		// first cycle. The caller of init blocks on that request.
		switchTimePoller = new SwitchTimeInfoPoller(this,codeBase,dateFormat);
	}
    /**
     * Initializes the switch time poller.
     * @param codeBase the codebase of the page.
     */
	public static synchronized void init(URL codeBase){
		init(codeBase,SWITCH_POLL_INTERVAL,null);
	}
    /**
     * Initializes the switch time poller.
     * @param codeBase the codebase of the page.
     * @param dateFormat date format to be set for formatting.
     */
	public static synchronized void init(URL codeBase,String dateFormat){
		init(codeBase,SWITCH_POLL_INTERVAL,dateFormat);
	}
    /**
     * Initializes the switch time poller.
     * @param codeBase the codebase of the page.
     * @param switchPollInterval interval after which the switch time data will
     * be polled.
     * @param dateFormat date format to be set for formatting.
     */
	public static synchronized void init(URL codeBase,int switchPollInterval,String dateFormat){
		// Only the first call builds the handler. Later calls are ignored, including their
		// interval and format, until stopService clears the instance.
		if(instance == null){
			instance = new SwitchTimeInfoHandler(codeBase,dateFormat);
			try{
				// Set before start so the first sleep already uses the requested interval.
				instance.switchTimePoller.setSwitchPollInterval(switchPollInterval);
				instance.switchTimePoller.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the SwitchTimeInfoHandler instance
	 * @return the switch instance
	 */
	public static SwitchTimeInfoHandler getInstance(){
		// Null before init and after stopService.
		return instance;
	}
	
	/**
	 * Adds the switch listener.
	 * @param stl the switch listener
	 * */
	public synchronized void addSwitchTimeInfoListener(SwitchTimeInfoListener stl){
		if(listeners==null)
		{
			listeners = new Vector();
		}
		listeners.addElement(stl);
	}
	
	/**
	 *Removes the switch listener.
	 * @param stl the switch listener
	 */
	public synchronized void removeSwitchTimeListener(SwitchTimeInfoListener stl){
		if(listeners==null || listeners.isEmpty())
		{
			return;
		}
		listeners.removeElement(stl);
	}
   /**
    * Stops the Switch Time Service
    */
	public void stopService(){
		// The poller checks its flag only at the top of its loop, so it may finish one more sleep,
		// fetch and notification after this returns.
		instance = null;
		if(switchTimePoller != null){
			switchTimePoller.stopRunning();
		}
	}
	
	
	/**
	 * Runs on the poller thread while holding this handler's lock. An exception from one listener
	 * skips the remaining listeners for that cycle only.
	 */
	private synchronized void notifyListeners(String switchTime,long switchTimeInSeconds, TimeZone timeZone)
	{
		if(listeners==null)
		{
			return;
		}
		try{
			for(int i=0; i < listeners.size(); i++)
			{
				SwitchTimeInfoListener targetListener= (SwitchTimeInfoListener)listeners.elementAt(i);
				targetListener.switchTimeInfoChanged(switchTime,switchTimeInSeconds,timeZone);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the formatted switch time
	 * @param time the time which is to be formatted
	 * @param lswTimeZone the timeZone of time passed in
	 * @param inputDateFormat the date format of time passed in
	 * @return the formatted time	
	 */
	public String getFormatedTime(Object time,TimeZone lswTimeZone,String inputDateFormat){
		return switchTimePoller.aSwitchTimeInfo.getFormatedTime(time,lswTimeZone,inputDateFormat);
	}
	/**
	 * Returns the formatted switch time
	 * @param time the time which is to be formatted
	 * @param lswTimeZone the timeZone of time passed in
	 * @return the formatted time	
	 */
	public String getFormatedTime(Object time,TimeZone lswTimeZone){
		return switchTimePoller.aSwitchTimeInfo.getFormatedTime(time,lswTimeZone);
	}
	/**
	 * Returns the formatted switch time
	 * @return the switch time	
	 */
	public String getSwitchTime()
	{
		return switchTimePoller.switchTime;
	}

	/**
	 * Returns the switch time in seconds
	 * @return the switch time in seconds	
	 */
	public long getSwitchTimeInSeconds()
	{
		return switchTimePoller.switchTimeInSeconds;
	}

	/**
	 * Returns the switch timeZone
	 * @return the switch timeZone	
	 */
	public TimeZone getTimeZone()
	{
		return switchTimePoller.timeZone;
	}
	/**
	 * Returns the latest switch time from the switch
	 * @return the latest switch time from the switch
	 */
	public String getLatestSwitchTime(){
		// Fetches on the caller's thread and blocks until the request completes.
		switchTimePoller.updateTimeDetailsFromSwitch();
		return switchTimePoller.switchTime;
	}

	static class SwitchTimeInfoPoller extends Thread{
		private String      switchTime;
		private long      switchTimeInSeconds;
		private TimeZone    timeZone;
		private SwitchTimeInfo aSwitchTimeInfo;
		private int switchPollInterval;
		private Timer       SwitchpollTimer;
		private Object[]    timedetails;
		private volatile boolean stopThread;
		private final SwitchTimeInfoHandler handler;

		public void stopRunning(){
			stopThread = true;
		}
		
		public SwitchTimeInfoPoller(SwitchTimeInfoHandler handler,URL codeBase,String dateFormat)
		{
			this.handler = handler;
			this.switchPollInterval = SWITCH_POLL_INTERVAL;
			this.SwitchpollTimer = null;
			this.timedetails = null;
			stopThread = false;
			aSwitchTimeInfo = new SwitchTimeInfo(codeBase,dateFormat);
			updateTimeDetailsFromSwitch();
		}
		
		public synchronized void setSwitchPollInterval(int switchPollInterval){
			this.switchPollInterval = switchPollInterval;
		}
		
		public synchronized void updateTimeDetailsFromSwitch()
		{
			// Synchronized so a manual refresh and the poll cycle do not interleave their writes
			// to the three fields.
			timedetails = aSwitchTimeInfo.getCurrentTimeInfo();
			switchTime = (String) timedetails[0];
			if (timedetails[1] != null)
			{
				switchTimeInSeconds = ((Long)timedetails[1]).longValue();
			}
			else
			{
				switchTimeInSeconds = 0;
			}
			timeZone = (TimeZone) timedetails[2];
		}
		
		
		public String getLatestTime()
		{
			return switchTime;
		}
		

		public void run()
		{
			while(!stopThread)
			{
				updateTimeDetailsFromSwitch();
				handler.notifyListeners(switchTime,switchTimeInSeconds, timeZone);
				try{
					// An interrupt only shortens the current wait; the loop continues until
					// stopRunning is called.
					Thread.currentThread().sleep(switchPollInterval);
				}catch (InterruptedException ie) {}
			}
		}		
	}
}
