/*
 * Builds the Port Administration panel: a top bar with a basic/advanced mode button, an optional
 * port configuration policy combo and optional DPOD controls, above a tabbed area of split panes
 * for FC ports, GigE ports, CEE interfaces and FCoE trunks, each with a tree on the left and a
 * detail view on the right. Callers set the progress window with setWindow, then call
 * createDefaultGUI or createGUI(slot, portIndex, prtkind); both build the tabs and trees through
 * createTabs and the create*Tree methods before filling the right panes. The basic/advanced flag
 * is static and shared: changing it pushes the mode to every ModeAdapter view and restarts the
 * refreshers of the selected tab. Policy changes are posted through PostController in a background
 * worker while a poller re-reads the policy. Model change events from the switch and the policy
 * keep the combo, status bar and tab set in step.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.ToolBarBtnListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.CEEInterfaceSplitPane;
import com.obroren.web.port.view.CEEInterfaceTablePanel;
import com.obroren.web.port.view.CEEInterfaceTreePanel;
import com.obroren.web.port.view.FCoEMainTabPanel;
import com.obroren.web.port.view.FCoESplitPane;
import com.obroren.web.port.view.FCoETrunkTablePanel;
import com.obroren.web.port.view.FCoETrunkTreePanel;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to two kinds of model, the switch and the port group policy; modelChanged tells them
 * apart by the event's model type.
 */
