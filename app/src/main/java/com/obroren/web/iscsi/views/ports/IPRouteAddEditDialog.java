/*
 * Shows a modal dialog for adding a route to a GigE port, or for changing the metric of the route
 * selected in an IPRoutesTable. The constructor reads the port from the table's model, and in edit
 * mode also the selected route, builds the form through createDialog, then blocks in setVisible
 * until the dialog is disposed. The Ok, Cancel and Clear buttons and Enter in the metric field all
 * reach actionPerformed. Before saving through GigEPortController, it runs inputValidation on
 * every field. In add mode the dialog stays open after each successful save so more routes can be
 * entered.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class displays a JDialog window to add or edit an IP Route.
 * 
 */
public class IPRouteAddEditDialog extends JDialog implements ActionListener {

	/**
	 * GridBagConstraints gc
	 */
	private GridBagConstraints gc = new GridBagConstraints();

	/**
	 * JPanel _IPAddPanel
	 */
	private JPanel _IPAddPanel = new JPanel();

	/**
	 * JPanel _buttonPanel
	 */
	private JPanel _buttonPanel = new JPanel();

	/**
	 * IPAddressPanel _IPAddressField
	 */
	private IPAddressPanel _IPAddressField = new IPAddressPanel();

	/**
	 * IPAddressPanel _subnetMaskField;
	 */
	private IPAddressPanel _subnetMaskField = new IPAddressPanel();

	/**
	 * IPAddressPanel _gatewayField
	 */
	private IPAddressPanel _gatewayField = new IPAddressPanel();

	/**
	 * JTextField _MetircField
	 */
	private JTextField _MetircField = new JTextField(15);

	/**
	 * int variable m_GigEPortNum
	 */
	private int m_GigEPortNum;

	/**
	 * IPRoutesTable _table
	 */
	private IPRoutesTable _table = null;

	/**
	 * String m_action
	 */
	private String m_action = "";

	/**
	 * GigEPort _gigEObj
	 */
	private GigEPort _gigEObj;

	/**
	 * Container _parent
	 */
	private Container _parent;

	/**
	 * This constant stores static String for clear button
	 */
	public static final String CLEAR_BUTTON = "Clear";

	/**
	 * This constant stores static String for edit button
	 */
	public static final String EDIT_BUTTON = "Edit...";

	/**
	 * Constructor to initialize this class with the parent container and users
	 * action
	 * 
	 * @param table
	 *            reference to the IPRoutesTable
	 * @param action
	 *            action performed which is passed as String.
	 * @param parent
	 *            parent container reference.
	 */
	public IPRouteAddEditDialog(IPRoutesTable table, String action, Frame parent) {

		// be sure to call super
		super(parent);

		_table = table;

		m_action = action;

		_parent = parent;

		// The title starts in add mode; createDialog switches it to edit when it is given route
		// values.
		setTitle("Add IP Route");

		String[] routeValues = null;

		IPRoutesTableModel model =
			(IPRoutesTableModel) (_table.getTableSorter().getTableModel());

		_gigEObj = model.getGigEPort();

		// Edit mode is chosen only when the action equals "Edit..." ignoring case. The four
		// strings copied here follow the order destination, mask, gateway, metric. The array is
		// sized from the table's column count, so that count must be at least four.
		if (action.equalsIgnoreCase("Edit...")) {

			IPRouteImpl ipRou =
				(IPRouteImpl) model.getRowObject(table.getSelectedRow());

			routeValues = new String[table.getColumnCount()];

			routeValues[0] = ipRou.getIpAddress().toString();
			routeValues[1] = ipRou.getNetMask().toString();
			routeValues[2] = ipRou.getGateway().toString();
			routeValues[3] = String.valueOf(ipRou.getMetric());
		}
		// A null array makes createDialog build the empty add form.
		createDialog(routeValues);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		// Because the dialog is modal, setVisible blocks until closeMe or the close box disposes
		// it, so the constructor returns only after the user is done. pack replaces the 300 by 220
		// size that createDialog set.
		setModal(true);
		pack();

		setResizable(false);
		setVisible(true);
	}

