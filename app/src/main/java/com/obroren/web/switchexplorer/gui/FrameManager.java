package com.obroren.web.switchexplorer.gui;

import com.obroren.web.eventview.Debug;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;

import javax.swing.JApplet;

/**
 * Frame Manager class to manage the Switch View frame and the other frames in Switch Details page 
 */
public class FrameManager 
{
	
	/**
	 * Looked up per switch WWN; only the exact value "1" enables direct loading.
	 */
	private static final String KEY_ISMAINRIGHTFRAMESUPPORTED = "http.switchexplorer.isMainRightFrameEnabled";
	private String instanceId = null;
	private JApplet applet = null;
	/**
	 * Static, so it applies to every FrameManager. When true, URLs are only built and logged,
	 * never queued.
	 */
	public static boolean isStandalone = false;
	private URL codeBase = null;
	
	private BrowserReqestQueue requestQueue = null;	
	/**
	 * Constructor
	 *
	 */
	public FrameManager(String instanceId, JApplet applet, URL codeBase)
	{
		this.instanceId = instanceId;
		this.applet = applet;
		this.codeBase = codeBase;
		requestQueue = new BrowserReqestQueue(applet);
	}
	
	/**
	 * Method to show a switch in Switch Details frame. The details page url is
	 * queued for the detail_right_frame unless running standalone.
	 * @param switchViewPageUrl The url of switch details page
	 * @param nodeUrl The url of the switch
	 * @param switchInfo SwitchInfo of the switch
	 */
	public void showSwitch(URL switchViewPageUrl, URL nodeUrl, SwitchInfo switchInfo)
	{
		URL mainRightPageUrl = getMainRightPageUrl(switchViewPageUrl, nodeUrl, switchInfo);  

		Debug.log.println("pageUrl : "+mainRightPageUrl);
		if (isStandalone == false && mainRightPageUrl != null)  
		{
			requestQueue.add(mainRightPageUrl,"detail_right_frame");
		}
	}

	/**
	 * Builds the Switch Details page URL. If the mainRightFrame is supported the page
	 * is taken relative to the switch url, else a proxy page url is built relative to
	 * switchViewPageUrl.
	 * @param switchViewPageUrl The url of switch details page
	 * @param switchUrl The url of the switch
	 * @param switchInfo SwitchInfo Structure like wwn, domainId, switchType etc needed for creating the URL.
	 * @return URL The switch Details page URL, or null on error.
	 */
	private URL getMainRightPageUrl(URL switchViewPageUrl, URL switchUrl, SwitchInfo switchInfo)
	{
		String pageUrl = "";
		URL retVal = null;
		try 
		{
			// When supported, the page comes straight from the switch. Otherwise it is taken
			// relative to the switch view page, with query parameters naming the target switch.
			if(isMainRightFrameSupported(switchInfo.getConnectionIP())) {
				retVal = new URL(switchUrl,"mainRightFrame.html");
			}
			else {
				pageUrl = getMainRightPageUrlFromProxy(switchUrl,
										switchInfo.getSwitchType(),switchUrl.getProtocol());
				retVal = new URL(switchViewPageUrl,pageUrl);
			}
			
		}
		catch (Exception e) 
		{
			// Any failure, such as a bad URL, is printed and
			// leaves the result null.
			e.printStackTrace();		
		}
		return retVal;
	}


	/**
	 * Checks the fabric configuration for the switch's WWN to see whether the
	 * mainRightFrameSupported property is set to 1.
	 */
	private boolean isMainRightFrameSupported(String switchIP) 
	{
		String value = null;
		boolean isSupported=false;
		
		// The model is found by connection IP, and its WWN is the key into the fabric
		// configuration.
		SwitchModel model = ModelFactory.getInstance(instanceId).getSwitchModel(switchIP);
		if(model == null)
			return false;
		String host = model.getWorldName();

		value = FabricConfiguration.getProperty(host,KEY_ISMAINRIGHTFRAMESUPPORTED);
		
		Debug.log.println(KEY_ISMAINRIGHTFRAMESUPPORTED+" value for "+host+" ="+value);

		// A missing property counts as unsupported.
		if(value!=null)
			isSupported = value.equals("1");
			
 		Debug.log.println("isMainRightFrameSupported :"+isSupported);

		return isSupported;
	}

	/**
	 * Method to get switch type of the target switch. 
	 * @param nodeUrl
	 * @return the switch type, or 0 if no model is found
	 */
	private int getTargetSwitchType(URL nodeUrl) {
		int switchType = 0;
		SwitchModel switchModel  = ModelFactory.getInstance(instanceId).getSwitchModel(nodeUrl);
		if(switchModel != null) {
			switchType = switchModel.getSwitchType();
		}
		return switchType;
	}

	/**
	 * Method to construct the mainRightFrame page url in case the
	 * next page needs to be loaded via the proxy. 
	 * @param nodeUrl.
	 * @param switchType.
	 * @return string url of the page to be loaded
	 */
	private String getMainRightPageUrlFromProxy(URL nodeUrl,int switchType, String protocol) {
		String pageUrl=null;
		
		pageUrl = "mainRightFrame.html";
		pageUrl += "?targetSwitchIP="+nodeUrl.getHost();

		// Type 0 means unknown and is left out.
		if(switchType!=0) {
			pageUrl += "&targetSwitchType="+switchType;
		}
		
		pageUrl += "&targetProtocol="+protocol;
		
		int port = nodeUrl.getPort();
		
		// getPort is -1 when the URL has no explicit port, so the parameter is then omitted.
		if(port>0) {
			pageUrl += "&targetPort="+port;
		}
		
		System.out.println("constructed page url = "+pageUrl);
		return pageUrl;
	}
	
}
