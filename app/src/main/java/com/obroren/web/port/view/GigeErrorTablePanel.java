/*
 * Shows a Swing table of GigE port error statistics for one switch, with one shared panel created
 * lazily through getInstance(Switch). The constructor loads every statistic record from
 * GigEStatisticsDao and matches each record to one of the switch's GigE ports by port and slot
 * number. The matched records fill a list, which feeds the table model, and a key map, which seeds
 * an ErrorDetailsContainer. refresh reloads the records into a new map, passes it to the
 * container's updateFrom, then hands the container's list to the model and fires a data change.
 * resetData clears port statistics through PortController, then refreshes ErrorDetailsTablePanel's
 * shared panel and this one.
 */
package com.obroren.web.port.view;

import com.obroren.da.DTO;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.ErrorDetailsContainer;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.GigEStatisticsDao;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.port.GigeErrorTableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ListSelectionModel;

public class GigeErrorTablePanel extends DocPanel implements PortConstants {
    /**
     * Shared panel, set only by getInstance(Switch) and cleared by clearInstance; calling the
     * public constructor directly does not set it.
     */
    static GigeErrorTablePanel m_instance = null;
    GigeErrorTableModel m_tableModel;
    private GigeErrorTable m_errorTable;
    /**
     * Filled by populateErrorDetails and handed to the table model, so it must be built before
     * createTableModel runs.
     */
    private ArrayList<GigEStatistics> modelList = null;
    private HashMap modelMap = null;

    private Switch m_switchObj = null;
    private ErrorDetailsContainer gigEErrorContainer;

    // three objects(container, modellist and the modelmap)
    // are required to display the content into the table
    private HashMap gigEPorts;
    private static Logger logger = WTLoggerFactory
        .getLogger(MainPanel.class);

    /**
     *
     * getInstance
     *
     * return the instance
     *
     * @return GigeErrorTablePanel
     */
    public static GigeErrorTablePanel getInstance() {
        return m_instance;
    }

    
    /**
     *
     * getInstance
     *
     * return the instance, creating it if needed
     *
     * @param switchObj
     *            Switch
     * @return GigeErrorTablePanel
     */
    public static GigeErrorTablePanel getInstance(Switch switchObj) {
        // Once a panel exists, later calls return it and ignore their switch argument until
        // clearInstance is called.
        if (m_instance == null) {
            m_instance = new GigeErrorTablePanel(switchObj);
        }
        return m_instance;
    }

    public GigeErrorTablePanel(Switch switchObj) {
	m_switchObj = switchObj;
	setLayout(new BorderLayout());
	// Must be set before populateErrorDetails, because getCurrentGigePort searches these ports.
	gigEPorts = switchObj.getAllGigEPorts();
	modelMap = new HashMap();
	// Fills modelList and modelMap, which the next two steps read, so it must come before them.
	populateErrorDetails();
	// model list is already populated by call to populateErrorDetails
	gigEErrorContainer = new ErrorDetailsContainer(null, modelMap, true);
	createTableModel(switchObj);
	createTable();

    }

    /**
     *
     * createTableModel
     *
     * This will create table model for table.
     *
     * @param switchObj
     *            Switch
     */
    private void createTableModel(Switch switchObj) {
        m_tableModel =
                 new GigeErrorTableModel(modelList, switchObj);
    }

