/*
 * Runs a background thread that wakes about once a second and, when armed by sendPoll, performs
 * one Poll request for the given status index. It then passes the result to the Swing event thread
 * as a PollUpdate and disarms itself, so each further poll needs another sendPoll call. The
 * polling flag and status index are shared between callers and the thread and are guarded by the
 * instance lock.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;

import javax.swing.SwingUtilities;

public class Poller implements Runnable {

	/**
	 * Also acts as the run flag: the loop continues only while this refers to the running thread,
	 * and stop sets it to null.
	 */
	private Thread pollerThread = null;
	private boolean isPolling = false;
	/**
	 * Stays -1 until the first sendPoll call.
	 */
	private int statusIndex = -1;
	private static final int SLEEP_INTERVAL = 1000; // ms
	private FirmwareUpgradePanel FWUpgradePanel;

	/**
	 * Constructor
	 */
	public Poller(FirmwareUpgradePanel panel) {
		FWUpgradePanel = panel;
	}

	public synchronized boolean isPolling() {
		return isPolling;
	}

	private synchronized void setPolling(boolean isPolliing) {
		this.isPolling = isPolliing;
	}

	private synchronized int getStatusIndex() {
		return this.statusIndex;
	}

	public void sendPoll(int statusIndex) {
		Debug.print(
			"Poller.sendPool(): " + "statusIndex->" + statusIndex);
		// Both fields are set under one lock, so the thread never pairs a new flag with an old
		// index.
		synchronized (this) {
			this.isPolling = true;
			this.statusIndex = statusIndex;
		}
	}

	public void start() {
		Debug.print("Poller.start(): enter");
		// Calling start again does nothing while a thread is set, and after stop it creates a
		// fresh thread.
		if (pollerThread == null) {
			pollerThread = new Thread(this);
			pollerThread.start();
			Debug.print("Poller.start(): started");
		}
	}

	public void stop() {
		Debug.print("Poller.stop(): enter");
		setPolling(false);
		if (pollerThread != null) {
			Thread runner = pollerThread;
			pollerThread = null;
			// The interrupt wakes the thread from its sleep so that it exits at once.
			runner.interrupt();
			Debug.print("Poller.stop(): stoped");
		}
	}

	public void run() {
		Thread currentThread = Thread.currentThread();
		while (pollerThread == currentThread) {
			try {
				if (isPolling()) {
					doPoll();
				}
				Thread.sleep(SLEEP_INTERVAL);
			} catch (InterruptedException e) {
				Debug.print("Poller.run(): was interruped and will exit");
				break;
			}
		}
	}

	private void doPoll() {
		Debug.print("Poller.doPoll(): enter");
		Poll poll = new Poll(FWUpgradePanel);
		try {
			// The request runs outside the lock, so stop and sendPoll are not blocked during it. A
			// failure is marked on the poll so that PollUpdate's retry path handles it.
			poll.doGet(getStatusIndex());
		} catch (SwitchException se) {
			Debug.print("Poller.doPoll(): exception");
			poll.setException(true);
			Debug.print("Switch Exception:" + se.getMessage());
		}
		synchronized (this) {
			Debug.print("Poller.doPoll(): enter synchronized block");
			// Checked again so that a result is discarded if stop ran during the request. Clearing
			// the flag gives exactly one update per sendPoll.
			if (isPolling) {
				SwingUtilities.invokeLater(new PollUpdate(poll));
				isPolling = false;
				Debug.print("Poller.doPoll(): update panel");
			}
		}
	}

}
