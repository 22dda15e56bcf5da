package com.obroren.web.haadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.common.license.LicenseListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.text.SimpleDateFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchState;
import stubs.SwitchStandIn;

/**
 * The HA administration applet from its page HaAdmin.html on the switch stand-in: HA status (CPs, services,
 * summary) and its refresh on the switch's HA change stamp, failover after the confirmation, synchronize
 * services, and the read-only view of a user who may not change the switch.
 */
public class HaAdminAppletTest {
    private SwitchStandIn sw;
    private AppletHost host;

    @Before
    public void start() throws Exception {
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        // the switch clock poller belongs to the switch of the first applet of the JVM: start from none
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        sw = stubs.LicensedSwitch.start(0);
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        // the page is left: its refresh timer ends with it (it would go on polling a switch that is gone)
        for (AppletHost.Window w : host.getWindows()) {
            if (w.getApplet() instanceof HaAdminApplet && ((HaAdminApplet) w.getApplet()).mainPanel != null) {
                Ui.onEdt(((HaAdminApplet) w.getApplet()).mainPanel::stopTimer);
            }
        }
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

    private HaDocPanel open(String user, String pw) throws Exception {
        String token = Base64.getEncoder().encodeToString((user + ":" + pw).getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "HaAdmin.html?Authorization=Custom_Basic%20" + token), null);
        HaAdminApplet applet = (HaAdminApplet) w.getApplet();
        MainPanel main = Ui.await("HA main panel", 20000, () -> applet.mainPanel);
        HaDocPanel panel = (HaDocPanel) Ui.field(main, "haDocPanel");
        Ui.await("HA data shown", 20000, () -> !status(panel).isEmpty());
        Ui.onEdt(() -> { });
        return panel;
    }

    private static HaSummaryPanel summary(HaDocPanel panel) throws Exception {
        return (HaSummaryPanel) Ui.field(panel, "summary");
    }

    private static String status(HaDocPanel panel) throws Exception {
        return summary(panel).statusValue.getText().trim();
    }

    private static MainPanel main(HaDocPanel panel) {
        return (MainPanel) panel.getContext();
    }

    /** One tick of the applet's refresh timer, then waits until the event thread has shown what it read. */
    private static void tick(HaDocPanel panel) throws Exception {
        Ui.onEdt(() -> main(panel).actionPerformed(null));
        Ui.onEdt(() -> { });
        Ui.onEdt(() -> { });
    }

