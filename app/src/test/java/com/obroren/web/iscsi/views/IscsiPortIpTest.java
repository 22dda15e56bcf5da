package com.obroren.web.iscsi.views;

import com.obroren.web.secsan.Ui;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import stubs.CalPages;
import stubs.ObjectStore;

/**
 * The IP Interface and IP Routes tabs of the iSCSI port 2/ge0 (opened by the page's task GetISCSIPortInfo on a chassis
 * whose slot 2 is the iSCSI blade). A class of its own, as the program's IP interface and route factories
 * keep the switch address of their first read for the rest of the JVM.
 */
public class IscsiPortIpTest {
    private final IscsiPage page = new IscsiPage();

    @After
    public void stop() throws Exception {
        page.stop();
    }

    private Container property(String title) throws Exception {
        JTabbedPane properties = Ui.await("port 2/ge0 properties", 30000, () -> {
            JTabbedPane t = Ui.find(page.tab("iSCSI Port"), JTabbedPane.class);
            return t != null && t.indexOfTab("General") >= 0 && t.isShowing() ? t : null;
        });
        Ui.onEdt(() -> properties.setSelectedIndex(properties.indexOfTab(title)));
        return Ui.await(title, 20000, () -> properties.getSelectedComponent().isShowing()
                ? (Container) properties.getSelectedComponent() : null);
    }

    private boolean onSwitch(String cls, String name, String value) {
        for (ObjectStore.Obj o : CalPages.storeOf(page.sw).instances(cls)) {
            if (value.equals(o.value(name)) && "2".equals(o.value("SlotNumber"))) {
                return true;
            }
        }
        return false;
    }

    /** The tab's table once its one row shows the text in the first column. */
    private static JTable listing(Container tab, String text) throws Exception {
        return Ui.await(text + " listed", 20000, () -> {
            JTable t = Ui.find(tab, JTable.class);
            return t != null && t.getRowCount() == 1 && String.valueOf(t.getValueAt(0, 0)).contains(text) ? t : null;
        });
    }

    /**
     * An IP interface and a route added to the port are listed by their tabs as the switch holds them; Delete on the
     * listed interface removes it from the switch and the list.
     */
    @Test(timeout = 90000)
    public void listsWhatIsAddedAndDeletesAnInterface() throws Exception {
        page.start(2).open("&task=GetISCSIPortInfo&taskParameters=slot:2;port:0");
        Container interfaces = property("IP Interface");
        IscsiPage.press(interfaces, "Add");
        JDialog add = IscsiPage.dialog("Add IP Interface");
        IscsiPortsTest.ip(Ui.field(add, "m_IPAddressField"), "10.1.1.5");
        IscsiPortsTest.ip(Ui.field(add, "m_subnetMaskField"), "255.255.255.0");
        JTextField mtu = (JTextField) Ui.field(add, "m_MUTSizeField");
        Ui.onEdt(() -> mtu.setText("1500"));
        IscsiPage.press(add, "Add");
        JTable table = listing(interfaces, "10.1.1.5");
        IscsiPage.selectRow(table, 0);
        IscsiPage.press(interfaces, "Delete");
        IscsiPage.answer("Yes");
        Ui.await("interface gone", 20000, () -> !onSwitch("Obroren_IPInterface", "IPAddress", "10.1.1.5")
                && table.getRowCount() == 0);

        Container routes = property("IP Routes");
        IscsiPage.press(routes, "Add");
        JDialog route = IscsiPage.dialog("Add IP Route");
        IscsiPortsTest.ip(Ui.field(route, "_IPAddressField"), "198.51.100.0");
        IscsiPortsTest.ip(Ui.field(route, "_subnetMaskField"), "255.255.255.0");
        IscsiPortsTest.ip(Ui.field(route, "_gatewayField"), "10.1.1.1");
        JTextField metric = (JTextField) Ui.field(route, "_MetircField");
        Ui.onEdt(() -> metric.setText("1"));
        IscsiPage.press(route, "Add");
        listing(routes, "198.51.100.0");
    }
}