public class MainPanel extends DocPanel implements ModelChangeListener,
		PortConstants {
	private static Logger logger = WTLoggerFactory.getLogger(MainPanel.class);
	/**
	 * Last port located by createGUI(slot, portIndex, prtkind); it is also consulted when
	 * resolving slot 0 on a non-chassis switch.
	 */
	private Port m_portObj;
	private TreeVAImpl m_portTreeVA = null;
	private FCIPTreeVA m_gigEPortTreeVA = null;
	private MainTabbedPane m_tabbedPane = null;
	private boolean m_isAdMinModuleLaunch = false;
	private boolean isTBShown = false;// Mini toolBar is shown or not
	private JPanel modePanel = null;
	private JButton modeButton = null;
	/**
	 * Button labels name the mode a click moves to, so ADV_STR is shown while the current mode is
	 * basic.
	 */
	private static final String BASIC_STR = "Show Basic Mode";
	private static final String ADV_STR = "Show Advanced Mode";
	private static final String BASIC_STR_TIP = "Switch to Basic Mode";
	private static final String ADV_STR_TIP = "Switch to Advanced Mode";
	/**
	 * Static, so every MainPanel instance and every caller of isCurrentModeIsBasic share one flag;
	 * each constructor resets it to basic.
	 */
	private static boolean currentModeIsBasic = true;
	private BProgressWindow progressbarWindow;
	/**
	 * When true, the create*Tree methods re-point an existing tree at the switch model without
	 * refreshing its GUI.
	 */
	private boolean reload = false;
	String licenseValue;

	JLabel stateDisplayLbl = null;
	JButton DPODStateBtn = null;
	/**
	 * Fetched once in the constructor with getSwitch(false); several methods declare a local
	 * switchObj from getADFilterSwitch that hides this field, while createCeeTabRightComponent and
	 * updateToolBarBtns use the field itself.
	 */
	Switch switchObj = null;
    private UIContextRenderer r_DPODStateBtn;
   
	/**
	 * Stays null unless the switch has AG enabled, because only getPortGroupPolicyPanel creates
	 * it; addNotify and removeNotify check for null.
	 */
	PolicyRefresher policyRefresher = null;

	JComboBox policyGroupCombo = null;
	
	/**
	 * Policy snapshot read by setPolicyItem; the combo listener compares the user's choice against
	 * it to decide what to post.
	 */
	PortGroupPolicy pgPolicy = null;

	private ActionListener policyActionListener = null;
	private FCoETrunkTreePanel fcoeTrunkTreeVA = null;
	private FCoETrunkTablePanel fcoETrunkTableVA = null;
	private CEEInterfaceTablePanel ceeInterfaceTableVA = null;
	private CEEInterfaceTreePanel ceeInterfaceTreeVA = null;

	public static boolean isCurrentModeIsBasic() {
		return currentModeIsBasic;
	}
	public static void setCurrentModeIsBasic(boolean currentModeIsBasic) {
		MainPanel.currentModeIsBasic = currentModeIsBasic;
	}

	public MainPanel() {
		logger.info("Initializing the port admin main panel");
		setLayout(new BorderLayout());
		
		modePanel = new JPanel();
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		modeButton = new JButton(ADV_STR);
		modeButton.setToolTipText(ADV_STR_TIP);
        modePanel.add(Box.createHorizontalGlue());
        modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.LINE_AXIS));
        // The policy combo and its poller are built only for AG-enabled switches.
        if (switchObj.isAGEnabled()) {
            modePanel.add(getPortGroupPolicyPanel(), "Center");
        }   
        modePanel.add(modeButton);
        modePanel.add(Box.createHorizontalStrut(10));
        
        // With DPOD support the DPOD controls sit left of the mode controls, glue between them,
        // inside a borderless scroll pane so the wider bar can scroll rather than be clipped.
        if(switchObj.isDPODSupported()) {	
        JPanel bPanel = new JPanel();
        bPanel.setLayout(new BoxLayout(bPanel, BoxLayout.LINE_AXIS));
        bPanel.add(getDPODPanel());
        bPanel.add(Box.createHorizontalGlue());
        bPanel.add(modePanel);
        JScrollPane jScrollPane = new JScrollPane(bPanel);
        jScrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(jScrollPane, BorderLayout.NORTH);
        } else {
        	add(modePanel, BorderLayout.NORTH);
        }
		// Resets the shared static flag, which an earlier instance may have left on advanced.
		setCurrentModeIsBasic(true);
		addChangeModeListener();
	}
	
	private BPanel getPortGroupPolicyPanel() {
		BPanel bp = new BPanel();
		bp.add(new JLabel("Port Configuration Policy"), BPanel.LABEL_CONSTRAINTS);
		bp.add(Box.createHorizontalStrut(10));
		policyGroupCombo = new JComboBox();
		policyGroupCombo.addItem("Automatic");
		policyGroupCombo.addItem("Advanced");
		// On FCoE-enabled switches or the MACE switch type the combo is shown but disabled, so the
		// policy cannot be changed here.
		if((switchObj.isFCoEEnabled()) || switchObj.getSwitchType() == SwType.MACE.getType()){
			policyGroupCombo.setEnabled(false);
		}
		// The renderer is keyed by the permission ID string; beforeActive is called once, at
		// construction.
		UIContextRenderer  r_policyGroupCombo=new DefaultUIContextRenderer(policyGroupCombo, "PA_AG_GUI_Component_Selection");
	    r_policyGroupCombo.beforeActive();
		policyRefresher = new PolicyRefresher();
		// Polling period 15 * 1000 = 15000; addNotify uses the same value when it replaces a
		// finished poller.
		policyRefresher.setPollingPeriod(15 * 1000);
		policyRefresher.start();
		// Runs before policyActionListener is assigned, so setting the initial selection cannot
		// trigger a post.
		setPolicyItem();
		
		bp.add(policyGroupCombo, BPanel.LABEL_CONSTRAINTS);
		
		policyActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Despite its name, switchToAdvanced is true when "Automatic" is selected; the
				// code below treats it that way.
				boolean switchToAdvanced = "Automatic"
						.equals(policyGroupCombo.getSelectedItem().toString());
				// nothing to do when the selection matches the current policy setting
				boolean isNoneConsistent = pgPolicy.isAutoEnabled()
						^ switchToAdvanced;
				// XOR trace: auto on with "Automatic" selected gives true ^ true = false and
				// returns; auto on with "Advanced" selected gives true, so only a real change goes
				// on.
				if (!isNoneConsistent) {
					return;
				}

				// Only a move to "Automatic" asks for confirmation; on No, setPolicyItem puts the
				// combo back to the stored policy without firing this listener.
				if (switchToAdvanced) {
					if (!hasUserConfirmed()) {
						setPolicyItem();
						return;
					}
				}
				
				// One key=value line per flag that must change. Example: auto on and port groups
				// off, user picks "Advanced": the body is isAutoEnabled=0 then isPGRPEnabled=1.
				StringBuffer postingBuffer = new StringBuffer();
				if ("Advanced".equals(policyGroupCombo.getSelectedItem().toString())) {
					if (pgPolicy.isAutoEnabled()) {
						postingBuffer.append("isAutoEnabled=0").append("\n");
					}
					if (!pgPolicy.isPGRPEnabled()) {
						postingBuffer.append("isPGRPEnabled=1").append("\n");
					}
				} else if (switchToAdvanced) {
					if (pgPolicy.isPGRPEnabled()) {
						postingBuffer.append("isPGRPEnabled=0").append("\n");
					}
					if (!pgPolicy.isAutoEnabled()) {
						postingBuffer.append("isAutoEnabled=1");
					}
				}
				// For the example above the request becomes --BEGIN, isAutoEnabled=0,
				// isPGRPEnabled=1, an empty line, then --END, each line ending in a newline.
				final String postingString = getPostingRequest(postingBuffer
						.toString());
				// The glass pane and wait cursor cover the window while the post runs; finished()
				// undoes both whether or not the post succeeded, since doPost catches its own
				// errors.
				final BlurGlassPane gp = new BlurGlassPane(getRootPane());
				MainPanel.this.setCursor(Cursor
						.getPredefinedCursor(Cursor.WAIT_CURSOR));
				MainPanel.this.getRootPane().setGlassPane(gp);
				gp.setVisible(true);
				// construct() performs the post and finished() restores the UI; doPost handles the
				// error dialog itself, so the worker's result is always null.
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						doPost(postingString);
						return null;
					}

					public void finished() {
						MainPanel.this.setCursor(Cursor
								.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						gp.setVisible(false);
					}
				};
				worker.start();
			}
		};
		policyGroupCombo.addActionListener(policyActionListener);
		return bp;
	}
	
	/**
	 * Frames the body between --BEGIN and --END lines, each followed by a newline. For body
	 * isAutoEnabled=1 the result is --BEGIN, isAutoEnabled=1, --END; a body that already ends in a
	 * newline leaves a blank line before --END.
	 */
	private String getPostingRequest(String contentBody) {
		StringBuffer result = new StringBuffer("--BEGIN");
	    result.append("\n");
	    result.append(contentBody);
	    result.append("\n");
	    result.append("--END");
	    result.append("\n");
	    return result.toString();
	}
	
	/**
	 * Posts to agportgroup.html with the switch context; returns true on success, or false after
	 * logging and queueing an error dialog.
	 */
	private boolean doPost(String postData) {
		boolean isSuccess = true;
		int retry = 0;
		String action = "agportgroup.html";
		try {
			PostController.getInstance().postData(action, postData,
					AdvSwitchFactory.getInstance().getContext());
			isSuccess = true; 
			// Fetches the new policy at once instead of waiting for the next poll, then reloads AG
			// port details for the unfiltered switch.
			policyRefresher.runImmediately();
			AdvSwitchFactory.getInstance().loadAGPortDetails(AdvSwitchFactory.getInstance().getSwitch(false));
		} catch (Exception e) {
			isSuccess = false;
			logger.error("Error occurred when requested the page:{0}",e,
					action);
			final String msg = e.getMessage();
			// UI work is queued with invokeLater because this method is called from the worker;
			// the combo is reset to the last read policy before the error is shown.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setPolicyItem();
					BCloseOptionPane.showCloseOptionDialog(MainPanel.this, msg,
							"Error", 64);
				}
			});
		}

		return isSuccess;
	}
	
	private boolean hasUserConfirmed() {
		String prompt = "Existing Access Gateway configurations will be over-written. To save them,\n"
				+ "please exit this dialog and perform a config upload from Switch Admin before proceeding.\n"
				+ "Do you want to continue?";
		int response = JOptionPane.showConfirmDialog(this,
						prompt, "Confirm", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);

		// 0 is JOptionPane.YES_OPTION; No or closing the dialog gives false.
		return (0 == response);
	}
	
	/**
	 * Reads the current policy with getPortGroupPolicyInfo(false) and selects "Automatic" or
	 * "Advanced" to match; errors are logged and leave the selection unchanged.
	 */
	private void setPolicyItem() {
		try {
			// The listener is detached so a programmatic selection is not taken as a user choice
			// and posted; the finally block re-attaches it even when reading the policy fails.
			policyGroupCombo.removeActionListener(policyActionListener);
			pgPolicy = PortGroupFactory.getInstance()
					.getPortGroupPolicyInfo(false);

			if (pgPolicy.isAutoEnabled()) {
				policyGroupCombo.setSelectedItem("Automatic");
			} else {
				policyGroupCombo.setSelectedItem("Advanced");
			}
			// Registers this panel so policy changes reach modelChanged, which calls back into
			// this method.
			pgPolicy.addModelChangeListener(this);
		} catch (Exception e) {
			logger.error("Error occurred while setting the policy item:",e);
		} finally {
			policyGroupCombo.addActionListener(policyActionListener);
		}
	}
	
	/**For DPOD*/
	public JPanel getDPODPanel(){
		// Set before updateToolBarBtns runs, because that method fills the button and label only
		// when this flag is true; the label is created first for the same reason.
		isTBShown = true;
		stateDisplayLbl = new JLabel();
		JPanel tbMainPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		
		DPODStateBtn = new JButton();
		updateToolBarBtns();
        tbMainPanel.add(DPODStateBtn);
                
        // Alt+D activates the DPOD button from the keyboard.
        DPODStateBtn.setMnemonic('D');
        Font font = new Font("Arial", Font.BOLD, 15);
		stateDisplayLbl.setFont(font);
		stateDisplayLbl.setForeground(Color.BLUE);
		// ToolBarBtnListener receives the action command set by updateToolBarBtns, EnableDPOD or
		// DisableDPOD.
		DPODStateBtn.addActionListener(new ToolBarBtnListener(this));
		tbMainPanel.add(stateDisplayLbl);
		
		if (DPODStateBtn != null) {
	        // Same permission rendering pattern as the policy combo, keyed by the DPOD action ID.
	        r_DPODStateBtn= new DefaultUIContextRenderer(DPODStateBtn, "PA_DPOD_Enable_Disable_Action");
	        r_DPODStateBtn.beforeActive();
		}
		return tbMainPanel;
	}
	public void setReload(boolean reload) {
		this.reload = reload;
	}

	/**
	 * The button text doubles as the mode state: a click while it reads ADV_STR moves to advanced,
	 * any other text moves to basic.
	 */
	private void addChangeModeListener() {
		modeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (modeButton.getText().equals(ADV_STR)) {
					modeButton.setText(BASIC_STR);
					modeButton.setToolTipText(BASIC_STR_TIP);
					StatusBar.getPortInstance().setModeText("Advanced");
					setCurrentModeIsBasic(false);
					updateTabs(false);
				} else {
					modeButton.setText(ADV_STR);
					modeButton.setToolTipText(ADV_STR_TIP);
					StatusBar.getPortInstance().setModeText("Basic");
					setCurrentModeIsBasic(true);
					updateTabs(true);
				}
			}
		});
	}

	/**
	 * Same effects as clicking the mode button, but the target mode is passed in instead of read
	 * from the button text.
	 */
	public void setMode(boolean isBasic) {
		if (isBasic) {
			modeButton.setText(ADV_STR);
			modeButton.setToolTipText(ADV_STR_TIP);
			StatusBar.getPortInstance().setModeText("Basic");
			setCurrentModeIsBasic(true);
			updateTabs(true);
		} else {
			modeButton.setText(BASIC_STR);
			modeButton.setToolTipText(BASIC_STR_TIP);
			StatusBar.getPortInstance().setModeText("Advanced");
			setCurrentModeIsBasic(false);
			updateTabs(false);
		}
	}

	/**
	 * For each of the four split panes, pushes the mode to every ModeAdapter in its right side;
	 * the FC, GigE and FCoE panes also rebuild their right view for the current tree selection.
	 * The wait cursor is always reset by the finally block.
	 */
	private void updateTabs(boolean isBasicMode) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// update the right component in main tab pane

			Component temp = PortSplitPane.getInstance().getRightComponent();
			// The FC pane rebuilds its right view first, then pushes the mode into every
			// ModeAdapter tab.
			if (temp instanceof MainTabbedPane) {
				updateFCPortPane(isBasicMode);

				MainTabbedPane rightComp = (MainTabbedPane) PortSplitPane.getInstance()
						.getRightComponent();
				for (int i = 0; i < rightComp.getComponentCount(); i++) {
					if (rightComp.getComponentAt(i) instanceof ModeAdapter) {
						((ModeAdapter) rightComp.getComponentAt(i))
								.setBasicMode(isBasicMode);
					}
				}
			}
			// A right component that is itself a ModeAdapter, rather than a tab set, takes the
			// mode directly.
			if (temp instanceof ModeAdapter) {
				((ModeAdapter) temp).setBasicMode(isBasicMode);
			}

			temp = FCIPSplitPane.getInstance().getRightComponent();
			if (temp instanceof MainTabbedPane) {
				MainTabbedPane rightComp = (MainTabbedPane) FCIPSplitPane.getInstance()
						.getRightComponent();
				for (int i = 0; i < rightComp.getComponentCount(); i++) {
					if (rightComp.getComponentAt(i) instanceof ModeAdapter) {
						((ModeAdapter) rightComp.getComponentAt(i))
								.setBasicMode(isBasicMode);
					}
				}
				// The GigE right view is rebuilt after its tabs are updated, the reverse of the FC
				// order.
				updateGigEPortPane(isBasicMode);
			}
			if (temp instanceof ModeAdapter) {
				((ModeAdapter) temp).setBasicMode(isBasicMode);
			}
		
			temp = FCoESplitPane.getInstance().getRightComponent();
			if (temp instanceof MainTabbedPane) {
				MainTabbedPane rightComp = (MainTabbedPane) FCoESplitPane
						.getInstance().getRightComponent();
				for (int i = 0; i < rightComp.getComponentCount(); i++) {
					if (rightComp.getComponentAt(i) instanceof ModeAdapter) {
						((ModeAdapter) rightComp.getComponentAt(i))
								.setBasicMode(isBasicMode);
					}
				}
				updateFCoEPortPane(isBasicMode);
			}if (temp instanceof ModeAdapter) {
				((ModeAdapter) temp).setBasicMode(isBasicMode);
			}
			
			// The CEE pane only has its tabs updated; its right view is not rebuilt.
			temp = CEEInterfaceSplitPane.getInstance().getRightComponent();
			if (temp instanceof MainTabbedPane) {
				MainTabbedPane rightComp = (MainTabbedPane) CEEInterfaceSplitPane
						.getInstance().getRightComponent();
				for (int i = 0; i < rightComp.getComponentCount(); i++) {
					if (rightComp.getComponentAt(i) instanceof ModeAdapter) {
						((ModeAdapter) rightComp.getComponentAt(i))
								.setBasicMode(isBasicMode);
					}
				}
			}
			// Restarts the refreshers of whatever view the selected main tab now shows.
			restartRefresh(m_tabbedPane);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Rebuilds the FCoE right view for the selected tree node; returns without change unless that
	 * node is an FCoETrunk.
	 */
	private void updateFCoEPortPane(boolean isBasicMode) {
		Object obj = fcoeTrunkTreeVA.getSelectedObject();
		if (!(obj instanceof FCoETrunk))
			return;

		FCoETrunk fcoetrunk = (FCoETrunk) obj;
		FCoEMainTabPanel rightPortPanel = (FCoEMainTabPanel) ViewAdapterFactory
				.getInstance().getViewAdapter("FCoEMainTabPanel", fcoetrunk);
		rightPortPanel.setBasicMode(isBasicMode);
		FCoESplitPane.getInstance().setRightComponent(
				rightPortPanel.getComponent());
		FCoESplitPane.getInstance().getRightComponent().repaint();
		FCoESplitPane.getInstance().updateUI();
	}

	private void updateGigEPortPane(boolean isBasicMode) {
		Object obj = m_gigEPortTreeVA.getSelectedObject();
		if (!(obj instanceof GigEPort))
			return;
		GigEPort port = (GigEPort) obj;
		FCIPMain rightPortPanel = (FCIPMain) ViewAdapterFactory.getInstance()
				.getViewAdapter("FCIPMain", port);
		// The mode comes from the static flag, which every caller of updateTabs has already set to
		// isBasicMode.
		rightPortPanel.setBasicMode(isCurrentModeIsBasic());
		rightPortPanel.setModel(port);
		FCIPSplitPane.getInstance().setRightComponent(
				rightPortPanel.getComponent());
		FCIPSplitPane.getInstance().getRightComponent().repaint();
		FCIPSplitPane.getInstance().updateUI();
	}

	/**
	 * Builds the "PortInfo" view for the port selected in the FC tree, applies the mode and model,
	 * installs it as the FC pane's right component and repaints.
	 */
	private void updateFCPortPane(boolean isBasicMode) {
		Port port = (Port) m_portTreeVA.getSelectedObject();
		PortVAImpl rightPortPanel;
		rightPortPanel = (PortVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", port);
		rightPortPanel.setBasicMode(isCurrentModeIsBasic());
		PortSplitPane.getInstance().setRightComponent(rightPortPanel.getComponent());
		rightPortPanel.setBasicMode(isBasicMode);
		rightPortPanel.setModel(port);
		PortSplitPane.getInstance().setRightComponent(rightPortPanel.getComponent());
		PortSplitPane.getInstance().getRightComponent().repaint();
		PortSplitPane.getInstance().updateUI();
	}

	public void createFCRPanel() {
		
	}

	/**
	 * Runs its body only while the FC port tree does not exist, so tabs are built once per panel.
	 * Tab order is FC ports, then GigE, then CEE interfaces and FCoE trunks, each added only when
	 * its condition holds.
	 */
	public void createTabs() {
		logger.info("Creating the port admin tabs");
		if (m_portTreeVA == null) {
			ArrayList collComps = new ArrayList();
			logger.debug("Creating the FC tree panel");
			setActivity("Creating FC Tree Panel", this.progressbarWindow);
			collComps.add(PortSplitPane.getInstance());

			int tecount=0;
				setActivity("Operating on Switch Data", this.progressbarWindow);
				// This local uses the filtered switch and hides the field of the same name for the
				// rest of the method.
				Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
				// The GigE tab is added only if the switch has GigE ports and fast write is not
				// enabled on all slots.
				if (switchObj.hasGigePorts()&& !switchObj.isFastWriteEnabledOnAllSlots()) {
					logger.debug("Adding GigE Data");
					setActivity("Adding GigE Data", this.progressbarWindow);
					collComps.add(FCIPSplitPane.getInstance());
					tecount++;
				}
				// CEE and FCoE tabs need FCoE enabled and either VF disabled or this being the
				// default switch; for example VF enabled on a non-default switch adds neither.
				if (switchObj.isFCoEEnabled() && (!switchObj.isVFEnabled() || (switchObj.isVFEnabled() && switchObj.isDefaultSwitch()))){
					logger.debug("Adding the CEE interface data");
					setActivity("Adding CEE\tInterface Data", this.progressbarWindow);
					collComps.add(CEEInterfaceSplitPane.getInstance());
					logger.debug("Adding the FCoE Trnk interface data");
					setActivity("Adding FCoE Port Data", this.progressbarWindow);
					collComps.add(FCoESplitPane.getInstance());
			   }
				m_tabbedPane = new MainTabbedPane(collComps);
				m_tabbedPane.addChangeListener(new MainTabPaneChangeListener());
				// RBAC is applied once the tabbed pane exists, because the renderer looks up its
				// tab index there.
				updateRBAC(collComps);
				add(m_tabbedPane, BorderLayout.CENTER);
	
			if (m_portTreeVA == null) {
				createPortTree();
			}
			// tecount is 1 only when the GigE tab was added above, so a GigE tree is never built
			// without its tab.
			if (m_gigEPortTreeVA == null && tecount == 1) {
				createGigETree();
			}
			if(switchObj.isFCoEEnabled() && (!switchObj.isVFEnabled() || (switchObj.isVFEnabled() && switchObj.isDefaultSwitch()))){
				if(ceeInterfaceTreeVA == null){
					logger.debug("Adding the CEE interface tree");
					createCeeTree();
				}
				if(fcoeTrunkTreeVA == null){
					logger.debug("Adding the FCoE Ports tree");
					createFCoETrunkTree();
				}
			}
		}
	}
	/**
	 * Applies the "SA_CEE_Panel" permission rendering when the CEE split pane is among the tabs;
	 * other panes get none.
	 */
	private void updateRBAC(Collection tabs){
		 for(Object o : tabs)
	        {
	            if (o instanceof CEEInterfaceSplitPane){
	    			applyRBAC(CEEInterfaceSplitPane.getInstance(), "SA_CEE_Panel").beforeActive();
	            }
	        }

	}
	/**
	 * Maps permission states onto the split pane's tab: read-only keeps the tab enabled, no-access
	 * disables it, and each adds a permission tooltip; the other views and the listener hooks do
	 * nothing.
	 */
	private UIContextRenderer applyRBAC(JSplitPane gui, String rbacID) {

        return new AbstractUIContextRenderer(gui, rbacID) {
            public void addStateChangeListener() {
            }

            public void removeStateChangeListener() {
            }

            public void renderReadOnlyView() {
                // indexOfComponent gives -1 when the pane is not a tab, in which case only the
                // tooltip is set.
                int index = m_tabbedPane.indexOfComponent(getComponent());
                if (index != -1) {
                    m_tabbedPane.setEnabledAt(index, true);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(),
                                                                   DefaultUIContextRenderer.ReadOnly_Tip);
            }

            public void renderNoAccessView() {
                int index = m_tabbedPane.indexOfComponent(getComponent());
                if (index != -1) {
                    m_tabbedPane.setEnabledAt(index, false);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(),
                                                                   DefaultUIContextRenderer.NoAccess_Tip);
            }

            public void renderInvisibleView() {
            }

            public void renderFullAccessView() {
            }

            public void renderFilterNeededView() {
            }
        };
    }
	
	/**
	 * First call creates the "FCTreeInfo" tree and installs it as the FC pane's left side; later
	 * calls re-point the existing tree at the filtered switch.
	 */
	private void createPortTree() {
		Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
		setActivity("Loading Port Tree Information", progressbarWindow);
		if (m_portTreeVA == null) {
			m_portTreeVA = (TreeVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("FCTreeInfo", switchObj);
			PortSplitPane.getInstance().setLeftComponent(m_portTreeVA.getComponent());
		} else {
			m_portTreeVA.setModel(switchObj);
			
			// With reload set, the tree keeps its current GUI and only its model changes.
			if (!this.reload) {
				m_portTreeVA.updateGUI(switchObj);
			}
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Same create-or-update pattern as createPortTree for the "FCIPTreeInfo" tree in the GigE
	 * pane.
	 */
	private void createGigETree() {
		setActivity("Checking for GiG Port Information", progressbarWindow);
		Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
		if (m_gigEPortTreeVA == null) {
			m_gigEPortTreeVA = (FCIPTreeVA)ViewAdapterFactory.getInstance().getViewAdapter("FCIPTreeInfo", switchObj);
			FCIPSplitPane.getInstance()
					.setLeftComponent(m_gigEPortTreeVA.getComponent());
		} else {
			m_gigEPortTreeVA.setModel(switchObj);
			if (!this.reload) {
				m_gigEPortTreeVA.updateGUI(switchObj);
			}
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}

	/**
	 * Same create-or-update pattern for the CEE tree, except that on reuse it calls getTreePanel
	 * instead of updateGUI, skipped when reload is set.
	 */
	private void createCeeTree() {
		setActivity("Checking for CEE Interface Information", progressbarWindow);
		Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
		if(ceeInterfaceTreeVA == null){
			ceeInterfaceTreeVA = (CEEInterfaceTreePanel) ViewAdapterFactory
					.getInstance().getViewAdapter("CEETreeInfo", switchObj);
			ceeInterfaceTreeVA.setModel(switchObj);
			CEEInterfaceSplitPane.getInstance().setLeftComponent(
					ceeInterfaceTreeVA.getComponent());
		}else {
			ceeInterfaceTreeVA.setModel(switchObj);
			if(!this.reload)
				ceeInterfaceTreeVA.getTreePanel();
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}
	
	/**
	 * Same create-or-update pattern for the FCoE trunk tree in the FCoE pane.
	 */
	private void createFCoETrunkTree() {
		Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
		setActivity("Loading FCoE Trunk Tree Information", progressbarWindow);
		if (fcoeTrunkTreeVA == null) {
			fcoeTrunkTreeVA = (FCoETrunkTreePanel) ViewAdapterFactory
					.getInstance().getViewAdapter("FCoETreeInfo", switchObj);
			fcoeTrunkTreeVA.setModel(switchObj);
			FCoESplitPane.getInstance().setLeftComponent(
					fcoeTrunkTreeVA.getComponent());
		} else {
			fcoeTrunkTreeVA.setModel(switchObj);
			if(!this.reload)
				fcoeTrunkTreeVA.getTreePanel();
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}
	
	/**
	 * A null switch does nothing; otherwise builds tabs and trees, then the switch-wide right
	 * panes. Any failure is logged and rethrown wrapped in a new Exception.
	 */
	public void createDefaultGUI(Switch switchObj) throws Exception {
		try {
			if (switchObj != null) {
				createTabs();
				createGUI(switchObj);
			}
		} catch (Exception e) {
			logger.error("Error occurred while creating the default UI", e);
			throw new Exception(e);
		}

	}
	
	/**
	 * Advances the progress window by one step with the given text; a null window is skipped, so
	 * callers may run with none set.
	 */
	public void setActivity(String activity, BProgressWindow progressbarWindow) {
		if (progressbarWindow != null) {
			progressbarWindow.setActivity(activity);
			progressbarWindow.increaseProgress();
		}
	}
	
	/**
	 * Opens the panel on one port: builds or refreshes tabs and trees, picks the tab for the port
	 * kind, selects the port in its tree and fills the right panes. Any exception is logged and
	 * shown as an error dialog rather than thrown.
	 */
	public void createGUI(int slot, int portIndex, String prtkind) {
		try {
			logger.info("creating UI => slot: {0}, port={1} ,type={2}",slot,portIndex,prtkind);
			setActivity("Obtaining Switch Filtered Data", progressbarWindow);
			Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
			setActivity("Adding Switch Data Listener", progressbarWindow);
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			switchObj.addModelChangeListener(this);
			Port port = null;
			// The first call builds the tabs; later calls refresh every tree, and on FCoE-enabled
			// switches the CEE and FCoE trees too, without the VF check createTabs applies.
			if (m_tabbedPane == null) {
				setActivity("Creating Split Panes", progressbarWindow);
				createTabs();
			} else {
				setActivity("Setting Split Panes", progressbarWindow);
				createPortTree();
				createGigETree();
				if(switchObj.isFCoEEnabled()){
					createCeeTree();
					createFCoETrunkTree();
				}
			}
			setActivity("Indentifying Port Type", progressbarWindow);
			// Any kind other than GigE-Port, case-insensitive, starts on the FC port tab at index
			// 0.
			if (!prtkind.equalsIgnoreCase("GigE-Port")) {
				m_tabbedPane.setSelectedIndex(0); // Select Port Tab

				// On slot 0 of a chassis-based switch no lookup is made, so port stays null and
				// the switch overview is shown instead.
				if (slot == 0) {
					if (!switchObj.isChassisBased()) {
						if (m_portObj != null) {
							port = switchObj.getSlot(slot).getPort(portIndex);
						} else if (m_isAdMinModuleLaunch == true && portIndex == 0) {
								port = m_portObj;
						} else {
							port = switchObj.getSlot(slot).getPort(portIndex);
						}
					}
				} else {
					port = switchObj.getSlot(slot).getPort(portIndex);
				}

				if (port == null) {
					setActivity("Selecting Guardian", progressbarWindow);
					createGUI(switchObj);
				}

				if (port != null) {
					setActivity("Located Port Object", progressbarWindow);
					m_portObj = port;
					// This calls the window directly, so a progress window must have been set
					// through setWindow before a port is found.
					progressbarWindow.setActivity("Selecting Port");
					// ICL ports are selected by their slot node rather than the port node.
					if(port.getPortKind().equals("ICL")){						
						m_portTreeVA.selectNode(port.getSlot());
					}else{
						m_portTreeVA.selectNode(port);
					}

					SwitchGigEVAImpl rightPortPanel = (SwitchGigEVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("GigESwitchInfo",switchObj);
					rightPortPanel.setModel(switchObj);
					FCIPSplitPane.getInstance().setRightComponent(rightPortPanel.getComponent());
					createCeeTabRightComponent();
				}
			} else if (prtkind.equalsIgnoreCase("GigE-Port")) {
				setActivity("Located GigE Port", progressbarWindow);
				GigEPort gigEPort = switchObj.getSlot(slot).getGigEPort(portIndex);
				if (gigEPort != null) {
					setActivity("Selecting Port", progressbarWindow);
					m_gigEPortTreeVA.selectNode(gigEPort);
					// Index 1 is taken to be the GigE tab, which createTabs places right after the
					// FC tab when it exists.
					m_tabbedPane.setSelectedIndex(1);
					m_tabbedPane.revalidate();

					SwitchVAImpl rightPortPanel = (SwitchVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("SwitchInfo",switchObj);

					rightPortPanel.setModel(switchObj);
					PortSplitPane.getInstance().setRightComponent(
							rightPortPanel.getComponent());
				}
			}
			
			// A TE-Port also went through the FC branch above, as it is not GigE-Port; here it
			// moves on to the CEE tab. If no tab has that title, num ends at getTabCount(), which
			// setSelectedIndex rejects, and the catch block shows the error.
			if(prtkind.compareToIgnoreCase("TE-Port") ==0 ){
				setActivity("Located TE Port", progressbarWindow);
				int num = 0;
				for(num = 0;num< m_tabbedPane.getTabCount() ;num++) {
					if(m_tabbedPane.getTitleAt(num).compareToIgnoreCase("CEE Interfaces") == 0){
						break;
					}
				}
				m_tabbedPane.setSelectedIndex(num); 
				m_tabbedPane.revalidate();
				// The CEE tree node is chosen by the port index as a string.
				ceeInterfaceTreeVA.selectTreeNode(String.valueOf(portIndex));
				fcoETrunkTableVA = new FCoETrunkTablePanel();
				fcoETrunkTableVA.setModel(switchObj);
				FCoESplitPane.getInstance().setRightComponent(fcoETrunkTableVA.getComponent());
			}
			// Same tab search as for TE-Port, by the "FCoE Trunks" title, then the node is chosen
			// by port index.
			if(prtkind.compareToIgnoreCase("FCOE-Port") ==0 ){
				setActivity("Located Fcoe Port", progressbarWindow);
				int tabIndex = 0;
				for(tabIndex = 0;tabIndex< m_tabbedPane.getTabCount() ;tabIndex++) {
					if(m_tabbedPane.getTitleAt(tabIndex).compareToIgnoreCase("FCoE Trunks") == 0){
						break;
					}
				}
				m_tabbedPane.setSelectedIndex(tabIndex);
				m_tabbedPane.revalidate();
				fcoeTrunkTreeVA.selectTreeNode(String.valueOf(portIndex));
			}
		} catch (Exception e) {
			logger.error("Error occurred while creaitng port admin UI", e);
			String msg = e.getMessage();
			// A null, empty or literal "null" message is replaced by "Switch not reachable."
			// before being shown.
			if (msg != null) {
				if (msg.equals("") || msg.equalsIgnoreCase("null")) {
					msg = "Switch not reachable.";
				}
			} else {
				msg = "Switch not reachable.";
			}
			logger.error("Showing the error:{0}",msg);
			Message.show(GUIServices.getInstance().getTopLevelParent(), ErrorInfo
					.getGUIFriendlyString(msg, 40), "Error");
		}
	}

	public MainTabbedPane getMainTabbedPane() {
		return m_tabbedPane;
	}

	public String getDisplayName() {
		return "Port";
	}

	public String getTip() {
		return "Port Administration";
	}

	protected void setDocFromPanel() throws DataFormatException {
	}

	public void setPanelFromDoc() {
	}

	/**
	 * Fills the right side of the FC and GigE panes with the switch-wide views, then the CEE and
	 * FCoE tables when they apply. The window is called directly, so it must be set.
	 */
	private void createGUI(Switch switchObj) {
		progressbarWindow.setActivity("Loading FC Switch View Data");
		SwitchVAImpl rightPortPanel = (SwitchVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("SwitchInfo",switchObj);

		rightPortPanel.setModel(switchObj);
		PortSplitPane.getInstance().setRightComponent(rightPortPanel.getComponent());
		progressbarWindow.increaseProgress();

		progressbarWindow.setActivity("Loading GigE Switch View Data");
		SwitchGigEVAImpl rightFcipPortPanel = (SwitchGigEVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("GigESwitchInfo",switchObj);

		rightFcipPortPanel.setModel(switchObj);
		FCIPSplitPane.getInstance().setRightComponent(rightFcipPortPanel.getComponent());
		progressbarWindow.increaseProgress();
		
		switchObj.addModelChangeListener(this);
		createCeeTabRightComponent();
	}
	


	/**
	 * Uses the switchObj field from the constructor, not a filtered switch, and applies the same
	 * FCoE and VF condition as createTabs.
	 */
	private void createCeeTabRightComponent() {
		if (switchObj.isFCoEEnabled() && (!switchObj.isVFEnabled() || (switchObj.isVFEnabled() && switchObj.isDefaultSwitch()))) {
			progressbarWindow.setActivity("Loading CEE Switch View Data");
			ceeInterfaceTableVA = new CEEInterfaceTablePanel();
			ceeInterfaceTableVA.setModel(switchObj);
			CEEInterfaceSplitPane.getInstance().setRightComponent(
					ceeInterfaceTableVA.getComponent());
			progressbarWindow.increaseProgress();
			progressbarWindow.setActivity("Loading FCoE Trunk Data");
			fcoETrunkTableVA = new FCoETrunkTablePanel();
			fcoETrunkTableVA.setModel(switchObj);
			FCoESplitPane.getInstance().setRightComponent(
					fcoETrunkTableVA.getComponent());
			progressbarWindow.increaseProgress();
		}
			
	}
	@Override
    public void addNotify()
    {
        if(policyRefresher != null)
        {
            // A poller whose thread has ended on the stop of removeNotify cannot start again.
            if(!policyRefresher.isAlive())
            {
                policyRefresher = new PolicyRefresher();
                policyRefresher.setPollingPeriod(15 * 1000);
                policyRefresher.start();
            }
            // Resumes polling each time the panel joins a displayed hierarchy, pairing with
            // stopPolling in removeNotify.
            policyRefresher.startPolling();
        }
        super.addNotify();
    }

    @Override
    public void removeNotify()
    {
        if(policyRefresher != null)
        {
            policyRefresher.stopPolling();
        }
        // Leaving the hierarchy also stops and destroys every refresher held by
        // FCTabRefreshController, not only this panel's poller.
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        super.removeNotify();
    }
    
	/**
	 * Policy events resync the combo; other events count only while the panel is showing. Error
	 * events update the status bar on the calling thread, while add and remove events change the
	 * tab set on the event thread.
	 */
	public void modelChanged(final ModelChangeEvent mce) {
		
		// Handled before the isShowing check, so the combo stays in step even while the panel is
		// hidden.
		if(mce.getModel() instanceof com.obroren.web.ag.PortGroupPolicy){
			setPolicyItem();
			return;
		}
		
		if(!isShowing()) return;
		
		final Switch switchObj = (Switch) AdvSwitchFactory.getInstance().getADFilterSwitch(true);
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			Collection errors = switchObj.getAllErrors();
			 // A null or empty error collection clears the status bar.
			 if (errors != null && errors.size() > 0) {
			StatusBar.getInstance().setStatusBar(errors);
			}else {
			StatusBar.getInstance().setStatusBar(null);
			}		
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainTabbedPane tp = getMainTabbedPane();
				// An add is ignored once extra tabs exist, and a remove is ignored when only the
				// FC tab is left, so tabs are neither added twice nor removed from an empty set.
				if (tp.getComponentCount() > 1
						&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
					return;
				} else if (tp.getComponentCount() == 1
						&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
					return;
				}
				if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
					// tabToFocus follows the index of the tab just appended; after the guard only
					// the FC tab at 0 exists, so GigE, CEE and FCoE land at 1, 2 and 3 when all
					// are added.
					int tabToFocus = 0;

					if (switchObj.hasGigePorts()) {
						tp.add(FCIPSplitPane.getInstance()); 
						++tabToFocus;
						tp.setTitleAt(tabToFocus, FCIPSplitPane.getInstance()
								.toString());	
						createGigETree();
						tp.revalidate();
					}
					if (switchObj.isFCoEEnabled() && (!switchObj.isVFEnabled() || (switchObj.isVFEnabled() && switchObj.isDefaultSwitch()))) {
						tp.add(CEEInterfaceSplitPane.getInstance());
						++tabToFocus;
						tp.setTitleAt(tabToFocus, CEEInterfaceSplitPane
								.getInstance().toString());

						tp.add(FCoESplitPane.getInstance());
						++tabToFocus;
						tp.setTitleAt(tabToFocus, FCoESplitPane.getInstance()
								.toString());

						createCeeTree();
						createFCoETrunkTree();
						tp.revalidate();
					}
				} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
					if (!switchObj.hasGigePorts()) {
						int tabIndex = m_tabbedPane.indexOfTab("GigE Ports");
						// tabIndex > 0 skips both a missing tab (-1) and the FC tab at 0.
						if (tabIndex > 0) {
							tp.remove(tabIndex);
							tp.setSelectedIndex(0);
							tp.revalidate();
						}
					}
					if (!switchObj.isFCoEEnabled()) {
						int tabIndex = m_tabbedPane
								.indexOfTab("CEE Interfaces");
						if (tabIndex > 0) {
							// The FCoE tab, added right after CEE, is removed first so that
							// tabIndex still points at CEE for the second removal.
							tp.remove(tabIndex +1);
							tp.remove(tabIndex);
							tp.setSelectedIndex(0);
							tp.revalidate();
						}
					} 

				}
				MainPanel.this.updateUI();
			}
		});
	}

	public void setLaunchedFromAdminModule(boolean flag_val) {
		m_isAdMinModuleLaunch = flag_val;
	}

	public boolean getLaunchedFromAdminModule() {
		return m_isAdMinModuleLaunch;
	}

	public void setWindow(BProgressWindow progressBar) {
		progressbarWindow = progressBar;
	}

	public BProgressWindow getWindow() {
		return progressbarWindow;
	}
	
	/**
	 * Does nothing until getDPODPanel has built the controls. With DPOD off the button offers
	 * enabling; with it on, the label shows available and total licenses.
	 */
	public void updateToolBarBtns() {
		if (isTBShown) {
			if (switchObj.isPodDynamic() == false) {
				DPODStateBtn.setActionCommand("EnableDPOD");
				DPODStateBtn.setText("Enable DPOD");
				stateDisplayLbl.setText("DPOD is disabled.");
			} else {
				DPODStateBtn.setText("Disable DPOD");
				DPODStateBtn.setActionCommand("DisableDPOD");

				String totalLicense = String.valueOf(switchObj.getMaxLicensedPort());
				String availableLicense = null;

				// -1 means the available count is not yet computed, so it is computed before being
				// read.
				if (switchObj.getAvailableLicense() == -1) {
					switchObj.computeAvailableLicense();
					availableLicense = String.valueOf(switchObj.getAvailableLicense());
				} else {
					availableLicense = String.valueOf(switchObj.getAvailableLicense());
				}

				// For 8 available and 24 total licenses the label reads "Available License:8
				// TotalLicense:24".
				licenseValue = "Available License:"+availableLicense+"            "+"TotalLicense:"+totalLicense;

				stateDisplayLbl.setText(licenseValue);
			}
		}
	}

	/**
	 * On each polling period, calls getPortGroupPolicyInfo(true); exceptions are logged and not
	 * thrown out of doRefreshTask.
	 */
	private class PolicyRefresher extends AbstractRefresher {

        @Override
        public void doRefreshTask() {
            try {
                PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
            }
            catch(Exception e) {
                logger.error("Error occurred in getting the Port group policy info",e);
            }
        }
    }
	/**
	 * On every main tab change, restarts the refreshers of the newly selected tab's view.
	 */
	class MainTabPaneChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			
			MainTabbedPane myTabbedPane = (MainTabbedPane) e.getSource();
			if (myTabbedPane.getSelectedIndex()!=-1) {
				if(myTabbedPane.getTitleAt(myTabbedPane.getSelectedIndex()).compareToIgnoreCase("CEE Interfaces") == 0){
				}
			}
			
			restartRefresh(myTabbedPane);
			
		}
	}
	/**
	 * Looks at the right side of the selected split pane and restarts its refresher when it is a
	 * ModeAdapter, the selected tab of a nested MainTabbedPane, an FCoE trunk table or a CEE
	 * interface table.
	 */
	private void restartRefresh(MainTabbedPane myTabbedPane) {
		  boolean isFcoeTable = false;
		  boolean isCeeTable = false; 
		  Component rightComponent = myTabbedPane.getSelectedComponent();
		  // A selected tab that is not a JSplitPane is left alone.
		  if (rightComponent instanceof JSplitPane){
		if (((JSplitPane)rightComponent).getRightComponent() instanceof ModeAdapter) {
		      ((ModeAdapter)((JSplitPane)rightComponent).getRightComponent()).restartRefresher();
		  }
		if (((JSplitPane)rightComponent).getRightComponent() instanceof MainTabbedPane)
		  {
		      Component selectedTab = ((MainTabbedPane)((JSplitPane)rightComponent).getRightComponent()).getSelectedComponent();
		      if (selectedTab instanceof ModeAdapter){
		          ((ModeAdapter)selectedTab).restartRefresher();
		      }
		  }
		if(((JSplitPane)rightComponent).getRightComponent() instanceof FCoETrunkTablePanel){
			((FCoETrunkTablePanel) ((JSplitPane) rightComponent).getRightComponent()).restartRefresher();
			isFcoeTable = true; 
		}
			if(isFcoeTable && (!(((JSplitPane)rightComponent).getRightComponent() instanceof FCoETrunkTablePanel)) && fcoETrunkTableVA != null)
				fcoETrunkTableVA.stopRefresher();
		
		if(((JSplitPane)rightComponent).getRightComponent() instanceof CEEInterfaceTablePanel)
		{
			((CEEInterfaceTablePanel)((JSplitPane)rightComponent).getRightComponent()).restartRefresher();
			isCeeTable = true;
		}
		if(isCeeTable && (!(((JSplitPane)rightComponent).getRightComponent() instanceof CEEInterfaceTablePanel)) && ceeInterfaceTableVA != null)
			ceeInterfaceTableVA.stopRefresher();
		}
	}
}
