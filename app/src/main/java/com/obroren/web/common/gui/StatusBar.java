package com.obroren.web.common.gui;

import com.obroren.gui.common.BrcdJDialog;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.web.port.PortController;
import com.obroren.wtcommon.debug.DebugMouseListener;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.SwingUtilities;

/**
 * This class implements a status bar that will be used by the various tab panes. Its main purpose
 * is displaying error messages on the info bar. When there are errors it shows a message and a
 * "View Details" button that opens a dialog listing the errors.
 *
 * 
 */

public class StatusBar extends WTStatusBar {

	/**
	 * Singleton.
	 */
	private static StatusBar m_instance = null;
	
	
	/**
	 * Container holding the status bar
	 */
	private Container m_parent = null;
	
	
	/**
	 * Errors displayed on the status bar
	 */
	private Collection m_errors = null;
	
	
	/**
	 * Title of the dialog containing the errors
	 */
	private String m_errorDialogTitle = "";
	
	
	/**
	 * Heading in the dialog containing the errors
	 */
	private String m_headingInDialog = "";
	
	
	/**
	 * Status Bar holding the message label, the debug label and, when there are errors,
	 * the "View Details" button.
	 */
	private Box m_sbar = null;
	
	
	/**
	 * "View Detail" button
	 */
	private MenuItemButton m_viewButton = null;
	
	
	/**
	 * Label for error message
	 */
	private BrcdJLabel m_messageLabel = null;
	
	/**
	 * Label for debug facility
	 */
	private BrcdJLabel m_debugLabel = null;
	

	
	/**
	 * The standard user/role labels need the signed-in access context; without a session the bar shows the
	 * messages only.
	 */
	private StatusBar() {
		super(com.obroren.wtcommon.access.AccessController.getContext() != null);
	}

	/**
	 * Returns instance of status bar
	 * @return instance
	 */
	public static StatusBar getInstance() {
	    // createGUI runs before the instance is stored, so callers never receive a status bar
	    // whose box is null.
	    if(m_instance == null) {
	    	StatusBar instance = new StatusBar();
	    	instance.createGUI();
	    	// The error box stands at the bar's left, before the message and the standard components.
	    	instance.add(instance.m_sbar, java.awt.BorderLayout.WEST);
	    	m_instance = instance;
	    }
	    return m_instance;
	}

	/**
	 * The status bar of port administration: the same bar, with a label showing the view mode
	 * (setModeText).
	 */
	public static StatusBar getPortInstance() {
		StatusBar instance = getInstance();
		if (instance.m_modeLabel == null) {
			instance.m_modeLabel = new javax.swing.JLabel();
			instance.addRightComponent(instance.m_modeLabel);
		}
		return instance;
	}

	/** Label showing the port administration mode */
	private javax.swing.JLabel m_modeLabel = null;

	/**
	 * Shows the port administration mode ("Basic" or "Advanced").
	 */
	public void setModeText(String mode) {
		if (m_modeLabel != null) {
			m_modeLabel.setText("Mode: " + mode);
		}
	}
	
	
	/** 
	 * Constructs the GUI specific to Info Bar
	 * @return Box 
	 */
	public Box createGUI() {
		
		//Viewbutton on Info Bar
		m_sbar = Box.createHorizontalBox();
		
		// The state false creates the button enabled. Any later setEnabled call would replace the
		// blue foreground set below with white.
		m_viewButton = new MenuItemButton("View Details" , "View Error Details", "V", "viewDetails", false);
		m_viewButton.addActionListener(new ViewDetailsAction());
		
		// change the color of the "View Details" button
		m_viewButton.setForeground(Color.blue);

		m_messageLabel = new BrcdJLabel("");
		// Non-empty text gives the debug label a size, so it can receive mouse clicks.
		m_debugLabel = new BrcdJLabel("     ");
		String[] modules = {"DA_MODULE"};
		m_debugLabel.addMouseListener(new DebugMouseListener(PortController.m_mainFrame, modules ));	
		// Nothing is added to the box here; setStatusBarGui fills it on each update.
		return m_sbar;
	}

