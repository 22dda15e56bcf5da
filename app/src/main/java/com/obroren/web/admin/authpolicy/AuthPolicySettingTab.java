/*
 * Builds a Swing tab that shows the current authentication policy in a six-row property table and
 * lets the user pick new values in four combo boxes. refreshTab loads the policy and the
 * local-accept distribution flag through loadPolicyConfig, rebuilds the table and selects the
 * matching combo entries. applyChangeRequired and getConfirmationMessage compare those selections
 * with authPolicy, and saveAuthPolicySettings writes only the differing fields to a clone that is
 * sent to AuthPolicyConfig. The private getters turn stored policy strings into the exact display
 * strings held in the combo boxes, so selection and comparison rely on both sides using the same
 * arrays. A toolbar toggles local acceptance of distribution and opens a dialog to distribute the
 * policy.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.authpolicy.AuthPolicy;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.web.admin.AuthPolicyPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Authentication Policy settings tab
 *
 */
public class AuthPolicySettingTab extends JPanel 
{
	private AuthPolicyPanel parentPnl;
	private BFoldableActionBar policyButtonPnl;
	private JButton   fddcfgButton;
	private JButton distributeBtn;
	private BPropertyTable propertyPnl;
	/**
	 * Six rows of label and value pairs backing propertyPnl; loadPolicyConfig replaces the rows
	 * and pushes them to the table.
	 */
	private Object[][] propVals;
	private JComboBox protocolType;
	private JComboBox groupType;
	private JComboBox swMode;
	private JComboBox devMode;
	/**
	 * Index order matters: index 0 is the combined entry, and getAuthentionType and
	 * saveAuthPolicySettings refer to entries by index.
	 */
	private String[] protocols = {"FCAP, DHCHAP","FCAP","DHCHAP"};
	/**
	 * Index 0 is the combined entry and index n+1 holds group n, so group 2 sits at index 3.
	 */
	private String[] groups = {"0,1,2,3,4","0","1","2","3","4"};
	/**
	 * Parallel to groups; combo items are groups[i] plus a space plus this suffix, trimmed, so
	 * index 0 yields "0,1,2,3,4" and index 3 yields "2 (1280 bit key)".
	 */
	private String[] dhGroupDef = 
		{"","(DH Null option)","(1024 bit key)","(1280 bit key)","(1536 bit key)","(2048 bit key)"};
	/**
	 * getSwitchPolicyMode returns entries by index, so reordering this array changes which label
	 * each stored mode maps to.
	 */
	private String[] swModes = {"Passive","Active","On","Off"};
	private String[] devModes = {"Off","Passive"};	
	/**
	 * True until the first successful load; drives the toggle button text and the last table row.
	 */
	private boolean isAcceptDistribution = true; 
	/**
	 * Last loaded policy; it stays null until a load succeeds, and the getters and comparisons
	 * read it without copying.
	 */
	private AuthPolicy authPolicy;
	private UIContextRenderer r_authType;
	private UIContextRenderer r_dhgroupType;
	private UIContextRenderer r_switchMode;
	private UIContextRenderer r_deviceMode;
	private UIContextRenderer r_acceptDist;
	private UIContextRenderer r_distribute;
	/**
	 * Constructor 
	 * @param pnl - Parent Panel
	 */  
	public AuthPolicySettingTab(AuthPolicyPanel pnl) {
		parentPnl = pnl;
		createGUI();
	}
	/**
	 * Refresh the settings and table in this panel
	 */
	public void refreshTab() {
		// Loading comes first so the selections below are compared against fresh values.
		loadPolicyConfig();
		// With no policy loaded, the combos keep their current selection and only the button text
		// is updated.
		if (authPolicy!=null) {
			protocolType.setSelectedItem(getAuthentionType());
			groupType.setSelectedItem(getDHGroupType());
			swMode.setSelectedItem(getSwitchPolicyMode());
			devMode.setSelectedItem(getDevicePolicyMode());
       	}    
		setfddCfgButtonText();
	}	
	/**
	 * Save the Authentication Policy Configuration
	 **/
	public void saveAuthPolicySettings() throws SwitchException {
		// Edits go to a clone, so authPolicy keeps the loaded values and the comparisons below
		// still see the old state. This expects refreshTab to have loaded a policy.
		AuthPolicy policy = null;
		try {
			policy = (AuthPolicy) authPolicy.clone();
		} catch (CloneNotSupportedException e) {
			parentPnl.getAppletMainPanel().handleError(e);
		}
		String authType="";
		String optionSelected = protocolType.getSelectedItem().toString(); 
		// A field is only set when the selection differs from the loaded value. For example,
		// choosing "FCAP, DHCHAP" sends "All", and choosing "DHCHAP" sends "dhchap".
		if (!optionSelected.equalsIgnoreCase(getAuthentionType()))
		{
			if ( protocols[0].equalsIgnoreCase(optionSelected)) 
			{
				authType = "All";
			} else if (protocols[1].equalsIgnoreCase(optionSelected)){
				authType = protocols[1].toLowerCase();
			} else if (protocols[2].equalsIgnoreCase(optionSelected)){
				authType = protocols[2].toLowerCase();
			}  
			policy.setAuthenticationType(authType, true);
		}
	   	String dhgroup ="";
        optionSelected = groupType.getSelectedItem().toString().trim();
        if (! optionSelected.equalsIgnoreCase(getDHGroupType())) 
        {
        	// Choosing "3 (1536 bit key)" gives num 3 and sends groups[4], which is "3". The
        	// combined entry sends "*".
        	if (groups[0].equalsIgnoreCase(optionSelected)){
        		dhgroup = "*";
        	} else {
        		int num = Integer.parseInt(optionSelected.substring(0,1)); //num=0~4
				dhgroup = groups[num+1]; //+1 skips the combined entry at index 0
			}
        	policy.setDHGroupType(dhgroup, true);	        
		}
	  
        // Mode labels are sent exactly as displayed, since the combo entries are the same strings
        // the getters return.
        optionSelected = swMode.getSelectedItem().toString();			 	
 		if (! optionSelected.equalsIgnoreCase(getSwitchPolicyMode()))
 		{
 			policy.setSwitchPolicyMode(optionSelected, true);	   
		}
		           
 		optionSelected = devMode.getSelectedItem().toString();			 	
 		if (! optionSelected.equalsIgnoreCase(getDevicePolicyMode()))
 		{
 			policy.setDevicePolicyMode(optionSelected, true);	   
 		}
		// A failed update is reported through the main panel and also thrown as SwitchException
		// carrying the cause's message, so the caller can stop its save flow.
		try {
			AuthPolicyConfig.getInstance().updateAuthPolicy(policy);
		} catch (Exception e) {
			parentPnl.getAppletMainPanel().handleError(e);
			throw new SwitchException(e.getMessage());
		}
    }    
	/**
	 * This method returns a string message of all the authentication policy parameters changed in the gui
	 * @return Confirmation Message for each User Input
	 */
    public String getConfirmationMessage(boolean afterCommit) {
	    // Returns an empty string when no policy is loaded or nothing differs. Otherwise it has
	    // one line per changed field, such as "Change Authentication Type From FCAP To DHCHAP".
	    StringBuffer sb = new StringBuffer();
		if ( authPolicy!=null)
	    {
		    if (! protocolType.getSelectedItem().toString().equalsIgnoreCase(getAuthentionType())) {
		    	sb.append(afterCommit ? "Changed" : "Change" ).append(' ');
		    	sb.append("Authentication Type").append(' ');
		    	sb.append("From").append(' ');
		    	sb.append(getAuthentionType()).append(' '); 
		    	sb.append("To").append(' ');
		    	sb.append(protocolType.getSelectedItem().toString()).append('\n'); 	    	
		    }
		    // The selection is trimmed only for the comparison; the appended text is the raw combo
		    // item.
		    if (! groupType.getSelectedItem().toString().trim().equalsIgnoreCase(getDHGroupType())) {
		    	sb.append(afterCommit ? "Changed" : "Change" ).append(' ');
		    	sb.append("DH-Group Type").append(' ');
		    	sb.append("From").append(' ');
		    	sb.append(getDHGroupType()).append(' '); 
		    	sb.append("To").append(' ');
		    	sb.append(groupType.getSelectedItem().toString()).append('\n');	 	    	
		    }
		    if (! swMode.getSelectedItem().toString().equalsIgnoreCase(getSwitchPolicyMode())) {
		    	sb.append(afterCommit ? "Changed" : "Change" ).append(' ');
		    	sb.append("Switch Authentication Policy Mode").append(' ');
		    	sb.append("From").append(' ');
		    	sb.append(getSwitchPolicyMode()).append(' '); 
		    	sb.append("To").append(' ');
		    	sb.append(swMode.getSelectedItem().toString()).append('\n');	
		    }
		    if (! devMode.getSelectedItem().toString().equalsIgnoreCase(getDevicePolicyMode())) {
		    	sb.append(afterCommit ? "Changed" : "Change" ).append(' ');
		    	sb.append("Device Authentication Policy Mode").append(' ');
		    	sb.append("From").append(' ');
		    	sb.append(getDevicePolicyMode()).append(' '); 
		    	sb.append("To").append(' ');
		    	sb.append(devMode.getSelectedItem().toString()).append('\n'); 
		    }
	    }
		return sb.toString();
	}    
	/**
	 * Is the Apply Button required
	 * @return true if the Apply button is required
	 */
	public boolean applyChangeRequired(){
		// Checks all four fields with the same comparisons as getConfirmationMessage, so the two
		// agree on what counts as changed.
		boolean isChanged=false;		
		if ( authPolicy!=null)
        {
		    // The item-count guard avoids reading the selection of an empty combo, where
		    // getSelectedItem gives null.
		    if (protocolType.getItemCount() > 0 && 
			            ! protocolType.getSelectedItem().toString()
			                .equalsIgnoreCase(getAuthentionType())) {
	                isChanged = true;
	        }
		    if (groupType.getItemCount() > 0 && 
		            	! groupType.getSelectedItem().toString().trim()
		                .equalsIgnoreCase(getDHGroupType())) {
		            isChanged = true;
		    }
		    if (swMode.getItemCount() > 0 && 
			        ! swMode.getSelectedItem().toString().equalsIgnoreCase(getSwitchPolicyMode())) {
		            isChanged = true;
		    }
		    if (devMode.getItemCount() > 0 && 
			        ! devMode.getSelectedItem().toString().equalsIgnoreCase(getDevicePolicyMode())) {
		            isChanged = true;
		    }
        }
	    return isChanged;
	}	
    /**
     * Deactivate
     */
    protected void finalize() throws Throwable {

    	// Releases the six renderers that createGUI registered with beforeActive.
    	r_authType.afterDeactive();
		r_dhgroupType.afterDeactive();
		r_switchMode.afterDeactive();
		r_deviceMode.afterDeactive();
		r_acceptDist.afterDeactive();
		r_distribute.afterDeactive();
            
        super.finalize();
    }   	
	/**
	 * Create and Populate the GUI components
	 */
    private void createGUI(){  
 		setLayout(new BorderLayout());
 		// Authentication Policy Table
		BPanel authPolicyPanel = new BPanel();
		GridBagConstraints gbc = new GridBagConstraints();
        // Created before the table so BPropertyTable gets a six-row array to bind to; values
        // arrive later from loadPolicyConfig.
        propVals = new Object[6][2];	
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = .85;
		// The table takes 85% of the vertical weight, and the collapsible settings panel below it
		// takes 15%.
		propertyPnl = new BPropertyTable("Authentication Policy Settings", propVals, true);
	    authPolicyPanel.add(propertyPnl, gbc);
	    // Authentication Policy Settings
		gbc.gridy = 1;
		gbc.weighty = .15;
		BPanel settingPnl = new BPanel();
	    JLabel protocolLbl = new JLabel("Authentication Type");
	    protocolType = new JComboBox(protocols);
	    protocolType.setToolTipText("Configure Authentication Type");
	    settingPnl.add(protocolLbl, BPanel.LABEL_CONSTRAINTS);
	    settingPnl.add(protocolType, BPanel.TEXT_FILED_CONSTRAINTS);
	    settingPnl.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
	    // Initial selections are placeholders until refreshTab aligns them with the loaded policy.
	    protocolType.setSelectedIndex(0);    
	    JLabel groupLbl = new JLabel("DH-Group Type");	    
	    groupType = new JComboBox();
	    groupType.setToolTipText("Configure DH-Group Type");
	    // Items are built from groups and dhGroupDef so they match the strings getDHGroupType
	    // produces.
	    for (int i =0; i < groups.length; i++){
	    	String grpVal = groups[i] + ' '+dhGroupDef[i];
	    	groupType.addItem(grpVal.trim());	    	 
	    }
	    settingPnl.add(groupLbl, BPanel.LABEL_CONSTRAINTS);
	    settingPnl.add(groupType, BPanel.TEXT_FILED_CONSTRAINTS);
	    settingPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    groupType.setSelectedIndex(0);
	    
	    JLabel swPolicyModeLbl = new JLabel("Switch Authentication Policy Mode");	     
	    swMode = new JComboBox(swModes);
	    swMode.setToolTipText("Configure Switch Authentication Policy");
	    settingPnl.add(swPolicyModeLbl, BPanel.LABEL_CONSTRAINTS);
	    settingPnl.add(swMode, BPanel.TEXT_FILED_CONSTRAINTS);
	    settingPnl.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
	    swMode.setSelectedIndex(0);
	   
	    JLabel devPolicyModeLbl = new JLabel("Device Authentication Policy Mode");	     
	    devMode = new JComboBox(devModes);
	    devMode.setToolTipText("Configure Device Authentication Policy");
	    settingPnl.add(devPolicyModeLbl, BPanel.LABEL_CONSTRAINTS);
	    settingPnl.add(devMode, BPanel.TEXT_FILED_CONSTRAINTS);
	    settingPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    devMode.setSelectedIndex(0);
	    
	    authPolicyPanel.add(new CollapsiblePanel(settingPnl,
				"Configure Authentication Policy"),gbc);

	    // Builds the toolbar, which assigns fddcfgButton and distributeBtn; this has to happen
	    // before their renderers are created below.
	    add(getPolicySettingActionPanel(), BorderLayout.NORTH);			
	    add(authPolicyPanel,BorderLayout.CENTER);	
	    // Each control is paired with a string key; beforeActive is called on every renderer
	    // before any render call.
	    r_authType = new DefaultUIContextRenderer(protocolType,"SA_AUTH_AuthType_Option");
	    r_authType.beforeActive();	    
	    r_dhgroupType = new DefaultUIContextRenderer(groupType,"SA_AUTH_GroupType_Option");
	    r_dhgroupType.beforeActive();	    
	    r_switchMode = new DefaultUIContextRenderer(swMode,"SA_AUTH_SwitchMode_Option");
	    r_switchMode.beforeActive();	    
	    r_deviceMode = new DefaultUIContextRenderer(devMode,"SA_AUTH_DeviceMode_Option");
	    r_deviceMode.beforeActive(); 
	    r_acceptDist = new DefaultUIContextRenderer(fddcfgButton,"SA_AUTH_Accept_Distribution_Btn");
	    r_acceptDist.beforeActive();	    
	    r_distribute = new DefaultUIContextRenderer(distributeBtn,"SA_AUTH_Distribute_Btn");
	    r_distribute.beforeActive();	    
	    r_authType.render();
	    r_dhgroupType.render();
	    r_switchMode.render();
	    r_deviceMode.render();
	    r_acceptDist.render();
	    r_distribute.render();
	}
    /** 
     * Get the Button panel with text and image icons supported
     * @return - Accept/Reject Distribution and Distribute Policy buttons
     */ 
    private BFoldableActionBar getPolicySettingActionPanel() {
    	ButtonActionHandler actionHandler = new ButtonActionHandler();
    	policyButtonPnl = new BFoldableActionBar();
    	String command_name = "Accept Distribution";
    	String command_desc = "";
    	String icon_name = "fddcfg";
    	// The command strings ButtonActionHandler checks, "fddcfg" and "Distribute", are the same
    	// strings passed here as icon names.
    	fddcfgButton = policyButtonPnl.addActionButton(command_name, command_desc, icon_name, 'D', actionHandler);                
        command_name = "Distribute Policy ...";
        command_desc="Distribute Authentication Policy";
        icon_name = "Distribute";
        distributeBtn = policyButtonPnl.addActionButton(command_name, command_desc, icon_name, 'T', actionHandler);
        // Sets the toggle text from the default flag; refreshTab and the toggle action call this
        // again after loading.
        setfddCfgButtonText();
		return policyButtonPnl;
	}
  
