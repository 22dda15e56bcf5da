/*
 * Builds and drives a wizard step where the user picks the port types that the selected ports may
 * take: a Normal choice with E, F and L check boxes, or an EX choice with a fabric ID combo box,
 * plus an optional "enable after configuration" box. init must run after the wizard model is set,
 * through setPortWizardModel or setPreviousStepInfo, because it reads the first selected port to
 * decide what is shown and enabled, and it builds the radio group that the other methods read. The
 * radio actions and the check box listeners then keep enabled states and the locked G note in step
 * with the user's choices. On NEXT or FINISH, preNextStep validates the choices and writes lock
 * and disable flags onto every selected port, while getCurrentStepInfo copies the allowed type
 * string, fabric ID and enable flag into the shared model.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * ConfigurePortParameterStep.java - Configurable port parameter GUI
 * component
 *
 *
 * ConfigurePortParameterStep
 * |--m_pnl_FCPort_Edit_Conf_Panel
 * | |--m_lbl_SelectPortType (JLabel)
 * | |--m_pnl_NormalOpt_Panel (JPanel)
 * | | |--m_rb_Normal (JRadioButton)
 * | | |--m_chkb_EPort (JCheckBox)
 * | | |--m_chkb_FPort (JCheckBox)
 * | | |--m_chkb_LPort (JCheckBox)
 * | | |--m_rb_ExPort (JRadioButton)
 * | |--m_pnl_FabricId (JPanel)
 * | | |--m_lbl_FabricId (JLabel)
 * | | |--cmbFabicList (JComboBox)
 * | |--gportLock (JLabel)
 * | |--m_chkb_PortStatus (JCheckBox)
 * | |--m_lbl_message (JLabel)
 */
public class ConfigurePortParameterStep extends AbstractWizardStep implements ActionListener {

	private static Logger logger = WTLoggerFactory.getLogger(ConfigurePortParameterStep.class);
	/**
	 * Created in init from the model's allowed fabric ID list; validateInput, getIntFabricId and
	 * the enable helpers all dereference it, so they may only run after init.
	 */
	JComboBox cmbFabicList = null;
	/**
	 * Shared wizard model; its first selected port drives every decision this step makes about
	 * what to show and enable.
	 */
	PortWizardModel myObject;
	/**
	 * Built in init around the Normal and EX buttons; the action commands "Normal" and "EX_Port"
	 * are what preNextStep, getStrAllowedPortType and actionPerformed match on.
	 */
	ButtonGroup grpRadPortType;
	DefaultWizardStep choice1;
	DefaultWizardStep choice2;
	JPanel m_pnl_FCPort_Edit_Conf_Panel = new JPanel();
	JLabel m_lbl_SelectPortType = new JLabel("Select Allowed Port Types -");
	JPanel m_pnl_NormalOpt_Panel = new JPanel();
	JRadioButton m_rb_Normal = new JRadioButton("Normal");
	JCheckBox m_chkb_EPort = new JCheckBox("E Port");
	JCheckBox m_chkb_FPort = new JCheckBox("F Port");
	JCheckBox m_chkb_LPort = new JCheckBox("L Port");
	JRadioButton m_rb_ExPort = new JRadioButton("EX-Port");
	/**
	 * Set in init for positron, triton, condor3/4 or flex ports; once true, the L box helpers stop
	 * changing it, so it stays cleared and disabled.
	 */
	private boolean positron = false;
	
	JPanel m_pnl_FabricId = new JPanel();
	JLabel m_lbl_FabricId = new JLabel("Fabric ID:");
	JLabel gportLock = new JLabel("The selected port will be configured as locked G port");
	JRadioButton m_rb_Obroren_Nos = new JRadioButton("Obroren NOS Fabric");

	private static final int OBROREN_NATIVE_MODE = 0;
	/**
	 * True when the first port's protocol is FC or FLEX-FC; when false the E/F/L boxes are hidden,
	 * Normal reads "VE Port" and the allowed type is fixed to E_Port.
	 */
	boolean showFCParameter;
	private Switch switchObj;
	/**
	 * Scratch value overwritten on each scan of the radio group; stays "" when no button is
	 * selected.
	 */
	String selPortType = "";
	/**
	 * True for a "cu" GBIC on an 8G embedded switch; the E box is then never added, E is left out
	 * of the allowed types, and E plus L without F passes validation.
	 */
	private boolean isEmbedIntnlPort = false;
	private WizardDlg parentDlg;
	private boolean isEPortLockCapable = false;
	private boolean isLPortLockCapable = true;
	
