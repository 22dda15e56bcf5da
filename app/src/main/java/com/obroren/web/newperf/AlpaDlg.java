/*
 * Collects a port plus a two-character hexadecimal ALPA for the ALPA error graph, on top of the
 * generic performance entry dialog. Both constructors pass 9 to the superclass and then call
 * initAlpa, which adds the ALPA label and field and makes the field a drop target. The selection
 * tree lists only ports that report an ALPA CRC error count, and dropping onto the ALPA field
 * copies the ALPA out of the selected tree node. On "OK" the port, ALPA format, attached devices
 * and the "00" value are checked in that order, and only when all pass is the dialog marked
 * validated, disposed and the listener notified.
 */
package com.obroren.web.newperf;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Data entry dialog for the ALPA error graph: the user selects a port and
 * enters (or drags from the tree) a two-digit hex ALPA.
 */
public class AlpaDlg extends PerfDataEntryDlg {

  private FixedTextField m_alpaField;

  /**
   * Kept so drop() can tell drops on the ALPA field apart from drops on other targets, which go to
   * the superclass.
   */
  private DropTarget m_alpaTarget;

  /**
   * Constructor 
   */
  public AlpaDlg(Frame owner, PerfContext pf, boolean isNEW) throws Exception {
    super(owner, pf, 9, isNEW);
    // The field must exist before initAlpa runs, because initAlpa attaches a listener to it,
    // positions it and wraps it in a DropTarget.
    m_alpaField = new FixedTextField(5, 2048);
    initAlpa();
  }
  /**
   * Constructor 
   */
  public AlpaDlg(Dialog owner, PerfContext pf, boolean isNEW) throws Exception {
    super(owner, pf, 9, isNEW);
    m_alpaField = new FixedTextField(5, 2048);
    initAlpa();
  }

  /**
   * Lays out the ALPA label and input field and makes the field a drop target.
   */
  public void initAlpa() {
    setSize(420, 280);
    if (m_isSwitchChassisBased)
      m_portListLabel.setText("Slot/Port or Alpa Selection List");
    else
      m_portListLabel.setText("Port or Alpa Selection List");

    m_alpaField.addKeyListener(new PerfDataEntryDlg.KeyListenerImp(this));
    JLabel alpaLabel = new JLabel("Enter/drag Alpa(Hex):");
    alpaLabel.setBounds(246, 82, 150, 24);
    m_alpaField.setBounds(246, 112, 25, 24);
    // The dialog itself is the drop listener, so every drop reaches drop() below.
    m_alpaTarget = new DropTarget(m_alpaField, this);
    m_alpaTarget.setActive(true);

    getContentPane().add(alpaLabel);
    getContentPane().add(m_alpaField);
  }

  public String getAlpa() {
    return m_alpaField.getText();
  }

  public void setAlpa(String alpaStr) {
    m_alpaField.setText(alpaStr);
  }

  protected void addAlpa() {
    Debug.print("add alpa");
    // Works from the current tree selection rather than the dragged data; without a selection the
    // field is left unchanged.
    TreePath p = m_tree.getSelectionPath();

    if (p == null) return;
    String str = p.getLastPathComponent().toString();
    // Takes the two characters after "Alpa(", so a node text ending in "Alpa(E8)" sets the field
    // to "E8"; the node text must have at least two characters after the marker.
    int a = str.indexOf("Alpa(");
    if (a >= 0)
      setAlpa(str.substring(a + 5, a + 7));
  }

  protected boolean isAlpaValid() {
    String alpa = m_alpaField.getText();
    // Requires exactly two characters after trimming and a hex parse that is not negative (-1 is
    // the fallback), so "1F" passes and "G1" or "1" fail; "00" passes here and is rejected later
    // in confirmAlpa.
    if (alpa.trim().length() == 2 && PerfMonUtil.getInt(alpa, 16, -1) >= 0)
      return true;

    JOptionPane.showMessageDialog(
      this,
      "Invalid Alpa " + alpa,
      "Error",
      JOptionPane.ERROR_MESSAGE);
    m_alpaField.requestFocus();
    return false;
  }

