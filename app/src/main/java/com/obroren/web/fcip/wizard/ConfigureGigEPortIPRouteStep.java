package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.fcip.events.IPRouteActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.fcip.view.RouteTablePanel;

import java.awt.BorderLayout;
import java.util.ArrayList;

/**
 * A step of the Configure GE Port Wizard: the IP routes of the GigE port (optional; the switch
 * sets up a default route for each new interface). Routes are added, updated and removed on the
 * wizard's copy of the port and saved with the rest at the end, like the interfaces of
 * ConfigureGigEPortIPInterfaceStep.
 */
class ConfigureGigEPortIPRouteStep extends AbstractWizardStep {

    private ConfigureGigEPortWizardModel m_WizardModel;
    private BrcdJPanel m_RoutePanel;
    private RouteTablePanel m_TablePanel;

    public ConfigureGigEPortIPRouteStep(WizardDlg wizardDlg, String stepTitle) {
        super(wizardDlg, stepTitle);
        setLayout(new BorderLayout());
    }

    public Object getCurrentStepInfo() {
        return m_WizardModel;
    }

    /** The GUI is built on the first visit, from the model's GigE port. */
    public void setPreviousStepInfo(Object previousInfo) {
        m_WizardModel = (ConfigureGigEPortWizardModel) previousInfo;
        if (m_RoutePanel == null) {
            createGUI();
        } else {
            m_WizardModel.getGigEPort().addModelChangeListener(m_TablePanel);
        }
    }

    private void createGUI() {
        BrcdJPanel mainPanel = new BrcdJPanel(new BorderLayout());
        BrcdJPanel headingPanel = new BrcdJPanel(new BorderLayout());
        headingPanel.add(new BrcdJLabel(ConfigureGigEPortWizardConstant.IP_ROUTE_STEP_DISCLAIMER), BorderLayout.WEST);
        mainPanel.add(headingPanel, BorderLayout.NORTH);

        m_RoutePanel = new BrcdJPanel(new BorderLayout());
        m_TablePanel = new RouteTablePanel(m_WizardModel.getGigEPort());

        ArrayList buttonList = new ArrayList();
        buttonList.add(ConfigureGigEPortWizardConstant.IP_ROUTE_ADD_BUTTON);
        buttonList.add(ConfigureGigEPortWizardConstant.IP_INTERFACE_UPDATE_BUTTON);
        buttonList.add(ConfigureGigEPortWizardConstant.IP_INTERFACE_REMOVE_BUTTON);
        ArrayList buttonInfo = new ArrayList();
        buttonInfo.add(new String[] {ConfigureGigEPortWizardConstant.IP_ROUTE_ADD_BUTTON, "", "A", "add", "true"});
        buttonInfo.add(new String[] {ConfigureGigEPortWizardConstant.IP_INTERFACE_UPDATE_BUTTON, "", "U", "edit", "true"});
        buttonInfo.add(new String[] {ConfigureGigEPortWizardConstant.IP_INTERFACE_REMOVE_BUTTON, "", "R", "delete", "true"});

        WizardButtonPanel wizardButtonPanel = new WizardButtonPanel(buttonInfo,
            new IPRouteActionListener(m_TablePanel.getTable(), false, this));
        m_TablePanel.getTable().getSelectionModel().addListSelectionListener(
            new TableSelectionListener(wizardButtonPanel, buttonList, m_TablePanel.getTable()));
        wizardButtonPanel.setButtonEnabled(ConfigureGigEPortWizardConstant.IP_INTERFACE_UPDATE_BUTTON, false);
        wizardButtonPanel.setButtonEnabled(ConfigureGigEPortWizardConstant.IP_INTERFACE_REMOVE_BUTTON, false);

        m_RoutePanel.add(wizardButtonPanel, BorderLayout.NORTH);
        m_RoutePanel.add(m_TablePanel, BorderLayout.CENTER);
        mainPanel.add(m_RoutePanel, BorderLayout.CENTER);
        add(mainPanel, BorderLayout.WEST);
    }
}
