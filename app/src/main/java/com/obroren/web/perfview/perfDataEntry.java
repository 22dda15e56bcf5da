/*
 * Modal setup dialog that collects the parameters of one performance report, either for a new
 * report or to edit an existing perfCanvasData entry. Each constructor calls init, which picks a
 * layout from the report code, builds a selection JTree from the perfFabric data of the owning
 * perfFrame and then blocks in setVisible until the dialog closes. Tree entries reach the input
 * fields through the add buttons or by drag and drop; the drop handlers read the tree's current
 * selection rather than the dragged text. On OK, validateText checks the fields through
 * isPortValid or isSlotValid, which leave the parsed slot and port in shared fields, and then
 * either calls perfFrame.callBackAction or updates the edited entry and the report list.
 * searchTreeDialog steps through matching tree nodes using the foundElem and searchStr state kept
 * in this class.
 */
package com.obroren.web.perfview;

import com.obroren.util.UlyssesUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as its own listener for buttons, keys, mouse and drag gestures, so each handler tells its
 * sources apart by comparing the event source with the component fields below. All components sit
 * in a null layout and are placed by explicit setBounds calls in init.
 */
public class perfDataEntry extends JDialog implements ActionListener, KeyListener, MouseListener, DragGestureListener
  {

    /**
     * Holds the perfFrame that opened the dialog; init and validateText both cast it to perfFrame,
     * so another type fails with a ClassCastException. When it is null, validateText skips the
     * callback or report-list update and only disposes.
     */
    public Object callbackObj = null;
    boolean frameSizeAdjusted = false;

    JButton okBtn, cancelBtn;
    JButton addSidBtn = null, addDidBtn = null;
    JButton searchBtn = null;

    JLabel JLabel1 = new JLabel();
    JLabel JLabel2 = new JLabel();
    JLabel JLabel3 = new JLabel();
    JTextField JTextField1 = new JTextField();

    /**
     * Eight LUN byte editors, created in init only for report codes 6, 10 and 11; for the other
     * codes the slots stay null. Element k stands for mask bit 1 << (7 - k), so element 0 is the
     * most significant bit of the mask written after the 16 LUN digits.
     */
    lunByte[] lunByteArr = new lunByte[8];

    JList JList1 = null;
    /**
     * Port entry read by isPortValid: a plain port number, or "slot,port" when swType is 10. It is
     * filled by typing, by addPort through a drop, or from portStr in edit mode.
     */
    FixedTextField JPortField = new FixedTextField(5, 1024);
    /**
     * Alpa entry used only by report 9; addAlpa fills it from an "Alpa(..)" tree node and
     * validateText requires it to parse as hex.
     */
    FixedTextField alpaField = new FixedTextField(5, 2048);
    /**
     * SID entry for report 3; validateText accepts either a WWN that wwnscanf parses or exactly
     * six hex digits.
     */
    FixedTextField sidField = new FixedTextField(25, 2048);
    FixedTextField didField = new FixedTextField(25, 2048);
    FixedTextField JSlotField = new FixedTextField(5, 1024);

    /**
     * Report code that steers both init and validation: 0 and 4 are port reports, 3 is SID/DID, 6
     * and 10 to 14 are SCSI reports, 9 is Alpa, 15 is slot, 20 and 24 take a fabric number, and 21
     * and 23 take a switch from a list.
     */
    int reportSelection;

    /**
     * Copied from perfFrame.getNumPorts in init; isPortValid accepts port numbers 0 through
     * maxPorts - 1, and for slotted input this bound applies to the per-slot port.
     */
    int maxPorts = -1;

    /**
     * Set by the switch in init and used for the window title: "Edit <title>" in edit mode,
     * "<title> Setup" otherwise.
     */
    String titleText = null;
    /**
     * Model behind the selection tree; every insertion goes through it (see addTreeNode) so the
     * JTree is told of each new node.
     */
    DefaultTreeModel AMemSelListTVModel = null;
    JTree AMemSelListTV = null;
    JScrollPane AMemSelListTVSP = null;
    /**
     * Hidden root of the selection tree; Domain nodes hang directly under it and addTreeNode
     * expands it as children are added.
     */
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
    /**
     * Last node added at each depth while init builds the tree (Domain, then Slot or port, then
     * port or device, then device); each loop uses the previous one as the parent of the next
     * level.
     */
    DefaultMutableTreeNode retNode = null;
    DefaultMutableTreeNode retNode1 = null;
    DefaultMutableTreeNode retNode2 = null;
    DefaultMutableTreeNode retNode3 = null;

    /**
     * The drag source and the five drop targets are built as field initializers, so they are in
     * place before init runs; the number handed to each DropTargetHandler matches its constants: 1
     * SID, 2 DID, 3 port, 4 Alpa, 5 slot.
     */
    DragSource source = new DragSource();
    DropTarget target = new DropTarget(sidField, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(1), true);
    DropTarget target1 = new DropTarget(didField, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(2), true);
    DropTarget target2 = new DropTarget(JPortField, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(3), true);
    DropTarget target3 = new DropTarget(alpaField, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(4), true);
    DropTarget target4 = new DropTarget(JSlotField, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(5), true);
    /**
     * One Transferable shared by every drag from the tree; its text is computed only when
     * getTransferData is called, from whatever the tree has selected at that moment.
     */
    TextTransfer transferable = new TextTransfer();
    DragSourceHandler sourceHandler = new DragSourceHandler();
    Hashtable domVerHash = new Hashtable(5);
    /**
     * When non-null, setSidDidField appends this to the id taken from the tree before writing it
     * into the SID or DID field.
     */
    String alpaSelected = null;
    /**
     * Scratch string with two uses: init builds port labels in it, and addSidDid leaves the
     * selected id in it for setSidDidField.
     */
    String sidDidStr = null;
    /**
     * Set by addSidDid before any early return; picks whether setSidDidField writes to sidField or
     * didField.
     */
    boolean isSid = false;
    Vector alpaListVect = null;

    /**
     * True only when the second constructor is called with edit set; init then prefills fields
     * from the strings below and validateText writes into a perfCanvasData instead of calling
     * back.
     */
    boolean justEdit = false;
    /**
     * Prefill values for edit mode; for report 15 init puts portStr into the slot field rather
     * than the port field.
     */
    String portStr = null;
    String slotStr = null;
    String sidStr = null;
    String didStr = null;
    String alpAstr = null;
    /**
     * LUN string in the form validateText builds: 16 hex characters for eight bytes followed by
     * the hex enable mask; init requires at least 16 characters when it splits it.
     */
    String lunNumStr = null;
    /**
     * Domain of the current switch as text, from perfFrame.getSwDomain; init and addPort parse it
     * with Integer.parseInt, so tree-based reports need it to be a decimal number.
     */
    String swDomain = null;
    /**
     * Index of the edited entry in graphVect; a negative value makes validateText build a new
     * perfCanvasData and append it only after all checks pass.
     */
    int vecIdx = 0;
    /**
     * Number of matches already shown for searchStr; searchTree skips that many matches before
     * selecting the next one.
     */
    int foundElem = 0; // set it to 0 once we reset search to new string
    String searchStr = "";
    /**
     * Device table from perfFabric.getDomPortPidRefTable. init and isPortValid look up device
     * lists by a "domain,port" key, and init also by the domain alone for a switch with no ports;
     * each value is a Vector of device Vectors read through pf.getNsElement at positions 2 and 6.
     */
    Hashtable refHash = null;
    searchTreeDialog searchDlg = null;
    Vector graphVect = null;
    Vector portListVect = new Vector(8);
    /**
     * Slot entries of the current switch as strings, indexed by slot number; init replaces it with
     * that switch's getSlots vector, and isPortValid and isSlotValid reject any slot whose entry
     * is "0".
     */
    Vector slotListVect = new Vector(13);
    /**
     * Port type text keyed by the port id that isPortValid builds ("slot,port" when swType is 10,
     * otherwise the port number); a value containing "U-PORT" triggers a confirmation.
     */
    Hashtable portTypeHash = null;
    /**
     * perfTrunkData keyed by port number as a string, the real port number on slotted switches;
     * when null, init adds no trunk suffix to port labels and isPortValid skips the trunk member
     * check.
     */
    Hashtable trkHash = null;
    String trunkData = " ";
    Vector nsDataVect = null;
    perfFabric pf = null;
    /**
     * Slot text taken either from addPort's parent Slot node or from the first token in
     * isPortValid; null means the port was picked without a slot.
     */
    String slotNum = null;
    /**
     * Set by isPortValid (slotted input only) and isSlotValid; passed to callBackAction and used
     * for the stored port in edit mode; -1 until one of them parses a slot.
     */
    int slotNumInt = -1;
    /**
     * Port number from isPortValid, fabric number for reports 20 and 24, or -1 for report 15;
     * passed as the second argument of callBackAction.
     */
    int fabricOrPortNum = 0;
    /**
     * From perfFrame.getSwType; a value of 10 switches the port input to "slot,port" form and the
     * labels and stored port numbers to their slotted variants.
     */
    int swType = 0;
    ImageIcon closedNodeIcon;
    ImageIcon opedNodeIcon;
    ImageIcon leafNodeIcon;
    /**
     * Built only when the frame supplies all three tree icons; otherwise each tree keeps the
     * default renderer.
     */
    DefaultTreeCellRenderer dTreeRenderer = null;


    /**
     * Opens a dialog for a new report. cObj is both the owner frame, so it must be a JFrame, and
     * the perfFrame callback; because init shows the modal dialog, the constructor returns only
     * after it closes.
     */
    public perfDataEntry(int reportSelection, Object cObj)
      {
        super((JFrame)cObj, true);
        init(reportSelection, cObj);
      }

    /**
     * Opens a dialog for editing, owned by the dialog dObj. Every field is assigned before init
     * because init reads them while building the layout and then blocks in setVisible; vIdx and
     * gVect pick the perfCanvasData that validateText changes or appends.
     */
    public perfDataEntry(int reportSelection, Object cObj, Object dObj, String pStr,
        String ssStr, String dStr, String alpaStr, String lunStr, boolean edit, int vIdx, Vector gVect)
      {
        super((JDialog)dObj, true);
        lunNumStr = lunStr;
        portStr = pStr;
        sidStr = ssStr;
        didStr = dStr;
        alpAstr = alpaStr;
        justEdit = edit;
        vecIdx = vIdx;
        graphVect = gVect;
        init(reportSelection, cObj);
      }

    /**
     * Cancel disposes without any callback; OK runs validateText, which disposes only when every
     * check passes; the add buttons copy the selected tree node into the SID or DID field.
     */
    public void actionPerformed(ActionEvent e)
      {
        Object source = e.getSource();

        if (source == cancelBtn)
            dispose();

        if (source == okBtn)
            validateText();

        if (source == addSidBtn)
            addSidDid(true);

        if (source == addDidBtn)
            addSidDid(false);

        if (source == searchBtn)
          {
            try
              {
                // On the first search searchDlg is still null, and the exception from dispose is
                // ignored so a new dialog is still created.
                searchDlg.dispose();
              } catch (Exception ex)
              {
              }
            // searchTreeDialog is modal and shows itself in its constructor, so this line returns
            // only after the search dialog is closed.
            searchDlg = new searchTreeDialog(this, this, "Search Table Dialog", true);
          }

      } // End of actionPerformed


    /**
     * Copies the Alpa of the selected tree node into alpaField; it is called from the Alpa drop
     * target. A selected node whose label has no "Alpa(" ends the method at once, leaving the
     * field unchanged.
     */
    public void addAlpa()
      {

        TreePath[] path = AMemSelListTV.getSelectionPaths();

        if (path == null)
            return;

        try
          {
            for (int i = 0; i < path.length; i++)
              {
                DefaultMutableTreeNode selectedNode =
                    (DefaultMutableTreeNode)path[i].getLastPathComponent();

                if (selectedNode != null)
                  {
                    int nodeIdx = selectedNode.toString().indexOf("Alpa(", 0);
                    if (nodeIdx < 0)
                        return;
                    if (perfDataEntry.wwnscanf(selectedNode.toString()) < 0)
                      {
                        int indx = selectedNode.toString().indexOf(")", 0);
                        // Takes the text between "Alpa(" (5 characters) and the first ")"; for a
                        // label "Alpa(EF) abc" the field receives "EF".
                        String alpaStr = selectedNode.toString().substring(nodeIdx + 5, indx);
                        alpaField.setText(alpaStr);
                      }
                  }
              }
          } catch (Exception ex)
          {
            System.out.println("perfDataEntry/addAlpa() Exception:" + ex);
            System.out.println(ex.getMessage());
            ex.printStackTrace();
          }
      }

    /**
     * Copies the selected port node into JPortField, prefixed with its slot when the parent is a
     * Slot node; it is called from the port drop target. Device, Alpa, Domain and Slot nodes leave
     * the field unchanged, and a port under another domain than swDomain is refused with an error
     * message.
     */
    public void addPort()
      {
        TreePath[] path = AMemSelListTV.getSelectionPaths();

        DefaultMutableTreeNode parentNode = null;

        if (path == null)
            return;

        try
          {
            for (int i = 0; i < path.length; i++)
              {
                DefaultMutableTreeNode selectedNode =
                    (DefaultMutableTreeNode)path[i].getLastPathComponent();

                if (selectedNode != null)
                  {
                    // These four tests leave only port nodes, whose labels begin with the port
                    // number.
                    if (selectedNode.toString().indexOf("Id(", 0) >= 0)
                        return;

                    if (selectedNode.toString().indexOf("Alpa(", 0) >= 0)
                        return;

                    if (selectedNode.toString().indexOf("Domain_", 0) >= 0)
                        return;

                    if (selectedNode.toString().indexOf("Slot", 0) >= 0)
                        return;

                    if (perfDataEntry.wwnscanf(selectedNode.toString()) < 0)
                      {
                        // The parent is the path component just above the selected node: a Slot
                        // node on slotted switches, otherwise the Domain node.
                        parentNode = (DefaultMutableTreeNode)path[i].getPathComponent(path[i].getPathCount() - 2);
                        // check this node to see if it is slot or domain

                        int nodeIdx = parentNode.toString().indexOf("Slot", 0);

                        slotNum = null;
                        if (nodeIdx >= 0)
                          {
                            // Skips the four characters of "Slot"; a parent "Slot3" gives slotNum
                            // "3".
                            slotNum = parentNode.toString().substring(nodeIdx + 4);
                          } else
                          {
                            // only ports of the current switch may be used
                            nodeIdx = parentNode.toString().indexOf("Domain_", 0);
                            int dIdx = parentNode.toString().indexOf("(", 0);
                            // Skips the seven characters of "Domain_" and stops at the first "(";
                            // a parent "Domain_7(sw1)" gives "7", which is compared with swDomain
                            // as numbers.
                            String domainStr = parentNode.toString().substring(nodeIdx + 7, dIdx);
                            if (Integer.parseInt(domainStr) != Integer.parseInt(swDomain))
                              {
                                String msg = "You may only use ports from Domain_" + swDomain + " (current switch).\n";
                                JOptionPane.showMessageDialog(this, msg +
                                    "Domain_" + domainStr + " is not the (current switch). ",
                                    "Error", JOptionPane.ERROR_MESSAGE);
                                return;
                              }
                            ;
                          }

                        // a trunked port node carries the trunk info after the port number
                        int nodeMIdx = selectedNode.toString().indexOf("M", 0);
                        // A trunked label has the port number followed by spaces and the trunk
                        // text, so only its first four characters are kept: "12      Trunk Grp1
                        // ,Master P12 (12,13)" becomes "12  ", and isPortValid trims the trailing
                        // spaces later.
                        if (slotNum != null)
                          {
                            if (nodeMIdx >= 0)
                              {
                                String s1 = selectedNode.toString().substring(0, 4);
                                JPortField.setText(slotNum + "," + s1);
                              } else
                                JPortField.setText(slotNum + "," + selectedNode.toString());
                          } else
                          {
                            if (nodeMIdx >= 0)
                              {
                                String s1 = selectedNode.toString().substring(0, 4);
                                JPortField.setText(s1);
                              } else
                                JPortField.setText(selectedNode.toString());
                          }


                      }

                  }

              }


          } catch (Exception ex)
          {
            System.out.println("perfDataEntry/addPort() Exception:" + ex);
            System.out.println(ex.getMessage());
            ex.printStackTrace();
          }
      }

    /**
     * Copies the id of the selected device node into the SID field when isSid is true, otherwise
     * into the DID field; used by the add buttons, their Enter keys and the SID and DID drop
     * targets. Slot nodes and nodes without "Id(" leave the fields unchanged.
     */
    public void addSidDid(boolean isSid)
      {
        TreePath[] path = AMemSelListTV.getSelectionPaths();

        this.isSid = isSid;

        if (path == null)
            return;

        try
          {
            for (int i = 0; i < path.length; i++)
              {
                DefaultMutableTreeNode selectedNode =
                    (DefaultMutableTreeNode)path[i].getLastPathComponent();

                if (selectedNode != null)
                  {
                    if (selectedNode.toString().indexOf("Slot", 0) >= 0)
                        return;

                    int nodeIdx = selectedNode.toString().indexOf("Id(", 0);

                    if (nodeIdx < 0)
                        return;

                    if (perfDataEntry.wwnscanf(selectedNode.toString()) < 0)
                      {
                        int indx = selectedNode.toString().indexOf(")", 0);
                        // Takes the text between "Id(" (3 characters) and the first ")", trimmed;
                        // a label "Id(010203) abc" yields "010203", which setSidDidField then
                        // writes.
                        sidDidStr = selectedNode.toString().substring(nodeIdx + 3, indx).trim();
                        setSidDidField();
                      } else
                      {
                        // wwn
                        if (this.isSid)
                          {
                            // A label that parses as a WWN is copied whole into the chosen field.
                            sidField.setText(selectedNode.toString());
                          } else
                              didField.setText(selectedNode.toString());

                      }

                  }

              }

          } catch (Exception ex)
          {
            System.out.println("perfDataEntry/addSidDid() Exception:" + ex);
            System.out.println(ex.getMessage());
            ex.printStackTrace();
          }

      }

    /**
     * Copies the slot number of the first selected Slot node into JSlotField, for the slot drop
     * target of report 15; "Slot3" gives "3". Other node kinds leave the field unchanged.
     */
    public void addSlot()
      {
        TreePath[] path = AMemSelListTV.getSelectionPaths();

        if (path == null)
            return;


        try
          {
            for (int i = 0; i < path.length; i++)
              {
                DefaultMutableTreeNode selectedNode =
                    (DefaultMutableTreeNode)path[i].getLastPathComponent();

                if (selectedNode != null)
                  {
                    if (selectedNode.toString().indexOf("Slot", 0) >= 0)
                      {
                        String slotStr = selectedNode.toString().substring(4);
                        JSlotField.setText(slotStr.trim());
                        return;
                      }

                  }

              }


          } catch (Exception ex)
          {
            System.out.println("perfDataEntry/addPort() Exception:" + ex);
            System.out.println(ex.getMessage());
            ex.printStackTrace();
          }
      }


    /**
     * Wraps newChild in a new node and inserts it at idx under parent through the model, which
     * fires the insertion event the JTree needs to show the node. If the insertion throws, the
     * created node is still returned without being in the tree.
     */
    public DefaultMutableTreeNode addTreeNode(DefaultMutableTreeNode parent,
        Object newChild, int idx)
      {
        DefaultMutableTreeNode dNode = null;


        try
          {
            dNode = new DefaultMutableTreeNode(newChild);
            AMemSelListTVModel.insertNodeInto(dNode, parent, idx);
            // The root is hidden and starts collapsed (it has no children when the tree is made), so
            // it is expanded here for its children to show.
            if (parent == root)
                AMemSelListTV.expandPath(new TreePath(root));

          } catch (Exception ex)
          {
            System.out.println("*** perfDataEntry/addTreeNode Exception:" + ex);
            System.out.println(ex.getMessage());
            ex.printStackTrace();
          }

        return dNode;
      }


    /**
     * Starts a drag only when the tree has a selection; the null cursor lets the drag source
     * choose its default, and the shared TextTransfer supplies the text when a target asks for it.
     */
    public void dragGestureRecognized(DragGestureEvent event)
      {
        TreePath[] paths = AMemSelListTV.getSelectionPaths();
        if (paths == null)
            return;
        DefaultMutableTreeNode selNode =
            (DefaultMutableTreeNode)(paths[0]).getLastPathComponent();
        if (selNode != null)
          {
            event.startDrag(null, transferable, sourceHandler);
          }
      } // End of dragGestureRecognized


    /**
     * Builds the dialog for reportSelection and shows it. It reads switch, port and trunk data
     * from the perfFrame, lays out buttons and fields per report code, fills the selection tree
     * from perfFabric for tree-based reports, prefills fields in edit mode and finally blocks in
     * setVisible. Any exception during setup is printed and ends init, so a failure before
     * setVisible leaves the dialog unshown.
     */
    public void init(int reportSelection, Object cObj)
      {
        int ifOffset = 0;

        try
          {
            callbackObj = cObj;
            this.reportSelection = reportSelection;

            // With a null layout, every component added below must get explicit bounds to be
            // visible.
            getContentPane().setLayout(null);

            okBtn = new JButton("OK");
            getContentPane().add(okBtn);
            okBtn.addActionListener(this);

            cancelBtn = new JButton("Cancel");
            getContentPane().add(cancelBtn);
            cancelBtn.addActionListener(this);

            slotNumInt = -1;
            // The cast comes before the null check, so callbackObj must be a perfFrame here.
            perfFrame perfFrame1 = (perfFrame)callbackObj;

            if (callbackObj != null)
              {
                maxPorts = perfFrame1.getNumPorts();
                pf = perfFrame1.getFabricRef();
                swType = perfFrame1.getSwType();
                perfFrame1.getOsName().indexOf("SUNOS", 0);
                if (perfFrame1.closedImageIcon != null &&
                    perfFrame1.openedImageIcon != null && perfFrame1.leafImageIcon != null)
                  {
                    dTreeRenderer = new DefaultTreeCellRenderer();
                    dTreeRenderer.setLeafIcon(perfFrame1.leafImageIcon);
                    dTreeRenderer.setOpenIcon(perfFrame1.openedImageIcon);
                    dTreeRenderer.setClosedIcon(perfFrame1.closedImageIcon);
                  }

              }
            // Shows the wait cursor on the frame while switch data is read; setDefaultCursor at
            // the end of init restores it after the dialog closes.
            perfFrame1.setWaitCursor();
            trkHash = perfFrame1.getTrunkDataFromSwitch();

            setResizable(true);
            portTypeHash = perfFrame1.getPortTypes();
            swDomain = perfFrame1.getSwDomain();

            addWindowListener(new java.awt.event.WindowAdapter()
              {
                public void windowClosing(WindowEvent event)
                  {
                    Object object = event.getSource();
                    if (object == perfDataEntry.this)
                        perfDataEntryDlg_WindowClosing(event);
                  }
              });

            // Only codes 0 to 15 have a title of their own; any other code, including 20, 21, 23
            // and 24, gets the default text.
            switch (reportSelection)
              {
                case 0:
                  titleText = "Port Throughput";
                  break;
                case 1:
                  titleText = "Switch Aggregate Throughput";
                  break;
                case 2:
                  titleText = "Switch Throughput Utilization";
                  break;
                case 3:
                  titleText = "SID/DID Performance";
                  break;
                case 4:
                  titleText = "Port Error";
                  break;
                case 5:
                  titleText = "Switch Percent Utilization";
                  break;
                case 6:
                  titleText = "SCSI Read/Write on a Lun per port";
                  break;
                case 7:
                  titleText = "SCSI vs. IP Traffic";
                  break;
                case 8:
                  titleText = "Ports Snapshot Error";
                  break;
                case 9:
                  titleText = "ALPA Error";
                  break;
                case 10:
                  titleText = "SCSI Read on a Lun per port";
                  break;
                case 11:
                  titleText = "SCSI Write on a Lun per port";
                  break;
                case 12:
                  titleText = "SCSI Read/Write per port";
                  break;
                case 13:
                  titleText = "SCSI Read per port";
                  break;
                case 14:
                  titleText = "SCSI Write per port";
                  break;
                case 15:
                  titleText = "Blade Aggregate Throughput";
                  break;
                default:
                  titleText = "No Report selected.";
                  break;

              } // End of switch

            if (reportSelection == 20 || reportSelection == 24)
              {
                // Fabric number entry
                JLabel1.setText("Enter Fabric Number:");
                // Reports 20 and 24 need only the free text field; validateText parses it as a
                // decimal fabric number.
                okBtn.setBounds(60, 96, 84, 24);
                cancelBtn.setBounds(180, 96, 84, 24);
                JLabel1.setBounds(26, 24, 280, 24);
                setSize(380, 185 + ifOffset);
                getContentPane().add(JTextField1);
                JTextField1.setBounds(26, 54, 290, 24);
                JTextField1.setToolTipText("Enter hex lun number(s) seperated by commas.");

              } else if (reportSelection == 21 || reportSelection == 23)
              {
                // Report selected is for switches

                setSize(380, 280 + ifOffset);

                okBtn.setBounds(60, 196, 84, 24);
                cancelBtn.setBounds(180, 196, 84, 24);
                JLabel1.setText("Select a Switch:");
                JLabel1.setBounds(26, 4, 280, 24);

                // Reports 21 and 23 list the entries of perfFrame.getFabricVector, one selectable
                // at a time; validateText passes the selected value to the callback.
                JList1 = new JList(perfFrame1.getFabricVector());
                JList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                JScrollPane JScrollPane1 = new JScrollPane(JList1);
                JScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                JScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                getContentPane().add(JScrollPane1);
                JList1.setBounds(0, 0, 241, 129);
                JScrollPane1.setBounds(26, 34, 245, 132);

                // Preselecting the first entry means OK has a value to hand over without a click.
                if (!perfFrame1.getFabricVector().isEmpty())
                  {
                    JList1.setSelectedIndex(0);
                  }

              } else if (reportSelection == 15)
              {
                // Blade aggregate throughput: slot selection

                AMemSelListTVModel = new DefaultTreeModel(root);
                // Slot tree for report 15; it shows only the current switch and, for switch type
                // 10, its slots without port children.
                AMemSelListTV = new JTree(AMemSelListTVModel);
                AMemSelListTV.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                AMemSelListTVSP = new JScrollPane();
                AMemSelListTV.setRootVisible(false);
                AMemSelListTV.setBackground(Color.white);
                AMemSelListTV.setForeground(Color.black);
                AMemSelListTV.setFont(new Font("Dialog", Font.PLAIN, 12));
                AMemSelListTV.setBounds(0, 0, 207, 100);
                if (dTreeRenderer != null)
                    AMemSelListTV.setCellRenderer(dTreeRenderer);
                AMemSelListTVSP.setBounds(5, 52, 210, 103);
                AMemSelListTVSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.getViewport().add(AMemSelListTV);
                AMemSelListTVSP.setOpaque(true);

                getContentPane().add(AMemSelListTVSP);

                // Makes the tree a drag source so a node can be dragged onto the slot field.
                source.createDefaultDragGestureRecognizer(AMemSelListTV,
                    DnDConstants.ACTION_COPY_OR_MOVE, this);

                // Fabric data is refreshed before the switch vector is read, so the tree is built
                // from what refreshFabricData loads.
                pf.refreshFabricData();
                Vector switchVector = pf.getSwitchVector();

                // Only the current switch is listed
                int swDomainNum = Integer.parseInt(swDomain);
                for (int idx = 0; idx < switchVector.size(); idx++)
                  {
                    perfSwitchData ps = (perfSwitchData)switchVector.elementAt(idx);
                    // Only the switch whose domain equals swDomain is listed.
                    if (ps.getDomainId() == swDomainNum)
                      {
                        String title = new String("Domain_" +
                            Integer.toString(ps.getDomainId()) + "(" +
                            ps.getSwitchname() + ")");
                        retNode = addTreeNode(root, title, root.getChildCount());

                        if (ps.getSwitchType() == 10)
                          {
                            // slots
                            Vector slotVector = ps.getSlots();
                            slotListVect = slotVector;
                            // The index into the slot vector is the slot number and each entry is
                            // parsed as a count; an entry "16" at index 2 gives a node "Slot2",
                            // while entries of 0 or that fail to parse add no node.
                            for (int ijj = 0; ijj < slotVector.size(); ijj++)
                              {
                                int slot = 0;
                                try
                                  {
                                    slot = Integer.parseInt((String)slotVector.elementAt(ijj));
                                  } catch (Exception ex)
                                  {
                                    System.out.println("parsing slots Exception: " + ex);
                                  }
                                if (slot > 0)
                                  {
                                    String slotName = new String("Slot" + Integer.toString(ijj));
                                    retNode1 = addTreeNode(retNode, slotName, retNode.getChildCount());
                                  }

                              }
                          }

                      }   // end of swDomainNum check

                  }

                // The slot field is read by validateText through isSlotValid.
                setSize(390, 280 + ifOffset);

                okBtn.setBounds(130, 176, 84, 24);
                cancelBtn.setBounds(250, 176, 84, 24);

                JLabel label = null;
                if (swType == 10)
                    label = new JLabel("Slot Selection List");
                label.setBounds(5, 22, 170, 24);
                getContentPane().add(label);
                if (swType == 10)
                    JLabel1.setText("Enter/drag slot :");
                JLabel1.setBounds(246, 22, 250, 24);
                getContentPane().add(JSlotField);
                JSlotField.setBounds(246, 52, 35, 24);

                JSlotField.addKeyListener(this);

                // In edit mode the stored slot arrives in portStr and is shown in the slot field.
                if (justEdit)
                  {
                    JSlotField.setText(portStr);
                  }

                // Refreshes the tree's look after its nodes were added.
                AMemSelListTV.updateUI();

              } else if (reportSelection == 0 || reportSelection == 4)
              {
                // Port Throughput and Port Error: port num selection

                AMemSelListTVModel = new DefaultTreeModel(root);
                AMemSelListTV = new JTree(AMemSelListTVModel);
                AMemSelListTV.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                AMemSelListTVSP = new JScrollPane();
                AMemSelListTV.setRootVisible(false);
                AMemSelListTV.setBackground(Color.white);
                AMemSelListTV.setForeground(Color.black);
                AMemSelListTV.setFont(new Font("Dialog", Font.PLAIN, 12));
                AMemSelListTV.setBounds(0, 0, 207, 100);
                if (dTreeRenderer != null)
                    AMemSelListTV.setCellRenderer(dTreeRenderer);
                AMemSelListTVSP.setBounds(5, 52, 210, 103);
                AMemSelListTVSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.getViewport().add(AMemSelListTV);
                AMemSelListTVSP.setOpaque(true);

                getContentPane().add(AMemSelListTVSP);

                source.createDefaultDragGestureRecognizer(AMemSelListTV,
                    DnDConstants.ACTION_COPY_OR_MOVE, this);

                // Report codes 0 and 4 show the current switch's ports with trunk information and,
                // under each port, its devices labeled by Alpa.
                pf.refreshFabricData();
                Vector switchVector = pf.getSwitchVector();
                pf.getNsVector();
                // refHash is kept in the field because isPortValid looks devices up in the same
                // table.
                refHash = pf.getDomPortPidRefTable();

                // Only the current switch is listed
                int swDomainNum = Integer.parseInt(swDomain);
                for (int idx = 0; idx < switchVector.size(); idx++)
                  {
                    perfSwitchData ps = (perfSwitchData)switchVector.elementAt(idx);
                    if (ps.getDomainId() == swDomainNum)
                      {
                        String title = new String("Domain_" +
                            Integer.toString(ps.getDomainId()) + "(" +
                            ps.getSwitchname() + ")");
                        retNode = addTreeNode(root, title, root.getChildCount());

                        if (ps.getSwitchType() == 10)
                          {
                            // slots
                            Vector slotVector = ps.getSlots();
                            slotListVect = slotVector;
                            for (int ijj = 0; ijj < slotVector.size(); ijj++)
                              {
                                int slot = 0;
                                try
                                  {
                                    slot = Integer.parseInt((String)slotVector.elementAt(ijj));
                                  } catch (Exception ex)
                                  {
                                    System.out.println("parsing slots Exception: " + ex);
                                  }
                                if (slot > 0)
                                  {
                                    String slotName = new String("Slot" + Integer.toString(ijj));
                                    retNode1 = addTreeNode(retNode, slotName, retNode.getChildCount());
                                    // k is the port index within the slot; getUlyssesRealPortNum
                                    // combines slot, index and perfFrame.ULYSSES_MAXPORTS into the
                                    // port number that keys both trkHash and refHash.
                                    for (int k = 0; k < slot; k++)
                                      {
                                        sidDidStr = Integer.toString(k);
                                        int portNum = UlyssesUtil.getUlyssesRealPortNum(ijj, k, perfFrame.ULYSSES_MAXPORTS);
                                        // append the trunk group info, if any
                                        if (trkHash != null)
                                          {
                                            perfTrunkData trkData = (perfTrunkData)trkHash.get(Integer.toString(portNum));
                                            // trunkData is reset for each port, so a port outside
                                            // any trunk group gets no suffix.
                                            trunkData = "  ";
                                            if (trkData != null)
                                              {
                                                // The suffix lists group, master and members; port 4
                                                // in group 1 with master 4 and members 4 and 5 gets
                                                // the label "4      Trunk Grp1 ,Master P4 (4,5)".
                                                trunkData = "    Trunk Grp" + trkData.getGroupNo();
                                                trunkData += " ,Master P" + trkData.getMasterPort();
                                                Vector v = trkData.getMemberPorts();
                                                String members = " (" + (String)v.elementAt(0);
                                                for (int jj = 1; jj < v.size(); jj++)
                                                  {
                                                    members += "," + (String)v.elementAt(jj);
                                                  }
                                                members += ")";
                                                trunkData += members;
                                                sidDidStr += "  " + trunkData;
                                              }

                                          }
                                        retNode2 = addTreeNode(retNode1, sidDidStr, retNode1.getChildCount());
                                        // get the port info
                                        String ts = Integer.toString(ps.getDomainId()) + "," +
                                            Integer.toString(portNum);
                                        // The device table is keyed by "domain,port", e.g. "7,20"
                                        // for real port 20 of domain 7.
                                        nsDataVect = (Vector)refHash.get(ts);
                                        if (nsDataVect != null)
                                          {
                                            for (int i = 0; i < nsDataVect.size(); i++)
                                              {
                                                Vector ts1 = (Vector)nsDataVect.elementAt(i);
                                                // The Alpa is device element 2 without its first
                                                // four characters; for a six-character value
                                                // "0102EF" the label starts "Alpa(EF) ", and element
                                                // 6 follows.
                                                String s2 = "Alpa(";
                                                s2 += pf.getNsElement(ts1, 2).substring(4);
                                                s2 += ")";
                                                s2 += " ";
                                                // A device whose Alpa part is "00" shows only
                                                // element 6, without the Alpa prefix.
                                                if (s2.equals("Alpa(00) "))
                                                    s2 = "";
                                                s2 += pf.getNsElement(ts1, 6);
                                                retNode3 = addTreeNode(retNode2, s2, retNode2.getChildCount());
                                              }

                                          }

                                      }

                                  }

                              }
                          } else
                          {
                            // Without slots, ports run from 0 to getNumPorts() - 1 and the port
                            // number itself keys the trunk and device lookups.
                            for (int jj = 0; jj < ps.getNumPorts(); jj++)
                              {
                                sidDidStr = Integer.toString(jj);
                                if (trkHash != null)
                                  {
                                    perfTrunkData trkData = (perfTrunkData)trkHash.get(Integer.toString(jj));
                                    trunkData = "  ";
                                    if (trkData != null)
                                      {
                                        trunkData = "    Trunk Grp" + trkData.getGroupNo();
                                        trunkData += " ,Master P" + trkData.getMasterPort();
                                        Vector v = trkData.getMemberPorts();
                                        String members = " (" + (String)v.elementAt(0);
                                        for (int iii = 1; iii < v.size(); iii++)
                                          {
                                            members += "," + (String)v.elementAt(iii);
                                          }
                                        members += ")";
                                        trunkData += members;
                                        sidDidStr += "  " + trunkData;
                                      }

                                  }
                                retNode1 = addTreeNode(retNode, sidDidStr, retNode.getChildCount());
                                // get the port info
                                String ts = Integer.toString(ps.getDomainId()) + "," +
                                    Integer.toString(jj);
                                nsDataVect = (Vector)refHash.get(ts);
                                if (nsDataVect != null)
                                  {
                                    for (int iii = 0; iii < nsDataVect.size(); iii++)
                                      {
                                        Vector ts1 = (Vector)nsDataVect.elementAt(iii);
                                        String s2 = "Alpa(";
                                        s2 += pf.getNsElement(ts1, 2).substring(4);
                                        s2 += ")";
                                        s2 += " ";
                                        if (s2.equals("Alpa(00) "))
                                            s2 = "";
                                        s2 += pf.getNsElement(ts1, 6);
                                        retNode2 = addTreeNode(retNode1, s2, retNode1.getChildCount());

                                      }

                                  }
                              }
                          }

                      }   // end of swDomainNum check
                  }

                setSize(410, 280 + ifOffset);

                okBtn.setBounds(130, 176, 84, 24);
                cancelBtn.setBounds(250, 176, 84, 24);


                // Label text depends on swType so the user enters "slot,port" or a plain port
                // number to match what isPortValid parses.
                JLabel label = null;
                if (swType == 10)
                  {
                    label = new JLabel("Slot/Port Selection List");
                    JLabel1.setText("Enter/drag slot,port:");
                  } else
                  {
                    label = new JLabel("Port Selection List");
                    JLabel1.setText("Enter/drag port num:");
                  }
                label.setBounds(5, 22, 180, 24);

                getContentPane().add(label);
                JLabel1.setBounds(246, 22, 250, 24);
                getContentPane().add(JPortField);
                JPortField.setBounds(246, 52, 35, 24);

                // Enter in the port field reaches validateText through keyTyped.
                JPortField.addKeyListener(this);

                // In edit mode the stored port is shown in the port field.
                if (justEdit)
                  {
                    JPortField.setText(portStr);
                  }

                AMemSelListTV.updateUI();

              } else if (reportSelection == 3)
              {
                // SID/DID performance
                setSize(660, 510 + ifOffset);

                // Report 3 needs the extra Add and Search buttons; each button also listens for
                // keys so Enter triggers the same action as a click.
                addSidBtn = new JButton("Add Sid>");
                addDidBtn = new JButton("Add Did>");
                searchBtn = new JButton("<Search");
                addSidBtn.addActionListener(this);
                addSidBtn.addKeyListener(this);
                addDidBtn.addActionListener(this);
                searchBtn.addActionListener(this);
                addDidBtn.addKeyListener(this);
                searchBtn.addKeyListener(this);
                getContentPane().add(addSidBtn);
                getContentPane().add(addDidBtn);
                getContentPane().add(searchBtn);
                addSidBtn.setToolTipText("Add/Drag Sid from the Sid/Did Selection List.");
                addDidBtn.setToolTipText("Add/Drag Did from the Sid/Did Selection List.");
                searchBtn.setToolTipText("Search Sid/Did Selection List.");
                addSidBtn.setBounds(220, 144, 100, 24);
                addDidBtn.setBounds(220, 204, 100, 24);
                searchBtn.setBounds(220, 264, 100, 24);
                okBtn.setBounds(170, 416, 84, 24);
                cancelBtn.setBounds(290, 416, 84, 24);
                JLabel1.setBounds(356, 32, 280, 24);

                JLabel label1 = null;
                if (swType == 10)
                  {
                    label1 = new JLabel("Slot/Port or Sid/Did Selection List");
                    JLabel1.setText("Enter/drag slot,port to put the filter on:");
                  } else
                  {
                    label1 = new JLabel("Port or Sid/Did Selection List");
                    JLabel1.setText("Enter/drag port num to put the filter on:");
                  }

                label1.setBounds(7, 32, 250, 24);
                getContentPane().add(label1);


                getContentPane().add(JPortField);
                JPortField.setBounds(356, 62, 35, 24);
                JPortField.addKeyListener(this);

                JLabel2.setText("Enter/drag SID number(Hex):");
                JLabel2.setBounds(356, 114, 220, 24);
                getContentPane().add(JLabel2);
                getContentPane().add(sidField);
                sidField.setBounds(356, 144, 180, 24);
                sidField.setToolTipText("Enter or Drag and Drop an SID from the Sid selection list.");

                JLabel3.setText("Enter/drag DID number(Hex):");
                JLabel3.setBounds(356, 174, 220, 24);
                getContentPane().add(JLabel3);
                getContentPane().add(didField);
                didField.setBounds(356, 204, 180, 24);
                didField.setToolTipText("Enter or Drag and Drop an DID from the Did selection list.");


                // Report 3 lists every domain of the fabric, and its device nodes carry the full
                // id as "Id(...)", which addSidDid extracts.
                AMemSelListTVModel = new DefaultTreeModel(root);
                AMemSelListTV = new JTree(AMemSelListTVModel);
                AMemSelListTV.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                AMemSelListTVSP = new JScrollPane();
                AMemSelListTV.setRootVisible(false);
                AMemSelListTV.setBackground(Color.white);
                AMemSelListTV.setForeground(Color.black);
                AMemSelListTV.setFont(new Font("Dialog", Font.PLAIN, 12));
                AMemSelListTV.setBounds(0, 0, 207, 297);
                if (dTreeRenderer != null)
                    AMemSelListTV.setCellRenderer(dTreeRenderer);
                AMemSelListTVSP.setBounds(5, 67, 210, 300);
                AMemSelListTVSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.getViewport().add(AMemSelListTV);
                AMemSelListTVSP.setOpaque(true);

                getContentPane().add(AMemSelListTVSP);

                source.createDefaultDragGestureRecognizer(AMemSelListTV,
                    DnDConstants.ACTION_COPY_OR_MOVE, this);

                pf.refreshFabricData();
                Vector switchVector = pf.getSwitchVector();
                pf.getNsVector();
                // Devices are looked up in the same table that validateText later checks SID and
                // DID values against.
                refHash = pf.getDomPortPidRefTable();

                // Every domain of the fabric is listed here
                for (int idx = 0; idx < switchVector.size(); idx++)
                  {
                    perfSwitchData ps = (perfSwitchData)switchVector.elementAt(idx);
                    String title = new String("Domain_" +
                        Integer.toString(ps.getDomainId()) + "(" +
                        ps.getSwitchname() + ")");
                    retNode = addTreeNode(root, title, root.getChildCount());

                    if (ps.getSwitchType() == 10)
                      {
                        // slots
                        Vector slotVector = ps.getSlots();
                        // slotListVect is taken from the current switch only, so slot checks in
                        // isPortValid refer to the current switch even though other domains are
                        // listed too.
                        int swDomainNum = Integer.parseInt(swDomain);
                        if (ps.getDomainId() == swDomainNum)
                            slotListVect = slotVector;
                        for (int ijj = 0; ijj < slotVector.size(); ijj++)
                          {
                            int slot = 0;
                            try
                              {
                                slot = Integer.parseInt((String)slotVector.elementAt(ijj));
                              } catch (Exception ex)
                              {
                                System.out.println("parsing slots Exception: " + ex);
                              }
                            if (slot > 0)
                              {
                                String slotName = new String("Slot" + Integer.toString(ijj));
                                retNode1 = addTreeNode(retNode, slotName, retNode.getChildCount());
                                // In this tree slotted ports carry no trunk suffix; device lookups
                                // use the real port number from getUlyssesRealPortNum.
                                for (int k = 0; k < slot; k++)
                                  {
                                    sidDidStr = Integer.toString(k);
                                    retNode2 = addTreeNode(retNode1, sidDidStr, retNode1.getChildCount());
                                    // get the port info
                                    String ts = Integer.toString(ps.getDomainId()) + "," +
                                        Integer.toString(UlyssesUtil.getUlyssesRealPortNum(ijj, k, perfFrame.ULYSSES_MAXPORTS));
                                    Vector devices = (Vector)refHash.get(ts);
                                    if (devices != null)
                                      {
                                        for (int i = 0; i < devices.size(); i++)
                                          {
                                            Vector ts1 = (Vector)devices.elementAt(i);
                                            // The label is "Id(" + element 2 + ") " + element 6,
                                            // the form addSidDid expects when it cuts out the id.
                                            String s2 = "Id(" + pf.getNsElement(ts1, 2);
                                            s2 += ") ";
                                            s2 += pf.getNsElement(ts1, 6);
                                            retNode3 = addTreeNode(retNode2, s2, retNode2.getChildCount());
                                          }
                                      }
                                  }
                              }
                          }
                      } else
                      {
                        // A switch that reports no ports gets its devices directly under its
                        // Domain node.
                        if (ps.getNumPorts() == 0)
                          {
                            // devices are looked up by domain only
                            Vector devices = (Vector)refHash.get(Integer.toString(ps.getDomainId()));
                            if (devices != null)
                              {
                                for (int iii = 0; iii < devices.size(); iii++)
                                  {
                                    Vector ts1 = (Vector)devices.elementAt(iii);
                                    String s2 = "Id(" + pf.getNsElement(ts1, 2);
                                    s2 += ") ";
                                    s2 += pf.getNsElement(ts1, 6);
                                    retNode1 = addTreeNode(retNode, s2, retNode.getChildCount());
                                  }
                              }
                          }
                        // Each port node of a switch without slots is the bare port number, with
                        // its devices as children.
                        for (int jj = 0; jj < ps.getNumPorts(); jj++)
                          {
                            sidDidStr = Integer.toString(jj);
                            retNode1 = addTreeNode(retNode, sidDidStr, retNode.getChildCount());
                            // get the port info
                            String ts = Integer.toString(ps.getDomainId()) + "," +
                                Integer.toString(jj);
                            Vector devices = (Vector)refHash.get(ts);
                            if (devices != null)
                              {
                                for (int iii = 0; iii < devices.size(); iii++)
                                  {
                                    Vector ts1 = (Vector)devices.elementAt(iii);
                                    String s2 = "Id(" + pf.getNsElement(ts1, 2);
                                    s2 += ") ";
                                    s2 += pf.getNsElement(ts1, 6);
                                    retNode2 = addTreeNode(retNode1, s2, retNode1.getChildCount());
                                  }
                              }
                          }
                      }
                  }

                // In edit mode the stored port, SID and DID are shown in their fields.
                if (justEdit)
                  {
                    JPortField.setText(portStr);
                    sidField.setText(sidStr);
                    didField.setText(didStr);
                  }

                AMemSelListTV.updateUI();

              } else if (reportSelection == 6 || reportSelection == 10 || reportSelection == 11 ||
                  reportSelection == 12 || reportSelection == 13 || reportSelection == 14)
              {
                // SCSI reports: port selection

                AMemSelListTVModel = new DefaultTreeModel(root);
                // SCSI reports 6 and 10 to 14 list the current switch's ports with Alpa-labeled
                // devices; 6, 10 and 11 also get the eight LUN byte editors.
                AMemSelListTV = new JTree(AMemSelListTVModel);
                AMemSelListTV.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                AMemSelListTVSP = new JScrollPane();
                AMemSelListTV.setRootVisible(false);
                AMemSelListTV.setBackground(Color.white);
                AMemSelListTV.setForeground(Color.black);
                AMemSelListTV.setFont(new Font("Dialog", Font.PLAIN, 12));
                AMemSelListTV.setBounds(0, 0, 207, 100);
                if (dTreeRenderer != null)
                    AMemSelListTV.setCellRenderer(dTreeRenderer);
                AMemSelListTVSP.setBounds(5, 52, 210, 103);
                AMemSelListTVSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.getViewport().add(AMemSelListTV);
                AMemSelListTVSP.setOpaque(true);

                getContentPane().add(AMemSelListTVSP);


                source.createDefaultDragGestureRecognizer(AMemSelListTV,
                    DnDConstants.ACTION_COPY_OR_MOVE, this);

                pf.refreshFabricData();
                Vector switchVector = pf.getSwitchVector();
                pf.getNsVector();
                refHash = pf.getDomPortPidRefTable();

                // Only the current switch is listed
                int swDomainNum = Integer.parseInt(swDomain);
                for (int idx = 0; idx < switchVector.size(); idx++)
                  {
                    perfSwitchData ps = (perfSwitchData)switchVector.elementAt(idx);
                    if (ps.getDomainId() == swDomainNum)
                      {
                        String title = new String("Domain_" +
                            Integer.toString(ps.getDomainId()) + "(" +
                            ps.getSwitchname() + ")");
                        retNode = addTreeNode(root, title, root.getChildCount());

                        // Slots are listed only for switch type 10; inside that branch the port
                        // key uses the real port number when the frame's swType is 10, otherwise
                        // the index within the slot.
                        if (ps.getSwitchType() == 10)
                          {
                            // slots
                            Vector slotVector = ps.getSlots();
                            slotListVect = slotVector;
                            for (int ijj = 0; ijj < slotVector.size(); ijj++)
                              {
                                int slot = 0;
                                try
                                  {
                                    slot = Integer.parseInt((String)slotVector.elementAt(ijj));
                                  } catch (Exception ex)
                                  {
                                    System.out.println("parsing slots Exception: " + ex);
                                  }
                                if (slot > 0)
                                  {
                                    String slotName = new String("Slot" + Integer.toString(ijj));
                                    retNode1 = addTreeNode(retNode, slotName, retNode.getChildCount());

                                    for (int k = 0; k < slot; k++)
                                      {
                                        sidDidStr = Integer.toString(k);
                                        retNode2 = addTreeNode(retNode1, sidDidStr, retNode1.getChildCount());
                                        // get the port info
                                        String ts = Integer.toString(ps.getDomainId()) + "," +
                                            (swType == 10 ?
                                            Integer.toString(UlyssesUtil.getUlyssesRealPortNum(ijj, k, perfFrame.ULYSSES_MAXPORTS)) :
                                            Integer.toString(k));
                                        nsDataVect = (Vector)refHash.get(ts);
                                        if (nsDataVect != null)
                                          {
                                            for (int i = 0; i < nsDataVect.size(); i++)
                                              {
                                                Vector ts1 = (Vector)nsDataVect.elementAt(i);
                                                // The Alpa is again element 2 without its first four
                                                // characters, and element 6 follows after the
                                                // closing parenthesis.
                                                String s1 = "Alpa(";
                                                s1 += pf.getNsElement(ts1, 2).substring(4);
                                                if (!s1.equals("Alpa(00)"))
                                                  {
                                                    s1 += ")";
                                                    s1 += " ";
                                                    s1 += pf.getNsElement(ts1, 6);
                                                    retNode3 = addTreeNode(retNode2, s1, retNode2.getChildCount());
                                                  }

                                              }

                                          }

                                      }

                                  }

                              }
                          } else
                          {
                            for (int jj = 0; jj < ps.getNumPorts(); jj++)
                              {
                                sidDidStr = Integer.toString(jj);
                                // Without slots each port number is both the node label and the
                                // second half of the device key.
                                retNode1 = addTreeNode(retNode, sidDidStr, retNode.getChildCount());
                                // get the port info
                                String ts = Integer.toString(ps.getDomainId()) + "," +
                                    Integer.toString(jj);
                                nsDataVect = (Vector)refHash.get(ts);
                                if (nsDataVect != null)
                                  {
                                    for (int iii = 0; iii < nsDataVect.size(); iii++)
                                      {
                                        Vector ts1 = (Vector)nsDataVect.elementAt(iii);
                                        String s1 = "Alpa(";
                                        s1 += pf.getNsElement(ts1, 2).substring(4);
                                        if (!s1.equals("Alpa(00)"))
                                          {
                                            s1 += ")";
                                            s1 += " ";

                                            s1 += pf.getNsElement(ts1, 6);
                                            retNode2 = addTreeNode(retNode1, s1, retNode1.getChildCount());
                                          }

                                      }

                                  }
                              }

                          }

                      }   // end of swDomainNum check

                  }

                setSize(410, 280 + ifOffset);

                okBtn.setBounds(130, 176, 84, 24);
                cancelBtn.setBounds(250, 176, 84, 24);

                JLabel label = null;
                if (swType == 10)
                  {
                    label = new JLabel("Slot/Port Selection List");
                    JLabel1.setText("Enter/drag slot,port:");
                  } else
                  {
                    label = new JLabel("Port Selection List");
                    JLabel1.setText("Enter/drag port number:");
                  }
                label.setBounds(5, 22, 170, 24);


                getContentPane().add(label);
                JLabel1.setBounds(246, 22, 250, 24);
                getContentPane().add(JPortField);
                JPortField.setBounds(246, 52, 35, 24);

                JPortField.addKeyListener(this);
                AMemSelListTV.updateUI();


                // The LUN label is prepared here but added to the dialog only for the three LUN
                // reports below.
                JLabel2.setText("Enter Lun number(Hex):");
                JLabel2.setBounds(246, 82, 170, 24);

                if (reportSelection == 6 || reportSelection == 10 || reportSelection == 11)
                  {
                    getContentPane().add(JLabel2);

                    // The dialog is widened so the row of eight byte editors fits.
                    setSize(480, 280 + ifOffset);
                    for (int i = 0; i < 8; i++)
                      {
                        lunByteArr[i] = new lunByte(this);
                        getContentPane().add(lunByteArr[i]);
                        // Editors sit 24 pixels apart starting at x 246, each showing "00" and
                        // disabled until clicked.
                        lunByteArr[i].setBounds(246 + i * 24, 112, 22, 20);
                        lunByteArr[i].setText("00");
                        lunByteArr[i].setToolTipText("Enable/Disable the mask by clicking on it.");
                      }

                  }

                // In edit mode the port and, for LUN reports, each byte and its enable state are
                // restored from the stored strings.
                if (justEdit)
                  {
                    JPortField.setText(portStr);

                    if (reportSelection == 6 || reportSelection == 10 || reportSelection == 11)
                      {
                        // lun string: 8 two-digit bytes followed by the hex mask of enabled bytes
                        String s0 = lunNumStr.substring(0, 16);
                        // The characters after the first 16 are the mask as hex, of any length
                        // that Integer.toHexString produced.
                        String s1 = lunNumStr.substring(16);
                        char[] cArray = s0.toCharArray();
                        int pos = 1;
                        int n = 0;
                        int idx = -1;
                        try
                          {
                            // Byte k is enabled when mask bit 1 << (7 - k) is set; with
                            // "0A01000000000000c0" the mask is 0xC0, so byte 0 shows "0A", byte 1
                            // shows "01" and the other six are disabled with "00".
                            n = Integer.parseInt(s1, 16);
                            String s01 = null;
                            Character c = null;
                            for (int k = 0; k < 8; k++)
                              {
                                int bit = pos << (7 - k);
                                if ((n & bit) == bit)
                                  {
                                    lunByteArr[k].setByteEnabled(true);
                                    c = new Character(cArray[++idx]);
                                    s01 = c.toString();
                                    c = new Character(cArray[++idx]);
                                    s01 = s01 + c.toString();
                                    lunByteArr[k].setText(s01);
                                  } else
                                  {
                                    // The index still advances two characters for a disabled byte,
                                    // so byte k always reads characters 2k and 2k + 1.
                                    ++idx;
                                    ++idx;
                                    lunByteArr[k].setByteEnabled(false);
                                    lunByteArr[k].setText("00");

                                  }
                              }

                          } catch (Exception ex)
                          {
                            // A mask that does not parse as hex leaves every byte in its initial
                            // disabled state.
                            System.out.println("perfDataEntry constructor Exception: =" + ex);
                          }

                      }
                  } else
                  {
                    if (reportSelection == 6 || reportSelection == 10 || reportSelection == 11)
                      {
                        // A new LUN entry starts with byte 1 enabled, so one mask byte is active
                        // by default.
                        lunByteArr[1].setByteEnabled(true);
                      }
                  }

              } else if (reportSelection == 9)
              {
                // ALPA error: port and Alpa selection

                AMemSelListTVModel = new DefaultTreeModel(root);
                // Report 9 lists the current switch's ports with Alpa-labeled devices and adds an
                // Alpa field that accepts drops from Alpa nodes.
                AMemSelListTV = new JTree(AMemSelListTVModel);
                AMemSelListTV.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                AMemSelListTVSP = new JScrollPane();
                AMemSelListTV.setRootVisible(false);
                AMemSelListTV.setBackground(Color.white);
                AMemSelListTV.setForeground(Color.black);
                AMemSelListTV.setFont(new Font("Dialog", Font.PLAIN, 12));
                AMemSelListTV.setBounds(0, 0, 207, 100);
                if (dTreeRenderer != null)
                    AMemSelListTV.setCellRenderer(dTreeRenderer);
                AMemSelListTVSP.setBounds(5, 52, 210, 103);
                AMemSelListTVSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.getViewport().add(AMemSelListTV);
                AMemSelListTVSP.setOpaque(true);

                getContentPane().add(AMemSelListTVSP);

                setSize(420, 280);
                okBtn.setBounds(140, 176, 84, 24);
                cancelBtn.setBounds(260, 176, 84, 24);


                // Makes the tree a drag source for the port and Alpa drop targets.
                source.createDefaultDragGestureRecognizer(AMemSelListTV,
                    DnDConstants.ACTION_COPY_OR_MOVE, this);

                pf.refreshFabricData();
                Vector switchVector = pf.getSwitchVector();
                pf.getNsVector();
                refHash = pf.getDomPortPidRefTable();

                // Only the current switch is listed
                int swDomainNum = Integer.parseInt(swDomain);
                for (int idx = 0; idx < switchVector.size(); idx++)
                  {
                    perfSwitchData ps = (perfSwitchData)switchVector.elementAt(idx);
                    if (ps.getDomainId() == swDomainNum)
                      {
                        String title = new String("Domain_" +
                            Integer.toString(ps.getDomainId()) + "(" +
                            ps.getSwitchname() + ")");
                        retNode = addTreeNode(root, title, root.getChildCount());

                        if (ps.getSwitchType() == 10)
                          {
                            // slots
                            Vector slotVector = ps.getSlots();
                            slotListVect = slotVector;
                            for (int ijj = 0; ijj < slotVector.size(); ijj++)
                              {
                                int slot = 0;
                                try
                                  {
                                    slot = Integer.parseInt((String)slotVector.elementAt(ijj));
                                  } catch (Exception ex)
                                  {
                                    System.out.println("parsing slots Exception: " + ex);
                                  }
                                if (slot > 0)
                                  {
                                    String slotName = new String("Slot" + Integer.toString(ijj));
                                    retNode1 = addTreeNode(retNode, slotName, retNode.getChildCount());
                                    for (int k = 0; k < slot; k++)
                                      {
                                        sidDidStr = Integer.toString(k);
                                        retNode2 = addTreeNode(retNode1, sidDidStr, retNode1.getChildCount());
                                        // get the port info
                                        String ts = Integer.toString(ps.getDomainId()) + "," +
                                            (swType == 10 ?
                                            Integer.toString(UlyssesUtil.getUlyssesRealPortNum(ijj, k, perfFrame.ULYSSES_MAXPORTS)) :
                                            Integer.toString(k));

                                        nsDataVect = (Vector)refHash.get(ts);
                                        if (nsDataVect != null)
                                          {
                                            for (int i = 0; i < nsDataVect.size(); i++)
                                              {
                                                Vector ts1 = (Vector)nsDataVect.elementAt(i);
                                                String s2 = "Alpa(";
                                                s2 += pf.getNsElement(ts1, 2).substring(4);
                                                if (!s2.equals("Alpa(00)"))
                                                  {
                                                    s2 += ")";
                                                    s2 += " ";
                                                    s2 += pf.getNsElement(ts1, 6);
                                                    retNode3 = addTreeNode(retNode2, s2, retNode2.getChildCount());
                                                  }

                                              }

                                          }

                                      }

                                  }

                              }
                          } else
                          {
                            for (int jj = 0; jj < ps.getNumPorts(); jj++)
                              {
                                sidDidStr = Integer.toString(jj);
                                retNode1 = addTreeNode(retNode, sidDidStr, retNode.getChildCount());
                                // get the port info
                                String ts = Integer.toString(ps.getDomainId()) + "," +
                                    Integer.toString(jj);
                                nsDataVect = (Vector)refHash.get(ts);
                                if (nsDataVect != null)
                                  {
                                    for (int iii = 0; iii < nsDataVect.size(); iii++)
                                      {
                                        Vector ts1 = (Vector)nsDataVect.elementAt(iii);
                                        String s2 = "Alpa(";
                                        s2 += pf.getNsElement(ts1, 2).substring(4);
                                        if (!s2.equals("Alpa(00)"))
                                          {
                                            s2 += ")";
                                            s2 += " ";
                                            s2 += pf.getNsElement(ts1, 6);
                                            retNode2 = addTreeNode(retNode1, s2, retNode1.getChildCount());
                                          }
                                      }

                                  }
                              }

                          }

                      }   // end of swDomainNum check

                  }

                JLabel label = null;

                if (swType == 10)
                  {
                    label = new JLabel("Slot/Port or Alpa Selection List");
                    JLabel1.setText("Enter/drag slot,port:");
                  } else
                  {
                    label = new JLabel("Port or Alpa Selection List");
                    JLabel1.setText("Enter/drag port num:");
                  }
                label.setBounds(5, 22, 220, 24);

                getContentPane().add(label);
                JLabel1.setBounds(246, 22, 250, 24);

                getContentPane().add(JPortField);
                JPortField.setBounds(246, 52, 35, 24);
                JPortField.addKeyListener(this);


                // addAlpa and the Alpa drop target fill this field; validateText only requires
                // hex.
                JLabel2.setText("Enter/drag Alpa (Hex):");
                JLabel2.setBounds(246, 82, 180, 24);
                alpaField.setBounds(246, 112, 25, 24);
                getContentPane().add(JLabel2);

                getContentPane().add(alpaField);

                // In edit mode the stored port and Alpa are shown in their fields.
                if (justEdit)
                  {
                    JPortField.setText(portStr);
                    alpaField.setText(alpAstr);
                  }

                AMemSelListTV.updateUI();

              }

            // Edit mode and new entries are told apart in the title only through justEdit.
            if (justEdit)
              {
                setTitle("Edit " + titleText);
              } else
              {
                setTitle(titleText + " Setup");
              }

            getContentPane().add(JLabel1);

            // Sizes were chosen per report above; the dialog is fixed at that size before it is
            // shown.
            setResizable(false);

            // Enter in the fabric number field submits the dialog through keyTyped.
            JTextField1.addKeyListener(this);
            // setVisible blocks on this modal dialog until it is hidden or disposed. The remaining
            // listener registrations and the cursor reset below therefore take effect only after
            // the user has closed the dialog, or after validateText has disposed it.
            setVisible(true);

            JPortField.addMouseListener(this);
            JPortField.setToolTipText("Enter or Drag and Drop a slot,port number.");
            addWindowListener(new SymWindow(this));
            // The wait cursor set before the data was loaded is removed only after the modal
            // dialog has closed.
            perfFrame1.setDefaultCursor();

          } catch (Exception e)
          {
            System.out.println("*** perfDataEntry/init() Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
          }


      } // End of init

    /**
     * Checks the port text for the current report and returns true to let validateText go on. It
     * parses a plain port or "slot,port" into slotNum, slotNumInt and fabricOrPortNum, which
     * validateText and the callback read later. Reports other than 3 and 9 then ask for
     * confirmation of U-ports, and reports 0 and 4 steer trunk member ports to their master;
     * reports 3 and 9 instead check that the port has the chosen devices. Each refusal shows a
     * message and returns false.
     */
    public boolean isPortValid(String num)
      {
        boolean isValid = true;
        int ulyssesRealPortNum = 0;
        String errStr = null;

        // Surrounding spaces are removed first, so a port copied from a trunk label, such as "12
        // ", parses.
        num = num.trim();

        String portId;
        if (swType == 10)
          {
            StringTokenizer st = null;
            String slotNumStr = null;

            try
              {
                // "3,12" gives slot "3" and port "12"; input with no comma makes the second
                // nextToken throw, which is reported as an invalid slot,port.
                st = new StringTokenizer(num, ",");
                slotNum = st.nextToken();
                slotNumStr = st.nextToken();
              } catch (Exception ex)
              {
                JOptionPane.showMessageDialog(this, "Please enter a valid slot,port number.",
                    "Error", JOptionPane.ERROR_MESSAGE);
                JPortField.requestFocus();
                return false;
              }

            try
              {
                slotNumInt = Integer.parseInt(slotNum, 10);
              } catch (Exception ex)
              {
                errStr = "Slot number " + num + " does not have a valid (Numeric) format.\n";
                JOptionPane.showMessageDialog(this, errStr +
                    "Please enter a valid slot,port number.",
                    "Error", JOptionPane.ERROR_MESSAGE);
                JPortField.requestFocus();
                return false;
              }
            try
              {
                fabricOrPortNum = Integer.parseInt(slotNumStr, 10);
              } catch (Exception ex)
              {
                errStr = "Port number " + num + " does not have a valid (Numeric) format.\n";
                JOptionPane.showMessageDialog(this, errStr +
                    "Please enter a valid slot,port number.",
                    "Error", JOptionPane.ERROR_MESSAGE);
                JPortField.requestFocus();
                return false;
              }

            // Use the slotListVect to figure out the range of the slot #
            if (slotNumInt > 12 || slotNumInt < 0 || ((String)slotListVect.elementAt(slotNumInt)).equals("0"))
              {
                // Slots must be 0 to 12, and that range test comes first so no larger index
                // reaches slotListVect; the message lists the valid slots, e.g. entries
                // "0","16","16" give "Valid slots are 1,2".
                String tempStr = "";
                for (int i = 0; i < slotListVect.size(); i++)
                  {
                    if (!((String)slotListVect.elementAt(i)).equals("0"))
                      {
                        tempStr += "," + String.valueOf(i);
                      }
                  }

                // Removes the leading comma that each appended slot brings.
                String tempStr3 = tempStr.substring(1);


                String tempErrMsg = "Slot number " + slotNumInt + " is invalid.\n";

                JOptionPane.showMessageDialog(this, tempErrMsg +
                    "Valid slots are " + tempStr3 + ".",
                    "Error", JOptionPane.ERROR_MESSAGE);

                return false;

              } else if (fabricOrPortNum < 0 || fabricOrPortNum >= maxPorts)
              {
                // The per-slot port is held to the same 0 to maxPorts - 1 range as a plain port.
                String tempErrMsg = "Port number " + fabricOrPortNum + " is invalid.\n";
                JOptionPane.showMessageDialog(this, tempErrMsg + "Valid port range is 0 to " +
                    (maxPorts - 1) + ".",
                    "Error", JOptionPane.ERROR_MESSAGE);

                return false;
              }

            // portId is the "slot,port" key for portTypeHash, while the real port number serves
            // the trunk and device checks.
            portId = Integer.toString(slotNumInt) + "," + Integer.toString(fabricOrPortNum);
            ulyssesRealPortNum = UlyssesUtil.getUlyssesRealPortNum(slotNumInt, fabricOrPortNum, perfFrame.ULYSSES_MAXPORTS);
          } else
          {
            try
              {
                fabricOrPortNum = Integer.parseInt(num, 10);
              } catch (Exception ex)
              {
                JOptionPane.showMessageDialog(this, "Port number " + num + " does not have a valid (Numeric) format.",
                    "Error", JOptionPane.ERROR_MESSAGE);
                JPortField.requestFocus();
                return false;
              }

            if (fabricOrPortNum < 0 || fabricOrPortNum >= maxPorts)
              {
                String tempErrMsg = "Port number " + fabricOrPortNum + " is invalid.\n";
                JOptionPane.showMessageDialog(this, tempErrMsg +
                    "Valid port range is 0 to " +
                    (maxPorts - 1) + ".",
                    "Error", JOptionPane.ERROR_MESSAGE);

                return false;
              }

            portId = Integer.toString(fabricOrPortNum);
          }
        try
          {
            // Reports 3 and 9 skip the U-port and trunk checks and instead check the devices on
            // the port.
            if (reportSelection != 3 && reportSelection != 9)
              {
                if (portTypeHash != null)
                  {
                    // check to make sure port is not a U-port
                    String s = (String)portTypeHash.get(portId);
                    // A port with no type entry is treated as not being a U-port.
                    int uPortIdx = (s != null) ? s.indexOf("U-PORT", 0) : -1;

                    if (uPortIdx >= 0)
                      {
                        String msg = "";
                        if (swType == 10)
                            msg += "Port " + fabricOrPortNum + " on Slot " + slotNumInt + " of current switch is a Universal_Port.\n";
                        else
                            msg = "Port number " + Integer.toString(fabricOrPortNum) + " of current switch is a Universal_Port.\n";

                        msg += "Therefore, no performance data would be available on this port.\n";
                        // showConfirmDialog returns 0 for Yes, so No and closing the dialog both
                        // refuse the port.
                        int ret = JOptionPane.showConfirmDialog(this, msg +
                            "Do you still want to configure this port?\n", "Confirm Port input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                        if (ret != 0)
                          {
                            return false;
                          }

                      }
                  }

                // Trunk checks apply to the port reports 0 and 4 only.
                if ((reportSelection == 0 || reportSelection == 4) && trkHash != null)
                  {

                    Enumeration enumm = trkHash.elements();
                    int masterport = 0;
                    int portnum = 0;
                    // Trunk members are stored as real port numbers, so slotted input is converted
                    // before comparing.
                    if (swType == 10)
                        portnum = UlyssesUtil.getUlyssesRealPortNum(slotNumInt, fabricOrPortNum, perfFrame.ULYSSES_MAXPORTS);
                    else
                        portnum = fabricOrPortNum;

                    while (enumm.hasMoreElements())
                      {
                        perfTrunkData pt = (perfTrunkData)enumm.nextElement();
                        masterport = Integer.parseInt(pt.getMasterPort());
                        Vector vv = pt.getMemberPorts();
                        int ll = 0;
                        for (int ii = 0; ii < vv.size(); ii++)
                          {
                            ll = Integer.parseInt((String)vv.elementAt(ii));
                            // Only a member that is not the group's master is refused; the master
                            // itself passes.
                            if ((portnum == ll) && masterport != ll)
                              {
                                String msg = "";
                                if (swType == 10)
                                    msg += "Port " + fabricOrPortNum + "on Slot " + slotNumInt;
                                else
                                    msg += "Port number " + portnum;
                                msg += " of current switch is a Trunk Group Member Port.\n" +
                                    "For performance or CRC data the Trunk Group Master Port " + pt.getMasterPort() + " is required.\n";
                                int ret = JOptionPane.showConfirmDialog(this, msg +
                                    "Do you want to change port to the master port?\n", "Confirm Port input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                // Yes rewrites the field to the master port, in slot,port form on
                                // slotted switches, but the method still returns false, so the
                                // user presses OK again and the master is checked anew.
                                if (ret == 0)
                                  {
                                    if (swType == 10)
                                        JPortField.setText(slotNumInt + "," +
                                        UlyssesUtil.getUlyssesPortNum(masterport, perfFrame.ULYSSES_MAXPORTS));
                                    else
                                        JPortField.setText(String.valueOf(masterport));
                                  }
                                isValid = false;
                                break;
                              } // End of if portNum equals

                          } // End of for
                      } // End of while enumm
                    // For reports 0 and 4 with trunk data the result is returned here, after all
                    // groups have been scanned.
                    return isValid;
                  } // End of trkHash != null

              } else // sid/did or alpa graph
              {
                if (refHash != null)
                  {
                    String domainStr = this.swDomain;
                    // The key matches the "domain,port" form init used for device nodes, with the
                    // real port number on slotted switches.
                    String str = domainStr + ",";
                    String sss;
                    if (swType == 10)
                      {
                        str += Integer.toString(ulyssesRealPortNum);
                      } else
                      {
                        str += Integer.toString(fabricOrPortNum);
                      }

                    nsDataVect = (Vector)refHash.get(str);
                    if (nsDataVect != null)
                      {

                        // Field texts and device ids are compared in upper case so hex case does
                        // not matter.
                        String atext = alpaField.getText().toUpperCase();
                        String stext = sidField.getText().toUpperCase();
                        String dtext = didField.getText().toUpperCase();


                        String test = null;
                        boolean found = false;
                        Vector v = null;
                        for (int i = 0; i < nsDataVect.size(); i++)
                          {
                            v = (Vector)nsDataVect.elementAt(i);
                            // For report 3 the port passes when any device id contains the SID
                            // text or the DID text; since indexOf of an empty string is 0, an
                            // empty field counts as found.
                            if (reportSelection == 3)
                              {
                                test = pf.getNsElement(v, 2).toUpperCase();
                                if (test.indexOf(stext, 0) >= 0)
                                  {
                                    found = true;
                                    break;
                                  }
                                if (test.indexOf(dtext, 0) >= 0)
                                  {
                                    found = true;
                                    break;
                                  }
                              } else if (reportSelection == 9)
                              {

                                // For report 9 the Alpa part, element 2 without its first four
                                // characters, must contain the Alpa field text.
                                test = pf.getNsElement(v, 2).substring(4).toUpperCase();
                                test = test.toUpperCase();

                                if (test.indexOf(atext, 0) >= 0)
                                  {
                                    found = true;
                                    break;
                                  }
                              }
                          }

                        if (found == false)
                          {
                            sss = null;
                            if (swType == 10)
                              {
                                if (reportSelection == 3)
                                  {
                                    sss = new String("Port number " + Integer.toString(ulyssesRealPortNum) +
                                        " of current switch does not contain the selected Sid or Did.\n");
                                  } else if (reportSelection == 9)
                                  {
                                    sss = new String("Port number " + Integer.toString(ulyssesRealPortNum) +
                                        " of current switch does not contain the selected Alpa.\n");
                                  }
                              } else if (reportSelection == 3)
                              {
                                sss = new String("Port number " + Integer.toString(fabricOrPortNum) +
                                    " of current switch does not contain the selected Sid or Did.\n");
                              } else if (reportSelection == 9)
                              {
                                sss = new String("Port number " + Integer.toString(fabricOrPortNum) +
                                    " of current switch does not contain the selected Alpa.\n");
                              }

                            // A missing Alpa is a hard error for report 9, while report 3 only
                            // asks whether to go on.
                            if (reportSelection == 9)
                              {
                                JOptionPane.showMessageDialog(this, sss,
                                    "Confirm Port Input", JOptionPane.ERROR_MESSAGE);
                                isValid = false;
                              } else
                              {
                                String msg = "";
                                msg += sss;
                                msg += "Therefore, no performance data would be available on this port.\n";
                                int ret = JOptionPane.showConfirmDialog(this, msg +
                                    "Do you still want to configure this port?\n", "Confirm Port Input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                if (ret != 0)
                                  {
                                    isValid = false;
                                  }
                              }
                          }

                      } else
                      {

                        String msg = "";
                        if (swType == 10)
                            msg = "Port " + fabricOrPortNum + " on Slot " + slotNumInt +
                                " of current switch does not have any devices on it.\n";
                        else
                            msg = "Port number " + Integer.toString(fabricOrPortNum) +
                                " of current switch does not have any devices on it.\n";

                        // For report 9 a port with no devices is refused outright; for report 3
                        // the user may still confirm it.
                        if (reportSelection == 9)
                          {
                            JOptionPane.showMessageDialog(this, msg +
                                "For ALPA error graph, you need to specify a port with devices.",
                                "Confirm Port Input", JOptionPane.ERROR_MESSAGE);
                            isValid = false;
                            return isValid;
                          }


                        int ret = JOptionPane.showConfirmDialog(this, msg +
                            "Do you still want to configure this port?\n", "Confirm Port Input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if (ret != 0)
                          {
                            isValid = false;
                          }

                      }
                  } // end of sid/did check if refhash is null

              } // end of else .. for Sid/did

          } // end of try()


        catch (Exception e)
          {
            System.out.println("*** perfDataEntry/isPortValid() Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
          }

        // An exception in the checks is printed and the current isValid is returned, which is true
        // unless a check had already refused.
        return isValid;
      } // End of isPortValid

    /**
     * Parses the slot for report 15 into slotNumInt and applies the same slot rule as isPortValid:
     * 0 to 12 and a slotListVect entry other than "0". A bad number or slot shows an error and
     * returns false.
     */
    public boolean isSlotValid(String num)
      {


        String errStr = null;


        try
          {
            slotNumInt = Integer.parseInt(num, 10);
          } catch (Exception ex)
          {
            errStr = "Slot number " + num + " does not have a valid (Numeric) format.\n";
            JOptionPane.showMessageDialog(this, errStr +
                "Please enter a valid slot number.",
                "Error", JOptionPane.ERROR_MESSAGE);
            JSlotField.requestFocus();
            return false;
          }


        // Use the slotListVect to figure out the range of the slot #
        if (slotNumInt > 12 || slotNumInt < 0 || ((String)slotListVect.elementAt(slotNumInt)).equals("0"))
          {
            // Builds the list of valid slots for the message, e.g. ",1,2" before its leading comma
            // is removed.
            String tempStr = "";
            for (int i = 0; i < slotListVect.size(); i++)
              {
                if (!((String)slotListVect.elementAt(i)).equals("0"))
                  {
                    tempStr += "," + String.valueOf(i);
                  }
              }

            String tempStr3 = tempStr.substring(1);


            String tempErrMsg = "Slot number " + slotNumInt + " is invalid.\n";

            JOptionPane.showMessageDialog(this, tempErrMsg +
                "Valid slots are " + tempStr3 + ".",
                "Error", JOptionPane.ERROR_MESSAGE);

            return false;

          } else
          {

            return true;
          }


      }


    /**
    * Invoked when a key has been pressed.
    */
    public void keyPressed(KeyEvent e)
      {
        try
          {
            // Enter on the fabric field or OK submits, Enter on an add button acts like a click,
            // and Alt+O or Enter while OK has focus submits from anywhere; each handled key is
            // consumed.
            char c = e.getKeyChar();
            Component focusComponent = getFocusOwner();
            Object source = e.getSource();
            if (source == JTextField1)
                if (c == '\n')
                  {
                    e.consume();
                    validateText();
                    return;
                  }


            if (source == addSidBtn)
                if (c == '\n')
                  {
                    e.consume();
                    addSidDid(true);
                    return;
                  }

            if (source == addDidBtn)
                if (c == '\n')
                  {
                    e.consume();
                    addSidDid(false);
                    return;
                  }

            if (source == okBtn)
                if (c == '\n')
                  {
                    e.consume();
                    validateText();
                    return;
                  }

            // && binds tighter than ||, so this reads as (Alt with O or o) or (Enter while OK has
            // focus).
            if (e.isAltDown() && (c == 'O' || c == 'o') || c == '\n' && focusComponent == okBtn)
              {
                e.consume();
                validateText();
              }
          } catch (Exception ex)
          {
            System.out.println("perfDataentry keyPressed Exception: =" + ex);
          }
      } // end of keyPressed

    /**
    * Invoked when a key has been released.
    */
    public void keyReleased(KeyEvent e)
      {
      } // end of keyReleased

    /**
    * Invoked when a key has been typed.
    * This event occurs when a key press is followed by a key release.
    */
    public void keyTyped(KeyEvent e)
      {
        try
          {
            // Mirrors keyPressed and also submits on Enter in the port field; exceptions here are
            // ignored.
            char c = e.getKeyChar();
            Component focusComponent = getFocusOwner();
            Object source = e.getSource();
            if (source == JTextField1)
                if (c == '\n')
                  {
                    e.consume();
                    validateText();
                    return;
                  }

            if (source == JPortField)
                if (c == '\n')
                  {
                    e.consume();
                    validateText();
                    return;
                  }

            if (source == addDidBtn)
                if (c == '\n')
                  {
                    e.consume();
                    addSidDid(false);
                    return;
                  }

            if (source == addSidBtn)
                if (c == '\n')
                  {
                    e.consume();
                    addSidDid(true);
                    return;
                  }

            if (source == okBtn)
                if (c == '\n')
                  {
                    e.consume();
                    validateText();
                    return;
                  }

            if (e.isAltDown() && (c == 'O' || c == 'o') || c == '\n' && focusComponent == okBtn)
              {
                e.consume();
                validateText();
              }
          } catch (Exception ex)
          {
          }
      } // end of keyTyped




    public void mouseClicked(MouseEvent evt)
      {
        evt.getX();
        evt.getY();
        evt.getModifiers();
        evt.getClickCount();
      } // End of mouseClicked

    public void mouseEntered(MouseEvent evt)
      {
      }

    public void mouseExited(MouseEvent evt)
      {
      }

    public void mouseMove(MouseEvent evt)
      {
      }

    public void mousePressed(MouseEvent evt)
      {
      }

    public void mouseReleased(MouseEvent evt)
      {
      }


    /**
     * Only hides the dialog; for a modal dialog that ends the blocking setVisible(true) call in
     * init, which then runs the rest of init.
     */
    void perfDataEntryDlg_WindowClosing(WindowEvent event)
      {
        setVisible(false); // hide the dialog
      }

    /**
     * Both fields are asked for focus; JPortField is asked last.
     */
    void perfDataEntryDlg_WindowOpened(WindowEvent event)
      {
        JTextField1.requestFocus();
        JPortField.requestFocus();

      } // End of perfDataEntryDlg_WindowOpened


    /**
     * Selects the next tree node whose label contains str, ignoring case, and scrolls to it. Only
     * the Domain level under the root is searched, plus the children of nodes whose labels contain
     * ':'. Matches are counted in tree order and the first foundElem of them are skipped, so with
     * three matches the first call selects the first and the second call the second; once all are
     * shown nothing further is selected.
     */
    public void searchTree(String str, JTree tree, DefaultTreeModel model)
      {
        Object root = model.getRoot();

        Object node = null;
        Object node1 = null;
        TreePath tpath = null;

        String upperStr = str.toUpperCase();
        // A different string, ignoring case, restarts the count; the same string continues from
        // the last match.
        if (!str.equalsIgnoreCase(searchStr)) {
            searchStr = str;
            foundElem = 0;
          }

        int idx = 0;
        try
          {
            for (int jj = 0; jj < model.getChildCount(root); jj++)
              {
                node = model.getChild(root, jj);
                if (node.toString().toUpperCase().indexOf(upperStr, 0) >= 0)
                  {
                    idx++;
                    // idx counts matches found so far in this pass; the first one beyond foundElem
                    // is selected and foundElem grows by one.
                    if (idx > foundElem)
                      {
                        Object[] nodes = {root, node};
                        tpath = new TreePath(nodes);
                        tree.scrollPathToVisible(tpath);
                        tree.setSelectionPath(tpath);
                        // Expanding the found node shows its children too.
                        tree.expandPath(tpath); // this is needed if last node is collapse
                        // increment the found tracking index
                        foundElem++;
                        return;
                      }

                  }
                // go one more level for nodes containing ':'
                if (node.toString().indexOf(":", 0) >= 0)
                  {
                    // The second level is searched only below nodes whose label contains ':'.
                    for (int ii = 0; ii < model.getChildCount(node); ii++)
                      {

                        node1 = model.getChild(node, ii);

                        if (node1.toString().toUpperCase().indexOf(upperStr, 0) >= 0)
                          {
                            idx++;
                            if (idx > foundElem)
                              {
                                Object nodes[] = {root, node, node1};
                                tpath = new TreePath(nodes);
                                tree.scrollPathToVisible(tpath);
                                tree.setSelectionPath(tpath);
                                tree.expandPath(tpath);
                                foundElem++;
                                return;
                              }
                          }
                      } // end of for ii

                  }


              } // end of for jj

          } catch (Exception e)
          {
            System.out.println("*** perfDataentry/searchTree() Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
        // The message appears only when no match has been shown since the last reset; after the
        // last match, repeating the search leaves the selection as it is without a message.
        if (foundElem == 0)
          {
            JOptionPane.showMessageDialog(this, "The item " + str + " does not exist in the list.",
                "Message", JOptionPane.INFORMATION_MESSAGE);
          }

      } //End of searchTree

    /**
     * Writes sidDidStr, with alpaSelected appended when set, into the SID field when isSid is
     * true, otherwise into the DID field.
     */
    public void setSidDidField()
      {
        if (alpaSelected != null)
            sidDidStr += alpaSelected;

        if (isSid)
          {
            sidField.setText(sidDidStr);
          } else
          {
            didField.setText(sidDidStr);
          }

      } // End of setSidDidField

    /**
     * Places the dialog at 50,50 each time it is shown and then lets JDialog show or hide it.
     */
    public void setVisible(boolean visible)
      {
        if (visible)
          {
            setLocation(50, 50);
          }
        super.setVisible(visible);
      }

    /**
     * Validates the fields for the current report. For a new entry it then hands the values to
     * perfFrame.callBackAction; in edit mode it writes them into a perfCanvasData and refreshes
     * the report list. Either way the dialog is disposed. Any failed check returns early and
     * leaves the dialog open. num carries the report-specific value: the selected list entry for
     * 21 and 23, "sid,did" for 3, the LUN string for 6, 10 and 11, the Alpa for 9, and " "
     * otherwise. For 20 and 24 the entered fabric number goes to the callback as fabricOrPortNum;
     * a number that does not parse leaves the dialog open.
     */
    public void validateText()
      {
        String num = " ";
        String num2 = " ";
        perfCanvasData cData = null;

        String alpaOkStr = null;

        try
          {
            // In edit mode cData is the entry at vecIdx, or a new entry with placeholder name,
            // description and zero SID, DID and Alpa when vecIdx is negative.
            if (justEdit)
              {
                if (vecIdx >= 0)
                  {
                    cData = (perfCanvasData)graphVect.elementAt(vecIdx);
                  } else
                  {
                    cData = new perfCanvasData();
                    cData.setRptId(Integer.toString(reportSelection));
                    cData.setConfigName("testname");
                    cData.setConfigDesc("test desc");
                    cData.setSid("0");
                    cData.setDid("0");
                    cData.setAlpa("0");
                  }
              }

            if (reportSelection == 21 || reportSelection == 23)
              {
                // getSelectedValue returns null when nothing is selected, so num may be null here.
                num = (String)(JList1.getSelectedValue());
              } else if (reportSelection != 20 && reportSelection != 24)
                {
                  if (reportSelection == 3)
                    {
                      // A valid port leaves slotNumInt and fabricOrPortNum set for the stored port
                      // and the callback below.
                      if (!isPortValid(JPortField.getText()))
                          return;

                      // The table is fetched again from perfFabric here, into a local that hides
                      // the field of the same name.
                      Hashtable refHash = pf.getDomPortPidRefTable();
                      num = sidField.getText().trim();
                      // try wwn
                      if (perfDataEntry.wwnscanf(num) < 0)
                        {
                          // A SID that is not a WWN must be exactly six hex digits: "0A1B2C"
                          // passes, "A1B2C" fails the length test and "0A1B2G" the parse.
                          try
                            {
                              // sid must be a 6 digit hex number
                              int len = num.length();
                              if (len != 6)
                                {
                                  throw new Exception();
                                }
                              Integer.parseInt(num, 16);
                            } catch (Exception ex)
                            {
                              JOptionPane.showMessageDialog(this, "SID should be a 6 digit Hex number.", "Error", JOptionPane.ERROR_MESSAGE);
                              sidField.requestFocus();
                              return;
                            }
                          // The upper-case SID itself is used as key; a miss only asks for
                          // confirmation.
                          if (refHash.get(num.toUpperCase()) == null)
                            {
                              // warn to confirm
                              int ret = JOptionPane.showConfirmDialog(this,
                                  "The SID is not associated with any devices.Do you still want to use this SID?\n",
                                  "Confirm SID input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                              if (ret != 0)
                                {
                                  sidField.requestFocus();
                                  return;
                                }
                            }
                        }

                      // The DID gets the same WWN, six-hex-digit and table checks as the SID.
                      num2 = didField.getText().trim();
                      // try wwn
                      if (perfDataEntry.wwnscanf(num2) < 0)
                        {
                          try
                            {
                              // did must be a 6 digit hex number
                              int len = num2.length();
                              if (len != 6)
                                {
                                  throw new Exception();
                                }
                              Integer.parseInt(num2, 16);
                            } catch (Exception ex)
                            {
                              JOptionPane.showMessageDialog(this, "DID should be a 6 digit Hex number.", "Error", JOptionPane.ERROR_MESSAGE);
                              didField.requestFocus();
                              return;
                            }
                          if (refHash.get(num2.toUpperCase()) == null)
                            {
                              // warn to confirm
                              int ret = JOptionPane.showConfirmDialog(this,
                                  "The DID is not associated with any devices.Do you still want to use this DID?\n",
                                  "Confirm DID input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                              if (ret != 0)
                                {
                                  didField.requestFocus();
                                  return;
                                }
                            }
                        }

                      // num becomes "sid,did", e.g. "0A1B2C,010203", and is passed to the callback
                      // in that form.
                      String ss = new String(num + ",");
                      ss += num2;
                      num = ss;
                      if (justEdit)
                        {
                          // On slotted switches the stored port is (slotNumInt - 1) *
                          // perfFrame.ULYSSES_MAXPORTS + fabricOrPortNum, so slot 1, port 5 is
                          // stored as 5; otherwise the field text is stored as typed.
                          if (swType == 10)
                              cData.setPort(Integer.toString((slotNumInt - 1) * perfFrame.ULYSSES_MAXPORTS + fabricOrPortNum));
                          else
                              cData.setPort(JPortField.getText());
                          cData.setSid(sidField.getText());
                          cData.setDid(didField.getText());
                        }
                    } else if (reportSelection == 6 || reportSelection == 10 || reportSelection == 11 ||
                      reportSelection == 12 || reportSelection == 13 || reportSelection == 14)
                      {
                        // port text validate
                        if (!isPortValid(JPortField.getText()))
                            return;
                        if (reportSelection == 6 || reportSelection == 10 || reportSelection == 11)
                          {
                            String s = "";
                            String temp = "";
                            int bit = 1;
                            int bit1 = 0;
                            int enablemaskCount = 0;
                            int qq = 0;
                            // Builds 16 hex characters from the eight bytes, "00" for disabled
                            // ones, while setting mask bit 1 << (7 - k) for each enabled byte k;
                            // with bytes 0 and 1 enabled as "0A" and "01", s is "0A01000000000000"
                            // and qq is 0xC0.
                            for (int k = 0; k < 8; k++)
                              {

                                bit1 = bit << (7 - k);
                                if (lunByteArr[k].isByteEnabled() == true)
                                  {
                                    enablemaskCount++;
                                    try
                                      {
                                        Integer.parseInt(lunByteArr[k].getText(), 16);
                                      } catch (Exception ex)
                                      {
                                        JOptionPane.showMessageDialog(this, "Please enter a two digit hex lun number.",
                                            "Error", JOptionPane.ERROR_MESSAGE);
                                        lunByteArr[k].requestFocus();
                                        return;
                                      }
                                    s += lunByteArr[k].getText();
                                    qq = qq | bit1;

                                  } else
                                  {
                                    s += "00";
                                  }

                              }
                            // At most four bytes may be enabled; the check comes after all enabled
                            // bytes were parsed.
                            if (enablemaskCount > 4)

                              {
                                JOptionPane.showMessageDialog(this, "Please enable a maximum of 4 lun masks only.\n",
                                    "Error", JOptionPane.ERROR_MESSAGE);
                                return;
                              }

                            // Integer.toHexString writes lowercase with no leading zeros, so the
                            // mask adds one or two characters: "c0" for bytes 0 and 1, "1" for
                            // byte 7 alone and "0" for none.
                            temp = s + Integer.toHexString(qq);
                            temp = temp.trim();
                            num = temp;
                          }

                        if (justEdit)
                          {
                            if (swType == 10)
                                cData.setPort(Integer.toString((slotNumInt - 1) * perfFrame.ULYSSES_MAXPORTS + fabricOrPortNum));
                            else
                                cData.setPort(JPortField.getText());
                            cData.setLun(num);
                          }
                      } else if (reportSelection == 9)
                      {
                        if (!isPortValid(JPortField.getText()))
                            return;
                        // The Alpa must parse as hex; its length is not checked.
                        num = alpaField.getText();
                        // test it
                        try
                          {
                            alpaOkStr = "Invalid Alpa " + num;
                            Integer.parseInt(num, 16);
                          } catch (Exception ex)
                          {

                            JOptionPane.showMessageDialog(this, alpaOkStr, "Error", JOptionPane.ERROR_MESSAGE);
                            alpaField.requestFocus();
                            return;
                          }
                        if (justEdit)
                          {
                            if (swType == 10)
                                cData.setPort(Integer.toString((slotNumInt - 1) * perfFrame.ULYSSES_MAXPORTS + fabricOrPortNum));
                            else
                                cData.setPort(JPortField.getText());
                            cData.setAlpa(alpaField.getText());
                          }
                      } else if ((reportSelection == 0) || (reportSelection == 4))

                          {
                            if (!isPortValid(JPortField.getText()))
                                return;
                            else
                              {

                                // The port reports pass no extra value to the callback.
                                num = " ";
                                if (justEdit)
                                  {
                                    if (swType == 10)
                                      cData.setPort(Integer.toString((slotNumInt - 1) * perfFrame.ULYSSES_MAXPORTS + fabricOrPortNum));
                                    else
                                      cData.setPort(JPortField.getText());
                                  }
                              }
                          } // end of port throughput / port error
                          else

                              if (reportSelection == 15)
                              {
                                if (!isSlotValid(JSlotField.getText()))
                                    return;
                                else
                                    fabricOrPortNum = -1;
                                if (justEdit)
                                    cData.setPort(JSlotField.getText());

                              }
                } // validate Text fields
              else
                {
                  // Reports 20 and 24 read a decimal fabric number; surrounding spaces are
                  // ignored.
                  fabricOrPortNum = Integer.parseInt(JTextField1.getText().trim(), 10);
                }

            // The wait cursor covers the callback or list update; the last line of the method
            // restores the default.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (callbackObj != null)
              {
                perfFrame perfFrame1 = (perfFrame)callbackObj;
                if (justEdit == false)
                  {
                    // A new entry goes to the frame as report code, port or fabric number, report
                    // value and slot.
                    perfFrame1.callBackAction(reportSelection, fabricOrPortNum, num, slotNumInt);
                  } else
                  {
                    // An edited existing entry was changed in place, so only a new entry is
                    // appended before the report list is refreshed.
                    if (vecIdx < 0)
                      {
                        graphVect.addElement(cData);
                      }
                    perfFrame1.updateReportList();
                  }
              }

            // The dialog is disposed only when every check passed and the callback returned
            // without an exception.
            dispose();
          } // end of Validate Data entry

        catch (Exception e)
          {
            System.out.println("perfDataEntry/validateText() Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
          }

        // Runs after both success and an exception, so the cursor never stays on wait.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

      }   // End of validateText


    /**
     * Parses wwn as eight colon-separated hex values in 0 to 255 and returns -1 when it does not
     * fit. On success it returns the total token length plus one per token:
     * "20:00:00:05:1e:35:a2:b6" has eight two-character tokens and returns 24. Callers only test
     * whether the result is negative.
     */
    public static int wwnscanf(String wwn)
      {
        int i = 0;
        int ii = 0;
        int int1[] = {0, 0, 0, 0, 0, 0, 0, 0};

        // StringTokenizer skips empty tokens, so adjacent colons produce one token fewer, which
        // then fails the count of eight.
        StringTokenizer st = new StringTokenizer(wwn, ":");
        String tempStr = null;
        while (st.hasMoreTokens())
          {
            tempStr = st.nextToken();
            try
              {
                // A ninth token fails as soon as it is read, before it is parsed.
                if (i == 8)
                  {
                    return -1;
                  }
                // For each token, its length plus one for the colon is added; a token that is not
                // hex makes parseInt throw and the method return -1.
                ii += tempStr.length() + 1;
                int1[i++] = Integer.parseInt(tempStr, 16);
              } catch (Exception ex)
              {
                return -1;
              }

          }

        if (i != 8)
          {
            return -1;
          }

        // Values above 255, such as "100", and negative values, such as "-1", are refused.
        for (int j = 0; j < 8; j++)
          {
            if (int1[j] < 0 || int1[j] > 255)
              {
                return -1;
              }
          }

        return ii;

      }


    /**
     * Forwards closing and opening events of its owner dialog to the owner's handlers and ignores
     * events from any other window.
     */
    static class SymWindow extends WindowAdapter
      {
        private final perfDataEntry owner;

        SymWindow(perfDataEntry adaptee)
          {
            owner = adaptee;
          }

        public void windowClosing(WindowEvent event)
          {
            Object object = event.getSource();
            if (object == owner)
                owner.perfDataEntryDlg_WindowClosing(event);
          }

        public void windowOpened(WindowEvent event)
          {
            Object object = event.getSource();
            if (object == owner)
                owner.perfDataEntryDlg_WindowOpened(event);
          }
      }


    /**
     * Text field for one LUN byte with an on/off state: disabled it is gray and read-only, enabled
     * it is white and editable. A mouse press toggles the state, and key handling keeps the text
     * to two characters.
     */
    static class lunByte extends FixedTextField implements MouseListener, KeyListener
      {
        private final perfDataEntry owner;
        /**
         * Read by validateText through isByteEnabled to decide whether the byte counts and which
         * mask bit is set.
         */
        boolean byteEnabled;
        boolean isInsertMode;
        /**
         * Last text accepted by keyReleased, restored when an edit makes the text longer than two
         * characters.
         */
        String tempOldStr;
        int currPos;
        int endPos;
        Toolkit tk;

        public lunByte(perfDataEntry entry)
          {
            // Each byte starts disabled; the owner's init enables the bytes it needs through
            // setByteEnabled.
            super(3, 34816);
            owner = entry;
            byteEnabled = false;
            isInsertMode = false;
            tempOldStr = null;
            currPos = 0;
            endPos = 0;
            tk = null;
            setEditable(false);
            setAutoscrolls(false);
            setBackground(Color.lightGray);
            addMouseListener(this);
            addKeyListener(this);
            tk = getToolkit();
          }

        // toggle the mask byte on a mouse press
        public void doAction()
          {
            // Enabling selects both characters so typing replaces them; disabling resets the text
            // to "00", the value validateText writes for a disabled byte anyway.
            if (!byteEnabled)
              {
                byteEnabled = true;
                setEditable(true);
                setBackground(Color.white);
                requestFocus();
                setCaretPosition(0);
                moveCaretPosition(2);
              } else
              {
                byteEnabled = false;
                setEditable(false);
                setBackground(Color.lightGray);
                setText("00");
              }
          }

        public boolean isByteEnabled()
          {
            return byteEnabled;
          }

        public void keyPressed(KeyEvent e)
          {
            try
              {
                e.getKeyCode();
                // The caret position is kept so keyReleased can put the caret back after refusing
                // an edit.
                currPos = getCaretPosition();
              } catch (Exception ex)
              {
                System.out.println("perfDataentry keyPressed Exception: =" + ex);
              }
          }

        /**
         * After each key, text longer than two characters is refused with a beep and the previous
         * text returns, with the caret moved one place left but not below 0.
         */
        public void keyReleased(KeyEvent e)
          {
            try
              {
                e.getKeyCode();
                currPos = getCaretPosition();
                String text = getText();
                // a byte holds two hex digits at most
                if (text.length() > 2)
                  {
                    tk.beep();
                    setText(tempOldStr);
                    e.consume();
                    currPos--;
                    if (currPos < 0)
                        currPos = 0;
                    setCaretPosition(currPos);
                    return;
                  }
                tempOldStr = text;
              } catch (Exception ex)
              {
                System.out.println("perfDataentry keyReleased Exception: =" + ex);
              }
          }

        public void keyTyped(KeyEvent e)
          {
          }

        public void mouseClicked(MouseEvent e)
          {
          }

        public void mouseEntered(MouseEvent e)
          {
          }

        public void mouseExited(MouseEvent e)
          {
          }

        public void mouseMove(MouseEvent e)
          {
          }

        /**
         * Each press toggles the byte, so clicking a disabled byte enables it and clicking an
         * enabled one clears it.
         */
        public void mousePressed(MouseEvent e)
          {
            doAction();
          }

        public void mouseReleased(MouseEvent e)
          {
          }

        /**
         * Sets the state from code; unlike doAction, disabling keeps the text, which is why init
         * sets "00" itself for disabled bytes.
         */
        public void setByteEnabled(boolean byteEnabled)
          {
            this.byteEnabled = byteEnabled;
            if (this.byteEnabled)
              {
                setEditable(true);
                setBackground(Color.white);
                requestFocus();
                setCaretPosition(0);
                moveCaretPosition(2);
              } else
              {
                this.byteEnabled = false;
                setEditable(false);
                setBackground(Color.lightGray);
              }
          }
      } // end of lunByte


    /**
     * Drag source listener passed to startDrag; none of its callbacks act, so a drop only has the
     * effects of the target's handler.
     */
    class DragSourceHandler implements DragSourceListener
      {

        public void dragDropEnd(DragSourceDropEvent event)
          {
          }

        public void dragEnter(DragSourceDragEvent event)
          {
          }

        public void dragExit(DragSourceEvent event)
          {
          }

        public void dragOver(DragSourceDragEvent event)
          {
          }

        public void dropActionChanged(DragSourceDragEvent event)
          {
          }

      } // end of DragSourceHandler

    /**
     * Drop handler shared by the five entry fields; targetKind, given at construction, picks which
     * add method fills the field when something is dropped on it.
     */
    class DropTargetHandler implements DropTargetListener
      {

        /**
         * These values match the numbers the drop targets are built with, 1 to 5, in the field
         * initializers of the dialog.
         */
        public int SID_TARGET = 1;
        public int DID_TARGET = 2;
        public int PORT_TARGET = 3;
        public int ALPA_TARGET = 4;
        public int SLOT_TARGET = 5;

        int targetKind;

        DropTargetHandler(int targ)
          {
            targetKind = targ;
          }

        /**
         * A drag is accepted only when it offers plain text or a Java string, which includes the
         * plain text offered by TextTransfer.
         */
        public void dragEnter(DropTargetDragEvent event)
          {
            DataFlavor dataFlavors[] = event.getCurrentDataFlavors();
            for (int i = 0; i < dataFlavors.length; i++)
              {
                if (dataFlavors[i].equals(DataFlavor.plainTextFlavor) || dataFlavors[i].equals(DataFlavor.stringFlavor))
                  {
                    event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                    return;
                  }
              }
            event.rejectDrag();

          } // End of dragEnter

        public void dragExit(DropTargetEvent event)
          {
          } // End of dragExit

        public void dragOver(DropTargetDragEvent event)
          {
          } // End of dragOver

        /**
         * The dropped data itself is not read; the field is filled from whatever is selected in
         * the tree at drop time through the add method for targetKind.
         */
        public void drop(DropTargetDropEvent event)
          {
            event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            event.getTransferable();
            event.getCurrentDataFlavors();

            try
              {
                if (targetKind == SID_TARGET)
                  {
                    addSidDid(true);
                  } else if (targetKind == DID_TARGET)
                  {
                    addSidDid(false);
                  } else if (targetKind == PORT_TARGET)
                  {
                    addPort();
                  } else if (targetKind == ALPA_TARGET)
                  {
                    addAlpa();
                  } else if (targetKind == SLOT_TARGET)
                  {
                    addSlot();
                  }


                // The drop is reported complete even when the add method returned without changing
                // the field.
                event.getDropTargetContext().dropComplete(true);

              } catch (Exception e)
              {
                System.out.println(e.toString());
              }

          } // end of drop

        public void dropActionChanged(DropTargetDragEvent event)
          {
          } // end of dropActionChanged

      } // end of DropTargetHandler

    /**
     * Text of the selected tree nodes for a drag, one label per line.
     */
    class TextTransfer implements Transferable
      {
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
          {
            TreePath[] path = AMemSelListTV.getSelectionPaths();

            if (path == null)
                return null;


            String str = null;
            try
              {
                for (int i = 0; i < path.length; i++)
                  {
                    DefaultMutableTreeNode selectedNode =
                        (DefaultMutableTreeNode)path[i].getLastPathComponent();

                    if (selectedNode != null)
                      {
                        // Any selected label containing "(", such as a Domain, Id or Alpa node,
                        // makes the whole result null.
                        if (selectedNode.toString().indexOf("(", 0) >= 0)
                            return null;
                        // Several selected paths would be joined with newlines; the trees here use
                        // single selection, so one label is returned.
                        if (i == 0)
                          {
                            str = selectedNode.toString();
                          } else
                          {
                            str += "\n";
                            str += selectedNode.toString();
                          }

                      }

                  }


              } catch (Exception ex)
              {
                System.out.println("perfDataEntry/getTransferData() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
              }


            return str;
          } // End of getTransferData

        /**
         * Only plain text is offered, and isDataFlavorSupported answers for that flavor alone.
         */
        public DataFlavor[] getTransferDataFlavors()
          {
            DataFlavor flavors[] = new DataFlavor[1];
            flavors[0] = DataFlavor.plainTextFlavor;
            return flavors;
          } // End of getTransferDataFlavors

        public boolean isDataFlavorSupported(DataFlavor flavor)
          {
            if (flavor.equals(DataFlavor.plainTextFlavor))
              {
                return true;
              } else
              { // end if plainTextFlavor
                return false;
              }

          } // end of isDataFlavorSupported

      } // end of TextTransfer

    /**
     * Small modal dialog that takes a search string and runs the owner's searchTree on it each
     * time Ok or Enter is used; repeating the same string steps to the next match.
     */
    public static class searchTreeDialog extends JDialog implements ActionListener, WindowListener, KeyListener
      {

        private final perfDataEntry owner;
        JButton okSearchBtn, cancelSearchBtn;
        JTextField searchText;
        JLabel jl;
        JPanel topPanel;

        public searchTreeDialog(perfDataEntry dobj, JDialog obj, String str, boolean modal)
          {
            // obj owns the window while dobj is the dialog whose tree is searched; actionPerformed
            // passes the same perfDataEntry for both.
            super(obj, modal);
            owner = dobj;
            okSearchBtn = new JButton();
            cancelSearchBtn = new JButton();
            searchText = null;
            jl = new JLabel("Please enter a search value:");
            topPanel = new JPanel();
            try
              {

                this.setTitle(str);
                setSize(240, 120);
                this.getContentPane().add(topPanel);
                topPanel.setLayout(null);

                okSearchBtn.setText("Ok");
                cancelSearchBtn.setText("Cancel");

                cancelSearchBtn.addActionListener(this);
                okSearchBtn.addActionListener(this);

                searchText = new JTextField();
                searchText.setBackground(Color.white);
                searchText.setForeground(Color.black);
                searchText.addKeyListener(this);

                jl.setFont(new Font("Dialog", Font.BOLD, 12));
                Font f1 = new Font("Dialog", Font.BOLD, 10);
                okSearchBtn.setFont(f1);
                cancelSearchBtn.setFont(f1);
                jl.setBounds(1, 0, 209, 20);
                searchText.setBounds(1, 22, 189, 20);
                topPanel.add(searchText);
                topPanel.add(jl);
                topPanel.add(okSearchBtn);
                topPanel.add(cancelSearchBtn);

                okSearchBtn.setBounds(15, 44, 80, 20);
                cancelSearchBtn.setBounds(112, 44, 80, 20);

                // Search state is reset each time a search dialog is built, so the first search in
                // it starts from the first match.
                owner.foundElem = 0;
                owner.searchStr = "";

                addWindowListener(this);
                // Showing the modal dialog blocks the constructor until the dialog is hidden or
                // disposed.
                this.setVisible(true);

              } catch (Exception e)
              {
                System.out.println("searchTreeDialog/constructor() Exception:" + e);
                System.out.println(e.getMessage());
                e.printStackTrace();
              }


          } // end of constructor

        public void actionPerformed(ActionEvent e)
          {
            Object source = e.getSource();
            try
              {
                if (source == cancelSearchBtn)
                  {
                    // Cancel resets the match count before closing.
                    owner.foundElem = 0;
                    dispose();
                  }

                if (source == okSearchBtn)
                  {
                    callSearch();
                  }


              } catch (Exception ex)
              {
                System.out.println("searchTreeDialog/actionPerformed() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
              }

          } // end of actionPerformed

        public void callSearch()
          {

            // Searches the owner's tree and model, which init created only for the tree-based
            // reports.
            owner.searchTree(searchText.getText(), owner.AMemSelListTV, owner.AMemSelListTVModel);
          } // end of callSearch

        public void keyPressed(KeyEvent e)
          {
          }

        public void keyReleased(KeyEvent e)
          {
          }

        public void keyTyped(KeyEvent e)
          {
            try
              {
                char c = e.getKeyChar();
                getFocusOwner();
                Object source = e.getSource();
                // Enter in the search field runs the same search as Ok and is consumed.
                if (source == searchText)
                    if (c == '\n')
                      {
                        // Process
                        e.consume();
                        callSearch();
                        return;
                      }

              } catch (Exception ex)
              {
                System.out.println("searchTreeDialog keyTyped Exception: =" + ex);
              }


          } // end of keyTyped


        /**
        * Invoked when a window has been activated.
        */
        public void windowActivated(WindowEvent e)
          {
          }

        /**
        * Invoked when a window has been closed.
        */
        public void windowClosed(WindowEvent e)
          {


          }

        /**
        * Invoked when a window is in the process of being closed.
        * The close operation can be overridden at this point.
        */
        public void windowClosing(WindowEvent e)
          {


          } // end of windowClosing

        /**
        * Invoked when a Window is no longer the active Window.
        */
        public void windowDeactivated(WindowEvent e)
          {
          }

        /**
        * Invoked when a window is de-iconified.
        */
        public void windowDeiconified(WindowEvent e)
          {
          }

        /**
        * Invoked when a window is iconified.
        */
        public void windowIconified(WindowEvent e)
          {
          }

        /**
        * Invoked the first time a window is made visible.
        */
        public void windowOpened(WindowEvent e)
          {
            // Put the focus here so user can type into Jtextfield without doing any mouse click
            searchText.requestFocus();
          }


      } // end of searchTreeDialog

  }
