package com.obroren.web.ad.model;

import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.ad.controller.BasicController;
import com.obroren.web.ad.view.ADSummaryView;
import com.obroren.web.ad.view.AliasSummaryView;
import com.obroren.wtcommon.debug.Debug;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for the AD view. Its name and key come from a MemberTypeIntf user object, and its
 * popup comes from the attached controller.
 */
public class ADTreeNode extends DefaultMutableTreeNode {

	public static boolean debugEnabled = false;

	private BasicController controller;

	/**
	 * Creates a tree node that has no parent and no children, but which allows
	 * children.
	 */
	public ADTreeNode() {
		this(null);
	}

	/**
	 * Creates a tree node with no parent, no children, but which allows
	 * children, and initializes it with the specified user object.
	 * 
	 * @param userObject
	 *            an Object provided by the user that constitutes the node's
	 *            data
	 */
	public ADTreeNode(Object userObject) {
		this(userObject, true);
	}

	/**
	 * Creates a tree node with no parent, no children, initialized with the
	 * specified user object, and that allows children only if specified.
	 * 
	 * @param userObject
	 *            an Object provided by the user that constitutes the node's
	 *            data
	 * @param allowsChildren
	 *            if true, the node is allowed to have child nodes -- otherwise,
	 *            it is always a leaf node
	 */
	public ADTreeNode(Object userObject, boolean allowsChildren) {
		// The inherited fields are set directly, so the node starts detached and with no children.
		parent = null;
		this.allowsChildren = allowsChildren;
		this.userObject = userObject;
	}

	/**
	 * Get the name of the tree node
	 * 
	 * @return the name of the tree node
	 */
	public String getName() {

		if (getUserObject() instanceof MemberTypeIntf) {
			MemberTypeIntf node = (MemberTypeIntf) getUserObject();

			return node.getDisplayName();
		}
		return "Unknown";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Gives the member key, or an empty string for other user objects; JTree's default
		// renderer shows this text.
		StringBuffer buffer = new StringBuffer();

		if (getUserObject() instanceof MemberTypeIntf) {
			MemberTypeIntf node = (MemberTypeIntf) getUserObject();
			buffer.append(node.getKey());
		}
		return buffer.toString();
	}

	public void setController(BasicController controller) {
		this.controller = controller;
	}

	/**
	 * @return Returns the controller.
	 */
	public BasicController getController() {
		return controller;
	}

	/**
	 * Get the popup menu for the current tree node
	 * 
	 * @return the popup menu for the current tree node
	 */
	public JPopupMenu getPopup() {

		JPopupMenu popup = null;

		Object uo = getUserObject();

		// AD and alias nodes reuse the controller's action-bar popup, so a controller must be set
		// before this is called.
		if ((uo instanceof AD) || (uo instanceof ADAlias)) {
			popup = getController().getActionBar().getPopup();
		} else if (uo instanceof TreeNodeUserObject) {
			// In read-only mode no menu is built, and the result stays null unless the debug item
			// below is added.
			if (!getController().isReadOnly()) {
				TreeNodeUserObject object = (TreeNodeUserObject) uo;
				popup = createPopup(object);
			}

			// The debug item is added even in read-only mode. Its label reflects the current state
			// of the "DA" debug module, and the controller handles "DEBUG_MODE".
			if (debugEnabled) {
				JMenuItem mi = null;

				mi = new JMenuItem(new StringBuffer()
						.append(
								Debug.isModuleEnabled("DA") ? "Disable"
										: "Enable").append(" Debug Mode")
						.toString());
				mi.addActionListener(controller);
				mi.setActionCommand("DEBUG_MODE");

				if (popup == null) {
					popup = new JPopupMenu();
				}

				popup.add(mi);
			}
		}

		// May be null, both for other user object types and for read-only folder nodes when debug
		// is off.
		return popup;
	}

	/**
	 * Always returns a menu. It is empty when the object is not a MemberTypeIntf or its member
	 * type matches no case.
	 */
	private JPopupMenu createPopup(TreeNodeUserObject object) {
		JPopupMenu popup = new JPopupMenu();

		if ((object != null) && (object instanceof MemberTypeIntf)) {
			MemberTypeIntf uo = (MemberTypeIntf) object;

			JMenuItem mi = null;

			switch (uo.getMemberType()) {

			// admin domain folder
			case 2:

				// The action command equals the label text, so the controller dispatches on that
				// same string.
				mi = new JMenuItem(ADSummaryView.STR_NEW_AD_TEXT);
				mi.addActionListener(controller);
				mi.setActionCommand(ADSummaryView.STR_NEW_AD_TEXT);
				popup.add(mi);
				break;

			// alias folder
			case 4:
				mi = new JMenuItem(AliasSummaryView.STR_NEW_ALIAS_TEXT);
				mi.addActionListener(controller);
				mi.setActionCommand(AliasSummaryView.STR_NEW_ALIAS_TEXT);
				popup.add(mi);
				break;
			}

		}

		return popup;
	}

}
