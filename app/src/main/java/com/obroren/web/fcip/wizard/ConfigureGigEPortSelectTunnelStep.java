/*
 * Wizard step that offers eight checkboxes labelled 0 to 7, one per tunnel, and records in the
 * model's tunnel vector which tunnels the user picks. On the first setPreviousStepInfo it builds
 * the boxes, colouring yellow those whose WizardTunnel reports it is already configured. Each
 * check or uncheck goes to itemStateChanged, which marks the matching tunnel as selected or not
 * and recomputes isSkipTunnelConfig. On the first selection it also inserts the tunnel
 * configuration step after this one. getCurrentStepInfo writes the tunnel vector back into the
 * model before the wizard moves on.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.gui.common.BrcdJCheckBox;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJList;
import com.obroren.gui.common.BrcdJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * A step of the Configure GE port Wizard.
 * This step is to select fcip tunnel from the list of eight
 * 
 */

class ConfigureGigEPortSelectTunnelStep extends AbstractWizardStep implements ItemListener,ConfigureGigEPortWizardConstant

{

    private ConfigureGigEPortWizardModel m_WizardModel;

    /**
     * Null until constructGUI runs; setPreviousStepInfo checks it so that the boxes are built only
     * once.
     */
    private BrcdJPanel m_TunnelSelectionPanel = null;

    /**
     * One constraints object reused for every checkbox through getGC.
     */
    private GridBagConstraints gc = new GridBagConstraints();

    private BrcdJList m_AllTunnelsList = null;

    private BrcdJList m_SelectedTunnelList = null;

    /**
     * Tunnel list read from the model; the box labelled n maps to element n, so when the list is
     * not null it needs at least eight elements.
     */
    private Vector m_TunnelVector;

    private WizardTunnel m_WT;

    /**
     * True while no box is checked; itemStateChanged recomputes it on every change.
     */
    public boolean isSkipTunnelConfig=true;
    
    /**
     * Index passed to the dialog's getStep to fetch the tunnel configuration step.
     */
    private final int TUNNEL_CONFIG_STEP_INDEX=5;

    private BrcdJCheckBox chk0;
    private BrcdJCheckBox chk1;
    private BrcdJCheckBox chk2;
    private BrcdJCheckBox chk3;
    private BrcdJCheckBox chk4;
    private BrcdJCheckBox chk5;
    private BrcdJCheckBox chk6;
    private BrcdJCheckBox chk7;
    /**
     * Constructs an instance.
     * 
     * @param wizardDlg
     *            the dialog for this wizard step
     * @param stepTitle
     *            the title for this wizard step
     */

    public ConfigureGigEPortSelectTunnelStep(WizardDlg wizardDlg,
            String stepTitle)
    {
        super(wizardDlg, stepTitle);
    }

 
    /**
     * This method is to populate the wizard model as per selection of
     * checkboxes to skip tunnel configuration as per user selection
     */
    
    public void itemStateChanged(ItemEvent source)
    {
        // The cast holds because every box in this step registers this listener, so the source is
        // one of chk0 to chk7.
        BrcdJCheckBox chk = (BrcdJCheckBox) source.getSource();
        
        // All eight boxes are checked together, not only the one that changed.
        if (!chk1.isSelected() && !chk2.isSelected() && !chk3.isSelected()
         && !chk4.isSelected() && !chk5.isSelected() && !chk6.isSelected()
         && !chk7.isSelected() && !chk0.isSelected())
        {
            isSkipTunnelConfig=true;
        }
        else
        {
            isSkipTunnelConfig=false;
            // The step is inserted only while the dialog holds fewer than 7 steps, so once it is
            // in, later checks do not add it again. Unchecking all boxes only sets the flag; this
            // method never removes the step.
            if (getWizardDlg().getStepVectorCount()<7)
            {
                getWizardDlg().insertStep(((ConfigureGigEPortWizardDlg)getWizardDlg()).getStep(TUNNEL_CONFIG_STEP_INDEX),this);
            }
            
        }
        
        // Reread from the model on each event rather than relying on the copy taken in
        // constructGUI.
        m_TunnelVector=m_WizardModel.getTunnelVector();
        if (m_TunnelVector==null)
        {
            // With no tunnel vector there is nothing to mark, so only Next and the step status are
            // updated.
            if (chk.isSelected())
            {
                this.setNextButtonEnabled(true);
            }
            getWizardDlg().stepStatusChanged(this);
            return;
        }
        // The label text doubles as the index: box "5" gives i = 5 and updates the sixth
        // WizardTunnel.
        Integer tempInt=new Integer(chk.getLabel());
        int i=tempInt.intValue();
        m_WT=(WizardTunnel)m_TunnelVector.get(i);

        if (chk.isSelected())
        {
            m_WT.setTunnelSelected(chk.isSelected());
            // Next is enabled on a check, but this method never disables it on an uncheck.
            this.setNextButtonEnabled(true);
        }
        else
        {
            m_WT.setTunnelSelected(chk.isSelected());  
        }
        // Writes the same object back into slot i.
        m_TunnelVector.setElementAt(m_WT,i);
        
        getWizardDlg().stepStatusChanged(this);

    }

    /**
     * This method is to update WizardModel once any changes in the list
     * /selections
     */

    public Object getCurrentStepInfo()
    {
        // Copies the vector, which may be null, into the model so that later steps see the
        // selections.
        m_WizardModel.setTunnelVector(m_TunnelVector);
        
        return m_WizardModel;
    }

    /**
     * This method is to get wizard model object from the previous wizard step
     */
    
