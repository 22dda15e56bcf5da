/*
 * A wizard step in which the user picks a fabric ID from a combo box and, when the selected port
 * is disabled, can choose to enable the port after configuration. The shared PortWizardModel
 * arrives through setPreviousStepInfo, which stores it, sets the checkbox and info label from the
 * first selected port, and sets the allowed port type text. On Next, validateInput requires a
 * non-empty fabric choice, then the fabric ID and checkbox state are written into the model. For
 * FC or Flex-FC ports that are not ICL EX ports, an FC parameter step is inserted right after this
 * one. refreshGuiElement must fill the combo before validation can pass.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.view.PortViewUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PortParameterStep extends AbstractWizardStep{
	
	/**
	 * Items must be decimal integer text, because getIntFabricId parses the selected item.
	 */
	JComboBox cmbFabicList 				= null;
	/**
	 * The model handed over by the previous step; getCurrentStepInfo returns this same instance,
	 * so later steps see what this step writes into it.
	 */
	PortWizardModel myObject;
	/**
	 * Holds the FC step that preNextStep inserts. Both preNextStep and prePrevStep remove it
	 * first, so repeated passes do not stack copies in the wizard.
	 */
	DefaultWizardStep choice1;
	DefaultWizardStep choice2;
	private static final int OBROREN_NATIVE_MODE	= 0;
	Switch switchObj ;
	/**
	 * Stays hidden until addPortStateSetFlag finds a disabled port; preNextStep stores its
	 * selection in the model.
	 */
	JCheckBox m_chkb_PortStatus = new JCheckBox("Enable Port after configuration");
	JLabel txt_allowedPortsType = null;
	private JLabel m_lbl_message=new JLabel();
	private String NOS_VEX_NOT_SUPPORT="<html>Obroren NOS fabric mode is supported only for Ex-ports";
	private String NOS_ICL_NOT_SUPPORT="<html>Obroren NOS fabric mode is not supported for ICL Ex-ports";

    
    /**
     * Builds four stacked rows in grid column 1: allowed port type, fabric ID, info message and
     * the enable-port checkbox.
     */
    public PortParameterStep(WizardDlg overlord, String strTitle, String strDesc)
    {
        super(overlord, strTitle, strDesc);
        // Fetched once and used for the FCR license check in the constructor and in
        // addPortStateSetFlag.
        switchObj=AdvSwitchFactory.getInstance().getSwitch(false);
        setSize(700, 510);
        this.setLayout(new GridBagLayout());
        this.setAlignmentY(0.0F);
        JPanel panelAllowedPort= new JPanel (new GridLayout(1,1));
        JPanel panelFabricID = new JPanel (new GridLayout(1,1));
        JPanel panelPortUp = new JPanel (new GridLayout(1,1));
        JPanel panelInfoMsg= new JPanel (new GridLayout(2,1));
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy=1;  
        gbc.insets = new Insets (5, 0,  5, 10);
        gbc.gridx = 1; 
        this.add(panelAllowedPort,gbc);
        
        gbc.gridy=2;
        this.add(panelFabricID, gbc);

        gbc.gridy=3;
        // add copies the constraints, so each change to gbc only affects components added
        // afterwards; weightx 2 therefore applies to rows 3 and 4.
        gbc.weightx=2;
        this.add(panelInfoMsg, gbc);
        gbc.gridy=4;
        gbc.insets = new Insets (10, 0,  10, 10);
        this.add(panelPortUp,gbc);
        
        //Allowed Port Panel Field
        
        JLabel lblAllowedPort = new JLabel ("Allowed Port type:");
        lblAllowedPort.setPreferredSize(new Dimension(170,17));
        panelAllowedPort.add(lblAllowedPort);
        // Placeholder text; setPreviousStepInfo replaces it from the selected port's protocol.
        txt_allowedPortsType = new JLabel("EX-Port");
        panelAllowedPort.add(txt_allowedPortsType);
        
        //FabricID panel Field
        
        JLabel lblFabricID = new JLabel ("Fabric ID:");   
        lblFabricID.setPreferredSize(new Dimension(170,17));
        panelFabricID.add(lblFabricID);
        cmbFabicList = new JComboBox();
        // With rows fixed at 1, GridLayout derives the column count from the number of components,
        // so the label and combo share the row as two equal columns.
        Dimension d=new Dimension(30,20);
        cmbFabicList.setPreferredSize(d);
        panelFabricID.add(cmbFabicList);
        m_chkb_PortStatus.setVisible(false);
        panelPortUp.add(m_chkb_PortStatus);
        
        IImageManager imageManager = CommonImageManager.getInstance();
		m_lbl_message.setIcon((ImageIcon)imageManager.getIcon("badges/info_16.png"));
		if(!switchObj.hasFCRLicense())
		{
        	m_lbl_message.setIcon((ImageIcon)imageManager.getIcon("badges/info_16.png"));
			m_lbl_message.setVerticalTextPosition(SwingConstants.TOP);
			panelInfoMsg.add(m_lbl_message);
		}
        
		panelInfoMsg.add(m_lbl_message);
	}
    
    /**
     * Requires myObject to be set with at least one selected port, because only the first port is
     * read. The info label stays visible only for FCIP or ICL EX ports. The checkbox is shown only
     * when the port status is "Disabled", ignoring case.
     */
    public void addPortStateSetFlag()
    {
    	Port portObject = ((Port)(myObject.getSelectedPorts().get(0)));
    	m_lbl_message.setVisible(true);
    	if(!portObject.getProtocol().equals("FCIP") && !PortViewUtil.isICLExPort(portObject))
    	{
			m_lbl_message.setVisible(false);
    	}
    	if(!switchObj.hasFCRLicense())
    	{
    		if((portObject.getProtocol().equalsIgnoreCase("FC")))
    		{
    		}
    	}
    	
    	if (portObject.getStatus().equalsIgnoreCase("Disabled"))
        	{	
        		m_chkb_PortStatus.setVisible(true);
        		
        		// The checkbox is shown but greyed out when the switch from the factory reports
        		// FCR as not enabled.
        		if(!AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled())
        		{
        			this.m_chkb_PortStatus.setEnabled(false);
        		}
        		else
        		{
        			this.m_chkb_PortStatus.setEnabled(true);
        		}
        	}
    	else
    	{
    		m_chkb_PortStatus.setVisible(false);
    		// Clearing the selection matters because preNextStep reads isSelected whether or not
    		// the box is visible.
    		m_chkb_PortStatus.setSelected(false);
    	}
    }
    
    @Override
    public void preNextStep() throws ValidationError{
    	
    	// Validation runs before any model change, so a failing fabric choice throws and leaves
    	// the model untouched.
    	validateInput();
    	
    	if(myObject == null)
    		myObject = new PortWizardModel();
    	myObject.setIntFabricId(getIntFabricId());
    	myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
        // The earlier inserted FC step is dropped before deciding again, so if the port protocol
        // changed between passes, no stale step remains.
        getWizardDlg().removeStep(choice1);
    	
    	Port portObject = ((Port)(myObject.getSelectedPorts().get(0)));
    	boolean isFCIPPort = false;
    	if (portObject.getProtocol().equals("FCIP"))
    	{
    		if(portObject.getSlot().getBladeId() == 24)
    			isFCIPPort        = true;
    	}
    	int iBladeID = portObject.getSlot().getBladeId();
    	// "FC" is matched case-sensitively and "Flex-FC" ignoring case. For example, a non-ICL
    	// "flex-fc" port gets an FcParameterInputStep inserted after this step, while an "FCIP"
    	// port gets none, so Next moves straight to the following step.
    	if (portObject.getProtocol().equals("FC") || (portObject.getProtocol().equalsIgnoreCase("Flex-FC")))
    	{
    		if (!PortViewUtil.isICLExPort(portObject))
    		{
	    			choice1 	= new FcParameterInputStep("Specify FC Parameters","Specify FC Parameters", myObject);
	    			getWizardDlg().insertStep(choice1, this);
    		}
    	}
    }
        
	@Override
	public void prePrevStep() throws ValidationError 
	{
		getWizardDlg().removeStep(choice1);
	}
	
	@Override
	public void validateInput() throws ValidationError {
		String auto;
		auto = cmbFabicList.getSelectedItem() == null ? null : cmbFabicList.getSelectedItem() + "";
		if (auto != null && auto.length() != 0)
		return;
		throw new ValidationError("Please Select a valid fabric ID",this,this);
		
	}
      
    public int getIntFabricId()
    {
    	// For example, a selected item "5" yields 5; a non-numeric item makes Integer.parseInt
    	// throw NumberFormatException.
    	return (Integer.parseInt(cmbFabicList.getSelectedItem() + ""));
    }
    
    @Override
    public Object getCurrentStepInfo()
    {
        return myObject;
    }
    
    @Override
    public void setPreviousStepInfo(Object obj)
    {
        // The model must be assigned before addPortStateSetFlag, which reads myObject.
        myObject = (PortWizardModel) obj;
        addPortStateSetFlag();
        
        Port portObject = ((Port)(myObject.getSelectedPorts().get(0)));
        
        // As in preNextStep, "FC" is matched case-sensitively and "Flex-FC" ignoring case; these
        // show EX-Port and every other protocol shows VEX-Port.
        txt_allowedPortsType.setText(
        		(portObject.getProtocol().equals("FC") || portObject.getProtocol().equalsIgnoreCase("FLEX-FC")) ?  PortWizardConstants.EX_PORT : "VEX-Port");
    }
    
    public void refreshGuiElement(String[] items)
    {
    	// DefaultComboBoxModel selects the first item of a non-empty array, so a fabric ID is
    	// preselected; an empty array leaves no selection, and validateInput then fails.
    	cmbFabicList.setModel(new DefaultComboBoxModel(items));
    }
}
