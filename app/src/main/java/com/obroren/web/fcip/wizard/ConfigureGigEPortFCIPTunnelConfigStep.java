/*
 * Drives one wizard page where the user sets parameters for each FCIP tunnel chosen on a GigE
 * port, with one tab per tunnel. setPreviousStepInfo receives the shared wizard model, loads the
 * port's tunnels and IP interfaces, and builds or resyncs the tabs. actionPerformed enables or
 * disables the committed-rate field as the radio buttons change. preNextStep walks every tab,
 * looks up or creates the tunnel object, and has validateGUI copy the checked field values onto
 * it. It then adds new tunnels to the port and totals the port's bandwidth against a 1,000,000
 * Kb/s ceiling. m_FCIPTunnel, m_WT and m_selectedTunnels carry state between these methods, so
 * validateGUI depends on preNextStep having set the current tunnel first.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.dm.ip.IPInterface;
import com.obroren.gui.common.BrcdJCheckBox;
import com.obroren.gui.common.BrcdJComboBox;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJRadioButton;
import com.obroren.gui.common.BrcdJTabbedPane;
import com.obroren.gui.common.BrcdJTextField;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Listens to its own Committed/Uncommitted radio buttons, which are registered in createTunnelTab,
 * so it can toggle the rate field on the active tab.
 */
class ConfigureGigEPortFCIPTunnelConfigStep extends AbstractWizardStep  implements ActionListener
{
	/**
	 * Model shared across the wizard steps; it supplies the GigE port, the tunnel vector and the
	 * slot and port numbers shown in the tab labels.
	 */
	private ConfigureGigEPortWizardModel m_WizardModel;
	private GigEPortImpl m_GigEPortImpl;
	/**
	 * The port's tunnels, keyed by the port key, ":" and the tunnel ID, as the lookups in
	 * preNextStep and constructTabbedPane build it; those lookups check for null before use.
	 */
	private HashMap m_fcipTunnelMap;
	/**
	 * IP interfaces of the port; its values fill each local IP combo box.
	 */
	private HashMap m_ipInterfaceMap;
	/**
	 * Recreated on every preNextStep; maps a slot/port/tunnel key to a rate string in Kb/s (the
	 * committed rate, or "1000" for an uncommitted tunnel), which getAllocatedRateForTunnels reads
	 * back with the same key recipe.
	 */
	private HashMap m_selectedTunnels;
	/**
	 * Set by getAllocatedRateForTunnels when a tunnel being submitted already has a nonzero
	 * status; preNextStep then shows the recreate warning.
	 */
	private boolean isTunnelEdit = false;
	/**
	 * Tunnel currently being resolved or validated; preNextStep sets it for each tab before
	 * validateGUI writes field values into it.
	 */
	private FCIPTunnel m_FCIPTunnel;
	private Vector m_TunnelVector;
	/**
	 * WizardTunnel paired with m_FCIPTunnel; getTabHeading reads its ID, so callers set it before
	 * building a heading.
	 */
	private WizardTunnel m_WT;
	private BrcdJTabbedPane m_TunnelTabPane;
	/**
	 * Reassigned in preNextStep to the tab being validated.
	 */
	private BrcdJPanel m_TunnelConfigPanel = new BrcdJPanel();

	/**
	 * Shared constraints for the contents of the tunnel tabs, repositioned by getGC; GridBagLayout
	 * stores its own copy when a component is added, so reusing one instance does not move earlier
	 * components.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	/**
	 * Constraints for this step's own layout: disclaimer, tab pane and instruction label.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();


	/**
	 * public constructor
	 *
	 */
	public ConfigureGigEPortFCIPTunnelConfigStep( WizardDlg wizardDlg, String name )
	{
		super( wizardDlg, name );

		//initialize the GridBagLayout for the wizard
		gbc.weightx = 1.0;
		// Children stretch horizontally with 5-pixel margins; gridx and gridy are set again at
		// each add.
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 1;
		gbc.insets=new Insets(5,5,5,5);
		this.setLayout( new GridBagLayout() );
	}
	
	public void actionPerformed(ActionEvent source)
	{
		BrcdJTextField textBox = null;
		BrcdJLabel textlabel = null;
		// Only an exact BrcdJRadioButton source is handled; the class comparison does not match
		// subclasses.
		if( source.getSource().getClass() == BrcdJRadioButton.class ) {
			// The clicked radio sits on the selected tab, so only that tab is searched; the rate
			// field and its label lie one panel level down and are found by component name.
			BrcdJPanel tcPanel =(BrcdJPanel) this.m_TunnelTabPane.getComponentAt( this.m_TunnelTabPane.getSelectedIndex() );
			Component[] panelComp = tcPanel.getComponents();
			for(int i = 0; i < panelComp.length; i++){
				if( panelComp[i] instanceof BrcdJPanel ) {
					BrcdJPanel panel = (BrcdJPanel)panelComp[i];
					Component[] comp = panel.getComponents();
					for(int j = 0;j < comp.length;j++){
						if( comp[j] instanceof BrcdJTextField ) {
							if( ((BrcdJTextField)comp[j]).getName().equalsIgnoreCase("committedRateField")) {
								textBox = (BrcdJTextField)comp[j];
							}
						}
						else if( comp[j] instanceof BrcdJLabel && ((BrcdJLabel)comp[j]).getName() != null &&
								 ((BrcdJLabel)comp[j]).getName().equalsIgnoreCase("committedRateLabel")) {
							textlabel = (BrcdJLabel)comp[j];
						}
					}
				}
			}
			BrcdJRadioButton radio =(BrcdJRadioButton) source.getSource();
			// Disabling the field sends validateGUI into its uncommitted branch; a blank field is
			// filled with "0" so its text is never empty.
			if(radio.getName().equalsIgnoreCase("UncommittedTunnel") && textBox != null) {
				textBox.setEnabled(false);
				if(textBox.getText().equals("")) {
					textBox.setText("0");
				}
				textlabel.setEnabled(false);
				return;
			}else if(radio.getName().equalsIgnoreCase("CommittedTunnel") && textBox != null) {
				textBox.setEnabled(true);
				textlabel.setEnabled(true);
			}
		}
	}

