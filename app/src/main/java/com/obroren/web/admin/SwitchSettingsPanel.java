/*
 * Builds and drives a Swing tab for switch settings: name, domain ID, read-only serial numbers,
 * switch enable state, Access Gateway mode, and DNS servers and domain name for email. The
 * constructor assembles a north panel of fields and a south panel of shared buttons.
 * setPanelFromDoc copies a SwitchSettingsDoc into those widgets and into the admin context, then
 * applies per-widget permissions through the renderers. apply() builds a confirmation warning from
 * the differences between the backup doc and the widgets, hands off to the superclass, and on a
 * zero result pushes the name, domain ID and switch state into the context. setDocFromPanel
 * validates each writable field, writes good values to the doc, and marks bad ones in a bit set.
 * The AG flag, the status-change flag and the switch time link these steps, so the panel must be
 * loaded before edits are applied.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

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
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * This class provides GUI to set/modify switch related settings.
 * This panel displays switch name, domain id, supplier serial number and manufacturer serial number.  
 */


public class SwitchSettingsPanel extends DocPanel 
			implements SwitchAdminConstantsIf, ActionListener, SwitchTimeInfoListener {
	
    // GUI components
    private JAlphaNumericTextField swNameTf;
    /**
     * Constructed with the range 1 to 239. setPanelFromDoc replaces that range and its tooltip
     * with the doc's min and max domain, and disables the field while the context reports the
     * switch enabled.
     */
    private JNumericTextField domainIdTf;
    /**
     * Kept as a field so it can be hidden together with domainIdTf while AG mode is enabled.
     */
    private JLabel dil;
    private JTextField swSsnTf;
    private JTextField suppSsnTf;
    private JTextField domainNameTf;
    private JIPTextField dnsServer1Tf;
    private JIPTextField dnsServer2Tf;
    private JButton reportButton;
    private JButton removeAllButton;   
    private JRadioButton enableRb;
    private JRadioButton disableRb;
    private JRadioButton enableAGModeRb;
    private JRadioButton disableAGModeRb;
    private ButtonGroup efmGroup;
    private ButtonGroup statusGroup;
    private ButtonGroup agModeGroup;
   
    /**
     * Each renderer wraps one widget with a context key, and several widgets share a key. A
     * renderer's permission gates the matching block in setDocFromPanel, and render() is called
     * after every doc load.
     */
    private UIContextRenderer r_swNameTf;
    private UIContextRenderer r_domainIdTf;
    private UIContextRenderer r_swSsnTf;
    private UIContextRenderer r_suppSsnTf;
    private UIContextRenderer r_domainNameTf;
    private UIContextRenderer r_dnsServer1Tf;
    private UIContextRenderer r_dnsServer2Tf;
    private UIContextRenderer r_reportButton;
    private UIContextRenderer r_removeAllButton;   
    private UIContextRenderer r_enableRb;
    private UIContextRenderer r_disableRb;
    private UIContextRenderer r_agEnableRb;
     private UIContextRenderer r_agDisableRb;
    /**
     * Created in getSouthPanel around the shared apply button.
     */
    private UIContextRenderer r_applyButton;
    
	/**
	 * Target state recorded by setDocFromPanel when the status radios differ from the backup doc.
	 * apply() pushes it to the context only if swStatusChange is set, and it is reset to false
	 * when setDocFromPanel catches an exception.
	 */
	private boolean switchEnabled;
	/**
	 * Mirrors the doc's AG mode as last loaded by setPanelFromDoc, not the radio selection. The AG
	 * radio listeners compare each click against it to decide whether the click is a change.
	 */
	private boolean isAGEnabled= false;
	private boolean swStatusChange = false;
    
    /* Display properties */
    public final String DISPLAY_NAME = "Switch";
    public final String DOC_TIP = "Change current switch settings";    
    /**
     * Kept as a field so setPanelFromDoc can relabel it as a service tag for some switch types.
     */
    private JLabel spl = null;
    /**
     * Attached to the layout only when the switch reports AG support, but showAGModePanel toggles
     * its visibility either way.
     */
    private JPanel agModePnl;
    /**
     * Seeded from the shared time handler at construction and refreshed by switchTimeInfoChanged.
     * After a status change, apply() stores it as the LastSwitchEnable attribute.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    
    
    /**
     * Creates new empty panel.
     * This panel is used to display switch configuration.
     */
    public SwitchSettingsPanel() {
        setLayout (new BorderLayout());
        setBorder(getTabPanelBorder());

        // Both halves go inside one scroll pane, so the whole form scrolls together.
        JPanel mainPnl = new JPanel(new BorderLayout ());
        mainPnl.add(getNorthPanel(), BorderLayout.NORTH);
        mainPnl.add(getSouthPanel(), BorderLayout.SOUTH);

        add(new JScrollPane(mainPnl), BorderLayout.CENTER);
        
        // Add as listener
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    
    /**
     * Called once switch time info is changed
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
    	// Only the formatted time string is kept; the seconds and the time zone are ignored.
    	this.switchTime = switchTime;
    }
    
    /**
     * Creates the north panel.
     *
     *@return JPanel containing content for the north portion of the border layout.
     */
    public JPanel getNorthPanel () {
        // Creates every widget, wires the listeners and renderers, and must run before
        // setPanelFromDoc or apply, because both dereference these fields.
        JPanel northPnl    = new JPanel(new BorderLayout ());
        JPanel nameIdPnl    = new JPanel(new GridBagLayout());
		JLabel nl  = new JLabel ("Name", SwingConstants.RIGHT);
		dil = new JLabel ("Domain ID", SwingConstants.RIGHT);
		JLabel ssl  = new JLabel ("Manufacturer Serial #", SwingConstants.RIGHT);
		spl  = new JLabel ("Supplier Serial #", SwingConstants.RIGHT);

        swNameTf  = new JAlphaNumericTextField(15);
        swNameTf.setPreferredSize(new Dimension(180, 22));
        swNameTf.setToolTipText("Enter up to 15 alpha numeric characters or \"_\", start with alpha.");
        // The 1 to 239 range is only the starting value; the doc's bounds replace it on load.
        domainIdTf = new JNumericTextField(1, 239);
        domainIdTf.setToolTipText("Enter a numeric value in the range [1 - 239]");
        setSWEnabledWarning(domainIdTf);
		swSsnTf  = new JTextField(15);
        swSsnTf.setToolTipText("Manufacturer Switch Serial Number (display only)");
		// The serial numbers are display-only and are never written back by setDocFromPanel.
		swSsnTf.setEditable(false);
		suppSsnTf  = new JTextField(15);
        suppSsnTf.setToolTipText("Supplier Switch Serial Number (display only)");
		suppSsnTf.setEditable(false);

		// Two-row grid: column 0 holds a right-aligned label, and each field starts at column 1
		// and spans three columns, stretching horizontally.
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 2, 0);
		c.fill = c.NONE;
		c.anchor = c.EAST;
		nameIdPnl.add(nl, c);
		c.gridx++;
		c.gridwidth = 3;
		c.insets = new Insets(0, 2, 2, 0);
		c.fill = c.HORIZONTAL;
		c.anchor = c.WEST;
		nameIdPnl.add(swNameTf, c);

		c.gridx = 0;
		c.gridwidth = 1;
		c.gridy++;
		c.insets = new Insets(2, 0, 2, 0);
		c.fill = c.NONE;
		c.anchor = c.EAST;
		nameIdPnl.add(dil, c);
		c.gridx++;
		c.gridwidth = 3;
		c.insets = new Insets(2, 2, 2, 0);
		c.fill = c.HORIZONTAL;
		c.anchor = c.WEST;
		nameIdPnl.add(domainIdTf, c);

		// The 2x2 serial-number grid sits beside the name and ID grid inside a 1x2 grid with a
		// 10-pixel gap.
		JPanel serialPnl = new JPanel(new GridLayout(2,2, 10, 0));
		serialPnl.add(ssl);
		serialPnl.add(swSsnTf);
		serialPnl.add(spl);
		serialPnl.add(suppSsnTf);

        JPanel nameAndIdPnl = new JPanel(new GridLayout(1,2,10,0));
		nameAndIdPnl.add(nameIdPnl);
		nameAndIdPnl.add(serialPnl);
        nameAndIdPnl.setBorder(new TitledBorder("Name and ID"));
        nameAndIdPnl.setToolTipText("Please disable switch before change domain ID");
        
        // Create panel for switch status
        JPanel statusPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statusPnl.setBorder(new TitledBorder("Switch Status"));
        statusGroup = new ButtonGroup();
        // The status radios carry no listener; their selection is read only in setDocFromPanel and
        // apply.
        enableRb = new JRadioButton("Enable", false);
        enableRb.setActionCommand("Enabled");
        enableRb.setToolTipText("Enable Switch");
        statusGroup.add(enableRb);
        disableRb = new JRadioButton("Disable", false);
        disableRb.setActionCommand("Disabled");
        disableRb.setToolTipText("Disable Switch");
        statusGroup.add(disableRb);
        statusPnl.add(enableRb);
        statusPnl.add(disableRb);
        
        // Create panel for report
        JPanel reportPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        reportPnl.setBorder(new TitledBorder("Report"));
        reportButton = new JButton("View Report");
        // The report button keeps its default action command, which is its label text, so
        // actionPerformed handles it as the case that is not Remove All.
        reportButton.addActionListener(this);
        reportButton.setToolTipText("View detailed switch report");
        reportPnl.add(reportButton);

        // Create panel for email configuration
        JPanel emailPnl = new JPanel(new GridLayout(4, 2, 10, 5));
        emailPnl.setBorder(new TitledBorder("Email Configuration"));
        JLabel ns1l  = new JLabel("DNS Server 1", SwingConstants.RIGHT);
        JLabel ns2l  = new JLabel("DNS Server 2", SwingConstants.RIGHT);
        JLabel dnl  = new JLabel("Domain Name", SwingConstants.RIGHT);
        dnsServer1Tf  = new JIPTextField();
        dnsServer1Tf.setToolTipText("Enter valid IP address for DNS Server 1");
        dnsServer2Tf  = new JIPTextField();
        dnsServer2Tf.setToolTipText("Enter valid IP address for DNS Server 2");
        domainNameTf = new JTextField();
        domainNameTf.setToolTipText("Enter Domain Name between 4 and 32 characters");
        removeAllButton = new JButton("Remove All");
        removeAllButton.setActionCommand("Remove All");
        removeAllButton.addActionListener(this);
        removeAllButton.setToolTipText("Remove all email configuration");
        emailPnl.add(ns1l); emailPnl.add(dnsServer1Tf);
        emailPnl.add(ns2l); emailPnl.add(dnsServer2Tf);
        emailPnl.add(dnl); emailPnl.add(domainNameTf);
        emailPnl.add(new JPanel()); emailPnl.add(removeAllButton);
        // Create panel for AG mode
        agModePnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        agModePnl.setBorder(new TitledBorder("Access Gateway Mode"));
        agModeGroup = new ButtonGroup();
        enableAGModeRb = new JRadioButton("Enable", false);
        enableAGModeRb.setActionCommand("EnabledAG");
        // When the doc says AG is already enabled, clicking Enable does nothing. Otherwise the
        // switch must first be selected as disabled; if it is not, a warning is shown and the
        // Disable AG radio is selected again, undoing the click. Example: AG off and switch status
        // on Enable; the user clicks Enable AG, sees the dialog, and Disable AG is reselected.
        enableAGModeRb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if(isAGEnabled){
					return;
				}
				if(!isSwitchDisableSelected(ae)){
					disableAGModeRb.setSelected(!isAGEnabled);
				}
			}
        });
        enableAGModeRb.setToolTipText("Enable Access Gateway");
        agModeGroup.add(enableAGModeRb);
        disableAGModeRb = new JRadioButton("Disable", false);
        disableAGModeRb.setActionCommand("DisabledAG");
        // Mirrors the enable listener: a click counts only when AG is currently enabled in the
        // doc. Without the switch Disable radio selected, Enable AG is selected again.
        disableAGModeRb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if(!isAGEnabled){
					return;
				}
				if(!isSwitchDisableSelected(ae)){
					enableAGModeRb.setSelected(isAGEnabled);
				}
			}
        });
        disableAGModeRb.setToolTipText("Disable Access Gateway");
        agModeGroup.add(disableAGModeRb);
        agModePnl.add(enableAGModeRb);
        agModePnl.add(disableAGModeRb);

        // Create top panel
        JPanel topPnl = new JPanel(new GridLayout(1,2));
        JPanel leftPnl = new JPanel(new GridLayout(2,1));
        leftPnl.add(statusPnl);
        leftPnl.add(reportPnl);
        topPnl.add(leftPnl);
        topPnl.add(emailPnl);
        
        northPnl.add(nameAndIdPnl, BorderLayout.NORTH);
        northPnl.add(topPnl, BorderLayout.CENTER);
        // only display this panel when AG is supported.
        if(AdvSwitchFactory.getInstance().getSwitch(false).isAGSupported()){
        	northPnl.add(agModePnl, BorderLayout.SOUTH);
        }
        
        /* Create rednerer */
        r_swNameTf = new DefaultUIContextRenderer (swNameTf, "SA_SwSet_SwName_Field");
        r_swNameTf.beforeActive();
        r_domainIdTf = new DefaultUIContextRenderer (domainIdTf, "SA_SwSet_DomainID_Field");
        r_domainIdTf.beforeActive();
        r_swSsnTf = new DefaultUIContextRenderer (swSsnTf, "SA_SwSet_SerialNum_Field");
        r_swSsnTf.beforeActive();
        r_suppSsnTf = new DefaultUIContextRenderer (suppSsnTf, "SA_SwSet_SerialNum_Field");
        r_suppSsnTf.beforeActive();
        r_domainNameTf = new DefaultUIContextRenderer (domainNameTf, "SA_SwSet_DNS_Panel");
        r_domainNameTf.beforeActive();
        r_dnsServer1Tf = new DefaultUIContextRenderer (dnsServer1Tf, "SA_SwSet_DNS_Panel");
        r_dnsServer1Tf.beforeActive();    
        r_dnsServer2Tf = new DefaultUIContextRenderer (dnsServer2Tf, "SA_SwSet_DNS_Panel");
        r_dnsServer2Tf.beforeActive(); 
        r_removeAllButton = new DefaultUIContextRenderer (removeAllButton, "SA_SwSet_DNS_Panel");
        r_removeAllButton.beforeActive();   
        r_reportButton = new DefaultUIContextRenderer (reportButton, "SA_SwSet_Report_Btn");
        r_reportButton.beforeActive();
        r_enableRb = new DefaultUIContextRenderer (enableRb, "SA_SwSet_SwitchStatus_Field");
        r_enableRb.beforeActive();
        r_disableRb = new DefaultUIContextRenderer (disableRb, "SA_SwSet_SwitchStatus_Field");
        r_disableRb.beforeActive();
        r_agEnableRb = new DefaultUIContextRenderer (enableAGModeRb, "SA_SwSet_AGStatus_Field");
        r_agEnableRb.beforeActive();
        r_agDisableRb = new DefaultUIContextRenderer (disableAGModeRb, "SA_SwSet_AGStatus_Field");
        r_agDisableRb.beforeActive();
        
        return northPnl;
    }

    /**
     * Creates the south panel.
     *
     *@return JPanel containing content for the south portion of the border layout.
     */
    public JPanel getSouthPanel () {
        JPanel buttonPnl = new JPanel(new FlowLayout (FlowLayout.RIGHT));
        buttonPnl.setBorder(getCommonButtonBorder());
        // An empty membership set from the superclass is filled with three indices, and
        // appendCommonButtons adds the matching shared buttons.
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(buttonPnl, membership);
        
        r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_SwSet_Apply_Btn");
        r_applyButton.beforeActive();

        return buttonPnl;
    }

    /**
     * Returns name of tab to display this panel
     */
    public String getDisplayName () {
        return DISPLAY_NAME;
    }

    /**
     * return Tip for this Tab
     */
    public String getTip() {
    	return DOC_TIP;
    }

    /**
     * Called from setPanelFromDoc to hide the AG controls for a secured fabric. Because agModePnl
     * is attached only when AG is supported, showing it has no visible effect otherwise.
     */
    public void showAGModePanel(boolean toShow){
    	agModePnl.setVisible(toShow);
	}

    /**
     * Invokes set method of doc to update it with data changed by the user.
     * This method is invoked from apply() method.
     *
     * @see com.obroren.web.common.Doc
     * @exception DataFormatException Thrown in case data format error
     */
    protected void setDocFromPanel () throws DataFormatException {

        // Each writable field is compared with the backup doc and checked against the working
        // doc's limits. Valid values go into the working doc, and invalid ones set a bit in error
        // whose index marks the field: 0 name, 1 domain ID, 5 and 6 the DNS servers, 7 the domain
        // name. Free-text problems collect in errMsgBuf.
        SwitchSettingsDoc bssd = null;
        BitSet error = null;
        StringBuffer errMsgBuf = new StringBuffer();

        try {

            Doc d = getDoc();
            if (d == null) {
                showException("SwitchSettingsPanel: Doc is NULL");
                return;
            }
            SwitchSettingsDoc ssd = (SwitchSettingsDoc) d;

            // The backup doc holds the values as loaded, so comparing against it detects what the
            // user changed.
            bssd = (SwitchSettingsDoc) getBackupDoc();
            error = new BitSet(ssd.getAttributeCount());

            if (r_swNameTf.getPermission().isWritable()) {
                String name = swNameTf.getText().trim();
                String oldName = bssd.getName();
                // Only a changed name goes through isValidSwitchName; an unchanged one is written
                // back as is. Example: backup "sw1" and field " sw1 " trims to "sw1", which is
                // equal, so it is set directly.
                if (!name.equals(oldName)) {
                    if (!SwitchAdminUtil.isValidSwitchName(name)) {
		            	error.set(0);
        	        } else {
            	    	ssd.setName(name);
                	}
                } else {
                    ssd.setName(name);
                }
            }

            if (r_domainIdTf.getPermission().isWritable()) {
                String id = domainIdTf.getText().trim();
                // Checked on every apply, even when unchanged, against the working doc's min and
                // max.
                if (SwitchAdminUtil.isValidRange(id, ssd.getMinDomain(), ssd.getMaxDomain())) {
                    ssd.setDomainID(id);
                } else {
	            	error.set(1);
                }
            }

            // The enable permission covers both status radios. swStatusChange is cleared on each
            // pass and set, together with switchEnabled, only when the status differs from the
            // backup doc.
            if (r_enableRb.getPermission().isWritable()) {
                swStatusChange = false;
                if (enableRb.isSelected()) {
                    ssd.setStatus(SwitchSettingsDoc.ENABLE);
                    if (!ssd.getStatus().equals(bssd.getStatus())) {
                        swStatusChange = true;
                        switchEnabled = true;
                    }
                } else if (disableRb.isSelected()) {
                    ssd.setStatus (SwitchSettingsDoc.DISABLE);
                    if (!ssd.getStatus().equals(bssd.getStatus()))  {
                        swStatusChange = true;
                        switchEnabled = false;
                    }
                }
            }
            // If neither AG radio is selected, the doc's AG status is left as it was.
            if (r_agEnableRb.getPermission().isWritable()) {
                if (enableAGModeRb.isSelected()) {
                    ssd.setAGModeStatus(SwitchSettingsDoc.ENABLE);
                } else if (disableAGModeRb.isSelected()) {
                    ssd.setAGModeStatus(SwitchSettingsDoc.DISABLE);
                }
            }

            // The three DNS widgets and Remove All share one context key, so the domain-name
            // renderer's permission stands for all of them.
            if (r_domainNameTf.getPermission().isWritable()) {

                String dnsServer1 = dnsServer1Tf.getText().trim();
                String dnsServer2 = dnsServer2Tf.getText().trim();
                String domainName = domainNameTf.getText().trim();

                // Three cases: if all three values are unchanged, they are copied back unchecked;
                // if all three are empty, they are cleared; any other mix is validated field by
                // field.
                if (dnsServer1.equals(bssd.getDnsServer1()) &&
                    dnsServer2.equals(bssd.getDnsServer2()) &&
                    domainName.equals(bssd.getDomainName())) {

                    ssd.setDnsServer1(dnsServer1);
                    ssd.setDnsServer2(dnsServer2);
                    ssd.setDomainName(domainName);

                } else if (dnsServer1.equals("") &&
                           dnsServer2.equals("") &&
                           domainName.equals("")) {

                    ssd.setDnsServer1 ("");
                    ssd.setDnsServer2 ("");
                    ssd.setDomainName ("");
                    
                } else {
                
                    // At least one DNS must be specified
                    if (dnsServer1.equals("")  && dnsServer2.equals("")) {
                        // This message sets no field bit, so when the other fields are valid it is
                        // the only text in the exception.
                        errMsgBuf.append(
                            "At least one DNS server must be specified.\n");
                    }

                    // An empty server passes and is written as empty; only a non-empty value must
                    // be a valid IP address.
                    if (!dnsServer1.equals("") && !SwitchAdminUtil.isValidIpAddress(dnsServer1)) {
                        error.set(5); 
                    } else {
                        ssd.setDnsServer1(dnsServer1);
                    }

                    if (!dnsServer2.equals("") && !SwitchAdminUtil.isValidIpAddress(dnsServer2)) {
                        error.set(6); 
                    } else {
                        ssd.setDnsServer2(dnsServer2);
                    }

                    // In the mixed case the domain name is required, with 4 to 32 characters after
                    // trimming. Example: one valid DNS server with domain "abc" writes the server
                    // but sets bit 7 for the 3-character name.
                    if (domainName.length() < 4 || domainName.length() > 32 ) {
                        error.set(7);
                    } else {
                        ssd.setDomainName(domainName);
                    }
                }
            }
        } catch (Exception e) {
            // This should not happen
            Debug.print("SwitchSettingsPanel: Exception in setPanelFromDoc: " +
                        e.getMessage());
            Debug.printTrace(e);
            showException(e.getMessage());
            // A failure anywhere above leaves switchEnabled false.
            switchEnabled = false;
        }
        
        // Any bit or message aborts with a DataFormatException carrying the bits. The field-list
        // header is appended only when bits exist, after any DNS message. Fields that were valid
        // have already been written to the doc before the throw.
        if ((error.length() > 0) || (errMsgBuf.length() > 0)) {
            if (error.length() > 0) {
                errMsgBuf.append ("Invalid value for the following field(s):");
            }
            throw new DataFormatException(errMsgBuf.toString(), error);
        }
    }
    
    /**
     * Reads the switch settings from the doc, updates the context and
     * displays them.
     */
    public void setPanelFromDoc () {

        // The doc's identity and security flags are copied into the shared admin context before
        // the widgets are filled.
        SwitchSettingsDoc ssd = null;

        try {
            Doc d = getDoc();
            if (d == null) {
                showException("SwitchSettingsPanel: Doc is NULL");
                return;
            }
            
            ssd = (SwitchSettingsDoc) d;

            ((SwitchAdminContextIf) getContext()).setSwitchName(ssd.getName());
            ((SwitchAdminContextIf) getContext()).setDomainID(ssd.getDomainID());
            ((SwitchAdminContextIf) getContext()).setWorldWideName(ssd.getWwn());
            ((SwitchAdminContextIf) getContext()).setSwitchType(ssd.getSwitchType());
			((SwitchAdminContextIf) getContext()).setHttpsSupported(ssd.isHttpsSupported());
            ((SwitchAdminContextIf) getContext()).setSecuredFabric(ssd.isFabricSecured());
            ((SwitchAdminContextIf) getContext()).setPrimaryFCS(ssd.isPrimaryFCS());
           
            // Replaces the constructor's range and tooltip with the doc's bounds, so the field and
            // setDocFromPanel validate against the same limits.
            domainIdTf.setContext((SwitchAdminContextIf) getContext());
            domainIdTf.setRange(ssd.getMinDomain(), ssd.getMaxDomain());
            domainIdTf.setToolTipText("Enter a numeric value in the range [" +
                ssd.getMinDomain() + " - " + ssd.getMaxDomain() + "]");

            swNameTf.setText(ssd.getName());
            domainIdTf.setText(ssd.getDomainID());
            swSsnTf.setText(ssd.getSerialNumber());
            suppSsnTf.setText(ssd.getSuppSN());
            
            // A status equal to neither constant selects no radio and leaves the context's alive
            // flag unchanged.
            if (ssd.getStatus().equals(SwitchSettingsDoc.ENABLE)) {
                enableRb.setSelected(true);
                ((SwitchAdminContextIf) getContext()).setSwitchIsAlive(true);
            } else if (ssd.getStatus().equals(SwitchSettingsDoc.DISABLE)) {
                disableRb.setSelected(true);
                ((SwitchAdminContextIf) getContext()).setSwitchIsAlive(false);
            }
            // Enabled AG hides the domain ID label and field. isAGEnabled is updated here so the
            // AG radio listeners judge clicks against the loaded state.
            if (ssd.getAGModeStatus().equals(SwitchSettingsDoc.ENABLE)) {
            	isAGEnabled = true;
                enableAGModeRb.setSelected(true);
                dil.setVisible(false);
                domainIdTf.setVisible(false);
            } else if (ssd.getAGModeStatus().equals(SwitchSettingsDoc.DISABLE)) {
            	isAGEnabled = false;
                disableAGModeRb.setSelected(true);
                dil.setVisible(true);
                domainIdTf.setVisible(true);
            }
			
			// A secured fabric hides the AG panel, and this method never shows it again on a later
			// load.
			if(ssd.isFabricSecured())
				showAGModePanel(false);

            // For switch types 33 and 45, the supplier serial label and tooltip are renamed to a
            // service tag; other types keep the label text they already have.
            if (ssd.getSwitchType() == 33 ||
                ssd.getSwitchType() == 45) {
                suppSsnTf.setToolTipText("Switch Service Tag (display only)");
                spl.setText("Switch Service Tag");
            }

            // The domain ID stays editable only while the context reports the switch as not
            // enabled, which matches the tooltip asking the user to disable the switch first.
            domainIdTf.setEnabled(!getContext().isSwitchEnabled());
            dnsServer1Tf.setText(ssd.getDnsServer1());
            dnsServer2Tf.setText(ssd.getDnsServer2());
            domainNameTf.setText(ssd.getDomainName());
            /* Render context levels */
            r_swNameTf.render();
            r_domainIdTf.render();
            r_swSsnTf.render();
            r_suppSsnTf.render();
            r_domainNameTf.render();
            r_dnsServer1Tf.render();
            r_dnsServer2Tf.render();
            r_removeAllButton.render();
            r_reportButton.render();
            r_enableRb.render();
            r_disableRb.render();
            r_agEnableRb.render();
            r_agDisableRb.render();

        } catch (Exception e) {
            // Errors are logged and shown. Widgets already filled keep their new values, and the
            // renderers are skipped.
            Debug.print("SwitchSettings: Exception in setPanelFromDoc: " +
                        e.getMessage());
            showException(e.getMessage());
        }
    }

 
    /**
     * Invoked from super class when a user initiates apply action.
     *
     *@return int Status code
     */
    public int apply() {

        // The initial rc is always replaced by the result of super.apply(). The warning is built
        // from the backup doc versus the current widgets before the superclass runs, and is handed
        // over through setDialogMessage and setShowDialog.
        int rc = -8;
        SwitchSettingsDoc bssd = (SwitchSettingsDoc)getBackupDoc();
        StringBuffer warning = new StringBuffer();
        String backupDomainID = bssd.getDomainID();
        // Trimmed text is compared, so surrounding spaces alone raise no warning. The
        // insistent-mode paragraph is added only on top of a domain ID change.
        if (!backupDomainID.equals(domainIdTf.getText().trim())) {
            warning.append("WARNING: Changing the domain ID may affect " +
                           "port level zoning.\n");
            if (bssd.getInsistentDomainIdMode()) {
                warning.append("Since Insistent Domain ID Mode is enabled, " +
                		"please ensure that\nswitches in fabric do not have " +
                		"duplicate domain IDs configured,\notherwise this " +
                		"may cause switch to segment, if Insistent \ndomain ID " +
                		"is not obtained when fabric re-configures.\n");
            }
        }
        
        boolean agModestatus = bssd.getAGModeStatus();
        boolean isAGStateChanged = false;
        if (agModestatus && disableAGModeRb.isSelected()) {
            // The AG and status blocks each add the WARNING prefix only if nothing came before, so
            // it appears once.
            if (warning.length() == 0) {
                warning.append("WARNING: ");
            }
            warning.append("Disabling AG mode will remove all configuration data " +
            	"on the \nswitch including N_Port configuration and F_Port to N_Port " +
            	"\nmapping. Please backup your configuration using configupload." +
            	"\nDisabling AG mode will reboot the switch.\n\n");
            // Kept local; it drives the reboot notice after a successful apply.
            isAGStateChanged = true;
        }
        
        if (!agModestatus && enableAGModeRb.isSelected()) {
            if (warning.length() == 0) {
                warning.append("WARNING: ");
            }
            warning.append("Enabling AG mode will remove all configuration data " +
            	"on the \nswitch including zoning configuration and security database.\n" +
            	"Please backup your configuration using configupload.\n" +
            	"Enabling AG mode will reboot the switch.\n\n");
            isAGStateChanged = true;
        }
        
        boolean status = bssd.getStatus();
        if (status && disableRb.isSelected()) {
            if (warning.length() == 0) {
                warning.append("WARNING: ");
            }
            // When an AG change is pending, the switch-disable line is left out and only the AG
            // text stands.
            if(!isAGStateChanged){
            	warning.append("Disabling the switch may reconfigure the fabric.\n");
            }
        }
        if (!status && enableRb.isSelected()) {
            if (warning.length() == 0) {
                warning.append("WARNING: ");
            }
            warning.append("Enabling the switch may reconfigure the fabric.\n");
        }
        
        // With no change that warrants a warning, no dialog message is set.
        if (warning.length() > 0) {
            warning.append("Would you like to continue?");
            setDialogMessage(null, warning.toString());
            setShowDialog(true);
        }
        rc = super.apply();
        // The context is updated only on a zero result. Name and domain ID are pushed from the
        // widgets every time; the switch state is pushed only when setDocFromPanel, run within
        // super.apply(), flagged a status change.
        if (rc == 0) {
            ((SwitchAdminContextIf) getContext()).setSwitchName(swNameTf.getText().trim());
            ((SwitchAdminContextIf) getContext()).setDomainID(domainIdTf.getText().trim());
            if (swStatusChange) {
                domainIdTf.setEnabled(!switchEnabled); 
                ((SwitchAdminContextIf) getContext()).setSwitchState(switchEnabled);
                ((SwitchAdminContextIf) getContext()).setSwitchIsAlive(switchEnabled);
                // Cleared so that a later apply without a status change does not repeat these
                // notices.
                swStatusChange = false;
                ((SwitchAdminContextIf) getContext()).showWarning("Fabric will reconfigure, use \"Refresh\" button to update views.\n");
                (((SwitchAdminContextIf) getContext())).setAttribute("LastSwitchEnable", switchTime);
            }
            if(isAGStateChanged){
            	// Reads the radio selection after the apply, so the message matches the AG
            	// direction the user chose.
            	if(enableAGModeRb.isSelected()){
					((SwitchAdminContextIf) getContext()).showWarning("Enable Access Gateway Mode operation is successful. This " +
							"will reboot the switch.");
            	}else if(disableAGModeRb.isSelected()){
					((SwitchAdminContextIf) getContext()).showWarning("Disable Access Gateway Mode operation is successful. This " +
							"will reboot the switch.");
            	}
            }
            
        }
                        
        grabFocus();

        return rc;
    }

    
    /**
     * Handle action events
     */
    public void actionPerformed(ActionEvent ae) {

        try {
            // Only Remove All and the report button use this listener, and any command other than
            // Remove All opens the report. Remove All only clears the fields; the doc changes on
            // the next apply, through the all-empty case of setDocFromPanel.
            if (ae.getActionCommand().equals("Remove All")) {
                dnsServer1Tf.setText("");
                dnsServer2Tf.setText("");
                domainNameTf.setText("");
            } else {
                SwitchSettingsDoc ssd = (SwitchSettingsDoc) getDoc();
                // The doc's domain ID, not the field text, is passed along with the report URL.
                String domainId = ssd.getDomainID() ;

                String swReportUrl;
                SecureSANManager ssm = SecureSANManager.getInstance();
                // With upfront login, the authorization header name and URL-encoded data are
                // appended as a query string; otherwise the bare page is used.
                if(ssm.isUpfrontLogin()) {
                	String ssml = ssm.getAuthorizationHeader() + "=" + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
                	swReportUrl = "SwitchInfo.html?" + ssml;
                } else {
                	swReportUrl = "SwitchInfo.html";
                }

                URL urlContext = getContext().getDocumentBase();
                // The relative page is resolved against the context's document base.
                URL reportUrl = new URL(urlContext, swReportUrl);
        
                // Log the report location without the authorization data
                Debug.print("Report url: " + new URL(urlContext, "SwitchInfo.html"));
                getContext().showDocument(reportUrl, domainId);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL, is reported through showException instead of
            // propagating.
            showException(e);
        }
    }


    /**
     * Checks that the switch is selected as disabled before the AG mode is
     * changed; warns the user otherwise.
     */
	private boolean isSwitchDisableSelected(ActionEvent ae) {
		boolean retVal = false;
		// The verb in the message follows the clicked radio: DisabledAG gives Disable, and any
		// other command gives Enable. The method returns true only when the switch Disable radio
		// is selected, and shows a modal warning otherwise.
		String action = (ae.getActionCommand().equalsIgnoreCase("DisabledAG"))?"Disable":"Enable";
		retVal = disableRb.isSelected();
		if(!retVal){
			JOptionPane.showMessageDialog(this, "Select Disable Switch option before " + action + " Access Gateway Mode", 
					"Warning", JOptionPane.WARNING_MESSAGE);
		}
		return retVal;
	}
	
}
