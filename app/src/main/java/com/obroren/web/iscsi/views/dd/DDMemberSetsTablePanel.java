/*
 * Wraps the member-sets model for one discovery-domain object in a sorted table and shows it in a
 * BorderLayout panel. The constructor builds the model first, then the table on that model, then
 * adds the table's custom-header component. Callers use setModel to reload the rows and then
 * updateGUI to refresh the display.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DDMemberSetsTablePanel extends JPanel {

    private DDMemberSetsTable    ddMemberSetsTable = null;
    private DDMemberSetsTableModel ddMemberSetsTableModel = null;

    public DDMemberSetsTablePanel(Object ddObj)
    {
        super(new BorderLayout());
        // The model has to exist before createTable, because the table is built on it.
        createTableModel (ddObj);
        createTable ();
        add (ddMemberSetsTable.getTableWithCustomHeader());
    }


    public void setModel (Object ddObj)
    {
        ddMemberSetsTableModel.setModel (ddObj);
    }


    public void updateGUI() {
        // Tells table listeners that every row may have changed, since setModel replaced the whole
        // list.
        ddMemberSetsTableModel.fireTableDataChanged ();
        ddMemberSetsTable.updateUI ();
    }


    public DDMemberSetsTableModel getTableModel ()
    {
        return ddMemberSetsTableModel;
    }


    private BSortedTable createTable() {
        try {
            ddMemberSetsTable = new DDMemberSetsTable (ddMemberSetsTableModel);
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return ddMemberSetsTable;
    }

    private void createTableModel(Object ddObj) {
        try {
            ddMemberSetsTableModel = new DDMemberSetsTableModel (ddObj);
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

}
