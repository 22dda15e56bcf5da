package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.common.license.LicenseListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.PrinterStandIn;
import stubs.Printing;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * The name server applet from NSTableShow_SS.html lists the switch's devices, follows a refresh (and the auto
 * refresh) after a device left the fabric, shows the devices that a device may reach under the effective zone
 * configuration, searches a device and prints the table.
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
        sw = stubs.LicensedSwitch.start(0);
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

    private NameServerMainPanel open() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl()
                + "NSTableShow_SS.html?Authorization=Custom_Basic%20" + token), null);
        NameServerApplet applet = (NameServerApplet) w.getApplet();
        return Ui.await("name server panel", 30000, () -> (NameServerMainPanel) Ui.field(applet, "mainPanel"));
    }

    /** Waits for a showing message that contains the text, presses its OK and waits until it is gone. */
    private static void ok(String contains) throws Exception {
        Window w = Ui.await("message " + contains, 20000, () -> {
            for (Window o : Window.getWindows()) {
                if (o.isShowing() && Ui.find(o, JOptionPane.class) != null && Ui.text(o).contains(contains)) {
                    return o;
                }
            }
            return null;
        });
        JButton b = Ui.find(w, JButton.class);
        assertEquals("OK", b.getText());
        SwingUtilities.invokeLater(b::doClick);
        Ui.await("message closed", 10000, () -> !w.isShowing());
    }

    @Test(timeout = 60000)
    public void listsRefreshesAndShowsAccessibleDevices() throws Exception {
        NameServerMainPanel main = open();
        JTable table = (JTable) Ui.field(main, "table");
        int expected = devices();
        Ui.await("devices listed", 20000, () -> table.getRowCount() == expected);
        // the count beside the table is set on the event thread in the step that fills the table
        JLabel count = (JLabel) Ui.field(main, "numOfDevices");
        Ui.onEdt(() -> assertEquals(String.valueOf(expected), count.getText().trim()));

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

    /** With Auto Refresh on, the table follows the switch by itself at the interval shown (15 s, the shortest). */
    @Test(timeout = 60000)
    public void autoRefreshFollowsTheSwitch() throws Exception {
        NameServerMainPanel main = open();
        JTable table = (JTable) Ui.field(main, "table");
        int expected = devices();
        Ui.await("devices listed", 20000, () -> table.getRowCount() == expected);
        JTextField interval = (JTextField) Ui.field(main, "interval");
        assertFalse(interval.isEnabled());
        JCheckBox auto = (JCheckBox) Ui.field(main, "refreshCheck");
        SwingUtilities.invokeLater(auto::doClick);
        Ui.await("interval editable", 10000, interval::isEnabled);
        assertEquals("15", interval.getText());
        sw.getState().setPortValue(0, 1, "state", "No_Light");
        Ui.await("device gone", 40000, () -> table.getRowCount() == expected - 1);
        // the count beside the table is set on the event thread in the step that fills the table
        JLabel count = (JLabel) Ui.field(main, "numOfDevices");
        Ui.onEdt(() -> assertEquals(String.valueOf(expected - 1), count.getText().trim()));
        SwingUtilities.invokeLater(auto::doClick);
        Ui.await("auto refresh off", 20000, () -> Ui.field(main, "timerThread") == null);
    }

    /** Search selects the device whose port WWN holds the text, whatever its case. */
    @Test(timeout = 60000)
    public void searchSelectsTheDevice() throws Exception {
        NameServerMainPanel main = open();
        JTable table = (JTable) Ui.field(main, "table");
        int expected = devices();
        Ui.await("devices listed", 20000, () -> table.getRowCount() == expected);
        SwingUtilities.invokeLater(((JButton) Ui.field(main, "searchBtn"))::doClick);
        NSSearchDialog dlg = Ui.await("search dialog", 20000, () -> Ui.showing(NSSearchDialog.class));
        Ui.type(dlg, "textField", "E0:8B:00:00:02");
        SwingUtilities.invokeLater(dlg.buttons[NSSearchDialog.NEXT]::doClick);
        // one hit: it is selected and the search is at its end
        ok("Search to end");
        int disk1 = row(table, "21:00:00:e0:8b:00:00:02");
        Ui.await("the device selected", 10000, () -> table.getSelectedRow() == disk1);
        SwingUtilities.invokeLater(dlg.buttons[NSSearchDialog.EXIT]::doClick);
        Ui.await("search closed", 10000, () -> !dlg.isShowing());
    }

    /** Print asks for the page setup and the printer, then prints the device table on the chosen printer. */
    @Test(timeout = 60000)
    public void printPrintsTheDeviceTable() throws Exception {
        NameServerMainPanel main = open();
        JTable table = (JTable) Ui.field(main, "table");
        int expected = devices();
        Ui.await("devices listed", 20000, () -> table.getRowCount() == expected);
        int before = PrinterStandIn.pages().size();
        SwingUtilities.invokeLater(((JButton) Ui.field(main, "printBtn"))::doClick);
        Printing.answerPageSetup(20000);
        Printing.answerPrintDialog(20000);
        Ui.await("the table printed", 20000, () -> PrinterStandIn.pages().size() > before);
        // the table at the top of the first page
        BufferedImage page = PrinterStandIn.pages().get(before);
        assertTrue(Printing.inked(page.getSubimage(0, 0, page.getWidth(), page.getHeight() / 4), null) > 0.01);
    }
}
