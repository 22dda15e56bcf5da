/*
 * Shows a fabric's switches as a single-selection Swing tree with status-coloured icons and HTML
 * tooltips. It starts on a placeholder model with one "Please wait...loading.." node and switches
 * to a FabricTreeModel once setFabricModel receives fabric data. Mouse clicks on a switch node go
 * to the SwitchNodeEventListener, which either accepts the new selection or has it rolled back to
 * the last accepted path. Expansion is gated by a flag that starts false. Expand and collapse
 * events and full repaints all lock FabricTreeModel.class.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FabricTree extends BTree implements ImageNames {
    private static Logger logger = WTLoggerFactory.getLogger(FabricTree.class);
    /**
     * Handed unchanged to every FabricTreeModel that setFabricModel builds.
     */
    private String instanceId = null;
    /**
     * Alias of this, set in the constructor before init() runs. init() and its mouse listener
     * reach the tree through it, so init() fails with a NullPointerException if it runs before the
     * assignment.
     */
    private FabricTree tree = null;
    private SwitchNodeEventListener listener = null;
    private HelpListener helpListener = null;
    private URL launchSwitchUrl;
    private int switchPosition = 0;
    private int maxPort = 0;
    IImageManager imageManager = CommonImageManager.getInstance();
    /**
     * Path of the last click the listener accepted. It is null until the first accepted click.
     */
    private TreePath lastSelectedPath;
    /**
     * One-shot flag: when true, the next click that finds a selection is ignored and the flag is
     * cleared.
     */
    private boolean cancelNodeSelection = false;
    /**
     * Starts false, so every expand request is refused until setFabricTreeExpandedState(true) is
     * called.
     */
    private boolean isAccessibale = false;

    /**
     * Constructor.
     *
     * @param   id           the ID
     * @param   listener     the listener
     *
     */
    public FabricTree(String id, SwitchNodeEventListener listener) {
        // set TreeCellRenderer
        setCellRenderer(new SwitchRenderer());
        this.instanceId = id;
        this.listener = listener;
        tree = this;
        // The placeholder model shows one child under a root named "root" until setFabricModel
        // replaces it.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode node = null;
        node = new DefaultMutableTreeNode("Please wait...loading..");
        root.add(node);
        setModel(new DefaultTreeModel(root));
        init();
    }

    public void setFabricTreeExpandedState(boolean isAccessibale) {
        this.isAccessibale = isAccessibale;
    }

    public void setExpandedState(TreePath path, boolean state) {
        // While isAccessibale is false, setExpandedState(path, true) reaches JTree as
        // setExpandedState(path, false), so expand requests routed through here collapse instead.
        // Collapse requests pass through unchanged whatever the flag.
        super.setExpandedState(path, isAccessibale && state);
    }

    public void fireTreeCollapsed(TreePath path) {
        // Expansion listeners run while this lock is held. It is the same lock repaintAllNodes
        // takes, so a listener that waits on a thread holding FabricTreeModel.class stalls the
        // event thread.
        synchronized (FabricTreeModel.class) {
            super.fireTreeCollapsed(path);
        }
    }

    public void fireTreeExpanded(TreePath path) {
        synchronized (FabricTreeModel.class) {
            super.fireTreeExpanded(path);
        }
    }

    public void setFabricModel(FabricModel fabricModel) {
        // Each call builds a fresh FabricTreeModel from the fabric's URL and installs it,
        // replacing whatever model was there.
        launchSwitchUrl = fabricModel.getFabricUrl();
        setModel(new FabricTreeModel(instanceId, launchSwitchUrl, fabricModel));
    }

    public void setHelpListener(HelpListener listener) {
        helpListener = listener;
    }

    public void init() {
        // With single selection, getLastSelectedPathComponent and getSelectionPath both refer to
        // the one selected node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // init listeners
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // Swing's tree UI changes the selection on mouse press, so by mouseClicked the
                // clicked node is already the selection. A click that leaves nothing selected
                // returns here.
                Object obj = tree.getLastSelectedPathComponent();
                if (obj == null) {
                    return;
                }
                if (cancelNodeSelection) {
                    cancelNodeSelection = false;
                    return;
                }
                try {
                    // Clicks on fabric, segment or placeholder nodes are ignored. The listener is
                    // consulted only for SwitchNode.
                    if (obj instanceof SwitchNode) {
                        SwitchNode switchNode = (SwitchNode) obj;
                        if (listener != null) {
                            // A false return restores the previous accepted path. If no click was
                            // ever accepted, that path is null and the selection is cleared.
                            if (listener.switchNodeClicked(switchNode)) {
                                /* The click was legitimate.  Remember the last
                                 * node selected.
                                 */
                                lastSelectedPath = tree.getSelectionPath();
                            } else {
                                /* The last node selected here is not valid.
                                 * Force it to be
                                 * the original selected node.
                                 */
                                tree.setSelectionPath(lastSelectedPath);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the listener is only logged, so the click ends with
                    // whatever selection it produced.
                    logger.error("Error Occurred:", e);
                } //end of try-catch
            }
        });
    }

    public void repaintAllNodes() {
        // The model is captured now, so if setFabricModel swaps models before the runnable runs,
        // the old model's nodes get the notifications. The cast needs the current model to be a
        // DefaultTreeModel, otherwise ClassCastException is thrown here.
        final DefaultTreeModel m = (DefaultTreeModel) getModel();
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    synchronized(FabricTreeModel.class){
                        DefaultMutableTreeNode root = (DefaultMutableTreeNode) m.getRoot();
                        // The depth-first enumeration visits children before their parent.
                        // nodeChanged on each node makes the renderer paint it again, refreshing
                        // icons, colours and tooltips. A failure on one node is swallowed so the
                        // rest are still refreshed.
                        for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                            try {
                                DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
                                m.nodeChanged(node);
                            } catch (Exception e2) { /*ignored*/}
                        }
                    }
                }
            }
        );
    }



    private boolean isChassisBased(int type) {
        // Linear scan: a type counts as chassis-based when it equals getType() of any
        // SwType.Director constant.
        SwType.Director directors[] = SwType.Director.values();
        for (SwType.Director director : directors) {
            if(director.getType() == type)
                return true;
        }
        return false;
    }
    public void findAndSelectBySwitchName(String name) {
      findAndSelect((DefaultMutableTreeNode) getModel().getRoot(), name);
    }

    private boolean findAndSelect(DefaultMutableTreeNode node, String name) {
      Object o = null;
      int mode = -1;
      boolean advanced = false;

      // Check
      if ( (node instanceof SwitchNode) &&
           ( ( (SwitchNode) node).getSwitchInfo().getSwitchName().equalsIgnoreCase(name))) {
        // This selection is made in code, not by a click, so the switch listener is not consulted
        // and lastSelectedPath keeps the last accepted click.
        TreePath path = new TreePath(node.getPath());
        setSelectionPath(path);

        mode = TreeSelectionModel.SINGLE_TREE_SELECTION;

        return true;
      } else { //recursive
        // Pre-order search: a node is checked before its children, and the first case-insensitive
        // name match stops the walk. When nothing matches, the selection is left unchanged.
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
          advanced = findAndSelect( (DefaultMutableTreeNode) e.nextElement(), name);
          if (advanced) {
            return true;
          }
        }
      }
      return false;
    }

  /**
   * Not yet implemented
   */
  public void findSwitchWithStatus(int status) {
  }

  private boolean findSwitchWithStatus(DefaultMutableTreeNode node, int status) {
    return true;
  }

  /**
   *
   * Not yet implemented
   */
  public void sortByStatus() {

  }

  /**
   * Alert all objects involved that they will no longer be in use.
   */
  public void destroy() {
    // Only a FabricTreeModel has destroy called; the placeholder model set by the constructor is
    // left as is.
    if (getModel() instanceof FabricTreeModel) {
        ((FabricTreeModel)getModel()).destroy();
    }
  }

  /**
   * Class to specialize TreeCellRenderer.
   *
   */
  class SwitchRenderer extends DefaultTreeCellRenderer {
    /**
     * Constructor.
     *
     */
    public SwitchRenderer() {
        super();
    }

    /**
     * Return the specialzed component that's used to set the tree cells
     * appearance.
     *
     * @param   tree       the JTree
     * @param   value      the tree node value
     * @param   selected   the flag to indicate if cell is selected
     * @param   expanded   the flag to indicate if cell is expanded
     * @param   leaf       the flag to indicate if cell is leaf
     * @param   row        the row number
     * @param   hasFocus   the flag to indicate if cell has focus
     * @return  the component used to paint the tree node
     */
    public Component getTreeCellRendererComponent(
                                        JTree tree,
                                        Object value,
                                        boolean selected,
                                        boolean expanded,
                                        boolean leaf,
                                        int row,
                                        boolean hasFocus) {
        // The superclass sets the text, colours and default icon first. The tooltip is then reset
        // because one renderer instance paints every cell, and a tooltip left from a switch would
        // otherwise appear on other nodes.
        super.getTreeCellRendererComponent(tree, value, selected,
                                            expanded, leaf, row, hasFocus);
        setToolTipText(null);
        // For nodes that are none of the three kinds, such as the placeholder, icon stays null and
        // setIcon(null) draws them without an icon.
        ImageIcon icon = null;
      try {
        if (value instanceof SwitchNode) {
          SwitchNode node = (SwitchNode)value;
          // set icon
          String switchImageName = getSwitchImageName(node);
          // Images load from the classpath root on every paint. If a resource is missing,
          // getResource returns null and the ImageIcon constructor throws. The catch then logs it,
          // and the cell keeps the superclass's default icon and has no tooltip.
          Image switchImage = new ImageIcon(getClass().getResource("/"+switchImageName)).getImage();
          int switchType = node.getSwitchInfo().getSwitchType();
          String switchMode =  node.getSwitchInfo().getSwitchMode();
          Image modeImage= null;
          Color statusColor;
          // For type 149 in mode "2", the colour is always that of state 0 regardless of the
          // reported state. For example, state 3 under mode "2" still paints with
          // getStatusColor(0).
          if(switchType == 149 && switchMode.equals("2")){
              statusColor = SwitchNode.getStatusColor(0);
          } else {
              statusColor = SwitchNode.getStatusColor(node.getSwitchInfo().getSwitchState());
          }
           ImageIcon overBoardIcon = new ImageIcon(getClass().getResource("/ob_unlocked_08.gif"));
          icon = new TreeNodeIcon(switchImage, overBoardIcon, statusColor, false);
          setToolTipText(getSwitchNodeToolTip(node));
        }
        else if (value instanceof FabricNode) {
            // Fabric and segment icons come from the shared image manager rather than from
            // classpath lookups.
            icon = (ImageIcon)imageManager.getIcon("devices/small/fabric_group_3.gif");
          setToolTipText(null);
        }
        else if (value instanceof SegmentedFabricNode) {
            icon = (ImageIcon)imageManager.getIcon("devices/small/fabricsegment_16.gif");
          setToolTipText(null);
        }
        setIcon(icon);
      } catch (Exception e) {
          logger.error("Error Occurred:", e);
      }

      return this;
    }

    private String getSwitchNodeToolTip(SwitchNode node) {
        // Type and minor type share a line. Type 149 with minor 2 gives "Type: 149.2<br>", and
        // minor -1 gives "Type: 149<br>". With type -1 and minor 2, only ".2<br>" is added.
        String tip = "<html>";
        if (node.getSwitchInfo().getSwitchType() != -1) {
            tip += "&nbsp;Type: " + node.getSwitchInfo().getSwitchType();
            if (node.getSwitchInfo().getSwitchMinorType() == -1) {
                tip += "<br>";
            }
        }
        if (node.getSwitchInfo().getSwitchMinorType() != -1) {
            tip += "." + node.getSwitchInfo().getSwitchMinorType() + "<br>";
        }
        if (Configuration.getInstance().isDisplayTypeSwitchName()) {
            tip += "&nbsp;Name: " + node.getSwitchInfo().getSwitchName() + "<br>";
        }
        if (Configuration.getInstance().isDisplayTypeWWN()) {
            tip += "&nbsp;WWN: " + node.getSwitchInfo().getWorldName() + "<br>";
        }
        if (node.getSwitchInfo().getEthernetIP().length() > 0) {
            tip += "&nbsp;Ethernet IPv4: " + node.getSwitchInfo().getEthernetIP() + "<br>";
        }
        // Empty addresses are left out. IPv6 is also left out when it is the unspecified address
        // "::".
        if ( node.getSwitchInfo().getEthernetIPv6().length() > 0 && !node.getSwitchInfo().getEthernetIPv6().equals("::")) {
            tip += "&nbsp;Ethernet IPv6: " + node.getSwitchInfo().getEthernetIPv6() + "<br>";
        }
        // Only the role "Primary" is shown, and it appears as "Principal"; every other role is
        // omitted.
        if (node.getSwitchInfo().getSwitchRole().equals("Primary")) {
            tip += "&nbsp;Role: " + "Principal" + "<br>";
        }
        if (node.getSwitchInfo().getFCIP().length() > 0) {
            tip += "&nbsp;IPFC: " + node.getSwitchInfo().getFCIP() + "<br>";
        }
        int switchType = node.getSwitchInfo().getSwitchType();
        if(switchType == 149) {
            tip += "&nbsp;Switch Mode:"+getSwitchMode(node.getSwitchInfo().getSwitchMode());
        }
        tip += "&nbsp;Status: " + SwitchModel.getSwitchStateDesc(node.getSwitchInfo().getSwitchState()) + "</html>";
        return tip;
    }

    private String getSwitchMode(String switchMode) {
        // An empty mode or "8" gives trunk mode, and any other value gives access mode; "2", for
        // example, yields "Single Sign on Access Mode".
        if (switchMode.length() == 0 || switchMode.equals("8")){
            return "Single Sign On Trunk Mode";
        } else {
            return "Single Sign on Access Mode";
        }
    }

    private String getSwitchImageName(SwitchNode node) {
      // This reads getSwMode(), a different getter from the getSwitchMode() used for colour and
      // tooltip. The chassis check comes first, so a director type gets the director image even
      // when the mode is "4".
      int type = node.getSwitchInfo().getSwitchType();
      String mode = node.getSwitchInfo().getSwMode();
      if (isChassisBased(type))
          return "b-model_director_3.png";
      if(mode.equals("4"))
          return "solo_fabric.png";
      return "b-model_1u_3.png";
    }
  } // End of SwitchRenderer
}
