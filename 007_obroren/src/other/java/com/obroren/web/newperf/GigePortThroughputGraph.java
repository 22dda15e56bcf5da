package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

import java.util.ArrayList;

/**
 * Throughput graph for one GigE port. The port comes from setGraphData, not from the constructor.
 */
public class GigePortThroughputGraph extends PortThroughputGraph {

    public GigePortThroughputGraph() {

    }


    /**
     * setGraphData must run first, or the m_gigePort calls below throw. Slot 1, port 3 gives a
     * query ending ",portlist=1/3,PortType=GIGE".
     */
    public void myInit() throws Exception {
        Debug.print(" docClient for Gige Port : "+getDocClient());
        PerfClient client = (PerfClient) getDocClient();
        // No reference is needed for this graph, so removeReference returns at once.
        client.setRefNeeded(false);
        getContext().getSwitchData();

        
        // Setup the query for the document.
        String query = QUERY_STRING[getType()] + ",portlist=";
        String portlist = null;
            String slotport = m_gigePort.getSlotNumber() + "/" + m_gigePort.getPortNumber();
            query += slotport ;
            query += ",PortType=GIGE";
            ArrayList gigePortList = new ArrayList();
            gigePortList.add(m_gigePort);
            Debug.print(" query : "+query);
            client.setGetDataQuery(query);
            client.setGigEPort(m_gigePort);

            Slot slotObj = m_gigePort.getSlot();
            client.setSlot(slotObj);
         // Setup the doc.
        ((PerfLineDoc) getDoc()).setAggGigePorts(gigePortList);

        // Initialize everything.
        super.myInit();
        
    }

    public void setGraphData(PerfGraphData graphdata){
        Debug.print(" Set Graph Data for Gige Port throughput Graph called ");
        m_graphdata = graphdata;
        m_gigePort =  graphdata.getGigePort();
    }

    public void setPanelFromDoc() {
        // Let the parent do most of the work.
        super.setPanelFromDoc();
        PerfLineDoc lineDoc = (PerfLineDoc) getDoc();

        // Capture the tx/rx data from the document.
        m_tx = lineDoc.getGraphData(PERFINDEX_TX);
        // TX and RX are PERFINDEX_TX (0) and PERFINDEX_RX (1).
        m_rx = lineDoc.getGraphData(PERFINDEX_RX);
        // Capture port speed from the doc.
        m_portSpeed = lineDoc.getPortSpeed();

        // Setup the title for this object.
        m_title = REPORT_TITLE[getType()];
        if (getContext().isSwitchChassisBased()) {
            // Chassis based switches also name the slot of the port.
            if( m_port != null) {
                 m_title += ", Slot=" + m_port.getSlot().getSlotNumber()  + ",";
            } else {
                 m_title += ", Slot=" +m_gigePort.getSlotNumber() + ",";
            }

        }
        // When m_port is set, its slot and plain port number are shown. The GigE name is used only
        // when m_port is null. A speed of 1 shows as " Port Speed=1G".
        if(m_port != null) {
            m_title += " Port=" + m_port.getPortNumber() + " Port Speed=" + m_portSpeed
              + "G" + " Ref rate=" + m_refrate + " Secs";
        } else {
            // Ports 10 and 11 are shown as xge0 and xge1.
            int portnumber = m_gigePort.getPortNumber();
            String portName = Integer.toString(portnumber) ;
            if(portnumber == 10) {
                portName = "xge0";

            } else if(portnumber == 11) {

                portName = "xge1";
            }
            m_title += " Port=G-" + portName + " Port Speed=" + m_portSpeed
              + "G" + " Ref rate=" + m_refrate + " Secs";

        }

        setToolTipText(getTip());
        repaint();
    }

   
}
