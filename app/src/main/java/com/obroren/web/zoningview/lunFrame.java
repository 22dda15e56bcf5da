/*
 * Collects one or more hexadecimal LUNs in a small fixed-layout window and hands a normalized list
 * back to the panel that opened it. The OK button, Enter in the text field or on OK, and Alt+O all
 * lead to validateText. validateText either shows an error dialog and leaves the window open, or
 * calls the panel's callBackAction and disposes the window. Cancel disposes the window with no
 * callback, and closing it from the title bar only hides it.
 */
package com.obroren.web.zoningview;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

// This class provides a separate screen for inputting the LUN(s).
//  The parsed hex LUN string is passed back to the panel given as
//  callbackObj (either AdmAliasPanel or AdmZonesPanel).

public class lunFrame extends JFrame implements ActionListener, KeyListener {

	/**
	 * Panel that opened the frame; callBackAction and getParentApplet recognize only AdmAliasPanel
	 * and AdmZonesPanel here.
	 */
	private Object callbackObj = null;
	boolean frameSizeAdjusted = false;

	JButton okBtn = new JButton();
	JButton cancelBtn = new JButton();
	JLabel JLabel1 = new JLabel();
	JTextField JTextField1 = new JTextField();

	/**
	 * Forwards open and close events to the owning frame, ignoring any event whose source is
	 * another window.
	 */
	class SymWindow extends WindowAdapter {
		private final lunFrame owner;

