package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.RouterImpl;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * <p>
 * Title: RouterTableModel
 * </p>
 * 
 * <p>
 * Description: This class is the table data model which holds the aggregate list of Router in a collection.
 * </p>
 * 
 */
public class RouterTableModel extends AbstractTableModel
{

    // declare column names
    public static final int ROUTER_DOMAINID_COL = 0;
    public static final int ROUTER_WWN_COL = 1;
    public static final int ROUTER_BACKBONEFABRICID_COL = 2;

    /**
     * Derived from the last column index, giving 3; a new column must update this value.
     */
    public static final int NUM_COLS = ROUTER_BACKBONEFABRICID_COL + 1;
    private boolean isDialog;

    // list of routers

    private RouterImpl[] routers = null;
    /**
     * This is the sort filter table model.
     */
    private SortFilterTableModel encapsulatingTableModel = null;

    /**
     * <p>
     * Constructor: RouterTableModel
     * </p>
     * 
     * @param isDialog
     * @param model
     * @throws Exception
     */
    public RouterTableModel(boolean isDialog, Object model) throws Exception
    {
        this.isDialog = isDialog;
        setDomainModel(model);
    }

    /**
     * Sets the domain model for the table.
     * 
     * @param model The new domain model for the table, a map of routers. An empty map clears the table.
     */
    public void setDomainModel(Object model) throws Exception
    {
        // The model must be a HashMap of routers. Rows follow the map's iteration order, which the
        // map does not define.
        Collection routersCollection = ((HashMap) model).values();

        if (routersCollection.isEmpty())
        {
            routers = new RouterImpl[0];
            if (encapsulatingTableModel != null)
            {
                encapsulatingTableModel.updateRows(this);
            }
            return;
        }
        // populate table and set table attributes
        Object[] ob = routersCollection.toArray();
        routers = new RouterImpl[ob.length];
        for (int i = 0; i < ob.length; i++)
        {
            routers[i] = (RouterImpl) ob[i];
        }
        // Tells the sort/filter wrapper to rebuild its rows from the new router array.
        if (encapsulatingTableModel != null)
        {
            encapsulatingTableModel.updateRows(this);
        }
    }

    public void setEncapsulatingTableModel(SortFilterTableModel sftm)
    {
        this.encapsulatingTableModel = sftm;
    }

    /**
     * 
     * @return the sort filter table model
     */
    public SortFilterTableModel getEncapsulatingTableModel()
    {
        return this.encapsulatingTableModel;

    }

    /*
     * Get the name of a column
     * 
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column)
    {
        switch (column)
        {
        case ROUTER_DOMAINID_COL:
            return "Router DomainID";
        case ROUTER_WWN_COL:
            return "Router WWN";
        case ROUTER_BACKBONEFABRICID_COL:
            return "Backbone FabricID";
        }
        // Returned for any index outside the three defined columns.
        return "???";
    }

    /**
     * Get the number of columns.
     */
    public int getColumnCount()
    {
        return NUM_COLS;
    }

    /*
     * return the number of rows in this model
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return routers.length;
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * Get the value at the specified row and column.
     */
    public Object getValueAt(int row, int col)
    {
        RouterImpl router = routers[row];
        switch (col)
        {
        case ROUTER_DOMAINID_COL:
            // Numbers are boxed as Integer so that the column holds numeric values rather than
            // text.
            return new Integer(router.getDomainID());
        case ROUTER_WWN_COL:
            WWN wwn = router.getWWN();
            // A router with no WWN shows an empty cell.
            String wwnStr = "";
            if (wwn != null)
            {
                wwnStr = wwn.toString();
            }

            return wwnStr;
        case ROUTER_BACKBONEFABRICID_COL:
            return new Integer(router.getBackboneFabricID());

        }

        return "";
    }

    public RouterImpl getDomainModel(int index) throws Exception
    {
        if (encapsulatingTableModel!= null)
            index = encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(index);
        return routers[index];
    }
}