	/**
	 * Purpose; Function to clear singleton instance
	 *
	 */
	public static void clearInstance() {
		
		// The next getInstance builds a new box. Anyone holding the old box keeps a stale one.
		m_instance = null;
	}
	
	
	/**
	 * Purpose: Function to set status bar with errors to be displayed
	 *
	 * @param errors : Errors to be displayed
	 */
	public void setStatusBar(Collection errors) {
		// The error dialog then gets an empty title and heading.
		setStatusBar("","",errors);
	}
	
	public Box getStatusBar() {
		return m_sbar;
	}
	
	/**
	 * Purpose: Function to set the status bar. It sets the errors if the parameter is not null
	 * and if the collection of errors has one or more errors, and then shows an error message
	 * and the "View Details" button. If there are no errors the message is cleared.
	 *
	 * @param errorDialogTitle : Title of the errors dialog
	 * @param headingInDialog : Heading in the errors dialog
	 * @param errors : Errors to be displayed
	 */
	public void setStatusBar(String errorDialogTitle, String headingInDialog, final Collection errors) {
		
		// Updates are marshalled onto the event dispatch thread. Off that thread this method
		// returns before the bar changes.
		if(! SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setStatusBarGui(errorDialogTitle, headingInDialog, errors);
				}
			});
		} else {
			setStatusBarGui(errorDialogTitle, headingInDialog, errors);
		}
	}
	
	
	private void setStatusBarGui(String errorDialogTitle, String headingInDialog, Collection errors) {
		
		m_errorDialogTitle = errorDialogTitle;
		m_headingInDialog = headingInDialog;
		
		// -- Add it again and depending on what to display (errors or nothing) this
		// -- label will be set accordingly.
		m_sbar.removeAll();
		// Everything is removed and re-added, so the order stays message, debug, button and the
		// button is never added twice.
		m_sbar.add(m_messageLabel);
		m_sbar.add(m_debugLabel);
		
		if(errors == null) {
			// -- If no errors add nothing to status bar.
			m_messageLabel.setText(" ");
			
		} else if(errors != null && errors.size() == 0){
			// -- If no errors add nothing to status bar.
			m_messageLabel.setText(" ");
		} else{
			// -- Add 'view detail' button to status bar.
			m_messageLabel.setText(" Error(s) encountered: ");
			// Errors are stored only when there is at least one. A null or empty update keeps the
			// previous collection for getErrorCollection and the dialog.
			m_errors = errors;
			
			m_sbar.add(m_viewButton);
		}
		
		m_sbar.updateUI();
		m_sbar.revalidate();
		
		// Only frames, dialogs and applets are repainted; other top-level containers are left
		// alone.
		Container container = GUIServices.getInstance().getTopLevelParent();
		
		if(container instanceof BrcdJFrame) {
			BrcdJFrame frame = (BrcdJFrame)container;
			frame.repaint();
		} else if(container instanceof BrcdJDialog) {
			BrcdJDialog dialog = (BrcdJDialog)container;
			dialog.repaint();
		} else if(container instanceof JApplet) {
			JApplet applet = (JApplet)container;
			applet.repaint();
		}
	}
	
	
	/**
	 * Purpose: Get the errors being currently displayed.
	 * @return Collection : Errors currently displayed
	 */
	public Collection getErrorCollection() {
		return m_errors;
	}
	
	
	/**
	 * Purpose: Function to set the errors collection.
	 *
	 * @param errors : Set the current errors collection to this collection.
	 */
	public void setErrorCollection(Collection errors) {
		m_errors = errors;
	}
	
	
	/**
	 * The dialog uses the title, heading and errors from the last update. For an applet it uses
	 * the nearest enclosing Frame, or null if there is none. Any other parent opens no dialog.
	 */
	class ViewDetailsAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			
			Container parent = GUIServices.getInstance().getTopLevelParent();
			
			if(parent instanceof BrcdJFrame) {
				new ErrorViewDialog((BrcdJFrame)parent, m_errorDialogTitle,
						m_headingInDialog, m_errors);
			} else if(parent instanceof JApplet) {
				Frame frame = null;
				
				Container container = parent.getParent();
				
				// walk up to the enclosing frame of the applet
				while(container != null && ! (container instanceof Frame)) {
					container = container.getParent();
				}
				
				if(container != null){
					frame = (Frame)container;
				}
				
				new ErrorViewDialog(frame, m_errorDialogTitle,
						m_headingInDialog, m_errors);
			}
		}
	}
}
