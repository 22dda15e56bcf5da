/*
 * A sorted Swing table of ports that can switch between a basic and a full column set, keeps a
 * copy of previously selected rows, and gives FCIP ports a tooltip built from their port number.
 * setBasicMode works in a fixed order: it changes the model's mode and fires the structure event,
 * then removes or restores columns, then resets the comparator and sorting, and last hides the
 * N-Port mapping columns on ELARA switches. Columns taken out in basic mode are held in
 * removedAdvColumns so that a later non-basic call can put them back. prepareRenderer paints
 * selected cells with the look-and-feel selection colors.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.dcm.util.logging.Logger;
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

public class PortTable extends BSortedTable implements PortConstants {
    public static Logger logger = WTLoggerFactory.getLogger(PortTable.class);
    private int m_tableWidth;
    /**
     * TableColumn objects removed in basic mode; emptied once they have been restored.
     */
    private Set removedAdvColumns = new HashSet();
    Vector previousRowsSelected = null;
    private static int[][] m_colsWidths = {
								{0, 45, 2},
								{1, 50, 2},
								{2, 90, 2},
								{3, 80, 2},
								{4, 60, 2},
								{5, 80, 2},
								{6, 70, 2},
								{9, 70, 2},
								{10, 50, 2},
								{11, 80, 2},
								{12, 100, 2},		
};

    public PortTable(PortTableModel model) {
        super(model);
        // With auto-resize off, columns keep their own widths and the table may grow wider than
        // its viewport instead of squeezing columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Created here because the field initializer leaves it null.
        previousRowsSelected = new Vector();
    }

    public void setBasicMode(boolean basicMode) {
        PortTableModel originalModel = (PortTableModel) getOriginalModel();
        originalModel.setBasicMode(basicMode);
        // Fired before the loops below read column names, so they see the columns after the mode
        // change.
        originalModel.fireTableStructureChanged();
        
        List visibleColumnList = new ArrayList();
        
        if (basicMode) {
			// remove advanced columns.
            int columnCount = getColumnCount();
            ArrayList basicColumns = originalModel.getBasicColumns();
            // The bound is re-read on each pass because removing a column shrinks the count; i--
            // re-checks the same index. Example: with columns A, B, C and only B non-basic, B is
            // removed at i=1, C shifts to index 1, and i-- makes the next pass test index 1 again.
            for (int i = 0; i < getColumnCount(); i++) {
				if (!basicColumns.contains(this.getColumnName(i))) {
					removedAdvColumns.add(this.getColumnModel().getColumn(i));
					this.removeColumn(i);
					i--;
				}
			}
	        // If no column survived, one column is added for each basic column, with model indexes
	        // 0 to size-1.
	        if (getColumnCount() == 0) {
	        	for (int i =0; i<basicColumns.size();i++) {
	        		addColumn(new TableColumn(i));
	        	}
	        }
        } else {
			// add advanced columns.
            removedAdvColumns = containsColumn(removedAdvColumns);
			if (!removedAdvColumns.isEmpty()) {
                visibleColumnList.addAll(tableColumnList(getColumnModel()));
				for (Iterator it = removedAdvColumns.iterator(); it.hasNext();) {
                    TableColumn column = (TableColumn) it.next();
                    // Compares by header value, so a column already visible under the same header
                    // is not added again.
                    if (!listConstain(visibleColumnList, column)) {
                        addColumn(column);
                    } 
				}
			}
            removedAdvColumns.clear();
        }
        
        //re initialize the PortID comparator
        getTableSorter().setColumnComparator(String.class, new PortIDComparator());        
        
        // Sorting is reset to column 0 with status 1 after every mode change.
        getTableSorter().setSortingStatus(0, 1);

        //remove columns(Primary N-port, Secondary N-port, Static N-Port )
        //which are irrelevant for switch type ELARA
        TableColumnModel columnModel = this.getColumnModel();
        int count = columnModel.getColumnCount();
		for (int i=0;i<count;i++) {
			// The switch type is fetched from the factory on each pass; only ELARA causes
			// removals, and the loop stops after the Secondary mapping column.
			if (com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType() ){
				if ("Primary N-Port Mapping".equals(columnModel.getColumn(i).getIdentifier())) {
					this.removeColumn(columnModel.getColumn(i));
				}
				if ("Static N-Port Mapping".equals(columnModel.getColumn(i).getIdentifier())) {
					this.removeColumn(columnModel.getColumn(i));
				}
				if ("Secondary N-Port Mapping".equals(columnModel.getColumn(i).getIdentifier())) {
					this.removeColumn(columnModel.getColumn(i));
					break;
				}
			}
		}     
    }

	/**
	 * Copies the columns into a new list in column-model order, so later addColumn calls don't
	 * change the list being searched.
	 */
	public ArrayList tableColumnList(TableColumnModel model)
	{
		ArrayList list = new ArrayList();
		for(Enumeration e = model.getColumns(); e.hasMoreElements();) {
			list.add((TableColumn) e.nextElement());
		}
		return list;
	}


    /**
     * Keeps the first column seen for each header string; because the input is a HashSet, which
     * duplicate is kept is not fixed. Every column must have a non-null header value.
     */
    private HashSet containsColumn(Set columnSet) {
        ArrayList list = new ArrayList();
        HashSet result = new HashSet();

        for (Iterator it = columnSet.iterator(); it.hasNext();) {
            TableColumn c = (TableColumn) it.next();
            String header = c.getHeaderValue().toString();
            if (!list.contains(header)) {
                list.add(header);
                result.add(c);
            } 
        }

        return result;
    }
	/**
	 * Matches by header value with equals rather than by identity.
	 */
	private boolean listConstain(List visibleList,  TableColumn column) {
		for (Iterator it = visibleList.iterator(); it.hasNext();) {
            TableColumn visibleColumn = (TableColumn) it.next();
			if (visibleColumn.getHeaderValue().equals(column.getHeaderValue())) {
				return true;
			}
		}
		return false; 
	}
