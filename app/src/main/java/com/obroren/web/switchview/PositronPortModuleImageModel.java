package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * SFP port-module image model with one instance per thread. getPortImage picks the image from the
 * port type string and the GBIC string.
 */
public class PositronPortModuleImageModel extends PortSFPImageModel 
{
	private URL m_imageUrl;
	
    private static int gid = 0;
    private int id;
    private static synchronized int getID()
    {
        // Post-increment, so the first id is 0. The method is synchronized so that models built at
        // the same time get distinct ids.
        return gid++;
    }
  
    // port/e_port/g_port
    public static final int NO_PORT = 0;
    /**
     * Constants 0 to 9 are indexes into moduleImageNames and must follow its order.
     */
    public static final int F_PORT = 1;
    public static final int E_PORT = 2;
	public static final int U_PORT = 3;
    public static final int G_PORT = 4;
    
    // sfp ports
    public static final int SFP_NO_PORT = 5;
    /**
     * SFP indexes start at 5, right after the five non-SFP names.
     */
    public static final int SFP_F_PORT = 6;
    public static final int SFP_E_PORT = 7;
    public static final int SFP_G_PORT = 8;
    public static final int SFP_LOOPBACK_PORT = 9;
    
    /**
     * Equals 10. loadImages sets m_loaded only when the name table has exactly this many entries.
     */
    public static final int SFP_ELEMENT_COUNT = SFP_LOOPBACK_PORT + 1;



    private PositronPortModuleImageModel ()
    {
        super ();
        id = getID();
        Debug.print("created UlyssesPortModuleImageModel " + id);
    }

    private static transient Hashtable instances = new Hashtable();

    public static synchronized PortSFPImageModel getInstance() 
	{
    	// use this thread to store/retrieve from the hashtable
        Thread key = Thread.currentThread();
    	
    	// Same per-thread key as in the LED model: each thread gets its own model.
    	if (instances.containsKey(key)) {
		    return (PositronPortModuleImageModel)instances.get(key);
    	}
	    
	    PositronPortModuleImageModel instance = new PositronPortModuleImageModel();
    	instances.put(key, instance);
		return instance;
    }
	 
	
	public static synchronized void cleanUp() 
	{
		// use this thread to store/retrieve from the hashtable
        Thread key = Thread.currentThread();
        
       	// This lookup must run before the remove, because calling getInstance after the remove
       	// would put a new entry back. If the thread had no model yet, this call creates one, so
       	// instance is never null here.
       	PortSFPImageModel instance = PositronPortModuleImageModel.getInstance();
        instances.remove(key);
        if (instance != null) {
    		instance.purgeImage();
    	}
	}
		
    /**
     * Order must match the constants NO_PORT (0) through SFP_LOOPBACK_PORT (9).
     */
    private static final String[] moduleImageNames = {
        "blank_v_11.gif",        	// no_port
        "f_port_v_11.gif", 	  		// F-port
        "e_port_v_11.gif", 			// E-port
        "u_port_v_11.gif", 			// U-port
        "f_port_e_port_v_11.gif", 	// G-port

	    "sfp_blank_v_11.gif", 		// no sfp installed
	    "sfp_f_port_v_11.gif", 		// sfp installed, known F,E port
	    "sfp_e_port_v_11.gif",
	    "sfp_u_port_v_11.gif", 		// sfp installed and G port
	    
	    "sfp_LB_port_v_11.gif" 		// sfp installed and LoopbackPort
    };
    
    
	/**
	 * The U-port image is the fallback when loadImages has not run or no branch matches. For
	 * example, "Loopback" with no GBIC gets it. Both arguments must be non-null.
	 */
	public Image getPortImage(String portType, String gbicType) {
        //Force default in case of an Unexpected error; image should not be null.
        m_image = loadSingleImage(m_imageNames[U_PORT]);
        if (m_loaded) {
	        // "--" is the GBIC value for no module fitted. Any other value takes the SFP images.
	        if (gbicType.equals("--")) { // no GBIC
	        	// "F-Port/E-Port" must be tested before "F-Port", because it also starts with
	        	// "F-Port" and would otherwise get the F-port image.
	        	if 		(portType.startsWith("Unknown")) {
	        		m_image = loadSingleImage(m_imageNames[NO_PORT]);		        	
	        	}
	        	else if (portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port")) {
	        		m_image = loadSingleImage(m_imageNames[G_PORT]);
	        	}

	        	// F, E and U ports with no GBIC
	        	else if (portType.startsWith("F-Port")) {
	        		m_image = loadSingleImage(m_imageNames[F_PORT]);
	        	}
	        	else if (portType.startsWith("E-Port")) {
	        		m_image = loadSingleImage(m_imageNames[E_PORT]);
	        	}
	        	else if (portType.startsWith("U-Port")) {
	        		m_image = loadSingleImage(m_imageNames[U_PORT]);
	        	}
	        } else { // GBIC
	        	// Same prefix order as above, with "Loopback" also checked ahead of the single F
	        	// and E prefixes.
	        	if 		(portType.startsWith("Unknown")) {
	        		m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);		        	
	        	}
	        	else if (portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port")) {
	        		m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);
	        	}
			    
			    else if (portType.startsWith("Loopback")) 
			    {
			        m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
			    }

			    else if (portType.startsWith("F-Port")) 
			    {
			        m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
			    }
			    else if (portType.startsWith("E-Port")) 
			    {
			        m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
			    }
	        }
        }
	    return m_image;
	}
    
    
    // For SFP selected regions
    private static final java.awt.Rectangle moduleMaskBounds[] = {
        new java.awt.Rectangle (1,  1,  9,  1), // Top Single rows
        new java.awt.Rectangle (1,  2,  1, 13), // Left Single column
        new java.awt.Rectangle (1, 14,  9,  1), // Bottom Single rows
        new java.awt.Rectangle (9,  2,  1, 13), // Right Single column
    };
	
	/**
	 * Returns the static array itself, so a change made by a caller affects every instance.
	 */
	public String[] getSFPImageNames()
    {
    	    return moduleImageNames;
    }
    
    public java.awt.Rectangle[] getSFPMaskBounds()
    {
    	    return moduleMaskBounds;
    }

    protected String getName() 
    {
    	    return MODELNAME;
    }

	//Override these methods in this class
    protected synchronized Image loadSingleImage (String imageName) 
	{
    	    // m_imageUrl is set only by loadImages. Until then, every request returns null without
    	    // a download.
    	    if ((m_imageUrl != null) && (imageName != null)) 
	    {
	        return ImageDownLoader.getSingleImage (m_imageUrl, imageName);
	    }
	    else
	    {
	        return null;
	    }
	}

	public synchronized void loadImages(URL url) 
	{
        // no need to continue, if we are already loaded
        if (m_loaded) return;
	    // The url is stored even when the name check below fails. Once m_loaded is true, later
	    // urls are ignored.
	    m_imageUrl = url;
	    m_imageNames = getSFPImageNames();

	    // If the count is not 10, m_loaded stays false and the next call checks again.
	    if ((m_imageNames != null) && (m_imageNames.length == SFP_ELEMENT_COUNT)) 
	    {
    		    m_loaded = true;
	    }
	}

	
    /**
    * Class name
    */
    private static final String MODELNAME = "Positron Port Module Image Model";
}
