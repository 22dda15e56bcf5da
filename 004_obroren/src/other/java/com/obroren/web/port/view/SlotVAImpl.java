/*
 * Shows the ports of one switch slot in a table beneath a foldable action bar, and keeps that
 * bar's buttons in step with the table selection and with basic or advanced mode. A caller first
 * hands the slot to setModel. getComponent then builds or reloads the table through updateGUI and
 * registers for model change events. modelChanged later either reloads the whole table or only
 * repaints it. A hidden feature panel can switch FC FastWrite for a slot whose blade id is 24 on a
 * switch holding the FastWrite license. The switch runs on a worker thread that posts blade
 * settings and then closes the applet.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SlotVAImpl extends JPanel implements ViewAdapter,
      ModeAdapter, ModelChangeListener, PortConstants
{
   private static Logger logger =WTLoggerFactory.getLogger(SlotVAImpl.class);
   /**
    * Shown by confirmOnEventThread before the enable path runs; only a YES answer lets the feature
    * and blade power posts go ahead.
    */
   private static final String ENABLING_FC_FAST_WRITE_FEATURE =
      "Enabling FC FastWrite Feature will require a power off and back on the blade\r\n"
            + "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n"
            + "FCIP Features cannot be used anymore.\r\n\r\n"
            + "Port Administration module would be closed.\r\n"
            + "Please open Port Administration module after few minutes\r\n"
            + "Do you wish to Continue?";
   private static final String DISABLING_FC_FAST_WRITE_FEATURE =
      "Disabling FC FastWrite Feature will require a power off and back on the blade\r\n"
      +"and it may take upto 5 minutes.Data traffic will be distrupted.\r\n"
            + "FCIP Features will be allowed after the operation.\r\n\r\n"
            + "Port Administration module would be closed.\r\n"
            + "Please open Port Administration module after few minutes\r\n"
            + "Do you wish to Continue?";

   /**
    * Context menu listener for the port table, created once on the first updateGUI call and kept
    * across reloads.
    */
   private BTableListener listener = null;

   /**
    * Slot being displayed; stays null until setModel receives a Slot, and getComponent, updateGUI
    * and the blade posts all read it without a null check.
    */
   Slot m_slotObj = null;

   /**
    * Built on the first updateGUI call; whether it is null decides if updateGUI builds the table
    * or reloads the existing one.
    */
   PortTablePanel tablePanel = null;

   /**
    * Center container: the FastWrite feature panel sits at its north and the port table panel is
    * added to its center later.
    */
   JPanel Panel = null;

   private PortTable m_portTable;
   MenuItemPanel mpanel = null;
   private JPanel featurePanel;
   private JButton featureToggleButton;
   private JLabel featureText;
   /**
    * Starts true, so the constructor's setBasicMode(true) finds no transition and does not touch
    * the port table, which does not exist yet.
    */
   private boolean basicMode = true;

   /**
    * Button names for the "Slot" toolbar, shared by the MenuItemPanel and by the table selection
    * listener so both agree on the same set.
    */
   ArrayList buttonList = null;
   
   /**
    * One renderer per action bar button, created in applyRBAC and tied to a permission key;
    * buttons with no renderer keep whatever state MenuItemPanel gives them.
    */
   private UIContextRenderer r_viewDetailsBtn;
   private UIContextRenderer r_renameBtn;
   private UIContextRenderer r_editConfigurationBtn;
   private UIContextRenderer r_portEnableBtn;
   private UIContextRenderer r_portDisableBtn;
   private UIContextRenderer r_persistEnableBtn;
   private UIContextRenderer r_persistDisableBtn;
   private UIContextRenderer r_enableTrunkBtn;
   private UIContextRenderer r_disableTrunkBtn;
   private UIContextRenderer r_enableNPIVBtn;
   private UIContextRenderer r_disableNPIVBtn;
   private UIContextRenderer r_portSwapBtn;
   private UIContextRenderer r_reservePortBtn;
   private UIContextRenderer r_releasePorBtn;
   private UIContextRenderer r_qosEnableBtn;
   private UIContextRenderer r_qosDisableBtn;
   private UIContextRenderer r_reAuthenticateBtn;
   private UIContextRenderer r_enableFastWriteBtn;
   private UIContextRenderer r_disableFastWriteBtn;
   private UIContextRenderer r_fcfastWriteFeatureBtn;
   private UIContextRenderer r_portGroupConfigBtn;
   private UIContextRenderer r_FPortTrunkingBtn;
   private UIContextRenderer r_PortAddressBindingBtn;
   private UIContextRenderer r_FPortBBCreditBtn;
   private UIContextRenderer r_enablePortBeaconBtn;
   private UIContextRenderer r_disablePortBeaconBtn;
   
   /**
    * Builds the action bar and the feature panel, applies basic mode, then attaches RBAC
    * renderers; the table itself is not built until getComponent.
    */
   public SlotVAImpl()
   {
      super();
      setLayout(new BorderLayout());
      setPreferredSize(new Dimension(500, 500));
      Panel = new JPanel();
      Panel.setLayout(new BorderLayout());
      buttonList = GeneralVAImpl.getToolBarButtonCreationList("Slot");
      mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
      // No port is selected yet, so every action starts disabled until the selection listener
      // enables the matching ones.
      mpanel.disableAllMenus();     
      Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
      add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
      // Must run before applyRBAC, which wraps featureToggleButton; the button only exists once
      // getFCFastWritePanel has created the panel.
      Panel.add(getFCFastWritePanel(), BorderLayout.NORTH);
      add(Panel, BorderLayout.CENTER);
      setBasicMode(true);
      // Called directly because the setBasicMode call above changes nothing at construction, yet
      // the advanced-only buttons still have to be hidden.
      toggleMenuItemButtons(true);

   	// A failure while attaching renderers is logged and swallowed, so the panel is still shown,
   	// but any renderer not yet created stays null.
   	try {
         applyRBAC(mpanel.getButtonMap());
   	}	catch (Exception e) {
   		logger.error("Error Occurred:", e);
   	} 	
   }

   /**
    * Acts only on an actual change of mode. Switching to advanced mode needs m_portTable, so any
    * call that passes false must come after getComponent has built the table.
    */
   public void setBasicMode(boolean basic)
   {
      boolean preVal = basicMode;
      basicMode = basic;
      if (preVal && !basicMode)
      {
         m_portTable.setBasicMode(false);
         toggleMenuItemButtons(basicMode);
         m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
         // Switching the mode off and back on in sequence makes the table recompute column widths
         // for the advanced column set before the saved layout is applied.
         m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);//for resetting widths
         // Restores the user's saved column layout under the key "fcport.table", the same key used
         // by every restore in this class.
         WTPreferences.getInstance().restore(m_portTable, "fcport.table");
         updateUI();
      }
      if (!preVal && basicMode)
      {
         m_portTable.setBasicMode(true);
         m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
         toggleMenuItemButtons(basicMode);
         WTPreferences.getInstance().restore(m_portTable, "fcport.table");
         updateUI();
      }
      // Runs on every call, even with no mode change, so the feature panel follows the new mode;
      // skipped before a slot has been set.
      if (null != m_slotObj)
         checkIFSwitchFCIPFeatureCapable(m_slotObj);
   }

   /**
    * Disables every menu first, so after a mode switch no action stays enabled until the next row
    * selection re-evaluates them. Only the listed advanced actions change visibility; the
    * remaining buttons stay visible in both modes.
    */
   private void toggleMenuItemButtons(boolean basic)
   {
      boolean advanced = !basic;
      mpanel.disableAllMenus();
      mpanel.setButtonVisible("Port Swap", advanced);
      mpanel.setButtonVisible("Reserve License", advanced);
      mpanel.setButtonVisible("Release License", advanced);
      mpanel.setButtonVisible("Enable Trunking", advanced);
      mpanel.setButtonVisible("Disable Trunking", advanced);
      mpanel.setButtonVisible("Enable NPIV", advanced);
      mpanel.setButtonVisible("Disable NPIV", advanced);
      mpanel.setButtonVisible("QoS Enable", advanced);
      mpanel.setButtonVisible("QoS Disable", advanced);
      mpanel.setButtonVisible("Re-Authenticate", advanced);
      mpanel.setButtonVisible("FastWrite Enable", advanced);
      mpanel.setButtonVisible("FastWrite Disable", advanced);
      mpanel.setButtonVisible("F-Port Trunking", advanced);
      mpanel.setButtonVisible("Bind PID", advanced);
      mpanel.setButtonVisible("Un-Bind PID", advanced);
      mpanel.setButtonVisible("F-Port BB Credit",advanced);
      mpanel.setSeparatorVisible(advanced);
      mpanel.setButtonVisible("Port Beacon Enable",advanced);
      mpanel.setButtonVisible("Port Beacon Disable",advanced);
      
   }

   /**
    * Creates the panel lazily on the first call and returns the same instance afterwards. It
    * starts hidden and with "On"/"Disable" text until checkIFSwitchFCIPFeatureCapable and
    * setFCFastWriteButtonStatus adjust it.
    */
   public JPanel getFCFastWritePanel()
   {
      if (featurePanel == null)
      {
         featurePanel = new JPanel();
         featurePanel.setVisible(false);
         featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
         featureText = new JLabel();
         featureText.setText("FC FastWrite Feature On");
         featureToggleButton = new JButton("Disable FCFastWrite Feature");
         // fastWriteFeatureAction branches on this action command, not on the label, so the two
         // must be changed together.
         featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
         featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
         featureToggleButton.setMnemonic('f');
         featureToggleButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(final ActionEvent e)
            {
               fastWriteFeatureAction(e);
            }
         });
         featurePanel.add(featureText);
         featurePanel.add(featureToggleButton);
      }
      return featurePanel;
   }

   /**
    * Work runs on a new thread so the dialogs, posts and the three-second wait do not block the
    * event thread; each dialog is moved back to that thread.
    */
   private void fastWriteFeatureAction(final ActionEvent e)
   {
      Thread fastWriteFeatureThread = new Thread(new Runnable()
      {

         public void run()
         {
            try
            {
               if (e.getActionCommand().equals("Disable FCFastWrite Feature"))
               {
                  // Throws when any port still has FastWrite configured; the exception jumps
                  // straight to the catch below, so no confirmation is asked and nothing is
                  // posted.
                  checkIfAllPortsFCFastWriteDisabled();
                  int choice = confirmOnEventThread(DISABLING_FC_FAST_WRITE_FEATURE);
                  if (choice == JOptionPane.YES_OPTION)
                  {
                     // Order matters: write the feature flag, power the blade off, wait three
                     // seconds, power it on, then close. A BrcdException at any step stops the
                     // later steps and reaches the error dialog.
                     setFeatureEnable(false);
                     setBladePowerOn(false);
                     Thread currentThread = Thread.currentThread();
                     currentThread.sleep(3000);
                     setBladePowerOn(true);
                     // The applet is closed after the blade restart; close reposts itself to the
                     // event thread because this is the worker thread.
                     close();
                  }
               }
               else
               {
                  // Enabling needs no port check; it follows the same flag, power-off, wait,
                  // power-on and close sequence with the opposite feature value.
                  int choice = confirmOnEventThread(ENABLING_FC_FAST_WRITE_FEATURE);
                  if (choice == JOptionPane.YES_OPTION)
                  {
                     setFeatureEnable(true);
                     setBladePowerOn(false);
                     Thread currentThread = Thread.currentThread();
                     currentThread.sleep(3000);
                     setBladePowerOn(true);
                     close();
                  }
               }
            }
            catch (Exception e1)
            {
               final String errorText = e1.getLocalizedMessage();
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     JOptionPane.showMessageDialog(SlotVAImpl.this,
                           errorText, "Error Message",
                           JOptionPane.ERROR_MESSAGE);
                  }
               });
            }
         }
      });
      fastWriteFeatureThread.start();
   }

   /**
    * Safe to call from any thread: off the event thread it queues itself there and returns at
    * once, so the caller does not wait for the close.
    */
   public void close()
   {
      if (!SwingUtilities.isEventDispatchThread())
      {
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               close();
            }
         });
         return;
      }
      // Stops and destroys the enclosing applet, then also calls close when it is a
      // PortAdminApplet.
      WTApplet application = WTApplet.getParentWTApplet(this);
      application.stop();
      application.destroy();
      if (application instanceof PortAdminApplet)
         ((PortAdminApplet) application).close();
   }

   /**
    * Blocks the calling worker thread until the user answers. The one-element array carries the
    * answer out of the anonymous Runnable. It must not be called on the event thread, where
    * invokeAndWait throws an Error.
    */
   private int confirmOnEventThread(final String message) throws Exception
   {
      final int[] choice = new int[1];
      SwingUtilities.invokeAndWait(new Runnable()
      {
         public void run()
         {
            choice[0] = showConfirmationMessage(message);
         }
      });
      return choice[0];
   }

   /**
    * Returns YES_OPTION, NO_OPTION or CLOSED_OPTION; callers proceed only on YES_OPTION, so
    * closing the dialog counts as a refusal.
    */
   public int showConfirmationMessage(String message)
   {

      return JOptionPane.showConfirmDialog(this, message, "Confirm Action",
            JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
   }

   /**
    * Changes visibility only when the blade id is 24 and the switch has the FastWrite license; for
    * any other slot the panel keeps its current visibility. For example, a capable slot in basic
    * mode hides the panel, and in advanced mode shows it.
    */
   private void checkIFSwitchFCIPFeatureCapable(Slot slotObj)
   {
      Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
      if (slotObj.getBladeId() == 24 && switchObj.hasFCFastWriteLicense())
         if (!basicMode)
            featurePanel.setVisible(true);
         else
            featurePanel.setVisible(false);
   }

   /**
    * Checks ports 0 to getPortCount() - 1 and throws at the first port with FastWrite enabled; a
    * slot with no ports passes.
    */
   private void checkIfAllPortsFCFastWriteDisabled() throws Exception
   {

      Slot slotObj = m_slotObj;
      for (int i = 0; i < slotObj.getPortCount(); i++)
      {
         Port portObj = slotObj.getPort(i);
         if (portObj.isFCFastWriteEnabled())
            throw new Exception(
                  "FC FastWrite configured on few ports.\r\nPlease clear the FC FastWrite on these ports before disabling the feature");
      }
   }

   /**
    * Sets label, text, action command and tooltip together, so the next click on the button takes
    * the opposite branch in fastWriteFeatureAction.
    */
   public void setFCFastWriteButtonStatus()
   {
      if (isFCFastWriteFeatureEnabled(m_slotObj))
      {
         featureText.setText("FC FastWrite Feature On");
         featureToggleButton.setText("Disable FCFastWrite Feature");
         featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
         featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
      }
      else
      {
         featureText.setText("FC FastWrite Feature Off");
         featureToggleButton.setText("Enable FCFastWrite Feature");
         featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
         featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
      }
   }

   /**
    * Reports the slot's own FastWrite mode flag only when the blade id is 24 and the license
    * exists; any other slot reports false whatever its flag says.
    */
   private boolean isFCFastWriteFeatureEnabled(Slot slotObj)
   {
      Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
      if (slotObj.getBladeId() == 24 &&switchObj.hasFCFastWriteLicense())
         return slotObj.isFcFastWriteModeEnabled();
      else
         return false;
   }

   /**
    * Changes only the label and the button text; the action command stays as
    * setFCFastWriteButtonStatus last set it, and that command is what decides the click behavior.
    */
   public void setFCFastWriteOn(boolean flag)
   {
      if (flag)
      {
         featureText.setText("FC FastWrite Feature On");
         featureToggleButton.setText("Enable FCIP Feature");
      }
      else
      {
         featureText.setText("FCIP Feature On");
         featureToggleButton.setText("Enable FC FastWrite Feature");
      }
   }
   
   /**
    * Applies the RBAC to the Action
    * @param m_buttonsMap
    * @throws Exception
    */
   private void applyRBAC(Map m_buttonsMap) throws Exception{
   	AbstractButton button = null;
   	// For each named action, a button found in the map gets a renderer bound to a permission key.
   	// beforeActive is called on it and it is registered with the panel. A missing name yields
   	// null, which fails the instanceof test, so that action is skipped.
   	if(m_buttonsMap != null){
   		
   		//Port Administration : FC Port - View Details
		button = (AbstractButton)m_buttonsMap.get("View Details");
		if(button instanceof JButton){
			r_viewDetailsBtn = new DefaultUIContextRenderer(button,"PA_FCPort_ViewDetails_Action");
			r_viewDetailsBtn.beforeActive();
			mpanel.addMenuRenderer("View Details", r_viewDetailsBtn);
		}		
	
		//Port Administration : FC Port - Rename
		button = (AbstractButton)m_buttonsMap.get("Rename");
		if(button instanceof JButton){
			r_renameBtn = new DefaultUIContextRenderer(button,"PA_FCPort_Rename_Action");
			r_renameBtn.beforeActive();
			mpanel.addMenuRenderer("Rename", r_renameBtn);
		}		
	
		//Port Administration : FC Port - Edit Configuration
		button = (AbstractButton)m_buttonsMap.get("Edit Configuration");
		if(button instanceof JButton){
			r_editConfigurationBtn = new DefaultUIContextRenderer(button,"PA_FCPort_Edit_Action");
			r_editConfigurationBtn.beforeActive();
			mpanel.addMenuRenderer("Edit Configuration", r_editConfigurationBtn);
		}		
	
		//Port Administration : FC Port - Enable Action
		button = (AbstractButton)m_buttonsMap.get("Enable");
		if(button instanceof JButton){
			// Enable and Disable share one permission key, so the pair is governed together; the
			// same holds for the persistent, trunking, NPIV, QoS and beacon pairs below.
			r_portEnableBtn = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisable_Action");
			r_portEnableBtn.beforeActive();
			mpanel.addMenuRenderer("Enable", r_portEnableBtn);
		}		
	
		//Port Administration : FC Port - Disable Action
		button = (AbstractButton)m_buttonsMap.get("Disable");
		if(button instanceof JButton){
			r_portDisableBtn = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisable_Action");
			r_portDisableBtn.beforeActive();
			mpanel.addMenuRenderer("Disable", r_portDisableBtn);
		}		

		//Port Administration : FC Port - Persistent Enable Action
		button = (AbstractButton)m_buttonsMap.get("Persistent Enable");
		if(button instanceof JButton){
			r_persistEnableBtn = new DefaultUIContextRenderer(button,"PA_FCPort_PersisEnableDisable_Action");
			r_persistEnableBtn.beforeActive();
			mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
		}		
	
		//Port Administration : FC Port - Persistent Disable Action	
		button = (AbstractButton)m_buttonsMap.get("Persistent Disable");
		if(button instanceof JButton){
			r_persistDisableBtn = new DefaultUIContextRenderer(button,"PA_FCPort_PersisEnableDisable_Action");
			r_persistDisableBtn.beforeActive();
			mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
		}		
		
		//Port Administration : FC Port - Enable Trunk Action
		button = (AbstractButton)m_buttonsMap.get("Enable Trunking");
		if(button instanceof JButton){
			r_enableTrunkBtn = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableTrunk_Action");
			r_enableTrunkBtn.beforeActive();
			mpanel.addMenuRenderer("Enable Trunking", r_enableTrunkBtn);
		}		
	
		//Port Administration : FC Port - Disable Trunk Action
		button = (AbstractButton)m_buttonsMap.get("Disable Trunking");
		if(button instanceof JButton){
			r_disableTrunkBtn = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableTrunk_Action");
			r_disableTrunkBtn.beforeActive();
			mpanel.addMenuRenderer("Disable Trunking", r_disableTrunkBtn);
		}		

		//Port Administration : FC Port - Enable NPIV
		button = (AbstractButton)m_buttonsMap.get("Enable NPIV");
		if(button instanceof JButton){
			r_enableNPIVBtn = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableNPIV_Action");
			r_enableNPIVBtn.beforeActive();
			mpanel.addMenuRenderer("Enable NPIV", r_enableNPIVBtn);
		}		
	
		//Port Administration : FC Port - Disable NPIV
		button = (AbstractButton)m_buttonsMap.get("Disable NPIV");
		if(button instanceof JButton){
			r_disableNPIVBtn = new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableNPIV_Action");
			r_disableNPIVBtn.beforeActive();
			mpanel.addMenuRenderer("Disable NPIV", r_disableNPIVBtn);
		}			

		//Port Administration : FC Port - Port Swap
		button = (AbstractButton)m_buttonsMap.get("Port Swap");
		if(button instanceof JButton){
			r_portSwapBtn = new DefaultUIContextRenderer(button,"PA_Port_PortSwap_Action");
			r_portSwapBtn.beforeActive();
			mpanel.addMenuRenderer("Port Swap", r_portSwapBtn);
		}		

		//Port Administration : FC Port - Bind PID
		button = (AbstractButton)m_buttonsMap.get("Bind PID");
		// Bind PID and Un-Bind PID share both the permission key and the renderer field, so after
		// both are set the field refers to the Un-Bind PID renderer.
		if(button instanceof JButton){
			r_PortAddressBindingBtn = new DefaultUIContextRenderer(button,"PA_Port_PortAddressBinding_Action");
			r_PortAddressBindingBtn.beforeActive();
			mpanel.addMenuRenderer("Bind PID", r_PortAddressBindingBtn);
		}		
		
		//Port Administration : FC Port - Un-Bind PID
		button = (AbstractButton)m_buttonsMap.get("Un-Bind PID");
		if(button instanceof JButton){
			r_PortAddressBindingBtn = new DefaultUIContextRenderer(button,"PA_Port_PortAddressBinding_Action");
			r_PortAddressBindingBtn.beforeActive();
			mpanel.addMenuRenderer("Un-Bind PID", r_PortAddressBindingBtn);
		}		
	
		//Port Administration : FC Port - Reserved License
		button = (AbstractButton)m_buttonsMap.get("Reserve License");
		if(button instanceof JButton){
			r_reservePortBtn = new DefaultUIContextRenderer(button,"PA_Port_Reserve_Action");
			r_reservePortBtn.beforeActive();
			mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
		}		
			
		//Port Administration : FC Port - Release License
		button = (AbstractButton)m_buttonsMap.get("Release License");
		if(button instanceof JButton){
			r_releasePorBtn = new DefaultUIContextRenderer(button,"PA_Port_Release_Action");
			r_releasePorBtn.beforeActive();
			mpanel.addMenuRenderer("Release License", r_releasePorBtn);
		}		
	
		//Port Administration : FC Port - QOS - Enable
		button = (AbstractButton)m_buttonsMap.get("QoS Enable");
		if(button instanceof JButton){
			r_qosEnableBtn = new DefaultUIContextRenderer(button,"PA_FCPort_QOS_EnableDisable_Action");
			r_qosEnableBtn.beforeActive();
			mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
		}		
	
		//Port Administration : FC Port - QOS - Disable
		button = (AbstractButton)m_buttonsMap.get("QoS Disable");
		if(button instanceof JButton){
			r_qosDisableBtn = new DefaultUIContextRenderer(button,"PA_FCPort_QOS_EnableDisable_Action");
			r_qosDisableBtn.beforeActive();
			mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
		}		
	
		//Port Administration : FC Port - Re-Authentication
		button = (AbstractButton)m_buttonsMap.get("Re-Authenticate");
		if(button instanceof JButton){
			r_reAuthenticateBtn = new DefaultUIContextRenderer(button,"PA_ReAuthenticate_Action");
			r_reAuthenticateBtn.beforeActive();
			mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
		}		
	
		//Port Administration : FC Port - FastWrite Enable
		button = (AbstractButton)m_buttonsMap.get("FastWrite Enable");
		if(button instanceof JButton){
			r_enableFastWriteBtn = new DefaultUIContextRenderer(button,"PA_FCPort_FastWrite_Enable_Action");
			r_enableFastWriteBtn.beforeActive();
			mpanel.addMenuRenderer("FastWrite Enable", r_enableFastWriteBtn);
		}		
	
		//Port Administration : FC Port - FastWrite Disable
		button = (AbstractButton)m_buttonsMap.get("FastWrite Disable");
		if(button instanceof JButton){
			r_disableFastWriteBtn = new DefaultUIContextRenderer(button,"PA_FCPort_FastWrite_Disable_Action");
			r_disableFastWriteBtn.beforeActive();
			mpanel.addMenuRenderer("FastWrite Disable", r_disableFastWriteBtn);
		}
		
		//Port Administration : FC Port - FastWrite Feature
		button = (JButton)featureToggleButton;
		if(button instanceof JButton){
			r_fcfastWriteFeatureBtn = new DefaultUIContextRenderer(button,"PA_FCPort_FastWriteFeature_Action");
			r_fcfastWriteFeatureBtn.beforeActive();
		}
		
		//Port Administration : FC Port - Configure N-Port Groups
		button = (AbstractButton)m_buttonsMap.get("Configure N-Port Groups");
		if(button instanceof JButton){
			r_portGroupConfigBtn = new DefaultUIContextRenderer(button,"PA_Port_Group_Config_Action");
			r_portGroupConfigBtn.beforeActive();
			mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn);
		}
		
		//Port Administration : FC Port - F-Port Trunking
		button = (AbstractButton)m_buttonsMap.get("F-Port Trunking");
		if(button instanceof JButton){
			r_FPortTrunkingBtn = new DefaultUIContextRenderer(button,"PA_FPort_Trunking_Action");
			r_FPortTrunkingBtn.beforeActive();
			mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
		}		
		                                            
		//Port Administration : FC Port - F-Port BB Credit
		button = (AbstractButton)m_buttonsMap.get("F-Port BB Credit");
		if(button instanceof JButton){
			r_FPortBBCreditBtn = new DefaultUIContextRenderer(button,"PA_FPort_BBCredit_Action");
			r_FPortBBCreditBtn.beforeActive();
			mpanel.addMenuRenderer("F-Port BB Credit", r_FPortBBCreditBtn);
		}		

		//Port Administration : FC Port - Port Beacon Enable
		button = (AbstractButton)m_buttonsMap.get("Port Beacon Enable");
		if(button instanceof JButton){
			r_enablePortBeaconBtn = new DefaultUIContextRenderer(button,"PA_FCPort_PortBeacon_EnableDisable_Action");
			r_enablePortBeaconBtn.beforeActive();
			mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
		}		
	
		//Port Administration : FC Port - Port Beacon Disable
		button = (AbstractButton)m_buttonsMap.get("Port Beacon Disable");
		if(button instanceof JButton){
			r_disablePortBeaconBtn = new DefaultUIContextRenderer(button,"PA_FCPort_PortBeacon_EnableDisable_Action");
			r_disablePortBeaconBtn.beforeActive();
			mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
		}		

   	}
   }	
   
   /**
    * Clean up
    */
   protected void finalize() throws Throwable {
	   
	   // Releases the renderers on collection; the N-Port group renderer is checked for null
	   // because that button may be absent from the map.
	   r_fcfastWriteFeatureBtn.afterDeactive();
	   if (r_portGroupConfigBtn != null)
		   r_portGroupConfigBtn.afterDeactive();
	   super.finalize();	   
   }

   /**
    * Returns null until getComponent has built the table through updateGUI.
    */
   public PortTable getTable()
   {
      return this.m_portTable;
   }

   /**
    * On the first call it builds the table, its context menu and its selection listener. On later
    * calls it reloads the model for the slot and restores the previous selection. Both paths then
    * update the trunking and FastWrite controls for the slot.
    */
   private void updateGUI(Slot slot)
   {
      PortTableModel pModel = null;      
      if (tablePanel == null)
      {

         // The slot is only used here to build the first table; later slots are loaded into the
         // same model.
         tablePanel = new PortTablePanel(slot);
         Panel.add(tablePanel, BorderLayout.CENTER);
         this.m_portTable = tablePanel.getTable();
         this.m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
         WTPreferences.getInstance().restore(m_portTable,"fcport.table");
         if (listener == null)
         {
            // The popup is the action bar's own popup plus a "Default" submenu. The separator is
            // added only on the first open, and on later opens the old submenu is removed before a
            // new one is added, so exactly one "Default" entry is present.
            listener = new BTableListener(m_portTable)
            {
               JMenu defaultMenu = null;
               protected JPopupMenu buildPopupMenu(MouseEvent e)
               {
                  JPopupMenu popup=mpanel.getBFoldableActionBar().getPopup();
                  if (defaultMenu == null)
                  {
                     defaultMenu = getDefaultMenu(e);
                     defaultMenu.setText("Default");
                     popup.addSeparator();
                     popup.add(defaultMenu);
                  }
                  else
                  {
                     popup.remove(defaultMenu);
                     defaultMenu = getDefaultMenu(e);
                     defaultMenu.setText("Default");
                     popup.add(defaultMenu);
                  }
                  return popup;
               }
            };
            m_portTable.installTableContextMenuListener(listener);
         }
         // Added only on the build path, so reloads do not stack extra selection listeners on the
         // same table.
         m_portTable.getSelectionModel()
               .addListSelectionListener(
                     new TableSelectionListener(mpanel, buttonList, m_portTable));
      }
      else
      {
         this.m_portTable = tablePanel.getTable();
         pModel = (PortTableModel) m_portTable.getOriginalModel();
         pModel.loadTableModel(slot);
         WTPreferences.getInstance().restore(m_portTable,"fcport.table");
        
         // Ports recorded by TableSelectionListener before the reload; rows are reselected by
         // matching Port objects, not by row index, so the selection follows a port that moved to
         // another row.
         Vector previousSelected = m_portTable.getPreviousSelectedRows();
         int cCount = pModel.getColumnCount();
         int rCount = pModel.getRowCount();
         int pSize = previousSelected.size();
         // Each new row is compared with every saved port and the inner loop stops at the first
         // match. For example, if ports A and C were selected and the new rows are [A, B, C], rows
         // 0 and 2 are reselected.
         for (int i = 0; i < rCount; i++)
         {
            Port port = (Port) ((PortTableModel) m_portTable
                  .getOriginalModel()).getRowObject(i);
            for (int j = 0; j < pSize; j++)
            {
               if(port.equals((Port) previousSelected.get(j)))
               {
                  m_portTable.addRowSelectionInterval(i, i);  
                  break;
               }
            }
         }
         // Menu state is taken from the saved ports rather than the fresh selection, keeping the
         // actions consistent with what was selected before the reload.
         mpanel.setMenuItemsBasedOnPorts(previousSelected);            
         if (slot != null)
         {          
           
            // Keeps the navigation tree on the left in step by selecting this slot's node, when
            // the left component is a TreeVAImpl.
            JComponent left_Component=(JComponent) PortSplitPane.getInstance()
            .getLeftComponent();
            if(left_Component instanceof TreeVAImpl)
            {
               TreeVAImpl treeVAImpl=(TreeVAImpl) left_Component;               
               treeVAImpl.selectNode(slot);
            }
         }
      }

      // Restores and repaints again after the pending events have run, so the saved layout is
      // applied after any column changes queued by the model reload.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            if (m_portTable != null)
            {
               WTPreferences.getInstance().restore(m_portTable, "fcport.table");
               m_portTable.updateUI();
            }
         }

      });

      // These slots never get trunking actions enabled here, whatever rows are selected.
      if (slot.isXenonSupported())
      {
         mpanel.setButtonEnabled("Enable Trunking", false);
         mpanel.setButtonEnabled("Disable Trunking", false);
      }

      checkIFSwitchFCIPFeatureCapable(slot);
      if (!isFCFastWriteFeatureEnabled(slot))
      {
         // The per-port FastWrite actions are removed from the bar, not just hidden, whenever the
         // feature is off for this slot.
         mpanel.removeButton("FastWrite Enable");
         mpanel.removeButton("FastWrite Disable");
      }
      setFCFastWriteButtonStatus();
     
   }

   /**
    * Requires setModel to have set a slot first. Each call adds this view as a model listener
    * again, and removeNotify removes it.
    */
   public JComponent getComponent()
   {
      updateGUI(m_slotObj);
      m_slotObj.addModelChangeListener(this);
      // Restarts the shared refresh controller's general tab with a null argument;
      // restartRefresher makes the same call.
      FCTabRefreshController.getInstance().generalTab(null);
      setMinimumSize(new Dimension(200, 100));
      return this;
   }

   /**
    * Null and non-Slot arguments are ignored, so the previously set slot, if any, stays in place.
    */
   public void setModel(Object slotObj)
   {
      if (slotObj != null)
      {
         if (slotObj instanceof Slot)
            m_slotObj = (Slot) slotObj;
      }
   }

   public Slot getSlot()
   {
      return m_slotObj;
   }

   public MenuItemPanel getMenuItemPanel()
   {
      return mpanel;
   }

   public String toString()
   {
      return "Slot";
   }

   /**
    * Turns the table's selected rows into Port objects, stores them on the table for later reloads
    * and updates the action bar from them.
    */
   class TableSelectionListener implements ListSelectionListener
   {
      private MenuItemPanel m_menuItemPanel;

      private ArrayList m_buttonNames;

      private PortTable m_table;

      public TableSelectionListener(MenuItemPanel menuItemPanel,
            ArrayList buttonNames, PortTable domTable)
      {
         m_menuItemPanel = menuItemPanel;
         m_buttonNames = buttonNames;
         m_table = domTable;
      }

      /**
       * The selection is stored even while it is still adjusting, but menus are updated only once
       * it settles. An empty selection disables every menu at once.
       */
      public void valueChanged(ListSelectionEvent e)
      {
         Vector selectedRows = new Vector();
         int[] rowIndexs = m_table.getSelectedRows();
        
         PortTableModel pModel = (PortTableModel) m_table.getOriginalModel();
         Port selectedPort = null;
         for (int i = 0; i < rowIndexs.length; i++)
         {
            selectedRows
                  .add(selectedPort = (Port) pModel.getRowObject(rowIndexs[i]));
         }
         m_table.setPreviousSelectedRows(selectedRows);
         if (selectedRows.size() > 0)
         {
            if (!e.getValueIsAdjusting())
               m_menuItemPanel.setMenuItemsBasedOnPorts(selectedRows);
         }
         else
            m_menuItemPanel.disableAllMenus();
      }
   }

   /**
    * An event from a non-Slot model reloads the table. A Slot event reloads it too, unless it
    * names a non-blank child class and is of type EVENT_TYPE_CHANGED; then only updateTableUI
    * runs. For example, a CHANGED event naming a child class only refreshes menus and repaints.
    */
   public void modelChanged(ModelChangeEvent event)
   {
      if (!(event.getModel() instanceof Slot))
         updateGUI(m_slotObj);
      else
      {       
         String className = event.getChildClassName();
         if (className != null && !className.trim().equals("")&& event.getChangeType()==ModelChangeEvent.EVENT_TYPE_CHANGED)
         {
            updateTableUI();
            return;
         }
         else
            updateGUI(m_slotObj);
      }
   }
   
   /**
    * Does not reload the model: it re-applies menu state from the stored selection and repaints on
    * the event thread. It needs tablePanel to exist, so it must not run before the first
    * updateGUI.
    */
   public void updateTableUI()
   {
         if(m_slotObj!=null)
         {
            m_portTable = tablePanel.getTable(); 
           
            SwingUtilities.invokeLater(new Runnable()
                  {
                     public void run()
                     {
                        if (m_portTable != null)
                        {                           
                           Vector portVector=m_portTable.getPreviousSelectedRows();
                           mpanel.setMenuItemsBasedOnPorts(portVector);
                           m_portTable.updateUI();
                        }
                           
                     }

                  });
         }
   }

   /**
    * Unregisters from the slot so that a panel taken off screen stops reacting to model events
    * before Swing tears down its peer.
    */
   public void removeNotify()
   {

      if (m_slotObj != null)
         m_slotObj.removeModelChangeListener(this);
      super.removeNotify();
   }

   @Override
   public void restartRefresher()
   {
      FCTabRefreshController.getInstance().generalTab(null);
   }
   
   /**
    * Builds a text block and posts it to the BladeAdmin handler at blade.html. For slot 3 powered
    * off, the body is "\n--BEGIN BLADE\nblSlotNum=3\nblBladePower=Off\n--END BLADE". A failed post
    * throws BrcdException to the worker thread's catch.
    */
   private  void setBladePowerOn(boolean on) throws  BrcdException
   {
      String bladePower = "blBladePower=On";
      if (!on)
         bladePower = "blBladePower=Off";
      StringBuffer buf = new StringBuffer();
      int slotNum = m_slotObj.getSlotNumber();
      buf.append("\n--BEGIN BLADE\n");
      buf.append("blSlotNum=" + slotNum + "\n");
      buf.append(bladePower + "\n");
      buf.append("--END BLADE");
      PostController.getInstance().postData("BladeAdmin", "blade.html",
            buf.toString(), AdvSwitchFactory.getInstance().getContext());
   }
   
   /**
    * Uses the same block format as setBladePowerOn, but carries FCFastwriteFeature=Yes or
    * FCFastwriteFeature=No instead of the power line, for the slot number of m_slotObj.
    */
   private  void setFeatureEnable(boolean on) throws  BrcdException
   {
      String feature = "FCFastwriteFeature=" + "Yes";
      if (!on)
         feature = "FCFastwriteFeature=" + "No";
      StringBuffer buf = new StringBuffer();
      int slotNum = m_slotObj.getSlotNumber();
      buf.append("\n--BEGIN BLADE\n");
      buf.append("blSlotNum=" + slotNum + "\n");
      buf.append(feature + "\n");
      buf.append("--END BLADE");
      PostController.getInstance().postData("BladeAdmin", "blade.html",
            buf.toString(), AdvSwitchFactory.getInstance().getContext());
   }

}
