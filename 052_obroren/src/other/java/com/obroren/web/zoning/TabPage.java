/*
 * Provides the shared base for a zoning editor tab: a name combo box picks the zoning element
 * being edited, the left tree lists candidate fabric elements, and the right tree shows the chosen
 * element's members. nameBoxModel, leftTreeModel, fabric and the commonButtons entries are read
 * here but set nowhere in this class, so they must be in place before refresh reloads the combo
 * box, rebuilds both trees and recomputes button states. A selection change in either tree clears
 * the other tree's selection and re-runs updateButtons. Add and remove actions move elements
 * between the left selection and currentComboItem, and search walks the left tree for setSelection
 * to reveal.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.Port;
import com.obroren.web.zoning.fabric.QLinfoQuickLoop;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.Slot;
import com.obroren.web.zoning.fabric.Switch;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/*
 * This class represents TabPage which contains a JTree in the left
 * and a MemberListTree in the right.
 **/
public abstract class TabPage extends GridBagPanel
                      implements ZoneConstants, Searchable {

   /* ComboBox */
   protected  JComboBox nameBox = new JComboBox();

   /* Model used by ComboBox */
   protected ComboBoxModel nameBoxModel = null;

   /* Reference to the current item in Combo Box */
   protected ZoningElement currentComboItem = null;

   /**
    * Only nameBoxLabel gets its text in this class, in the constructor; the two view labels are
    * placed in the layout but given no text here.
    */
   protected JLabel nameBoxLabel = new ZLabel();
   protected JLabel leftViewLabel = new ZLabel();
   protected JLabel rightViewLabel = new ZLabel();

   /* Right View Data Member */
   protected JTree rightView = new MemberListTree(this);

   /* Left View Data Member */
   protected JTree leftView = new SelectionTree(this);

   /**
    * These scroll panes get leftView and rightView as their viewports in the constructor, so the
    * trees are laid out through the panes and not added to the panel directly.
    */
   protected JScrollPane leftPane = new JScrollPane();
   protected JScrollPane rightPane = new JScrollPane();

   /* Left Tree Model */
   protected DefaultTreeModel leftTreeModel = null;

   /* Reference to the fabric */
   protected Fabric fabric = null;

   /* String res */
   protected ResourceBundle res = null;

   /* Common Buttons */
   protected JButton[] commonButtons = new JButton[9];

   /* Icons used by the tree cell renderer */
   private ImageIcon switchIcon = null;
   /**
    * Every icon stays null until loadImages runs at the end of the constructor;
    * LeftTreeCellRenderer reads them through its owner reference on each paint.
    */
   private ImageIcon portIcon = null;
   private ImageIcon deviceIcon = null;
   private ImageIcon hostIcon = null;
   private ImageIcon aliasIcon = null;
   private ImageIcon zoneIcon = null;
   private ImageIcon loopIcon = null;
   private ImageIcon slotIcon = null;
   private ImageIcon portFolder = null;
   private ImageIcon deviceFolder = null;
   private ImageIcon loopFolder = null;
   private ImageIcon aliasFolder = null;
   private ImageIcon zoneFolder = null;
   private ImageIcon portGhost = null;
   private ImageIcon deviceGhost = null;
   private ImageIcon hostGhost = null;
   private ImageIcon scsiString = null;

   /* DND Support */
   private Transferable data = null;

   /* Cached class object of ZoningElement */
   static Class zoningElementClass;

   /* Flavor */
   protected static final DataFlavor ZELEMENT_FLAVOR =
                                     new DataFlavor(
                                          (zoningElementClass != null) ?
                                           zoningElementClass :
                                           (zoningElementClass =
                                           classForName("com.obroren.web.zoning.fabric.ZoningElement")),
                                           "Zone Element");

   /* Command Constants */
   protected static final int CREATE = 0;
   /**
    * These values are indexes into commonButtons, whose nine slots match CREATE through
    * ADD_OTHER_HOST (0 to 8).
    */
   protected static final int DELETE = 1;
   protected static final int RENAME = 2;
   protected static final int SEARCH_MEMBER = 3;
   protected static final int REMOVE_MEMBER = 4;
   protected static final int ADD_MEMBER = 5;
   protected static final int ADD_FA_HOST = 6;
   protected static final int ADD_OTHER = 7;
   protected static final int ADD_OTHER_HOST = 8;

   /* Add Other Dialog Titles */
   private final static String[] AddOtherDialogTitles =
                                 {"PORT_ADD_OTHER",
                                  "WWN_ADD_OTHER",
                                  "DEVICE_ADD_OTHER",
                                  "MIXED_ADD_OTHER"};

   /* Add Other Host Dialog Titles */
   private final static String[] AddOtherHostDialogTitles =
                                 {"PORT_ADD_OTHER_HOST",
                                  "WWN_ADD_OTHER_HOST",
                                  "DEVICE_ADD_OTHER",
                                  "MIXED_ADD_OTHER_HOST"};

   /*Navy Blue color*/
   private final Color NAVY_BLUE = new Color(10, 36, 106);

   /* Tab Page Constructor */
   public TabPage(String plainText) {
      super(34, 32, 6);

      /* Initialize ResourceBundle object */
      res = ((ZoneAdministration.getInstance()).getResource());

      /* Add LeftPane to this Panel */
      addComponent(leftPane, 6, 1, 28, 12,
             1);

      /* Add RightPane to this Panel */
      addComponent(rightPane, 6, 20, 28, 12,
             4);

      /* Add NameBox to this Panel */
      addComponent(nameBox, 0, 3, 3, 13,
             5);

      /* Add LeftLabel to this Panel */
      addComponent(leftViewLabel, 3, 1, 3, 9,
             4);

      /* Add RightLabel to this Panel */
      addComponent(rightViewLabel, 3, 21, 3, 9,
             4);

      /* Add NameBoxLabel to this Panel */
      addComponent(nameBoxLabel, 0, 0, 3, 3,
             2);

      // This lookup relies on res having been taken from ZoneAdministration earlier in the
      // constructor; a missing key makes ResourceBundle throw and the constructor fails.
      nameBoxLabel.setText(res.getString("NAME_LABEL"));

      /* Add ActionListener to NameBox */
      nameBox.addActionListener(new ComboBoxListener());

      /* Set View into Viewport */
      leftPane.setViewportView(leftView);
      // Each view is set as the viewport of its own scroll pane, so leftView scrolls inside
      // leftPane and rightView inside rightPane.
      rightPane.setViewportView(rightView);

      /* Add TreeSelectionListener to both leftView and rightView */
      leftView.addTreeSelectionListener(new TreeViewListener());
      // Only the left tree gets the popup adapter; right-clicks on the member list open no popup
      // from this class.
      leftView.addMouseListener(new TreeViewMouseAdapter(this));

      // Each tree gets its own TreeViewListener, and resetSelections uses the event source to tell
      // which tree changed.
      rightView.addTreeSelectionListener(new TreeViewListener());

      /* Set Tool Tips */
      setToolTips();

      /* Load Icons */
      loadImages();
   }

   /* Load Icons */
   private void loadImages() {

      // Each icon is looked up by key from the ZoneAdministration singleton; the keys are used
      // exactly as written.
      switchIcon = (ZoneAdministration.getInstance()).getImageIcon("SWITCH_ICON");
      portIcon = (ZoneAdministration.getInstance()).getImageIcon("PORT_ICON");
      portFolder = (ZoneAdministration.getInstance()).getImageIcon("PORT_FOLDER");
      slotIcon = (ZoneAdministration.getInstance()).getImageIcon("SLOT_ICON");
      deviceIcon = (ZoneAdministration.getInstance()).getImageIcon("DEVICE_ICON");
      hostIcon = (ZoneAdministration.getInstance()).getImageIcon("HOST_ICON");
      deviceFolder = (ZoneAdministration.getInstance()).getImageIcon("DEVICE_FOLDER");
      loopIcon = (ZoneAdministration.getInstance()).getImageIcon("LOOP_ICON");
      loopFolder = (ZoneAdministration.getInstance()).getImageIcon("LOOP_FOLDER");
      zoneIcon = (ZoneAdministration.getInstance()).getImageIcon("ZONE_ICON");
      zoneFolder = (ZoneAdministration.getInstance()).getImageIcon("ZONE_FOLDER");
      aliasIcon = (ZoneAdministration.getInstance()).getImageIcon("ALIAS_ICON");
      aliasFolder = (ZoneAdministration.getInstance()).getImageIcon("ALIAS_FOLDER");
      portGhost = (ZoneAdministration.getInstance()).getImageIcon("PORT_GHOST");
      deviceGhost = (ZoneAdministration.getInstance()).getImageIcon("DEVICE_GHOST");
      hostGhost = (ZoneAdministration.getInstance()).getImageIcon("HOST_GHOST");
      scsiString = (ZoneAdministration.getInstance()).getImageIcon("SCSI_STRING");
   }

   /* Refresh all views, buttons and tool tips */
   public void refresh() {
      // If either tree refresh throws, the exception is dropped and the remaining refresh steps in
      // this block are skipped, but updateButtons and setToolTips below still run.
      try {
         refreshComboBox();
         refreshLeftTree();
         refreshRightTree();
      } catch (Exception e) { }
      updateButtons();
      setToolTips();
   }

   /* Update Combo Box */
   public void refreshComboBox() {
      try {
         // When setModel throws, the exception is dropped and the combo box keeps the model it had
         // before.
         nameBox.setModel(nameBoxModel);
      } catch (Exception e) { }
   }

   /* Update LeftView */
   public void refreshLeftTree() {
      // The left tree shows whatever leftTreeModel holds when this runs; a later change to the
      // field has no effect until this is called again.
      leftView.setModel(leftTreeModel);
   }

   /* Update RightView */
   public void refreshRightTree() {
      // currentComboItem is re-read from the combo box here, so after every right-tree refresh it
      // matches the visible selection; with nothing selected the member view shows a single "none"
      // node.
      currentComboItem = ((ZoningElement)nameBox.getSelectedItem());
      if (currentComboItem != null) {
         rightView.setModel(new DefaultTreeModel(currentComboItem.toMemberTreeNode()));
      } else {
         rightView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("none")));
      }
      // getRowCount is re-read on every pass, and each expansion adds rows below the current one,
      // so the loop also reaches the newly shown rows and the whole member tree ends up fully
      // expanded.
      for (int idx=0 ; idx < rightView.getRowCount() ; idx++) {
         rightView.expandRow(idx);
      }
   }

   /* Update Buttons */
   protected void updateButtons() {
      // The add and remove buttons are recomputed from the tree selections first; Add Other,
      // Rename and Delete then depend only on whether a combo item is chosen. The CREATE,
      // SEARCH_MEMBER and ADD_OTHER_HOST slots are not touched here.
      boolean enabled = true;

      // Update buttons that fall into "add" category first
      updateAddButtons();

      // Update buttons that fall into "remove" category
      updateRemoveButtons();

      enabled = (currentComboItem != null);

      // Update "Add Other" button
      try {
         // Each setEnabled sits in its own try, so an empty (null) slot in commonButtons throws
         // only for that button and the rest are still updated.
         commonButtons[ADD_OTHER].setEnabled(enabled);
      } catch (Exception e) {}

      try {
         commonButtons[RENAME].setEnabled(enabled);
      } catch (Exception e) {}

      try {
         commonButtons[DELETE].setEnabled(enabled);
      } catch (Exception e) {}
   }

   /* Update Add Buttons */
   protected void updateAddButtons() {

      TreePath[] tpaths = null;
      DefaultMutableTreeNode node = null;
      DefaultMutableTreeNode parent = null;
      Object element = null;
      Object parentElement = null;
      boolean enabled = true;

      // Add is disabled outright when no element is being edited; otherwise every selected left
      // node must qualify, and the loop stops at the first one that does not.
      if (currentComboItem == null)
         enabled = false;
      else {
         // With no selection getSelectionPaths returns null, and the loop below then throws
         // NullPointerException, which the catch turns into a disabled Add button.
         tpaths = leftView.getSelectionPaths();

         try {
                 for (int i = 0 ; i < tpaths.length ; i++) {

                         node = (DefaultMutableTreeNode) tpaths[i].getLastPathComponent();

                         // A selected root node has no parent, so reading its user object throws
                         // and disables adding.
                         parent = (DefaultMutableTreeNode) node.getParent();

                         element = node.getUserObject();
                         parentElement = parent.getUserObject();


                         // An element qualifies here only when isValidAddition accepts it and it
                         // is not already a member of currentComboItem.
                         enabled = isValidAddition(element) &&
                                         !currentComboItem.isMember(element);

                         if (currentComboItem instanceof Alias) {
                                 FAHost faHost = ((Alias)currentComboItem).getFAHost();
                                 // The FA host's own member is compared by identity (==), so only
                                 // that exact object is blocked from being added back to the alias
                                 // or FA zone.
                                 if (faHost != null && element == faHost.getFAMember() ) {
                                         enabled = false;
                                         break;
                                 }
                         } else if (currentComboItem instanceof FabricAssistZone) {
                                 FAHost faHost = ((FabricAssistZone)currentComboItem).getFAHost();
                                 if (faHost != null && element == faHost.getFAMember() ) {
                                         enabled = false;
                                         break;
                                 }
                         }

                         // A switch or slot can only be added while some of its ports are not members yet
                         if (element instanceof Switch) {

                                 // The switch rule applies only when the switch sits under the
                                 // "Ports & Attaching Devices" folder; a switch under any other
                                 // parent keeps the result computed above.
                                 if (parentElement instanceof String) {

                                         if (((String)parentElement).equalsIgnoreCase("Ports & Attaching Devices")) {
                                                 boolean allAdded = true;

                                                 // Each member is cast to Port, so a non-Port member
                                                 // throws and the catch disables adding.
                                                 Object[] members = ((Switch)element).getMemberArray();
                                                 for (int j = 0 ; j < members.length ; j++) {
                                                         if (!(currentComboItem.isMember((Port)members[j]))) {
                                                                 allAdded = false;
                                                                 break;
                                                         }
                                                 }
                                                 // This replaces the earlier result: for a switch
                                                 // with ports p1 and p2 where only p1 is a member,
                                                 // allAdded ends false and Add is enabled.
                                                 enabled = !allAdded;
                                         }
                                 }
                         } else if (element instanceof Slot) {

                                 // Slots follow the same all-ports rule as switches, but whatever
                                 // their parent node is.
                                 boolean allAdded = true;

                                 Object[] members = ((Slot)element).getMemberArray();
                                 for (int j = 0 ; j < members.length ; j++) {
                                         if (!(currentComboItem.isMember((Port)members[j]))) {
                                                 allAdded = false;
                                                 break;
                                         }
                                 }
                                 enabled = !allAdded;
                         }

                         if (!enabled)
                                 break;

                 } // end for

         } catch (Exception e) { enabled = false; }
      }

      // Update "Add>>" button
      try {
         // The FA host button is set inside this try, so if the ADD_MEMBER slot is null the FA
         // host button is not updated either.
         commonButtons[ADD_MEMBER].setEnabled(enabled);

         // Update "Add FA Host" button
         try {
            commonButtons[ADD_FA_HOST].setEnabled(enabled);
         } catch (Exception e) {}
      } catch (Exception e) {}
   }

   /* Update Remove Buttons */
   protected void updateRemoveButtons() {
      TreePath[] tpaths = null;

      boolean enabled = true;

      try {
         // The loop below only casts and converts each node; a null selection, or a user object
         // that is not a ZoneMember, throws and leaves Remove disabled.
         tpaths = rightView.getSelectionPaths();
         for (int i = 0 ; i < tpaths.length ; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tpaths[i].getLastPathComponent();
            ZoneMember element = (ZoneMember) node.getUserObject();
            String elementName = element.toString();
         }
      } catch (Exception e) { enabled = false; }

      // Update "Remove" button
      commonButtons[REMOVE_MEMBER].setEnabled(enabled);
   }

   /**
    * Returns true when e can be cast to ZoneMember, which includes null, and false when the cast
    * throws ClassCastException.
    */
   protected boolean isValidAddition(Object e) {
      try {
         ZoneMember zmember = (ZoneMember)e;
         return true;
      } catch (Exception ex) { }

      return false;
   }


   /**
    * Links obj and currentComboItem both ways, through addToParent and addLogicalParent; a failed
    * cast or call is dropped and the right tree is rebuilt anyway. Button states are left for the
    * caller to update.
    */
   protected void addMember(Object obj) {
      try {
         ((ZoningElement)obj).addToParent(currentComboItem);
         ((ZoningElement)obj).addLogicalParent(currentComboItem);
      } catch (Exception e) { }

      refreshRightTree();
   }

   /**
    * Adds every selected left element to currentComboItem in selection order. An exception on any
    * path ends the loop and skips both refresh calls, leaving the elements already linked in
    * place.
    */
   protected void addMembers() {
      TreePath[] tpaths = null;
      DefaultMutableTreeNode node = null;

      tpaths = leftView.getSelectionPaths();
      try {
        for (int i = 0 ; i < tpaths.length ; i++) {
                node = (DefaultMutableTreeNode) tpaths[i].getLastPathComponent();
            Object element = node.getUserObject();
                ((ZoningElement)element).addToParent(currentComboItem);
                ((ZoningElement)element).addLogicalParent(currentComboItem);
         }
         refreshRightTree();
         updateButtons();
      } catch (Exception e) {}
   }

   /**
    * Removes every selected member node from currentComboItem. A null selection throws at once and
    * nothing changes.
    */
   protected void removeMembers() {
      TreePath[] tpaths = null;
      DefaultMutableTreeNode node = null;

      try {
         tpaths = rightView.getSelectionPaths();

         for (int i = 0 ; i < tpaths.length ; i++) {
            node = (DefaultMutableTreeNode) tpaths[i].getLastPathComponent();
            Object element = node.getUserObject();

            // Only one of these two casts can match the type of currentComboItem; the other one,
            // or a member that is not an FAHost, throws ClassCastException and is skipped.
            try {
               ((FabricAssistZone)currentComboItem).removeFAHost((FAHost)element);
            } catch (Exception e) {}

            try {
                   ((Alias)currentComboItem).removeFAHost((FAHost)element);
            } catch (Exception e) {}

            // removeMember runs for each node whether or not an FA host removal above worked.
            currentComboItem.removeMember(element);
         }
         refreshRightTree();
         updateButtons();

      } catch (Exception e) { }
   }

   // Abstract Methods //

   protected abstract void setToolTips();

   /**
    * Shows an input dialog chosen by the configured zoning type (0 port, 1 WWN, 2 device, 3 mixed)
    * and adds the entered member. Any other type opens no dialog and changes nothing.
    */
   protected void addOther() {
         Frame topMostFrame = ZoneAdministration.getInstance().getTopMostFrame();
         int zoningType = ZoneAdministration.getInstance().getAppCfg().getZoningType();
      // This local res hides the field of the same name; both come from
      // ZoneAdministration.getResource().
      ResourceBundle res = ZoneAdministration.getInstance().getResource();
      ZoningOtherElementInputDialog addOtherInputDialog = null;

      switch (zoningType) {
      case 0:
         addOtherInputDialog = new PortInputDialog(topMostFrame, res.getString(AddOtherDialogTitles[0]));
         break;
      case 1:
         String wwn = res.getString("WWN");
         addOtherInputDialog = new WWNInputDialog(topMostFrame, res.getString(AddOtherDialogTitles[1]), wwn);
         break;
      case 2:
         addOtherInputDialog = new DeviceInputDialog(topMostFrame, res.getString(AddOtherDialogTitles[2]));
         break;
      case 3:
         addOtherInputDialog = new MixedInputDialog(topMostFrame, res.getString(AddOtherDialogTitles[3]));
         break;
      default:
         break;
      }
      // updateButtons runs only when showDialog returns true, even if the dialog returned no
      // member.
      if (addOtherInputDialog != null)
         if (addOtherInputDialog.showDialog()) {
            ZoneMember zm = addOtherInputDialog.getInputZoneMember();
            if (zm != null) {
                addMember(zm);
            }
            updateButtons();
         }
   }

   /**
    * Works like addOther, but wraps the entered member in a new FAHost before adding it; the
    * device case reuses the DEVICE_ADD_OTHER title key.
    */
   protected void addOtherHost() {
      Frame topMostFrame = ZoneAdministration.getInstance().getTopMostFrame();
      int zoningType = ZoneAdministration.getInstance().getAppCfg().getZoningType();
      ResourceBundle res = ZoneAdministration.getInstance().getResource();
      ZoningOtherElementInputDialog addOtherHostInputDialog = null;

      switch (zoningType) {
              case 0:
                 addOtherHostInputDialog = new PortInputDialog(topMostFrame, res.getString(AddOtherHostDialogTitles[0]));
                 break;
              case 1:
                 String wwn = res.getString("WWN");
                 addOtherHostInputDialog = new WWNInputDialog(topMostFrame, res.getString(AddOtherHostDialogTitles[1]), wwn);
                 break;
              case 2:
                 addOtherHostInputDialog = new DeviceInputDialog(topMostFrame, res.getString(AddOtherHostDialogTitles[2]));
                 break;
              case 3:
                 addOtherHostInputDialog = new MixedInputDialog(topMostFrame, res.getString(AddOtherHostDialogTitles[3]));
                 break;
              default:
                 break;
      }
      if (addOtherHostInputDialog != null)
         if (addOtherHostInputDialog.showDialog()) {
                 ZoneMember zm = addOtherHostInputDialog.getInputZoneMember();
            if (zm != null) {
                   // addMember receives the FAHost wrapper, not the raw member, so the wrapper is
                   // what gets linked to currentComboItem.
                   FAHost faHost = new FAHost(zm);
               addMember(faHost);
            }
            updateButtons();
         }
   }

   /**
    * Collects root and every node below it into vec in depth-first pre-order, with each parent
    * before its children; recursion depth equals the tree depth.
    */
   private void getAllTreeNodes(DefaultMutableTreeNode root, Vector vec) {
      vec.add(root);
      if (!root.isLeaf()) {
         Enumeration _enum = root.children();
         while (_enum.hasMoreElements()) {
            getAllTreeNodes((DefaultMutableTreeNode)_enum.nextElement(), vec);
         }
      }
   }

   /**
    * Returns the matching left-tree nodes themselves (DefaultMutableTreeNode), which is the form
    * setSelection expects. The root node is never matched.
    */
   public Object[] search(String selItem, boolean caseSens, boolean wholeWords) {
      Vector vec = new Vector();
      getAllTreeNodes(((DefaultMutableTreeNode) leftView.getModel().getRoot()), vec);
      Enumeration _enum = vec.elements();
      Vector selElements = new Vector();
      DefaultMutableTreeNode selNode = null;
      while (_enum.hasMoreElements()) {
         selNode = (DefaultMutableTreeNode)(_enum.nextElement());
         if (selNode.isRoot())
            continue;
         Object selVal = selNode.getUserObject();
         String stringVal = selVal.toString();
         // Ports and WWNs are matched on their named form, the same text the renderer shows, not
         // on toString.
         if (selVal instanceof Port)
            stringVal = ((Port)selVal).toNamedString();
         else if (selVal instanceof WWN)
            stringVal = ((WWN)selVal).toNamedString();
         // Case-insensitive matching upper-cases both sides; selItem is reassigned on each pass,
         // which does no harm because upper-casing again changes nothing.
         if (!caseSens) {
            stringVal = stringVal.toUpperCase();
            selItem = selItem.toUpperCase();
         }
         // "Whole words" means the entire node text must equal the query. For example, "sw1"
         // against "SW10" without case sensitivity fails here but matches below, since
         // "SW10".indexOf("SW1") is 0.
         if (wholeWords) {
            if (stringVal.equals(selItem))
               selElements.addElement(selNode);
         } else {
            if (stringVal.indexOf(selItem) != -1)
               selElements.addElement(selNode);
         }
      }
      _enum = null;
      vec = null;

      return selElements.toArray();
   }

   /**
    * foundItem must be a node of the current left model, as returned by search; getPathToRoot
    * builds its path from the root down.
    */
   public void setSelection(Object foundItem) {
      TreeNode[] nodes = ((DefaultTreeModel)leftView.getModel()).getPathToRoot((DefaultMutableTreeNode)foundItem);

      // new TreePath
      TreePath tpath = new TreePath(nodes);

      // Show Found Item
      leftView.makeVisible(tpath);
      // makeVisible expands the ancestors first so the path has a row to scroll to; the final
      // selection fires TreeViewListener, which updates the buttons.
      leftView.scrollPathToVisible(tpath);
      leftView.setSelectionPath(tpath);
   }

   //////////////////////////////////
   //
   // TreeSelectionListener
   //
   //////////////////////////////////
   protected class TreeViewListener implements TreeSelectionListener {

      /**
       * Buttons are recomputed before the other tree is cleared; resetSelections then fires
       * another selection event in the other tree, which runs this method again.
       */
      public void valueChanged(TreeSelectionEvent e) {
         updateButtons();
         resetSelections(e);
      }
   } // end TreeViewListener

   /* Clears the selection of the other tree, keeping the source tree's selection */
   private void resetSelections(TreeSelectionEvent tse) {
      // The source tree's paths are saved before the other tree is cleared, because clearing it
      // fires that tree's listener, which in turn clears this source tree.
      JTree source = (JTree) tse.getSource();
      TreePath[] selectedPaths = source.getSelectionPaths();

      if (source == leftView) {
         rightView.setSelectionPath(null);
      }
      else {
         leftView.setSelectionPath(null);
      }
      // Restoring the saved paths undoes the clearing done by the nested event from the other
      // tree, so the tree the user clicked keeps its selection.
      source.setSelectionPaths(selectedPaths);
   }

   //////////////////////////////////
   //
   // MOUSE Listener
   //
   //////////////////////////////////

   /*
    * LeftView Mouse Listener
    *
    * <p>On a right click on a single selected port or WWN, shows a popup
    * listing the aliases that contain it (and, for a WWN, the device details).
    */
   protected static class TreeViewMouseAdapter extends MouseAdapter {

     /**
      * The class is static, so it holds its TabPage explicitly to reach leftView and fabric.
      */
     private final TabPage owner;

         protected TreeViewMouseAdapter(TabPage owner) {
       this.owner = owner;
        }

         public void mouseClicked(MouseEvent e) {
           int xPos = e.getX();
         int yPos = e.getY();

         // The modifiers must equal BUTTON3_MASK exactly, so a right-click with Shift or Ctrl held
         // opens no popup.
         if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
          // The popup uses the existing selection, not the click location, and appears only when
          // exactly one node is selected.
          TreePath[] selectedPaths = owner.leftView.getSelectionPaths();
          if (selectedPaths == null || selectedPaths.length != 1)
             return;

              DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectedPaths[0].getLastPathComponent();
          Object obj = node.getUserObject();
          if (!((obj instanceof Port) || (obj instanceof WWN)))
             return;

          boolean aliasFound = false;
          JPopupMenu popup = null;
          if (obj instanceof WWN) {
            Frame topMostFrame = ZoneAdministration.getInstance().getTopMostFrame();
            // For a WWN the popup starts with the device detail entries and a separator, and the
            // alias list follows them.
            popup = new ViewDeviceDetailPopupMenu(topMostFrame, owner.fabric, (WWN)obj);
            popup.add(new JPopupMenu.Separator());
          }

          JMenuItem label = new JMenuItem("Aliases containing " + obj.toString() + ":");
          if (popup == null)
             popup = new JPopupMenu();
          popup.add(label);

          // Arrays.sort needs the logical parents to be mutually Comparable; only those that are
          // Alias instances are listed, in sorted order.
          Object[] zms = ((ZoneMember)obj).getLogicalParentArray();
          Arrays.sort(zms);
          for (int i = 0 ; i < zms.length ; i++) {
             if (zms[i] instanceof Alias) {
               JMenuItem item = new JMenuItem("    " + zms[i].toString());
               popup.add(item);
               aliasFound = true;
             }
          }
          // With no alias found, a port shows no popup. A WWN drops the label and then the last
          // component, which is the separator, so only the device details remain.
          if (aliasFound)
                          popup.show(owner.leftView, xPos, yPos);
          else {
             if (obj instanceof WWN) {
                popup.remove(label);
                popup.remove(popup.getComponentCount() - 1);
                popup.show(owner.leftView, xPos, yPos);
             }
          }
         }
     }
   } // end inner class TreeViewMouseAdapter

   /*
    * MemberListTree
    * extended from JTree
    */
   protected static class MemberListTree extends JTree {

      private final TabPage owner;

      /**
       * Starting from an empty Vector gives an empty tree until refreshRightTree installs a model.
       */
      public MemberListTree(TabPage owner) {
         super(new Vector());

         this.owner = owner;

         // set cellRenderer
         setCellRenderer(new LeftTreeCellRenderer(owner));

         setBackground(Color.white);
      }
   }

   /*
    * Inner class SelectionTree extended from JTree
    */
   protected static class SelectionTree extends JTree {

      private final TabPage owner;

      public SelectionTree(TabPage owner) {
         // As in MemberListTree, the tree starts empty until refreshLeftTree sets leftTreeModel.
         super(new Vector());

         this.owner = owner;

         setCellRenderer(new LeftTreeCellRenderer(owner));

         // This listener selects the node under the cursor on a right-click, while TabPage's own
         // adapter reads the selection, so both act on the same click.
         addMouseListener(new TreeMouseListener(this));

     setBackground(Color.white);
      }

      private static class TreeMouseListener extends MouseAdapter {

         private final SelectionTree tree;

         private TreeMouseListener(SelectionTree tree) {
            this.tree = tree;
         }

         public void mouseClicked(MouseEvent e) {
            // Only a right-click on an Alias node opens a popup; clicks on empty space or on other
            // node types do nothing here.
            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
               TreePath tpath = tree.getPathForLocation(e.getX(), e.getY());
               if (tpath != null) {
                  tree.setSelectionPath(tpath);

                  DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpath.getLastPathComponent();
                  Object obj = node.getUserObject();

                  if (obj instanceof Alias) {
                     Alias selA = (Alias)obj;
                     // Show Alias Members
                     JPopupMenu popup = new JPopupMenu();
                     popup.add("Members of Alias: "+selA);
                     popup.add(new JPopupMenu.Separator());
                     // Members are sorted before listing, and the FA host, when present, is added
                     // ahead of them.
                     Object[] members = selA.getMemberArray();
                     Arrays.sort(members);

                     // Check if FAHost
                     if (selA.hasFAHost())
                        popup.add(selA.getFAHost().toString());

                     for (int i = 0 ; i < members.length ; i++) {
                        String str = members[i].toString();
                        // Members whose text begins with "H{" are left out of the list.
                        if (!str.startsWith("H{"))
                           popup.add(str);
                     }
                     popup.show(e.getComponent(), e.getX(), e.getY());
                  }
               }
            }
         }

      } // end inner class TreeMouseListener
   }

   /*
    * LeftTreeCellRenderer extended from DefaultTreeCellRenderer
    */
   public static class LeftTreeCellRenderer extends DefaultTreeCellRenderer {

      /**
       * Both trees share this renderer class, each with its own instance; the owner reference
       * supplies the icons and NAVY_BLUE to this static class.
       */
      private final TabPage owner;

      public LeftTreeCellRenderer(TabPage owner) {
         this.owner = owner;
      }

      public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                    boolean sel, boolean expanded, boolean leaf, int row,
                                                    boolean hasFocus) {

         // The superclass call sets the default text and icon first, so branches below that call
         // neither setText nor setIcon keep those defaults.
         super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

         DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
         Object userObj = node.getUserObject();

         // The selection colours are set again on every call, so every row uses white text on navy
         // when selected and a white background otherwise.
         setBackgroundSelectionColor(owner.NAVY_BLUE);
         setTextSelectionColor(Color.white);
         setBackgroundNonSelectionColor(Color.white);

         // Folder nodes are plain Strings matched by exact label; a String with any other label
         // keeps the default icon.
         if (userObj instanceof String) {
            if (userObj.equals("Ports & Attaching Devices")) {
               setIcon(owner.portFolder);
            } else if (userObj.equals("Switch Ports")) {
               setIcon(owner.portFolder);
            } else if (userObj.equals("WWNs") || userObj.equals("AL_PAs")) {
               setIcon(owner.deviceFolder);
            } else if (userObj.equals("Aliases")) {
               setIcon(owner.aliasFolder);
            } else if (userObj.equals("Zones") || userObj.equals("FA Zones")) {
               setIcon(owner.zoneFolder);
            } else if (userObj.equals("Quick Loops")) {
               setIcon(owner.loopFolder);
            }
         } else { // ZoningElement
            // Elements not present in the fabric get a ghost icon
            if (!((ZoningElement)userObj).isInFabric()) {
               if (userObj instanceof Port) {
                  setIcon(owner.portGhost);
                  return this;
               } else if (userObj instanceof ALPA) {
                  setIcon(owner.deviceGhost);
                  return this;
               } else if (userObj instanceof WWN) {
                  WWN wwn = (WWN)userObj;
                      setText(wwn.toNamedString());
                  // isInitiator picks the host ghost over the device ghost, matching the choice
                  // between host and device icons for WWNs in the fabric.
                  setIcon(wwn.isInitiator() ? owner.hostGhost : owner.deviceGhost);
                  return this;
               } else if (userObj instanceof FAHost) {
                  FAHost faHost = (FAHost)userObj;
                  if (faHost.getFAMember() instanceof Port) {
                     setIcon(owner.portGhost);
                     return this;
                  } else if (faHost.getFAMember() instanceof WWN || faHost.getFAMember() instanceof ALPA) {
                           setIcon(owner.deviceGhost);
                           return this;
                        }
               }
            }
            // Ports and WWNs get their named text here, the same form search matches against; the
            // other element types keep the superclass text.
            if (userObj instanceof Port) {
               setText(((Port)userObj).toNamedString());
               setIcon(owner.portIcon);
            } else if (userObj instanceof Slot) {
               setIcon(owner.slotIcon);
            } else if (userObj instanceof WWN) {
               WWN wwn = (WWN)userObj;
                   setText(wwn.toNamedString());
               setIcon(wwn.isInitiator() ? owner.hostIcon : owner.deviceIcon);
            } else if (userObj instanceof ALPA) {
               setIcon(owner.deviceIcon);
            } else if (userObj instanceof Switch) {
               setIcon(owner.switchIcon);
            } else if (userObj instanceof Alias) {
               setIcon(owner.aliasIcon);
            } else if (userObj instanceof SCSIString) {
               setIcon(owner.scsiString);
            } else if (userObj instanceof Zone || userObj instanceof FabricAssistZone) {
               setIcon(owner.zoneIcon);
            } else if (userObj instanceof QuickLoop || userObj instanceof QLinfoQuickLoop) {
               setIcon(owner.loopIcon);
            } else if (userObj instanceof FAHost) {
               // An FAHost takes its icon from the element it wraps: a port, an AL_PA, or a WWN
               // split into host and device by isInitiator.
               FAHost faHost = (FAHost)userObj;
               if (faHost.getFAMember() instanceof Port) {
                  setIcon(owner.portIcon);
               } else if (faHost.getFAMember() instanceof ALPA) {
                  setIcon(owner.deviceIcon);
               } else if (faHost.getFAMember() instanceof WWN) {
                           if (((WWN)faHost.getFAMember()).isInitiator())
                                   setIcon(owner.hostIcon);
                           else
                                   setIcon(owner.deviceIcon);
               }
            }
         }
         return this;
      }
   }

   ///////////////////////////////////////
   //
   // Action Listeners
   //
   ///////////////////////////////////////

   /* JComboBox Listener - List name listener */
   protected class ComboBoxListener implements ActionListener {

      /**
       * currentComboItem is set before the refreshes so refreshRightTree and updateButtons see the
       * new choice; refreshRightTree then reads it again from the combo box.
       */
      public void actionPerformed(ActionEvent e) {
         currentComboItem = (ZoningElement) nameBox.getSelectedItem();
         refreshComboBox();
         refreshRightTree();
         updateButtons();

      } // end actionPerformed

   } // end Action Listener for NameBox (Changing List Item)


   ///////////////////////////////////////
   //
   // Utility Methods
   //
   ///////////////////////////////////////

   protected boolean validateTextInput(String inputText) {

          // Rejects a name already used by an alias, zone, quick loop, FA zone or config, checked
          // in that order, so the first match picks the message. fabric must be set before this is
          // called.
          boolean isValidInput = true;

          Frame topMostFrame = ZoneAdministration.getInstance().getTopMostFrame();
          String message = null;

          if (fabric.findAlias(inputText) != null) {
                  isValidInput = false;
          message = res.getString("ALIAS_ALREADY_EXSITS");
          } else if (fabric.findZone(inputText) != null) {
                  isValidInput = false;
          message = res.getString("ZONE_ALREADY_EXSITS");
          } else if (fabric.findQuickLoop(inputText) != null) {
                  isValidInput = false;
          message = res.getString("QL_ALREADY_EXSITS");
          } else if (fabric.findFabricAssistZone(inputText) != null) {
                  isValidInput = false;
          message = res.getString("FA_ALREADY_EXSITS");
          } else if (fabric.findConfig(inputText) != null) {
                  isValidInput = false;
          message = res.getString("CFG_ALREADY_EXSITS");
          }

      // An error dialog is shown only for a duplicate name; a valid name returns true with no
      // dialog.
      if (!isValidInput)
              JOptionPane.showMessageDialog(topMostFrame, message, "Duplicated Name", JOptionPane.ERROR_MESSAGE);;

          return isValidInput;
   }

   /* Loads a class by name, turning a missing class into a NoClassDefFoundError */
   static Class classForName(String name) {
      // Turns the checked ClassNotFoundException into a NoClassDefFoundError, so this can run
      // inside the static initializer of ZELEMENT_FLAVOR, which cannot throw checked exceptions.
      Class classObj = null;
      try {
         classObj = Class.forName(name);
      } catch (ClassNotFoundException cfne) {
         throw new NoClassDefFoundError(cfne.getMessage());
      }
      return classObj;
   }

} // end class TabPage
