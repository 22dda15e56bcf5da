/*
 * Hosts the switch explorer: a panel that shows the fabric's switches in a tree, with a "View by"
 * selector above it and a command panel below it. The constructor first registers HTTP model
 * factories, then jbInit fetches the fabric data, builds the widgets and starts the pollers. This
 * panel listens for tree clicks, fabric changes and firmware changes, and from the fabric model it
 * works out per-switch URLs, adding an authorization query when upfront login is active. The
 * pollers and factories are per-instance singletons keyed by the applet's instance id; stop
 * interrupts the group poller thread and destroy tears all of them down.
 */
package com.obroren.web.switchview;

import com.obroren.util.debug.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.gui.CenturionAlert;
import com.obroren.web.switchexplorer.gui.FabricCommandPanel;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.FrameManager;
import com.obroren.web.switchexplorer.gui.HelpListener;
import com.obroren.web.switchexplorer.gui.ProtocolPreferenceDialog;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.web.switchexplorer.gui.SwitchNodeEventListener;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.job.FabricModelPoller;
import com.obroren.web.switchexplorer.job.GroupSwitchModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.misc.Version;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;
import com.obroren.web.switchexplorer.model.WTSysConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

public class SwitchExplorerPanel extends JPanel
implements SwitchNodeEventListener, FabricModelListener, SwitchModelListener,
		   ActionListener, HelpListener{	
	/**
	 * initFactories must run before jbInit, because jbInit asks ModelFactory for the fabric model,
	 * and that needs the switch and fabric factories to be registered first.
	 */
	public SwitchExplorerPanel(SwitchExplorerApplet applet)throws Exception{
		containerApplet = applet;
		initFactories();
		
		jbInit();
	}
	
	/**
	 * Returns false without opening anything when the node is the switch the applet was loaded
	 * from, that is, its Ethernet IP matches the code base host, ignoring case and spaces.
	 * Otherwise it opens the switch's root page in a new browser window and returns true.
	 */
	public boolean switchNodeClicked(SwitchNode switchNode){
		String ethernetIp = switchNode.getSwitchInfo().getEthernetIP();
		if( ethernetIp != null){
			String launchIP = containerApplet.getCodeBase().getHost().trim();
			if(ethernetIp.trim().equalsIgnoreCase(launchIP)){
				return false;
			}
		}
		try {
			SwitchInfo switchInfo = switchNode.getSwitchInfo();
			String ipAddr = switchInfo.getConnectionIP();
			if (ethernetIp != null && ethernetIp.length() != 0 && !ipAddr.equalsIgnoreCase(ethernetIp)) {
				ipAddr = ethernetIp;
			}
			URL url = SecuritySetting.getURL(switchInfo.getWorldName(), 
										     ipAddr, "/");
			containerApplet.getAppletContext().showDocument(url,"_blank");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the selection so the same node can be double-clicked again.
		fabricTree.setSelectionPath(null);
		return true;
	}

	public void setZALicensePresent(boolean zaLicense) {
		if(fabricCommandPanel != null)
			fabricCommandPanel.setZALicensePresent(zaLicense);
	}

	/**
	 * When the fabric's principal switch reports itself as "Primary" the command panel URLs are
	 * left as they are; in every other case they are rebuilt. In both cases the fabric poll
	 * interval is reset.
	 */
	public void fabricModelChanged(FabricModel newModel) {
		if (m_isSecurityEnabled != newModel.isSecurityEnabled())
			m_isSecurityEnabled = newModel.isSecurityEnabled();
		FabricConfiguration.getInstance().update(newModel);
		if(!"Primary".equals(newModel.getFCS()))
			updateFabricCommandPanel();
		FabricModelPoller.getInstance(containerApplet.getAppInstanceId()).resetPollInterval();
	}
	
	/**
	 * Every added switch gets an event model in the fabric events poller. Only value-line switches
	 * are also handed to the group poller.
	 */
	public void switchAdded(SwitchInfo newSwitchInfo) {
		SwitchModel newModel = ModelFactory.getInstance(containerApplet.getAppInstanceId()).
											getSwitchModel( 
											newSwitchInfo.getWorldName());
		FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchEventModel(new SwitchEventModel(newModel));
		if(newModel.isValueLineSwitch()) {
			GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchModel(newModel);
			// The poller thread sleeps 5 seconds before startPolling. It is interrupted only once
			// polling has started, since an interrupt during that sleep would end the thread.
			if (groupSwitchModelPollerThread != null && groupSwitchModelPollerThread.isAlive() && groupPollingStarted) {
				try {
					groupSwitchModelPollerThread.interrupt();
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Only takes the switch out of the group poller; the events poller is not changed here.
	 */
	public void switchRemoved(SwitchInfo switchInfo) {
		SwitchModel switchModel = ModelFactory.getInstance(containerApplet.getAppInstanceId()).
										getSwitchModel(switchInfo.getWorldName());
		GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).removeSwitchModel(switchModel);
	}
	
	//SwitchModelListener 
	public void switchModelChanged(SwitchModel launchSwitchModel) {
		// Empty and "Unmonitored" versions carry no information and are ignored. The first real
		// version is only recorded; any later version that differs triggers the alert.
		final String fwVersion = launchSwitchModel.getFWVersion().trim();
		if( fwVersion.equalsIgnoreCase("") || 
			fwVersion.equalsIgnoreCase("Unmonitored")) return;
		
		// Trace: the stored value starts as "Uninitialized". A report of "5.0" stores "5.0" and
		// returns. A later "5.1" differs from it and shows the warning, while a later "5.0" does
		// nothing.
		if( intialFirmwareVersion.equalsIgnoreCase("Uninitialized") && 
			!fwVersion.equalsIgnoreCase("Uninitialized")){
				intialFirmwareVersion = fwVersion;
				return;
		}
		final String buf = new String(launchSwitchModel.getSwitchName()+" - Alert");
		if(!intialFirmwareVersion.equalsIgnoreCase(fwVersion)){
			try {
				// invokeAndWait runs the dialog on the event thread and blocks the reporting
				// thread until the user closes it.
				SwingUtilities.invokeAndWait( new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(
								null,
								"The firmware version has changed. \n" +
								"Please close the browser and restart the application.",
								buf, JOptionPane.WARNING_MESSAGE);
					}
				});
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * The selected label picks the tree's display mode in the shared Configuration. Any other
	 * label leaves the mode as it was. The repaint runs in every case so that node labels reflect
	 * the mode.
	 */
	public void actionPerformed(ActionEvent e){
		JComboBox cb =  (JComboBox)e.getSource();
		String viewBy = (String)cb.getSelectedItem();
		Configuration conf = Configuration.getInstance();
		if( viewBy.equalsIgnoreCase("Name")){
			conf.setDisplayTypeSwitchName();
		}//end Name
		else if( viewBy.equalsIgnoreCase("IP")){
			conf.setDisplayTypeIP();
		}//end IP
		else if( viewBy.equalsIgnoreCase("WWN")){
			conf.setDisplayTypeWWN();
		}//end WWN
		fabricTree.repaintAllNodes();
	}
	
	/**
	 * Help text goes to the browser status bar only when running as an applet; standalone runs
	 * discard it.
	 */
	public void showHelpMessage(String message){
		if(!containerApplet.isApplication())
			containerApplet.getAppletContext().showStatus(message);
	}
		
	public URL codeBase(){
		return containerApplet.getCodeBase();
	}
	
	public void start(){
	}
	
	/**
	 * The alert counter is reset along with the pollers.
	 */
	public void stop(){
		stopPollers();
		CenturionAlert.resetCounter();
	}
	
	public void destroy(){
		cleanup();
	}
	
	private boolean is4x() {
		String flag = (String)containerApplet.getParameter(IS4X, "false");
		return flag.equalsIgnoreCase("true");
	}
	
	/**
	 * The catch also covers the case where no group poller thread was ever created, such as when
	 * the license check is disabled.
	 */
	private void stopPollers() {
		try {
			groupSwitchModelPollerThread.interrupt();
		} catch (Exception ex) {}
	}
	
	/**
	 * The tree is destroyed first. Then the group, fabric-model and fabric-events pollers and the
	 * model factory for this instance id are destroyed, along with the shared Configuration. The
	 * thread reference is dropped so a later stop does not interrupt a finished thread.
	 */
	private void cleanup(){
		if (fabricTree != null)
			fabricTree.destroy();
		groupSwitchModelPollerThread = null;
		GroupSwitchModelPoller.destroy(containerApplet.getAppInstanceId());
		Debug.log.println("destroying start GroupSwitchModelPoller");
		FabricModelPoller.destroy(containerApplet.getAppInstanceId());
		Debug.log.println("destroying exit FabricModelPoller");
		FabricEventsPoller.destroy(containerApplet.getAppInstanceId());
		Configuration.destroy();
		ModelFactory.destroy(containerApplet.getAppInstanceId());
	}
	
	/**
	 * Rebuilds the topology, name-server and zone-admin URLs and the FCS flag on the command
	 * panel. It does nothing before that panel exists.
	 */
	private void updateFabricCommandPanel() {
		if (fabricCommandPanel != null){
			try {
				
				SecureSANManager ssm = SecureSANManager.getInstance();
				// generate the strings to add to URL
				if (ssm.isUpfrontLogin()){
					// The query is header name, "=", then the URL-encoded authorization data,
					// giving for example "swFabric.htm?" + header + "=" + encoded token.
					String ssml = ssm.getAuthorizationHeader() + "=" + 
						URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
					fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm?" + ssml));
					fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html?" + ssml));
				}
				else {
					fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm"));
					fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html"));

				}
				fabricCommandPanel.setZoneAdminUrl(isSecurityEnabled()?
									getSecureZoneAdminUrl():getZoneAdminUrl());
				fabricCommandPanel.setTargetSwitchFcs(isTargetSwitchFcs());
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
			}
		}
	}
	
	/**
	 * True only when the switch found for this panel reports FCS "Primary". A null switch or a
	 * lookup failure gives false.
	 */
	private boolean isTargetSwitchFcs(){
		try {
			SwitchInfo currentSwitchInfo = getCurrentSwitchInfo();
			return currentSwitchInfo != null && currentSwitchInfo.getFcs().equalsIgnoreCase("Primary");
		}catch(IllegalArgumentException iaex){
			Debug.log.println(iaex.getMessage());
		}
		return false;
	}
	
	/**
	 * Prefers the selected tree node. Without one, it resolves the code base host to an IP and
	 * scans every WWN in the fabric for a switch whose Ethernet or FC IP matches.
	 */
	private SwitchInfo getCurrentSwitchInfo(){
		
		if(currentSwitchNode != null)
			return currentSwitchNode.getSwitchInfo();
		try {
			Debug.log.println("Searching for address of :"+codeBase().getHost());
			String ipaddr = NetAdapter.getHostIP(codeBase().getHost());
			fabricModel.getWWNs();
			Enumeration e = fabricModel.getWWNs();
			while(e.hasMoreElements()){
				String wwn = (String) e.nextElement();
				SwitchInfo switchInfo = fabricModel.getSwitchInfo(wwn);
				if(switchInfo != null && (ipaddr.equals(switchInfo.getEthernetIP()) ||
				ipaddr.equals(switchInfo.getFCIP()))){			
					return switchInfo;
				}
			}
			// This exception is caught just below, so a failed search prints a trace and returns
			// null rather than throwing.
			throw new IllegalArgumentException("Failed to get current Switch Node");	
		} catch (Exception uhex) {
			uhex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Asks before an HTTPS session moves to a switch URL with another protocol, and only if the
	 * user has not turned off prompting for that host. It returns false only when the dialog is
	 * cancelled.
	 */
	private synchronized boolean confirmTargetProtocol(URL switchUrl) {
		SecuritySetting ss=SecuritySetting.getInstance();
		if (ss.isCurrentProtocolHTTPS() && !ss.isCurrentProtocol(switchUrl.getProtocol()) && UserPreferences.shouldPromptForHTTPConnection(switchUrl.getHost())) {
			JFrame f=new JFrame();
			f.setSize(1,1);
			ProtocolPreferenceDialog dlg = new ProtocolPreferenceDialog(null, "Secure protocol unavailable", true, "secure (https)", "nonsecure (http)");
			// Centers the dialog on the screen and clamps negative offsets to 0. For example, a
			// 1920x1080 screen and a 400x200 dialog give x=760 and y=440.
			Rectangle r = new Rectangle(f.getToolkit().getScreenSize());
			Dimension d=dlg.getSize();                       
			int x=(int)(r.x+(r.width-d.width)/2);
			int y=(int)(r.y+(r.height-d.height)/2);
			dlg.setLocation((x < 0 ? 0 : x),(y < 0 ? 0 : y));
			dlg.pack();
			// Tooltips are switched off while the modal dialog is open and switched back on
			// afterwards.
			ToolTipManager.sharedInstance().setEnabled(false);
			dlg.setVisible(true);
			ToolTipManager.sharedInstance().setEnabled(true);
			if (dlg.operationCancelled()) {
				return false;
			}
			// A saved choice stops future prompts for this host and records that HTTP may be used
			// for it.
			if (dlg.saveSetting()) {
				UserPreferences.setShouldPromptForHTTPConnection(switchUrl.getHost(), false);
				UserPreferences.setShouldContinueWithHTTP(switchUrl.getHost(), true);
			}
		}
		return true;
	}
	
	/**
	 * Without a selected node the page resolves against the code base. With one, SecuritySetting
	 * builds the URL from the node's WWN and connection IP.
	 */
	private URL getUrl(String page) throws MalformedURLException {
		if (currentSwitchNode == null) {
			return new URL(codeBase(), page);
		}
		return SecuritySetting.getURL(currentSwitchNode.getSwitchInfo().getWorldName(), 
									  currentSwitchNode.getSwitchInfo().getConnectionIP(), 
									  page);
	}
	  

	/**
	 * Delegates to the secure variant when fabric security is on. Otherwise it builds
	 * ZoneAdmin.html, adding the authorization query under upfront login.
	 */
	private URL getZoneAdminUrl() throws MalformedURLException {
		SecureSANManager ssm = SecureSANManager.getInstance();
		if (isSecurityEnabled()){
			return getSecureZoneAdminUrl();
		}else{
			if (ssm.isUpfrontLogin()){
				String ssml = ssm.getAuthorizationHeader() + "=" + 
					URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
				return SecuritySetting.getURL(getTargetSwitchWWN(), 
											  getTargetSwitchHost(), 
											  "ZoneAdmin.html?" + ssml);
			}else
				return SecuritySetting.getURL(getTargetSwitchWWN(),
											  getTargetSwitchHost(), 
											  "ZoneAdmin.html");
		}
	}
	
	// return empty string instead of null if 
	// currentSwitchNode is null
	private String getTargetSwitchWWN() {
		String targetSwitchWWN = null;
		
		if (currentSwitchNode == null)
			return "";
		// A node whose WWN is null is treated as an error, unlike the missing-node case.
		targetSwitchWWN = currentSwitchNode.getSwitchInfo().getWorldName();
		if (targetSwitchWWN != null) {
			return targetSwitchWWN;
		} else {
			throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
		}
	}
		
	private boolean isSecurityEnabled(){
		return fabricModel.isSecurityEnabled();
	}
	
	/**
	 * Without a selected node the code base host is used. Otherwise SecuritySetting maps the
	 * node's WWN and connection IP to a host, and a missing IP or WWN throws
	 * IllegalArgumentException.
	 */
	private String getTargetSwitchHost(){
		String targetSwitchHost = null;
		
		if (currentSwitchNode == null)
			return codeBase().getHost();
		SwitchInfo info = currentSwitchNode.getSwitchInfo();
		String targetSwitchIP = info.getConnectionIP();
		String targetSwitchWWN= info.getWorldName();
		if (targetSwitchIP != null && targetSwitchWWN != null) {
			return SecuritySetting.getInstance().getHost(targetSwitchWWN, 
														targetSwitchIP);
		} else {
			throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
		}
	}
	
	/**
	 * Firmware 2.x switches get ZoneAdminAuth.html with the target host passed as targetSwitchIP.
	 * Other firmware gets ZoneAdmin.html, with the authorization query under upfront login.
	 */
	private URL getSecureZoneAdminUrl(){
		URL secureZoneAdminURL = null;
	    SecureSANManager ssm = SecureSANManager.getInstance();
	    try {
			String ver = getCurrentSwitchInfo().getFWVersion();
			if (Version.is2x(ver)) {
					secureZoneAdminURL = 
						SecuritySetting.getURL(new StringBuffer().append("ZoneAdminAuth.html").
												 append("?targetSwitchIP=").
												 append(getTargetSwitchHost()).toString());
		    } else {
				if (ssm.isUpfrontLogin()){
					String ssml = ssm.getAuthorizationHeader() + "=" + 
						URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
					secureZoneAdminURL = 
						SecuritySetting.getURL(getTargetSwitchWWN(), 
											   getTargetSwitchHost(), 
											   "ZoneAdmin.html" + "?" + ssml);
				}else
					secureZoneAdminURL = 
						SecuritySetting.getURL(getTargetSwitchWWN(), 
											   getTargetSwitchHost(), 
											   "ZoneAdmin.html");
			}
    		return secureZoneAdminURL;
	    } catch (Exception ex) {
	    	Debug.log.println(ex.getMessage());
	    	return null;
	    }
	}

	private void initFactories()
	{
		// Set the high availability option for the NetAdapter class
		NetAdapter.setHighAvailability(is4x());
		
		// Set switch and fabric model factory for the Model Factory
		ModelFactory modelFactory = ModelFactory.getInstance(containerApplet.getAppInstanceId());
		HTTPSwitchModelFactory switchModelFactory = new HTTPSwitchModelFactory();
		modelFactory.setSwitchModelFactory(switchModelFactory);
		
		HTTPFabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
		modelFactory.setFabricModelFactory(fabricModelFactory);
		
		// Set the proxy for the Group Switch Poller & Fabric Events Model
		GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).setProxy(codeBase());
		FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).setProxy(codeBase());
			
		// No group poller thread exists until initPollers creates one.
		groupSwitchModelPollerThread = null;		
	}
	
	private void setConfigurationProxy()
	{
		// The code base URL serves as the proxy through which the shared Configuration reaches the
		// switch.
		URL switchUrl = codeBase();
		Configuration.getInstance().setProxyURL(switchUrl);
		Configuration.getInstance().setProxy4x(is4x());
	}
	
	/**
	 * Gets the fabric model for the URL and subscribes to its changes. It then loads the
	 * FabricInfo page once through a secure request and feeds the text to the model as a stream,
	 * so the model learns its switches before the tree is built.
	 */
	private void initFabricModel(URL switchUrl)
	{
		// Initialise the switch model factory
    	ModelFactory modelFactory = ModelFactory.getInstance(containerApplet.getAppInstanceId());
    
		fabricModel = modelFactory.getFabricModel(switchUrl);
		fabricModel.addFabricModelListener(this);
		//now i have to update the fabric model to get the defaut switch
		URL fabricInfoUrl = null;
    		
		try{    		
			fabricInfoUrl = new URL(switchUrl,"/FabricInfo.html?include=FAB_INFO");
			String fabricInfoData = getFabricInfoData();
			InputStream is = new ByteArrayInputStream(fabricInfoData.getBytes());	    		    		
			fabricModel.update(is);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// Records the launch switch's WWN, or an empty string when the model has no switch for the
		// code base, so that SecuritySetting can build URLs.
		m_isSecurityEnabled = fabricModel.isSecurityEnabled();
		String wwn = null;
		SwitchModel sm = fabricModel.getSwitchModel(codeBase());
		if (sm != null) {
			wwn = sm.getWorldName();
		}
		if (wwn == null)
			wwn = "";
		SecuritySetting.initialize(codeBase(), wwn);
		SecuritySetting.getInstance().setFabricModel(fabricModel);
    }
    
    
    /**
     * Status 401 or 403 raises SecureSANException. Any other status still has to carry the web
     * license, or SwitchException is thrown. Only then is the response text returned.
     */
    private String getFabricInfoData()throws SecureSANException, SwitchException{
		String data = "";
		Hashtable parameters = new Hashtable();
    	SecureRequest req = new SecureRequest("FabricInfo.html?include=FAB_INFO",
											 parameters, null, containerApplet);
		Response res = req.sendWithRetry(codeBase());
		int status = res.getStatus();
		if (status == 401 || status == 403) {
			throw new SecureSANException("HTTP " + status);
		}
		else
		{
			LicenseHandler lh = LicenseHandler.getInstance();
			if(lh.hasWebLicense(res))
				data = res.getData();
			else
				throw new SwitchException("Web License is not present");
		}		
		return data;
	}
	
	private void initFabricEventsModel()
	{
		m_eventModel = FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).getEventModel();
	}
	
	private void initFabricEventsExceptionModel()
	{
		m_eventExceptionModel = FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).getEventExceptionModel();
	}

	private void initPollers()
	{
		// Without a code base no poller is started at all.
		if (codeBase() == null) {
			return;
		}
		//create group switch model poller to poll the value line switches only
		//setup the model for poller , it holds the value line switches only
		for (Enumeration e = fabricModel.getWWNs();e.hasMoreElements();) {
			String launchSwitchWWN = (String)e.nextElement();
			SwitchInfo switchInfo = fabricModel.getSwitchInfo(launchSwitchWWN);
			SwitchModel sm = fabricModel.getSwitchModel(switchInfo.getWorldName());
			// Only value-line switches are handed to the group poller; other switches are not
			// group-polled.
			if (sm.isValueLineSwitch()) {
				GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchModel(sm);
			}
		}
		
		final String appletInstanceId = containerApplet.getAppInstanceId();
		
		// The group poller thread exists only when the switch configuration enables license
		// checking, so wtconfig must be loaded before this runs.
		if(wtconfig != null && wtconfig.isLicenseCheckEnabled()) {
			groupSwitchModelPollerThread = new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(5000);
						// The flag is set before startPolling so that switchAdded interrupts only
						// a running poll and never this 5-second sleep. An interrupt during the
						// sleep silently ends the thread.
						groupPollingStarted = true;
						GroupSwitchModelPoller.getInstance(appletInstanceId).startPolling();
					} catch (InterruptedException iex) {
					} catch (Exception ex) {}
				}
			});
			
			groupSwitchModelPollerThread.start();
		}
		
		// The fabric model poller always starts, whatever the license setting.
		FabricModelPoller.getInstance(appletInstanceId).setFabricModel(fabricModel);		
		Debug.log.println("creating fabricModelPollerThread from Explorer panel with id "+appletInstanceId);
		FabricModelPoller.getInstance(appletInstanceId).startPolling();
	}

	private void createFrameManager()
	{
		frameManager = new FrameManager(containerApplet.getAppInstanceId(), containerApplet, codeBase());
	}
	
	//Component initialization
	private void jbInit() throws Exception  {
		try {
			// The order matters here. Configuration gets its proxy first, then the fabric model is
			// loaded, then the event models, frame manager and tree, which all read that model.
			// wtconfig is loaded before the command panel, and the pollers start last. Any
			// exception is only printed, which can leave the panel partly built.
			setConfigurationProxy();

			Debug.log.println("FabricConfiguration.initialize");
			FabricConfiguration.initialize(codeBase());
		
			Debug.log.println("Initializing Fabric Model");
			initFabricModel(codeBase());
		            
			Debug.log.println("Initializing Fabric Events Model");
			initFabricEventsModel();
		
			Debug.log.println("Initializing Fabric Events Exception Model");
			initFabricEventsExceptionModel();
		
			Debug.log.println("Creating Frame Manager");
			createFrameManager();
			
			setLayout( new GridBagLayout());
		
			JPanel viewByPanel = getViewByPanel();
		
			Debug.log.println("Creating Fabric Tree");
			fabricTree = getFabricTree();
		
			JPanel upperPanel = new JPanel();
			upperPanel.setLayout( new GridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
		
			// Row 0 holds the view-by bar, which stretches horizontally only. Row 1 holds the
			// tree, which takes all the extra height. Row 2 holds the command panel.
			gc.gridx = 0;
			gc.gridy = 0;
			gc.weightx = 100;
			gc.weighty = 0;
			gc.fill = gc.HORIZONTAL;
			add( viewByPanel, gc);
		
			gc.gridy = 1;
			gc.weighty = 100;
			gc.fill = gc.BOTH;
			add( new JScrollPane( fabricTree), gc);
			//select fabric and segmented fabric and expand both
			FabricTreeModel ftm = (FabricTreeModel)fabricTree.getModel();
			// Both the fabric and the segmented-fabric branches start expanded, since the root
			// itself is hidden.
			fabricTree.expandPath(new TreePath(ftm.getFabricNodes()));
			fabricTree.expandPath(new TreePath(ftm.getSegmentedFabricNodes()));
		
			gc.gridy = 2;
			gc.weightx = 100;
			gc.weighty = 0;
			gc.fill = gc.HORIZONTAL;
			gc.anchor = gc.WEST;
			
			SwitchExplorerApplet applet = containerApplet;
			
			// Loaded before the command panel because isFabricEventEnabled and initPollers read
			// it.
			wtconfig = new WTSysConfig();
			wtconfig.updateFromPeer(codeBase());
			
			fabricCommandPanel = new FabricCommandPanel(applet.getAppInstanceId(), applet,
														isSecurityEnabled(),
														isTargetSwitchFcs(),
														isZALicensePresent(),
														isFabricEventEnabled(),
														m_eventModel,
														m_eventExceptionModel,
														getSecureZoneAdminUrl());
		
			// The constructor arguments are followed by a full URL rebuild so the panel starts
			// with topology, name-server and zone-admin links.
			updateFabricCommandPanel();
			add( fabricCommandPanel, gc);
			
			setBackground(fabricCommandPanel.getBackground());
			
			Debug.log.println("Setting up listener for firmware version change");
			// Only the launch switch's model is watched for firmware changes.
			SwitchModel sm = fabricModel.getSwitchModel(codeBase());
			sm.addSwitchModelListener(this);
		
			Debug.log.println("Starting pollers");
			initPollers();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	private boolean isFabricEventEnabled(){
		if((wtconfig != null) && wtconfig.isFabricEventEnabled())
			return true;
		return false;
	}
	
	/**
	 * Builds a label and a combo box whose selection comes from the current Configuration display
	 * type.
	 */
	private JPanel getViewByPanel(){
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new Insets(0,5,0,1);
		gc.fill = gc.NONE;
		gc.anchor = gc.WEST;
			
		JPanel viewByPanel = new JPanel();
		viewByPanel.setLayout( new GridBagLayout());

		final JLabel viewByLabel = new JLabel("View by:");
		viewByPanel.add(viewByLabel, gc);	
 
		// A right click on the label shows a one-item popup that clears all stored user
		// preferences.
		viewByLabel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
					if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK){
						JPopupMenu preferencesMenu = new JPopupMenu(); 
						JMenuItem clearUserPreferencesItem = new JMenuItem("Clear Preferences");
						clearUserPreferencesItem.addActionListener( new ActionListener(){
							public void actionPerformed(ActionEvent e){
								UserPreferences.clear();
							}	
						}
						);
						preferencesMenu.add(clearUserPreferencesItem);
						preferencesMenu.show(viewByLabel, e.getX(), e.getY());
					}
				}	
			}
		);   		
	
		String[] viewByObjects = {"Name","IP","WWN"};
		
		JComboBox viewByCombo = new JComboBox(viewByObjects);
	
		Configuration conf = Configuration.getInstance();
		if( conf.isDisplayTypeSwitchName()){
			viewByCombo.setSelectedItem( "Name");
		}
		else if( conf.isDisplayTypeIP()){
			viewByCombo.setSelectedItem( "IP");
		}
		else if( conf.isDisplayTypeWWN()){
			viewByCombo.setSelectedItem( "WWN");
		}
		
		gc.gridx = 1;
		gc.weightx = 100;
		gc.fill = gc.HORIZONTAL;
		gc.anchor = gc.NORTHWEST;
		viewByPanel.add(viewByCombo, gc);
		// The listener is added after the initial setSelectedItem so that setting up the combo
		// does not fire actionPerformed.
		viewByCombo.addActionListener( this);

		// A border in the background colour adds a one-pixel margin that cannot be seen.
		viewByPanel.setBorder( BorderFactory.createLineBorder( viewByPanel.getBackground()));
		
		return viewByPanel;
	}

	/**
	 * Unlike the is4x parameter, this match is case-sensitive: only the exact string "true"
	 * counts.
	 */
	private boolean isZALicensePresent(){
		String license = containerApplet.getParameter("ZALicense","false");
		return license.equals("true");
	}

	/**
	 * Builds the tree with a hidden root and angled lines and registers it for tooltips.
	 */
	private FabricTree getFabricTree(){
		final FabricTree fabricTree = new FabricTree(containerApplet.getAppInstanceId(), this);
		fabricTree.setRootVisible(false);
		fabricTree.setHelpListener(this);
	
		ToolTipManager.sharedInstance().registerComponent(fabricTree);
	
		fabricTree.setFabricModel( this.fabricModel);
		fabricTree.setShowsRootHandles(true);
		fabricTree.putClientProperty("JTree.lineStyle", "Angled");

		//open the clicked switch on double click
		fabricTree.addMouseListener( new MouseAdapter(){
				public void mouseClicked( MouseEvent e){
					if( ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)){
						TreePath tp = fabricTree.getPathForLocation( e.getX(), e.getY());
						if( tp != null){
							Object obj = tp.getLastPathComponent();
							if( obj instanceof SwitchNode){
								if( ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK)){
									((SwitchNode)obj).setExpandable( false);
								}
								if(e.getClickCount() == 2 ) {
									((SwitchNode)obj).setExpandable( true);
									if(!switchNodeClicked((SwitchNode)obj))
										return;
								}
							}
						}
					}					
				}
			}
		);
		return	fabricTree;
	}

	/**
	 * A manual refresh just starts this instance's fabric model poller again.
	 */
	public void refeshSwitchStatus(){
		Debug.log.println("Perform refresh");
		String appletInstanceId = containerApplet.getAppInstanceId();
		FabricModelPoller.getInstance(appletInstanceId).startPolling();
	}

	public FabricModel getFabricModel(){
		return this.fabricModel;
	}
	/**
	 * False until the command panel has been created.
	 */
	public boolean isOtherAppletLaunched() {
		boolean isOtherAppletLaunched = false;
		if (fabricCommandPanel != null) {
			isOtherAppletLaunched = fabricCommandPanel.isOtherAppletLaunched();
		}
		return isOtherAppletLaunched;
	}

	private WTSysConfig wtconfig = null;
	
	private FabricTree fabricTree = null;	

	private FabricModel fabricModel = null;

	private FrameManager frameManager = null;

	private SwitchNode currentSwitchNode = null;

	private FabricCommandPanel fabricCommandPanel = null;

	JPopupMenu treePopupMenu = null;
	
	/**
	 * The sentinel "Uninitialized" stays here until the first real firmware version is reported.
	 */
	private String intialFirmwareVersion = "Uninitialized";
	
	private static final String TARGETSWITCHIP = "targetSwitchIP";
	private static final String IS4X = "is4x";
	
	private EventModel m_eventModel = null;
	
	private EventExceptionModel m_eventExceptionModel = null;
	
	private boolean m_isSecurityEnabled = false;
	
	private URL m_codebase = null;
	
	private Thread groupSwitchModelPollerThread = null;
	
	/**
	 * volatile because it is written by the group poller thread and read by whichever thread calls
	 * switchAdded.
	 */
	private volatile boolean groupPollingStarted = false;
	
	private SwitchExplorerApplet containerApplet=null;
}
