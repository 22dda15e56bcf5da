/*
 * Shows a port's IP interfaces in a sortable table and keeps that table in step with changes on
 * the port. createTableModel has to run before createTable, whose cast expects m_tableModel to
 * hold an IPInterfaceTableModel. The panel registers itself as a model change listener on the
 * port. modelChanged sends error events to the status bar and plain change events to a repaint.
 * Events naming the interface implementation class trigger a full reload followed by a repaint.
 * addNotify and removeNotify tie that listener registration to the panel's presence in the
 * component hierarchy.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcip.GigEPortImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import java.util.HashMap;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class IPInterfaceTablePanel
    extends SortFilterTablePanel
    implements ModelChangeListener
{

    private static final boolean DEBUG = true;

    GigEPortImpl m_portObj = null;
    private IPInterfaceTable m_tableIPInterface;

    public IPInterfaceTablePanel( GigEPortImpl portObj )
    {
        super( portObj );
        // Assigned again after super returns, because the field initializer for m_portObj runs
        // after the superclass constructor and would reset any value set during it.
        m_portObj = portObj;
	    // Also registered in addNotify, which removes the listener first so the panel is not held
	    // twice.
	    m_portObj.addModelChangeListener( this );
    }

    public void createTableModel( Object obj )
    {
        // A non-port argument leaves m_portObj as it was, and the model is built from that.
        if( obj instanceof GigEPortImpl )
        {
            m_portObj = (GigEPortImpl)obj;
        }
		m_tableModel = new IPInterfaceTableModel(m_portObj);
    }

    public SortFilterTable createTable( )
    {
    	( (IPInterfaceTableModel) m_tableModel ).setEncapsulatingTableModel( m_sftm );
	    // The inner model was just linked to m_sftm so its getRowObject and reloads go through the
	    // sorting wrapper; the table is built on the wrapper, so its rows are sorted rows.
	    m_tableIPInterface = new IPInterfaceTable( m_sftm );
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel( );
        lsm.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        // The panel itself is passed as the ListSelectionListener, a type its superclass has to
        // provide since this class declares only ModelChangeListener.
        lsm.addListSelectionListener( this );
        m_tableIPInterface.setSelectionModel( lsm );
	    return m_tableIPInterface;
    }

    // Publically exposed methods that the view/tabbedPane/consumer can use
    public IPInterfaceTable getTable( )
    {
        // Null until createTable has run.
        return m_tableIPInterface;
    }

    public void addTableSelectionListener( ListSelectionListener l )
    {
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel( );
        lsm.addListSelectionListener( l );
    }

    public void removeTableSelectionListener( ListSelectionListener l )
    {
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel( );
        lsm.removeListSelectionListener( l );
    }

    public Object getSelectedValue( int col )
    {
        int row = m_tableIPInterface.getSelectedRow( );
        // The view column is mapped to the wrapper's column number, and the selected row is
        // already a wrapper row, so both indexes address m_sftm.
        int sftmcol = m_sftm.getSFTMColNum( col );
        return m_sftm.getValueAt( row, sftmcol );
    }

    public void modelChanged( ModelChangeEvent mce )
    {
        // Events arriving while the panel is hidden are dropped; addNotify re-registers later but
        // does not replay them.
        if ( !isShowing( ) )
        {
            return;
        }
        if ( mce.getChangeType( ) == ModelChangeEvent.EVENT_TYPE_ERROR )
		{
            HashMap errors = m_portObj.getErrorsFor(
                (ipInterfaceClass == null ?
                ipInterfaceClass =
                    classForName( "com.obroren.dm.fcip.IPInterface" ) :
                ipInterfaceClass).getName( ) );
            HashMap errorsImpl = m_portObj.getErrorsFor(
                (ipInterfaceImplClass == null ?
                ipInterfaceImplClass =
                    classForName( "com.obroren.dm.fcip.IPInterfaceImpl" ) :
                ipInterfaceImplClass).getName( ) );
            // Both class names are looked up on every error event; if the interface-class map is
            // null or empty, the implementation map is shown instead, so the status bar gets
            // whichever set holds entries.
            if ( ( errors != null && errors.size( ) > 0 ) || 
                    ( errorsImpl != null && errorsImpl.size( ) > 0 ) )
            {
                // errors may only be present under the implementation class
                if ( errors == null || errors.size( ) == 0 )
                {
                    errors = errorsImpl;
                }
                StatusBar.getInstance().setStatusBar(errors.values());
                Debug.print( "IPInterfaceTablePanel.modelChanged() - error: " +
                                errors.values( ) );
            }
            else
            {
                GUIServices.getInstance( ).checkSwitchErrorAndSetStatusBar( );
            }
		}
		else if ( mce.getChangeType( )
                    == ModelChangeEvent.EVENT_TYPE_CHANGED )
        {
			// invokeLater runs the repaint on the Swing event thread whichever thread delivered
			// the event; no rows are reloaded for this type.
			SwingUtilities.invokeLater( new Runnable( )
			{
				public void run( )
				{
					m_tableIPInterface.updateUI( );
				}
			} );
        }
        else if ( mce.getChildClassName( ) != null
                  && mce.getChildClassName( ).
                       equals( "com.obroren.dm.fcip.IPInterfaceImpl" ) )
        {
			// Reached only for events that are neither error nor changed events and whose child
			// class is the implementation class; these rebuild the rows.
			SwingUtilities.invokeLater( new Runnable( )
			{
				public void run( )
				{
					( (IPInterfaceTableModel) m_tableModel ).fireTableModelChanged( );
                    // Runs after the reload so the repaint reflects the new row list.
                    m_tableIPInterface.updateUI( );
				}
			} );
		}
    }

    // register model change listener again when the panel is shown again
	public void addNotify( )
	{
		super.addNotify( );
		if ( null != m_portObj )
		{
			// Removing first keeps the panel from being registered twice when it is shown while
			// still registered, e.g. right after the constructor's registration.
			m_portObj.removeModelChangeListener( this );
			m_portObj.addModelChangeListener( this );
		}
	}

    // remove model change listener before proceeding
	public void removeNotify( )
	{
		if ( null != m_portObj )
		{
			// Unregistering before super.removeNotify lets the port drop its reference to a panel
			// leaving the hierarchy.
			m_portObj.removeModelChangeListener( this );
		}
		super.removeNotify( );
	}

    // cached Class.forName lookup
    static Class classForName( String className )
    {
        try
        {
            // Same conversion as the table model's helper; this panel keeps its own cache fields.
            return Class.forName( className );
        }
        catch( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage( ) );
        }
    }

    /**
     * Filled on the first error event and reused afterwards.
     */
    static Class ipInterfaceClass;
    static Class ipInterfaceImplClass;
}
