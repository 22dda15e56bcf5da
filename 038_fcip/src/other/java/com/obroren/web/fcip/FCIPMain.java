/*
 * Builds the tabbed view for one GigE port. setModel stores the port, and getComponent calls
 * createGUI, which rebuilds the tab list through setVA for each view key that the slot and the
 * mode allow. It then creates the tabbed pane once, restores the selected tab, builds a context
 * renderer for each cached adapter and restarts refresh on the selected one. Adapters are cached
 * in m_vaMap by key and reused with the new port as model. The previously selected tab title is
 * shared through the FCIPSplitPane singleton, so selection survives rebuilds and port changes.
 */
package com.obroren.web.fcip;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.events.FCIPTabPaneListener;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class FCIPMain implements ViewAdapter {
    /**
     * Read only through isFCIPFunctionEnabled, which gates the FCIP Tunnels tab in advanced mode.
     */
    private static boolean FCIPFunctionEnabled = true;
    public static boolean isFCIPFunctionEnabled() {
        return FCIPFunctionEnabled;
    }

    public static boolean advancedFCIPFunctionEnabled = false;
    public static boolean isAdvancedFCIPunctionEnabled() {
        return advancedFCIPFunctionEnabled;
    }

    private JComponent m_selectedPanel = null;
    private boolean m_isTabPresent = false;
    private MainTabbedPane m_fcipTabbedPane = null;
    /**
     * Set to the adapter whose toString matches the selected tab component, and never reset
     * between builds, so an older value is kept when nothing matches.
     */
    ViewAdapter vaSelected = null;

    /**
     * Holds mixed entries: the component for the tab matching the previous selection, and the
     * ViewAdapter itself for every other tab.
     */
    private ArrayList m_fcipTabs = null; // tab data structure
    /**
     * Key to ViewAdapter cache that lives across createGUI calls and is never cleared.
     */
    private HashMap m_vaMap = null;
    private HashMap cachedMap = null;

    private GigEPort m_gigEPort = null;

    /**
     * Static, so each new instance replaces the pane shared by all instances.
     */
    private static BrcdJScrollPane m_genericScrollPane = null;
    private boolean isISCSISupportedOnSlot = false;

    private UIContextRenderer r_fcipGeneralTab;
    private UIContextRenderer r_fcipSFPTab;
    private UIContextRenderer r_gigeStatsTab;
    private UIContextRenderer r_gigeIPInterfacesTab;
    private UIContextRenderer r_gigeIPRoutesTab;
    private UIContextRenderer r_fcipTunnelsTab;
    private UIContextRenderer r_gigeInbandIPRouteTab;
    private UIContextRenderer r_gigeInbandIPInterfaceTab;
    /**
     * While true, the IP interface, IP route, inband and tunnel tabs are left out.
     */
    private boolean basicMode = true;

    public FCIPMain () {
        // The field is always null in a new instance, so this branch always runs.
        if (m_fcipTabs == null) {
            m_fcipTabs = new ArrayList();
            m_vaMap = new HashMap();
            m_genericScrollPane = new BrcdJScrollPane();
        }
    }

    public void setBasicMode(boolean b) {
        if (!basicMode && b) {
        }
        // Takes effect at the next createGUI and is passed on to the matching ModeAdapter in
        // setPrevSelectedPanel.
        basicMode = b;
    }

    private void createGUI () {
        // Clearing first keeps tabs from an earlier port or mode out of the list, and the flag
        // reset lets setPrevSelectedPanel report a fresh match.
        m_fcipTabs.clear();
        m_isTabPresent = false;

        if (m_gigEPort == null) {
            return;
        }

        // The order of setVA calls is the tab order.
        setVA("FCIPPortGeneralInfo");
        isISCSISupportedOnSlot = m_gigEPort.getSlot().isISCSISupported();
        if (! isISCSISupportedOnSlot)
        	setVA("FCIPPortSFPInfo");

        // no port statistics for iSCSI ports
        if (! isISCSISupportedOnSlot)
            setVA("GIGEPortStatisticsInfo");

        if (!basicMode) {
            setVA("IPInterfacesInfo");
            setVA("IPRouteInfo");
            // Inband tabs depend on both the blade id and the switch type.
            if (GigEUtil.isInbandMgmtSupported(m_gigEPort.getSlot().getBladeId(),
                    AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType())) {
                setVA("InbandIPInterfaceInfo");
                setVA("InbandIPRouteInfo");
            }
            // no FCIP tunnels for iSCSI ports
            if (! isISCSISupportedOnSlot  && isFCIPFunctionEnabled()) {
                setVA("FCIPTunnelsInfo");
            }
        }

        // Created only on the first build; later builds reuse it and its single listener.
        if (m_fcipTabbedPane == null) {
            m_fcipTabbedPane = new MainTabbedPane(m_fcipTabs);
            m_fcipTabbedPane.addChangeListener(new FCIPTabPaneListener());
        }

        String prevSelectedTab = FCIPSplitPane.getInstance().getPrevSelectedTab();
        // Skips reselection when the remembered tab is hidden in this build. For example, in basic
        // mode with "IP Routes" remembered, setSelectedComponent is not called.
        if ((isISCSISupportedOnSlot &&
            (prevSelectedTab.equalsIgnoreCase("FCIP Tunnels") || prevSelectedTab.equalsIgnoreCase("Port Statistics") || (prevSelectedTab.equalsIgnoreCase("SFP"))))
            || (basicMode && (prevSelectedTab.equalsIgnoreCase("FCIP Tunnels") || prevSelectedTab.equalsIgnoreCase("IP Interfaces")
                || prevSelectedTab.equalsIgnoreCase("IP Routes") ||
                "Inband IP Interface".equals(prevSelectedTab) ||
                "Inband IP Routes".equals(prevSelectedTab))))
        {
            // the previously selected tab is not shown in this mode, so it is not reselected
        }
        else {
            m_fcipTabbedPane.setSelectedComponent(m_selectedPanel);
        }
        m_fcipTabbedPane.updateUI();

        // A stored preference can still override the selection made above.
        setTabPreferences(m_fcipTabbedPane);

        // When no tab matched, the general tab becomes the selected panel and its name the
        // remembered selection for the next build.
        if (!m_isTabPresent) {
            ViewAdapter va = (ViewAdapter) m_vaMap.get("FCIPPortGeneralInfo");
            m_selectedPanel = va.getComponent();
            FCIPSplitPane.getInstance().setPrevSelectedTab(va.toString());
        }

    	ViewAdapter va = null;
    	JComponent c = null;

        // GIGEPort General Tab
        va = (ViewAdapter) m_vaMap.get("FCIPPortGeneralInfo");
        // Because m_vaMap keeps adapters from earlier builds, each block also runs for keys whose
        // tabs are not in the current list, such as IP routes after a switch to basic mode.
        if (va != null) {
        	c = va.getComponent();
        	r_fcipGeneralTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_General_Panel");
        	r_fcipGeneralTab.beforeActive();
            // Matches by comparing the toString values of the adapter and the selected component.
            vaSelected = (va.toString().equals(m_fcipTabbedPane.getSelectedComponent().toString()))? va :  vaSelected;
        }

        // GIGEPort SFP Tab
        va = (ViewAdapter) m_vaMap.get("FCIPPortSFPInfo");
        if (va != null) {
        	c = va.getComponent();
        	r_fcipSFPTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_SFP_Panel");
        	r_fcipSFPTab.beforeActive();
            vaSelected = (va.toString().equals(m_fcipTabbedPane.getSelectedComponent().toString()))? va :  vaSelected;
        }

        // GIGEPort Stats Tab
        va = (ViewAdapter) m_vaMap.get("GIGEPortStatisticsInfo");
        if (va != null) {
        	c = va.getComponent();
        	r_gigeStatsTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_PortStats_Panel");
        	r_gigeStatsTab.beforeActive();
            vaSelected = (va.toString().equals(m_fcipTabbedPane.getSelectedComponent().toString()))? va :  vaSelected;
        }

        // GIGEPort IP Interfaces Tab
        va = (ViewAdapter) m_vaMap.get("IPInterfacesInfo");
        if (va != null) {
        	c = va.getComponent();
        	r_gigeIPInterfacesTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_IP_Panel");
        	r_gigeIPInterfacesTab.beforeActive();
            vaSelected = (va.toString().equals(m_fcipTabbedPane.getSelectedComponent().toString()))? va :  vaSelected;
        }

        // GIGEPort IP Routes Tab
        va = (ViewAdapter) m_vaMap.get("IPRouteInfo");
        if (va != null) {
        	c = va.getComponent();
        	r_gigeIPRoutesTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_IPRoute_Panel");
        	r_gigeIPRoutesTab.beforeActive();
            vaSelected = (va.toString().equals(m_fcipTabbedPane.getSelectedComponent().toString()))? va :  vaSelected;
        }

        // GIGEPort FCIP Tunnels Tab
        va = (ViewAdapter) m_vaMap.get("FCIPTunnelsInfo");
        if (va != null) {
        	c = va.getComponent();
        	r_fcipTunnelsTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_FCIPTunnel_Panel");
        	r_fcipTunnelsTab.beforeActive();
            vaSelected = (va.toString().equals(m_fcipTabbedPane.getSelectedComponent().toString()))? va :  vaSelected;
        }

        // GIGEPort Inband IP Route Tab
        va = (ViewAdapter) m_vaMap.get("InbandIPRouteInfo");
        if (va != null) {
        	c = va.getComponent();
        	r_gigeInbandIPRouteTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_EditInbandIPRoute_Action");
        	r_gigeInbandIPRouteTab.beforeActive();
            vaSelected = (va.toString().equals(m_fcipTabbedPane.getSelectedComponent().toString()))? va :  vaSelected;
        }

        // GIGEPort Inband IP Interface Tab
        va = (ViewAdapter) m_vaMap.get("InbandIPInterfaceInfo");
        if (va != null) {
        	c = va.getComponent();
        	r_gigeInbandIPInterfaceTab = new DefaultUIContextRenderer(m_fcipTabbedPane, c, "PA_GigE_EditInbandIPInterface_Action");
        	r_gigeInbandIPInterfaceTab.beforeActive();
            vaSelected = (va.toString().equals(m_fcipTabbedPane.getSelectedComponent().toString()))? va :  vaSelected;
        }

        // Assumes the adapter is a ModeAdapter and restarts refresh only for the selected tab.
        if (vaSelected != null) {
            ((ModeAdapter)vaSelected).restartRefresher();
        }
    }

    /**
     * The stored value has the form "index.title". With "2.IP Routes" and three tabs, tab 2 is
     * selected only if its title is "IP Routes", otherwise tab 0. With two tabs, 1 < 2 selects tab
     * 0. An empty value leaves the selection unchanged.
     */
    public static void setTabPreferences(JTabbedPane tabbedPane) {
        String fcip_default_tab =
            WTPreferences.getInstance().restoreTab(tabbedPane, "port.gigetab");
        if (!fcip_default_tab.equals("")) {
            String[] tokens = fcip_default_tab.split("\\.");
            if (tabbedPane.getTabCount()-1 < Integer.parseInt(tokens[0])) {
                tabbedPane.setSelectedIndex(0);
            } else {
                if (tabbedPane.getTitleAt(Integer.parseInt(tokens[0])).equals(tokens[1]))
                    tabbedPane.setSelectedIndex(Integer.parseInt(tokens[0]));
                else
                    tabbedPane.setSelectedIndex(0);
            }
        }
    }

    /**
     * On first use of a key, the factory builds an adapter bound to the port. Later uses rebind
     * the cached adapter to the current port, and the tab is then appended.
     */
    private void setVA(String key) {
        ViewAdapter va = (ViewAdapter) m_vaMap.get(key);

        if (va == null) {
            va = ViewAdapterFactory.getInstance().getViewAdapter(key,
                                                                 m_gigEPort);
            m_vaMap.put(key, va);
        }
        else
           va.setModel(m_gigEPort);

        setPrevSelectedPanel(va);

    }

    /**
     * Compares the adapter's toString with the remembered tab title, ignoring case.
     */
    private void setPrevSelectedPanel(ViewAdapter va) {
        String prevSelectedTab = FCIPSplitPane.getInstance().getPrevSelectedTab();
        if (va.toString().equalsIgnoreCase(prevSelectedTab)) {
            JComponent c = va.getComponent();
            if (c instanceof ModeAdapter)
                ((ModeAdapter)c).setBasicMode(basicMode);
            // The tab matching the previous selection is added as its component and every other
            // tab as the adapter itself. createGUI sets m_isTabPresent back to false first.
            m_fcipTabs.add(c);
            m_selectedPanel = c;
            // Empties the shared scroll pane so it holds only the newly selected panel.
            m_genericScrollPane.removeAll();
            m_genericScrollPane.add(m_selectedPanel);
            m_isTabPresent = true;
        }
        else {
            m_fcipTabs.add(va);
        }
    }

    /**
     * Returns null when the first call comes before any port is set, because createGUI returns
     * early and the pane is never built.
     */
    public JComponent getComponent() {
        createGUI();
        if (m_fcipTabbedPane != null)
          m_fcipTabbedPane.setMinimumSize(new Dimension(200, 100));
        return m_fcipTabbedPane;
    }

    /**
     * Casts without a check, so any model that is not a GigEPort throws ClassCastException. The
     * port is used at the next getComponent call.
     */
    public void setModel(Object model) {
        m_gigEPort = (GigEPort) model;
    }

}
