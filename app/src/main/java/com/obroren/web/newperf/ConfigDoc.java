/*
 * Keeps a list of PerfCanvasData entries, a map from each canvas name to its list position, and a
 * Vector copy of the same entries, so canvases can be found by name. Either setConfigData overload
 * rebuilds all three together. It also records a PID format. When the format changes into or out
 * of DISPLACED_PID, it rewrites a two-hex-digit area inside the Did and Sid strings of certain
 * graph entries.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ConfigDoc extends Doc {

// config doc is a composit of profile data, which is an arrayList of PerfCanvasData

	//pid format constant
	public static final int VC_PID = 0;
	public static final int NATIVE_PID = 1;
	public static final int CORE_PID = 2;
	public static final int DISPLACED_PID = 3;
    public static final int UNKNOWN_PID = 4;

	private ArrayList m_config;
	private HashMap m_profile;
        private Vector  m_configV;
	private int associatedPIDFormat = CORE_PID;


	public void setConfigData(ArrayList al) {
		m_config = al;

		m_profile = new HashMap();
                m_configV = new Vector();
		// A null list still leaves an empty map and vector, so later lookups return -1 or null
		// instead of failing.
		if (m_config ==null) return;
		int size = m_config.size();
		for (int i=0; i<size; i++) {
			PerfCanvasData pcd = (PerfCanvasData) m_config.get(i);
			// If two canvases share a name, the later index overwrites the earlier one.
			m_profile.put(pcd.getName(), new Integer(i));
                        m_configV.addElement(pcd);
		}
	}
	public Vector getConfigDataInVector() {
	  return m_configV;
	}
        public void setConfigData(Vector v) {
            m_configV = v;
            int size = v.size();
            m_config = new ArrayList(size);
            m_profile = new HashMap(size);
            for (int i = 0; i < size; i++) {
                PerfCanvasData pcd = (PerfCanvasData) v.elementAt(i);
                m_config.add(pcd);
                m_profile.put(pcd.getName(), new Integer(i));
            }
        }


	public int isInProfile(String name) {
		if (m_profile==null || m_profile.get(name)==null) return -1;
		Integer i = (Integer) m_profile.get(name);
		return i.intValue();
	}

	public PerfCanvasData getCanvas(String name) {
		if (m_profile!=null) {
			Integer index = (Integer) m_profile.get(name);
			if (index != null && index.intValue()>=0)
				return (PerfCanvasData) m_config.get(index.intValue());
		}
		return null;
	}

	public int getAttributeCount() {
		if (m_config!=null) return m_config.size();
		return 0;
	}

	public ArrayList getAttributes() {
		return m_config;
	}
	/**
	 * Only m_config is replaced; the name map and the Vector keep their earlier contents.
	 */
	public void setAttributes(ArrayList al) {
		m_config = al;
	}

	public void validate() {
		// do nothing...
	}

	public int getPIDFormat() {
		return associatedPIDFormat;
	}

	public void setPIDFormat(int pidFmt) {
		associatedPIDFormat = pidFmt;
	}

	public void adjustPIDFormat(int newPIDFormat) {

		//change PID format based on switch PID format
		ArrayList pgds = null;
		PerfCanvasData pcd = null;
		PerfGraphData pgd  = null;
		int i, j, sizeGraph;
		int adjustment = 0;

		if (associatedPIDFormat == newPIDFormat) {
			return;
		}

		// Only a change into or out of DISPLACED_PID shifts areas, by +16 going in and -16 coming
		// out. Any other change returns below without updating associatedPIDFormat.
		if (associatedPIDFormat == DISPLACED_PID) {
			adjustment = -16;
		} else if (newPIDFormat == DISPLACED_PID) {
			adjustment = 16;
		}

		if (adjustment == 0) {
			return;
		}

		//change PID format based on switch PID format
		int size = m_config.size();
		for (i=0; i<size; i++) {
			pcd = (PerfCanvasData) m_config.get(i);
			pgds = pcd.getGraphData();
			if(pgds!=null){
				sizeGraph = pgds.size();

				for (j = 0; j < sizeGraph; j++) {
					pgd = (PerfGraphData) pgds.get(j);
					// Only graphs whose id is 3 have their IDs rewritten.
					if (pgd.getGraphId() == 3) {
						pgd.setDid(adjustPID(pgd.getDid(), adjustment));
						pgd.setSid(adjustPID(pgd.getSid(), adjustment));
					}
				}
			}
		}


		associatedPIDFormat = newPIDFormat;
	}


	private String adjustPID(String oldPID, int pidAdjustment) {

		// The trimmed ID needs at least six characters. Characters 2-3 are the hex area, and only
		// the first six characters are kept in the result.
		String retPID = oldPID.trim();
		String tmp = retPID.substring(2, 4);
		int area = Integer.parseInt(tmp, 16);

		//change area if it is not 0x8yz
		if (area < 128) {
			area += pidAdjustment;
			if (area < 0) {
			    area += 128;
			}
			// Wrapping keeps the area in 0..127. For example, 0x78 (120) + 16 = 136 wraps to 8, so
			// "AB7812" becomes "AB0812".
			if (area > 127) {
			    area -= 128;
			}
		}
		// toHexString gives lowercase digits, so even an area of 128 or more, which is not
		// shifted, comes back lowercased.
		tmp = Integer.toHexString(area);
		if (tmp.length() == 1) {
			tmp = "0" + tmp; // $NON-NLS-0$
		}
		retPID = retPID.substring(0, 2) + tmp + retPID.substring(4, 6);
		return retPID;
	}

}