    private JLabel m_lbl_message =  new JLabel();
	
	private String NOS_VEX_NOT_SUPPORT="<html>Obroren NOS fabric mode is supported only for Ex-ports";
	private String NOS_ICL_NOT_SUPPORT = "<html>Obroren NOS fabric mode is not supported for ICL Ex-ports";
	JCheckBox m_chkb_PortStatus = new JCheckBox("Enable port after configuration");

	/**
	 * Only sets up the outer frame; the form itself is built later by init.
	 */
	public ConfigurePortParameterStep(WizardDlg parentDlg, String helpStr, String stepTitle) {
		super(parentDlg, helpStr, stepTitle);
		this.parentDlg = parentDlg;
		setSize(700, 510);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setPreferredSize(new Dimension(150, 150));
		m_cancelButtonEnabled = true;
	}

	/**
	 * Called when NEXT, or FINISH is pressed after the current step is completed
	 * 
	 * @throws ValidationError
	 *             If validation fails
	 */
	@Override
    public void preNextStep() throws ValidationError {
		// A fresh model is created when no earlier step passed one in.
		if (myObject == null)
			myObject = new PortWizardModel();
		// Validation runs first, so a ValidationError stops the step before any port flag is
		// changed.
		validateInput();
		Object ob = null;
		ArrayList v = myObject.getSelectedPorts();
		for (int cc = 0; cc < v.size(); cc++) {
			Port port = (Port) v.get(cc);
			// get the current type of port that is going to be configured from
			// the radio buttons. The value is "Normal" for a normal port and
			// "EX_Port" for an Ex_Port.
			selPortType = ""; // Reset the selected port type variable
			// ButtonGroup exposes only the selected model, so the buttons are scanned to map it
			// back to an action command; with nothing selected no branch below runs.
			Enumeration enu = grpRadPortType.getElements();
			while (enu.hasMoreElements()) {
				ob = enu.nextElement();
				JRadioButton rb = (JRadioButton) ob;
				if (rb.getModel() == grpRadPortType.getSelection()) {
					selPortType = rb.getActionCommand();
				}
			}

			if (selPortType.equals("Normal")) {
				boolean epMode = false;
				if (showFCParameter) {
		            // The inverse of the E box, used only by the final fallback branch.
		            boolean disabled = !m_chkb_EPort.isSelected();
					epMode = m_chkb_EPort.isSelected();
					boolean gMode = m_chkb_FPort.isSelected();
					boolean lMode = m_chkb_LPort.isSelected();
					//If E, F and L type are selected from UI
					if (m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected() && m_chkb_EPort.isSelected()) {
						port.setIsEPortLocked(false, true);
						// SIM ports are left without a G port lock change
						if (!port.getPortType().equals("SIM-Port")) 
							port.setIsGPortLocked(false, true);
						port.setIsLPortLocked(false, true);
						port.setIsEPortDisabled(false, true);
					//If F and L type are selected from UI
					} else if (m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected()) {
						if (!port.getPortType().equals("SIM-Port")) {
							port.setIsGPortLocked(false, true);
						}
						port.setIsLPortLocked(false, true);
						port.setIsEPortDisabled(true, true);								
					//If F type is selected from UI
					} else if (m_chkb_FPort.isSelected() && !epMode)  {
						//Check if Gbic Type is not 'cu' then only set the flag
						if (!myObject.getSelectedPort().getPortStatusModel().getGbicType().equals("cu")){
							if (!port.getPortType().equals("SIM-Port")){
								port.setIsGPortLocked(true, true);
							}
							port.setIsLPortLocked(false, true);
							port.setIsEPortDisabled(true, true);
						}
					//If L type is selected from UI
					} else if (m_chkb_LPort.isSelected() && !epMode) {
						if (!port.getPortType().equals("SIM-Port"))
							port.setIsGPortLocked(false, true);
						port.setIsLPortLocked(true, true);
						port.setIsEPortDisabled(true, true);
					//If E and F type are selected from UI
					} else if (m_chkb_FPort.isSelected() && epMode) {
						port.setIsEPortLocked(false, true);
						if (!port.getPortType().equals("SIM-Port"))
							port.setIsGPortLocked(true, true);
						port.setIsLPortLocked(false, true);
						port.setIsEPortDisabled(false, true);
					//Otherwise lock according to the individual selections
					} else {
						port.setIsEPortLocked(epMode, true);
						if (!port.getPortType().equals("SIM-Port"))
							port.setIsGPortLocked(gMode, true);
						port.setIsLPortLocked(lMode, true);
						port.setIsEPortDisabled(disabled, true);
					}
					// Any Normal configuration of an FC port clears the EX lock.
					port.setIsExPortLocked(false, true);
				} else {
					// For non-FC (VE) ports only a port currently locked as VEX or EX is changed;
					// its G, L and EX locks are cleared and E disablement follows the hidden E
					// box.
					if ((port.getLockedPortType() != null)
							&& 
							(	(port.getLockedPortType().startsWith("VEX-Port")) ||
								(port.getLockedPortType().startsWith("EX-Port"))))	{					
						port.setIsEPortDisabled(!m_chkb_EPort.isSelected(), true);
						port.setIsGPortLocked(false, true);
						port.setIsLPortLocked(false, true);
						port.setIsExPortLocked(false, true);
					}
				}
			} else if (selPortType.equals("EX_Port")) {
				// EX sets the EX lock and clears G and L locks, leaving the E lock and E
				// disablement as they were.
				port.setIsExPortLocked(true, true);
				port.setIsGPortLocked(false, true);
				port.setIsLPortLocked(false, true);
				boolean showQOSMsg = false;
				if (port.getProtocol().equals("FCIP")) {
					if (port.getSlot().getBladeId()==24)
						showQOSMsg = true;
				}
			}
		}
		
	}

