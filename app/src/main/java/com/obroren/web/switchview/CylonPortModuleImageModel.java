/*
 * Keeps one Cylon port module image model per thread in a static Hashtable keyed by the Thread
 * object. getInstance creates it lazily, and cleanUp removes it and purges its images. Because the
 * key is the current thread, cleanUp affects only the model of the thread that calls it.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.util.Hashtable;

public class CylonPortModuleImageModel extends PortModuleImageModel {
/** ID generation */
private static int gid = 0;
private static synchronized int getID() {
    return gid++;
}
private int id = getID();

/** pool of instantiated objects */
private static transient Hashtable instances = new Hashtable();

private static final String MODELNAME = "Cylon Port Module Image Model";

private CylonPortModuleImageModel() {
    super();
    Debug.print("created " + "CylonPortModuleImageModel " + id);
}

/**
 * The first call from a thread creates and stores a model keyed by that thread. Later
 * calls from the same thread return that same object.
 */
public static synchronized CylonPortModuleImageModel getInstance() {
    Thread thid = Thread.currentThread();

    if (instances.containsKey(thid)) {
        return (CylonPortModuleImageModel)instances.get(thid);
    }
    else {
        CylonPortModuleImageModel newinstance = new CylonPortModuleImageModel();
        instances.put(thid, newinstance);
        return newinstance;
    }
}

public static synchronized void cleanUp() {
    Thread thid = Thread.currentThread();

    // Creates a model first if the current thread has none, then removes the pooled entry before
    // purging, so a later getInstance on this thread builds a fresh model.
    PortModuleImageModel instance = getInstance();
    instances.remove(thid);
    if (instance != null) {
        instance.purgeImages();
    }
}

/**
 * Nine image names; the first and last entries name the same file.
 */
private static final String moduleImageNames[] = {
    "cylon_gbic_blank.gif",
    "cylon_gbic_cover.gif",
    "cylon_gbic_cu.gif",
    "cylon_gbic_sw.gif",
    "cylon_gbic_lw.gif",
    "cylon_gbic_cu_id.gif",
    "cylon_gbic_sw_id.gif",
    "cylon_gbic_lw_id.gif",
    "cylon_gbic_blank.gif",
};
public String[] getModuleImageNames() {
    return moduleImageNames;
}

protected String getName() {
    return MODELNAME;
}

}
