/*
 * Lets the user pick a speed combination for one port from the comma-separated speeds the port
 * reports, then posts the choice to the switch. The speed list is turned into dialog choices. The
 * chosen value is wrapped in a port block and posted, and on success all refreshers are refreshed;
 * a failure is shown as an error message.
 */
package com.obroren.web.port.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Chooses the speed combination of the port: the speeds the port's SFP may run, among those the
 * switch reports for the port (portSpeedsSupported); the choice is posted to PortSetting.html as
 * speedCombination=<speeds>.
 */
public class SpeedCombinationDialog {

    public SpeedCombinationDialog(Port port, Frame parent) {
        String supported = port.getSpeedSupported();
        // A null or blank list shows a notice and returns without opening the dialog.
        if (supported == null || supported.trim().length() == 0) {
            JOptionPane.showMessageDialog(parent, "The switch reports no speeds for port " + port.getPortNumber() + ".",
                    "Speed Combination", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        String[] speeds = supported.split(",");
        String[] choices = new String[speeds.length];
        // Each choice runs from speed i to the end: "4, 8,16" gives "4,8,16", "8,16" and "16".
        for (int i = 0; i < speeds.length; i++) {
            StringBuffer sb = new StringBuffer();
            for (int j = i; j < speeds.length; j++) {
                sb.append(j == i ? "" : ",").append(speeds[j].trim());
            }
            choices[i] = sb.toString();
        }
        Object answer = JOptionPane.showInputDialog(parent, "Speeds (Gb/s) for port " + port.getPortNumber() + ":",
                "Speed Combination", JOptionPane.QUESTION_MESSAGE, null, choices, choices[0]);
        // A cancelled dialog returns null, so nothing is posted.
        if (answer == null) {
            return;
        }
        String data = "\n--BEGIN PORT " + port.getSlotNumber() + " " + port.getPortNumber() + "\nspeedCombination="
                + answer + "\n--END PORT " + port.getSlotNumber() + " " + port.getPortNumber();
        try {
            PostController.getInstance().postData("PortSetting.html", data, AdvSwitchFactory.getInstance().getContext());
            // Runs only if postData returned without throwing.
            FCTabRefreshController.getInstance().refreshAllRefreshers();
        } catch (PortActionFailedException e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(), "Speed Combination", JOptionPane.ERROR_MESSAGE);
        }
    }
}
