package com.obroren.web.switchview.actions;

import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.FanModel;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.FanWindow;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Handles the fan button and menu item of the switch explorer's action panel: opens the window
 * with the detailed fan states, or brings the open one to the front.
 */
public class FanActionHandler implements ActionListener {

    private HardwareCapWrapper wrapper = null;
    private String chassisName = null;
    private URL urlCodeBase = null;
    private SwitchModel switchModel = null;
    private FanModel model = null;
    /** The application frame the window is placed over; null in a browser page. */
    private Frame frame = null;
    private FanWindow fanWindow = null;

    public FanActionHandler(HardwareCapWrapper wrapper, String chassisName, URL urlCodeBase,
            SwitchModel switchModel, FanModel model, Frame frame) {
        this.wrapper = wrapper;
        this.chassisName = chassisName;
        this.urlCodeBase = urlCodeBase;
        this.switchModel = switchModel;
        this.model = model;
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        if (fanWindow == null) {
            fanWindow = new FanWindow(chassisName, urlCodeBase, model, wrapper.getSwType().getType());
            fanWindow.setSize(440, 275);
            fanWindow.setLocationRelativeTo(frame);
            fanWindow.setVisible(true);

            // Switches that are not chassis-based feed switch model changes (renames) to the
            // window. The close handler removes the listener under the same condition.
            if (!wrapper.isChassisBased()) {
                switchModel.addSwitchListener(fanWindow);
            }

            // Closing disposes the window and clears the field, so the next press builds a new one.
            fanWindow.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    destroyFanWindow();
                }
            });
        } else if (fanWindow.getState() == Frame.ICONIFIED) {
            fanWindow.setState(Frame.NORMAL);
        }

        fanWindow.toFront();
    }

    /**
     * Closes the window, if one is open.
     */
    public void destroyFanWindow() {
        if (fanWindow != null) {
            if (!wrapper.isChassisBased()) {
                switchModel.removeSwitchListener(fanWindow);
            }
            fanWindow.setVisible(false);
            fanWindow.dispose();
            fanWindow = null;
        }
    }
}
