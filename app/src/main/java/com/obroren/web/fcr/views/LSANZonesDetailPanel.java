/*
 * Shows the LSAN zones of a container in a table under a one-button menu and keeps the table in
 * step with the container. The constructor builds the components first and then registers as a
 * model-change listener, and removeNotify unregisters. On each change, and only while the panel is
 * showing, the table model is reloaded from the container on the Swing event thread and the table
 * is redrawn.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class LSANZonesDetailPanel extends BrcdJPanel implements ModelChangeListener {

	private LsanZonesContainer m_lsanzonesContainer = null;

	private LSANZoneTablePanel m_lsanzoneTablePanel = null;

	public static final String LSANZONEIMPL_CLASSPATH = "com.obroren.dm.fcr.LsanZoneImpl";

	private static final String DEFAULTVIEW = "Default View"; 

	public LSANZonesDetailPanel(LSANZoneSplitPane.LSANZoneMenuActionListener menulistener, LsanZonesContainer lsanzonesContainer) throws Exception {

		m_lsanzonesContainer = lsanzonesContainer;

		loadComponents(menulistener);

		m_lsanzonesContainer.addModelChangeListener(this);

	}

	private void loadComponents(LSANZoneSplitPane.LSANZoneMenuActionListener menulistener) throws Exception {

		setLayout(new BorderLayout());

		ArrayList menuButtonsInfo = new ArrayList();

		String[] viewInfo = { "<html><body><U>V</U>iew Details</body></html>", "View LSAN Zone Details", "V", "ViewDetails", "true" };

		menuButtonsInfo.add(viewInfo);

		MenuItemPanel buttonPanel = new MenuItemPanel(menuButtonsInfo, menulistener);
		add(buttonPanel, BorderLayout.NORTH);

		// The panel reads this static mode when it creates its table model, so it has to be set
		// before the panel is constructed.
		LSANZoneTablePanel.m_viewMode = DEFAULTVIEW;
		m_lsanzoneTablePanel = new LSANZoneTablePanel(m_lsanzonesContainer.getLsanZones());

		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(m_lsanzoneTablePanel, BorderLayout.NORTH);
		JScrollPane jsp = new JScrollPane(pnl);

		add(jsp, BorderLayout.CENTER);

		// The button starts disabled and is looked up by the same label string used in viewInfo.
		buttonPanel.setButtonEnabled("<html><body><U>V</U>iew Details</body></html>", false);

		m_lsanzoneTablePanel.addTableSelectionListener(new FCRTableSelectionListener(buttonPanel, menuButtonsInfo, m_lsanzoneTablePanel
				.getTable()));

	}

	public LSANZoneTablePanel getZoneTablePanel() {
		return m_lsanzoneTablePanel;
	}

	public void removeNotify() {

		if (m_lsanzonesContainer != null) {
			// Unregistering keeps the container from calling back into a panel that is no longer
			// displayed.
			m_lsanzonesContainer.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	public void modelChanged(ModelChangeEvent mce) {
		// Changes that arrive while hidden are dropped, so the table catches up only at the next
		// change received while showing.
		if (!isShowing()) {
			return;
		}

		// The model swap and the redraw are deferred to the Swing event thread, as table models
		// are read there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {

					LSANZoneTableModel lsanzoneTableModel = m_lsanzoneTablePanel.getLSANZoneTableModel();
					lsanzoneTableModel.setDomainModel(m_lsanzonesContainer.getLsanZones());
					// Re-installing the UI makes the table redraw with the rows loaded just above.
					m_lsanzoneTablePanel.getLSANZoneTable().updateUI();

				} catch (Exception ex) {
					((FCRAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(ex);
				}
			}
		});
	}	
}
