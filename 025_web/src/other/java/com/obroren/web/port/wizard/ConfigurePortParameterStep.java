/*
 * A wizard step that edits the allowed port types of the ports chosen in earlier steps: either
 * Normal, with E, F and L checkboxes, or EX-Port, with a fabric ID and an interop mode. A
 * PortWizardModel must be supplied through setPreviousStepInfo or setPortWizardModel before init
 * builds the panel from the first selected port and the current switch. After that, the two port
 * type radio buttons drive which controls are enabled, through actionPerformed. On Next,
 * preNextStep validates the input and writes lock and disable flags onto every selected port, and
 * getCurrentStepInfo copies the results into the model. The selPortType field is recomputed from
 * the button group by both preNextStep and getStrAllowedPortType.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Registers itself as the action listener of its own Normal and EX-Port radio buttons, so button
 * clicks arrive in actionPerformed.
 */
public class ConfigurePortParameterStep extends AbstractWizardStep implements ActionListener {

	/**
	 * Created in init and null until then, so validateInput, getIntFabricId and actionPerformed
	 * all require init to have run first.
	 */
	JComboBox cmbFabicList = null;
	
	/**
	 * The wizard model shared with the other steps; init reads the selected ports from it and
	 * getCurrentStepInfo writes the chosen settings back.
	 */
	PortWizardModel myObject;

	/**
	 * Both groups are created in init; grpRadPortType holds the Normal and EX-Port buttons, and
	 * grpRadInterOp holds the three interop buttons.
	 */
	ButtonGroup grpRadInterOp, grpRadPortType;

	DefaultWizardStep choice1, choice2;
	
	JPanel m_pnl_FCPort_Edit_Conf_Panel = new JPanel();
    JLabel m_lbl_SelectPortType = new JLabel("Select Allowed Port Types -");
    JPanel m_pnl_NormalOpt_Panel = new JPanel();
    JRadioButton m_rb_Normal = new JRadioButton("Normal");
    JCheckBox m_chkb_EPort = new JCheckBox("E Port");
    JCheckBox m_chkb_FPort = new JCheckBox("F Port");
    JCheckBox m_chkb_LPort = new JCheckBox("L Port");
    JRadioButton m_rb_ExPort = new JRadioButton("EX-Port");
    JPanel m_pnl_FabricId = new JPanel();
    JLabel m_lbl_FabricId = new JLabel("Fabric ID:");
    JPanel m_pnl_InteropMode = new JPanel();
    JLabel m_lbl_InteropMode = new JLabel("Interop Mode");
    JRadioButton m_rb_ObrorenNative = new JRadioButton("Obroren Native Mode");
    JRadioButton m_rb_McData = new JRadioButton("McData Fabric Mode");
    JRadioButton m_rb_OpenMode = new JRadioButton("Open Mode");
    /**
     * Interop mode value 0; init maps stored mode 1 to Open Mode and mode 2 to the remaining
     * button.
     */
    private static final int OBROREN_NATIVE_MODE = 0;
	/**
	 * True when the first selected port's protocol is FC; it decides whether the E/F/L checkboxes
	 * are shown and how the Normal choice is turned into flags and strings.
	 */
	boolean showFCParameter;
	
	/**
	 * Fetched in init and consulted for FCR support and enablement whenever controls are enabled.
	 */
	private Switch switchObj;

	/**
	 * Action command of the selected port type button, "Normal" or "EX_Port" with an underscore,
	 * or "" when no button is selected.
	 */
	String selPortType = "";

	/**
	 * Added to the panel only for ports whose status is Disabled; its value reaches the model only
	 * when EX-Port is chosen.
	 */
	JCheckBox m_chkb_PortStatus = new JCheckBox("Enable Port after configuration");
	
	/**
	 * Only sizes and lays out the step and enables Cancel; the controls are filled later, by init.
	 */
	public ConfigurePortParameterStep(WizardDlg wizDlg, String stepTitle, String name) {
		super(wizDlg, stepTitle, name);
		setSize(700, 510);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setPreferredSize(new Dimension(150, 150));
		m_cancelButtonEnabled = true;
	}