	/**
	 * The function actionPerformed is implemented for action listener
	 * interface. It responds to the event like clear, submit and cancel
	 * buttons.
	 * 
	 * @param arg ActionEvent
	 */
	public void actionPerformed(ActionEvent arg) {

		// Both the Cancel and Close button texts carry the "cancel" command.
		if (arg.getActionCommand().equals("cancel")) {
			closeMe();
			return;
		}

		// In edit mode only the metric is cleared, because the other three fields are disabled and
		// hold the route being edited.
		if (arg.getActionCommand().equals(CLEAR_BUTTON)) {

			if (m_action.equalsIgnoreCase(EDIT_BUTTON)) {
				_MetircField.setText("");
			} else {
				_MetircField.setText("");
				_subnetMaskField.setText("");
				_gatewayField.setText("");
				_IPAddressField.setText("");
			}
			return;
		}

		// Ok and Enter in the metric field reach this point; Enter sends the field's text as the
		// command, which for a number matches neither check above. While any field is invalid
		// nothing is saved and the dialog stays open.
		if (!inputValidation()) {
			return;
		}

		// set wait cursor before communicating with mm.
		Cursor prevCursor = this.getCursor();
		// The previous cursor is restored on every exit path below, errors included.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		GigEPortController gigEPortController =
			GigEPortController.getInstance();

		// To handle edit dialog
		if (m_action.equalsIgnoreCase(EDIT_BUTTON)) {

			IPRoutesTableModel model =
				(IPRoutesTableModel) (_table.getTableSorter().getTableModel());

			// checking the selected modified row
			IPRouteImpl ipRouteEdit =
				(IPRouteImpl) model.getRowObject(_table.getSelectedRow());

			try {
				// The metric is set on a clone, so setMetric leaves the route object held by the
				// table model unchanged; only the clone is passed to saveRoute.
				IPRouteImpl ipRouteEditClone = (IPRouteImpl)ipRouteEdit.clone();

				if ((!_MetircField.getText().equals("") && _MetircField
						.getText() != null)) {
					ipRouteEditClone.setMetric(Integer.parseInt(_MetircField
							.getText().trim()), true);
				}

				// If the clone records no modified properties, nothing is sent and the dialog
				// simply closes.
				if (ipRouteEditClone.getModifiedProperties() != null
						&& ipRouteEditClone.getModifiedProperties().size() != 0) {
					gigEPortController.saveRoute(_gigEObj,
						ipRouteEditClone);
					// An error or warning recorded on the clone is shown, and the dialog closes in
					// both cases.
					if(ipRouteEditClone.hasError())
					{
						ErrorInfo errorInfo = ipRouteEditClone.getSelfError();
						if (errorInfo != null) {
							if (errorInfo.isWarning()) {
								Message.show(
								this,
								"Edit IP Route operation completed with Warnings."
										+ "\nReason: "
										+ errorInfo
												.getGuiFriendlyErrorMessage(40),
								"Warning");
							 } else {
							Message.show(this, "Failed to edit IP Route."
								+ "\nReason: "
								+ errorInfo.getGuiFriendlyErrorMessage(40),
								"Error");
							}
						}
						this.setCursor(prevCursor);
						closeMe();
						return;
					}
				}
				else {
					closeMe();
					this.setCursor(prevCursor);
					return;
				}
			} catch (Exception e1) {
				// Any exception leaves the dialog open so the metric can be corrected and
				// submitted again.
				Message.show(this, "Failed to edit IP Route, "
					+ "\nReason: "
					+ ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
				e1.printStackTrace();
				this.setCursor(prevCursor);
				return;
			}
			// A successful edit closes the dialog, but execution still continues to the cursor
			// reset and row count check below.
			closeMe();

		} else {
			try {
			// The new route takes the port's slot and port numbers plus the three addresses from
			// the form. Any exception while building, checking or saving it lands in the catch
			// below and leaves the dialog open.
			IPRouteImpl ipRoute =
			                      new IPRouteImpl(_gigEObj.getSlotNumber(), _gigEObj
							.getPortNumber(), IpAddress
							.fromString(_IPAddressField.getText()), IpAddress
							.fromString(_subnetMaskField.getText()), IpAddress
							.fromString(_gatewayField.getText()));

			if (!_MetircField.getText().equals("") &&
			 _MetircField.getText() != null) {
				ipRoute.setMetric(Integer.parseInt(_MetircField.getText()
									.trim()));
			}
			
			// Before saveRoute runs, the route is flagged, linked to its port, checked by the port
			// for addition and given object state 1, in that order.
			ipRoute.setFlag(false);
			ipRoute.setGigEPort(_gigEObj);
				_gigEObj.checkIPRouteForAddition(ipRoute);
				ipRoute.setObjectState(1);
				gigEPortController.saveRoute(_gigEObj,
					ipRoute);
				// An error or warning is shown but, unlike the edit path, the dialog stays open.
				if(ipRoute.hasError())
				{
					ErrorInfo errorInfo = ipRoute.getSelfError();
					if(errorInfo.isWarning()){
						Message.show(this,"Add IP Route operation completed with Warnings."
								+"\nReason: "+errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
					}else{
						Message.show(this, "Failed to add IP Route."
								+"\nReason: "+errorInfo.getGuiFriendlyErrorMessage(40), "Error");
					}
					this.setCursor(prevCursor);
					return;
				}
			} catch (Exception e1) {
				Message.show(this, "Failed to add IP Route, "
					+ "Reason: "
					+ ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40),
					"Error");
				e1.printStackTrace();
				this.setCursor(prevCursor);
				return;
			}
		}
		// Set normal cursor after all the activities.
		this.setCursor(prevCursor);
		IPRoutesTableModel model =
		                           (IPRoutesTableModel) (_table.getTableSorter().getTableModel());
		// close once the route table is full
		if (model.getCreatedRowCount() == 32) {
			closeMe();
		}
	}

	/**
	 * This function sets the location on the screen.
	 */
	private void setLocation() {
		// Centers the dialog on the screen, shifted 10 pixels right and down, through the
		// inherited two-argument setLocation. For a 1920 by 1080 screen and a 300 by 220 dialog, x
		// = 10 + 960 - 150 = 820 and y = 10 + 540 - 110 = 440.
		Dimension psz = getToolkit().getScreenSize();
		Point ploc = new Point(10, 10);

		Dimension sz = getSize();
		setLocation(ploc.x + ((psz.width / 2) - (sz.width / 2)), ploc.y
						+ ((psz.height / 2) - (sz.height / 2)));

	}

	/**
	 * IP validation function for validating Input
	 * 
	 */
	private boolean inputValidation() {
		// Checks every field instead of stopping at the first problem, adding one HTML table row
		// per problem so a single message lists them all. Each failing field grabs focus in turn,
		// so the last one to fail, in the order destination, mask, gateway, metric, ends up
		// focused.
		String ipRoute = _IPAddressField.getText().trim();
		String subnetMask = _subnetMaskField.getText().trim();

		int metricSize = 0;
		boolean valid = true;
		StringBuffer errors = new StringBuffer();
		errors.append("<html><font color=blue><TABLE>");
		if (ipRoute != null && !ipRoute.equals("")) {
			if (!InetAddressConverter.isValidIpString(ipRoute)) {
				errors.append("<tr><td><b> Invalid Destination IP: </b>"
					+ ipRoute + "</td></tr>");
				valid = false;
				_IPAddressField.grabFocus();
			}
		} else {
			errors.append("<tr><td><b> Please enter Destination IP."
											+ "</td></tr>");
			valid = false;
			_IPAddressField.grabFocus();
		}
		// The mask must be a valid address and also contiguous per isValidSubnetString; an
		// IllegalArgumentException from either check counts as invalid.
		if (subnetMask != null && !subnetMask.equals("")) {

			try {
				if (!InetAddressConverter.isValidIpString(subnetMask)) {
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
						+ subnetMask + "</td></tr>");
					valid = false;
					_subnetMaskField.grabFocus();
				} else if (!InetAddressConverter
						.isValidSubnetString(subnetMask)) {
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
						+ subnetMask + ", Subnet has to be contiguous"
						+ "</td></tr>");
					valid = false;
					_subnetMaskField.grabFocus();
				}
			} catch (IllegalArgumentException ie) {
				errors.append("<tr><td><b> Invalid Subnet Mask: </b>"
					+ subnetMask + "</td></tr>");
				valid = false;
				_subnetMaskField.grabFocus();
			}
		} else {
			errors.append("<tr><td><b> Please enter Subnet Mask."
					+ "</td></tr>");
			valid = false;
			_subnetMaskField.grabFocus();
		}

