/*
 * Handles the add, edit and delete buttons of the IP route table. Add and edit open a route dialog
 * with no row limit checked here. Any other command deletes the selected routes after
 * confirmation. With the save flag set, clones in object state 3 are sent to the switch through
 * the port controller, and a per-route report fills the counters used for a summary dialog.
 * Otherwise the routes are removed from the port object locally.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.IPRouteDialog;
import com.obroren.web.fcip.view.RouteTable;
import com.obroren.web.fcip.view.RouteTableModel;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * ActionListener for responding to actions taken on Routes table.
 *
 */
public class IPRouteActionListener implements ActionListener 
{
    /**
     * Source of the selected rows and of the encapsulated model that maps row indices to route
     * objects.
     */
    RouteTable m_table;
    private boolean m_saveToSwitch;
    /**
     * Reset and refilled by getDetailedReport, then read straight away for the summary counts.
     */
    private int m_errorCount       = 0;
    private int m_warningCount     = 0;
    Container m_parent = null;



    public IPRouteActionListener( RouteTable table, 
        boolean saveToSwitch, Container parent) 
    {
        m_table             = table;
        m_saveToSwitch      = saveToSwitch;
        m_parent            = parent;
    }

    /* 
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) 
    {      
        // The source must be a BrcdJButton; it shows a wait cursor during the action, and the
        // previous cursor is restored on every exit path.
        BrcdJButton button = (BrcdJButton)e.getSource();      
        Cursor prevCursor = button.getCursor();
        button.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

        String actionCommand = e.getActionCommand();    

        //-----edit or add------>
        if( actionCommand.equals("edit") || actionCommand.equals("add") )
        {
            new IPRouteDialog(m_table, actionCommand, m_saveToSwitch,
                m_parent); 
            
            button.setCursor( prevCursor );
            //------delete------>
        }else{
            RouteTableModel model = 
                    (RouteTableModel)m_table.getEncapsulatedModel();

            //1. Get IP Route model objects from the table
            ArrayList ipRoutes = new ArrayList();
            int[] selectedRows = m_table.getSelectedRows();
            for( int i=0; i< selectedRows.length; i++ )
            {

                // Each selected row index goes directly to the model's getRowObject to get its
                // route.
                IPRoute ipRoute = model.getRowObject( selectedRows[i] );
                ipRoutes.add( ipRoute );
            }

           //2.Confirm if user wants to delete IP Route
            int choice = Message.showConfirmMessage(
                        m_parent,                
                      "Are you sure you want to delete "+ 
                       selectedRows.length+" IP Route(s)?");

            //3.Delete routes if user confirms the operation
            if( choice == JOptionPane.OK_OPTION)
            {
                //get any route to get the associated GigEPort
                GigEPort gigE = ((IPRoute)ipRoutes.get(0)).getGigEPort();

                // Both paths work on the port of the first selected route, so all selected routes
                // are handled through that one port.
                if( m_saveToSwitch )
                {  
                    //save to switch
                    ArrayList ipRouteClonedList = new ArrayList();
                    for( int i=0; i < ipRoutes.size(); i++ )
                    {
                        
                        IPRoute ipRouteClone = 
                            (IPRoute)((IPRoute)ipRoutes.get(i)).clone();
                        ipRouteClonedList.add(ipRouteClone);    
                        // Clones carry the state, and the controller receives only these clones;
                        // the report reads results back from them.
                        ipRouteClone.setObjectState(3);
                    } 
                
                    GigEPortController gigEPortController =  
                        GigEPortController.getInstance();
                    try
                    {                    
                        gigEPortController.saveRoutes( gigE, ipRouteClonedList );
                        
                       // Must come before the summary because it resets the counters. For example,
                       // 4 routes with 0 warnings and 1 error give Success 3, title Error and
                       // ERROR_MESSAGE.
                       String detailMsg = getDetailedReport(ipRouteClonedList);
                       StringBuffer errorMsgBuffer= new StringBuffer();
                       errorMsgBuffer.append(
				"<html><font size=4>Status of IP Route delete operation:</font><br><table>");
                       errorMsgBuffer.append("<tr><td> Success  </td><td>"+
                                      (ipRouteClonedList.size()-(m_errorCount+m_warningCount))+
				      "</td></tr>");
                       errorMsgBuffer.append("<font color=blue><tr><td> Warnings </td></font><td>"+ 
                                             m_warningCount+
				             "</td></tr>");
                       errorMsgBuffer.append("<font color=red><tr><td> Errors </td></font><td>"+ 
					     m_errorCount+
				             "</td></tr></table></html>");
		       String title = "Success";
		       int messageType = JOptionPane.INFORMATION_MESSAGE;
                       if( m_warningCount > 0 )
		       {
			   title = "Warning";
			   messageType = JOptionPane.WARNING_MESSAGE;
		       } 
                       else if( m_errorCount >0 )
		       {
			   messageType = JOptionPane.ERROR_MESSAGE;
			   title = "Error";
		       }     
		       // When all routes succeeded, no dialog is shown, and the cursor is restored at the
		       // end of the method.
		       if (!title.equals("Success"))
                       DetailsPane.showConfirmDialog( m_parent, errorMsgBuffer.toString(),
			   detailMsg,title, 0 , messageType); 
                    }               
                    catch( Exception ex )
                    {
                        Message.show(m_parent,
                            "Failed to delete IP Route(s).\nReason: "+
                            ex.getMessage(),
                            "Error");
                        // On a save failure the cursor is restored here and the method returns
                        // early.
                        button.setCursor( prevCursor );
                        ex.printStackTrace();

                        return;
                    }
                    
                }
                else{
                    try
                    {
                        // The local path removes the original row objects. Any exception is
                        // reported and causes an early return.
                        gigE.removeIPRoutes(ipRoutes);
                    }
                    catch( Exception ex )
                    {
                        Message.show(m_parent,
                            "Failed to delete IP Route.\nReason: "+
                            ex.getMessage(),
                            "Error");
                        button.setCursor( prevCursor );

                        ex.printStackTrace();

                        return;
                    }
                }

            }        
            // Also reached when the user does not confirm, in which case nothing is deleted.
            button.setCursor( prevCursor );
        }    
            
    }
    
    /**
     * Builds an HTML table with one row for each route whose object state is not 0, showing
     * status, IP address and details. A null self error counts as Success. A warning increments
     * m_warningCount and any other error increments m_errorCount. Null input returns an empty
     * string with the counters unchanged.
     */
    private String getDetailedReport(ArrayList routes)
	{
	    if (routes == null) {
		return "";
	    }
            
	    m_errorCount = 0;
	    m_warningCount = 0;

	    StringBuffer detailsBuffer = new StringBuffer();
	    detailsBuffer.append("<html><FONT SIZE=4><B>&nbsp; Route(s) deletion Summary:</B></FONT>");
	    detailsBuffer.append("&nbsp;<p align=center><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");

	    ErrorInfo errorInfo;

	    if( !detailsBuffer.toString().equalsIgnoreCase("") )
	    {
		detailsBuffer.append(
				     "<TR><TD ALIGN=CENTER><FONT SIZE=3><B>"
				     +"Status"+"</B></FONT></TD>");
		detailsBuffer.append(
				     "<TD ALIGN=CENTER><FONT SIZE=3><B>"+"Route ID"+"</B></FONT></TD>");
		detailsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3><B>"+"Status Details"+
				     "</B></FONT></TD></TR>");
	    }

