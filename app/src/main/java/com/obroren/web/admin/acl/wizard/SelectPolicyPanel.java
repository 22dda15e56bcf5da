/*
 * Shows a two-row selection grid: row 0 pairs the SCC checkbox with its label and row 1 pairs the
 * DCC checkbox with its label. The constructor calls initialize, which lays out the grid and
 * creates both checkboxes through their public getters. Callers later use the same getters to read
 * which policies the user ticked.
 */
package com.obroren.web.admin.acl.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is the sub panel displayed as a wizard step.  This panel shows checkboxes
 * and labels for each policy (SCC and DCC) that can be configured with the wizard.
 */
public class SelectPolicyPanel extends JPanel {

	/**
	 * Both checkbox fields stay null until their getter first runs; initialize calls the getters,
	 * so they are non-null once construction completes.
	 */
	private JCheckBox sccCheckBox = null;
	private JCheckBox dccCheckBox = null;
	private JLabel sccLbl = null;
	private JLabel dccLbl = null;
	/**
	 * This is the default constructor
	 */
	public SelectPolicyPanel() {
		super();
		initialize();
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Column 0 holds the checkboxes and column 1 the labels. Only this DCC label cell has
		// non-zero weights (1.0 in both axes), so all extra width and height go to row 1 and
		// column 1. With NORTHWEST anchors, that keeps the whole grid pinned to the panel's
		// top-left corner.
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.insets = new Insets(10, 10, 0, 10);
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.ipadx = 34;
		gridBagConstraints5.ipady = 0;
		gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.weighty = 1.0D;
		gridBagConstraints5.gridx = 1;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.ipadx = 19;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.gridx = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.gridx = 0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.gridx = 0;
		dccLbl = new JLabel();
		dccLbl.setText("Device Connection Control Policies (DCC)");
		sccLbl = new JLabel();
		sccLbl.setText("Switch Connection Control Policy (SCC)");
		this.setLayout(new GridBagLayout());
		this.setSize(418, 257);
		this.add(getSccCheckBox(), gridBagConstraints);
		this.add(getDccCheckBox(), gridBagConstraints1);
		this.add(sccLbl, gridBagConstraints4);
		this.add(dccLbl, gridBagConstraints5);
	}

    /**
     * This method initializes sccCheckBox	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getSccCheckBox() {
        // Lazy creation hands back the same instance on every call, so the checkbox placed in the
        // layout is the one whose state callers read.
        if (sccCheckBox == null) {
            sccCheckBox = new JCheckBox();
        }
        return sccCheckBox;
    }

    /**
     * This method initializes dccCheckBox	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getDccCheckBox() {
        if (dccCheckBox == null) {
            dccCheckBox = new JCheckBox();
        }
        return dccCheckBox;
    }

}
