/*
 * Shared base of the admin domain wizard steps. Each step takes the previous step's result through
 * setPreviousStepInfo and hands the same AD object on through getCurrentStepInfo, so a chain of
 * steps can work on one admin domain. It also keeps the wizard dialog and a flag for the cancel
 * button.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ad.AD;

/**
 * Base of the admin domain wizard steps: the admin domain being built is handed from step to step.
 */
public abstract class AdminDomainWizardStep extends AbstractWizardStep {

    protected WizardDlg wizard;

    protected AD adminDomain;

    private boolean cancelButtonEnabled = true;

    public AdminDomainWizardStep(WizardDlg wizard, String title) {
        super(wizard, title);
        this.wizard = wizard;
    }

    /**
     * Any other info, including null, leaves the admin domain from earlier unchanged.
     */
    public void setPreviousStepInfo(Object info) {
        if (info instanceof AD) {
            adminDomain = (AD) info;
        }
    }

    public Object getCurrentStepInfo() {
        return adminDomain;
    }

    public void setCancelButtonEnabled(boolean enabled) {
        cancelButtonEnabled = enabled;
    }

    public boolean getCancelButtonEnabled() {
        return cancelButtonEnabled;
    }
}
