package com.obroren.web.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SwitchStandIn;
import stubs.AppletHost;

/**
 * The icon applet (switchIcon.html) polls the switch's NewSwitch.html and shows its name, domain and addresses,
 * and follows them when they change on the switch; without the web licence it does not poll the switch.
 * The page's IADATAPOLLTIME parameter sets the poll interval (seconds).
 */
public class IconAppletTest {
    private SwitchStandIn sw;
    private IconApplet applet;

    @Before
    public void setUp() {
        sw = stubs.LicensedSwitch.start(0);
    }

    @After
    public void tearDown() throws Exception {
        if (applet != null) SwingUtilities.invokeAndWait(() -> applet.stop());
        sw.stop();
    }

    private void open() throws Exception {
        applet = (IconApplet) new AppletHost().open(new URL(sw.getBaseUrl() + "switchIcon.html?IADATAPOLLTIME=1"), null)
                .getApplet();
    }

    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The text of the applet's label named {@code key} (the data key it shows). */
    private String label(String key) {
        JLabel l = find(applet, key);
        return l == null ? null : l.getText();
    }

    private static JLabel find(Container c, String name) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && name.equals(k.getName())) return (JLabel) k;
            if (k instanceof Container) {
                JLabel l = find((Container) k, name);
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void showsTheSwitchDataAndFollowsItsChanges() throws Exception {
        open();
        // the applet fills its labels one after another
        waitFor("the switch's name, domain, mask, gateway and WWN", () -> "sw0".equals(label(AbstractFabricApplet.NAME_KEY))
                && "1".equals(label(AbstractFabricApplet.DOMAINID_KEY))
                && sw.getState().get("switch.mask").equals(label(AbstractFabricApplet.ETHERMASK_KEY))
                && sw.getState().get("switch.gateway").equals(label(AbstractFabricApplet.GATEWAY_KEY))
                && sw.getState().getWwn().equals(label(AbstractFabricApplet.WWN_KEY)));

        sw.getState().set("switch.name", "sw5");
        sw.getState().set("switch.domain", "7");
        waitFor("the new name", () -> "sw5".equals(label(AbstractFabricApplet.NAME_KEY)));
        waitFor("the new domain", () -> "7".equals(label(AbstractFabricApplet.DOMAINID_KEY)));
    }

    @Test(timeout = 30000)
    public void withoutTheWebLicenceTheSwitchIsNotPolled() throws Exception {
        sw.getState().setLicense("web", "missing");
        open();
        Thread.sleep(2500);
        assertEquals(AbstractFabricApplet.NODATA_STRING, label(AbstractFabricApplet.NAME_KEY));
        assertEquals(AbstractFabricApplet.NODATA_STRING, label(AbstractFabricApplet.DOMAINID_KEY));
    }
}
