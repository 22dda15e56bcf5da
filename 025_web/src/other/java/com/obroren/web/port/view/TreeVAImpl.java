/*
 * Shows the ports of one switch as a tree in a scroll pane and rebuilds that tree when the switch
 * model changes. setModel stores the switch, and getComponent dereferences it, so setModel must be
 * called first. getComponent builds the tree through updateGUI, then registers this view as a
 * listener on the switch and on each of its slots; removeNotify removes those registrations. A
 * non-chassis switch gets a flat, sorted list of all ports, while a chassis switch gets one row
 * per slot with that slot's ports. Model events that arrive while the panel is showing rebuild the
 * tree on the Swing event thread, and then the switch's node is selected again.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.port.event.TreeMouseListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class TreeVAImpl extends BrcdJPanel implements ViewAdapter, ModelChangeListener {

	/**
	 * Set by setModel or by setPreviousDomainObject; every rebuild reads the slots from this
	 * switch.
	 */
	Switch			m_switchObj		= null;
	Slot			m_slotObj		= null;
	Port			m_portObj		= null;
	/**
	 * Created on the first setTreeToTreePanel call; after that only its model is replaced.
	 */
	TreeGenerator	m_tree			= null;
	BrcdJPanel		treePanel		= null;
	DomainObject	m_domainObject	= null;

	public TreeVAImpl() {
		setLayout(new BorderLayout());
		treePanel = new BrcdJPanel();
		treePanel.setLayout(new BorderLayout());
		JScrollPane scroll = new JScrollPane();
		// The tree panel goes inside the viewport so a large tree can scroll.
		scroll.getViewport().add(treePanel, BorderLayout.CENTER);

		Dimension windowSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dim = new Dimension();
		dim.setSize(150, windowSize.height * 0.75 - 200);
		this.add(scroll, BorderLayout.CENTER);
		scroll.repaint();
		scroll.updateUI();

	}

	private void updateGUI(Switch switchObj) {
		m_switchObj = switchObj;
		setTreeToTreePanel();
		// Runs after the model is replaced, so the switch's node is selected in the new tree.
		refreshTree(switchObj);
	}

	public JComponent getComponent() {
		updateGUI(m_switchObj);
		// Registration happens here and not in setModel, so a view that is never shown never
		// listens.
		m_switchObj.addModelChangeListener(this);
		registerAllSlots(m_switchObj, true);
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		return this;
	}

	public void setModel(Object model) {
		if (model != null)
			m_switchObj = (Switch) model;
	}

	private void registerAllSlots(Switch m_switchObj, boolean register) {
		try {
			if (m_switchObj != null) {
				Slot[] slotObj = m_switchObj.getSlots();
				for (int i = 0; i < slotObj.length; i++) {
					if (register)
						slotObj[i].addModelChangeListener(this);
					else
						slotObj[i].removeModelChangeListener(this);
				}
			}
		} catch (Exception e) {
			// A failing slot ends the loop, so the slots after it are left unregistered or still
			// registered.
			showErrorDialog(e, "Tree failed while Domain object registration.");
			e.printStackTrace();
		}

	}

	/**
	 * Gathers the ports of every slot into one list. If a slot throws, the ports gathered up to
	 * that point are returned unsorted.
	 */
	private Vector getNonChassisObjectArray() {
		Vector portArray = new Vector();
		try {
			Slot[] slots = m_switchObj.getSlots();
			for (int i = 0; i < slots.length; i++) {
				Slot slot = slots[i];
				portArray.addAll(Arrays.asList(slot.getPorts()));
			}
			// Uses Port's natural ordering, so every element must be a mutually comparable Port.
			Collections.sort(portArray);
			return portArray;

		} catch (Exception ex) {
			showErrorDialog(ex, "Tree failed while creating tree nodes.");
			ex.printStackTrace();
		}
		return portArray;
	}

	/**
	 * Each row holds {slot, Vector of its ports}, in getSlots order. On failure an error is shown
	 * and an empty array is returned.
	 */
	private Object[][] getChassisObjectArray() {
		int slotCount = 0;
		Object[][] objects = null;
		try {
			slotCount = m_switchObj.getSlots().length;
			objects = new Object[slotCount][2];
			Slot[] slots = m_switchObj.getSlots();
			for (int i = 0; i < slots.length; i++) {
				Slot slot = slots[i];
				objects[i][0] = slot;
				Vector portArray = new Vector();
				portArray.addAll(Arrays.asList(slot.getPorts()));
				objects[i][1] = portArray;
			}
			return objects;
		} catch (Exception ex) {
			showErrorDialog(ex, "Tree failed while creating tree nodes.");
			ex.printStackTrace();
		}
		return new Object[0][2];
	}

	private void setTreeToTreePanel() {
		Slot[] tempSlots = null;
		try {
			tempSlots = m_switchObj.getSlots();
		} catch (SwitchException e) {
			// The error dialog does not stop the rebuild; the helper calls below fetch the slots
			// again and report their own failures.
			showErrorDialog(e, "Tree failed while getting slots from Switch.");
		}

		// The tree's shape depends on isChassisBased: either a flat port list or slot rows that
		// each hold a Vector of ports.
		if (!m_switchObj.isChassisBased()) {
			Vector portsVector = getNonChassisObjectArray();

			// On the first build, one TreeMouseListener is passed to the TreeGenerator and is also
			// added as its selection listener. Later rebuilds keep both and only swap the model.
			if (m_tree == null) {
				TreeMouseListener treeSelectionListener = new TreeMouseListener();
				m_tree = new TreeGenerator(portsVector, m_switchObj, treeSelectionListener, m_switchObj);

				treePanel.add(m_tree);
				m_tree.addTreeSelectionListener(treeSelectionListener);
			} else {
				m_tree.setModel(TreeGenerator.createTreeModel(portsVector, m_switchObj));
			}
		} else {
			Object[][] chassisObjects = getChassisObjectArray();

			if (m_tree == null) {
				TreeMouseListener treeSelectionListener = new TreeMouseListener();
				m_tree = new TreeGenerator(chassisObjects, m_switchObj, treeSelectionListener, m_switchObj);

				treePanel.add(m_tree);
				m_tree.addTreeSelectionListener(treeSelectionListener);
			} else {
				m_tree.setModel(TreeGenerator
						.createTreeModel(chassisObjects, m_switchObj));
			}
		}

		m_tree.updateUI();
	}

	/**
	 * A null argument is ignored. A Switch argument replaces m_switchObj, so later rebuilds use
	 * that switch.
	 */
	public void setPreviousDomainObject(DomainObject domainObject) {
		m_domainObject = domainObject;

		if (m_domainObject != null) {
			if (m_domainObject instanceof Port) {
				m_portObj = (Port) m_domainObject;
			}

			if (m_domainObject instanceof Slot) {
				m_slotObj = (Slot) m_domainObject;
			}

			if (m_domainObject instanceof Switch) {
				m_switchObj = (Switch) m_domainObject;
			}
			refreshTree(domainObject);
		}
	}

	public String toString() {
		return "FC Tree";
	}

	/**
	 * This method will be invoked by the Data Model. This will ensure that the
	 * Port Object only processes the event from its contained objects such as a
	 * Slot Listening Only if the Object is showing in the GUI
	 */
	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the panel is hidden are dropped, not queued. The tree is
		// rebuilt the next time getComponent runs.
		if (!this.isShowing())
			return;

		ModelChangeEventSource mces = mce.getModel();

		// Skips CHANGED events from a slot that name a child class. All other slot events go on to
		// a full rebuild.
		if (mces instanceof Slot) {
			String childClassName = mce.getChildClassName();
			if (childClassName != null && !childClassName.trim().equals("")
					&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
				return;
		}

		// Slots added to the switch are looked up by their keys in the slots map and start
		// reporting to this view.
		if (mces instanceof Switch
				&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
			Collection newSlotKeys = mce.getChildModelKeys();
			 Iterator it = newSlotKeys.iterator();
			 while(it.hasNext()){
				 Object slotKey = it.next();
				 HashMap map = m_switchObj.getSlotsMap();
				  
				 Slot slot = (Slot)map.get(slotKey);
				 
				 slot.addModelChangeListener(this);
			 }
		}
		// The rebuild is deferred to the event dispatch thread, because Swing components should
		// only be changed there and model events may come from other threads.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				updateGUI(m_switchObj);
			}
		});

	}

	/**
	 * Selects the tree node of the given domain object.
	 * 
	 * @param dobject
	 *            the domain object whose node is selected.
	 */
	public void selectNode(DomainObject dobject) {
		// setSelectedLastNode takes an array, so the single object is wrapped.
		DomainObject[] array = new DomainObject[1];
		array[0] = dobject;
		m_tree.setSelectedLastNode(array);

	}

	// Called when the panel is removed from its parent
	public void removeNotify() {
		// Removes the listeners that getComponent added.
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
		}

		super.removeNotify();
	}

	private void showErrorDialog(Exception e, String errorTitle) {
		StringBuffer userMessage = new StringBuffer();
		// The title is used as both the first line of the message and the dialog caption.
		userMessage.append(errorTitle);
		userMessage.append("\nReason: ");
		userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
		JOptionPane.showMessageDialog(this, userMessage.toString(), errorTitle,
				JOptionPane.ERROR_MESSAGE);
	}

	private void refreshTree(DomainObject domainObject) {
		DomainObject domainObjectArray[] = new DomainObject[1];
		domainObjectArray[0] = domainObject;
		m_tree.setSelectedLastNode(domainObjectArray);
	}

}
