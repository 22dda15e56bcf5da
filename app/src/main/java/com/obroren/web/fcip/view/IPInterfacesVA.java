/*
 * Builds the IP interfaces tab for one GigE port: a button bar with Add, Edit and Delete above a
 * table of that port's IP interfaces. setModel stores the port, and getComponent must come after
 * it, because each call clears the panel and rebuilds everything for the stored port. A rebuild
 * wires the buttons and the table selection to listeners and registers the port with the shared
 * refresh controller. Edit and Delete start disabled, and the selection listener is given those
 * buttons to update.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.IPInterfacesActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

public class 
IPInterfacesVA extends BrcdJPanel   implements ViewAdapter
{
	
	
	/**
	 * Port whose interfaces are shown; setModel sets it and every getComponent rebuild reads it
	 * again.
	 */
	GigEPortImpl m_portObj = null;
	
	FCTabRefreshController gigEGuiRefresher;
	
	/**
	 * Taken from the table panel on each rebuild and passed to the action listener, so Add, Edit
	 * and Delete act on this table.
	 */
	IPInterfaceTable table = null;
	
	IPInterfaceTablePanel m_interfaceTablePanel;
	
	
	public 
	IPInterfacesVA()
	{
		super();
		
		setLayout(new BorderLayout());
		
		setPreferredSize(new Dimension(350, 350));
		
		// Shared controller; createGUI registers the shown port with it at the end of each
		// rebuild.
		gigEGuiRefresher = FCTabRefreshController.getInstance();
      
		
	}
	
	
	private void
	createGUI(GigEPortImpl p_portObj)
	{
		m_portObj = p_portObj;
		
		// Each entry holds five strings for one menu button, starting with its HTML label; the
		// list order gives Add, Edit, Delete.
		ArrayList buttonInfo = new ArrayList();
		
		String[] addInfo = { "<html>&nbsp;<u>A</u>dd&nbsp;</html>",
	    					 "Add IP Interface",
	    					 "A",
	    					 "add",
	    					 "true" };
		
		
	
		String[] editInfo = { "<html>&nbsp;<u>E</u>dit&nbsp;</html>",
   						      "Edit IP Interface",
   						      "E",
   						      "edit",
   						      "true" };
		
		
		String[] deleteInfo = { "<html>&nbsp;<u>D</u>elete&nbsp;</html>",
		      					"Delete IP Interface",
		      					"D",
		      					"delete",
		      					"true" };
		
	
		buttonInfo.add(addInfo);
		buttonInfo.add(editInfo);
		buttonInfo.add(deleteInfo);
		
		BrcdJPanel menuBtnPanel = new BrcdJPanel();
		
		menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		
		menuBtnPanel.setLayout(new BorderLayout());
		
		BrcdJPanel centerPanel = createCenterPanel(p_portObj);
		
		// The table panel is looked up in the fresh center panel and then added to this view. A
		// Swing component has one parent, so that add moves it out, and the center panel and its
		// label are never shown.
		Component[] components = centerPanel.getComponents();
		
		IPInterfaceTablePanel tablePanel = null;
		
		for(int i=0; i<components.length; i++){
			if(components[i] instanceof IPInterfaceTablePanel){
				tablePanel = (IPInterfaceTablePanel) components[i];
			}
		}
		
		if(tablePanel != null){
			table = tablePanel.getTable();
		}
		
		this.add(tablePanel, BorderLayout.CENTER);
		
		MenuItemPanel menuItemPanel = new GeneralMenuItemPanel(buttonInfo,
	               new IPInterfacesActionListener(table, true, GUIServices.getInstance().getTopLevelParent()));

       
       menuBtnPanel.add(menuItemPanel, BorderLayout.WEST);

		
		
		// Same HTML strings as the labels in buttonInfo; setButtonEnabled and the selection
		// listener name buttons by this text, so a label change has to be made in every place.
		ArrayList buttonList = new ArrayList();
       
       buttonList.add("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
       buttonList.add("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
       buttonList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
	      

       menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
       
       // Runs after the role and license settings, so Edit and Delete start disabled whatever
       // those allowed, since no row is selected yet.
       menuItemPanel.setButtonEnabled("<html>&nbsp;<u>E</u>dit&nbsp;</html>", false);
       
       menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);
       
		ListSelectionModel selectionModel = tablePanel.getTable().getSelectionModel();

		selectionModel.addListSelectionListener(
  		     new TableSelectionListener(
  		           menuItemPanel, buttonList, tablePanel.getTable()));

		
	
		
		this.add(menuBtnPanel, BorderLayout.NORTH);
	
		gigEGuiRefresher.ipInterfacesTab(p_portObj);
		
		
	}
	
	
	private BrcdJPanel createCenterPanel(GigEPortImpl p_portObj){

		BrcdJPanel centerPanel = new BrcdJPanel();

		BrcdJPanel labelPanel = new BrcdJPanel();
		

		BrcdJLabel routeLabel = new BrcdJLabel("IP Interface");
		
		labelPanel.add(routeLabel, 0);

		m_interfaceTablePanel = new IPInterfaceTablePanel(p_portObj );

        centerPanel.add(routeLabel, BorderLayout.NORTH);
        
		centerPanel.add(m_interfaceTablePanel, BorderLayout.CENTER);
		
		return centerPanel;
	}
	
	
	public String
	toString()
    {
           return "IP Interfaces";
    }
	
  
	public JComponent 
	getComponent()
	{
		// Old children are removed first; without this, every call would add another button bar
		// and table as extra children.
		removeAll();
		
		createGUI(m_portObj);
		
	    return this;
	}
	
	   public void 
	   setModel(Object p_obj)
  	   {


    	
	    	// Any other model type is ignored and the previous port is kept.
	    	if(p_obj instanceof GigEPortImpl){
    		
	    		m_portObj = (GigEPortImpl) p_obj;
	    		
    		}
      
	}
	
}