    private void setfddCfgButtonText()
    {
        // The button offers the opposite of the current state: when distributions are accepted it
        // reads "Reject Distribution".
        if (isAcceptDistribution)
        {
            fddcfgButton.setText("Reject Distribution");
            fddcfgButton.setToolTipText("Reject Distribution");
        }
        else
        {
            fddcfgButton.setText("Accept Distribution");
            fddcfgButton.setToolTipText("Accept Distribution");
        }
    }
	/**
     * Load the Policy Configuration from the Fabric 
	 * @see com.obroren.dm.authpolicy.AuthPolicyConfig#getAuthPolicy(boolean) 
	 */
	private void loadPolicyConfig(){
        try
        {
            // If loading fails, the error is shown and the previous authPolicy and flag are kept.
            // The table is still rebuilt from them when a policy was loaded before.
            authPolicy = AuthPolicyConfig.getInstance().getAuthPolicy(true);
            // Runs before the flag is read, so the main panel can check the loaded policy for
            // errors.
            parentPnl.getAppletMainPanel().scanErrorsInDataModel(authPolicy);
            isAcceptDistribution = PolicyDistributionController.getInstance().getAuthLocalAccept(true);
        }
        catch (Exception e)
        {
            parentPnl.getAppletMainPanel().handleError(e);
            if (authPolicy == null) return;
        }
        // Guards against a null array, since createGUI allocates it before any load.
        if (propVals == null)
        {
            propVals = new Object[6][2];
        }
		propVals[0] = new Object[] { "Authentication Type", getAuthentionType() };
		propVals[1] = new Object[] { "Hash Type", getHashType() };
		propVals[2] = new Object[] {"DH-Group Type", getDHGroupType()};
		propVals[3] = new Object[] {"Switch Authentication Policy Mode", getSwitchPolicyMode()};
		propVals[4] = new Object[] {"Device Authentication Policy Mode", getDevicePolicyMode()};		
		// The flag is shown as "Yes" or "No" in the last row.
		propVals[5] = new Object[] {"Accept Distribution", isAcceptDistribution ? "Yes": "No"};
		// The null check covers calls made before the table exists.
		if(propertyPnl!=null) propertyPnl.updateData(propVals);
    }   
    
