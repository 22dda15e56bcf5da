/*
 * Shows the GigE ports of a whole switch in a table under a toolbar of port actions, and keeps the
 * table current. getComponent needs setModel to have stored a Switch first. It then builds the
 * table or reloads it from the switch, and registers this panel as a listener on the switch and on
 * each of its slots, so slot-level events also reach modelChanged. When an ADD event comes from
 * the switch itself, the new slots are registered as well. Events are handled on the event thread:
 * the rows are refreshed and the earlier selection is restored. The toolbar and its selection
 * listener are created once for each panel instance.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class SwitchGigEVAImpl extends BrcdJPanel implements ViewAdapter, ModelChangeListener {
	/**
	 * Set only by setModel when it is passed a Switch. getComponent, registerAllSlots and
	 * modelChanged all read it.
	 */
	Switch m_switchObj = null;
	private GigEPortTable m_portTable;
	GigEPortTablePanel panel = null;
	private MenuItemPanel m_menuItemPanel;

	public SwitchGigEVAImpl() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
	}

	public GigEPortTable getTable() {
		return m_portTable;
	}

	/**
	 * The first call builds the table panel. Later calls reload the existing model from the
	 * switch. The toolbar at NORTH and the selection listener are added only once.
	 */
	private void updateGUI(Switch m_switchObj) {

		if (panel == null) { //first time
			panel = new GigEPortTablePanel(m_switchObj);

			m_portTable = panel.getTable();
			add(panel, BorderLayout.CENTER);
			updateUI();
		} else {
			m_portTable = panel.getTable();

			GigEPortTableModel tableModel = (GigEPortTableModel) m_portTable.getEncapsulatedModel();

			tableModel.loadTableModel(m_switchObj);
			// The reload happens immediately, and the repaint is posted to the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_portTable.updateUI();
				}
			});

		}

		ArrayList buttonList = new ArrayList();
		buttonList.add("<html><u>V</u>iew<BR>Details<html>");
		buttonList.add("<html>Edit<BR><u>C</u>onfiguration</html>");
		buttonList.add("<html><u>E</u>nable<BR>Port</html>");
		buttonList.add("<html><u>D</u>isable<BR>Port</html>");
		buttonList.add("<html><u>P</u>ersistent<BR>Enable</html>");
		buttonList.add("<html>Persistent<BR>D<u>i</u>sable</html>");

		// Because of this null test, the toolbar, its disabled start state and the selection
		// listener are created only on the first call. Later calls only reload the table.
		if (m_menuItemPanel == null) {
		BrcdJPanel brcdPanel = new BrcdJPanel();
		brcdPanel.setLayout(new BorderLayout());
		m_menuItemPanel =
			new SwitchSlotVAMenuItemPanel(PortGeneralVA.getToolBarButtonCreationList("Switch"), new GeneralActionListener(this));
		brcdPanel.add(m_menuItemPanel, BorderLayout.WEST);
		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		add(brcdPanel, BorderLayout.NORTH);

			m_menuItemPanel.disableAllMenuItemButtonInMap();
		ListSelectionModel selectionModel = (ListSelectionModel) panel.getTable().getSelectionModel();
		selectionModel.addListSelectionListener(
			new TableSelectionListener(m_menuItemPanel, buttonList, panel.getTable(), (GigEPortTableModel) panel.m_tableModel));
		}

	}

	public JComponent getComponent() {
		updateGUI(m_switchObj);
		// The panel listens to the switch and to each of its current slots. removeNotify undoes
		// both of these registrations.
		m_switchObj.addModelChangeListener(this);
		registerAllSlots(m_switchObj, true);

		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		return this;
	}

	/**
	 * Adds this panel as a listener to every slot when register is true, and removes it otherwise.
	 * Any exception from getSlots or from a listener call ends the loop at that slot and is
	 * ignored. A null switch does nothing.
	 */
	private void registerAllSlots(Switch m_switchObj, boolean register) {
		 try{
			if (m_switchObj != null) {
			Slot slotObj[] = m_switchObj.getSlots();
			for (int i = 0; i < slotObj.length; i++) {
				if (register)
					slotObj[i].addModelChangeListener(this);
				else
					slotObj[i].removeModelChangeListener(this);
			}
		}} catch (Exception e) {}
	}

	public Switch getSwitch() {
		return m_switchObj;
	}

	public String toString() {
		return "Switch";
	}

	public void setModel(Object obj) {
		if (obj instanceof Switch)
			m_switchObj = (Switch) obj;
	}

	public void modelChanged(ModelChangeEvent mce) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The event source is kept so that an ADD event from the switch itself can be told
				// apart from events sent by slots.
				ModelChangeEventSource mces = mce.getModel();

				ListSelectionModel lsm = (ListSelectionModel) m_portTable.getSelectionModel();
				int[] selectedRows = m_portTable.getSelectedRows();
				GigEPortTableModel tableModel = (GigEPortTableModel) panel.m_tableModel;
				Vector selectedPorts = new Vector();
				for (int i = 0; i < selectedRows.length; i++) {
					selectedPorts.add(tableModel.getRowObject(selectedRows[i]));
				}
				if (tableModel.getEncapsulatingTableModel() != null)
					tableModel.getEncapsulatingTableModel().updateRows(tableModel);
				ArrayList newTblMod = tableModel.getDomainModel();

				// A hidden panel still gets its rows refreshed above, but the status bar, the slot
				// registration and the selection are skipped.
				if (isShowing()) {
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
						// The error list comes from the switch. A null or empty list falls back to
						// the general switch error check. Error events return before the selection
						// is restored.
						Collection errors = m_switchObj.getAllErrors();
						if (errors != null && errors.size() > 0) {
							StatusBar.getInstance().setStatusBar(errors);
						} else {
							//check for Switch error:
							GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
						}
						return;
					}

					else if (
						mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED
							&& (Object) mces instanceof Switch
							&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
						// For an ADD event sent by the switch, each child key is looked up in the
						// switch's slot map and that slot gets this panel as a listener, so slots
						// that appear after getComponent also deliver events here.
						Collection newSlotKeys = mce.getChildModelKeys(); //keys into the switch's slots map
						for (Iterator it = newSlotKeys.iterator(); it.hasNext();) {
							Object slotKey = it.next();
							HashMap map = ((Switch) m_switchObj).getSlotsMap();
							Slot slot = (Slot) map.get(slotKey);
							slot.addModelChangeListener(SwitchGigEVAImpl.this);
						}
					}

					//"reset" selection model to previously selected items
					Vector copy_ofSelectedPorts = (Vector) selectedPorts.clone();
					for (int i = 0; i < copy_ofSelectedPorts.size(); i++) {
						boolean isPresent = false;
						for (int k = 0; k < newTblMod.size(); k++) {
							if (copy_ofSelectedPorts.get(i).equals(newTblMod.get(k))) {
								int sftmRowNum = tableModel.getEncapsulatingTableModel().convertSFTMRowNumToActualModelRowNum(k);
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
	 * Detaches from the switch and from every slot that getSlots returns. A null switch skips both
	 * steps.
	 */
	public void removeNotify() {
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
		}
		super.removeNotify();

	}

}
