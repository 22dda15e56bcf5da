/*
 * Hosts the Port Admin tabbed view. It always has a port tab, and has an FCIP tab at index 1 only
 * while the switch from AdvSwitchFactory reports GigE ports. createTabs builds the tab pane and
 * the left-hand tree of each tab. createGUI then finds the port or GigE port for a slot and
 * number, selects it in the matching tree and raises the top-level frame, or falls back to a
 * switch view when no port is found. The panel registers itself as a model listener on the switch,
 * so modelChanged can keep the FCIP tab in step with GigE ports and push switch errors to the
 * status bar.
 */
package com.obroren.web.common.gui;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcip.GigEPort;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

/**
 * This is the main panel class of the 'Port Admin' module.
 */

public class MainPanel extends DocPanel implements ModelChangeListener {

  private ArrayList m_tabPaneHeaders = null;

  private PortVAImpl portVA = null;

  private FCIPMain m_fcipMain = null;
  /**
   * Last port selected through createGUI. A non-null value lets the frame be raised, and it
   * changes how slot 0 ports are looked up.
   */
  private Port m_portObj;
  /**
   * Last GigE port looked up by createGUI, stored even when the lookup returns null. It is also
   * checked before the frame is raised.
   */
  private GigEPort m_gigEportObj = null;
  private TreeVAImpl m_portTreeVA = null;
  private FCIPTreeVA m_gigEPortTreeVA = null;

  private MainTabbedPane m_tabbedPane=null;
  /**
   * Set through setLaunchedFromAdminModule and read only in createGUI's slot 0 branch, for
   * switches that are not chassis based.
   */
  private boolean m_isAdMinModuleLaunch = false;

  /**
   * Default Ctor.
   */

  public MainPanel() {
    setLayout(new BorderLayout());
  }

  public void createFCRPanel() {

  }

  /**
   * The body runs only while the port tree is not yet built, so a call made after the tabs exist
   * does nothing. The FCIP tab is added second, which is why the code selects and removes it at
   * index 1.
   */
  public void createTabs() {
    if(m_portTreeVA == null) {
      ArrayList tabs = new ArrayList();
      tabs.add(PortSplitPane.getInstance());
      boolean hasGigEPorts = false;
      if (AdvSwitchFactory.getInstance().getSwitch(false).hasGigePorts()){
        tabs.add(FCIPSplitPane.getInstance());
        hasGigEPorts = true;
      }
      m_tabbedPane = new MainTabbedPane(tabs);
      // The tab pane takes the panel's current preferred size, and as the BorderLayout CENTER
      // child it then fills the panel.
      m_tabbedPane.setPreferredSize(this.getPreferredSize());
      add(m_tabbedPane,BorderLayout.CENTER);
      if(m_portTreeVA == null)
        createPortTree();

      if(m_gigEPortTreeVA == null && hasGigEPorts)
        createGigETree();
    }
  }

