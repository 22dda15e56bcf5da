/*
 * Modal dialog that adds an IP interface to a GigE port or edits the mask and MTU of the selected
 * one. The constructor reads the port from the table's inner model and, for an edit, the selected
 * row's values. It then builds the form and blocks in show until the dialog is disposed.
 * actionPerformed validates the form and then follows one of two routes. With saveToSwitch it
 * sends the change to the switch through the port controller, editing a clone in the edit case.
 * Without it the change is applied only to the local port objects.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJDialog;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJTextField;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.port.PortController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

public class IPInterfaceDialog
    extends BrcdJDialog
    implements ActionListener
{
    /**
     * Single constraint object that getGC mutates and returns; GridBagLayout copies constraints
     * when a component is added, so reusing it for each add is allowed.
     */
    private GridBagConstraints gc = new GridBagConstraints( );
    private BrcdJPanel m_IPAddPanel = new BrcdJPanel( );
    private BrcdJPanel m_buttonPanel = new BrcdJPanel( );
    private IPAddressPanel m_IPAddressField = new IPAddressPanel( );
    private IPAddressPanel m_subnetMaskField = new IPAddressPanel( );
    private BrcdJTextField m_MUTSizeField = new BrcdJTextField( 15 );
    private BrcdJButton m_okButton = new BrcdJButton( "Ok" );
    private BrcdJButton m_cancelButton = new BrcdJButton( "Cancel");
    private int m_GigEPortNum;
    /**
     * True sends each change to the switch through GigEPortController; false only changes the
     * local port model.
     */
    private boolean m_saveToSwitch = false;
    private IPInterfaceTable m_table = null;
    /**
     * "edit" selects the edit path; any other value is treated as an add.
     */
    private String m_action = "";
    private GigEPortImpl m_gigEObj;
	private Container m_parent = null;

    public IPInterfaceDialog(IPInterfaceTable table,
                             String action, 
                             boolean saveToSwitch,
						     Container parent)
    {
        // Owner is the shared main frame held by PortController.
        super( PortController.m_mainFrame );
        m_saveToSwitch = saveToSwitch;
        m_table = table;
        m_action = action;
		m_parent = parent;
        // Add title by default; createDialog switches it to the edit title when values are passed.
        this.setTitle( "Add IP Interface" );
        String[] values = null;
        // The table's encapsulated model is the raw IPInterfaceTableModel, which holds the port
        // and maps sorted rows back to model rows.
        IPInterfaceTableModel model = (IPInterfaceTableModel) table.getEncapsulatedModel();
        m_gigEObj = (GigEPortImpl) model.getGigEPort( );
        if ( action.equals("edit") )
        {
           // The table gives the selected row of the model, so this stays correct while the table
           // is sorted. An edit needs a selected row.
           IPInterfaceImpl ipInterface =
	           (IPInterfaceImpl) model.getRowObject(table.getSelectedRow());
    	   // Sized from the table's column count, but only the first three slots are filled, as
    	   // address, mask and MTU text in column order.
    	   values = new String[table.getColumnCount( )];
    	   values[0] = ipInterface.getIpAddress().toString();
    	   values[1] = ipInterface.getNetMask().toString();
    	   values[2] = String.valueOf(ipInterface.getMtuSize());
        }		
        createDialog( values );
        // Modality is set before show, so show(true) blocks until closeMe disposes the dialog, and
        // the constructor returns only then.
        setModal( true );
        pack( );
        setResizable(false);
        show( true );
    }

    /* ActionListener implementation. */
    public void actionPerformed( ActionEvent arg )
    {
        // Cancel closes at once without validation; any other command, including Enter in the MTU
        // field, goes down the save path.
        if ( arg.getActionCommand( ).equals( "cancel" ) )
        {
            closeMe();
            return;
        }

        // On invalid input inputValidation has already shown its message, and the dialog simply
        // stays open.
        if ( inputValidation() != false )
        {
    		Cursor prevCursor = getCursor( );
    		setCursor( new Cursor( Cursor.WAIT_CURSOR) );
    		GigEPortController gigEPortController =
    				GigEPortController.getInstance( );
            if ( m_action.equals( "edit" ) )
            {
            	IPInterfaceTableModel model = (IPInterfaceTableModel) m_table.getEncapsulatedModel();
            	// The row is re-read from the current selection at save time, mapped through the
            	// sort wrapper.
            	IPInterfaceImpl ipInterfaceEdit = (IPInterfaceImpl)
                    model.getRowObject(m_table.getSelectedRow());
                if ( m_saveToSwitch == true )
                {
                    // Edits go onto a clone that is then saved, so the object shown in the table
                    // keeps its values while the switch save runs and if it fails.
                    try
                    {
                        // clone ip interface
                        IPInterfaceImpl ipInterfaceEditClone =
                            (IPInterfaceImpl) ipInterfaceEdit.clone( );

                        // set edited values
                        ipInterfaceEditClone.setNetMask(
                            m_subnetMaskField.getText(), true );
                        // inputValidation already requires MTU text that parses after trimming, so
                        // this parse sees the same value it accepted.
                        if ( !(m_MUTSizeField.getText( ).equals( ""))
                            && m_MUTSizeField.getText( ) != null )
                        {
                            ipInterfaceEditClone.setMtuSize(
                                Integer.parseInt( m_MUTSizeField.getText().trim() ), true );
                        }

                        // check for changes on edited ip interface
                        if ( ipInterfaceEditClone.getModifiedProperties( )
                            == null ||
                            ipInterfaceEditClone.getModifiedProperties( ).size( )
                            == 0 )
                        {
                            // Null or empty modified properties means nothing changed, so the
                            // dialog closes without contacting the switch.
                            closeMe();
                            setCursor(prevCursor);
                            return;
                        }
                        gigEPortController.saveInterface(
                    		m_gigEObj, ipInterfaceEditClone);
                        // Errors recorded on the clone during the save are read back here;
                        // warnings and failures both keep the dialog open and show the message
                        // from getGuiFriendlyErrorMessage(40).
                        if ( ipInterfaceEditClone.hasError( ) )
                        {
                            ErrorInfo errorInfo =
                                ipInterfaceEditClone.getSelfError( );
                            if ( errorInfo.isWarning( ) )
                            {
                                Message.show( this,
                                    "Edit IP Interface operation " +
                                    "completed with Warnings." +
                                    "\nReason: " +
                                    errorInfo.getGuiFriendlyErrorMessage(40),
                                        "Warning");
                            }
                            else
                            {
                                Message.show( this,
                                    "Failed to edit IP Interface." + 
                                    "\nReason: " + 
                                    errorInfo.getGuiFriendlyErrorMessage(40),
                            		    "Error");
                            }
                            setCursor( prevCursor );
                            return;
                        }
                    }
                    catch ( Exception e )
                    {
                        // Any exception from cloning, the setters or the save leaves the dialog
                        // open, shows its message and restores the cursor.
                        Message.show( this,
                            "Failed to edit IP Interface, \nReason: " +
                            e.getMessage( ),
                                "Error");
                        e.printStackTrace( );
                        setCursor( prevCursor );
                        return;
                    }	
                }
                else
                {
                    // Without saveToSwitch the table's own object is changed in place and the
                    // table only repainted; nothing is sent.
                    ipInterfaceEdit.setNetMask( m_subnetMaskField.
                        getText( ), true );
                    if ( !(m_MUTSizeField.getText( ).equals( "" ))
          				&& m_MUTSizeField.getText( ) != null )
          			{
                        ipInterfaceEdit.setMtuSize(
                            Integer.parseInt( m_MUTSizeField.getText().trim() ), true );
          			}
                    // check for changes on edited ip interface
                    if ( ipInterfaceEdit.getModifiedProperties( )
                            == null ||
                        ipInterfaceEdit.getModifiedProperties( ).size( )
                            == 0 )
                    {
                        closeMe();
                        setCursor( prevCursor );
                        return;
                    }
                    m_table.updateUI( );	
                }
                // Reached only on success; every error route in the edit path returned earlier
                // with the dialog still open.
                closeMe();
            }
            else
            {
            	// A fresh interface is built from the port's slot and port numbers and the typed
            	// address, which validation has already checked.
            	IPInterfaceImpl ipInterface = 
                    new IPInterfaceImpl
				    ( m_gigEObj.getSlotNum( ), m_gigEObj.getPortNumber( ),
				      IpAddress.fromString( m_IPAddressField.getText( ) ) );
				ipInterface.setNetMask( m_subnetMaskField.getText( ) );
      			if ( !(m_MUTSizeField.getText( ).equals( "" )) 
      				&& m_MUTSizeField.getText( ) != null )
      			{
        				ipInterface.setMtuSize( 
                    Integer.parseInt( m_MUTSizeField.getText( ).trim( ) ) );
      			}
      			// Linked to its port before either branch uses it.
      			ipInterface.setGigEPort( m_gigEObj );
	        
                if ( m_saveToSwitch == true )
                {
                    try
                    {
                        // Any exception from this check skips the save through the catch below.
                        m_gigEObj.checkIPInterfaceForAddition( ipInterface );
                        // mark as newly created
		                ipInterface.setObjectState( 1 );
                        gigEPortController.saveInterface(
                        		m_gigEObj,
					    					        ipInterface );
                        // As in the edit path, errors recorded during the save come back on the
                        // object and keep the dialog open.
                        if ( ipInterface.hasError( ) )
                        {
                            ErrorInfo errorInfo = ipInterface.getSelfError( );
                            if ( errorInfo.isWarning( ) )
                            {
                                Message.show( this,
                                    "Add IP Interface operation " +
                                    "completed with Warnings." +
                                    "\nReason: " +
                                    errorInfo.getGuiFriendlyErrorMessage( 40 ),
                                        "Warning" );
                            }
                            else
                            {
                                Message.show( this,
                                    "Failed to add IP Interface." + 
                                    "\nReason: " + 
                                    errorInfo.getGuiFriendlyErrorMessage(40),
                                        "Error" );
                            }
                            setCursor( prevCursor );
                            return;
                        }
                    }
                    catch ( Exception e )
                    {
                        Message.show(this,
                            "Failed to add IP Interface." + 
                            "\nReason: " + e.getMessage( ),
                                "Error" );
                        e.printStackTrace( );
                        setCursor( prevCursor );
                        return;
                    }
                }
		        else
                {
				    try
                    {
					    IPInterfaceTableModel model =
                            (IPInterfaceTableModel) m_table.getEncapsulatedModel();
                        // Local adds stop once the model already holds 8 rows, counted as last
                        // loaded, where interfaces in state 3 were skipped.
                        if (model.getRowCount( ) == 8)
                        {
                           Message.show( this,
                           "Cannot add any more IP Interface." +
                           "\n Reason: Max Limit Reached",
                                "Error" );
                           setCursor( prevCursor );
                           return;
    					}
                        // No table reload or repaint is done here, unlike the local edit path.
                        m_gigEObj.addIPInterface( ipInterface );
                    }
                    catch ( Exception e )
                    {
                       Message.show(this, "Failed to add IP Interface, \n"
                          +"Reason: "+e.getMessage(),"Error");
                       e.printStackTrace( );
                       setCursor( prevCursor );
                       return;
                    }	
                }
                // After a successful add the dialog stays open with its Add and Close buttons, so
                // more interfaces can be entered.
                setCursor( prevCursor );
            }
        }
    }	
    /**
     * Centres on the screen, then shifts right by 220 and down by 10; e.g. a 300x220 dialog on a
     * 1280x1024 screen goes to x = 10 + 640 - 150 + 220 = 720, y = 10 + 512 - 110 = 412. It runs
     * inside createDialog before pack, so it uses the size set there.
     */
    private void setLocation()
    {
    	Dimension psz = this.getToolkit().getScreenSize( );
    	Point ploc = new Point( 10, 10 );
    	Dimension sz = this.getSize( );
    	this.setLocation( ploc.x + ( psz.width / 2 - sz.width / 2 ) + 220,
                          ploc.y + ( psz.height / 2 - sz.height / 2 ) );
    }	

    /**
     * Collects every problem as a row of one HTML table, shows them together in one message and
     * returns false if any was found.
     */
    private boolean inputValidation( )
    {
       String ipInterface = m_IPAddressField.getText().trim();
       String subnetMask = m_subnetMaskField.getText().trim();
       int mutSize = 0;
       StringBuffer errors = new StringBuffer();
       errors.append("<html><font color=blue><TABLE>");
       boolean valid = true;
       // An empty MTU field is itself an error, so MTU is mandatory for both add and edit.
       if (!(m_MUTSizeField.getText( ).equals( "" ))
           && m_MUTSizeField.getText( ) != null)
       {
           try
           {
               mutSize = Integer.parseInt(
			               m_MUTSizeField.getText( ).trim() );
               // Accepts 1500 to 2284 inclusive, or exactly 0; e.g. 1400 and 2300 fail, 0 and 2284
               // pass, and non-numeric text fails through the catch.
               if ( (mutSize < 1500 || mutSize > 2284) &&
                                        mutSize != 0)
               {
                   errors.append("<tr><td><b>"
                                         +" MTU Size is not valid. "
                                         +"(Range: 1500 - 2284)</b></td></tr>");
                   valid = false;
                   m_MUTSizeField.grabFocus();
               }
           }
           catch ( NumberFormatException e )
           {
               errors.append("<tr><td><b>"
                             +" MTU Size is not valid. "
                             +"(Range: 1500 - 2284)</b></td></tr>" );
                valid = false;
                m_MUTSizeField.grabFocus( );
            }      
        }
        else
        {
            errors.append( "<tr><td><b>"
                           +" Please enter MTU Size."
                           +"</td></tr>" );
            valid = false;
            m_MUTSizeField.grabFocus( );
        }
        // The plain mask format check runs only when the address is valid, but the contiguity
        // check below always runs, so one mask can be reported by both checks.
        if ( !InetAddressConverter.isValidIpString(ipInterface) )
        {
            errors.append( "<tr><td><b>"
                           +" Invalid IP Address: </b>"
                           + ipInterface +
                           "</td></tr>" );	
            valid = false;
        }
        else if ( !InetAddressConverter.isValidIpString( subnetMask ) )
        {
            errors.append( "<tr><td><b>"
                           +" Invalid Subnet Mask: </b>"
                           + subnetMask +
                           "</td></tr>" );
            valid = false;
        }
        if ( !InetAddressConverter.isValidSubnetString( subnetMask ) )
        {
            errors.append( "<tr><td><b>"
                           +" Invalid Subnet Mask: </b>"
                           + subnetMask +
                           ", Subnet has to be contiguous" +
                           "</td></tr>" );
            valid = false;
        }
        errors.append("</TABLE></font></html>");
        if ( valid == false )
        {
            // Focus has moved only for MTU errors; address and mask errors leave it where it was.
            Message.show(this, errors.toString(),"Information");
            return false;
        }
        // valid is always true at this point.
        return valid;
    }
    private void closeMe( )
    {
        // Disposing the modal dialog lets the constructor's show call return.
        this.dispose( );
    }

    /**
     * Lays out the port label and the address, mask and MTU rows in a GridBag panel, puts the
     * buttons below, and adds a bordered note on mandatory fields at the bottom.
     */
    private void createDialog( String[] values )
    {
		this.setSize( 300, 220 );
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridy = 1;
		// Insets and weights set here carry into every later getGC call, since getGC overwrites
		// only grid position and span.
		gc.insets = new Insets( 5, 30, 5, 5 );
		m_IPAddPanel.setLayout( new GridBagLayout( ) );
		m_buttonPanel.setLayout( new GridBagLayout( ) );
		m_GigEPortNum = m_gigEObj.getPortNumber( );
		// Shows GigEUtil's display form of the port number rather than the raw number.
		String strLabel ="<html><B>GE Port # : " +
		GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum) 
		+ "</B></html>";
        BrcdJLabel GigEPortLabel = new BrcdJLabel(strLabel);
        BrcdJLabel IPAddLabel = new BrcdJLabel("IP Interface *" );
        BrcdJLabel SubnetMaskLabel = new BrcdJLabel( " Subnet Mask *" );
        BrcdJLabel MUTSizeLabel = new BrcdJLabel(" MTU Size *");
        gc.anchor = GridBagConstraints.WEST;
        m_IPAddPanel.add( GigEPortLabel, getGC( 0, 0, 2, 1 ) );
        m_IPAddPanel.add( IPAddLabel, getGC( 0, 1, 1, 1 ) );
        // gc now refers to the same shared object, so the HORIZONTAL fill set next stays on for
        // every later add in this dialog.
        gc = getGC( 1, 1, 1, 1 );
        gc.fill = GridBagConstraints.HORIZONTAL;
        m_IPAddPanel.add( m_IPAddressField, gc );
        m_IPAddPanel.add( SubnetMaskLabel, getGC( 0, 2, 1, 1 ) );
        m_IPAddPanel.add( m_subnetMaskField , getGC( 1, 2, 1, 1 ) );
        m_IPAddPanel.add( MUTSizeLabel, getGC( 0, 3, 1, 1 ) );
        m_IPAddPanel.add( m_MUTSizeField, getGC( 1, 3, 1, 1 ) );

        // Non-null values means edit: the address is shown but disabled, so only mask and MTU can
        // change; null means add, with the buttons renamed Add and Close.
        if ( values!= null )
        {
            setTitle( "Edit IP Interface" );
            if ( values.length != 0 )
            {
                m_IPAddressField.setEnabled( false );
                m_IPAddressField.setText( values[0] );	
                m_subnetMaskField.setText( values[1] );
                m_MUTSizeField.setText( values[2] );
            }
        }
        else
        {
            m_okButton.setText( "Add" );
            m_cancelButton.setText( "Close" );
        }
			
        m_okButton.setSize( 10, 5 );
        // The anchor is set on the shared gc before getGC returns it, so EAST applies to the Ok
        // button and WEST to Cancel.
        gc.anchor = GridBagConstraints.EAST;
        m_okButton.addActionListener( this );
        // Enter in the MTU field fires actionPerformed too, with the field's text as its command,
        // so it follows the Ok path.
        m_MUTSizeField.addActionListener( this );
        m_okButton.setActionCommand( "ok" );
        m_buttonPanel.add( m_okButton, getGC( 0, 0, 1, 1 ) );
        gc.anchor = GridBagConstraints.WEST;
        m_cancelButton.addActionListener( this );
        m_cancelButton.setActionCommand( "cancel" );
        m_buttonPanel.add( m_cancelButton, getGC( 1, 0, 1, 1 ) );
        BrcdJPanel pnl = new BrcdJPanel( );
        pnl.setLayout( new BorderLayout( ) );
        pnl.add( m_IPAddPanel, BorderLayout.CENTER );
        BrcdJPanel bottomPanel = new BrcdJPanel( );
        bottomPanel.setLayout( new BorderLayout( ) );
        BrcdJPanel manPanel = new BrcdJPanel( );
        manPanel.setLayout( new BorderLayout( ) );
        manPanel.setBorder( BorderFactory.
                        createLineBorder( Color.black ) );
        manPanel.add( new BrcdJLabel( " * mandatory field" ),
                BorderLayout.WEST );
        bottomPanel.add( manPanel , BorderLayout.SOUTH );
        bottomPanel.add( m_buttonPanel, BorderLayout.CENTER );
        pnl.add( bottomPanel, BorderLayout.SOUTH );
        this.getContentPane().add( pnl );
        setLocation( );
    }

    /**
     * Overwrites only position and span on the shared gc and returns it, so each add also gets
     * whatever anchor, fill, insets and weights were last set.
     */
    private GridBagConstraints getGC( int x, int y, int gWidth, int gHight )
    {
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = gWidth;
        gc.gridheight = gHight;
        return gc;
    }
}