  	/**
  	 * Turns the stored group into a combo label. A single group "2" becomes "2 (1280 bit key)". A
  	 * comma list keeps the combined label, and a value that fails to parse is reported while the
  	 * combined label is returned.
  	 */
  	private String getDHGroupType(){
	 	String group = groups[0];
	 	String val = authPolicy.getDHGroupType();
	 	if (val.indexOf(',')==-1) {
	 		try {
	 			int num = Integer.parseInt(val);
	 			group =  groups[num+1]+' '+dhGroupDef[num+1];	 
	 		} catch(Exception e) {
	 			parentPnl.getAppletMainPanel().handleError(e);
	 		}
	 	} else if( groups[0].equalsIgnoreCase(val)) {	 		
		 		group = groups[0];
		}
	  	return group;			
	}
 	    
	/**
	 * Any stored value other than FCAP or DHCHAP, including "All", maps to the combined "FCAP,
	 * DHCHAP" label, matching what saveAuthPolicySettings sends for it.
	 */
	private String getAuthentionType(){
		String protocol = protocols[0];
		String val = authPolicy.getAuthenticationType();
		if ( "FCAP".equalsIgnoreCase(val)){	
			protocol = protocols[1];
		} else if ( "DHCHAP".equalsIgnoreCase(val))
			protocol = protocols[2];
		else
			protocol = protocols[0];
		return protocol;			
	}
	
