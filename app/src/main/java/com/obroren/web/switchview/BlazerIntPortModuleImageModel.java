/*
 * Gives each calling thread its own port module image model, kept in a static Hashtable keyed by
 * the Thread. getInstance creates the thread's model on first use, and cleanUp removes it and
 * purges its images. All nine module image slots name the same file.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.util.Hashtable;

public class BlazerIntPortModuleImageModel extends PortModuleImageModel {
/** ID generation */
private static int gid = 0;
/**
 * Synchronized, so concurrent constructions still get distinct sequential ids starting at 0; the
 * id appears only in the debug message.
 */
private static synchronized int getID() {
    return gid++;
}
private int id = getID();

/** pool of instantiated objects */
private static transient Hashtable instances = new Hashtable();

private static final String MODELNAME = "BlazerInt Port Module Image Model";

private BlazerIntPortModuleImageModel() {
    super();
    Debug.print("created " + "BlazerIntPortModuleImageModel " + id);
}

/**
 * The first call from a thread creates and stores a model keyed by that thread. Later
 * calls from the same thread return that same object.
 */
public static synchronized BlazerIntPortModuleImageModel getInstance() {
    Thread thid = Thread.currentThread();

    if (instances.containsKey(thid)) {
        return (BlazerIntPortModuleImageModel)instances.get(thid);
    }
    else {
        BlazerIntPortModuleImageModel newinstance = new BlazerIntPortModuleImageModel();
        instances.put(thid, newinstance);
        return newinstance;
    }
}

public static synchronized void cleanUp() {
    Thread thid = Thread.currentThread();

    // getInstance creates a model if this thread had none, so the purge always acts on the entry
    // just removed from the pool.
    PortModuleImageModel instance = getInstance();
    instances.remove(thid);
    if (instance != null) {
        instance.purgeImages();
    }
}

private static final String moduleImageNames[] = {
    "blazer_gbic.gif",
    "blazer_gbic.gif",
    "blazer_gbic.gif",
    "blazer_gbic.gif",
    "blazer_gbic.gif",
    "blazer_gbic.gif",
    "blazer_gbic.gif",
    "blazer_gbic.gif",
    "blazer_gbic.gif",
};
public String[] getModuleImageNames() {
    return moduleImageNames;
}

protected String getName() {
    return MODELNAME;
}

}
