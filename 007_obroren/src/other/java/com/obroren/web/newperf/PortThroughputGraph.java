/*
 * Draws a line graph of transmitted and received byte rates for a port or the trunk containing it.
 * Popup items switch between both series, Tx only and Rx only. myInit builds the client query and
 * member list before delegating to the superclass. setPanelFromDoc reads series 0 and 1 and the
 * port speed from the document and builds the title. drawGraph paints the visible series and the
 * trunk text, and actionPerformed updates the flags, the menu state and the display.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuItem;

public class PortThroughputGraph extends LineGraph {
    Port m_port;
    /**
     * Read only for the title when m_port is null.
     */
    GigEPort m_gigePort;
    /**
     * At least one of showTx and showRx stays true, because actionPerformed only ever sets the
     * pairs true/true, true/false and false/true.
     */
    private boolean showTx = true;
    private boolean showRx = true;
    protected ArrayList m_tx;
    protected ArrayList m_rx;
    protected int m_portSpeed;
    private String m_trunk = "";
    private JMenuItem m_showTx = null;
    private JMenuItem m_showRx = null;
    private JMenuItem m_showTxRx = null;
    
    public PortThroughputGraph() {
        m_tx = new ArrayList();
        m_rx = new ArrayList();
    }
    
    protected void buildPopup() {
        super.buildPopup();
        // The labels are the exact strings actionPerformed compares, so changing one label
        // requires changing its comparison too.
        m_showTxRx = addMenuItem("Show Tx/Rx");
        m_showTx = addMenuItem("Show Tx");
        m_showRx = addMenuItem("Show Rx");
        updateTxRxMenu();
    }
    
    /**
     * Disables the item for the current view. With both series shown, Show Tx/Rx is disabled. With
     * Tx only, showTx=true and showRx=false give !true||false = false, disabling Show Tx. With Rx
     * only, Show Rx is disabled.
     */
    private void updateTxRxMenu() {
        m_showTxRx.setEnabled(!(showTx&&showRx));
        m_showTx.setEnabled(!(showTx) || showRx);
        m_showRx.setEnabled(!showRx || showTx);    }
    
    public void myInit() throws Exception {
        if ( m_port != null ) {
            PerfClient client = (PerfClient)getDocClient();
            client.setRefNeeded(false);
            SwitchData swData = getContext().getSwitchData();
            HashMap trunkMap = swData.getTrunkingInfo(false);
            HashMap ftrunkId = null;
            
            // The F-trunk map is consulted only when isAGEnabled is false; otherwise only the
            // trunk map or the single-port case apply.
            if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
                ftrunkId = swData.getFTrunkingInfo();
            }
            
            String query = QUERY_STRING[getType()]+",portlist=";
            ArrayList members = null;
            // Precedence is the trunk map keyed by port first, then the F-trunk group for the
            // port's trunk area (only while online), and finally the port alone, whose query
            // suffix is "slot/port".
            if ( trunkMap.get(m_port) != null ) {
                PerfTrunkData trunk = (PerfTrunkData)trunkMap.get(m_port);
                m_trunk = trunk.toString();
                query += "0/9999";
                members = trunk.getMemberPorts();
            } else if ( ftrunkId != null && m_port.isFTrunkOnline() && ftrunkId.get(m_port.getTrunkAreaId())!= null) {
                TrunkGroup trunk = (TrunkGroup)ftrunkId.get(m_port.getTrunkAreaId());
                query += "0/9999";
                members = trunk.getMemberPorts();
                m_trunk = trunk.toString();
            }else {
                query += (m_port.getSlot().getSlotNumber()+"/"+
                m_port.getPortNumber());
                members = new ArrayList();
                members.add(m_port);
            }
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
        if( m_graphdata == null ) {
            m_graphdata = new PerfGraphData(getType(),m_port.getSlot(),m_port.getPortNumber());
        }
        return m_graphdata;
    }
    
    public void setPanelFromDoc() {
        super.setPanelFromDoc();
        PerfLineDoc doc = (PerfLineDoc)getDoc();
        m_tx = doc.getGraphData(0);
        m_rx = doc.getGraphData(1);
        // The document's port speed goes into the title with a "G" suffix.
        m_portSpeed = doc.getPortSpeed();
        
        m_title = REPORT_TITLE[getType()];
        // On chassis switches the slot comes from m_port or, when it is null, from m_gigePort, so
        // one of the two must be set.
        if ( getContext().isSwitchChassisBased() ) {
            if ( m_port != null ) {
                m_title += ", Slot=" + m_port.getSlot().getSlotNumber() + ",";
            } else {
                m_title += ", Slot=" + m_gigePort.getSlotNumber()+ ",";
            }
        }
        if ( m_port != null ) {
            m_title += " Port=" + m_port.getPortNumber()+" Port Speed=" + m_portSpeed + "G"+ " Ref rate=" + m_refrate+" Secs";
        } else {
             // GigE ports are titled with a "G-" prefix, for example "Port=G-1".
             m_title += " Port=G-" + m_gigePort.getPortNumber()+" Port Speed=" + m_portSpeed + "G"+ " Ref rate=" + m_refrate+" Secs";
        }
        setToolTipText(getTip());
        repaint();
    }
    
    public void drawGraph(Graphics g,int x, int y, int width, int height) {
        paintXYCoordinates(g, x, y);
 
        g.drawString(m_title, x + 60, y+10);
        // Each visible series is drawn with a coloured legend bar, and the colour is then reset to
        // black for the label text.
        if ( showTx ) {
            paintLine(g,DARKBLUE,m_tx,x,y);
            g.fillRect(x+60,y+25,60,4);
	    g.setColor(Color.black);
            g.drawString("Transmitted (Bytes/sec)",x+60,y+20);
        }
        
        if ( showRx ) {
            paintLine(g,LETTUCEGREEN,m_rx, x,y);
            g.fillRect(x+200,y+25,60,4);
	    g.setColor(Color.black);
            g.drawString("Received (Bytes/sec)",x+200,y+20);
 
	    int swidth = g.getFontMetrics().stringWidth(m_trunk) ;

               // The trunk text is split at 128 characters only when it is both wider than the
               // panel width minus 310 and longer than 128 characters; the remainder is drawn at
               // x+380.
               if(swidth>(getWidth()-310) &&m_trunk.length()>128 )
                  {
                  g.drawString(m_trunk.substring(0,128),x+310,y+20);
                  g.drawString(m_trunk.substring(128),x+380,y+30);
                  }
               else
                  {
                  g.drawString(m_trunk,x+310,y+20);
                  }
             


        } else {
           int swidth = g.getFontMetrics().stringWidth(m_trunk) ;
               // With Rx hidden, the same split rule applies, but the remainder is drawn lower, at
               // y+40.
               if ( swidth > getWidth()-310 && m_trunk.length() > 128 ) 
                  {
		   g.drawString(m_trunk.substring(0,128),x+310,y+20);
                    g.drawString(m_trunk.substring(128),x+380,y+40);
                  } 
               else 
                 {
                  g.drawString(m_trunk,x+310,y+20);
                  }
        }
    }
    
    /**
     * Null or unrecognised commands are passed to the superclass handler.
     */
    public void actionPerformed(ActionEvent ae) {

        String ac = ae.getActionCommand() ;
        if ( ac != null ) {
            if ( ac.equals("Show Tx/Rx")) {
                showTx = true;
                showRx = true;
                updateTxRxMenu();
                repaint();
            } else if ( ac.equals("Show Tx")) {
                showTx = true;
                showRx = false;
                updateTxRxMenu();
                repaint();
            } else if ( ac.equals("Show Rx")) {
                showTx = false;
                showRx = true;
                updateTxRxMenu();
		repaint();
            } else {
                super.actionPerformed(ae);
            }
        } else {
            super.actionPerformed(ae);
        }
    }
    
    public String getTip() {
        // The tooltip shows the last Tx and Rx samples. Its length check uses only m_tx, so m_rx
        // must hold at least as many samples.
        int size = m_tx.size();
        if ( size == 0 ) return null;
        String tx = PerfMonUtil.convertDoubleToStrInBytes((Double)m_tx.get(size-1));
        String rx = PerfMonUtil.convertDoubleToStrInBytes((Double)m_rx.get(size-1));
        String tip = "Tx="+tx+",Rx="+rx;
        return tip;
    }
    
}
