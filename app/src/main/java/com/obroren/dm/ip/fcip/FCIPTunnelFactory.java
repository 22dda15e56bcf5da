/*
 * Builds and caches the FCIP tunnel model of the connected switch one slot at a time, and turns
 * DTO property sets into tunnel and IPSec statistics objects. setFCIPTunnels records the port's
 * slot and card-type flags in static fields, then setAllFCIPTunnels fetches the tunnels through
 * the DAO, keeps only those on that slot, indexes them in the public static maps and attaches each
 * tunnel list to its GigE port. On Spike, Striker or Skybolt switches tunnels come from the X
 * query and are matched to ports through their circuits' local IP addresses; otherwise they go to
 * the port named by the tunnel's own GigE port number. The static createFCIPXTunnel reads
 * isSkybolt, so its result depends on the last refresh of that flag.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Only one instance exists, so slotNum and the static card flags always describe whichever port
 * was passed to setFCIPTunnels last.
 */
public class FCIPTunnelFactory {

  private static Logger logger = WTLoggerFactory.getLogger(FCIPTunnelFactory.class);

  private static FCIPTunnelFactory m_instance = new FCIPTunnelFactory();
  private static boolean isSpike = false;
  /**
   * Evaluated once when the class loads and refreshed by each setFCIPTunnels call;
   * createFCIPXTunnel reads it to decide whether the Skybolt-only properties are required.
   */
  private static boolean isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
  /* Set when the port being processed is on a Striker card.
   */
  private static boolean isStriker = false;
  private static boolean isMarathon = false;
  
  /**
   * Slot of the port passed to setFCIPTunnels; setAllFCIPTunnels keeps only tunnels whose slot
   * equals this value.
   */
  private int slotNum = 0;

  /**
   * Replaced on each refresh: maps each GigE port, or null when no port matched, to its tunnel
   * list, filled by tunnelToGigeMap.
   */
  public static HashMap newFCIPTunnelsMap = null;
  /**
   * Keyed by slot and port as text, e.g. slot 3 port 1 gives "3:1"; cleared on every refresh, so
   * it holds only the last refreshed slot's tunnels.
   */
  public static HashMap FCIPTunnelMap = new HashMap();
  /**
   * Keyed by the tunnel's FCIP port; a refresh removes only entries of its own slot, so this map
   * can hold tunnels of several slots at once.
   */
  public static HashMap portNTunnelMap = new HashMap();
  public static HashMap tunnelCircuitMap = null;
  /* IP interfaces used to resolve the GigE port numbers
   * of the FCIP tunnel circuits*/
  public static ArrayList<IPInterface> ipInterfaces;

  /**
   * Both DAOs are built from the session context and URL available when the singleton is created.
   */
  private FCIPTunnelDao m_FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
  private IPInterfaceDao ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(), 
  	  new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());

  /**
   * Private so the eagerly created instance returned by getInstance is the only one.
   */
  private FCIPTunnelFactory() {
  }

