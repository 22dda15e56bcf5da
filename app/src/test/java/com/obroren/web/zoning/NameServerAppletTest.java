package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.common.license.LicenseListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * Z20: the name server applet from NSTableShow_SS.html lists the switch's devices, follows a refresh after a device
 * left the fabric, and shows the devices that a device may reach under the effective zone configuration.
 */
public class NameServerAppletTest {
    private SwitchStandIn sw;
    private AppletHost host;

    @Before
    public void start() throws Exception {
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        sw = SwitchStandIn.start(0);
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        for (Object l : LicenseHandler.getInstance().getLicenseListeners()) {
            LicenseHandler.getInstance().removeLicenseListener((LicenseListener) l);
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        sw.stop();
    }

    /** Online F/FL ports with an attached device in the stand-in's data. */
    private int devices() {
        SwitchState st = sw.getState();
        int n = 0;
        for (int p = 0; p < st.getPortsPerSlot(); p++) {
            if ("Online".equals(st.getPortValue(0, p, "state")) && st.getPortValue(0, p, "type").startsWith("F")
                    && !st.getPortValue(0, p, "wwn").isEmpty()) {
                n++;
            }
        }
        return n;
    }

    private int row(JTable table, String portWwn) {
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (portWwn.equals(String.valueOf(table.getValueAt(r, c)))) {
                    return r;
                }
            }
        }
        return -1;
    }

    @Test(timeout = 60000)
    public void listsRefreshesAndShowsAccessibleDevices() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl()
                + "NSTableShow_SS.html?Authorization=Custom_Basic%20" + token), null);
        NameServerApplet applet = (NameServerApplet) w.getApplet();
        NameServerMainPanel main = Ui.await("name server panel", 30000,
                () -> (NameServerMainPanel) Ui.field(applet, "mainPanel"));
        JTable table = (JTable) Ui.field(main, "table");
        int expected = devices();
        Ui.await("devices listed", 20000, () -> table.getRowCount() == expected);
        assertEquals(String.valueOf(expected), ((JLabel) Ui.field(main, "numOfDevices")).getText().trim());

        // the initiator of zone1 (cfg1 is effective) reaches the target of zone1 only
        int host1 = row(table, "21:00:00:e0:8b:00:00:01");
        assertTrue(host1 >= 0);
        Ui.onEdt(() -> table.setRowSelectionInterval(host1, host1));
        JButton access = (JButton) Ui.field(main, "accessBtn");
        Ui.await("accessible devices enabled", 10000, () -> access.isEnabled());
        SwingUtilities.invokeLater(access::doClick);
        ZoneAccessibleDevicesDialog dlg = Ui.await("accessible devices", 20000,
                () -> Ui.showing(ZoneAccessibleDevicesDialog.class));
        JTable reach = (JTable) Ui.field(dlg, "zoneDeviceTable");
        Ui.await("reachable device", 10000, () -> reach.getRowCount() == 1);
        assertTrue(row(reach, "21:00:00:e0:8b:00:00:02") >= 0);
        Ui.onEdt(dlg::dispose);

        // the detail view of the selected device
        JButton detail = (JButton) Ui.field(main, "detailBtn");
        Ui.await("detail view enabled", 10000, () -> detail.isEnabled());
        SwingUtilities.invokeLater(detail::doClick);
        NameServerEntrySummaryDialog details = Ui.await("detail view", 20000,
                () -> Ui.showing(NameServerEntrySummaryDialog.class));
        String pid = String.valueOf(table.getValueAt(host1, 2));
        Ui.await("device details", 10000, () -> Ui.text(details).contains("Detail View for Device " + pid));
        Ui.onEdt(details::dispose);

        // a device leaves the fabric: Refresh shows one device less
        sw.getState().setPortValue(0, 1, "state", "No_Light");
        SwingUtilities.invokeLater(((JButton) Ui.field(main, "refreshBtn"))::doClick);
        Ui.await("device gone", 20000, () -> table.getRowCount() == expected - 1);
        assertEquals(-1, row(table, "21:00:00:e0:8b:00:00:02"));
    }
}
