/*
 * Builds the wizard page where a port's speed, ingress rate limit, long distance mode and desired
 * distance are chosen, and copies those choices into the shared PortWizardModel. The constructor
 * that takes a model stores it before initGUI, because initGUI reads it back through
 * getCurrentStepInfo to decide which rows to build and which distance modes to offer.
 * setPreviousStepInfo then fills the combos from the first selected port, applies the license
 * rules and calls setBasicMode to set which controls are enabled. A listener on the distance mode
 * combo keeps the desired distance field in step with the chosen mode. preNextStep validates the
 * page and then writes the choices back into the model.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.EMMode;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class constructs FC Parameter input step for Port Configuration wizard.
 * This step shows user options for Port Speed, Long Distance Mode and Desired
 * distance. If Desired Distance option is enabled then user must enter desired
 * distance from reachable range.
 */
public class FcParameterInputStep extends DefaultWizardStep implements ActionListener {

	/**
	 * Holds "Auto" followed by each supported speed with a "G" suffix. It is placed on the page
	 * only when a model exists and its first port is not on Xenon.
	 */
	JComboBox cmbSpeed = null;

	/**
	 * Stays null unless the first selected port is not on Xenon and is rate-limit capable when
	 * initGUI runs, so every use checks it for null first.
	 */
	JComboBox cmbRateLimit = null;

	JLabel labDistance = null;

	JLabel desiredDistance = null;

	JLabel labRateLimit = null;

	JComboBox cmbMaxDis = null;

	PortWizardModel myObject;

	/**
	 * Holds the desired distance label and text field. It is hidden when the switch has no
	 * extended fabric license.
	 */
	JPanel row5 = null;

	JPanel row6 = null;

	JPanel row7 = null;

	/**
	 * While false, choosing a non-Normal mode shows no DLS warning. setPreviousStepInfo clears it
	 * only while repopulating the combo on non-Xenon ports without a license, then sets it back to
	 * true.
	 */
	private boolean isLongDistanceChanged = true;

	BTextField desiredDistanceText;

	/**
	 * Set when the first selected port has a trunk area. The distance mode combo then stays
	 * disabled, here and in setBasicMode.
	 */
	boolean isTAEnabled = false;

	/**
	 * Order matters: the model is stored first so that initGUI can see it, and the combos must
	 * exist before setPreviousStepInfo fills them.
	 */
	public FcParameterInputStep(String title, String subTitle, PortWizardModel model) {
		super(title, "", false);
		this.myObject = model;
		initGUI();
		setPreviousStepInfo(this.myObject);
	}

	/**
	 * With no model, initGUI adds no speed panel and no rate-limit row, and offers all four
	 * distance modes.
	 */
	public FcParameterInputStep(String title, String subTitle) {
		super(title, "", false);
		initGUI();
	}

