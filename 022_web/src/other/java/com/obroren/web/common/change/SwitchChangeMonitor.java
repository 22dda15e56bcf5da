package com.obroren.web.common.change;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.PollingThread;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Singleton that requests NewSwitch.html every two minutes and notifies listeners when the
 * firmware, WWN, max port or switch type differs from the value seen at the first successful poll.
 */
public class SwitchChangeMonitor {

    private static Logger logger = WTLoggerFactory.getLogger(SwitchChangeMonitor.class);

    /*
     * Registered SwitchChangeListeners. The vector is replaced by a copy on
     * every change, so firing events never sees a concurrent modification.
     */  
    private java.util.Vector listeners;

    /**
     * Maps each container passed to init to the handler registered for it, so drop can find and
     * unregister that same handler.
     */
    private java.util.HashMap handlers = new java.util.HashMap();
    
    /**
     * Singleton. s_instance holds the instance of SwitchChangeMonitor.
     */
    
    private static SwitchChangeMonitor s_instance = null;
    
    /**
     * Page requested on every poll; the same interned literal is also the lock object for init.
     */
    private static final String SW_MONITOR_FILE_NAME = "NewSwitch.html";
    
    /**
     * m_origFirmware holds the firmware of switch at the first poll.
     * m_currFirmware holds the most recent firmware of switch.
     */
    private String m_origFirmware = null;
    private String m_currFirmware = null;


    /**
     * m_origWWN holds the wwn of switch at the first poll.
     * m_currWWN holds the most recent wwn of switch.
     */
    private String m_origWWN = null;
    private String m_currWWN = null;

    /**
     * m_origMaxPort holds the maxport of switch at the first poll.
     * m_currMaxPort holds the most recent maxport of switch.
     */
    private int m_origMaxPort = -1;
    /**
     * The orig ints start at -1 to mean "not seen yet"; the first parsed value replaces that.
     */
    private int m_currMaxPort = -1;

    /**
     * m_origSwType holds the swType of switch at the first poll.
     * m_currSwType holds the most recent swType of switch.
     */
    private int m_origSwType = -1;
    private int m_currSwType = -1;

    private Container m_container = null;

    private ChangePoller changePoller;


    /**
     * This variable stores the last failed response status.
     */
    private int respStatus = 0;


    /**
     * This variable holds the URL from which we can access the server.
     */
    private static URL codeBase = null;

    /**
     * 120000 ms is two minutes between polls.
     */
    private final static int POLLING_INTERVAL = 120000; // in miliseconds


    /**
     * This method returns a SwitchChangeMonitor object using the code base
     * of the given applet.
     * @param container the applet whose code base is used to reach the switch.
     */
    public static SwitchChangeMonitor init(JApplet container) {

    	URL codeBase = container.getCodeBase();
    	return init(container, codeBase);

    }


    /**
     * This method returns the SwitchChangeMonitor object, registers a
     * SwitchChangeHandler for the container passed in (if any) and starts
     * a new change poller. A different container than the one the current
     * instance was created with replaces the instance.
     * @param container Usually a JApplet or JFrame, but it can be any UI component.
     * @param codeBase the URL from which the server can be accessed.
     */
    static public SwitchChangeMonitor init(Container container, URL codeBase) {


    	// Static and set on every init, so the poller of the current instance always uses the code
    	// base from the most recent init call.
    	SwitchChangeMonitor.codeBase = codeBase;



    	synchronized (SW_MONITOR_FILE_NAME) {

    		if(s_instance == null) {

    			s_instance = new SwitchChangeMonitor(container);
    		} else {

    			// An instance with a null container is reused by any caller; only a different
    			// non-null container creates a new instance, which starts with no handlers,
    			// listeners or first-poll values.
    			if(s_instance.m_container != null && s_instance.m_container != container) {

    				ChangePoller poller = s_instance.changePoller;
    				s_instance = null;
    				s_instance = new SwitchChangeMonitor(container);
    				s_instance.changePoller = poller;
    			}
    		}

    		// A null container registers no handler, so nothing is notified for it.
    		if (container != null) {

    			SwitchChangeHandler e = new SwitchChangeHandler(container);
    			s_instance.handlers.put(container, e);
    			s_instance.addSwitchChangeListener(e);

    		}


    		try {

    			s_instance.startPolling();

    		} catch (Exception e) {

    			logger.error("Error occurred while starting the Poller", e);

    		}


    		return s_instance;
    	}
    }


