/*
 * Shows a port's SFP transceiver data from a PortGbicModel in a Basic table and an optional
 * Advanced table, following the same load, fill, listen and refresh sequence as the QSFP panel.
 * After parsing, loadGBICDetails calls the static getPowerOnTime, which resolves the switch Port
 * and its power-on time into shared statics, and then copies them into this panel's fields. The
 * Basic table adds a Power On Time row only for ports that meet the Condor3/Condor4, SFP type and
 * 16 speed test. setModel must supply a PortGbicModel before getComponent.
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
 * Implementation class for Port Information GUI SFP tab panel. This class
 * includes implementation for Portblade and Non portblade models. Based on
 * model, port details will be displayed in GUI.
 */
public class SFPVAImpl extends JPanel implements ViewAdapter,ModeAdapter, ModelChangeListener,PortConstants {

	/**
	 * Set only by setModel; the loading and row-building code uses it without a null check.
	 */
	PortGbicModel m_gbicModel = null;
	/**
	 * These statics are shared by every SFPVAImpl and written only by getPowerOnTime; each panel
	 * copies portObj and powerOnTime into its own fields, which the value builders read.
	 */
	private static String portKey;
	private static Port portObj;
	private static String powerOnTime;
	/**
	 * Set only by loadGBICDetails, so a redraw triggered by modelChanged reuses the port found at
	 * the last getComponent.
	 */
	private Port m_portObj = null;
	private String m_powerOnTime = null;
	/**
	 * Compared case-insensitively with the parsed identifier; only modules whose identifier
	 * matches get a power-on time lookup.
	 */
	private static String Sfp = "SFP";
	BPropertyTable basicTable = null;
	BPropertyTable detailTable = null;
	private boolean basicMode = true;
	JPanel panel = null;

