/*
 * Builds a toolbar of FCoE port actions, Enable and Disable, in a MenuItemPanel and routes clicks
 * through an inner listener to the view that created it: a single-port general panel or a trunk
 * table panel. Which buttons are enabled follows the selected ports. setMenuItemsBasedOnPorts
 * first turns every button off and resets a flag map. For an authenticated session it then raises
 * Enable for any port whose status is not "Enabled" and Disable for any enabled port.
 * setButtonEnabled applies each flag, combined with write permission from a registered renderer.
 * Actions in the general view, and all but Properties in the trunk view, first pass a license
 * check for one switch type and then a yes/no confirmation.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FCoEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventType;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * <pre>
 * Button panel for FCoE ports.
 * Description:
 * a. Provide selective enable disable capability
 * </pre>
 */
public class FCoEButtonPanel extends JPanel  implements PortConstants {
	/**
	 * Buttons made by createButtons, keyed by their first info string. setToolTipText,
	 * changeMenuButtonText and disableAllMenuItemButtonInMap look buttons up here.
	 */
	private final Map<String, MenuItemButton> map = new HashMap();
	/**
	 * Pending enabled flags per button id. disableAllMenuInMap rebuilds it, setMenuMap only raises
	 * flags, and setMenuFromMap applies them.
	 */
	private final Map<String, Boolean> m_menuMap = new HashMap();
	private static Logger logger = WTLoggerFactory.getLogger(FCoEButtonPanel.class);
	/**
	 * Renderers registered through addMenuRenderer. setButtonEnabled consults them for write
	 * permission.
	 */
	private final Map<String ,UIContextRenderer> m_renderMap = new HashMap<String,UIContextRenderer>();
	private UIContextRenderer 	r_setFcoeEnableBtn,r_setFcoeDisableBtn,r_setFcoeViewBtn;
	private MenuItemPanel mpanel = null;
	public FCoEButtonPanel(ViewAdapter vimpl) {
		Map creationMap = getToolBarButtonCreationList(vimpl);
		// The listener captures vimpl, and its type decides later which view an action goes to.
		mpanel =new MenuItemPanel(creationMap, new FCoEButtonActionListener(vimpl));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
		// FlowLayout ignores component constraints, so the panel is simply laid out left-aligned
		// with 15-pixel horizontal and 2-pixel vertical gaps.
		add(mpanel, BorderLayout.CENTER);

	}
	
	/**
	 * For each id present, wraps the button in a renderer, calls beforeActive and registers the
	 * renderer with mpanel rather than with m_renderMap. The instanceof test is false for a
	 * missing (null) entry, so absent buttons are skipped.
	 */
	private void applyRBAC(Map map) throws Exception{
		MenuItemButton mib = null;
		if(map != null){
			mib = (MenuItemButton)map.get("Port Enable");
			if(mib instanceof MenuItemButton){
			 r_setFcoeEnableBtn = new DefaultUIContextRenderer(mib, "FCoE_Enable_Btn");
   		  r_setFcoeEnableBtn.beforeActive();
   		mpanel.addMenuRenderer("Port Enable",r_setFcoeEnableBtn);
			}
			 mib = (MenuItemButton)map.get("Port Disable");
			if(mib instanceof MenuItemButton){
				r_setFcoeDisableBtn = new DefaultUIContextRenderer(mib, "FCoE_Disable_Btn");
				r_setFcoeDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Disable", r_setFcoeDisableBtn);
			}
			mib = (MenuItemButton)map.get("Edit");
			if(mib instanceof MenuItemButton){
			 r_setFcoeViewBtn = new DefaultUIContextRenderer(mib, "FCoE_Disable_Btn");
			 r_setFcoeViewBtn.beforeActive();
			 mpanel.addMenuRenderer("Edit", r_setFcoeViewBtn);
			}
		}
	}
	/**
	 * The LinkedHashMap keeps group order. Each array holds the strings in the order createButtons
	 * passes them to the MenuItemButton constructor. The listener matches the action commands
	 * "Enable" and "Disable".
	 */
	private static Map<String, List<String[]>> getToolBarButtonCreationList(ViewAdapter vimpl) {
		List<String[]> buttonList = new ArrayList<String[]>();
        
        Map<String, List<String[]>> map = new LinkedHashMap<String, List<String[]>>();
        String[] enableMenuButton = {"Port Enable", "Enable", "N", "Enable"};
        String[] disableMenuButton = {"Port Disable", "Disable", "D", "Disable"};
        buttonList = new ArrayList<String[]>();
        buttonList.add(enableMenuButton);
        buttonList.add(disableMenuButton);
        map.put("Enable / Disable", buttonList);
        return map;
    }

