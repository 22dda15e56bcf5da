/*
 * Builds the Swing panel of a switch-management applet: a "View by" selector, a fabric tree and a
 * fabric command panel, all wired to per-instance model factories and pollers. The constructor
 * first registers HTTP model factories and poller proxies. It then loads the fabric model from the
 * code base, creates the frame manager, tree and command panel, and finally starts the group and
 * fabric pollers. After that the panel works as a listener: fabric changes refresh shared
 * configuration and command URLs, switch additions and removals update the group poller, and
 * firmware changes on the launch switch raise a warning. The ModelFactory and poller singletons
 * are looked up by the applet's instance id, and stop and destroy interrupt the poller thread and
 * tear those singletons down.
 */
package com.obroren.web.switchview;

import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventModel;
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
import com.obroren.web.switchexplorer.job.DataUnavailableException;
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

import java.applet.AppletContext;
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
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

/**
 * Listens for tree node clicks, fabric and switch model changes, the view-by combo and help text;
 * most methods cast context to SwitchExplorerApplet, so it must be one.
 */
public class SwitchExplorerPanel extends JPanel implements SwitchNodeEventListener, FabricModelListener, SwitchModelListener, ActionListener, HelpListener{


	public SwitchExplorerPanel(JApplet ctx) throws Exception {
		context = ctx;
		// initFactories must run first, because jbInit fetches the fabric model through the
		// ModelFactory whose HTTP factories are set there; failures inside jbInit are printed
		// rather than rethrown.
		initFactories();
		jbInit();
	}

