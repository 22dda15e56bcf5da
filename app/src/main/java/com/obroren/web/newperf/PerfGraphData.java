/*
 * PerfGraphData holds the query parameters for one graph panel: a graph id that indexes the
 * PerfConstants arrays, a slot and port, optional SID, DID, ALPA, LUN and reference strings, and a
 * list of Port objects. toString builds the panel label from REPORT_TITLE plus the location and
 * any type-specific fields. The two port-list methods join the list entries with ';', one for
 * command-line arguments and one for display. clone copies every field into a new instance, and
 * the copy shares the same port list object.
 */
package com.obroren.web.newperf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Presents the data for a particular graph panel. It is used to send
 * query parameters to the backend server 
 */

public class PerfGraphData implements Cloneable, Serializable, PerfConstants {
	/**
	 * -1 means no graph type is set; toString returns "" for it, and getGraphTitle needs an id
	 * from 0 to ID_MAX.
	 */
	private int m_id = -1;
	private String m_sid = null;
	private String m_did = null;
	private String m_alpa = null;
	private int m_slot = 0;
	/**
	 * A negative port means "not a single port", so toString falls back to the port list or "All".
	 */
	private int m_port = -1;
	private String m_lun = null;
	private String m_ref = null; 
	/**
	 * Holds Port objects; toString reads it only when the slot is not positive and the port is
	 * negative.
	 */
	private ArrayList m_portList = new ArrayList();
	public PerfGraphData() {
	}

        /**
         * Keeps the caller's list itself rather than a copy.
         */
        public PerfGraphData(int id, ArrayList portList ) {		
			this.m_id = id;
            this.m_portList = portList;
	}

	public PerfGraphData(int id) {		
			this.m_id = id;
	}	

	public PerfGraphData(int id, int slot, int port) {
			this(id);
			this.m_slot = slot;
		        this.m_port = port;
	}	
	
	public PerfGraphData(int id, int slot, int port, String sid, String did, String alpa, String lun) {
			this(id, slot, port);
		        this.m_sid = sid;
			this.m_did = did;
			this.m_alpa = alpa;
			this.m_lun = lun;
	}

	/**
	 * Each wider constructor chains to the narrower one, so unset values keep the field defaults.
	 */
	public PerfGraphData(int id, int slot, int port, String sid, String did, String alpa, String lun,String ref) {
			this(id, slot, port, sid, did, alpa, lun);
                        this.m_ref = ref;
	}	
        
        public String getLun() {                                                        
                return m_lun;                                                           
        }                                                                               
                                                                                        
        public void setLun(String lun) {                
		m_lun = lun;
        } 

	public int getGraphId() {
		return m_id;
	}

	public void setGraphId(int id) {
		this.m_id = id;
	}	

	public String getGraphTitle() {
		return REPORT_TITLE[m_id];
	}

        public String getSid(){
		return m_sid;
        }

        public void setSid(String sid){
        	m_sid = sid;
        }

        public String getDid(){
		return m_did;
        }

        public void setDid(String did){
        	m_did = did;
        }
	
	public String getRef()
        { 
	    return m_ref; 
	}
                
        public void setRef(String ref) 
        {
	    m_ref = ref;
	}
                                                                                
	public String getAlpa() {
		return m_alpa;
	}

	public void setAlpa(String alpa) {
		m_alpa = alpa;
	}

	public int getPort() {
		return m_port;
	}

	public void setPort(int port) {
		m_port = port;
	}	

	public int getSlot() {
		return m_slot;
	}

	public void setSlot(int slot) {
		m_slot = slot;
	}	

        public ArrayList getPortList() {
		return m_portList;
	}

        public void setPortList(ArrayList portList) {
		m_portList = portList;
	}

	/**
	 * The new instance receives the same m_portList reference, so changes to that list show
	 * through both objects.
	 */
	public Object clone() {
		PerfGraphData pgd = new PerfGraphData();
		pgd.setAlpa(m_alpa);
		pgd.setLun(m_lun); 
		pgd.setPort(m_port);
		pgd.setSlot(m_slot);             
		pgd.setDid(m_did);
       	pgd.setSid(m_sid);
       	pgd.setRef(m_ref);
       	pgd.setGraphId(m_id);
       	pgd.setPortList(m_portList);  
       	return pgd;
	}

    public String toString() {
        Debug.print("m_id = " + m_id);
        // Guards the REPORT_TITLE lookup below against ids outside 0..ID_MAX.
        if (m_id > ID_MAX || m_id < 0)
            return "";
        String ret_str = REPORT_TITLE[m_id];
        // Example: id 0, slot 2, port 5 gives "Port Throughput,Slot=2,Port=5".
        if (m_slot > 0) {
            if (m_port < 0)
                ret_str += ",Slot=" + m_slot;
            else
                ret_str += ",Slot=" + m_slot + ",Port=" + m_port;
        }
        else {
            // Example: slot 0, port -1 and an empty list gives "Port Throughput,Port=All".
            if (m_port < 0) {
                if (m_portList != null && !m_portList.isEmpty())
                    ret_str += ", Port=" + getPortListDisplayStr(); 
                else
                    ret_str += ",Port=All";
            }
            else 
        	ret_str += ",Port=" + m_port;
        }

        // Only SID/DID, ALPA and the three LUN graph types add extra fields; every other id stops
        // after the location.
        switch (m_id) {
        case ID_SID_DID:
            ret_str += ",Sid=" + m_sid + ",Did=" + m_did;
            break;
        case ID_ALPA_ERROR:
            ret_str += ",Alpa=" + m_alpa;
            break;
        case ID_SCSI_RW_LUN:
        case ID_SCSI_R_LUN:
        case ID_SCSI_W_LUN:
            // the last two characters of the lun are not shown
            ret_str += ",Lun=" + m_lun.substring(0, m_lun.length()-2);
            break;
        }
        return ret_str;
    }

    /**
     * Retrieves port info for cmd line argument.
     *
     * @return string like g/p;g/p;... for role call graph in cmd line argument.
     */
    public String getPortListStr() {
        // Example: ports at slot 1 port 3 and slot 1 port 4 give "1/3;1/4"; an empty or null list
        // gives "".
        String portList = "";
        if (m_portList != null && !m_portList.isEmpty()) {
            Iterator iter = m_portList.iterator();
            while (iter.hasNext()) {
                Port port = (Port)iter.next();
                portList += port.getSlot() + "/" + port.getPort() + ";";
            }
            // Drops the ';' that trails the last entry.
            portList = portList.substring(0, portList.length()-1);
        }
        Debug.print("return portlistStr: " + portList);
        return portList;
    }

    /**
     * Retrieves port info to display on graph panel.
     *
     * @return the ports' display strings separated by ';' for role call graph panel.
     */
    public String getPortListDisplayStr() {
        String portList = "";
        if (m_portList != null && !m_portList.isEmpty()) {
            Iterator iter = m_portList.iterator();
            while (iter.hasNext()) {
                Port port = (Port)iter.next();
                // Uses each port's tree-node text in place of slot/port numbers, joined the same
                // way as getPortListStr.
                portList += port.toRightTreeNodeString() + ";";
            }
            portList = portList.substring(0, portList.length()-1);
        }
        Debug.print("return portlistDisplayStr: " + portList);
        return portList;
    }

    
}
