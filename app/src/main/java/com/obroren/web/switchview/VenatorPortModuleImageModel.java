/*
 * Maps a port's type text to one of eleven port images and loads that image from a base URL,
 * keeping one model per calling thread in a synchronized shared table. loadImages must run first:
 * it records the URL and the name table, and marks the model loaded only when the table has
 * exactly SFP_ELEMENT_COUNT entries. getPortImage then picks an index by the prefix of the port
 * type and fetches the file through ImageDownLoader, falling back to the index 0 image.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

public class VenatorPortModuleImageModel extends PortSFPImageModel {
	private static Logger logger = WTLoggerFactory.getLogger(VenatorPortModuleImageModel.class);

	/*
	 * Indexes into the image names, one per port type.
	 */
	public static final int NO_PORT = 0;
	/**
	 * Each constant is the position of its image in moduleImageNames; for example F_PORT is 10,
	 * the last entry, and SFP_ELEMENT_COUNT equals the table length of 11.
	 */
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

	public static final int SFP_ELEMENT_COUNT = 11;

	/**
	 * Base URL for downloads, set by loadImages; while it is null, loadSingleImage returns null.
	 */
	private URL m_imageUrl;

	private static int gid = 0;
	private static synchronized int getID() {return gid++;}
	private int id = getID();
		
	/**
	 * Maps each calling Thread to its own model; an entry stays until that thread calls cleanUp.
	 */
	private static transient Hashtable instances = new Hashtable();
	private static final String MODELNAME = "Positron Port Module Image Model";
	
	private VenatorPortModuleImageModel() {
		logger.debug("created UlyssesPortModuleImageModel "+id);
	}
	
	public static synchronized PortSFPImageModel getInstance() {
		Thread threadHashcode = Thread.currentThread();
		if (instances.containsKey(threadHashcode))
			return (VenatorPortModuleImageModel)instances.get(threadHashcode);
		VenatorPortModuleImageModel model = new VenatorPortModuleImageModel();
		instances.put(threadHashcode, model);
		return model;
	}
	
	public static synchronized void cleanUp() {
			Thread threadHashcode = Thread.currentThread();
			// getInstance creates a model if the thread had none, so a purge always happens.
			PortSFPImageModel model = VenatorPortModuleImageModel.getInstance();
			instances.remove(threadHashcode);
			if (model != null) model.purgeImage();
		}

	private static final String[] moduleImageNames = {
		"port_16x9.gif",								//0
		"D_port_16x9.gif",								//1
		"E_port_16x9.gif",								//2
		"E_port_F_port_16x9.gif",						//3
		"FL_port_16x9.gif",								//4
		"X_port_16x9.gif",								//5
		"U_port_16x9.gif",								//6
		"G_port_16x9.gif",								//7
		"ae_port_16x9.gif",								//8
		"af_port_16x9.gif",								//9 
		"f_port_16x9.gif",								//10 	
	}; 
				
	/*
	 * Get the image of the port/ module
	 */
		
	public Image getPortImage(String portType, String typeIndex) {

				// Index 0 is loaded up front as the default, so an unmatched type, or a model not
				// yet marked loaded, still yields that image; m_imageNames must already be set by
				// loadImages.
				m_image = loadSingleImage(m_imageNames[0]);			

				if (m_loaded){					
				// typeIndex must not be null; the "--" case and the other case both choose the
				// image from the type prefix.
				if(typeIndex.equals("--")){

					// Order matters: "F-Port/L-Port" is tested before "F-Port" because the longer
					// type also starts with "F-Port", and testing "F-Port" first would give index
					// 10 instead of 4.
					if (portType.startsWith("Unknown"))								// No Sfp present
						m_image = loadSingleImage(m_imageNames[0]);
					else if (portType.startsWith("E-Port"))							// E-Port
						m_image = loadSingleImage(m_imageNames[2]);
					else if (portType.startsWith("D-Port"))							// DPort
						m_image = loadSingleImage(m_imageNames[1]);
					else if (portType.startsWith("F-Port/L-Port"))					// FL-Port
						m_image = loadSingleImage(m_imageNames[4]);
					else if (portType.startsWith("EX-Port"))						// EX-Port
						m_image = loadSingleImage(m_imageNames[5]);
					else if (portType.startsWith("U-Port"))							// U-Port
						m_image = loadSingleImage(m_imageNames[6]);
					else if (portType.startsWith("G-Port"))							// G-Port
						m_image = loadSingleImage(m_imageNames[7]);
					else if (portType.startsWith("F-Port"))							// F-Port
						m_image = loadSingleImage(m_imageNames[10]);
					else if (portType.startsWith("AE-Port"))						// AE-Port
						m_image = loadSingleImage(m_imageNames[8]);
					else if (portType.startsWith("AF-Port"))						// AF-Port
						m_image = loadSingleImage(m_imageNames[9]);							
				}
				else{
					
					// An "AE-Port" or "AF-Port" type does not start with "E-Port" or "F-Port", so
					// the earlier tests do not catch it and it reaches its own branch.
					if (portType.startsWith("Unknown"))								// No Sfp present
						m_image = loadSingleImage(m_imageNames[0]);
					else if (portType.startsWith("E-Port"))							// E-Port
						m_image = loadSingleImage(m_imageNames[2]);
					else if (portType.startsWith("D-Port"))							// DPort
						m_image = loadSingleImage(m_imageNames[1]);
					else if (portType.startsWith("F-Port/L-Port"))					// FL-Port
						m_image = loadSingleImage(m_imageNames[4]);
					else if (portType.startsWith("EX-Port"))						// EX-Port
						m_image = loadSingleImage(m_imageNames[5]);
					else if (portType.startsWith("U-Port"))							// U-Port
						m_image = loadSingleImage(m_imageNames[6]);
					else if (portType.startsWith("G-Port"))							// G-Port
						m_image = loadSingleImage(m_imageNames[7]);
					else if (portType.startsWith("F-Port"))							// F-Port
						m_image = loadSingleImage(m_imageNames[10]);
					else if (portType.startsWith("AE-Port"))						// AE-Port
						m_image = loadSingleImage(m_imageNames[8]);
					else if (portType.startsWith("AF-Port"))						// AF-Port
						m_image = loadSingleImage(m_imageNames[9]);								
				}
		}						
		
				return m_image;             
			}
	 
	
	/*
	 * Mask boundaries (They are the same for all SFPs)
	 */
	private static final Rectangle[] moduleMaskBounds = {
		new Rectangle(1, 1, 15, 1),		// top
		new Rectangle(1, 2, 1, 13),		// left
		new Rectangle(1, 8, 15, 1),    	// bottom
		new Rectangle(15, 2, 1, 13)     // right       
	};
 
   	public String[] getSFPImageNames() {
		return moduleImageNames;
    }
    
	public Rectangle[] getSFPMaskBounds() {
		return moduleMaskBounds;
	}

	protected String getName() {
		return this.MODELNAME;
	}
	
	  /**
	   * Returns null without calling the downloader when no URL has been recorded or the name is
	   * null.
	   */
	  protected synchronized Image loadSingleImage(String file) {	
		  return (m_imageUrl != null && file != null) ? ImageDownLoader.getSingleImage(m_imageUrl, file) : null;
	  }
	  
		public synchronized void loadImages(URL imageUrl) {	
			// Acts only while not yet loaded; if the name table does not have exactly eleven
			// entries, m_loaded stays false and a later call sets the URL again.
			if (!m_loaded) {	
				m_imageUrl = imageUrl;
				m_imageNames = getSFPImageNames();
				if (m_imageNames != null && m_imageNames.length == SFP_ELEMENT_COUNT) {
					m_loaded = true;
				}
			}
		}
}
