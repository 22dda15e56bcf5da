/*
 * A Swing tab for editing one class's email settings: two name servers, a domain, a recipient,
 * mail on or off, and a test-mail request. setPanelFromDoc copies the doc into the widgets.
 * setDocFromPanel checks the entered text and copies it back into the doc; when a test mail is
 * requested it also flips the backup doc's flag. setClassIndex keeps the doc and its backup on the
 * same class, and the constructor lays out the widgets after initComponents has set them up.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class EmailConfigPanel extends DocPanel {

	/**
	 * This one GridBagLayout instance serves as the layout of both emailPanel and subPanel in
	 * getCenterPanel.
	 */
	private GridBagLayout         gridbag = new GridBagLayout();
	private EtchedBorder          etchBorder = new EtchedBorder();
	private JTextField            jtxfNameServer1 = new JIPTextField();
	private JTextField            jtxfNameServer2 = new JIPTextField();
	private JTextField            jtxfDomainName = new JTextField();
	private JTextField            jtxfRecipient = new JTextField();
	private JCheckBox             jckbSendTestMail = new JCheckBox();
	/**
	 * initComponents puts both radio buttons in buttonGroup, so selecting one clears the other;
	 * neither is selected until setMailEnabled runs.
	 */
	private JRadioButton          jrbnEnabled = new JRadioButton();
	private JRadioButton          jrbnDisabled = new JRadioButton();
  private ButtonGroup           buttonGroup = new ButtonGroup();

	/**
	 * These insets give 3 pixels above and below and 10 to the left and right, and are used for
	 * every labelled row and sub-panel.
	 */
	private Insets				  INSETS = new Insets(3, 10, 3, 10);
	
  /**
   * Constructs the email configuration panel.
   */
  public EmailConfigPanel () {
    super();
    setLayout(new BorderLayout());
    setBorder(getTabPanelBorder());
    // The widgets must get their text, widths and button grouping here, before the layout methods
    // add them.
    initComponents();
    add(getCenterPanel(), BorderLayout.CENTER);
    add(getSouthPanel(), BorderLayout.SOUTH);
	}

  /**
   * Gets the page title.
   * @return the string value of the page title.
   */
  public String getDisplayName() {
    return "Email Configuration";
  }

  /**
   * Gets the tooltip text for the panel.
   */
  public String getTip() {
    return "Configure Mail Server and Recipient Address";
  }

  /**
   * Sets the area index for the panel (unused).
   * @param index area index
   */
  public void setAreaIndex(int index) {
  }

  /**
   * Sets the class index on the doc and its backup copy.
   * @param index class index
   */
  public void setClassIndex(int index) {
    // Both docs get the index so that the edited doc and the baseline it is compared with describe
    // the same class; a null doc is skipped.
    EmailConfigDoc emailDoc = (EmailConfigDoc)getDoc();
    if (emailDoc != null) {
      emailDoc.setCurrentClassIndex(index);
    }
    EmailConfigDoc backupEmailDoc = (EmailConfigDoc)getBackupDoc();
    if (backupEmailDoc != null) {
      backupEmailDoc.setCurrentClassIndex(index);
    }
  }

	private String getFirstNameServer() {
	 // The text is trimmed, so an entry of only spaces counts as empty in the checks in
	 // setDocFromPanel.
	 return jtxfNameServer1.getText().trim();
	}
	private void setFirstNameServer(String nameServer) {
		jtxfNameServer1.setText(nameServer);
	}
	private String getSecondNameServer() {
	 return jtxfNameServer2.getText().trim();
	}
	private void setSecondNameServer(String nameServer) {
		jtxfNameServer2.setText(nameServer);
	}
	private String getDomainName() {
	 return jtxfDomainName.getText().trim();
	}
	private void setDomainName(String domain) {
		jtxfDomainName.setText(domain);
	}
	private String getRecipient() {
	 return jtxfRecipient.getText().trim();
	}
	private void setRecipient(String recipient) {
		jtxfRecipient.setText(recipient);
	}
  /**
   * This returns false when neither button is selected, which is the state before any doc has been
   * loaded.
   */
  private boolean isMailEnabled() {
    if (jrbnEnabled.isSelected()) {
      return true;
    } else {
      return false;
    }
  } 
  private void setMailEnabled(boolean bVal) {
    // Selecting Disabled is enough for false, because the group then deselects Enabled.
    if (bVal) {
      jrbnEnabled.setSelected(true);
    } else {
      jrbnDisabled.setSelected(true);
    }
  }
  private boolean isTestMailSent() {
    if (jckbSendTestMail.isSelected()) {
      return true;
    } else {
      return false;
    }
  } 
  private void setTestMailSent(boolean bVal) {
    if (bVal) {
      jckbSendTestMail.setSelected(true);
    } else {
      jckbSendTestMail.setSelected(false);
    }
  }

	/**
	 * All checks run before any setter, so a rejected entry leaves the doc unchanged, and the
	 * DataFormatException reaches the caller after its trace is printed.
	 */
	public void setDocFromPanel() throws Exception {
    EmailConfigDoc emailDoc = (EmailConfigDoc)getDoc();
    EmailConfigDoc backupEmailDoc = (EmailConfigDoc)getBackupDoc();

    try {
      String sNm1 = getFirstNameServer();
      String sNm2 = getSecondNameServer();
      String sDmNm = getDomainName();
      String sRecp = getRecipient();

      // Perform boundary checks
      if (sNm1.length() == 0 && sNm2.length() == 0 && 
          sDmNm.length() != 0) {
        // This is reached when a domain is given with no name server; leaving all three fields
        // empty passes every check.
        throw new DataFormatException("At least one name server must be specified");
      } else if ((sNm1.length() != 0 || sNm2.length() != 0) &&
          sDmNm.length() == 0) {
        // This is reached when either name server is filled in but the domain is empty.
        throw new DataFormatException("A domain name must be specified");
      } else if (sDmNm.length() != 0 && (sDmNm.length() < 4 || 
          sDmNm.length() > 59)) {
		      // The trimmed domain must be 4 to 59 characters long inclusive: "a.bc" (4
		      // characters) passes and "abc" (3 characters) fails.
		      throw new DataFormatException("Invalid Domain Name setting: string size (4-59)");
      } else if (!FabricWatchUtil.isValidEmailAddress(sRecp)) {
		      // The recipient is checked by FabricWatchUtil.isValidEmailAddress no matter what the
		      // other fields hold.
		      throw new DataFormatException("Invalid mailto address setting: must enter valid email address or a \"NONE\" word");
      }
      emailDoc.setFirstNameServer(sNm1);
      emailDoc.setSecondNameServer(sNm2);
      emailDoc.setDomainName(sDmNm);
      emailDoc.setRecipient(sRecp);
      emailDoc.setMailEnabled(isMailEnabled());
      // The doc's test-mail flag follows the box. The backup's flag is changed only when the box
      // is checked.
      emailDoc.setTestMailSent(isTestMailSent());
      if (isTestMailSent()) {
        // make the backup differ so the test mail request is posted
        backupEmailDoc.setTestMailSent(!isTestMailSent());
      }

    } catch (Exception e) {
      Debug.printTrace(e);
      throw e;
    }
	}

	/**
	 * Any exception, such as one from a null doc, is traced and swallowed, so fields set before
	 * the failure keep their new values while the rest keep their old ones.
	 */
	public void setPanelFromDoc() {
    EmailConfigDoc doc = (EmailConfigDoc)getDoc();
    try {
			setFirstNameServer(doc.getFirstNameServer());
			setSecondNameServer(doc.getSecondNameServer());
			setDomainName(doc.getDomainName());
			setRecipient(doc.getRecipient());
      setMailEnabled(doc.isMailEnabled());
      setTestMailSent(doc.isTestMailSent());
    } catch (Exception e) {
      Debug.printTrace(e);
    }
	}

  public void updatePanel() {
  }

  private JPanel getCenterPanel() {
    // Each row puts a label in column 0 with weight 0.1 and a field in column 1 with weight 1.0,
    // so extra width goes to the text fields.
    JPanel emailPanel = new JPanel(gridbag);
    emailPanel.setBorder(new TitledBorder(etchBorder, "Mail Configuration"));
    emailPanel.add(new JLabel("Name Server 1: "), 
      AwtUtil.getGBConstraints(0, 0, 0.1, 0.1, 1, 1, INSETS, true, true));
    emailPanel.add(jtxfNameServer1, 
      AwtUtil.getGBConstraints(1, 0, 1.0, 0.1, 1, 1, INSETS, GridBagConstraints.WEST, true, true));
    emailPanel.add(new JLabel("Name Server 2: "), 
      AwtUtil.getGBConstraints(0, 1, 0.1, 0.1, 1, 1, INSETS, true, true));
    emailPanel.add(jtxfNameServer2, 
      AwtUtil.getGBConstraints(1, 1, 1.0, 0.1, 1, 1, INSETS, GridBagConstraints.WEST, true, true));
    emailPanel.add(new JLabel("Domain Name: "), 
      AwtUtil.getGBConstraints(0, 2, 0.1, 0.1, 1, 1, INSETS, true, true));
    emailPanel.add(jtxfDomainName, 
      AwtUtil.getGBConstraints(1, 2, 1.0, 0.1, 1, 1, INSETS, GridBagConstraints.WEST, true, true));
    emailPanel.add(new JLabel("Mail To: "), 
      AwtUtil.getGBConstraints(0, 3, 0.1, 0.1, 1, 1, INSETS, true, true));
    emailPanel.add(jtxfRecipient, 
      AwtUtil.getGBConstraints(1, 3, 1.0, 0.1, 1, 1, INSETS, GridBagConstraints.WEST, true, true));

    JPanel enableEmailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    enableEmailPanel.setBorder(new TitledBorder(etchBorder, "Mail Status"));
    enableEmailPanel.add(jrbnEnabled);
    enableEmailPanel.add(jrbnDisabled);
 
    JPanel mailTestPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    mailTestPanel.setBorder(new TitledBorder(etchBorder, "Mail Validation"));
    mailTestPanel.add(jckbSendTestMail);
    // The address block, the mail status radio buttons and the test-mail checkbox are stacked in
    // rows 0 to 2 of a single column.
    JPanel subPanel = new JPanel(gridbag);
    subPanel.add(emailPanel, AwtUtil.getGBConstraints(0, 0, 1.0, 0.1, 1, 1, INSETS, true, true));
    subPanel.add(enableEmailPanel, AwtUtil.getGBConstraints(0, 1, 1.0, 0.1, 1, 1, INSETS, true, true));
    subPanel.add(mailTestPanel, AwtUtil.getGBConstraints(0, 2, 1.0, 0.1, 1, 1, INSETS, true, true));

    // This wrapper keeps JPanel's default FlowLayout, so subPanel stays at its preferred size
    // instead of stretching to fill the tab.
    JPanel panel = new JPanel();
    panel.setBorder(etchBorder);
    panel.add(subPanel);
    return panel;
  }

  private JPanel getSouthPanel() {
    BitSet buttons = getEmptyCommonButtons();
    // Bits 0 and 1 are set in the set returned by getEmptyCommonButtons, and appendCommonButtons
    // then adds the buttons that this set selects.
    buttons.set(0);
    buttons.set(1);
    JPanel buttonPanel = new JPanel();
    appendCommonButtons(buttonPanel, buttons);
    JPanel subPanel = new JPanel(new GridBagLayout());
    subPanel.add(buttonPanel, AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 2, 1, 
      new Insets(3,3,3,3), GridBagConstraints.CENTER, false, false));
    return subPanel;
  }
  
  private void initComponents() {
    jtxfNameServer1.setText("");
		jtxfNameServer1.setToolTipText("Enter Name Server IP address in dot notation");
    // 31 columns sets the preferred width of each text field.
    jtxfNameServer1.setColumns(31);
    jtxfNameServer1.setHorizontalAlignment(JTextField.LEFT);
    jtxfNameServer2.setText("");
		jtxfNameServer2.setToolTipText("Enter Name Server IP address in dot notation");
    jtxfNameServer2.setColumns(31);
    jtxfNameServer2.setHorizontalAlignment(JTextField.LEFT);
    jtxfDomainName.setText("");
		jtxfDomainName.setToolTipText("Enter Domain Name");
    jtxfDomainName.setColumns(31);
    jtxfDomainName.setHorizontalAlignment(JTextField.LEFT);
    jtxfRecipient.setText("");
		jtxfRecipient.setToolTipText("Enter Mail Recipient");
    jtxfRecipient.setColumns(31);
    jtxfRecipient.setHorizontalAlignment(JTextField.LEFT);
		jrbnEnabled.setText("Enabled");
		jrbnDisabled.setText("Disabled");
    buttonGroup.add(jrbnEnabled);
    buttonGroup.add(jrbnDisabled);
    jckbSendTestMail.setText("Send a test email to the recipient");
  }

}
