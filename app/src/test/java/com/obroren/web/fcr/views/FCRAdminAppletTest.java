package com.obroren.web.fcr.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AppletHost;
import stubs.CalPages;
import stubs.ObjectStore;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * FC routing from the start: the Switch Explorer (first page, signed in) and its FCR button (shown once the switch
 * view has read that the switch supports FC routing), which opens
 * fcradmin.html in a new window of the applet host; then the FCR admin applet's tabs (R1 general information and the
 * backbone fabric ID, R2 EX-ports, R3 LSAN fabrics, zones and devices) against the stand-in's FC routing data.
 * One applet serves all tests; the licence test comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FCRAdminAppletTest {
    static SwitchStandIn sw;
    static SwitchState st;
    static AppletHost host;
    static FCRAdminApplet fcr;

    @BeforeClass
    public static void openFromTheSwitchExplorer() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        st = sw.getState();
        String token = StandInApplet.token("admin", "password");
        st.login("Custom_Basic", token);
        host = new AppletHost();
        AppletHost.Window first = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        // the switch view's FCR button, created hidden; the switch view shows it as the switch supports FC routing
        AbstractButton fcrButton = Ui.await("the FCR button", 30000, () -> tip(first.getApplet(), "Display FCR Dialog"));
        Ui.await("the FCR button shown", 30000, fcrButton::isShowing);
        SwingUtilities.invokeAndWait(fcrButton::doClick);
        fcr = Ui.await("the FCR admin applet", 30000, () -> {
            for (AppletHost.Window w : host.getWindows()) {
                if (w.getApplet() instanceof FCRAdminApplet) return (FCRAdminApplet) w.getApplet();
            }
            return null;
        });
        Ui.await("the FCR tabs", 30000, () -> tabs() != null && tabs().getTabCount() >= 5);
    }

    @AfterClass
    public static void close() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        StandInApplet.resetJvmState();
        sw.stop();
    }

    static AbstractButton tip(Container c, String tip) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = tip((Container) k, tip);
                if (b != null) return b;
            }
        }
        return null;
    }

    static AbstractButton text(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && k.isShowing() && ((AbstractButton) k).getText() != null
                    && text.equals(((AbstractButton) k).getText().replaceAll("<[^>]*>", ""))) {
                return (AbstractButton) k;
            }
            if (k instanceof Container) {
                AbstractButton b = text((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static JTabbedPane tabs() {
        JTabbedPane t = Ui.showing(fcr.getContentPane(), JTabbedPane.class);
        return t != null && t.indexOfTab("LSAN Devices") >= 0 ? t : null;
    }

    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
        }
        return null;
    }

    static void answer(String title, String button) throws Exception {
        JDialog d = Ui.await("dialog " + title, 20000, () -> dialog(title));
        Ui.onEdt(() -> text(d, button).doClick());
    }

    /** Shows the tab and gives the rows of its table once it has at least that many. */
    static JTable table(String tab, int rows) throws Exception {
        Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab(tab)));
        return Ui.await(tab + " table with " + rows + " rows", 20000, () -> {
            JTable t = Ui.showing(fcr.getContentPane(), JTable.class);
            return t != null && t.getRowCount() >= rows ? t : null;
        });
    }

    static String cells(JTable t) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++) {
            sb.append('|');
            for (int c = 0; c < t.getColumnCount(); c++) sb.append(t.getValueAt(r, c)).append('|');
            sb.append('\n');
        }
        return sb.toString();
    }

    static ObjectStore.Obj backbone() {
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_Fabric")) {
            if (o.value("FabricType") == null || "0".equals(o.value("FabricType"))) return o;
        }
        return null;
    }

    /** Sets the backbone fabric ID in the dialog of the General tab, confirming that FC routing goes off meanwhile. */
    static void setFabricId(String id) throws Exception {
        Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab("General")));
        AbstractButton set = Ui.await("Set Fabric ID", 20000, () -> text(fcr.getContentPane(), "Set Fabric ID"));
        SwingUtilities.invokeLater(set::doClick);
        JDialog d = Ui.await("fabric ID dialog", 20000, () -> dialog("Configure Backbone Fabric ID"));
        @SuppressWarnings("unchecked")
        JComboBox<Object> ids = (JComboBox<Object>) Ui.field(d, "m_fabricIDItems");
        Ui.onEdt(() -> ids.setSelectedItem(id));
        SwingUtilities.invokeLater(() -> text(d, "OK").doClick());
        answer("Set Fabric ID: Confirmation", "Yes");
    }

    /** R1: the backbone fabric ID set from the General tab; FC routing is off for the change and on again after. */
    @Test(timeout = 60000)
    public void r1SetsTheBackboneFabricId() throws Exception {
        setFabricId("5");
        answer("Success", "OK");
        Ui.await("fabric ID 5 on the switch", 20000, () -> "5".equals(backbone().value("FabricID")));
        assertEquals("FC routing on again", "1", st.get("fcr.enabled"));
    }

    /** R2: the EX-Ports tab lists the switch's EX-port with the edge fabric it leads to. */
    @Test(timeout = 60000)
    public void r2ListsTheExPorts() throws Exception {
        JTable t = table("EX-Ports", 1);
        Ui.await("EX-port 14 to fabric 2", 20000, () -> cells(t).contains("|export14|") && cells(t).contains("|2|"));
    }

    /** R3: the LSAN tabs list the edge fabrics, the LSAN zones of each and the physical and proxy devices. */
    @Test(timeout = 60000)
    public void r3ListsLsanFabricsZonesAndDevices() throws Exception {
        assertTrue(cells(table("LSAN Fabrics", 3)).contains("edge2"));
        assertTrue(cells(table("LSAN Zones", 2)).contains("lsan_backup"));
        Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab("LSAN Devices")));
        Ui.await("the device summary", 20000, () -> {
            String t = Ui.text(fcr.getContentPane());
            return t.contains("Physical Device Count\n2") && t.contains("Proxy Device Count\n2");
        });
    }

    /**
     * R1 error path (last, it leaves FC routing off): without the FCR licence the switch sets the ID with FC routing
     * off but refuses to turn it on again; the program says FC routing was not re-enabled.
     */
    @Test(timeout = 60000)
    public void z1WithoutTheLicenceFcRoutingStaysOff() throws Exception {
        st.set("license.fcr", "absent");
        setFabricId("7");
        JDialog err = Ui.await("the message", 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && Ui.text(w).contains("not been re-enabled")) return (JDialog) w;
            }
            return null;
        });
        assertNotNull(err);
        Ui.onEdt(() -> text(err, "OK").doClick());
        assertEquals("7", backbone().value("FabricID"));
        assertEquals("0", st.get("fcr.enabled"));
    }
}
