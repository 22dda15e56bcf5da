/*
 * Panel showing a virtual target's CHAP table under the title "Associated CHAP User(s)". The
 * constructor subscribes to the target's change events, builds the VTCHAPTableModel, and wraps it
 * in a sorted table. setModel swaps the data and fireTableModelChanged redraws it, so both are
 * needed to show a new target.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class VTCHAPTablePanel extends JPanel implements ModelChangeListener{

	private BSortedTable table = null;
	private VTCHAPTableModel tableModel = null;

    public VTCHAPTablePanel(Object model) {
		VirtualTarget virTarget = null;
        setLayout(new BorderLayout());
        // The model must be a non-null VirtualTarget, since it is cast and then called.
        virTarget = (VirtualTarget)model;
        // Only this first target is listened to. setModel does not subscribe to a new one.
        virTarget.addModelChangeListener(this);
        createTableModel(model);
        createTable();
        TitledPanel titPnl = new TitledPanel(table.getTableWithCustomHeader(),
														"Associated CHAP User(s)");
        add("Center",titPnl);
    }

	public void setModel(Object obj) {
	// Only changes the data. Call fireTableModelChanged afterwards to redraw.
	tableModel.setTableModel(obj);
	}

	private void createTableModel(Object modelObj) {
        tableModel = new VTCHAPTableModel(modelObj);
    }

    public void fireTableModelChanged() {
        tableModel.fireTableDataChanged();
	 	// Column widths are refitted after the data changes, before the table is redrawn.
	 	BColumnResizer.adjustColumnPreferredWidths(table);
        table.updateUI();		
    }

    private void createTable() {
        table = new BSortedTable(tableModel,0,1,true,true);
    }

	public void modelChanged(ModelChangeEvent mce) {
		/*The table has no editable fields, so a model change only repaints it*/
		table.updateUI();
	}
}
