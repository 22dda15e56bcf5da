/*
 * Picks a small horizontal port icon for a given port type and state, and keeps one model per
 * calling thread. getInstance caches a model in a static Hashtable keyed by the Thread object, and
 * cleanUp takes that model out of the table and calls purgeImage on it. loadImages must run first:
 * it stores the base URL and takes the name table from getSFPImageNames, marking the model loaded
 * only when that table has exactly SFP_ELEMENT_COUNT entries. getPortImage then maps a type
 * prefix, together with whether the state is "--", to an index in that table and fetches the file
 * through ImageDownLoader.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

public class HorizontalQuattroPortModuleImageModel extends PortSFPImageModel {
  private static Logger logger = WTLoggerFactory.getLogger(HorizontalQuattroPortModuleImageModel.class);
	/**
	 * Each constant is an index into moduleImageNames. Values 0–9 name the "--" state images,
	 * 10–19 name the "_W" images in the same order, and 20–23 add the D and SIM pairs.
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
	
	/**
	 * Equals the 24 entries of moduleImageNames. loadImages only sets m_loaded when the table
	 * length matches this value exactly.
	 */
	public static final int SFP_ELEMENT_COUNT = 24;
	
	private URL m_imageUrl;

	/**
	 * Shared counter that gives each new instance the next sequential id. The id is used only in
	 * the constructor's debug message.
	 */
	private static int gid = 0;

	private int id = getID();

	private static synchronized int getID() {
		return gid++;
	}

	/**
	 * Maps each Thread to its own model. Entries stay until that same thread calls cleanUp.
	 */
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Quattro Port Module Image Model";

	private HorizontalQuattroPortModuleImageModel() {
		logger.debug("created HorizontalQuattroPortModuleImageModel " + id);
	}

	/**
	 * Keyed by the current thread itself, so repeated calls on one thread return the same
	 * model.
	 */
	public static synchronized PortSFPImageModel getInstance() {
		Thread tID = Thread.currentThread();
		if (instances.containsKey(tID))
			return (HorizontalQuattroPortModuleImageModel) instances.get(tID);
		HorizontalQuattroPortModuleImageModel model = new HorizontalQuattroPortModuleImageModel();
		instances.put(tID, model);
		return model;
	}

	/**
	 * Runs getInstance before removing the entry, so a thread with no cached model gets a new one
	 * built, removed and purged in this call.
	 */
	public static synchronized void cleanUp() {
		Thread tID = Thread.currentThread();
		PortSFPImageModel model = getInstance();
		instances.remove(tID);
		if (model != null)
			model.purgeImage();
	}

	/**
	 * The order must match the index constants above and the literal indexes in getPortImage. For
	 * example, SFP_D_PORT = 21 selects "D_port_W_12x8.gif".
	 */
	private static final String[] moduleImageNames = new String[] {
			"SFP_12x8_blank.gif", "F_port_h_12.gif", "E_port_h_12.gif",
			"U_port_h_12.gif", "EL_port_h_12.gif", "FL_port_h_12.gif",
			"L_port_h_12.gif", "N_port_h_12.gif", "X_port_h_12.gif",
			"F_port_E_port_h_12.gif", "SFP_12x8_blank_W.gif",
			"F_port_h_12_W.gif", "E_port_h_12_W.gif", "U_port_h_12_W.gif",
			"EL_port_h_12_W.gif", "FL_port_h_12_W.gif", "L_port_h_12_W.gif",
			"N_port_h_12_W.gif", "X_port_h_12_W.gif",
			"F_port_E_port_h_12_W.gif","D_port_12x8.gif","D_port_W_12x8.gif","SIM_port_h_12.gif","SIM_port_h_12_W.gif" };

	/**
	 * pType and pState must be non-null, because equals and startsWith are called on them
	 * directly.
	 */
	public Image getPortImage(String pType, String pState) {
		// default image upon failure.
	    m_image = loadSingleImage(m_imageNames[3]);
	    
		// When loadImages has not marked the model loaded, only the index 3 default is returned.
		if (!m_loaded)
			return m_image;
		
		// compound port types are checked before their "F-Port"/"E-Port" prefixes
		if(pState.equals("--")){
			// State "--" picks from indexes 0–9, 20 and 22, and any other state picks the matching
			// "_W" index. For example, "F-Port/L-Port" with state "--" gives index 5. A type that
			// matches no prefix keeps the index 3 default, whatever the state.
			if (pType.startsWith("Unknown")) {
				m_image = loadSingleImage(m_imageNames[0]);
			} else if (pType.startsWith("E-Port/L-Port")) {
				m_image = loadSingleImage(m_imageNames[4]);
			} else if (pType.startsWith("F-Port/L-Port")) {
				m_image = loadSingleImage(m_imageNames[5]);
			} else if (pType.startsWith("F-Port/E-Port")) {
				m_image = loadSingleImage(m_imageNames[9]);
			} else if (pType.startsWith("F-Port")) {
				m_image = loadSingleImage(m_imageNames[1]);
			} else if (pType.startsWith("E-Port")) {
				m_image = loadSingleImage(m_imageNames[2]);
			} else if (pType.startsWith("U-Port")) {
				m_image = loadSingleImage(m_imageNames[3]);
			} else if (pType.startsWith("L-Port")) {
				m_image = loadSingleImage(m_imageNames[6]);
			} else if (pType.startsWith("N-Port")) {
				m_image = loadSingleImage(m_imageNames[7]);
			} else if (pType.startsWith("EX-Port")) {
				// An "EX-Port" type is shown with the X_PORT image at index 8.
				m_image = loadSingleImage(m_imageNames[8]);
			} else if (pType.startsWith("D-Port")) {
				m_image = loadSingleImage(m_imageNames[20]);
			} else if (pType.startsWith("SIM-Port")) {
				m_image = loadSingleImage(m_imageNames[22]);
			}
		}
		else{
			if (pType.startsWith("Unknown")) {
				m_image = loadSingleImage(m_imageNames[10]);
			} else if (pType.startsWith("E-Port/L-Port")) {
				m_image = loadSingleImage(m_imageNames[14]);
			} else if (pType.startsWith("F-Port/L-Port")) {
				m_image = loadSingleImage(m_imageNames[15]);
			} else if (pType.startsWith("F-Port/E-Port")) {
				m_image = loadSingleImage(m_imageNames[19]);
			} else if (pType.startsWith("F-Port")) {
				m_image = loadSingleImage(m_imageNames[11]);
			} else if (pType.startsWith("E-Port")) {
				m_image = loadSingleImage(m_imageNames[12]);
			} else if (pType.startsWith("U-Port")) {
				m_image = loadSingleImage(m_imageNames[13]);
			} else if (pType.startsWith("L-Port")) {
				m_image = loadSingleImage(m_imageNames[16]);
			} else if (pType.startsWith("N-Port")) {
				m_image = loadSingleImage(m_imageNames[17]);
			} else if (pType.startsWith("EX-Port")) {
				m_image = loadSingleImage(m_imageNames[18]);
			} else if (pType.startsWith("D-Port")) {
				m_image = loadSingleImage(m_imageNames[21]);
			} else if (pType.startsWith("SIM-Port")) {
				m_image = loadSingleImage(m_imageNames[23]);
			}
		}

		// Also stored in m_image, so it replaces whatever image the model held before.
		return m_image;
	}

	/**
	 * Four one-pixel strips: a 13-wide top row at y=1, a 9-tall left column at x=1 starting at
	 * y=2, a 13-wide bottom row at y=9, and a 9-tall right column at x=13.
	 */
	private static final Rectangle[] moduleMaskBounds = new Rectangle[] {
			new Rectangle(1, 1, 13, 1), new Rectangle(1, 2, 1, 9),
			new Rectangle(1, 9, 13, 1), new Rectangle(13, 2, 1, 9) };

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
	 * Returns null, without trying a download, while the base URL is unset or the name is null.
	 */
	protected synchronized Image loadSingleImage(String name) {
		if (m_imageUrl == null || name == null)
			return null;

		return ImageDownLoader.getSingleImage(m_imageUrl, name);
	}

	/**
	 * After the first successful call, later calls return at once, so the base URL cannot be
	 * changed. If the table length check fails, m_loaded stays false and the next call tries
	 * again.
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
