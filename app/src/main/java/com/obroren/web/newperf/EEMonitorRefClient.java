/*
 * Asks the switch for the end-to-end monitors preset on one port and turns the reply into
 * EEMonitor objects. getEEMonitors builds a command, reads ordered reply records through
 * doOrderedGet, checks each record's slot, port and status, zero-pads the ids to six characters
 * and skips records whose reference is -1. Any failing record aborts the whole list with an
 * exception.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EEMonitorRefClient extends PerfClient implements PerfConstants {

   private static final String ERR_MSG = "Fail to get pre-set EE monitors.";
   protected static final String SID = "Sid";
   protected static final String DID = "Did";

   public EEMonitorRefClient (PerfContext context) {
      setContext(context);
   }

   /**
    * A null port returns null rather than an empty list.
    */
   public ArrayList getEEMonitors (Port p) throws Exception {
      if (p == null)
         return null;
      ArrayList monitorList = new ArrayList();
      StringBuffer sb = new StringBuffer();
      // For slot 1, port 5 the query part is "?cmd=EE_GETREF,portlist=1/5".
      sb.append(swHtml).append("?cmd=EE_GETREF,portlist=");
      sb.append(p.getSlot()).append("/").append(p.getPort());
      String cmdStr = sb.toString();
      Iterator it = null;
      it = doOrderedGet(cmdStr);
      // An empty reply is treated as a failure, not as a port with no monitors.
      if (!it.hasNext())
         throw new Exception(ERRMSG);
      ArrayList retList = new ArrayList();

      while (it.hasNext()) {
         HashMap monitor = (HashMap)it.next();
         int valSlot = PerfMonUtil.getInt((String)monitor.get("SlotNum"), 10, -1);
         int valport = PerfMonUtil.getInt((String)monitor.get("PortNum"), 10, -1);
         // A record for any other port aborts the whole list.
         if(p.getPort() != valport || p.getSlot() != valSlot)
            throw new Exception(ERRMSG);
             
         String errText = (String)monitor.get("ErrText");
         // Any status other than GOOD is thrown with the switch's text as the message.
         if ( !(errText.equals(GOOD))) 
            throw new Exception(errText);             
         String strRef  = (String)monitor.get("EERef");
         if ( strRef == null) 
            throw new PerformanceException (ERRMSG);             
         String strSid  = (String)monitor.get(SID);
         if ( strSid == null) 
            throw new PerformanceException (ERRMSG);             
         // Left-pads with zeros, e.g. "A1B" becomes "000A1B"; ids of six or more characters stay
         // as they are.
         while ((strSid.length()) < 6) 
            strSid = "0"+strSid;
         String strDid  = (String)monitor.get(DID);
         if ( strDid == null) 
            throw new PerformanceException (ERRMSG);             
         while ((strDid.length()) < 6) 
            strDid = "0"+strDid;
            
         // only add monitor whose ref is not -1
         if (!strRef.trim().equals("-1")) {
            EEMonitor monObj = new EEMonitor(p, strSid, strDid, strRef);
            monitorList.add(monObj);
         }
      }
      return monitorList;
   }

   public Doc getDoc () throws PerformanceException {
      return null;
   }

}
