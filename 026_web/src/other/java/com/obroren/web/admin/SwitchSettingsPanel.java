/*
 * Shows and edits one switch's settings: its name, domain ID, enable/disable status and the DNS
 * servers and domain name used for email, and opens a switch report page. setPanelFromDoc copies
 * the current SwitchSettingsDoc into the widgets and pushes identity values into the admin
 * context. setDocFromPanel checks the widget text against the backup doc, writes accepted values
 * into the doc and reports rejected fields as bits of a DataFormatException. apply builds a
 * confirmation warning, calls the superclass apply, and on return code 0 updates the context using
 * swStatusChange and switchEnabled, which hold whatever the last setDocFromPanel call left there.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SwitchSettingsPanel
   extends DocPanel
   implements SwitchAdminConstantsIf, ActionListener,
              SwitchTimeInfoListener {

   private JAlphaNumericTextField swNameTf;
   
   private JNumericTextField domainIdTf;
   private JTextField        swSsnTf;   // switch serial number
   private JTextField        suppSsnTf; // supplier serial number (sw serial number)

   private JTextField   domainNameTf;
   private JIPTextField dnsServer1Tf;
   private JIPTextField dnsServer2Tf;

   private JButton reportButton;
   private JButton removeAllButton;

   /**
    * Both buttons share statusGroup, so at most one is selected. Both start unselected, and if the
    * doc status matches neither constant, setDocFromPanel leaves the doc status as it is.
    */
   private JRadioButton enableRb;
   private JRadioButton disableRb;
   private ButtonGroup efmGroup;
   private ButtonGroup statusGroup;  // Enabled/Disabled radio button group

   /**
    * True, if the switch status was changed to enabled.
    */
   private boolean switchEnabled;   

   /**
    * True, if switch status changes otherwise false.
    */
   private boolean swStatusChange = false;

   //
   // DocPanel interface implementation
   //
   public final String DISPLAY_NAME = "Switch";
   public final String DOC_TIP = "Change current switch settings";
   /**
    * Kept as a field so setPanelFromDoc can relabel the supplier serial row for one switch type.
    */
   private JLabel spl = null;
   /**
    * Starts from the handler's current time and is replaced on every switchTimeInfoChanged
    * callback; apply stores it under "LastSwitchEnable" after a status change succeeds.
    */
   private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();   

   /**
    * Constructor for the SwitchSettingsPanel
    */
   public SwitchSettingsPanel() {
      super();
      setLayout(new java.awt.BorderLayout());
      setBorder(getTabPanelBorder());
      // getNorthPanel creates and assigns every field widget, so it has to run before any
      // setPanelFromDoc or setDocFromPanel call uses them.
      add(getNorthPanel() , BorderLayout.NORTH);
      add(getSouthPanel() , BorderLayout.SOUTH);
      // Registers with the singleton handler so switchTime stays current for the life of the
      // panel.
      SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
   }

   /**
    * Only the display string is kept; inSeconds and timeZone are ignored.
    */
   public void switchTimeInfoChanged(String switchTime, long inSeconds, java.util.TimeZone timeZone) {
      this.switchTime = switchTime;
   }

   /**
    * @return the JPanel that fills the NORTH region
    */
   public JPanel getNorthPanel() {
      // Builds the "Name and ID" box at the top (name and domain fields on the left, serial
      // numbers on the right) and, below it, status and report on the left with email
      // configuration on the right. Each call replaces the widget fields, so it is called once,
      // from the constructor.
      JPanel panel = new JPanel(new java.awt.BorderLayout());
 
    
      JLabel swNameLabel    = new JLabel("Name", JLabel.RIGHT);
      JLabel domainIdLabel  = new JLabel("Domain ID", JLabel.RIGHT);
      JLabel swSsnLabel     = new JLabel("Manufacturer Serial #", JLabel.RIGHT);
      spl = new JLabel("Supplier Serial #", JLabel.RIGHT);

      JPanel namePanel = new JPanel( new java.awt.GridLayout(1,2,10,0));
      JPanel fieldsPanel  = new JPanel(new java.awt.GridBagLayout());
       swNameTf = new JAlphaNumericTextField(15);
      swNameTf.setPreferredSize(new java.awt.Dimension(180, 22));
      swNameTf.setToolTipText(
         "Enter up to 15 alpha numeric characters or \"_\", start with alpha.");
      // The range 1 to 239 only holds until setPanelFromDoc replaces it with the doc's own minimum
      // and maximum.
      domainIdTf = new JNumericTextField(1, 239);
      domainIdTf.setToolTipText("Enter a numeric value in the range [1 - 239]");
      setSWEnabledWarning(domainIdTf);
      swSsnTf = new JTextField(15);
      swSsnTf.setToolTipText(
         "Manufacturer Switch Serial Number (display only)");
      // Both serial fields are display-only, and setDocFromPanel never reads them back.
      swSsnTf.setEditable(false);
      suppSsnTf = new JTextField(15);
      suppSsnTf.setToolTipText(
         "Supplier Switch Serial Number (display only)");

      suppSsnTf.setEditable(false);
      // One constraints object is reused for every cell; GridBagLayout copies it on add, so each
      // cell sets gridx, gridwidth, insets, fill and anchor again before its add.
      GridBagConstraints c = new GridBagConstraints();
      c.weightx = 1.0;

      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.insets = new Insets(0, 0, 2, 0);
      c.fill   = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.EAST ;
      fieldsPanel.add(swNameLabel, c);

      c.gridx++;
      // The text field spans three columns to the right of its label in the same row, taking the
      // rest of the row width.
      c.gridwidth = 3;
      c.insets = new Insets(0, 2, 2, 0);
      c.fill   = GridBagConstraints.HORIZONTAL ;
      c.anchor = GridBagConstraints.WEST ;
      fieldsPanel.add(swNameTf, c);

      c.gridx = 0;
      c.gridwidth = 1;
      c.gridy++;
      c.insets = new Insets(2, 0, 2, 0);
      c.fill   = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.EAST ;

      fieldsPanel.add(domainIdLabel, c);
      
      c.gridx++;
      c.gridwidth = 3;
      c.insets = new Insets(2, 2, 2, 0);
      c.fill   = GridBagConstraints.HORIZONTAL ;
      c.anchor = GridBagConstraints.WEST ;
      fieldsPanel.add(domainIdTf, c);

      // A 2x2 grid, filled row by row, so each serial label sits to the left of its field.
      JPanel serialPanel = new JPanel( new java.awt.GridLayout(2,2, 10,0));
      serialPanel.add(swSsnLabel);
      serialPanel.add(swSsnTf);
      serialPanel.add(spl);
      serialPanel.add(suppSsnTf);

      namePanel.add(fieldsPanel);
      namePanel.add(serialPanel);
      namePanel.setBorder(new TitledBorder("Name and ID"));
      namePanel.setToolTipText("Please disable switch before change domain ID");
      
      JPanel statusPanel = new JPanel( new java.awt.FlowLayout(
                                           java.awt.FlowLayout.LEFT));

      statusPanel.setBorder( 
         new TitledBorder("Switch Status"));
      statusGroup = new ButtonGroup();
      enableRb = new JRadioButton("Enable", false);
      enableRb.setActionCommand("Enabled");
      enableRb.setToolTipText("Enable Switch");
      statusGroup.add(enableRb);
      disableRb = new JRadioButton("Disable", false);
      disableRb.setActionCommand("Disabled");
      disableRb.setToolTipText("Disable Switch");
      statusGroup.add(disableRb);

      statusPanel.add(enableRb);
      statusPanel.add(disableRb);

      JPanel reportPanel = new JPanel( new java.awt.FlowLayout(
                                          java.awt.FlowLayout.LEFT));
      reportPanel.setBorder( 
         new TitledBorder("Report"));
      reportButton  = new JButton("View Report");
      // No action command is set here, so the button's command defaults to its text "View Report",
      // and actionPerformed handles it in the branch that is not "Remove All".
      reportButton.addActionListener(this); 
      reportButton.setToolTipText("View detailed switch report");
      reportPanel.add(reportButton);

      JPanel emailPanel = new JPanel(new java.awt.GridLayout(4, 2, 10,5));
      emailPanel.setBorder( 
         new TitledBorder("Email Configuration"));
      JLabel dns1Label = new JLabel("DNS Server 1", JLabel.RIGHT);
      JLabel dns2Label = new JLabel("DNS Server 2", JLabel.RIGHT);
      JLabel domainNameLabel = new JLabel("Domain Name", JLabel.RIGHT);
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
      emailPanel.add(dns1Label);
      emailPanel.add(dnsServer1Tf);
      emailPanel.add(dns2Label);
      emailPanel.add(dnsServer2Tf);
      emailPanel.add(domainNameLabel); 
      emailPanel.add(domainNameTf);
      // An empty filler cell fills the left column of the fourth row, which puts Remove All under
      // the field column.
      emailPanel.add(new JPanel());
      emailPanel.add(removeAllButton);

      JPanel bottomPanel = new JPanel(new java.awt.GridLayout(1, 2));
      JPanel leftPanel = new JPanel(new java.awt.GridLayout(2, 1));
      leftPanel.add(statusPanel);
      leftPanel.add(reportPanel);
      bottomPanel.add(leftPanel);
      bottomPanel.add(emailPanel);

      panel.add(namePanel, BorderLayout.NORTH);
      panel.add(bottomPanel, BorderLayout.SOUTH);
      return panel;
   }

   /**
    * @return the JPanel that fills the SOUTH region
    */
   public JPanel getSouthPanel() {
      JPanel panel = new JPanel( new java.awt.FlowLayout(
                                    java.awt.FlowLayout.RIGHT));
      panel.setBorder(getCommonButtonBorder());

      // Bits 1, 2 and 4 pick, by index, which of the superclass's common buttons appear in this
      // panel.
      BitSet membership = getEmptyCommonButtons();
      membership.set(1);
      membership.set(2);
      membership.set(4);

      appendCommonButtons(panel, membership);
      return panel;
   }

   /**
    * Return the display name of the Doc panel.
    */
   public String getDisplayName() {
      return DISPLAY_NAME;
   }

   /**
    * Return the tip of the Doc panel.
    */
   public String getTip() {
      return DOC_TIP;
   }

   /**
    * Creates an SwitchSettingsDoc from the field values of this panel.
    */
   protected void setDocFromPanel()throws DataFormatException{
      
      SwitchSettingsDoc ssd = null;
      SwitchSettingsDoc backupSsd = null;
      BitSet error = null;    
      StringBuffer errMsgBuf = new StringBuffer();
      try {
         Doc d = getDoc();
         if (d==null) { 
            showException("SwitchSettingsPanel: Doc is NULL");
            return;
         } 
         ssd = (SwitchSettingsDoc) d;
         backupSsd = (SwitchSettingsDoc) getBackupDoc();
         // Each field has a fixed bit: 0 name, 1 domain ID, 5 DNS server 1, 6 DNS server 2, 7
         // domain name.
         error = new BitSet(ssd.getAttributeCount());
         String name = swNameTf.getText().trim();
         String oldName = backupSsd.getName();
         // The name is only checked when it differs from the backup, so an unchanged name is
         // written back even if isValidSwitchName would reject it.
         if ( !name.equals(oldName)) {
            if ( !SwitchAdminUtil.isValidSwitchName(name))
               error.set(0);
            else {
               ssd.setName(name);
            }
         } else {          
            ssd.setName(name);
         }
         String id = domainIdTf.getText().trim();
         // The domain ID is checked on every call against the doc's own minimum and maximum.
         if (SwitchAdminUtil.isValidRange(id, 
                                             ssd.getMinDomain(), 
                                             ssd.getMaxDomain())) {
            ssd.setDomainID(id);
         } else {
            error.set(1);
         }         
         // Reset first so a status change found by an earlier call does not carry into this one.
         swStatusChange = false;
         if (enableRb.isSelected()) {
            ssd.setStatus(SwitchSettingsDoc.ENABLE);
            // switchEnabled is only updated when the selected status differs from the backup, so
            // apply reads it only when swStatusChange is true.
            if (!ssd.getStatus().equals(backupSsd.getStatus())) {
               swStatusChange = true;
               switchEnabled = true;
            }
         } else if (disableRb.isSelected()) {
            ssd.setStatus(SwitchSettingsDoc.DISABLE);
            if (!ssd.getStatus().equals(backupSsd.getStatus())) {
               swStatusChange = true;
               switchEnabled = false;
            }  
         }

         String dnsServer1 = dnsServer1Tf.getText().trim();            
         String dnsServer2 = dnsServer2Tf.getText().trim();  
         String domainName = domainNameTf.getText().trim();
         //
         // Only validate EFMC info if it has changed.
         //
         if ( (dnsServer1.equals(backupSsd.getDnsServer1())) &&
              (dnsServer2.equals(backupSsd.getDnsServer2())) &&
              (domainName.equals(backupSsd.getDomainName()))) {

             ssd.setDnsServer1(dnsServer1);
             ssd.setDnsServer2(dnsServer2);
             ssd.setDomainName(domainName);             
         } else if ((dnsServer1.equals("")) && 
                    (dnsServer2.equals("")) && 
                    (domainName.equals(""))) {
             ssd.setDnsServer1("");
             ssd.setDnsServer2("");
             ssd.setDomainName("");
         } else {

             // This gives a message with no field bit. Example: both DNS fields blank and domain
             // "corp.example" leaves the bitset empty but errMsgBuf non-empty, so an exception is
             // still thrown.
             if ( dnsServer1.equals("") && dnsServer2.equals("") ) {
                errMsgBuf.append("At least one DNS server must be specified.\n");
             }
             if ( (!dnsServer1.equals("")) && 
                  (!SwitchAdminUtil.isValidIpAddress(dnsServer1)) ) {
                error.set(5);            
             } else {
                 ssd.setDnsServer1(dnsServer1);
             }
             if ( (!dnsServer2.equals("")) && 
                  (!SwitchAdminUtil.isValidIpAddress(dnsServer2)) ) {
                error.set(6);            
             } else {
                 ssd.setDnsServer2(dnsServer2);
             }

             if ((domainName.length() < 4) || 
                 (domainName.length() > 32)) {
                 error.set(7);            
             } else {
                 ssd.setDomainName(domainName);
             }
         }

      } catch (Exception e) {
         // Exceptions are shown and not rethrown, switchEnabled is cleared, and control falls
         // through to the error check below.
         Debug.print("SwitchSettingsPanel: "+
                     "Exception in setPanelFromDoc: "+e.getMessage());
         Debug.printTrace(e);
         showException(e.getMessage());
         switchEnabled = false;
      }
      // A message with no set bits still throws. The "Invalid value" header goes after any DNS
      // message, and the bitset tells the caller which fields failed.
      if (error.length() > 0 || errMsgBuf.length() > 0) {
         if (error.length() > 0) {
            errMsgBuf.append("Invalid value for the following field(s):");
         }
         throw new DataFormatException(errMsgBuf.toString(), error);
      }
   }

   /**
    * Sets the field values of this panel by extract them from the 
    * SwitchSettingsDoc.
    */
   public void setPanelFromDoc(){
  
      SwitchSettingsDoc ssd = null;
      try {
         Doc d = getDoc();
         // A missing doc is reported and the method returns, leaving every widget unchanged.
         if (d==null) { 
            showException("SwitchSettingsPanel: Doc is NULL");
            return;
         } 
         ssd = (SwitchSettingsDoc) d;
         ((SwitchAdminContextIf)getContext()).setSwitchName((String)ssd.getName());
         ((SwitchAdminContextIf)getContext()).setDomainID((String)ssd.getDomainID());
         ((SwitchAdminContextIf)getContext()).setWorldWideName((String)ssd.getWwn());
         ((SwitchAdminContextIf)getContext()).setSwitchType(ssd.getSwitchType());
         ((SwitchAdminContextIf)getContext()).setHttpsSupported(ssd.isHttpsSupported());
         ((SwitchAdminContextIf)getContext()).setSecuredFabric(ssd.isFabricSecured());
         ((SwitchAdminContextIf)getContext()).setPrimaryFCS(ssd.isPrimaryFCS());
         domainIdTf.setContext((SwitchAdminContextIf)getContext());
         // Replaces the constructor's 1 to 239 range with the doc's range; the tooltip is rebuilt
         // below to match.
         domainIdTf.setRange(ssd.getMinDomain(), ssd.getMaxDomain());
	 domainIdTf.setToolTipText("Enter a numeric value in the range ["+ssd.getMinDomain()+" - "+ssd.getMaxDomain()+"]"); 
         swNameTf.setText((String) ssd.getName());
         domainIdTf.setText((String) ssd.getDomainID());
         swSsnTf.setText((String)ssd.getSerialNumber());
         suppSsnTf.setText((String)ssd.getSuppSN());
         Boolean status = ssd.getStatus();
         // The status radio button and the context's switch-alive flag are set together from the
         // same Boolean.
         if (status.equals(SwitchSettingsDoc.ENABLE)) {
            enableRb.setSelected(true);
            ((SwitchAdminContextIf)getContext()).setSwitchIsAlive(true);
         } else if (ssd.getStatus().equals(SwitchSettingsDoc.DISABLE)) {
            disableRb.setSelected(true);
            ((SwitchAdminContextIf)getContext()).setSwitchIsAlive(false);
         }
         // For switch type 0x21 the supplier serial row is relabelled as a service tag, with label
         // and tooltip both changed.
         if(ssd.getSwitchType() == 0x21)    {
            suppSsnTf.setToolTipText(
               "Switch Service Tag (display only)");
            spl.setText("Switch Service Tag");
         }
         // The domain ID can only be edited while the context reports the switch as disabled.
         domainIdTf.setEnabled(!getContext().isSwitchEnabled());
         dnsServer1Tf.setText(ssd.getDnsServer1());
         dnsServer2Tf.setText(ssd.getDnsServer2());
         domainNameTf.setText(ssd.getDomainName());

      } catch (Exception e) {
         Debug.print("SwitchSettings: "+
                     "Exception in setPanelFromDoc: "+e.getMessage());
         showException(e.getMessage());
      }      
   }

   /**
    * Called by the Apply Button
    */
   public int apply() { 
      int rc=-8;
      SwitchSettingsDoc backupSsd = (SwitchSettingsDoc) getBackupDoc();
      
      StringBuffer warning = new StringBuffer();
      
      //
      // Warn user if the domain ID changed
      //
      String backupDomainID = backupSsd.getDomainID();
      // Compares the backup value with the trimmed field text rather than with the doc. Example:
      // backup "1" and field "2" add the zoning warning.
      if (!backupDomainID.equals(domainIdTf.getText().trim()) ) {
         warning.append("WARNING: Changing the domain ID may affect port level zoning.\n");
         // In Insistent Domain ID Mode a second paragraph about duplicate domain IDs and
         // segmenting is added after the zoning warning.
         if (backupSsd.getInsistentDomainIdMode()) {
             warning.append("Since Insistent Domain ID Mode is enabled, please ensure that" + 
                            "\n" + "switches in fabric do not have duplicate domain IDs configured," +
                            "\n" + "otherwise this may cause switch to segment, if Insistent " +
                            "\n" + "domain ID is not obtained when fabric re-configures." + "\n");
         }
      } 
     
      boolean status = ((Boolean) backupSsd.getStatus()).booleanValue();
  
      if ( (status) && (disableRb.isSelected())) {
         
         //
         // Append warning about disabling the switch
         //
         if (warning.length() == 0) {
            warning.append("WARNING: ");
         }
         warning.append("Disabling the switch may reconfigure the fabric.\n");
        
      } 

      if ( (!status) && (enableRb.isSelected())) {
         
         //
         // Append warning about enabling the switch
         //
         if (warning.length() == 0) {
            warning.append("WARNING: ");
         }
         warning.append("Enabling the switch may reconfigure the fabric.\n");
        
      } 

      // The question is added and the dialog set up only when there is a warning, and always
      // before super.apply runs.
      if (warning.length() > 0) {
         warning.append("Would you like to continue?");
         setDialogMessage(null, warning.toString());
         setShowDialog(true);
      }  //if

      // A return code of 0 counts as success; on any other value the context is left as it was.
      rc = super.apply();

      if (rc == 0) {
         ((SwitchAdminContextIf)getContext()).setSwitchName((String)swNameTf.getText().trim());
         ((SwitchAdminContextIf)getContext()).setDomainID((String)domainIdTf.getText().trim());
         // swStatusChange is cleared afterwards, so a later apply with no status change does not
         // update the state again or repeat the refresh notice.
         if (swStatusChange) {
            //
            // The domain ID can only be edited while the switch
            // is disabled.
            //
            domainIdTf.setEnabled(!switchEnabled);
            ((SwitchAdminContextIf)getContext()).setSwitchState(switchEnabled);
            ((SwitchAdminContextIf)getContext()).setSwitchIsAlive(switchEnabled);
            swStatusChange = false;
            ((SwitchAdminContextIf)getContext()).showWarning(
                "Fabric will reconfigure, use \"Refresh\" button to update views.\n");
            ((SwitchAdminContextIf)getContext()).setAttribute(
                "LastSwitchEnable", switchTime);

         }
      }

      // Focus goes back to the panel whatever the return code was.
      grabFocus();

      return rc;
   }

   //
   // Implement the ActionListener interface
   //
   public void actionPerformed(ActionEvent ae) {   

      try {
         //
         // Remove All button was pressed
         //
         if (ae.getActionCommand().equals("Remove All")) {
             dnsServer1Tf.setText("");
             dnsServer2Tf.setText("");
             domainNameTf.setText("");

         } else { // view report button press.

             SwitchSettingsDoc ssd = 
                (SwitchSettingsDoc) getDoc();
             // Passes the domain ID held in the doc, not the text currently in the field.
             String domainId = ssd.getDomainID();
             URL urlContext = getContext().getDocumentBase();
             // "SwitchInfo.html" is resolved relative to the context's document base.
             URL reportUrl = new URL(urlContext, "SwitchInfo.html");
             Debug.print("Report url: "+reportUrl);
             getContext().showDocument(reportUrl, domainId);
         }

      } catch (Exception e) {
         // A malformed URL, a failed cast or a null doc all end up here and are shown to the user.
         showException(e);
      }
   } 

}
