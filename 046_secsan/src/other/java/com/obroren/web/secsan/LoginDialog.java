/*
 * Builds a modal dialog that collects a user name and password for a named resource, with OK and
 * Cancel buttons and a red error line. showDialog() positions the dialog and shows it, blocking
 * until actionPerformed hides it or the window closes. The user's choice is then read from the
 * answer field: buttons and Enter in the password field set it, and closing the window sets it to
 * cancel. clear() and clearPassword() choose which field receives focus the next time the window
 * opens or is activated. With no parent, dialogs are placed at a screen-centred position that
 * shifts on each show, using offsets shared by all instances.
 */
package com.obroren.web.secsan;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Caret;

/**
 *  This is a dialog class for user to log-in.
 *
 */
public class LoginDialog extends JDialog implements ActionListener, 
						    SecureSANConstants {
    
    /**
     * Option Code returned to indicate user has 
     * clicked the "OK" button.
     */
    public static final int OK_OPTION = 0;
    
    /**
     * Option Code returned to indicate user has 
     * clicked the "Cancel" button.
     */
    public static final int CANCEL_OPTION = 1;
    
    // label fonts
    private static final Font labelFont = new Font("SansSerif", Font.PLAIN, 12);  
    
    // focus options
    private static final int NAME_FOCUS = 0; 
    /**
     * Values for focus_option, read by setFocus().
     */
    private static final int PWD_FOCUS = 1;  
    
    // secure login icon
    private static final String SECURE_LOGIN_ICON = "images/secure_shield_32.gif";

	/**
	 * Used as the column count for the text fields, which sets their display width, not a limit on
	 * input length.
	 */
	private static final int MAX_LEN = 20;

	/**
	 * Static cascade offsets, shared by every instance and used only when no parent is given.
	 */
	private static int lx = 0;
	private static int ly = 0;    
    
    private Component parent;
    
    private JLabel realmLabel;
    private JLabel resLabel;
    private JLabel loginLabel;
    private JLabel realmNameLabel;
    private JLabel resNameLabel;
    private JLabel userNameLabel;
    private JLabel pwdNameLabel;
    private JTextField userField;
    private JPasswordField pwdField;
    private JLabel errMsgLabel;
    private JButton okButton;
    JButton cancelButton;

    private ImageIcon secureIcon;
    private JLabel secureLabel; 
    
    // answer specifies the user's reponse to the dialog box
    int answer = 1; // set initial value to cancel

    // store the focus option
    private int focus_option = NAME_FOCUS;

	private String errMsg = null;
    
    public LoginDialog(Component parent) {

		// Starts with an empty realm and resource and with the non-secure title and no icon.
		this(parent, "", "", false);

    }

    public LoginDialog(Component parent, String realm, String resource, 
		       boolean isSecure) {
	
	// Passing true makes the dialog modal, so setVisible(true) in showDialog() blocks until the
	// dialog is hidden.
	super(AwtUtil.getParentFrame(parent), true);
	setTitle(isSecure ? "Secure Login" : "Please Login");
	
	this.parent = parent;
	
	Container container = getContentPane();
	container.setLayout(new GridBagLayout());

	// panel with the icon, prompt and resource rows
	JPanel loginPanel = new JPanel(new GridBagLayout());
	int y = 0;

	Insets l_insets = new Insets(0,6,6,0);
	Insets r_insets = new Insets(0,6,6,12);
	
	// The icon path is resolved relative to this class's package through getResource.
	secureIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(SECURE_LOGIN_ICON)));
	loginPanel.add(secureLabel = new JLabel(secureIcon), 
		       AwtUtil.getGBConstraints(0,y,1.0,1.0,1,1,
						new Insets(0,0,12,0),
						true,true));
	secureLabel.setPreferredSize(new Dimension(32,32));
	
	loginPanel.add(loginLabel = createLabel("Please enter user name and password.",SwingConstants.LEFT),
		       AwtUtil.getGBConstraints(1,y++,1.0,1.0,4,1,new Insets(0,5,12,0),
						true,true));
	loginLabel.addMouseListener(new MouseListener () {
		public void mouseClicked(MouseEvent me) {
		    // Five clicks turn debug on and three turn it off. A five-click burst also passes
		    // through count 3, so it ends with debug on.
		    int cnt = me.getClickCount();
		    if (cnt == 5) {
			Debug.debug = true;
		    }
		    if (cnt == 3) {
			Debug.debug = false;
		    }
		}
		public void mouseEntered(MouseEvent me) {}
		public void mouseExited(MouseEvent me) {}
		public void mousePressed(MouseEvent me){}
		public void mouseReleased(MouseEvent me) {}    
	    });

	loginPanel.add(resNameLabel = createLabel("Resource",SwingConstants.LEFT),
		       AwtUtil.getGBConstraints(1,y,1.0,1.0,1,1,l_insets,
						true,true));

	loginPanel.add(resLabel = createLabel(resource,SwingConstants.LEFT),   
		       AwtUtil.getGBConstraints(2,y++,1.0,1.0,3,1,r_insets,
						GridBagConstraints.WEST,true,true));

	// user and password labels and fields
	loginPanel.add(userNameLabel = createLabel("User Name",SwingConstants.LEFT), 
		       AwtUtil.getGBConstraints(1,y,1.0,1.0,1,1,l_insets,
						true,true));
	// The label is linked to the field so that accessibility tools announce "User Name" for it.
	loginPanel.add(userField = new JTextField(MAX_LEN), 
		       AwtUtil.getGBConstraints(2,y++,1.0,1.0,3,1,r_insets,
						GridBagConstraints.WEST,true,true));
	userNameLabel.setLabelFor(userField);
	userField.setBackground(Color.white);
	
	loginPanel.add(pwdNameLabel = createLabel("Password",SwingConstants.LEFT),
		       AwtUtil.getGBConstraints(1,y,1.0,1.0,1,1,l_insets,
						true,true));
	loginPanel.add(pwdField = new JPasswordField(MAX_LEN),
		       AwtUtil.getGBConstraints(2,y++,1.0,1.0,3,1,r_insets,
						GridBagConstraints.WEST,true,true));
	pwdNameLabel.setLabelFor(pwdField);
	pwdField.setBackground(Color.white);

	// add a listener for the enter key
	pwdField.addActionListener(this);
	
	// The empty labels in the outer cells of the 1x4 grid keep the two buttons centred.
	JPanel buttonPanel = new JPanel(new GridLayout(1,4,5,5));
	okButton = new JButton("OK");
	okButton.addActionListener(this);
	cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(this); 

	buttonPanel.add(new JLabel(""));
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);
	buttonPanel.add(new JLabel(""));
		
	errMsgLabel = new JLabel(" ", SwingConstants.LEFT);
	errMsgLabel.setForeground(Color.red);

	JPanel msgPanel = new JPanel(new GridBagLayout());
	msgPanel.add(errMsgLabel, AwtUtil.getGBConstraints(1,0,1.0,1.0,4,1,new Insets(0,0,0,0),
						GridBagConstraints.WEST,false,true));

	container.add(loginPanel, 
		      AwtUtil.getGBConstraints(0,0,1.0,1.0,1,4,new Insets(12,12,12,12),
					       true,true));

	container.add(buttonPanel, 
		      AwtUtil.getGBConstraints(0,4,0.5,0.5,1,1,new Insets(0,20,12,20),
					       true,true));

	container.add(msgPanel,
		      AwtUtil.getGBConstraints(0,5,1.0,1.0,1,1,new Insets(0,12,0,12),
					       true,true));
	// Focus is re-applied each time the dialog opens or regains activation. Closing it from the
	// title bar records CANCEL_OPTION.
	addWindowListener(new WindowAdapter() {
		public void windowOpened(WindowEvent e) {
		    setFocus();
		}
		public void windowActivated(WindowEvent e) {
		    setFocus();
		}
		public void windowClosed(WindowEvent e) {
		    answer = CANCEL_OPTION;
		}
		public void windowClosing(WindowEvent e) {
		    answer = CANCEL_OPTION;
		}
	    });
	// The Escape handler is attached to the dialog and to both fields because key events go to the
	// focused component; it clicks Cancel.
	KeyAdapter escListener = new KeyAdapter() {
		public void keyReleased(KeyEvent ke) {
		    if (ke.getKeyChar() == KeyEvent.VK_ESCAPE) {
			ke.consume();
			cancelButton.doClick();
		    }
		}
	    };
	addKeyListener(escListener);
	userField.addKeyListener(escListener);
	pwdField.addKeyListener(escListener);
		
	Dimension prefSz = getPreferredSize();

	// The preferred size is clamped to 50..800 wide and 50..500 high, e.g. 900x300 becomes
	// 800x300.
	setSize(Math.max(Math.min(prefSz.width,800),50),
		Math.max(Math.min(prefSz.height,500),50));
		
	pack();
    setDialogLocation();
	// Applies the title, the secure icon and the resource label for the arguments given.
	update(realm, resource, isSecure);
    }

    public void update(String realm, String resource, boolean isSecure) {
		setTitle(isSecure ? "Secure Login" : "Please Login");
	if (isSecure) {
	    secureLabel.setIcon(secureIcon);
	} else {
	    secureLabel.setIcon(null);
	}
	resLabel.setText(resource);
	validate();
    }

    private void setDialogLocation() {
	if(parent != null) {
	    
	    
	    // With a parent, the dialog is centred on it and the shared offsets stay unchanged.
	    setLocationRelativeTo(parent);
	    
	    return;
	   			
	}  
		
	Dimension sz = getSize();
		
	Dimension psz = getToolkit().getScreenSize();
		
	Point ploc = new Point(lx, ly);
		
	// The offset grows by 10 px per call and wraps modulo the dialog size. For a 300 px-wide
	// dialog it runs 0, 10, ..., 290, then back to 0.
	lx = (lx + 10) % sz.width;
	ly = (ly + 10) % sz.height;
   	setLocation(ploc.x + (psz.width/2 - sz.width/2), 
				ploc.y + (psz.height/2 - sz.height/2));
	
    }
    
    /**
     * Whatever the source, the dialog is hidden, which unblocks showDialog(), and any error text
     * is cleared.
     */
    public void actionPerformed(ActionEvent ae) {
	Object src = ae.getSource();
	if (src == okButton) {
	    answer = OK_OPTION;
	} else if (src == cancelButton) {
	    answer = CANCEL_OPTION;
	} else if (src == pwdField) {
	    answer = OK_OPTION;
	}
	setVisible(false);
	clearErrorMessage();
    }
    
    /**
     * Shows a login dialog.
     * 
     * @return <code>true</code>,
     *           if the <code>OK</code> button is pushed, otherwise, <code>false</code>.
     * 
     * @see  com.obroren.web.secsan.LoginDialog#OK_OPTION
     * @see  com.obroren.web.secsan.LoginDialog#CANCEL_OPTION
     */
    public boolean showDialog() {
    // Positioning runs on every show, so a parentless dialog shifts by the next cascade step each
    // time.
    setDialogLocation(); // make sure the dialog's location is set
	setVisible(true);
	return (answer == OK_OPTION);
    }

    /**
     * The field is chosen by the last call to clear() or clearPassword(); the name field is the
     * default.
     */
    final void setFocus() {
	switch (focus_option) {
	case NAME_FOCUS:		
	    userField.grabFocus();
	    break;
	case PWD_FOCUS:
	    pwdField.grabFocus();
	    break;
	default:
	    break;
	}
    }
    
    /**
     * Return a JLabel with the given text and alignment.
     */
    private JLabel createLabel(String text,int option) {
	
	JLabel label=new JLabel(text,option);
	label.setFont(labelFont);
	return label;
    }

    /**
     * Returns the user name.
     */
    public String getUsername() {
	return userField.getText();
    }

    /**
     * Sets the user name.
     */
    public void setUsername(String username) {
	if (username == null) {
	    userField.setText("");
	} else {
	    userField.setText(username);
	}
	validate();
    }
    
    /**
     * Returns the password.
     */
    public String getPassword() {
	// Copies the field's character array into a new String.
	return new String(pwdField.getPassword());
    }

    /**
     * Clears the password.
     */
    public void clearPassword() {
	// Moving focus to the password field means a retry only needs the password re-entered.
	pwdField.setText("");
	Caret c = pwdField.getCaret();
	c.setDot(0);
	validate();
	focus_option = PWD_FOCUS;
    } 

    /**
     * Clears the user name and password.
     */
    public void clear() {
	userField.setText("");	
	Caret c1 = userField.getCaret();
	c1.setDot(0);	
	pwdField.setText("");
	Caret c = pwdField.getCaret();
	c.setDot(0);
	validate();
	focus_option = NAME_FOCUS;
    }

    private void clearErrorMessage() {
	errMsgLabel.setText("");
	validate();
    } 
    
    public void setErrorMessage(String errmsg) {
	// The text stays until the next button press or Enter hides the dialog and clears it.
	errMsgLabel.setText("Error:" + errmsg);
	validate();
    }
   
    
}
