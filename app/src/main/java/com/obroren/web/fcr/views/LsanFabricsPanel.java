package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.dm.fcr.RoutersContainer;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * <p>
 * Title: LsanFabricsPanel
 * </p>
 * <p>
 * Description: This class is responsible for building the GUI for displaying table for LSAN fabrics, router conflict alert
 * </p>
 * 
 */
public class LsanFabricsPanel extends BrcdJPanel
        implements ModelChangeListener
{
    private LsanFabricsContainer lsanfabricscontainer = null;
    private RoutersContainer routersContainer = null;
    private LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener = null;
    private FCRAdminApplet parentApplet; 
    
    private LSANFabricTablePanel fabricTablePanel = null;    // table of LSAN Fabrics 
    private GridBagConstraints gbc;
    private GridBagLayout gb = null;
    private BrcdJPanel detailPanel = null; // containing table of LSAN Fabrics and router conflicting alert msg table

    private JPanel routerConflictPanel = null;
    /**
     * 
     * @param lsanfabricscontainer
     * @param lsanFabricMenuListener
     * @throws Exception
     */
    public LsanFabricsPanel(LsanFabricsContainer lsanfabricscontainer, LSANFabricSplitPane.LSANFabrcisMenuActionListener lsanFabricMenuListener
            ) throws Exception
    {
        this.lsanfabricscontainer = lsanfabricscontainer;
        this.menulistener = lsanFabricMenuListener;
        // The top-level parent must be an FCRAdminApplet, or this cast throws ClassCastException
        // and the panel is never built.
        this.parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
        // Must run first: its call to scanRouterConflicts assigns routersContainer, which
        // loadComponents then uses when it registers the listener.
        loadComponents();
        parentApplet.scanErrorsInAllLsanFabrics(this.lsanfabricscontainer.getLsanFabrics().values());

    }
    
    /**
     * Turn off listeners and other stuff that takes resources.
     * Then call super's removeNotify.
     */
    public void removeNotify()
    {
        // Null guards cover a panel whose construction stopped before these containers were
        // assigned.
        if (lsanfabricscontainer != null)
            lsanfabricscontainer.removeModelChangeListener(this);
        if (routersContainer != null)
            routersContainer.removeModelChangeListener(this);
        super.removeNotify();
    }

    /**
     * Called when the underlying data model changes so make the
     * relevant updates for the display.
     * 
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Error events only trigger a rescan of fabric errors, on the calling thread, and skip the
        // router conflict scan.
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
            parentApplet.scanErrorsInAllLsanFabrics(lsanfabricscontainer.getLsanFabrics().values());
            return;
        }
        // The conflict scan adds, shows or hides Swing components, so it is queued onto the event
        // dispatch thread.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                scanRouterConflicts();
            }
        });
    }

    

    /**
     * Loads the panel components. The top component is a menu panel, below it is a scrollable table containing
     * the list of Lsan Fabrics, followed by a table displaying basic router information. The router table is
     * visible only when router conflicts exist.
     * 
     * @throws Exception
     */
    private void loadComponents() throws Exception
    {        
        setLayout(new BorderLayout());

        // create the menu buttons
        // and the fabrics table
        ArrayList menuButtonsInfo = new ArrayList();
        // The first entry, the HTML label, also identifies the button in setButtonEnabled below,
        // so both strings must be changed together.
        String[] viewInfo = { "<html><body><U>V</U>iew Details</body></html>", "View LSAN Fabric Details",
                               "V", "ViewDetails", "true" };
        menuButtonsInfo.add(viewInfo);
        String[] viewInfo1 = { "<html><body><U>M</U>anage LSAN Fabric</body></html>", "Launch Fabric Switch Manager",
                                "M", "ManageLSANFabric", "true" };
        menuButtonsInfo.add(viewInfo1);
        MenuItemPanel buttonPanel = new MenuItemPanel(menuButtonsInfo, menulistener);
        
        add(buttonPanel, BorderLayout.NORTH);
        
        detailPanel = new BrcdJPanel();
        gb = new GridBagLayout();
        gbc = new GridBagConstraints();
        // This zero Insets object stays attached to gbc, which is reused later for the conflict
        // panel row.
        Insets insets = new Insets(0, 0, 0, 0);
        gbc.insets = insets;
        detailPanel.setLayout(gb);
        fabricTablePanel = new LSANFabricTablePanel(lsanfabricscontainer);
        JScrollPane jsp = new JScrollPane(fabricTablePanel);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        // Both grid rows use weighty 1.0, so when the conflict panel appears the fabric table and
        // the conflict panel split the extra height equally.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(jsp, gbc);
        detailPanel.add(jsp);
        
             
        // Both buttons start disabled because no fabric row is selected yet; the
        // FCRTableSelectionListener enables them once a row is selected.
        buttonPanel.setButtonEnabled("<html><body><U>V</U>iew Details</body></html>", false);
        buttonPanel.setButtonEnabled("<html><body><U>M</U>anage LSAN Fabric</body></html>", false);
        // This call assigns routersContainer, so it must stay ahead of the addModelChangeListener
        // call below.
        scanRouterConflicts();
        add(detailPanel, BorderLayout.CENTER);

        fabricTablePanel.addTableSelectionListener(new FCRTableSelectionListener(buttonPanel, menuButtonsInfo, fabricTablePanel.getTable()));
        fabricTablePanel.registerWithDomainObject();
        // Registers on the container fetched by the first scan, so changes to routers rerun the
        // conflict scan.
        if (routersContainer != null)
            routersContainer.addModelChangeListener(this);
    }

    /**
     * This method scans for FCRouter conflicts and if one or more is found will build the router
     * table with routers that have conflict.
     */
    private void scanRouterConflicts()
    {
        try
        {
            // A fresh container is fetched on every scan and replaces the field.
            routersContainer = RouterFactory.getInstance().getAllRouters( false);
            // check if there is any conflict
            if (routersContainer.hasConflicts()){
                // The conflict panel is built only once, in grid row 1 below the fabric table;
                // after that it is only shown or hidden.
                if(routerConflictPanel == null) {
                    routerConflictPanel = getRouterConflictPanel(routersContainer);
                    gbc.gridx = 0;
                    gbc.gridy = 1;
                    gbc.gridwidth = 1;
                    gbc.gridheight = 1;
                    gbc.fill = GridBagConstraints.BOTH;
                    gbc.weightx = 1.0;
                    gbc.weighty = 1.0;
                    gbc.anchor = GridBagConstraints.NORTHWEST;
                    gb.setConstraints(routerConflictPanel, gbc);
                    detailPanel.add(routerConflictPanel);
                } else {
                    routerConflictPanel.setVisible(true);
                }
           } else if(routerConflictPanel != null) {
               routerConflictPanel.setVisible(false);
               
           } 
            // Refreshes both panels so that adding the conflict panel or changing its visibility
            // takes effect.
            detailPanel.updateUI();
            updateUI();
       } catch (Exception ex)
       {
            // Failures are passed to the applet's error handler instead of being thrown, so
            // neither the constructor nor an event callback fails here.
            parentApplet.handleError(ex);
       }
    }
    /**
     *  This method creates the router conflict panel.  It consists of Warning label and Router table
     *  containing rows of conflicted FC routers.
     * @param routersContainer
     * @return the router conflict panel
     */
    private JPanel getRouterConflictPanel(RoutersContainer routersContainer)throws Exception{
        GridBagLayout conflictPanelgb = new GridBagLayout();
        GridBagConstraints conflictPanelgbc = new GridBagConstraints();
        Insets insets = new Insets(10, 0, 0, 0);
        conflictPanelgbc.insets = insets;

        JPanel routerConflictPanel = new JPanel();
        JLabel warningLabel  = new JLabel("Warning: Backbone fabricid of the following remote FCRouters had conflict with local FCRouter", SwingConstants.LEFT);
        warningLabel.setBackground(ColorAndFont.LABEL_BAR_BG);
        warningLabel.setFont(new Font("Arial", Font.BOLD, 12));
        routerConflictPanel.setLayout(conflictPanelgb);
        
        conflictPanelgbc.gridx = 0;
        conflictPanelgbc.gridy = 0;
        conflictPanelgbc.gridwidth = 1;
        conflictPanelgbc.gridheight = 1;
        conflictPanelgbc.fill = GridBagConstraints.HORIZONTAL;
        conflictPanelgbc.weightx = 1.0;
        conflictPanelgbc.weighty = 0.0;
        // This changes the Insets shared with conflictPanelgbc before it is applied, so the label
        // gets insets (10, 0, 2, 0).
        insets.bottom = 2;
        conflictPanelgbc.anchor = GridBagConstraints.NORTHWEST;
        conflictPanelgb.setConstraints(warningLabel, conflictPanelgbc);
        routerConflictPanel.add(warningLabel);

        conflictPanelgbc.gridx =0 ;
        conflictPanelgbc.gridy = 1;
        conflictPanelgbc.gridwidth = 1;
        conflictPanelgbc.gridheight = 1;
        conflictPanelgbc.fill = GridBagConstraints.BOTH ;
        conflictPanelgbc.weightx = 1.0;
        conflictPanelgbc.weighty = 1.0;
        insets.left = 0;
        // Resets bottom so the table's scroll pane gets insets (10, 0, 0, 0).
        insets.bottom = 0;
        conflictPanelgbc.anchor = GridBagConstraints.NORTHWEST;
        RouterTablePanel routerTablePanel = new RouterTablePanel(routersContainer);
        JScrollPane jsp = new JScrollPane(routerTablePanel);
        conflictPanelgb.setConstraints(jsp, conflictPanelgbc);
        routerConflictPanel.add(jsp);
        // Registering the table panel lets the router table refresh on its own when the routers
        // change.
        routerTablePanel.registerWithDomainObject();
        return routerConflictPanel;
    }
    /**
     * Returns table which contains all the Lsan fabrics.
     * @return the LSAN fabric table panel
     */
    public LSANFabricTablePanel getLsanFabricTablePanel(){
        
        return fabricTablePanel;
    }
}
