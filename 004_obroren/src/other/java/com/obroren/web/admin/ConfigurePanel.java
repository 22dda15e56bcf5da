/*
 * Edits a switch's configuration through a tabbed Swing panel and starts configuration file
 * uploads and downloads. Lazy getters build each tab, and each tab gets a TabUIContextRenderer
 * that enables, disables, clears or removes its controls by permission. setPanelFromDoc copies the
 * ConfigureDoc into every widget, while setDocFromPanel validates and copies back only the
 * selected tab, reporting bad fields through DataFormatException. apply hands parameter tabs to
 * the superclass; on the Upload/Download tab it submits the doc itself and starts a thread that
 * polls transfer status and drives the progress bar. selectedTab, actionType, max_bar_value, pBar
 * and byPassSetDocFromPanel carry state between these steps.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.Context;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This panel class is for the switch configuration function. There are two
 * function for this class. One is to provide an editable interface from the
 * value read from Switch. Another one is to provide a file transfer function
 * (download/upload) to/from a remote host.
 * 
 */

public class ConfigurePanel extends DocPanel implements SwitchAdminConstantsIf,
		ChangeListener {

	/**
	 * Logger for this class
	 */

	private static Logger logger = WTLoggerFactory
			.getLogger(ConfigurePanel.class);

	/* Warning message to enable/disable the switch before change anything */
	private static final String Change_Warning_Msg = "Please disable the switch before make changes";

	/* Warning message for switches that support only the native fabric mode */
	private static final String Nativemode_Warning_Msg = "This switch only supports Obroren Native Fabric Mode";

	/**
	 * Content panels of the tabs, each built once by its getter. fpPanel and vcpPanel sit at the
	 * NORTH of a wrapper panel, and their getters return that wrapper, so the component placed in
	 * the tab is not the field itself. btnPanel holds the common buttons that setActionPanel
	 * enables and disables.
	 */
	private JPanel fpPanel = null;
	private JPanel vcpPanel = null;
	private JPanel alPanel = null;
	private JPanel ssPanel = null;
	private JPanel udPanel = null;
	private JPanel fwPanel = null;
	private JPanel btnPanel = null;

	/**
	 * Interoperability tab content; it stays null when getCenterPanel leaves that tab out, which
	 * is why setPanelFromDoc checks r_interopPanel for null before touching it.
	 */
	private JPanel interopPanel = null;

	/**
	 * Fabric parameters labels
	 */
	private JLabel domainLabel = null;
	private JLabel bbCreditLabel = null;
	private JLabel r_a_tovLabel = null;
	private JLabel e_d_tovLabel = null;
	private JLabel datafieldSizeLabel = null;
	private JLabel pidFormatLabel = null;
	private JLabel vcPriority2Label = null;
	private JLabel vcPriority3Label = null;
	private JLabel vcPriority4Label = null;
	private JLabel vcPriority5Label = null;
	private JLabel vcPriority6Label = null;
	private JLabel vcPriority7Label = null;

	/**
	 * Labels for the Fabric ID and Template Fabric ID rows. The network or USB input panel creates
	 * them only when virtual fabrics are enabled, and the template-ID visibility methods show or
	 * hide the template label.
	 */
	private JLabel networkFabricIDLbl = null;
	private JLabel networkTemplateLbl = null;
	private JLabel usbFabricIDLbl = null;
	private JLabel usbTemplateLbl = null;
	private JLabel portAddressingModeLabel = null;

	/**
	 * Upload/Download function radio buttons.
	 */
	private JRadioButton configUploadButton = null;
	/**
	 * Paired with configUploadButton through functionGroup. setDocFromPanel turns the selected
	 * button into actionType, and the item listener added in getFunctionPanel refreshes the
	 * template-ID fields on both select and deselect.
	 */
	private JRadioButton configDownloadButton = null;
	private ButtonGroup functionGroup = null;

	/**
	 * Fabric parameters checkboxes.
	 */
	private JCheckBox nonSCSITachyonModeCheckBox = null;
	private JCheckBox disableDeviceProbingCheckBox = null;
	private JCheckBox perFrameRoutingPriorityCheckBox = null;
	private JCheckBox suppressClassFTrafficCheckBox = null;
	private JCheckBox sendFanFramesCheckBox = null;
	private JCheckBox alwaysSendRSCNCheckBox = null;
	private JCheckBox rstatdCheckBox = null;
	private JCheckBox rapidCheckBox = null;
	private JCheckBox rusersdCheckBox = null;
	private JCheckBox rlsProbingCheckBox = null;
	private JCheckBox insistentDomainCheckBox = null;
	private JCheckBox persistentPIDCheckBox = null;
	/**
	 * Created in getFirmwarePanel, which getCenterPanel calls once. setPanelFromDoc and
	 * setDocFromPanel use this field directly rather than through a getter, so it must exist
	 * before either of them runs.
	 */
	private JCheckBox signFWDL = null;

	/**
	 * Fabric parameters textfield.
	 */
	private JNumericTextField domainIdTextField = null;
	/**
	 * Each of these four fields carries an InputVerifier that checks range and step when focus
	 * leaves. The verifiers always let focus go, so setDocFromPanel checks the values again before
	 * anything is written to the doc.
	 */
	private BTextField bbCreditTextField = null;
	private BTextField r_a_tovTextField = null;
	private BTextField e_d_tovTextField = null;
	private BTextField datafieldSizeTextField = null;
	/**
	 * setPanelFromDoc fills this from the switch's port addressing mode. It is added to the Fabric
	 * tab only when virtual fabrics or FCR are supported, and setDocFromPanel never reads it back.
	 */
	private BTextField portAddrModeSizeTextField = null;

	/**
	 * One field per VC priority 2 to 7. Each field's document accepts only the single character 2
	 * or 3, and setDocFromPanel checks the range 2..3 again.
	 */
	private BTextField vcPriority2TextField = null;
	private BTextField vcPriority3TextField = null;
	private BTextField vcPriority4TextField = null;
	private BTextField vcPriority5TextField = null;
	private BTextField vcPriority6TextField = null;
	private BTextField vcPriority7TextField = null;

	/**
	 * Fabric ID choices come from getFIDListForConfigUploadDownload, so the last two entries are
	 * always ONLY_CHASSIS and ALL_SWITCHES. These combos and the template fields stay null unless
	 * virtual fabrics are enabled when the input panel is built.
	 */
	private JComboBox networkFabricIDComboBox = null;
	private BTextField networkTemplateTextField = null;
	private JComboBox usbFabricIDComboBox = null;
	private BTextField usbTemplateTextField = null;

	private JLabel domainOffsetLabel = null;
	/**
	 * Offset choices are display strings such as "96 (0x60)". getSwitchDomainOffset and
	 * getDomainOffset convert between these strings and numeric offsets through offsetMap.
	 */
	private JComboBox domainOffsetComboBox = null;
	/**
	 * Holds the text of the interop radio button last acted on, or "" after refresh. The mode
	 * listeners compare against it to ignore repeat clicks and to choose between resetting the
	 * offset to its default (when coming from native mode) and keeping the current offset.
	 */
	private String previousInteropMode = "";

	/**
	 * Shows the domain ID that results from the chosen offset, in the form "  /  37(0x25)" for
	 * base ID 5 and offset 32.
	 */
	JLabel domainIdLabel;

	/**
	 * Containers for all User Interface (UI) permission renderers, which
	 * describes the permission to behavior/content within each component
	 */
	private UIContextRenderer r_fpPanel;
	private UIContextRenderer r_vcpPanel;
	private UIContextRenderer r_alPanel;
	private UIContextRenderer r_ssPanel;
	private UIContextRenderer r_udPanel;
	private UIContextRenderer r_fwPanel;
	private UIContextRenderer r_interopPanel;
	/**
	 * Renders the Apply button. Its checkAccess override grants full access while the
	 * Upload/Download tab is selected, and stateChanged renders it again after each tab change so
	 * the decision follows the current tab.
	 */
	private UIContextRenderer r_applyBtn;

	/**
	 * ProgressBar for configuration upload/download
	 */
	private JProgressBar pBar;

	/**
	 * Initial the action type, either Upload or Download"
	 */
	private int actionType;

	/**
	 * Flag indicating that the Upload/Download fields should be cleared on the
	 * next panel update
	 */
	private boolean isReset;

	/**
	 * Used to monitor server upload/download progress
	 */
	private Timer progressMonitor;

	/* Polling interval in milliseconds */
	private final int updatePollInterval = 2 * 1000;

	/**
	 * Maximum times to poll server progress
	 */
	private final int MAX_POLLING_TIMES = 300;

	/**
	 * CFGDOWNLOAD - Action constant for upload and download instructions
	 */
	private static final int CFGDOWNLOAD = 1;

	/**
	 * CFGUPLOAD - Action constant for upload and download instructions
	 */
	private static final int CFGUPLOAD = 2;

	/**
	 * ACTION_TITLE - Action option for operation dialogs.
	 */
	private static final int ACTION_TITLE = 0;

	/**
	 * ACTION_CONFIRM - Action dialog text for operation confirmation dialogs.
	 */
	private static final int ACTION_CONFIRM = 1;

	/**
	 * ACTION_WARNING - Action dialog text for operation warning dialogs.
	 */
	private static final int ACTION_WARNING = 2;

	/**
	 * ACTION_START - Action dialog text for operation start notifications.
	 */
	private static final int ACTION_START = 3;

	/**
	 * ACTION_COMPLETED - Action dialog text for operation completion
	 * notifications.
	 */
	private static final int ACTION_COMPLETED = 4;

	/**
	 * ACTION_FAILED - Action dialog text for operation failed notifications.
	 */
	private static final int ACTION_FAILED = 5;

	/**
	 * ACTION_LOST - Action dialog text for lost progress notifications.
	 */
	private static final int ACTION_LOST = 6;

	/**
	 * ACTION_INPROGRESS - Action dialog text for operation in progress
	 * notifications.
	 */
	private static final int ACTION_INPROGRESS = 7;

	/**
	 * Selects the time-out text. updatePBar uses it when the polling loop runs out of polls and
	 * sets returnStatus to -99.
	 */
	private static final int ACTION_TIMEOUT = 8;

	/**
	 * ACTION_ACTIVATE - Action dialog text for configdownload action
	 * notifications
	 */
	private static final int ACTION_ACTIVATE = 9;

	/**
	 * Timeout values for config download/upload
	 */
	private static final int TIMEOUT = 120;

	/* Maximum ProgressBar Value for configUpload */
	private static final int MAX_BAR_VALUE_CFUP = 3;

	/* Maximum ProgressBar Value for configDownload */
	private static final int MAX_BAR_VALUE_CFDW = 16;

	/* Maximum ProgressBar Value for configDownloadFimMode */
	private static final int MAX_BAR_VALUE_CFDF = 16;

	/* Delay for updating the PBar in milliseconds */
	private static final int UPDATE_PBAR_INTERVAL = 5000;

	/* Maximum ProgressBar Value for the current action */
	private int max_bar_value = MAX_BAR_VALUE_CFUP;

	/**
	 * Fabric Management Style enabled mode
	 */
	private static final String FMSMODE_ENABLE = "1";

	/**
	 * date time static format
	 */
	private final String dateFormat = "EEE MMM d  yyyy, hh:mm:ss a zzz";

	/**
	 * Interop mode values written with doc.setInteropMode and compared with doc.getInteropMode.
	 * apply also compares the selected mode with the backup doc to decide whether to warn that the
	 * zone configuration will be cleared.
	 */
	private final int INTEROP_OFF = 0;
	private final int OPEN_FABRIC = 3;
	private final int MCDATA_NATIVE = 2;
	/**
	 * Default domain offset. defaultOffset must match the combo entry text exactly, because
	 * setSelectedItem matches whole strings and getDomainOffset returns defaultOffset for offsets
	 * it does not know.
	 */
	private static final String DEFAULT_OFFSET = "96";
	/**
	 * Maps each numeric offset to its combo text. The key 239 stands for switch offset 255, and
	 * getSwitchDomainOffset and getDomainOffset translate between the two. initOffsetValues fills
	 * the map before any lookup.
	 */
	private HashMap<Integer, String> offsetMap = new HashMap<Integer, String>();
	String defaultOffset = DEFAULT_OFFSET + " (0x60)";
	/**
	 * Base domain ID that the chosen offset is added to for domainIdLabel. It is set from the
	 * switch in getInteropPanel and replaced with getDomainIdForConfigure in setPanelFromDoc.
	 */
	int domainId;

	/**
	 * Currently and previously selected tab indices
	 */
	private int selectedTab;
	/**
	 * stateChanged keeps the tab being left in oldIndex, so it can verify that tab's values and
	 * switch back to it when the user cancels.
	 */
	private int oldIndex;

	/**
	 * While this is true, setDocFromPanel returns early on the Upload/Download tab. apply clears
	 * it only around its own call and restores it in a finally block, so other callers of
	 * setDocFromPanel never validate or copy the transfer fields.
	 */
	private boolean byPassSetDocFromPanel = true;

	/**
	 * Created at the start of getCenterPanel, before any tab getter runs, because every
	 * TabUIContextRenderer receives it in order to enable, disable, remove or re-add its tab.
	 */
	private JTabbedPane tabPane;

	/**
	 * Common-button set built in getSouthPanel with bits 1, 2 and 4. setActionPanel changes only
	 * the buttons whose action command parses to an index set here.
	 */
	private BitSet membership;

	private final String DISPLAY_NAME = "Configure";
	private final String DOC_TIP = "Configure Switch Parameters";
	private final String OBROREN_NATIVE_IOP = "Obroren Native Fabric Mode";
	/**
	 * Length of the parallel arrays pidFormatStr and pidFormatValue, which logChange walks to turn
	 * a PID format value into its display text.
	 */
	private static final int PID_FORMAT_COUNT = 2;
	private static final int PID_FORMAT_INDEX_CORE = 0;
	private static final int PID_FORMAT_INDEX_DISPLACED = 1;
	private final String NETWORK_IN_CAPS = "Network";
	private final String NETWORK_IN_SMALL = "network";
	private final String USB_IN_CAPS = "USB";
	private final String USB_IN_SMALL = "usb";
	private final String IMAGE_SOURCE_SELECTION_TXT = "Select source of configuration file: ";

	/**
	 * Input panels for the two file sources, created lazily by getInputPanel. Only the panel for
	 * the selected source is visible, and pBar points at that panel's progress bar.
	 */
	private ConfigureGradeNetworkOptionalPanel configureGradeNetworkOptionalPanel;
	private ConfigureGradeUSBOptionalPanel configureGradeUSBOptionalPanel;

	/**
	 * These input widgets are created by ConfigureGradeNetworkOptionalPanel but stored here, so
	 * setDocFromPanel and the Upload/Download renderer can reach them. They exist once the network
	 * panel has loaded, which happens during construction because Network is the initial source.
	 */
	private JPasswordField pswdTextField;
	private JTextField hostipTextField;
	private JTextField userTextField;
	private JComboBox networkConfigFileList;
	/**
	 * Created only when the USB source is first chosen, so the Upload/Download renderer checks it
	 * for null before using it.
	 */
	private JComboBox usbConfigFileList;
	private JComboBox protocolComboBox;
	private final String FTP_IN_CAPS = "FTP";
	private final String FTP_IN_SMALL = "ftp";
	private final String SCP_IN_SMALL = "scp";
	private final String CONFIG_SELECTION_TOOLTIP_TXT = "Enter or Select Filename";
	private final String SELECT_CONFIGURE_PATH_TXT = "Configuration File Name";
	private BButton infoButton;
	private final String INFO_LINK_MESSAGE_2 = "Plug-in USB device to the USB port and mount it before proceeding with any operations.\n USB can be mounted using USB admin dialog by clicking on the USB in the switch view.";
	private final String INFO = "Info";
	private final String INFORMATION = "Information";
	/**
	 * Upper bound on remembered file names per source. Once the stored count reaches this value,
	 * the store methods add nothing more.
	 */
	private static final int MAX_ENTRIES = 15;
	private final String COUNT = "Count";
	private final String USERNAME = "username";
	private final String PASSWORD = "password";
	private final String HOST = "host";
	/**
	 * Extra fabric ID choices appended after the defined virtual fabric IDs. setDocFromPanel sends
	 * them as "-1" and "-2", and choosing either one hides the template field.
	 */
	private final String ALL_SWITCHES = "All of Configurations including Chassis and switches";
	private final String ONLY_CHASSIS = "Chassis Level Configuration Only";
	private boolean inProgress = false;
	private BPanel configGradeOptionPanel;
	private ButtonGroup sourcefunctionGroup;
	private JPanel inputPanel;
	private JRadioButton networkSourceOption;
	private JRadioButton usbSourceOption;
	private JRadioButton interopOffRb, mcdataRb, openFabricRb;
	private ButtonGroup interopGrp;
	private JLabel interopLbl, defaultLbl;
	/**
	 * Set by the E_D_TOV verifier when its value lies above R_A_TOV / 2 but not above that half
	 * rounded up to a multiple of 1000. For R_A_TOV 3000 the half is 1500 and the bound is 2000,
	 * so E_D_TOV 2000 sets the flag, and setDocFromPanel then accepts both values.
	 */
	private boolean isEDTOVHighLimitVerified = false;

	private final String FABRIC_ID_TOOLTIP = "Select Logical Switch Id(1-128) to which upload/download is to be done";

	private final String TEMPLATE_ID_TOOLTIP = "Enter Logical Switch Id(1-128) whose configuration is to be downloaded to the specified fabric ID. ";

	private final String TEMPLATE_ID_HELP_MSG = "Configuration file must have section for entered template id. Left blank to ignore this field.";

	/**
	 * FIDComboSelectionListner to handle template id fields
	 */
	private FIDComboSelectionListner fidComboItemListener;

	/**
	 * Set by the R_A_TOV verifier when E_D_TOV was blank at its last check. shouldYieldFocus then
	 * shows the fixed 2000 to 120000 message instead of one built from E_D_TOV, and clears the
	 * flag after showing it.
	 */
	private boolean flag = false;

	/**
	 * Display strings and values of the switch PID formats
	 */
	private static final String[] pidFormatStr = { "Format 1 (0-base, 256 port Encoding)",
			"Format 2 (16-base, 256 port Encoding)" };
	/**
	 * Parallel to pidFormatStr: value 2 is logged with the first format text and value 3 with the
	 * second.
	 */
	private static final int[] pidFormatValue = { 2, 3 };

	/**
	 * Builds the tabs and the button row, then activates each renderer. The getters called by
	 * getCenterPanel create the renderers, so beforeActive must come after them. The four
	 * renderers inside the check exist only when the switch is not AG-enabled, which matches the
	 * tabs getCenterPanel adds.
	 */
	public ConfigurePanel() {
		super();
		setLayout(new BorderLayout());

		setBorder(getTabPanelBorder());

		add(getCenterPanel(), BorderLayout.CENTER);

		btnPanel = getSouthPanel();
		add(btnPanel, BorderLayout.SOUTH);

		r_fpPanel.beforeActive();
		if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			r_vcpPanel.beforeActive();
			r_alPanel.beforeActive();
			r_ssPanel.beforeActive();
			r_interopPanel.beforeActive();
		}
		r_fwPanel.beforeActive();
		r_udPanel.beforeActive();
		r_applyBtn.beforeActive();
	}

	/**
	 * Each label getter builds its label on the first call and returns that same instance
	 * afterwards. The panel builders and renderers rely on getting one shared instance.
	 */
	private JLabel getDomainLabel() {
		if (domainLabel == null) {
			domainLabel = new JLabel("Domain", SwingConstants.RIGHT);
		}
		return domainLabel;
	}

	private JLabel getBBCreditLabel() {
		if (bbCreditLabel == null) {
			bbCreditLabel = new JLabel("BB Credit", SwingConstants.LEFT);
		}
		return bbCreditLabel;
	}

	private JLabel getR_A_TOVLabel() {
		if (r_a_tovLabel == null) {
			r_a_tovLabel = new JLabel("R_A_TOV", SwingConstants.LEFT);
		}
		return r_a_tovLabel;
	}

	private JLabel getE_D_TOVLabel() {
		if (e_d_tovLabel == null) {
			e_d_tovLabel = new JLabel("E_D_TOV", SwingConstants.LEFT);
		}
		return e_d_tovLabel;
	}

	private JLabel getDataFieldSizeLabel() {
		if (datafieldSizeLabel == null) {
			datafieldSizeLabel = new JLabel("Datafield Size", SwingConstants.LEFT);
		}
		return datafieldSizeLabel;
	}

	private JLabel getPortAddrModeLabel() {
		if (portAddressingModeLabel == null)
			portAddressingModeLabel = new JLabel("Address Mode", SwingConstants.LEFT);
		return portAddressingModeLabel;
	}

	private JLabel getVCPriority2Label() {
		if (vcPriority2Label == null) {
			vcPriority2Label = new JLabel("VC Priority 2", SwingConstants.RIGHT);
		}
		return vcPriority2Label;
	}

	private JLabel getVCPriority3Label() {
		if (vcPriority3Label == null) {
			vcPriority3Label = new JLabel("VC Priority 3", SwingConstants.RIGHT);
		}
		return vcPriority3Label;
	}

	private JLabel getVCPriority4Label() {
		if (vcPriority4Label == null) {
			vcPriority4Label = new JLabel("VC Priority 4", SwingConstants.RIGHT);
		}
		return vcPriority4Label;
	}

	private JLabel getVCPriority5Label() {
		if (vcPriority5Label == null) {
			vcPriority5Label = new JLabel("VC Priority 5", SwingConstants.RIGHT);
		}
		return vcPriority5Label;
	}

	private JLabel getVCPriority6Label() {
		if (vcPriority6Label == null) {
			vcPriority6Label = new JLabel("VC Priority 6", SwingConstants.RIGHT);
		}
		return vcPriority6Label;
	}

	private JLabel getVCPriority7Label() {
		if (vcPriority7Label == null) {
			vcPriority7Label = new JLabel("VC Priority 7", SwingConstants.RIGHT);
		}
		return vcPriority7Label;
	}

	private JLabel getPidFormatLabel() {
		if (pidFormatLabel == null) {
			pidFormatLabel = new JLabel("Switch PID Format", SwingConstants.LEFT);
		}
		return pidFormatLabel;
	}

	/**
	 * JNumericTextField is given the range 1..239, and the tool tip states the same range.
	 */
	private JNumericTextField getDomainIdTextField() {
		if (domainIdTextField == null) {
			domainIdTextField = new JNumericTextField(1, 239);
			domainIdTextField.setToolTipText("Please enter an integer number in the range [1 - 239]");
		}
		return domainIdTextField;
	}

	private BTextField getBBCreditTextField() {
		if (bbCreditTextField == null) {
			bbCreditTextField = new BTextField();
			// Empty text passes. Otherwise the BB credit must parse to 1..27, and text that is not
			// a number beeps. shouldYieldFocus always returns true, so bad input brings only a
			// beep and a dialog while focus moves on; setDocFromPanel later checks the value
			// against the doc's own minimum and maximum.
			bbCreditTextField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp) {
					boolean retValue = true;
					String text = ((BTextField) comp).getText();
					if (text.length() != 0) {
						try {
							int value = Integer.parseInt(text);

							if ((value < 1) || (value > 27)) {
								retValue = false;
							}
						} catch (NumberFormatException nfe) {
							ConfigurePanel.this.getToolkit().beep();
							retValue = false;
						}
					}
					return retValue;
				} // verify

				@Override
				public boolean shouldYieldFocus(JComponent comp) {
					// The inherited shouldYieldFocus runs verify. Only a failed check brings up
					// the message, and focus is released either way.
					if (!super.shouldYieldFocus(comp)) {
						ConfigurePanel.this.getToolkit().beep();
						BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this, "Please enter an integer between 1 and 27.",
								"Invalid input for BB_Credit field", JOptionPane.INFORMATION_MESSAGE);
					}
					return true;
				} // shouldYieldFocus
			}); // InputVerifier
			bbCreditTextField.setToolTipText("Please enter an integer between 1 and 27.");
		}
		return bbCreditTextField;
	}

	private BTextField getR_A_TOVTextField() {
		if (r_a_tovTextField == null) {
			r_a_tovTextField = new BTextField();
			r_a_tovTextField.setInputVerifier(new InputVerifier() {
				// Holds the E_D_TOV parsed during the last verify, so shouldYieldFocus can name
				// the lower bound in its message.
				private int edtov;

				public boolean verify(JComponent comp) {
					boolean ret = true;
					String text = ((BTextField) comp).getText().trim();
					if (text.length() != 0) {
						try {
							int value = Integer.parseInt(text);
							// When E_D_TOV is present, R_A_TOV must be 2000..120000, at least
							// twice E_D_TOV and a multiple of 1000. For E_D_TOV 2500 the smallest
							// accepted value is 5000.
							String txtedtov = getE_D_TOVTextField().getText().trim();
							if (txtedtov.length() != 0) {
								edtov = Integer.parseInt(txtedtov);
								if ((value < 2000) || (value < ( 2 * edtov )) || (value > 120000)) {
									ret = false;
								} else {
									if (!SwitchAdminUtil.isMultipleOf(text, 1000)) {
										ret = false;
									}
								}
							} else {
								// When E_D_TOV is blank, only the range is checked and the step of
								// 1000 is not. flag records which message shouldYieldFocus should
								// show.
								if ((value < 2000) || (value > 120000)) {
									ret = false;
								}
								flag = true;
							}
						} catch (NumberFormatException nfe) {
							ConfigurePanel.this.getToolkit().beep();
							ret = false;
						}
					}
					return ret;
				} // verify

				@Override
				public boolean shouldYieldFocus(JComponent comp) {
					boolean shouldYieldFocus = super.shouldYieldFocus(comp);

					if (!shouldYieldFocus) {
						ConfigurePanel.this.getToolkit().beep();

						String msg;
						if (flag) {
							msg = "Please enter an integer value between 2000 and 120000 which is a multiple of 1000.";
							flag = false;
						} else {
							// The lower bound is the larger of 2 * E_D_TOV and 2000, so E_D_TOV
							// 3000 gives "between 6000 and 120000".
							msg = "Please enter an integer value between " + ((2 * edtov) > 2000 ? (2 * edtov) : 2000) + " and "
									+ 120000 + " which is a multiple of " + 1000 + ".";
						}
						BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this, msg, "Invalid input for R_A_TOV field",
								JOptionPane.INFORMATION_MESSAGE);
					}
					return true;
				}
			});
			r_a_tovTextField.setToolTipText("Please enter an integer " + "between (2 * E_D_TOV)"
					+ " and 120000 which is a multiple of 1000.");
		}
		return r_a_tovTextField;
	}

	private BTextField getE_D_TOVTextField() {
		if (e_d_tovTextField == null) {
			e_d_tovTextField = new BTextField();
			e_d_tovTextField.setInputVerifier(new InputVerifier() {
				// Holds the R_A_TOV parsed during the last verify, for the message built in
				// shouldYieldFocus.
				private int ratov;

				public boolean verify(JComponent comp) {
					boolean ret = true;
					String text = ((JTextField) comp).getText().trim();
					if (text.length() != 0) {
						try {
							int value = Integer.parseInt(text);
							String txtratov = getR_A_TOVTextField().getText().trim();
							// With R_A_TOV blank there is nothing to compare against, so E_D_TOV
							// is accepted without even the range check.
							if (txtratov.length() == 0)
								return ret;
							ratov = Integer.parseInt(txtratov);

							if ((value < 1000) || (value > 60000)) {
								return false;
							}
							if (!SwitchAdminUtil.isMultipleOf(text, 1000)) {
								return false;
							}
							// Integer division: R_A_TOV 5000 gives 2500, so 2000 passes here and
							// the flag is cleared.
							if (value <= ratov / 2) {
								isEDTOVHighLimitVerified = false;
								return ret;
							}
							// values up to R_A_TOV / 2 rounded up to a multiple of 1000 are still accepted
							if (value > Math.ceil((ratov / 2) / (double) 1000) * 1000) {
								isEDTOVHighLimitVerified = false;
								return false;
							}
							// Reached only for values between R_A_TOV / 2 and that rounded bound.
							// With R_A_TOV 5000, the value 3000 is accepted here, while 4000 is
							// rejected by the check above.
							isEDTOVHighLimitVerified = true;
							return true;
						} catch (NumberFormatException nfe) {
							ConfigurePanel.this.getToolkit().beep();
							return false;
						}
					}
					return ret;
				}

				public boolean shouldYieldFocus(JComponent comp) {
					boolean shouldYieldFocus = super.shouldYieldFocus(comp);

					if (!shouldYieldFocus) {
						ConfigurePanel.this.getToolkit().beep();

						// The cast applies to the ceiling before the multiplication. R_A_TOV 2000
						// gives 1000, which selects the one-value message. R_A_TOV 9000 gives
						// ceil(4.5) * 1000 = 5000. Bounds above 60000 are capped in the text.
						int fvalue = (int) Math.ceil((ratov / 2) / (double) 1000) * 1000;
						String msg = "";
						if (fvalue == 1000) {
							msg = "Since R_A_TOV is " + ratov + " you have to enter E_D_TOV as " + 1000;
						} else {
							msg = "Please enter an integer value between " + 1000 + " and "
									+ ((fvalue > 60000) ? 60000 : fvalue) + " which is a multiple of " + 1000 + ".";
						}

						BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this, msg, "Invalid input for E_D_TOV field",
								JOptionPane.INFORMATION_MESSAGE);
					}
					return true;
				} // shouldYieldFocus
			}); // InputVerifier
			e_d_tovTextField.setToolTipText("Please enter an integer " + "between 1000 and (R_A_TOV / 2)"
					+ " which is a multiple of 1000.");
		}
		return e_d_tovTextField;
	}

	private BTextField getDataFieldSizeTextField() {
		if (datafieldSizeTextField == null) {
			datafieldSizeTextField = new BTextField();
			// Accepts 256..2112 in steps of 4: 2112 passes and 2110 fails. Empty text passes, and
			// text that is not a number beeps.
			datafieldSizeTextField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent comp) {
					boolean ret = true;
					String text = ((BTextField) comp).getText().trim();
					if (text.length() != 0) {
						try {
							int value = Integer.parseInt(text);

							if ((value < 256) || (value > 2112)) {
								ret = false;
							} else {
								if (!SwitchAdminUtil.isMultipleOf(text, 4)) {
									ret = false;
								}
							}
						} catch (NumberFormatException nfe) {
							ConfigurePanel.this.getToolkit().beep();
							ret = false;
						}
					}
					return ret;
				} // verify

				@Override
				public boolean shouldYieldFocus(JComponent comp) {
					boolean shouldYieldFocus = super.shouldYieldFocus(comp);

					if (!shouldYieldFocus) {
						ConfigurePanel.this.getToolkit().beep();
						BCloseOptionPane.showCloseOptionDialog(ConfigurePanel.this,
								"Please enter an integer between 256 and 2112 which is a multiple of 4.",
								"Invalid input for DataFieldSize", JOptionPane.INFORMATION_MESSAGE);
					}
					return true;
				} // shouldYieldFocus
			}); // InputVerifier
			datafieldSizeTextField.setToolTipText("Please enter an integer between 256 and 2112 which is a multiple of 4.");
		}
		return datafieldSizeTextField;
	}

	private BTextField getPortAddrModeSizeTextField() {
		if (portAddrModeSizeTextField == null) {
			// Twenty-column field with no verifier. setPanelFromDoc fills it from the switch, and
			// setDocFromPanel never reads it.
			portAddrModeSizeTextField = new BTextField(20);
			portAddrModeSizeTextField.setName("Port_Addressing_Mode");
			portAddrModeSizeTextField.setToolTipText("Address Mode");
		}
		return portAddrModeSizeTextField;
	}

	private final String VCTIP = "Please enter an integer number in the range [2 - 3 ]";

	/**
	 * The document's isValid accepts only a whole string that is the one character 2 or 3; null or
	 * empty returns false. The fields for VC priorities 3 to 7 below use this same document.
	 */
	private BTextField getVCPriority2TextField() {
		if (vcPriority2TextField == null) {
			vcPriority2TextField = new BTextField(20);
			BBasicDocument doc = new BBasicDocument(vcPriority2TextField) {
				public boolean isValid(String msg) {
					if (msg == null || msg.length() == 0) {
						return false;
					}
					String pattern = "[2-3]";
					return Pattern.matches(pattern, msg);
				}
			};
			vcPriority2TextField.setDocument(doc);
			vcPriority2TextField.setHelpText(VCTIP);
			vcPriority2TextField.setToolTipText(VCTIP);
		}
		return vcPriority2TextField;
	}

	private BTextField getVCPriority3TextField() {
		if (vcPriority3TextField == null) {
			vcPriority3TextField = new BTextField(20);
			BBasicDocument doc = new BBasicDocument(vcPriority3TextField) {
				public boolean isValid(String msg) {
					if (msg == null || msg.length() == 0) {
						return false;
					}
					String pattern = "[2-3]";
					return Pattern.matches(pattern, msg);
				}
			};
			vcPriority3TextField.setDocument(doc);
			vcPriority3TextField.setHelpText(VCTIP);
			vcPriority3TextField.setToolTipText(VCTIP);
		}
		return vcPriority3TextField;
	}

	private BTextField getVCPriority4TextField() {
		if (vcPriority4TextField == null) {
			vcPriority4TextField = new BTextField(20);
			BBasicDocument doc = new BBasicDocument(vcPriority4TextField) {
				public boolean isValid(String msg) {
					if (msg == null || msg.length() == 0) {
						return false;
					}
					String pattern = "[2-3]";
					return Pattern.matches(pattern, msg);
				}
			};
			vcPriority4TextField.setDocument(doc);
			vcPriority4TextField.setHelpText(VCTIP);
			vcPriority4TextField.setToolTipText(VCTIP);

		}
		return vcPriority4TextField;
	}

	private BTextField getVCPriority5TextField() {
		if (vcPriority5TextField == null) {
			vcPriority5TextField = new BTextField(20);
			BBasicDocument doc = new BBasicDocument(vcPriority5TextField) {
				public boolean isValid(String msg) {
					if (msg == null || msg.length() == 0) {
						return false;
					}
					String pattern = "[2-3]";
					return Pattern.matches(pattern, msg);
				}
			};
			vcPriority5TextField.setDocument(doc);
			vcPriority5TextField.setHelpText(VCTIP);
			vcPriority5TextField.setToolTipText(VCTIP);
		}
		return vcPriority5TextField;
	}

	private BTextField getVCPriority6TextField() {
		if (vcPriority6TextField == null) {
			vcPriority6TextField = new BTextField(20);
			BBasicDocument doc = new BBasicDocument(vcPriority6TextField) {
				public boolean isValid(String msg) {
					if (msg == null || msg.length() == 0) {
						return false;
					}
					String pattern = "[2-3]";
					return Pattern.matches(pattern, msg);
				}
			};
			vcPriority6TextField.setDocument(doc);
			vcPriority6TextField.setHelpText(VCTIP);
			vcPriority6TextField.setToolTipText(VCTIP);
		}
		return vcPriority6TextField;
	}

	/**
	 * Get textfield for vc priority field
	 */
	private BTextField getVCPriority7TextField() {
		if (vcPriority7TextField == null) {
			vcPriority7TextField = new BTextField(20);
			BBasicDocument doc = new BBasicDocument(vcPriority7TextField) {
				public boolean isValid(String msg) {
					if (msg == null || msg.length() == 0) {
						return false;
					}
					String pattern = "[2-3]";
					return Pattern.matches(pattern, msg);
				}
			};
			vcPriority7TextField.setDocument(doc);
			vcPriority7TextField.setHelpText(VCTIP);
			vcPriority7TextField.setToolTipText(VCTIP);
		}
		return vcPriority7TextField;
	}

	/**
	 * Get checbox for allow Non SCSI Tachyon Mode Field
	 */
	private JCheckBox getNonSCSITachyonModeCheckBox() {
		// Shown as "Sequence Level Switching"; its state is stored through doc.setNonSCSITachyon.
		if (nonSCSITachyonModeCheckBox == null) {
			nonSCSITachyonModeCheckBox = new JCheckBox("Sequence Level Switching", false);
		}
		return nonSCSITachyonModeCheckBox;
	}

	/**
	 * Get checkbox for disable device probing field
	 */
	private JCheckBox getDisableDeviceProbingCheckBox() {
		if (disableDeviceProbingCheckBox == null) {
			disableDeviceProbingCheckBox = new JCheckBox("Disable Device Probing", false);
		}
		return disableDeviceProbingCheckBox;
	}

	/**
	 * Get checkbox for per-frame Routing Priority field
	 */
	private JCheckBox getPerFrameRoutingPriorityCheckBox() {
		if (perFrameRoutingPriorityCheckBox == null) {
			perFrameRoutingPriorityCheckBox = new JCheckBox("Per-Frame Routing Priority", false);
		}
		return perFrameRoutingPriorityCheckBox;
	}

	/**
	 * Get checkbox for suppress class F traffic field
	 */
	private JCheckBox getSupressClassFTrafficCheckBox() {
		if (suppressClassFTrafficCheckBox == null) {
			suppressClassFTrafficCheckBox = new JCheckBox("Suppress Class F Traffic", false);
		}
		return suppressClassFTrafficCheckBox;
	}

	/**
	 * Get checkbox for Insistent Domain ID mode field
	 */
	private JCheckBox getInsistentDomainCheckBox() {
		if (insistentDomainCheckBox == null) {
			insistentDomainCheckBox = new JCheckBox("Insistent Domain ID Mode", false);
		}
		return insistentDomainCheckBox;
	}

	/**
	 * Get checkbox for WWN based persistent PID field
	 */
	private JCheckBox getWWNBasedPersistentPIDCheckBox() {
		if (persistentPIDCheckBox == null) {
			persistentPIDCheckBox = new JCheckBox("WWN Based Persistent PID", false);
		}
		return persistentPIDCheckBox;
	}

	/**
	 * Get checkbox for Send FAN frames when loop goes down field
	 */
	private JCheckBox getSendFanFramesCheckBox() {
		if (sendFanFramesCheckBox == null) {
			// The only checkbox here that starts selected; setPanelFromDoc overwrites it from the
			// doc.
			sendFanFramesCheckBox = new JCheckBox("Send Fan Frames", true);
		}
		return sendFanFramesCheckBox;
	}

	/**
	 * Get checkbox to Always Send RSCN after link reinitialization field
	 */
	private JCheckBox getAlwaysSendRSCNCheckBox() {
		if (alwaysSendRSCNCheckBox == null) {
			alwaysSendRSCNCheckBox = new JCheckBox("Always Send RSCN", false);
		}
		return alwaysSendRSCNCheckBox;
	}

	/**
	 * Get checkbox for rstatd field
	 */
	private JCheckBox getRstatdCheckBox() {
		if (rstatdCheckBox == null) {
			rstatdCheckBox = new JCheckBox("rstatd", false);
		}
		return rstatdCheckBox;
	}

	/**
	 * Get checkbox for rapid field
	 */
	private JCheckBox getRapidCheckBox() {
		if (rapidCheckBox == null) {
			rapidCheckBox = new JCheckBox("rapid", false);
		}
		return rapidCheckBox;
	}

	/**
	 * Get checkbox for rusersd field
	 */
	private JCheckBox getRusersdCheckBox() {
		if (rusersdCheckBox == null) {
			rusersdCheckBox = new JCheckBox("rusersd", false);
		}
		return rusersdCheckBox;
	}

	/**
	 * Get checkbox for Disable RLS Probing field
	 */
	private JCheckBox getRLSProbingCheckBox() {
		if (rlsProbingCheckBox == null) {
			rlsProbingCheckBox = new JCheckBox("Disable RLS Probing", false);
		}
		return rlsProbingCheckBox;
	}

	/**
	 * Get Fabric Parameters Panel
	 */
	private JPanel getFabricParametersPanel() {
		// Lays out the Fabric tab in rows of label, field, strut, checkbox and glue using BPanel
		// constraints, and creates r_fpPanel. Later calls skip the build and return the same
		// wrapper.
		if (fpPanel == null) {
			fpPanel = new BPanel();
			fpPanel.add(getBBCreditLabel(), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getBBCreditTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getNonSCSITachyonModeCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			fpPanel.add(getR_A_TOVLabel(), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getR_A_TOVTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getDisableDeviceProbingCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			fpPanel.add(getE_D_TOVLabel(), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getE_D_TOVTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getPerFrameRoutingPriorityCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			fpPanel.add(getDataFieldSizeLabel(), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getDataFieldSizeTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getSupressClassFTrafficCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			// Without virtual fabric or FCR support, blank labels take the cells the address mode
			// row would use, so the insistent-domain checkbox keeps its column.
			if (!isVFSupported() && !isFCRSupported()) {
				fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				fpPanel.add(new JLabel(""), BPanel.LABEL_CONSTRAINTS);
				fpPanel.add(new JLabel(""), BPanel.TEXT_FILED_CONSTRAINTS);
			} else {
				fpPanel.add(getPortAddrModeLabel(), BPanel.LABEL_CONSTRAINTS);
				fpPanel.add(getPortAddrModeSizeTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			}

			fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getInsistentDomainCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			fpPanel.add(new JLabel(""), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(new JLabel(""), BPanel.TEXT_FILED_CONSTRAINTS);

			fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getWWNBasedPersistentPIDCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);

			// Hidden when the switch type and mode do not support WWN-based persistent PID.
			// setPanelFromDoc evaluates this again each time it runs.
			if (!isPersistentPIDSupported()) {
				persistentPIDCheckBox.setVisible(false);
			}

			// Wrapping at NORTH keeps the rows at their preferred height. The method returns this
			// wrapper through fpPanel.getParent(), and the renderer enables or removes this same
			// wrapper as the tab component.
			JPanel tempPanel = new JPanel(new BorderLayout());
			tempPanel.add(fpPanel, BorderLayout.NORTH);

			/**
			 * tabname="Fabric" id="SA_Config_Fabric_Panel"
			 */
			String tempID = "SA_Config_Fabric_Panel";
			// Firmware 6.2.0 or later uses a separate permission ID for the same tab.
			if (FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
				tempID = "SA_Config_Fabric_Panel_6_2_0";
			}
			r_fpPanel = new TabUIContextRenderer(tabPane, "Fabric", tempPanel, tempID) {
				// Full access leaves enablement alone, because setPanelFromDoc has already enabled
				// or disabled the tab according to switch state. Any lesser access disables every
				// control, no access also clears their values, and the permission tool tip is
				// attached in all cases.
				protected void renderView(PermissionType per) {
					boolean isComEnabled = false;
					String tip = "";
					if (per == PermissionType.FullAccess) {
						isComEnabled = true;
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					} else if (per == PermissionType.NoAccess) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					} else if (per == PermissionType.ReadOnly) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}

					// if not full access
					if (per != PermissionType.FullAccess) {
						bbCreditTextField.setEnabled(isComEnabled);
						bbCreditTextField.setEditable(isComEnabled);

						nonSCSITachyonModeCheckBox.setEnabled(isComEnabled);

						r_a_tovTextField.setEnabled(isComEnabled);
						r_a_tovTextField.setEditable(isComEnabled);

						disableDeviceProbingCheckBox.setEnabled(isComEnabled);

						e_d_tovTextField.setEnabled(isComEnabled);
						e_d_tovTextField.setEditable(isComEnabled);

						perFrameRoutingPriorityCheckBox.setEnabled(isComEnabled);

						datafieldSizeTextField.setEnabled(isComEnabled);
						datafieldSizeTextField.setEditable(isComEnabled);

						suppressClassFTrafficCheckBox.setEnabled(isComEnabled);

						insistentDomainCheckBox.setEnabled(isComEnabled);

						persistentPIDCheckBox.setEnabled(isComEnabled);
					}
					// if no access
					if (per == PermissionType.NoAccess) {
						bbCreditTextField.setText("");

						nonSCSITachyonModeCheckBox.setSelected(false);

						r_a_tovTextField.setText("");

						disableDeviceProbingCheckBox.setSelected(false);

						e_d_tovTextField.setText("");

						perFrameRoutingPriorityCheckBox.setSelected(false);

						datafieldSizeTextField.setText("");

						suppressClassFTrafficCheckBox.setSelected(false);

						insistentDomainCheckBox.setSelected(false);
						persistentPIDCheckBox.setSelected(false);
					}

					// attaching toop tip
					DefaultUIContextRenderer.attachPermissionInToolTip(bbCreditTextField, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(nonSCSITachyonModeCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(r_a_tovTextField, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(disableDeviceProbingCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(e_d_tovTextField, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(perFrameRoutingPriorityCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(datafieldSizeTextField, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(suppressClassFTrafficCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(insistentDomainCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(persistentPIDCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
				}

			}; // end of inner class
		} // end of if

		return (JPanel) fpPanel.getParent();
	}

	/**
	 * Get Virtual Channel Parameters Panel
	 */
	private JPanel getVirtualChannelParametersPanel() {
		// Three rows of two VC priority fields. Like the Fabric tab, the getter returns the
		// BorderLayout wrapper around vcpPanel.
		if (vcpPanel == null) {
			vcpPanel = new BPanel();

			vcpPanel.add(getVCPriority2Label(), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority2TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			vcpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority3Label(), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority3TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			vcpPanel.add(Box.createVerticalStrut(25), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			vcpPanel.add(getVCPriority4Label(), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority4TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			vcpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority5Label(), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority5TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			vcpPanel.add(Box.createVerticalStrut(25), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			vcpPanel.add(getVCPriority6Label(), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority6TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			vcpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority7Label(), BPanel.LABEL_CONSTRAINTS);
			vcpPanel.add(getVCPriority7TextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			vcpPanel.add(Box.createVerticalStrut(25), BPanel.LABEL_CONSTRAINTS);

			JPanel tempPanel = new JPanel(new BorderLayout());
			tempPanel.add(vcpPanel, BorderLayout.NORTH);

			/**
			 * tabname="Virtual Channel" id="SA_Config_VC_Panel"
			 */
			String tempID = "SA_Config_VC_Panel";
			if (FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
				tempID = "SA_Config_VC_Panel_6_2_0";
			}
			r_vcpPanel = new TabUIContextRenderer(tabPane, "Virtual Channel", tempPanel, tempID) {
				// The array is captured when the renderer is created, so the six field getters
				// above must already have run, which they have by this point.
				private JTextField[] textFields = { vcPriority2TextField, vcPriority3TextField, vcPriority4TextField,
						vcPriority5TextField, vcPriority6TextField, vcPriority7TextField };

				// Below full access, each priority field is disabled and made read-only, is
				// cleared under no access, and is tagged with the permission tip.
				protected void renderView(PermissionType per) {
					boolean isComEnabled = false;
					String tip = "";
					if (per == PermissionType.FullAccess) {
						isComEnabled = true;
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					} else if (per == PermissionType.NoAccess) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					} else if (per == PermissionType.ReadOnly) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}

					// if not full access
					if (per != PermissionType.FullAccess) {
						// enable or disable all textfields
						for (int i = 0; i < textFields.length; i++) {
							textFields[i].setEnabled(isComEnabled);
							textFields[i].setEditable(isComEnabled);
							// if no access- remove all labels
							if (per == PermissionType.NoAccess) {
								textFields[i].setText("");
							}
							// attach tool tip
							DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) textFields[i], tip);
						}
					}
					// attaching tool tip
					DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
				} // end of renderView method
			}; // end of inner class

		}

		return (JPanel) vcpPanel.getParent();
	}

	/**
	 * Get Arbitrated Loop Parameters Panel
	 */
	private JPanel getArbitratedLoopParametersPanel() {
		// Loop tab: the send-FAN-frames and always-send-RSCN checkboxes in a left-aligned flow.
		if (alPanel == null) {
			alPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			BPanel panel = new BPanel();
			panel.add(getSendFanFramesCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(getAlwaysSendRSCNCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			// here some glue just to effect the center alignment for this
			// panel
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			alPanel.add(panel);
			/**
			 * tabname="Arbitrated Loop" id="SA_Config_Loop_Panel"
			 */
			String tempID = "SA_Config_Loop_Panel";
			if (FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
				tempID = "SA_Config_Loop_Panel_6_2_0";
			}
			r_alPanel = new TabUIContextRenderer(tabPane, "Arbitrated Loop", alPanel, tempID) {
				// Below full access, both loop checkboxes are disabled; under no access they are
				// also unticked.
				protected void renderView(PermissionType per) {
					boolean isComEnabled = false;
					String tip = "";
					if (per == PermissionType.FullAccess) {
						isComEnabled = true;
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					} else if (per == PermissionType.NoAccess) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					} else if (per == PermissionType.ReadOnly) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}

					// if not full access
					if (per != PermissionType.FullAccess) {
						sendFanFramesCheckBox.setEnabled(isComEnabled);
						alwaysSendRSCNCheckBox.setEnabled(isComEnabled);
					}
					// if no access- remove all labels
					if (per == PermissionType.NoAccess) {
						sendFanFramesCheckBox.setSelected(false);
						alwaysSendRSCNCheckBox.setSelected(false);
					}
					// attaching tool tip
					DefaultUIContextRenderer.attachPermissionInToolTip(sendFanFramesCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(alwaysSendRSCNCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
				} // end of renderView method
			}; // end of inner class
		}

		return alPanel;
	}

	/**
	 * Get Interop Parameters Panel
	 */
	private JPanel getInteropPanel() {
		if (interopPanel == null) {
			interopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			BPanel panel = new BPanel();
			interopGrp = new ButtonGroup();

			// Native mode is selected when the panel is built; setPanelFromDoc later sets the
			// radio buttons from the doc's interop mode.
			interopOffRb = new JRadioButton(OBROREN_NATIVE_IOP, true);
			interopOffRb.setActionCommand("InteropOff");
			interopOffRb.setToolTipText(OBROREN_NATIVE_IOP);
			interopGrp.add(interopOffRb);

			Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
			int domainIdOffset = sw.getDomainIdOffset();
			// The label starts from the switch domain ID plus its current offset.
			domainId = sw.getDomainId() + domainIdOffset;
			domainIdLabel = new JLabel("  /  " + domainId + getDomainIdinHex(domainId));
			domainOffsetComboBox = new JComboBox();

			interopOffRb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Native mode uses no offset, so the offset combo and the domain label are
					// disabled.
					domainOffsetComboBox.setEnabled(false);
					domainIdLabel.setEnabled(false);
					previousInteropMode = OBROREN_NATIVE_IOP;
				}
			});

			mcdataRb = new JRadioButton("McDATA Fabric Mode", false);
			mcdataRb.setActionCommand("McDATA");
			mcdataRb.setToolTipText("McDATA Fabric Mode");
			interopGrp.add(mcdataRb);

			openFabricRb = new JRadioButton("McDATA Open Fabric Mode", false);
			openFabricRb.setActionCommand("open");
			openFabricRb.setToolTipText("McDATA Open Fabric Mode");
			interopGrp.add(openFabricRb);

			domainOffsetLabel = new JLabel("Domain Offset (Hex) / Domain ID (Hex) ");
			interopLbl = new JLabel("<html>Warning: Changing the interop mode between Native to <br>McData Fabric /"
					+ " McData Open Fabric mode or Vice versa <br>will cause zone configuration to be reset on the switch");
			defaultLbl = new JLabel(" Default Offset Value is 0x60 ");
			defaultLbl.setFont(getFont().deriveFont(Font.BOLD));

			JPanel domainIdPanel = new JPanel();
			// initDomainIdOffset reads openFabricRb, so it must run after that button exists.
			// initOffsetValues must run before getDomainOffset below uses offsetMap.
			initDomainIdOffset();
			initOffsetValues();
			openFabricRb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					// A second click on the current mode returns early and keeps the offset the
					// user picked.
					if (previousInteropMode.equalsIgnoreCase(openFabricRb.getText()))
						return;

					domainOffsetComboBox.setEnabled(true);
					String current_DO_IndexInCombo = (String) domainOffsetComboBox.getSelectedItem();

					domainIdLabel.setEnabled(true);

					// Rebuilds the list, which includes the 239 (0xFF) entry only while
					// open-fabric mode is selected, and resets the choice to the default.
					initDomainIdOffset();

					// Coming from native mode, the default offset is chosen; otherwise the earlier
					// choice is restored.
					if (previousInteropMode.equalsIgnoreCase(interopOffRb.getText())) {
						domainOffsetComboBox.setSelectedItem(defaultOffset);
					} else {
						domainOffsetComboBox.setSelectedItem(current_DO_IndexInCombo);
					}

					previousInteropMode = openFabricRb.getText();
				}
			});

			mcdataRb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {

					if (previousInteropMode.equalsIgnoreCase(mcdataRb.getText()))
						return;

					String current_DO_IndexInCombo = (String) domainOffsetComboBox.getSelectedItem();

					domainOffsetComboBox.setEnabled(true);
					domainIdLabel.setEnabled(true);
					initDomainIdOffset();

					// Same flow as open-fabric mode, but the rebuilt list has no 239 entry. If the
					// previous choice was 239, it is not in the list, and a non-editable JComboBox
					// ignores setSelectedItem for such an item, so the default chosen by
					// initDomainIdOffset stays.
					if (previousInteropMode.equalsIgnoreCase(interopOffRb.getText())) {
						domainOffsetComboBox.setSelectedItem(defaultOffset);
					} else {
						domainOffsetComboBox.setSelectedItem(current_DO_IndexInCombo);
					}

					previousInteropMode = mcdataRb.getText();
				}
			});

			domainOffsetComboBox.setSelectedItem(getDomainOffset(domainIdOffset));

			// Recomputes the label as base domain ID plus offset: domain 5 with "32 (0x20)" shows
			// 37(0x25). In open-fabric mode with the 239 entry, whose numeric offset is 255, the
			// label shows the base ID alone.
			domainOffsetComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String selectedItem = (String) domainOffsetComboBox.getSelectedItem();
					int selected_DO_IndexInCombo_i = getSwitchDomainOffset(selectedItem);
					int openFabricDomainID = selected_DO_IndexInCombo_i + domainId;
					if (openFabricRb.isSelected() && "239 (0xFF)".equalsIgnoreCase(selectedItem)) {
						domainIdLabel.setText("  /  " + domainId + getDomainIdinHex(domainId));
					} else {
						domainIdLabel.setText("  /  " + openFabricDomainID + getDomainIdinHex(openFabricDomainID));
					}
				}
			});

			domainIdPanel.add(domainOffsetLabel);
			domainIdPanel.add(domainOffsetComboBox);
			domainIdPanel.add(domainIdLabel);

			panel.add(interopOffRb, BPanel.LABEL_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(mcdataRb, BPanel.LABEL_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(openFabricRb, BPanel.LABEL_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(domainIdPanel, BPanel.LABEL_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(defaultLbl, BPanel.LABEL_CONSTRAINTS);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.add(interopLbl, BPanel.LABEL_CONSTRAINTS);

			interopPanel.add(panel);

			// Makes the disabled state match the initial native selection.
			if (interopOffRb.isSelected()) {
				domainOffsetComboBox.setEnabled(false);
				domainIdLabel.setEnabled(false);
			}

			r_interopPanel = new TabUIContextRenderer(tabPane, "Interoperability", interopPanel,
					"SA_Configure_InteropMode") {
				// Below full access, the three mode buttons are disabled, and the offset controls
				// are disabled too when native mode is on. Under no access, native mode is also
				// deselected and the combo is disabled.
				protected void renderView(PermissionType per) {
					boolean isComEnabled = false;
					String tip = null;
					if (per == PermissionType.FullAccess) {
						isComEnabled = true;
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					} else if (per == PermissionType.NoAccess) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					} else if (per == PermissionType.ReadOnly) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}

					if (per != PermissionType.FullAccess) {
						interopOffRb.setEnabled(isComEnabled);
						mcdataRb.setEnabled(isComEnabled);
						openFabricRb.setEnabled(isComEnabled);
						if (interopOffRb.isSelected()) {
							domainOffsetComboBox.setEnabled(false);
							domainIdLabel.setEnabled(false);
						}
					}
					if (per == PermissionType.NoAccess) {
						interopOffRb.setSelected(false);
						mcdataRb.setEnabled(false);
						openFabricRb.setEnabled(false);
						domainOffsetComboBox.setEnabled(false);
					}
					DefaultUIContextRenderer.attachPermissionInToolTip(interopOffRb, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(mcdataRb, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(openFabricRb, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) interopPanel, tip);
				} // end of renderView method
			}; // end of inner class
		}

		return interopPanel;
	}

	public String getDomainIdinHex(int da) {
		// Returns uppercase hex in parentheses with no leading space: 37 gives "(0x25)" and 239
		// gives "(0xEF)".
		return "(0x" + Integer.toHexString(new Integer(da)).toUpperCase() + ")";
	}

	private void initOffsetValues() {
		// Keys are the offsets the combo offers. The 239 key stands for switch offset 255 and
		// matches the "239 (0xFF)" entry.
		offsetMap.put(0, "0 (0x00)");
		offsetMap.put(32, "32 (0x20)");
		offsetMap.put(64, "64 (0x40)");
		offsetMap.put(96, DEFAULT_OFFSET + " (0x60)");
		offsetMap.put(128, "128 (0x80)");
		offsetMap.put(160, "160 (0xA0)");
		offsetMap.put(192, "192 (0xC0)");
		offsetMap.put(239, "239 (0xFF)");
	}

	/**
	 * Looks up a combo string in reverse, ignoring case: "160 (0xA0)" gives 160 and "239 (0xFF)"
	 * gives 255. A null or unknown string gives 96.
	 */
	private int getSwitchDomainOffset(String offsetString) {
		int offsetVal = 96;
		if (offsetString != null) {

			Iterator i = offsetMap.entrySet().iterator();
			Map.Entry entry;

			while (i.hasNext()) {
				entry = (Map.Entry) i.next();
				if (offsetString.equalsIgnoreCase((String) entry.getValue())) {
					int openFDomainOffset_i = ((Integer) entry.getKey()).intValue();
					// the 239 entry stands for the switch offset 255
					if (openFDomainOffset_i == 239) {
						offsetVal = 255;
					} else {
						offsetVal = openFDomainOffset_i;
					}
					break;
				}
			}
		}
		return offsetVal;
	}

	/**
	 * Inverse of getSwitchDomainOffset: 255 maps to the 239 key and its "239 (0xFF)" text. An
	 * offset not in offsetMap, such as 50, gives defaultOffset, so the result is never null.
	 */
	private String getDomainOffset(int offset) {
		int temp = 0;

		if (offset == 255) {
			temp = 239;
		} else {
			temp = offset;
		}

		if (offsetMap.get(temp) != null)
			return (offsetMap.get(temp));
		else
			return defaultOffset;
	}

	/**
	 * Get System Services Panel
	 */
	private JPanel getSystemServicesPanel() {
		// The System tab shows only the RLS probing checkbox.
		if (ssPanel == null) {
			ssPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			BPanel panel = new BPanel();
			panel.add(getRLSProbingCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);

			ssPanel.add(panel);

			/**
			 * tabname="System" id="SA_Config_System_Panel"
			 */
			String tempID = "SA_Config_System_Panel";
			if (FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
				tempID = "SA_Config_System_Panel_6_2_0";
			}
			r_ssPanel = new TabUIContextRenderer(tabPane, "System", ssPanel, tempID) {
				protected void renderView(PermissionType per) {
					boolean isComEnabled = false;
					String tip = "";
					if (per == PermissionType.FullAccess) {
						isComEnabled = true;
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					} else if (per == PermissionType.NoAccess) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					} else if (per == PermissionType.ReadOnly) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}

					// if not full access
					if (per != PermissionType.FullAccess) {
						rlsProbingCheckBox.setEnabled(isComEnabled);
					}
					// if no access- remove all labels
					if (per == PermissionType.NoAccess) {
						rlsProbingCheckBox.setSelected(false);
					}
					// attaching tool tip
					DefaultUIContextRenderer.attachPermissionInToolTip(rlsProbingCheckBox, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
				} // end of renderView method
			}; // end of inner class
		}

		return ssPanel;
	}

	/**
	 * Get Firmware panel for signed firmware configuration
	 */
	private JPanel getFirmwarePanel() {

		// Unlike the other getters, only fwPanel is guarded here. getCenterPanel calls this once,
		// which creates signFWDL and r_fwPanel.
		if (fwPanel == null) {
			fwPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		}
		BPanel panel = new BPanel();
		signFWDL = new JCheckBox("Enable Signed Firmware Download");
		panel.add(signFWDL, BPanel.TEXT_FILED_CONSTRAINTS);
		fwPanel.add(panel);

		/**
		 * tabname="Firmware" id="SA_Config_FWDL_Panel"
		 */
		String tempID = "SA_Config_FWDL_Panel";
		if (FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
			tempID = "SA_Config_FWDL_Panel_6_2_0";
		}
		r_fwPanel = new TabUIContextRenderer(tabPane, "Firmware", fwPanel, tempID) {
			// Below full access, the signed-download checkbox is disabled; under no access it is
			// also unticked.
			protected void renderView(PermissionType per) {
				boolean isComEnabled = false;
				String tip = "";
				if (per == PermissionType.FullAccess) {
					isComEnabled = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if (per == PermissionType.NoAccess) {
					isComEnabled = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if (per == PermissionType.ReadOnly) {
					isComEnabled = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				// if not full access
				if (per != PermissionType.FullAccess) {
					signFWDL.setEnabled(isComEnabled);
				}
				// if no access- remove all labels
				if (per == PermissionType.NoAccess) {
					signFWDL.setSelected(false);
				}
				// attaching tool tip
				DefaultUIContextRenderer.attachPermissionInToolTip(signFWDL, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
			} // end of renderView method
		}; // end of inner class

		return fwPanel;
	}

	/**
	 * Get function panel for uploading/downloading configuration parameters
	 */
	private JPanel getUploadDownloadPanel() {

		// getFunctionPanel must run first: it creates sourcefunctionGroup, which the next line
		// reads, and the infoButton that getInputPanel shows or hides. Network is the initial
		// source, so the network panel and its text fields exist before the renderer below refers
		// to them.
		if (udPanel == null) {
			udPanel = new JPanel(new BorderLayout());
			udPanel.add(getFunctionPanel(), BorderLayout.NORTH);

			udPanel.add(getInputPanel(sourcefunctionGroup.getSelection().getActionCommand()), BorderLayout.CENTER);

			/**
			 * tabname="Upload/Download" id="SA_Config_UpDownload_Panel"
			 */
			r_udPanel = new TabUIContextRenderer(tabPane, "Upload/Download", udPanel, "SA_Config_UpDownload_Panel") {
				// Read-only access keeps the inputs enabled but forces Config Upload and disables
				// download, so such users can still upload. No access clears the host, user and
				// password fields.
				protected void renderView(PermissionType per) {
					boolean isComEnabled = false;
					String tip = "";
					if (per == PermissionType.FullAccess) {
						isComEnabled = true;
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					} else if (per == PermissionType.NoAccess) {
						isComEnabled = false;
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					} else if (per == PermissionType.ReadOnly) {
						isComEnabled = true;
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}

					// if not full access
					if (per != PermissionType.FullAccess) {
						configUploadButton.setSelected(true);
						configUploadButton.setEnabled(isComEnabled);
						configDownloadButton.setEnabled(false);
						protocolComboBox.setEnabled(isComEnabled);

						hostipTextField.setEnabled(isComEnabled);
						hostipTextField.setEditable(isComEnabled);

						userTextField.setEnabled(isComEnabled);
						userTextField.setEditable(isComEnabled);

						pswdTextField.setEnabled(isComEnabled);
						pswdTextField.setEditable(isComEnabled);

						networkConfigFileList.setEnabled(isComEnabled);
						networkConfigFileList.setEditable(isComEnabled);
						if (usbConfigFileList != null) {
							usbConfigFileList.setEnabled(isComEnabled);
							usbConfigFileList.setEditable(isComEnabled);
						}
					}
					// if no access- remove all labels
					if (per == PermissionType.NoAccess) {
						configUploadButton.setSelected(false);
						configDownloadButton.setSelected(false);
						protocolComboBox.setEnabled(false);

						hostipTextField.setText("");

						userTextField.setText("");

						pswdTextField.setText("");
					}
					// attaching tool tip
					DefaultUIContextRenderer.attachPermissionInToolTip(configUploadButton, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip(configDownloadButton, tip);
					DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
				} // end of renderView method
			}; // end of inner class
		}
		return udPanel;
	}

	/**
	 * Get the Panel for Configuration Download and Upload
	 */
	private JPanel getFunctionPanel() {
		if (configGradeOptionPanel == null) {
			BPanel panel = new BPanel();
			TitledBorder titleBorder = BorderFactory.createTitledBorder("Function");

			configUploadButton = new JRadioButton("Config Upload ");
			configUploadButton.setToolTipText("Upload switch configuration to specified host.");
			configDownloadButton = new JRadioButton("Config Download to Switch");
			configDownloadButton.setToolTipText("Download configuration file from specified host to Switch.");
			// Fires on both select and deselect, and recomputes template-ID visibility for the
			// source in use.
			configDownloadButton.addItemListener(new java.awt.event.ItemListener() {

				public void itemStateChanged(java.awt.event.ItemEvent e) {
					JRadioButton sb = (JRadioButton) e.getSource();
					if (networkSourceOption.isSelected()) {
						networkSetTemplateIDFields();
					} else {
						usbSetTemplateIDFields();
					}

				}
			});
			functionGroup = new ButtonGroup();
			functionGroup.add(configUploadButton);
			functionGroup.add(configDownloadButton);
			panel.add(configUploadButton);
			panel.add(configDownloadButton);
			panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			panel.setBorder(titleBorder);

			// Source choice row: Network or USB radio buttons plus the info link, each action
			// going to ImageSourceSelectionListener.
			JPanel selectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));

			selectionPanel.add(new JLabel("Select source of configuration file: "));

			networkSourceOption = new JRadioButton(NETWORK_IN_CAPS, true);
			networkSourceOption.setActionCommand(NETWORK_IN_CAPS);
			networkSourceOption.addActionListener(new ImageSourceSelectionListener());
			usbSourceOption = new JRadioButton(USB_IN_CAPS);
			usbSourceOption.setActionCommand(USB_IN_CAPS);
			usbSourceOption.addActionListener(new ImageSourceSelectionListener());

			// The USB source is offered only when the switch factory reports USB support.
			if (!AdvSwitchFactory.getInstance().isUSBSupported()) {
				usbSourceOption.setEnabled(false);
				usbSourceOption.setToolTipText("USB is not supported");
			} else {
				usbSourceOption.setEnabled(true);
				usbSourceOption.setToolTipText(null);
			}

			sourcefunctionGroup = new ButtonGroup();
			sourcefunctionGroup.add(networkSourceOption);
			sourcefunctionGroup.add(usbSourceOption);

			selectionPanel.add(networkSourceOption, BPanel.LABEL_CONSTRAINTS);
			selectionPanel.add(usbSourceOption, BPanel.LABEL_CONSTRAINTS);

			// Link-style button that shows the USB mount hint; getInputPanel makes it visible only
			// while USB is the source.
			infoButton = new BButton(INFO);
			infoButton.setActionCommand(INFORMATION);
			infoButton.makeLinkable();
			infoButton.setVisible(false);

			infoButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e1) {

					String infoMsg = null;

					if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
						infoMsg = INFO_LINK_MESSAGE_2;
					} else {
						infoMsg = INFO_LINK_MESSAGE_2;
					}
					BCloseOptionPane.showCloseOptionDialog(null, infoMsg, INFORMATION, JOptionPane.INFORMATION_MESSAGE);
				}
			});
			selectionPanel.add(infoButton, BPanel.LABEL_CONSTRAINTS);

			// Function buttons and the source row are stacked in one grid panel, which is returned
			// on this call and every later call.
			configGradeOptionPanel = new BPanel(new GridBagLayout());

			configGradeOptionPanel.add(panel, BPanel.LABEL_CONSTRAINTS);
			configGradeOptionPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			configGradeOptionPanel.add(selectionPanel, BPanel.LABEL_CONSTRAINTS);

		}
		return configGradeOptionPanel;
	}

	/**
	 * Get the Panel for inputting the details of the configuration file source
	 * for doing Configuration Download and Upload
	 */
	private JPanel getInputPanel(String actionCommand) {

		// Shows the input panel for the chosen source, hides the other, and creates the chosen
		// panel on first use. loadComponents builds its widgets once and updates template
		// visibility on each call. pBar is pointed at the chosen panel's bar so updatePBar drives
		// the visible one. Any other command returns null.
		BPanel component = null;

		// A fresh listener is created here. Combos created afterwards in loadComponents register
		// it, and the template-visibility methods call into it.
		if (isVFEnabled()) {
			fidComboItemListener = new FIDComboSelectionListner();
		}

		if (NETWORK_IN_CAPS.equalsIgnoreCase(actionCommand)) {

			infoButton.setVisible(false);

			if (configureGradeUSBOptionalPanel != null)
				configureGradeUSBOptionalPanel.setVisible(false);

			if (configureGradeNetworkOptionalPanel == null)
				configureGradeNetworkOptionalPanel = new ConfigureGradeNetworkOptionalPanel();
			configureGradeNetworkOptionalPanel.loadComponents();
			pBar = configureGradeNetworkOptionalPanel.progressBar;
			configureGradeNetworkOptionalPanel.setVisible(true);
			component = configureGradeNetworkOptionalPanel;

		} else if (USB_IN_CAPS.equalsIgnoreCase(actionCommand)) {

			infoButton.setVisible(true);

			if (configureGradeNetworkOptionalPanel != null)
				configureGradeNetworkOptionalPanel.setVisible(false);

			if (configureGradeUSBOptionalPanel == null) {
				configureGradeUSBOptionalPanel = new ConfigureGradeUSBOptionalPanel();
				// The USB panel goes into udPanel's CENTER when it is created; the network panel
				// is added there by getUploadDownloadPanel.
				udPanel.add(configureGradeUSBOptionalPanel, BorderLayout.CENTER);
			}
			configureGradeUSBOptionalPanel.loadComponents();
			pBar = configureGradeUSBOptionalPanel.progressBar;
			configureGradeUSBOptionalPanel.setVisible(true);
			component = configureGradeUSBOptionalPanel;
		}

		return component;
	}

	/**
	 * Get main interface panel for center section in BorderLayout
	 */
	private JPanel getCenterPanel() {

		// The tab set depends on the switch's AG mode: Virtual Channel, Arbitrated Loop, System
		// and Interoperability appear only without it. The change listener is added after all tabs
		// and the first selection, so building the tabs never runs stateChanged.
		JPanel panel = new JPanel(new BorderLayout());

		tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
		tabPane.addTab("Fabric", getFabricParametersPanel());
		if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			tabPane.addTab("Virtual Channel", getVirtualChannelParametersPanel());
			tabPane.addTab("Arbitrated Loop", getArbitratedLoopParametersPanel());
			tabPane.addTab("System", getSystemServicesPanel());
			tabPane.addTab("Interoperability", getInteropPanel());
		}
		tabPane.addTab("Firmware", getFirmwarePanel());
		tabPane.addTab("Upload/Download", getUploadDownloadPanel());

		tabPane.setSelectedIndex(0);
		tabPane.addChangeListener(this);
		panel.add(tabPane);

		return panel;
	}

	/**
	 * Get the southern panel for command buttons
	 */
	private JPanel getSouthPanel() {
		// Builds the button row from the common buttons marked in membership, then creates
		// r_applyBtn.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.setBorder(getCommonButtonBorder());
		membership = getEmptyCommonButtons();
		membership.set(1);
		membership.set(2);
		membership.set(4);

		appendCommonButtons(panel, membership);

		String applyBtnID = "SA_Config_Apply_Btn";
		if (FirmwareVersion.getSwitchFirmwareVersion().greaterThanorEquals(new FirmwareVersion("6.2.0"))) {
			applyBtnID = "SA_Config_Apply_Btn_6_2_0";
		}
		// Apply's permission comes from the normal check, except that an AccessContext on the
		// Upload/Download tab gets full access.
		r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), applyBtnID) {
			public Object checkAccess(Context context) {
				UIPermission per = (UIPermission) super.checkAccess(context);

				// the apply button is always usable on the Upload/Download tab
				if (tabPane != null && tabPane.getSelectedIndex() == tabPane.indexOfTab("Upload/Download")) {
					if (context instanceof AccessContext) {
						per = new UIPermission(PermissionType.FullAccess);
					}
				}
				return per;
			}
		};
		r_applyBtn.beforeActive();

		return panel;
	}

	/**
	 * Change Listener for JTabbedPane
	 */
	public void stateChanged(ChangeEvent e) {
		// Runs on every tab change. When the tab really changed, selectedTab is briefly set back
		// to the tab being left, so verifyApplied checks that tab's values. Unapplied changes
		// bring up a dialog: option 0 applies, 1 discards through reset, and anything else returns
		// to the old tab. Invalid data lets the user either discard (option 1) or go back.
		int selIndex = 0;
		try {
			oldIndex = selectedTab;
			selectedTab = tabPane.getSelectedIndex();
			selIndex = selectedTab;
			if (oldIndex != selectedTab) {
				try {
					if (oldIndex >= 0 && oldIndex < tabPane.getTabCount()) {
						selectedTab = oldIndex;
						verifyApplied();
						selectedTab = selIndex;
						oldIndex = selectedTab;
					} else
						return;
				} catch (ChangesNotAppliedException cna) {
					int optionType = showDialog("Changes not applied", null);
					if (optionType == 0) {
						// A result of 0 from apply means success, so the new tab is kept; any
						// other result returns to the old tab.
						int result = apply(null, null, false);
						if (result == 0) {
							selectedTab = selIndex;
						} else {
							// Going back calls setSelectedIndex, which runs this method again with
							// selectedTab already equal to the selected index, so no second check
							// happens.
							selectedTab = oldIndex;

							tabPane.setSelectedIndex(selectedTab);
						}
					} else if (optionType == 1) {
						selectedTab = selIndex;

						reset();
					} else {
						selectedTab = oldIndex;

						tabPane.setSelectedIndex(selectedTab);
					}
				} catch (DataFormatException dfe) {
					String text = dfe.getMessage();

					// Option 1 discards the edits and stays on the new tab; any other answer
					// returns to the tab holding the bad value.
					int opt = showDialog("Changes Not Applied", text + "\nThe changes can not be saved."
							+ "\nDo you want to go back?", 0, 0);

					if (opt != 1) {
						tabPane.setSelectedIndex(oldIndex);
					} else {
						selectedTab = selIndex;
						reset();
					}
				}
			}
			// Buttons are re-enabled and Apply is rendered again on every change, even after an
			// exception, so Apply's permission follows the Upload/Download rule.
			setActionPanel(true);
		} catch (Exception e1) {
			logger.error("ConfigurePanel: Exception in stateChanged method: " + e1.getMessage(), new Object[] {});
		}
		r_applyBtn.render();
	}

	/**
	 * Initial the DomainIdOffsets depends on the Interop Mode it is in
	 */
	private void initDomainIdOffset() {
		// Rebuilds the offset list and selects the default; callers set their own choice
		// afterwards. The 239 (0xFF) entry is offered only while open-fabric mode is selected.
		domainOffsetComboBox.removeAllItems();
		domainOffsetComboBox.addItem("0 (0x00)");
		domainOffsetComboBox.addItem("32 (0x20)");
		domainOffsetComboBox.addItem("64 (0x40)");
		domainOffsetComboBox.addItem(defaultOffset);
		domainOffsetComboBox.addItem("128 (0x80)");
		domainOffsetComboBox.addItem("160 (0xA0)");
		domainOffsetComboBox.addItem("192 (0xC0)");
		if (openFabricRb.isSelected()) {
			domainOffsetComboBox.addItem("239 (0xFF)");
		}
		domainOffsetComboBox.setEditable(false);
		domainOffsetComboBox.setSelectedItem(defaultOffset);
	}

	/**
	 * Get the display name on the top level PanelsPane
	 */
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	/**
	 * Tip for panel should be instantiated for each subclass
	 */
	public String getTip() {
		return DOC_TIP;
	}

	/**
	 * This method to set value back to Doc object This is to set all value to
	 * one ConfigureDoc object which is contain all the data for configuration
	 * on the server It also validate some of the field to make sure it is valid
	 */
	protected void setDocFromPanel() throws DataFormatException {
		// Validates and copies only the selected tab. Errors on the Fabric and Virtual Channel
		// tabs collect in invalidFields, where each bit is the position of a checked field within
		// that tab, and are thrown at the end together with the bitset. Upload/Download errors are
		// thrown at once as a text list.
		String textX = null;
		BitSet invalidFields;

		try {
			ConfigureDoc doc = (ConfigureDoc) getDoc();
			ConfigureDoc backupDoc = (ConfigureDoc) getBackupDoc();
			// A missing doc is reported and the method returns without throwing.
			if (doc == null) {
				getContext().showException("ConfigurePanel: doc object is NULL\n" + "Possible communication failure with Server\n");
				return;
			}

			// While the switch is enabled, only the Upload/Download, Firmware and Fabric tabs are
			// written; any other tab returns here with no change and no error. The selected tab's
			// index and title go to both the doc and the backup.
			if (!getContext().isSwitchEnabled()
					|| (selectedTab == tabPane.indexOfTab("Upload/Download")
							|| selectedTab == tabPane.indexOfTab("Firmware") || selectedTab == tabPane.indexOfTab("Fabric"))) {
				doc.setSelectedTab(selectedTab);
				doc.setSelectedTabName(tabPane.getTitleAt(selectedTab));
				backupDoc.setSelectedTab(selectedTab);
				backupDoc.setSelectedTabName(tabPane.getTitleAt(selectedTab));
			} else {
				return;
			}

			invalidFields = new BitSet(doc.getAttributeCount());

			// Fabric
			if (tabPane.indexOfTab("Fabric") == selectedTab) {
				// Read-only and no-access users write nothing from this tab.
				if (r_fpPanel.getPermission().isWritable()) {
					textX = getBBCreditTextField().getText();
					if (textX != null && SwitchAdminUtil.isValidRange(textX, doc.getMinBBCredit(), doc.getMaxBBCredit())) {
						doc.setBBCredit(textX);
					} else {
						invalidFields.set(0);
					}

					// -1 stays for a field that fails to parse. The failure is only logged, and
					// the range checks below decide the outcome.
					int ratovVal = -1;
					int edtovVal = -1;
					textX = getR_A_TOVTextField().getText();
					try {
						textX = getR_A_TOVTextField().getText();
						ratovVal = Integer.parseInt(textX.trim());
						String txtedtov = getE_D_TOVTextField().getText().trim();
						edtovVal = Integer.parseInt(txtedtov);

					} catch (Exception e) {
						logger.error("ConfigurePanel: Exception in setDocFromPanel: ", new Object[] { e.getMessage() });
					}

					// R_A_TOV must be 2000..120000, a multiple of 1000, and either at least twice
					// E_D_TOV or the rounded case the verifier flagged. R_A_TOV 4000 with E_D_TOV
					// 2000 passes the first test; R_A_TOV 3000 with 2000 passes only through the
					// flag.
					if ((textX != null) && ((SwitchAdminUtil.isValidRange(textX, 2000, 120000) && SwitchAdminUtil
							.isMultipleOf(textX, 1000)))
							&& ((ratovVal >= (2 * edtovVal)) || (isEDTOVHighLimitVerified
									&& edtovVal <= Math.ceil((ratovVal / 2) / (double) 1000) * 1000))) {
						doc.setRATov(textX);
					} else {
						invalidFields.set(1);
					}

					textX = getE_D_TOVTextField().getText();

					// E_D_TOV must be 1000..60000, a multiple of 1000, and either at most R_A_TOV
					// / 2 or the same flagged rounded case. R_A_TOV 5000 allows 2000 directly and
					// 3000 only with the flag.
					if ((textX != null) && ((SwitchAdminUtil.isValidRange(textX, 1000, 60000) && SwitchAdminUtil
							.isMultipleOf(textX, 1000)))
							&& ((edtovVal <= (ratovVal / 2)) || (isEDTOVHighLimitVerified
									&& edtovVal <= Math.ceil((ratovVal / 2) / (double) 1000) * 1000))) {
						doc.setEDTov(textX);
					} else {
						invalidFields.set(2);
					}

					textX = getDataFieldSizeTextField().getText().trim();
					// The limits come from the doc, and the value must also be a positive multiple
					// of 4.
					if ((textX != null)
							&& (SwitchAdminUtil.isValidRange(textX, doc.getMinDFSize(), doc.getMaxDFSize()) && isIntegralMultipleOf4(textX))) {
						doc.setDataFieldSize(textX);
					} else {
						invalidFields.set(3);
					}

					// Checkbox states are always written, even when a text field above was
					// rejected.
					doc.setNonSCSITachyon(new Boolean(getNonSCSITachyonModeCheckBox().isSelected()));
					doc.setDisableDeviceProbing(new Boolean(getDisableDeviceProbingCheckBox().isSelected()));
					doc.setPerFrameRouting(new Boolean(getPerFrameRoutingPriorityCheckBox().isSelected()));
					doc.setSuppressClassFTraffic(new Boolean(getSupressClassFTrafficCheckBox().isSelected()));
					doc.setInsistentDomainIdMode(new Boolean(getInsistentDomainCheckBox().isSelected()));

					doc.setPersistentPID(new Boolean(getWWNBasedPersistentPIDCheckBox().isSelected()));

				} // end of full access permission check
			} // end of Fabric tab
			else if (tabPane.indexOfTab("Interoperability") == selectedTab) {
				try {
					// Maps the selected radio button to INTEROP_OFF, MCDATA_NATIVE or OPEN_FABRIC;
					// with none selected, the doc's mode is left unchanged.
					if (interopOffRb.isSelected()) {
						doc.setInteropMode(INTEROP_OFF);
					} else if (mcdataRb.isSelected()) {
						doc.setInteropMode(MCDATA_NATIVE);
					} else if (openFabricRb.isSelected()) {
						doc.setInteropMode(OPEN_FABRIC);
					}

					// Native mode keeps the backup doc's offset, so the offset combo, which is
					// disabled in that mode, is never sent.
					if (!interopOffRb.isSelected()) {
						doc.setDomainOffset(getSwitchDomainOffset((String) domainOffsetComboBox.getSelectedItem()));
					} else {
						doc.setDomainOffset(backupDoc.getDomainOffset());
					}
				} catch (Exception e) {
					logger.error("ConfigurePanel: Exception in setDocFromPanel: ", new Object[] { e.getMessage() });
					DataFormatException e2 = new DataFormatException(e.getMessage());
					e2.setTitle("Error");
					showException(e2);
				}

			} else if (tabPane.indexOfTab("Virtual Channel") == selectedTab) {
				if (r_vcpPanel.getPermission().isWritable()) {

					textX = getVCPriority2TextField().getText();

					// Each priority must lie in 2..3; bits 0 to 5 mark priorities 2 to 7.
					if (textX != null && SwitchAdminUtil.isValidRange(textX, 2, 3)) {
						doc.setVCPriority2(textX);
					} else {
						invalidFields.set(0);
					}

					textX = getVCPriority3TextField().getText();

					if (textX != null && SwitchAdminUtil.isValidRange(textX, 2, 3)) {
						doc.setVCPriority3(textX);
					} else {
						invalidFields.set(1);
					}

					textX = getVCPriority4TextField().getText();

					if (textX != null && SwitchAdminUtil.isValidRange(textX, 2, 3)) {
						doc.setVCPriority4(textX);
					} else {
						invalidFields.set(2);
					}

					textX = getVCPriority5TextField().getText();

					if (textX != null && SwitchAdminUtil.isValidRange(textX, 2, 3)) {
						doc.setVCPriority5(textX);
					} else {
						invalidFields.set(3);
					}

					textX = getVCPriority6TextField().getText();

					if (textX != null && SwitchAdminUtil.isValidRange(textX, 2, 3)) {
						doc.setVCPriority6(textX);
					} else {
						invalidFields.set(4);
					}

					textX = getVCPriority7TextField().getText();

					if (textX != null && SwitchAdminUtil.isValidRange(textX, 2, 3)) {
						doc.setVCPriority7(textX);
					} else {
						invalidFields.set(5);
					}
				} // end of full access permission check
			} // end of virtual channel tab
			else if (tabPane.indexOfTab("Arbitrated Loop") == selectedTab) {
				if (r_alPanel.getPermission().isWritable()) {
					// Loop and System tab checkboxes are written only with write permission, with
					// no further validation.
					doc.setSendFanFrames(new Boolean(getSendFanFramesCheckBox().isSelected()));
					doc.setAlwaysSendRSCN(new Boolean(getAlwaysSendRSCNCheckBox().isSelected()));
				} // end of full access permission check
			} // end of arbitrated loop tab
			else if (tabPane.indexOfTab("System") == selectedTab) {
				if (r_ssPanel.getPermission().isWritable()) {
					doc.setRstatd(new Boolean(getRstatdCheckBox().isSelected()));
					doc.setRapid(new Boolean(getRapidCheckBox().isSelected()));
					doc.setRusersd(new Boolean(getRusersdCheckBox().isSelected()));
					doc.setRLSProbing(new Boolean(getRLSProbingCheckBox().isSelected()));

				} // end of full access permission check
			} // end of system tab
			else if (tabPane.indexOfTab("Firmware") == selectedTab) {
				// The Firmware tab writes the signed-download flag without a permission check.
				doc.setSignFWEnabled(signFWDL.isSelected());
			} // end of firmware tab
			else if (tabPane.indexOfTab("Upload/Download") == selectedTab) {

				if (byPassSetDocFromPanel) {
					return;
				}

				boolean update = false;

				// Upload needs no write permission; download needs write permission on
				// Upload/Download.
				if (configUploadButton.isSelected()) {
					update = true;
				} else if (r_udPanel.getPermission().isWritable()) {
					update = true;
				}

				if (update) {

					if (networkSourceOption.isSelected()) {
						// Bit positions used here: 0 user name, 1 host, 2 password, 3 file name, 5
						// fabric ID, 6 template ID. doc.getLabelList turns the set bits into field
						// names.
						BitSet invalidInputField = new BitSet(5);
						BitSet missingInputField = new BitSet(5);
						try {
							doc.setFileSource(NETWORK_IN_SMALL);

							textX = userTextField.getText().trim();

							if (!textX.equals("")) {
								// A space makes the user name, the password or the file name
								// invalid.
								if (textX.indexOf(' ') != -1) {
									invalidInputField.set(0);
								} else {
									doc.setUserName(textX);
								}
							} else {
								missingInputField.set(0);
							}

							textX = new String(pswdTextField.getPassword()).trim();

							String userName = userTextField.getText().trim();
							if (textX.equals("")) {
								// An empty password is allowed only for the user name anonymous,
								// in any letter case. The doc then receives two single quotes
								// URL-encoded as "%27%27".
								if (!userName.toLowerCase().equals("anonymous")) {
									missingInputField.set(2);
								} else {
									doc.setPassword(URLEncoder.encode("''"));
								}
							} else {
								if (textX.indexOf(' ') != -1) {
									invalidInputField.set(2);
								} else {
									doc.setPassword(textX);
								}
							}

							textX = hostipTextField.getText().trim();

							if (!textX.equals("")) {

								doc.setHostIP(textX);

							} else {
								missingInputField.set(1);
							}

							textX = "";
							if (networkConfigFileList.getSelectedItem() != null) {
								textX = ((String) networkConfigFileList.getSelectedItem()).trim();
							}

							if (!textX.equals("")) {

								if (textX.indexOf(' ') != -1) {
									invalidInputField.set(3);
								} else {
									doc.setFileName(textX);
									// The file name is remembered for the drop-down as soon as it
									// passes, before the transfer is attempted.
									configureGradeNetworkOptionalPanel.storeCurrentConfigPathForNetwork(textX);
								}
							} else {
								missingInputField.set(3);
							}

							// Any protocol text containing "FTP" maps to ftp, and anything else to
							// scp; "Secure Copy Protocol (SCP)" gives scp.
							if (((String) protocolComboBox.getSelectedItem()).indexOf(FTP_IN_CAPS) != -1) {
								doc.setProtocol(FTP_IN_SMALL);
							} else {
								doc.setProtocol(SCP_IN_SMALL);
							}

							if (isVFEnabled()) {

								// Maps the two special entries to "-2" and "-1". Accepted IDs are
								// -1, -2 and 1..128; text that does not parse marks bit 5.
								String fid = networkFabricIDComboBox.getSelectedItem().toString();

								if (ONLY_CHASSIS.equals(fid)) {
									fid = "-2";
								} else if (ALL_SWITCHES.equals(fid)) {
									fid = "-1";
								}

								int fidval = 0;
								try {
									fidval = Integer.parseInt(fid);

									if (fidval == -1 || fidval == -2 || (fidval >= 1 && fidval <= 128)) {

										doc.setFabricID(fid);

									} else {
										invalidInputField.set(5);
									}
								} catch (Exception e) {
									invalidInputField.set(5);
								}

								// A template ID is checked only for a download to a single fabric
								// ID in 1..128. A blank template is allowed and ignored, 1..128 is
								// stored, and anything else marks bit 6.
								if (configDownloadButton.isSelected()) {
									String templateId = networkTemplateTextField.getText();
									try {
										if ((fidval >= 1 && fidval <= 128)) {
											if (templateId != null && templateId.length() > 0) {
												int tid = Integer.parseInt(templateId);
												if ((tid >= 1 && tid <= 128)) {
													doc.setTemplateID(templateId);
												} else {
													invalidInputField.set(6);
												}
											}
										}
									} catch (NumberFormatException ne) {
										invalidInputField.set(6);
									}

								}

							}

							// If download is selected but disabled, actionType and max_bar_value
							// keep their previous values.
							if (configUploadButton.isSelected()) {
								actionType = CFGUPLOAD;
								max_bar_value = MAX_BAR_VALUE_CFUP;
							} else if (configDownloadButton.isEnabled() && configDownloadButton.isSelected()) {
								actionType = CFGDOWNLOAD;
								max_bar_value = MAX_BAR_VALUE_CFDW;
							}

							doc.setActionType(actionType);

						} catch (Exception e) {
							logger.error("ConfigurePanel: Exception in setDocFromPanel: ", new Object[] { e.getMessage() });

							// Unexpected errors here become a generic "Data Format Error".
							throw new DataFormatException("Data Format Error");
						}

						// Missing fields are listed before invalid ones, in a single message.
						if ((missingInputField.length() > 0) || (invalidInputField.length() > 0)) {
							StringBuffer labelList = new StringBuffer();

							if (missingInputField.length() > 0) {
								labelList.append("Missing the following required field(s):");

								labelList.append(doc.getLabelList(missingInputField));
								labelList.append('\n');
							}

							if (invalidInputField.length() > 0) {
								labelList.append("Invalid value for the following field(s):");
								labelList.append(doc.getLabelList(invalidInputField));
							}

							throw new DataFormatException(labelList.toString());
						}
					} else if (usbSourceOption.isSelected()) {

						// USB bit positions: 0 file name, 1 fabric ID, 6 a template ID out of
						// range, 2 a template ID that fails to parse.
						BitSet invalidinputField = new BitSet(5);
						BitSet missinginputField = new BitSet(5);
						try {
							doc.setFileSource(USB_IN_SMALL);

							textX = "";

							if (usbConfigFileList.getSelectedItem() != null) {
								textX = ((String) usbConfigFileList.getSelectedItem()).trim();
							}
							if (!textX.equals("")) {
								if (textX.indexOf(' ') != -1) {
									invalidinputField.set(0);
								} else {
									doc.setFileName(textX);
									configureGradeUSBOptionalPanel.storeCurrentConfigPathForUSB(textX);
								}
							} else {
								missinginputField.set(0);
							}

							if (isVFEnabled()) {

								String fid = usbFabricIDComboBox.getSelectedItem().toString();

								if (ONLY_CHASSIS.equals(fid)) {
									fid = "-2";
								} else if (ALL_SWITCHES.equals(fid)) {
									fid = "-1";
								}

								int fidval = 0;
								try {
									fidval = Integer.parseInt(fid);
									if (fidval != -1 && fidval != -2 && (fidval > 128 || fidval < 1)) {
										invalidinputField.set(1);
									} else {
										doc.setFabricID(fid);
									}
								} catch (NumberFormatException ne) {
									invalidinputField.set(1);
								}
								if (configDownloadButton.isSelected()) {
									String templateId = usbTemplateTextField.getText();

									try {
										if ((fidval >= 1 && fidval <= 128)) {
											if (templateId != null && templateId.length() > 0) {

												int tid = Integer.parseInt(templateId);

												if ((tid >= 1 && tid <= 128)) {
													doc.setTemplateID(templateId);
												} else {
													invalidinputField.set(6);
												}
											}
										}
									} catch (NumberFormatException ne) {
										invalidinputField.set(2);
									}
								}
							}

							if (configUploadButton.isSelected()) {
								actionType = CFGUPLOAD;
								max_bar_value = MAX_BAR_VALUE_CFUP;
							} else if (configDownloadButton.isEnabled() && configDownloadButton.isSelected()) {
								actionType = CFGDOWNLOAD;
								max_bar_value = MAX_BAR_VALUE_CFDW;
							}

							doc.setActionType(actionType);

						} catch (Exception e) {
							logger.error("ConfigurePanel: Exception in setDocFromPanel: ", new Object[] { e.getMessage() });
							throw new DataFormatException("Data Format Error");
						}

						if ((missinginputField.length() > 0) || (invalidinputField.length() > 0)) {
							StringBuffer labelList = new StringBuffer();

							if (missinginputField.length() > 0) {
								labelList.append("Missing the following required field(s):");
								labelList.append(doc.getLabelList(missinginputField));
								labelList.append('\n');
							}

							if (invalidinputField.length() > 0) {
								labelList.append("Invalid value for the following field(s):");
								labelList.append(doc.getLabelList(invalidinputField));
							}

							throw new DataFormatException(labelList.toString());
						}
					}
				} // end of full access permission check
			} // end of if
		} catch (Exception e) {
			// Every exception from the block above, including the field-list ones, leaves as a new
			// DataFormatException that carries only the message.
			throw new DataFormatException(e.getMessage());
		}
		// Fabric and Virtual Channel problems are thrown here together with the bitset of per-tab
		// field positions.
		if (invalidFields.length() > 0)
			throw new DataFormatException("The following fields have invalid values:", invalidFields);
	}

	/**
	 * This method to set value back to panel object After we get value from
	 * server we need to set value back to our GUI panel
	 */
	public void setPanelFromDoc() {
		// Copies every field from the doc regardless of the selected tab, then sets enablement,
		// visibility, tool tips and renderer states. Any exception is shown as a message instead
		// of propagating.
		try {
			ConfigureDoc doc = (ConfigureDoc) getDoc();
			if (doc == null) {
				getContext().showException("ConfigurePanel: doc object is NULL\n" + "Possible communication failure with Server\n");
				return;
			}
			Switch s = AdvSwitchFactory.getInstance().getSwitch(false);
			// The base domain ID for the offset label is read from the switch again on each fill.
			domainId = s.getDomainIdForConfigure();

			getBBCreditTextField().setText(doc.getBBCredit());
			getR_A_TOVTextField().setText(doc.getRATov());
			getE_D_TOVTextField().setText(doc.getEDTov());

			getDataFieldSizeTextField().setText(doc.getDataFieldSize());
			// The getter never returns null, so the address mode is always copied, even when its
			// row was not added to the tab.
			if (getPortAddrModeSizeTextField() != null) {
				String portCnt = Integer.toString(AdvSwitchFactory.getInstance().getSwitch(false).getPortAddressingMode());
				getPortAddrModeSizeTextField().setText(portCnt);
			}
			getVCPriority2TextField().setText(doc.getVCPriority2());
			getVCPriority3TextField().setText(doc.getVCPriority3());
			getVCPriority4TextField().setText(doc.getVCPriority4());
			getVCPriority5TextField().setText(doc.getVCPriority5());
			getVCPriority6TextField().setText(doc.getVCPriority6());
			getVCPriority7TextField().setText(doc.getVCPriority7());

			getNonSCSITachyonModeCheckBox().setSelected(doc.getNonSCSITachyon());
			getDisableDeviceProbingCheckBox().setSelected(doc.getDisableDeviceProbing());
			getPerFrameRoutingPriorityCheckBox().setSelected(doc.getPerFrameRouting());
			getSupressClassFTrafficCheckBox().setSelected(doc.getSuppressClassFTraffic());
			getInsistentDomainCheckBox().setSelected(doc.getInsistentDomainIdMode());
			getSendFanFramesCheckBox().setSelected(doc.getSendFanFrames());
			getAlwaysSendRSCNCheckBox().setSelected(doc.getAlwaysSendRSCN());

			getWWNBasedPersistentPIDCheckBox().setSelected(doc.getPersistentPID());

			getRstatdCheckBox().setSelected(doc.getRstatd());
			getRapidCheckBox().setSelected(doc.getRapid());
			getRusersdCheckBox().setSelected(doc.getRusersd());
			getRLSProbingCheckBox().setSelected(doc.getRLSProbing());
			signFWDL.setSelected(doc.isSignFWEnabled());

			// Returns to the tab that was in use before the fill, and resets oldIndex.
			if (tabPane != null) {
				tabPane.setSelectedIndex(selectedTab);
				oldIndex = 0;
			}

			// Every tab except Upload/Download is enabled only while the switch is disabled;
			// transfers stay usable in both states.
			for (int i = 0; i < tabPane.getTabCount(); i++) {
				if (tabPane.indexOfTab("Upload/Download") != i) {
					((SwitchAdminContextIf) getContext()).enableAll(!getContext().isSwitchEnabled(), tabPane.getComponentAt(i));
				}
			}

			Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
			// Switch type 76 always has its Interoperability tab disabled, and later gets the
			// native-only tool tip.
			if (sw.getSwitchType() == 76) {
				for (int i = 0; i < tabPane.getTabCount(); i++) {
					if (tabPane.indexOfTab("Interoperability") == i) {
						((SwitchAdminContextIf) getContext()).enableAll(false, tabPane.getComponentAt(i));
					}
				}
			}

			if (!((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {

				// The radio buttons follow the doc's mode, and the offset list is rebuilt for that
				// mode before the doc's offset is selected.
				interopOffRb.setSelected((doc.getInteropMode() == INTEROP_OFF));
				mcdataRb.setSelected((doc.getInteropMode() == MCDATA_NATIVE));
				openFabricRb.setSelected((doc.getInteropMode() == OPEN_FABRIC));
				initDomainIdOffset();
				int interopFMSMode = doc.getDomainOffset();

				String current_DO = getDomainOffset(interopFMSMode);

				if (current_DO != null) {
					domainOffsetComboBox.setSelectedItem(current_DO);
				} else {
					domainOffsetComboBox.setSelectedItem("96");
				}

				int openFabricDomainID = domainId;

				// Offset 255 leaves the label at the base ID; any other offset is added to it, as
				// in the combo listener.
				if (interopFMSMode != 255) {
					openFabricDomainID = interopFMSMode + domainId;
				}

				domainIdLabel.setText("  /  " + openFabricDomainID + getDomainIdinHex(openFabricDomainID));
				int firmwareIndex = tabPane.indexOfTab("Firmware");
				tabPane.getComponentAt(firmwareIndex).setEnabled(true);

				if (interopOffRb.isSelected()) {
					domainOffsetComboBox.setEnabled(false);
					domainIdLabel.setEnabled(false);
					previousInteropMode = OBROREN_NATIVE_IOP;
				}
			}

			// Download is re-enabled here before checkFCSStatus runs, which may disable it again;
			// reversing the two calls would leave it enabled.
			signFWDL.setEnabled(true);
			configDownloadButton.setEnabled(true);

			checkFCSStatus();

			// A secured configuration limits the protocol list to SCP.
			if (configureGradeNetworkOptionalPanel != null)
				configureGradeNetworkOptionalPanel.updateProtocolBox(doc.isConfigSecured());
			if (!configUploadButton.isSelected() && !configDownloadButton.isSelected()) {
				configUploadButton.setSelected(true);
			}
			// When isReset is set, the network fields are cleared and upload is chosen, then the
			// flag is cleared so this happens only once.
			if (isReset) {
				configUploadButton.setSelected(true);
				userTextField.setText("");
				hostipTextField.setText("");
				pswdTextField.setText("");
				actionType = CFGUPLOAD;
				isReset = false;
			}
			if (!isPersistentPIDSupported()) {
				getWWNBasedPersistentPIDCheckBox().setVisible(false);
			} else {
				getWWNBasedPersistentPIDCheckBox().setVisible(true);
			}
			// In AG mode, the three tabs are removed if present and the Fabric tab hides its
			// checkboxes.
			if (((SwitchAdminContextIf) getContext()).isAGModeEnabled() && tabPane != null) {
				int index = 0;

				index = tabPane.indexOfTab("Virtual Channel");
				if (index > -1)
					tabPane.remove(tabPane.indexOfTab("Virtual Channel"));

				index = tabPane.indexOfTab("Arbitrated Loop");
				if (index > -1)
					tabPane.remove(tabPane.indexOfTab("Arbitrated Loop"));

				index = tabPane.indexOfTab("System");
				if (index > -1)
					tabPane.remove(tabPane.indexOfTab("System"));

				nonSCSITachyonModeCheckBox.setVisible(false);
				disableDeviceProbingCheckBox.setVisible(false);
				perFrameRoutingPriorityCheckBox.setVisible(false);
				suppressClassFTrafficCheckBox.setVisible(false);
				insistentDomainCheckBox.setVisible(false);
				persistentPIDCheckBox.setVisible(false);
			}

			if (fwPanel != null) {
				fwPanel.setToolTipText("Signed Firmware Configuration");
			}

			// With the switch disabled, the tabs get descriptive tool tips. With it enabled,
			// full-access tabs get the warning to disable the switch first.
			if (!getContext().isSwitchEnabled()) {
				fpPanel.setToolTipText("Fabric Parameters Configuration");
				if (!((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
					vcpPanel.setToolTipText("Virtual Channel Parameters Configuration");
					alPanel.setToolTipText("Arbitrated Loop Parameters Configuration");
					ssPanel.setToolTipText("System Services Configuration");
				}
			} else {
				if (r_fpPanel.getPermission().isFullAccess()) {
					fpPanel.setToolTipText(Change_Warning_Msg);
					setSWEnabledWarning((JPanel) fpPanel);
				}
				if (r_vcpPanel != null) {
					if (r_vcpPanel.getPermission().isFullAccess()) {
						vcpPanel.setToolTipText(Change_Warning_Msg);
						setSWEnabledWarning((JPanel) vcpPanel);
					}
				}

				if (r_alPanel != null) {
					if (r_alPanel.getPermission().isFullAccess()) {
						alPanel.setToolTipText(Change_Warning_Msg);
						setSWEnabledWarning((JPanel) alPanel);
					}
				}

				if (r_ssPanel != null) {
					if (r_ssPanel.getPermission().isFullAccess()) {
						ssPanel.setToolTipText(Change_Warning_Msg);
						setSWEnabledWarning((JPanel) ssPanel);
					}
				}

				if (r_interopPanel != null) {
					if (r_interopPanel.getPermission().isFullAccess()) {
						Switch swch = AdvSwitchFactory.getInstance().getSwitch(false);
						if (swch.getSwitchType() == 76) {
							interopPanel.setToolTipText(Nativemode_Warning_Msg);
						} else {
							interopPanel.setToolTipText(Change_Warning_Msg);
							setSWEnabledWarning((JPanel) interopPanel);
						}
					}
				}
			}

			// Renderers run last, so for limited permissions their disabling overrides the
			// enablement set above. The four skipped in AG mode belong to tabs that exist only
			// outside it.
			r_fpPanel.render();

			if (!((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
				r_vcpPanel.render();
				r_alPanel.render();
				r_ssPanel.render();
				r_interopPanel.render();
			}
			r_fwPanel.render();
			r_udPanel.render();
			r_applyBtn.render();

		} catch (Exception e) {
			getContext().showException("ConfigurePanel: Error in setPaneFromDoc\n" + e.getMessage());
		}
	}

	// check the config download is enabled or not based on fcs enabled or not
	// and switch is in fcs list or not
	private void checkFCSStatus() {
		// Disables Config Download, sets its tool tip and logs the reason when FCS is enabled and
		// this switch is not in the FCS list; otherwise the button is left as it is.
		boolean fcsEnabled = false;
		boolean amIfcs = false;
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(true);
		fcsEnabled = sw.isFCSEnabled();
		amIfcs = sw.isAmIFCS();

		// disable the config download in fcs enabled case and if switch is not
		// a part of fcs
		if (fcsEnabled && !amIfcs) {
			configDownloadButton.setEnabled(false);
			configDownloadButton.setToolTipText("FCS is Enabled and Switch is not part of FCS List");
			((SwitchAdminContextIf) getContext()).addLog("Config Download Disabled: FCS is Enabled and Switch is not part of FCS List");
		}
	}

	private boolean isPersistentPIDSupported() {
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		// Decides by switch type and mode. Types 62 and 77 qualify when virtual fabrics are on and
		// the switch is neither base nor default, and any default switch qualifies when its port
		// addressing mode is non-zero. Types 64 and 66 qualify whenever the switch is not a base
		// switch, which is what the two VF branches reduce to. Type 71 always qualifies.
		if (((sw.getSwitchType() == 62 || sw.getSwitchType() == 77)
				&& (sw.isVFEnabled() && !sw.isBaseSwitch() && !sw.isDefaultSwitch()))
				|| (sw.isDefaultSwitch() && sw.getPortAddressingMode() != 0)) {
			return true;
		} else if ((sw.getSwitchType() == 64 || sw.getSwitchType() == 66)
				&& ((sw.isVFEnabled() && !sw.isBaseSwitch()) || (!sw.isVFEnabled() && !sw.isBaseSwitch()))) {
			return true;
		} else if (sw.getSwitchType() == 71) {
			return true;
		}
		return false;
	}

	/**
	 * set value of configUploadButton and update/upload/download the .case
	 * UPLOAD: build up some message to get confirmation--case DOWNLOAD: build
	 * up some message to get confirmation Genreate some report from the status
	 * of the action
	 */
	public int apply() {
		// Returns 0 on success or after starting a transfer, -1 on failure, -3 for invalid
		// transfer input and -6 when the user declines. Tabs before Upload/Download go through
		// super.apply, with extra confirmation text for the Interoperability tab; the
		// Upload/Download tab validates, confirms and submits here.
		int retValue = -1;

		if (selectedTab < tabPane.indexOfTab("Upload/Download")) {
			if (selectedTab == tabPane.indexOfTab("Interoperability")) {
				int temp = INTEROP_OFF;
				if (interopOffRb.isSelected()) {
					temp = INTEROP_OFF;
				} else if (mcdataRb.isSelected()) {
					temp = MCDATA_NATIVE;
				} else if (openFabricRb.isSelected()) {
					temp = OPEN_FABRIC;
				}

				ConfigureDoc backupDoc = (ConfigureDoc) getBackupDoc();

				// openFabricDomainID holds the numeric offset chosen in the combo, not a domain
				// ID.
				int currentDomainId = 0, origDomainIdOffset = 0, openFabricDomainID = 0;
				currentDomainId = AdvSwitchFactory.getInstance().getSwitch(false).getDomainId();
				origDomainIdOffset = AdvSwitchFactory.getInstance().getSwitch(false).getDomainIdOffset();
				openFabricDomainID = getSwitchDomainOffset((String) domainOffsetComboBox.getSelectedItem());

				StringBuffer msg = new StringBuffer();

				if (temp != backupDoc.getInteropMode()) {
					msg.append("Enabling/Disabling interop mode (McDATA Fabric Mode/Open Fabric Mode) \n");
					msg.append("will cause zone configuration to be cleared on the switch.\n\n");
				}

				if (openFabricRb.isSelected()) {
					int firstId;
					int lastId;

					// In open-fabric mode the domain ID must lie between offset + 1 and offset +
					// 31. Offset 96 gives 97..127, so domain 5 brings up the warning. Offset 255
					// has no range check.
					if (openFabricDomainID != 255) {
						firstId = openFabricDomainID + 1; // First ID
						lastId = openFabricDomainID + 31; // Last ID

						if ((currentDomainId < firstId) || (currentDomainId > lastId)) {
							msg.append("Current Domain ID ");
							msg.append(currentDomainId);
							msg.append(" is outside the range ");
							msg.append(firstId);
							msg.append("-");
							msg.append(lastId);
							msg.append(" required for McDATA Open Fabric mode.");
							msg.append("\nIf you continue, a new in-range domain ID will be assigned automatically.\n\n");
						}
					}
				} else if (mcdataRb.isSelected()) {
					int firstId;
					int lastId;

					// For mcdataRb, offsets 96 and 0 use the fixed range 1..31. Other offsets use
					// offset + 1 to offset + 31, and the warning appears only when the chosen
					// offset differs from the switch's current one.
					if ((openFabricDomainID == 96) || (openFabricDomainID == 0)) {
						firstId = 1;
						lastId = 31;

						if ((currentDomainId < firstId) || (currentDomainId > lastId)) {
							msg.append("Current Domain ID ");
							msg.append(currentDomainId);
							msg.append(" is outside the range ");
							msg.append(firstId);
							msg.append("-");
							msg.append(lastId);
							msg.append(" required for McDATA Fabric mode.");
							msg.append("\nIf you continue, a new in-range domain ID will be assigned automatically.\n\n");
						}

					} else {
						firstId = openFabricDomainID + 1;
						lastId = openFabricDomainID + 31;

						if (((currentDomainId < firstId) || (currentDomainId > lastId))
								&& (origDomainIdOffset != openFabricDomainID)) {
							msg.append("Current Domain ID ");
							msg.append(currentDomainId);
							msg.append(" is outside the range ");
							msg.append(firstId);
							msg.append("-");
							msg.append(lastId);
							msg.append(" required for McDATA Fabric mode.");
							msg.append("\nIf you continue, a new in-range domain ID will be assigned automatically.\n\n");
						}
					}
				}

				FirmwareVersion fw_version = FirmwareVersion.getSwitchFirmwareVersion();

				// Below 6.2.0 the text warns of a reboot, and above it of an automatic enable;
				// exactly 6.2.0 adds neither.
				if (fw_version.lessThan(new FirmwareVersion("6.2.0"))) {
					msg.append("The switch will be rebooted automatically" + " after applying the changes. \n\n");
				} else if (fw_version.greaterThan(new FirmwareVersion("6.2.0"))) {
					msg.append("The switch will be enabled automatically" + " after applying the changes. \n\n");
				}

				msg.append("Do you want to continue?");
				// The message is passed to setDialogMessage before super.apply runs.
				setDialogMessage("Confirmation", msg.toString());
			}

			try {
				retValue = super.apply();

				// After success, the mode context is updated and the panel is reloaded.
				if (retValue == 0) {
					AccessController.getContext().getModeContext().updateContext();
					refresh();
				}

			} catch (Exception dfe) {
				logger.error("ConfigurePanel: Exception in setDocFromPanel: ", new Object[] { dfe.getMessage() });
				DataFormatException e = new DataFormatException(dfe.getMessage());
				e.setTitle("Error");
				showException(e);
			}

			return retValue;
		}

		else {
			try {
				// Clears the bypass so that setDocFromPanel validates and copies the transfer
				// fields this once; the finally block sets it back.
				byPassSetDocFromPanel = false;
				try {
					setDocFromPanel();
				} catch (DataFormatException e) {
					BitSet errorFields = e.getFields();

					if (errorFields == null) {
						showException(e);
					} else {
						// Field bitsets are turned into labels and appended to the message. Focus
						// returns to the panel, and -3 tells the caller the input was rejected.
						DataFormatException e1 = new DataFormatException(e.getMessage() + this.getDoc().getLabelList(errorFields));
						e1.setTitle(e.getTitle());
						showException(e1);
					}
					grabFocus();
					return -3;
				} catch (Exception e) {
				}

				byPassSetDocFromPanel = true;

				ConfigureDoc doc = (ConfigureDoc) getDoc();

				// When the doc's interop mode is MCDATA_NATIVE and the action is an upload, the
				// confirmation includes a checkbox. Its state goes to the doc as 1 or 0 whether or
				// not the user then agrees.
				if (((ConfigureDoc) getDoc()).getInteropMode() == MCDATA_NATIVE
						&& ((ConfigureDoc) getDoc()).getActionType() == CFGUPLOAD) {

					JCheckBox checkbox = new JCheckBox(
							"Save the effective zoning configuration to the defined zoning configuration.");

					// Create an array of the text and components to be displayed
					Object[] array = { getOpString(ACTION_WARNING, actionType), checkbox };

					int option;

					option = JOptionPane.showConfirmDialog(getContext().getAppletParentFrame(), array,
							getOpString(ACTION_CONFIRM, actionType), JOptionPane.YES_NO_OPTION);

					boolean selected = checkbox.isSelected();
					((ConfigureDoc) getDoc()).setUploadZoneInfo(selected ? 1 : 0);

					if (option != JOptionPane.YES_OPTION) {
						return -6;
					}
				}

				else {
					// Any answer other than the first option cancels with -6.
					if (showDialog(getOpString(ACTION_CONFIRM, actionType), getOpString(ACTION_WARNING, actionType),
							0) != 0) {
						return -6;
					}
				}
				getContext().showLog(getOpString(ACTION_START, actionType));

				getContext().showLog(getOpString(ACTION_ACTIVATE, actionType));

				Object dataArray = getSwitchClient().putDoc(doc);

				// putDoc returns a map in which an errorCode below zero means the switch refused;
				// errorMsg is then shown and logged.
				if (Integer.parseInt(((HashMap) dataArray).get("errorCode").toString()) < 0) {
					String err_msg = (String) ((HashMap) dataArray).get("errorMsg");
					getContext().showError(err_msg);

					getContext().showLog("[" + getOpString(ACTION_FAILED, actionType) + "]: "
							+ getDateTime(dateFormat));
					getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));
					showException(err_msg);
					return -1;
				}
				// The buttons stay disabled until the polling thread finishes. A return of 0 here
				// means the transfer was started, not that it completed.
				getContext().setQuickHelp(getOpString(ACTION_INPROGRESS, actionType));
				setActionPanel(false);

				updatePBar(true);
			} catch (Exception dfe) {
				showException(dfe);
				return -1;
			} finally {
				byPassSetDocFromPanel = true;
			}

			return 0;
		}
	}

	/**
	 * Update the progress bar on the file upload and download with no support
	 * for switch level progress indicator.
	 * 
	 * Only the status of the transfer is polled from the Switch, so the bar
	 * just indicates that the operation is progressing.
	 */
	private void updatePBar(boolean showProgress) {

		// Polls in a new thread. Each round advances the bar, sleeps five seconds, fetches
		// FileXfer.html?type=2 and reads the last record. A non-zero errorCode, or a status of
		// done or error, ends the loop; progress and any other status keep it going until the
		// polls run out.
		Runnable uploadDownloadTask = new Runnable() {

			public void run() {
				/*
				 * Number of polls; 120 polls at 5 second intervals make 10
				 * minutes
				 */
				int pn = 120;
				String s = "";
				HashMap logHash = null;
				int idx = 0;
				int returnStatus = 0;
				// error code meaning the progress could not be monitored
				int SWITCH_APP_PROCESSING_EXCEPTION = -5;
				String progressUrl = "";
				String rawProgressUrl = "FileXfer.html?type=" + 2;

				try {
					((SwitchAdminContextIf) getContext()).enableGlassPane(true);
					do {
						if (showProgress) {
							idx++;
							// While polling, the bar stops one short of max_bar_value: an upload
							// with maximum 3 shows at most 2, and success then fills it to 3.
							if ((idx < max_bar_value))
								pBar.setValue(idx);
						}
						Thread.currentThread();
						Thread.sleep(UPDATE_PBAR_INTERVAL);

						// uploadDownloadURL: where to obtain progress from
						Iterator it = getSwitchClient().doGet(rawProgressUrl);
						// Only the last record returned is kept; an empty reply leaves the
						// previous record in logHash.
						while ((it != null) && it.hasNext()) {
							logHash = (HashMap) it.next();
						}
						if (logHash != null) {
							s = (String) logHash.get("status");
							progressUrl = (String) logHash.get("errorMsg");
							returnStatus = SwitchAdminUtil.getInt((String) logHash.get("errorCode"));
							// Any non-zero errorCode ends polling, with that code as the result.
							if (returnStatus != 0) {
								break;
							}

							if (s.equalsIgnoreCase("progress")) {
								continue;
							} else if (s.equalsIgnoreCase("done")) {
								returnStatus = 0;
								break;
							} else if (s.equalsIgnoreCase("error")) {
								returnStatus = -1;
								break;
							}
						}
					} while (--pn != 0);
					// Only a loop that used up every poll leaves pn at 0; a break keeps it above
					// 0, even on the last round.
					if (pn == 0)
						returnStatus = -99;
				} catch (Exception e) {
					logger.error("ConfigurePanel: Exception in updatePBar: ", new Object[] { e.getMessage() });
					returnStatus = SWITCH_APP_PROCESSING_EXCEPTION;
					// The return still runs the finally block, so a lost connection is reported
					// with the ACTION_LOST text.
					return;
				} finally {
					if (returnStatus == 0) {
						// On success, the switch's errorMsg text is logged as it is.
						getContext().showLog(progressUrl);

						getContext().showLog("[" + getOpString(ACTION_COMPLETED, actionType) + "]: "
								+ getDateTime(dateFormat));
						getContext().setQuickHelp(getOpString(ACTION_COMPLETED, actionType) + " successfully.");
						if (showProgress)
							pBar.setValue(max_bar_value);
					} else {
						// Failure text: the time-out message for -99, the lost-progress message
						// for -5, and otherwise the switch's message or a generic one that
						// includes the code.
						if (returnStatus == -99) {
							progressUrl = getOpString(ACTION_TIMEOUT, actionType);
						} else if (returnStatus == SWITCH_APP_PROCESSING_EXCEPTION) {
							progressUrl = getOpString(ACTION_LOST, actionType);
						} else if ((progressUrl == null) || (progressUrl.length() == 0)) {
							progressUrl = getOpString(ACTION_FAILED, actionType) + " with error code: (" + returnStatus + ")";
						}
						// Any message mentioning a missing FCoE license is replaced by one fixed
						// line.
						if (progressUrl.indexOf("No FCoE license present") != -1)
							progressUrl = "Config Download Failed.No FCoE license present.";
						getContext().showError(progressUrl);

						getContext().showLog("[" + getOpString(ACTION_FAILED, actionType) + "]: "
								+ getDateTime(dateFormat));
						getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));
						if (progressUrl != null && progressUrl.length() > 0)
							showException(progressUrl);
						else
							showException(getOpString(ACTION_FAILED, actionType));
					}
					try {
						Thread.currentThread();
						Thread.sleep(500);
					} catch (Exception ee) {
					}
					// Only a successful download reloads the panel. Resetting the bar, the buttons
					// and the glass pane runs on the event thread in every case.
					final boolean refreshNeeded = ((returnStatus == 0) && (actionType == CFGDOWNLOAD));
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							pBar.setValue(0);
							setActionPanel(true);
							((SwitchAdminContextIf) getContext()).enableGlassPane(false);
							grabFocus();

							// Providing feed back to the user when
							// configDownload is successful

							if (refreshNeeded) {
								// Update the context with the new mode details
								AccessController.getContext().getModeContext().updateContext();
								// ConfigurePanel.super.refresh skips this class's refresh, so
								// previousInteropMode and isReset are left as they are.
								ConfigurePanel.super.refresh();
							}
						}
					});
				}
			}
		};

		// The maximum is set before the thread starts: 3 for upload and 16 for download, taken
		// from the max_bar_value chosen in setDocFromPanel.
		pBar.setMaximum(max_bar_value);
		new Thread(uploadDownloadTask).start();
	}

	/**
	 * Get the message of the given message type for the given action type.
	 */
	private String getOpString(int id, int action) {
		// Builds dialog, log and help text for a message id and an action. action indexes
		// actionString as action - 1, so CFGDOWNLOAD (1) gives "download" and CFGUPLOAD (2) gives
		// "upload".
		StringBuffer message = new StringBuffer();
		ConfigureDoc doc = (ConfigureDoc) getDoc();

		String actionString[] = new String[] { "download", "upload" };

		switch (id) {
		// Return the action string of Upload/Download in titles
		case ACTION_TITLE:
			message.append("Configuration ");
			message.append(actionString[action - 1]);
			break;
		// Return the confirm message of action
		case ACTION_CONFIRM:
			message.append("Confirm configuration ");
			message.append(actionString[action - 1]);
			break;
		// Return the warning message of action
		case ACTION_WARNING:
			// Downloads get the extra warning about overriding settings; both actions get the
			// transfer-time line and the proceed question.
			if (action == CFGDOWNLOAD) {
				message.append("Configuration download is used to download a backed-up\n");

				message.append("configuration for a specific switch.  If using a file from\n");
				message.append("a different switch, this file's configuration settings will\n");
				message.append("override any current switch settings.  Downloading a \n");
				message.append("configuration file, which was uploaded from a different\n");
				message.append("type of switch, may cause this switch to fail. \n");
				message.append("Switch reboot might be required for some parameter \n");
				message.append("changes to take effect.\n");
			}
			message.append("Configuration file transfer may take a while ...\n\n");
			message.append("Do you want to proceed?");
			break;
		// Return the status information of when action start
		case ACTION_START:
			String msg = null;

			// Upload names its destination: the host IP for the network source, or the file source
			// text "usb" for USB. Download always names the switch.
			if (action == CFGUPLOAD) {
				String tmp = doc.getFileSource();
				if (NETWORK_IN_SMALL.equalsIgnoreCase(tmp)) {
					tmp = doc.getHostIP();
				}

				msg = tmp;
			} else {
				msg = "Switch";
			}

			// Produces two lines, such as "[upload started]: <time>" followed by "Initiating
			// configuration file [name] upload to <host>".
			message.append("[" + actionString[action - 1] + " started]: " + getDateTime(dateFormat) + "\n");
			message.append("Initiating configuration file [" + doc.getFileName() + "] " + actionString[action - 1] + " to " + msg);
			break;
		// Return the status information of when action completed
		case ACTION_COMPLETED:
			message.append(actionString[action - 1]);
			message.append(" completed");
			break;
		// Return the status information of when action failed
		case ACTION_FAILED:
			message.append(actionString[action - 1]);
			message.append(" failed");
			break;
		// Return the status information of when action lost
		case ACTION_LOST:
			message.append("Failed to monitor configuration ");
			message.append(actionString[action - 1]);
			message.append(" progress.\nPlease verify configuration " + ((action == CFGUPLOAD) ? "file on host." : "changes on switch."));
			message.append("\nIf necessary please redo this operation.");
			break;
		// Return the status information of when action is in progress
		case ACTION_INPROGRESS:
			message.append("Configuration ");
			message.append(actionString[action - 1]);
			message.append(" is in progress...");
			break;
		case ACTION_TIMEOUT:
			message.append("No response from switch for ");
			message.append("10 minutes. Configuration ");
			message.append(actionString[action - 1]);
			message.append(" process timeout.");
			break;
		case ACTION_ACTIVATE:
			// Only downloads get activation text; uploads get an empty string.
			if (action == CFGDOWNLOAD) {
				if (isVFEnabled()) {
					String[] arr = getFIDListForConfigUploadDownload();
					AdvSwitchFactory.getInstance().getSwitch(true);

					// The FID list ends with ONLY_CHASSIS and then ALL_SWITCHES. Choosing the last
					// entry writes one block for each defined fabric ID, the first arr.length - 2
					// entries. Choosing the second-last writes a completion line, and any other ID
					// writes one block for that ID.
					if ((arr != null && arr.length != 0)
							&& (((networkSourceOption.isSelected()) && (networkFabricIDComboBox.getSelectedItem().toString().trim()
									.equalsIgnoreCase(arr[arr.length - 1])))
							|| (usbSourceOption.isSelected() && (usbFabricIDComboBox.getSelectedItem().toString().trim()
									.equalsIgnoreCase(arr[arr.length - 1]))))) {
						for (int i = 0; i < (arr.length - 2); i++) {
							message.append("Doing configDownload on switch ");
							message.append(arr[i].toString());
							message.append("...\n");
							if (getContext().isSwitchEnabled()) {
								message.append("Activating configDownload without disabling switch\n");
								message.append("NOTE: Not all configuration parameters will be downloaded with switch online\n");
							} else {
								message.append("Activating configDownload: Switch is disabled\n");
							}
						}
					}

					else if ((arr != null && arr.length != 0)
							&& ((networkSourceOption.isSelected() && networkFabricIDComboBox.getSelectedItem().toString().trim()
									.equalsIgnoreCase(arr[arr.length - 2]))
							|| (usbSourceOption.isSelected() && usbFabricIDComboBox.getSelectedItem().toString().trim()
									.equalsIgnoreCase(arr[arr.length - 2])))) {

						message.append("configDownload complete:All selected config parameters are downloaded");
					} else if (networkSourceOption.isSelected() || usbSourceOption.isSelected()) {

						message.append("Doing configDownload on switch ");
						message.append(networkSourceOption.isSelected() ? networkFabricIDComboBox.getSelectedItem().toString()
								: usbFabricIDComboBox.getSelectedItem().toString());
						message.append("...\n");
						if (getContext().isSwitchEnabled()) {
							message.append("Activating configDownload without disabling switch\n");
							message.append("NOTE: Not all configuration parameters will be downloaded with switch online\n");
						} else {
							message.append("Activating configDownload: Switch is disabled\n");
						}
					}
				}

				else {
					// Without virtual fabrics, the text depends only on whether the switch is
					// enabled.
					if (getContext().isSwitchEnabled()) {
						message.append("Doing configDownload on switch...\n");
						message.append("Activating configDownload without disabling switch\n");
						message.append("NOTE: Not all configuration parameters will be downloaded with switch online");
					} else {
						message.append("Doing configDownload on switch...\n");
						message.append("Activating configDownload: Switch is disabled");
					}
				}

			}
			break;
		default:
			break;
		}

		return message.toString();
	}

	private String getDateTime(String dateFormat) {

		return ((SwitchAdminContextIf) getContext()).getDateTime(dateFormat);
	}

	/**
	 * refresh the panel and put all value in one ConfigureDoc object which is
	 * contain all the data for configuration on the server
	 */
	protected void refresh() {
		// Clearing previousInteropMode makes the next mode click count as a change. On the
		// Upload/Download tab, the pending field reset is dropped before the superclass reloads.
		previousInteropMode = "";
		if (selectedTab == tabPane.indexOfTab("Upload/Download")) {
			isReset = false;
		}
		super.refresh();
	}

	/**
	 * set the Action panel to enable/disable
	 */
	public void setActionPanel(boolean isEnable) {
		// Without membership, every button is toggled. With it, each button's action command is
		// parsed to an index and only buttons with set bits change, such as bits 1, 2 and 4 from
		// getSouthPanel.
		if (btnPanel != null) {
			Component[] comps = btnPanel.getComponents();
			try {
				for (int i = 0; i < comps.length; i++) {
					if (comps[i] instanceof JButton) {
						JButton btn = (JButton) comps[i];
						int idx = SwitchUtil.getInt(btn.getActionCommand());

						if (membership != null) {
							if (membership.get(idx)) {
								btn.setEnabled(isEnable);
							}
						} else {
							btn.setEnabled(isEnable);
						}
					}
				}
			} catch (Exception e) {
				logger.error("ConfigurePanel: Exception in setActionPanel: ", new Object[] { e.getMessage() });
			}
		}
	}

	/**
	 * a convenience String logging implementation
	 */
	protected String logChange(int id, Object old, Object ne, boolean force) {
		// force switches the verb to "Changed". For attribute 7, old 2 and new 3 log a change from
		// the first format text to the second, and a value matching no entry logs empty quotes.
		// Other attributes use the superclass text.
		String oldValText = "";
		String newValText = "";
		String txt = "";
		String verbage = "Change ";
		if (force)
			verbage = "Changed ";
		// the switch PID format attribute is logged with its display text
		if (id == 7) {
			int oldVal = (Integer) getBackupDoc().getAttributeLogValue(id, old);
			int newVal = (Integer) getDoc().getAttributeLogValue(id, ne);
			for (int i = 0; i < PID_FORMAT_COUNT; i++) {
				if (oldVal == pidFormatValue[i]) {
					oldValText = pidFormatStr[i];
				}
				if (newVal == pidFormatValue[i]) {
					newValText = pidFormatStr[i];
				}
			}

			txt = verbage + ((ChangeLoggableIf) getDoc()).getAttributeLabel(id) + " from \"" + oldValText + "\" to \"" + newValText + "\"\n";
		} else
			txt = super.logChange(id, old, ne, force);
		return txt;
	}

	/**
	 * Method to get the Fabric Management Style (enable/disable)
	 */
	public String getFmsMode() {
		// Sends SwitchSetting.html to the code base and reads fmsMode from the last record. On any
		// error it logs and returns "0", and if the record lacks fmsMode the result is null.
		// FMSMODE_ENABLE ("1") is the enabled value.
		String fmsMode = "0";

		URL code = getContext().getCodeBase();

		HashMap logHash = null;

		try {
			SecureRequest request = new SecureRequest("SwitchSetting.html", null);

			Iterator it = SwitchUtil.parseInputStream(request.send(code).getData());
			while ((it != null) && it.hasNext()) {
				logHash = (HashMap) it.next();
			}

			if (logHash != null) {
				fmsMode = (String) logHash.get("fmsMode");

			}

		} catch (Exception e) {
			logger.error("ConfigurePanel: Exception in getFmsMode: ", new Object[] { e.getMessage() });
		}
		return fmsMode;
	}

	/**
	 * To unbind UIContextRender when the object is going to be release.
	 */
	protected void finalize() throws Throwable {

		// Mirrors the constructor's beforeActive calls with afterDeactive, including the same four
		// renderers skipped in AG mode.
		r_fpPanel.afterDeactive();
		if (!((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
			r_vcpPanel.afterDeactive();
			r_alPanel.afterDeactive();
			r_ssPanel.afterDeactive();
			r_interopPanel.afterDeactive();
		}
		r_fwPanel.afterDeactive();
		r_udPanel.afterDeactive();
		r_applyBtn.afterDeactive();
		super.finalize();
	}

	/**
	 * method to verify field
	 */

	private boolean isIntegralMultipleOf4(String s) {
		// Parses the text and requires a positive multiple of 4: "2112" passes, while "0", "-4"
		// and "abc" fail.
		boolean isValid = false;
		int n_sum = 0;

		try {
			n_sum = Integer.parseInt(s);
			if (n_sum > 0 && n_sum % 4 == 0)
				isValid = true;
		} catch (NumberFormatException nfe) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Network input panel with host, user, password, protocol and file name, plus fabric and
	 * template IDs when virtual fabrics are on. Its widgets are stored in the outer fields so
	 * setDocFromPanel can read them, and file names are remembered in user preferences.
	 */
	private class ConfigureGradeNetworkOptionalPanel extends BPanel {
		private BPanel networkImageInfoPanel;
		private boolean isLoaded;
		private JProgressBar progressBar;
		private Preferences preferences;
		private final String HOSTIP = "Host Name or IP";
		private final String USER_NAME = "User Name";
		private final String PROTOCOL_TYPE = "Protocol Type";
		private final String PASSWORD_TXT = "Password";
		private final String HOSTIP_TXT_FIELD_TOOLTIP = "Enter Host IP Address or Server Name";
		private final String USER_TXT_FIELD_TOOLTIP = "Enter the User Name";
		private final String PASSWORD_FIELD_TOOLTIP = "Enter the Password";
		/* The string array for getting the file transfer protocol */
		private final String[] protocols = { "File Transfer Protocol (FTP)", "Secure Copy Protocol (SCP)" };
		private final String[] secCfgProtocols = { "Secure Copy Protocol (SCP)" };

		private final String PROTOCOL_FIELD_TOOLTIP = "Select Protocol";
		private final String INPUT_HELP_TXT = "<html><body><b>Provide Host details, Transfer Protocol and Path for Configuration file</b><br>"
				+ "<font color=\"red\">*Password is optional, if user name is \"anonymous\"</font><br>" + "</body></html>";
		private final String PROGRESSBAR_TXT = "Upload/Download Progress: ";
		private static final String PREFERENCE_COUNT_CONFIGURE_NETWORK = "CountOfNetworkConfigureFileName";
		private static final String PREFERENCE_FOR_FILENAME = ".NetworkConfigureFileName";
		private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_FOR_FILENAME);

		public ConfigureGradeNetworkOptionalPanel() {
			// Both input panel classes are in the same package, so they share one preferences node
			// and are kept apart only by key suffix and count key.
			preferences = Preferences.userNodeForPackage(ConfigureGradeNetworkOptionalPanel.class);
		}

		/**
		 * Called from setPanelFromDoc with the doc's secured flag. The list is rebuilt each time,
		 * so the selection falls back to the first protocol.
		 */
		public void updateProtocolBox(boolean isSecure) {
			protocolComboBox.removeAllItems();
			if (isSecure) {
				for (int i = 0; i < secCfgProtocols.length; i++) {
					protocolComboBox.addItem(secCfgProtocols[i]);
				}
			} else {
				for (int i = 0; i < protocols.length; i++) {
					protocolComboBox.addItem(protocols[i]);
				}
			}
		}

		/**
		 * Builds the widgets on the first call only; template visibility is updated on every call.
		 */
		private void loadComponents() {
			setInputEntryPanel();
			isLoaded = true;
		}

		private void setInputEntryPanel() {
			if (!isLoaded) {
				setLayout(new BorderLayout());
				networkImageInfoPanel = new BPanel();

				JLabel helpLabel = new JLabel(INPUT_HELP_TXT, SwingConstants.RIGHT);
				helpLabel.setHorizontalAlignment(SwingConstants.LEFT);
				JLabel hostNameLbl = new JLabel(HOSTIP, SwingConstants.RIGHT);
				hostNameLbl.setHorizontalAlignment(SwingConstants.LEFT);
				JLabel userLbl = new JLabel(USER_NAME, SwingConstants.RIGHT);
				userLbl.setHorizontalAlignment(SwingConstants.LEFT);
				JLabel passwordLbl = new JLabel(PASSWORD_TXT, SwingConstants.RIGHT);
				passwordLbl.setHorizontalAlignment(SwingConstants.LEFT);
				JLabel protocolLbl = new JLabel(PROTOCOL_TYPE, SwingConstants.RIGHT);
				protocolLbl.setHorizontalAlignment(SwingConstants.LEFT);

				hostipTextField = new JTextField(25);
				hostipTextField.setToolTipText(HOSTIP_TXT_FIELD_TOOLTIP);

				userTextField = new JTextField(25);
				userTextField.setToolTipText(USER_TXT_FIELD_TOOLTIP);

				pswdTextField = new JPasswordField();
				pswdTextField.setColumns(20);
				pswdTextField.setToolTipText(PASSWORD_FIELD_TOOLTIP);

				// Starts with both protocols; setPanelFromDoc may reduce the list to SCP.
				protocolComboBox = new JComboBox(protocols);
				protocolComboBox.setToolTipText(PROTOCOL_FIELD_TOOLTIP);

				// The file drop-down is editable and starts with the names remembered under this
				// panel's key suffix.
				networkConfigFileList = new JComboBox(getPreviousConfigValuesForNetwork(entryKeySuffix.toString()));
				networkConfigFileList.setEditable(true);
				networkConfigFileList.setToolTipText(CONFIG_SELECTION_TOOLTIP_TXT);

				networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
				networkImageInfoPanel.add(helpLabel, BPanel.LABEL_CONSTRAINTS);
				networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				networkImageInfoPanel.add(hostNameLbl, BPanel.LABEL_CONSTRAINTS);
				networkImageInfoPanel.add(hostipTextField, BPanel.TEXT_FILED_CONSTRAINTS);
				networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				networkImageInfoPanel.add(userLbl, BPanel.LABEL_CONSTRAINTS);
				networkImageInfoPanel.add(userTextField, BPanel.TEXT_FILED_CONSTRAINTS);
				networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				networkImageInfoPanel.add(passwordLbl, BPanel.LABEL_CONSTRAINTS);
				networkImageInfoPanel.add(pswdTextField, BPanel.TEXT_FILED_CONSTRAINTS);
				networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				networkImageInfoPanel.add(protocolLbl, BPanel.LABEL_CONSTRAINTS);
				networkImageInfoPanel.add(protocolComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
				networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				JLabel confFileLabel = new JLabel(SELECT_CONFIGURE_PATH_TXT);
				confFileLabel.setHorizontalAlignment(SwingConstants.LEFT);
				networkImageInfoPanel.add(confFileLabel, BPanel.LABEL_CONSTRAINTS);
				networkImageInfoPanel.add(networkConfigFileList, BPanel.TEXT_FILED_CONSTRAINTS);
				networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				JPanel pBarP = new JPanel();
				JLabel proLbl = new JLabel(PROGRESSBAR_TXT, SwingConstants.RIGHT);
				// The range 0..100 here is replaced by max_bar_value in updatePBar before each
				// transfer.
				pBar = new JProgressBar(0, 100);
				progressBar = pBar;
				pBarP.add(proLbl);
				pBarP.add(pBar);

				// The fabric ID rows exist only if virtual fabrics were enabled when this panel
				// was first built.
				if (isVFEnabled()) {
					networkFabricIDLbl = new JLabel("Fabric ID");
					networkTemplateLbl = new JLabel("Template Fabric ID");
					networkFabricIDComboBox = new JComboBox(getFIDListForConfigUploadDownload());
					networkFabricIDComboBox.addItemListener(fidComboItemListener);
					networkTemplateTextField = new BTextField();
					networkTemplateTextField.setDocument(new TemplateIdFieldsDocument(networkTemplateTextField));
					networkTemplateTextField.setHelpText(TEMPLATE_ID_TOOLTIP + TEMPLATE_ID_HELP_MSG);
					networkFabricIDComboBox.setToolTipText(FABRIC_ID_TOOLTIP);
					networkTemplateTextField.setToolTipText(TEMPLATE_ID_TOOLTIP);
					networkImageInfoPanel.add(networkFabricIDLbl, BPanel.LABEL_CONSTRAINTS);
					networkImageInfoPanel.add(networkFabricIDComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
					networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
					networkImageInfoPanel.add(networkTemplateLbl, BPanel.LABEL_CONSTRAINTS);
					networkImageInfoPanel.add(networkTemplateTextField, BPanel.TEXT_FILED_CONSTRAINTS);
					networkImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				}
				add(networkImageInfoPanel, BorderLayout.CENTER);
				add(pBarP, BorderLayout.SOUTH);
			}

			networkSetTemplateIDFields();
		}

		private Vector<String> getPreviousConfigValuesForNetwork(String suffix) {
			// Collects the non-blank stored values whose key ends with the suffix. A backing store
			// error while listing keys is logged and gives an empty list.
			Vector<String> filenameList = new Vector<String>();
			String value = null;

			/*
			 * Retrieving stored file names from the preferences to the vector
			 */

			try {

				String[] keys = preferences.keys();
				if ((keys != null) && (keys.length > 0)) {
					for (int index = 0; index < keys.length; index++) {

						value = preferences.get(keys[index], "");
						if ((value != null) && (!value.trim().equals("")) && keys[index].endsWith(suffix)) {

							filenameList.add(preferences.get(keys[index], ""));

						}
					}
				}
			} catch (BackingStoreException e) {
				logger.error("ConfigurePanel: Exception in getPreviousConfigValuesForNetwork: ", new Object[] { e.getMessage() });
			}

			return filenameList;
		}

		private void storeCurrentConfigPathForNetwork(String filename) {

			// Names already stored are skipped. The first name gets count 1 under the key
			// "1.NetworkConfigureFileName"; each later name raises the count and is stored under
			// that number, until the count reaches MAX_ENTRIES.
			if (getPreviousConfigValuesForNetwork(entryKeySuffix.toString()).contains(filename)) {

				return;

			}

			String COUNT_PREFERANCE = PREFERENCE_COUNT_CONFIGURE_NETWORK;
			StringBuffer keyFileName = null;
			int entryCount = 0;

			// 1000 means that no count has been stored yet
			if (preferences.getInt(COUNT_PREFERANCE, 1000) == 1000) {

				preferences.put(COUNT_PREFERANCE, String.valueOf(++entryCount));
				keyFileName = new StringBuffer(String.valueOf(entryCount));
				keyFileName.append(entryKeySuffix);
				preferences.put(keyFileName.toString(), filename);

			} else {

				entryCount = preferences.getInt(COUNT_PREFERANCE, -1);

				if (entryCount == MAX_ENTRIES) {
					return;
				}

				if (entryCount != -1) {

					entryCount++;
					preferences.remove(COUNT_PREFERANCE);
					preferences.put(COUNT_PREFERANCE, String.valueOf(entryCount));
					keyFileName = new StringBuffer(String.valueOf(entryCount));
					keyFileName.append(entryKeySuffix);
					preferences.put(keyFileName.toString(), filename);
				}
			}

		}

		private String getSelectedProtocol() {
			return (String) protocolComboBox.getSelectedItem();
		}

		private JTextField getUserTextField() {
			return userTextField;
		}

		private JPasswordField getPswdTextField() {
			return pswdTextField;
		}

		private JTextField getHostipTextField() {
			return hostipTextField;
		}

	}

	/**
	 * Inner Class: ImageSourceSelectionListener
	 * 
	 * This class listens for a change in the source options for the
	 * configuration file. And upon change it displays the respective Input
	 * panel based on the option selected.
	 * 
	 */
	private class ImageSourceSelectionListener implements ActionListener {
		/**
		 * This method listens for change in the source options for the
		 * configuration file. And upon change it displays the respective Input
		 * panel based on the option selected.
		 * 
		 * @param ae -
		 *            ActionEvent Object
		 */
		public void actionPerformed(ActionEvent ae) {
			// The returned panel is ignored; the visibility changes made by getInputPanel are the
			// effect needed. Commands other than Network and USB do nothing.
			String ac = ae.getActionCommand();

			if (ac == null) {
				return;
			}

			if (ac.equals(NETWORK_IN_CAPS)) {
				getInputPanel(NETWORK_IN_CAPS);
			} else if (ac.equals(USB_IN_CAPS)) {
				getInputPanel(USB_IN_CAPS);
			}

		}
	}

	/**
	 * USB input panel holding only a remembered-file drop-down, plus fabric and template IDs when
	 * virtual fabrics are on. It follows the network panel's loading and preference logic under
	 * its own keys.
	 */
	private class ConfigureGradeUSBOptionalPanel extends BPanel {

		private BPanel usbImageInfoPanel;
		private boolean isLoaded;
		private JProgressBar progressBar;
		private Preferences preferences;
		private UIContextRenderer configurePanelForRBAC;

		private static final String PREFERENCE_COUNT_CONFIGURE_USB = "CountOfConfigureUSBFileName";
		private static final String PREFERENCE_FOR_FILENAME = ".USBFileName";
		private StringBuffer entryKeySuffix = new StringBuffer(PREFERENCE_FOR_FILENAME);

		private final String PROGRESSBAR_TXT = "Upload/Download Progress: ";

		/**
		 * Initialize the preferences used to remember file names.
		 */

		public ConfigureGradeUSBOptionalPanel() {

			preferences = Preferences.userNodeForPackage(ConfigureGradeUSBOptionalPanel.class);

		}

		private void loadComponents() {
			setInputEntryPanel();
			isLoaded = true;
		}

		private void setInputEntryPanel() {
			if (!isLoaded) {
				setLayout(new BorderLayout());
				usbImageInfoPanel = new BPanel();

				JLabel usbFileLabel = new JLabel(SELECT_CONFIGURE_PATH_TXT);
				usbFileLabel.setHorizontalAlignment(SwingConstants.LEFT);

				// Entries come from preference keys ending in ".USBFileName".
				usbConfigFileList = new JComboBox(getPreviousConfigValuesForUSB(entryKeySuffix.toString()));
				usbConfigFileList.setEditable(true);
				usbConfigFileList.setToolTipText(CONFIG_SELECTION_TOOLTIP_TXT);

				usbImageInfoPanel.add(usbFileLabel, BPanel.LABEL_CONSTRAINTS);
				usbImageInfoPanel.add(usbConfigFileList, BPanel.TEXT_FILED_CONSTRAINTS);
				usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				JPanel pBarP = new JPanel();
				JLabel proLbl = new JLabel(PROGRESSBAR_TXT, SwingConstants.RIGHT);
				pBar = new JProgressBar(0, 100);
				progressBar = pBar;
				pBarP.add(proLbl);
				pBarP.add(pBar);

				if (isVFEnabled()) {
					usbFabricIDLbl = new JLabel("Fabric ID");
					usbTemplateLbl = new JLabel("Template Fabric ID");
					usbFabricIDComboBox = new JComboBox(getFIDListForConfigUploadDownload());
					usbFabricIDComboBox.addItemListener(fidComboItemListener);
					usbTemplateTextField = new BTextField();
					usbTemplateTextField.setDocument(new TemplateIdFieldsDocument(usbTemplateTextField));
					usbTemplateTextField.setHelpText(TEMPLATE_ID_TOOLTIP + TEMPLATE_ID_HELP_MSG);
					usbFabricIDComboBox.setToolTipText(FABRIC_ID_TOOLTIP);
					usbTemplateTextField.setToolTipText(TEMPLATE_ID_TOOLTIP);
					usbImageInfoPanel.add(usbFabricIDLbl, BPanel.LABEL_CONSTRAINTS);
					usbImageInfoPanel.add(usbFabricIDComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
					usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
					usbImageInfoPanel.add(usbTemplateLbl, BPanel.LABEL_CONSTRAINTS);
					usbImageInfoPanel.add(usbTemplateTextField, BPanel.TEXT_FILED_CONSTRAINTS);
					usbImageInfoPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
				}
				add(usbImageInfoPanel, BorderLayout.CENTER);
				add(pBarP, BorderLayout.SOUTH);
			}
			usbSetTemplateIDFields();
		}

		/**
		 * Get the file names stored in the preferences under keys ending with
		 * the given suffix.
		 */

		private Vector<String> getPreviousConfigValuesForUSB(String suffix) {
			Vector<String> filenameList = new Vector<String>();
			String value = null;

			/*
			 * Retrieving stored file names from the preferences to the vector
			 */

			try {

				String[] keys = preferences.keys();
				if ((keys != null) && (keys.length > 0)) {
					for (int index = 0; index < keys.length; index++) {

						value = preferences.get(keys[index], "");
						if ((value != null) && (!value.trim().equals("")) && keys[index].endsWith(suffix)) {

							filenameList.add(preferences.get(keys[index], ""));

						}
					}
				}
			} catch (BackingStoreException e) {
				logger.error("ConfigurePanel: Exception in getPreviousConfigValuesForUSB: ", new Object[] { e.getMessage() });
			}

			return filenameList;
		}

		/**
		 * Store the file path in the preferences, up to MAX_ENTRIES entries.
		 */

		private void storeCurrentConfigPathForUSB(String filepath) {

			// Same counting as the network store, using CountOfConfigureUSBFileName and keys such
			// as "2.USBFileName".
			if (getPreviousConfigValuesForUSB(entryKeySuffix.toString()).contains(filepath)) {

				return;

			}
			String COUNT_PREFERANCE = PREFERENCE_COUNT_CONFIGURE_USB;
			StringBuffer keyFileName = null;
			int entryCount = 0;

			// 1000 means that no count has been stored yet
			if (preferences.getInt(COUNT_PREFERANCE, 1000) == 1000) {

				preferences.put(COUNT_PREFERANCE, String.valueOf(++entryCount));
				keyFileName = new StringBuffer(String.valueOf(entryCount));
				keyFileName.append(entryKeySuffix);
				preferences.put(keyFileName.toString(), filepath);
			} else {

				entryCount = preferences.getInt(COUNT_PREFERANCE, -1);

				if (entryCount == MAX_ENTRIES) {

					return;

				}

				if (entryCount != -1) {

					entryCount++;
					preferences.remove(COUNT_PREFERANCE);
					preferences.put(COUNT_PREFERANCE, String.valueOf(entryCount));
					keyFileName = new StringBuffer(String.valueOf(entryCount));
					keyFileName.append(entryKeySuffix);
					preferences.put(keyFileName.toString(), filepath);
				}
			}
		}

		private Preferences getPreferences() {
			return preferences;
		}
	}

	/*
	 * Method used to know whether vf is enabled or not.
	 */

	public boolean isVFEnabled() {
		// Asked on each call rather than cached; the input panels, the validation and the messages
		// all use it.
		return AccessController.getContext().getSessionContext().isVFEnabled();
	}

	public boolean isVFSupported() {
		return AccessController.getContext().getSessionContext().isVFSupported();
	}

	public boolean isFCRSupported() {
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		if (sw.isFCRFeatureSupported()) {
			return true;
		} else {
			return false;
		}

	}

	private void networkSetTemplateIDFields() {
		// isDisable being true means the template row is shown, which happens only for a download
		// to a specific fabric ID. Without virtual fabrics this does nothing, since the combos are
		// not created then.
		if (isVFEnabled()) {
			boolean isDisable = fidComboItemListener.shouldDisplayTemplateIdField(networkFabricIDComboBox.getSelectedItem()
					.toString());
			if (configDownloadButton.isSelected()) {
				networkTemplateLbl.setVisible(isDisable);
				networkTemplateTextField.setVisible(isDisable);
			} else {
				networkTemplateLbl.setVisible(false);
				networkTemplateTextField.setVisible(false);
			}
		}
	}

	private void usbSetTemplateIDFields() {
		if (isVFEnabled()) {
			boolean isDisable = fidComboItemListener.shouldDisplayTemplateIdField(usbFabricIDComboBox.getSelectedItem().toString());
			if (configDownloadButton.isSelected()) {
				usbTemplateLbl.setVisible(isDisable);
				usbTemplateTextField.setVisible(isDisable);
			} else {
				usbTemplateLbl.setVisible(false);
				usbTemplateTextField.setVisible(false);
			}
		}
	}

	private class FIDComboSelectionListner implements ItemListener {

		public void itemStateChanged(ItemEvent ie) {
			Object src = ie.getSource();
			// Only SELECTED events act, so each change updates the row once rather than also on
			// the deselect event.
			if (src == networkFabricIDComboBox && ie.getStateChange() == ItemEvent.SELECTED) {
				boolean isDisable = shouldDisplayTemplateIdField(networkFabricIDComboBox.getSelectedItem().toString());

				networkTemplateTextField.setVisible(isDisable);
				networkTemplateLbl.setVisible(isDisable);

			}

			if (src == usbFabricIDComboBox && ie.getStateChange() == ItemEvent.SELECTED) {
				boolean isDisable = shouldDisplayTemplateIdField(usbFabricIDComboBox.getSelectedItem().toString());

				usbTemplateTextField.setVisible(isDisable);
				usbTemplateLbl.setVisible(isDisable);
			}

		}

		private boolean shouldDisplayTemplateIdField(String fidvalue) {
			// Returns true to show the template field, and false for ALL_SWITCHES, ONLY_CHASSIS,
			// or while upload is selected.
			boolean isDisable = true;

			if (ALL_SWITCHES.equals(fidvalue) || ONLY_CHASSIS.equals(fidvalue) || configUploadButton.isSelected()) {
				isDisable = false;
			}

			return isDisable;

		}
	}

	private String[] getFIDListForConfigUploadDownload() {
		// Copies the defined virtual fabric IDs and appends ONLY_CHASSIS and ALL_SWITCHES, so IDs
		// "1" and "128" give four entries ending with those two. Returns null when virtual fabrics
		// are off.
		String[] arr = null;
		if (isVFEnabled()) {
			String[] tmp = AccessController.getContext().getSessionContext().getDefinedVFList();

			arr = new String[tmp.length + 2];
			int count = 0;
			for (int i = 0; i < tmp.length; i++) {
				arr[i] = tmp[i];
				count++;
			}

			arr[count] = ONLY_CHASSIS;
			count++;
			arr[count] = ALL_SWITCHES;
		}

		return arr;
	}

	/**
	 * Renderer that ties a permission to a tab: it removes, disables or re-enables the tab found
	 * by its component, then calls renderView for the controls inside. The state-change hooks are
	 * left empty.
	 */
	abstract class TabUIContextRenderer extends AbstractUIContextRenderer {
		JTabbedPane tab;

		String tabName;

		public TabUIContextRenderer(JTabbedPane tab, String tabName, JComponent comp, String id) {
			super(comp, id);
			this.tab = tab;
			this.tabName = tabName;
		}

		public void addStateChangeListener() {
		}

		public void removeStateChangeListener() {
		}

		public void renderFilterNeededView() {
		}

		/**
		 * Removes the tab; renderFullAccessView can add it back at the end under tabName.
		 */
		public void renderInvisibleView() {
			if (tab != null) {
				int index = tab.indexOfComponent(getComponent());
				if (index != -1) {
					tab.removeTabAt(index);
				}
			}
		}

		public void renderReadOnlyView() {
			if (tab != null) {
				int index = tab.indexOfComponent(getComponent());
				if (index != -1) {
					tab.setEnabledAt(index, true);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),
						DefaultUIContextRenderer.ReadOnly_Tip);
			}
			// The tab stays selectable for read-only users; renderView then locks the controls
			// inside it.
			renderView(PermissionType.ReadOnly);
		}

		public void renderNoAccessView() {
			if (tab != null) {
				int index = tab.indexOfComponent(getComponent());
				if (index != -1) {
					tab.setEnabledAt(index, false);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),
						DefaultUIContextRenderer.NoAccess_Tip);
			}
			// The tab is disabled for no access, and renderView also clears its values.
			renderView(PermissionType.NoAccess);
		}

		public void renderFullAccessView() {
			if (tab != null) {
				int index = tab.indexOfComponent(getComponent());
				if (index != -1) {
					tab.setEnabledAt(index, true);
				} else {
					// A removed tab comes back appended after the others, not at its old position.
					tab.addTab(tabName, getComponent());
				}
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(),
						DefaultUIContextRenderer.ReadOnly_Tip);
			}
			renderView(PermissionType.FullAccess);
		}

		// Force Sub class to implement their own render view
		protected abstract void renderView(PermissionType perm);
	}

	private class TemplateIdFieldsDocument extends BBasicDocument {
		public TemplateIdFieldsDocument(BTextField field) {
			super(field);
			// At most three characters, which is enough for 128.
			setLimit(3);

		}

		/**
		 * Empty is valid because the template ID is optional. Each prefix must be digits with a
		 * value of 1..128: "12" passes, "129" fails at its full length and "05" fails at "0", so
		 * leading zeros are not allowed.
		 */
		public boolean isValid(String msg) {

			if (msg == null || msg.length() == 0) {
				return true;
			}

			String regex = new String("[0-9]+");

			int len = msg.length();
			String temp = "";
			for (int i = 0; i < len; i++) {
				temp = temp + msg.charAt(i);
				if (!Pattern.matches(regex, temp)) {
					return false;
				} else {
					int val = Integer.parseInt(temp);

					if (val == 0 || val > 128) {
						return false;
					}

				}

			}
			return true;
		}
	}
}
