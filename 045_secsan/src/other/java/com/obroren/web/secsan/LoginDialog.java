/*
 * Builds a modal Swing login dialog that asks for either a user name and password, or, in
 * change-password mode, a current, new and confirmation password for a fixed account name. The
 * constructor picks one of these two layouts from the changePwd flag. The caller then calls
 * showDialog, which blocks until actionPerformed or a window close hides the dialog, and reports
 * whether answer ended as OK_OPTION. The caller then reads the entered values through the getters.
 * State shared between methods includes answer, focus_option and the static lx/ly placement
 * offsets, which are common to every instance.
 */
package com.obroren.web.secsan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * A single actionPerformed handles every button and the Enter key in each password field, telling
 * them apart by event source.
 */
public class LoginDialog extends JDialog implements ActionListener, SecureSANConstants {

    /**
     * Values stored in answer; showDialog returns true only for OK_OPTION.
     */
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    private static final Font labelFont = new Font("SansSerif", Font.PLAIN, 12);
    private static final int NAME_FOCUS = 0;
    private static final int PWD_FOCUS = 1;
    /**
     * Has the same value as PWD_FOCUS, so setFocus handles it in the password case, where a null
     * pwdField sends focus to curPwdField.
     */
    private static final int CUR_PWD_FOCUS = 1;
    private static final String SECURE_LOGIN_ICON = "images/secure_shield_32.gif";
    /**
     * Passed as the column count of each text field, which sets its preferred width; it does not
     * limit how many characters can be typed.
     */
    private static final int MAX_LEN = 20;
    private Component parent;

    // Used to locate the dialog on screen
    private static int lx = 0, ly = 0;

    private JLabel realmLabel;
    private JLabel resLabel;

    private JLabel loginLabel;
    private JLabel realmNameLabel;
    private JLabel resNameLabel;
    private JLabel userNameLabel;
    private JLabel pwdNameLabel;
    private JLabel curPwdNameLabel;
    private JTextField userField;
    private JLabel newPwdNameLabel;
    private JLabel confirmPwdNameLabel;
    private JPasswordField pwdField;
    private JPasswordField curPwdField;
    private JPasswordField newPwdField;
    private JPasswordField confirmPwdField;

    private boolean changePwd = false;
    /**
     * Read by the constructor to fill the disabled user field in change-password mode.
     */
    private String expiredAccountName = new String("expiredAccountName");

    private JLabel errMsgLabel;
    private JButton okButton;
    JButton cancelButton;
    private JButton chgpwdButton;
    private ImageIcon secureIcon;
    private JLabel secureLabel;
    private JPanel loginPanel;
    /**
     * Starts as cancel, so a dialog hidden without any OK path reports failure.
     */
    int answer = CANCEL_OPTION;
    private int focus_option = NAME_FOCUS;
    private String errMsg = null;

    public LoginDialog(Component parent) {
        this(parent, "", "", false, false);
    }

    public LoginDialog(Component parent, boolean changePwd) {
        this(parent, "", "", false, changePwd);
    }

    public LoginDialog(Component parent, String realmName, String resName, boolean secure) {
        this(parent, realmName, resName, secure, false);
    }

