package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/*
 * Class for Port Configuration wizard. This class provides summary of all 
 * configurations done by user in wizard so far.
 */
public class PortConfirmationStep extends AbstractWizardStep {
    private static Logger logger = WTLoggerFactory
            .getLogger(PortConfirmationStep.class);

    PortWizardModel myObject;

    JEditorPane m_EditorPane;

    /** parent dialog */
    private PortWizardDlg wizardDlg;

    /**
     * Creates a new instance of <code>PortConfirmationStep</code>
     * 
     * @param dlg
     *            reference to the dialog containing this step
     * @param title
     *            Title of this step
     * @param subTitle
     *            subTitle of this step
     */
    public PortConfirmationStep(WizardDlg dlg,
            String title, String subTitle) {
        super(dlg, title, subTitle);

        // dlg must be a PortWizardDlg, or the cast throws ClassCastException.
        this.wizardDlg = (PortWizardDlg) dlg;

        // init creates m_EditorPane, which setPreviousStepInfo needs before it can show the
        // summary.
        JPanel panel = init();
        JScrollPane scrollPane = new JScrollPane(panel);
        scrollPane.setPreferredSize(new Dimension(380, 250));
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(scrollPane);
        JLabel label = new JLabel(
                "Click Save to complete the Port Configuration");
        label.setFont(new Font("Arial", Font.BOLD, 12));
        label.setForeground(Color.BLUE);
        add(label);
    }

    public Object getCurrentStepInfo() {

        return this.myObject;
    }

    public void setPreviousStepInfo(Object stepInfo) {

        this.myObject = ((PortWizardModel) stepInfo);
        if (this.myObject != null) {
            // The summary text is rendered as HTML because the editor pane's content type is
            // text/html.
            this.m_EditorPane.setText(this.myObject.confirmation());
        }

        // This step turns Next into Save; prePrevStep turns it back when leaving backwards.
        this.wizardDlg.changeNextButtonText("Save");
    }

    /**
     * Changes the buttonName back to Next when moving back from this step
     */
    public void prePrevStep() throws ValidationError {
        // changeNextButtonText from Save to Next
        this.wizardDlg.changeNextButtonText("Next");
    }

    /**
     * Saves the configured ports and records the result in the model
     */
    public void preNextStep() throws ValidationError {
        // posting started
        // show the wait cursor
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {

            // start posting Port attributes
            (new PortWizardController()).savePorts(this.myObject
                    .getSelectedPorts(), true, this.myObject.isPortStateSetEnabled);
            // Reached only if savePorts returned without throwing.
            logger.debug("Posting started and done", new Object[0]);
            // send a refresh event that the port configuration changed
            FCTabRefreshController.getInstance().getRefresher(
                    "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            this.myObject.setPostStatus(true, "Configurations are completed successfully ");
        } catch (Exception e) {
            logger.error("Error:", e, new Object[0]);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (e instanceof DaoException) {
                DaoException daoException = (DaoException) e;
                // A warning still counts as a save. The view is refreshed and the status is
                // recorded as success with the warning text.
                if (daoException.isWarning()) {
                    FCTabRefreshController.getInstance().getRefresher(
                            "com.obroren.web.port.refresh.GeneralRefresher")
                            .runImmediately();

                    StringBuffer buffer = new StringBuffer();
                    buffer.append("Port Configuration " + "Succeeded with Warnings" + " for Port " +  this.myObject
                            .getSelectedPortString() + ".\n");

                    buffer.append(ErrorInfo.getGUIFriendlyString(
                            e.getMessage(), 40));
                    this.myObject.setPostStatus(true, "Warning: " + buffer.toString());
                    // Returning here still runs the finally block, so the cursor is restored.
                    return;
                }
            }

            String title = "Port Configuration Failed";
            StringBuffer errorBuffer = new StringBuffer(
                    "Failed to configure port ");

            errorBuffer.append(this.myObject.getSelectedPortString()
                    + ".\n");

            errorBuffer.append(ErrorInfo.getGUIFriendlyString(e
                    .getMessage(), 40).trim());
            // After a failed save, every selected port drops its pending EXPortInteropmode change.
            for (int i = 0; i < this.myObject.getSelectedPorts().size(); i++) {
                Port port = (Port) this.myObject.selectedPorts.get(i);
                port.getModifiedProperties().remove("EXPortInteropmode");
            }
           
            // The failure text names the selected ports and adds the exception message.
            this.myObject.setPostStatus(false, "Error: " + errorBuffer.toString());
        } finally {
            // restore the default cursor
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

    /**
     * This method initializes the panel
     * 
     * @return panel which the PortConfirmationStep will occupy
     */
    public JPanel init() {

        JPanel panel = new JPanel();

        panel.setLayout(new BorderLayout());

        this.m_EditorPane = new JEditorPane();
        this.m_EditorPane.setContentType("text/html");
        this.m_EditorPane.setEditable(false);
        // The editor pane takes the step's background so the summary blends in.
        this.m_EditorPane.setBackground(getBackground());
        panel.add(this.m_EditorPane, "Center");

        return (panel);
    }
}