    /**
     *
     * createTable
     *
     * This method initializes m_errorTable
     */
    private void createTable() {
        m_errorTable = new GigeErrorTable(m_tableModel);
        ListSelectionModel lsModel = m_errorTable.getSelectionModel();
        lsModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_errorTable.setSelectionModel(lsModel);
        add(m_errorTable.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    private void populateErrorDetails() {
        try {
	    Collection errors = GigEStatisticsDao.getAllGigEStatistics();
	    modelList = new ArrayList();

	    // A record is dropped when createErrorDetail returns null; if two records share a key,
	    // both stay in the list but the map keeps only the later one.
	    for (Iterator iter = errors.iterator(); iter.hasNext();) {
		GigEStatistics gigEStatistics = null;
		DTO dto = (DTO) iter.next();
		gigEStatistics = createErrorDetail(dto);
		if (gigEStatistics != null) {
		    modelList.add(gigEStatistics);
		    modelMap.put(gigEStatistics.getKey(), gigEStatistics);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    private GigEStatistics createErrorDetail(DTO dto) {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
	GigEStatistics gigEStatistics = null;
	try {
	    // Port and slot come from string properties; a non-numeric value throws
	    // NumberFormatException, which is caught below, so the record yields null. When no port
	    // matches, a null port is passed to fetchGigEStats.
	    GigEPort gigEPort = getCurrentGigePort(Integer.parseInt(dto
		    .getPropertyStringValue("GigEPort")), Integer.parseInt(dto
		    .getPropertyStringValue("Slot")));
	    gigEStatistics = (GigEStatisticsDao.fetchGigEStats(dto, gigEPort));
	} catch (Exception e) {
	    e.printStackTrace();
	}

	return gigEStatistics;
    }
    
    private GigEPort getCurrentGigePort(int portNumber, int slotNumber) {
        if (gigEPorts == null) {
	    return null;
	}
        
	// Linear scan that returns the first port whose numbers both match; for example, port 3 and
	// slot 1 match only a port reporting 3 and 1.
	for (Iterator iter = gigEPorts.values().iterator(); iter.hasNext();) {
	    GigEPort gigEPort = (GigEPort) iter.next();
	    if ((gigEPort.getPortNumber() == portNumber)
		    && (gigEPort.getSlotNumber() == slotNumber)) {
		return gigEPort;
	    }
	}
	return null;
    }

    @Override
    public void refresh() {
        super.refresh();
        HashMap tempGigEErrorDetails = fetchErrorDetails();
        // fetchErrorDetails returns null only when the DAO listing call throws, and in that case
        // the table keeps its current rows.
        if (tempGigEErrorDetails == null) {
            return;
        }
        ErrorDetailsContainer currentContainer = new ErrorDetailsContainer(
                    null, tempGigEErrorDetails, true);
        // When no container exists, the new one is adopted and then updated from itself.
        if (gigEErrorContainer == null) {
            gigEErrorContainer = currentContainer;
	}

        gigEErrorContainer.updateFrom(currentContainer);
        Collection currentModel = gigEErrorContainer.getGigEErrorDetailsList();
        // Passes the model a separate copy of the container's collection.
        m_tableModel.updateData(new ArrayList(currentModel));
        m_tableModel.fireTableDataChanged();
    }

    public void resetAllErrorTabs() {
        ErrorDetailsTablePanel.getInstance().refresh();
        refresh();
    }

    /**
     *
     * fetchErrorDetails
     *
     * loads the current GigE statistics of known ports, keyed by statistic key
     *
     * @return map of statistics
     */
    public HashMap fetchErrorDetails() {
        HashMap modelMap = null;
        try {
	    Collection errors = GigEStatisticsDao.getAllGigEStatistics();
	    GigEStatistics gigEStatistics = null;
	    modelMap = new HashMap();
	    for (Iterator iter = errors.iterator(); iter.hasNext();) {
		DTO dto = (DTO) iter.next();
		gigEStatistics = createErrorDetail(dto);
		// Unlike populateErrorDetails, this also skips statistics with no matched port, so a
		// refresh shows only ports the switch knows.
		if (gigEStatistics != null && null != gigEStatistics.getGigEPort()) {
		    modelMap.put(gigEStatistics.getKey(), gigEStatistics);
		}
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}

        return modelMap;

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

        return "Gige Port Error Details";
    }

    @Override
    public String toString() {
        return "Gige Error Details";
    }

    /**
     * Clears the port statistics and refreshes all error tabs.
     */
    public void resetData() throws Exception {
        // Statistics are cleared before the refresh, so the tables reload after the clear; an
        // exception from either call reaches the caller.
        PortController.clearStatistics();
        resetAllErrorTabs();

    }

    /**
     * clear Instance
     *
     */
    public static void clearInstance() {
        // Afterwards getInstance() returns null until getInstance(Switch) builds a new panel.
        m_instance = null;

    }

}
