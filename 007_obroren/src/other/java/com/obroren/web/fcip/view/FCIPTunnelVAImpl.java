/*
 * Shows the single FCIP tunnel of one FCIP port as a name/value property table, with a toolbar
 * above it. setModel supplies the port, and it must come before getComponent. getComponent sets
 * the platform flags from the blade and switch, rebuilds the toolbar and table, registers for
 * model changes and starts the tab refresher. A tunnel is found through the port, then through the
 * factory's portNTunnelMap, then, on Spike, Striker or Skybolt only, through a DAO read by slot
 * and port. Model-change events refresh the status bar or rebuild the view on the Swing event
 * thread, and removeNotify drops the listener again.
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
import com.obroren.web.common.gui.ColorAndFont;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FCIPTunnelVAImpl extends JPanel
        implements ModelChangeListener, ViewAdapter, ModeAdapter {

    private FCIPPort m_fcipPortObj = null;
    private MenuItemPanel mpanel = null;
    /**
     * These flags are static, so every instance shares them and sees the values last set by
     * isSpikeOrStriker; they choose the tunnel lookup, the row set and the row labels.
     */
    private static boolean isSpike = false;
    private static boolean isSkybolt = false;
    private static boolean isStriker = false;
        
    private BPropertyTable m_tblModule = null;

    private JPanel m_panel;
    private JScrollPane m_scrP;

    /**
     * Each is replaced whenever its button is rebuilt, so it always holds the renderer of the
     * newest button.
     */
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_showIPSecPolicyBtn;
    private UIContextRenderer r_verifyBtn;
    
    /**
     * Set at the end of createGUI; the buttons built later in updateButtonPanel attach this
     * listener, so they must not be built before createGUI finishes.
     */
    private GeneralActionListener actionListener;
    private JPanel panel;
    private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelVAImpl.class);

    public FCIPTunnelVAImpl() {
        createGUI();
    }

    private void createGUI() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(500, 500));

        panel = new JPanel();
        // The toolbar starts from the non-Spike list, a single Edit Configuration entry;
        // updateButtonPanel later clears and refills it.
        mpanel = new MenuItemPanel(getToolBarButtonCreationList(false),new GeneralActionListener(this));
        add(mpanel, BorderLayout.NORTH);

        // The table starts with no rows; updateTunnelInfo fills it once a port has been set.
        String[][] tblValues = new String[0][0];
        m_tblModule = new BPropertyTable("FCIP Tunnel Parameters", tblValues);
        panel.setLayout(new BorderLayout());
        panel.add(m_tblModule,BorderLayout.CENTER);
        add(panel, BorderLayout.CENTER);
        actionListener = new GeneralActionListener(this);
    }

    /**
     * Builds the name/value rows describing the tunnel of the current FCIP port
     * and updates the status bar with any reported errors.
     */
    private Vector getFCIPTunnelValues() {
        Vector vect = new Vector();

        // The fallbacks below run only when the port itself returns no tunnel.
        FCIPTunnel tunnelObj = m_fcipPortObj.getFCIPTunnel(false);

        if (tunnelObj == null) {

            tunnelObj = (FCIPTunnel) FCIPTunnelFactory.portNTunnelMap.get(
                    m_fcipPortObj);
            // The DAO read is tried only on Spike, Striker or Skybolt; on other switches a missing
            // tunnel leaves the vector empty.
            if ( tunnelObj == null && (isSpike || isStriker || isSkybolt)) { 
            	tunnelObj = getTunnelObject();
            }
        }

        // check for populated error list
        HashMap errList = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
        if (errList == null) {
            errList = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
        }
        if (errList != null  && errList.size() > 0) {
            StatusBar.getInstance().setStatusBar(errList.values());
        }
        else {
        	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        }

        if (tunnelObj != null ) {
            // A null remote WWN becomes an empty string and is then shown as Not Configured.
            String remWwn = tunnelObj.getRemoteWwn() == null ? "" : String.valueOf(tunnelObj.getRemoteWwn());
            if (remWwn == null || remWwn.equals("") )
                remWwn = "Not Configured";
            
            // A rate of 0 is replaced by descriptive text, but the rate row is added only on
            // switches that are none of Spike, Striker or Skybolt.
            String committedBandwidth = String.valueOf(tunnelObj.getCommunicationRate());
            if (committedBandwidth.equals("0"))
            	committedBandwidth = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
            	
            // Rows appear in the order they are added. The default branch shows the GigE port
            // number, tunnel ID and status description. The extended branch shows the GigE port
            // number under the label Tunnel Index, together with the status string.
            if (!isSpike && !isStriker && !isSkybolt) {
            	vect.add(new String[] {"Gige Port #",String.valueOf(tunnelObj.getGigEPortNum())});
                vect.add(new String[] {"Tunnel ID",String.valueOf(tunnelObj.getTunnelIndex())});
                vect.add(new String[] {"Tunnel Status", tunnelObj.getStatusDescription()});
            }
            else {
            	vect.add(new String[] {"Tunnel Index",String.valueOf(tunnelObj.getGigEPortNum())});
                vect.add(new String[] {"Tunnel Status", tunnelObj.getStatusString()});

            }
            vect.add(new String[]{"FCIP Port State", m_fcipPortObj.getPortState()});
            vect.add(new String[] {"Local Port IP", tunnelObj.getLocalIPAddressString()});
            // getLocalWwn must return non-null here, since toString is called on it directly.
            vect.add(new String[] {"Local Switch WWN", tunnelObj.getLocalWwn().toString()});
            vect.add(new String[] {"Remote Port IP", tunnelObj.getRemoteIPAddressString()});
            vect.add(new String[] {"Remote Switch WWN", remWwn});
            
            if (!isSpike && !isStriker && !isSkybolt) {
            	String compText = getOnOffString(tunnelObj.isCompressionEnabled());
            	vect.add(new String[] {"Compression Mode", compText});
            }
            else {
            	vect.add(new String[] {"Compression Mode", tunnelObj.getCompressionMode()});
            }
            if (!isSpike && !isStriker && !isSkybolt) {
            	vect.add(new String[] {"Committed rate (Kb/s)", committedBandwidth});
            }
            if (!isSkybolt) {
            	vect.add(new String[] {"Tape Pipelining", tunnelObj.isTapePipeliningEnabled() ? "on" : "off"});
            }
            else {
            	// Read plus write gives Read/Write, write without read gives Write-Only, and
            	// read-only or neither gives Disabled.
            	if (tunnelObj.isTapeRead() && tunnelObj.isTapeWrite())
            		vect.add(new String[] {"Tape Pipelining", "Read/Write"});
            	else if (tunnelObj.isTapeWrite() && !tunnelObj.isTapeRead())
            		vect.add(new String[] {"Tape Pipelining", "Write-Only"});
            	else
            		vect.add(new String[] {"Tape Pipelining", "Disabled"});
            }
            
            if (!isSpike && !isStriker && !isSkybolt) {
            	// Policy numbers below 1 show as Not Configured, so 0 gives Not Configured and 3
            	// gives 3.
            	vect.add(new String[] {"IPSec Policy #", tunnelObj.getIPSecPolicyNumber()<1 ? "Not Configured" : String.valueOf(tunnelObj.getIPSecPolicyNumber())});
            	vect.add(new String[] {"IKE Policy #", tunnelObj.getIKEPolicy()<1 ?"Not Configured" : String.valueOf(tunnelObj.getIKEPolicy())});
            	
            }
            else {
            	vect.add(new String[] {"IPSec Policy", tunnelObj.getIPSecPolicyEnabled() ? "on" : "off"});
            }
            vect.add(new String[] {"Preshared Key", tunnelObj.getPresharedKey()});
            if (!isSpike && !isStriker && !isSkybolt) {
	            // A negative VLAN id such as -1 shows as a single space.
	            vect.add(new String[] {"VLan Tagging Id", tunnelObj.getVlanId()<0 ? " " : String.valueOf(tunnelObj.getVlanId())});
            }
            vect.add(new String[] {"Tunnel Description", tunnelObj.getTunnelDescription()==null ? " " : tunnelObj.getTunnelDescription()});
            
            if (isSkybolt) {
            	// An IP extension value of 1 shows Enabled; any other value shows Disabled.
            	vect.add(new String[] {"IP Extension", tunnelObj.getIpExtn() == 1 ? "Enabled" : "Disabled"});
            }
        }

        return vect;
    }
    
	private String getOnOffString(boolean trueOrFalse) {
		String OnOff = "on";
		if (!trueOrFalse){
			OnOff = "off";
		}
		return OnOff;
	}

	/**
     * Returns the Edit Configuration or Configure button for the top panel.
     */
    private MenuItemButton getMenuItemButton(boolean isSpikeOrStriker) {
    	MenuItemButton button = null;
    	if (isSpikeOrStriker == false)
    		button = new MenuItemButton("Edit Configuration", "Edit Configuration", "C", "EditConfiguration", true,
                ColorAndFont.LABEL_BAR_BG);
    	else
    		button = new MenuItemButton("Configure", "Configure", "C", "Configure", true,
                ColorAndFont.LABEL_BAR_BG);
        // Each call wraps the new button in a fresh renderer under the
        // PA_GigE_EditFCIPTunnel_Action access key and replaces r_editConfigurationBtn.
        button.setEnabled(true);
        button.addActionListener(actionListener);

        r_editConfigurationBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditFCIPTunnel_Action");
        r_editConfigurationBtn.beforeActive();
        
        return button;
    }
    
    /**
     * Added only when a tunnel exists and advanced FCIP functions are enabled; it shares its
     * access key with the edit button.
     */
    private MenuItemButton getVerifyButton() {
        MenuItemButton button = new MenuItemButton("Verify", "Verify Tunnel", "V", "VerifyTunnel", true,
                ColorAndFont.LABEL_BAR_BG);
        button.setEnabled(true);
        button.addActionListener(actionListener);
        r_verifyBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditFCIPTunnel_Action");
        r_verifyBtn.beforeActive();
        
        return button;
    }

    /**
     * For false the list holds one String[] entry, Edit Configuration with mnemonic E; for true it
     * holds Configure with mnemonic C.
     */
    private ArrayList getToolBarButtonCreationList(boolean isSpikeOrStriker) {

        ArrayList configButtonArr = new ArrayList();
        
        if (isSpikeOrStriker == false)
        	configButtonArr.add(new String[] { "Edit Configuration", "Edit Configuration", "E", "EditConfiguration" });
        	String[] verifyBtnArr = { "Verify", "Verify Tunnel", "V", "VerifyTunnel" };
        if (isSpikeOrStriker == true)
        	configButtonArr.add(new String[] { "Configure", "Configure", "C", "Configure" });
        return configButtonArr;
    }
    
    private void updateTunnelInfo() {
        Vector vect = getFCIPTunnelValues();
        // Every call rebuilds all rows from the current tunnel, and an empty vector leaves the
        // table with no rows.
        m_tblModule.updateData(vect.toArray());
    }

    
    /**
     * Blade ID 75 sets only isStriker, so isSpike and isSkybolt keep their earlier values; for any
     * other blade isStriker is cleared and the other two flags are read from the switch.
     */
    private void isSpikeOrStriker(){
    	int bladeID = m_fcipPortObj.getSlot().getBladeId();
    	if(bladeID == 75){
    		isStriker = true;
    	}else {
        	isStriker = false;
        	isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
        	isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
    	}
    }
    /**
     * Returns the header title to show in the tab.
     */
    public String toString() {
        return "FCIP Tunnel";
    }

    /**
     * Returns the component to show in the viewer.
     */
    public JComponent getComponent() {
        
    	// The flags must be set before the button panel and the rows are built, because both read
    	// them; m_fcipPortObj must already be set, or these calls throw.
    	isSpikeOrStriker();
        updateButtonPanel();
        updateTunnelInfo();
        m_fcipPortObj.addModelChangeListener(this);
	// Starts refreshing for the GigE port that carries this FCIP port.
	FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());
        return this;
    }

    private void updateButtonPanel() {
        // Clearing first stops a verify button from a previous call from staying next to a new
        // one; the Edit Configuration button that createGUI placed is put back.
        mpanel.removeAll();
        mpanel.add(getMenuItemButton(false), BorderLayout.WEST);
        // Uses the same three-step lookup as getFCIPTunnelValues, so the label/table choice agrees
        // with the rows.
        FCIPTunnel tunnelObj = m_fcipPortObj.getFCIPTunnel(false);
        if (tunnelObj == null) {
            tunnelObj = (FCIPTunnel) FCIPTunnelFactory.portNTunnelMap.get(
                    m_fcipPortObj);
             if ( tunnelObj == null && (isSpike || isStriker || isSkybolt )) 
             	tunnelObj = getTunnelObject();
        }
        
        if (null == tunnelObj) {
            // With no tunnel the table is swapped for a centered label; otherwise the table is put
            // back, replacing any label left by an earlier call.
            panel.removeAll();
            panel.add(new JLabel("No Tunnel Configured.", SwingConstants.CENTER),
                    BorderLayout.CENTER);
        } else {
            panel.removeAll();
            panel.add(m_tblModule,     BorderLayout.CENTER);
            if(FCIPMain.isAdvancedFCIPunctionEnabled())
            mpanel.add(getVerifyButton(),BorderLayout.WEST);
        }
    }
 
	/**
	 * A DaoException is logged and null is returned, so callers treat the failure as no tunnel.
	 */
	private FCIPTunnel getTunnelObject(){
		FCIPTunnel tunnelObj = null;
		try {
			tunnelObj = (FCIPTunnel)FCIPTunnelFactory.getInstance().getFCIPTunnelDao().getFCIPTunnel(m_fcipPortObj.getSlotNumber(), m_fcipPortObj.getPortNumber());
		} catch (DaoException e) {
			logger.error("DaoException : " +e.getMessage());
		}
		return tunnelObj;
	}


    /**
     * Sets the backing model object when it is an FCIPPort.
     */
    public void setModel(Object obj) {
        // Any other type is ignored, and the previous port stays.
        if (obj instanceof FCIPPort)
            m_fcipPortObj = (FCIPPort) obj;
    }

    /**
     * returns the backing FCIPPort object.
     */
    public FCIPPort getFCIPPort() { return m_fcipPortObj; }

    /**
     * Listens for any model changes and updates the module table.
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Events are ignored while the panel is off screen. Error events update the status bar on
        // the calling thread. Change events and FCIPTunnelImpl child events defer their rebuild
        // with invokeLater, so Swing components are touched only on the event thread.
        if (isShowing()) {
            
        	if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
            	// See if we have any error to show.
                HashMap errList = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
                if (errList == null) {
                    errList = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
                }
                if (errList != null  && errList.size() > 0) {
                    StatusBar.getInstance().setStatusBar(errList.values());
                }
                else {
                	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                }
            }
            else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        updateTunnelInfo();
                    }
                });
            }
            else if (mce.getChildClassName() != null
                    && mce.getChildClassName().equals(FCIPTunnelImpl.class.getName())) {
            	
            	// A child tunnel event can add or remove the tunnel, so the buttons and the
            	// label/table choice are rebuilt as well as the rows.
            	SwingUtilities.invokeLater(new Runnable(){
            		public void run() {
            			updateButtonPanel();
            			updateTunnelInfo();
            			FCIPTunnelVAImpl.this.updateUI();
            		}
            	});
            }
        }
    }

    /**
     * Balances the addModelChangeListener in getComponent, so a removed panel stops getting
     * events.
     */
    public void removeNotify() {
        if (m_fcipPortObj != null) {
            m_fcipPortObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * Basic and advanced mode show the same view, so this call has no effect.
     */
    public void setBasicMode(boolean isBasic) {
    }
    
	/**
	 * Does nothing until setModel has supplied a port; otherwise it restarts the refresher and
	 * rebuilds the whole view on the event thread.
	 */
	public void restartRefresher() {
            if (m_fcipPortObj != null) {
                FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());
                SwingUtilities.invokeLater(new Runnable(){
    				public void run() {
    					updateButtonPanel();
		    			updateTunnelInfo();
		    			FCIPTunnelVAImpl.this.updateUI();
    					}
    				});		
            }
	}

}
