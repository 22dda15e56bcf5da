package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Caching image model for horizontal Ulysses port modules.
 * 
 * @brief Caching image model for horizontal Ulysses port modules
 */
public class HorizontalUlyssesPortModuleImageModel extends PortSFPImageModel {

	/** ************************************************************ */
	/** * Instance variables. ** */
	/** ************************************************************ */

	// Logger used for logging in this class.
	private static Logger logger = WTLoggerFactory.getLogger(HorizontalUlyssesPortModuleImageModel.class);

	private static int gid = 0;
	/**
	 * Sequence number used only in the debug log. It is taken under the class lock so each model
	 * gets a distinct value.
	 */
	private int id = getID();

	private static synchronized int getID() {
		int tmp = gid;
		gid++;
		return tmp;
	}

	// Instance holder. In addition, lock is provided.
	private static transient Hashtable instances = new Hashtable();

	// Model name.
	private static final String MODELNAME = "Horizontal Ulysses Port Module Image Model";

	/** ************************************************************ */
	/** * Constructor. ** */
	/** ************************************************************ */
	private HorizontalUlyssesPortModuleImageModel() {
		super();
		logger.debug("created HorizontalUlyssesPortModuleImageModel " + id);
	}

	/** ************************************************************ */
	/** * getInstance ** */
	/** * Returns the per-thread instance of the module image model. The most ** */
	/** * distinguishing thing about this class is that it caches images. ** */
	/** * Therefore, with multiple windows, we need one of these for each ** */
	/** * window. For now, we do it on a thread-by-thread basis because images ** */
	/** * are drawn by the AWT event handler thread. ** */
	/** * ** */
	/** * @return instance of this module image model. ** */
	/** ************************************************************ */
	public static synchronized HorizontalUlyssesPortModuleImageModel getInstance() {
		// There is one model per calling thread, keyed by the thread itself. This model
		// returns its concrete type rather than PortSFPImageModel.
		Thread threadID = Thread.currentThread();
		if (instances.containsKey(threadID)) {
			return ((HorizontalUlyssesPortModuleImageModel) instances.get(threadID));
		} else {
			HorizontalUlyssesPortModuleImageModel model = new HorizontalUlyssesPortModuleImageModel();
			instances.put(threadID, model);
			return model;
		}
	}

	/** ************************************************************ */
	/** * cleanUp ** */
	/** * purge the image for the current thread. ** */
	/** ************************************************************ */
	public static synchronized void cleanUp() {
		Thread threadID = Thread.currentThread();
		// getInstance always returns a model, creating one if needed, so removal and purge act on
		// this thread's model.
		HorizontalUlyssesPortModuleImageModel model = getInstance();
		instances.remove(threadID);
		if (model != null) {
			model.purgeImage();
		}
	}

	// names of port type images (in order).
	private static final String[] moduleImageNames = { "blank_h.gif", // NO_PORT
			"f_port_h.gif", "e_port_h.gif", "l_port_h.gif", "u_port_h.gif", "f_port_e_port_h.gif", // F_PORT_E_PORT
			"ex_port_h.gif", "e_port_l_port_h.gif", "fl_port_h.gif", "f_port_l_port_h.gif", "gige_port_h.gif",
			// the following are SFP images.
			"sfp_blank_h.gif", "sfp_f_port_h.gif", "sfp_e_port_h.gif", "sfp_l_port_h.gif", "sfp_u_port_h.gif",
			"sfp_f_port_e_port_h.gif", "sfp_ex_port_h.gif", "sfp_e_port_l_port_h.gif", "sfp_fl_port_h.gif",
			"sfp_f_port_l_port_h.gif", "sfp_gige_port_h.gif",
			// more port type images.
			"n_port_h.gif", // N_Port
			"sfp_n_port_h.gif", // N_Port
			"sfp_LB_port_h.gif", "icl_connector.gif", "usb.gif", "usb_pizzabox.gif", "icl_connector_h.gif", "ob_cee_74.gif",
			"ob_cee_74_w.gif", "gige_port_copper.gif", "D_port_21x13.gif", "D_port_W_21x13.gif", "SIM_port_h.gif",
			"gige_port_copper_30x14.gif",
			"ae_port_h.gif", "af_port_h.gif", "sfp_ae_port_h.gif", "sfp_af_port_h.gif",
	};

	// Master list of module mask bounds rectangles. These are all the
	// parts of the module background that could ever be seen, for
	// purposes of calculating the module shape.
	private static final Rectangle[] moduleMaskBounds = {
			new Rectangle(1, 1, 19, 1), // top
			new Rectangle(1, 2, 1, 11), // left
			new Rectangle(1, 12, 19, 1), // bottom
			new Rectangle(19, 2, 1, 11), // right
	};

	/**************************************************************/
	/** * getSFPImageNames ** */
	/** * ** */
	/** * @return image names in SFP model. ** */
	/**************************************************************/
	@Override
	public String[] getSFPImageNames() {
		// The shared static 40-entry list is returned, indices 0–39. Indices 0–10 are plain types
		// and 11–21 their SFP variants in the same order (sfp_f_port at 12 = f_port 1 + 11). Later
		// entries follow no offset.
		return moduleImageNames;
	}

	/**************************************************************/
	/** * getSFPMaskBounds ** */
	/** * ** */
	/** * @return mask bounds of the active part of the image that is ** */
	/** * unrelated to port number. It is used to figure out the module ** */
	/** * shape while it's empty, before we know its port type. ** */
	/**************************************************************/
	@Override
	public Rectangle[] getSFPMaskBounds() {
		// The four one-pixel strips outline a frame. Top and bottom span x 1–19, and left and
		// right span y 2–12.
		return moduleMaskBounds;
	}

	/**************************************************************/
	/** * getName ** */
	/** **************************************************************/
	protected String getName() {
		return MODELNAME;
	}
}
