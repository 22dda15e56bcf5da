/*
 * Modal-style dialog that edits a clone of one CEE physical interface: port state, FCoE
 * provisioning, LLDP status, LLDP profile and DCBX version. createMainPanel, overridden from the
 * base dialog, loads the LLDP profile names and the global LLDP state, lays out one label and
 * control per grid row, and then copies the clone's values into the controls through setPanel and
 * validation. On OK, checkForChange writes every control that differs back into the clone and
 * reports whether anything changed. Only then is the clone sent through CEEController and the
 * CEEInterfaceTablePanel model reloaded; on failure an error dialog is shown and an interface
 * refetch is queued.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPhysicalInterfaceImpl;
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.Debug;
import com.obroren.web.port.CEEController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This Class is for creating the ConfigureDlg for CEE
 */
@SuppressWarnings("serial")
public class CEEditConfigDlg extends BOkCancelDialog implements DCBConstants{

	/**
	 * Clone of the object passed in; controls are filled from it and edits are written into it
	 * before the controller update; it stays null if cloning throws CloneNotSupportedException.
	 */
	private CEEPhysicalInterface ceeInterface;
	private Component m_parent;
	private static final boolean ISSUCCESS=false;
	private JLabel nameText = null;
	private JTextField ceeMapText = null;
	private JTextField trafficMapText = null;
	private BTextField  lldpProfileText = null;
	private static Logger logger = WTLoggerFactory.getLogger(CEEditConfigDlg.class);
	private BTextField cosTextField = null;
	private final JRadioButton enable =new JRadioButton("Enable");
	private final JRadioButton disable =new JRadioButton("Disable");
	private final JRadioButton lldpEnable =new JRadioButton("Enable");
	private final JRadioButton lldpDisable =new JRadioButton("Disable");
	private final JRadioButton dcbMap =new JRadioButton("DCB Map");
	private final JRadioButton trafficMap =new JRadioButton("Traffic Class Map");
	private final Map changedValues = new HashMap();
	private JComboBox lldpProfile;
	/**
	 * Combo indices 0 and 1 match stored FCoE codes 0 and 1; index 2 ("Enable (UCS)") is written
	 * back as code 3.
	 */
	final Object[] fcoeProvValues = {"Disable", "Enable", "Enable (UCS)"};
	final JComboBox fcoeProvision = new JComboBox(fcoeProvValues );
	
        /**
         * Only three versions are offered; setPanel shows any stored version above 2 as index 0,
         * "Auto".
         */
        final Object[] dcbxValues = {"Auto", "CEE", "pre-CEE"};
        final JComboBox dcbxVer = new JComboBox(dcbxValues);
	private boolean isCeeEnabledPreviously = false;
	/**
	 * Set by lldpListPopulate; stays null if that lookup fails, and then the LLDP enable notice is
	 * never shown.
	 */
	private String globalLLDPState=null;
        /**
         * Entry 0 is always the empty string (no profile), followed by profile names in lookup
         * order; indices line up with the `lldpProfile` combo.
         */
        private Vector<String> lldpNames;

	public CEEditConfigDlg(Component parent, CEEPhysicalInterface ceeObj){

		// Precondition: parent must be a Frame or null, otherwise the cast throws
		// ClassCastException.
		super((Frame)parent, true, "CEE Edit Configuration", false);

		m_parent = parent;

		try {
                    // Precondition: ceeObj must be a CEEPhysicalInterfaceImpl; only
                    // CloneNotSupportedException is caught here, so a ClassCastException
                    // propagates.
                    this.ceeInterface = (CEEPhysicalInterface) ((CEEPhysicalInterfaceImpl) ceeObj).clone();
                } catch (CloneNotSupportedException ex) {
                    logger.error("Error Occurred:", ex, new Object[] {});
                }

		Debug.setDebug(false);

		try {
			// Any exception while building or showing the dialog is logged, and construction still
			// completes.
			initializeAndLaunch();
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
		}
	}
	
	/**
	 * This method makes configure dialog visible
	 */
	private void initializeAndLaunch()
	{
		try {
			initialize();
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
		}
		// The size is set before positioning, because setDialogLocation centres the dialog using
		// this 350x350 size.
		setBounds(350,300,350,350);
		setDialogLocation();
		
		setVisible(true);
	}
	
