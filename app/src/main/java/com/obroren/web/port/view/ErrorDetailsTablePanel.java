/*
 * Shows per-port error counters from PortController.getFCErrorDetails in an ErrorTable through one
 * shared instance, which getInstance(Switch) creates and clearInstance drops. Construction reads
 * the counters into modelList and modelMap, seeds an ErrorDetailsContainer from the map and builds
 * the table model from the list. Each refresh fetches again, merges the result into the container
 * with updateFrom and hands the merged rows to the table model. The reset button clears the
 * statistics and then refreshes GigeErrorTablePanel and this panel.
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

public class ErrorDetailsTablePanel extends DocPanel implements PortConstants{
	ErrorTableModel m_tableModel;
	private ErrorTable m_errorTable;
	/**
	 * Rows read at construction for the table model; refresh does not update this list.
	 */
	private ArrayList<ErrorDetails> modelList = null;

	private HashMap modelMap = null;

	/**
	 * createErrorDetail uses this to resolve each row's DeviceID to a Port, so it must be set
	 * before populateErrorDetails runs.
	 */
	private Switch m_switchObj = null;

	/**
	 * Holds the merged rows that the table shows after each refresh.
	 */
	private ErrorDetailsContainer errorDetailsContainer;

	/**
	 * Logs under MainPanel's logger name, not this class.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(MainPanel.class);

	private static ErrorDetailsTablePanel m_instance = null;

	/**
	 * Only the first call builds the panel; later calls ignore their argument until clearInstance
	 * runs.
	 */
	public static ErrorDetailsTablePanel getInstance(Switch switchObj) {
		if (m_instance == null) {
			m_instance = new ErrorDetailsTablePanel(switchObj);
		}
		return m_instance;
	}

	/**
	 * Null until getInstance(Switch) has run, and null again after clearInstance.
	 */
	public static ErrorDetailsTablePanel getInstance() {
		return m_instance;
	}

	public ErrorDetailsTablePanel(Switch switchObj) {
		m_switchObj = switchObj;
		setLayout(new BorderLayout());

		// Reset failures are only logged, and no listener is attached when MainPanel.resetBtn is
		// null.
		if (null != MainPanel.resetBtn) {
			MainPanel.resetBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						resetData();
					} catch (Exception e) {
						logger.error("Error Occurred:", e);
					}
				}
			});
		}

		// The map must exist before populateErrorDetails writes into it, and modelList must be
		// filled before createTableModel wraps it.
		modelMap = new HashMap();

		populateErrorDetails();

		errorDetailsContainer = new ErrorDetailsContainer(modelMap, null, false);
		createTableModel(switchObj);
		createTable();
	}

	private void createTableModel(Object switchObj) {
		m_tableModel = new ErrorTableModel(modelList, switchObj);
	}

	private void createTable() {
		m_errorTable = new ErrorTable(m_tableModel);

		// Setting selection mode on the error table

		final ListSelectionModel selectionModel = m_errorTable
				.getSelectionModel();

		// Lets users select several non-adjacent rows at once.
		selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_errorTable.setSelectionModel(selectionModel);
		add(m_errorTable.getTableWithCustomHeader(), BorderLayout.CENTER);
	}

	public ErrorTable getTable() {
		return m_errorTable;
	}

	/**
	 * Returns a new key-to-row map and drops rows with no matching port; a later row with the same
	 * key replaces an earlier one. Any exception, including a null DTO, gives null instead of a
	 * partial map, and refresh treats that as nothing to update.
	 */
	public HashMap fetchErrorDetails() {
		Collection errorDetails = null;
		Iterator iter = null;
		// This local shadows the modelMap field, which this method leaves untouched.
		HashMap modelMap = null;
		ErrorDetails errorDetail;
		try {
			DTO dto = null;
			errorDetails = PortController.getFCErrorDetails();

			modelMap = new HashMap();
			for (iter = errorDetails.iterator(); iter.hasNext();) {
				dto = (DTO) iter.next();

				errorDetail = createErrorDetail(dto);
				if (null != errorDetail.getPort()) {
					modelMap.put(errorDetail.getKey(), errorDetail);
				}

			}// end for
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			modelMap = null;
		}

		return modelMap;
	}

	/**
	 * Unlike fetchErrorDetails, this keeps rows with no matching port and fills both modelList and
	 * the field map. If the fetch throws, modelList holds the rows read so far, possibly none.
	 */
	public void populateErrorDetails() {
		Collection errorDetails = null;
		Iterator iter = null;
		modelList = new ArrayList<ErrorDetails>();
		try {
			DTO dto = null;

			errorDetails = PortController.getFCErrorDetails();
			ErrorDetails errorDetail;
			for (iter = errorDetails.iterator(); iter.hasNext();) {
				dto = (DTO) iter.next();

				errorDetail = createErrorDetail(dto);
				modelList.add(errorDetail);
				modelMap.put(errorDetail.getKey(), errorDetail);
			}// end for
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

	public String toString() {
		return "Port Error Details";
	}

	/**
	 * Copies each counter into a new ErrorDetails as a string property. It then looks up the port
	 * through m_switchObj by the WWN held in DeviceID. fetchErrorDetails drops a row whose port is
	 * null, but populateErrorDetails keeps it.
	 */
	public ErrorDetails createErrorDetail(DTO dto)
			throws IllegalArgumentException, PropertyException {
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}
		ErrorDetails errDetails = new ErrorDetails();

		errDetails.setLinkFailure(dto.getPropertyStringValue("LinkFailures"));
		errDetails.setLossOfSync(dto.getPropertyStringValue("LossOfSyncCounter"));
		errDetails.setLossOfSignal(dto
				.getPropertyStringValue("LossOfSignalCounter"));
		errDetails.setProtocolError(dto
				.getPropertyStringValue("PrimitiveSeqProtocolErrCount"));
		errDetails.setInvalidTransmittedError(dto
				.getPropertyStringValue("InvalidTransmissionWords"));
		errDetails.setInvalidCRC(dto.getPropertyStringValue("CRCErrors"));
		errDetails.setDelimitedError(dto.getPropertyStringValue("DelimiterErrors"));
		errDetails.setAddressError(dto.getPropertyStringValue("AddressErrors"));
		errDetails.setInboundLinkReset(dto
				.getPropertyStringValue("LinkResetsReceived"));
		errDetails.setOutboundLinkReset(dto
				.getPropertyStringValue("LinkResetsTransmitted"));
		errDetails.setInboundOfflineSequence(dto
				.getPropertyStringValue("RxOfflineSequences"));
		errDetails.setOutboundOfflineSequence(dto
				.getPropertyStringValue("TxOfflineSequences"));

		errDetails.setFramesTransmitted(dto
				.getPropertyStringValue("FramesTransmitted"));
		errDetails.setFramesReceived(dto.getPropertyStringValue("FramesReceived"));

		errDetails.setFramesTooLong(dto.getPropertyStringValue("FramesTooLong"));
		errDetails.setBadEOF(dto.getPropertyStringValue("RxBadEOFs"));
		errDetails .setEncOutFrames(dto.getPropertyStringValue("RxEncOutFrames"));
		errDetails.setClass3Discards(dto .getPropertyStringValue("Class3Discards"));

		errDetails.setFrjtFrames(dto.getPropertyStringValue("FRJTFrames"));
		errDetails.setFrbsyFrames(dto.getPropertyStringValue("FBSYFrames"));
		errDetails.setTxDiscardedFrames(dto.getPropertyStringValue("TxDiscardedFrames"));
		errDetails.setRxDiscardedFrames(dto.getPropertyStringValue("RxDiscardedFrames"));

		Property keyProperty = dto.getProperty("DeviceID");
		errDetails.setPort(m_switchObj
				.getPortBasedOnPortWWn((String) keyProperty.getValue()));

		return errDetails;
	}

	/**
	 * Clears statistics through PortController first, then re-reads both error tabs.
	 */
	public void resetData() throws Exception {
		PortController.clearStatistics();
		resetAllErrorTabs();
	}

	public void refresh() {
		super.refresh();

		// A null map means the fetch failed, so the table keeps its current rows.
		HashMap portMap = fetchErrorDetails();
		if (portMap == null) {
			return;
		}

		ErrorDetailsContainer newErrorDetailsContainer = new ErrorDetailsContainer(
				portMap, null, false);

		// With no existing container, the new one becomes the base and is then merged with itself.
		if (errorDetailsContainer == null) {
			errorDetailsContainer = newErrorDetailsContainer;
		}

		errorDetailsContainer.updateFrom(newErrorDetailsContainer);
		Collection errorDetailsList = errorDetailsContainer
				.getErrorDetailsList();

		// The model gets a fresh list copy of the merged rows, and then every view is told the
		// data changed.
		m_tableModel.updateData(new ArrayList(errorDetailsList));
		m_tableModel.fireTableDataChanged();
	}

	/**
	 * @throws com.obroren.web.common.DataFormatException
	 * @see com.obroren.web.common.DocPanel#setDocFromPanel()
	 */
	protected void setDocFromPanel() throws DataFormatException {
		// No implementation required.
	}

	/**
	 * @see com.obroren.web.common.DocPanel#setPanelFromDoc()
	 */
	public void setPanelFromDoc() {
		// No implementation required.
	}

	public String getDisplayName() {
		return null;
	}

	public String getTip() {
		return "Error Details";
	}

	/**
	 * GigeErrorTablePanel is refreshed first, and only if it exists; this panel is refreshed after
	 * it.
	 */
	public void resetAllErrorTabs() {
		if (GigeErrorTablePanel.getInstance() != null) {
			GigeErrorTablePanel.getInstance().refresh();
		}
		this.refresh();
	}
	
	/**
	 * The next getInstance(Switch) builds a new panel, which attaches another listener to the
	 * reset button.
	 */
	public static void clearInstance() {
		m_instance = null;
	}
}
