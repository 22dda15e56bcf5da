package com.obroren.web.fcip.events;

import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.fcip.view.FCIPQosTcpStatsPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The action bar of the FCIP QoS/TCP statistics view: "refresh" reads the port's statistics again
 * into the panel.
 */
public class FCIPQosTcpStatsActionListener implements ActionListener {

    private final FCIPPort m_portObj;
    private final FCIPQosTcpStatsPanel m_panel;

    public FCIPQosTcpStatsActionListener(FCIPPort portObj, FCIPQosTcpStatsPanel panel) {
        m_portObj = portObj;
        m_panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if ("refresh".equals(e.getActionCommand()) && m_panel != null) {
            m_panel.setValuesFromModel();
        }
    }
}
