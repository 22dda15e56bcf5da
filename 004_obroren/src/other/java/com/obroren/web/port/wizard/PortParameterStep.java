/*
 * Builds the wizard page where the user picks a fabric ID and an interop mode, and may choose to
 * enable a disabled port. The page receives the shared PortWizardModel from the previous step in
 * setPreviousStepInfo, which adapts the page to the first selected port. On Next, preNextStep
 * validates the input, writes the choices back into that model, and inserts an FC parameter step
 * after this one when that port's protocol is "FC". The combo box is empty until refreshGuiElement
 * supplies the fabric IDs, so the wizard must call it before the user reaches this page.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PortParameterStep extends AbstractWizardStep
{
	JComboBox cmbFabicList = null;
	PortWizardModel myObject;
	ButtonGroup grpRadInterOp;
	DefaultWizardStep choice1, choice2;
	private final static int OBROREN_NATIVE_MODE = 0;
	
	/**
	 * Stays hidden until addPortStateSetFlag finds a disabled port, and its selection becomes the
	 * model's port-state flag on Next.
	 */
	JCheckBox m_chkb_PortStatus = new JCheckBox("Enable Port after configuration");
	
	private JPanel panInterOp = null;
	JLabel txt_allowedPortsType = null;
	
	/**
	 * @param parentDlg
	 * @param title
	 * @param description
	 */
	public PortParameterStep(WizardDlg parentDlg, String title, String description)
	{
		super(parentDlg,title,description);
		setSize(700,510);
		setLayout(new GridBagLayout());
		setAlignmentY(JPanel.TOP_ALIGNMENT);
		
		JPanel panAllowedPortType = new JPanel(new GridLayout(1,1));
		JPanel panFabricID = new JPanel(new GridLayout(1,1));
		JPanel panportState = new JPanel(new GridLayout(1,1));
		
		
		
		// Two rows, but only the interop panel is added, so the second row stays empty.
		JPanel panMain = new JPanel(new GridLayout(2,1));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy=1;
		gbc.insets = new Insets(5,0,5,10);
		gbc.gridx=1;
		add(panAllowedPortType, gbc);
		gbc.gridy++;
		add(panFabricID, gbc);
		gbc.gridy++;
		gbc.weightx=2;
		add(panMain, gbc);
		gbc.gridy++;
		add(panportState, gbc);
		
		JLabel lblAllowedPortType = new JLabel("Allowed Port type:");
		lblAllowedPortType.setPreferredSize(new Dimension(170, 17));
		panAllowedPortType.add(lblAllowedPortType);
		txt_allowedPortsType = new JLabel("EX-Port");
		panAllowedPortType.add(txt_allowedPortsType);
		
		JLabel lblInfo = new JLabel("Fabric ID:");
		lblInfo.setPreferredSize(new Dimension(170, 17));
		panFabricID.add(lblInfo);
		cmbFabicList = new JComboBox();
		Dimension disize = new Dimension(30, 20);
		cmbFabicList.setPreferredSize(disize);
		
		panFabricID.add(cmbFabicList);
		
		// Hidden at first because whether it applies depends on the port status, which is only
		// known once the model arrives.
		m_chkb_PortStatus.setVisible(false);
		panportState.add(m_chkb_PortStatus);
		
		panInterOp = new JPanel();
		panInterOp.setLayout(new BoxLayout(panInterOp, BoxLayout.Y_AXIS));
		JLabel lblInterOpMode = new JLabel("Interop Mode:");
		lblInterOpMode.setPreferredSize(new Dimension(170, 17));

		grpRadInterOp = new ButtonGroup();
		JRadioButton radNative = new JRadioButton("Obroren Native Mode", true);
		grpRadInterOp.add(radNative);
		JRadioButton radMcData = new JRadioButton("McData Fabric Mode", false);
		grpRadInterOp.add(radMcData);

		JRadioButton radOpen = new JRadioButton("Open Mode", false);
		grpRadInterOp.add(radOpen);
		JRadioButton radMcDataLegacy = new JRadioButton("McDATA Fabric Legacy", false);
		grpRadInterOp.add(radMcDataLegacy);

		panInterOp.add(lblInterOpMode);
		panInterOp.add(radNative);
		panInterOp.add(radMcData);
		panInterOp.add(radOpen);
		panInterOp.add(radMcDataLegacy);
		
		// Shown only in setPreviousStepInfo, after a model with selected ports has arrived.
		panInterOp.setVisible(false);
		panMain.add(panInterOp);
	}
	/**
	 * Shows the checkbox only when the first selected port's status is "Disabled", ignoring case.
	 * It is clickable only when the switch reports FCR enabled; otherwise it is shown greyed out.
	 */
	public void addPortStateSetFlag()
	{
		Port port = (Port) myObject.getSelectedPorts().get(0);
		if (port.getStatus().equalsIgnoreCase("Disabled"))
		{
			m_chkb_PortStatus.setVisible(true);
			boolean selected = false;
			if (!AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled())
			{
				m_chkb_PortStatus.setEnabled(selected);
			}
			else
			{
				selected = true;
				m_chkb_PortStatus.setEnabled(selected);
			}
		}
		else
		{
			// Clearing the selection stops a hidden checkbox from carrying a stale true into the
			// model on Next.
			m_chkb_PortStatus.setVisible(false);
			m_chkb_PortStatus.setSelected(false);
		}
	}
	/**
	 * Throws before touching the model if no fabric ID is selected, so the wizard stays on this
	 * page.
	 */
	public void preNextStep() throws ValidationError
	{
		validateInput();
		if (myObject == null)
		{
			myObject = new PortWizardModel();
		}
		myObject.setIntFabricId(getIntFabricId());
		myObject.setInterOpMode(getStrInterOpMode());
		myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
		/**
		 * The FC parameter step appears only if the selected port's
		 * protocol is 'FC'.
		 */
		getWizardDlg().removeStep(choice1);
		if (((Port) myObject.getSelectedPorts().get(0)).getProtocol().equals(
				"FC")) {
			choice1 = new FcParameterInputStep("Specify FC Parameters",
					"Specify FC Parameters", myObject);
			getWizardDlg().insertStep(choice1, this);
		}
	}
	public void prePrevStep() throws ValidationError
	{
		// Going back drops the inserted FC step, so preNextStep decides again from the current
		// port next time.
		getWizardDlg().removeStep(choice1);
	}
	
	
	public void validateInput() throws ValidationError
	{
		// A selected item is turned into its string form; both a missing selection and an empty
		// string are rejected.
		String str = cmbFabicList.getSelectedItem() == null ? null : cmbFabicList.getSelectedItem()+"";
		if (str == null || str.length() == 0)
		{
			throw new ValidationError("Please Select a valid fabric ID",this,this);
		}
	}
	public int getIntFabricId()
	{
		// Relies on validateInput having run; a non-numeric item would throw NumberFormatException
		// here.
		return Integer.parseInt(cmbFabicList.getSelectedItem()+"");
	}
	/**
	 * Returns the code for the selected radio button: native 0, open 1, McData fabric 2, McDATA
	 * legacy 3. It returns -1 if no button matches, for example if a button's text changes without
	 * this mapping being updated.
	 */
	public int getStrInterOpMode()
	{
		String strRadText = "";
		int mode = -1;
		for(Enumeration e = grpRadInterOp.getElements(); e.hasMoreElements();)
		{
			JRadioButton btn = (JRadioButton)e.nextElement();
			if(btn.getModel() == grpRadInterOp.getSelection())
			{
				strRadText = btn.getText();
				if(strRadText.equals("Obroren Native Mode"))
				{
					mode = 0;
				}
				else if(strRadText.equals("McData Fabric Mode"))
				{
					mode = 2;
				}
				else if(strRadText.equals("Open Mode"))
				{
					mode = 1;
				}
				else if(strRadText.equalsIgnoreCase("McDATA Fabric Legacy"))
				{
					mode=3;
				}
			}
		}
		return mode;
	}
	
	/**
	 * Currently selected object
	 * @return info object to be passed to next steps.
	 */
	public Object getCurrentStepInfo()
	{
		return myObject;
	}
	public void setPreviousStepInfo(Object info)
	{
		// Requires a PortWizardModel with at least one selected port, because the first port is
		// read both here and in addPortStateSetFlag.
		myObject = (PortWizardModel) info;
		addPortStateSetFlag();
		Port port = (Port) myObject.getSelectedPorts().get(0);
		// For example, an FC port shows "EX-Port" and any other protocol shows "VEX-Port".
		txt_allowedPortsType.setText(port.getProtocol().equals("FC")?"EX-Port":"VEX-Port");
		panInterOp.setVisible(true);
	}
	
	public void refreshGuiElement(String[] fabricIDList)
	{
		// With a non-empty array, DefaultComboBoxModel selects the first ID. An empty array leaves
		// nothing selected, so Next fails validation.
		cmbFabicList.setModel(new DefaultComboBoxModel(fabricIDList));		
	}
}
