/*
 * Shows the port wizard's closing confirmation. setPreviousStepInfo takes the wizard model, puts
 * its confirmation() text into the step's custom text label, and gives that label's panel a
 * BorderLayout. getCurrentStepInfo passes the same model on unchanged. init separately builds a
 * GridBagLayout panel of caption and value rows with fixed texts. When a model is present, init
 * also adds an FC block whose rows are visible only if the first selected port's protocol is "FC",
 * so init must run after setPreviousStepInfo to include those rows.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Port;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EX_PortConfirmationStep extends DefaultTextStep {
	private static Logger logger = WTLoggerFactory
			.getLogger(EX_PortConfirmationStep.class);

	/**
	 * Wizard model received in setPreviousStepInfo and returned as is by getCurrentStepInfo; init
	 * reads it to decide whether the FC rows are built at all.
	 */
	PortWizardModel myObject;
	/**
	 * Value labels created by init with fixed texts; the speed, distance and trunking ones stay
	 * null unless init ran while a model was set.
	 */
	JLabel lbSelPortVal;
	JLabel lbAllowedPortTypeVal;
	JLabel lbFabricIDVal;
	JLabel lbInteropModeVal;
	JLabel lbSummary;
	JLabel lbSpeedVal;
	JLabel lbMaxDisVal;
	JLabel lbTrunkingVal;

	public EX_PortConfirmationStep(String _stepName, String _groupName,
			String _textLab) {
		super(_stepName, _groupName, _textLab);
		logger.debug("EX_PortConfirmationStep with 3 parm ");
		// Only this constructor fixes a 400 by 300 preferred size; the two-argument form keeps
		// whatever DefaultTextStep sets.
		setPreferredSize(new Dimension(400, 300));
	}

	public EX_PortConfirmationStep(String _stepName, String _groupName) {
		super(_stepName, _groupName);
		logger.debug("EX_PortConfirmationStep with 2 parm ");
	}

	@Override
	public Object getCurrentStepInfo() {
		return myObject;
	}

	@Override
	public void setPreviousStepInfo(Object data) {
		// Anything other than a PortWizardModel makes this cast throw ClassCastException; null is
		// accepted and leaves the label's text unchanged.
		myObject = (PortWizardModel) data;
		if (myObject != null) {
			JLabel label = getCustomText();
			label.setText(myObject.confirmation());
			// Assumes the custom text label already sits inside a JPanel; it is that parent panel,
			// not this step, whose layout is replaced.
			JPanel customPane = (JPanel) label.getParent();
			customPane.setLayout(new BorderLayout());
			// The label is already a child, but switching the layout manager does not register it
			// with BorderLayout, so adding it again (which first removes it) puts it in CENTER,
			// where it fills the panel.
			customPane.add(label, BorderLayout.CENTER);
		}
	}

	/**
	 * Builds a new panel on every call and overwrites the value-label fields; with no model set,
	 * the FC rows are never created.
	 */
	public JPanel init() {
		JLabel spaceLabel = new JLabel(" ");
		lbSummary = new JLabel();
		JPanel customPanel = new JPanel();

		GridBagLayout gbLayout = new GridBagLayout();
		// One constraints object is reused for every component; setConstraints copies it, so each
		// block resets the fields it needs, and any field it skips, such as insets on several
		// value labels, carries over from the previous block.
		GridBagConstraints gbConst = new GridBagConstraints();
		customPanel.setLayout(gbLayout);

		customPanel.setPreferredSize(new Dimension(200, 200));

		JLabel lbSelectedPort = new JLabel("Selected Ports:");
		// Captions span columns 0 to 2 (gridwidth 3) and their values sit in column 3, which gives
		// a two-column caption/value grid.
		gbConst.gridx = 0;
		gbConst.gridy = 1;
		gbConst.gridwidth = 3;
		gbConst.gridheight = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		gbConst.anchor = GridBagConstraints.NORTH;
		gbConst.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
		gbLayout.setConstraints(lbSelectedPort, gbConst);
		customPanel.add(lbSelectedPort);

		lbSelPortVal = new JLabel("1,15");
		gbConst.gridx = 3;
		gbConst.gridy = 1;
		gbConst.gridwidth = 1;
		gbConst.gridheight = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		gbConst.anchor = GridBagConstraints.NORTH;
		gbConst.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
		gbLayout.setConstraints(lbSelPortVal, gbConst);
		customPanel.add(lbSelPortVal);

		JLabel lbAllowedPortType = new JLabel("Allowed Port Type:");
		gbConst.gridx = 0;
		gbConst.gridy = 2;
		gbConst.gridwidth = 3;
		gbConst.gridheight = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		gbConst.anchor = GridBagConstraints.NORTH;
		gbConst.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
		gbLayout.setConstraints(lbAllowedPortType, gbConst);
		customPanel.add(lbAllowedPortType);

		lbAllowedPortTypeVal = new JLabel("EX_Port");
		gbConst.gridx = 3;
		gbConst.gridy = 2;
		gbConst.gridwidth = 1;
		gbConst.gridheight = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		gbConst.anchor = GridBagConstraints.NORTH;
		gbLayout.setConstraints(lbAllowedPortTypeVal, gbConst);
		customPanel.add(lbAllowedPortTypeVal);

		// The blank label fills column 0 of row 3, so "Fabric ID:" starts in column 1, indented
		// under the rows above.
		gbConst.gridx = 0;
		gbConst.gridy = 3;
		gbConst.gridwidth = 1;
		gbConst.gridheight = 1;
		gbConst.fill = GridBagConstraints.VERTICAL;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		gbConst.anchor = GridBagConstraints.NORTH;
		gbConst.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
		gbLayout.setConstraints(spaceLabel, gbConst);
		customPanel.add(spaceLabel);

		JLabel lbFabricID = new JLabel("Fabric ID:");
		gbConst.gridx = 1;
		gbConst.gridy = 3;
		gbConst.gridwidth = 1;
		gbConst.gridheight = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		gbConst.anchor = GridBagConstraints.NORTH;
		gbConst.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
		gbLayout.setConstraints(lbFabricID, gbConst);
		customPanel.add(lbFabricID);

		lbFabricIDVal = new JLabel("10");
		gbConst.gridx = 3;
		gbConst.gridy = 3;
		gbConst.gridwidth = 1;
		gbConst.gridheight = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		gbConst.anchor = GridBagConstraints.NORTH;
		gbLayout.setConstraints(lbFabricIDVal, gbConst);
		customPanel.add(lbFabricIDVal);

		if (myObject != null) {
			// Only the first selected port decides, so the list must hold at least one element;
			// the test is an exact, case-sensitive match on "FC".
			boolean showFCParameter = ((Port) myObject.getSelectedPorts()
					.get(0)).getProtocol().equals("FC");
			logger.debug(" showFCParameter :{0}", showFCParameter);

			JLabel lbFCParameters = new JLabel("FC Parameters");
			gbConst.gridx = 0;
			gbConst.gridy = 6;
			gbConst.gridwidth = 5;
			gbConst.gridheight = 1;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.anchor = GridBagConstraints.NORTH;
			// The FC header spans five columns with a 5-pixel margin on every side; the next block
			// resets the insets to zero.
			gbConst.insets = new Insets(5, 5, 5, 5); // top, left, bottom, right
			gbLayout.setConstraints(lbFCParameters, gbConst);
			customPanel.add(lbFCParameters);
			// FC rows are always added once a model exists but are hidden for other protocols;
			// GridBagLayout skips invisible components, so hidden rows take no space.
			lbFCParameters.setVisible(showFCParameter);

			JLabel lbSpeed = new JLabel("Speed:");
			gbConst.gridx = 1;
			gbConst.gridy = 7;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.anchor = GridBagConstraints.NORTH;
			gbConst.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
			gbLayout.setConstraints(lbSpeed, gbConst);
			customPanel.add(lbSpeed);
			lbSpeed.setVisible(showFCParameter);

			lbSpeedVal = new JLabel("Auto");
			gbConst.gridx = 3;
			gbConst.gridy = 7;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(lbSpeedVal, gbConst);
			customPanel.add(lbSpeedVal);
			lbSpeedVal.setVisible(showFCParameter);

			JLabel lbMaxDis = new JLabel("Max Distance:");
			gbConst.gridx = 1;
			gbConst.gridy = 8;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.anchor = GridBagConstraints.NORTH;
			gbConst.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
			gbLayout.setConstraints(lbMaxDis, gbConst);
			customPanel.add(lbMaxDis);
			lbMaxDis.setVisible(showFCParameter);

			lbMaxDisVal = new JLabel("Less Than 10 Km");
			gbConst.gridx = 3;
			gbConst.gridy = 8;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(lbMaxDisVal, gbConst);
			customPanel.add(lbMaxDisVal);
			lbMaxDisVal.setVisible(showFCParameter);

			JLabel lbTrunking = new JLabel("Trunking:");
			gbConst.gridx = 1;
			gbConst.gridy = 9;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.anchor = GridBagConstraints.NORTH;
			gbConst.insets = new Insets(0, 0, 0, 0); // top, left, bottom, right
			gbLayout.setConstraints(lbTrunking, gbConst);
			customPanel.add(lbTrunking);
			lbTrunking.setVisible(showFCParameter);

			lbTrunkingVal = new JLabel("Disabled");
			gbConst.gridx = 3;
			gbConst.gridy = 9;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			gbConst.anchor = GridBagConstraints.NORTH;
			gbLayout.setConstraints(lbTrunkingVal, gbConst);
			customPanel.add(lbTrunkingVal);
			lbTrunkingVal.setVisible(showFCParameter);
		}

		// The summary goes in row 11, below every other row, and spans four columns with a
		// 10-pixel top and left margin; it starts empty.
		lbSummary.setText("");
		gbConst.gridx = 0;
		gbConst.gridy = 11;
		gbConst.gridwidth = 4;
		gbConst.gridheight = 1;
		gbConst.fill = GridBagConstraints.BOTH;
		gbConst.weightx = 1.0;
		gbConst.weighty = 1.0;
		gbConst.anchor = GridBagConstraints.NORTH;
		gbConst.insets = new Insets(10, 10, 5, 5); // top, left, bottom, right
		gbLayout.setConstraints(lbSummary, gbConst);
		customPanel.add(lbSummary);

		return customPanel;
	}
}
