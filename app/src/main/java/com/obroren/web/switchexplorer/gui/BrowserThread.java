/*
 * Shows one URL in a named browser target through the applet context. It then pauses fifteen
 * seconds and reports completion to the request queue.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.eventview.Debug;

import java.net.URL;

import javax.swing.JApplet;

class BrowserThread extends Thread {

	JApplet applet;
	URL request;
	String target;
	BrowserReqestQueue requestQueue;

	public BrowserThread(BrowserReqestQueue requestQueue, JApplet applet, URL request, String target) {
		this.applet = applet;
		this.requestQueue = requestQueue;
		this.request = request;
		this.target = target;
	}

	public void run() {
		Debug.log.println("Frame Manager request : " + this.request);
		applet.getAppletContext().showDocument(request, target);
		try {
			// An interrupt only shortens the pause, and requestFinished is still called
			// afterwards.
			Thread.sleep(15000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		requestQueue.requestFinished();
	}

}
