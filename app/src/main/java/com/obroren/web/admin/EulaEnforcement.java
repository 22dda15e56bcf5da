/*
 * Builds a Swing panel that shows the EULA text read from the classpath and asks the user to
 * accept it. The constructor loads the text, lays out the scroll pane, question label and Yes/No
 * buttons, and wires each button. Clicking a button records the answer in the shared FirmwareObj
 * as state 0 (Yes) or state 2 (No) and closes the enclosing window.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class EulaEnforcement extends JPanel {

	private static Logger logger = WTLoggerFactory
			.getLogger(EulaEnforcement.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Owned by the caller; the buttons write the user's choice into it.
	 */
	private FirmwareObj firmwareObj;
	private JTextPane eulaTextPane;
	private JLabel agreeMsgLabel;
	private JButton okButton;
	/**
	 * A long blank label used as a spacer. Under the panel's flow layout, its width pushes the
	 * next component onto a new row.
	 */
	private String EMPTY_STRING = "                                                                                             ";
	private JButton cancelButton;


	private FirmwareObj getFirmwareObj() {
		return firmwareObj;
	}

	
	
	public EulaEnforcement(final FirmwareObj firmwareObj) {
		logger.info("EulaEnforcement invoked ...");

		this.firmwareObj = firmwareObj;
		StringBuilder eulaContents = new StringBuilder();
		try {
			logger.info("Loading EULA text from EULA.txt file ....");
			// The file is looked up at the classpath root. Each line is stored with " \n"
			// appended, so the line breaks are kept in the pane.
			InputStream fis = this.getClass().getResourceAsStream("/" + "EULA.txt");
			// Construct BufferedReader from InputStreamReader
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				eulaContents.append(line + " \n");
			}
			br.close();

		} catch (Exception ex) {
			// Any failure while loading is only logged, and the pane then shows whatever was read
			// before it, which may be nothing.
			logger.info("Error in EULA file loading " + ex.getMessage());
		}

		eulaTextPane = new JTextPane();
		JScrollPane eulaTextPaneScrollable = new JScrollPane(eulaTextPane);
		eulaTextPane.setText(eulaContents.toString());
		// Moving the caret to 0 makes the pane open at the start of the text instead of the end.
		eulaTextPane.setCaretPosition(0);
		eulaTextPaneScrollable.setPreferredSize(new Dimension(600, 289));
		eulaTextPane.setEditable(false);
		

		okButton = new JButton("Yes");
		okButton.setActionCommand("OK");

		agreeMsgLabel = new JLabel(
				"Do you accept and agree to the terms outlined in the End User License Agreement(EULA) for this product?");

		cancelButton = new JButton("No");
		cancelButton.setActionCommand("cancel");
		final JPanel jDialog = this;

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Both listeners dispose the window that holds this panel, so the panel must sit
				// inside a window when a button is clicked.
				getFirmwareObj().setState(0);
				SwingUtilities.getWindowAncestor(jDialog).dispose();
			}

		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				getFirmwareObj().setState(2);
				SwingUtilities.getWindowAncestor(jDialog).dispose();
			}
		});
		this.setPreferredSize(new Dimension(620, 404));
		this.add(eulaTextPaneScrollable);
		// The blank labels before and after the question place it on its own row between the text
		// and the buttons.
		this.add(getEmptyLabel());
		this.add(getEmptyLabel());
		this.add(agreeMsgLabel);
		this.add(getEmptyLabel());
		this.add(getEmptyLabel());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		this.add(buttonPanel);
		eulaTextPane.setBounds(10, 10, 600, 290);
		buttonPanel.setBounds(315, 370, 60, 25);
		logger.info("EULA file loading completed ");		
	}

	private JLabel getEmptyLabel() {
		return new JLabel(EMPTY_STRING);
	}

}
