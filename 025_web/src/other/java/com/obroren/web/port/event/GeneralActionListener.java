/*
 * Handles menu-button actions from the port, slot, switch and FCIP tunnel views and turns them
 * into changes on the switch. The constructor records which kind of view it serves, and
 * actionPerformed routes each event by that kind and by the action command string. For port
 * actions a text body of BLADE and PORT sections is built for the chosen ports. The user confirms
 * it, doPost sends it through PostController, and a successful post triggers an immediate refresh.
 * The shared fields m_port, m_portTable and m_postSuccess carry state between steps, so a table
 * must be bound by initializePort before rows are looked up, and m_postSuccess is read right after
 * each post.
 */
package com.obroren.web.port.event;

import com.obroren.dm.fcip.FCIPPort;
import com.obroren.dm.fcip.FCIPTunnel;
import com.obroren.dm.fcip.FCIPTunnelImpl;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.fcip.wizard.ConfigureGigEPortWizardDlg;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortTable;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.RenamePortDlg;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.web.port.wizard.PortWizardDlg;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * This class implements ActionListener for listening menu events on GeneralVAImpl
 * and SlotVAImpl
 */
public class GeneralActionListener implements ActionListener {


  /**
   * Key under which FCTabRefreshController returns the refresher that every successful port action
   * runs at once.
   */
  public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

  /**
   * The view adapter used by doPost to pick the post routine and by editCfgActionPerformed as the
   * dialog parent. The constructor sets it for every view kind except the FCIP tunnel.
   */
  private ViewAdapter 	m_va = null;
  private GeneralVAImpl	m_genVaImpl = null;
  private SlotVAImpl		m_slotVaImpl = null;
  private SwitchVAImpl    m_switchVaImpl = null;
  private FCIPTunnelVAImpl m_tunnelVaImpl = null;
  private FCRExPortViewAdapter m_exPortVAImpl = null;
  /**
   * Port being acted on. portActionPerformed sets it from the general view, and initializePort or
   * the ViewDetails handler set it from a table row. It is null when no row is selected.
   */
  private Port		m_port = null;
  private Switch	m_switch = null;
  /**
   * Dispatch key read by actionPerformed, renameActionPerformed and showConfirmation. It starts as
   * "Port", so an adapter of none of the listed types keeps that value.
   */
  private String          m_currentVA = "Port";
  private PostController	m_postController = null;
  private JApplet		m_context = null;
  /**
   * Page name passed to PostController.postData for every port action.
   */
  private final String	HTML = "PortSetting.html";
  /**
   * Outcome of the latest post. Each post routine sets it to false before posting and to true only
   * when postData returns without throwing. Callers read it right after doPost to decide whether
   * to refresh.
   */
  private boolean         m_postSuccess = false;
  /**
   * Table bound by initializePort. getPortObjectFromTable reads it, so row lookups only work after
   * a slot or switch event has bound a table.
   */
  private PortTable	m_portTable = null;
  private ExPortTable	m_exPortTable = null;

  /**
   * Sorts the adapter by its runtime type into one typed field and sets the matching m_currentVA
   * key. The checks run in order, so the first instanceof that matches wins.
   */
  public GeneralActionListener(ViewAdapter va) {
    if (va instanceof GeneralVAImpl) {
      m_genVaImpl = (GeneralVAImpl )va;
      m_currentVA = "Port";
      m_va = m_genVaImpl;
    } else if (va instanceof SlotVAImpl) {
      m_slotVaImpl = (SlotVAImpl )va;
      m_currentVA = "Slot";
      m_va = m_slotVaImpl;
    } else if (va instanceof SwitchVAImpl) {
      m_switchVaImpl = (SwitchVAImpl )va;
      m_currentVA = "Switch";
      m_va = m_switchVaImpl;
    } else if (va instanceof FCIPTunnelVAImpl) {
      m_tunnelVaImpl = (FCIPTunnelVAImpl)va;
      m_currentVA = "FCIPTunnel";
    } else if (va instanceof FCRExPortViewAdapter) {
      m_exPortVAImpl = (FCRExPortViewAdapter)va;
      m_currentVA = "ExPort";
      m_va = m_exPortVAImpl;
    }
    // Both singletons are fetched once and reused for every post this listener makes.
    m_postController = PostController.getInstance();
    m_context = AdvSwitchFactory.getInstance().getContext();
  }


  /**
   * The event source is cast to MenuItemButton, so another source type throws ClassCastException.
   * The button's border is replaced with an empty one before the action is dispatched.
   */
  public void actionPerformed( ActionEvent e ) {
    MenuItemButton	button = (MenuItemButton )e.getSource();
    Border		border = BorderFactory.createEmptyBorder();
    button.setBorder( border );

    // Routes by the view kind fixed in the constructor. Kinds with no branch here do nothing
    // beyond the border reset.
    if (m_currentVA.equals( "Port" ) ) {
      //switch port action
      portActionPerformed( e );
    } else if (m_currentVA.equals( "Slot" )) {
      //switch slot action
      slotActionPerformed( e );
    } else if (m_currentVA.equals( "Switch" )) {
      switchActionPerformed( e );
    } else if ( m_currentVA.equals ("FCIPTunnel") ) {
      // FCIP port action
      tunnelActionPerformed(e);
    }
  }