	/**
	 * Validation runs before any port is touched, so a thrown ValidationError leaves every port
	 * unchanged; after that each selected port receives the same flags, derived from the current
	 * controls.
	 */
	public void preNextStep() throws ValidationError {
	    
		System.out.println("Next step ---------------");
		
		if(myObject==null)
			myObject = new PortWizardModel();
		validateInput();		
		ArrayList portArray = myObject.getSelectedPorts();
		Port port = null;
		for (int i = 0; i < portArray.size(); i++) {
			port = (Port) portArray.get(i);
			// Enable disable the following variables based on the Ports allowed port type.
			selPortType = "";
			// ButtonGroup.getSelection returns the model of the selected button, so this loop
			// finds that button's action command; when nothing is selected, selPortType stays "".
			Enumeration e = grpRadPortType.getElements();
			while (e.hasMoreElements()) {
				JRadioButton b = (JRadioButton) e.nextElement();
				if (b.getModel() == grpRadPortType.getSelection()) {
					selPortType = b.getActionCommand();					
				}
			}
			if(selPortType.equals("Normal")){
				if(showFCParameter){
					boolean eDisabled = !m_chkb_EPort.isSelected();
					boolean gLocked = m_chkb_FPort.isSelected();
					boolean lLocked = m_chkb_LPort.isSelected();
					
					// All of E, F and L selected: lift every port type restriction
					if(m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected() && m_chkb_EPort.isSelected()){
						port.setIsEPortDisabled(false, true); 
						port.setIsGPortLocked(false, true);
						port.setIsLPortLocked(false, true);
						port.setIsExPortLocked(false, true);
					}
					else
						// F and L selected without E: disable E port
						if(m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected()){
						port.setIsLPortLocked(false);
						port.setIsGPortLocked(false);
						port.setIsExPortLocked(false, true);
						port.setIsEPortDisabled(true, true);
					} else {
						// Remaining cases map each box to a flag; for example, F alone gives E
						// disabled true, G locked true and L locked false. E alone and no box at
						// all never get here, because validateInput rejects them.
						port.setIsEPortDisabled(eDisabled, true);
						port.setIsGPortLocked(gLocked, true);
						port.setIsLPortLocked(lLocked, true);
						port.setIsExPortLocked(false, true);
					}
				}
				else{
					// For non-FC ports, only those currently running as VEX-Port or EX-Port are
					// changed; every other port keeps its flags.
					if("VEX-Port".equalsIgnoreCase(port.getPortType()) || "EX-Port".equalsIgnoreCase(port.getPortType())){					
						port.setIsEPortDisabled(!m_chkb_EPort.isSelected(), true);
						port.setIsGPortLocked(false, true);
						port.setIsLPortLocked(false, true);
						port.setIsExPortLocked(false, true);
					}
				}
			}
			else if(selPortType.equals("EX_Port")){
				// EX-Port choice locks the port as EX and clears the G and L locks, leaving the E
				// flag as it was.
				port.setIsExPortLocked(true, true);	
				port.setIsGPortLocked(false, true);
				port.setIsLPortLocked(false, true);
			}
		}
	}

	public void validateInput() throws ValidationError {
		
		// Concatenation turns a null selection into the text "null", so an empty selection is
		// caught only by the explicit getSelectedItem null test, which applies only when EX-Port
		// is chosen.
		String strFabricID = cmbFabicList.getSelectedItem()+"";
		if(strFabricID ==null ||strFabricID.length() == 0
				|| (m_rb_ExPort.isSelected() && cmbFabicList.getSelectedItem() == null))
			throw new ValidationError("Please Select a valid fabric ID", this, this);
		// getStrAllowedPortType also refreshes selPortType, which the next check reads, so these
		// two checks must stay in this order. An empty result means either no type button is
		// selected or Normal on FC with no box checked.
		if(getStrAllowedPortType().equals(""))
			throw new ValidationError("Please Select a port type. ", this, this);
		// A Normal configuration with only the E box checked is rejected.
		if(selPortType.equals("Normal") && m_chkb_EPort.isSelected() && !m_chkb_FPort.isSelected() && !m_chkb_LPort.isSelected())
			throw new ValidationError("You can not configure a Port to be E-Port only", this, this);
	}
	
