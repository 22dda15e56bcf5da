/*
 * Shows the route table of one GigEPort and keeps it in step with that port's model events. The
 * constructor registers the panel as a listener on the port, builds a RouteTableModel and then a
 * RouteTable over it. In modelChanged, error events push the port's route errors to the status bar
 * and plain change events repaint the table. Add or remove events for IPRouteImpl children reload
 * the model, and an add also selects the new row. addNotify and removeNotify attach and detach the
 * listener as the panel enters and leaves the component hierarchy.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/*
 * A Panel container class for containing the route table of a GigEPort.
 *
 */
public class RouteTablePanel extends JPanel implements ModelChangeListener {

	private static Logger logger = WTLoggerFactory
			.getLogger(RouteTablePanel.class);

	GigEPort m_portObj = null;

	private RouteTable m_tableRoute;
	private RouteTableModel m_tableModel;

	public RouteTablePanel(GigEPort routePort) {
		super();
		m_portObj = routePort;
		routePort.addModelChangeListener(this);
		// Must run before createTable, because the RouteTable is built from m_tableModel.
		createTableModel(routePort);
		createTable();
	}

	/**
	 * An argument that is not a GigEPort keeps the current port, and a fresh model is still built
	 * from it.
	 */
	public void createTableModel(Object model) {
		if (model instanceof GigEPort) {
			m_portObj = (GigEPort) model;
		}
		m_tableModel = new RouteTableModel(m_portObj);
	}

	public RouteTable createTable() {
		m_tableRoute = new RouteTable(m_tableModel);
		ListSelectionModel theSelModel = m_tableRoute.getSelectionModel();
		theSelModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_tableRoute.setSelectionModel(theSelModel);
		
		WTPreferences prefs = WTPreferences.getInstance();
        // Restores the saved table settings stored under the "port.routetable" key.
        prefs.restore(m_tableRoute, "port.routetable");
        
		return m_tableRoute;
	}

	public RouteTable getTable() {
		return m_tableRoute;
	}

	public void addTableSelectionListener(ListSelectionListener l) {
		m_tableRoute.getSelectionModel().addListSelectionListener(l);
	}

	public void removeTableSelectionListener(ListSelectionListener l) {
		m_tableRoute.getSelectionModel().removeListSelectionListener(l);
	}

	public Object getSelectedValue(int column) {
		int selectedRow = m_tableRoute.getSelectedRow();
		// JTable.getValueAt takes view indices, so column is a view column of the lead selected
		// row.
		return m_tableRoute.getValueAt(selectedRow, column);
	}

	public void modelChanged(final ModelChangeEvent mce) {
		logger.debug("Calling Model Changed");
		// Events that arrive while the table is off screen are dropped, and nothing reloads the
		// model later.
		if (m_tableRoute.isShowing()) {
			if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {

				// Errors are looked up under the interface class name first and under the
				// implementation class name only when that returns null.
				HashMap errorsHolder = m_portObj
						.getErrorsFor(IPRoute.class.getName());
				if (errorsHolder == null)
					errorsHolder = m_portObj.getErrorsFor(IPRouteImpl.class
							.getName());
				if (errorsHolder != null && errorsHolder.size() > 0) {
					StatusBar.getInstance().setStatusBar(errorsHolder.values());
					logger.error(
							"RouteTableModel.createTableModel() - error: {0}",
							new Object[] { errorsHolder.values() });
					return;
				}
				GUIServices.getInstance()
						.checkSwitchErrorAndSetStatusBar();
			} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
				// The repaint is queued so that it runs on the Swing event thread whatever thread
				// sent the event.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_tableRoute.updateUI();
					}
				});
			} else if (mce.getChildClassName() != null
					&& mce.getChildClassName().equals(
							IPRouteImpl.class.getName())) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The model is reloaded from the port before the repaint, so the row count
						// matches the new routes.
						m_tableModel.fireTableModelChanged();
						m_tableRoute.updateUI();
						if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
							// Only the last key in the collection's iteration order is kept for
							// the selection.
							Collection keys = mce.getChildModelKeys();
							Object key = null;
							for (Iterator iter = keys.iterator(); iter
									.hasNext();) {
								key = iter.next();
							}
							String keyString = key.toString();
							if (keyString.lastIndexOf(":") != -1) {
								String ipAddrString = keyString
										.substring(keyString.lastIndexOf(":") + 1);
								GUIServices.getInstance()
										.selectAndScrollAddedRowInTable(ipAddrString,
												m_tableRoute,
												RouteTableModel.METRIC_COL);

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
			// Removing first means a panel added again keeps a single registration and does not
			// get every event twice.
			m_portObj.removeModelChangeListener(this);
			m_portObj.addModelChangeListener(this);
		}
	}

	public void removeNotify() {
		if (m_portObj != null)
			m_portObj.removeModelChangeListener(this);
		// Detaches before the superclass call, so a hidden panel no longer takes events from the
		// port.
		super.removeNotify();
	}

}
