package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.RoutersContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * <p>
 * Title: RouterTablePanel
 * </p>
 * 
 * <p>
 * Description: This class has a table model and view panel for the routertable.
 * </p>
 * 
 */
public class RouterTablePanel extends SortFilterTablePanel
        implements ModelChangeListener
{

    private RoutersContainer model = null;
    private RouterTable table;
    private FCRAdminApplet parentApplet;

    /**
     * <p>
     * Constructor: RouterTablePanel
     * </p>
     * 
     * @param model
     * @throws Exception
     */
    public RouterTablePanel(RoutersContainer model) throws Exception
    {
        super(model);
        this.model = model;
        this.parentApplet =  (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
    }

    public void createTableModel(Object model)
    {
        try {
            // Only conflicted routers are shown; construction errors go to the applet's error
            // handler.
            m_tableModel = new RouterTableModel(false,
                    ((RoutersContainer) model).getConflictedRouters());
        } catch (Exception ex) {
            parentApplet.handleError(ex);
        }
    }

    public void registerWithDomainObject()
    {
        if (this.model != null)
        {
            this.model.addModelChangeListener(this);
        }
    }

    public SortFilterTable createTable()
    {
        try {

            // give the 'real' table a reference to its encapsulating
            // table model.
            ((RouterTableModel)m_tableModel).setEncapsulatingTableModel(m_sftm);
            // The table is built on the sort/filter wrapper, not on the raw model.
            table = new RouterTable(m_sftm);
//          set up table selection model
            ListSelectionModel lsm = table.getSelectionModel();
            // At most one row can be selected at a time.
            lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            lsm.addListSelectionListener(this);
            table.setSelectionModel(lsm);
        } catch (Exception ex) {
            parentApplet.handleError(ex);
        }
        return table;
    }

    /**
     * returns the router table.
     * 
     * @return the table
     * @throws Exception
     */
    public RouterTable getTable() throws Exception
    {
        return table;
    }

    /**
     * <p>
     * Description: This method adds the code section which needs to be executed when the table row is selected
     * </p>
     * 
     * @param l
     */
    public void addTableSelectionListener(ListSelectionListener l)
    {
        ListSelectionModel lsm = table.getSelectionModel();
        lsm.addListSelectionListener(l);
    }

    /**
     * <p>
     * Description: This method removes listener added to the table.
     * </p>
     * 
     * @param l
     */
    public void removeTableSelectionListener(ListSelectionListener l)
    {
        ListSelectionModel lsm = table.getSelectionModel();
        lsm.removeListSelectionListener(l);
    }

    /**
     * <p>
     * This method returns the router of the currently selected row
     * </p>
     * 
     * @return the selected router, or null if none could be determined
     * @throws Exception
     */
    public Object getSelectedRow() throws Exception
    {
        Object selectedObject = null;
        try
        {
            int row = this.table.getSelectedRow();
            // When no row is selected, getSelectedRow returns -1; any exception from the lookup
            // makes this method return null.
            selectedObject = ((RouterTableModel) m_tableModel).getDomainModel(row);
        }
        catch (Exception ex)
        {
            selectedObject = null;
        }
        return selectedObject;
    }

    /**
     * Turn off listeners and other stuff that takes resources. Then call super's removeNotify.
     */
    public void removeNotify()
    {
        // Removes the listener that registerWithDomainObject added.
        if (model != null)
            model.removeModelChangeListener(this);
        super.removeNotify();
    }

    /**
     * Called when the underlying data model changes so make the relevant updates for the display.
     */
    public void modelChanged(ModelChangeEvent mce)
    {
        // The table and its model are updated on the event dispatch thread; failures go to the
        // applet's error handler.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run() {      
                try {
                    ((RouterTableModel)m_tableModel).setDomainModel(model.getConflictedRouters());
                    if (((RouterTableModel)m_tableModel).getEncapsulatingTableModel() != null){
                        ((RouterTableModel)m_tableModel).getEncapsulatingTableModel().updateRows((RouterTableModel) m_tableModel);
                    }
                    table.updateUI();
                } catch (Exception ex ) {
                    parentApplet.handleError(ex);
                }
            }
        });
    }

}
