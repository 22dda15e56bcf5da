/*
 * Modal dialog that adds an IP interface to a GigE port, or edits the subnet mask and MTU of the
 * interface selected in an IPInterfaceTable. The constructor takes the port from the table's
 * underlying model, prefills the fields in edit mode, lays out the form and shows the dialog, so
 * it returns only once the dialog is disposed. actionPerformed handles Cancel and Clear directly.
 * Every other command validates the input and saves through GigEPortController, reporting errors
 * and warnings with Message.show. Edits are saved from a clone and only when it reports modified
 * properties, while additions are checked against the port first.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to add or edit an IP interface of a GigE port.
 * 
 */

public class IPInterfaceAddEditDialog extends BDialog implements ActionListener {
    
    /**
     * A single shared constraints object that getGC mutates and returns. GridBagLayout copies
     * constraints when a component is added, so each add captures the values set at that moment,
     * and settings such as fill carry over to later adds.
     */
    private GridBagConstraints gc = new GridBagConstraints();
    
    private JPanel   m_IPAddPanel = new JPanel();
    private IPAddressPanel  m_IPAddressField = new IPAddressPanel();
    
    private IPAddressPanel m_subnetMaskField = new IPAddressPanel();
    private JButton _okButton = new JButton("Ok");
    
    /**
     * Created in createDialog, so it is null until then.
     */
    JTextField m_MUTSizeField          = null;
   
    
    public static final String OK_BUTTON     = "Ok";
    public static final String CANCEL_BUTTON = "Cancel";
    public static final String ADD_BUTTON    = "Add";
    public static final String CLOSE_BUTTON    = "Close";
    public static final String CLEAR_BUTTON  = "Clear";
    
    /**
     * Edit mode is chosen when the constructor's action equals this string, ignoring case; any
     * other action string gives add mode.
     */
    public static final String EDIT_BUTTON   = "Edit...";
    
    private IPInterfaceTable m_table = null;
    
    private String     m_action = "";
    
    private GigEPort m_gigEObj;
    
    private Container m_parent = null;
    
    /**
     * Constructor for the class. 
     * opens the dialog modal.
     * 
     * @param table
     *            table of IP interfaces of one GigE port
     * @param action
     *            defines action for creating dialog    
     * @param parent
     *            parent frame container
     */
    public IPInterfaceAddEditDialog(IPInterfaceTable table, String action, Frame parent) {
        
        super(parent);
        
		m_table = table;
		
        m_action = action;
        
        m_parent = parent;
        
        setTitle("Add IP Interface");
        
        String [] values = null;
        IPInterfaceImpl ipInterface;
		
        // The rows come from the model beneath the table's sorter, and that model also supplies
        // the port the dialog works on.
        IPInterfaceTableModel model =(IPInterfaceTableModel)m_table.getTableSorter().getTableModel();
		
        m_gigEObj = model.getGigEPort();
        if(action.equalsIgnoreCase(EDIT_BUTTON)) {
        	ipInterface = (IPInterfaceImpl)model.getRowObject(table.getSelectedRow());
	        // Sized by the table's column count, but only indexes 0 to 2 are filled and read, so
	        // the table needs at least three columns; edit mode also requires a selected row.
	        values = new String[table.getColumnCount()];
	        values[0] = ipInterface.getIpAddress().toString();
	        values[1] = ipInterface.getNetMask().toString();
	        values[2] = String.valueOf(ipInterface.getMtuSize());
        }
        
        // Contents are built before pack so that pack sizes the dialog to them. show comes last
        // because a modal show blocks until the dialog is disposed.
        createDialog(values);
        
		setModal(true);
        
        pack();
        
		setResizable(false);
        
		show(true);
        
    }
    


