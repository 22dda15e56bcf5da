/*
 * Supplies the 35-entry horizontal image name table and outline rectangles for one module type,
 * with one model per calling thread. getInstance caches models in a static Hashtable keyed by
 * Thread, and cleanUp drops the current thread's entry and purges its image. Image selection and
 * loading use the inherited PortSFPImageModel behaviour, fed by getSFPImageNames and
 * getSFPMaskBounds.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

/*
 * This concrete class holds set of images and bounds. Instance encompasses one
 * worker thread to achieve thread safety.
 */
public class HorizontalUlyssesPortModuleImageModel extends PortSFPImageModel {
	private static Logger logger = WTLoggerFactory.getLogger(HorizontalUlyssesPortModuleImageModel.class);
    
	/**
	 * Counter behind each instance's sequential id, which is used only in the constructor's log
	 * line.
	 */
	private static int gid = 0;

	private int id = getID();

	private static synchronized int getID() {
		return gid++;
	}

	/**
	 * Holds one model per Thread until that thread calls cleanUp.
	 */
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Horizontal Ulysses Port Module Image Model";

	private HorizontalUlyssesPortModuleImageModel() {
		logger.debug("created HorizontalUlyssesPortModuleImageModel " + id);
	}

	/**
	 * Returns the concrete type, so cleanUp can call purgeImage without a cast.
	 */
	public static synchronized HorizontalUlyssesPortModuleImageModel getInstance() {
		Thread tID = Thread.currentThread();
		if (instances.containsKey(tID))
			return (HorizontalUlyssesPortModuleImageModel) instances.get(tID);
		HorizontalUlyssesPortModuleImageModel model = new HorizontalUlyssesPortModuleImageModel();
		instances.put(tID, model);
		return model;
	}

	/**
	 * Calls getInstance first, so a thread with no cached model has one created and then purged.
	 */
	public static synchronized void cleanUp() {
		Thread tID = Thread.currentThread();
		HorizontalUlyssesPortModuleImageModel model = getInstance();
		instances.remove(tID);
		if (model != null)
			model.purgeImage();
	}

	/**
	 * Holds 35 file names. Code that reads this table by position relies on this order.
	 */
	private static final String[] moduleImageNames = new String[] { "blank_h.gif", "f_port_h.gif",
			"e_port_h.gif", "l_port_h.gif", "u_port_h.gif", "f_port_e_port_h.gif",
			"ex_port_h.gif", "e_port_l_port_h.gif", "fl_port_h.gif", "f_port_l_port_h.gif",
			"gige_port_h.gif", "sfp_blank_h.gif", "sfp_f_port_h.gif",
			"sfp_e_port_h.gif", "sfp_l_port_h.gif", "sfp_u_port_h.gif", "sfp_f_port_e_port_h.gif",
			"sfp_ex_port_h.gif", "sfp_e_port_l_port_h.gif", "sfp_fl_port_h.gif",
			"sfp_f_port_l_port_h.gif", "sfp_gige_port_h.gif", "n_port_h.gif",
			"sfp_n_port_h.gif", "sfp_LB_port_h.gif", "icl_connector.gif",
			"usb.gif", "usb_pizzabox.gif", "icl_connector_h.gif",
			"ob_cee_74.gif", "ob_cee_74_w.gif", "gige_port_copper.gif", "D_port_21x13.gif", 
			"D_port_W_21x13.gif", "SIM_port_h.gif"};


    /**
     * One-pixel outline strips for the 19-pixel-wide port: the top row at y=1, the left column at
     * x=1, the bottom row at y=12 and the right column at x=19.
     */
    private static final Rectangle[] moduleMaskBounds = new Rectangle[] {
    	new Rectangle(1, 1, 19, 1),
        new Rectangle(1, 2, 1, 11),
        new Rectangle(1, 12, 19, 1),
        new Rectangle(19, 2, 1, 11) };

	/**
	 * Returns the shared static array itself, not a copy, so every instance sees the same table.
	 */
	public String[] getSFPImageNames() {
		return moduleImageNames;
	}

	public Rectangle[] getSFPMaskBounds() {
		return moduleMaskBounds;
	}

	protected String getName() {
		return MODELNAME;
	}

}
