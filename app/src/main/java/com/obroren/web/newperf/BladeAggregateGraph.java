/*
 * Draws a line graph of the total bytes per second transmitted and received across all user ports
 * of one blade slot. The slot must be set, through setSlot or setGraphData, before myInit runs.
 * myInit turns off reference queries, sets a data query with the fixed port list "0/9999", and
 * gives the document one Port per user port in the slot. setPanelFromDoc reads series 0 as Tx and
 * 1 as Rx, and three popup items choose which of the two lines drawGraph paints.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class BladeAggregateGraph extends LineGraph {

  private ArrayList m_tx;
  private ArrayList m_rx;
  private int m_slot;

  private boolean showTx = true;
  private boolean showRx = true;

  public BladeAggregateGraph() {
    m_tx = new ArrayList();
    m_rx = new ArrayList();
  }
  public void setSlot(int slot){
    m_slot=slot;
  }

  public void setGraphData(PerfGraphData gd) {
    m_graphdata = gd;
    m_slot = gd.getSlot();
  }

  public PerfGraphData getGraphData() {
    if (m_graphdata == null) {
      // A port of -1 marks the graph data as slot-wide rather than tied to one port.
      m_graphdata = new PerfGraphData(getType(), m_slot, -1);
    }
    return m_graphdata;
  }

  protected void buildPopup() {
    super.buildPopup();
    addMenuItem("Show Tx/Rx");
    addMenuItem("Show Tx");
    addMenuItem("Show Rx");

  }

  public void myInit() throws Exception {
    PerfClient pc = (PerfClient) getDocClient();
    pc.setRefNeeded(false);

    pc.setGetDataQuery(
      PerfConstants.QUERY_STRING[getType()] + ",portlist=" + "0/9999");
   
    ArrayList portlist = new ArrayList();
    	// Each user port of the slot becomes a Port whose switch-location port number is looked up
    	// through the hardware wrapper, with m_slot as its slot.
    	int[] stackablePorts = getContext().getHardwareCapWrapper().getUserPortsForSlot(m_slot);
    	for (int i = 0; i < stackablePorts.length; i++) {
    		portlist.add(PortFactory.createPort(getContext().getSwitchData().getSwitchDomain(),
    				stackablePorts[i], null, getContext().getHardwareCapWrapper()
    						.getSwitchLocationForUserPort(stackablePorts[i]).getPort(), m_slot));
    	}
    ((PerfLineDoc) getDoc()).setAggPorts(portlist);
    super.myInit();
   

  }

  public void setPanelFromDoc() {
    super.setPanelFromDoc();
    PerfLineDoc pld = (PerfLineDoc) getDoc();
    m_tx = pld.getGraphData(0);
    m_rx = pld.getGraphData(1);

    m_title =
     PerfConstants.REPORT_TITLE[getType()] +
      ",Slot=" +
      m_slot +
      " Ref rate =" +
      m_refrate +
      " Secs";
    setToolTipText(getTip());
    repaint();
  }

  public void drawGraph(Graphics g, int left, int top, int width, int height) {

    paintXYCoordinates(g, left, top);
    g.drawString(m_title, left + 60, top + 10);
    if (showTx) {
      paintLine(g, PerfConstants.DARKBLUE, m_tx, left, top);

      // The legend bar is filled with whatever colour the Graphics holds after paintLine, and the
      // colour is reset to black before the label and the next line.
      g.fillRect(
        left + 60,
        top + 25,
        60,
        4);
      g.setColor(Color.black);
      g.drawString(
        "Transmitted (Bytes/sec)",
        left + 60,
        top + 20);
    }
    if (showRx) {

      paintLine(g, PerfConstants.LETTUCEGREEN, m_rx, left, top);

      g.fillRect(
        left + 200,
        top + 25,
        60,
        4);
      g.setColor(Color.black);
      g.drawString(
        "Received (Bytes/sec)",
        left + 200,
        top + 20);
    }

  }

  public void actionPerformed(ActionEvent ae) {
    String cmd = ae.getActionCommand();

    // Unrecognised and null commands fall through to the superclass, so its popup items keep
    // working.
    if (cmd != null) {
      if (cmd.equals("Show Tx/Rx")) {
        showTx = true;
        showRx = true;
        repaint();
      } else if (cmd.equals("Show Tx")) {
        showTx = true;
        showRx = false;
        repaint();
      } else if (cmd.equals("Show Rx")) {
        showTx = false;
        showRx = true;
        repaint();
      } else
        super.actionPerformed(ae);
    } else
      super.actionPerformed(ae);
  }

  public String getTip() {
    int i = m_tx.size();
    if (i == 0)
      return null;
    String txStr =
      PerfMonUtil.convertDoubleToStrInBytes((Double) m_tx.get(i - 1));
    // Reads the same index from m_rx, so the Rx series is expected to be at least as long as the
    // Tx series.
    String rxStr =
      PerfMonUtil.convertDoubleToStrInBytes((Double) m_rx.get(i - 1));
    return "Tx=" + txStr + ",Rx=" + rxStr;
  }

}
