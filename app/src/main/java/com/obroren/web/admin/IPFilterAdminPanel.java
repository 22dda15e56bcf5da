/*
 * Builds the admin tab for IP filters. An IPFilterMainPanel fills the center, and a right-aligned
 * row below it holds only the common buttons chosen by bits 2 and 4. The parent frame, found by
 * climbing from the main panel's applet, is passed to the filter panel, which gets null when no
 * frame is found. Calling refresh reloads the filter panel's data.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.ipfilter.IPFilterMainPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;

public class IPFilterAdminPanel extends DocPanel {

    private MainPanel mainPanel;
    private JButton editButton;
    private JButton addButton;
    private JButton deleteButton;
    private IPFilterMainPanel policyPnl;
    private UIContextRenderer r_createBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_deleteBtn;

    public IPFilterAdminPanel(MainPanel panel) {
        mainPanel = panel;
        setLayout(new BorderLayout());

        // When a frame exists, getParentFrame runs twice; either way the filter panel gets that
        // result or null.
        if (getParentFrame() != null) {
            policyPnl = new IPFilterMainPanel(getParentFrame(), this);
        } else {
            policyPnl = new IPFilterMainPanel(null, this);
        }

        setType(20);
        add(policyPnl, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
        
    }

    public JPanel getSouthPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        java.util.BitSet membership = getEmptyCommonButtons();

        // No local buttons are added, so the row holds only the common buttons picked by these two
        // bits.
        membership.set(2);
        membership.set(4);
        appendCommonButtons(buttonPanel, membership);

        return buttonPanel;
    }

    public Frame getParentFrame() {
        // get frame from applet container
        return getParentFrame(mainPanel.getApplet());
    }

    public Frame getParentFrame(Component c) {
        // get frame from applet container
        Container cont = c.getParent();

        // One test covers both ends of the climb: it returns null at the top of the chain, or the
        // first Frame it meets. Casting null is legal, so the null case needs no branch of its
        // own.
        if (cont == null || cont instanceof Frame) {
            return (Frame) cont;
        }

        // recursively search for parent frame.
        return getParentFrame(cont);
    }

    public JButton getEditButton() {
        return this.editButton;
    }

    public JButton getDeleteButton() {
        return this.deleteButton;
    }

    public void refresh() {
        // reload table when new tab is selected:
        policyPnl.loadData();
    }

    public String getDisplayName() {
        return "IPFilter";
    }

    public String getTip() {
        return "IPFilter Admin Tab";
    }

    /**
     * Each message helper casts the context to SwitchAdminContextIf before forwarding, and it
     * throws ClassCastException for any other context type.
     */
    public void showWarningMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showWarning(msg);
    }

    public void showLogMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showLog(msg);
    }

    public void showErrorMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showError(msg);
    }

    /**
     * The document hooks are empty, so verifyApplied never throws.
     */
    public void setPanelFromDoc() {
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
    }
}
