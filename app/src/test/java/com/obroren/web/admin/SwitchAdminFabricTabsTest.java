package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.obroren.web.secsan.Ui;

/**
 * Switch Administration from its page (admin.html through the applet host, see AdminAppletHarness): the fabric tabs,
 * AAA, Trace, FICON CUP, the Remote Switch panel and the dialogs no
 * tab opens (dynamic port names, EULA).
 * One applet, tests in name order (t02_disablesSwitchThenSetsBBCredit disables the switch for the fabric parameters).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchAdminFabricTabsTest extends AdminAppletHarness {

    @BeforeClass
    public static void openAdminPage() throws Exception {
        open(null);
    }

    // ---------------------------------------------------------------- Configure tab

    /** While the switch is enabled the fabric parameters are not editable and Apply sends none. */
    @Test(timeout = 30000)
    public void t01_fabricParametersLockedWhileEnabled() throws Exception {
        ConfigurePanel p = tab("Configure", ConfigurePanel.class);
        JTextComponent bb = (JTextComponent) Ui.field(p, "bbCreditTextField");
        waitFor("the BB credit locked", () -> !bb.isEnabled());
        onEdt(() -> { bb.setText("20"); return null; });
        click(p, "Apply");
        Thread.sleep(1000);
        assertEquals("16", sw.getState().get("admin.configure.BBC", ""));
        refresh(p);
    }

    /** With the switch disabled on the Switch tab, a BB credit applied on the Configure tab is kept. */
    @Test(timeout = 40000)
    public void t02_disablesSwitchThenSetsBBCredit() throws Exception {
        SwitchSettingsPanel s = tab("Switch", SwitchSettingsPanel.class);
        onEdt(() -> { ((AbstractButton) Ui.field(s, "disableRb")).doClick(); return null; });
        apply(s, () -> "Offline".equals(sw.getState().get("switch.state", "")));
        ConfigurePanel p = tab("Configure", ConfigurePanel.class);
        refresh(p);
        type(p, "bbCreditTextField", "20");
        apply(p, () -> "20".equals(sw.getState().get("admin.configure.BBC", "")));
    }

    /** The configuration uploaded from the Configure tab's Upload/Download subtab lands on the host. */
    @Test(timeout = 30000)
    public void t03_uploadsConfigurationToHost() throws Exception {
        ConfigurePanel p = tab("Configure", ConfigurePanel.class);
        JTabbedPane sub = find(p, JTabbedPane.class, t -> t.indexOfTab("Upload/Download") >= 0);
        onEdt(() -> { sub.setSelectedIndex(sub.indexOfTab("Upload/Download")); return null; });
        onEdt(() -> { ((AbstractButton) Ui.field(p, "configUploadButton")).doClick(); return null; });
        type(p, "hostipTextField", "127.0.0.1");
        type(p, "userTextField", "ftpuser");
        type(p, "pswdTextField", "ftppass");
        type(p, "fnameTextField", "/cfg/sw.txt");
        apply(p, () -> !sw.getState().keys("admin.host.127.0.0.1./cfg/sw.txt").isEmpty());
    }

    /** An upload that the Upload/Download subtab refuses (no file name) is not reported as started. */
    @Test(timeout = 30000)
    public void t04_refusedUploadIsNotStarted() throws Exception {
        ConfigurePanel p = tab("Configure", ConfigurePanel.class);
        JTabbedPane sub = find(p, JTabbedPane.class, t -> t.indexOfTab("Upload/Download") >= 0);
        onEdt(() -> { sub.setSelectedIndex(sub.indexOfTab("Upload/Download")); return null; });
        onEdt(() -> { ((AbstractButton) Ui.field(p, "configUploadButton")).doClick(); return null; });
        type(p, "hostipTextField", "127.0.0.1");
        type(p, "userTextField", "ftpuser");
        type(p, "fnameTextField", "");
        assertEquals(-1, (int) onEdt(p::apply));
    }

    // ---------------------------------------------------------------- Routing, Extended Fabric

    /** In-order delivery turned on in the Routing tab and applied is on on the switch. */
    @Test(timeout = 30000)
    public void t05_turnsOnInOrderDelivery() throws Exception {
        RoutingPanel p = tab("Routing", RoutingPanel.class);
        AbstractButton on = (AbstractButton) Ui.field(p, "iodOn");
        boolean was = on.isSelected();
        AbstractButton press = (AbstractButton) Ui.field(p, was ? "iodOff" : "iodOn");
        String want = was ? "0" : "1";
        onEdt(() -> { press.doClick(); return null; });
        apply(p, () -> want.equals(sw.getState().get("admin.route.iod", "")));
    }

    /** A long-distance level chosen for a port on the Extended Fabric tab is the port's setting on the switch. */
    @Test(timeout = 30000)
    public void t06_setsPortLongDistanceLevel() throws Exception {
        ExtendedFabricPanel p = tab("Extended Fabric", ExtendedFabricPanel.class);
        JTable t = find(p, JTable.class, x -> x.getRowCount() > 3);
        assertNotNull(t);
        String before = sw.getState().getPortValue(0, 3, "distance");
        onEdt(() -> { t.getModel().setValueAt("LE: <= 10 km", 3, 6); return null; });
        apply(p, () -> !before.equals(sw.getState().getPortValue(0, 3, "distance")));
    }

    // ---------------------------------------------------------------- AAA, Trace, FICON CUP

    /** A RADIUS server added with the AAA Service tab's dialog and applied is one of the switch's servers. */
    @Test(timeout = 30000)
    public void t07_addsRadiusServer() throws Exception {
        AAAServicePanel p = tab("AAA Service", AAAServicePanel.class);
        javax.swing.JComboBox<?> primary = (javax.swing.JComboBox<?>) Ui.field(find(p, BasicAAAServicePanel.class, x -> true), "primaryCB");
        waitFor("the primary service", () -> primary.getItemCount() > 0);
        assertEquals("RADIUS is offered only once a server exists", 1, (int) onEdt(primary::getItemCount));
        click(p, "Add...");
        JDialog d = awaitDialog(w -> find(w, JTextField.class, x -> x.isShowing() && x.isEditable()) != null);
        onEdt(() -> {
            JTextField f = search(d, JTextField.class, x -> x.isShowing() && x.isEditable());
            f.setText("127.0.0.7");
            return null;
        });
        click(d, "OK");
        apply(p, () -> sw.getState().get("admin.radius.order", "").contains("127.0.0.7"));
    }

    /** With a RADIUS server on the switch, RADIUS chosen as primary AAA service and applied is the switch's mode. */
    @Test(timeout = 30000)
    public void t08_setsRadiusAsPrimaryService() throws Exception {
        AAAServicePanel p = tab("AAA Service", AAAServicePanel.class);
        refresh(p);
        javax.swing.JComboBox<?> primary = (javax.swing.JComboBox<?>) Ui.field(find(p, BasicAAAServicePanel.class, x -> true), "primaryCB");
        waitFor("RADIUS offered", () -> {
            try {
                return onEdt(() -> { for (int i = 0; i < primary.getItemCount(); i++) if ("RADIUS".equals(primary.getItemAt(i))) return true; return false; });
            } catch (Exception e) {
                return false;
            }
        });
        onEdt(() -> { primary.setSelectedItem("RADIUS"); return null; });
        apply(p, () -> "RADIUS".equals(sw.getState().get("admin.radius.primary", "")));
    }

    /** A second RADIUS server added and moved up to the top of the list is first in the switch's order. */
    @Test(timeout = 40000)
    public void t09_movesRadiusServerUp() throws Exception {
        AAAServicePanel p = tab("AAA Service", AAAServicePanel.class);
        click(p, "Add...");
        JDialog d = awaitDialog(w -> find(w, JTextField.class, x -> x.isShowing() && x.isEditable()) != null);
        onEdt(() -> {
            search(d, JTextField.class, x -> x.isShowing() && x.isEditable()).setText("127.0.0.8");
            return null;
        });
        click(d, "OK");
        apply(p, () -> sw.getState().get("admin.radius.order", "").endsWith("127.0.0.8"));
        BasicAAAServicePanel b = find(p, BasicAAAServicePanel.class, x -> true);
        JTable t = (JTable) Ui.field(b, "radiusTable");
        waitFor("both servers listed", () -> t.getRowCount() == 2);
        onEdt(() -> {
            int r = "127.0.0.8".equals(t.getValueAt(0, 0)) ? 0 : 1;
            java.awt.Rectangle c = t.getCellRect(r, 0, true);
            t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, c.x + 2, c.y + 2, 1, false));
            ((AbstractButton) Ui.field(b, "upBtn")).doClick();
            return null;
        });
        apply(p, () -> sw.getState().get("admin.radius.order", "").startsWith("127.0.0.8"));
    }

    /** The RADIUS server selected with the arrow keys is the one Remove takes off the switch. */
    @Test(timeout = 40000)
    public void t10_removesRadiusServerSelectedWithKeys() throws Exception {
        AAAServicePanel p = tab("AAA Service", AAAServicePanel.class);
        BasicAAAServicePanel b = find(p, BasicAAAServicePanel.class, x -> true);
        JTable t = (JTable) Ui.field(b, "radiusTable");
        waitFor("both servers listed", () -> t.getRowCount() == 2);
        onEdt(() -> {
            int r = "127.0.0.7".equals(t.getValueAt(0, 0)) ? 0 : 1;
            // changeSelection is what the table's arrow-key actions call
            t.changeSelection(r, 0, false, false);
            ((AbstractButton) Ui.field(b, "removeBtn")).doClick();
            return null;
        });
        apply(p, () -> !sw.getState().get("admin.radius.order", "").contains("127.0.0.7"));
        assertTrue(sw.getState().get("admin.radius.order", "").contains("127.0.0.8"));
    }

    /** The trace FTP settings typed on the Trace tab and applied are kept by the switch. */
    @Test(timeout = 30000)
    public void t11_setsTraceFtpSettings() throws Exception {
        TracePanel p = tab("Trace", TracePanel.class);
        type(p, "hostipTextField", "127.0.0.1");
        type(p, "userTextField", "tracer");
        type(p, "pswdTextField", "tracepw");
        type(p, "remoteDirField", "/dumps");
        apply(p, () -> "/dumps".equals(sw.getState().get("admin.trace.remoteDirectory", "")));
        assertEquals("tracer", sw.getState().get("admin.trace.user", ""));
    }

    /** The trace upload dialog closed with its window's close control uploads nothing, as its Cancel does. */
    @Test(timeout = 30000)
    public void t11b_closedUploadDialogUploadsNothing() throws Exception {
        TracePanel p = tab("Trace", TracePanel.class);
        type(p, "hostipTextField", "127.0.0.1");
        type(p, "userTextField", "tracer");
        type(p, "remoteDirField", "/dumps");
        answer.set("Yes");
        try {
            SwingUtilities.invokeLater(() -> p.actionPerformed(new ActionEvent(p, ActionEvent.ACTION_PERFORMED, "TransferNow")));
            JDialog d = awaitDialog(w -> "Switch Admin: Upload Trace".equals(((JDialog) w).getTitle()));
            onEdt(() -> { d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)); return null; });
            waitFor("the upload dialog gone", () -> !d.isDisplayable());
        } finally {
            answer.set("No");
        }
        assertEquals("0", sw.getState().get("admin.trace.dump.uploaded", ""));
    }

    /** A FICON CUP mode-register bit set on the FMS Mode subtab and applied is set on the switch. */
    @Test(timeout = 30000)
    public void t12_setsCupModeRegisterBit() throws Exception {
        FiconCUPPanel p = tab("FICON CUP", FiconCUPPanel.class);
        String before = sw.getState().get("admin.cup.modeRegister", "0");
        AbstractButton b = find(p, AbstractButton.class, x -> "User Alert Mode".equals(x.getText()) && x.isShowing());
        assertNotNull(b);
        onEdt(() -> { b.doClick(); return null; });
        apply(p, () -> !before.equals(sw.getState().get("admin.cup.modeRegister", "0")));
    }

    /** A CUP configuration file deleted on the CUP Configuration Files subtab is gone; the active one cannot go. */
    @Test(timeout = 30000)
    public void t13_deletesCupFileButNotTheActive() throws Exception {
        FiconCUPPanel p = tab("FICON CUP", FiconCUPPanel.class);
        JTabbedPane sub = find(p, JTabbedPane.class, t -> t.indexOfTab("CUP Configuration Files") >= 0);
        onEdt(() -> { sub.setSelectedIndex(sub.indexOfTab("CUP Configuration Files")); return null; });
        JTable files = find(p, JTable.class, t -> t.isShowing() && t.getRowCount() >= 3);
        assertNotNull(files);
        for (String f : new String[] {"Active", "Default"}) {
            onEdt(() -> {
                for (int r = 0; r < files.getRowCount(); r++) if (f.equals(files.getValueAt(r, 0))) files.setRowSelectionInterval(r, r);
                return null;
            });
            int shown = dialogs.size();
            answer.set("Yes");
            try {
                click(p, "Delete");
                if (f.equals("Active")) {
                    waitFor("the refusal", () -> dialogs.size() > shown + 1);
                } else {
                    // the next test picks its file in this table: it is read again first
                    waitFor("the file gone", () -> !sw.getState().get("admin.cup.files", "").contains("Default")
                            && find(files, JTable.class, t -> rowOf(t, "Default") < 0) != null);
                }
            } finally {
                answer.set("No");
            }
            assertTrue(sw.getState().get("admin.cup.files", "").contains("Active"));
        }
    }

    /** The row whose first column is the text, -1 if none. */
    static int rowOf(JTable t, String first) {
        for (int r = 0; r < t.getRowCount(); r++) if (first.equals(t.getValueAt(r, 0))) return r;
        return -1;
    }

    /** A port blocked in the PDCM matrix that Edit opens for a CUP file, and saved, is blocked in that file. */
    @Test(timeout = 30000)
    public void t14_blocksPortInPdcmMatrixOfCupFile() throws Exception {
        FiconCUPPanel p = tab("FICON CUP", FiconCUPPanel.class);
        JTabbedPane sub = find(p, JTabbedPane.class, t -> t.indexOfTab("CUP Configuration Files") >= 0);
        onEdt(() -> { sub.setSelectedIndex(sub.indexOfTab("CUP Configuration Files")); return null; });
        JTable files = find(p, JTable.class, t -> t.isShowing() && t.getRowCount() >= 2);
        assertNotNull(files);
        onEdt(() -> {
            for (int r = 0; r < files.getRowCount(); r++) if ("IPL".equals(files.getValueAt(r, 0))) files.setRowSelectionInterval(r, r);
            return null;
        });
        click(p, "Edit");
        FiconCUPPanel.PdcmDialog d = (FiconCUPPanel.PdcmDialog) awaitDialog(w -> w instanceof FiconCUPPanel.PdcmDialog);
        waitFor("the file's matrix", () -> d.portTable.getRowCount() > 2);
        String port = onEdt(() -> String.valueOf(d.portTable.getValueAt(2, 0)));
        String key = "admin.cup.file.IPL.port." + port + ".isBlocked";
        assertFalse("1".equals(sw.getState().get(key, "0")));
        onEdt(() -> { d.portTable.setValueAt(Boolean.TRUE, 2, 2); return null; });
        click(d, "Save");
        waitFor("the port blocked in IPL", () -> "1".equals(sw.getState().get(key, "0")));
        onEdt(() -> { d.dispose(); return null; });
    }

    /** Copy on the CUP Configuration Files subtab, with a new name, makes a file holding the copied matrix. */
    @Test(timeout = 30000)
    public void t15_copiesCupFile() throws Exception {
        FiconCUPPanel p = cupFiles("IPL");
        answerWithName("Night1", () -> click(p, "Copy"));
        waitFor("the copy on the switch", () -> sw.getState().get("admin.cup.files", "").contains("Night1"));
        assertEquals(blockedPorts("IPL"), blockedPorts("Night1"));
    }

    /** Activate on a CUP configuration file makes its PDCM matrix the active one. */
    @Test(timeout = 30000)
    public void t16_activatesCupFile() throws Exception {
        assertFalse(blockedPorts("IPL").equals(blockedPorts("Active")));
        FiconCUPPanel p = cupFiles("IPL");
        click(p, "Activate");
        waitFor("IPL's matrix active", () -> blockedPorts("IPL").equals(blockedPorts("Active")));
    }

    /** Save As in the PDCM matrix dialog, with a new name, saves the edited matrix as a new file. */
    @Test(timeout = 30000)
    public void t17_savesPdcmMatrixAsNewFile() throws Exception {
        FiconCUPPanel p = cupFiles("IPL");
        click(p, "Edit");
        FiconCUPPanel.PdcmDialog d = (FiconCUPPanel.PdcmDialog) awaitDialog(w -> w instanceof FiconCUPPanel.PdcmDialog);
        waitFor("the file's matrix", () -> d.portTable.getRowCount() > 4);
        String port = onEdt(() -> String.valueOf(d.portTable.getValueAt(4, 0)));
        onEdt(() -> { d.portTable.setValueAt(Boolean.TRUE, 4, 2); return null; });
        answerWithName("Night2", () -> click(d, "Save As"));
        waitFor("the new file on the switch", () -> sw.getState().get("admin.cup.files", "").contains("Night2"));
        waitFor("the edited port blocked in it", () -> blockedPorts("Night2").contains(port));
        assertFalse(blockedPorts("IPL").contains(port));
        onEdt(() -> { d.dispose(); return null; });
    }

    /** The FICON CUP tab's CUP Configuration Files subtab, re-read, with the file's row selected. */
    private static FiconCUPPanel cupFiles(String file) throws Exception {
        FiconCUPPanel p = tab("FICON CUP", FiconCUPPanel.class);
        JTabbedPane sub = find(p, JTabbedPane.class, t -> t.indexOfTab("CUP Configuration Files") >= 0);
        onEdt(() -> { sub.setSelectedIndex(sub.indexOfTab("CUP Configuration Files")); return null; });
        refresh(p);
        JTable files = find(p, JTable.class, t -> t.isShowing() && t.getRowCount() >= 2);
        assertNotNull(files);
        onEdt(() -> {
            for (int r = 0; r < files.getRowCount(); r++) if (file.equals(files.getValueAt(r, 0))) files.setRowSelectionInterval(r, r);
            return null;
        });
        return p;
    }

    /** Runs the step that asks for a file name; the watcher types the name and a description and answers OK. */
    private static void answerWithName(String name, Step step) throws Exception {
        fill = op -> {
            FiconCUPPanel.CUPFilePanel fp = search(op, FiconCUPPanel.CUPFilePanel.class, x -> true);
            if (fp != null) {
                fp.name.setText(name);
                fp.desc.setText("made by the test");
            }
        };
        answer.set("OK");
        try {
            int shown = dialogs.size();
            step.run();
            waitFor("the file name asked for", () -> dialogs.size() > shown);
        } finally {
            fill = null;
            answer.set("No");
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    /** The ports blocked in a CUP configuration file on the switch. */
    private static java.util.Set<String> blockedPorts(String file) {
        java.util.Set<String> ports = new java.util.TreeSet<>();
        String prefix = "admin.cup.file." + file + ".port.";
        for (String k : sw.getState().keys(prefix)) {
            if (k.endsWith(".isBlocked") && "1".equals(sw.getState().get(k, "0"))) {
                ports.add(k.substring(prefix.length(), k.length() - ".isBlocked".length()));
            }
        }
        return ports;
    }

    /**
     * Device routing: while the switch is enabled, a click on the FMS Mode subtab's Device routing box is put
     * back with a warning, and nothing is sent (the switch is enabled here, then disabled again for the next test).
     */
    @Test(timeout = 40000)
    public void t18_deviceRoutingLockedWhileSwitchEnabled() throws Exception {
        SwitchSettingsPanel s = tab("Switch", SwitchSettingsPanel.class);
        onEdt(() -> { ((AbstractButton) Ui.field(s, "enableRb")).doClick(); return null; });
        apply(s, () -> "Online".equals(sw.getState().get("switch.state", "")));
        AbstractButton b = deviceRoutingBox();
        assertFalse(onEdt(b::isSelected));
        int shown = dialogs.size();
        SwingUtilities.invokeLater(b::doClick);
        waitFor("the warning", () -> dialogs.size() > shown);
        assertTrue(dialogs.get(shown), dialogs.get(shown).contains("disable the switch"));
        assertFalse(onEdt(b::isSelected));
        tab("Switch", SwitchSettingsPanel.class);
        onEdt(() -> { ((AbstractButton) Ui.field(s, "disableRb")).doClick(); return null; });
        apply(s, () -> "Offline".equals(sw.getState().get("switch.state", "")));
        assertEquals("0", sw.getState().get("admin.cup.portRouting", "0"));
    }

    /** Device routing: with the switch disabled, Device routing checked on the FMS Mode subtab and applied is on. */
    @Test(timeout = 30000)
    public void t19_setsDeviceRoutingWhileSwitchDisabled() throws Exception {
        AbstractButton b = deviceRoutingBox();
        onEdt(() -> { b.doClick(); return null; });
        apply((FiconCUPPanel) tabs().getSelectedComponent(), () -> "1".equals(sw.getState().get("admin.cup.portRouting", "0")));
        AbstractButton again = deviceRoutingBox();
        waitFor("the box checked as the switch has it", again::isSelected);
    }

    /** The FICON CUP tab's FMS Mode subtab, re-read from the switch: its Device routing box. */
    private static AbstractButton deviceRoutingBox() throws Exception {
        FiconCUPPanel p = tab("FICON CUP", FiconCUPPanel.class);
        JTabbedPane sub = find(p, JTabbedPane.class, t -> t.indexOfTab("FMS Mode") >= 0);
        onEdt(() -> { sub.setSelectedIndex(sub.indexOfTab("FMS Mode")); return null; });
        refresh(p);
        return find(p, AbstractButton.class, x -> "Device routing".equals(x.getText()) && x.isShowing());
    }

    // ---------------------------------------------------------------- Remote Switch panel (factory flag 0: no tab opens it)

    /**
     * The Remote Switch panel, as the applet's factory builds it, shows the switch's setting; Enabled is refused
     * while the switch has no Remote Switch licence and kept once its data grants one.
     */
    @Test(timeout = 30000)
    public void t20_remoteSwitchNeedsItsLicence() throws Exception {
        DocPanelHolder h = new DocPanelHolder(SwitchAdminDocFactory.DOC_REMOTESWITCH);
        try {
            RemoteSwitchPanel p = (RemoteSwitchPanel) h.panel;
            AbstractButton off = (AbstractButton) Ui.field(p, "disableRb");
            waitFor("the switch's setting (off)", off::isSelected);
            onEdt(() -> { ((AbstractButton) Ui.field(p, "enableRb")).doClick(); return null; });
            int shown = dialogs.size();
            apply(p, () -> dialogs.size() > shown + 1);
            assertEquals("0", sw.getState().get("admin.remoteSwitch.status", "0"));
            sw.getState().setLicense("remoteswitch", "present");
            onEdt(() -> { ((AbstractButton) Ui.field(p, "enableRb")).doClick(); return null; });
            apply(p, () -> "1".equals(sw.getState().get("admin.remoteSwitch.status", "0")));
        } finally {
            h.close();
        }
    }

    // ---------------------------------------------------------------- Dynamic port names, EULA (dialogs no tab opens)

    /** The dynamic port-name dialog shows the switch's format; OK with another delimiter sets it. */
    @Test(timeout = 30000)
    public void t21_setsDynamicPortNameFormat() throws Exception {
        ConfigurePanel c = tab("Configure", ConfigurePanel.class);
        SwingUtilities.invokeLater(() -> new DynamicPortNameDialog((SwitchAdminContextIf) c.getContext(), c.getSwitchClient()));
        JDialog d = awaitDialog(w -> w instanceof DynamicPortNameDialog);
        // the dialog shows before its constructor has set all its fields
        Ui.await("the switch's three fields", 20000, () -> Ui.field(d, "defaultfields") != null
                && ((javax.swing.JList<?>) Ui.field(d, "defaultfields")).getModel().getSize() == 3);
        javax.swing.JComboBox<?> delim = (javax.swing.JComboBox<?>) Ui.field(d, "delimiters");
        onEdt(() -> { delim.setSelectedItem("Dash (-)"); return null; });
        click(d, "OK");
        waitFor("the new format on the switch", () -> "S-T-I".equals(sw.getState().get("admin.configure.DynamicPortNameFormat", "")));
        waitFor("the dialog closed", () -> !d.isShowing());
    }

    /** Port Index with Slot/Port (exclusive) is refused by the switch; the dialog stays open, the format kept. */
    @Test(timeout = 30000)
    public void t22_refusesExclusiveFields() throws Exception {
        ConfigurePanel c = tab("Configure", ConfigurePanel.class);
        String before = sw.getState().get("admin.configure.DynamicPortNameFormat", "");
        SwingUtilities.invokeLater(() -> new DynamicPortNameDialog((SwitchAdminContextIf) c.getContext(), c.getSwitchClient()));
        JDialog d = awaitDialog(w -> w instanceof DynamicPortNameDialog);
        javax.swing.JList<?> all = (javax.swing.JList<?>) Ui.field(d, "fieldsList");
        onEdt(() -> {
            javax.swing.ListModel<?> m = all.getModel();
            for (int i = 0; i < m.getSize(); i++) {
                if (String.valueOf(m.getElementAt(i)).startsWith("Slot number")) all.setSelectedIndex(i);
            }
            ((AbstractButton) Ui.field(d, "addFieldButton")).doClick();
            return null;
        });
        int shown = dialogs.size();
        click(d, "OK");
        waitFor("the switch's refusal", () -> dialogs.size() > shown);
        assertTrue(dialogs.get(shown), dialogs.get(shown).contains("exclusive"));
        assertEquals(before, sw.getState().get("admin.configure.DynamicPortNameFormat", ""));
        assertTrue(d.isShowing());
        onEdt(() -> { d.dispose(); return null; });
    }

    /** OK with every selected field removed sends an empty format and closes the dialog. */
    @Test(timeout = 30000)
    public void t22b_sendsEmptyFormatWithNoFields() throws Exception {
        ConfigurePanel c = tab("Configure", ConfigurePanel.class);
        SwingUtilities.invokeLater(() -> new DynamicPortNameDialog((SwitchAdminContextIf) c.getContext(), c.getSwitchClient()));
        JDialog d = awaitDialog(w -> w instanceof DynamicPortNameDialog);
        Ui.await("the switch's fields", 20000, () -> Ui.field(d, "defaultfields") != null
                && ((javax.swing.JList<?>) Ui.field(d, "defaultfields")).getModel().getSize() > 0);
        javax.swing.JList<?> selected = (javax.swing.JList<?>) Ui.field(d, "defaultfields");
        onEdt(() -> {
            selected.setSelectionInterval(0, selected.getModel().getSize() - 1);
            ((AbstractButton) Ui.field(d, "deleteFieldButton")).doClick();
            return null;
        });
        click(d, "OK");
        waitFor("the empty format on the switch", () -> "".equals(sw.getState().get("admin.configure.DynamicPortNameFormat", "x")));
        waitFor("the dialog closed", () -> !d.isShowing());
    }

    /** With no format from the switch, OK sends the default fields joined by the delimiter the box shows. */
    @Test(timeout = 30000)
    public void t22c_sendsDefaultFieldsWithShownDelimiter() throws Exception {
        sw.getState().remove("admin.configure.DynamicPortNameFormat");
        ConfigurePanel c = tab("Configure", ConfigurePanel.class);
        onEdt(() -> { c.refresh(); return null; });
        Ui.await("no format read", 20000, () -> ((ConfigureDoc) c.getSwitchClient().getDoc()).getDynamicPortNameFormat() == null);
        SwingUtilities.invokeLater(() -> new DynamicPortNameDialog((SwitchAdminContextIf) c.getContext(), c.getSwitchClient()));
        JDialog d = awaitDialog(w -> w instanceof DynamicPortNameDialog);
        Ui.await("the four default fields", 20000, () -> Ui.field(d, "defaultfields") != null
                && ((javax.swing.JList<?>) Ui.field(d, "defaultfields")).getModel().getSize() == 4);
        click(d, "OK");
        waitFor("the format on the switch", () -> sw.getState().get("admin.configure.DynamicPortNameFormat", "").matches("S([._-][TIA]){3}"));
        waitFor("the dialog closed", () -> !d.isShowing());
    }

    /** The EULA panel's "Yes" accepts (state 0) and closes its window; "No" declines (state 2). */
    @Test(timeout = 30000)
    public void t23_eulaYesAcceptsNoDeclines() throws Exception {
        for (String[] c : new String[][] {{"Yes", "0"}, {"No", "2"}}) {
            AtomicInteger state = new AtomicInteger(-1);
            FirmwareObj fw = new FirmwareObj() {
                @Override
                public void setState(int s) {
                    state.set(s);
                }
            };
            JDialog d = onEdt(() -> {
                JDialog x = new JDialog(window.getFrame(), "EULA", false);
                x.getContentPane().add(new EulaEnforcement(fw));
                x.pack();
                x.setVisible(true);
                return x;
            });
            click(d, c[0]);
            waitFor("the answer", () -> state.get() >= 0 && !d.isDisplayable());
            assertEquals(Integer.parseInt(c[1]), state.get());
        }
    }
}
