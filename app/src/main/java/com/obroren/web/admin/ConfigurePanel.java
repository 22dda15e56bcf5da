/*
 * Builds a Swing tabbed panel that edits a switch's configuration through a ConfigureDoc: four
 * parameter tabs (Fabric, Virtual Channel, Arbitrated Loop, System) and an Upload/Download tab,
 * with shared action buttons below. setPanelFromDoc copies every doc value into the widgets.
 * setDocFromPanel validates and writes back only the widgets of the tab recorded in selectedTab,
 * throwing DataFormatException on bad input. stateChanged uses that path through verifyApplied
 * whenever the user leaves a tab. apply() hands parameter tabs to the superclass, but for
 * Upload/Download it sends the doc itself and starts a background thread that polls the transfer
 * status and drives the progress bar. Each section has a UIContextRenderer that gates it by
 * permission and is re-rendered after every load.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URL;
import java.net.URLEncoder;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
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
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every widget is created once, either lazily by its getter or eagerly when the constructor builds
 * all five tabs. The same instances are then shared by the layout code, setPanelFromDoc and
 * setDocFromPanel.
 */
public class ConfigurePanel extends DocPanel implements  
    SwitchAdminConstantsIf, ChangeListener {

	/**
	 * Set as the tooltip of each parameter section whose renderer reports full access, next to the
	 * setSWEnabledWarning call.
	 */
	private static final String Change_Warning_Msg = "Please disable the switch before make changes";
	/**
	 * Each section panel is built at most once by its getter. btnPanel holds the button row from
	 * getSouthPanel, whose buttons setActionPanel enables and disables.
	 */
	private JPanel fpPanel, vcpPanel, alPanel, ssPanel, udPanel, btnPanel = null;
    private JLabel domainLabel, bbCreditLabel, r_a_tovLabel,  e_d_tovLabel;
    private JLabel datafieldSizeLabel, pidFormatLabel, vcPriority2Label, vcPriority3Label;
    private JLabel vcPriority4Label, vcPriority5Label, vcPriority6Label, vcPriority7Label;
    private JLabel usernameLabel, hostipLabel, passwordLabel, filenameLabel, pBarLabel; 
    /**
     * Created in getFunctionPanel and getProtocolPanel. setDocFromPanel reads them to pick the
     * action type and the transfer protocol.
     */
    JRadioButton configUploadButton, configDownloadButton, ftp, scp;
    private ButtonGroup functionGroup;
    JCheckBox nonSCSITachyonModeCheckBox, disableDeviceProbingCheckBox, perFrameRoutingPriorityCheckBox;
    JCheckBox suppressClassFTrafficCheckBox, sendFanFramesCheckBox, alwaysSendRSCNCheckBox;
    JCheckBox doNotAllowAL_PA0x00CheckBox, rlsProbingCheckBox, insistentDomainCheckBox;
    private JCheckBox rstatdCheckBox, rapidCheckBox, rusersdCheckBox;
    private JNumericTextField domainIdTextField;
    JNumericTextField bbCreditTextField, r_a_tovTextField, 
    	e_d_tovTextField, datafieldSizeTextField;
    BTextField	 vcPriority2TextField,
	vcPriority3TextField,
	vcPriority4TextField,
	vcPriority5TextField,
	vcPriority6TextField,
	vcPriority7TextField;
    JPasswordField pswdTextField;
    JIPTextField hostipTextField;
    JTextField userTextField, fnameTextField;
    /**
     * One renderer per section plus one for the Apply button. Each is created and given
     * beforeActive in its builder, rendered again at the end of setPanelFromDoc, and released in
     * finalize.
     */
    private UIContextRenderer r_fpPanel, r_vcpPanel, r_alPanel, r_ssPanel, r_udPanel,
    		r_applyBtn;
    private JProgressBar pBar;
    /**
     * Holds CFGUPLOAD or CFGDOWNLOAD once setDocFromPanel has processed the Upload/Download tab.
     * getOpString uses it to choose wording, and updatePBar uses it to decide whether to refresh
     * after a transfer.
     */
    private int actionType;
    /**
     * When true, the next setPanelFromDoc clears the host fields, reselects upload and sets the
     * flag back to false.
     */
    private boolean isReset;
    private Timer progressMonitor;
    private final int updatePollInterval = 2000;
    private final int MAX_POLLING_TIMES = 300;
    /**
     * Action codes are 1-based because getOpString indexes its actionName array with action-1: 1
     * gives "download" and 2 gives "upload".
     */
    private static final int CFGDOWNLOAD	= 1;
    private static final int CFGUPLOAD		= 2;
    /**
     * Selectors for the message cases in getOpString.
     */
    private static final int ACTION_TITLE	= 0;
    private static final int ACTION_CONFIRM	= 1;
    private static final int ACTION_WARNING	= 2;
    private static final int ACTION_START	= 3;
    private static final int ACTION_COMPLETED = 4;
    private static final int ACTION_FAILED	= 5;
    private static final int ACTION_LOST	= 6;
    private static final int ACTION_INPROGRESS = 7;
    private static final int ACTION_TIMEOUT = 8;
    // Wait for 10 minutes before "TIMEOUT" message.  
    private static final int TIMEOUT = 120; 
    /**
     * Progress bar maximum for each action; updatePBar copies the chosen value into
     * pBar.setMaximum. Upload gives 3 steps and download gives 16.
     */
    private static final int MAX_BAR_VALUE_CFUP = 3;
    private static final int MAX_BAR_VALUE_CFDW = 16;
    private static final int MAX_BAR_VALUE_CFDF = 16;
    /**
     * Milliseconds slept before each status poll in updatePBar.
     */
    private static final int UPDATE_PBAR_INTERVAL = 5000;
    /**
     * Reassigned in setDocFromPanel together with actionType, so it starts out matching the
     * default upload action.
     */
    private int max_bar_value = MAX_BAR_VALUE_CFUP;
    /**
     * apply() compares this with the fmsMode value returned by getFmsMode.
     */
    private static final String FMSMODE_ENABLE = "1"; 

    /**
     * Passed to the context's getDateTime to timestamp the transfer log lines.
     */
    private final String dateFormat = "EEE MMM d  yyyy, hh:mm:ss a zzz";    

    JComboBox pidFormatComboBox;
    /**
     * selectedTab is the tab whose widgets setDocFromPanel reads. stateChanged briefly points it
     * back at the tab being left, and oldIndex remembers that tab while a tab change is being
     * checked.
     */
    private int selectedTab, oldIndex;
    /**
     * Defaults to true so that setDocFromPanel returns early for the Upload/Download tab. Only
     * apply() lowers it, and only around its own call.
     */
    private boolean byPassSetDocFromPanel = true;
    JTabbedPane tabPane;
    /**
     * Indexes of the common buttons shown on this panel, filled in getSouthPanel and consulted by
     * setActionPanel.
     */
    private BitSet membership;
 	private final String DISPLAY_NAME = "Configure";    
    private final String DOC_TIP = "Configure Switch Parameters";
	/**
	 * pidFormatStr and pidFormatValue are parallel arrays: combo index i stands for protocol value
	 * pidFormatValue[i]. For example, index 1 ("Format 2") sends 3.
	 */
	private static final int PID_FORMAT_COUNT = 2;
	private static final int PID_FORMAT_INDEX_CORE = 0;
	private static final int PID_FORMAT_INDEX_DISPLACED = 1;
	private static final String pidFormatStr[] = {"Format 1 (0-base, 256 port Encoding)",
		"Format 2 (16-base, 256 port Encoding)"};
	private static final int pidFormatValue[] = {2, 3};

    /**
     * Building the center first creates all five tabs and their renderers. getSouthPanel then
     * creates the Apply renderer and btnPanel, both of which stateChanged and setActionPanel rely
     * on later.
     */
    public ConfigurePanel() {
       	setLayout(new BorderLayout());
       
       	setBorder(getTabPanelBorder());

       	// Add panels
       	add(getCenterPanel(), BorderLayout.CENTER);
       	btnPanel = getSouthPanel();
       	add(btnPanel, BorderLayout.SOUTH);
        
        return;
    }
    
    /**
     * Each label getter creates its right-aligned label on the first call and returns that same
     * object afterwards. Later changes, such as hiding pidFormatLabel, therefore reach the label
     * that is actually on screen.
     */
    private JLabel getDomainLabel() {
        if(domainLabel == null) {
        	domainLabel = new JLabel("Domain", SwingConstants.RIGHT) ;
        }
        return domainLabel;
    }
   
    private JLabel getBBCreditLabel() {
        if(bbCreditLabel == null) {
        	bbCreditLabel = new JLabel("BB Credit", SwingConstants.RIGHT);
        }
        return bbCreditLabel;
    }
    
    private JLabel getR_A_TOVLabel() {
        if(r_a_tovLabel == null) {
        	r_a_tovLabel = new JLabel("R_A_TOV", SwingConstants.RIGHT);
        }
        return r_a_tovLabel;
    }    
    
    private JLabel getE_D_TOVLabel() {
        if(e_d_tovLabel == null) {
        	e_d_tovLabel = new JLabel("E_D_TOV", SwingConstants.RIGHT);
        }
        return e_d_tovLabel;
    }

    private JLabel getDataFieldSizeLabel() {
        if(datafieldSizeLabel == null) {
        	datafieldSizeLabel = new JLabel("Datafield Size", SwingConstants.RIGHT);
        }
        return datafieldSizeLabel;
    }
    
    private JLabel getVCPriority2Label() {
        if(vcPriority2Label == null) {
        	vcPriority2Label = new JLabel("VC Priority 2", SwingConstants.RIGHT);
        }
        return vcPriority2Label;
    }
    
    private JLabel getVCPriority3Label() {
        if(vcPriority3Label == null) {
        	vcPriority3Label = new JLabel("VC Priority 3", SwingConstants.RIGHT);
        }
        return vcPriority3Label;
    }
    
    private JLabel getVCPriority4Label() {
        if(vcPriority4Label == null) {
        	vcPriority4Label = new JLabel("VC Priority 4", SwingConstants.RIGHT);
        }
        return vcPriority4Label;
    }
    
    private JLabel getVCPriority5Label() {
        if(vcPriority5Label == null) {
        	vcPriority5Label = new JLabel("VC Priority 5", SwingConstants.RIGHT);
        }
        return vcPriority5Label;
    }
    
    private JLabel getVCPriority6Label() {
        if(vcPriority6Label == null) {
        	vcPriority6Label = new JLabel("VC Priority 6", SwingConstants.RIGHT);
        }
        return vcPriority6Label;
    }
    
    private JLabel getVCPriority7Label() {
        if(vcPriority7Label == null) {
        	vcPriority7Label = new JLabel("VC Priority 7", SwingConstants.RIGHT);
        }
        return vcPriority7Label;
    }
    
    private JLabel getPidFormatLabel() {
        if(pidFormatLabel == null) {
        	pidFormatLabel = new JLabel("Switch PID Format", SwingConstants.RIGHT);
        }
        return pidFormatLabel;
    }
    
    // Input fields
    
    private JNumericTextField getDomainIdTextField() {
        // The field is built with bounds 1 and 239, which the tooltip repeats for the user.
        if (domainIdTextField == null) {
        	domainIdTextField = new JNumericTextField(1, 239);
            domainIdTextField.setToolTipText(
            	"Please enter an integer number in the range [1 - 239]");
        }
        return domainIdTextField;
	}

    /**
     * The initial bounds 1..27 and their tooltip are replaced in setPanelFromDoc by the doc's min
     * and max BB credit.
     */
    private JNumericTextField getBBCreditTextField() {
        if(bbCreditTextField == null) {
        	bbCreditTextField = new JNumericTextField(1, 27);
            bbCreditTextField.setToolTipText(
            	"Please enter an integer number in the range [1 - 27]");
        }
        return bbCreditTextField;
    }

    /**
     * Bounds 4000..120000 with a third argument of 1000, matching the multiples-of-1000 tooltip.
     * setDocFromPanel checks the same range and step again before writing the value.
     */
    private JNumericTextField getR_A_TOVTextField() {
        if(r_a_tovTextField == null) {
        	r_a_tovTextField = new JNumericTextField(4000, 120000, 1000);
            r_a_tovTextField.setToolTipText(
            	"Please enter an integer number in multiples of 1000 in the range [ 4000 - 120000]");
        }
        return r_a_tovTextField;
    }
    
    private JNumericTextField getE_D_TOVTextField() {
        if(e_d_tovTextField == null) {
        	// Bounds 1000..5000 with step 1000, the same limits that setDocFromPanel enforces for
        	// E_D_TOV.
        	e_d_tovTextField = new JNumericTextField(1000, 5000, 1000);
            e_d_tovTextField.setToolTipText(
            	"Please enter an integer number in multiples of 1000 in the range [ 1000 - 5000]");
        }
        return e_d_tovTextField;
    }

    /**
     * Like BB credit, these initial bounds of 256..2112 are overwritten in setPanelFromDoc with
     * the doc's min and max data field size.
     */
    private JNumericTextField getDataFieldSizeTextField() {
        if(datafieldSizeTextField == null) {
        	datafieldSizeTextField = new JNumericTextField(256, 2112);
            datafieldSizeTextField.setToolTipText(
            	"Please enter an integer number in the range [256 - 2112]");
        }
        return datafieldSizeTextField;
    }
    
    /**
     * Shared help text and tooltip for all six VC priority fields; setDocFromPanel checks each of
     * them against 2..3.
     */
    private final String VCTIP="Please enter an integer number in the range [2 - 3 ]";
    /**
     * Each VC getter builds a 20-column BTextField and installs its own priority-specific
     * document, constructed with this panel and the field, before setting help text and tooltip.
     */
    private BTextField getVCPriority2TextField() {
		if (vcPriority2TextField == null) {
			vcPriority2TextField = new BTextField(20);
			BBasicDocument 
			document = new VCPriority2Document(this, vcPriority2TextField);
			vcPriority2TextField.setDocument(document);
			vcPriority2TextField.setHelpText(VCTIP);
			vcPriority2TextField.setToolTipText(VCTIP);
		}
		return vcPriority2TextField;
	}
    
    private BTextField getVCPriority3TextField() {
		if (vcPriority3TextField == null) {
			vcPriority3TextField = new BTextField(20);
			BBasicDocument
			document = new VCPriority3Document(this, vcPriority3TextField);
			vcPriority3TextField.setDocument(document);
			vcPriority3TextField.setHelpText(VCTIP);
			vcPriority3TextField.setToolTipText(VCTIP);
		}
		return vcPriority3TextField;
	}
    
	private BTextField getVCPriority4TextField() {
		if (vcPriority4TextField == null) {
			vcPriority4TextField = new BTextField(20);
			BBasicDocument
			document = new VCPriority4Document(this, vcPriority4TextField);
			vcPriority4TextField.setDocument(document);
			vcPriority4TextField.setHelpText(VCTIP);
			vcPriority4TextField.setToolTipText(VCTIP);
		}
		return vcPriority4TextField;
	}

    private BTextField getVCPriority5TextField() {
		if (vcPriority5TextField == null) {
			vcPriority5TextField = new BTextField(20);
			BBasicDocument
			document = new VCPriority5Document(this, vcPriority5TextField);
			vcPriority5TextField.setDocument(document);
			vcPriority5TextField.setHelpText(VCTIP);
			vcPriority5TextField.setToolTipText(VCTIP);
		}
		return vcPriority5TextField;
	}
    
	private BTextField getVCPriority6TextField() {
		if (vcPriority6TextField == null) {
			vcPriority6TextField = new BTextField(20);
			BBasicDocument
			document = new VCPriority6Document(this, vcPriority6TextField);
			vcPriority6TextField.setDocument(document);
			vcPriority6TextField.setHelpText(VCTIP);
			vcPriority6TextField.setToolTipText(VCTIP);
		}
		return vcPriority6TextField;
	}
    
	private BTextField getVCPriority7TextField() {
		if (vcPriority7TextField == null) {
			vcPriority7TextField = new BTextField(20);
			BBasicDocument
			document = new VCPriority7Document(this, vcPriority7TextField);
			vcPriority7TextField.setDocument(document);
			vcPriority7TextField.setHelpText(VCTIP);
			vcPriority7TextField.setToolTipText(VCTIP);
		}
		return vcPriority7TextField;
	}
    
    private JComboBox getPidFormatComboBox() {
        if(pidFormatComboBox == null) {
        	// The combo lists pidFormatStr in array order, so getSelectedIndex lines up directly
        	// with pidFormatValue.
        	pidFormatComboBox = new JComboBox(pidFormatStr);
        	pidFormatComboBox.setToolTipText("Please select a PID format");
        }
        return pidFormatComboBox;
    }

    /**
     * Each checkbox getter creates its box once, unchecked except Send Fan Frames. setPanelFromDoc
     * overwrites every initial state with the doc's values.
     */
    private JCheckBox getNonSCSITachyonModeCheckBox() {
        if(nonSCSITachyonModeCheckBox == null) {
        	nonSCSITachyonModeCheckBox = new JCheckBox("Sequence Level Switching", false) ;
        }
        return nonSCSITachyonModeCheckBox;
    }

    private JCheckBox getDisableDeviceProbingCheckBox() {
        if(disableDeviceProbingCheckBox == null) {
        	disableDeviceProbingCheckBox = new JCheckBox("Disable Device Probing", false) ;
        }
        return disableDeviceProbingCheckBox;
    }

    private JCheckBox getPerFrameRoutingPriorityCheckBox() {
        if(perFrameRoutingPriorityCheckBox == null) {
        	perFrameRoutingPriorityCheckBox = new JCheckBox("Per-Frame Routing Priority", false) ;
        }
        return perFrameRoutingPriorityCheckBox;
    }

    private JCheckBox getSupressClassFTrafficCheckBox() {
        if(suppressClassFTrafficCheckBox == null) {
        	suppressClassFTrafficCheckBox = new JCheckBox("Suppress Class F Traffic", false) ;
        }
        return suppressClassFTrafficCheckBox;
    }

    private JCheckBox getInsistentDomainCheckBox() {
        if(insistentDomainCheckBox == null) {
        	insistentDomainCheckBox = new JCheckBox("Insistent Domain ID Mode", false) ;
        }
        return insistentDomainCheckBox;
    }

    
    private JCheckBox getSendFanFramesCheckBox() {
        if(sendFanFramesCheckBox == null) {
        	sendFanFramesCheckBox = new JCheckBox("Send Fan Frames", true) ;
        }
        return sendFanFramesCheckBox;
    }

    
    private JCheckBox getAlwaysSendRSCNCheckBox() {
        if(alwaysSendRSCNCheckBox == null) {
        	alwaysSendRSCNCheckBox = new JCheckBox("Always Send RSCN", false) ;
        }
        return alwaysSendRSCNCheckBox;
    }
    
    private JCheckBox getDoNotAllowAL_PA0x00CheckBox() {
        if(doNotAllowAL_PA0x00CheckBox == null) {
        	doNotAllowAL_PA0x00CheckBox = new JCheckBox("Do Not Allow AL_PA 0x00", false) ;
        }
        return doNotAllowAL_PA0x00CheckBox;
    }

    
    private JCheckBox getRstatdCheckBox() {
        if(rstatdCheckBox == null) {
        	rstatdCheckBox = new JCheckBox("rstatd", false) ;
        }
        return rstatdCheckBox;
    }
   
    private JCheckBox getRapidCheckBox() {
        if(rapidCheckBox == null) {
        	rapidCheckBox = new JCheckBox("rapid", false) ;
        }
        return rapidCheckBox;
    }

    private JCheckBox getRusersdCheckBox() {
        if(rusersdCheckBox == null) {
        	rusersdCheckBox = new JCheckBox("rusersd", false) ;
        }
        return rusersdCheckBox;
    }

    private JCheckBox getRLSProbingCheckBox() {
        if(rlsProbingCheckBox == null) {
        	rlsProbingCheckBox = new JCheckBox("Disable RLS Probing", false) ;
        }
        return rlsProbingCheckBox;
    }

    ///////// Fabric Parameters
    private JPanel getFabricParametersPanel() {	

     	if (fpPanel == null) {
			// Each row of the BPanel grid is a label, its field, a 20-pixel strut and a checkbox.
			// Rows are separated by horizontal glue placed with H_FILLER_CONSTRAINTS, and the last
			// row pairs the PID format combo with Insistent Domain ID Mode.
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
			fpPanel.add(getPidFormatLabel(), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getPidFormatComboBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			fpPanel.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
			fpPanel.add(getInsistentDomainCheckBox(), BPanel.TEXT_FILED_CONSTRAINTS);
			
			fpPanel.setBorder(new TitledBorder("Fabric Parameters"));
			
	        // The renderer is created only after the panel is filled, and beforeActive runs before
	        // its permission is read on the next lines.
	        r_fpPanel = new FabricParametersRenderer(this, fpPanel, 
	        	"SA_Config_Fabric_Panel");
	        r_fpPanel.beforeActive();
	        // With full access, warn that the switch must be disabled first
	        if (r_fpPanel.getPermission().isFullAccess() ) {
	        	fpPanel.setToolTipText(Change_Warning_Msg);
	        	setSWEnabledWarning(fpPanel);
	        }
		}
		return fpPanel;		
    	
       }

    // Virtual Channel Parameters
    private JPanel getVirtualChannelParametersPanel() {
     	if (vcpPanel == null) {
     		// A three-row grid with two label/field pairs per row. Each field spans two columns,
     		// so the pairs sit at gridx 0/1 and 3/4. Trace: label at 0, field at 1 with width 2,
     		// then two increments move the next label to 3 and its field to 4.
     		vcpPanel = new JPanel();
            
             GridBagLayout gbl = new GridBagLayout();
             GridBagConstraints c = new GridBagConstraints();
             vcpPanel.setLayout(gbl);
             
             c.fill = GridBagConstraints.HORIZONTAL;
             c.anchor = GridBagConstraints.EAST;
             c.weighty = 0.5;
             c.gridx = 0;
             c.gridy = 0;

             c.gridwidth = 1;
             c.weightx = 1;
             c.insets = new Insets(10, 0, 10, 0);
             gbl.setConstraints(getVCPriority2Label(), c);
             vcpPanel.add(getVCPriority2Label());

             c.insets = new Insets(10, 10, 10, 10);
             c.anchor = GridBagConstraints.WEST;
             c.gridx++;
             c.gridwidth = 2;
             c.gridheight = 1;
             gbl.setConstraints(getVCPriority2TextField(), c);      
             vcpPanel.add(getVCPriority2TextField());		        

             c.gridx++;
             c.gridx++;
             c.gridwidth = 1;
             c.insets = new Insets(10, 10, 10, 0);
             c.anchor = GridBagConstraints.EAST;
             gbl.setConstraints(getVCPriority3Label(), c);
             vcpPanel.add(getVCPriority3Label());

             c.gridx++;
             c.gridwidth = 2;
             c.gridheight = 1;
             c.insets = new Insets(10, 10, 10, 10);
             c.anchor = GridBagConstraints.WEST;
             gbl.setConstraints(getVCPriority3TextField(), c);
             vcpPanel.add(getVCPriority3TextField());

             // Starting a new row resets gridx to 0 and advances gridy. The other constraint
             // values carry over from the previous component unless they are set again.
             c.gridx = 0;
             c.gridy++;
             
             c.gridwidth = 1;
             c.weightx = 1.0;
             c.insets = new Insets(10, 0, 10, 0);
             gbl.setConstraints(getVCPriority4Label(), c);
             vcpPanel.add(getVCPriority4Label());

             c.insets = new Insets(10, 10, 10, 10);
             c.anchor = GridBagConstraints.WEST;
             c.gridx++;
             c.gridwidth = 2;
             c.gridheight = 1;
             gbl.setConstraints(getVCPriority4TextField(), c);
             vcpPanel.add(getVCPriority4TextField());
             
             c.gridx++;
             c.gridx++;
             c.gridwidth = 1;
             c.insets = new Insets(10, 10, 10, 0);
             c.anchor = GridBagConstraints.EAST;
             gbl.setConstraints(getVCPriority5Label(), c);
             vcpPanel.add(getVCPriority5Label());

             c.gridx++;
             c.gridwidth = 2;
             c.gridheight = 1;
             c.insets = new Insets(10, 10, 10, 10);
             c.anchor = GridBagConstraints.WEST;
             gbl.setConstraints(getVCPriority5TextField(), c);
             vcpPanel.add(getVCPriority5TextField());

             c.gridx = 0;
             c.gridy++;
             
             c.gridwidth = 1;
             c.weightx = 1.0;
             // The last row uses a bottom inset of 40 instead of 10, leaving extra space under the
             // final pair.
             c.insets = new Insets(10, 0, 40, 0);
             gbl.setConstraints(getVCPriority6Label(), c);
             vcpPanel.add(getVCPriority6Label());

             c.insets = new Insets(10, 10, 40, 10);
             c.anchor = GridBagConstraints.WEST;
             c.gridx++;
             c.gridwidth = 2;
             c.gridheight = 1;
             gbl.setConstraints(getVCPriority6TextField(), c);
             vcpPanel.add(getVCPriority6TextField());

             c.gridx++;
             c.gridx++;
             c.gridwidth = 1;
             c.insets = new Insets(10, 10, 40, 0);
             c.anchor = GridBagConstraints.EAST;
             gbl.setConstraints(getVCPriority7Label(), c);
             vcpPanel.add(getVCPriority7Label());

             c.gridx++;
             c.gridwidth = 2;
             c.gridheight = 1;
             c.insets = new Insets(10, 10, 40, 10);
             c.anchor = GridBagConstraints.WEST;
             gbl.setConstraints(getVCPriority7TextField(), c);
             vcpPanel.add(getVCPriority7TextField());

  			vcpPanel.setBorder(new TitledBorder("Virtual Channel Parameters"));
			
            r_vcpPanel = new VirtualChannelRenderer(this, vcpPanel, 
            	"SA_Config_VC_Panel");
            r_vcpPanel.beforeActive();
            // With full access, warn that the switch must be disabled first
            if (r_vcpPanel.getPermission().isFullAccess()) {
            	vcpPanel.setToolTipText(Change_Warning_Msg);
            	setSWEnabledWarning(vcpPanel);
            }            
        }
		return vcpPanel;
		
	}
    
    // Arbitrated Loop
    private JPanel getArbitratedLoopParametersPanel() {
     	if (alPanel == null) {
     		// A left-aligned FlowLayout wraps a vertical BoxLayout, so the three checkboxes stack
     		// at the top left at their preferred size instead of stretching.
     		alPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			alPanel.setBorder(new TitledBorder("Arbitrated Loop Parameters"));
			JPanel p = new JPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
  	        p.setBorder(new EmptyBorder(new Insets(5, 10, 10, 10)));
			p.add(getSendFanFramesCheckBox());
			p.add(getAlwaysSendRSCNCheckBox());
			p.add(getDoNotAllowAL_PA0x00CheckBox());
			alPanel.add(p);
			
			 r_alPanel = new ArbitratedLoopRenderer(this, alPanel, 
            	"SA_Config_Loop_Panel");
            r_alPanel.beforeActive();
            // With full access, warn that the switch must be disabled first
            if (r_alPanel.getPermission().isFullAccess()) {
            	alPanel.setToolTipText(Change_Warning_Msg);
            	setSWEnabledWarning(alPanel);
            }            
		}
		return alPanel;
    }
   
   // System Services
    private JPanel getSystemServicesPanel() {
    	if (ssPanel == null) {
			// Uses the same FlowLayout-around-BoxLayout structure as the Arbitrated Loop section,
			// holding only the RLS probing checkbox.
			ssPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			ssPanel.setBorder(new TitledBorder("System Services"));
			JPanel p = new JPanel();
			p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
  	        p.setBorder(new EmptyBorder(new Insets(5, 10, 10, 10)));
			p.add(getRLSProbingCheckBox());
			ssPanel.add(p);
			
			 r_ssPanel = new SystemServicesRenderer(this, ssPanel, 
            	"SA_Config_System_Panel");
            r_ssPanel.beforeActive();
            // With full access, warn that the switch must be disabled first
            if (r_ssPanel.getPermission().isFullAccess()) {
            	ssPanel.setToolTipText(Change_Warning_Msg);
            	setSWEnabledWarning(ssPanel);
            }            
		}
		return ssPanel;		
      }	
    // Upld/Dwld
    final JPanel getUploadDownloadPanel() {
		// The function choice goes north and the host fields center. Unlike the parameter
		// sections, no switch-disabled warning is attached, which matches setDocFromPanel still
		// accepting this tab while the switch is enabled.
		if(udPanel == null) {
			udPanel = new JPanel(new BorderLayout());

			Border border = BorderFactory.createTitledBorder("Upload/Download");
			udPanel.setBorder(border);
			udPanel.add(getFunctionPanel(), BorderLayout.NORTH);
			udPanel.add(getHostDetailsPanel(), BorderLayout.CENTER);
            r_udPanel = new UploadDownloadRenderer(this, udPanel, 
            	"SA_Config_UpDownload_Panel");
            r_udPanel.beforeActive();
	    } 
	    return udPanel;
	}
	   
	private JPanel getFunctionPanel() {
	    
	    // Builds new radio buttons on each call. It is reached only once, from
	    // getUploadDownloadPanel under its udPanel null check. Both buttons start unselected until
	    // setPanelFromDoc picks upload.
	    JPanel fp = new JPanel(new GridLayout(1, 3));
	    Border border = BorderFactory.createTitledBorder("Function");
	    fp.setBorder(border);

	    configUploadButton = new JRadioButton("Config Upload to Host");
	    configUploadButton.setToolTipText("Upload switch configuration to specified host.");
	    
	    configDownloadButton = new JRadioButton("Config Download to Switch");
	    configDownloadButton.setToolTipText("Download configuration file from specified host to Switch.");
	    
	    // Sharing one ButtonGroup keeps upload and download mutually exclusive.
	    functionGroup = new ButtonGroup();
	    functionGroup.add(configUploadButton);
	    functionGroup.add(configDownloadButton);
	    
	    fp.add(configUploadButton);
	    fp.add(configDownloadButton);
	   
	    return fp;
	}
	
	private JPanel getProtocolPanel() {
		JPanel panel = new JPanel();
		ButtonGroup buttonGroup = new ButtonGroup();
		// FTP starts selected, and setDocFromPanel sends "ftp" when it is selected and "scp"
		// otherwise.
		ftp = new JRadioButton("FTP", true);
		scp = new JRadioButton("SCP");
		buttonGroup.add(ftp);
		buttonGroup.add(scp);
		panel.setLayout(new FlowLayout());
		// Inserted at index 0 so the caption appears before both radio buttons.
		panel.add(new JLabel("Select Protocol : "), 0);
		panel.add(ftp);
		panel.add(scp);
		return panel;
	}

	private JPanel getHostDetailsPanel() {

		// Two grid rows of label/field pairs, each field spanning two columns, then a third row
		// holding the protocol selector across three columns. The progress bar sits below the
		// grid.
		JPanel hdp = new JPanel(new BorderLayout()); 
		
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

        JPanel progressPanel = new JPanel();
        pBarLabel = new JLabel("Upload/Download Progress: ", SwingConstants.RIGHT);
        // The 0..100 range is only a starting value; updatePBar sets the maximum to max_bar_value
        // before every transfer.
        pBar = new JProgressBar(0, 100);
        progressPanel.add(pBarLabel);
        progressPanel.add(pBar);
        
        JPanel detailsPanel = new JPanel(new GridBagLayout());
        
		GridBagConstraints c = new GridBagConstraints();

		c.weightx = 1;
		// Setting 1st row
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 5, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		detailsPanel.add(hostipLabel, c);
		
		c.gridx = 1;
		c.gridwidth = 2;
		c.insets = new Insets(0, 5, 5, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		detailsPanel.add(hostipTextField, c);
		
		c.gridx = 3;
		c.gridwidth = 1;
		c.insets = new Insets(0, 0, 5, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		detailsPanel.add(filenameLabel, c);
		
		c.gridx = 4;
		c.gridwidth = 2;
		c.insets = new Insets(0, 5, 5, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		detailsPanel.add(fnameTextField, c);
		
		// Setting 2nd row
		c.gridx = 0;
		c.gridwidth = 1;
		c.gridy++;
		c.insets = new Insets(5, 0, 5, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		detailsPanel.add(usernameLabel, c);
		
		c.gridx = 1;
		c.gridwidth = 2;
		c.insets = new Insets(5, 5, 5, 0);
		c.insets = new Insets(5, 5, 5, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		detailsPanel.add(userTextField, c);
		
		c.gridx = 3;
		c.gridwidth = 1;
		c.insets = new Insets(5, 0, 5, 0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		detailsPanel.add(passwordLabel, c);
		
		c.gridx = 4;
		c.gridwidth = 2;
		c.insets = new Insets(5, 5, 5, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		detailsPanel.add(pswdTextField, c);

		// set 3rd row
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 3;
		c.insets = new Insets(5, 0, 5, 0);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		detailsPanel.add(getProtocolPanel(), c);

		hdp.add(detailsPanel, BorderLayout.CENTER);
		hdp.add(progressPanel, BorderLayout.SOUTH);

		return hdp;
	}

    /**
     * Tab positions follow this insertion order, which the loop in setPanelFromDoc relies on by
     * treating the last tab as Upload/Download.
     */
    private JPanel getCenterPanel() {

    	JPanel cp = new JPanel(new BorderLayout());
        tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
          
        tabPane.addTab("Fabric", getFabricParametersPanel());
        tabPane.addTab("Virtual Channel", getVirtualChannelParametersPanel());
        tabPane.addTab("Arbitrated Loop", getArbitratedLoopParametersPanel());
        tabPane.addTab("System", getSystemServicesPanel());
        tabPane.addTab("Upload/Download", getUploadDownloadPanel());
        tabPane.setSelectedIndex(0);
        // The listener is added after the initial selection. That selection therefore never
        // reaches stateChanged, which calls r_applyBtn.render() before getSouthPanel has created
        // that renderer.
        tabPane.addChangeListener(this);
        
        cp.add(tabPane);
        
        return cp;
    }    
    
    private JPanel getSouthPanel() {
		JPanel p =  new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p.setBorder(getCommonButtonBorder());
		// The bits mark which common buttons appendCommonButtons places here: indexes 1, 2 and 4.
		// setActionPanel later matches each button's numeric action command against them.
		membership = this.getEmptyCommonButtons();
		// Common button indexes shown on this panel
		membership.set(1);
		membership.set(2);
		membership.set(4);
		appendCommonButtons(p, membership);
		
        // Wraps the superclass's Apply button so its enabled state follows permissions;
        // stateChanged and setPanelFromDoc render it again.
        r_applyBtn = new ApplyButtonRenderer(this, getApplyButton(), 
        	"SA_Config_Apply_Btn");
        r_applyBtn.beforeActive();		
		return p;
    }    
   
    // ChangeListener method, handling events of the JTabbedPane 
    public void stateChanged(ChangeEvent ce) {
    	
        /*
         * Some events would be thrown by the JTabbedPane while
         * creating or modifying tab's contents. If any one of those
         * exceptions is encountered, forget changing the component.
         */
        int retOfDialog;
        int saveIndex =0;
        
        try{
        	// oldIndex becomes the previous selection and selectedTab the new one. saveIndex keeps
        	// the new index while selectedTab is temporarily pointed back at the old tab.
        	oldIndex = selectedTab;
        	selectedTab = tabPane.getSelectedIndex();
        	saveIndex = selectedTab;
        	if(oldIndex != selectedTab){
        		try {
        			/* Moves away from the current tab. All the modified 
                               contents are to be saved here. */
        			if(oldIndex<0 || oldIndex > tabPane.getTabCount()) {
        				// No valid old tab index
        				return;
        			}
        			// Points selectedTab at the tab being left, so verifyApplied and anything it
        			// reaches that reads selectedTab, such as setDocFromPanel, inspect that tab's
        			// widgets.
        			selectedTab = oldIndex;
        			Debug.print("New Index / Old Index "+saveIndex+"/"+oldIndex );
        			verifyApplied();
        			/* 
        			  Restore the selectedIndex; this is required 
        			  because the tab is still not moved
        			*/
        			selectedTab = saveIndex;
        			oldIndex = selectedTab;
        		} catch (ChangesNotAppliedException e) {
        			// OK applies the pending edits, NO discards them with reset() and lets the
        			// change stand, and any other answer returns to the old tab.
        			retOfDialog = showDialog("Changes not applied", null);

        			if(retOfDialog == JOptionPane.OK_OPTION){
                  
        				// When apply does not return OK, selectedTab is set back to oldIndex
        				// before setSelectedIndex. The nested stateChanged that setSelectedIndex
        				// fires then sees old and new indexes equal and skips verification instead
        				// of prompting again.
        				if (apply(null, null, false) != JOptionPane.OK_OPTION){
        					/* Apply failed, so stay on the old tab. */
        					selectedTab = oldIndex;
        					tabPane.setSelectedIndex(selectedTab);
        				} else {
        					/* Apply succeeded, so let the tab be changed. */
        					selectedTab = saveIndex;
        				}
        			} else if (retOfDialog == JOptionPane.NO_OPTION) {
           		
        				selectedTab = saveIndex;
        				reset();   
        			} else{
           
        				/* Since the changes are not applied the current
                                            tab will not be changed.*/
        				selectedTab = oldIndex;
        				tabPane.setSelectedIndex(selectedTab);
        			}
        		} catch (DataFormatException dfe) {
        			// The message combines the validation text from the exception with a question;
        			// a reply of NO discards the edits and keeps the new tab.
        			String messsage = new StringBuffer().append(dfe.getMessage())
                    .append("\nThe changes can not be saved.")
                    .append("\nDo you want to go back?")
                    .toString();

        			// selectedTab still holds oldIndex from before verifyApplied, so switching
        			// back fires a nested stateChanged that finds no change and asks nothing.
        			if (showDialog("Changes Not Applied", messsage, JOptionPane.OK_OPTION, 0) != JOptionPane.NO_OPTION) {
        				tabPane.setSelectedIndex(oldIndex);
        			} else {
        				selectedTab = saveIndex;
        				reset();   
        			}
        		}
        	} 
        // Re-enables the member buttons after every selection event; setActionPanel keeps button 4
        // disabled while Upload/Download is selected.
        setActionPanel(true);   
        } catch (Exception e){
        	// Any other failure is only logged, so control still reaches the Apply-button render
        	// below.
        	Debug.print("ConfigurePanel: " +
        		"Exception in stateChanged method: " + e.getMessage());
        }  	
		
		// Enable/Disable apply button
		r_applyBtn.render();
	}
    
    public String getDisplayName() {
    	return DISPLAY_NAME;
    }
    
    
    public String getTip() {
    	return DOC_TIP;
    }

	/**
	 * Only the tab in selectedTab is copied, and only when that section's renderer reports it
	 * writable. Bad parameter fields set bits in error and are thrown together at the end, while
	 * Upload/Download problems are thrown at once. The outer catch rewraps every exception,
	 * including those from the Upload/Download branch, as a DataFormatException that keeps only
	 * the message.
	 */
	protected void setDocFromPanel() throws DataFormatException {
		
        ConfigureDoc cd = null;
        ConfigureDoc bcd = null;
        BitSet error = null;
        String tmp = "";

        try {

	        cd = (ConfigureDoc)getDoc(); 
	        bcd = (ConfigureDoc)getBackupDoc(); 
	        // With no doc, the error is shown and the method returns without throwing.
	        if(cd == null){
	        	getContext().showException("ConfigurePanel: " +
	        		"doc object is NULL"+
	        		"\nPossible communication failure with Server\n");
	        	return;
	        }
	        // While the switch is enabled only the upload/download tab is taken over
	        if (getContext().isSwitchEnabled() && 
	        	selectedTab != tabPane.indexOfTab("Upload/Download")) {
	        	return;
	        }
	        // Both the live and the backup doc record the same tab index and title.
	        cd.setSelectedTab(selectedTab);
	        cd.setSelectedTabName(tabPane.getTitleAt(selectedTab));
	        bcd.setSelectedTab(selectedTab);
	        bcd.setSelectedTabName(tabPane.getTitleAt(selectedTab));
         	// Each bit marks a field's position within the current tab, from 0 for the first
         	// checked field onward, and travels with the thrown DataFormatException.
         	error = new BitSet(cd.getAttributeCount());
            
        	if (tabPane.indexOfTab("Fabric") == selectedTab) {
            	if (r_fpPanel.getPermission().isWritable()) {
            		// BB credit is checked against the doc's limits rather than the field's
            		// initial 1..27. On failure bit 0 is set and the doc keeps its previous value.
            		tmp = getBBCreditTextField().getText();
            		if (tmp == null || (!SwitchAdminUtil.isValidRange(tmp, cd
            				.getMinBBCredit(), cd.getMaxBBCredit()))) {
            			error.set(0);
            		} else {
            			cd.setBBCredit(tmp);
            		}

            		// Both a range and a step are required: "4500" lies inside 4000..120000 but is
            		// not a multiple of 1000, so bit 1 is set.
            		tmp = getR_A_TOVTextField().getText();
            		if (tmp == null
            				|| (!SwitchAdminUtil.isValidRange(tmp, 4000, 120000))
            				|| (!SwitchAdminUtil.isMultipleOf(tmp, 1000))) {
            			error.set(1);
            		} else {
            			cd.setRATov(tmp);
            		}

            		// E_D_TOV follows the same rule: "2500" is in range but fails the
            		// multiple-of-1000 check and sets bit 2.
            		tmp = getE_D_TOVTextField().getText();
            		if (tmp == null
            				|| (!SwitchAdminUtil.isValidRange(tmp, 1000, 5000))
            				|| (!SwitchAdminUtil.isMultipleOf(tmp, 1000))) {
            			error.set(2);
            		} else {
            			cd.setEDTov(tmp);
            		}

            		tmp = getDataFieldSizeTextField().getText();
            		if (tmp == null
            				|| (!SwitchAdminUtil.isValidRange(tmp, cd
            						.getMinDFSize(), cd.getMaxDFSize()))) {
            			error.set(3);
            		} else {
            			cd.setDataFieldSize(tmp);
            		}
            		// The PID format is never flagged as an error; the combo index selects the
            		// value directly, so index 0 sends 2 and index 1 sends 3.
            		cd.setPIDFormat(pidFormatValue[pidFormatComboBox.getSelectedIndex()]);
					cd.setNonSCSITachyon(
						new Boolean(getNonSCSITachyonModeCheckBox().isSelected()));
					cd.setDisableDeviceProbing(
						new Boolean(getDisableDeviceProbingCheckBox().isSelected()));
					cd.setPerFrameRouting(
						new Boolean(getPerFrameRoutingPriorityCheckBox().isSelected()));
					cd.setSuppressClassFTraffic(
						new Boolean(getSupressClassFTrafficCheckBox().isSelected()));
					cd.setInsistentDomainIdMode(
						new Boolean(getInsistentDomainCheckBox().isSelected()));
            	}	    
            	
        	} else if (tabPane.indexOfTab("Virtual Channel") == selectedTab) {
        		if (r_vcpPanel.getPermission().isWritable()) {
					// The six priorities are each checked against 2..3. Bits 0 to 5 correspond to
					// priorities 2 to 7, and only passing values are written.
					tmp = getVCPriority2TextField().getText();
					if (tmp == null
							|| (!SwitchAdminUtil.isValidRange(tmp, 2, 3))) {
						error.set(0);
					} else {
						cd.setVCPriority2(tmp);
					}

					tmp = getVCPriority3TextField().getText();
					if (tmp == null
							|| (!SwitchAdminUtil.isValidRange(tmp, 2, 3))) {
						error.set(1);
					} else {
						cd.setVCPriority3(tmp);
					}

					tmp = getVCPriority4TextField().getText();
					if (tmp == null
							|| (!SwitchAdminUtil.isValidRange(tmp, 2, 3))) {
						error.set(2);
					} else {
						cd.setVCPriority4(tmp);
					}

					tmp = getVCPriority5TextField().getText();
					if (tmp == null
							|| (!SwitchAdminUtil.isValidRange(tmp, 2, 3))) {
						error.set(3);
					} else {
						cd.setVCPriority5(tmp);
					}

					tmp = getVCPriority6TextField().getText();
					if (tmp == null
							|| (!SwitchAdminUtil.isValidRange(tmp, 2, 3))) {
						error.set(4);
					} else {
						cd.setVCPriority6(tmp);
					}

					tmp = getVCPriority7TextField().getText();
					if (tmp == null
							|| (!SwitchAdminUtil.isValidRange(tmp, 2, 3))) {
						error.set(5);
					} else {
						cd.setVCPriority7(tmp);
					}
				}
        	} else if (tabPane.indexOfTab("Arbitrated Loop") == selectedTab) {
               	if (r_alPanel.getPermission().isWritable()) {
	        		// Checkbox-only tabs cannot fail validation, so these branches never set error
	        		// bits.
	        		cd.setSendFanFrames(
	        			new Boolean(getSendFanFramesCheckBox().isSelected()));
	        		cd.setAlwaysSendRSCN(
	        			new Boolean(getAlwaysSendRSCNCheckBox().isSelected()));
	        		cd.setDoNotAllowALPA(
	        			new Boolean(getDoNotAllowAL_PA0x00CheckBox().isSelected()));
	        	}
        	} else if (tabPane.indexOfTab("System") == selectedTab) {
            	if (r_ssPanel.getPermission().isWritable()) {
	        		cd.setRstatd(new Boolean(getRstatdCheckBox().isSelected()));
	        		cd.setRapid(new Boolean(getRapidCheckBox().isSelected()));
	        		cd.setRusersd(new Boolean(getRusersdCheckBox().isSelected()));
	        		cd.setRLSProbing(new Boolean(getRLSProbingCheckBox().isSelected()));
	        	}
        	} else if (tabPane.indexOfTab("Upload/Download") == selectedTab) {
				// This return skips all validation unless apply() has lowered the flag. A tab
				// change away from Upload/Download therefore never reports this tab's fields.
				if (byPassSetDocFromPanel)
					return;
				if (r_udPanel.getPermission().isWritable()) {
					// Bit positions shared by invalid and empty: 0 user name, 1 host IP, 2
					// password, 3 file name. cd.getLabelList turns them into field names for the
					// message.
					final char SPACE = ' ';
					String val = null;
					// validating the fields...

					BitSet invalid = new BitSet(5);
					BitSet empty = new BitSet(5);

					try {
						// After trimming, an inner space makes the user name invalid and an empty
						// value marks it missing; in either case the doc's user name is left as it
						// was.
						val = userTextField.getText().trim();
						if (!val.equals("")) {
							if ((val.indexOf(SPACE)) != -1) {
								invalid.set(0);
							} else {
								cd.setUserName(val);
							}
						} else {
							empty.set(0);
						}

						// An empty password is sent as ''
						val = new String(pswdTextField.getPassword()).trim();

						// The password is never treated as missing. Inner spaces make it invalid,
						// and an empty one is sent as the URL-encoded form of two apostrophes,
						// "%27%27".
						if (val.indexOf(SPACE) != -1) {
							invalid.set(2);
						} else {
							if (val.equals("")) {
								val = URLEncoder.encode("''");
							}
							cd.setPassword(val);
						}

						// The host IP must be non-empty and pass SwitchAdminUtil.isValidIpAddress;
						// failures set bit 1 in empty or invalid respectively.
						val = hostipTextField.getText().trim();
						if (!val.equals("")) {
							if (SwitchAdminUtil.isValidIpAddress(val)) {
								cd.setHostIP(val);
							} else {
								invalid.set(1);
							}
						} else {
							empty.set(1);
						}

						// The file name uses the same rules as the user name, on bit 3.
						val = fnameTextField.getText().trim(); // file name
						if (!val.equals("")) {
							if ((val.indexOf(SPACE)) != -1) {
								invalid.set(3);
							} else {
								cd.setFileName(val);
							}
						} else {
							empty.set(3);
						}

						if (ftp.isSelected()) {
							cd.setProtocol("ftp");
						} else {
							cd.setProtocol("scp");
						}

						// Download is chosen only if its button is both enabled and selected. If
						// neither branch matches, actionType and max_bar_value keep their previous
						// values.
						if (configUploadButton.isSelected()) {
							actionType = CFGUPLOAD;
							max_bar_value = MAX_BAR_VALUE_CFUP;
						} else if (configDownloadButton.isEnabled()
								&& configDownloadButton.isSelected()) {
							actionType = CFGDOWNLOAD;
							max_bar_value = MAX_BAR_VALUE_CFDW;
						}
						cd.setActionType(actionType);

					} catch (Exception e) {
						// Trace the exception for debugging if required
						Debug.printTrace(e);
						throw new DataFormatException("Data Format Error");
					}

					// Missing fields are listed first, followed by a newline, and invalid fields
					// after that. For example, an empty host with a spaced user name yields both
					// lines in that order.
					if (empty.length() > 0 || invalid.length() > 0) {
						StringBuffer sb = new StringBuffer();
						if (empty.length() > 0) {
							sb.append("Missing the following required field(s):");
							sb.append(cd.getLabelList(empty));
							sb.append('\n');
						}
						if (invalid.length() > 0) {
							sb.append("Invalid value for the following field(s):");
							sb.append(cd.getLabelList(invalid));
						}
						throw new DataFormatException(sb.toString());
					}
				}
        	}
        } catch (Exception e) {
        	throw new DataFormatException(e.getMessage());
        }
        
		// Reached only for parameter tabs with failed fields. For example, a bad E_D_TOV alone
		// gives error = {2}.
		if(error.length() > 0){
		    throw new DataFormatException("The following fields have " +
		    		"invalid values:", error);
		}	
	}    

	/**
	 * Every tab's widgets are filled regardless of which tab is selected. The method then restores
	 * the selection, enables the parameter tabs according to the switch state, prepares
	 * Upload/Download defaults, trims the UI in AG mode and re-renders every renderer. Failures
	 * are shown through the context instead of being thrown.
	 */
	public void setPanelFromDoc() {
		ConfigureDoc doc = null;
		
		try {
			doc = (ConfigureDoc)getDoc();
			if (doc == null){
				getContext().showException("ConfigurePanel: " +
					"doc object is NULL"+
					"\nPossible communication failure with Server\n");
				return;
			}
			
			//Fabric Parameters
			getBBCreditTextField().setRange(doc.getMinBBCredit(),doc.getMaxBBCredit());
			getBBCreditTextField().setText(doc.getBBCredit());
			getBBCreditTextField().setContext(getContext());
			getBBCreditTextField().setToolTipText(new StringBuffer()
    		.append("Please enter an integer number in the range [")
    		.append(doc.getMinBBCredit()).append(" - ")
    		.append(doc.getMaxBBCredit())
    		.append("]").toString());
			getR_A_TOVTextField().setText(doc.getRATov() );
			getR_A_TOVTextField().setContext(getContext());
			getE_D_TOVTextField().setText(doc.getEDTov());
			getE_D_TOVTextField().setContext(getContext());
			// Data field size receives the same doc-driven range and tooltip treatment as BB
			// credit.
			getDataFieldSizeTextField().setRange(doc.getMinDFSize(), doc.getMaxDFSize());
			getDataFieldSizeTextField().setText(doc.getDataFieldSize());
			getDataFieldSizeTextField().setContext(getContext());
			getDataFieldSizeTextField().setToolTipText(new StringBuffer()
    		.append("Please enter an integer number in the range [")
    		.append(doc.getMinDFSize()).append(" - ")
    		.append(doc.getMaxDFSize())
    		.append("]").toString());
			int pidFormat = doc.getPIDFormat();
			// Value 2 selects index 0 and any other value, including 3, selects index 1, so an
			// unknown protocol value shows as Format 2.
			switch (pidFormat) {
				case 2:
					pidFormatComboBox.setSelectedIndex(PID_FORMAT_INDEX_CORE);
					break;
				default:
					pidFormatComboBox.setSelectedIndex(PID_FORMAT_INDEX_DISPLACED);
					break;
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
			getDoNotAllowAL_PA0x00CheckBox().setSelected(doc.getDoNotAllowALPA());
			
			getRstatdCheckBox().setSelected(doc.getRstatd());
			getRapidCheckBox().setSelected(doc.getRapid());
			getRusersdCheckBox().setSelected(doc.getRusersd());
			getRLSProbingCheckBox().setSelected(doc.getRLSProbing());
			
			// Restores the tab remembered in selectedTab and clears oldIndex for the next tab
			// change.
			if (tabPane != null) {
				tabPane.setSelectedIndex(selectedTab);
				oldIndex = 0;
			}
			// Enable the parameter tabs only while the switch is disabled
			for(int i=0; i < tabPane.getTabCount() - 1; i++) {
				((SwitchAdminContextIf)getContext()).enableAll(!getContext().isSwitchEnabled(), tabPane.getComponentAt(i));
			}
			// Re-enabled on each load because setDocFromPanel only picks download when this button
			// is enabled.
			configDownloadButton.setEnabled(true);
			
			 // Ensures an action is always selected by falling back to upload.
			 if (!configUploadButton.isSelected() && !configDownloadButton.isSelected()) {
	            configUploadButton.setSelected(true);
	         }  
	         if (isReset) {
	         	configUploadButton.setSelected(true);
	            userTextField.setText("");
	            hostipTextField.setText("");
	            pswdTextField.setText("");
                fnameTextField.setText("");
                actionType = CFGUPLOAD;
                isReset = false;
	         }
				// In AG mode three tabs are removed and most Fabric controls are hidden, leaving
				// BB credit, the two timeouts and data field size. The indexOfTab checks make
				// repeat loads harmless, and the title lookups used elsewhere keep matching after
				// the removal.
				if (((SwitchAdminContextIf)getContext()).isAGModeEnabled() && tabPane != null) {
					if (tabPane.indexOfTab("Virtual Channel") > -1) {
						tabPane.remove(tabPane.indexOfTab("Virtual Channel"));
					}
					if (tabPane.indexOfTab("Arbitrated Loop") > -1) {
						tabPane.remove(tabPane.indexOfTab("Arbitrated Loop"));
					}
					if (tabPane.indexOfTab("System") > -1) {
						tabPane.remove(tabPane.indexOfTab("System"));
					}
					nonSCSITachyonModeCheckBox.setVisible(false);
					disableDeviceProbingCheckBox.setVisible(false);
					perFrameRoutingPriorityCheckBox.setVisible(false);
					suppressClassFTrafficCheckBox.setVisible(false);
					pidFormatLabel.setVisible(false);
					pidFormatComboBox.setVisible(false);
				    insistentDomainCheckBox.setVisible(false);
	         }
       // The renderers are re-evaluated only after the widgets hold the new values, so any
       // enabling they apply acts on the loaded state.
       r_fpPanel.render();
       r_vcpPanel.render();
       r_alPanel.render();
       r_ssPanel.render();
       r_udPanel.render();
       // Enable/Disable apply button
       r_applyBtn.render();
       
		} catch (Exception e) {
			getContext().showException("ConfigurePanel: Error in setPaneFromDoc\n" 
				+ e.getMessage());
		}
	}

	/**
	 * Parameter tabs sit before Upload/Download. selectedTab==0 is tested first, so getFmsMode's
	 * network request runs only when applying the Fabric tab. Format 2 (index 1) is refused while
	 * fmsMode is "1", returning -1 without applying anything.
	 */
	public int apply() {
		if(selectedTab < tabPane.indexOfTab("Upload/Download")) {
			if(selectedTab==0 
				&& getFmsMode().equals(FMSMODE_ENABLE) 
				&& pidFormatComboBox.getSelectedIndex() == 1) {
				String msg = "Switch PID Format 2 is not compatible with FICON FMS Mode.\n";
	 			getContext().showException(msg);
	 			return -1;
			}
			int rc = super.apply();
			return rc;
		}
		// The bypass flag is lowered just for this call so the Upload/Download branch of
		// setDocFromPanel actually runs; the finally block restores it even on failure.
		try {
			byPassSetDocFromPanel = false;
			setDocFromPanel();
			byPassSetDocFromPanel = true;
			
			// The title and body depend on actionType, which setDocFromPanel has just set;
			// declining returns -6 before anything is sent.
			int retOfDialog = 
				showDialog(
					getOpString(ACTION_CONFIRM, actionType), 
					getOpString(ACTION_WARNING, actionType), 
					JOptionPane.OK_OPTION);
			if(retOfDialog != JOptionPane.OK_OPTION){
				return -6;
			}
			
			getContext().showLog(getOpString(ACTION_START, actionType)); 

			// putDoc returns a map with errorCode and errorMsg. A missing errorCode makes
			// parseInt's input null and throws, which the catch below turns into -1.
			HashMap ret = (HashMap)getSwitchClient().putDoc(getDoc());
			
			int errorCode = Integer.parseInt(ret.get("errorCode").toString());
			
			if(errorCode < 0) {
				String errorMessage = (String)ret.get("errorMsg");
				getContext().showError(errorMessage);
				getContext().showLog("[" + getOpString(ACTION_FAILED, actionType) + "]: " + getDateTime(dateFormat));
				getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));
				showException(errorMessage);
				return -1;
			}
			
			// On success the buttons are disabled and the monitoring thread starts. apply()
			// returns 0 at once while the transfer continues in the background.
			getContext().setQuickHelp(getOpString(ACTION_INPROGRESS, actionType));
			setActionPanel(false);
			updatePBar(true);
			
	    } catch (Exception e) {
	    	// Show connection error or generic error message
	    	showException(e);
	    	return -1;
	    } finally {
			// Restore default value
			byPassSetDocFromPanel = true;
	    }
		return 0;

	}
	
	/**
	 * Runs on a new thread. The loop increments the bar, sleeps, then fetches FileXfer.html?type=2
	 * and keeps the last map returned. A non-zero errorCode or a "done" or "error" status ends the
	 * loop, while "progress" or anything else polls again. Exhausting TIMEOUT polls sets -99, and
	 * any exception sets -5. The finally block reports the outcome and posts the UI reset to the
	 * event thread.
	 */
	private void updatePBar(final boolean showProgress) {
		Runnable r = new Runnable() {
			public void run(){
				int pBarValue = 0;
				int timeout = TIMEOUT;
				int errCode = 0;
				Iterator it = null;
				HashMap response = null;
				String status = "";
				String errMsg = "";
				String url = "FileXfer.html?type=2";

				try {
					// Block user input while the transfer is monitored
        			((SwitchAdminContextIf)getContext()).enableGlassPane(true);
        			do {
        				if(showProgress) {
        					pBarValue++;
        					// The bar stays below its maximum until completion. With upload's max
        					// of 3, polls 1 and 2 show 1 and 2, and from poll 3 on it holds at 2
        					// until success sets it to 3.
        					if(pBarValue < max_bar_value) {
        						pBar.setValue(pBarValue);
        					}
        				}
	        			Thread.sleep(UPDATE_PBAR_INTERVAL);
	        			it = getSwitchClient().doGet(url);
	
	        			while (it != null && it.hasNext()) {
	        				response = (HashMap) it.next();
	        			}
	
	        			if (response != null) {
	        				status = (String) response.get("status");
	        				errMsg = (String) response.get("errorMsg");
	        				errCode = SwitchAdminUtil.getInt((String) response
	        						.get("errorCode"));
	
	        				// A non-zero errorCode from the switch ends the loop; the finally
	        				// block then reports errMsg, falling back to generic text when errMsg
	        				// is empty.
	        				if (errCode != 0) {
	        					return;
	        				} else {
	        					// A status of "progress" deliberately does nothing and falls
	        					// through to the next poll. A null status throws and is reported
	        					// as lost monitoring (-5).
	        					if (status.equalsIgnoreCase("progress")) {
	
	        					} else if (status.equalsIgnoreCase("done")) {
	        						errCode = 0;
	        						return;
	        					} else if (status.equalsIgnoreCase("error")) {
	        						errCode = -1;
	        						return;
	        					}
	        				}
	        			}
            // Give up after TIMEOUT polls without completion
	        		} while (--timeout != 0);
	
					// Operation timeout
					errCode = -99;
				} catch (Exception e) {
					Debug.printTrace(e);
					errCode = -5;
				} finally {
					// Only the "done" branch returns with errCode 0, since every other exit sets
					// it to a non-zero value.
					if (errCode == 0) {
						getContext().showLog(errMsg);
						getContext().showLog("[" + getOpString(ACTION_COMPLETED, actionType) + "]: " + getDateTime(dateFormat));
						getContext().setQuickHelp(getOpString(ACTION_COMPLETED, actionType) + " successfully.");

						if (showProgress)
							pBar.setValue(max_bar_value);

					} else {
						// Timeout and lost monitoring replace errMsg with fixed text. Any other
						// failure that has an empty message gets "... failed with error code:
						// (n)".
						if (errCode == -99) {
							errMsg = getOpString(ACTION_TIMEOUT, actionType);
						} else if (errCode == -5) {
							errMsg = getOpString(ACTION_LOST, actionType);
						} else if (errMsg != null && errMsg.length() == 0) {
							errMsg = getOpString(ACTION_FAILED, actionType)
									+ " with error code: " + "(" + errCode + ")";
						}
						getContext().showError(errMsg);
						getContext().showLog("[" + getOpString(ACTION_FAILED, actionType) + "]: " + getDateTime(dateFormat));
        				getContext().setQuickHelp(getOpString(ACTION_FAILED, actionType));
        				if(errMsg != null && errMsg.length() > 0) {
        					showException(errMsg);
        				} else {
        					showException(getOpString(ACTION_FAILED, actionType));
        				}
					}
        			
        			// Captured in a final local so the runnable below can read it; only a
        			// successful download triggers a refresh.
        			final boolean refreshNeeded = (errCode == 0 && actionType == CFGDOWNLOAD);
        			// The UI reset runs on the event dispatch thread.
        			// ConfigurePanel.super.refresh() calls DocPanel's refresh directly and skips
        			// this class's override and its isReset handling.
        			SwingUtilities.invokeLater(new Runnable() {
        				public void run() {
        					pBar.setValue(0);
        					setActionPanel(true);
        					((SwitchAdminContextIf)getContext()).enableGlassPane(false);
        					grabFocus();
        					//refresh panel upon the successful download operation
        					if (refreshNeeded) {
        						ConfigurePanel.super.refresh();
        					}
        				}
        			});
				}
			}
		};
		
		// The maximum is set before the thread starts, so the first increment is already measured
		// against the right scale.
		pBar.setMaximum(max_bar_value);
		Thread updPBarThread = new Thread(r);
		updPBarThread.start();
	}
	
	/**
	 * Builds user-facing text from a message selector and an action code, with "download" for 1
	 * and "upload" for 2. For example, ACTION_FAILED with CFGUPLOAD gives "upload failed".
	 * ACTION_START names the host IP as the target for upload and "Switch" for download.
	 */
	private String getOpString(int index, int action) {

		StringBuffer sb = new StringBuffer();
		ConfigureDoc d = (ConfigureDoc)getDoc(); 
		String[] actionName = {"download", "upload"};
		
		switch (index) {
			case ACTION_TITLE:
				sb.append("Configuration ");
				sb.append(actionName[action-1]);
	            break;
	        case ACTION_CONFIRM:
	        	sb.append("Confirm configuration ");
	            sb.append(actionName[action-1]);
	            break;
	        case ACTION_WARNING:
	        	// Only downloads receive the extra warning about overriding switch settings; both
	        	// actions get the closing question.
	        	if(action == CFGDOWNLOAD) {
	        		sb.append("Configuration download is used to download a backed-up\n");
	        		sb.append("configuration for a specific switch.  If using a file from\n");
	        		sb.append("a different switch, this file's configuration settings will\n");
	        		sb.append("override any current switch settings.  Downloading a \n");
	        		sb.append("configuration file, which was uploaded from a different\n");
	        		sb.append("type of switch, may cause this switch to fail. \n");
	        	}
	        	sb.append("Configuration file transfer may take a while ...\n");
	            sb.append("Do you want to proceed?");
	            break;
	        case ACTION_START:
	        	sb.append("[" + actionName[action-1] + " started]: " + getDateTime(dateFormat) +"\n");
	        	sb.append("Initiating configuration file [" + d.getFileName() + "] " + actionName[action-1] + " to " + (action == 2 ? d.getHostIP() : "Switch"));
	            break;
	        case ACTION_COMPLETED:
	        	sb.append(actionName[action-1]);
	        	sb.append(" completed");
	            break;
	        case ACTION_FAILED:
	        	sb.append(actionName[action-1]);
	        	sb.append(" failed");
	            break;
	        case ACTION_LOST:
	        	sb.append("Failed to monitor configuration ");
	        	sb.append(actionName[action-1]);
	        	sb.append(" progress.\nPlease verify configuration " + (action == 2 ? "file on host." : "changes on switch."));
                sb.append("\nIf necessary please redo this operation.");
	            break;
	        case ACTION_INPROGRESS:
	        	sb.append("Configuration ");
				sb.append(actionName[action-1]);
				sb.append(" is in progress...");
	            break;
	        case ACTION_TIMEOUT:
				// The "10 minutes" wording is fixed text; it agrees with TIMEOUT ×
				// UPDATE_PBAR_INTERVAL only while those constants keep their current values.
				sb.append("No response from switch for ");
                sb.append("10 minutes. Configuration ");
                sb.append(actionName[action-1]);
                sb.append(" process timeout.");
	            break;	            
	       default: 
	            break;
		 }
			 
	    return sb.toString();

	}

	private String getDateTime(String format) {
        // Requires the context to implement SwitchAdminContextIf; the cast throws otherwise.
        return ((SwitchAdminContextIf)getContext()).getDateTime(format);
	}

	public void refresh() {
		// Clear the reset flag when refreshing the upload/download tab
		if (selectedTab == tabPane.indexOfTab("Upload/Download")) {
			isReset = false;
		}
		super.refresh();
	}
	
    /**
     * Parses each button's action command as its common-button index and changes only the indexes
     * in membership, or every button when membership is null. Button 4 is forced off on
     * Upload/Download even when b is true.
     */
    public void setActionPanel(boolean b) {

        // Enable/disable the action buttons
		if (btnPanel != null) {
			Component[] members = btnPanel.getComponents();
			try {
				for (int i = 0; i < members.length; i++) {
					if (members[i] instanceof JButton) {
						JButton jb = (JButton) members[i];
						String s = jb.getActionCommand();
						int btnIdx = SwitchUtil.getInt(s);
						if (membership != null) {
							if (membership.get(btnIdx)) {
								// Button 4 stays disabled on the upload/download tab
								if (btnIdx == 4
										&& selectedTab == tabPane.indexOfTab("Upload/Download")){
									jb.setEnabled(false);
								} else {
									jb.setEnabled(b);
								}
							}
						} else {
							jb.setEnabled(b);
						}
					}
				}
			} catch (Exception e) {
				Debug.printTrace(e);
			}
		}
	}

	/**
	 * Index 7 is logged as the PID format's display string instead of its raw number. For example,
	 * old 2 and new 3 give Change <label> from "Format 1 (...)" to "Format 2 (...)". A value not
	 * in pidFormatValue logs as an empty string, and every other index goes to the superclass.
	 */
	protected String logChange(int index, Object oldA, Object newA, boolean afterCommit) {
		String result = "";
		String oldStr = "";
		String newStr = "";

		String word1 = "Change "; 
		// "Change" describes a pending edit; afterCommit switches the wording to "Changed".
		if (afterCommit) {
			word1 = "Changed ";
		}
		// PID format attribute
		if(index == 7) {
			// Log as string 
			int oldValue = ((Integer)getBackupDoc().getAttributeLogValue(index, oldA)).intValue();
			int newValue = ((Integer)getDoc().getAttributeLogValue(index, newA)).intValue();
			for(int i=0; i < PID_FORMAT_COUNT; i++) {
				if(oldValue == pidFormatValue[i]) {
					oldStr =  pidFormatStr[i];
				}
				if(newValue == pidFormatValue[i]) {
					newStr =  pidFormatStr[i];
				}
			}
			result = new StringBuffer().append(word1)
			.append(((ChangeLoggableIf)getDoc()).getAttributeLabel(index))
			.append(" from \"")
			.append(oldStr)
			.append("\" to \"")
			.append(newStr)
			.append("\"\n").toString();
			return result;
		}
		return super.logChange(index, oldA, newA, afterCommit);
	}
	/**
	 * Sends a SecureRequest for SwitchSetting.html relative to the code base and keeps the last
	 * parsed map. It returns its fmsMode entry, or "0" when the request fails or yields no map.
	 */
	public String getFmsMode() {
	  	URL urlContext=getContext().getCodeBase();
	  	HashMap h = null;
	  	String fmsmode="0";

	  	try {
	  		Response response = null;
  			SecureRequest request = new SecureRequest("SwitchSetting.html", null);
     		response = request.send(urlContext);
  			Iterator result = SwitchUtil.parseInputStream(response.getData());
  			while (result != null && result.hasNext()) {
  				h = (HashMap) result.next();
  			}
  			if ( h != null)	{
  				fmsmode=(String)h.get("fmsMode");
  				Debug.print("fmsmode= "+fmsmode);
  		   	}
	    } catch (Exception e) {
	        	Debug.printTrace(e);
	    } 
	    return fmsmode;
	}	

	/**
	 * Releases all five section renderers and the Apply button's; they exist because the
	 * constructor builds every tab.
	 */
	protected void finalize() throws Throwable {
		r_fpPanel.afterDeactive();
		r_vcpPanel.afterDeactive();
		r_alPanel.afterDeactive();
		r_ssPanel.afterDeactive();
		r_udPanel.afterDeactive();
		r_applyBtn.afterDeactive();
		super.finalize();
	}

}