		// The gateway is only checked for presence, without trimming, so a value made of spaces
		// passes here.
		String gateWayIP = _gatewayField.getText();
		if (gateWayIP == null || gateWayIP.equals("")) {
			errors.append("<tr><td><b> Please enter Gateway IP." + "</td></tr>");
			valid = false;
			_gatewayField.grabFocus();
		}

		// The metric is required and must be an integer from 0 to 255, with surrounding spaces
		// allowed. Out-of-range values throw NumberFormatException so they share the parse error's
		// message: "300" parses but exceeds 255 and lands in the catch, as does "abc".
		if (!_MetircField.getText().equals("")
				&& _MetircField.getText() != null) {
			try {
				metricSize = Integer.parseInt(_MetircField.getText().trim());
				if (metricSize < 0 || metricSize > 255) {
					throw new NumberFormatException();
				}
			} catch (NumberFormatException e) {
				errors.append("<tr><td>Valid Metric value 0-255" + "</td></tr>"
											+ "<tr><td><b> Invalid Metric: </b>"
											+ _MetircField.getText()
											+ "</td></tr>");
				valid = false;
				_MetircField.grabFocus();
			}
		} else {
			errors.append("<tr><td><b> Please enter Metric value."
					+ "</td></tr>");
			valid = false;
			_MetircField.grabFocus();
		}