	@Override
    public void validateInput() throws ValidationError {
		// Checks run in order: a fabric ID must be chosen when EX is selected, then the allowed
		// type string must be non-empty, then E with L but without F is refused unless the port is
		// embedded.
		String val = cmbFabicList.getSelectedItem() + "";
		if (val == null || val.length() == 0
				|| (m_rb_ExPort.isSelected() && cmbFabicList.getSelectedItem() == null))
			throw new ValidationError("Please Select a valid fabric ID", this, this);
		else if (getStrAllowedPortType().equals(""))
			throw new ValidationError("Please Select a port type. ", this, this);
		else if (m_chkb_EPort.isSelected() && m_chkb_LPort.isSelected() && !m_chkb_FPort.isSelected()){
			// While you are configuring a port as a E Port and L Port check whether it s embedded International port or not	
			if(!isEmbedIntnlPort){
				throw new ValidationError("You cannot configure a Port to be E-Port and L-Port alone.", this, this);
			}
		}
	}

	
	/**
	 * Parses the combo's text, so it throws NumberFormatException when no item is selected or the
	 * item is not a plain integer; it is only called for EX.
	 */
	public int getIntFabricId() {
		return (Integer.parseInt(cmbFabicList.getSelectedItem() + ""));
	}

	/**
	 * Also resets selPortType as a side effect. Normal types use underscores and are comma-joined
	 * with the trailing comma stripped, e.g. E and L ticked gives "E_Port,L_Port,", which becomes
	 * "E_Port,L_Port"; EX uses the hyphenated "EX-Port".
	 */
	public String getStrAllowedPortType() {
		String strAllowedPortType = "";
		selPortType = "";
		Enumeration enu = grpRadPortType.getElements();

		Object ob = null;
		while (enu.hasMoreElements()) {
			ob = enu.nextElement();
			JRadioButton rb = (JRadioButton) ob;
			if (rb.getModel() == grpRadPortType.getSelection())
				selPortType = rb.getActionCommand();
		}

		if (selPortType.equals("Normal")) {
			if (showFCParameter) {
				if (m_chkb_EPort.isSelected() && !isEmbedIntnlPort)
					strAllowedPortType += "E_Port,";

				if (m_chkb_FPort.isSelected())
					strAllowedPortType += "F_Port,";

				if (m_chkb_LPort.isSelected())
					strAllowedPortType += "L_Port,";
				if (strAllowedPortType.equals(""))
					return strAllowedPortType;
				else
					return strAllowedPortType.substring(0, strAllowedPortType.length() - 1);
			} else {
				strAllowedPortType = "E_Port";
			}
		} else if (selPortType.equals("EX_Port")) {
			strAllowedPortType = "EX-Port";
		}
		return strAllowedPortType;
	}

