package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Every instance of a SwitchView uses an actual SwitchModel fetching data
 * from a switch to get information about what blades (of any) its SwitchModel
 * contains.  It then such use this class to fetch the graphic image of each
 * such blade to use in rendering an image of that blade at the graphic
 * resolution and model name class desired.
 */
public class BladeImageModel
{

  private static Logger logger = WTLoggerFactory.getLogger(
    BladeImageModel.class
  );
  
  private HashMap imageMap = new HashMap();
  private URL urlCodeBase;
  
  // blade slot is absent from the switch
  public static final int BLADE_ABSENT = 0;

  // ------------------- simple ID generator ------------------------------

  private static int gid = 0;
  private static synchronized int getID()
  {
    return gid++;
  }
  /**
   * Sequential id, used only in the creation log message.
   */
  private int id = getID();

  // ---------------------- one instance per thread ---------------------------

  private static Hashtable instances = new Hashtable();

  private BladeImageModel(URL urlCodeBase)
  {
	this.urlCodeBase=urlCodeBase;
    logger.debug("created BladeImageModel " + id);
  }

  /**
   * One instance per thread, keyed by the thread itself. Later calls on the same thread
   * return that instance with its first code base and ignore the URL passed.
   */
  public static synchronized BladeImageModel getInstance(URL urlCodeBase)
  {
    Thread key = Thread.currentThread();
    if (instances.containsKey(key))
    {
      return (BladeImageModel) instances.get(key);
    }
    else
    {
      BladeImageModel value = new BladeImageModel(urlCodeBase);
      instances.put(key, value);
      return value;
    }
  }

  
  public static synchronized void cleanUp() {
      Thread key = Thread.currentThread();
      instances.remove(key);
  }
  
  // ------------ absent blade - abstracted for clarity --------------

  public synchronized Image getAbsent()
  {
    // Board type 0 stands for an absent slot, so this loads bladeid_0.gif or its _h variant.
    return getImage(BLADE_ABSENT);
  }
  
  // --------------------------------------------------------------------------------

  public synchronized Image getImage(int boardtype)
  {
    // Only images that were found are cached, so a missing image is fetched again on every call.
    Image image = (Image) imageMap.get(new Integer(boardtype));
    if (image == null)
    {
      image = loadImage(boardtype);
    }
    else
    {
      logger.debug("returning cached blade image for blade " + boardtype);
    }
    return image;
  }

  // --------------------------------------------------------------------------------
  
  public synchronized Image loadImage(int boardtype)
  {
    // For board type 5 this gives bladeid_5.gif, or bladeid_5_h.gif on the two switch types below.
    String name = "bladeid_" + boardtype + ".gif";
    
    // switch types 77 and 165 use the "_h" blade images
    int localSwitchType = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
    if ( localSwitchType==77 || localSwitchType==165 )
    {
      name = "bladeid_" + boardtype + "_h.gif";
    }
    
    logger.debug("loading blade image " + name);
    Image image = ImageDownLoader.getSingleImage(urlCodeBase, name);
    if (image == null)
    {
      logger.info("ERROR -- missing image " + name);
    }
    else
    {
      imageMap.put(new Integer(boardtype), image);
    }
	return image;
  }

  // ----------------- modelName() -----------------------------------------------
  
  protected String getName() { return MODELNAME; }
  private static final String MODELNAME = "Blade Image Model";

}
