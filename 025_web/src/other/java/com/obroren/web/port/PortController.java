/*
 * Builds and caches one port-management window. getInstance creates the controller lazily, and its
 * initialize fetches the switch, sizes a MainInternalFrame to 85% by 90% of the screen and takes
 * that frame's MainPanel. createGUIUsingPort then fills the panel for one slot and port, looking
 * up an FC or GigE port object and handing it to FCTabRefreshController for the general tab.
 * Closing the window clears the split-pane singletons and this one, so the next getInstance starts
 * over. getPortPanel instead swaps in a controller that skips initialize and returns a bare panel.
 * State is shared through the static inst and m_mainFrame.
 */
package com.obroren.web.port;

import com.obroren.da.SessionInfo;
import com.obroren.da.xml.cal.CALXMLRequestFormatter;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainInternalFrame;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Date;

/**
 * Singleton controller which builds the port GUI.
 */

public class PortController {
	
    /**
     * Cached controller. It is reset by clearInstance or by the window closing, and overwritten by
     * each getPortPanel call.
     */
    static PortController inst = null;
    MainPanel mainPanel = null;    
	/**
	 * Starts as a default frame when the class loads, is replaced by initialize, and is set to
	 * null once the window closes.
	 */
	public static MainInternalFrame m_mainFrame = new MainInternalFrame();
    
    
    private void initialize(){
//    	  Creating a DA Inited MainFrame once
    	try{
            // The frame size is a fraction of the screen size: a 1920 by 1080 screen gives 1632 by
            // 972.
            Dimension windowSize = Toolkit.getDefaultToolkit().getScreenSize();
            // new Dimension() is 0 by 0, so the panel's preferred size set below is zero in both
            // directions.
            Dimension dim = new Dimension();
            String switchName;
    		Switch m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
    		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    		switchName = m_switchObj.getSwitchName();            	
            m_mainFrame = 
                new MainInternalFrame(switchName, true, true, true, windowSize.width*0.85, windowSize.height*0.9);
            
            mainPanel = MainInternalFrame.getMainPanel();
            mainPanel.setPreferredSize(dim);
            m_mainFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    try {
						if (m_mainFrame != null) {
							com.obroren.web.newperf.Debug.print("disposing active frame");
							// Clearing this controller's singleton before dispose makes the next
							// getInstance run initialize again and build a new frame.
							PortSplitPane.clearInstance(); 
				            FCIPSplitPane.clearInstance(); 
				            clearInstance(); 
				            m_mainFrame.dispose();
				            m_mainFrame = null;
						}
						Runtime.getRuntime().gc();
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}
                }
            });
			
    	}
		catch (Exception e){
			String message = e.getMessage();
    		// A null or empty message, or the literal text null in any case, becomes a fixed
    		// unreachable-switch text; other messages pass through getGUIFriendlyString before
    		// they are shown.
    		if (message != null){
    			if (message.equals("") || message.equalsIgnoreCase("null")) 
    				message = "Switch not reachable.";
    		}
    		else message = "Switch not reachable.";
    		Message.show(GUIServices.getInstance().getTopLevelParent(),
    				     ErrorInfo.getGUIFriendlyString(message, 40),
                                         "Error");
		}		
    }
    
    /**
     * Builds the tabs for the given port and fills in its general tab.
     */
    public void createGUIUsingPort(int slotNumber, int portNumber, String portType) {
    	
		try{
			// Tabs are created before createGUI fills them. mainPanel must already have been set,
			// either by initialize or by getPortPanel.
			mainPanel.createTabs();
			mainPanel.createGUI(slotNumber, portNumber, portType);
			DomainObject dobj = null;
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			// Case-insensitive match against GIGE_PORT: "gige-PORT" takes the getGigEPort path,
			// while "FC" or any other text uses getPort. A null portType fails here and is
			// reported by the catch below.
			if (!portType.equalsIgnoreCase(PortConstants.GIGE_PORT)) 
				dobj = switchObj.getSlot(slotNumber).getPort(portNumber);
			else dobj = (DomainObject)switchObj.getSlot(slotNumber).getGigEPort(portNumber);
    		// calling a method to update the fields
        	FCTabRefreshController.getInstance().generalTab(dobj); 
		}
    	catch (Exception e){
    		String message = e.getMessage();
    		if (message != null){
    			if (message.equals("") || message.equalsIgnoreCase("null")) 
    				message = "Switch not reachable.";
    		}
    		else message = "Switch not reachable.";
    		Message.show(GUIServices.getInstance().getTopLevelParent(),
    				     ErrorInfo.getGUIFriendlyString(message, 40),
                                         "Error");
    	}
    }
    
    /**
     * Private Constructor. Use the getInstance method instead.
     */
    private PortController() {
        initialize();       
    }
    
    /**
     * Called from getPortPanel. It skips initialize, leaving mainPanel null, and hides any
     * existing frame.
     */
    private PortController(boolean noInitialize) {
    	if (m_mainFrame != null)
    		m_mainFrame.setVisible(false);
    }
    
    /**
     * Returns the controller instance, creating it if needed.
     */
    public static PortController getInstance() {
        // The controller, and with it the frame, is built only on the first call after the cache
        // is cleared.
        if (inst == null) {
            inst = new PortController();
        }
        return inst;
    }
    
    public MainPanel getMainPanel() {
    	return mainPanel;
    }
    
    public static MainPanel getPortPanel(int slotNum, int portNum) {
		
		Port portObj = null;
		PortVAImpl portVA = null;
		Switch switchObj  = null;
		Slot slotObj = null;
		// Replaces any cached controller, so a later getInstance returns this one, whose
		// initialize never ran, until clearInstance is called.
		inst = new PortController(false);
		inst.mainPanel = new MainPanel();
		inst.mainPanel.setLaunchedFromAdminModule(true);
    	// Always builds an FC view. Unlike createGUIUsingPort, it skips createTabs and the
    	// general-tab refresh.
    	inst.mainPanel.createGUI(slotNum, portNum, "FC");		
		return inst.mainPanel;
    	
    }
    
    public static void clearInstance() {
        inst = null;
    }

    public static void main(String[] args) {
        try {
			String codeBaseString = "http://203.0.113.10/";
			String user = "root";
        	String password = "<password>";
            // The session URL, authentication and the factory's code base are set before
            // getInstance, because initialize fetches the switch through that factory.
            SessionInfo.setSessionUrl(codeBaseString);
            com.obroren.da.xml.cal.CALXMLRequestFormatter.authenticate(codeBaseString, user, password);
			 Debug.setDebug("DA_MODULE", true);
            URL url=new URL(codeBaseString);
			AdvSwitchFactory.getInstance().setCodeBase(url);
            AdvSwitchFactory.getInstance().setLastRetirevalTime(new Date());
            StubUtil.addRealMethod("com.obroren.dm.fcr.dao.EXPortDaoImpl.updateDomainObject", false);			
            PortController pc = PortController.getInstance();
        	// Opens slot 0, port 0 as an FC port, then validates the panel and shows the static
        	// frame.
        	pc.mainPanel.createGUI(0,0,"FC");
        	pc.mainPanel.validate();
            pc.m_mainFrame.setVisible(true);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

}
