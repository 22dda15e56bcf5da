package com.obroren.web.admin;

import static com.obroren.web.admin.SecurityPolicyTabsTest.all;
import static com.obroren.web.admin.SecurityPolicyTabsTest.await;
import static com.obroren.web.admin.SecurityPolicyTabsTest.button;
import static com.obroren.web.admin.SecurityPolicyTabsTest.click;
import static com.obroren.web.admin.SecurityPolicyTabsTest.combo;
import static com.obroren.web.admin.SecurityPolicyTabsTest.dialog;
import static com.obroren.web.admin.SecurityPolicyTabsTest.find;
import static com.obroren.web.admin.SecurityPolicyTabsTest.onEdt;
import static com.obroren.web.admin.SecurityPolicyTabsTest.row;
import static com.obroren.web.admin.SecurityPolicyTabsTest.selectRow;
import static com.obroren.web.admin.SecurityPolicyTabsTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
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
 * The IP filter and authentication policy tabs of Switch Administration from the start: the Switch
 * Explorer's Admin button opens admin.html in the applet host; the tabs change what the switch stand-in holds.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IPFilterAuthPolicyTabsTest {
    /**
     * Set once in the class setup and shared by every test and helper; the helpers read the store
     * through sw and find components under admin.
     */
    private static SwitchStandIn sw;
    private static AppletHost host;
    private static SwitchAdminApplet admin;

    @BeforeClass
    public static void openFromTheSwitchExplorer() throws Exception {
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw = stubs.LicensedSwitch.start(0);
        host = new AppletHost();
        admin = SecurityPolicyTabsTest.openAdmin(sw, host);
        // tabs() stays null until the applet has built its outer tabbed pane, so the null check
        // must come before indexOfTab, which gives -1 while the tab is absent.
        await("the IPFilter tab", () -> tabs() != null && tabs().indexOfTab("IPFilter") >= 0);
    }

    @AfterClass
    public static void stop() throws Exception {
        SecurityPolicyTabsTest.close(host, sw);
    }

    @After
    public void closeDialogs() throws Exception {
        // Runs on the event thread through invokeAndWait, so the next test starts only after every
        // showing dialog is disposed, even when this test failed midway.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) w.dispose();
        });
    }

    /**
     * A policy created with one rule; cloned; in the clone a rule added before the first and the first
     * deleted (saved); the clone activated; the active policies distributed to the switch chosen.
     */
    @Test(timeout = 60000)
    public void t01_createCloneEditActivateDistribute() throws Exception {
        IPFilterAdminPanel tab = ipFilterTab();
        click(tab, "Create Policy ...");
        JDialog create = await("the create dialog", () -> dialog(d -> "Create IP Filter Policy".equals(d.getTitle())));
        // The policy name goes in the dialog's first text field; onEdt runs the lambda on the
        // event thread and returns its value, which is unused here.
        onEdt(() -> { all(create, JTextField.class).get(0).setText("web_v4"); return true; });
        addRule(create, "1", "8080", "permit");
        await("the rule in the table", () -> row(create, "1") >= 0);
        click(create, "Create Policy");
        // rules() renders each rule as number:port plus action, so this string means exactly one
        // rule: number 1, port 8080, permit.
        await("the policy on the switch", () -> "1:8080permit".equals(rules("web_v4")));
        assertEquals("Defined", policy("web_v4").value("Status"));

        await("the new policy listed", () -> row(tab, "web_v4") >= 0);
        selectRow(tab, "web_v4");
        click(tab, "Clone Policy ...");
        JDialog clone = await("the clone dialog", () -> dialog(d -> "Clone IP Filter Policy".equals(d.getTitle())));
        onEdt(() -> { all(clone, JTextField.class).get(0).setText("web_v4_copy"); return true; });
        click(clone, "OK");
        // The clone carries over the source policy's single rule.
        await("the clone on the switch", () -> "1:8080permit".equals(rules("web_v4_copy")));

        await("the clone listed", () -> row(tab, "web_v4_copy") >= 0);
        selectRow(tab, "web_v4_copy");
        click(tab, "Edit Policy ...");
        JDialog edit = await("the edit dialog", () -> dialog(d -> "Edit IP Filter Policy".equals(d.getTitle())));
        await("the rule read", () -> row(edit, "1") >= 0);
        // Adding another rule numbered 1 pushes the existing rule to row 2; deleting row 2 then
        // removes the original 8080 rule, leaving only 1:23deny, while web_v4 keeps its own rule.
        addRule(edit, "1", "23", "deny");
        await("two rules", () -> row(edit, "2") >= 0);
        selectRow(edit, "2");
        click(edit, "Delete Rule...");
        await("one rule left", () -> row(edit, "2") < 0);
        click(edit, "Save Policy");
        await("the edited rules on the switch", () -> "1:23deny".equals(rules("web_v4_copy")));
        assertEquals("1:8080permit", rules("web_v4"));
        await("the edit dialog closed", () -> !edit.isShowing());
        // The save triggers a reload of the policy table; settling first lets that reload run
        // before the next row is selected.
        settle();

        selectRow(tab, "web_v4_copy");
        click(tab, "Activate Policy");
        await("the clone active", () -> "Active".equals(policy("web_v4_copy").value("Status")));
        // Activating the IPv4 clone turns default_ipv4 from Active to Defined, while it still
        // exists.
        assertEquals("Defined", policy("default_ipv4").value("Status"));

        click(tab, "Distribute Policy ...");
        JDialog dist = await("the distribution dialog", () -> dialog(d -> "Distribute Policy Configuration".equals(d.getTitle())));
        click(dist, "Add All >>");
        click(dist, "OK");
        await("the distribution on the switch", () -> {
            ObjectStore.Obj c = CalPages.storeOf(sw).instances("Obroren_IPFilterConfig").get(0);
            return "distribute".equals(c.value("Action")) && values(c, "SwitchList").equals(sw.getState().getWwn() + ";");
        });
    }

    /** The distribution's outcome is written to the log from the event thread. */
    @Test(timeout = 60000)
    public void t01b_logsDistributionFromEventThread() throws Exception {
        IPFilterAdminPanel tab = ipFilterTab();
        javax.swing.text.Document log = onEdt(() -> find(admin, javax.swing.JTextPane.class, x -> true).getDocument());
        // A copy-on-write list, because the listener adds from whichever thread writes the log
        // while the test thread streams over it.
        List<String> logged = new java.util.concurrent.CopyOnWriteArrayList<>();
        javax.swing.event.DocumentListener l = new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                try {
                    // Each entry starts with whether the insert ran on the event dispatch thread,
                    // so a log write from a worker thread would produce a "false" prefix.
                    logged.add(SwingUtilities.isEventDispatchThread() + " " + log.getText(e.getOffset(), e.getLength()));
                } catch (javax.swing.text.BadLocationException x) {
                    // insertUpdate cannot declare the checked exception, so it is rethrown
                    // unchecked.
                    throw new IllegalStateException(x);
                }
            }
            public void removeUpdate(javax.swing.event.DocumentEvent e) { }
            public void changedUpdate(javax.swing.event.DocumentEvent e) { }
        };
        log.addDocumentListener(l);
        try {
            click(tab, "Distribute Policy ...");
            JDialog dist = await("the distribution dialog", () -> dialog(d -> "Distribute Policy Configuration".equals(d.getTitle())));
            click(dist, "Add All >>");
            click(dist, "OK");
            // await yields the supplier's first non-null result, here the first logged entry that
            // reports completion.
            String line = await("the distribution logged",
                    () -> logged.stream().filter(s -> s.contains("Distribution of IPFilter Policies done")).findFirst().orElse(null));
            assertEquals("true Distribution of IPFilter Policies done\n", line);
        } finally {
            // Removed in finally so later log writes are not collected into this test's list.
            log.removeDocumentListener(l);
        }
    }

    /**
     * Rules: a rule with a port out of range is refused in the rule dialog and not added; the active policy
     * cannot be deleted (the switch's refusal is shown) and stays; a clone onto an existing name is refused.
     */
    @Test(timeout = 60000)
    public void t02_ruleCheckAndRefusals() throws Exception {
        IPFilterAdminPanel tab = ipFilterTab();
        selectRow(tab, "default_ipv6");
        click(tab, "Edit Policy ...");
        JDialog edit = await("the edit dialog", () -> dialog(d -> "Edit IP Filter Policy".equals(d.getTitle())));
        await("the rule read", () -> row(edit, "1") >= 0);
        click(edit, "Add Rule ...");
        JDialog rule = await("the rule dialog", () -> dialog(d -> "Add Rule".equals(d.getTitle())));
        // The third text field is the port, as in addRule; 70000 lies above the accepted range 0
        // to 65535.
        onEdt(() -> { all(rule, JTextField.class).get(2).setText("70000"); return true; });
        click(rule, "OK");
        await("the refusal", () -> find(rule, javax.swing.JLabel.class,
                l -> l.isShowing() && String.valueOf(l.getText()).contains("between 0 and 65535")) != null);
        // On refusal the rule dialog stays open with its message, so it is disposed directly, and
        // the edit dialog must still lack a row 2.
        assertTrue(rule.isShowing());
        onEdt(() -> { rule.dispose(); return true; });
        assertTrue(onEdt(() -> row(edit, "2") < 0));
        onEdt(() -> { edit.dispose(); return true; });
        settle();

        selectRow(tab, "default_ipv6");
        click(tab, "Delete Policy");
        click(await("the question", () -> dialog(d -> "IP Filter Policy Deletion".equals(d.getTitle()))), "Yes");
        JDialog failed = await("the refusal", () -> dialog(d -> "Failed".equals(d.getTitle())));
        onEdt(() -> { failed.dispose(); return true; });
        assertEquals("Active", policy("default_ipv6").value("Status"));
        settle();

        selectRow(tab, "default_ipv6");
        click(tab, "Clone Policy ...");
        JDialog clone = await("the clone dialog", () -> dialog(d -> "Clone IP Filter Policy".equals(d.getTitle())));
        onEdt(() -> { all(clone, JTextField.class).get(0).setText("default_ipv4"); return true; });
        click(clone, "OK");
        await("the refusal", () -> dialog(d -> "Failed".equals(d.getTitle())));
        // The failed clone must leave the existing default_ipv4 with its IPV4 type rather than
        // replacing it with a copy of the IPv6 policy.
        assertEquals("IPV4", policy("default_ipv4").value("Type"));
    }

    /**
     * On the Authentication tab, DH-CHAP with DH group 3 and switch mode Active applied (confirmed); a secret key
     * pair added for a switch picked from the fabric and deleted
     * again; the policy distributed to the fabric's switches.
     */
    @Test(timeout = 60000)
    public void t03_settingsSecretKeyDistribute() throws Exception {
        select("Authentication");
        AuthPolicyPanel tab = await("the Authentication tab", () -> find(admin, AuthPolicyPanel.class, Container::isShowing));
        // The label showing md5,sha1 appears only once the tab has read its settings from the
        // switch.
        await("the settings read", () -> find(tab, javax.swing.JLabel.class, l -> "md5,sha1".equals(l.getText())) != null);
        onEdt(() -> {
            combo(tab, "DHCHAP").setSelectedItem("DHCHAP");
            combo(tab, "3 (1536 bit key)").setSelectedItem("3 (1536 bit key)");
            combo(tab, "Active").setSelectedItem("Active");
            return true;
        });
        click(tab, "Apply");
        click(await("the question", () -> dialog(d -> "Confirmation".equals(d.getTitle()))), "Yes");
        await("the settings on the switch", () -> "dhchap".equals(authPolicy().value("AuthType")));
        assertEquals("3", authPolicy().value("DHGroup"));
        assertEquals("Active", authPolicy().value("SwitchPolicy"));
        // Only switch mode was changed, so the device policy stays Off; the store holds the bare
        // group number 3 while the combo shows its labelled entry.
        assertEquals("Off", authPolicy().value("DevicePolicy"));
        // read back: the DH group the switch reports shows as its entry, without an error in the log
        await("the group read back", () -> "3 (1536 bit key)".equals(combo(tab, "3 (1536 bit key)").getSelectedItem()));
        // "For input string" is the text of a NumberFormatException from integer parsing, so its
        // absence means the stored group value parsed.
        assertTrue(onEdt(() -> !find(admin, javax.swing.JTextPane.class, x -> true).getText().contains("For input string")));

        JTabbedPane pages = find(tab, JTabbedPane.class, t -> t.indexOfTab("Shared Secret Keys") >= 0);
        // The inner page switch runs on the event thread, since Swing components must be changed
        // there.
        SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(pages.indexOfTab("Shared Secret Keys")));
        click(tab, "Add...");
        JDialog add = await("the key dialog", () -> dialog(d -> "Add Shared Secret Keys".equals(d.getTitle())));
        click(add, "Browse...");
        JDialog pick = await("the switch list", () -> dialog(d -> "Select Switch".equals(d.getTitle())));
        javax.swing.JTree fabric = await("the fabric's switches", () -> find(pick, javax.swing.JTree.class, t -> t.getRowCount() > 0));
        onEdt(() -> { fabric.setSelectionRow(0); return true; });
        click(pick, "OK");
        String peer = sw.getState().getWwn();
        await("the WWN picked", () -> peer.equals(all(add, JTextField.class).get(0).getText()));
        onEdt(() -> {
            List<JTextField> f = all(add, JTextField.class);
            f.get(1).setText("peersecret1");
            f.get(2).setText("localsecret1");
            return true;
        });
        click(add, "OK");
        await("the key pair on the switch", () -> keyPair(peer) != null);
        // The stored key pair has no readable PeerSecret value, even though one was entered.
        assertNull(keyPair(peer).value("PeerSecret"));
        await("the key pair listed", () -> SecurityPolicyTabsTest.table(tab) != null && row(tab, peer) >= 0);
        selectRow(tab, peer);
        click(tab, "Delete");
        click(await("the question", () -> dialog(d -> "Confirmation".equals(d.getTitle()))), "Yes");
        await("the key pair deleted", () -> keyPair(peer) == null);
        // A second key pair for another WWN must survive, proving Delete removed only the selected
        // pair.
        assertTrue(keyPair("10:00:00:05:1e:00:00:02") != null);

        SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(pages.indexOfTab("Policy Settings")));
        click(tab, "Distribute Policy ...");
        JDialog dist = await("the distribution dialog", () -> dialog(d -> "Authentication".equals(d.getTitle())));
        // The first showing check box in the dialog is taken as the all-switches box and clicked
        // on the event thread.
        JCheckBox all = await("the all switches box", () -> find(dist, JCheckBox.class, c -> c.isShowing()));
        SwingUtilities.invokeAndWait(all::doClick);
        click(dist, "OK");
        await("the distribution on the switch", () -> "distribute".equals(
                CalPages.storeOf(sw).instances("Obroren_PolicyDistribution").get(0).value("Action")));
    }

    /** Lets the tab's reload that follows an action (queued on the event thread) run first. */
    static void settle() throws Exception {
        // A fixed pause lets the reload get queued; the empty onEdt call then waits until the
        // event thread has run everything queued before it.
        Thread.sleep(500);
        onEdt(() -> true);
    }

    /**
     * Used at the start of each IPFilter test so actions begin on a shown tab whose table already
     * lists default_ipv4.
     */
    static IPFilterAdminPanel ipFilterTab() throws Exception {
        select("IPFilter");
        IPFilterAdminPanel tab = await("the IPFilter tab", () -> find(admin, IPFilterAdminPanel.class, Container::isShowing));
        await("the policies read", () -> row(tab, "default_ipv4") >= 0);
        return tab;
    }

    /** Adds a rule through the policy dialog's Add Rule dialog. */
    static void addRule(JDialog policy, String number, String port, String action) throws Exception {
        click(policy, "Add Rule ...");
        JDialog rule = await("the rule dialog", () -> dialog(d -> "Add Rule".equals(d.getTitle())));
        onEdt(() -> {
            List<JTextField> f = all(rule, JTextField.class);
            // The first field takes the rule number and the third the port; the second field is
            // left as the dialog filled it.
            f.get(0).setText(number);
            f.get(2).setText(port);
            // The combo is located by its "deny" item and set to the given action, so action must
            // be one of that combo's items.
            combo(rule, "deny").setSelectedItem(action);
            return true;
        });
        click(rule, "OK");
        // Waiting for the dialog to close lets the caller's next await see the policy table after
        // the rule was added.
        await("the rule dialog closed", () -> !rule.isShowing());
    }

    /** The policy's rules on the switch as number:port+action, in rule order. */
    static String rules(String policy) {
        // Keyed by the parsed rule number, so rule 10 sorts after rule 2; e.g. 2:23deny and
        // 1:8080permit give "1:8080permit 2:23deny", and no rules give an empty string.
        java.util.TreeMap<Integer, String> m = new java.util.TreeMap<>();
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_IPFilterRule")) {
            if (policy.equals(o.value("PolicyName"))) {
                m.put(Integer.valueOf(o.value("RuleNumber")), o.value("RuleNumber") + ":" + o.value("DestinationPort") + o.value("Action"));
            }
        }
        return String.join(" ", m.values());
    }

    /**
     * Returns the first policy with that name, or null, which the callers that read a value from
     * it do not check.
     */
    static ObjectStore.Obj policy(String name) {
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_IPFilterPolicy")) {
            if (name.equals(o.value("Name"))) return o;
        }
        return null;
    }

    static ObjectStore.Obj authPolicy() {
        // Reads the first AuthPolicy instance; get(0) throws if the store holds none.
        return CalPages.storeOf(sw).instances("Obroren_AuthPolicy").get(0);
    }

    /**
     * Returns null when no pair exists for the WWN, which the key-pair tests use as the sign of
     * deletion.
     */
    static ObjectStore.Obj keyPair(String wwn) {
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_SecretKeyPair")) {
            if (wwn.equals(o.value("SwitchWWN"))) return o;
        }
        return null;
    }

    static JTabbedPane tabs() {
        // The outer pane is the one with a Switch tab, which tells it apart from inner panes such
        // as the Authentication tab's pages.
        return find(admin, JTabbedPane.class, t -> t.indexOfTab("Switch") >= 0);
    }

    static void select(String tab) throws Exception {
        // The tab is looked up by title and selected on the event thread, with invokeAndWait
        // returning only after the selection is made.
        SwingUtilities.invokeAndWait(() -> tabs().setSelectedIndex(tabs().indexOfTab(tab)));
    }
}
