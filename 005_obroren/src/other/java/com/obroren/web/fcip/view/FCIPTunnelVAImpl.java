/*
 * Shows the configuration of one FCIP port's tunnel as a label/value property table, with a
 * toolbar holding an Edit Configuration or Configure button and, in advanced mode, a Verify
 * button. setModel must supply the FCIPPort before getComponent runs. getComponent then sets the
 * hardware flags, rebuilds the buttons, fills the table, registers this view as a model listener
 * and starts the tab refresher. The tunnel is found in up to three steps: the port's own tunnel,
 * then the factory's portNTunnelMap, then a DAO query that is made only for the newer hardware
 * types. Model events and restartRefresher rebuild the view on the Swing event thread, and
 * removeNotify unregisters the listener.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This panel displays the configuration parameters of the FCIP tunnel of an FCIP port.
 * A button panel sits at the top; the parameters are shown in a property table,
 * or a "No Tunnel Configured." label when the port has no tunnel.
 * 
 * The view listens for model changes on the FCIP port (tunnel changes, error events).
 */
public class FCIPTunnelVAImpl extends JPanel implements ModelChangeListener, ViewAdapter, ModeAdapter {  

   
    /**
     * Set only by setModel. getComponent and the update methods dereference it without a null
     * check.
     */
    private FCIPPort m_fcipPortObj = null;    

    /**
     * Built once in createGUI, then emptied and refilled by each updateButtonPanel call.
     */
    private MenuItemPanel  mpanel = null;


    /**
     * These are static, so every instance shares them. isHarpoon and isAwing are read once when
     * the class loads; the other three are set again by isSpikeOrStriker for each port shown.
     */
    private static boolean isSpike		= false;
	private static boolean isSkybolt	= false;
	private static boolean isStriker	= false;
    private static boolean isHarpoon	= AdvSwitchFactory.getInstance().getSwitch(false).isHarpoon();
    private static boolean isAwing		= AdvSwitchFactory.getInstance().getSwitch(false).isAwing();
    /**
     * Table structure
     */
    private BPropertyTable  m_tblModule = null;
    
    /**
     * Declared but never assigned in this class.
     */
    private JPanel          m_panel;
    
    private JScrollPane m_scrP;

    /**
     * Each renderer wraps a newly made button under the action key "PA_GigE_EditFCIPTunnel_Action"
     * and is replaced every time the buttons are rebuilt.
     */
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_showIPSecPolicyBtn;
    private UIContextRenderer r_verifyBtn;
    

    /**
     * Assigned at the end of createGUI. This is early enough, because buttons attach it only
     * later, in updateButtonPanel.
     */
    private GeneralActionListener actionListener;
    
    /**
     * Center container that holds either the property table or the "No Tunnel Configured." label,
     * never both.
     */
    private JPanel panel;
    /**
     * Logger instance
     */
    private static Logger logger = WTLoggerFactory
            .getLogger(FCIPTunnelVAImpl.class);
     
    
    /**
     * Constructor
     * 
     */
    public FCIPTunnelVAImpl() {
        createGUI();
    }

    /**
     * Create the view
     */
    
    private void createGUI() {
        // set the layout               
    	
	    setLayout(new BorderLayout());
	    setPreferredSize(new Dimension(500, 500));	    
	    
	    panel = new JPanel();

        // create the button panel
        mpanel = new MenuItemPanel(getToolBarButtonCreationList(false),
                new GeneralActionListener(this));

        // add button panel to the panel
        add(mpanel, BorderLayout.NORTH);
        
        // The table starts with no rows; updateTunnelInfo supplies them.
        String[][] data = {};

        m_tblModule = new BPropertyTable("FCIP Tunnel Parameters", data);
        
        panel.setLayout(new BorderLayout());
        panel.add(m_tblModule, BorderLayout.CENTER);
        
        // layout out whole panel
        add(panel, BorderLayout.CENTER);
        
        
        actionListener = new GeneralActionListener(this);
    }
    
