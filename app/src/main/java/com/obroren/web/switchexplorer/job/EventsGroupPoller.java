/*
 * Polls event data for one batch of switches through a proxy switch and feeds the parsed rows into
 * a fabric-wide event model shared with other batches. poll() starts a thread in the owner's
 * thread group, and that thread runs pollOnce while holding the owning FabricEventsPoller's
 * monitor. pollOnce snapshots the switch list and waits for the switches to initialize. It then
 * splits their connection IPs into HTTP and HTTPS lists, reads the proxy's clock, fetches one
 * combined redirect page and hands each switch's section to an EventDataCollection. The proxy
 * switch itself is read from its own events page, and each pass ends by notifying the owner's
 * listeners.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventModelAdmin;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.Pages;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

class EventsGroupPoller implements EventModelAdmin {
  private int pollerId = 0;

  private EventModel fabricEventModel = null;

  private URL proxy = null; // proxy switch url.

  /**
   * Resolved IP of the proxy host, compared with each switch's connection IP to pick out the proxy
   * switch during dispatch.
   */
  private String proxyip = null;

  /**
   * Registered switches, guarded by this object's lock; pollOnce works on a copy of this list.
   */
  private ArrayList switchEventModels = new ArrayList();

  /**
   * Connection IP to LastEventNumber, holding the StopEvents value last seen in that switch's
   * page.
   */
  private HashMap lastEventIds = new HashMap();

  /**
   * Cycles through 0 to 5, one step per pass; switches flagged unreachable are requested only on
   * passes where it equals 1, that is one pass in six.
   */
  private int pollSequence = 0;

  private FabricEventsPoller fabricEventsPoller = null;

  private EventExceptionModel eventExceptionModel;

  private ThreadGroup threadGroup = null;

  private SwitchModel launchSwitch = null;

  public EventsGroupPoller(int pollerId, ThreadGroup threadGroup,
      EventModel fabricEventModel, FabricEventsPoller fabricEventsPoller,
      EventExceptionModel eventExceptionModel) {
    this.pollerId = pollerId;
    this.threadGroup = threadGroup;
    this.fabricEventModel = fabricEventModel;
    this.fabricEventsPoller = fabricEventsPoller;
    this.eventExceptionModel = eventExceptionModel;
    Debug.log.println("GroupPoller # :" + this.pollerId);
  }

  /**
   * Must be called before the first poll, since pollOnce builds every request URL relative to
   * proxy; the host is resolved to an IP once, here.
   */
  public void setProxy(URL proxy) {
    this.proxy = proxy;
    this.proxyip = NetAdapter.getHostIP(proxy.getHost());
  }

  public synchronized int size() {
    return switchEventModels.size();
  }

  public synchronized void addSwitchEventModel(SwitchEventModel switchEventModel) {
    this.switchEventModels.add(switchEventModel);
  }

  /**
   * Removes only the first entry equal to the given model.
   */
  public synchronized void removeSwitchEventModel(
      SwitchEventModel switchEventModel) {
    for (int i = 0; i < switchEventModels.size(); i++) {
      SwitchEventModel sem = (SwitchEventModel) this.switchEventModels.get(i);
      if (sem.equals(switchEventModel)) {
        this.switchEventModels.remove(sem);
        break;
      }
    }
  }

  /**
   * Returns at once and starts a new thread for each call. Because that thread synchronizes on the
   * owner, passes from all group pollers of one owner run one at a time, and they also wait while
   * the owner runs any of its synchronized methods.
   */
  public synchronized void poll() {
    Thread t = new Thread(threadGroup, new Runnable() {
      public void run() {
        try {
          // make sure parser is done for previous poll before poll for more
          // data
          synchronized (fabricEventsPoller) {
            pollOnce();
          }
        } catch (ModelPollerException pe) {
          System.out.println(pe.getMessage());
        }
      }
    }, "FabricEventsPoller.EventsGroupPoller_" + pollerId);
    t.start();
  }

  private synchronized void pollOnce() throws ModelPollerException {
    // Works on a copy because uninitialized switches are dropped from it below; they stay
    // registered and are retried on later passes.
    ArrayList myswitchEventModels = (ArrayList) switchEventModels.clone();
    SwitchEventModel proxyswitch = null;

    StringBuffer httpFabricIps = new StringBuffer();
    StringBuffer httpsFabricIps = new StringBuffer();
    Hashtable hAdded = new Hashtable();

    pollSequence++;
    // Example: 0 becomes 1, 1 becomes 2, and so on, until 5 wraps back to 0.
    pollSequence %= 6;

    try {
      com.obroren.web.eventview.Debug.print("Check switch initiation ...");
      boolean isAllInitiated = true;
      // Checks up to ten times, one second apart, and leaves early once every switch reports
      // initialized; an interrupted sleep is logged and the check is repeated.
      for(int i=0; i<10; i++) {
        isAllInitiated = true;
        for (int j = 0; j < myswitchEventModels.size(); j++) {
          if (!((SwitchEventModel) myswitchEventModels.get(j)).getSwitchModel().isInitialized()) {
            isAllInitiated = false;
            break;
          }
        }
        if (!isAllInitiated) {
          try {
            Thread.sleep(1000);
          }
          catch(InterruptedException e) {
            com.obroren.web.eventview.Debug.print("Thread sleep interrupted");
          }
          continue;
        }
        break;
      }
      com.obroren.web.eventview.Debug.print("Check switch initiation done");
      if (!isAllInitiated) {
        ArrayList list = new ArrayList();
        for(int j=0; j<myswitchEventModels.size(); j++) {
          SwitchEventModel model = (SwitchEventModel)myswitchEventModels.get(j);
          if (model.getSwitchModel().isInitialized()) {
            list.add(model);
          }
          else {
            com.obroren.web.eventview.Debug.print("Remove uninitiated switch:" + model + " " + model.getSwitchModel().getConnectionIP());
          }
        }
        myswitchEventModels.clear();
        for(int j=0; j<list.size(); j++) {
          myswitchEventModels.add(list.get(j));
        }
        list.clear();
        list = null;
      }
      
      // Fills both comma-separated IP lists and hAdded, the set of requested IPs; if neither list
      // has an entry, the pass ends here, though the finally block still notifies listeners.
      getIPAddressesToPoll(myswitchEventModels, httpFabricIps,
          httpsFabricIps, hAdded, pollSequence);
      if (httpFabricIps.length() == 0 && httpsFabricIps.length() == 0)
        return;

      InputStream in = null;
      BufferedReader br = null;
      Date date = null;
      try {
        in = NetAdapter.getInputStream(new URL(proxy, "/DynamicData.html"));
        br = new BufferedReader(new InputStreamReader(in));
        String str = null;
        String dateStr = br.readLine();
        while (dateStr != null) {
          if (dateStr.indexOf("swTime") >= 0) {
            str = dateStr.substring(dateStr.indexOf("=") + 1).trim();
            break;
          } else
            dateStr = br.readLine();
        }

        if (str != null) {
          date = DateFormat.getInstance().parse(str);
        }

        com.obroren.web.eventview.Debug.print("fabric time==>" + date);

      } catch (Exception ex) {
        // ignore the exception
      } finally {
        try {
          if (br != null)
            br.close();
        } catch (Exception e) {
        }
      }

      // only carry one request at a time
      synchronized (fabricEventsPoller.CHANGE_LOCK) {
        String eventQuery = fabricEventsPoller.getEventQuery();

        String fquery = null;
        // Example: HTTP list "a,b" and HTTPS list "c" give
        // "HOST_IP=a,b&PAGE=q&SSL_HOST_IP=c&SSL_PAGE=q", where q is the owner's event query.
        if (httpFabricIps.length() != 0) {
          fquery = "HOST_IP=" + httpFabricIps.toString() + "&PAGE="
              + eventQuery;
        }
        if (httpsFabricIps.length() != 0) {
          String prefix = (fquery == null) ? "" : fquery + "&";
          fquery = prefix + "SSL_HOST_IP=" + httpsFabricIps.toString()
              + "&SSL_PAGE=" + eventQuery;
        }

        com.obroren.web.eventview.Debug.print("request page ==>" + fquery);
        if (fquery != null) {
          URL redirectPage = new URL(proxy, "/Proxy_Redirect.html?" + fquery);
          com.obroren.web.eventview.Debug.print("Events page being polled : " + redirectPage);
          InputStream fin = NetAdapter.getInputStream(redirectPage);
          InputStreamReader fisr = new InputStreamReader(fin);
          // One response carries every requested switch's data; Pages splits it so getPage can
          // return the section for a single IP.
          Pages pages = new Pages(fisr);
          // dispatch data
          for (int i = 0; i < myswitchEventModels.size(); i++) {
            SwitchEventModel sm = (SwitchEventModel) myswitchEventModels.get(i);
            String cip = sm.getConnectionIP();
            com.obroren.web.eventview.Debug.print("enter parse page==>" + cip);

            try {
              // The proxy switch is only remembered here and is parsed later from the proxy's own
              // page.
              if (cip.equalsIgnoreCase(this.proxyip)) {
                proxyswitch = sm;
              } else {
                // A switch marked unreachable at this point is not parsed, even on the sixth poll
                // that requested it; nor is one that was not requested.
                if (sm.isSwitchUnreachable() == false && hAdded.containsKey(cip)) {
                  StringBuffer sbFabricEvents = pages.getPage(cip);

                  StringBuffer errorReason = new StringBuffer();
                  if (!infoMissing(sbFabricEvents, errorReason)) {
                    // The last-event number is recorded from one stream before the collector runs.
                    // A second stream is built for the collector because loading properties
                    // consumes the first one.
                    setLastEventInformation(cip, new ByteArrayInputStream(sbFabricEvents.toString().getBytes()));
                    ByteArrayInputStream fsbin = new ByteArrayInputStream(
                        sbFabricEvents.toString().getBytes());
                    EventDataCollection edc = new EventDataCollection(this,
                        fsbin, null,
                        sm.getSwitchName(), sm.getWWN(), date);
                    // Runs synchronously on this poller thread, so its rows reach the model before
                    // the next switch is handled.
                    edc.run();
                  } else {

                    com.obroren.web.eventview.Debug.print("event error page ==>" + sbFabricEvents);
                    com.obroren.web.eventview.Debug.print("event error reason ==> " + errorReason.toString());
                    // A ProxyStatus in the page marks the switch with an event exception carrying
                    // that status text, and no rows are parsed for it.
                    eventExceptionModel.foundEventException(
                        sm.getSwitchModel(), errorReason.toString());
                  }
                }
              }
            } catch (Exception e) {
              // ignore the exception.
              com.obroren.web.eventview.Debug.print("error in parse page==>" + cip);
              // A failure for one switch is logged, and dispatch continues with the next switch.
              com.obroren.web.eventview.Debug.printTrace(e);
            }
          }
        }

        // Fetches the proxy's own events page directly. It is parsed only when the snapshot
        // contained a switch whose IP matches the proxy, and the stream is closed afterwards in
        // either case.
        InputStream in2 = NetAdapter.getInputStream(new URL(proxy, "/"
            + eventQuery));
        if (in2 == null) {
          eventExceptionModel.foundEventException(proxyswitch
              .getSwitchModel(), "Failed to get information");
        } else {
          if (proxyswitch != null) {
            EventDataCollection edc2 = new EventDataCollection(this, in2, null,
                proxyswitch.getSwitchName(), proxyswitch.getWWN(), date);
            edc2.run();
          }
          try {
            in2.close();
          } catch (IOException e) {
          }
        }
      }
    } catch (DataUnavailableException unavailable) {
      System.err.println("[" + new Date() + "] " + "Unable to contact "
          + proxy.getHost());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs on every path, including the early return and failures, so listeners hear of each
      // finished pass.
      fabricEventsPoller.update();
    }
  }

  /**
   * Decides, per switch, whether and over which protocol to request it. Unreachable switches are
   * skipped except when pollSequence2 is 1, and an IP already in hAdded is skipped. When the
   * client itself uses HTTPS, an HTTPS-enabled switch goes to the HTTPS list. Otherwise it goes to
   * the HTTP list only if the user preference allows HTTP, and if not it gets an event exception
   * and is not requested. When the client uses HTTP, the switch's own HTTPS setting alone picks
   * the list.
   */
  private void getIPAddressesToPoll(ArrayList myswitchEventModels,
      StringBuffer httpFabricIps, StringBuffer httpsFabricIps, Hashtable hAdded,
      int pollSequence2) {
    for (int i = 0; i < myswitchEventModels.size(); i++) {
      SwitchEventModel sm = (SwitchEventModel) myswitchEventModels.get(i);
      String cip = sm.getConnectionIP();
      String wwn = sm.getWWN();

      com.obroren.web.eventview.Debug.print("ip==>" + cip + ","
          + sm.isSwitchUnreachable());

      if (sm.isSwitchUnreachable() && pollSequence2 != 1) {
        continue;
      }
      if (hAdded.containsKey(cip))
        continue;

      if (SecuritySetting.getInstance().isCurrentProtocolHTTPS()) {
        // if https is enabled for the switch that launched this poller, we may
        // go for https.
        if (SecuritySetting.getInstance().isHTTPSenabled(wwn)) {
          addIPAddress(i, httpsFabricIps, hAdded, cip);
        } else {
          boolean bUseHttp = UserPreferences.shouldContinueWithHTTP(cip);
          if (bUseHttp) {
            addIPAddress(i, httpFabricIps, hAdded, cip);
            eventExceptionModel.clearEventException(sm.getSwitchModel());
          } else {
            eventExceptionModel
                .foundEventException(sm.getSwitchModel(),
                    "Switch does not support https and user prefers not to use http.");
          }
        }
      } else {
        // we're using http for the switch that launched this client
        if (SecuritySetting.getInstance().isHTTPSenabled(wwn)) {
          addIPAddress(i, httpsFabricIps, hAdded, cip);
        } else {
          addIPAddress(i, httpFabricIps, hAdded, cip);
        }
      }
    }

    com.obroren.web.eventview.Debug.print("http ips ==>" + httpFabricIps);
    com.obroren.web.eventview.Debug.print("https ips ==>" + httpsFabricIps);
  }

  /**
   * Appends ip to a comma-separated list and records it in hAdded, which both prevents duplicates
   * and tells the dispatch loop the switch was requested. Example: an empty list becomes "a", then
   * "a,b".
   */
  private void addIPAddress(int index, StringBuffer sb, Hashtable hAdded,
      String ip) {
    if (sb.length() != 0)
      sb.append(",");
    sb.append(ip);
    hAdded.put(ip, ip);
  }

  /**
   * Returns true for a null page, for a ProxyStatus property between the BEGIN and END markers
   * (its value is appended to reason), or for a failed properties load (reason left empty). A page
   * without both markers counts as complete.
   */
  private boolean infoMissing(StringBuffer sb, StringBuffer reason) {
    boolean missing = false;
    try {
      if (sb == null)
        return true;
      String beginString = "--BEGIN SWITCH INFORMATION";
      String endString = "--END SWITCH INFORMATION";
      String fabricsb = sb.toString();

      int startIndex = fabricsb.indexOf(beginString);
      int endIndex = fabricsb.indexOf(endString);
      String resultString = "";
      if (startIndex != -1 && endIndex != -1) {
        resultString = fabricsb.substring(startIndex + beginString.length(),
            endIndex);
        Properties prop = new Properties();
        prop.load(new ByteArrayInputStream(resultString.getBytes()));
        String ps = prop.getProperty("ProxyStatus");
        if (ps != null) {
          reason.append(ps);
          missing = true;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      missing = true;
    }
    return missing;
  }

  /**
   * Returns the stored StopEvents value as a long, or 0 when the IP has no entry or the stored
   * value raises NumberFormatException.
   */
  public long getLastEventNumber(String ip) {
    if (lastEventIds.containsKey(ip)) {
      LastEventNumber lastEventNumber = (LastEventNumber) lastEventIds.get(ip);
      try {
        return new Integer(lastEventNumber.getLastEventNumber()).longValue();
      } catch (NumberFormatException e) {
        return 0;
      }
    } else {
      return 0;
    }
  }

  /**
   * Creates an entry for an IP on first sight even if StopEvents is absent. For a known IP, a
   * missing StopEvents keeps the previous value, and a stream that fails to load changes nothing.
   */
  public void setLastEventInformation(String ip, InputStream in) {
    long lastEvent = 0;
    Properties prop = new Properties();
    try {
      prop.load(in);
    } catch (Exception ex1) {
      System.out.println("Exception caught in loading property from url");
      return;
    }
    String stopEvents = prop.getProperty("StopEvents");
    if (lastEventIds.containsKey(ip)) {
      Debug.log.println(ip + " found in lastEventIds");
      LastEventNumber lastEventNumber = (LastEventNumber) lastEventIds.get(ip);
      if (stopEvents != null) {
        lastEventNumber.setLastEventNumber(stopEvents);
      }
    } else {
      Debug.log.println(ip + " not found in lastEventIds");
      LastEventNumber e = new LastEventNumber();
      e.setIP(ip);
      if (stopEvents != null) {
        e.setLastEventNumber(stopEvents);
      }
      lastEventIds.put(ip, e);
    }
  }

  // EventModelAdmin interface methods

  public synchronized void addRow(ArrayList row) {
    // Rows from every group poller of one owner land in the same model; this method's lock is this
    // group poller's own, so it orders calls only within this group.
    fabricEventModel.addRow(row);
  }

  public synchronized void clear() {
    fabricEventModel.clear();
  }

  public synchronized boolean remove(Object ip, Object wwn) {
    return fabricEventModel.remove(ip, wwn);
  }

  public synchronized boolean replace(Object ip, Object wwn, ArrayList row) {
    return fabricEventModel.replace(ip, wwn, row);
  }

}