		SymWindow(lunFrame aOwner) {
			owner = aOwner;
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner) {
				owner.lunFrameDlg_WindowClosing(event);
			}
		}

		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner) {
				owner.lunFrameDlg_WindowOpened(event);
			}
		}
	}

	/**
	 * Places every control with setBounds on a null layout, so each position and size is fixed in
	 * pixels and the frame is not resizable. The frame is made visible before the listeners are
	 * attached.
	 */
	public lunFrame(Object obj) {
		// initialize the base class.
		super();

		this.callbackObj = obj;

		// Frame initialization code
		getContentPane().setLayout(null);
		this.setSize(380, 185);

		okBtn.setText("Ok");
		getContentPane().add(okBtn);
		okBtn.setBounds(60, 96, 84, 24);
		cancelBtn.setText("Cancel");
		getContentPane().add(cancelBtn);
		cancelBtn.setBounds(180, 96, 84, 24);
		JLabel1.setText("Enter Hex Lun(s) seperated by commas:");
		getContentPane().add(JLabel1);
		JLabel1.setBounds(26, 24, 280, 24);
		getContentPane().add(JTextField1);
		JTextField1.setBounds(26, 54, 290, 24);
		JTextField1.setToolTipText("Enter hex lun number(s) seperated by commas.");

		// Goes through the overridden setVisible, which also moves the frame to screen position
		// (50, 50).
		this.setVisible(true);

		setResizable(false);

		// Add action listeners for cancelBtn & okBtn
		cancelBtn.addActionListener(this);
		okBtn.addActionListener(this);

		// Add key listener for the JTextField1
		JTextField1.addKeyListener(this);

		// Add key listener for the okBtn
		okBtn.addKeyListener(this);

		// Add window listener
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

	} // lunFrame() constructor

	/**
	 * OK reports back only when validation passes, because validateText disposes the frame itself
	 * on success; Cancel disposes it without reporting anything.
	 */
	public void actionPerformed(ActionEvent event) {
		Object src = event.getSource();

		if (src == cancelBtn) {
			// Cancel this operation and get out w/o any changes
			this.dispose();
		}
		if (src == okBtn) {
			// callback to the appropriate panel and return.
			validateText();
		}

		return;

	} // actionPerformed(ActionEvent)

	/**
	 * Supplies the applet held in the callback panel's ZAapplet field so error dialogs attach to
	 * its root pane; when it returns null, JOptionPane falls back to its default frame.
	 */
	private JApplet getParentApplet() {

		if (callbackObj != null) {

			if (callbackObj instanceof AdmAliasPanel) {
				return ((AdmAliasPanel) callbackObj).ZAapplet;
			} else if (callbackObj instanceof AdmZonesPanel) {
				return ((AdmZonesPanel) callbackObj).ZAapplet;
			}

			else
				return null;
		} else
			return null;

	} // getParentApplet()

	// Interface KeyListener implementation
	public void keyPressed(KeyEvent keyevent) {
		// Enter in the text field, Enter when the OK button is the event source or focus owner,
		// and Alt+O all submit the entry. The event is consumed before validation, and any
		// exception is dropped so a key event never raises an error.
		try {
			char c = keyevent.getKeyChar();

			Component keysource = getFocusOwner();
			Object keytarget = keyevent.getSource();

			if (keytarget == JTextField1 && c == '\n') {
				keyevent.consume();
				validateText();

				return;
			}

			if (keytarget == okBtn && c == '\n') {
				keyevent.consume();
				validateText();

				return;
			}

			if ((keyevent.isAltDown() && (c == 'o' || c == 'O')) || (c == '\n' && keysource == okBtn)) {
				keyevent.consume();
				validateText();
			}

		} catch (Exception exception) {
		}
	} // keyPressed(KeyEvent)

	public void keyReleased(KeyEvent keyevent) {
	} // keyReleased(KeyEvent)

	/**
	 * Applies the same submit rules as keyPressed to typed characters.
	 */
	public void keyTyped(KeyEvent keyevent) {
		try {
			char c = keyevent.getKeyChar();

			Component keysource = getFocusOwner();
			Object keytarget = keyevent.getSource();

			if (keytarget == JTextField1 && c == '\n') {
				keyevent.consume();
				validateText();

				return;
			}

			if (keytarget == okBtn && c == '\n') {
				keyevent.consume();
				validateText();

				return;
			}

			if ((keyevent.isAltDown() && (c == 'o' || c == 'O')) || (c == '\n' && keysource == okBtn)) {
				keyevent.consume();
				validateText();
			}

		} catch (Exception exception) {
		}
	} // keyTyped(KeyEvent)

	/**
	 * Closing the window only hides it, unlike Cancel and a successful OK, which dispose it.
	 */
	void lunFrameDlg_WindowClosing(WindowEvent windowevent) {
		this.setVisible(false);
	}

	/**
	 * Puts the caret in the text field when the window opens so the user can type at once.
	 */
	void lunFrameDlg_WindowOpened(WindowEvent windowevent) {
		JTextField1.requestFocus();
	}

	public void setVisible(boolean flag) {
		if (flag)
			setLocation(50, 50);

		super.setVisible(flag);
	} // setVisible()

	/**
	 * Splits the field on commas and spaces and removes everything up to the first X, or else the
	 * first x, in each entry. It parses the rest as hex and rebuilds the entry as 0x0, the
	 * lower-case hex digits and a comma. For input '0x1A, 3' this builds ' 0x01a,0x03,', and after
	 * the leading space is dropped the panel receives '0x01a,0x03,' with its trailing comma.
	 */
	public void validateText() {

		String buffer = " ";
		String new_buffer = " ";
		String tempstr = " ";
		StringTokenizer tokeninator = null;

		int a = 0;
		String aString = null;

		try {

			tokeninator = new StringTokenizer(JTextField1.getText(), ", ");

			// Empty or separator-only input is rejected here, before any parsing.
			if (!tokeninator.hasMoreTokens()) {
				JOptionPane.showMessageDialog(getParentApplet() == null ? null : getParentApplet().getRootPane(),
						"Please enter a hex lun number.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			String tester;

			while (tokeninator.hasMoreTokens()) {
				tester = tokeninator.nextToken();
				tester.toUpperCase();
				a = tester.indexOf("X");
				if (a >= 0) {
					tester = tester.substring(a + 1);
				} else {
					a = tester.indexOf("x");
					if (a >= 0)
						tester = tester.substring(a + 1);
				} // try to get rid of 0x or 0X in front of our hex lun num

				try {
					// try to convert the hex number to binary
					int lunNum = Integer.parseInt(tester, 16);

					new_buffer += "0x0";
					String lunNumStr = Integer.toHexString(lunNum);
					lunNumStr.trim();
					new_buffer += lunNumStr;
					new_buffer += ",";
				} catch (Exception e) {
					// The first entry that fails to parse is named in the error and ends the
					// method, so nothing is reported and the window stays open.
					tester = "Lun number " + tester + " does not have a valid (Hex) format.";
					JOptionPane.showMessageDialog(getParentApplet() == null ? null : getParentApplet().getRootPane(),
							tester, "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

			} // end "while" there are more tokens.

			// get rid of the leading space before returning the hex value.
			char[] let;

			let = new_buffer.toCharArray();
			// The buffer was seeded with a space, so its first character is never '0' and this
			// drops that one character.
			if (let[0] != '0') {
				aString = new String(new_buffer);
				new_buffer = aString.substring(1);
			}

			// A callback object of any other type receives nothing, yet the frame is still
			// disposed below.
			if (callbackObj != null) {
				if (callbackObj instanceof AdmAliasPanel) {
					((AdmAliasPanel) callbackObj).callBackAction(new_buffer);
				} else if (callbackObj instanceof AdmZonesPanel) {
					((AdmZonesPanel) callbackObj).callBackAction(new_buffer);
				}

			}
			this.dispose();
			return;

		} catch (Exception x) {
			// Unexpected failures are only written to the console, and the frame stays open.
			System.out.println("lunFrame()/validateText Exception:" + x);
			System.out.println(x.getMessage());
			x.printStackTrace();

		}
	} // validateText()
}