	public int getIntFabricId() 
	{
		// Integer.parseInt throws NumberFormatException when the selected item's text is not an
		// integer, for example "null" when there is no selection.
		return Integer.parseInt(cmbFabicList.getSelectedItem()+"");
	}
	
	/**
	 * Returns mode 0 whatever interop button is selected.
	 */
	public int getStrInterOpMode() {
	
		int ret = OBROREN_NATIVE_MODE;
		
		return ret;
	}

	/**
	 * Builds a comma list from the checkboxes and trims the trailing comma; for example, E and L
	 * checked gives "E_Port,L_Port," and then "E_Port,L_Port". Non-FC Normal yields "E_Port",
	 * EX-Port yields "EX-Port" and no selection yields "". As a side effect, selPortType is reset.
	 */
	public String getStrAllowedPortType() {
		
		String ret = "";

		selPortType = "";

		Enumeration e = grpRadPortType.getElements();
		while (e.hasMoreElements()) {
			JRadioButton b = (JRadioButton) e.nextElement();
			if (b.getModel() == grpRadPortType.getSelection()) {
				selPortType = b.getActionCommand();
			}
		}
		
		if(selPortType.equals("Normal")){
			if(showFCParameter){
				ret += m_chkb_EPort.isSelected() ? "E_Port,": "";
				ret += m_chkb_FPort.isSelected() ? "F_Port,": "";
				ret += m_chkb_LPort.isSelected() ? "L_Port,": "";
				if(ret.equals(""))
					return ret;
				else
					ret = ret.substring(0,ret.length() -1);
			} else { 
				ret = "E_Port";
			}
		}
		else if(selPortType.equals("EX_Port")){
			ret = "EX-Port";			
		}
		
		return ret;
	}

	/**
	 * Requires the model to be set; the fabric ID, interop mode and port state flag are stored
	 * only for EX-Port, and the fabric ID parse may throw as in getIntFabricId.
	 */
	public Object getCurrentStepInfo() {
		myObject.setStrAllowedPortType(getStrAllowedPortType());
		if ("EX-Port".equals(getStrAllowedPortType())) {
			myObject.setInterOpMode(getStrInterOpMode());
			myObject.setIntFabricId(getIntFabricId());
			myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
		}
		return myObject;
	}

	public void setPreviousStepInfo(Object previousInfo) {				

		// The cast throws ClassCastException if the previous step hands over any other type.
		myObject = (PortWizardModel) previousInfo;
	}
	
	// The enable-after-configuration checkbox is only usable when FCR is both supported and enabled.
	private void handlePortEnableCheckBox()
	{
		// Called from init and from every enablePortTypeGrp, so the checkbox is re-evaluated each
		// time the port type controls change.
		if(switchObj.isFCREnabled() && switchObj.isFCRFeatureSupported())
		    m_chkb_PortStatus.setEnabled(true);
		else
			m_chkb_PortStatus.setEnabled(false);
	}

	public JPanel init()
	{	
		// The model must hold at least one selected port, because get(0) throws on an empty list;
		// only this first port seeds the controls.
		ArrayList portArray = myObject.getSelectedPorts();
		Port port = (Port) portArray.get(0);
		switchObj =  AdvSwitchFactory.getInstance().getSwitch(false);
		// Without FCR support, the EX-Port and fabric controls are disabled and Normal is forced.
		if(!switchObj.isFCRFeatureSupported()){
			m_rb_ExPort.setEnabled(false);
			m_lbl_FabricId.setEnabled(false);
			m_lbl_InteropMode.setEnabled(false);
			m_pnl_FabricId.setEnabled(false);
			m_rb_Normal.setSelected(true);
		}
		handlePortEnableCheckBox();
		// Must be computed before the checkbox rows below read it for their visibility and for the
		// Normal label.
		showFCParameter = "FC".equalsIgnoreCase(port.getProtocol());
		
		GridBagLayout m_gb_MainPanel = new GridBagLayout();
	    GridBagConstraints m_gbc_MainPanel = new GridBagConstraints();
	    m_pnl_FCPort_Edit_Conf_Panel.setLayout(m_gb_MainPanel);
	    m_gbc_MainPanel.gridx = 2;
	    m_gbc_MainPanel.gridy = 1;
	    m_gbc_MainPanel.gridwidth = 1;
	    m_gbc_MainPanel.gridheight = 1;
	    m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
	    m_gbc_MainPanel.weightx = 1.0;
	    m_gbc_MainPanel.weighty = 1.0;
	    m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
	    m_gb_MainPanel.setConstraints(m_lbl_SelectPortType, m_gbc_MainPanel);
	    m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_SelectPortType);

