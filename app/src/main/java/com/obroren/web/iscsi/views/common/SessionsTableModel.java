/*
 * Table model listing the Session objects of one initiator, virtual target or port, taken from the
 * shared session container. setModel clears the rows and loadTableModel refills them by model
 * type. getValueAt formats six read-only columns and returns the Session itself for any other
 * column index, which SessionsTab uses to map rows to sessions. Errors go to the main panel's
 * handleError.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionContainer;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SessionsTableModel extends AbstractTableModel
{
	/**
	 * Column indexes used by getValueAt and getColumnName; numCol sets how many columns are shown.
	 */
	private final int INI_SESSION_ID_COLUMN = 0;
	private final int VT_SESSION_ID_COLUMN = 1;
	private final int INITIATOR_NAME_COLUMN = 2;
    private final int AUTH_USER_COLUMN = 3;
    private final int TARGET_NAME_COLUMN = 4;
	private final int CONNECTION_COLUMN = 5;
    private int numCol = 6;
    private SessionContainer sessionContainer;
	/**
	 * Rows in table order, one Session each; only loadTableModel fills it and setModel empties it.
	 */
	private Vector sessions = new Vector();
    private ISCSIInitiator initiator;
    private VirtualTarget vt;
    private ISCSIPort port;
    private IscsiAdminApplet parentApplet = 
    					(IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
    
	public SessionsTableModel(Object model)
	{
		// The container is fetched and scanned before loading; with no container, or with a model
		// of none of the three types, the table starts empty.
		sessionContainer = SessionFactory.getInstance().getSessionContainer(false);
		IscsiMainPanel.scanErrorsInDataModel(sessionContainer);
        
        try
        {
        	if(sessionContainer != null)
        		loadTableModel(model);
        }
        catch (Exception ex)
		{
			parentApplet.getMainPanel().handleError(ex);
		}	
	}
        
	public void setSessionContainer(SessionContainer container)
    {
        // Only stores the container; the rows change at the next setModel.
        sessionContainer = container;   
    }
	
	public void setModel(Object model)
	{
		// Clearing first makes each call replace the rows rather than append to them. No listeners
		// are notified here, so the caller fires the change afterwards, as SessionsTab's updateGUI
		// does.
		sessions.clear();
        
        try
        {
	        if(sessionContainer != null)
	        	loadTableModel(model);
        }
        catch (Exception ex)
		{
			parentApplet.getMainPanel().handleError(ex);
		}
    }
	
	/**
	 * Appends the container's sessions for the model's type and records the model in its field; a
	 * null collection leaves the rows empty, and other model types add nothing.
	 */
	private void loadTableModel(Object model)
		throws Exception
	{
		Collection tempSessions = null;
		if(model instanceof ISCSIInitiator)
    	{
    		initiator = (ISCSIInitiator)model;
    		tempSessions = sessionContainer.getSessions(initiator);
	        if(tempSessions != null)
	        {
	            Iterator it = tempSessions.iterator();
	            while(it.hasNext())
	            	sessions.add((Session)it.next());
	            return;
	        }
    	}
		else if(model instanceof VirtualTarget)
	    {
	    	vt = (VirtualTarget)model;
	    	tempSessions = sessionContainer.getSessions(vt);
	        if(tempSessions != null)
	        {
	            Iterator it = tempSessions.iterator();
	            while(it.hasNext())
	            	sessions.add((Session)it.next());
	            return;
	        }
	    }
		else if(model instanceof ISCSIPort)
        {
            port = (ISCSIPort)model;
            tempSessions = sessionContainer.getSessions(port);
            if(tempSessions != null)
            {
            	Iterator it = tempSessions.iterator();
	            while(it.hasNext())
	            	sessions.add((Session)it.next());
                return;
	        }
        }
	}
	
	public int getColumnCount() 
    { 
        return numCol; 
    }
    
    public int getRowCount()
    { 
        return sessions.size(); 
    }
    
    public Object getValueAt(int row, int column) 
    {
        Object retVal = null;
        
    	// row must lie in 0..getRowCount()-1; sessions.get sits outside the try, so a bad row
    	// throws to the caller, while a failing getter is reported and yields null.
    	Session session = (Session) sessions.get(row);
    	try
		{
	        switch(column)
	        {
	        	case INI_SESSION_ID_COLUMN:
	        		// Shown as lowercase hex with a 0x prefix, e.g. 255 gives 0xff; a negative ID
	        		// prints in unsigned 64-bit form, so -1 gives 0xffffffffffffffff.
	        		retVal = new StringBuffer("0x").append(
	        							Long.toHexString(session.getInitiatorSessionID())).toString();
	        		break;
	        	
	        	case VT_SESSION_ID_COLUMN:
	        		retVal = new Long(session.getTargetSessionID());
	        		break;
	        	
				case INITIATOR_NAME_COLUMN:
                    retVal = session.getInitiatorName();
					break;			
				
				case AUTH_USER_COLUMN:
	                retVal = session.getAuthUser();
					break;
					
				case TARGET_NAME_COLUMN:
	                retVal = session.getTargetName();
					break;
					
				case CONNECTION_COLUMN:
					retVal = new Integer(session.getConnectionsNum());
					break;
					
				// Any index outside 0..5, such as 6 from getColumnCount(), returns the Session
				// object.
				default:
					retVal = session;
					break;
	        }
		}
        catch (Exception ex)
		{
			parentApplet.getMainPanel().handleError(ex);
		}
    	
    	return retVal;
    }

    
	private String getPortNames(Session session)
    {
        String retVal = "";
        ISCSITCPConnection conn;
        HashMap portNum = new HashMap();
        Collection tcpConn = session.getIscsiTCPConnections(false);
        if(tcpConn != null)
        {
            for(Iterator it = tcpConn.iterator(); it.hasNext();)
            {
                conn = (ISCSITCPConnection)it.next();
                String portVal = 
                			new StringBuffer().append(conn.getSlotNum()).append(
                										"/ge").append(conn.getSwitchPortNum()).toString();
                portNum.put(portVal, portVal);
            }
            int m = 0;
            for(Iterator it1 = portNum.values().iterator(); it1.hasNext();)
            {
                String portName = it1.next().toString();
                if(m != 0)
                {
                    retVal = new StringBuffer(retVal).append(
                    								", ").append(portName).toString();
                }
                else
                {
                    retVal = portName;
                }
                m++;
            }
            return retVal;
        }
        
        return retVal;
    }
    
    public String getColumnName(int col) 
    {
        switch(col)
        {
        	case INI_SESSION_ID_COLUMN:
        		return "Initiator Session ID";
        		
        	case VT_SESSION_ID_COLUMN:
	    		return "Target Session ID";
	    		
			case INITIATOR_NAME_COLUMN:
				return "iSCSI Initiator";	 
			
			case AUTH_USER_COLUMN:
				return "CHAP User";
				
			case TARGET_NAME_COLUMN:
				return "Virtual Target";
				
			case CONNECTION_COLUMN:
				return "# of TCP Connections";
				
			// Column indexes beyond 5 get an empty header.
			default:
	    		return "";
        }
    }
    
    public boolean isCellEditable(int row, int col)
    {
        // Every cell is read-only.
        return false;
    }
}
