/*
 * Modal Swing dialog that swaps a selected switch port with a destination port the user picks,
 * either by slot and port number or by hex port address. The constructor checks the switch-wide
 * port swap feature and asks for confirmation if it is off. createMainPanel builds rows of
 * read-only "Selected" values beside editable "New" fields, and the radio-button listener keeps
 * only one destination field active. On OK, doSwap validates the input, resolves the destination
 * port and stores its state in fields. The doSend methods then post the feature enable, port
 * disable, swap, port enable and feature disable blocks through doPost, which records each outcome
 * in m_postSuccess.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * @brief This class provides the container for the content panel.Also provides
 *        the interaction for the subsequent user interface enabling his/her to
 *        perform various Port Swap operations.
 */
public class PortSwapDlg extends BOkCancelDialog {
	private static Logger logger = WTLoggerFactory.getLogger(PortSwapDlg.class);

	JPanel panelSwap = new BPanel();

	JLabel labelSlotNumber, labelPortNumber;

	BTextField formattedTextFieldSlotNumber;

	/**
	 * In chassis mode this first holds the slot field's document and is then overwritten with the
	 * port number field's document, so after createMainPanel it refers to the latter.
	 */
	private PortSwapFieldsDocument pSwapDoc;

	JButton btnSwap, btnRestore, btnCancel;

	Component parent;

	/**
	 * port is the source passed to the constructor; destPort is resolved in doSwap and later read
	 * by doSendEnableRequest for its licence check.
	 */
	Port port, destPort;

	/**
	 * Set false before each post and true only after postData returns, so it reflects just the
	 * most recent doPost call.
	 */
	boolean m_postSuccess;

	/**
	 * isPortValid is reset to true at the start of every doSwap and gates the whole posting
	 * sequence at its end.
	 */
	boolean isChassisBased, isPortValid;

	int destSlotNum; // Destination slot number

	int destPortNum; // Destination port number

	/**
	 * User port number of the destination, carried inside the swap block built by
	 * getPostFormatString.
	 */
	int destUserPortNum;

	int sourceSlotNum; // Source slot number

	int sourcePortNum; // Source port number

	int sourceUserPortNum; // User port number

	/**
	 * These bodies are placed inside a port block by getPortActionStr to turn a port off or on.
	 */
	final String disableString = "state=0";

	final String enableString = "state=1";

	final String portSwapEnableFeature = "portSwapEnable=1";

	final String portSwapDisableFeature = "portSwapEnable=0";

	Switch currentSwitch = null;

	/**
	 * The two enabled flags are captured in doSwap before anything is posted, because the disable
	 * step changes the live state and the re-enable step must use the values from before the swap.
	 */
	boolean isSrcPortEnabled = false;

	boolean isDestPortEnabled = false;

	/**
	 * When true, the feature enable and disable posts are skipped, so a feature the user already
	 * had on is left on.
	 */
	boolean isPortSwapAlreadyEnabled = false;

	/**
	 * Action commands that let the shared listener tell the two radio buttons apart.
	 */
	private static final String Port_Number = "PortNo";

	private static final String Port_Address = "PortAdd";

	private PortSwapActionListener actionListener;

	private int selectedSlot;

	private int selectedPortNo;

	private int selectedPortIndex;

	private String selectedPortId;

	/**
	 * domainId, portAddr and alpaVal are filled by getFormattedString mode 1; mode 2 reuses
	 * domainId and alpaVal, so mode 1 must run first, which initComponents does.
	 */
	private String domainId;

	private String portAddr;

	private String alpaVal;

	JLabel selLabel;

	JLabel newLabel;

	JLabel textLabel;

	BTextField selSlotNum;

	BTextField selPortNum;

	BTextField newPortNum;

	BTextField selPortAddr;

	BTextField newPortAddr;

	JRadioButton portNumRadio;

	JRadioButton portAddressRadio;

	private GridBagConstraints TEXT_FILED_CONSTRAINTS;

