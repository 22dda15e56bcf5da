/*
 * Sortable table for a GigeErrorTableModel with the same basic and full column switching, Port Id
 * sorting and look-and-feel cell colors as ErrorTable. setBasicMode reads the original model as an
 * ErrorTableModel to set the mode and get the basic column names. It stores removed columns in
 * removedAdvColumns and re-adds them once per header when basic mode ends. Unlike ErrorTable, its
 * ELARA column pass does not step the index back; it guards each check with the column count
 * instead.
 */
package com.obroren.web.port.view;

import com.obroren.web.zoning.PortIDComparator;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.ErrorTableModel;
import com.obroren.web.port.GigeErrorTableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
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

public class GigeErrorTable extends BSortedTable implements PortConstants{

     /**
      * Logs under ErrorTable's logger name.
      */
     public static Logger logger = WTLoggerFactory
	                .getLogger(ErrorTable.class);
     private int m_tableWidth;
     /**
      * Columns removed in basic mode and waiting to be re-added; emptied after basic mode is left.
      */
     private Set removedAdvColumns = new HashSet();
     Vector previousRowsSelected = null;
     private GigeErrorTableModel errorTableModel;

     public GigeErrorTable(GigeErrorTableModel eTableModel){
    	
        super(eTableModel);
        errorTableModel = eTableModel;
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        previousRowsSelected = new Vector();
        

     }

     public void setBasicMode(boolean isBasic){
       
    	 ErrorTableModel portTableModel = (ErrorTableModel)getOriginalModel();
        portTableModel.setBasicMode(isBasic);
        portTableModel.fireTableStructureChanged();

        TableColumn col = null;
        List allExistingCol = new ArrayList();
        if(isBasic){
            int count = getColumnCount();

            ArrayList arrCol = portTableModel.getBasicColumns();

            // Stepping i back after each removal re-checks the column that slid into slot i;
            // without it, the column right after each removed one would be skipped.
            for (int i=0;i<getColumnCount();i++){
                if(!arrCol.contains(getColumnName(i))){
                    removedAdvColumns.add(getColumnModel().getColumn(i));
                    removeColumn(getColumnModel().getColumn(i));
                    i--;
                }
            }
            int colCount = getColumnCount();
            // When no column survives, one TableColumn per basic name is created for model indices
            // 0 up to the count minus one.
            if(colCount == 0){
                   for (int i=0;i<arrCol.size();i++){
                        col=new TableColumn(i);
                        addColumn(col);
                   }
               }
            }
        else{

            // Duplicates by header text are collapsed, so each header is added back once.
            removedAdvColumns = containsColumn(removedAdvColumns);
             if(!removedAdvColumns.isEmpty()){
                allExistingCol.addAll(tableColumnList(getColumnModel()));
                Iterator iterator = removedAdvColumns.iterator();
                while(iterator.hasNext()){
                       col = (TableColumn)iterator.next();
                      // Skips any column whose header already shows; the others are appended at
                      // the right end.
                      if(!listConstain(allExistingCol, col))
                            addColumn(col);
                }
            }
            removedAdvColumns.clear();
        }

        // PortIDComparator applies to String-class columns, and getColumnClass makes Port Id one
        // of them.
        getTableSorter().setColumnComparator(String.class, new PortIDComparator());
        getTableSorter().setSortingStatus(0,1); // keep the default sort on the first column

        TableColumnModel colModel = getColumnModel();
        int colCount = colModel.getColumnCount();
        for (int i=0;i<colModel.getColumnCount();i++){

            // On ELARA the three checks run in order on slot i; after a removal the next column
            // shifts into i, and the i < count guards stop a lookup past the end. For example,
            // with Primary, Static and Secondary in slots 2 to 4, i=2 removes all three in one
            // pass and breaks.
            if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == SwType.ELARA.getType()){
                if("Primary N-Port Mapping".equals(colModel.getColumn(i).getIdentifier()))
                {
                    removeColumn(colModel.getColumn(i));
                }

               if(i<colModel.getColumnCount() && "Static N-Port Mapping".equals(colModel.getColumn(i).getIdentifier()))
               {
                removeColumn(colModel.getColumn(i));
                }

               if(i<colModel.getColumnCount() && "Secondary N-Port Mapping".equals(colModel.getColumn(i).getIdentifier()))
               {
                   removeColumn(colModel.getColumn(i));
                   break;
               }
            }
    }
    }

    /**
     * Snapshot of the shown columns in order, so re-adding columns does not alter the list being
     * compared.
     */
    public ArrayList tableColumnList(TableColumnModel colModel){
        ArrayList al = new ArrayList();
        Enumeration theColumns = colModel.getColumns();
        while (theColumns.hasMoreElements())
            al.add((TableColumn)theColumns.nextElement());
        return al;
    }

    /**
     * Keeps the first column seen for each header text, in unspecified HashSet order.
     */
    private HashSet containsColumn(Set existingColumn){
       ArrayList colName = new ArrayList();
       HashSet contain = new HashSet();
       Iterator iter = existingColumn.iterator();
       while(iter.hasNext()){
           TableColumn temp  =(TableColumn)iter.next();
           String colVal = temp.getHeaderValue().toString() ;
           if(!colName.contains(colVal)){
               colName.add(colVal);
               contain.add(temp);
           }
       }
       return contain;
    }

      /**
       * True when any column in the list has an equal header value.
       */
      private boolean listConstain(List column1, TableColumn column2){
       Iterator iter = column1.iterator();
       while(iter.hasNext()){
           TableColumn temp  =(TableColumn)iter.next();
           if(temp.getHeaderValue().equals(column2.getHeaderValue()))
               return true;
       }
       return false;
    }

        /**
         * Port Id, with case ignored, is typed String so its sort goes through PortIDComparator.
         */
        public Class getColumnClass(int col){

           if(getColumnName(col).equalsIgnoreCase("Port Id")){
              return String.class;
           }
          return super.getColumnClass(col);

        }


    /**
     * If the superclass throws, the cell is logged and null is returned. Selected cells use the
     * look-and-feel selection colors, and others get the table colors back because renderers
     * are reused.
     */
    public Component prepareRenderer ( TableCellRenderer renderer, int row, int column ) {

        JComponent comp = null;

        try{
          // A renderer component that is not a JComponent throws on this cast and is caught,
          // giving null.
          comp = (JComponent)super.prepareRenderer(renderer, row, column);
        }catch(Exception e){
            logger.error(" Failed to prepare renderer for row ={0} and colum={1}",new Object[]{Integer.valueOf(row),Integer.valueOf(column)});
            return null;
        }

        if (comp !=null && isCellSelected(row, column)) {
          comp.setBackground( UIManager.getColor("Table.selectionBackground"));
          comp.setForeground(UIManager.getColor("Table.selectionForeground"));

        }
        else if(comp !=null){
            comp.setBackground(UIManager.getColor("Table.background"));
            comp.setForeground(UIManager.getColor("Table.foreground"));
         }
         return comp;
        }


}
