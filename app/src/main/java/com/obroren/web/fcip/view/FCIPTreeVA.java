package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.fcip.events.TreeMouseKeyListener;
import com.obroren.web.port.event.TreeMouseListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the view adapter for the FCIP Tab in the web client
 * It displays a tree of the GigE ports
 */
public class FCIPTreeVA extends BrcdJPanel implements ViewAdapter, ModelChangeListener {

  /**
   * Set from setModel and again by each updateGUI call; getComponent and the tree-building methods
   * expect it to be non-null.
   */
  private Switch m_switchObj = null;
  private TreeGenerator m_tree = null;
  private BrcdJPanel treePanel = null;

  /**
   * Static, so every instance shares one remembered selection; refreshTree re-selects its path
   * after each rebuild.
   */
  public static DefaultMutableTreeNode lastSelectedNode = null;

  /**
   * Constructor.  initializes the gui
   */
  public FCIPTreeVA() {
    super();
    setLayout(new BorderLayout());

    // build the treePanel
    treePanel = new BrcdJPanel();
    treePanel.setLayout(new BorderLayout());
    JScrollPane scroll = new JScrollPane();
    scroll.getViewport().add(treePanel);
    this.add(scroll, BorderLayout.CENTER);
  }

  /**
   * Updates the gui with new model values.
   * @param switchObj new switch object with which to get the info.
   */
  public void updateGUI(Switch switchObj) {
    m_switchObj = switchObj;
    //check whether its chassis or non-chassis
    if (m_tree == null) {
      // The first call builds the tree and adds it to the panel. Later calls keep that
      // TreeGenerator and only rebuild its model.
      getTreePanel();
      if (m_tree == null) {
        return;
      }
    }
    else {
      Slot[] tempSlots = null;
      try {
        tempSlots = m_switchObj.getSlots();
      }
      catch (SwitchException e) {
        e.printStackTrace();
        return;
      }

      // Slot number 0 in the first slot means a non-chassis switch, whose GigE ports go into one
      // sorted list. Otherwise the ports are grouped per slot. getTreePanel applies the same test.
      if (tempSlots[0].getSlotNumber() == 0) {
        Vector portsVector = getNonChassisObjectArray();
        TreeGenerator.createTreeModel(portsVector, m_switchObj);

      }
      else {

        Object[][] obj = getChassisObjectArray();
        TreeGenerator.createTreeModel(obj, m_switchObj);

      }

    }
    // Runs after either branch, so m_tree is always set by the time refreshTree uses it.
    refreshTree();
  }

  /**
   * The getComponent Interface method.
   * @return the FCIPTreeVA, with updated GUI values.
   */
  public JComponent getComponent() {
    // setModel must have supplied a switch before this is called.
    updateGUI(m_switchObj);
    m_switchObj.addModelChangeListener(this);

    // register with the slots so that we see all the changes.
    registerAllSlots(m_switchObj, true);

    FCTabRefreshController.getInstance().generalTab(m_switchObj);
    return this;
  }

  /*
   * override it so we can deregister with the switch that we are not
   * listening any more.
   */
  @Override
      public void removeNotify() {
    // removeNotify can run before getComponent ever set a switch.
    if(m_switchObj != null) {
      m_switchObj.removeModelChangeListener(this);
      registerAllSlots(m_switchObj, false);
    }
    super.removeNotify();
  }

  /*
   * register or deregister with all slots of this switch.
   */
  private void registerAllSlots(Switch m_switchObj, boolean register) {
    // Any exception ends the loop, so slots before the failing one stay registered and later ones
    // are skipped.
    try {

      if (m_switchObj != null)
      {
        Slot [] slotObj = m_switchObj.getSlots();

        for (int i = 0; i < slotObj.length; i++)
        {
          if(register)
            slotObj[i].addModelChangeListener(this);

          else
            slotObj[i].removeModelChangeListener(this);
        }
      }
    }
    catch (Exception ex) {} // oops, cant notify models of error!
  }

  /**
   * The setModel method from the ViewAdapter Interface
   * @param obj model object that the gui should show.
   */
  public void setModel(Object obj) {
    // A null model is ignored and the previous switch is kept.
    if (obj != null) {
      m_switchObj = (Switch) obj;
    }
  }

  /**
   * registers with all slots of the current switch.
   */
  private void registerAllSlots() {
    try {

      if (m_switchObj != null)
      {
        Slot [] slotObj = m_switchObj.getSlots();

        for (int i = 0; i < slotObj.length; i++)
        {
          slotObj[i].addModelChangeListener(this);
        }
      }
    }
    catch (Exception ex) {} // oops, cant notify models of error!
  }

  /**
   * A convenience method to convert the objects returned from the switch
   * into a form which can be understood by the tree generator.
   * @return a obj array which can be used by the tree generation method.
   */
  private Object[][] getChassisObjectArray() {
    Switch switchObj = m_switchObj;
    Object[][] parentObj = null;
    try {
      Slot[] slots = switchObj.getSlots();
      // One row per slot. A slot with no GigE ports leaves both cells of its row null. For
      // example, with 3 slots and an empty middle slot, row 1 is {null, null}.
      parentObj = new Object[slots.length][2];
      for (int i = 0; i < slots.length; ++i) {
        Slot slot = slots[i];
        Vector portsVector = new Vector();
        Object[] gigEPorts = slot.getGigEPortsMap().values().toArray();
        if(gigEPorts != null)
          for(int j = 0;j< gigEPorts.length;j++) {
            GigEPort gigEObj = (GigEPort)gigEPorts[j];
            portsVector.add(gigEObj);
          }

        if (portsVector.size() != 0) {
          parentObj[i][0] = slot;
          parentObj[i][1] = portsVector;
        }
      }
      return parentObj;
    }
    catch (SwitchException e) {
      Debug.print("FCIPTreeVA.getObjectArray(), Error" + e);
    }

    // This is still null when the slot list could not be read.
    return parentObj;
  }

