/*
 * Shows the LSAN zones of a container as a tree under a single "LSAN Zones" root and keeps the
 * tree current as the container changes. The constructor takes the zone map's values and has the
 * top-level applet scan the container for errors. loadComponents builds the tree once from a
 * vector copy of those values and registers the panel as a listener. modelChanged rebuilds the
 * tree model on the Swing event thread for structural events and restores the selection path held
 * in the static LSASTSELECTED_NODE. removeNotify unregisters the panel.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.TreeGenerator;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class LSANZoneTreePanel extends BrcdJPanel implements ModelChangeListener {

	private MouseAdapter m_treeMouseListener = null;
	private TreeGenerator m_lsanZoneTree = null;

	private Collection m_lsanzoneCollection = null;
	private HashMap m_lsanzoneMap = null;
	private Vector  m_lsanzones = null;
	private LsanZonesContainer m_lsanzonesContainer = null;
	private FCRAdminApplet parentApplet;
	/**
	 * Static, so one saved node is shared by every instance of this panel. modelChanged reads it,
	 * but no method in this class assigns it.
	 */
	public static DefaultMutableTreeNode LSASTSELECTED_NODE=null;
	

	/**
	* Constructor requires a mouse listener for handling events in the tree.
	*/
	public LSANZoneTreePanel(
		MouseAdapter treeMouseListener,
		LsanZonesContainer lsanZonesContainer) throws Exception {
		m_treeMouseListener = treeMouseListener;
		
		m_lsanzonesContainer = lsanZonesContainer;
		// The cast requires the top-level parent to be an FCRAdminApplet; otherwise the
		// constructor throws ClassCastException.
		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
		m_lsanzoneMap = m_lsanzonesContainer.getLsanZones();
		m_lsanzoneCollection = m_lsanzoneMap.values();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.WHITE);
		parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);
	}

	/**
	* Load/initialize components of the panel.
	*/
	public void loadComponents() throws Exception {
		// The tree is built only on the first call. Later calls just refresh the UI, rescan for
		// errors and register the listener again.
		if (m_lsanZoneTree == null) {
			LSANZones lsanzonesRootNode = new LSANZones();
			m_lsanzones = new Vector();
			loadlsanZones();
			m_lsanZoneTree = new TreeGenerator(m_lsanzones, lsanzonesRootNode, m_treeMouseListener,lsanzonesRootNode);
			add(m_lsanZoneTree);
		}
		m_lsanZoneTree.updateUI();
		parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);
		m_lsanzonesContainer.addModelChangeListener(this);
	}

	/**
	 * Get lsanzones from the container and populate the vector.
	 */
	private void loadlsanZones() throws Exception {
		// The vector is cleared first so a reload replaces its contents rather than appending to
		// them. An empty map leaves the tree with only its root, and each value must be an
		// LsanZone or the cast throws.
		m_lsanzones.clear();
		Iterator it = m_lsanzoneCollection.iterator();
		while(it.hasNext()){
			m_lsanzones.add((LsanZone)it.next());
		}		
	}

	/**
	 * Sets the keyboard event listener for the lsanzone tree 
	 */
	public void setTreeKeyListener(KeyAdapter treeKeyListener) {
		m_lsanZoneTree.addKeyListener(treeKeyListener);
	}

	/**
	 * Sets the selection listener for the lsanzone tree 
	 */
	public void setTreeSelectionListener(TreeSelectionListener treeSelectionListener) {
		m_lsanZoneTree.addTreeSelectionListener(treeSelectionListener);
	}
	
	public void removeNotify(){
		if ( m_lsanzonesContainer != null ){
			m_lsanzonesContainer.removeModelChangeListener(this);
		}
		super.removeNotify();
	}
	
	public void modelChanged(final ModelChangeEvent mce){
		// Events that arrive while the panel is not showing are dropped.
		if (!isShowing()) {
			return;
		}
		// Error events only trigger a rescan, done on the calling thread, and skip the tree
		// refresh.
		if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR ){
			parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);
			return;
		}
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				try{
					// EVENT_TYPE_CHANGED only refreshes the UI. Every other type refetches the map
					// and rebuilds the model with a fresh root.
					if ( mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED ) {
						m_lsanzoneMap = m_lsanzonesContainer.getLsanZones();
						m_lsanzoneCollection = m_lsanzoneMap.values();
						loadlsanZones();
						TreeModel updatedModel = TreeGenerator.createTreeModel(
							m_lsanzones, new LSANZones());
						m_lsanZoneTree.setModel(updatedModel);
						// The last selection is restored only once a node has been selected.
						if (LSANZoneTreePanel.LSASTSELECTED_NODE != null) {
							// The selection is restored by the saved node's user-object path. A
							// fresh root can still match that path because all LSANZones instances
							// compare equal.
							m_lsanZoneTree.setSelectedLastNode(LSANZoneTreePanel.LSASTSELECTED_NODE.getUserObjectPath());
						}
						
					}
					m_lsanZoneTree.updateUI();
				}
				catch(Exception ex){
					// Failures in the rebuild are handed to the applet rather than thrown on the
					// event thread.
					parentApplet.handleError(ex);
				}
			}
		});
	}

	class LSANZones {

		public LSANZones() {
		}

		/**
		 * The argument is ignored, and the root label is always the same text.
		 */
		public String toNameString(int i) {
			return "LSAN Zones";
		}

		public String toString() {
			return toNameString(1);
		}

		public Object getObject() {
			return this;
		}
		
		/**
		 * Any two LSANZones are equal, so the fresh root made on each rebuild equals the one
		 * before it.
		 */
		public boolean equals(Object o){
			if (this == o)
				return true;
			if (o == null)
				return false;
			if (this.getClass() == o.getClass())
				return true;
			return false;
		}
	}
}
