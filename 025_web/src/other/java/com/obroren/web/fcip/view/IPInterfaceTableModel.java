/*
 * Adapts the IP interfaces of one GigE port into a read-only three-column Swing table model
 * showing address, mask and MTU. Construction loads the rows from the port and then posts any
 * errors recorded against the interface classes to the status bar. fireTableModelChanged later
 * reloads from the same port. Rows are kept in a list in the port map's iteration order. When a
 * sorting SortFilterTableModel wraps this model, getRowObject maps view rows back through it, and
 * each reload asks it to refresh its rows.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.fcip.GigEPortImpl;
import com.obroren.dm.fcip.IPInterface;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class IPInterfaceTableModel
    extends AbstractTableModel
{
    /**
     * Column indexes used by getColumnName and getValueAt; getColumnCount reports NUM_COLS, so it
     * has to stay one past the last index.
     */
    public static final int IP_ADDRESS_COL = 0;
    public static final int SUBNET_MASK_COL = 1;
	public static final int MTU_SIZE_COL = 2;
    public static final int NUM_COLS = 3;

    /**
     * Optional sorting wrapper set after construction; while it is null, row numbers are used as
     * given and reloads skip the wrapper refresh.
     */
    private SortFilterTableModel m_encapsulatingTableModel = null;
    /**
     * IPInterface rows rebuilt by loadTableModel; indexes here are model rows, not sorted view
     * rows.
     */
    private ArrayList m_interfacesModel = new ArrayList( );
    GigEPortImpl m_portObj;

    public IPInterfaceTableModel( GigEPortImpl portObj )
    {
        m_portObj = portObj;
        createTableModel( m_portObj );
    }

    public void setEncapsulatingTableModel( SortFilterTableModel sftm )
    {
        m_encapsulatingTableModel = sftm;
    }

    public SortFilterTableModel getEncapsulatingTableModel( )
    {
        return m_encapsulatingTableModel;
    }

    public String getColumnName( int column )
    {
        switch ( column )
        {
            case IP_ADDRESS_COL:
                return "IP Address";

            case SUBNET_MASK_COL:
                return "Subnet Mask";

            case MTU_SIZE_COL:
                return "MTU Size";

            // Any other index gets a placeholder title rather than an exception.
            default:
                return "???";
        }
    }

    public int getColumnCount( )
    {
        return NUM_COLS;
    }

    public int getRowCount( )
    {
        return m_interfacesModel.size( );
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public Object getValueAt( int row, int col )
    {
        // row is a model row; an index outside the list throws from ArrayList.get.
        IPInterface interfaceObj = (IPInterface) m_interfacesModel.get( row );

        switch ( col )
        {
            case IP_ADDRESS_COL:
                return new String( interfaceObj.getIpAddress( ).toString( ) );

            case SUBNET_MASK_COL:
                return new String( interfaceObj.getNetMask( ).toString( ) );

            case MTU_SIZE_COL:
                // A value of -1 makes the cell null instead of -1; any other value, e.g. 1500,
                // comes back boxed as Integer 1500.
                int temp = interfaceObj.getMtuSize( );
                if ( temp != -1 )
                    return new Integer( temp ) ;
                else
                    return null;

            default:
                // An unknown column returns the whole interface object.
                return interfaceObj;
        }
    }

    public IPInterface getRowObject( int row )
    {
        if ( m_encapsulatingTableModel != null )
        {
            // remap row number to account for the sorting
            row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum( row );
        }

        return (IPInterface) m_interfacesModel.get( row );
    }

    private void loadTableModel(GigEPortImpl portObj)
    {
        // Clearing first keeps a reload from appending duplicate rows.
        m_interfacesModel.clear( );
        HashMap interfaces = portObj.getIPInterfaces( false );
        // Only the map's values are used, so its keys play no part in row order.
        Iterator it = interfaces.values( ).iterator( );
        while ( it.hasNext( ) )
        {
           IPInterface ipInterface = (IPInterface) it.next( );
           // skip interfaces marked as deleted
           if ( ipInterface.getObjectState( ) != 3 )
           {
              m_interfacesModel.add( ipInterface );
           }
        }
        // The wrapper is told after the list is rebuilt so its mapping matches the new row count;
        // during the constructor's first load it is still null.
        if ( m_encapsulatingTableModel != null )
        {
            m_encapsulatingTableModel.updateRows( this );
        }
    }

    private void createTableModel(GigEPortImpl portObj)
    {
        this.loadTableModel( portObj );

        // check for existing errors and populate status bar
        HashMap errors = portObj.getErrorsFor(
            (ipInterfaceClass == null ?
            ipInterfaceClass =
                classForName( "com.obroren.dm.fcip.IPInterface" ) :
            ipInterfaceClass).getName( ) );
        // The implementation class name is tried only when the interface class lookup returns
        // null; an empty but non-null map stops the fallback.
        if ( errors == null )
        {
            errors = portObj.getErrorsFor(
                (ipInterfaceImplClass == null ?
                ipInterfaceImplClass =
                    classForName( "com.obroren.dm.fcip.IPInterfaceImpl" ) :
                ipInterfaceImplClass).getName( ) );
        }
        // With errors present the status bar shows them; otherwise the switch-wide error check
        // sets the status bar.
        if ( errors != null && errors.size( ) > 0 )
        {
            StatusBar.getInstance( ).setStatusBar( errors.values( ) );
            Debug.print( "IPInterfaceTableModel.createTableModel() - error: " +
                                errors.values( ) );
        }
        else
        {
            GUIServices.getInstance( ).checkSwitchErrorAndSetStatusBar( );
        }
    }

    public GigEPortImpl getGigEPort( )
    {
        return m_portObj;
    }

    public void fireTableModelChanged( )
    {
        // Reloads rows from the port given at construction; it fires no AbstractTableModel event
        // itself, so the view learns of the change only through the wrapper's updateRows or a
        // repaint.
        this.loadTableModel( m_portObj );
    }
    
    // cached Class.forName lookup
    static Class classForName( String className ) 
    {
        try 
        {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with
            // the same message, so callers need no try block.
            return Class.forName( className );
        } 
        catch( ClassNotFoundException e ) 
        {
            throw new NoClassDefFoundError( e.getMessage( ) );
        }
    }    
    
    /**
     * Filled by the conditional assignments in createTableModel on first use and reused by later
     * instances, since the fields are static.
     */
    static Class ipInterfaceClass;
    static Class ipInterfaceImplClass;
    
}
