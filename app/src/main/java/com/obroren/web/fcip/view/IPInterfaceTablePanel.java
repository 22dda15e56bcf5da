package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.util.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.WTPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Provides the JPanel for Table Panel for IP Interface table
 *
 */
public class IPInterfaceTablePanel extends JPanel 
                                            implements ModelChangeListener {
    /*
     * DEBUG true when debugging this class, false otherwise
     */
    private final static boolean DEBUG = true;

	
	GigEPort m_portObj = null;

       private IPInterfaceTableModel m_tableModel = null;
       private IPInterfaceTable m_tableIPInterface ;
	
	/** PUBLIC INTERFACE **/
	/**
	 * Constructor to create IPInterfaceTablePanel
	 * 
	 * @param portObj  the GigE port whose IP interfaces are shown
	 */
	public IPInterfaceTablePanel(GigEPort portObj) {
		super();
		m_portObj = portObj;
		// Registered before the model is built so no port change is missed; removeNotify
		// unregisters it.
		m_portObj.addModelChangeListener(this);
		createTableModel(m_portObj);
		createTable();
		// the panel shows its table (its callers add the panel itself)
		setLayout(new java.awt.BorderLayout());
		add(new javax.swing.JScrollPane(m_tableIPInterface), java.awt.BorderLayout.CENTER);
	}

	/**
	 * Method to create the table model
	 * 
	 * @param object -The GigE port object for which the table model needs to be created
	 */
	public void createTableModel(Object object) {
		if(object instanceof GigEPort){
			m_portObj = (GigEPort)object;
		}
		m_tableModel = new IPInterfaceTableModel(m_portObj);
	}

	/**
	 * Method to create the Table
	 */
	public BSortedTable createTable() {
		m_tableIPInterface = new IPInterfaceTable(m_tableModel);

		// Allow multiple interval selection
		ListSelectionModel rowSM = m_tableIPInterface.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_tableIPInterface.setSelectionModel(rowSM);
		
		// Restore preferences for this table
		WTPreferences.getInstance().restore(m_tableIPInterface, "port.ipiftable");

		return m_tableIPInterface;
	}

	// Method to return the current table
	public IPInterfaceTable getTable() {
		return m_tableIPInterface;
	}

	// Method to add table selection listener
	public void addTableSelectionListener(ListSelectionListener listener) {
            m_tableIPInterface.getSelectionModel().addListSelectionListener(listener);
	}

	// Method to remove table selection listener
	public void removeTableSelectionListener(ListSelectionListener listener) {
            m_tableIPInterface.getSelectionModel().removeListSelectionListener(listener);
	}

	// Method to retrun the selected value of the table
	public Object getSelectedValue(int col) {
		int row = m_tableIPInterface.getSelectedViewRow();

		return (m_tableIPInterface.getValueAt(row, col));

	}
	
	public void modelChanged(final ModelChangeEvent event) {

		// Events arriving while the table is not showing (or not built yet: the port reads its
		// interfaces while the table model is made) are dropped; the table only catches up on
		// later events.
		if(m_tableIPInterface != null && m_tableIPInterface.isShowing()) {                  
			// Error maps are read under the interface name first, then the implementation class
			// name; the first non-empty one is shown.
			if(event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
				HashMap errorsFor = m_portObj.getErrorsFor(IPInterface.class.getName());
				HashMap errorsFor2 = m_portObj.getErrorsFor(IPInterfaceImpl.class.getName());
				if((errorsFor != null && errorsFor.size() > 0) || (errorsFor2 != null && errorsFor2.size() >0)) {
					HashMap errors = (errorsFor != null && errorsFor.size() > 0) ? errorsFor : errorsFor2;
					StatusBar.getInstance().setStatusBar(errors.values());
					Debug.print("IPInterfaceTablePanel.modelChanged() - error: " + errors.values());
				} 
				else {
		            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
				}
			}
			else if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED){
				// A plain change only repaints; rows are not reloaded here.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_tableIPInterface.updateUI();
					}
				});
			}
			else if (event.getChildClassName() != null && event.getChildClassName().equals("com.obroren.dm.ip.IPInterfaceImpl")){
				// Reload and repaint run on the Swing event thread because they touch the table
				// model and UI; event is final so the Runnable can read it.
				SwingUtilities.invokeLater(new Runnable() {
		               
		            public void run() {
		            		m_tableModel.fireTableModelChanged();
		    				m_tableIPInterface.updateUI();
		    				if(event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
		    					
                                Collection childKeys = event.getChildModelKeys();
                                 Object element = null;
                                 Iterator iter = childKeys.iterator();
                                   // The loop keeps only the last key, so after an add only that
                                   // interface is selected.
                                   while(iter.hasNext()) {
                                      element = iter.next();
                                      }
                                 String addedIFChildKey = element.toString();
                              //Take the IP address after the last ':' of the last added key
                                    int index = addedIFChildKey.indexOf(":");
                                      if(index != -1) {
                                          String ipAddress = addedIFChildKey.substring(addedIFChildKey.lastIndexOf(":") + 1);
    					GUIServices.getInstance().selectAndScrollAddedRowInTable(ipAddress, m_tableIPInterface,1);
                            }
    				}
		            }
				});

			}
                  }
	}
	
	/**
	 * Attaching here lets a panel that is added again receive port events.
	 */
	public void addNotify() {
		super.addNotify();
		if (m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
			m_portObj.addModelChangeListener(this);
		}
	}

	/**
	 * Unregisters when the panel leaves its container so it stops receiving port events.
	 */
	public void removeNotify() {
		if(m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}
  
}
