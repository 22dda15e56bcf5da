/*
 * Keeps at most one pending navigation request and serves it on a new BrowserThread; while one is
 * being served, each newly added request overwrites the pending one, so only the newest is started
 * once requestFinished is called.
 */
package com.obroren.web.switchexplorer.gui;

import java.net.URL;

import javax.swing.JApplet;

class BrowserReqestQueue {

	JApplet applet;
	URL urlRequest;
	String target;

	boolean requestArrived = false;
	boolean requestBeingServed = false;

	public BrowserReqestQueue(JApplet a){
		this.applet = a;
	}

	public synchronized void add(URL req, String target){
		this.requestArrived = true;
		this.urlRequest = req;
		this.target = target;

		// The request stays stored and flagged, to be picked up by requestFinished.
		if(requestBeingServed){
			return;
		}
		serveCurrentRequest();
	}

	public synchronized URL getRequest(){
		return this.urlRequest;
	}

	public synchronized String getTarget(){
		return this.target;
	}

	public void serveCurrentRequest(){
		BrowserThread b = null;
		synchronized(this){
			b = new BrowserThread(this, applet, urlRequest, target);
			requestBeingServed = true;
			requestArrived = false;
		}
		// Started after leaving the monitor.
		b.start();
	}

	public synchronized void requestFinished(){
		requestBeingServed = false;
		// Serves only the latest request that arrived during the previous run.
		if(requestArrived)
			serveCurrentRequest();
	}
}
