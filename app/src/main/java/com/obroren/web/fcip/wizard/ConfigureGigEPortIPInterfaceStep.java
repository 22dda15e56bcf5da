/*
 * Wizard step that lets the user keep a GigE port's IP interfaces in a table, and blocks Next
 * until at least one of them counts. setPreviousStepInfo stores the shared wizard model and builds
 * the GUI on the first visit, binding an IPInterfaceTablePanel to the model's GigEPort.
 * getCurrentStepInfo hands the same model on to the next step. preNextStep reads the port's
 * interface map and throws a ValidationError unless some interface has an object state other than
 * 3. The model must be set before the GUI is built, because the table and its listeners are
 * created from the model's port.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.fcip.events.IPInterfacesActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.fcip.view.IPInterfaceTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ListSelectionModel;

/**
 * A step of the Configure GE Port Wizard.
 * This step is to configure IP Interface and create and maintain a list of 
 * IPInterface rows upto eight.
 */

class ConfigureGigEPortIPInterfaceStep extends AbstractWizardStep  implements  ActionListener
{
    /**
     * Model received from the previous step and returned unchanged to the next one; null until
     * setPreviousStepInfo runs.
     */
    private ConfigureGigEPortWizardModel  m_WizardModel;

    /**
     * Dialog reference handed to the listeners of the Add, Update and Remove buttons built in
     * createGUI.
     */
    private ConfigureGigEPortWizardDlg wdzDlg;

    /**
     * Stays null until createGUI runs, so setPreviousStepInfo uses it to tell a first visit from a
     * return visit.
     */
    private BrcdJPanel         m_InterfacePanel;
    
    /**
     * Table of the port's IP interfaces; the selection listener and every button listener work on
     * its JTable.
     */
    private IPInterfaceTablePanel m_TablePanel; 
    
    private BrcdJButton        m_AddButton;
    private BrcdJButton        m_RemoveButton;
    private BrcdJButton        m_UpdateButton;
    

    /**
     * Constructs an instance.
     * 
     * @param wizardDlg the dialog for this wizard step
     * @param stepTitle the title for this wizard step
     */

    public ConfigureGigEPortIPInterfaceStep(WizardDlg wizardDlg,
                                         String stepTitle)
    {
        super(wizardDlg, stepTitle);
        // BorderLayout lets createGUI pin the whole content to the WEST edge.
        setLayout(new BorderLayout());
        
    }

    /**
     * Does nothing; the buttons use their own action listeners.
     */

    public void actionPerformed(ActionEvent ae) 
    {

        
    }

    /**
     * This method is to return Wizard Model Object
     */
    
    public Object getCurrentStepInfo()
    {
        // The step copies nothing into the model, so the next step sees whatever state the port
        // held by the model now has.
        return m_WizardModel;
    }

    /**
     * This method is to set Wizard Model Object with previous infomation
     */
    
    public void setPreviousStepInfo(Object previousInfo)
    {
        // Assigned before createGUI is called, because the table panel is built from this model's
        // port.
        m_WizardModel = (ConfigureGigEPortWizardModel) previousInfo;

        if (m_InterfacePanel == null)
        {
            createGUI();
        }
        else
        {
            // On a return visit the GUI already exists, so only the table panel is registered
            // again as a change listener on the port the model now holds.
            m_WizardModel.getGigEPort().addModelChangeListener(m_TablePanel);
        }
        
    }
    
    /**
     * Checks that at least one IP interface is configured before moving on.
     */
 
    public void preNextStep() throws ValidationError
    {
        // Starts true, so a null map, an empty map or a map holding only state-3 interfaces all
        // end in the error.
        boolean showDialog = true;
        GigEPort gigePort = m_WizardModel.getGigEPort();
        // HashMap values come back in no fixed order, which does not matter because a single match
        // is enough.
        HashMap interfaceMap = gigePort.getIPInterfaces(false);
        
        if (interfaceMap != null) 
        {
            Collection interfaces = interfaceMap.values();
            if (interfaces != null)
            {
                Iterator iter = interfaces.iterator();
                IPInterface element;
                
                while (iter.hasNext())
                {
                    element = (IPInterface) iter.next();
                    // Each state inspected is printed to standard output.
                    System.out.println(element.getObjectState());
                    // an interface in object state 3 does not count
                    if (element.getObjectState() != 3)
                    {
                        // One counting interface is enough: states 3 then 1 pass on the second
                        // element, while 3 then 3 reach the throw.
                        showDialog = false;
                        break;
                    }
                }
            }
        }
       
        if (showDialog)
        {
            // The message is IP_INTERFACE_VM and the source is this step, with null as the third
            // argument.
            throw new ValidationError(ConfigureGigEPortWizardConstant.IP_INTERFACE_VM, this,
                                      null);
        }

    }

    /*
     * GUI Construction Method
     */
 