	public PortSwapDlg(Port port, Component parent, boolean isChassisBased) {
		// The parent is cast to Frame, so a non-null parent that is not a Frame throws
		// ClassCastException here.
		super((Frame) parent, true, "Port Swap", false);
		setResizable(false);
		// If the switch already has the feature on, the dialog is built at once without a prompt.
		if (AdvSwitchFactory.getInstance().getSwitch(false)
				.isPortSwapFeatureEnabled()) {
			// PortSwap feature is enabled
			this.isChassisBased = isChassisBased;
			this.port = port;
			this.parent = parent;
			this.selectedSlot = port.getSlotNumber();
			this.selectedPortNo = port.getPortNumber();
			this.selectedPortId = port.getPortId();
			Port portTemp = AdvSwitchFactory.getInstance().getSwitch(false)
					.getPortBasedOnPortId(selectedPortId);
			Debug.setDebug(false);
			try {
				// Any initialization failure is logged and the constructor still returns normally.
				initializeAndLaunch();
			} catch (Exception e) {
				logger.error("Failed to initialize and launch ", e, new Object[0]);
			}
		} else {
			// If the user declines, no fields are set and the dialog is never laid out or shown.
			if (javax.swing.JOptionPane.showConfirmDialog(
					parent,
					"PortSwap feature will be enabled for this operation and would then be disabled."
							+ "\nDo you want to continue port swap?",
					"Confirmation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				// PortSwap feature is to be enabled
				this.isChassisBased = isChassisBased;
				this.port = port;
				this.parent = parent;
				this.selectedSlot = port.getSlotNumber();
				this.selectedPortNo = port.getPortNumber();
				this.selectedPortId = port.getPortId();
				Debug.setDebug(false);
				try {
					initializeAndLaunch();
				} catch (Exception e) {
					logger.error("Failed to initialize and launch ", e,
							new Object[0]);
				}
			}
		}
	}

	private void initializeAndLaunch() throws Exception {
		initialize();
		setOkButtonText("Swap");
		// The size is fixed at 300x220 and resizing is turned off in the constructor, so every row
		// must fit in that space.
		this.setSize(300, 220);
		this.setVisible(true);
	}

	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = super.createMainPanel();
		mainPanel.setLayout(new BorderLayout());
		// The swap grid fills the centre, and the south panel holds only the "already swapped"
		// notice.
		mainPanel.add(panelSwap, BorderLayout.CENTER);

		// Create a panel for restore information,
		JPanel restoreinfo = new BPanel(new BorderLayout());
		mainPanel.add(restoreinfo, BorderLayout.SOUTH);

		actionListener = new PortSwapActionListener();
		TEXT_FILED_CONSTRAINTS = new GridBagConstraints();
		TEXT_FILED_CONSTRAINTS.fill = GridBagConstraints.HORIZONTAL;
		TEXT_FILED_CONSTRAINTS.weightx = 1.0;
		TEXT_FILED_CONSTRAINTS.insets = new Insets(2, 5, 2, 5);

		JLabel labelDummy = new JLabel("");
		selLabel = new JLabel("Selected");
		newLabel = new JLabel("New");

		// Header row: an empty cell over the label column, the two column titles, then a filler
		// that ends the row. Each later row uses the same four cells: label, selected value, new
		// value, filler.
		panelSwap.add(labelDummy, BPanel.LABEL_CONSTRAINTS);
		panelSwap.add(selLabel, BPanel.LABEL_CONSTRAINTS);
		panelSwap.add(newLabel, BPanel.LABEL_CONSTRAINTS);
		panelSwap.add(new JLabel(), BPanel.H_FILLER_CONSTRAINTS);

		// The slot row exists only for chassis-based switches; otherwise selSlotNum and
		// formattedTextFieldSlotNumber stay null and doSwap uses slot 0.
		if (isChassisBased) {
			labelSlotNumber = new JLabel("  Slot Number");
			selSlotNum = new BTextField();
			selSlotNum.setEditable(false);
            formattedTextFieldSlotNumber = new BTextField();
			pSwapDoc = new PortSwapFieldsDocument(formattedTextFieldSlotNumber); 
			formattedTextFieldSlotNumber.setDocument(pSwapDoc);
            formattedTextFieldSlotNumber.setHelpText("Invalid slot number");       
			panelSwap.add(labelSlotNumber, BPanel.LABEL_CONSTRAINTS);
			panelSwap.add(selSlotNum, BPanel.TEXT_FILED_CONSTRAINTS);
			panelSwap.add(formattedTextFieldSlotNumber, BPanel.TEXT_FILED_CONSTRAINTS);
			panelSwap.add(new JLabel(), BPanel.H_FILLER_CONSTRAINTS);
		}

		portNumRadio = new JRadioButton("Port #", false);
		portNumRadio.setActionCommand(Port_Number);
		portNumRadio.addActionListener(actionListener);
		selPortNum = new BTextField(4);
		newPortNum = new BTextField(4);
		selPortNum.setEditable(false);
        // The port number field gets its own digits-only document.
        pSwapDoc = new PortSwapFieldsDocument(newPortNum);
        newPortNum.setDocument(pSwapDoc);
        newPortNum.setHelpText("Invalid port number");
		panelSwap.add(portNumRadio, BPanel.LABEL_CONSTRAINTS);
		panelSwap.add(selPortNum, BPanel.TEXT_FILED_CONSTRAINTS);
		panelSwap.add(newPortNum, BPanel.TEXT_FILED_CONSTRAINTS);
		panelSwap.add(new JLabel(), BPanel.H_FILLER_CONSTRAINTS);

		portAddressRadio = new JRadioButton("Port Address (Hex)", false);
		portAddressRadio.setActionCommand(Port_Address);
		portAddressRadio.addActionListener(actionListener);
		selPortAddr = new BTextField(4);
		selPortAddr.setEditable(false);
		// The address field gets no digit filter because hex areas contain letters.
		newPortAddr = new BTextField(4);
		panelSwap.add(portAddressRadio, BPanel.LABEL_CONSTRAINTS);
		panelSwap.add(selPortAddr, BPanel.TEXT_FILED_CONSTRAINTS);
		panelSwap.add(newPortAddr, BPanel.TEXT_FILED_CONSTRAINTS);
		panelSwap.add(new JLabel(), BPanel.H_FILLER_CONSTRAINTS);

		JLabel appliedLabel = new JLabel("   Selected port is already swapped. ");
		restoreinfo.add(appliedLabel);

		// The notice is hidden unless the source port reports that it is already swapped.
		if (!port.isSwapped()) {
			restoreinfo.setVisible(false);
		}

		// Runs after every field exists, because initComponents writes into them.
		initComponents();
		return mainPanel;
	}

