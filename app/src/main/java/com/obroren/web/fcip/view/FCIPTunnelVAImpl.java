package com.obroren.web.fcip.view;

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
 * Creates the FCIP tunnel parameters view of FCIP port.
 */

public class FCIPTunnelVAImpl extends JPanel implements ModelChangeListener,
		ViewAdapter, ModeAdapter {

	/**
	 * Set only by setModel, and only when the model is an FCIPPort. getComponent and the methods
	 * it calls dereference this port, so setModel must come first.
	 */
	private FCIPPort m_fcipPortObj = null;
	private MenuItemPanel mpanel = null;
	/**
	 * Static, so shared by every instance. isStriker is set again from the port's blade on every
	 * refresh.
	 */
	private static boolean isSpike = false;
	private static boolean isStriker = false;
	private BPropertyTable m_tblModule = null;
	private JPanel m_panel;
	private JScrollPane m_scrP;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_showIPSecPolicyBtn;
	private UIContextRenderer r_verifyBtn;

	/**
	 * Constructor for loading the FCIP tunnel parameters into property table,
	 * 
	 */
	public FCIPTunnelVAImpl() {
		super();
		createGUI();
	}

	/**
	 * Builds an empty property table and a toolbar. The toolbar is always built from the
	 * non-duplicate list, and updateButtonPanel later clears and refills it.
	 */
	private void createGUI() {
		// set our layout.
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
		// Holder whose content updateButtonPanel swaps between the property table and a "No Tunnel
		// Configured" label.
		panel = new JPanel();

		mpanel = new MenuItemPanel(getToolBarButtonCreationList(false),
				new GeneralActionListener(this));
		add(mpanel, BorderLayout.NORTH);

		// Zero rows to start with. Rows arrive only through updateData in updateTunnelInfo.
		final String m_columNames[][] = new String[0][0];
		m_tblModule = new BPropertyTable("FCIP Tunnel Parameters", m_columNames); // $NON-NLS-0$

		panel.setLayout(new BorderLayout());
		panel.add(m_tblModule, BorderLayout.CENTER);
		this.add(panel, BorderLayout.CENTER);
		// Buttons built later in updateButtonPanel attach this listener, so it must be assigned
		// before getComponent runs.
		actionListener = new GeneralActionListener(this);

	}

	/**
	 * Function for getting the FCIP tunnel parameters values.
	 * 
	 * This function will get the FCIP port's tunnel remote IP and local IP,
	 * local and remote WWN, IPSecPolicyNumber, IKEPolicy, Communication rate,
	 * compression on/off, Fastwrite on/off, tapepipelining on/off and Preshared
	 * key.
	 * 
	 * @return vector of values.
	 */
	private Vector getFCIPTunnelValues() {
		isStriker = (m_fcipPortObj.getSlot().getBladeId())== 75;
		// Read again on every refresh from the current switch, unlike isStriker.
		isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
		Vector vector = new Vector();

		// When the port holds no tunnel, the tunnel kept in the factory's port-to-tunnel map for
		// this port is used instead.
		final FCIPTunnel tunnelObj = m_fcipPortObj.getFCIPTunnel(false);
	
		FCIPTunnel tunnelExtObj = tunnelObj;
		
		if (tunnelExtObj == null) {
			tunnelExtObj = (FCIPTunnel)FCIPTunnelFactory.portNTunnelMap.get(m_fcipPortObj);
		}
		// Errors may be filed under the interface name or the implementation class name, so both
		// are tried. An empty map counts as no error and falls back to the switch-level status.
		HashMap errorMap = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
		if (errorMap==null) {
			errorMap = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
		}		
		if (errorMap != null && (errorMap.size() > 0)) {
			StatusBar.getInstance().setStatusBar(errorMap.values());
		} else {
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
		// With no tunnel from either source the vector stays empty, and the table is cleared.
		if (tunnelExtObj != null) {
			String ipsecAdd = (tunnelExtObj.getRemoteWwn() == null) ? null : String.valueOf(tunnelExtObj.getRemoteWwn());
			// Shown as "Not Configured" when the WWN is absent or its string form is empty.
			if (ipsecAdd == null || ipsecAdd.equals("")) { //$NON-NLS-1$
				ipsecAdd = "Not Configured"; //$NON-NLS-1$
			}
			// A rate of 0 is shown as uncommitted-bandwidth text rather than a number. For
			// example, 0 gives that text and 2000 gives "2000".
			String commRate = String.valueOf(tunnelExtObj.getCommunicationRate());
			if (commRate.equals("0"))
				commRate = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";

			// Selects the row set. Without it the rows are Gige Port #, Tunnel ID, status
			// description, turbowrite flag and policy numbers. With it the rows are Tunnel Index
			// (from getGigEPortNum), status string, fast-write flag and an on/off IPSec row. The
			// table shows rows in the order they are added.
			boolean SpikeSpecificSet = isSpike || isStriker;
			
			if(!SpikeSpecificSet){
				vector.add(new String[] { "Gige Port #", //$NON-NLS-1$
						String.valueOf(tunnelExtObj.getGigEPortNum()) });
				vector.add(new String[] { "Tunnel ID", //$NON-NLS-1$
						String.valueOf(tunnelExtObj.getTunnelIndex()) });
				vector.add(new String[] { "Tunnel Status", tunnelExtObj.getStatusDescription() }); //$NON-NLS-1$
			}else{
				vector.add(new String[] { "Tunnel Index", //$NON-NLS-1$
						String.valueOf(tunnelExtObj.getGigEPortNum()) });
				vector.add(new String[] { "Tunnel Status", tunnelExtObj.getStatusString()});  //$NON-NLS-1$
			}
			vector.add(new String[] { "FCIP Port State", m_fcipPortObj.getPortState() });  //$NON-NLS-1$
			vector.add(new String[] { "Local Port IP", //$NON-NLS-1$
					tunnelExtObj.getLocalIPAddressString() });
			vector.add(new String[] { "Local Switch WWN", //$NON-NLS-1$
					tunnelExtObj.getLocalWwn().toString() });
			vector.add(new String[] { "Remote Port IP", //$NON-NLS-1$
					tunnelExtObj.getRemoteIPAddressString() });
			vector.add(new String[] { "Remote Switch WWN", //$NON-NLS-1$
					ipsecAdd });
			vector.add(new String[] { "Compression Enabled", //$NON-NLS-1$
					getOnOffString(tunnelExtObj.isCompressionEnabled()) });
			vector.add(new String[] { "Committed rate (Kb/s)", //$NON-NLS-1$
					commRate });
			if(!SpikeSpecificSet)
				vector.add(new String[] { "Fastwrite", //$NON-NLS-1$
						getOnOffString(tunnelExtObj.isTurbowriteEnabled()) });
			else
				vector.add(new String[] { "Fastwrite", //$NON-NLS-1$
						getOnOffString(tunnelExtObj.isFastWriteEnabled()) });
				
			vector.add(new String[] { "Tape Pipelining", //$NON-NLS-1$
					getOnOffString(tunnelExtObj.isTapePipeliningEnabled()) });

			// Policy numbers below 1 read "Not Configured". For example, 0 gives "Not Configured"
			// and 3 gives "3".
			if(!SpikeSpecificSet){
				final int ipsecPolicyNum = tunnelExtObj.getIPSecPolicyNumber();
				vector.add(new String[] {
					"IPSec Policy #", //$NON-NLS-1$
					(ipsecPolicyNum < 1) ? "Not Configured" : //$NON-NLS-1$
 (String.valueOf(tunnelExtObj
										.getIPSecPolicyNumber())) });
				final int ikePolicyNum = tunnelExtObj.getIKEPolicy();
				vector
						.add(new String[] {
							"IKE Policy #", //$NON-NLS-1$
							(ikePolicyNum < 1) ? "Not Configured" //$NON-NLS-1$
 : (String.valueOf(tunnelExtObj
										.getIKEPolicy())) });
			}else{
				vector.add(new String[]{"IPSec Policy", getOnOffString(tunnelExtObj.getIPSecPolicyEnabled())});  //$NON-NLS-1$
			}
			vector.add(new String[] { "Preshared Key", tunnelExtObj.getPresharedKey()}); //$NON-NLS-1$
			// A negative VLAN id is shown as a single space.
			vector.add(new String[] { "VLan Tagging Id", //$NON-NLS-1$
					(tunnelExtObj.getVlanId() < 0) ? " " : String.valueOf(tunnelExtObj
							.getVlanId()) });
			vector.add(new String[] {
				"Tunnel Description", //$NON-NLS-1$
				(tunnelExtObj.getTunnelDescription() == null) ? " " : tunnelExtObj.getTunnelDescription() });
		}

		return vector;
	}

	/**
	 * Method for returning on/off string depending on the enabled/disabled
	 * input value.
	 * 
	 * @param in
	 * 
	 * @return "on" if the given value is enabled, "off" otherwise.
	 */
	private String getOnOffString(boolean in) {
		String On = "on"; //$NON-NLS-1$
		if (!in) {
			On = "off"; //$NON-NLS-1$
		}
		return On;
	}

	private final static String m_editConfigurationBtnLabel = "Edit Configuration"; //$NON-NLS-1$

	private final static String m_editConfigurationBtnTooltip = "Edit Configuration"; //$NON-NLS-1$

	private final static String m_verifyBtnLabel = "Verify"; //$NON-NLS-1$

	private final static String m_verifyBtnTooltip = "Verify Tunnel"; //$NON-NLS-1$

	private final static String m_editConfigurationMnemonic = "E"; //$NON-NLS-1$

	private final static String m_verifyMnemonic = "V"; //$NON-NLS-1$

	private GeneralActionListener actionListener;

	private JPanel panel;

	/**
	 * The renderer is kept in r_editConfigurationBtn, and beforeActive is called on it before the
	 * button is returned.
	 */
	private MenuItemButton getMenuItemButton(boolean isDuplicate) {
		MenuItemButton m_editConfigurationBtn;
		if (!isDuplicate) {
			m_editConfigurationBtn = new MenuItemButton(
				m_editConfigurationBtnLabel, m_editConfigurationBtnTooltip,
				"C", "EditConfiguration", true, ColorAndFont.LABEL_BAR_BG); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			m_editConfigurationBtn = new MenuItemButton("Configure", //$NON-NLS-1$
					"Configure", "C", "Configure", true, ColorAndFont.LABEL_BAR_BG); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		m_editConfigurationBtn.setEnabled(true);
		m_editConfigurationBtn.addActionListener(actionListener);
		r_editConfigurationBtn = new DefaultUIContextRenderer(m_editConfigurationBtn, "PA_GigE_EditFCIPTunnel_Action"); //$NON-NLS-1$
		r_editConfigurationBtn.beforeActive();
		return m_editConfigurationBtn;
	}

	private MenuItemButton getPolicyButton() {
		MenuItemButton m_policyBtn;
		// The HTML underline on "S" matches the mnemonic "S".
		m_policyBtn = new MenuItemButton("<html><u>S</u>how IP Security Policies</html>", //$NON-NLS-1$
			"Show IP Security Policies", "S", "showPolicy", false, ColorAndFont.LABEL_BAR_BG); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		m_policyBtn.addActionListener(actionListener);
		r_showIPSecPolicyBtn = new DefaultUIContextRenderer(m_policyBtn, "PA_GigE_FCIPTunnel_ShowPolicy_Action"); //$NON-NLS-1$
		r_showIPSecPolicyBtn.beforeActive();
		return m_policyBtn;
	}

	private MenuItemButton getVerifyButton() {
		MenuItemButton verifyBtn = new MenuItemButton(m_verifyBtnLabel,
			m_verifyBtnTooltip, m_verifyMnemonic, "VerifyTunnel", true, ColorAndFont.LABEL_BAR_BG); //$NON-NLS-1$
		verifyBtn.setEnabled(true);
		verifyBtn.addActionListener(actionListener);
		// Uses the same access action key as the edit configuration button.
		r_verifyBtn = new DefaultUIContextRenderer(verifyBtn, "PA_GigE_EditFCIPTunnel_Action"); //$NON-NLS-1$
		r_verifyBtn.beforeActive();
		return verifyBtn;
	}

	/**
	 * Creates an MenuItemButton for tool bar panel.
	 * 
	 * @param isDuplicate
	 *                indicates whether we are on duplicate or active switch.
	 * 
	 * @return ArrayList to be used to create the toolbar.
	 */
	private ArrayList getToolBarButtonCreationList(boolean isDuplicate) {
		ArrayList creationList = new ArrayList();
		if (!isDuplicate) {
			creationList.add(new String[] {
				m_editConfigurationBtnLabel, m_editConfigurationBtnTooltip,
				m_editConfigurationMnemonic, "EditConfiguration" }); //$NON-NLS-1$
			String[] m_verifyBtnStr = { m_verifyBtnLabel,
					m_verifyBtnTooltip, m_verifyMnemonic, "VerifyTunnel" }; //$NON-NLS-1$
		} else {
			creationList.add(new String[] { "Configure", "Configure", "C", "Configure" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return creationList;
	}

	/**
	 * update the FCIP tunnel values.
	 * 
	 */
	private void updateTunnelInfo() {
		Vector tunnelParsVal = getFCIPTunnelValues();
		m_tblModule.updateData(tunnelParsVal.toArray());
	}

	/**
	 * ViewAdapter interface.
	 */
	public String toString() {
		// This string becomes the tab name.
		return "FCIP Tunnel"; //$NON-NLS-1$	// this will be the tab name
	}

	/**
	 * ViewAdapter interface.
	 */
	public JComponent getComponent() {

		// Order matters. updateButtonPanel decides whether the table or the "No Tunnel Configured"
		// label is shown, and only then are rows loaded.
		updateButtonPanel();
		updateTunnelInfo();

		// register as a server component listener.
		m_fcipPortObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());

		return this;
	}

	/**
	 * Removes all the components to the panel and adds the
	 * appropriate buttons.  Used during panel initialization
	 * and panel refresh.
	 */
	
	private void updateButtonPanel() {
	    // Everything in the toolbar is removed, including what createGUI added. Edit Configuration,
	    // Verify and the policy button are put back, and their renderer fields are replaced on each call.
	    mpanel.removeAll();
	    mpanel.add(getMenuItemButton(false), BorderLayout.WEST);
		
		final FCIPTunnel tunnelObj = m_fcipPortObj.getFCIPTunnel(false);
		FCIPTunnel tunnelExtObj = tunnelObj;
		
		if (tunnelExtObj == null) {
			tunnelExtObj = (FCIPTunnel)FCIPTunnelFactory.portNTunnelMap.get(m_fcipPortObj);
		}
		
		if (tunnelExtObj == null) {
			panel.removeAll();
			panel.add(new JLabel("No Tunnel Configured.", JLabel.CENTER), BorderLayout.CENTER); //$NON-NLS-1$
		} else {
			panel.removeAll();
			panel.add(m_tblModule, BorderLayout.CENTER);
			// Verify is offered only when advanced FCIP functions are enabled.
			if(FCIPMain.isAdvancedFCIPunctionEnabled())
				mpanel.add(getVerifyButton(), BorderLayout.WEST);
			// The policy button appears only when an IKE or IPSec policy value is above 0.
			if (tunnelExtObj.getIKEPolicy() > 0 || tunnelExtObj.getIPSecPolicy() > 0)		
				mpanel.add(getPolicyButton(), BorderLayout.WEST);
		}	
	}


	/**
	 * Method for setting the model
	 * 
	 * @param model
	 */
	public void setModel(Object model) {
		// Any other model type is ignored, and the previous port is kept.
		if (model instanceof FCIPPort) {
			m_fcipPortObj = (FCIPPort) model;
		}
	}

	/**
	 * Method for getting the fcip port object
	 * 
	 * @return fcip port
	 */
	public FCIPPort getFCIPPort() {
		return m_fcipPortObj;
	}

	/**
	 * Function for handling the GUI related changes,
	 * related to the IPSec configured and IKE configured
	 * The function will modify the tunnel information
	 * table, create/modify policy button
	 * 
	 * @param event
	 */
	public void modelChanged(final ModelChangeEvent event) {
		// Events are dropped while the panel is not on screen. getComponent and restartRefresher
		// rebuild the view when it is shown again.
		if (isShowing()) {
			// Error events only update the status bar, on the calling thread. Table and buttons
			// are left alone.
			if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
				HashMap errorMap = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
				if (errorMap==null) {
					errorMap = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
				}
				if (errorMap != null && (errorMap.size() > 0)) {
					StatusBar.getInstance().setStatusBar(errorMap.values());
				} else {
					GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
				}
			} 
			else if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
				// A plain data change reloads only the table rows, on the event dispatch thread.
				SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							updateTunnelInfo();
						}
					}
				);
			}
			else if (event.getChildClassName() != null && event.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl")) {				      
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updateButtonPanel();
						updateTunnelInfo();
						updateUI();
					}
				});
			} 
		}
	}

	/**
	 * Unregisters the listener added in getComponent when the panel leaves the component tree. The
	 * superclass call comes last.
	 */
	public void removeNotify() {
		if (m_fcipPortObj != null) {
			m_fcipPortObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * @see ModeAdapter#setBasicMode(boolean)
	 */
	public void setBasicMode(boolean isBasic) {
	}

	/**
	 * Does nothing until a model is set. Otherwise it restarts the refresh for the GigE port, then
	 * rebuilds buttons and rows on the event dispatch thread.
	 */
	public void restartRefresher() {
		
		if (m_fcipPortObj != null) {
			FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());
	
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						updateButtonPanel();
						updateTunnelInfo();
						updateUI();
					}
				}
			);
		}
	}

}
