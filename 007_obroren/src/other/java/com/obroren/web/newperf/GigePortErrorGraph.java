package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;

import java.util.ArrayList;

/**
 * Error graph for one GigE port. The port comes from setGraphData, not from the constructor.
 */
public class GigePortErrorGraph extends PortErrorGraph {

    private GigEPort m_gigePort;

    public GigePortErrorGraph() {

    }

    /**
     * setGraphData must run first. If it has not, m_gigePort is null and the debug lines below
     * throw. Slot 2, port 10 gives a query ending ",portlist=2/10,PortType=GIGE".
     */
    public void myInit() throws Exception {
        // Setup document fetching mechanism.
        PerfClient client = (PerfClient) getDocClient();
        // With no reference needed, removeReference returns at once.
        client.setRefNeeded(false);
        getContext().getSwitchData();

        // Setup the query for the document.
        String query = QUERY_STRING[getType()] + ",portlist=";
        String portlist = null;
            Debug.print(" m_gigePort : "+m_gigePort);
            Debug.print(" m_gigePort : "+m_gigePort.getSlotNumber());
            Debug.print(" m_gigePort : "+m_gigePort.getPortNumber());

            String slotport = m_gigePort.getSlotNumber() + "/" + m_gigePort.getPortNumber();
            query += slotport ;

            query += ",PortType=GIGE";
            ArrayList gigePortList = new ArrayList();
            gigePortList.add(m_gigePort);
            Debug.print(" query for GIGE port ERROR  "+ query);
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
        Debug.print("set Graph Data for GigePort Error ");
        m_graphdata = graphdata;
        m_gigePort =  graphdata.getGigePort();
    }

    public void setPanelFromDoc() {
        // Let the parent do most of the work.
        super.setPanelFromDoc();

        // Capture the CRC error data from the document.
        PerfLineDoc lineDoc = (PerfLineDoc) getDoc();
        // The CRC series sits at PERFINDEX_CRC (2) in the document.
        m_crc = lineDoc.getGraphData(PERFINDEX_CRC);

        // Setup the title for this object.
        m_title = REPORT_TITLE[getType()];
        if (getContext().isSwitchChassisBased()) {
            // Chassis based switches also name the slot of the GigE port.
                m_title += ", Slot=" +m_gigePort.getSlotNumber() + ",";

        }
       // Ports 10 and 11 are shown as xge0 and xge1.
       int portnumber = m_gigePort.getPortNumber();
       String portName = Integer.toString(portnumber) ;
       if(portnumber == 10) {
       portName = "xge0";

       } else if(portnumber == 11) {

       portName = "xge1";
       }

       // Example: port 11 at a 30 second rate appends " Port=G-xge1 Ref rate=30 Secs".
       m_title += " Port=G-" + portName  + " Ref rate=" + m_refrate + " Secs";

        setToolTipText(getTip());
        repaint();
    }
}