		errors.append("</TABLE></font></html>");

		// The collected table is shown only on failure; true comes back only when every check
		// passed.
		if (!valid) {
			Message.show(errors.toString(), "Error");
			return false;
		}
		return valid;
	}

	/**
	 * The function closeMe disposes the window.
	 * 
	 */
	private void closeMe() {
		// Disposing ends the modal wait, so the constructor's setVisible call returns.
		dispose();
	}

	/**
	 * The function createDialog creates UI components in the window.
	 * 
	 * @param values
	 */
	private void createDialog(String[] values) {
		// The field gc is shared with getGC, and its settings carry over from one add to the next.
		// This works because GridBagLayout copies the constraints on each add.
		setSize(300, 220);

		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.gridy = 1;
		gc.insets = new Insets(5, 30, 5, 5);
		_IPAddPanel.setLayout(new GridBagLayout());
		_buttonPanel.setLayout(new BorderLayout());

		m_GigEPortNum = _gigEObj.getPortNumber();

		// GigE Port No:
		String strLabel =
		                  "<html><B>GE Port # : "
										+ GigEUtil
												.getGigEPortDisplayNumber(m_GigEPortNum)
										+ "</B></html>";
		JLabel GigEPortLabel = new JLabel(strLabel);

		// IP Route:
		JLabel IPAddLabel = new JLabel("Destination IP *");

		// Subnet Mask:
		JLabel gateWayLabel = new JLabel("Subnet Mask *");

		// Gate way IP
		JLabel SubnetMaskLabel = new JLabel("Gateway IP *");

		// Metric
		JLabel MUTSizeLabel = new JLabel("Metric *");

		// The WEST anchor applies to every component added below, since getGC never resets it. Row
		// 0 holds the port label across two columns, and rows 1 to 4 each pair a label in column 0
		// with its field in column 1.
		gc.anchor = GridBagConstraints.WEST;
		_IPAddPanel.add(GigEPortLabel, getGC(0, 0, 2, 1));
		_IPAddPanel.add(IPAddLabel, getGC(0, 1, 1, 1));

		// This local names the same shared object that getGC returns, so the HORIZONTAL fill stays
		// set for every later add, labels included.
		GridBagConstraints gc = getGC(1, 1, 1, 1);
		gc.fill = GridBagConstraints.HORIZONTAL;
		_IPAddPanel.add(_IPAddressField, gc);
		// Rows 2 and 3 hold the subnet mask and the gateway; the labels are placed by their text,
		// which differs from their variable names.
		_IPAddPanel.add(gateWayLabel, getGC(0, 2, 1, 1));
		_IPAddPanel.add(SubnetMaskLabel, getGC(0, 3, 1, 1));
		_IPAddPanel.add(MUTSizeLabel, getGC(0, 4, 1, 1));
		_IPAddPanel.add(_subnetMaskField, getGC(1, 2, 1, 1));
		_IPAddPanel.add(_gatewayField, getGC(1, 3, 1, 1));
		_IPAddPanel.add(_MetircField, getGC(1, 4, 1, 1));

		// Button creation
		JButton okButton = new JButton("Ok");
		JButton cancelButton = new JButton("Cancel");

		// In edit mode the destination, mask and gateway are shown but disabled, leaving only the
		// metric editable. In add mode the buttons read Add and Close, but their commands stay
		// "ok" and "cancel".
		if (values != null) {
			setTitle("Edit IP Route");
			if (values.length != 0) {
				_IPAddressField.setEnabled(false);
				_subnetMaskField.setEnabled(false);
				_gatewayField.setEnabled(false);
				_IPAddressField.setText(values[0]);
				_subnetMaskField.setText(values[1]);
				_gatewayField.setText(values[2]);
				_MetircField.setText(values[3]);
			}

		} else {
			okButton.setText("Add");
			cancelButton.setText("Close");
		}

		// set ActionCommand
		okButton.setSize(10, 5);

		gc.anchor = GridBagConstraints.EAST;

		okButton.addActionListener(this);
		okButton.setActionCommand("ok");

		gc.anchor = GridBagConstraints.WEST;

		cancelButton.addActionListener(this);
		// Enter in the metric field fires actionPerformed with the field's text as the command,
		// which submits the form like Ok.
		_MetircField.addActionListener(this);
		cancelButton.setActionCommand("cancel");
		JPanel subBtnPanel = new JPanel();
		subBtnPanel.add(okButton);
		subBtnPanel.add(cancelButton);

		JButton clearButton = new JButton("Clear");
		// This command equals CLEAR_BUTTON, the value actionPerformed compares against.
		clearButton.setActionCommand("Clear");
		clearButton.addActionListener(this);

		_buttonPanel.add(subBtnPanel, BorderLayout.CENTER);
		_buttonPanel.add(clearButton, BorderLayout.EAST);

		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(_IPAddPanel, BorderLayout.CENTER);

		// Adding panel top add button panel and Mandatory label
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());

		JPanel manPanel = new JPanel();
		manPanel.setLayout(new BorderLayout());
		manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		manPanel.add(new JLabel(" * mandatory field"), BorderLayout.WEST);

		bottomPanel.add(manPanel, BorderLayout.SOUTH);
		bottomPanel.add(_buttonPanel, BorderLayout.CENTER);
		pnl.add(bottomPanel, BorderLayout.SOUTH);

		getContentPane().add(pnl);
		// Centering uses the 300 by 220 size set at the top of this method, because pack runs only
		// after this method returns.
		setLocation();
	}

	/**
	 * Setting the Grid Bag Constraints.
	 * 
	 * @param x
	 *            x cordinate of the constraint
	 * @param y
	 *            y cordinate of the constraint
	 * @param gWidth
	 *            width of the grid
	 * @param gHight
	 *            height of the grid
	 * @return gc returns gc
	 */
	private GridBagConstraints getGC(int x, int y, int gWidth, int gHight) {
		// Overwrites position and span on the shared gc field and returns that same object, so
		// each call changes every constraints object returned before; a component must be added
		// before the next call. For example, getGC(0, 0, 2, 1) places a component in row 0
		// spanning two columns.
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;
		return gc;
	}

}