	private void initGUI() {
		setLayout(new GridBagLayout());
		setAlignmentY(0.0F);
		JPanel speedPanel = new JPanel(new GridBagLayout());
		JPanel distanceModePanel = new JPanel(new GridBagLayout());
		JPanel emptyPanel1 = new JPanel(new GridBagLayout());
		JPanel emptyPanel2 = new JPanel(new GridBagLayout());
		this.row5 = new JPanel(new GridBagLayout());
		this.row6 = new JPanel(new GridBagLayout());
		this.row7 = new JPanel(new GridBagLayout());

		GridBagConstraints rowConstraints = new GridBagConstraints();
		rowConstraints.weightx = 1.0D;
		// Constant 2 is GridBagConstraints.HORIZONTAL, and anchor 15, used below, is SOUTH.
		rowConstraints.fill = 2;
		rowConstraints.gridy = 1;
		rowConstraints.insets = new Insets(5, 0, 5, 10);

		Dimension speedLabelSize = new Dimension(140, 20);
		JLabel speedLabel = new JLabel("Speed");
		speedLabel.setPreferredSize(speedLabelSize);

		GridBagConstraints speedLabelConstraints = new GridBagConstraints();
		speedLabelConstraints.anchor = 15;
		speedPanel.add(speedLabel, speedLabelConstraints);

		this.cmbSpeed = new JComboBox();
		Dimension speedComboSize = new Dimension(20, 20);
		this.cmbSpeed.setPreferredSize(speedComboSize);
		this.cmbSpeed.setVisible(true);

		GridBagConstraints panelConstraints = new GridBagConstraints();
		panelConstraints.gridx = 1;
		panelConstraints.weightx = 1.0D;
		panelConstraints.insets = new Insets(0, 10, 0, 50);

		panelConstraints.anchor = 15;
		panelConstraints.fill = 2;

		speedPanel.add(this.cmbSpeed, panelConstraints);

		panelConstraints.insets = new Insets(10, 10, 0, 10);

		this.myObject = ((PortWizardModel) getCurrentStepInfo());

		// Only the first selected port is checked. A Xenon port gets no speed selector.
		if ((this.myObject != null) && (!((Port) this.myObject.getSelectedPorts().get(0)).isOnXenon()))
			add(speedPanel, panelConstraints);

		panelConstraints.gridy = 2;
		add(distanceModePanel, panelConstraints);

		panelConstraints.insets = new Insets(10, 10, 10, 10);
		panelConstraints.gridy = 3;
		add(emptyPanel1, panelConstraints);
		panelConstraints.gridy = 4;
		add(emptyPanel2, panelConstraints);
		panelConstraints.insets = new Insets(10, 10, 20, 10);
		add(this.row5, panelConstraints);

		Dimension linkLabelSize = new Dimension(80, 20);

		GridBagConstraints linkLabelConstraints = new GridBagConstraints();
		linkLabelConstraints.insets = new Insets(0, 0, 0, 20);
		linkLabelConstraints.anchor = 11;

		GridBagConstraints linkFieldConstraints = new GridBagConstraints();
		linkFieldConstraints.gridx = 1;
		linkFieldConstraints.weightx = 1.0D;
		linkFieldConstraints.insets = new Insets(0, 10, 0, 10);
		linkFieldConstraints.anchor = 15;
		linkFieldConstraints.fill = 2;

		this.labDistance = new JLabel("Long Distance Mode");
		Dimension distanceLabelSize = new Dimension(140, 20);
		this.labDistance.setPreferredSize(distanceLabelSize);
		this.labDistance.setVisible(true);
		GridBagConstraints distanceLabelConstraints = new GridBagConstraints();
		distanceLabelConstraints.anchor = 15;
		distanceModePanel.add(this.labDistance, distanceLabelConstraints);

		// Xenon ports are cut down to Normal and Static below.
		String[] distanceModes = { "L0:Normal", "LE:<=10 Km", "LD:Auto", "LS:Static" };

		if (this.myObject != null) {
			Port tmpPort = (Port) this.myObject.getSelectedPorts().get(0);
			if (tmpPort.isTrunkAreaPresent()) {
				isTAEnabled = true;
			}
			if (tmpPort.isOnXenon()) {
				distanceModes = new String[] { "L0:Normal", "LS:Static" };
			}
		}

		this.desiredDistanceText = new BTextField();

		// Create a new document for input restriction
		BBasicDocument distanceDocument = new BBasicDocument(this.desiredDistanceText) {

			public void insertString(int offset, String text, AttributeSet attrSet) throws BadLocationException {

				super.insertString(offset, text, attrSet);
			}

			// For example, "120" and "n/a" pass, while "", "12a" and "70000" fail. An empty string
			// matches the digit pattern but is rejected by the length check.
			public boolean isValid(String value) {

				// to handle the case where N/A is entered initially
				if (value.equalsIgnoreCase("N/A"))
					return (true);

				// If value comprises of digits from 0-9
				if (Pattern.matches("[0-9]*", value)) {
					// Check if value is not null or is not empty
					if (value != null && value.length() != 0) {
						int distance = Integer.parseInt(value);
						if (distance <= 65535) {
							// distances up to 65535 are valid
							return (true);
						}
					}
				}
				return (false);
			}
		};

		this.cmbMaxDis = new JComboBox(distanceModes);
		this.cmbMaxDis.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {

				// Any mode other than Normal raises the DLS warning, but only when the local
				// switch reports DLS enabled and isLongDistanceChanged is true.
				String maxDistance = (String) FcParameterInputStep.this.cmbMaxDis.getSelectedItem();
				if (maxDistance != null) {
					if (!"L0:Normal".equals(maxDistance)) {
						// show warning for disabling DLS if
						// enabled.
						Switch localSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
						if (localSwitch.isDLSEnabled() && isLongDistanceChanged) {
							JOptionPane.showMessageDialog(FcParameterInputStep.this.cmbMaxDis,
									"DLS should be disabled while enabling Long Distance link " + "with Credit Recovery.",
									"Warning", JOptionPane.WARNING_MESSAGE);
						}
					}
				}

				// Auto and Static need a distance. The field is preset to the model's estimated
				// distance, or to "10" when there is none or it reads "N/A". Every other mode
				// shows "N/A" and locks the field.
				if ("LD:Auto".equals(maxDistance) || "LS:Static".equals(maxDistance)) {
					FcParameterInputStep.this.desiredDistanceText.setEnabled(true);
					String str = "10";
					if (FcParameterInputStep.this.myObject != null) {
						String estDistance = FcParameterInputStep.this.myObject.getEstimatedDistance();
						if (estDistance != null && !"N/A".equalsIgnoreCase(estDistance.trim())) {
							str = FcParameterInputStep.this.myObject.getEstimatedDistance();
						}
					}
					FcParameterInputStep.this.desiredDistanceText.setText(str);
				} else {
					FcParameterInputStep.this.desiredDistanceText.setText("N/A");
					FcParameterInputStep.this.desiredDistanceText.setEnabled(false);
				}
			}
		});

		Dimension distanceComboSize = new Dimension(40, 20);
		this.cmbMaxDis.setPreferredSize(distanceComboSize);

		GridBagConstraints distanceComboConstraints = new GridBagConstraints();
		distanceComboConstraints.gridx = 1;
		distanceComboConstraints.weightx = 1.0D;
		distanceComboConstraints.insets = new Insets(0, 10, 0, 50);
		distanceComboConstraints.anchor = 15;
		distanceComboConstraints.fill = 2;
		distanceModePanel.add(this.cmbMaxDis, distanceComboConstraints);
		// Trunk-area ports keep the combo disabled, and the tooltip explains why.
		if (isTAEnabled) {
			this.cmbMaxDis.setEnabled(false);
			this.cmbMaxDis.setToolTipText("Long distance cannot be configured on F-Port Trunking enabled ports");
		}
		this.desiredDistance = new JLabel("Desired Distance (km)");
		Dimension desiredLabelSize = new Dimension(140, 20);
		this.desiredDistance.setPreferredSize(desiredLabelSize);
		this.desiredDistance.setVisible(true);
		GridBagConstraints desiredLabelConstraints = new GridBagConstraints();
		desiredLabelConstraints.anchor = 15;
		this.row5.add(this.desiredDistance, desiredLabelConstraints);

		Dimension desiredFieldSize = new Dimension(40, 20);

		GridBagConstraints desiredFieldConstraints = new GridBagConstraints();
		desiredFieldConstraints.gridx = 1;
		desiredFieldConstraints.weightx = 1.0D;
		desiredFieldConstraints.insets = new Insets(0, 10, 0, 50);
		desiredFieldConstraints.anchor = 15;
		desiredFieldConstraints.fill = 2;
		this.desiredDistanceText.setPreferredSize(desiredFieldSize);

		this.row5.add(this.desiredDistanceText, desiredFieldConstraints);
		// The field is created before the distance combo's listener can fire, but its filtering
		// document is attached only here.
		this.desiredDistanceText.setDocument(distanceDocument);
		this.desiredDistanceText.setEnabled(false);
		this.desiredDistanceText.setHelpText("Only numeric values allowed or entered value is invalid.");

		// The model is read again so the rate-limit row can be built only when the model is
		// present.
		this.myObject = ((PortWizardModel) getCurrentStepInfo());

		if (this.myObject != null) {
			Port tmpPort = (Port) this.myObject.getSelectedPorts().get(0);

			if ((!tmpPort.isOnXenon()) && (tmpPort.isRateLimitCapable())) {
				Dimension rLim = new Dimension(140, 20);
				this.labRateLimit = new JLabel("Ingress Rate Limit(Mb/s)");
				this.labRateLimit.setPreferredSize(rLim);
				GridBagConstraints rateGB = new GridBagConstraints();
				rateGB.anchor = 15;
				this.row7.add(this.labRateLimit, rateGB);
				this.cmbRateLimit = new JComboBox();
				Dimension rateDim = new Dimension(20, 20);
				this.cmbRateLimit.setPreferredSize(rateDim);
				this.cmbRateLimit.setVisible(true);

				desiredFieldConstraints = new GridBagConstraints();
				desiredFieldConstraints.gridx = 1;
				desiredFieldConstraints.weightx = 1.0D;
				desiredFieldConstraints.insets = new Insets(0, 10, 0, 50);
				desiredFieldConstraints.anchor = 15;
				desiredFieldConstraints.fill = 2;
				this.row7.add(this.cmbRateLimit, desiredFieldConstraints);

				desiredFieldConstraints.insets = new Insets(10, 10, 0, 10);

				// The rate-limit row takes gridy RELATIVE with these insets, because this
				// constraints object has no gridy set.
				add(this.row7, desiredFieldConstraints);

			}
		}

		// Swing moves a component that is already in this container when it is added again, so
		// these calls decide where the distance mode panel, the spacers and row5 end up. They
		// reuse whichever constraints object desiredFieldConstraints refers to at this point.
		desiredFieldConstraints.gridy = 2;
		add(distanceModePanel, desiredFieldConstraints);

		desiredFieldConstraints.insets = new Insets(10, 10, 10, 10);
		desiredFieldConstraints.gridy = 3;
		add(emptyPanel1, desiredFieldConstraints);
		desiredFieldConstraints.gridy = 4;
		add(emptyPanel2, desiredFieldConstraints);
		desiredFieldConstraints.insets = new Insets(10, 10, 20, 10);
		add(this.row5, desiredFieldConstraints);

		linkLabelSize = new Dimension(80, 20);

		linkLabelConstraints = new GridBagConstraints();
		linkLabelConstraints.insets = new Insets(0, 0, 0, 20);
		linkLabelConstraints.anchor = 11;

		linkFieldConstraints = new GridBagConstraints();
		linkFieldConstraints.gridx = 1;
		linkFieldConstraints.weightx = 1.0D;
		linkFieldConstraints.insets = new Insets(0, 10, 0, 10);
		linkFieldConstraints.anchor = 15;
		linkFieldConstraints.fill = 2;

	}

	/**
	 * Only emptiness and "N/A" are checked here, and only for Auto or Static. Normal and LE skip the check
	 * whatever the field holds.
	 */
	private void isValidDesiredDistanceRange() throws ValidationError {

		// For example, "LS:Static" with the field reading "N/A" throws a ValidationError that
		// points at the distance field, while "L0:Normal" with any text passes.
		String distance = (String) this.cmbMaxDis.getSelectedItem();

		// Only validate if the distance has either Auto Config or Static Config
		// selected
		if ("LD:Auto".equals(distance) || "LS:Static".equals(distance)) {
			String strDesiredDis = this.desiredDistanceText.getText();
			if (strDesiredDis != null) {
				// The value is trimmed only for the "N/A" test, so text made only of spaces passes
				// the empty check.
				if (strDesiredDis.length() == 0 || "N/A".equalsIgnoreCase(strDesiredDis.trim())) {
					throw new ValidationError("Enter Desired Distance.", this, desiredDistanceText);
				}
			}
		}
	}

	public void validateInput() throws ValidationError {

		isValidDesiredDistanceRange();
	}

	public void preNextStep() throws ValidationError {

		// Validation runs first, so a thrown error leaves the model unchanged.
		validateInput();
		if (this.myObject == null)
			this.myObject = new PortWizardModel();
		String str = (String) this.cmbMaxDis.getSelectedItem();

		// The combo text, such as "LD:Auto", is converted to the model's linked distance value.
		// The field text is stored as it is, which can be "N/A".
		this.myObject.setLinkedDistance(GeneralVAImpl.convertLDModeToLinkedDistance(str));
		this.myObject.setEstimatedDistance(this.desiredDistanceText.getText());
		// Xenon ports have no speed panel, so their speed and rate limit are not written.
		if (!((Port) this.myObject.getSelectedPorts().get(0)).isOnXenon()) {
			this.myObject.setStrSpeed(getStrSpeed());
			this.myObject.setStrRateLimit(getStrRateLimit());
		}
	}

	/**
	 * add speed which the port capable of running and the rate limit which the
	 * port can take to combo box
	 */

	private void addSpeedSupportedToCombo() {

		// check user is set PortWizardModel or not
		if (this.myObject == null)
			this.myObject = new PortWizardModel();

		// The combo is filled only while it is empty, so calling setPreviousStepInfo again does
		// not add duplicate entries.
		if (cmbSpeed.getItemCount() == 0) {
			// get the current selected Port
			Port selectedPort = (Port) this.myObject.getSelectedPorts().get(0);
			cmbSpeed.addItem("Auto");
			StringTokenizer strToken = null;
			if (selectedPort != null) {
				// add supported speeds
				strToken = new StringTokenizer(selectedPort.getSpeedSupported(), ",");
				while (strToken.hasMoreTokens()) {
					// For example, supported speeds "1,2,4" give the items Auto, 1G, 2G and 4G.
					String speedToken = strToken.nextToken() + "G";
					cmbSpeed.addItem(speedToken);
				}
				// add supported rate limits
				strToken = new StringTokenizer(selectedPort.getRateLimitsSupported(), ",");
				if (cmbRateLimit != null)
					cmbRateLimit.addItem("Not Initialized");
				while (strToken.hasMoreTokens()) {
					String rateToken = strToken.nextToken();
					if (cmbRateLimit != null)
						cmbRateLimit.addItem(rateToken);
				}
			}
		}
	}

	/**
	 * @return Return the current <code>Object</code> associated with this
	 *         <code>WizardStep</code>
	 */

	public Object getCurrentStepInfo() {

		return this.myObject;
	}

	/**
	 * Method pass in the previous <code>WizardStep</code>'s object this method
	 * will be Call before the <code>WizardStep</code> becomes visibile. The
	 * <code>Object</code> pass in can be regarded as botht he input parameter
	 * the <code>WizardStep</code>'s object.
	 * 
	 * @param stepInfo
	 *            the previous <code>WizardStep</code>'s object.
	 */
	public void setPreviousStepInfo(Object stepInfo) {

		// Expects a non-null PortWizardModel with at least one selected port, since the first port
		// is used without a check.
		Port selectedPort;
		this.myObject = ((PortWizardModel) stepInfo);

		// Add supported speed value to cmbSpeed
		addSpeedSupportedToCombo();

		selectedPort = (Port) this.myObject.getSelectedPorts().get(0);
		// get port's current speed
		String speedString = selectedPort.getSpeed();

		String strlimit = String.valueOf(selectedPort.getRateLimit());

		strlimit = selectedPort.getRateLimitInMbps();

		String curSpeed;
		// The label is built to match the combo items, so an unnegotiated speed "4" selects "4G".
		// A non-editable JComboBox ignores a value it does not contain.
		if (selectedPort.isSpeedNegotiated()) {
			curSpeed = "Auto";
		} else {
			curSpeed = speedString + "G";
		}
		// object fall to speed drop-down list box ,then speed drop-down
		// list will show automatically
		cmbSpeed.setSelectedItem(curSpeed);
		if (cmbRateLimit != null) {
			if (selectedPort.getRateLimit() == 0) {
				cmbRateLimit.setSelectedItem("Not Initialized");
			} else
				cmbRateLimit.setSelectedItem(strlimit);
		}

		// long distance setting
		String strdistance = selectedPort.getLinkDistance();

		Switch curSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		// Without an extended fabric license, Xenon ports keep only Normal and other ports keep
		// Normal and LE, and the desired distance row is hidden in both cases.
		if (selectedPort.isOnXenon()) {

			if (!curSwitch.hasExtendedFabricLicense()) {
				this.cmbMaxDis.removeAllItems();
				this.cmbMaxDis.addItem("L0:Normal");
				this.row5.setVisible(false);
			}
		} else {
			if (!curSwitch.hasExtendedFabricLicense()) {
				isLongDistanceChanged = false;
				this.cmbMaxDis.removeAllItems();
				this.cmbMaxDis.addItem("L0:Normal");
				this.cmbMaxDis.addItem("LE:<=10 Km");
				this.row5.setVisible(false);
			}
		}
		String maxDistance = GeneralVAImpl.convertLinkDistanceToMaxDistance(strdistance);

		// Selecting the mode fires the combo listener, which writes into the distance field. The
		// port's own estimated distance then overwrites that text, so this order decides what is
		// shown.
		this.cmbMaxDis.setSelectedItem(maxDistance);

		// Desired Distance
		String estimatedDistance = selectedPort.getEstimatedDistance();

		this.desiredDistanceText.setText(estimatedDistance);

		// Runs last so that enablement follows the final combo selection and the trunk-area rule.
		setBasicMode(this.myObject.isBasicMode());
		isLongDistanceChanged = true;

	}

	/**
	 * Method to disable certain fields based on whether its basic mode or not.
	 * 
	 * @param basicMode
	 */
	public void setBasicMode(boolean basicMode) {

		boolean egmModeOn = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense);
		boolean notBasicMode = !basicMode;
		// In this access mode both distance controls are disabled and carry the license tooltip,
		// whatever mode is selected.
		if (egmModeOn) {
			String toolTip = "<html><body>Access to this and other advanced Web Tools features <br>" + "requires installation  of the EGM license on this switch<br><br>"
					+ "EGM also enables you to clone zones," + "manage Trucking <br>" + "and establish iSCSI settings and more.<br>"
					+ "Contact your preferred" + "storage vendor for more details.<br><br>" + "After installing the license, please re-start<br> Web Tools to activate the affected features.</body></html>";
			this.cmbMaxDis.setToolTipText(toolTip);

			this.cmbMaxDis.setEnabled(false);

			this.desiredDistanceText.setEnabled(false);
			this.desiredDistanceText.setToolTipText(toolTip);
		} else {
			// Otherwise the field is editable only for Auto or Static. For example, "LE:<=10 Km"
			// keeps it disabled.
			this.cmbMaxDis.setEnabled(!isTAEnabled);
			String longDis = (String) this.cmbMaxDis.getSelectedItem();
			if (("L0:Normal".equals(longDis)) || ("LE:<=10 Km".equals(longDis))) {
				this.desiredDistanceText.setEnabled(false);
			} else {
				this.desiredDistanceText.setEnabled(true);
			}
		}
		updateUI();
	}

	public String getStrSpeed() {

		return (String) this.cmbSpeed.getSelectedItem();
	}

	public String getStrRateLimit() {

		// Returns "0" when the page has no rate-limit combo.
		String rateLimit = "0";
		if (this.cmbRateLimit != null)
			return (String) this.cmbRateLimit.getSelectedItem();
		return rateLimit;

	}

	public void actionPerformed(ActionEvent e) {

	}
}
