/*
 * Reads and saves performance canvas configurations as one delimited text block through
 * ConfigPerformance.html. getDoc splits the fetched text into canvases on '|' or line breaks, and
 * each canvas into '>'-separated key=value tokens. It collects fields into a PerfGraphData until a
 * '~' token closes it, converting user ports to slot and port on chassis-based switches. putDoc
 * does the reverse: it moves the document to the switch's PID format, writes the same keys with
 * ports converted back, URL-encodes the text and posts it under newPerfConfiguration. Both PID
 * format values come from a separate format=1 query and fall back to 2.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.hc.InvalidUserPortException;
import com.obroren.web.common.hc.SwitchLocation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/** 
 * ConfigClient reads and saves the performance canvas configurations on the switch.
 *
 */
public class ConfigClient extends DocClient implements PerfConstants {

    private static final String CONFIG_DELIM = "|";
    private static final String REPORT_DELIM = "~";
    private static final String ELEMENT_DELIM = ">";
    private static final String CONFIG_KEY = "CONFIG";
    private static final String DESCR_KEY = "DESCR";
    private static final String RPT_KEY = "RPT";
    private static final String SID_KEY = "SID";
    private static final String DID_KEY = "DID";
    private static final String SLOT_KEY = "SLOT";
    private static final String PORT_KEY = "PORT";
    private static final String ALPA_KEY = "ALPA";
    private static final String LUN_KEY = "LUN";
    private static final String PORTLIST_KEY = "PORTLIST";
    private static final String SWITCHPID_KEY = "PIDFormat";
    private static final String CONFIGPID_KEY = "PMCanvasPIDFormat";
    private static final String POST_KEY = "newPerfConfiguration";

    /**
     * Created on the first getDoc call and reused afterwards; every later call replaces its canvas
     * list.
     */
    private ConfigDoc m_cfg;
    private ConfigDoc m_bcfg;

    private static final String swHtml = "ConfigPerformance.html";

    private static final String ERR_MSG_GET =
            "Failed to get configuration data from the switch.";
    private static final String ERR_MSG_SET =
            "Failed to save configuration data to the switch.";

    private static final String BEGIN_CANVAS = "--BEGIN PM CANVAS INFO";
    private static final String END_CANVAS = "--END PM CANVAS INFO";

