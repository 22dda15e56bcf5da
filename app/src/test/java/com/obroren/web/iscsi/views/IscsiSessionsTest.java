/*
 * Opens the iSCSI page at one target's sessions and deletes the only session through its Sessions
 * tab. The test then waits until the switch holds no iSCSI session and the table has no rows, and
 * finally checks that no TCP connection is left. A page is started before the test and stopped
 * after it.
 */
package com.obroren.web.iscsi.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.Ui;

import java.awt.Container;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The iSCSI applet (iscsiadmin.html), opened at a target's sessions by the page's task GetVTSessionInfo: deleting a session.
 */
public class IscsiSessionsTest {
    private final IscsiPage page = new IscsiPage();

    @Before
    public void start() throws Exception {
        page.start(2);
    }

    @After
    public void stop() throws Exception {
        page.stop();
    }

    /**
     * Delete on a target's sessions (the page's task GetVTSessionInfo) ends the session with its TCP connection,
     * and the view drops its row.
     */
    @Test(timeout = 60000)
    public void deletesASession() throws Exception {
        page.open("&task=GetVTSessionInfo&taskParameters=iqn:iqn.2006-01.com.obroren:vt1");
        // The Targets tab can hold several tables, so the session table is the showing one whose
        // last column is the TCP connection count and which has exactly one row.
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
        // The Delete button is searched only inside the SessionsTab that encloses the table, so
        // that a Delete button elsewhere on the tab is never pressed.
        IscsiPage.press(javax.swing.SwingUtilities.getAncestorOfClass(com.obroren.web.iscsi.views.common.SessionsTab.class, table), "Delete");
        assertTrue(IscsiPage.answer("Yes").contains("delete selected session"));
        // The switch's own store is checked first, and the table only after that, because the view
        // drops its row on its own schedule.
        Ui.await("session gone", 20000, () -> DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
                .getAllInstances("Obroren_ISCSISession").isEmpty());
        Ui.await("row gone from the view", 20000, () -> table.getRowCount() == 0);
        // This is checked once, without waiting, after the session list on the switch is empty.
        assertFalse(DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
                .getAllInstances("Obroren_ISCSITCPConnection").iterator().hasNext());
    }

    /**
     * Collects every JTable under root, depth first, in component order. A JTable is added as a
     * whole and its children are not searched.
     */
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
