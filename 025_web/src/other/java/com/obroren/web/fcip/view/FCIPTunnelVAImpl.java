package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcip.FCIPPort;
import com.obroren.dm.fcip.FCIPTunnel;
import com.obroren.dm.fcip.FCIPTunnelImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This is the panel that given an FCIP port will display
 * the tunnel configuration information.
 */

public class FCIPTunnelVAImpl extends BrcdJPanel implements ModelChangeListener, ViewAdapter {

  /**
   * The FCIP port object that initializes the data model.
   */
  FCIPPort m_fcipPortObj = null;
  /**    Panel  for Menu Button       */
  BrcdJPanel mpanel=null;

  /**
   * Starts with no rows; getComponent fills it through updateTunnelInfo.
   */
  PropertyTable m_tblModule; // list of properties for the tunnel
  BrcdJPanel m_panel;
  JScrollPane m_scrP;



  /**
   * Constructor.  Creates the GUI
   */
  public FCIPTunnelVAImpl() {
    super();
    createGUI();
  }

  /**
   * This method creates the GUI with an empty tunnel property table.
   */
  private void createGUI() {
    setLayout(new BorderLayout());
    setPreferredSize(new Dimension(500,500));

    mpanel = new BrcdJPanel(new FlowLayout(FlowLayout.LEFT,15,2));
    mpanel.setBackground(ColorAndFont.LABEL_BAR_BG);
    add(mpanel, BorderLayout.NORTH);


    // get the param values
    String[][] propVals = new String[0][0];
    m_tblModule = new PropertyTable("FCIP Tunnel Parameters",propVals);

    m_panel = new BrcdJPanel();
    m_panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc= new GridBagConstraints();
    gbc.insets=new Insets(5,5,5,5);
    int row = 0;
    int col = 0;

    // col++ passes the current column and then advances, so row 1 places strut, table and strut in
    // columns 0, 1 and 2.
    PropertyTable.addComp(m_panel, Box.createVerticalStrut(10), gbc,
      col ++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0);

    row += 1;
    col = 0;
    PropertyTable.addComp(m_panel, Box.createHorizontalStrut(10), gbc,
      col ++, row, 1, 1, GridBagConstraints.CENTER,GridBagConstraints.NONE, 0, 1);

    PropertyTable.addComp(m_panel, m_tblModule, gbc,
      col++, row, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      0,0);

    PropertyTable.addComp(m_panel, Box.createHorizontalStrut(10), gbc,
      col ++, row, 1, 1, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, 1, 0);

    row += 1;
    col = 0;
    PropertyTable.addComp(m_panel, Box.createVerticalStrut(10), gbc,
      col ++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0, 0);

  }

  /**
   * convenience routine to build the tunnel property list.
   */
  private Vector getFCIPTunnelValues() {

    // Entries are added as a caption marker, the caption text, a values marker and then a
    // two-column array of name and value.
    Vector vec = new Vector();

    // start setting the values
    vec.add(PropertyTable.ET_CAPTION);

    // get the properties
    FCIPTunnel tunnelObj = m_fcipPortObj.getFCIPTunnel(false);
    // Errors are looked up by the interface name first and by the implementation name only when
    // that returns null, not when it is empty. Each rebuild also updates the status bar.
    HashMap errors = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
    if(errors == null)
      errors = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
    if(errors != null && errors.size() > 0)
      StatusBar.getInstance().setStatusBar(errors.values());
    else GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

    if (tunnelObj != null) {


      vec.add("FCIP Tunnel Parameters");
      vec.add(PropertyTable.ET_PROP_VALS);

      Object[][] propVals = new Object[][] {
              {"Gige Port #", String.valueOf(tunnelObj.getGigEPortNum())},
              {"Tunnel ID", String.valueOf(tunnelObj.getTunnelIndex())},
              {"Tunnel Status", tunnelObj.getStatusDescription()},
              {"FCIPPort State", m_fcipPortObj.getPortState()},
              {"Local Port IP", tunnelObj.getLocalIpAddress()},
              {"Local Switch WWN", tunnelObj.getLocalWwn()},
              {"Remote Port IP", tunnelObj.getRemoteIpAddress()},
              {"Remote Switch WWN", tunnelObj.getRemoteWwn()},
              {"Compression Enabled", tunnelObj.isCompressionEnabled()},
              {"Commited rate (Kb/s)", String.valueOf(tunnelObj.getCommunicationRate())},
      };


      vec.add(propVals);
    } else {
      // Without a tunnel, the caption changes and the value array is empty, so the table shows no
      // rows.
      vec.add("No Tunnel Configured");
      vec.add(PropertyTable.ET_PROP_VALS);
      Object[][] propVals = new Object[][]{};
      vec.add(propVals);
    }

    return vec;

  }

