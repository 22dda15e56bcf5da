package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.Port;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.port.PortConstants;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 *  This modal dialog is used to begin the FC Router 
 *  Port Cost Set operation.
 */
public class RouterPortCostDlg
	extends BOkCancelDialog
	implements PortConstants
{
    /**
     * True until create() runs; it becomes true again when the dialog is cancelled or closed after
     * OK.
     */
    private boolean isDisposed = true;
    private BTextField costField;
    private RouterPortCostDocument document;
    private Port port = null;
    
	public RouterPortCostDlg( Frame frame, Port fcPort ) {
    	super( frame, true, "Set FCR Router Port Cost", 400, 200, true );
    	this.port = fcPort;
    }

    protected BPanel createMainPanel() {
    	BPanel pnl = new BPanel();
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.weightx = 1.0;
    	gbc.weighty = 1.0;
    	gbc.gridheight = 1;
    	gbc.gridwidth = 1;
    	gbc.gridy = 0;
    	gbc.insets = new Insets( 0, 15, 10, 5 );
    	gbc.gridx = 0;
    	JLabel lbl =
    		new JLabel( "<html><body><b>FCR Router Port Cost</b></body></html>" );
    	pnl.add( lbl, gbc );
    	gbc.gridx = 1;
		costField = new BTextField( 15 );
    	// The document limits input to 5 characters, all of them digits.
    	document = new RouterPortCostDocument(this, costField);
    	costField.setDocument(document);
    	this.costField.setHelpText("Router Port Cost values can be 0, 1000 or " +
    			"10,000");
    	this.costField.setErrorText("Invalid Router Port Cost value");
        // With no port, or a port that is not an EX-Port or VEX-Port, the field starts empty.
        if (port != null) {
            // the current cost is only shown for EX-Port or VEX-Port
            boolean isExPort;
            // The port qualifies if either its allowed type or its current type matches; the
            // comparison ignores case.
            isExPort = "EX-Port".equalsIgnoreCase( port.getAllowPortType() ) ||
                "VEX-Port".equalsIgnoreCase( port.getAllowPortType() ) || 
                "EX-Port".equalsIgnoreCase( port.getPortType() ) ||
                "VEX-Port".equalsIgnoreCase( port.getPortType() );
            if (isExPort) {
                this.costField.setText(
                        String.valueOf(port.getExPortProperties(
                            false).getFCRRouterPortCost()));
            }
        }
        pnl.add( costField, gbc );
    	return pnl;
    }

	protected void okButtonHandler() {
        String val = this.costField.getText();
        //If cost field contains no value, return.
        if (val == null || val.length() == 0) return;
        int portCost = Integer.parseInt(val);
        try {
            FCRController.setFCRRouterPortCost(portCost, port);
        } catch (Exception ex) {
        	JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        // The dialog closes whether the set succeeded or failed; any error is shown first.
        cancelButtonHandler();
    
    }
    
	protected void cancelButtonHandler() {
		this.dispose();
    	isDisposed = true;
    }
        
    // This method is used to show the dialog.
    public void showDialog() {
    	this.showModal();
    }
    
    //This method tells whether or not the window has been disposed yet.
    public boolean isDisposed() {
        return isDisposed;
    }

    //Initializes the dialog and marks it as not disposed
    public void create() {
    	try {
    		this.initialize();
    	} catch (Exception ex) {
			JOptionPane.showMessageDialog( this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
		}
		// Marked as not disposed even if initialize failed and an error was shown.
		isDisposed = false;
        setResizable( false );
    }

    /**
     * A simple document for entering the Router Port Cost
     */
    static private class RouterPortCostDocument
	    extends BBasicDocument
	{
    	private final RouterPortCostDlg owner;
	    /**
	     * Creates a new Router Port Cost document
	     * @param owner The dialog owning this document.
	     * @param field The text field using this document.
	     */
	    public RouterPortCostDocument( RouterPortCostDlg owner, BTextField field ) {
	        super( field );
			this.owner = owner;
			// A 5-character limit allows at most 99999, which covers the allowed values 0, 1000
			// and 10000.
			this.setLimit(5);
	    }
	
		/**
		 * Empty text is accepted so that the field can be cleared. Each growing prefix must match
		 * the digit pattern, so for example "12a" is rejected at its third character.
		 */
		public boolean isValid( String str ) {
			if ( str == null || str.length() == 0 ) return true;
			
			String validChars = new String( "[0-9]+" );
	
			String tmp = "";
	        int length = str.length();
	
	        for( int idx=0; idx<length; idx++ ) {
	    		tmp += str.charAt( idx );
	        	if ( !Pattern.matches( validChars, tmp ) )
	        		return false;
	        }
	
			return true;
		}
	}
}
