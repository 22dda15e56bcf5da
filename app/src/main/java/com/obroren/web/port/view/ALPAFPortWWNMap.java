package com.obroren.web.port.view;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Maps a device WWN to a fixed ALPA on an F-port of an Access Gateway with persistent ALPA: the
 * user gives the device WWN and the ALPA (hex), posted to agalpamap.html as an ALPAMAP block of the
 * port (wwn=, alpa=).
 */
public class ALPAFPortWWNMap {

    public ALPAFPortWWNMap(Port port, Frame parent) {
        String wwn = JOptionPane.showInputDialog(parent, "Device WWN to map on F-port " + port.getPortNumber() + ":",
                "ALPA Map", JOptionPane.QUESTION_MESSAGE);
        if (wwn == null || wwn.trim().length() == 0) {
            return;
        }
        if (!wwn.trim().matches("([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}")) {
            JOptionPane.showMessageDialog(parent, "Invalid WWN: " + wwn, "ALPA Map", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String alpa = JOptionPane.showInputDialog(parent, "ALPA (hex, 01-ef):", "ALPA Map", JOptionPane.QUESTION_MESSAGE);
        if (alpa == null) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(alpa.trim(), 16);
        } catch (NumberFormatException e) {
            value = -1;
        }
        if (value < 1 || value > 0xef) {
            JOptionPane.showMessageDialog(parent, "Invalid ALPA: " + alpa, "ALPA Map", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String data = "\n--BEGIN ALPAMAP " + port.getPortNumber() + "\nportNumber=" + port.getPortNumber() + "\nwwn="
                + wwn.trim() + "\nalpa=" + Integer.toHexString(value) + "\n--END ALPAMAP " + port.getPortNumber();
        try {
            PostController.getInstance().postData("agalpamap.html", data, AdvSwitchFactory.getInstance().getContext());
        } catch (PortActionFailedException e) {
            JOptionPane.showMessageDialog(parent, e.getMessage(), "ALPA Map", JOptionPane.ERROR_MESSAGE);
        }
    }
}
