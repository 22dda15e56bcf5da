/*
 * Supplies one image model per thread for horizontal Quattro port modules, choosing a port icon
 * file by port-type name prefix and whether a port status is shown. loadImages stores the image
 * URL and the 30-entry name table and marks the model loaded. getPortImage then turns a name and
 * status into an index into that table and fetches the file through loadSingleImage. getInstance
 * and cleanUp manage a static Hashtable of models keyed by Thread, so each thread keeps its own
 * loaded state and image.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 *    Image model for horizontal Quattro port modules, one instance per thread.
 */

public class HorizontalQuattroPortModuleImageModel extends PortSFPImageModel
{

    private static Logger logger = WTLoggerFactory.getLogger(HorizontalQuattroPortModuleImageModel.class);

    /**
     * Each constant is an index into moduleImageNames, for example F_PORT 1 is "F_port_h_12.gif"
     * and SFP_F_PORT 11 is "F_port_h_12_W.gif"; the first ten SFP entries sit ten places after
     * their plain counterparts.
     */
    public static final int NO_PORT = 0;
    public static final int F_PORT = 1;
    public static final int E_PORT = 2;
    public static final int U_PORT = 3;
    public static final int EL_PORT = 4;
    public static final int FL_PORT = 5;
    public static final int L_PORT = 6;
    public static final int N_PORT = 7;
    public static final int X_PORT = 8;
    public static final int F_PORT_E_PORT = 9;
    public static final int SFP_NO_PORT = 10;
    public static final int SFP_F_PORT = 11;
    public static final int SFP_E_PORT = 12;
    public static final int SFP_U_PORT = 13;
    public static final int SFP_EL_PORT = 14;
    public static final int SFP_FL_PORT = 15;
    public static final int SFP_L_PORT = 16;
    public static final int SFP_N_PORT = 17;
    public static final int SFP_X_PORT = 18;
    public static final int SFP_F_PORT_E_PORT = 19;
    public static final int D_Port = 20;
    public static final int SFP_D_PORT = 21;
    public static final int SIM_PORT = 22;
    public static final int SFP_SIM_PORT = 23;

    public static final int AE_PORT = 24;
    public static final int AF_PORT = 25;
    public static final int SFP_AE_PORT = 26;
    public static final int SFP_AF_PORT = 27;
    /**
     * Must equal the length of moduleImageNames, which is 30, or loadImages never sets m_loaded.
     */
    public static final int SFP_ELEMENT_COUNT = 30;

    /**
     * Indexes 28 and 29 name the last two files in moduleImageNames.
     */
    public static final int TE_PORT = 28;
    public static final int SFP_TE_PORT = 29;

    /**
     * Stays null until loadImages runs on a model that is not yet loaded, and while it is null
     * loadSingleImage returns null.
     */
    private URL m_imageUrl;

    private static int gid = 0;
    private int id = getID();
    /**
     * Synchronized so two constructors running at once cannot read the same gid; ids start at 0
     * and increase by one per model.
     */
    private synchronized static int getID()
    {
        int id = gid;
        gid++;
        return id;
    }

    // instances keyed by the requesting thread
    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Quattro Port Module Image Model";
    /**
     * Private, so models are only created inside getInstance.
     */
    private HorizontalQuattroPortModuleImageModel()
    {
        logger.debug("created HorizontalQuattroPortModuleImageModel " + id);
    }
     
    /**
     * The lock on the class makes the containsKey check and the put one step, so one thread never
     * gets two models; later calls from the same thread return the stored model.
     */
    public synchronized static PortSFPImageModel getInstance()
    {
        Thread key = Thread.currentThread();

        if (instances.containsKey(key))
        {
            return (HorizontalQuattroPortModuleImageModel) instances.get(key);
        }
        else
        {
            HorizontalQuattroPortModuleImageModel result = new HorizontalQuattroPortModuleImageModel();
            instances.put(key, result);
            return result;
        }
    }


