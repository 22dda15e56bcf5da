/*
 * Modal dialog that renames one port; the constructor builds the form, shows it and blocks until
 * the dialog closes. Ok or Enter validates the name, wraps it in a blade/port block and posts it
 * to PortSetting.html through PostController. If the post succeeded, it then runs the general
 * refresher; Cancel just closes. getPostingStatus reports the outcome.
 */
package com.obroren.web.port.view;

import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.util.debug.Debug;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class RenamePortDlg extends JDialog implements ActionListener {
    private Port m_port;

    BrcdJPanel m_panelRename;

    BrcdJLabel m_labelPortName;

    JTextField m_textFieldPortName;

    BrcdJButton m_btnOk;

    BrcdJButton m_btnCancel;

    Component m_parent;

    /**
     * True only after postData returned without PortActionFailedException; it stays false after
     * Cancel or failed validation.
     */
    boolean m_postSuccess = false;

    public RenamePortDlg(Port port, Component parent) {
        m_port = port;
        m_parent = parent;
        Debug.setDebug(false);
        // initialize ends by showing the modal dialog, so the constructor returns only once the
        // dialog is hidden.
        initialize();
    }

    public void initialize() {
        m_panelRename = new BrcdJPanel();
        GridBagLayout gbRenamePanel = new GridBagLayout();
        GridBagConstraints gbcRenamePanel = new GridBagConstraints();
        gbcRenamePanel.insets = new Insets(5, 5, 5, 5);
        m_panelRename.setLayout(gbRenamePanel);

        // Two-by-two grid: the label and text field are on row 0, Ok and Cancel on row 1.
        // setConstraints copies the values, so one constraints object serves all four, with each
        // field reset before reuse.
        m_labelPortName = new BrcdJLabel("Port Name");
        gbcRenamePanel.gridx = 0;
        gbcRenamePanel.gridy = 0;
        gbcRenamePanel.gridwidth = 1;
        gbcRenamePanel.gridheight = 1;
        gbcRenamePanel.fill = GridBagConstraints.NONE;
        gbcRenamePanel.weightx = 1.0;
        gbcRenamePanel.weighty = 1.0;
        gbcRenamePanel.anchor = GridBagConstraints.CENTER;
        gbRenamePanel.setConstraints(m_labelPortName, gbcRenamePanel);
        m_panelRename.add(m_labelPortName);

        // The 32 columns match the 32-character limit in validateName.
        m_textFieldPortName = new JTextField(32);
        gbcRenamePanel.gridx = 1;
        gbcRenamePanel.gridy = 0;
        gbcRenamePanel.gridwidth = 1;
        gbcRenamePanel.gridheight = 1;
        gbcRenamePanel.fill = GridBagConstraints.HORIZONTAL;
        gbcRenamePanel.weightx = 1.0;
        gbcRenamePanel.weighty = 1.0;
        gbcRenamePanel.anchor = GridBagConstraints.LINE_START;
        gbRenamePanel.setConstraints(m_textFieldPortName, gbcRenamePanel);
        m_panelRename.add(m_textFieldPortName);

        m_btnOk = new BrcdJButton("Ok");
        m_btnOk.addActionListener(this);
        gbcRenamePanel.gridx = 0;
        gbcRenamePanel.gridy = 1;
        gbcRenamePanel.gridwidth = 1;
        gbcRenamePanel.gridheight = 1;
        gbcRenamePanel.fill = GridBagConstraints.NONE;
        gbcRenamePanel.weightx = 1.0;
        gbcRenamePanel.weighty = 1.0;
        gbcRenamePanel.anchor = GridBagConstraints.LINE_END;
        gbRenamePanel.setConstraints(m_btnOk, gbcRenamePanel);
        m_panelRename.add(m_btnOk);

        m_btnCancel = new BrcdJButton("Cancel");
        m_btnCancel.addActionListener(this);
        gbcRenamePanel.gridx = 1;
        gbcRenamePanel.gridy = 1;
        gbcRenamePanel.gridwidth = 1;
        gbcRenamePanel.gridheight = 1;
        gbcRenamePanel.fill = GridBagConstraints.NONE;
        gbcRenamePanel.weightx = 1.0;
        gbcRenamePanel.weighty = 1.0;
        gbcRenamePanel.anchor = GridBagConstraints.LINE_START;
        gbRenamePanel.setConstraints(m_btnCancel, gbcRenamePanel);

        m_panelRename.add(m_btnCancel);
        getContentPane().add(m_panelRename);
        m_textFieldPortName.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                // Enter submits like Ok, and typed ',', '@' and ';' are consumed so they never
                // reach the field. validateName still checks for them, because text can arrive
                // without a keyTyped event, for example by pasting.
                if (e.getKeyChar() == KeyEvent.VK_ENTER) {
                    okActionPerformed();
                } else if (e.getKeyChar() == ',' || e.getKeyChar() == '@'
                        || e.getKeyChar() == ';') {
                    e.consume();
                }
            }
        });

        setTitle("Rename Port");
        setSize(250, 150);
        setDialogLocation();
        // Set before setVisible so that setVisible blocks until the dialog is hidden.
        setModal(true);
        setResizable(false);
        setVisible(true);
    }

    private void setDialogLocation() {

        // Without a parent the dialog is centered on screen. On a 1920x1080 screen the 250x150
        // dialog lands at (835, 465), since ploc is (0, 0).
        if (m_parent != null) {
            setLocationRelativeTo(m_parent);
        } else {
            Dimension sz = getSize();
            int lx = 0;
            int ly = 0;
            Dimension psz = getToolkit().getScreenSize();
            Point ploc = new Point(lx, ly);

            lx = (lx + 10) % sz.width;
            ly = (ly + 10) % sz.height;
            setLocation(ploc.x + (psz.width / 2 - sz.width / 2), ploc.y + (psz.height / 2 - sz.height / 2));
        }
    }

    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        // Any command other than "Ok" or "Cancel" is ignored.
        if (actionCommand.equals("Ok")) {
            okActionPerformed();
        } else if (actionCommand.equals("Cancel")) {

            cancelActionPerformed();
        }
    }

    public void okActionPerformed() {
        String portName = m_textFieldPortName.getText();
        Debug.log.println("portName" + portName);

        // On invalid input the dialog stays open with the whole entry selected, ready to retype.
        if (portName != null) {
            if (!validateName(portName)) {
                Debug.log.println("Validation failed");
                m_textFieldPortName.requestFocus();
                m_textFieldPortName.setSelectionStart(0);
                m_textFieldPortName.setSelectionEnd(portName.length());
            } else {
                String data = "portName=" + portName;
                String postData = getPostFormatString(data);
                try {
                    // The finally block closes and disposes the dialog whether the post succeeded,
                    // failed with an error dialog or threw anything else; the refresher runs only
                    // on success.
                    doPost(postData);
                    if (m_postSuccess)
                        FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher")
                                .runImmediately();
                } finally {
                    setVisible(false);
                    dispose();
                }
            }
        }
    }

    private void doPost(String data) {

        JApplet context = AdvSwitchFactory.getInstance().getContext();

        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Reset first so a failed post leaves the flag false; the finally block restores the
            // wait cursor on every path.
            m_postSuccess = false;
            PostController.getInstance().postData("PortSetting.html", data, context);
            m_postSuccess = true;
        } catch (PortActionFailedException e) {
            e.printStackTrace();
            m_postSuccess = false;
            // The exception's message is shown in an error dialog parented on the dialog's parent
            // component.
            showDialog(e.getMessage());

            return;
        } finally {

            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void showDialog(String message) {
        JOptionPane.showMessageDialog(m_parent, message, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * For slot 1, port 5 on a 16-port blade and data "portName=abc", the result is "\n--BEGIN
     * BLADE 1\nportCount=16\n--END BLADE 1\n--BEGIN PORT 1 5\nportName=abc\n--END PORT 1 5".
     */
    public String getPostFormatString(String data) {
        StringBuffer sb = new StringBuffer();
        int slotNum = m_port.getSlotNumber();
        int portNum = m_port.getPortNumber();

        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount=" + m_port.getSlot().getPortCount() + "\n");
        sb.append("--END BLADE " + slotNum);
        sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
        sb.append(data);
        sb.append("\n--END PORT " + slotNum + " " + portNum);
        return sb.toString();
    }

    public boolean validateName(String name) {
        // A name of 32 characters is accepted and one of 33 is rejected. The forbidden characters
        // are the same three that the key listener blocks.
        if (name.length() > 32) {
            JOptionPane.showMessageDialog(null, "Invalid Input. Port name should be less than or equal to 32 characters.",
                    "Error in Input Name", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (name.indexOf(";") != -1 || name.indexOf(",") != -1 || name.indexOf("@") != -1) {
            JOptionPane.showMessageDialog(this, "Invalid Input. Port name should not contain \",\" \"@\" \";\" .",
                    "Error in Input Name", JOptionPane.ERROR_MESSAGE);
            return false;
        } else
            return true;
    }

    public void cancelActionPerformed() {
        // Closes without posting, so m_postSuccess stays false.
        setVisible(false);
        dispose();
    }

    /**
     * Meaningful only once the modal dialog has closed, that is, after the constructor returns.
     */
    public boolean getPostingStatus() {
        return m_postSuccess;
    }

}
