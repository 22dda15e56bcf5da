/*
 * Chooses the page to load into the browser's detail frame for a selected switch and queues it
 * through a BrowserReqestQueue bound to the applet. If the FabricConfiguration setting for the
 * switch model's world name is "1", the page is mainRightFrame.html resolved against the target
 * switch URL. Otherwise the page is resolved against the launch URL, with query parameters for the
 * target's host, type, protocol and port. Nothing is queued in standalone mode or when the URL
 * could not be built.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.util.debug.Debug;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;

import javax.swing.JApplet;

public class FrameManager {

	private static final String KEY_ISMAINRIGHTFRAMESUPPORTED = "http.switchexplorer.isMainRightFrameEnabled";
	
 
	private String instanceId = null;

	private JApplet applet = null;
	
	/**
	 * Static, so setting it affects every FrameManager in the JVM.
	 */
	public static boolean isStandalone = false;

	private URL codeBase = null;

	private BrowserReqestQueue requestQueue = null;

	public FrameManager(String instanceId, JApplet applet, URL codeBase) {

		this.instanceId = instanceId;
		
		this.applet = applet;
		this.codeBase = codeBase;

		this.requestQueue = new BrowserReqestQueue(applet);
	}

	public void showSwitch(URL launchSwitchUrl, URL targetSwitchUrl,
			SwitchInfo switchInfo) {
		URL pageUrl = getMainRightPageUrl(launchSwitchUrl, targetSwitchUrl,
				switchInfo);
		Debug.log.println("pageUrl : " + pageUrl);
		// pageUrl is null when building the URL threw, so a failed lookup queues nothing.
		if (!isStandalone && pageUrl != null) {
			requestQueue.add(pageUrl, "detail_right_frame");
		}
	}

	private URL getMainRightPageUrl(URL launchSwitchUrl, URL targetSwitchUrl,
			SwitchInfo switchInfo) {
		String page = "";
		URL pageUrl = null;
		try {
			if (isMainRightFrameSupported(switchInfo.getWorldName())) {
				page = "mainRightFrame.html";
				pageUrl = new URL(targetSwitchUrl, page);
			} 
			else {
				String pageContent = getMainRightPageUrlFromProxy(
						targetSwitchUrl, switchInfo.getSwitchType(),
						targetSwitchUrl.getProtocol());
				// pageContent is a relative reference, so it resolves against the launch switch
				// URL.
				pageUrl = new URL(launchSwitchUrl, pageContent);
			}
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return pageUrl;
	}
	private boolean isMainRightFrameSupported(String targetSwitchWWN) {
		boolean supported = false;
		SwitchModel switchModel = ModelFactory.getInstance(instanceId)
				.getSwitchModel(targetSwitchWWN);
		// A switch with no model counts as unsupported, which sends it to the query-parameter
		// page.
		if (switchModel == null) {
			return false;
		}
		String supportedStr = FabricConfiguration.getProperty(
				switchModel.getWorldName(), KEY_ISMAINRIGHTFRAMESUPPORTED);
		Debug.log.println(KEY_ISMAINRIGHTFRAMESUPPORTED
				+ " value for " + switchModel.getWorldName()
				+ " =" + supportedStr);
		if (supportedStr != null) {
			// Only the exact string "1" enables the direct page; a missing property or any other
			// value leaves it false.
			supported = supportedStr.equals("1");
		}
		Debug.log.println("isMainRightFrameSupported :" + supported);
		return supported;

	}
	private int getTargetSwitchType(URL targetSwitchUrl) {
		int targetSwitchType = 0;
		SwitchModel switchModel = ModelFactory.getInstance(instanceId)
				.getSwitchModel(targetSwitchUrl);
		if (switchModel != null) {
			targetSwitchType = switchModel.getSwitchType();
		}
		return targetSwitchType;
	}
	private String getMainRightPageUrlFromProxy(URL targetSwitchUrl,
			int targetSwitchType, String protocol) {
		String page = "mainRightFrame.html";
		page += "?targetSwitchIP=" + targetSwitchUrl.getHost();
		if (targetSwitchType != 0) {
			page += "&targetSwitchType=" + targetSwitchType;
		}
		page += "&targetProtocol=" + protocol;
		int port = targetSwitchUrl.getPort();
		if (port > 0) {
			page += "&targetPort=" + port;
		}
		System.out.println("constructed page url = " + page);
		return page;
	}	
}
