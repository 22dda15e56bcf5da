/*
 * Shows the virtual targets of one VTContainer in a sortable table and keeps that table in step
 * with container events. The constructor builds the table and model only when it is given a
 * VTContainer, and the other methods rely on them existing. Events arrive only after
 * registerWithDomainObject. Each event other than EVENT_TYPE_CHANGED reloads the rows, refreshes
 * the table and sets the filter button of the enclosing TargetTab.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

public class VTTablePanel extends JPanel implements ModelChangeListener {
	
	private VTContainer vtContainer = null;
	
	private BSortedTable table;
	
	private VTTableModel tableModel;
	
	private ListSelectionListener listener = null;
		
	public VTTablePanel(Object model) {
		if(model instanceof VTContainer) {
			vtContainer = (VTContainer)model;
			createGUI();
		}
	}
	
	private void createGUI() {
		
		tableModel = new VTTableModel(vtContainer);
		
		table = new BSortedTable(tableModel);
		
		this.setLayout(new BorderLayout());
		this.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
		
	}
	
	public VirtualTarget getSelectedVT() {		
		// With nothing selected the row is -1, and getSelectedVT then throws.
		int rowIndex = table.getSelectedRow();
		return this.tableModel.getSelectedVT(rowIndex);
	}
	
	public VTContainer getSelectedVTContainer() {
		// Builds a new container holding only the selected rows' targets, so selecting rows 0 and
		// 2 gives a container with two entries.
		VTContainer vtcontainer = new VTContainer();
		int[] rowIndex = table.getSelectedRows();
		for(int i=0;i<rowIndex.length;i++) {
			vtcontainer.addVT(this.tableModel.getSelectedVT(rowIndex[i]));
		}
		return vtcontainer;
	}
	
	public void setVTTableModel(Object model) {
		// Does nothing until createGUI has created the model.
		if(this.tableModel != null) {
			this.tableModel.setModel(model);
		}
	}
	
	/**
	 * Fires the data change before resizing, so column widths are measured against the new rows.
	 * Any failure goes to the main panel's error handler rather than to the caller.
	 */
	public void fireTableModelChanged() {
	    try {
            this.tableModel.fireTableDataChanged();
            BColumnResizer.adjustColumnPreferredWidths(table);
            table.updateUI();
        } catch (Exception ex) {
            ((IscsiAdminApplet)((GUIServices.getInstance()).getTopLevelParent())).getMainPanel().handleError(ex);
        }
	}
	
	public void registerWithDomainObject() {
		if (vtContainer != null) {
			vtContainer.addModelChangeListener(this);
		}
	}
	
	public void addTableSelectionListener(ListSelectionListener l) {
		listener = l;
		table.getSelectionModel().addListSelectionListener(this.listener);
	}
	
	public void modelChanged(ModelChangeEvent mce) {
		
		// Events of type EVENT_TYPE_CHANGED are ignored, so only the other change types rebuild
		// the rows.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
			return;
		
		Object mod = mce.getModel();
		if(mod instanceof VTContainer) {
			// Reloads the rows, then notifies the table, then updates the buttons, so the button
			// state reflects the new row count.
			setVTTableModel(mod);
			fireTableModelChanged();
			validateButtons();
		}
	}
	
	public BSortedTable getVTTable() {
		return this.table ;
	}
	
	// The enclosing TargetTab sits three levels above this panel
	private void validateButtons() {
		// Skipped while the panel has no parent. The filter button is enabled only when at least
		// one row exists.
		if (this.getParent() != null) {
			if (this.tableModel.getRowCount() > 0)
				((TargetTab)this.getParent().getParent().getParent()).setFilterButtonEnable(true);
			else
				((TargetTab)this.getParent().getParent().getParent()).setFilterButtonEnable(false);
		}
	}
	
	

}
