package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class contains functionality for creating a PortModuleImageModel for the Quattro class of switches.<br><br>
 *
 *
 */
public class HorizontalQuattroPortModuleImageModel extends PortSFPImageModel {

	private static Logger logger = WTLoggerFactory.getLogger(HorizontalQuattroPortModuleImageModel.class);

	/** indicates that there is no port at the corresponding index in the module map */
	public final static int           NO_PORT         = 0;
	/** indicates that there is a F_port at the corresponding index in the module map  */
	public final static int           F_PORT          = 1;
	/** indicates that there is a E_port at the corresponding index in the module map  */
	public final static int           E_PORT          = 2;
	/** indicates that there is a U_port at the corresponding index in the module map  */
	public final static int           U_PORT          = 3;
	/** indicates that there is a EL_port at the corresponding index in the module map */
	public final static int           EL_PORT         = 4;
	/** indicates that there is a FL_port at the corresponding index in the module map */
	public final static int           FL_PORT         = 5;
	/** indicates that there is a L_port at the corresponding index in the module map */
	public final static int           L_PORT          = 6;
	/** indicates that there is a N_port at the corresponding index in the module map */
	public final static int           N_PORT          = 7;
	/** indicates that there is a X_port at the corresponding index in the module map */
	public final static int           X_PORT          = 8;
	/** indicates that there is a F_port,E_port at the corresponding index in the module map */
	public final static int           F_PORT_E_PORT   = 9;
	/** indicates that there is no sfp port at the corresponding index in the module map */
	public final static int           SFP_NO_PORT         = 10;
	/** indicates that there is a sfp F_port at the corresponding index in the module map  */
	public final static int           SFP_F_PORT          = 11;
	/** indicates that there is a sfp E_port at the corresponding index in the module map  */
	public final static int           SFP_E_PORT          = 12;
	/** indicates that there is a sfp U_port at the corresponding index in the module map  */
	public final static int           SFP_U_PORT          = 13;
	/** indicates that there is a sfp EL_port at the corresponding index in the module map */
	public final static int           SFP_EL_PORT         = 14;
	/** indicates that there is a sfp FL_port at the corresponding index in the module map */
	public final static int           SFP_FL_PORT         = 15;
	/** indicates that there is a sfp L_port at the corresponding index in the module map */
	public final static int           SFP_L_PORT          = 16;
	/** indicates that there is a sfp N_port at the corresponding index in the module map */
	public final static int           SFP_N_PORT          = 17;
	/** indicates that there is a sfp X_port at the corresponding index in the module map */
	public final static int           SFP_X_PORT          = 18;
	/** indicates that there is a sfp F_port,E_port at the corresponding index in the module map */
	public final static int           SFP_F_PORT_E_PORT   = 19;
	/** the total number of switch type values defined above */
	public final static int 			SFP_ELEMENT_COUNT		= 20;

	/** the URL object for the applet's codeBase attribute */
	private URL               m_imageUrl;

	/** sequential instance id */
	private static int gid = 0;
	/** id globally unique for instance */
	private int id = getID();
	private static synchronized int getID() { return gid++; }

	/** thread specific singleton */
	private static transient Hashtable instances = new Hashtable();

	private static final String MODELNAME = "Quattro Port Module Image Model";

	private HorizontalQuattroPortModuleImageModel () {
		super();
		logger.debug("created HorizontalQuattroPortModuleImageModel " + id);
	}

	/**
	 * Returns one instance per thread, keyed by the current thread itself. The class lock
	 * makes the lookup and insert one atomic step, so two calls from the same thread can never
	 * create two instances.
	 */
	public static synchronized PortSFPImageModel getInstance() {
		Thread thread_hash_id = Thread.currentThread();
		if (instances.containsKey(thread_hash_id)) {
			HorizontalQuattroPortModuleImageModel instance = (HorizontalQuattroPortModuleImageModel) instances.get(thread_hash_id);
			return instance;
		} else {
			HorizontalQuattroPortModuleImageModel instance = new HorizontalQuattroPortModuleImageModel();
			instances.put(thread_hash_id, instance);
			return instance;
		}
	}

	/**
	 * Calls getInstance first, so a thread that has no instance gets one created, removed and
	 * purged in the same call. After this, the next getInstance on that thread builds a fresh
	 * instance.
	 */
	public static synchronized void cleanUp () {
		Thread thread_hash_id = Thread.currentThread();
		PortSFPImageModel instance = getInstance();
		instances.remove(thread_hash_id);
		if (instance != null) instance.purgeImage();
	}