	@Override
    public Object getCurrentStepInfo() {
		// The fabric ID is written only for EX; for Normal the model keeps whatever fabric ID it
		// already held.
		myObject.setStrAllowedPortType(getStrAllowedPortType());
		if ("EX-Port".equals(getStrAllowedPortType())) {
			myObject.setIntFabricId(getIntFabricId());
		}
		
		// The status box is only on screen for disabled ports; otherwise it stays unselected and
		// this writes false.
		myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
		
		return myObject;
	}

	@Override
    public void setPreviousStepInfo(Object oInfo) {
		// Throws ClassCastException if the previous step hands over anything but a
		// PortWizardModel.
		myObject = (PortWizardModel) oInfo;
	}
	
	/**
	 * The enable-after-configuration box is disabled only when EX is chosen and the switch lacks
	 * FCR being both enabled and supported; it needs switchObj set by init.
	 */
	private void handlePortEnableCheckBox() {
		if((switchObj.isFCREnabled() && switchObj.isFCRFeatureSupported())
				||(!(m_rb_ExPort.isSelected() ))
				){
			m_chkb_PortStatus.setEnabled(true);
		} else {
			m_chkb_PortStatus.setEnabled(false);
		}
		
		
	}

	/**
	 * Without FCR support the answer is false. On a chassis, blade 24 allows EX only when the
	 * first port is not FC or FLEX-FC, and other blades use the slot's own flag; e.g. blade 24
	 * with FCIP gives true, with FC gives false. Sprint and other switches give true.
	 */
	private boolean isExPortSupported(Switch sw, Slot slot) {
		boolean isSupport = false;
		if (sw.isFCRFeatureSupported()) {
			Port aPort = (Port) myObject.getSelectedPorts().get(0);
			boolean isFcipPort = "FC".equalsIgnoreCase(aPort.getProtocol())
					|| "FLEX-FC".equalsIgnoreCase(aPort.getProtocol());

			if (sw.isChassisBased()) {
				boolean is24segs = slot.getBladeId() == 24;
				boolean athena = slot.isExPortSupported();
				isSupport = (is24segs && !isFcipPort) || (athena && !is24segs);
			} else if (sw.isSprint()) {
				isSupport = true;
			} else {
				isSupport = sw.isFCRFeatureSupported();
			}
		}
		return isSupport;
	}

	/**
	 * True when the selected port's blade supports EX and some blade on the other side of the
	 * blade-24 split already has an online Ex-port; blade 24 checks the other blades, any other
	 * blade checks blade 24. If the blade lookup throws, the error is logged and false is
	 * returned.
	 */
	private boolean checkMarathonCondor2ExportCoexistence() {
		Iterator slots = null;
		Slot sl = null;
		boolean bOnlineEx = false;
		Port[] exports = null;
		
		Port selectedPort = (Port) myObject.getSelectedPorts().get(0);
		Slot bladeSlot = selectedPort.getSlot();
		try {
			slots = bladeSlot.getSwitch().getFCRSupportingBlades().iterator();
		} catch (Exception e) {
			logger.error("Error:", e);
		}

		if (slots != null && bladeSlot.isExPortSupported()) {
			if (bladeSlot.getBladeId() != 24) {
				while (slots.hasNext())
				{
					sl = (Slot) slots.next();
					if (sl.getBladeId() == 24){
						exports = sl.getPortsOfType("Ex-port");
						for (int i = 0; i < exports.length; i++)
						{
							if("Online".equalsIgnoreCase(exports[i].getPortState())){
								bOnlineEx = true;
								break;
							}
						}
						// Stops the blade scan at the first online Ex-port found.
						if(bOnlineEx){
							break; 
						}
					}
				}
			} else {
				while (slots.hasNext())
				{
					sl = (Slot) slots.next();
					if (sl.getBladeId() != 24){
						exports = sl.getPortsOfType("Ex-port");
						for (int i = 0; i < exports.length; i++)
						{
							if("Online".equalsIgnoreCase(exports[i].getPortState())){
								bOnlineEx = true;
								break;
							}
						}
						if(bOnlineEx) {
							break;
						}
					}
				}
			}
		}
		return bOnlineEx;
	}

