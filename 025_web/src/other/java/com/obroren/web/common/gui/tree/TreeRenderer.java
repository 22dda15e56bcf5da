/*
 * Draws each tree cell as the default Swing label, then picks an icon from the node's user object.
 * Each call reloads every icon field through ImageUtil.loadImage, lets the superclass set the text
 * and default icon, fixes the selection colours, and then replaces the icon by the first matching
 * rule in a chain of type checks and name tests. The static getImage method stands apart: it looks
 * up images on the classpath and caches each one it finds by file name.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.dm.fcip.GigEPort;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class is a cellRenderer which affects the Graphical representation
 * of the objects inside each of the Tree nodes.
 *
*/
public class TreeRenderer extends DefaultTreeCellRenderer{
    /**
     * These fields are refilled on every render call; until a load succeeds they stay null, and
     * setIcon(null) shows no icon.
     */
    ImageIcon switchIcon = null;
    ImageIcon slotIcon = null;

    ImageIcon uPortIcon = null;
    ImageIcon ePortIcon = null;
    ImageIcon exPortIcon = null;
    ImageIcon vePortIcon = null;
    ImageIcon vexPortIcon = null;
    ImageIcon fcPortIcon = null;
    ImageIcon fcipPortIcon = null;
    ImageIcon gigEPortIcon = null;
    ImageIcon physicalDeviceGroupIcon = null;
    ImageIcon proxyDeviceGroupIcon = null;
    ImageIcon physicalDeviceIcon = null;
    ImageIcon proxyDeviceIcon = null;
    ImageIcon fabricRootIcon = null;
    ImageIcon zoneRootIcon = null;
    ImageIcon zoneIcon = null;
    ImageIcon deviceRootIcon = null;
    ImageIcon fabricIcon = null;
    private Color NAVY_BLUE = new Color(10, 36, 106);
    
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // Loads run in order, so if one throws, the catch leaves every later field with its
        // earlier value, which is null on the first call.
        try {
            switchIcon = ImageUtil.loadImage("ob_switch_16.gif");
            slotIcon =  ImageUtil.loadImage("ob_ulyssesblade_161.gif");
            uPortIcon =  ImageUtil.loadImage("ob_port_generic_16.gif");
            ePortIcon =  ImageUtil.loadImage("ob_e_port.gif");
            exPortIcon =  ImageUtil.loadImage("ob_ex_port.gif");
            vePortIcon =  ImageUtil.loadImage("ob_ve_port.gif");
            vexPortIcon =  ImageUtil.loadImage("ob_vex_port.gif");
            fcPortIcon =  ImageUtil.loadImage("ob_fc_port.gif");
            fcipPortIcon =  ImageUtil.loadImage("ob_fcip_port.gif");
            gigEPortIcon =  ImageUtil.loadImage("ob_gige_port.gif");

            deviceRootIcon =  ImageUtil.loadImage("ob_folder_device_16.gif");
            physicalDeviceGroupIcon =  ImageUtil.loadImage("ob_lsanphysical_parent_16.gif");
            proxyDeviceGroupIcon =  ImageUtil.loadImage("ob_lsanproxy_parent_16.gif");

            physicalDeviceIcon =  ImageUtil.loadImage("ob_device_16.gif");
            proxyDeviceIcon =  ImageUtil.loadImage("ob_device_ghost_16.gif");
            fabricRootIcon =  ImageUtil.loadImage("ob_fabric_16.gif");           
            fabricIcon =  ImageUtil.loadImage("ob_lsanfabric_child_16.gif");           
            zoneRootIcon =  ImageUtil.loadImage("ob_folder_zones_16.gif");
            zoneIcon =  ImageUtil.loadImage("ob_zoning_16.gif");
            
        } catch (Exception ex) {
            ex.printStackTrace(); 
        }
        // Runs first so the default text, colours and leaf or folder icon are in place; the
        // branches below only replace the icon, and a user object matching no rule keeps that
        // default icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Every node must be a DefaultMutableTreeNode, which the DynamicUtilTreeNode children
        // built by TreeGenerator are, and its user object must not be null because toString is
        // called on it.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        Object obj = (Object)node.getUserObject();
        String objName = obj.toString();

