package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * A port image model for loading and storing the vertical SFP
 * port images used in the port card display.
 */
public class VerticalQuattroPortModuleImageModel extends PortSFPImageModel {

	/* logger */
	private static Logger logger = WTLoggerFactory.getLogger(VerticalQuattroPortModuleImageModel.class);

	/**
	 * Port images.
	 */
	public static final int NO_PORT  =  0;
	/**
	 * Indices 0 to 9 pick the plain images in moduleImageNames; 10 to 19 are their SFP
	 * counterparts at the same offset plus 10, e.g. E_PORT 2 and SFP_E_PORT 12.
	 */
	public static final int  F_PORT    =  1;
	public static final int  E_PORT    =  2;
	public static final int  U_PORT    =  3;
	public static final int  EL_PORT    =  4;
	public static final int  FL_PORT    =  5;
	public static final int  L_PORT    =  6;
	public static final int  N_PORT    =  7;
	public static final int  X_PORT    =  8;
	public static final int  F_PORT_E_PORT    =  9;

	public static final int  SFP_NO_PORT    =  10;
	public static final int  SFP_F_PORT    =  11;
	public static final int  SFP_E_PORT    =  12;
	public static final int  SFP_U_PORT    =  13;
	public static final int  SFP_EL_PORT    =  14;
	public static final int  SFP_FL_PORT    =  15;
	public static final int  SFP_L_PORT    =  16;
	public static final int  SFP_N_PORT    =  17;
	public static final int  SFP_X_PORT    =  18;
	public static final int  SFP_F_PORT_E_PORT    =  19;
	/* Keep this number up to date */
	public static final int  SFP_ELEMENT_COUNT    =  28;

    // D-Port images and their SFP counterparts
    public static final int D_PORT                = 20;
    /**
     * From 20 on, the plus-10 rule no longer holds: each SFP index is given explicitly, D 20 and
     * 21, SIM 22 and 23.
     */
    public static final int SFP_D_PORT            = 21;

    // SIM, AE and AF port images and their SFP counterparts
    public static final int SIM_PORT              = 22;
    public static final int SFP_SIM_PORT          = 23;
    public static final int AE_PORT               = 24;
    public static final int AF_PORT               = 25;
    public static final int SFP_AE_PORT           = 26;
    /**
     * AE and AF are paired, plain 24 and 25, then SFP 26 and 27. SFP_AF_PORT is the last index, so
     * the array holds 28 names, which SFP_ELEMENT_COUNT must match exactly for loadImages to mark
     * the model loaded.
     */
    public static final int SFP_AF_PORT           = 27;

	private URL             m_imageUrl;

    // ID generator
    private static int gid = 0;
    
    // id of this instance for debugging reference purposes
    private int id = getID();


	private static synchronized int getID(){
        return gid++;
    }
    
    /** per-thread instances of this model */
    private static transient Hashtable instances = new Hashtable();
    
    /** name of this model */
    private static final String MODELNAME = "Quattro Vertical Port Module Image Model";
    
	/**
	 * Private constructor to prevent instances from being made outside this class.
	 */
	private VerticalQuattroPortModuleImageModel() {
		logger.debug("Created QuattroPortModuleImageModel " + id);
		
	}

	/**
	 * Get the instance of this model for the current thread.
	 */
	public static synchronized PortSFPImageModel getInstance() {
        // Keyed by the current thread itself; a thread gets the same model until cleanUp
        // removes it.
        Thread threadKey = Thread.currentThread();
        
        if (instances.containsKey(threadKey))
            return (VerticalQuattroPortModuleImageModel)instances.get(threadKey);
        
        VerticalQuattroPortModuleImageModel model = new VerticalQuattroPortModuleImageModel();
        instances.put(threadKey, model);
        return model;
	}

    /**
     * Remove the current thread's model and purge its image.
     */
    public static synchronized void cleanUp() {
        Thread threadKey = Thread.currentThread();
        // getInstance creates a model when none exists, so cleanUp always ends with no entry for
        // this thread.
        PortSFPImageModel instance = getInstance();
        instances.remove(threadKey);
        if (instance != null) {
            instance.purgeImage();
        }
    }
    /* image names for all port image types */