	/**
	 * Needs a model with at least one selected port. Capability flags and switchObj are set before
	 * layout because the layout code and handlePortEnableCheckBox read them.
	 */
	public JPanel init() {
		Port selectedPort = (Port) myObject.getSelectedPorts().get(0);
		Slot bladeSlot =selectedPort.getSlot();
		final int bladeID = bladeSlot.getBladeId();
		
		if(SwitchUtil.is8GEmbeddedSwitch(selectedPort.getSlot().getSwitch().getSwitchType())
				&& "cu".equalsIgnoreCase(selectedPort.getPortStatusModel().getGbicType()))
		{
			isEmbedIntnlPort = true;
		}
		
		// The switch comes from the factory, not from the selected port's own slot.
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		
		if (selectedPort.isEPortLockCapable())
			isEPortLockCapable = true;
		
		if (selectedPort.isCondor3Supported() || selectedPort.isCondor4Support()) {
			isLPortLockCapable = false;
		}
		
		// When EX cannot be configured, the EX radio and fabric label are disabled and Normal is
		// preselected.
		if (!isExPortSupported(switchObj, bladeSlot)) {
			m_rb_ExPort.setEnabled(false);
			m_lbl_FabricId.setEnabled(false);
			m_pnl_FabricId.setEnabled(false);
			m_rb_Normal.setSelected(true);
		}
		
		if (selectedPort.isOnPositron() || selectedPort.isOnTriton() 
				|| selectedPort.isCondor3Supported() || selectedPort.isCondor4Support() || selectedPort.isFlexPort() ) {
			// The disable call runs before positron is set, since enableCheckBoxLPort ignores
			// every call once positron is true.
			m_chkb_LPort.setSelected(false);
			enableCheckBoxLPort(false);
			positron = true;
		}
		
		// EX mirrors the port's current lock; Normal is set to the inverse further down, once both
		// buttons share the group.
		m_rb_ExPort.setSelected(selectedPort.isExPortLocked());
		handlePortEnableCheckBox();
		int apiVal;

		showFCParameter = "FC".equalsIgnoreCase(selectedPort.getProtocol())
				|| "FLEX-FC".equalsIgnoreCase(selectedPort.getProtocol());

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		m_pnl_FCPort_Edit_Conf_Panel.setLayout(gridbag);

		// Outer panel rows: label 1, options 2, fabric ID 3, port status 6, message 7, G note 8.
		int iGrdLnCntr = 1;
		// Add label for select port type
		c.gridx = 2;
		c.gridy = iGrdLnCntr;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;
		gridbag.setConstraints(m_lbl_SelectPortType, c);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_SelectPortType);

		// Create panel for Normal options
		GridBagLayout nmpBag = new GridBagLayout();
		GridBagConstraints nmpConst = new GridBagConstraints();
		m_pnl_NormalOpt_Panel.setLayout(nmpBag);

		// Inner rows count from 0; for embedded ports the E row is skipped, so F and L move up one
		// row.
		iGrdLnCntr = 0;
		grpRadPortType = new ButtonGroup();
		grpRadPortType.add(m_rb_Normal);
		m_rb_Normal.setActionCommand("Normal");
		m_rb_Normal.addActionListener(this);
		nmpConst.gridx = 0;
		nmpConst.gridy = iGrdLnCntr;
		nmpConst.gridwidth = 1;
		nmpConst.gridheight = 1;
		nmpConst.fill = GridBagConstraints.BOTH;
		nmpConst.weightx = 1.0;
		nmpConst.weighty = 0;
		nmpConst.anchor = GridBagConstraints.NORTH;
		nmpBag.setConstraints(m_rb_Normal, nmpConst);
		m_pnl_NormalOpt_Panel.add(m_rb_Normal);

		if(!isEmbedIntnlPort){
			nmpConst.gridx = 0;
			nmpConst.gridy = ++iGrdLnCntr;
			nmpConst.gridwidth = 1;
			nmpConst.gridheight = 1;
			nmpConst.fill = GridBagConstraints.BOTH;
			nmpConst.weightx = 1.0;
			nmpConst.weighty = 0;
			nmpConst.anchor = GridBagConstraints.NORTH;
			nmpConst.insets = new Insets(0, 30, 0, 0);
			nmpBag.setConstraints(m_chkb_EPort, nmpConst);
			m_pnl_NormalOpt_Panel.add(m_chkb_EPort);
			m_chkb_EPort.setVisible(showFCParameter);
			if(!isEPortLockCapable){
				m_chkb_EPort.setEnabled(false);
				m_chkb_EPort.setToolTipText("Cannot configure the upper(56-63) ports of the selected Quattro blade as E ports");
			}
		}

