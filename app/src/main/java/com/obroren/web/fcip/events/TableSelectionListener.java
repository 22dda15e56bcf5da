package com.obroren.web.fcip.events;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.fcip.view.GigEPortTableModel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Based on the selected rows the Menu Buttons are enabled/disabled
 * 
 */
public class TableSelectionListener implements ListSelectionListener {

	/**
	 * MenuItemPanel
	 */
	private MenuItemPanel m_menuItemPanel;

	/**
	 * Action Bar button names whose state needs to be affected by this listener
	 */
	private ArrayList m_buttonNames;

	/**
	 * The Table
	 */
	private JTable m_table;

	/**
	 * The Table Model
	 */
	private GigEPortTableModel m_tableModel;

	/**
	 * Constructor
	 * 
	 * @param menuPanel
	 * @param buttonNames
	 * @param table
	 */
	public TableSelectionListener(MenuItemPanel menuPanel,
			final ArrayList buttonNames, final JTable table) {
		m_menuItemPanel = menuPanel;
		m_buttonNames = buttonNames;
		m_table = table;
	}

	/**
	 * Constructor with a table model used to resolve the selected row objects.
	 * 
	 * @param menuPanel
	 * @param buttonNames
	 * @param table
	 * @param model
	 */
	public TableSelectionListener(final MenuItemPanel menuPanel,
			final ArrayList buttonNames, final JTable table,
			final GigEPortTableModel model) {
		m_menuItemPanel = menuPanel;
		m_buttonNames = buttonNames;
		m_table = table;
		m_tableModel = model;
	}

	/**
	 * Updates the enabled state of the menu buttons for the current selection.
	 * 
	 * @param e
	 *            ListSelectionEvent
	 */
	public void valueChanged(final ListSelectionEvent e) {
		// The event source is cast to DefaultListSelectionModel, so this listener only works on a
		// table whose selection model is that class.
		final DefaultListSelectionModel model = (DefaultListSelectionModel) e
				.getSource();

		Vector v = new Vector();

		// The full current selection is re-read from the table on every event, so buttons always
		// reflect all selected rows, not just the changed range.
		final int iRow[] = m_table.getSelectedRows();

		// The real objects represented by the selected rows
		final ArrayList objectList = new ArrayList();

		for (int index = 0; index < iRow.length; ++index) {
			Object obj;
			// With a GigEPortTableModel the row's domain object is used; otherwise the value in
			// column 0 stands for the row.
			if (m_tableModel != null) {
				obj = m_tableModel.getRowObject(iRow[index]);
			} else {
				obj = m_table.getModel().getValueAt(iRow[index], 0);
			}

			objectList.add(obj);
		}

		int firstIndex = model.getAnchorSelectionIndex();
		int lastIndex = model.getLeadSelectionIndex();
		String buttonName;
		// Set state for all passed in button names.
		for (int index = 0; index < m_buttonNames.size(); ++index) {
			buttonName = (String) m_buttonNames.get(index);
			// isAllowed is asked with every selected object; with no selection it gets an empty
			// list.
			m_menuItemPanel.setButtonEnabled(buttonName, m_menuItemPanel
					.isAllowed(buttonName, objectList));

			// Disable IP Security Policies on Spike and Striker systems.
			if ((AdvSwitchFactory.getInstance().getSwitch(false).isSpike()
					|| FCIPTunnelFactory.isStriker())
					&& buttonName
							.equals("<html><u>S</u>how IP Security Policies</html>")) {
				// This must follow the setButtonEnabled above, or the generic check would
				// re-enable the button.
				m_menuItemPanel.setButtonEnabled(buttonName, false);
			}
		}

		// Disable Buttons for Admin and Monitor Role
		m_menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();

		// These three are set after the role and license pass, so their isAllowed result replaces
		// whatever that pass chose.
		m_menuItemPanel.setButtonEnabled("View Details",
				m_menuItemPanel.isAllowed("View Details",
						objectList));

		m_menuItemPanel
				.setButtonEnabled(
						"<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>",
						m_menuItemPanel
								.isAllowed(
										"<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>",
										objectList));

		m_menuItemPanel.setButtonEnabled("Verify",
				m_menuItemPanel.isAllowed("Verify",
						objectList));

	}
}