//  Singleton instance of FCIPTunnelFactory
  public static FCIPTunnelFactory getInstance() {

    return m_instance;
  }
  public FCIPTunnelDao getFCIPTunnelDao(){
	  return m_FCIPTunnelDao;
  }

  /**
   * Must run before the maps or port tunnel lists are read: it resets both card flags, sets
   * slotNum from the port, sets at most one of isStriker or isMarathon from the blade id,
   * refreshes isSpike and isSkybolt from the connected switch and then rebuilds the tunnels for
   * that slot.
   */
  public void setFCIPTunnels(GigEPort port){
	  isStriker = false;
	  isMarathon = false;
	  slotNum = port.getSlotNumber();
	  if(port.getSlot().getBladeId() == 75){
		  isStriker = true;
	  }
	  if(port.getSlot().getBladeId() == 24){
		  isMarathon = true;
	  }
	  isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
	  isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
	  setAllFCIPTunnels();
  }

  /**
   * Tells whether the last processed port is on a Striker card.
   * @return true for a Striker card
   */
  public static boolean isStriker() {
	  return isStriker;
  }

  /**
   * Rebuilds the tunnel state for slotNum. A fetch failure is logged and recorded on each GigE
   * port, and the empty list then leaves every FCIPGigEPort with a null tunnel list; a successful
   * fetch clears earlier tunnel errors on those ports.
   */
  private void setAllFCIPTunnels() {
    Collection currentFCIPTunnels = null;
	//start from beginning each time
	  FCIPTunnelMap.clear();
	  // only the tunnels of the slot rebuilt here are dropped; other slots keep theirs
	  Iterator staleIt = portNTunnelMap.values().iterator();
	  // Removing through the iterator drops entries while walking the values without a
	  // ConcurrentModificationException.
	  while (staleIt.hasNext()) {
		  if (((FCIPTunnel) staleIt.next()).getSlotNum() == slotNum)
			  staleIt.remove();
	  }
    Switch connSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
    HashMap gigePortList = null;
    // Striker and Marathon cards look only at the ports of slotNum; other cards take every GigE
    // port of the switch.
    if(!isStriker && !isMarathon)
    {
    	gigePortList = connSwitch.getAllGigEPorts();
    }
    else{
    	gigePortList = connSwitch.getAllGigEPortsOnSlot(slotNum);
    }
    
    currentFCIPTunnels = new ArrayList();

      try {
          // Spike, Striker and Skybolt read tunnels through getAllFCIPXTunnels; the same three
          // flags choose the circuit-based port matching further down.
          if (isSpike || isStriker || isSkybolt) {
        	  currentFCIPTunnels = m_FCIPTunnelDao.getAllFCIPXTunnels();
          } else {
        	  currentFCIPTunnels = m_FCIPTunnelDao.getAllFCIPTunnels();
          }
          // Runs only when the fetch succeeded, so errors left by an earlier failed refresh are
          // removed.
          clearTunnelErrorsForAllGigEPorts(gigePortList.values());
        } catch (Exception e) {
          logger.error("Error Occurred:", e);
          addErrorForAllGigEPorts(gigePortList.values(), e);
        }
    // Create new tunnel Map so that previous tunnels do not keep piling up
    newFCIPTunnelsMap = new HashMap();


    // A null result returns before any port is updated, so each port keeps the tunnel list it had,
    // while FCIPTunnelMap has already been cleared.
    if (currentFCIPTunnels == null) {
      return;
    }

    // Getting IP interfaces to resolve the GigE port numbers of the tunnel circuits
 
    try {
			// If this fails, ipInterfaces is left empty, and getGigePortNumber
			// resolves no circuit ports.
			ipInterfaces = (ArrayList<IPInterface>) this.ipInterfaceDao.getAllIPInterfaces();
		} catch (DaoException de) {
			 logger.error("Error Occured", de);
			 ipInterfaces = new ArrayList<IPInterface>();
		} 

		
    // Tunnels on other slots are skipped, so the maps and port lists gain only tunnels of slotNum.
    Iterator newFCIPTunnelsIterator = currentFCIPTunnels.iterator();
    while (newFCIPTunnelsIterator.hasNext()) {
      FCIPTunnel newTunnel = (FCIPTunnel) newFCIPTunnelsIterator.next();

      int slot = newTunnel.getSlotNum();
      if(slotNum != slot){
    	  continue;
      }
      int port = newTunnel.getGigEPortNum();
      String key = slot + ":" + port;
      FCIPTunnelMap.put(key, newTunnel);
      // HashMap put replaces any earlier entry with the same FCIP port, including one left from
      // another slot.
      portNTunnelMap.put(newTunnel.getFCIPPort(), newTunnel);
      // find the gige port that the tunnel belongs to and put the tunnel to that port collection
      Object gigkey = FCIPGigEPortImpl.getKey(slot, port);
      // On other switches the tunnel is placed only on the port named by its own slot and GigE
      // port number.
      if (!isSpike && !isStriker && !isSkybolt) {
    	  tunnelToGigeMap(gigePortList,newTunnel,gigkey);
      }
      else {
    	  // Map the tunnel to the GigE ports of its circuits on spike, striker and skybolt
    	  ArrayList portList = getGigePortNumber(newTunnel);
    	  // A tunnel whose circuits use ports 0 and 1 on slot 4 is grouped under "4:0" and "4:1";
    	  // a port repeated by a second circuit is dropped by the duplicate check in
    	  // tunnelToGigeMap, since the tunnel matches itself.
    	  Iterator it = portList.iterator();
    	  while (it.hasNext()) {
    		  // The lookup finds a port only when gigePortList is keyed by this string form; each
    		  // call also resets the tunnel's GigE port, so the tunnel keeps the last one matched.
    		  gigkey = new String(slot + ":" + ((Integer)it.next()));
    		  tunnelToGigeMap(gigePortList,newTunnel,gigkey);
    	  }
      }
    } // while


    // now we have a tunnel to gige port map, set the tunnels on each gige port
    Iterator itr = gigePortList.values().iterator();
    // Each FCIPGigEPort in the list gets a value, null when no tunnel was grouped under it; other
    // port types are left alone.
    while (itr.hasNext()) {
	  Object obj = itr.next();
	  if(obj instanceof FCIPGigEPort)
	  {
        FCIPGigEPort gigePort = (FCIPGigEPort)obj;
        Collection theTunnelList = (Collection) newFCIPTunnelsMap.get(gigePort);
        gigePort.setFCIPTunnels(theTunnelList);
	  }
    }// while
  }

  /**
   * Sets the tunnel's GigE port from the port list and groups the tunnel under that port in
   * newFCIPTunnelsMap, which must already exist. A missing key gives a null port, and the tunnel
   * is then grouped under the null key, which HashMap allows.
   */
  public void tunnelToGigeMap(HashMap gePortList,FCIPTunnel tunnel,
		  	Object gigKey)
  {
	  GigEPort gigePort = (GigEPort) gePortList.get(gigKey); 
	  tunnel.setGigEPort(gigePort);
	  // add the tunnel to collection for this gige port
	  Collection theTunnelList = (Collection) newFCIPTunnelsMap.get(gigePort);
	  if (theTunnelList == null) {
		  // first tunnel for this port
		  theTunnelList = new ArrayList();
		  newFCIPTunnelsMap.put(gigePort, theTunnelList);
		  theTunnelList.add(tunnel);
	  } else {
		  // add tunnel to collection mapped to this GigE port only if the tunnel port is not configured on this GigE port
		  Iterator it = theTunnelList.iterator();
		  // Counts listed entries that match the tunnel: on Spike, Striker and Skybolt a match is
		  // the same slot and GigE port number, elsewhere the same slot and FCIP port number. For
		  // example, with a slot 2 FCIP port 5 tunnel already listed, another slot 2 FCIP port 5
		  // tunnel is not added.
		  int count=0;
		  while (it.hasNext()) {
			  FCIPTunnel element = (FCIPTunnel) it.next();
			  if (isSpike || isStriker || isSkybolt){
				  if(element.getGigEPortNum()==tunnel.getGigEPortNum() && element.getSlotNum()==tunnel.getSlotNum()) {
					  
				  		count++;
				  }
			  } else {
				  if (element.getFCIPPortNumber() == tunnel.getFCIPPortNumber() && element.getSlotNum()==tunnel.getSlotNum()) {
					  count++;
				  }
			  }
		  }
		  if (count==0) {
			  // tunnel port on this port doesnt already exist. Add this to GigE port collection
			  theTunnelList.add(tunnel);
		  }
	  }
  }

  /**
   * Returns the GigE port numbers of the tunnel's circuits, at most one per circuit and possibly
   * with repeats. Each circuit's local IP is matched against the first IP interface on the
   * tunnel's slot whose address string equals or contains it; a circuit with no match adds
   * nothing. A DaoException is logged and the ports found so far are returned.
   */
  private ArrayList getGigePortNumber(FCIPTunnel tunnel) {
	  Collection circuits = new ArrayList();
	  ArrayList portList = new ArrayList();
	  try {
		  circuits = m_FCIPTunnelDao.getCircuits(tunnel);
		  Iterator it = ((ArrayList)circuits).iterator();
		  while (it.hasNext()) {
        	  FCIPCircuit element = (FCIPCircuit) it.next();
			  
			  String ip = element.getLocalIPAddressString();
			  
			  // Uses the ipInterfaces list that setAllFCIPTunnels loads before its tunnel loop
			  // calls this method.
			  Iterator itr = ipInterfaces.iterator();

				/*Iterate over IP interfaces to check if we are getting 
				 * appropriate slot number and GbePort number for the 
				 * Ip address that we are interested in.
				 */

				while (itr.hasNext()) {
					
					IPInterface ipInterface = (IPInterface)itr.next();
					
					
					if ((ipInterface.getSlotNum() != tunnel.getSlotNum())|| 
							(!(ipInterface.getIPAddressStr().equals(ip)) &&
								!(ipInterface.getIPAddressStr().contains(ip)))){
						continue;
					}					
					else {
						// Stopping at the first matching interface keeps each circuit to one port.
						portList.add(ipInterface.getGigEPortNum());
						break;
					}
					
				}

		  }
	  } catch (DaoException e) {
		  logger.error("Error Occurred:", e);
	  }
	  return portList;
  }
  
  /**
   * Records the fetch failure on each port under the FCIPTunnel class name, the same key
   * clearTunnelErrorsForAllGigEPorts removes.
   */
  private void addErrorForAllGigEPorts(Collection gigePortList, Exception e) {
	// add exception on all gig ports
	Iterator itr = gigePortList.iterator();
	while(itr.hasNext())
	{
		GigEPort gigePort = (GigEPort)itr.next();
        gigePort.addError(new ErrorInfo(FCIPTunnel.class.getName(), "", true, e));
	}

  }

  /**
   * Removes only errors keyed by the FCIPTunnel class name, so other errors stay on the ports.
   */
  private void clearTunnelErrorsForAllGigEPorts(Collection gigePortList) {
		// clear tunnel errors on all gig ports
		Iterator itr = gigePortList.iterator();
		while(itr.hasNext())
		{
			GigEPort gigePort = (GigEPort)itr.next();
			gigePort.clearErrorsFor(FCIPTunnel.class.getName());
		}

	  }


  /**
   * Builds a tunnel from a DTO whose values are mostly strings. Every property except Description
   * is required; the first missing one throws MissingAttributeException and the partly built
   * tunnel is discarded. Numeric strings are parsed as Integer, so a non-numeric value throws
   * NumberFormatException.
   */
  public static FCIPTunnel createFCIPTunnel(DTO dto)
                                         throws DataException {
    if (dto == null) {
      throw new IllegalArgumentException("null dto");
    }
    Property p = dto.getProperty("SlotNumber");
    if (p == null)
      throw new MissingAttributeException("SlotNumber");
    String sln = (String)p.getValue();
    // The parsed Integer is unboxed to int; e.g. "3" gives 3.
    int slotNum = new Integer(sln);
    p = dto.getProperty("GigEPortNumber");
    if (p == null)
      throw new MissingAttributeException("GigEPortNumber");
    String gpn = (String)p.getValue();
    int gigEPortNum = new Integer(gpn);
    p = dto.getProperty("Index");
    if (p == null)
      throw new MissingAttributeException("Index");
    String ftn = (String)p.getValue();
    int tunnelPortNum = new Integer(ftn);
    FCIPTunnelImpl tun = new FCIPTunnelImpl(slotNum, gigEPortNum, tunnelPortNum);
    p = dto.getProperty("TunnelStatus");
    if (p == null)
      throw new MissingAttributeException("TunnelStatus");
    String ft = (String)p.getValue();
    int status = new Integer(ft);
    tun.setStatus(status);

    p = dto.getProperty("LocalIPAddress");
    if (p == null)
      throw new MissingAttributeException("LocalIPAddress");
    String localIPString = (String)p.getValue();
    tun.setLocalIPAddress(localIPString);

    p = dto.getProperty("RemoteIPAddress");
    if (p == null)
      throw new MissingAttributeException("RemoteIPAddress");
    String remoteIPString = (String)p.getValue();
    tun.setRemoteIPAddress(remoteIPString);

    p = dto.getProperty("LocalWWN");
    if (p == null)
      throw new MissingAttributeException("LocalWWN");
    String localWWN = (String)p.getValue();
    tun.setLocalWwn(localWWN);

    p = dto.getProperty("RemoteWWN");
    if (p == null)
      throw new MissingAttributeException("RemoteWWN");
    String remoteWWN = (String)p.getValue();
    tun.setRemoteWwn(remoteWWN);

    p = dto.getProperty("CommunicationRate");
    if (p == null)
      throw new MissingAttributeException("CommunicationRate");
    String bw = (String)p.getValue();
    // Parsed as a double and truncated toward zero, so "1000.9" gives 1000.
    int bandwidth = new Double(bw).intValue();
    tun.setCommunicationRate(bandwidth);

    p = dto.getProperty("VLanTag");
    if (p == null)
      throw new MissingAttributeException("VLanTag");
    String vl = (String)p.getValue();
    int vlan = new Integer(vl).intValue();
    tun.setVlanId(vlan);

    p = dto.getProperty("Description");
    if (p != null) {
      String description = (String)p.getValue();
      tun.setTunnelDescription(description);
    }

    p = dto.getProperty("IsCompressionEnabled");
    if (p == null)
      throw new MissingAttributeException("IsCompressionEnabled");
    String compression = (String)p.getValue();
    // Only the exact string "0" disables the feature and any other string, such as "1", enables
    // it; the same rule holds for the two flags below, and a null value throws
    // NullPointerException from equals.
    if (compression.equals("0"))
      tun.setCompressionEnabled(false);
    else
      tun.setCompressionEnabled(true);

    p = dto.getProperty("IsTurboWriteEnabled");
    if (p == null)
      throw new MissingAttributeException("IsTurboWriteEnabled");
    String turboWrite = (String)p.getValue();
    if (turboWrite.equals("0"))
      tun.setTurbowriteEnabled(false);
    else
      tun.setTurbowriteEnabled(true);

    p = dto.getProperty("IsTapeAccelerationEnabled");
    if (p == null)
      throw new MissingAttributeException("IsTapeAccelerationEnabled");
    String tapePipelining = (String)p.getValue();
    if (tapePipelining.equals("0"))
      tun.setTapePipeliningEnabled(false);
    else
      tun.setTapePipeliningEnabled(true);

    p = dto.getProperty("IKEPolicyNumber");
    if (p == null)
      throw new MissingAttributeException("IKEPolicyNumber");
    // Unlike the fields above, the policy numbers are read with getIntValue rather than parsed
    // from a string.
    int IKEPolicyNumber = p.getIntValue();
    tun.setIKEPolicy(IKEPolicyNumber);

    p = dto.getProperty("IPSecPolicyNumber");
    if (p == null)
      throw new MissingAttributeException("IPSecPolicyNumber");
    int ipSecPolicyNumver = p.getIntValue();
    tun.setIPSecPolicyNumber(ipSecPolicyNumver);

    p = dto.getProperty("PreSharedKey");
    if (p == null)
      throw new MissingAttributeException("PreSharedKey");
    String preShared = p.getStringValue();
    tun.setPresharedKey(preShared);

    return tun;

  }


  /**
   * Builds an extended tunnel with no Index or IP address properties, unlike createFCIPTunnel.
   * Description is optional and every other property read is required; the IPSec policy name, tape
   * read and write, HA status and Ipextension are required only while isSkybolt is true. Missing
   * properties throw MissingAttributeException at the first one found.
   */
  public static FCIPTunnel createFCIPXTunnel(DTO dto)
                                          throws DataException {
    if (dto == null) {
      throw new IllegalArgumentException("null dto");
    }
    Property p = dto.getProperty("SlotNumber");
    if (p == null) {
      throw new MissingAttributeException("SlotNumber");
    }
    String sln = (String)p.getValue();
    int slotNum = new Integer(sln);
    p = dto.getProperty("VEPortNumber");
    if (p == null)
      throw new MissingAttributeException("VEPortNumber");
    String vepn = (String)p.getValue();
    // The VE port number is passed as the constructor's second argument, the position
    // createFCIPTunnel fills with the GigE port number.
    int gigEPortNum = new Integer(vepn);
    FCIPTunnelImpl tun = new FCIPTunnelImpl(slotNum, gigEPortNum);
    p = dto.getProperty("Description");
    if (p != null) {
      String description = (String)p.getValue();
      tun.setTunnelDescription(description);
    }

    p = dto.getProperty("LocalWWN");
    if (p == null)
      throw new MissingAttributeException("LocalWWN");
    String localWWN = (String)p.getValue();
    tun.setLocalWwn(localWWN);

    p = dto.getProperty("RemoteWWN");
    if (p == null)
      throw new MissingAttributeException("RemoteWWN");
    String remoteWWN = (String)p.getValue();
    tun.setRemoteWwn(remoteWWN);

    p = dto.getProperty("RemoteWWN");
    if (p == null)
      throw new MissingAttributeException("RemoteWWN");
    String peerWwn = (String)p.getValue();
    tun.setPeerWwn(peerWwn);

    p = dto.getProperty("CompressionMode");
    if (p == null)
      throw new MissingAttributeException("CompressionMode");
    int compressionMode = p.getIntValue();
    tun.setCompressionMode(compressionMode);

    p = dto.getProperty("IsFastWriteEnabled");
    if (p == null)
      throw new MissingAttributeException("IsFastWriteEnabled");
    boolean fastWrite = p.getBooleanValue();
    tun.setFastWriteEnabled(fastWrite);

    p = dto.getProperty("IsTapePipeLiningEnabled");
    if (p == null)
      throw new MissingAttributeException("IsTapePipeLiningEnabled");
    boolean tapePipelining = p.getBooleanValue();
    tun.setTapePipeliningEnabled(tapePipelining);

    p = dto.getProperty("Trunking_Algorithm");
    if (p == null)
      throw new MissingAttributeException("Trunking_Algorithm");
    String trunkingAlgorithm = (String)p.getValue();
    tun.setTrunkingAlgorithm(trunkingAlgorithm);

    p = dto.getProperty("ConnectedCount");
    if (p == null)
      throw new MissingAttributeException("ConnectedCount");
    int connectedCircuitCount = p.getIntValue();
    tun.setConnectedCount(connectedCircuitCount);

    p = dto.getProperty("TunnelStatus");
    if (p == null)
      throw new MissingAttributeException("TunnelStatus");
    int status = p.getIntValue();
    tun.setStatus(status);

    // Status string for display
    p = dto.getProperty("TunnelStatusString");
    if (p == null) {
      throw new MissingAttributeException("TunnelStatusString");
    }

    String statusString = p.getStringValue();
    // Each status string is logged at info level through the DataAccess module logger.
    WTLogger.getLogger(WTModule.DataAccess).info("Status String " + statusString);
    tun.setStatusString(statusString);

    p = dto.getProperty("IsIPSecEnabled");
    if (p == null)
      throw new MissingAttributeException("IsIPSecEnabled");
    boolean ipSecPolicy = p.getBooleanValue();
    tun.setIPSecPolicy(ipSecPolicy);

    p = dto.getProperty("PreSharedKey");
    if (p == null)
      throw new MissingAttributeException("PreSharedKey");
    String preSharedKey = p.getStringValue();
    tun.setPresharedKey(preSharedKey);

    // isSkybolt is static state from class load or the last setFCIPTunnels call, so a call before
    // any refresh uses the load-time value.
    if (isSkybolt) {
      p = dto.getProperty("IPSecPolicy");
      if (p == null) {
        throw new MissingAttributeException("IPSecPolicy");
      }
      String ipSecPolicyName = p.getStringValue();
      tun.setIpSecPolicyName(ipSecPolicyName);

      p = dto.getProperty("TapeRead");
      if (p == null) {
        throw new MissingAttributeException("TapeRead");
      }
      boolean tapeRead = p.getBooleanValue();
      tun.setTapeRead(tapeRead);

      p = dto.getProperty("TapeWrite");
      if (p == null) {
        throw new MissingAttributeException("TapeWrite");
      }
      boolean tapeWrite = p.getBooleanValue();
      tun.setTapeWrite(tapeWrite);

      p = dto.getProperty("HAOperStatus");
      if (p == null) {
        throw new MissingAttributeException("HAOperStatus");
      }
      int haStatus = p.getIntValue();
      tun.setHAOperStatus(haStatus);
    }

    // From here the properties are required on every switch type.
    p = dto.getProperty("CircuitCount");
    if (p == null)
      throw new MissingAttributeException("CircuitCount");
    int circuitCount = p.getIntValue();
    tun.setCircuitCount(circuitCount);

    p = dto.getProperty("Ficon");
    if (p == null) {
      throw new MissingAttributeException("Ficon");
    }
    boolean ficonEnabled = p.getBooleanValue();
    tun.setFiconEnabled(ficonEnabled);

    p = dto.getProperty("Tperf");
    if (p == null) {
      throw new MissingAttributeException("Tperf");
    }
    boolean tperfEnabled = p.getBooleanValue();
    tun.setTprefEnabled(tperfEnabled);

    p = dto.getProperty("FiconXrcAcc");
    if (p == null) {
      throw new MissingAttributeException("FiconXrcAcc");
    }
    boolean xrcAccEnable = p.getBooleanValue();
    tun.setFiconXrcAccEnabled(xrcAccEnable);

    p = dto.getProperty("FiconTapeWriteAcc");
    if (p == null) {
      throw new MissingAttributeException("FiconTapeWriteAcc");
    }
    boolean tapeWriteAccEnable = p.getBooleanValue();
    tun.setFiconTapeWriteEnabled(tapeWriteAccEnable);

    p = dto.getProperty("FiconTapeReadAcc");
    if (p == null) {
      throw new MissingAttributeException("FiconTapeReadAcc");
    }
    boolean tapeReadAccEnable = p.getBooleanValue();
    tun.setFiconTapeReadEnabled(tapeReadAccEnable);

    p = dto.getProperty("FiconTinTirEmu");
    if (null == p) {
      throw new MissingAttributeException("FiconTinTirEmu");
    }
    // the emulation flag is read but not stored
    p.getBooleanValue();
    tun.setFiconTapeReadEnabled(tapeReadAccEnable);

    p = dto.getProperty("FiconDevAckEmu");
    if (p == null) {
      throw new MissingAttributeException("FiconDevAckEmu");
    }
    boolean devAckEnabled = p.getBooleanValue();
    tun.setFiconDevAckEnabled(devAckEnabled);

    p = dto.getProperty("FiconReadBlkIdEmu");
    if (p == null) {
      throw new MissingAttributeException("FiconReadBlkIdEmu");
    }
    boolean readBlkIdEnable = p.getBooleanValue();
    tun.setFiconReadBlkIdEnabled(readBlkIdEnable);

    // The pipe, device, timer, chain and OX ID values are ints read with getIntValue, while the
    // debug flags stay a string.
    p = dto.getProperty("FiconTapeWriteMaxPipe");
    if (p == null)
      throw new MissingAttributeException("FiconTapeWriteMaxPipe");
    int ficonTapeWriteMaxPipe = p.getIntValue();
    tun.setficonTapeWriteMaxPipe(ficonTapeWriteMaxPipe);

    p = dto.getProperty("FiconTapeReadMaxPipe");
    if (p == null)
      throw new MissingAttributeException("FiconTapeReadMaxPipe");
    int ficonTapeReadMaxPipe = p.getIntValue();
    tun.setficonTapeReadMaxPipe(ficonTapeReadMaxPipe);

    p = dto.getProperty("FiconTapeWriteMaxDevs");
    if (p == null)
      throw new MissingAttributeException("FiconTapeWriteMaxDevs");
    int ficonTapeWriteMaxDev = p.getIntValue();
    tun.setficonTapeWriteMaxDev(ficonTapeWriteMaxDev);

    p = dto.getProperty("FiconTapeReadMaxDevs");
    if (p == null)
      throw new MissingAttributeException("FiconTapeReadMaxDevs");
    int ficonTapeReadMaxDev = p.getIntValue();
    tun.setficonTapeReadMaxDev(ficonTapeReadMaxDev);

    p = dto.getProperty("FiconTapeWriteTimer");
    if (p == null)
      throw new MissingAttributeException("FiconTapeWriteTimer");
    int ficonTapeWriteTimer = p.getIntValue();
    tun.setficonTapeWriterTimer(ficonTapeWriteTimer);

    p = dto.getProperty("FiconTapeWriteMaxChain");
    if (p == null)
      throw new MissingAttributeException("FiconTapeWriteMaxChain");
    int ficonTapeWriteMaxChain = p.getIntValue();
    tun.setficonTapeWriterMaxChain(ficonTapeWriteMaxChain);

    p = dto.getProperty("FiconOxidBase");
    if (p == null)
      throw new MissingAttributeException("FiconOxidBase");
    int ficonOxidBase = p.getIntValue();
    tun.setficonOxID(ficonOxidBase);

    p = dto.getProperty("FiconDebugFlags");
    if (p == null)
      throw new MissingAttributeException("FiconDebugFlags");
    String ficonDebugFlags = p.getStringValue();
    tun.setficonDebugFlag(ficonDebugFlags);

    // Read last and only for Skybolt, so a missing Ipextension fails after every other property
    // was checked.
    if (isSkybolt) {
      p = dto.getProperty("Ipextension");
      if (p == null)
        throw new MissingAttributeException("Ipextension");
      int ipIpextensionValue = p.getIntValue();
      tun.setIpExtn(ipIpextensionValue);
    }

    return tun;
  }


  /**
   * Copies fourteen IPSec counters from the DTO into a statistics object built around the given
   * tunnel. Each value is read as a string and parsed as a long, so a non-numeric value throws
   * NumberFormatException, which the throws Exception clause lets through; only the DTO is checked
   * for null.
   */
  public static IPSecTunnelStatistics createIPSecStatistics(FCIPTunnel tun, DTO dto)
                                                     throws Exception {
    if (dto == null) {
      throw new IllegalArgumentException("null dto");
    }


    IPSecTunnelStatistics stats = new IPSecTunnelStatistics(tun);
    
    stats.setTotalOutPackects(Long.parseLong(dto.getPropertyStringValue("TotalOutPackets")));
    stats.setTotalInPackets(Long.parseLong(dto.getPropertyStringValue("TotalInPackets")));
    stats.setOutDiscardPackets(Long.parseLong(dto.getPropertyStringValue("OutDiscardPackets")));
    stats.setOutByPassPackets(Long.parseLong(dto.getPropertyStringValue("OutByPassPackets")));
    stats.setTotalCreateSAs(Long.parseLong(dto.getPropertyStringValue("TotalCreateSAs")));
    stats.setTotalMatchSAs(Long.parseLong(dto.getPropertyStringValue("TotalMatchSAs")));
    stats.setTotalSABundles(Long.parseLong(dto.getPropertyStringValue("TotalSABundles")));
    stats.setTotalMismatchSAs(Long.parseLong(dto.getPropertyStringValue("TotalMismatchSAs")));
    stats.setOutEncryptFail(Long.parseLong(dto.getPropertyStringValue("OutEncryptFail")));
    stats.setOutAuthFail(Long.parseLong(dto.getPropertyStringValue("OutAuthFail")));
    stats.setInByPassPackets(Long.parseLong(dto.getPropertyStringValue("InByPassPackets")));
    stats.setInDiscardPackets(Long.parseLong(dto.getPropertyStringValue("InDiscardPackets")));
    stats.setInUnknownProtocol(Long.parseLong(dto.getPropertyStringValue("InUnknownProtocol")));
    stats.setInUnknownAlgorithm(Long.parseLong(dto.getPropertyStringValue("InUnknownAlgorithm")));
     
        return stats;
  }

}
