/*
 * Supplies the port-module image names and mask rectangles that a PortSFPImageModel works with,
 * and keeps one instance per calling thread in a static table keyed by the Thread object.
 * getInstance creates a thread's instance on first use and returns the same one afterwards;
 * cleanUp removes the entry and purges that instance's image. Each instance takes a sequential id
 * from a synchronized counter, used only in debug output.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Keeps one image model per thread, keyed by the thread itself.
 */
public class UlyssesPortModuleImageModel extends PortSFPImageModel
{
  //----------------------------------------------------------------------
  // instance counter
  //----------------------------------------------------------------------
  private static int gid = 0;
  /**
   * Set during field initialization, so ids start at 0 and rise by one per construction across all
   * threads.
   */
  private int id = getID();
  private synchronized static int getID() {
      int rid = gid;
      gid++;
      return rid;
  }
  //----------------------------------------------------------------------
  // one instance per thread
  //----------------------------------------------------------------------
  private transient static Hashtable instances = new Hashtable();
  private final static String MODELNAME = "Ulysses Port Module Image Model";

  //----------------------------------------------------------------------
  // per-thread instance
  //----------------------------------------------------------------------
  private UlyssesPortModuleImageModel()
  {
    Debug.print("created UlyssesPortModuleImageModel " + id);
  }
  //
  public synchronized static UlyssesPortModuleImageModel getInstance()
  {
      // The key is the thread itself, so each thread has its own instance. An entry stays until
      // that thread calls cleanUp.
      Thread key = Thread.currentThread();
      if (instances.containsKey(key)) {
          return (UlyssesPortModuleImageModel)instances.get(key);
      }
      // Since getInstance is synchronized static, the lookup and the insert happen under one
      // class-wide lock, so two calls can never create two instances for the same thread.
      UlyssesPortModuleImageModel instance = new UlyssesPortModuleImageModel();
      instances.put(key, instance);
      return instance;
  }
  //----------------------------------------------------------------------
  // drops the current thread's instance and purges its image
  //----------------------------------------------------------------------
  public synchronized static void cleanUp() {
      Thread key = Thread.currentThread();
      // getInstance creates an instance if none exists, so a thread with no entry gets one built,
      // then removed and purged straight away.
      UlyssesPortModuleImageModel instance = UlyssesPortModuleImageModel.getInstance();
      instances.remove(key);
      if (instance != null) {
          instance.purgeImage();
      }
  }

  /**
   * The position of each name is its index, grouped 0-7, 8-15 and 16-24, which makes 25 names in
   * total.
   */
  private final static String[] moduleImageNames = {
    // 0-7
    "blank_v.gif",
    "f_port_v.gif",
    "e_port_v.gif",
    "l_port_v.gif",
    "u_port_v.gif",
    "f_port_e_port_v.gif",
    "ex_port_v.gif",
    "e_port_l_port_v.gif",
    // 8-15
    "fl_port_v.gif",
    "f_port_l_port_v.gif",
    "gige_port_v.gif",
    "sfp_blank_v.gif",
    "sfp_f_port_v.gif",
    "sfp_e_port_v.gif",
    "sfp_l_port_v.gif",
    "sfp_u_port_v.gif",
    // 16-24
    "sfp_f_port_e_port_v.gif",
    "sfp_ex_port_v.gif",
    "sfp_e_port_l_port_v.gif",
    "sfp_fl_port_v.gif",
    "sfp_f_port_l_port_v.gif",
    "sfp_gige_port_v.gif",
    "n_port_v.gif",
    "sfp_n_port_v.gif",
    "sfp_LB_port_v.gif",
  };
  /**
   * Four strips one pixel thick that trace the outline of the box from (1,1) to (11,19): a top
   * row, a left column, a bottom row and a right column.
   */
  private final static Rectangle []moduleMaskBounds = {
    // top segment bounds
    new Rectangle(1, 1, 11, 1),
    // left bounds
    new Rectangle(1, 2, 1, 18),
    // bottom bounds
    new Rectangle(1, 19, 11, 1),
    // right bounds
    new Rectangle(11, 2, 1, 18)
  };

  /**
   * Returns the shared static array itself, so a change made by a caller affects every instance.
   */
  public String [] getSFPImageNames() {
    return moduleImageNames;
  }
  public Rectangle [] getSFPMaskBounds() {
    return moduleMaskBounds;
  }
  protected String getName() {
    return MODELNAME;
  }
}
