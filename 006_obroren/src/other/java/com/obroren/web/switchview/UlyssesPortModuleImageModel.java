/*
 * Supplies the image file names and mask rectangles for a port-module layout, keeping one model
 * per calling thread. getInstance looks up the current thread in a shared table and creates and
 * stores a model on first use. cleanUp drops the thread's entry and purges that model's image.
 * Both are synchronized on the class, so lookups and removals from different threads do not
 * interleave.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

public class UlyssesPortModuleImageModel extends PortSFPImageModel {
	private static Logger logger = WTLoggerFactory.getLogger(UlyssesPortModuleImageModel.class);


	/**
	 * Class-wide counter that gives each instance a sequential id starting at 0; the id appears
	 * only in the debug log.
	 */
	private static int gid = 0;
	private static synchronized int getID() {return gid++;}
	private int id = getID();
		
	/**
	 * Maps each thread to that thread's model.
	 */
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Ulysses Port Module Image Model";
	
	private UlyssesPortModuleImageModel() {
		logger.debug("created UlyssesPortModuleImageModel "+id);
	}
	
	public static synchronized UlyssesPortModuleImageModel getInstance() {
		Thread threadHashcode = Thread.currentThread();
		// The key is the Thread object itself, so a second call from the same thread returns the
		// same model.
		if (instances.containsKey(threadHashcode))
			return (UlyssesPortModuleImageModel)instances.get(threadHashcode);
		UlyssesPortModuleImageModel model = new UlyssesPortModuleImageModel();
		instances.put(threadHashcode, model);
		return model;
	}
	
	public static synchronized void cleanUp() {
			Thread threadHashcode = Thread.currentThread();
			// getInstance creates a model when this thread had none, so model is never null here,
			// and in that case a freshly created model is purged.
			UlyssesPortModuleImageModel model = UlyssesPortModuleImageModel.getInstance();
			instances.remove(threadHashcode);
			if (model != null) model.purgeImage();
		}
	
	/*
	 *  Elements of the image will follow the order below
	 *  (side refer to the identity used in the markerMap):
	 * 
	 *  Side  image names
	 *  1     blank_v.gif
	 *  2     f_port_v.gif
	 *  3     e_port_v.gif
	 *  4	  l_port_v.gif
	 *  5     u_port_v.gif
	 *  6     f_port_e_port_v.gif
	 *  7     ex_port_v.gif
	 *  8     e_port_l_port_v.gif
	 *  9     fl_port_v.gif
	 *  10    f_port_l_port_v.gif
	 *  11    gige_port_v.gif          
	 */   
	private static final String[] moduleImageNames = {
		"blank_v.gif",												//0
		"f_port_v.gif",												//1
		"e_port_v.gif",												//2
		"l_port_v.gif",												//3
		"u_port_v.gif",												//4
		"f_port_e_port_v.gif",										//5
		"ex_port_v.gif",											//6
		"e_port_l_port_v.gif",										//7
		"fl_port_v.gif",											//8
		"f_port_l_port_v.gif",										//9
		"gige_port_v.gif",											//10
		/* SFP Element starts here */
		"sfp_blank_v.gif",											//11              	
		"sfp_f_port_v.gif",										 	//12
		"sfp_e_port_v.gif",											//13
		"sfp_l_port_v.gif",											//14
		"sfp_u_port_v.gif",											//15
		"sfp_f_port_e_port_v.gif",									//16
		"sfp_ex_port_v.gif",										//17
		"sfp_e_port_l_port_v.gif",									//18
		"sfp_fl_port_v.gif",									 	//19
		"sfp_f_port_l_port_v.gif",								 	//20
		"sfp_gige_port_v.gif",									 	//21
		"n_port_v.gif",												//22
		"sfp_n_port_v.gif",											//23   
		"sfp_LB_port_v.gif",										//24
		"icl_connector.gif",										//25					
		"usb.gif",													//26					
		"usb_pizzabox.gif",											//27
		"icl_connector_h.gif",										//28
		"ob_cee_74.gif",											//29	
		"ob_cee_74_w.gif",											//30	
		"gige_port_copper.gif",										//31
		"D_port_13x21.gif",											//32
		"D_port_W_13x21.gif",										//33
		"SIM_port_v.gif",											//34
		"gige_port_copper_30x14.gif", 								//35
	    "ae_port_v.gif", 										 	//36
		"af_port_v.gif", 											//37
	    "sfp_ae_port_v.gif", 									 	//38
		"sfp_af_port_v.gif",										//39
		"gige_port_copper_28x12.gif",                               //40
		"gige_port_copper_12x28.gif"
	}; 
	
	/*
	 * Mask boundaries (They are the same for all SFPs)
	 */
	private static final Rectangle[] moduleMaskBounds = {
		new Rectangle(1, 1, 11, 1),		// top
		new Rectangle(1, 2, 1, 18),		// left
		new Rectangle(1, 19, 11, 1),    // bottom
		new Rectangle(11, 2, 1, 18)     // right       
	};
 
   	/**
   	 * Returns the shared 42-entry name table: indexes 0 to 10 follow side numbers 1 to 11 in the
   	 * table above, the sfp_ variants start at index 11, and further connector and port images
   	 * follow.
   	 */
   	public String[] getSFPImageNames() {
		return moduleImageNames;
    }
    
	/**
	 * The four mask strips outline a frame from x 1 to 11 and y 1 to 19; every instance gets the
	 * same array.
	 */
	public Rectangle[] getSFPMaskBounds() {
		return moduleMaskBounds;
	}

		protected String getName() {
			return this.MODELNAME;
		}
}
