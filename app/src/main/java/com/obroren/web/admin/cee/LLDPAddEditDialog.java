/*
 * Lets an administrator edit an existing LLDP profile or add a new one by name, in a modal
 * OK/Cancel dialog opened over an LLDP table. The action string given at construction decides the
 * layout: in edit mode the centre panel holds name, timer, hold-time and advertise fields filled
 * from the table's selected row, while add mode shows only a name field. On OK, inputValidation
 * gates the save, and okButtonHandler builds a fresh LLDP object, passes it to the CEE
 * controller's update or create call, writes a change summary to the main panel log, refreshes the
 * table model and disposes the dialog. editLLDP, the row loaded for editing, is what the edit log
 * message is diffed against.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Represents a dialog to add/edit LLDP
 * configuration
 */
public class LLDPAddEditDialog extends BOkCancelDialog implements
		SwitchAdminConstantsIf {
	
	/**
	 * Shared by all instances; errors from setup, population and model refresh are logged here
	 * rather than thrown.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(LLDPAddEditDialog.class);

	/**
	 * The ranges in these labels match the error texts in inputValidation, but only the lower
	 * limits are checked there.
	 */
	private static final String TRANSMIT_INTERVAL = "Transmit Interval  (4-180)";
	private static final String Multiplier_Label = "Multiplier  (2-10)";

	private static final String HoldTime_ADV_Label = "Hold Time for Advertise";

	/**
	 * Letters, digits and underscore only; the star also lets an empty name match, so an empty
	 * name is caught by the separate length check instead.
	 */
	private static String nameTxtPattern = "^[a-zA-Z0-9_]*$";
	
	/**
	 * Source of the selected row in edit mode, and the table whose model is refreshed after a
	 * save.
	 */
	private LLDPTable lldpTable = null;
	
	/**
	 * Compared with EDIT throughout; any other value, including the empty default, is treated as
	 * add mode.
	 */
	private String action = "";
	
	/** CheckBox */
	JCheckBox dot1CheckBox;
	/**
	 * The checkboxes and the interval, multiplier and hold-time fields are created only in edit
	 * mode and stay null when adding, which is why every read of them is guarded by an EDIT check.
	 */
	JCheckBox dot3CheckBox;
	JCheckBox dcbxCheckBox;
	JCheckBox fcoeLogLinkCheckBox;
	JCheckBox fcoeAppCheckBox;
	JCheckBox portDescrCheckBox;
	JCheckBox sysNameCheckBox;
	JCheckBox sysCapCheckBox;
	JCheckBox sysDescrCheckBox;
	JCheckBox managementAddrCheckBox;
	BTextField nameTextField, transmitInterval, holdOffTimeValBTxt,
			multiplierTextField;

	/**
	 * The profile as it was before editing; set in createMainPanel and used by
	 * getEditLLDPLogMessage as the "From" side of each change.
	 */
	private LLDP editLLDP = null;
	
	private final String EDIT = "Edit";

	/**
	 * When null, setLocation places the dialog by screen size instead of relative to a window.
	 */
	Frame parent;
	/**
	 * Receives the change log text and error messages; it is a different object from the local
	 * BPanel named mainPanel in createMainPanel.
	 */
	private MainPanel mainPanel = null;

	public LLDPAddEditDialog(LLDPTable lldpTable, String action, Frame parent,
			MainPanel mainPanel) {
		
		// The title is always the add title here; createMainPanel replaces it in edit mode.
		super(parent, true/* Modal */, "Add LLDP Configuration", 500, 500,
				false);
		
		this.lldpTable = lldpTable;
		this.action = action;
		this.parent = parent;
		this.mainPanel = mainPanel;

		try {
			// A failure while building the panels is only logged, so the dialog can still be shown
			// with missing fields.
			initialize();
		} catch (Exception e) {
			logger.error("initialize", e.getMessage());
		}

		displayErrorMessagesInDialog(true);

		// Closing the window disposes the dialog, as Cancel does.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		// pack runs after the panels exist so the dialog takes their preferred size, and
		// setLocation follows pack because its no-parent branch uses that packed size.
		setModal(true);
		setResizable(false);
		pack();
		setLocation();
	}

	/**
	 * Builds the main panel of the dialog; in edit mode the fields are
	 * filled from the selected table row.
	 */
	protected BPanel createMainPanel() throws Exception {

		BPanel mainPanel = new BPanel(new BorderLayout());
		// The centre panel must be built first, because populateValues writes into the fields
		// getCenterPanel creates.
		mainPanel.add(getCenterPanel(), BorderLayout.CENTER);
		
		if(action.equals(EDIT)) {
			setTitle("Edit LLDP Configuration");
			// The row index is taken from the table's current selection, so a row must be selected
			// when the dialog is opened for editing.
			editLLDP = ((LLDPTableModel) this.lldpTable.getOriginalModel())
						.getRowObject(this.lldpTable.getSelectedRow());
			populateValues(editLLDP, true);
			
		}
		return mainPanel;
	}

	/**
	 * function responsible for populate values
	 * 
	 * @param profile
	 * @param populate
	 */
	public void populateValues(LLDP profile, boolean populate) {

		try {
			if (populate) {

				// String.valueOf turns a null name into the text "null" rather than failing.
				nameTextField.setText(String.valueOf(profile
						.getProfileName()));
				nameTextField.setEditable(false);
				// Zero or negative values show as an empty field; for example a multiplier of 0
				// gives "", while 4 gives "4".
				String multiplier = profile.getMultiplier() <= 0 ? "" : String
						.valueOf(profile.getMultiplier());
				multiplierTextField.setText(multiplier);
				String timerStr = profile.getTransmitInterval() <= 0 ? ""
						: String.valueOf(profile.getTransmitInterval());
				transmitInterval.setText(timerStr);
				// The hold time is always multiplier times interval, even when one of them was
				// blanked above; for example multiplier 4 and interval 30 show 120, and multiplier
				// 0 shows 0 next to an empty multiplier field.
				holdOffTimeValBTxt.setText(String.valueOf(profile
						.getMultiplier()
						* profile.getTransmitInterval()));

				dot1CheckBox.setSelected(isSelected(profile.getDot1()));
				dot3CheckBox.setSelected(isSelected(profile.getDot3()));
				dcbxCheckBox.setSelected(isSelected(profile.getDcbx()));
				fcoeLogLinkCheckBox.setSelected(isSelected(profile
						.getFcoeLogLink()));
				fcoeAppCheckBox.setSelected(isSelected(profile.getFcoeApp()));
				portDescrCheckBox.setSelected(isSelected(profile
						.getAdvPortDesc()));
				sysNameCheckBox
						.setSelected(isSelected(profile.getAdvSysName()));
				sysCapCheckBox.setSelected(isSelected(profile.getAdvSysCap()));
				sysDescrCheckBox.setSelected(isSelected(profile
						.getAdvSysDesc()));
				managementAddrCheckBox.setSelected(isSelected(profile
						.getAdvMgmtIP()));
			}
		} catch (Exception e) {
			// Any failure, such as a null profile, leaves the remaining fields as they were and is
			// only logged.
			logger.error("global lldp profile", e.getMessage());
		}
	}

	/**
	 * returns the status of checkbox
	 * 
	 * If value = 1 returns true If value = 0 returns false
	 * 
	 * @param value
	 * @return boolean
	 */
	public boolean isSelected(int value) {
		// Only exactly 1 counts as selected; 0, 2 or a negative value all leave the box unchecked.
		return value == 1 ? true : false;
	}

	/** Validates the input and saves the profile. */
	protected void okButtonHandler() throws Exception {

		if (inputValidation()) {
			Cursor oldCursor = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// A new object is built on every save instead of changing editLLDP, so editLLDP keeps
			// the old values for the change log.
			LLDP profile = new LLDPImpl();

			// In add mode only the type and name are set here; every other attribute keeps
			// whatever LLDPImpl starts with.
			profile.setType(2);
			profile.setProfileName(nameTextField.getText());
			
			if (action.equals(EDIT)) {
				// Each flag starts at 0 and becomes 1 for a ticked box, the same 0/1 encoding that
				// isSelected reads back.
				int portDescrVal = 0, sysNameVal = 0, sysCapVal = 0, sysDescrVal = 0, mgmAdvAddVal = 0, dot1Value = 0, dot3Value = 0, dcbxValue = 0, fcoeAppValue = 0, fcoeLogLinkValue = 0;

				if (portDescrCheckBox.isSelected()) {
					portDescrVal = 1;
				}
				if (sysNameCheckBox.isSelected()) {
					sysNameVal = 1;
				}
				if (sysCapCheckBox.isSelected()) {
					sysCapVal = 1;
				}
				if (sysDescrCheckBox.isSelected()) {
					sysDescrVal = 1;
				}
				if (managementAddrCheckBox.isSelected()) {
					mgmAdvAddVal = 1;
				}
				if (dot1CheckBox.isSelected()) {
					dot1Value = 1;
				}
				if (dot3CheckBox.isSelected()) {
					dot3Value = 1;
				}
				if (dcbxCheckBox.isSelected()) {
					dcbxValue = 1;
				}
				if (fcoeAppCheckBox.isSelected()) {
					fcoeAppValue = 1;
				}
				if (fcoeLogLinkCheckBox.isSelected()) {
					fcoeLogLinkValue = 1;
				}

				profile.setDot1(dot1Value);
				profile.setDot3(dot3Value);
				profile.setDcbx(dcbxValue);
				profile.setFcoeApp(fcoeAppValue);
				profile.setFcoeLogLink(fcoeLogLinkValue);
				profile.setAdvPortDesc(portDescrVal);
				profile.setAdvSysName(sysNameVal);
				profile.setAdvSysCap(sysCapVal);
				profile.setAdvSysDesc(sysDescrVal);
				profile.setAdvMgmtIP(mgmAdvAddVal);
				profile.setChassisIdTLv(0);
				profile.setPortIdTlv(0);
				profile.setTTLTlv(0);
				// An empty field is saved as 0, the same value that populateValues shows as empty;
				// a non-empty one is parsed as an integer.
				profile
						.setMultiplier(multiplierTextField.getText().length() == 0 ? 0
								: Integer.parseInt(multiplierTextField.getText()));
				profile.setTransmitInterval(transmitInterval.getText()
						.length() == 0 ? 0 : Integer.parseInt(transmitInterval
						.getText()));

			}
			// Update in edit mode, create otherwise; in both branches a DaoException is shown in a
			// dialog, sent to the main panel and logged, and nothing is written to the change log.
			if (action.equals(EDIT)) {
				try {
					CEEController.getCEEController().updateLLDP(profile);
					// For an edit the log text lists only the differences from editLLDP, so an
					// edit that changes nothing produces an empty message and showLogMsg adds no
					// entry.
					showLogMsg(getEditLLDPLogMessage(profile), "Modified",
							profile.getProfileName());
				} catch (DaoException e) {
					JOptionPane
							.showMessageDialog(
									this,
									"Failed to Edit Profile configuration.\nReason: "
											+ e.getMessage(), "Error",
									JOptionPane.ERROR_MESSAGE);
					mainPanel
							.showError("Failed to Edit Profile configuration.\nReason: "
									+ e.getMessage());
					logger
							.error(
									"Failed to Edit Profile configuration.\nReason:",
									e.getMessage());
					setCursor(oldCursor);
				}

			} else {
				try {
					CEEController.getCEEController().createLLDP(profile);
					showLogMsg(getAddLLDPLogMessage(profile), "Added", profile
							.getProfileName());
				} catch (DaoException e) {
					JOptionPane
							.showMessageDialog(
									this,
									"Failed to add Profile configuration.\nReason: "
											+ e.getMessage(), "Error",
									JOptionPane.ERROR_MESSAGE);
					mainPanel
							.showError("Failed to add Profile configuration.\nReason: "
									+ e.getMessage());
					logger.error("Failed to add Profile configuration.\nReason: ",e.getMessage());

					setCursor(oldCursor);
				}
			}
			// The cursor is restored here in every case, and the table refresh and dispose below
			// also run whether the save succeeded or failed.
			setCursor(oldCursor);
			
			LLDPTableModel model = (LLDPTableModel) this.lldpTable.getOriginalModel();
			try {
				model.fireModelchanged();
				// Set only when the model refresh did not throw.
				LLDPTablePanel.saveConfig=true;
			} catch (Exception e) {
				logger.error("okButtonHandler", e.getMessage());
			}
			this.lldpTable.updateUI();
			dispose();
		}
	}

	/*
	 * adds the log message for add LLDP profile
	 */
	public String getAddLLDPLogMessage(LLDP profile) {

		// Each entry is written as the label, a space, a colon and then the value with no space
		// after the colon, for example "Multiplier :3".
		StringBuffer buff = new StringBuffer();

		String profileMode = "";
		buff.append("Name").append(' ').append(':');
		buff.append(profile.getProfileName()).append('\n');
		buff.append("Description").append(' ').append(':');
		buff.append(profile.getDescription()).append('\n');
		// mode 2 is Rx, mode 4 is Tx
		profileMode = profile.getMode() == 2 ? "Rx"
				: (profile.getMode() == 4) ? "Tx" : "Both";
		buff.append("Mode").append(' ').append(':');
		buff.append(profileMode).append('\n');
		buff.append("Multiplier").append(' ').append(':');
		buff.append(profile.getMultiplier()).append('\n');

		buff.append("Advertise Optional-tlv").append(' ').append(':');
		buff.append(getOptionalTlvValue(profile)).append('\n');
		buff.append("Advertise dcbx-tlv").append(' ').append(':');
		buff.append(getValue(profile.getDcbx())).append('\n');
		buff.append("Advertise dot1-tlv").append(' ').append(':');
		buff.append(getValue(profile.getDot1())).append('\n');
		buff.append("Advertise dot3-tlv").append(' ').append(':');
		buff.append(getValue(profile.getDot3())).append('\n');
		buff.append("Advertise dcbx-fcoe-app").append(' ').append(':');
		buff.append(getValue(profile.getFcoeApp())).append('\n');
		buff.append("Advertise dcbx-fcoe-logical-link").append(' ').append(
				':');
		buff.append(getValue(profile.getFcoeLogLink())).append('\n');

		return buff.toString();

	}

	/*
	 * adds the log message for edit LLDP profile
	 */
	private String getEditLLDPLogMessage(LLDP profile) {

		// Only attributes that differ are appended, one "Changed X From old To new" line each; if
		// nothing differs the result is empty.
		StringBuffer buff = new StringBuffer();

		// Descriptions are compared after trimming, so a change that only adds or removes
		// surrounding spaces is not reported.
		if (!profile.getDescription().trim().equals(
				editLLDP.getDescription().trim())) {
			buff.append("Changed").append(' ');
			buff.append("Description").append(' ');
			buff.append("From").append(' ');
			buff.append(editLLDP.getDescription()).append(' ');
			buff.append("To").append(' ');
			buff.append(profile.getDescription()).append('\n');
		}

		if (editLLDP.getMultiplier() != profile.getMultiplier()) {
			buff.append("Changed").append(' ');
			buff.append("Multiplier").append(' ');
			buff.append("From").append(' ');
			buff.append(editLLDP.getMultiplier()).append(' ');
			buff.append("To").append(' ');
			buff.append(profile.getMultiplier()).append('\n');
		}

		String oldMode = "";
		String newMode = "";

		// Modes are compared after integer division by 2, so 2 and 3 count as equal, as do 4 and
		// 5; for example old 2 and new 4 give 1 against 2 and log "Changed Mode From Rx To Tx".
		if ((profile.getMode() / 2 != editLLDP.getMode() / 2)) {
			buff.append("Changed").append(' ');
			buff.append("Mode").append(' ');
			buff.append("From").append(' ');
			oldMode = editLLDP.getMode() == 2 ? "Rx"
					: (editLLDP.getMode() == 4) ? "Tx" : "Both";

			buff.append(oldMode).append(' ');
			buff.append("To").append(' ');
			newMode = profile.getMode() == 2 ? "Rx"
					: (profile.getMode() == 4) ? "Tx" : "Both";
			buff.append(newMode).append('\n');
		}

		// The five optional TLV flags are reported together: if any one differs, the whole old and
		// new lists from getOptionalTlvValue are written out.
		if (((editLLDP.getAdvMgmtIP() != profile.getAdvMgmtIP())
				|| (editLLDP.getAdvPortDesc() != profile.getAdvPortDesc())
				|| (editLLDP.getAdvSysCap() != profile.getAdvSysCap())
				|| (editLLDP.getAdvSysDesc() != profile.getAdvSysDesc()) || (editLLDP
				.getAdvSysName() != profile.getAdvSysName()))) {

			buff.append("Changed").append(' ');
			buff.append("Advertise Optional-tlv").append(' ');
			buff.append("From").append(' ');
			buff.append(getOptionalTlvValue(editLLDP)).append(' ');
			buff.append("To").append(' ');
			buff.append(getOptionalTlvValue(profile)).append('\n');

		}

		if (editLLDP.getDcbx() != profile.getDcbx()) {
			buff.append("Changed").append(' ');
			buff.append("Advertise dcbx-tlv").append(' ');
			buff.append("From").append(' ');
			buff.append(getValue(editLLDP.getDcbx())).append(' ');
			buff.append("To").append(' ');
			buff.append(getValue(profile.getDcbx())).append('\n');
		}
		if (editLLDP.getDot1() != profile.getDot1()) {
			buff.append("Changed").append(' ');
			buff.append("Advertise dot1-tlv").append(' ');
			buff.append("From").append(' ');
			buff.append(getValue(editLLDP.getDot1())).append(' ');
			buff.append("To").append(' ');
			buff.append(getValue(profile.getDot1())).append('\n');
		}
		if (editLLDP.getDot3() != profile.getDot3()) {
			buff.append("Changed").append(' ');
			buff.append("Advertise dot3-tlv").append(' ');
			buff.append("From").append(' ');
			buff.append(getValue(editLLDP.getDot3())).append(' ');
			buff.append("To").append(' ');
			buff.append(getValue(profile.getDot3())).append('\n');
		}
		if (editLLDP.getFcoeApp() != profile.getFcoeApp()) {
			buff.append("Changed").append(' ');
			buff.append("Advertise dcbx-fcoe-app").append(' ');
			buff.append("From").append(' ');
			buff.append(getValue(editLLDP.getFcoeApp())).append(' ');
			buff.append("To").append(' ');
			buff.append(getValue(profile.getFcoeApp())).append('\n');
		}
		if (editLLDP.getFcoeLogLink() != profile.getFcoeLogLink()) {
			buff.append("Changed").append(' ');
			buff.append("Advertise dcbx-fcoe-logical-link").append(' ');
			buff.append("From").append(' ');
			buff.append(getValue(editLLDP.getFcoeLogLink())).append(' ');
			buff.append("To").append(' ');
			buff.append(getValue(profile.getFcoeLogLink())).append('\n');
		}

		return buff.toString();
	}

	/**
	 * Only 0 reads as not advertised; any other value, not just 1, reads as advertised.
	 */
	String getValue(int value) {
		if (value == 0) {
			return "Not Advertised";
		}

		return "Advertised";
	}

	/**
	 * Builds a comma-separated list of the names of the optional TLVs whose flag is exactly 1, in
	 * the fixed order port description, system name, system capabilities, system description,
	 * management address.
	 */
	String getOptionalTlvValue(LLDP profile) {
		StringBuffer tlvValue = new StringBuffer();
		if (profile.getAdvPortDesc() == 1) {
			tlvValue.append(LLDPOptionalTlvs
					.getTlvName(LLDPOptionalTlvs.getPortDescriptionIndex()));
			tlvValue.append(",");
		}
		if (profile.getAdvSysName() == 1) {
			tlvValue.append(LLDPOptionalTlvs
					.getTlvName(LLDPOptionalTlvs.getSystemNameIndex()));
			tlvValue.append(",");
		}
		if (profile.getAdvSysCap() == 1) {
			tlvValue.append(LLDPOptionalTlvs
					.getTlvName(LLDPOptionalTlvs.getSystemCapabiliesIndex()));
			tlvValue.append(",");
		}
		if (profile.getAdvSysDesc() == 1) {
			tlvValue.append(LLDPOptionalTlvs
					.getTlvName(LLDPOptionalTlvs.getSystemDescriptionIndex()));
			tlvValue.append(",");
		}
		if (profile.getAdvMgmtIP() == 1) {
			tlvValue.append(LLDPOptionalTlvs
					.getTlvName(LLDPOptionalTlvs.getManagementAddressIndex()));
			tlvValue.append(",");
		}

		// Drops the trailing comma, so port description and management address ticked give the two
		// names joined by one comma; with nothing ticked the result is empty.
		if (tlvValue.toString().length() > 0) {
			tlvValue.deleteCharAt(tlvValue.length() - 1);
		}

		return tlvValue.toString();
	}

	/*
	 * show the log message
	 */
	public void showLogMsg(String logMsg, String action, String profileName) {

		// A null or empty message adds nothing to the log, which is how an unchanged edit is
		// skipped.
		if (logMsg != null && logMsg.length() > 0) {
			StringBuffer buff = new StringBuffer();
			buff
					.append("--------------------------------------------------------------"
							+ '\n');
			buff.append("Changes to ").append("LLDP Profile").append(' ')
					.append('\n').append('\n');
			buff.append(action).append(' ');
			buff.append("LLDP Profile").append(' ').append(':');
			buff.append(profileName).append('\n');
			buff.append(logMsg);
			buff
					.append("--------------------------------------------------------------"
							+ '\n');
			mainPanel.addLog(buff.toString());
		}
	}

	/**
	 * Hides and disposes the dialog, as closing the window or a completed OK does.
	 */
	protected void cancelButtonHandler() throws Exception {
		// Also called for window closing through the listener set in the constructor, which calls
		// only dispose.
		setVisible(false);
		dispose();
	}

	/**
	 * Positions the dialog relative to the parent, or near the centre of
	 * the screen when there is no parent.
	 */
	private void setLocation() {
		if (parent != null) {
			setLocationRelativeTo(parent);
		} else {
			// Without a parent the dialog is centred on the screen, then moved 10 px down and 230
			// px right; for a 1920x1080 screen and a 500x500 dialog that is x = 10 + (960 - 250) +
			// 220 = 940 and y = 10 + (540 - 250) = 300.
			Dimension dlgSize = getToolkit().getScreenSize();
			Point loc = new Point(10, 10);
			Dimension frameSize = getSize();
			setLocation(loc.x + (dlgSize.width / 2 - frameSize.width / 2) + 220,
					loc.y + (dlgSize.height / 2 - frameSize.height / 2));
		}
	}

	/**
	 * private function for input validation
	 * 
	 * @return boolean
	 */

	private boolean inputValidation() {

		// All failed checks are joined into one message shown in a single error dialog, and false
		// keeps the dialog open because okButtonHandler then does nothing.
		boolean status = true;
		StringBuffer errMsg = new StringBuffer();
		if (nameTextField.getText().length() == 0) {
			errMsg.append("Please enter LLDP profile name");
			status = false;
		}
		// An empty name matches the pattern, so it fails only the length check above and gets just
		// the first message.
		if (!nameTextField.getText().matches(nameTxtPattern)) {
			errMsg
					.append(" Invalid LLDP Name. Characters allowed: Alphanumeric with special char _");
			status = false;
		}

		// Only in edit mode, where the field exists; an interval of 1 to 3 can pass the field's
		// own document check but is rejected here, and an empty field is allowed and later saved
		// as 0.
		if (action.equals(EDIT) && transmitInterval.getText().length() > 0
				&& Integer.parseInt(transmitInterval.getText()) < 4) {
			errMsg.append(" Invalid Transmit Interval, Enter values ranging from 4-180");
			status = false;
		}
		// Likewise edit-only; an empty multiplier passes and is saved as 0.
		if (action.equals(EDIT) && multiplierTextField.getText().length() > 0
				&& Integer.parseInt(multiplierTextField.getText()) < 2) {
			errMsg.append(" Invalid Multiplier, Enter values ranging from 2..10");
			status = false;
		}
		if (!status) {
			JOptionPane.showMessageDialog(this, errMsg.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);
		} else {
			return status;
		}
		return status;
	}

	/**
	 * Builds the input panel: all fields in edit mode, only the name
	 * when adding.
	 */

	private BPanel getCenterPanel() {

		// The 12 px empty border pads all four sides of the grid.
		BPanel centerPanel = new BPanel(new GridBagLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		
		if (action.equals(EDIT)) {
			// Name
			centerPanel.add(new JLabel("Name"), BPanel.TEXT_FILED_CONSTRAINTS);
			nameTextField = new BTextField();
			StringDocument doc = new StringDocument(32);
			nameTextField.setDocument(doc);

			centerPanel.add(nameTextField, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			// Transmit Interval Primary Field
			centerPanel.add(new JLabel(TRANSMIT_INTERVAL), BPanel.TEXT_FILED_CONSTRAINTS);
			// Its document is replaced below by validDoc, which is what limits what the field can
			// hold.
			transmitInterval = new BTextField();

			centerPanel.add(transmitInterval, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			transmitInterval.setToolTipText("Enter Transmit Interval value ranging from 4-180");
			final String helpTxt = "Invalid Transmit Interval, Enter values ranging from 4-180";

			BBasicDocument validDoc = new BBasicDocument(transmitInterval) {

				private static final long serialVersionUID = 1L;

				public void insertString(int offs, String str, AttributeSet a)
						throws BadLocationException {

					// Lowercasing leaves digits unchanged, so for this numeric field only the null
					// check matters.
					super.insertString(offs, str == null ? str : str.toLowerCase(), a);
				}

				// Accepts whole numbers from 1 to 180, for example "180" but not "181" or "abc";
				// the minimum of 4 shown in the label is enforced only in inputValidation.
				public boolean isValid(String text) {
					try {
						int n = Integer.parseInt(text);
						if ((n < 1) || (n > 180)) {
							return false;
						}
						return true;
					} catch (NumberFormatException ex) {
						return false;
					}
				}

			};
			transmitInterval.setDocument(validDoc);
			transmitInterval.setHelpText(helpTxt);

			// Multiplier Primary Field
			centerPanel.add(new JLabel(Multiplier_Label), BPanel.TEXT_FILED_CONSTRAINTS);
			multiplierTextField = new BTextField();

			centerPanel.add(multiplierTextField, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			multiplierTextField
					.setToolTipText("Enter Transmit Interval value ranging from 2-10");

			final String HELP_TEXT = "Invalid Multiplier, Enter values ranging from 2..10";

			BBasicDocument multiValidDoc = new BBasicDocument(
					multiplierTextField) {

				private static final long serialVersionUID = 1L;

				public void insertString(int offs, String str, AttributeSet a)
						throws BadLocationException {

					super.insertString(offs, str == null ? str : str.toLowerCase(), a);
				}

				// Accepts whole numbers up to 10 written only with digits: "0" is rejected by the
				// single-character check, "11" by the upper limit, and "-5" or "+5" parse but fail
				// the digits-only pattern, while "05" passes as 5.
				public boolean isValid(String s) {

					try {

						if (s.length() == 1) {
							if (Integer.parseInt(s) <= 0) {
								return false;
							}
						}

						if (Integer.parseInt(s) > 10) {

							return false;
						}

					} catch (NumberFormatException ex) {
						return false;
					}

					return Pattern.matches("[0-9]*", s);
				}

			};
			multiplierTextField.setDocument(multiValidDoc);
			multiplierTextField.setHelpText(HELP_TEXT);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		
			centerPanel.add(new JLabel(HoldTime_ADV_Label),
					BPanel.TEXT_FILED_CONSTRAINTS);
			holdOffTimeValBTxt = new BTextField();
			// Read-only; its value is only ever computed from the interval and multiplier, in
			// populateValues and the key listeners below.
			holdOffTimeValBTxt.setEditable(false);
			centerPanel.add(holdOffTimeValBTxt, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);


			// Both key listeners recompute the hold time as multiplier times interval once both
			// fields are non-empty, for example 10 and 180 give 1800; a product outside 0 to 1800
			// leaves the previous value shown.
			multiplierTextField.addKeyListener(new KeyAdapter() {

				public void keyReleased(KeyEvent evt) {
					String str = ((BTextField) evt.getSource()).getText();
					if (!str.equals("")
							&& !transmitInterval.getText().equals("")) {

						int holdOffTime = Integer.parseInt(str)
								* Integer.parseInt(transmitInterval.getText());
						if (holdOffTime >= 0 && holdOffTime <= 1800) {
							holdOffTimeValBTxt.setText(String
									.valueOf(holdOffTime));
						}
					}
				}

				public void keyTyped(KeyEvent evt) {

				}

				public void keyPressed(KeyEvent evt) {

				}

			});
			// Mirrors the multiplier listener so the hold time follows whichever of the two fields
			// was edited last.
			transmitInterval.addKeyListener(new KeyAdapter() {

				public void keyReleased(KeyEvent evt) {
					String str = ((BTextField) evt.getSource()).getText();
					if (!str.equals("")
							&& !multiplierTextField.getText().equals("")) {

						int holdOffVal = Integer.parseInt(str)
								* Integer.parseInt(multiplierTextField
										.getText());

						if (holdOffVal >= 0 && holdOffVal <= 1800) {
							holdOffTimeValBTxt.setText(String
									.valueOf(holdOffVal));
						}
					}
				}

				public void keyTyped(KeyEvent evt) {

				}

				public void keyPressed(KeyEvent evt) {

				}

			});

			// The five checkboxes after this label are the optional TLVs that getOptionalTlvValue
			// and the edit log report as a group; the dot1, dot3, dcbx and FCoE boxes are reported
			// one by one.
			centerPanel.add(new JLabel("Advertise Optional-tlv"),
					BPanel.LABEL_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			portDescrCheckBox = new JCheckBox("port-description");
			centerPanel.add(portDescrCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			sysNameCheckBox = new JCheckBox("system-name");
			centerPanel.add(sysNameCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);			

			sysCapCheckBox = new JCheckBox("system-capabilities");
			centerPanel.add(sysCapCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			sysDescrCheckBox = new JCheckBox("system-description");
			centerPanel.add(sysDescrCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);			

			managementAddrCheckBox = new JCheckBox("management-address");
			centerPanel.add(managementAddrCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			dot1CheckBox = new JCheckBox("Advertise dot1-tlv");
			centerPanel.add(dot1CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);			

			fcoeLogLinkCheckBox = new JCheckBox(
					"Advertise dcbx-fcoe-logical-link");
			centerPanel.add(fcoeLogLinkCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			dot3CheckBox = new JCheckBox("Advertise dot3-tlv");
			centerPanel.add(dot3CheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);			

			fcoeAppCheckBox = new JCheckBox("Advertise dcbx-fcoe-app");
			centerPanel.add(fcoeAppCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			dcbxCheckBox = new JCheckBox("Advertise dcbx-tlv");

			centerPanel.add(dcbxCheckBox, BPanel.TEXT_FILED_CONSTRAINTS);

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);			

			// Horizontal separator
			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		} else {
			
			// Add mode lays out just a name label and field on one row with its own constraints
			// instead of the shared BPanel ones.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(10, 10, 5, 5);
			// A negative gridx is GridBagConstraints.RELATIVE, so each component goes right after
			// the previous one in row 0.
			gbc.gridx = -1;
			gbc.gridy = 0;

			centerPanel.add(new JLabel("Name"), gbc);
			nameTextField = new BTextField();
			StringDocument doc = new StringDocument(32, " \\\\'\\\"^!?",
					false);
			nameTextField.setDocument(doc);
			// REMAINDER makes the name field the last cell in its row.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			centerPanel.add(nameTextField, gbc);

			centerPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			// Keeps the name-only dialog from shrinking below 200 by 120 pixels.
			setMinimumSize(new java.awt.Dimension(200, 120));
		}

		return centerPanel;
	}

}
