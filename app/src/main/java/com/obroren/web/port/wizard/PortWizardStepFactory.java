package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.WizardStep;

/**
 * Makes the steps of the port configuration wizard (PortWizardDlg): port selection, port
 * parameters (new EX-port), the parameters of ports being reconfigured, the confirmation that
 * saves, and the closing report.
 */
public class PortWizardStepFactory {

    private PortWizardStepFactory() {
    }

    /** Selection of the ports; isExternallyRequested when another module (FC routing) opened the wizard. */
    public static WizardStep createPortSelectionStep(PortWizardDlg dlg, boolean isExternallyRequested) throws Exception {
        SelectPortsStep step = new SelectPortsStep(dlg, PortWizardConstants.SELECT_PORTS,
                PortWizardConstants.SELECT_PORTS, isExternallyRequested);
        // the step shows the panel its constructor builds (port tree, Add/Remove)
        step.add(step.init());
        return step;
    }

    public static WizardStep createPortParameterStep(PortWizardDlg dlg) {
        return new PortParameterStep(dlg, PortWizardConstants.SPECIFY_PORT_PARAMETERS,
                PortWizardConstants.SPECIFY_PORT_PARAMETERS);
    }

    /** The parameters of the ports the model holds (the step's panel is built from the model here). */
    public static WizardStep createConfigurationPortParameterStep(PortWizardDlg dlg, PortWizardModel info) {
        ConfigurePortParameterStep step = new ConfigurePortParameterStep(dlg,
                PortWizardConstants.SPECIFY_PORT_PARAMETERS, PortWizardConstants.SPECIFY_PORT_PARAMETERS);
        step.setPortWizardModel(info);
        // the step shows the panel its init() builds for the model's ports
        step.add(step.init());
        return step;
    }

    public static WizardStep createConfirmationStep(PortWizardDlg dlg) {
        return new PortConfirmationStep(dlg, PortWizardConstants.DEFAULT_CONFIRMATION_TITLE,
                PortWizardConstants.DEFAULT_CONFIRMATION_LABEL);
    }

    /** The closing step: the summary of what was saved. */
    public static WizardStep createReportStep(PortWizardDlg dlg) {
        return new EX_PortConfirmationStep("Report", "Report", PortWizardConstants.DEFAULT_CONFIRMATION_TEXT);
    }
}