	/**
	 *  gets the object associated with this step of the wizard
	 */
	public Object getCurrentStepInfo()
	{
		// Returns the same model object received, so later steps see tunnels this step has changed
		// or added.
		return( this.m_WizardModel);
	}


	/**
	 *  sets the object associated with the previous step
	 *  @param previousInfo, the wizard model
	 */
	public void setPreviousStepInfo(Object previousInfo)
	{
		// The model must be set first because the port, the maps and constructTabbedPane all read
		// from it; this call also creates the tab pane that preNextStep depends on.
		this.m_WizardModel = (ConfigureGigEPortWizardModel)previousInfo;
		this.m_GigEPortImpl = this.m_WizardModel.getGigEPort();
		this.m_fcipTunnelMap = this.m_GigEPortImpl.getFCIPTunnels(false);
		this.m_ipInterfaceMap = this.m_GigEPortImpl.getIPInterfaces(false);
		this.constructTabbedPane();
	}


	/**
	 * Validates every tunnel tab and adds the new tunnels to the GigE port.
	 */
	public void preNextStep()
		throws ValidationError
	{
		// Each tab is checked in order; the first ValidationError stops the loop, so tunnels on
		// earlier tabs may already have been added to the port.
		int tabCount = this.m_TunnelTabPane.getTabCount();
		this.m_selectedTunnels = new HashMap();
		/*****
		 * For the each tab - Tunnel Tab configured/selected
		 */
		for(int i = 0; i < tabCount; i++)
		{
			m_TunnelConfigPanel = (BrcdJPanel)this.m_TunnelTabPane.getComponentAt( i );
			Component[] panelComp = m_TunnelConfigPanel.getComponents();			
			String tabTitle = this.m_TunnelTabPane.getTitleAt(i);
			// A title such as "<HTML><B><FONT COLOR='#000000'>Tunnel 3</B></HTML>" ends in the
			// 11-character "</B></HTML>", so this reads the one character before it and yields 3.
			int id = Integer.parseInt(tabTitle.substring(tabTitle.length() - 12 , tabTitle.length() - 11));
			this.m_FCIPTunnel = null;
			if( this.m_fcipTunnelMap != null )
			{				
				// A hit means the tab belongs to a tunnel the port already has; a miss means a new
				// tunnel is built below.
				this.m_FCIPTunnel = (FCIPTunnel)this.m_fcipTunnelMap.get(this.m_GigEPortImpl.getKey()+":"+id );
				/*****
				 * If the user selected tab is for the already configured tunnel
				 * Retreive the WizardTunnel object for the corresponding FCIPTunnel Object
				 */
				if(m_FCIPTunnel != null )
				{
					// Looks for the WizardTunnel whose ID equals the tunnel's index so that
					// isConfiguredTunnel can be checked after validation.
					for(int t = 0; t < this.m_TunnelVector.capacity();t++)
					{
						this.m_WT = (WizardTunnel)this.m_TunnelVector.get(t);
						if(this.m_WT != null && this.m_WT.getTunnelID() == this.m_FCIPTunnel.getTunnelIndex()) {
							break;
						}
					}
				}
				/*****
				 * If the user selected tab is for the not yet configured tunnel
				 * Create new FCIPTunnel Object and Create new WizardTunnel Object for the corresponding FCIP Tunnel Object 				 
				 */
				else
				{
					// A new tunnel takes the port's slot and number, the ID parsed from the tab,
					// the local switch WWN and a link to its GigE port; its WizardTunnel is marked
					// not configured so it is added to the port below.
					this.m_FCIPTunnel = new FCIPTunnelImpl(this.m_GigEPortImpl.getSlotNumber(), this.m_GigEPortImpl.getPortNumber(),id);
					// set the local WWN
					String localSwitchWwn = (AdvSwitchFactory.getInstance ().getSwitch( false )).getWwn ();
					this.m_FCIPTunnel.setLocalWwn( localSwitchWwn );
					this.m_FCIPTunnel.setGigEPort( this.m_GigEPortImpl);
					this.m_WT = new WizardTunnel(this.m_FCIPTunnel.getFCIPPortNumber(), this.m_FCIPTunnel.getTunnelIndex(),false);
				}
			}
			/*****
			 * Get and Validate each component on each tab 
			 */
			for(int j = 0; j < panelComp.length; j++)
			{
				if( panelComp[j] instanceof BrcdJPanel )
				{
					BrcdJPanel sunPanel = (BrcdJPanel)panelComp[j];
					// validateGUI selects the failing tab before it throws, so the user lands on
					// the bad field.
					validateGUI(sunPanel,i);					
				}
			}
			try
			{
				// Add the newly selected tunnel to the parent GigE port of the tunnel.
				if ( !this.m_WT.isConfiguredTunnel() )
				{
					this.m_GigEPortImpl.addFCIPTunnel ( this.m_FCIPTunnel );
				}				
			}
			catch ( BrcdException ex )
			{
				throw new ValidationError( ex.getMessage(), this, null );
			}			
		}	
		/**
		 * Compute the rate allocated by all tunnels of the port,
		 * including the just added tunnels, and check that it does not exceed 1 Gb
		 */
		isTunnelEdit = false;
		// Runs after the adds, so it counts the new tunnels together with the existing ones.
		double allocatedRate = this.getAllocatedRateForTunnels();
		// Example: a new committed tunnel at 600000, a new uncommitted one at 1000 and an existing
		// active tunnel at 500000 total 1101000, which is over 1000000 and raises this error.
		if(allocatedRate > 1000000)
		{
			throw new ValidationError("In combination with existing tunnels (if any) the new bandwidth you are \n " +
							"requesting exceeds 1Gb. Please ensure that the total committed bandwidth \n " +
							"for all your tunnels falls with in 1 Gb limit." , this, this);
		}
		// Shown only after validation passes, as a warning; it does not stop the step.
		if(isTunnelEdit){
			String infoMessage = "Web Tools implements configuration changes for existing tunnels by first deleting the tunnel and then recreating it with \n" +
 							     "your new requested parameters. If your requested parameters are rejected by the switch as invalid \n" +
 							     "(for example, invalid or duplicate IP, or requested bandwidth unavailable) then the recreate operation will fail\n " +
 							     "and if this happens you will have to create a new tunnel manually to replace the one that was deleted.";
			JOptionPane.showMessageDialog(this, infoMessage, "Warning", JOptionPane.WARNING_MESSAGE);

		}
	}
	
