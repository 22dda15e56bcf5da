package com.obroren.web.switchview.actions;

import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.PowerIconModel;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.PowerIconWindow;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Handles the power supply button and menu item of the switch explorer's action panel: opens the window
 * with the detailed power supply states, or brings the open one to the front.
 */
public class PowerActionHandler implements ActionListener {

    private HardwareCapWrapper wrapper = null;
    private String chassisName = null;
    private URL urlCodeBase = null;
    private SwitchModel switchModel = null;
    private PowerIconModel model = null;
    /** The application frame the window is placed over; null in a browser page. */
    private Frame frame = null;
    private PowerIconWindow powerWindow = null;

    public PowerActionHandler(HardwareCapWrapper wrapper, String chassisName, URL urlCodeBase,
            SwitchModel switchModel, PowerIconModel model, Frame frame) {
        this.wrapper = wrapper;
        this.chassisName = chassisName;
        this.urlCodeBase = urlCodeBase;
        this.switchModel = switchModel;
        this.model = model;
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        if (powerWindow == null) {
            powerWindow = new PowerIconWindow(chassisName, urlCodeBase, model);
            powerWindow.setSize(440, 275);
            powerWindow.setLocationRelativeTo(frame);
            powerWindow.setVisible(true);

            // Switches that are not chassis-based feed switch model changes (renames) to the
            // window. The close handler removes the listener under the same condition.
            if (!wrapper.isChassisBased()) {
                switchModel.addSwitchListener(powerWindow);
            }

            // Closing disposes the window and clears the field, so the next press builds a new one.
            powerWindow.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    destroyPowerWindow();
                }
            });
        } else if (powerWindow.getState() == Frame.ICONIFIED) {
            powerWindow.setState(Frame.NORMAL);
        }

        powerWindow.toFront();
    }

    /**
     * Closes the window, if one is open.
     */
    public void destroyPowerWindow() {
        if (powerWindow != null) {
            if (!wrapper.isChassisBased()) {
                switchModel.removeSwitchListener(powerWindow);
            }
            powerWindow.setVisible(false);
            powerWindow.dispose();
            powerWindow = null;
        }
    }
}
