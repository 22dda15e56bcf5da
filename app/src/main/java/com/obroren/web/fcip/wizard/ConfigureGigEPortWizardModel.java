package com.obroren.web.fcip.wizard;

import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.Switch.GigEPortImpl;

import java.util.HashMap;
import java.util.Vector;

/**
 * GigE Port Configuration Wizard model
 */
public class ConfigureGigEPortWizardModel implements ConfigureGigEPortWizardConstant {
    
    private GigEPortImpl m_gigEPort;
    private int m_gigEPortNumber;
    private boolean m_isSingleTunnel = false;
    
    /* 
     * Vector of WizardTunnel objects associated with current GigE Port.
     *   Port 0/1 : - 8 tunnels (FCIP ports 16 - 23, 24 - 31)
     */
    private Vector m_tunnelVector = new Vector(1);
    
    // Map keys={API has the following format <portKey>:<TunnelID>}
    private HashMap m_fcipTunnelMap;
    
    /*
     * Construct Configure GigE Port wizard bean with the following:
     * - GigEPort for which tunnels are going to be configured.
     */
    public ConfigureGigEPortWizardModel(GigEPortImpl GEPort){
       
        
        
        m_gigEPort = GEPort;
        m_gigEPortNumber = m_gigEPort.getPortNumber();
        // Keys are the port key, ":" and the tunnel index. The map may be null, in which case no
        // tunnel is marked configured.
        m_fcipTunnelMap = m_gigEPort.getFCIPTunnels(false);
        
        
        m_tunnelVector = null;
        // The capacity of 8 sets the loop bound, giving tunnel indexes 0 to 7. Port 0 maps them to
        // FCIP ports 16 to 23 and port 1 to 24 to 31; any other port number leaves every FCIP port
        // number at 0.
        m_tunnelVector = new Vector(8);
        for (int i=0 ; i < m_tunnelVector.capacity(); i++) {
            int fcipPortNumber = 0;
            if(m_gigEPortNumber == 0)
                fcipPortNumber = 16 + i;
            else if(m_gigEPortNumber == 1)
                fcipPortNumber = 24 + i;
            
            WizardTunnel wt = new WizardTunnel(fcipPortNumber, i, false);
            if(m_fcipTunnelMap  != null){
                // A hit marks the tunnel as already configured; a miss leaves it unconfigured.
                FCIPTunnel fcipTunnel = (FCIPTunnel)m_fcipTunnelMap.get(m_gigEPort.getKey() + ":" + i);
                if(fcipTunnel != null)
                    wt.setConfiguredTunnel(true);
            }
               
            m_tunnelVector.add(wt);
        }
    }
    
    
    /*
     * Construct Configure GigE Port wizard bean with the following:
     * - GigEPort for which tunnels are going to be configured.
     * - ID of the single tunnel to configure.
     */
    public ConfigureGigEPortWizardModel(GigEPortImpl GEPort, int TunnelID){
        // Single-tunnel mode: the vector keeps its initial one-slot instance and holds only this
        // tunnel. Example: port 1, tunnel 2 gives FCIP port 26. TunnelID is not range checked.
        m_isSingleTunnel = true;
        m_gigEPort = GEPort;
         m_gigEPortNumber = m_gigEPort.getPortNumber();
        m_fcipTunnelMap = m_gigEPort.getFCIPTunnels(false);
        
            int fcipPortNumber = 0;
            if(m_gigEPortNumber == 0)
                fcipPortNumber = 16 + TunnelID;
            else if(m_gigEPortNumber == 1)
                fcipPortNumber = 24 + TunnelID;
            
            WizardTunnel wt = new WizardTunnel(fcipPortNumber, TunnelID, true);
            if(m_fcipTunnelMap  != null){
                FCIPTunnel fcipTunnel = (FCIPTunnel)m_fcipTunnelMap.get(m_gigEPort.getKey() + ":" + TunnelID);
                if(fcipTunnel != null)
                    wt.setConfiguredTunnel(true);
            }
               
            m_tunnelVector.add(wt);
        
    }
        
    /*
     * Returns vector of WizardTunnel objects for this GigE Port.
     */
    public Vector getTunnelVector(){
        return m_tunnelVector;
    }
    
    public void setTunnelVector(Vector TunnelVector){
        m_tunnelVector = TunnelVector; 
    }
    
    /*
     * Returns GigEPort associated with this wizard model instance.
     */
    public GigEPortImpl getGigEPort(){
        return m_gigEPort;
    }
    
    /*
     * Returns GigE Port slot number.
     */
    public int getGigEPortSlotNumber(){
        return m_gigEPort.getSlotNumber();
    }
    
    /*
     * Returns GigE Port port number.
     */
    public int getGigEPortNumber(){
        return m_gigEPortNumber;
    }

	public boolean isSingleTunnel() {
		return m_isSingleTunnel;
	}   
    
}