	public void actionPerformed(ActionEvent arg) {
        
        // Cancel closes the dialog without validating or saving.
        if (arg.getActionCommand().equals("cancel")) {
            closeMe();
            return;
        }
        
        // In edit mode the IP address field is disabled, so it is kept; in add mode all three
        // fields are cleared.
        if (arg.getActionCommand().equals(CLEAR_BUTTON)) {
            
            if (m_action.equalsIgnoreCase(EDIT_BUTTON)) {
            	m_MUTSizeField.setText("");
            	m_subnetMaskField.setText("");
            } else {
            	m_MUTSizeField.setText("");
            	m_subnetMaskField.setText("");
                m_IPAddressField.setText("");
           }
            
            return;
        }
        
        // validate first
        if (inputValidation()) {
            
            // Reached by any command other than cancel and Clear, such as the OK button's "ok" or
            // Enter in the MTU field (whose command is its own text), and only after
            // inputValidation has passed. The previous cursor is restored on each path that leaves
            // the dialog open.
            Cursor prevCursor = this.getCursor();

            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            GigEPortController gigEPortController = GigEPortController.getInstance();

            if (m_action.equalsIgnoreCase(EDIT_BUTTON)) {
            	IPInterfaceTableModel model =(IPInterfaceTableModel)m_table.getTableSorter().getTableModel();
            	IPInterfaceImpl ipInterfaceEdit = (IPInterfaceImpl)model.getRowObject(m_table.getSelectedRow());
            	  try {
            		  // Changes go to a clone, so these setters do not modify the object held in
            		  // the table row.
            		  IPInterfaceImpl ipInterfaceEditClone = (IPInterfaceImpl) ipInterfaceEdit.clone();
            		  ipInterfaceEditClone.setNetMask(m_subnetMaskField.getText(), true);
            		  if (!(m_MUTSizeField.getText().equals("")) && (m_MUTSizeField.getText() != null)) {
            			  ipInterfaceEditClone.setMtuSize(Integer.parseInt(m_MUTSizeField.getText().trim()), true);
            		  }
            	      // When the clone reports no modified properties, or a null set of them, the
            	      // dialog closes without calling saveInterface.
            	      if (ipInterfaceEditClone.getModifiedProperties() == null || ipInterfaceEditClone.getModifiedProperties().size() == 0) {
            	    	  closeMe();
            	    	  this.setCursor(prevCursor);
              		  	return;
            	      }
            	      gigEPortController.saveInterface(m_gigEObj,ipInterfaceEditClone);
            	      // Errors from the save are read from the clone. A warning and a failure both
            	      // close the dialog after the message, unlike the add path.
            	      if (ipInterfaceEditClone.hasError() == true) {
                          ErrorInfo errorInfo = ipInterfaceEditClone.getSelfError();
          			
          				if (errorInfo.isWarning()) {
          					Message.show(this, "Edit IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
          				}
          				else {
          					Message.show(this, "Failed to edit IP Interface.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40), "Error");
          				}
          				this.setCursor(prevCursor);
          				closeMe();
          				return;
          			}
            	  } catch (Exception e1) {
  					// An exception leaves the dialog open with the entered values after the
  					// message is shown.
  					Message.show(this, "Failed to edit IP Interface, \nReason: "
  							+ ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
  					e1.printStackTrace();
  					this.setCursor(prevCursor);
  					return;
  				}

            	  this.closeMe();
                  return;
            } 
            
            // In the add path the interface is keyed by the port's slot and port numbers and the
            // parsed IP address; the mask and MTU come from the fields.
            IPInterfaceImpl ipInterface = new IPInterfaceImpl(m_gigEObj.getSlotNumber(),m_gigEObj.getPortNumber(), IpAddress.fromString(m_IPAddressField.getText()));
            ipInterface.setNetMask(m_subnetMaskField.getText());            
            if (!(m_MUTSizeField.getText().equals("")) && (m_MUTSizeField.getText() != null)) {
              	ipInterface.setMtuSize(Integer.parseInt(m_MUTSizeField.getText().trim()));
            }
            ipInterface.setGigEPort(m_gigEObj); 
            
  			try {
  				// Anything thrown by the addition check or by saveInterface is shown by the catch
  				// below and nothing more is done, so the dialog stays open.
  				m_gigEObj.checkIPInterfaceForAddition(ipInterface);
                ipInterface.setObjectState(1);
  				gigEPortController.saveInterface(m_gigEObj, ipInterface);
  				
  				// A warning or error recorded on the new interface is shown and the dialog stays
  				// open, unlike the edit path.
  				if (ipInterface.hasError() == true) {
                    ErrorInfo errorInfo = ipInterface.getSelfError();
    		      	if (errorInfo.isWarning()) {
    		      		Message.show(this, "Add IP Interface operation completed with Warnings.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
    		      	}
    		      	else {
    		      		Message.show(this, "Failed to add IP Interface.\nReason: " + errorInfo.getGuiFriendlyErrorMessage(40), "Error");
    		      	}
  					this.setCursor(prevCursor);
  					return;
  				}
  			} catch (Exception e1) {
  					Message.show(this, "Failed to add IP Interface.\nReason: "
  							+ ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
  					e1.printStackTrace();
  					this.setCursor(prevCursor);
  					return;
  			}

            this.setCursor(prevCursor); 
            

	        	// After a successful add the dialog stays open for further entries; it closes only
	        	// if the table's model still has zero rows.
	        	if ((m_table.getModel().getRowCount() == 0)) {
	                closeMe();
	            }	     
			
        }
    }
    
    /**
     * Centers the dialog on the screen
     */
    private void setLocation() {
        
        // Adds 10 pixels to each centred coordinate. With a 1280 by 1024 screen and the 300 by 220
        // size from createDialog, x = 10 + 640 - 150 = 500 and y = 10 + 512 - 110 = 412; the
        // packed size is not used.
        Dimension psz = getToolkit().getScreenSize();
        
        Point ploc = new Point(10, 10);
        
        Dimension sz = getSize();
        setLocation(ploc.x + (psz.width/2 - sz.width/2),
			ploc.y + (psz.height/2 - sz.height/2));
    }
    
    /**
     * Collects every problem into one HTML table, shows it in a single message, and returns false
     * if any problem was found. The MTU must be an integer from 1500 to 8256 inclusive, so 9000 or
     * "abc" is rejected, 1500 passes silently, and 4000 passes but first shows the MTU warning on
     * its own. An invalid IP address skips the first mask check, but the contiguity check always
     * runs, so with a valid IP a mask failing both checks gets two rows.
     */
    private boolean inputValidation() {

        String ipInterface = m_IPAddressField.getText().trim();
        String subnetMask = m_subnetMaskField.getText().trim();
        int    mutSize = 0;
	
        StringBuffer errors = new StringBuffer();
        
        errors.append("<html><font color=blue><TABLE>");
        
        boolean valid = true;

        if (!(m_MUTSizeField.getText().equals("")) && (m_MUTSizeField.getText() != null)) {
	        try {
	        	mutSize = Integer.parseInt(m_MUTSizeField.getText().trim());
	        	if (mutSize <1500 || mutSize > 8256){
	        		errors.append("<tr><td><b> MTU Size is not valid. (Range: 1500 - 8256)</b></td></tr>");
	        		valid = false;
	        		m_MUTSizeField.grabFocus();
	        	}
	        	if (valid) {
	        		if (mutSize > 1500){
	        			Message.show(this, ISCSIConstants.mtuWarningMsg, "Warning");
	        		}
	        	}
	        	
	        } catch (NumberFormatException e) {
        		errors.append("<tr><td><b> MTU Size is not valid. (Range: 1500 - 8256)</b></td></tr>");
        		valid = false;
        		m_MUTSizeField.grabFocus();
	        }
        } else {
    		errors.append("<tr><td><b> Please enter MTU Size.</td></tr>");
    		valid = false;
    		// MTU problems move focus to the MTU field; address and mask problems do not move
    		// focus.
    		m_MUTSizeField.grabFocus();
        	}
	        

        if (!InetAddressConverter.isValidIpString(ipInterface)) {
            errors.append("<tr><td><b> Invalid IP Address: </b>" + ipInterface + "</td></tr>");
            valid = false;
        } else if (!InetAddressConverter.isValidIpString(subnetMask)) {
        	
            errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask + "</td></tr>");
            valid = false;
        }
        
        if (!InetAddressConverter.isValidSubnetString(subnetMask)) {
        	
            errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask + ", Subnet has to be contiguous" + "</td></tr>");
            valid = false;
        }
        errors.append("</TABLE></font></html>");
         
        if(!valid) {
          
        	Message.show(this, errors.toString(), "Information");
        	return false;
        }
        return valid;
    }

    /**
     * close this window
     */
    private void closeMe() {
        dispose();
    }

    /**
     * Builds the contents of the dialog window
     */
    private void createDialog(String[] values) {
        
        // A null values array means add mode, and the buttons become Add and Close. Any non-null
        // array gives the edit title, and a non-empty one disables and fills the IP address field
        // and fills the other two fields.
        setSize(300, 220);
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridy   = 1;
        gc.insets = new Insets(5, 30, 5, 5);
        
        m_IPAddPanel.setLayout(new GridBagLayout());
        JPanel m_buttonPanel = new JPanel(new BorderLayout());
		int    m_GigEPortNum = m_gigEObj.getPortNumber();
        String strLabel = "<html><B>GE Port # : " +
						  GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum) + "</B></html>";
        JLabel GigEPortLabel = new JLabel(strLabel);
        
        JLabel IPAddLabel = new JLabel(" IP Address *");
        JLabel SubnetMaskLabel = new JLabel(" Subnet Mask *");
        JLabel MUTSizeLabel = new JLabel(" MTU Size *");
        
        gc.anchor = GridBagConstraints.WEST;
        
        m_IPAddPanel.add(GigEPortLabel, getGC(0,0,2,1));
        
        m_IPAddPanel.add(IPAddLabel, getGC(0,1,1,1));
        // gc now refers to the same shared object, so the HORIZONTAL fill set next also applies to
        // every component added after the address field.
        gc = getGC(1,1,1,1);
        gc.fill = GridBagConstraints.HORIZONTAL;
        m_IPAddPanel.add(m_IPAddressField, gc);
        
        m_IPAddPanel.add(SubnetMaskLabel, getGC(0,2,1,1));
        m_IPAddPanel.add(m_subnetMaskField, getGC(1,2,1,1));
        
        m_IPAddPanel.add(MUTSizeLabel, getGC(0,3,1,1));
        m_MUTSizeField = new JTextField(15);
        m_IPAddPanel.add(m_MUTSizeField, getGC(1,3,1,1));
        
        JButton cancelButton = new JButton("Cancel");
        if (values != null) {
            setTitle("Edit IP Interface");
            if (values.length != 0) {
                m_IPAddressField.setEnabled(false);
                m_IPAddressField.setText(values[0]);
            	m_subnetMaskField.setText(values[1]);
            	m_MUTSizeField.setText(values[2]);
            }
      
        } else {
            _okButton.setText(ADD_BUTTON);
            cancelButton.setText(CLOSE_BUTTON);
        }
        
        _okButton.addActionListener(this);
        // Pressing Enter in the MTU field fires this dialog's action handler, just like the OK
        // button.
        m_MUTSizeField.addActionListener(this);
        _okButton.setActionCommand("ok");
        
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("cancel");
        
        JPanel subBtnPanel = new JPanel();
        subBtnPanel.add(_okButton);
        subBtnPanel.add(cancelButton);
        
        JButton clearButton = new JButton(CLEAR_BUTTON);
        clearButton.setActionCommand(CLEAR_BUTTON);
        clearButton.addActionListener(this);
        
        m_buttonPanel.add(subBtnPanel, BorderLayout.CENTER);
        m_buttonPanel.add(clearButton, BorderLayout.EAST);
        
        JPanel pnl = new JPanel();
        pnl.setLayout(new BorderLayout());
        
        pnl.add(m_IPAddPanel, BorderLayout.CENTER);
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        
        JPanel manPanel = new JPanel();
        manPanel.setLayout(new BorderLayout());
        manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        manPanel.add(new JLabel(" * mandatory field"), BorderLayout.WEST);
        
        bottomPanel.add(manPanel, BorderLayout.SOUTH);
        
        bottomPanel.add(m_buttonPanel, BorderLayout.CENTER);
        
        pnl.add(bottomPanel, BorderLayout.SOUTH);
        getContentPane().add(pnl);
        
        setLocation();
    }
    
    /**
     * Returns the shared gc itself, not a copy, after setting its grid position and span.
     */
    private GridBagConstraints getGC(int x, int y, int gWidth, int gHight)
	{
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;

		return gc;
	}

}
