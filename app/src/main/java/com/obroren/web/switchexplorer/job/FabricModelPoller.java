/*
 * Periodically refreshes a FabricModel from the fabric's web pages on one background thread per
 * named instance. getInstance and destroy keep a static table of instances by name. startPolling
 * creates the thread on its first call and on later calls wakes it early. Each cycle checks a
 * license page, fetches the fabric information, updates the model, then waits poll_interval on
 * waitObject; resetPollInterval scales that interval with the number of switches in the model.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.web.eventview.Debug;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.MetaInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class FabricModelPoller {

	private static int POLLING_STOPPED = 0;
	private static int POLLING_RUNNING = 1;
	

	private static Hashtable instances = new Hashtable();
	
	private String instanceName = "";
	private FabricModel fabricModel;

	private Object waitObject;
	private long poll_interval;
	private int state;
	private Thread pollingThread = null;
	/**
	 * Checked at the top of each loop cycle and set only by stopPolling.
	 */
	private boolean stopThread = false;
	
	
	private FabricModelPoller(String instanceId) {
		this.fabricModel = null;
		this.waitObject = new Object();	
		// Default wait of 30 seconds between polls, in milliseconds.
		this.poll_interval = 30000;
		this.state = POLLING_STOPPED;
		this.instanceName = "FabricModelPoller_" + instanceId;
	}
	
	public static synchronized void destroy(String instanceName) {
		if(instances == null)
			return;
		
		Debug.log.println("before destroy instances size :" + instances.size());
		
		FabricModelPoller instance = null;
		instance = (FabricModelPoller) instances.remove(instanceName);
		
		if(instance != null)
			instance.stopPolling();
		
		Debug.log.println("after destroy instances size :" + instances.size());
		
		if (instances.isEmpty()) {
			Debug.log.println("Releasing all instances of FabricModelPoller");
			instances = null;
		}

	}


	public void setPollingInterval(long pollInterval) {
	  this.poll_interval = pollInterval; 
	}

	public static synchronized FabricModelPoller getInstance(String instanceName) {
	  
		Debug.log.println("Instance id in FabricModelPoller:"+instanceName);
		
		if(instances == null)
			instances = new Hashtable();
			
		FabricModelPoller instance = null;
		if (instances.containsKey(instanceName)) {
			instance =(FabricModelPoller) instances.get(instanceName);
		} else {
			instance = new FabricModelPoller(instanceName);
			instances.put(instanceName, instance);
		}

		return instance;
	}	
	
	public synchronized void setFabricModel(FabricModel fabricModel) {
		this.fabricModel = fabricModel;
	}	
	
	/**
	 * Counts the model's WWNs and allows 30 seconds per started block of 12 switches, capped at
	 * 180 seconds. Example: 30 WWNs fall in 25 to 36 and give 90000. A count of 0 or 1 leaves the
	 * current interval unchanged.
	 */
	public void resetPollInterval() {
		
		if (fabricModel == null) {
			return;
		}

		
		Enumeration wwns = fabricModel.getWWNs();

		
		int fabricModelSize = 0;
		while (wwns.hasMoreElements()) {
			
			wwns.nextElement();
			fabricModelSize++;
		}
		Debug.log.println("fabricModel size :" + fabricModelSize);
				

		if (fabricModelSize > 1 && fabricModelSize <= 12 ) {
			poll_interval = 30000;
		} else if (fabricModelSize > 12 && fabricModelSize <= 24) {
			poll_interval = 60000;
		} else if (fabricModelSize > 24 && fabricModelSize <= 36) {
			poll_interval = 90000;
		} else if (fabricModelSize > 36 && fabricModelSize <= 48) {
			poll_interval = 120000;
		} else if (fabricModelSize > 48 && fabricModelSize <= 60) {
			poll_interval = 150000;
		} else if (fabricModelSize > 60) {
			poll_interval = 180000;
		} 
		
	}
	
	public void startPolling() {
		synchronized (waitObject) {
			// Wakes a thread waiting between polls so the next poll starts at once.
			waitObject.notifyAll();
		}

		// The thread is created only once; pollingThread is never reset, so after stopPolling this
		// method does not start a new thread.
		if (pollingThread == null) {
			Runnable runPoll = new Runnable() {
				public void run() {

					while (stopThread == false) {
						try {
							state = POLLING_RUNNING;
							poll();
							state = POLLING_STOPPED;

							synchronized (waitObject) {
								// poll_interval is read on every cycle, so setPollingInterval and
								// resetPollInterval take effect at the next wait; by Object.wait,
								// a value of 0 waits until notified.
								waitObject.wait(poll_interval);
							}
						} catch (InterruptedException ie) {} 
                          catch (Exception e) {
							e.printStackTrace();
						}
					}
					Debug.log.println("Stopping thread in FabricModelPoller");
				}
			};
			this.pollingThread = new Thread(runPoll,this.instanceName);
			this.pollingThread.start();
		}
	}

	/**
	 * Sets the stop flag, then wakes and interrupts the thread. A poll already under way finishes
	 * first, and the loop exits at its next check.
	 */
	public void stopPolling() {
		Debug.log.println("Stopping polling in FabricModelPoller");
		this.stopThread = true;
		synchronized (waitObject) {
			Debug.log.println("Notifying all waiting objects");
			waitObject.notifyAll();
		}
		if (pollingThread != null && pollingThread.isAlive()) {
			Debug.log.println("Interrupting polling thread");
			pollingThread.interrupt();
		}		
		Debug.log.println("FabricModelPoller stopped");
	}

	/**
	 * Needs setFabricModel to have been called; without a model the call fails inside the try, the
	 * stack trace is printed and the loop keeps running. When the license check fails, the fabric
	 * page is not fetched for this cycle.
	 */
	private synchronized void poll() {

		InputStream in = null;
	
		try {
		        URL licenseUrl = new URL(fabricModel.getFabricUrl(), "/licenseCheck.html");
		        boolean checkLicense = MetaInfo.isLicensePresent(licenseUrl);
		        
		        if(!checkLicense)
		                return;

			URL fabricOnlyUrl = new URL(fabricModel.getFabricUrl(), "/FabricInfo.html?include=FAB_INFO");

			Debug.log.println("Updating fabricModel from FabricModelPoller");
			in = NetAdapter.getInputStream(fabricOnlyUrl);
			this.fabricModel.update(in);
		} catch (DataUnavailableException unavailable) {
			System.out.println("[" + new Date() + "] " + "Unable to contact "
					+ fabricModel.getFabricUrl().getHost());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the fabric stream on every path, including a failed update.
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}

	}
}