	private void initComponents() {
		if (isChassisBased)
			selSlotNum.setText(Integer.toString(selectedSlot));

		// Port number mode is the default, so the address field starts disabled while the port
		// number field stays enabled.
		portNumRadio.setSelected(true);
		selPortNum.setText(Integer.toString(selectedPortNo));
		portAddressRadio.setSelected(false);
		// Besides filling the display, this mode 1 call stores the domain and alpa parts that
		// doSwap later needs for mode 2.
		selPortAddr.setText(getFormattedString(selectedPortId, 1));
		newPortAddr.setEnabled(false);
	}

	// Port id is domain + area + alpa; mode 1 splits it and shows the area,
	// mode 2 rebuilds a port id from a new area value
	public String getFormattedString(String input_str, int mode) {
		String output_str = "";
		// Example: "0a1b00" gives domain "0a", area "1b" and alpa "00", and the display reads
		// "_1B_"; mode 2 with "2C" then yields "0a2C00". Input shorter than four characters throws
		// StringIndexOutOfBoundsException, and any mode other than 1 or 2 returns "".
		if (mode == 1) {
			domainId = input_str.substring(0, 2); // domain
			portAddr = input_str.substring(2, 4); // area
			alpaVal = input_str.substring(4, input_str.length()); // alpa
			output_str = "_" + portAddr.toUpperCase() + "_";// area
		} else if (mode == 2) {
			// The area is inserted as given; doSwap uppercases it before calling.
			output_str = domainId + input_str + alpaVal;
		}
		return output_str;
	}

	/**
	 * The radio buttons are not in a ButtonGroup, so exclusivity is done by hand. Clearing the
	 * inactive field matters because doSwap uses the address whenever that field is non-empty.
	 */
	class PortSwapActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			String cmd = evt.getActionCommand();
			Object obj = evt.getSource();

