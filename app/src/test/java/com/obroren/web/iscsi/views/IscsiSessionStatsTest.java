package com.obroren.web.iscsi.views;

import static org.junit.Assert.assertEquals;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.Ui;

import java.awt.Container;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The iSCSI applet (iscsiadmin.html), opened at a target's sessions by the page's task GetVTSessionInfo: a session's statistics
 * and clearing them (its own JVM: the modal statistics window keeps a refresher of its own).
 */
public class IscsiSessionStatsTest {
    private final IscsiPage page = new IscsiPage();

    @Before
    public void start() throws Exception {
        page.start(2);
    }

    @After
    public void stop() throws Exception {
        page.stop();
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

    /** View Statistics on a session shows its counters; Clear Counters clears those of the port it runs on. */
    @Test(timeout = 60000)
    public void clearsTheCountersOfASession() throws Exception {
        page.open("&task=GetVTSessionInfo&taskParameters=iqn:iqn.2006-01.com.obroren:vt1");
        JTable table = Ui.await("session row", 30000, () -> {
            for (JTable t : tables(page.tab("Targets"))) {
                if (t.isShowing() && t.getColumnCount() > 0 && t.getRowCount() == 1
                        && "# of TCP Connections".equals(t.getColumnName(t.getColumnCount() - 1))) {
                    return t;
                }
            }
            return null;
        });
        IscsiPage.selectRow(table, 0);
        IscsiPage.press(javax.swing.SwingUtilities.getAncestorOfClass(
                com.obroren.web.iscsi.views.common.SessionsTab.class, table), "View Statistics");
        JDialog stats = IscsiPage.dialog("iSCSI Session Statistics");
        assertEquals("1200", stat("2/0", "ISCSICmd"));
        IscsiPage.press(stats, "Clear Counters");
        Ui.await("counters cleared", 20000, () -> "0".equals(stat("2/0", "ISCSICmd")));
        // closed as the user closes it: that stops its refresher before the applet goes
        Ui.onEdt(() -> stats.dispatchEvent(new java.awt.event.WindowEvent(stats, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        Ui.await("statistics closed", 10000, () -> !stats.isShowing());
    }

    private static java.util.List<JTable> tables(Container root) {
        java.util.List<JTable> all = new java.util.ArrayList<>();
        for (java.awt.Component c : root.getComponents()) {
            if (c instanceof JTable) {
                all.add((JTable) c);
            } else if (c instanceof Container) {
                all.addAll(tables((Container) c));
            }
        }
        return all;
    }
}