    public LoginDialog(Component parent, String realmName, String resName, boolean secure, boolean changePwd) {
        // The dialog is modal, which makes setVisible(true) in showDialog block until the dialog
        // is hidden.
        super(AwtUtil.getParentFrame(parent), true);

        if (changePwd) {
            setTitle(secure == true ? "Please Change Password and Secure Login" : "Please Change Password and Login");
        } else {
            setTitle(secure == true ? "Secure Login" : "Please Login");
        }

        this.parent = parent;
        this.changePwd = changePwd;

        Container contentPane = getContentPane();

        contentPane.setLayout(new GridBagLayout());

        loginPanel = new JPanel(new GridBagLayout());

        // Each row puts a label in column 1 and its field from column 2 on; rowIndex++ on the
        // field moves on only after both share the row.
        int rowIndex = 0;

        Insets labelInsets = new Insets(0, 6, 6, 0);
        Insets textInsets = new Insets(0, 6, 6, 12);

        // The icon path is resolved relative to this class's package through getResource.
        secureIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
                SECURE_LOGIN_ICON)));

        loginPanel.add(secureLabel = new JLabel(secureIcon), AwtUtil.getGBConstraints(0, rowIndex, 1.0, 1.0, 1, 1,
                new Insets(0, 0, 12, 0), true, true));

        secureLabel.setPreferredSize(new Dimension(32, 32));

        if (changePwd) {
            loginPanel.add(loginLabel = createLabel("Your password has expired. Please enter new password information.",
                    SwingConstants.LEFT), AwtUtil.getGBConstraints(1, rowIndex++, 1.0, 1.0, 4, 1, new Insets(0, 5, 12,
                    0), true, true));
        } else {
            loginPanel.add(loginLabel = createLabel("Please enter user name and password.", SwingConstants.LEFT),
                    AwtUtil.getGBConstraints(1, rowIndex++, 1.0, 1.0, 4, 1, new Insets(0, 5, 12, 0), true, true));
        }

        // make the login label hot for debugging: 5 clicks on, 3 clicks off
        loginLabel.addMouseListener(new MouseListener() {

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            // Clicking five times fires events with counts 1 to 5, so debugging is switched off at
            // count 3 and then on at count 5, leaving it on.
            public void mouseClicked(MouseEvent e) {
                int cnt = e.getClickCount();

                if (cnt == 5) {
                    Debug.debug = true;
                }

                if (cnt == 3) {
                    Debug.debug = false;
                }
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });

        loginPanel.add(resNameLabel = createLabel("Resource", SwingConstants.LEFT), AwtUtil.getGBConstraints(1,
                rowIndex, 1.0, 1.0, 1, 1, labelInsets, true, true));
        loginPanel.add(resLabel = createLabel(resName, SwingConstants.LEFT), AwtUtil.getGBConstraints(2, rowIndex++,
                1.0, 1.0, 3, 1, textInsets, GridBagConstraints.WEST, true, true));

        loginPanel.add(userNameLabel = createLabel("User Name", SwingConstants.LEFT), AwtUtil.getGBConstraints(1,
                rowIndex, 1.0, 1.0, 1, 1, labelInsets, true, true));
        loginPanel.add(userField = new JTextField(MAX_LEN), AwtUtil.getGBConstraints(2, rowIndex++, 1.0, 1.0, 3, 1,
                textInsets, GridBagConstraints.WEST, true, true));
        userNameLabel.setLabelFor(userField);

        // An expired account keeps its user name; it cannot be edited
        if (changePwd == true) {
            userField.setBackground(Color.white);
            // The name is read here, and a later setExpiredAccountName also updates the text in
            // the field.
            userField.setText(getExpiredAccountName());
            userField.setEnabled(false);
        } else {
            userField.setBackground(Color.white);
        }

        Debug.print("changePwd=" + changePwd);

        if (changePwd) {
            loginPanel.add(curPwdNameLabel = createLabel("Current Password", SwingConstants.LEFT), AwtUtil
                    .getGBConstraints(1, rowIndex, 1.0, 1.0, 1, 1, labelInsets, true, true));

            loginPanel.add(curPwdField = new JPasswordField(MAX_LEN), AwtUtil.getGBConstraints(2, rowIndex++, 1.0,
                    1.0, 3, 1, textInsets, GridBagConstraints.WEST, true, true));
            curPwdNameLabel.setLabelFor(curPwdField);
            curPwdField.setBackground(Color.white);
            curPwdField.addActionListener(this);

            // Password mode keeps NAME_FOCUS and change mode uses value 1, so the first focus goes
            // to the first field the user can edit.
            focus_option = CUR_PWD_FOCUS;

            loginPanel.add(newPwdNameLabel = createLabel("New Password", SwingConstants.LEFT), AwtUtil
                    .getGBConstraints(1, rowIndex, 1.0, 1.0, 1, 1, labelInsets, true, true));

            loginPanel.add(newPwdField = new JPasswordField(MAX_LEN), AwtUtil.getGBConstraints(2, rowIndex++, 1.0,
                    1.0, 3, 1, textInsets, GridBagConstraints.WEST, true, true));
            newPwdNameLabel.setLabelFor(newPwdField);
            newPwdField.setBackground(Color.white);
            newPwdField.addActionListener(this);

            loginPanel.add(confirmPwdNameLabel = createLabel("Confirm Password", SwingConstants.LEFT), AwtUtil
                    .getGBConstraints(1, rowIndex, 1.0, 1.0, 1, 1, labelInsets, true, true));

            loginPanel.add(confirmPwdField = new JPasswordField(MAX_LEN), AwtUtil.getGBConstraints(2, rowIndex++, 1.0,
                    1.0, 3, 1, textInsets, GridBagConstraints.WEST, true, true));
            confirmPwdNameLabel.setLabelFor(confirmPwdField);
            confirmPwdField.setBackground(Color.white);
            confirmPwdField.addActionListener(this);
        } else {
            loginPanel.add(pwdNameLabel = createLabel("Password", SwingConstants.LEFT), AwtUtil.getGBConstraints(1,
                    rowIndex, 1.0, 1.0, 1, 1, labelInsets, true, true));

            loginPanel.add(pwdField = new JPasswordField(MAX_LEN), AwtUtil.getGBConstraints(2, rowIndex++, 1.0, 1.0,
                    3, 1, textInsets, GridBagConstraints.WEST, true, true));
            pwdNameLabel.setLabelFor(pwdField);
            pwdField.setBackground(Color.white);
            pwdField.addActionListener(this);

            focus_option = NAME_FOCUS;
        }

        // Create the buttons
        JPanel buttonPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        JPanel buttonBar = null;
        JPanel changeButtons = null;

        if (changePwd) {
            // Change mode centres a FlowLayout of two buttons, while login mode uses four equal
            // grid cells with empty labels at the ends to centre OK and Cancel.
            buttonBar = new JPanel(new BorderLayout());
            changeButtons = new JPanel(new FlowLayout());
        } else {
            buttonBar = new JPanel(new GridLayout(1, 4, 5, 5));
        }

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        // Created in both modes but added to the bar only in change-password mode.
        chgpwdButton = new JButton("Change Password and Login");
        chgpwdButton.addActionListener(this);

        if (changePwd) {
            changeButtons.add(chgpwdButton);
            changeButtons.add(cancelButton);
            buttonBar.add(changeButtons, BorderLayout.CENTER);
        } else {
            buttonBar.add(new JLabel(""));
            buttonBar.add(okButton);
            buttonBar.add(cancelButton);
            buttonBar.add(new JLabel(""));
        }

        buttonPanel.add(buttonBar);

        // Starts as a single space rather than empty, so the label already has text height and
        // showing a message does not shift the layout.
        errMsgLabel = new JLabel(" ", SwingConstants.LEFT);
        errMsgLabel.setForeground(Color.red);

        // put this on a panel so it doesn't assume the prior
        // gbc
        JPanel messagePanel = new JPanel(new GridBagLayout());
        messagePanel.add(errMsgLabel, AwtUtil.getGBConstraints(1, 0, 1.0, 1.0, 4, 1, new Insets(0, 0, 0, 0),
                GridBagConstraints.WEST, false, true));

        // add everything
        contentPane.add(loginPanel, AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 4, new Insets(12, 12, 12, 12), true,
                true));
        contentPane.add(buttonPanel, AwtUtil.getGBConstraints(0, 4, 0.5, 0.5, 1, 1, new Insets(0, 20, 12, 20), true,
                true));
        contentPane.add(messagePanel, AwtUtil.getGBConstraints(0, 5, 1.0, 1.0, 1, 1, new Insets(0, 12, 0, 12), true,
                true));

        // Set focus when shown; closing the window counts as cancel
        addWindowListener(new WindowAdapter() {

            // Focus is set again on every activation, so returning to the dialog puts the cursor
            // back in the expected field.
            public void windowOpened(WindowEvent e) {
                setFocus();
            }

            public void windowActivated(WindowEvent e) {
                setFocus();
            }

            public void windowClosed(WindowEvent e) {
                answer = CANCEL_OPTION;
            }

            // The window close button counts as cancel; the JDialog default close action hides the
            // window, which ends the modal wait in showDialog.
            public void windowClosing(WindowEvent e) {
                answer = CANCEL_OPTION;
            }
        });

        // Compares the typed character with the Escape key code and forwards to the Cancel button,
        // the same as the root pane binding below.
        super.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                int key = e.getKeyChar();

                if (key == KeyEvent.VK_ESCAPE) {
                    e.consume();
                    cancelButton.doClick();
                }
            }
        });

        // WHEN_IN_FOCUSED_WINDOW fires Escape from any focused child, and doClick sends the event
        // through actionPerformed as a cancel.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton.doClick();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        Dimension size = getPreferredSize();

        if (changePwd) {
            setSize(300, 300);
        } else {
            // Keeps the preferred size between 50 and 500 wide and between 50 and 300 high; for
            // example, a preferred 620 by 180 gives 500 by 180.
            setSize(Math.max(Math.min(size.width, 500), 50), Math.max(Math.min(size.height, 300), 50));
        }

        // Packing lays the components out at their preferred sizes, and this must come before
        // setDialogLocation reads getSize to centre the dialog.
        pack();
        setDialogLocation();

        // Applies the icon and resource text once the layout exists; realmName is not used by
        // update.
        update(realmName, resName, secure);
    }

    /**
     * Can be called again on a built dialog to switch the shield icon on or off and change the
     * resource name; validate redoes the layout.
     */
    public void update(String realmName, String resName, boolean secure) {
        if (secure) {
            secureLabel.setIcon(secureIcon);
        } else {
            secureLabel.setIcon(null);
        }

        resLabel.setText(resName);

        validate();
    }

    /**
     * Without a parent, the dialog is centred on screen and then shifted by the static offsets, so
     * dialogs shown one after another are cascaded.
     */
    private void setDialogLocation() {

        if (parent != null) {
            setLocationRelativeTo(parent);
        } else {
            Dimension d = getSize();
            Dimension screen = getToolkit().getScreenSize();
            Point p = new Point(lx, ly);

            // Offsets grow by 10 pixels per placement and wrap at the dialog size; with a width of
            // 300, lx runs 0, 10, ..., 290, 0.
            lx = (lx + 10) % d.width;
            ly = (ly + 10) % d.height;
            setLocation(p.x + (screen.width / 2 - d.width / 2), p.y + (screen.height / 2 - d.height / 2));
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        StringBuffer mess = new StringBuffer();

        if (source == okButton) {
            answer = OK_OPTION;
        } else if (source == chgpwdButton) {
            // All three fields are checked together, and the dialog stays open with an error box
            // until every check passes.
            mess = validatePassword(getCurPassword(), getNewPassword(), getConfirmPassword());

            if (mess.length() > 0) {
                JOptionPane.showMessageDialog(parent, mess.toString(), "Password Error", JOptionPane.ERROR_MESSAGE);

                return;
            }

            answer = OK_OPTION;
        } else if (source == cancelButton) {
            answer = CANCEL_OPTION;
        } else if (source == pwdField) {
            if (changePwd == false) {
                answer = OK_OPTION;
            }
        } else if (source == confirmPwdField) {
            if (changePwd == true) {
                answer = OK_OPTION;
            }
        } else if (source == curPwdField || source == newPwdField) {
            ((Component) source).transferFocus();
            return;
        }

        // Hiding the dialog ends the modal setVisible(true) in showDialog, which then reads
        // answer. Enter in the current or new password field returns earlier and moves focus on.
        setVisible(false);
        clearErrorMessage();
    }

    /**
     * Each failed check adds its own line, so several problems are reported at once. For example,
     * all three fields empty gives three empty-field lines plus the same-as-current line, because
     * "" equals "". An empty result means the input passed.
     */
    StringBuffer validatePassword(String curPwd, String newPwd, String conPwd) {
        StringBuffer sb = new StringBuffer();

        if (curPwd.length() == 0) {
            sb.append("Please enter current password.\n");
        }

        if (newPwd.length() == 0) {
            sb.append("Please enter new password.\n");
        }

        if (conPwd.length() == 0) {
            sb.append("Please enter confirmation password.\n");
        }

        // Only equality is compared, so a new password that differs from the current one by a
        // single character passes.
        if (curPwd.equals(newPwd)) {
            sb.append("Please make sure enter New Password at least one character different than the"
                    + " Current Password.\n");
        }

        if (conPwd.equals(newPwd) == false) {
            sb.append("Please make sure enter matching Password and Confirm Password.\n");
        }

        return sb;
    }

    /**
     * Recomputes the location on each showing because the static offsets may have changed since
     * construction.
     */
    public boolean showDialog() {
        setDialogLocation();
        setVisible(true);

        // Read after the modal setVisible(true) returns, that is, after actionPerformed or a
        // window close has hidden the dialog and set answer.
        return(answer == OK_OPTION);
    }

    /**
     * Called from the window listener each time the dialog is opened or activated; which field is
     * focused depends on focus_option, which clear and clearPassword change.
     */
    final void setFocus() {
        switch (focus_option) {
        case NAME_FOCUS:
            userField.grabFocus();

            break;

        case PWD_FOCUS:

            if (pwdField != null) {
                pwdField.grabFocus();
            } else if (curPwdField != null) {
                curPwdField.grabFocus();
            }

            break;
        }
    }

    private JLabel createLabel(String string, int hAlign) {
        JLabel l = new JLabel(string, hAlign);

        l.setFont(labelFont);

        return l;
    }

    /**
     * In change-password mode this returns the fixed expired account name shown in the disabled
     * field.
     */
    public String getUsername() {
        return(userField != null ? userField.getText() : "NoUsername");
    }

    /**
     * A null name is shown as an empty field.
     */
    public void setUserName(String name) {
        if (name == null) {
            userField.setText("");
        } else {
            userField.setText(name);
        }

        validate();
    }

    public String getExpiredAccountName() {
        return expiredAccountName;
    }

    /**
     * Also refreshes the disabled user field in change-password mode, so it can be called after
     * construction to show the real account name.
     */
    public void setExpiredAccountName(String expiredAccountName) {
        if (this.expiredAccountName == null) {
            this.expiredAccountName = new String(expiredAccountName);
        } else {
            this.expiredAccountName = expiredAccountName;
        }

        if (changePwd && userField != null) {
            userField.setText(this.expiredAccountName);
        }
    }

    /**
     * Returns an empty string when the field was not built for the current mode; getPassword is
     * empty in change mode, and the three getters below are empty in login mode.
     */
    public String getPassword() {
        return(pwdField != null ? new String(pwdField.getPassword()) : new String(""));
    }

    public String getCurPassword() {
        return(curPwdField != null ? new String(curPwdField.getPassword()) : new String(""));
    }

    public String getNewPassword() {
        return(newPwdField != null ? new String(newPwdField.getPassword()) : new String(""));
    }

    public String getConfirmPassword() {
        return(confirmPwdField != null ? new String(confirmPwdField.getPassword()) : new String(""));
    }

    /**
     * Clears only the fields of the current mode and puts each caret back at position 0. It then
     * sets focus to value 1, so the next activation focuses the password field, or the current
     * password field in change mode.
     */
    public void clearPassword() {
        if (changePwd == true) {
            if (curPwdField != null) {
                curPwdField.setText("");
                curPwdField.getCaret().setDot(0);
            }

            if (newPwdField != null) {
                newPwdField.setText("");
                newPwdField.getCaret().setDot(0);
            }

            if (confirmPwdField != null) {
                confirmPwdField.setText("");
                confirmPwdField.getCaret().setDot(0);
            }
        } else {
            if (pwdField != null) {
                pwdField.setText("");
                pwdField.getCaret().setDot(0);
            }
        }

        validate();

        focus_option = CUR_PWD_FOCUS;
    }

    /**
     * clearPassword sets focus to the password field, so NAME_FOCUS must be assigned after that
     * call for the user field to get focus.
     */
    public void clear() {
        userField.setText("");
        userField.getCaret().setDot(0);
        clearPassword();
        focus_option = NAME_FOCUS;
    }

    /**
     * Called whenever actionPerformed hides the dialog, so an old message is not shown on the next
     * showing.
     */
    private void clearErrorMessage() {
        errMsgLabel.setText("");
        validate();
    }

    /**
     * The message is shown under the buttons in red, with an "Error:" prefix.
     */
    public void setErrorMessage(String msg) {
        errMsgLabel.setText("Error:" + msg);
        validate();
    }

    /**
     * Only the flag changes; the fields and buttons built by the constructor stay as they are. The
     * flag is still used by actionPerformed, clearPassword and setExpiredAccountName.
     */
    public void setChangePwd(boolean changePwd) {
        this.changePwd = changePwd;
    }

    public boolean getChangePwd() {
        return changePwd;
    }
}
