/*
 * Builds the FCIP tunnel view for one GigE port. setModel stores the port, and every getComponent
 * call clears this panel and rebuilds it. The rebuild creates a tunnel table panel, then finds its
 * table. It wires a button bar whose action listener and selection listener both use that table,
 * and last hands the port to the shared tab refresher. Button labels act as keys, so they must
 * match the strings tested by FCIPTunnelsVAMenuItemPanel.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.FCIPTunnelsActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

public class FCIPTunnelsVA extends BrcdJPanel implements ViewAdapter
{
    /**
     * Set by setModel, and read by getComponent when the view is rebuilt.
     */
    GigEPortImpl m_portObj;
    FCTabRefreshController gigEGuiRefresher;

    /**
    * Creates the basic GUI to be displayed. The remaining
    * parts of the GUI will need information fetched from the
    * the switch, so they will be create after the data is fetched
    * for each.
    */
    public FCIPTunnelsVA()
    {
        setLayout(new BorderLayout());
        // This gui refresher monitors the gig tab and refreshes
        // the corresponding elements when the user is viewing this tab
        gigEGuiRefresher = FCTabRefreshController.getInstance();
    }

    private void createGUI(GigEPortImpl portObj)
    {
        m_portObj = portObj;

        //create the west button panel
        ArrayList buttonInfo = new ArrayList();
        // Each entry holds five strings. The HTML label in the first slot is also the key passed
        // to setButtonEnabled and compared in isAllowed, so the text must stay identical in all
        // those places.
        String[] newInfo= new String[] { "<html>&nbsp;<u>N</u>ew&nbsp;</html>" , "New FCIP Tunnel",
                                 "N", "new", "true" };
        String[] editPortInfo= new String[] { "<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>" ,
                                "Edit FCIP Port", "E","editFCIPPort", "true" };
        String[] editConfigInfo = new String[] { "<html>Edit<BR><u>C</u>onfiguration</html>" ,
                                 "Edit Configuration", "C","editConfiguration", "true" };
        String[] deleteConfigInfo = new String[] { "<html>&nbsp;<u>D</u>elete&nbsp;</html>" ,
                                   "Delete", "D", "delete", "true" };

        buttonInfo.add(newInfo);
        buttonInfo.add(editPortInfo);
        buttonInfo.add(editConfigInfo);
        buttonInfo.add(deleteConfigInfo);

        BrcdJPanel menuBtnPanel = new BrcdJPanel();
        menuBtnPanel.setLayout(new BorderLayout());

        BrcdJPanel centerPanel = createCenterPanel(portObj);

        Component[] components = centerPanel.getComponents();

        FCIPTunnelsTablePanel tablePanel = null;

        // The table panel is found by scanning the center panel's direct children; if several
        // matched, the last one would win.
        for(int i = 0; i < components.length; i++)
        {
            if(components[i] instanceof FCIPTunnelsTablePanel){
                tablePanel = (FCIPTunnelsTablePanel) components[i];
            }
        }

        FCIPTunnelsTable table = null;
        if(tablePanel != null) {
            table = tablePanel.getTable();
        }

        // The action listener gets the same table that the selection listener is attached to
        // below.
        MenuItemPanel menuItemPanel = new FCIPTunnelsVAMenuItemPanel(buttonInfo,
                                      new FCIPTunnelsActionListener(m_portObj,table));
        menuBtnPanel.add(menuItemPanel,"West");

        ArrayList buttonList = new ArrayList();
        buttonList.add("<html>&nbsp;<u>N</u>ew&nbsp;</html>");
        buttonList.add("<html>Edit<BR><u>C</u>onfiguration</html>");
        buttonList.add("<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>");
        buttonList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
        // Only New starts enabled. The three row-based buttons wait for a selection, which matches
        // isAllowed refusing them when there are no user objects.
        menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>",false);
        menuItemPanel.setButtonEnabled("<html>Edit<BR><u>C</u>onfiguration</html>",false);
        menuItemPanel.setButtonEnabled("<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>",false);

        // Runs after the disable calls, so the role and license check is applied last.
        menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
        menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);

        add(menuBtnPanel,BorderLayout.NORTH);

        BrcdJPanel pnl = new BrcdJPanel();

        pnl.setLayout(new BorderLayout());
        pnl.add(centerPanel, BorderLayout.NORTH);
        add(pnl, BorderLayout.CENTER);

        ListSelectionModel selectionModel = tablePanel.getTable().getSelectionModel();
        selectionModel.addListSelectionListener(
        new TableSelectionListener(menuItemPanel,buttonList, tablePanel.getTable()));

        // Called once the view is fully assembled, and again on each rebuild.
        gigEGuiRefresher.fcipTunnelsTab(portObj);
    }

    private BrcdJPanel createCenterPanel(GigEPort portObj)
    {
        BrcdJPanel centerPanel = new BrcdJPanel();
        centerPanel.setLayout(new BorderLayout());

        BrcdJPanel labelPanel = new BrcdJPanel();
        BrcdJLabel tunnelLabel = new BrcdJLabel("  FCIP Tunnels");
        labelPanel.add(tunnelLabel);

        // The table panel sits directly on the center panel, which is where the scan in createGUI
        // looks for it.
        centerPanel.add(new FCIPTunnelsTablePanel(portObj),BorderLayout.NORTH);

        return centerPanel;
    }

    public String toString()
    {
        return "FCIP Tunnels";
    }

    public JComponent getComponent()
    {
        // Clears the previous children so that repeated calls do not stack panels from earlier
        // builds.
        removeAll();
        createGUI(m_portObj);

        return this;
    }

    /**
     * Objects that are not a GigEPort are ignored and leave the previous port in place.
     */
    public void setModel(Object obj)
    {
        if(obj instanceof GigEPort)
            m_portObj = (GigEPortImpl)obj;
    }

}