    /**
     * getInstance creates a model if this thread had none, so the removal and purgeImage always
     * act on a model; the thread's next getInstance starts a fresh, unloaded one.
     */
    public synchronized static void cleanUp()
    {
        Thread key = Thread.currentThread();

        PortSFPImageModel model = getInstance();
        instances.remove(key);
        if (model != null)
        {
            model.purgeImage();
        }
    }
    
	/**
	 * Order matters: the position of each name must match the index constants above and the
	 * literal indexes used in getPortImage.
	 */
	private static final String[] moduleImageNames =
	{
		"SFP_12x8_blank.gif", "F_port_h_12.gif", "E_port_h_12.gif",
		"U_port_h_12.gif", "EL_port_h_12.gif", "FL_port_h_12.gif",
		"L_port_h_12.gif", "N_port_h_12.gif", "X_port_h_12.gif",
		"F_port_E_port_h_12.gif",
		"SFP_12x8_blank_W.gif", "F_port_h_12_W.gif", "E_port_h_12_W.gif",
		"U_port_h_12_W.gif", "EL_port_h_12_W.gif", "FL_port_h_12_W.gif",
		"L_port_h_12_W.gif", "N_port_h_12_W.gif", "X_port_h_12_W.gif",
		"F_port_E_port_h_12_W.gif",
		"D_port_12x8.gif", "D_port_W_12x8.gif",	"SIM_port_h_12.gif", "SIM_port_h_12_W.gif",
		"ae_port_h_12.gif","af_port_h_12.gif","ae_port_h_12_W.gif","af_port_h_12_W.gif",
		"eth_port_h_12.gif", "eth_port_h_12_W.gif"
	};
	/**
	 *  return the image for the specified port type and status
	 * @param portName  the port type name
	 * @param portStatus  the port status, "--" when no SFP image applies
	 */
	public Image getPortImage(final String portName, final String portStatus)
	{
        // Loaded before any match, so a name that matches no prefix, or a model that is not
        // loaded, returns the index 3 image, the one U-Port names also get.
        m_image = loadSingleImage(m_imageNames[3]);
		if (m_loaded)
		{
			// "--" selects the images at indexes 0 to 9, 20, 22, 24, 25 and 28; any other status
			// selects the SFP images in the else branch.
			if (portStatus.equals("--"))
			{
				// Combined names must be tested before their single parts, because "E-Port/L-Port"
				// also starts with "E-Port"; for example "F-Port/E-Port" stops at index 9,
				// F_port_E_port_h_12.gif, before reaching the F-Port test.
				if(portName.startsWith("Unknown"))
					m_image = loadSingleImage(m_imageNames[0]);
				else if(portName.startsWith("E-Port/L-Port"))    
					m_image = loadSingleImage(m_imageNames[4]);        
				else if(portName.startsWith("F-Port/L-Port"))    
					m_image = loadSingleImage(m_imageNames[5]);
				else if(portName.startsWith("F-Port/E-Port"))    
					m_image = loadSingleImage(m_imageNames[9]);
				else if(portName.startsWith("F-Port"))    
					m_image = loadSingleImage(m_imageNames[1]);                
				else if(portName.startsWith("E-Port"))    
					m_image = loadSingleImage(m_imageNames[2]);
				else if(portName.startsWith("U-Port"))    
					m_image = loadSingleImage(m_imageNames[3]);
				else if(portName.startsWith("L-Port"))    
					m_image = loadSingleImage(m_imageNames[6]);
				else if(portName.startsWith("N-Port"))    
					m_image = loadSingleImage(m_imageNames[7]);
				else if(portName.startsWith("EX-Port"))    
					m_image = loadSingleImage(m_imageNames[8]);
				else if(portName.startsWith("D-Port"))    
					m_image = loadSingleImage(m_imageNames[20]);
				else if(portName.startsWith("SIM-Port"))
					m_image = loadSingleImage(m_imageNames[22]);
				else if(portName.startsWith("AE-Port"))
					m_image = loadSingleImage(m_imageNames[24]);
				else if(portName.startsWith("AF-Port"))
					m_image = loadSingleImage(m_imageNames[25]);
				else if(portName.startsWith("ETH-Port"))
					m_image = loadSingleImage(m_imageNames[28]);				
			}
			else
			{
				// Same prefix order as above, mapped to the SFP indexes, for example "D-Port"
				// gives index 21 here instead of 20.
				if(portName.startsWith("Unknown"))
					m_image = loadSingleImage(m_imageNames[10]);
				else if(portName.startsWith("E-Port/L-Port"))    
					m_image = loadSingleImage(m_imageNames[14]);        
				else if(portName.startsWith("F-Port/L-Port"))    
					m_image = loadSingleImage(m_imageNames[15]);
				else if(portName.startsWith("F-Port/E-Port"))    
					m_image = loadSingleImage(m_imageNames[19]);
				else if(portName.startsWith("F-Port"))    
					m_image = loadSingleImage(m_imageNames[11]);                
				else if(portName.startsWith("E-Port"))    
					m_image = loadSingleImage(m_imageNames[12]);
				else if(portName.startsWith("U-Port"))    
					m_image = loadSingleImage(m_imageNames[13]);
				else if(portName.startsWith("L-Port"))    
					m_image = loadSingleImage(m_imageNames[16]);
				else if(portName.startsWith("N-Port"))    
					m_image = loadSingleImage(m_imageNames[17]);
				else if(portName.startsWith("EX-Port"))    
					m_image = loadSingleImage(m_imageNames[18]);
				else if(portName.startsWith("D-Port"))    
					m_image = loadSingleImage(m_imageNames[21]);
				else if(portName.startsWith("SIM-Port"))
					m_image = loadSingleImage(m_imageNames[23]);
				else if(portName.startsWith("AE-Port"))
					m_image = loadSingleImage(m_imageNames[26]);
				else if(portName.startsWith("AF-Port"))
					m_image = loadSingleImage(m_imageNames[27]);
				else if(portName.startsWith("ETH-Port"))
					m_image = loadSingleImage(m_imageNames[29]);				
			}
		}

		// Also stored in m_image, so the last image chosen stays on the model.
		return m_image;
	}

