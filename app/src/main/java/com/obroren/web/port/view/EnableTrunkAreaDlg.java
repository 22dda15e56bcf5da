package com.obroren.web.port.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Configures the trunk area of an F-port (F-port trunking): the user gives the trunk area (the port
 * index of the trunk master, by default the port's own index) and the port is posted to
 * PortSetting.html with trunkArea=<area>; an empty answer removes the port from its trunk area
 * (trunkArea=-1).
 */
public class EnableTrunkAreaDlg {

    public EnableTrunkAreaDlg(Frame parent, Port port) {
        String current = port.isTrunkAreaPresent() ? String.valueOf(port.getTrunkAreaId())
                : String.valueOf(port.getPortIndex());
        Object answer = JOptionPane.showInputDialog(parent,
                "Trunk area (port index of the trunk) for port " + port.getPortNumber()
                        + ".\nLeave empty to remove the port from its trunk area.",
                "Configure Trunk Area", JOptionPane.QUESTION_MESSAGE, null, null, current);
        if (answer == null) {
            return;
        }
        String area = answer.toString().trim();
        if (area.length() == 0) {
            area = "-1";
        } else {
            try {
                Integer.parseInt(area);
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(parent, "The trunk area must be a port index.",
                        "Configure Trunk Area", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        String data = "\n--BEGIN PORT " + port.getSlotNumber() + " " + port.getPortNumber() + "\ntrunkArea=" + area
                + "\n--END PORT " + port.getSlotNumber() + " " + port.getPortNumber();
        try {
            PostController.getInstance().postData("PortSetting.html", data, AdvSwitchFactory.getInstance().getContext());
            FCTabRefreshController.getInstance().refreshAllRefreshers();
        } catch (PortActionFailedException e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(), "Configure Trunk Area", JOptionPane.ERROR_MESSAGE);
        }
    }
}
