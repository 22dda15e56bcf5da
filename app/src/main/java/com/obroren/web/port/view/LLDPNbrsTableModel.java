/*
 * Presents a list of LLDPNeighbour objects as an eight-column table: local port, dead interval,
 * remaining life, remote port, chassis ID, Tx, Rx and system name. The rows are loaded from
 * CEEController when the model is built and are replaced wholesale by updateTableData. Firing
 * change events after a replacement is left to the caller. getRow finds the row for a physical
 * interface by matching the interface's name against each neighbour's local port.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.LLDPNeighbour;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model to represent LLDP neighbours
 */
public class LLDPNbrsTableModel extends AbstractTableModel {
    private static Logger logger = WTLoggerFactory.getLogger(CEETableModel.class);   
    /**
     * Data model of table
     */
    private final ArrayList dataModel = new ArrayList();

    /**
     * Table Column Headers
     */
    private ArrayList<String> colHeaders = new ArrayList<String>();
    private ArrayList<String> basicColHeaders = new ArrayList<String>();

    /**
     * Table Model that is encapsulated by this model
     */
    private SortFilterTableModel m_encapsulatingTableModel = null;
    
    private boolean basicMode = true;
    List<LLDPNeighbour> ceeVector = null;
    List<LLDPNeighbour> ceeDummyVector = null;

    /** 
     * Constructor 
     */
    public LLDPNbrsTableModel() {
         // A failing controller call is logged and leaves the table empty instead of stopping
         // construction.
         try {
            ceeVector = CEEController.getCEEController().getAllLLDPNeighbours();
         } catch (Exception e) {
            logger.error("Error in getting the interface values",e);
         }
         setColHeaders();

         if (null != ceeVector) {
            dataModel.addAll(ceeVector);
         }
    }

    private void setColHeaders() {
        // The order of these headers must match the column indexes used in getValueAt's switch.
        basicColHeaders.add("Local port");
        basicColHeaders.add("Dead Interval");
        basicColHeaders.add("Remaining Life");
        basicColHeaders.add("Remote port");
        basicColHeaders.add("Chassis ID");
        basicColHeaders.add("Tx");
        basicColHeaders.add("Rx");
        basicColHeaders.add("System Name");
    }
    
    /**
     * @param basicMode
     */
    public void setBasicMode(boolean basicMode) {
        this.basicMode = basicMode;
    }
   
    /**
     * Returns the sort filter model for this table model
     */
    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }
        
    public int getColumnCount() {
        // The column count always comes from the basic headers, whatever the mode.
        return basicColHeaders.size();
    }
   
    public String getColumnName(int column) {
            return basicColHeaders.get(column);
    }
    /**
     * Collects the cells of one model row in column order; with the eight headers, it returns an
     * eight-element array.
     */
    public Object[] getRowAt(int pos) {
        Object[] row = new Object[getColumnCount()];
        for (int c = 0; c < row.length; c++) {
            row[c] = getValueAt(pos, c);
        }
        return row;
    }
    public int getRowCount() {
        return dataModel.size();
    }
   
   
    public Object getValueAt(int rowIndex, int columnIndex) {
        LLDPNeighbour lldp = null;
        String inferface = null;

        // A row index past the end of the data gives null for every column instead of throwing,
        // and an unknown column index also gives null.
        if ( rowIndex < dataModel.size()) {
            lldp = (LLDPNeighbour) dataModel.get(rowIndex);
        switch (columnIndex) {
            case 0:
                inferface = lldp.getLocalPort();
                break;
            case 1:
                inferface = lldp.getDeadInterval();
                break;
            case 2:
                inferface = lldp.getRemainingLife();
                break;
            case 3: 
                inferface = lldp.getRemotePort();
                break;
            case 4:
                inferface = lldp.getChassisId();
                break;
            case 5:
                inferface = lldp.getTx();
                break;
            case 6:
                inferface = lldp.getRx();
                break;
            case 7:
                inferface = lldp.getSysName();
                break;
            }
        }
        return inferface;
    }
           
   
    /**
     * Linear search for the neighbour whose local port is the interface's name (slot/port);
     * returns -1 when no row matches.
     */
    public int getRow(CEEPhysicalInterface cee) {
        int row = -1;
        List ceeList = new ArrayList();
        ceeList.addAll(dataModel);
        for(int i=0; i<dataModel.size(); i++) {
            String localPort =((LLDPNeighbour)ceeList.get(i)).getLocalPort();
            // Matching uses exact, case-sensitive String.equals, and the first matching row wins.
            if(localPort.equals(cee.getName())) {
                row = i;
                break;
            }
        }
        return row;
    }


    /** 
     * Method to update the table model
     * @param listOfCEE 
     */
    public void updateTableData(List<LLDPNeighbour> listOfCEE){
        // listOfCEE must not be null, because ArrayList.addAll throws on null; an empty list
        // empties the table.
        this.ceeVector = listOfCEE;
        // The row count changes here without any event, so the caller has to fire
        // fireTableDataChanged, as LLDPNbrViewTablePanel does.
        dataModel.clear();
        dataModel.addAll(listOfCEE);
    }

}
