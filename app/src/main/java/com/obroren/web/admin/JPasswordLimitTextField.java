/*
 * A Swing password field that stores its text in a PasswordDocument built from a length limit and
 * starting text. Gaining focus selects the whole entry and pushes any quick help text to the admin
 * context. Losing focus for good validates the password, and a failure beeps, warns and pulls
 * focus back.
 */
package com.obroren.web.admin;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class JPasswordLimitTextField extends JPasswordField
{
  /**
   * Limit handed to the document by constructors that take no maxLength.
   */
  private int maxLength = 40;
  private SwitchAdminContextIf saci = null;
  private String passwordString= "";
  private String quickHelpText = null;
  /**
   * Background read once at construction and restored whenever focus returns.
   */
  private Color defaultColor = getBackground();

  public JPasswordLimitTextField()
  {
    commonConstructor();
  }

  public JPasswordLimitTextField(int maxLength)
  {
    super(10);
    this.maxLength = maxLength;
    commonConstructor();
  }

  public JPasswordLimitTextField(int maxLength, String passwordString)
  {
    super(10);
    this.passwordString = passwordString;
    this.maxLength = maxLength;
    commonConstructor();
  }

  /**
   * Keeps the default column count and the 40-character limit.
   */
  public JPasswordLimitTextField(SwitchAdminContextIf saci)
  {
    commonConstructor();
    this.saci = saci;
  }

  public JPasswordLimitTextField(SwitchAdminContextIf saci, int maxLength)
  {
    super(10);
    this.maxLength = maxLength;
    commonConstructor();
    this.saci = saci;
  }

  public JPasswordLimitTextField(SwitchAdminContextIf saci, int maxLength,
    String passwordString)
  {
    super(10);
    this.passwordString = passwordString;
    this.maxLength = maxLength;
    commonConstructor();
    this.saci = saci;
  }

  public JPasswordLimitTextField(SwitchAdminContextIf saci, String passwordString)
  {
    this.passwordString = passwordString;
    commonConstructor();
    this.saci = saci;
  }

  /**
   * Reads maxLength and passwordString, so each constructor assigns those first; saci can be set
   * afterwards because it is not used here.
   */
  public void commonConstructor()
  {
    setDocument(new PasswordDocument(maxLength, passwordString));
  }

  public void focusGained(FocusEvent focusEvent)
  {
    setBackground(defaultColor);

    setSelectionStart(0) ;
    // The selection end is the password's length, so the whole entry is selected.
    setSelectionEnd(String.valueOf(getPassword()).length());
    select(getSelectionStart(), getSelectionEnd());

    if(saci != null && quickHelpText != null)
      saci.setQuickHelp(quickHelpText);
  }

  public void focusLost(FocusEvent focusEvent)
  {
    // Temporary losses, such as switching windows, skip validation.
    if(!focusEvent.isTemporary())
      if(!SwitchAdminUtil.isValidPassword(String.valueOf(getPassword())))
      {
        Toolkit.getDefaultToolkit().beep();
        showDialogBox("Invalid Password, must be atleast 8chars.");
      }
  }

  public void setQuickHelpText(String text)
  {
    quickHelpText = text;
  }

  private void showDialogBox(String message)
  {
    // Without a context a modal dialog is shown, otherwise the message goes to the quick help
    // area.
    if(saci == null)
      JOptionPane.showMessageDialog(null,
                                    message,
                                    "Password verification",
                                    JOptionPane.INFORMATION_MESSAGE);
    else
    {
      saci.setQuickHelp(message);
      Toolkit.getDefaultToolkit().beep();
    }
    // Returns focus so the user must correct the rejected entry.
    requestFocus();
  }
}