  /** 
   * Opens the GigE port configuration wizard for the FCIP tunnel
   * @param e ActionEvent
   */
  public void tunnelActionPerformed(ActionEvent e) {
    // The license is checked before anything else, so without it the user only sees an error
    // message and the cursor is never changed.
    if(!FCIPSplitPane.refreshNGetFCIPLicense()) {
      Message.show( 
      GUIServices.getInstance().getTopLevelParent(),
      "Cannot perform this operation.\n" +
      "Reason: FCIP License not installed.", "Error");
      return;
    }
    try {
      // Wait cursor for the whole setup. The finally block restores the default cursor even when
      // an exception is caught.
      m_tunnelVaImpl.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
      String command = e.getActionCommand();
      FCIPPort m_portObj =  m_tunnelVaImpl.getFCIPPort( );
      ConfigureGigEPortWizardDlg wizardDlg = null;
      Container container = GUIServices.getInstance().getTopLevelParent( );
      FCIPTunnel tunnelObj =  m_portObj.getFCIPTunnel( false );
      // Data-model errors are looked up first under the FCIPTunnel interface name and then under
      // the implementation class name. Any errors found go to the status bar; otherwise the
      // switch-level error check sets it.
      HashMap dmErrors = m_portObj.getErrorsFor(FCIPTunnel.class.getName());
      if(dmErrors == null) {
        dmErrors = m_portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
      }
      if(dmErrors != null && dmErrors.size() > 0) {
        StatusBar.getInstance().setStatusBar(dmErrors.values());
      } else {
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
      }
      // The tunnel index comes from the existing tunnel object. When there is none, GUIServices
      // supplies it from the port number.
      int tunnelIndex = 0;
      if(tunnelObj ==  null) {
        tunnelIndex = 
        GUIServices.getInstance().getTunnelIndex(m_portObj.getPortNumber());
      } else {
        tunnelIndex =  tunnelObj.getTunnelIndex();
      }
      // The wizard gets the top-level container as its owner only when that container is a
      // BrcdJFrame; otherwise it gets null.
      if ( container instanceof BrcdJFrame ) {
        BrcdJFrame frime =( BrcdJFrame ) container;
        wizardDlg =  new ConfigureGigEPortWizardDlg(m_portObj.getGigEPort(),
        tunnelIndex,
        frime );
      } else {
        wizardDlg =  new ConfigureGigEPortWizardDlg(m_portObj.getGigEPort(),
        tunnelIndex,
        null );
      }
    } catch ( Exception ex ) {
      // Any failure is printed and reported to the user in an error dialog.
      ex.printStackTrace();
      Message.show(
      GUIServices.getInstance().getTopLevelParent(),
      "Cannot perform this operation.\n" +
      "Reason: " + ex.getMessage(), "Error");
    } finally {
      m_tunnelVaImpl.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
    }
  }


  /** switchport action
   * @param ActionEvent
   */
  public void portActionPerformed( ActionEvent e ) {
    // m_port is reloaded from the general view on every event. m_switch is fetched here because
    // the enable and disable handlers check its FMS mode.
    String command = e.getActionCommand();
    m_port = m_genVaImpl.getPort();
    m_switch = AdvSwitchFactory.getInstance().getSwitch( false );

    // A command matching no branch is ignored.
    if (command.equals( "Rename" )) {
      renameActionPerformed();
    } else if (command.equals( "EditConfiguration" )) {
      editCfgActionPerformed();
    } else if (command.equals( "Enable" )) {
      portVAEnableActionPerformed();
    } else if (command.equals( "Disable" )) {
      portVADisableActionPerformed();
    } else if (command.equals( "PersistentEnable" )) {
      portVAPersistentEnableActionPerformed();
    } else if (command.equals( "PersistentDisable" )) {
      portVAPersistentDisableActionPerformed();
    } else if (command.equals( "EnableTrunk" )) {
      portVAEnableTrunkingActionPerformed();
    } else if (command.equals( "DisableTrunk" )) {
      portVADisableTrunkingActionPerformed();
    }
  }


  /** switchport action
   *  @param ActionEvent
   */
  public void slotActionPerformed( ActionEvent e ) {
    // initializePort must run first: it binds m_portTable and sets m_port from the first selected
    // row, and rename, edit and the row lookups depend on both.
    String command = e.getActionCommand();
    PortTable portTable = m_slotVaImpl.getTable();
    initializePort( portTable );

    // ViewDetails exists only for table views. It shows the selected port's detail panel instead
    // of changing the port.
    if (command.equals( "ViewDetails") ) {
      setTreeNodeDisplayGeneral( portTable );
    } else if (command.equals( "Rename" )) {
      renameActionPerformed();
    } else if (command.equals( "EditConfiguration" )) {
      editCfgActionPerformed();
    } else if (command.equals( "Enable" )) {
      slotVAEnableActionPerformed( portTable );
    } else if (command.equals( "Disable" )) {
      slotVADisableActionPerformed( portTable );
    } else if (command.equals( "PersistentEnable" )) {
      slotVAPersistentEnableActionPerformed( portTable );
    } else if (command.equals( "PersistentDisable" )) {
      slotVAPersistentDisableActionPerformed( portTable );
    } else if (command.equals( "EnableTrunk" )) {
      slotVAEnableTrunkActionPerformed( portTable );
    } else if (command.equals( "DisableTrunk" )) {
      slotVADisableTrunkActionPerformed( portTable );
    }
  }


