/*
 * Modal dialog that adds an IP route to a GigE port, or changes the metric of a route selected in
 * a route table. The constructor takes the port from the table's model, copies the selected row
 * into the fields when the action is "edit", lays out the form and shows itself modally, so it
 * blocks until disposed. OK, or Enter in the metric field, runs inputValidation. On success it
 * either saves the route to the switch through GigEPortController or only changes the in-memory
 * port or route object, as the save-to-switch flag says. Failures and warnings are shown with
 * Message.show.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJDialog;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJTextField;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.common.gui.table.SortFilterTableModel;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;

/**
*The dialog to add or edit an IP route.
*/
public class 
IPRouteDialog 
extends BrcdJDialog 
implements ActionListener

{
	/**
	 * Shared constraints object: getGC changes and returns this one instance. GridBagLayout copies
	 * constraints on add, so reuse works, but anchor and fill values carry over to every later
	 * add.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	private BrcdJPanel m_IPAddPanel = new BrcdJPanel();
	private BrcdJPanel m_buttonPanel = new BrcdJPanel();
	private IPAddressPanel m_IPAddressField = new IPAddressPanel();
	private IPAddressPanel m_subnetMaskField = new IPAddressPanel();
	private IPAddressPanel m_gatewayField = new IPAddressPanel();
	private BrcdJTextField m_MetircField = new BrcdJTextField(15);
	private BrcdJButton m_okButton=new BrcdJButton("Ok");
	private BrcdJButton m_cancelButton=new BrcdJButton("Cancel");
	private int m_GigEPortNum;
	
	/**
	 * True: OK saves to the switch at once through GigEPortController. False: it only changes the
	 * port or route object in memory.
	 */
	private boolean m_saveToSwitch = false;
	
	private RouteTable m_table =  null;
    /**
     * "edit" opens the dialog on the selected route; any other value makes it an add dialog.
     */
    private String m_action = "";
    
    private GigEPort m_gigEObj;
     
    private Container m_parent;
	
	    
   public IPRouteDialog(
 	                    RouteTable p_table, 
 	                    String     p_action,
 	                    boolean    p_saveToSwitch,
 	                    Container  p_parent)
   {
      super(PortController.m_mainFrame);
      
      m_saveToSwitch = p_saveToSwitch;
       
      m_table = p_table;
      
      m_action = p_action;
      
      m_parent = p_parent;
      
   	  setTitle("Add IP Route");
   	  
   	  String values[] = null;
   	  
      // The model must be a RouteTableModel; the port it returns is the one every add or save is
      // made against.
      RouteTableModel model = (RouteTableModel) p_table.getEncapsulatedModel();
            
      
      m_gigEObj = model.getGigEPort();
      
      
      if (p_action.equals("edit"))
      {
      	
 
         IPRouteImpl ipRou = 
       	           (IPRouteImpl)model.
    		           getRowObject(p_table.getSelectedRow());
    	  // Sized by the table's column count, which must be at least four for the four fields
    	  // copied below; here the route is read with the view's selected row index.
    	  values = new String[p_table.getColumnCount()];
    	  
    	  values[0] = ipRou.getIpAddress().toString();
    	  values[1] = ipRou.getNetMask().toString();
    	  values[2] = ipRou.getGateway().toString();
    	  values[3] = String.valueOf(ipRou.getMetric());
      }
      
      createDialog(values);
   	   	
   	  // Closing the window hides and disposes the dialog, then asks the JVM for a garbage
   	  // collection.
   	  addWindowListener(
   	    new WindowAdapter(){
 	  public void 
 	  windowClosing(WindowEvent we)
	{
		setVisible(false);
		dispose();
		System.gc();
	}
 });
      
      // Modal, so show(true) below blocks the caller of this constructor until the dialog is
      // disposed; all input is handled in actionPerformed meanwhile.
      setModal(true);
      
      pack();
      setResizable(false);
      show(true);
      
   }
	

	
	public void 
	actionPerformed(ActionEvent arg)
	{
		
		// Only the Cancel/Close button is given this command; OK and Enter in the metric field go
		// on to validation.
		if(arg.getActionCommand().equals("cancel"))
		{
			closeMe();
			return;
		}
		
		//the input is valid or not.
		if(inputValidation())
		{
			
			Cursor prevCursor = getCursor();
			
			// Wait cursor while the work runs; each return below puts prevCursor back first.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			GigEPortController gigEPortController = GigEPortController.getInstance();
			
			if(m_action.equals("edit"))
			{
				
				RouteTableModel model = (RouteTableModel)m_table.getEncapsulatedModel();
				
				SortFilterTableModel sortedModel =  model.getEncapsulatingTableModel();
				
				// The table may be sorted or filtered, so the view's selected row is converted to
				// the model row before the route is read from the model's last column.
				int selectedRow = sortedModel.convertSFTMRowNumToActualModelRowNum(m_table.getSelectedRow());
				
				IPRouteImpl ipRouteEdit =
					(IPRouteImpl)
						model.getValueAt(selectedRow, m_table.getColumnCount()-1);
				
				if(m_saveToSwitch)
				{
					//
					// Using a cloned IPRoute object to save updates.
					//
					try
					{
						// The metric is set on a clone and the clone is saved; the route object
						// taken from the table is not changed here.
						IPRouteImpl ipRouteEditClone = (IPRouteImpl)ipRouteEdit.clone();
						
						if(!((m_MetircField.getText()).equals("")) && 
								(m_MetircField.getText()!= null))
						{
							ipRouteEditClone.setMetric(
								(Integer.parseInt(m_MetircField.getText().trim())),
								true);
								
						}
						// If there are no
						// modified properties then simply
						// close this dialog.
						//
						if  (
								(ipRouteEditClone.getModifiedProperties() == null)
								||
								(ipRouteEditClone.getModifiedProperties().size() == 0)
							)
						{
							closeMe();	
							setCursor(prevCursor);
							return;
						}
						
						// Save errors are read from the clone's own error state next; exceptions
						// go to the catch below.
						gigEPortController.saveRoute(m_gigEObj, ipRouteEditClone);
						
						if(ipRouteEditClone.hasError())
						{
							ErrorInfo errorInfo = ipRouteEditClone.getSelfError();
							
							 if (errorInfo != null)
							 {
								 // Warnings and failures both return with the dialog still open;
								 // only a save with no error goes on to closeMe.
								 if (errorInfo.isWarning())
								 {
									 Message.
							            show(
							          	    this,
   								          	"Edit IP Route operation completed with Warnings.\n" +
								          	"Reason: " +
								          	errorInfo.getGuiFriendlyErrorMessage(40),
								            "Warning");
								 }
								 else
								 {
									 Message.
							            show(
							          	    this,
							          	    "Failed to edit IP Route.\n" +
							          	    "Reason: " +
							 	            errorInfo.getGuiFriendlyErrorMessage(40),
								            "Error");
								 }
							 }
							 setCursor(prevCursor);
							 return;
						}
					}
	            	catch(Exception e1)
					{
	            		
	            			Message.
						          show(
						          	this,
						          	"Failed to edit IP Route, " + "\n" +
						          	"Reason: " + e1.getMessage(),
						           "Error");
	            			e1.printStackTrace();
	            			setCursor(prevCursor);
							return;
					}
				}
				else
				{
					try
					{
						// Without save-to-switch, the metric is set straight on the table's route
						// object and nothing is sent to the switch.
						if(!((m_MetircField.getText()).equals("")) && 
							(m_MetircField.getText()!= null))
								ipRouteEdit.setMetric(Integer.parseInt(m_MetircField.getText().trim()),
													  true);
						
						// If there are no
						// modified properties then simply
						// close this dialog.
						//
						if (
								(ipRouteEdit.getModifiedProperties() == null)
								||
								(ipRouteEdit.getModifiedProperties().size() == 0)
							)
						{
							closeMe();
							setCursor(prevCursor);
							return;
						}
					}
					catch(Exception e)
					{
	            		
	            			Message.
						          show(
						          	this,
						          	"Failed to edit IP Route, " +
						          	"Reason: " + e.getMessage(),
						           "Error");
	            			e.printStackTrace();
	            			setCursor(prevCursor);
							return;
					}
				 
				}
				
				// Edits close the dialog once they succeed; adds below leave it open.
				closeMe();
				
			}// end of processing for 'edit'
			else 
			{
			
				// Built from the port's slot and port number and the three address fields;
				// inputValidation has checked these for emptiness, and the destination and mask
				// also for format.
				IPRouteImpl ipRoute = new IPRouteImpl(
				          m_gigEObj.getSlotNum(),
				          m_gigEObj.getPortNumber(),
				          IpAddress.fromString(m_IPAddressField.getText()),
				          IpAddress.fromString(m_subnetMaskField.getText()),
				          IpAddress.fromString(m_gatewayField.getText()));
				
				if(!((m_MetircField.getText()).equals("")) && 
					(m_MetircField.getText()!= null))
					ipRoute.setMetric(Integer.parseInt(m_MetircField.getText().trim()));
				
				ipRoute.setGigEPort(m_gigEObj);
				
				if(m_saveToSwitch)
				{
					try
					{
						// If this throws BrcdException, saveRoute is skipped and the catch below
						// shows the message.
						m_gigEObj.checkIPRouteForAddition(ipRoute);
					
						ipRoute.setObjectState(1);
					
						gigEPortController.saveRoute(m_gigEObj, ipRoute);
						
						if(ipRoute.hasError())
						{
							ErrorInfo errorInfo = ipRoute.getSelfError();
							
							 if (errorInfo.isWarning())
							 {
								 Message.
						            show(
						          	    this,
							          	"Add IP Route operation completed with Warnings.\n" +
							          	"Reason: " +
							          	errorInfo.getGuiFriendlyErrorMessage(40),
								        "Warning");
							 }
							 else
							 {
								 Message.
						            show(
						          	    this,
							          	"Failed to add IP Route.\n" +
							          	"Reason: " +
							 	        errorInfo.getGuiFriendlyErrorMessage(40),
										"Error");
							 }
							 
							 setCursor(prevCursor);
							 return;
						}
					}
					catch(BrcdException e1)
					{
	            		
	            			Message.
						          show(
						          	this,
						          	"Failed to add IP Route, " +
						          	"Reason: " + e1.getMessage(),
						           "Error");
	            			e1.printStackTrace();
	            			setCursor(prevCursor);
							return;
					}
				}
				else
				{
				
					try
					{
						// Without save-to-switch, the route is only added to the in-memory port
						// object.
						m_gigEObj.addIPRoute(ipRoute);
						
					}
					catch(Exception e)
					{
	            			Message.
						          show(
						          	this,
						          	"Failed to add IP Route, " +
						          	"Reason: " + e.getMessage(),
						           "Error");
	            			e.printStackTrace();
	            			setCursor(prevCursor);
							return;
					}
				}
			}
			// A successful add restores the cursor but keeps the dialog open; the Close button
			// dismisses it.
			setCursor(prevCursor);
		}
		
	}
	
	
	/**
	 * The method is to set the dialog location relative to the screen centre.
	 */	
	private void
	setLocation()
	{
		Dimension psz = getToolkit().getScreenSize();
	    Point ploc = new Point(10, 10);
	    Dimension sz = getSize();

	    // Centers the dialog, then moves it 10 down and 230 right. For a 1280x1024 screen and the
	    // 300x220 size from createDialog, x = 10 + (640 - 150) + 220 = 720 and y = 10 + (512 -
	    // 110) = 412. It runs before pack, so it uses that set size.
	    setLocation(
	                ploc.x + (psz.width/2 - sz.width/2) + 220,
	                ploc.y + (psz.height/2 - sz.height/2));
	}
	
	
	/**
	 * Checks the validity of the current input fields of the panel.
	 * @return the validity status.
	 */
	private boolean
	inputValidation()
	{
		// Every field is checked and each problem adds a row to one HTML table, so one message
		// lists all errors. Each failing check calls grabFocus, and focus ends on the last field
		// that called it.
		String ipRoute = m_IPAddressField.getText().trim();
		String subnetMask = m_subnetMaskField.getText().trim();
		
		int metricSize = 0;
		boolean valid = true;
		StringBuffer errors = new StringBuffer();

        errors.append(
        "<html><font color=blue><TABLE>");

        if ((ipRoute == null) || (ipRoute.equals("")))
        {
             errors.append(
             "<tr><td><b> Please enter Destination IP." +
             "</td></tr>");
             valid = false;
             m_IPAddressField.grabFocus();
        }
        else
        {
        	// A mask passes only if isValidIpString and then isValidSubnetString accept it; an
        	// IllegalArgumentException from either gives the same Invalid Subnet Mask row.
        	if (!InetAddressConverter.isValidIpString(ipRoute))
            {
                 errors.append(
                 "<tr><td><b> Invalid Destination IP: </b>"
                 + ipRoute+ "</td></tr>");
                 valid = false;
                 m_IPAddressField.grabFocus();
            }
        }
       
        if (
             (subnetMask == null)
             ||
             (subnetMask.equals(""))
           )
        {
             errors.append(
                 "<tr><td><b> Please enter Subnet Mask." +
                 "</td></tr>");
             valid = false;
             m_subnetMaskField.grabFocus();
        }
        else
        {
              try
              {

                   if (!InetAddressConverter.isValidIpString(subnetMask))
                   {
                        errors.append(
                        "<tr><td><b> Invalid Subnet Mask: </b>"
                        + subnetMask + "</td></tr>");
                        valid = false;
                        m_subnetMaskField.grabFocus();
                   }
                   else
                   {
                        if (!InetAddressConverter.isValidSubnetString(subnetMask))
                        {
                             errors.append(
                             "<tr><td><b> Invalid Subnet Mask: </b>"
                             + subnetMask + ", " +
                             "Subnet has to be contiguous" +
                             "</td></tr>");
                             valid = false;
                             m_subnetMaskField.grabFocus();
                        }
                   }
              }
              catch (IllegalArgumentException ie)
              {
                   errors.append(
                   "<tr><td><b> Invalid Subnet Mask: </b>"
                   + subnetMask + "</td></tr>");
                   valid = false;
                   m_IPAddressField.grabFocus();
              }
        }
        
        // The gateway is only checked for emptiness and is not trimmed, unlike the two fields
        // above.
        String gateWayIP = m_gatewayField.getText();
        
		if((gateWayIP == null) || 
				(gateWayIP.equals("")))
		{
			  errors.append(
				 "<tr><td><b> Please enter Gateway IP." +
				  "</td></tr>");
				  valid = false;
				  m_gatewayField.grabFocus();
		}
		
		// The emptiness test is not trimmed, so a metric of only spaces parses as "" and reports
		// Invalid Metric rather than Please enter Metric value.
		if(!((m_MetircField.getText()).equals("")) && 
				(m_MetircField.getText()!= null))
		{
			try
			{
				
				metricSize = Integer.parseInt(m_MetircField.getText().trim());
				
				// An out-of-range value is turned into NumberFormatException so it shares the
				// catch with non-numeric text: "300" and "-1" fail on range, "abc" on parsing, "
				// 12 " and "255" pass.
				if((metricSize < 0) || (metricSize > 255))
				{
					throw new NumberFormatException();
				}
					
			}
			catch(NumberFormatException e)
			{
				errors.append(
				 "<tr><td>Valid Metric value 0-255" +	"</td></tr>" + 
                 "<tr><td><b> Invalid Metric: </b>"
                 + m_MetircField.getText() + "</td></tr>");
			 		valid = false;
			 		m_MetircField.grabFocus();
			}
		}
		else
		{
			 errors.append(
			 "<tr><td><b> Please enter Metric value." +
			  "</td></tr>");
			  valid = false;
			  m_MetircField.grabFocus();
		}
					
		errors.append("</TABLE></font></html>");
		
		if (!valid)
	    {
			// Shown without a parent component, unlike the save messages, which pass this dialog.
			Message.show(errors.toString(), "Error");
	    }
		
	    return valid;
	}
	
	
	/**
	 * Closes the current dialog.
	 */
	private void closeMe()
	{
		dispose();
	}
	
	
	/**
	 * Creates this dialog.
	 * @param values the values of each field of the selected row of the table,
	 * which is used for the dialog when editing an existing route.
	 */
	private void createDialog(String[] values)
	{
		// This is the size setLocation uses, because pack is only called later, in the
		// constructor.
		setSize(300, 220);

		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridy = 1;
		gc.insets = new Insets(5,30,5,5);
		
		this.m_IPAddPanel.setLayout(new GridBagLayout());
		this.m_buttonPanel.setLayout(new GridBagLayout());
		
		m_GigEPortNum = this.m_gigEObj.getPortNumber();
		
		String strLabel = new StringBuffer()
		.append("<html><B>GE Port # : ").
			append(GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum)).
				append("</B></html>")
				.toString();
		
		BrcdJLabel GigEPortLabel = new BrcdJLabel(strLabel);
		BrcdJLabel IPAddLabel = new BrcdJLabel("Destination IP *");
		// Labels are placed by their text, not their names: row 2 shows "Subnet Mask" beside
		// m_subnetMaskField, row 3 "Gateway IP" beside m_gatewayField, row 4 the metric.
		BrcdJLabel gateWayLabel = new BrcdJLabel("Subnet Mask *");
		BrcdJLabel SubnetMaskLabel = new BrcdJLabel("Gateway IP *");
		BrcdJLabel MUTSizeLabel = new BrcdJLabel("Metric *");
		
		gc.anchor = GridBagConstraints.WEST;
		
		m_IPAddPanel.add(GigEPortLabel, getGC(0,0,2,1));
		
		m_IPAddPanel.add(IPAddLabel, getGC(0,1,1,1));
		
		// This local hides the field but is the same shared object, so the HORIZONTAL fill set
		// next stays for every later getGC add, the buttons included.
		GridBagConstraints gc = getGC(1,1,1,1);
		
		gc.fill = GridBagConstraints.HORIZONTAL;
		
		m_IPAddPanel.add(m_IPAddressField, gc);
		
		m_IPAddPanel.add(gateWayLabel, getGC(0,2,1,1));
		m_IPAddPanel.add(SubnetMaskLabel, getGC(0,3, 1,1));
		m_IPAddPanel.add(MUTSizeLabel, getGC(0,4,1,1));
		
		m_IPAddPanel.add(m_subnetMaskField, getGC(1,2,1,1));
		m_IPAddPanel.add(m_gatewayField, getGC(1,3,1,1));
		m_IPAddPanel.add(m_MetircField, getGC(1,4,1,1));
		
		
		// values is non-null only in edit mode. The title changes and the three address fields are
		// filled and disabled, leaving only the metric editable; a zero-length array skips the
		// filling.
		if(values != null)
		{
			setTitle("Edit IP Route");
			if(values.length != 0)
			{
			 m_IPAddressField.setEnabled(false);
			 m_subnetMaskField.setEnabled(false);
			 m_gatewayField.setEnabled(false);
			 
			 m_IPAddressField.setText(values[0]);
			 m_subnetMaskField.setText(values[1]);
			 m_gatewayField.setText(values[2]);
			 m_MetircField.setText(values[3]);
			}
		}
		else
		{
			// In add mode the dialog stays open after each add, so the buttons are renamed Add and
			// Close.
			m_okButton.setText("Add");
			m_cancelButton.setText("Close");
		}
		m_okButton.setSize(10, 5);
		
		// Sets anchor on the same shared object getGC returns, so EAST applies to the OK button
		// and WEST to Cancel.
		gc.anchor = GridBagConstraints.EAST;
        
        m_okButton.addActionListener(this);
        m_okButton.setActionCommand("ok");
        m_buttonPanel.add(m_okButton, getGC(0,0,1,1));
        
        gc.anchor = GridBagConstraints.WEST;
         
        m_cancelButton.addActionListener(this);
        // The metric field shares this listener, so pressing Enter there goes through the same
        // validation and save as OK.
        m_MetircField.addActionListener(this);
        m_cancelButton.setActionCommand("cancel");
        m_buttonPanel.add(m_cancelButton, getGC(1,0,1,1));
        
      
        BrcdJPanel pnl = new BrcdJPanel();
        pnl.setLayout(new BorderLayout());
        pnl.add(m_IPAddPanel, BorderLayout.CENTER);
        
        //
        // Add the "mandatory" notification here.
        //
        BrcdJPanel bottomPanel = new BrcdJPanel();
        bottomPanel.setLayout(new BorderLayout());
        BrcdJPanel manPanel = new BrcdJPanel();
        manPanel.setLayout(new BorderLayout());
        manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        
        manPanel.add(new BrcdJLabel(" * mandatory field"), BorderLayout.WEST);
        bottomPanel.add(manPanel, BorderLayout.SOUTH);
        
        bottomPanel.add(m_buttonPanel, BorderLayout.CENTER);
        
        pnl.add(bottomPanel, BorderLayout.SOUTH);
        
        getContentPane().add(pnl);
        setLocation();

  
	}
	
	/**
	 * Sets the position and size of the shared GridBagConstraints instance.
	 * @param x
	 * @param y
	 * @param gWidth
	 * @param gHight
	 * @return the shared GridBagConstraints instance.
	 */
	private GridBagConstraints getGC(int x, int y, int gWidth, int gHight)
	{
		// Each call overwrites the previous position, so the returned constraints must be used in
		// an add before getGC is called again.
		gc.gridx = x ;
		gc.gridy = y; 
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;
		
		return gc;
	}
		
}// end of class IPRouteDialog