	/**
	 * Four one-pixel strips: across the top at y 1 and the bottom at y 9, and down the left at x 1
	 * and the right at x 13.
	 */
	private static final Rectangle moduleMaskBounds[] =
	{
		new Rectangle(1, 1, 13, 1),
		new Rectangle(1, 2, 1, 9),
		new Rectangle(1,9,13,1),
		new Rectangle(13,2,1,9),
	};
	/**
	 * get the image names of the module
	 */
	public String[] getSFPImageNames()
	{
		// Returns the static array itself, so a caller that changes an entry changes it for every
		// model.
		return moduleImageNames;
	}

	/**
	 *  get the mask bounds for the port/toggle buttons on the module image
	 */
	public Rectangle[] getSFPMaskBounds()
	{
		return moduleMaskBounds;
	}

    protected String getName()
    {
        return MODELNAME;
    }


    /**
     * Returns null when either the URL or the name is null; otherwise ImageDownLoader fetches the
     * named file relative to m_imageUrl.
     */
    protected synchronized Image loadSingleImage(String imageName)
    {
        if(m_imageUrl !=null && imageName !=null)
        {
        	return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
        }
        return null;
    }
    
    /**
     * remember the image location and mark the model loaded once the full set of image names is present
     */
    public synchronized void loadImages(URL imageUrl)
    {
	    // Once loaded, later calls are ignored, so the first URL stays in use; while not loaded,
	    // each call replaces the URL.
	    if (!m_loaded)
	    {
	        this.m_imageUrl = imageUrl;
	    	m_imageNames = getSFPImageNames();
		    // A name table of any other length leaves the model unloaded, and getPortImage then
		    // returns only the default image.
		    if (m_imageNames != null && m_imageNames.length == SFP_ELEMENT_COUNT)
	            m_loaded = true;
	    }
    }
}