    /**
     * Returns a Vector of two-element String arrays (label, value). It also refreshes the status
     * bar, and the Vector is empty when no tunnel is found.
     */
    private Vector getFCIPTunnelValues() {
    	
    	FCIPTunnel fcipTunnelObj = m_fcipPortObj.getFCIPTunnel(false);
    	
    	if(fcipTunnelObj == null)
    	{
    		// Fallback to the factory's static map, keyed by the port object.
    		fcipTunnelObj = (FCIPTunnel)FCIPTunnelFactory.portNTunnelMap.get(m_fcipPortObj);
    		// The DAO query is made only for the newer hardware types; for other types a port with
    		// no tunnel shows an empty table.
    		if(fcipTunnelObj == null && (isSpike || isStriker || isSkybolt || isHarpoon || isAwing))
    			fcipTunnelObj = getTunnelObject();
    	}
    	
    	HashMap genErr = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
    	
        if (genErr == null)
        	genErr = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
        
        // A non-empty error map goes to the status bar; otherwise switch-level errors are checked.
        if ((genErr != null) && ((genErr.size() > 0))) {			
        	StatusBar.getInstance().setStatusBar(genErr.values());
        }
        else {
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
    	
        Vector data = new Vector();
        
        if(fcipTunnelObj != null)
        {   
        	String remWWN = fcipTunnelObj.getRemoteWwn().toString(true);
        	
        	if (remWWN == null || remWWN.equals(""))
        		remWWN = "Not Configured";
        	
        	String cRate = String.valueOf(fcipTunnelObj.getCommunicationRate());
        	
        	// Example: a communication rate of 0 becomes "0" here and is replaced by the
        	// uncommitted bandwidth text. The row is added only for older hardware.
        	if(cRate.equals("0"))
    			cRate = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";        	        	
        	
        	
        	// Older hardware shows the GigE port, tunnel ID and status description. Newer types
        	// label the GigE port number "Tunnel Index" and use the status string.
        	if (!(isSpike || isStriker || isSkybolt || isHarpoon || isAwing)) {
	            data.add(new String[] { "Gige Port #",
	                    String.valueOf(fcipTunnelObj.getGigEPortNum()) });
	
	            data.add(new String[] { "Tunnel ID",
	                    String.valueOf(fcipTunnelObj.getTunnelIndex()) });

	            data.add(new String[] { "Tunnel Status",
	                    fcipTunnelObj.getStatusDescription()});
        	}
        	else{
        		data.add(new String[] { "Tunnel Index",
	                    String.valueOf(fcipTunnelObj.getGigEPortNum()) });
        		data.add(new String[] { "Tunnel Status", fcipTunnelObj.getStatusString()});
        	}
        	
	        data.add(new String[] { "FCIP Port State",m_fcipPortObj.getPortState()});
	                
	        data.add(new String[] { "Local Switch WWN", fcipTunnelObj.getLocalWwn().toString(true) });
            
            data.add(new String[] { "Remote Switch WWN", remWWN});	
	        
	        // Newer types report a compression mode string; older ones report only on or off.
	        if (isSpike || isStriker || isSkybolt || isHarpoon || isAwing) {
	        	String tunnelCompressionMode = fcipTunnelObj.getCompressionMode();
	            data.add(new String[] { "Compression Mode",
	        	    	tunnelCompressionMode
	                      });
	        } else {
	            data.add(new String[] { "Compression Mode",
	            	fcipTunnelObj.isCompressionEnabled() ? "on" : "off"
	                      });
	        }
	        	        
	        if (!(isSpike || isStriker || isSkybolt || isHarpoon || isAwing))
	            data.add(new String[] { "Committed rate (Kb/s)", cRate});
	        
	        // Same mapping as the tunnel table: read plus write, write only, and anything else
	        // shows "Disabled".
	        if(isSkybolt || isHarpoon || isAwing)
	        {
	        	if (fcipTunnelObj.isTapeRead() && fcipTunnelObj.isTapeWrite())
	            	data.add(new String[] { "Tape Pipelining", "Read/Write" });
	            else if (fcipTunnelObj.isTapeWrite() && !fcipTunnelObj.isTapeRead())
	            	data.add(new String[] { "Tape Pipelining", "Write-Only" });
	            else
	            	data.add(new String[] { "Tape Pipelining", "Disabled" });
	        }
	        else
	        data.add(new String[] { "Tape Pipelining",
		        		fcipTunnelObj.isTapePipeliningEnabled() ? "on" : "off"});
	        	        	        
	        if (isSpike || isStriker || isSkybolt || isHarpoon || isAwing) {
	            data.add(new String[] { "IPSec Policy",
	                    fcipTunnelObj.getIPSecPolicyEnabled() ? "on" : "off"
	                   });
	        } else {
	            // Policy numbers below 1 mean none is set; for example 0 shows "Not Configured"
	            // and 3 shows "3".
	            data.add(new String[] {
	                    "IPSec Policy #",
	                    fcipTunnelObj.getIPSecPolicyNumber() < 1 ? "Not Configured"
	                                           : String.valueOf(fcipTunnelObj.getIPSecPolicyNumber())									   
	                   });

	            data.add(new String[] {
	                    "IKE Policy #",
	                    fcipTunnelObj.getIKEPolicy() < 1 ? "Not Configured"
	                                           : String.valueOf(fcipTunnelObj.getIKEPolicy())									   
	                   });
	        }
	        
	        // Every character except a line terminator is masked. An empty key stays an empty
	        // string rather than "Not Configured".
	        data.add(new String[] { "Preshared Key",
	                					fcipTunnelObj.getPresharedKey().replaceAll(".", "*")
	                		});
	        
	        if (!(isSpike || isStriker || isSkybolt || isHarpoon || isAwing)) {
	            // A negative VLAN id shows as a single space.
	            data.add(new String[] {
	                    "VLan Tagging Id",
	                    fcipTunnelObj.getVlanId() < 0 ? " "
	                                           : String.valueOf(fcipTunnelObj.getVlanId())
	                   });
	        }       
            
            // A null description shows as a single space so the value cell is never null.
            data.add(new String[] {
                    "Tunnel Description",
                    fcipTunnelObj.getTunnelDescription() == null ? " "
                            : fcipTunnelObj.getTunnelDescription()											
                   });
            
            // Only Skybolt, Harpoon and Awing get this row; an IP extension value of 1 shows
            // "Enabled".
            if(isSkybolt || isHarpoon || isAwing)
            data.add(new String[] { "IP Extension",
            					(fcipTunnelObj.getIpExtn() == 1) ? "Enabled" : "Disabled"});
        }                
        return data;
    }

    private String getOnOffString(boolean value) {
        String retValue = "on";
        if (!value) {
            retValue = "off";
        }
        return retValue;
    }

    /**
     * showCreateTunnel is true when no tunnel was found, giving "Configure"; otherwise the button
     * is "Edit Configuration". Both share the view's action listener and are checked against the
     * same action key at once through beforeActive.
     */
    private MenuItemButton getMenuItemButton(boolean showCreateTunnel) 
    {
        MenuItemButton btn = null;
        
        if (!showCreateTunnel)
            btn = new MenuItemButton(
                    "Edit Configuration",
                    "Edit Configuration",
                    "C",
			"EditConfiguration", true, ColorAndFont.LABEL_BAR_BG);
        else
            btn = new MenuItemButton("Configure", "Configure", "C", "Configure",
                    true, ColorAndFont.LABEL_BAR_BG);
        
        btn.setEnabled(true);
        btn.addActionListener(actionListener);

        // Replacing the field drops the renderer of the previous button.
        r_editConfigurationBtn = new DefaultUIContextRenderer(btn,"PA_GigE_EditFCIPTunnel_Action");

        r_editConfigurationBtn.beforeActive();
        return btn;
        
    }

    /**
     * Builds the Verify button under the same action key as editing, so both follow the same
     * access rule.
     */
    private MenuItemButton getVerifyButton()
    {
    	MenuItemButton btn = null;
    	
    	btn = new MenuItemButton(
                "Verify",
                "Verify Tunnel",
                "V",
		"VerifyTunnel", true, ColorAndFont.LABEL_BAR_BG);
    	
    	btn.setEnabled(true);
        btn.addActionListener(actionListener);
        r_verifyBtn = new DefaultUIContextRenderer(btn,"PA_GigE_EditFCIPTunnel_Action");
        r_verifyBtn.beforeActive();
    	
    	return btn;
    }
    
    
    /**
     * Used only by createGUI, with false, so the initial panel gets the one Edit Configuration
     * entry; updateButtonPanel replaces it later.
     */
    private ArrayList getToolBarButtonCreationList(boolean showCreateTunnel) {
        ArrayList toolBarButtonInfoList = new ArrayList();

        if (!showCreateTunnel) {
            String[] tunnelInfoList = { 
                    "Edit Configuration",
                    "Edit Configuration", "E", "EditConfiguration" };
            toolBarButtonInfoList.add(tunnelInfoList);
            
            String[] verifyInfoList = { 
            		"Verify",
            		"Verify Tunnel", "V", "VerifyTunnel" };
        } else {
            String[] tunnelInfoList = { "Configure", "Configure", "C",
                    "Configure" };
            toolBarButtonInfoList.add(tunnelInfoList);
        }

        return toolBarButtonInfoList;
    }

    /**
     * This method updates the model data into the table based on the port no
     */
    
    private void updateTunnelInfo() {
        Vector data = getFCIPTunnelValues();
    
        // toArray yields an Object array of String[] rows, which replaces the table's contents.
        m_tblModule.updateData(data.toArray());
    }
    
    /**
     * This method returns name of the view
     * 
     * @return FCIP Tunnel
     */
    public String toString() {
        return "FCIP Tunnel";
    }

    // blade id 75 is a Striker blade; otherwise the switch type decides
    private void isSpikeOrStriker(){
    	
    	// Only the Striker, Spike and Skybolt flags change here; Harpoon and Awing keep the values
    	// read when the class loaded.
    	if(m_fcipPortObj.getSlot().getBladeId() == 75){
    		isStriker = true;
    		isSpike		= false;
    		isSkybolt	= false;
    	} else {
    		isStriker	= false;
    		isSpike		= AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
    		isSkybolt	= AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
    	}
    }
    
    /**
     * Return component to be rendered for this view.
     * 
     * @return JComponenet
     * 
     */
    public JComponent getComponent() 
    {

    	// Must run first: the button and table builders choose the tunnel lookup and the rows from
    	// these flags.
    	isSpikeOrStriker();

        updateButtonPanel();
        
        updateTunnelInfo();
        
        
        // Paired with removeModelChangeListener in removeNotify.
        m_fcipPortObj.addModelChangeListener(this);
                
        FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());
        
        return this;
    }

