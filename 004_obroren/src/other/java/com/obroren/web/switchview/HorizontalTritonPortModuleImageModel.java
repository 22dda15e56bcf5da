package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class contains functionality for creating a PortModuleImageModel for
 * the Positron class of switches.<br><br>
 *
 *
 */
public class HorizontalTritonPortModuleImageModel extends PortSFPImageModel {

	private static Logger logger = WTLoggerFactory.getLogger(HorizontalTritonPortModuleImageModel.class);

	/** indicates that there is no port at the corresponding index in the module map */
	public final static int           NO_PORT         = 0;
	/** indicates that there is a F_port at the corresponding index in the module map  */
	public final static int           F_PORT          = 1;
	/** indicates that there is a E_port at the corresponding index in the module map  */
	public final static int           E_PORT          = 2;
	/** indicates that there is a U_port at the corresponding index in the module map  */
	public final static int           U_PORT          = 3;
	/** indicates that there is a G_port at the corresponding index in the module map  */
	public final static int           G_PORT          = 4;
	/** indicates that there is no sfp port at the corresponding index in the module map */
	public final static int           SFP_NO_PORT         = 5;
	/** indicates that there is a sfp F_port at the corresponding index in the module map  */
	public final static int           SFP_F_PORT          = 6;
	/** indicates that there is a sfp E_port at the corresponding index in the module map  */
	public final static int           SFP_E_PORT          = 7;
	/** indicates that there is a sfp G_port at the corresponding index in the module map  */
	public final static int           SFP_G_PORT          = 8;
	/** indicates that there is a sfp Loopback at the corresponding index in the module map  */
	public final static int           SFP_LOOPBACK_PORT = 9;
	/** the total number of switch type values defined above */
	public final static int 			SFP_ELEMENT_COUNT		= 10;


	/** the URL object for the applet's codeBase attribute */
	private URL               m_imageUrl;

	/** sequential instance id */
	private static int gid = 0;
	/** id globally unique for instance */
	private int id = getID();
	private static synchronized int getID() { return gid++; }

	/** thread specific singleton */
	private static transient Hashtable instances = new Hashtable();

	private static final String MODELNAME = "Positron Port Module Image Model";

	private HorizontalTritonPortModuleImageModel() {
		super();
		logger.debug("created HorizontalTritonPortModuleImageModel " + id);
	}

	/**
	 * Returns one instance per thread, keyed by the current thread itself. It is created on
	 * the first call from that thread.
	 */
	public static synchronized PortSFPImageModel getInstance() {
		Thread thread_hash_id = Thread.currentThread();
		if (instances.containsKey(thread_hash_id)) {
			HorizontalTritonPortModuleImageModel instance = (HorizontalTritonPortModuleImageModel) instances.get(thread_hash_id);
			return instance;
		} else {
			HorizontalTritonPortModuleImageModel instance = new HorizontalTritonPortModuleImageModel();
			instances.put(thread_hash_id, instance);
			return instance;
		}
	}

	/**
	 * getInstance runs first, so an instance is created if none exists. Then the thread's entry is
	 * removed and its image purged.
	 */
	public static synchronized void cleanUp () {
		Thread thread_hash_id = Thread.currentThread();
		PortSFPImageModel instance = getInstance();
		instances.remove(thread_hash_id);
		if (instance != null) instance.purgeImage();
	}

	/**
	 * Defines all blade images including the no port, F-port, E-port,  and U-port bitmaps.<br>
	 * Not-used images must be added as space holders at the end of the list.
	 */
	private final static String[] moduleImageNames = {
	          "blank_h_15.gif",					//index 0
	          "f_port_h_15.gif",				//index 1
	          "e_port_h_15.gif",				//index 2
	          "u_port_h_15.gif",				//index 3
	          "f_port_e_port_h_15.gif",			//index 4
			  "sfp_blank_h_15.gif",				//index 5
			  "sfp_f_port_h_15.gif",			//index 6
			  "sfp_e_port_h_15.gif",			//index 7
			  "sfp_u_port_h_15.gif",			//index 8
	          "sfp_LB_port_h_15.gif",			//index 9
	};


