package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.util.regex.Pattern;

/**
 * The VT wizard steps shall manufactured by the methods from this class.
 */
public class VtWizardStepFactory {
	/**
	 * Creates a new VT configuration parameter step object.
	 * 
	 * @param wizDlg
	 *            the wiz dlg
	 * @param postWizardModel
	 *            the post wizard model
	 * 
	 * @return the wizard step
	 */
	public static WizardStep createVTConfigurationParameterStep(WizardDlg wizDlg,
			VtWizardModel postWizardModel) {
		VtConfigureParameterStep vtConfigureStep = new VtConfigureParameterStep(wizDlg,
				"Configure VT Parameter", "Configure VT Parameter");
		// The model must be set before init, because init reads the VT from it.
		vtConfigureStep.setWizardModel(postWizardModel);
		vtConfigureStep.init();
		return vtConfigureStep;
	}

	/**
	 * Creates a new VT confirmation step object.
	 * 
	 * @return the VT confirmation step
	 */
	public static VtConfirmationStep createConfirmationStep() {
		VtConfirmationStep confirm = new VtConfirmationStep("Confirmation", "", "Confirmation");
		return confirm;
	}

	/**
	 * Gets the three digit Text field.
	 * 
	 * @return the three digit text field
	 */
	public static BTextField getThreeDigitTextField() {
		BTextField txtField = new BTextField();
		BBasicDocument document = new BBasicDocument(txtField) {
			public boolean isValid(String value) {
				// Rejects null, empty text and more than three characters.
				if (value == null || value.length() == 0 || value.length() > 3) {
					return false;
				}
				try {
					// Non-numbers and values above 255 are rejected, e.g. "256".
					if (Integer.parseInt(value) > 255) {
						return false;
					}
				} catch (Exception e) {
					return false;
				}
				// Accepts digits only, so "-1", which parses, is refused here; the accepted range
				// is 0 to 255.
				return Pattern.matches("[0-90-90-9]*", value);
			}
		};
		txtField.setDocument(document);
		txtField.setHelpText("Enter numerical value between 0-255");//$NON-NLS-1$
		return txtField;
	}
}
