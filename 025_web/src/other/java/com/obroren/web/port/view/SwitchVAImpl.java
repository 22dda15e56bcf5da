package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.admin.SwitchAdminApplet;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Port Tab SwitchVAImpl is the main component class which is responsible for
 * table creation and the menu panel on the Port tab.
 */
public class SwitchVAImpl extends BrcdJPanel implements ViewAdapter, ModelChangeListener, PortConstants {

	/**
	 * Set only by setModel; getComponent dereferences it, so setModel must be given a Switch
	 * before getComponent is called.
	 */
	Switch				m_switchObj			= null;
	PortTablePanel		tabelPanel			= null;		
	private PortTable	m_portTable;

	BrcdJPanel			brcdPanel			= null;
	MenuItemPanel		mpanel				= null;
	ArrayList			buttonList			= null;

	public SwitchVAImpl() {
		setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(350, 350));
		brcdPanel = new BrcdJPanel();
		brcdPanel.setLayout(new BorderLayout());
		// The same button list is handed to the selection listener, so the menu panel and the
		// listener work from one set of names.
		buttonList = GeneralVAImpl.getToolBarButtonCreationList("Switch");
		mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
		// Menus stay disabled until a table row selection enables them through
		// TableSelectionListener.
		mpanel.disableAllMenus();
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		brcdPanel.add(mpanel, BorderLayout.NORTH);
		// A scroll pane wraps the panel everywhere except inside SwitchAdminApplet.
		if (!(GUIServices.getInstance().getTopLevelParent() instanceof SwitchAdminApplet)) {
			JScrollPane scrP = new JScrollPane(brcdPanel);
			this.add(scrP, BorderLayout.CENTER);
		} else {
			this.add(brcdPanel, BorderLayout.CENTER);
		}
	}

	public PortTable getTable() {
		return m_portTable;
	}

	/**
	 * The first call builds the table panel and its listener; later calls only reload the model
	 * and restore the selection.
	 */
	private void updateGUI(Switch m_switchObj) {
		// If the table exists then just update the model to change the Table
		// information
		if (tabelPanel != null) {
			// The GUI has been created and has received an event. Now just
			// update the model to change the table information
			m_portTable = tabelPanel.getTable();
			PortTableModel tableModel = (PortTableModel) m_portTable.getEncapsulatedModel();
			tableModel.loadTableModel(m_switchObj);
			// These are Port objects stored by TableSelectionListener. Rows are matched with
			// equals, so a selection follows its port even if the reload reorders rows.
			Vector previousSelectedPorts = m_portTable.getPreviousSelectedRows();
			int columnCount = tableModel.getColumnCount();
			int rowCount = tableModel.getRowCount();
			int previousSelection = previousSelectedPorts.size();
			for (int k = 0; k < rowCount; k++) {

				// The Port is read at index columnCount, one past the visible columns, as
				// TableSelectionListener also does.
				Port portObj = (Port) ((PortTableModel) (m_portTable.getEncapsulatedModel())).getValueAt(k, columnCount);
				for (int i = 0; i < previousSelection; i++) {
					Port previousSelectedPort = (Port) previousSelectedPorts.get(i);
					if (portObj.equals(previousSelectedPort)) {
						// This adds to the current selection rather than replacing it. The break
						// stops after the first matching port.
						m_portTable.addRowSelectionInterval(k, k);
						break;
					}
				}
			}

			if (m_portTable != null)
				m_portTable.updateUI();
			return;
		}

		// Getting here means this your first time in here. Lets create the
		// table GUI

		// First create a blank model and associate it to the table
		tabelPanel = new PortTablePanel(m_switchObj);
		brcdPanel.add(tabelPanel, BorderLayout.CENTER);
		m_portTable = tabelPanel.getTable();
		// This runs only while tabelPanel is null, so the listener is attached exactly once.
		m_portTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(mpanel, buttonList, m_portTable));

		updateUI();
	}

	// Invoked the first time you get to the Port Tab or when a switch is
	// selected
	public JComponent getComponent() {
		updateGUI(m_switchObj);

		// Register this view as a listener on the switch model
		m_switchObj.addModelChangeListener(this);

		FCTabRefreshController.getInstance().generalTab(m_switchObj);

		return this;
	}

	public Switch getSwitch() {
		return m_switchObj;
	}

	public MenuItemPanel getMenuItemPanel() {
		return mpanel;
	}

	public String toString() {
		return "Switch";
	}

	/**
	 * This method will be invoked by the Data Model. This will ensure that the
	 * Port Object only processes the event from its contained objects such as a
	 * Slot Listening Only if the Object is showing in the GUI
	 */
	public void modelChanged(ModelChangeEvent mce) {
		// Events are dropped while hidden and are not queued. The view catches up on the next
		// getComponent.
		if (!this.isShowing()) {
			return;
		}

		// Update the table representation to reflect the changes to a port
		// changing noT all events
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			updateTableUI();
			return;
		}

		ModelChangeEventSource mces = mce.getModel();

		// Newly added slots get this listener so that their port events reach the view.
		if (mces instanceof Switch && mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
			Collection newSlotKeys = mce.getChildModelKeys();
			Iterator it = newSlotKeys.iterator();
			while (it.hasNext()) {
				Object slotKey = it.next();
				HashMap map = m_switchObj.getSlotsMap();
				Slot slot = (Slot) map.get(slotKey);
				slot.addModelChangeListener(this);
			}
		}
		// Call the section to change the display based n the event
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateGUI(m_switchObj);
			}
		});

	}

	/**
	 * This needs tabelPanel, which exists only after getComponent has run once.
	 */
	public void updateTableUI() {
		if (m_switchObj != null) {
			m_portTable = tabelPanel.getTable();

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if ((m_portTable != null)) {
						mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
						m_portTable.updateUI();
					}
				}
			});
		}

	}

	// Called when the panel is removed from its parent
	public void removeNotify() {
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			// Slots come from the switch's current list, so slots registered on add events are
			// also removed.
			registerAllSlots(m_switchObj, false);
		}

		super.removeNotify();
	}

	public void setModel(Object model) {
		// Non-Switch or null models are ignored and the previous switch is kept.
		if (model != null && model instanceof Switch) {
			m_switchObj = (Switch) model;
			registerAllSlots(m_switchObj, true);
		}
	}

	/**
	 * Exceptions are swallowed. A failure part way through leaves only the earlier slots changed.
	 */
	private void registerAllSlots(Switch m_switchObj, boolean register) {
		try {
			if (m_switchObj != null) {
				Slot[] slotObj = m_switchObj.getSlots();
				for (int i = 0; i < slotObj.length; i++) {
					if (register)
						slotObj[i].addModelChangeListener(this);
					else
						slotObj[i].removeModelChangeListener(this);
				}
			}
		} catch (Exception e) {
			// Registration failures are ignored
		}

	}

	class TableSelectionListener implements ListSelectionListener {
		private MenuItemPanel	m_menuItemPanel;
		private ArrayList		m_buttonNames;
		private PortTable		m_table;

		public TableSelectionListener(MenuItemPanel buttonPanel, ArrayList buttonNames, PortTable table) {
			m_menuItemPanel = buttonPanel;
			m_buttonNames = buttonNames;
			m_table = table;
		}

		public void valueChanged(ListSelectionEvent me) {
			Vector portsSelected = new Vector();
			int[] rowsSelected = m_table.getSelectedRows();
			PortTableModel tableModel = (PortTableModel) m_table.getEncapsulatedModel();
			Port portObj = null;
			int columnCount = tableModel.getColumnCount();

			for (int i = 0; i < rowsSelected.length; i++) {
				portObj = (Port) tableModel.getValueAt(rowsSelected[i], columnCount);
				portsSelected.add(portObj);
			}

			// An empty selection leaves the stored selection and the menu state as they were.
			if (portsSelected.size() > 0) {
				m_table.setPreviousSelectedRows(portsSelected);
				m_menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);
			}
		}
	}

}