	/**
	 * portType and sfpType must be non-null. "--" selects images 0 to 4, and any other sfpType
	 * selects images 5 to 9. With no match, or before loadImages succeeds, the U_PORT image is
	 * returned.
	 */
	public Image getPortImage (String portType, String sfpType) {
		// U_PORT image is the default for unknown parameters
		m_image = loadSingleImage( this.m_imageNames[U_PORT] );

		if (m_loaded == true) {
			if(sfpType.equals("--")){
				if (portType.startsWith("Unknown")) {
					m_image = loadSingleImage( this.m_imageNames[NO_PORT] );

				} else if (portType.startsWith("G-Port")
							|| portType.startsWith("F-Port/E-Port")) {
					m_image = loadSingleImage( this.m_imageNames[G_PORT] );

				} else if (portType.startsWith("F-Port")) {
					m_image = loadSingleImage( this.m_imageNames[F_PORT] );

				} else if (portType.startsWith("E-Port")) {
					m_image = loadSingleImage( this.m_imageNames[E_PORT] );

				} else if (portType.startsWith("U-Port")) {
					m_image = loadSingleImage( this.m_imageNames[U_PORT] );

				}
			} else {
				// This branch has no "U-Port" case, so a U-Port here keeps the plain U_PORT
				// default. "Loopback" is matched only here. With "--" it also gets U_PORT.
				if (portType.startsWith("Unknown")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_NO_PORT] );

				} else if (portType.startsWith("G-Port")
							|| portType.startsWith("F-Port/E-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_G_PORT] );

				} else if (portType.startsWith("F-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_F_PORT] );

				} else if (portType.startsWith("E-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_E_PORT] );

				}else if (portType.startsWith("Loopback")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_LOOPBACK_PORT] );

				}
			}
		}
		return m_image;
	}

	@Override
	public String[] getSFPImageNames() {
		// Returns the shared static array. It must hold exactly SFP_ELEMENT_COUNT (10) names, or
		// loadImages never sets m_loaded.
		return moduleImageNames;
	}

	/**
	 * Defines all blade image mask bounds.
	 */

	private final static Rectangle[] moduleMaskBounds = {
		new Rectangle(1, 1, 13, 1),		// top
		new Rectangle(1, 2, 1, 9),		// left
		new Rectangle(1, 9, 13, 1),		// bottom
		new Rectangle(13, 2, 1, 9)		// right
	};

	@Override
	public Rectangle[] getSFPMaskBounds() {
		return moduleMaskBounds;
	}
	/**
	 * Returns the name of this instance.
	 */
	protected String getName () {
		return MODELNAME;
	}

	/**
	 * Loads a single image.
	 * @param imageFileName the file name of the image to be loaded
	 * @return the loaded image
	 */
	 protected synchronized Image loadSingleImage (String imageFileName) {
		// Returns null until loadImages has stored a URL, and for a null file name.
		if ((m_imageUrl != null) && (imageFileName != null)) {
			return ImageDownLoader.getSingleImage (m_imageUrl, imageFileName);
		}

		return null;
	}

	/**
	 * Prepares the images for painting.
	 * This method stores the image URL and the image file names; the images themselves are loaded on demand.
	 * @param imageUrl the URL object for the applet's codeBase attribute
	 */
	public synchronized void loadImages (URL imageUrl) {
		// Only the first call that passes the length check takes effect. Later calls cannot change
		// the URL.
		if (m_loaded != false) {
			return;
		}

		m_imageUrl = imageUrl;

		m_imageNames = getSFPImageNames ();

		// Every index constant up to SFP_LOOPBACK_PORT (9) must be in range. Otherwise the model
		// stays unloaded.
		if ((m_imageNames == null) || (m_imageNames.length != SFP_ELEMENT_COUNT)) {
			return;
		}

		m_loaded = true;
	}

}