	public CustomFoldableActionBar getBFoldableActionBar() {
	
		return mpanel.getBFoldableActionBar();
	}
	
	

	
	/**
	 * info needs at least four elements. A repeated first element replaces the earlier button in
	 * map.
	 */
	public MenuItemButton createButtons(String[] info, ActionListener al) {
		MenuItemButton button = new MenuItemButton(info[0], info[1], info[2], info[3], false, ColorAndFont.LABEL_BAR_BG);
		button.addActionListener(al);
		map.put(info[0], button);
		return button;
	}
	
	public Map getButtonMap() {
		return map;
	}
	
	/**
	 * Register a menu renderer for a menu id
	 * @param id
	 * @param renderer
	 * @see UIContextRenderer
	 */
	public void addMenuRenderer(String id, UIContextRenderer renderer){
		m_renderMap.put(id, renderer);		
	}
	
	/**
	 * Get menu renderer from menu id
	 * @param id
	 * @return
	 * @see UIContextRenderer
	 */
	public UIContextRenderer getMenuRenderer(String id){
		return m_renderMap.get(id);		
	}

	/**
	 * Enable/Disable the button with respect to given state and write permission
	 * @param name
	 * @param state
	 */
	public void setButtonEnabled(String name, boolean state) {
		// With no renderer registered, permission stays true and only state decides. With one, the
		// button is on only if state is true and the renderer is writable; for example, state true
		// with a read-only renderer gives false.
		boolean permission = true;
		UIContextRenderer r = getMenuRenderer(name);
		 if (r != null){
			 permission = r.getPermission().isWritable();
	 	  }
		mpanel.setButtonEnabled(name, (state & permission));
	}

	/**
	 * Show/Hide the button
	 * @param name
	 * @param state
	 */
	public void setButtonVisible(String name, boolean state) {
			mpanel.setButtonVisible(name, state);
	}

	/**
	 * Add tooltip to the button
	 * @param name
	 * @param tip
	 */
	public void setToolTipText(String name, String tip) {
		// A name not in map gives null, which fails the instanceof test, so the call does nothing.
		Object button = (Object) map.get(name);
		if(button instanceof MenuItemButton){
		 ((MenuItemButton)button).setToolTipText(tip);
		}
	}
 
	private void disableAllMenuInMap(){
	
		// Seeds all four ids as false. setMenuMap never raises "Properties" or "Edit", so those
		// stay off after a selection.
		m_menuMap.clear();
		m_menuMap.put("Properties", false);
		m_menuMap.put("Edit", false);
		m_menuMap.put("Port Enable", false);
		m_menuMap.put("Port Disable", false);
	}
	
	/**
	 * Pushes every flag through setButtonEnabled, so permission checks still apply.
	 */
	private void setMenuFromMap(){
		
		String  keyName ="";
		boolean enable = false;
		Iterator<String>  iter = m_menuMap.keySet().iterator();
		while( iter.hasNext()){
			keyName = iter.next();
			enable  = m_menuMap.get(keyName);
			setButtonEnabled(keyName,enable);

		}
			
	}
	
	
	/**
	 * Buttons are turned off first, so an unauthenticated session or an empty list leaves all of
	 * them off. Flags only ever rise across the loop: selecting one enabled and one disabled port
	 * turns on both Disable and Enable. Each element must be an FCoEPort or the cast throws.
	 */
	public void setMenuItemsBasedOnPorts(List list){
		this.disableAllMenus(); 
		disableAllMenuInMap();
		if(SecureSANManager.getInstance().isAuthenticated()){
		if(!list.isEmpty()){
			for(int i =0; i<list.size(); i++){
				FCoEPort selectedPort = (FCoEPort) list.get(i);
				setMenuMap(selectedPort);
				setMenuFromMap();	
			}
		}
	}
}

	public void changeMenuButtonText(String name ,String text){

	
		// An unknown name is ignored.
		MenuItemButton button = map.get(name);
		if(button!=null)
		{
			
			button.setText(text);
		}
		
}
	
	
	 private void setMenuEnabled(String keyName){
		// keyName must be one the map was seeded with. A missing key gives null, and unboxing it
		// throws NullPointerException.
		boolean menuState =  m_menuMap.get(keyName);
		if(!menuState){
			m_menuMap.put(keyName, true);
		}
	}
	 
