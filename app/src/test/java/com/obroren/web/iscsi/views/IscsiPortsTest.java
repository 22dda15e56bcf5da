package com.obroren.web.iscsi.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.Ui;

import java.awt.Container;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The iSCSI Port tab of iscsiadmin.html, opened at port 2/ge0 by the page's task (GetISCSIPortInfo): disable
 * the port (and persistently), clear its counters, add an IP interface (one with an MTU out of range is refused), add an IP
 * route.
 * The switch is a chassis here (switch.slots=2) whose slot 2 is the iSCSI blade (seed iscsi.slot / gige.1.*).
 */
public class IscsiPortsTest {
    private final IscsiPage page = new IscsiPage();
    private JTabbedPane properties;

    @Before
    public void start() throws Exception {
        page.start(2).open("&task=GetISCSIPortInfo&taskParameters=slot:2;port:0");
        properties = Ui.await("port 2/ge0 properties", 30000, () -> {
            JTabbedPane t = Ui.find(page.tab("iSCSI Port"), JTabbedPane.class);
            return t != null && t.indexOfTab("General") >= 0 && t.isShowing() ? t : null;
        });
    }

    @After
    public void stop() throws Exception {
        page.stop();
    }

    private Container property(String title) throws Exception {
        properties = Ui.await("port properties", 20000, () -> {
            JTabbedPane t = Ui.find(page.tab("iSCSI Port"), JTabbedPane.class);
            return t != null && t.indexOfTab("General") >= 0 && t.isShowing() ? t : null;
        });
        Ui.onEdt(() -> properties.setSelectedIndex(properties.indexOfTab(title)));
        return Ui.await(title, 20000, () -> properties.getSelectedComponent().isShowing()
                ? (Container) properties.getSelectedComponent() : null);
    }

    private static String stat(String key, String counter) throws Exception {
        for (Iterator it = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
                .getAllInstances("Obroren_ISCSIPortStats").iterator(); it.hasNext();) {
            DTO d = (DTO) it.next();
            if (key.equals(d.getPropertyStringValue("Key"))) {
                return d.getPropertyStringValue(counter);
            }
        }
        return null;
    }

    /** Disable Port, confirmed, posts the GigE port's state to PortSetting.html; the switch takes it down. */
    @Test(timeout = 60000)
    public void disablesTheGigEPort() throws Exception {
        assertEquals("Online", page.sw.getState().get("gige.1.0.state"));
        IscsiPage.press(property("General"), "Disable Port");
        String text = IscsiPage.answer("Yes");
        assertTrue(text, text.contains("disable"));
        Ui.await("port disabled", 20000, () -> "Disabled".equalsIgnoreCase(page.sw.getState().get("gige.1.0.state")));
    }

    /**
     * Persistent Disable posts persistentDisable=1 (its values run the other way round from state); the port then
     * shows as Persistent Disabled, and Persistent Enable enables it again.
     */
    @Test(timeout = 60000)
    public void persistentlyDisablesTheGigEPort() throws Exception {
        IscsiPage.press(property("General"), "Persistent Disable");
        String text = IscsiPage.answer("Yes");
        assertTrue(text, text.contains("persistent disable"));
        Ui.await("persistently disabled", 20000, () -> "1".equals(page.sw.getState().get("gige.1.0.persistentDisable")));
        Ui.await("shown so", 20000, () -> Ui.text(property("General")).contains("Persistent Disabled"));
        IscsiPage.press(property("General"), "Persistent Enable");
        IscsiPage.answer("Yes");
        Ui.await("enabled again", 20000, () -> "0".equals(page.sw.getState().get("gige.1.0.persistentDisable"))
                && "Online".equals(page.sw.getState().get("gige.1.0.state")));
    }

    /** After Persistent Disable and Persistent Enable the enabled port offers Disable and Persistent Disable again. */
    @Test(timeout = 60000)
    public void offersTheDisablesAfterPersistentEnable() throws Exception {
        IscsiPage.press(property("General"), "Persistent Disable");
        IscsiPage.answer("Yes");
        Ui.await("shown so", 20000, () -> Ui.text(property("General")).contains("Persistent Disabled"));
        IscsiPage.press(property("General"), "Persistent Enable");
        IscsiPage.answer("Yes");
        Ui.await("the disables offered", 20000, () -> {
            Container g = property("General");
            return IscsiPage.button(g, "Disable Port").isEnabled() && IscsiPage.button(g, "Persistent Disable").isEnabled()
                    && !IscsiPage.button(g, "Enable Port").isEnabled() && !IscsiPage.button(g, "Persistent Enable").isEnabled();
        });
    }

    /** Clear Counter on the port's statistics sets the switch's iSCSI counters of 2/0 to 0. */
    @Test(timeout = 60000)
    public void clearsThePortCounters() throws Exception {
        assertEquals("1200", stat("2/0", "ISCSICmd"));
        IscsiPage.press(property("Port Statistics"), "Clear Counter");
        Ui.await("counters cleared", 20000, () -> "0".equals(stat("2/0", "ISCSICmd")));
    }

