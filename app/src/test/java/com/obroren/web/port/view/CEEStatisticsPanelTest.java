package com.obroren.web.port.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obroren.da.SessionInfo;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.web.port.CEEController;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SwitchStandIn;

/** On screen: the Statistics tab of a CEE interface and its Clear Counters button (under Xvfb). */
public class CEEStatisticsPanelTest {
    private static SwitchStandIn sw;

    @BeforeClass
    public static void start() {
        sw = stubs.LicensedSwitch.start(0);
        SessionInfo.setSessionUrl(sw.getBaseUrl());
        // the signed-in admin's session, as the sign-in hands it on (session.html keys)
        java.util.Map<String, Object> session = new java.util.HashMap<String, Object>();
        session.put("valid", Boolean.TRUE);
        session.put("user", "admin");
        session.put("userRole", "admin");
        session.put("egmLicense", "yes");
        com.obroren.wtcommon.access.AccessController.addSession(session);
    }

    @AfterClass
    public static void stop() {
        // Refreshers are stopped first, so none of them reads the switch after it has stopped.
        CEEGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
        sw.stop();
    }

    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // When a text is given, the match is cast to AbstractButton, so the type must be a
            // button type then. A null text matches the first component of the type in depth-first
            // order.
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** True when a label of the panel shows the value (the property tables are labels). */
    private static boolean shows(Container c, String value) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JLabel && value.equals(((javax.swing.JLabel) k).getText())) {
                return true;
            }
            if (k instanceof Container && shows((Container) k, value)) {
                return true;
            }
        }
        return false;
    }

    @Test(timeout = 30000)
    public void clearCountersFromTheStatisticsTab() throws Exception {
        CEEPhysicalInterface iface = null;
        // The loop keeps the last interface named 0/1. If there is none, iface stays null and
        // assertNotNull fails the test.
        for (CEEPhysicalInterface c : CEEController.getAllCEEInterface(true)) {
            if ("0/1".equals(c.getName())) {
                iface = c;
            }
        }
        assertNotNull(iface);
        final CEEStatisticsPanel panel = new CEEStatisticsPanel(iface);
        final JFrame frame = new JFrame("CEE statistics");
        // The frame is built and shown on the EDT, and invokeAndWait returns only after it is
        // visible.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(panel.getComponent());
                frame.pack();
                frame.setVisible(true);
            }
        });
        try {
            assertEquals(true, shows(panel, "5000"));
            final AbstractButton clear = find(panel, AbstractButton.class, "Clear Counters");
            assertNotNull(clear);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    clear.doClick();
                }
            });
            // The click's handler has run by the time invokeAndWait returns, so the first stats
            // entry for the interface's ifIndex must already read zero received packets.
            assertEquals(0L, CEEController.getCEEStats(iface.getIfIndex()).get(0).getTotalPktsRcv());
            // This task is empty: waiting for it lets any update that the click queued on the EDT
            // run before the labels are checked again.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            assertEquals(false, shows(panel, "5000"));
        } finally {
            // The frame is disposed on the EDT even when an assertion fails, so no window outlives
            // the test.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame.dispose();
                }
            });
        }
    }
}
