/*
 * Draws transmitted and received byte rates for one port, or for its whole trunk when the port is
 * in the trunking table. setGraphData resolves the Port, then myInit builds the data query and the
 * aggregation ports before handing off to LineGraph. setPanelFromDoc reads series 0 and 1 and the
 * port speed, then builds the title and tooltip. The showTx and showRx flags steer drawing and
 * which popup items are enabled, and the three popup commands only ever leave at least one line
 * shown.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuItem;

/**
 * Line graph of the Tx and Rx throughput of a port or its trunk
 *
 */

public class PortThroughputGraph extends LineGraph {

    /**
     * Package-private, unlike the other fields.
     */
    Port m_port;
    private boolean showTx = true;
    private boolean showRx = true;
    private ArrayList m_tx;
    private ArrayList m_rx;
    private int m_portSpeed;
    private String m_trunk = "";

    private JMenuItem m_showTx = null;
    private JMenuItem m_showRx = null;
    private JMenuItem m_showTxRx = null;


    public PortThroughputGraph() {
        m_tx = new ArrayList();
        m_rx = new ArrayList();
    }

    /**
     * The items have to exist before updateTxRxMenu runs, because it dereferences all three.
     */
    protected void buildPopup() {
        super.buildPopup();
        m_showTxRx = addMenuItem("Show Tx/Rx");
        m_showTx = addMenuItem("Show Tx");
        m_showRx = addMenuItem("Show Rx");
        updateTxRxMenu();
    }

    /**
     * An item is enabled only when choosing it would change the view: with both lines shown only
     * "Show Tx" and "Show Rx" are enabled, and with Tx alone only "Show Tx/Rx" and "Show Rx" are.
     */
    private void updateTxRxMenu() {
        m_showTxRx.setEnabled(!showTx || !showRx);
        m_showTx.setEnabled(!showTx || showRx);
        m_showRx.setEnabled(!showRx || showTx);
    }

    public void myInit() throws Exception {

        PerfClient tc = (PerfClient) getDocClient();
        tc.setRefNeeded(false);

        HashMap trunkingTable = getContext().getSwitchData().getTrunkingInfo(false);
        String queryStr = PerfConstants.QUERY_STRING[getType()] + ",portlist=";

        ArrayList aggPorts = null;

        // The key is the Port instance, as in the error graph, so the table must hold the same
        // cached object.
        if (trunkingTable.get(m_port) != null) {

            PerfTrunkData ptdata = (PerfTrunkData) trunkingTable.get(m_port);
            m_trunk = ptdata.toString();

            // For a trunk, a fixed "0/9999" portlist is used and all members are aggregated.
            queryStr += ("0/" + 9999);

            aggPorts = ptdata.getMemberPorts();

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
        m_port = (PortFactory.getLaunchingSwitchPort(gdata.getSlot(), gdata.getPort()));
    }


    public PerfGraphData getGraphData() {

        if (m_graphdata == null)
            m_graphdata = new PerfGraphData(getType(), m_port.getSlot(), m_port.getPort());

        return m_graphdata;
    }

    public void setPanelFromDoc() {
        super.setPanelFromDoc();

        PerfLineDoc ldoc = (PerfLineDoc) getDoc();

        // Series 0 is transmitted and series 1 is received; the error graph uses index 2.
        m_tx = ldoc.getGraphData(0);
        m_rx = ldoc.getGraphData(1);
        m_portSpeed = ldoc.getPortSpeed();

        m_title = PerfConstants.REPORT_TITLE[getType()];
        if (((getContext())).isSwitchChassisBased())
            m_title += (", Slot=" + (m_port.getSlot()) + ",");

        // The port speed is shown with a "G" suffix, followed by the refresh rate in seconds.
        m_title += (" Port=" + m_port.getPort() + " Port Speed=" + m_portSpeed + "G" +
                " Ref rate=" + m_refrate + " Secs");

        setToolTipText(getTip());

        repaint();
    }


    /**
     * The Tx legend sits at x+60 and the Rx legend at x+200; the trunk text moves from x+310 to
     * x+250 when Rx is hidden, so it follows whichever legend comes last.
     */
    public void drawGraph(Graphics g, int x, int y, int w, int h) {
        paintXYCoordinates(g, x, y);
        g.drawString(m_title, x + 60, y + 10);

        if (showTx) {
            paintLine(g, PerfConstants.DARKBLUE, m_tx, x, y);
            g.fillRect(x + 60, y + 25, 60, 4);
            g.setColor(Color.black);
            g.drawString("Transmitted (Bytes/sec)", x + 60, y + 20);
        }


        if (showRx) {
            paintLine(g, PerfConstants.LETTUCEGREEN, m_rx, x, y);
            g.fillRect(x + 200, y + 25, 60, 4);
            g.setColor(Color.black);
            g.drawString("Received (Bytes/sec)", x + 200, y + 20);
            g.drawString(m_trunk, x + 310, y + 20);
        } else
            g.drawString(m_trunk, x + 250, y + 20);
    }


    /**
     * Compares the action command with the labels passed to addMenuItem, so those strings must
     * stay in step; each branch resets both flags, refreshes the menu and repaints, and any other
     * command goes to the superclass.
     */
    public void actionPerformed(ActionEvent e) {

        String event = e.getActionCommand();
        if (event != null) {
            if (event.equals("Show Tx/Rx")) {
                showTx = true;
                showRx = true;
                updateTxRxMenu();
                repaint();
            } else if (event.equals("Show Tx")) {
                showTx = true;
                showRx = false;
                updateTxRxMenu();
                repaint();
            } else if (event.equals("Show Rx")) {
                showTx = false;
                showRx = true;
                updateTxRxMenu();
                repaint();
            } else {
                super.actionPerformed(e);
            }
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Tooltip stuff - tooltips are formatted differently for every graph type
     */
    public String getTip() {

        // The sample count comes from the Tx series and is also used to index Rx, so both series
        // are expected to have the same length.
        int s = m_tx.size();

        if (s == 0)
            return null;

        // Only the latest sample of each series appears in the tooltip, for example "Tx=…,Rx=…".
        String tx = PerfMonUtil.convertDoubleToStrInBytes((Double) m_tx.get(s - 1));
        String rx = PerfMonUtil.convertDoubleToStrInBytes((Double) m_rx.get(s - 1));

        tx = ("Tx=" + tx + ",Rx=" + rx);
        return tx;
    }

}