	/**
	 * validates all the field in each tab i.e. tunnel configuration tab
	 * @param sunPanel, panel to be validated
	 * @param tabIndex, index of the tab to be validated
	 */
	private void validateGUI(BrcdJPanel sunPanel,int tabIndex)
		throws ValidationError
	{
		// Fields are matched by type and, for text fields, by name; each valid value is written
		// straight into m_FCIPTunnel.
		Component[] comp = sunPanel.getComponents();
		for(int i = 0; i < comp.length; i++)
		{
			/*****
			 * validate local IP address 
			 */
			if( comp[i] instanceof BrcdJComboBox )
			{
				BrcdJComboBox comboBox = (BrcdJComboBox)comp[i];
				String localIP = (String)comboBox.getSelectedItem();
				// "select" (in any case) or no selection counts as no local address chosen.
				if(localIP == null || localIP.equalsIgnoreCase("select")) {
					m_TunnelTabPane.setSelectedIndex(tabIndex);
					throw new ValidationError( "Please select the Local IP address.",this,(JComponent)(comp[i]));
				}else if(!FCIPTunnelImpl.isValidIP(localIP)){
					m_TunnelTabPane.setSelectedIndex(tabIndex);
					throw new ValidationError( "Selected the Local IP address is invalid.",this,(JComponent)(comp[i]));
				}
				// localIP is known to be non-null and valid at this point.
				if( localIP != null) {
					m_FCIPTunnel.setLocalIPAddress( localIP, true );
				}
				
			}
			/*****
			 * validate remote IP address 
			 */
			if( comp[i] instanceof IPAddressPanel )
			{
				IPAddressPanel remoteIPPanel = (IPAddressPanel)comp[i];
				String remoteIP = "";
				// Trimmed so whitespace-only input counts as empty.
				remoteIP = remoteIPPanel.getText().trim();
				if(remoteIP.equalsIgnoreCase(""))
				{
					m_TunnelTabPane.setSelectedIndex(tabIndex);
					throw new ValidationError( "Please enter the remote IP address.",this,(JComponent)(comp[i]));
				}
				else if(!FCIPTunnelImpl.isValidIP(remoteIP))
				{
					m_TunnelTabPane.setSelectedIndex(tabIndex);
					throw new ValidationError( "Entered remote IP address is invalid.",this,(JComponent)(comp[i]));
				}
				m_FCIPTunnel.setRemoteIPAddress( remoteIP, true );
			}
			/**
			 * committed rate and restricted WWN fields
			 */
			if( comp[i] instanceof BrcdJTextField )
			{
				// Text fields are told apart by name: the committed rate field (enabled or
				// disabled) and the WWN field; any other name is ignored.
				BrcdJTextField textField = (BrcdJTextField)comp[i];
				
				/*****
				 * validate committed rate if "Committed Tunnel" is selected
				 */
				if(textField.getName().equalsIgnoreCase("committedRateField") && textField.isEnabled())
				{
					if(textField.getText().equalsIgnoreCase("")){
						m_TunnelTabPane.setSelectedIndex(tabIndex);
						throw new ValidationError( "Please enter the committed rate.",this,(JComponent)(comp[i]));
					}
					// Only the emptiness check above uses the raw text; trailing spaces are
					// removed before parsing.
					String rate = textField.getText().trim();
										
					try {
						// A zero fraction is accepted and dropped: "2000.0" gives temp "0.0" and
						// rate "2000", while "2000.5" gives 0.5 > 0 and is rejected. The
						// ValidationError is not a NumberFormatException, so it passes straight
						// out of the try.
						if(rate.indexOf(".") != -1){
							String temp = "0" + rate.substring(rate.indexOf("."));
							rate = rate.substring(0, rate.indexOf("."));
							float f = Float.parseFloat(temp.trim());
							if( f > 0 ){
								throw new ValidationError( "Please enter the committed rate within the range of 1544 to 1000000 Kb/s, fractional value not allowed.",this,(JComponent)(comp[i]));
							}
						}
						long value = Long.parseLong(rate);
						
						// Records the whole rate under the slot/port/tunnel key; it is stored
						// before the range check, but a failure below ends the whole step.
						m_selectedTunnels.put(new StringBuffer().append(m_FCIPTunnel.getSlotNum() + m_FCIPTunnel.getGigEPortNum() + m_FCIPTunnel.getTunnelIndex()).append("").toString(), new StringBuffer().append(value).append("").toString());
					}
					catch( NumberFormatException e )
					{
						throw new ValidationError( "Please enter the committed rate within the range of 1544 to 1000000 Kb/s, fractional value not allowed.",this,(JComponent)(comp[i]));
					}
					// Inclusive range 1544 to 1000000: 1544 passes and 1543 fails.
					if( Double.parseDouble(rate) > 1000000 || Double.parseDouble(rate) < 1544)
					{
						throw new ValidationError( "Please enter the committed rate within the range of 1544 to 1000000 Kb/s.",this,(JComponent)(comp[i]));
					}
					else 
					{
						if( !rate.equalsIgnoreCase("") && rate != null)
		                {
		                    m_FCIPTunnel.setCommunicationRate( Long.parseLong(rate), true);
		                }
			            else
			            {
			                m_FCIPTunnel.setCommunicationRate( Long.parseLong("0"), true);
			            }
					}
				}
				/**
				 * If "Uncommitted Tunnel" is selected
				 */
				else if(textField.getName().equalsIgnoreCase("committedRateField") && !textField.isEnabled())
				{
					m_FCIPTunnel.setCommunicationRate( Long.parseLong("0"), true);
					m_selectedTunnels.put(new StringBuffer().append(m_FCIPTunnel.getSlotNum() + m_FCIPTunnel.getGigEPortNum() + m_FCIPTunnel.getTunnelIndex()).append("").toString(), "1000");
				}
				/*****
				 * validate restrict connection to a specific WWN
				 */
				else if(textField.getName().equalsIgnoreCase("restrictWWNField"))
				{
					// An empty WWN is allowed and leaves the tunnel's remote WWN as it was; only
					// non-empty input is checked and set.
					String wwn = textField.getText().trim();
					if(!wwn.equalsIgnoreCase("") && !FCIPTunnelImpl.isValidWwn(wwn)){
						m_TunnelTabPane.setSelectedIndex(tabIndex);
						throw new ValidationError( "WWN entered for 'Restrict Connections to switch with WWN' is invalid.",this,(JComponent)(comp[i]));
					}
					else if(!wwn.equalsIgnoreCase("") && wwn != null){
						m_FCIPTunnel.setRemoteWwn(wwn, true);
					}
				}
			}
			/*****
			 * set compression on the tunnel
			 */
			else if(comp[i] instanceof BrcdJCheckBox)
			{
				BrcdJCheckBox chkCompression = (BrcdJCheckBox)comp[i];
				m_FCIPTunnel.setCompressionEnabled(chkCompression.isSelected(), true);
		    }
		}
	}
	