    /**
     * This method returns a SwitchChangeMonitor Instance.
     */
    public static SwitchChangeMonitor getInstance() {
    	if (s_instance == null) {
    		init(null, codeBase);
    	}
    	return s_instance;
    }


    /**
     * Unregisters only the handler that init made for this container; an unknown container or no
     * instance is a no-op. Polling continues until cleanUp.
     */
    public static void drop(Container container) {
        if (s_instance == null)
            return;

        Object o = s_instance.handlers.remove(container);

        if (o != null) {
            s_instance.removeSwitchChangeListener((SwitchChangeHandler) o);
            o = null;
        }
    }


    public static void cleanUp() {

    	if (s_instance == null)
    		return;

    	// The poller is stopped and the instance dropped only when no handler and no listener
    	// remain; the next init starts over with fresh first-poll values.
    	if (s_instance.handlers.size() == 0 && (s_instance.listeners == null || s_instance.listeners.size()==0)) {

    		s_instance.stopPolling();
    		s_instance = null;
    	}

    }

    /**
     * The constructor is private because this class is implemented
     * as an singleton class.
     *
     */
    private SwitchChangeMonitor(Container container) {

        m_container = container;
    }

 

    /**
     * Is for starting the swchange poller.
     * It will periodically fetch the switch info.
     */
    public void startPolling()

    {
        if (changePoller == null || !changePoller.isAlive()) {
            changePoller = new ChangePoller();
            changePoller.start();
        }

    }

    /**
     * This method stops the poller.
     */
    public void stopPolling() {
        // The interrupt wakes the poller from its sleep, which ends its loop; join waits for the
        // thread to finish before the reference is cleared.
        if (changePoller != null && changePoller.isAlive()) {
            try {
                changePoller.interrupt();
                changePoller.join();

            } catch (InterruptedException ex) {
                logger.error("Error occurred while stopping the poller", ex);
            }

            changePoller = null;
        }
    }   

    /**
     * This method returns if the firmware of switch has been changed.
     */
    public boolean isFirmwareChanged() {
        return m_currFirmware != null && !m_currFirmware.equals(m_origFirmware);
    }

    /**
     * This method returns if the wwn of switch has been changed.
     */
    public boolean isWWNChanged() {
        // A null current WWN means no WWN has been read yet, which counts as unchanged.
        if(m_currWWN != null)
            return !m_currWWN.equals(m_origWWN);
        else
            return false;
    }

    /**
     * This method returns if the maxport of switch has been changed.
     */
    public boolean isMaxPortChanged() {
        return (m_currMaxPort != m_origMaxPort);
    }

    /**
     * This method returns if the swType of switch has been changed.
     */
    public boolean isSwTypeChanged() {
        return (m_currSwType != m_origSwType);
    }


    /**
     * This method returns the status of the last failed background request
     * sent to the switch by this SwitchChangeMonitor object.
     */
    public int getResponseStatus() {

        return respStatus;

    }

    /**
     * This method returns the names of the switch attributes that have been
     * changed since the first time a poll was sent.
     */
    public ArrayList getChangedAttributes() {
        ArrayList attributes = new ArrayList();
        if(m_currFirmware != null && !m_currFirmware.equals(m_origFirmware))
            attributes.add("swFWVersion");
        if(m_currWWN != null && !m_currWWN.equals(m_origWWN))
            attributes.add("worldname");
        if(m_currMaxPort != m_origMaxPort)
            attributes.add("maxPort");
        if(m_currSwType != m_origSwType)
            attributes.add("swType");
        return attributes;
    }