	/**
	 * This method creates main panel of configure dialog
	 */
	@Override
	protected BPanel createMainPanel() {
		BPanel panel = null;
		
		try {
			panel = super.createMainPanel();
		} catch (Exception e) {
			logger.error("Error Occurred:", e, new Object[] {});
		}
		// Must run before `lldpProfile` is added to the panel and before setPanel, since it
		// creates both the combo and `lldpNames`.
		lldpListPopulate();
		GridBagConstraints gridbagConstraints=new GridBagConstraints();
		panel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
		
		JPanel portStatusPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		final ButtonGroup lldpgrp = new ButtonGroup();
		lldpgrp.add(lldpEnable);
		lldpgrp.add(lldpDisable);
		
		final ButtonGroup grp = new ButtonGroup();
        grp.add(enable);
        grp.add(disable);
        
		final JLabel nameLabel = new JLabel("Port#");
		gridbagConstraints.fill=GridBagConstraints.HORIZONTAL;
		gridbagConstraints.insets = new Insets(6,6,0,0);
		// RELATIVE gridx places each add to the right of the previous one; each "gridy += 1"
		// starts a new label-and-control row.
		gridbagConstraints.gridx=GridBagConstraints.RELATIVE;
		gridbagConstraints.gridy=0;
		panel.add(nameLabel,gridbagConstraints);

		nameText = new JLabel();
		gridbagConstraints.insets = new Insets(6,11,0,0);
		panel.add(nameText,gridbagConstraints);

		final JLabel status=new JLabel("Port Status");
		gridbagConstraints.insets = new Insets(6,6,0,0); 
		gridbagConstraints.gridy+=1;
		gridbagConstraints.gridwidth=1;
		panel.add(status,gridbagConstraints);
		
		portStatusPanel.add(enable);
		portStatusPanel.add(disable);
		enable.setVisible(true);
		disable.setVisible(true);
    
		panel.add(portStatusPanel,gridbagConstraints);
		
		final JLabel fcoeProvisioned=new JLabel("FCoE");
		gridbagConstraints.gridy+=1;
		gridbagConstraints.gridwidth=1;
		panel.add(fcoeProvisioned,gridbagConstraints);
		
		gridbagConstraints.insets = new Insets(6,11,0,0);
		panel.add(fcoeProvision,gridbagConstraints);

		final JLabel lldpStatusLabel=new JLabel("LLDP Status");
		gridbagConstraints.gridy+=1;
		gridbagConstraints.gridwidth=1;
		panel.add(lldpStatusLabel,gridbagConstraints);
		
		final JPanel lldpStatusPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		lldpEnable.setVisible(true);
		lldpDisable.setVisible(true);
		lldpStatusPanel.add(lldpEnable);
		lldpStatusPanel.add(lldpDisable);
		
		panel.add(lldpStatusPanel,gridbagConstraints);
		lldpEnable.setActionCommand("Enable LLDP");
		lldpEnable.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String command=e.getActionCommand();
				if(command.equals("Enable LLDP")){
					// Shown only when the interface currently has LLDP off and the global state
					// equals "disabled", ignoring case; it is informational and does not block the
					// selection.
					if(!ceeInterface.isLldpStatus() && null != globalLLDPState && globalLLDPState.equalsIgnoreCase("disabled")){
						JOptionPane.showMessageDialog(CEEditConfigDlg.this,
						"LLDP status will be effective when LLDP is enabled globally on the switch",
						"LLDP Status Notification",
							    JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
	    });
		
		final JLabel lldpProfileLabel=new JLabel("LLDP Profile");
		gridbagConstraints.gridy+=1;
		gridbagConstraints.gridwidth=1;
		panel.add(lldpProfileLabel,gridbagConstraints);
		gridbagConstraints.insets = new Insets(6,11,0,0);
		panel.add(lldpProfile,gridbagConstraints);

		gridbagConstraints.insets = new Insets(6,6,0,0); 
		
		
		final JLabel dcbxVersionLabel=new JLabel("DCBX Version");
		gridbagConstraints.gridy+=1;
		gridbagConstraints.gridwidth=1;
		panel.add(dcbxVersionLabel,gridbagConstraints);

		gridbagConstraints.insets = new Insets(6,11,0,0);
		panel.add(dcbxVer,gridbagConstraints);
		gridbagConstraints.insets = new Insets(6,6,0,0); 
		
		
		gridbagConstraints.gridy+=1;
		gridbagConstraints.gridwidth=1;
		
		// Fills the controls from the clone; it must come after every control has been created and
		// added.
		setPanel();
		validation();
		return panel;
	}
	
	/**
	 * On clicking the radio button DCB Map/Traffic Class Map the respective field
	 * is enabled.
	 * 
	 * @param e
	 */
	public void radioMouseClicked(MouseEvent e) { 
		if(dcbMap.isSelected()){
			ceeMapText.setEnabled(true);
			trafficMapText.setEnabled(false);
		}else{
			ceeMapText.setEnabled(false);
			trafficMapText.setEnabled(true);
		}
	}
	
	/**
	 * combo boxes
	 * 
	 * @param e
	 */
	public void comboClicked(ItemEvent e) {
	}
	
	
	/**
	 * The setPanel method sets all the fields based on the object
	 * selected.
	 * 
	 */
	private void setPanel(){
	
		nameText.setText(ceeInterface.getName());
		
		if(ceeInterface.isState()){ 
			enable.setSelected(true);
		}else
			disable.setSelected(true);
		
		int fcoeProv = ceeInterface.getFCoEProvisioned(); 
		// Codes 0 and 1 select the matching index; any other code, for example 3 (UCS), selects
		// index 2.
		if(fcoeProv==0 || fcoeProv==1)
		fcoeProvision.setSelectedIndex(fcoeProv);
		else
			fcoeProvision.setSelectedIndex(2);

		// A stored version of 4, for example, is shown as "Auto"; checkForChange then sees 4 != 0
		// and, on OK, writes 0.
		if(ceeInterface.getLldpDcbVer() > 2)
			dcbxVer.setSelectedIndex(0);
		else
			dcbxVer.setSelectedIndex(ceeInterface.getLldpDcbVer());

		final String profileName = ceeInterface.getLldpProfile();

                /* First select the default (empty) profile */
                lldpProfile.setSelectedIndex(0);

                /* Loop in the lldpNames to set the selection of the lldpProfile to
                   the existing lldp profile to this physical interface (phy intf) */
                for(int i=0; i<lldpNames.size(); i++){
                    // equalsIgnoreCase returns false for a null profileName, so an interface
                    // without a profile keeps the empty entry selected.
                    if(lldpNames.get(i).equalsIgnoreCase(profileName)){
                        lldpProfile.setSelectedIndex(i);
                        break;
                    }
                }
	}
	
	
	//Populate Lldp profile names
       private void lldpListPopulate(){
           List list;
           try {
       		// If loading fails, the DaoException branch still builds a combo that contains only
       		// the empty entry, so setPanel can select index 0.
       		list = LLDPFactory.getInstance().getAllProfileConfigurations();
                lldpNames = new Vector<String>();
                /* empty string by default */
                lldpNames.add("");
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			LLDP lldp = (LLDP)i.next();
			lldpNames.add(lldp.getProfileName());
               }
                lldpProfile = new JComboBox(lldpNames);
           } catch (DaoException e) {
           	logger.debug("DaoException",new Object[] {e.getMessage()});
                lldpNames = new Vector<String>();
                lldpNames.add("");
                lldpProfile = new JComboBox(lldpNames);
           }
           
           try {
        	    // Read separately, so a failure here leaves the profile list intact and only
        	    // leaves `globalLLDPState` null.
        	    globalLLDPState =  LLDPFactory.getInstance().getGlobalConfiguration().getLLDPState();
	       } catch (DaoException e) {
	          logger.debug("Unable to get the status of LLDP global ",new Object[] {e.getMessage()});        
           }
		
		

       }
	/**
	 * The Validation method sets the port status and LLDP status
	 * radio buttons from the interface.
	 * 
	 */
	private void validation(){
		if(ceeInterface !=null){
			int mapId = 0;
			if(ceeInterface.isState()){ 
				enable.setSelected(true);
			}else
				disable.setSelected(true);
			
			// The LLDP radios are set only here; setPanel does not touch them.
			if(ceeInterface.isLldpStatus()){
				lldpEnable.setSelected(true);
			}else
				lldpDisable.setSelected(true);
		}
	}
	
