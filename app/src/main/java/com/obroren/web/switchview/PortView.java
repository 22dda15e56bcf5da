/*
 * Builds one port's display: a status view on top and a tabbed pane of statistics, SFP and loop
 * views for the model's slot and port. The selected tab is kept in a static index, so every port
 * view opens on the tab last chosen in any of them. activate hands the selected tab's model to the
 * matching parser and restarts the shared Parser, and deactivate takes that model away again. A
 * tab change runs deactivate, stores the new index, then runs activate; setParser must come first
 * or nothing is bound.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A Control used to Display Port Status together with Statistics, SFP and Loop tabs
 *@see PortStatusView
 */
public class PortView extends JPanel {
	/**
	 * Guards the trace prints in activate and deactivate; they print the blade and port of the
	 * selected tab's model.
	 */
	private boolean debug = false;

	/**
	 * Stay null until a setParser overload is called; activate and deactivate then skip the
	 * binding for that tab.
	 */
	private PortStatisticParser portStatisticParser = null;
	private PortGbicParser  portGbicParser = null;
	private PortLoopParser  portLoopParser = null;

	/**
	 * Values 0, 1 and 2 follow the tab order added in jbInit (statistics, SFP, loop), and activate
	 * and deactivate switch on the same numbers.
	 */
	private static int selectedIndex=0;	// selected tab, shared by all port views

	private PortLoopView portLoopView = null;
	private PortGbicView portGbicView = null;
	private PortStatisticView portStatisticView = null;
	private PortStatusView portStatusView = null;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JTabbedPane jtpInfo = new JTabbedPane();
	BorderLayout borderLayout3 = new BorderLayout();

	public PortView(PortStatusModel model) {
		// Any exception from building the views or the layout is printed and not rethrown.
		try {  
			portStatusView = new PortStatusView(model);

			int slot = model.getBladeNumber();
			int port = model.getPortNumber();
			portStatisticView = new PortStatisticView(slot,port);
			portGbicView = new PortGbicView(slot,port);
			portLoopView = new PortLoopView(slot,port);
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void activate() {
		if (debug) {
			System.out.print("PortView.activate");
		}

		// Only the selected tab's parser gets a model, so only that tab is fed while this port is
		// shown.
		switch (selectedIndex) { 
			case 0:
				if (debug) {
					System.out.print("slot="+portStatisticView.getPortStatisticModel().getBladeNumber());
					System.out.println(",port="+portStatisticView.getPortStatisticModel().getPortNumber());
				}
				if (portStatisticParser!=null) {
					portStatisticParser.setPortStatisticModel(portStatisticView.getPortStatisticModel());
				}

				break;
			case 1:
				if (debug) {
					System.out.print("slot="+portGbicView.getPortGbicModel().getBladeNumber());
					System.out.println(",port="+portGbicView.getPortGbicModel().getPortNumber());
				}

				if (portGbicParser!=null) {
					portGbicParser.setPortGbicModel(portGbicView.getPortGbicModel());
				}
				break;
			case 2:
				if (debug) {
					System.out.print("slot="+portLoopView.getPortLoopModel().getBladeNumber());
					System.out.println(",port="+portLoopView.getPortLoopModel().getPortNumber());
				}

				if (portLoopParser!=null) {
					portLoopParser.setPortLoopModel(portLoopView.getPortLoopModel());
				}
			break;
		}
		// If the pane shows a different tab, this call fires the change listener, which runs
		// deactivate and activate again with the same index before returning, so the parser is
		// unbound and bound once more.
		jtpInfo.setSelectedIndex(selectedIndex);
		Parser.getInstance().restart(); //start up new port selection
	}
	/**
	 * Delegates to the loop view; both listener methods lock on this panel.
	 */
	public synchronized void addPortLoopCmdListener(PortLoopCmdListener listener) {
		portLoopView.addPortLoopCmdListener(listener);
	}
	public void deactivate() {
		if (debug) {
			System.out.print("PortView.deactivate");
		}

		// Sets the model to null on the parser of the tab still held in selectedIndex, so it must
		// run before that index changes.
		switch (selectedIndex) { 
			case 0:
				if (debug) {
					System.out.print("slot="+portStatisticView.getPortStatisticModel().getBladeNumber());
					System.out.println(",port="+portStatisticView.getPortStatisticModel().getPortNumber());
				}

				if (portStatisticParser!=null) {
					portStatisticParser.setPortStatisticModel(null);
				}
				break;
			case 1:
				if (debug) {
					System.out.print("slot="+portGbicView.getPortGbicModel().getBladeNumber());
					System.out.println(",port="+portGbicView.getPortGbicModel().getPortNumber());
				}

				if (portGbicParser!=null) {
					portGbicParser.setPortGbicModel(null);
				}
				break;
			case 2:
				if (debug) {
					System.out.print("slot="+portLoopView.getPortLoopModel().getBladeNumber());
					System.out.println(",port="+portLoopView.getPortLoopModel().getPortNumber());
				}

				if (portLoopParser!=null) {
					portLoopParser.setPortLoopModel(null);
				}
				break;
		}

	}
	private void jbInit() throws Exception {
		setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jPanel3.setLayout(borderLayout3);
		add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jtpInfo, BorderLayout.CENTER);
		jPanel1.add(portStatusView, BorderLayout.NORTH);
		jtpInfo.add(portStatisticView,   "PortStats");
		jtpInfo.add(portGbicView,   "SFP");
		jtpInfo.add(portLoopView,   "Loop");
		// Registered after the three tabs are added, so selecting the first tab while building
		// does not run deactivate and activate.
		jtpInfo.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jtpInfo_stateChanged(e);
			}
		});
	}
	/**
	 * Example: moving from SFP (1) to Loop (2) clears the SFP parser's model, sets selectedIndex
	 * to 2, then gives the loop parser this port's loop model.
	 */
	void jtpInfo_stateChanged(ChangeEvent e) {
		deactivate();

		JTabbedPane pane = (JTabbedPane) e.getSource();
		selectedIndex = pane.getSelectedIndex();

		activate();
	}
	public synchronized void removePortLoopCmdListener(PortLoopCmdListener listener) {
		portLoopView.removePortLoopCmdListener(listener);
	}
	/**
	 * The overload is picked by the argument's declared type, and each stores the parser for one
	 * tab; it takes effect on the next activate.
	 */
	public void setParser(PortGbicParser portGbicParser) {
		this.portGbicParser = portGbicParser;
	}
	public void setParser(PortLoopParser portLoopParser) {
		this.portLoopParser = portLoopParser;
	}
	public void setParser(PortStatisticParser portStatisticParser) {
		this.portStatisticParser = portStatisticParser;
	}
}
