package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The CEE tab of Switch Administration (CEEPanel), opened from admin.html through the applet host with the
 * admin's token, as the Switch Explorer's Admin button opens it, on a switch whose data says it has CEE/FCoE ports.
 * Each job goes through its sub-tab of the CEE tab and is checked in the switch stand-in's objects; tests run in name
 * order on one applet (t02_addsPortChannel adds po7 before t03_editsPortChannel edits it).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CEEPanelTest {
    /**
     * Started once in open and stopped in close; store reads its objects for every check.
     */
    private static SwitchStandIn sw;
    private static AppletHost.Window window;
    private static SwitchAdminApplet applet;
    /**
     * Runs closeDialogs; it is a daemon so it cannot keep the JVM alive, and close interrupts it.
     */
    private static Thread watcher;
    /**
     * Text of the button the watcher presses in any option pane. "No" is the resting value, so a
     * question nobody expects is declined. A test sets "Yes" just before a confirmed action and
     * restores "No" in finally, even when a wait times out.
     */
    private static final AtomicReference<String> answer = new AtomicReference<>("No");
    /**
     * Synchronized because the watcher appends on the event thread while tests read from theirs. A
     * test takes the size before its action and looks only at the entries after it. waitFor adds
     * the whole list to its timeout message.
     */
    private static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void open() throws Exception {
        // Cleans up a manager left bound by another test class before this one signs in.
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw = stubs.LicensedSwitch.start(0);
        sw.getState().set("fcoe.enabled", "1");
        // The watcher starts before the page opens, so a question asked while the applet loads is
        // answered rather than left blocking.
        watcher = new Thread(CEEPanelTest::closeDialogs, "dialog-watcher");
        watcher.setDaemon(true);
        watcher.start();
        window = new AppletHost().open(new URL(sw.getBaseUrl() + "admin.html?Authorization=Basic%20" + token()), null);
        applet = (SwitchAdminApplet) window.getApplet();
        // tabs() is null until the top-level tab pane exists, so it is checked before indexOfTab;
        // waits up to 20 s.
        waitFor("the CEE tab", () -> tabs() != null && tabs().indexOfTab("CEE") >= 0);
    }

    private static String token() {
        return Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
    }

    @AfterClass
    public static void close() throws Exception {
        // Interrupting first ends closeDialogs at its next check or sleep, so it does not press
        // buttons in windows being torn down.
        if (watcher != null) watcher.interrupt();
        if (window != null) onEdt(() -> { window.getFrame().dispose(); return null; });
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        if (sw != null) sw.stop();
    }

    // ---------------------------------------------------------------- VLANs

    /**
     * VLANs (VLAN tab): the Add dialog's VLAN ID field refuses an id out of the code's range (4000) and
     * takes 100; the VLAN added is created on the switch; selected and deleted (confirmed) it is gone again.
     */
    @Test(timeout = 40000)
    public void t01_vlansAddRefuseOutOfRangeDelete() throws Exception {
        CEEPanel v = cee("VLAN");
        try {
            JTable t = find(v, JTable.class, x -> x.isShowing() && cellShown(x, "1002"));
            assertNotNull("VLAN 1002 listed", t);
            clickAction(v, "Add");
            JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.VLANAddEditDialog);
            JTextComponent id = (JTextComponent) Ui.field(d, "idTextField");
            // The field refuses 4000, so after setText it reads empty; 100 is taken as typed. Both
            // are checked on the event thread.
            onEdt(() -> { id.setText("4000"); return null; });
            assertEquals("", onEdt(id::getText));
            onEdt(() -> { id.setText("100"); return null; });
            assertEquals("100", onEdt(id::getText));
            clickText(d, "OK");
            waitFor("VLAN 100 on the switch", () -> objectValue("Obroren_VLAN", "VlanID", "100", "VlanID") != null);
            waitFor("VLAN 100 listed", () -> cellShown(t, "100"));
            selectRow(t, "100");
            // Set just before Delete, so the watcher confirms that deletion and not an earlier
            // question.
            answer.set("Yes");
            clickAction(v, "Delete");
            waitFor("VLAN 100 deleted on the switch", () -> objectValue("Obroren_VLAN", "VlanID", "100", "VlanID") == null);
        } finally {
            answer.set("No");
        }
    }

    // ---------------------------------------------------------------- QoS maps

    /**
     * QoS (QoS tab): a CEE map added in the CEE Map tab's dialog is created on the switch and its edited
     * precedence is the switch's; a traffic-class map added is created; the one selected and deleted (confirmed) is
     * gone from the switch.
     */
    @Test(timeout = 40000)
    public void t12_qosMapsAddEditDelete() throws Exception {
        CEEPanel q = cee("QoS");
        try {
            // The CEE map table is recognised by its seeded default map.
            assertNotNull("CEE map default listed", find(q, JTable.class, x -> x.isShowing() && cellShown(x, "default")));
            clickAction(q, "Add");
            JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.QosCEEMapAddEditDialog);
            typeField(d, "nameField", "lossless");
            typeField(d, "precedenceField", "2");
            clickText(d, "OK");
            waitFor("the CEE map on the switch", () -> "2".equals(objectValue("Obroren_QosCEEMap", "MapName", "lossless", "Precedence")));
            // This first lookup gives null while lossless is not yet listed, which is why the
            // table is looked up again after the wait.
            JTable maps = find(q, JTable.class, x -> x.isShowing() && cellShown(x, "lossless"));
            waitFor("lossless listed", () -> find(q, JTable.class, x -> x.isShowing() && cellShown(x, "lossless")) != null);
            maps = find(q, JTable.class, x -> x.isShowing() && cellShown(x, "lossless"));
            selectRow(maps, "lossless");
            clickAction(q, "Edit");
            JDialog e = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.QosCEEMapAddEditDialog);
            typeField(e, "precedenceField", "3");
            clickText(e, "OK");
            waitFor("the edited precedence on the switch", () -> "3".equals(objectValue("Obroren_QosCEEMap", "MapName", "lossless", "Precedence")));
            // The QoS sub-tab holds its own tab pane; the Traffic Class Map page is switched to
            // directly on the event thread.
            JTabbedPane tabs = find(q, JTabbedPane.class, x -> x.indexOfTab("Traffic Class Map") >= 0);
            onEdt(() -> { tabs.setSelectedIndex(tabs.indexOfTab("Traffic Class Map")); return null; });
            // Being shown with exactly 2 columns picks out the traffic-class table among tables
            // that also list default.
            waitFor("the traffic class maps", () -> find(q, JTable.class, x -> x.isShowing() && x.getColumnCount() == 2 && cellShown(x, "default")) != null);
            JTable tc = find(q, JTable.class, x -> x.isShowing() && x.getColumnCount() == 2 && cellShown(x, "default"));
            clickAction(q, "Add");
            JDialog a = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.TrafficClassAddEditDialog);
            // In this dialog idTextField carries the map's name; the check is on the MapName
            // video.
            typeField(a, "idTextField", "video");
            clickText(a, "OK");
            waitFor("the traffic class map on the switch", () -> objectValue("Obroren_QosCosMap", "MapName", "video", "TrafficClass") != null);
            // Deletes the default traffic-class map. t13, running after this, therefore does not
            // get default as its taken name.
            selectRow(tc, "default");
            answer.set("Yes");
            clickAction(q, "Delete");
            waitFor("the traffic class map deleted on the switch", () -> objectValue("Obroren_QosCosMap", "MapName", "default", "MapName") == null);
        } finally {
            answer.set("No");
        }
    }

    /** A traffic-class map whose name the switch already has is refused; the error is shown and the dialog stays open. */
    @Test(timeout = 40000)
    public void t13_refusedTrafficClassMapKeepsDialogOpen() throws Exception {
        // Takes whichever traffic-class map name comes first in the store, so the name is certain
        // to exist on the switch.
        String taken = store().instances("Obroren_QosCosMap").iterator().next().value("MapName");
        CEEPanel q = cee("QoS");
        JTabbedPane tabs = find(q, JTabbedPane.class, x -> x.indexOfTab("Traffic Class Map") >= 0);
        onEdt(() -> { tabs.setSelectedIndex(tabs.indexOfTab("Traffic Class Map")); return null; });
        waitFor("the traffic class maps", () -> find(q, JTable.class, x -> x.isShowing() && x.getColumnCount() == 2 && cellShown(x, taken)) != null);
        // The refusal must be the first pane the watcher records after this count.
        int shown = dialogs.size();
        clickAction(q, "Add");
        JDialog a = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.TrafficClassAddEditDialog);
        typeField(a, "idTextField", taken);
        clickText(a, "OK");
        waitFor("the refusal", () -> dialogs.size() > shown);
        assertTrue(dialogs.get(shown), dialogs.get(shown).contains("Traffic Class Map"));
        // The watcher closes only the error pane; the add dialog is checked to still be showing,
        // then disposed so later tests do not find it.
        assertTrue("the dialog stays open", onEdt(a::isShowing));
        onEdt(() -> { a.dispose(); return null; });
    }

    // ---------------------------------------------------------------- Port channels (Port Channel tab)

    /** A port channel added in the Port Channel tab's dialog is created on the switch and listed. */
    @Test(timeout = 40000)
    public void t02_addsPortChannel() throws Exception {
        CEEPanel p = cee("Port Channel");
        clickAction(p, "Add");
        JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.LAGAddEditDialog);
        // po7 with id 7 is the port channel that t03 edits and t05 tries to duplicate.
        typeField(d, "nameTextField", "po7");
        typeField(d, "idTextField", "7");
        clickText(d, "OK");
        waitFor("po7 on the switch", () -> lag("po7") != null);
        waitFor("po7 in the table", () -> find(p, JTable.class, t -> cellShown(t, "po7")) != null);
    }

    /** The system priority and an interface added as member in a port channel's edit dialog are the switch's. */
    @Test(timeout = 40000)
    public void t03_editsPortChannel() throws Exception {
        CEEPanel p = cee("Port Channel");
        JTable t = find(p, JTable.class, x -> cellShown(x, "po7"));
        assertNotNull(t);
        selectRow(t, "po7");
        clickAction(p, "Edit");
        JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.LAGAddEditDialog);
        typeField(d, "sysPriorityTextField", "100");
        javax.swing.JTree tree = (javax.swing.JTree) Ui.field(d, "leftTree");
        onEdt(() -> {
            // getRowCount grows as rows expand, so this loop also reaches rows revealed by earlier
            // expansions. For example, 2 rows become 5 after row 0 opens, and the loop goes on to
            // rows 2 to 4.
            for (int r = 0; r < tree.getRowCount(); r++) tree.expandRow(r);
            for (int r = 0; r < tree.getRowCount(); r++) {
                // Every row whose text contains 0/2 is selected in turn, leaving the last such row
                // selected.
                if (String.valueOf(tree.getPathForRow(r).getLastPathComponent()).contains("0/2")) tree.setSelectionRow(r);
            }
            return null;
        });
        // Matched by action command, not text, like the other action-bar buttons; it takes the
        // selected 0/2 row into the channel.
        clickAction(d, "Added");
        clickText(d, "OK");
        waitFor("the priority on the switch", () -> "100".equals(objectValue("Obroren_LAG", "LagName", "po7", "SystemPriority")));
        waitFor("0/2 a member on the switch", () -> lagMembers("po7").contains("0/2"));
    }

    /** A port channel whose name the switch already has is refused by the switch; the error is shown. */
    @Test(timeout = 40000)
    public void t05_switchRefusesDuplicatePortChannel() throws Exception {
        CEEPanel p = cee("Port Channel");
        int shown = dialogs.size();
        clickAction(p, "Add");
        JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.LAGAddEditDialog);
        typeField(d, "nameTextField", "po7");
        // Id 9 is unused but the name po7 is taken, so the refusal comes from the switch, not the
        // dialog. No channel with id 9 must appear.
        typeField(d, "idTextField", "9");
        clickText(d, "OK");
        waitFor("the switch's refusal", () -> dialogs.size() > shown);
        assertTrue(dialogs.get(shown), dialogs.get(shown).contains("already exists"));
        assertEquals(null, lagById("9"));
    }

    /** A port channel without a name is refused by the dialog's check; nothing is created. */
    @Test(timeout = 40000)
    public void t04_refusesPortChannelWithoutName() throws Exception {
        CEEPanel p = cee("Port Channel");
        int before = sw.getState().keys("").size();
        int shown = dialogs.size();
        clickAction(p, "Add");
        JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.LAGAddEditDialog);
        // Only the id is typed; the empty name makes the dialog's own check refuse it with a
        // Please enter message.
        typeField(d, "idTextField", "8");
        clickText(d, "OK");
        waitFor("the refusal", () -> dialogs.size() > shown);
        assertTrue(dialogs.get(shown), dialogs.get(shown).contains("Please enter"));
        // The refused dialog is disposed by hand, because the watcher only closes option panes.
        onEdt(() -> { d.dispose(); return null; });
        assertEquals(null, lagById("8"));
    }

    /** A port channel selected and deleted (confirmed) is gone from the switch. */
    @Test(timeout = 40000)
    public void t06_deletesPortChannel() throws Exception {
        CEEPanel p = cee("Port Channel");
        JTable t = find(p, JTable.class, x -> cellShown(x, "po1"));
        assertNotNull(t);
        selectRow(t, "po1");
        answer.set("Yes");
        try {
            clickAction(p, "Delete");
            waitFor("po1 deleted on the switch", () -> lag("po1") == null);
        } finally {
            answer.set("No");
        }
    }

    // ---------------------------------------------------------------- LLDP global settings and profiles

    /** The LLDP global system name changed and applied is the switch's LLDP system name. */
    @Test(timeout = 40000)
    public void t07_appliesLldpGlobalSettings() throws Exception {
        CEEPanel p = cee("LLDP");
        JTabbedPane inner = find(p, JTabbedPane.class, t -> t.indexOfTab("Global") >= 0);
        onEdt(() -> { inner.setSelectedIndex(inner.indexOfTab("Global")); return null; });
        // Looked up on the CEE panel itself after the Global page is selected; the same lookup
        // serves t11's transIntTextField.
        JTextField name = (JTextField) Ui.field(p, "nameTextField");
        onEdt(() -> { name.setText("core-lldp"); return null; });
        answer.set("Yes");
        try {
            clickText(p, "Apply");
            waitFor("the LLDP system name on the switch", () -> "core-lldp".equals(lldpGlobal("SystemName")));
        } finally {
            answer.set("No");
        }
    }

    /** An LLDP profile added in the LLDP Profile tab's dialog is created on the switch. */
    @Test(timeout = 40000)
    public void t08_addsLldpProfile() throws Exception {
        CEEPanel p = cee("LLDP");
        JTabbedPane inner = find(p, JTabbedPane.class, t -> t.indexOfTab("LLDP Profile") >= 0);
        onEdt(() -> { inner.setSelectedIndex(inner.indexOfTab("LLDP Profile")); return null; });
        clickAction(p, "Add");
        JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.LLDPAddEditDialog);
        typeField(d, "nameTextField", "edge");
        clickText(d, "OK");
        waitFor("the profile on the switch", () -> objectValue("OBROREN_LLDPPROFILE", "lldpProfileName", "edge", "lldpProfileType") != null);
    }

    /** The multiplier of an LLDP profile, edited in its dialog, is the switch's. */
    @Test(timeout = 40000)
    public void t09_editsLldpProfile() throws Exception {
        CEEPanel p = cee("LLDP");
        JTabbedPane inner = find(p, JTabbedPane.class, t -> t.indexOfTab("LLDP Profile") >= 0);
        onEdt(() -> { inner.setSelectedIndex(inner.indexOfTab("LLDP Profile")); return null; });
        waitFor("the profile edge listed", () -> find(p, JTable.class, x -> x.isShowing() && cellShown(x, "edge")) != null);
        selectRow(find(p, JTable.class, x -> x.isShowing() && cellShown(x, "edge")), "edge");
        clickAction(p, "Edit");
        JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.LLDPAddEditDialog);
        typeField(d, "multiplierTextField", "5");
        clickText(d, "OK");
        waitFor("the multiplier on the switch", () -> "5".equals(objectValue("OBROREN_LLDPPROFILE", "lldpProfileName", "edge", "Multiplier")));
    }

    /** The LLDP profile selected and deleted (confirmed) is gone from the switch. */
    @Test(timeout = 40000)
    public void t10_deletesLldpProfile() throws Exception {
        CEEPanel p = cee("LLDP");
        JTabbedPane inner = find(p, JTabbedPane.class, t -> t.indexOfTab("LLDP Profile") >= 0);
        onEdt(() -> { inner.setSelectedIndex(inner.indexOfTab("LLDP Profile")); return null; });
        JTable t = find(p, JTable.class, x -> x.isShowing() && cellShown(x, "default"));
        assertNotNull(t);
        selectRow(t, "default");
        answer.set("Yes");
        try {
            clickAction(p, "Delete");
            waitFor("the profile deleted on the switch",
                    () -> objectValue("OBROREN_LLDPPROFILE", "lldpProfileName", "default", "lldpProfileType") == null);
        } finally {
            answer.set("No");
        }
    }

    /** An LLDP global transmit interval below 4, applied, is refused and not sent to the switch. */
    @Test(timeout = 40000)
    public void t11_refusesLldpTransmitIntervalBelowRange() throws Exception {
        CEEPanel p = cee("LLDP");
        JTabbedPane inner = find(p, JTabbedPane.class, t -> t.indexOfTab("Global") >= 0);
        onEdt(() -> { inner.setSelectedIndex(inner.indexOfTab("Global")); return null; });
        // Kept both to prove the refused value never reached the switch and to restore the field
        // afterwards.
        String before = lldpGlobal("txInterval");
        int shown = dialogs.size();
        // 2 lies below the lower bound of 4 named in the test's description.
        typeField(p, "transIntTextField", "2");
        answer.set("Yes");
        try {
            clickText(p, "Apply");
            // Scans every message recorded since the click, copying the list first for a stable
            // snapshot, because a confirmation pane may be recorded before the refusal.
            waitFor("the refusal", () -> {
                List<String> d = new ArrayList<>(dialogs);
                return d.subList(shown, d.size()).stream().anyMatch(m -> m.contains("Transmit Interval"));
            });
            assertEquals(before, lldpGlobal("txInterval"));
        } finally {
            answer.set("No");
            // Put back in finally, so the field does not keep 2 after this test.
            typeField(p, "transIntTextField", before);
        }
    }

    // ---------------------------------------------------------------- FCoE login management

    /** The FCoE map VLAN changed in the FCoE Management tab and saved is the switch's FCoE VLAN. */
    @Test(timeout = 40000)
    public void t14_savesFcoeManagement() throws Exception {
        CEEPanel p = cee("FCoE Management");
        // The management panel sits inside the CEE tab; vlanId is looked up on it, not on the CEE
        // panel.
        com.obroren.web.admin.cee.FCoEManagementPanel m = find(p, com.obroren.web.admin.cee.FCoEManagementPanel.class, x -> true);
        typeField(m, "vlanId", "1003");
        answer.set("Yes");
        try {
            clickText(p, "Save Configuration");
            waitFor("the FCoE VLAN on the switch", () -> "1003".equals(objectValue("Obroren_FCOEMap", "FabricMapName", "default", "Vlan")));
        } finally {
            answer.set("No");
        }
    }

    /** On the CEE tab: Save Configuration (confirmed) saves the running configuration to the startup one. */
    @Test(timeout = 40000)
    public void t15_savesRunningConfiguration() throws Exception {
        CEEPanel p = cee("Port Channel");
        String before = objectValue("Obroren_CEEAuthentication", "PasswordSet", "0", "StartupConfigSaves");
        answer.set("Yes");
        try {
            clickText(p, "Save Configuration");
            waitFor("a save on the switch", () -> !before.equals(objectValue("Obroren_CEEAuthentication", "PasswordSet", "0", "StartupConfigSaves")));
        } finally {
            answer.set("No");
        }
    }

    /**
     * FCoE login groups (FCoE Login Group tab): a group added with a member and applied (the tab's Apply) is
     * created on the switch with its member; renamed, then deleted, each applied, in the switch's FCoE login
     * transaction.
     */
    @Test(timeout = 40000)
    public void t16_loginGroupsAddRenameDelete() throws Exception {
        CEEPanel p = cee("FCoE Login Group");
        com.obroren.web.admin.cee.FCoELoginTablePanel g = find(p, com.obroren.web.admin.cee.FCoELoginTablePanel.class, x -> true);
        try {
            JTable groups = find(g, JTable.class, x -> cellShown(x, "grp1"));
            assertNotNull("grp1 listed", groups);
            // The group is built in the data model and handed to the table panel directly, with no
            // dialog; its one member is a te interface at slot 0, index 2.
            com.obroren.dm.cee.FCoELoginGroup grp = new com.obroren.dm.cee.FCoELoginGroupImpl();
            grp.setLoginName("grp2");
            grp.setSwitchWWN("10:00:00:05:1e:00:00:01");
            com.obroren.dm.cee.FCoELoginMember m = new com.obroren.dm.cee.FCoELoginMemberImpl();
            m.setType("te");
            m.setSlotNo(0);
            m.setTrunkIndex(2);
            m.setWwn("20:00:00:1b:21:00:00:02");
            grp.getMember().add(m);
            // Yes stays set across all three Applies, so each confirmation is accepted.
            answer.set("Yes");
            onEdt(() -> { g.addTableLoginGroup(grp, false); return null; });
            clickText(p, "Apply");
            waitFor("grp2 on the switch", () -> objectValue("Obroren_FCOELoginGroup", "LoginName", "grp2", "Source") != null);
            assertEquals("20:00:00:1b:21:00:00:02", member("grp2"));
            // groups is the same table found through grp1 above. grp2 is selected before the
            // rename, so addTableRenameLoginGroup acts with it selected.
            selectRow(groups, "grp2");
            onEdt(() -> { g.addTableRenameLoginGroup("grp3"); return null; });
            clickText(p, "Apply");
            waitFor("grp2 renamed grp3", () -> objectValue("Obroren_FCOELoginGroup", "LoginName", "grp3", "Source") != null
                    && objectValue("Obroren_FCOELoginGroup", "LoginName", "grp2", "Source") == null);
            selectRow(groups, "grp3");
            clickAction(g, "Delete");
            // Delete only takes the row out of the table; the switch drops grp3 on the following
            // Apply.
            waitFor("grp3 gone from the table", () -> !cellShown(groups, "grp3"));
            clickText(p, "Apply");
            waitFor("grp3 deleted on the switch", () -> objectValue("Obroren_FCOELoginGroup", "LoginName", "grp3", "Source") == null);
        } finally {
            answer.set("No");
        }
    }

    /** A new login group of specific members whose pending members were all removed is still created on Apply. */
    @Test(timeout = 40000)
    public void t16a_createsANewLoginGroupWithoutMembers() throws Exception {
        CEEPanel p = cee("FCoE Login Group");
        com.obroren.web.admin.cee.FCoELoginTablePanel g = find(p, com.obroren.web.admin.cee.FCoELoginTablePanel.class, x -> true);
        try {
            com.obroren.dm.cee.FCoELoginGroup grp = new com.obroren.dm.cee.FCoELoginGroupImpl();
            // Added with a trailing asterisk and no members; on the switch the group is looked up
            // as grp4 with AllowAll 0.
            grp.setLoginName("grp4*");
            grp.setSwitchWWN("10:00:00:05:1e:00:00:01");
            answer.set("Yes");
            onEdt(() -> { g.addTableLoginGroup(grp, false); return null; });
            clickText(p, "Apply");
            waitFor("grp4 on the switch", () -> "0".equals(objectValue("Obroren_FCOELoginGroup", "LoginName", "grp4", "AllowAll")));
        } finally {
            answer.set("No");
        }
    }

    /** View Merge Status shows the login group members that conflict with the fabric's configuration. */
    @Test(timeout = 40000)
    public void t17_showsMergeConflicts() throws Exception {
        CEEPanel p = cee("FCoE Login Group");
        // Matched by action command; the merge dialog is expected to list grp1's member that
        // conflicts with the fabric.
        clickAction(p, "Merge");
        JDialog d = awaitDialog(w -> w instanceof com.obroren.web.admin.cee.FCoEMergeStatusDialog);
        JTable t = find(d, JTable.class, x -> cellShown(x, "20:00:00:1b:21:00:00:09"));
        assertNotNull("the conflicting member", t);
        assertTrue(cellShown(t, "grp1") && cellShown(t, "Conflicted"));
        onEdt(() -> { d.dispose(); return null; });
    }

    /** The conflict member table's row object is the conflicting member of the group. */
    @Test(timeout = 40000)
    public void t18_conflictRowIsTheMember() throws Exception {
        com.obroren.dm.cee.FCoELoginGroup grp1 = null;
        // Reads the groups straight through CEEController, with no UI involved, and keeps the last
        // one named grp1.
        for (com.obroren.dm.cee.FCoELoginGroup g : com.obroren.dm.cee.dao.CEEController.getAllFcoeLogins()) {
            if ("grp1".equals(g.getLoginName())) grp1 = g;
        }
        com.obroren.web.admin.cee.FCoELoginMemberConflictTableModel m = new com.obroren.web.admin.cee.FCoELoginMemberConflictTableModel(grp1);
        assertEquals(m.getDataModel().get(0), m.getRowObject(0));
    }

    /** Reloading the merge table tells its table that the rows changed. */
    @Test(timeout = 40000)
    public void t19_mergeReloadTellsTheTable() throws Exception {
        // Built with null and given one listener; exactly one event must follow a single
        // fireModelchanged.
        com.obroren.web.admin.cee.FCoELoginMergeTableModel m = new com.obroren.web.admin.cee.FCoELoginMergeTableModel(null);
        List<javax.swing.event.TableModelEvent> events = new ArrayList<>();
        m.addTableModelListener(events::add);
        m.fireModelchanged();
        assertEquals(1, events.size());
    }

    /**
     * Gives the first member of the group's Members association. It returns null when the group is
     * absent, and getOrDefault gives an empty list when the association is missing.
     */
    private static String member(String group) {
        for (stubs.ObjectStore.Obj o : store().instances("Obroren_FCOELoginGroup")) {
            if (group.equals(o.value("LoginName"))) {
                for (stubs.ObjectStore.Obj mm : o.assoc.getOrDefault("Members", List.of())) return mm.value("Member");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The CEE tab with the sub-tab of the given title selected. */
    private static CEEPanel cee(String subTab) throws Exception {
        // tab selects the top-level CEE tab first. The sub-tab is then set on the event thread and
        // polled until it reads as selected, so each test starts from a known page whatever the
        // previous test left.
        CEEPanel p = tab("CEE", CEEPanel.class);
        JTabbedPane sub = find(p, JTabbedPane.class, t -> t.indexOfTab(subTab) >= 0);
        assertNotNull(subTab, sub);
        onEdt(() -> { sub.setSelectedIndex(sub.indexOfTab(subTab)); return null; });
        waitFor(subTab, () -> {
            try {
                return onEdt(() -> sub.getSelectedIndex() == sub.indexOfTab(subTab));
            } catch (Exception e) {
                return false;
            }
        });
        return p;
    }

    private static stubs.ObjectStore store() {
        return stubs.CalPages.storeOf(sw);
    }

    private static String lag(String name) {
        return objectValue("Obroren_LAG", "LagName", name, "LagName");
    }

    private static List<String> lagMembers(String name) {
        List<String> l = new ArrayList<>();
        for (stubs.ObjectStore.Obj o : store().instances("Obroren_LAG")) {
            stubs.ObjectStore.Prop m = o.props.get("Members");
            // Members is a multi-valued property whose values are string arrays; only index 1 of
            // each is collected, and only for the named LAG.
            if (name.equals(o.value("LagName")) && m != null) for (String[] v : m.values) l.add(v[1]);
        }
        return l;
    }

    private static String lagById(String id) {
        return objectValue("Obroren_LAG", "LagId", id, "LagName");
    }

    private static String lldpGlobal(String attr) {
        // Global LLDP values are read from the profile instance whose lldpProfileType is 1.
        return objectValue("OBROREN_LLDPPROFILE", "lldpProfileType", "1", attr);
    }

    /** An attribute of the stand-in's instance of the class whose key attribute has the value, or null. */
    private static String objectValue(String cls, String key, String value, String attr) {
        // Linear scan that returns the requested attribute of the first instance whose key
        // attribute equals value, or null when there is none.
        for (stubs.ObjectStore.Obj o : store().instances(cls)) {
            if (value.equals(o.value(key))) return o.value(attr);
        }
        return null;
    }

    private static boolean cellShown(JTable t, String text) {
        for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                // Compares each cell through String.valueOf, so a non-string cell matches by its
                // text and a null cell only by "null".
                if (text.equals(String.valueOf(t.getValueAt(r, c)))) return true;
            }
        }
        return false;
    }

    private static void selectRow(JTable t, String text) throws Exception {
        onEdt(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                // Only column 0 is compared; with several matches the last one stays selected, and
                // with none the selection is left as it was.
                if (text.equals(String.valueOf(t.getValueAt(r, 0)))) t.setRowSelectionInterval(r, r);
            }
            return null;
        });
    }

    /** Clicks the showing action-bar button with the action command. */
    private static void clickAction(Container c, String command) throws Exception {
        // Matches the action command rather than the label. It waits up to 20 s for the button to
        // be enabled, because a tab busy with a request disables its buttons.
        AbstractButton b = find(c, AbstractButton.class, x -> command.equals(x.getActionCommand()) && x.isShowing());
        assertNotNull(command, b);
        waitFor(command + " enabled", b::isEnabled);
        SwingUtilities.invokeLater(b::doClick);
    }

    private static void clickText(Container c, String text) throws Exception {
        // Unlike clickAction, it does not wait for the button to be enabled; the click is queued,
        // so the caller must poll for its effect.
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()) && x.isShowing());
        assertNotNull(text, b);
        SwingUtilities.invokeLater(b::doClick);
    }

    private static void typeField(Object o, String field, String text) throws Exception {
        JTextComponent t = (JTextComponent) Ui.field(o, field);
        // Sets the text once with no retry, so a value re-read from the switch afterwards could
        // replace it.
        onEdt(() -> { t.setText(text); return null; });
    }

    private static JDialog awaitDialog(Predicate<java.awt.Window> which) throws Exception {
        AtomicReference<JDialog> found = new AtomicReference<>();
        // Returns the first showing JDialog that passes which; it times out after 20 s like every
        // waitFor.
        waitFor("the dialog", () -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && which.test(w)) {
                    found.set((JDialog) w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    private static JTabbedPane tabs() {
        // The top-level pane is the one with a Switch tab, which tells it from the pane inside the
        // CEE tab.
        return find(applet, JTabbedPane.class, t -> t.indexOfTab("Switch") >= 0);
    }

    private static void select(String title) throws Exception {
        JTabbedPane tabs = tabs();
        assertTrue(title, tabs.indexOfTab(title) >= 0);
        SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    }

    private static <P extends Component> P tab(String title, Class<P> type) throws Exception {
        select(title);
        JTabbedPane tabs = tabs();
        waitFor(title + " selected", () -> {
            try {
                // Both the index and the component type must match, so a selection still in
                // progress from select is not taken.
                return onEdt(() -> tabs.getSelectedIndex() == tabs.indexOfTab(title) && type.isInstance(tabs.getSelectedComponent()));
            } catch (Exception e) {
                return false;
            }
        });
        return onEdt(() -> type.cast(tabs.getSelectedComponent()));
    }

    private static void closeDialogs() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // Each pass runs on the event thread every 150 ms, looking at every showing
                // JDialog that holds an option pane. It records the pane's message and presses the
                // button whose text equals answer. Panes are answered on the first pass that sees
                // them.
                onEdt(() -> {
                    for (java.awt.Window w : java.awt.Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            JOptionPane op = search(w, JOptionPane.class, x -> true);
                            if (op != null) {
                                dialogs.add(message(op.getMessage()));
                                List<AbstractButton> bs = new ArrayList<>();
                                collect(op, AbstractButton.class, bs);
                                // The last button is the fallback when no button carries answer's
                                // text, and nothing is pressed when there is none.
                                AbstractButton press = bs.isEmpty() ? null : bs.get(bs.size() - 1);
                                for (AbstractButton b : bs) if (answer.get().equals(b.getText())) press = b;
                                if (press != null) press.doClick();
                            }
                        }
                    }
                    return null;
                });
                Thread.sleep(150);
            } catch (InterruptedException e) {
                // An interrupt during the sleep or the event-thread call ends the watcher.
                return;
            } catch (Exception e) {
                // keep watching
            }
        }
    }

    private static String message(Object m) {
        // A message that is not a component is taken as its string. For a container, the texts of
        // all its text components and labels are joined in tree order.
        if (!(m instanceof Container)) return String.valueOf(m);
        StringBuilder sb = new StringBuilder();
        List<Component> all = new ArrayList<>();
        collect((Container) m, Component.class, all);
        for (Component c : all) {
            if (c instanceof JTextComponent) sb.append(((JTextComponent) c).getText());
            if (c instanceof javax.swing.JLabel) sb.append(((javax.swing.JLabel) c).getText());
        }
        return sb.toString();
    }

    private static <T> void collect(Component c, Class<T> type, List<? super T> out) {
        // Depth-first, parent before children, so out lists components in their on-screen nesting
        // order.
        if (type.isInstance(c)) out.add(type.cast(c));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) collect(k, type, out);
    }

    static <T> T find(Component c, Class<T> type, Predicate<T> p) {
        try {
            // Runs the search on the event thread and wraps any checked exception, so predicates
            // can be used inside lambdas.
            return onEdt(() -> search(c, type, p));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T search(Component c, Class<T> type, Predicate<T> p) {
        // Depth-first; the first component of the type that passes p wins, so a parent is found
        // before a matching child.
        if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                T t = search(k, type, p);
                if (t != null) return t;
            }
        }
        return null;
    }

    static <T> T onEdt(Callable<T> f) throws Exception {
        // Calls f directly on the event thread, since invokeAndWait may not be called from it;
        // find is used both there and off it.
        if (SwingUtilities.isEventDispatchThread()) return f.call();
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        // An exception thrown by f is carried back and rethrown on the calling thread, not lost on
        // the event thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(f.call());
            } catch (Exception x) {
                e.set(x);
            }
        });
        if (e.get() != null) throw e.get();
        return r.get();
    }

    private static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        // Polls every 100 ms for up to 20 s; the timeout message includes every recorded dialog
        // message to show what the applet said.
        long end = System.currentTimeMillis() + 20000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; dialogs: " + dialogs);
            Thread.sleep(100);
        }
    }
}
