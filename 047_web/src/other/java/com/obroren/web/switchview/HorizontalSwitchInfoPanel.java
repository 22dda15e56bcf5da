/*
 * Builds a Swing panel that shows one switch's properties as label and value pairs under a
 * coloured name-and-status header, with a zone-config and status-legend strip at the bottom. The
 * constructor runs init, which reads the AG flag once, lays out the header, the detail grid, a
 * filler and the legend strip, then fills values from the given SwitchModel and registers the
 * panel as a switch-time listener. Later data arrives through modelChanged and
 * switchTimeInfoChanged. Both routes queue Runnables with SwingUtilities.invokeLater, so their
 * label writes run on the Swing event thread. The isAGEnabled flag decides which rows are built,
 * the header wording and what the legend strip's left side shows.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.switchexplorer.gui.GradientBkPanel;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class HorizontalSwitchInfoPanel extends InfoPanel {

	private static final Color UNKNOWN = new Color(0x99, 0xCC, 0xCC);

	/**
	 * Legend swatch colours; the header background comes from SwitchNode.getStatusColor, not from
	 * these constants.
	 */
	private static final Color HEALTHY = new Color(0x66, 0x99, 0x66);

	private static final Color MARGINAL = new Color(0xFF, 0xCC, 0x66);

	private static final Color DOWN = new Color(0xFF, 0x66, 0x66);

	private static final Color UNMONITORED = Color.lightGray;

	/**
	 * Assigned only in init, so the grid's row count and the set of rows stay fixed for the
	 * panel's lifetime.
	 */
	private boolean isAGEnabled = false;

	/**
	 * Field initializers run before the constructor body, so this holds the handler's current time
	 * from the start; setValuesFromModel and switchTimeInfoChanged replace it.
	 */
	private String switchTime = SwitchTimeInfoHandler.getInstance()
			.getSwitchTime();

	JLabel polledAt = new JLabel("Uninitialized");

	JLabel switchName = new JLabel("Uninitialized");

	/**
	 * Starts with the description of state 4, the same state whose colour init gives the header
	 * before any model values are applied.
	 */
	JLabel switchStatus = new JLabel(SwitchModel
			.getSwitchStateDesc(4));

	JLabel fabricOsVersion = new JLabel("Uninitialized");

	JLabel domainId = new JLabel("Uninitialized");

	JLabel ethernetIP = new JLabel("Uninitialized");

	JLabel ethernetMask = new JLabel("Uninitialized");

	JLabel fcnetIP = new JLabel("Uninitialized");

	JLabel fcnetMask = new JLabel("Uninitialized");

	JLabel gatewayIP = new JLabel("Uninitialized");

	JLabel wwn = new JLabel("Uninitialized");

	/**
	 * Sits in the legend strip rather than the detail grid, and only when getStatusLegendPanel
	 * chooses to show it.
	 */
	JLabel currentConfigValue = new JLabel("No configuration in effect");

	JLabel manufacturerSerial = new JLabel("    Uninitialized");

	JLabel supplierSerial = new JLabel("    Uninitialized");

	JLabel licenseID = new JLabel("    Uninitialized");

	JLabel chassisServiceTag = new JLabel("    Uninitialized");

	JLabel bayID = new JLabel("    Uninitialized");
	
	JLabel role = new JLabel("    Uninitialized");

	JLabel switchType = new JLabel("    Uninitialized");

	/**
	 * Its text is only written through setSwitchName, so the wording always follows the AG flag.
	 */
	JLabel switchNameLabel = null;

	GradientBkPanel switchNamePanel = null;

	JLabel lblPolledAt = new JLabel("Polled at:");

	JLabel lblSwitchName = new JLabel("Name:");

	JLabel lblStatus = new JLabel("Status:");

	JLabel lblFabricOsVersion = new JLabel("Fabric OS version:");

	JLabel lblDomainId = new JLabel("Domain ID:");

	JLabel lblEthernetIP = new JLabel("Ethernet IP:");

	JLabel lblEthernetMask = new JLabel("Ethernet Mask:");

	JLabel lblFcnetIP = new JLabel("FC IP:");

	JLabel lblFcnetMask = new JLabel("FC NM:");

	JLabel lblGatewayIP = new JLabel("Gateway IP:");

	JLabel lblWWN = new JLabel("WWN:");

	JLabel lblManufacturerSerial = new JLabel("Manufacturer Serial #:");

	JLabel lblSupplierSerial = new JLabel("Supplier Serial #:");

	JLabel lblLicenseID = new JLabel("LicenseID:");

	JLabel lblRole = new JLabel("Role:");

	JLabel lblSwitchType = new JLabel("Switch Type:");

	/**
	 * Both stay null until a model reports a bay ID or service tag other than NOT_AVAILABLE; null
	 * marks that the row has not been added to the grid yet.
	 */
	JLabel lblChassisServiceTag = null;

	JLabel lblBayID = null;

	JPanel switchInfoDetailPanel = null;

	SwitchModel model = null;

	String currentZone = " ";

	private SimpleDateFormat formatter = new SimpleDateFormat(
			"MM/dd/yy hh:mm a");

	/**
	 * The model is stored before init because init ends by reading values from it.
	 */
	public HorizontalSwitchInfoPanel(SwitchModel model) {
		this.model = model;
		init();
		setSize(600, 100);

	}

	private void init() {
		// Must be read before any layout below, since the row count, which rows are added, the
		// header text and the legend strip all branch on it.
		isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false)
				.isAGEnabled();

		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		lblPolledAt.setFont(new Font("Dialog", Font.BOLD, 11));
		polledAt.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblSwitchName.setFont(new Font("Dialog", Font.BOLD, 11));
		switchName.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblFabricOsVersion.setFont(new Font("Dialog", Font.BOLD, 11));
		fabricOsVersion.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblDomainId.setFont(new Font("Dialog", Font.BOLD, 11));
		domainId.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblEthernetIP.setFont(new Font("Dialog", Font.BOLD, 11));
		ethernetIP.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblEthernetMask.setFont(new Font("Dialog", Font.BOLD, 11));
		ethernetMask.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblFcnetIP.setFont(new Font("Dialog", Font.BOLD, 11));
		fcnetIP.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblFcnetMask.setFont(new Font("Dialog", Font.BOLD, 11));
		fcnetMask.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblGatewayIP.setFont(new Font("Dialog", Font.BOLD, 11));
		gatewayIP.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblWWN.setFont(new Font("Dialog", Font.BOLD, 11));
		wwn.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblManufacturerSerial.setFont(new Font("Dialog", Font.BOLD, 11));
		manufacturerSerial.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblSupplierSerial.setFont(new Font("Dialog", Font.BOLD, 11));
		supplierSerial.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblLicenseID.setFont(new Font("Dialog", Font.BOLD, 11));
		licenseID.setFont(new Font("Dialog", Font.PLAIN, 11));

		lblRole.setFont(new Font("Dialog", Font.BOLD, 11));
		role.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		lblSwitchType.setFont(new Font("Dialog", Font.BOLD, 11));
		switchType.setFont(new Font("Dialog", Font.PLAIN, 11));

		// A right press builds a new popup each time with three time-related entries and shows it
		// at the click point on this label.
		lblPolledAt.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					JPopupMenu menu = new JPopupMenu();
					JMenuItem menuItem = null;
					String[] items = { "Time settings...",
							"Synchronize with local machine time",
							"Synchronize with host computer time" };
					for (int i = 0; i < items.length; i++) {
						menuItem = new JMenuItem(items[i]);
						menu.add(menuItem);
					}

					menu.show(lblPolledAt, e.getX(), e.getY());

				}
			}

		});

		// Switch name Panel
		switchNamePanel = new GradientBkPanel(new GridBagLayout());
		// Uses state 4's colour until setValuesFromModel recolours it from the model's state.
		switchNamePanel.setBackground(SwitchNode
				.getStatusColor(4));

		gc.gridx = 0;
		gc.gridy = 0;

		// The name label gets all spare header width, so the status caption and value keep their
		// natural size to its right.
		gc.weightx = 100;
		gc.weighty = 0.0;
		gc.insets = new Insets(0, 5, 0, 5);
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;

		switchNameLabel = new JLabel();
		// setSwitchName queues its update with invokeLater, so this empty-name text appears only
		// after init has returned to the event loop.
		setSwitchName("");
		switchNameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		switchNamePanel.add(switchNameLabel, gc);

		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;

		lblStatus.setFont(new Font("Dialog", Font.BOLD, 12));
		switchNamePanel.add(lblStatus, gc);

		gc.gridx = 2;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		// The 30-pixel right inset keeps the status value away from the header's right edge.
		gc.insets = new Insets(0, 5, 0, 30);
		switchNamePanel.add(switchStatus, gc);

		// One constraints object is reused for the outer layout, so each field is reset here
		// rather than inheriting the header's values.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new Insets(0, 0, 0, 0);
		gc.anchor = GridBagConstraints.NORTHEAST;
		gc.fill = GridBagConstraints.HORIZONTAL;

		add(switchNamePanel, gc);

		JPanel internalPanel = new JPanel();
		internalPanel.setLayout(new GridBagLayout());
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 100;
		gc.weighty = 0;
		gc.insets = new Insets(0, 5, 0, 0);
		gc.anchor = GridBagConstraints.NORTHEAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(internalPanel, gc);

		switchInfoDetailPanel = new JPanel();

		// Set the row count depending upon the AG Mode
		int rows = 9;
		// Worked count: eleven label and value pairs are always added, and non-AG mode adds four
		// more, giving 30 components, or 22 in AG mode. Up to two optional pairs can be appended
		// later, giving 34 and 26. GridLayout computes columns as (components + rows - 1) / rows,
		// so (34 + 8) / 9 and (26 + 6) / 7 both stay at 4. That keeps two pairs per row.
		if (isAGEnabled) {
			rows = 7;
		}
		switchInfoDetailPanel.setLayout(new GridLayout(rows, 4));

		gc.gridy = 1;
		gc.weightx = 100;
		gc.weighty = 0.0;
		gc.insets = new Insets(0, 0, 0, 0);
		// gridx is still 0 from the internalPanel step; the detail grid is the only component in
		// internalPanel.
		internalPanel.add(switchInfoDetailPanel, gc);

		// Add an empty panel to push the details to the top of the panel
		JPanel filler = new JPanel();
		gc.gridy = 2;
		gc.weightx = 100;
		// Every other outer row has weighty 0, so all extra height goes to this filler.
		gc.weighty = 100;
		gc.fill = GridBagConstraints.BOTH;
		add(filler, gc);

		// Built after the AG flag is read, because the strip's left side depends on it and on the
		// session's selected AD.
		JPanel statusLegendPanel = getStatusLegendPanel();
		gc.gridy = 3;
		gc.weightx = 100;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(statusLegendPanel, gc);

		// now add the details to switch info details panel
		switchInfoDetailPanel.add(lblPolledAt);
		switchInfoDetailPanel.add(polledAt);

		switchInfoDetailPanel.add(lblSwitchName);
		switchInfoDetailPanel.add(switchName);

		switchInfoDetailPanel.add(lblFabricOsVersion);
		switchInfoDetailPanel.add(fabricOsVersion);

		// GridLayout fills cells left to right in add order, so a skipped pair shifts every later
		// pair two cells earlier.
		if (!isAGEnabled) {
			switchInfoDetailPanel.add(lblDomainId);
			switchInfoDetailPanel.add(domainId);
		}

		switchInfoDetailPanel.add(lblEthernetIP);
		switchInfoDetailPanel.add(ethernetIP);

		switchInfoDetailPanel.add(lblEthernetMask);
		switchInfoDetailPanel.add(ethernetMask);

		if (!isAGEnabled) {
			switchInfoDetailPanel.add(lblFcnetIP);
			switchInfoDetailPanel.add(fcnetIP);

			switchInfoDetailPanel.add(lblFcnetMask);
			switchInfoDetailPanel.add(fcnetMask);
		}

		switchInfoDetailPanel.add(lblGatewayIP);
		switchInfoDetailPanel.add(gatewayIP);

		switchInfoDetailPanel.add(lblWWN);
		switchInfoDetailPanel.add(wwn);

		switchInfoDetailPanel.add(lblManufacturerSerial);
		switchInfoDetailPanel.add(manufacturerSerial);

		switchInfoDetailPanel.add(lblSupplierSerial);
		switchInfoDetailPanel.add(supplierSerial);

		switchInfoDetailPanel.add(lblLicenseID);
		switchInfoDetailPanel.add(licenseID);
		
		if (!isAGEnabled) {
			switchInfoDetailPanel.add(lblRole);
			switchInfoDetailPanel.add(role);
		}

		switchInfoDetailPanel.add(lblSwitchType);
		switchInfoDetailPanel.add(switchType);

		// Fill the values from the model
		setValuesFromModel(model);

		// listen for updates to the switch time
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
	}

	// //////////////////////////////////////////////////////////////////////
	/*
	 * Support method for SwitchTimeInfoListener update
	 */
	// //////////////////////////////////////////////////////////////////////
	public void switchTimeInfoChanged(String switchTime, long inSeconds,
			TimeZone timeZone) {
		// The field is updated first, so a later setValuesFromModel is not the only source of the
		// stored time.
		this.switchTime = switchTime;
		updateSwitchTimeDisplay(this.switchTime);
	}

	public void updateSwitchTimeDisplay(String time) {
		// Copied into a final local so the anonymous Runnable can capture it; the label text
		// changes on the event thread.
		final String sTime = time;
		Runnable t = new Runnable() {
			public void run() {
				polledAt.setText(sTime);
			}
		};
		SwingUtilities.invokeLater(t);
	}

	/**
	 * Writes immediately with no invokeLater; setValuesFromModel calls it from inside its own
	 * event-thread Runnable.
	 */
	public void setPolledAt(String time) {
		polledAt.setText(time);
	}

	/**
	 * Example: setValuesFromModel passes the name with a trailing space, so a switch named sw1
	 * gives the header "Switch Information for sw1 " and the same text in the Name row.
	 */
	public void setSwitchName(String name) {
		final String switchN = name;
		Runnable t = new Runnable() {
			public void run() {
				if (isAGEnabled) { // AG Mode
					switchNameLabel
							.setText("Access Gateway Information for " + switchN);
				} else {
					switchNameLabel.setText("Switch Information for " + switchN);
				}

				switchName.setText(switchN);
			}
		};
		SwingUtilities.invokeLater(t);

	}

	public void setSwitchStatus(String switchStatusText) {
		switchStatus.setText(switchStatusText);
	}

	public void setFabricOsVersion(String osVersion) {
		fabricOsVersion.setText(osVersion);
	}

	public void setDomainId(String domainId) {
		this.domainId.setText(domainId);
	}

	public void setEthernetId(String ethernetId) {
		ethernetIP.setText(ethernetId);
	}

	public void setEthernetMask(String ethernetMask) {
		this.ethernetMask.setText(ethernetMask);
	}

	public void setFcIP(String fcIP) {
		fcnetIP.setText(fcIP);
	}

	public void setFcMask(String fcMask) {
		fcnetMask.setText(fcMask);
	}

	public void setGetewayIP(String gatewayIP) {
		this.gatewayIP.setText(gatewayIP);
	}

	public void setWWN(String wwn) {
		this.wwn.setText(wwn);
	}

	public void setMSerial(String mSerial) {
		manufacturerSerial.setText(mSerial);
	}

	public void setSSerial(String sSerial) {
		supplierSerial.setText(sSerial);
	}

	public void setLicenseID(String licenseID) {
		this.licenseID.setText(licenseID);
	}

	/**
	 * Writes to whichever label the field holds at call time; setValuesFromModel swaps in the
	 * label it adds to the grid before calling this, and setBayID works the same way.
	 */
	public void setChassisServiceTag(String chassisServiceTag) {
		this.chassisServiceTag.setText(chassisServiceTag);
	}

	public void setBayID(String bayID) {
		this.bayID.setText(bayID);
	}
	
	public void setRole(String role) {
		this.role.setText(role);
	}
	/**
	 * Example: type 66 with minor type 1 shows "66.1"; a null or empty minor type shows just "66".
	 */
	public void setSwitchType(String switchType, String switchMinorType) {
		if (switchMinorType != null && !"".equals(switchMinorType)) {
			this.switchType.setText(switchType + "." + switchMinorType);
		} else {
			this.switchType.setText(switchType);
		}
	}

	public void setCurrentZone(String currentZone) {
		this.currentZone = currentZone;

		// Null is replaced by two spaces, so both the stored zone and the label text are non-null
		// afterwards.
		if (this.currentZone == null) {
			this.currentZone = "  ";
		}
		currentConfigValue.setText(this.currentZone);
	}

	private String getCurrentZoneConfig() {
		return this.currentZone;
	}

	/**
	 * Every model read and label write runs in one Runnable queued on the event thread. Optional
	 * rows are appended on the first model that has them and kept afterwards. If a later model
	 * reports NOT_AVAILABLE, that row keeps its previous value.
	 */
	protected void setValuesFromModel(final SwitchModel sm) {
		final SwitchModel model = sm;
		Runnable t = new Runnable() {
			public void run() {

				// Falls back to an empty Polled-at text when there is no handler instance.
				if (SwitchTimeInfoHandler.getInstance() != null) {
					switchTime = SwitchTimeInfoHandler.getInstance()
							.getLatestSwitchTime();
				} else {
					switchTime = "";
				}
				switchNamePanel.setBackground(SwitchNode.getStatusColor(model
						.getSwitchState()));
				// setSwitchName queues a second Runnable, so the name appears after this one
				// finishes, unlike the other setters, which write directly.
				setSwitchName(model.getSwitchName() + " ");
				setSwitchStatus(SwitchModel.getSwitchStateDesc(model
						.getSwitchState()));
				setFabricOsVersion(model.getFirmware());
				setDomainId(model.getDomainName());
				setEthernetId(model.getEtherIp());
				setEthernetMask(model.getEtherNetmask());
				setFcIP(model.getFcIp());
				setFcMask(model.getFcNetmask());
				setGetewayIP(model.getEtherGatewayIp());
				setWWN(model.getMorphedWorldName());
				setMSerial(model.getSerialNo());
				setSSerial(model.getSuppSN());
				setLicenseID(model.getLicenseId());
				setRole(model.getRole());
				// String concatenation turns whatever getSwitchType returns into text.
				setSwitchType("" + model.getSwitchType(), model
						.getSwitchMinorType());
				setPolledAt(switchTime);

				// The constant is on the left, so a null bay ID also counts as present and takes
				// this branch.
				if (!"NOT_AVAILABLE".equalsIgnoreCase(model.getBayId())) {
					// Bay ID exists
					if (lblBayID == null) {
						// The grid was sized with spare cells, so this pair lands after the
						// switch-type pair without adding a column.
						lblBayID = new JLabel("Bay ID:");
						bayID = new JLabel();
						lblBayID.setFont(new Font("Dialog", Font.BOLD, 11));
						bayID.setFont(new Font("Dialog", Font.PLAIN, 11));
						switchInfoDetailPanel.add(lblBayID);
						switchInfoDetailPanel.add(bayID);
					}
					setBayID(model.getBayId());
				}

				if (!"NOT_AVAILABLE".equalsIgnoreCase(model
						.getChassisServiceTag())) {
					// chassis service tag exists
					if (lblChassisServiceTag == null) {
						lblChassisServiceTag = new JLabel(
								"Chassis Service Tag:");
						chassisServiceTag = new JLabel();
						lblChassisServiceTag.setFont(new Font("Dialog",
								Font.BOLD, 11));
						chassisServiceTag.setFont(new Font("Dialog",
								Font.PLAIN, 11));
						switchInfoDetailPanel.add(lblChassisServiceTag);
						switchInfoDetailPanel.add(chassisServiceTag);
					}
					setChassisServiceTag(model.getChassisServiceTag());
				}
			}
		};
		SwingUtilities.invokeLater(t);

	}

	// event handlers for switch events
	public void modelChanged(SwitchEvent switchEvent) {
		// The event's source is cast to SwitchModel; any other source type throws
		// ClassCastException.
		SwitchModel newModel = (SwitchModel) switchEvent.getSource();
		setValuesFromModel(newModel);
	}

	/**
	 * Returns a new strip on each call: zone-config caption and value on the left, a stretching
	 * filler, then the status legend at the right. When the selected AD name is "Physical Fabric"
	 * or "AD255", or the AG flag is set, the empty label tmp goes to both columns instead. An AWT
	 * component can have only one place, so the second add moves tmp to column 1 and leaves column
	 * 0 empty.
	 */
	public JPanel getStatusLegendPanel() {

		JPanel statusLegendPanel = new JPanel();
		JPanel legendPanel = getLegendPanel();
		GridBagConstraints gc = new GridBagConstraints();

		statusLegendPanel.setLayout(new GridBagLayout());

		JLabel currentConfigLabel = new JLabel("Effective Zone Config :");
		currentConfigLabel.setFont(new Font("Dialog", Font.BOLD, 11));

		currentConfigValue.setFont(new Font("Dialog", Font.PLAIN, 11));

		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(0, 5, 0, 5);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JLabel tmp = new JLabel("");

		// The AD name is read once, when init builds the strip, so later session changes do not
		// alter which items are shown.
		SessionContext sc = AccessController.getContext().getSessionContext();
		String currentADName = sc.getSelectedADName();

		if (currentADName.equals("Physical Fabric")
				|| currentADName.equals("AD255") || isAGEnabled) {
			statusLegendPanel.add(tmp, gc);

		} else {
			statusLegendPanel.add(currentConfigLabel, gc);

		}

		gc.gridx = 1;

		if (currentADName.equals("Physical Fabric")
				|| currentADName.equals("AD255") || isAGEnabled) {
			statusLegendPanel.add(tmp, gc);

		} else {
			statusLegendPanel.add(currentConfigValue, gc);

		}

		gc.gridx = 2;
		// The filler takes all horizontal weight, pushing the legend to the strip's right edge.
		gc.weightx = 100;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JPanel filler = new JPanel();
		statusLegendPanel.add(filler, gc);

		gc.gridx = 3;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		gc.insets = new Insets(5, 5, 10, 30);
		statusLegendPanel.add(legendPanel, gc);
		// The strip copies the legend panel's background so the two read as one band.
		statusLegendPanel.setBackground(legendPanel.getBackground());
		return statusLegendPanel;
	}

	/**
	 * Lays everything in one row: the "Status Legend :" caption, then colour swatches, each
	 * followed by its caption; the DOWN colour is captioned "Critical".
	 */
	private JPanel getLegendPanel() {
		JPanel legendPanel = new JPanel();
		JLabel statusLegendLabel = new JLabel("Status Legend :");
		GridBagConstraints gc = new GridBagConstraints();

		statusLegendLabel.setFont(new Font("Dialog", Font.BOLD, 11));

		legendPanel.setLayout(new GridBagLayout());

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 2, 0, 2);
		legendPanel.add(statusLegendLabel, gc);

		gc.gridx = 1;
		legendPanel.add(new ColorSquare(HEALTHY), gc);
		JLabel healthyLabel = new JLabel("Healthy");
		healthyLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		gc.gridx = 2;
		legendPanel.add(healthyLabel, gc);

		gc.gridx = 3;
		legendPanel.add(new ColorSquare(MARGINAL));
		JLabel marginalLabel = new JLabel("Marginal");
		marginalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		gc.gridx = 4;
		legendPanel.add(marginalLabel, gc);

		gc.gridx = 5;
		legendPanel.add(new ColorSquare(DOWN), gc);
		JLabel criticalLabel = new JLabel("Critical");
		criticalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		gc.gridx = 6;
		legendPanel.add(criticalLabel, gc);

		gc.gridx = 7;
		legendPanel.add(new ColorSquare(UNMONITORED), gc);
		JLabel unmonitoredLabel = new JLabel("Unmonitored");
		unmonitoredLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		gc.gridx = 8;
		legendPanel.add(unmonitoredLabel, gc);

		return legendPanel;
	}

}
