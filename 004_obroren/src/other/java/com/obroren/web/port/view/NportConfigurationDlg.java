/*
 * Builds a modal Swing dialog that edits one switch port's N-Port lock, failover and failback
 * policies and its speed, then posts the changes to the switch as key=value text blocks. The
 * constructor builds the controls from a cloned Port, the current Switch and the port group
 * policy; a port whose GBIC type is "cu" gets a speed-only layout. On Save,
 * checkGeneratePostingString compares each control with the Port's stored values to build both a
 * confirmation text and a posting body. saveRequest may then warn through InfoDialog, remove
 * F-Port mappings, post to agportcfg.html and, when the speed changed, post to PortSetting.html.
 * Listeners keep the failback box tied to the failover box and the lock radio buttons.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class NportConfigurationDlg extends BOkCancelDialog 
implements PortConstants 
{
	private static Logger logger = WTLoggerFactory.getLogger(NportConfigurationDlg.class);
	private BPanel jContentPane = null;
	private ButtonGroup lockNportGrp = null;
	private JRadioButton lockNportRadioBtn = null;
	private JRadioButton unlockNportRadioBtn = null;
    private JCheckBox nPortFailOverCheckBox = null;  
    private JCheckBox nPortFailBackCheckBox = null;
    private JComboBox speedCombo = null;
    private Switch sw = null;
    /**
     * Clone of the Port passed in; every change check compares the controls against this object's
     * values.
     */
    Port portObj= null;
    /**
     * Human-readable list of pending changes, rebuilt on each save; an empty buffer means nothing
     * to save.
     */
    StringBuffer confirmationString = null;
    /**
     * Body for agportcfg.html, rebuilt on each save together with confirmationString.
     */
    StringBuffer postingString = null;
    BProgressWindow progressWindow = null;
    Component  parentComponent;
    /**
     * Shared between saveRequest and InfoDialog: saveRequest sets it to true, and InfoDialog's
     * cancel sets it to false to abort the save.
     */
    boolean isPostingConfirmed=false;
    
    // true if this is an internal port.
    private boolean isInternalPort = false;
    
    //AG enabled Port Group Policy Object
    PortGroupPolicy pgp = null;
    
	public NportConfigurationDlg(Component parent, Port portObject) {
		super((Frame)parent, true, "N Port Configuration", false);
		try {
			this.parentComponent = parent;
			// Working on a clone means the baseline for change detection is the state at the
			// moment the dialog opened.
			portObj = (Port)portObject.clone();
			pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true); 
			this.sw = AdvSwitchFactory.getInstance().getSwitch(false);
			initialize();
			// isInternalPort is set only inside createMainPanel, so this title check is placed
			// after initialize has built the panel.
			if (isInternalPort) {
				this.setTitle("Port Configuration");
			}
			this.setOkButtonText("Save");
			okButton.setMnemonic('S');
			
			// Apply RBAC
			applyRBAC();
			
			setLocationRelativeTo(parent);
			pack();
			this.setResizable(false);
			setVisible(true);
		} catch (Exception e) {
			// Any failure during construction is only logged, so the dialog may never be shown.
			logger.error("Error Occurred:", e);
		}
	}
	
	/**
	 * Speed-only layout for a copper port: a note saying it cannot be an N-Port, followed by the
	 * speed combo. The lock radio buttons and policy check boxes are never created.
	 */
	private void createInternalPortMainPanel() throws Exception {
		jContentPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		JLabel  note = new JLabel("<html>Port " +portObj.getPortNumber()+" is an Internal port.<br> Internal ports cannot be configured as N-Ports.</html>");
		jContentPane.add(note, BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		jContentPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		jContentPane.add( new JLabel("Speed (Gb/s)"),BPanel.LABEL_CONSTRAINTS);
		speedCombo = new JComboBox();
		addSpeedSupportedToCombo();
		jContentPane.add(speedCombo,BPanel.LABEL_CONSTRAINTS );
	    jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    jContentPane.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
	}
	
	protected BPanel createMainPanel() throws Exception {
		// create progress bar window
		progressWindow = new BProgressWindow ("Posting Request, Please wait...",
		                    "Port Admin", this);

		// main panel
		jContentPane = new BPanel();
		// When AG is not enabled on the port's switch, the panel stays empty and none of the
		// controls are created.
		if (portObj.getSlot().getSwitch().isAGEnabled()) {
			// The GBIC type "cu" marks the port as internal; the same test is repeated in
			// saveRequest to skip the warning dialogs.
			if (!"cu".equalsIgnoreCase(portObj.getPortStatusModel().getGbicType()) ) {
				jContentPane.setLayout(new BoxLayout(jContentPane, BoxLayout.PAGE_AXIS));
				jContentPane.add(getTopPanel());
			} else {
				isInternalPort = true;
				createInternalPortMainPanel();
			}
		}
		return jContentPane;
	}	
	
	/**
	 * Builds the full N-Port panel. The initial state comes from the Port: lock or unlock per
	 * isNportCfgEnabled, failover and failback per their flags, with failback enabled only if
	 * failover is on. Switch-type and auto-policy rules then disable or hide controls. The speed
	 * combo is always added at the end.
	 */
	private BPanel getTopPanel(){
		BPanel topPanel = new BPanel();
		String selectedPortText = "Selected Port :"+portObj.getPortNumber();
		topPanel.add(new JLabel(selectedPortText),BPanel.H_FILLER_CONSTRAINTS);
        topPanel.add(new JSeparator(),BPanel.H_FILLER_CONSTRAINTS);
        lockNportRadioBtn = new JRadioButton("Lock as N Port");
        unlockNportRadioBtn = new JRadioButton("Allow as F,U Port");
		lockNportRadioBtn.addActionListener(this);
		lockNportGrp = new ButtonGroup();
		lockNportGrp.add(lockNportRadioBtn);
		lockNportGrp.add(unlockNportRadioBtn);
		lockNportRadioBtn.setActionCommand("Lock as N Port");
		unlockNportRadioBtn.setActionCommand("Allow as F,U Port");
		// Choosing Lock turns failover on and enables it, then lets setCheckBoxFailOverFailBack
		// re-derive the failback state from it.
		lockNportRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				if (lockNportRadioBtn.isSelected()) {
					nPortFailOverCheckBox.setSelected(true);
					nPortFailOverCheckBox.setEnabled(true);
					setCheckBoxFailOverFailBack();
				}
			}
		});
		// Choosing Allow as F,U clears and disables both policy boxes, because they are only
		// posted when the port is locked.
		unlockNportRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				//unlocking a port
				if(unlockNportRadioBtn.isSelected()){
				    nPortFailOverCheckBox.setSelected(false);
				    nPortFailBackCheckBox.setSelected(false);
				    nPortFailOverCheckBox.setEnabled(false);
				    nPortFailBackCheckBox.setEnabled(false);
				}
			}
		});

		nPortFailOverCheckBox = new JCheckBox( "Enable N Port Failover Policy");
		nPortFailOverCheckBox.setSelected(portObj.isFailOver());
		nPortFailOverCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				setCheckBoxFailOverFailBack();
			}
		});

		nPortFailBackCheckBox = new JCheckBox("Enable N Port Failback Policy");
		nPortFailBackCheckBox.setSelected(portObj.isFailBack());
		nPortFailBackCheckBox.setEnabled(portObj.isFailOver());

	      // An unlocked port starts with failover disabled even if its stored flag is true; the
	      // check box keeps its stored selection.
	      if(portObj.isNportCfgEnabled()){
	           lockNportRadioBtn.setSelected(true);
	       }
	       else {
	           unlockNportRadioBtn.setSelected(true);
	           nPortFailOverCheckBox.setEnabled(false);
	       }
	       // With the auto port group policy, failback is always disabled. This overrides the
	       // failover-based enable above.
	       if(pgp.isAutoEnabled()){
	           nPortFailBackCheckBox.setEnabled(false);
	           nPortFailBackCheckBox.setToolTipText("Fail Back can be enabled only\n when Port Group Policy is enabled.");
	       }

		// Under the auto policy the radio buttons and policy boxes are built but not added to the
		// panel, so only the speed row is visible.
		if(!pgp.isAutoEnabled()){
			topPanel.add(lockNportRadioBtn,BPanel.LABEL_CONSTRAINTS );
			topPanel.add(unlockNportRadioBtn,BPanel.LABEL_CONSTRAINTS );
			topPanel.add(Box.createHorizontalStrut(20),BPanel.LABEL_CONSTRAINTS);
			topPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
			topPanel.add(nPortFailOverCheckBox,BPanel.H_FILLER_CONSTRAINTS);
			topPanel.add(nPortFailBackCheckBox,BPanel.H_FILLER_CONSTRAINTS);
			topPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
			topPanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
		} else {
			setPreferredSize(new Dimension( 200, 150));
			this.setTitle("N Port Configuration");
		}

		//Disable all options for Mace
		if(sw.getSwitchType() == SwType.MACE.getType()){
			disableAllNPortConfigOptions();
		}

		//Disable options for Elara
		if(sw.getSwitchType() == SwType.ELARA.getType()){
			this.lockNportRadioBtn.setEnabled(false);
			this.unlockNportRadioBtn.setEnabled(false);
		}

		//add Speed combo
		speedCombo = new JComboBox();
		addSpeedSupportedToCombo();
		topPanel.add(new JLabel("Speed (Gb/s)"), BPanel.LABEL_CONSTRAINTS);
		topPanel.add(speedCombo,BPanel.LABEL_CONSTRAINTS );
		topPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		topPanel.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
        topPanel.setBorder(BorderFactory.createEtchedBorder());

		return topPanel;
	}
	
	
	// Disable all NPort Config options.
	// this is the case for Mace.
	private void disableAllNPortConfigOptions() {
		this.nPortFailOverCheckBox.setEnabled(false);
		this.nPortFailBackCheckBox.setEnabled(false);
		this.lockNportRadioBtn.setEnabled(false);
		this.unlockNportRadioBtn.setEnabled(false);
	}

	//	Update the selection and enabled state of the failover/failback check boxes
	private void setCheckBoxFailOverFailBack(){
		if(unlockNportRadioBtn.isSelected()){
		    nPortFailOverCheckBox.setSelected(false);
		    nPortFailBackCheckBox.setSelected(false);
		    nPortFailOverCheckBox.setEnabled(false);
		    nPortFailBackCheckBox.setEnabled(false);
		}
		if(!nPortFailOverCheckBox.isSelected()){
		    nPortFailBackCheckBox.setSelected(false);
		    nPortFailBackCheckBox.setToolTipText("Failover policy is not enabled.");
		    nPortFailBackCheckBox.setEnabled(false);
		}
		else{
			nPortFailBackCheckBox.setEnabled(true);
			nPortFailBackCheckBox.setToolTipText("");
		}
		if(pgp.isAutoEnabled()){
		    nPortFailBackCheckBox.setEnabled(false);
		    nPortFailBackCheckBox.setToolTipText("Fail Back can be enabled only\n when Port Group Policy is enabled.");
		}
	}


	private void disposeDialog(){
		dispose();
	}
	
   /**
    * This add supported speeds to speed combo box
    */
   private void addSpeedSupportedToCombo(){
	   
	   // Fills the list only once; a later call on a populated combo leaves it and its selection
	   // unchanged.
	   if (speedCombo.getItemCount() == 0)
	   {
		   if (portObj != null)
		   {
			   // "Auto" always comes first, followed by each comma-separated supported speed with
			   // a "G" suffix. For example "1,2,4" gives Auto, 1G, 2G, 4G.
			   speedCombo.addItem("Auto");
			   String suppSpeed = portObj.getSpeedSupported();
		   
			   StringTokenizer st = new StringTokenizer(suppSpeed, ",");
	           while (st.hasMoreTokens()) 
	           { 
	        	   speedCombo.addItem(st.nextToken() + "G");
	           } 
		   }
		   
		   String s = portObj.getSpeed();
		   // Converts the stored speed to the list's form, so "4" becomes "4G", while "Auto" stays
		   // as it is.
		   if (!"Auto".equals(s))
			   s += "G";
		   
           speedCombo.setSelectedItem(s);

           // A negotiated speed shows "Auto" as the selection, and the tooltip keeps the actual
           // value, e.g. "Speed is 4G (Auto-Negotiate)".
           if (portObj.isSpeedNegotiated()) {
              speedCombo.setSelectedItem("Auto");
              speedCombo.setToolTipText("Speed is " + s +" (Auto-Negotiate)");
           }
	   }
   }

	
   /**
    * Posts one request body to the given page with the switch context. It returns true only when
    * postData returns normally. A PortActionFailedException is shown in an error box and yields
    * false; other exceptions propagate. The busy state is cleared in every case.
    */
   private boolean doPost(String dataString, String webPage) {
	
   	boolean result = false;
	try {	
 		setBusy (true);			
		
		PostController.getInstance().postData (webPage, dataString,  AdvSwitchFactory.getInstance().getContext());
		result = true;
		
	} catch (PortActionFailedException e) {
		// launch error message
		JOptionPane.showMessageDialog(this, e.getMessage(), "Port Action Failed",
		                      JOptionPane.ERROR_MESSAGE); 
		
	}  finally {
		setBusy (false) ;	
	}
	return result;
   }
   

   	/**
   	 * Rebuilds both buffers from scratch. Lock, failover and failback lines are added only when
   	 * they differ from the Port, and failover and failback only while Lock is selected. Example:
   	 * an unlocked port switched to Lock with failover ticked gives slot and portNumber lines, then
   	 * "nPortCfgEnabled=1", "isFailOver=1" and "--END", plus the confirmation "Lock N Port." and
   	 * "Enable N Port Failover Policy.".
   	 */
   	private void checkGeneratePostingString() {
   		confirmationString = new StringBuffer();
   		postingString = new StringBuffer(); 		
   		
   		postingString.append("--BEGIN\nslot=");
   		postingString.append(portObj.getSlotNumber());
   		postingString.append('\n');
   		postingString.append("portNumber=");
   		postingString.append(portObj.getPortNumber());
   		postingString.append('\n');

   		if (isInternalPort) {
   			// only have to do the speed posting, if this is an internal port.
   			getSpeedPostingString();
   			
   		} else {
   			// Sends nPortCfgEnabled only when the radio selection differs from the Port's stored
   			// flag: "1" to lock and "0" to unlock.
   			if(lockNportRadioBtn.isSelected() != portObj.isNportCfgEnabled()){
   				String postingValue = "0";
   				String verb = "Unlock";
   				if(lockNportRadioBtn.isSelected()){
   					postingValue = "1";
   					verb = "Lock";
   				}
   				confirmationString.append(verb);
   				confirmationString.append(" N Port.\n");
   				
   				postingString.append("nPortCfgEnabled=");
   				postingString.append(postingValue);
   				postingString.append('\n');
   			}
   			
   			//check speed
   			getSpeedPostingString();
   			
   			if(lockNportRadioBtn.isSelected()){
   				//check for failover
   				if(nPortFailOverCheckBox.isSelected() != portObj.isFailOver()){
   					String postingValue = "0";
   					String verb = "Disable";
   					if(nPortFailOverCheckBox.isSelected()){
   						postingValue = "1";
   						verb = "Enable";
   					}
   					
   					confirmationString.append(verb);
   					confirmationString.append(" N Port Failover Policy.\n");
   					
     				postingString.append("isFailOver=");
     				postingString.append(postingValue);
     				postingString.append('\n');
   				}

   				//check failback
   				if(nPortFailBackCheckBox.isSelected() != portObj.isFailBack()){
   					String verb = "Disable";
   					String postingValue = "0";
   					if(nPortFailBackCheckBox.isSelected()){
   						postingValue = "1";
   						verb = "Enable";
   					}
   					confirmationString.append(verb);
   					confirmationString.append(" N Port FailBack Policy.\n");
   					
   					postingString.append("isFailBack=");
   					postingString.append(postingValue);
   					postingString.append('\n');
   				}
   			}
   		}
   		
   		postingString.append("--END\n");
   	}
   	
   	/**
   	 * Returns null when the speed is unchanged; otherwise it returns a PortSetting.html body and
   	 * appends a line to confirmationString, which must already exist. Example: a port negotiated
   	 * at "4" with "4G" chosen adds "Speed changed from 4N to 4 GB/sec." and returns "--BEGIN PORT
   	 * s p", "speed=4", "--END PORT s p". Each call appends the confirmation line again.
   	 */
   	private String getSpeedPostingString() {
		StringBuffer speedPostString = new StringBuffer(); 
		String chosenValue = (String)speedCombo.getSelectedItem();
		boolean isAutoSpeed = false;
		String speedStringValue = null;
		if ("Auto".equalsIgnoreCase(chosenValue)) {
			speedStringValue = "0";
			isAutoSpeed = true;
		} else {
			// Drops the trailing "G" that addSpeedSupportedToCombo added, so "8G" becomes "8";
			// Auto is posted as "0".
			speedStringValue = chosenValue.substring(0, chosenValue.length()-1);
		}
			
		if (isAutoSpeed && portObj.isSpeedNegotiated())
			return null;
		
		String portSpeedValue = portObj.getSpeed();
		// The XOR test is false only when "Auto chosen" and "port negotiated" agree, so the same
		// fixed speed counts as a change if the port is currently negotiating.
		if (portSpeedValue.equalsIgnoreCase(speedStringValue) && !(isAutoSpeed ^ portObj.isSpeedNegotiated())) {
			return null;
		}

		confirmationString.append("Speed changed from ");
		confirmationString.append(portSpeedValue);

   		if (portObj.isSpeedNegotiated()) {
   			confirmationString.append("N");
   		}
   		
		confirmationString.append(" to ");
		
		if (isAutoSpeed)
			confirmationString.append(" Auto Negotiate \n");
		else {
			confirmationString.append(speedStringValue);
			confirmationString.append(" GB/sec. \n");
		}

		int slotNum = portObj.getSlotNumber();
		int portNum = portObj.getPortNumber();

   		speedPostString.append("--BEGIN PORT " + slotNum + " " + portNum+"\n");
   		speedPostString.append ( "speed=" );
   		speedPostString.append ( speedStringValue );
   		speedPostString.append ( "\n" );
   		speedPostString.append ("--END PORT " + slotNum + " " + portNum );

		return speedPostString.toString();
	}
   
	/**
	 * Returns true only if every post it attempts succeeds. The OK handler closes the dialog only
	 * on true, so on "no changes", a cancelled warning or a failed post the dialog stays open with
	 * the user's edits.
	 */
	private boolean saveRequest() {
		checkGeneratePostingString();
		
		// default posting confirmed to true
		isPostingConfirmed = true;
		
		if ( confirmationString.length() == 0) {
			JOptionPane.showMessageDialog(this, "No Changes made to save.", "Port configuration", JOptionPane.INFORMATION_MESSAGE); 
			return false;
		}
		
		// Not showing the dialogs, if is internal port.
		if (!"cu".equalsIgnoreCase(portObj.getPortStatusModel().getGbicType()))
		{

			// Warns when unlocking an N-Port that has F-Port members, or when locking a port that
			// belongs to a primary N-Port. InfoDialog is modal, so this line waits until it is
			// closed.
			if ((unlockNportRadioBtn.isSelected() && hasFPortMembers())
					|| (lockNportRadioBtn.isSelected() && portObj.isMemberOfPrimaryNPort())) {
				String info = "All F-Port mapping to this <br>N-Port will be removed";
				if(lockNportRadioBtn.isSelected()){
					info = "The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port";
				}		
				new InfoDialog(info,this);
			}

			// Reset to false only by InfoDialog's cancel, which also puts the radio selection
			// back.
			if (!isPostingConfirmed)
				return false;
			
			// check to remove the primary mapping, if this is an F-port.
			if (lockNportRadioBtn.isSelected() && portObj.isMemberOfPrimaryNPort()) {
				// Mappings are removed before the lock is posted; if removal fails, nothing else
				// is sent.
				boolean isSuccess = postRequestToRemoveMembership();
				if (!isSuccess)
					return isSuccess;
			}
		}
		
		// trim removes the trailing newline after "--END".
		boolean isSuccess = doPost(postingString.toString().trim(), "agportcfg.html");
		
		if (isSuccess) {
			// Recomputed after the main post because the speed goes to a separate page. This
			// second call adds its line to confirmationString again, but that buffer is rebuilt on
			// the next save.
			String speedPostingData = getSpeedPostingString();
			if (speedPostingData != null  )
				isSuccess = doPost(speedPostingData, "PortSetting.html");
			// refresh the port group object, if posting is success.
			AdvSwitchFactory.getInstance().loadAGPortDetails(AdvSwitchFactory.getInstance().getSwitch(false)); 
		}
		return isSuccess;
	}
	
	/**
	 * True only if the current or locked port type is "N-Port" and the primary port list is a
	 * non-empty string.
	 */
	private boolean hasFPortMembers() {
		boolean hasFMembers = false;
		// an N Port (current or locked) has F Port members if its primary port list is not empty.
		if ("N-Port".equalsIgnoreCase(portObj.getPortType()) ||  "N-Port".equalsIgnoreCase(portObj.getLockedPortType() )) {
			if ( portObj.getPrimaryPortNums() != null && portObj.getPrimaryPortNums().length() > 0 ) {
				hasFMembers = true;
			}
		}
		return hasFMembers;
	}
	
	protected void okButtonHandler() throws Exception {
		if (saveRequest())
			disposeDialog();
	}

	protected void cancelButtonHandler() throws Exception {
		disposeDialog();
	}

	/**
	 * Each show or hide is queued to the event dispatch thread, so it takes effect after the
	 * current event finishes rather than at the moment of the call.
	 */
	private void setBusy (final boolean isBusy) {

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
	 * Sends two blocks for this port as an F-Port, one setting MapNPortList and one setting
	 * PrefNPortList to 255, to agfportcfg.html. The result is the doPost success flag.
	 */
	private boolean postRequestToRemoveMembership() {
		String portNum	 	= Integer.toString(portObj.getPortNumber());

   		StringBuffer postingString = new StringBuffer();
   		
   		
   		// F Port List.	
   		postingString.append("--BEGIN\nFPortList=" + portNum);
   		postingString.append("\nMapNPortList=255");
   		postingString.append("\n--END\n");
   		
   		postingString.append("--BEGIN\nFPortList=" + portNum);
   		postingString.append("\nPrefNPortList=255");
   		postingString.append("\n--END\n");

		
		return doPost(postingString.toString().trim(), "agfportcfg.html");
	}
	
	/**
	 * Borderless modal warning shown over this dialog; its cancel path reverts the lock choice and
	 * vetoes the pending save.
	 */
	private class InfoDialog extends BOkCancelDialog {
		String displayText = "";
		public InfoDialog(String info,JDialog parentDlg){
			super(parentDlg, true);
			this.displayText = info;
			try{
				// Construction errors are ignored, so the warning is still packed and shown even
				// if building its panel failed.
				initialize();
			} catch (Exception e) { 
				//do nothing
			}
			buttonPanel.setBorder(new LineBorder((Color.blue)));
			setUndecorated(true);
			pack();
			setLocationRelativeTo(this.getParent());
			setVisible(true);
		}
		protected BPanel createMainPanel() throws Exception {
			BPanel tmpPanel = new BPanel();
			String displayInfo = "<html><b><font color=red><center>Important!</center></font></b><br>" +
			this.displayText + "</html>";
			tmpPanel.add(new JLabel(displayInfo),new GridBagConstraints(0,0,1,1,9.0,1.0,
			           GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
			           new Insets(5,5,15,5), 0, 0));
			tmpPanel.setBorder(new LineBorder((Color.blue)));
			return tmpPanel;
		}
	     protected void cancelButtonHandler() throws Exception {
	    	 // The texts are compared by exact equality with the strings built in saveRequest, so
	    	 // changing one wording without the other breaks the revert. Cancelling the lock
	    	 // warning reselects unlock, and cancelling the unlock warning reselects lock.
	    	 if(displayText.equals("The current N-Port Mappings for <br>this F-Port will be removed<br>before locking it as N-Port")){
					unlockNportRadioBtn.setSelected(true);
			   } else if(displayText.equals("All F-Port mapping to this <br>N-Port will be removed")){
					lockNportRadioBtn.setSelected(true);
			   }
			   // setSelected does not fire the radio buttons' action listeners, so the check boxes
			   // are re-synced here explicitly.
			   setCheckBoxFailOverFailBack();
			   isPostingConfirmed = false;
			   this.dispose();
	     }
	}
	
	/**
	 * Binds each control that exists to a named UI context through DefaultUIContextRenderer and
	 * calls beforeActive on it. The null checks matter because copper ports and panels without AG
	 * never create the radio buttons or check boxes, and a panel without AG has no speed combo
	 * either. The OK button exists in every case.
	 */
	private void applyRBAC() throws Exception {

		DefaultUIContextRenderer ucr = null;
		
		if (lockNportRadioBtn != null) {
			ucr = new DefaultUIContextRenderer(lockNportRadioBtn, "PA_AG_GUI_Component_Selection");
			ucr.beforeActive();
		}
		
		if (unlockNportRadioBtn != null) {
			ucr = new DefaultUIContextRenderer(unlockNportRadioBtn, "PA_AG_GUI_Component_Selection");
			ucr.beforeActive();
		}
		
		if (nPortFailOverCheckBox != null) {
			ucr = new DefaultUIContextRenderer(nPortFailOverCheckBox, "PA_AG_GUI_Component_Selection");
			ucr.beforeActive();
		}
		
		if (nPortFailBackCheckBox != null) {
			ucr = new DefaultUIContextRenderer(nPortFailBackCheckBox, "PA_AG_GUI_Component_Selection");
			ucr.beforeActive();
		}
		
		if (speedCombo != null) {
			ucr = new DefaultUIContextRenderer(speedCombo, "PA_AG_Speed_Config");
			ucr.beforeActive();
		}
		
		ucr = new DefaultUIContextRenderer(okButton, "PA_AG_EditConfig_Save_Action");
		ucr.beforeActive();
	}
	
}
