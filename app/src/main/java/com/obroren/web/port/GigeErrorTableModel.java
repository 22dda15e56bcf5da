/*
 * Supplies a read-only Swing table of GigE port traffic and error counters. The constructor reads
 * the top-level switch from AdvSwitchFactory, picks column headers by switch family, drops the
 * leading Slot# header for switches that are not chassis based, and copies the given
 * GigEStatistics list into dataModel. getValueAt then maps each column index to a counter, using
 * one of two column layouts chosen by isNonChassisBased, so the header list and the value switches
 * must stay in the same order. Rows can also be raw Object[] arrays added through add, which are
 * returned cell by cell.
 */
package com.obroren.web.port;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class GigeErrorTableModel extends AbstractTableModel implements PortConstants{

		/**
		 * Holds the rows: GigEStatistics objects loaded by the constructor, or Object[] arrays
		 * passed to add; getValueAt and remove accept both kinds.
		 */
		private ArrayList dataModel = new ArrayList();
		private boolean isFromSlotSelection = false;
		/**
		 * Headers actually shown; filled by setColHeaders and possibly shortened by the
		 * constructor, so getColumnCount and getColumnName depend on this list alone.
		 */
		private ArrayList colHeaders = new ArrayList();
	    private String[] colHdr = 
	        	{		        		
	        		"Slot#","Port#", 
	        		"Frames Transmitted","Frames Received",
	        		"Carrier Loss Error",
	        		"CRC Error",
	        		"Jabber Error",
	        		"Abort Error",
	        		"Overrun Error",
	        		"FIFO Overflow Error",
	        	};
	    private ArrayList<String> headerList = new ArrayList<String>(Arrays.asList(colHdr));
	        
	        
	    private ArrayList basicColHeaders = new ArrayList();
	       
	    private SortFilterTableModel  m_encapsulatingTableModel = null;
	       
	    /**
	     * When true the first column is Port# rather than Slot#, and getValueAt reads through
	     * getValueForColumn, whose indexes are one lower than the chassis layout.
	     */
	    boolean isNonChassisBased =false;
	    private boolean basicMode=true;
	    
	    
		private Switch switchObject = null;
		private static Logger logger =
				WTLoggerFactory.getLogger(PortTableModel.class);
	    
	    
	    public GigeErrorTableModel(ArrayList<GigEStatistics> dataModel, Object obj) {
	    	
	    	// get the top level switch object 
	    	switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
			// depending on the input object add data at the correct level
			// select columns to be displayed 
			setColHeaders(obj);
			
			// Only a Slot or a Switch argument loads data; for any other object the table has
			// headers but no rows.
			if(obj instanceof Slot) {
				
				if(!((Slot)obj).getSwitch().isChassisBased()){
					isNonChassisBased = true;
					// Removing index 0 drops Slot#, so a Striker switch, for example, shows 5
					// columns: Port#, Frames Transmitted, Frames Received, CRC Error, Carrier Loss
					// Error.
					colHeaders.remove(0);
				}
				
				isFromSlotSelection = true;
				loadTableModel(dataModel);
			}
			
			if(obj instanceof Switch) {
				if(obj!=null&&!((Switch)obj).isChassisBased()){
					isNonChassisBased = true;
					colHeaders.remove(0);
				}
				loadTableModel(dataModel);
			}
	    }
	    
		/**
		 * Striker switches get six columns and Skybolt or Harpoon switches add Jabber Error as a
		 * seventh; a switch of any other family gets no headers. The order here must match the
		 * case numbers in getValueForColumnForChassis (CRC at 4, carrier loss at 5, jabber at 6).
		 */
		private void setColHeaders(Object obj) {
			/*
			 * switchObject type is a striker
			 */
			if(switchObject.isStriker()){
				
				colHeaders.add("Slot#");
				colHeaders.add("Port#");
				colHeaders.add("Frames Transmitted");
				colHeaders.add("Frames Received");
				colHeaders.add("CRC Error");
				colHeaders.add("Carrier Loss Error");
				
			}/*
			 * switch  is either SKYBOLT or HARPOON
			 */
			else if(switchObject.isSkybolt() ||
							switchObject.isHarpoon()){
								
				colHeaders.add("Slot#");
				colHeaders.add("Port#");
				colHeaders.add("Frames Transmitted");
				colHeaders.add("Frames Received");
				colHeaders.add("CRC Error");
				colHeaders.add("Carrier Loss Error");				
				colHeaders.add("Jabber Error");
			}
		}
		
	public void setBasicMode(boolean value)
	{
	    basicMode=value;
	}


	    /**
	     * returns parent SortFilterTable
	     * 
	     * @return encapsulating SortFilterTable model
	     */
	    public SortFilterTableModel getEncapsulatingTableModel() {
	        return m_encapsulatingTableModel;
	    }

	    /**
	     * @see javax.swing.table.TableModel#isCellEditable(int,int)
	     *
	     **/

	    public boolean isCellEditable(int rowIndex, int colIndex) {
	        return false;
	    }

	    /**
	     * Appends a prebuilt row whose elements getValueAt returns by column index; a column index
	     * past the array's end throws ArrayIndexOutOfBoundsException. No table-change event is
	     * fired, so views refresh only when the caller notifies them.
	     */
	    public void add(Object rowData[]) {
	        dataModel.add(rowData);
	    }

		public void add(int index, Object rowData[]) {
			dataModel.add(index, rowData);
		}
	    
	    /**
	     * Load the table model
	     * 
	     * @param data
	     */
		private void loadTableModel(ArrayList<GigEStatistics> data) {
			
			ArrayList filterList = new ArrayList(); 
			
			Object obj = null;
			
			// clear the existing data
			dataModel.clear();	
			// Copies the elements into the model's own list, so later changes to the caller's list
			// do not show up, unlike updateData.
			dataModel.addAll(data);           

			// Refreshes the wrapping sort/filter model when one is attached; with none, nothing is
			// notified.
			if (m_encapsulatingTableModel != null) {
				m_encapsulatingTableModel.updateRows(this);
			}
			  
		}

	    /**
	     * Update the table model data with the new data
	     * once the table model is loaded.
	     * 
	     * @param data
	     */
	    public void updateData(ArrayList data) {
	        // Swaps in the caller's list itself rather than a copy, and fires no change event and
	        // no update of the encapsulating model.
	        dataModel = data;
	    }
	    
	    /**
	     * @see javax.swing.table.TableModel#getColumnCount()
	     *
	     **/
	    public int getColumnCount(){
	        return colHeaders.size();
	    }
	    /**
	     * @see javax.swing.table.TableModel#getRowCount()
	     *
	     **/
	    public int getRowCount(){
	        return dataModel.size();
	    }

	    public Object[] remove(int index) {
	        Object[] val=null;
	        // An index at or past the end returns null instead of throwing; a GigEStatistics row
	        // comes back wrapped in a one-element array.
	        if (index < dataModel.size()) {
	            Object row=dataModel.remove(index);
	            val=row instanceof Object[] ? (Object[])row : new Object[]{row};
	        }
	        return val;
	    }

	    public void removeAll() {
	        dataModel.clear();
	    }


	    /**
	     * @see javax.swing.table.TableModel#getColumnName(int)
	     *
	     **/
	    public String getColumnName(int columnIndex){
	        return (String)colHeaders.get(columnIndex);
	    }

	    /**
	     * @see javax.swing.table.TableModel#getValueAt(int,int)
	     *
	     **/

	    public Object getValueAt(int rowIndex, int columnIndex){
	    	
	    	GigEStatistics gigEStat = null;
	    	
	    	Object object = null;
	    	
	    	// Rows past the end yield null.
	    	if(rowIndex < dataModel.size()){
	    		
	    		// Prebuilt Object[] rows bypass the column mapping and are indexed directly.
	    		if(dataModel.get(rowIndex) instanceof Object[])
	    			return ((Object[]) dataModel.get(rowIndex))[columnIndex];
	    		gigEStat = (GigEStatistics) dataModel.get(rowIndex);
	    		
	    		if(isNonChassisBased)
	    			object = getValueForColumn(gigEStat, columnIndex);
	    		else
	    			object = getValueForColumnForChassis(gigEStat,columnIndex);
	    	}
	        return object;
	    }

		private Object getValueForColumnForChassis(
				GigEStatistics gigEStat, int columnIndex) {
			
			// Starts as the statistics object itself, so a column index with no case returns the
			// whole GigEStatistics.
			Object value = gigEStat;
		
			switch(columnIndex){				
			
			case 0:
				value = new Integer(gigEStat.getGigEPort().getSlotNumber());
				break;
				
			case 1:
				// Port numbers use format 2, so port 17 shows as "17(0x11)".
				value = setPortNumberDisplayFormat(
						gigEStat.getGigEPort().getPortNumber(),2);
				break;
				
			case 2:
				value = gigEStat.getFramesTransmitted();
				break;
								
			case 3:
				value = gigEStat.getFramesReceived();
				break;
				
			case 4:
				value = gigEStat.getErrorCrc();
				break;
								
			case 5:
				value = gigEStat.getCarrierLossErr();
				break;
								
			case 6:
				value = gigEStat.getErrorJabber();
				break;
			}	
			return value;
		}

		private Object getValueForColumn(
				GigEStatistics gigEStat, int columnIndex) {
			
			Object value = gigEStat;
		
			switch(columnIndex){				
				
			// Same mapping as the chassis layout shifted down by one because Slot# is absent:
			// index 0 is Port#, 5 is Jabber Error.
			case 0:
				value = setPortNumberDisplayFormat(
						gigEStat.getGigEPort().getPortNumber(),2);
				break;
								
			case 1:
				value = gigEStat.getFramesTransmitted();
				break;
								
			case 2:
				value = gigEStat.getFramesReceived();
				break;
				
			case 3:
				value = gigEStat.getErrorCrc();
				break;
								
			case 4:
				value = gigEStat.getCarrierLossErr();
				break;
								
			case 5:
				value = gigEStat.getErrorJabber();
				break;
			}	
			return value;
		}

	    
	    /**
	     * Reads the port id as hexadecimal (a non-hex id throws NumberFormatException), turns the
	     * value back into hex digits, grows the text until it holds at least six characters, then
	     * prefixes "0x", upper-cases the digits and appends " (Bound) " when PortViewUtil reports
	     * the port as bound.
	     */
	    private Object getPortIndex(Port port) {

	        Integer in =
	            Integer.valueOf(Integer.valueOf(port.getPortId(), 16).intValue());
	        StringBuilder inSb = new StringBuilder(Integer.toHexString(in.intValue()));
	        StringBuilder zeros = new StringBuilder("0");
	        int cnt = 6;
	        while (inSb.length() < cnt)
	            inSb = zeros.append(inSb);
	        StringBuilder retString = inSb;
	        retString = new StringBuilder("0x" + retString.toString().toUpperCase());
	        if (PortViewUtil.getBoundStatus(port))
	            retString = retString.append(" (Bound) ");
	        return retString.toString();
	    }
	    /**
	     * For port 26, formats 0 to 3 give "26", "(0x1A)", "26(0x1A)" and "26(0x1A) (Swapped)";
	     * any other format returns an empty string.
	     */
	    public String setPortNumberDisplayFormat(int portNumber, int portDisplayFormat) {
	        String portNumberStr = "";
	        if (portDisplayFormat == 0) {
	            portNumberStr = String.valueOf(portNumber);
	        } else if (portDisplayFormat == 1) {
	            portNumberStr = "(0x" + Integer.toHexString(portNumber).toUpperCase() + ")";
	        } else if (portDisplayFormat == 2) {
	            portNumberStr =
	                portNumber + "(0x" + Integer.toHexString(portNumber).toUpperCase() + ")";
	        } else if (portDisplayFormat == 3) {
	            portNumberStr =
	                portNumber +
	                "(0x" +
	                Integer.toHexString(portNumber).toUpperCase() +
	                ")" +
	                " (Swapped)";
	        }
	        return portNumberStr;
	    }

}
