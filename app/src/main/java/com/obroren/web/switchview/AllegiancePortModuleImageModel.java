/*
 * Chooses the image to draw for a port of an Allegiance switch from the text of its port type,
 * with one model per thread. getInstance creates or returns the calling thread's model, loadImages
 * records the image URL and the name table and sets the loaded flag, and getPortImage then maps a
 * port-type prefix to one of eleven image names and fetches it through loadSingleImage. cleanUp
 * drops the thread's model and purges its images.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * Shows the Module-for Allegiance Switches
 */
public class AllegiancePortModuleImageModel
  extends PortSFPImageModel
{

  private static Logger logger = WTLoggerFactory.getLogger(
    AllegiancePortModuleImageModel.class
  );

      /**
       * These codes 0 to 10 match the positions in moduleImageNames, so each code indexes its own
       * image name.
       */
      public static final int NO_PORT = 0;
      public static final int D_PORT = 1;
      public static final int E_PORT = 2;
      public static final int EF_PORT = 3;
      public static final int FL_PORT = 4;
      public static final int X_PORT = 5;
      public static final int U_PORT = 6;
      public static final int G_PORT = 7;
      public static final int AE_PORT = 8;
      public static final int AF_PORT = 9;
      public static final int F_PORT = 10;
      /**
       * Equals the length of moduleImageNames; loadImages sets the loaded flag only when the name
       * table has exactly this many entries.
       */
      public static final int SFP_ELEMENT_COUNT = 11;
 
      private URL m_imageUrl;
           
      
      /**
       * Counter for instance ids, shared by all threads; getID hands out 0, 1, 2 and so on under
       * the class lock, and the id is only used in the debug log.
       */
      private static int gid=0;
      private static synchronized int getID()
      {
          return gid++;
      }
      private int id = getID();

    

      /**
       * Keyed by Thread, so each thread that calls getInstance keeps its own model until it calls
       * cleanUp.
       */
      private static transient Hashtable instances =  new Hashtable();

      /**
       * Private, so getInstance is the only way to create a model.
       */
      private AllegiancePortModuleImageModel() 	
      {
          logger.debug("created UlyssesPortModuleImageModel " + id);
      }
      
      /**
       * One instance per thread, keyed by the current thread itself; the first call on a
       * thread creates it.
       */
      public static synchronized PortSFPImageModel getInstance()
      {
         Thread key = Thread.currentThread();
          if (instances.containsKey(key))
              return (AllegiancePortModuleImageModel) instances.get(key);
          else 
          {
              AllegiancePortModuleImageModel value = new AllegiancePortModuleImageModel();
              instances.put(key, value);
              return value;
          } 
      }
      
     
      public static synchronized void cleanUp() {
          Thread key = Thread.currentThread();
          // getInstance runs before the entry is removed, so it creates a model when the thread
          // had none; the model that is purged is therefore never null.
          PortSFPImageModel cpiModel = AllegiancePortModuleImageModel.getInstance();
          instances.remove(key);
          if(cpiModel!=null)
          {
             cpiModel.purgeImage();
          }
      }
      

      private static final String[] moduleImageNames = 
      {
          "port_9x16.gif",             //0
          "D_port_9x16.gif",           //1
          "E_port_9x16.gif",           //2
          "E_port_F_port_9x16.gif",    //3
          "FL_port_9x16.gif",          //4
          "X_port_9x16.gif",           //5
          "u_port_v_9.gif",            //6
          "G_port_9x16.gif",           //7
          "ae_port_9x16.gif",          //8
          "af_port_9x16.gif",          //9
          "f_port_9x16.gif"            //10
      };

    /**
     * The first load of image 0 always runs, even when the images are not loaded, so an unmatched
     * or unloaded port gets the plain port image. Both suffix branches map the same prefixes to
     * the same images, and a null portSuffix throws at equals.
     */
    public Image getPortImage(String portName,String portSuffix)
    {
        /*
        * portName - portType as specified in PortBean and domain matrix
        * portSuffix - the printed suffix on port
        */
        m_image=loadSingleImage(m_imageNames[0]);
        if (m_loaded) {
            if(portSuffix.equals("--")) {
               if(portName.startsWith("Unknown") ) 
               {
                       m_image=loadSingleImage(m_imageNames[0]);
               } 
               else if(portName.startsWith("E-Port")) 
               {
                       m_image=loadSingleImage(m_imageNames[2]);
               }
               else if(portName.startsWith("D-Port")) 
               {
                       m_image=loadSingleImage(m_imageNames[1]);
               }
               else if(portName.startsWith("F-Port/L-Port")) 
               {
                       // "F-Port/L-Port" must be tested before "F-Port", because
                       // startsWith("F-Port") also matches it; for example "F-Port/L-Port" gives
                       // index 4, FL_port_9x16.gif, not index 10.
                       m_image=loadSingleImage(m_imageNames[4]);
               }
               else if(portName.startsWith("EX-Port") ) 
               {
                       // "EX-Port" maps to index 5, X_port_9x16.gif.
                       m_image=loadSingleImage(m_imageNames[5]);
               }
               else if(portName.startsWith("U-Port")) 
               {
                   m_image=loadSingleImage(m_imageNames[6]);
               }
               else if(portName.startsWith("G-Port")) 
               {
                   m_image=loadSingleImage(m_imageNames[7]);
               }
               else if(portName.startsWith("F-Port")) 
               {
                   m_image=loadSingleImage(m_imageNames[10]);
               }
               else if(portName.startsWith("AE-Port")) 
               {
                   m_image=loadSingleImage(m_imageNames[8]);
               }
               else if(portName.startsWith("AF-Port")) 
               {
                   m_image=loadSingleImage(m_imageNames[9]);
               }
           } 
           else {
              if(portName.startsWith("Unknown")) 
              {
                      m_image=loadSingleImage(m_imageNames[0]);
              } 
              
              else if(portName.startsWith("E-Port")) 
              {
                  m_image=loadSingleImage(m_imageNames[2]);
              }
              else if(portName.startsWith("D-Port")) 
              {
                  m_image=loadSingleImage(m_imageNames[1]);
              }
              else if(portName.startsWith("F-Port/L-Port")) 
              {
                      m_image=loadSingleImage(m_imageNames[4]);
              }
              else if(portName.startsWith("EX-Port")) 
              {
                  m_image=loadSingleImage(m_imageNames[5]);
              }
              else if(portName.startsWith("U-Port")) 
              {
                  m_image=loadSingleImage(m_imageNames[6]);
              }
              else if(portName.startsWith("G-Port")) 
              {
                  m_image=loadSingleImage(m_imageNames[7]);
              }
              else if(portName.startsWith("F-Port")) 
              {
                  m_image=loadSingleImage(m_imageNames[10]);
              }
              else if(portName.startsWith("AE-Port")) 
              {
                  m_image=loadSingleImage(m_imageNames[8]);
              }
              else if(portName.startsWith("AF-Port")) 
              {
                  m_image=loadSingleImage(m_imageNames[9]);                    
              }
           }
       }
       return m_image;  
    }

      /**
       * Four one-pixel strips, each as (x, y, width, height), outline the module: top and bottom
       * rows 9 wide at y 1 and 14, and left and right columns 13 high at x 1 and 9.
       */
      private static final Rectangle[] moduleMaskBounds = 
      {
          new Rectangle( 1,  1,  9,  1), /* Top Frame...    */
          new Rectangle( 1,  2,  1, 13), /* Left Frame...   */
          new Rectangle( 1, 14,  9,  1), /* Bottom Frame... */
          new Rectangle( 9,  2,  1, 13)  /* Right Frame...  */   
      };


	  public String[] getSFPImageNames()
	    {
	        return moduleImageNames;
	    }
	  
	  public Rectangle[] getSFPMaskBounds()
	  {
	      return moduleMaskBounds;
	  }

      protected String getName() { return MODELNAME; }

      private static final String MODELNAME = "Positron Port Module Image Model";

  /**
   * Fetches the image from ImageDownLoader on each call with no cache of its own, and returns null
   * when the URL or the name is not set.
   */
  protected synchronized Image loadSingleImage(String name)
  {
    if ( m_imageUrl!=null && name!=null )
    {
      return ImageDownLoader.getSingleImage(m_imageUrl,name);
    }
    return null;
  }
  
  public synchronized void loadImages(URL imageUrl)
  {
    // Only the first successful call takes effect. If the length check fails, the URL and names
    // are still stored but the flag stays false, so a later call tries again.
    if ( !m_loaded )
    {   
        m_imageUrl = imageUrl;
        m_imageNames = getSFPImageNames();
        if ( m_imageNames!=null && m_imageNames.length==SFP_ELEMENT_COUNT )
        {
       
          // Done loading, set the loaded flag
           m_loaded = true;
        }
    }
  }
     

}
