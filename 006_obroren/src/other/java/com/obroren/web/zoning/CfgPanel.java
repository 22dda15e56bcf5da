package com.obroren.web.zoning;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;

public class CfgPanel extends TabPage {

	private JLabel currentCfg = new ZLabel();
	private UIContextRenderer r_panel; // UIContextRenderer for panel specific objects

	private Configuration previousConfiguration = null;
	// Members and name of the last selected configuration, restored in refresh()
	Vector cfgChilds = new Vector();
	String cfgName = "";
	
	private static Logger logger = WTLoggerFactory.getLogger(CfgPanel.class );
	
	private ImageIcon leftIcon = ImageUtil.loadImage("left_arrow.gif");
	private ImageIcon rightIcon = ImageUtil.loadImage("right_arrow.gif");
	private boolean isTapQosEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isTapQos();
	private String errmsg = "Operation is not allowed for QOSH5 zone '";
	private String errmsg1 = "' when vTap and QOS High Priority Zoning Compatibility Mode is enabled.";

	/**
	* Create a panel to be added to a TabPane for Configuration
	* administration. This panel has a ComboBox with Configuration names,
	* a JTree containing available Zone names and another JTree containing
	* Configuration members. Oher controls are ButtonActions provided to
	* create/delete/copy and rename Configuration.
	* @param title - The title of the TabPane
	*/
	public CfgPanel(String title) {
		super(title, false);
		
		// Create buttons
		commonButtons[0] = new CreateCfg();
		this.addButtonComponent(commonButtons[0], 0, 17);	

		this.addSeparatorInButtonPanel();
				
		commonButtons[1] = new DeleteCfg();
		this.addButtonComponent(commonButtons[1], 0, 22);

		commonButtons[2] = new RenameCfg();
		this.addButtonComponent(commonButtons[2], 0, 27);

		this.setLeftViewTitle(res.getString ("MEMBER_SELECTION_LIST"));
		this.remove(rightViewLabel);
		this.setRightViewTitle(res.getString ("CFG_MEMBERS"));
		
		// Create buttons
		commonButtons[5] = new AddMember();
		this.addWideButtonComponent(commonButtons[5], 10, 13);
		
		commonButtons[4] = new RemoveMember();
		this.addWideButtonComponent(commonButtons[4], 13, 13);

		this.addSeparatorInButtonPanel();
		
		commonButtons[9] = new CopyCfg();
		this.addButtonComponent(commonButtons[9], 3, 17);

		// Render the first time manually so all necessary Zone or
		// Configuration items are created.
		r_panel = new DefaultUIContextRenderer(this,"ZA_Config_Panel");
		r_panel.beforeActive();
	}

        public void refresh() {
            /* save the added members in case of the create cfg */
            fabric = ZoneAdministration.getInstance().getDocument();
            leftTreeModel = fabric.getCfgMemberSelectionModel();
            nameBoxModel = fabric.getCfgComboBoxModel();
            // If the selected configuration has the remembered name but
            // no members in the rebuilt model, add the remembered members
            // back before the model is set.
            if (nameBoxModel.getSelectedItem() instanceof Configuration) {                
                Configuration cfg = (Configuration) nameBoxModel.getSelectedItem();
                if (cfg.getChildrenList().isEmpty() && 
                    cfg.toString().equals(cfgName)) {
                        for (ZoningElement ze: (Vector<ZoningElement>) cfgChilds) {
                            cfg.addMember(ze);
                        }
                }
            }
            setCurrentCfgLabel();
            super.refresh(); /* set the updated model */
            r_panel.render();
            if (nameBoxModel.getSelectedItem() instanceof Configuration) {                
                Configuration cfg = (Configuration) nameBoxModel.getSelectedItem();
                if (cfg.getChildrenList().size()>0) { 
                    cfgChilds.clear();
                    cfgName = cfg.toString();
                    for (ZoningElement ze: (Vector<ZoningElement>)cfg.getChildrenList()) {
                        cfgChilds.add(ze);
                    }
                }
            }
            this.updateLabel();
	}

	private void setCurrentCfgLabel()
	{
		String str = res.getString("CURRENT_ENABLED_CFG") +
			fabric.getCurrentEnabledCFG();
		currentCfg.setText(str);
	}

	/**
	 * Override inherited checks for selectable Tree Nodes. We need to make sure
	 * additions to Configurations are only Zones, not Configurations.
	 */
	protected boolean isValidAddition(Object o) {
		try {
			ConfigurationMember configurationMember = (ConfigurationMember) o;
		} catch(Exception e) {
            logger.error("Error in CfgPanel:isValidAddition",e, new Object[0]);
			return false;
		}
		return true;
	}
	
