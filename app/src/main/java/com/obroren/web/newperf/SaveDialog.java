/*
 * A modal dialog that asks for a name and description, either to save a canvas configuration or to
 * copy an existing canvas under a new name. actionPerformed checks the input in a fixed order:
 * canvas limit, empty name, reserved characters, same name on copy, then override confirmation.
 * Only if all of these pass does it set m_validated before closing. The caller reads getValidated,
 * getName and getDesc after the modal setVisible(true) returns. Pressing Escape in a field or on a
 * button closes the dialog without validating.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SaveDialog extends JDialog implements ActionListener,
		PerfConstants, KeyListener {
    private static final String COPY_BTN = "Copy Canvas";
    private static final String SAVE_BTN = "Save Canvas";
    private static final String CANCEL_BTN = "Cancel";
    /**
     * Reserved strings that neither the name nor the description may contain.
     */
    private static String[] m_delim = { "|", "~", ">" };
    private String canvasName = null;
    private FixedTextField nameFld;
    private FixedTextField descFld;
    private ConfigDoc doc;
    private boolean m_validated = false;

    private PerfFrame pFrame;

    public SaveDialog(ConfigDoc doc, int sdFlag, String canvasName,
                      PerfFrame pFrame) {
        // The null owner and the true modal flag make setVisible(true) block the caller until
        // dispose is called.
        super((JFrame) null, true);
        this.canvasName = canvasName;
        this.doc = doc;
        this.pFrame = pFrame;
        nameFld = new FixedTextField(20, 17408);
        descFld = new FixedTextField(70,
                1024);

        // a flag of 1 opens the dialog in copy mode
        if (sdFlag == 1) {
            setTitle("Copy " + canvasName + " Canvas Configuration to:");
        } else {
            setTitle("Save Canvas Configuration");
        }

        getContentPane().setLayout(new BorderLayout(10, 10));

        nameFld.addKeyListener(this);
        descFld.addKeyListener(this);

        // create panel with all the Ext elements
        JPanel panExt = new JPanel();
        // With a null layout, the labels and fields below are placed only by their absolute
        // setBounds calls.
        panExt.setLayout(null);

        getContentPane().add(panExt, BorderLayout.CENTER);

        JLabel nameLbl = new JLabel("Name:");
        JLabel descLbl = new JLabel("Description:");

        panExt.add(nameLbl);
        panExt.add(descLbl);

        panExt.add(nameFld);
        panExt.add(descFld);

        // Position labels and text fields
        nameLbl.setBounds(1, 1, 120, 17);
        nameFld.setBounds(160, 1, 90, 17);

        descLbl.setBounds(1, 30, 120, 17);
        descFld.setBounds(160, 30, 300, 17);

        JButton saveBtn = new JButton();

        if (sdFlag == 1) {
            // In copy mode the button's action command defaults to its text, COPY_BTN, which
            // actionPerformed tests for; the description is prefilled from the source canvas when
            // that canvas is in the profile.
            saveBtn = new JButton(COPY_BTN);
            if (doc.isInProfile(canvasName) >= 0) {
               String desc = doc.getCanvas(canvasName).getDescription();
               if (desc != null) descFld.setText(desc);
            }
        } else {
            // In save mode the command is set explicitly; SAVE_BTN has no check of its own and
            // goes through only the shared checks.
            saveBtn.setText(SAVE_BTN);
            saveBtn.setActionCommand(SAVE_BTN);
        }

        // create cancel button
        JButton cancelBtn = new JButton(CANCEL_BTN);

        JPanel btnPan = new JPanel();

        btnPan.setLayout(new BoxLayout(btnPan, BoxLayout.X_AXIS));

        btnPan.add(Box.createHorizontalGlue());

        btnPan.add(saveBtn);
        btnPan.add(Box.createHorizontalGlue());
        // Cancel takes the save button's preferred size so the two buttons match.
        cancelBtn.setPreferredSize(saveBtn.getPreferredSize());
        btnPan.add(cancelBtn);

        btnPan.add(Box.createHorizontalGlue());

        getContentPane().add(btnPan, BorderLayout.SOUTH);

        // set action events
        saveBtn.addActionListener(this);
        cancelBtn.addActionListener(this);

        // Key Events on the buttons
        saveBtn.addKeyListener(this);
        cancelBtn.addKeyListener(this);

        setSize(500, 220);

        setResizable(false);
    }

    /**
     * The dialog moves to 50,50 every time it is shown.
     */
    public void setVisible(boolean x) {
        if (x) // Moves the dialog to the top of the screen
            setLocation(50, 50);

        super.setVisible(x);
    }

    //
    // Action Event handling..
    //
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();

        // If they pressed the cancel button then close the dialog
        if (cmd.equals(CANCEL_BTN)) {
            dispose();
            return;
        }

        String name = nameFld.getText().trim();

        String desc = descFld.getText().trim();

        String msg = null;

        // check if we have exceed the max limit
        if (doc.getAttributeCount() == pFrame.getMaxCanvasLimit()
                && doc.isInProfile(name) < 0) {
           msg = "You have reached the max Canvas limit of " + pFrame.getMaxCanvasLimit();
           JOptionPane.showMessageDialog(this,
                     (msg +  ".\nPlease remove a Canvas before adding this one."),
                     "Error", JOptionPane.ERROR_MESSAGE);
           return;
        }

        // check if profile name is empty
        if (name.equals("")) {
            JOptionPane.showMessageDialog(this,
                    "Please enter a non empty canvas name.", "Error",
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

   	// check for invalid character
	String marker = searchString(name,m_delim);
	if(marker != null) {
        JOptionPane.showMessageDialog(this,
                                      "Name can not contain a "+ marker,
                                      "Error",JOptionPane.ERROR_MESSAGE);
        return;
	}

        // check if the description contains invalid character
	marker = searchString(desc,m_delim);
	if(marker != null) {
        JOptionPane.showMessageDialog(this,
                                      "Description can not contain a "+ marker,
                                      "Error",JOptionPane.ERROR_MESSAGE);
        return;
	}


        if (cmd.equals(COPY_BTN)) {
            // Copy mode rejects a target equal to the source, comparing against the trimmed name.
            if (canvasName.equals(name)) {
                JOptionPane.showMessageDialog(this, "Source and "
                        + "Target Canvas names should not be the same."
                        , "Error", JOptionPane.ERROR_MESSAGE);            
                return;
            }
        }

        // check if the canvas name exist. ask for override
        if (doc.isInProfile(name) >= 0) {
            int result = JOptionPane.showConfirmDialog(this,
                    "The Canvas " + name + " already exist. Override?\n",
                    "Confirm Override Canvas", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            if (result != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // Reached only when every check passes or the user agreed to override; after Cancel,
        // Escape or closing the window, getValidated stays false.
        m_validated = true;
        dispose();
    }

    public boolean getValidated() {
        return m_validated;
    }

    /**
     * Overrides Component.getName to return the raw text of the name field.
     */
    public String getName() {
        return nameFld.getText();
    }

    public String getDesc() {
        return descFld.getText();
    }

    /**
     * This function checks if the name or description string contains
     * any of the reserved symbol.
     * @param oStr String string to be searched
     * @param delim String[] an array strings to be serached
     * @return String first reserved symbol found in oStr
     */
    public static String searchString(String oStr, String[] delim) {
   	// A null string finds nothing. Delimiters are tried in array order, not by position in the
   	// string, so for "a>b|c" it returns "|" because "|" comes before ">"; null entries are
   	// skipped.
   	if (oStr == null)
		return null;
	for (int i = 0; i < delim.length; i++) {
		if (delim[i] != null) {
			if (oStr.indexOf(delim[i]) != -1)
				return delim[i];
		}
	}
	return null;
    }

    public void keyPressed(KeyEvent e) {
	try {
		// Any key whose character is not Escape returns at once; Escape is consumed and the dialog
		// closes with m_validated left false.
		if (e.getKeyChar() != (char) KeyEvent.VK_ESCAPE) {
			return;
		}

		e.consume();
		dispose();
		return;
	} catch (Exception ex) {
		return;
	}
    }

    /**
     * Handles the Key events..
     */
    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }



}