        // Set on each call so a selected cell shows white text on navy and an unselected cell a
        // white background.
        setBackgroundSelectionColor(NAVY_BLUE);
        setTextSelectionColor(Color.white);
        setBackgroundNonSelectionColor(Color.white);

        if (obj instanceof Switch){
            setIcon(switchIcon);
        }
        else if (obj instanceof Slot){
            // Name prefixes sort Slot objects further, so a Slot named "Slot 2" gets slotIcon,
            // while one matching none of the four prefixes keeps the default icon.
            if (objName.startsWith("Id(") || objName.startsWith("Alpa(")){
               setIcon(physicalDeviceIcon);
            }
            else{
                if (objName.startsWith("Domain_"))
                  setIcon(switchIcon);
                else if (objName.startsWith("Slot")){
                  setIcon(slotIcon);
                }
              else if (objName.startsWith("Devices")){
                  setIcon(deviceRootIcon);
              }
            }
        }
        else if (obj instanceof Port){
            Port pt = (Port)obj;
            String portProtocol = pt.getProtocol();
            // Every Port gets the generic icon first and keeps it unless its protocol equals
            // "FCIP", ignoring case.
            setIcon(uPortIcon);

            if ("FCIP".equalsIgnoreCase(portProtocol)){
               setIcon(fcipPortIcon);
            }
        }
        else if (obj instanceof GigEPort){
            GigEPort pt = (GigEPort)obj;
            String portType = pt.getPortType();
            setText(((GigEPort)obj).toString());

            setIcon(gigEPortIcon);
        }
        else if (obj instanceof LsanPhysicalDevicePortImpl){
            setIcon(physicalDeviceIcon);
        }
        else if (obj instanceof LsanProxyDevicePortImpl){
            setIcon(proxyDeviceIcon);
        }
        else if (objName.equalsIgnoreCase("LSAN Devices")){
            setIcon(deviceRootIcon);
        }
        else if (objName.equalsIgnoreCase("Physical Devices")){
            setIcon(physicalDeviceGroupIcon);
        }
        else if (objName.equalsIgnoreCase("Proxy Devices")){
            setIcon(proxyDeviceGroupIcon);
        }
        else if (obj instanceof LsanFabricImpl){
            setIcon(fabricIcon);
        }
        else if (objName.equalsIgnoreCase("LSAN Fabrics")){
            setIcon(fabricRootIcon);
        }
        else if (obj instanceof LsanZoneImpl){
            setIcon(zoneIcon);
        }
        else if (objName.equalsIgnoreCase("LSAN Zones")){
            setIcon(zoneRootIcon);
        }
        // The renderer itself is the returned component, so one label is reconfigured for every
        // cell it paints.
        return this;
    }
   /**
    * Shared by all renderers and keyed by image file name; only images that were found are stored,
    * so a missing name is searched for again on every call.
    */
   static Hashtable hash = new Hashtable();
    public static ImageIcon getImage(String arg){
      if (hash.get(arg) == null){
         URL url = null;
         String path = null;
         try{
            // Resolved from the classpath root, e.g. "ob_switch_16.gif" gives
            // "/com/obroren/web/common/gui/tree/images/ob_switch_16.gif".
            path = "/com/obroren/web/common/gui/tree/images/"+arg;
            // A new TreeRenderer is built only to obtain its Class for the resource lookup.
            TreeRenderer renderObj = new TreeRenderer();
            url = renderObj.getClass().getResource(path);
         }
         catch (Exception e){
            System.out.println("Failed to open "+path);
            url = null;
         }
         // A null URL, from a missing resource or from the caught exception, makes the method
         // return null without caching anything.
         if (url != null){
            ImageIcon image = new ImageIcon(url);
            hash.put(arg, image);
            return image;
         }
         return null;
      }
      else
         return (ImageIcon)hash.get(arg);
    }
}
