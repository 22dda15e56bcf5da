/*
 * Hosts the LSAN fabric table inside a sort/filter panel and keeps it in step with an
 * LsanFabricsContainer. createTableModel builds the model from the container's fabric map.
 * createTable attaches the wrapping model m_sftm and builds a single-selection table.
 * getSelectedRow maps the view selection back to a fabric object. modelChanged reloads the fabrics
 * on the event thread, and removeNotify stops listening to the container.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class LSANFabricTablePanel extends SortFilterTablePanel
implements ModelChangeListener {

    // The domain model
    private LsanFabricsContainer m_model = null;

    private LSANFabricTable m_table;

    private FCRAdminApplet parentApplet;

    public LSANFabricTablePanel(LsanFabricsContainer model) throws Exception {

	super(model);

	m_model = model;

	// The top-level parent must be an FCRAdminApplet, or this cast throws; the applet is used only
	// to report errors.
	parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
    }

    public void createTableModel(Object model) {
	try {
		// The fabric map is passed untyped; LSANFabricTableModel casts it to a HashMap.
		m_tableModel = new LSANFabricTableModel(false, ((LsanFabricsContainer)model).getLsanFabrics());
	    } catch(Exception ex) {
		// Errors are reported through the applet rather than thrown, so m_tableModel keeps its
		// previous value.
		parentApplet.handleError(ex);
	    }
    }

    public void registerWithDomainObject() {
	if (m_model != null) {               
	    m_model.addModelChangeListener(this);
	}
    }

    public SortFilterTable createTable() {

	// The wrapper is attached before the table exists, so later reloads and row lookups go through
	// m_sftm's row mapping.
	try {

	    ((LSANFabricTableModel)m_tableModel).setEncapsulatingTableModel(m_sftm);
	    m_table = new LSANFabricTable(m_sftm);

	    // Required in order to make the table respond to list
	    // selection events.  This basically is required for
	    // adding a listener for responding to selection events.
	    ListSelectionModel lsm = m_table.getSelectionModel();
	    // Single selection ensures getSelectedRow refers to exactly one fabric.
	    lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    lsm.addListSelectionListener(this);
	    m_table.setSelectionModel(lsm);

	}catch(Exception ex) {
	    parentApplet.handleError(ex);
	}

	// Returns null if construction failed before m_table was assigned.
	return m_table;
    }

    public LSANFabricTable getTable() throws Exception {
	return m_table;
    }

    public void addTableSelectionListener(ListSelectionListener l) {
	// Requires createTable to have run first; otherwise m_table is null.
	ListSelectionModel lsm = m_table.getSelectionModel();
	lsm.addListSelectionListener(l);
    }

    public void removeTableSelectionListener(ListSelectionListener l) {
	ListSelectionModel lsm = m_table.getSelectionModel();
	lsm.removeListSelectionListener(l);
    }

    public Object getSelectedRow() throws Exception{

	Object selectedObject = null;
	try {
	    // This is a view index, -1 when nothing is selected; getDomainModel converts it, and any
	    // failure in either step yields null.
	    int row = m_table.getSelectedRow();
	    selectedObject = ((LSANFabricTableModel)m_tableModel).getDomainModel(row);
	} catch(Exception ex) {
	    selectedObject = null;
	}

	return selectedObject;

    }

    public void removeNotify() {

	if (m_model != null) {
	    // Detaches from the container so it stops notifying a panel that has left the screen.
	    m_model.removeModelChangeListener(this);
	}
	super.removeNotify();
    }	

    public void modelChanged(ModelChangeEvent mce) {
	
	// The reload runs later on the Swing event thread, so the model array is never replaced while
	// the table is painting from another thread.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    try {
			((LSANFabricTableModel)m_tableModel).setDomainModel(m_model.getLsanFabrics());

			if (((LSANFabricTableModel)m_tableModel).getEncapsulatingTableModel() != null) {
			    ((LSANFabricTableModel)m_tableModel)
				.getEncapsulatingTableModel()
				.updateRows(((LSANFabricTableModel)m_tableModel));

			}
			// Rebuilds the table's UI delegate so it repaints with the new row count.
			m_table.updateUI();
		    } catch(Exception ex) {
			parentApplet.handleError(ex);
		    }
		}
	    });
    }
}