    public Doc getDoc() throws Exception {
        Debug.print("in getDoc()");
        if (m_cfg == null) {
            m_cfg = (ConfigDoc) getDocInstance();
        }

        try {
            Object o = null;

            String cfgData = doRawGet(swHtml);

            // Each of '|', '\n' and '\r' separates tokens on its own, so a line break also ends a
            // canvas, and empty pieces are skipped.
            StringTokenizer st = new StringTokenizer(cfgData, "|\n\r");
            
            ArrayList canvasDataFromSwitch = new ArrayList();
         
            while (st.hasMoreTokens()) {
                String canvasStr = st.nextToken();
                PerfCanvasData cd = new PerfCanvasData();

                ArrayList gd = new ArrayList();
               
                StringTokenizer st2 = new StringTokenizer(canvasStr, ">\n\r");
                int rptId = -1;
                // One object collects fields until a '~' token; values given after the last '~' of
                // a canvas are discarded.
                PerfGraphData linedata = new PerfGraphData();
                while (st2.hasMoreTokens()) {
                      
                    String tok = st2.nextToken();
                    Debug.print("tok = " + tok);
                    // CONFIG is matched as a "CONFIG=" prefix; the other keys are matched by
                    // containment and the first match wins, so PORTLIST must be tested before PORT.
                    if (tok.trim().startsWith(CONFIG_KEY + "=")) {
                        cd.setName(tok.substring(tok.indexOf("=") + 1).trim());
                    } else if (tok.indexOf(DESCR_KEY) >= 0) {
                        cd.setDescription(
                                tok.substring(tok.indexOf("=")
                                                + 1).trim());
                    } else if (tok.indexOf(RPT_KEY) >= 0) {
                        // A value that is not numeric gives -1, which makes the graph be dropped
                        // when its '~' is reached.
                        linedata.setGraphId(
                                PerfMonUtil.getInt(
                                        tok.substring(tok.indexOf("=") + 1),
                                        10, -1));
                    } else if (tok.indexOf(SID_KEY) >= 0) { 
                        linedata.setSid(tok.substring(tok.indexOf("=")
                                + 1).trim());
                     
                    } else if (tok.indexOf(DID_KEY) >= 0) {
                        linedata.setDid(tok.substring(tok.indexOf("=")
                                + 1).trim());
                    } else if (tok.indexOf(ALPA_KEY) >= 0) { 
                     
              
                        linedata.setAlpa(tok.substring(tok.indexOf("=")
                                + 1).trim());
                    } else if (tok.indexOf(LUN_KEY) >= 0) {
                        linedata.setLun(tok.substring(tok.indexOf("=")
                                + 1).trim());
                    } else if (tok.indexOf(PORTLIST_KEY) >= 0) { 
                        int eq = tok.indexOf("=");
                        ArrayList portList = new ArrayList();
                        
                        String ports =
                                tok.substring(eq + 1).trim();
                        StringTokenizer st3 =
                                new StringTokenizer(ports, ";");
                        
                        while (st3.hasMoreTokens()) {
                            String slotPort = st3.nextToken();
                        
                            // Each ';'-separated entry is read as "slot/port", so "1/3;2/5" gives
                            // two ports; an entry without '/' throws, and the outer catch reports
                            // it as ERR_MSG_GET.
                            Port port = PortFactory.getLaunchingSwitchPort(PerfMonUtil.getInt(slotPort.substring(0,
                                    slotPort.indexOf("/")), 10,-1),
                                    PerfMonUtil.getInt(slotPort.substring(slotPort.indexOf("/") + 1), 10,-1));
                          // Entries that PortFactory cannot resolve are left out of the list.
                          if (port != null)
                            portList.add(port);
                        }
                       
                        linedata.setPortList(portList);
                      
                    } else if (tok.indexOf(PORT_KEY) >= 0) {
                       
                    	// PORT holds a user port number, or a slot for graph 15 on chassis
                    	// switches, and is converted only when the graph is closed by '~'.
                    	linedata.setPort(PerfMonUtil.getInt(tok.substring(tok.indexOf("=") + 1), 10, -1));
                        
                    } else if (tok.indexOf(REPORT_DELIM) >= 0) {
                        // Only graphs with a report id of 0 or more are kept, but a fresh object
                        // is started either way so fields never carry over.
                        if (linedata.getGraphId() >= 0) {
                            convertCfgPort(linedata);
                            gd.add(linedata);
                            
                        }
                         linedata= new PerfGraphData();
                    }
                }

                // A canvas without a CONFIG= name is dropped together with all graphs parsed for
                // it.
                if (cd.getName() != null) {
                    cd.setGraphData(gd);
                    canvasDataFromSwitch.add(cd);
                }
              
                Debug.print("add canvas data ***" + cd.getName());
            }
            m_cfg.setConfigData(canvasDataFromSwitch);

            // The stored format is applied first and then adjusted to the switch's current one,
            // and each lookup is a separate request.
            m_cfg.setPIDFormat(getConfigPIDFormat());
            m_cfg.adjustPIDFormat(getSwitchPIDFormat());
            return m_cfg;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            Debug.print("Exception in getting config data");
            throw new Exception(ERR_MSG_GET);
        }
    }

  private void convertCfgPort(PerfGraphData linedata) {
  
    // Only chassis-based switches need a conversion; on other switches PORT already holds the port
    // number.
    if (getContext().isSwitchChassisBased()) {
      // Graph 15 stores a slot in PORT, so the value moves to the slot and the port becomes -1.
      if (linedata.getGraphId() == 15) {
        linedata.setSlot(linedata.getPort());
        linedata.setPort(-1);
        return;
      }
      int userPort = linedata.getPort();
      if (userPort >= 0) {
        try {
          // For example, a user port maps to the slot and port of its switch location, and both
          // replace the stored values.
          SwitchLocation loc = getContext().getHardwareCapWrapper().getSwitchLocationForUserPort(userPort);

          int slot = loc.getSlot();
          int port = loc.getPort();
          linedata.setSlot(slot);
          linedata.setPort(port);
       
        } catch (InvalidUserPortException e) {
          // A slot of -1 is how an unmappable or negative user port is marked.
          linedata.setSlot(-1); //make an invalid port
          
        }
      } else {
        linedata.setSlot(-1); //make an invalid port
       
      }
    }
   
  }

