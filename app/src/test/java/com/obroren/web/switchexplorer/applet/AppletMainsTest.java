package com.obroren.web.switchexplorer.applet;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obroren.web.switchexplorer.gui.SwitchNode;

import stubs.SwitchStandIn;

/**
 * The standalone starts (the classes' main) of the fabric tree and switch information applets, pointed at the stand-in
 * on its free port by their URL arguments alone (main hands them on as the system properties SwitchURL,
 * LaunchSwitchURL and targetSwitchUrl, which the applets read), and of the switch view applet, which reads its
 * parameters and the SwitchURL setting from the system properties.
 */
public class AppletMainsTest {
    private SwitchStandIn sw;

    @Before
    public void setUp() {
        sw = stubs.LicensedSwitch.start(0);
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof JFrame && f.isDisplayable()) {
                    for (Component k : ((JFrame) f).getContentPane().getComponents()) {
                        if (k instanceof java.applet.Applet) ((java.applet.Applet) k).stop();
                    }
                    f.dispose();
                }
            }
        });
        sw.stop();
    }

    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /** The components of every shown frame that are of the given type. */
    private static <T> boolean anyShown(Class<T> type, java.util.function.Predicate<T> test) {
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && any(f, type, test)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T> boolean any(Container c, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && test.test((T) k)) return true;
            if (k instanceof Container && any((Container) k, type, test)) return true;
        }
        return false;
    }

    private static boolean treeShowsSwitch(JTree t, String name) {
        for (int r = 0; r < t.getRowCount(); r++) {
            Object node = t.getPathForRow(r).getLastPathComponent();
            if (node instanceof SwitchNode && name.equals(node.toString())) return true;
        }
        return false;
    }

    @Test(timeout = 30000)
    public void fabricTreeMainShowsTheSwitchesOfTheFabricAtItsUrl() throws Exception {
        SwingUtilities.invokeAndWait(() -> FabricTreeApplet.main(new String[] {sw.getBaseUrl()}));
        waitFor("the switch in the tree", () -> anyShown(JTree.class, t -> treeShowsSwitch(t, "sw0")));
    }

    @Test(timeout = 30000)
    public void switchInfoMainShowsTheInformationOfTheTargetSwitch() throws Exception {
        SwingUtilities.invokeAndWait(() -> SwitchInfoApplet.main(new String[] {sw.getBaseUrl(), sw.getBaseUrl(), "34"}));
        // the fabric poller starts 5 s after the applet; its first read fills in the target switch
        waitFor("the switch's information", () -> anyShown(JLabel.class,
                l -> "Switch Information for sw0".equals(String.valueOf(l.getText()).trim())));
        waitFor("its firmware", () -> anyShown(JLabel.class, l -> "v5.2.0".equals(l.getText())));
    }

    @Test(timeout = 30000)
    public void switchAppletMainDrawsTheSwitchAtItsUrl() throws Exception {
        System.setProperty("SwitchURL", sw.getBaseUrl());
        System.setProperty("SwType", "34");
        System.setProperty("MaxPort", "16");
        SwingUtilities.invokeAndWait(() -> com.obroren.web.switchview.SwitchApplet.main(new String[0]));
        waitFor("the switch's drawing", () -> anyShown(com.obroren.web.switchview.SwitchView.class,
                v -> "sw0".equals(v.getModel().getSwitchName())));
    }
}