  /** switchport action
   * @param ActionEvent
   */
  private void switchActionPerformed(ActionEvent e) {
    // Same dispatch as the slot view, reusing the slot handlers. Their posts still reach the
    // switch routine because doPost chooses by the runtime type of m_va.
    String command = e.getActionCommand();
    PortTable portTable = m_switchVaImpl.getTable();
    initializePort( portTable );

    if (command.equals( "ViewDetails") ) {
      setTreeNodeDisplayGeneral( portTable );
    } else if (command.equals( "Rename" )) {
      renameActionPerformed();
    } else if (command.equals( "EditConfiguration" )) {
      editCfgActionPerformed();
    } else if (command.equals( "Enable" )) {
      slotVAEnableActionPerformed( portTable );
    } else if (command.equals( "Disable" )) {
      slotVADisableActionPerformed( portTable );
    } else if (command.equals( "PersistentEnable" )) {
      slotVAPersistentEnableActionPerformed( portTable );
    } else if (command.equals( "PersistentDisable" )) {
      slotVAPersistentDisableActionPerformed( portTable );
    } else if (command.equals( "EnableTrunk" )) {
      slotVAEnableTrunkActionPerformed( portTable );
    } else if (command.equals( "DisableTrunk" )) {
      slotVADisableTrunkActionPerformed( portTable );
    }
  }



  /** Invoked when the user chooses ViewDetails menu item from
   *  PortVA, SlotVA and SwitchVA
   * @param portTable PortTable
   */
  private void setTreeNodeDisplayGeneral( PortTable portTable ) {
    // With no selection, getSelectedRow returns -1 and nothing changes.
    int selectedRow = portTable.getSelectedRow();

    if (selectedRow != -1) {
      // Overwrites m_port with the selected row's port, so a later Rename or EditConfiguration in
      // the same view acts on it.
      m_port = (Port )getPortObjectFromTable( selectedRow );
      PortVAImpl portVA = (PortVAImpl)ViewAdapterFactory.getInstance().
      getViewAdapter( "PortInfo", (Object )m_port );
      portVA.setModel( m_port );

      PortSplitPane.getInstance().setRightComponent( portVA.getComponent() );

      // The left pane of the split is cast to TreeVAImpl, and its node for this port is selected
      // so the tree matches the right-hand panel.
      TreeVAImpl treePanel = (TreeVAImpl)PortSplitPane.getInstance().getLeftComponent();
      treePanel.selectNode( (Object )m_port );

    }
  }



  /** Invoked when the user chooses Rename menu item from
   *  PortVA, SlotVA and SwitchVA
   */
  public void renameActionPerformed() {
    // The port view renames the port its view shows. The table views rename the first selected
    // row's port, and do nothing when no row is selected.
    if ( m_currentVA.equals( "Port" ) )
    {
      RenamePortDlg rpd = new RenamePortDlg(m_genVaImpl.getPort(), m_genVaImpl);
    }
    else if (m_currentVA.equals( "Slot" ))
    {
      // getPortObjectFromTable reads m_portTable, which slotActionPerformed bound through
      // initializePort before calling here.
      PortTable portTable = m_slotVaImpl.getTable();
      int selectedRow = portTable.getSelectedRow();
      if (selectedRow != -1)
      {
        Port port = (Port )getPortObjectFromTable( selectedRow );
        RenamePortDlg renamePortDlg = new RenamePortDlg( port, m_slotVaImpl );
      }
    }
    else if ( m_currentVA.equals( "Switch" ) )
    {
      PortTable portTable = m_switchVaImpl.getTable();
      int selectedRow = portTable.getSelectedRow();
      if (selectedRow != -1)
      {
        Port port = (Port )getPortObjectFromTable( selectedRow );
        RenamePortDlg rpd = new RenamePortDlg( port, m_switchVaImpl );
      }
    }
  }


