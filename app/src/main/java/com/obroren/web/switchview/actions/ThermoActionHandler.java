package com.obroren.web.switchview.actions;

import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.ThermoModel;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.ThermoWindow;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Handles the temperature button and menu item of the switch explorer's action panel: opens the window
 * with the detailed temperature states, or brings the open one to the front.
 */
public class ThermoActionHandler implements ActionListener {

    private HardwareCapWrapper wrapper = null;
    private String chassisName = null;
    private URL urlCodeBase = null;
    private SwitchModel switchModel = null;
    private ThermoModel model = null;
    /** The application frame the window is placed over; null in a browser page. */
    private Frame frame = null;
    private ThermoWindow thermoWindow = null;

    public ThermoActionHandler(HardwareCapWrapper wrapper, String chassisName, URL urlCodeBase,
            SwitchModel switchModel, ThermoModel model, Frame frame) {
        this.wrapper = wrapper;
        this.chassisName = chassisName;
        this.urlCodeBase = urlCodeBase;
        this.switchModel = switchModel;
        this.model = model;
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        if (thermoWindow == null) {
            thermoWindow = new ThermoWindow(chassisName, urlCodeBase, model);
            thermoWindow.setSize(540, 275);
            thermoWindow.setLocationRelativeTo(frame);
            thermoWindow.setVisible(true);

            // Switches that are not chassis-based feed switch model changes (renames) to the
            // window. The close handler removes the listener under the same condition.
            if (!wrapper.isChassisBased()) {
                switchModel.addSwitchListener(thermoWindow);
            }

            // Closing disposes the window and clears the field, so the next press builds a new one.
            thermoWindow.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    destroyThermoWindow();
                }
            });
        } else if (thermoWindow.getState() == Frame.ICONIFIED) {
            thermoWindow.setState(Frame.NORMAL);
        }

        thermoWindow.toFront();
    }

    /**
     * Closes the window, if one is open.
     */
    public void destroyThermoWindow() {
        if (thermoWindow != null) {
            if (!wrapper.isChassisBased()) {
                switchModel.removeSwitchListener(thermoWindow);
            }
            thermoWindow.setVisible(false);
            thermoWindow.dispose();
            thermoWindow = null;
        }
    }
}
