/*
 * Edits an AAAServiceDoc through a BasicAAAServicePanel in the center, with a row of common
 * buttons below it. setPanelFromDoc copies the primary and backup services and the RADIUS server
 * list from the doc into the inner panel and clears its row selection. setDocFromPanel writes back
 * only the values that differ from the backup doc. apply checks whether servers from the backup
 * doc's list are missing from the panel's list and, if so, sets up a warning dialog before calling
 * the inherited apply. main shows the panel alone in a frame for testing.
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

/**
 * AAAServicePanel is the basic panel and serves as a frontend to the 
 * BasicAAAServicePanel. It allows the setting and getting of the
 * AAAServiceDoc using BasicAAAServicePanel.
 *
 * @see com.obroren.web.admin.AAAServiceDoc
 * @see com.obroren.web.admin.BasicAAAServicePanel
 */
public class AAAServicePanel extends DocPanel {/*{{{*/

    private final String DISPLAY_NAME = "AAA Service";
    private final String DOC_TIP = "Configure AAA Service and RADIUS servers";

    private BasicAAAServicePanel basPanel   = null;

    public AAAServicePanel() {/*{{{*/
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        basPanel = new BasicAAAServicePanel();
        // The context can be null, for example when the panel is built by main; setPanelFromDoc
        // sets the parent context and frame again later.
        if (getContext() != null) {
            basPanel.setParentContext((SwitchAdminContextIf)getContext());
            basPanel.setParentFrame(getContext().getAppletParentFrame());
        }
        add(basPanel, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }/*}}}*/


    public JPanel getSouthPanel() {/*{{{*/
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        southPanel.setBorder(getCommonButtonBorder());
        // The mask starts empty, so only the bits set below choose which common buttons are
        // appended.
        BitSet mask = getEmptyCommonButtons();
        // Select the common buttons shown on this panel
        mask.set(1);
        mask.set(2);
        mask.set(4);
        appendCommonButtons(southPanel, mask);
        return southPanel;
    } /*}}}*/


    public String getDisplayName() {/*{{{*/
        return DISPLAY_NAME;
    }/*}}}*/


    public String getTip() {/*{{{*/
        return DOC_TIP;
    }/*}}}*/


    protected void setDocFromPanel() throws DataFormatException {/*{{{*/
        Object selectedList = null;

        StringBuffer msg = new StringBuffer();

        try {
            AAAServiceDoc doc = (AAAServiceDoc) getDoc();
            AAAServiceDoc backupDoc = (AAAServiceDoc) getBackupDoc();

            if (doc == null) {
                showException("AAAServicePanel: Doc is NULL");
                return;
            }

            if (basPanel == null) {
                showException("AAAServicePanel: basPanel is NULL");
                return;
            }

            // Each setter runs only when the panel value differs from the backup doc, so unchanged
            // fields in doc are left alone.
            if(! basPanel.getPrimaryAAA().equals(backupDoc.getPrimaryAAA())) {
                doc.setPrimaryAAA(basPanel.getPrimaryAAA());
            }
            if(! basPanel.getBackupAAA().equals(backupDoc.getBackupAAA())) {
                doc.setBackupAAA(basPanel.getBackupAAA());
            }

            // Check with the backup if there was a change (if so, then
            // set the new info)
            AAAServiceDoc.RadiusList list = basPanel.getServerList();
            // ArrayList.equals compares elements in order with RadiusInfo.equals, so a pure
            // reordering such as [a, b] to [b, a] also counts as a change and replaces the doc's
            // list.
            if (!list.equals(backupDoc.getServerList())) {
                doc.setServerList(list);
            }

        } catch (Exception ex) {
            Debug.print("AAAServicePanel: Exception in setDocFromPanel: " +
                        ex.getMessage());
            showException(ex.getMessage());
        }
    }/*}}}*/


    public void setPanelFromDoc() {/*{{{*/
        try {
            AAAServiceDoc doc       = (AAAServiceDoc) getDoc();
            AAAServiceDoc backupDoc = (AAAServiceDoc) getBackupDoc();

            if ((doc == null) || (backupDoc == null)) {
                showException("AAAServicePanel: Doc is NULL");
                return;
            }

            basPanel.setServerList(doc.getServerList());
            basPanel.setPrimaryAAA(doc.getPrimaryAAA());
            basPanel.setBackupAAA(doc.getBackupAAA());

            // Clear row selection
            basPanel.setSelectedRadiusIndex(AAAServiceDoc.RadiusInfo.EMPTY);
            basPanel.setParentContext((SwitchAdminContextIf)getContext());
            basPanel.setParentFrame(getContext().getAppletParentFrame());
            basPanel.updateButtonState();

       } catch (Exception ex) {
           Debug.print("AAAServicePanel: Exception in setPanelFromDoc: " +
                       ex.getMessage());
           showException(ex.getMessage());
       }
   }/*}}}*/


    public int apply() {/*{{{*/
        int returnCode = -8;

        AAAServiceDoc doc       = (AAAServiceDoc) getBackupDoc();
        AAAServiceDoc oldAAADoc = (AAAServiceDoc) getBackupDoc();

        // hasRemovedRADIUS matches servers by name, ignoring case. For example, old [a, b] and
        // panel [A] gives true, because b has no match.
        StringBuffer message = new StringBuffer();

        // Check if any RADIUS servers have been removed
        if (doc.hasRemovedRADIUS(oldAAADoc.getServerList(), 
                                 basPanel.getServerList())) {
            // Give a warning dialog
            message.append("WARNING: You have chosen to remove one or more " +
                           "RADIUS server(s).\nYou will no longer be allowed " +
                           "to use the RADIUS server(s) to \nlogin to this " +
                           "switch. Are you sure you want to make these " + 
                           "changes?");
            setDialogMessage(null, message.toString());
            // The dialog is set up before super.apply runs.
            setShowDialog(true);
       }

        // A return code of zero causes showContent to be called.
        returnCode = super.apply();
        if (returnCode == 0) {
            showContent();
        }
        // Focus is requested whatever the result of apply.
        grabFocus();
        return returnCode;
    }/*}}}*/


    public static void main (String[] av) {/*{{{*/
        JFrame frame1 = new JFrame("AAA Service Test");
        // Closing the test window ends the whole JVM through System.exit.
        frame1.addWindowListener(new WindowAdapter() {/*{{{*/

            public void windowClosing(WindowEvent e) {
               System.exit(0);
            }

        });/*}}}*/

        JTabbedPane sourcePane = new JTabbedPane();
        AAAServicePanel p1 = new AAAServicePanel();
        sourcePane.addTab("AAA Service", p1);

        frame1.getContentPane().setLayout(new BorderLayout());
        frame1.getContentPane().add(sourcePane, BorderLayout.CENTER);
        frame1.setSize(500, 500);
        frame1.setVisible(true);
    }/*}}}*/

}/*}}}*/
