package com.obroren.web.switchexplorer.model;

import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.gui.FabricNode;
import com.obroren.web.switchexplorer.gui.SegmentedFabricNode;
import com.obroren.web.switchexplorer.gui.SwitchNode;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model holding the fabric switches and the segmented fabric switches.
 */
public class FabricTreeModel extends DefaultTreeModel implements
		FabricModelListener {

	/* Saves the instance id sent by calling client */
	private String instanceId = null;

	/* Saves the fabric model passed by calling client */
	private FabricModel fabricModel = null;

	/* Saves the url of the switch to which the process connects */
	private URL switchUrl = null;

	/* Saves the connected fabric switches as tree nodes */
	private HashMap switchNodes = new HashMap();

	/* Saves the fabric tree structure node */
	private FabricNode fabricNode = null;

	/* Saves the segmented fabric tree structure node */
	private SegmentedFabricNode segmentedFabricNode = null;

	/* Saves the segmented switches node information */
	private HashMap segmentedSwitchNodes = new HashMap();

	/**
	 * FabricTreeModel constructor
	 * 
	 * @param instId
	 *            instance id
	 * @param switchUrl
	 *            url of the switch to which proxy connects
	 * @param fabricModel
	 *            fabric model intance
	 */
	public FabricTreeModel(String instId, URL switchUrl, FabricModel fabricModel) {
		// The root is a separate FabricNode from the fabric child that the delegated constructor
		// creates, so the fabric subtree sits one level below the root.
		this(instId, new FabricNode(switchUrl), switchUrl, fabricModel);

	} // end of FabricTreeModel()

	/**
	 * FabricTreeModel constructor
	 * 
	 * @param instId
	 *            instance id
	 * @param switchUrl
	 *            url of the switch to which proxy is connected
	 * @param fabricModel
	 *            fabric model instance
	 */
	protected FabricTreeModel(String instId, DefaultMutableTreeNode root,
			URL switchUrl, FabricModel fabricModel) {
		// DefaultTreeModel needs its root before any children are attached. The root's first child
		// is the fabric node and its second is the segmented fabric node.
		super(root);

		/* Save instanceId as passed by calling client */
		this.instanceId = instId;

		/* Create a fabric node */
		this.fabricNode = new FabricNode(switchUrl);

		/* Create a segmented fabric node */
		this.segmentedFabricNode = new SegmentedFabricNode();

		root.add(this.fabricNode);
		root.add(this.segmentedFabricNode);

		/* Save switch URL and fabric model */
		this.switchUrl = switchUrl;
		// The fabric model must be stored before getInformation(), which reads it. Registering as
		// a listener only after the initial fill means events never reach a half-built tree.
		this.fabricModel = fabricModel;

		/* Get switch information and populate it to switch node tree */
		getInformation();

		/* Add this listener */
		fabricModel.addFabricModelListener(this);
	} // end of FabricTreeModel()

	/**
	 * function to return the tree node path to fabric node
	 * 
	 * @return TreeNode[] tree node path
	 */
	public TreeNode[] getFabricNodes() {
		return getPathToRoot(this.fabricNode);
	} // end of getFabricNodes()

	/**
	 * function to return the tree node path to segmented fabric node
	 * 
	 * @return TreeNode[] tree node path
	 */
	public TreeNode[] getSegmentedFabricNodes() {
		return getPathToRoot(this.segmentedFabricNode);
	} // end of getSegmentedFabricNodes()

	/**
	 * function to return switch url of the fabric
	 * 
	 * @return URL switch url
	 */
	public URL getFabricUrl() {
		return this.switchUrl;
	} // end of getFabricUrl()

	/**
	 * Builds one SwitchNode per WWN the fabric model currently reports and files each under the
	 * fabric node. Runs under the class-wide lock shared by every FabricTreeModel instance.
	 */
	protected void getInformation() {
		SwitchNode switchNode = null;
		// Locks on the FabricTreeModel Class object, so all instances and the queued Swing reloads
		// serialize on one lock.
		synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
				: fabricTreeModelClass) {
			SwitchInfo switchInfo;
			for (Enumeration switchenum = fabricModel.getWWNs(); switchenum
					.hasMoreElements(); addSwitchToFabricNode(switchNode)) {
				String wwn = (String) switchenum.nextElement();
				switchInfo = fabricModel.getSwitchInfo(wwn);
				switchNode = new SwitchNode(switchInfo, this);
				try {
					SwitchModel switchModel = fabricModel.getSwitchModel(wwn);
					switchModel.setConnectionIP(switchInfo.getConnectionIP());
					switchModel.addSwitchModelListener(switchNode);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			return;
		}
	} // end of getInformation()

	/**
	 * Taking the switch out of the segmented subtree first lets a switch that rejoins the fabric
	 * move back instead of being listed twice.
	 */
	protected void addSwitchToFabricNode(SwitchNode switchNode) {
		/** Remove switch from segmented fabric. */
		removeFromSegmentedFabric(switchNode);

		/** This switch is not in segmented fabric. Add it in fabric tree model */
		addSwitchNodeToSubTree(switchNode, this.fabricNode, switchNodes);
	}

	/**
	 * Looks only in the fabric map. A switch that is held only in the segmented subtree gives
	 * null.
	 */
	protected SwitchNode findSwitch(String wwn) {
		// if this turns out to be a bottleneck, we could consider making this a
		// synced HashMap
		if (this.switchNodes.containsKey(wwn))
			return (SwitchNode) this.switchNodes.get(wwn);

		return null;
	} // end of findSwitch()

	public void switchAdded(SwitchInfo switchInfo) {
		// The tree that the Swing thread paints is changed on that thread alone.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					switchAdded(switchInfo);
				}
			});
			return;
		}
		synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
				: fabricTreeModelClass) {
			SwitchNode switchNode = new SwitchNode(switchInfo, this);
			// add to model to get changes and to the fabric
			try {
				SwitchModel switchModel = fabricModel.getSwitchModel(switchInfo
						.getWorldName());
				switchModel.addSwitchModelListener(switchNode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			addSwitchToFabricNode(switchNode);
		}
	} // end of switchAdded()

	/**
	 * Acquires the instance lock and then the class lock. Every path that holds both takes them in
	 * this order, and no path takes the instance lock while holding the class lock.
	 */
	public synchronized void switchRemoved(SwitchInfo switchInfo) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					switchRemoved(switchInfo);
				}
			});
			return;
		}
		synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
				: fabricTreeModelClass) {
			SwitchNode switchNode = findSwitch(switchInfo.getWorldName());
			SwitchModel switchModel = ModelFactory.getInstance(instanceId)
					.getSwitchModel(switchInfo.getWorldName());
			switchModel.removeSwitchModelListener(switchNode);
			if (switchNode == null) {
				System.out.println("Failed to find SwitchModel");
				return;
			}
			switchNode.hideCenturionAlert();
			// A removed switch stays visible under the segmented fabric node and is not dropped
			// from the tree.
			moveSwitchToSegementedFabric(switchNode);
		}
	} // end of switchRemoved()

	/**
	 * This method is called when there is change in switch parameters.
	 * Currently it is used when the switch order list changes. Thus changing
	 * the order of the tree nodes in fabric tree.
	 */
	public synchronized void switchUpdated(SwitchNode sn) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					switchUpdated(sn);
				}
			});
			return;
		}
		final FabricTreeModel treeModel = this;
		final FabricNode parent = this.fabricNode;

		synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
				: fabricTreeModelClass) {
			// Work out the insertion index manually from the display order
			int i = 0;

			// Find the currently stored node of the changed switch
			SwitchNode tmpNode = findSwitch(sn.getSwitchInfo().getWorldName());

			fabricNode.remove(tmpNode);
			// i ends as the number of children that come before sn. With children A, C and sn = B
			// it stops at C, giving 1. If sn precedes none of them, i equals the child count and
			// sn is appended.
			for (Enumeration e = fabricNode.children(); e.hasMoreElements(); i++)
			{
				tmpNode = (SwitchNode) e.nextElement();
				// Stop at the first node that sn comes before in display order
				if (sn.displayOrderLessThan(tmpNode))
					break;
			}

			parent.insert(sn, i);
			// The tree is edited on the Swing event thread under the class lock. The reload is queued
			// onto the Swing event thread and takes the same lock, so it never sees a partly
			// applied edit.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
							: fabricTreeModelClass) {
						treeModel.reload(parent);
					}
				}
			});
		}
	}

	/**
	 * Whole-model replacement is ignored; only per-switch add and remove events change the tree.
	 */
	public void fabricModelChanged(FabricModel newModel) {
	}

	/**
	 * function to move the switch node to segmented fabric
	 * 
	 * @param switchNode
	 *            switch node to move
	 */
	private void moveSwitchToSegementedFabric(SwitchNode switchNode) {
		/** Remove the switch node from fabric switch tree model */
		removeSwitchNodeFromSubTree(switchNode, this.fabricNode, switchNodes);

		/** Add it to segmented fabric. */
		addToSegmentedFabric(switchNode);

	} // end of moveSwitchToSegementedFabric()

	/**
	 * function to add switch node to segemented fabric
	 * 
	 * @param switchNode
	 *            switch node to add
	 */
	private void addToSegmentedFabric(SwitchNode switchNode) {
		addSwitchNodeToSubTree(switchNode, this.segmentedFabricNode,
				this.segmentedSwitchNodes);

	} // end of addToSegmentedFabric()

	/**
	 * function to remove switch node from segmented fabric
	 * 
	 * @param switchNode
	 *            switch node to remove
	 */
	private void removeFromSegmentedFabric(SwitchNode switchNode) {
		removeSwitchNodeFromSubTree(switchNode, this.segmentedFabricNode,
				this.segmentedSwitchNodes);

	} // end of removeFromSegmentedFabric()

	/**
	 * function to add the switch node to the specified sub tree
	 * 
	 * @param switchNode
	 *            switch node to add
	 * @param parentNode
	 *            parent node for the switch node
	 * @param switchNodesMap
	 *            store of switch nodes
	 */
	private void addSwitchNodeToSubTree(SwitchNode switchNode,
			DefaultMutableTreeNode parentNode, HashMap switchNodesMap) {

		final FabricTreeModel treeModel = this;
		final DefaultMutableTreeNode parent = parentNode;
		final SwitchNode node = switchNode;

		String wwn = switchNode.getSwitchInfo().getWorldName();
		// A new WWN is inserted in display order. This assumes the existing children are already
		// ordered.
		if (!switchNodesMap.containsKey(wwn)) {
			switchNodesMap.put(wwn, switchNode);
			int index = 0;
			SwitchNode tmpNode = null;
			for (Enumeration e = parent.children(); e.hasMoreElements();) {
				tmpNode = (SwitchNode) e.nextElement();

				/** Place this node here if it comes before tmpNode in display order */
				if (node.displayOrderLessThan(tmpNode))
					break;
				// A node is placed after any existing nodes it does not precede, so nodes with
				// equal order keep their arrival order.
				index++;
			}
			parent.insert(node, index);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
							: fabricTreeModelClass) {
						treeModel.reload(parent);
					}
				}
			});
			return;
		}

		// switchNode already exists, need to replace it
		SwitchNode oldNode = (SwitchNode) switchNodesMap.remove(wwn);
		int oldIndex = parent.getIndex(oldNode);
		if (oldIndex >= 0)
			parent.remove(oldIndex);
		if (!"00:00:00:00:00:00:00:00".equals(wwn)) {
			switchNodesMap.put(wwn, switchNode);
			parent.insert(node, oldIndex >= 0 ? oldIndex : parent.getChildCount());
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
						: fabricTreeModelClass) {
					treeModel.reload(parent);
				}
			}
		});
	} // end of addSwitchNodeToSubTree()

	/**
	 * function to remove the switch node from the specified sub tree
	 * 
	 * @param switchNode
	 *            switch node to remove
	 * @param parentNode
	 *            parent node for the switch node
	 * @param switchNodesMap
	 *            map that stores the switch nodes
	 */
	private void removeSwitchNodeFromSubTree(SwitchNode switchNode,
			DefaultMutableTreeNode parentNode, HashMap switchNodesMap) {

		/** Get the switch world wide name */
		String wwnToRemove = switchNode.getSwitchInfo().getWorldName();

		/** If the switch node map does not have this switch, return */
		if (!switchNodesMap.containsKey(wwnToRemove)) {
			// No entry for this WWN means the switch is not in this subtree. The call is then a
			// no-op, which addSwitchToFabricNode relies on for switches that were never segmented.
			return;
		}

		/** Remove the switch node from hashmap */
		switchNodesMap.remove(wwnToRemove);

		/** Remove the switch from the sub tree */
		for (Enumeration e = parentNode.children(); e.hasMoreElements();) {
			final TreeNode treeNode = (TreeNode) e.nextElement();
			final SwitchNode sn = (SwitchNode) treeNode;
			final String wwn = sn.getSwitchInfo().getWorldName();
			// Tree children are matched ignoring case, while the map lookup above uses the exact
			// WWN string.
			if (wwn.equalsIgnoreCase(wwnToRemove)) {
				if (parentNode.isNodeChild(treeNode)) {
					final DefaultMutableTreeNode parent = parentNode;
					final TreeNode child = treeNode;
					final FabricTreeModel treeModel = this;
					parent.remove((DefaultMutableTreeNode) child);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
									: fabricTreeModelClass) {
								treeModel.reload(parent);
							}
						}
					});
				}
			}
		}
	} // end of removeSwitchNodeFromSubTree()

	/**
	 * Debugging function.
	 * 
	 * @param node
	 *            Parent node
	 */
	private void printNodeChilds(DefaultMutableTreeNode node) {
		SwitchInfo switchInfo = null;
		// The print sits in the loop update, so it runs after each child's info is read.
		for (Enumeration e = node.children(); e.hasMoreElements(); System.out
				.println("Child Node : " + switchInfo.getSwitchName())) {
			TreeNode treeNode = (TreeNode) e.nextElement();
			SwitchNode sn = (SwitchNode) treeNode;
			switchInfo = sn.getSwitchInfo();
		}

	} // end of printNodeChilds()

	/**
	 * function to destroy all fabric and segmented fabric switch nodes
	 */
	public void destroy() {
		// Leaves the fabric model's listeners, then calls destroy on every node in both maps. The
		// maps and the tree are left as they are.
		fabricModel.removeFabricModelListener(this);
		synchronized (fabricTreeModelClass == null ? fabricTreeModelClass = classForName("com.obroren.web.switchexplorer.model.FabricTreeModel")
				: fabricTreeModelClass) {
			for (Iterator it = switchNodes.values().iterator(); it.hasNext();)
				((SwitchNode) it.next()).destroy();

			for (Iterator it = segmentedSwitchNodes.values().iterator(); it
					.hasNext();)
				((SwitchNode) it.next()).destroy();

		}
	} // end of destroy()

	static Class fabricTreeModelClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, so it can be called inside a
	 * synchronized expression without a try block.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