	/**
	 * Launches selected switch in new instance of browser window
	 **/
	public boolean switchNodeClicked(SwitchNode switchNode) {
		// If the node's Ethernet IP equals the code base host (trimmed, case-insensitive), the
		// method returns false and opens no window, so the switch the applet came from is not
		// launched again.
		String ethernetIp = switchNode.getSwitchInfo().getEthernetIP();
		if (ethernetIp != null) {
			String launchIP = context.getCodeBase().getHost().trim();
			if (ethernetIp.trim().equalsIgnoreCase(launchIP)){
				return false;
			}
		}
		try {
			
			SwitchInfo switchInfo = switchNode.getSwitchInfo();
			switchInfo.getConnectionIP();
			// SecuritySetting builds the URL from the switch's world name and connection IP, so
			// its protocol choice applies; any failure is printed and the method still returns
			// true.
			URL url = SecuritySetting.getURL(
							switchInfo.getWorldName(),
							switchInfo.getConnectionIP(),
							"/");
			context.getAppletContext().showDocument(url, "_blank");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The selection is cleared after every launch attempt, including a failed one.
		fabricTree.setSelectionPath(null);
		return true;
	} 
	
	public void setZALicensePresent(boolean zaLicense) {
		// Before jbInit creates the command panel the flag is dropped; the panel's initial value
		// comes from the ZALicense parameter instead.
		if (fabricCommandPanel != null) {
			fabricCommandPanel.setZALicensePresent(zaLicense);
		}
	}

	public void fabricModelChanged(FabricModel newModel) {
		if (m_isSecurityEnabled != newModel.isSecurityEnabled()) {
			// m_isSecurityEnabled always ends up equal to the newest model's security flag.
			m_isSecurityEnabled = newModel.isSecurityEnabled();		//Security Changed
		}
		// Update the model
		FabricConfiguration.getInstance().update(newModel);
		
		// Command URLs are rebuilt only when the new model's FCS value is not "Primary"; the
		// literal on the left keeps a null FCS from throwing.
		if (!"Primary".equals(newModel.getFCS())){
			updateFabricCommandPanel();
		}
		// The fabric poller's interval is reset after every change notification, whichever branch
		// ran.
		FabricModelPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).resetPollInterval();
	}
	
	
	public void switchAdded(SwitchInfo newSwitchInfo) {
		// Every added switch gets an event model in the events poller, whatever its type; the
		// model comes from this instance's factory, keyed by connection IP.
		SwitchModel newModel = ModelFactory.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).getSwitchModel(newSwitchInfo.getConnectionIP());
		FabricEventsPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).addSwitchEventModel(new SwitchEventModel(newModel));
		// Only value-line switches join the group poller. The interrupt and start apply only to a
		// poller thread that has not been started yet.
		if(newModel.isValueLineSwitch()){
		  //add this to a repository of switch models, so that we can poll
  		GroupSwitchModelPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).addSwitchModel(newModel);
  		//a started poller thread picks up the new addition when group polling runs...
  		if(groupSwitchModelPollerThread != null && groupSwitchModelPollerThread.getState() == Thread.State.NEW)
  		{
    		try{
    			groupSwitchModelPollerThread.interrupt();
    		} catch (Exception ex){ }	//noop
  		  // Thread.start throws IllegalThreadStateException on a thread that was already started,
  		  // hence the NEW state check above.
  		  groupSwitchModelPollerThread.start();
  		}
		}
	}
	
  public void switchRemoved(SwitchInfo switchInfo) {
		// Looks the model up through the factory by connection IP, as switchAdded does; only the
		// group poller is updated here.
		SwitchModel switchModel = ModelFactory.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).getSwitchModel(switchInfo.getConnectionIP());	
  	GroupSwitchModelPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).removeSwitchModel(switchModel);
		
	}

	public void switchModelChanged(SwitchModel launchSwitchModel) {
    // getFWVersion must not return null or trim throws; empty and "Unmonitored" versions are
    // ignored completely.
    String fwVersion = launchSwitchModel.getFWVersion().trim(); 
    if(fwVersion.equalsIgnoreCase("") || fwVersion.equalsIgnoreCase("Unmonitored"))
    {
    	 return;
     }
     // The first real version becomes the baseline and raises no alert: with baseline
     // "Uninitialized", a report of "a" sets the baseline to "a" and returns, and a later report
     // of "b" differs and shows the warning.
     if(intialFirmwareVersion.equalsIgnoreCase("Uninitialized") && !fwVersion.equalsIgnoreCase("Uninitialized"))
     {
       intialFirmwareVersion = fwVersion;
       return;
     }
     final String buf = new String(launchSwitchModel.getSwitchName() + " - Alert");
     // The baseline is never updated after an alert, so every later notification that carries a
     // different version shows the dialog again.
     if(!intialFirmwareVersion.equalsIgnoreCase(fwVersion))
     {
		    try
		    {
	    		 // invokeAndWait runs the dialog on the event dispatch thread and blocks the
	    		 // notifying thread until the user closes it.
	    		 SwingUtilities.invokeAndWait(new Runnable(){
     								public void run()
      								{
       									JOptionPane.showMessageDialog (null, "The firmware version has changed. \nPlease close the browser and restart " +
       																								"the application.",
       																								buf,
       																								JOptionPane.WARNING_MESSAGE);
     }});}
			   catch (Exception ex)
         {
           ex.printStackTrace();
         }
    }
  }
	
	 public void actionPerformed(ActionEvent e)
  {
    // Within this class only the view-by combo registers this listener, so its source is taken to
    // be a JComboBox of strings.
    JComboBox cb = (JComboBox)e.getSource();
    String viewBy = (String)cb.getSelectedItem();
    Configuration conf = Configuration.getInstance();
    // Matching ignores case; an unrecognised item leaves the display type unchanged but still
    // repaints.
    if ( viewBy.equalsIgnoreCase("Name"))
    {
       conf.setDisplayTypeSwitchName();
    }
    else if ( viewBy.equalsIgnoreCase("IP"))
    {
      conf.setDisplayTypeIP();
    }
    else if ( viewBy.equalsIgnoreCase("WWN"))
    {
       conf.setDisplayTypeWWN();	
    }
    // The display type lives in the global Configuration, so repainting every node applies it to
    // labels already drawn.
    fabricTree.repaintAllNodes();
  }

	public void showHelpMessage(String message){
		// Standalone runs have no applet context, so the help text is dropped.
		if (!SwitchExplorerApplet.isStandalone) {
			context.getAppletContext().showStatus(message);
		}
	}
	
	public URL codeBase(){
		// The code base is computed once and cached; if the standalone URL fails, it stays null
		// and the next call tries again.
		if (m_codebase != null){
			return m_codebase;
		}
		if (SwitchExplorerApplet.isStandalone) {
			try {
				// Standalone runs read the switch address from the SwitchURL parameter and fall
				// back to a built-in default.
				m_codebase = new URL(((SwitchExplorerApplet)context).getParameter("SwitchURL", "http://10.32.225.192"));	
			} catch(Exception ex){
				ex.printStackTrace();
			}
		} else {
			m_codebase = ((SwitchExplorerApplet)context).getCodeBase();
		}			
		return m_codebase;		
	}

	/**
	 * Nothing is started here; the pollers are started from the constructor.
	 */
	public void start() {

	}

	public void stop() {
		// Only the group poller thread is interrupted; the per-instance singletons survive until
		// destroy.
		stopPollers();
		CenturionAlert.resetCounter();
	}

	public void destroy() {
		cleanup();
	}

	
	private boolean is4x(){
		// Only "true", in any case, enables 4x mode; a missing parameter counts as false.
		String flag = ((SwitchExplorerApplet)context).getParameter(IS4X, "false");
		return flag.equalsIgnoreCase("true");
	}
	
	private void stopPollers(){
			try{
				// The thread is null before initPollers and after cleanup; the catch then swallows
				// the NullPointerException.
				groupSwitchModelPollerThread.interrupt();
			} catch(Exception ex){}
	
	}

	private void cleanup() {
	  // The tree is destroyed first, then the group, fabric and events pollers, the shared
	  // Configuration, and last the model factory for this instance.
	  if (fabricTree != null)
	    fabricTree.destroy();
    groupSwitchModelPollerThread = null;
		GroupSwitchModelPoller.destroy(((SwitchExplorerApplet)context).getAppInstanceId());
		Debug.log.println("destroying start FabricModelPoller");
		FabricModelPoller.destroy(((SwitchExplorerApplet)context).getAppInstanceId());
		Debug.log.println("destroying exit FabricModelPoller");
		FabricEventsPoller.destroy(((SwitchExplorerApplet)context).getAppInstanceId());
		
		Configuration.destroy();
		
		ModelFactory.destroy(((SwitchExplorerApplet)context).getAppInstanceId());
		
		
	}

	private void updateFabricCommandPanel() {
		if ( fabricCommandPanel == null ){
			return;			// Command panel not created yet
		}
		try {
			SecureSANManager ssm = SecureSANManager.getInstance();
			if (ssm.isUpfrontLogin()) {
				// With upfront login, the authorization header name and the URL-encoded token data
				// are appended as one "header=value" query parameter.
				String ssml = ssm.getAuthorizationHeader() + "=" + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
				fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm?" + ssml));
				fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html?" + ssml));
			} else {
				fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm"));
				fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html"));
			}
			// getZoneAdminUrl can throw IllegalArgumentException from the target helpers; the
			// catch below does not handle it, so it reaches the caller.
			fabricCommandPanel.setZoneAdminUrl(getZoneAdminUrl());
			fabricCommandPanel.setTargetSwitchFcs(isTargetSwitchFcs());
		}catch(MalformedURLException mue) {
			mue.printStackTrace();
		}
	}
  
  private boolean isTargetSwitchFcs() {
      
    try{
      // A null result means no node is selected and the code base switch could not be found in the
      // fabric.
      SwitchInfo currentInfo = getCurrentSwitchInfo();
      if (currentInfo == null) {
        return false;
      }
      // getFcs must be non-null; IllegalArgumentException is caught, but a NullPointerException
      // here would reach the caller.
      return currentInfo.getFcs().equalsIgnoreCase("Primary");
    }catch(IllegalArgumentException iaex){
      Debug.log.println(iaex.getMessage());
      return false;
    }
  }
  
  private SwitchInfo getCurrentSwitchInfo(){
    if (currentSwitchNode != null) {
      return currentSwitchNode.getSwitchInfo();        
    }else {  
      // With no selected node, the code base host is resolved to an IP and every fabric WWN is
      // scanned for a switch whose Ethernet or FC IP equals it.
      String ipaddr = null;
      try {
        Debug.log.println("Searching for address of :"+ codeBase().getHost());
        ipaddr = NetAdapter.getHostIP(codeBase().getHost());
        
        fabricModel.getWWNs();
        for (Enumeration e = fabricModel.getWWNs(); e.hasMoreElements();){
          String wwn = (String) e.nextElement();
          SwitchInfo switchInfo = fabricModel.getSwitchInfo(wwn);
          if (switchInfo != null) {
            if (ipaddr.equals(switchInfo.getEthernetIP()) || ipaddr.equals(switchInfo.getFCIP())){
              return switchInfo;
            }
          }
        }
        // The exception is caught just below, so "not found" yields null, exactly like a network
        // failure.
        throw new IllegalArgumentException("Failed to get current Switch Node");
      }catch(Exception uhex){
        uhex.printStackTrace();
        return null;
      }
    }
  }

	/**
	 * Returns false only if the user cancels. The prompt appears only when the current protocol is
	 * HTTPS, the switch URL uses another protocol, and prompting is still enabled for that host.
	 */
	private synchronized boolean confirmTargetProtocol(URL switchUrl) {
		SecuritySetting ss = SecuritySetting.getInstance();
		if (ss.isCurrentProtocolHTTPS()) {
			if (!ss.isCurrentProtocol(switchUrl.getProtocol())) {
				if (UserPreferences.shouldPromptForHTTPConnection(switchUrl.getHost())) {
					// The 1x1 frame is used only to reach the toolkit's screen size.
					JFrame f = new JFrame();
					f.setSize(1,1);
					ProtocolPreferenceDialog dlg = new ProtocolPreferenceDialog(
						(JFrame)null, 
						"Secure protocol unavailable", 
						true, 		// modal
						"secure (https)", 
						"nonsecure (http)"
					);
					
					Rectangle r = new Rectangle(f.getToolkit().getScreenSize());
					Dimension d = dlg.getSize();
					// Centres the dialog on the screen: a 1280x1024 screen and a 400x200 dialog
					// give x=440 and y=412; negative results are clamped to 0.
					int x = r.x + (r.width - d.width) / 2;
					int y = r.y + (r.height - d.height) / 2;
					dlg.setLocation((x<0)? 0 : x, (y<0)? 0 : y);
					dlg.pack();
					// The dialog is modal, so setVisible blocks; tooltips stay off until it is
					// closed.
					ToolTipManager.sharedInstance().setEnabled(false);
					dlg.setVisible(true);
					ToolTipManager.sharedInstance().setEnabled(true);
					if (dlg.operationCancelled()) {
						return false;
					}
					// A saved choice disables later prompts for this host and records that HTTP
					// should be used.
					if (dlg.saveSetting()) {
						// Remember the setting
						UserPreferences.setShouldPromptForHTTPConnection(switchUrl.getHost(), false);
						UserPreferences.setShouldContinueWithHTTP(switchUrl.getHost(), true);
					}
				} // Should not prompt
			} // Protocols agree
		} // HTTP is fine
		return true;
	} 
	
	private URL getUrl(String page) throws MalformedURLException {
		// With no current node, the page is resolved relative to the code base URL; otherwise
		// SecuritySetting builds the URL for the node's WWN and connection IP.
		if (currentSwitchNode == null) {
			return new URL(codeBase(),page);
		}	
		return SecuritySetting.getURL(currentSwitchNode.getSwitchInfo().getWorldName(), currentSwitchNode.getSwitchInfo().getConnectionIP(), page);
	}
		
	private URL getZoneAdminUrl() throws MalformedURLException {		
		SecureSANManager ssm = SecureSANManager.getInstance();
		// Security-enabled fabrics take the secure path, which may return null; otherwise
		// ZoneAdmin.html is addressed to the target switch, with credentials added under upfront
		// login.
		if (isSecurityEnabled()) { // Protected resource
			return getSecureZoneAdminUrl();				
		} else {
			if (ssm.isUpfrontLogin()) {
				String ssml = ssm.getAuthorizationHeader() + "=" + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
				return SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(), "ZoneAdmin.html?" + ssml);
			} else {
				return SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(), "ZoneAdmin.html");
			}
		}				
	}
	
	private String getTargetSwitchWWN() {
	 String targetSwitchWWN = null;
	 if (currentSwitchNode == null) {
	  // An empty WWN stands for the code base switch when no node is selected.
	  return ""; 	//Switch Level WWN
	 }
	 targetSwitchWWN = currentSwitchNode.getSwitchInfo().getWorldName();
	 if (targetSwitchWWN == null) {
			throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
		}
	 
	 return targetSwitchWWN;
	 }


	private boolean isSecurityEnabled() {
		return fabricModel.isSecurityEnabled();
	}
	
	private String getTargetSwitchHost() {
		String targetSwitchHost = null;
		if (currentSwitchNode == null) {
			// With no selected node, the code base host is the target.
			return codeBase().getHost();
		}
		// Look for the property in this model
		SwitchInfo info = currentSwitchNode.getSwitchInfo();
		String targetSwitchIP = info.getConnectionIP();
		String targetSwitchWWN = info.getWorldName();

		if (targetSwitchIP == null || targetSwitchWWN == null) {
			throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
		}
		// Both the IP and the WWN must be present; SecuritySetting maps them to the host actually
		// used.
		return SecuritySetting.getInstance().getHost(targetSwitchWWN, targetSwitchIP);
		
	}
	
	private URL getSecureZoneAdminUrl() { 		
		URL secureZoneAdminURL = null;
		SecureSANManager ssm = SecureSANManager.getInstance();
		// Protected resource
		try {		
			// A null switch info throws a NullPointerException here, which the catch turns into a
			// null URL.
			String ver = getCurrentSwitchInfo().getFWVersion();
			// 2.x firmware uses the authentication page and passes the target host as the
			// targetSwitchIP query parameter.
			if (Version.is2x(ver)) { // 2.x
				secureZoneAdminURL = SecuritySetting.getURL("ZoneAdminAuth.html?" + TARGETSWITCHIP + "=" + getTargetSwitchHost()); 
			} else if (ssm.isUpfrontLogin()) {
				String ssml = ssm.getAuthorizationHeader() + "=" + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
				secureZoneAdminURL = SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(), "ZoneAdmin.html?" + ssml);
			} else {		
				secureZoneAdminURL = SecuritySetting.getURL(getTargetSwitchWWN(), getTargetSwitchHost(), "ZoneAdmin.html"); 				
			}

		} catch(Exception ex){
			Debug.log.println(ex.getMessage());
			return null;
		}
		return secureZoneAdminURL;
	}	
	
	private void initFactories(){
		// High availability is set from the is4x applet parameter before any factory is used.
		NetAdapter.setHighAvailability(is4x());
		ModelFactory modelFactory = ModelFactory.getInstance(((SwitchExplorerApplet)context).getAppInstanceId());
		HTTPSwitchModelFactory switchModelFactory = new HTTPSwitchModelFactory();
		modelFactory.setSwitchModelFactory(switchModelFactory);
		HTTPFabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
		modelFactory.setFabricModelFactory(fabricModelFactory);
		// This is the first codeBase call during construction, so it fills the cached code base
		// used everywhere later.
		GroupSwitchModelPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).setProxy(codeBase());
		FabricEventsPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).setProxy(codeBase());
		groupSwitchModelPollerThread = null;
	}
	
	private void setConfigurationProxy(){
		URL switchUrl = codeBase();
		Configuration.getInstance().setProxyURL(switchUrl);
		Configuration.getInstance().setProxy4x(is4x());
	}
	
	private void initFabricModel(URL switchUrl){
		ModelFactory modelFactory = ModelFactory.getInstance(((SwitchExplorerApplet)context).getAppInstanceId());
		// The panel registers itself before the initial update, so fabricModelChanged may fire
		// during construction while fabricCommandPanel is still null.
		fabricModel = modelFactory.getFabricModel(switchUrl);
		fabricModel.addFabricModelListener(this);
		URL fabricInfoUrl = null;		
		try{
			// Fetches FAB_INFO from the switch and loads it into the model;
			// DataUnavailableException is ignored silently and other errors are printed, and the
			// model keeps whatever it held.
			fabricInfoUrl = new URL(switchUrl, "/FabricInfo.html?include=FAB_INFO");
			
			InputStream is = NetAdapter.getInputStream(fabricInfoUrl);
			
			fabricModel.update(is);
		} catch (DataUnavailableException due){
			
		} catch(Exception ex){
			ex.printStackTrace();
		}
		
		m_isSecurityEnabled = fabricModel.isSecurityEnabled();
		SwitchModel sm = fabricModel.getSwitchModel(codeBase());
		String wwn = null;
		if (sm != null) {
			wwn = sm.getWorldName();
		}
		// A missing switch model or WWN becomes an empty string before SecuritySetting is
		// initialized.
		if (wwn == null) {
			wwn = "";
		}
		SecuritySetting.initialize(codeBase(), wwn);
	}

	private void initFabricEventsModel(){
		m_eventModel = FabricEventsPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).getEventModel();
	}
	private void initFabricEventsExceptionModel(){
		m_eventExceptionModel = FabricEventsPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).getEventExceptionModel();
	}

	private void initPollers(){
		// Without a code base nothing is polled and the poller thread stays null.
		if(codeBase() == null){
			return;
		}
		Enumeration e = fabricModel.getWWNs();
		while ( e.hasMoreElements() ) {
			String wwn = (String) e.nextElement();
			SwitchInfo switchInfo = fabricModel.getSwitchInfo(wwn);	
			SwitchModel sm = fabricModel.getSwitchModel(switchInfo.getConnectionIP());
			// Only value-line switches are handed to the group poller; getSwitchInfo must not
			// return null for a listed WWN.
			if(sm.isValueLineSwitch()){
  			GroupSwitchModelPoller.getInstance(((SwitchExplorerApplet)context).getAppInstanceId()).addSwitchModel(sm);			
			}
		}
	  final String appletInstanceId = ((SwitchExplorerApplet)context).getAppInstanceId();
	  // The thread waits 5000 ms before group polling starts; an interrupt during that wait ends
	  // the thread without polling.
	  groupSwitchModelPollerThread = new Thread(new Runnable() {			
			public void run(){
      	 // sleep before start polling
    		try{ 
    			Thread.sleep(5000); 
    			GroupSwitchModelPoller.getInstance(appletInstanceId).startPolling();
    		} catch(InterruptedException iex) {
    		  // noop if this flows into here
    		} catch (Exception ex){ }
      }
  	});		
		// Once started here, the thread is no longer NEW, so switchAdded will not start it again.
		groupSwitchModelPollerThread.start(); 
		FabricModelPoller.getInstance(appletInstanceId).setFabricModel(fabricModel);
		Debug.log.println("creating fabricModelPollerThread from Explorer panel"+ " with id "  + appletInstanceId);
		// The fabric poller gets the model before polling starts, so its results reach this panel
		// through fabricModelChanged.
		FabricModelPoller.getInstance(appletInstanceId).startPolling(); 
	}
	
	private void createFrameManager(){
		frameManager = new FrameManager(((SwitchExplorerApplet)context).getAppInstanceId(), (SwitchExplorerApplet)context, codeBase()); 

	}
	
	private void jbInit() throws Exception{
		try{		
			// The configuration proxy and FabricConfiguration are set up before the fabric model
			// is loaded, and the models exist before the tree and command panel that consume them.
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
			setLayout(new GridBagLayout());
			
			JPanel viewByPanel = getViewByPanel();
			Debug.log.println("Creating Fabric Tree");
			fabricTree = getFabricTree();
			
			JPanel upperPanel = new JPanel();
			upperPanel.setLayout(new GridBagLayout());			
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;			
			gc.gridy = 0;			
			// The view-by row and the command row get no vertical weight, so the tree in row 1
			// takes all extra height.
			gc.weightx = 100;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;	
			add(viewByPanel,gc);
			
			gc.gridy = 1;			
			gc.weighty = 100;
			gc.fill = GridBagConstraints.BOTH;
			add(new JScrollPane(fabricTree), gc);
			//expand the fabric and segmented fabric nodes
    	FabricTreeModel ftm = (FabricTreeModel)fabricTree.getModel();
    	// Opens both the fabric and segmented-fabric branches so their switches are visible at
    	// start.
    	fabricTree.expandPath(new TreePath(ftm.getFabricNodes()));
    	fabricTree.expandPath(new TreePath(ftm.getSegmentedFabricNodes()));
		
			gc.gridy = 2;
			gc.weightx = 100;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;			
			gc.anchor = GridBagConstraints.WEST;

			AppletContext appletContext = null;
			if (!SwitchExplorerApplet.isStandalone) {
				appletContext = ((SwitchExplorerApplet)context).getAppletContext();			
			}
			// The command panel's initial security, FCS, license and zone-admin values are
			// computed once here; updateFabricCommandPanel refreshes the URLs and FCS flag later.
			fabricCommandPanel = new FabricCommandPanel(
					((SwitchExplorerApplet)context).getAppInstanceId(), 
					codeBase(), 
					appletContext, 
					codeBase(), 
					isSecurityEnabled(), 
					isTargetSwitchFcs(), 
					isZALicensePresent(),
					m_eventModel,
					m_eventExceptionModel,
					getSecureZoneAdminUrl());
			
			add(fabricCommandPanel,gc);
			setBackground(fabricCommandPanel.getBackground());
			Debug.log.println("Setting up listener for firmware version change");
      SwitchModel sm = fabricModel.getSwitchModel(codeBase());
      if (sm != null) {
        // Only the code base switch is watched for firmware changes.
        sm.addSwitchModelListener(this);
      }
			Debug.log.println("Starting pollers");
			// Pollers start last, after every listener and component exists; any earlier exception
			// skips them and leaves the panel partly built.
			initPollers();
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
		
	private JPanel getViewByPanel(){
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		// Left inset 5 and right inset 1 separate the label from the panel edge and the combo.
		gc.insets = new Insets(0, 5, 0, 1);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		
		JPanel viewByPanel = new JPanel();
		viewByPanel.setLayout(new GridBagLayout());
		JLabel viewByLabel = new JLabel("View by:");
		viewByPanel.add(viewByLabel, gc);
		viewByLabel.addMouseListener(new MouseAdapter()
	  {
	  	public void mouseClicked(MouseEvent e) 
			{				
			}
		});		
		// These strings must match the comparisons in actionPerformed.
		String[] viewByObjects = {"Name", "IP", "WWN" };
		JComboBox viewByCombo = new JComboBox(viewByObjects);
		gc.gridx = 1;
		gc.weightx = 100;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		viewByPanel.add(viewByCombo,gc);
		viewByCombo.addActionListener(this);		
		// The border uses the panel's own background colour, so it adds spacing without a visible
		// line.
		viewByPanel.setBorder(BorderFactory.createLineBorder(viewByPanel.getBackground()));
		return viewByPanel;
		
	}

	private boolean isZALicensePresent() {
		// Unlike is4x, only the exact lowercase "true" enables the license.
		String license = ((SwitchExplorerApplet)context).getParameter("ZALicense", "false");
		return license.equals("true");
	}

	private FabricTree getFabricTree(){
		FabricTree fabricTree = new FabricTree(((SwitchExplorerApplet)context).getAppInstanceId(), this);
		fabricTree.setRootVisible(false);
		fabricTree.setHelpListener(this);
		ToolTipManager.sharedInstance().registerComponent(fabricTree);
		fabricTree.setFabricModel(fabricModel);
		fabricTree.setShowsRootHandles(true);				
		fabricTree.putClientProperty("JTree.lineStyle", "Angled");
		// Right clicks are ignored; for other clicks the handler finds the row, returns for empty
		// space (row -1) and for unmanaged switches, and takes no other action.
		fabricTree.addMouseListener(new MouseAdapter() { 
		  	public synchronized void mouseClicked(MouseEvent e) 
				{
					if ( ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)) 
					{
						//Ignore it
					}
					else{
						int row = fabricTree.getRowForLocation(e.getX(), e.getY());
												
						if ( row == -1 ) {
							return;
						}
						
						Object targetNode = fabricTree.getPathForRow(row).getLastPathComponent();
						if ( targetNode != null && targetNode instanceof SwitchNode ) {
							SwitchNode switchNode = (SwitchNode) targetNode;	
							if( !switchNode.isManaged()){
								return;
							}											    
						}
					}
				}
		});	
		return fabricTree;
		
	}

	/**
	 * Starts the fabric poller again for this instance.
	 */
	final void refeshSwitchStatus() {
		
			Debug.log.println("Perform refresh");
			String appletInstanceId = ((SwitchExplorerApplet)context).getAppInstanceId();
			FabricModelPoller.getInstance(appletInstanceId).startPolling();		 
	}

	public FabricModel getFabricModel()
	{
		return fabricModel;
	}
	/**
	 * Other applet launched or not
	 * @return true if another applet was launched
	 */
	public boolean isOtherAppletLaunched() {
		// False until the command panel exists.
		boolean isOtherAppletLaunched = false;
		if (fabricCommandPanel != null){
			isOtherAppletLaunched = fabricCommandPanel.isOtherAppletLaunched();
		}
		return isOtherAppletLaunched;
	}

		
	private FabricTree fabricTree = null;
	private FabricModel fabricModel = null;
	private FrameManager frameManager = null;
	/**
	 * Null means the code base switch is the target for the URL and host helpers.
	 */
	private SwitchNode currentSwitchNode = null;
	private FabricCommandPanel fabricCommandPanel = null;
	JPopupMenu treePopupMenu = null;
  /**
   * Baseline for switchModelChanged; "Uninitialized" means no real version has been seen yet.
   */
  private String intialFirmwareVersion = "Uninitialized";
	private static final String TARGETSWITCHIP = "targetSwitchIP";
	private static final String IS4X = "is4x";
	private EventModel m_eventModel = null;
	private EventExceptionModel m_eventExceptionModel = null;
	private boolean m_isSecurityEnabled = false;
	/**
	 * Cached result of codeBase.
	 */
	private URL m_codebase = null;
	/**
	 * Created and started by initPollers; set to null by cleanup.
	 */
	private Thread groupSwitchModelPollerThread = null;
	private JApplet context = null;
}
