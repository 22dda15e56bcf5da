/*
 * A Swing panel for editing a switch's configuration across five tabs (Fabric, Virtual Channel,
 * Arbitrated Loop, System, Upload/Download) and for running a configuration file transfer to or
 * from a host. Widgets are created lazily by getters and placed by the panel builders that the
 * constructor calls. setPanelFromDoc copies a ConfigureDoc into the widgets, and setDocFromPanel
 * checks the widgets of the current tab and writes them back. The shared field selectedTab decides
 * which tab setDocFromPanel reads. On the transfer tab, apply sends the document and updatePBar
 * then polls the transfer status on a background thread until it finishes, fails or times out.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConfigurePanel extends DocPanel implements SwitchAdminConstantsIf, ChangeListener    {
    private JPanel		fpPanel;
    private JPanel		vcpPanel;
    private JPanel		alPanel;
    private JPanel		ssPanel;
    private JPanel		udPanel;

	private JPanel		btnPanel;

	private JLabel domainLabel, bbCreditLabel, r_a_tovLabel,
				   e_d_tovLabel, datafieldSizeLabel, pidFormatLabel,
				   vcPriority2Label, vcPriority3Label, vcPriority4Label,
				   vcPriority5Label, vcPriority6Label, vcPriority7Label,
				   usernameLabel, hostipLabel, passwordLabel,
				   filenameLabel, pBarLabel; 

	private JRadioButton   configUploadButton, configDownloadButton;
	private ButtonGroup functionGroup;

	private JCheckBox nonSCSITachyonModeCheckBox, disableDeviceProbingCheckBox,
					  perFrameRoutingPriorityCheckBox, suppressClassFTrafficCheckBox,
					  sendFanFramesCheckBox, alwaysSendRSCNCheckBox,
					  doNotAllowAL_PA0x00CheckBox, rstatdCheckBox, rapidCheckBox,
					  rusersdCheckBox, rlsProbingCheckBox,
					  insistentDomainCheckBox;	
	
	private JNumericTextField domainIdTextField, bbCreditTextField,
			  		  r_a_tovTextField, e_d_tovTextField,
			  		  datafieldSizeTextField, vcPriority2TextField,
					  vcPriority3TextField, vcPriority4TextField,
					  vcPriority5TextField, vcPriority6TextField,
					  vcPriority7TextField;

	private JPasswordField pswdTextField;
	private JIPTextField hostipTextField;
	private JTextField userTextField, fnameTextField;
	private JProgressBar pBar;

	/**
	 * Either CFGUPLOAD or CFGDOWNLOAD once set by setDocFromPanel or by a reset in
	 * setPanelFromDoc; getOpString uses it, minus one, as an index into its text table.
	 */
	private int 	  actionType;
	/**
	 * Set by reset() and used up by the next setPanelFromDoc, which then clears the host, user,
	 * password and file fields and selects upload.
	 */
	private boolean   isReset;
	private Timer 	  progressMonitor;
	private final int updatePollInterval = 2000;  //millisecond
	private final int MAX_POLLING_TIMES = 300; //the maximum polling swDoc times
   	/**
   	 * These start at 1 so that getOpString can index {"download", "upload"} with pbType - 1:
   	 * CFGDOWNLOAD gives "download" and CFGUPLOAD gives "upload".
   	 */
   	private static final int CFGDOWNLOAD	= 1,
							 CFGUPLOAD	= 2;
	/**
	 * Stage selectors for getOpString, which builds the dialog, log or quick-help text for each
	 * step of a transfer.
	 */
	private static final int  ACTION_TITLE		= 0,
							  ACTION_CONFIRM	= 1,
							  ACTION_WARNING	= 2,
							  ACTION_START		= 3,
							  ACTION_COMPLETED	= 4,
							  ACTION_FAILED		= 5,
							  ACTION_LOST		= 6, 
							  ACTION_INPROGRESS = 7,
							  ACTION_TIMEOUT 		= 8;
	/**
	 * Number of polling rounds in updatePBar. Each round sleeps UPDATE_PBAR_INTERVAL, so 120 ×
	 * 5000 ms = 600 s, which matches the "10 minutes" in the ACTION_TIMEOUT text.
	 */
	private static final int TIMEOUT			= 120;

	/**
	 * Progress bar maximums: 3 steps for an upload and 16 for a download. updatePBar moves the bar
	 * one step per poll.
	 */
	private static final int MAX_BAR_VALUE_CFUP = 3,
							 MAX_BAR_VALUE_CFDW = 16,
							 MAX_BAR_VALUE_CFDF = 16;

	private static final int UPDATE_PBAR_INTERVAL = 5000;  //millisecond
	/**
	 * Chosen in setDocFromPanel from the radio button and applied to the progress bar just before
	 * the polling thread starts.
	 */
	private int max_bar_value = MAX_BAR_VALUE_CFUP;

	/**
	 * Pattern handed to the context's getDateTime for the timestamps in transfer log lines.
	 */
	private final String dateFormat = "EEE MMM d  yyyy, hh:mm:ss a zzz";
	private JComboBox	  pidFormatComboBox;
	/**
	 * selectedTab is the index of the tab whose widgets setDocFromPanel reads (4 is
	 * Upload/Download). oldIndex holds the previous tab while stateChanged checks for unapplied
	 * changes.
	 */
	private int 		selectedTab, oldIndex;
	/**
	 * While true, setDocFromPanel ignores the Upload/Download tab. Only apply() clears it, so that
	 * the transfer fields are checked only when a transfer is actually started.
	 */
	private boolean		byPassSetDocFromPanel = true;

	private JTabbedPane	tabPane;
	/**
	 * Bits for the common buttons shown in the south panel (ids 1, 2 and 4). setActionPanel
	 * changes only buttons whose id is in this set.
	 */
	private java.util.BitSet		membership;

	private final String DISPLAY_NAME = "Configure"; 
	private final String DOC_TIP	  = "Configure Switch Parameters"; 


	private static final int PID_FORMAT_COUNT = 2;

	private static final int PID_FORMAT_INDEX_CORE			= 0,
							 PID_FORMAT_INDEX_DISPLACED		= 1;


	/**
	 * Kept parallel to pidFormatValue: combo index i stands for the document value
	 * pidFormatValue[i].
	 */
	private static final String[] pidFormatStr =
		new String[] { "Format 1 (0-base, 256 port Encoding)", 
					   "Format 2 (16-base, 256 port Encoding)" };

	/**
	 * Index 0 maps to 2 and index 1 maps to 3. setPanelFromDoc maps a document value of 2 to index
	 * 0 and any other value to index 1.
	 */
	private static final int[] pidFormatValue =
		new int[] { 2, 
					3 };

	/**
	 * Shared tooltip for the six VC priority fields, matching their JNumericTextField(2, 3) bounds
	 * and the 2..3 check in setDocFromPanel.
	 */
	private final String VCTIP = "Please enter an integer number in the range [2 - 3 ]";
  /**
   * Class constructor
   */
  public ConfigurePanel() {
    // The tabbed center panel is built first, and getCenterPanel registers this panel as the tab
    // change listener. The button panel is kept in btnPanel so that setActionPanel can later
    // enable or disable its buttons.
    setLayout(new BorderLayout());
    setBorder(getTabPanelBorder());
    add(getCenterPanel(), BorderLayout.CENTER);

    btnPanel = getSouthPanel();
    add(btnPanel, BorderLayout.SOUTH);
  }

	/**
	 * Each widget getter below creates its component on the first call and returns that same
	 * instance afterwards, so the layout builders, setPanelFromDoc and setDocFromPanel all work on
	 * one shared widget.
	 */
	private JLabel getDomainLabel() {
		if(domainLabel == null){
			domainLabel =  new JLabel("Domain", SwingConstants.RIGHT);
		}
		return domainLabel;
	}

	private JLabel getBBCreditLabel() {
		if(bbCreditLabel == null){
			bbCreditLabel =  new JLabel("BB Credit", SwingConstants.RIGHT);
		}
		return bbCreditLabel;
	}

	private JLabel getR_A_TOVLabel() {
		if(r_a_tovLabel == null){
			r_a_tovLabel =  new JLabel("R_A_TOV", SwingConstants.RIGHT);
		}
		return r_a_tovLabel;
	}

	private JLabel getE_D_TOVLabel() {
		if(e_d_tovLabel == null){
			e_d_tovLabel =  new JLabel("E_D_TOV", SwingConstants.RIGHT);
		}
		return e_d_tovLabel;
	}

	private JLabel getDataFieldSizeLabel() {
		if(datafieldSizeLabel == null){
			datafieldSizeLabel =  new JLabel("Datafield Size", SwingConstants.RIGHT);
		}
		return datafieldSizeLabel;
	}

	private JLabel getVCPriority2Label() {
		if(vcPriority2Label == null){
			vcPriority2Label =  new JLabel("VC Priority 2", SwingConstants.RIGHT);
		}
		return vcPriority2Label;
	}

	private JLabel getVCPriority3Label() {
		if(vcPriority3Label == null){
			vcPriority3Label =  new JLabel("VC Priority 3", SwingConstants.RIGHT);
		}
		return vcPriority3Label;
	}

	private JLabel getVCPriority4Label() {
		if(vcPriority4Label == null){
			vcPriority4Label =  new JLabel("VC Priority 4", SwingConstants.RIGHT);
		}
		return vcPriority4Label;
	}

	private JLabel getVCPriority5Label() {
		if(vcPriority5Label == null){
			vcPriority5Label =  new JLabel("VC Priority 5", SwingConstants.RIGHT);
		}
		return vcPriority5Label;
	}

	private JLabel getVCPriority6Label() {
		if(vcPriority6Label == null){
			vcPriority6Label =  new JLabel("VC Priority 6", SwingConstants.RIGHT);
		}
		return vcPriority6Label;
	}

	private JLabel getVCPriority7Label() {
		if(vcPriority7Label == null){
			vcPriority7Label =  new JLabel("VC Priority 7", SwingConstants.RIGHT);
		}
		return vcPriority7Label;
	}

	private JLabel getPidFormatLabel() {
		if(pidFormatLabel == null){
			pidFormatLabel =  new JLabel("Switch PID Format", SwingConstants.RIGHT);
		}
		return pidFormatLabel;
	}


	private JNumericTextField getDomainIdTextField() {
		if(domainIdTextField == null){
			domainIdTextField =  new JNumericTextField(1, 239);
			domainIdTextField.setToolTipText("Please enter an integer number "+
											 "in the range [1 - 239]"); 
		}
		return domainIdTextField;
	}

	/**
	 * The bounds 1..27 are only a starting point: setPanelFromDoc replaces the range and tooltip
	 * with the document's min and max BB credit.
	 */
	private JNumericTextField getBBCreditTextField() {
		if(bbCreditTextField == null){
			bbCreditTextField =  new JNumericTextField(1, 27);
			bbCreditTextField.setToolTipText("Please enter an integer number "+
											 "in the range [1 - 27]"); 
		}
		return bbCreditTextField;
	}

	private JNumericTextField getR_A_TOVTextField() {
		if(r_a_tovTextField == null){

			// The tooltip promises multiples of 1000. setDocFromPanel enforces that separately
			// with isMultipleOf, so a value such as 4500 is rejected there even though it lies in
			// range.
			r_a_tovTextField =  new JNumericTextField(4000, 120000, 1000);
			r_a_tovTextField.setToolTipText("Please enter an integer number in " +
											"multiples of 1000" +
											" in the range [ 4000 - 120000]");
		}
		return r_a_tovTextField;
	}

	private JNumericTextField getE_D_TOVTextField() {
		if(e_d_tovTextField == null){

			e_d_tovTextField =  new JNumericTextField(1000, 5000, 1000);
			e_d_tovTextField.setToolTipText("Please enter an integer number in " +
										    "multiples of 1000" + 
											" in the range [ 1000 - 5000]");
		}
		return e_d_tovTextField;
	}

	private JNumericTextField getDataFieldSizeTextField() {
		if(datafieldSizeTextField == null){

			// setPanelFromDoc replaces the range and tooltip with the document's min and max data
			// field size.
			datafieldSizeTextField =
				new JNumericTextField(256, 2112);

			datafieldSizeTextField.setToolTipText("Please enter an integer number in the range [256 - 2112]");
		}
		return datafieldSizeTextField;
	}

	private JNumericTextField getVCPriority2TextField() {
		if(vcPriority2TextField == null){

			vcPriority2TextField =  new JNumericTextField(2, 3);
			vcPriority2TextField.setToolTipText(VCTIP);
		}
		return vcPriority2TextField;
	}

	private JNumericTextField getVCPriority3TextField() {
		if(vcPriority3TextField == null){

			vcPriority3TextField =  new JNumericTextField(2, 3);
			vcPriority3TextField.setToolTipText(VCTIP);
		}
		return vcPriority3TextField;
	}

	private JNumericTextField getVCPriority4TextField() {
		if(vcPriority4TextField == null){

			vcPriority4TextField =  new JNumericTextField(2, 3);
			vcPriority4TextField.setToolTipText(VCTIP);
		}
		return vcPriority4TextField;
	}

	private JNumericTextField getVCPriority5TextField() {
		if(vcPriority5TextField == null){

			vcPriority5TextField =  new JNumericTextField(2, 3);
			vcPriority5TextField.setToolTipText(VCTIP);
		}
		return vcPriority5TextField;
	}

	private JNumericTextField getVCPriority6TextField() {
		if(vcPriority6TextField == null){

			vcPriority6TextField =  new JNumericTextField(2, 3);
			vcPriority6TextField.setToolTipText(VCTIP);
		}
		return vcPriority6TextField;
	}

	private JNumericTextField getVCPriority7TextField() {
		if(vcPriority7TextField == null){

			vcPriority7TextField =  new JNumericTextField(2, 3);
			vcPriority7TextField.setToolTipText(VCTIP);
		}
		return vcPriority7TextField;
	}

	private JComboBox getPidFormatComboBox() {
		if(pidFormatComboBox == null){

			// Built from pidFormatStr so that the selected index lines up with pidFormatValue when
			// the value is written to the document.
			pidFormatComboBox =
				new JComboBox(pidFormatStr);

			pidFormatComboBox.setToolTipText("Please select a PID format");
		}
		return pidFormatComboBox;
	}

	private JCheckBox getNonSCSITachyonModeCheckBox() {
		if(nonSCSITachyonModeCheckBox == null){
			nonSCSITachyonModeCheckBox =
				new JCheckBox("Sequence Level Switching", false);
		}
		return nonSCSITachyonModeCheckBox;
	}

	private JCheckBox getDisableDeviceProbingCheckBox() {
		if(disableDeviceProbingCheckBox == null){
			disableDeviceProbingCheckBox =
				new JCheckBox("Disable Device Probing", false);
		}
		return disableDeviceProbingCheckBox;
	}

	private JCheckBox getPerFrameRoutingPriorityCheckBox() {
		if(perFrameRoutingPriorityCheckBox == null){
			perFrameRoutingPriorityCheckBox =
				new JCheckBox("Per-Frame Routing Priority", false);
		}
		return perFrameRoutingPriorityCheckBox;
	}

	private JCheckBox getSupressClassFTrafficCheckBox() {
		if(suppressClassFTrafficCheckBox == null){
			suppressClassFTrafficCheckBox =
				new JCheckBox("Suppress Class F Traffic", false);
		}
		return suppressClassFTrafficCheckBox;
	}

	private JCheckBox getInsistentDomainCheckBox() {
		if(insistentDomainCheckBox == null){
			insistentDomainCheckBox =
				new JCheckBox("Insistent Domain ID Mode", false);
		}
		return insistentDomainCheckBox;
	}

	private JCheckBox getSendFanFramesCheckBox() {
		if(sendFanFramesCheckBox == null){
			// This is the only check box created selected. setPanelFromDoc overwrites every box
			// from the document in any case.
			sendFanFramesCheckBox =
				new JCheckBox("Send Fan Frames", true);
		}
		return sendFanFramesCheckBox;
	}

	private JCheckBox getAlwaysSendRSCNCheckBox() {
		if(alwaysSendRSCNCheckBox == null){
			alwaysSendRSCNCheckBox =
				new JCheckBox("Always Send RSCN", false);
		}
		return alwaysSendRSCNCheckBox;
	}

	private JCheckBox getDoNotAllowAL_PA0x00CheckBox() {
		if(doNotAllowAL_PA0x00CheckBox == null){
			doNotAllowAL_PA0x00CheckBox =
				new JCheckBox("Do Not Allow AL_PA 0x00", false);
		}
		return doNotAllowAL_PA0x00CheckBox;
	}

	private JCheckBox getRstatdCheckBox() {
		if(rstatdCheckBox == null){
			rstatdCheckBox =
				new JCheckBox("rstatd", false);
		}
		return rstatdCheckBox;
	}

	private JCheckBox getRapidCheckBox() {
		if(rapidCheckBox == null){
			rapidCheckBox =
				new JCheckBox("rapid", false);
		}
		return rapidCheckBox;
	}

	private JCheckBox getRusersdCheckBox() {
		if(rusersdCheckBox == null){
			rusersdCheckBox =
				new JCheckBox("rusersd", false);
		}
		return rusersdCheckBox;
	}
	
	private JCheckBox getRLSProbingCheckBox() {
		if(rlsProbingCheckBox == null){
			rlsProbingCheckBox =
				new JCheckBox("Disable RLS Probing", false);
		}
		return rlsProbingCheckBox;
	}

  /**
   * Build and return a panel for the FabricParameters information.
   */
  private JPanel getFabricParametersPanel() {
		// Five rows, each laid out the same way: a right-aligned label in column 0, a field
		// spanning columns 1–2, and a check box in column 3 with a 25-pixel left inset.
		if(fpPanel == null){
			fpPanel = new JPanel(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();

			/*
			 *	BB Credit
		 	 */
			gbc.weightx 	= 	1.0;

			gbc.gridx		=	0;
			gbc.gridy		=	0;
			gbc.gridwidth	= 	1;
			gbc.insets		= 	new Insets(0,0,5,0);
			gbc.fill		= 	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.EAST;	
			fpPanel.add(getBBCreditLabel(), gbc);
			gbc.gridx++;	
			gbc.gridwidth	=	2;
			gbc.insets		= 	new Insets(0,5,5,0);
			gbc.fill		= 	GridBagConstraints.HORIZONTAL;
			gbc.anchor		= 	GridBagConstraints.WEST;
			fpPanel.add(getBBCreditTextField(), gbc);

			// Two steps because the field before occupies two grid columns. A single step would
			// put the check box into the field's second column.
			gbc.gridx++;
			gbc.gridx++;
			gbc.gridwidth 	= 	1;
			gbc.insets		=	new Insets(0, 25, 5, 0);
			gbc.fill		= 	GridBagConstraints.NONE;
			gbc.anchor		=	GridBagConstraints.WEST;
			fpPanel.add(getNonSCSITachyonModeCheckBox(), gbc);

			/*
			 *	R_A_TOV
			 */
			gbc.gridx	  	= 	0;
			// Next row. The label constraints are set again because the field and check box
			// settings are still in gbc.
			gbc.gridy	  	=	gbc.gridy + 1;
			gbc.gridwidth 	=	1;
			gbc.insets		= 	new Insets(0,0,5,0);
			gbc.fill	  	=	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.EAST;
			fpPanel.add(getR_A_TOVLabel(), gbc);
			gbc.gridx++;
			gbc.gridwidth 	=	2;
			gbc.insets		=  	new Insets(0,5,5,0);
			gbc.fill	  	= 	GridBagConstraints.HORIZONTAL;
			gbc.anchor		=	GridBagConstraints.WEST;
			fpPanel.add(getR_A_TOVTextField(), gbc);

			gbc.gridx++;
			gbc.gridx++;
			gbc.gridwidth	=	1;
			gbc.insets		= 	new Insets(0,25,5,0);
			gbc.fill		= 	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.WEST;
			fpPanel.add(getDisableDeviceProbingCheckBox(), gbc);

			/*
			 *	E_D_TOV
			 */
			gbc.gridx	  	= 	0;
			gbc.gridy	  	= 	gbc.gridy + 1;
			gbc.gridwidth 	= 	1;
			gbc.insets		= 	new Insets(0,0,5,0);
			gbc.fill	  	=	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.EAST;
			fpPanel.add(getE_D_TOVLabel(), gbc);
			gbc.gridx++;
			gbc.gridwidth 	=	2;
			gbc.insets		=  	new Insets(0,5,5,0);
			gbc.fill	  	= 	GridBagConstraints.HORIZONTAL;
			gbc.anchor		=	GridBagConstraints.WEST;
			fpPanel.add(getE_D_TOVTextField(), gbc);

			gbc.gridx++;
			gbc.gridx++;
			gbc.gridwidth	=	1;
			gbc.insets		= 	new Insets(0,25,5,0);
			gbc.fill		= 	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.WEST;
			fpPanel.add(getPerFrameRoutingPriorityCheckBox(), gbc);

			/*
			 *	datafieldSize
			 */
			gbc.gridx	  	= 	0;
			gbc.gridy	  	= 	gbc.gridy + 1;
			gbc.gridwidth 	= 	1;
			gbc.insets		= 	new Insets(0,0,5,0);
			gbc.fill	  	=	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.EAST;
			fpPanel.add(getDataFieldSizeLabel(), gbc);
			gbc.gridx++;
			gbc.gridwidth 	=	2;
			gbc.insets		=  	new Insets(0,5,5,0);
			gbc.fill	  	= 	(GridBagConstraints.HORIZONTAL);
			gbc.anchor		=	GridBagConstraints.WEST;
			fpPanel.add(getDataFieldSizeTextField(), gbc);
			gbc.gridx++;
			gbc.gridx++;
			gbc.gridwidth	=	1;
			gbc.insets		= 	new Insets(0,25,5,0);
			gbc.fill		= 	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.WEST;
			fpPanel.add(getSupressClassFTrafficCheckBox(), gbc);

			/*
			 *	PID Format
			 */
			gbc.gridx	  	= 	0;
			gbc.gridy	  	= 	gbc.gridy + 1;
			gbc.gridwidth 	= 	1;
			gbc.insets		= 	new Insets(0,0,5,0);
			gbc.fill	  	=	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.EAST;
			fpPanel.add(getPidFormatLabel(), gbc);
			gbc.gridx++;
			gbc.gridwidth 	=	2;
			gbc.insets		=  	new Insets(0,5,5,0);
			gbc.fill	  	= 	(GridBagConstraints.HORIZONTAL);
			gbc.anchor		=	GridBagConstraints.WEST;
			fpPanel.add(getPidFormatComboBox(), gbc);

			gbc.gridx++;
			gbc.gridx++;
			gbc.gridwidth	=	1;
			gbc.insets		= 	new Insets(0,25,5,0);
			gbc.fill		= 	GridBagConstraints.NONE;
			gbc.anchor		= 	GridBagConstraints.WEST;
			fpPanel.add(getInsistentDomainCheckBox(), gbc);
	
			// Each of the four editable option panels carries the same "disable switch" tooltip
			// and is passed to setSWEnabledWarning.
			fpPanel.setBorder(new TitledBorder("Fabric Parameters"));

			fpPanel.setToolTipText("Please disable switch before make changes");
			setSWEnabledWarning(fpPanel);
		}
    return fpPanel;
  }


  /**
   * Build and return a panel for the Virtual Channel Parameters information.
   */
  private JPanel getVirtualChannelParametersPanel() {
  		// Three rows holding two label/field pairs each (priorities 2–3, 4–5, 6–7). Constraints
  		// are given through gbl.setConstraints before each add. The last row uses a 40-pixel
  		// bottom inset to leave space under the grid.
  		if(vcpPanel == null){
			vcpPanel = new JPanel();

			GridBagLayout	 gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();

			vcpPanel.setLayout(gbl);

			gbc.fill 	 = GridBagConstraints.HORIZONTAL;
			gbc.anchor	 =	GridBagConstraints.EAST;
			gbc.weighty  =  0.5;
			gbc.gridx	 = 0;
			gbc.gridy	 = 0;
			gbc.gridwidth  = 1;
			gbc.weightx  = 1;
			gbc.insets = new Insets(10,0,10,0);
			gbl.setConstraints(getVCPriority2Label(), gbc);
			vcpPanel.add(getVCPriority2Label());
			gbc.insets = new Insets(10,10,10,10);
			gbc.anchor	= GridBagConstraints.WEST;
			gbc.gridx++;
			gbc.gridwidth  = 2;
			gbc.gridheight = 1;
			gbl.setConstraints(getVCPriority2TextField(), gbc);
			vcpPanel.add(getVCPriority2TextField());

			// The field spans two columns, so the second label of the row starts two columns
			// further on.
			gbc.gridx++;
			gbc.gridx++;
			gbc.gridwidth  =  1;
			gbc.insets = new Insets(10,10,10,0);
			gbc.anchor = GridBagConstraints.EAST;
			gbl.setConstraints(getVCPriority3Label(), gbc);
			vcpPanel.add(getVCPriority3Label());
			gbc.gridx++;
			gbc.gridwidth   = 2;
			gbc.gridheight  = 1;
			gbc.insets = new Insets(10,10,10,10);
			gbc.anchor	= GridBagConstraints.WEST;
			gbl.setConstraints(getVCPriority3TextField(), gbc);
			vcpPanel.add(getVCPriority3TextField());

			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;
			gbc.gridwidth  =  1;
			gbc.weightx   =  1;
			gbc.insets = new Insets(10,0,10,0);
			gbl.setConstraints(getVCPriority4Label(), gbc);
			vcpPanel.add(getVCPriority4Label());
			gbc.insets = new Insets(10,10,10,10);
			gbc.anchor	= GridBagConstraints.WEST;
			gbc.gridx++;
			gbc.gridwidth  =  2;
			gbc.gridheight  = 1;
			gbl.setConstraints(getVCPriority4TextField(), gbc);
			vcpPanel.add(getVCPriority4TextField());

			gbc.gridx++;
			gbc.gridx++;
			gbc.gridwidth  =  1;
			gbc.insets = new Insets(10,10,10,0);
			gbc.anchor = GridBagConstraints.EAST;
			gbl.setConstraints(getVCPriority5Label(), gbc);
			vcpPanel.add(getVCPriority5Label());
			gbc.gridx++;
			gbc.gridwidth  =  2;
			gbc.gridheight = 1;
			gbc.insets = new Insets(10,10,10,10);
			gbc.anchor	= GridBagConstraints.WEST;
			gbl.setConstraints(getVCPriority5TextField(), gbc);
			vcpPanel.add(getVCPriority5TextField());

			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;
			gbc.gridwidth	=  1;
			gbc.weightx = 1;
			gbc.insets = new Insets(10,0,40,0);
			gbl.setConstraints(getVCPriority6Label(), gbc);
			vcpPanel.add(getVCPriority6Label());
			gbc.insets = new Insets(10,10,40,10);
			gbc.anchor	= GridBagConstraints.WEST;
			gbc.gridx++;
			gbc.gridwidth =  2;
			gbc.gridheight = 1;
			gbl.setConstraints(getVCPriority6TextField(), gbc);
			vcpPanel.add(getVCPriority6TextField());

			gbc.gridx++;
			gbc.gridx++;
			gbc.gridwidth = 1;
			gbc.insets = new Insets(10,10,40,0);
			gbc.anchor = GridBagConstraints.EAST;
			gbl.setConstraints(getVCPriority7Label(), gbc);
			vcpPanel.add(getVCPriority7Label());
			gbc.gridx++;
			gbc.gridwidth = 2;
			gbc.gridheight = 1;
			gbc.insets = new Insets(10,10,40,10);
			gbc.anchor	= GridBagConstraints.WEST;
			gbl.setConstraints(getVCPriority7TextField(), gbc);
			vcpPanel.add(getVCPriority7TextField());

			vcpPanel.setBorder(new TitledBorder("Virtual Channel Parameters"));

			vcpPanel.setToolTipText("Please disable switch before make changes.");
			setSWEnabledWarning(vcpPanel);
		}

		return vcpPanel;
  }

  /**
   * Build and return a panel for the ArbitratedLoop information.
   */
  private JPanel getArbitratedLoopParametersPanel() {
		if(alPanel == null){
			// The left-aligned FlowLayout gives the stacked check boxes their preferred size at
			// the top left instead of stretching them over the tab.
			alPanel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
			alPanel.setBorder(new TitledBorder("Arbitrated Loop Parameters"));

			// with vertical stack.
			JPanel subPanel = new JPanel();
			// The BoxLayout Y_AXIS stack puts one check box per line, in the order added.
			subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
			subPanel.setBorder(new EmptyBorder(new Insets(5,10,10,10)));
			subPanel.add(getSendFanFramesCheckBox());
			subPanel.add(getAlwaysSendRSCNCheckBox());
			subPanel.add(getDoNotAllowAL_PA0x00CheckBox());

			alPanel.add(subPanel);

			alPanel.setToolTipText("Please disable switch before make changes.");
			setSWEnabledWarning(alPanel);
		}
		return alPanel;
  }



  /**
   * Build and return a panel for System Services.
   */
  private JPanel getSystemServicesPanel() {
		if(ssPanel == null){
			ssPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			ssPanel.setBorder(new TitledBorder("System Services"));	
			JPanel subPanel = new JPanel();
			subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
			subPanel.setBorder(new EmptyBorder(new Insets(5,10,10,10)));
			subPanel.add(getRstatdCheckBox());
			subPanel.add(getRapidCheckBox());
			subPanel.add(getRusersdCheckBox());
			subPanel.add(getRLSProbingCheckBox());
			ssPanel.add(subPanel);

			ssPanel.setToolTipText("Please disable switch before make changes.");
			setSWEnabledWarning(ssPanel);
		}
		return ssPanel;
  }

	/** 
	 * Build and return a panel for the Upload/Download information.
	 */
	private JPanel getUploadDownloadPanel() {
		// Unlike the other builders, this one caches nothing. Each call makes new panels, and
		// through the helpers it calls, new radio buttons and text fields that replace the fields.
		// getCenterPanel calls it once.
		JPanel udPanel = new JPanel(new BorderLayout());
		udPanel.setBorder(BorderFactory.createTitledBorder("Upload/Download"));
		udPanel.add(getFunctionPanel(), BorderLayout.NORTH);
		udPanel.add(getHostDetailsPanel(), BorderLayout.CENTER);
		return udPanel;
	}

  /**
   * Build and return a panel for Function.
   */
	private JPanel getFunctionPanel() {
        // The ButtonGroup makes upload and download mutually exclusive. Neither is selected at
        // first, and setPanelFromDoc selects upload when neither is chosen.
        JPanel funcPanel = new JPanel(new GridLayout(1, 3));
        funcPanel.setBorder(BorderFactory.createTitledBorder("Function"));
		configUploadButton = new JRadioButton("Config Upload to Host");
		configUploadButton.setToolTipText("Upload switch configuration to specified host.");
		configDownloadButton = new JRadioButton("Config Download to Switch");
		configDownloadButton.setToolTipText("Download configuration file from specified host to Switch. (Switch need to be disabled.)");
		// configDownloadButton is also enabled or disabled by setPanelFromDoc according to whether
		// the switch is enabled.
		setSWEnabledWarning(configDownloadButton);

		functionGroup = new ButtonGroup();
		functionGroup.add(configUploadButton);
		functionGroup.add(configDownloadButton);

        funcPanel.add(configUploadButton);
        funcPanel.add(configDownloadButton);
		return funcPanel;
	}

  /**
   * Build and return a panel for the host informations.
   */
	private JPanel getHostDetailsPanel() {
        // Builds two grid rows (Host IP and File Name, then User Name and Password) with the
        // progress bar row below them.
        JPanel subPanel = new JPanel(new BorderLayout());
			{
				hostipLabel = new JLabel("Host IP", SwingConstants.RIGHT);
				usernameLabel = new JLabel("User Name", SwingConstants.RIGHT);
				filenameLabel = new JLabel("File Name", SwingConstants.RIGHT);
				passwordLabel = new JLabel("Password", SwingConstants.RIGHT);
		
				hostipTextField = new JIPTextField();
				hostipTextField.setToolTipText("Enter Host IP Address");

				userTextField = new JTextField(15);
				userTextField.setToolTipText("Enter the User Name");

				pswdTextField = new JPasswordField();
				pswdTextField.setColumns(15);
				pswdTextField.setToolTipText("Enter the Password");

				fnameTextField = new JTextField(15);
				fnameTextField.setToolTipText("Enter Filename (absolute path) to upload/download");

			}
        
          // Progress bar
        JPanel ppanel = new JPanel();
        	{
        		pBarLabel = new JLabel("Upload/Download Progress: ", SwingConstants.RIGHT);
        		pBar = new JProgressBar(0, 100); // maximum is reset before each transfer
        		ppanel.add(pBarLabel);
        		ppanel.add(pBar);
        	}

			JPanel detailsPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc;

			gbc = new GridBagConstraints();
			gbc.weightx 	=   1.0;
			gbc.gridx		= 0;
			gbc.gridy		= 0;
			gbc.gridwidth	= 1;
			gbc.insets		= new Insets(0,0,5,0);
			gbc.fill		= GridBagConstraints.NONE;
			gbc.anchor		= GridBagConstraints.EAST;	
			detailsPanel.add(hostipLabel, gbc);

			// Columns repeat the fabric layout: label, two-column field, then a second label at
			// column 3 and its field at columns 4–5.
			gbc.gridx		=	1;
			gbc.gridwidth	=	2;
			gbc.insets		= new Insets(0,5,5,0);
			gbc.fill		= GridBagConstraints.HORIZONTAL;
			gbc.anchor		= GridBagConstraints.WEST;
			detailsPanel.add(hostipTextField, gbc);

			gbc.gridx		=	3;
			gbc.gridwidth	=	1;
			gbc.insets		= new Insets(0,0,5,0);
			gbc.fill		= GridBagConstraints.NONE;
			gbc.anchor		= GridBagConstraints.EAST;	
			detailsPanel.add(filenameLabel, gbc);

			gbc.gridx		=	4;
			gbc.gridwidth	=	2;
			gbc.insets		= new Insets(0,5,5,0);
			gbc.fill		= GridBagConstraints.HORIZONTAL;
			gbc.anchor		= GridBagConstraints.WEST;
			detailsPanel.add(fnameTextField, gbc);

			 // The 2nd row 
			 
			// reset other parametes
			gbc.gridx		=	0;
			gbc.gridwidth	=	1;
			gbc.gridy++;
			gbc.insets		= new Insets(5,0,5,0);
			gbc.fill		= GridBagConstraints.NONE;
			gbc.anchor		= GridBagConstraints.EAST;
			detailsPanel.add(usernameLabel, gbc);


			gbc.gridx		= 1;
			gbc.gridwidth	= 2;
			gbc.insets		= new Insets(5,5,5,0);
			gbc.insets		= new Insets(5,5,5,0);
			gbc.fill		= GridBagConstraints.HORIZONTAL;
			gbc.anchor		= GridBagConstraints.WEST;
			detailsPanel.add(userTextField, gbc);

			gbc.gridx		=	3;
			gbc.gridwidth	=	1;
			gbc.insets		= new Insets(5,0,5,0);
			gbc.fill		= GridBagConstraints.NONE;
			gbc.anchor		= GridBagConstraints.EAST;	
			detailsPanel.add(passwordLabel, gbc);

			gbc.gridx		= 4;
			gbc.gridwidth	= 2;
			gbc.insets		= new Insets(5,5,5,0);
			gbc.fill		= GridBagConstraints.HORIZONTAL;
			gbc.anchor		= GridBagConstraints.WEST;
			detailsPanel.add(pswdTextField, gbc);

        subPanel.add(detailsPanel, BorderLayout.CENTER);
        subPanel.add(ppanel, BorderLayout.SOUTH);
		return subPanel;
	}


  /**
   * Build and return a panel for all the Tab panels.
   */
  private JPanel getCenterPanel() {
      JPanel panel = new JPanel(new BorderLayout());
      // The order in which tabs are added fixes the indices 0–4 that selectedTab, the switch in
      // setDocFromPanel and apply() depend on. Upload/Download must stay last, because
      // setPanelFromDoc enables every tab except the last one.
      tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
      tabPane.addTab("Fabric", getFabricParametersPanel());
      tabPane.addTab("Virtual Channel", getVirtualChannelParametersPanel());
      tabPane.addTab("Arbitrated Loop", getArbitratedLoopParametersPanel());
      tabPane.addTab("System", getSystemServicesPanel());
		tabPane.addTab("Upload/Download", getUploadDownloadPanel());
	  tabPane.setSelectedIndex(0);
	  // The listener is added after the initial setSelectedIndex(0), so building the panel does
	  // not run stateChanged.
	  tabPane.addChangeListener(this);
      panel.add(tabPane);
      return panel;
  }



  /**
   * Build and return a panel with some common buttons.
   */
  private JPanel getSouthPanel() {
        JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		subPanel.setBorder(getCommonButtonBorder());

		// Starts from the base class's empty button set and turns on ids 1, 2 and 4.
		// appendCommonButtons adds the buttons in this set, and setActionPanel later matches them
		// by id.
		membership = getEmptyCommonButtons();	
		membership.set(1);
		membership.set(2);
		membership.set(4);
		
		appendCommonButtons(subPanel, membership);

		return subPanel;
  }   


	 /**
	  * Runs on every tab switch. Before leaving a tab it sets selectedTab back to the old index so
	  * that verifyApplied, through setDocFromPanel, checks the tab being left and not the one just
	  * chosen. Calls to tabPane.setSelectedIndex inside this handler fire it again. By then
	  * selectedTab already equals the restored index, so the nested call finds no change and skips
	  * verification.
	  */
	 public void stateChanged(ChangeEvent e) {
        try {	
				/*  when tab switched,	
					check if changes need to be applied
				 */
				oldIndex	=  selectedTab;
				selectedTab =  tabPane.getSelectedIndex();
				int bkup = selectedTab;
				if(oldIndex != selectedTab ) {
					try {	
						int temp = oldIndex;
						// A previous index outside the tab range ends the handler at once, without
						// verification and without the setActionPanel call at the end.
						if(temp < 0 || (temp > tabPane.getTabCount())){
							return;
					    }
						// Temporary: setDocFromPanel reads selectedTab, so it must point to the
						// tab being left while verifyApplied runs.
						selectedTab = oldIndex;
						Debug.print("New Index / Old Index " + bkup +"/" + temp);
						verifyApplied();
						// Verification passed, so the new tab becomes current.
						selectedTab = bkup;
						oldIndex =  selectedTab;
							
					} catch(ChangesNotAppliedException se) {
						// OK applies the left tab's changes, NO discards them through reset(), and
						// any other answer returns to the old tab. A nonzero status from apply
						// also sends the user back, so that the failed changes can be corrected.
						int result = showDialog("Changes not applied", null);
						if(result == JOptionPane.OK_OPTION) {
							//apply the changes
							int status = apply(null, null, false);
							if(status != 0) {
								// slected back to previous panel
								selectedTab = oldIndex;
								// Firing the listener again is harmless here. With selectedTab =
								// oldIndex = 1, the nested call sees old and new index both 1 and
								// does nothing.
								tabPane.setSelectedIndex(selectedTab);
							} 
							else selectedTab = bkup;				
						} else if(result == JOptionPane.NO_OPTION) {
							// reset the changes
							selectedTab = bkup;
							reset();
						} else {
							// cancel, keep on old tab.
							selectedTab = oldIndex;
							tabPane.setSelectedIndex(selectedTab);
						}
					} catch (DataFormatException e0) {
						int conResult = -1;
						// The new tab's data did not pass validation. Any answer other than NO
						// returns to the old tab, while NO discards the changes and stays on the
						// new tab.
						conResult = showDialog("Changes Not Applied",
							e0.getMessage() + "\nThe changes can not be saved." +
								"\nDo you want to go back?", 
								JOptionPane.YES_NO_OPTION,
								JOptionPane.ERROR_MESSAGE);
						if(conResult != JOptionPane.NO_OPTION) {
							tabPane.setSelectedIndex(oldIndex);
						}
						else {
							selectedTab = bkup;
							reset();
						}
					}
				}
				// Re-enables the common buttons for the tab now current. setActionPanel keeps
				// button 4 disabled on the Upload/Download tab.
				setActionPanel(true);
        }
        catch(Exception  ex0){
				Debug.print("ConfigurePanel: Exception in stateChanged method: "
							+ex0.getMessage());
        } 
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

 
    /**
     * Copies the current tab's widgets into the document. Valid values are written field by field;
     * invalid ones keep the document's previous value and set a bit in invalidFields. After the
     * switch, any set bit causes a DataFormatException, even though the valid fields of the same
     * tab have already been written.
     */
    protected void setDocFromPanel() throws DataFormatException {
        String string = null;
        BitSet invalidSet = null;
        BitSet missingSet = null;
        BitSet invalidFields = null;
		
		try {

          	ConfigureDoc doc = (ConfigureDoc)getDoc();
          	ConfigureDoc backupDoc = (ConfigureDoc)getBackupDoc();
	
	        if (doc == null) {
	          getContext().showException("ConfigurePanel: doc object is NULL\n" +
	                      	"Possible communication failure with Server\n");
	          return; 
	        }
	
			// While the switch is enabled, only the Upload/Download tab may write to the document.
			// The other tabs return without checking or changing anything.
			if(getContext().isSwitchEnabled()) {
				if(selectedTab != 4) {
					return;	// only the Upload/Download tabed panel is allowed to 
							// update while the switch is enabled.
				}
			}
			
        	// Both the working and the backup document record which tab is being applied.
        	doc.setSelectedTab(selectedTab);
        	backupDoc.setSelectedTab(selectedTab);
        
        	// The bit positions count the checks within the tab (fabric 0–3, virtual channel 0–5),
        	// not attribute ids. The attribute count only sets the initial size of the BitSet.
        	invalidFields    =  new BitSet(doc.getAttributeCount());

        	switch (selectedTab) {
          	case 0: // fabric tab
				
            	string = getBBCreditTextField().getText();
            	// The bounds come from the document, the same min and max that setPanelFromDoc
            	// gave to the field and its tooltip.
            	if(string == null || !SwitchAdminUtil.isValidRange(string, 
															doc.getMinBBCredit(), 
															doc.getMaxBBCredit())) {
					invalidFields.set(0);
				} else doc.setBBCredit(string);

            	string = getR_A_TOVTextField().getText();
            	// Both the range and the multiple must hold. For example, "120000" passes, while
            	// "4500" and "121000" set bit 1.
            	if(string == null || !SwitchAdminUtil.isValidRange(string,
														4000,
														120000)
            					  || !SwitchAdminUtil.isMultipleOf(string, 
														1000)) {
            		invalidFields.set(1);
				} else doc.setRATov(string);

            	string = getE_D_TOVTextField().getText();
				if((string != null) && SwitchAdminUtil.isValidRange(string,
														1000,
														5000)
					&&  SwitchAdminUtil.isMultipleOf(string, 
													1000)	) {
            		doc.setEDTov(string);
				} else invalidFields.set(2);

				string = getDataFieldSizeTextField().getText();
				if((string == null) || !SwitchAdminUtil.isValidRange(string, 
														doc.getMinDFSize(), 
														doc.getMaxDFSize())) {
		        	invalidFields.set(3);
				} else doc.setDataFieldSize(string);
			
	            // The combo index selects the stored value. For example, "Format 2" at index 1
	            // writes 3 and "Format 1" writes 2.
	            doc.setPIDFormat(pidFormatValue[pidFormatComboBox.
														getSelectedIndex()]);
			
				doc.setNonSCSITachyon(new Boolean(getNonSCSITachyonModeCheckBox().
								isSelected()));
			
				doc.setDisableDeviceProbing(new Boolean(getDisableDeviceProbingCheckBox().
								isSelected()));
			
				doc.setPerFrameRouting(new Boolean(getPerFrameRoutingPriorityCheckBox().
								isSelected()));
			
				doc.setSuppressClassFTraffic(new Boolean(getSupressClassFTrafficCheckBox().
								isSelected()));

				doc.setInsistentDomainIdMode(new Boolean(getInsistentDomainCheckBox().
								isSelected()));
			break;
          	case 1: // virtual channel
            	string = getVCPriority2TextField().getText();
				// Each VC priority accepts only 2 or 3. A field that fails sets the bit for its
				// position, from 0 for priority 2 up to 5 for priority 7.
				if((string != null) && SwitchAdminUtil.isValidRange(string, 2, 3)){
    				doc.setVCPriority2(string);
	        		} else invalidFields.set(0);

            	string = getVCPriority3TextField().getText();
				if((string != null) && SwitchAdminUtil.isValidRange(string, 2, 3)){
		        	doc.setVCPriority3(string);
				} else invalidFields.set(1);

            	string = getVCPriority4TextField().getText();
				if((string != null) && SwitchAdminUtil.isValidRange(string, 2, 3)){
	        		doc.setVCPriority4(string);
				} else invalidFields.set(2);

            	string = getVCPriority5TextField().getText();
				if((string != null) && SwitchAdminUtil.isValidRange(string, 2, 3)){
    				doc.setVCPriority5(string);
				} else invalidFields.set(3);

            	string = getVCPriority6TextField().getText();
				if((string != null) && SwitchAdminUtil.isValidRange(string, 2, 3)){
		        	doc.setVCPriority6(string);
				} else invalidFields.set(4);

            	string = getVCPriority7TextField().getText();
				if((string != null) && SwitchAdminUtil.isValidRange(string, 2, 3)){
					doc.setVCPriority7(string);
				} else invalidFields.set(5);
			break;
          	case 2:  // arbitrated loop
				doc.setSendFanFrames(new Boolean(getSendFanFramesCheckBox().
								isSelected()));

				doc.setAlwaysSendRSCN(new Boolean(getAlwaysSendRSCNCheckBox().
								isSelected()));

				doc.setDoNotAllowALPA(new Boolean(getDoNotAllowAL_PA0x00CheckBox().
								isSelected()));
			break;
        	case 3:
				// System
				doc.setRstatd(new Boolean(getRstatdCheckBox().
								isSelected()));

				doc.setRapid(new Boolean(getRapidCheckBox().
								isSelected()));

				doc.setRusersd(new Boolean(getRusersdCheckBox().
								isSelected()));

				doc.setRLSProbing(new Boolean(getRLSProbingCheckBox().
								isSelected()));
			break;
        	case 4:
				// When apply() has not cleared this flag, the transfer tab returns at once,
				// skipping both its own checks and the invalidFields check after the switch.
				if (byPassSetDocFromPanel){
					return;
				}
				// upload_download
 			try {

				// -----------------------------------------------------------
				// Configure Upload
				// Upload Mode
				// -----------------------------------------------------------
				invalidSet = new BitSet(5);
				missingSet = new BitSet(5);

				String input;

				// user name
				input = userTextField.getText().trim();
				// Empty means missing; text containing a space is invalid. Only a non-empty name
				// without spaces is written.
				if (!input.equals(""))  {
					if (input.indexOf(' ') != -1) {
						invalidSet.set(0);
					} else {
					   doc.setUserName(input);
				   }
				} else missingSet.set(0);

				// password
				input = (new String(pswdTextField.getPassword()))
										.trim();
                // The password can never be missing, only invalid when it contains a space.
                if (input.indexOf(' ') != -1) {
                    invalidSet.set(2);
				} else {
					// An empty password is sent as the URL-encoded form of two single quotes
					// rather than as empty text.
					if(input.equals("")) { input = URLEncoder.encode("''"); }
				    doc.setPassword(input);
			    }

				// host IP
				input = hostipTextField.getText().trim();
				if (!input.equals("")) {
					// A non-empty host must pass isValidIpAddress or it sets invalid bit 1. An
					// empty host sets missing bit 1.
					if (SwitchAdminUtil.isValidIpAddress(input)) {
					   doc.setHostIP(input);
				   } else {
                        		invalidSet.set(1);
					}
				} else missingSet.set(1);


				// file name
				input = fnameTextField.getText().trim();
				if (!input.equals("")) {
					if (input.indexOf(' ') != -1) {
						invalidSet.set(3);
					} else {
				   	doc.setFileName(input);
				   }
				} else missingSet.set(3); 


  				// The transfer protocol is always "ftp", whatever else is entered.
  				doc.setProtocol("ftp");

				// get the function type value from radio button.
				if (configUploadButton.isSelected()) {
					actionType = CFGUPLOAD;
					max_bar_value = MAX_BAR_VALUE_CFUP;
				} else if (configDownloadButton.isEnabled() &&
						configDownloadButton.isSelected()) {
					actionType = CFGDOWNLOAD;
					max_bar_value = MAX_BAR_VALUE_CFDW;
				} 
				

				doc.setActionType(actionType);


				} catch (Exception ex0) {
						Debug.printTrace(ex0);
						throw new DataFormatException("Data Format Error");
				}

				// BitSet.length() > 0 means at least one bit is set. The message lists missing
				// fields on one line, then invalid fields.
				if (  (missingSet.length() > 0)
				    || (invalidSet.length() > 0)  ) {
					StringBuffer errorBuffer = new StringBuffer();
					if (missingSet.length() > 0) {
						errorBuffer.append("Missing the following required field(s):");
						errorBuffer.append(doc.getLabelList(missingSet));
						errorBuffer.append('\n');
					}
					if (invalidSet.length() > 0) {
						errorBuffer.append("Invalid value for the following field(s):");
				 		errorBuffer.append(doc.getLabelList(invalidSet));
					} 
					throw new DataFormatException(errorBuffer.toString());
				}

			break;

          	default:
            	Debug.print("No tab selected !!: " + selectedTab);
        	} // switch
    	} catch (Exception ex0) {
            throw new DataFormatException(ex0.getMessage());
        }

        // Reached only for tabs 0–3, and for tab 4 once all its checks pass. The bitset goes to
        // the exception so the caller can tell which fields were bad.
        if (invalidFields.length() > 0) {
            throw new DataFormatException("The following fields have invalid" 
					+ " values:", invalidFields);
        }
    }
    	

	/**
	*	Sets the panel based on the DOC object.
	*/
	public void setPanelFromDoc() {
        // Prefix for the range tooltips rebuilt below from the document's bounds.
        String iPat = "Please enter an integer number in the range [";
	
      	try {
        	ConfigureDoc doc = (ConfigureDoc)getDoc();

        	if (doc == null) {
          		getContext().showException("ConfigurePanel: doc object is NULL\n" +
			  		"Possible communication failure with Server\n");
          		return;
        	}

			// Fabric
			getBBCreditTextField().setRange(doc.getMinBBCredit(), doc.getMaxBBCredit());
			getBBCreditTextField().setText(doc.getBBCredit());
			getBBCreditTextField().setContext(getContext());
			getBBCreditTextField().setToolTipText(iPat+doc.getMinBBCredit()
								+" - "+doc.getMaxBBCredit()+"]");
			getR_A_TOVTextField().setText(doc.getRATov());
			getR_A_TOVTextField().setContext(getContext());
			getE_D_TOVTextField().setText(doc.getEDTov());
			getE_D_TOVTextField().setContext(getContext());
			getDataFieldSizeTextField().setRange(doc.getMinDFSize(), doc.getMaxDFSize());
			getDataFieldSizeTextField().setText(doc.getDataFieldSize());
			getDataFieldSizeTextField().setContext(getContext());
			getDataFieldSizeTextField().setToolTipText(iPat+doc.getMinDFSize()
							+" - "+doc.getMaxDFSize()+"]");
		

			// Only a stored value of 2 selects "Format 1". Every other value, 3 included, selects
			// "Format 2".
			switch (doc.getPIDFormat()) {							
				case 2:
					pidFormatComboBox.
						setSelectedIndex(PID_FORMAT_INDEX_CORE);
					break;

				default:
					pidFormatComboBox.
						setSelectedIndex(PID_FORMAT_INDEX_DISPLACED);
					break;
			}

			// Virtual Channel
			getVCPriority2TextField().setText(doc.getVCPriority2());
			getVCPriority2TextField().setContext(getContext());
			getVCPriority3TextField().setText(doc.getVCPriority3());
			getVCPriority3TextField().setContext(getContext());
			getVCPriority4TextField().setText(doc.getVCPriority4());
			getVCPriority4TextField().setContext(getContext());
			getVCPriority5TextField().setText(doc.getVCPriority5());
			getVCPriority5TextField().setContext(getContext());
			getVCPriority6TextField().setText(doc.getVCPriority6());
			getVCPriority6TextField().setContext(getContext());
			getVCPriority7TextField().setText(doc.getVCPriority7());
			getVCPriority7TextField().setContext(getContext());

			// Fabric
			getNonSCSITachyonModeCheckBox().setSelected(doc.getNonSCSITachyon());
			getDisableDeviceProbingCheckBox().setSelected(doc.getDisableDeviceProbing());
			getPerFrameRoutingPriorityCheckBox().setSelected(doc.getPerFrameRouting());
			getSupressClassFTrafficCheckBox().setSelected(doc.getSuppressClassFTraffic());
			getInsistentDomainCheckBox().setSelected(doc.getInsistentDomainIdMode());

			// Arbitrated Loop
			getSendFanFramesCheckBox().setSelected(doc.getSendFanFrames());
			getAlwaysSendRSCNCheckBox().setSelected(doc.getAlwaysSendRSCN());
			getDoNotAllowAL_PA0x00CheckBox().setSelected(doc.getDoNotAllowALPA());


			// System Services
			getRstatdCheckBox().setSelected(doc.getRstatd());
			getRapidCheckBox().setSelected(doc.getRapid());
			getRusersdCheckBox().setSelected(doc.getRusersd());
			getRLSProbingCheckBox().setSelected(doc.getRLSProbing());
			
			// Restores the tab recorded in selectedTab and resets oldIndex, so that the next tab
			// change starts from a known previous index.
			if(tabPane != null) { 
				tabPane.setSelectedIndex(selectedTab);
				oldIndex  = 0;
			}

			// every tab except Upload/Download
			for(int i=0; i< tabPane.getTabCount()-1; i++) {
	   		((SwitchAdminContextIf)getContext()).enableAll(
					!getContext().isSwitchEnabled(),
						tabPane.getComponentAt(i));
			}


			// upload_download
			if(getContext().isSwitchEnabled()) { 
				configDownloadButton.setEnabled(false);
				if(configDownloadButton.isSelected()) 
					configUploadButton.setSelected(true);
			} else {
				configDownloadButton.setEnabled(true);
			}

			// setDocFromPanel needs one function selected to choose actionType, so upload is the
			// default.
			if(!configUploadButton.isSelected() && 
					!configDownloadButton.isSelected()) {
				configUploadButton.setSelected(true);
			}
			

			// Runs once after reset(): clears the transfer fields, returns to upload, and clears
			// the flag so that later refreshes keep what the user typed.
			if(isReset) {
				configUploadButton.setSelected(true);
				userTextField.setText("");
				hostipTextField.setText("");
				pswdTextField.setText("");
				fnameTextField.setText("");
				actionType = CFGUPLOAD;
				isReset = false;
			}

      } catch (Exception ex0) {
		  		getContext().showException("ConfigurePanel: Error in setPaneFromDoc\n" 
					+ex0.getMessage());
      }
	}


	/**
	 *	Applies the changes; on the Upload/Download tab starts the
	 *	configuration file transfer.
	 */

	public int apply() {
		// Tabs 0–3 use the base class's apply. The Upload/Download tab instead checks its fields,
		// asks for confirmation, sends the document, and starts polling. It returns 0 right away
		// while the transfer goes on in the background.
		int result = 0;
		if(selectedTab < 4) {
			return super.apply();
		} else {
			try {
				// Clearing the flag is the only way to make setDocFromPanel check the transfer
				// fields. It is set back here and again in finally, in case validation throws.
				byPassSetDocFromPanel = false;
				setDocFromPanel();
				byPassSetDocFromPanel = true;
				// JOptionPane.OK_OPTION has the same value as YES_OPTION, so any answer except Yes
				// cancels, with result -6.
				if(showDialog(getOpString(ACTION_CONFIRM, actionType), 
							  getOpString(ACTION_WARNING, actionType),	
						      JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION) {
					result =  -6;
					return result;
				}
				getContext().showLog(getOpString(ACTION_START, actionType));
				// PUT operation blocked here.
				HashMap ret =  
						(HashMap) getSwitchClient().putDoc(getDoc());

				// putDoc returns a map whose "errorCode" entry is read as text. A negative code is
				// reported through the error dialog, the log and quick help, and apply returns -1.
				int errorCode = Integer.parseInt(ret.get("errorCode").toString());
				if( errorCode < 0) {
					String errorMsg = (String)ret.get("errorMsg");

					getContext().showError(errorMsg);
					getContext().showLog("["+getOpString(ACTION_FAILED, actionType)
												+"]: "+ getDateTime(dateFormat));
					getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));
					showException(errorMsg);
					return -1;
				}	
				getContext().setQuickHelp(
				getOpString(ACTION_INPROGRESS, actionType));
				// The buttons stay disabled while the transfer runs. The runnable that updatePBar
				// posts at the end enables them again.
				setActionPanel(false);
				updatePBar(true);

				return result;
			} catch (Exception ex0) {
				// Any exception, including a DataFormatException from validation, is shown to the
				// user, and apply returns result, which is still 0.
				showException(ex0);
				return result;
			} finally {
					byPassSetDocFromPanel = true;
			}
		}
	}

	
	/**
	 * Creates a Thread which polls the status of the configuration
	 * file download/upload operation.
	 */
	private void updatePBar(final boolean showProgress){
		// The polling thread turns on the context's glass pane, then polls at most TIMEOUT times.
		// Each round advances the bar, sleeps 5 s, and fetches the transfer status. The last map
		// from the iterator is kept, and it survives into later rounds when a fetch returns
		// nothing. "done" ends with code 0, "error" with -1, and any nonzero server code ends the
		// loop as is.
		Runnable r = new Runnable(){
			public void run(){
				int fileXferTimeout, errCode = 0;
				fileXferTimeout = TIMEOUT;
				final String url_cfg = "FileXfer.html?type=2";
				String msg = "";
				HashMap data = null;

				int pollCount = 0;
				try {
					((SwitchAdminContextIf)getContext()).enableGlassPane(true);
					do{
						if(showProgress){
							// The bar rises one step per poll but stays below max_bar_value. With
							// an upload maximum of 3, polls 1 and 2 set the bar to 1 and 2, and
							// only success sets it to 3.
							if(++pollCount < max_bar_value){
								pBar.setValue(pollCount);
							}
						}
						Thread.currentThread();
						Thread.sleep(UPDATE_PBAR_INTERVAL);
						Iterator result_cfg;

						result_cfg = getSwitchClient().doGet(url_cfg);

						while(result_cfg != null && result_cfg.hasNext()){
							data = (HashMap) result_cfg.next();
						}
						/*
						 *	If data is not null, read the status from this
						 *	POST_TYPE.
						 */
						if(data != null){
							String fileXferStatus = (String) data.get("status");
							msg = (String) data.get("errorMsg");
							errCode = SwitchAdminUtil.getInt((String) data.get(
								"errorCode"));
							// "progress" and unknown status words keep the loop going. A nonzero
							// code from the server ends it with that code.
							if(errCode == 0){
								if(fileXferStatus.equalsIgnoreCase("progress")){
									// still running, keep polling
								}else if(fileXferStatus.equalsIgnoreCase("done")){
									errCode = 0;
									break;
								}else if(fileXferStatus.equalsIgnoreCase("error")){
									errCode = -1;
									break;
								}
							}else{
								break;
							}
						}
					}while((--fileXferTimeout) != 0);

					//polling timeout
					if(fileXferTimeout == 0)
						errCode = -99;

				} catch(Exception e){
					Debug.printTrace(e);
					// -5 marks a lost connection to the transfer, for example a failed fetch or an
					// interrupted sleep. It selects the ACTION_LOST advice text.
					errCode = -5;
				} finally{
					// On success the server's message and a timestamped "completed" line go to the
					// log, and the bar is filled.
					if(errCode ==  0){
						getContext().showLog(msg);
						getContext().showLog("["+getOpString(ACTION_COMPLETED, actionType)+
									"]: " + getDateTime(dateFormat));
						getContext().setQuickHelp(getOpString(ACTION_COMPLETED, actionType)
													+" successfully."); 
						if(showProgress){
							pBar.setValue(max_bar_value);
						}
					} else {


						// The message is chosen by case: -99 gives the timeout text, -5 gives the
						// lost-monitoring text, and an empty server message gives a generic one.
						// For example, "download failed with error code: (-1)".
						if (errCode == -99) {
							msg = getOpString(ACTION_TIMEOUT, actionType);
                        } else if (errCode == -5) {
                          msg = getOpString(ACTION_LOST, actionType);
                        } else if (msg != null && msg.length() == 0){
							msg = getOpString(ACTION_FAILED, actionType) + " with error code: "
								+ "(" + errCode + ")";
						}
						getContext().showError(msg);
								getContext().showLog("["+getOpString(ACTION_FAILED, actionType)+
                        			"]: "+ getDateTime(dateFormat));

						getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));

                    	// fall back to the generic failure text when the message is empty
						if (msg != null && msg.length() > 0) {
							showException(msg);
						} else {
							showException(getOpString(ACTION_FAILED, actionType));
						}
					}
					// Only a successful download changes the switch's configuration, so only then
					// does the panel reload it.
					final boolean refreshNeeded = (errCode == 0 && actionType
									== CFGDOWNLOAD);
					// The final UI reset runs on the event dispatch thread: it clears the bar,
					// re-enables the buttons and removes the glass pane.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							pBar.setValue(0);
							setActionPanel(true);
							((SwitchAdminContextIf)getContext())
										.enableGlassPane(false);
							grabFocus();

							// refresh the page to show the downloaded changes.
							if (refreshNeeded) {
								// Calls the base refresh directly, skipping this class's override,
								// so isReset is not touched.
								ConfigurePanel.super.refresh();
							}
						}
					});
				}
			}
		};

		// The maximum is set before the thread starts, so the first poll already uses the bar
		// value chosen for this transfer.
		pBar.setMaximum(max_bar_value);
		Thread t = new Thread(r);
		t.start();
	}

	/**
	 * Builds user-facing text for a transfer step. pbType is CFGDOWNLOAD (1) or CFGUPLOAD (2) and
	 * picks "download" or "upload" via pbType - 1. For ACTION_START the target is the document's
	 * host IP on upload and "Switch" on download.
	 */
	private String getOpString(int stage, int pbType){
		StringBuffer strBfr = new StringBuffer();
		ConfigureDoc doc = (ConfigureDoc) getDoc();
		final String[] pbTypeStrs = new String[]{"download", "upload"};

		switch(stage){
			case ACTION_TITLE:
				strBfr.append("Configuration ");
				strBfr.append(pbTypeStrs[pbType -1]);
				break;
			case ACTION_CONFIRM:
				strBfr.append("Confirm configuration ");
				strBfr.append(pbTypeStrs[pbType -1]);
				break;
			case ACTION_WARNING:
				 // Only downloads get the extra paragraph about overwriting the switch's settings.
				 // Every warning ends with the same question.
				 if (pbType == CFGDOWNLOAD) {
                	strBfr.append("Configuration download is used to download a backed-up\n");
                	strBfr.append("configuration for a specific switch.  If using a file from\n");
					strBfr.append("a different switch, this file's configuration settings will\n");
					strBfr.append("override any current switch settings.  Downloading a \n");
					strBfr.append("configuration file, which was uploaded from a different\n");
					strBfr.append("type of switch, may cause this switch to fail. \n");
            	}
				strBfr.append("Configuration file transfer may take a while ...\n");
				strBfr.append("Do you want to proceed?");
				break;
			case ACTION_START:
				strBfr.append("["+pbTypeStrs[pbType -1] + 
							" started]: "+ getDateTime(dateFormat)+
							"\n");
				strBfr.append("Initiating configuration file ["+
							doc.getFileName()+"] "+
							pbTypeStrs[pbType -1]+" to "+
					(pbType == CFGUPLOAD ? doc.getHostIP() : "Switch"));
				break;
			case ACTION_COMPLETED:
				strBfr.append(pbTypeStrs[pbType -1]);
				strBfr.append(" completed");
				break;
			case ACTION_FAILED:
				strBfr.append(pbTypeStrs[pbType -1]);
				strBfr.append(" failed");
				break;
			case ACTION_LOST:
				strBfr.append("Failed to monitor configuration ");
				strBfr.append(pbTypeStrs[pbType -1]);
				strBfr.append(" progress.\nPlease verify configuration ");
				strBfr.append(pbType == CFGUPLOAD?"file on host.":
				"changes on switch.");
				strBfr.append("\nIf necessary please redo this operation.");
				break;
			case ACTION_INPROGRESS:
				strBfr.append("Configuration ");
				strBfr.append(pbTypeStrs[pbType -1]);
				strBfr.append(" is in progress...");
				break;
			// The "10 minutes" text matches TIMEOUT polls of UPDATE_PBAR_INTERVAL each (120 × 5
			// s). After appending, control falls into default, which only breaks.
			case ACTION_TIMEOUT:
                	strBfr.append("No response from switch for ");
                	strBfr.append("10 minutes." + " Configuration ");
                	strBfr.append(pbTypeStrs[pbType -1]);
                	strBfr.append(" process timeout.");
			default:
				break;
		}
		return strBfr.toString();
	}

	/**
	 * Timestamps are formatted by the context, which must implement SwitchAdminContextIf.
	 */
	private String getDateTime(String dft) {
		return ((SwitchAdminContextIf)getContext()).getDateTime(dft);
	}
	
	protected void reset() {
		// Set before the base reset so that the next setPanelFromDoc clears the transfer fields
		// too.
		isReset = true;
		super.reset();
	}

	protected void refresh() {
		// On the transfer tab a refresh must not wipe the host details the user typed, so any
		// pending reset is dropped.
		if(selectedTab == 4) {
			isReset = false;
		}	
	    super.refresh();	
	}

    /**
     * Goes through the JButtons in the south panel and reads each one's id from its action
     * command. Buttons whose id is in membership follow enabled, except that button 4 is always
     * disabled on the Upload/Download tab. Buttons outside membership are left alone unless
     * membership is null, in which case all follow enabled.
     */
    public void setActionPanel(boolean enabled) {

		if(btnPanel != null) {
        	Component[] comps = btnPanel.getComponents();
        	try {
        		for (int x = 0; x < comps.length; x++) {
         	   		if (comps[x] instanceof JButton) {
          	      		JButton b = (JButton)comps[x];
          		  		int id = SwitchUtil.getInt(b.getActionCommand());
          		 		if(membership != null) { 
							if(membership.get(id)) {
								if(id == 4 && selectedTab == 4) {
									b.setEnabled(false);
								} else {
									b.setEnabled(enabled);
								}	
							}
						} else {
							b.setEnabled(enabled);
						}
					}	
				}
			} catch (Exception ex0) {
				// An action command that is not a number, or any other failure, is logged and ends
				// the loop, leaving the remaining buttons as they were.
				Debug.printTrace(ex0);
			}
        } 
    }

	/**
	 * Log text for a changed attribute. Attribute 7, the PID format, is shown by its combo label
	 * rather than its raw value. For example, 2 → 3 gives Changed <label> from "Format 1 ..." to
	 * "Format 2 ...". A value with no match in pidFormatValue shows as an empty string. Other
	 * attributes use the base class's text.
	 */
	protected String logChange(int attID, Object bkupValue, Object newValue, boolean isChanged){
		StringBuffer msg =	new StringBuffer();
		String oldVal = "", newVal ="";
		String prefix = "Change ";
		// The prefix tells a change already made ("Changed") from one pending ("Change").
		if(isChanged) prefix = "Changed ";
		switch(attID) {
			case 7: // PID format
				int intVal = 	((Integer)getBackupDoc()
				.getAttributeLogValue(attID, bkupValue)).intValue();
				int newIntVal = ((Integer)getDoc()
				.getAttributeLogValue(attID, newValue)).intValue();
				for(int i=0; i< PID_FORMAT_COUNT; i++) {
					if(intVal == pidFormatValue[i]) {
						oldVal = pidFormatStr[i];
					}
					if(newIntVal == pidFormatValue[i]){
						newVal = pidFormatStr[i];
					}
				}
				msg.append(prefix);
				msg.append(((ChangeLoggableIf)getDoc()).getAttributeLabel(attID));
				msg.append(" from \"");
				msg.append(oldVal);
				msg.append("\" to \"");
				msg.append(newVal);
				msg.append("\""); 
				msg.append("\n");
				break;	
			default:
				return super.logChange(attID, bkupValue, newValue, isChanged);
		}
		return msg.toString();
	}
}
