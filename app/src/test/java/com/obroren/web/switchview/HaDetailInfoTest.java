/*
 * Opens HaApplet.html through AppletHost for each test, against a freshly started switch server,
 * and checks the applet's table model and errTextArea directly. tearDown disposes the window
 * before it stops the server. cell returns null for missing rows, so waitFor can poll before the
 * table fills.
 */
package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The HA detail applet (HaApplet.html) reads haDetail.html from the switch and shows one row per control processor.
 */
public class HaDetailInfoTest {
    private SwitchStandIn sw;
    private AppletHost.Window window;

    @Before
    public void setUp() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
    }

    @After
    public void tearDown() throws Exception {
        // window stays null when a test fails before open, and the check keeps tearDown from
        // throwing before sw.stop().
        if (window != null) SwingUtilities.invokeAndWait(() -> window.getFrame().dispose());
        sw.stop();
    }

    private HaDetailInfo open() throws Exception {
        window = new AppletHost().open(new URL(sw.getBaseUrl() + "HaApplet.html"), null);
        return (HaDetailInfo) window.getApplet();
    }

    /**
     * Polls every 50 ms for up to 10000 ms, then fails with a plain "timed out".
     */
    private static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static String cell(HaDetailInfo ha, int row, int col) {
        // Returns null while the model has no such row; for example, row 1 of a one-row table
        // gives null, so comparing it with "STANDBY" is simply false. String.valueOf lets the
        // expected values be plain strings, whatever type the model stores.
        return ha.model.getRowCount() > row ? String.valueOf(ha.model.getValueAt(row, col)) : null;
    }

    @Test(timeout = 30000)
    public void showsTheControlProcessorsOfTheSwitch() throws Exception {
        HaDetailInfo ha = open();
        waitFor(() -> "ACTIVE".equals(cell(ha, 0, 0)));
        assertEquals("STANDBY", cell(ha, 1, 0));
        assertEquals("5", cell(ha, 0, 2));
        assertEquals("6", cell(ha, 1, 2));
        assertEquals("HEALTHY", cell(ha, 0, 3));
        assertEquals("TRUE", cell(ha, 1, 6));
        assertEquals("", ha.errTextArea.getText());
    }

    @Test(timeout = 30000)
    public void aFailedStandbyRecordIsBlankAndReportedAfterRefresh() throws Exception {
        HaDetailInfo ha = open();
        waitFor(() -> "STANDBY".equals(cell(ha, 1, 0)));
        // Changes CP 1's status on the server after the first load, so only a fresh read through
        // Refresh can show it.
        sw.getState().set("ha.cp.1.status", "CP not responding");
        JButton refresh = (JButton) find(ha.getContentPane(), "Refresh");
        SwingUtilities.invokeAndWait(refresh::doClick);
        // Waits for the blanked row and the error text together; the ACTIVE row must stay filled.
        waitFor(() -> "".equals(cell(ha, 1, 0)) && ha.errTextArea.getText().contains("CP not responding"));
        assertEquals("ACTIVE", cell(ha, 0, 0));
        assertTrue(ha.errTextArea.getText(), ha.errTextArea.getText().contains("Fail to get STANDBY CP status"));
    }

    /**
     * Finds a JButton by its exact text, depth first, or returns null.
     */
    private static java.awt.Component find(java.awt.Container c, String text) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText())) return k;
            if (k instanceof java.awt.Container) {
                java.awt.Component f = find((java.awt.Container) k, text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