  /**
   * builds the tree for the current switch and adds it to the tree panel.
   * @return the panel holding the tree.
   */
  private BrcdJPanel getTreePanel() {
    Slot[] tempSlots = null;
    try {
      tempSlots = m_switchObj.getSlots();
    }
    catch (SwitchException e) {
      e.printStackTrace();
      return treePanel;
    }

    if (tempSlots[0].getSlotNumber() == 0) {
      Vector portsVector = getNonChassisObjectArray();
      m_tree = new TreeGenerator(portsVector,m_switchObj,new TreeMouseListener(),m_switchObj);

    }
    else {
      Object[][] obj = getChassisObjectArray();
      m_tree = new TreeGenerator(obj,m_switchObj,new TreeMouseListener(),m_switchObj);
    }
    m_tree.addTreeSelectionListener(new TreeMouseKeyListener());

    if (treePanel == null) {
      treePanel = new BrcdJPanel();
    }
    treePanel.add(m_tree);
    // The switch node is selected by default once the tree is in the panel.
    m_tree.setDefaultSelectedNode(m_switchObj);
    return treePanel;
  }

  /**
   * returns a sorted vector of the GigE ports of all slots.
   * @return a sorted vector of the GigE ports of all slots.
   */
  private Vector getNonChassisObjectArray() {

    Vector portArray = new Vector();
    try {
      Slot[] slots = m_switchObj.getSlots();
      for (int i = 0; i < slots.length; i++) {
        Slot slot = slots[i];
        // Ports from every slot are merged, because a non-chassis switch shows them without slot
        // nodes.
        portArray.addAll(Arrays.asList(slot.getGigEPortsMap().values().toArray()));
      }
      // The ports must be mutually comparable. Any exception here or above returns whatever was
      // gathered so far, which may be unsorted.
      Collections.sort(portArray);

      return portArray;
    }
    catch (Exception ex) {} // oops, cant notify models of error!

    return portArray;
  }

  /**
   * cleans up and repaints the tree.
   */
  private void refreshTree() {
    if (lastSelectedNode != null) {
      m_tree.setSelectedLastNode(lastSelectedNode.getUserObjectPath());
    }

    m_tree.repaint();
    treePanel.repaint();
  }

  /**
   * The toString method from the ViewAdapter Interface
   * @return the name of this object.
   */
  public String toString() {
    return "Tree";
  }

  /**
   * This return the selected object from the tree.
   *
   * @return Object selected object from the tree
   */
  public Object getSelectedObject() {
    return ((DefaultMutableTreeNode)
            m_tree.getSelectionPath()
            .getLastPathComponent()).getUserObject();
  }

  /** selectNode programtically
   * it will fire a TreeSelectionListener, TreeMouseKeyListener(), which
   * will update table in the topology, menus in the context panel
   */
  public void selectNode(GigEPort gigEObj)
  {
    Object[] array = new Object[1];
    array[0] = gigEObj;
    // A path of just the port object; selecting it fires the tree's selection listener.
    m_tree.setSelectedLastNode(array);
  }

  /**
   * This method needs to be implemented for the ModelChangeListener interface.
   * It will refresh this panel with the new model values.
   * @param mce Model Change Event which needs to be notifyied of the changes.
   */
  public void modelChanged(final ModelChangeEvent mce) {
    // Events arriving while hidden are dropped. The next getComponent rebuilds from the current
    // model.
    if (isShowing()) {
      ModelChangeEventSource mces = mce.getModel();
      // Error events only update the status bar and never rebuild the tree. When there are no
      // errors, null is passed to clear the bar.
      if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
      {
        Collection errors = m_switchObj.getAllErrors();
        if(errors != null && errors.size() > 0)
          StatusBar.getInstance().setStatusBar(errors);
        else StatusBar.getInstance().setStatusBar(null);
        return;
      }

      else if(mces instanceof Slot) {
        String childClassName = mce.getChildClassName();
        // A slot CHANGED event naming a child class is ignored here. Other slot events fall
        // through to the full rebuild.
        if (childClassName != null && !childClassName.trim().equals("") &&
            mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
        {
          return;

        }
      }
      else if((mces instanceof Switch) &&
          (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)) {

        // Slots added to the switch after getComponent are registered here so their changes also
        // reach this view.
        Collection newSlotKeys = mce.getChildModelKeys();
        // register with new slots
        for (Iterator it = newSlotKeys.iterator(); it.hasNext(); )
        {
          Object slotKey = it.next();
          HashMap map = m_switchObj.getSlotsMap();
          Slot slot = (Slot)map.get(slotKey);
          slot.addModelChangeListener(this);
        }
      }

      // be safe and refresh everything
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // Runs on the event thread and reads m_switchObj when it runs, not when the event
          // arrived.
          updateGUI(m_switchObj);
        }
      });

    }

  }

}
