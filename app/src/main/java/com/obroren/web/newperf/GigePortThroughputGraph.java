/*
 * Sets up a throughput graph for a single GigE port. setGraphData stores the port, and myInit
 * later dereferences it, so setGraphData must run first. myInit builds the data query for that
 * port, hands the document a one-port list and then defers to the base class. setPanelFromDoc
 * reads back two series and the port speed and builds the title.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class GigePortThroughputGraph extends PortThroughputGraph 
{
		public GigePortThroughputGraph()
		{

		}

	public void myInit() throws Exception
	{
		Debug.print(" docClient for Gige Port : "+getDocClient());
		PerfClient pc=(PerfClient)getDocClient();
		pc.setRefNeeded(false);
		PerfContext context=getContext();
		context.getSwitchData();
		// For slot 2, port 5 the query becomes the type's base string followed by
		// ",portlist=2/5,PortType=GIGE".
		String query=PerfConstants.QUERY_STRING[getType()]+",portlist=";
		ArrayList al=null;
		query=query+m_gigePort.getSlotNumber()+"/"+m_gigePort.getPortNumber();
		query=query+",PortType=GIGE";
		al=new ArrayList();
		al.add(m_gigePort);
		Debug.print(" query : "+query);
		pc.setGetDataQuery(query);
		PerfLineDoc pld=(PerfLineDoc)getDoc();
		pld.setAggGigePorts(al);
		super.myInit();
	}

	public void setGraphData(PerfGraphData pgd)
	{
		Debug.print(" Set Graph Data for Gige Port throughput Graph called ");
		m_graphdata=pgd;
		m_gigePort=pgd.getGigePort();
	}

	public void setPanelFromDoc()
	{
		super.setPanelFromDoc();
		PerfLineDoc pd=(PerfLineDoc)getDoc();
		m_tx=pd.getGraphData(0);
		m_rx=pd.getGraphData(1);
		m_portSpeed=pd.getPortSpeed();
		m_title=PerfConstants.REPORT_TITLE[getType()];
		// The slot appears only on chassis-based switches, taken from m_port when set, otherwise
		// from the GigE port.
		if(this.getContext().isSwitchChassisBased())
		{
			if(m_port!=null)
				m_title=m_title+", Slot="+m_port.getSlot().getSlotNumber()+",";
			else
				m_title=m_title+", Slot="+m_gigePort.getSlotNumber()+",";
		}
		if(m_port!=null)
			m_title=m_title+" Port="+m_port.getPortNumber()+" Port Speed="+m_portSpeed+"G"+" Ref rate="+m_refrate+" Secs";
		else
			m_title=m_title+" Port=G-"+m_gigePort.getPortNumber()+" Port Speed="+m_portSpeed+"G"+" Ref rate="+m_refrate+" Secs";

		setToolTipText(getTip());
		repaint();
	}
}