	private void setMenuMap(FCoEPort portDetails){
		
		// The status test ignores case. Any status other than "Enabled" counts as not enabled and
		// offers Enable.
		if(!portDetails.getPortStatus().equalsIgnoreCase("Enabled")){
			setMenuEnabled("Port Enable");	
		}else{
			setMenuEnabled("Port Disable");	
		}
		
		
	}
	/**
	 * Passes false to each button, so the result does not depend on permission.
	 */
	public void  disableAllMenus(){
		setButtonEnabled("Edit", false);
		setButtonEnabled("Port Enable", false);
		setButtonEnabled("Port Disable", false);
		setButtonEnabled("Properties", false);
	}
	
	/**
	 * Reaches only buttons registered through createButtons.
	 */
	public void disableAllMenuItemButtonInMap(){
		Iterator iter = map.keySet().iterator();
		while(iter.hasNext()){
			setButtonEnabled((String) iter.next(), false);
		}
		
	}
	/**
	 * Hide the non-item components (separators) that lie beyond the count of
	 * visible menu items when requested, otherwise show them
	 * @param popup
	 * @param separatorTop
	 */
	public void removeExtraSeperator(JPopupMenu popup, boolean separatorTop){
		int count = 0;
		Component prevComp = null;
		for(int i = 0; i < popup.getComponentCount(); i++){
			Component currentComp = popup.getComponent(i);
			if(currentComp instanceof JMenuItem && currentComp.isVisible()){
				count++;
			}
		}
		for(int i = 0; i < popup.getComponentCount(); i++){
			Component currentComp = popup.getComponent(i);
			if(!(currentComp instanceof JMenuItem)){
				if(separatorTop && i > count){
					currentComp.setVisible(false);
				}else{
					currentComp.setVisible(true);
				}
			}
		}
	}

	/**
	 * Sends toolbar commands to the view type given at construction. fcoeTrunk holds the port the
	 * current action works on.
	 */
	private class FCoEButtonActionListener implements ActionListener {
		public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
		private ViewAdapter m_va = null;
		private FCoEGeneralPanel m_genVaImpl = null;
		private final SlotVAImpl m_slotVaImpl = null;
		private final SwitchVAImpl m_switchVaImpl = null;
		private FCoEPort fcoeTrunk = null;
		private static final String m_currentVA = "Port";
		private FCoETable m_portTable = null;
		private FCoETrunkTablePanel fcoeTrunkTableVA = null;

		/**
		 * For any other view type, m_va stays null and actionPerformed ignores every command.
		 */
		public FCoEButtonActionListener(ViewAdapter vimpl) {
			if(vimpl instanceof FCoEGeneralPanel){
				m_genVaImpl = (FCoEGeneralPanel) vimpl;
				m_va = m_genVaImpl;
			}
			
		 else if (vimpl instanceof FCoETrunkTablePanel){
	    	 fcoeTrunkTableVA = (FCoETrunkTablePanel) vimpl;
	         m_va = fcoeTrunkTableVA;
	     }
	}


		public void actionPerformed(ActionEvent actionEvent) {
			String action = actionEvent.getActionCommand();
			if (m_va instanceof FCoEGeneralPanel) {
				generalActionPerformed(action);
			} else if (m_va instanceof FCoETrunkTablePanel) {
				trunkActionPerformed(action);
	    	}
		}
		
		private void generalActionPerformed(String action) {
			// The port is read from the panel before the license check, so it stays current even
			// when the check stops the action.
			fcoeTrunk = m_genVaImpl.getModel();
			if(!checkFCoEBaseLisence()){
				return ;
			}
                 if(action.equals("Edit")){
        	        editFCoEActionPerformed(getParentFrame(m_genVaImpl));
        	      } else if (action.equals("Enable")){
        	    	  generalEnableDisableActionPerformed(true);
        	      }
        	      else if (action.equals("Disable")){
        	    	  generalEnableDisableActionPerformed(false);
        	      }

		}
		
