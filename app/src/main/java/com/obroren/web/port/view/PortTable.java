package com.obroren.web.port.view;

import com.obroren.web.zoning.PortIDComparator;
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
 * Implements PortTable for Port UI
 *
 */
public class PortTable extends BSortedTable implements PortConstants {

	/** stash the logger for class-wide use **/
    public static Logger logger = WTLoggerFactory.getLogger(PortTable.class);
    
	/** Stores the table total Width*/
	private int m_tableWidth;
	
	/** Columns removed when switching to basic mode, restored in advanced mode **/
	private Set removedAdvColumns = new HashSet();

	Vector previousRowsSelected = null;

	/**
	 * Stores the column widths and minimum width of the table
	 */
	private static int[][] m_colsWidths = { { 0, 45, 2 },
	      { 1, 50, 2 }, { 2, 90, 2 },
	      { 3, 80, 2 },
	      { 4, 60, 2 },
	      { 5, 80, 2 },
	      { 6, 70, 2 }, { 9, 70, 2 },
	      { 10, 50, 2 },
	      { 11, 80, 2 },
	      { 12, 100, 2 }, };

	/**
	 * PortTable Constructor
	 * 
	 * @param model
	 *            PortTableModel
	 */
	public PortTable(PortTableModel model) {
		super(model);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		previousRowsSelected = new Vector();
	}

