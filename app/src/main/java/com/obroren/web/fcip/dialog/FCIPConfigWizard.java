package com.obroren.web.fcip.dialog;

import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.wizard.ConfigureGigEPortWizardDlg;

import java.awt.Frame;

/**
 * The GigE port and FCIP tunnel configuration of the tunnel view: the Configure GigE Port Wizard
 * (web.fcip.wizard) for the controller's GigE port, on the tunnel of its selected FCIP port.
 */
public class FCIPConfigWizard {

    private final Frame m_owner;
    private final String m_title;
    private final FCIPController m_controller;
    private ConfigureGigEPortWizardDlg m_wizard;

    public FCIPConfigWizard(Frame owner, String title, FCIPController controller) {
        m_owner = owner;
        m_title = title;
        m_controller = controller;
    }

    /** Starts the wizard; it shows itself once its steps are built. */
    public void showDialog() {
        BrcdJFrame parent = m_owner instanceof BrcdJFrame ? (BrcdJFrame) m_owner : null;
        FCIPPort fcipPort = m_controller.getSelectedFCIPPort();
        if (fcipPort != null) {
            m_wizard = new ConfigureGigEPortWizardDlg(m_controller.getSelectedGigEPort(),
                FCIPPort.getTunnelIndex(fcipPort.getPortNumber()), parent);
        } else {
            m_wizard = new ConfigureGigEPortWizardDlg(m_controller.getSelectedGigEPort(), parent);
        }
    }

    public String getTitle() {
        return m_title;
    }

    public ConfigureGigEPortWizardDlg getWizardDialog() {
        return m_wizard;
    }
}