/**
 * Overrides JTable getToolTipText ().
 */
  @Override
  public String getToolTipText(MouseEvent e) {
    // Rows that aren't Port objects, and FCIP ports outside the ranges below, get this empty tip.
    String tip = "";
    Object value = null;
    Point p = e.getPoint();
    int row = this.rowAtPoint(p);
    int col = this.columnAtPoint(p);
    BTableSorter bs = this.getTableSorter();
 
	if (row == -1) //no row under the pointer
	{
		tip = "";
	}
	else
	{
		// Turns the view row into a model row through the sorter, so the tip describes the port
		// shown even after sorting.
		int modR = (bs == null) ? row : bs.modelIndex(row);
		PortTableModel tbModel =  (PortTableModel)this.getOriginalModel();
		if (tbModel != null) {
			Object obj = tbModel.getRowObject(modR);
			if((obj != null) && (obj instanceof Port)) {
				Port p1 = (Port) obj;
				String protocol = p1.getProtocol();
				int portNum = p1.getPortNumber();
				// Both flags are read from the factory on each tooltip request; the Spike range is
				// checked before the Striker range.
				boolean isSpike = com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
				boolean isStriker = com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
				if ("FCIP".equalsIgnoreCase(protocol)) {
					// Example: on a Spike switch, FCIP port 18 gives "Logical Port: 2, " followed
					// by the port index.
					if (isSpike && portNum > 15 && portNum <= 23) {
						tip = "Logical Port: " + (portNum-16) + ", " + p1.getPortIndex();
					} else if (isStriker && portNum > 11 && portNum <= 31) {
						tip = "Logical Port: " + (portNum-12) + ", " + p1.getPortIndex();
					} else if (portNum > 15 && portNum <= 23) {
						tip = "GigE 0, Logical Port: " + (portNum-16) + ", " + p1.getPortIndex();
					} else if (portNum >= 24 && portNum < 32) {
						tip = "GigE 1, Logical Port: " + (portNum-24) + ", " + p1.getPortIndex();
					}
				} else {
					tip = super.getToolTipText(e);
				}
			}
		}
	}
    return tip;
  }


    @Override
    public Class getColumnClass(int c) {
        // Any column named "Port Id", in any letter case, reports String, which matches the
        // String.class comparator that setBasicMode registers.
        if (getColumnName(c).equalsIgnoreCase("Port Id")) {
            return String.class;
        } else {
            return super.getColumnClass(c);
        }
    }

    public void setPreviousSelectedRows(Vector previousRows) {
        // Copies the contents rather than keeping the caller's Vector; an empty argument leaves
        // the list cleared.
        previousRowsSelected.clear();
        if (previousRows.size() > 0){
            previousRowsSelected.addAll(previousRows);
        }
    }

    /**
     * Returns the internal Vector itself, so changes made by the caller show up here.
     */
    public Vector getPreviousSelectedRows() {
        return previousRowsSelected;
    }


    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
    {
        JComponent component = null;
        Component rendered = null;
        try
        {
            // If the super call throws, rendered stays null and the error is rethrown with its
            // cause. If only the JComponent cast fails, the renderer's component is returned
            // without recoloring.
            rendered = super.prepareRenderer(renderer, row, column);
            component = (JComponent)rendered;
        } catch(Exception e)
        {
            logger.error(" Failed to prepare renderer for row ={0} and colum={1}", new Object[]{Integer.valueOf(row), Integer.valueOf(column)});
            if (rendered != null) {
                return rendered;
            }
            throw new IllegalStateException("Failed to prepare renderer for row " + row + " and column " + column, e);
        }
        // Unselected cells get only their background reset; their foreground stays as the renderer
        // set it.
        if(component != null && isCellSelected(row, column))
        {
            component.setBackground(UIManager.getColor("Table.selectionBackground"));
            component.setForeground(UIManager.getColor("Table.selectionForeground"));
        } else
        if(component != null)
        {
            component.setBackground(UIManager.getColor("Table.background"));
        }
        return component;
    }

}
