package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJTree;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Tree of the EX-Port and VEX-Port ports of a switch: grouped under slot nodes for chassis
 * switches, one flat list otherwise.
 */
public class ExPortTreePanel extends BrcdJPanel implements ModelChangeListener {

	/**
	 * Static, so every instance shares it. It holds the node to reselect after the tree is changed
	 * or rebuilt.
	 */
	public static DefaultMutableTreeNode lastExSelectedNode = null;
	private MouseAdapter m_treeMouseListener = null; // Mouse listeneer for tree
	private BrcdJTree m_exPortsTree = null;
	private Switch m_switch = null;
	private FCRAdminApplet parentApplet;
	private Object[][] m_exports;
	/**
	 * Set on each event and copied when the runnable is queued, so the runnable sees the value
	 * from its own event.
	 */
	private boolean modelUpdate = false;

    /**
     * All Ex_Ports of Slots are shown in tree structure. this is
     * the constructor for ExPortTreePanel class.
     * Tree Structure format is :
     *                    <root>
     *					       |
     *					       |---Slot0
     *								|---Ex_Port0
     *                              |---Ex_Port1
     *								|---Ex_Port2
     *					       |---Slot1
     *								|---Ex_Port0
     * @param treeMouseListener    mouse listerner for tree
     * @param switch_obj           switch object
     *
     */

	public ExPortTreePanel(MouseAdapter treeMouseListener, Object switch_obj) {
		m_treeMouseListener = treeMouseListener;
		m_switch = (Switch) switch_obj;
		parentApplet = (FCRAdminApplet) GUIServices.getInstance()
				.getTopLevelParent();
		setLayout(new FlowLayout(FlowLayout.LEFT));

	}

	/**
	 * Load the components required for exports tab.
	 */
	public void loadComponents() {
		if (m_switch != null) {
			// The tree is built only once; later calls keep the existing tree.
			if (m_exPortsTree == null) {
				m_exPortsTree = getTree(m_switch);
				add(m_exPortsTree);
			}
		} else {
			add(new JLabel("Switch not available"));
			setBackground(Color.WHITE);
			return;
		}
		m_exPortsTree.expandRow(m_exPortsTree.getMaxSelectionRow());
		FCTabRefreshController.getInstance().generalTab(m_switch);
        
        //Register the model change listener  
        m_switch.addModelChangeListener(this); 
        //register for slots listener
        registerAllSlots(m_switch, true);

		setBackground(Color.WHITE);
	}

