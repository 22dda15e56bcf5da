/*
 * Shows per-port error counters in a table. It fetches error-detail DTOs from PortController and
 * turns each one into an ErrorDetails by copying its counter properties and resolving its DeviceID
 * to a port through the switch model. It then feeds these to an ErrorTableModel that an ErrorTable
 * displays. One shared panel is kept through getInstance. Construction loads the first rows, while
 * refresh fetches again into a map, merges that map into the held ErrorDetailsContainer and pushes
 * the merged list into the table model. The main reset button clears statistics through
 * PortController and then refreshes the Gige error panel, if one exists, and this panel.
 */
package com.obroren.web.port.view;

import com.obroren.da.DTO;
import com.obroren.da.PropertyException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.ErrorDetailsContainer;
import com.obroren.dm.Switch.Switch;
import com.obroren.transport.Property;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.port.ErrorTableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.switchview.ErrorDetails;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ListSelectionModel;

public class ErrorDetailsTablePanel extends DocPanel implements PortConstants {
	ErrorTableModel m_tableModel;
	private ErrorTable m_errorTable;
	/**
	 * Rows handed to the table model at construction. populateErrorDetails replaces this list on
	 * each call, so a duplicate key appears twice here but only once in modelMap.
	 */
	private ArrayList<ErrorDetails> modelList = null;
	/**
	 * Keyed by ErrorDetails.getKey(). It is filled together with modelList and seeds the
	 * container, and it is never cleared, so keys from earlier populate calls stay in it.
	 */
	private HashMap modelMap = null;
	private Switch m_switchObj = null;
	/**
	 * Holds the merged error state. refresh updates it in place through updateFrom instead of
	 * replacing it.
	 */
	private ErrorDetailsContainer errorDetailsContainer;
	private static Logger logger = WTLoggerFactory.getLogger(MainPanel.class);
	
