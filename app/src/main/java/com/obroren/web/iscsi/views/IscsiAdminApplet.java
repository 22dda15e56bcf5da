/*
 * Registers this applet for five iSCSI switch event types, builds the main panel on a background
 * worker behind a progress window, and sends each incoming event to the matching cache updater or
 * transaction handler. The applet installs itself as the GUIServices top-level parent, and view
 * code casts that parent back to this class to reach getMainPanel for error reporting.
 * launchIscsiApplet creates mainPanel, plus taskMap when a valid task parameter is given, and the
 * worker's finished step then launches that task. destroy unregisters the events, stops refreshers
 * and port statistics, cleans up factories and aborts any pending transaction.
 */
package com.obroren.web.iscsi.views;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.ISCSIPortsUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class IscsiAdminApplet extends WTApplet{
    
    IscsiMainPanel mainPanel;
    
    Map taskMap;
    
    private final String TASK ="task";
    private final String TASK_PARAMETERS ="taskParameters";
       
    private CHAPUpdater chapUpdater;
    private DDUpdater ddUpdater;
    private IscsiDeviceUpdater iscsiDeviceUpdater;
    private ISCSIPortsUpdater iscsiPortsUpdater;

    private ArrayList eventsList = new ArrayList();
    
	private final int POLLING_PERIOD = 3000;

    
    public IscsiAdminApplet() {
    	super(WTModule.iSCSI);
    }

    public void init() {
    	super.init();
        
        // This has to happen before the panel is built, because views cast the top-level parent to
        // IscsiAdminApplet and call getMainPanel().handleError on it.
        GUIServices.getInstance().setTopLevelParent(this);
        
        eventsList.add(SwitchEventType.ISCSI_AUTH_EVENT);
        eventsList.add(SwitchEventType.ISCSI_DD_EVENT);
        eventsList.add(SwitchEventType.ISCSI_DEVICE_EVENT);
        eventsList.add(SwitchEventType.ISCSI_PORT_EVENT);
        eventsList.add(SwitchEventType.ISCSI_TXNABORT_EVENT);
        
        // The same eventsList field is passed to removeListener in destroy, so exactly these
        // registrations are undone.
        getEventHandler().addListener(this, eventsList);
        getEventHandler().setPollingInterval(POLLING_PERIOD);

        chapUpdater = new CHAPUpdater();
        ddUpdater = DDUpdater.getInstance();
        iscsiDeviceUpdater = new IscsiDeviceUpdater();
        iscsiPortsUpdater = new ISCSIPortsUpdater();       
        
        // Build the main panel in the background while a progress window is shown
        final Frame frm = getParentFrame(this);
        SwingWorker worker = new SwingWorker() {
        	
        	// Runs off the event thread and returns the progress window so that finished can stop
        	// it. If launchIscsiApplet throws, built stays false and the finally block stops the
        	// window here, because the normal path leaves stopping to finished.
        	public Object construct() {
        		final String message = "Please Wait";
        		final String module = "iSCSI Admin";
        		final BProgressWindow window = new BProgressWindow(message, module, frm);
        		        		
        		window.start(8);
        		boolean built = false;
        		try {
        			getContentPane().setLayout(new BorderLayout());
        			launchIscsiApplet(window);
        		
        			setSize(750, 580);
        			built = true;
        		} finally {
        			if (!built) {
        				window.stop();
        			}
        		}
        		return window;
        	}
        	
        	public void finished() {
        		
        		// taskMap is set only when the switch supports iSCSI and the task parameter passed
        		// isValidTask. mainPanel stays null when iSCSI is unsupported, so no task is
        		// launched in that case.
        		if ( (null != taskMap) &&
        			 (null != mainPanel) ) {
        			
        			mainPanel.launchURLTask();
        		}
        		
        		BProgressWindow window = (BProgressWindow) this.get();
        		if (window != null) {
        			window.stop();
        		}
        	}
        };
        worker.start();
    }

    public void start(){
    	super.start();
    }

    public void stop(){
    	super.stop();
    }
    
    public boolean shouldShowWarningDialog(){
        try {
            // Any failure while reading the transaction state counts as no pending transaction, so
            // no warning dialog is requested.
            return ISCSIConfig.getInstance().isTransactionPending();
        } catch (Exception e) {
            return false;
        }
    }

    public void destroy(){
    	
        // Unregister from events.
        getEventHandler().removeListener(this, eventsList);
        
        // Refreshers and the port statistics thread are stopped before the factories are cleaned
        // up. The mainPanel check covers the case where iSCSI was unsupported and no panel was
        // ever built.
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        
        if ( mainPanel != null ) {
        	
        	mainPanel.getPortsTab().destroyPortStatsThread();
        	mainPanel.cleanUpIscsiFactories();
        }
        
        // An exception from abortTransaction is ignored, so super.destroy still runs, but
        // mainPanel then stays assigned.
        try {
            ISCSIConfig.getInstance().abortTransaction();
        	mainPanel = null;
        } catch (Exception e){
        	
        }
        super.destroy();
    }
    
    public IscsiMainPanel getMainPanel() {
        return mainPanel;
    }
	
	final void launchIscsiApplet(BProgressWindow window) {
        
        // The code base has to be set on the factory before getSwitch is called.
        AdvSwitchFactory.getInstance().setCodeBase(this.getCodeBase());
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

		// support for launching the applet by passing the task
		String task =getParameter(TASK);
        
        // When the feature is unsupported, only an error dialog is shown and mainPanel stays null,
        // so callers of getMainPanel get null.
        if ( switchObj.isISCSIFeatureSupported() ) {
	        
	        // Example: task "GetVTSessionInfo" with taskParameters "x" gives taskMap
	        // {"GetVTSessionInfo" -> "x"}. An unknown or missing task opens the panel with no
	        // task. A missing taskParameters value is stored as null.
	        if(null != task && isValidTask(task)) {
	            String taskParam = getParameter(TASK_PARAMETERS);
	            taskMap = new HashMap();
	            taskMap.put(task, taskParam);
	            mainPanel = new IscsiMainPanel(window, taskMap);
	        } else {
	            mainPanel = new IscsiMainPanel(window);
	        }

	        mainPanel.setParentContainer(this);
	        getContentPane().add(mainPanel, BorderLayout.CENTER);
	        mainPanel.initialize();
               
        } else {

        	String extMsg = "Failed to launch iSCSI Administration Applet.";
        	String reasonMsg = "iSCSI feature is not supported on the switch";
        	
        	JOptionPane.showMessageDialog(this, 
        								IscsiMainPanel.getformatedErrorMessage(extMsg, reasonMsg), 
        								"Error", 
			        					JOptionPane.ERROR_MESSAGE);
        }
	}

	/**
	 * Accepts only an exact, case-sensitive match against the eight task names below.
	 */
	private boolean isValidTask(String task) {
	    boolean isValid = false;
	    
	    if("GetVirtualTargetInfo".equals(task) ||
	       "GetInitiatorsInfo".equals(task) ||
	    	"GetISCSIPortInfo".equals(task) ||
	        "GetDiscoveryDomainInfo".equals(task) ||
	        "GetISCSIPortSessionInfo".equals(task) ||
	        "GetVTSessionInfo".equals(task) ||
	        "GetInitiatorSessionInfo".equals(task) ||
	        "GetISCSIPortIPInterfaces".equals(task) ) {
	    
	        isValid = true;
	    }
	    return isValid;
	}
	
    // handle switch events for the iSCSI caches
    public void handleSwitchEvent(SwitchEvent event) {

        try{
            if(event.getEventType()==SwitchEventType.ISCSI_AUTH_EVENT){
                chapUpdater.updateCache();
            }
        }catch(Exception ex){
            if (mainPanel != null) {
                mainPanel.handleError(ex);
            }
        }

        try{
            if(event.getEventType()==SwitchEventType.ISCSI_DD_EVENT){
                ddUpdater.updateCache();
            }
        }catch(Exception ex){
            if (mainPanel != null) {
                mainPanel.handleError(ex);
            }
        }
        
        try{
            if(event.getEventType()==SwitchEventType.ISCSI_DEVICE_EVENT){
                iscsiDeviceUpdater.updateCache();
            }
        }catch(Exception ex){
            if (mainPanel != null) {
                mainPanel.handleError(ex);
            }
        }
        try{
            if(event.getEventType()==SwitchEventType.ISCSI_PORT_EVENT){
                iscsiPortsUpdater.updateCache();
            }
        }catch(Exception ex){
            if (mainPanel != null) {
                mainPanel.handleError(ex);
            }
        }


        // A transaction abort first fires the transaction-ended event on ISCSIConfig and then
        // refreshes the displayed iSCSI details.
        try{
            if(event.getEventType()==SwitchEventType.ISCSI_TXNABORT_EVENT){
                ISCSIConfig.getInstance().fireTransactionEndedEvent();
                if (mainPanel != null) {
                    mainPanel.refreshISCIDetails();
                }
            }
        }catch(Exception ex){
            if (mainPanel != null) {
                mainPanel.handleError(ex);
            }
        }

        // added to update the clear all button state.
        if (mainPanel != null) {
            mainPanel.updateClearAllButtonState();
        }

        super.handleSwitchEvent( event );
    }
    
    public DDUpdater getDDUpdater(){
        return ddUpdater;
    }
}
