/*
 * Plots transmit, receive and CRC-error rates over time for one port and one sid/did pair.
 * setGraphData supplies the port, sid, did and optional ref, and must run before myInit, which
 * turns them into query strings on the PerfClient data source. setPanelFromDoc then copies series
 * 0 to 2 out of the PerfLineDoc, builds the title and refreshes the tooltip. drawGraph paints
 * whichever series the three show flags select. The popup items feed actionPerformed, which
 * rewrites those flags and keeps the enabled states of the menu items in step through
 * updateTxRxMenu.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public class SidDidGraph extends LineGraph
{
    /**
     * Set from the slot and port of the graph data; myInit, setPanelFromDoc and getGraphData all
     * dereference it, so it must be set before any of them runs.
     */
    private Port m_port;
    private boolean showTx=true;
    private boolean showRx=true;
    private boolean showCrc=false;
    /**
     * Sample lists for the three series. m_tx and m_rx start empty so getTip can run before data
     * arrives, while m_crc stays null until setPanelFromDoc fills it.
     */
    private ArrayList m_tx;
    private ArrayList m_rx;
    private ArrayList m_crc;
    private String m_sid;
    private String m_did;
    /**
     * Null means no reference is known yet, which makes myInit give the data source queries to get
     * and delete one.
     */
    private String m_ref;

    private JMenuItem m_showTx = null;
    private JMenuItem m_showRx = null;
    private JMenuItem m_showTxRx = null;
    private JMenuItem m_showCrc = null;
    
    public SidDidGraph()
    {
       m_tx = new ArrayList();
       m_rx = new ArrayList();
    }
    protected void buildPopup()
    {
        super.buildPopup();

        m_showTxRx = addMenuItem( "Show Tx/Rx") ;
        m_showTx = addMenuItem( "Show Tx") ;
        m_showRx = addMenuItem( "Show Rx") ;
        m_showCrc = addMenuItem( "Show CRC") ;
        
        // Runs once the items exist so their first enabled state matches the default Tx plus Rx
        // view.
        updateTxRxMenu();
    }

    /**
     * Enables an item only when choosing it would change what is shown. With Tx and Rx on and CRC
     * off, Show Tx/Rx is disabled while the other three stay enabled; after Show Tx, only Show Tx
     * is disabled.
     */
    private void updateTxRxMenu()
    {
        m_showTxRx.setEnabled( ! (showTx&&showRx) || showCrc);
        m_showTx.setEnabled(!showTx || (showRx || showCrc));
        m_showRx.setEnabled(!showRx || (showTx || showCrc));
        m_showCrc.setEnabled(!showCrc);
    
    }
    public void myInit() throws Exception
    {
        PerfClient dataSource = (PerfClient) getDocClient();
        // Every query shares this filter; slot 2, port 5 gives ",portlist=2/5,sid=" followed by
        // the sid, then ",did=" and the did.
        String query =",portlist=" + m_port.getSlot() + "/" + m_port.getPort() +
                      ",sid=" + this.m_sid + ",did=" + this.m_did;

      if(m_ref == null)
      {
       // Without a ref, the ref queries and the data query are all built from the same filter.
       dataSource.setRefNeeded( true);
        //set getrefquery for this
       dataSource.setGetRefQuery( PerfConstants.GETREF_QUERY[getType()] + query);
       //setdelrefquery for this
        dataSource.setDelRefQuery( PerfConstants.DELREF_QUERY[getType()] + query);  

        dataSource.setGetDataQuery( PerfConstants.QUERY_STRING[getType()] + query) ;
       }
     else
     {
            
       // With a known ref, only the data query is set, and it carries the ref explicitly.
       dataSource.setGetDataQuery(PerfConstants.QUERY_STRING[getType()] + query+",ref=" + m_ref);
      
       
     }
       super.myInit();
    }
    
    public void setGraphData(PerfGraphData graphdata)
    {
        m_graphdata = graphdata;
        m_port = PortFactory.getLaunchingSwitchPort(m_graphdata.getSlot(),m_graphdata.getPort());
        
        m_sid = m_graphdata.getSid();
        m_did = m_graphdata.getDid();
        m_ref = m_graphdata.getRef();
    }

    public PerfGraphData getGraphData()
    {
        if(m_graphdata == null){
            // Built lazily from the current fields when no graph data was supplied; if m_port is
            // still null this throws a NullPointerException.
            m_graphdata = new PerfGraphData(getType(),m_port.getSlot(),m_port.getPort(),m_sid,m_did,null,null,m_ref);
        }
        return m_graphdata;

    }
    
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        // Each Show command sets all three flags at once, so CRC is never shown alongside Tx or
        // Rx. Unknown or null commands go to the base class.
        if ( cmd != null) {
            if ( cmd.equals("Show Tx/Rx") ) {
                showTx = true;
                showRx = true;
                showCrc = false;
                
                updateTxRxMenu();
                setToolTipText( getTip());
                repaint();
            } else if ( cmd.equals("Show Tx") ) {
                showTx = true;
                showRx = false;
                showCrc = false;
                
                updateTxRxMenu();
                setToolTipText( getTip());
                repaint();
            } else if ( cmd.equals("Show Rx") ) {
                showTx = false;
                showRx = true;
                showCrc = false;
                
                updateTxRxMenu();
                setToolTipText( getTip());
                repaint();
            } else if ( cmd.equals("Show CRC") ) {
                showTx = false;
                showRx = false;
                showCrc = true;
                updateTxRxMenu();
                setToolTipText( getTip());
                repaint();
            } else {
               super.actionPerformed(evt);
            }
            
        } else {
            super.actionPerformed(evt);
        }
    }

    public void setPanelFromDoc()
    {
        super.setPanelFromDoc();

        PerfLineDoc doc = (PerfLineDoc)getDoc();

        // series indexes: 0 = Tx, 1 = Rx, 2 = CRC errors
        m_tx  = doc.getGraphData( 0);
        m_rx  = doc.getGraphData( 1);
        m_crc  = doc.getGraphData( 2);

        // The slot part is left out for slot 0 or below, so such a title goes straight from the
        // Did to the Port.
        m_title = PerfConstants.REPORT_TITLE[getType()] +
                  ",Sid=" + this.m_sid +
                  " ,Did=" + this.m_did    ;       
                     if(m_port.getSlot()>0) 
       m_title = m_title +
                  " ,Slot=" + m_port.getSlot();

        m_title = m_title +
                  ",Port=" + m_port.getPort() +
                  " Ref rate=" + m_refrate + " Secs" ;

          // The tooltip is refreshed here because the series it reads were just replaced.
          setToolTipText( getTip());
          
        repaint();

    }

    public void drawGraph(Graphics g, int baseX, int baseY, int width, int height)
    {
       paintXYCoordinates( g, baseX, baseY);
       g.drawString(m_title, baseX+60, baseY+10);

          if ( showTx) {
          paintLine( g, PerfConstants.DARKBLUE, m_tx, baseX, baseY);
          g.fillRect(baseX+60, baseY+25,60,4);
          g.setColor(Color.black);
          g.drawString("Transmitted (Bytes/sec)", baseX+60, baseY+20);
        }

         if ( showRx) {
          paintLine( g, PerfConstants.LETTUCEGREEN, m_rx, baseX, baseY);
          g.fillRect(baseX+200, baseY+25,60,4);
          g.setColor(Color.black);
          g.drawString("Received (Bytes/sec)", baseX+200, baseY+20);
        }
        
        // CRC is only ever on with Tx and Rx off, so its legend at x+150 never overlaps theirs.
        if ( showCrc) {
          paintLine( g, PerfConstants.RED, m_crc, baseX, baseY);
          g.fillRect(baseX+150, baseY+25,60,4);
          g.setColor(Color.black);
          g.drawString("CRC Errors (Frames/sec)", baseX+150, baseY+20);
        }
    }
    
    public String getTip()
    {
        // The Tx length sets the index read from every series, so Rx and CRC are read at the last
        // Tx position. No Tx samples gives a null tooltip, which Swing treats as no tooltip.
        int llsize = m_tx.size();
        if ( llsize == 0)
            return null;
        if ( showCrc) {
            String num = PerfMonUtil.convertDoubleToStr( (Double)m_crc.get(llsize-1));
            return "CRC=" + num;
        } else {
            String num = PerfMonUtil.convertDoubleToStrInBytes( (Double)m_tx.get(llsize-1));
            String num1 = PerfMonUtil.convertDoubleToStrInBytes( (Double)m_rx.get(llsize-1));
            return "Tx=" + num + "," + "Rx=" + num1 ;
        }
    }

}
