/*
 * Builds a Swing panel that shows a switch's FC ports as a tree grouped by slot and keeps it
 * current as the switch model changes. getComponent draws the tree through updateGUI, then
 * registers this panel as a model listener on the switch and on every slot. setTreeToTreePanel
 * turns the slots into rows of a slot and its port Vector, and hands them to TreeGenerator.
 * modelChanged schedules a full redraw on the Event Dispatch Thread, and removeNotify removes the
 * listeners again. The port filter reads blade and license fields that the chassis row builder
 * sets just before each call.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.port.event.TreeMouseListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeVAImpl extends JPanel implements ViewAdapter,
		ModelChangeListener {
	
	/**
	 * The switch being shown. It is set by setModel or setPreviousDomainObject, and modelChanged
	 * replaces it on any switch event.
	 */
	Switch m_switchObj = null ;
	Slot m_slotObj = null ;
	Port m_portObj = null ;
	SortableTree m_tree = null ;
	JPanel treePanel = null ;
	DomainObject m_domainObject = null;
	/**
	 * The switch that getComponent registered listeners on. It is kept apart from m_switchObj,
	 * which modelChanged may replace, so that removeNotify can unregister from both.
	 */
	private Switch m_registeredSwitch = null;
    /**
     * Per-slot values that getChassisObjectArray writes before it filters each slot.
     * getFilteredOnFastWrite reads them, so in non-chassis mode they keep the last chassis values
     * or their defaults, false and 0.
     */
    private boolean tempGigeLicense;
  private int tempBladeId;
  private boolean slotLicenseSupport;
	
	private static Logger logger;

	static {
		logger = WTLoggerFactory.getLogger(TreeVAImpl.class);
	}
	/**
	 * Constructor
	 */
	public TreeVAImpl() {
		setLayout(new BorderLayout());

		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());

		java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
		java.awt.Dimension screenSize = tk.getScreenSize();
		Dimension treeDim = new Dimension();
		treeDim.setSize(
			(double) 150,
			(double) screenSize.height * 0.75 - 200);
        
		// The tree is added to treePanel later, on the first call to setTreeToTreePanel.
		add(new TitledPanel(treePanel, "FC Ports Explorer"), BorderLayout.CENTER);
	}

	/**
	 * The tree must be rebuilt first, because refreshTree selects a node in m_tree, and m_tree is
	 * only created by setTreeToTreePanel.
	 */
	public void updateGUI(Switch switchObj) {
		m_switchObj = switchObj ;
		setTreeToTreePanel();
		refreshTree(switchObj);
	}

	/**
	 * Return the component that contains the user interface.
	 *
	 * @return component that constitutes the user interface
	 */

	public JComponent getComponent() {
		// setModel must have been given a switch before this call, since the tree build
		// dereferences m_switchObj.
		updateGUI(m_switchObj);
		m_switchObj.addModelChangeListener(this);
		registerAllSlots(m_switchObj, true);
		m_registeredSwitch = m_switchObj;

        FCTabRefreshController.getInstance().generalTab(m_switchObj);


		return this;
	}

	/**
	 * A null argument is ignored, so the previous switch stays in use.
	 */
	public void setModel(Object o) {

		if(o != null) {
			m_switchObj = (Switch) o ;
		}

	}

	/**
	 * addReg true adds this panel as a listener on each slot, and false removes it. If any step
	 * throws, the error is shown and logged, and the remaining slots are skipped.
	 */
	private void registerAllSlots(Switch switchObj, boolean addReg) {
		try {
			if (switchObj != null) {
				Slot[] slots = switchObj.getSlots();
				for (int i = 0; i < slots.length; i++) {
					if (addReg) {
						slots[i].addModelChangeListener(this);
					} else {
						slots[i].removeModelChangeListener(this);
					}
				}
			}
		} catch (Exception e) {
			showErrorDialog(e, "Tree failed while Domain object registration.");
			logger.error("Error Occurred:",e);
		}
	}

	/**
	 * This needs a current selection: it returns the user object of the last node in the selected
	 * path.
	 */
	public Object getSelectedObject() {
		return ((DefaultMutableTreeNode)m_tree.getSelectionPath().getLastPathComponent()).getUserObject();
		}

	/**
	 * Builds one row per slot. A slot numbered -1 gets itself and its logical ports. Every other
	 * slot gets a null header and the single shared tempVector, which gathers the filtered ports
	 * of all such slots and is sorted once after the loop. For example, two slots with 4 kept
	 * ports each give two rows that point at the same 8-port vector.
	 */
	private Object[][] getNonChassisObjectArray() {
		Vector tempVector = new Vector();
		Object[][] tempObject = null;
		try {
			Iterator iter = null;
			HashMap hashMap = m_switchObj.getSlotsMap();
			tempObject = new Object[hashMap.size()][2];
			Slot tmpSlotObj = null ;
			int cnt2 = 0;
			iter = hashMap.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				tmpSlotObj = (Slot) hashMap.get(key);
				if(tmpSlotObj.getSlotNumber()==-1){
					tempObject[cnt2][0] = tmpSlotObj;
					tempObject[cnt2++][1] = new Vector(tmpSlotObj.getLogicalPortsMap().values());
				}else{
                    boolean isFastWriteEnabled = tmpSlotObj.isFcFastWriteModeEnabled();
					tempVector.addAll( getFilteredOnFastWrite(tmpSlotObj.getPorts(), isFastWriteEnabled));
					tempObject[cnt2][0] = null;
					tempObject[cnt2++][1] = tempVector;
				}
			}
			Collections.sort(tempVector);
		} catch (Exception e) {
			showErrorDialog(e, "Tree failed while creating tree nodes.");
			logger.error("Error Occurred:",e);
		}
		return tempObject;
	}

      /**
       * Keeps ports by blade and fast-write mode. With blade ID 75, ports below 24 are always
       * kept. For any other blade, a non-physical port is kept only when fast write is off. For
       * example, a non-physical FCIP port 30 on blade 75 is dropped while tempGigeLicense is
       * false.
       */
      private List getFilteredOnFastWrite(Port[] slotPorts, boolean isFastWriteEnabled){
          List portList = new ArrayList();
          for (int i = 0; i < slotPorts.length; i++) {
              int slotPortNumber = slotPorts[i].getPortNumber();
              if(tempBladeId==75 && slotPortNumber>=24){
                  // Non-physical FCIP ports are shown only with the 10GbE license
                  if(slotPorts[i].isPhysical() || !slotPorts[i].getProtocol().equals("FCIP") || tempGigeLicense){
                      portList.add(slotPorts[i]);
                  }
              }else {
                  if(tempBladeId==75 || slotPorts[i].isPhysical()|| !isFastWriteEnabled){
                      portList.add(slotPorts[i]);
                  }
              }
          }
          return portList;
      }
  
  
  
	/**
	 * Every map entry uses one row, even when it is skipped, so a slot that matches neither branch
	 * leaves a row of nulls. A populated slot with ports and a number other than -1 gets its
	 * filtered ports. Otherwise the slot is listed with its logical ports, unless it has no ports
	 * and blade ID 74.
	 */
	private Object[][] getChassisObjectArray() {
		Object[][] chassObj = null;
		try {
			HashMap hashMap = m_switchObj.getSlotsMap();
			chassObj = new Object[hashMap.size()][2];
			Slot tmpSlotObj = null;
			int row = 0;
			Iterator iter = hashMap.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				tmpSlotObj = (Slot) hashMap.get(key);
				if (tmpSlotObj != null && tmpSlotObj.isPopulated() && tmpSlotObj.getPortCount() > 0 && tmpSlotObj.getSlotNumber()!=-1) {
                    boolean isFastWriteEnabled = tmpSlotObj.isFcFastWriteModeEnabled();
                    // These fields must be set before the filter call below, because
                    // getFilteredOnFastWrite reads them and not the slot.
                    tempGigeLicense = tmpSlotObj.getTenGigSupport();
                    tempBladeId = tmpSlotObj.getBladeId();
                    slotLicenseSupport = tmpSlotObj.getSlotLicenseStatus();
                    chassObj[row][0] = tmpSlotObj;
                    Vector slotVector  = new Vector();
                    slotVector.addAll( getFilteredOnFastWrite(tmpSlotObj.getPorts(), isFastWriteEnabled));
                    chassObj[row][1] = slotVector;
				}
				else if(tmpSlotObj.getPortCount() != 0 || tmpSlotObj.getBladeId()!=74) {
					chassObj[row][0] = tmpSlotObj;
					chassObj[row][1] = new Vector(
							tmpSlotObj.getLogicalPortsMap().values());
				}
				row++;
			}
		} catch (Exception e) {
			// Failures are reported and logged here. The caller gets a partly filled array.
			showErrorDialog(e, "Tree failed while creating tree nodes.");
			logger.error("Error Occurred:",e);
		}
		return chassObj;
	}

	private void setTreeToTreePanel() {
		Object portArray[][] = null;
		TreeMouseListener tml = null;
		try {
			// A SwitchException here only shows a dialog, and the tree is still built after it.
			Slot[] tmpArray = m_switchObj.getSlots();
		} catch (SwitchException e) {
			showErrorDialog(e, "Tree failed while getting slots from Switch.");
		}

		if (!m_switchObj.isChassisBased()) {

			portArray = getNonChassisObjectArray();

			// The first call creates the tree and attaches the header, the selection listener and
			// the renderer. Later calls only swap the model, so listeners are not added twice.
			if (m_tree == null) {

				tml = new TreeMouseListener();

				m_tree = TreeGenerator.generateTree(portArray, m_switchObj, m_switchObj);

				treePanel.add(m_tree.getTreeWithCustomHeader());

				m_tree.addTreeSelectionListener(tml);

				m_tree.setCellRenderer(new TreeRenderer());

			} else {

				m_tree.setModel(
					TreeGenerator.createTreeModel(portArray, m_switchObj));

			}

		} else {
			portArray = getChassisObjectArray();

			if (m_tree == null) {

				tml = new TreeMouseListener();
				m_tree = TreeGenerator.generateTree(portArray, m_switchObj, m_switchObj);

				treePanel.add(m_tree.getTreeWithCustomHeader());

				m_tree.addTreeSelectionListener(tml);

				m_tree.setCellRenderer(new TreeRenderer());

			} else {

				m_tree.setModel(
					TreeGenerator.createTreeModel(portArray, m_switchObj));

			}

		}
		// Repaints the tree so that it shows the model it was just given.
		m_tree.updateUI();
	}

	/**
	 * message instantiated objects to keep reference of previous selected
	 * object on tree.
	 * 
	 * @param domainObject
	 */
	public void setPreviousDomainObject(DomainObject domainObject) {
		// A null argument changes nothing. Otherwise the object is stored in the field that
		// matches its type, and its node is selected.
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

	/**
	 * name to be displayed on tab
	 * 
	 * @return String
	 */
	public String toString() {
		return "FC Tree";
	}

	/**
	 * A slot event with a non-blank child class name only refreshes the toolbar buttons and
	 * returns. The exception is a CHANGED event on blade 75 with the license-update flag set,
	 * which also falls through to the full redraw. All other events, switch events included, end
	 * in a redraw.
	 */
	public void modelChanged(ModelChangeEvent e) {
		ModelChangeEventSource source = e.getModel();
		if( source instanceof Slot )
        {
			String className =  e.getChildClassName() ;

			if (className != null && !className.trim().equals("")) {
                if(e.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED && ((Slot) source).getBladeId() == 75 && ((Slot) source).getLicenseUpdateFlag()){
                  PortAdminApplet paa = (PortAdminApplet)
                      GUIServices.getInstance().getTopLevelParent("PortAdmin");
                  if (paa != null) {

                    paa.getMainPanel().updateToolBarBtns();
                  }

                }else{
                  // For updating Slot blade status and not updating complete tree.
                  PortAdminApplet paa =
                      (PortAdminApplet)GUIServices.getInstance().
                      getTopLevelParent("PortAdmin");
                  if (paa != null) {
                      paa.getMainPanel().updateToolBarBtns();
                  }
                  return;
                }
      
			}

		}
        
        if( source instanceof com.obroren.dm.Switch.Switch ){
			m_switchObj = (Switch) AdvSwitchFactory.getInstance().getADFilterSwitch(true);
        }
        
		// We only need to add listeners if it is an add.
		if (source instanceof com.obroren.dm.Switch.Switch){
			if(e.getChangeType()==ModelChangeEvent.EVENT_TYPE_ADD){
				
				// The new slot keys are looked up in the slot map of the switch that was just
				// replaced.
				for (Object slotKey : e.getChildModelKeys()) {
					((Slot)m_switchObj.getSlotsMap().get(slotKey)).addModelChangeListener(this);
					
				}
			}
		}

			/*
			 * For all ops that effect the structure of the 
			 * tree, redraw it on the Event Dispatch Thread
			 */	
				
				Runnable doUpdateGUI = new Runnable() {
				
				   public void run() {
					   
					updateGUI(m_switchObj);
					
				   }
				   
				};
				
				// The rebuild is queued on the Event Dispatch Thread because it changes Swing
				// components, and the event may arrive on another thread.
				SwingUtilities.invokeLater(doUpdateGUI); 	

	}

	/**
	 * @param domainObject
	 */
	public void selectNode(DomainObject domainObject) {
		// Wraps the single object in an array, because setNodeSelected takes an array.
		DomainObject domainObjects[] = new DomainObject[1];
		domainObjects[0] = domainObject;
		m_tree.setNodeSelected(domainObjects);

	}

	/**
	 * to implement functionality which should be done when JPanel removed.
	 */
	public void removeNotify() {
		// Unregisters from the current switch and its slots. If getComponent registered a
		// different switch, that one is unregistered as well, before the Swing teardown in
		// super.removeNotify.
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
		}
		if (m_registeredSwitch != null && m_registeredSwitch != m_switchObj) {
			m_registeredSwitch.removeModelChangeListener(this);
			registerAllSlots(m_registeredSwitch, false);
		}
		m_registeredSwitch = null;
		super.removeNotify();
	}
	
	/**
	 * The message is used both as the dialog title and as its first line. The exception's message
	 * is passed through ErrorInfo.getGUIFriendlyString with 40 as the reason text.
	 */
	private void showErrorDialog(Exception e, String message) {
		StringBuffer sb = new StringBuffer();
		sb.append(message);
		sb.append("\nReason: ");
		sb.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
		JOptionPane.showMessageDialog(this, sb.toString(), message,
				JOptionPane.ERROR_MESSAGE);
	}
	
	private void refreshTree(DomainObject domainObject) {
		DomainObject[] objects = new DomainObject[1];
		objects[0] = domainObject;
		m_tree.setNodeSelected(objects);
	}

}
