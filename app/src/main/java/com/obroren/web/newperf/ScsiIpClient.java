/*
 * Fetches per-port SCSI and IP traffic snapshots for a set of ports and keeps track of the ports
 * the switch rejects. getDoc obtains a reference through getReference once, then issues the data
 * query; both append the port list from getQueryPortList. Any row whose ErrText is not GOOD moves
 * its port out of m_queryPorts into the rejected list and the reason map, so later queries leave
 * that port out. getReference also stores the delete URL that removeReference later sends, so the
 * deletion uses the same string that was registered.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.hc.SwitchLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ScsiIpClient extends PerfSnapshotClient {

    /**
     * Ports still being monitored; the list shrinks as rows report errors. setQueryPorts keeps the
     * caller's list object, so the caller sees these removals.
     */
    protected ArrayList m_queryPorts = new ArrayList();
    protected ArrayList m_rejectedPorts = new ArrayList();
    /**
     * Holds the ErrText for each rejected port; a port rejected again keeps only the later text.
     */
    private HashMap m_rejectedReasons = new HashMap();
    /**
     * Delete-reference URL built when the reference was obtained; it is null until getReference
     * gets that far.
     */
    private String m_refDelUrl = null;

    public void setQueryPorts(ArrayList al) {
	m_queryPorts = al;
    }

    public ArrayList getQueryPorts() {
	return m_queryPorts;
    }

    public Iterator getRejectedPorts() {
	return m_rejectedPorts.iterator();
    }

    public String getRejectedReason(Port p) {
	return (String)m_rejectedReasons.get(p);
    }

    private String getQueryPortList() throws Exception {
	// With no ports left, this throws an exception whose message lists each rejected port and its
	// reason, one per line after the "#".
	if (m_queryPorts.isEmpty()) {
	    StringBuffer sb = new StringBuffer();
	    sb.append("All ports encoutered problems and there is ");
	    sb.append("no port left for monitoring. ");
	    Iterator iter;
	    Port p;
	    sb.append("#");
	    for (iter = m_rejectedReasons.keySet().iterator();
	         iter.hasNext(); ) {
		p = (Port)iter.next();
		sb.append(p.toString());
		sb.append(" : ");
		sb.append(m_rejectedReasons.get(p));
		sb.append("\n");
	    }

	    throw new Exception(sb.toString());
	}
	// Joins the remaining ports as slot/port pairs separated by semicolons. For example, slot 1
	// port 3 and slot 2 port 7 give "1/3;2/7".
	Iterator iter = m_queryPorts.iterator();
	Port p;
	StringBuffer sb = new StringBuffer();
	if (iter.hasNext()) {
	    p = (Port)iter.next();
	    sb.append("" + p.getSlot() + "/" + p.getPort());
	}

	while(iter.hasNext()) {
	    p = (Port)iter.next();
	    sb.append(";");
	    sb.append(p.getSlot());
	    sb.append("/");
	    sb.append(p.getPort());
	}

	return sb.toString();
    }

    public Doc getDoc() throws Exception {


	// Get ref if needed.

	if (refString == null) {
	    // The reference is requested only while refString is null. Because this runs before the
	    // data URL is built, ports rejected while getting the reference are already absent from
	    // the data query.
	    refString = getReference(swHtml + "?" + getRefQuery +
	                             getQueryPortList());
	}

	// get the data

	ArrayList l;
	HashMap attrs;
	Port p;
	String s;
	int slot;
	int port;
	long sampletime;
	long porttx;
	long portrx;
	long portcrc;
	long scsiTraffic;
	long ipTraffic;
	int portSpeed;

	String qq = swHtml + "?" + getDataQuery + getQueryPortList();

	if (perfd == null) {
	    Debug.print("in client perf is null");
	    perfd = (PerfSnapshotDoc)getDocInstance();
	}

	Iterator iter  = doOrderedGet(qq);

	// read data.
	if (!iter.hasNext()) {
	    // An empty reply is treated as an error rather than as an empty snapshot.
	    throw new Exception(PerfClient.ERRMSG);
	}
	l = new ArrayList();
	while(iter.hasNext()) {
	    attrs = (HashMap)iter.next();
	    // Slot and port parse as decimal with -1 when missing. The counters below parse as
	    // hexadecimal defaulting to 0, sample time parses as decimal, and speed defaults to 1.
	    slot = PerfMonUtil.getInt((String)attrs.get("SlotNum"), 10, -1);
	    port = PerfMonUtil.getInt((String)attrs.get("PortNum"), 10, -1);
	    int externalport = port;
						try {
						    // Maps the switch location to the user-facing port number; if the
						    // lookup throws, the internal port number is kept.
						    externalport =
						      getContext().getHardwareCapWrapper().getUserPortForSwitchLocation(new SwitchLocation(slot, port));
						} catch (Exception e) {
						}


	    p = PortFactory.createPort(getContext().getSwitchData().getSwitchDomain(),
				       externalport, null, port, slot);

	    s = (String)attrs.get("ErrText");
	    // A failing row removes its port from monitoring, records the reason and adds no data to
	    // the snapshot.
	    if (!s.equals(PerfClient.GOOD)) {
		m_rejectedPorts.add(p);
		m_rejectedReasons.put(p, s);
		m_queryPorts.remove(p);
		continue;
	    }
	    portSpeed =
		PerfMonUtil.getInt((String)attrs.get("PortSpeed"), 10, 1);

	    porttx =
		PerfMonUtil.getLong((String)attrs.get("PortTX"), 16, 0);
	    portrx =
		PerfMonUtil.getLong((String)attrs.get("PortRX"), 16, 0);
	    portcrc =
		PerfMonUtil.getLong((String)attrs.get("PortCRC"), 16, 0);

	    scsiTraffic =
		PerfMonUtil.getLong((String)attrs.get("ScsiTraffic"), 16, 0);
	    ipTraffic =
		PerfMonUtil.getLong((String)attrs.get("IpTraffic"), 16, 0);
	    sampletime =
		PerfMonUtil.getLong((String)attrs.get("SampleTime"), 10, 0);

	    l.add(new PerfPortData(p, porttx, portrx, portcrc,
				   scsiTraffic, ipTraffic, sampletime,
				   portSpeed));
	}

	Debug.print("al size = " + l.size());
	// The document's current data is replaced with the good rows only.
	perfd.setCurrData(l);

	return perfd;
    }

	protected String getReference(String html) throws PerformanceException {
		Iterator iter = null;
		String s;
		String key;
		HashMap attrs;
		attrs = null;
		try {
			int switchDomain = getContext().getSwitchData().getSwitchDomain();
			Debug.print("html = " + html);
			iter = doGet(html);
			if (!iter.hasNext()) {
				throw new PerformanceException(PerfClient.ERRMSG);
			}
			key = null;
			// Each good row overwrites key, so the EERef of the last good row is returned. If no
			// row is good, key stays null and the call fails.
			while (iter.hasNext()) {
				Port p;
				attrs = (HashMap) iter.next();
				s =
					(String) attrs.get("ErrText");
				if (!s.equals(PerfClient.GOOD)) {

								int slot = PerfMonUtil.getInt((String) attrs.get("SlotNum"), 10, -1);
								int port = PerfMonUtil.getInt((String) attrs.get("PortNum"), 10, -1);
								int externalport = port;
								try {
									externalport =
										getContext().getHardwareCapWrapper().getUserPortForSwitchLocation(new SwitchLocation(slot, port));
								} catch (Exception e) {
								}
							    p = PortFactory.createPort(switchDomain,externalport,null,port,slot);

					m_rejectedPorts.add(p);
					m_rejectedReasons.put(p, s);
					m_queryPorts.remove(p);
					continue;
				}
				key = (String) attrs.get("EERef");
						}
						if (key == null) {
							throw new PerformanceException(PerfClient.ERRMSG);
						}
			// The delete URL is built from the port list left after this reply's rejections. It is
			// stored and registered as in use, so removeReference can send and unregister the same
			// string.
			html = swHtml + "?" + delRefQuery + getQueryPortList();
			m_refDelUrl = html;
			getContext().addRefToInUseSet(html);
			Debug.print("got ref = " + key);
			return key;
		} catch (PerformanceException pe) {
			Debug.print(pe.getMessage());
			throw pe;
		} catch (Exception e) {
			Debug.print(e.getMessage());
			throw new PerformanceException(PerfClient.ERRMSG);
		}
	}

	public void removeReference() throws PerformanceException {
		// Nothing is sent unless the client was set to need a reference.
		if (isRefNeeded != true) {
			return;
		}
		try {
			// The stored URL is preferred, so the string removed from the in-use set matches the
			// one getReference added; otherwise the URL is rebuilt from the current ports.
			String delUrl = (m_refDelUrl != null) ? m_refDelUrl
				: swHtml + "?" + delRefQuery + getQueryPortList();
			doGet(delUrl);
			getContext().removeRefFromInUseSet(delUrl);
		} catch (Exception e) {
			Debug.print(e.getMessage());
			throw new PerformanceException("Failed to remove reference.");
		}
	}

}