    protected void updateButtons(){
        super.updateButtons();
        boolean enabled = true;
        int count = (Configuration) nameBox.getSelectedItem() == null? 0:1;
		if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
			commonButtons[0].setEnabled(false);
			commonButtons[0].setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
		} else {
    		commonButtons[0].setEnabled(true);
		}
    }

    protected void updateRemoveButtons(){
        boolean enabled = true;
        int count = 0;
		try {
			count = ((JTree) rightView).getSelectionPaths().length;
			enabled = (count > 0);
			if (currentComboItem instanceof Configuration) {
				if (ZoneInfo.isReservedZoneNameMessage(currentComboItem.toString())) {
					enabled = false;
				}
			}
		} catch(Exception e) {
            logger.error("Error in CfgPanel:updateRemoveButtons",e,new Object[0]);
			enabled = false;
		}
        commonButtons[4].setEnabled(enabled);
    }   

    protected void setToolTips() {
        nameBox.setToolTipText(nameBox.getSelectedItem() != null?
							   (nameBox.getSelectedItem().toString()) :
							   "List of all available Configurations");
        rightView.setToolTipText("Member list of the selected Configuration");
        leftView.setToolTipText("List of zones you can add to a Configuration");
    }

	// ButtonActions
	class CreateCfg extends ActionButton {

		boolean dialogOpenAgain = false;
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
		
		public CreateCfg() {
			super("CREATE_CFG", null,  "CREATE_CFG_TOOLTIP", 'o');
		}

		public void actionPerformed(ActionEvent ignored) {
			StringInputDialog dialog = new StringInputDialog( parent,
							      res.getString("CREATE_NEW_CFG"),
							      res.getString("CFG_NAME"), CfgPanel.this);

			doCreateZoneCfg(dialog);
		}
		
		public void doCreateZoneCfg(StringInputDialog d) {

			if(d.showDialog())
			{
				do {
					dialogOpenAgain = false;

					String nn = d.getInputString();
				
					 if(isTapQosEnabled && nn.regionMatches(true, 0, "QOSH5", 0, 5)) {
					   JOptionPane.showMessageDialog(parent, errmsg + nn + errmsg1, 
					   ProgramResource.getBundle().getString("ZONE_NAME"), JOptionPane.ERROR_MESSAGE);
					   return;
						}
					if (ZoneInfo.reservedZoneNameMessage(nn)) {
						d = new StringInputDialog(parent,
										   res.getString("CREATE_NEW_CFG"),
										   res.getString("CFG_NAME"),
										   CfgPanel.this);
						doCreateZoneCfg(d);
					} else {
						boolean isDoRetry = false;
						do {
							try {
								isDoRetry = false;
								Configuration newCfg = fabric.createConfig(nn);
								if(newCfg != null) {
									nameBox.addItem(newCfg);
									nameBox.setSelectedItem(newCfg);
									currentComboItem = newCfg;
									refreshRightTree();
								} else {
									d = new StringInputDialog(parent,
													   res.getString("CREATE_NEW_CFG"),
													   res.getString("CFG_NAME"),
													   CfgPanel.this);
									dialogOpenAgain = d.showDialog();
								}
							}
							catch(PendingZoneTransactionException ptex) {
								isDoRetry = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), ptex);
								logger.error("Error in CfgPanel:CreateCfg.doCreateZoneCfg",ptex,new Object[0]);
							}
							catch(StaleZoneTransactionException ptex) {
								ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptex);
								logger.error("Error in CfgPanel:CreateCfg.doCreateZoneCfg",ptex,new Object[0]);
							}
							catch(Exception ex) {
								ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
								logger.error("Error in CfgPanel:CreateCfg.doCreateZoneCfg",ex,new Object[0]);
							}
						} while(isDoRetry);
					}
					updateButtons();
					updateLabel();
					ZoneAdministration.getZoneApplet().modifySaveEnableMenuState();
				}while(dialogOpenAgain);

			}
		}
	}

	class CopyCfg extends ActionButton {

		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
		String dialogTitle = ProgramResource.getBundle().getString("COPY_ZONECFG_TOOLTIP");

		public CopyCfg() {
			super("COPY", null, "COPY_ZONECFG_TOOLTIP", 'c');
		}

		public void actionPerformed(ActionEvent ae) {
			try {
				doCopyZoneCfg(new CopyZoneInfoDialog(parent, dialogTitle, '\u0001',currentComboItem.toString()));
			}
			catch(Exception ex) {
                logger.error("Error in CfgPanel:CopyCfg.CopyCfg",ex,new Object[0]);
                JOptionPane.showMessageDialog(parent, "Unable to copy the Configuration: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		public void doCopyZoneCfg(CopyZoneInfoDialog d) {
			if(d.isOkPressed())
			{
				boolean isDoRetry = false;
				do {
					try {
						isDoRetry = false;
						if(ZoneInfo.reservedZoneNameMessage(d.getCopyName())) {
							d = new CopyZoneInfoDialog(parent, dialogTitle, '\u0002', currentComboItem.toString());
							doCopyZoneCfg(d);
						} else {
							copyZoneConfig(currentComboItem.toString(), d.getCopyName());
						}

						refreshRightTree();

						updateButtons();
						updateLabel();
					}
					catch(PendingZoneTransactionException ptex) {
						isDoRetry = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), ptex);
						logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ptex,new Object[0]);
					}
					catch(StaleZoneTransactionException ptex) {
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptex);
						logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ptex,new Object[0]);
					}
					catch(Exception ex) {
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
						logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ex,new Object[0]);
					}
				} while(isDoRetry);
			}
		}
		
	}

	class DeleteCfg extends ActionButton {

		public DeleteCfg() {
			super("DELETE_CFG", null, "DELETE_CFG_TOOLTIP", 'd');
		}

		public void actionPerformed(ActionEvent ae) {

			if(currentComboItem == null) {
				return;
			}
			if ((ZoneAdministration.isWebToolsUser() || fabric.getZoneDbAttributes().isLive()) && 
				(fabric.getCurrentEnabledCFG() == (Configuration) currentComboItem)) {
				JOptionPane.showMessageDialog(CfgPanel.this,
								  res.getString("DELETE_ENABLED_CFG_NOT_ALLOWED"),
								  "Error",
								  JOptionPane.ERROR_MESSAGE); 
			} else {
				String title = "Confirm Deleting Config";
				String msg = "You are about to delete Config \"" +
							 ((Configuration)currentComboItem) + "\"." +
							 "\nDo you want to proceed?";
				boolean deleteConfig = ZoneAdministration.showConfirmDialog(CfgPanel.this, msg, title);
				if (deleteConfig) {
					boolean isDoRetry = false;
					do {
						try {
							//Remove the selected configuration from fabric database and 
							//refresh the model and GUI components
							isDoRetry = false;
							fabric.removeConfig((Configuration)currentComboItem);
							nameBox.removeItem(currentComboItem);
							currentComboItem = (Configuration)nameBox.getSelectedItem();
							refreshRightTree();
						}
						catch(PendingZoneTransactionException ptex) {
							isDoRetry = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), ptex);
							logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ptex,new Object[0]);
						}
						catch(StaleZoneTransactionException ptex) {
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptex);
							logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ptex,new Object[0]);
						}
						catch(Exception ex) {
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
							logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ex,new Object[0]);
						}
					} while(isDoRetry);
					updateButtons();
					updateLabel();
					ZoneAdministration.getZoneApplet().modifySaveEnableMenuState();				
				}
			}
		}
		
	}

	class RenameCfg extends ActionButton {

		public RenameCfg() {
			super("RENAME_CFG", null, "RENAME_CFG_TOOLTIP", 'n');
		}

		public void actionPerformed(ActionEvent ae) {
			if(currentComboItem == null) {
				return;
			}
			if ((ZoneAdministration.isWebToolsUser() || fabric.getZoneDbAttributes().isLive()) && 
				(fabric.getCurrentEnabledCFG() == (Configuration) currentComboItem)) {
				JOptionPane.showMessageDialog(CfgPanel.this,
								  res.getString("RENAME_ENABLED_CFG_NOT_ALLOWED"),
								  "Error",
								  JOptionPane.ERROR_MESSAGE); 
			} else {
				Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
				StringInputDialog dialog = new StringInputDialog(parent,
									     res.getString("RENAME_CFG_TITLE"),
									     res.getString("NEW_CFG_NAME"),
									     currentComboItem.toString(), CfgPanel.this);

				if(dialog.showDialog()) {
					String newName = dialog.getInputString();
					if(isTapQosEnabled && newName.regionMatches(true, 0, "QOSH5", 0, 5)) {
					   JOptionPane.showMessageDialog(parent, errmsg + newName + errmsg1, 
					   ProgramResource.getBundle().getString("ZONE_NAME"), JOptionPane.ERROR_MESSAGE);
					   return;
						}
					boolean isDoRetry = false;
					do {
						try {
							isDoRetry = false;
							fabric.renameConfig((Configuration)currentComboItem, newName);
							nameBox.updateUI();
							refreshComboBox();
						}
						catch(PendingZoneTransactionException ptex) {
							isDoRetry = TransactionAbortHandler.getInstance().handle(ZoneAdministration.getInstance().getTopMostFrame(), ptex);
							logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ptex,new Object[0]);
						}
						catch(StaleZoneTransactionException ptex) {
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptex);
							logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ptex,new Object[0]);
						}
						catch(Exception ex) {
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
							logger.error("Error in CfgPanel:CopyCfg.doCopyZoneCfg",ex,new Object[0]);
						}
					} while(isDoRetry);
				}
			}
		}
		
	}
	
	class AddMember extends ActionButton {
		public AddMember() {
			super("ADD_MEMBER", rightIcon, "ADD_CFG_MEMBER_TOOLTIP", 'm');
		}

		public void actionPerformed(ActionEvent ae) {
			addMembers();
			updateLabel();
		}
	}

	class RemoveMember extends ActionButton {
		public RemoveMember() {
			super("REMOVE_MEMBER", leftIcon, "REMOVE_CFG_MEMBER_TOOLTIP", 'r');
		}

		public void actionPerformed(ActionEvent ae) {
			removeMembers();
			updateLabel();
		}
	}

	class ViewDeviceAccessibiltyMatrix extends ActionButton {
		public ViewDeviceAccessibiltyMatrix() {
			super("VIEW_ACCESSIBILITY", null, "VIEW_ACCESSIBILITY_MATRIX_TOOLTIP", 's');
		}

		public void actionPerformed(ActionEvent ae) {
			Configuration curCfg = (Configuration)nameBox.getSelectedItem();
			Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
			if(curCfg == null) {
				JOptionPane.showMessageDialog(parentFrame,
							      "No Configuration to draw the Initiator/Target Accessibility Matrix.");
				return;
			}
			String wmTitle = "Initiator/Target Accessibility Matrix for Config: " +
						 curCfg.toString();

			Object[] allWwnArray = fabric.getWWNArray();
			if(allWwnArray == null || allWwnArray.length == 0) {
				/* No WWN's in fabric, skip selecting wwn's, draw matrix right away */
				new InitiatorTargetMatrixDialog(parentFrame, wmTitle, curCfg, new Vector()).show();
				return;
			}
			WWNSelectionDlg wDlg = new WWNSelectionDlg(parentFrame, wmTitle + " - Devices Selection");
			if(wDlg.showDialog()) {
				Object[] selectedWWNs = wDlg.getSelectedWWNs();
				Vector wwnVec = new Vector();
				for(int i=0; i<selectedWWNs.length; i++) wwnVec.add(selectedWWNs[i]);
				new InitiatorTargetMatrixDialog(parentFrame, wmTitle, curCfg, wwnVec).show();
			}
		}
	}

	class AnalyzeConfig extends ActionButton {
		public AnalyzeConfig() {
			super("ANALYZE_CFG", null, "ANALYZE_CFG_TOOLTIP", 'z');
		}

		public void actionPerformed(ActionEvent ae) {
			Configuration curCfg = (Configuration)nameBox.getSelectedItem();
			Frame parentFrame = ZoneAdministration.getInstance().getTopMostFrame();
			if(curCfg == null) {
				JOptionPane.showMessageDialog(parentFrame,
									"No Configuration to analyze.");
				return;
			} else {
				int sm = JOptionPane.showConfirmDialog(parentFrame, res.getString("REFRESH_FABRIC_BEFORE_CFG_ANALYSIS"), "Refresh Fabric", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(sm == JOptionPane.YES_OPTION) {
					try {
						ZoneAdministration.getInstance().refreshFabric();
					}
					catch(Exception ex) {
						logger.error("Error in CfgPanel:AnalyzeConfig.actionPerformed", ex, new Object[0]);
						JOptionPane.showMessageDialog(parentFrame, "Unable to refresh the fabric: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				else if(sm == JOptionPane.CANCEL_OPTION) {
					return;
				}

				new ZoneAnalysisDialog(parentFrame,
							curCfg.toString() + " Analysis", curCfg).show();
			}
		}
	}

	protected void updateLabel() {
		// Update item count for the tree panel
		int count = rightView.getRowCount();
		if(count > 0)
			itemCountLabel.setText(count + " Zone" + (count > 1 ? "s." : "."));
		else
			itemCountLabel.setText("");
	}

}
