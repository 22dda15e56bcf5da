package com.obroren.web.switchview.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.switchview.PortModuleView;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchExplorerApplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The port menu's actions (Rename, Enable/Disable, Persistent Enable/Disable, Port Details) on a port of the Switch
 * Explorer's drawing set the port on the switch. The menu that holds them (the G3 chassis BladeView) is not built,
 * so the actions are run directly on the drawing's port 5 of switchExplorer.html opened through the applet host.
 */
public class PortMenuActionsTest {
    /**
     * Started once for the whole class and stopped only in the class teardown.
     */
    private static SwitchStandIn sw;
    private static SwitchExplorerApplet applet;
    /**
     * The drawing's model of port 5; the actions are built on it, and the rename tests read its
     * name back.
     */
    private static PortStatusModel port5;

    @BeforeClass
    public static void openFirstPage() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        applet = (SwitchExplorerApplet) w.getApplet();
        // Returns false until the main panel and its switch view panel exist; if several views
        // hold port 5, the last one found wins.
        waitFor("the drawing's port 5", () -> {
            if (applet.getMainPanelObj() == null || applet.getMainPanelObj().getSwitchViewPanel() == null) return false;
            for (Component k : all(applet.getMainPanelObj().getSwitchViewPanel(), new ArrayList<>())) {
                if (k instanceof PortModuleView && ((PortModuleView) k).getPortStatusModel() != null
                        && ((PortModuleView) k).getPortStatusModel().getPortNumber() == 5) {
                    port5 = ((PortModuleView) k).getPortStatusModel();
                }
            }
            return port5 != null;
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        sw.stop();
    }

    /**
     * The condition is checked before the deadline, so one that already holds returns at once;
     * otherwise it polls every 50 ms and fails the test after 15 seconds.
     */
    static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Depth-first, each component before its children; it fills and returns the list it is given,
     * so callers can pass a new list inline.
     */
    static List<Component> all(Container c, List<Component> l) {
        for (Component k : c.getComponents()) {
            l.add(k);
            if (k instanceof Container) all((Container) k, l);
        }
        return l;
    }

    /**
     * Exact title match on showing dialogs only; returns null when none is open yet, which is what
     * the waitFor polls rely on.
     */
    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
        }
        return null;
    }

    /**
     * Clicks the first matching button and does nothing if none matches; callers run it on the
     * event thread.
     */
    static void press(Container c, String text) {
        for (Component k : all(c, new ArrayList<>())) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                ((AbstractButton) k).doClick();
                return;
            }
        }
    }

    /** Runs Rename on port 5, answering the name question with the given name. */
    private static void rename(String name) throws Exception {
        RenamePortAction rename = new RenamePortAction(applet.getCodeBase(), port5, applet);
        // The action opens a dialog that this thread must answer, so it is queued with invokeLater
        // rather than invokeAndWait, which would not return while the question is open.
        SwingUtilities.invokeLater(() -> rename.actionPerformed(new ActionEvent(applet, ActionEvent.ACTION_PERFORMED, "Rename")));
        waitFor("the name question", () -> dialog("Rename Port") != null);
        JDialog q = dialog("Rename Port");
        // Takes the dialog's first text field as the name field; get() throws if the dialog has
        // none.
        JTextField field = (JTextField) all(q, new ArrayList<>()).stream().filter(k -> k instanceof JTextField).findFirst().get();
        SwingUtilities.invokeAndWait(() -> field.setText(name));
        SwingUtilities.invokeAndWait(() -> press(q, "OK"));
    }

    /** Runs the action on the EDT and confirms its question. */
    private static void confirmed(javax.swing.Action action) throws Exception {
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(applet, ActionEvent.ACTION_PERFORMED, "")));
        waitFor("the question", () -> dialog("Confirm") != null);
        SwingUtilities.invokeAndWait(() -> press(dialog("Confirm"), "OK"));
    }

    @Test(timeout = 40000)
    public void disableThenEnableThePort() throws Exception {
        confirmed(new EnableDisablePortAction(applet.getCodeBase(), port5, applet, false));
        waitFor("port 5 disabled", () -> "Disabled".equals(sw.getState().getPortValue(0, 5, "state")));
        confirmed(new EnableDisablePortAction(applet.getCodeBase(), port5, applet, true));
        waitFor("port 5 online again", () -> "Online".equals(sw.getState().getPortValue(0, 5, "state")));
    }

    @Test(timeout = 40000)
    public void persistentDisableThenEnableThePort() throws Exception {
        confirmed(new PersistentEnableDisablePortAction(applet.getCodeBase(), port5, applet, false));
        // The persistent flag is stored as "1" while disabled and "0" once enabled again.
        waitFor("port 5 persistently disabled", () -> "1".equals(sw.getState().getPortValue(0, 5, "persistentDisable")));
        confirmed(new PersistentEnableDisablePortAction(applet.getCodeBase(), port5, applet, true));
        waitFor("port 5 persistently enabled", () -> "0".equals(sw.getState().getPortValue(0, 5, "persistentDisable")));
    }

    /** Port Details shows the port's data from the drawing's model: its WWN and protocol. */
    @Test(timeout = 40000)
    public void portDetailsShowsThePort() throws Exception {
        PortDetailsAction details = new PortDetailsAction(applet.getCodeBase(), port5, applet);
        SwingUtilities.invokeLater(() -> details.actionPerformed(new ActionEvent(applet, ActionEvent.ACTION_PERFORMED, "")));
        // A one-element array, because the lambda below cannot assign a local variable.
        JDialog[] d = new JDialog[1];
        waitFor("the port details", () -> {
            for (Window w : Window.getWindows()) {
                // Matched by prefix, since the title goes on in parentheses.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith("Port Details (")) {
                    d[0] = (JDialog) w;
                }
            }
            return d[0] != null;
        });
        // Gathers name and value pairs from every property panel in the dialog, so the checks
        // below do not depend on layout.
        java.util.Map<String, Object> shown = new java.util.HashMap<>();
        for (Component k : all(d[0], new ArrayList<>())) {
            if (k instanceof com.obroren.common.ui.property.BPropertyPanel) {
                for (com.obroren.common.ui.property.Property p
                        : ((com.obroren.common.ui.property.BPropertyPanel) k).getModel().getProperties()) {
                    shown.put(p.getName(), p.getValue());
                }
            }
        }
        // For a switch WWN "aa:bb:cc:…", substring(6) drops "aa:bb:" and the expected value is
        // "20:05:cc:…".
        assertEquals("20:05:" + sw.getState().getWwn().substring(6), shown.get("Port WWN")); // the port's own WWN
        assertEquals("FC", shown.get("Port Protocol"));
        assertEquals("E-Port", shown.get("Port Type"));
        SwingUtilities.invokeAndWait(() -> d[0].dispose());
    }

    @Test(timeout = 40000)
    public void renameSetsThePortNameOnTheSwitch() throws Exception {
        rename("host5");
        // Both the switch and the drawing's model must take the name.
        waitFor("the name on the switch", () -> "host5".equals(sw.getState().getPortValue(0, 5, "name")));
        waitFor("the name in the drawing's model", () -> "host5".equals(port5.getPortName()));
    }

    /** A name the switch refuses is reported, and the drawing keeps the port's name. */
    @Test(timeout = 40000)
    public void aRefusedNameLeavesThePortAsItWas() throws Exception {
        // Read before the rename, so it can be compared after the refusal.
        String before = port5.getPortName();
        rename("a;b");
        waitFor("the error", () -> dialog("Error") != null);
        JDialog error = dialog("Error");
        StringBuilder text = new StringBuilder();
        for (Component k : all(error, new ArrayList<>())) if (k instanceof JLabel) text.append(((JLabel) k).getText());
        // Joins the text of every label in the error dialog and looks for the failure message in
        // it.
        assertTrue(text.toString(), text.toString().contains("Failed to post data to the switch"));
        SwingUtilities.invokeAndWait(() -> press(error, "OK"));
        assertEquals(before, port5.getPortName());
        // The switch still holds a name, and it has no semicolon from the refused one.
        assertNotNull(sw.getState().getPortValue(0, 5, "name"));
        assertTrue(!sw.getState().getPortValue(0, 5, "name").contains(";"));
    }
}
