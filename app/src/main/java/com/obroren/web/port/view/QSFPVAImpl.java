/*
 * Shows a port's QSFP transceiver data from a PortGbicModel in a Basic table and an Advanced
 * table, where the Advanced table is shown only outside basic mode. getComponent fills the model
 * by parsing data from the switch's code base, then builds both tables, registers this panel as a
 * model listener and passes the model to FCTabRefreshController.sfpTab. After that, model changes
 * redraw the tables while the panel is on screen. setModel must supply a PortGbicModel before
 * getComponent, because the loading and row-building methods use m_gbicModel without a null check.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Implementation class for Port Information GUI QSFP tab panel. This class
 * includes implementation for Portblade and Non portblade models. Based on
 * model, port details will be displayed in GUI.
 */

public class QSFPVAImpl extends JPanel implements ViewAdapter, ModeAdapter,
		ModelChangeListener, PortConstants {

	/**
	 * Set only by setModel and read by every row builder; it stays null until a PortGbicModel is
	 * passed in.
	 */
	PortGbicModel m_gbicModel = null;
	BPropertyTable basicTable = null;
	BPropertyTable detailTable = null;
	/**
	 * Starts true, so the panel first holds only the Basic table and the strut; only setBasicMode
	 * changes it.
	 */
	private boolean basicMode = true;
	JPanel panel = null;
	/**
	 * Reassigned on every getAdvancedSFPValues call; getQSFPPowerValue uses a local variable of
	 * the same name, not this field.
	 */
	private Port portObj;

	public QSFPVAImpl() {
		setLayout(new BorderLayout());
		String[][] noData = new String[0][0];
		PropertyTable miscTable = new PropertyTable("QSFP", noData);
		basicTable = new BPropertyTable("Basic", noData, true);
		detailTable = new BPropertyTable("Advanced", noData, true);
		panel = new JPanel();
		// PAGE_AXIS stacks the Basic table, a 5-pixel strut and, when present, the Advanced table
		// from top to bottom.
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(basicTable);
		panel.add(Box.createVerticalStrut(5));
		if (!basicMode)
			panel.add(detailTable);
		add(panel, BorderLayout.CENTER);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.common.gui.ModeAdapter#setBasicMode(boolean)
	 */
	@Override
	public void setBasicMode(boolean basicMode) {

		// Only a real transition changes the children: true to false appends detailTable after the
		// strut, and false to true removes it. Passing the current value leaves the panel as it
		// is.
		boolean oldValueOfBasicMode = this.basicMode;

		if (oldValueOfBasicMode && !basicMode)
			panel.add(detailTable);
		if (!oldValueOfBasicMode && basicMode)
			panel.remove(detailTable);
		panel.updateUI();
		this.basicMode = basicMode;
		// Skipped before a model is set; otherwise the panel re-registers and the model is passed
		// to the refresh controller again.
		if (m_gbicModel != null) {
			m_gbicModel.addModelChangeListener(this);
			FCTabRefreshController.getInstance().sfpTab(m_gbicModel);

		}

	}

	/**
	 * This method is used to update the Basic and Advanced details of SFP/QSFP
	 * tab of portInformation GUI.
	 * 
	 * @param model
	 *            portGBICModel.
	 * 
	 */
	private void updateGUI(PortGbicModel model) {
		// Each table receives a Vector holding one row array. Both tables are rebuilt whatever the
		// mode, so detailTable is already current when it is added.
		Vector<Object[][]> basicData = new Vector<Object[][]>();
		basicData.add(getBasicSFPValues());
		basicTable.updateData(basicData);

		Vector<Object[][]> detailData = new Vector<Object[][]>();
		detailData.add(getAdvancedSFPValues());
		detailTable.updateData(detailData);
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

	}

	private void loadGBICDetails() {
		// The parser is built from the code base URL and writes the parsed values into m_gbicModel
		// itself.
		java.net.URL switches = AdvSwitchFactory.getInstance().getCodeBase();
		PortGbicParser parser = new PortGbicParser(switches);

		parser.setPortGbicModel(m_gbicModel);

		parser.parseHtmlData(m_gbicModel);
	}

	private Object[][] getBasicSFPValues() {
		// getVoltage must not return null. An empty or "N/A" value is shown as is; any other value
		// gets a unit, e.g. "3300" becomes "3300 mVolts".
		String voltage = m_gbicModel.getVoltage();
		if ((!voltage.equals(""))
				&& !voltage.trim().equals("N/A")) {
			voltage += " mVolts";
		}
		String current = m_gbicModel.getCurrent();
		if ((!current.equals("")) && !current.trim().equals("N/A")) {
			current += " mAmps";
		}
		Object[][] data = {
				{ "Vendor Name ", m_gbicModel.getVendorName() },
				{ "Vendor OUI ", m_gbicModel.getVendorOUI() },
				{ "FC Speed (Gb/s)", m_gbicModel.getGbicSpeed() },
				{ "Distance ", m_gbicModel.getGbicDistance() },
				{ "Unit Number", m_gbicModel.getUnitNumber() },
				{ "Channel Index", m_gbicModel.getChannelIndex() },
				{ "Device Technology", m_gbicModel.getDeviceTechnology() },
				{"Power On Time" ,getQSFPPowerValue()},
				{ "Voltage", voltage },
				{ "Current", current } };

		return data;
	}
	
	/**
	 * Finds the port by blade and port number and asks PowerOnTimeData for its value. Any
	 * exception is printed and the method returns null for the Power On Time row.
	 */
	private String getQSFPPowerValue(){
		String powerValue = null;
		try{
		int slot = m_gbicModel.getBladeNumber();
		 Port portObj = AdvSwitchFactory.getInstance().getSwitch(false)
	                .getPortBasedOnSlot(slot, m_gbicModel.getPortNumber());
		 powerValue = PowerOnTimeData.getInstance().getValue(portObj);
		}catch (Exception e) {e.printStackTrace();}
		return powerValue;
	}

	private Object[][] getAdvancedSFPValues() {
		String formattedRx = "";
		String formattedTx = "";
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);

		// Power strings are expected as "<number> uWatts" and are also shown in dBm as
		// 10·log10(µW/1000). For example, "500 uWatts" gives 10·log10(0.5) = -3.0103, formatted
		// with at most three fraction digits.
		String uwTxValue = m_gbicModel.getTxPower();
		String uwRxValue = m_gbicModel.getRxPower();
		double uwTxPower = 0.0;
		double uwRxPower = 0.0;

		if ((uwTxValue != null) && (uwTxValue.length() != 0)) {
			int endIndex = uwTxValue.indexOf("uWatts");
			// The unit must come after at least one character. A string that starts with or lacks
			// "uWatts", or a power of zero or less, leaves formattedTx empty and skips the dBm
			// suffix.
			if (endIndex > 0) {
				String strTxPower = uwTxValue.substring(0, endIndex).trim();
				try {
					uwTxPower = Double.parseDouble(strTxPower);
					if (uwTxPower > 0.0)
						formattedTx = nf.format(10.0 * Math
								.log10(uwTxPower / 1000.0));

				} catch (NumberFormatException ne) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(ne);
				} catch (Exception e) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(e);
				}
			}
		}

		if ((uwRxValue != null) && (uwRxValue.length() != 0)) {
			int endIndex = uwRxValue.indexOf("uWatts");
			if (endIndex > 0) {
				String strRxPower = uwRxValue.substring(0, endIndex).trim();
				try {
					uwRxPower = Double.parseDouble(strRxPower);
					if (uwRxPower > 0.0)
						formattedRx = nf.format(10.0 * Math
								.log10(uwRxPower / 1000.0));
				} catch (NumberFormatException ne) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(ne);
				} catch (Exception e) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(e);
				}
			}
		}
		
		// A positive blade number selects the port by slot. Otherwise the port is fetched by a key
		// string with slot 0, e.g. "SlotNumber=0, portNumber=7".
		int slot = m_gbicModel.getBladeNumber();
		if (slot > 0 ) {
		    portObj = AdvSwitchFactory.getInstance().getSwitch(false)
		                .getPortBasedOnSlot(slot, m_gbicModel.getPortNumber());
		} else {
		    String portKey = "SlotNumber=" + 0 + ", portNumber=" + m_gbicModel.getPortNumber();	        
		    portObj = AdvSwitchFactory.getInstance().getSwitch(false).getPort(portKey);
		}
		
	        boolean moduleInstalled = true;

	        // A port reporting No_Module or Mod_Inv, compared case-insensitively, shows a blank
	        // Media Form Factor.
	        if (portObj.getPhysicalState().equalsIgnoreCase("No_Module") || portObj.getPhysicalState().equalsIgnoreCase("Mod_Inv")) {
	        	moduleInstalled = false;
	        }
        
        // A missing wavelength shows a single space, while "850" becomes "850 nm". The TX and RX
        // rows keep the raw string and append " (x dBm)" only when a value was computed.
        Object[][] qsfpdata = { { "Vendor PN ", m_gbicModel.getVendorPN() },
				{ "Vendor Rev ", m_gbicModel.getVendorRev() },
				{ "Serial No ", m_gbicModel.getSerialNo() },
				{ "Date Code ", m_gbicModel.getDateCode() },
				{ "Media Form Factor ",moduleInstalled ? m_gbicModel.getIdentifier():"" },
				{ "Connector ", m_gbicModel.getConnector() },
				{
						"Wave Length ",
						(m_gbicModel.getWaveLength() == null || m_gbicModel
								.getWaveLength().equals("")) ? " " : (m_gbicModel
								.getWaveLength() + " nm") },
				{ "Encoding ", m_gbicModel.getEncoding() },
				{ "Max Case Temperature", m_gbicModel.getMaxCaseTEmp() },
				{ "Diagnostics", "" },
				{ "        Xceiver Temp ", m_gbicModel.getTemperature() },
				{ "        TX Power ",
						m_gbicModel.getTxPower()
								+ "  "
								+ ((formattedTx.length() == 0) ? "" : " ("
										+ formattedTx + " dBm)") },
				{ "        RX Power ",
						m_gbicModel.getRxPower()
								+ "  "
								+ ((formattedRx.length() == 0) ? "" : " ("
										+ formattedRx + " dBm)") } };
        
        return qsfpdata;
	}

	public String toString() {
		return "QSFP";
	}

	public JComponent getComponent() {
		// update data model
		loadGBICDetails();
		updateGUI(m_gbicModel);
		// Registering after the first fill means later model changes redraw the already-populated
		// tables.
		m_gbicModel.addModelChangeListener(this);
		FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
		return this;
	}

	public void setModel(Object model) {
		// A null or non-PortGbicModel argument is ignored and the previous model is kept.
		if (model == null)
			return;

		if (model instanceof PortGbicModel)
			m_gbicModel = (PortGbicModel) model;
	}

	public void modelChanged(ModelChangeEvent e) {
		// Updates that arrive while the panel is not on screen are dropped; the next getComponent
		// reloads everything.
		if (isShowing()) {
			updateGUI(m_gbicModel);
		}
	}

	public void removeNotify() {
		// The listener is removed when the panel leaves the hierarchy; getComponent and
		// setBasicMode register it again.
		if (m_gbicModel != null) {
			m_gbicModel.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	

	/**
	 * This method is used to refresh(restart) the Basic and Advanced details of
	 * SFP/QSFP tab of portInformation GUI.
	 * 
	 */
	public void restartRefresher() {
		// Does nothing until a model has been set.
		if (m_gbicModel != null)
			FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
	}

}
