/*
 * Shows LSAN fabrics as a split pane, with a fabric tree on the left and a detail view on the
 * right. The constructor fetches the fabrics container and its view adapter, and fails if there is
 * no adapter. loadComponents builds both sides once, then reselects the last chosen tree object on
 * every call. organizeLSANFabricView and the menu-button listener both end in showDetails, which
 * swaps the right-hand view. They share m_prevSelectedObject as the current choice.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.gui.common.BrcdJTree;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.fcr.viewadapters.LSANFabricViewAdapter;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class LSANFabricSplitPane extends BrcdJSplitPane
{
	private Component m_leftComponent = null;

	private Component m_rightComponent = null;
   
	private JComponent fabricDetailPanel = null;

	private LSANFabricViewAdapter m_viewadapter = null;

	private String m_name = null;

	private LsanFabricsContainer m_lsanfabricsContainer = null;

	private Object m_model = null;

	public static final String VIEWDETAILS_ACTION_COMAND = "ViewDetails";

	public static final String MANAGELSANFABRIC_ACTION_COMAND = "ManageLSANFabric";

	public static final String LSANFABRICINFORMATION = "LSANFabricInformation";

	private LSANFabricTreePanel m_treePanel = null;

	/**
	 * User object of the last chosen tree node. It starts as the tree's default node object, and
	 * the menu listener prefers it over the table row when it is a fabric.
	 */
	private Object m_prevSelectedObject = null;

	/**
	 * Makes the tree, listener and detail table in loadComponents get built only on the first
	 * call.
	 */
	private boolean isLoadingFirstTime = true;
	private FCRAdminApplet parentApplet; 
        

	public LSANFabricSplitPane()
	{}

	/**
	 * Throws if the factory returns no adapter, so a usable pane always has a non-null
	 * m_viewadapter.
	 */
	public LSANFabricSplitPane(String name) throws Exception
	{
		m_name = name;
		Debug.setDebug(false);
		m_lsanfabricsContainer = LsanFabricFactory.getInstance().getAllLsanFabrics(false);
		// parentApplet is used for error reporting and, from the worker thread, for opening
		// browser windows.
		parentApplet = (FCRAdminApplet)(GUIServices.getInstance()).getTopLevelParent();
		m_viewadapter = (LSANFabricViewAdapter) ViewAdapterFactory
				.getInstance().getViewAdapter(LSANFABRICINFORMATION, m_lsanfabricsContainer);
                 
		if (m_viewadapter == null)
			throw new Exception(FCRAdminApplet.getformatedErrorMessage("Not able to launch LSANFabric Details",
							"Failed to identify appropriate view adapter"));
	}
        
	public String toString()
	{
		return m_name;
	}

	/**
	 * Builds the tree and detail views on first load and restores the
	 * previous tree selection.
	 */
	public void loadComponents() throws Exception
	{
		// Fetched on every call; the code assumes its first child is the tree, cast to
		// TreeGenerator or BrcdJTree.
		m_treePanel = (LSANFabricTreePanel) m_viewadapter.getLSANFabricTree();

		if (isLoadingFirstTime)
		{
			isLoadingFirstTime = false;
			JScrollPane sp = new JScrollPane();
			// Records the default node before the listener is attached, so the listener and the
			// final reselect start from the same object.
			m_prevSelectedObject = ((TreeGenerator)m_treePanel.getComponent(0)).getDefaultNodeObject();
			((TreeGenerator)m_treePanel.getComponent(0)).setDefaultSelectedNode(m_prevSelectedObject);
			m_treePanel.setTreeSelectionListener(new FCRTreeSelectionListener (this, m_prevSelectedObject));            
			sp.getViewport().setView(m_treePanel);
                        // Subscribes the tree panel to container changes so it can rebuild its
                        // model.
                        m_treePanel.registerWithDomainObject();
			m_leftComponent = sp;
                                      
			   
			// Seeds the shared static node from the initial selection; the tree panel uses it to
			// restore the selection after a model refresh.
			DefaultMutableTreeNode obj = (DefaultMutableTreeNode)((BrcdJTree)m_treePanel.getComponent(0)).getLastSelectedPathComponent();
			if( obj != null)
				LSANFabricTreePanel.LSASTSELECTED_NODE = obj;

			// The right side starts with the table of all fabrics, the same view showDetails gives
			// for the root.
			fabricDetailPanel = 
			   m_viewadapter.getLSANFabricTable(new LSANFabrcisMenuActionListener());
                        	m_rightComponent = fabricDetailPanel;

			setComponents();
		}
		((TreeGenerator)m_treePanel.getComponent(0)).setSelectedLastNode(new Object[] {m_prevSelectedObject});
		FCRGuiRefreshController.getInstance().lsanFabricsTab(null);
		
	}

	private void setComponents()
	{
		setLeftComponent(m_leftComponent);
		setRightComponent(m_rightComponent);
		// 200 pixels for the tree side.
		setDividerLocation(200);
	}

	/**
	 * A LsanFabricImpl gets its own default view and is passed to the refresh controller; anything
	 * else, such as the root node or null, rebuilds the full fabric table. Each call creates a new
	 * menu listener.
	 */
	private void showDetails(Object selectedObject) throws Exception
	{
		//Show correct view based upon the selection
		if (selectedObject instanceof LsanFabricImpl)
		{
			JComponent tablePanel = 
			   m_viewadapter.getDefaultView((LsanFabricImpl)selectedObject, new LSANFabrcisMenuActionListener());
			m_rightComponent = tablePanel;
			FCRGuiRefreshController.getInstance().lsanFabricsTab((LsanFabricImpl)selectedObject);
		}
		else
		{
			//The root node is selected
			fabricDetailPanel = 
			   m_viewadapter.getLSANFabricTable(new LSANFabrcisMenuActionListener());
			m_rightComponent = fabricDetailPanel;
		}
		//Re-setting components
		setRightComponent(m_rightComponent);
		//Re-set the location based upon the current location
		setDividerLocation(getDividerLocation());
	}

	/**
	 * Null nodes are ignored; any exception from showDetails is sent to the applet's error
	 * handler, not thrown.
	 */
	public void organizeLSANFabricView(DefaultMutableTreeNode selectedObject)
	{
		try {
			if(selectedObject != null)
			{
				// Stored before showDetails, so the menu listener sees the new choice even if
				// building the view fails.
				m_prevSelectedObject = selectedObject.getUserObject();
				LSANFabricTreePanel.LSASTSELECTED_NODE = selectedObject;
				
				showDetails(selectedObject.getUserObject());
			}                    
		}   catch (Exception ex) {
			parentApplet.handleError(ex);
		}
	}

	public class LSANFabrcisMenuActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			try {
				MenuItemButton activeButton = (MenuItemButton) ae.getSource();
				Object selectedRow = m_viewadapter.getTablePanel().getSelectedRow();
				// The comparison is by reference. Example: fabric A is chosen in the tree and no
				// table row is selected, so A is used. If the tree choice is the root, the table
				// row (possibly null) stands.
				if (
				   (selectedRow == null || selectedRow != m_prevSelectedObject)
				   && (m_prevSelectedObject instanceof LsanFabricImpl)
				   )
					selectedRow = m_prevSelectedObject;
				// ViewDetails moves the tree selection to the row and then shows it.
				// ManageLSANFabric acts only on a fabric, and other commands do nothing.
				if (activeButton.getActionCommand().equals(VIEWDETAILS_ACTION_COMAND))
				{                
					((TreeGenerator)m_treePanel.getComponent(0)).setSelectedLastNode(new Object[] {selectedRow});
					showDetails(selectedRow);
				} else if (activeButton.getActionCommand().equals(MANAGELSANFABRIC_ACTION_COMAND) && selectedRow instanceof LsanFabricImpl)
				{
					URL targetURL = new URL("http://"
							+ ((LsanFabricImpl)selectedRow).getSwitchIpAddress().toString());
					launchElementManager(targetURL);
				}
			}  catch (Exception ex) {
				parentApplet.handleError(ex);
			}
		}
	}


	/**
	 * Opens the given URL in a new browser window on a separate thread.
	 * @param url URL to open
	 */
	public void launchElementManager(URL url)
	{
		// A new thread is started on each call to open the document.
		new showDocumentThread(this, url).start();
	}

	private static class showDocumentThread extends Thread
	{
		private URL url;
		private final LSANFabricSplitPane splitPane;
		public showDocumentThread(LSANFabricSplitPane splitPane, URL url)
		{
			this.splitPane = splitPane;
			this.url = url;
			Debug.setDebug(false);
		}

		public void run()
		{
			Debug.print("Able to establish connection to the fabric switch, URL:" + url.toString());
			// "_blank" asks the browser for a new window; the nested class reaches the outer
			// pane's private applet field through its stored reference.
			splitPane.parentApplet.getAppletContext().showDocument(url, "_blank");
		}
	}
}
