/*
 * Shows port rows in a sortable Swing table whose visible columns switch between a basic set and
 * an advanced set. setBasicMode first sets the model's mode and fires a structure change. In basic
 * mode it then removes every column whose name is not in the model's basic list and keeps those
 * columns in removedAdvColumns; leaving basic mode adds them back, matched by header value. After
 * each switch it points String sorting at PortIDComparator, resets sorting, and on one switch type
 * drops the N-Port mapping columns. Tooltips read the underlying model through the sorter's row
 * mapping.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class will show a Ports as part of the Port Properties listing table.
 */
public class PortTable extends BSortedTable implements PortConstants {

	public static Logger logger = WTLoggerFactory.getLogger(PortTable.class);
	
	/**
	 * default size
	 */
	private int m_tableWidth;
	/**
	 * Columns taken out of the view in basic mode, kept so that setBasicMode(false) can add them
	 * back; the set is emptied afterwards.
	 */
	private Set removedAdvColumns = new HashSet();
	/**
	 * The constructor replaces the null with an empty Vector, so the getter does not return null
	 * once the table is built.
	 */
	Vector previousRowsSelected = null; 
	private static int[][] m_colsWidths = new int[][]{
	        { 0, 45, 2}, 
	        { 1, 50, 2},
	        { 2, 90, 2},
	        { 3, 80, 2},
	        { 4, 60, 2},
	        { 5, 80, 2},
	        { 6, 70, 2},
	        { 9,70, 2},
	        { 10, 50, 2},
	        { 11, 80, 2},
	        { 12, 100, 2},
            
	};

	public PortTable(PortTableModel model) {
	   
		super(model);
		// Columns keep their own widths instead of being stretched to the viewport, so the table
		// can grow wider than its scroll pane.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		previousRowsSelected = new Vector();
		
	}

	public void setBasicMode(boolean enable) {
		PortTableModel model = (PortTableModel) this.getOriginalModel();
		model.setBasicMode(enable);
		model.fireTableStructureChanged();
		
		List tempList = new ArrayList();
		
		if(enable){
			int colcount = this.getColumnCount();
			ArrayList basicColumnsList = model.getBasicColumns();
				
			// removeColumn shifts later columns left, so i steps back to check the same index
			// again, and getColumnCount is read on every pass because it shrinks. Example: with
			// columns A, B, C and only C basic, A is removed at i=0, i returns to 0, B is removed
			// there, and only C is left.
			for (int i = 0; i < this.getColumnCount(); i++) {
				if(!basicColumnsList.contains(this.getColumnName(i))){
					removedAdvColumns.add(this.getColumnModel().getColumn(i));
					this.removeColumn(i);
					i--;
				}
				
			}
			
			// If no view column survived the filter, columns with model indexes 0 up to the basic
			// list's size minus one are created in their place.
			if(this.getColumnCount() == 0){
				for (int i = 0; i < basicColumnsList.size(); i++) {
					TableColumn col = new TableColumn(i);
					this.addColumn(col);
				}
			}
		}else{
			// Duplicate headers are reduced to one column per header text first, because tempList
			// is taken before the additions and cannot stop a header that appears twice in the
			// stored set.
			removedAdvColumns =containsColumn(removedAdvColumns);
			if(!removedAdvColumns.isEmpty()){
				tempList.addAll(tableColumnList(this.getColumnModel()));
				Iterator iter = removedAdvColumns.iterator();
				while(iter.hasNext()){
					TableColumn col = (TableColumn)iter.next();
					// A stored column is added back only when no column already in view has an
					// equal header value.
					if(!listConstain(tempList,col)){
						this.addColumn(col);
					}
				}
			}
			removedAdvColumns.clear();
		}
	
	    
	    
		// Every String-class column sorts with PortIDComparator; getColumnClass reports String for
		// the Port Id column, so that column gets this ordering.
		getTableSorter().setColumnComparator(String.class, new PortIDComparator());
	    this.getTableSorter().setSortingStatus(0, 1);           
      

	    TableColumnModel npivColumn = this.getColumnModel();
	    int colmnCount = npivColumn.getColumnCount();
	    // When the switch type equals SwType.ELARA, the three N-Port mapping columns are removed
	    // by identifier. The index steps back after the first two removals so the next column is
	    // not skipped, and the loop stops once the Secondary column is gone.
	    for (int i = 0; i < npivColumn.getColumnCount(); i++) {
	        if (AdvSwitchFactory.getInstance().getSwitch(false).
	                getSwitchType() == SwType.ELARA.getType()) {
	            if ("Primary N-Port Mapping".equals(npivColumn.getColumn(i).
	                    getIdentifier())) {
	                this.removeColumn(npivColumn.getColumn(i));
	                i--;
	            }

	            else if ("Static N-Port Mapping".equals(npivColumn.getColumn(i).
	                    getIdentifier())) {
	                this.removeColumn(npivColumn.getColumn(i));
	                i--;
	            }
	            else if ("Secondary N-Port Mapping".equals(npivColumn.getColumn(i).
	                    getIdentifier())) {
	                this.removeColumn(npivColumn.getColumn(i));
	                break;
	            }
	        }

	    }
	    
	}
	
	/**
	 * Copies the column model's columns, in their enumeration order, into a new list that can be
	 * changed without touching the model.
	 */
	public ArrayList tableColumnList(TableColumnModel model){
			
		ArrayList list;
	
		list = new ArrayList();
		
		for (Enumeration e = model.getColumns(); e.hasMoreElements();) {
			
			list.add( (TableColumn) e.nextElement());
			
		}
	return list;
	
	}
	