    private void  createGUI()
    {
        // Holds the heading in NORTH and the interface panel in CENTER, and is itself placed WEST
        // in the step.
        BrcdJPanel mainPanel = new BrcdJPanel( new BorderLayout());

        BrcdJPanel headingPanel = new BrcdJPanel(new BorderLayout());

        BrcdJLabel disclaimerLable = new BrcdJLabel(ConfigureGigEPortWizardConstant.IP_INTERFACE_STEP_DISCLAIMER);

        headingPanel.add(disclaimerLable, BorderLayout.WEST);
        
        mainPanel.add( headingPanel,  BorderLayout.NORTH);
        
        m_InterfacePanel = new BrcdJPanel ( new BorderLayout());

        BrcdJPanel m_ButtonPanel = new BrcdJPanel (new BorderLayout());

        BrcdJPanel m_LeftInnerButtonPanel = new BrcdJPanel();
        BrcdJPanel m_RightInnerButtonPanel = new BrcdJPanel();
        
        // Needs m_WizardModel already set; with a null model this line throws
        // NullPointerException.
        m_TablePanel = new IPInterfaceTablePanel(m_WizardModel.getGigEPort());
        
        // Labels of the buttons whose state follows the table selection; the same constants act as
        // keys in setButtonEnabled below.
        ArrayList buttonList = new ArrayList();
        buttonList.add(ConfigureGigEPortWizardConstant.IP_INTERFACE_ADD_BUTTON);
        buttonList.add(ConfigureGigEPortWizardConstant.IP_INTERFACE_UPDATE_BUTTON);
        buttonList.add(ConfigureGigEPortWizardConstant.IP_INTERFACE_REMOVE_BUTTON);
        ArrayList buttonInfo = new ArrayList();
        
        // Each descriptor holds a button label, an empty string, a single letter, an action
        // command and "true"; the list order add, update, remove is the order passed to
        // WizardButtonPanel.
        String addInfo[]      = { ConfigureGigEPortWizardConstant.IP_INTERFACE_ADD_BUTTON,
                                  "",
                                  "A", "add", "true" };
        String editInfo[]     = { ConfigureGigEPortWizardConstant.IP_INTERFACE_UPDATE_BUTTON,
                                  "",
                                  "U", "edit", "true" };
        String deleteInfo[]   = { ConfigureGigEPortWizardConstant.IP_INTERFACE_REMOVE_BUTTON,
                                  "",
                                  "R", "delete", "true" };
        buttonInfo.add(addInfo);
        buttonInfo.add(editInfo);
        buttonInfo.add(deleteInfo);
        ListSelectionModel selectionModel = m_TablePanel.getTable().getSelectionModel();
        // This shared IPInterfacesActionListener gets the table, false and this step.
        WizardButtonPanel wizardButtonPanel = new WizardButtonPanel(buttonInfo,
                                                                    new IPInterfacesActionListener(m_TablePanel.getTable(),
                                                                                                   false,
                                                                                                   this));
        // Runs on each selection change of the table, and receives the button panel and label list
        // so it can reach those buttons.
        selectionModel.addListSelectionListener(new TableSelectionListener(wizardButtonPanel,
                                                                           buttonList,
                                                                           m_TablePanel.getTable()));

        // Update and Remove start disabled because nothing is selected when the table is first
        // shown.
        wizardButtonPanel.setButtonEnabled(ConfigureGigEPortWizardConstant.IP_INTERFACE_UPDATE_BUTTON, false);
        wizardButtonPanel.setButtonEnabled(ConfigureGigEPortWizardConstant.IP_INTERFACE_REMOVE_BUTTON, false);

        // A second set of buttons with the same labels; Add and Update get the action commands add
        // and edit, while Remove gets none.
        m_AddButton = new BrcdJButton(ConfigureGigEPortWizardConstant.IP_INTERFACE_ADD_BUTTON);
        m_AddButton.setActionCommand("add");
        m_AddButton.addActionListener(new IPInterfacesActionListener(
                                                                     m_TablePanel.getTable(),
                                                                     false,wdzDlg));
        
        m_LeftInnerButtonPanel.add (m_AddButton,BorderLayout.WEST);
        
        m_UpdateButton = new BrcdJButton(ConfigureGigEPortWizardConstant.IP_INTERFACE_UPDATE_BUTTON);
        m_UpdateButton.setActionCommand("edit");
        m_UpdateButton.addActionListener(new IPInterfacesActionListener(
                                                                     m_TablePanel.getTable(),
                                                                     false,wdzDlg));
        
        m_RightInnerButtonPanel.add (m_UpdateButton);

        m_RemoveButton = new BrcdJButton (ConfigureGigEPortWizardConstant.IP_INTERFACE_REMOVE_BUTTON);

        m_RightInnerButtonPanel.add (m_RemoveButton);

        m_RemoveButton.addActionListener(new IPInterfacesActionListener(
                                                                     m_TablePanel.getTable(),
                                                                     false,wdzDlg));
        
        // Update and Remove sit on the right, Add on the left.
        m_ButtonPanel.add(m_RightInnerButtonPanel, BorderLayout.EAST);
        m_ButtonPanel.add(m_LeftInnerButtonPanel, BorderLayout.WEST);
        
        // The interface panel shows wizardButtonPanel above, with the table filling the centre.
        m_InterfacePanel.add(wizardButtonPanel,BorderLayout.NORTH);
        m_InterfacePanel.add( m_TablePanel, BorderLayout.CENTER);
        mainPanel.add(m_InterfacePanel, BorderLayout.CENTER);

        add(mainPanel, BorderLayout.WEST);
        
    }
 }