	/**
	 * The <code>modelChanged</code> method is called when the model to
	 * which we are listening is changed, or any of the child objects of that
	 * model are changed. Changes of the Ex_Ports of a slot update the tree
	 * nodes of that slot; an add of new slots to the switch registers this
	 * panel with them and rebuilds the tree.
	 * 
	 * @param mce
	 *            Event source.
	 */
	public void modelChanged(final ModelChangeEvent mce) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					modelChanged(mce);
				}
			});
			return;
		}
		if (!isShowing()) {
			return;
		}
		ModelChangeEventSource mces = mce.getModel();
		// Only Switch events set this, and it makes the runnable rebuild the whole tree.
		modelUpdate = false;
		if (((Object) mces) instanceof Slot) {

			String childClassName = mce.getChildClassName();
			// Only CHANGED events that carry a non-blank child class name are applied node by
			// node.
			if (childClassName != null && !childClassName.trim().equals("")
					&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {

				Slot currentExportsSlot = null;
				Vector newEXPortVec = null;
				Vector oldExPortVector = null;
				Port newEx_Port = null, oldEx_Port = null;
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getRootNode();
				int oldExportCount = 0, newExportCount = 0;
				boolean isPortIdentified = false, isTreeModelUpdated = false;

				// Node-by-node updates are made only for chassis switches; otherwise the runnable
				// rebuilds the whole tree.
				if (m_switch.isChassisBased()) {
					// The selection is saved before nodes are removed, because removal can take
					// out the selected node.
					lastExSelectedNode = (DefaultMutableTreeNode) m_exPortsTree
							.getLastSelectedPathComponent();
					newEXPortVec = new Vector();

					DefaultMutableTreeNode oldEx_PortNode = null, updatedSlotNode = null;
					newEXPortVec.addAll(Arrays
							.asList(((Slot) ((Object) mces))
									.getPorts("EX-Port")));
					newEXPortVec.addAll(Arrays
							.asList(((Slot) ((Object) mces))
									.getPorts("VEX-Port")));
					//call to sort method of Collections
					Collections.sort(newEXPortVec);
					for (int i = 0; i < m_exports.length; i++) {
						currentExportsSlot = (Slot) m_exports[i][0];
						// Rows past the last Ex_Port-capable slot are null. This match relies on
						// root child i belonging to row i.
						if (currentExportsSlot != null) {
							if (((Slot) ((Object) mces)).getSlotNumber() == currentExportsSlot
									.getSlotNumber()) {
								oldExPortVector = (Vector) m_exports[i][1];
								Collections.sort(oldExPortVector);
								oldExportCount = oldExPortVector.size();
								updatedSlotNode = (DefaultMutableTreeNode) rootNode
										.getChildAt(i);
								// The stored list is replaced now; the old vector stays in a local
								// for the diff.
								m_exports[i][1] = newEXPortVec;
								break;
							}
						}
					}
					// treeModel is access for adding and deleting nodes 
					DefaultTreeModel treeModel = (DefaultTreeModel) m_exPortsTree
							.getModel();
					if (oldExPortVector == null) {
						return;
					}

					newExportCount = newEXPortVec.size();
					oldExportCount = oldExPortVector.size();
					// The first pass removes nodes whose port number is no longer present. Old
					// [1,2,3], new [1,3]: at i=1, port 2 is removed, and i-- makes the next step
					// read port 3 at index 1.
					for (int i = 0; i < oldExportCount; i++) {
						isPortIdentified = false;
						if (i <= newExportCount) {
							oldEx_Port = (Port) oldExPortVector.get(i);
							oldEx_PortNode = (DefaultMutableTreeNode) updatedSlotNode
									.getChildAt(i);
							for (int j = 0; j < newExportCount; j++) {
								newEx_Port = (Port) newEXPortVec.get(j);
								if (oldEx_Port.getPortNumber() == newEx_Port
										.getPortNumber()) {
									isPortIdentified = true;
									break;
								}
							}
													
							if (!isPortIdentified) {
								// A removed node that was selected hands the selection to its slot
								// node.
								if(lastExSelectedNode == oldEx_PortNode) {	
									lastExSelectedNode = ((DefaultMutableTreeNode)oldEx_PortNode.getParent());
								}
								treeModel.removeNodeFromParent(oldEx_PortNode);
								oldExPortVector.remove(oldEx_Port);
								oldExportCount = oldExPortVector.size();
								newExportCount = newEXPortVec.size();
								// the next port has moved to this index
								i--;
								isTreeModelUpdated = true;
							}
						}
					}
					newExportCount = newEXPortVec.size();
					oldExportCount = oldExPortVector.size();
					DefaultMutableTreeNode newEx_PortNode = null;
					// The second pass inserts the missing ports. The old list is now an ordered
					// subset of the new one, so inserting at i keeps the children sorted. Old
					// [1,3], new [1,2,3]: port 2 goes in at index 1.
					for (int i = 0; i < newExportCount; i++) {
						isPortIdentified = false;
						newEx_Port = (Port) newEXPortVec.get(i);
						for (int j = 0; j < oldExportCount; j++) {
							oldEx_Port = (Port) oldExPortVector.get(j);
							if (oldEx_Port.getPortNumber() == newEx_Port
									.getPortNumber()) {
								isPortIdentified = true;
								break;
							}
						}
						if (!isPortIdentified) {
							newEx_PortNode = new DefaultMutableTreeNode(
									newEx_Port);
							treeModel.insertNodeInto(newEx_PortNode,
									updatedSlotNode, i);
							isTreeModelUpdated = true;
							oldExportCount = oldExPortVector.size();
							newExportCount = newEXPortVec.size();
						}
					}
					// Nothing changed, so the queued refresh is skipped.
					if (!isTreeModelUpdated) {
						return;
					}
				}
			}

		} 
		if (((Object) mces) instanceof Switch) {
			if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
				// If a slot was added to the switch, add ourself as
				// listener to
				// the slot.
				Collection newSlotKeys = mce.getChildModelKeys();
				for (Iterator it = newSlotKeys.iterator(); it
						.hasNext();) {
					Object slotKey = it.next();
					HashMap map = m_switch.getSlotsMap();
					Slot slot = (Slot) map.get(slotKey);
					slot.addModelChangeListener(this);
				}
			}
			modelUpdate = true;
		}

		// Since updating a JTree must be done in the AWT event dispatch thread,
		// just queue up the event.
		final boolean rebuildTree = modelUpdate;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TreeModel updatedModel = null;
				// The rebuilt array is stored in m_exports, so its rows match the new tree.
				if(rebuildTree){
					m_exports = getExPortsForChassisSwitch(m_switch);
					updatedModel = TreeGenerator.createTreeModel(
							m_exports, m_switch);

					m_exPortsTree.setModel(updatedModel);
				}
				// Non-chassis trees are rebuilt on every event that reaches this point.
				if (!m_switch.isChassisBased()) {
					updatedModel = TreeGenerator.createTreeModel(
						getExPortsForNONChassisSwitch(m_switch), m_switch);

				    m_exPortsTree.setModel(updatedModel);
				}
				// Reselection goes by user-object path because a rebuild replaces the node
				// objects.
				if(lastExSelectedNode != null){
					((TreeGenerator)m_exPortsTree).setSelectedLastNode(lastExSelectedNode.getUserObjectPath());
				}
				m_exPortsTree.expandRow(m_exPortsTree.getMaxSelectionRow());
				m_exPortsTree.updateUI();
			}
		});
		// This runs at once, before the queued update.
		validate();
	}
    /**
     * sets Tree Selection listener for ExPort Tree
     * @param selectionListener Interface
	 * 
	 */	
    public void setTreeSelectionListener(TreeSelectionListener selectionListener)
    {
       m_exPortsTree.addTreeSelectionListener(selectionListener);
    }

	/**
	 * This method populates the tree with Ex_Ports details (Slot/Port)
	 * 
	 * @param switchObj
	 *            Switch object for which exports are to be pulled out.
	 * 
	 * @return BrcdJTree BrcdJTree object with all the components required.
	 *  
	 */
	private BrcdJTree getTree(Switch switchObj) {
		BrcdJTree tree = null;

		try {
			//Root node is of switch name and each child node is Slot number 
			//which populates Ex_Ports belonging to each slots

			if(switchObj.isChassisBased()){
				m_exports = getExPortsForChassisSwitch(switchObj);
			
				tree = new TreeGenerator(m_exports, switchObj, m_treeMouseListener,
						switchObj);
			} else {
				tree = new TreeGenerator(getExPortsForNONChassisSwitch(switchObj),
						   switchObj, m_treeMouseListener, switchObj);
			}

		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}

		return tree;
	}

	private Vector getExPortsForNONChassisSwitch(Switch sw) {

		// If an exception occurs, the ports gathered so far are returned.
		Vector exPorts = new Vector();
		try {
			Slot[] slots = sw.getSlots();
			for (int i = 0; i < slots.length; i++) {				
				exPorts.addAll(Arrays.asList(slots[i].getPorts("EX-Port")));
				exPorts.addAll(Arrays.asList(slots[i].getPorts("VEX-Port")));
			}
			Collections.sort(exPorts);
			return exPorts;

		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}

		return exPorts;
	}

	// ports gets sorted for it's slot.The ports can get added in
	// any order.
	private Object[][] getExPortsForChassisSwitch(Switch sw) {

		Object[][] exPorts = null;
		try {
			Slot[] slots = sw.getSlots();
			// Sized for every slot, but only the first counter rows are filled; the rest stay
			// null. Null is returned if getSlots throws.
			exPorts = new Object[slots.length][2];
			int counter = 0;
			for (int i = 0; i < slots.length; i++) {
				if (slots[i].isExPortSupported()) {
					exPorts[counter][0] = slots[i];
					Vector portVec = new Vector();
					portVec.addAll(Arrays.asList(slots[i].getPorts("EX-Port")));
					portVec.addAll(Arrays.asList(slots[i].getPorts("VEX-Port")));
					Collections.sort(portVec);
					exPorts[counter][1] = portVec;
					counter++;
				}
			}

			return exPorts;
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}

		return exPorts;
	}

	public Object getRootNode() {

		// Null until loadComponents has built the tree.
		if (m_exPortsTree != null)
			return m_exPortsTree.getModel().getRoot();
		else
			return null;
	}

	private void registerAllSlots(Switch switchObj, boolean register) {
		try {
			if (switchObj != null) {
				Slot[] slotObj = switchObj.getSlots();
				for (int i = 0; i < slotObj.length; i++) {

					if (register) {
						slotObj[i].addModelChangeListener(this);
					} else {
						slotObj[i].removeModelChangeListener(this);
					}

				}
			}
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}
	}

	private void registerAllPorts(Switch switchObj, boolean register) {
		try {
			if (switchObj != null) {
				Slot[] slotObj = switchObj.getSlots();
				for (int i = 0; i < slotObj.length; i++) {
					Port[] ports = slotObj[i].getPorts();
					for (int k = 0; k < ports.length; k++) {
						if (register) {
							ports[k].addModelChangeListener(this);
						} else {
							ports[k].removeModelChangeListener(this);
						}
					}
				}
			}
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}
	}

	public void removeNotify() {
		// The listener is removed from the switch and its slots, the same set that loadComponents
		// registers.
		if (m_switch != null) {
			m_switch.removeModelChangeListener(this);
			registerAllSlots(m_switch, false);
		}
		super.removeNotify();
	}

}
