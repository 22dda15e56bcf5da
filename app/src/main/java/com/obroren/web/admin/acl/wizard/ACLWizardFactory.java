/*
 * Builds the three steps of the ACL wizard, each once, and returns the same step object on every
 * later call until cleanUp forgets them. The select step writes the SCC and DCC check flags into
 * the shared ACLWizardModel. The edit step rebuilds its tabs from those flags each time it is
 * activated, and the confirmation step reloads its pane each time it is activated.
 * getACLPolicyStep must be called before getEditStep, because the edit step takes its dialog from
 * the select step.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

/**
 * The steps of the ACL policy wizard: choose the policy types (SCC, DCC), edit them, confirm.
 * The steps are made once per wizard run; cleanUp forgets them.
 */
public class ACLWizardFactory {
    /**
     * Created lazily by the synchronized getInstance, so two threads calling it for the first time
     * still get the same factory.
     */
    private static ACLWizardFactory instance;

    private SelectStep selectStep;
    private EditStep editStep;
    private ConfirmationStep confirmationStep;

    public static synchronized ACLWizardFactory getInstance() {
        if (instance == null) {
            instance = new ACLWizardFactory();
        }
        return instance;
    }

    /**
     * Resets only the steps; the factory and the shared ACLWizardModel keep their state, and the
     * next getters build new steps.
     */
    public void cleanUp() {
        selectStep = null;
        editStep = null;
        confirmationStep = null;
    }

    /**
     * The dialog is used only when the step is first built; later calls return the existing step
     * even if they pass a different dialog.
     */
    public WizardStep getACLPolicyStep(WizardDlg dlg) {
        if (selectStep == null) {
            selectStep = new SelectStep(dlg);
        }
        return selectStep;
    }

    public WizardStep getEditStep() {
        if (editStep == null) {
            // If the select step does not exist yet, the edit step is built with a null dialog and
            // keeps it until cleanUp.
            editStep = new EditStep(selectStep == null ? null : selectStep.getWizardDlg());
        }
        return editStep;
    }

    public WizardStep getConfirmationStep(WizardDlg dlg) {
        if (confirmationStep == null) {
            confirmationStep = new ConfirmationStep(dlg);
        }
        return confirmationStep;
    }

    /** Which policy types to configure. */
    static class SelectStep extends AbstractWizardStep {
        private final SelectPolicyPanel panel = new SelectPolicyPanel();

        SelectStep(WizardDlg dlg) {
            super(dlg, "Select the policies to configure", "Select Policies");
            setLayout(new BorderLayout());
            add(panel, BorderLayout.CENTER);
            setPreviousButtonEnabled(false);
            // the wizard opens on this step: the boxes start as the ACL tab's selected policy says
            preActivate();
        }

        /**
         * Lets the factory read this step's dialog when it builds the edit step.
         */
        public WizardDlg getWizardDlg() {
            return super.getWizardDlg();
        }

        public void preActivate() {
            ACLWizardModel model = ACLWizardModel.getInstance();
            panel.getSccCheckBox().setSelected(model.isSccChecked());
            panel.getDccCheckBox().setSelected(model.isDccChecked());
        }

        /**
         * The flags are stored before the check, so the model holds the user's choice even when
         * validation fails; the error points at the SCC box.
         */
        public void preNextStep() throws ValidationError {
            ACLWizardModel model = ACLWizardModel.getInstance();
            model.setSccChecked(panel.getSccCheckBox().isSelected());
            model.setDccChecked(panel.getDccCheckBox().isSelected());
            if (!model.isSccChecked() && !model.isDccChecked()) {
                throw new ValidationError("Select at least one policy to configure.", this, panel.getSccCheckBox());
            }
        }
    }

    /** The SCC and DCC configuration panels of the chosen types. */
    static class EditStep extends AbstractWizardStep {
        private SCCConfigurationPanel sccPanel;
        private DCCConfigurationPanel dccPanel;

        EditStep(WizardDlg dlg) {
            super(dlg, "Configure the policies", "Configure Policies");
            setLayout(new BorderLayout());
        }

        public void preActivate() {
            ACLWizardModel model = ACLWizardModel.getInstance();
            // The step is emptied and a new tab pane is built each time, so a type unchecked since
            // the last visit loses its tab, while panels built before are reused.
            removeAll();
            JTabbedPane tabs = new JTabbedPane();
            if (model.isSccChecked()) {
                if (sccPanel == null) {
                    sccPanel = new SCCConfigurationPanel(getWizardDlg());
                }
                // Reloaded on every activation, so the tab shows the model's current working SCC
                // state.
                sccPanel.loadData();
                tabs.addTab("SCC", sccPanel);
            }
            if (model.isDccChecked()) {
                if (dccPanel == null) {
                    dccPanel = new DCCConfigurationPanel(getWizardDlg());
                }
                dccPanel.loadData();
                tabs.addTab("DCC", dccPanel);
            }
            add(tabs, BorderLayout.CENTER);
            // Needed so the layout picks up the replaced children.
            revalidate();
        }
    }

    /** What will be sent to the switch. */
    static class ConfirmationStep extends AbstractWizardStep {
        private final ConfirmationPane pane;

        ConfirmationStep(WizardDlg dlg) {
            super(dlg, "Confirm the changes", "Confirmation");
            setLayout(new BorderLayout());
            pane = new ConfirmationPane(dlg);
            add(pane, BorderLayout.CENTER);
            setFinalStep(true);
        }

        public void preActivate() {
            // Reloaded on every activation, so the pane reflects edits made since the last visit.
            pane.loadData();
        }
    }
}