  /** Invoked when the user chooses EditConfiguration menu item from
   *  PortVA, SlotVA and SwitchVA
   */
  public void editCfgActionPerformed() {
    String title = "FC Port Configuration Wizard ";

    // m_port is null when a table view had no selected row, and then no wizard opens.
    if (m_port != null) {

      // An online port needs explicit Yes to go on; No or closing the dialog returns without
      // opening the wizard.
      if ( m_port.isOnline() )
      {
        String msg = "Selected Port (" + m_port.getPortType() +
        ") is online, and changing its configuration may disrupt traffic." +
        "\nDo you want to continue ?";

        if (JOptionPane.showConfirmDialog( m_va.getComponent(), msg, "Confirmation", 
          JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION)
        {
          return;
        }
      }
      // The wizard starts at its configuration step and is modal, so showDialog blocks until the
      // user closes it.
      PortWizardDlg wiz = new PortWizardDlg( m_port, title, false );
      wiz.setConfigurationWizardStep();
      wiz.setModal( true );
      wiz.showDialog();
      wiz.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
    }
  }


  /** Invoked when the user chooses Enabled menu item from SlotVA.
   * Enable all the selected ports in the table.
   * @param portTable PortTable
   */
  private void slotVAEnableActionPerformed( PortTable portTable ) {
    // Acts on every selected row, not only the first. Rows whose port lookup returns null are
    // skipped.
    int[] rowSelected = portTable.getSelectedRows();
    int totalRows = portTable.getColumnCount() - 1; 
    StringBuffer postData = new StringBuffer();
    int slot = 0;
    ArrayList keys = null;
    ArrayList bladeSlots = new ArrayList();
    Vector portList = new Vector();
    Port port = null;
    for ( int iLoop = 0; iLoop < rowSelected.length; iLoop++) {
      if (rowSelected[iLoop] != -1) {
        port = (Port )getPortObjectFromTable( rowSelected[iLoop] );

        if (port!=null) {
          portList.add(port);
          slot = port.getSlotNumber();
          int portNo = port.getPortNumber();
          int portCnt = port.getSlot().getPortCount();
          // A BLADE header is written for the first port found on each slot, carrying that slot's
          // port count.
          // Example: slot 2 with 16 ports, rows for ports 4 and 5 give a header for blade 2, then
          // PORT 2 4 and PORT 2 5 sections.
          if (!bladeSlots.contains(new Integer(slot))) {
            bladeSlots.add(new Integer(slot));
            postData.append(getPortCountStr(slot,portCnt));
          }

          // The per-port line that enables the port.
          String output = "state=1";
          postData.append(getPortActionStr(slot, portNo, output));
        }
      }
    } //for

    // The prompt counts selected rows, including any whose port could not be found. The body is
    // already built at this point but is only sent after Yes.
    String prompt = "You are about to enable " + rowSelected.length + " port(s).\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      keys = new ArrayList();
      String finalData = postData.toString();
      // When no port was resolved the body is empty and nothing is posted.
      if ( !finalData.trim().equals("") ) {
        doPost( finalData, portList);

        // The refresh runs only when the post did not throw, so the tables are not reloaded after
        // a failed action.
        if (m_postSuccess) {
          FCTabRefreshController.getInstance().
          getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
        }
      }
    }
  }