	/**
	 * This method gets called when Ok Button is pressed on this dialog
	 */
	@Override
	protected void okButtonHandler(){

		// The dialog is disposed only when okActionPerformed returns true.
		if (okActionPerformed()){
			disposeDialog();
		}
	}

	/**
	 * disposes the configureDialog
	 */
	private void disposeDialog()
	{
		dispose();
	}

	/**
	 * This method gets called when cancel Button is pressed on this dialog
	 */
	@Override
	protected void cancelButtonHandler()
	{
		cancelActionPerformed();
	}


	/**
	 * This method sets up the location of the dialog
	 */
	private void setDialogLocation()
	{
		//check whether parent is available to position the dialog relative to it
		//or compute the rel. position w.r.t screen resolution.
		if(m_parent != null){
			setLocationRelativeTo(m_parent);
		}else{
			final Dimension dialogSize = this.getSize();
			//position dialog at the specified offset..
			int xOffset = 0; 
			int yOffset = 0;

			Dimension screenSize = this.getToolkit().getScreenSize();
			//Position the dialogbox
			Point posPoint = new Point(xOffset, yOffset);
			xOffset  = (xOffset + 10) % dialogSize.width;
			yOffset  = (yOffset + 10) % dialogSize.height;
			// Centres the dialog on screen: a 1920x1080 screen and a 350x350 dialog give (785,
			// 365).
			posPoint.x += (screenSize.width/2 - dialogSize.width/2);
			posPoint.y += (screenSize.height/2 - dialogSize.height/2);
			this.setLocation(posPoint.x , posPoint.y );
	    }
	}

	
	/**
	 * This method is called when OK is selected on this dialog. This 
	 * method will be called only from CEE Edit Dialog.
	 * 
	 *@return true/false
	 */
	public boolean okActionPerformed()
	{
		boolean isConfigChanged = false; 

		if(!validateForApply()){
			return isConfigChanged;
		}
		// checkForChange also writes the edited values into the clone, so it must run before the
		// update call.
		if(checkForChange()){ 
			try {
				// On success, the static flag CEEButtonPanel.saveconfig is set after the
				// controller update.
				CEEController.getCEEController().updateInterface(ceeInterface);
				CEEButtonPanel.saveconfig = true;
                try {
			    	// The shared CEEInterfaceTablePanel model is reloaded here; errors are caught
			    	// on their own so they never reach the "Operation Failed" dialog.
			    	CEEInterfaceTablePanel ceeDialog = CEEInterfaceTablePanel.getInstance();		       
			    	CEETable table = ceeDialog.getTable();
		       	    CEETableModel model = (CEETableModel) table.getOriginalModel();
			       	model.updateModel();
                } catch (Exception e) {
                	logger.error("Error Occurred during refreshing the ceepanel :", e, new Object[] {});
                	e.printStackTrace();
                }
			}
			catch (Exception e) {
		    	String msg = e.getMessage();
		    	StringBuffer buff = new StringBuffer();
		    	// For "does not exists" errors the message is rebuilt from the map text fields,
		    	// but only from fields that were actually created.
		    	if(msg != null && msg.contains("does not exists")){
		    		buff.append("Operation requested with");
		    		if(msg.contains("Ceemap") && ceeMapText != null)
		    			buff.append(" Dcbma/p = "+ceeMapText.getText());
		    		if(msg.contains("TCMap") && trafficMapText != null)
		    			buff.append(" TCMap = "+trafficMapText.getText());
		    		buff.append("  Map name does not exist") ;
		    		msg = buff.toString();
		    	}
				JOptionPane.showMessageDialog(
							CEEditConfigDlg.this, 
							msg,
							"Operation Failed",
							JOptionPane.ERROR_MESSAGE);

				//reload the interface data after the failed update
				SwingUtilities.invokeLater(
				        new Runnable() {
				            public void run() {
				        		try {
				        			CEEController.getAllCEEInterface(true);
				        		} catch (Exception ex) {
				        		}
				            }
				        });
                
				logger.error("Error Occurred:", e, new Object[] {});
			}
			finally{
				// Hides the dialog whether the update succeeded or failed; when there is nothing
				// to apply, the dialog stays open.
				setVisible(false);
			}
		} else {
			JOptionPane.showMessageDialog(
					this,"No changes to apply",
					"Information", JOptionPane.INFORMATION_MESSAGE);
		}
		return isConfigChanged;
	}
	
