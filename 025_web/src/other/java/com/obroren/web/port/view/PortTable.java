/*
 * Presents ports in a sortable, filterable table with fixed column widths, a tooltip per row and a
 * store for previously selected rows. The width table sets each model column's width and
 * alignment, and the constructor sums those widths into a preferred total.
 */
package com.obroren.web.port.view;

import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;

public class PortTable extends SortFilterTable implements PortConstants  {
    /**
     * 35 plus the column widths, which sum to 705, giving 740 pixels.
     */
    private int m_tableWidth;
    /**
     * Rows selected before a change; setPreviousSelectedRows copies the contents in.
     */
    Vector previousRowsSelected=null;

    //               model index, width in px, align
    private static int[][] m_colsWidths = {
                                              {0,45,JLabel.LEFT},
                                              {1,50,JLabel.LEFT},
                                              {2,90,JLabel.LEFT},
                                              {3,80,JLabel.LEFT},
                                              {4,60,JLabel.LEFT},
                                              {5,80,JLabel.LEFT},
                                              {6,70,JLabel.LEFT},
                                              {7,50,JLabel.LEFT},
                                              {8,80,JLabel.LEFT},
                                              {9,100,JLabel.LEFT},
                                          };

    public PortTable(SortFilterTableModel model) {
        super(model, m_colsWidths);
        //set preferred table width
        m_tableWidth = 35;
        for (int i = 0; i < m_colsWidths.length; i++)
            m_tableWidth += m_colsWidths[i][1];
        
        previousRowsSelected = new Vector();
    }
    
    /**
     * FCIP ports 16 to 23 read as logical ports 0 to 7 of GigE 0, and ports 24 to 31 as logical
     * ports 0 to 7 of GigE 1. For example, port 26 gives GigE 1, Logical Port: 2, followed by the
     * area id. Other ports show only the area id, and rows without a Port object give an empty
     * tooltip.
     */
    public String getToolTipText(MouseEvent me) {
        String toolTip = "";
        Object object = null;

        Point p = me.getPoint();
        int row = rowAtPoint(p);

        SortFilterTableModel model = (SortFilterTableModel)getModel();

        if (model != null) {
            PortTableModel portTableModel = (PortTableModel)model.
                getEncapsulatedModel();
            object = portTableModel.getRowObject(row);
            if ((object != null) && object instanceof Port) {
                Port portObj = (Port)object;

                String protocol = portObj.getProtocol();
                int portNum     = portObj.getPortNumber();

                if ("FCIP".equalsIgnoreCase(protocol)) {
                    if (portNum > 15 && portNum <= 23) {
                        toolTip = "GigE 0, Logical Port: " + (portNum-16) + ", ";
                    } else if (portNum >= 24 && portNum < 32) {
                        toolTip = "GigE 1, Logical Port: " + (portNum-24) + ", ";
                    }
                }

                toolTip += "Area ID: " + portObj.getAreaId();
            }

        }
        return toolTip;
    }

    
    /**
     * Copies the given rows instead of keeping the caller's vector; the argument must not be null.
     */
    public void setPreviousSelectedRows(Vector selectedRows) {
    	previousRowsSelected.clear();
    	if(selectedRows.size() > 0) {
    		previousRowsSelected.addAll(selectedRows);
    	}
    }

    
    /**
     * Returns the stored vector itself, so changes made by the caller alter the stored rows.
     */
    public Vector getPreviousSelectedRows() {
    	return previousRowsSelected;
    }
}