    /**
     * The Advanced GigE Stats tab shows the FIFO overflow, Flipper MAC CRC and FIFO CRC errors each from its own counter
     * (read again as the statistics are shown again).
     */
    @Test(timeout = 60000)
    public void showsEachGigEErrorCounterInItsOwnRow() throws Exception {
        property("Port Statistics");
        java.util.HashMap props = new java.util.HashMap();
        for (String[] p : new String[][] {{"Slot", "2"}, {"GigEPort", "0"}, {"ErrorFifoOverflow", "7"},
                {"ErrorFlipperMacCrc", "3"}, {"ErrorFifoCrc", "5"}}) {
            props.put(p[0], new com.obroren.transport.Property(p[0], p[1]));
        }
        DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter()).setObject(new com.obroren.da.DtoImpl("Obroren_GigEStats", props));
        property("General");
        Container stats = property("Port Statistics");
        JTabbedPane kinds = Ui.await("statistics tabs", 20000, () -> Ui.find(stats, JTabbedPane.class));
        Ui.onEdt(() -> kinds.setSelectedIndex(kinds.indexOfTab("Advanced GigE Stats")));
        Object errors = Ui.field(Ui.find(page.tab("iSCSI Port"), com.obroren.web.iscsi.views.ports.ISCSIPortStatsPanel.class),
                "advGiGeErrNameValuePanel");
        Ui.await("FIFO overflow read", 20000, () -> "7".equals(row(errors, "FIFO Overflow Error :")));
        assertEquals("3", row(errors, "Flipper MACCRC Error :"));
        assertEquals("5", row(errors, "FIFO CRC Error :"));
    }

    /** The value shown beside the name in a name/value panel, or null. */
    private static String row(Object nameValuePanel, String name) throws Exception {
        Container names = (Container) Ui.field(nameValuePanel, "namePanel");
        Container values = (Container) Ui.field(nameValuePanel, "valuesPanel");
        for (int i = 0; i < names.getComponentCount() && i < values.getComponentCount(); i++) {
            if (name.equals(((javax.swing.JLabel) names.getComponent(i)).getText())) {
                return ((javax.swing.JLabel) values.getComponent(i)).getText();
            }
        }
        return null;
    }

    /** Error path: an MTU outside 1500-8256 is refused with the dialog's message, and nothing is added. */
    @Test(timeout = 60000)
    public void refusesAnMtuOutOfRange() throws Exception {
        IscsiPage.press(property("IP Interface"), "Add");
        JDialog add = IscsiPage.dialog("Add IP Interface");
        JTextField mtu = (JTextField) Ui.field(add, "m_MUTSizeField");
        Ui.onEdt(() -> mtu.setText("9000"));
        IscsiPage.press(add, "Add");
        String text = IscsiPage.answer("OK");
        assertTrue(text, text.contains("MTU Size is not valid. (Range: 1500 - 8256)"));
        assertTrue(add.isShowing());
    }

    static void ip(Object panel, String address) throws Exception {
        String[] parts = address.split("\\.");
        Ui.onEdt(() -> {
            try {
                for (int i = 0; i < 4; i++) {
                    ((JTextField) Ui.field(panel, "field" + i)).setText(parts[i]);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Add on the port's IP Interface tab gives the GigE port a new IP interface on the switch. */
    @Test(timeout = 60000)
    public void addsAnIpInterface() throws Exception {
        IscsiPage.press(property("IP Interface"), "Add");
        JDialog add = IscsiPage.dialog("Add IP Interface");
        ip(Ui.field(add, "m_IPAddressField"), "10.1.1.5");
        ip(Ui.field(add, "m_subnetMaskField"), "255.255.255.0");
        JTextField mtu = (JTextField) Ui.field(add, "m_MUTSizeField");
        Ui.onEdt(() -> mtu.setText("1500"));
        IscsiPage.press(add, "Add");
        Ui.await("interface on 2/0", 20000, () -> {
            for (Iterator it = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
                    .getAllInstances("Obroren_IPInterface").iterator(); it.hasNext();) {
                DTO d = (DTO) it.next();
                if ("10.1.1.5".equals(d.getPropertyStringValue("IPAddress"))
                        && "2".equals(d.getPropertyStringValue("SlotNumber"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Add on the port's IP Routes tab gives the GigE port a new static route on the switch. */
    @Test(timeout = 60000)
    public void addsAnIpRoute() throws Exception {
        IscsiPage.press(property("IP Routes"), "Add");
        JDialog add = IscsiPage.dialog("Add IP Route");
        ip(Ui.field(add, "_IPAddressField"), "198.51.100.0");
        ip(Ui.field(add, "_subnetMaskField"), "255.255.255.0");
        ip(Ui.field(add, "_gatewayField"), "10.1.1.1");
        JTextField metric = (JTextField) Ui.field(add, "_MetircField");
        Ui.onEdt(() -> metric.setText("1"));
        IscsiPage.press(add, "Add");
        Ui.await("route on 2/0", 20000, () -> {
            for (Iterator it = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
                    .getAllInstances("Obroren_IPRoute").iterator(); it.hasNext();) {
                DTO d = (DTO) it.next();
                if ("10.1.1.1".equals(d.getPropertyStringValue("Gateway"))
                        && "2".equals(d.getPropertyStringValue("SlotNumber"))) {
                    return true;
                }
            }
            return false;
        });
    }

}
