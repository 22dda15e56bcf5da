package com.obroren.web.common.change;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JApplet;

// This file handles all the switch change monitoring for all the applets.
public class SwitchChangeMonitor
{
    // To store Switch change listeners
    private Vector listeners;
    
    /**
     * Maps each applet to its handler so drop can find and unregister the right listener.
     */
    private HashMap handlers = new HashMap();
    private static SwitchChangeMonitor s_instance = null;
    private static final String SW_MONITOR_FILE_NAME = "NewSwitch.html";
    private String m_origFirmware = null;
    private String m_currFirmware = null;
    private String m_origWWN = null;
    private String m_currWWN = null;
    /**
     * -1 and null mean no value read yet; the first successful poll records the baseline.
     */
    private int m_origMaxPort = -1;
    private int m_currMaxPort = -1;
    private int m_origSwType = -1;
    private int m_currSwType = -1;
    
    private JApplet m_applet = null;
    private ChangePoller changePoller;
    private int respStatus = 0;
    private static final int POLLING_INTERVAL = 120000;  // 2 min

	/**
	 * To initiate monitor for the applet
	 * @param applet the applet to monitor for
	 * @return the monitor instance
	 */
    public static SwitchChangeMonitor init(JApplet applet)
    {
        // String literals are interned, so this lock is shared with any other code that
        // synchronizes on the same literal.
        synchronized(SW_MONITOR_FILE_NAME)
        {
            if(s_instance == null)
            {
                s_instance = new SwitchChangeMonitor(applet);
            }
            else
            {
                // an instance with no applet is taken over; one that belongs
                // to a different applet is replaced
                if(s_instance.m_applet == null)
                {
                    s_instance.m_applet = applet;
                }
                else if(s_instance.m_applet != applet)
                {
                    // The replaced instance's poller is stopped; its handlers and listeners are
                    // dropped with the reference.
                    s_instance.stopPolling();
                    s_instance = null;
                    s_instance = new SwitchChangeMonitor(applet);
                }
            }
                      
            // A null applet registers no handler, so the instance starts with no listeners.
            if(applet != null)
            {
                SwitchChangeHandler sch = new SwitchChangeHandler(applet);
                s_instance.handlers.put(applet, sch);
                s_instance.addSwitchChangeListener(sch);
            }
        
            try 
            {
                // A reused instance keeps its running poller.
                if (s_instance.changePoller == null || !s_instance.changePoller.isAlive())
                {
                    s_instance.startPolling();
                }
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            
            return s_instance;
        }
    }
    
    /***
     * Method to get single instance of this class
     * 
     * @return the monitor instance
     */
    public static SwitchChangeMonitor getInstance()
    {
        if(s_instance == null)
        {
            // Builds an instance with no applet and starts a poller for it.
            s_instance = init(null);
        }
        return s_instance;
    }
    
    /****
     * This method is called when an applet is destroyed.
     * Need to clean up the stuff related to this applet and
     * make sure that no memory is leaked
     * 
     * @param applet the destroyed applet
     */
    public static void drop(final JApplet applet)
    {
        if(s_instance == null)
        {
            return;
        }
        
        // Need to get the handler instance related to this applet.
        SwitchChangeHandler sch = (SwitchChangeHandler) s_instance.handlers.remove(applet);
        // An applet that was never registered, or was already dropped, makes this a no-op.
        if(sch != null)
        {
            s_instance.removeSwitchChangeListener(sch);
            sch = null;    // let gc
        }
    }
    
    /****
     * This method is called whenever an applet exits. When no handlers and no
     * listeners are left, it stops polling and releases the instance.
     * 
     */
    public static void cleanUp()
    {
        if(s_instance == null)
        {
            return;
        }
               
        // The instance is released only after drop has removed every handler and no other
        // listeners remain; otherwise polling continues.
        if(s_instance.handlers.size() == 0 && (s_instance.listeners == null || s_instance.listeners.size() == 0))
        {
            s_instance.stopPolling();
            s_instance = null;   // for gc
        } 
    }
    
    /***
     * Construtor
     * 
     * @param applet the applet to monitor for
     */
    private SwitchChangeMonitor(JApplet applet)
    {        
        m_applet = applet;
    }

    /***
     * Method to start polling
     *
     */
    public void startPolling()
    {
        // started the thread that reads a file periodically to see check whether the 
        // switch attributes are changed or not.
        this.changePoller = new ChangePoller(this);    
        this.changePoller.start();
    }
    
    /***
     * Method to stop polling
     * 
     */
    public void stopPolling()
    {
        if( this.changePoller != null && this.changePoller.isAlive())
        {
            // The poller's loop ends at its sleep, which lies outside the per-fetch try, so the
            // interrupt stops the thread.
            this.changePoller.interrupt();
        }
    }
    
    /***
     * Method to get changed Firmware 
     *
     */
    public boolean isFirmwareChanged()
    {
    	if(m_currFirmware != null && !m_currFirmware.equals(m_origFirmware))
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /***
     * Method to get changed World Wide Name
     * 
     * @return whether the World Wide Name changed
     */
    public boolean isWWNChanged()
    {
        // A WWN that was never read counts as unchanged.
        if(m_currWWN != null)
        {
            if(!m_currWWN.equals(m_origWWN))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
       return false;
    }
    
    /***
     * Method to get changed Maximum Port
     * 
     * @return whether the maximum port changed
     */
    public boolean isMaxPortChanged()
    {
        if(m_currMaxPort != m_origMaxPort)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
   
    /***
     * Method to get changed Switch Type
     * 
     * @return whether the switch type changed
     */
    public boolean isSwTypeChanged()
    {
        if(m_currSwType != m_origSwType)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /***
     * Method to get the response status received during polling operation
     * 
     * @return the response status
     */
    public int getResponseStatus()
    {
    	return respStatus;
    }

    /***
     * Method to get changed Information
     * 
     * @return the names of the changed attributes
     */
    public ArrayList getChangedAttributes()
    {
        ArrayList changedAttrs= new ArrayList();
        
        if(m_currFirmware != null && !m_currFirmware.equals(m_origFirmware))
        {
            changedAttrs.add("swFWVersion");
        }
        
        if(m_currWWN != null && !m_currWWN.equals(m_origWWN))
        {
            changedAttrs.add("worldname");
        }
        
        if(m_currMaxPort != m_origMaxPort)
        {
            changedAttrs.add("maxPort");
        }
        
        if(m_currSwType != m_origSwType)
        {
            changedAttrs.add("swType");
        }
        
        return changedAttrs;
    }
    
    /***
     * Main method where the code does the checks against the file to poll for 
     * switch changes. It checks for four information 1) WWN, 2) Maximum Ports,
     * 3) Firmware and 4) Switch Type.
     * 
     */
    private void getCurrentNewSwitchInfo()
    {
        Response resp = null;
        Request req = new Request(SW_MONITOR_FILE_NAME, null);
        boolean dataChanged = false;
        HashMap h = null;
        // Fetched relative to the applet's codebase.
        resp = req.sendWithRetry(m_applet.getCodeBase());
        int status = resp.getStatus();
        
        // Statuses -1 to -4 count as failed fetches. Only then is respStatus updated, so it keeps
        // the last failure code after later successes.
        if ((status != -1 && status != -3) && (status != -2) && status != -4)
        {
            Iterator result = SwitchUtil.parseInputStream(resp.getData());
            // Only the last map returned by the parser is used.
            while ((result != null) && (result.hasNext()))
            {
                h = (HashMap) result.next();
            }
            
            if (h != null)
            {
                String sSwType = null;
                String sMaxPort = null;
                String sSubSwitch = null;

                if (h.containsKey("swFWVersion"))
                {
                    m_currFirmware = ((String)h.get("swFWVersion")).trim();
                    // The first value read becomes the baseline and is never updated. A changed
                    // value therefore sets dataChanged on every later poll, and the event fires
                    // again each cycle.
                    if(m_origFirmware == null)
		            {
		            	m_origFirmware = m_currFirmware;
		            }
		            else if(!m_currFirmware.equals(m_origFirmware))
		            {
		                dataChanged = true; 
		            }
                    Debug.print("fw changed="+dataChanged);
                }
                
                if (h.containsKey("swType"))
                {
                	// A value that is not an integer is ignored, leaving the previous current
                	// value and the baseline as they were.
                	try
                	{
                        sSwType = ((String)h.get("swType")).trim();
                        m_currSwType = (new Integer(sSwType)).intValue();
                        if(m_origSwType == -1)
                        {
                            m_origSwType = m_currSwType;
                        }
                        else if(m_currSwType != m_origSwType)
                        {
                            dataChanged = true;
                        }  
                        Debug.print("fw swType="+dataChanged);
                	}
                	catch (Exception e)
                	{
                		
                	}
                }
                
                if (h.containsKey("maxPort"))
                {
                	try 
                	{
                        sMaxPort = ((String)h.get("maxPort")).trim();
                        m_currMaxPort = (new Integer(sMaxPort)).intValue();
                        if(m_origMaxPort == -1)
                        {
                            m_origMaxPort = m_currMaxPort;
                        }
                        else if(m_currMaxPort != m_origMaxPort)
                        {
                            dataChanged = true;
                        }  
                        Debug.print("fw mport="+dataChanged);
                	} 
                	catch (Exception e) 
                	{

                	}
                }
                
                if (h.containsKey("worldname"))
                {
                    m_currWWN = ((String)h.get("worldname")).trim();
                    if(m_origWWN == null)
                    {
                        m_origWWN = m_currWWN;
                    }
                    else if(!m_currWWN.equals(m_origWWN))
                    {
                        dataChanged = true;
                    }
                    Debug.print("fw wwn="+dataChanged);
                }
            }
        }
        else
        {
        	 this.respStatus = status;
             // data didn't get loaded so just continue on with what
             // we know already
        	 dataChanged = false;
        }
        
        Debug.print("m_origFirmware="+m_origFirmware
                    +"\nm_currFirmware="+m_currFirmware+
                    "\nm_origWWN="+m_origWWN
                    +"\nm_currWWN="+m_currWWN+
                    "\nm_origMaxPort="+m_origMaxPort
                    +"\nm_currMaxPort="+m_currMaxPort+
                    "\nm_origSwType="+m_origSwType
                    +"\nm_currSwType="+m_currSwType);
        // Listeners run on the poller thread, not the Swing event thread.
        if (dataChanged) 
        {
            // switch attributes changed, notify all listeners
            System.err.println("Switch is changed");
            fireSwitchChangeEvent(new SwitchChangeEvent(this));
        }
    }
    
    
    /******************************************************************************************
     * The following code is needed to register the new switch change listener to the monitor
     * and fires the event notification.
     */
    public synchronized void addSwitchChangeListener(SwitchChangeListener l)
    {
        // Changes are made on a copy that then replaces the field, so a Vector already handed out
        // is never modified. Adding a listener that is already present changes nothing.
        Vector v = (listeners == null) ? new Vector(2) : (Vector) listeners.clone();
        if (!v.contains(l))
        {
            v.addElement(l);
            listeners = v;
        }
    }
    
    /***
     * Method to remove listener
     * 
     * @param l the listener to remove
     */
    public synchronized void removeSwitchChangeListener(SwitchChangeListener l)
    {
        if (listeners != null && listeners.contains(l))
        {
            Vector v = (Vector) listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }
     
    /***
     * Method to notify the listeners
     * 
     * @param e the event to deliver
     */
    private void fireSwitchChangeEvent(SwitchChangeEvent e)
    {
        Vector v = listeners;
        if (v != null)
        {
            int count=v.size();
            
            for (int i = 0; i < count; i++)
            {
                ((SwitchChangeListener)v.elementAt(i)).SwitchAttributesChanged(e);
            }
        }
    }
    
    // this class is thread itself that can cause the memory to leak. so when the
    // applet dies we need to make sure this thread is dead as well.    
    static class ChangePoller extends Thread
    {
        private final SwitchChangeMonitor monitor;
        
        ChangePoller(SwitchChangeMonitor monitor)
        {
            this.monitor = monitor;
        }
        
        public void run()
        {
        	try 
        	{
            	while(true)
            	{
            		try
            		{
                        // Polls the instance that started this thread.
                        monitor.getCurrentNewSwitchInfo();
            		}
            		catch (Exception e)
            		{
            			// A failed fetch is logged, and the loop continues with the next cycle.
            			Debug.printTrace(e);
            		}
            		
                    // An interrupt during the sleep throws outside the inner try and ends the
                    // loop, which is how stopPolling ends the thread.
                    Thread.currentThread().sleep(POLLING_INTERVAL);    
            	}	
			} 
        	catch (Exception ie) 
        	{  
        		// if interrupted, it stops the thread and exits    			
			}
        }
    }    
}