    private void updateButtonPanel() {
        // This clears the buttons placed by createGUI. The Edit or Configure button is always added
        // back; the Verify button only when a tunnel exists and advanced FCIP functions are enabled.
        mpanel.removeAll();

        // Same three-step lookup as getFCIPTunnelValues, so the buttons and the table agree on
        // whether a tunnel exists.
        FCIPTunnel fcipTunnelObj = m_fcipPortObj.getFCIPTunnel(false);
       
        if(fcipTunnelObj == null)
        {
        	fcipTunnelObj = (FCIPTunnel)FCIPTunnelFactory.portNTunnelMap.get(m_fcipPortObj);
        	if(fcipTunnelObj == null && (isSpike || isStriker || isSkybolt || isHarpoon || isAwing))
        		fcipTunnelObj =  getTunnelObject();
        }

        // A missing tunnel gives the Configure button; an existing one gives Edit Configuration.
        mpanel.add(getMenuItemButton(fcipTunnelObj == null));

        if (fcipTunnelObj == null) {
        	
        	// Clearing first keeps exactly one child in the center panel.
        	panel.removeAll();
        	panel.add(new JLabel("No Tunnel Configured.", JLabel.CENTER), BorderLayout.CENTER);
        } else {
        	
        	panel.removeAll();
        	panel.add(m_tblModule, BorderLayout.CENTER);
        	//checking for advanced mode
        	
        	if(FCIPMain.isAdvancedFCIPunctionEnabled())
        	{	
	        	mpanel.add(getVerifyButton(), BorderLayout.WEST);
        	}
            
        }
    }
    
   
    
