package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * This class contains functionality for creating a PortModuleImageModel for the Ulysses switch.<br><br>
 *
 *
 */
public class HorizontalUlyssesPortModuleImageModel extends PortSFPImageModel {

	private static Logger logger = WTLoggerFactory.getLogger(HorizontalUlyssesPortModuleImageModel.class);

	/** sequential instance id */
	private static int gid = 0;
	/** id globally unique for instance */
	private int id = getID();
	private static synchronized int getID() { return gid++; }

	/** thread specific singleton */
	private static transient Hashtable instances = new Hashtable();

	private static final String MODELNAME = "Horizontal Ulysses Port Module Image Model";

	private HorizontalUlyssesPortModuleImageModel () {
		super();
		logger.debug("created HorizontalUlyssesPortModuleImageModel " + id);
	}

	/**
	 * Returns one instance per thread, keyed by the current thread itself. It returns this
	 * class's own type, not PortSFPImageModel.
	 */
	public static synchronized HorizontalUlyssesPortModuleImageModel getInstance() {
		Thread thread_hash_id = Thread.currentThread();
		if (instances.containsKey(thread_hash_id)) {
			HorizontalUlyssesPortModuleImageModel instance = (HorizontalUlyssesPortModuleImageModel) instances.get(thread_hash_id);
			return instance;
		} else {
			HorizontalUlyssesPortModuleImageModel instance = new HorizontalUlyssesPortModuleImageModel();
			instances.put(thread_hash_id, instance);
			return instance;
		}
	}

	/**
	 * Calls getInstance first, so a thread without an instance gets one created just before it is
	 * removed and its image purged.
	 */
	public static synchronized void cleanUp () {
		Thread thread_hash_id = Thread.currentThread();
		HorizontalUlyssesPortModuleImageModel instance = getInstance();
		instances.remove(thread_hash_id);
		if (instance != null) instance.purgeImage();
	}

	/**
	 * Defines all blade images including the no port, F-port, E-port, N-port and EX-port bitmaps.<br>
	 * Not-used images must be added as space holders at the end of the list.
	 */
	private final static String[] moduleImageNames = {
	          "blank_h.gif",					//index 0
	          "f_port_h.gif",					//index 1
	          "e_port_h.gif",					//index 2
	          "l_port_h.gif",					//index 3
	          "u_port_h.gif",					//index 4
	          "f_port_e_port_h.gif",			//index 5
	          "ex_port_h.gif",					//index 6
	          "e_port_l_port_h.gif",			//index 7
	          "fl_port_h.gif",					//index 8
	          "f_port_l_port_h.gif",			//index 9
	          "gige_port_h.gif",				//index 10
	          "sfp_blank_h.gif",				//index 11
	          "sfp_f_port_h.gif",				//index 12
	          "sfp_e_port_h.gif",				//index 13
	          "sfp_l_port_h.gif",				//index 14
	          "sfp_u_port_h.gif",				//index 15
	          "sfp_f_port_e_port_h.gif",		//index 16
	          "sfp_ex_port_h.gif",				//index 17
	          "sfp_e_port_l_port_h.gif",		//index 18
	          "sfp_fl_port_h.gif",				//index 19
	          "sfp_f_port_l_port_h.gif",		//index 20
	          "sfp_gige_port_h.gif",			//index 21
	          "n_port_h.gif",					//index 22
	          "sfp_n_port_h.gif",				//index 23
	          "sfp_LB_port_h.gif",				//index 24
	          "icl_connector.gif",				//index 25
	          "usb.gif",						//index 26
	          "usb_pizzabox.gif",				//index 27
	          "icl_connector_h.gif",			//index 28
	          "ob_cee_74.gif",					//index 29
	          "ob_cee_74_w.gif",				//index 30
	          "gige_port_copper.gif",			//index 31

	};


	/**
	 * Defines all blade image mask bounds.
	 */
	private final static Rectangle[] moduleMaskBounds = {
		new Rectangle(1, 1, 19, 1),		// top
		new Rectangle(1, 2, 1, 11),		// left
		new Rectangle(1, 12, 19, 1),	// bottom
		new Rectangle(19, 2, 1, 11)		// right
	};


	/**
	 * Returns all the SFP image names.
	 */
	public String[] getSFPImageNames () {
		// Returns the shared static array of 32 names (indices 0 to 31). Callers look names up by
		// position, so existing entries must keep their index.
		return moduleImageNames;
	}

	/**
	 * Returns all the SFP mask bounds.
	 */
	public Rectangle[] getSFPMaskBounds () {
		// Four one-pixel strips (top, left, bottom, right) framing a 19-pixel-wide area. The
		// shared static array is returned, not a copy.
		return moduleMaskBounds;
	}


	/**
	 * Returns the name of this instance.
	 */
	protected String getName () {
		return MODELNAME;
	}

}
