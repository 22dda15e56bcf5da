/*
 * Chooses a 15-pixel horizontal port icon from a 17-entry name table, keyed by port type prefix
 * and by whether the state is "--". Models are cached per thread in a static Hashtable through
 * getInstance and released by cleanUp, which purges the cached image. loadImages has to run before
 * getPortImage can return anything but its default: it records the base URL and marks the model
 * loaded once the table length equals SFP_ELEMENT_COUNT. Each lookup downloads the chosen file
 * through ImageDownLoader and keeps it in m_image.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/*
 * This concrete class holds set of images and bounds. Instance encompasses one
 * worker thread to achieve thread safety.
 */
public class HorizontalTritonPortModuleImageModel extends PortSFPImageModel {
	private static Logger logger = WTLoggerFactory.getLogger(HorizontalTritonPortModuleImageModel.class);
	/**
	 * Index constants for moduleImageNames. They are not in table order past 9: indexes 10–16 are
	 * declared after SFP_ELEMENT_COUNT.
	 */
	public static final int NO_PORT = 0;
	public static final int F_PORT = 1;
	public static final int E_PORT = 2;
	public static final int U_PORT = 3;
	public static final int G_PORT = 4;
	public static final int SFP_NO_PORT = 5;
	public static final int SFP_F_PORT = 6;
	public static final int SFP_E_PORT = 7;
	public static final int SFP_G_PORT = 8;
	public static final int SFP_LOOPBACK_PORT = 9;
	/**
	 * Matches the 17 names in moduleImageNames, which includes the SIM entry at index 16.
	 */
	public static final int SFP_ELEMENT_COUNT = 17;
	    
	public static final int SFP_D_PORT = 10;
	public static final int D_PORT = 11;
	public static final int FL_PORT = 12;
	public static final int SFP_FL_PORT = 13;
	public static final int EX_PORT = 14;
	public static final int SFP_EX_PORT = 15;
	public static final int SIM_PORT = 16;
    

	private URL m_imageUrl;

	/**
	 * Static counter behind the per-instance id, which only appears in the constructor's debug
	 * log.
	 */
	private static int gid = 0;

	private int id = getID();

	private static synchronized int getID() {
		return gid++;
	}

	/**
	 * Maps each Thread to its cached model until that thread calls cleanUp.
	 */
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Positron Port Module Image Model";

	private HorizontalTritonPortModuleImageModel() {
		logger.debug("created HorizontalTritonPortModuleImageModel " + id);
	}

	/**
	 * One model per thread; a later call on the same thread returns the cached model.
	 */
	public static synchronized PortSFPImageModel getInstance() {
		Thread tID = Thread.currentThread();
		if (instances.containsKey(tID))
			return (HorizontalTritonPortModuleImageModel) instances.get(tID);
		HorizontalTritonPortModuleImageModel model = new HorizontalTritonPortModuleImageModel();
		instances.put(tID, model);
		return model;
	}

	/**
	 * Goes through getInstance, so a thread without a cached model creates one just to remove it
	 * and purge it.
	 */
	public static synchronized void cleanUp() {
		Thread tID = Thread.currentThread();
		PortSFPImageModel model = getInstance();
		instances.remove(tID);
		if (model != null)
			model.purgeImage();
	}

	/**
	 * Position matters: getPortImage reads this table by literal index, so inserting an entry
	 * shifts every later image.
	 */
	private static final String[] moduleImageNames = new String[] { 
			"blank_h_15.gif", "f_port_h_15.gif",
			"e_port_h_15.gif", "u_port_h_15.gif", "f_port_e_port_h_15.gif",
			"sfp_blank_h_15.gif", "sfp_f_port_h_15.gif",
			"sfp_e_port_h_15.gif", "sfp_u_port_h_15.gif", "sfp_LB_port_h_15.gif",
			"D_port_W_15x11.gif", "D_port_15x11.gif", "FL_port_15x11.gif", 
			"FL_port_W_15x11.gif", "ex_port__h_15.gif", "sfp_ex_port_h_11.gif",
			"SIM_port_h_15.gif"
	};