	/**
	 * Defines all blade images including the no port, F-port, E-port, EL-port, and U-port bitmaps.<br>
	 * Not-used images must be added as space holders at the end of the list.
	 */
	private final static String[] moduleImageNames = {
	          "SFP_12x8_blank.gif",					//index 0
	          "F_port_h_12.gif",					//index 1
	          "E_port_h_12.gif",					//index 2
	          "U_port_h_12.gif",					//index 3
	          "EL_port_h_12.gif",					//index 4
	          "FL_port_h_12.gif",					//index 5
	          "L_port_h_12.gif",					//index 6
	          "N_port_h_12.gif",					//index 7
	          "X_port_h_12.gif",					//index 8
	          "F_port_E_port_h_12.gif",				//index 9
			  "SFP_12x8_blank_W.gif",				//index 10
	          "F_port_h_12_W.gif",					//index 11
	          "E_port_h_12_W.gif",					//index 12
	          "U_port_h_12_W.gif",					//index 13
	          "EL_port_h_12_W.gif",					//index 14
	          "FL_port_h_12_W.gif",					//index 15
	          "L_port_h_12_W.gif",					//index 16
	          "N_port_h_12_W.gif",					//index 17
	          "X_port_h_12_W.gif",					//index 18
	          "F_port_E_port_h_12_W.gif",			//index 19
	};

	/**
	 * portType and sfpType must be non-null. An sfpType of exactly "--" selects images 0 to 9. Any
	 * other value selects the _W images 10 to 19. If loadImages has not succeeded, or no prefix
	 * below matches, the U_PORT image is returned.
	 */
	public Image getPortImage ( String portType, String sfpType) {
		// U_PORT image is the default for unknown parameters
		m_image = loadSingleImage( this.m_imageNames[U_PORT] );

		if (m_loaded == true) {
			if(sfpType.equals("--")){
				// These are prefix tests, so the combined types must be checked before the single
				// ones. For example, "F-Port/E-Port" also starts with "F-Port" and would get the
				// F_PORT image if the order were swapped.
				if (portType.startsWith("Unknown")) {
					m_image = loadSingleImage( this.m_imageNames[NO_PORT] );

				} else if (portType.startsWith("E-Port/L-Port")) {
					m_image = loadSingleImage( this.m_imageNames[EL_PORT] );

				} else if (portType.startsWith("F-Port/L-Port")) {
					m_image = loadSingleImage( this.m_imageNames[FL_PORT] );

				} else if (portType.startsWith("F-Port/E-Port")) {
					m_image = loadSingleImage( this.m_imageNames[F_PORT_E_PORT] );

				} else if (portType.startsWith("F-Port")) {
					m_image = loadSingleImage( this.m_imageNames[F_PORT] );

				} else if (portType.startsWith("E-Port")) {
					m_image = loadSingleImage( this.m_imageNames[E_PORT] );

				} else if (portType.startsWith("U-Port")) {
					m_image = loadSingleImage( this.m_imageNames[U_PORT] );

				} else if (portType.startsWith("L-Port")) {
					m_image = loadSingleImage( this.m_imageNames[L_PORT] );

				} else if (portType.startsWith("N-Port")) {
					m_image = loadSingleImage( this.m_imageNames[N_PORT] );

				} else if (portType.startsWith("EX-Port")) {
					// "EX-Port" maps to the X_PORT image. No other prefix reaches index 8.
					m_image = loadSingleImage( this.m_imageNames[X_PORT] );

				}
			} else {
				// Each SFP constant is its plain constant plus 10. For example, SFP_E_PORT 12 =
				// E_PORT 2 + 10. Keep the two branches in the same order.
				if (portType.startsWith("Unknown")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_NO_PORT] );

				} else if (portType.startsWith("E-Port/L-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_EL_PORT] );

				} else if (portType.startsWith("F-Port/L-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_FL_PORT] );

				} else if (portType.startsWith("F-Port/E-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_F_PORT_E_PORT] );

				} else if (portType.startsWith("F-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_F_PORT] );

				} else if (portType.startsWith("E-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_E_PORT] );

				} else if (portType.startsWith("U-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_U_PORT] );

				} else if (portType.startsWith("L-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_L_PORT] );

				} else if (portType.startsWith("N-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_N_PORT] );

				} else if (portType.startsWith("EX-Port")) {
					m_image = loadSingleImage( this.m_imageNames[SFP_X_PORT] );

				}
			}
		}
		return m_image;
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


	/**
	 * Returns all the SFP image names.
	 */
	public String[] getSFPImageNames () {
		// Returns the shared static array, not a copy. Its length must stay SFP_ELEMENT_COUNT
		// (20), or loadImages leaves the model unloaded.
		return moduleImageNames;
	}


	/**
	 * Returns all the SFP mask bounds.
	 */
	public Rectangle[] getSFPMaskBounds () {
		// Four one-pixel strips (top, left, bottom, right) framing a 13-pixel-wide area. The
		// shared static array is returned as is.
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
		// Only the first call that passes the length check takes effect. Later calls, and their
		// URLs, are ignored.
		if (m_loaded != false) {
			return;
		}

		// The URL is stored before the length check, so images can still be fetched by name even
		// when the check fails and m_loaded stays false.
		m_imageUrl = imageUrl;

		m_imageNames = getSFPImageNames ();

		// Every index constant up to SFP_F_PORT_E_PORT (19) must be in range. A table of any other
		// length leaves m_loaded false, and getPortImage then returns only the U_PORT default.
		if ((m_imageNames == null) || (m_imageNames.length != SFP_ELEMENT_COUNT)) {
			return;
		}

		m_loaded = true;
	}
}
