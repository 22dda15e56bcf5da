/*
 * Fetches one sample of per-port counters from the switch and passes it to a PerfLineDoc, which
 * turns successive samples into graph points. getDoc builds the request URL, adding a cached
 * reference when one is needed. It reads each returned row as a string map and resolves the row's
 * slot and port to a Port. It then parses the counters into a PerfPortData keyed by that Port and
 * hands the finished map to the doc through setCurrData.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.hc.SwitchLocation;

import java.util.HashMap;
import java.util.Iterator;

public class PerfLineClient extends PerfClient {
    
    private PerfLineDoc perfd;
    
    public PerfLineClient() {
    }
    
    public Doc getDoc() throws Exception {
        String html = swHtml + "?" + getDataQuery;
        
        // The doc is created once and kept, because it holds the previous sample that each new
        // graph point is computed against; a fresh doc would lose that sample.
        if (perfd == null) {
            Debug.print("in client perf is null");
            perfd = (PerfLineDoc) getDocInstance();
        }
        
        Port port = null;
        String errtxt = null;
        long tx;
        long rx;
        long crc;
        int ps;
        long sct;
        long ipt;
        long stm;
        int lslotnum;
        int lportnum;
        int lupn;
        HashMap ports = null;
        HashMap map = null;
        Object respIter = null;
        
        // refString is fetched only on the first call that needs it and is reused for every later
        // request.
        if (isRefNeeded) {
            if (refString == null)
                refString = getReference(swHtml + "?"
                        + getRefQuery);
            html += ",ref=" + refString;
        }
        
        Debug.print("in perfLineClient get doc, html = " + html);
        Iterator iter = doGet(html);
        // An empty response is treated as an error rather than an empty sample, so the doc never
        // receives an empty port map.
        if (!iter.hasNext())
            throw new Exception(ERRMSG);
        ports = new HashMap();
        while (iter.hasNext()) {
            map = (HashMap) iter.next();
            
            // Slot and port numbers are decimal and fall back to 0 when absent or unparsable; the
            // pair is then translated to the user port number that builds the Port.
            lslotnum = PerfMonUtil.getInt((String) map.get("SlotNum"), 10, 0);
            lportnum = PerfMonUtil.getInt((String) map.get("PortNum"), 10, 0);
            lupn = getContext().getHardwareCapWrapper().getUserPortForSwitchLocation(
                    new SwitchLocation(lslotnum, lportnum));
            port = PortFactory.createPort(getContext().getSwitchData().getSwitchDomain(), lupn,
                    null, lportnum, lslotnum);
            
            // One row with an ErrText other than GOOD aborts the whole sample, so setCurrData is
            // not called and the doc keeps its earlier data.
            errtxt = (String) map.get("ErrText");
            if (!errtxt.equals(GOOD)) {
                throw new PerformanceException(errtxt);
            }
            ps = PerfMonUtil.getInt((String) map.get("PortSpeed"), 10, 1); // default speed
                                                                              // when the
                                                                              // data is
                                                                              // missing
            
            tx = PerfMonUtil
                    .getLong((String) map.get("PortTX"), 16, 0);
            // Traffic and error counters arrive as hexadecimal, so "1F4" parses to 500; an absent
            // or unparsable value becomes 0.
            rx = PerfMonUtil
                    .getLong((String) map.get("PortRX"), 16, 0);
            crc = PerfMonUtil.getLong((String) map.get("PortCRC"), 16,
                    0);
            sct = PerfMonUtil.getLong((String) map.get("ScsiTraffic"),
                    16, 0);
            ipt = PerfMonUtil.getLong((String) map.get("IpTraffic"),
                    16, 0);
            // SampleTime, unlike the counters, is parsed as decimal.
            stm = PerfMonUtil.getLong((String) map
                    .get("SampleTime"), 10, 0);
            
            // Rows are keyed by Port, so a later row whose Port equals an earlier key replaces it.
            ports.put(port, new PerfPortData(port, tx, rx, crc, sct, ipt,
                    stm, ps));
        }
        perfd.setCurrData(ports);
        return perfd;
    }

}
