package com.obroren.web.newfw;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The Fabric Watch applet on WTApplet (jobs W9, W10), opened by the applet host from the switch stand-in's
 * FabricWatch.html and driven through its own panels.
 */
public class FabricWatchAppletTest {
    private static final String PAGE = "FabricWatch.html";
    private static SwitchStandIn sw;
    private static AppletHost.Window window;
    private static FabricWatchApplet applet;
    private static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
    private static Thread watcher;

    @BeforeClass
    public static void openApplet() throws Exception {
        sw = SwitchStandIn.start(0);
        // the switch of these tests has the EGM licence, which the access rendering asks for before an apply
        sw.getState().setLicense("egm", "present");
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        window = new AppletHost().open(new URL(sw.getBaseUrl() + PAGE + "?Authorization=Custom_Basic%20" + token), null);
        applet = (FabricWatchApplet) window.getApplet();
        watcher = new Thread(FabricWatchAppletTest::watchDialogs, "dialog-watcher");
        watcher.setDaemon(true);
        watcher.start();
        waitFor("the navigation tree", () -> find(applet, JTree.class, t -> true) != null);
    }

    @AfterClass
    public static void close() throws Exception {
        if (watcher != null) watcher.interrupt();
        if (window != null) onEdt(() -> { window.getFrame().dispose(); return null; });
        if (sw != null) sw.stop();
    }

    @Before
    public void clearDialogs() {
        dialogs.clear();
    }

    // ------------------------------------------------------------ jobs

    /** W9: the FRU class is offered with the FRU areas that the switch reports. */
    @Test(timeout = 30000)
    public void listsFruAreasOfTheSwitch() throws Exception {
        selectClass("FRU");
        MainPanel.AreaList areas = find(find(applet, AlarmNotificationPanel.class, p -> true), MainPanel.AreaList.class, a -> true);
        waitFor("FRU areas", () -> areas.getItemCount() == 3);
        assertEquals("Power Supply", onEdt(() -> areas.getItemAt(0).toString()));
        assertEquals("WWN", onEdt(() -> areas.getItemAt(2).toString()));
    }

    /** W10: the threshold alarms of a class and area, as the switch judges its last readings. */
    @Test(timeout = 30000)
    public void showsThresholdAlarmsOfClassAndArea() throws Exception {
        mainTab("Alarm Notification");
        selectClass("Port");
        selectArea(find(applet, AlarmNotificationPanel.class, p -> true), 5);
        JTable table = find(find(applet, ThresholdAlarmPanel.class, p -> true), JTable.class, t -> true);
        waitFor("alarm of port 3", () -> table.getRowCount() == 1 && "port5_0_3".equals(table.getValueAt(0, 0)));
        assertEquals("Out_Of_Range", onEdt(() -> table.getValueAt(0, 1)));
        assertEquals("Above", onEdt(() -> table.getValueAt(0, 2)));
    }

    // ------------------------------------------------------------ driving the applet

    private static void selectArea(Container in, int areaId) throws Exception {
        MainPanel.AreaList areas = find(in, MainPanel.AreaList.class, a -> true);
        onEdt(() -> {
            for (int i = 0; i < areas.getItemCount(); i++) {
                if (((AreaItem) areas.getItemAt(i)).areaId == areaId) {
                    areas.setSelectedIndex(i);
                    return null;
                }
            }
            throw new AssertionError("no area " + areaId);
        });
        idle();
    }

    private static void mainTab(String title) throws Exception {
        JTabbedPane tabs = find(applet, JTabbedPane.class, t -> t.indexOfTab("Alarm Notification") >= 0);
        onEdt(() -> { tabs.setSelectedIndex(tabs.indexOfTab(title)); return null; });
        idle();
    }

    private static void selectClass(String node) throws Exception {
        JTree tree = find(applet, JTree.class, t -> true);
        onEdt(() -> {
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (node.equals(tree.getPathForRow(i).getLastPathComponent().toString())) {
                    tree.setSelectionRow(i);
                    return null;
                }
            }
            throw new AssertionError("no class node " + node);
        });
        idle();
    }

    /** Lets the panels' queued refreshes (each reads the switch on the event thread) run. */
    private static void idle() throws Exception {
        for (int i = 0; i < 4; i++) onEdt(() -> null);
    }

    private static <T> T onEdt(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) return c.call();
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception x) {
                e.set(x);
            }
        });
        if (e.get() != null) throw e.get();
        return r.get();
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    private static void waitFor(String what, Check c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(c::ok)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; dialogs " + dialogs);
            Thread.sleep(100);
        }
    }

    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) throws Exception {
        return onEdt(() -> findIn(root, type, p));
    }

    private static <T extends Component> T findIn(Container root, Class<T> type, Predicate<T> p) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T t = findIn((Container) c, type, p);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Stands in for the user at the applet's dialogs: records each one ("title: message"), answers a question with
     * Yes/OK and a message with OK.
     */
    private static void watchDialogs() {
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        if (!(w instanceof JDialog) || !w.isShowing()) continue;
                        JDialog d = (JDialog) w;
                        JOptionPane pane = findIn(d, JOptionPane.class, x -> true);
                        if (pane != null) {
                            if (seen.put(pane, true) != null) continue;
                            String type = pane.getMessageType() == JOptionPane.ERROR_MESSAGE ? " ERROR" : "";
                            dialogs.add(d.getTitle() + type + ": " + pane.getMessage());
                            pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_OPTION ? JOptionPane.YES_OPTION : JOptionPane.OK_OPTION);
                        } else if (seen.put(d, true) == null) {
                            dialogs.add(d.getTitle());
                        }
                    }
                });
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // a dialog closed while being looked at: look again
            }
        }
    }
}
