package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.secsan.Ui;

/**
 * Switch Administration of a chassis (the stand-in's data given three slots) from its page (admin.html through the
 * applet host, see AdminAppletHarness): the Blade tab, which a switch without slots does not show.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchAdminChassisTest extends AdminAppletHarness {

    @BeforeClass
    public static void openAdminPageOfChassis() throws Exception {
        open(st -> st.set("switch.slots", "3"));
    }

    /** A blade's "Enable Blade" cleared on the Blade tab and applied disables the blade and its ports. */
    @Test(timeout = 30000)
    public void t02_disablesBladeFromBladeTab() throws Exception {
        BladePanel p = tab("Blade", BladePanel.class);
        JTable t = find(p, JTable.class, x -> x.getRowCount() == 3);
        assertNotNull(t);
        assertTrue("Enable Blade editable for a switch blade", onEdt(() -> t.isCellEditable(1, 6)));
        onEdt(() -> { t.setValueAt(Boolean.FALSE, 1, 6); return null; });
        apply(p, () -> "false".equals(sw.getState().get("blade.1.enabled", ""))
                && "Disabled".equals(sw.getState().getPortValue(1, 0, "state")));
    }

    /** Blade IP: Set IP Address... sets slot 2's eth0 address (the switch keeps it); Show IP Address... shows it. */
    @Test(timeout = 30000)
    public void t03_setsBladeIpThenShowsIt() throws Exception {
        BladePanel p = tab("Blade", BladePanel.class);
        JDialog d = ethernetDialog(p, "Set IP Address");
        enter(d, 2, "eth0", "10.1.2.3", "255.255.255.0", "10.1.2.1");
        click(d, "Add");
        waitFor("the row added", () -> "10.1.2.3".equals(address(d, 2, "eth0")));
        click(d, "Apply");
        waitFor("the address on the switch", () -> "10.1.2.3".equals(sw.getState().get("blade.1.EthIP0", ""))
                && "255.255.255.0".equals(sw.getState().get("blade.1.Mask0", ""))
                && "10.1.2.1".equals(sw.getState().get("blade.1.GwIP", "")));
        JTextComponent log = (JTextComponent) Ui.field(applet.mainPanel, "pane");
        waitFor("the change logged", () -> log.getText().contains("Slot 2 eth0: IP address 10.1.2.3"));

        JDialog show = ethernetDialog(p, "Show IP Address");
        assertEquals("10.1.2.3", address(show, 2, "eth0"));
        assertEquals("none", address(show, 2, "eth1"));
        click(show, "Close");
        waitFor("the dialog closed", () -> !show.isShowing());
    }

    /** The dialog's address check: an incomplete address is refused on Add, and Apply then writes nothing. */
    @Test(timeout = 30000)
    public void t01_refusesMalformedBladeIp() throws Exception {
        BladePanel p = tab("Blade", BladePanel.class);
        JDialog d = ethernetDialog(p, "Set IP Address");
        enter(d, 3, "eth1", "10.1.2", "", "");
        click(d, "Add");
        waitFor("the refusal", () -> dialogs.contains("Enter valid IP Address"));
        assertEquals("none", address(d, 3, "eth1"));
        click(d, "Apply");
        waitFor("the dialog closed", () -> !d.isShowing());
        assertNull(sw.getState().get("blade.2.EthIP1"));
    }

    /** Set IP Address... with a blade's own address again and a new mask changes the mask on the switch. */
    @Test(timeout = 30000)
    public void t04_changesMaskOfBladeIp() throws Exception {
        BladePanel p = tab("Blade", BladePanel.class);
        JDialog d = ethernetDialog(p, "Set IP Address");
        enter(d, 3, "eth0", "10.1.3.4", "255.255.255.0", "");
        click(d, "Add");
        waitFor("the row added", () -> "10.1.3.4".equals(address(d, 3, "eth0")));
        click(d, "Apply");
        waitFor("the address on the switch", () -> "10.1.3.4".equals(sw.getState().get("blade.2.EthIP0", "")));
        waitFor("the dialog closed", () -> !d.isShowing());

        JDialog again = ethernetDialog(p, "Set IP Address");
        enter(again, 3, "eth0", "10.1.3.4", "255.255.0.0", "");
        click(again, "Add");
        click(again, "Apply");
        waitFor("the new mask on the switch", () -> "255.255.0.0".equals(sw.getState().get("blade.2.Mask0", "")));
        assertEquals("10.1.3.4", sw.getState().get("blade.2.EthIP0", ""));
    }

    private static JDialog ethernetDialog(BladePanel p, String title) throws Exception {
        click(p, title + "...");
        return awaitDialog(w -> title.equals(((JDialog) w).getTitle()));
    }

    private static void enter(JDialog d, int slot, String type, String ip, String mask, String gateway) throws Exception {
        onEdt(() -> {
            ((JComboBox<?>) Ui.field(d, "slotCBox")).setSelectedItem(slot);
            ((JComboBox<?>) Ui.field(d, "typeCBox")).setSelectedItem(type);
            ((IPAddressPanel) Ui.field(d, "ipaddressTfld")).setText(ip);
            ((IPAddressPanel) Ui.field(d, "subnetMaskTfld")).setText(mask);
            ((IPAddressPanel) Ui.field(d, "gateWayIPTfld")).setText(gateway);
            return null;
        });
    }

    /** The IP Address column of the dialog's row for the slot's interface. */
    private static String address(JDialog d, int slot, String type) {
        try {
            TableModel m = (TableModel) Ui.field(d, "ethernetTblModel");
            return onEdt(() -> {
                for (int r = 0; r < m.getRowCount(); r++) {
                    if (Integer.valueOf(slot).equals(m.getValueAt(r, 0)) && type.equals(m.getValueAt(r, 4))) {
                        return (String) m.getValueAt(r, 1);
                    }
                }
                return null;
            });
        } catch (Exception e) {
            return null;
        }
    }
}
