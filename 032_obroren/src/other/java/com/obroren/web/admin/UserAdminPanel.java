/*
 * Swing tab for editing switch user accounts: a BasicUserAdminPanel fills the center and a
 * common-button bar sits at the bottom. setPanelFromDoc hands the doc's current and backup account
 * lists to that inner panel, after checking secure-fabric and protocol state that may swap the
 * content for a message. apply compares the backup doc's accounts with the inner panel's list
 * through UserAdminDoc.hasRemovedAccount, warns about removals, then delegates to DocPanel.apply.
 * The restore button turns on the doc's restore flag only for the length of one parent apply.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UserAdminPanel extends DocPanel 
		implements ActionListener {
    private final String DISPLAY_NAME = "User";
    private final String DOC_TIP = "Configure Switch User Account information";   
    private final String msg = "Cannot manage switch user account information from non-primary FCS switch";
    private BasicUserAdminPanel buaPanel = null;
    private JButton restoreBtn;
    private boolean confirmHttp = false;
    private JPanel southBottomPanel;

    public UserAdminPanel() {
      super();
      setLayout(new BorderLayout());
      setBorder(getTabPanelBorder());
			buaPanel = new BasicUserAdminPanel();
      // The context may be null while the panel is being built, as when main runs it on its own;
      // setPanelFromDoc sets the parent context and frame again at display time.
      if (getContext() != null) {
          buaPanel.setParentContext((SwitchAdminContextIf)getContext());
        buaPanel.setParentFrame(getContext().getAppletParentFrame());
      }
			add(buaPanel,BorderLayout.CENTER);
      add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public JPanel getSouthBottomPanel() {
      return southBottomPanel;
    }

    /**
     * Builds a right-aligned bar holding the restore button; its action command "restoreAccount"
     * is the only one actionPerformed acts on.
     */
    private JPanel getSouthLeftPanel() {
      JPanel southPanel21 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      southPanel21.setBorder(new EmptyBorder(new Insets(17,0,0,0)));
      restoreBtn = new JButton("Restore Switch User Accounts");
      restoreBtn.addActionListener(this);
      restoreBtn.setActionCommand("restoreAccount");
      restoreBtn.setToolTipText("Restore all backed up switch user accounts");
      southPanel21.add(restoreBtn);
      return southPanel21;
    }
  public  JPanel getSouthPanel() {
    JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    southPanel.setBorder(getCommonButtonBorder());
  
    // Bits 1, 2 and 4 pick which DocPanel common buttons appendCommonButtons adds;
    // getSouthPanelClose sets only bit 2, so both bars share that one button.
    BitSet cmnBut = getEmptyCommonButtons();
    cmnBut.set(1);
    cmnBut.set(2);
    cmnBut.set(4);
    appendCommonButtons(southPanel, cmnBut);
    return southPanel;
  }

  public JPanel getSouthPanelClose() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel.setBorder(getCommonButtonBorder());
    BitSet cmnBut = getEmptyCommonButtons();
    cmnBut.set(2);
    appendCommonButtons(panel, cmnBut);
    return panel;
  }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    /**
     * This method should take values from the panel and update
     * the data in the current doc instance with these values.
     */
    protected void setDocFromPanel() throws DataFormatException {
      StringBuffer strBuff = null;

      // Only checks that the current doc exists; any exception, such as a failed cast to
      // UserAdminDoc, is logged and shown rather than thrown.
      try {
        UserAdminDoc doc = (UserAdminDoc)getDoc();
        UserAdminDoc docOld = (UserAdminDoc)getBackupDoc();
        
        if (doc == null) {
          showException("UserAdminPanel: Doc is NULL");
          return;
        }

      } catch(Exception ex) {
        Debug.print("UserAdminPanel: Exception in setDocFromPanel: " 
                        + ex.getMessage());
        showException(ex.getMessage());
        return;
      }
    }

    /**
     * This method should take values from the doc instance and update
     * the values in the panel with these values.
     */
    public void setPanelFromDoc() {
      StringBuffer strBuff = new StringBuffer();

      try {
        UserAdminDoc doc = (UserAdminDoc)getDoc();
        UserAdminDoc docOld = (UserAdminDoc)getBackupDoc();
        
        // Both docs are needed because the backup list is later passed to the inner panel for
        // comparison.
        if (doc == null || docOld == null) {
          showException("UserAdminPanel: Doc is NULL");
          return;
        }

	  // Checking for secure mode
	  SwitchAdminContextIf cntxt = (SwitchAdminContextIf)getContext();
          // An https session counts as already confirmed, so the nonsecure-http question below is
          // skipped.
          if (cntxt.getCurrentProtocol().equalsIgnoreCase("https")) confirmHttp = true;
	  Debug.print("context.isSecuredFabric()=" + cntxt.isSecuredFabric());
	  Debug.print("context.isHttpsSupported()=" + cntxt.isHttpsSupported());
	  Debug.print("context.isPrimaryFCS()=" + cntxt.isPrimaryFCS());
	  doc.setFabricSecured(cntxt.isSecuredFabric());
	  // On a secured fabric a non-primary FCS switch may not change accounts, so removeAll drops
	  // the editor and the button bar and shows a label with a close-only bar. Execution still
	  // continues to fill the inner panel, which is no longer displayed.
	  if (cntxt.isSecuredFabric() && !cntxt.isPrimaryFCS()) {
	     removeAll();
	     add(new JLabel("Changes are NOT allowed on a non-primary FCS switch while in secure mode",
				     SwingConstants.CENTER),BorderLayout.CENTER);
	     add(getSouthPanelClose(), BorderLayout.SOUTH);
	  } else {
            // The prompt appears only when https is available but the session is not https;
            // because confirmHttp is set true below and never reset here, it is asked at most once
            // per panel instance.
            if (cntxt.isHttpsSupported() && confirmHttp == false) {
               strBuff.append("This switch supports secure https communication. You can close the \n");
               strBuff.append("browser window and use secure https protocol to manage user account \n");
               strBuff.append("information. Do you want to proceed with nonsecure http protocol?\n");
               int btn = showDialog("Switch Admin : User Admin", strBuff.toString(), JOptionPane.YES_NO_OPTION);
               // JOptionPane gives YES_OPTION and OK_OPTION the same value, so a Yes answer keeps
               // the editor; No or closing the dialog replaces it with the https instruction.
               if (btn != JOptionPane.OK_OPTION) {
                  removeAll();
                  add(new JLabel("Please close the Switch Administration application and open it using secure https communication.",
	                          SwingConstants.CENTER),BorderLayout.CENTER);
                  add(getSouthPanelClose(), BorderLayout.SOUTH);
               }
            }
	    confirmHttp = true;
          }

          // The selection is cleared before the new lists are installed, so that no index from the
          // old list is carried over.
          buaPanel.setSelectedAccountIndex(-1);
          buaPanel.setAccountList(doc.getAccountList());
          // The backup list lets the inner panel compare edits against the values the doc held
          // before.
          buaPanel.setBackupAccountList(docOld.getAccountList());
          buaPanel.setParentContext((SwitchAdminContextIf)getContext());
          buaPanel.setParentFrame(getContext().getAppletParentFrame());
          buaPanel.updateButtonState();
      } catch(Exception ex) {
        Debug.print("UserAdminPanel: Exception in " + 
                        "setPanelFromDoc: " + ex.getMessage());
        showException(ex.getMessage());
        return;
      }
    }

  public void changeSouthPanel() {
    // Do nothing since there is no status shown.
  }

  /**
   * Override parent's apply method
   *
   * @return the result of the parent's apply
   */
  public int apply() {
    StringBuffer strbuf = new StringBuffer();
    int userResponse;

    UserAdminDoc myDoc = (UserAdminDoc)getDoc();
    UserAdminDoc myDocBackup = (UserAdminDoc)getBackupDoc();

    // If user has removed a user account, we have to warn them.
    boolean hasRemovedUser = myDoc.hasRemovedAccount(myDocBackup.getAccountList(),
      buaPanel.getAccountList());
    if (hasRemovedUser) {
      // warn the user
      strbuf.append("WARNING: You have chosen to remove one or more user accounts from ");
      strbuf.append("\nthe switch's user list. These user accounts will no longer ");
      strbuf.append("\nbe allowed to access the switch.");
      strbuf.append("\nAre you sure you want to remove these user accounts?");
      setDialogMessage(null,strbuf.toString());
      // The message is only stored here; it is the parent apply that will present it.
      setShowDialog(true);
    }
    // All ready, call the DocPanel apply...
    userResponse = super.apply();
    // A response of 0 is taken as success, and only then is the content reloaded from the switch.
    if (userResponse == 0) {
      // refresh the panel after a successful apply
      showContent();
    }
    // Set the focus back to this panel window
    grabFocus();
    return userResponse;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      String cmd = event.getActionCommand();
      StringBuffer msgbuf = new StringBuffer();
      // Other action commands are ignored, so this listener can be shared safely with other
      // buttons.
      if (!cmd.equals("restoreAccount")) return;
      msgbuf.append("The current accounts information will be overwritten by the accounts\n");
      msgbuf.append("from backup database. All account information will loss.\n");
      msgbuf.append("Do you want to proceed?");
      int retStatus = showDialog("Switch Admin : Restore Account", msgbuf.toString(), JOptionPane.YES_NO_OPTION);
      if (retStatus == JOptionPane.OK_OPTION) {
          Debug.print("restore...");
	UserAdminDoc myDoc = (UserAdminDoc)getDoc();
	// With the flag ENABLE, getAttributes reports the restore request to whatever the parent apply
	// sends; the finally block resets it to DISABLE even if apply throws, so later ordinary
	// applies do not repeat the restore.
	myDoc.setRestoreAccount(UserAdminDoc.ENABLE);
	try {
	  super.apply();
	} finally {
	  myDoc.setRestoreAccount(UserAdminDoc.DISABLE);
	}
	// Refresh runs only after a successful apply, so the panel then shows the accounts as they
	// stand after the restore.
	super.refresh();
      } // end if
    } catch (Exception ex) {
      showException(ex);
    }
  }

  /**
   * Stand-alone harness that puts the panel in a tabbed frame without any switch context; closing
   * the window ends the JVM.
   */
  public static void main(String[] args) {
    JFrame f = new JFrame("User Admin Test");
    f.addWindowListener( new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        System.exit(0);
      }
    });

    JTabbedPane tp = new JTabbedPane();
    JPanel p = new UserAdminPanel();
  
    tp.addTab("User Admin", p);
    f.getContentPane().setLayout(new BorderLayout());
    f.getContentPane().add(tp, BorderLayout.CENTER);

    f.setSize(500,500);
    f.setVisible(true);
  }
} // end of class