			if (cmd.equals(Port_Number)) {
				portNumRadio.setSelected(true);
				newPortNum.setEnabled(true);
				newPortNum.requestFocus();
				portAddressRadio.setSelected(false);
				newPortAddr.setText("");
				newPortAddr.setEnabled(false);
			} else if (cmd.equals(Port_Address)) {
				portAddressRadio.setSelected(true);
				newPortAddr.setEnabled(true);
				newPortAddr.requestFocus();
				portNumRadio.setSelected(false);
				newPortNum.setText("");
				newPortNum.setEnabled(false);
			}
		}
	}

	/**
	 * Called by the base dialog when its OK button, relabelled "Swap", is pressed.
	 */
	protected void okButtonHandler() throws Exception {
		doSwap();
	}

	protected void cancelButtonHandler() throws Exception {
		doCancel();
	}

	/**
	 * With a parent, the dialog is centred on it. Otherwise center stays (0,0), so a 300x220
	 * dialog on a 1920x1080 screen goes to (810, 430).
	 */
	private void setDialogLocation() {
		if (parent != null)
			setLocationRelativeTo(parent); // swap panel displays at center of parent window
		else {
			Dimension size = this.getSize();
			int defx = 0, defy = 0;
			Dimension screenSize = this.getToolkit().getScreenSize();
			Point center = new Point(defx, defy);
			defx = (defx + 10) % size.width;
			defy = (defy + 10) % size.height;
			setLocation(center.x + (screenSize.width / 2 - size.width / 2),
					center.y + (screenSize.height / 2 - size.height / 2));
		}
	}

	/**
	 * <dl>
	 * <dt><b>Purpose: </b>
	 * <dd>Defines the action on port cancel operation</dd>
	 * </dl>
	 */
	public void doCancel() {
		// Hides the dialog first, then releases its native resources.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * This method is to validate and process user input for Port Swap.
	 * Validate the Port Number value is numerical value Validate the Port
	 * Address value is valid or not Validate the Port Number and Port Address
	 * value are equal or not Verify Selected Source Port is enabled or disabled
	 * Verify Destination (New) Port is enabled or disabled Verify whether
	 * PortSwap feature already enabled or disabled if enabled then proceed with
	 * PortSwap opearation if disabled then Enable PortSwap feature and then
	 * proceed with PortSwap operation
	 * 
	 */
	public void doSwap() {

		String destPortAddress = "";
		String newFormatPortAddress = null;
		String destSlotNumber = "";

		try {
			isPortValid = true;
			if (isChassisBased) {
				// An empty or non-numeric slot throws NumberFormatException, which the first catch
				// reports as a slot error.
				destSlotNumber = formattedTextFieldSlotNumber.getText()
						.toString();
				destSlotNum = Integer.parseInt(destSlotNumber);
			} else {
				destSlotNum = 0;
			}

			// A non-empty address takes precedence over the port number field, whichever radio
			// button is selected.
			if (!newPortAddr.getText().trim().equals(""))
				destPortAddress = (newPortAddr.getText()).toUpperCase().trim();
			String tempPortNum = "";
			if (!destPortAddress.equals("")) {
				// Port Address specified, resolve it to a port number
				newFormatPortAddress = getFormattedString(destPortAddress, 2);
				Port portTemp = AdvSwitchFactory.getInstance().getSwitch(false)
						.getPortBasedOnPortId(newFormatPortAddress);
				int portNumber = portTemp.getPortNumber();
				tempPortNum = Integer.toString(portNumber);
			} else {
				tempPortNum = newPortNum.getText().toString();
			}
			// An empty port number field throws NumberFormatException here.
			destPortNum = Integer.parseInt(tempPortNum.toString());

			sourceSlotNum = port.getSlotNumber();
			sourcePortNum = port.getPortNumber();
			// The swap is refused only when both slot and port match the source.
			if ((sourcePortNum != destPortNum) || (sourceSlotNum != destSlotNum)) {
				isSrcPortEnabled = port.isPortEnabled();
				currentSwitch = port.getSlot().getSwitch();
				isPortSwapAlreadyEnabled = currentSwitch
						.isPortSwapFeatureEnabled();
				destPort = currentSwitch.getSlot(destSlotNum).getPort(
						destPortNum);
				StringBuffer errMsg = new StringBuffer();
				// A trunk-area destination shows an error and clears the port field. The
				// destination's details are still read, but isPortValid being false stops any
				// posting and leaves the dialog open.
				if (destPort.isTrunkAreaPresent()) {
					isPortValid = false;
					errMsg.append("Cannot swap with a port which has trunk area enabled");
				}
				if (!isPortValid) {
					JOptionPane.showMessageDialog(parent, errMsg, "Error",
							JOptionPane.ERROR_MESSAGE);
					newPortNum.setText(null);
					newPortNum.grabFocus();
				}
				destUserPortNum = destPort.getUserPortNumber();
				isDestPortEnabled = destPort.isPortEnabled();
			} else {
				// The same-port case returns right away, leaving the dialog open for another try.
				isPortValid = false;
				javax.swing.JOptionPane.showMessageDialog(parent,
						"Cannot swap the same port(" + sourcePortNum + ")",
						"Error", JOptionPane.ERROR_MESSAGE);
				if (isChassisBased) {
					formattedTextFieldSlotNumber.grabFocus();
				} else {
					newPortNum.setText(null);
					newPortNum.grabFocus();
				}
				return;
			}
		} catch (NumberFormatException ne) {
			logger.error("Exception in parsing Slot Number/Port number/address: \n" + ne.getMessage(), new Object[0]);

			// A slot error is chosen when the chassis slot text is empty or longer than two
			// characters, for example "123". Otherwise the selected radio button decides between a
			// port number error and an address error.
			if (isChassisBased
					&& (destSlotNumber.trim().length() == 0 || destSlotNumber
							.trim().length() > 2)) {
				javax.swing.JOptionPane.showMessageDialog(parent,
						"Invalid Slot Number", "Error",
						JOptionPane.ERROR_MESSAGE);
				formattedTextFieldSlotNumber.setText(null);
				formattedTextFieldSlotNumber.grabFocus();
			} else {
				if ((destSlotNumber.trim().length() != 0 && portNumRadio
						.isSelected())
						|| (!isChassisBased && portNumRadio.isSelected())) {
					javax.swing.JOptionPane.showMessageDialog(parent,
							"Invalid Port Number", "Error",
							JOptionPane.ERROR_MESSAGE);
					newPortNum.setText(null);
					newPortNum.grabFocus();
				} else if ((destSlotNumber.trim().length() != 0 && portAddressRadio
						.isSelected())
						|| (!isChassisBased && portAddressRadio.isSelected())) {
					javax.swing.JOptionPane.showMessageDialog(parent,
							"Invalid Port Address", "Error",
							JOptionPane.ERROR_MESSAGE);
					newPortAddr.setText(null);
					newPortAddr.grabFocus();
				}
			}
			// Returns with the dialog still open so the user can correct the input.
			return;
		} catch (Exception e) {
			logger
					.error(
							"General exception occured for port swap operation: \n"
									+ e.getMessage(), new Object[0]);
			// Any other failure, such as an unresolvable destination, sets isPortValid false. The
			// dialog then stays open with its new-value fields cleared.
			isPortValid = false;
			if (isChassisBased) {
				if (newPortNum.getText().trim().length() != 0
						&& formattedTextFieldSlotNumber.getText().trim()
								.length() != 0) {
					// This message shows whatever destSlotNum and destPortNum held when the
					// exception was thrown.
					javax.swing.JOptionPane.showMessageDialog(parent,
							"Invalid Slot " + destSlotNum + ",Port "
									+ destPortNum, "Error",
							JOptionPane.ERROR_MESSAGE);
				} else {
					javax.swing.JOptionPane.showMessageDialog(parent,
							"Please retry with valid slot/port number or port address",
							"Error", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				if (newPortNum.getText().trim().length() == 0) {
					javax.swing.JOptionPane
							.showMessageDialog(parent,
									"Please retry with valid port number / port address",
									"Error", JOptionPane.ERROR_MESSAGE);
					newPortNum.setText(null);
					newPortAddr.setText(null);
				} else {
					javax.swing.JOptionPane.showMessageDialog(parent,
							"Invalid Port " + destPortNum, "Error",
							JOptionPane.ERROR_MESSAGE);
				}
			}

			if (isChassisBased) {
				formattedTextFieldSlotNumber.setText(null);
				newPortNum.setText(null);
				newPortAddr.setText(null);
				formattedTextFieldSlotNumber.grabFocus();
			} else {
				newPortNum.setText(null);
				newPortAddr.setText(null);
				newPortNum.grabFocus();
			}
		}

		if (isPortValid) {
			// Enabled ports get disabled during the swap, so confirm first
			if (isSrcPortEnabled || isDestPortEnabled) {
				if (javax.swing.JOptionPane
						.showConfirmDialog(
								parent,
								"PortSwap: port will be disabled for this operation and would then be enabled.\nDo you want to continue port swap?",
								"Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
			}

			// The order matters. Turn the feature on, disable the enabled ports, then post the
			// swap. The ports are re-enabled and the feature turned back off whether or not the
			// swap post succeeded.
			try {
				doSendPortSwapFeatureEnable();
				doSendDisableRequest(sourcePortNum, sourceSlotNum, destPortNum,
						destSlotNum);
				// The swap block is addressed by the source slot and port and carries the
				// destination's user port number.
				doPost(getPostFormatString(sourceSlotNum, sourcePortNum,
						destUserPortNum));
				// m_postSuccess holds only the result of the swap post, because each doPost
				// overwrites it.
				boolean swapped = m_postSuccess;
				doSendEnableRequest(sourcePortNum, sourceSlotNum,
						destPortNum, destSlotNum);
				doSendPortSwapFeatureDisable();
				// The general refresher runs only when the swap post itself succeeded.
				if (swapped) {
					FCTabRefreshController.getInstance().getRefresher(
							"com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
				}
			} finally {
				// The dialog is disposed even if a post throws an unchecked exception; a
				// PortActionFailedException is already reported by doPost's own dialog.
				this.setVisible(false); // dispose swap device view window.
				this.dispose();
			}
		}
	}

	/**
	 * <dl>
	 * <dt><b>Purpose: </b>
	 * <dd>This will send the switch-level port swap feature enable request if
	 * the feature was not already enabled</dd>
	 */
	private void doSendPortSwapFeatureEnable() {
		StringBuffer actionString = new StringBuffer();
		// An empty buffer means the feature was already on, and nothing is posted.
		if (!isPortSwapAlreadyEnabled) {
			actionString.append("--BEGIN SWITCH\n");
			actionString.append("portSwapEnable=1\n");
			actionString.append("--END SWITCH");
		}
		if (actionString.length() != 0) {
			logger.debug("Port Swap feature enable Input data: \n"
					+ actionString.toString(), new Object[0]);
			doPost(actionString.toString());
		}
	}

	/**
	 * <dl>
	 * <dt><b>Purpose: </b>
	 * <dd>This will send the port swap feature disable request & this is the
	 * last action in port swap operation</dd>
	 */
	private void doSendPortSwapFeatureDisable() {
		StringBuffer actionString = new StringBuffer();
		// Mirrors the enable step, so the feature is switched off only if this dialog switched it
		// on.
		if (!isPortSwapAlreadyEnabled) {
			actionString.append("--BEGIN SWITCH\n");
			actionString.append("portSwapEnable=0\n");
			actionString.append("--END SWITCH");
		}
		if (actionString.length() != 0) {
			logger.debug("Port Swap feature disable Input data: \n"
					+ actionString.toString(), new Object[0]);
			doPost(actionString.toString());
		}
	}

	/**
	 * The parameters shadow the fields of the same names. With both ports enabled, for example
	 * source 1/4 and destination 1/6, a single post carries both blocks: "\n--BEGIN PORT 1
	 * 4\nstate=0\n--END PORT 1 4\n--BEGIN PORT 1 6\nstate=0\n--END PORT 1 6".
	 */
	private void doSendDisableRequest(int sourcePortNum, int sourceSlotNum,
			int destPortNum, int destSlotNum) {
		StringBuffer actionString = new StringBuffer();
		if (isSrcPortEnabled)
			actionString.append(getPortActionStr(sourceSlotNum, sourcePortNum,
					disableString));
		if (isDestPortEnabled)
			actionString.append(getPortActionStr(destSlotNum, destPortNum,
					disableString));
		String action = actionString.toString();
		if (action.length() != 0) {
			doPost(action);
		}
	}

	private void doSendEnableRequest(int sourcePortNum, int sourceSlotNum,
			int destPortNum, int destSlotNum) {
		StringBuffer actionString = new StringBuffer();
		// A port is re-enabled only if it was enabled before the swap and its licence value equals
		// "yes", ignoring case; any other value leaves that port disabled.
		if (isSrcPortEnabled && ("yes".equalsIgnoreCase(port.isLicensed())))
			actionString.append(getPortActionStr(sourceSlotNum, sourcePortNum,
					enableString));
		if (isDestPortEnabled
				&& ("yes".equalsIgnoreCase(destPort.isLicensed())))
			actionString.append(getPortActionStr(destSlotNum, destPortNum,
					enableString));
		String action = actionString.toString();
		if (action.length() != 0) {
			doPost(action);
		}
	}

	/**
	 * <dl>
	 * <dt><b>Purpose: </b>
	 * <dd>Posts the given port settings and records whether it succeeded</dd>
	 * </dl>
	 */
	private void doPost(String actionStr) {
		JApplet application = AdvSwitchFactory.getInstance().getContext();
		try {
			// The wait cursor covers the post, and the finally block restores the default cursor
			// on every path.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Exceptions other than PortActionFailedException propagate with m_postSuccess still
			// false.
			m_postSuccess = false;
			PostController.getInstance().postData("PortSetting.html", actionStr, application);
			m_postSuccess = true;
		} catch (PortActionFailedException ex) {
			logger.error("Failed to post the poprt settings...Data={0}", ex,
					new Object[] { actionStr });
			m_postSuccess = false;
			// The caller carries on with its next step regardless, so each failed step shows its
			// own message.
			showDialog(ex.getMessage());
			return;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * <dl>
	 * <dt><b>Purpose: </b>
	 * <dd>Shows a port action failure message</dd>
	 * </dl>
	 */
	private void showDialog(String message) {
		JOptionPane.showMessageDialog(parent, message, "Port Action Failed",
				JOptionPane.ERROR_MESSAGE);
	}

	private String getPostFormatString(int slotnum, int portnum,
			int userportnum) {
		String actionStr = "";
		StringBuffer buffer = new StringBuffer();
		// For slot 1, port 4 and user port 6 this yields "\n--BEGIN PORT 1
		// 4\nswap=true\nuserPortNumber=6\n\n--END PORT 1 4". Unlike getPortActionStr, there is a
		// blank line before the END marker.
		buffer.append("\n--BEGIN PORT " + slotnum + " " + portnum + "\n");
		buffer.append("swap=true\n");
		buffer.append("userPortNumber=" + userportnum + "\n");
		buffer.append("\n--END PORT " + slotnum + " " + portnum);
		actionStr = buffer.toString();
		logger.debug("Port Swap PostFormatString: \n" + buffer.toString(), new Object[0]);

		return (actionStr);
	}

	private String getPortActionStr(int slotnum, int portnum, String actionStr) {
		// One block per call. The leading newline lets several blocks be appended back to back in
		// a single post.
		String formatString = "\n--BEGIN PORT " + slotnum + " " + portnum
				+ "\n" + actionStr + "\n" + "--END PORT " + slotnum + " "
				+ portnum;
		return formatString;
	}

	   /**
	    * Input filter for the slot and port number fields. Null or empty text counts as valid, so
	    * a field can be cleared.
	    */
	   private class PortSwapFieldsDocument extends BBasicDocument {
 
	       /**
	        * One or more ASCII digits with no sign, so negative numbers and spaces are rejected.
	        */
	       String validChars = new String("[0-9]+");
	       
		    public PortSwapFieldsDocument(BTextField field) {
		        super(field);
		    }
		    
	       public boolean isValid(String allowedText) {
	           if(allowedText == null || allowedText.length() == 0) {
	               return true;
	           }
	           boolean isValidString = true;
	           int allowedTextLength = allowedText.length();
	           String curText = "";
	           // Each growing prefix is checked, so "12a" passes at "1" and "12" but fails at
	           // "12a", and the loop stops there.
	           for(int k = 0; k < allowedTextLength; k++) {
	               curText += allowedText.charAt(k);
	               if(!Pattern.matches(validChars,curText)) {
	                   isValidString = false;
	                   break;
	               }                
	           }
	           return isValidString;
	       }
	   }
	
}