    /**
     * Gets the current switch info, which includes the very basic info like 
     * firmware, WWN of the switch, max port and switch type, and fires a
     * SwitchChangeEvent if any of them differs from the first poll.
     */
    private void getCurrentNewSwitchInfo() {

    	// The same page is fetched with no parameters on every poll.
    	Request req = new Request(SW_MONITOR_FILE_NAME, null);
    	boolean switchChanged = false;
    	/* Map HashMap holds the parsed data in the form of Key/value pair.*/
    	HashMap map = null;
    	Response resp = req.sendWithRetry(codeBase);
    	// Statuses -1, -2, -3 and -4 count as failures; any other status is parsed as data.
    	int respCode = resp.getStatus();

    	/* Only if the request did not fail, then try to get the NewSwitchInfo */
    	if ((respCode != -1) && (respCode != -3) &&
    			(respCode != -2) && (respCode != -4)) {

    		Iterator iter = SwitchUtil.parseInputStream(resp.getData());

    		// Only the last parsed map is kept. If parsing yields nothing, map stays null and no
    		// value is updated.
    		while (iter != null && iter.hasNext())
    			map = (HashMap)iter.next();


    		if(map!=null){
    			/* Variable hold's the value retrieved from Map. */
    			String value=null;
    			String temp1=null;
    			String temp2=null;
    			String temp3=null;

    			/* This will get the value set against firmware key.If the value is same as orginal firmware,
    			 * then the value of switchChanged will be false.If not,then its true.
    			 */
    			if(map.containsKey("swFWVersion")){

    				value=(String)map.get("swFWVersion");
    				// The first value read becomes the original. Later polls compare against that
    				// original, not against the previous poll, so the event fires on every poll
    				// while the value differs. For example, if firmware changes before poll 3,
    				// polls 3, 4, 5 and so on all fire.
    				m_currFirmware=value.trim();

    				if (m_origFirmware==null)
    					m_origFirmware=(String)m_currFirmware;
    				else {
    					if(!m_currFirmware.equals(m_origFirmware)){

                            switchChanged=true;
                        }
                    }
                    logger.debug("fw changed= {0}", switchChanged);
                }

                 /* This will get the value set against swType key.If the value is same as orginal swType,
                 * then the value of switchChanged will be false.If not,then its true.
                 */
                if(map.containsKey("swType")){
                    try{
                        value=(String)map.get("swType");
                        temp1=value.trim();
                        // A non-numeric value throws before the assignment, so m_currSwType keeps
                        // its previous value and the error is logged.
                        m_currSwType=(new Integer(temp1)).intValue();
                        if (m_origSwType==-1)
                            m_origSwType=(int)m_currSwType;
                        else {
                            if(m_currSwType != m_origSwType){

                                switchChanged=true;
                            }
                        }
                        logger.debug("fw swType= {0}", switchChanged);
                    }catch(Exception e){
                        logger.error("Error occurred while getting the new switch info", e);
                    }
                }

                 /* This will get the value set against max port key.If the value is same as orginal max port,
                 * then the value of switchChanged will be false.If not,then its true.
                 */
                if(map.containsKey("maxPort")){
                    try{
                        value=(String)map.get("maxPort");
                        temp1=value.trim();
                        // Same parsing as swType, but a parse failure is ignored silently and
                        // m_currMaxPort keeps its previous value.
                        m_currMaxPort=(new Integer(temp1)).intValue();
                        if (m_origMaxPort==-1)
                            m_origMaxPort=(int)m_currMaxPort;
                        else {
                            if(m_currMaxPort != m_origMaxPort){
                                switchChanged=true;
                            }
                        }
                        logger.debug("fw mport={0}", switchChanged);
                    }catch(Exception e){}
                }

                 /* This will get the value set against worldname key.If the value is same as 
                  * orginal worldname,then the value of switchChanged will be false.If not,then its true.
                 */
                if(map.containsKey("worldname")){
                    value=(String)map.get("worldname");
                    m_currWWN=value.trim();
                    if (m_origWWN==null)
                        m_origWWN=(String)m_currWWN;
                    else {
                        if(!m_currWWN.equals(m_origWWN))
                            switchChanged=true;
                    }
                    logger.debug("fw wwn={0}", switchChanged);
                }
            }

        } else {
            /* record the latest respone status */
            respStatus = respCode;
            // On failure the stored values are left as they were and no event fires. respStatus is
            // not reset by later successful polls.
            switchChanged = false;
        }

        logger.debug("m_origFirmware=" + m_origFirmware + "\n" +
                "m_currFirmware=" + m_currFirmware + "\n" +
                "m_origWWN=" + m_origWWN + "\n" +
                "m_currWWN=" + m_currWWN + "\n" +
                "m_origMaxPort=" + m_origMaxPort + "\n" +
                "m_currMaxPort=" + m_currMaxPort + "\n" +
                "m_origSwType=" + m_origSwType + "\n" +
                "m_currSwType=" + m_currSwType
        );
        if (switchChanged) {
            logger.info("Switch is changed");
            // Listeners run on the poller thread, not on the Swing event thread.
            fireSwitchChangeEvent(new SwitchChangeEvent(this));

        }

    }