	private final static String[] moduleImageNames = { "SFP_8x12_blank.gif",
	"F_port_v_8_W.gif",
	"E_port_v_8.gif",
	"U_port_v_8.gif",
	"EL_port_v_8.gif",
	"FL_port_v_8.gif",
	"L_port_v_8.gif",
	"N_port_v_8.gif",
	"X_port_v_8.gif",
	"F_port_E_port_v_8.gif",

                "SFP_8x12_blank_W.gif",
	"F_port_v_8_W.gif",
	"E_port_v_8_W.gif",
	"U_port_v_8_W.gif",
	"EL_port_v_8_W.gif",
	"FL_port_v_8_W.gif",
	"L_port_v_8_W.gif",
	"N_port_v_8_W.gif",
	"X_port_v_8_W.gif",
	"F_port_E_port_v_8_W.gif",

	"D_port_8x12.gif",                // 20
	"D_port_W_8x12.gif",
			"SIM_port_v.gif",
			"SIM_port_v_8_W.gif",
			"ae_port_v_8.gif",
			"af_port_v_8.gif",
			"ae_port_v_8_W.gif",
			"af_port_v_8_W.gif"         // 27 = SFP_AF_PORT
		};

    public Image getPortImage(String str1, String str2)
    {
            // Index 3 is the default, kept when the model isn't loaded or no prefix below matches;
            // it is null until loadImages sets the URL.
            m_image = (m_imageNames == null) ? null : loadSingleImage(m_imageNames[3]);
			if (m_loaded) {
				// str2 of "--" selects the plain images; any other value selects the SFP images. A
				// null str2 throws NullPointerException.
				if (str2.equals("--")) {
					// Tests run in order and the first matching prefix wins, so reordering them
					// changes which image a port type gets.
					if (str1.startsWith("Unknown"))
						m_image = loadSingleImage(m_imageNames[0]);
					else if (str1.startsWith("E-Port/L-Port"))
						m_image = loadSingleImage(m_imageNames[4]);
					else if (str1.startsWith("F-Port/L-Port"))
						m_image = loadSingleImage(m_imageNames[5]);
					else if (str1.startsWith("F-Port/E-Port"))
						m_image = loadSingleImage(m_imageNames[9]);
					else if (str1.startsWith("F-Port"))
						m_image = loadSingleImage(m_imageNames[1]);
					else if (str1.startsWith("E-Port"))
						m_image = loadSingleImage(m_imageNames[2]);
					else if (str1.startsWith("U-Port"))
						m_image = loadSingleImage(m_imageNames[3]);
					else if (str1.startsWith("E-Port/L-Port"))
						m_image = loadSingleImage(m_imageNames[4]);
					else if (str1.startsWith("F-Port/L-Port"))
						m_image = loadSingleImage(m_imageNames[5]);
					else if (str1.startsWith("L-Port"))
						m_image = loadSingleImage(m_imageNames[6]);
					else if (str1.startsWith("N-Port"))
						m_image = loadSingleImage(m_imageNames[7]);
					else if (str1.startsWith("EX-Port"))
						m_image = loadSingleImage(m_imageNames[8]);

					else if (str1.startsWith("F-Port/E-Port"))
						m_image = loadSingleImage(m_imageNames[9]);
	                else if (str1.startsWith("F-Port/E-Port"))
		                m_image = loadSingleImage(m_imageNames[9]);

					else if (str1.startsWith("D-Port"))
						m_image = loadSingleImage(m_imageNames[D_PORT]);
					else if (str1.startsWith("SIM-Port"))
						m_image = loadSingleImage(m_imageNames[SIM_PORT]);
					else if (str1.startsWith("AE-Port"))
						m_image = loadSingleImage(m_imageNames[AE_PORT]);
					else if (str1.startsWith("AF-Port"))
						m_image = loadSingleImage(m_imageNames[AF_PORT]);
				} else if (str1.startsWith("Unknown"))
					m_image = loadSingleImage(m_imageNames[10]);
				else if (str1.startsWith("E-Port/L-Port"))
					m_image = loadSingleImage(m_imageNames[14]);
				else if (str1.startsWith("F-Port/L-Port"))
					m_image = loadSingleImage(m_imageNames[15]);
				else if (str1.startsWith("F-Port/E-Port"))
					m_image = loadSingleImage(m_imageNames[19]);
				else if (str1.startsWith("F-Port"))
					m_image = loadSingleImage(m_imageNames[11]);
				else if (str1.startsWith("E-Port"))
					m_image = loadSingleImage(m_imageNames[12]);
				else if (str1.startsWith("U-Port"))
					m_image = loadSingleImage(m_imageNames[13]);
				else if (str1.startsWith("E-Port/L-Port"))
					m_image = loadSingleImage(m_imageNames[14]);
				else if (str1.startsWith("F-Port/L-Port"))
					m_image = loadSingleImage(m_imageNames[15]);
				else if (str1.startsWith("L-Port"))
					m_image = loadSingleImage(m_imageNames[16]);
				else if (str1.startsWith("N-Port"))
					m_image = loadSingleImage(m_imageNames[17]);
				else if (str1.startsWith("EX-Port"))
					m_image = loadSingleImage(m_imageNames[18]);

				else if (str1.startsWith("F-Port/E-Port"))
					m_image = loadSingleImage(m_imageNames[19]);
				else if (str1.startsWith("D-Port"))
					m_image = loadSingleImage(m_imageNames[SFP_D_PORT]);
				else if (str1.startsWith("SIM-Port"))
					m_image = loadSingleImage(m_imageNames[SFP_SIM_PORT]);
				else if (str1.startsWith("AE-Port"))
					m_image = loadSingleImage(m_imageNames[SFP_AE_PORT]);
				else if (str1.startsWith("AF-Port"))
					m_image = loadSingleImage(m_imageNames[SFP_AF_PORT]);
            }

            // The chosen image is also kept in m_image.
            return m_image;
    }
	/* Line segments for polygon border detection.  These line segments
	 * are relative to the (0,0) coordinate of the port image. */
	private final static Rectangle[] moduleMaskBounds = {
    	new Rectangle(1, 1, 9, 1),
    	new Rectangle(1, 2, 1, 13),
    	new Rectangle(1, 14, 9, 1),
    	new Rectangle(9, 2, 1, 13),
	};