  /**
   * Confirm that the port has devices and the ALPA is not "00"
   */
  protected boolean confirmAlpa() {
    // The user port number is used for the device lookup, while the message shows slot and port as
    // the user sees them.
    int port = m_port.getUserPort();

    String msg = "";
    if (m_isSwitchChassisBased) {
      msg = "Port " + m_port.getPort() + " on Slot " + m_port.getSlot() + " of current switch does not have any device on it.\n";
    } else
      msg = "Port number " + m_port.getPort() + " of current switch does not have any devices on it.\n";
    if (!m_ns.hasDevicesOnPort(m_pf.getDomainId(), port)) {
      JOptionPane.showMessageDialog(
        this,
        msg + "For ALPA error graph, you need to specify a port with devices.",
        "Confirm Port Input",
        JOptionPane.ERROR_MESSAGE);
      return false;
    }
    String tmp = getAlpa();
    // The comparison is exact, so it relies on isAlpaValid having already run on the same text.
    if (tmp.equals("00")) {
      JOptionPane.showMessageDialog(this, "\"00\" is not a valid ALPA.", "Confirm Port Input", JOptionPane.ERROR_MESSAGE);

      return false;
    }

    return true;
  }

  public void drop(DropTargetDropEvent e) {
    if (e.getDropTargetContext().getDropTarget() == m_alpaTarget) {
      e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
      addAlpa();
      e.dropComplete(true);
    } else
      super.drop(e);
  }
  /**
   * On "OK" validates port and ALPA before notifying the listener; other
   * commands are handled by the superclass
   */
  public void actionPerformed(ActionEvent e) {
    String action = e.getActionCommand();
    Debug.print(action);
    if (action.equals("OK")) {
      // Short-circuit order means ALPA errors are shown only for an accepted port, and the device
      // check only for a well-formed ALPA.
      if (!isPortValid() || !isAlpaValid() || !confirmAlpa())
        return;
      m_validated = true;
      this.dispose();
      plistener.perfActionPerformed();
    } else {
      super.actionPerformed(e);
    }
  }

  protected void buildSwitchTree(
    PerfSwitchData switchData,
    DefaultMutableTreeNode root,
    DefaultTreeModel treeModel) {
    DefaultMutableTreeNode domainNode =
      addTreeNode(
        treeModel,
        root,
        "Domain_" + switchData.getDomainId() + "(" + switchData.getSwitchname() + ")");
    // Port names for another domain's switch are fetched before its leaves are built; a failure is
    // only printed and the tree is still built.
    if (swData.getSwitchDomain() != switchData.getDomainId()) {

      try {
        swData.getPortNameInfoForRemoteSwitch(
          switchData.getDomainId(),
          true);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    if (switchData.isChassisBased()) {
      int slots[] = switchData.getSlots();

      // Only slots whose entry is greater than zero get a node, labelled with the slot index, e.g.
      // "Slot3".
      for (int i = 0; i <= slots.length - 1; i++) {

        if (slots[i] > 0) {
          DefaultMutableTreeNode slotNode =
            addTreeNode(treeModel, domainNode, "Slot" + i);
          ArrayList portdatalist = switchData.getPortListForSlot(i);
          if (portdatalist != null) {
            for (int j = 0; j < portdatalist.size(); j++) {
              Port port = (Port) portdatalist.get(j);

              if (!port.isALPACRCErrorCountAvailable())
                continue;
              buildTreeLeaves(switchData, slotNode, treeModel, port);

            }
          }
        }
      }
    } else {
      ArrayList portdatalist = switchData.getPortList();

      for (int i = 0; i < portdatalist.size(); i++) {
        Port port = (Port) portdatalist.get(i);
        if (!port.isALPACRCErrorCountAvailable())
          continue;

        // On a switch that is not chassis based, the port at list index 0 is never added as a
        // leaf.
        if (i != 0)
          buildTreeLeaves(switchData, domainNode, treeModel, port);
      }
    }
  }

  protected boolean isPortValid() {
    // The ALPA counter check runs only after the superclass has accepted the port, and it uses the
    // m_port value checked there.
    boolean v = super.isPortValid();

    if (v) {
      if (m_port.isALPACRCErrorCountAvailable()) {
        return true;
      }

      JOptionPane.showMessageDialog(
        this,
        "The port you entered doesn't support CRC Error counter for ALPA.",
        "Error",
        JOptionPane.ERROR_MESSAGE);
      m_portField.requestFocus();
      return false;
    } else
      return false;
  }

}
