/*
 * Serves FCoE ports to a Swing table. Both constructors fill the rows from AdvSwitchFactory's FCoE
 * port list and build two header lists, a full one and a shorter basic one. The basic mode flag
 * chooses which list gives the column count and names. getValueAt hands each row to the trunk or
 * the port accessor and, for ports, maps the visible header back to a fixed field position.
 * updateTableData refills the rows from the factory, while the headers stay as built.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FCoEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.ag.AgPortGroupFactory;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are FCoEPort objects, from the switch's FCoE port list, whether or not the switch is in AG
 * mode; FCoETrunk rows are read by the trunk accessor. The accessor is chosen on every cell read.
 */
public class FCoETableModel extends AbstractTableModel implements PortConstants {
    /**
     * Used only by the Slot constructor, to log a failed fetch.
     */
    private static Logger logger = WTLoggerFactory
            .getLogger(FCoETableModel.class);

    private ArrayList dataModel = new ArrayList();

    private ArrayList<String> colHeaders = new ArrayList<String>();

    private ArrayList<String> basicColHeaders = new ArrayList<String>();

    private SortFilterTableModel m_encapsulatingTableModel = null;

    private boolean basicMode = true;
    
    /**
     * The list fetched by the constructors; its entries are copied into dataModel.
     */
    private List<FCoETrunk> fcoeVector=null;
    private List<FCoETrunk> fcoeDummyVector=null;


    /**
     * These names serve both as headers and as lookup keys in getValueAt, so a rename changes both
     * together; the literal "Port Status" is written out in both places and must match.
     */
    private static final String NAME = "Port Index";

    private static final String TYPE = "Type";

    private static final String WWN = "WWN";

    private static final String STATE = "State";

    /**
     * A failed fetch is dropped without logging, unlike in the Slot constructor.
     */
    public FCoETableModel() {
        try {
            fcoeVector = AdvSwitchFactory.getInstance().getFCoEPortList();
        } catch (Exception e) {          
        }
        setColHeaders();
        dataModel.addAll(fcoeVector);
        
    }
    
    /**
     * Rows come from the same switch-wide FCoE port list as in the no-argument constructor.
     */
    public FCoETableModel(final Slot slotObj) {

        int slotNumber = 0;

        try {
            fcoeVector = AdvSwitchFactory.getInstance().getFCoEPortList();
            slotNumber = slotObj.getSlotNumber();                             
        } catch (Exception e) {
          logger.error("Error in getting the interface values:", e);
            
        }
        
        setColHeaders();
        dataModel.addAll(fcoeVector);
               
    }

    public void setEncapsulatingTableModel(
            final SortFilterTableModel m_encapsulatingTableModel) {
        this.m_encapsulatingTableModel = m_encapsulatingTableModel;
    }

    /**
     * Both lists start with port index and type and end with WWN, port status and state. In AG
     * mode on the ELARA switch type, N-Port mapping headers go between type and WWN; only the full
     * list has the static mapping.
     */
    private void setColHeaders() {
       
        basicColHeaders.add(NAME);
        basicColHeaders.add(TYPE);
        colHeaders.add(NAME);
        colHeaders.add(TYPE);
               
        // AG mode and switch type are read once, here, at construction.
        Switch sw=AdvSwitchFactory.getInstance().getSwitch(false);
        
        
        if( sw.isAGEnabled()   ){
            if(sw.getSwitchType() ==  SwType.ELARA.getType())
            {
                colHeaders.add("Primary N-Port Mapping");
                colHeaders.add("Static N-Port Mapping");
                colHeaders.add("Secondary N-Port Mapping");
                basicColHeaders.add("Primary N-Port Mapping");
                basicColHeaders.add("Secondary N-Port Mapping");
            }
        }
        basicColHeaders.add(WWN);
        basicColHeaders.add("Port Status");
        basicColHeaders.add(STATE);
        colHeaders.add(WWN);
        colHeaders.add("Port Status");
        colHeaders.add(STATE);
    }

    public void setBasicMode(final boolean basicMode) {

        this.basicMode = basicMode;

    }

    public SortFilterTableModel getEncapsulatingTableModel() {
        return m_encapsulatingTableModel;
    }

    public int getColumnCount() {
        // basicMode starts true, so the basic list is used until setBasicMode(false) is called.
        if (false == basicMode) {
            return colHeaders.size();
        } else {
            return basicColHeaders.size();
        }

    }

    public String getColumnName(final int columnIndex) {
        if (false == basicMode) {
            return colHeaders.get(columnIndex);
        } else {
            return basicColHeaders.get(columnIndex);
        }

    }

    /**
     * Cells come through getValueAt, so the array has one entry per column of the current mode.
     */
    public Object[] getRowAt(final int rowIndex) {
        final Object[] rowData = new Object[getColumnCount()];
        for (int i = 0; i < rowData.length; i++) {
            rowData[i] = getValueAt(rowIndex, i);
        }
        return rowData;
    }

    public int getRowCount() {
        return (dataModel.size());
    }

  

    public Class getColumnClass(final int col) {
        // The header matching the WWN string reports the imported WWN datatype class; other
        // columns get AbstractTableModel's default.
        if (getColumnName(col).equalsIgnoreCase(WWN)) {
            return WWN.class;
        }
        return super.getColumnClass(col);
    }

