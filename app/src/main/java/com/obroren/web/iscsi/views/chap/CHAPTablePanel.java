package com.obroren.web.iscsi.views.chap;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPRecord;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Panel that &quot;holds&quot; the CHAPTable and CHAPTableModel.
 * This component will also
 * add a ListSelectionListener to actions on the CHAPTable.
 */
public class CHAPTablePanel extends JPanel implements ModelChangeListener {

	/**
	 * Reference to the CHAP container.
	 */
	private CHAPContainer m_chapContainer = null;

    /**
     * Reference to the CHAPTable object.
     */
    private CHAPTable chapTable;

    /**
     * Reference to the CHAPTableModel object.
     */
    private CHAPTableModel tableModel;


    /**
     * CHAPTablePanel constructor.
     * @param model The CHAPContainer associated to
     *              this CHAPTablePanel instance.
     */
    public CHAPTablePanel(Object model) {

    	setLayout(new BorderLayout());

			// The argument must be a CHAPContainer. The panel listens to it so modelChanged can
			// rebuild the rows from it.
			m_chapContainer = (CHAPContainer) model;
			//Add ModelChangeListener
			m_chapContainer.addModelChangeListener(this);
			
			// construct table and table model
			createTableModel(model);
			createTable();

			// Add custom header look & feel
			add("Center", chapTable.getTableWithCustomHeader());
			setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
    }


 		// Return a reference to the CHAP table
    public CHAPTable getTable() {
        return chapTable;
    }

    /**
     * Adds a ListSelectionListener to the CHAP table.
     *
     * @param l The ListSelectionListener to be added to the CHAP table
     */
    public void addTableSelectionListener(ListSelectionListener l) {
		// Without a table, the listener is not added at all.
		if (chapTable != null) {
			ListSelectionModel lsm = chapTable.getSelectionModel();
			lsm.addListSelectionListener(l);
		}
    }

    /**
     * Returns the selected CHAP record.
     *
     * @return The selected CHAP
     */
    public CHAPRecord getSelectedCHAP() {
        CHAPRecord selectedCHAPRecord = null;
        // With no selection this is -1, and the model's Vector lookup then throws
        // ArrayIndexOutOfBoundsException, so callers need a selected row.
        int rowIndex = chapTable.getSelectedRow();

        selectedCHAPRecord = tableModel.getSelectedCHAP(rowIndex);
        return selectedCHAPRecord;
    }

    /**
     * Rebuilds the table model from the given CHAP records.
     *
     * @param model The map of CHAP records to present
     */
    public void setCHAPTableModel(Object model) {
        // Rebuilds the rows only. No table event is fired here.
        if(tableModel != null) {
            tableModel.constructCHAPTableModel(model);
        }
    }

    /**
     * Register GUI as a model change listener of the CHAP container
     */
    public void registerWithDomainObject() {
        // The constructor already registers this panel, so whether a second call brings repeated
        // notifications depends on CHAPContainer.
        if (m_chapContainer != null) {
            m_chapContainer.addModelChangeListener(this);
        }
    }

    /**
     * The model associated with the GUI just changed,
     * so take action.
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Rows are rebuilt before fireTableDataChanged, so the table reads the new list when it
        // refreshes.
        tableModel.constructCHAPTableModel(m_chapContainer.getAllCHAPRecords());
        tableModel.fireTableDataChanged();
        chapTable.updateUI();
    }
    

    /**
     * Ceates the CHAPTableModel
     * @param model The CHAPContainer that the CHAPTableModel should
     *              represent
     */
    private void createTableModel(Object model) {
    		// A failure is only printed, and tableModel then stays null.
    		try {
    			tableModel = new CHAPTableModel(((CHAPContainer) model).getAllCHAPRecords());

    		} catch(Exception ex) {
    		    ex.printStackTrace();
    		}
    }

    /**
     * Creates the CHAPTable
     */
    private void createTable() {
    
        chapTable = new CHAPTable(tableModel);
        // Multiple-row selection lets Delete act on several records at once.
        chapTable.getSelectionModel().setSelectionMode
            (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	 
    }
}