		private void trunkActionPerformed(String action) {
		    FCoETable trunkTable = fcoeTrunkTableVA.getTable();
		    // Runs before any command so that Properties, which skips the license check, shows the
		    // selected port. With no selection, fcoeTrunk keeps its earlier value.
		    initializePort(trunkTable);
		    if(action.equals("Properties")){
		    	viewFCoEActionPerformed();
		    	return;
		    }
		    if(!checkFCoEBaseLisence()){
				return ;
			}
            if(action.equals("Edit")){
    	        editFCoEActionPerformed(getParentFrame(fcoeTrunkTableVA));
    	      } else if (action.equals("Enable")){
    	    	  trunkEnableDisableActionPerformed(trunkTable,true);
    	      }
    	      else if (action.equals("Disable")){
    	    	  trunkEnableDisableActionPerformed(trunkTable,false);
    	      }

		}
		private void initializePort(FCoETable trunkTable) {
			int selectedRow = trunkTable.getSelectedRow();
			m_portTable = trunkTable; 
			 if(selectedRow != -1) {
				 fcoeTrunk = (FCoEPort) ((FCoETableModel)m_portTable.getOriginalModel()).getRowObject(selectedRow);
             }
			
		}

		private void viewFCoEActionPerformed() {
			// Puts the port's property tabs in the right side of the shared split pane and selects
			// the same port in the tree on the left, which must be an FCoETrunkTreePanel.
			FCoEMainTabPanel fcoePortProperties = new FCoEMainTabPanel(fcoeTrunk);			
			FCoESplitPane.getInstance().setRightComponent(fcoePortProperties.getComponent());
			((FCoETrunkTreePanel)FCoESplitPane.getInstance().getLeftComponent()).selectNode(fcoeTrunk);
		}
		private void editFCoEActionPerformed(Frame parentFrame){
		}
		
		/**
		 * Walks up the parent chain until it reaches a Frame. The panel must sit inside a Frame;
		 * otherwise getParent eventually returns null and the next step throws
		 * NullPointerException.
		 */
		private Frame getParentFrame(Component panel){
			Frame parentFrame = null;
			Container container = panel.getParent();
			if(container instanceof Frame){
				parentFrame = (Frame) container;
			}
			else{
				parentFrame = getParentFrame(container);
			}
			return parentFrame;

	}
		public void generalEnableDisableActionPerformed(boolean requestedState){
			String enableAction ="disable ";
			  String confMsg= null;
			  if (requestedState)
				  enableAction ="enable ";
			  
			  // For example, enabling port 5 asks "You are about to enable FCoE Port 5." followed
			  // by the question on a new line.
			  confMsg = "You are about to "+enableAction +"FCoE Port "+fcoeTrunk.getPortNumber()+".\nAre you sure you want to continue?";
			  if(showConfirmation(confMsg) == JOptionPane.YES_OPTION){
	               try{		          
	      	           // True only when the request changes the state: enable while the status is
	      	           // not "Enabled", or disable while it is "Enabled".
	      	           if((requestedState && !fcoeTrunk.getPortStatus().equalsIgnoreCase("Enabled"))||
	      	        		   (!requestedState && fcoeTrunk.getPortStatus().equalsIgnoreCase("Enabled"))){
	   		        	   if(GUIServices.getInstance().getTopLevelParent() != null)
	   		        		   GUIServices.getInstance().getTopLevelParent().setCursor (new Cursor (Cursor.WAIT_CURSOR));
	   		        	   m_genVaImpl.setCursor (new Cursor (Cursor.WAIT_CURSOR));
	      	           }
	               }  catch(Exception ex){
	            	   	m_genVaImpl.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	            	   	String title = "Operation Failed";
	   		        	String errMsg = ex.getMessage();
	   		        	JOptionPane.showMessageDialog(m_switchVaImpl, errMsg,
	   			    			title, JOptionPane.ERROR_MESSAGE);
	   		        	logger.error("Error Occurred:", ex);
	               } finally {
	            	   // Runs after every confirmed request, so both cursors return to default
	            	   // whether the request succeeded or failed.
	            	   m_genVaImpl.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	            	   if(GUIServices.getInstance().getTopLevelParent() != null)
	            		   GUIServices.getInstance().getTopLevelParent().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
	               }
			}
		}
		