  /**
   * isConfigure true gives "Configure", used when no tunnel exists. False gives "Edit
   * Configuration". The last argument of the constructor sets the action command.
   */
  private MenuItemButton getMenuItemButton(boolean isConfigure, boolean state) {

    MenuItemButton  menuButton = null;
    if (!isConfigure) {
      menuButton = new MenuItemButton("<html>Edit<BR><u>C</u>onfiguration</html>",
              "Edit Configuration", "C", "EditConfiguration", true,
        ColorAndFont.LABEL_BAR_BG);

    }
    else {
      menuButton = new MenuItemButton("<html><u>C</u>onfigure</html>",
              "Configure", "C", "Configure", true, ColorAndFont.LABEL_BAR_BG);
    }
    menuButton.setEnabled(state);
    menuButton.addActionListener(new GeneralActionListener(this));
    return menuButton;
  }

  /**
   * Builds a one-entry list, choosing between configure and edit the same way as
   * getMenuItemButton.
   */
  private ArrayList getToolBarButtonCreationList(boolean isConfigure) {
    ArrayList toolBarList = new ArrayList();
    if (!isConfigure) {
      String[] editCfgButton = {"Edit Configuration", "Edit Configuration",
                               "E", "EditConfiguration"};
      toolBarList.add(editCfgButton);
    }
    else {
      String[] cfgButton = {"Configure", "Configure", "C", "Configure"};
      toolBarList.add(cfgButton);
    }
    return toolBarList;
  }


  /**
   * Rebuilds the tunnel property list and updates the table.
   */
  private void updateTunnelInfo()
  {

    Vector portProps = getFCIPTunnelValues();
    m_tblModule.updateData(portProps);

  }

  /**
   * The toString method from the ViewAdapter Interface
   * @return the name of this object.
   */
  public String toString() {
    return "FCIP Tunnel";
  }

  /**
   * Used to get the actual GUI component.
   * @return this FCIPTunnelVAImpl object.
   */
  public JComponent getComponent() {
    updateButtonPanel();
    // The scroll pane is created only once, so repeated getComponent calls do not add a second
    // one.
    if(m_scrP == null)
    {
      m_scrP = new JScrollPane(m_panel);
      add(m_scrP, BorderLayout.CENTER);
    }

    // gather the module vector
    updateTunnelInfo();
    // Added on every getComponent call and removed in removeNotify.
    m_fcipPortObj.addModelChangeListener(this);
    // make sure to update the gui
    FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());

    return this;
  }

  private void updateButtonPanel() {
    SecureSANManager smgr = SecureSANManager.getInstance();
    // When not authenticated, the button panel is left as it was rather than cleared.
    if(smgr.isAuthenticated()) {
      mpanel.removeAll();

      FCIPTunnel tunnel = m_fcipPortObj.getFCIPTunnel(false/*fromDA*/);
      // Users in the "User" role get the button disabled.
      boolean isUserRole = "User".equalsIgnoreCase(smgr.getAuthenRole()) ;
      if (tunnel == null)
        mpanel.add(getMenuItemButton(true, !isUserRole), BorderLayout.WEST);
      else {
        mpanel.add(getMenuItemButton(false, !isUserRole), BorderLayout.WEST);
      }
    }
  }

  /**
   * The setModel method from the ViewAdapter Interface.
   * @param obj model object that the gui should show.
   */
  public void setModel(Object obj) {
    // Null or any other type is ignored, keeping the previous port.
    if (obj instanceof FCIPPort) {
      m_fcipPortObj = (FCIPPort) obj;
    }
  }

  /**
   * Helper method to get access to the FCIPPort
   * @return the FCIPPort
   */
  public FCIPPort getFCIPPort()
  {
    return m_fcipPortObj;
  }



  /**
   * This method needs to be implemented for the ModelChangeListener interface.
   * It will refresh this panel with the new model values.
   * @param mce Model Change Event which needs to be notifyied of the changes.
   */
  public void modelChanged(ModelChangeEvent mce) {
    if (isShowing()) {
      // Error events only refresh the status bar and do not rebuild the table.
      if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
      {
        HashMap errors = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
        if(errors == null)
          errors = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
        if(errors != null && errors.size() > 0)
          StatusBar.getInstance().setStatusBar(errors.values());
        else GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        return;
      }
      // handle tunnel changes only
      else if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
      {
        SwingUtilities.invokeLater(
                new Runnable() {
                  public void run() {
                    updateTunnelInfo();
                  }
                }
        );
      }
      else if(mce.getChildClassName() != null && mce.getChildClassName().equals
              ("com.obroren.dm.fcip.FCIPTunnelImpl")) {

        // be safe and refresh everything

        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            updateButtonPanel();
            updateTunnelInfo();
            updateUI();
          }
        });
      }
    }
  }

  /**
   * Make sure to remove the listener, since we have added it in the
   * getComponent method.
   */
  public void removeNotify(){
    // removeNotify can run before getComponent ever added the listener.
    if(m_fcipPortObj != null) {
      m_fcipPortObj.removeModelChangeListener(this);
    }
    super.removeNotify();
  }

}
