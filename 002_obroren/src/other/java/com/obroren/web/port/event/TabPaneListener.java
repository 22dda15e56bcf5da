/*
 * Responds to tab changes on a MainTabbedPane. If the selected tab is one of the listed view
 * adapter types, it builds that view's component and records the tab's string on the shared
 * PortSplitPane as the previously selected tab. A wait cursor is set on the tab pane, and on the
 * top-level parent when one exists. The finally block always resets both to the default cursor,
 * whatever cursor was saved at the start.
 */
package com.obroren.web.port.event;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.view.FCIPQosTcpStatsVA;
import com.obroren.web.fcip.view.FCIPStatisticsVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.SFPVAImpl;
import com.obroren.web.port.view.StatisticsVAImpl;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is to listen to port setting feature's tab pane. This class implement from ChangeListener. When
 * user change tab, this listener builds the selected view's component and records the selected tab.
 */
public class TabPaneListener implements ChangeListener {
 /**
	 * Change listener
	 */
	public void stateChanged(ChangeEvent e) {
		MainTabbedPane tabPane = (MainTabbedPane) e.getSource();
		
		try {
			Cursor cursor = tabPane.getCursor();
			// The top-level parent can be null, so each cursor change on it is guarded.
			if(GUIServices.getInstance().getTopLevelParent()!=null)
	        GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	        tabPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			int index = tabPane.getSelectedIndex();
			// The selected index is -1 when no tab is selected; nothing is built in that case.
			if (index != -1) {
				// The container child at the tab's index is taken as that tab's panel.
				Component panel = tabPane.getComponent(index);
				if (panel instanceof GeneralVAImpl || panel instanceof SFPVAImpl || panel instanceof StatisticsVAImpl
						|| panel instanceof FCIPStatisticsVAImpl || panel instanceof FCIPTunnelVAImpl || panel instanceof FCIPQosTcpStatsVA) {
					ViewAdapter view = (ViewAdapter)panel;
					// The returned component is discarded; the call is made only so the view
					// builds its content.
					view.getComponent();
					// The tab is remembered by its toString text, not by its index.
					PortSplitPane.getInstance().setPrevSelectedTab(panel.toString());
					// The saved cursor is restored here, but the finally block then replaces it
					// with the default cursor.
					tabPane.setCursor(cursor);
					if(GUIServices.getInstance().getTopLevelParent()!=null)
					GUIServices.getInstance().getTopLevelParent().setCursor(cursor);
			        
				}
			}
		} catch (Exception ex) {
			// Errors are only printed; the finally block still resets the cursors.
			ex.printStackTrace();
		} finally {
			tabPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			if(GUIServices.getInstance().getTopLevelParent()!=null)
			GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
