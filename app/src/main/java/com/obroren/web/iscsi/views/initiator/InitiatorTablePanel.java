/*
 * Shows the initiators of an ISCSIInitiatorContainer in a table and keeps the table in step with
 * that container. Construction builds the table model and the table, and any failure goes to the
 * main panel's handleError instead of being thrown. Change events arrive only between
 * registerWithDomainObject and removeNotify. modelChanged, which is deferred to the event thread,
 * and updateGUI both point the table model at the new container and fire a data change.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class InitiatorTablePanel extends JPanel implements ModelChangeListener {
    
    /**
     * Set only by createGUI; both this field and tableModel stay null if createGUI throws in the
     * constructor.
     */
    private InitiatorTable table;
    private InitiatorTableModel tableModel;
    
    /**
     * Replaced by modelChanged and updateGUI, so removeNotify unregisters from whichever container
     * is held at that moment.
     */
    private ISCSIInitiatorContainer initiatorContainer;
    
    /**
     * A second call to addTableSelectionListener overwrites this, so only the latest listener can
     * be removed.
     */
    private ListSelectionListener listener;
    
	/**
	 * Used only to reach the main panel's error handler.
	 */
	private final IscsiAdminApplet parentApplet;
    
    /** 
     * Constructor
     */
    public InitiatorTablePanel(ISCSIInitiatorContainer container) {
        
        initiatorContainer = container;
        
		parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
		
        IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
		
        try {
            createGUI();
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }
    
    /**
     * Gets the initiator table.
     * 
     * @return the initiator table
     */
    public InitiatorTable getInitiatorTable() {
        return table;
    }
    
    public ISCSIInitiator getSelectedInitiator() {
        
        ISCSIInitiator selectedInitiator = null;
        
        int viewRowIndex = table.getSelectedViewRow();
		
        // With no selection the first row is used, so callers get the first initiator instead of
        // null while the table has rows.
        if (viewRowIndex == -1) {
            if (tableModel.getRowCount() == 0) {
                return null;
            }
            viewRowIndex = 0;
        }
        
        // Column getColumnCount() is one past the last real column; the cast relies on the model
        // answering that index with the row's ISCSIInitiator.
        selectedInitiator = (ISCSIInitiator)tableModel.getValueAt(viewRowIndex, tableModel.getColumnCount());
        
        return selectedInitiator;
    }
    
    /**
     * Does nothing before createGUI has built the model, and fires no change event itself;
     * fireTableModelChanged does that.
     */
    public void setInitiatorTableModel(Object model) {
        
        if (tableModel != null) {
            tableModel.setModel(model);
        }
    }
    
    /**
     * Notifies the table model of changed data and re-renders the table.
     */
    public void fireTableModelChanged() {
        
        tableModel.fireTableDataChanged();
        
        if (table != null) {
            table.updateUI();
        }
    }
    
    /**
     * The constructor does not call this, so until it runs modelChanged hears nothing from the
     * container.
     */
    public void registerWithDomainObject() {
        
        if (initiatorContainer != null) {
            initiatorContainer.addModelChangeListener(this);
        }
    }
    
    public void addTableSelectionListener(ListSelectionListener selectionListener) {
        
        listener = selectionListener;
        
        table.getSelectionModel().addListSelectionListener(listener);
    }
    
    public void removeTableSelectionListener() {
        table.getSelectionModel().removeListSelectionListener(listener);
    }
    
    /**
     * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent mce) {
        
        // Other model types are ignored. The table update is queued onto the event dispatch thread
        // and, unlike updateGUI, does not re-evaluate the filter button.
        Object dm = mce.getModel();
        
        if (dm instanceof ISCSIInitiatorContainer) {
            // update table model
            initiatorContainer = (ISCSIInitiatorContainer)dm;
            
            SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						tableModel.setModel(initiatorContainer);
						fireTableModelChanged();
					} catch (Exception ex) {
						parentApplet.getMainPanel().handleError(ex);
					}
				}
			});
        }
    }
    
    /**
     * @see java.awt.Component#removeNotify()
     */
    public void removeNotify() {
        
        // Runs on every removal from a parent, so registerWithDomainObject must be called again
        // after the panel is re-added; the table selection listener stays attached.
        if (initiatorContainer != null) {
            initiatorContainer.removeModelChangeListener(this);
        }
        
        super.removeNotify();
    }
    
    /**
     * Updates the table data
     * @param dataModel
     */
    public void updateGUI(Object dataModel) {
        
        if (dataModel instanceof ISCSIInitiatorContainer) {
            
            initiatorContainer = (ISCSIInitiatorContainer)dataModel;
            
            try { 
                tableModel.setModel(initiatorContainer);
                
                fireTableModelChanged();
                
                validateButtons();
            } catch(Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
            }
        }
    }
    
    private void createGUI() throws Exception {
        
        setLayout(new BorderLayout());
        
        tableModel = new InitiatorTableModel(initiatorContainer);
        table = new InitiatorTable(tableModel);
        
        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
    }
    
    /**
     * Enables the filter button when there is at least one row and disables it at zero rows. It
     * does nothing while the panel has no parent; otherwise the container three levels up must be
     * an InitiatorTab.
     */
    private void validateButtons() {
		
        if (getParent() != null) {
            if (tableModel.getRowCount() > 0) {
                ((InitiatorTab)getParent().getParent().getParent()).setFilterButtonEnable(true);
            } else {
                ((InitiatorTab)getParent().getParent().getParent()).setFilterButtonEnable(false);
            }
        }
    }
}
