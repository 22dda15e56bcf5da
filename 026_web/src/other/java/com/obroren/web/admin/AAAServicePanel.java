/*
 * Swing tab that edits the AAA service settings and RADIUS server list held in an AAAServiceDoc. A
 * BasicAAAServicePanel holds the editing fields. setPanelFromDoc copies the working doc into it,
 * and setDocFromPanel writes back only the values that differ from the backup doc. apply warns
 * when a RADIUS server in the backup doc is missing from the panel's list, then calls the
 * inherited apply. The backup doc is the baseline for both change detection and the removal
 * warning.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * The panel is to configure AAA Service for the switch.
 */
public class AAAServicePanel extends DocPanel {
    private final String DISPLAY_NAME = "AAA Service";
    private final String DOC_TIP = "Configure AAA Service and RADIUS servers";

    /* This is the main panel */
    private BasicAAAServicePanel basPanel = null;

    /**
     * The parent context and frame are passed to the inner panel only when a context already
     * exists; setPanelFromDoc passes them again on every refresh.
     */
    public AAAServicePanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        basPanel = new BasicAAAServicePanel();

        if (getContext() != null) {
            basPanel.setParentContext((SwitchAdminContextIf) getContext());
            basPanel.setParentFrame(getContext().getAppletParentFrame());
        }

        add(basPanel, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public JPanel getSouthPanel() {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        EmptyBorder border = getCommonButtonBorder();
        result.setBorder(border);

        /* Configure buttons */
        BitSet membership = getEmptyCommonButtons();

        // Bits 1, 2 and 4 of the common button set are turned on, and appendCommonButtons adds the
        // matching buttons to the right-aligned row.
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(result, membership);

        return result;
    }

    /**
     * return display name of the panel
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Exceptions are logged and shown in a dialog rather than thrown to the caller.
     */
    protected void setDocFromPanel() throws DataFormatException {
        BitSet error = null;

        StringBuffer warning = new StringBuffer();

        try {
            AAAServiceDoc ad = (AAAServiceDoc) getDoc();
            AAAServiceDoc bad = (AAAServiceDoc) getBackupDoc();

            if (ad == null) {
                showException("AAAServicePanel: Doc is NULL");

                return;
            }

            if (basPanel == null) {
                showException("AAAServicePanel: basPanel is NULL");

                return;
            }

            // Each value is copied into the working doc only when it differs from the backup doc,
            // so unchanged fields are left as they are.
            if (!basPanel.getPrimaryAAA().equals(bad.getPrimaryAAA())) {
                ad.setPrimaryAAA(basPanel.getPrimaryAAA());
            }

            if (!basPanel.getBackupAAA().equals(bad.getBackupAAA())) {
                ad.setBackupAAA(basPanel.getBackupAAA());
            }

            AAAServiceDoc.RadiusList aList = basPanel.getServerList();
            AAAServiceDoc.RadiusList bList = bad.getServerList();

            /* If the server list is changed, store it in the doc */
            if (!aList.equals(bList)) {
                ad.setServerList(aList);
            }
        } catch (Exception e) {
            Debug.print("AAAServicePanel: Exception in setDocFromPanel: " +
                      e.getMessage());
            showException(e.getMessage());
        }
    }

    /**
     * update ui field of the panel from data field
     */
    public void setPanelFromDoc() {
        try {
            AAAServiceDoc ad = (AAAServiceDoc) getDoc();
            AAAServiceDoc bad = (AAAServiceDoc) getBackupDoc();

            // Both docs must be present here, and the panel is filled from the working doc, not
            // from the backup.
            if ((ad == null) || (bad == null)) {
                showException("AAAServicePanel: Doc is NULL");

                return;
            }

            basPanel.setServerList(ad.getServerList());
            basPanel.setPrimaryAAA(ad.getPrimaryAAA());
            basPanel.setBackupAAA(ad.getBackupAAA());
            // The selection index is reset to EMPTY (-1) after the server list is replaced.
            basPanel.setSelectedRadiusIndex(AAAServiceDoc.RadiusInfo.EMPTY);

            basPanel.setParentContext((SwitchAdminContextIf) getContext());
            basPanel.setParentFrame(getContext().getAppletParentFrame());
            // Button state is updated last, after the list, the services and the context are all
            // in place.
            basPanel.updateButtonState();
        } catch (Exception e) {
            Debug.print("AAAServicePanel: Exception in setPanelFromDoc: " +
                      e.getMessage());
            showException(e.getMessage());
        }
    }

    /* Modify the 'runtime' system
     */
    public int apply() {
        // -8 is only an initial value; super.apply() always replaces it before it is returned.
        int rc = -8;

        AAAServiceDoc ad = (AAAServiceDoc) getBackupDoc();

        //get the removed RADIUS server if any
        AAAServiceDoc bad = (AAAServiceDoc) getBackupDoc();
        StringBuffer warning = new StringBuffer();

        // hasRemovedRADIUS matches servers by name, ignoring case. A backup list [a, b] against a
        // panel list [A] reports a removal because b is missing, while [a] against [A, c] does
        // not.
        if (ad.hasRemovedRADIUS(bad.getServerList(), basPanel.getServerList())) {
            warning.append(
                    "WARNING: You have chosen to remove one or more RADIUS server(s).\n");
            warning.append(
                    "You will no longer be allowed to use the RADIUS server(s) to \n");
            warning.append("login to this switch. ");
            warning.append(
                    "Are you sure you want to make these changes?");
            // The warning message and the show-dialog flag are set before super.apply() is called.
            setDialogMessage(null, warning.toString());
            setShowDialog(true);
        }

        rc = super.apply();

        // Content is shown again only when the inherited apply returns 0; focus is grabbed
        // whatever the result.
        if (rc == 0) {
            showContent();
        }

        grabFocus();

        return rc;
    }

    /*for test */
    public static void main(String[] args) {
        // Standalone test harness; closing the window exits the JVM.
        JFrame frame = new JFrame("AAA Service Test");
        frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    System.exit(0);
                }
            });

        JTabbedPane tabPane = new JTabbedPane();

        tabPane.addTab("AAA Service", new AAAServicePanel());
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(tabPane, BorderLayout.CENTER);
        frame.setSize(500, 500);
        frame.setVisible(true);
    }
}