	    GridBagLayout m_gb_Normal_ExPort_Pnl = new GridBagLayout();
	    GridBagConstraints m_gbc_Normal_Export_pnl = new GridBagConstraints();
	    m_pnl_NormalOpt_Panel.setLayout(m_gb_Normal_ExPort_Pnl);

	    // The port type group exists only from here on, which is why the methods that scan it need
	    // init first.
	    grpRadPortType = new ButtonGroup();
	    grpRadPortType.add(m_rb_Normal);
	    m_rb_Normal.setActionCommand("Normal");
	    m_rb_Normal.addActionListener(this);
	    m_gbc_Normal_Export_pnl.gridx = 0;
	    m_gbc_Normal_Export_pnl.gridy = 0;
	    m_gbc_Normal_Export_pnl.gridwidth = 1;
	    m_gbc_Normal_Export_pnl.gridheight = 1;
	    m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_Normal_Export_pnl.weightx = 1.0;
	    m_gbc_Normal_Export_pnl.weighty = 0.0;
	    m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
	    m_gb_Normal_ExPort_Pnl.setConstraints(m_rb_Normal, m_gbc_Normal_Export_pnl);
	    m_pnl_NormalOpt_Panel.add(m_rb_Normal);
	    
	    m_gbc_Normal_Export_pnl.gridx = 0;
	    m_gbc_Normal_Export_pnl.gridy = 1;
	    m_gbc_Normal_Export_pnl.gridwidth = 1;
	    m_gbc_Normal_Export_pnl.gridheight = 1;
	    m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_Normal_Export_pnl.weightx = 1.0;
	    m_gbc_Normal_Export_pnl.weighty = 0.0;
	    m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
	    // The 30-pixel left inset indents the checkboxes beneath the Normal button.
	    m_gbc_Normal_Export_pnl.insets = new Insets(0,30,0,0);
	    m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_EPort, m_gbc_Normal_Export_pnl);
	    m_pnl_NormalOpt_Panel.add(m_chkb_EPort);
	    m_chkb_EPort.setVisible(showFCParameter);
	    
	    m_gbc_Normal_Export_pnl.gridx = 0;
	    m_gbc_Normal_Export_pnl.gridy = 2;
	    m_gbc_Normal_Export_pnl.gridwidth = 1;
	    m_gbc_Normal_Export_pnl.gridheight = 1;
	    m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_Normal_Export_pnl.weightx = 1.0;
	    m_gbc_Normal_Export_pnl.weighty = 0.0;
	    m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
	    m_gbc_Normal_Export_pnl.insets = new Insets(0,30,0,0);
	    m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_FPort, m_gbc_Normal_Export_pnl);
	    m_pnl_NormalOpt_Panel.add(m_chkb_FPort);
	    m_chkb_FPort.setVisible(showFCParameter);
	    m_chkb_FPort.setEnabled(port.isGPortLocked());
	    
	    m_gbc_Normal_Export_pnl.gridx = 0;
	    m_gbc_Normal_Export_pnl.gridy = 3;
	    m_gbc_Normal_Export_pnl.gridwidth = 1;
	    m_gbc_Normal_Export_pnl.gridheight = 1;
	    m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_Normal_Export_pnl.weightx = 1.0;
	    m_gbc_Normal_Export_pnl.weighty = 0.0;
	    m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
	    m_gbc_Normal_Export_pnl.insets = new Insets(0,30,0,0);
	    m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_LPort, m_gbc_Normal_Export_pnl);
	    m_pnl_NormalOpt_Panel.add(m_chkb_LPort);
	    m_chkb_LPort.setVisible(showFCParameter);
	    m_chkb_LPort.setEnabled(port.isLPortLocked());
	    
	    // On non-FC ports the Normal button is labeled "E Port", matching the "E_Port" string
	    // getStrAllowedPortType returns for that case.
	    m_rb_Normal.setLabel(showFCParameter ? "Normal" : "E Port");
	    // The initial type selection follows the port's EX-Port lock: locked selects EX-Port,
	    // otherwise Normal.
	    m_rb_Normal.setSelected(!port.isExPortLocked());

	    grpRadPortType.add(m_rb_ExPort);
	    m_rb_ExPort.setActionCommand("EX_Port");
	    m_rb_ExPort.addActionListener(this);
	    m_gbc_Normal_Export_pnl.gridx = 0;
	    m_gbc_Normal_Export_pnl.gridy = 4;
	    m_gbc_Normal_Export_pnl.gridwidth = 1;
	    m_gbc_Normal_Export_pnl.gridheight = 1;
	    m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_Normal_Export_pnl.weightx = 1.0;
	    m_gbc_Normal_Export_pnl.weighty = 0.0;
	    m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
	    // The constraints object is reused, so the inset must be reset here; without this, EX-Port
	    // would inherit the 30-pixel checkbox indent.
	    m_gbc_Normal_Export_pnl.insets = new Insets(0,0,0,0);
	    m_gb_Normal_ExPort_Pnl.setConstraints(m_rb_ExPort, m_gbc_Normal_Export_pnl);
	    m_pnl_NormalOpt_Panel.add(m_rb_ExPort);
	    m_rb_ExPort.setSelected(port.isExPortLocked());

	    m_gbc_MainPanel.gridx = 2;
	    m_gbc_MainPanel.gridy = 2;
	    m_gbc_MainPanel.gridwidth = 1;
	    m_gbc_MainPanel.gridheight = 1;
	    m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
	    m_gbc_MainPanel.weightx = 1.0;
	    m_gbc_MainPanel.weighty = 0.0;
	    m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
	    m_gb_MainPanel.setConstraints(m_pnl_NormalOpt_Panel, m_gbc_MainPanel);
	    m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_NormalOpt_Panel);

	    m_pnl_FabricId.setLayout(new FlowLayout(FlowLayout.LEFT));

	    m_pnl_FabricId.add(m_lbl_FabricId);

	    String[] fabricIds =  myObject.getAllowedFabricIDList();
	    int fabricID = 1;
	    cmbFabicList = new JComboBox(fabricIds);
	    // Preselects the port's stored fabric ID as text; on a non-editable JComboBox, a value
	    // that is not in the list leaves the selection unchanged.
	    if(port.getSlot().getSwitch().isFCRFeatureSupported() && port.getExPortProperties(false)!=null) {
		    fabricID = port.getExPortProperties(false).getFabricID();
		    cmbFabicList.setSelectedItem(fabricID + "");
	    }
	    m_pnl_FabricId.add(cmbFabicList);

	    m_gbc_MainPanel.gridx = 2;
	    m_gbc_MainPanel.gridy = 3;
	    m_gbc_MainPanel.gridwidth = 1;
	    m_gbc_MainPanel.gridheight = 1;
	    m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
	    m_gbc_MainPanel.weightx = 1.0;
	    m_gbc_MainPanel.weighty = 0.0;
	    m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;	    
	    m_gbc_MainPanel.insets = new Insets(0,30,0,0);
	    m_gb_MainPanel.setConstraints(m_pnl_FabricId, m_gbc_MainPanel);
	    m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_FabricId);

	    GridBagLayout m_gb_InteropMode_pnl = new GridBagLayout();
	    GridBagConstraints m_gbc_interopMode_pnl = new GridBagConstraints();
	    m_pnl_InteropMode.setLayout(m_gb_InteropMode_pnl);
	    m_gbc_interopMode_pnl.gridx = 0;
	    m_gbc_interopMode_pnl.gridy = 0;
	    m_gbc_interopMode_pnl.gridwidth = 1;
	    m_gbc_interopMode_pnl.gridheight = 1;
	    m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_interopMode_pnl.weightx = 1.0;
	    m_gbc_interopMode_pnl.weighty = 1.0;
	    m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
	    m_gb_InteropMode_pnl.setConstraints(m_lbl_InteropMode, m_gbc_interopMode_pnl);
	    m_pnl_InteropMode.add(m_lbl_InteropMode);
	    m_gbc_interopMode_pnl.gridx = 0;
	    m_gbc_interopMode_pnl.gridy = 1;
	    m_gbc_interopMode_pnl.gridwidth = 1;
	    m_gbc_interopMode_pnl.gridheight = 1;
	    m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_interopMode_pnl.weightx = 1.0;
	    m_gbc_interopMode_pnl.weighty = 0.0;
	    m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
	    m_gbc_interopMode_pnl.insets = new Insets(0,15,0,0);
	    
	    m_gb_InteropMode_pnl.setConstraints(m_rb_ObrorenNative, m_gbc_interopMode_pnl);
	    m_pnl_InteropMode.add(m_rb_ObrorenNative);
	    m_rb_ObrorenNative.setSelected(true);
	    m_gbc_interopMode_pnl.gridx = 0;
	    m_gbc_interopMode_pnl.gridy = 2;
	    m_gbc_interopMode_pnl.gridwidth = 1;
	    m_gbc_interopMode_pnl.gridheight = 1;
	    m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_interopMode_pnl.weightx = 1.0;
	    m_gbc_interopMode_pnl.weighty = 0.0;
	    m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
	    m_gbc_interopMode_pnl.insets = new Insets(0,15,0,0);
	    m_gb_InteropMode_pnl.setConstraints(m_rb_McData, m_gbc_interopMode_pnl);
	    m_pnl_InteropMode.add(m_rb_McData);
	    m_gbc_interopMode_pnl.gridx = 0;
	    m_gbc_interopMode_pnl.gridy = 3;
	    m_gbc_interopMode_pnl.gridwidth = 1;
	    m_gbc_interopMode_pnl.gridheight = 1;
	    m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
	    m_gbc_interopMode_pnl.weightx = 1.0;
	    m_gbc_interopMode_pnl.weighty = 0.0;
	    m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
	    m_gbc_interopMode_pnl.insets = new Insets(0,15,0,0);
	    m_gb_InteropMode_pnl.setConstraints(m_rb_OpenMode, m_gbc_interopMode_pnl);
	    m_pnl_InteropMode.add(m_rb_OpenMode);

	    // The interop buttons become mutually exclusive only once this group is built, after they
	    // have been added to the panel.
	    grpRadInterOp = new ButtonGroup();
	    grpRadInterOp.add(m_rb_ObrorenNative);
	    grpRadInterOp.add(m_rb_McData);
	    grpRadInterOp.add(m_rb_OpenMode);
	    
	    // Stored interop modes map 0, 1 and 2 onto the three buttons; any other value leaves none
	    // of them selected by this block.
	    if(port.getSlot().getSwitch().isFCRFeatureSupported() && port.getExPortProperties(false) != null) {
		    int interopMode = port.getExPortProperties(false).getInteropMode();
		    m_rb_ObrorenNative.setSelected(interopMode == OBROREN_NATIVE_MODE);
		    m_rb_OpenMode.setSelected(interopMode == 1);
		    m_rb_McData.setSelected(interopMode ==2);
	    }
	    // Runs only after the combo box and both groups exist, because these helpers touch all of
	    // them; setPortType then checks boxes from the port's current allowed types.
	    enableInterOpMode(port.isExPortLocked());
	    enablePortTypeGrp(!port.isExPortLocked());
	    setPortType(port);

	    m_gbc_MainPanel.gridx = 2;
	    m_gbc_MainPanel.gridy = 4;
	    m_gbc_MainPanel.gridwidth = 1;
	    m_gbc_MainPanel.gridheight = 1;
	    m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
	    m_gbc_MainPanel.weightx = 1.0;
	    m_gbc_MainPanel.weighty = 0.0;
	    m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
	    m_gbc_MainPanel.insets = new Insets(0,35,0,0);
	    m_gb_MainPanel.setConstraints(m_pnl_InteropMode, m_gbc_MainPanel);
	    m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_InteropMode);
	    // The interop panel is placed in row 4 but kept hidden, so its buttons are never visible
	    // even though they are enabled and disabled.
	    m_pnl_InteropMode.setVisible(false);
	    m_pnl_InteropMode.setVisible(false);
        // The enable-after-configuration checkbox is added only for ports reported as Disabled, in
        // the same row 4 cell as the hidden interop panel.
        if(port.getStatus().equalsIgnoreCase("Disabled"))
        {
            m_gbc_MainPanel.gridx = 2;
            m_gbc_MainPanel.gridy = 4;
            m_gbc_MainPanel.gridwidth = 1;
            m_gbc_MainPanel.gridheight = 1;
            m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
            m_gbc_MainPanel.weightx = 1.0;
            m_gbc_MainPanel.weighty = 0.0;
            m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
            m_gbc_MainPanel.insets = new Insets(0,35,0,0);
            m_gb_MainPanel.setConstraints(m_chkb_PortStatus, m_gbc_MainPanel);
            m_pnl_FCPort_Edit_Conf_Panel.add(m_chkb_PortStatus);		    
        }	    
	    return m_pnl_FCPort_Edit_Conf_Panel;
	}
	
	/**
	 * Another way to supply the model, besides setPreviousStepInfo; init needs one of them to have
	 * been called.
	 */
	public void setPortWizardModel(PortWizardModel postWizardModel){
		myObject = postWizardModel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Normal")){
			cmbFabicList.setEnabled(false);
			enableInterOpMode(false);
			enablePortTypeGrp(true);
	        // This runs after enablePortTypeGrp, whose handlePortEnableCheckBox call may have
	        // enabled the checkbox, so choosing Normal always leaves it disabled.
	        m_chkb_PortStatus.setEnabled(false);
		}
		else{
			cmbFabicList.setEnabled(true);
			enableInterOpMode(true);
			enablePortTypeGrp(false);
		}	
	}
	
	/**
	 * Enables or disables every button in the interop group; requires init to have built the
	 * group.
	 */
	private void enableInterOpMode(boolean bool)
	{
		Enumeration e = grpRadInterOp.getElements();
		while (e.hasMoreElements()) {
			JRadioButton b = (JRadioButton) e.nextElement();
			b.setEnabled(bool);
		}
	}
	
	private void enablePortTypeGrp(boolean bool){
		// Without FCR support the argument is ignored: Normal is forced, all three checkboxes are
		// enabled and the fabric combo is disabled. With FCR, the checkboxes follow the argument
		// and the combo takes the opposite state.
		if(!switchObj.isFCRFeatureSupported()){
			cmbFabicList.setEnabled(false);
			m_rb_Normal.setSelected(true);
			m_chkb_EPort.setEnabled(true);
			m_chkb_FPort.setEnabled(true);
			m_chkb_LPort.setEnabled(true);
		}
		else{
			m_chkb_EPort.setEnabled(bool);
			m_chkb_FPort.setEnabled(bool);
			m_chkb_LPort.setEnabled(bool);
			cmbFabicList.setEnabled(!bool);
		}		
		handlePortEnableCheckBox();
	}
	
	/**
	 * Parses the port's comma-separated allowed types, compared case-insensitively in their
	 * hyphenated form; U-Port checks all three boxes and unknown tokens are ignored. It only
	 * checks boxes and never clears them, and StringTokenizer throws NullPointerException if the
	 * string is null.
	 */
	public void setPortType(Port port){
		    String allowedPortType = port.getAllowPortType();
		    StringTokenizer strToken = new StringTokenizer(allowedPortType, ",");
		    while (strToken.hasMoreTokens()) {
	    	String tok = strToken.nextToken();
		    	if ("U-Port".equalsIgnoreCase(tok)) {
		    		m_chkb_EPort.setSelected(true);
		    		m_chkb_FPort.setSelected(true);
		    		m_chkb_LPort.setSelected(true);
		    	} else if ("F-Port".equalsIgnoreCase(tok)) {
		    		m_chkb_FPort.setSelected(true);
		    	}  else if ("E-Port".equalsIgnoreCase(tok)) {
		    		m_chkb_EPort.setSelected(true);
		    	}  else if ("L-Port".equalsIgnoreCase(tok)) {
			    		m_chkb_LPort.setSelected(true);
			    	}
		    }
	    }
}