	    Iterator iter = routes.iterator();
	    while( iter.hasNext() )
	    {
		IPRoute element =(IPRoute) iter.next();
                
		// Counting happens before the state check, so a route in state 0 that carries an error is
		// counted but gets no table row.
		errorInfo = element.getSelfError();
		String status = "Success";
		String statusDescription= "Success";
		if( errorInfo != null )
		{
		    if( errorInfo.isWarning() )
		    {
                        m_warningCount++;
                        status = "<FONT SIZE=3 color=blue>Warning</font>";
                        statusDescription = "<FONT SIZE=3 color=blue>"+						
                            errorInfo.getGuiFriendlyErrorMessage(40)+
                            "</font>";
		    }
		    else
		    {
                        m_errorCount++;
                        status = "<FONT SIZE=3 color=red>Error</font>";
                        statusDescription = "<FONT SIZE=3 color=red>"+ 
                            errorInfo.getGuiFriendlyErrorMessage(40)+
                            "</font>";
		    }

		}
		
		if( element!= null )
		{
		    if( element.getObjectState() != 0 )
		    {
			detailsBuffer.append("<TR>");
			detailsBuffer.append("<TD ALIGN=CENTER>"+status
					     +"</TD>");
			detailsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>"
					     +element.getIpAddress() +"</FONT></TD>");
			detailsBuffer.append("<TD ALIGN=LEFT>"
					     +statusDescription+"</TD>");
			detailsBuffer.append("</TR>");

		    }
		}
	    }
	    detailsBuffer.append("</TABLE>");
	    return detailsBuffer.toString();
	}

}
