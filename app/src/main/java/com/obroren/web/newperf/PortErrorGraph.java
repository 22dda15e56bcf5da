/*
 * Draws the CRC error rate of one port, or of its whole trunk when the port is a key in the
 * trunking table. setGraphData resolves the Port first, then myInit builds the data query and
 * gives the document its ports to aggregate before handing off to LineGraph. setPanelFromDoc reads
 * the CRC series, builds the title and tooltip, and repaints.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Line graph of the CRC errors of a port or its trunk
 */

public class PortErrorGraph extends LineGraph {

    private Port m_port;
    private String m_trunk = "";
    /**
     * The CRC series from the document, whose last element is what the tooltip shows.
     */
    private java.util.ArrayList m_crc = new java.util.ArrayList();


    public PortErrorGraph() {
    }


    public void myInit() throws Exception {

        // Needs m_port to be set already through setGraphData.
        PerfClient tc = (PerfClient) getDocClient();
        tc.setRefNeeded(false);


        HashMap trunkingTable = (getContext().getSwitchData()).getTrunkingInfo(false);
        String queryStr = PerfConstants.QUERY_STRING[getType()] + ",portlist=";

        ArrayList aggPorts = null;

        // The table is keyed by Port, which defines no equals or hashCode, so only the same
        // instance that PortFactory cached will match.
        if (trunkingTable.get(m_port) != null) {

            PerfTrunkData ptdata = (PerfTrunkData) trunkingTable.get(m_port);
            // For a trunk, a fixed "0/9999" portlist is used and all members are aggregated
            // instead of a single location.
            queryStr += ("0/" + 9999);

            aggPorts = ptdata.getMemberPorts();
            m_trunk = ptdata.toString();

        } else {

            queryStr += (m_port.getSlot() + "/" + m_port.getPort());

            aggPorts = new ArrayList();
            aggPorts.add(m_port);
        }

        tc.setGetDataQuery(queryStr);

        ((PerfLineDoc) getDoc()).setAggPorts(aggPorts);

        super.myInit();
    }


    public void setGraphData(PerfGraphData gdata) {

        m_graphdata = gdata;
        // The host slot and port go through the switch's hardware mapping to find the cached Port.
        m_port = (PortFactory.getLaunchingSwitchPort(gdata.getSlot(), gdata.getPort()));
    }


    public PerfGraphData getGraphData() {

        // Built lazily from the current port when no graph data was set.
        if (m_graphdata == null)
            m_graphdata = new PerfGraphData(getType(), m_port.getSlot(), m_port.getPort());

        return m_graphdata;
    }


    public void setPanelFromDoc() {
        super.setPanelFromDoc();

        // Series index 2 is the CRC data; the throughput graph reads 0 and 1.
        m_crc = ((PerfLineDoc) getDoc()).getGraphData(2);

        m_title = PerfConstants.REPORT_TITLE[getType()];

        // The slot appears in the title only on chassis switches.
        if (((getContext())).isSwitchChassisBased())
            m_title += (",Slot=" + (m_port.getSlot()) + ",");

        m_title += (" Port= " + m_port.getPort() + " Ref rate=" + m_refrate + " Secs");

        setToolTipText(getTip());

        repaint();
    }


    public void drawGraph(Graphics g, int x, int y, int w, int h) {
        paintXYCoordinates(g, x, y);
        g.drawString(m_title, x + 60, y + 10);

        paintLine(g, PerfConstants.RED, m_crc, x, y);

        // Legend bar under the label, after which the colour is reset to black for the text.
        g.fillRect(x + 60, y + 25, 60, 4);
        g.setColor(Color.black);
        g.drawString("CRC Errors(Frames/sec)", x + 60, y + 20);

        g.drawString(m_trunk, x + 180, y + 20);
    }


    /**
     * Tooltip stuff - tooltips are formatted differently for every graph type
     */
    public String getTip() {

        int s = m_crc.size();

        // No samples means no tooltip text.
        if (s == 0)
            return null;

        String crc = PerfMonUtil.convertDoubleToStr((Double) m_crc.get(s - 1));

        crc = ("CRC=" + crc);
        return crc;
    }

}
