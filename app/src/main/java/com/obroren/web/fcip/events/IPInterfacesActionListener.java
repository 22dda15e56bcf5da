/*
 * Handles the add, edit and delete buttons of the IP interface table. Add and edit open a dialog,
 * and add is refused once the table holds 8 rows. Any other command is treated as delete: selected
 * rows are mapped to interface objects and the user confirms. Then either clones set to object
 * state 3 go through the port controller to the switch, or the interfaces are removed from the
 * port object locally, depending on the flag given at construction. After a switch save,
 * getDetailedReport builds a per-interface table and fills the counters the summary reads, so it
 * must run first.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.web.common.BrcdException;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.IPInterfaceDialog;
import com.obroren.web.fcip.view.IPInterfaceTable;
import com.obroren.web.fcip.view.IPInterfaceTableModel;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * ActionListener for responding to actions taken on IP Interfaces table.
 *
 */
public class IPInterfacesActionListener implements ActionListener 
{
    /**
     * Source of the selected rows and of the encapsulated model that maps row indices to interface
     * objects.
     */
    private IPInterfaceTable m_table;
    /**
     * When true, deletes are sent to the switch through the controller; when false, they only
     * change the local port object.
     */
    private boolean m_saveToSwitch;

    /**
     * Reset and refilled by each getDetailedReport call, and read right after it in
     * actionPerformed to build the summary counts.
     */
    private int m_errorCount       = 0;
    private int m_warningCount     = 0;
    /**
     * Parent for every message, confirm and details dialog that this listener opens.
     */
    Container m_parent = null;


