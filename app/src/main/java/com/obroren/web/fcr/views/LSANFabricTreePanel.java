/*
 * Panel holding a tree of LSAN fabrics under one root node, filled from the fabrics container's
 * map. loadComponents builds the tree once and refreshes it afterwards. registerWithDomainObject
 * subscribes the panel to container changes, and removeNotify unsubscribes it. On a non-error
 * change, modelChanged rebuilds the tree model on the Swing event thread and restores the
 * selection kept in the static LSASTSELECTED_NODE. Container errors are rescanned through the
 * top-level applet at construction, on each load and on error events.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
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

public class LSANFabricTreePanel extends BrcdJPanel implements ModelChangeListener
{
	/**
	 * Static, so it is shared by every instance; split panes write it, and modelChanged reads it
	 * to restore the selection.
	 */
	public static DefaultMutableTreeNode LSASTSELECTED_NODE = null;
	private MouseAdapter m_treeMouseListener = null;
	private TreeGenerator m_lsanFabricTree = null;
	
	private Collection m_lsanfabricCollection = null;
	private HashMap m_lsanfabricMap = null;
	private Vector m_lsanfabircs = null;
	private LsanFabricsContainer m_lsanFabricsContainer = null;
	private FCRAdminApplet parentApplet;
	

	/**
	* Constructor for LSANFabricTreePanel
	* 
	* @param treeMouseListener
	* @param lsanFabricsContainer
	*/
	public LSANFabricTreePanel(MouseAdapter treeMouseListener, LsanFabricsContainer lsanFabricsContainer) throws Exception
	{
		m_treeMouseListener = treeMouseListener;
		m_lsanFabricsContainer = lsanFabricsContainer;
		m_lsanfabricMap = m_lsanFabricsContainer.getLsanFabrics();
		// The values view of the map that was returned, iterated by loadlsanFabrics.
		m_lsanfabricCollection = m_lsanfabricMap.values();
		parentApplet = (FCRAdminApplet)(GUIServices.getInstance()).getTopLevelParent();

		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.WHITE);
		parentApplet.scanErrorsInLSANFabricsConainer(m_lsanFabricsContainer);
	}

	/**
	* Builds the fabric tree on first load and refreshes it
	*/
	public void loadComponents() throws Exception
	{
		// Only the first call builds the tree; later calls just repaint it and rescan for errors.
		if (m_lsanFabricTree == null)
		{
			LSANFabrics lsanfabricsRootNode = new LSANFabrics();
			m_lsanfabircs = new Vector();
			// The vector must be filled before the TreeGenerator is built from it.
			loadlsanFabrics();

			m_lsanFabricTree = new TreeGenerator(m_lsanfabircs, lsanfabricsRootNode, m_treeMouseListener, lsanfabricsRootNode);
			add(m_lsanFabricTree);
		}
		m_lsanFabricTree.updateUI();
		parentApplet.scanErrorsInLSANFabricsConainer(m_lsanFabricsContainer);
	}

        /**
         * Kept apart from the constructor; removeNotify undoes it.
         */
        public void registerWithDomainObject()
        {
               if ( m_lsanFabricsContainer != null )
               {
                     m_lsanFabricsContainer.addModelChangeListener(this);
               }
        }
	/**
	* To load fabrics from HashMap object
	*/
	private void loadlsanFabrics() throws Exception
	{
		// Clearing first keeps repeated loads from duplicating fabrics; a map value that is not a
		// LsanFabricImpl fails the cast.
		m_lsanfabircs.clear();
		Iterator it = m_lsanfabricCollection.iterator();
		while (it.hasNext())
		{
			m_lsanfabircs.add((LsanFabricImpl)it.next());
		}
	}

	/**
	 * To set the key listener for the tree
	 * 
	 * @param treeKeyListener
	 */
	public void setTreeKeyListener(KeyAdapter treeKeyListener)
	{
		// Both listener setters need loadComponents to have run first, or m_lsanFabricTree is
		// still null.
		m_lsanFabricTree.addKeyListener(treeKeyListener);
	}

	/**
	 * To set the selection listener
	 * 
	 * @param treeSelectionListener
	 */
	public void setTreeSelectionListener(TreeSelectionListener treeSelectionListener)
	{
		m_lsanFabricTree.addTreeSelectionListener(treeSelectionListener);
	}

	/**
	 * Drops the container subscription when the panel leaves the component hierarchy.
	 */
	public void removeNotify()
	{
		if (m_lsanFabricsContainer != null)
		{
			m_lsanFabricsContainer.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	public void modelChanged(final ModelChangeEvent mce)
	{
		// Error events only rescan for errors; every other change type rebuilds the tree.
		if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
		{
			parentApplet.scanErrorsInLSANFabricsConainer(m_lsanFabricsContainer);
			return;
		}

		// The rebuild runs on the Swing event thread, since the change event may come from another
		// thread.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				try
				{
					m_lsanfabricMap = m_lsanFabricsContainer.getLsanFabrics();
					m_lsanfabricCollection = m_lsanfabricMap.values();
					loadlsanFabrics();

					// A fresh root object is used; because LSANFabrics equality is by class, it
					// still matches the root in a saved selection path.
					TreeModel updatedModel = TreeGenerator.createTreeModel(m_lsanfabircs, new LSANFabrics());
					m_lsanFabricTree.setModel(updatedModel);

					if (LSASTSELECTED_NODE != null)
					{
						// Uses the old node's root-to-node user objects to find and select the
						// matching node in the new model.
						m_lsanFabricTree.setSelectedLastNode(LSASTSELECTED_NODE.getUserObjectPath());
					}

					m_lsanFabricTree.updateUI();
				}catch(Exception ex)
				{
					parentApplet.handleError(ex);
				}
			}
		});
	}

	/**
	 * Represents the top level node of the tree
	 */
	class LSANFabrics
	{
		/**
		 * The int argument is ignored; the label is always the same.
		 */
		public String toNameString(int i)
		{
			return "LSAN Fabrics";
		}
		public String toString()
		{
			return toNameString(1);
		}
		public Object getObject()
		{
			return this;
		}
		/**
		 * Any two LSANFabrics instances are equal, so each rebuilt root counts as the same node.
		 */
		public boolean equals(Object o)
		{
			if ( this == o )
				return true;
			if ( o != null && this.getClass() == o.getClass())
				return true;
			return false;
		}
	}

}
