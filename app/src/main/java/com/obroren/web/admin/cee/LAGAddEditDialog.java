/*
 * Builds a modal dialog that creates a new port channel or edits the one selected in a LAGTable,
 * depending on whether action equals "Edit". Add mode shows only the name and ID fields. On OK it
 * builds a new LAGImpl and passes it to createLAG. Edit mode also shows a picker that moves
 * physical interfaces between a tree and a member list, plus controls for system priority, state
 * and FCoE. Each move is recorded in editLAGObj's add and delete port lists. On OK, edit mode
 * writes the changes into editLAGObj, sets static change flags and calls updateLAG. Both modes
 * then log a summary to mainPanel and refresh the table later on the event thread.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPhysicalInterfaceImpl;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.CustomListModel;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LAGAddEditDialog extends BOkCancelDialog implements
		TreeSelectionListener, SwitchAdminConstantsIf, ActionListener {

	private static Logger logger = WTLoggerFactory
			.getLogger(LAGAddEditDialog.class);

	private LAGTable lagTable = null;
	/**
	 * Only the exact value "Edit" selects edit mode; any other value, including the empty default,
	 * gives add mode.
	 */
	private String action = "";

	private BTextField idTextField;
	private BTextField nameTextField;
	private BTextField sysPriorityTextField;

	private JRadioButton portStateEnableRadioButton;
	private JRadioButton portStatedisableRadioButton;

	/**
	 * The combo index is not the stored value: indexes 0, 1 and 2 map to stored FCoE values 0, 1
	 * and 3, as okButtonHandler and populate convert.
	 */
	private Object[] fcoeProvValues = { "Disabled", "Enabled", "Enabled (UCS)" };
	private JComboBox fcoeProvision = new JComboBox(fcoeProvValues);

	/**
	 * Stays null in add mode. In edit mode it is the table's own row object and is changed in
	 * place by okButtonHandler.
	 */
	private LAG editLAGObj; // Port Channel being edited
	private Frame parent;

	/**
	 * Advanced by buildSelectionTree and populate, and set by createMainPanel in both modes, so it
	 * must not be null when the main panel is built.
	 */
	private ProgressDialog pdialog = null;

	private final String LagLbl = "Port Channel #";
	private final String LagName = "Port Channel Name";
	private final String lagStateLabel = "Port Channel Status";
	private final String sysPriorityLabel = "System Priority";
	private final String fcoeProvLabel = "FCoE Provisioned";
	private final String statusLbl = "Status";

	String[] interfaceModes = { "None", "L2" };
	final String EDIT = "Edit";

	private JButton addBtn;
	private JButton removeBtn;
	/**
	 * Static, so it holds the tree from the most recent getInterfacePanel call on any instance;
	 * valueChanged, addSelected, getSelectedInfCount and the add/remove listener all read it.
	 */
	private static SortableTree leftTree;
	private CustomListModel interfacesListModel;
	private JList interfacesList;
	private static final String SELECTION_LIST = "Selection List";
	private static final String SELECTED_LIST = "Selected List";

	private static String nameTxtPattern = "^[a-zA-Z0-9_]*$";
	/**
	 * Snapshot of the members at the start of an edit; addSelected checks it to tell a newly added
	 * interface from one that is re-added after being removed.
	 */
	private List<String> interfaceObjList = new ArrayList();

	private MainPanel mainPanel = null;

	/**
	 * These three flags are static and are written only in the edit branch of okButtonHandler, so
	 * the static getters report the most recent edit from any instance.
	 */
	private static boolean isFCoEProvisioned = false;
	private static boolean isLAGStatus = false;
	private static boolean isSystemPriority = false;

	/**
	 * LAGAddEditDialog Constructor
	 * 
	 * @param parent
	 * @param pdialog
	 */

	public LAGAddEditDialog(LAGTable table, String action, Frame parent,
			ProgressDialog pdialog, MainPanel mainPanel) {
		super(parent, true, "Add Port Channel Configuration", 500, 500, false);
		this.lagTable = table;
		this.action = action;
		this.pdialog = pdialog;
		this.parent = parent;
		this.mainPanel = mainPanel;

		// In edit mode the selected row index is passed to the table's original model to fetch the
		// row's LAG. This must happen first because createMainPanel and populate dereference
		// editLAGObj.
		try {
			if (action.equals(EDIT)) {
				int row = lagTable.getSelectedRow();
				LAGTableModel lagtableModel = (LAGTableModel) lagTable
						.getOriginalModel();
				editLAGObj = lagtableModel.getRowObject(row);
			}
			initialize();
			if (action.equals(EDIT))
				setTitle("Edit Port Channel Configuration");
		} catch (Exception e) {
			// A failure while looking up the row or building the panels is only logged;
			// construction continues and the dialog is still sized and shown.
			logger
					.error(
							"Error encountered in Error encountered in building Port Channel table.",
							new Object[] { e.getMessage() });
		}
		displayErrorMessagesInDialog(true);
		// Closing the window disposes it, whereas the cancel handler only hides it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				dispose();
			}
		});

		setModal(true);
		// Edit mode asks for a taller window to fit the interface picker and bottom panel. pack()
		// below then resizes the window to its layout's preferred size.
		if (!action.equals(EDIT)) {
			this.setSize(new Dimension(400, 425));
		} else {
			this.setSize(new Dimension(400, 505));
		}
		setResizable(false);
		pack();
		setLocation();
	}

	/*
	 * OK button action handler
	 */
	protected void okButtonHandler() throws Exception {
		// Validation checks only the name; in edit mode the name field is prefilled and read-only,
		// so this normally passes.
		if (inputValidation()) {
			Cursor cursor = getCursor();
			// OK is never re-enabled here: the dialog is disposed at the end whether the save
			// succeeds or fails.
			okButton.setEnabled(false);
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if (action.equals(EDIT)) {
				idTextField.setEnabled(false);
				// A detached copy taken before editLAGObj is changed. It provides the old values
				// for the change flags, for the restore on failure and for the log message.
				LAG lag = copyLAG(editLAGObj);
				editLAGObj.setSystemPriority(Integer
						.parseInt(sysPriorityTextField.getText()));
				// Example: selecting "Enabled (UCS)" gives index 2, which is stored as 3; index 0
				// or 1 is stored unchanged.
				if (fcoeProvision.getSelectedIndex() == 2) {
					editLAGObj.setFCoEProvisioned(3);
				} else {
					editLAGObj.setFCoEProvisioned(fcoeProvision
							.getSelectedIndex());
				}
				// The enabled radio button maps to state 1 and anything else to 0, so if neither
				// button is selected the state becomes 0.
				if (portStateEnableRadioButton.isSelected()) {
					editLAGObj.setState(1);
				} else {
					editLAGObj.setState(0);
				}
				// Each flag is true only when the value differs from the snapshot. For example,
				// changing the priority from 32768 to 100 sets isSystemPriority and leaves the
				// other two flags unchanged.
				isFCoEProvisioned = (editLAGObj.getFCoEProvisioned() != lag
						.getFCoEProvisioned());
				isLAGStatus = (editLAGObj.isState() != lag.isState());
				isSystemPriority = (editLAGObj.getSystemPriority() != lag
						.getSystemPriority());

				try {
					CEEController.getCEEController().updateLAG(editLAGObj);
					showLogMsg(getEditLAGLogMessage(lag), "Modified", Integer
							.toString(lag.getLagID()));
				} catch (DaoException e) {

					// Only the three fields written above are put back from the snapshot. The
					// member list and the add/delete port lists keep their edited contents.
					editLAGObj.setSystemPriority(lag.getSystemPriority());
					editLAGObj.setFCoEProvisioned(lag.getFCoEProvisioned());
					editLAGObj.setState(lag.isState());
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Operation Failed", JOptionPane.ERROR_MESSAGE);
					mainPanel.showError(e.getMessage());
					logger.error("Edit Port Channel",
							new Object[] { e.getMessage() });
				}
			} else {

				// Add mode sends only the name and, if given, the ID, because the priority, state
				// and FCoE controls are built only in edit mode.
				LAG lAG = new LAGImpl();
				String id = idTextField.getText();
				lAG.setLagName(nameTextField.getText());
				// An empty ID field leaves the LAGImpl's default ID; getAddLAGLogMessage then
				// omits the ID line unless the ID is positive.
				if (id != null && !id.equals("")) {
					try {
						// docID limits the field to digits up to 1000, and a parse failure is only
						// printed, so the ID stays unset.
						lAG.setLagID(Integer.parseInt(idTextField.getText()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					CEEController.getCEEController().createLAG(lAG);
					showLogMsg(getAddLAGLogMessage(lAG), "Added", Integer
							.toString(lAG.getLagID()));
				} catch (DaoException e) {
					JOptionPane.showMessageDialog(this, e.getMessage(),
							"Operation Failed", JOptionPane.ERROR_MESSAGE);
					mainPanel.showError(e.getMessage());
					logger.error("Add Port Channel",
							new Object[] { e.getMessage() });
				}
			}
			// Restores the cursor saved before the wait cursor, whether or not the controller call
			// succeeded.
			setCursor(cursor);
			// The table refresh and the saveConfig flag run later on the event thread, even after
			// a failed save, after this dialog has been disposed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						((LAGTableModel) lagTable.getOriginalModel())
								.fireModelchanged();

						LAGTablePanel.saveConfig = true;
						lagTable.updateUI();

					} catch (Exception e) {
						logger.error(
								"Error occurred while updating the table", e,
								new Object[0]);
					}
				}
			});
			dispose();
		}
	}

	/**
	 * Produces lines such as "Port Channel Name :po1\nPort Channel # :5\n"; the ID line is present
	 * only when the ID is above zero.
	 */
	public String getAddLAGLogMessage(LAG lag) {
		StringBuffer bf = new StringBuffer();
		bf.append(LagName).append(' ').append(':');
		bf.append(lag.getLagName()).append('\n');
		if (lag.getLagID() > 0) {
			bf.append(LagLbl).append(' ').append(':');
			bf.append(lag.getLagID()).append('\n');
		}
		return bf.toString();
	}

	/**
	 * Compares the edited editLAGObj with the snapshot lag and writes one line per difference. It
	 * returns an empty string when nothing changed, and showLogMsg then logs nothing.
	 */
	public String getEditLAGLogMessage(LAG lag) {
		StringBuffer bf = new StringBuffer();

		// The ID field is read-only in edit mode, so this branch fires only if the ID was changed
		// elsewhere.
		if (editLAGObj.getLagID() != lag.getLagID()) {
			bf.append("Changed").append(' ');
			bf.append(LagLbl).append(' ');
			bf.append("From").append(' ');
			bf.append(lag.getLagID()).append(' ');
			bf.append("To").append(' ');
			bf.append(editLAGObj.getLagID()).append('\n');
		}
		// The comma-joined lists are compared as whole strings, ignoring case but not order, so
		// the same members in a new order also trigger the added/removed diff. That diff then
		// finds no entries.
		if (!getLAGInterfaces(editLAGObj).equalsIgnoreCase(
				getLAGInterfaces(lag))) {

			// The argument order sets the direction: entries in the new object but not the
			// snapshot are "Added", and the reverse are "Removed".
			String s = getAddedIntefaces("Added Interfaces", editLAGObj, lag);
			String ss = getAddedIntefaces("Removed Interfaces", lag,
					editLAGObj);
			if (s != null && s.length() > 0)
				bf.append(s).append('\n');
			if (ss != null && ss.length() > 0)
				bf.append(ss).append('\n');
		}

		if (editLAGObj.isState() != lag.isState()) {
			bf.append("Changed").append(' ');
			bf.append(statusLbl).append(' ');
			bf.append("From").append(' ');
			// State 1 is printed as Enable and any other value as Disable.
			bf.append((lag.isState() == 1) ? "Enable" : "Disable")
					.append(' ');
			bf.append("To").append(' ');
			bf
					.append(
							(editLAGObj.isState() == 1) ? "Enable"
									: "Disable").append('\n');
		}

		if (editLAGObj.getFCoEProvisioned() != lag.getFCoEProvisioned()) {
			bf.append("Changed").append(' ');
			bf.append(fcoeProvLabel).append(' ');
			bf.append("From").append(' ');
			// Stored value 0 reads as Disabled, 3 as Enabled (UCS), and any other value as
			// Enabled, matching the combo mapping.
			bf.append(
					(lag.getFCoEProvisioned() == 0) ? "Disabled"
							: (lag.getFCoEProvisioned() == 3) ? "Enabled (UCS)"
									: "Enabled").append(' ');
			bf.append("To").append(' ');
			bf.append(
					(editLAGObj.getFCoEProvisioned() == 0) ? "Disabled"
							: (editLAGObj.getFCoEProvisioned() == 3) ? "Enabled (UCS)"
									: "Enabled").append('\n');
		}

		return bf.toString();
	}

	public static boolean isFCoEProvisionedChanged() {
		return isFCoEProvisioned;
	}

	public static boolean isLAGStatusChanged() {
		return isLAGStatus;
	}

	public static boolean isSystemPriorityChanged() {
		return isSystemPriority;
	}

	/**
	 * Returns one "str :name" line for each entry of lag1 that has no case-insensitive match in
	 * lag2. Example: lag1 {a,b} and lag2 {B} give "Added Interfaces :a\n". The result is an empty
	 * string when lag1 is empty or every entry matches. Both arrays must be non-null.
	 */
	public String getAddedIntefaces(String str, LAG lag1, LAG lag2) {
		String[] inFaces1 = lag1.getInterfaces();
		String[] interfaces2 = lag2.getInterfaces();
		boolean isFound = false;
		String s = null;
		if (inFaces1.length == 0) {
			s = "";
		} else {
			StringBuffer sBuffer = new StringBuffer();
			for (int i = 0; i < inFaces1.length; i++) {
				isFound = true;
				for (int j = 0; j < interfaces2.length; j++) {
					if (inFaces1[i].equalsIgnoreCase(interfaces2[j])) {
						isFound = false;
					}
				}
				if (isFound) {
					sBuffer.append(str).append(' ').append(':');
					sBuffer.append(inFaces1[i]).append('\n');
				}
			}
			s = sBuffer.toString();
		}
		return s;
	}

	/**
	 * Keeps the two state radio buttons mutually exclusive by hand, since they are not in a
	 * ButtonGroup. Clicking the selected button again leaves it selected.
	 */
	class PortStateActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("EnablePortState")) {
				portStatedisableRadioButton.setSelected(false);
				portStateEnableRadioButton.setSelected(true);
			} else if (command.equals("DisablePortState")) {
				portStateEnableRadioButton.setSelected(false);
				portStatedisableRadioButton.setSelected(true);
			}
		}
	}

	public void showLogMsg(final String msg, final String action,
			final String lagID) {
		// Nothing is logged for an empty message, for example an edit in which no field or member
		// changed.
		if (msg != null && msg.length() > 0) {
			final StringBuffer sbLogMsg = new StringBuffer();
			String objtype = "Port Channel";
			sbLogMsg
					.append("--------------------------------------------------------------\n");
			sbLogMsg.append("Changes to ").append(objtype).append(' ')
					.append('\n').append('\n');
			sbLogMsg.append(action).append(' ');
			sbLogMsg.append(objtype).append(' ').append(':');
			sbLogMsg.append(lagID).append('\n');
			sbLogMsg.append(msg);
			sbLogMsg
					.append("--------------------------------------------------------------\n");
			mainPanel.addLog(sbLogMsg.toString());

		}
	}

	/**
	 * Joins the interfaces with commas and drops the trailing comma: {"a","b"} gives "a,b", and an
	 * empty array gives "". The array must not be null.
	 */
	private String getLAGInterfaces(LAG lag) {
		String[] inFaces1 = lag.getInterfaces();
		String s = null;
		if (inFaces1.length == 0) {
			s = "";
		} else {
			StringBuffer sBuffer = new StringBuffer();
			for (int i = 0; i < inFaces1.length; i++) {
				sBuffer.append(inFaces1[i]).append(",");
			}
			sBuffer.deleteCharAt(sBuffer.length() - 1);
			s = sBuffer.toString();
		}
		return s;
	}

	/*
	 * cancel button action handler
	 */
	protected void cancelButtonHandler() throws Exception {
		// Only hides the dialog; unlike OK and window closing, it does not dispose it.
		setVisible(false);
	}

	/*
	 * Show LAGAddEditDialog on the center 
	 */
	private void setLocation() {
		// With no parent, the dialog is centred on the screen, then shifted 230 pixels right and
		// 10 down. Example: a 1920-wide screen and a 400-wide dialog give x = 10 + (960 - 200) +
		// 220 = 990.
		if (parent != null)
			setLocationRelativeTo(parent);
		else {
			Dimension screenSize = getToolkit().getScreenSize();
			Point point = new Point(10, 10);
			Dimension size = getSize();
			setLocation(point.x + (screenSize.width / 2 - size.width / 2) + 220,
					point.y + (screenSize.height / 2 - size.height / 2));
		}
	}

	private boolean inputValidation() {
		boolean status = true;
		StringBuffer errorMsg = new StringBuffer();
		errorMsg.append("<html><font color=blue><TABLE>");

		String name = nameTextField.getText();

		// trim() makes a name of only spaces fail too, not just an empty one.
		if (name.equals("") || name.trim().length() == 0) {
			status = false;
			errorMsg
					.append(
							"<tr><td><b> Please enter ")
					.append(LagName)
					.append(".").append("</td></tr>");
		}
		
		// All messages are collected into one HTML table and shown in a single error dialog; at
		// present only the name check adds a row.
		if (!status) {
			JOptionPane.showMessageDialog(this, errorMsg.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return status;
	}

	/**
	 * Row 0 holds the name label and field, and the name field ends the row. Row 1 holds the ID
	 * label, the ID field and, in add mode only, a "1-1000" hint.
	 */
	private BPanel getIdPanel() {
		BPanel bPanel = new BPanel(new GridBagLayout());
		bPanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));
		GridBagConstraints cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = new Insets(6, 6, 0, 0);
		cons.gridx = GridBagConstraints.RELATIVE;
		cons.gridy = 0;
		bPanel.add(new JLabel(LagName), cons);
		cons.gridwidth = GridBagConstraints.REMAINDER;
		nameTextField = new BTextField(10);
		bPanel.add(nameTextField, cons);

		StringDocument nsd = new StringDocument(31, " \\\\'\\\"^!?", false);
		nameTextField.setDocument(nsd);

		cons.gridy++;
		cons.gridwidth = 1;
		bPanel.add(new JLabel(LagLbl), cons);
		idTextField = new BTextField(10);
		bPanel.add(idTextField, cons);

		if (!action.equals(EDIT)) {
			bPanel.add(new JLabel("1-1000"), cons);
		}

		String portChanelIDhelptext = "Invalid Port Channel ID, Enter values ranging from 1-1000";

		// isValid accepts only a decimal string from 1 to 1000. A lone "0" is rejected, "05"
		// passes as 5, "1001" fails the limit, and "-5" parses but fails the digit pattern. An
		// empty string or one too long for an int fails parsing and is rejected.
		BBasicDocument docID = new BBasicDocument(idTextField) {
			public void insertString(int i, String s, AttributeSet attributeset)
					throws BadLocationException {
				// Lower-casing has no effect on digits; it only changes what other characters are
				// inserted.
				super.insertString(i, s == null ? s : s.toLowerCase(),
						attributeset);
			}

			public boolean isValid(String val) {
				
				try {
					if(val.length() == 1 && Integer.parseInt(val) == 0){
						return false;
					}
					if(Integer.parseInt(val) > 1000){
						return false;
					}
				} catch (NumberFormatException e) {
					return false;
				}
				
				return Pattern.matches("[0-9]*", val);
			}
		};
		idTextField.setDocument(docID);
		
		idTextField.setHelpText(portChanelIDhelptext);
		return bPanel;
	}

	/**
	 * Builds the edit-only controls in three rows: system priority, the two state radio buttons,
	 * and the FCoE combo.
	 */
	private BPanel getBottomPanel() {
		BPanel bPanel = new BPanel(new GridBagLayout());
		bPanel.setBorder(BorderFactory.createEmptyBorder(4, 10, 10, 10));
		GridBagConstraints cons = new GridBagConstraints();
		cons.anchor = GridBagConstraints.WEST;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.insets = new Insets(6, 6, 0, 0);
		cons.gridx = GridBagConstraints.RELATIVE;
		cons.gridy = 0;
		bPanel.add(new JLabel(sysPriorityLabel), cons);
		cons.gridwidth = GridBagConstraints.REMAINDER;
		sysPriorityTextField = new BTextField(10);
		sysPriorityTextField.setMaximumSize(new Dimension(10, 10));
		bPanel.add(sysPriorityTextField, cons);

		String datehelptext = "Invalid "+ sysPriorityLabel +", Enter values ranging from 0-65535";
		BBasicDocument doc = new BBasicDocument(sysPriorityTextField) {
			public void insertString(int i, String s, AttributeSet attributeset)
					throws BadLocationException {
				super.insertString(i, s == null ? s : s.toLowerCase(),
						attributeset);
			}

			// Accepts any parseable int from 0 to 65535; for example "-1" and "65536" are
			// rejected, and so is an empty string because parsing fails.
			public boolean isValid(String val) {
				try {
					int range = Integer.parseInt(val);
					if (range < 0 || range > 65535)// validate the priority range
						return false;
				} catch (NumberFormatException e) {
					return false;
				}
				return true;
			}
		};

		sysPriorityTextField.setDocument(doc);
		sysPriorityTextField.setHelpText(datehelptext);

		cons.gridy++;
		cons.gridwidth = 1;
		bPanel.add(new JLabel(lagStateLabel), cons);
		// One listener instance serves both buttons and tells them apart by their action commands.
		PortStateActionListener al = new PortStateActionListener();
		portStateEnableRadioButton = new JRadioButton("Enable", false);
		portStateEnableRadioButton.setActionCommand("EnablePortState");
		portStateEnableRadioButton.addActionListener(al);
		bPanel.add(portStateEnableRadioButton, cons);

		portStatedisableRadioButton = new JRadioButton("Disable", false);
		portStatedisableRadioButton.setActionCommand("DisablePortState");
		portStatedisableRadioButton.addActionListener(al);
		bPanel.add(portStatedisableRadioButton, cons);

		cons.gridy++;
		cons.gridwidth = 1;
		bPanel.add(new JLabel(fcoeProvLabel), cons);

		bPanel.add(fcoeProvision, cons);
		return bPanel;
	}

	/**
	 * Copies the listed fields into a new LAGImpl; the add and delete port lists are not copied.
	 */
	private LAG copyLAG(LAG lag) {
		LAG l = new LAGImpl();
		l.setLagID(lag.getLagID());
		l.setInterfaceIndex(lag.getInterfaceIndex());
		l.setLagName(lag.getLagName());
		l.setLAGEnabled(lag.isLAGEnabled());
		l.setMode(lag.getMode());
		l.setActive(lag.isActive());
		l.setInterfaces(lag.getInterfaces());
		l.setFCoEProvisioned(lag.getFCoEProvisioned());
		l.setSystemPriority(lag.getSystemPriority());
		l.setState(lag.isState());
		return l;
	}

	/**
	 * Used only in edit mode, and only after getInterfacePanel has created the list model that
	 * getListModel returns. It fills every control from editLAGObj and makes the ID and name
	 * read-only.
	 */
	public void populate() {
		pdialog.setActivity("Populating Port Channel Members");
		pdialog.increaseProgress();
		idTextField.setText(String.valueOf(editLAGObj.getLagID()));
		idTextField.setEditable(false);
		nameTextField.setText(String.valueOf(editLAGObj.getLagName()));
		nameTextField.setEditable(false);

		sysPriorityTextField.setText(String.valueOf(editLAGObj
				.getSystemPriority()));

		if (editLAGObj.isState() == 0) {
			portStateEnableRadioButton.setSelected(false);
			portStatedisableRadioButton.setSelected(true);
		} else {
			portStateEnableRadioButton.setSelected(true);
			portStatedisableRadioButton.setSelected(false);
		}

		// Stored FCoE value 3 selects combo index 2; any other value is used directly as the
		// index, so it must be 0 or 1.
		if (editLAGObj.getFCoEProvisioned() == 3)
			fcoeProvision.setSelectedIndex(2);
		else
			fcoeProvision.setSelectedIndex(editLAGObj.getFCoEProvisioned());

		// The member list is filled with the current interfaces and sorted, then handed back to
		// the JList so it shows the new contents.
		if (editLAGObj.getInterfaces() != null) {
			getListModel().addAll(getInterfaces(editLAGObj.getInterfaces()));
			getListModel().sortElements();
			getInterfacesList().setModel(getListModel());
			getInterfacesList().updateUI();
		}

	}

	/**
	 * Create Main Panel
	 * 
	 * @return BPanel
	 */

	protected BPanel createMainPanel() throws Exception {
		// Places the ID panel at grid row 0. In edit mode the interface picker goes at row 2 and
		// the bottom panel at row 4.
		BPanel bp = new BPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
				new Insets(0, 5, 2, 0), 0, 0);
		bp.add(getIdPanel(), c);
		c = new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
				GridBagConstraints.NONE, new Insets(10, 5, 2, 0), 0, 0);

		if (action.equals(EDIT)) {
			bp.add(getInterfacePanel(), c);
			c = new GridBagConstraints(0, 4, 1, 1, 0, 0,
					GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(0, 5, 2, 0), 0, 0);
			bp.add(getBottomPanel(), c);
			// Clearing the pending add/delete lists before populate means they record only this
			// dialog's changes. interfaceObjList is then reset to the starting members.
			editLAGObj.getAddPortList().clear();
			editLAGObj.getDeletePortList().clear();
			populate();
			interfaceObjList.clear();
			interfaceObjList = new ArrayList(Arrays.asList(editLAGObj.getInterfaces()));
		}
		// Sets progress to the remaining amount. For example, a bar at 4 of 10 is given
		// setProgress(6).
		pdialog.setProgress(pdialog.getProgressBar().getMaximum()
				- pdialog.getProgressBar().getValue());
		return bp;
	}

	/*
	 * Update dialog components depending on action
	 */

	public void updateComponents(boolean action) {
		idTextField.setEnabled(action);
	}

	/*
	 * Check is new member has been added to the exitsing list
	 */

	public boolean isNewMemberAdded() {
		// Returns true if any list entry's string is missing from the original interfaces. A
		// session that only removes members returns false.
		List<String> sequenceList = getMembersAsList(editLAGObj.getInterfaces());
		List lstMems = getListModel().getAllElements();
		for (Object mem : lstMems) {
			if (!sequenceList.contains(mem.toString()))
				return true; // new member added
		}
		return false;
	}

	/*
	 * Get selected member list
	 */

	public String[] getSelectedMembers() {
		List lstExs = getListModel().getAllElements();
		String[] arrEx = new String[lstExs.size()];
		for (int i = 0; i < lstExs.size(); i++) {
			arrEx[i] = lstExs.get(i).toString();
		}
		return arrEx;
	}

	/*
	 * Convert array to list
	 */

	public List<String> getMembersAsList(String[] arr) {
		// Copies the array into a presized list in the same order; a null array throws.
		List<String> lst = new ArrayList<String>(arr.length);
		for (int i = 0; i < arr.length; i++) {
			lst.add(arr[i]);
		}
		return lst;
	}

	/*
	 * Build selection tree
	 */

	public SortableTree buildSelectionTree() {
		// Returns a tree of the physical interfaces whose mode is "None" and whose LAG ID is zero
		// or less, that is, interfaces not yet in a port channel. On any exception it logs and
		// returns null.
		SortableTree t = null;
		// Show physical interfaces in mode "None" that are not yet in a Port Channel
		try {
			pdialog.setActivity("Processing Interface(s)");
			pdialog.increaseProgress();
			Object[][] o = new Object[1][2];

			// Uses the CEEController from the port package, not the data-model CEEController
			// imported above.
			List<CEEPhysicalInterface> filterList = com.obroren.web.port.CEEController
					.getCEEController().getAllCEEInterface(true);
			pdialog.setActivity(" Filtering Interface(s)");
			pdialog.increaseProgress();
			List<CEEPhysicalInterface> tlList = new ArrayList<CEEPhysicalInterface>();
			// Every fetched interface has setLag(true) called before the filter, including those
			// the filter then leaves out.
			for (CEEPhysicalInterface cei : filterList) {
				((CEEPhysicalInterfaceImpl) cei).setLag(true);
				
				if(cei.getMode().equals("None") && cei.getLagID() <= 0)
					tlList.add(cei);
			}
			pdialog.setActivity("Constructing Selection Tree");
			pdialog.increaseProgress();

			pdialog.increaseProgress();
			InterfaceTreeRootNode root = new InterfaceTreeRootNode();
			// TreeGenerator takes rows of {parent node, children}; here a single row puts all the
			// filtered interfaces under one hidden root.
			o[0][0] = root;
			o[0][1] = new Vector<CEEPhysicalInterface>(tlList);
			t = TreeGenerator.generateTree(o, root, root);
			t.setRootVisible(false);
			t.addTreeSelectionListener(this);

		} catch (Exception ex) {
			logger
					.error(
							"Error encountered in Error encountered in building Port Channel Constructing Selection Tree.",
							new Object[] { ex.getMessage() });
		}
		return t;
	}

	/**
	 * Lays out the picker: the selection tree on the left, add/remove buttons in the centre and
	 * the member list on the right. Both buttons start disabled; tree selection enables add and
	 * list selection enables remove.
	 */
	private JPanel getInterfacePanel() {
		SortableTree tree = null;
		try {
			tree = buildSelectionTree();
		} catch (Exception ex) {
			logger
					.error(
							"Error encountered in Error encountered in building InterfacePanel",
							new Object[] { ex.getMessage() });
		}
		leftTree = tree;
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder("Interfaces"));

		JScrollPane list1Scroll = new JScrollPane();
		JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());
		jp1.setPreferredSize(new Dimension(135, 93));
		list1Scroll.getViewport().setView(tree);
		// Multiple tree nodes may be selected at once, and addSelected processes each selected
		// path.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		jp1.add(list1Scroll, BorderLayout.CENTER);
		interfacesListModel = new CustomListModel();
		// The tooltip shows the full text of the entry under the mouse, which may be cut off in
		// the 135-pixel-wide list.
		interfacesList = new JList(interfacesListModel) {
			public String getToolTipText(MouseEvent event) {
				int index = locationToIndex(event.getPoint());
				if (index != -1) {
					return getModel().getElementAt(index).toString();
				}
				return null;
			}
		};
		interfacesList.addListSelectionListener(new SelectedListSelectionListener());

		JScrollPane listScroll = new JScrollPane();
		JPanel jp2 = new JPanel();
		jp2.setLayout(new BorderLayout());
		jp2.setPreferredSize(new Dimension(135, 93));
		listScroll.getViewport().setView(interfacesList);
		jp2.add(listScroll, BorderLayout.CENTER);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());

		ImageIcon leftButtonIcon = ImageUtil.loadImage("arrow_left.gif");
		ImageIcon rightButtonIcon = ImageUtil.loadImage("arrow_right.gif");
		addBtn = new JButton("");
		// The action commands "Added" and "Removed" are what AddRemoveActionLister dispatches on.
		addBtn.setActionCommand("Added");
		addBtn.setMnemonic(KeyEvent.VK_A);
		addBtn.setIcon(rightButtonIcon);
		addBtn.setToolTipText("Add selected interfaces from Selection List.");
		addBtn.addActionListener(new AddRemoveActionLister());

		removeBtn = new JButton("");
		removeBtn.setActionCommand("Removed");
		removeBtn.setMnemonic(KeyEvent.VK_R);
		removeBtn.setIcon(leftButtonIcon);
		removeBtn
				.setToolTipText("Remove selected from the Selected List.");
		removeBtn.addActionListener(new AddRemoveActionLister());
		removeBtn.setEnabled(false);
		addBtn.setEnabled(false);

		GridBagConstraints c1 = new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0);
		panel2.add(addBtn, c1);

		c1 = new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0,
				GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,
						5, 0, 5), 0, 0);
		panel2.add(removeBtn, c1);

		TitledPanel lPanel = new TitledPanel();
		lPanel.setTitle(SELECTION_LIST);
		lPanel.add(jp1);

		TitledPanel rPanel = new TitledPanel();
		rPanel.setTitle(SELECTED_LIST);
		rPanel.add(jp2);
		panel.add(lPanel, BorderLayout.WEST);
		panel.add(panel2, BorderLayout.CENTER);
		panel.add(rPanel, BorderLayout.EAST);

		return panel;
	}

	/**
	 * Enables the add button when the selection would add something to the list. For the root
	 * node, that means any child is missing from the list. For an interface node, its first
	 * space-separated token must be missing from the list. isEnable keeps the button on once any
	 * interface node has passed the check.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath[] selectedPaths = null;
		selectedPaths = leftTree.getSelectionPaths();

		DefaultMutableTreeNode node;
		if (selectedPaths == null) {
			addBtn.setEnabled(false);
			return;
		}
		try {
			boolean isEnable = false;
			for (int i = 0; i < selectedPaths.length; i++) {
				node = (DefaultMutableTreeNode) selectedPaths[i]
						.getLastPathComponent();
				if (node == null) {
					addBtn.setEnabled(false);
					return;
				}
				Object obj = node.getUserObject();

				if (obj instanceof InterfaceTreeRootNode) {
					if (node.getChildCount() == 0) {
						addBtn.setEnabled(false);
						return;
					}
					for (int j = 0; j < node.getChildCount(); j++) {

						DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
								.getChildAt(j);
						Object chlObj = child.getUserObject();

						if (!getListModel().contains(chlObj)) {
							addBtn.setEnabled(true);
							break;
						} else {
							addBtn.setEnabled(false);
						}
					}

				} else {
					// For example, a node whose text is "eth1 (None)" is checked as "eth1".
					String olValue = obj.toString().split(" ")[0];
					if (!getListModel().contains(olValue)) {
						addBtn.setEnabled(true);
						isEnable = true;

					} else {
						if (!isEnable)
							addBtn.setEnabled(false);
					}
				} 
			}
		} catch (Exception ex) {
			logger
					.error(
							"Error encountered in Error encountered in building Port Channel valueChanged",
							new Object[] { ex.getMessage() });
		}
	}

	/**
	 * Creates an empty JList only if getInterfacePanel has not already built one.
	 */
	private JList getInterfacesList() {
		if (interfacesList == null) {
			interfacesList = new JList();
		}
		return interfacesList;
	}

	private List<Object> getInterfaces(String[] inFaces) {
		List<Object> listInterfaces = new ArrayList<Object>(inFaces.length);
		try {
			for (String interfaces : inFaces) {
				listInterfaces.add(interfaces);
			}
		} catch (Exception ex) {
		}
		return listInterfaces;
	}

	private CustomListModel getListModel() {
		return interfacesListModel;
	}

	/**
	 * Counts the selected interfaces that are not yet in the list; a selected root counts each
	 * missing child. Unlike valueChanged, it compares whole node objects.
	 */
	public int getSelectedInfCount() {
		TreePath[] selectedPaths = leftTree.getSelectionPaths();
		int intCount = 0;
		for (int i = 0; i < selectedPaths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[i]
					.getLastPathComponent();
			Object obj = node.getUserObject();
			if (obj instanceof InterfaceTreeRootNode) {
				for (int j = 0; j < node.getChildCount(); j++) {

					DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
							.getChildAt(j);
					Object chlObj = child.getUserObject();

					if (!getListModel().contains(chlObj)) {
						intCount++;
					}
				}
			} else {
				if (!getListModel().contains(obj)) {
					intCount++;
				}
			}
		}
		return intCount;
	}

	/**
	 * The add button is disabled at once; valueChanged re-enables it on the next tree selection.
	 */
	private void addSelected() {
		addBtn.setEnabled(false);
		TreePath[] selectedPaths = null;
		selectedPaths = leftTree.getSelectionPaths();

		DefaultMutableTreeNode node;
		if (selectedPaths == null) {
			return;
		}
		// Cap check before any change. Example: 10 members plus 7 selected paths gives 17, which
		// is over 16, so a message is shown and nothing is added.
		if ((selectedPaths.length + getListModel().getSize()) > 16) {
			JOptionPane
					.showMessageDialog(
							null,
							"A Port Channel can have only a maximum of 16 interfaces. Deselect a few interfaces to continue.",
							"Info",
							JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		try {
			for (int i = 0; i < selectedPaths.length; i++) {
				node = (DefaultMutableTreeNode) selectedPaths[i]
						.getLastPathComponent();
				Object obj = node.getUserObject();
                if (obj instanceof InterfaceTreeRootNode){
					if (node.getChildCount() + getListModel().getSize() > 16) {
						JOptionPane
								.showMessageDialog(
										null,
										"A Port Channel can have only a maximum of 16 interfaces. Deselect a few interfaces to continue.",
										"Info",
										JOptionPane.INFORMATION_MESSAGE);
						return;

					}
					// Selecting the root replaces the whole list with every child. This path does
					// not update the add or delete port lists.
					getListModel().clear();
					for (int j = 0; j < node.getChildCount(); j++) {
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
								.getChildAt(j);
						Object chlObj = child.getUserObject();
						getListModel().addElement(chlObj);
					}
				} else {
					String intefaceValue = null;
					try {
						intefaceValue = obj.toString().toString().split(" ")[0];
					} catch (Exception exp) {
						intefaceValue = obj.toString();
					}

					// Duplicates are found by the whole node object, while the pending lists store
					// only its first token.
					if (!getListModel().contains(obj)) {
						getListModel().addElement(obj);

						// An interface that was not an original member is queued for adding. An
						// original member that comes back cancels its pending deletion.
						if (!interfaceObjList.contains(intefaceValue)) {
							editLAGObj.getAddPortList().add(intefaceValue);
						} else {
							editLAGObj.getDeletePortList().remove(intefaceValue);
						}

					}
				}

			}
			getListModel().sortElements();
			getInterfacesList().setModel(getListModel());
			getInterfacesList().updateUI();
		} catch (Exception ex) {
			logger
					.error(
							"Error encountered in Error encountered in building Port Channel add",
							new Object[] { ex.getMessage() });
		}
	}

	/**
	 * For each entry removed from the list: if it was added during this session, it is only
	 * dropped from the add list; otherwise it is queued for deletion. Example: with original {a},
	 * adding then removing b leaves both lists empty, while removing a gives a delete list of [a].
	 */
	public void removeSelected() {
		Object[] removed = getInterfacesList().getSelectedValues();
		List list = editLAGObj.getAddPortList();
		List dellist = editLAGObj.getDeletePortList();
		if (removed != null && removed.length > 0) {
			for (int i = 0; i < removed.length; i++) {
				getListModel().removeElement(removed[i]);
				String intefaceValue = removed[i].toString().split(" ")[0];
				if (list.contains(intefaceValue)) {
					list.remove(intefaceValue);
				} else {
					dellist.add(intefaceValue);
				}
			}
		}
		getListModel().sortElements();
		getInterfacesList().setModel(getListModel());
		getInterfacesList().updateUI();
	}

	class AddRemoveActionLister implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals("Added")) {
				addSelected();

			} else if (command.equals("Removed")) {
				removeSelected();
			}
			// Clearing the tree selection after either button fires valueChanged with no paths,
			// which disables the add button.
			leftTree.setSelectionPath(null);
		}

	}

	/**
	 * Enables the remove button exactly while at least one list entry is selected.
	 */
	class SelectedListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if (((JList) e.getSource()).getSelectedIndices().length == 0) {
				removeBtn.setEnabled(false);
			} else {
				removeBtn.setEnabled(true);
			}
		}
	}
}