		nmpConst.gridx = 0;
		nmpConst.gridy = ++iGrdLnCntr;
		nmpConst.gridwidth = 1;
		nmpConst.gridheight = 1;
		nmpConst.fill = GridBagConstraints.BOTH;
		nmpConst.weightx = 1.0;
		nmpConst.weighty = 0;
		nmpConst.anchor = GridBagConstraints.NORTH;
		nmpConst.insets = new Insets(0, 30, 0, 0);
		nmpBag.setConstraints(m_chkb_FPort, nmpConst);
		m_pnl_NormalOpt_Panel.add(m_chkb_FPort);
		m_chkb_FPort.setVisible(showFCParameter);
		// F starts enabled only when the port is already G locked; enablePortTypeGrp may change
		// this later in init.
		if (selectedPort.isGPortLocked())
			m_chkb_FPort.setEnabled(true);
		else 
			m_chkb_FPort.setEnabled(false);
		nmpConst.gridx = 0;
		nmpConst.gridy = ++iGrdLnCntr;
		nmpConst.gridwidth = 1;
		nmpConst.gridheight = 1;
		nmpConst.fill = GridBagConstraints.BOTH;
		nmpConst.weightx = 1.0;
		nmpConst.weighty = 0;
		nmpConst.anchor = GridBagConstraints.NORTH;
		nmpConst.insets = new Insets(0, 30, 0, 0);
		nmpBag.setConstraints(m_chkb_LPort, nmpConst);
		
		// The L port option is not added to the panel for blade 153
		if(bladeID != 153) 
			m_pnl_NormalOpt_Panel.add(m_chkb_LPort);
		m_chkb_LPort.setVisible(showFCParameter);
		if (isLPortLockCapable) {
			enableCheckBoxLPort(selectedPort.isLPortLocked());
		} else {
			m_chkb_LPort.setEnabled(false);
			m_chkb_LPort
				.setToolTipText("Selected port does not support to configure as L port");
	}

		m_rb_Normal.setLabel(showFCParameter?"Normal":"VE Port");
		
		m_rb_Normal.setSelected(!selectedPort.isExPortLocked());

		m_rb_ExPort.setText(showFCParameter?"EX-Port":"VEX-Port");
		grpRadPortType.add(m_rb_ExPort);
		m_rb_ExPort.setActionCommand("EX_Port");
		m_rb_ExPort.addActionListener(this);
		nmpConst.gridx = 0;
		nmpConst.gridy = ++iGrdLnCntr;
		nmpConst.gridwidth = 1;
		nmpConst.gridheight = 1;
		nmpConst.fill = GridBagConstraints.BOTH;
		nmpConst.weightx = 1.0;
		nmpConst.weighty = 0;
		nmpConst.anchor = GridBagConstraints.NORTH;
		nmpConst.insets = new Insets(0, 0, 0, 0);
		nmpBag.setConstraints(m_rb_ExPort, nmpConst);
		m_pnl_NormalOpt_Panel.add(m_rb_ExPort);