	/**
	 * Return the image names for all port image types.
	 */
	public String[] getSFPImageNames() {
		return moduleImageNames;
	}

    /**
     * Return the bounds this is used to create an SFP mask
     * for proxy SFP object.
     */
    public Rectangle[] getSFPMaskBounds() {
        return moduleMaskBounds;
    }


    /**
     * Get name of model for debugging.
     */
    protected String getName()
    {
        return MODELNAME;
    }


    /**
     * Load a single image from the image URL.
     */
	protected synchronized Image loadSingleImage(String imageName) {

        // Use ImageDownLoader to load
        if ((m_imageUrl != null) && (imageName != null)) {
            // Null until loadImages has set the URL, or when the name is null.
            return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
    	}
    	else {
        	return null;
        }
    }


      /**
       * Remember the image URL and the image names; the model is
       * marked loaded only if exactly SFP_ELEMENT_COUNT names are
       * returned.
       */
    public synchronized void loadImages(URL imageUrl) {
        // Once loaded, later calls ignore the new URL.
        if (!(m_loaded)) {
            // ensure image URL is valid for subsequent single
            // image load calls
            this.m_imageUrl = imageUrl;

            m_imageNames = getSFPImageNames();
            // Exactly SFP_ELEMENT_COUNT, 28, names are required; otherwise m_loaded stays false
            // and getPortImage keeps returning the default image.
            if ((m_imageNames != null) &&
                (m_imageNames.length == SFP_ELEMENT_COUNT)) {
                    m_loaded = true;
            }
        }
    } // end loadImages
}