	/**
	 * Both arguments must be non-null, because equals and startsWith are called on them without
	 * checks.
	 */
	public Image getPortImage(String pType, String pState) {
		// default image upon failure.
	    m_image = loadSingleImage(m_imageNames[3]);
	    
		// Until loadImages has marked the model loaded, callers get only the index 3 default
		// image.
		if (!m_loaded)
			return m_image;
		
		// "G-Port" and "F-Port/E-Port" share one image: index 4 in the "--" state and index 8
		// otherwise. "F-Port/L-Port" is tested before "F-Port", so it maps to 12 rather than 1.
		if(pState.equals("--")){
		  if (pType.startsWith("Unknown")) {
		    m_image = loadSingleImage(m_imageNames[0]);
		  } else if (pType.startsWith("G-Port")) {
		    m_image = loadSingleImage(m_imageNames[4]);
		  } else if (pType.startsWith("F-Port/E-Port")) {
		    m_image = loadSingleImage(m_imageNames[4]);
		  } else if (pType.startsWith("F-Port/L-Port")) {
		    m_image = loadSingleImage(m_imageNames[12]);
		  } else if (pType.startsWith("F-Port")) {
		    m_image = loadSingleImage(m_imageNames[1]);
		  } else if (pType.startsWith("E-Port")) {
		    m_image = loadSingleImage(m_imageNames[2]);
		  } else if (pType.startsWith("U-Port")) {
		    m_image = loadSingleImage(m_imageNames[3]);
		  } else if (pType.startsWith("D-Port")) {
	        // D-Port uses index 11 in the "--" state, and index 10, the "_W" file, in the other
	        // branch.
	        m_image = loadSingleImage(m_imageNames[11]);
		  } else if (pType.startsWith("EX-Port")) {
	        m_image = loadSingleImage(m_imageNames[14]);
          } else if (pType.startsWith("SIM-Port")) {
            // SIM-Port resolves to index 16 in both branches, because the table has a single SIM
            // file.
            m_image = loadSingleImage(m_imageNames[16]);
          }
		}
		else{
		    // This branch has no U-Port case but adds LB-Port at index 9. A U-Port in a state
		    // other than "--" therefore keeps the index 3 default from the "--" set.
		    if (pType.startsWith("Unknown")) {
		      m_image = loadSingleImage(m_imageNames[5]);
		    } else if (pType.startsWith("G-Port")) {
		      m_image = loadSingleImage(m_imageNames[8]);
		    } else if (pType.startsWith("F-Port/E-Port")) {
		      m_image = loadSingleImage(m_imageNames[8]);
		    } else if (pType.startsWith("F-Port/L-Port")) {
		      m_image = loadSingleImage(m_imageNames[13]);
		    } else if (pType.startsWith("F-Port")) {
		      m_image = loadSingleImage(m_imageNames[6]);
		    } else if (pType.startsWith("E-Port")) {
		      m_image = loadSingleImage(m_imageNames[7]);
		    } else if (pType.startsWith("LB-Port")) {
		      m_image = loadSingleImage(m_imageNames[9]);
		    } else if (pType.startsWith("D-Port")) {
	          m_image = loadSingleImage(m_imageNames[10]);
		    } else if (pType.startsWith("EX-Port")) {
	          m_image = loadSingleImage(m_imageNames[15]);
            } else if (pType.startsWith("SIM-Port")) {
              m_image = loadSingleImage(m_imageNames[16]);
            }
		}
		
		// Any type that matches no prefix, such as "L-Port" or "N-Port", returns the index 3
		// image.
		return m_image;
	}

	/**
	 * Outline strips: a 13-wide top row at y=1, a 9-tall left column at x=1, a 13-wide bottom row
	 * at y=9 and a 9-tall right column at x=13.
	 */
	private static final Rectangle[] moduleMaskBounds = new Rectangle[] {
		new Rectangle(1, 1, 13, 1), 
		new Rectangle(1, 2, 1, 9),
		new Rectangle(1, 9, 13, 1), 
		new Rectangle(13, 2, 1, 9) 
	};
	public String[] getSFPImageNames() {
		return moduleImageNames;
	}

	public Rectangle[] getSFPMaskBounds() {
		return moduleMaskBounds;
	}

	protected String getName() {
		return MODELNAME;
	}

	/**
	 * Returns null without downloading while no base URL has been set or the name is null.
	 */
	protected synchronized Image loadSingleImage(String name) {
		if (m_imageUrl == null || name == null)
			return null;

		return ImageDownLoader.getSingleImage(m_imageUrl, name);
	}

	/**
	 * Once loaded, further calls return immediately, so the first URL given stays in use. A table
	 * length other than 17 leaves m_loaded false, and a later call tries again.
	 */
	public synchronized void loadImages(URL urlParam) {
		if (m_loaded)
			return;
		m_imageUrl = urlParam;
		m_imageNames = getSFPImageNames();
		if (m_imageNames != null && m_imageNames.length == SFP_ELEMENT_COUNT)
			m_loaded = true;

	}
}
