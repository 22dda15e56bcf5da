package com.obroren.web.fcip.controller;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.view.FCIPSplitPane;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Controller of the FCIP tunnel commands of the port admin's tunnel view (verify, configure): the
 * view and GigE port they act on, the selected FCIP port, the FCIP licence check and error display.
 */
public class FCIPController {

    private static FCIPController m_instance;

    private ViewAdapter m_view;
    private GigEPort m_gigEPort;
    private FCIPPort m_fcipPort;
    private FCIPConfigWizard m_wizard;

    private FCIPController() {
    }

    /** The controller, now acting for this view and GigE port. */
    public static synchronized FCIPController getInstance(ViewAdapter view, GigEPort gigEPort) {
        if (m_instance == null) {
            m_instance = new FCIPController();
        }
        m_instance.m_view = view;
        m_instance.m_gigEPort = gigEPort;
        return m_instance;
    }

    public void setSelectedFCIPPort(FCIPPort fcipPort) {
        m_fcipPort = fcipPort;
    }

    public FCIPPort getSelectedFCIPPort() {
        return m_fcipPort;
    }

    public GigEPort getSelectedGigEPort() {
        return m_gigEPort;
    }

    /** Whether the switch reports the FCIP licence among its licensed features (read now). */
    public boolean hasFCIPLicenseOfSwitch() {
        return FCIPSplitPane.refreshNGetFCIPLicense();
    }

    /** The frame of the view, the owner of the FCIP dialogs. */
    public Frame getFrame() {
        return JOptionPane.getFrameForComponent(m_view == null ? null : m_view.getComponent());
    }

    public void showException(String title, Exception e) {
        JOptionPane.showMessageDialog(getFrame(), title + "\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    public void setWizard(FCIPConfigWizard wizard) {
        m_wizard = wizard;
    }

    public FCIPConfigWizard getWizard() {
        return m_wizard;
    }

    /** "slot/port" for a port of a blade, the port number alone on a fixed switch. */
    public static String getPortString(GigEPort gigEPort) {
        return (gigEPort.getSlotNumber() > 0 ? gigEPort.getSlotNumber() + "/" : "") + gigEPort.getPortNumber();
    }
}
