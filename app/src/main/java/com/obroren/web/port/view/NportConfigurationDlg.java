/*
 * A modal Swing dialog for editing one switch port: its N-Port lock, failover and failback
 * policies, speed with an optional auto maximum, and ingress rate limit. The constructor clones
 * the port, loads the port group policy and the switch, builds the controls and applies access
 * rules before showing the dialog. Saving runs from okButtonHandler through saveRequest.
 * checkGeneratePostingString compares the controls with the clone and fills confirmationString and
 * postingString. Lock and policy changes are posted first, then speed and rate limit through
 * getPostingString. The shared fields m_speed, m_autoMax, m_autoMaxAvail and isPostingConfirmed
 * carry state between these steps, so they must run in that order.
 */
package com.obroren.web.port.view;

import com.obroren.common.define.CommonStrings;
import com.obroren.web.ad.ResourceManager;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.dao.EXPortDaoImpl;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * 
 * Dialog that deals with the functions of Viewing/Editing/Configuring the
 * properties of an N-Port.
 * 
 */

public class NportConfigurationDlg extends BOkCancelDialog implements
		PortConstants {

	/**
	 * One logger is shared by every instance of the dialog.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(NportConfigurationDlg.class);

	// Components
	private BPanel jContentPane = null;

	// Lock Nport Radio Button Group.
	private ButtonGroup lockNportGrp = null;
	/**
	 * These two buttons share lockNportGrp, so exactly one is selected once getTopPanel has run.
	 * The lock choice decides whether the failover and failback boxes can be used.
	 */
	private JRadioButton lockNportRadioBtn = null;
	private JRadioButton unlockNportRadioBtn = null;

	// Failover-Failback Check Boxes.
	private JCheckBox nPortFailOverCheckBox = null;
	private JCheckBox nPortFailBackCheckBox = null;

	/**
	 * Holds the three auto-negotiate labels first, then the fixed speeds from PortViewUtil.
	 * addSpeedSupportedToCombo fills it only while it is empty.
	 */
	private JComboBox speedCombo = null;
	/**
	 * Set only by getSpeedPostingString when it finds a speed change. It holds "0", "98", "99" or
	 * the digits of a fixed speed, and getSpeed reads it.
	 */
	private String m_speed = null;
	/**
	 * Stays null until the autoMax listener runs. After that it holds the digits of the chosen
	 * maximum, or an empty string when the first entry is chosen.
	 */
	private String m_autoMax = null;
	private boolean m_autoMaxAvail = false;

	/**
	 * Exists only for non-internal ports, so code that touches it outside getTopPanel checks for
	 * null.
	 */
	private JComboBox autoMax = null;

	/**
	 * Created only when the port is rate-limit capable. While it is null, getStrRateLimit reports
	 * "0".
	 */
	private JComboBox cmbRateLimit = null;

	private Switch sw = null;
	/**
	 * The cloned port. Every change check compares a control against this object, so it must keep
	 * the values the port had when the dialog opened.
	 */
	Port portObj = null;

	// Confirmation dialog box data, shows the changes that would be committed
	// to the switch.
	StringBuffer confirmationString = null;

	// Data that needs to be posted to the switch.
	StringBuffer postingString = null;

	/**
	 * Built in createMainPanel and shown or hidden only through setBusy.
	 */
	BProgressWindow progressWindow = null;
	Component parentComponent;
	/**
	 * saveRequest sets this to true before any warning. Cancelling InfoDialog sets it back to
	 * false, which stops the post.
	 */
	boolean isPostingConfirmed = false;
	/**
	 * Set during panel construction for a copper port on an 8G embedded switch. In that mode only
	 * the speed is edited and posted.
	 */
	private boolean isInternalPort = false;
	/**
	 * When auto is enabled in this policy, the lock controls are left out of the panel and
	 * failback stays disabled.
	 */
	PortGroupPolicy pgp = null;

	private static final String TEN_G="10G";
	/**
	 * These renderers are kept in fields because checkGeneratePostingString asks them for
	 * permissions. A control with no access never produces a change.
	 */
	private DefaultUIContextRenderer rbac_nPortFailOverCheckBox;
	private DefaultUIContextRenderer rbac_nPortFailBackCheckBox;
	private DefaultUIContextRenderer rbac_lockNportRadioBtn;

	private static final String ERROR_MSG = "Configuring the port speed to 10Gb/s requires 10GE license. Contact your preferred vendor to purchase a license.";

	public NportConfigurationDlg(Component parentComponent, Port portObj) {

		// The parent must be a Frame. This cast runs in the super call, outside the try, so a
		// failed cast is not caught below.
		super((Frame) parentComponent, true, "Edit", false);
		try {
			this.parentComponent = parentComponent;
			// Clone the object to hold the changes made on this object.
			this.portObj = (Port) portObj.clone();

			// The policy and the switch must be loaded before initialize, because getTopPanel
			// reads both while building the controls.
			pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
			sw = AdvSwitchFactory.getInstance().getSwitch(false);
			initialize();
			// isInternalPort only has its final value after initialize has built the panel.
			if (isInternalPort) {
				this.setTitle("Port Configuration");
			}

			setOkButtonText("Save");
			okButton.setMnemonic('S');

			// Must run after the controls exist. Any control that was never built is null and gets
			// no renderer.
			applyRBAC();

			this.setLocationRelativeTo(parentComponent);// Center
														// dialog
			this.pack();
			this.setResizable(false);
			this.setVisible(true);
		} catch (Exception e) {
			// A failure while building is only logged, so the dialog may never appear.
			logger.error("Error Occurred:", e, new Object[0]);
		}
	}

	/**
	 * Adds only a notice and a speed combo. There are no lock radios, no autoMax and no rate limit
	 * combo, so those fields stay null in this mode.
	 */
	private void createInternalPortMainPanel() throws Exception {

		// 8G Embedded Switch Port.
		jContentPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		JLabel jLblIntPort = new JLabel("<html>Port " + portObj.getPortNumber()
				+ " is an Internal port.<br> Internal ports cannot be configured as N-Ports.</html>");
		jContentPane.add(jLblIntPort, BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		jContentPane.add(new JLabel("Speed (Gb/s)"), BPanel.LABEL_CONSTRAINTS);
		speedCombo = new JComboBox();
		addSpeedSupportedToCombo();
		jContentPane.add(speedCombo, BPanel.LABEL_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	}

	/**
	 * Builds the main panel of the dialog, depending on whether the port is
	 * an internal port of an 8G embedded switch.
	 * 
	 * @return the main panel
	 */
	@Override
	protected BPanel createMainPanel() throws Exception {
		// The progress window is created before the early return below, so doPost can always show
		// it.
		progressWindow = new BProgressWindow(
				"Posting Request, Please wait...", "Port Admin", this);

		jContentPane = new BPanel();// utility panel

		// Without AG enabled the panel stays empty and speedCombo stays null. Saving then finds no
		// changes.
		if (!portObj.getSlot().getSwitch().isAGEnabled())
			return jContentPane;

		// 8G Embedded Switch
		if ("cu".equalsIgnoreCase(portObj.getPortStatusModel().getGbicType())
				&& SwitchUtil.is8GEmbeddedSwitch(portObj.getSlot().getSwitch()
						.getSwitchType())) {
			// Copper GBIC on an 8G embedded switch switches the dialog into internal-port mode.
			isInternalPort = true;
			createInternalPortMainPanel();
		} else {
			jContentPane.setLayout(new BoxLayout(jContentPane,
					BoxLayout.PAGE_AXIS));

			// Add the sub-panels to this main panel One by One
			jContentPane.add(getTopPanel());
		}
		return jContentPane;
	}

	/**
	 * This method initializes the top panel of this dialog with the N-Port
	 * lock, failover/failback, speed and rate limit settings.
	 * 
	 * @return the main panel components
	 */
	private BPanel getTopPanel() {
		// Builds the controls, sets their initial state from the clone, and wires the listeners
		// that keep the lock radios and policy boxes consistent.
		BPanel panel = new BPanel();

		String portLabel = "Selected Port :" + portObj.getPortNumber();
		JLabel jLabelValue = new JLabel(portLabel);
		panel.add(jLabelValue, BPanel.H_FILLER_CONSTRAINTS);
		panel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);

		// Locking N-Ports using Radio button Group
		this.lockNportRadioBtn = new JRadioButton("Lock as N Port");
		this.unlockNportRadioBtn = new JRadioButton(
				"Allow as F,U Port");
		this.lockNportRadioBtn.addActionListener(this);
		this.lockNportGrp = new ButtonGroup();
		this.lockNportGrp.add(this.lockNportRadioBtn);
		this.lockNportGrp.add(this.unlockNportRadioBtn);
		this.lockNportRadioBtn.setActionCommand("Lock as N Port");
		this.unlockNportRadioBtn
				.setActionCommand("Allow as F,U Port");
		// Locking checks and enables both policy boxes. setCheckBoxFailOverFailBack then disables
		// failback again when the policy's auto mode is on.
		this.lockNportRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (lockNportRadioBtn.isSelected()) {
					nPortFailOverCheckBox.setSelected(true);
					nPortFailOverCheckBox.setEnabled(true);
					nPortFailBackCheckBox.setEnabled(true);
					nPortFailBackCheckBox.setSelected(true);
					setCheckBoxFailOverFailBack();
				}
			}
		});

		// Unlocking clears and disables both boxes, because failover and failback are only posted
		// for a locked port.
		this.unlockNportRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (unlockNportRadioBtn.isSelected()) {
					nPortFailOverCheckBox.setSelected(false);
					nPortFailBackCheckBox.setSelected(false);
					nPortFailOverCheckBox.setEnabled(false);
					nPortFailBackCheckBox.setEnabled(false);
				}
			}
		});

		this.nPortFailOverCheckBox = new JCheckBox(
				"Enable N Port Failover Policy");
		this.nPortFailOverCheckBox.setSelected(portObj.isFailOver());
		this.nPortFailOverCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				setCheckBoxFailOverFailBack();
			}
		});
		this.nPortFailBackCheckBox = new JCheckBox(
				"Enable N Port Failback Policy");
		this.nPortFailBackCheckBox.setSelected(portObj.isFailBack());
		// setSelected fires no ActionEvent, so the radio listeners do not run here. That is why
		// the unlock branch disables the boxes itself.
		if(portObj.isNportCfgEnabled()){
			this.lockNportRadioBtn.setSelected(true);
		} else {
			this.unlockNportRadioBtn.setSelected(true);
			this.nPortFailOverCheckBox.setEnabled(false);
			this.nPortFailBackCheckBox.setEnabled(false);
		}
		
		if (pgp.isAutoEnabled()) {
			nPortFailBackCheckBox.setEnabled(false);
			nPortFailBackCheckBox
					.setToolTipText("Fail Back can be enabled only\n when Port Group Policy is enabled.");
		}

		// In auto mode the lock controls are still built but not added to the panel. Their state
		// then matches the clone, so no lock change gets posted.
		if (!pgp.isAutoEnabled()) {
			panel.add(lockNportRadioBtn, BPanel.LABEL_CONSTRAINTS);
			panel.add(unlockNportRadioBtn, BPanel.LABEL_CONSTRAINTS);
			panel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(),
					BPanel.H_FILLER_CONSTRAINTS);
			panel.add(nPortFailOverCheckBox, BPanel.H_FILLER_CONSTRAINTS);
			panel.add(nPortFailBackCheckBox, BPanel.H_FILLER_CONSTRAINTS);

			panel
					.add(Box.createHorizontalGlue(),
							BPanel.H_FILLER_CONSTRAINTS);
			panel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
		} else {
			// Port Group Policy is enabled.
			this.setTitle("Edit");
		}

		// A MACE switch blocks every N-Port option. An ELARA switch blocks only the lock radios.
		if (sw.getSwitchType() == SwType.MACE.getType()) {
			disableAllNPortConfigOptions();
		}

		if (sw.getSwitchType() == SwType.ELARA.getType()) {
			lockNportRadioBtn.setEnabled(false);
			unlockNportRadioBtn.setEnabled(false);
		}

		// Speed drop down selection
		autoMax = new JComboBox(MAX_AUTO_PARAMS);

		// Look for change in the AutoMax value
		autoMax.addActionListener(new ActionListener() {
			// For example, an item "8G" gives m_autoMax "8" and m_autoMaxAvail true. The first
			// entry, or any item that contains its text, clears both fields.
			public void actionPerformed(ActionEvent ev) {
				String selectedItem = (String) autoMax.getSelectedItem();

				if (ev.getActionCommand().equals("Auto Max")) {
					if (selectedItem.contains(MAX_AUTO_PARAMS[0]) == false) {
						// A specific maximum speed was chosen; keep its digits
						m_autoMaxAvail = true;
						m_autoMax = selectedItem.replaceAll("[^0-9]", "");
					} else {
						m_autoMaxAvail = false;
						m_autoMax = "";
					}
				}

			}
		});

		// The listener above only reacts to this action command
		autoMax.setActionCommand("Auto Max");

		// MAX_AUTO_PARAMS needs at least five entries for this removal to succeed.
		if (portObj.isCondor3Supported() == false) {
			autoMax.removeItemAt(4);
		}
		// autoMax is built before the speed combo is filled, so addSpeedSupportedToCombo can reset
		// and disable it when the port has a fixed speed.
		speedCombo = new JComboBox();
		addSpeedSupportedToCombo();

		panel.add(new JLabel("Speed (Gb/s)"), BPanel.LABEL_CONSTRAINTS);
		panel.add(speedCombo, BPanel.LABEL_CONSTRAINTS);
		panel.add(autoMax, BPanel.LABEL_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		// This listener is added after the initial selection, so it reacts only to user changes.
		// Choosing a fixed speed resets autoMax to index 0, which also clears m_autoMax through
		// the autoMax listener.
		speedCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (speedCombo.getSelectedItem().toString()
						.contains("Auto") == false) {
					autoMax.setEnabled(false);
					autoMax.setSelectedIndex(0);
				} else {
					autoMax.setEnabled(true);
				}
			}
		});

		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		// Rate-limit controls are added only for capable ports, which leaves cmbRateLimit null
		// otherwise.
		if (portObj.isRateLimitCapable()) {
			this.cmbRateLimit = new JComboBox();
			addIngressRateLimitToCombo();
			panel.add(new JLabel("Ingress Rate Limit(Mb/s)"), BPanel.LABEL_CONSTRAINTS);
			panel.add(this.cmbRateLimit, BPanel.LABEL_CONSTRAINTS);
		}
		panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		panel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
		panel.setBorder(BorderFactory.createEtchedBorder());
		return panel;
	}

	/**
	 * Used for MACE switches, where none of the lock or policy controls may be changed.
	 */
	private void disableAllNPortConfigOptions(){
		nPortFailOverCheckBox.setEnabled(false);
		nPortFailBackCheckBox.setEnabled(false);
		lockNportRadioBtn.setEnabled(false);
		unlockNportRadioBtn.setEnabled(false);
	}
	
	/**
	 * Reapplies the rules for both boxes after a radio change, a failover click or a rollback in
	 * InfoDialog. An unlocked port clears and disables both boxes, and auto mode disables
	 * failback.
	 */
	private void setCheckBoxFailOverFailBack() {
		if (this.unlockNportRadioBtn.isSelected()) {
			nPortFailOverCheckBox.setSelected(false);
			nPortFailBackCheckBox.setSelected(false);
			nPortFailOverCheckBox.setEnabled(false);
			nPortFailBackCheckBox.setEnabled(false);
		}
		if (pgp.isAutoEnabled()) {
			nPortFailBackCheckBox.setEnabled(false);
			nPortFailBackCheckBox
					.setToolTipText("Fail Back can be enabled only\n when Port Group Policy is enabled.");
		}
	}

	private void disposeDialog() {
		this.dispose();
	}

	/**
	 * Preselects the current state. Negotiated values 1, 2 and 3 select the matching auto label. A
	 * fixed speed such as "8" becomes "8G", which must equal the text of one of the PortViewUtil
	 * items to be selected.
	 */
	private void addSpeedSupportedToCombo() {
		if (this.speedCombo.getItemCount() == 0) {
			this.speedCombo.addItem("Auto Negotiate (Hardware)");
			this.speedCombo.addItem("Auto Negotiate (Software)");
			this.speedCombo.addItem("Auto Negotiate (Hardware) + Retries");

			PortViewUtil portViewUtil = new PortViewUtil(portObj);

			for (Iterator iter = portViewUtil.GetSpeedCombo().iterator(); iter.hasNext();) {
				this.speedCombo.addItem(iter.next());
			}

			String speed = "";

			if (portObj.isSpeedNegotiated()) {
				if (portObj.getSpeedNegotiatedValue() == 1) {
					speed = "Auto Negotiate (Hardware)";
					this.speedCombo.setToolTipText("Speed is " + speed
							+ " (Auto Negotiate (Hardware))");
				} else if (portObj.getSpeedNegotiatedValue() == 2) {
					speed = "Auto Negotiate (Software)";
					this.speedCombo.setToolTipText("Speed is " + speed
							+ " (Auto Negotiate (Software))");
				} else if (portObj.getSpeedNegotiatedValue() == 3) {
					speed = "Auto Negotiate (Hardware) + Retries";
					this.speedCombo
							.setToolTipText("Speed is "
									+ speed
									+ " (Auto Negotiate (Hardware) + Retries)");
				}
			} else {
				speed = portObj.getSpeed() + "G";
				// Internal ports have no Auto Max combo
				if (this.autoMax != null) {
					// Resetting to index 0 runs the autoMax listener, so a fixed-speed port starts
					// with m_autoMax "" and m_autoMaxAvail false.
					this.autoMax.setSelectedIndex(0);
					this.autoMax.setEnabled(false);
				}
			}

			this.speedCombo.setSelectedItem(speed);

		}
	}

	/**
	 * Fills the combo from the comma list of supported limits. For example, "200,400" gives "Not
	 * Initialized", "200" and "400". A stored limit of 0 selects "Not Initialized"; any other
	 * limit selects the Mbps string.
	 */
	private void addIngressRateLimitToCombo() {
		StringTokenizer st = null;
		String strRateLimits = null;
		String strRateLimitMbps = null;

		if (this.cmbRateLimit.getItemCount() == 0 && portObj != null
				&& this.cmbRateLimit != null) {
			strRateLimits = portObj.getRateLimitsSupported();
			st = new StringTokenizer(strRateLimits, ",");
			strRateLimitMbps = portObj.getRateLimitInMbps();

			this.cmbRateLimit.addItem("Not Initialized");
			// Without the QoS license the combo is still filled and preselected, but the user
			// cannot change it.
			if (sw.hasQOSLicense() == false) {
				this.cmbRateLimit.setEnabled(false);
				this.cmbRateLimit.setToolTipText("No Adaptive Networking license present");
			}

			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (null != this.cmbRateLimit) {
					this.cmbRateLimit.addItem(token);
				}
			}
			if (null != this.cmbRateLimit) {
				if (portObj.getRateLimit() == 0) {
					this.cmbRateLimit.setSelectedItem("Not Initialized");
				} else {
					this.cmbRateLimit.setSelectedItem(strRateLimitMbps);
				}
			}
		}
	}

	/**
	 * This method posts the data to the given page of the switch.
	 * 
	 * @return true if the post succeeded, false otherwise
	 */

	private boolean doPost(String postData, String url) {
		// Runs one post for the given page. On failure it logs, re-enables the buttons, shows the
		// error and returns false. On success the buttons stay disabled, since the caller closes
		// the dialog. setBusy(false) runs in every case.
		try {
			this.okButton.setEnabled(false);
			this.cancelButton.setEnabled(false);
			logger.info("Post Request for the data : {0} and,  page {1}",
					new Object[] { postData, url });
			// Post to the switch
			setBusy(true);
			PostController.getInstance().postData(
					url,
					postData,
					AdvSwitchFactory.getInstance().getContext());
		} catch (PortActionFailedException e) {
			logger.error("Post Request Failed for the data : {0} and,  page {1}",
					new Object[] { postData, url });
			logger.error("Exception : {0}", new Object[] { e.getMessage() });
			this.okButton.setEnabled(true);
			this.cancelButton.setEnabled(true);
			JOptionPane.showMessageDialog(this, e.getMessage(),
					"Port Action Failed", JOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			setBusy(false);
		}
		return true;
	}

	/**
	 * Builds the lock and policy block, for example
	 * "--BEGIN\nslot=1\nportNumber=5\nnPortCfgEnabled=1\n--END\n". Only lock, failover and
	 * failback changes set postingRequired. Speed and rate-limit changes add confirmation text
	 * only and are posted later through getPostingString.
	 */
	private void checkGeneratePostingString() {
		boolean postingRequired = false;
		confirmationString = new StringBuffer();
		postingString = new StringBuffer();

		// A panel built without port controls has nothing to save.
		if (speedCombo == null) {
			// Both buffers stay empty here, so saveRequest reports that nothing changed.
			return;
		}

		postingString.append("--BEGIN" + '\n');
		postingString.append("slot=");
		postingString.append(portObj.getSlotNumber());
		postingString.append('\n');
		postingString.append("portNumber=");
		postingString.append(portObj.getPortNumber());
		postingString.append('\n');

		// The return value is ignored. This call only adds the rate-limit line to
		// confirmationString.
		getIngressRateLimitPostingString();

		if (isInternalPort) {
			// Internal ports record only a speed change. Nothing is added to postingString, so its
			// block is later cleared.
			getSpeedPostingString();
		} else {
			// Configuring Fport and Nport Failover/Failback.
			if (!rbac_lockNportRadioBtn.getPermission().isNoAccess() && lockNportRadioBtn.isSelected() != portObj
					.isNportCfgEnabled()) {
				postingRequired = true;
				String newValue = "0";
				String message = "Unlock N Port";
				if (lockNportRadioBtn.isSelected()) {
					newValue = "1";
					message = "Lock N Port";
				}
				confirmationString.append(message);
				confirmationString.append(".\n");
				postingString.append("nPortCfgEnabled");
				postingString.append('=');
				postingString.append(newValue);
				postingString.append('\n');
			}

			// Speed
			getSpeedPostingString();

			// Failover and failback are compared only while the port is being locked or stays
			// locked. Unlocking posts the lock change alone.
			if (lockNportRadioBtn.isSelected()) {
				if (!rbac_nPortFailOverCheckBox.getPermission().isNoAccess() && nPortFailOverCheckBox.isSelected() != portObj
						.isFailOver()) {
					postingRequired = true;
					String newValue = "0";
					String message = "Disable";
					if (nPortFailOverCheckBox.isSelected()) {
						newValue = "1";
						message = "Enable";
					}
					confirmationString.append(message);
					confirmationString.append(" N Port Failover Policy.\n");
					postingString.append("isFailOver");
					postingString.append("=");
					postingString.append(newValue);
					postingString.append('\n');
				}

				if (!rbac_nPortFailBackCheckBox.getPermission().isNoAccess() && nPortFailBackCheckBox.isSelected() != portObj
						.isFailBack()) {
					postingRequired = true;
					String newValue = "0";
					String message = "Disable";
					if (nPortFailBackCheckBox.isSelected()) {
						newValue = "1";
						message = "Enable";
					}
					confirmationString.append(message);
					confirmationString.append(" N Port FailBack Policy.\n");
					postingString.append("isFailBack");
					postingString.append("=");
					postingString.append(newValue);
					postingString.append('\n');
				}
			}
		}
		postingString.append("--END");
		postingString.append('\n');

		// With no lock or policy change the block is dropped entirely, so saveRequest skips the
		// agportcfg.html post.
		if (!postingRequired) {
			postingString.setLength(0);
		}
	}

	/**
	 * Maps the selected label to the value to post. "Auto Negotiate (Hardware)" gives "0",
	 * Software gives "98", Hardware + Retries gives "99", and a fixed "8G" gives "8" by dropping
	 * the last character. Returns null when nothing changed.
	 */
	private String getSpeedPostingString() {
		String selectedSpeed = (String) this.speedCombo.getSelectedItem();
		if (null == selectedSpeed) {
			return null;
		}
		String data = null;
		boolean isAutoNegotiate = false;

		if ("Auto Negotiate (Hardware)"
				.equalsIgnoreCase(selectedSpeed)) {
			data = "0";
			isAutoNegotiate = true;
		} else if ("Auto Negotiate (Software)"
				.equalsIgnoreCase(selectedSpeed)) {
			data = "98";
			isAutoNegotiate = true;
		} else if ("Auto Negotiate (Hardware) + Retries"
				.equalsIgnoreCase(selectedSpeed)) {
			data = "99";
			isAutoNegotiate = true;
		} else {
			data = selectedSpeed.substring(0, selectedSpeed.length() - 1);
		}

		String oldValue = portObj.getSpeed();

		// A change needs a different value or a different negotiation mode. For example, a
		// negotiated port at "8" that is set to "8G" has equal values but XOR true, so it reports
		// "Speed changed from 8N to 8 GB/sec.".
		if (oldValue.equalsIgnoreCase(data)
				&& (!(isAutoNegotiate ^ portObj.isSpeedNegotiated()))) {
			return null;
		}
		confirmationString.append("Speed changed from ");
		confirmationString.append(oldValue);

		if (portObj.isSpeedNegotiated()) {
			confirmationString.append("N");
		}
		confirmationString.append(" to ");
		if (isAutoNegotiate) {
			confirmationString.append(" Auto Negotiate \n");
		} else {
			confirmationString.append(data);
			confirmationString.append(" GB/sec. \n");
		}

		// Recorded only on a change. getSpeed depends on this field having been set.
		m_speed = data;
		return data;
	}

	/**
	 * Turns the selection into a number, with "Not Initialized" or unparsable text giving 0. It
	 * compares the selected text with the stored Mbps string. For example, a stored "200" with
	 * "Not Initialized" selected returns "0". The stored value must not be null.
	 */
	private String getIngressRateLimitPostingString() {
		String strRateLimit = getStrRateLimit();
		int newValue = 0;
		try {
			if (strRateLimit != null
					&& !strRateLimit.equalsIgnoreCase("Not Initialized")) {
				newValue = Integer.parseInt(strRateLimit);
			}
		} catch (NumberFormatException e) {
			newValue = 0;
		}

	    String oldValue = portObj.getRateLimitInMbps();

		if (!oldValue.equalsIgnoreCase(strRateLimit) && null != strRateLimit) {
			confirmationString.append("Ingress Rate Limit changed from ");
			confirmationString.append(oldValue);
			confirmationString.append(" to ");
			confirmationString.append(strRateLimit);

			return Integer.toString(newValue);
		}
		return null;
	}

	/**
	 * Without a rate-limit combo this returns "0", which then counts as a change unless the stored
	 * Mbps string is also "0".
	 */
	public String getStrRateLimit() {
		String strRateLimit = "0";
		if (null != this.cmbRateLimit) {
			strRateLimit = (String) this.cmbRateLimit.getSelectedItem();
			return strRateLimit;
		}
		return strRateLimit;
	}

	/**
	 * This method returns the String formatted to post data to the switch to
	 * configure the Speed + Ingress Rate Limit.
	 * 
	 * @return String postingString, or null if nothing changed
	 */
	private String getPostingString() {
		// Produces the speed and rate-limit block, for example "--BEGIN PORT 1
		// 5\nspeed=8\nRateLimit=400\n--END PORT 1 5". It reruns both change checks, which
		// refreshes m_speed before getSpeed reads it.
		StringBuffer postingString = new StringBuffer();

		String speed = getSpeedPostingString();
		String rateLimit = getIngressRateLimitPostingString();

		int slot = portObj.getSlotNumber();
		int port = portObj.getPortNumber();

		postingString.append("--BEGIN PORT " + slot + " " + port + "\n");

		// The header already appended is discarded, so null means there is neither a speed change
		// nor a rate-limit change.
		if (speed == null && rateLimit == null) {
			return null;
		}

		if (speed != null) {
			postingString.append("speed=");
			postingString.append(speed + "\n");
		}
		if (rateLimit != null) {
			postingString.append("RateLimit=");
			postingString.append(rateLimit);
		}

		postingString.append("\n--END PORT " + slot + " " + port);
		return postingString.toString();

	}

	/**
	 * An empty selection passes. Otherwise PortViewUtil.validateSpeed decides.
	 */
	private boolean checkSpeedWithLicense() {
		String updatedSpeed = (String) this.speedCombo.getSelectedItem();
		if (null == updatedSpeed) {
			return true;
		}
		return PortViewUtil.validateSpeed(this, portObj, updatedSpeed);
	}

	/**
	 * Returns true only when everything needed was posted successfully. A false result keeps the
	 * dialog open so the user can retry or cancel.
	 */
	private boolean saveRequest() throws Exception {
		checkGeneratePostingString();
		// Set before any warning, so only a cancel in InfoDialog can stop the post.
		isPostingConfirmed = true;

		if (confirmationString.length() == 0) {
			JOptionPane.showMessageDialog(this, "No Changes made to save.",
					"Port configuration", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (checkSpeedWithLicense() == false) {
			return false;
		}
		
		if (!(SwitchUtil.is8GEmbeddedSwitch(portObj.getSlot().getSwitch()
				.getSwitchType()) && "cu"
				.equalsIgnoreCase(portObj.getPortStatusModel().getGbicType()))) {

			// A lock change on a port with mapped F-Port members warns that the mappings will be
			// removed. The check on isPostingConfirmed right after depends on this dialog having
			// closed by then.
			if (lockNportRadioBtn.isSelected() != portObj.isNportCfgEnabled() && hasFPortMembers()) {
				String message = "All F-Port mapping to this <br>N-Port will be removed";
				if (lockNportRadioBtn.isSelected()) {
					message = "The current N-Port Mappings for <br>"
							+ "this F-Port will be removed<br>before locking it as N-Port";
				}
				new InfoDialog(message, this);
			}

			if (isPostingConfirmed == false) {
				return false;
			}
		}

		boolean retCode = false;
		// Lock and policy changes go first. A failure here skips the speed and rate-limit posts
		// and the refresh.
		if (postingString.toString().length() > 0) {
			retCode = doPost(postingString.toString().trim(),
					"agportcfg.html");
		}
		// When both a rate limit and a speed change are present, retCode is true only if both
		// succeed. The refresh and the AG port reload run whatever the outcome of these posts.
		if (retCode || postingString.toString().length() <= 0) {
			String postString = getPostingString();
			if (postString != null) {
				// The PortSetting.html post carries the whole block, speed included, whenever a
				// rate limit changed.
				if (postString.contains("RateLimit=")) {
					retCode = doPost(postString, "PortSetting.html"); // Adapt +
																		// Speed
				}
				if (postString.contains("speed=")) {
					// Folds in the earlier rate-limit result, so one failed post makes the save
					// fail.
					boolean rateLimitPosted = !postString.contains("RateLimit=") || retCode;
					retCode = new EXPortDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
							.updateAGDomainObject(portObj.getWwn(), getSpeed(), m_autoMax, m_autoMaxAvail)
							&& rateLimitPosted;
				}
			}
			FCTabRefreshController.getInstance()
					.getRefresher("com.obroren.web.port.refresh.GeneralRefresher")
					.runImmediately();
			AdvSwitchFactory.getInstance().loadAGPortDetails(
					AdvSwitchFactory.getInstance().getSwitch(false));
		}
		return retCode;
	}

	/**
	 * Converts m_speed into a value for updateAGDomainObject. For example, "8" becomes
	 * "8000000000", while "0", "98" and "99" pass through unchanged. The != checks compare
	 * references, and they match because m_speed holds the very literals assigned in
	 * getSpeedPostingString.
	 */
	private String getSpeed() {
		String speed;
		if(m_speed!="98" && m_speed!="99" && m_speed!="0")  {
			speed=String.valueOf(Integer.parseInt(m_speed)*1000000000L);
		} else {
			speed=String.valueOf(m_speed);
		}
		return speed;
	}

	/**
	 * This method checks whether this N-Port has F-Port members mapped to it.
	 * 
	 * @return hasFPortMembers
	 */
	private boolean hasFPortMembers() {
		// True when the port is, or is locked as, an N-Port and has a non-empty primary port list.
		boolean hasFPortMembers = false;
		if (("N-Port".equalsIgnoreCase(portObj.getPortType()) || "N-Port"
				.equalsIgnoreCase(portObj.getLockedPortType()))
				&& portObj.getPrimaryPortNums() != null
				&& portObj.getPrimaryPortNums().length() > 0) {
			hasFPortMembers = true;
		}
		return hasFPortMembers;
	}

	/**
	 * Performs the save request and closes the dialog if it succeeded,
	 * otherwise the dialog stays open.
	 */
	@Override
	protected void okButtonHandler() throws Exception {
		// The clone is discarded with the dialog, so an unsaved edit never reaches the caller's
		// Port.
		if (saveRequest()) {
			disposeDialog();
		}
	}

	/**
	 * Closes the dialog without saving.
	 */
	@Override
	protected void cancelButtonHandler() throws Exception {
		disposeDialog();
	}

	/**
	 * Both branches are queued on the event thread and take effect in call order once the current
	 * event handling returns.
	 */
	private void setBusy(final boolean isBusy) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (isBusy) {
					setBusyCursor();
					progressWindow.setVisible(true);
					progressWindow.startIndeterminate();
				} else {
					setNormalCursor();
					progressWindow.setVisible(false);
				}
			}
		});
	}

	/**
	 * Builds two blocks for this F-Port, one setting MapNPortList and one setting PrefNPortList,
	 * each to 255, and posts them to agfportcfg.html.
	 */
	private boolean postRequestToRemoveMembership() {
		// Clear the N-Port mappings and preferred N-Ports of this F-Port

		String portN = Integer.toString(portObj.getPortNumber());
		StringBuffer delCompData = new StringBuffer();
		delCompData.append("--BEGIN\nFPortList=" + portN);
		delCompData.append("\nMapNPortList=255");
		delCompData.append("\n--END\n");
		delCompData.append("--BEGIN\nFPortList=" + portN);
		delCompData.append("\nPrefNPortList=255");
		delCompData.append("\n--END\n");

		return doPost(delCompData.toString().trim(),
				"agfportcfg.html");
	}

	// Inner class to display information dialog box
	private class InfoDialog extends BOkCancelDialog {
		/**
		 * A frameless warning dialog. Only its cancel path is overridden, so only cancelling rolls
		 * back the lock choice.
		 */
		String displayText = "";

		public InfoDialog(String displayText, JDialog parent) {
			super(parent, true);
			this.displayText = displayText;
			try {
				initialize();
			} catch (Exception e) {
			}
			buttonPanel.setBorder(new LineBorder(Color.blue));
			setUndecorated(true);
			this.pack();
			setLocationRelativeTo(getParent());// Center
			this.setVisible(true);
		}

		@Override
		protected BPanel createMainPanel() throws Exception {
			BPanel panel = new BPanel();
			String info = "<html><b><font color=red><center>Important!</center></font></b><br>"
					+ this.displayText + "</html>";
			panel.add(
					new JLabel(info),
					new GridBagConstraints(0, 0, 1, 1, 9.0, 1.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(5, 5, 15, 5), 0, 0));
			panel.setBorder(new LineBorder(Color.blue));
			return panel;
		}

		/**
		 * Matches the exact texts built in saveRequest to undo the radio change, so those texts
		 * must stay identical in both places. setSelected fires no ActionEvent, so
		 * setCheckBoxFailOverFailBack reapplies the box rules.
		 */
		@Override
		protected void cancelButtonHandler() throws Exception {
			// Rollback the changes made
			if (this.displayText
					.equals("The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port")) {
				NportConfigurationDlg.this.unlockNportRadioBtn.setSelected(true);
			} else if (this.displayText.equals("All F-Port mapping to this <br>N-Port will be removed")) {
				NportConfigurationDlg.this.lockNportRadioBtn.setSelected(true);
			}

			NportConfigurationDlg.this.setCheckBoxFailOverFailBack();
			// Clearing this makes saveRequest return false without posting.
			NportConfigurationDlg.this.isPostingConfirmed = false;

			this.dispose();
		}
	}

	/**
	 * This method applies RBAC to the components of this dialog. It is called
	 * after all components are initialized.
	 */
	private void applyRBAC() throws Exception {
		// Renderers for the lock radio and the two policy boxes are kept in fields for the later
		// permission checks. The others are held only briefly in a local variable.
		DefaultUIContextRenderer rbac;

		if (lockNportRadioBtn != null) {
			rbac_lockNportRadioBtn = new DefaultUIContextRenderer(this.lockNportRadioBtn,
					"PA_AG_GUI_Component_Selection");
			rbac_lockNportRadioBtn.beforeActive();
		}

		if (unlockNportRadioBtn != null) {
			rbac = new DefaultUIContextRenderer(
					unlockNportRadioBtn,
					"PA_AG_GUI_Component_Selection");
			rbac.beforeActive();
		}

		if (nPortFailOverCheckBox != null) {
			rbac_nPortFailOverCheckBox = new DefaultUIContextRenderer(this.nPortFailOverCheckBox,
					"PA_AG_GUI_Component_Selection");
			rbac_nPortFailOverCheckBox.beforeActive();
		}

		if (nPortFailBackCheckBox != null) {
			rbac_nPortFailBackCheckBox = new DefaultUIContextRenderer(nPortFailBackCheckBox,
					"PA_AG_GUI_Component_Selection");
			rbac_nPortFailBackCheckBox.beforeActive();
		}

		if (speedCombo != null) {
			rbac = new DefaultUIContextRenderer(speedCombo,
					"PA_AG_Speed_Config");
			rbac.beforeActive();
		}

		if (cmbRateLimit != null) {
			rbac = new DefaultUIContextRenderer(cmbRateLimit,
					"PA_AG_IngressRateLimit_Config");
			rbac.beforeActive();
		}

		// The Save button gets its own permission key, separate from the individual controls.
		rbac = new DefaultUIContextRenderer(okButton,
				"PA_AG_EditConfig_Save_Action");
		rbac.beforeActive();
	}

	/**
	 * Hides the progress bar and shows the message. Every "<br><br>" pair is removed, so
	 * "A<br><br>B" is shown as "AB".
	 */
	protected void displayError(Exception ex) {

		String message = ex.getMessage();
		showProgressBar(false);

		if (message.contains("<br><br>")) {
			JOptionPane
					.showMessageDialog(
							this,
							message.replace("<br><br>", ""),
							ResourceManager
									.getString(CommonStrings.KEY_ERROR),
							JOptionPane.ERROR_MESSAGE);

		} else
			JOptionPane.showMessageDialog(this, message, ResourceManager
					.getString(CommonStrings.KEY_ERROR),
					JOptionPane.ERROR_MESSAGE);
	}
}
