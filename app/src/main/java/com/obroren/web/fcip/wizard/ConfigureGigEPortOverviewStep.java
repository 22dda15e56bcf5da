package com.obroren.web.fcip.wizard;

import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * First step of the Configure GigE Port Wizard: what the wizard will do (for one tunnel or for the
 * port's tunnels) and the warning that the change disrupts traffic. It hands the wizard's model on
 * to the next step.
 */
class ConfigureGigEPortOverviewStep extends com.obroren.common.gui.wizard.AbstractWizardStep {

    private ConfigureGigEPortWizardDlg m_wizardDlg;

    public ConfigureGigEPortOverviewStep(ConfigureGigEPortWizardDlg wizardDlg, String stepTitle) {
        super(wizardDlg, stepTitle);
        m_wizardDlg = wizardDlg;
        setLayout(new BorderLayout());
        boolean single = wizardDlg.getWizardModel().isSingleTunnel();
        String text = "<HTML>"
            + (single ? ConfigureGigEPortWizardConstant.OVERVIEW_STEP_SINGLE_TUNNEL_GENERAL_TEXT
                      : ConfigureGigEPortWizardConstant.OVERVIEW_STEP_MULTIPLE_TUNNELS_GENERAL_TEXT)
            + "<BR>"
            + (single ? ConfigureGigEPortWizardConstant.OVERVIEW_STEP_SINGLE_TUNNEL_DETAILED_STEP_TEXT
                      : ConfigureGigEPortWizardConstant.OVERVIEW_STEP_MULTIPLE_TUNNELS_DETAILED_STEP_TEXT)
            + "<BR><BR>" + ConfigureGigEPortWizardConstant.OVERVIEW_STEP_DISRUPTIVE_WARRNING + "</HTML>";
        BrcdJPanel panel = new BrcdJPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new BrcdJLabel(text), BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
    }

    /** The wizard's model (the GigE port copy and its tunnels). */
    public Object getCurrentStepInfo() {
        return m_wizardDlg.getWizardModel();
    }
}
