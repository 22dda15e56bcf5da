package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.LSANZoneInfoPanel;
import com.obroren.web.fcr.views.LSANZoneSplitPane;
import com.obroren.web.fcr.views.LSANZoneTablePanel;
import com.obroren.web.fcr.views.LSANZoneTreePanel;
import com.obroren.web.fcr.views.LSANZonesDetailPanel;

import javax.swing.JComponent;

/**
 * Implementation of the ViewAdapter interface for LSAN Zones.
 */
public class LSANZoneViewAdapter implements ViewAdapter {

    private LsanZonesContainer m_lsanzonescontainer = null;

    private LSANZoneTreePanel m_lsanzoneTreePanel = null;

    /**
     * Null until LSANZonesDetailPanel runs, and replaced on each call.
     */
    private LSANZonesDetailPanel m_detailPanel = null;

    public LSANZoneViewAdapter() {
    }

    /**
     * Associates a domain model with this view adapter.
     * @param obj the LSAN zones container (domain model)
     */
    public void setModel(Object obj) {
        m_lsanzonescontainer = (LsanZonesContainer) obj;
    }

    /**
     * Creates the LSAN Zone Info Panel of one zone.
     */
    public JComponent getDefaultView(LsanZone lsanzone,
                                     LSANZoneSplitPane.LSANZoneMenuActionListener menulistener) throws Exception {
        return new LSANZoneInfoPanel(lsanzone, menulistener);
    }

    /**
     * The tree of the zones, built once with the container current at that time.
     */
    public JComponent getLSANZoneTreePanel() throws Exception {
        if (m_lsanzoneTreePanel == null) {
            m_lsanzoneTreePanel = new LSANZoneTreePanel(null, m_lsanzonescontainer);
        }
        m_lsanzoneTreePanel.loadComponents();
        return m_lsanzoneTreePanel;
    }

    /**
     * The table of all zones with its menu buttons.
     */
    public JComponent LSANZonesDetailPanel(LSANZoneSplitPane.LSANZoneMenuActionListener menulistener) throws Exception {
        m_detailPanel = new LSANZonesDetailPanel(menulistener, m_lsanzonescontainer);
        return m_detailPanel;
    }

    /** The zones table of the last detail panel (null before one was made). */
    public LSANZoneTablePanel getTablePanel() {
        return m_detailPanel == null ? null : m_detailPanel.getZoneTablePanel();
    }

    /**
     * Returns a reference to the view component wrapped by the adapter instance.
     * @return always null; this adapter wraps no single component.
     */
    public JComponent getComponent() {
        return null;
    }
}