	public SFPVAImpl() {
		setLayout(new BorderLayout());
		String[][] noData = new String[0][0];
		PropertyTable miscTable = new PropertyTable("SFP", noData);
		basicTable = new BPropertyTable("Basic", noData, true);
		detailTable = new BPropertyTable("Advanced", noData, true);
		panel = new JPanel();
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
	public void setBasicMode(boolean basicMode) {

		boolean oldValueOfBasicMode = this.basicMode;

		if (oldValueOfBasicMode && !basicMode)
			panel.add(detailTable);
		if (!oldValueOfBasicMode && basicMode)
			panel.remove(detailTable);
		panel.updateUI();
		this.basicMode = basicMode;
		if (m_gbicModel != null) {
			m_gbicModel.addModelChangeListener(this);
			FCTabRefreshController.getInstance().sfpTab(m_gbicModel);

		}

	}

	private void updateGUI(PortGbicModel model) {
		Vector<Object[][]> basicData = new Vector<Object[][]>();
		basicData.add(getBasicSFPValues());
		basicTable.updateData(basicData);

		Vector<Object[][]> detailData = new Vector<Object[][]>();
		detailData.add(getAdvancedSFPValues());
		detailTable.updateData(detailData);
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

	}

	private void loadGBICDetails() {
		java.net.URL switches = AdvSwitchFactory.getInstance().getCodeBase();
		PortGbicParser parser = new PortGbicParser(switches);

		parser.setPortGbicModel(m_gbicModel);

		parser.parseHtmlData(m_gbicModel);
		// Must follow the parse, because it reads the parsed identifier, and must precede
		// updateGUI, which reads this panel's copies of portObj and powerOnTime.
		getPowerOnTime(m_gbicModel);
		// Copied right away because any panel's next getPowerOnTime call overwrites the statics.
		m_portObj = portObj;
		m_powerOnTime = powerOnTime;
	}

	private Object[][] getBasicSFPValues() {
		String voltage = m_gbicModel.getVoltage();
		if ((!voltage.equals(""))
				&& !voltage.trim().equals("N/A")) {
			// A non-empty value other than "N/A" gets a unit, e.g. "3300" becomes "3300 mVolts";
			// getVoltage must not return null.
			voltage += " mVolts";
		}
		String current = m_gbicModel.getCurrent();
		if ((!current.equals("")) && !current.trim().equals("N/A")) {
			current += " mAmps";
		}
		// davev1 has six rows. datav2 has the same rows plus Power On Time as the fifth row.
		Object[][] data=null, davev1 = {
				{ "Vendor Name ", m_gbicModel.getVendorName() },
				{ "Vendor OUI ", m_gbicModel.getVendorOUI() },
				{ "FC Speed (Gb/s)", m_gbicModel.getGbicSpeed() },
				{ "Distance ", m_gbicModel.getGbicDistance() },
				{ "Voltage", voltage }, { "Current", current } },
				datav2 = {
						{ "Vendor Name ", m_gbicModel.getVendorName() },
						{ "Vendor OUI ", m_gbicModel.getVendorOUI() },
						{ "FC Speed (Gb/s)", m_gbicModel.getGbicSpeed() },
						{ "Distance ", m_gbicModel.getGbicDistance() },
						{ "Power On Time", m_powerOnTime },
						{ "Voltage", voltage },
						{ "Current", current } }; 

		// If Condor3 or Condor4 based switch, SFP type 1 and port speed
		// supported 16
		if (((m_portObj.isCondor3Supported()) || (m_portObj.isCondor4Support())) && m_portObj.getSFPType() == 1
				&& m_portObj.getSpeedSupported().contains("16")) {
			// datav2 is used only when the port reports Condor3 or Condor4 support, SFP type 1 and
			// a supported-speed string containing "16". Any other port, or a failure of any one
			// test, gets the six-row table. m_portObj must already be set by loadGBICDetails.
			data = datav2;
		}  else {
			data = davev1;
		}
		return data;
	}

	/**
	 * TX and RX power use the same dBm conversion as the QSFP panel: 10·log10(µW/1000). For
	 * example, "1000 uWatts" gives 10·log10(1) = 0.
	 */
	private Object[][] getAdvancedSFPValues() {
		String formattedRx = "";
		String formattedTx = "";
		boolean moduleInstalled=true;
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);

		String uwTxValue = m_gbicModel.getTxPower();
		String uwRxValue = m_gbicModel.getRxPower();
		double uwTxPower = 0.0;
		double uwRxPower = 0.0;

		if ((uwTxValue != null) && (uwTxValue.length() != 0)) {
			int endIndex = uwTxValue.indexOf("uWatts");
			// Requires at least one character before "uWatts"; otherwise, or when the parsed power
			// is zero or less, no dBm suffix is shown.
			if (endIndex > 0) {
				String strTxPower = uwTxValue.substring(0, endIndex).trim();
				try {
					uwTxPower = Double.parseDouble(strTxPower);
					if (uwTxPower > 0.0)
						formattedTx = nf.format(10.0 * Math.log10(uwTxPower / 1000.0));

				} catch (NumberFormatException ne) {
					((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(ne);
				} catch (Exception e) {
					((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(e);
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
						formattedRx = nf.format(10.0 * Math.log10(uwRxPower / 1000.0));
				} catch (NumberFormatException ne) {
					((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(ne);
				} catch (Exception e) {
					((PortAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(e);
				}
			}
		}
		
	    // Uses the port stored at load time; No_Module or Mod_Inv blanks the Media Form Factor
	    // row.
	    if (m_portObj.getPhysicalState().equalsIgnoreCase("No_Module") || m_portObj.getPhysicalState().equalsIgnoreCase("Mod_Inv")) {
	        moduleInstalled = false;
	    }
	        
		// Same rows as the QSFP Advanced table except that there is no Max Case Temperature row.
		Object[][] data = { { "Vendor PN ", m_gbicModel.getVendorPN() },
				{ "Vendor Rev ", m_gbicModel.getVendorRev() },
				{ "Serial No ", m_gbicModel.getSerialNo() },
				{ "Date Code ", m_gbicModel.getDateCode() },
				{ "Media Form Factor ",moduleInstalled?m_gbicModel.getIdentifier():"" },
				{ "Connector ", m_gbicModel.getConnector() },
				{ "Wave Length ",
						(m_gbicModel.getWaveLength() == null || m_gbicModel
								.getWaveLength().equals("")) ? " " : (m_gbicModel
								.getWaveLength() + " nm") },
				{ "Encoding ", m_gbicModel.getEncoding() },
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
							
		return data;
	}

	public String toString() {
		return "SFP";
	}

	public JComponent getComponent() {
		// update data model
		loadGBICDetails();
		updateGUI(m_gbicModel);
		m_gbicModel.addModelChangeListener(this);
		FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
		return this;
	}

	public void setModel(Object model) {
		if (model == null)
			return;

		if (model instanceof PortGbicModel)
			m_gbicModel = (PortGbicModel) model;
	}

	/**
	 * Redraws only while the panel is on screen; the port and power-on time are not looked up
	 * again here.
	 */
	public void modelChanged(ModelChangeEvent e) {
		if (isShowing()) {
			updateGUI(m_gbicModel);
		}
	}

	public void removeNotify() {
		// Removing the listener on detach stops updates to a panel that is no longer shown;
		// getComponent and setBasicMode add it back.
		if (m_gbicModel != null) {
			m_gbicModel.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * This method is used to refresh(restart) the Basic and Advanced details of
	 * SFP tab of portInformation GUI.
	 * 
	 */
	public void restartRefresher() {
		if (m_gbicModel != null)
			FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
	}
	
	
	/**
	 * Writes portKey, portObj and powerOnTime for whichever panel calls it last; the caller must
	 * read them before another call.
	 */
	public static void getPowerOnTime(PortGbicModel model){
		// Reset first, so a non-SFP identifier leaves null instead of the previous port's value.
		powerOnTime = null;
		int slot = model.getBladeNumber();
		if (slot > 0) {
			portObj = AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(slot, model.getPortNumber());
		} else{
			// Ports without a positive blade number are found by a key with slot 0, e.g.
			// "SlotNumber=0, portNumber=3".
			portKey = "SlotNumber=" + 0 + ", portNumber=" + model.getPortNumber();
			portObj = AdvSwitchFactory.getInstance().getSwitch(false).getPort(portKey);
		}
		// getIdentifier must not return null. An SFP of type 1 gets the PowerOnTimeData value; any
		// other SFP type gets "N/A".
		if(model.getIdentifier().equalsIgnoreCase(Sfp)){
		if(portObj.getSFPType() == 1){
		powerOnTime = PowerOnTimeData.getInstance().getValue(portObj);
		}else{
			powerOnTime = "N/A";
		}
		}
	}

}