	private String getHashType(){
		String val = authPolicy.getHashType();
		return val;			
	}
    
	/**
	 * Matching ignores case and returns the canonical label. An unrecognized stored mode falls
	 * back to "Passive".
	 */
	private String getSwitchPolicyMode(){
		String mode = swModes[0];					
		if ( "Off".equalsIgnoreCase(authPolicy.getSwitchPolicyMode())){	
			mode = swModes[3];
		} else if ( "On".equalsIgnoreCase(authPolicy.getSwitchPolicyMode()))
			mode = swModes[2];
		else if ( "Active".equalsIgnoreCase(authPolicy.getSwitchPolicyMode()))
			mode = swModes[1];
		else if ( "Passive".equalsIgnoreCase(authPolicy.getSwitchPolicyMode()))
			mode = swModes[0];
		
		return mode;			
	} 
	
	/**
	 * An unrecognized stored mode falls back to "Off".
	 */
	private String getDevicePolicyMode(){
		String mode = devModes[0];		
		if ( "Off".equalsIgnoreCase(authPolicy.getDevicePolicyMode())){	
			mode = devModes[0];
		} else if ( "Passive".equalsIgnoreCase(authPolicy.getDevicePolicyMode()))
			mode = devModes[1];
		
		return mode;			
	} 
	
