package com.obroren.web.admin;

import com.obroren.web.admin.authpolicy.AuthPolicySettingTab;
import com.obroren.web.admin.authpolicy.SecretKeysTab;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.BitSet;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Admin tab that hosts the authentication policy settings and the shared secret keys as sub-tabs. Apply saves
 * the changed settings after a confirmation; the tabs read their data through the data model.
 */
public class AuthPolicyPanel extends DocPanel {

    private MainPanel mainPanel;
    private AuthPolicySettingTab settingTab;
    private SecretKeysTab keysTab;

    public AuthPolicyPanel(MainPanel panel) {
        mainPanel = panel;
        setLayout(new BorderLayout());
        settingTab = new AuthPolicySettingTab(this);
        keysTab = new SecretKeysTab(this);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Policy Settings", settingTab);
        tabs.addTab("Shared Secret Keys", keysTab);
        setType(21);
        add(tabs, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        BitSet membership = getEmptyCommonButtons();
        membership.set(BUTTON_APPLY);
        membership.set(BUTTON_CLOSE);
        membership.set(BUTTON_REFRESH);
        appendCommonButtons(buttonPanel, membership);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    public MainPanel getAppletMainPanel() {
        return mainPanel;
    }

    public Frame getParentFrame() {
        return getParentFrame(mainPanel.getApplet());
    }

    /** Climbs the parent chain until a Frame is found. */
    public Frame getParentFrame(Component c) {
        Container cont = c.getParent();
        if (cont instanceof Frame) {
            return (Frame) cont;
        }
        return getParentFrame(cont);
    }

    /** Reads the settings and the key pairs again. */
    public void refresh() {
        settingTab.refreshTab();
        keysTab.refreshTab();
    }

    /** Saves the changed settings once the user confirms them; the changes go to the log. */
    protected int apply() {
        if (!settingTab.applyChangeRequired()) {
            mainPanel.setQuickHelp("No changes sent to Switch.");
            return APPLY_NOCHANGE;
        }
        int rsp = JOptionPane.showConfirmDialog(this, settingTab.getConfirmationMessage(false), "Confirmation",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (rsp != JOptionPane.YES_OPTION) {
            return APPLY_NOCHANGE;
        }
        int result = APPLY_SUCCESSFUL;
        try {
            String changes = settingTab.getConfirmationMessage(true);
            settingTab.saveAuthPolicySettings();
            mainPanel.addLog(changes);
        } catch (Exception e) {
            // saveAuthPolicySettings has already shown the error
            result = APPLY_FAILED;
        }
        settingTab.refreshTab();
        return result;
    }

    public String getDisplayName() {
        return "Authentication";
    }

    public String getTip() {
        return "Configure Authentication Policy settings and Shared Secret keys settings";
    }

    public void setPanelFromDoc() {
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
    }
}
