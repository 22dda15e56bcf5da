/*
 * A Swing tab that shows a GigE port's general properties in a one-section property table, under a
 * toolbar of port enable/disable actions. setModel stores the port, and getComponent rebuilds the
 * UI through createGUI. getComponent then registers the panel as a model listener on the port and
 * hands the port to the shared refresh controller; removeNotify removes the listener. modelChanged
 * acts only while the panel is showing and queues its work on the Swing event thread: error events
 * update the status bar and change events rebuild the UI. setModel must be given a GigEPort before
 * getComponent, which dereferences the stored port.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcip.GigEPort;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * General information tab panel for a GigE port.
 * 
 */

public class PortGeneralVA extends BrcdJPanel implements ModelChangeListener, ViewAdapter {

    /**
     * Port whose values are shown. It is set by setModel or createGUI and is null until then;
     * getComponent and getGigEPortValues dereference it without a check.
     */
    private GigEPort m_portObj = null;

    public PortGeneralVA() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350, 350));
    }

    public GigEPort getGigEPortObj() {
        return m_portObj;
    }

    /**
     * Builds the general tab panel.
     * 
     * @param portObj
     *            Gige Port Object.
     */

    public void createGUI(GigEPort portObj) {

        // Clearing first lets repeated calls from getComponent and modelChanged replace the
        // toolbar and scroll pane instead of stacking new ones on old ones.
        removeAll();
        m_portObj = portObj;
        setLayout(new BorderLayout());

        BrcdJPanel menuBtnPanel = new BrcdJPanel();
        menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        menuBtnPanel.setLayout(new BorderLayout());
        // The empty view name leaves out the View Details entry, so the toolbar starts with Edit
        // Configuration. The action listener is given this panel.
        MenuItemPanel menuItemPanel = new SwitchSlotVAMenuItemPanel(getToolBarButtonCreationList(""), new GeneralActionListener(this));

        menuBtnPanel.add(menuItemPanel, BorderLayout.WEST);
        add(menuBtnPanel, BorderLayout.NORTH);

        // A one-element collection makes isAllowed judge each button for this single port.
        ArrayList portCollection = new ArrayList();  //portobj is a gigeport so we can let isAllowed check for us.
        portCollection.add(portObj);
        // Each label passed here must match, character for character, the first string of an entry
        // from getToolBarButtonCreationList. Edit Configuration gets no isAllowed check here.
        menuItemPanel.setButtonEnabled("<html><u>E</u>nable<BR>Port</html>", menuItemPanel.isAllowed("<html><u>E</u>nable<BR>Port</html>", portCollection)); 
        menuItemPanel.setButtonEnabled("<html><u>D</u>isable<BR>Port</html>", menuItemPanel.isAllowed("<html><u>D</u>isable<BR>Port</html>", portCollection));
        menuItemPanel.setButtonEnabled("<html><u>P</u>ersistent<BR>Enable</html>", menuItemPanel.isAllowed("<html><u>P</u>ersistent<BR>Enable</html>", portCollection));
        menuItemPanel.setButtonEnabled("<html>Persistent<BR>D<u>i</u>sable</html>", menuItemPanel.isAllowed("<html>Persistent<BR>D<u>i</u>sable</html>", portCollection));
        // Role and license adjustments are applied after the per-port checks.
        menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();

        BrcdJPanel panel = new BrcdJPanel();
        panel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        // Grid layout: row 0 is a vertical strut spanning four columns. Row 1 holds a left strut,
        // the table, and a right strut whose weightx of 1.0 takes the extra width so the table
        // stays at the left. Row 2 is another spanning strut.
        int row = 0, col = 0;

        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, col++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        row++;
        col = 0;
        // A weighty of 1.0 on this strut takes the vertical slack in row 1.
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);

        PropertyTable tblModule = new PropertyTable("General");
        PropertyTable.addComp(panel, tblModule, gbc, col++, row, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0.0,
                0.0);

        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1.0, 0.0);

        row++;
        col = 0;
        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, col++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);

        // updateData reads alternating marker/payload pairs: ET_CAPTION followed by the caption
        // text, then ET_PROP_VALS followed by a two-column label/value array.
        Vector vec = new Vector();
        vec.add(PropertyTable.ET_CAPTION);
        vec.add("General");
        vec.add(PropertyTable.ET_PROP_VALS);
        vec.add(getGigEPortValues());

        tblModule.updateData(vec);
        JScrollPane scrP = new JScrollPane(panel);
        add(scrP, BorderLayout.CENTER);
        // After the rebuild, the status bar is refreshed with any switch-level error.
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        this.updateUI();
    }

    /**
     * Returns the toolbar button definitions for a GigE port.
     */
    public static ArrayList getToolBarButtonCreationList(String viewName) {
        // viewName must be non-null, because equals is called on it. An empty string omits View
        // Details; any other value puts it first in the list.
        ArrayList toolBarList = new ArrayList();
        if (!viewName.equals("")) {
            // Each entry has five strings: the HTML button label, a description, a one-letter key,
            // an action name, and a "true"/"false" flag, all passed to the menu item panel.
            String[] viewDetails = { "<html><u>V</u>iew<BR>Details<html>", "View Details for the selected GigE Port", "V", "viewDetails", "true" };
            toolBarList.add(viewDetails);
        }
        String[] cofigInfo = { "<html>Edit<BR><u>C</u>onfiguration</html>", "Edit Configuration", "C", "editConfiguration", "true" };
        String[] enableInfo = { "<html><u>E</u>nable<BR>Port</html>", "Enable Port", "E", "enablePort", "true" };
        // Disable Port is the only entry here whose flag is "false".
        String[] disableInfo = { "<html><u>D</u>isable<BR>Port</html>", "Disable Port", "D", "disablePort", "false" };
        String[] persistentEnableInfo = { "<html><u>P</u>ersistent<BR>Enable</html>", "Persistent Enable Port", "P", "persistentEnablePort", "true" };
        String[] persistentDisableInfo = { "<html>Persistent<BR>D<u>i</u>sable</html>", "Persistent Disable Port", "I", "persistentDisablePort", "true" };

        // The order of these adds sets the button order: Edit Configuration, Enable, Disable,
        // Persistent Enable, Persistent Disable.
        toolBarList.add(cofigInfo);
        toolBarList.add(enableInfo);
        toolBarList.add(disableInfo);
        toolBarList.add(persistentEnableInfo);
        toolBarList.add(persistentDisableInfo);
        return toolBarList;
    }

    /**
     * Returns Object[][] filled with values for the current Gige Port
     */
    private Object[][] getGigEPortValues() {
        String license = "No";
        if (m_portObj.isLicensed()) {
            license = "Yes";
        }
        // On a non-chassis switch only the display number is shown. On a chassis-based switch the
        // slot is put in front, so slot 3 with display number "1" gives "3/1".
        String portNumber = GigEUtil.getGigEPortDisplayNumber(m_portObj.getPortNumber());
        if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
            portNumber = new StringBuffer().append(String.valueOf(m_portObj.getSlotNumber())).append("/").append(GigEUtil.getGigEPortDisplayNumber(m_portObj.getPortNumber())).toString();
        }

        // Rows are label/value pairs. The speed gets " Gb/s" appended, so a speed of 1 shows as "1
        // Gb/s".
        Object propVals[][] = { { "Port Number", portNumber }, { "MAC Address", m_portObj.getMACAddress() }, { "Port Type", m_portObj.getPortType() },
                { "Port Status", m_portObj.getStatus() }, { "Port State", m_portObj.getState() }, { "Licensed", license }, { "Speed", new StringBuffer()
                        .append(String.valueOf(m_portObj.getSpeed())).append(" Gb/s").toString() } };
        return propVals;
    }

    public String toString() {
        return "General";
    }

    /**
     * The UI is rebuilt on every call. The listener registered here is removed by removeNotify
     * when the panel leaves the component hierarchy.
     */
    public JComponent getComponent() {
        removeAll();
        createGUI(m_portObj);

        // register listener to model for change...
        m_portObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalGigETab(m_portObj);
        return this;
    }

    /**
     * The null check covers a panel that is removed before any port was set.
     */
    public void removeNotify() {
        if (m_portObj != null)
            m_portObj.removeModelChangeListener(this);
        super.removeNotify();
    }

    public void setModel(Object obj) {
        if (obj instanceof GigEPort) {
            m_portObj = (GigEPort) obj;
        }
    }

    /**
     * Events are ignored while the panel is not on screen. The mce parameter is final so the
     * anonymous Runnable can read it, and invokeLater runs the Swing updates on the event thread.
     */
    public void modelChanged(final ModelChangeEvent mce) {
        if (isShowing()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // For an error event, the status bar shows the port's own error message if it
                    // has one, otherwise the switch-level error check runs. A change event
                    // rebuilds the panel, and any other event type does nothing.
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
                        ErrorInfo errorInfo = m_portObj.getSelfError();
                        if (errorInfo != null) {
                            ArrayList msgs = new ArrayList();
                            msgs.add(errorInfo.getErrorMessage());
                            StatusBar.getInstance().setStatusBar(msgs);
                        } else
                            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                    } else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
                        createGUI(m_portObj);
                    }
                }
            });
        }
    }

}
