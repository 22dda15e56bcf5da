package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.BitSet;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * <pre>
 * <b> Switch </b>
 * 
 * 1) Show current switch name, domain ID, serial numbers and status.
 * 
 * 2) Value for Switch Name and Domain ID are not applied until "Apply" 
 * is pressed.
 * 
 * 3) The Domain ID may only be changed while the switch is disabled.
 * 
 * 4) Edit the DNS servers and domain name of the email configuration.
 * </pre>
 */
public class SwitchSettingsPanel extends DocPanel 
	implements SwitchAdminConstantsIf, ActionListener {
 
    private JAlphaNumericTextField swNameTf;
    private JNumericTextField domainIdTf; 
    private JTextField swSsnTf;
    private JTextField suppSsnTf;
    private JTextField domainNameTf;
    private JIPTextField dnsServer1Tf;
    private JIPTextField dnsServer2Tf;
    private JButton reportButton;
    private JButton removeAllButton;
    private JRadioButton enableRb;
    private JRadioButton disableRb;
    private ButtonGroup efmGroup;
    private ButtonGroup statusGroup;
    // Added for switch status change, to notify what to do
    // after super.apply().
    private boolean switchEnabled;
    // Added for switch status change catch.
    private boolean swStatusChange = false;

    public final String DISPLAY_NAME = "Switch";
    public final String DOC_TIP = "Change current switch settings";

    /**
     * Construct the switch settings panel.<br>
     * 
     * @nowarnings
     */
    public SwitchSettingsPanel() {
        super();
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public JPanel getNorthPanel() {

    	JPanel inputPanel = new JPanel(new BorderLayout()); 

    	// Left half of the input panel.
    	JPanel leftInputPanel = new JPanel(new GridBagLayout()); 

    	JLabel promptLabel = new JLabel("Name",
	    JLabel.RIGHT);
    	JLabel idLabel = new JLabel("Domain ID", JLabel.RIGHT);
    	JLabel swMncSseialLabel = new JLabel("Manufacturer Serial #",
	    JLabel.RIGHT);
	JLabel swSuppSseialLabel = new JLabel("Supplier Serial #",
	    JLabel.RIGHT);
    	swNameTf = new JAlphaNumericTextField(15);
    	swNameTf.setPreferredSize(new Dimension(180,22));
	swNameTf.setToolTipText("Enter up to 15 alpha numeric characters or \"_\", start with alpha.");

    	// Initial range only; setPanelFromDoc replaces it with the document's min and max domain.
    	domainIdTf = new JNumericTextField(1, 239);
	domainIdTf.setToolTipText("Enter a numeric value in the range [1 - 239]");
	setSWEnabledWarning(domainIdTf);
    	swSsnTf = new JTextField(15);   
	swSsnTf.setToolTipText("Manufacturer Switch Serial Number (display only)");
    	// The serial number fields are display only; setDocFromPanel never reads them.
    	swSsnTf.setEditable(false);
    
	suppSsnTf = new JTextField(15);   
	suppSsnTf.setToolTipText("Supplier Switch Serial Number (display only)");
    	suppSsnTf.setEditable(false);

	GridBagConstraints gc = new GridBagConstraints();
	gc.weightx = 1.0;  // This forces horizontal weighting of field
	gc.gridx = 0;
	gc.gridy = 0;
	gc.gridwidth = 1;

	// Padding provides the horizontal spacing between components.
	gc.insets = new Insets(0,0,2,0);

	gc.fill = gc.NONE;
	gc.anchor = gc.EAST;
	leftInputPanel.add(promptLabel, gc);

	gc.gridx++;
	gc.gridwidth = 3;
	gc.insets = new Insets(0,2,2,0);
	gc.fill = gc.HORIZONTAL;
	gc.anchor = gc.WEST;
	leftInputPanel.add(swNameTf, gc);

	gc.gridx = 0;
	gc.gridwidth = 1;
	gc.gridy++;
	gc.insets = new Insets(2,0,2,0);
	gc.fill = gc.NONE;
	gc.anchor = gc.EAST;
	leftInputPanel.add(idLabel, gc);

	gc.gridx++;
	gc.gridwidth = 3;
	gc.insets = new Insets(2,2,2,0);
	gc.fill = gc.HORIZONTAL;
	gc.anchor = gc.WEST;
	leftInputPanel.add(domainIdTf, gc);

	// Right half of the input panel.
	// Usig a GridLayout with a fixed size prevents the left half from 
	// slopping into the right half.
	JPanel rightInputPanel = new JPanel(new GridLayout(2, 2, 10, 0));
	rightInputPanel.add(swMncSseialLabel);
	rightInputPanel.add(swSsnTf);
	rightInputPanel.add(swSuppSseialLabel);
	rightInputPanel.add(suppSsnTf);

	// Since the left and right panels are different sizes they need to 
	// be in a GridLayout.
	JPanel inputPanelWrapper = new JPanel(new GridLayout(1, 2, 10, 0));
	inputPanelWrapper.add(leftInputPanel);
	inputPanelWrapper.add(rightInputPanel);

	// Add input wrapper panel to input panel with border.
	inputPanelWrapper.setBorder(new TitledBorder("Name and ID"));
		inputPanelWrapper.setToolTipText("Please disable switch before change domain ID");
    // Switch Status Panel.
    JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	statusPanel.setBorder(new TitledBorder("Switch Status"));

    statusGroup = new ButtonGroup();

	enableRb = new JRadioButton("Enable", false);
	enableRb.setActionCommand("Enabled");
	enableRb.setToolTipText("Enable Switch"); 
	statusGroup.add(enableRb);

	disableRb = new JRadioButton("Disable", false);
	disableRb.setActionCommand("Disabled");
	disableRb.setToolTipText("Disable Switch"); 
	statusGroup.add(disableRb);

	// Add the Enable/Disable components to the panel.
	statusPanel.add(enableRb);
	statusPanel.add(disableRb);



    // Report button panel.
    JPanel reportPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	reportPanel.setBorder(new TitledBorder("Report"));

	reportButton = new JButton("View Report");
	reportButton.addActionListener(this);
	reportButton.setToolTipText("View detailed switch report");

	// Add the report button to the panel.
	reportPanel.add(reportButton);

    // Email configuration fields panel:
    JPanel emailConfigurationPanel=new JPanel(new GridLayout(4,2,10,5));
		emailConfigurationPanel.setBorder(new TitledBorder("Email Configuration"));

	JLabel dnsServer1Label = new JLabel("DNS Server 1",JLabel.RIGHT);
	JLabel dnsServer2Label = new JLabel("DNS Server 2",JLabel.RIGHT);
	JLabel domainNameLabel = new JLabel("Domain Name",JLabel.RIGHT);
	
 	dnsServer1Tf = new JIPTextField();
 	dnsServer1Tf.setToolTipText("Enter valid IP address for DNS Server 1"); 
 	dnsServer2Tf = new JIPTextField();
		dnsServer2Tf.setToolTipText("Enter valid IP address for DNS Server 2"); 
 	domainNameTf = new JTextField();
		domainNameTf.setToolTipText("Enter Domain Name between 4 and 32 characters"); 

 	removeAllButton = new JButton("Remove All"); 
	removeAllButton.setActionCommand("Remove All");
	removeAllButton.addActionListener(this);
		removeAllButton.setToolTipText("Remove all email configuration"); 

	emailConfigurationPanel.add(dnsServer1Label);
	emailConfigurationPanel.add(dnsServer1Tf);
	emailConfigurationPanel.add(dnsServer2Label);
	emailConfigurationPanel.add(dnsServer2Tf);
	emailConfigurationPanel.add(domainNameLabel);
	emailConfigurationPanel.add(domainNameTf);
	emailConfigurationPanel.add(new JPanel());
 	emailConfigurationPanel.add(removeAllButton);

    JPanel lowerPanel = new JPanel(new GridLayout(1,2));

    JPanel leftLowerPanel = new JPanel(new GridLayout(2,1));
	leftLowerPanel.add(statusPanel);
	leftLowerPanel.add(reportPanel);

	lowerPanel.add(leftLowerPanel);
	lowerPanel.add(emailConfigurationPanel);

	// Put everything in a panel so that we can add it the 
	// DocPanel in one call.
	inputPanel.add(inputPanelWrapper, BorderLayout.NORTH);
	inputPanel.add(lowerPanel, BorderLayout.SOUTH);
 
    return inputPanel;

	} // SwitchSettingsPanel.getNorthPanel
 
    public JPanel getSouthPanel() {
    	JPanel 	SouthPanel =
		new JPanel(new FlowLayout(FlowLayout.RIGHT));
		SouthPanel.setBorder(getCommonButtonBorder());

		// Common buttons to include.
		BitSet buttonsToInclude = getEmptyCommonButtons();
		buttonsToInclude.set(1);
		buttonsToInclude.set(2);
		buttonsToInclude.set(4);

		appendCommonButtons(SouthPanel, buttonsToInclude);

		return SouthPanel;
    }

    /**
     * Returns the name to use when displaying this document.<br>
     * 
     * @return The name to use when displaying this document.
     * @nowarnings
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * Return the Tip message.
     * 
     * @return The Tip message.
     */
    public String getTip() {
        return DOC_TIP;
    }

	/**
	 * This method extracts the data in the panel and place it in the doc.
	 * The <Apply> and <ok> button will then call this handler to save the 
	 * contents of the panel to the doc.
	 * @nowarnings
	*/
	protected void setDocFromPanel() throws DataFormatException{

		SwitchSettingsDoc d = null;
		SwitchSettingsDoc bd = null;
		BitSet errorFields = null;
		StringBuffer buffer = new StringBuffer();

		try {
			Doc doc = (Doc) getDoc();

			if (doc == null) {
				showException("SwitchSettingsPanel: Doc is NULL");
				return;
			}
			
			d = (SwitchSettingsDoc) doc ;
			// The backup doc holds the values last loaded, so comparing against it shows which
			// fields the user edited.
			bd =  (SwitchSettingsDoc)(getBackupDoc());

			errorFields = new BitSet(d.getAttributeCount());

			// Switch name.
			String newSwitchName = (swNameTf.getText()).trim();
			// The name is checked only when it differs from the backup; an unchanged name is
			// stored back as it is, even if isValidSwitchName would reject it.
			if (!newSwitchName.equals(bd.getName())) {
				if (!SwitchAdminUtil.isValidSwitchName(newSwitchName))
				{
					errorFields.set(SwitchSettingsDoc.FIELD_SWITCHNAME);
				} else {
					d.setName(newSwitchName);
				}
			} else {
				d.setName(newSwitchName);
			}
      
			// Domain Id
			String newDomainId = (domainIdTf.getText()).trim();
			// Unlike the name, the domain ID is always checked against the document's min and max
			// domain, so an unchanged value outside the current range is still reported.
			if (!SwitchAdminUtil.isValidRange(newDomainId, d.getMinDomain(),
						d.getMaxDomain()))
			{
				errorFields.set(SwitchSettingsDoc.FIELD_DOMAINID);
			} else {
				d.setDomainID(newDomainId);
			}

			// Enable/Disable
			swStatusChange = false;
			if (enableRb.isSelected()) {
				// The change flags compare against the backup doc, not the previous panel state.
				d.setStatus(SwitchSettingsDoc.ENABLE);
				// Remember the status change for apply().
				if (!d.getStatus().equals(bd.getStatus())) { 
					swStatusChange = true;
					switchEnabled = true;
				}
			} else if (disableRb.isSelected()) {
				d.setStatus(SwitchSettingsDoc.DISABLE);
				// Remember the status change for apply().
				if (!d.getStatus().equals(bd.getStatus())) {
					swStatusChange = true;
					switchEnabled = false;
				}
			}    

			String dnsServer1 = dnsServer1Tf.getText().trim();
			String dnsServer2 = dnsServer2Tf.getText().trim();
			String domainName = domainNameTf.getText().trim();

 			// The DNS server IP addresses and domain name can either be specified or 
      			// cleared.  However, at least one DNS server has to be there.

			if (dnsServer1.equals(bd.getDnsServer1()) 
					&& dnsServer2.equals(bd.getDnsServer2())
					&& domainName.equals(bd.getDomainName())) {
				// Nothing changed.
				d.setDnsServer1(dnsServer1);
				d.setDnsServer2(dnsServer2);
				d.setDomainName(domainName);
			} else if (dnsServer1.equals("") 
					&& dnsServer2.equals("") && domainName.equals("")) {
				// All fields were cleared.
				d.setDnsServer1("");
				d.setDnsServer2("");
				d.setDomainName("");
			} else {

				// The fields were not all cleared and there is at
      				// least one value.
				if (dnsServer1.equals("") && dnsServer2.equals("")) {
				  buffer.append
					("At least one DNS server must be specified.\n");
				}
				// An empty server is accepted as long as the other one is set; an invalid entry
				// leaves the doc's previous value in place.
				if (!dnsServer1.equals("") && 
					(!SwitchAdminUtil.isValidIpAddress(dnsServer1))) 
				{
					errorFields.set(SwitchSettingsDoc.FIELD_DNSSERVER1);
				} else {
					d.setDnsServer1(dnsServer1);
				}

				if (!dnsServer2.equals("") && 
					(!SwitchAdminUtil.isValidIpAddress(dnsServer2))) 
				{
					errorFields.set(SwitchSettingsDoc.FIELD_DNSSERVER2);
				} else {
					d.setDnsServer2(dnsServer2);
				}

				if (domainName.length() >= 4 &&
						domainName.length() <= 32) 
				{
					d.setDomainName(domainName);
				} else  {
					errorFields.set(SwitchSettingsDoc.FILED_DOMAINNAME);	
				}
			}

			
		} catch (Exception e) {
			// The exception is shown but not rethrown, so execution continues to the error check
			// below.
			Debug.print("SwitchSettingsPanel: Exception in setPanelFromDoc: " 
					+ e.getMessage());
			Debug.printTrace(e);
			this.showException(e.getMessage());
			switchEnabled = false;
		}

		// Any field bit or message fails the whole apply; the bits let the caller mark the
		// offending fields, and the DNS message, if any, comes before the field list header.
		if(errorFields.length() > 0 || buffer.length() > 0) {
			if(errorFields.length() > 0) {
				buffer.append("Invalid value for the following field(s):");
			}
			throw new DataFormatException(buffer.toString(),errorFields);
		}
	 
	}

    public void setPanelFromDoc() {

        SwitchSettingsDoc d = null;
        try {

			Doc doc = (Doc)getDoc();

			if (doc == null) {
				this.showException("SwitchSettingsPanel: Doc is NULL");
				return;
			}
			// Context values are set before the widgets, so they are in place even if a later step
			// throws.
			d = (SwitchSettingsDoc) doc;

			// Store basic switch info into context.
			((SwitchAdminContextIf)getContext()).setSwitchName(d.getName());
			((SwitchAdminContextIf)getContext()).setDomainID(d.getDomainID());
                        ((SwitchAdminContextIf)getContext()).setWorldWideName(d.getWwn());
                        ((SwitchAdminContextIf)getContext()).setSwitchType(d.getSwitchType());
        	        ((SwitchAdminContextIf)getContext()).setHttpsSupported(d.isHttpsSupported());
			((SwitchAdminContextIf)getContext()).setSecuredFabric(d.isFabricSecured());
			((SwitchAdminContextIf)getContext()).setPrimaryFCS(d.isPrimaryFCS());

			// Set switch context for panel validation.
			domainIdTf.setContext(((SwitchAdminContextIf)getContext()));

			// Set up the panel based on the document.
			domainIdTf.setRange(d.getMinDomain(),d.getMaxDomain());

        	        // Update the tool tip info.
			domainIdTf.setToolTipText("Enter a numeric value in the range [" + 
						d.getMinDomain() + " - " + 
							d.getMaxDomain() + "]");
			swNameTf.setText(d.getName());
			domainIdTf.setText(d.getDomainID());
			swSsnTf.setText(d.getSerialNumber());
			suppSsnTf.setText(d.getSuppSN());

			// getStatus() must not be null here; any exception is caught below and shown.
			if(d.getStatus().equals(SwitchSettingsDoc.ENABLE)) {
				enableRb.setSelected(true);
				((SwitchAdminContextIf)getContext()).setSwitchIsAlive(true);
			} else if (d.getStatus().equals(SwitchSettingsDoc.DISABLE)) {
				disableRb.setSelected(true);
				((SwitchAdminContextIf)getContext()).setSwitchIsAlive(false);
			}

			// The domain ID can be edited only while the context reports the switch disabled, as
			// rule 3 in the class comment requires.
			domainIdTf.setEnabled(!getContext().isSwitchEnabled());


			dnsServer1Tf.setText(d.getDnsServer1());
	 		dnsServer2Tf.setText(d.getDnsServer2());
			domainNameTf.setText(d.getDomainName());



		} catch (Exception e) {
			Debug.print("SwitchSettings: Exception in setPanelFromDoc: " 
					+ e.getMessage());
			this.showException(e.getMessage());
		}

    }   // setPanelFromDoc


    
    /**
     * Accept changes in the panel to the doc.
     * 
     * @return 
     */
    public int apply() {
	int rc = -8;
	SwitchSettingsDoc bd = (SwitchSettingsDoc)(getBackupDoc());
	
	StringBuffer msg = new StringBuffer();
	
	// Warnings compare the backup doc with the panel text, so they reflect edits not yet stored.
	if( ! ( bd.getDomainID().equals(domainIdTf.getText().trim()) ) ) {
	    msg.append("WARNING: Changing the domain ID may affect port level zoning.\n");
	    // Insistent domain ID mode must be set on the backup doc, or unboxing null throws
	    // NullPointerException.
	    if (bd.getInsistentDomainIdMode().booleanValue()) {
	        msg.append("Since Insistent Domain ID Mode is enabled, please ensure that\nswitches in fabric do not have duplicate domain IDs configured,\notherwise this may cause switch to segment, if Insistent \ndomain ID is not obtained when fabric re-configures.\n");
	    }
	} 

	boolean oldStatus = (bd.getStatus()).booleanValue();
	if(oldStatus && disableRb.isSelected()) {
	    // "WARNING: " is added only once. Example: changing the domain ID and disabling gives
	    // "WARNING: Changing the domain ID...\nDisabling the switch...\nWould you like to
	    // continue?".
	    if(msg.length() == 0) {
		msg.append("WARNING: ");
	    }
	    msg.append("Disabling the switch may reconfigure the fabric.\n");
	}
	if( !oldStatus && enableRb.isSelected()) {
	    if(msg.length() == 0) {
		msg.append("WARNING: "); 
	    }
	    msg.append("Enabling the switch may reconfigure the fabric.\n");
	}

	if(msg.length() > 0) {
	    msg.append("Would you like to continue?");
	    setDialogMessage(null, msg.toString());
	    this.setShowDialog(true);
	}
	
	rc = super.apply();

	// The context is updated only on a zero return code, from the trimmed panel text, which
	// matches what setDocFromPanel stores.
	if (rc == 0) {
		((SwitchAdminContextIf)getContext()).setSwitchName(swNameTf.getText().trim());
		((SwitchAdminContextIf)getContext()).setDomainID(domainIdTf.getText().trim());

		// Notify the new context info.
		if (swStatusChange) {
			// Domain ID editing follows the new state: it is enabled only when the switch was just
			// disabled.
			domainIdTf.setEnabled(!switchEnabled);
			((SwitchAdminContextIf)getContext()).setSwitchState(switchEnabled);
			((SwitchAdminContextIf)getContext()).setSwitchIsAlive(switchEnabled);
			// Cleared here so a later apply without a status edit does not repeat the
			// notification.
			swStatusChange = false;
			((SwitchAdminContextIf)getContext()).showWarning( "Fabric will reconfigure, " +
					"use \"Refresh\" button to update views.\n");
			// Detect when a user enables or disables a switch.
			((SwitchAdminContextIf)getContext()).setAttribute("LastSwitchEnable",
					new java.util.Date(System.currentTimeMillis()));;
		}
	}

		grabFocus();
	return rc;
    }


	/** Action handler for the Remove All and View Report buttons.
       	* @param evt The action event wrapping this call.
	*/
	public void actionPerformed(ActionEvent evt) {
		try {
			// Remove All only clears the fields; the document changes on the next Apply, which
			// then takes the all cleared path in setDocFromPanel.
			if ((evt.getActionCommand()).equals("Remove All")) {
				dnsServer1Tf.setText("");
				dnsServer2Tf.setText("");
				domainNameTf.setText("");
			} else {
				// Any other command comes from the report button, whose command defaults to its
				// label. The domain ID is read from the doc, so edits not yet applied in the panel
				// are not used.
				String switchDomainID = ((SwitchSettingsDoc)getDoc()).getDomainID();
				URL doc = getContext().getDocumentBase();
				// The report page is resolved relative to the document base.
				java.net.URL server = new URL(doc, "SwitchInfo.html");
				Debug.print("Report url: " + server);
				getContext().showDocument(server, switchDomainID);
			} 
		} catch (Exception e) {
			showException(e);
		}
	}

}
