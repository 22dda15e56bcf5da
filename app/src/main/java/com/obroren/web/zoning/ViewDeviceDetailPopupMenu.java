package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * ViewDeviceDetailPopupMenu class pops the View Device Detail context menu.
 */

public class ViewDeviceDetailPopupMenu extends JPopupMenu {
	
	/**
	 * Declared as Object so it can hold either a Frame or a Dialog parent. actionPerformed checks
	 * the runtime type to pick the dialog constructor.
	 */
	private WWN m_device = null;
	private Object m_parent = null;
	private Fabric m_fabric = null;

	/**
	 * ViewDeviceDetailPopupMenu class constructor. Init the specified <code>device</code>
	 * to the viewable WWN device.
	 * @param parent<code>Frame</code> object that is the parent frame.
	 * @param fabric <code>Fabric</code> object that the variable device belongs to
	 * @param device <code>WWN</code> object that will be viewed over one or many ports. 
	 */
	public ViewDeviceDetailPopupMenu(Frame parent, Fabric fabric,WWN device) {
		m_device = device;
		m_parent = parent;
		m_fabric = fabric;
		initThis();
	}

	/**
	 * ViewDeviceDetailPopupMenu class constructor. Init the specified <code>device</code>
	 * to the viewable WWN device.
	 * @param parent<code>Dialog</code> object that is the parent dialog.
	 * @param fabric <code>Fabric</code> object that the variable device belongs to
	 * @param device <code>WWN</code> object that will be viewed over one or many ports. 
	 */
	public ViewDeviceDetailPopupMenu(Dialog parent, Fabric fabric, WWN device) {
		m_device = device;
		m_parent = parent;
		m_fabric = fabric;
		initThis();
	}

	private void initThis() {
		// A WWN that is not a node WWN gets a single menu item for the device itself.
		if (m_device.isNodeWWN() == false) {
			//if not nodeWWN, just add one entry for this device, 
			//selecting it will pop the summary dialog
			JMenuItem m = new JMenuItem("View Device Detail");
			m.addActionListener(new ViewDetailActionListener(m_device));
			add(m);
		} else {
			Object[] members = m_device.getMemberArray();
			// A null member array leaves the popup with no items.
			if (members == null)
				return;
			// Only two or more members get a per-port submenu. Zero or one member falls through to
			// a single item for the device itself.
			if (members.length > 1) {
				//we need to create a submenu here to contain
				//menu items for each port for this device
				JMenu submenu = new JMenu("View Device Detail for Ports...");
				add(submenu);
				for (int i = 0; i < members.length; i++) {
					// Members that are not WWN are skipped, so the submenu can end up with fewer
					// items than members.
					if (members[i] instanceof WWN == true) {
						WWN port = (WWN)members[i];
						JMenuItem m = new JMenuItem(port.toString());
						m.addActionListener(new ViewDetailActionListener(port));
						submenu.add(m);
					}
				}//for i
			} else {
				//the WWNdevice has only 1 port, just add this to current menu
				JMenuItem m = new JMenuItem("View Device Detail");
				m.addActionListener(new ViewDetailActionListener(m_device));
				add(m);
			}
		}
	}
	/** 
	 * ViewDetailActionListener Class implements the ActionListener interface. It overrides
	 * the actionPerformed method. Once activated, it displays name server entry summary window.
	 */
	private class ViewDetailActionListener implements ActionListener {
		
		WWN wwnToView;

		/**
		 * Class constructor for ViewDetailActionListener
		 * @param wwn <code>WWN</code> entry whose detail is to be viewed.
		 */
		ViewDetailActionListener(WWN wwn) {
			wwnToView = wwn;
		}

		public void actionPerformed(ActionEvent e) {
			try {
				//fetch the name server entry of this wwn from the fabric
				String[] nsEntry = m_fabric.getNSEntry(wwnToView);

				NameServerEntrySummaryDialog nsdlg = null;
				// The constructors only accept a Frame or a Dialog, so one of these branches
				// matches unless a null parent was passed.
				if (m_parent != null && m_parent instanceof Frame)
					nsdlg = new NameServerEntrySummaryDialog((Frame)m_parent, nsEntry, m_fabric);
				else if (m_parent != null && m_parent instanceof Dialog)
					nsdlg = new NameServerEntrySummaryDialog((Dialog)m_parent, nsEntry, m_fabric);
				nsdlg.show();
			} catch (Exception ex){
				// Any failure, from the name server lookup or from opening the dialog, is
				// printed and shown to the user in an error message.
				ex.printStackTrace();
				JOptionPane.showMessageDialog((Component)m_parent,
					"Unable to view device detail: " + ex.getMessage(),
					"View Device Detail", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