	/*
	 * Calculate the tunnel allocated rate
	 */
	private double getAllocatedRateForTunnels()
	{
		// Adds a rate for each tunnel in the port's map. Example: a submitted committed tunnel at
		// 5000 plus an existing tunnel with nonzero status and rate 0 gives 5000 + 1000 = 6000.
		double allocatedRate = 0;
		HashMap fcipTunnelMap = this.m_GigEPortImpl.getFCIPTunnels( false );
		Collection tunnelsCollection = fcipTunnelMap.values();
		Iterator tunnelsIter = tunnelsCollection.iterator();
		while ( tunnelsIter.hasNext() )
		{
			FCIPTunnel fcipTunnel = (FCIPTunnel)tunnelsIter.next();
			// Must match the key built in validateGUI, or submitted tunnels would fall into the
			// else branch instead.
			String fcipTunnelKey = new StringBuffer().append(fcipTunnel.getSlotNum() + fcipTunnel.getGigEPortNum() + fcipTunnel.getTunnelIndex()).append("").toString();
			// Submitted tunnels use the rate just entered rather than the tunnel's stored rate; a
			// nonzero status marks the submission as an edit.
			if(this.m_selectedTunnels.containsKey(fcipTunnelKey))
			{
				String rate = (String)this.m_selectedTunnels.get(fcipTunnelKey);
				allocatedRate = allocatedRate + Double.parseDouble(rate);
				if(fcipTunnel.getStatus() != 0 )
				{
					this.isTunnelEdit = true;
				}
				continue;
			}
			else
			{
				// Tunnels not on a tab count only when their status is nonzero, at their stored
				// rate, or 1000 when that rate is 0.
				if( fcipTunnel.getStatus() != 0 )
				{
					// uncommitted tunnels count as 1000 Kb/s
					if(fcipTunnel.getCommunicationRate() == 0)
					{
						allocatedRate = allocatedRate + 1000;
						continue;
					}
					else
					{
						allocatedRate = allocatedRate + fcipTunnel.getCommunicationRate();
						continue;
					}
				}
			}

		}
		return allocatedRate;
	}
	
