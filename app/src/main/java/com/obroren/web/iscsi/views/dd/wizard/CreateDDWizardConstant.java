package com.obroren.web.iscsi.views.dd.wizard;

/**
 * Names of the steps of the DD wizard.
 */
public interface CreateDDWizardConstant {

    String STEP_MEMBERS = "Configure DD";
    String STEP_DDSETS = "Add DD to DDSet(s)";
    String STEP_CONFIRMATION = "Confirmation";
}
