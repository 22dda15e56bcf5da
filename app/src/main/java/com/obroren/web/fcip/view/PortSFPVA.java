/*
 * Shows transceiver (GBIC/SFP) data for a GigE port in a Primary table and a Detailed table; the
 * Detailed table is shown only in advanced mode. getComponent must load the transceiver model
 * before createGUI, because both value builders read that model back from the port. The model is
 * parsed from the switch code base, stored on the FCIPGigEPort, watched for changes and given to
 * the refresh controller. A change event rebuilds the tables from the same stored model.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PortSFPVA extends JPanel implements ViewAdapter, ModeAdapter,
		ModelChangeListener {

	/** store the m_portObj object for this view */
	GigEPort m_portObj = null;

	/** stores basicMode status */
	private boolean basicMode = true;

	/** Detailed Table */
	BPropertyTable detailTable = null;

	/** GUI Components */
	JPanel panel;

	/** Gbic Model */
	PortGbicModel m_pgmodel = null;



	/**
	 * default constructor
	 */
	public PortSFPVA() {
		super();
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
	}

	/**
	 * set mode of display
	 * 
	 * @param isBasic
	 *            display mode
	 * @see com.obroren.web.port.view.ModeAdapter#setBasicMode
	 */
	public void setBasicMode(boolean isBasic) {
		boolean oldBasic = basicMode;
		// Only a change of mode adds or removes the detailed table. When added, it is appended at
		// the bottom, below the strut. panel exists only after createGUI has run; before that the
		// mode is only kept, and createGUI adds the table for it.
		if (panel == null) {
			basicMode = isBasic;
			return;
		}
		if (oldBasic && !isBasic) {
			this.panel.add(detailTable);
		}
		if (!oldBasic && isBasic) {
			this.panel.remove(detailTable);
		}
		panel.updateUI();
		basicMode = isBasic;
	}

	/**
	 * Creates the SFP pane.
	 * 
	 * @param portObject
	 */
	public void createGUI(GigEPort portObject) {
		// This does not clear the panel, so callers run removeAll first.
		m_portObj = portObject;

		String[][] datas = new String[0][0];
		BPropertyTable primaryTable = new BPropertyTable("Primary", datas, true);
		detailTable = new BPropertyTable("Detailed", datas, true);

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(primaryTable);
		panel.add(Box.createVerticalStrut(5));
		if (!basicMode)
			panel.add(detailTable);

		Vector v = new Vector();
		v.add(getBasicSFPValues());
		primaryTable.updateData(v);
		Vector v1 = new Vector();
		v1.add(getAdvancedSFPValues());
		// The Detailed table is filled even in basic mode, so setBasicMode can add it later
		// without reading the data again.
		detailTable.updateData(v1);

		this.add(panel, BorderLayout.CENTER);
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}
	
	private void loadGBICDetails(){	
		// Each call makes a new model for this slot and port. The parser fills it from data loaded
		// through the switch code base, and it is stored on the port for the value builders.
		m_pgmodel = new PortGbicModel(m_portObj
				.getSlotNumber(), m_portObj.getPortNumber());
		m_pgmodel.setPortType(m_portObj.getPortType());
		PortGbicParser gbicParser = new PortGbicParser(
				AdvSwitchFactory.getInstance().getCodeBase());
		gbicParser.setPortGbicModel(m_pgmodel);
		gbicParser.parseHtmlData(m_pgmodel);
		((FCIPGigEPort) m_portObj).setPortGbicModel(m_pgmodel);
	}

	private Object[][] getBasicSFPValues() {
		PortGbicModel gbicModel = ((FCIPGigEPort) m_portObj)
				.getPortGbicModel();

		Object[][] data = new Object[][] { { "Vendor Name",
				gbicModel.getVendorName() },
				{ "Vendor OUI", gbicModel.getVendorOUI() }, { "FC Speed", gbicModel.getGbicSpeed() },
				{ "Distance", gbicModel.getGbicDistance() }
		};
		return data;
	}

	private Object[][] getAdvancedSFPValues() {
		PortGbicModel gbicModel = ((FCIPGigEPort) m_portObj)
				.getPortGbicModel();
		String txPowerDbm = "";
		String rxPowerDbm = "";
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(3);
		String txPower = gbicModel.getTxPower();
		String rxPower = gbicModel.getRxPower();
		double txPowerInWatts = 0;
		double rxPowerInWatts = 0;
		// convert the power given in uWatts to dBm
		if (txPower != null && txPower.length() != 0) {
			int index = txPower.indexOf("uWatts");
			if (index > 0) {
				txPower = txPower.substring(0, index).trim();
				try {
					txPowerInWatts = Double.parseDouble(txPower);
					if (txPowerInWatts > 0) {
						txPowerDbm = format.format(10 * Math
								.log10(txPowerInWatts / 1000.0));
					}
				} catch (NumberFormatException nfe) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(nfe);
				} catch (Exception e) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(e);
				}
			}
		}

		if (rxPower != null && rxPower.length() != 0) {
			int index = rxPower.indexOf("uWatts");
			if (index > 0) {
				rxPower = rxPower.substring(0, index).trim();
				try {
					rxPowerInWatts = Double.parseDouble(rxPower);
					if (rxPowerInWatts > 0) {
						rxPowerDbm = format.format(10 * Math
								.log10(rxPowerInWatts / 1000.0));
					}
				} catch (NumberFormatException nfe) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(nfe);
				} catch (Exception e) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(e);
				}
			}
		}
		// These two strings are not put into the table below.
		String fiftyLocal = "        Length 50u (Units 10 meters)";
		String sixtyLocal = "        Length 62.5u (Units 10 meters)";
		// "Diagnostics" has an empty value and works as a heading; the indented rows after it
		// belong under it. Power rows show the raw text, two spaces, then " (x dBm)" only when a
		// dBm value was worked out.
		Object[][] data1 = new Object[][] { { "Vendor PN", gbicModel.getVendorPN() },
				{ "Vendor Rev", gbicModel.getVendorRev() },
				{ "Serial No", gbicModel.getSerialNo() },
				{ "Date Code", gbicModel.getDateCode() },
				{ "Media Form Factor", gbicModel.getIdentifier() },
				{ "Connector", gbicModel.getConnector() },
				{ "Wave Length",gbicModel.getWaveLength()+ "" + "(" + "Units nm" +")"  },
				{ "Encoding", gbicModel.getEncoding() }, 
				{"Diagnostics",""},
				
		
				{ "        Xceiver Temp", gbicModel.getTemperature() },

				  { "        TX Power", gbicModel.getTxPower() +
						   "  " +
						   (txPowerDbm.length() != 0? (" (" +
								   txPowerDbm + " dBm)") : "")},
																				
						  { "        RX Power", gbicModel
													.getRxPower() +
														   "  " +
														   (
																   rxPowerDbm.length() != 0?" (" + rxPowerDbm
																   + " dBm)" : 
																	   "") }


		};
		
		return data1;
	}

	public String toString() {
		return "SFP";
	}

	public JComponent getComponent() {
		// loadGBICDetails runs before createGUI so the value builders find a model on the port.
		// The listener goes on the new model, the one the refresh controller updates.
		removeAll();
		loadGBICDetails();
		createGUI(m_portObj);
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		m_pgmodel.addModelChangeListener(this);
		FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
		return this;
	}

	public void setModel(Object obj) {
		if (obj instanceof GigEPort) {
			m_portObj = (GigEPort)obj;
		}
	}

	/**
	 * This runs on the calling thread and rebuilds from the model stored on the port, which is the
	 * model being listened to.
	 */
	public void modelChanged(ModelChangeEvent jce) {
		if (isShowing()) {
			removeAll();
			createGUI(m_portObj);
		}
	}

	/**
	 * Called whenever the peer of this container is destroyed. This is where it
	 * disconnects listeners and removes references.
	 */
	public void removeNotify() {
		// Detaches from the transceiver model, not the port, because this view listens to that
		// model.
		if (m_pgmodel != null) {
			m_pgmodel.removeModelChangeListener(this);
		}

		super.removeNotify();
	}

	/**
	 * Registers the model with the refresh controller again; nothing happens before getComponent
	 * has loaded a model.
	 */
	public void restartRefresher() {
		if (m_pgmodel != null) {
			FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
		}

	}
	

}