	/**
	 * This method is to change basic mode to advance mode and vice versa
	 * according to the input type....
	 * 
	 * @param basicMode
	 */
	public void setBasicMode(boolean basicMode) {
		PortTableModel ptModel = (PortTableModel) getOriginalModel();
		ptModel.setBasicMode(basicMode);
		ptModel.fireTableStructureChanged();

		List tempList = new ArrayList();
		if (basicMode) {
			int colCount = this.getColumnCount();
			ArrayList basicModeColumnsList = ptModel.getBasicColumns();
			int basicModeColumnsCount = 0;
			for (int i = 0; i < this.getColumnCount(); i++) {
				// evaluates for each column existence in basicmode list;
				// a removed column shifts the next one into index i
				if (!basicModeColumnsList.contains(this.getColumnName(i))) {
					// The removed TableColumn objects are kept so advanced mode can put the same
					// columns back.
					removedAdvColumns.add(this.getColumnModel().getColumn(i));
					this.removeColumn(getColumnModel().getColumn(i));
					i--;
				}
			}

			// If no column name was in the basic list, columns are added by model index so the
			// table keeps at least one column.
			if (this.getColumnCount() == 0) {
				for (int i = 0; i < basicModeColumnsList.size(); i++) {
					this.addColumn(new TableColumn(i));
				}
			}

		} else {
			// The same header may have been removed in several basic-mode switches; only one
			// column per header is kept so it is not added twice.
			removedAdvColumns = containsColumn(removedAdvColumns);
			if (!removedAdvColumns.isEmpty()) {
				tempList.addAll(tableColumnList(this.getColumnModel()));
				Iterator ite = removedAdvColumns.iterator();

				while (ite.hasNext()) {
					TableColumn advColumn = (TableColumn) ite.next();

					// A column whose header is already shown is skipped, since matching is by
					// header value rather than by identity.
					if (!listConstain(tempList, advColumn)) {
						this.addColumn(advColumn);
					}
				}
			}
			// Emptied so the next switch to basic mode collects only the columns it removes
			// itself.
			removedAdvColumns.clear();
		}
		
		// Works with getColumnClass, which reports "Port Id" as String, so that column sorts with
		// PortIDComparator.
		getTableSorter().setColumnComparator(String.class, new PortIDComparator());
		/**
		 * set the table sorting on port column after model layout change
		 */
		getTableSorter().setSortingStatus(0, 1);
		
		// Elara switches do not show the N-Port Mapping columns
		TableColumnModel oTableColumnModel = this.getColumnModel();
		int iColumnCount = oTableColumnModel.getColumnCount();
		// The count is read again on each pass, as a removal shortens the model.
		for (int counter = 0; counter < oTableColumnModel.getColumnCount(); counter++) {
			if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType()) {
			      
		         if ("Primary N-Port Mapping".equals(oTableColumnModel.getColumn(counter).getIdentifier())) {
		            this.removeColumn(oTableColumnModel.getColumn(counter));
		            counter--;
		         }
		         else if ("Static N-Port Mapping".equals(oTableColumnModel.getColumn(counter).getIdentifier())) {
		            this.removeColumn(oTableColumnModel.getColumn(counter));
		            counter--;
		         }
		         else if ("Secondary N-Port Mapping".equals(oTableColumnModel.getColumn(counter).getIdentifier())) {
		            this.removeColumn(oTableColumnModel.getColumn(counter));
		            // Stops after the Secondary column is removed; columns after it are not
		            // checked.
		            return;
		         }
		    }
		}
	}

	/**
	 * Lists the column constains in the table
	 * 
	 * @param tableColumnModel
	 * @return list of the columns of the given model
	 */
	public ArrayList tableColumnList(TableColumnModel tableColumnModel) {
		ArrayList modelList = new ArrayList();
		Enumeration colIter = tableColumnModel.getColumns();
		while (colIter.hasMoreElements()) {
			modelList.add((TableColumn) colIter.nextElement());
		}
		return modelList;
	}

	/**
	 * Returns the columns of the set, keeping only one column per header value
	 * 
	 * @param colSet
	 * @return columns with distinct header values
	 */
	private HashSet containsColumn(Set colSet) {
		Iterator iter = colSet.iterator();
		ArrayList columnList = new ArrayList();
		HashSet removedCols = new HashSet();

		while (iter.hasNext()) {
			TableColumn column = (TableColumn) iter.next();
			String columnName = column.getHeaderValue().toString();
			// HashSet order is not fixed, so which of several same-header columns is kept is not
			// determined; a null header value throws here.
			if (!columnList.contains(columnName)) {
				columnList.add(columnName);
				removedCols.add(column);
			}
		}
		return removedCols;
	}

	/**
	 * Checks whether the list holds a column with the same header value
	 * 
	 * @param tempList
	 * @param column
	 * @return true if a column with the same header value is in the list
	 */
	private boolean listConstain(List tempList, TableColumn column) {
		Iterator iter = tempList.iterator();

		while (iter.hasNext()) {
			TableColumn tableColumn = (TableColumn) iter.next();
			if (tableColumn.getHeaderValue().equals(column.getHeaderValue())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to return tool tip text for the tool tip rendered for the given mouseRollOver event
	 * 
	 * @param aEvent
	 *            MouseEvent
	 * 
	 * @return contextual tool tip text for the event
	 */
	@Override
	public String getToolTipText(MouseEvent aEvent) {
		String toolTipText = "";
		TableColumn tableColumn = null;
		Point p = aEvent.getPoint();
		int rowIndex = rowAtPoint(p);
		int columnIndex = columnAtPoint(p);
		BTableSorter tableSort = getTableSorter();

		//Return if invalid row
		if(rowIndex==-1) {
			return toolTipText;
		}
		
		// The hovered row is a view index; with a sorter it is mapped back to the model row so the
		// tooltip describes the port actually under the mouse.
		int sortedRowIndex = (tableSort == null) ? rowIndex : tableSort.modelIndex(rowIndex);

		PortTableModel model = ((PortTableModel) getOriginalModel());
		if (model != null) {
			Object rowObject = model.getRowObject(sortedRowIndex);

			if(rowObject !=null && rowObject instanceof Port) {
				Port port = (Port) rowObject;
				String protocol = port.getProtocol();
				int portNumber = port.getPortNumber();
				boolean isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
				boolean isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
				boolean isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
				boolean isHarpoon = AdvSwitchFactory.getInstance().getSwitch(false).isHarpoon();
				boolean isAwing = AdvSwitchFactory.getInstance().getSwitch(false).isAwing();

				// The switch-specific ranges are tried first and the first match wins; each maps
				// the port number to a logical port counted from 0. Example: port 18 on a Spike
				// switch gives "Logical Port: 2, " followed by the port index. An FCIP port
				// outside every range, or a row that is not a Port, gets an empty tooltip.
				if ("FCIP".equalsIgnoreCase(protocol)) {
					if (isSpike && portNumber > 15 && portNumber <= 23) {
						toolTipText = "Logical Port: " + (portNumber - 16) + ", " + port.getPortIndex();
					} else if (isAwing && portNumber > 11 && portNumber <= 15) {
						toolTipText = "Logical Port: " + (portNumber - 12) + ", " + port.getPortIndex();
					} else if (isSkybolt && portNumber > 23 && portNumber <= 43) {
						toolTipText = "Logical Port: " + (portNumber - 24) + ", " + port.getPortIndex();
					} else if (isStriker && portNumber > 11 && portNumber <= 31) {
						toolTipText = "Logical Port: " + (portNumber - 12) + ", " + port.getPortIndex();
					} else if (isHarpoon && portNumber > 15 && portNumber <= 34) {
						toolTipText = "Logical Port: " + (portNumber - 16) + ", " + port.getPortIndex();
					} else if (portNumber > 15 && portNumber <= 23) {
						toolTipText = "GigE 0, Logical Port: " + (portNumber - 16) + ", " + port.getPortIndex();
					} else if (portNumber > 23 && portNumber <= 31) {
						toolTipText = "GigE 1, Logical Port: " + (portNumber - 24) + ", " + port.getPortIndex();
					}
				} else {
					toolTipText = super.getToolTipText(aEvent);
				}
			}
		}
		return toolTipText;
	}

	/**
	 * This method overrides for the sorting to work on column 'Port Id' which has pNo/dNo format
	 */
	@Override
	public Class getColumnClass(int column) {
		// The name match ignores case.
		if (this.getColumnName(column).equalsIgnoreCase("Port Id")) {
			return String.class;
		} else {
			return super.getColumnClass(column);
		}
	}

	/**
	 * Sets the previously selected rows into previously selected rows collection
	 * 
	 * @param rowsSelected
	 */
	public void setPreviousSelectedRows(Vector rowsSelected) {
		// The elements are copied into the table's own vector; a null argument throws at size().
		previousRowsSelected.clear();
		if (rowsSelected.size() > 0) {
			previousRowsSelected.addAll(rowsSelected);
		}

	}

	/**
	 * Gets the previously selected rows from previously selected rows collection
	 * 
	 * @return previousRowsSelected
	 */
	public Vector getPreviousSelectedRows() {
		// This is the stored vector itself, so changes made by the caller alter the saved
		// selection.
		return previousRowsSelected;
	}

	/*
	 * Method to prepare renderer for the rows and cells of the table
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
		Component editCellComponent = null;
		JComponent com = null;
		try {
			editCellComponent = super.prepareRenderer(renderer, rowIndex, columnIndex);
			com = (JComponent) editCellComponent;
		} catch (Exception e) {
			logger.error(" Failed to prepare renderer for row ={0} and colum={1}",new Object[]{rowIndex,columnIndex});
			// A renderer component that is not a JComponent is returned as it is; a renderer
			// failure is passed on with its cause.
			if (editCellComponent != null)
				return editCellComponent;
			throw new IllegalStateException("Failed to prepare renderer for row " + rowIndex + " and column " + columnIndex, e);
		}
		// Renderer components are reused across cells, so colours are set on every call;
		// unselected cells only get their background reset and keep the foreground the renderer
		// chose.
		if (com != null && this.isCellSelected(rowIndex, columnIndex)) {
			com.setBackground(UIManager.getColor("Table.selectionBackground"));
			com.setForeground(UIManager.getColor("Table.selectionForeground"));
		} else if (com != null) {
			com.setBackground(UIManager.getColor("Table.background"));
		}
		editCellComponent = com;
		return editCellComponent;

	}
}
