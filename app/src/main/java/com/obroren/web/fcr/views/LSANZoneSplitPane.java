/*
 * Shows LSAN zones as a split pane, with a zone tree on the left and a detail view on the right.
 * The constructor fetches the zones container and its view adapter, and fails if there is no
 * adapter. loadComponents builds both sides once, then reselects the last chosen tree object on
 * every call. organizeLSANZoneView and the menu listener both end in showDetails, which swaps the
 * right-hand view. They share m_prevSelectedObject with it.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.gui.common.BrcdJTree;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.fcr.viewadapters.LSANZoneViewAdapter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class LSANZoneSplitPane extends BrcdJSplitPane
{

	private Component m_leftComponent = null;
	
	private Component m_rightComponent = null;

	private LSANZoneViewAdapter m_viewadapter = null;

	private LSANZoneTreePanel m_treePanel = null;

	private LSANZonesDetailPanel detailTablePanel = null;
	
	private String m_name = null;

	private Object m_model = null;

	public static final String LSANZONEINFORMATION = "LSANZoneInformation";

	private LsanZonesContainer m_lsanzonesContainer = null;
	
	/**
	 * User object of the last chosen tree node; it starts as the tree's default node object.
	 */
	private Object m_prevSelectedObject = null;

	/**
	 * Makes the tree, listener and detail panel get built only on the first loadComponents call.
	 */
	private boolean isLoadingFirstTime = true;

	public LSANZoneSplitPane()
	{	}

    /**
     * Throws if the factory returns no adapter, so a usable pane always has a non-null
     * m_viewadapter.
     */
    public LSANZoneSplitPane(String name) throws Exception
    {
        m_name = name;
        
         m_lsanzonesContainer = LsanZonesFactory.getInstance().getAllLsanZones(false);
         m_viewadapter = (LSANZoneViewAdapter) ViewAdapterFactory.getInstance().getViewAdapter(LSANZONEINFORMATION,m_lsanzonesContainer);
                 
        if (m_viewadapter == null)
            throw new Exception(FCRAdminApplet.getformatedErrorMessage("Not able to launch LSANZone Details",
                                        		   "Failed to identify appropriate view adapter"));
    }

	public String toString()
	{
		return m_name;
	}

	public void loadComponents() throws Exception
	{
		// Fetched on every call; the code assumes its first child is the tree.
		m_treePanel = (LSANZoneTreePanel)m_viewadapter.getLSANZoneTreePanel();
		if(isLoadingFirstTime)
			    {
                 isLoadingFirstTime = false;
                 JScrollPane sp = new JScrollPane();
	   		     // The default node object becomes the previous selection before the listener is
	   		     // attached.
	   		     m_prevSelectedObject = ((TreeGenerator)m_treePanel.getComponent(0)).getDefaultNodeObject();
                 ((TreeGenerator)m_treePanel.getComponent(0)).setDefaultSelectedNode(m_prevSelectedObject);
                 m_treePanel.setTreeSelectionListener(new FCRTreeSelectionListener (this, m_prevSelectedObject));
                 sp.getViewport().setView(m_treePanel);
                 m_leftComponent = sp;
                         // Seeds the zone tree panel's shared static node from the initial
                         // selection.
                         DefaultMutableTreeNode obj =(DefaultMutableTreeNode)(( BrcdJTree)m_treePanel.getComponent(0)).getLastSelectedPathComponent();
                         if(obj !=  null)
                         LSANZoneTreePanel.LSASTSELECTED_NODE = obj;
                         
                     
                         // The right side starts with the detail panel of all zones, the same view
                         // showDetails gives for the root.
                         detailTablePanel = (LSANZonesDetailPanel)m_viewadapter.LSANZonesDetailPanel(new LSANZoneMenuActionListener());
                         m_rightComponent = detailTablePanel;
                         
                         setComponents();
        		    }
		((TreeGenerator)m_treePanel.getComponent(0)).setSelectedLastNode(new Object[] {m_prevSelectedObject});
                // Called with null here, whereas showDetails passes the chosen LsanZone.
                FCRGuiRefreshController.getInstance().lsanZonesTab(null);                            
	}

	/**
	 * Helper method to set left/right components. Sets right component to the
	 * default view
	 */
	private void setComponents()
	{
		// 200 pixels for the tree side, set before the components are placed.
		setDividerLocation(200);
		setLeftComponent(m_leftComponent);
		setRightComponent(m_rightComponent);
	}

	/**
	 * helper method to show details view based upon user selection of a tree node
	 * by user/ from default view
	 * 
	 * @param selectedObject Selected user object
	 * @throws Exception
	 */
	private void showDetails(Object selectedObject) throws Exception
    {
        //Show correct view based upon the selection
        if (selectedObject instanceof LsanZone)
        {
			 JComponent tablePanel = m_viewadapter.getDefaultView((LsanZone)selectedObject,
                                                   new LSANZoneMenuActionListener());
             m_rightComponent = tablePanel;
             FCRGuiRefreshController.getInstance().lsanZonesTab((LsanZone)selectedObject);
        } else {
		//The root node is selected
             detailTablePanel = (LSANZonesDetailPanel)m_viewadapter.LSANZonesDetailPanel(new LSANZoneMenuActionListener());
              m_rightComponent = detailTablePanel;
        }
        setRightComponent(m_rightComponent);
        //Re-set the location based upon the current location
        setDividerLocation(getDividerLocation());
	}

	/**
	 * Used from the event listener to show the details view of the selected
	 * tree node
	 * 
	 * @param selectedObject
	 */
	public void organizeLSANZoneView(DefaultMutableTreeNode selectedObject)
	{
		try {
		 if(selectedObject != null)
		 {
		     m_prevSelectedObject = selectedObject.getUserObject();
		     LSANZoneTreePanel.LSASTSELECTED_NODE = selectedObject;
		     
		    showDetails(selectedObject.getUserObject());
		 }
        }
		catch(Exception fe) {
			// The applet is looked up only when an error occurs, since this class keeps no
			// reference to it.
			FCRAdminApplet parentApplet = (FCRAdminApplet)(GUIServices.getInstance()).getTopLevelParent();
			parentApplet.handleError(fe);
        }
	}

	/**
	 * Represents the Action listener for Zone menu buttons 
	 */
	public class LSANZoneMenuActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			try {
				MenuItemButton activeButton = (MenuItemButton)ae.getSource();

				Object selectedRow = m_viewadapter.getTablePanel().getSelectedRow();
				// With no table row chosen, an error dialog is shown and nothing else happens;
				// unlike the fabric pane, there is no fallback to the tree selection.
				if(selectedRow == null)
				{
					JOptionPane.showMessageDialog(null,"Select a LSAN Zone from the table","Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				//String: ViewDetails
				if (activeButton.getActionCommand().equals(
						LSANFabricSplitPane.VIEWDETAILS_ACTION_COMAND))
				{                
					//Sets the tree node selection based upon the selectedRow
					((TreeGenerator)m_treePanel.getComponent(0)).setSelectedLastNode(new Object[] {selectedRow});
					showDetails(selectedRow);
				}
			} catch (Exception ex)
			{
				FCRAdminApplet parentApplet = (FCRAdminApplet)(GUIServices.getInstance()).getTopLevelParent();
				parentApplet.handleError(ex);
			}
		}
	}
}
