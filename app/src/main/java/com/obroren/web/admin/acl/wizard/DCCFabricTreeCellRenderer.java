/*
 * Supplies the text and icon for each node of a Swing tree by looking at the user object stored in
 * the node. The constructor calls loadImages, which fills the shared static icons from images that
 * sit next to a class it loads by name. For each cell, the default renderer first sets colours,
 * text and icon. Then a series of type checks on the user object replaces the icon and, for some
 * types, the text.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DCCFabricTreeCellRenderer extends DefaultTreeCellRenderer {



	/**
	 * Static icons are shared by every renderer instance and stay null until loadImages runs; each
	 * constructor call reloads all of them.
	 */
	public static ImageIcon switchIcon = null;
	private static ImageIcon portIcon = null;
	private static ImageIcon deviceIcon = null;
	private static ImageIcon slotIcon = null;
	private static ImageIcon portFolder = null;
	private static ImageIcon deviceFolder = null;
	private static ImageIcon aliasFolder = null;
	private static ImageIcon scsiString = null;

	public DCCFabricTreeCellRenderer() {
		loadImages();
	}

	/**
	 * Any exception stops the remaining assignments without a message, so the later icons keep
	 * their earlier value, which is null on the first run, and those nodes show no icon.
	 */
	public static void loadImages() {
		try {
			// The ternary loads the MainPanel class only on first use and stores it in
			// mainPanelClass for the lines below; each path is resolved relative to that class's
			// package.
			switchIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage((mainPanelClass == null ? (mainPanelClass = loadClass("com.obroren.web.admin.MainPanel")) : mainPanelClass).getResource("images/ob_switch_16.gif")));
			portIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage((mainPanelClass == null ? (mainPanelClass = loadClass("com.obroren.web.admin.MainPanel")) : mainPanelClass).getResource("images/ob_port_generic_16.gif")));
			slotIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage((mainPanelClass == null ? (mainPanelClass = loadClass("com.obroren.web.admin.MainPanel")) : mainPanelClass).getResource("images/ob_ulyssesblade_161.gif")));
			portFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage((mainPanelClass == null ? (mainPanelClass = loadClass("com.obroren.web.admin.MainPanel")) : mainPanelClass).getResource("images/ob_folder_port_16.gif")));
			deviceIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage((mainPanelClass == null ? (mainPanelClass = loadClass("com.obroren.web.admin.MainPanel")) : mainPanelClass).getResource("images/ob_device_16.gif")));
			deviceFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage((mainPanelClass == null ? (mainPanelClass = loadClass("com.obroren.web.admin.MainPanel")) : mainPanelClass).getResource("images/ob_folder_device_16.gif")));
			aliasFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage((mainPanelClass == null ? (mainPanelClass = loadClass("com.obroren.web.admin.MainPanel")) : mainPanelClass).getResource("images/ob_folder_alias_16.gif")));
			scsiString = new ImageIcon(Toolkit.getDefaultToolkit().getImage((mainPanelClass == null ? (mainPanelClass = loadClass("com.obroren.web.admin.MainPanel")) : mainPanelClass).getResource("images/ob_notes_16.gif")));
		} catch (Exception e) {
		}
	}

	private String portDisplayString(Port port) {
		return port.toLeftTreeNodeString();
	}

	private String slotDisplayString(Slot slot) {
		int slotNum = slot.getSlotNumber();
		// The fabric's slots (read from fabswitch.html) carry no blade id.
		int bladeID = -1;
		if (bladeID == -1) {
			return "Slot " + slotNum + "";
		} else {
			return "Slot " + slotNum + "(" + bladeID + ")";
		}
	}

	public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {

		// The superclass sets selection colours, the default folder or leaf icon and the text from
		// the node's toString; branches below only override, so Switch, DCCPolicy and SCSIString
		// nodes keep that default text.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// Every node must be a DefaultMutableTreeNode, or this cast throws ClassCastException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object obj = node.getUserObject();
		
		// These are separate ifs rather than else-ifs, so an object matching more than one type
		// gets the settings of the last matching block.
		if (obj instanceof Port) {
			setText(portDisplayString((Port) obj));
			setIcon(portIcon);
			setDisabledIcon(portIcon);
		}
		
		if (obj instanceof WWN) {
			setText(((WWN) obj).toNamedString());
			setIcon(deviceIcon);
			setDisabledIcon(deviceIcon);
		}
		
		if (obj instanceof SCSIString) {
			setIcon(scsiString);
			setDisabledIcon(scsiString);
		}		
		
		if (obj instanceof Slot) {
			setIcon(slotIcon);
			setDisabledIcon(slotIcon);
			setText(slotDisplayString((Slot) obj));
		}
		
		if (obj instanceof Switch) {
			setIcon(switchIcon);
			setDisabledIcon(switchIcon);
		}
		
		if (obj instanceof DCCPolicy) {
			setIcon(aliasFolder);
			setDisabledIcon(aliasFolder);
		}	
		if (obj instanceof ACLDevice) {
			setIcon(aliasFolder);
			setDisabledIcon(aliasFolder);
			setText(((ACLDevice) obj).todisplayString());
		}
			
		
		// The fully qualified name is needed because the simple name Switch refers to the imported
		// fabric type.
		if (obj instanceof com.obroren.dm.acl.Switch) {
			setIcon(switchIcon);
			setDisabledIcon(switchIcon);
			setText(((com.obroren.dm.acl.Switch) obj).toDisplayString());
		}
		
		if (obj instanceof ACLArea) {
			setIcon(portIcon);
			setDisabledIcon(portIcon);
			setText(((com.obroren.dm.acl.ACLArea) obj).toDisplayString());
		}
		// Plain strings are matched by suffix: "All Devices" gets the device folder, "Switches"
		// gets the port folder, and any other string keeps the default icon.
		if (obj instanceof String) {
			String str = obj.toString();
			if (str.endsWith("Devices")) {
				setIcon(deviceFolder);
				setDisabledIcon(deviceFolder);
			}
			if (str.endsWith("Switches")) {
				setIcon(portFolder);
				setDisabledIcon(portFolder);
			}
		}

		// The same label is returned for every row, so each call must set all of its state again.
		return this;
	}

	// Lazily resolved MainPanel class, used to locate the icon resources
	static Class mainPanelClass;  private static Class loadClass(String s) {try {return Class.forName(s);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}}
	
	

}
