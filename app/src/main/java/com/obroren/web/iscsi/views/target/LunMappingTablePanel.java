package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

/**
 * Panel that shows a virtual target's LUN mappings in a sorted table and can listen for changes on
 * that target.
 */
public class LunMappingTablePanel extends JPanel 
    implements ModelChangeListener  {
	    
    private VirtualTarget virtualTarget = null;
	private BSortedTable table = null;
	private ListSelectionListener listener = null;	
	private LunMappingTableModel tableModel = null;
	
	/**
	 * The model must be a VirtualTarget or null. Any other type throws ClassCastException here.
	 */
	public LunMappingTablePanel(Object model) {
	    virtualTarget = (VirtualTarget) model;
	    createGUI();
	}
	
	private void createGUI() {
	    
	    try {
    	    // The table is built only once. An exception while building it is printed and not
    	    // rethrown.
    	    if ( tableModel == null ) {
    	        tableModel = new LunMappingTableModel(virtualTarget);    	        
    	        table = new BSortedTable(tableModel);
    	        this.setLayout(new BorderLayout());
    		    this.add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        	    fireTableModelChanged();
    	    }
	    }
	    catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}
		
	public boolean isRowSelected() {
		return table.getSelectedRow() > -1;
	}
	
	/**
	 * Utility to get the selected LUN. 
	 */
	public Lun getSelectedLun() {
	    // With no selection, getSelectedRow returns -1, which the model's getSelectedLun does not
	    // accept. Check isRowSelected first.
	    int rowIndex = table.getSelectedRow();
	    return tableModel.getSelectedLun(rowIndex);
	}
	
	public Lun[] getSelectedLuns() {
	    int[] rowIndex = table.getSelectedRows();
	    int lunsSelected = rowIndex.length;
	    Lun[] luns = new Lun[lunsSelected];
	    for ( int i=0; i< lunsSelected; i++) {
	        luns[i] = tableModel.getSelectedLun(rowIndex[i]);
	    }
	    return luns;
	}
	
	public void setTableModel(Object model) {
	    // This has no effect until createGUI has built the model. It fires no event, so call
	    // fireTableModelChanged afterwards.
	    if ( tableModel != null ) {
	        tableModel.setModel((VirtualTarget)model);    
	    }
	}
	/**
	 * Forces an update of the contents of the table.
	 */
	public void fireTableModelChanged() {
		// Notify first, then size the columns to the new content, then repaint.
		tableModel.fireTableDataChanged();
		BColumnResizer.adjustColumnPreferredWidths(table);
		table.updateUI();
    }

	/**
	 * Called by clients to register with DomainObjects for 
     * model changes.
	 */
	public void registerWithDomainObject() {
	    if ( virtualTarget != null  ) {
	    	virtualTarget.addModelChangeListener(this);
		}
	}

	 
	 /**
	  * Called to set a ListSelectionListener on the JTable
	  * @param l
	  */
	 public void addTableSelectionListener(ListSelectionListener l)
	 {
	    listener = l;
        // Each call adds one more listener to the selection model, while the field keeps only the
        // last one.
        table.getSelectionModel().addListSelectionListener(listener);
	 }
   
	/**
     * ModelChangeListener implementation.
     * This will be called whenever a domain object changes. 
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Reload the row list from the registered target, then notify and repaint.
        setTableModel(virtualTarget);
        fireTableModelChanged();
    }

	public BSortedTable getLunTable() {
	    return table;
	}
	
	public void setTableDisabled() {
		table.setEnabled(false);
	}
	
	// Return Row Count
	public int getRowCount() {
		return tableModel.getRowCount();
	}
	
}
