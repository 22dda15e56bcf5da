package com.obroren.web.port.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.secsan.Ui;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * Disable, Rename and the F-Port BB credit from the switch's port table (portadmin.html, Advanced mode), which shows its
 * ports sorted on the text of Port# (0, 1, 10, 11, ..., 2, 3): with the rows of ports 4 and 5 selected, Disable,
 * Rename and BB Credit act on ports 4 and 5, not on the ports in their rows' places in the switch's order.
 */
public class SortedPortTableTest {
    private SwitchStandIn sw;
    private SwitchState st;
    private SwitchVAImpl va;

    @After
    public void tearDown() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        StandInApplet.resetJvmState();
        if (sw != null) sw.stop();
    }

    /** Selects the rows that show ports 4 and 5, once the table shows them sorted as text. */
    private void selectPorts4And5(PortTable table, int portColumn) throws Exception {
        // Polls for up to 20 s, and each try runs on the event thread; it succeeds only when
        // exactly two rows are selected.
        Ui.await("ports 4 and 5 selected", 20000, () -> {
            // A one-element array carries the result out of the lambda that runs on the event
            // thread.
            boolean[] selected = new boolean[1];
            Ui.onEdt(() -> {
                // Row 2 shows port 10 only once the rows are in text order (0, 1, 10, …); until
                // then this try selects nothing and returns false, and the poll tries again.
                if (!String.valueOf(table.getValueAt(2, portColumn)).startsWith("10(")) return;
                table.clearSelection();
                for (int r = 0; r < table.getRowCount(); r++) {
                    String port = String.valueOf(table.getValueAt(r, portColumn));
                    // Matching on the digit plus "(" keeps rows such as "40(" or "14(" out of the
                    // selection.
                    if (port.startsWith("4(") || port.startsWith("5(")) table.addRowSelectionInterval(r, r);
                }
                selected[0] = table.getSelectedRowCount() == 2;
            });
            return selected[0];
        });
    }

    /** Presses the switch view's action of that name once the selection has enabled it. */
    private void action(String name) throws Exception {
        MenuItemPanel mp = (MenuItemPanel) Ui.field(va, "mpanel");
        // The button is enabled only after the selection change reaches the action bar, so the
        // lookup is polled until the button is found and enabled.
        AbstractButton b = Ui.await(name + " enabled", 20000, () -> {
            AbstractButton k = PortAdminAppletTest.button(mp.getBFoldableActionBar().getPopup(), name);
            return k != null && k.isEnabled() ? k : null;
        });
        // The click is queued on the event thread, so a modal dialog opened by the action does not
        // block the test thread.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Sets the editable cell of every row of the dialog's port table to value + row and presses OK. */
    private static void editRows(JDialog d, String value) throws Exception {
        JTable t = Ui.await("the ports table", 5000, () -> PortAdminAppletTest.find(d.getContentPane(), JTable.class));
        Ui.onEdt(() -> {
            assertEquals("the dialog lists the two selected ports", 2, t.getRowCount());
            for (int c = 0; c < t.getColumnCount(); c++) {
                // Only row 0 is checked for editability, and the same column is then written in
                // every row.
                if (t.getModel().isCellEditable(0, c)) {
                    // Each row gets the value with its row index appended: "host0" and "host1", or
                    // "20" and "21" for BB credit, which the checks match by prefix.
                    for (int r = 0; r < t.getRowCount(); r++) t.getModel().setValueAt(value + r, r, c);
                }
            }
            assertTrue(PortAdminAppletTest.press(d, "OK"));
        });
    }

    @Test(timeout = 120000)
    public void actionsTakeTheSelectedPortsOfTheSortedTable() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        st = sw.getState();
        java.applet.Applet applet = StandInApplet.openSignedIn(sw, "portadmin.html").getApplet();
        PortAdminAppletTest.advancedMode(applet);
        va = Ui.await("the switch view", 30000, () -> {
            SwitchVAImpl v = Ui.showing(applet, SwitchVAImpl.class);
            // More than 11 rows means ports 10 and 11 exist, so both the text order and the
            // control ports can be checked.
            return v != null && v.getTable() != null && v.getTable().getRowCount() > 11 ? v : null;
        });
        PortTable table = va.getTable();
        int[] portColumn = new int[1];
        // The column is found by its header name rather than by position, and the lookup runs on
        // the event thread.
        Ui.onEdt(() -> portColumn[0] = table.getColumnModel().getColumnIndex("Port#"));

        selectPorts4And5(table, portColumn[0]);
        action("Port Disable");
        // Disable asks for confirmation before it changes any port.
        PortAdminAppletTest.answer("Confirm Action", "Yes");
        Ui.await("ports 4 and 5 disabled", 20000,
                () -> "Disabled".equals(st.getPortValue(0, 4, "state")) && "Disabled".equals(st.getPortValue(0, 5, "state")));
        // Ports 10 and 11 must stay enabled, which shows the action reached no other ports.
        assertFalse("Disabled".equals(st.getPortValue(0, 10, "state")));
        assertFalse("Disabled".equals(st.getPortValue(0, 11, "state")));

        selectPorts4And5(table, portColumn[0]);
        action("Rename");
        editRows(Ui.await("Rename dialog", 20000, () -> PortAdminAppletTest.dialog("Rename")), "host");
        Ui.await("ports 4 and 5 renamed", 20000, () -> String.valueOf(st.getPortValue(0, 4, "name")).startsWith("host")
                && String.valueOf(st.getPortValue(0, 5, "name")).startsWith("host"));
        assertFalse(String.valueOf(st.getPortValue(0, 10, "name")).startsWith("host"));

        selectPorts4And5(table, portColumn[0]);
        action("BB Credit");
        editRows(Ui.await("BB Credit dialog", 20000, () -> PortAdminAppletTest.dialog("F-Port BB Credit")), "2");
        Ui.await("BB credit of ports 4 and 5", 20000, () -> String.valueOf(st.getPortValue(0, 4, "bufferReserved")).startsWith("2")
                && String.valueOf(st.getPortValue(0, 5, "bufferReserved")).startsWith("2"));
        assertFalse(String.valueOf(st.getPortValue(0, 10, "bufferReserved")).startsWith("2"));
    }
}