	private static ErrorDetailsTablePanel m_instance = null;
	private static ActionListener resetListener = null;
	/**
	 * The Switch argument is used only when no panel exists yet. Later calls return the existing
	 * panel whatever model they pass.
	 */
	public static ErrorDetailsTablePanel getInstance(Switch model) {
		if (m_instance == null)
			m_instance = new ErrorDetailsTablePanel(model);
		return m_instance;
	}
	public static ErrorDetailsTablePanel getInstance(){
		// Returns null until the one-argument getInstance has run, or after clearInstance.
		return m_instance;
	}
	/**
	 * The order of steps matters: modelMap must exist before populateErrorDetails writes to it,
	 * and modelList must be filled before createTableModel hands it to the table model.
	 */
	public ErrorDetailsTablePanel(Switch model) {
		m_switchObj = model;
		setLayout(new BorderLayout());
		// The reset listener is attached only if the main reset button already exists when this
		// panel is built. Each panel constructed afterwards replaces the previous panel's listener.
		if(null != MainPanel.resetBtn){
			if(null != resetListener)
				MainPanel.resetBtn.removeActionListener(resetListener);
			resetListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {					
					try{
						// A failure in clearing statistics skips the refresh and is only logged,
						// so the user sees no message.
						resetData();
					}catch(Exception ex){
						logger.error("Error Occurred:", ex);
					}					
				}
			};
			MainPanel.resetBtn.addActionListener(resetListener);
		}
		modelMap = new HashMap();
		populateErrorDetails();
		// Seeded from modelMap, which keeps entries whose port did not resolve. The map that
		// refresh merges in later leaves those entries out.
		errorDetailsContainer = new ErrorDetailsContainer (modelMap, null, false);
		// If fetching the counters throws, modelList holds only the entries read so far, possibly
		// none.
		createTableModel(model);
		createTable();
	}
	private void createTableModel(Object model) {
		m_tableModel = new ErrorTableModel(modelList,model);
	}
	private void createTable() {
		m_errorTable = new ErrorTable(m_tableModel);
		ListSelectionModel model = m_errorTable.getSelectionModel();
		// Lets the user select several separate ranges of rows.
		model.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_errorTable.setSelectionModel(model);
		// Adds the wrapper component that getTableWithCustomHeader returns, not the bare table.
		add(m_errorTable.getTableWithCustomHeader(), BorderLayout.CENTER);
	}
	public ErrorTable getTable() {
		return m_errorTable;
	}

	/**
	 * Unlike populateErrorDetails(), this drops entries whose DeviceID did not resolve to a port.
	 * If the fetch or any entry fails, it returns null. A repeated key keeps the last entry.
	 */
	public HashMap fetchErrorDetails(){
	 HashMap errorDetailMap=null;
	 try{
		Collection errorDetails = PortController.getFCErrorDetails();	
		 errorDetailMap =  new HashMap();	       
        	 for(Iterator itr =  (Iterator) errorDetails.iterator();itr.hasNext();) {
        	 // An element that is not a DTO throws ClassCastException, which the catch turns into
        	 // a null result.
        	 DTO p = (DTO)itr.next();
	     		ErrorDetails edp = createErrorDetail(p);
	     		if(null!=edp.getPort()){
					errorDetailMap.put(edp.getKey(), edp);
					}
	     	}
		}
		catch(Exception ex){
			logger.error("Error Occurred:", ex);
			errorDetailMap = null;
		}
	  
	     return errorDetailMap;
	}
	public void populateErrorDetails(){
				 modelList =  new ArrayList <ErrorDetails>();
				 try{
						Collection errorDetails = PortController.getFCErrorDetails();	
				        	 // If an entry throws, the loop stops and the entries read before it
				        	 // stay in modelList and modelMap.
				        	 for(Iterator itr =  (Iterator) errorDetails.iterator();itr.hasNext();) {
				        	 DTO p = (DTO)itr.next();
					     		ErrorDetails edp = createErrorDetail(p);
					     		modelList.add(edp);
							modelMap.put(edp.getKey(), edp);
						}
					}
					catch(Exception ex){
						logger.error("Error Occurred:", ex);
					}
				  
				    
				}
	public String toString() {
		return "Port Error Details";
	}
	/**
	 * Each counter is copied as a string under its own property name. The port comes from reading
	 * the DeviceID value as a port WWN, so m_switchObj must already be set, as the constructor
	 * does first. A null DTO is rejected with IllegalArgumentException before any property is
	 * read.
	 */
	public ErrorDetails createErrorDetail(DTO p)throws IllegalArgumentException, PropertyException {
		if (p == null)
			throw new IllegalArgumentException ("null dto");

		    ErrorDetails errorDetails=new ErrorDetails();
		    errorDetails.setLinkFailure(p.getPropertyStringValue("LinkFailures"));
		    errorDetails.setLossOfSync(p.getPropertyStringValue("LossOfSyncCounter"));
		    errorDetails.setLossOfSignal(p.getPropertyStringValue("LossOfSignalCounter"));
		    errorDetails.setProtocolError(p.getPropertyStringValue("PrimitiveSeqProtocolErrCount"));
		    errorDetails.setInvalidTransmittedError(p.getPropertyStringValue("InvalidTransmissionWords"));
		    errorDetails.setInvalidCRC(p.getPropertyStringValue("CRCErrors"));
		    errorDetails.setDelimitedError(p.getPropertyStringValue("DelimiterErrors"));
		    errorDetails.setAddressError(p.getPropertyStringValue("AddressErrors"));
		    errorDetails.setInboundLinkReset(p.getPropertyStringValue("LinkResetsReceived"));
		    errorDetails.setOutboundLinkReset(p.getPropertyStringValue("LinkResetsTransmitted"));
		    errorDetails.setInboundOfflineSequence(p.getPropertyStringValue("RxOfflineSequences"));
		    errorDetails.setOutboundOfflineSequence(p.getPropertyStringValue("TxOfflineSequences"));
		    errorDetails.setFramesTransmitted(p.getPropertyStringValue("FramesTransmitted"));
		    errorDetails.setFramesReceived(p.getPropertyStringValue("FramesReceived"));
		    errorDetails.setFramesTooLong(p.getPropertyStringValue("FramesTooLong"));
		    errorDetails.setBadEOF(p.getPropertyStringValue("RxBadEOFs"));
		    errorDetails.setEncOutFrames(p.getPropertyStringValue("RxEncOutFrames"));
		    errorDetails.setClass3Discards(p.getPropertyStringValue("Class3Discards"));
		    errorDetails.setFrjtFrames(p.getPropertyStringValue("FRJTFrames"));
		    errorDetails.setFrbsyFrames(p.getPropertyStringValue("FBSYFrames"));
		    errorDetails.setTxDiscardedFrames(p.getPropertyStringValue("TxDiscardedFrames"));
		    errorDetails.setRxDiscardedFrames(p.getPropertyStringValue("RxDiscardedFrames"));
		    errorDetails.setFECUncorrected(p.getPropertyStringValue("FECUncorrected"));
		    Property portAttr=p.getProperty("DeviceID");
	    	  // The DeviceID value is cast to String, so any other type throws ClassCastException
	    	  // to the caller.
	    	  errorDetails.setPort(m_switchObj.getPortBasedOnPortWWn((String)portAttr.getValue()));
		return errorDetails;
	}

	/**
	 * Statistics are cleared before the refresh, so the refreshed rows show the counters after the
	 * clear. If clearing throws, nothing is refreshed and the exception goes to the caller.
	 */
	public void resetData() throws Exception{
		PortController.clearStatistics();
		resetAllErrorTabs();
	}
	public void refresh(){
		super.refresh();
		HashMap errorDetailsListMap = fetchErrorDetails();
		// When fetching fails, the table keeps its current rows.
		if(errorDetailsListMap == null)
			return;
		ErrorDetailsContainer newErrorDetailsContainer = new ErrorDetailsContainer (errorDetailsListMap, null, false);
		if(errorDetailsContainer == null)
			errorDetailsContainer = newErrorDetailsContainer;			
		errorDetailsContainer.updateFrom(newErrorDetailsContainer);
		Collection errorDetailList = errorDetailsContainer.getErrorDetailsList();
		// The table model gets its own copy of the merged collection.
		m_tableModel.updateData(new ArrayList(errorDetailList));
		m_tableModel.fireTableDataChanged();

	}
	@Override
	protected void setDocFromPanel() throws DataFormatException {
		
	}

	@Override
	public void setPanelFromDoc() {
		
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public String getTip() {
		return "Error Details";
	}

	public void resetAllErrorTabs() {
		// The Gige panel is refreshed first, and only if its instance exists. This panel is always
		// refreshed afterwards.
		if (GigeErrorTablePanel.getInstance() != null) {
			GigeErrorTablePanel.getInstance().refresh();
			}
		refresh();
		 
	}
	public static void clearInstance() {
		// The next getInstance(Switch) builds a new panel. Its constructor swaps in a new reset
		// listener.
		m_instance = null;
	}

}
