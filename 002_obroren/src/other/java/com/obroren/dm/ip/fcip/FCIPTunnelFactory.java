/*
 * Loads the switch's FCIP tunnels through a DAO and gives each GigE port object the list of
 * tunnels that use it. Static factory methods also build tunnel and IPSec statistics objects from
 * DTOs. A call to setFCIPTunnels(port) records the port's slot and sets the switch-kind flags in
 * shared fields. setAllFCIPTunnels then uses those flags to choose which ports and which DAO query
 * to use, fills the public static maps, and groups tunnels per port through tunnelToGigeMap. DAO
 * failures do not reach the caller; they are recorded as ErrorInfo entries on the affected ports.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Manages all FCIP tunnels. Loads the tunnels of the switch and attaches
 * each of them to the GigE port it belongs to.
 */
public class FCIPTunnelFactory
{
    /**
     * Created eagerly when the class initializes, so the instance fields below run at that moment
     * too; SessionInfo must already hold a session context and URL when the class is first used.
     */
    private static FCIPTunnelFactory m_instance = new FCIPTunnelFactory();
    /**
     * Shared across calls and set from the current switch in setFCIPTunnels. Together with
     * isStriker it selects the FCIPX query and the circuit-based port mapping.
     */
    private static boolean isSpike = false;
    /**
     * Static like the other flags, so one singleton call overwrites the value seen by every later
     * call.
     */
    private static boolean isStriker = false; // is switch of Striker Type
    private static boolean isMarathon = false; // is switch of Marathon Type
    private int slotNumber = 0; // slot of the port last passed to setFCIPTunnels
    /**
     * Rebuilt on each load. Each key is a GigEPort object and each value is the Collection of
     * tunnels attached to it; the final pass of setAllFCIPTunnels reads it to hand out the lists.
     */
    public static HashMap newFCIPTunnelsMap = null;
    /**
     * Keyed by the string "slot:gigEPort", for example "2:0" for slot 2, port 0. This class does
     * not clear it, so entries from earlier loads stay, and a tunnel with the same key replaces
     * the earlier value.
     */
    public static HashMap FCIPTunnelMap = new HashMap();
    /**
     * Tunnels keyed by their FCIP port.
     */
    public static HashMap portNTunnelMap = new HashMap();
    public static HashMap tunnelCircuitMap = null;
    /**
     * Filled lazily, only when still null, on the first circuit lookup in getGigePortNumber. It is
     * then reused for every later tunnel and load of this singleton.
     */
    private ArrayList<IPInterface> ipInterfaces;
    /**
     * Private so that only m_instance exists; all callers go through getInstance.
     */
    private FCIPTunnelFactory()
    {
    }

    /**
     * Returns the singleton instance.
     * @return INSTANCE of FCIPTunnelFactory
     */
    public static FCIPTunnelFactory getInstance()
    {
        return m_instance;
    }