    public void setPreviousStepInfo(Object previousInfo)
    {

        m_WizardModel = (ConfigureGigEPortWizardModel) previousInfo;

        if (m_TunnelSelectionPanel == null)
        {
            // Built only on the first call; later calls just replace the model reference.
            constructGUI();
        }

    }

    /**
     * Nothing is validated here; Next is enabled from itemStateChanged instead.
     */
    public void preNextStep() throws ValidationError
    {
    
    }
    
    /**
     * GUI Construction Method
     */

    private void constructGUI()
    {
        Color configuredTabColor=Color.yellow;

        BrcdJLabel disclaimerLable = new BrcdJLabel(SELECT_TUNNEL_STEP_DISCLAIMER);  
        // The disclaimer is added before the FlowLayout is set; both it and the selection panel
        // then flow from the left.
        add(disclaimerLable);

        FlowLayout fl=new FlowLayout(FlowLayout.LEFT);
        setLayout(fl);
        
       
        m_TunnelSelectionPanel = new BrcdJPanel(new BorderLayout());
            
        // Weights, fill and insets set here stay on the shared gc; getGC overwrites only position
        // and size, so gridy=1 is replaced at once.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridy=1;
        gc.insets=new Insets(10,20,10,20);

        // When this is null, no box is coloured and itemStateChanged skips the tunnel updates.
        m_TunnelVector=m_WizardModel.getTunnelVector();

        BrcdJLabel label=new BrcdJLabel(SELECT_AVAILABLE_TUNNELS_LABEL);
        label.setVisible(true);
        label.setFont(new Font("Tacoma", Font.BOLD, 12)); 
        m_TunnelSelectionPanel.add(label,BorderLayout.NORTH);

        BrcdJPanel checkBoxPanel=new BrcdJPanel(new GridBagLayout());
  
        chk0 = new BrcdJCheckBox("0");
        if (m_TunnelVector!=null){
			m_WT=(WizardTunnel)m_TunnelVector.get(0);
			if(m_WT.isConfiguredTunnel())
			{chk0.setBackground(configuredTabColor);}
        }
        chk0.addItemListener(this);
        // Boxes 0 to 3 go in column 0, rows 1 to 4; boxes 4 to 7 go in column 1, rows 1 to 4.
        checkBoxPanel.add(chk0,getGC(0,1,1,1));
        
        chk1 = new BrcdJCheckBox("1");
        if (m_TunnelVector!=null){
			m_WT=(WizardTunnel)m_TunnelVector.get(1);
			if(m_WT.isConfiguredTunnel())
			{chk1.setBackground(configuredTabColor);}
        }
		chk1.addItemListener(this);
        checkBoxPanel.add(chk1,getGC(0,2,1,1));

        chk2 = new BrcdJCheckBox("2");
        if (m_TunnelVector!=null){
			m_WT=(WizardTunnel)m_TunnelVector.get(2);
			if(m_WT.isConfiguredTunnel())
			{chk2.setBackground(configuredTabColor);}
        }
		chk2.addItemListener(this);
        checkBoxPanel.add(chk2,getGC(0,3,1,1));

        chk3 = new BrcdJCheckBox("3");
        if (m_TunnelVector!=null){
			m_WT=(WizardTunnel)m_TunnelVector.get(3);
			if(m_WT.isConfiguredTunnel())
			{chk3.setBackground(configuredTabColor);}
        }
		chk3.addItemListener(this);
        checkBoxPanel.add(chk3,getGC(0,4,1,1));

        chk4 = new BrcdJCheckBox("4");
        if (m_TunnelVector!=null){
			m_WT=(WizardTunnel)m_TunnelVector.get(4);
			if(m_WT.isConfiguredTunnel())
			{chk4.setBackground(configuredTabColor);}
        }
		chk4.addItemListener(this);
        checkBoxPanel.add(chk4,getGC(1,1,1,1));

        chk5 = new BrcdJCheckBox("5");
        if (m_TunnelVector!=null){
			m_WT=(WizardTunnel)m_TunnelVector.get(5);
			if(m_WT.isConfiguredTunnel())
			{chk5.setBackground(configuredTabColor);}
        }
		chk5.addItemListener(this);
        checkBoxPanel.add(chk5,getGC(1,2,1,1));

        chk6 = new BrcdJCheckBox("6");
        if (m_TunnelVector!=null){
			m_WT=(WizardTunnel)m_TunnelVector.get(6);
			if(m_WT.isConfiguredTunnel())
			{chk6.setBackground(configuredTabColor);}
        }
		chk6.addItemListener(this);
        checkBoxPanel.add(chk6,getGC(1,3,1,1));

        chk7 = new BrcdJCheckBox("7");
        if (m_TunnelVector!=null){
			m_WT=(WizardTunnel)m_TunnelVector.get(7);
			if(m_WT.isConfiguredTunnel())
			{chk7.setBackground(configuredTabColor);}
        }
		chk7.addItemListener(this);
        checkBoxPanel.add(chk7,getGC(1,4,1,1));
        
        m_TunnelSelectionPanel.add(checkBoxPanel,"Center");
        add(m_TunnelSelectionPanel);

    }

    /**
     * This method sets the grid bag constraints for a components
     * 
     * @param x
     *            x-coordinate
     * @param y
     *            y-coordinate
     * @param gWidth
     *            grid width
     * @param gHight
     *            grid height
     * 
     */

    private GridBagConstraints getGC(int x, int y, int gWidth, int gHight)
    {
        // Changes and returns the shared gc; GridBagLayout stores its own copy when a component is
        // added, so each add must happen before the next getGC call.
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = gWidth;
        gc.gridheight = gHight;

        return gc;
    }
}
