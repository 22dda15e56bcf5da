/*
 * Draws a line graph of the CRC error rate for one port or for the trunk that contains it. myInit
 * builds the client's data query before delegating to the superclass. For a trunk member it uses
 * "0/9999" with the trunk's member ports; otherwise it uses "slot/port" with the single port.
 * setPanelFromDoc takes series 2 from the document and builds the title and tooltip, and drawGraph
 * paints the line, legend and trunk text. setGraphData must supply the port before myInit, or the
 * query setup is skipped.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

public class PortErrorGraph extends LineGraph {
    private Port m_port;
    /**
     * Text of the trunk that holds the port. It stays empty for a lone port, so drawGraph then
     * adds no visible trunk text.
     */
    private String m_trunk = "";
    protected ArrayList m_crc = new ArrayList();
    
    public PortErrorGraph() {
    }
    
    public void myInit() throws Exception {
        // Without a port no query, port or member list is set on the client; only the superclass
        // initialisation runs.
        if ( m_port != null ) {
            PerfClient client = (PerfClient)getDocClient();
            client.setRefNeeded(false);
            SwitchData swData = getContext().getSwitchData();
            HashMap trunkMap = swData.getTrunkingInfo(false);
            HashMap ftrunkId = null;
            
            // The F-trunk map is consulted only when isAGEnabled is false; otherwise ftrunkId
            // stays null and only the trunk map or the single-port case apply.
            if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
                ftrunkId = swData.getFTrunkingInfo();
            }
            
            String query = QUERY_STRING[getType()]+",portlist=";
            ArrayList members = null;
            // Precedence is the trunk map keyed by port first, then the F-trunk group for the
            // port's trunk area (only while online), and finally the port alone.
            if ( trunkMap.get(m_port) != null ) {
                PerfTrunkData trunk = (PerfTrunkData)trunkMap.get(m_port);
                query += "0/9999";
                members = trunk.getMemberPorts();
                m_trunk = trunk.toString();
            } else if ( ftrunkId != null && m_port.isFTrunkOnline() && ftrunkId.get(m_port.getTrunkAreaId())!= null) {
                TrunkGroup trunk = (TrunkGroup)ftrunkId.get(m_port.getTrunkAreaId());
                query += "0/9999";
                members = trunk.getMemberPorts();
                m_trunk = trunk.toString();
            } else {
                // For example, slot 3 port 7 appends "3/7" to the query.
                query += (m_port.getSlot().getSlotNumber()+"/"+
                m_port.getPortNumber());
                members = new ArrayList();
                members.add(m_port);
            }

            // Query, port and slot are set on the client before super.myInit runs, after the
            // member list is handed to the document.
            client.setGetDataQuery(query);
            client.setPort(m_port);
            client.setSlot(m_port.getSlot());
            PerfLineDoc doc = (PerfLineDoc)getDoc();
            doc.setAggPorts(members);
        }
        super.myInit();
    }
    
    public void setGraphData(PerfGraphData graphData) {
        m_graphdata = graphData;
        m_port = graphData.getPort();
    }
    public PerfGraphData getGraphData() {
        // Built lazily from the type, slot and port number, so m_port must already be set when no
        // graph data was given.
        if( m_graphdata == null ) {
            m_graphdata = new PerfGraphData(getType(),m_port.getSlot(),m_port.getPortNumber());
        }
        return m_graphdata;
    }
    
    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        if (m_port != null ) {
            PerfLineDoc doc = (PerfLineDoc)getDoc();
            // Series index 2 is read as the CRC values; PortThroughputGraph reads indexes 0 and 1
            // for Tx and Rx.
            m_crc = doc.getGraphData(2);
            m_title = REPORT_TITLE[getType()];
            // For example, on a chassis switch with slot 2, port 5 and a 10 second refresh rate,
            // the title gets ",Slot=2, Port= 5 Ref rate=10 Secs" appended.
            if ( getContext().isSwitchChassisBased() ) {
                m_title += ",Slot="+m_port.getSlot().getSlotNumber()+",";
            }
            
            m_title += " Port= " + m_port.getPortNumber() + " Ref rate=" + m_refrate+" Secs";
            
            setToolTipText(getTip());
            repaint();
        }
        
    }

    
    public void drawGraph(Graphics g,int x, int y, int width, int height) {
        paintXYCoordinates(g, x, y);
        
        g.drawString(m_title, x + 60, y+10);
        
        paintLine(g,RED,m_crc,x,y);
        g.fillRect(x+60,y+25,60,4);
        g.setColor(Color.black);
        g.drawString("CRC Errors(Frames/sec)",x+60,y+20);
        int swidth = g.getFontMetrics().stringWidth(m_trunk) ;
        
        // When the trunk text is wider than the panel width minus 180, its last character moves to
        // a second line at x+250, y+30 and the rest stays on the first line.
        if ( m_trunk.length() > 0 && swidth > getWidth()-180 ) {
            g.drawString(m_trunk.substring(0,m_trunk.length()-1),x+180,y+20);
            g.drawString(m_trunk.substring(m_trunk.length()-1),x+250,y+30);
        } else {
            g.drawString(m_trunk,x+180,y+20);
        }
        
    }
    
    public String getTip() {
        // The tooltip shows the newest sample, the last list element, and is null until any sample
        // exists.
        int size = m_crc.size();
        if ( size == 0 ) return null;
        String crc = PerfMonUtil.convertDoubleToStr((Double)m_crc.get(size-1));
        String tip = "CRC="+crc;
        return tip;
    }
}
