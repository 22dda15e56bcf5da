package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.obroren.web.secsan.Ui;

import stubs.AppletHost;

/**
 * Switch Administration from its page (admin.html through the applet host, see AdminAppletHarness): each test drives
 * one job the way a user does (type, Apply, answer the question) and looks at what the switch stand-in then holds.
 * The Switch, Network, SNMP, License and User tabs, leaving a tab with changes, Refresh, the licensed Trunking tab,
 * the Ports deep link and the active CP. One applet, tests in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchAdminAppletTest extends AdminAppletHarness {

    @BeforeClass
    public static void openAdminPage() throws Exception {
        open(null);
    }

    // ---------------------------------------------------------------- Switch tab

    /** The name typed in the Switch tab and applied is the switch's name. */
    @Test(timeout = 30000)
    public void t01_renamesSwitch() throws Exception {
        SwitchSettingsPanel p = tab("Switch", SwitchSettingsPanel.class);
        type(p, "swNameTf", "core9");
        apply(p, () -> "core9".equals(sw.getState().getSwitchName()));
    }

    /** A name the code's check refuses (starts with a digit) is not sent; the switch keeps its name. */
    @Test(timeout = 30000)
    public void t02_refusesBadSwitchName() throws Exception {
        SwitchSettingsPanel p = tab("Switch", SwitchSettingsPanel.class);
        String before = sw.getState().getSwitchName();
        int shown = dialogs.size();
        type(p, "swNameTf", "9lives");
        apply(p, () -> dialogs.size() > shown);
        assertEquals(before, sw.getState().getSwitchName());
        refresh(p);
    }

    /** After a disable answered "No", a rename applied leaves the switch enabled, as the tabs take it. */
    @Test(timeout = 30000)
    public void t03_renameAfterDeclinedDisableKeepsSwitchEnabled() throws Exception {
        SwitchSettingsPanel p = tab("Switch", SwitchSettingsPanel.class);
        AbstractButton enable = (AbstractButton) Ui.field(p, "enableRb");
        AbstractButton disable = (AbstractButton) Ui.field(p, "disableRb");
        assertTrue(onEdt(applet.mainPanel::isSwitchEnabled));
        int shown = dialogs.size();
        onEdt(() -> { disable.doClick(); return null; });
        click(p, "Apply");
        waitFor("the question answered No", () -> dialogs.size() > shown);
        waitFor("the switch's status back on the tab", enable::isSelected);
        type(p, "swNameTf", "core8");
        apply(p, () -> "core8".equals(sw.getState().getSwitchName()));
        assertEquals("Online", sw.getState().get("switch.state"));
        assertTrue(onEdt(applet.mainPanel::isSwitchEnabled));
    }

    /** "View Report" on the Switch tab opens the switch report page. */
    @Test(timeout = 30000)
    public void t04_viewReportOpensSwitchReport() throws Exception {
        SwitchSettingsPanel p = tab("Switch", SwitchSettingsPanel.class);
        int before = reports.get();
        click(p, "View Report");
        waitFor("the switch report page", () -> reports.get() > before);
    }

    // ---------------------------------------------------------------- Network tab

    /** A syslog server added on the Network tab and applied is kept by the switch. */
    @Test(timeout = 30000)
    public void t05_addsSyslogServer() throws Exception {
        NetworkConfigPanel p = tab("Network", NetworkConfigPanel.class);
        type(p, "syslogIPTf", "127.0.0.9");
        onEdt(() -> { ((AbstractButton) Ui.field(p, "ipAddBtn")).doClick(); return null; });
        apply(p, () -> sw.getState().get("admin.syslogIP", "").contains("127.0.0.9"));
    }

    /** A malformed Fibre Channel address is refused by the code's check; the switch keeps its address. */
    @Test(timeout = 30000)
    public void t06_refusesMalformedAddress() throws Exception {
        NetworkConfigPanel p = tab("Network", NetworkConfigPanel.class);
        String before = sw.getState().get("switch.fcIp", "");
        int shown = dialogs.size();
        type(p, "fcIPTf", "10.300.1.1");
        apply(p, () -> dialogs.size() > shown);
        assertEquals(before, sw.getState().get("switch.fcIp", ""));
        refresh(p);
    }

    /** Leaving a field that holds a malformed address tells of it. */
    @Test(timeout = 30000)
    public void t06b_warnsOfMalformedAddressOnLeavingField() throws Exception {
        NetworkConfigPanel p = tab("Network", NetworkConfigPanel.class);
        JTextField f = (JTextField) Ui.field(p, "fcIPTf");
        onEdt(f::requestFocusInWindow);
        waitFor("the field focused", f::isFocusOwner);
        int shown = dialogs.size();
        type(p, "fcIPTf", "10.300.1.1");
        onEdt(((JTextField) Ui.field(p, "ethIPTf"))::requestFocusInWindow);
        waitFor("the warning", () -> dialogs.size() > shown);
        assertEquals("Invalid IP Address: 10.300.1.1", dialogs.get(shown));
        refresh(p);
    }

    /** The Ethernet address, mask and gateway typed on the Network tab and applied are the switch's. */
    @Test(timeout = 30000)
    public void t07_changesEthernetAddressMaskAndGateway() throws Exception {
        NetworkConfigPanel p = tab("Network", NetworkConfigPanel.class);
        type(p, "ethIPTf", "127.0.0.21");
        type(p, "ethMskTf", "255.255.0.0");
        type(p, "gwIPTf", "127.0.0.254");
        apply(p, () -> "127.0.0.21".equals(sw.getState().get("switch.ip", "")));
        assertEquals("255.255.0.0", sw.getState().get("switch.mask", ""));
        assertEquals("127.0.0.254", sw.getState().get("switch.gateway", ""));
    }

    // ---------------------------------------------------------------- SNMP tab; leaving a tab; Refresh

    /** A location changed on the SNMP tab and applied is the switch's SNMP location. */
    @Test(timeout = 30000)
    public void t08_changesSnmpLocation() throws Exception {
        SnmpPanel p = tab("SNMP", SnmpPanel.class);
        type(p, "locTf", "Rack 7");
        apply(p, () -> "Rack 7".equals(sw.getState().get("admin.snmp.location", "")));
    }

    /** Leaving a tab with unapplied changes asks first; "Yes" applies them. */
    @Test(timeout = 30000)
    public void t09_leavingTabWithChangesAsksThenApplies() throws Exception {
        SnmpPanel p = tab("SNMP", SnmpPanel.class);
        type(p, "locTf", "Row 3");
        int shown = dialogs.size();
        answer.set("Yes");
        try {
            select("License");
            waitFor("the question and the location on the switch",
                    () -> dialogs.size() > shown && "Row 3".equals(sw.getState().get("admin.snmp.location", "")));
        } finally {
            answer.set("No");
        }
        assertTrue(dialogs.get(shown), dialogs.get(shown).length() > 0);
    }

    /** Refresh re-reads the tab from the switch. */
    @Test(timeout = 30000)
    public void t10_refreshRereadsFromSwitch() throws Exception {
        SnmpPanel p = tab("SNMP", SnmpPanel.class);
        sw.getState().set("admin.snmp.contact", "x");
        sw.getState().set("admin.snmp.location", "Hall B");
        refresh(p);
        waitFor("the location read again", () -> "Hall B".equals(text(p, "locTf")));
    }

    /** A trap recipient and a Read Write access host set in the SNMP tab's tables are kept and read again. */
    @Test(timeout = 30000)
    public void t11_keepsTrapRecipientAndAccessHost() throws Exception {
        SnmpPanel p = tab("SNMP", SnmpPanel.class);
        JTable cs = (JTable) Ui.field(p, "csTable");
        JTable acl = (JTable) Ui.field(p, "aclTable");
        onEdt(() -> {
            cs.setValueAt("10.1.1.8", 0, 1);
            acl.setValueAt("10.1.1.7", 0, 0);
            acl.setValueAt("Read Write", 0, 1);
            return null;
        });
        apply(p, () -> "10.1.1.7,1".equals(sw.getState().get("admin.snmp.acl1", "")));
        assertEquals("Secret C0de,10.1.1.8,1,0", sw.getState().get("admin.snmp.communityString1", ""));
        Object shown = onEdt(cs::getModel);
        refresh(p);
        waitFor("the recipient and access host read again", () -> {
            try {
                return onEdt(() -> cs.getModel() != shown && "10.1.1.8".equals(cs.getValueAt(0, 1))
                        && "10.1.1.7".equals(acl.getValueAt(0, 0)) && "Read Write".equals(acl.getValueAt(0, 1)));
            } catch (Exception e) {
                return false;
            }
        });
    }

    // ---------------------------------------------------------------- License tab, licensed Trunking tab

    /**
     * The License tab lists the switch's keys; its Add button opens the add-licence page, whose form sends the key
     * typed there: the switch refuses a key it does not hold, and its answer takes the page's place.
     */
    @Test(timeout = 30000)
    public void t12_listsKeysAndAddOpensAddLicensePage() throws Exception {
        LicenseAdministrationPanel p = tab("License", LicenseAdministrationPanel.class);
        waitFor("the installed keys", () -> find(p, JTable.class, t -> t.getRowCount() == 2) != null);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        stubs.Page real = sw.getPage("addLicense.html");
        sw.register("addLicense.html", ex -> {
            asked.add(ex.getPath());
            real.serve(ex);
        });
        try {
            click(p, "Add");
            waitFor("the add-licence page", () -> !asked.isEmpty());
        } finally {
            sw.register("addLicense.html", real);
        }
        javax.swing.JEditorPane page = Ui.await("the add-licence form", 20000, () -> onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                javax.swing.JEditorPane e = w.isShowing() ? search(w, javax.swing.JEditorPane.class, x -> true) : null;
                if (e != null && search(e, JTextField.class, x -> x.isShowing()) != null) return e;
            }
            return null;
        }));
        java.awt.Window pageWindow = SwingUtilities.getWindowAncestor(page);
        onEdt(() -> { search(page, JTextField.class, x -> true).setText("NotAKey0123"); return null; });
        click(page, "Add License");
        waitFor("the switch's answer", () -> find(pageWindow, javax.swing.JTextArea.class,
                a -> a.isShowing() && a.getText().contains("Invalid license key: NotAKey0123")) != null);
        assertFalse(sw.getState().get("admin.installedKeys", "").contains("NotAKey0123"));
        onEdt(() -> { pageWindow.dispose(); return null; });
    }

    /**
     * A Trunking key installed on the switch brings the licensed Trunking tab on Refresh, which shows the
     * switch's trunk group; removing the key on the License tab takes the tab away.
     */
    @Test(timeout = 40000)
    public void t13_trunkingKeyBringsTrunkingTabAndRemoveTakesItAway() throws Exception {
        String key = "cQSbebRdSzdAfL0";
        sw.getState().set("admin.installedKeys", sw.getState().get("admin.installedKeys", "") + "," + key);
        LicenseAdministrationPanel p = tab("License", LicenseAdministrationPanel.class);
        refresh(p);
        waitFor("the Trunking tab", () -> tabs().indexOfTab("Trunking") >= 0);
        TrunkPanel t = tab("Trunking", TrunkPanel.class);
        waitFor("the trunk group (master 4, members 4,5) on screen", () -> find(t, JTable.class, x -> x.isShowing()
                && x.getHeight() > 0 && x.getRowCount() > 0 && "4".equals(String.valueOf(x.getValueAt(0, 1)))
                && "4,5".equals(String.valueOf(x.getValueAt(0, 2)))) != null);

        LicenseAdministrationPanel l = tab("License", LicenseAdministrationPanel.class);
        JTable keys = find(l, JTable.class, x -> x.getRowCount() == 3);
        assertNotNull(keys);
        int row = onEdt(() -> {
            for (int r = 0; r < keys.getRowCount(); r++) if (key.equals(keys.getValueAt(r, 0))) return r;
            return -1;
        });
        onEdt(() -> { keys.setRowSelectionInterval(row, row); return null; });
        answer.set("Yes");
        try {
            click(l, "Remove");
            waitFor("the key gone from the switch", () -> !sw.getState().get("admin.installedKeys", "").contains(key));
        } finally {
            answer.set("No");
        }
        waitFor("the Trunking tab gone", () -> tabs().indexOfTab("Trunking") < 0);
    }

    // ---------------------------------------------------------------- User tab

    /** An account added with the User tab's Add dialog and applied can sign in to the switch. */
    @Test(timeout = 30000)
    public void t14_addsAccountThatSignsIn() throws Exception {
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        waitFor("the accounts", () -> find(p, JTable.class, x -> x.getRowCount() > 0) != null);
        click(p, "Add...");
        JDialog d = awaitDialog(w -> find(w, javax.swing.JPasswordField.class, x -> true) != null);
        onEdt(() -> {
            List<JTextField> fields = new ArrayList<>();
            collect(d, JTextField.class, fields);
            JTextField name = null;
            for (JTextField f : fields) {
                if (f instanceof javax.swing.JPasswordField) {
                    if (f.isShowing()) f.setText("night3pass");
                } else if (name == null && f.isShowing() && f.isEditable()) {
                    name = f;
                }
            }
            name.setText("night3");
            return null;
        });
        click(d, "OK");
        apply(p, () -> sw.getState().hasUser("night3"));
        assertTrue(sw.getState().checkPassword("night3", "night3pass"));
    }

    /** A default account cannot be removed (the code's rule); the account added before is removed and cannot sign in. */
    @Test(timeout = 30000)
    public void t15_removesAddedAccountButNotDefault() throws Exception {
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        JTable t = find(p, JTable.class, x -> x.getRowCount() > 0);
        int shown = dialogs.size();
        selectAccount(t, "user");
        click(p, "Remove");
        waitFor("the refusal", () -> dialogs.size() > shown);
        assertTrue(dialogs.get(shown), dialogs.get(shown).contains("default"));
        selectAccount(t, "night3");
        click(p, "Remove");
        apply(p, () -> !sw.getState().hasUser("night3"));
        assertTrue(sw.getState().hasUser("user"));
        assertFalse(sw.getState().checkPassword("night3", "night3pass"));
    }

    /**
     * Change Password refuses a password shorter than the switch's rule (the dialog stays open); a long enough one
     * applied holds; Expire Password then expires it on the switch.
     */
    @Test(timeout = 40000)
    public void t16_changesPasswordThenExpiresIt() throws Exception {
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        JTable t = find(p, JTable.class, x -> x.getRowCount() > 0);
        sw.getState().setPassword("oper", "operpass1");
        selectAccount(t, "oper");
        click(p, "Change Password...");
        JDialog d = awaitDialog(w -> find(w, javax.swing.JPasswordField.class, x -> x.isShowing()) != null);
        int shown = dialogs.size();
        typePasswords(d, "short");
        click(d, "OK");
        waitFor("the refusal", () -> dialogs.size() > shown);
        assertTrue(dialogs.get(shown), dialogs.get(shown).contains("Minimum"));
        assertTrue(d.isShowing());
        typePasswords(d, "opernew12");
        click(d, "OK");
        waitFor("the dialog closed", () -> !d.isShowing());
        apply(p, () -> sw.getState().checkPassword("oper", "opernew12"));
        selectAccount(t, "oper");
        click(p, "Expire Password");
        apply(p, () -> sw.getState().isPasswordExpired("oper"));
    }

    /** A minimum password length below the code's range is refused in the rules dialog; 10 applied is the switch's rule. */
    @Test(timeout = 40000)
    public void t17_setsPasswordRule() throws Exception {
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        click(p, "Set Password Rule...");
        JDialog d = awaitDialog(w -> w.getClass().getSimpleName().equals("SetPasswdRuleDialog"));
        JTextField[] fields = (JTextField[]) Ui.field(d, "JTF");
        int shown = dialogs.size();
        onEdt(() -> { fields[3].setText("5"); return null; });
        click(d, "OK");
        waitFor("the refusal", () -> dialogs.size() > shown);
        assertTrue(d.isShowing());
        onEdt(() -> { fields[3].setText("10"); return null; });
        click(d, "OK");
        waitFor("the dialog closed", () -> !d.isShowing());
        apply(p, () -> "10".equals(sw.getState().get("admin.password.minLength", "")));
    }

    /** Leaving the minimum password length field with a value below its range tells of it. */
    @Test(timeout = 30000)
    public void t17b_warnsOfLengthBelowRangeOnLeavingField() throws Exception {
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        click(p, "Set Password Rule...");
        JDialog d = awaitDialog(w -> w.getClass().getSimpleName().equals("SetPasswdRuleDialog"));
        JTextField[] fields = (JTextField[]) Ui.field(d, "JTF");
        onEdt(fields[3]::requestFocusInWindow);
        waitFor("the field focused", fields[3]::isFocusOwner);
        int shown = dialogs.size();
        onEdt(() -> { fields[3].setText("5"); return null; });
        onEdt(fields[4]::requestFocusInWindow);
        waitFor("the warning", () -> dialogs.size() > shown);
        assertEquals("Invalid value, must be between 8 and 40", dialogs.get(shown));
        click(d, "Cancel");
        waitFor("the dialog closed", () -> !d.isShowing());
    }

    /** An account the switch locked (failed sign-ins) is unlocked with Unlock Password and Apply. */
    @Test(timeout = 30000)
    public void t18_unlocksLockedAccount() throws Exception {
        sw.getState().set("user.user.locked", "true");
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        refresh(p);
        JTable t = find(p, JTable.class, x -> x.getRowCount() > 0);
        waitFor("the account shown locked", () -> {
            try {
                return onEdt(() -> {
                    for (int r = 0; r < t.getRowCount(); r++) {
                        if ("user".equals(t.getValueAt(r, 0))) {
                            for (int c = 0; c < t.getColumnCount(); c++) {
                                if (t.getColumnName(c).toLowerCase().contains("lock")) return "Yes".equals(t.getValueAt(r, c));
                            }
                        }
                    }
                    return false;
                });
            } catch (Exception e) {
                return false;
            }
        });
        selectAccount(t, "user");
        click(p, "Unlock Password");
        apply(p, () -> !sw.getState().isLocked("user"));
    }

    /** Modify on an account, with a new description and one admin domain taken from its AD list, is applied. */
    @Test(timeout = 30000)
    public void t19_modifiesDescriptionAndADList() throws Exception {
        assertEquals("0,1", sw.getState().get("user.oper.adList", ""));
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        refresh(p);
        JTable t = find(p, JTable.class, x -> x.getRowCount() > 0);
        selectAccount(t, "oper");
        click(p, "Modify...");
        JDialog d = awaitDialog(w -> w.getClass().getSimpleName().equals("AccountDialog"));
        onEdt(() -> {
            ((JTextField) Ui.field(d, "descTf")).setText("night operator");
            com.obroren.common.ui.components.BCheckBoxList ads = (com.obroren.common.ui.components.BCheckBoxList) Ui.field(d, "bcklist");
            for (int i = 0; i < ads.getModel().getSize(); i++) {
                if ("AD0".equals(ads.getModel().getElementAt(i))) ads.setSelectedCheckBoxIndices(new int[] {i});
            }
            return null;
        });
        click(d, "OK");
        waitFor("the dialog closed", () -> !d.isShowing());
        apply(p, () -> "night operator".equals(sw.getState().get("user.oper.description", "")));
        assertEquals("0", sw.getState().get("user.oper.adList", ""));
    }

    /** The Home AD picked in the Add dialog's box, among the admin domains checked there, is the new account's. */
    @Test(timeout = 30000)
    public void t20_addsAccountWithHomeAD() throws Exception {
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        waitFor("the accounts", () -> find(p, JTable.class, x -> x.getRowCount() > 0) != null);
        click(p, "Add...");
        JDialog d = awaitDialog(w -> w.getClass().getSimpleName().equals("AccountDialog"));
        javax.swing.JComboBox home = (javax.swing.JComboBox) Ui.field(d, "cbHomeAD");
        onEdt(() -> {
            ((JTextField) Ui.field(d, "nameTf")).setText("night4");
            typePasswords(d, "night4pass");
            com.obroren.common.ui.components.BCheckBoxList ads = (com.obroren.common.ui.components.BCheckBoxList) Ui.field(d, "bcklist");
            List<Integer> both = new ArrayList<>();
            for (int i = 0; i < ads.getModel().getSize(); i++) {
                if (String.valueOf(ads.getModel().getElementAt(i)).matches("AD[01]")) both.add(i);
            }
            ads.setSelectedCheckBoxIndices(new int[] {both.get(0), both.get(1)});
            return null;
        });
        AbstractButton arrow = find(home, AbstractButton.class, x -> x.isShowing());
        assertNotNull("the Home AD box's button", arrow);
        onEdt(() -> { arrow.doClick(); home.setSelectedItem("AD1"); return null; });
        assertEquals("AD1", onEdt(home::getSelectedItem));
        click(d, "OK");
        waitFor("the dialog closed", () -> !d.isShowing());
        apply(p, () -> sw.getState().hasUser("night4"));
        assertEquals("1", sw.getState().get("user.night4.homeAD", ""));
    }

    /** In a secured fabric (no admin domains shown), Modify on the account named user opens its dialog. */
    @Test(timeout = 30000)
    public void t20b_modifiesDefaultAccountInSecuredFabric() throws Exception {
        UserAdminPanel p = tab("User", UserAdminPanel.class);
        JTable t = find(p, JTable.class, x -> x.getRowCount() > 0);
        onEdt(() -> { applet.mainPanel.setSecuredFabric(true); return null; });
        try {
            selectAccount(t, "user");
            click(p, "Modify...");
            JDialog d = awaitDialog(w -> w.getClass().getSimpleName().equals("AccountDialog"));
            click(d, "Cancel");
            waitFor("the dialog closed", () -> !d.isShowing());
        } finally {
            onEdt(() -> { applet.mainPanel.setSecuredFabric(false); return null; });
        }
    }

    private static void typePasswords(JDialog d, String pw) throws Exception {
        onEdt(() -> {
            List<javax.swing.JPasswordField> fields = new ArrayList<>();
            collect(d, javax.swing.JPasswordField.class, fields);
            for (javax.swing.JPasswordField f : fields) if (f.isShowing() && f.isEditable()) f.setText(pw);
            return null;
        });
    }

    /** Selects the account's row as a click does (the panel takes the row on mouse release). */
    private static void selectAccount(JTable t, String name) throws Exception {
        onEdt(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                if (name.equals(t.getValueAt(r, 0))) {
                    t.setRowSelectionInterval(r, r);
                    java.awt.Rectangle c = t.getCellRect(r, 0, true);
                    t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_RELEASED,
                            System.currentTimeMillis(), 0, c.x + 2, c.y + 2, 1, false));
                    return null;
                }
            }
            throw new AssertionError("no account " + name);
        });
    }

    // ---------------------------------------------------------------- Ports deep link, active CP

    /** The page opened with tab=Ports and a slot and port sends the browser on to Port Admin for that port. */
    @Test(timeout = 30000)
    public void t21_portsTabLaunchOpensPortAdmin() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        stubs.Page real = sw.getPage("portadmin.html");
        sw.register("portadmin.html", ex -> {
            asked.add(ex.getRawQuery());
            ex.reply(200, "<html><body>Port Admin</body></html>");
        });
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl()
                + "admin.html?tab=Ports&slot=0&port=3&Authorization=Basic%20" + token()), null);
        try {
            waitFor("the Port Admin page", () -> !asked.isEmpty());
            assertTrue(asked.get(0), asked.get(0).startsWith("task=GetPortInfo&taskParameters=slot:0;port:3;"));
        } finally {
            sw.register("portadmin.html", real);
            onEdt(() -> { w.getFrame().dispose(); return null; });
        }
    }

    /** The active CP is read from DynamicData.html; an answer without data means no connection. */
    @Test(timeout = 30000)
    public void t22_pollsDynamicDataForActiveCp() throws Exception {
        MainPanel m = applet.mainPanel;
        m.getDynamicData();
        assertFalse(m.getNoConnection());
        stubs.Page real = sw.getPage("DynamicData.html");
        sw.register("DynamicData.html", ex -> ex.reply(200, ""));
        try {
            m.getDynamicData();
            assertTrue(m.getNoConnection());
        } finally {
            sw.register("DynamicData.html", real);
        }
        m.getDynamicData();
        assertFalse(m.getNoConnection());
    }
}
