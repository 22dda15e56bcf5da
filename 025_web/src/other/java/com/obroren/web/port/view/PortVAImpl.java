/*
 * Builds the tabbed view for one port. Each getComponent call rebuilds the tab list from view
 * adapters that ViewAdapterFactory returns by name, and reselects the tab that PortSplitPane
 * remembers as last chosen. The MainTabbedPane it returns is created on first use and reused after
 * that. setModel must supply a Port before the first getComponent, because the build reads its
 * protocol, slot and port number. A model change triggers another rebuild.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.TabPaneListener;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class PortVAImpl implements ViewAdapter, ModelChangeListener, PortConstants {
    Port m_portObj = null;

    MenuItemPanel mpanel = null;

    ArrayList portTabPanes = null;

    MainTabbedPane portTabbedPane = null;

    JComponent selectedPanel = null;

    /**
     * Holds this build's adapters, keyed by the name passed to setVA, so the general-info adapter
     * can be found when no remembered tab matched.
     */
    private HashMap vaMap = null;

    boolean isTabPresent = false;

    JScrollPane genericScrollPane = null;

    public PortVAImpl() {
        portTabPanes = new ArrayList();
        vaMap = new HashMap();
        genericScrollPane = new JScrollPane();
    }

    private void createGUI() {
        // The same list object is refilled on every rebuild; it is the one handed to
        // MainTabbedPane when the pane is first created.
        portTabPanes.clear();
        isTabPresent = false;

        setVA("PortGeneralInfo", m_portObj);

        // The SFP tab is skipped for the FCIP and GIGE-port protocols, ignoring case, and the
        // tunnel tab below is added only when the protocol equals "FCIP".
        if (!"FCIP".equalsIgnoreCase(m_portObj.getProtocol()) && !"GIGE-port".equalsIgnoreCase(m_portObj.getProtocol())) {
            PortGbicModel gbicModel = new PortGbicModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber());
            setVA("PortSFPInfo", gbicModel);
        }

        PortStatisticModel statsModel = new PortStatisticModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber());
        setVA("PortStatisticsInfo", statsModel);

        if ("FCIP".equals(m_portObj.getProtocol())) {
            setVA("TunnelInfo", m_portObj);
        }

        // No adapter matched the remembered tab, so general info becomes the selected panel and is
        // remembered for the next rebuild.
        if (!isTabPresent) {
            ViewAdapter generalVAObj = (ViewAdapter) vaMap.get("PortGeneralInfo");
            selectedPanel = generalVAObj.getComponent();
            PortSplitPane.getInstance().setPrevSelectedTab(generalVAObj.toString());
        }

        if (portTabbedPane == null) {
            portTabbedPane = new MainTabbedPane(portTabPanes);
            portTabbedPane.addChangeListener(new TabPaneListener());
        }
        if (portTabbedPane.indexOfComponent(selectedPanel) != -1) {
            portTabbedPane.setSelectedComponent(selectedPanel);
        }
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        portTabbedPane.updateUI();
    }

    private void setVA(String VAName, DomainObject domainObject) {
        ViewAdapter viewAdapterObj = ViewAdapterFactory.getInstance().getViewAdapter(VAName, domainObject);
        // The map entry is replaced on each rebuild, and the model is set before
        // setPrevSelectedPanel may call getComponent on the adapter.
        vaMap.put(VAName, viewAdapterObj);
        viewAdapterObj.setModel(domainObject);
        setPrevSelectedPanel(viewAdapterObj);
    }

    private void setPrevSelectedPanel(ViewAdapter va) {
        String prevTab = PortSplitPane.getInstance().getPrevSelectedTab();
        // Matching uses the adapter's toString and ignores case. The matching adapter goes into
        // the list as its built component and is marked selected; any other adapter goes in as the
        // adapter itself.
        if (va.toString().equalsIgnoreCase(prevTab)) {
            selectedPanel = va.getComponent();
            portTabPanes.add(selectedPanel);
            genericScrollPane.removeAll();
            genericScrollPane.add(selectedPanel);
            isTabPresent = true;
        } else {
            portTabPanes.add(va);
        }
    }

    public JComponent getComponent() {
        createGUI();
        return portTabbedPane;

    }

    public void setModel(Object obj) {
        // Null or non-Port values are ignored, so the previous port is kept.
        if ((obj == null) || !(obj instanceof Port)) {
            return;
        }
        this.m_portObj = (Port) obj;
    }

    public String toString() {
        return "Port";
    }

    public void modelChanged(ModelChangeEvent mce) {
        // The returned pane is discarded; the call only rebuilds the tabs.
        getComponent();
    }

}
