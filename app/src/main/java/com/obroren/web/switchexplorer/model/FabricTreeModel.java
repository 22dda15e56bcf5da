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
 * The class <B>FabricTreeModel</B> keeps the list of switches in the fabric.
 * The list is sorted into two categories, one is the <B>Fabric Category</B>,
 * which keeps the list of switches that are currently in the fabric of the
 * launched switch. The other category is the <B>Segmented Fabric Category</B>,
 * which keeps the list of switches that have lost the connectivity to the
 * launched switch.
 */
public class FabricTreeModel extends DefaultTreeModel implements
		FabricModelListener {
	/**
	 * instance Id.
	 */
	private String instanceId = null;

	/**
	 * The fabric model that maintains the attributes of the switches in the
	 * fabric.
	 */
	private FabricModel fabricModel = null;

	/**
	 * The URL of the switch from which the user has launched the
	 * Switchview.
	 */
	private URL switchUrl = null;

	/**
	 * The switch nodes mapped by the WWN.
	 */
	private HashMap switchNodes = new HashMap();

	/**
	 * The fabric category node that keeps the switch nodes in the fabric.
	 */
	private FabricNode fabricNode = null;

	/**
	 * The segmented fabric category node that keeps the switch nodes that are
	 * segmented from the fabric.
	 */
	private SegmentedFabricNode segmentedFabricNode = null;

	/**
	 * The segmented switch nodes mapped by the WWN.
	 */
	private HashMap segmentedSwitchNodes = new HashMap();

	/**
	 * The standard Constructor that instantiates the super class
	 * <B>DefaultTreeModel</B> with the root node.
	 */
	public FabricTreeModel(String instanceId, URL switchIPAddr,
			FabricModel fabricModel) {
		// The root is a separate FabricNode built from the same URL; the protected constructor
		// hangs the fabric and segmented category nodes beneath it.
		this(instanceId, new FabricNode(switchIPAddr), switchIPAddr,
				fabricModel);
	}

	/**
	 * The constructor that instantiates the super class <B>DefaultTreeModel</B>
	 * with the root node.
	 */
	protected FabricTreeModel(String instanceId, DefaultMutableTreeNode root,
			URL switchIPAddrh, FabricModel fabricModel) {
		super(root);
		this.instanceId = instanceId;
		fabricNode = new FabricNode(switchIPAddrh);
		segmentedFabricNode = new SegmentedFabricNode();
		// The fabric category is added first, so it is child 0 of the root and the segmented
		// category is child 1.
		root.add(fabricNode);
		root.add(segmentedFabricNode);
		this.switchUrl = switchIPAddrh;
		this.fabricModel = fabricModel;
		// This model registers as a listener before the tree is filled from the switches the
		// fabric model already holds, so a switch that joins meanwhile is not missed.
		fabricModel.addFabricModelListener(this);
		getInformation();
	}

	/**
	 * Returns the Fabric Node that represents the fabric category of switches.
	 * 
	 * @return <B>TreeNode[]</B> an array of ancestors of the fabric node
	 *         including the root node.
	 */
	public TreeNode[] getFabricNodes() {
		return this.getPathToRoot(fabricNode);
	}

	/**
	 * Returns the segmented Fabric Node that represents the segmented fabric
	 * category of switches.
	 * 
	 * @return <B>TreeNode[]</B> an array of ancestors of the segmented fabric
	 *         node including the root node.
	 */
	public TreeNode[] getSegmentedFabricNodes() {
		return this.getPathToRoot(segmentedFabricNode);
	}

	/**
	 * Returns the URL.
	 * 
	 * @return <B>URL</B> the URL of the switch from which the user has
	 *         lauched the switchview.
	 */
	public URL getFabricUrl() {
		return this.switchUrl;
	}

	/**
	 * Constructs the Fabric model tree with the list of switches and it's state
	 * information.
	 */
	protected void getInformation() {
		SwitchNode thisSWNode = null;
		// This lock is on the class, so every FabricTreeModel instance shares it. The reload
		// runnables posted to the Swing thread take the same lock, which keeps a reload from
		// running while another thread is changing the tree.
		synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
			Enumeration wwns = fabricModel.getWWNs();
			while (wwns.hasMoreElements()) {
				// Get the SwitchInfo object.
				String worldname = (String) wwns.nextElement();
				SwitchInfo sw = fabricModel.getSwitchInfo(worldname);

				// Create Switch nodes.
				thisSWNode = new SwitchNode(sw, this);

				// Register for switch model events.
				try {
					// If registration fails, the trace is printed and the switch is still added
					// below, but its node gets no switch-model events.
					fabricModel.getSwitchModel(sw.getConnectionIP())
							.addSwitchModelListener(thisSWNode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				addSwitchToFabricNode(thisSWNode);
			}
		}
	}

	/**
	 * Adds the switch node to the fabric category node.
	 * 
	 * @param node
	 *            the switch node that needs to be added to the fabric category
	 *            of switches.
	 */
	protected void addSwitchToFabricNode(SwitchNode node) {
		// Taking the node out of the segmented category first moves a rejoining switch back, so it
		// does not appear under both categories.
		removeFromSegmentedFabric(node);
		addSwitchNodeToSubTree(node, fabricNode, switchNodes);
	}

	/**
	 * Returns the Switch Node by ID.
	 * 
	 * @param id
	 *            of the switch node
	 * @return <B>SwitchNode</B> The Switch node.
	 */
	protected SwitchNode findSwitch(String id) {
		// Only the fabric category is searched. A switch that is only in the segmented category
		// gives null.
		if (switchNodes.containsKey(id)) {
			return (SwitchNode) switchNodes.get(id);
		}
		return null;
	}

	/**
	 * Adds a switch node for a switch that joined the fabric.
	 * 
	 * @param swInfo
	 *            SwitchInfo object
	 */
	public void switchAdded(SwitchInfo swInfo) {
		// The tree that the Swing thread paints is changed on that thread alone.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					switchAdded(swInfo);
				}
			});
			return;
		}
		synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
			SwitchNode sn = new SwitchNode(swInfo, this);

			// Register for switch model events.
			try {
				fabricModel.getSwitchModel(swInfo.getConnectionIP())
						.addSwitchModelListener(sn);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addSwitchToFabricNode(sn);
		}
	}

	/**
	 * Removes the switchnode from the FabricTree.
	 * 
	 * @param sw
	 *            SwitchInfo object
	 */
	synchronized public void switchRemoved(SwitchInfo sw) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					switchRemoved(sw);
				}
			});
			return;
		}
		synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
			// findSwitch only sees the fabric category, so a switch that is already segmented is
			// logged below and left where it is.
			SwitchNode sn = findSwitch(sw.getWorldName());
			ModelFactory.getInstance(instanceId).getSwitchModel(
					sw.getConnectionIP()).removeSwitchModelListener(sn);
			if (sn == null) {
				System.out.println("Failed to find SwitchModel");
				return;
			}
			// The alert is hidden before the node moves to the segmented category.
			sn.hideCenturionAlert();
			moveSwitchToSegementedFabric(sn);
		}
	}

	/**
	 * Updates the FabricNode tree with group of switch nodes.
	 * 
	 * @param node
	 *            The Switch node.
	 */
	synchronized public void switchUpdated(SwitchNode node) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					switchUpdated(node);
				}
			});
			return;
		}
		synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
			int before = 0;
			SwitchNode sn = findSwitch(node.getSwitchInfo().getWorldName());
			FabricTreeModel tree = this;
			final FabricNode temp = fabricNode;
			fabricNode.remove(sn);

			// The insert index counts children that the node does not sort before and stops at the
			// first one it does. For example, with three children where only the third sorts after
			// the node, the index is 2. Nodes of equal order stay after the existing ones.
			Enumeration e = fabricNode.children();
			while (e.hasMoreElements()) {
				if (!node.displayOrderLessThan((SwitchNode) e.nextElement()))
					before++;
				else
					break;
			}
			fabricNode.insert(node, before);
			switchNodes.put(node.getSwitchInfo().getWorldName(), node);

			// The reload is posted to the Swing event thread instead of run here. It takes the
			// shared class lock so it cannot overlap a tree change.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
						tree.reload(temp);
					}
				}
			});

		}
	}

	/**
	 * Fabric model changed.
	 * 
	 * @param model
	 *            <b>FabricModel</b>
	 */
	public void fabricModelChanged(FabricModel model) {
		// Fabric model changes are ignored.
	}

	/**
	 * Moves the switch model to segmented fabric nodes.
	 * 
	 * @param node
	 *            <b>SwitchNode</b> node that needs to be added to the list of
	 *            segmented switch.
	 */
	private void moveSwitchToSegementedFabric(SwitchNode node) {
		removeSwitchNodeFromSubTree(node, fabricNode, switchNodes);
		addToSegmentedFabric(node);
	}

	/**
	 * Adds the switch to the Segmented Fabric.
	 * 
	 * @param node
	 *            <b>SwitchNode</b> The Switch node that has to be added to the
	 *            segmented fabric category.
	 */
	private void addToSegmentedFabric(SwitchNode node) {
		addSwitchNodeToSubTree(node, segmentedFabricNode, segmentedSwitchNodes);
	}

	/**
	 * Removes the Switch from the Segmented Fabric.
	 * 
	 * @param node
	 *            <b>SwitchNode</b> node that needs to be removed.
	 */
	private void removeFromSegmentedFabric(SwitchNode node) {
		removeSwitchNodeFromSubTree(node, segmentedFabricNode,
				segmentedSwitchNodes);
	}

	/**
	 * Adds the switch nodes to subtree hierarchy.
	 * 
	 * @param node
	 *            <b>SwitchNode</b> node that needs to be added
	 * 
	 * @param root
	 *            <b>DefaultMutableTreeNode</b> root of the hierarchy
	 * 
	 * @param nodeMap
	 *            <b>HashMap</b> contains the child.
	 */
	private void addSwitchNodeToSubTree(SwitchNode node, DefaultMutableTreeNode root,
			HashMap nodeMap) {
		final DefaultMutableTreeNode parent = root;
		final SwitchNode switchNode = node;
		final FabricTreeModel tree = this;
		String worldname = node.getSwitchInfo().getWorldName();

		// The first time a WWN appears in this map, the node is inserted at its sorted position. A
		// repeat replaces the node at the same place in the tree and in the map and repaints it.
		if (!nodeMap.containsKey(worldname)) {
			nodeMap.put(worldname, node);
			int insertIndex = 0;
			Enumeration e = parent.children();
			while (e.hasMoreElements()) {
				SwitchNode childnode = (SwitchNode) e.nextElement();
				if (!switchNode.displayOrderLessThan(childnode))
					insertIndex++;
				else
					break;
			}
			parent.insert(switchNode, insertIndex);

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
						tree.reload(parent);
					}
				}
			});

		} else {
			// A repeat of exactly this WWN string keeps the node already there.
			if (!"00:00:00:00:00:00:00:00".equals(worldname)) {
				SwitchNode oldNode = (SwitchNode) nodeMap.put(worldname, node);
				int oldIndex = parent.getIndex(oldNode);
				parent.remove(oldIndex);
				parent.insert(switchNode, oldIndex);
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
						tree.nodeChanged(switchNode);
					}
				}
			});
		}
	}

	/**
	 * Removes the switch node from the subtree hierarchy.
	 * 
	 * @param node
	 *            <b>SwitchNode</b> switch node that needs to be deleted.
	 * 
	 * @param root
	 *            <b>DefaultMutableTreeNode</b> root of the node that needs to
	 *            be deleted.
	 * 
	 * @param nodeMap
	 *            <b>HashMap</b> contains the child nodes of the root.
	 */
	private void removeSwitchNodeFromSubTree(SwitchNode node, DefaultMutableTreeNode root,
			HashMap nodeMap) {

		String worldname = node.getSwitchInfo().getWorldName();
		TreeNode removeNode = null;

		// A WWN that is not in this map leaves both the map and the tree untouched.
		if (!nodeMap.containsKey(worldname))
			return;
		nodeMap.remove(worldname);
		SwitchNode childNode = null;
		Enumeration e = root.children();
		while (e.hasMoreElements()) {
			childNode = (SwitchNode) e.nextElement();
			removeNode = (TreeNode) childNode;
			// Children are matched by WWN ignoring case, while the map lookup above is
			// case-sensitive.
			if ((childNode.getSwitchInfo().getWorldName())
					.equalsIgnoreCase(worldname))
				if (root.isNodeChild(removeNode)) {
					final DefaultMutableTreeNode parent = root;
					final TreeNode child = removeNode;
					final FabricTreeModel tree = this;
					parent.remove((DefaultMutableTreeNode) child);

					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
								tree.reload(parent);
							}
						}
					});

				}
		}
	}

	/**
	 * Prints all the child nodes of the node.
	 * 
	 * @param root
	 *            <b>DefaultMutableTreeNode</b> The root node.
	 */
	private void printNodeChilds(DefaultMutableTreeNode root) {
		SwitchInfo sw = null;
		DefaultMutableTreeNode childNode = null;
		// Every child is cast to SwitchNode, so this is only for the category nodes.
		Enumeration e = root.children();
		while (e.hasMoreElements()) {
			childNode = (SwitchNode) e.nextElement();
			sw = ((SwitchNode) childNode).getSwitchInfo();

			System.out.println("Child Node : " + sw.getSwitchName());
		}
	}

	public void destroy() {
		// Nodes in both categories are destroyed, but they stay in the tree and in both maps.
		// The listener is removed outside the class lock, which fabric model events take while
		// holding the fabric model's lock.
		fabricModel.removeFabricModelListener(this);
		synchronized (com.obroren.web.switchexplorer.model.FabricTreeModel.class) {
			Iterator iter = null;
			iter = switchNodes.values().iterator();
			while (iter.hasNext()) {
				SwitchNode swNode = (SwitchNode) iter.next();
				swNode.destroy();
			}

			iter = segmentedSwitchNodes.values().iterator();
			while (iter.hasNext()) {
				SwitchNode swNode = (SwitchNode) iter.next();
				swNode.destroy();
			}
		}
	}
}
