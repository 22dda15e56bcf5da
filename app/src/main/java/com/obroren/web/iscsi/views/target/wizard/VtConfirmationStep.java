package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.gui.common.BrcdJEditorPane;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This object respresents step inside VT wizard - used to review confirmation.
 */
public class VtConfirmationStep extends DefaultWizardStep {

	/** The VT wizard model. */
	VtWizardModel myObject;

	/** The editor pane to view confirmation details. */
	BrcdJEditorPane editorPane;

	/** The lun table panel. */
	LunMappingTablePanel lunTablePanel = null;

	/** The open DD check box. */
	JCheckBox openDDCheckBox = null;

	/**
	 * Instantiates a new VT confirmation step.
	 * 
	 * @param stepName
	 *            the step name
	 * @param label
	 *            the label
	 * @param confirmation
	 *            the confirmation
	 */
	public VtConfirmationStep(String stepName, String label, String confirmation) {
		// Only this constructor builds the pane, table and check box that the other methods use.
		super(stepName, label, false);
		add(getConfirmatoryPane(), BorderLayout.NORTH);
		add(getCustomizedTablePanel(), BorderLayout.CENTER);
		add(getCheckBoxPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Instantiates a new VT confirmation step without its components.
	 * 
	 * @param stepName
	 *            the step name
	 * @param label
	 *            the label
	 */
	public VtConfirmationStep(String stepName, String label) {
		// Builds no components.
		super(stepName, label, false);
	}

	/**
	 * Gets the current step info ie. whether user wants to open DD or not.
	 * 
	 * @return the current step info
	 */
	public Object getCurrentStepInfo() {
		if (myObject != null) {
			// The check box is read here and again in validateInput, so the model holds the
			// current choice whichever of them runs.
			myObject.setOpenDD(openDDCheckBox.isSelected());
		}
		return myObject;
	}

	/**
	 * Sets the previous step info i.e. VT related informaton and operation performed.
	 * 
	 * @param previousInfo
	 *            the previous step info
	 */
	public void setPreviousStepInfo(Object previousInfo) {
		myObject = (VtWizardModel) previousInfo;
		if (myObject != null) {
			// The summary is rendered from the model. The table then shows the model's VT
			// read-only for review.
			editorPane.setText(myObject.confirmation());
			lunTablePanel.setTableModel(myObject.getVT());
			lunTablePanel.fireTableModelChanged();
			lunTablePanel.setTableDisabled();
		}
	}

	/**
	 * Gets the confirmatory pane wrapped inside scrollpane.
	 * 
	 * @return the confirmatory pane
	 */
	private JScrollPane getConfirmatoryPane() {
		JPanel confirmatoryPanel = new JPanel();
		editorPane = new BrcdJEditorPane();
		editorPane.setContentType("text/html");//$NON-NLS-1$
		editorPane.setEditable(false);
		editorPane.setBackground(getBackground());
		confirmatoryPanel.add(editorPane);
		confirmatoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// There is no vertical scrollbar; a long summary can only scroll sideways.
		JScrollPane scrollPane = new JScrollPane(confirmatoryPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		return scrollPane;
	}

	/**
	 * Gets the customized table panel.
	 * 
	 * @return the customized table panel
	 */
	private JPanel getCustomizedTablePanel() {
		// The table starts with no VT until setPreviousStepInfo supplies the model's.
		lunTablePanel = new LunMappingTablePanel(null);
		return lunTablePanel;
	}

	/**
	 * Gets the check box panel for showing the check box.
	 * 
	 * @return the check box panel
	 */
	private JPanel getCheckBoxPanel() {
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(new BorderLayout());
		this.openDDCheckBox = new JCheckBox("I want to open DD configuration.");
		checkBoxPanel.add(openDDCheckBox, BorderLayout.NORTH);
		return checkBoxPanel;
	}

	/**
	 * Validate input ie. before exiting this page whether all of information provided correctly.
	 * 
	 * @throws ValidationError
	 *             the validation error
	 */
	public void validateInput() throws ValidationError {
		if (myObject != null) {
			myObject.setOpenDD(openDDCheckBox.isSelected());
		}
	}

}
