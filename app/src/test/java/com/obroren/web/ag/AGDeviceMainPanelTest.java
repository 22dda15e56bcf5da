package com.obroren.web.ag;

import static org.junit.Assert.assertEquals;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import stubs.AppletHost;

/** S25: the Access Gateway devices page (agdevice.html) shows the AG ports' devices and reads them again on Refresh. */
public class AGDeviceMainPanelTest {
    private final StandInApplet standIn = new StandInApplet();

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String connected(JTable table, int port) {
        for (int row = 0; row < table.getModel().getRowCount(); row++) {
            if (String.valueOf(table.getModel().getValueAt(row, 0)).endsWith("/" + port)
                    || String.valueOf(table.getModel().getValueAt(row, 0)).equals(String.valueOf(port))) {
                return String.valueOf(table.getModel().getValueAt(row, 7));
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void listsTheDevicesAndRefreshes() throws Exception {
        StandInApplet.resetJvmState();
        standIn.startSwitch(0);
        standIn.sw.getState().set("switch.agMode", "true");
        final AppletHost.Window w = standIn.host.open(new URL(standIn.sw.getBaseUrl()
            + "agdevice.html?Authorization=Custom_Basic%20" + StandInApplet.token("admin", "password")), null);
        final AGDeviceMainPanel panel = Ui.await("AG device panel", 20000,
            () -> find(w.getFrame().getContentPane(), AGDeviceMainPanel.class, null));
        final JTable table = Ui.await("AG device rows", 20000, () -> {
            BSortedTable t = find(panel, BSortedTable.class, null);
            return t != null && t.getModel().getRowCount() > 0 ? t : null;
        });
        assertEquals("21:00:00:e0:8b:00:00:01", connected(table, 0));
        assertEquals("", connected(table, 2));

        standIn.sw.getState().set("port.0.2.wwn", "21:00:00:e0:8b:00:00:09");
        final AbstractButton refresh = find(panel, AbstractButton.class, "Refresh");
        Ui.onEdt(refresh::doClick);
        Ui.await("device read again", 20000,
            () -> "21:00:00:e0:8b:00:00:09".equals(connected(table, 2)) ? Boolean.TRUE : null);
    }
}
