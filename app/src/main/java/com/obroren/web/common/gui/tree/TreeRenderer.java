/*
 * Renders Swing tree cells whose nodes are DefaultMutableTreeNodes holding switches, slots, ports,
 * LSAN devices, fabrics, zones or plain group names. It picks an icon first by the user object's
 * type and then by its text. For some slots and ports it rewrites the displayed text as well. Each
 * render call reloads every icon and fetches the current switch from AdvSwitchFactory before
 * choosing. It also fixes the selection colours to navy with white text. The static getImage is a
 * separate helper that loads icons from this package's images folder and caches them by file name.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeRenderer extends DefaultTreeCellRenderer {
    private static Logger logger = WTLoggerFactory.getLogger(TreeRenderer.class);
    Icon chassisSwitchIcon = null;
    Icon pizzaBoxSwitchIcon =null; 
    ImageIcon slotIcon = null;
    Icon uPortIcon = null;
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

    Icon fabricRootIcon = null;
    Icon zoneRootIcon = null;

    Icon zoneIcon = null;
    ImageIcon deviceRootIcon = null;
    ImageIcon fabricIcon = null;
    /**
     * The selected-row background, RGB (10, 36, 106).
     */
    private Color NAVY_BLUE = new Color(10,36,106);
    private IImageManager imageManager = CommonImageManager.getInstance();  
    private Switch switchObj = null;
    
    
  /**
   * value must be a DefaultMutableTreeNode with a non-null user object. The same renderer instance
   * is returned for every cell, so all state set here applies only to the cell being painted.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus) {	
	
	// The switch type is fetched on every call. It is used only by the FCIP text rule below.
	switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
	int switchType = switchObj.getSwitchType();				
	// If any load throws, the error is logged and the fields not yet reached keep their earlier
	// values (null on the first call), so those cells show no icon.
	try {		
		chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
		pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
		slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
		uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
		ePortIcon = ImageUtil.loadImage("ob_e_port.gif");
		exPortIcon = ImageUtil.loadImage("ob_ex_port.gif");
		vePortIcon = ImageUtil.loadImage("ob_ve_port.gif");
		vexPortIcon = ImageUtil.loadImage("ob_vex_port.gif");
		fcPortIcon = ImageUtil.loadImage("ob_fc_port.gif");
		fcipPortIcon = ImageUtil.loadImage("ob_fcip_port.gif");
		gigEPortIcon = ImageUtil.loadImage("ob_gige_port.gif");
		deviceRootIcon = ImageUtil.loadImage("ob_folder_device_16.gif");
		physicalDeviceGroupIcon = ImageUtil.loadImage("ob_lsanphysical_parent_16.gif");
		proxyDeviceGroupIcon = ImageUtil.loadImage("ob_lsanproxy_parent_16.gif");
		physicalDeviceIcon = ImageUtil.loadImage("ob_device_16.gif");
		proxyDeviceIcon = ImageUtil.loadImage("ob_device_ghost_16.gif");
		fabricRootIcon = imageManager.getIcon("devices/small/fabric_group_3.gif");
		fabricIcon = ImageUtil.loadImage("ob_lsanfabric_child_16.gif");
		zoneRootIcon = imageManager.getIcon("devices/small/zone_set_3.gif");
		zoneIcon = imageManager.getIcon("widgets/zone_3.gif");
	} catch (Exception e) {
	  logger.error("Failed to load the images", e);
	}    
	
    // The superclass sets the default text, icon and colours from value. The set calls after this
    // override them.
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
        row, hasFocus);    
    Object o = ((DefaultMutableTreeNode) value).getUserObject();
    String objectName = o.toString();
    setBackgroundSelectionColor(NAVY_BLUE);
    setTextSelectionColor(Color.white);
    setBackgroundNonSelectionColor(Color.white);
    
    if (o instanceof Switch) {
        if (((Switch) o).isChassisBased()) {
            setIcon(chassisSwitchIcon);
          }
        else {
            setIcon(pizzaBoxSwitchIcon);
          }
    }
    else if (o instanceof Slot) {
	// Slot number -1 only changes the shown text. The icon below is still chosen from objectName,
	// which was taken before setText.
	if (((Slot)o).getSlotNumber() == -1) {
		setText("Logical Ports");
	}

        // The slot branches compare prefixes of toString in order, and the first match wins. A
        // slot matching none of them keeps the superclass's default icon.
        if (objectName.startsWith("Id(") ||
        	objectName.startsWith("Alpa(")) {
            setIcon(physicalDeviceIcon);
        }
        else if (objectName.startsWith("Domain_")) {
            // Domain_ entries take the chassis or fixed icon from the slot's own switch, not from
            // the switch fetched above.
            if (((Slot)o).getSwitch().isChassisBased())
                setIcon(chassisSwitchIcon);
            else 
                setIcon(pizzaBoxSwitchIcon);
        }
        else if (objectName.startsWith("Slot")) {
            setIcon(slotIcon);
        }
        else if (objectName.startsWith("Devices")) {
            setIcon(deviceRootIcon);
        }

    }
    else if (o instanceof Port) {
	Port pObj = (Port) o;
        String pType = pObj.getProtocol();
        // Every port gets the generic port icon. The "ge" suffix is added only for FCIP ports when
        // the switch type is not 0x53 and the blade ID is not 0x4b. For example, a port whose
        // toString is "P" with GigE port 2 becomes "P (ge2)".
        setIcon(uPortIcon);
        if ("FCIP".equalsIgnoreCase(pType) && ((pObj) instanceof FCIPPort) && 
        		(switchType != 0x53) && (pObj.getSlot().getBladeId() != 0x4b )){
            setText(pObj.toString()+" ("+"ge" +
            		((FCIPPort)o).getGigEPortNo() + ")"); 
        }
		// ICL ports replace the text with the port name plus the slot's connector for that port
		// number. This runs after the FCIP rule, so it overrides any "ge" suffix.
		if(pObj.getPortKind().equals("ICL")){
			setText(pObj.toString()+" ("+pObj.getSlot().getICLConnectorForICLPort(pObj.getPortNumber())+ ")");
		}
    }
	else if (o instanceof GigEPort) {
		GigEPort pObj = (GigEPort) o;
		pObj.getPortType();
		setIcon(gigEPortIcon);
		setText(((GigEPort)o).toString());
		// On blade 0x4b, ports 10 and 11 are renamed by subtracting 10: port 10 shows "xge0" and
		// port 11 shows "xge1".
		if(pObj.getSlot().getBladeId() == 0x4b && (pObj.getPortNumber() == 10 || pObj.getPortNumber() == 11))
		{
			setText("xge"+(pObj.getPortNumber()-10));
		}
            
    }
    else if (o instanceof LsanPhysicalDevicePortImpl) {
        setIcon(physicalDeviceIcon);

    }
    else if (o instanceof LsanProxyDevicePortImpl) {
        setIcon(proxyDeviceIcon);
    }
    else if (objectName.equalsIgnoreCase("LSAN Devices")) {
        setIcon(deviceRootIcon);

    }
    else if (objectName.equalsIgnoreCase("Physical Devices")) {
        setIcon(physicalDeviceGroupIcon);

    }
    else if (objectName.equalsIgnoreCase("Proxy Devices")) {
        setIcon(proxyDeviceGroupIcon);

    }
    else if ( o instanceof LsanFabricImpl) {
        setIcon(fabricIcon);
    }
    else if (objectName.equalsIgnoreCase("LSAN Fabrics")) {
        setIcon(fabricRootIcon);

    }
    else if ( o instanceof LsanZoneImpl) {
        setIcon(zoneIcon);
    }
    else if (objectName.equalsIgnoreCase("LSAN Zones")) {
        setIcon(zoneRootIcon);
    }
    return this;
  }


    /**
     * Maps file names to loaded ImageIcons. Only images that are found are stored, so a missing
     * file is looked up again on every call and returns null each time.
     */
    static Hashtable hash = new Hashtable();
    public static ImageIcon getImage(String fileName) {
    	
        if (hash.get(fileName) == null) {           
            URL imagePath = null;
            ImageIcon img = null;
            String fileName1 = null;
            try {
                // The name is resolved as an absolute classpath resource under this package's
                // images folder.
                fileName1 = "/com/obroren/web/common/gui/tree/images/" +
                        fileName;
                imagePath = new TreeRenderer().getClass().getResource(fileName1);


            }
            catch (Exception e) {
            	// The {0} placeholder is filled with the full resource path that failed.
            	logger.error("Failed to open: {0}", e, fileName1);

            }
            if (imagePath != null) {
                img = new ImageIcon(imagePath);
                hash.put(fileName, img);
                return img;
            }
            else
                return null;
        }
        else
            return (ImageIcon)hash.get(fileName);

    }
}