		c.gridx = 2;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTH;
		gridbag.setConstraints(m_pnl_NormalOpt_Panel, c);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_NormalOpt_Panel);

		m_pnl_FabricId.setLayout(new FlowLayout(FlowLayout.LEFT));
		m_pnl_FabricId.add(m_lbl_FabricId);
		String[] subArray = myObject.getAllowedFabricIDList();
		apiVal = 1;
		
		// Fabric IDs are shown as strings, so a port's current ID is preselected as its string
		// form; on a non-editable combo a value not in the list leaves the selection unchanged.
		cmbFabicList = new JComboBox (subArray);

		if (selectedPort.getSlot().getSwitch().isFCRFeatureSupported()) {
			if (selectedPort.getExPortProperties(false) !=null) {
				int fid = selectedPort.getExPortProperties(false).getFabricID();
				cmbFabicList.setSelectedItem(fid+"");
			}	
		}
		m_pnl_FabricId.add(cmbFabicList);

		c.gridx = 2;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0, 30, 0, 0);
		gridbag.setConstraints(m_pnl_FabricId, c);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_FabricId);
		
		
		c.gridx = 2;
		c.gridy = 8;
		c.gridwidth = 1;
		// A gridheight of 0 is GridBagConstraints.REMAINDER, making this the last cell in its
		// column.
		c.gridheight = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(30, 0, 0, 0);

		IImageManager imgRb3 = CommonImageManager.getInstance();	

		gportLock.setIcon((ImageIcon) imgRb3.getIcon("badges/info_16.png"));
		gportLock.setVerticalTextPosition(SwingConstants.TOP);	
		
		gridbag.setConstraints(gportLock, c);
		m_pnl_FCPort_Edit_Conf_Panel.add(gportLock);
		gportLock.setVisible(false);
		
		// Show the locked G port note when F is selected without L
		m_chkb_FPort.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if (m_chkb_FPort.isSelected() && !m_chkb_LPort.isSelected()) {
					gportLock.setVisible(true);
				} else {
					gportLock.setVisible(false);
				}
			}
		});
		m_chkb_LPort.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if (m_chkb_LPort.isSelected()) {
					gportLock.setVisible(false);
				} else if (m_chkb_FPort.isSelected()) {
					gportLock.setVisible(true);
				}
			}
		});
		
		// An FCIP port that is currently EX has the NOS fabric option disabled straight away.
		if (selectedPort.getProtocol().equals("FCIP")) {
			if (m_rb_ExPort.isSelected()) {
				disableNosFabric();
			} else {
				m_lbl_message.setVisible(false);
			}
		}
		// A Normal port gets its boxes enabled and the fabric combo disabled, an EX port the
		// reverse; setPortType then ticks boxes from the port's current allowed types.
		enablePortTypeGrp(!selectedPort.isExPortLocked());
		setPortType(selectedPort);
		
		c.gridx = 2;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 0; 
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0, 35, 0, 0);
		
		// The enable-after-configuration box is only added when the port is currently disabled.
		if (selectedPort.getStatus().equalsIgnoreCase("Disabled")) {						
			c.gridx = 2;
			c.gridy = 6;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 0;
			c.anchor = GridBagConstraints.NORTH;
			c.insets = new Insets(0, 0, 0, 0);
			gridbag.setConstraints(m_chkb_PortStatus,c);
			m_pnl_FCPort_Edit_Conf_Panel.add(m_chkb_PortStatus);
		}
			
		
		c.gridx = 2;
		c.gridy = 7;
		c.gridwidth = 1;
		c.gridheight = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(30, 0, 0, 0);

		IImageManager imgRb = CommonImageManager.getInstance();	

		m_lbl_message.setIcon((ImageIcon) imgRb.getIcon("badges/info_16.png"));
		m_lbl_message.setVerticalTextPosition(SwingConstants.TOP);		
		
		gridbag.setConstraints(m_lbl_message, c);
		
		m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_message);
		
		// Re-disables the combo, which enablePortTypeGrp may have just enabled.
		if (!isExPortSupported(switchObj, bladeSlot)) {
			cmbFabicList.setEnabled(false);
		}
		if (showFCParameter && !PortViewUtil.isICLExPort(selectedPort)) {
			m_lbl_message.setVisible(false);
		} else if (m_rb_ExPort.isSelected()) {
			disableNosFabric();
		} else {
			m_lbl_message.setVisible(false);
		}
		
		//If Gbic Type is 'cu' then the E and L port options are disabled and cleared
		if (myObject.getSelectedPort().getPortStatusModel().getGbicType().equals("cu")) {
			m_chkb_EPort.setEnabled(false);
			m_chkb_EPort.setSelected(false);
			m_chkb_LPort.setEnabled(false);
			m_chkb_LPort.setSelected(false);			
		}
		return m_pnl_FCPort_Edit_Conf_Panel;
	}

	public void setPortWizardModel(PortWizardModel myObject)
	{
		this.myObject = myObject;
	}
	
	/**
	 * Normal disables the fabric combo and enables the type boxes. EX warns about a conflicting
	 * online EX-Port on a chassis but still lets the choice go ahead, then enables the combo and
	 * disables the boxes. Without FCR support, enablePortTypeGrp reselects Normal whatever was
	 * clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Port selectedPort = (Port) myObject.getSelectedPorts().get(0);
		if (e.getActionCommand().equals("Normal")) {
			cmbFabicList.setEnabled(false);
			m_lbl_message.setVisible(false);
			enablePortTypeGrp(true);
		} else {
			if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()
					&& checkMarathonCondor2ExportCoexistence()) {
				BCloseOptionPane.showCloseOptionDialog(parentDlg, "You will not be able to configure EX-Port.\nConflicting EX-Port already online.", "Warning", JOptionPane.WARNING_MESSAGE);
			}
			cmbFabicList.setEnabled(true);
			enablePortTypeGrp(false);
			if (!showFCParameter || PortViewUtil.isICLExPort(selectedPort)) {
				disableNosFabric();
			}
		}
	}
		/**
		 * Disables and clears the NOS fabric radio and hides the message label.
		 */
		private void disableNosFabric(){
			Slot bladeSlot = ((Port)myObject.getSelectedPorts().get(0)).getSlot();
			int bladeID = bladeSlot.getBladeId();
				m_rb_Obroren_Nos.setEnabled(false);
				m_rb_Obroren_Nos.setSelected(false);
				m_lbl_message.setVisible(false);
		}

		/**
		 * The status flag means Normal is chosen. Without FCR support it is ignored: Normal is
		 * forced, the combo is disabled and the E, F and L boxes are enabled where allowed. With
		 * FCR the boxes follow the flag, F stays disabled for ICL EX ports, and the combo does the
		 * opposite.
		 */
		private void enablePortTypeGrp(boolean status) {
			Port selectedPort = (Port) myObject.getSelectedPorts().get(0);
			boolean isSupport = switchObj.isFCRFeatureSupported();
			if(!isSupport) {
				cmbFabicList.setEnabled(false);
				m_rb_Normal.setSelected(true);
				if(!isEmbedIntnlPort && isEPortLockCapable)
				{
					m_chkb_EPort.setEnabled(true);
				}
				m_chkb_FPort.setEnabled(true);
				if(! selectedPort.isCondor3Supported() && ! selectedPort.isCondor4Support()) {
					enableCheckBoxLPort(true);
			} else {
					enableCheckBoxLPort(false);
				}	
			} else {
				if(!isEmbedIntnlPort && isEPortLockCapable)
				{
					m_chkb_EPort.setEnabled(status);
				}
				if(!PortViewUtil.isICLExPort(selectedPort))
				{
					m_chkb_FPort.setEnabled(status);
				} else {
					m_chkb_FPort.setEnabled(false);
				}
				if(! selectedPort.isCondor3Supported() && ! selectedPort.isCondor4Support()) 
					enableCheckBoxLPort(status);
				else 
					enableCheckBoxLPort(false);
				cmbFabicList.setEnabled(!status);
			}	
			handlePortEnableCheckBox();
		}

	/**
	 * Has no effect once positron is set or when the port cannot be L locked.
	 */
	private void enableCheckBoxLPort(boolean status) {
		if (!positron && isLPortLockCapable) {
			m_chkb_LPort.setEnabled(status);
		}
	}

	/**
	 * Only positron blocks selection here, so lock capability is checked by the callers.
	 */
	private void selectCheckBoxLPort(boolean status) {
		if (!positron) {
			m_chkb_LPort.setSelected(status);
		}
	}


	/**
	 * Reads the comma-separated allowed types case-insensitively, with no trimming, and only ever
	 * ticks boxes, never clears them. U-Port ticks E, F (unless ICL EX) and L where possible, but
	 * only for E-lock-capable ports; e.g. "E-Port,F-Port" ticks E when it is capable and F always.
	 */
	public void setPortType(Port selectedPort) {

		String strPortTypes = selectedPort.getAllowPortType();
		StringTokenizer portTypeArray = new StringTokenizer(strPortTypes, ",");
		String type = "";
		while (portTypeArray.hasMoreTokens()) {
			type = portTypeArray.nextToken();
			if ("U-Port".equalsIgnoreCase(type) && isEPortLockCapable) {
				m_chkb_EPort.setSelected(true);
				if (!PortViewUtil.isICLExPort(selectedPort)) {
					m_chkb_FPort.setSelected(true);
				}
				if (!selectedPort.isCondor3Supported() && !selectedPort.isCondor4Support())
					selectCheckBoxLPort(isLPortLockCapable);
			} else if ("F-Port".equalsIgnoreCase(type)) {
				m_chkb_FPort.setSelected(true);
			} else if ("E-Port".equalsIgnoreCase(type) && isEPortLockCapable) {
				m_chkb_EPort.setSelected(true);
			} else if ("L-Port".equalsIgnoreCase(type)) {
				selectCheckBoxLPort(true);
			}
		}
	}
}