    /**
     * @param table table to manage the GigE ports from
     * @param saveToSwitch indicates if changes are to be applied to the switch 
     * immediately
     */
    public IPInterfacesActionListener( IPInterfaceTable table, 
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
        // The event source must be a BrcdJButton; it shows a wait cursor while the action runs,
        // and the previous cursor is put back on each exit path.
        BrcdJButton button = (BrcdJButton)e.getSource();      
        Cursor prevCursor = button.getCursor();
        button.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

        String actionCommand = e.getActionCommand();    

        //-----edit or add------>
        if( actionCommand.equals("edit") || actionCommand.equals("add") )
        {
     
            System.out.println("m_table.getRowCount() "+m_table.getRowCount());
            // Only add is limited. With 8 rows already present, add shows an error and returns
            // early, while edit still opens the dialog.
            if ( actionCommand.equals("add")
                  && m_table.getRowCount() >= 8 )
            {
                Message.show(m_parent,
                             "Cannot add any more IP Interface.\n Reason: Max Limit Reached",
                             "Error");  
                button.setCursor( prevCursor );
                return;
            }

            // The dialog gets the table, the command and the save flag; the cursor is restored
            // once its constructor returns.
            new IPInterfaceDialog(m_table, actionCommand, m_saveToSwitch, m_parent); 
            button.setCursor( prevCursor );
            
            //------delete------>
        }else{
            IPInterfaceTableModel model = 
                    (IPInterfaceTableModel)m_table.getEncapsulatedModel();

            //1. Get IP Interfaces model objects from the table
            ArrayList ipInterfaces = new ArrayList();
            int[] selectedRows    = m_table.getSelectedRows();
            for( int i=0; i< selectedRows.length; i++ )
            {  
               // The selected row indices are passed directly to the model's getRowObject, one
               // interface per selected row.
               IPInterface ipInterface = model.getRowObject( selectedRows[i] );
                ipInterfaces.add(ipInterface);
            }

            //2.Confirm if user wants to delete IP Interface
            int choice = Message.showConfirmMessage(
                m_parent,                
                "Are you sure you want to delete "+ 
                selectedRows.length+" IP Interface(s)?");

            //3.Delete Interfaces if user confirms the operation
            if( choice == JOptionPane.OK_OPTION)
            {
                //get any interface to get the associated GigEPort
                GigEPort gigEObj = ((IPInterface)ipInterfaces.get(0)).getGigEPort();

                // The port used on both paths comes from the first selected interface, so every
                // selected interface is handled through that one port.
                if( m_saveToSwitch )
                {          
                    System.out.println("save to switch");
                    GigEPortController gigEPortController =  
                        GigEPortController.getInstance();
                    try
                    {
                        //Send clones marked for deletion, not the model objects
                        ArrayList ipInterfacesClonedList = new ArrayList();
                        for( int i=0; i < ipInterfaces.size(); i++ )
                        {
                            IPInterface ipInterfaceClone = 
                                (IPInterface)((IPInterface)ipInterfaces.get(i)).clone();
                            ipInterfacesClonedList.add(ipInterfaceClone);    
                            // The state is set on the clone, not on the row object, and the clones
                            // are what the controller receives and what the report reads back.
                            ipInterfaceClone.setObjectState(3);   
                        } 
                        // After this call, each clone's self error is what getDetailedReport uses
                        // to classify it as success, warning or error.
                        gigEPortController.saveInterfaces( gigEObj, ipInterfacesClonedList);
                        
                        // Must come before the summary lines because it resets and recounts
                        // m_errorCount and m_warningCount. For example, 5 clones with 1 warning
                        // and 2 errors give a Success count of 5 - (2 + 1) = 2.
                        String detailMsg = getDetailedReport(ipInterfacesClonedList);
                        StringBuffer errorMsgBuffer= new StringBuffer();
                        errorMsgBuffer.append(
                                "<html><font size=4>Status of IP Interface delete operation:</font><br><table>");
                        errorMsgBuffer.append(
                                "<tr><td> Success  </td><td>"+
                                (ipInterfacesClonedList.size()-(m_errorCount+m_warningCount))+
                                "</td></tr>");
                        errorMsgBuffer.append("<font color=blue><tr><td> Warnings </td></font><td>"+ 
                                m_warningCount+
                                "</td></tr>");
                        errorMsgBuffer.append("<font color=red><tr><td> Errors </td></font><td>"+ 
                                m_errorCount+
                                "</td></tr></table></html>");
                        String title = "Success";
                        int messageType = JOptionPane.INFORMATION_MESSAGE;
                        
                        // Warnings take precedence: with 1 warning and 2 errors the title is
                        // Warning and the type is WARNING_MESSAGE. Error is chosen only when there
                        // are errors and no warnings.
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
                        // When every clone succeeded, no dialog is shown at all.
                        if (!title.equals("Success"))
                        DetailsPane.showConfirmDialog( m_parent, errorMsgBuffer.toString(),
                                detailMsg,title, 0 , messageType); 
                        
                        button.setCursor( prevCursor );
                    }
                    catch( Exception ex )
                    {

                        // A failure from the controller or from report building is shown here, and
                        // control then falls through to the final cursor restore.
                        Message.show(m_parent,
                            "Failed to delete IP Interface.\nReason: "+
                                ex.getMessage(),
                            "Error");
                        button.setCursor( prevCursor );
                        ex.printStackTrace();
                    }
                }
                else
                {


            try
            {
                // The local path passes the original row objects, not clones. On BrcdException the
                // error is shown and the method returns early.
                gigEObj.removeIPInterfaces(ipInterfaces);
            }
            catch( BrcdException ex )
            {

                Message.show(m_parent,
                    "Failed to delete IP Interface.\nReason: "+
                        ex.getMessage(),
                    "Error");
                ex.printStackTrace();
                  button.setCursor( prevCursor );
                return;
            }

                }
            }            
            // Also reached when the user does not confirm, in which case nothing is deleted.
            button.setCursor( prevCursor );
        }

    }

     /**
      * Builds an HTML table with a row for each interface whose object state is not 0, showing
      * status, IP address and details. A null self error counts as success. A warning increments
      * m_warningCount and any other error increments m_errorCount, so each non-null error is
      * counted exactly once. Null input returns an empty string and leaves the counters as they
      * were.
      */
     private String getDetailedReport(ArrayList interfaces)
        {
            if (interfaces == null) {
                return "";
            }
            //clear any previous count
            m_errorCount = 0;
            m_warningCount = 0;

            StringBuffer detailsBuffer = new StringBuffer();
            detailsBuffer.append("<html><FONT SIZE=4><B> Route(s) deletion Summary:</B></FONT><br>");
            detailsBuffer.append("<p align=center><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");

            ErrorInfo errorInfo ;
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
            Iterator iter = interfaces.iterator();
            while( iter.hasNext() )
            {
                IPInterface element =(IPInterface) iter.next();
                // Counting happens before the state check below, so an interface in state 0 that
                // carries an error still adds to the counters even though it gets no table row.
                errorInfo = element.getSelfError();
                String status = "Success";

                // Default success, With No Warnings message 
                String statusDescription= "Success with No Warning(s)/Error(s)";
                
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
