package com.obroren.web.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Switch Administration from its page (admin.html through the applet host, see AdminAppletHarness): the Firmware
 * Download tab: a download followed to its end by the program's status polling, then a reboot (last: the applet
 * then waits for the switch to answer again).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchAdminFirmwareTest extends AdminAppletHarness {

    @BeforeClass
    public static void openAdminPage() throws Exception {
        open(null);
    }

    /** A firmware download started on the Firmware tab is followed to its end; the switch runs the new version. */
    @Test(timeout = 60000)
    public void t01_downloadsFirmware() throws Exception {
        FirmwareUpgradePanel p = tab("Firmware Download", FirmwareUpgradePanel.class);
        waitFor("the firmware versions", () -> find(p, javax.swing.JLabel.class, l -> "v5.2.0".equals(l.getText())) != null);
        String[][] values = {{"Enter Host IP Address", "127.0.0.1"}, {"Enter the User Name", "ftpuser"},
                {"Enter the Password", "ftppass"}, {"Enter Filename (absolute path) to firmware download", "/fw/v5.3.0"}};
        for (String[] v : values) {
            JTextField f = find(p, JTextField.class, x -> v[0].equals(x.getToolTipText()));
            assertNotNull(v[0], f);
            onEdt(() -> { f.setText(v[1]); return null; });
        }
        apply(p, () -> "v5.3.0".equals(sw.getState().getFirmware()));
        waitFor("the panel's poll to report the end", () -> {
            synchronized (dialogs) {
                return dialogs.stream().anyMatch(m -> m.contains("Firmware download completed successfully"));
            }
        });
    }

    /** Reset after Reboot was chosen goes back to the firmware download, with its fields open for input. */
    @Test(timeout = 30000)
    public void t02_resetAfterRebootChoiceReopensDownloadFields() throws Exception {
        FirmwareUpgradePanel p = tab("Firmware Download", FirmwareUpgradePanel.class);
        JTextField host = find(p, JTextField.class, x -> "Enter Host IP Address".equals(x.getToolTipText()));
        assertNotNull(host);
        AbstractButton reboot = find(p, AbstractButton.class, x -> "Reboot".equals(x.getText()) && x.isShowing());
        onEdt(() -> { reboot.doClick(); return null; });
        assertFalse(host.isEnabled());
        onEdt(() -> { p.reset(); return null; });
        assertTrue(host.isEnabled());
    }

    /** Reboot chosen on the Firmware tab and applied reboots the switch; the applet then waits for it to answer. */
    @Test(timeout = 30000)
    public void t03_rebootsSwitchFromFirmwareTab() throws Exception {
        FirmwareUpgradePanel p = tab("Firmware Download", FirmwareUpgradePanel.class);
        int before = sw.getState().getInt("admin.reboots", 0);
        AbstractButton reboot = find(p, AbstractButton.class, x -> "Reboot".equals(x.getText()) && x.isShowing());
        assertNotNull(reboot);
        onEdt(() -> { reboot.doClick(); return null; });
        apply(p, () -> sw.getState().getInt("admin.reboots", 0) == before + 1);
    }
}
