/*
 * A Swing tab that lists a GigE port's IP routes, with Add, Edit and Delete toolbar buttons.
 * getComponent rebuilds it through createGUI. createGUI builds a RouteTablePanel for the port and
 * takes its table, which the action listener and selection listener then share. Edit and Delete
 * start disabled and a TableSelectionListener switches them as rows are selected. The port is also
 * registered with the shared refresh controller, and setModel must supply the port first.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.IPRouteActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;

/**
 * This is the base class for IP Routes Tab.
 * 
 */
public class IPRouteVA extends BrcdJPanel implements ViewAdapter {

    /**
     * The shared controller instance, obtained once in the constructor.
     */
    private FCTabRefreshController gigEGuiRefresher;
    private GigEPortImpl m_portObj;
    
    /**
     * The route table taken from the RouteTablePanel; it stays null if no such panel is found.
     */
    private RouteTable table = null; 

    public IPRouteVA() {
        setLayout(new BorderLayout());
        gigEGuiRefresher = FCTabRefreshController.getInstance();
    }

    private void createGUI(GigEPortImpl portObj) {
        m_portObj = portObj;
        ArrayList buttonInfo = new ArrayList();
        // The entries use the same five-string layout as the other tabs. The label strings must
        // match those passed to setButtonEnabled and put in buttonList.
        String[] addInfo = { "<html>&nbsp;<u>A</u>dd&nbsp;</html>", "Add IP Route", "A", "add", "true" };
        String[] editInfo = { "<html>&nbsp;<u>E</u>dit&nbsp;</html>", "Edit IP Route", "E", "edit", "true" };
        String[] deleteInfo = { "<html>&nbsp;<u>D</u>elete&nbsp;</html>", "Delete IP Route", "D", "delete", "true" };
        buttonInfo.add(addInfo);
        buttonInfo.add(editInfo);
        buttonInfo.add(deleteInfo);

        BrcdJPanel menuBtnPanel = new BrcdJPanel(); 
        menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        menuBtnPanel.setLayout(new BorderLayout());
        BrcdJPanel centerPanel = createCenterPanel(portObj);
        // Scans the center panel's children for a RouteTablePanel; if there were several, the last
        // one found would win.
        Component[] components = centerPanel.getComponents();
        RouteTablePanel tablePanel = null;
        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof RouteTablePanel) {
                tablePanel = (RouteTablePanel)components[i];
            }
        }
        if (tablePanel != null) {
            table = tablePanel.getTable();
        } 
        // Adding tablePanel here moves it out of centerPanel, because a Swing component has only
        // one parent; the route label stays behind in centerPanel.
        add(tablePanel, BorderLayout.CENTER);
        MenuItemPanel menuItemPanel = new GeneralMenuItemPanel(buttonInfo, new IPRouteActionListener(table, true, GUIServices.getInstance().getTopLevelParent()));
        menuBtnPanel.add(menuItemPanel, BorderLayout.WEST);
        add(menuBtnPanel, BorderLayout.NORTH);
        // Edit and Delete stay off until a row is selected; Add keeps the state given by its
        // entry.
        menuItemPanel.setButtonEnabled("<html>&nbsp;<u>E</u>dit&nbsp;</html>", false);
        menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);
        menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();

        //Add the List Selection Listener to the table and correspondingly enable/disable
        //toolbar buttons
        ListSelectionModel selectionModel = tablePanel.getTable().getSelectionModel();
        // The three button labels the selection listener enables or disables as the selection
        // changes.
        ArrayList buttonList = new ArrayList(); 
        buttonList.add("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
        buttonList.add("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
        buttonList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
        selectionModel.addListSelectionListener(new TableSelectionListener(menuItemPanel, buttonList, tablePanel.getTable()));

        // add the tab to the refresher list
        gigEGuiRefresher.ipRoutesTab(portObj);
    }


    private BrcdJPanel createCenterPanel(GigEPortImpl portObj) {

        BrcdJPanel centerPanel = new BrcdJPanel();
        BrcdJPanel labelPanel = new BrcdJPanel();
        BrcdJLabel routeLabel = new BrcdJLabel("\tIP Routes");
        labelPanel.add(routeLabel, 0);
        // Adding routeLabel to centerPanel moves it out of labelPanel, since a component belongs
        // to only one container.
        centerPanel.add(routeLabel, BorderLayout.NORTH);
        centerPanel.add(new RouteTablePanel(portObj), BorderLayout.CENTER);
        
        return centerPanel;
    }

    public String toString() {
        return "IP Routes";
    }

    /**
     * Rebuilds on every call using the port from setModel.
     */
    public JComponent getComponent() {
        removeAll();
        createGUI(m_portObj);
        return this;
    }

    /**
     * Objects that are not a GigEPortImpl are ignored, and the previously set port is kept.
     */
    public void setModel(Object obj) {
        if (obj instanceof GigEPortImpl) {
            m_portObj = (GigEPortImpl) obj;
        }
    }
}