  /**
   * Builds the port tree view adapter on first use and places it on the left of the port split
   * pane. Later calls only rebind the existing adapter to the current switch.
   */
  private void createPortTree() {
    Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
    if(m_portTreeVA == null) {
      m_portTreeVA = (TreeVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("FCTreeInfo", switchObj);
      PortSplitPane.getInstance().setLeftComponent(m_portTreeVA.getComponent());
    } else {
      m_portTreeVA.setModel(switchObj);
    }
  }

  /**
   * Follows the same pattern as createPortTree for the FCIP tree. When modelChanged calls it again
   * as GigE ports appear, it rebinds the existing tree rather than building a second one.
   */
  private void createGigETree() {
    Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
    if(m_gigEPortTreeVA == null) {
      m_gigEPortTreeVA = (FCIPTreeVA)ViewAdapterFactory.getInstance().getViewAdapter("FCIPTreeInfo", switchObj);
      FCIPSplitPane.getInstance().setLeftComponent(m_gigEPortTreeVA.getComponent());
    } else {
      m_gigEPortTreeVA.setModel(switchObj);
    }
  }

  /**
   * Creates Port GUI either along GigE if the port is of type GigE port
   *
   * @param   slotNumber slot of the specific Port
   * @param   portNumber number of the specific Port
   * @param   portType <code>String</code>
   */

  public void createGUI(int slotNumber, int portNumber , String portType) {
    // Port types are compared ignoring case, so "gige-port" also takes the GigE path, and any
    // other string takes the Fibre Channel path. A null portType throws inside the try and ends in
    // the error dialog below.
    Switch switchObj;
    try {
       switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
       // Refreshes the status bar from the switch's current errors before any port lookup.
       GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
       switchObj.addModelChangeListener(this);
       Port portObj = null;
      if(portType.equalsIgnoreCase("GigE-Port")) {
        GigEPort gigEportObj = switchObj.getSlot(slotNumber).getGigEPort(portNumber);
        m_gigEportObj = gigEportObj;
        if(gigEportObj != null) {
          // This path uses the FCIP tree and tab 1 directly, so createTabs must already have run
          // while the switch had GigE ports.
          m_gigEPortTreeVA.selectNode(gigEportObj);
          // show the FCIP tab
          m_tabbedPane.setSelectedIndex(1);
          m_tabbedPane.revalidate();
        }
      } else {
        if(m_tabbedPane == null)
          createTabs();

        m_tabbedPane.setSelectedIndex(0);

        // Slot 0 on a chassis-based switch leaves portObj null, so the switch view is shown
        // instead. Every other slot looks the port up directly; for example, slot 3, port 5 calls
        // getSlot(3).getPort(5).
        if(slotNumber == 0) {
          if (!switchObj.isChassisBased()) {
            if (m_portObj != null) {
              portObj = switchObj.getSlot(slotNumber).getPort(portNumber);
            } else if (m_isAdMinModuleLaunch) {
              if (portNumber == 0) {
                portObj = m_portObj;
              } else {
                portObj = switchObj.getSlot(slotNumber).getPort(portNumber);
              }
            } else {
              portObj = switchObj.getSlot(slotNumber).getPort(portNumber);
            }
          }
        } else {
          portObj = switchObj.getSlot(slotNumber).getPort(portNumber);
        }

        // createGUI(Switch) puts the switch summary in the right pane of the port tab, and
        // m_portObj keeps its earlier value in this case.
        if(portObj == null) {
          // no port found, so show the switch view
          createGUI(switchObj);
        }

        if(portObj!=null) {
          m_portObj = portObj;
          m_portTreeVA.selectNode(portObj);
        }
      }

      // The frame is shown and raised only if a top-level parent was registered with GUIServices
      // and some port, from this call or an earlier one, is remembered.
      if (GUIServices.getInstance().getTopLevelParent() != null &&
          (m_portObj !=  null || m_gigEportObj != null)) {
        if(!GUIServices.getInstance().getTopLevelParent().isVisible()) {
          GUIServices.getInstance().getTopLevelParent().setVisible(true);
        }

        Container container = GUIServices.getInstance().getTopLevelParent();

        // bring the frame to front
        if (container instanceof BrcdJFrame) {
          BrcdJFrame  frame = (BrcdJFrame)container;
          frame.toFront();
        }
      }
    } catch (Exception e) {
      // Any exception from the lookups lands here. A null, empty or literal "null" message becomes
      // "Switch not reachable." before it is shown in an error dialog.
      String message = e.getMessage();
      if (message != null) {
        if (message.equals("") || message.equalsIgnoreCase("null")) {
          message = "Switch not reachable.";
        }
      } else {
        message = "Switch not reachable.";
      }
      Message.show (GUIServices.getInstance().getTopLevelParent(),
                    ErrorInfo.getGUIFriendlyString(message, 40),
                    "Error");
    }
  }

  public MainTabbedPane getMainTabbedPane() {
    return m_tabbedPane;
  }

  /**
   * Get the display name for the module.
   */

  public String getDisplayName() {
    return "Port";
  }

  /**
   * Get the tool tip text for the module.
   */

  public String getTip() {
    return "Port Administration";
  }

  protected void setDocFromPanel () throws DataFormatException {
  }

  public void setPanelFromDoc(){}


  /**
   * Create GUI for the initial Switch Configuration display.
   *
   * @param switchObj
   */

  private void createGUI(Switch switchObj) {
    // Gets the SwitchInfo adapter from the view adapter factory, rebinds it to the switch and puts
    // its component on the right side of the port split pane.
    SwitchVAImpl switchVA = (SwitchVAImpl)ViewAdapterFactory.getInstance().
                            getViewAdapter ("SwitchInfo", switchObj);

    switchVA.setModel(switchObj);
    PortSplitPane.getInstance().setRightComponent(switchVA.getComponent());
    switchObj.addModelChangeListener(this);
  }

  /**
   * Overriden this method for, Refresh Controller to stop and de register the refreshers.
   */

  public void removeNotify() {
    // Refreshers are stopped before the Swing superclass releases the peer, so none keeps running
    // after the panel leaves its window.
    FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
    super.removeNotify();
  }


  public void modelChanged(final ModelChangeEvent modelChangeEvent) {
    modelChangeEvent.getModel();
    // Events that arrive while the panel is not on screen are dropped entirely, error events
    // included.
    if(this.isShowing()) {
      final Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
      // Error events update the status bar on the calling thread and return. All other events are
      // handled later on the Swing event thread.
      if(modelChangeEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
        Collection errors = switchObj.getAllErrors();
        if (errors != null && errors.size() > 0)
          StatusBar.getInstance().setStatusBar(errors);
        else
          StatusBar.getInstance().setStatusBar(null);
        return;
      } else {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            MainTabbedPane tabPane = getMainTabbedPane();
            // Repeated events are ignored: an add when a second tab already exists, or a remove
            // when only the port tab is left, changes nothing. A remove while GigE ports are still
            // present also leaves the tabs alone.
            if (tabPane.getComponentCount() > 1 && modelChangeEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)
              return;
            else if(tabPane.getComponentCount() == 1 && modelChangeEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE)
              return;
            if (modelChangeEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
              if (switchObj.hasGigePorts()) {
                tabPane.add(FCIPSplitPane.getInstance());
                // The title comes from the FCIP split pane's toString. Index 1 holds because the
                // port tab is always first.
                tabPane.setTitleAt(1, FCIPSplitPane.getInstance().toString());
                createGigETree();
                tabPane.revalidate();
              }
            }else if(modelChangeEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
              if (!switchObj.hasGigePorts()) {
                tabPane.remove(1);
                tabPane.setSelectedIndex(0);
                tabPane.revalidate();
              }
            }

            // Runs for every event that passes the guards, whether or not a tab changed.
            updateUI();
          }
        });
      }

    }
  }

  public void setLaunchedFromAdminModule(boolean yes) {
    m_isAdMinModuleLaunch = yes;
  }

  public boolean getLaunchedFromAdminModule() {
    return m_isAdMinModuleLaunch;
  }

}
