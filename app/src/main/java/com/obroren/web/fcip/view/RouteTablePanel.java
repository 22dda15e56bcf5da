/*
 * Shows the IP routes of one GigE port in a sortable, filterable table with multi-row selection,
 * and reacts to changes on that port. The constructor registers the panel with the port. addNotify
 * and removeNotify detach the listener and attach it again as the panel leaves and re-enters the
 * display. Events are ignored while the panel is hidden. Error events put the port's route errors,
 * or a switch error, on the status bar. Change events and route child events repaint the table on
 * the event thread.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import java.util.HashMap;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class RouteTablePanel extends SortFilterTablePanel implements ModelChangeListener {
	private RouteTable m_tableRoute;
	/**
	 * The explicit null initializer runs after super returns, so any value set during the super
	 * call is cleared, and the constructor's assignment is the value that holds.
	 */
	GigEPortImpl m_portObj = null;
	public RouteTablePanel(GigEPortImpl portObj) {
		super(portObj);
		m_portObj = portObj;
		m_portObj.addModelChangeListener(this);
	}

	/**
	 * Uses obj as the port when it is a GigEPortImpl, otherwise the current port, and builds the
	 * route model from it.
	 */
	public void createTableModel(Object obj) {
		if (obj instanceof GigEPortImpl) {
			m_portObj = (GigEPortImpl) obj;
		}
		RouteTableModel tableModel = new RouteTableModel(m_portObj);
		m_tableModel = tableModel;

	}

	/**
	 * Needs m_sftm to exist already, because the route model is linked to it and the table is
	 * built on it. The panel registers itself with the selection model, which compiles only
	 * because the superclass is a ListSelectionListener.
	 */
	public SortFilterTable createTable() {

		((RouteTableModel)m_tableModel).setEncapsulatingTableModel(m_sftm);
		m_tableRoute = new RouteTable(m_sftm);
		ListSelectionModel lsm = m_tableRoute.getSelectionModel();
		lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		lsm.addListSelectionListener(this);
		m_tableRoute.setSelectionModel(lsm);

		return m_tableRoute;
	}

	public RouteTable getTable() {
		return m_tableRoute;
	}

	public void addTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_tableRoute.getSelectionModel();
		lsm.addListSelectionListener(l);
	}

	public void removeTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_tableRoute.getSelectionModel();
		lsm.removeListSelectionListener(l);
	}

	/**
	 * col is converted to a sort/filter column index before the read. The row is the table's
	 * selected row, taken as it stands.
	 */
	public Object getSelectedValue(int col) {
		int row = m_tableRoute.getSelectedRow();
		int sftmcol = m_sftm.getSFTMColNum(col);
		return m_sftm.getValueAt(row, sftmcol);
	}

	//lazily loaded route classes whose names key the port's errors
	static Class ipRouteClass;
	static Class ipRouteImplClass;

	public void modelChanged(ModelChangeEvent mce) {
		if (isShowing()) {
			// Errors are looked up first under the IPRoute class name, and then under the
			// IPRouteImpl name if that lookup returns null. This branch updates the status bar on
			// the calling thread, not on the event thread.
			if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
				//get the errors for this tab:
				HashMap errors = m_portObj.getErrorsFor(
						((ipRouteClass == null) ? (ipRouteClass = classForName("com.obroren.dm.ip.IPRoute")) : ipRouteClass)
								.getName());
				if (errors == null)
					errors = m_portObj.getErrorsFor(
							((ipRouteImplClass == null) ? (ipRouteImplClass = classForName("com.obroren.dm.ip.IPRouteImpl")) : ipRouteImplClass).getName());
				//now add these errors to the StatusBar's collection
				if (errors != null && errors.size() > 0) {
					StatusBar.getInstance().setStatusBar(errors.values());
					Debug.print("RouteTableModel." + "createTableModel() - error: " + errors.values());
				} else {
					//check for Switch error:
					GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
				}
			} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
				// A CHANGED event only repaints the table, posting the repaint to the event
				// thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_tableRoute.updateUI();
					}
				});
			} else if (mce.getChildClassName() != null) {
				// Any other event whose child class is IPRouteImpl makes the model fire a change,
				// and then repaints the table on the event thread.
				if (mce.getChildClassName().equals("com.obroren.dm.ip.IPRouteImpl")) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							((RouteTableModel) m_tableModel).fireTableModelChanged();
							m_tableRoute.updateUI();
						}

					});
				}
			}
		}

	}

	/**
	 * Attaching here lets a panel that is added again receive port events.
	 */
	public void addNotify() {
		// Detaching before attaching keeps a single registration, including after the constructor
		// has already attached the listener.
		super.addNotify();
		if (m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
			m_portObj.addModelChangeListener(this);
		}
	}

	public void removeNotify() {
		if (m_portObj != null)
			m_portObj.removeModelChangeListener(this);
		super.removeNotify();

	}

	/**
	 * A missing class is rethrown as a NoClassDefFoundError that carries the same message, so
	 * callers do not need to catch a checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