    /**
     * This method adds a SwitchChangeListener that listens to the one
     * and only change poller.
     * @param listener  the SwitchChangeListener.
     */
    synchronized public void addSwitchChangeListener(SwitchChangeListener
            listener) {

        // Copy-on-write: the field is replaced by a new vector, never modified in place. A
        // listener that is already present is not added twice.
        Vector listeners = this.listeners == null ?
                                new Vector(2) : (Vector) this.listeners.clone();

        if (!listeners.contains(listener)) {

            listeners.addElement(listener);
            this.listeners = listeners;
        }
    }


    /**
     * This method removes the SwitchChangeListener that is listening to
     * the SwitchChangeMonitor.
     * @param listener  the SwitchChangeListener to remove.
     */
    synchronized public void removeSwitchChangeListener(SwitchChangeListener
            listener) {

        if (this.listeners != null && this.listeners.contains(listener)) {

            // The copy is made only when the listener is present, so removing an unknown listener
            // leaves the field untouched.
            Vector listeners =
                (Vector) this.listeners.clone();
            listeners.removeElement(listener);
            this.listeners = listeners;
        }
    }


    /**
     * This method fires the SwitchChangeEvent triggered by the single
     * change poller to all the registered SwitchChangeListeners.
     * @param evt  the SwitchChangeEvent created for the detected change.
     */
    private void fireSwitchChangeEvent(SwitchChangeEvent evt) {

        Vector listeners = this.listeners;
        if (listeners != null) {

            // Listeners are called in the order they were registered.
            int size = listeners.size();

            for (int i = 0; i < size; i++) {

                ((SwitchChangeListener) listeners.elementAt(i))
                                              .SwitchAttributesChanged(evt);
            }
        }
    }


    /**
     * The single poller thread that fetches the switch info every
     * POLLING_INTERVAL milliseconds until it is interrupted or stopped.
     */
    class ChangePoller extends PollingThread {

        private boolean isRequestedForStop = false;

        public void run() {

            // The flag is checked before each poll; an interrupt during the sleep also ends the
            // loop.
            while (!isRequestedForStop) {

            	try {
            		// Goes through getInstance, so each poll updates whichever instance is the
            		// current singleton. Exceptions are caught so one failed poll does not end the
            		// thread.
            		SwitchChangeMonitor.getInstance().getCurrentNewSwitchInfo();
            	} catch (Exception e) {
            		
            		logger.error("Error occurred while getting the current switch info", e);
            	}

                try {

                    currentThread();
                    sleep(POLLING_INTERVAL);

                } catch (InterruptedException ex) {

                    break;

                }
            }
        }


        public void startPolling() {

            start();
        }


        public void stopPolling() {

            isRequestedForStop = true;
        }

    }

}
