/*
 * Chooses the icon shown for each node of a Swing tree from the node's user object. Fixed display
 * names of category nodes map to root icons; any other object gets a child icon picked by its
 * type. The constructor loads every icon once through getImage, which caches each loaded icon by
 * file name. Each render call also sets the selection and background colors. Exceptions from
 * loading or from icon selection go to the error handler of the applet's main panel, which is
 * found when the renderer is built.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Class to render icon images for IscsiTree
 */

public class IscsiTreeRenderer extends DefaultTreeCellRenderer{
  /**
   * Selected rows are drawn with this background and white text, unselected rows on white.
   */
  private Color NAVY_BLUE = new Color(10, 36, 106);
  private ImageIcon virtualTargetRootIcon;
  private ImageIcon virtualTargetIcon;
  private ImageIcon fcTargetRootIcon;
  private ImageIcon fcTargetIcon;
  private ImageIcon lunRootIcon;
  private ImageIcon lunIcon;
  private ImageIcon iscsiInitiatorRootIcon;
  private ImageIcon iscsiInitiatorIcon;
  private ImageIcon ddInfoRootIcon;
  private ImageIcon ddsetRootIcon;
  private ImageIcon ddRootIcon;
  private ImageIcon ddSetIcon;
  private ImageIcon ddIcon;  
  private final IscsiAdminApplet parentApplet;

  /**
   * Maps an image file name to its loaded icon. A name whose resource is not found is never
   * stored, so it is looked up again on each request.
   */
  private Hashtable hash = new Hashtable();

  public IscsiTreeRenderer() {
    // The top-level parent must be an IscsiAdminApplet, or this cast throws before any image is
    // loaded.
    parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
    try {
       loadImages();
    } catch(Exception ex) {
      parentApplet.getMainPanel().handleError(ex);
    }
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
    boolean selected, boolean expanded, boolean leaf, int row,
    boolean hasFocus) {
      // The superclass call sets the text and default icon first. setImageIcon then replaces the
      // icon when a case matches; when none matches, the superclass icon stays.
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    Object treeNodeObject = node.getUserObject();
    setImageIcon(treeNodeObject );
    setBackgroundSelectionColor (NAVY_BLUE);
    setTextSelectionColor (Color.white);
    setBackgroundNonSelectionColor (Color.white);
    return this;
  }

  private void setImageIcon(Object obj) {       
      String nodeObjectName = obj.toString(); // Name used to display
      try {       

        // Name checks run before type checks, so a node whose text equals a category name gets the
        // root icon whatever its type.
        if ("Virtual Targets".equals(nodeObjectName))
          setIcon(virtualTargetRootIcon);
        else if ("All FC Targets".equals(nodeObjectName)
            || "UnMapped FC Targets".equals(nodeObjectName))
          setIcon(fcTargetRootIcon);
        else if ("LUN(s)".equals(nodeObjectName)
            || "UnMappedLUN(s)".equals(nodeObjectName))
          setIcon(lunRootIcon);
         else if ("iSCSI Initiators".equals(nodeObjectName))
          setIcon(iscsiInitiatorRootIcon);    
         else if ("DDInfo".equals(nodeObjectName))
          setIcon(ddInfoRootIcon);
         else if ("DDSets".equals(nodeObjectName))
          setIcon(ddsetRootIcon);
         else if ("DDs".equals(nodeObjectName))
          setIcon(ddRootIcon);
        else if (obj instanceof VirtualTarget) {
          setIcon(virtualTargetIcon);
        } else if (obj instanceof FCTarget) {
          setIcon(fcTargetIcon);
        } else if (obj instanceof String) {
          // Any String that got past the name checks is treated as a LUN, for example a node
          // labelled "LUN 3".
          setIcon(lunIcon);
        } else if (obj instanceof ISCSIInitiator) {
          setIcon(iscsiInitiatorIcon);
        }   else if (obj instanceof DDSetImpl) {
          setIcon(ddSetIcon);
        } else if (obj instanceof DDImpl) {
          setIcon(ddIcon);
        }    
                
      } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
      }
  }

  // Initializes all images
  private void loadImages() throws Exception {
    virtualTargetRootIcon = getImage("ob_iscsi_target_root.gif");
    virtualTargetIcon = getImage("ob_iscsi_target_child.gif");    
    fcTargetRootIcon = getImage("ob_lsanphysical_parent_16.gif");
    fcTargetIcon = getImage("ob_device_16.gif");
    lunRootIcon = getImage("ob_luns_root.gif");
    lunIcon = getImage("ob_luns_child.gif");
    iscsiInitiatorRootIcon = getImage("ob_iscsi_initiator_root.gif");
    iscsiInitiatorIcon = getImage("ob_iscsi_initiator_child.gif");
    ddInfoRootIcon = getImage("ob_ddinfo_root.gif");
    ddsetRootIcon = getImage("ob_ddsets_root.gif");
    ddRootIcon = getImage("ob_dd_root.gif");
    ddSetIcon = getImage("ob_ddsets_child.gif");
    ddIcon = getImage("ob_dd_child.gif");
  }
 

  // Loads an image from the iscsi images resources, caching it by name
  private ImageIcon getImage(String name) {
    // A cache miss also happens for names that failed before, so a missing image is searched for
    // on every call.
    if (hash.get(name) == null) {
      URL url = null;
      String path = null;
      try {
        path = "/com/obroren/web/iscsi/images/" + name;
        // The leading slash makes the path absolute, resolved through the class loader of
        // TreeRenderer rather than this class.
        TreeRenderer renderObj = new TreeRenderer();
        url = renderObj.getClass().getResource(path);
      }catch (Exception e) {
        System.out.println("Failed to open " + path);
        url = null;
      }
      if (url != null) {
        ImageIcon image = new ImageIcon(url);
        hash.put(name,image);
        return image;
      }
      // A null return leaves the icon field null, and setIcon(null) then draws the node with no
      // icon.
      return null;
    } else
        return (ImageIcon)hash.get(name);
  }

}
