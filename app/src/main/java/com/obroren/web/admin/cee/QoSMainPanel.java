/*
 * Builds a panel with a bottom-aligned tabbed pane holding a CEE map table and a traffic class map
 * table. Each table is created with its own new CEEMenuButtonListener. refresh() passes the
 * request on to whichever of the two panels was built.
 */
package com.obroren.web.admin.cee;

import com.obroren.web.admin.MainPanel;
import java.awt.BorderLayout;
import java.util.BitSet;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QoSMainPanel extends JPanel implements ChangeListener {

	private JTabbedPane 			tabPane;
	private JPanel					btnPanel;
	private BitSet					membership;
	TrafficClassMapTablePanel trafficPanel;
	QosCEEMapTablePanel ceeMapPanel;

	/** The Switch Admin panel the CEE map dialogs report to. */
	private MainPanel mainPanel;

	/**
	 * mainPanel is stored before getCenterPanel() runs, because the CEE map panel is created there
	 * and receives it.
	 */
	public QoSMainPanel(MainPanel mainPanel) {
		super();
		this.mainPanel = mainPanel;
		setLayout(new BorderLayout());
		add(getCenterPanel(), BorderLayout.CENTER);	
	}



	private JPanel getCenterPanel() {
		JPanel centerPanel = new JPanel(new BorderLayout());

		tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
		JPanel ceeMapPanel = getQosCEEMapTablePanel();
		tabPane.addTab("CEE Map", ceeMapPanel);
		tabPane.addTab("Traffic Class Map", getTrafficClassMapTablePanel());

		// The change listener is added after the initial selection, so selecting tab 0 does not
		// call stateChanged.
		tabPane.setSelectedIndex(0);
		tabPane.addChangeListener(this);
		centerPanel.add(tabPane);

		return centerPanel;
	}

	private JPanel getCEEMapTablePanel() {
		try{
			return new QoSMainPanel(mainPanel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * On a construction failure, the stack trace is printed, null is returned, and trafficPanel is
	 * left unassigned.
	 */
	public JPanel getTrafficClassMapTablePanel() {
		CEEMenuButtonListener menuListener = new CEEMenuButtonListener();
		try {
			trafficPanel = new TrafficClassMapTablePanel(menuListener);
			return trafficPanel;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void stateChanged(ChangeEvent e) {
		
	}
	
	/**
	 * On a construction failure, null is returned and ceeMapPanel is left unassigned, which the
	 * null check in refresh() covers.
	 */
	public JPanel getQosCEEMapTablePanel(){
		CEEMenuButtonListener menuListener = new CEEMenuButtonListener();
		try {
			ceeMapPanel =  new QosCEEMapTablePanel(menuListener, mainPanel);
			return ceeMapPanel;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Refreshes whichever tab panels were built while the constructor built the tabs.
	 */
	public void refresh() {
		// A panel whose construction failed stays null and is skipped.
		if (trafficPanel != null) {
			trafficPanel.refresh();
		}
		if (ceeMapPanel != null) {
			ceeMapPanel.refresh();
		}
	}
}