  //for switch, return port; for blade slot, return slot
  private int convertCfgSlotPort(PerfGraphData gd){
    // Does the inverse of convertCfgPort for saving, and any lookup failure or negative port gives
    // -1, which reloads as slot -1.
    int slot= gd.getSlot();
    int port=gd.getPort();
   
    if(getContext().isSwitchChassisBased()){
      if (gd.getGraphId() == 15) {
         return slot;
       
       }
       if(port>=0){
       try{
        int userPort=getContext().getHardwareCapWrapper().getUserPortForSwitchLocation(new SwitchLocation(slot,port));
        return userPort;
       }catch(Exception e){
         return -1;
       }
       }      
       return -1;
    }else
      return port;
     
  }

    public Object putDoc(Doc doc) throws Exception {
        // Converts the document to the switch's current PID format before writing, so the saved
        // text matches the format the switch reports.
        int myPID = getSwitchPIDFormat();
        if (((ConfigDoc) doc).getPIDFormat() != myPID) {
            ((ConfigDoc) doc).adjustPIDFormat(myPID);
        }

        // Each canvas is written as ">CONFIG=name>DESCR=text" followed by
        // ">RPT=..>SID=..>DID=..>PORT=..>ALPA=..>LUN=..>PORTLIST=..>~" for each graph, then "|".
        StringBuffer cfgStr = new StringBuffer(50);
        ArrayList canvasData = doc.getAttributes();

        for (int i = 0; i < canvasData.size(); i++) {
            PerfCanvasData cd =
                    (PerfCanvasData) canvasData.get(i);
            cfgStr.append(ELEMENT_DELIM);
            cfgStr.append(CONFIG_KEY + "=" + cd.getName());
            Debug.print("put doc cfg name =" + cd.getName());
            cfgStr.append(ELEMENT_DELIM);
            cfgStr.append(DESCR_KEY + "=" + cd.getDescription());

            ArrayList gd = cd.getGraphData();
            int len = gd.size();
            for (int j = 0; j < len; j++) {
                PerfGraphData lineData = (PerfGraphData) gd.get(j);
                cfgStr.append(ELEMENT_DELIM);
                cfgStr.append(RPT_KEY + "=" + lineData.getGraphId());
                cfgStr.append(ELEMENT_DELIM);
                cfgStr.append(SID_KEY + "=" + lineData.getSid());
                cfgStr.append(ELEMENT_DELIM);
                cfgStr.append(DID_KEY + "=" + lineData.getDid());
                cfgStr.append(ELEMENT_DELIM);
                cfgStr.append(PORT_KEY + "=" + convertCfgSlotPort(lineData));
                cfgStr.append(ELEMENT_DELIM);
                cfgStr.append(ALPA_KEY + "=" + lineData.getAlpa());
                cfgStr.append(ELEMENT_DELIM);
                cfgStr.append(LUN_KEY + "=" + lineData.getLun());
                cfgStr.append(ELEMENT_DELIM);
                cfgStr.append(PORTLIST_KEY + "=" + lineData.getPortListStr());
                cfgStr.append(ELEMENT_DELIM);
                cfgStr.append(REPORT_DELIM);
            }
            cfgStr.append(CONFIG_DELIM);
        }
        Debug.print("result = " + cfgStr);

        // Encoding keeps the '|', '>', '~' and '=' characters and any spaces intact inside the
        // single posted form value.
        String data = URLEncoder.encode(cfgStr.toString());

        Object o = null;
        try {
            o = doSet(POST_KEY + "=" + data, swHtml);
            return o;
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            Debug.print("exception in do set of config client.");
            throw new Exception(ERR_MSG_SET);
        }
    }

    public int getConfigPIDFormat() {
        return getPIDFormat(CONFIGPID_KEY);
    }

    public int getSwitchPIDFormat() {
        return getPIDFormat(SWITCHPID_KEY);
    }

    private int getPIDFormat(String pidKey) {
        // Returns 2 when there is no response or the request fails; otherwise the value from the
        // last response wins, with 0 passed to getInt as the fallback.
        int format = 2;
        try {
            Iterator responses = doGet(swHtml + "?format=1");

            if (!responses.hasNext()) {
                return format;
            }

            HashMap response = null;
            while (responses.hasNext()) {
                response = (HashMap) responses.next();
                
                format =
                        PerfMonUtil.getInt(
                                (String) response.get(pidKey), 10, 0);
              
            }
        } catch (Exception e) {
            return 2;
        }
        return format;
    }
}
