/*
 * Swing panel that loads one FCoE settings record through FcoeManagementFactory, shows its values
 * for editing, and turns the edited values into a new FcoeManagementImpl. The constructor fetches
 * the record before it builds the form, because building the form fills the fields from that
 * record and then applies role-based enable and edit rights. Callers read the edits through
 * getSelectedFcoeManagementObject, which validates first, and can compare the form with the loaded
 * record through verifyApplied. The loaded record is held in one field that these methods share,
 * and it is replaced only when a later fetch in refresh succeeds.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.cee.FcoeManagement;
import com.obroren.dm.cee.FcoeManagementFactory;
import com.obroren.dm.cee.FcoeManagementImpl;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.admin.MainPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FCoEManagementPanel extends JPanel implements ChangeListener,
		DCBConstants, ActionListener {

	private MainPanel mainPanel;
	/**
	 * Last constructed panel, set at the start of each constructor call and returned by
	 * getInstance; it is null until the first panel is built.
	 */
	private static FCoEManagementPanel _Instance;

	private BTextField vfId, vlanId, priorityBits, fka, fcoeEnodes;
	private JTextField fcMap;
	private JLabel domainId, macAddress;
	private JRadioButton enableRb, disableRb;

	private static Logger logger = WTLoggerFactory
			.getLogger(FCoEManagementPanel.class);

	/**
	 * Record from the last successful fetch; populateFcoeManagementPanel, verifyApplied and
	 * getSelectedFcoeManagementObject all read it, and it stays null if the first fetch fails.
	 */
	private FcoeManagement fcoeManagementInstance;
	/**
	 * Set only by getSelectedFcoeManagementObject after validation passes; otherwise it keeps its
	 * previous value.
	 */
	private boolean isEnodesChanged = false;

	public static FCoEManagementPanel getInstance() {
		if (_Instance == null) {
			return null;
		} else {
			return _Instance;
		}
	}

	public FCoEManagementPanel(MainPanel mainPanel) {
		// Publishes this panel first, so getInstance returns it even while the form is still being
		// built.
		_Instance = this;
		// Must run before getCenterPanel, which calls populateFcoeManagementPanel and reads the
		// record fetched here.
		getDataForFCoEManagement();
		setLayout(new BorderLayout());
		this.mainPanel = mainPanel;
		add(getCenterPanel(), BorderLayout.NORTH);

	}

	/**
	 * Replaces the shared record with the factory's current one. On DaoException it shows an error
	 * dialog and logs, and the previous record stays in place; on the first call that record is
	 * still null, so the populate that follows throws inside its own catch and the fields keep
	 * their initial text.
	 */
	private void getDataForFCoEManagement() {
		try {
			logger.info("Called getDataForFCoEManagement", "");
			fcoeManagementInstance = FcoeManagementFactory.getInstance()
					.getFcoeManagement();
			logger.info("Fcoe management = ", "list");
		} catch (DaoException e) {
			JOptionPane.showMessageDialog(this, "Failed to retrieve Global/Profile "
					+ "configuration.\nReason: " + e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			logger.error("Failed to retrieve Global/Profile "
					+ "configuration.\nReason: ", e.getMessage());

		}
	}

	/**
	 * Builds two titled sections, each made of rows of label, field and horizontal glue, and
	 * attaches a validating document to each numeric field before filling the fields and applying
	 * permissions. It returns only the inner panel; the constructor adds it at NORTH of this
	 * panel.
	 */
	private JPanel getCenterPanel() {

		JPanel centerPanel = new JPanel(new BorderLayout());

		BPanel fcoeMapWrapper = new BPanel();

		JLabel vlanIdLbl = new JLabel("VLAN  (2-4093)", JLabel.LEFT);
		JLabel vfIdLbl = new JLabel("VFID", JLabel.LEFT);
		JLabel priorityBitsLbl = new JLabel("Priority Bits  (0-6)",JLabel.LEFT);
		JLabel fcMapLbl = new JLabel("FC MAP  (0x0efc00-0x0efcff)",JLabel.LEFT);
		JLabel fkaLbl = new JLabel("FKA  (250-90000)", JLabel.LEFT);
		JLabel timeoutLbl = new JLabel("Timeout", JLabel.LEFT);

		JPanel timeoutRBPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// The two buttons share no ButtonGroup; actionPerformed keeps them exclusive by clearing
		// the other button.
		enableRb = new JRadioButton("Enable", false);
		enableRb.setActionCommand("Enabled");
		enableRb.setToolTipText("Enable Switch");
		timeoutRBPanel.add(enableRb);
		enableRb.addActionListener(this);
		disableRb = new JRadioButton("Disable", false);
		disableRb.setActionCommand("Disabled");
		disableRb.setToolTipText("Disable Switch");
		disableRb.addActionListener(this);
		timeoutRBPanel.add(disableRb);

		vlanId = new BTextField(10);
		vlanId.setToolTipText("Enter VLAN id value ranging from 2-4093");
		String vlanHelpText = "Invalid VLAN ID, Enter value ranging from 2-4093";
		// Typed text is lowercased before insertion, and null passes through unchanged. isValid
		// accepts integers 1 to 4093, so that each typed prefix passes, and rejects anything
		// Integer.parseInt cannot read, including empty text. inputValidation refuses 1.
		BBasicDocument vlanIdDoc = new BBasicDocument(vlanId) {
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, str == null ? str : str.toLowerCase(), a);
			}

			public boolean isValid(String s) {

				try {
					int vlanIds = Integer.parseInt(s);
					if (vlanIds >= 1 && vlanIds <= 4093) {
						return true;
					} else {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}

			}
		};
		vlanId.setDocument(vlanIdDoc);
		vlanId.setHelpText(vlanHelpText);

		vfId = new BTextField(10);
		vfId.setToolTipText("VFID");
		// VFID is display only, and renderView also keeps it uneditable whatever the permission.
		vfId.setEditable(false);

		priorityBits = new BTextField(10);
		priorityBits.setToolTipText("Enter Priority Bits value ranging from 0-6");
		String pbHelpText = "Invalid Priority Bits, Enter value ranging from 0-6";

		// Accepts exactly the labelled range 0-6, and inputValidation adds no range check of its
		// own; typing 1 then 2 gives "12", which is rejected.
		BBasicDocument priorityDoc = new BBasicDocument(priorityBits) {
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, str == null ? str : str.toLowerCase(), a);
			}

			public boolean isValid(String s) {

				try {
					int priorityBitsVal = Integer.parseInt(s);

					if (priorityBitsVal >= 0 && priorityBitsVal <= 6) {
						return true;
					} else {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}

			}
		};

		priorityBits.setDocument(priorityDoc);
		priorityBits.setHelpText(pbHelpText);

		// FC MAP has no filtering document, so its text is kept as typed; inputValidation only
		// requires it to be non-empty, and verifyApplied compares it as an exact string.
		fcMap = new JTextField(10);
		fcMap.setToolTipText("Enter FCMAP value ranging from 0x0efc00-0x0efcff");

		fka = new BTextField(10);
		fka.setToolTipText("Enter FKA value ranging from 250-90000");
		String fkaHelpText = "Invalid FKA, Enter value ranging from 250-90000";
		// Accepts integers 1 to 90000, so that each typed prefix passes; inputValidation refuses
		// values below 250.
		BBasicDocument fkaDoc = new BBasicDocument(fka) {
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, str == null ? str : str.toLowerCase(), a);
			}

			public boolean isValid(String s) {

				try {
					int fka = Integer.parseInt(s);
					if (fka >= 1 && fka <= 90000) {
						return true;
					} else {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
			}
		};

		fka.setDocument(fkaDoc);
		fka.setHelpText(fkaHelpText);

		// ================================ Adding Components to the Fcoe Fabric
		// Map Panel
		// =================================
		fcoeMapWrapper.add(vlanIdLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeMapWrapper.add(vlanId, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeMapWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		fcoeMapWrapper.add(vfIdLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeMapWrapper.add(vfId, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeMapWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		fcoeMapWrapper.add(priorityBitsLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeMapWrapper.add(priorityBits, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeMapWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		fcoeMapWrapper.add(fcMapLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeMapWrapper.add(fcMap, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeMapWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		fcoeMapWrapper.add(fkaLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeMapWrapper.add(fka, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeMapWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		fcoeMapWrapper.add(timeoutLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeMapWrapper.add(timeoutRBPanel, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeMapWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		TitledPanel fcoeFabricMap = new TitledPanel(fcoeMapWrapper,
				"FCoe Fabric Map");

		BPanel fcoeEnodesWrapper = new BPanel();

		JLabel domainIdLbl = new JLabel("Domain ID", JLabel.LEFT);
		JLabel macAdddrLbl = new JLabel("MAC Address", JLabel.LEFT);
		JLabel fcoeEnodesLbl = new JLabel("FCoE Enodes  (0-1600)", JLabel.LEFT);

		// Read-only labels whose placeholder text is replaced by populateFcoeManagementPanel.
		domainId = new JLabel("Domain ID", JLabel.LEFT);
		domainId.setToolTipText("Domain ID");

		macAddress = new JLabel("MAC Address", JLabel.LEFT);
		macAddress.setToolTipText("MAC Address");

		fcoeEnodes = new BTextField(10);
		fcoeEnodes.setToolTipText("Enter FCoE Enode value ranging from 0-1600");
		String enodeHelpText = "Invalid FCOE Enodes, Enter value ranging from 0-1600";
		// Accepts exactly the labelled range 0-1600, and every prefix of a value in that range is
		// itself in range, so typing 1600 passes through 1, 16 and 160.
		BBasicDocument fcoeEnodesDoc = new BBasicDocument(fcoeEnodes) {
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				super.insertString(offs, str == null ? str : str.toLowerCase(), a);
			}

			public boolean isValid(String s) {

				try {
					int fcoeEnodes = Integer.parseInt(s);
					if (fcoeEnodes >= 0 && fcoeEnodes <= 1600) {
						return true;
					} else {
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
			}
		};
		fcoeEnodes.setDocument(fcoeEnodesDoc);
		fcoeEnodes.setHelpText(enodeHelpText);

		// =========================== Adding Components to the FcoeEnodes panel
		// =======================
		fcoeEnodesWrapper.add(domainIdLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeEnodesWrapper.add(domainId, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeEnodesWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		fcoeEnodesWrapper.add(macAdddrLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeEnodesWrapper.add(macAddress, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeEnodesWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		fcoeEnodesWrapper.add(fcoeEnodesLbl, BPanel.LABEL_CONSTRAINTS);
		fcoeEnodesWrapper.add(fcoeEnodes, BPanel.TEXT_FILED_CONSTRAINTS);
		fcoeEnodesWrapper.add(Box.createHorizontalGlue(),
				BPanel.H_FILLER_CONSTRAINTS);

		TitledPanel fcoeEnodesPanel = new TitledPanel(fcoeEnodesWrapper,
				"FCoe Enodes");
		centerPanel.add(fcoeFabricMap, BorderLayout.NORTH);
		centerPanel.add(fcoeEnodesPanel, BorderLayout.SOUTH);

		// The fields already exist at this point, so filling them and setting their permission
		// state can run here; the renderer works on the field references and not on centerPanel,
		// which is not yet added to this panel.
		populateFcoeManagementPanel();
		applyRBACForFCoEMgmtPanel(this).render();
		return centerPanel;

	}

	/**
	 * Applies RBAC on top of the FCoE Management Tab Panel.
	 * 
	 * @param fcoeMgmtTabPanel
	 * @return the renderer for the panel
	 */
	private UIContextRenderer applyRBACForFCoEMgmtPanel(JPanel fcoeMgmtTabPanel)
	{
			// Built over this whole panel under the SA_CEEGlobal_Panel context; the read-only,
			// no-access and full-access callbacks all route to renderView, while the filter and
			// listener callbacks do nothing.
			return new AbstractUIContextRenderer(fcoeMgmtTabPanel,
					"SA_CEEGlobal_Panel") {

				@Override
				public void addStateChangeListener() {
					// do nothing
				}

				@Override
				public void removeStateChangeListener() {
					// do nothing
				}

				@Override
				public void renderReadOnlyView() {
					renderView(PermissionType.ReadOnly);
				}

				@Override
				public void renderNoAccessView() {
					renderView(PermissionType.NoAccess);
				}

				@Override
				public void renderFullAccessView() {
					renderView(PermissionType.FullAccess);
				}

				@Override
				public void renderFilterNeededView() {
					// do nothing
				}

				// Maps the permission to one enabled flag that is true only for FullAccess, and
				// false for ReadOnly, NoAccess and any other value; any other value also leaves
				// the tooltip label empty. The same flag sets both enabled and editable on each
				// input, and the label is passed to attachPermissionInToolTip for each control.
				private void renderView(PermissionType userPermissionType) {

					boolean isEnabled = false;
					String userPermissionTypeLabel = "";

					if (userPermissionType == PermissionType.FullAccess) {
						isEnabled = true;
						userPermissionTypeLabel = DefaultUIContextRenderer.FullAccess_Tip;
					} else if (userPermissionType == PermissionType.NoAccess) {
						isEnabled = false;
						userPermissionTypeLabel = DefaultUIContextRenderer.NoAccess_Tip;
					} else if (userPermissionType == PermissionType.ReadOnly) {
						isEnabled = false;
						userPermissionTypeLabel = DefaultUIContextRenderer.ReadOnly_Tip;
					}

					vfId.setEnabled(isEnabled);
					// Stays uneditable even under FullAccess, matching its setup in
					// getCenterPanel.
					vfId.setEditable(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(vfId,
							userPermissionTypeLabel);

					vlanId.setEnabled(isEnabled);
					vlanId.setEditable(isEnabled);
					DefaultUIContextRenderer.attachPermissionInToolTip(vlanId,
							userPermissionTypeLabel);

					priorityBits.setEnabled(isEnabled);
					priorityBits.setEditable(isEnabled);
					DefaultUIContextRenderer.attachPermissionInToolTip(
							priorityBits, userPermissionTypeLabel);

					fcMap.setEnabled(isEnabled);
					fcMap.setEditable(isEnabled);
					DefaultUIContextRenderer.attachPermissionInToolTip(fcMap,
							userPermissionTypeLabel);

					fka.setEnabled(isEnabled);
					fka.setEditable(isEnabled);
					DefaultUIContextRenderer.attachPermissionInToolTip(fka,
							userPermissionTypeLabel);

					fcoeEnodes.setEnabled(isEnabled);
					fcoeEnodes.setEditable(isEnabled);
					DefaultUIContextRenderer.attachPermissionInToolTip(
							fcoeEnodes, userPermissionTypeLabel);

					enableRb.setEnabled(isEnabled);
					DefaultUIContextRenderer.attachPermissionInToolTip(enableRb,
							userPermissionTypeLabel);

					disableRb.setEnabled(isEnabled);
					DefaultUIContextRenderer.attachPermissionInToolTip(disableRb,
							userPermissionTypeLabel);

				}
			};

	}

	/**
	 * Copies each value from the shared record into its control, passing numbers through
	 * String.valueOf; a true timeout selects Enable and any other value selects Disable. Any
	 * exception, including one from a null record, is printed and logged, and the controls set
	 * before it keep their new values.
	 */
	private void populateFcoeManagementPanel() {
		try {
			vlanId.setText(String.valueOf(fcoeManagementInstance.getVLAN()));
			vfId.setText(String.valueOf(fcoeManagementInstance.getVFID()));
			priorityBits.setText(String.valueOf(fcoeManagementInstance.getPriorityBits()));
			fcMap.setText(fcoeManagementInstance.getFCMap());
			fka.setText(String.valueOf(fcoeManagementInstance.getFKA()));

			domainId.setText(String.valueOf(fcoeManagementInstance.getDomainId()));
			macAddress.setText(String.valueOf(fcoeManagementInstance.getMacAddress()));
			fcoeEnodes.setText(String.valueOf(fcoeManagementInstance.getFcoeEnodes()));

			if (fcoeManagementInstance.getTimeout()) {
				disableRb.setSelected(false);
				enableRb.setSelected(true);
			} else {
				enableRb.setSelected(false);
				disableRb.setSelected(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error while populatinf the data for Fcoe Management Panel ..",
					e.getMessage());
		}
	}

	/**
	 * Checks whether the values shown in the GUI match the ones stored in
	 * the backend.
	 */
	public boolean verifyApplied() {
		// Compares VLAN, priority, FC MAP, FKA and enodes with the loaded record and then checks
		// the timeout choice; VFID is not compared. Integer.parseInt throws NumberFormatException
		// on an empty or non-numeric field, and this method does not catch it. When every field
		// matches and the loaded timeout is true, Enable selected gives true, Disable selected
		// gives false, and neither selected gives true.
		boolean validationStatus = true;
		if (fcoeManagementInstance.getVLAN() == Integer.parseInt(vlanId.getText())
				&& fcoeManagementInstance.getPriorityBits() == Integer.parseInt(priorityBits
						.getText())
				&& fcoeManagementInstance.getFCMap().equals(fcMap.getText())
				&& fcoeManagementInstance.getFKA() == Integer.parseInt(fka.getText())
				&& fcoeManagementInstance.getFcoeEnodes() == Integer
						.parseInt(fcoeEnodes.getText())) {
			if (enableRb.isSelected() && !fcoeManagementInstance.getTimeout()) {
				validationStatus = false;
			} else if (disableRb.isSelected() && fcoeManagementInstance.getTimeout()) {
				validationStatus = false;
			}
		} else {
			validationStatus = false;
		}

		return validationStatus;
	}

	/**
	 * Checks for empty fields, in the order VLAN, priority, FC MAP, FKA, enodes, and for a VLAN
	 * below 2 or an FKA below 250. It stops at the first fault, so the dialog lists a single field.
	 */
	private boolean inputValidation() {

		String errorMessage = "";
		boolean validationSuccess = true;

		StringBuffer eMsgBuffer = new StringBuffer();

		// The message is HTML, so the dialog renders the fault as a table row.
		eMsgBuffer.append("<html><font color=blue><TABLE>");

		if (vlanId.getText() == null || vlanId.getText().isEmpty()) {
			eMsgBuffer.append("<tr><td><b> VLAN ID should not be empty.</td></tr>");
			validationSuccess = false;
		} else if (Integer.parseInt(vlanId.getText()) < 2) {
			eMsgBuffer.append("<tr><td><b> VLAN ID should be in the range 2-4093.</td></tr>");
			validationSuccess = false;
		} else {
			if (priorityBits.getText() == null || priorityBits.getText().isEmpty()) {
				eMsgBuffer
						.append("<tr><td><b> Priority Bits should not be empty.</td></tr>");
				validationSuccess = false;
			} else {
				if (fcMap.getText() == null || fcMap.getText().isEmpty()) {
					eMsgBuffer.append("<tr><td><b> FCMAP should not be empty.</td></tr>");
					validationSuccess = false;
				} else {
					if (fka.getText() == null || fka.getText().isEmpty()) {
						eMsgBuffer.append("<tr><td><b> FKA should not be empty.</td></tr>");
						validationSuccess = false;
					} else if (Integer.parseInt(fka.getText()) < 250) {
						eMsgBuffer.append("<tr><td><b> FKA should be in the range 250-90000.</td></tr>");
						validationSuccess = false;
					} else {
						if (fcoeEnodes.getText() == null
								|| fcoeEnodes.getText().isEmpty()) {
							eMsgBuffer
									.append("<tr><td><b> FCoE Enodes should not be empty.</td></tr>");
							validationSuccess = false;
						} else {
							validationSuccess = true;
						}
					}
				}
			}

		}

		// The dialog appears only on failure, so a passing check is silent.
		if (!validationSuccess) {
			JOptionPane.showMessageDialog(this, eMsgBuffer.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);

		}
		return validationSuccess;
	}

	/**
	 * Returns a new FcoeManagementImpl built from the form, or null when inputValidation fails or
	 * any parse throws; the catch turns such an exception into that null. The name is copied from
	 * the loaded record and not from the form, and VFID is not copied.
	 */
	public FcoeManagement getSelectedFcoeManagementObject() {
		FcoeManagement fcoeManagementObject = null;
		try {
			if (inputValidation()) {
				fcoeManagementObject = new FcoeManagementImpl();
				fcoeManagementObject.setVLAN(Integer.parseInt(vlanId.getText()));
				fcoeManagementObject.setPriorityBits(Integer.parseInt(priorityBits
						.getText()));
				fcoeManagementObject.setFCMap(fcMap.getText());
				fcoeManagementObject.setFKA(Integer.parseInt(fka.getText()));
				fcoeManagementObject.setName(fcoeManagementInstance.getName());
				if (this.fcoeEnodes.getText() != null) {
					fcoeManagementObject.setFcoeEnodes(Integer.parseInt(fcoeEnodes
							.getText()));
					// With 10 enodes in the loaded record and 12 in the field, the flag becomes
					// true; equal values give false.
					isEnodesChanged = fcoeManagementInstance.getFcoeEnodes() != Integer
							.parseInt(fcoeEnodes.getText());
				} else {
					isEnodesChanged = false;
				}

				// Timeout is true only when Enable is selected, so with neither button selected it
				// is false.
				if (enableRb.isSelected()) {
					fcoeManagementObject.setTimeout(true);
				} else {
					fcoeManagementObject.setTimeout(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fcoeManagementObject = null;
		}
		return fcoeManagementObject;
	}

	/**
	 * Reports the flag from the last call to getSelectedFcoeManagementObject that passed
	 * validation, so that method must run first.
	 */
	public boolean isEnodesChanged() {
		return isEnodesChanged;
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		System.out.println("stateChanged");
	}

	private void setPanelFromDoc() {

		System.out.println("setPanelFromDoc");
	}

	protected int apply() {
		return -1;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// These strings must match the action commands set in getCenterPanel, "Enabled" and
		// "Disabled".
		if (e.getActionCommand().equals("Enabled")) {
			disableRb.setSelected(false);
		} else if (e.getActionCommand().equals("Disabled")) {
			enableRb.setSelected(false);
		}
	}

	/**
	 * Fetches before it repopulates; the permission state set in getCenterPanel is not applied
	 * again.
	 */
	public void refresh() {
		getDataForFCoEManagement();
		populateFcoeManagementPanel();
	}
}
