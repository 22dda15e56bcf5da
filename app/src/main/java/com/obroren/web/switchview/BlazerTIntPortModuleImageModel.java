/*
 * Supplies the image names and mask rectangles that the PortSFPImageModel base uses for BlazerT
 * internal port modules, with one instance per calling thread. The module accessors and the SFP
 * accessors return the same two static arrays: nine copies of one image name and four mask
 * rectangles.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
* Port module image names and mask bounds for the BlazerT internal ports.
*/
public class BlazerTIntPortModuleImageModel extends PortSFPImageModel 
{
    private static int gid = 0;
    private int         id = getID();
    /**
     * Counter that gives each instance an id, shown only in the creation debug message.
     */
    private static synchronized int getID() 
    {
        int rid = gid;
        gid++;
        return rid;
    }

    /**
     * Maps each Thread to its own instance, which is kept until that thread calls cleanUp.
     */
    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME = "BlazerTInt Port Module Image Model";
    /**
     *  Private constructor called by getInstance()
     */
    private BlazerTIntPortModuleImageModel() 
    {
        super();
        Debug.print("created BlazerTIntPortModuleImageModel "+id);
    }

    /**
    *  Access point to get an instance of this model for a thread.
    */
    public static synchronized BlazerTIntPortModuleImageModel getInstance() 
    {
        // One instance per thread, keyed by the thread itself.
        Thread key = Thread.currentThread();

        if( instances.containsKey( key ) )
            return (BlazerTIntPortModuleImageModel) instances.get( key );

        BlazerTIntPortModuleImageModel instance = new BlazerTIntPortModuleImageModel();
        instances.put( key, instance );

        return instance;
    }

    public static synchronized void cleanUp() 
    {
        Thread key = Thread.currentThread();
        // Takes the calling thread's instance, removes its entry and frees its images through the
        // base class purgeImage.
        BlazerTIntPortModuleImageModel instance = BlazerTIntPortModuleImageModel.getInstance();
        instances.remove(key);
        if( instance != null )
        {
            instance.purgeImage();    
        }
    }


    /**
     * The four strips form a 2-pixel frame: top and bottom at y 1 and 21, each 47 wide, and left
     * and right at x 1 and 47, each 18 high.
     */
    private static final Rectangle[] moduleMaskBounds = 
    {
        new Rectangle(1, 1, 47, 2),
        new Rectangle(1, 3, 2, 18),
        new Rectangle(1, 21, 47, 2),
        new Rectangle(47, 3, 2, 18)
    };

    /**
     * Nine entries that all name the same file. The static array itself is returned, so any change
     * a caller makes is seen by every instance.
     */
    private static final String[] moduleImageNames = 
    {
      "blazer_t_gbic.gif",
      "blazer_t_gbic.gif",
      "blazer_t_gbic.gif",
      "blazer_t_gbic.gif",
      "blazer_t_gbic.gif",
      "blazer_t_gbic.gif",
      "blazer_t_gbic.gif",
      "blazer_t_gbic.gif",
      "blazer_t_gbic.gif"
    };

    public String[] getModuleImageNames()
    {
      return moduleImageNames;
    }

    public Rectangle[] getModuleMaskBounds()
    {
      return moduleMaskBounds;
    }

    protected String getName()
    {
        return MODELNAME;
    }

    /**
     * Returns the same rectangles as getModuleMaskBounds, so module and SFP masks always match.
     */
    public Rectangle[] getSFPMaskBounds()
    {
        return moduleMaskBounds;
    }
    
    public String[] getSFPImageNames()
    {
        return moduleImageNames;
    }
}
