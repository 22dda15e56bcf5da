package com.obroren.web.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.obroren.web.secsan.SecureSANManager;

import stubs.AppletHost;
import stubs.CalPages;
import stubs.ObjectStore;
import stubs.SwitchStandIn;

/**
 * The security-policy tabs of Switch Administration from the start: the Switch Explorer's Admin button opens
 * admin.html in the applet host; in it the ACL tab, the Distribution tab and the licensed IPSec Policies
 * tab change the policies the switch stand-in holds.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SecurityPolicyTabsTest {
    private static SwitchStandIn sw;
    private static AppletHost host;
    private static SwitchAdminApplet admin;

    @BeforeClass
    public static void openFromTheSwitchExplorer() throws Exception {
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw = stubs.LicensedSwitch.start(0);
        // this switch holds an IPsec licence: the licence key it lists as installed grants IPSEC (the stand-in's data)
        sw.getState().set("admin.licenseKey.ipsec-licence-of-this-switch", "IPSEC");
        sw.getState().set("admin.installedKeys", sw.getState().get("admin.installedKeys") + ",ipsec-licence-of-this-switch");
        host = new AppletHost();
        admin = openAdmin(sw, host);
        await("the ACL tab", () -> tabs() != null && tabs().indexOfTab("ACL") >= 0);
    }

    /** Signs the admin in, opens the Switch Explorer in the host and its Admin button's Switch Administration. */
    static SwitchAdminApplet openAdmin(SwitchStandIn sw, AppletHost host) throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        AppletHost.Window first = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        AbstractButton adminButton = await("the Admin button", () -> find(first.getApplet(), AbstractButton.class,
                b -> "Display Administration Tools".equals(b.getToolTipText())));
        SwingUtilities.invokeLater(adminButton::doClick);
        return await("Switch Administration", () -> {
            for (AppletHost.Window w : host.getWindows()) {
                if (w.getApplet() instanceof SwitchAdminApplet) return (SwitchAdminApplet) w.getApplet();
            }
            return null;
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        close(host, sw);
    }

    /** Closes Switch Administration first, then the Switch Explorer (whose close ends the session); stops the switch. */
    static void close(AppletHost host, SwitchStandIn sw) throws Exception {
        List<AppletHost.Window> windows = host.getWindows();
        java.util.Collections.reverse(windows);
        for (AppletHost.Window w : windows) SwingUtilities.invokeAndWait(() -> w.getFrame().dispose());
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw.stop();
    }

    /** No dialog is left open to block the next test. */
    @After
    public void closeDialogs() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) w.dispose();
        });
    }

    /**
     * The ACL tab's Edit opens the policy wizard; the SCC policy made of the fabric's switches is sent when the
     * wizard finishes (defined set); Activate, confirmed, makes the defined set the switch's active set.
     */
    @Test(timeout = 60000)
    public void t01_wizardDefinesSccPolicyAndActivateMakesItActive() throws Exception {
        select("ACL");
        ACLAdminPanel acl = await("the ACL tab", () -> find(admin, ACLAdminPanel.class, x -> true));
        await("the policies read", () -> acl.getActButton().isEnabled());
        click(acl, "Edit");
        Window wizard = await("the wizard", () -> dialog(d -> "ACL Policy Configuration Wizard".equals(d.getTitle())));
        click(wizard, "Next >>");
        click(wizard, "Edit Members...");
        Window members = await("the SCC members dialog", () -> dialog(d -> d != wizard && button(d, "Add All >>") != null));
        click(members, "Add All >>");
        click(members, "Ok");
        await("the members dialog closed", () -> !members.isShowing());
        click(wizard, "Next >>");
        click(wizard, "Finish");
        await("the wizard closed", () -> !wizard.isShowing());
        await("the defined SCC policy on the switch", () -> policy("SCC_POLICY", "0") != null);
        assertTrue(values(policy("SCC_POLICY", "0"), "Members").contains(sw.getState().getWwn()));
        assertEquals(null, policy("SCC_POLICY", "1"));

        click(acl, "Activate");
        Window confirm = await("the activate question", () -> dialog(d -> "Activate Policy Confirmation".equals(d.getTitle())));
        click(confirm, "Yes");
        await("the active SCC policy on the switch", () -> policy("SCC_POLICY", "1") != null);
    }

    /**
     * DCC: on the ACL tab's DCC page, Edit opens the wizard with DCC chosen; Add Policy names a new DCC policy
     * and binds a device of the fabric to it; when the wizard finishes, the switch holds the defined policy.
     */
    @Test(timeout = 60000)
    public void t02_wizardDefinesDccPolicyForDevice() throws Exception {
        select("ACL");
        ACLAdminPanel acl = await("the ACL tab", () -> find(admin, ACLAdminPanel.class, x -> true));
        JTabbedPane pages = find(acl, JTabbedPane.class, t -> t.indexOfTab("DCC") >= 0);
        SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(pages.indexOfTab("DCC")));
        click(acl, "Edit");
        Window wizard = await("the wizard", () -> dialog(d -> "ACL Policy Configuration Wizard".equals(d.getTitle())));
        click(wizard, "Next >>");
        click(wizard, "Add Policy...");
        JDialog dcc = await("the DCC policy dialog", () -> dialog(d -> d != wizard
                && find(d, com.obroren.web.admin.acl.wizard.DCCPolicyConfigurationDialog.DCCTextField.class, x -> true) != null));
        javax.swing.JTree devices = await("the fabric's devices", () -> find(dcc, javax.swing.JTree.class, t -> device(t) != null));
        String wwn = onEdt(() -> {
            find(dcc, com.obroren.web.admin.acl.wizard.DCCPolicyConfigurationDialog.DCCTextField.class, x -> true)
                    .setText("DCC_POLICY_web");
            javax.swing.tree.TreePath path = device(devices);
            devices.setSelectionPath(path);
            return String.valueOf(((javax.swing.tree.DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
        });
        // the "Add >>" between the trees (the other one adds the WWN typed in its row's field)
        AbstractButton add = await("the Add button for the selection", () -> {
            for (AbstractButton b : all(dcc, AbstractButton.class)) {
                if ("Add >>".equals(b.getText()) && b.isEnabled()
                        && find(b.getParent(), javax.swing.text.JTextComponent.class, x -> true) == null) return b;
            }
            return null;
        });
        SwingUtilities.invokeAndWait(add::doClick);
        click(dcc, "Ok");
        await("the DCC dialog closed", () -> !dcc.isShowing());
        click(wizard, "Next >>");
        click(wizard, "Finish");
        await("the wizard closed", () -> !wizard.isShowing());
        await("the defined DCC policy on the switch", () -> policy("DCC_POLICY_web", "0") != null);
        assertTrue(values(policy("DCC_POLICY_web", "0"), "Devices").toLowerCase().contains(wwn.toLowerCase()));
        assertEquals(null, policy("DCC_POLICY_web", "1"));
    }

    /** The path to the first device port (a port WWN under its node WWN) offered in the tree, or null. */
    static javax.swing.tree.TreePath device(javax.swing.JTree t) {
        javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) t.getModel().getRoot();
        for (java.util.Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) e.nextElement();
            if (n.getUserObject() instanceof com.obroren.web.zoning.fabric.WWN && n.getParent() != null
                    && ((javax.swing.tree.DefaultMutableTreeNode) n.getParent()).getUserObject() instanceof com.obroren.web.zoning.fabric.WWN) {
                return new javax.swing.tree.TreePath(n.getPath());
            }
        }
        return null;
    }

    /** The Distribution tab's consistency behavior, chosen and applied (confirmed), is the switch's FWC policy. */
    @Test(timeout = 60000)
    public void t03_distributionTabSetsFabricWideConsistency() throws Exception {
        select("Distribution");
        DistributionAdminPanel dist = await("the Distribution tab", () -> find(admin, DistributionAdminPanel.class, x -> true));
        choose(dist, 0, "Tolerant");
        click(dist, "Apply");
        click(await("the question", () -> dialog(d -> "Confirm Action".equals(d.getTitle()))), "Yes");
        await("the SCC scope on the switch", () -> "1".equals(fwc().value("SCCScope")));
        assertEquals("0", fwc().value("DCCScope"));
    }

    /**
     * Rules: a type whose consistency behavior is set cannot be set to reject distribution (ACL tab), and a type
     * that rejects distribution cannot get a consistency behavior (Distribution tab); Absent removes the FWC policy.
     */
    @Test(timeout = 60000)
    public void t04_rejectDistributionAndConsistencyExcludeEachOther() throws Exception {
        select("ACL");
        ACLAdminPanel acl = await("the ACL tab", () -> find(admin, ACLAdminPanel.class, x -> true));
        JTabbedPane pages = find(acl, JTabbedPane.class, t -> t.indexOfTab("SCC") >= 0);
        SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(pages.indexOfTab("SCC")));
        SwingUtilities.invokeAndWait(acl::refresh);
        click(acl, "Reject Distribution");
        JDialog refused = await("the refusal", () -> dialog(d -> "SCC Reject Distribution".equals(d.getTitle())));
        click(refused, "OK");
        assertEquals("No", reject("SCC"));

        select("Distribution");
        DistributionAdminPanel dist = find(admin, DistributionAdminPanel.class, x -> true);
        choose(dist, 0, "Absent");
        click(dist, "Apply");
        click(await("the question", () -> dialog(d -> "Confirm Action".equals(d.getTitle()))), "Yes");
        await("no FWC policy on the switch", () -> "0".equals(fwc().value("SCCScope")));

        select("ACL");
        SwingUtilities.invokeAndWait(acl::refresh);
        click(acl, "Reject Distribution");
        await("SCC rejects distribution on the switch", () -> "Yes".equals(reject("SCC")));
        await("the button", () -> button(acl, "Accept Distribution"));
        assertEquals("No", reject("DCC"));

        select("Distribution");
        SwingUtilities.invokeAndWait(dist::refresh);
        choose(dist, 0, "Strict");
        click(dist, "Apply");
        click(await("the refusal", () -> dialog(d -> "Fabric Wide Consitency Behavior".equals(d.getTitle()))), "OK");
        assertEquals("Absent", onEdt(() -> table(dist).getValueAt(0, 1)));
        assertEquals("0", fwc().value("SCCScope"));
    }

    /**
     * In the licensed IPSec Policies tab, Create adds an IKE policy (the first free number) with the values
     * entered, Edit changes it, and Delete (confirmed) removes it from the switch.
     */
    @Test(timeout = 60000)
    public void t05_ipsecTabCreatesEditsAndDeletesIkePolicy() throws Exception {
        select("IPSec Policies");
        IPSecPolicyAdminPanel ipsec = await("the IPSec Policies tab", () -> find(admin, IPSecPolicyAdminPanel.class, x -> true));
        await("the IKE policies read", () -> table(ipsec).getRowCount() == 1);
        click(ipsec, "Create");
        JDialog add = await("the Add Policy dialog", () -> dialog(d -> "Add Policy".equals(d.getTitle())));
        SwingUtilities.invokeAndWait(() -> {
            combo(add, "AES-256").setSelectedItem("AES-256");
            find(add, javax.swing.text.JTextComponent.class, x -> true).setText("30000");
        });
        click(add, "OK");
        await("the new IKE policy on the switch", () -> ike("2") != null);
        assertEquals("AES-256", ike("2").value("EncryptionAlgo"));
        assertEquals("30000", ike("2").value("SecLifeInSec"));

        await("the new policy in the table", () -> table(ipsec).getRowCount() == 2);
        selectRow(ipsec, "2");
        click(ipsec, "Edit");
        JDialog edit = await("the Edit Policy dialog", () -> dialog(d -> "Edit Policy".equals(d.getTitle())));
        SwingUtilities.invokeAndWait(() -> combo(edit, "AES-256").setSelectedItem("3DES"));
        click(edit, "OK");
        await("the changed policy on the switch", () -> "3DES".equals(ike("2").value("EncryptionAlgo")));
        assertEquals("30000", ike("2").value("SecLifeInSec"));

        await("the changed policy in the table", () -> row(ipsec, "2") >= 0
                && "3DES".equals(String.valueOf(table(ipsec).getValueAt(row(ipsec, "2"), 1))));
        selectRow(ipsec, "2");
        click(ipsec, "Delete");
        click(await("the question", () -> dialog(d -> "Confirmation".equals(d.getTitle()))), "Yes");
        await("the policy deleted on the switch", () -> ike("2") == null);
        assertNotNull(ike("1"));
    }

    /** Rule: a security association lifetime outside 28800..250000000 (and not 0) is refused; nothing is sent. */
    @Test(timeout = 60000)
    public void t06_ipsecDialogRefusesLifetimeOutOfRange() throws Exception {
        select("IPSec Policies");
        IPSecPolicyAdminPanel ipsec = await("the IPSec Policies tab", () -> find(admin, IPSecPolicyAdminPanel.class, x -> true));
        int before = CalPages.storeOf(sw).instances("Obroren_IKEPolicy").size();
        click(ipsec, "Create");
        JDialog add = await("the Add Policy dialog", () -> dialog(d -> "Add Policy".equals(d.getTitle())));
        javax.swing.text.JTextComponent life = find(add, javax.swing.text.JTextComponent.class, x -> true);
        SwingUtilities.invokeAndWait(() -> life.setText("100"));
        click(add, "OK");
        click(await("the refusal", () -> dialog(d -> "Invalid Value".equals(d.getTitle()))), "OK");
        await("the refused value cleared", () -> life.getText().isEmpty());
        assertTrue(onEdt(add::isShowing));
        click(add, "Cancel");
        await("the dialog closed", () -> !add.isShowing());
        assertEquals(before, CalPages.storeOf(sw).instances("Obroren_IKEPolicy").size());
    }

    // ---- helpers ----

    /** The switch's ACL policy of this name and status (0 defined, 1 active), or null. */
    static ObjectStore.Obj policy(String name, String status) {
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_ACLPolicy")) {
            if (name.equals(o.value("Name")) && status.equals(o.value("Status"))) return o;
        }
        return null;
    }

    static ObjectStore.Obj fwc() {
        return CalPages.storeOf(sw).instances("Obroren_FWCPolicy").get(0);
    }

    /** Whether this switch rejects distributed policies of the type ("Yes"/"No"). */
    static String reject(String type) {
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_ACLReject")) {
            if (sw.getState().getWwn().equals(o.value("Name"))) {
                for (String[] v : o.props.get("Distribution").values) if (type.equals(v[0])) return v[1];
            }
        }
        return null;
    }

    static ObjectStore.Obj ike(String number) {
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_IKEPolicy")) {
            if (number.equals(o.value("PolicyNumber"))) return o;
        }
        return null;
    }

    /** The combo box that offers this item. */
    static javax.swing.JComboBox combo(Container c, String item) {
        return find(c, javax.swing.JComboBox.class, b -> {
            for (int i = 0; i < b.getItemCount(); i++) if (item.equals(b.getItemAt(i))) return true;
            return false;
        });
    }

    /** The row of the shown table whose first column is this text, or -1. */
    static int row(Container c, String first) {
        javax.swing.JTable t = table(c);
        for (int r = 0; r < t.getRowCount(); r++) if (first.equals(String.valueOf(t.getValueAt(r, 0)))) return r;
        return -1;
    }

    static void selectRow(Container c, String first) throws Exception {
        SwingUtilities.invokeAndWait(() -> table(c).setRowSelectionInterval(row(c, first), row(c, first)));
    }

    static javax.swing.JTable table(Container c) {
        return find(c, javax.swing.JTable.class, javax.swing.JTable::isShowing);
    }

    /** Picks the value in the row's combo box of the consistency table, as a user does. */
    static void choose(Container c, int row, String value) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.JTable t = table(c);
            t.editCellAt(row, 1);
            // the combo box ends the editing when an item is picked
            ((javax.swing.JComboBox) t.getEditorComponent()).setSelectedItem(value);
            if (t.isEditing()) t.getCellEditor().stopCellEditing();
        });
    }

    /** All values of a (list) property, joined. */
    static String values(ObjectStore.Obj o, String name) {
        StringBuilder sb = new StringBuilder();
        ObjectStore.Prop p = o.props.get(name);
        if (p != null) for (String[] v : p.values) sb.append(v[1]).append(';');
        return sb.toString();
    }

    static JDialog dialog(Predicate<JDialog> p) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && p.test((JDialog) w)) return (JDialog) w;
        }
        return null;
    }

    static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    /** Presses the button later on the event thread: it may open a modal dialog. */
    static void click(Container c, String text) throws Exception {
        AbstractButton b = await(text, () -> {
            AbstractButton x = button(c, text);
            return x != null && x.isEnabled() ? x : null;
        });
        SwingUtilities.invokeLater(b::doClick);
    }

    static JTabbedPane tabs() {
        return find(admin, JTabbedPane.class, t -> t.indexOfTab("Switch") >= 0);
    }

    static void select(String tab) throws Exception {
        SwingUtilities.invokeAndWait(() -> tabs().setSelectedIndex(tabs().indexOfTab(tab)));
    }

    static <T> T await(String what, Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            T v = onEdt(c);
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    static <T> T onEdt(Callable<T> c) throws Exception {
        List<T> out = new ArrayList<>();
        List<Exception> err = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                out.add(c.call());
            } catch (Exception e) {
                err.add(e);
            }
        });
        if (!err.isEmpty()) throw err.get(0);
        return out.get(0);
    }

    static <C extends Component> List<C> all(Container root, Class<C> type) {
        List<C> l = new ArrayList<>();
        for (Component k : root.getComponents()) {
            if (type.isInstance(k)) l.add(type.cast(k));
            if (k instanceof Container) l.addAll(all((Container) k, type));
        }
        return l;
    }

    static <C extends Component> C find(Container root, Class<C> type, Predicate<C> p) {
        if (root == null) return null;
        for (Component k : root.getComponents()) {
            if (type.isInstance(k) && p.test(type.cast(k))) return type.cast(k);
            if (k instanceof Container) {
                C c = find((Container) k, type, p);
                if (c != null) return c;
            }
        }
        return null;
    }
}
