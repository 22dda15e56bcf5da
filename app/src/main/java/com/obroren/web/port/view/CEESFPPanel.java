/*
 * Shows the SFP data of one CEE interface in two property tables. The basic table is always
 * visible; the advanced table is shown only outside basic mode. The SFP list is fetched once, in
 * the constructor, from CEEController for the interface's slot and port. Each getComponent call
 * refills both tables from that stored list, so a later setModel does not fetch the list again.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEESFP;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CEESFPPanel extends JPanel implements ViewAdapter,ModeAdapter, PortConstants{

	/**
	 * Seven rows per SFP; always inside panel.
	 */
	private BPropertyTable basicTable = null;
	/**
	 * Twenty rows per SFP; inside panel only while basicMode is false.
	 */
	private BPropertyTable detailTable = null;
	private boolean basicMode = true;
	private CEEPhysicalInterface m_ceeInterface = null;
	JPanel panel=null;
	/**
	 * Every row in both tables comes from this list.
	 */
	private List<CEESFP> ceeSfp = null;

	/**
	 * The model must be non-null; a DaoException from the fetch goes to the caller.
	 */
	public CEESFPPanel(CEEPhysicalInterface model) throws DaoException{
		ceeSfp = CEEController.getCEESFP(model.getSlotNumber(), model.getPortNumber());
		setLayout(new BorderLayout());
		String data[][]= new String[0][0];
		basicTable = new BPropertyTable("Basic", data, true);
		detailTable = new BPropertyTable("Advanced", data, true);
		
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.add(basicTable);
		panel.add(Box.createVerticalStrut(5));
		// basicMode starts as true, so a new panel shows only the basic table.
		if(!basicMode){
			panel.add(detailTable);
		}else{
			panel.remove(detailTable);
		}
		add(panel,BorderLayout.CENTER);
	}

	/**
	 * Adds or removes the advanced table only when the mode actually changes, so calling again
	 * with the same value never adds the table twice.
	 */
	public void setBasicMode(boolean m) {
		boolean prev = basicMode;
		if(prev && !m){
			panel.add(detailTable);
		}
		if(!prev && m){
			panel.remove(detailTable);
		}
		panel.updateUI();
		basicMode = m;
	}
	/**
	 * Emits seven name/value rows per SFP in a fixed order, with null values shown as empty
	 * strings; two SFPs give fourteen rows. An empty list throws on purpose to reach the fallback,
	 * which gives the same seven names with empty values. A null list also ends in the fallback.
	 */
	private List<Object[]> getBasicSFPValues() {

		List<Object[]> dataList = new ArrayList<Object[]>();

		try {
			for(CEESFP sfp : ceeSfp){
				dataList.add(new Object[] { "VendorName",sfp.getVendorName() != null?sfp.getVendorName():"" });
				dataList.add(new Object[] { "VendorOUI",sfp.getVendorOUI() != null?sfp.getVendorOUI():"" } );
				dataList.add(new Object[] { "Identifier", sfp.getIdentifier() != null?sfp.getIdentifier():"" });
				dataList.add(new Object[] { "Distance" ,sfp.getDistance() != null?sfp.getDistance():"" });
				dataList.add(new Object[] { "Media", sfp.getMedia() != null?sfp.getMedia():"" });
				dataList.add(new Object[] { "Speed", sfp.getSpeed() != null?sfp.getSpeed():"" });
				dataList.add(new Object[] { "Name", sfp.getName() != null?sfp.getName():"" });
			}
			if(ceeSfp.isEmpty()){
				throw new Exception();
			}
		} catch (Exception e) {
			dataList.add(new Object[] { "VendorName","" } );
			dataList.add(new Object[] { "VendorOUI","" } );
			dataList.add(new Object[] { "Identifier","" } );
			dataList.add(new Object[] { "Distance" ,"" } );
			dataList.add(new Object[] { "Media","" } );
			dataList.add(new Object[] { "Speed","" } );
			dataList.add(new Object[] { "Name","" } );
		}


		return dataList;

	}
	/**
	 * Twenty rows per SFP, in the same layout as the basic list.
	 */
	private List<Object[]> getAdvancedSFPValues() {

		List<Object[]> dataList = new ArrayList<Object[]>();

		try {
			for(CEESFP sfp : ceeSfp){
				dataList.add(new Object[] { "VendorPN",sfp.getVendorPN() != null?sfp.getVendorPN():"" } );
				dataList.add(new Object[] { "Options",sfp.getOptions() != null?sfp.getOptions():"" } );
				dataList.add(new Object[] { "VendorRev",sfp.getVendorRev() != null?sfp.getVendorRev():"" } );
				dataList.add(new Object[] { "SerialNo",sfp.getSerialNo() != null?sfp.getSerialNo():"" } );
				dataList.add(new Object[] { "NumPhysicalPins",sfp.getNumPhysicalPins() != null?sfp.getNumPhysicalPins():"" } );
				dataList.add(new Object[] { "Location",sfp.getLocation() != null?sfp.getLocation():"" } );
				dataList.add(new Object[] { "ConnectorGender",sfp.getConnectorGender() != null?sfp.getConnectorGender():"" } );
				dataList.add(new Object[] { "DateCode",sfp.getDateCode() != null?sfp.getDateCode():"" } );
				// The readings from here on go through String.valueOf instead of a null check.
				dataList.add(new Object[] { "Voltage",String.valueOf(sfp.getVoltage()) } );
				dataList.add(new Object[] { "Current",String.valueOf(sfp.getCurrent()) } );
				dataList.add(new Object[] { "RxPower",String.valueOf(sfp.getRxPower()) } );
				dataList.add(new Object[] { "TxPower",String.valueOf(sfp.getTxPower()) } );
				dataList.add(new Object[] { "Temperature",String.valueOf(sfp.getTemperature()) } );
				dataList.add(new Object[] { "Baudrate",String.valueOf(sfp.getBaudrate()) } );
				dataList.add(new Object[] { "BaudrateMax",String.valueOf(sfp.getBaudrateMax()) } );
				dataList.add(new Object[] { "BaudrateMin",String.valueOf(sfp.getBaudrateMin()) } );
				dataList.add(new Object[] { "Length9u",String.valueOf(sfp.getLength9u()) } );
				dataList.add(new Object[] { "Length50u",String.valueOf(sfp.getLength50u()) } );
				dataList.add(new Object[] { "Length625u",String.valueOf(sfp.getLength625u()) } );
				dataList.add(new Object[] { "LengthCU",String.valueOf(sfp.getLengthCU()) } );
			}
			// With no SFPs, the fallback gives the twenty names with empty values.
			if(ceeSfp.isEmpty()){
				throw new Exception();
			}
		} catch (Exception e) {
			dataList.add(new Object[] { "VendorPN", "" } );
			dataList.add(new Object[] { "Options","" } );
			dataList.add(new Object[] { "VendorRev","" } );
			dataList.add(new Object[] { "SerialNo","" } );
			dataList.add(new Object[] { "NumPhysicalPins","" } );
			dataList.add(new Object[] { "Location","" } );
			dataList.add(new Object[] { "ConnectorGender","" } );
			dataList.add(new Object[] { "DateCode","" } );
			dataList.add(new Object[] { "Voltage","" } );
			dataList.add(new Object[] { "Current","" } );
			dataList.add(new Object[] { "RxPower","" } );
			dataList.add(new Object[] { "TxPower","" } );
			dataList.add(new Object[] { "Temperature","" } );
			dataList.add(new Object[] { "Baudrate","" } );
			dataList.add(new Object[] { "BaudrateMax","" } );
			dataList.add(new Object[] { "BaudrateMin","" } );
			dataList.add(new Object[] { "Length9u","" } );
			dataList.add(new Object[] { "Length50u","" } );
			dataList.add(new Object[] { "Length625u","" } );
			dataList.add(new Object[] { "LengthCU","" } );
		}

		return dataList;

	}

	/**
	 * Stores the model, but both tables are filled from ceeSfp; each table gets an array whose
	 * elements are two-element name/value rows.
	 */
	private void updateGUI(CEEPhysicalInterface model) {
		m_ceeInterface = model;

		List<Object[]> dataList = getBasicSFPValues();

		Object []data = dataList.toArray();

		basicTable.updateData(data);
		basicTable.updateUI();		
		
		List<Object[]> advancedList = getAdvancedSFPValues();
		Object []advDAta = advancedList.toArray();
		detailTable.updateData(advDAta);
		detailTable.updateUI();


	}

	/**
	 * CEEMainTabPanel compares this name, ignoring case, with the remembered tab so that the SFP
	 * tab reopens after a rebuild.
	 */
	public String toString() {
		return "SFP";
	}

	/**
	 * Refreshes both tables from the stored list and returns this same panel.
	 */
	public JComponent getComponent() {
		updateGUI(m_ceeInterface);
		return this;
	}

	/**
	 * Values that are not a CEEPhysicalInterface, including null, are ignored.
	 */
	public void setModel(Object model) {
		if(model instanceof CEEPhysicalInterface){
			m_ceeInterface = (CEEPhysicalInterface)model;			
		}
	}
	
	public CEEPhysicalInterface getModel(){
		return m_ceeInterface;
	}

	public void restartRefresher() {
		
	}
}