    public Object getValueAt(final int rowIndex, final int columnIndex) {

        Object retObject = null;

        // A row index past the end gives null.
        if (rowIndex < dataModel.size()) {
           
            // The accessor follows the row: the FCoE port list gives FCoEPort rows in AG mode too. A
            // port row's cell is found by its header, so AG mode's N-Port mapping columns stay empty.
            if (dataModel.get(rowIndex) instanceof FCoETrunk) {
                retObject = getValueForColumnInAGMode(rowIndex, columnIndex);
            } else {
                // The header name is looked up in a fixed list of five names. In AG mode on ELARA
                // with full headers, column 5 is "WWN", found at 2, so getWWN is read. Column 2,
                // "Primary N-Port Mapping", gives -1, falls to the default and shows null.
                retObject = getValueForColumnInNonAGMode(rowIndex,
                        Arrays.asList(NAME, TYPE, WWN, "Port Status", STATE).indexOf(getColumnName(columnIndex)));
            }
        }
        return retObject;
    }

    /**
     * Trunk columns use fixed positions 0 to 10, independent of the header lists.
     */
    private Object getValueForColumnInAGMode(final int rowIndex,
            final int columnIndex) {

        Object retObject = null;

      if (rowIndex < dataModel.size()) {

            FCoETrunk fcoeTrunk = (FCoETrunk) dataModel.get(rowIndex);

            switch (columnIndex) {

            case 0:
                 retObject = fcoeTrunk.getTrunkName();
                break;

            case 1:
            	// Trunk type "2" shows as "E" and "1" as "VF"; any other value leaves the cell
            	// null.
            	if(fcoeTrunk.getTrunkType().compareToIgnoreCase("2")==0)
            	{
            		retObject = "E";
            	}
            	else if(fcoeTrunk.getTrunkType().compareToIgnoreCase("1")==0)
            	{
            		retObject = "VF";
            	}
                break;

            case 2:
            	// Both mapping cells look up the AG port for this trunk and show an empty string
            	// when there is none.
            	Port port=AgPortGroupFactory.getInstance().getAGFCoEPort(fcoeTrunk);
            	if(port!=null)
            	retObject = port.getPrimaryNPort();
            	else
            		retObject="";
                break;

            case 3:
            	Port port2=AgPortGroupFactory.getInstance().getAGFCoEPort(fcoeTrunk);
            	if(port2!=null)
                retObject = port2.getSecondaryNPort();
            	else
            		retObject="";
                break;
                
            case 4:
            	retObject = fcoeTrunk.getPeerFCFMac();
                break;

            case 5:
            	retObject=fcoeTrunk.getTrunkWwn();
                break;

            case 6:
            	// speed in whole Gbps
            	Double speed1;
            	int index;
            	// Dividing by 10^9 and cutting at the decimal point drops the fraction.
            	// 10,000,000,000 gives 10.0, shown as "10"; 2,500,000,000 gives 2.5, shown as "2".
            	speed1 = ((new Double(fcoeTrunk.getSpeed())) / (Math.pow(10, 9)));
				index = speed1.toString().indexOf(".");
				String strspeed1 = speed1.toString().substring(0, index);
                retObject=strspeed1;
                break;

            case 7:
            	boolean value;
            	value = fcoeTrunk.isStatus();
            	// Status true shows "Enable" and false shows "Disable".
            	retObject = "Disable";
				if(value == true){
					retObject = "Enable";
				}  
                break;

            case 8:
                retObject=fcoeTrunk.getState();               
                break;

            case 9:
                retObject=fcoeTrunk.getDeviceCount();
                break;

            case 10:
            	// VLAN IDs are joined with commas and the final comma is trimmed: IDs 10 and 20
            	// give "10,20", and no IDs give an empty string.
            	String vlanIds="";
            	for (Iterator iterator = fcoeTrunk.getVlanIDs().iterator(); iterator.hasNext();) {           		
            		vlanIds = vlanIds+iterator.next()+",";
            	}
            	if(vlanIds.endsWith(",")){
            		vlanIds = vlanIds.substring(0,vlanIds.length()-1);
            	}
            	retObject=vlanIds;
                break;

            default:
                break;
          }
        }
       return retObject;
    }

    private Object getValueForColumnInNonAGMode(final int rowIndex,
            final int columnIndex) {

        Object retObject = null;

        if (rowIndex < dataModel.size()) {

            // Port columns 0 to 4 follow the name order NAME, TYPE, WWN, Port Status, STATE used
            // by getValueAt.
            FCoEPort fCoEPortObj = (FCoEPort) dataModel.get(rowIndex);
            
            switch (columnIndex) {

            case 0:
                retObject = fCoEPortObj.getPortNumber();
                break;

            case 1:
                retObject = fCoEPortObj.getProtocolType();
                break;

            case 2:
                retObject = fCoEPortObj.getWWN();
                break;

            case 3:
                retObject = fCoEPortObj.getPortStatus();             
                break;

            case 4:
                retObject = fCoEPortObj.getState();
                break;

            case 5:
                retObject = fCoEPortObj.getVlanID();
                break;

           default:
                break;

            }
        }
        return retObject;
    }

    public Object getRowObject(final int row) {
        // Unlike ErrorTableModel, no wrapper translation is applied, so the row must be this
        // model's index; an entry that is not an FCoEPort fails the cast.
        return (FCoEPort) dataModel.get(row);
    }
    
    
    
    
    public void updateTableData(){
    	// Because the rows are cleared first, a failing fetch below leaves the table empty. No
    	// table event is fired, and the headers are not rebuilt.
    	dataModel.clear();
                
    	AdvSwitchFactory agFac = AdvSwitchFactory.getInstance();
        Switch sw = agFac.getSwitch(true);
      
        dataModel.addAll(agFac.getFCoEPortList());
    }
   
}