  /** Invoked when the user chooses Disable menu item from SlotVA.
   * Disable all the selected ports in the table.
   * @param portTable PortTable
   */
  private void slotVADisableActionPerformed( PortTable portTable ) {
    // Builds the same BLADE/PORT body as the enable handler but with state=0. Each slot's header
    // is written once, before its first port.
    int[] rowSelected = portTable.getSelectedRows();
    int totalRows = portTable.getColumnCount() - 1; 
    StringBuffer postData = new StringBuffer();
    ArrayList bladeSlots = new ArrayList();
    Vector portList = new Vector();
    Port port = null;
    for ( int iLoop = 0; iLoop < rowSelected.length; iLoop++) {
      if (rowSelected[iLoop] != -1) {
        port = (Port )getPortObjectFromTable( rowSelected[iLoop] );

        if ( port != null ) {
          portList.add(port);
          int slotNo = port.getSlotNumber();
          int portNo = port.getPortNumber();
          int portCnt = port.getSlot().getPortCount();
          if (!bladeSlots.contains(new Integer(slotNo))) {
            bladeSlots.add(new Integer(slotNo));
            postData.append(getPortCountStr(slotNo,portCnt));
          }

          String output = "state=0";
          postData.append(getPortActionStr(slotNo, portNo, output));
        }
      }
    } //for

    String prompt = "You are about to disable " + rowSelected.length + " port(s).\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      ArrayList keys = new ArrayList();
      String finalData = postData.toString();
      if ( !finalData.trim().equals("") ) {
        doPost( finalData, portList);

        if (m_postSuccess) {
          FCTabRefreshController.getInstance().
          getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
        } 
      }
    }
  }


  /** Invoked when the user chooses Persistent Enable from SlotVA.
   * Persistent Enable all the selected ports in the table.
   * @param portTable PortTable
   */
  private void slotVAPersistentEnableActionPerformed( PortTable portTable ) {
    // Persistent enable is sent as persistentDisable=0. Header and confirmation handling match the
    // other multi-port handlers.
    int[] rowSelected = portTable.getSelectedRows();
    int totalRows = portTable.getColumnCount() - 1; 
    StringBuffer postData = new StringBuffer();
    ArrayList bladeSlots = new ArrayList();
    Port port = null;
    Vector portList = new Vector();
    for ( int iLoop = 0; iLoop < rowSelected.length; iLoop++) {
      if (rowSelected[iLoop] != -1) {
        port = (Port )getPortObjectFromTable( rowSelected[iLoop] );
        if ( port!=null ) {
          portList.add(port);
          int slotNo = port.getSlotNumber();
          int portNo = port.getPortNumber();
          int portCnt = port.getSlot().getPortCount();
          if (!bladeSlots.contains(new Integer(slotNo))) {
            bladeSlots.add(new Integer(slotNo));
            postData.append(getPortCountStr(slotNo,portCnt));
          }
          String output = "persistentDisable=0";
          postData.append(getPortActionStr(slotNo, portNo, output));
        }
      }
    } //for

    String prompt = "You are about to persistent enable " + rowSelected.length + " port(s).\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      String finalData = postData.toString();
      ArrayList keys = new ArrayList();
      if ( !finalData.trim().equals("") ) {
        doPost( finalData, portList);

        if (m_postSuccess) {
          FCTabRefreshController.getInstance().
          getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
        }
      }
    }
  }


  /** Invoked when the user chooses Persistent Disable menu item from SlotVA.
   * Persistent Disable all the selected ports in the table.
   * @param portTable PortTable
   */
  private void slotVAPersistentDisableActionPerformed( PortTable portTable ) {
    // Persistent disable is sent as persistentDisable=1 for each resolved port.
    int[] rowSelected = portTable.getSelectedRows();
    int totalRows = portTable.getColumnCount() - 1; 
    StringBuffer postData = new StringBuffer();
    ArrayList bladeSlots = new ArrayList();
    Port port = null;
    Vector portList = new Vector();
    for ( int iLoop = 0; iLoop < rowSelected.length; iLoop++)
    {
      if (rowSelected[iLoop] != -1)
      {
        port = (Port )getPortObjectFromTable( rowSelected[iLoop] );

        if ( port != null )
        {
          portList.add(port);
          int slotNo = port.getSlotNumber();
          int portNo = port.getPortNumber();
          int portCnt = port.getSlot().getPortCount();
          if (!bladeSlots.contains(new Integer(slotNo))) {
            bladeSlots.add(new Integer(slotNo));
            postData.append(getPortCountStr(slotNo,portCnt));
          }

          String output = "persistentDisable=1";
          postData.append(getPortActionStr(slotNo, portNo, output));
        }
      }
    } //for

    String prompt = "You are about to persistent disable " + rowSelected.length + " port(s).\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {   
      String finalData = postData.toString();
      ArrayList keys = new ArrayList();
      if ( !finalData.trim().equals("") )
      {
        doPost( finalData, portList);

        if (m_postSuccess)
        {
          FCTabRefreshController.getInstance().
          getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
        }
      }
    }
  }



  /** Invoked when the user chooses EnableTrunk menu item from SlotVA.
   * EnableTrunk all the selected ports in the table.
   * @param portTable PortTable
   */
  private void slotVAEnableTrunkActionPerformed( PortTable portTable ) {
    // Trunking is switched on with trunkable=1 for each resolved selected port.
    int[] rowSelected = portTable.getSelectedRows();
    int totalRows = portTable.getColumnCount() - 1; 
    StringBuffer postData = new StringBuffer();
    ArrayList bladeSlots = new ArrayList();
    Port port = null;
    Vector portList = new Vector();
    for ( int iLoop = 0; iLoop < rowSelected.length; iLoop++)
    {
      if (rowSelected[iLoop] != -1)
      {
        port = (Port )getPortObjectFromTable( rowSelected[iLoop] );
        if ( port != null )
        {
          portList.add(port);
          int slotNo = port.getSlotNumber();
          int portNo = port.getPortNumber();
          int portCnt = port.getSlot().getPortCount();
          if (!bladeSlots.contains(new Integer(slotNo))) {
            bladeSlots.add(new Integer(slotNo));
            postData.append(getPortCountStr(slotNo,portCnt));
          }

          String output = "trunkable=1";
          postData.append(getPortActionStr(slotNo, portNo, output));
        }
      }
    } //for

    String prompt = "You are about to enable trunk on " + rowSelected.length + " port(s).\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      ArrayList keys = new ArrayList();
      String finalData = postData.toString();
      if ( !finalData.trim().equals("") )
      {
        doPost( finalData, portList);

        if (m_postSuccess)
        {
          FCTabRefreshController.getInstance().
          getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
        }
      }
    }
  }


  /** Invoked when the user chooses DisableTrunk menu item from SlotVA.
   * Disable Trunk all the selected ports in the table.
   * @param portTable PortTable
   */
  private void slotVADisableTrunkActionPerformed( PortTable portTable ) {
    // Trunking is switched off with trunkable=0. Header, confirmation and refresh steps match the
    // other handlers.
    int[] rowSelected = portTable.getSelectedRows();
    int totalRows = portTable.getColumnCount() - 1; 
    StringBuffer postData = new StringBuffer();
    ArrayList bladeSlots = new ArrayList();
    Port port = null;
    Vector portList = new Vector();
    for ( int iLoop = 0; iLoop < rowSelected.length; iLoop++) {
      if (rowSelected[iLoop] != -1) {
        port = (Port )getPortObjectFromTable( rowSelected[iLoop] );

        if ( port != null )
        {
          portList.add(port);
          int slotNo = port.getSlotNumber();
          int portNo = port.getPortNumber();
          int portCnt = port.getSlot().getPortCount();
          if (!bladeSlots.contains(new Integer(slotNo))) {
            bladeSlots.add(new Integer(slotNo));
            postData.append(getPortCountStr(slotNo,portCnt));
          }

          String output = "trunkable=0";
          postData.append(getPortActionStr(slotNo, portNo, output));
        }
      }
    } //for

    String prompt = "You are about to disable trunk on " + rowSelected.length + " port(s).\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      ArrayList keys = new ArrayList();
      String finalData = postData.toString();
      if ( !finalData.trim().equals("") )
      {
        doPost( finalData, portList);

        if (m_postSuccess)
        {
          FCTabRefreshController.getInstance().
          getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
        }
      }
    }
  }


  /** Return the port count string based on the no. of ports in the blade
   * @param slotNo int
   * @param portCnt int
   * @return String
   */
  private String getPortCountStr (int slotNo, int portCnt) {
    // Builds a blade header. Example: slot 2 with 16 ports gives "\n--BEGIN BLADE
    // 2\nportCount=16\n--END BLADE 2". It starts with a newline and has no trailing one, because
    // each following section opens with its own newline.
    StringBuffer portCountStr = new StringBuffer();
    portCountStr.append("\n--BEGIN BLADE " + slotNo + "\n");
    portCountStr.append("portCount="  + portCnt + "\n");
    portCountStr.append("--END BLADE " + slotNo);
    return portCountStr.toString();
  }


  /** Return the post string that follows the PortCountStr
   * @param slotNo int
   * @param portNo int
   * @param action String
   * @return String
   */
  private String getPortActionStr (int slotNo, int portNo, String action) {
    // Builds one port section. Example: slot 2, port 5, action "state=1" gives "\n--BEGIN PORT 2
    // 5\nstate=1\n--END PORT 2 5".
    StringBuffer str = new StringBuffer();
    str.append("\n--BEGIN PORT " + slotNo + " " + portNo + "\n");
    str.append(action + "\n");
    str.append("--END PORT " + slotNo + " " + portNo);
    return str.toString();
  }


  /** Invoked when the user chooses Disable menu item from PortVA.
   * Disable the selected port.
   */
  public void portVADisableActionPerformed() {
    // Works on m_port as set by portActionPerformed. The prompt shows only the port number, not
    // the slot.
    int slot = m_port.getSlotNumber();
    int port = m_port.getPortNumber();
    Vector portList = new Vector();

    String prompt = "You are about to disable port " + port + ".\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      portList.add(m_port);

      // Both branches post the same state=0 body for the single port and refresh on success.
      if (m_switch.isFmsMode()) {
          String output = "state=0";
          String finalData = getPostFormatString(output);
          doPost( finalData, portList);
          if (m_postSuccess) {
            FCTabRefreshController.getInstance().
            getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
          }
      }
      else {
        String output = "state=0";
        String finalData = getPostFormatString(output);
        doPost( finalData, portList);

        if (m_postSuccess) {
          FCTabRefreshController.getInstance().
          getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
        }
      } 
    }
  }



  /** Invoked when the user chooses Enable menu item from PortVA.
   * Enable the selected port; outside FMS mode a persistently
   * disabled port is left unchanged.
   */
  public void portVAEnableActionPerformed() {
    // Single-port enable from the general view. The confirmation is shown before the FMS and
    // persistent-disable checks.
    int slot = m_port.getSlotNumber();
    int port = m_port.getPortNumber();

    String prompt = "You are about to enable port " + port + ".\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      Vector portList = new Vector();
      portList.add(m_port);

      // In FMS mode state=1 is posted whether or not the port is persistently disabled.
      if (m_switch.isFmsMode()) {
          String output = "state=1";
          String finalData = getPostFormatString(output);
          doPost( finalData, portList);
          if (m_postSuccess) {
            FCTabRefreshController.getInstance().
            getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
          }
      }
      else if (!m_port.isPersistentDisable()) {
        // Reached only for a port that is not persistently disabled. When it is, nothing is posted
        // and no refresh runs.
        String output = "state=1";
        String finalData = getPostFormatString(output);
        doPost( finalData, portList );
        if (m_postSuccess ) {
          FCTabRefreshController.getInstance().
          getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
        }
      }
    }
  }



  /** Invoked when the user chooses Persistent Disable menu item 
   * from PortVA.
   * Persistent Disable the selected port.
   */
  public void portVAPersistentDisableActionPerformed() {
    // Single-port persistent disable, sent as persistentDisable=1 in one BLADE/PORT body.
    int slot = m_port.getSlotNumber();
    int port = m_port.getPortNumber();

    String prompt = "You are about to persistent disable port " + port + ".\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      Vector portList = new Vector();
      portList.add(m_port);
      String output = "persistentDisable=1";
      String finalData = getPostFormatString(output);
      doPost( finalData, portList);

      if (m_postSuccess)
      {
        FCTabRefreshController.getInstance().
        getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
      }
    } 
  }


  /** Invoked when the user chooses Persistent Enable menu item 
   * from PortVA.
   * Persistent Enable the selected port.
   */
  public void portVAPersistentEnableActionPerformed() {
    // Single-port persistent enable, sent as persistentDisable=0.
    int slot = m_port.getSlotNumber();
    int port = m_port.getPortNumber();

    String prompt = "You are about to persistent enable port " + port + ".\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      Vector portList = new Vector();
      portList.add(m_port);
      String output = "persistentDisable=0";
      String finalData = getPostFormatString(output);
      doPost( finalData, portList);

      if (m_postSuccess)
      {
        FCTabRefreshController.getInstance().
        getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
      }
    }
  }


  /** Invoked when the user chooses EnableTrunking menu item 
   * from PortVA.
   * EnableTrunking on the selected port.
   */
  public void portVAEnableTrunkingActionPerformed() {
    // Single-port trunk enable, sent as trunkable=1.
    int slot = m_port.getSlotNumber();
    int port = m_port.getPortNumber();

    String prompt = "You are about to enable trunk on port " + port + ".\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      Vector portList = new Vector();
      portList.add(m_port);

      String output = "trunkable=1";
      String finalData = getPostFormatString(output);
      doPost( finalData, portList );

      if (m_postSuccess)
      {
        FCTabRefreshController.getInstance().
        getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
      }
    } 
  }



  /** Invoked when the user chooses DisableTrunking menu item 
   * from PortVA.
   * DisableTrunking on the selected port.
   */
  public void portVADisableTrunkingActionPerformed() {
    // Single-port trunk disable, sent as trunkable=0.
    int slot = m_port.getSlotNumber();
    int port = m_port.getPortNumber();

    String prompt = "You are about to disable trunk on port " + port + ".\n" +
    "Are you sure you want to continue?";

    if (showConfirmation(prompt) == JOptionPane.YES_OPTION)
    {
      Vector portList = new Vector();
      portList.add(m_port);
      String output = "trunkable=0";
      String finalData = getPostFormatString(output);
      doPost( finalData, portList);

      if (m_postSuccess)
      {
        FCTabRefreshController.getInstance().
        getRefresher( SWITCH_HTML_REFRESHER ).runImmediately();
      }
    } 
  }


  /** Return the post string that will used to post the data 
   * when accessing the HTML.
   * @param data String
   * @return String
   */
  public String getPostFormatString( String data ) {
    // Builds the same layout as getPortCountStr followed by getPortActionStr, for m_port only, so
    // m_port must be non-null. Example: slot 1, port 3, 32 ports, data "state=0" gives "\n--BEGIN
    // BLADE 1\nportCount=32\n--END BLADE 1\n--BEGIN PORT 1 3\nstate=0\n--END PORT 1 3".
    StringBuffer postData = new StringBuffer();
    int slotNo = m_port.getSlotNumber();
    int portNo = m_port.getPortNumber();

    postData.append("\n--BEGIN BLADE " + slotNo + "\n");
    postData.append("portCount=" + m_port.getSlot().getPortCount() + "\n");
    postData.append("--END BLADE " + slotNo);

    postData.append("\n--BEGIN PORT " + slotNo + " " + portNo + "\n");
    postData.append(data);
    postData.append("\n--END PORT " + slotNo + " " + portNo);
    return postData.toString();
  }


  /** Shows the dialog with error used when post failed.
   * @param msg String
   * @param va ViewAdapter
   */
  private void showDialog ( String msg, ViewAdapter va ) {
    // The dialog parent is chosen by the runtime type of va. The table views get a plural title.
    if (va instanceof GeneralVAImpl) {
      JOptionPane.showMessageDialog( m_genVaImpl, msg, "Port Action Failed",
      JOptionPane.ERROR_MESSAGE );
    } else if (va instanceof SlotVAImpl) {
      JOptionPane.showMessageDialog( m_slotVaImpl, msg, "Port(s) Action Failed",
      JOptionPane.ERROR_MESSAGE );
    } else if (va instanceof SwitchVAImpl) {
      JOptionPane.showMessageDialog( m_switchVaImpl, msg, "Port(s) Action Failed",
      JOptionPane.ERROR_MESSAGE );
    } else {
      // Any other adapter type gets a dialog with no parent component.
      JOptionPane.showMessageDialog( null, msg, "Port Action Failed",
      JOptionPane.ERROR_MESSAGE );
    }
  }


  /** This method posts data in the format given by the caller to 
   * html.
   * @param data String
   */
  private void postFCPortData(String data, Vector portList) {
    // The post blocks the calling thread. A wait cursor and disabled menus mark that time, and the
    // finally block undoes both whether or not the post fails.
    try {
      m_genVaImpl.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
      m_genVaImpl.getMenuItemPanel().disableAllMenus();
      // Reset before posting, so a failure leaves the flag false for the caller's refresh check.
      m_postSuccess = false;
      m_postController.postData( HTML, data, m_context );
      m_postSuccess = true;
    } catch ( PortActionFailedException pe ) {
      // Only PortActionFailedException is caught and shown. Any other exception passes to the
      // caller after the finally block runs, with the flag still false.
      pe.printStackTrace();
      m_postSuccess = false;
      showDialog ( pe.getMessage(), m_genVaImpl );
    } finally {
      m_genVaImpl.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
      // Menu items are rebuilt from the ports just acted on, so the enabled entries match those
      // ports.
      m_genVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
    }
  } 


  /**
   * Shows a confirmation dialog.
   * @param answer String
   */
  private int showConfirmation (String answer) {
    // The default is OK_OPTION, which has the same value as YES_OPTION. A view kind other than
    // Port, Slot or Switch therefore counts as confirmed without any dialog.
    int response = JOptionPane.OK_OPTION;

    if (m_currentVA.equals( "Port" )) {
      response = JOptionPane.showConfirmDialog (m_genVaImpl, 
      answer, 
      "Confirm Action", 
      JOptionPane.YES_NO_OPTION,
      JOptionPane.INFORMATION_MESSAGE);
    } else if (m_currentVA.equals( "Slot" )) {
      response = JOptionPane.showConfirmDialog (m_slotVaImpl, 
      answer, 
      "Confirm Action", 
      JOptionPane.YES_NO_OPTION,
      JOptionPane.INFORMATION_MESSAGE);
    } else if (m_currentVA.equals( "Switch" )) {
      response = JOptionPane.showConfirmDialog (m_switchVaImpl, 
      answer, 
      "Confirm Action", 
      JOptionPane.YES_NO_OPTION,
      JOptionPane.INFORMATION_MESSAGE);
    }

    return response;
  }




  //Used by SlotVAImpl
  /**
   * This method posts data in the format given by the caller to 
   * html.
   * @param data String
   */
  private void postSlotActionData(String data, Vector portList)
  {
    try
    {
      // Same sequence as postFCPortData, but on the slot view and without printing the stack
      // trace.
      m_slotVaImpl.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
      m_slotVaImpl.getMenuItemPanel().disableAllMenus();
      m_postSuccess = false;
      m_postController.postData( HTML, data, m_context );
      m_postSuccess = true;
    } catch ( PortActionFailedException pe ) {
      m_postSuccess = false;
      showDialog ( pe.getMessage(), m_slotVaImpl );
    } finally {
      m_slotVaImpl.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
      m_slotVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
    }
  } 


  //Used by SwitchVAImpl
  /**
   * This method posts data in the format given by the caller to 
   * html.
   * @param data String
   */
  private void postSwitchActionData(String data, Vector portList)
  {
    try
    {
      // Same sequence again for the switch view. The finally block restores the cursor and
      // rebuilds the menus from portList.
      m_switchVaImpl.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
      m_switchVaImpl.getMenuItemPanel().disableAllMenus();
      m_postSuccess = false;
      m_postController.postData( HTML, data, m_context );
      m_postSuccess = true;
    } catch ( PortActionFailedException pe ) {
      m_postSuccess = false;
      showDialog ( pe.getMessage(), m_switchVaImpl );
    } finally {
      m_switchVaImpl.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
      m_switchVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
    }
  } 


  //Used by SlotVAImpl and SwitchVAImpl
  /** Initializes the port object from the selected row of the table.
   * @param portTable PortTable
   */
  private void initializePort(PortTable portTable)
  {
    // getSelectedRow returns the first selected row, or -1 when there is none. With several rows
    // selected, Rename and EditConfiguration use only the first one.
    int row = portTable.getSelectedRow();
    m_portTable = portTable;
    m_port = (Port )getPortObjectFromTable( row );
  }



  //Used by GeneralVAImpl, SlotVAImpl and SwitchVAImpl
  /** Posts the data through the post method of the current view adapter.
   * @param postString String
   */
  private void doPost( String postString, Vector portList ) {
    // The routine is chosen by the runtime type of m_va. When none matches, nothing is posted and
    // m_postSuccess keeps its previous value.
    if (m_va instanceof GeneralVAImpl) {
      postFCPortData( postString, portList);
    } else if (m_va instanceof SlotVAImpl) {
      postSlotActionData( postString, portList);
    } else if (m_va instanceof SwitchVAImpl) {
      postSwitchActionData( postString, portList);
    }
  }


  //used by slotActionPerformed(), switchActionPerformed() and the table actions
  private Object getPortObjectFromTable( int row )
  {
    // A row of -1 returns null. Otherwise the row object comes from the model wrapped by the bound
    // table.
    if (row != -1)
    {
      PortTableModel model = (PortTableModel )m_portTable.getEncapsulatedModel();
      return (Object )model.getRowObject( row );
    }
    return null;
  }
}
