/*
 * Loads two certificates from the JDK trust store and opens CertDetailsDialog over a dialog owned
 * by a frame. It then finds the dialog's table and the text area that shows the selected field's
 * value. The test clicks the first column header three times with synthetic mouse events. After
 * each click it compares the shown column with a sorted copy of the starting order, and checks
 * that the selected field and its value stay put while getSelectedRow keeps giving model row 2.
 * close disposes both the dialog and the frame.
 */
package com.obroren.common.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

import com.obroren.web.common.gui.CertDetailsDialog;

/**
 * The certificate details screen's BSortedTable sorts by a click on a
 * column header, ascending then descending, and the selected field stays selected, with its
 * value still shown below the table; the table gives the selected row of its model, wherever
 * the row is shown.
 */
public class BSortedTableTest {

    /**
     * Owner of the login dialog over which the certificate screen opens.
     */
    private JFrame frame;
    private CertDetailsDialog dialog;

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) {
                dialog.dispose();
            }
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    /** Two certificates of the JDK's trust store, as a chain to show. */
    private static X509Certificate[] chain() throws Exception {
        // The store is loaded with a null password, which skips the integrity check but still
        // reads the certificates.
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        File file = new File(System.getProperty("java.home"), "lib/security/cacerts");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, null);
        }
        List<String> aliases = Collections.list(store.aliases());
        // Aliases are sorted so the same certificates are chosen on every run.
        Collections.sort(aliases);
        List<X509Certificate> certs = new ArrayList<X509Certificate>();
        for (String alias : aliases) {
            // Takes the first two X.509 entries in alias order, or fewer if the store holds fewer.
            if (store.getCertificate(alias) instanceof X509Certificate && certs.size() < 2) {
                certs.add((X509Certificate) store.getCertificate(alias));
            }
        }
        return certs.toArray(new X509Certificate[0]);
    }

    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickHeader(BSortedTable table, int column) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTableHeader header = table.getTableHeader();
            Rectangle r = header.getHeaderRect(column);
            // A single left-button click with no modifiers at the centre of the header cell,
            // dispatched straight to the header, so no real mouse is needed.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    private static List<String> column0(BSortedTable table) throws Exception {
        List<String> values = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            // Reads rows in view order, so the list shows the current sort.
            for (int r = 0; r < table.getRowCount(); r++) {
                values.add((String) table.getValueAt(r, 0));
            }
        });
        return values;
    }

    @Test(timeout = 20000)
    public void headerClickSortsAndKeepsTheSelection() throws Exception {
        X509Certificate[] chain = chain();
        assertTrue("no certificates in the JDK trust store", chain.length > 0);
        AtomicReference<JDialog> owner = new AtomicReference<JDialog>();
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame("Switch");
            owner.set(new JDialog(frame, "Login"));
        });
        // the screen opens itself, modal, in its constructor
        SwingUtilities.invokeLater(() -> dialog = new CertDetailsDialog(owner.get(), "Certificate", chain));
        long end = System.currentTimeMillis() + 5000;
        CertDetailsDialog shown = null;
        // Polls the window list every 20 ms for up to 5 seconds.
        while (shown == null && System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof CertDetailsDialog && w.isShowing()) {
                    shown = (CertDetailsDialog) w;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull("the certificate screen did not open", shown);
        dialog = shown;

        BSortedTable table = find(dialog.getContentPane(), BSortedTable.class);
        JTextArea details = find(dialog.getContentPane(), JTextArea.class);
        assertNotNull(table);
        assertNotNull(details);
        List<String> unsorted = column0(table);
        // More than three rows, so row 2 exists and a sort can move it.
        assertTrue("too few fields to sort", unsorted.size() > 3);

        // select the third field as the screen shows it
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(2, 2));
        String field = unsorted.get(2);
        // Before any sort the view order and the model order agree, so model row 2 holds the
        // selected field's value.
        String value = (String) table.getOriginalModel().getValueAt(2, 1);
        assertEquals(value, details.getText());

        List<String> ascending = new ArrayList<String>(unsorted);
        Collections.sort(ascending);
        clickHeader(table, 0);
        // The first click must give the same order as String's natural ordering.
        assertEquals(ascending, column0(table));
        // getSelectedViewRow gives where the field now shows, while getSelectedRow still gives
        // model row 2.
        assertEquals(field, table.getValueAt(table.getSelectedViewRow(), 0));
        assertEquals(2, table.getSelectedRow());
        assertEquals(value, details.getText());

        List<String> descending = new ArrayList<String>(ascending);
        Collections.reverse(descending);
        // The second click on the same header reverses the order.
        clickHeader(table, 0);
        assertEquals(descending, column0(table));
        assertEquals(field, table.getValueAt(table.getSelectedViewRow(), 0));
        assertEquals(2, table.getSelectedRow());
        assertEquals(value, details.getText());

        // a third click shows the fields in the screen's own order again
        clickHeader(table, 0);
        assertEquals(unsorted, column0(table));
        // Back in the unsorted order, the selection is shown again at view row 2.
        assertEquals(2, table.getSelectedViewRow());
    }
}
