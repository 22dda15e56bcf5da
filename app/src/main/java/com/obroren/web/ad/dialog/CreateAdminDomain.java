/*
 * Wizard that creates a new AD or modifies an existing one, finishing by saving through ADConfig
 * and updating an ADTree. A null AD gives create mode, with a basic-info step ahead of the
 * membership and summary steps; a non-null AD gives modify mode, starting at membership with a
 * clone while the original is kept for the update. On each activation a step receives the previous
 * step's info object, and on finish the current step's info is saved asynchronously. setADTree
 * must be called before finishing, and showDialog lays out and opens the window.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADTree;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class CreateAdminDomain extends WizardDlg {
    /**
     * Used to position the dialog in showDialog.
     */
    private Component parent;

    private ADTree adTree;

    private AD currentAdminDomain;

    /**
     * Set only when an existing AD is passed; picks modify versus add on finish and the wording of
     * error messages.
     */
    private boolean modify = false;

    /**
     * Passed to addAdminDomainNode on finish; false unless selectNode(true) is called.
     */
    private boolean selectNode;

    /**
     * Create-mode constructors delegate with a null AD.
     */
    public CreateAdminDomain(JFrame parent, String title, FabricTreePanel fabricTree) throws Exception {
        this(parent, title, null, fabricTree);
    }

    public CreateAdminDomain(Frame parent, String title, FabricTreePanel fabricTree) throws Exception {
        this(parent, title, null, fabricTree);
    }

    public CreateAdminDomain(JFrame parent, String title, AD adminDomain, FabricTreePanel fabricTree) throws Exception {
        super(parent, title, true);
        this.parent = parent;
        initialize(adminDomain, fabricTree);
    }

    public CreateAdminDomain(Frame parent, String title, AD adminDomain, FabricTreePanel fabricTree) throws Exception {
        super(parent, title, true);
        this.parent = parent;
        initialize(adminDomain, fabricTree);
    }

    /**
     * Layout, size and position are set here rather than in the constructors, and runWizard is
     * called before the dialog is made visible.
     */
    public void showDialog() {
        super.setTitle(getTitle());
        setBlockGlass(new WizardDlg.GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);
        setRoadMapRatio(0.17);
        setSize(770, 520);
        setLocationRelativeTo(parent);
        runWizard();
        setVisible(true);
    }

    public void selectNode(boolean select) {
        this.selectNode = select;
    }

    public void setADTree(ADTree adTree) {
        this.adTree = adTree;
    }

    public boolean isModify() {
        return modify;
    }

    /**
     * Any answer other than Yes, including closing the prompt, keeps the wizard open.
     */
    protected void onCancel() {
        int choice = JOptionPane.showConfirmDialog(getRootPane(), "Are you sure you want to cancel the " + getTitle() + " operation?", getTitle(), JOptionPane.YES_NO_OPTION);
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }
        super.onCancel();
    }

    protected boolean isOnFinishAsync() {
        return true;
    }

    /**
     * Returns true once the AD is saved and its node added; returns false without a message on
     * TransactionInProgressException, and false after showing an error dialog for any other
     * exception.
     */
    protected boolean onFinishAsync() throws ValidationError {
        AD adminDomain = (AD)getCurrentStep().getCurrentStepInfo();
        try {
            if (modify) {
                adminDomain = ADConfig.getInstance().modifyAdminDomain(adminDomain, currentAdminDomain);
                // In modify mode the old node is looked up by the name in currentAdminDomain, the
                // object originally passed in, and removed before the updated node is added.
                ADTreeModel adTreeModel = (ADTreeModel) adTree.getModel();
                // node type 1: admin domain node
                ADTreeNode adNode = adTreeModel.getNode(1, currentAdminDomain.getName());
                adTreeModel.removeNode(adNode);
            } else {
                adminDomain = ADConfig.getInstance().addAdminDomain(adminDomain);
            }

            // adminDomain now holds the object returned by ADConfig rather than the wizard's own
            // copy.
            adTree.addAdminDomainNode(adminDomain, selectNode);
            return true;
        } catch (TransactionInProgressException tipex) {
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            // The trace is printed to the console and also captured as text for the detail pane.
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));

            StringBuffer sbStackTrace = sw.getBuffer();
            String title = modify ? "updating" : "creating";
            String tempMsg = ex.getMessage();
            // Newlines become <br> because the label renders HTML; a null message appears as the
            // text null.
            if (tempMsg != null)
                tempMsg = tempMsg.replaceAll("\n", "<br>");
            JLabel ui = new JLabel("<html>Error " + title + " Admin Domain. " + tempMsg + "</html>");
            JTextPane textPane = new JTextPane();
            textPane.setText(sbStackTrace.toString());
            final JScrollPane pane = new JScrollPane(textPane);
            pane.setPreferredSize(new Dimension(500, 400));

            // Ctrl-click on the error label shows the stack trace
            MouseAdapter mad = new MouseAdapter() {
                public void mousePressed(MouseEvent mev) {
                    if (mev.isControlDown()) {
                        JOptionPane.showMessageDialog(null, pane);
                    }
                }
            };

            ui.addMouseListener(mad);
            JOptionPane.showMessageDialog(this, ui, "Error", JOptionPane.ERROR_MESSAGE);
            // Closing a StringWriter has no effect, so the empty catch has nothing to handle.
            try {
                sw.close();
            } catch (IOException ioex) {
            }
            mad = null;
            sbStackTrace = null;
            ui = null;
            sw = null;
            textPane = null;
            return false;
        }
    }

    /**
     * Passing each step's info forward is how the AD built in the basic-info step reaches the
     * membership and summary steps.
     */
    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
        activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
    }

    protected void onNext() throws ValidationError {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // The finally restores the cursor even when super.onNext throws ValidationError.
            super.onNext();
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    protected void onPrev() throws ValidationError {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.onPrev();
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Print is hidden on every step except the summary, where Cancel is also forced on after the
     * base class has set the buttons.
     */
    protected void updateButtons() {
        super.updateButtons();

        WizardStep currentStep = getCurrentStep();
        m_btnPrint.setVisible(false);
        if (currentStep instanceof ADSummaryStep) {
            m_btnCancel.setEnabled(true);
            m_btnPrint.setVisible(true);
        }
    }

    protected void onPrint() {
        WizardStep currentStep = getCurrentStep();
        if (currentStep instanceof ADSummaryStep) {
            ADSummaryStep summaryStep = (ADSummaryStep)currentStep;
            summaryStep.print();
        }
    }

    /**
     * Zone status and, for a new AD, the maximum count are checked first; if either throws, the
     * constructor fails before any step is added.
     */
    private void initialize(AD adminDomain, FabricTreePanel fabricTree) throws Exception {
        WizardDlg.setUseRoadMap(true);
        hasPrintBtn = true;
        setRoadMapType(0);
        m_pnlCenter.setBorder(BorderFactory.createEmptyBorder());

        ADConfig.validateDefaultZoneStatus();

        WizardStep stepMembers = new ADMembershipStep(this, fabricTree);
        ADSummaryStep stepSummary = new ADSummaryStep(this);
        stepSummary.setFabricTree(fabricTree);
        if (adminDomain == null) {
            ADConfig.getInstance().validateMaximumADs();
            // A new AD starts with an empty name and id -1, and only this mode adds the basic-info
            // step, so it comes first.
            adminDomain = new AD("", -1, true);
            WizardStep basicInfo = new ADBasicInfoStep(this);
            basicInfo.setPreviousStepInfo(adminDomain);
            addStep(basicInfo);
        } else {
            // The membership step works on a clone while currentAdminDomain keeps the object
            // passed in; both go to modifyAdminDomain on finish.
            AD ad = (AD)adminDomain.clone();
            this.currentAdminDomain = adminDomain;
            this.modify = true;
            stepMembers.setPreviousStepInfo(ad);
        }

        try {
            fabricTree.addAliases();
            fabricTree.reloadFabricTree();
            // An id of 0 loads only EXPLICIT members; any other id, including -1 for a new AD,
            // loads all members.
            if (adminDomain.getId() == 0) {
                fabricTree.setMemberList(adminDomain.getMembers(ADMemberPersonality.EXPLICIT));
            } else {
                fabricTree.setMemberList(adminDomain.getMembers());
            }
            fabricTree.selectFirstSwitchNode();
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ResourceManager.getString("ADMembershipStep.Error_Text") + "\n" + ex.getMessage());
        }

        addStep(stepMembers);
        addStep(stepSummary);

    }
}
