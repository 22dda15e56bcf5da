/*
 * Handles button clicks on a tab that lists the FCIP tunnels of one GigE port, and branches on the
 * action command string. "new" and "editConfiguration" first check the FCIP license, then build a
 * configuration wizard for the port; an edit also passes the selected tunnel's index.
 * "editFCIPPort" switches to the VE port tab and selects the tunnel's port in that tab's tree.
 * "delete" asks for confirmation, then saves marked copies of the selected tunnels in one
 * controller call. The clicked button shows a wait cursor while the click is handled and gets its
 * previous cursor back before each return.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelsTable;
import com.obroren.web.fcip.view.FCIPTunnelsTableModel;
import com.obroren.web.fcip.wizard.ConfigureGigEPortWizardDlg;
import com.obroren.web.port.PortController;
import com.obroren.web.port.view.VEPortSplitPane;
import com.obroren.web.port.view.TreeVAImpl;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/** 
 * Listener for all button clicks on the FCIP Tunnels Tab.
 *
 */
public class FCIPTunnelsActionListener implements ActionListener
{
    FCIPTunnelsTable m_table = null;
    GigEPort m_portObj = null;
    /**
     * Holds the most recently built wizard; each "new" or "editConfiguration" click replaces it.
     */
    ConfigureGigEPortWizardDlg wizardDlg = null;
    
    public FCIPTunnelsActionListener(GigEPort portObj, FCIPTunnelsTable table) {    	
        m_table = table;
        m_portObj = portObj;
    }
    
    public void actionPerformed(ActionEvent e)
    {
    	
		// The cast requires every registered source to be a BrcdJButton; any other source throws
		// ClassCastException before the cursor is touched.
		BrcdJButton button = (BrcdJButton)e.getSource();
    	Cursor prevCursor = button.getCursor();
    	button.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		String actionCommand = e.getActionCommand();
		
        if (actionCommand.equals("editConfiguration") || actionCommand.equals("new")) {
        	// The license is refreshed before it is checked. When the check fails, the message is
        	// shown and the cursor is restored before the early return, because that return skips
        	// the restore at the end.
        	if(!FCIPSplitPane.refreshNGetFCIPLicense()) {
        		Message.show(GUIServices.getInstance().getTopLevelParent(),
        	    "Cannot perform this operation.\nReason: FCIP License not installed.","Error");
        		button.setCursor(prevCursor);
        		return;
        	}
        	Container container = GUIServices.getInstance().getTopLevelParent();
			// The top-level frame becomes the wizard's owner when there is one
			if(actionCommand.equals("new")) {				
				if(container instanceof BrcdJFrame)
					wizardDlg = new ConfigureGigEPortWizardDlg(m_portObj, (BrcdJFrame)container);
				else
					wizardDlg = new ConfigureGigEPortWizardDlg(m_portObj, null);
			}
			else {
				FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getEncapsulatedModel();
	            // An edit works on the single selected row; the wizard receives only that tunnel's
	            // index, not the tunnel object.
	            FCIPTunnel tunnelObj = model.getRowObject(m_table.getSelectedRow());
	            if(container instanceof BrcdJFrame)
					wizardDlg = new ConfigureGigEPortWizardDlg(m_portObj, tunnelObj.getTunnelIndex(), (BrcdJFrame)container);
				else
					wizardDlg = new ConfigureGigEPortWizardDlg(m_portObj, tunnelObj.getTunnelIndex(), null);
			}
        }
		
		if (actionCommand.equals("editFCIPPort")) {			
			FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getEncapsulatedModel();
			FCIPTunnel tunnel = model.getRowObject(m_table.getSelectedRow());
			// The port is found through the switch's slot, using the slot and FCIP port numbers
			// stored on the tunnel.
			Switch currentSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
			Slot slot = currentSwitch.getSlot(tunnel.getSlotNum());
			Port port = slot.getPort(tunnel.getFCIPPortNumber());
			// Switch to the VE / VEx Ports Tab, whose tree holds the FCIP ports
			PortController.getInstance().getMainPanel().getMainTabbedPane().setSelectedComponent(VEPortSplitPane.getInstance());
			// If the slot has no such port, the tab still switches but no tree node is selected.
			if (port != null) {
				TreeVAImpl buttonTree = (TreeVAImpl)VEPortSplitPane.getInstance().getLeftComponent();
				buttonTree.selectNode(port);
			}
		}
		
		if (actionCommand.equals("delete")) {
        	FCIPTunnelsTableModel model = (FCIPTunnelsTableModel)m_table.getEncapsulatedModel();
            ArrayList tunnels = new ArrayList();
            int []selectedRows = m_table.getSelectedRows();
            FCIPTunnel tunnelObj = null;
            FCIPTunnel clonedTunnelObj = null;
            // The clones, not the table's row objects, are marked, and only the clones are sent to
            // the controller.
            for (int i = 0; i < selectedRows.length; i++) {
                tunnelObj = model.getRowObject(selectedRows[i]);
                clonedTunnelObj = (FCIPTunnel)tunnelObj.clone();
                // mark the copy for deletion
                clonedTunnelObj.setObjectState(3);
                tunnels.add(clonedTunnelObj);
            }
            
            int m = Message.showConfirmMessage(GUIServices.getInstance().getTopLevelParent(),
                                                       "Are you sure you want to delete " + selectedRows.length + " FCIP Tunnel(s)?");
            // Only a 0 result from the confirm dialog goes ahead; any other answer leaves the
            // tunnels unsaved.
            if (m == 0) {
                // The port comes from the first tunnel's own GigE port rather than from m_portObj,
                // and all selected tunnels are saved in a single call against it.
                GigEPort gigEObj = ((FCIPTunnel)tunnels.get(0)).getGigEPort();
                
                GigEPortController gigEPortController = GigEPortController.getInstance();
                
                try {
                    gigEPortController.saveTunnels(gigEObj, tunnels);
                    // Failures for individual tunnels come back as errors stored on each clone
                    // rather than as exceptions. Only the first error found is shown, then the
                    // loop stops.
                    for (int i = 0; i < tunnels.size(); i++) {
                        ErrorInfo error = ((FCIPTunnel)tunnels.get(i)).getSelfError();
                        if (error != null) {
                            String errMsg = "Failed to delete FCIP Tunnel(s).\nReason: " + error.getGuiFriendlyErrorMessage(40);
                            Message.show(GUIServices.getInstance().getTopLevelParent(), errMsg, "Error");
                            break;
                        }    
                    }
                } catch (Exception ex) {
                    // An exception from the save shows its message and restores the cursor itself,
                    // since the early return skips the restore at the end.
                    String errMsg = "Failed to delete FCIP Tunnel(s).\nReason: " + ex.getMessage();
                    Message.show(GUIServices.getInstance().getTopLevelParent(), errMsg, "Error");
                    button.setCursor(prevCursor);
                    ex.printStackTrace();  
					return;
                }
            }    
        }
        
		// Every command that finishes normally ends here, including commands that match no branch.
		button.setCursor(prevCursor);			

    }
}
