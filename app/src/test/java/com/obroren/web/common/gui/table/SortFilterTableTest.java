/*
 * Each test builds a DefaultTableModel, wraps it in a SortFilterTableModel and a SortFilterTable,
 * and does all its Swing work inside invokeAndWait on the event thread. What it observes is copied
 * into an AtomicReference, and the assertions run on the test thread after the task ends. Together
 * the tests cover sorting with selection and row mapping, the right-click popup, column groups in
 * the header (alone and after a hidden column), and the search on a typed letter.
 */
package com.obroren.web.common.gui.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The program's SortFilterTable over a SortFilterTableModel: sorting on a column (again:
 * reversed) keeps the same model rows selected, and view rows map back to the model's rows.
 */
public class SortFilterTableTest {

    @Test(timeout = 20000)
    public void sortKeepsSelectionAndMapsRows() throws Exception {
        // An assertion thrown inside invokeAndWait would come back wrapped in an
        // InvocationTargetException, so the values are carried out and asserted afterwards.
        AtomicReference<Object[]> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(
                new Object[][] { { "p10", 10 }, { "p2", 2 }, { "p7", 7 } },
                new Object[] { "Name", "Speed" });
            SortFilterTableModel sftm = new SortFilterTableModel(model);
            SortFilterTable table = new SortFilterTable(sftm);
            table.setRowSelectionInterval(0, 0);        // "p10"

            // p10 is model row 0; in ascending order p2, p7, p10 it moves to view row 2, so the
            // selection is expected at 2.
            table.sort(1);                              // Speed ascending: 2, 7, 10
            int selAsc = table.getSelectedRow();
            Object firstAsc = table.getValueAt(0, 0);
            // Descending order is p10, p7, p2, so the selected p10 is now view row 0.
            table.sort(1);                              // again: descending 10, 7, 2
            int selDesc = table.getSelectedRow();
            Object firstDesc = table.getValueAt(0, 0);

            // p1, speed 1, becomes model row 3; under the descending sort it is the last view row,
            // 3, which maps back to model row 3.
            model.addRow(new Object[] { "p1", 1 });     // a change of the model keeps the sort
            // -1, what getSelectedRow reports when nothing is selected, is expected to map to -1.
            result.set(new Object[] { selAsc, firstAsc, selDesc, firstDesc,
                table.getValueAt(3, 0), sftm.convertSFTMRowNumToActualModelRowNum(3),
                sftm.convertSFTMRowNumToActualModelRowNum(-1) });
        });
        assertArrayEquals(new Object[] { 2, "p2", 0, "p10", "p1", 3, -1 }, result.get());
    }

    @Test(timeout = 20000)
    public void rightClickSelectsTheRowAndShowsThePopupMenu() throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(
                new Object[][] { { "p10", 10 }, { "p2", 2 }, { "p7", 7 } },
                new Object[] { "Name", "Speed" });
            SortFilterTable table = new SortFilterTable(new SortFilterTableModel(model));
            JPopupMenu menu = new JPopupMenu();
            menu.add("Details");
            table.setPopupMenu(menu);
            JFrame frame = new JFrame();
            frame.add(table);
            frame.pack();
            frame.setVisible(true);
            // Two pixels into the third row's cell puts the press on view row 2, and x = 5 falls
            // in the first column.
            int y = table.getCellRect(2, 0, true).y + 2;
            // The event goes straight to the table's mousePressed as a BUTTON3 popup trigger, so
            // no real mouse is needed. The frame is shown first because a popup menu can only be
            // shown over a component on screen.
            table.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 1, true,
                MouseEvent.BUTTON3));
            result.set(new Object[] { menu.isVisible(), table.getSelectedRow() });
            // The popup is hidden and the frame disposed in the same event-thread task, so no
            // window outlives the test.
            menu.setVisible(false);
            frame.dispose();
        });
        assertArrayEquals(new Object[] { true, 2 }, result.get());
    }

    @Test(timeout = 20000)
    public void aColumnGroupShowsItsTitleAboveItsColumnsInTheHeader() throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(
                new Object[][] { { "p10", 10, 12 }, { "p2", 2, 3 } },
                new Object[] { "Name", "Tx", "Rx" });
            SortFilterTable table = new SortFilterTable(new SortFilterTableModel(model));
            int plain = table.getTableHeader().getPreferredSize().height;
            // Tx and Rx, model columns 1 and 2, are grouped under Frames; the header's preferred
            // height is expected to grow to fit the group's title row.
            table.addGroup(1, 2, "Frames");
            int grouped = table.getTableHeader().getPreferredSize().height;
            // The header is sized and painted into an off-screen image so that the group drawing
            // code runs; any exception it throws fails the test through invokeAndWait.
            table.getTableHeader().setSize(table.getTableHeader().getPreferredSize());
            table.getTableHeader().paint(new java.awt.image.BufferedImage(300, 60,
                java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
            result.set(new Object[] { grouped > plain, table.inColumnGroup(1), table.inColumnGroup(0) });
        });
        assertArrayEquals(new Object[] { true, true, false }, result.get());
    }

    @Test(timeout = 20000)
    public void aGroupAddedAfterAColumnIsHiddenTakesItsOwnColumns() throws Exception {
        AtomicReference<Object[]> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(
                new Object[][] { { "p10", 10, 12 }, { "p2", 2, 3 } },
                new Object[] { "Name", "Tx", "Rx" });
            SortFilterTable table = new SortFilterTable(new SortFilterTableModel(model));
            table.hideColumn(0);
            // With Name hidden, Tx and Rx sit at view columns 0 and 1; both are expected at width
            // 90, and inColumnGroup(2) is expected true for Rx's model index 2.
            table.addGroup(1, 2, "Frames", 90);
            result.set(new Object[] { table.getColumnModel().getColumn(0).getPreferredWidth(),
                table.getColumnModel().getColumn(1).getPreferredWidth(), table.inColumnGroup(2) });
        });
        assertArrayEquals(new Object[] { 90, 90, true }, result.get());
    }

    @Test(timeout = 20000)
    public void aTypedLetterPassesOverARowWithNoValue() throws Exception {
        AtomicReference<Integer> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(
                new Object[][] { { "p10", null }, { "p2", "Bay 2" } },
                new Object[] { "Name", "Location" });
            SortFilterTable table = new SortFilterTable(new SortFilterTableModel(model));
            // No Name starts with b, and row 0's Location is null; the expected selection is row
            // 1, whose Location "Bay 2" matches the lower-case 'b', so the null value must be
            // passed over without an exception.
            table.keyPressed(new java.awt.event.KeyEvent(table, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
                java.awt.event.KeyEvent.VK_B, 'b'));
            result.set(table.getSelectedRow());
        });
        assertEquals(Integer.valueOf(1), result.get());
    }
}
