package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import java.util.HashMap;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a JPanel containing a GigEPort's FCIP Tunnels Table
 *
 */
public class FCIPTunnelsTablePanel extends SortFilterTablePanel implements ModelChangeListener
{
    private static final boolean DEBUG = true;
    private FCIPTunnelsTable m_tableFCIPTunnels;

    GigEPort m_portObj = null;

    /**
     * Registers as a listener on the port; removeNotify is where that registration is dropped.
     */
    public FCIPTunnelsTablePanel(GigEPort portObj)
    {
        super(portObj);
        m_portObj = portObj;
        m_portObj.addModelChangeListener(this);
    }

    /**
     * Overrides the super class method to save the GigEPort object passed in and create a new
     * FCIPTunnelsTableModel with this GigEPort and set the reference as the super class's m_tableModel
     */
    public void createTableModel(Object obj)
    {
        // A non-GigEPort argument keeps whatever m_portObj already holds.
        if (obj instanceof GigEPort)
            m_portObj = (GigEPort)obj;

        m_tableModel = new FCIPTunnelsTableModel(m_portObj);
    }

    /**
     * Overrides the super class method to create a new FCIP Tunnels table
     * on the sort filter table model and return the FCIPTunnelsTable
     * @return the FCIPTunnelsTable
     */
    public SortFilterTable createTable()
    {
        ((FCIPTunnelsTableModel)m_tableModel).setEncapsulatingTableModel(m_sftm);

        // The table is built on m_sftm, which the model above now uses to map view rows back to
        // its own rows.
        m_tableFCIPTunnels = new FCIPTunnelsTable(m_sftm);
        ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();
        lsm.addListSelectionListener(this); //use the super class's implementation for valueChanged
        m_tableFCIPTunnels.setSelectionModel(lsm);

        return m_tableFCIPTunnels;
    }

    /**
     * @return the Table for the FCIP Tunnels
     */
    public FCIPTunnelsTable getTable() {
        return m_tableFCIPTunnels;
    }

    /**
     * Saves and restores the selected rows of the table
     */
    public void updateDisplay()
    {
        // Selection is saved and restored in one step, so the same rows stay selected through the
        // update.
        m_sortFilterTable.saveSelectedRows();
        m_sortFilterTable.restoreSelectedRows();
    }

    public void addTableSelectionListener(ListSelectionListener l)
    {
        // Only valid after createTable has run; before that m_tableFCIPTunnels is null.
        ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();
        lsm.addListSelectionListener(l);
    }

    public void removeTableSelectionListener(ListSelectionListener l)
    {
        ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();
        lsm.removeListSelectionListener(l);
    }

    public void modelChanged(ModelChangeEvent mce) {
        System.out.println(" mce.getChangeType() "+mce.getChangeType());
        // Events that arrive while the panel is not on screen are dropped, including row changes,
        // so the rows stay as last loaded.
        if(!isShowing())
            return;

        // If errors exist, show them in the status bar.
        if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
            // Same lookup as in FCIPTunnelsTableModel: the interface name first, and the
            // implementation name only if that returns null.
            HashMap errors = m_portObj.getErrorsFor(
                     (fcipTunnelClass==null?
                      (fcipTunnelClass=loadClass("com.obroren.dm.ip.fcip.FCIPTunnel"))
                      :fcipTunnelClass).getName());
            if(errors == null)
            {
                errors = m_portObj.
                   getErrorsFor((fcipTunnelImplClass==null?
                                 (fcipTunnelImplClass=loadClass("com.obroren.dm.ip.fcip.FCIPTunnelImpl"))
                                 :fcipTunnelImplClass).getName());
            }
            if(errors!=null
               &&errors.size()>0)
            {
                StatusBar.getInstance().setStatusBar(errors.values());
                Debug.print("FCIPTunnelsTableModel.modelChanged() - error: "+errors.values());
            } else {
                GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
            }
            return;
        }
        //first check for changed mode
        if(mce.getChangeType()==ModelChangeEvent.EVENT_TYPE_CHANGED)
        {
            //just repaint table when data updates
            SwingUtilities.invokeLater(
                new Runnable(){
                    public void run() {
                        m_tableFCIPTunnels.updateUI();
                    }
                }
            );
            return;
        }
        else if (mce.getChildClassName()!=null
                 &&mce.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl"))
        {
            // Events about FCIPTunnelImpl children reload the rows. The reload clears and refills
            // the list the table reads, so it is queued on the Swing event thread to keep it apart
            // from painting. Other event types fall through and are ignored.
            SwingUtilities.invokeLater(
                new Runnable(){
                    public void run() {
                        ((FCIPTunnelsTableModel)m_tableModel).fireTableModelChanged();
                        m_tableFCIPTunnels.updateUI();
                    }
                }
            );
            return;
        }
    }

    public void addNotify() {
        // Registers again when the panel is added back after a removeNotify.
        super.addNotify();
        if(m_portObj!=null) {
            m_portObj.removeModelChangeListener(this);
            m_portObj.addModelChangeListener(this);
        }
    }

    public void removeNotify() {
        // Undoes the constructor's registration, so the port stops calling back into a panel that
        // has left the screen.
        if(m_portObj!=null)
            m_portObj.removeModelChangeListener(this);
        super.removeNotify();
    }

    static Class fcipTunnelClass;
    static Class fcipTunnelImplClass;

    static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
