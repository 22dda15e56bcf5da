package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Ulysses port module image names and mask separation bounds.
 */
public class UlyssesPortModuleImageModel extends PortSFPImageModel
{
	private static Logger logger = WTLoggerFactory
	.getLogger(UlyssesPortModuleImageModel.class);
	/**
	 * Sequential ids from the synchronized getID. They appear only in the debug log.
	 */
	private static int gid=0;
	private int id=getID();
	private static synchronized int getID() {
		return gid++;
	}
	/**
	 * One instance per thread, keyed by the thread itself. An entry stays until its own thread
	 * calls cleanUp.
	 */
	private static transient Hashtable instances=new Hashtable();
	
	/**
	 * The model name.
	 */
	private static final String MODELNAME = "Ulysses Port Module Image Model";
	/**
	 * Private Constructor.
	 */
	private UlyssesPortModuleImageModel()
	{
		logger.debug("created UlyssesPortModuleImageModel "+this.id, new Object[0]);
	}
	
	/**
	 * Returns the instance for the current thread (or creates the instance).
	 * 
	 * @return The instance for the current thread.
	 */
	public static synchronized UlyssesPortModuleImageModel getInstance()
	{
		
		// Runs under the class lock, so the check and the put cannot interleave with another
		// thread.
		Thread hash = Thread.currentThread();
		if(instances.containsKey(hash))
		{
			return (UlyssesPortModuleImageModel)instances.get(hash);
		}
		UlyssesPortModuleImageModel me=new UlyssesPortModuleImageModel();
		instances.put(hash,me);
		return me;
	}

	// Removes the current thread's instance and purges its image.
	public static synchronized void cleanUp() {
		Thread hash = Thread.currentThread();
		// getInstance creates an instance if none exists, so me is never null here. A thread
		// without an instance gets one created, removed and purged.
		UlyssesPortModuleImageModel me=getInstance();
		instances.remove(hash);
		if(me!=null) {
			me.purgeImage();
		}
		
	}
	
	/**
	 * Returned directly, not copied, so all callers share this array. Entries 11 to 21 are the
	 * "sfp_" forms of entries 0 to 10 in the same order.
	 */
	private static final String[] moduleImageNames = new String[]{"blank_v.gif",
																"f_port_v.gif",		
																"e_port_v.gif",		
																"l_port_v.gif",		
																"u_port_v.gif",	
																"f_port_e_port_v.gif",
																"ex_port_v.gif",
																"e_port_l_port_v.gif",
																"fl_port_v.gif",
																"f_port_l_port_v.gif",
																"gige_port_v.gif",
																"sfp_blank_v.gif",	
																"sfp_f_port_v.gif",	
																"sfp_e_port_v.gif", 
																"sfp_l_port_v.gif", 
																"sfp_u_port_v.gif",
																"sfp_f_port_e_port_v.gif",
																"sfp_ex_port_v.gif",
																"sfp_e_port_l_port_v.gif",
																"sfp_fl_port_v.gif",
																"sfp_f_port_l_port_v.gif",
																"sfp_gige_port_v.gif",
																"n_port_v.gif",
																"sfp_n_port_v.gif",
																"sfp_LB_port_v.gif",
																"icl_connector.gif",
																"usb.gif",
																"usb_pizzabox.gif",
																"icl_connector_h.gif",
																"ob_cee_74.gif",
																"ob_cee_74_w.gif",
																"gige_port_copper.gif",
																"D_port_13x21.gif",
																"D_port_W_13x21.gif",
																"SIM_port_v.gif",
																"gige_port_copper_30x14.gif", 
																"ae_port_v.gif", 				
															    "af_port_v.gif", 			
															    "sfp_ae_port_v.gif", 			
															    "sfp_af_port_v.gif" };
																																																																	

								
	/**
	 * Rectangles comprising the mask separation bounds of the module.
	 */
	private static final Rectangle[] moduleMaskBounds = new Rectangle[]{new Rectangle(1,1,11,1),
																		new Rectangle(1,2,1,18),
																		new Rectangle(1,19,11,1),
																		new Rectangle(11,2,1,18)};

	/**
	 * Returns the array names of the images comprising the module image. 
	 * 
	 * @return The array names of the images comprising the module image.
	 */
	@Override
	public String[] getSFPImageNames()
	{
		return moduleImageNames;
	}

	/**
	 * Returns the rectangles comprising the mask separation bounds
	 * of the module.
	 * 
	 * @return The rectangles comprising the mask separation bounds
	 * of the module.
	 */
	@Override
	public Rectangle[] getSFPMaskBounds()
	{

		
			// The shared array is returned, not a copy.
			return moduleMaskBounds;
		
	}
	/**
	 * Returns the model name.
	 * 
	 * @return The model name.
	 */
	protected String getName()
	{
		return MODELNAME;
	}


}
