/*
 * Builds the wizard page where the user chooses how the selected ports may run: Normal (with E, F
 * and L checkboxes, or VE for non-FC ports) or EX/VEX with a fabric ID and interop mode. A
 * PortWizardModel must be supplied through setPreviousStepInfo or setPortWizardModel before init,
 * which reads the first selected port and the current switch to set up, enable and preselect the
 * controls. While the user edits, actionPerformed and the private enable helpers keep the controls
 * consistent. On Next, preNextStep validates and writes lock flags into every selected port, and
 * getCurrentStepInfo copies the type string, fabric ID, interop code and port-enable flag back
 * into the model.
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

/**
 * Acts as the action listener for the Normal and EX radio buttons, which init registers with their
 * action commands "Normal" and "EX_Port".
 */
public class ConfigurePortParameterStep extends AbstractWizardStep implements
		ActionListener
{

	/**
	 * Used only to log a failure while looking up the chassis FCR blades.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(ConfigurePortParameterStep.class);
	/**
	 * Created in init from the model's allowed fabric list, so validateInput, getIntFabricId and
	 * the enable helpers must not run before init.
	 */
	JComboBox cmbFabicList = null;
	/**
	 * Shared wizard model; every method that reads the selected ports takes the first entry as the
	 * representative port.
	 */
	PortWizardModel myObject;
	ButtonGroup grpRadInterOp;
	ButtonGroup grpRadPortType;
	DefaultWizardStep choice1;
	DefaultWizardStep choice2;
	JPanel m_pnl_FCPort_Edit_Conf_Panel;
	JLabel m_lbl_SelectPortType;
	JPanel m_pnl_NormalOpt_Panel;
	JRadioButton m_rb_Normal;
	JCheckBox m_chkb_EPort;
	JCheckBox m_chkb_FPort;
	JCheckBox m_chkb_LPort;
	JRadioButton m_rb_ExPort;
	/**
	 * Set in init for ports on Positron or Triton hardware; while true, the L Port checkbox
	 * helpers do nothing, so it stays cleared and disabled.
	 */
	private boolean positron = false;
	JPanel m_pnl_FabricId;
	JLabel m_lbl_FabricId;
	JPanel m_pnl_InteropMode;
	JLabel m_lbl_InteropMode;
	JLabel gportLock;
	JRadioButton m_rb_ObrorenNative;
	JRadioButton m_rb_Obroren_Nos;

	/**
	 * Matches the code getStrInterOpMode returns for the native-mode button.
	 */
	private static final int OBROREN_NATIVE_MODE = 0;

	/**
	 * True when the first selected port's protocol is "FC", ignoring case; when false the E/F/L
	 * checkboxes are hidden and the radio buttons read "VE Port" and "VEX-Port".
	 */
	boolean showFCParameter;
	private Switch switchObj;
	String selPortType;
	/**
	 * True for a copper-media port on an 8G embedded switch; such a port gets no E Port checkbox,
	 * and E_Port is left out of the allowed type string.
	 */
	private boolean isEmbedIntnlPort;
	private WizardDlg parentDlg;
	/**
	 * Starts false and becomes true in init only if the port reports E-lock capability; until then
	 * the E checkbox is disabled.
	 */
	private boolean isEPortLockCapable;
	/**
	 * Starts true and is cleared in init for ports that report Condor3 support.
	 */
	private boolean isLPortLockCapable;
	private JLabel m_lbl_message;
	private String NOS_VEX_NOT_SUPPORT;
	private String NOS_ICL_NOT_SUPPORT;
	JCheckBox m_chkb_PortStatus;

	public ConfigurePortParameterStep(WizardDlg parentDlg, String title,
			String desc)
	{
		// Only the widgets are created here; the button groups, fabric combo and layout are built
		// later in init.
		super(parentDlg, title, desc);
		selPortType = "";
		isEmbedIntnlPort = false;
		isEPortLockCapable = false;
		isLPortLockCapable = true;
		m_lbl_message = new JLabel();
		NOS_VEX_NOT_SUPPORT = "<html>Obroren NOS fabric mode is supported only for Ex-ports";
		NOS_ICL_NOT_SUPPORT = "<html>Obroren NOS fabric mode is not supported for ICL Ex-ports";
		m_pnl_FCPort_Edit_Conf_Panel = new JPanel();
		m_lbl_SelectPortType = new JLabel("Select Allowed Port Types -");
		m_pnl_NormalOpt_Panel = new JPanel();
		m_rb_Normal = new JRadioButton("Normal");
		m_chkb_EPort = new JCheckBox("E Port");
		m_chkb_FPort = new JCheckBox("F Port");
		m_chkb_LPort = new JCheckBox("L Port");
		m_rb_ExPort = new JRadioButton("EX-Port");
		m_chkb_PortStatus = new JCheckBox("Enable port after configuration");
		m_pnl_FabricId = new JPanel();
		m_lbl_FabricId = new JLabel("Fabric ID:");
		m_pnl_InteropMode = new JPanel();
		m_lbl_InteropMode = new JLabel("Interop Mode");
		gportLock = new JLabel(
				"The selected port will be configured as locked G port");
		m_rb_ObrorenNative = new JRadioButton("Obroren Native Mode");
		m_rb_Obroren_Nos = new JRadioButton("Obroren NOS Fabric");
		this.parentDlg = parentDlg;
		setSize(700, 510);
		// FlowLayout alignment 0 is left-aligned.
		setLayout(new FlowLayout(0));
		setPreferredSize(new Dimension(150, 150));
		m_cancelButtonEnabled = true;
	}

	public void preNextStep() throws ValidationError
	{
		// Runs validation first, so a ValidationError stops the step before any port is changed.
		if (myObject == null)
			myObject = new PortWizardModel();
		validateInput();
		Port currentPort = null;
		ArrayList lst = myObject.getSelectedPorts();
		// Each selected port gets the same settings, taken from the controls that init set up for
		// the first port.
		for (int i = 0; i < lst.size(); i++)
		{
			currentPort = (Port) lst.get(i);
			selPortType = "";
			// Reads the action command of the selected port-type button: "Normal", "EX_Port", or
			// empty when neither is selected.
			for (Enumeration radioItem = grpRadPortType.getElements(); radioItem
					.hasMoreElements();)
			{
				JRadioButton btn = (JRadioButton) radioItem.nextElement();
				if (btn.getModel() == grpRadPortType.getSelection())
					selPortType = btn.getActionCommand();

			}

			if (selPortType.equals("Normal"))
			{
				if (showFCParameter)
				{
					boolean e = m_chkb_EPort.isSelected();
					boolean f = m_chkb_FPort.isSelected();
					boolean l = m_chkb_LPort.isSelected();
					// Branches are tested in order and the first match wins; for example F and L
					// checked without E falls to the second branch, which unlocks G and L and
					// disables E.
					if (m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected()
							&& m_chkb_EPort.isSelected())
					{
						currentPort.setIsEPortLocked(false, true);
						currentPort.setIsGPortLocked(false, true);
						currentPort.setIsLPortLocked(false, true);
						currentPort.setIsEPortDisabled(false, true);
					} else if (m_chkb_FPort.isSelected()
							&& m_chkb_LPort.isSelected())
					{
						currentPort.setIsGPortLocked(false, true);
						currentPort.setIsLPortLocked(false, true);
						currentPort.setIsEPortDisabled(true, true);
					} else if (m_chkb_FPort.isSelected()
							&& !m_chkb_EPort.isSelected())
					{
						// F alone locks the port as a G port, but only when the model's selected
						// port is not copper ("cu"); for copper media no flag is changed.
						if (!myObject.getSelectedPort().getPortStatusModel()
								.getGbicType().equals("cu"))
						{
							currentPort.setIsGPortLocked(true, true);
							currentPort.setIsLPortLocked(false, true);
							currentPort.setIsEPortDisabled(true, true);
						}
					} else if (m_chkb_LPort.isSelected()
							&& !m_chkb_EPort.isSelected())
					{
						currentPort.setIsGPortLocked(false, true);
						currentPort.setIsLPortLocked(true, true);
						currentPort.setIsEPortDisabled(true, true);
					} else if (m_chkb_FPort.isSelected()
							&& m_chkb_EPort.isSelected())
					{
						currentPort.setIsEPortLocked(false, true);
						currentPort.setIsGPortLocked(true, true);
						currentPort.setIsLPortLocked(false, true);
						currentPort.setIsEPortDisabled(false, true);
					} else
					{
						// Reached for E alone, nothing checked, or E with L when the port is
						// embedded; each flag follows its checkbox, and E is disabled unless E is
						// checked.
						currentPort.setIsEPortLocked(e, true);
						currentPort.setIsGPortLocked(f, true);
						currentPort.setIsLPortLocked(l, true);
						currentPort.setIsEPortDisabled(!e, true);
					}
					// Every FC Normal choice clears the EX lock.
					currentPort.setIsExPortLocked(false, true);
				} else if (currentPort.getLockedPortType() != null
						&& (currentPort.getLockedPortType().startsWith(
								"VEX-Port") || currentPort.getLockedPortType()
								.startsWith("EX-Port")))
				{
					// For a non-FC (VE) port, flags change only when its locked type starts with
					// "VEX-Port" or "EX-Port"; the E checkbox is hidden for such ports but its
					// selected state still drives E disable.
					currentPort.setIsEPortDisabled(
							!m_chkb_EPort.isSelected(), true);
					currentPort.setIsGPortLocked(false, true);
					currentPort.setIsLPortLocked(false, true);
					currentPort.setIsExPortLocked(false, true);
				}
			} else if (selPortType.equals("EX_Port"))
			{
				// EX choice locks EX and clears the G and L locks.
				currentPort.setIsExPortLocked(true, true);
				currentPort.setIsGPortLocked(false, true);
				currentPort.setIsLPortLocked(false, true);
				boolean fcip_ByPass = false;
				// An FCIP port on blade 24 skips the licence warning.
				if (currentPort.getProtocol().equals("FCIP")
						&& currentPort.getSlot().getBladeId() == 24)
					fcip_ByPass = true;
				// The warning only informs; it is shown once for each qualifying port in the loop
				// and does not stop the step.
				if (m_rb_ObrorenNative.isSelected()
						&& !switchObj.hasFCRLicense() && !fcip_ByPass)
					JOptionPane
							.showMessageDialog(
									m_rb_ObrorenNative,
									"EX-port will be set to Obroren Native mode. Device sharing will not happen with other Obroren Native mode fabric(s) \n as Integrated Routing license is not installed.",
									"Warning", JOptionPane.WARNING_MESSAGE);
			}
		}

	}

	public void validateInput() throws ValidationError
	{
		// Concatenation turns a null selection into the text "null", so the length test cannot
		// catch it; an empty combo is caught only by the explicit null test, and only when EX-Port
		// is chosen.
		String fabricId = cmbFabicList.getSelectedItem() + "";
		if (fabricId == null || fabricId.length() == 0
				|| (m_rb_ExPort.isSelected() && cmbFabicList.getSelectedItem() == null))
			throw new ValidationError("Please Select a valid fabric ID", this,
					this);
		// An empty string means no port-type button is selected, or Normal on an FC port with no
		// usable checkbox ticked.
		String selPorts = getStrAllowedPortType();
		if (selPorts.equals(""))
		{
			throw new ValidationError("Please Select a port type. ", this, this);
		} else if (m_chkb_EPort.isSelected() && m_chkb_LPort.isSelected()
				&& !m_chkb_FPort.isSelected() && !isEmbedIntnlPort)
			throw new ValidationError(
					"You cannot configure a Port to be E-Port and L-Port alone.",
					this, this);
	}

	public int getIntFabricId()
	{
		// Throws NumberFormatException if the selection is not numeric, including the "null" text
		// of an empty selection; it is called only for EX-Port.
		String fabricId = cmbFabicList.getSelectedItem() + "";
		return Integer.parseInt(fabricId);
	}

	/**
	 * Maps the selected interop button by its label, ignoring case: native gives 0, NOS fabric
	 * gives 5, and no selection gives -1.
	 */
	public int getStrInterOpMode()
	{
		String interopStr = "";
		int interopMode = -1;
		for (Enumeration radioItem = grpRadInterOp.getElements(); radioItem
				.hasMoreElements();)
		{
			JRadioButton btn = (JRadioButton) radioItem.nextElement();
			if (btn.getModel() == grpRadInterOp.getSelection())
			{
				String modeName = btn.getText();
				if (modeName.equalsIgnoreCase("Obroren Native Mode"))
					interopMode = 0;
				else if (modeName.equalsIgnoreCase("Obroren NOS Fabric"))
					interopMode = 5;
			}
		}

		return interopMode;
	}

	public String getStrAllowedPortType()
	{
		String strAllowedPortType = "";
		// Also refreshes selPortType as a side effect.
		selPortType = "";
		for (Enumeration radioItem = grpRadPortType.getElements(); radioItem
				.hasMoreElements();)
		{
			JRadioButton btn = (JRadioButton) radioItem.nextElement();
			if (btn.getModel() == grpRadPortType.getSelection())
				selPortType = btn.getActionCommand();

		}

		if (selPortType.equals("Normal"))
		{
			if (showFCParameter)
			{
				// Builds a comma list and trims the trailing comma; for example E and L checked
				// gives "E_Port,L_Port,", which becomes "E_Port,L_Port".
				strAllowedPortType += m_chkb_EPort.isSelected()
						&& !isEmbedIntnlPort ? "E_Port," : "";
				strAllowedPortType += m_chkb_FPort.isSelected() ? "F_Port,"
						: "";
				strAllowedPortType += m_chkb_LPort.isSelected() ? "L_Port,"
						: "";
				if (strAllowedPortType.equals(""))
					return strAllowedPortType;
				strAllowedPortType = strAllowedPortType
						.substring(0, strAllowedPortType.length() - 1);
			} else
			{
				// A non-FC port on Normal is reported as E_Port whatever the hidden checkboxes
				// hold.
				strAllowedPortType = "E_Port";
			}
		} else if (selPortType.equals("EX_Port"))
			strAllowedPortType = "EX-Port";
		return strAllowedPortType;
	}

	public Object getCurrentStepInfo()
	{
		// myObject must already be set; the fabric ID and interop mode are written only when the
		// type string is "EX-Port".
		this.myObject.setStrAllowedPortType(getStrAllowedPortType());
		if ("EX-Port".equals(getStrAllowedPortType()))
		{
			myObject.setInterOpMode(getStrInterOpMode());
			myObject.setIntFabricId(getIntFabricId());
		}
		myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
		return myObject;
	}

	public void setPreviousStepInfo(Object object)
	{
		// Throws ClassCastException if the previous step hands over anything other than a
		// PortWizardModel.
		myObject = (PortWizardModel) object;
	}

	private void handlePortEnableCheckBox()
	{
		// The enable-after-configuration checkbox is disabled only when EX is selected and FCR is
		// not both enabled and supported on the switch.
		if ((switchObj.isFCREnabled() && switchObj.isFCRFeatureSupported())
				|| !m_rb_ExPort.isSelected())
			m_chkb_PortStatus.setEnabled(true);
		else
			m_chkb_PortStatus.setEnabled(false);
	}

	/**
	 * Decides from the first selected port whether the EX option is offered.
	 */
	private boolean isExPortSupported(Switch compSwitch, Slot slot)
	{
		boolean ex_port_supported = false;
		if (compSwitch.isFCRFeatureSupported())
		{
			Port currentPort = (Port) myObject.getSelectedPorts().get(0);
			boolean isFCport = "FC".equalsIgnoreCase(currentPort.getProtocol());
			if (compSwitch.isChassisBased())
			{
				boolean isFCIP_bladeslot = slot.getBladeId() == 24;
				boolean fcrblade = slot.isExPortSupported();
				// On a chassis, blade 24 allows EX only for non-FC ports, and other blades allow
				// it when the slot reports EX support; an FC port on blade 24 yields false.
				ex_port_supported = isFCIP_bladeslot && !isFCport
						|| fcrblade && !isFCIP_bladeslot;
			} else if (compSwitch.isSprint())
				ex_port_supported = true;
			else
				ex_port_supported = compSwitch.isFCRFeatureSupported();
		}
		return ex_port_supported;
	}

	/**
	 * Reports whether an online Ex-port sits on an FCR blade of the other kind than the selected
	 * port's blade, where blade 24 is one kind and all other blade IDs the other.
	 */
	private boolean checkMarathonCondor2ExportCoexistence()
	{
		boolean conflictExport = false;
		Iterator itrFCRBlade = null;
		Port currentPort = (Port) myObject.getSelectedPorts().get(0);
		Slot currentSlot = currentPort.getSlot();
		try
		{
			Switch phySwitch = currentSlot.getSwitch();
			itrFCRBlade = phySwitch.getFCRSupportingBlades().iterator();
		} catch (Exception ex)
		{
			// If the blade list cannot be read the error is logged, the iterator stays null and no
			// conflict is reported.
			logger.error("Error:", ex, new Object[0]);
		}
		// Nothing is checked when the selected slot itself does not report EX support.
		if (itrFCRBlade != null && currentSlot.isExPortSupported())
		{
			if (currentSlot.getBladeId() == 24)
			{
				// Scans non-24 blades; the inner break leaves only the port loop, and the do-while
				// condition then ends the scan at the first online Ex-port found.
				do
				{
					if (!itrFCRBlade.hasNext())
						break;
					Slot physicalSlot = (Slot) itrFCRBlade.next();
					if (physicalSlot.getBladeId() != 24)
					{
						Port portCol[] = physicalSlot
								.getPortsOfType("Ex-port");
						for (int i = 0; i < portCol.length; i++)
						{
							if ("Online".equalsIgnoreCase(portCol[i]
									.getPortState()))
							{
								conflictExport = true;
								break;
							}
						}

					}
				} while (!conflictExport);
			} else
			{
				// Mirror of the scan above, looking only at blade-24 slots.
				do
				{
					if (!itrFCRBlade.hasNext())
						break;
					Slot physicalSlot = (Slot) itrFCRBlade.next();
					if (physicalSlot.getBladeId() == 24)
					{
						Port portCol[] = physicalSlot
								.getPortsOfType("Ex-port");
						for (int i = 0; i < portCol.length; i++)
						{
							if ("Online".equalsIgnoreCase(portCol[i]
									.getPortState()))
							{
								conflictExport = true;
								break;
							}
						}

					}
				} while (!conflictExport);
			}
		}
		return conflictExport;
	}

	public JPanel init()
	{
		Port currentPort = (Port)myObject.getSelectedPorts().get(0);
		Slot currentSlot = currentPort.getSlot();
		int bodId = currentSlot.getBladeId();
		// Copper media on an 8G embedded switch marks the port as an embedded internal port before
		// any checkbox is placed.
		if (SwitchUtil.is8GEmbeddedSwitch(currentPort.getSlot().getSwitch()
				.getSwitchType())
				&& "cu".equalsIgnoreCase(currentPort.getPortStatusModel()
						.getGbicType()))
			isEmbedIntnlPort = true;
		// The switch obtained here is shared by the enable helpers and preNextStep.
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		if (currentPort.isEPortLockCapable())
			isEPortLockCapable = true;
		if (currentPort.isCondor3Supported())
			isLPortLockCapable = false;

		// check if the switch supports, FCR
		if (!isExPortSupported(switchObj, currentSlot))
		{
			// Greys out the EX option and forces Normal when the switch or slot cannot host an EX
			// port.
			m_rb_ExPort.setEnabled(false);
			m_lbl_FabricId.setEnabled(false);
			m_lbl_InteropMode.setEnabled(false);
			m_pnl_FabricId.setEnabled(false);
			m_rb_Normal.setSelected(true);
		}
		if (currentPort.isOnPositron() || currentPort.isOnTriton())
		{
			m_chkb_LPort.setSelected(false);
			enableCheckBoxLPort(false);
			positron = true;
		}

		// Set from the port's current EX lock before handlePortEnableCheckBox, which reads this
		// button; it is added to the button group further down.
		m_rb_ExPort.setSelected(currentPort.isExPortLocked());
		handlePortEnableCheckBox();
		// Must be computed before the checkboxes are placed, since their visibility and the radio
		// labels depend on it.
		showFCParameter = "FC".equalsIgnoreCase(currentPort.getProtocol());
		GridBagLayout lFCPortConfLyt = new GridBagLayout();
		GridBagConstraints lGrdBagPortConfCosn = new GridBagConstraints();
		m_pnl_FCPort_Edit_Conf_Panel.setLayout(lFCPortConfLyt);
		// The main panel uses one GridBag column (gridx 2) with rows 1 label, 2 options, 3 fabric
		// ID, 4 interop, 6 port status, 7 message and 8 G-lock note; fill 1 is BOTH and anchor 11
		// is NORTH.
		lGrdBagPortConfCosn.gridx = 2;
		lGrdBagPortConfCosn.gridy = 1;
		lGrdBagPortConfCosn.gridwidth = 1;
		lGrdBagPortConfCosn.gridheight = 1;
		lGrdBagPortConfCosn.fill = 1;
		lGrdBagPortConfCosn.weightx = 1.0D;
		lGrdBagPortConfCosn.weighty = 1.0D;
		// The same constraints object is reused for every row, so each later row sets insets
		// explicitly or keeps the previous value.
		lGrdBagPortConfCosn.anchor = 11;
		lFCPortConfLyt.setConstraints(m_lbl_SelectPortType, lGrdBagPortConfCosn);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_SelectPortType);
		GridBagLayout lNormalOptLyt = new GridBagLayout();
		GridBagConstraints lGrdBagPortConfCosn2 = new GridBagConstraints();
		m_pnl_NormalOpt_Panel.setLayout(lNormalOptLyt);
		// Rows in the options panel are numbered as they are added, so skipping the E checkbox for
		// an embedded port shifts F, L and EX up one row.
		int currentRow = 0;
		grpRadPortType = new ButtonGroup();
		grpRadPortType.add(m_rb_Normal);
		m_rb_Normal.setActionCommand("Normal");
		m_rb_Normal.addActionListener(this);
		lGrdBagPortConfCosn2.gridx = 0;
		lGrdBagPortConfCosn2.gridy = currentRow;
		lGrdBagPortConfCosn2.gridwidth = 1;
		lGrdBagPortConfCosn2.gridheight = 1;
		lGrdBagPortConfCosn2.fill = 1;
		lGrdBagPortConfCosn2.weightx = 1.0D;
		lGrdBagPortConfCosn2.weighty = 0.0D;
		lGrdBagPortConfCosn2.anchor = 11;
		lNormalOptLyt.setConstraints(m_rb_Normal, lGrdBagPortConfCosn2);
		m_pnl_NormalOpt_Panel.add(m_rb_Normal);
		if (!isEmbedIntnlPort)
		{
			lGrdBagPortConfCosn2.gridx = 0;
			currentRow++;
			lGrdBagPortConfCosn2.gridy = currentRow;
			lGrdBagPortConfCosn2.gridwidth = 1;
			lGrdBagPortConfCosn2.gridheight = 1;
			lGrdBagPortConfCosn2.fill = 1;
			lGrdBagPortConfCosn2.weightx = 1.0D;
			lGrdBagPortConfCosn2.weighty = 0.0D;
			lGrdBagPortConfCosn2.anchor = 11;
			lGrdBagPortConfCosn2.insets = new Insets(0, 30, 0, 0);
			lNormalOptLyt.setConstraints(m_chkb_EPort, lGrdBagPortConfCosn2);
			m_pnl_NormalOpt_Panel.add(m_chkb_EPort);
			m_chkb_EPort.setVisible(showFCParameter);
			// Without E-lock capability the E checkbox is shown but disabled.
			if (!isEPortLockCapable)
			{
				m_chkb_EPort.setEnabled(false);
				m_chkb_EPort
						.setToolTipText("Cannot configure the upper(56-63) ports of the selected Quattro blade as E ports");
			}
		}

		lGrdBagPortConfCosn2.gridx = 0;
		currentRow++;
		lGrdBagPortConfCosn2.gridy = currentRow;
		lGrdBagPortConfCosn2.gridwidth = 1;
		lGrdBagPortConfCosn2.gridheight = 1;
		lGrdBagPortConfCosn2.fill = 1;
		lGrdBagPortConfCosn2.weightx = 1.0D;
		lGrdBagPortConfCosn2.weighty = 0.0D;
		lGrdBagPortConfCosn2.anchor = 11;
		lGrdBagPortConfCosn2.insets = new Insets(0, 30, 0, 0);
		lNormalOptLyt.setConstraints(m_chkb_FPort, lGrdBagPortConfCosn2);
		m_pnl_NormalOpt_Panel.add(m_chkb_FPort);
		m_chkb_FPort.setVisible(showFCParameter);
		// The F checkbox starts enabled only if the port is currently G-locked; enablePortTypeGrp
		// later resets its enabled state.
		m_chkb_FPort.setEnabled(currentPort.isGPortLocked());
		lGrdBagPortConfCosn2.gridx = 0;
		currentRow++;
		lGrdBagPortConfCosn2.gridy = currentRow;
		lGrdBagPortConfCosn2.gridwidth = 1;
		lGrdBagPortConfCosn2.gridheight = 1;
		lGrdBagPortConfCosn2.fill = 1;
		lGrdBagPortConfCosn2.weightx = 1.0D;
		lGrdBagPortConfCosn2.weighty = 0.0D;
		lGrdBagPortConfCosn2.anchor = 11;
		lGrdBagPortConfCosn2.insets = new Insets(0, 30, 0, 0);
		lNormalOptLyt.setConstraints(m_chkb_LPort, lGrdBagPortConfCosn2);
		m_pnl_NormalOpt_Panel.add(m_chkb_LPort);
		m_chkb_LPort.setVisible(showFCParameter);
		if (isLPortLockCapable)
			enableCheckBoxLPort(currentPort.isLPortLocked());
		else
		{
			m_chkb_LPort.setEnabled(false);
			m_chkb_LPort
					.setToolTipText("Selected port does not support to configure as L port");
		}
		// setLabel is the older Swing name for setText.
		m_rb_Normal.setLabel(showFCParameter ? "Normal" : "VE Port");
		// Normal and EX start as opposites of the port's current EX lock.
		m_rb_Normal.setSelected(!currentPort.isExPortLocked());
		m_rb_ExPort.setText(showFCParameter ? "EX-Port" : "VEX-Port");
		grpRadPortType.add(m_rb_ExPort);
		m_rb_ExPort.setActionCommand("EX_Port");
		m_rb_ExPort.addActionListener(this);
		lGrdBagPortConfCosn2.gridx = 0;
		currentRow++;
		lGrdBagPortConfCosn2.gridy = currentRow;
		lGrdBagPortConfCosn2.gridwidth = 1;
		lGrdBagPortConfCosn2.gridheight = 1;
		lGrdBagPortConfCosn2.fill = 1;
		lGrdBagPortConfCosn2.weightx = 1.0D;
		lGrdBagPortConfCosn2.weighty = 0.0D;
		lGrdBagPortConfCosn2.anchor = 11;
		// EX sits at the left edge, while E, F and L are indented 30 pixels beneath Normal.
		lGrdBagPortConfCosn2.insets = new Insets(0, 0, 0, 0);
		lNormalOptLyt.setConstraints(m_rb_ExPort, lGrdBagPortConfCosn2);
		m_pnl_NormalOpt_Panel.add(m_rb_ExPort);
		lGrdBagPortConfCosn.gridx = 2;
		lGrdBagPortConfCosn.gridy = 2;
		lGrdBagPortConfCosn.gridwidth = 1;
		lGrdBagPortConfCosn.gridheight = 1;
		lGrdBagPortConfCosn.fill = 1;
		lGrdBagPortConfCosn.weightx = 1.0D;
		lGrdBagPortConfCosn.weighty = 0.0D;
		lGrdBagPortConfCosn.anchor = 11;
		lFCPortConfLyt.setConstraints(m_pnl_NormalOpt_Panel,
				lGrdBagPortConfCosn);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_NormalOpt_Panel);
		m_pnl_FabricId.setLayout(new FlowLayout(0));
		m_pnl_FabricId.add(m_lbl_FabricId);
		String fabricIdStr[] = myObject.getAllowedFabricIDList();
		// Preselects the port's current EX fabric ID as text; on a non-editable combo a value not
		// in the list leaves the default selection.
		cmbFabicList = new JComboBox(fabricIdStr);
		if (currentPort.getSlot().getSwitch().isFCRFeatureSupported())
		{
			if (currentPort.getExPortProperties(false) != null)
			{
				int fabId = currentPort.getExPortProperties(false)
						.getFabricID();
				cmbFabicList.setSelectedItem(fabId + "");
			}
		}
		m_pnl_FabricId.add(cmbFabicList);
		lGrdBagPortConfCosn.gridx = 2;
		lGrdBagPortConfCosn.gridy = 3;
		lGrdBagPortConfCosn.gridwidth = 1;
		lGrdBagPortConfCosn.gridheight = 1;
		lGrdBagPortConfCosn.fill = 1;
		lGrdBagPortConfCosn.weightx = 1.0D;
		lGrdBagPortConfCosn.weighty = 0.0D;
		lGrdBagPortConfCosn.anchor = 11;
		lGrdBagPortConfCosn.insets = new Insets(0, 30, 0, 0);
		lFCPortConfLyt.setConstraints(m_pnl_FabricId, lGrdBagPortConfCosn);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_FabricId);
		GridBagLayout lFIDPortConfLyt = new GridBagLayout();
		GridBagConstraints lFIDGrdBagPortConfCosn = new GridBagConstraints();
		m_pnl_InteropMode.setLayout(lFIDPortConfLyt);
		lFIDGrdBagPortConfCosn.gridx = 0;
		lFIDGrdBagPortConfCosn.gridy = 0;
		lFIDGrdBagPortConfCosn.gridwidth = 1;
		lFIDGrdBagPortConfCosn.gridheight = 1;
		lFIDGrdBagPortConfCosn.fill = 1;
		lFIDGrdBagPortConfCosn.weightx = 1.0D;
		lFIDGrdBagPortConfCosn.weighty = 1.0D;
		lFIDGrdBagPortConfCosn.anchor = 11;
		lFIDPortConfLyt.setConstraints(m_lbl_InteropMode,
				lFIDGrdBagPortConfCosn);
		m_pnl_InteropMode.add(m_lbl_InteropMode);
		lFIDGrdBagPortConfCosn.gridx = 0;
		lFIDGrdBagPortConfCosn.gridy = 1;
		lFIDGrdBagPortConfCosn.gridwidth = 1;
		lFIDGrdBagPortConfCosn.gridheight = 1;
		lFIDGrdBagPortConfCosn.fill = 1;
		lFIDGrdBagPortConfCosn.weightx = 1.0D;
		lFIDGrdBagPortConfCosn.weighty = 0.0D;
		lFIDGrdBagPortConfCosn.anchor = 11;
		lFIDGrdBagPortConfCosn.insets = new Insets(0, 15, 0, 0);
		lFIDPortConfLyt.setConstraints(m_rb_ObrorenNative,
				lFIDGrdBagPortConfCosn);
		m_pnl_InteropMode.add(m_rb_ObrorenNative);
		// Native mode is the default; it is replaced below when the port has EX properties.
		m_rb_ObrorenNative.setSelected(true);
		lFIDGrdBagPortConfCosn.gridx = 0;
		lFIDGrdBagPortConfCosn.gridy = 2;
		lFIDGrdBagPortConfCosn.gridwidth = 1;
		lFIDGrdBagPortConfCosn.gridheight = 1;
		lFIDGrdBagPortConfCosn.fill = 1;
		lFIDGrdBagPortConfCosn.weightx = 1.0D;
		lFIDGrdBagPortConfCosn.weighty = 0.0D;
		lFIDGrdBagPortConfCosn.anchor = 11;
		lFIDGrdBagPortConfCosn.insets = new Insets(0, 15, 0, 0);
		lFIDPortConfLyt.setConstraints(m_rb_Obroren_Nos, lFIDGrdBagPortConfCosn);
		m_pnl_InteropMode.add(m_rb_Obroren_Nos);
		lGrdBagPortConfCosn.gridx = 2;
		lGrdBagPortConfCosn.gridy = 8;
		lGrdBagPortConfCosn.gridwidth = 1;
		// A gridheight of 0 is GridBagConstraints.REMAINDER.
		lGrdBagPortConfCosn.gridheight = 0;
		lGrdBagPortConfCosn.fill = 1;
		lGrdBagPortConfCosn.weightx = 1.0D;
		lGrdBagPortConfCosn.weighty = 0.0D;
		lGrdBagPortConfCosn.anchor = 11;
		lGrdBagPortConfCosn.insets = new Insets(30, 0, 0, 0);
		IImageManager iImageManager = CommonImageManager.getInstance();
		gportLock.setIcon((ImageIcon) iImageManager
				.getIcon("badges/info_16.png"));
		gportLock.setVerticalTextPosition(1);
		lFCPortConfLyt.setConstraints(gportLock, lGrdBagPortConfCosn);
		m_pnl_FCPort_Edit_Conf_Panel.add(gportLock);
		// The G-lock note starts hidden and is shown by the checkbox listeners below when F is
		// checked and L is not.
		gportLock.setVisible(false);
		m_chkb_FPort.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				if (m_chkb_FPort.isSelected() && !m_chkb_LPort.isSelected())
					gportLock.setVisible(true);
				else
					gportLock.setVisible(false);
			}
		});
		m_chkb_LPort.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				if (m_chkb_LPort.isSelected())
					gportLock.setVisible(false);
				else if (m_chkb_FPort.isSelected())
					gportLock.setVisible(true);
			}
		});
		grpRadInterOp = new ButtonGroup();
		grpRadInterOp.add(m_rb_ObrorenNative);
		grpRadInterOp.add(m_rb_Obroren_Nos);
		if (currentPort.getSlot().getSwitch().isFCRFeatureSupported()
				&& currentPort.getExPortProperties(false) != null)
		{
			int interopMode = currentPort.getExPortProperties(false)
					.getInteropMode();
			// Maps the stored interop code back using the same 0 and 5 codes that
			// getStrInterOpMode produces.
			m_rb_ObrorenNative.setSelected(interopMode == 0);
			m_rb_Obroren_Nos.setSelected(interopMode == 5);
		}
		// Interop buttons are usable only while the port is already EX-locked; actionPerformed
		// changes this when the user switches type.
		enableInterOpMode(currentPort.isExPortLocked());
		// For FCIP ports the NOS option is turned off when EX is selected; otherwise the message
		// is hidden.
		if (currentPort.getProtocol().equals("FCIP"))
			if (m_rb_ExPort.isSelected())
				disableNosFabric();
			else
				m_lbl_message.setVisible(false);
		// Enables the E/F/L checkboxes only for ports that are not EX-locked, then setPortType
		// ticks them from the port's allowed types; the listeners are already attached, so ticking
		// F can show the G-lock note.
		enablePortTypeGrp(!currentPort.isExPortLocked());
		setPortType(currentPort);
		lGrdBagPortConfCosn.gridx = 2;
		lGrdBagPortConfCosn.gridy = 4;
		lGrdBagPortConfCosn.gridwidth = 1;
		lGrdBagPortConfCosn.gridheight = 1;
		lGrdBagPortConfCosn.fill = 1;
		lGrdBagPortConfCosn.weightx = 1.0D;
		lGrdBagPortConfCosn.weighty = 0.0D;
		lGrdBagPortConfCosn.anchor = 11;
		lGrdBagPortConfCosn.insets = new Insets(0, 35, 0, 0);
		lFCPortConfLyt.setConstraints(m_pnl_InteropMode, lGrdBagPortConfCosn);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_InteropMode);
		m_pnl_InteropMode.setVisible(true);
		// The enable-after-configuration checkbox is added only for a port whose status is
		// Disabled.
		if (currentPort.getStatus().equalsIgnoreCase("Disabled"))
		{
			lGrdBagPortConfCosn.gridx = 2;
			lGrdBagPortConfCosn.gridy = 6;
			lGrdBagPortConfCosn.gridwidth = 1;
			lGrdBagPortConfCosn.gridheight = 1;
			lGrdBagPortConfCosn.fill = 1;
			lGrdBagPortConfCosn.weightx = 1.0D;
			lGrdBagPortConfCosn.weighty = 0.0D;
			lGrdBagPortConfCosn.anchor = 11;
			lGrdBagPortConfCosn.insets = new Insets(0, 0, 0, 0);
			lFCPortConfLyt.setConstraints(m_chkb_PortStatus,
					lGrdBagPortConfCosn);
			m_pnl_FCPort_Edit_Conf_Panel.add(m_chkb_PortStatus);
		}
		lGrdBagPortConfCosn.gridx = 2;
		lGrdBagPortConfCosn.gridy = 7;
		lGrdBagPortConfCosn.gridwidth = 1;
		lGrdBagPortConfCosn.gridheight = 0;
		lGrdBagPortConfCosn.fill = 1;
		lGrdBagPortConfCosn.weightx = 1.0D;
		lGrdBagPortConfCosn.weighty = 0.0D;
		lGrdBagPortConfCosn.anchor = 11;
		lGrdBagPortConfCosn.insets = new Insets(30, 0, 0, 0);
		IImageManager iImageManager_1 = CommonImageManager.getInstance();
		m_lbl_message.setIcon((ImageIcon) iImageManager_1
				.getIcon("badges/info_16.png"));
		m_lbl_message.setVerticalTextPosition(1);
		lFCPortConfLyt.setConstraints(m_lbl_message, lGrdBagPortConfCosn);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_message);
		// Runs after enablePortTypeGrp, which may have enabled the combo for an EX-locked port, to
		// keep fabric and interop disabled where EX is unsupported.
		if (!isExPortSupported(switchObj, currentSlot))
		{
			cmbFabicList.setEnabled(false);
			enableInterOpMode(false);
		}
		// Non-FC ports and ICL EX ports lose the NOS option while EX is selected; every other case
		// hides the message label.
		if (!showFCParameter || PortViewUtil.isICLExPort(currentPort))
		{
			if (m_rb_ExPort.isSelected())
				disableNosFabric();
			else
				m_lbl_message.setVisible(false);
		} else
		{
			m_lbl_message.setVisible(false);
		}
		// Done last so copper media clears and disables E and L even after setPortType ticked
		// them.
		if(myObject.getSelectedPort().getPortStatusModel().getGbicType().equals("cu"))
		{
			m_chkb_EPort.setEnabled(false);
			m_chkb_EPort.setSelected(false);
			m_chkb_LPort.setEnabled(false);
			m_chkb_LPort.setSelected(false);
		}
		return m_pnl_FCPort_Edit_Conf_Panel;
	}

	public void setPortWizardModel(PortWizardModel wizObj)
	{
		myObject = wizObj;
	}

	/**
	 * The conflict warning only informs the user. EX controls are enabled regardless, and NOS
	 * fabric is turned off on switching to EX for non-FC and ICL ports.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("Normal"))
		{
			// Switching to Normal disables fabric and interop choices and re-enables the
			// checkboxes through enablePortTypeGrp.
			cmbFabicList.setEnabled(false);
			enableInterOpMode(false);
			m_lbl_message.setVisible(false);
			enablePortTypeGrp(true);
		} else
		{
			AdvSwitchFactory factory = AdvSwitchFactory.getInstance();
			Switch tmpSwitch = factory.getSwitch(false);
			if (tmpSwitch.isChassisBased() && checkMarathonCondor2ExportCoexistence())
			{
				BCloseOptionPane.showCloseOptionDialog(parentDlg, "You will not be able to configure EX-Port.\nConflicting EX-Port already online.",
				        "Warning", JOptionPane.WARNING_MESSAGE);
			}

			cmbFabicList.setEnabled(true);
			enableInterOpMode(true);
			// Passing false disables the E/F/L checkboxes and, on an FCR-capable switch, enables
			// the fabric combo.
			enablePortTypeGrp(false);
			if (!showFCParameter
					|| PortViewUtil.isICLExPort((Port) myObject.getSelectedPorts().get(0)))
				disableNosFabric();
		}
	}

	private void enableInterOpMode(boolean value)
	{
		// Affects both interop buttons; grpRadInterOp exists only after init has built it.
		for (Enumeration radioItem = grpRadInterOp.getElements(); radioItem
				.hasMoreElements();)
		{
			JRadioButton btn = (JRadioButton) radioItem.nextElement();
			btn.setEnabled(value);
		}

	}

	private void disableNosFabric()
	{
		Port currentPort = (Port) myObject.getSelectedPorts().get(0);
		Slot currentSlot = currentPort.getSlot();
		int blade_id = currentSlot.getBladeId();
		// NOS is deselected as well as disabled.
		m_rb_Obroren_Nos.setEnabled(false);
		m_rb_Obroren_Nos.setSelected(false);
		// Non-FC ports get the VEX message, FC ICL ports with EX selected get the ICL message, and
		// otherwise the label keeps its current text before being shown.
		if (!showFCParameter)
			m_lbl_message.setText(NOS_VEX_NOT_SUPPORT);
		else if (m_rb_ExPort.isSelected())
			if (PortViewUtil.isICLExPort(currentPort))
				m_lbl_message.setText(NOS_ICL_NOT_SUPPORT);
		m_lbl_message.setVisible(true);
	}

	private void enablePortTypeGrp(boolean value)
	{
		Port selectedport = ((Port) myObject.getSelectedPorts().get(0));
		// Without FCR support, value is ignored: Normal is forced and every checkbox the port
		// allows is enabled.
		if (!switchObj.isFCRFeatureSupported())
		{
			cmbFabicList.setEnabled(false);
			m_rb_Normal.setSelected(true);
			if (!isEmbedIntnlPort)
			{
				if (isEPortLockCapable)
					m_chkb_EPort.setEnabled(true);
			}
			m_chkb_FPort.setEnabled(true);
			enableCheckBoxLPort(true);
		} else
		{
			if (!isEmbedIntnlPort)
			{
				if (isEPortLockCapable)
					m_chkb_EPort.setEnabled(value);
			}
			// On an FCR switch the checkboxes follow value, except F, which stays disabled for ICL
			// EX ports; the fabric combo takes the opposite state.
			if (!PortViewUtil.isICLExPort(selectedport))
			{
				m_chkb_FPort.setEnabled(value);
			} else
				m_chkb_FPort.setEnabled(false);
			enableCheckBoxLPort(value);
			cmbFabicList.setEnabled(!value);
		}
		// Re-run because the Normal/EX selection may have changed above.
		handlePortEnableCheckBox();
	}

	private void enableCheckBoxLPort(boolean bool)
	{
		// Does nothing on Positron/Triton or non-L-capable ports, so their L checkbox keeps the
		// disabled state set in init.
		if (!positron && isLPortLockCapable)
			m_chkb_LPort.setEnabled(bool);
	}

	private void selectCheckBoxLPort(boolean bool)
	{
		// Does nothing on Positron/Triton ports, keeping L cleared there.
		if (!positron)
			m_chkb_LPort.setSelected(bool);
	}

	/**
	 * Only ticks checkboxes and never clears them, so it relies on their starting state; tokens
	 * are split on commas and compared untrimmed, ignoring case.
	 */
	public void setPortType(Port port)
	{
		String allowPortType = port.getAllowPortType();
		StringTokenizer st = new StringTokenizer(allowPortType, ",");
		while (st.hasMoreTokens())
		{
			String type = st.nextToken();
			// "U-Port" on an E-capable port ticks E, ticks F unless the port is an ICL EX port,
			// and ticks L when the port is L-capable; "E-Port" is ignored without E capability.
			if ("U-Port".equalsIgnoreCase(type) && isEPortLockCapable)
			{
				m_chkb_EPort.setSelected(true);
				if (!PortViewUtil.isICLExPort(port))
					m_chkb_FPort.setSelected(true);
				selectCheckBoxLPort(isLPortLockCapable);
			} else if ("F-Port".equalsIgnoreCase(type))
				m_chkb_FPort.setSelected(true);
			else if ("E-Port".equalsIgnoreCase(type) && isEPortLockCapable)
				m_chkb_EPort.setSelected(true);
			else if ("L-Port".equalsIgnoreCase(type))
				selectCheckBoxLPort(true);
		}
	}
}
