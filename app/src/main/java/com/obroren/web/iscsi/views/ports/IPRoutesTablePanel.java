/*
 * Holds the IP routes table for one GigE port and keeps it in step with that port by listening for
 * its model change events. The constructor registers the panel as a listener and then builds an
 * IPRoutesTableModel and IPRoutesTable from the port. modelChanged routes error events to the
 * status bar, repaints on change events, and for other events about IPRouteImpl children reloads
 * the rows on the Swing thread. After an add, it also selects the new row. setModel only detaches
 * from the old port, so callers must register again and reload the rows.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * IP Routes Table Panel
 * 
 */
public class IPRoutesTablePanel extends JPanel implements ModelChangeListener {

    // IP routes table
    private IPRoutesTable _table;

    /**
     * The model built from _iscsiPort in createGUI. modelChanged refills it from the current port.
     */
    private IPRoutesTableModel tableModel;

    // Iscsi iscsiPort Model
    private GigEPort _iscsiPort;

    /**
     * Only the most recently added selection listener is remembered. removeTableSelectionListener
     * removes just that one, and any listeners added earlier stay attached.
     */
    private ListSelectionListener _listener;

    private boolean _isLoaded = false;

    /**
     * Cached Class objects, shared by all panels. They are loaded on the first error event, and
     * their names are used as keys for the port's error lookup.
     */
    static Class ipRouteClass;

    static Class ipRouteImplClass;

    public IPRoutesTablePanel(GigEPort iscsiPort)
    {
        _iscsiPort = iscsiPort;
        if (!_isLoaded)
        {
            // Registration happens before the table exists.
            registerWithDomainObject();
            createGUI();
        }
    }

    /**
     * Creates all GUI components
     * 
     */
    private void createGUI()
    {
        setLayout(new BorderLayout());

        tableModel = new IPRoutesTableModel(_iscsiPort);

        // Create Table
        _table = new IPRoutesTable(tableModel);
        // The component added is the one returned by getTableWithCustomHeader, not the table
        // object itself.
        add(_table.getTableWithCustomHeader(), BorderLayout.CENTER);
        _isLoaded = true;
    }

    /**
     * Tells the model's listeners that all the data changed, then refreshes the table's look if
     * the table has been built.
     */
    public void fireTableModelChanged()
    {
        tableModel.fireTableDataChanged();
        if (_table != null)
        {
            _table.updateUI();
        }
    }

    public IPRoutesTable getTable()
    {
        return _table;
    }

    /**
     * Registers for change events from domain object
     * 
     */
    public void registerWithDomainObject()
    {
        if (_iscsiPort != null)
        {
            _iscsiPort.addModelChangeListener(this);
        }
    }

    /**
     * Detaches from the old port and stores the new one. Callers must call
     * registerWithDomainObject and reload the model, as updateGUI does.
     */
    public void setModel(GigEPort gigEPort)
    {
        // Stops this panel from receiving events from the port it is leaving before storing the
        // new one.
        if (_iscsiPort != null)
            _iscsiPort.removeModelChangeListener(this);
        _iscsiPort = gigEPort;
    }

    public void addTableSelectionListener(ListSelectionListener l)
    {
        _listener = l;
        _table.getSelectionModel().addListSelectionListener(_listener);
    }

    public void removeTableSelectionListener()
    {
        _table.getSelectionModel().removeListSelectionListener(_listener);
    }

    // //////////////// MODEL CHANGE LISTENER ///////////////////
    /**
     * Called whenever something in the port domain object changes. Shows route
     * errors in the status bar, refreshes the table, and selects a newly added
     * route.
     * 
     * @see com.obroren.dm.ModelChangeListener#modelChanged(ModelChangeEvent)
     */
    public void modelChanged(final ModelChangeEvent mce)
    {

        // Errors recorded under the IPRoute class name take priority over those under IPRouteImpl.
        // If neither map holds any errors, the switch-wide error check updates the status bar
        // instead.
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
        {
            HashMap errors = _iscsiPort.getErrorsFor(((ipRouteClass == null) ? (ipRouteClass = loadClass("com.obroren.dm.ip.IPRoute"))
                    : ipRouteClass)
                            .getName());
            HashMap errorsImpl = _iscsiPort
                    .getErrorsFor(((ipRouteImplClass == null) ? (ipRouteImplClass = loadClass("com.obroren.dm.ip.IPRouteImpl"))
                            : ipRouteImplClass).getName());
            if (errors != null && errors.size() > 0)
            {
                StatusBar.getInstance().setStatusBar(
                        errors.values());
            }
            else if (errorsImpl != null && errorsImpl.size() > 0)
            {
                StatusBar.getInstance().setStatusBar(
                        errorsImpl.values());
            }
            else
                GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        }
        else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
        {
            // A plain change event only refreshes the view; the model's rows are not reloaded
            // here.
            _table.updateUI();
        }
        else if (mce.getChildClassName() != null
                && mce.getChildClassName().equals("com.obroren.dm.ip.IPRouteImpl"))
        {
            // For other events about IPRouteImpl children, rows are reloaded on the Swing event
            // thread. setModel skips routes marked as deleted.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    try
                    {
                        // Rows are reloaded from the port the panel holds when the runnable runs,
                        // which may differ from the port at the time the event was raised if
                        // setModel was called in between.
                        tableModel.setModel(_iscsiPort);
                        fireTableModelChanged();
                        _table.updateUI();

                        // select the added entry here.
                        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)
                        {
                            // Only the last key in the event's collection is used. The loop walks
                            // to the end, so with several added keys only the last one is
                            // selected.
                            Collection coll = mce.getChildModelKeys();
                            Object element = null;
                            Iterator iter = coll.iterator();
                            while (iter.hasNext())
                            {
                                element = iter.next();
                            }
                            String temp = element.toString();
                            StringTokenizer token = new StringTokenizer(temp,
                                    ":");
                            String str = "";
                            int i = 0;
                            // the third ':'-separated part of the key identifies the row
                            while (token.hasMoreTokens())
                            {
                                // Stops at the third ':'-separated token. For example, the key
                                // "x:y:z:w" gives "z". A key with fewer parts, such as "x:y",
                                // leaves the last token, "y".
                                str = token.nextToken();
                                if (i == 2)
                                    break;
                                i++;
                            }
                            // A key with no ':' at all selects nothing. Otherwise the token is
                            // passed with the table to select and scroll to the matching row.
                            if (temp.indexOf(":") != -1)
                                GUIServices.getInstance()
                                        .selectAndScrollAddedRowInTable(str,
                                                _table, 0);
                        }

                    }
                    catch (Exception e)
                    {
                        // Failures while refreshing or selecting are only printed; the table keeps
                        // whatever state it reached.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

   static Class loadClass(String className)
   {
       try
       {
           return Class.forName(className);
       }
       catch (ClassNotFoundException e)
       {
           // The checked exception is turned into an Error, so the callers in modelChanged need no
           // handler.
           throw new NoClassDefFoundError(e.getMessage());
       }
   }

}