		public void trunkEnableDisableActionPerformed(FCoETable trunkTable, boolean requestedState){
			int[] rows = trunkTable.getSelectedRows();
			  FCoEPort fcoetrunk = null;
			  String enableAction ="disable ";
			  String confMsg= null;
			  if (requestedState)
				  enableAction ="enable ";
			  
			  // One confirmation covers all selected rows; for example, three rows give "disable 3
			  // FCoE Port(s)".
			  confMsg = "You are about to "+enableAction +rows.length+" FCoE Port(s).\nAre you sure you want to continue?";
			  if(showConfirmation(confMsg) == JOptionPane.YES_OPTION){
			  for (int i=0; i < rows.length;i++){
				  if (rows[i] != -1) {
				 fcoetrunk   = getFCoETrunkFromTable(rows[i]);
               // An exception for one row is shown and logged, and the loop goes on with the next
               // row.
               try{		          
      	           if((requestedState && !fcoetrunk.getPortStatus().equalsIgnoreCase("Enabled"))||
      	        		   (!requestedState && fcoetrunk.getPortStatus().equalsIgnoreCase("Enabled"))){
   		        	   if(GUIServices.getInstance().getTopLevelParent() != null)
   		        		   GUIServices.getInstance().getTopLevelParent().setCursor (new Cursor (Cursor.WAIT_CURSOR));
   		        	   fcoeTrunkTableVA.setCursor (new Cursor (Cursor.WAIT_CURSOR));
   		        	// An FCOE_EVENT is sent to the trunk panel once for each row whose state would
   		        	// change.
   		        	SwitchEvent event = new SwitchEvent (SwitchEventType.FCOE_EVENT);
	               fcoeTrunkTableVA.handleSwitchEvent(event);			 

      	           }
               }  catch(Exception ex){
            	   fcoeTrunkTableVA.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
            	   String title = "Operation Failed";
   		        	String errMsg = ex.getMessage();
   		        	JOptionPane.showMessageDialog(m_switchVaImpl, errMsg,
   			    			title, JOptionPane.ERROR_MESSAGE);
   		        	logger.error("Error Occurred:", ex);
               }
		      }
			  }
			}
		}

		/**
		 * Builds the property map for a trunk: SlotNumber, TrunkIndex, and AdminStatus as 1 when
		 * enabling or 0 otherwise.
		 */
		private Map changedValues(FCoETrunk portTrunk,boolean adminStatus) {
			Map propMap = new HashMap();
	        propMap.put("SlotNumber", portTrunk.getSlotNumber());
	        propMap.put("TrunkIndex",portTrunk.getTrunkIndex());
	        if(adminStatus)
	        	propMap.put("AdminStatus", 1);
	        else
	        	propMap.put("AdminStatus", 0);
		    return propMap;
		}

		private FCoEPort getFCoETrunkFromTable(int rowNum) {
			FCoEPort fcoeTrunk = null;
            if(rowNum != -1) {
           	  // Reads the row from the trunk panel's current table through its original model.
           	  fcoeTrunk = (FCoEPort) ((FCoETableModel)fcoeTrunkTableVA.getTable().getOriginalModel()).getRowObject(rowNum);
            }
            return fcoeTrunk;
	}
		
		private int showConfirmation(String confirmStr){
			int val = 0;
			// m_currentVA is the constant "Port", so this first branch is always taken and the
			// dialog is parented to m_genVaImpl. The result is JOptionPane's chosen option.
			if (m_currentVA.equals("Port"))
			 val=JOptionPane.showConfirmDialog(m_genVaImpl, confirmStr,"Confirm Action",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			else if (m_currentVA.equals("Slot"))
				val=JOptionPane.showConfirmDialog(m_slotVaImpl, confirmStr,"Confirm Action",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			else if (m_currentVA.equals("Switch"))
				val=JOptionPane.showConfirmDialog(m_switchVaImpl, confirmStr,"Confirm Action",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			return val;
			
		}
	}
	public  boolean checkFCoEBaseLisence(){

	Switch sw  = AdvSwitchFactory.getInstance().getSwitch(false);
	// Only the switch type equal to SwType.ELARA's type is checked. Any other type always passes.
	if(sw.getSwitchType() == SwType.ELARA.getType()){
		if(!sw.hasFCoEBaseLicense()){
		JOptionPane.showMessageDialog(this.getParent(), 
				"The requested operation requires a FCoE Base License.", "FCoE Ports",
				JOptionPane.WARNING_MESSAGE);
		// Queries the license again after the warning. The value was false just before, so a
		// still-missing license returns false.
		return sw.hasFCoEBaseLicense();
		}
	}
	return true;
	
	}
}