    /**
     * Returns null when the DAO throws, after logging, so callers treat the port as having no
     * tunnel.
     */
    private FCIPTunnel getTunnelObject() {
		FCIPTunnel tunnel = null;
		
		try {
			tunnel = FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getFCIPTunnel(m_fcipPortObj.getSlotNumber(), m_fcipPortObj.getPortNumber());
		} catch (DaoException e) {
			logger.error("DaoException : " + e.getMessage());
		}
		
		return tunnel;
	}
    
    
     /**
     * This method associates the model with the view adapter
     * 
     * 
     */
    public void setModel(Object obj) {
        // Any other object is ignored and the previous port stays in place.
        if (obj instanceof FCIPPort) {
            m_fcipPortObj = (FCIPPort) obj;
        }
    }

    public FCIPPort getFCIPPort()
    {
    	return m_fcipPortObj;
    }
    
    /**
     * This method should be called once there is a change in model
     * 
     * @param event
     *            Change event
     */
    public void modelChanged(ModelChangeEvent event)
    {
        // Events that arrive while the view is off screen are dropped; restartRefresher can
        // rebuild the view later.
        if (isShowing()) 
        {
        	String className = "";
        	// Defaulting to an empty string keeps the equals check below from seeing null.
        	if (event.getChildClassName() != null)
        		className = event.getChildClassName();
        	
        	// Error events update only the status bar and leave the table as it is.
        	if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) 
            {
        		HashMap genErr = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
        		
                if (genErr == null)
                	genErr = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
                
                if ((genErr != null) && ((genErr.size() > 0))) {			
                	StatusBar.getInstance().setStatusBar(genErr.values());
                }
                else {
    				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    			}
            } 
        	else if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
            {
                // Data changes rebuild only the rows, on the event thread; the buttons stay as
                // they are.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() 
                    {
                        updateTunnelInfo();
                    }
                });
            }
            else if(className != null && className.equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl"))
            {
                SwingUtilities.invokeLater(new Runnable() 
                {
                    public void run() 
                    {
                        updateButtonPanel();
                        updateTunnelInfo();
                        
                        // Re-applies the look-and-feel delegates after the child components were
                        // replaced.
                        updateUI();
                    }
                });
            }
        }
    }
    
    /**
     * Called when FCIPTunnelVAImpl needs to be removed 
     * from memory...
     * 
     */
    public void removeNotify()
    {
        // Guards against a view that never received a port through setModel.
        if (m_fcipPortObj != null) 
        {        	
            m_fcipPortObj.removeModelChangeListener(this);            
        }
        // Must still be called so Swing finishes removing the component.
        super.removeNotify();
    }
    
    /**
     * Intentionally empty; this view has no basic mode behavior.
     */
    public void setBasicMode(boolean mode) {
	}	
     
    public void restartRefresher()
    {   
    	// Without a port there is nothing to refresh, so the call does nothing.
    	if (m_fcipPortObj != null)
    	{
        	FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());
        	// The rebuild runs on the event thread, in the same order as the tunnel event handler
        	// in modelChanged.
        	SwingUtilities.invokeLater(new Runnable() 
	        {
	            public void run() 
	            {
	                updateButtonPanel();
	                updateTunnelInfo();
	        
	                updateUI();
	            }
	        });
    	}
    }
}