	private class ButtonActionHandler implements ActionListener {
        
        /**
         * Set by the worker in loadDialog; it becomes null when construction fails, so no dialog
         * is shown.
         */
        private DistributePolicyDialog dpd;
		/**
		 * Button Action Handler 
		 */
	    public void actionPerformed(ActionEvent ae) {
			String command = ae.getActionCommand();
			if ("fddcfg".equalsIgnoreCase(command)) {
	            StringBuffer sb= new StringBuffer("Do you want to set Distribution to Local");
	            sb.append(' ');
	            // The question names the opposite of the current state; for example, a true flag
	            // gives "Do you want to set Distribution to Local Reject?".
	            sb = isAcceptDistribution ? sb.append("Reject") : sb.append("Accept"); 
	            sb.append('?');
	            int rsp = javax.swing.JOptionPane.showConfirmDialog(AuthPolicySettingTab.this,
	                    sb.toString(),
	                    "Confirmation",
	                    javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);        
	            // OK_OPTION and YES_OPTION share the value 0 in JOptionPane, so answering Yes
	            // proceeds.
	            if ( rsp == javax.swing.JOptionPane.OK_OPTION){
                    try
                    {
                        // Writes the inverted flag; on failure the error is reported and the
                        // reload below shows whatever state the controller then returns.
                        PolicyDistributionController.getInstance().setAuthLocalAccept(! isAcceptDistribution);
                    }
                    catch (Exception e)
                    {
                        parentPnl.getAppletMainPanel().handleError(e);
                    }                
                    // The flag is read back from the controller instead of being flipped locally,
                    // so the table row and button text reflect the stored value.
                    loadPolicyConfig();
                    setfddCfgButtonText();
	            }
	        } else if ("Distribute".equalsIgnoreCase(command)) {
	        	loadDialog();
	        }
	    }
	    /**
		 * Fabric Information Dialog for Distribution
		 */
		private void loadDialog() {
			// construct() catches and reports its own errors, so finished() still clears the
			// progress bar and the quick help.
			SwingWorker worker = new SwingWorker() {
				// Shows progress feedback while the dialog, which gathers fabric information, is
				// constructed.
				public Object construct() {
					parentPnl.getAppletMainPanel().setQuickHelp(
							"Loading Fabric Information...");
					parentPnl.getAppletMainPanel().showProgressBar(true);
					// populate objects
					try {
						dpd = new DistributePolicyDialog(parentPnl.getParentFrame(), "Authentication");
					} catch (Exception e) {
						dpd = null;
						parentPnl.getAppletMainPanel().handleError(e);
					}
					return null;
				}
				// Clears the feedback set in construct() and shows the dialog only if it was
				// built.
				public void finished() {
					parentPnl.getAppletMainPanel().showProgressBar(false);
					parentPnl.getAppletMainPanel().setQuickHelp("");
					if (dpd != null) dpd.setVisible(true);
				}
			};
			worker.start();
		} 
		
	}
	  
}
