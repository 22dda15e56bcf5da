package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.util.Hashtable;

/**
 * <p>Title: UlyssesPortModuleImageModel</p>
 * <p>Description: Provides the port module image names for the Ulysses
 *                 switch, with one instance per thread.</p>
 */

public class UlyssesPortModuleImageModel extends PortModuleImageModel {

    private static int gid=0;

    // instance ID, used for debug output
    private int id = getID();
    // instance ID generator
    private synchronized static int getID() {
        // The method is synchronized and static, so concurrent constructions get distinct ids. The
        // id is assigned before the constructor body prints it.
        return gid++;
    }

    // one instance per thread
    private static transient Hashtable instances = new Hashtable();
    private UlyssesPortModuleImageModel() {
        Debug.print("created UlyssesPortModuleImageModel " + id);
    }
    public static synchronized UlyssesPortModuleImageModel getInstance() {
        // I use the thread as a key into the Hashtable
        Thread index = Thread.currentThread();
        if ( instances.containsKey( index ) ) {
            return (UlyssesPortModuleImageModel)instances.get(index);
        }
        else {
            UlyssesPortModuleImageModel tempImage = new UlyssesPortModuleImageModel();
            instances.put( index, tempImage );
            return tempImage;
        }
    }

    // Removes this thread's instance from the instances Hashtable
    // and purges its images, in order to prevent memory leaks.
    public static synchronized void cleanUp() {
        Thread index = Thread.currentThread();
        // getInstance creates an instance if the thread has none, so this is never null and a
        // fresh instance may be created only to be purged.
        PortModuleImageModel cleanObject = getInstance();
        instances.remove( index );
        if (cleanObject != null) cleanObject.purgeImages();
    }
     private static final String MODELNAME = "Ulysses Port Module Image Model";


/**
 * There are nine names, and the blank image appears at indexes 0, 1 and 8.
 */
private final static String moduleImageNames[] = new String[] {
  "ulysses_gbic_blank.gif", "ulysses_gbic_blank.gif",
  "ulysses_gbic_cu.gif", "ulysses_gbic_sw.gif", "ulysses_gbic_lw.gif",
  "ulysses_gbic_cu_id.gif", "ulysses_gbic_sw_id.gif", "ulysses_gbic_lw_id.gif",
  "ulysses_gbic_blank.gif"
};


  public String[] getModuleImageNames() {
    // This returns the shared static array itself, so changes by a caller affect every instance.
    return moduleImageNames;
  }

// -----------------------
// return the name of this object
// -----------------------
protected String getName() {
  return MODELNAME;
}

};