	/**
	 * validated the data entered by the user
	 * 
	 * @return
	 */
	private boolean validateForApply()
	{
		boolean isSuccess = true;
		StringBuffer buff = new StringBuffer();
		if (!isSuccess) {
			JOptionPane.showMessageDialog(this, buff.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return isSuccess;
	}
	
	/**
	 * The check for Change method checks for the change
	 * in data entered by the user if it differs or not.
	 * @return if any change
	 */
	private boolean checkForChange(){
		boolean bChange = false;
		// The port state counts as changed when the stored flag differs from the Enable radio.
		if(((ceeInterface.isState() == true) && !enable.isSelected() )|| ((ceeInterface.isState() == false) && enable.isSelected())  ){
			bChange = true;
			if(enable.isSelected())
				ceeInterface.setState(true);
			else
				ceeInterface.setState(false);
		}
		// The LLDP changed flag is set to true only on a difference and reset to false otherwise,
		// so it reflects only this edit.
		if(((ceeInterface.isLldpStatus() == true) && !lldpEnable.isSelected() )|| ((ceeInterface.isLldpStatus() == false) && lldpEnable.isSelected())  ){
			bChange = true;
			ceeInterface.setLLDPStateChanged(true);
			if(lldpEnable.isSelected())
				ceeInterface.setLldpStatus(true);
			else
				ceeInterface.setLldpStatus(false);
		}
		else{
			ceeInterface.setLLDPStateChanged(false);
		}
		
		// Stored 3 matches index 2: stored 3 with index 2 is no change, while stored 0 with index
		// 2 is a change that writes 3.
		if(((ceeInterface.getFCoEProvisioned() == 3) && !(fcoeProvision.getSelectedIndex() == 2)) ||
				(ceeInterface.getFCoEProvisioned() != 3 && ceeInterface.getFCoEProvisioned() != fcoeProvision.getSelectedIndex())) {
			bChange = true;
			ceeInterface.setFCoEProvisionChanged(true);
			if(fcoeProvision.getSelectedIndex() == 2)
				ceeInterface.setFCoEProvisioned(3); //UCS
			else
				ceeInterface.setFCoEProvisioned(fcoeProvision.getSelectedIndex());
		}
		
		// The combo index is compared directly with the stored version and written back as the new
		// version.
		if(ceeInterface.getLldpDcbVer() != dcbxVer.getSelectedIndex()) {
		    bChange = true;
		    ceeInterface.setLldpDcbVer(dcbxVer.getSelectedIndex());
		}

    	String selectedLLDPProfile = lldpProfile.getSelectedItem().toString();

		// A null stored profile is compared as "", so a null profile with the empty entry selected
		// is not a change; the comparison ignores case.
		if(!(selectedLLDPProfile.equalsIgnoreCase(ceeInterface.getLldpProfile() == null ? "" : ceeInterface.getLldpProfile()))) {
			bChange = true;
			ceeInterface.setLldpProfile(selectedLLDPProfile);
		}
				
		return bChange;
	}
			
	/**
	 * This method is called when cancel button is pressed on this dialog. It closes the dialog
	 */
	public void cancelActionPerformed() {
		setVisible(false);
		dispose();		
	}
	
	
	/**
	 * This method returns true if updation was successful 
	 * false otherwise
	 * 
	 * @return true for success, false otherwise
	 */
	public boolean isPostingSuccess()
	{
		return ISSUCCESS;
	}
}
