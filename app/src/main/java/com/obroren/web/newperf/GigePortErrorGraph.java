/*
 * Sets up and labels a port error graph for one GigE port: setGraphData supplies the port, myInit
 * builds the data query and hands the port to the line document, and setPanelFromDoc builds the
 * title.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;

import java.util.ArrayList;

/**
 * The GigePortErrorGraph is instanced by the DocFactory to represent
 * a PortErrorGraph that reports on a gige port.
 */
public class GigePortErrorGraph extends PortErrorGraph
{
	private GigEPort m_gigePort;
	/**
	 * setGraphData must run first, since m_gigePort is dereferenced here.
	 */
	public void myInit() throws Exception
	{
		PerfClient pc = (PerfClient)getDocClient();
		pc.setRefNeeded(false);

		PerfContext context = getContext();
		context.getSwitchData();
		String query = QUERY_STRING[getType()] + ",portlist=";
		ArrayList al = null;
		Debug.print(" m_gigePort : " + m_gigePort );
		Debug.print(" m_gigePort : " + m_gigePort.getSlotNumber() );
		Debug.print(" m_gigePort : " + m_gigePort.getPortNumber() );
		// For slot 3 port 1 the query ends ",portlist=3/1,PortType=GIGE".
		query += m_gigePort.getSlotNumber() + "/" + m_gigePort.getPortNumber();
		query += ",PortType=GIGE";
		al = new ArrayList();
		al.add(m_gigePort);
		Debug.print(" query for GIGE port ERROR  " + query);
		pc.setGetDataQuery(query);

		PerfLineDoc pld = (PerfLineDoc)getDoc();
		pld.setAggGigePorts(al);
		super.myInit();

	}

	public void setGraphData(PerfGraphData pgd)
    {
		Debug.print("set Graph Data for GigePort Error ");
        m_graphdata = pgd;
		m_gigePort = pgd.getGigePort();
    }

    public void setPanelFromDoc()
    {
		super.setPanelFromDoc();
        PerfLineDoc pd = (PerfLineDoc)getDoc();

        // Index 2 of the document's graph data fills m_crc.
        m_crc = pd.getGraphData(2);

		m_title = REPORT_TITLE[this.getType()];
		// Slot appears in the title only on chassis-based switches.
		if(getContext().isSwitchChassisBased())
			m_title += ", Slot=" + m_gigePort.getSlotNumber() + "," ;

		m_title += " Port=G-" + m_gigePort.getPortNumber() +
				   " Ref rate="+m_refrate+" Secs";

		setToolTipText(getTip());
        repaint();
    }
}