	/**
	 * returns the GridBagConstraints object required for tunnel configuration tab
	 * @param x
	 * @param y
	 * @param gWidth
	 * @param gHight
	 * @return
	 */
	private GridBagConstraints getGC(int x,int y,int gWidth,int gHight)
	{
		// Mutates and returns the shared gc; weights, anchor and insets keep whatever was set
		// last.
		gc.gridx=x;
		gc.gridy=y;
		gc.gridwidth=gWidth;
		gc.gridheight=gHight;
		return gc;
	}
	
	/**
	 * The Orchestrator for this particular page(step) of the wizard.
	 *
	 */
	private void constructTabbedPane()
	{
		boolean isLocalIPInterfacePresent = false;
		// The vector comes from the model each time, so selections changed on earlier steps are
		// picked up here.
		this.m_TunnelVector =  this.m_WizardModel.getTunnelVector();
		// A null pane means this is the first visit: all tabs are built. Later visits add, refresh
		// or remove tabs to match the current selection.
		if( this.m_TunnelTabPane == null )
		{
			/*****
			 * for the very first time, create tunnels tab for all tunnels 
			 */
			this.m_TunnelTabPane = new BrcdJTabbedPane();
			// Tabs are added in vector order, one for each selected entry; an existing tunnel with
			// the same ID fills the tab's fields.
			for(int i = 0; i < this.m_TunnelVector.capacity(); i++)
			{
				this.m_WT = (WizardTunnel)this.m_TunnelVector.get(i);
				
				if (this.m_WT != null && this.m_WT.isTunnelSelected() ){
					this.m_FCIPTunnel = null;
					if( this.m_fcipTunnelMap != null ){
						this.m_FCIPTunnel = (FCIPTunnelImpl)this.m_fcipTunnelMap.get(this.m_GigEPortImpl.getKey()+":"+m_WT.getTunnelID() );
					}
                    
					this.m_TunnelTabPane.addTab( getTabHeading(this.m_WT.getTunnelID(),this.m_WT.isConfiguredTunnel()), createTunnelTab(this.m_WT.getTunnelID(),this.m_WT.getFCIPPortNumber(),this.m_FCIPTunnel) );
				}
			}
			// The disclaimer goes in row 0 and the tab pane in row 1 of this step's grid.
			BrcdJLabel disclaimerLable = new BrcdJLabel( "<HTML>Set up tunnel parameters for the selected tunnel. <BR> The tunnels marked in yellow background are already in configured state.<BR></HTML>");
			gbc.gridx=0;
			gbc.gridy=0;
			gbc.gridwidth=1;
			gbc.gridheight=1;
			this.add(disclaimerLable, gbc);
			gbc.gridx=0;
			gbc.gridy=1;
			gbc.gridwidth=1;
			gbc.gridheight=1;
			this.add(this.m_TunnelTabPane,gbc);
		}
		else
		{
			/*****
			 * for additional calls corresponding to the tab selection at the first page of the wizard
			 */
			for(int i = 0; i < this.m_TunnelVector.capacity(); i++)
			{
				// Every vector entry is visited so that both newly selected and deselected tunnels
				// are reconciled with the tabs.
				this.m_WT = (WizardTunnel)this.m_TunnelVector.get(i);
				this.m_FCIPTunnel = null;
				if( this.m_fcipTunnelMap != null ){
					this.m_FCIPTunnel = (FCIPTunnelImpl)this.m_fcipTunnelMap.get(this.m_GigEPortImpl.getKey()+":"+m_WT.getTunnelID() );
				}
				/*****
				 * if the tunnel is selected,
				 * check if the tab for the selected tunnel is present, 
				 * if not then create new tab for the tunnel  
				 */
				if (this.m_WT != null && this.m_WT.isTunnelSelected() )
				{
					if( isTunnelTabExists ( this.m_WT.getTunnelID() ) )
					{
						// For an ID that has a tab, the first tab with an ID greater than or equal
						// to it is that same tab, so this index is the tab to refresh.
						int index = getTabIndexToAdd( m_WT.getTunnelID() );
						BrcdJPanel tunnelPanel = (BrcdJPanel)this.m_TunnelTabPane.getComponentAt(index);
						Component[] comps = tunnelPanel.getComponents(); 
						for(int j = 0;j < comps.length; j++)
						{
							if( comps[j] instanceof BrcdJPanel )
							{
								Component[] incomps = ((BrcdJPanel)comps[j]).getComponents();
								for(int k=0;k<incomps.length;k++)
								{
									if(incomps[k] instanceof BrcdJComboBox && incomps[k].getName().equals("localip"))
									{
										BrcdJComboBox localIPCombo = (BrcdJComboBox)incomps[k];
										// The current choice is saved before the combo is cleared
										// so it can be restored if that address is still offered.
										String selectedItem = (String)localIPCombo.getSelectedItem();
										localIPCombo.removeAllItems();
										if( this.m_ipInterfaceMap != null ){
											Collection collection = this.m_ipInterfaceMap.values();
											
											// The TreeMap sorts addresses as strings and drops
											// duplicates; interfaces whose object state is 3 are
											// left out.
											Map sortedMap = new TreeMap();
											Iterator iter = collection.iterator();
											while(iter.hasNext()){
												IPInterface ipIntf = (IPInterface)iter.next();
												
												if( ipIntf.getObjectState() != 3) {
													String ipStr = ipIntf.getIpAddress().toString();
													sortedMap.put(ipStr,ipStr);
												}
											}
											
											Collection ipCollection = sortedMap.values();
											Iterator iter1 = ipCollection.iterator();
											while ( iter1.hasNext() )
											{
												String ipAddress = (String)iter1.next();
												localIPCombo.addItem( ipAddress );
												// The tunnel's stored local address is selected
												// first; a saved user choice that is still in the
												// list then takes precedence.
												if( this.m_FCIPTunnel != null &&
                                                    ipAddress.equalsIgnoreCase( m_FCIPTunnel.getLocalIpAddress().toString() ) )
												{
													localIPCombo.setSelectedItem( ipAddress );
													isLocalIPInterfacePresent =true;
												}
											}
											if(ipCollection.contains(selectedItem) ){
												localIPCombo.setSelectedItem(selectedItem);
											}
										}
									}
								}
							}
						}
					}else{
						// No tab yet: it goes before the first tab with a higher ID, or is
						// appended when getTabIndexToAdd returns -1, so tabs stay in ID order.
						int index = getTabIndexToAdd( m_WT.getTunnelID() );
						if( index == -1 ){
							this.m_TunnelTabPane.addTab(  getTabHeading(this.m_WT.getTunnelID(),m_WT.isConfiguredTunnel()), createTunnelTab(this.m_WT.getTunnelID(),this.m_WT.getFCIPPortNumber(),this.m_FCIPTunnel) );							
						}
						else{
							this.m_TunnelTabPane.insertTab(  getTabHeading(this.m_WT.getTunnelID(),m_WT.isConfiguredTunnel()), null, createTunnelTab(this.m_WT.getTunnelID(),this.m_WT.getFCIPPortNumber(),this.m_FCIPTunnel), null, index );	
						}
					}
					// If the tunnel selected is one of the updated configured tunnels, then update the object state of the tunnel
					if(this.m_FCIPTunnel != null && m_WT.isConfiguredTunnel() &&
                       this.m_WT.isConfiguredTunnelUpdated() )
					{
						// Only a configured tunnel flagged as updated gets object state 2 when it
						// is selected again.
						this.m_FCIPTunnel.setObjectState ( 2 );
					}
				}
				/*****
				 * if the tunnel is de-selected,
				 * and if the tab is present for the unselected tunnel 
				 * remove the tab
				 */
				else if ( this.m_WT != null && !this.m_WT.isTunnelSelected() && isTunnelTabExists ( this.m_WT.getTunnelID() ) )
				{
					// Removing the tab of a deselected tunnel drops its fields; a configured one
					// is flagged as updated so reselecting it sets its state back to 2.
					this.m_TunnelTabPane.removeTabAt( getTabIndexToRemove(m_WT.getTunnelID()));
					if(this.m_FCIPTunnel != null && m_WT.isConfiguredTunnel() )
		             {
						this.m_WT.setConfiguredTunnelUpdated(true);
		             }
					if(this.m_FCIPTunnel != null)
					{
						this.m_FCIPTunnel.setObjectState ( 0 );
					}
				}
			}
		}
	}
	
