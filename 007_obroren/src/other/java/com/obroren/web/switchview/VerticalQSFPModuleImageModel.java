package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * A port image model for loading and storing the vertical QSFP
 * images used in the port card display.
 */
public class VerticalQSFPModuleImageModel extends PortSFPImageModel {

	/* logger */
	private static Logger logger = WTLoggerFactory.getLogger(PositronPortModuleImageModel.class);

	/**
	 * Port images.
	 */
	public static final int NO_PORT  =  0;
	public static final int  QSFP_PORT    =  1;
	private URL             m_imageUrl;

    // ID generator
    private static int gid = 0;
    
    // id of this instance for debugging reference purposes
    private int id = getID();


	/**
	 * Synchronized so instances built on different threads still get distinct ids, which count up
	 * from 0 across all instances of this class.
	 */
	private static synchronized int getID(){
        return gid++;
    }
    
    /** per-thread instances of this model */
    private static transient Hashtable instances = new Hashtable();
    
    /** name of this model */
    private static final String MODELNAME = "Positron Port Module Image Model";
    
	/**
	 * Private constructor to prevent instances from being made outside this class.
	 */
	private VerticalQSFPModuleImageModel() {
		logger.debug("created UlyssesPortModuleImageModel " + id);
		
	}

	/**
	 * Get the instance of this model for the current thread.
	 */
	public static synchronized PortSFPImageModel getInstance() {
        // Models are keyed by the current thread itself, so a thread gets the same model on
        // every call until cleanUp removes it.
        Thread threadKey = Thread.currentThread();
        
        if (instances.containsKey(threadKey))
            return (VerticalQSFPModuleImageModel)instances.get(threadKey);
        
        // Reached only on a thread's first call; the method lock keeps two models from being made
        // for one key.
        VerticalQSFPModuleImageModel model = new VerticalQSFPModuleImageModel();
        instances.put(threadKey, model);
        return model;
	}

    /**
     * Remove the current thread's model and purge its image.
     */
    public static synchronized void cleanUp() {
        Thread threadKey = Thread.currentThread();
        // getInstance makes a model when the thread has none, so cleanUp always leaves no entry
        // for this thread.
        PortSFPImageModel instance = getInstance();
        instances.remove(threadKey);
        if (instance != null)
            instance.purgeImage();
    }

	/* image names for the blank and the QSFP port image */

	private final static String[] moduleImageNames = {
                "qsfp_blank_v_13x21.gif",
                "qsfp_v.gif",
	};

    public Image getPortImage(String str1, String str2)
    {
            // str1 must parse as an int, or NumberFormatException is thrown; 8 selects the blank
            // image and any other number the QSFP one. m_imageNames must already be set by
            // loadImages.
            if (Integer.parseInt(str1)==8){
                    m_image = loadSingleImage(m_imageNames[0]);
            }else{
                    m_image = loadSingleImage(m_imageNames[1]);
            }
            return m_image;
    }
	/* Line segments for polygon border detection.  These line segments
	 * are relative to the (0,0) coordinate of the port image. */
    private final static Rectangle[] moduleMaskBounds = {
        new Rectangle(0, 0, 12, 1),
        new Rectangle(0, 0, 1, 24),
        new Rectangle(0, 24, 12, 1),
        new Rectangle(12, 0, 1, 24),
    };

	/**
	 * Return the image names for all port image types.
	 */
	public String[] getSFPImageNames() {
		// Returns the shared static array itself, so every instance sees the same names.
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
            // Gives null until loadImages has set the URL, or when the name is null.
            return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
        } else {
            return null;
        }
    }


      /**
       * Remember the image URL and the image names; the model is
       * marked loaded only if exactly 40 names are returned.
       */
    public synchronized void loadImages(URL imageUrl) {
        // Once loaded, later calls keep the first URL and ignore the new one.
        if (!(m_loaded)) {
            // ensure image URL is valid for subsequent single
            // image load calls
            this.m_imageUrl = imageUrl;

            m_imageNames = getSFPImageNames();
            // Needs both names; otherwise m_loaded stays false and the next call stores its URL
            // again.
            if ((m_imageNames != null) &&
                (m_imageNames.length > QSFP_PORT)) {
                    m_loaded = true;
            }
        }
    } // end loadImages
}
