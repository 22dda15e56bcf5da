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

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * IPInterfaceTablePanel is the JPanel based class that displays a
 * list of IPInterface imported into and managed by the gige port
 */
public class IPInterfaceTablePanel extends JPanel implements ModelChangeListener {

    /**
     * _table holds the member variable reference to the IPInterfaceTable
     * class.
     */
    private IPInterfaceTable _table;
    
    /**
     * tableModel holds the member variable reference to the model class.
     */    
    private IPInterfaceTableModel tableModel;
    
    /**
     * _container stores the GigEPort references.
     */    
    private GigEPort _container;
    
    /**
     * listener member variable holds the an class that implements
     * ListSelectionListener interface.
     */    
    private ListSelectionListener listener;
    
    /**
     * whether the GUI has been created
     */
    private boolean _isLoaded = false;
    
    /**
     *  need to check error for those classes
     */
    static Class ipInterfaceClass;
    static Class ipInterfaceImplClass;

    /**
     * Constructor with referencing the Gige Port Object
     *
     * @param container
     *            Gige port instance
     */
    public IPInterfaceTablePanel(GigEPort container){
        _container = container;
        // _isLoaded is always false here, since its initializer has just run, so this branch
        // always executes.
        if (!_isLoaded) {
            // Listener registration happens before createGUI, so _table and tableModel are
            // assigned only after this panel is registered.
            registerWithDomainObject();
            createGUI();
            
        }
    }

    /**
     * Method returns the IP Interface Table Object
     * @return IPInterfaceTable 
     */    
    public IPInterfaceTable getTable() {
        return _table;
    }

    /**
     * Method to create the GUI. elements.
     */    
    private void createGUI() {

        // setLayouts
        setLayout(new BorderLayout());

        // The model is built from the port held at construction; setModel later changes only
        // _container, not these rows.
        tableModel = new IPInterfaceTableModel(_container);

        _table = new IPInterfaceTable(tableModel);
        // Add Tabel Object
        this.add(_table.getTableWithCustomHeader(), BorderLayout.CENTER);
        _isLoaded = true;
    }

    /**
     * Method that repaints the table.
     */    
    public void fireTableModelChanged() {
        tableModel.fireTableDataChanged();
        if ( null != _table )
            _table.updateUI();
    }

    /**
     * Method sets the GigEPort Object.
     * @param gigEPort 
     */    
    public void setModel(GigEPort gigEPort) {
        // Detaches from the old port and swaps the stored port. IPInterfaceTab.updateGUI follows
        // this with registerWithDomainObject and updateTableModel to re-register and reload.
        if (_container != null)
            _container.removeModelChangeListener(this);
        _container = gigEPort;
    }

    /**
     * Method adds ModelChangeListeners to the model objects.
     */    
    public void registerWithDomainObject() {
        // register the Listener with model for any change.
        if (_container != null)
            _container.addModelChangeListener(this);
    }

    /**
     * Method called by owner class to add the POrtListSelectionListener
     * @param l 
     */    
    public void addTableSelectionListener(ListSelectionListener l) {
        // Only the most recently added listener is remembered, so removeTableSelectionListener
        // detaches just that one.
        listener = l;
        _table.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Method called by owner class to remove the POrtListSelectionListener
     */    
    public void removeTableSelectionListener() {
        _table.getSelectionModel().removeListSelectionListener(listener);
    }

    /**
     * modelChanged Method callback to be implemented for the model change
     * @param mce 
     */    
    public void modelChanged(final ModelChangeEvent mce) {

        // if error event
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {

            // Both class names are queried on every error event; the interface-class errors are
            // shown when both maps are non-empty.
            HashMap errors = _container
                            .getErrorsFor(((ipInterfaceClass == null) ? (ipInterfaceClass = classForName("com.obroren.dm.ip.IPInterface"))
                                            : ipInterfaceClass)
                                                            .getName());
            HashMap errorsImpl = _container
                            .getErrorsFor(((ipInterfaceImplClass == null) ? (ipInterfaceImplClass = classForName("com.obroren.dm.ip.IPInterfaceImpl"))
                                            : ipInterfaceImplClass)
                                                            .getName());

            // if NOT null.
            if ((errors != null && errors.size() > 0)
                            || (errorsImpl != null && errorsImpl.size() > 0)) {
               StatusBar.getInstance().setStatusBar(
                               (errors != null && errors.size() > 0) ? errors.values() : errorsImpl.values());
            } else {
                // check the port error and informed it
                GUIServices.getInstance()
                                .checkSwitchErrorAndSetStatusBar();
            }
        } else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            // repaint the table
            _table.updateUI();
        } else if ((mce.getChildClassName() != null && mce.getChildClassName()
                        .equals("com.obroren.dm.ip.IPInterfaceImpl"))) {

            // Reached only for events that are neither error nor change events and whose child is
            // the implementation class. The reload runs later on the Swing event thread and uses
            // setModel, which keeps interfaces in any object state.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    /* Update Model from this virtual port container */
                    tableModel.setModel(_container);
                    /* Should Should be UI as well as model changed*/
                    tableModel.fireTableDataChanged();
                    // update the UI only
                    _table.updateUI();
                    // if Add event, updae table to show the added rows. 
                    if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD )
                    {
                        // The last key in iteration order is used, so the collection must be
                        // non-empty.
                        Collection coll = mce.getChildModelKeys();
                        Object element = null;
                        for (Iterator iter = coll.iterator(); iter.hasNext();) {
                            element = iter.next();
                        }
                        String temp = element.toString();
                        // Only the text after the last colon is passed for selection: a key
                        // "a:b:c" gives "c". A key with no colon selects nothing.
                        if ( temp.indexOf(":") != -1 ) {
                            String str = temp.substring(temp.lastIndexOf(":")+1);
                            // scroll to the added row.
                            GUIServices.getInstance().selectAndScrollAddedRowInTable( str, _table, 0);
                        }    
                    }
                    // else do nothing
                }
            });

        }
    }
    /**
     * Loads the class with the given name, rethrowing a missing class as
     * NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    

}
