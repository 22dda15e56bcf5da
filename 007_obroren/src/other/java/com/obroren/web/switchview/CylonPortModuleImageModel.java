/*
 * Supplies the image file names and mask rectangles for an SFP-style port module drawing, on top
 * of PortSFPImageModel, and hands out one instance per calling thread. getInstance looks up the
 * current Thread in a static Hashtable and creates a model on first use. cleanUp removes that
 * thread's entry and purges its image. The name list and mask bounds are static and shared by
 * every instance, so the per-thread models differ only in their id and whatever state the
 * superclass holds.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.util.Hashtable;

public class CylonPortModuleImageModel extends PortSFPImageModel {
    private static Logger logger = WTLoggerFactory.getLogger(CylonPortModuleImageModel.class);
    /**
     * Shared counter for debug ids, starting at 0. getID reads and increments it under the class
     * lock, so two threads creating models at once get distinct ids.
     */
    private static int gid = 0;
    private int id = getID();
    private static synchronized int getID() {
        return gid++;
    }

    /**
     * Private, so new models come only through getInstance and land in the per-thread table.
     */
    private CylonPortModuleImageModel() {
        logger.debug("created CylonPortModuleImageModel " + id);
    }

    /**
     * Maps each Thread to its model. An entry stays until that thread calls cleanUp, so a thread
     * that never calls it keeps its model referenced here.
     */
    private static transient Hashtable instances = new Hashtable();

    /**
     * One model per calling thread, keyed by the thread itself.
     */
    public static synchronized CylonPortModuleImageModel getInstance() {
        Thread k = Thread.currentThread();
        if (instances.containsKey(k)) {
            return (CylonPortModuleImageModel)instances.get(k);
        } else {
            CylonPortModuleImageModel model = new CylonPortModuleImageModel();
            instances.put(k, model);
            return model;
        }
    }

    /**
     * Must run on the thread that owns the model, since the key is the current thread.
     */
    public static synchronized void cleanUp() {
        Thread k = Thread.currentThread();
        // getInstance returns this thread's model and creates one if none is stored, so model is
        // not null by the time the purge runs. The entry is removed first, then the inherited
        // purgeImage is called.
        CylonPortModuleImageModel model = getInstance();
        instances.remove(k);
        if(model != null)
            model.purgeImage();
    }

    /**
     * Holds 40 names at indices 0 to 39. The listing after the class pairs indices 1 to 20 with
     * these same entries, so each name's position carries meaning and inserting one shifts every
     * later index.
     */
    private static final String[] moduleImageNames = {"blank_h.gif",
                                                  "f_port_h.gif",
                                                  "e_port_h.gif",
                                                  "l_port_h.gif",
                                                  "u_port_h.gif",
                                                  "f_port_e_port_h.gif",
                                                  "ex_port_h.gif",
                                                  "e_port_l_port_h.gif",
                                                  "fl_port_h.gif",
                                                  "f_port_l_port_h.gif",
                                                  "gige_port_h.gif",   // gige module 
                                                  "sfp_blank_h.gif",
                                                  "sfp_f_port_h.gif",
                                                  "sfp_e_port_h.gif",
                                                  "sfp_l_port_h.gif",
                                                  "sfp_u_port_h.gif",
                                                  "sfp_f_port_e_port_h.gif",
                                                  "sfp_ex_port_h.gif",
                                                  "sfp_e_port_l_port_h.gif",
                                                  "sfp_fl_port_h.gif",
                                                  "sfp_f_port_l_port_h.gif",
                                                  "sfp_gige_port_h.gif",
                                                  "n_port_h.gif",  // NPIV
                                                  "sfp_n_port_h.gif",  // NPIV
                                                  "sfp_LB_port_h.gif",  // Access Gateway port
                                                  "icl_connector.gif",
                                                  "usb.gif", //USB 
                                                  "usb_pizzabox.gif", //USB module 
                                                  "icl_connector_h.gif",
                                                  "sfp_te_port_h.gif", //TE module sfp
                                                  "te_port_h.gif", //TE module
                                                  "gige_port_copper.gif",  // copper port
                                                  "D_port_21x13.gif",  // DC port
                                                  "D_port_W_21x13.gif",  // DC W port
                                                  "SIM_port_h.gif",  // SIM port
                                                  "gige_port_copper_30x14.gif", // copper module
                                                  "ae_port_h.gif", //FCIP Module 1
                                                  "af_port_h.gif",  //FCIP Module 2
                                                  "sfp_ae_port_h.gif", //FCIP SFP 1
                                                  "sfp_af_port_h.gif"};  //FCIP SFP 2
                                                  

    /**
     * Four one-pixel strips outline a frame. The top row at y 1 and the bottom row at y 11 both
     * span x 1 to 19, and the left and right columns at x 1 and x 19 fill y 2 to 10 between them.
     */
    private static final Rectangle[] moduleMaskBounds = {
        new Rectangle(1, 1, 19, 1),
        new Rectangle(1, 2,  1, 9),
        new Rectangle(1, 11,19, 1),
        new Rectangle(19, 2, 1, 9),
    };

    /**
     * Returns the static array itself, not a copy, so a write into the result changes it for every
     * instance and thread.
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

    private static final String MODELNAME = "Cylon Port Module Image Model";
}

/*
 *
 * 1 f_port_h.gif Fport
 * 2 e_port_h.gif E_port
 * 3 l_port_h.gif L_port
 * 4 u_port_h.gif U_port
 * 5 f_port_e_port_h.gif  F&E
 * 6 ex_port_h.gif EX_port
 * 7 e_port_l_port_h.gif  EL_port
 * 8 fl_port_h.gif FL_port
 * 9 f_port_l_port_h.gif  FL_port & F
 * 10 gige_port_h.gif    Gigabit Ethernet port
 * 11 sfp_blank_h.gif
 * 12 sfp_f_port_h.gif
 * 13 sfp_e_port_h.gif
 * 14 sfp_l_port_h.gif
 * 15 sfp_u_port_h.gif
 * 16 sfp_f_port_e_port_h.gif
 * 17 sfp_ex_port_h.gif
 * 18 sfp_e_port_l_port_h.gif
 * 19 sfp_fl_port_h.gif
 * 20 sfp_f_port_l_port_h.gif
 *
 */