	/**
	 * Returns each tunnel tab heading depending upon whether the tunnel is configured or not 
	 * @param tunnelID
	 * @param ConfiguedTunnel
	 * @return tab title
	 */
	private String getTabHeading(int tunnelID,boolean ConfiguedTunnel)
	{
		// Configured tunnels get a different font color from new ones. The ID comes from m_WT, not
		// the tunnelID argument, and the "</B></HTML>" suffix must stay as it is because the tab
		// lookups parse the ID by its length.
		String tabHeadString = "";
		if( ConfiguedTunnel )
		{
		  tabHeadString = new StringBuffer()
				.append("<HTML><B><FONT COLOR='#FFFF00'>")
		        .append("Tunnel ")
		        .append( this.m_WT.getTunnelID() )
		        .append("</B></HTML>")
		        .toString();
		}
		else
		{
		  tabHeadString = new StringBuffer()
		  		.append("<HTML><B><FONT COLOR='#000000'>")
		        .append("Tunnel ")
		        .append( this.m_WT.getTunnelID() )
		        .append("</B></HTML>")
		        .toString();
		}		
		return tabHeadString;
	}
	
	/**
	 * Checks whether tab is present for the given tunnel ID
	 * @param tunnelID
	 * @return true/false
	 */
	private boolean isTunnelTabExists( int tunnelID)
	{
		// Uses the same fixed-offset title parsing as preNextStep.
		int tabCount = this.m_TunnelTabPane.getTabCount();
		for(int i = 0;i < tabCount; i++)
		{
			String tabTitle = this.m_TunnelTabPane.getTitleAt(i);
			int id = Integer.parseInt(tabTitle.substring(tabTitle.length() - 12 , tabTitle.length() - 11));
			if( tunnelID == id ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * As one tab is unselected for a certain tunnel then that tab has to be removed
	 * which is foundby the following function
	 * @param tunnelID
	 * @return
	 */
	private int getTabIndexToRemove( int tunnelID)
	{
		// Returns the index of the tab whose parsed ID matches exactly, or -1 when there is none.
		int tabCount = this.m_TunnelTabPane.getTabCount();
		for(int i = 0;i < tabCount; i++)
		{
			String tabTitle = this.m_TunnelTabPane.getTitleAt(i);
			int id = Integer.parseInt(tabTitle.substring(tabTitle.length() - 12 , tabTitle.length() - 11));
			if( tunnelID == id ) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Find tab index for a newly added/selected tunnel, tab has to be inserted at the particular index
	 * @param tunnelID
	 * @return tab index
	 */
	private int getTabIndexToAdd(int tunnelID)
	{
		// Returns the first tab whose ID is greater than or equal to tunnelID. With tabs 1 and 4,
		// ID 2 gives 1 (insert before 4) and ID 6 gives -1 (append).
		int tabCount = this.m_TunnelTabPane.getTabCount();
		for(int i = 0;i < tabCount; i++)
		{
			String tabTitle = this.m_TunnelTabPane.getTitleAt(i);
			int id = Integer.parseInt(tabTitle.substring(tabTitle.length() - 12 , tabTitle.length() - 11));
			if( tunnelID <= id ) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Creates the configuration tab for a tunnel
	 * @param TunnelID
	 * @param FCIPPortNumber
	 * @param tunnel
	 * @return BrcdJPanel, the tunnel configuration tab
	 */
	private BrcdJPanel createTunnelTab( int TunnelID, int FCIPPortNumber,FCIPTunnel tunnel )
	{
		/*****
		 * create the panel for the tab
		 * add FC port(GigE port combination), tunnel ID, local and remote IP address, and
		 * all other tunnel properties
		 */
		BrcdJLabel m_TunnelIDLabel = new BrcdJLabel(new StringBuffer().append("").append(TunnelID).toString());
		/**
		 * Create all the Required Panels and for the Tab registered
		 */
		BrcdJPanel m_TunnelConfigPanel = new BrcdJPanel();
		// These gc values persist into later getGC calls in this method and in any later tab
		// built.
		gc.weightx=1.0;
		gc.weighty=1.0;
		gc.anchor=GridBagConstraints.WEST;
		gc.gridy=1;
		gc.insets=new Insets(5,5,5,5);

		m_TunnelConfigPanel.setLayout( new GridBagLayout() );
		String gigePortStr = "GE Port: ";
		// With a slot number above 0 the label reads "GE Port: 2/5"; otherwise it reads "GE Port:
		// 5". The FC port label follows the same rule.
		if( this.m_WizardModel.getGigEPortSlotNumber() > 0 ){
			gigePortStr = new StringBuffer()
		        .append( gigePortStr )
		        .append( this.m_WizardModel.getGigEPortSlotNumber()  )
		        .append( "/" )
		        .toString();
		}
		
		gigePortStr = new StringBuffer()
        .append( gigePortStr )
        .append( this.m_WizardModel.getGigEPortNumber()  )
        .toString();
		
		BrcdJLabel geLabel = new BrcdJLabel( gigePortStr );
		geLabel.setVisible( true );
        geLabel.setFont( new java.awt.Font( "Tacoma", 1, 12 ) );
		m_TunnelConfigPanel.add( geLabel,getGC(0,0,1,1));
		
		String fcipPortStr = "FC Port: ";
		if( this.m_WizardModel.getGigEPortSlotNumber() > 0 ){
			fcipPortStr = new StringBuffer()
		        .append( fcipPortStr )
		        .append( this.m_WizardModel.getGigEPortSlotNumber()  )
		        .append( "/" )
		        .toString();
		}
		
		fcipPortStr = new StringBuffer()
        .append( fcipPortStr )
        .append( FCIPPortNumber  )
        .toString();
		
		BrcdJLabel fcLabel = new BrcdJLabel( fcipPortStr );
		fcLabel.setVisible( true );
		fcLabel.setFont( new java.awt.Font( "Tacoma", 1, 12 ) );
		m_TunnelConfigPanel.add( fcLabel,getGC(1,0,1,1));
		
		// Holds the tunnel ID in the tab but is hidden; its text is not read elsewhere in this
		// class.
		m_TunnelIDLabel.setVisible( false );
		m_TunnelConfigPanel.add( m_TunnelIDLabel,getGC(2,0,1,1));
		
		BrcdJPanel checkBoxPanel = new BrcdJPanel(new GridBagLayout() );
		checkBoxPanel.setName( "checkBoxPanel");
		
		BrcdJLabel localIPLabel = new BrcdJLabel("Local port's IP Address *");
		checkBoxPanel.add( localIPLabel,getGC(0,0,1,1));
		BrcdJComboBox localIPCombo = new BrcdJComboBox();		
		localIPCombo.setName( "localip" );
		// Same sorted, filtered address list as the refresh in constructTabbedPane; the tunnel's
		// local address is preselected when it is present.
		boolean isLocalIPInterfacePresent = false;
		if( this.m_ipInterfaceMap != null ){
			Collection collection = this.m_ipInterfaceMap.values();
			/**
			 * TreeMap is used only for the purpose of sorting.
			 */
			Map sortedMap = new TreeMap();
			
			Iterator iter = collection.iterator();
			while(iter.hasNext())
			{
				IPInterface ipIntf = (IPInterface)iter.next();
				
                if ( ipIntf.getObjectState () != 3 )
                {
    				String ipStr = ipIntf.getIpAddress().toString();
    				sortedMap.put(ipStr,ipStr);
                }
			}
			
			Collection ipCollection = sortedMap.values();
			
			Iterator iter1 = ipCollection.iterator();
			while ( iter1.hasNext() )
			{
				String ipAddress = (String)iter1.next();
				localIPCombo.addItem( ipAddress );
				if( tunnel != null && ipAddress.equalsIgnoreCase( tunnel.getLocalIpAddress().toString() ) )
				{
					localIPCombo.setSelectedItem( ipAddress );
					isLocalIPInterfacePresent =true;
				}
			}			
		}
		checkBoxPanel.add(localIPCombo, getGC(1,0,1,1));
		
		BrcdJLabel remoteIPLabel = new BrcdJLabel("Remote port's IP Address *");
		checkBoxPanel.add(remoteIPLabel,getGC(0,1,1,1));
		IPAddressPanel remoteIPField = new IPAddressPanel();  		
		checkBoxPanel.add(remoteIPField,getGC(1,1,1,1));
		
		BrcdJRadioButton uncommittedTunnel = new BrcdJRadioButton ( "Uncommitted Tunnel" );
		uncommittedTunnel.setName("UncommittedTunnel");
		// Both radios notify this step; new tunnels start Uncommitted, so the rate field and label
		// start disabled.
		uncommittedTunnel.setSelected ( true );
		uncommittedTunnel.addActionListener(this);
		BrcdJRadioButton committedTunnel = new BrcdJRadioButton ( "Committed Tunnel" );
		committedTunnel.setName("CommittedTunnel");
		committedTunnel.addActionListener(this);
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add ( uncommittedTunnel );
		checkBoxPanel.add( uncommittedTunnel,getGC(0,2,1,1));
		radioGroup.add ( committedTunnel );
		// The reduced bottom and top insets, plus the 35-pixel indent, keep the rate label close
		// under the Committed radio; insets are restored to 5 at the end.
		gc.insets=new Insets(5,5,0,5);
		checkBoxPanel.add( committedTunnel,getGC(0,3,1,1));
		gc.insets=new Insets(0,35,5,5);
		BrcdJLabel committedRateLabel = new BrcdJLabel ( "Tunnel Committed Rate  (Max 1000000 Kb/s) *" );
		committedRateLabel.setName( "committedRateLabel" );
		committedRateLabel.setEnabled ( false );
		checkBoxPanel.add(committedRateLabel,getGC(0,4,1,1));
		gc.insets=new Insets(0,5,5,5);
		BrcdJTextField committedRateField = new BrcdJTextField( 16 );
		// actionPerformed and validateGUI find this field by this exact name, and its enabled
		// state tells validateGUI which tunnel type is chosen.
		committedRateField.setName( "committedRateField" );
		committedRateField.setEnabled ( false );
		committedRateField.setText("0");
		checkBoxPanel.add(committedRateField,getGC(1,4,1,1));
		BrcdJLabel rateUnitLabel = new BrcdJLabel ( "Kb/s" );
		checkBoxPanel.add( rateUnitLabel,getGC(2,4,1,1));
		gc.insets=new Insets(5,5,5,5);
		BrcdJLabel restrictWWNLabel = new BrcdJLabel("Restrict Connections to switch with WWN");
		checkBoxPanel.add(restrictWWNLabel,getGC(0,5,1,1));
		BrcdJTextField restrictWWNField = new BrcdJTextField(16);
		restrictWWNField.setName( "restrictWWNField" );
		checkBoxPanel.add(restrictWWNField,getGC(1,5,1,1));		
		BrcdJCheckBox chkCompression = new BrcdJCheckBox( "Enable Compression" );
		chkCompression.setName("chkCompression"); 
		if ( tunnel == null )
		{
		    chkCompression.setSelected( false );
		}
		checkBoxPanel.add(chkCompression,getGC(0,6,1,1));
		m_TunnelConfigPanel.add(checkBoxPanel, getGC(0,2,2,1));		
		// fill the fields from an already configured tunnel
		if( tunnel != null ){
			remoteIPField.setText( tunnel.getRemoteIpAddress().toString() );
			if( tunnel.getCommunicationRate() > 0)
               {
                committedRateField.setText( new StringBuffer().append("").append(tunnel.getCommunicationRate()).toString() );
                committedRateField.setEnabled ( true );
       		    committedRateLabel.setEnabled ( true );
                committedTunnel.setSelected(true); 	
                }
               else
               {		    
                committedRateField.setText( "0" );
       		    committedRateField.setEnabled ( false );
       		    committedRateLabel.setEnabled ( false );
       		    uncommittedTunnel.setSelected(true);
                }
			// The WWN field is filled only when the tunnel has a remote WWN; otherwise it stays
			// empty, which validateGUI accepts.
			if ( tunnel.getRemoteWwn() != null )
			{
			    restrictWWNField.setText( tunnel.getRemoteWwn().toString () );
			}
			chkCompression.setSelected( tunnel.isCompressionEnabled () );
		}
		return m_TunnelConfigPanel;
	}
	
	/**
	 * Puts the instruction in row 2 of this step's grid, below the tab pane.
	 */
	private void addInstructionLabel(){
		BrcdJLabel instructionLabel = new BrcdJLabel("<html> <B>Configuration changes can only be made on a disabled FCIP tunnel." +
				" Enabled FCIP tunnel will be disabled before changes are made and enabled after changes are made.<B></html>" );
		instructionLabel.setHorizontalAlignment( SwingConstants.TRAILING );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		this.add( instructionLabel, gbc );
	}

}
