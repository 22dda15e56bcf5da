/*
 * Shows the member names of one discovery-domain object in a sorted single-selection table inside
 * a BorderLayout panel. Construction builds the model, then the table on that model, then adds the
 * table's header-bearing component. setModel refills the model's name list, and updateGUI then
 * notifies listeners and refreshes the table.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DDMemberTablePanel extends JPanel {

    private DDMemberTable    ddMemberTable = null;
    private DDMemberTableModel ddMemberTableModel = null;

    public DDMemberTablePanel(Object ddObj ) 
    {
        super(new BorderLayout());
        // Must run before createTable, which passes this model to the table.
        createTableModel ( ddObj );
        createTable ();
        add (ddMemberTable.getTableWithCustomHeader());
    }


    public void setModel (Object ddObj)
    {
        ddMemberTableModel.setModel (ddObj);
    }


    public void updateGUI() 
    {
        // Needed after setModel, which clears and refills the list without firing any event.
        ddMemberTableModel.fireTableDataChanged ();
        ddMemberTable.updateUI ();
    }


    private BSortedTable createTable() {
        try {
            ddMemberTable = new DDMemberTable (ddMemberTableModel);
            ListSelectionModel selectionModel = ddMemberTable.getSelectionModel();
            // Limits selection to one member row at a time.
            selectionModel.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            ddMemberTable.setSelectionModel( selectionModel );
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return ddMemberTable;
    }


    public DDMemberTableModel getTableModel ()
    {
        return ddMemberTableModel;
    }

    private void createTableModel(Object ddObj ) 
    {
        try {
            ddMemberTableModel = new DDMemberTableModel (ddObj);
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

}
