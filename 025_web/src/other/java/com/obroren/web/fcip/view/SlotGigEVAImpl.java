/*
 * Shows the GigE ports of one slot in a table under a toolbar of port actions, and keeps that
 * table current as the slot changes. setModel must be given a Slot before getComponent is called,
 * because getComponent builds or reloads the table from it, registers this panel as a listener on
 * the slot and passes the slot to the refresh controller. Each slot event is handled on the event
 * thread: the rows are refreshed and the rows that were selected before are selected again.
 * removeNotify detaches the slot listener, and the next getComponent call attaches it again.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class SlotGigEVAImpl extends BrcdJPanel implements ViewAdapter, ModelChangeListener {
	/**
	 * Set only by setModel, and only when it is passed a Slot; getComponent dereferences it
	 * without a check.
	 */
	private Slot m_slotObj = null;
	private GigEPortTable m_gigePortTable;

	/**
	 * Stays null until the first updateGUI call, and that null test is what chooses between
	 * building the table and reloading it.
	 */
	private GigEPortTablePanel panel = null;
	private MenuItemPanel m_menuItemPanel;
	/**
	 * Kept so that the next updateGUI can detach the previous listener before it attaches a new
	 * one, which leaves one of these listeners on the selection model.
	 */
	private TableSelectionListener m_tableSelectionListener = null;
	public SlotGigEVAImpl() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
	}

	public GigEPortTable getTable() {
		return m_gigePortTable;
	}

	/**
	 * The first call builds the table panel. Later calls reload the existing model from the slot.
	 * Every call adds a toolbar at NORTH and replaces the selection listener.
	 */
	private void updateGUI(Slot m_slotObj) {

		if (panel == null) { //first time
			panel = new GigEPortTablePanel(m_slotObj);

			m_gigePortTable = panel.getTable();

			add(panel, BorderLayout.CENTER);
			updateUI();
		} else {
			m_gigePortTable = panel.getTable();

			GigEPortTableModel tableModel = (GigEPortTableModel) m_gigePortTable.getEncapsulatedModel();

			tableModel.loadTableModel(m_slotObj);
			// The model is reloaded on the current thread, and the table repaint is posted to the
			// event thread after it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_gigePortTable.updateUI();
				}
			});

		}

		// These labels are the exact strings that SwitchSlotVAMenuItemPanel.isAllowed compares
		// button names against, so a label must be edited in both places at once.
		ArrayList buttonList = new ArrayList();
		buttonList.add("<html><u>V</u>iew<BR>Details<html>");
		buttonList.add("<html>Edit<BR><u>C</u>onfiguration</html>");
		buttonList.add("<html><u>E</u>nable<BR>Port</html>");
		buttonList.add("<html><u>D</u>isable<BR>Port</html>");
		buttonList.add("<html><u>P</u>ersistent<BR>Enable</html>");
		buttonList.add("<html>Persistent<BR>D<u>i</u>sable</html>");

		BrcdJPanel brcdPanel = new BrcdJPanel();
		brcdPanel.setLayout(new BorderLayout());
		m_menuItemPanel =
			new SwitchSlotVAMenuItemPanel(PortGeneralVA.getToolBarButtonCreationList("Slot"), new GeneralActionListener(this));
		brcdPanel.add(m_menuItemPanel, BorderLayout.WEST);
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		add(brcdPanel, BorderLayout.NORTH);

		// Every time the toolbar is rebuilt, all of its buttons start out disabled.
		m_menuItemPanel.disableAllMenuItemButtonInMap();
		ListSelectionModel selectionModel = (ListSelectionModel) panel.getTable().getSelectionModel();
		if (m_tableSelectionListener != null)
			selectionModel.removeListSelectionListener(m_tableSelectionListener);
		m_tableSelectionListener =
			new TableSelectionListener(m_menuItemPanel, buttonList, panel.getTable(), (GigEPortTableModel) panel.m_tableModel);
		selectionModel.addListSelectionListener(m_tableSelectionListener);

	}

	/**
	 * Needs setModel to have stored a Slot first. Each call runs updateGUI again and adds this
	 * panel as a listener on the slot.
	 */
	public JComponent getComponent() {
		updateGUI(m_slotObj);
		m_slotObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalTab(m_slotObj);
		return this;
	}

	public void setModel(Object obj) {
		if (obj instanceof Slot)
			m_slotObj = (Slot) obj;
	}

	public Slot getSlot() {
		return m_slotObj;
	}

	public String toString() {
		return "Slot";
	}

	public void modelChanged(ModelChangeEvent mce) {
		// The whole handler runs later on the event thread. The selected row objects are captured
		// before updateRows, because that refresh can change which row number holds which port.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mce.getModel();

				ListSelectionModel lsm = (ListSelectionModel) m_gigePortTable.getSelectionModel();
				int[] selectedRows = m_gigePortTable.getSelectedRows();
				GigEPortTableModel tableModel = (GigEPortTableModel) panel.m_tableModel;
				Vector selectedPorts = new Vector();
				for (int i = 0; i < selectedRows.length; i++) {
					selectedPorts.add(tableModel.getRowObject(selectedRows[i]));
				}
				// The rows are refreshed only when a sort/filter model wraps this model.
				if (tableModel.getEncapsulatingTableModel() != null)
					tableModel.getEncapsulatingTableModel().updateRows(tableModel);
				ArrayList newTblMod = tableModel.getDomainModel();

				// When the panel is hidden, the rows are still refreshed above, but the status bar
				// and the selection are left alone.
				if (isShowing()) {
					// Error events set the status bar and return early, so they do not restore the
					// selection.
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
						// The error list is read from the slot's switch. A null or empty list
						// falls back to the general switch error check.
						Collection errors = m_slotObj.getSwitch().getAllErrors();
						if (errors != null && errors.size() > 0) {
							StatusBar.getInstance().setStatusBar(errors);
						} else {
							//check for Switch error:
							GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
						}
						return;
					}

					else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {}

					//"reset" selection model to previously selected items
					Vector copy_ofSelectedPorts = (Vector) selectedPorts.clone();
					for (int i = 0; i < copy_ofSelectedPorts.size(); i++) {
						boolean isPresent = false;
						for (int k = 0; k < newTblMod.size(); k++) {
							if (copy_ofSelectedPorts.get(i).equals(newTblMod.get(k))) {
								int sftmRowNum = -1;
								for (int r = 0; r < m_gigePortTable.getRowCount(); r++) {
									if (tableModel.getEncapsulatingTableModel().convertSFTMRowNumToActualModelRowNum(r) == k) {
										sftmRowNum = r;
										break;
									}
								}
								// If no view row converts to k, for example because the port is
								// filtered out, nothing is selected for that port.
								if (sftmRowNum >= 0)
									lsm.addSelectionInterval(sftmRowNum, sftmRowNum);
								updateUI();
								isPresent = true;
							}
						}
						// A port that is no longer in the domain list is dropped from the captured
						// selection.
						if (!isPresent) {
							selectedPorts.remove(copy_ofSelectedPorts.get(i));
						}
					}
				}
			}

		});
	}

	/**
	 * Detaches the slot listener, so a panel that is no longer displayed stops reacting to slot
	 * events.
	 */
	public void removeNotify() {
		if (m_slotObj != null)
			m_slotObj.removeModelChangeListener(this);
		super.removeNotify();

	}

}
