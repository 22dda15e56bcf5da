package com.obroren.web.ad.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Sorted tree model over fabric zoning nodes. Each lookup scans the whole tree breadth first, so
 * its cost grows with the node count.
 */
public class FabricTreeModel extends BSortedTreeModel {

	public FabricTreeModel(TreeNode root) {
		super(root);
	}

	/**
	 * Get the port node for the specified domain and area
	 * 
	 * @param domain
	 *            the domain to find in the tree
	 * @param area
	 *            the area to find in the tree
	 * @return the port node for the specified domain and area or null if such
	 *         port could not be found
	 */
	public ZonePort getPortNode(int domain, int area) {

		// Either argument at -1 returns null at once without scanning.
		if ((domain == -1) || (area == -1)) {
			return null;
		}

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();

		// Breadth-first order returns the match nearest the root when several ports share a domain
		// and area.
		Enumeration enumeration = root.breadthFirstEnumeration();

		DefaultMutableTreeNode node = null;
		Object object = null;
		Object uo = null;
		ZonePort zp = null;
		String d = null;
		int did = -1;
		int aid = -1;

		while (enumeration.hasMoreElements()) {
			object = enumeration.nextElement();

			if (object instanceof DefaultMutableTreeNode) {
				node = (DefaultMutableTreeNode) object;
				uo = node.getUserObject();

				if (uo instanceof ZonePort) {
					zp = (ZonePort) uo;

					d = zp.getDomain();
					// The domain string is parsed on every visit, and a non-numeric domain throws
					// NumberFormatException, which ends the search.
					did = Integer.parseInt(d);
					aid = zp.getPortIndexAsInt();

					if ((did == domain) && (aid == area)) {
						return zp;
					}

				}
			}
		}

		return null;
	}

	/**
	 * Get the switch node for the specified domain
	 * 
	 * @param domain
	 *            the domain to find in the tree
	 * @return the switch node for the specified domain or null if such switch
	 *         could not be found
	 */
	public ZoneSwitch getSwitchNode(int domain) {

		// A domain of -1 returns null without scanning.
		if (domain == -1) {
			return null;
		}

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();

		Enumeration enumeration = root.breadthFirstEnumeration();

		DefaultMutableTreeNode node = null;
		Object object = null;
		Object uo = null;
		ZoneSwitch zs = null;
		int d = -1;

		while (enumeration.hasMoreElements()) {
			object = enumeration.nextElement();

			if (object instanceof DefaultMutableTreeNode) {
				node = (DefaultMutableTreeNode) object;
				uo = node.getUserObject();

				if (uo instanceof ZoneSwitch) {
					zs = (ZoneSwitch) uo;

					d = zs.getDomainId();

					if (d == domain) {
						return zs;
					}

				}
			}
		}

		return null;
	}

	/**
	 * Get the switch node for the specified WWN
	 * 
	 * @param wwn
	 *            the switch WWN to find in the tree
	 * @return the switch node for the specified WWN or null if such switch
	 *         could not be found
	 */
	public ZoneSwitch getSwitchNode(String wwn) {

		if (wwn == null) {
			return null;
		}

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();

		Enumeration enumeration = root.breadthFirstEnumeration();

		DefaultMutableTreeNode node = null;
		Object object = null;
		Object uo = null;
		ZoneSwitch zs = null;
		String switchWWN = null;

		while (enumeration.hasMoreElements()) {
			object = enumeration.nextElement();

			if (object instanceof DefaultMutableTreeNode) {
				node = (DefaultMutableTreeNode) object;
				uo = node.getUserObject();

				if (uo instanceof ZoneSwitch) {
					zs = (ZoneSwitch) uo;

					switchWWN = zs.getWwn();

					// equals is called on the argument, so a switch with a null WWN is skipped
					// rather than throwing. The match is exact and case-sensitive.
					if (wwn.equals(switchWWN)) {
						return zs;
					}

				}
			}
		}

		return null;
	}

	/**
	 * Get the WWN node for the specified wwn
	 * 
	 * @param wwn
	 *            the wwn to find in the tree
	 * @return the wwn object for the specified wwn or null if such wwn could
	 * not be found
	 */
	public WWN getWWNNode(String wwn) {

		if (wwn == null) {
			return null;
		}

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();

		Enumeration enumeration = root.breadthFirstEnumeration();

		DefaultMutableTreeNode node = null;
		Object object = null;
		Object uo = null;
		WWN zs = null;
		String switchWWN = null;

		while (enumeration.hasMoreElements()) {
			object = enumeration.nextElement();

			if (object instanceof DefaultMutableTreeNode) {
				node = (DefaultMutableTreeNode) object;
				uo = node.getUserObject();

				if (uo instanceof WWN) {
					zs = (WWN) uo;

					switchWWN = zs.getWWN();

					// Exact, case-sensitive match, called on the argument so nodes with a null WWN
					// are skipped.
					if (wwn.equals(switchWWN)) {
						return zs;
					}

				}
			}
		}

		return null;
	}

	/**
	 * Get the the specified alias
	 * 
	 * @param name
	 *            the name of the alias to find in the tree
	 * @return the alias node for the specified name or null if such alias could
	 *         not be found
	 */
	public ADAliasZoneMember getAliasNode(String name) {

		if (name == null) {
			return null;
		}

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();

		Enumeration enumeration = root.breadthFirstEnumeration();

		DefaultMutableTreeNode node = null;
		Object object = null;
		Object uo = null;
		ADAliasZoneMember alias = null;

		while (enumeration.hasMoreElements()) {
			object = enumeration.nextElement();

			if (object instanceof DefaultMutableTreeNode) {
				node = (DefaultMutableTreeNode) object;
				uo = node.getUserObject();

				if (uo instanceof ADAliasZoneMember) {
					alias = (ADAliasZoneMember) uo;

					// Wrappers holding no alias are skipped, and names must match exactly.
					if (alias.getAlias() != null
							&& name.equals(alias.getAlias().getName())) {
						return alias;
					}

				}
			}
		}

		return null;
	}
	
	/**
	 * Sets the state on every ZoningElement in the tree, whatever its current state. This method
	 * fires no model events, so views must be refreshed by the caller.
	 */
	public void makeNodesAvailable() {
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();

		Enumeration enumeration = root.breadthFirstEnumeration();

		DefaultMutableTreeNode node = null;
		Object object = null;
		Object uo = null;
		ZoningElement ze = null;

		while (enumeration.hasMoreElements()) {
			object = enumeration.nextElement();

			if (object instanceof DefaultMutableTreeNode) {
				node = (DefaultMutableTreeNode) object;
				uo = node.getUserObject();

				if (uo instanceof ZoningElement) {
					ze = (ZoningElement) uo;

					// mark the element as available
					ze.setState(3);
				}
			}
		}

	}
	
	
}
