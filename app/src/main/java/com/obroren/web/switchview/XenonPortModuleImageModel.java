package com.obroren.web.switchview;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * A port image model for loading and storing the single SFP port images
 */
public class XenonPortModuleImageModel extends PortSFPImageModel {

	/**
	 * Port images.
	 */
	public static final int NO_PORT  =  0;
    /**
     * Indices into moduleImageNames. The SFP order is E then U, 4 and 5, the reverse of the plain
     * U and E at 1 and 2, and getPortImage follows that order.
     */
    public static final int U_PORT    =  1;
    public static final int E_PORT    =  2;
	public static final int SFP_NO_PORT  =  3;
    public static final int SFP_E_PORT    =  4;
    public static final int SFP_U_PORT    =  5;
    public static final int SFP_AE_PORT    =  6;
    public static final int SFP_AF_PORT    =  7;
    /**
     * Must equal the length of moduleImageNames, 8, or loadImages never marks the model loaded.
     */
    public static final int SFP_ELEMENT_COUNT = 8;

    private static final String MODELNAME = "Xenon Port Module Image Model";
	private URL             m_imageUrl;

    // per-thread instances of this model
    private static transient Hashtable instances = new Hashtable();

	/**
	 * Get the instance of XenonPortModuleImageModel for the current thread.
	 */
	public static synchronized PortSFPImageModel getInstance() {
        // Keyed by the current thread itself; a thread gets the same model until cleanUp
        // removes it.
        Thread threadKey = Thread.currentThread();
        
        if (instances.containsKey(threadKey))
            return (XenonPortModuleImageModel)instances.get(threadKey);
        
        XenonPortModuleImageModel model = new XenonPortModuleImageModel();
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
        if (instance != null)
            instance.purgeImage();
    }

	/* image names for all single SFP image types */
	private final static String[] moduleImageNames = {
	    "sfp_blank_v_10G.gif",
	    "sfp_u_port_v_10G.gif",
	    "sfp_e_port_v_10G.gif",
	    "sfp_blank_v_10G.gif",
	    "sfp_e_port_v_10G.gif",
	    "sfp_u_port_v_10G.gif",
        "sfp_ae_port_h_10G.gif",
        "sfp_af_port_h_10G.gif"
    };

    public Image getPortImage(String str1, String str2)
    {
        // Index 1 is the default, kept when the model isn't loaded or no test below matches.
        m_image = loadSingleImage(m_imageNames[1]);
        if (m_loaded) {
        	// With "--", only Unknown, U-Port and E-Port change the image; any other str1 keeps
        	// the default. A null str2 throws NullPointerException.
        	if (str2.equals("--")) {
        		if (str1.startsWith("Unknown"))
        			m_image = loadSingleImage(m_imageNames[0]);
        		else if (str1.startsWith("U-Port"))
					m_image = loadSingleImage(m_imageNames[1]);
        		else if (str1.startsWith("E-Port"))
        			m_image = loadSingleImage(m_imageNames[2]);
        	} else if (str1.startsWith("Unknown"))
        		m_image = loadSingleImage(m_imageNames[3]);
			else if (str1.startsWith("U-Port"))
				m_image = loadSingleImage(m_imageNames[5]);
			else if (str1.startsWith("E-Port"))
				m_image = loadSingleImage(m_imageNames[4]);
            else if (str1.startsWith("AE-Port")) {
            	// AE and AF images, indices 6 and 7, are reachable only when str2 is not "--".
            	m_image = loadSingleImage(m_imageNames[6]);
            } else if (str1.startsWith("AF-Port")) {
				m_image = loadSingleImage(m_imageNames[7]);
            }
		}
        return m_image;
    }
	/* Line segments for polygon border detection.  These line segments
	 * are relative to the (0,0) coordinate of the port image. */
    private final static Rectangle[] moduleMaskBounds = {
        new Rectangle(1, 1, 13, 1),
    	new Rectangle(1, 2, 1, 23),
    	new Rectangle(1, 24, 13, 24),
    	new Rectangle(13, 2, 13, 23),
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
            // Needs exactly SFP_ELEMENT_COUNT, 8, names before the model counts as loaded.
            if ((m_imageNames != null) &&
                (m_imageNames.length == SFP_ELEMENT_COUNT)) {
                    m_loaded = true;
            }
        }
    } // end loadImages
}