    /** Clicks the button and answers the confirmation that it opens with the given choice. */
    private static String confirm(JButton button, String choice) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        Window dialog = Ui.await("confirmation", 20000, Ui::showingOptionPane);
        String text = Ui.text(dialog);
        AbstractButton b = Ui.await(choice + " button", 5000, () -> button(dialog, choice));
        SwingUtilities.invokeLater(b::doClick);
        Ui.await("confirmation closed", 20000, () -> !dialog.isShowing());
        return text;
    }

    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Services, CPs and summary as the switch reports them; the 15 s refresh shows a change once the switch's HA
     * stamp moves, the Refresh button at once.
     */
    @Test(timeout = 60000)
    public void showsHaStatusAndRefreshesOnHaChange() throws Exception {
        HaDocPanel panel = open("admin", "password");
        HaSummaryPanel summary = summary(panel);
        assertEquals("CP0", summary.activeCpValue.getText());
        // one standby service (Zoning) is out of sync
        assertEquals("Disruptive Failover Ready", status(panel));

        HaDoc doc = (HaDoc) panel.getDoc();
        assertEquals(Arrays.asList("Fabric", "Name Server", "Zoning", "Management Server"),
                new ArrayList<>(doc.getServiceData().keySet()));
        ArrayList zoning = (ArrayList) doc.getServiceData().get("Zoning");
        assertEquals("Active", ((HaSingleSvcData) zoning.get(0)).getSvcRole());
        assertEquals("CP1", ((HaSingleSvcData) zoning.get(1)).getSvcLocation());
        assertEquals("Disruptive Failover Ready", ((HaSingleSvcData) zoning.get(1)).getSvcStatus());

        JTabbedPane tabs = (JTabbedPane) Ui.field(panel, "tabPane");
        HaCpPanel cps = (HaCpPanel) tabs.getComponentAt(1);
        assertEquals(2, cps.cpPanels.getComponentCount());
        assertEquals("Active", ((HaSingleCpPanel) cps.cpPanels.getComponent(0)).roleValue.getText());
        assertEquals("6", ((HaSingleCpPanel) cps.cpPanels.getComponent(1)).slotValue.getText());

        assertEquals(15000, ((Timer) Ui.field(main(panel), "clock")).getDelay());
        // the standby CP fails, but the switch has not moved its HA change stamp yet: the tick reads nothing new
        sw.getState().set("ha.cp.1.health", "Faulty");
        tick(panel);
        assertEquals("Disruptive Failover Ready", status(panel));
        sw.getState().changed("lastHAChanged");
        tick(panel);
        Ui.await("status after the change", 20000, () -> "Not Ready for Failover".equals(status(panel)));
        assertEquals("Faulty", ((HaSingleCpPanel) cps.cpPanels.getComponent(1)).statusValue.getText());
        // the Refresh button reads the whole state again, whether the stamp moved or not
        sw.getState().set("ha.cp.1.health", "Healthy");
        SwingUtilities.invokeLater(button(panel, "Refresh")::doClick);
        Ui.await("status after refresh", 20000, () -> "Disruptive Failover Ready".equals(status(panel)));
    }

    /** A CP panel's Detail button shows that CP's detail status. */
    @Test(timeout = 60000)
    public void showsCpDetailStatus() throws Exception {
        HaDocPanel panel = open("admin", "password");
        JTabbedPane tabs = (JTabbedPane) Ui.field(panel, "tabPane");
        HaCpPanel cps = (HaCpPanel) tabs.getComponentAt(1);
        JButton detail = (JButton) button((Container) cps.cpPanels.getComponent(1), "Detail");
        assertTrue("no Detail button on the CP panel", detail != null);
        String text = confirm(detail, "OK");
        assertTrue(text, text.contains("slot 6"));
    }

    /** The failover is sent only after the user confirms it; the switch then runs on the other CP. */
    @Test(timeout = 60000)
    public void failoverAfterConfirmation() throws Exception {
        HaDocPanel panel = open("admin", "password");
        JButton failover = (JButton) Ui.field(panel, "forceFailoverButton");
        assertTrue(failover.isEnabled());

        String text = confirm(failover, "No");
        assertTrue(text, text.contains("Initiate Failover"));
        SwitchState st = sw.getState();
        assertEquals("Active", st.get("ha.cp.0.role"));

        confirm(failover, "Yes");
        Ui.await("failover on the switch", 20000, () -> "Active".equals(st.get("ha.cp.1.role")));
        assertEquals("Standby", st.get("ha.cp.0.role"));
        tick(panel);
        Ui.await("new active CP shown", 20000, () -> "CP1".equals(summary(panel).activeCpValue.getText()));
        assertFalse(summary(panel).failoverValue.getText().isEmpty());
    }

    /** Synchronize services brings the standby services in sync: the failover becomes non-disruptive. */
    @Test(timeout = 60000)
    public void synchronizeServices() throws Exception {
        HaDocPanel panel = open("admin", "password");
        SwitchState st = sw.getState();
        assertFalse(st.getBool("ha.svc.3.inSync"));
        String text = confirm((JButton) Ui.field(panel, "syncImagesButton"), "Yes");
        assertTrue(text, text.contains("Synchronize Services"));
        Ui.await("services in sync on the switch", 20000, () -> st.getBool("ha.svc.3.inSync"));
        assertEquals("Active", st.get("ha.cp.0.role"));
        tick(panel);
        Ui.await("status after the sync", 20000, () -> "Non-Disruptive Failover Ready".equals(status(panel)));
    }

    /** Times are the switch's clock in the switch's time zone (start line of the log, last failover). */
    @Test(timeout = 60000)
    public void showsSwitchClockInItsTimeZone() throws Exception {
        SwitchState st = sw.getState();
        st.set("switch.timeZone", "Localtime +5");
        st.set("switch.clockOffset", String.valueOf(-400 * 86400));
        st.set("ha.failoverTime", "1765900800");
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT-5"));
        String before = f.format(new Date(st.getSwitchTime() * 1000));
        HaDocPanel panel = open("admin", "password");
        String after = f.format(new Date(st.getSwitchTime() * 1000));
        String log = ((JTextPane) Ui.field(main(panel), "pane")).getText();
        assertTrue(log, log.contains("[ HA Admin started: " + before) || log.contains("[ HA Admin started: " + after));
        assertTrue(log, log.contains("GMT-05:00 ]"));
        SimpleDateFormat full = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss zzz", Locale.US);
        full.setTimeZone(TimeZone.getTimeZone("GMT-5"));
        assertEquals(full.format(new Date(1765900800000L)), summary(panel).failoverValue.getText());
    }

    /** A user whose role may not change the switch sees the HA status with both actions disabled. */
    @Test(timeout = 60000)
    public void readOnlyUserCannotAct() throws Exception {
        HaDocPanel panel = open("user", "password");
        assertEquals("Disruptive Failover Ready", status(panel));
        assertFalse(((JButton) Ui.field(panel, "forceFailoverButton")).isEnabled());
        assertFalse(((JButton) Ui.field(panel, "syncImagesButton")).isEnabled());
    }
}