	/**
	 * Keeps the first column the iterator meets for each header text. Because a HashSet has no
	 * fixed order, which duplicate survives is not defined. Every column needs a non-null header
	 * value, or toString throws.
	 */
	private HashSet containsColumn(Set lists) {

		ArrayList headers = new ArrayList();
		Iterator iter = lists.iterator();
		HashSet coll = new HashSet();

		while (iter.hasNext()) {

			TableColumn col = (TableColumn)iter.next();

			String value = col.getHeaderValue().toString();

			if (!headers.contains(value)) {

				headers.add(value);
				coll.add(col);
			}

		}
		return coll;

	}
	
	/**
	 * Matches by header value with equals rather than by identity, so a separate TableColumn
	 * object with the same header counts as present.
	 */
	private boolean listConstain(List list , TableColumn col){
		
		Iterator iter = list.iterator();
		TableColumn column;
		
		while(iter.hasNext()){
			column = (TableColumn)iter.next();
			if(column.getHeaderValue().equals(col.getHeaderValue()))
				return true;
		}
		
	return false;
	}

	public String getToolTipText(MouseEvent e) {
	    String tip = "";
        Object tipObject = null;
	    java.awt.Point p = e.getPoint();
	    int rowIndex = rowAtPoint(p);
	    int colIndex = columnAtPoint(p);
	    BTableSorter sorter = getTableSorter();
	  
	    if(rowIndex == -1){
	        return "";
	    }
	    
	    // View rows differ from model rows once the table is sorted, so the row is mapped through
	    // the sorter before the model is read.
	    int realRowIndex = (sorter == null)? rowIndex:sorter.modelIndex(rowIndex) ;
	    
	      
	    PortTableModel model = (PortTableModel)getOriginalModel();
	    if(model != null){
	        tipObject = model.getRowObject(realRowIndex);
	    
	        if(tipObject !=null && tipObject instanceof Port){
	    
	            Port port = (Port) tipObject;
	            String protocol = port.getProtocol();
	            int portNum = port.getPortNumber();
	            boolean isSpikeSwitch = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
	            boolean isStriker =  AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
	            boolean isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
	            
	            // An FCIP port's tip gives its offset within the range chosen by the switch flag,
	            // plus its port index. For example, port 30 on an isSkybolt switch shows "Logical
	            // Port: 6". With no matching flag range, ports 16 to 23 read GigE 0 and ports 24
	            // to 31 read GigE 1. Other port numbers, non-Port rows and a null model give an
	            // empty tip.
	            if("FCIP".equalsIgnoreCase(protocol)){
	                //Find the ipgine the logical port belongs to
	                if(isSpikeSwitch && (portNum > 15) && (portNum <= 23)){
	                    tip = "Logical Port: "+(portNum -16)+", "+port.getPortIndex();        
	                }else if(isSkybolt && (portNum > 23) && (portNum <= 43)){
	                    tip = "Logical Port: "+(portNum -24)+", "+port.getPortIndex();
	                }else if(isStriker && (portNum > 11) && (portNum <= 31)){
                        tip = "Logical Port: "+(portNum -12)+", "+port.getPortIndex();
	                }else{  
	                    if( (portNum > 15) && (portNum <= 23)){
	                        tip = "GigE 0, Logical Port: "+(portNum -16)+", "+port.getPortIndex();
	                    }else if((portNum >= 24) && (portNum < 32)){
	                            tip = "GigE 1, Logical Port: "+(portNum -24)+", "+port.getPortIndex();
	                    }
	                }
	            }else{	    
	                tip = super.getToolTipText(e);
	            }
	        }
	    }
	    
		return tip;
	}  
	  
	public Class getColumnClass(int column) {
		
		// The Port Id header, in any letter case, reports String so that the PortIDComparator set
		// in setBasicMode sorts it.
		if(this.getColumnName(column).equalsIgnoreCase("Port Id"))
			return String.class;
	return super.getColumnClass(column);
		
	}
	
	public void setPreviousSelectedRows(Vector rowsSelected){
		// Copies the given rows into the held Vector rather than keeping the caller's Vector; a
		// null argument throws NullPointerException.
		previousRowsSelected.clear();
		if(rowsSelected.size() >0){
			previousRowsSelected.addAll(rowsSelected);
		}
		return;
	}
	
	
    /**
     * Returns the held Vector itself, so a caller's changes alter the saved selection.
     */
    public Vector getPreviousSelectedRows(){
		return previousRowsSelected;
	}
	
	
    // Paints selected cells with the look-and-feel selection colours.
    public Component prepareRenderer(TableCellRenderer renderer,
            int row, int column) {
        JComponent  component = null;
        
        Object  value = null;
        Component rendered = null;
        try{
        	// rendered is assigned before the cast, which lets the catch tell a failed cast
        	// (rendered set) from a failure inside super.prepareRenderer (rendered still null).
        	rendered = super.prepareRenderer(renderer, row, column);
        	component = (JComponent)rendered;
        }catch(Exception ex){
        	// A renderer component that is not a JComponent is returned as it is; a renderer
        	// failure is passed on with its cause.
        	logger.error(" Failed to prepare renderer for row ={0} and colum={1}", new Object[]{row,column});
        	if (rendered != null)
        		return rendered;
        	throw new IllegalStateException("Failed to prepare renderer for row " + row + " and column " + column, ex);
        }
        
    	   
        // Renderer components are reused from cell to cell, so the background is set on every call
        // to keep a selected cell's colour from carrying over. The foreground is reset only for
        // selected cells.
        if(component !=null && isCellSelected(row, column)) {
        	
        	component.setBackground(UIManager.getColor("Table.selectionBackground"));
        	component.setForeground(UIManager.getColor("Table.selectionForeground"));
        	
        }else if(component != null){
	        	
	        	component.setBackground(UIManager.getColor("Table.background"));
	        	
	    }
        	
        
        return component;
    }
}
