/*
 * Shows a modal Swing login prompt and reports what the user entered. The constructor lays out one
 * grid row per entry (resource, user name, then either one password or current/new/confirm
 * password fields, then an optional admin-domain panel), followed by a button row and a red error
 * line. Buttons and Enter in the password fields all go to actionPerformed, which validates, sets
 * answer and hides the dialog. showDialog resets answer, blocks while the dialog is up, and
 * returns whether it ended with OK. Callers then read the entries through the getters.
 */
package com.obroren.web.secsan;

import com.obroren.web.net.Debug;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/** LoginDialog - a pop-up dialog for prompting user name & password.  This class is extended from JDialog
*/

public class LoginDialog extends JDialog
	implements ActionListener, SecureSANConstants {

	/**
	 * Values for answer; showDialog turns OK_OPTION into true and CANCEL_OPTION into false.
	 */
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 1;	
	
	public static final String HOME_DOMAIN    	= "HomeDomain";
	public static final String USER_DOMAIN    	= "UserSpecifiedDomain";
	/**
	 * These two labels are also the toggle state: actionPerformed compares the Options button text
	 * against them to decide whether to show or hide the domain panel.
	 */
	private static final String MORE_OPTIONS       = "Options >>";
	private static final String LESS_OPTIONS       = "Options <<";
	private static final Font labelFont = new Font("SansSerif", Font.PLAIN, 12);
	
	// focus options
	private static final int NAME_FOCUS = 0, PWD_FOCUS = 1, RESOURCE_FOCUS = 2;
	/**
	 * Loaded with getResource, relative to this class's package on the classpath.
	 */
	private static final String SECURE_LOGIN_ICON = "images/secure_shield_32.gif";

	// width of the text fields, in columns
	private static final int MAX_LEN = 20;

	// Used to offset dialog when more than one is present
	private static int lx = 0, ly = 0;
	
	/**
	 * Used to place the dialog and as owner of the password error box. May be null, which makes
	 * setDialogLocation centre on the screen.
	 */
	private Component parent;	

	private JLabel resLabel, loginLabel;
	private JLabel resNameLabel;
	private JTextField resField;
    
	private JLabel userNameLabel, pwdNameLabel, curPwdNameLabel;
	private JTextField userField;
	private JLabel newPwdNameLabel, confirmPwdNameLabel;
	private JPasswordField pwdField, curPwdField, newPwdField, confirmPwdField;
	private JTextField ADNameField;
	private ButtonGroup ADGroup;
	private JRadioButton homeDomain, userDomain;
	/**
	 * Separate from the constructor argument of the same name. Only setChangePwd changes it. It
	 * steers actionPerformed, validateName and clearPassword, but not the layout.
	 */
	private boolean changePwd = false;
	/**
	 * Read once by the constructor to fill the user field in change-password layout.
	 */
	private String expiredAccountName = new String("expiredAccountName");
	private JLabel errMsgLabel;

	JButton okButton, cancelButton;
	
	private JButton optionsButton, chgpwdButton;
	private ImageIcon secureIcon;
	private JLabel secureLabel;
	JPanel loginPanel;

	/**
	 * Set by actionPerformed before the dialog hides. It stays CANCEL_OPTION when the window is
	 * closed any other way, because showDialog resets it first.
	 */
	int answer = CANCEL_OPTION;
	/**
	 * Decides which field setFocus targets. The constructor picks it from the layout, and clear
	 * and clearPassword change it.
	 */
	private int focus_option = NAME_FOCUS;
	/**
	 * Read while the constructor builds the domain panel and Options button, and later by
	 * actionPerformed, validateName and the window listener.
	 */
	private boolean adCapable = true;

	private JPanel adPanel;

	/**
	 * All the shorter constructors pass empty user, password and domain and a non-editable
	 * resource. Only the five-argument form can turn the admin-domain panel on; the others pass
	 * false.
	 */
	public LoginDialog(Component c) {
		this(c, "", "", "", "", false, false, false, false);
	}

	public LoginDialog(Component c, boolean changePwd) {
		this(c, "", "", "", "", false, false, changePwd, false);
	}  

	public LoginDialog(Component c, String resource) {
		this(c, resource, "", "", "", false, false, false, false);
	}	

	public LoginDialog(Component c, String resource, boolean secure) {
		this(c, resource, "", "", "", false, secure, false, false);
	}

 	public LoginDialog(Component c, String resource, boolean secure, boolean changePwd, boolean adCapable) {
		this(c, resource, "", "", "", false, secure, changePwd, adCapable);
    }    	

	/** If editable is true, resource field is editable and initialized with resource.
	*/
	public LoginDialog(Component c, String resource, String userName, String pwd, String adDomain, boolean editable, boolean secure, boolean changePwd, boolean adCapable) {
		// Modal (true), so setVisible(true) in showDialog blocks until actionPerformed hides the
		// dialog.
		super(AwtUtil.getParentFrame(c), true);

		// This changePwd is the parameter, which hides the field. The field stays false unless
		// setChangePwd is called.
		if (changePwd) {
            setTitle(secure?"Please Change Password and Secure Login" : "Please Change Password and Login");
        }
        else {
            setTitle(secure?"Secure Login" : "Please Login");
        }
		this.parent = c;

		Container cp = getContentPane(); 
		cp.setLayout(new GridBagLayout());

		loginPanel = new JPanel(new GridBagLayout());
		// Grid row counter: each label/field pair uses row r, and the field's add moves it on with
		// r++.
		int r=0;

		Insets labels_insets = new Insets(0, 6, 6, 0);
		Insets fields_insets = new Insets(0, 6, 6, 12);

		//  Create secure icon and optional label
		secureIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(SECURE_LOGIN_ICON)));
		// The shield sits in column 0; text rows start in column 1. update later clears the icon
		// when the login is not secure.
		loginPanel.add(secureLabel=new JLabel(secureIcon), 
				AwtUtil.getGBConstraints(0, r, 1.0, 1.0, 1, 1, new Insets(0, 0, 12, 0), true, true));
		secureLabel.setPreferredSize(new Dimension(32, 32));

        if (changePwd) {
            // Spans columns 1 to 4 so the banner sits beside the icon on the first row.
            loginPanel.add(loginLabel=createLabel("Your password has expired. Please enter new password information.", SwingConstants.LEFT), 
                     AwtUtil.getGBConstraints(1, r++, 1.0, 1.0, 4, 1, new Insets(0, 5, 12, 0), true, true));
        }
        else {
		    loginPanel.add(loginLabel=createLabel("Please enter user name and password.", SwingConstants.LEFT), 
                     AwtUtil.getGBConstraints(1, r++, 1.0, 1.0, 4, 1, new Insets(0, 5, 12, 0), true, true));
        }
 		loginLabel.setFont(labelFont);

		// Login Banner: ctrl-click offers to turn on debug output
		loginLabel.addMouseListener(new MouseAdapter() {
 		public void mousePressed(MouseEvent e) {
 			if (e.isControlDown()) {
				String confirmText = "Do you want to enable login debug?";
				int n = JOptionPane.showConfirmDialog(
								 loginPanel,
								 confirmText,
								 "Enable Login Debug",
								 JOptionPane.OK_CANCEL_OPTION);
 				if (JOptionPane.OK_OPTION == n) {
 					System.err.println("Enable secsan debugger");
 					Debug.setDebug(true);
	 			} 				 				
 			}
 		}
 	});

	  // Must run before the domain panel and buttons are built, since isADCapable decides below
	  // whether they are added at all.
	  setADCapable(adCapable);
 
  		// Resource is shown as a label when given and not editable, otherwise as a text field.
		loginPanel.add(resNameLabel=createLabel("Resource", SwingConstants.LEFT), 
					AwtUtil.getGBConstraints(1, r, 1.0, 1.0, 1, 1, labels_insets, true, true));
		// A text field is used when no usable resource is given or editable is set, and focus then
		// aims at it. update later fills the field with the resource text.
		if (null == resource || resource.trim().length() == 0 || editable) {
			loginPanel.add(resField=new JTextField(20), 
					AwtUtil.getGBConstraints(2, r++, 1.0, 1.0, 3, 1, fields_insets, GridBagConstraints.WEST, true, true));
			focus_option = RESOURCE_FOCUS;
		} else {
			loginPanel.add(resLabel=createLabel(resource, SwingConstants.LEFT), 
				AwtUtil.getGBConstraints(2, r++, 1.0, 1.0, 3, 1, fields_insets, GridBagConstraints.WEST, true, true));
		}

		loginPanel.add(userNameLabel=createLabel("User Name", SwingConstants.LEFT), 
					AwtUtil.getGBConstraints(1, r, 1.0, 1.0, 1, 1, labels_insets, true, true));
		loginPanel.add(userField=new JTextField(MAX_LEN), 
					AwtUtil.getGBConstraints(2, r++, 1.0, 1.0, 3, 1, fields_insets, GridBagConstraints.WEST, true, true));
 	    userNameLabel.setLabelFor(userField);
	    userNameLabel.setDisplayedMnemonic('U');
	    if (changePwd) {
			userField.setBackground(Color.white);
			// Disabled so the name cannot be edited in change-password layout.
			userField.setText(getExpiredAccountName());
			userField.setEnabled(false);
		} 
		else {
			userField.setBackground(Color.white);
			userField.setText(userName);
		}

		Debug.print("changePwd=" + changePwd);
        if (changePwd) {
            loginPanel.add(curPwdNameLabel=createLabel("Current Password", SwingConstants.LEFT), 
                        AwtUtil.getGBConstraints(1, r, 1.0, 1.0, 1, 1, labels_insets, true, true));
            loginPanel.add(curPwdField=new JPasswordField(MAX_LEN), 
                        AwtUtil.getGBConstraints(2, r++, 1.0, 1.0, 3, 1, fields_insets, GridBagConstraints.WEST, true, true));
            curPwdNameLabel.setLabelFor(curPwdField);
			curPwdField.setBackground(Color.white);
			curPwdField.addActionListener(this);
			// Overrides any resource focus chosen above, so change-password layout always starts
			// at the current password.
			focus_option = PWD_FOCUS;

            loginPanel.add(newPwdNameLabel=createLabel("New Password", SwingConstants.LEFT), 
                        AwtUtil.getGBConstraints(1, r, 1.0, 1.0, 1, 1, labels_insets, true, true));
            loginPanel.add(newPwdField=new JPasswordField(MAX_LEN), 
                        AwtUtil.getGBConstraints(2, r++, 1.0, 1.0, 3, 1, fields_insets, GridBagConstraints.WEST, true, true));
            newPwdNameLabel.setLabelFor(newPwdField);
			newPwdField.setBackground(Color.white);
			newPwdField.addActionListener(this);

            loginPanel.add(confirmPwdNameLabel=createLabel("Confirm Password", SwingConstants.LEFT), 
                        AwtUtil.getGBConstraints(1, r, 1.0, 1.0, 1, 1, labels_insets, true, true));
            loginPanel.add(confirmPwdField=new JPasswordField(MAX_LEN), 
                        AwtUtil.getGBConstraints(2, r++, 1.0, 1.0, 3, 1, fields_insets, GridBagConstraints.WEST, true, true));
            confirmPwdNameLabel.setLabelFor(confirmPwdField);
			confirmPwdField.setBackground(Color.white);
			confirmPwdField.addActionListener(this);
        }
		else {
			loginPanel.add(pwdNameLabel=createLabel("Password", SwingConstants.LEFT), 
					AwtUtil.getGBConstraints(1, r, 1.0, 1.0, 1, 1, labels_insets, true, true));
			loginPanel.add(pwdField=new JPasswordField(MAX_LEN), 
					AwtUtil.getGBConstraints(2, r++, 1.0, 1.0, 3, 1, fields_insets, GridBagConstraints.WEST, true, true));
			pwdNameLabel.setLabelFor(pwdField);
			pwdNameLabel.setDisplayedMnemonic('P');
			pwdField.setBackground(Color.white);
			// Prefills the password passed to the full constructor; the shorter constructors pass
			// an empty one.
			pwdField.setText(pwd);
			pwdField.addActionListener(this);
			// Without a resource field, focus goes to the user name; otherwise the resource focus
			// chosen above stays.
			if(null == resField) {
			focus_option = NAME_FOCUS;
			}
		}

        ADGroup = new ButtonGroup();
        homeDomain = new JRadioButton("Home Domain", true);
        homeDomain.setActionCommand("HOME_DOMAIN");
        homeDomain.setToolTipText("Login to the default home domain");
        homeDomain.addActionListener(this);
        ADGroup.add(homeDomain);

        userDomain = new JRadioButton("User Specified Domain", false);
        userDomain.setActionCommand("USER_DOMAIN");
        userDomain.setToolTipText("Login to the user specified domain");
        userDomain.addActionListener(this);
        ADGroup.add(userDomain);

        JPanel userADSpecifiedPanel = new JPanel(new BorderLayout());
        userADSpecifiedPanel.add(userDomain, BorderLayout.WEST);
        ADNameField = new JTextField();
		// With no domain given, the home choice (selected on creation) stands and the name field
		// is disabled. With a domain, the field is prefilled and the user choice is selected,
		// which the ButtonGroup turns into deselecting home.
		if ((adDomain == null || adDomain.trim().length() == 0) && 
		    homeDomain.isSelected()) {
			ADNameField.setEnabled(false);
		}
		else {
			ADNameField.setEnabled(true);
			ADNameField.setText(adDomain);
			userDomain.setSelected(true);
		}
        userADSpecifiedPanel.add(ADNameField, BorderLayout.CENTER);

        adPanel = new JPanel(new BorderLayout());

        TitledBorder adPanelTitle = BorderFactory.createTitledBorder("Admin Domain");
        adPanel.setBorder(adPanelTitle);
        adPanel.add(homeDomain, BorderLayout.NORTH);
        adPanel.add(userADSpecifiedPanel, BorderLayout.CENTER);

        // Added only when AD capable, and even then hidden (see setVisible(false) below) until the
        // Options button reveals it.
        if (isADCapable()) {
            loginPanel.add(adPanel, AwtUtil.getGBConstraints(1, r, 4.0, 1.0, 4, 1, labels_insets, true, true));
        }

		// Button row: Change Password/Cancel, or OK/Cancel (plus Options when AD capable)
		JPanel buttonGridPanel = new JPanel(new GridLayout(1, 1, 5, 5));

		JPanel buttonPanel = null;
		JPanel chgpwdPanel = null;

		// Change-password layout centres its buttons in a flow panel; the normal layout
		// right-aligns OK, Cancel and maybe Options.
		if (changePwd) {
			buttonPanel = new JPanel(new BorderLayout());
			chgpwdPanel = new JPanel(new FlowLayout());
		} 
		else {
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		}

		okButton = new JButton("OK");
        okButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
		optionsButton = new JButton(MORE_OPTIONS);
		optionsButton.addActionListener(this);
		okButton.setMnemonic('O');
		cancelButton.setMnemonic('C');
		optionsButton.setMnemonic('t');
		adPanel.setVisible(false);
		
		chgpwdButton = new JButton("Change Password and Login");
		chgpwdButton.addActionListener(this);

		okButton.setFont(labelFont);
		cancelButton.setFont(labelFont);
		optionsButton.setFont(labelFont);
		chgpwdButton.setFont(labelFont);

		okButton.setDefaultCapable(true);
		// Enter in a field without its own action goes to the OK button through the root pane.
		getRootPane().setDefaultButton(okButton);
		
		// OK is not placed in change-password layout; Change Password and Login takes its place.
		if (changePwd) {
			chgpwdPanel.add(chgpwdButton);
			chgpwdPanel.add(cancelButton);
			buttonPanel.add(chgpwdPanel, BorderLayout.CENTER);
		} 
		else {
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			if (isADCapable()) {
				buttonPanel.add(optionsButton);
			}
		}
		buttonGridPanel.add(buttonPanel);
		
		// A single space keeps the label one line tall before any message, so the layout does not
		// jump when setErrorMessage fills it.
		errMsgLabel = new JLabel(" ", SwingConstants.LEFT);
		errMsgLabel.setForeground(Color.red);
		JPanel errPanel = new JPanel(new GridBagLayout());
		errPanel.add(errMsgLabel, 
					AwtUtil.getGBConstraints(1, 0, 1.0, 1.0, 4, 1, new Insets(0, 0, 0, 0), GridBagConstraints.WEST, false, true));

		// Add all to parent
		cp.add(loginPanel, 			AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 4, new Insets(12, 12, 12, 12), true, true));
		cp.add(buttonGridPanel,	 	AwtUtil.getGBConstraints(0, 4, 0.5, 0.5, 1, 1, new Insets(0, 20, 12, 20), true, true));
		cp.add(errPanel, 			AwtUtil.getGBConstraints(0, 5, 1.0, 1.0, 1, 1, new Insets(0, 12, 0, 12), true, true));

		// Each time the window becomes active, focus goes to Options when AD capable; otherwise
		// setFocus picks a field by focus_option.
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				if (isADCapable()) {
				   optionsButton.requestFocusInWindow();
				} else {
					setFocus();
				}
            }
        });

		// Only sees keys sent to the dialog itself. The escape and enter key codes match their
		// character values, so comparing the typed char works.
		addKeyListener(new KeyAdapter() { 
			public void keyReleased(KeyEvent e) {
				char keyChar = e.getKeyChar();
				if (keyChar == KeyEvent.VK_ESCAPE) {
					e.consume();
					cancelButton.doClick();
				}
				else if (keyChar == KeyEvent.VK_ENTER) {
					e.consume();
					okButton.doClick();
				}
			}
		});

		// Catches Escape wherever focus is inside the window, not only when the dialog itself has
		// focus as the key listener above needs.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton.doClick();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Adjust size to look good :)
		Dimension d = getPreferredSize();
		// The normal layout clamps the preferred size to 50..500 wide and 50..300 high; for
		// example, 620x180 becomes 500x180.
		if(changePwd) {	
			setSize(300,300);
		}
		else {
			setSize(Math.max(Math.min(d.width,500), 50), Math.max(Math.min(d.height,300), 50));
		}		

		pack();

		// It's a modal dialog, so we can just neatly position it.
		setDialogLocation();
		// Runs after layout, because it fills whichever of resField or resLabel the constructor
		// created.
		update(resource, secure);

    }

	/**
	 * Exactly one of resField and resLabel exists after construction, so one of the two branches
	 * always has a target.
	 */
	public void update(String resource, boolean secure) {
		// set Secure or Unsecure
		if (secure) {
			secureLabel.setIcon(secureIcon);
		} else {
			secureLabel.setIcon(null);
		}
		if (resField != null) {
			resField.setText(resource);
		} else {
			resLabel.setText(resource);
		}
		validate();
	}

    /**
     * Called from the constructor and again on every showDialog, so a parentless dialog moves
     * along the cascade each time it is shown.
     */
    private void setDialogLocation() {
		if (null != parent) {
			setLocationRelativeTo(parent);
		} else {
			// No parent: center on screen, offset from earlier dialogs.
			Dimension pd = getSize();
			// Without a parent, the dialog is centred and then shifted by the shared offset. For a
			// 300x200 dialog the offsets go 0, 10, 20…; x wraps back to 0 after 30 steps (300 %
			// 300) and y after 20. The size is nonzero here because pack has run before the first
			// call.
			Dimension ss = getToolkit().getScreenSize();
			Point loc = new Point(lx, ly);
		    lx = (lx + 10) % pd.width;
    		ly = (ly + 10) % pd.height;
    		setLocation(loc.x+(ss.width/2-pd.width/2),
						loc.y+(ss.height/2-pd.height/2));
		}
	} 

	/**
	 * Events with no action command are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == null) {
			return;
		}
		Object obj = e.getSource();
        // show options
        if (obj.equals(optionsButton)) {
            if (optionsButton.getText().equals(MORE_OPTIONS)) {
                optionsButton.setText(LESS_OPTIONS);
                adPanel.setVisible(true);
            } else if (optionsButton.getText().equals(LESS_OPTIONS)) {
                optionsButton.setText(MORE_OPTIONS);
                adPanel.setVisible(false);
            }
		    pack();
            return;
        }
        else if (isADCapable() && (obj == homeDomain)) {
            ADNameField.setEnabled(false);
        }
        else if (isADCapable() && (obj == userDomain)) {
			ADNameField.setEnabled(true);
		}
        else {
			// A failed validateName shows its own error box and returns, keeping the dialog open
			// for another try.
			if (obj == okButton) {
				if (!validateName()) {
					return;
				}
				answer = OK_OPTION;
			}
			else if (obj == chgpwdButton) {
				// Missing fields read as empty strings through the getters. Any message keeps the
				// dialog open, with the error box owned by parent.
				StringBuffer errMsg = validatePassword(getCurPassword(), getNewPassword(),
					getConfirmPassword());
				if (errMsg.length() > 0) {
					JOptionPane.showMessageDialog(parent, errMsg.toString(), "Password Error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				answer = OK_OPTION;
			}
			else if (obj == cancelButton) {
				answer = CANCEL_OPTION;
			}
			else if (obj == pwdField) {
				// This reads the changePwd field, which only setChangePwd changes; the constructor
				// argument of the same name sets only the layout. Enter here accepts only after
				// validateName passes.
				if (!changePwd) {
					if (!validateName()) {
						return;
					}
					answer = OK_OPTION;
				}
			}
			else if (obj == confirmPwdField) {
				// Uses the changePwd field, so Enter in the confirm field accepts only after
				// setChangePwd(true).
				if (changePwd) {
					answer = OK_OPTION;
				}
			}
			// Any other source falls through to here and closes the dialog with answer unchanged.
			// Enter in the current or new password field does this. showDialog resets answer
			// before each round.
			setVisible(false);
			// Clears any message set by setErrorMessage so the next showing starts without it.
			clearErrorMessage();
		}
	}

	/**
	 * Collects every failing rule, one message per line, rather than stopping at the first. For
	 * example, current "a", new "a" and confirm "" give three lines: missing confirmation, new
	 * equals current, and mismatch. Two empty inputs also count as equal. Arguments must be
	 * non-null; callers pass the getters, which give "" for absent fields.
	 */
	StringBuffer validatePassword(String curpwd, String newpwd, String confpwd) {
		StringBuffer sb = new StringBuffer();
		
		//check for valid password
		if (curpwd.length() == 0)
			sb.append("Please enter current password.\n");
		if (newpwd.length() == 0)
			sb.append("Please enter new password.\n");
		if (confpwd.length() == 0)
			sb.append("Please enter confirmation password.\n");
		if (curpwd.equals(newpwd))
			sb.append("Please make sure enter New Password " +
				"at least one character different than the Current Password.\n");
		if (!confpwd.equals(newpwd))
			sb.append("Please make sure enter matching Password and Confirm Password.\n");
			
		return sb;			
	}

	/** Check user input is right
	@return false if any problem
	*/
	public boolean validateName() {
		StringBuffer sb = new StringBuffer();
		boolean appendFlag = false;
		
        String name = userField.getText();
		if (name.length() == 0) {			
			if (!appendFlag) {
				sb.append("Please enter valid");	
				appendFlag = true;	
			}
			sb.append(" User Name");
		}
  
		// With the changePwd field set, this checks only that the three change-password fields
		// exist, not what they hold. Otherwise it requires a non-empty password.
		if (changePwd) {
			if (curPwdField == null) {			
				if (!appendFlag) {
					sb.append("Please enter valid");	
					appendFlag = true;	
				} else {
					sb.append(",");				
				}
				sb.append(" Current Password");
			}
			if (newPwdField == null) {			
				if (!appendFlag) {
					sb.append("Please enter valid");	
					appendFlag = true;	
				} else {
					sb.append(",");				
				}
				sb.append(" New Password");
			}
			if (confirmPwdField == null) {			
				if (!appendFlag) {
					sb.append("Please enter valid");	
					appendFlag = true;	
				} else {
					sb.append(",");				
				}
				sb.append(" Confirm Password");
			}
		}
		else if (pwdField.getPassword() == null || pwdField.getPassword().length == 0) {
			if (!appendFlag) {
				sb.append("Please enter valid");	
				appendFlag = true;	
			} else {
				sb.append(",");				
			} 
			sb.append(" Password");
		}

		// A domain name is needed only when AD capable and the user-specified choice is selected.
		if (isADCapable() && userDomain.isSelected() && (ADNameField.getText().length() == 0)) {			
			if (!appendFlag) {
				sb.append("Please enter valid");	
				appendFlag = true;	
			} else {
				sb.append(",");				
			}
			sb.append(" Admin Domain Name");
		}

		if (sb.length() > 0) {		
			// The error box is owned by the enclosing frame, and showing it blocks until
			// dismissed.
			JOptionPane.showMessageDialog(AwtUtil.getParentFrame(this), sb.toString(),
				"Login Failed", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * answer is reset before showing, since a close without a button leaves it untouched.
	 * setVisible blocks because the dialog is modal. A JDialog's default close hides it, so
	 * closing the window returns false.
	 */
	public boolean showDialog() {
		setDialogLocation();
		answer = CANCEL_OPTION;
		setVisible(true);
		return (answer == OK_OPTION);
	}

    /**
     * Uses grabFocus, which requests focus directly. PWD_FOCUS falls back to the current-password
     * field when the layout has no single password field.
     */
    final void  setFocus() {
		switch(focus_option) {
        case NAME_FOCUS:
            userField.grabFocus();
			break;
		case PWD_FOCUS:
			if (null != pwdField) {
				pwdField.grabFocus();
			} 
			else if (null != curPwdField) {
				curPwdField.grabFocus();
			}
			break;
		case RESOURCE_FOCUS:
			if (resField!=null) {
				resField.grabFocus();
			}
			break;
		default: // ignore.
			break;
		}
    }

	private JLabel createLabel(String text, int align) {
		JLabel label = new JLabel(text, align);
		label.setFont(labelFont);
		return label;
	}

	/**
	 * Returns the resource from whichever of the text field or label the constructor created.
	 */
	public String getSwitchAddress() {
        if (resField != null) {
			return resField.getText();
        }
        else {
			return resLabel.getText();
		}
	}
    	
	public String getUsername() {
        if (userField != null) {
            return userField.getText();
        }
        return "NoUsername";
	}

	/**
	 * Null is stored as an empty field rather than passed through.
	 */
	public void setUserName(String use) {
		if(use == null) {
			userField.setText("");
		}
		else {
			userField.setText(use);
		}
		validate();
	}

	public String getExpiredAccountName() {
		return expiredAccountName;
	}

	/**
	 * Changes only what the getter returns. The user field was filled once in the constructor and
	 * is not updated here.
	 */
	public void setExpiredAccountName(String acc) {
		if (expiredAccountName == null) {
			expiredAccountName = new String(acc);
		} 
		else expiredAccountName = acc;
	}

	/**
	 * Returns a copy of the field's characters as a String, or "" when the layout has no single
	 * password field (change-password layout).
	 */
	public String getPassword() {
        if (pwdField != null) {
			return new String(pwdField.getPassword());
        }
        return new String("");
	}

	/**
	 * Returns "" in the normal layout, where the change-password fields do not exist; the next two
	 * getters behave the same way.
	 */
	public String getCurPassword() {
        if (curPwdField != null) {
			return new String(curPwdField.getPassword());
        }
        return new String("");
	}

	public String getNewPassword() {
        if (newPwdField != null) {
			return new String(newPwdField.getPassword());
        }
        return new String("");
	}

	public String getConfirmPassword() {
        if (confirmPwdField != null) {
			return new String(confirmPwdField.getPassword());
        }
        return new String("");
	}

	 /**
	  * Returns the typed name even when the field is disabled and the home domain is chosen, so
	  * callers need isHomeADSelected to interpret it.
	  */
	 public String getADName() {
        if (ADNameField != null) {
            return ADNameField.getText();
        }
        return "NoADName";
    } 

    public boolean isHomeADSelected() {
        if (homeDomain.isSelected()) {
            return true;
        }
        return false;
    }

    public boolean isADCapable() {
        return this.adCapable;
    }

    /**
     * Later calls do not add or remove the domain panel or Options button, which the constructor
     * places once. They change only validation, radio handling and the window-activation focus.
     */
    public void setADCapable(boolean adCapable) {
        this.adCapable = adCapable;
    }

	/**
	 * Branches on the changePwd field, not on the layout. It resets each caret to the start, then
	 * sets focus_option so the next activation focuses the password.
	 */
	public void clearPassword() {
		if (changePwd) {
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
		focus_option = PWD_FOCUS;
	}

	/**
	 * Clears the name and passwords. Setting NAME_FOCUS last overrides the PWD_FOCUS set by
	 * clearPassword, so focus returns to the user name.
	 */
	public void clear() {
 		userField.setText("");
		userField.getCaret().setDot(0);
		clearPassword();
		focus_option = NAME_FOCUS;
	}

	private void clearErrorMessage() {
		errMsgLabel.setText("");
		validate();
	}
	
	/**
	 * Prefixes "Error:" with no space; for example, "timeout" shows as "Error:timeout".
	 * actionPerformed clears it when the dialog hides.
	 */
	public void setErrorMessage(String error) {
		errMsgLabel.setText(new StringBuffer()
							.append("Error:")
							.append(error)
							.toString());
		validate();
	}
	
	/**
	 * Only affects behaviour after construction. It does not rebuild the fields, which the
	 * constructor argument chose.
	 */
	public void setChangePwd(boolean changePwd) {
		this.changePwd = changePwd;
	}

	public boolean getChangePwd() {
		return this.changePwd;
	}

}
