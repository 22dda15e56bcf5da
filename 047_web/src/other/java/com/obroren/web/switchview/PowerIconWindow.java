/*
 * Lists a PowerIconModel's detailed power supply states in a two-column sortable table in a
 * separate frame, and keeps the frame title in step with the switch name. Construction registers
 * the window with the model, builds the table and fills it once. Each later model event reloads
 * the rows through updateDisplay while keeping each column's sort setting.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.TableColumnChooser;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * A separate window for display power icon detailed state
 */
public class PowerIconWindow extends JFrame implements ModelChangeListener,
                                                       SwitchListener {
    public PowerIconWindow(String swname, URL url, PowerIconModel pIconModel) {
        // The same title prefix is repeated in modelChanged for SwitchEvent; keep both the same so
        // that a rename keeps the wording.
        super("Detailed Power Supply States for " + swname);
        switchName = swname;
        buildWindow(swname, url, pIconModel);
    }

    private void buildWindow(String swname, URL url, PowerIconModel pIconModel)
    {
        urlCodeBase = url;
        model = pIconModel;
        model.addModelChangeListener(this);
        initColumnNames();
        dTableModel = new DefaultTableModel(new Vector(), columnNames);
        jTable = new BSortedTable(dTableModel);
        TableColumnChooser.uninstall(jTable);

        getContentPane().add(jTable.getTableWithCustomHeader(), BorderLayout.CENTER);

        updateDisplay();

        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                   this_windowClosing(e);   
                }
            });

    }

    /**
     * Empty, so closing the window only does the frame's default close operation.
     */
    void this_windowClosing(WindowEvent e) {
    }

    /**
     * Each column's sorting status is read before setDataVector and written back by index
     * afterwards; the two columns stay fixed, so the indices line up. The first row is selected
     * whenever any rows exist.
     */
    void updateDisplay() {
        // save the state of columns
        int columnCount = 0;
        int[] states = null;
        if (jTable != null) {
            columnCount = jTable.getColumnCount();
            states = new int[columnCount];
            for (int idx = 0; idx < columnCount; idx++)
                states[idx] = jTable.getTableSorter().getSortingStatus(idx);
        }

        dataVector = model.getDetailedStates();

        dTableModel.setDataVector(dataVector, columnNames);

        if (jTable != null) {
            if (jTable.getRowCount() > 0)
                jTable.getSelectionModel().setSelectionInterval(0, 0);

            // update the columns
            for (int idx = 0; idx < states.length; idx++)
                jTable.getTableSorter().setSortingStatus(idx, states[idx]);
        }
    }

    /**
     * Any event from the power model reloads the whole table rather than updating single rows.
     */
    public void modelChanged(ModelChangeEvent e) {
        updateDisplay();
    }

    public void modelChanged(SwitchEvent e) {
        // Assumes the event's source is a SwitchModel; the cast fails for any other source.
        SwitchModel m = (SwitchModel)e.getSource();
        String newname = m.getSwitchName();
        // The title changes only when the name actually differs from the stored one.
        if (!switchName.equals(newname)) {
            switchName = newname;
            setTitle("Detailed Power Supply States for " + switchName);
        }
    }

    private void initColumnNames() {
        columnNames = new Vector();
        columnNames.add("Power Supply No.");
        columnNames.add("State");
    }

    private URL urlCodeBase = null;

    // table components
    private BSortedTable jTable = null;
    private DefaultTableModel dTableModel = null;
    private Vector dataVector = null;
    private Vector columnNames = null;
    private PowerIconModel model = null;

    private String switchName = null;
}