    /**
     * Dao object used to interact with fcip tunnels.
     */
    private FCIPTunnelDao m_FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo
            .getSessionContext(), new UrlDataSource(SessionInfo
            .getSessionUrl()), new DefaultResponseFilter());
    
    /**
     * Built from the same session context and URL as the tunnel DAO. Only getGigePortNumber uses
     * it.
     */
    private IPInterfaceDao ipInterfaceDao = 
    	new IPInterfaceDaoImpl(SessionInfo
                .getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()), new DefaultResponseFilter());

    /**
     * @return DAO implementation of FCIPTunnelDao.
     */
    public FCIPTunnelDao getFCIPTunnelDao()
    {
        return m_FCIPTunnelDao;
    }

    /**
     * Entry point for a refresh: the given port only supplies the slot and blade type, while the
     * reload covers every port chosen by setAllFCIPTunnels.
     */
    public void setFCIPTunnels( GigEPort port )
    {

        // Both flags are reset first, so a port on a different blade does not inherit the result
        // of an earlier call.
        isStriker = false; // reset for every call
        isMarathon = false; // reset for every call
        // setAllFCIPTunnels reads this slot only when isStriker or isMarathon is set.
        this.slotNumber = port.getSlotNumber();

        // The two blade-id checks are independent; an id matching neither leaves both flags false,
        // and all GigE ports of the switch are used.
        if ( port.getSlot().getBladeId() == 75 )
        {
            isStriker = true; // is Striker
        }
        if ( port.getSlot().getBladeId() == 24 )
        {
            isMarathon = true; // is Marathon
        }
        isSpike = AdvSwitchFactory.getInstance().getSwitch(false).isSpike();
        setAllFCIPTunnels(); // populate FCIPTunnelMap
        
    }

    /**
     * Loads all configured tunnels and assigns them to their GigE ports.
     */
    private void setAllFCIPTunnels()
    {
        GigEPort port = null;

        Switch s = AdvSwitchFactory.getInstance().getSwitch(false);
        HashMap allports;

        // Striker and Marathon blades limit the work to the GigE ports on the recorded slot; other
        // switches use every GigE port. The keys of this map must match the keys tunnelToGigeMap
        // looks up later.
        if ( isStriker || isMarathon )
        {
            allports = s.getAllGigEPortsOnSlot(this.slotNumber); // only the ports on this slot
        }
        else
        {
            allports = s.getAllGigEPorts();
        }

        // Starts as an empty list, so if the DAO call throws, the distribution loop sees no
        // tunnels and the final pass still runs.
        Collection fcipTuns = new ArrayList();
        try
        {
            // Spike and Striker switches read FCIPX tunnels; the others read plain FCIP tunnels.
            // The same flags decide the mapping path further down.
            if ( isSpike || isStriker )
            {
                fcipTuns = m_FCIPTunnelDao.getAllFCIPXTunnels();
            }
            else
            {
                fcipTuns = m_FCIPTunnelDao.getAllFCIPTunnels();
            }
            // Old tunnel errors are cleared only after the query succeeds. When the query fails,
            // the catch block adds a new error instead, and the stale ones remain alongside it.
            clearTunnelErrorsForAllGigEPorts( allports.values() );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            addErrorForAllGigEPorts( allports.values(), e );
        }
        
        // The grouping map is replaced only after the query, so tunnelToGigeMap always writes into
        // a fresh map for this load.
        newFCIPTunnelsMap = new HashMap();
        // now distribute the tunnels among the GigE ports
        if ( null == fcipTuns )
        {
            // A null result returns before the final pass, so the ports keep whatever tunnel lists
            // they held from the previous load.
            return;
        }

        for ( Iterator it = fcipTuns.iterator(); it.hasNext(); )
        {
            FCIPTunnel tun = ( FCIPTunnel ) it.next();
            // tunnel has slotnum and gigeport num. Need to use that as
            // key to get the appropriate GigEPort
            int slotNum = tun.getSlotNum();
            int gPortNum = tun.getGigEPortNum();
            // Worked example: a tunnel on slot 3 with GigE port 1 gives the key "3:1".
            String mapKey = slotNum + ":" + gPortNum;
            // FCIPTunnelMap is keyed by slotNumber:gigEPortNumber
            FCIPTunnelMap.put(mapKey, tun);
            portNTunnelMap.put( tun.getFCIPPort(), tun);
            // This key is used only on the plain FCIP path below.
            Object gigeKey = FCIPGigEPortImpl.getKey( slotNum, gPortNum );

            // On these switches a tunnel's circuits can sit on several GigE ports of its slot, so
            // the tunnel is attached to each of them. Example: circuits on ports 0 and 1 of slot 4
            // give the keys "4:0" and "4:1".
            if ( isSpike || isStriker )
            {
                // attach the tunnel to every GigE port used by its circuits
                Iterator t = getGigePortNumber( tun ).iterator();
                Integer val;

                while ( t.hasNext() )
                {
                    val = ( Integer ) t.next();
                    // The string key has to match the keys of allports; otherwise get returns null
                    // and the tunnel is grouped under a null port that no FCIPGigEPort receives.
                    String keyVal = new String(slotNum + ":" + val.intValue());
                    tunnelToGigeMap(allports, tun, keyVal);
                }

            }
            else
            {
                tunnelToGigeMap(allports, tun, gigeKey);
            }
        }

        // Every FCIPGigEPort receives its list, or null if no tunnel was grouped under it. A port
        // that lost all its tunnels is therefore reset, not left with its old list. Other port
        // types are skipped.
        for ( Iterator it = allports.values().iterator(); it.hasNext(); )
        {
            Object next = it.next();

            if ( next instanceof FCIPGigEPort )
            {
                FCIPGigEPort gige = ( FCIPGigEPort ) next;
                gige.setFCIPTunnels((Collection)newFCIPTunnelsMap.get(gige));
            }
        }
    }

    /**
     * Add Tunnel to proper GigEPort list
     * */
    public void tunnelToGigeMap(HashMap allports, FCIPTunnel tun, Object gigeKey)
    {
        // The lookup result is set on the tunnel even when null. With several ports, the tunnel
        // keeps the port of the last call.
        GigEPort gige = ( GigEPort ) allports.get( gigeKey );
        // Connect tunnel to GigePort
        tun.setGigEPort(gige);

        Collection tunnelList = ( Collection ) newFCIPTunnelsMap.get( gige );

        // The first tunnel for a port creates its list, so each port that is reached has at least
        // one entry.
        if ( tunnelList == null )
        {
            tunnelList = new ArrayList();
            newFCIPTunnelsMap.put( gige, tunnelList );
            tunnelList.add( tun );
        }
        else
        {
            // Example: a tunnel whose two circuits both resolve to port 1 calls this twice with
            // the same key. The first call creates the list; the second finds count == 1 and adds
            // nothing.
            int count =0;
            for (Iterator iter =  tunnelList.iterator(); iter.hasNext(); ) 
            {
                FCIPTunnel element = (FCIPTunnel) iter.next();
                
                // Duplicate check by identity. If the list already holds this same tunnel, tun is
                // not added again. This keeps a tunnel listed once when several of its circuits
                // use the same port.
                if (element == tun)
                {
                    count++;
                }
            }
            if (count == 0)// not found so add to list
            {
                tunnelList.add( tun );                
            }
        }
    }

    /**
     * Finds the GigE port numbers of the IP interfaces used as local
     * addresses by the circuits of the tunnel.
     */
    private ArrayList<Integer> getGigePortNumber(FCIPTunnel tun)
    {

        ArrayList<Integer> list = new ArrayList();
        ArrayList<IPInterface> ipIfcList = new ArrayList();
        
        int portNum = 0;
        String localIP = null;

        try
        {
            // The cast expects the DAO to return an ArrayList. A ClassCastException is not a
            // DaoException, so it would leave this method and setFCIPTunnels uncaught.
            ArrayList<FCIPCircuit> circuits = (ArrayList<FCIPCircuit>) m_FCIPTunnelDao.getCircuits(tun);
            for ( Iterator iter = circuits.iterator(); iter.hasNext(); )
            {
                FCIPCircuit ckt = (FCIPCircuit) iter.next();
                
                localIP = ckt.getLocalIPAddressString();
                // The interface list is loaded once and then reused, so an IP address change after
                // the first load is not seen by later lookups.
                if(null == ipInterfaces)
                {
                    ipInterfaces = (ArrayList)ipInterfaceDao.getAllIPInterfaces();                            
                }
                
                // The first interface whose address string equals the circuit's local IP wins. The
                // break stops at that one even if another interface has the same address.
                for(IPInterface ipi : ipInterfaces )
                {
                    if(ipi.getIPAddressStr().equals(localIP))
                    {
                        list.add(Integer.valueOf(ipi.getGigEPortNum()));
                        break;
                    }
                }
            }
       
        }
        catch ( DaoException e )
        {
            // A DAO failure returns the port numbers found so far, possibly none. The tunnel is
            // then attached to fewer ports, and an error is added to the GigE ports of its slot.
            e.printStackTrace();
            // Errors go to the ports on the tunnel's own slot, read fresh from the switch, which
            // can differ from the port set chosen in setAllFCIPTunnels.
            addErrorForAllGigEPorts( AdvSwitchFactory.getInstance().getSwitch(false)
                    .getAllGigEPortsOnSlot( tun.getSlotNum() ).values(), e );
        }

        return list;

    }

    /**
     * Notifies of problems in the "tunnels of a specific port" list
     * @param ports List of GigEPort
     * @param e An exception occurred, add an error with the exception message
     */
    private void addErrorForAllGigEPorts( Collection ports, Exception e )
    {
        for ( Iterator it = ports.iterator(); it.hasNext(); )
        {
            GigEPort port = ( GigEPort ) it.next();
            port.addError( new ErrorInfo( FCIPTunnel.class.getName(), "", //$NON-NLS-1$
                    true, e ) );
        }
    }
    
   

    /**
     * Remove any previous FCIPTunnel messages
     * @param ports List of GigEPort
     */
    private void clearTunnelErrorsForAllGigEPorts( Collection ports)
    {

        for ( Iterator it = ports.iterator(); it.hasNext(); )
        {
            GigEPort port = ( GigEPort ) it.next();
            // Removes only errors under the FCIPTunnel tag; errors that other code adds to the
            // same port under other tags stay.
            port.clearErrorsFor( FCIPTunnel.class.getName() );
        }

    }

    /**
     * Creates a FCIPTunnelImpl from the information given in a DTO.
     * 
     * @param dto
     *            The set of data needed to create a new FCIPTunnel
     *            [FCIPTunnelImpl]
     * @return Newly created FCIPTunnel [FCIPTunnelImpl]
     * @throws DataException
     */
    public static FCIPTunnel createFCIPTunnel( DTO dto ) throws DataException
    {
        if ( dto == null )
        {
            throw new IllegalArgumentException( "null dto" ); //$NON-NLS-1$
        }

        // SlotNumber
        int slot;
        Property prop = dto.getProperty( "SlotNumber" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "SlotNumber" ); //$NON-NLS-1$
        }
        String dataVal = ( String ) prop.getValue();
        // Decimal parse, for example "3" gives 3. The value must be a String or the cast throws
        // ClassCastException.
        slot = new Integer( dataVal ).intValue();

        // GigE Port number
        int gigEPort;
        prop = dto.getProperty( "GigEPortNumber" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "GigEPortNumber" ); //$NON-NLS-1$
        }
        dataVal = ( String ) prop.getValue();
        gigEPort = new Integer( dataVal ).intValue();

        // Tunnel index
        int index;
        prop = dto.getProperty( "Index" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "Index" ); //$NON-NLS-1$
        }
        dataVal = ( String ) prop.getValue();
        index = new Integer( dataVal ).intValue();

        // Slot, GigE port and index are given to the constructor; all later properties are applied
        // through setters.
        FCIPTunnelImpl tunnel = new FCIPTunnelImpl( slot, gigEPort, index );

        // Tunnel status
        prop = dto.getProperty( "TunnelStatus" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "TunnelStatus" ); //$NON-NLS-1$
        }
        dataVal = ( String ) prop.getValue();
        tunnel.setStatus( new Integer( dataVal ).intValue() );

        // Local IP
        prop = dto.getProperty( "LocalIPAddress" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "LocalIPAddress" ); //$NON-NLS-1$
        }
        tunnel.setLocalIPAddress( ( String ) prop.getValue() );

        // remote IP
        prop = dto.getProperty( "RemoteIPAddress" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "RemoteIPAddress" ); //$NON-NLS-1$
        }
        tunnel.setRemoteIPAddress( ( String ) prop.getValue() );
        // local WWN
        prop = dto.getProperty( "LocalWWN" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "LocalWWN" ); //$NON-NLS-1$
        }
        tunnel.setLocalWwn((String)prop.getValue());

        // remote WWN
        prop = dto.getProperty( "RemoteWWN" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "RemoteWWN" ); //$NON-NLS-1$
        }
        tunnel.setRemoteWwn((String)prop.getValue());

        // communication rate
        prop = dto.getProperty( "CommunicationRate" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "CommunicationRate" ); //$NON-NLS-1$
        }
        // Parsed as a double and then truncated toward zero, so "1000.9" gives 1000 and fractional
        // rates are accepted.
        tunnel.setCommunicationRate((int)(new Double((String)prop.getValue()).doubleValue()));

        // VLAN tag
        prop = dto.getProperty( "VLanTag" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "VLanTag" ); //$NON-NLS-1$
        }
        tunnel.setVlanId(new Integer((String)prop.getValue()));
        
        prop = dto.getProperty( "Description" ); //$NON-NLS-1$
        // Description is optional; when absent the tunnel keeps the constructor's default.
        if ( prop != null )
        {
            tunnel.setTunnelDescription((String)prop.getValue());
        }
        
        prop = dto.getProperty( "IsCompressionEnabled" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "IsCompressionEnabled" ); //$NON-NLS-1$
        }
        String prop_value = (String)prop.getValue();
        
        // Only the exact text "0" disables compression; any other value, such as "1" or "2",
        // enables it. The same rule applies to the two flags below.
        if(prop_value.equals("0"))   
        {
            tunnel.setCompressionEnabled(false);
        }
        else
        {
            tunnel.setCompressionEnabled(true);
        }
        
        prop = dto.getProperty( "IsTurboWriteEnabled" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "IsTurboWriteEnabled" ); //$NON-NLS-1$
        }
        prop_value = (String)prop.getValue();
        
        if(prop_value.equals("0"))
        {
            tunnel.setTurbowriteEnabled(false);
        }
        else
        {
            tunnel.setTurbowriteEnabled(true);
        }
        
        prop = dto.getProperty( "IsTapeAccelerationEnabled" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "IsTapeAccelerationEnabled" ); //$NON-NLS-1$
        }
        prop_value = (String)prop.getValue();        
        if(prop_value.equals("0"))
        {
            tunnel.setTapePipeliningEnabled(false);
        }
        else
        {
            tunnel.setTapePipeliningEnabled(true);
        }
        
        prop = dto.getProperty( "IKEPolicyNumber" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "IKEPolicyNumber" ); //$NON-NLS-1$
        }
        // The two policy numbers are read through the Property's own int accessor instead of
        // parsing the String value as above.
        tunnel.setIKEPolicy(prop.getIntValue());
                
        prop = dto.getProperty( "IPSecPolicyNumber" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "IPSecPolicyNumber" ); //$NON-NLS-1$
        }
        tunnel.setIPSecPolicyNumber(prop.getIntValue());
        
        prop = dto.getProperty( "PreSharedKey" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "PreSharedKey" ); //$NON-NLS-1$
        }
        tunnel.setPresharedKey(prop.getStringValue());
        
        return tunnel;
    }
    
    /**
     * Creates a FCIPTunnelImpl from the information given in a DTO for FCIPX tunnel.
     * 
     * @param dto
     *            The set of data needed to create a new FCIPTunnel
     *            [FCIPTunnelImpl]
     * @return Newly created FCIPTunnel [FCIPTunnelImpl]
     * @throws DataException
     */
    public static FCIPTunnel createFCIPXTunnel( DTO dto ) throws DataException
    {
        if ( dto == null )
        {
            throw new IllegalArgumentException( "null dto" ); //$NON-NLS-1$
        }

        // SlotNumber
        int slot;
        Property prop = dto.getProperty( "SlotNumber" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "SlotNumber" ); //$NON-NLS-1$
        }
        String dataVal = ( String ) prop.getValue();
        slot = new Integer( dataVal ).intValue();

        // VE Port number
        int gigEPort;
        prop = dto.getProperty( "VEPortNumber" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "VEPortNumber" ); //$NON-NLS-1$
        }
        dataVal = ( String ) prop.getValue();
        // The VE port number is stored where createFCIPTunnel stores the GigE port number;
        // setAllFCIPTunnels then builds the "slot:port" key from it.
        gigEPort = new Integer( dataVal ).intValue();

        FCIPTunnelImpl tunnel = new FCIPTunnelImpl( slot, gigEPort );
        // FCIPXTunnel properties
        prop = dto.getProperty( "Description" ); //$NON-NLS-1$
        if ( prop != null )
        {
            tunnel.setTunnelDescription( ( String ) prop.getValue() );
        }
        
        //local WWN
        prop = dto.getProperty( "LocalWWN" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "LocalWWN" ); //$NON-NLS-1$
        }
        tunnel.setLocalWwn((String)prop.getValue());

        //remote WWN
        prop = dto.getProperty( "RemoteWWN" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "RemoteWWN" ); //$NON-NLS-1$
        }
        tunnel.setRemoteWwn((String)prop.getValue());
        
        //peer-WWN
        prop = dto.getProperty( "RemoteWWN" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "RemoteWWN" ); //$NON-NLS-1$
        }
        tunnel.setPeerWwn((String)prop.getValue());
        
        prop = dto.getProperty( "CompressionMode" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "CompressionMode" ); //$NON-NLS-1$
        }
        String prop_value = (String)prop.getValue();
        
        // Any compression mode other than "0" is recorded only as enabled; which non-zero mode it
        // was is not kept.
        if(prop_value.equals("0"))   
        {
            tunnel.setCompressionEnabled(false);
        }
        else
        {
            tunnel.setCompressionEnabled(true);
        }
        
        prop = dto.getProperty( "IsFastWriteEnabled" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "IsFastWriteEnabled" ); //$NON-NLS-1$
        }
        
        // The boolean and integer fields from here on are converted by the Property accessors, not
        // by the String casts used above.
        tunnel.setFastWriteEnabled(prop.getBooleanValue());
        
        prop = dto.getProperty( "IsTapePipeLiningEnabled" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "IsTapePipeLiningEnabled" ); //$NON-NLS-1$
        }
        tunnel.setTapePipeliningEnabled(prop.getBooleanValue());
        
        prop = dto.getProperty( "Trunking_Algorithm" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "Trunking_Algorithm" ); //$NON-NLS-1$
        }
        tunnel.setTrunkingAlgorithm((String)prop.getValue());
        
        prop = dto.getProperty( "ConnectedCount" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "ConnectedCount" ); //$NON-NLS-1$
        }
        // Stored as reported; it is not checked against CircuitCount or the number of circuits the
        // DAO returns.
        tunnel.setConnectedCount(prop.getIntValue());
        
        prop = dto.getProperty( "TunnelStatus" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "TunnelStatus" ); //$NON-NLS-1$
        }
        tunnel.setStatus(prop.getIntValue());
        
        prop = dto.getProperty( "IsIPSecEnabled" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "IsIPSecEnabled" ); //$NON-NLS-1$
        }
        tunnel.setIPSecPolicy(prop.getBooleanValue());
        
        prop = dto.getProperty( "PreSharedKey" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "PreSharedKey" ); //$NON-NLS-1$
        }
        tunnel.setPresharedKey(prop.getStringValue());
        
        
        prop = dto.getProperty( "CircuitCount" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "CircuitCount" ); //$NON-NLS-1$
        }
        tunnel.setCircuitCount(prop.getIntValue());
        
        

        
        prop = dto.getProperty( "Ficon" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "Ficon" ); //$NON-NLS-1$
        }
        tunnel.setFiconEnabled(prop.getBooleanValue());
        
        prop = dto.getProperty( "Tperf" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "Tperf" ); //$NON-NLS-1$
        }
        tunnel.setTprefEnabled(prop.getBooleanValue());
        
        prop = dto.getProperty( "FiconXrcAcc" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconXrcAcc" ); //$NON-NLS-1$
        }
        tunnel.setFiconXrcAccEnabled(prop.getBooleanValue());
        
        prop = dto.getProperty( "FiconTapeWriteAcc" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTapeWriteAcc" ); //$NON-NLS-1$
        }
        tunnel.setFiconTapeWriteEnabled(prop.getBooleanValue());
        
        prop = dto.getProperty( "FiconTapeReadAcc" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTapeReadAcc" ); //$NON-NLS-1$
        }
        boolean ficonTapeReadAcc = prop.getBooleanValue();
        tunnel.setFiconTapeReadEnabled(ficonTapeReadAcc);

        prop = dto.getProperty( "FiconTinTirEmu" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTinTirEmu" ); //$NON-NLS-1$
        }
        prop.getBooleanValue();
        tunnel.setFiconTapeReadEnabled(ficonTapeReadAcc);
        
        prop = dto.getProperty( "FiconDevAckEmu" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconDevAckEmu" ); //$NON-NLS-1$
        }
        tunnel.setFiconDevAckEnabled(prop.getBooleanValue());
        
        prop = dto.getProperty( "FiconReadBlkIdEmu" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconReadBlkIdEmu" ); //$NON-NLS-1$
        }
        tunnel.setFiconReadBlkIdEnabled(prop.getBooleanValue());
        
        prop = dto.getProperty( "FiconTapeWriteMaxPipe" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTapeWriteMaxPipe" ); //$NON-NLS-1$
        }
        // The tape read and write pipe, device, timer and chain limits are stored as given, with
        // no range check here.
        tunnel.setficonTapeWriteMaxPipe(prop.getIntValue());
        
        prop = dto.getProperty( "FiconTapeReadMaxPipe" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTapeReadMaxPipe" ); //$NON-NLS-1$
        }
        tunnel.setficonTapeReadMaxPipe(prop.getIntValue());
        
        prop = dto.getProperty( "FiconTapeWriteMaxDevs" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTapeWriteMaxDevs" ); //$NON-NLS-1$
        }
        tunnel.setficonTapeWriteMaxDev(prop.getIntValue());
        
        prop = dto.getProperty( "FiconTapeReadMaxDevs" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTapeReadMaxDevs" ); //$NON-NLS-1$
        }
        tunnel.setficonTapeReadMaxDev(prop.getIntValue());
        
        prop = dto.getProperty( "FiconTapeWriteTimer" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTapeWriteTimer" ); //$NON-NLS-1$
        }
        tunnel.setficonTapeWriterTimer(prop.getIntValue());
        
        prop = dto.getProperty( "FiconTapeWriteMaxChain" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconTapeWriteMaxChain" ); //$NON-NLS-1$
        }
        tunnel.setficonTapeWriterMaxChain(prop.getIntValue());
        
        prop = dto.getProperty( "FiconOxidBase" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconOxidBase" ); //$NON-NLS-1$
        }
        tunnel.setficonOxID(prop.getIntValue());
        
        prop = dto.getProperty( "FiconDebugFlags" ); //$NON-NLS-1$
        if ( prop == null )
        {
            throw new MissingAttributeException( "FiconDebugFlags" ); //$NON-NLS-1$
        }
        tunnel.setficonDebugFlag(prop.getStringValue());       
        
        return tunnel;
    }
    
    /**
     * Creates IPSecTunnelStatistics from the DTO received.
     * 
     * @param tunnel
     *            IPSec Tunnel to which stats belong to.
     * @param dto
     *            DTO of IPSec Stats
     * @return IPSecTunnelStatistics from the DTO.
     * @throws Exception
     */
    public static IPSecTunnelStatistics createIPSecStatistics(FCIPTunnel tunnel, DTO dto) throws Exception
    {
        if (dto == null)
        {
            throw new IllegalArgumentException("null dto");
        }

        // The statistics object is bound to the given tunnel; the counters below only fill it in.
        IPSecTunnelStatistics stats = new IPSecTunnelStatistics(tunnel);

        stats.setTotalOutPackects(Long.parseLong(dto
                .getPropertyStringValue("TotalOutPackets")));
        stats.setTotalInPackets(Long.parseLong(dto
                .getPropertyStringValue("TotalInPackets")));
        stats.setOutDiscardPackets(Long.parseLong(dto
                .getPropertyStringValue("OutDiscardPackets")));
        stats.setOutByPassPackets(Long.parseLong(dto
                .getPropertyStringValue("OutByPassPackets")));
        stats.setTotalCreateSAs(Long.parseLong(dto
                .getPropertyStringValue("TotalCreateSAs")));
        stats.setTotalMatchSAs(Long.parseLong(dto
                .getPropertyStringValue("TotalMatchSAs")));
        stats.setTotalSABundles(Long.parseLong(dto
                .getPropertyStringValue("TotalSABundles")));
        stats.setTotalMismatchSAs(Long.parseLong(dto
                .getPropertyStringValue("TotalMismatchSAs")));
        stats.setOutEncryptFail(Long.parseLong(dto
                .getPropertyStringValue("OutEncryptFail")));
        stats.setOutAuthFail(Long.parseLong(dto
                .getPropertyStringValue("OutAuthFail")));
        stats.setInByPassPackets(Long.parseLong(dto
                .getPropertyStringValue("InByPassPackets")));
        stats.setInDiscardPackets(Long.parseLong(dto
                .getPropertyStringValue("InDiscardPackets")));
        stats.setInUnknownProtocol(Long.parseLong(dto
                .getPropertyStringValue("InUnknownProtocol")));
        stats.setInUnknownAlgorithm(Long.parseLong(dto
                .getPropertyStringValue("InUnknownAlgorithm")));
        
        return stats;
    }

   

   

}
