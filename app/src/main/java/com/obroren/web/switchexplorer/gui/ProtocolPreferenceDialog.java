/*
 * Dialog asking whether to use another protocol when the switch does not support the current one.
 * The caller shows it, then reads operationContinued or operationCancelled and saveSetting. Yes
 * and No set selection and dispose the dialog; the checkbox sets saveSetting as it is toggled.
 */
package com.obroren.web.switchexplorer.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog asking whether to access the switch with another protocol
 * when the current protocol is not supported by the switch. 
 */
public class ProtocolPreferenceDialog extends JDialog {
	private final static int CANCEL = 0;
	private final static int CONTINUE = 1;
	private String currentProtocol; 
	private String protocol;
	
	/**
	 * Defaults to CANCEL, so closing the window without pressing a button reads as cancelled.
	 */
	private int selection = CANCEL;
	private boolean saveSetting = false;
	
	/**
	 * Constructor. 
	 * @param owner
	 * @param title
	 * @param modal
	 * @param currentProtocol
	 * @param protocol
	 */
	public ProtocolPreferenceDialog(Frame owner, String title, boolean modal, String currentProtocol, String protocol) 
	{
		super(owner,title,modal);
		this.currentProtocol = currentProtocol;
		this.protocol = protocol;
		init();
	}
	
	private void init() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		// REMAINDER ends a row after each component, stacking the labels, checkbox and buttons
		// vertically.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0,5,0,5);
		panel.add(new JLabel("The selected switch does not support "+currentProtocol+" communication."), c);
		panel.add(new JLabel("Do you want to use "+ protocol+" to access the switch?"),c);
		
		final JCheckBox saveCheckBox = new JCheckBox("Remember setting for this switch and use next time");
		saveCheckBox.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					// Tracks the checkbox both ways: unchecking sets it back to false.
					saveSetting = e.getStateChange() == ItemEvent.SELECTED;
				}	
			});
			
		c.insets = new Insets(5,5,5,5);
		panel.add(saveCheckBox,c);
		
		JPanel buttonPanel = new JPanel();
		JButton cancelButton = new JButton("No");
		cancelButton.addActionListener( new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								cancelClicked();
							}
 							});
		
		JButton continueButton = new JButton("Yes");
		continueButton.addActionListener( new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								continueClicked();
							}
 							});

		// Yes is added first, so it appears left of No.
		buttonPanel.add(continueButton);
		buttonPanel.add(cancelButton);

		setSize(300,150);
		
		c.insets = new Insets(10,10,10,10);
		panel.add(buttonPanel, c);
		
		getContentPane().setLayout(new BorderLayout());
		// NORTH keeps the content at the top, not stretched over the whole 300 by 150 window.
		getContentPane().add(panel,BorderLayout.NORTH);
	}
	
	private void cancelClicked() {
		selection = CANCEL;
		// If the dialog was built modal, dispose ends the caller's blocking show, after which the
		// result getters are read.
		dispose();
	}
	
	private void continueClicked() {
		selection = CONTINUE;
		dispose();
	}
	
	public boolean operationCancelled() {
		return selection == CANCEL;
	}	
	
	public boolean operationContinued() {
		return selection == CONTINUE;
	}
	
	public boolean saveSetting() {
		return saveSetting;
	}
}
