/*
 * Builds the two EX-Port views a host can show: a tree panel, and a table panel with a foldable
 * action bar of port commands above it. The caller sets the model first, then calls
 * getFCREXPortsTree or getFCRExPortTable, and each stores its result so getComponent returns the
 * view built last. The table path builds the button panel and wraps each JButton found in its map
 * in a renderer bound to a permission key. It then disables every row action except New and passes
 * the button panel to a table selection listener. Last, it registers the table panel with the
 * domain object and hands the model to the refresh controller.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.ExPortTablePanel;
import com.obroren.web.fcr.views.ExPortTreePanel;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Provides the ExPort tree and table views.
 */

public class FCRExPortViewAdapter
    implements ViewAdapter
{
    /**
     * Set only through setModel and read when a view is built; the table path casts it to
     * DomainObjectI, so for that path it must be a DomainObjectI or null.
     */
    private Object model = null;

    /**
     * Holds whichever view was built last, either the tree panel or rightComponent; it is null
     * until one of the builders runs, and it is what getComponent returns.
     */
    private JComponent component = null;

    private ExPortTablePanel exportTablePanel = null;
    private ExPortTreePanel  exportTreePanel  = null;
    private ExPortTable      exPortTable      = null;
    private JPanel           rightComponent   = null;

    /**
     * Created anew on every getFCRExPortTable call; disableAllMenuButtons and getButtonPanel rely
     * on it, so before the first table build the first throws NullPointerException and the second
     * returns null.
     */
    private MenuItemPanel buttonPanel  = null;

    // internal attributes
    private ArrayList menuButtons = new ArrayList();

    /**
     * One renderer per RBAC-checked button, assigned in applyRBAC only when the map holds a
     * JButton under that label; otherwise the field keeps its previous value, which is null until
     * a build succeeds.
     */
    private UIContextRenderer r_newBtn;
    private UIContextRenderer r_renameBtn;
    private UIContextRenderer r_viewDetailsBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;
    private UIContextRenderer r_trunkingEnableBtn;
    private UIContextRenderer r_trunkingDisableBtn;
    private UIContextRenderer r_fcrRouterPortCostBtn;
    private UIContextRenderer r_portSwapBtn;


    /**
     * Returns a new, empty panel on each call, not either of the EX-Port views.
     */
    public JComponent getDefaultView()
    {
        return new JPanel();

    } // getDefaultView


    public FCRExPortViewAdapter()
    {

    } // FCRExPortViewAdapter


    /**
     * The tree panel is created once, with the model current at that moment, and a later setModel
     * does not replace the model it was given; loadComponents still runs again on every call.
     */
    public void getFCREXPortsTree()
        throws Exception
    {
        if (exportTreePanel == null)
        {
            exportTreePanel = new ExPortTreePanel (null, model);
        }
        exportTreePanel.loadComponents();

        // Makes the tree the current view, so getComponent now returns it instead of any table
        // built earlier.
        component = exportTreePanel;

    } // getFCREXPortsTree


    /**
     * Table View of Export Ports
     *
     * @param   listener - the menu items listener
     */
    public void getFCRExPortTable(ActionListener listener)
        throws Exception
    {
        // A fresh container and button panel are built on every call, replacing the references
        // kept from any earlier table build.
        rightComponent = new JPanel(new BorderLayout());

        // The button panel has to exist before the table panel, which takes it as a constructor
        // argument, and before the selection listener below, which receives the same instance.
        buttonPanel = getFCRExPortMenuPanel(listener);
        rightComponent.add(buttonPanel.getBFoldableActionBar(), BorderLayout.NORTH);

        exportTablePanel = new ExPortTablePanel (model, buttonPanel);
        rightComponent.add(exportTablePanel, BorderLayout.CENTER);


        // RBAC:PA Start
        if (!SecureSANManager.getInstance().isAuthenticated())
            buttonPanel.setButtonEnabled("New", false);

        //disable all the buttons and enable only the buttons with the rbac permission on a row
        //selection event.
        disableAllMenuButtons();
        // RBAC:PA End

        exportTablePanel.addTableSelectionListener(new FCRTableSelectionListener(buttonPanel,menuButtons,
                                               exportTablePanel.getTable() ));

        // register the panel with the Domain object now...
        exportTablePanel.registerWithDomainObject();
        exportTablePanel.registerAllPorts(true);

        // Casts the model to DomainObjectI: a null model passes the cast, but a model of any other
        // type throws ClassCastException here, after the panel is already registered.
        FCRGuiRefreshController.getInstance().exPortsTab((DomainObjectI) model);

        // Set last, so if any earlier step throws, getComponent still returns the previous view
        // while rightComponent, buttonPanel and exportTablePanel may already point at the new
        // parts.
        component= rightComponent;

    } // getFCRExPortTable


    /**
     * Table View of Export Ports
     *
     * @return MenuItemPanel - fcr ex port buttons
     */
    private MenuItemPanel getFCRExPortMenuPanel(ActionListener listener)
    {
        // clear the array list
        menuButtons.clear();

        // The buttons go into this panel's foldable bar in the order they are added, and the
        // separators group them: identity actions, enable/disable, persistent enable/disable,
        // trunking, then port swap and router port cost.
        MenuItemPanel panel = new MenuItemPanel();
        CustomFoldableActionBar ebar = panel.getBFoldableActionBar();

        // Button Data format
        // button   tooltip  mnemonic  action-command isCheckButton

        // 0. new
        String[] newBtn =   {
                                "New",
                                "Configure New EX-Port",
                                "W",
                                "New",
                                "true"
                            };

        // Same five-element layout as newBtn. The first element is the label passed to
        // setButtonEnabled and looked up in applyRBAC, for example "View Details" rather than the
        // action command "ViewDetails", so a renamed label must change in all those places.
        String[] renameBtn =   {
                                "Rename",
                                "Rename EX-Port",
                                "R",
                                "Rename",
                                "true"
                            };

        String[] viewDetailsBtn =   {
                                        "View Details",
                                        "View EX-Port Details",
                                        "V",
                                        "ViewDetails",
                                        "true"
                                    };

        String[] editConfigurationBtn =   {
                                            "Edit Configuration",
                                            "Edit EX-Port Configurations",
                                            "E",
                                            "EditConfiguration",
                                            "true"
                                        };

        ebar.addActionButton(panel.createButtons(newBtn, listener));
        ebar.addActionButton(panel.createButtons(renameBtn, listener));
        ebar.addActionButton(panel.createButtons(viewDetailsBtn, listener));
        ebar.addActionButton(panel.createButtons(editConfigurationBtn, listener));
        ebar.addSeparator();

        // 2. enable
        String[] enableBtn = {   "Enable",
                                 "Enable EX-Port",
                                 "n",
                                 "EnablePort",
                                 "true"
                                 };

        // 3. disable
        String[] disableBtn = {   "Disable",
                                  "Disable EX-Port",
                                  "D",
                                  "DisablePort",
                                  "true"
                                  };

        ebar.addActionButton(panel.createButtons(enableBtn, listener));
        ebar.addActionButton(panel.createButtons(disableBtn, listener));
        ebar.addSeparator();

        // 4. Enable Persistent
        String[] enablePersistentBtn = {   "Persistent Enable",
                                           "Persistent Enable EX-Port",
                                           "P",
                                           "PersistentEnable",
                                           "true"
                                          };

        // 5. Disable Persistent
        String[] disablePersistentBtn = {   "Persistent Disable",
                                            "Persistent Disable EX-Port",
                                            "I",
                                            "PersistentDisable",
                                            "true"
                                            };

        ebar.addActionButton(panel.createButtons(enablePersistentBtn, listener));
        ebar.addActionButton(panel.createButtons(disablePersistentBtn, listener));
        ebar.addSeparator();

        // 6. enable trunking
        String[] enableTrunkingBtn = {   "Enable Trunking",
                                         "Enable Trunking on EX-Port",
                                         "T",
                                         "EnableTrunking",
                                         "true"
                                         };

        // 7. disable trunking
        String[] disableTrunkingBtn = {   "Disable Trunking",
                                          "Disable Trunking on EX-Port",
                                          "u",
                                          "DisableTrunking",
                                          "true"
                                          };

        ebar.addActionButton(panel.createButtons(enableTrunkingBtn, listener));
        ebar.addActionButton(panel.createButtons(disableTrunkingBtn, listener));
        ebar.addSeparator();

        // 9. Port Swap Button
        String[] portSwapBtn =   {
                                "Port Swap",
                                "PortSwap",
                                "S",
                                "PortSwap",
                                "true"
                            };

        //swap
        ebar.addActionButton(panel.createButtons(portSwapBtn, listener));

        // Added after Port Swap with no separator, so Router Port Cost ends the bar.
        String[] routerPortCostBtn =   {
            "Router Port Cost",
            "Set FCR Router Port Cost",
            "C",
            "RouterPortCost",
            "true"
            };

        ebar.addActionButton(panel.createButtons(routerPortCostBtn, listener));

        // Renderers are attached only after all twelve buttons exist, because applyRBAC reads them
        // from the panel's button map.
        applyRBAC(panel.getButtonMap(),panel);
        return panel;
    } // getFCRExPortMenuPanel


    // RBAC:PA Start
    /**
     * Check for the availability of menu buttons.
     */
    private void applyRBAC(Map buttonMap, MenuItemPanel panel)
    {
        // obj is reused for every lookup. The cast accepts null, so a label missing from the map
        // simply fails the instanceof test, and that button gets no renderer.
        Object obj = null;
        // A null map leaves all twelve renderer fields as they were and registers nothing with the
        // panel.
        if (buttonMap==null) return;

        // 0. new
        obj = (AbstractButton) buttonMap.get("New");
        // Only JButton instances are wrapped; any other AbstractButton kind, such as a toggle
        // button, passes the cast but is skipped here.
        if (obj instanceof JButton)
        {
            // Each renderer ties one button to a permission key. beforeActive is called before the
            // renderer is registered under the same label the button was found by.
            r_newBtn = new DefaultUIContextRenderer((AbstractButton) obj, "RA_ExPort_New_Btn");
            r_newBtn.beforeActive();
            panel.addMenuRenderer("New", r_newBtn );
        }

        // 1. rename
        obj = (AbstractButton) buttonMap.get("Rename");
        if (obj instanceof JButton)
        {
            r_renameBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_Rename_Action");
            r_renameBtn.beforeActive();
            panel.addMenuRenderer("Rename", r_renameBtn );
        }

        // 2. view details
        obj = (AbstractButton) buttonMap.get("View Details");
        if (obj instanceof JButton)
        {
            r_viewDetailsBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_ViewDetails_Action");
            r_viewDetailsBtn.beforeActive();
            panel.addMenuRenderer("View Details", r_viewDetailsBtn );
        }

        // 3. edit configuration
        obj = (AbstractButton) buttonMap.get("Edit Configuration");
        if (obj instanceof JButton)
        {
            r_editConfigurationBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_Edit_Action");
            r_editConfigurationBtn.beforeActive();
            panel.addMenuRenderer("Edit Configuration", r_editConfigurationBtn );
        }

        // 4. enable
        obj = (AbstractButton) buttonMap.get("Enable");
        if (obj instanceof JButton)
        {
            // Enable and Disable share one permission key, as do the two persistent buttons and
            // the two trunking buttons, so each pair is checked against the same key.
            r_portEnableBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_EnableDisable_Action");
            r_portEnableBtn.beforeActive();
            panel.addMenuRenderer("Enable", r_portEnableBtn );
        }

        // 5. disable
        obj = (AbstractButton) buttonMap.get("Disable");
        if (obj instanceof JButton)
        {
            r_portDisableBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_EnableDisable_Action");
            r_portDisableBtn.beforeActive();
            panel.addMenuRenderer("Disable", r_portDisableBtn );
        }

        // 6. Persistent Enable
        obj = (AbstractButton) buttonMap.get("Persistent Enable");
        if (obj instanceof JButton)
        {
            r_persistEnableBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_PersisEnableDisable_Action");
            r_persistEnableBtn.beforeActive();
            panel.addMenuRenderer("Persistent Enable", r_persistEnableBtn );
        }

        // 7. Persistent Disable
        obj = (AbstractButton) buttonMap.get("Persistent Disable");
        if (obj instanceof JButton)
        {
            r_persistDisableBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_PersisEnableDisable_Action");
            r_persistDisableBtn.beforeActive();
            panel.addMenuRenderer("Persistent Disable", r_persistDisableBtn );
        }

        // 8. Enable Trunking
        obj = (AbstractButton) buttonMap.get("Enable Trunking");
        if (obj instanceof JButton)
        {
            r_trunkingEnableBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_EnableDisableTrunk_Action");
            r_trunkingEnableBtn.beforeActive();
            panel.addMenuRenderer("Enable Trunking", r_trunkingEnableBtn );
        }

        // 9. Disable Trunking
        obj = (AbstractButton) buttonMap.get("Disable Trunking");
        if (obj instanceof JButton)
        {
            r_trunkingDisableBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_FCPort_EnableDisableTrunk_Action");
            r_trunkingDisableBtn.beforeActive();
            panel.addMenuRenderer("Disable Trunking", r_trunkingDisableBtn );
        }

        // 10. Router Port Cost
        obj = (AbstractButton) buttonMap.get("Router Port Cost");
        if (obj instanceof JButton)
        {
            r_fcrRouterPortCostBtn = new DefaultUIContextRenderer((AbstractButton) obj, "RA_RouterPortCost_Btn");
            r_fcrRouterPortCostBtn.beforeActive();
            panel.addMenuRenderer("Router Port Cost", r_fcrRouterPortCostBtn );
        }

        // 11. Port Swap
        obj = (AbstractButton) buttonMap.get("Port Swap");
        if (obj instanceof JButton)
        {
            r_portSwapBtn = new DefaultUIContextRenderer((AbstractButton) obj, "PA_Port_PortSwap_Action");
            r_portSwapBtn.beforeActive();
            panel.addMenuRenderer("Port Swap", r_portSwapBtn );
        }



    } // applyRBAC
    // RBAC:PA End


    public void setModel(Object model)
    {
        // Only later builds see the new value: getFCRExPortTable picks it up on its next call, and
        // an existing tree panel keeps the model it was created with.
        this.model = model;
    }


    public JComponent getComponent()
    {
        // Null until getFCREXPortsTree or getFCRExPortTable has run.
        return component;
    }

    public ExPortTable getExPortTable()
    {
        // Throws NullPointerException if getFCRExPortTable has not run yet, because
        // exportTablePanel starts null.
        return exportTablePanel.getTable();
    }

    public ExPortTreePanel getExPortTreePanel()
    {
        // Null until getFCREXPortsTree has run.
        return exportTreePanel;
    }

    public ExPortTablePanel getExPortTablePanel()
    {
        return exportTablePanel;
    }

    public MenuItemPanel getButtonPanel()
    {
        return buttonPanel;
    }

    public JPanel getRightComponent()
    {
        return rightComponent;
    }

    /**
    Disables all the menu buttons except New.
    */
    public void disableAllMenuButtons()
    {
        // Needs the buttonPanel built by getFCRExPortTable, or it throws NullPointerException. New
        // is left untouched so the state set by the authentication check stays; the eleven labels
        // here must match those in getFCRExPortMenuPanel.
        buttonPanel.setButtonEnabled("View Details", false);
        buttonPanel.setButtonEnabled("Rename", false);
        buttonPanel.setButtonEnabled("Edit Configuration", false);
        buttonPanel.setButtonEnabled("Enable", false);
        buttonPanel.setButtonEnabled("Disable", false);
        buttonPanel.setButtonEnabled("Persistent Enable", false);
        buttonPanel.setButtonEnabled("Persistent Disable", false);
        buttonPanel.setButtonEnabled("Enable Trunking", false);
        buttonPanel.setButtonEnabled("Disable Trunking", false);
        buttonPanel.setButtonEnabled("Router Port Cost", false);
        buttonPanel.setButtonEnabled("Port Swap", false);
    }

} // FCRExPortViewAdapter
