/*
 * Draws a line graph of CRC errors per second for one ALPA on one port. The port and ALPA come
 * from setGraphData, and myInit turns them into a query suffix that is appended to the data,
 * get-reference and delete-reference queries before the superclass starts. setPanelFromDoc takes
 * series 2 from the document, builds the title and tooltip and repaints, and drawGraph draws that
 * series in red with its legend.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

public class AlpaErrorGraph extends LineGraph {

  private Port m_port;

  private String m_alpa;
  private ArrayList m_crc;

  public AlpaErrorGraph() {
    m_crc = new ArrayList();
  }

  public void myInit() throws Exception {
    PerfClient pc = (PerfClient) getDocClient();
    String tmp =
     					m_port.getSlot()+"/"+m_port.getPort();
    String s =
      ",portlist="
        + tmp
        + ",alpa="
        + m_alpa;

    pc.setGetDataQuery(PerfConstants.QUERY_STRING[getType()] + s);
    pc.setGetRefQuery(PerfConstants.GETREF_QUERY[getType()] + s);
    pc.setDelRefQuery(PerfConstants.DELREF_QUERY[getType()] + s);
    super.myInit();

  }

  public void setGraphData(PerfGraphData gd) {
    m_graphdata = gd;
    m_port =PortFactory.getLaunchingSwitchPort(gd.getSlot(),gd.getPort());
    m_alpa = gd.getAlpa();

  }

  public PerfGraphData getGraphData() {
    if (m_graphdata == null) {
      // Built lazily from the port and ALPA, so m_port must already be set when no graph data was
      // supplied.
      m_graphdata =
        new PerfGraphData(
          getType(),
         					m_port.getSlot(),
          m_port.getPort(),
          null,
          null,
          m_alpa,
          null);
    }
    return m_graphdata;
  }

  public void setPanelFromDoc() {
    super.setPanelFromDoc();
    // Series index 2 of the document holds the CRC values shown here.
    m_crc = ((PerfLineDoc) getDoc()).getGraphData(2);
    m_title =
     PerfConstants.REPORT_TITLE[getType()] + " Alpa=" + m_alpa;
     
    if(getContext().isSwitchChassisBased()){
      m_title+=",Slot="+m_port.getSlot();
    }
     m_title+=",Port= "+m_port.getPort()+" Ref rate="+m_refrate+" Secs";
    setToolTipText(getTip());
 
    repaint();
   
  }

  public void drawGraph(Graphics g, int left, int top, int width, int height) {

    paintXYCoordinates(g, left, top);

   
    g.drawString(m_title, left + 60, top + 10);
    paintLine(g, PerfConstants.RED, m_crc, left, top);

    g.fillRect(
      left + 60,
      top + 25,
      60,
      4);
    g.setColor(Color.black);
    g.drawString(
      "CRC Errors(Frames/sec)",
      left + 60,
      top + 20);

  }

  public String getTip() {
    // Shows only the newest sample, and returns null (no tooltip) while the series is empty.
    int i = m_crc.size();
    if (i == 0)
      return null;
    String crcStr = PerfMonUtil.convertDoubleToStr((Double) m_crc.get(i - 1));
    return "CRC=" + crcStr;
  }

}
