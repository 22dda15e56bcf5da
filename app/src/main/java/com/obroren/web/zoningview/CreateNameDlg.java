/*
 * Builds a small window with a prompt label, a name field, OK and Cancel buttons and a read-only
 * status bar, all placed at fixed pixel positions. OK, Enter or Alt+O runs validateText, which
 * checks the name against the length and character rules. A name that passes goes to callbackObj's
 * callBackAction, with the call chosen by the object's type, while a failing name is reported in
 * the status bar. Cancel, Escape or Alt+C clears the field and disposes the window. Every
 * constructor chains to the one-argument constructor, which builds the components and shows the
 * window before any title, label or origin is applied.
 */
package com.obroren.web.zoningview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateNameDlg extends JFrame
			implements ActionListener, KeyListener
{


	/**
	 * Neither point is read or written anywhere in this class.
	 */
	private Point appletScrCoord = null;
	private Point parentFrameScrCoord = null;

	//Status Bar
	public JTextField CNDStatusBar = null;

	//Window Components
	private JPanel topPanel = null;
	private JButton CNDOKBtn = null;
	private JButton CNDCancelBtn = null;
	private JLabel CNDLbl = null;
	public JTextField CNDTextField = null;
	public Object callbackObj = null;
   boolean fComponentsAdjusted = false;

	/**
	 * Set when a message is shown in the status bar, so that the next key pressed in the name
	 * field clears that message.
	 */
	boolean invalidTextEntered = false;

	public CreateNameDlg(Frame parent)
	{
		try{
         //Create components with absolute positioning
         topPanel = new JPanel();
         getContentPane().add(topPanel);
         // With a null layout, the setBounds calls below fix each component's position and size.
         topPanel.setLayout(null);
         topPanel.setBackground(Color.lightGray);
         topPanel.setSize(406, 230);

         CNDLbl = new JLabel();
         CNDLbl.setFont(ZoneAdmin.getDefaultFont());
         topPanel.add(CNDLbl);
         CNDLbl.setBounds(12, 25, 381, 31);

			CNDTextField = new JTextField();
         CNDTextField.setFont(ZoneAdmin.getDefaultFont());
         topPanel.add(CNDTextField);
         CNDTextField.setBounds(12, 74, 381, ZoneAdmin.getTextFieldHeight());

			CNDOKBtn = new JButton("OK");
         CNDOKBtn.setFont(ZoneAdmin.getDefaultFont());
         topPanel.add(CNDOKBtn);
         CNDOKBtn.setBounds(92, 119, 86, 27);
			CNDOKBtn.setMnemonic('O');

			CNDCancelBtn = new JButton("Cancel");
         CNDCancelBtn.setFont(ZoneAdmin.getDefaultFont());
         topPanel.add(CNDCancelBtn);
         CNDCancelBtn.setBounds(226, 118, 86, 27);
			CNDCancelBtn.setMnemonic('C');

			CNDStatusBar = new JTextField();
         CNDStatusBar.setFont(ZoneAdmin.getDefaultFont());
         topPanel.add(CNDStatusBar);
         CNDStatusBar.setBackground(Color.lightGray);
         // Read-only; used only to show validation errors and messages passed to setStatusMessage.
         CNDStatusBar.setEditable(false);
         CNDStatusBar.setBounds(1, 156, 415, 25);
			//////////////////////////////////////////////////////////////////////

         //Add Action Listeners
         CNDOKBtn.addActionListener(this);
         CNDCancelBtn.addActionListener(this);

         //Add Key Listener
         CNDTextField.addKeyListener(this);
         // Key listeners sit on both buttons as well as the field, so the Enter, Escape and Alt
         // shortcuts work whichever of them has focus.
         CNDOKBtn.addKeyListener(this);
         CNDCancelBtn.addKeyListener(this);
         //Add Window Listener Class
         addWindowListener(new SymWindow(this));

         // Window attributes
			this.setVisible(true);
         // The window is already visible when it is sized here, because setVisible runs first.
         this.setResizable(true);
         this.setSize(410, 230);

         System.out.println("CreateNameDlg Initialization Complete.");
		}
		catch(Exception e)
		{
			System.out.println("CreateNameDlg Initialization Exception : " + e);
		}
   }

   public CreateNameDlg(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		this.setTitle(title);
   }

   public CreateNameDlg(Frame parent, boolean modal)
	{
		this(parent);
		// Calls this class's setModal, which does nothing, so the modal flag has no effect on the
		// frame.
		this.setModal(modal);
   }

   public CreateNameDlg(Frame parent, boolean modal, String label, String title, Point p)
	{
		this(parent);

		try
		{
			// The title, label and origin are applied after the base constructor has already shown
			// the window.
			this.setModal(modal);
			if(title != null)
				this.setTitle(title);
			if(label != null)
				CNDLbl.setText(label);
			if(p != null)
				setOrigin(p);
		}
		catch (Exception e)
		{
			System.out.println("CreateNameDlg /Constructor 3 Exception : " + e);
		}
   }

	public CreateNameDlg(Frame parent, boolean modal, String label, String title, Point p, Object callbackObj)
	{
		this(parent);

		try
		{
			this.setModal(modal);
			if(title != null)
				this.setTitle(title);
			if(label != null)
				CNDLbl.setText(label);
			// Without a callbackObj, a name that passes validation is simply left in the field,
			// and validateText does not close the window.
			this.callbackObj = callbackObj;
			if(p != null)
				setOrigin(p);
		}
		catch (Exception e)
		{
			System.out.println("CreateNameDlg /Constructor 3 Exception : " + e);
		}
   }

   
   //=====  Event Handlers  =================================//

	/**
	 *	Action performed when Cancel Button is pressed
	 */
	public void CancelButtonAction()
	{
		try
		{
			// Clearing the field first means getText returns "" once the dialog has been
			// cancelled.
			CNDTextField.setText("");
			this.dispose();
		}
		catch(Exception e)
		{
		}
	}

   /**
    * Does nothing, so closing from the title bar falls back to the frame's default close
    * operation.
    */
   void CreateNameDlg_WindowClosing(WindowEvent event)
   {

   }

   void CreateNameDlg_WindowOpened(WindowEvent event)
   {
      CNDTextField.requestFocus();
   }

   
   public void DlgBoxKeyPressed(KeyEvent e)
	{
		try
		{
			// KeyEvent.VK_ENTER and VK_ESCAPE have the same values as the newline and escape
			// characters, so comparing them with the key char works.
			char keyCh = e.getKeyChar();
         Component c = getFocusOwner();

			//Check if an invalid text entry was blanked out
			if( (e.getSource() == CNDTextField) && invalidTextEntered)
			{
				CNDStatusBar.setText("");
				invalidTextEntered = false;
         }

         // Enter in the text field validates the name
			if(e.getSource() == CNDTextField && keyCh == KeyEvent.VK_ENTER)
			{
				e.consume();
            validateText();
				return;
			}
			else if( (e.isAltDown() && (keyCh == 'O' || keyCh == 'o')) ||
                (keyCh == KeyEvent.VK_ENTER && (c == CNDOKBtn)) )
			{
				e.consume();
            validateText();
			}
			else if( (keyCh == KeyEvent.VK_ESCAPE) ||
                (e.isAltDown() && (keyCh == 'C' || keyCh == 'c')) ||
                (keyCh == KeyEvent.VK_ENTER && (c == CNDCancelBtn)) )
			{
				e.consume();
				CancelButtonAction();
			}
		}
		catch(Exception ex)
		{
		}
	}

   /**
	*  Event handler method
	*/
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == CNDOKBtn)
			validateText();
		else if (object == CNDCancelBtn)
			CancelButtonAction();
	}

   /**
	 *	Retrieves the value of the TextField
	 */
	public String getText()
	{
		return CNDTextField.getText();
	}

	/**
	*  KeyListener method
	*/
	public void keyPressed(KeyEvent e)
	{
		DlgBoxKeyPressed(e);
	}

	/**
	*  KeyListener method
	*/
	public void keyReleased(KeyEvent e)
	{

	}

	/**
	*  KeyListener method
	*/
	public void keyTyped(KeyEvent e)
	{

	}

   protected void setLabelText(String str)
	{
		if(str != null)
			CNDLbl.setText(str);
	}

   // Modality is not applied to this frame
   public void setModal(boolean flag)
   {

   }
   
   /**
	*	Sets the origin of this window, offset
	*  from the given coordinates.
	*
	* @param p coordinates of the origin
	*/
	public void setOrigin(Point p)
	{
		try
		{
         // Shifts the caller's Point in place before moving the window there. For example, (100,
         // 200) places the window at (110, 230), and the caller's Point now holds those values.
         p.x += 10;
			p.y += 30;
         this.setLocation( p );
      }
		catch(Exception e)
		{
			System.out.println("setOrigin Exception : " + e);
		}
	}

   /**
	*  Sets Status bar message
	*/
	public void setStatusMessage(String s)
	{
		try
		{
			CNDStatusBar.setText(s);
		}
		catch(Exception e)
		{
		}
	}

	/**
	*  Sets the text in the text field of this window.
	*
	* @param text <code>String</code> Sets the text
	*/
	public void setText(String text)
	{
			// The text is set without validation; it is only checked when validateText runs.
			CNDTextField.setText(text);
	}

   /**
   *  Checks text for invalid characters or non-compliant patterns
   *
   */
   public void validateText() {
      try {
         boolean Invalid = false;
         String msg=null;

         // check if the size exceeds the allowed (64 chars)
         if (CNDTextField.getText().length() > 64) {
            invalidTextEntered = true;
            CNDStatusBar.setText("The name cannot exceed 64 characters. Please enter name again.");
            return;
         }

         // every character must be a letter, digit or underscore
         for(int i = 0; i < CNDTextField.getText().length(); i++) {
            char c = CNDTextField.getText().charAt(i);
            // Character.isLetterOrDigit accepts Unicode letters and digits, not only ASCII ones.
            if ( (!Character.isLetterOrDigit(c)) && (c != '_')) {
               Invalid=true;
               msg = "Invalid name format. Please enter name again.";
               break;
            }
         }

         // if first character is a digit
         if (CNDTextField.getText().length() == 0) {
            msg = "The name cannot be empty. Please enter name again.";
            Invalid=true;
         }
         else if (Character.isDigit(CNDTextField.getText().charAt(0))) {
            msg = "The name cannot start with a number. Please enter name again.";
            Invalid=true;
         }

         if (Invalid) {
            invalidTextEntered = true;
            CNDStatusBar.setText(msg);
            // The rejected text is selected and the field refocused, so the next keystroke
            // replaces it and clears the message.
            CNDTextField.selectAll();
            CNDTextField.requestFocus();
            return;
         }

         // The first matching panel type receives the name. A callback of any other type gets
         // nothing, and validateText itself never closes the window.
         if(callbackObj != null)
         {
            if(callbackObj instanceof AdmAliasPanel)
            {
               ((AdmAliasPanel)callbackObj).callBackAction(CNDTextField.getText());
               return;
            }
            else if(callbackObj instanceof AdmZonesPanel)
            {
               ((AdmZonesPanel)callbackObj).callBackAction(CNDTextField.getText());
               return;
            }
            else if(callbackObj instanceof AdmCfgPanel)
            {
               ((AdmCfgPanel)callbackObj).callBackAction(CNDTextField.getText());
               return;
            }
            else if(callbackObj instanceof AdmQlPanel)
            {
               ((AdmQlPanel)callbackObj).callBackAction(CNDTextField.getText());
               return;
            }
            else if(callbackObj instanceof AdmIpoPanel)
            {
               ((AdmIpoPanel)callbackObj).callBackAction(CNDTextField.getText());
               return;
            }
         }

      }
      catch(Exception e) {
         // Exceptions, including any thrown inside a callback, are shown as text in the status
         // bar, and the next key pressed in the field clears them.
         invalidTextEntered = true;
         CNDStatusBar.setText(e.toString());
      }
   }

   //====  ADAPTER CLASS (event handler) ===============================//

	static class SymWindow extends WindowAdapter {

		/**
		 * Forwards only the window events whose source is this dialog to its closing and opening
		 * handlers.
		 */
		private final CreateNameDlg adaptee;

		SymWindow(CreateNameDlg adaptee)
      {
			this.adaptee = adaptee;
		}

		public void windowClosing(WindowEvent event)
      {
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.CreateNameDlg_WindowClosing(event);
		}

		public void windowOpened(WindowEvent event)
      {
			Object object = event.getSource();
			if (object == adaptee)
				adaptee.CreateNameDlg_WindowOpened(event);
		}
	}
}
