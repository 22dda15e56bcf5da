package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * Caching image model for horizontal positron port modules.
 * 
 * @brief Caching image model for horizontal positron port modules (15x11)
 */
public class HorizontalTritonPortModuleImageModel extends PortSFPImageModel
{

	/** ************************************************************ */
	/** * Instance variables. ** */
	/** ************************************************************ */

	// Logger used for logging in this class.
	private static Logger logger = WTLoggerFactory.getLogger(HorizontalTritonPortModuleImageModel.class);

	// Port type constants.
	public static final int NO_PORT = 0;
	/**
	 * Indices into moduleImageNames. Plain and SFP pairs share no fixed offset (F_PORT 1 and
	 * SFP_F_PORT 6, but D_PORT 11 and SFP_D_PORT 10), so check each against the array by name.
	 */
	public static final int F_PORT = 1;
	public static final int E_PORT = 2;
	public static final int U_PORT = 3;
	public static final int G_PORT = 4;
	public static final int SFP_NO_PORT = 5;
	public static final int SFP_F_PORT = 6;
	public static final int SFP_E_PORT = 7;
	public static final int SFP_G_PORT = 8;
	public static final int SFP_LOOPBACK_PORT = 9;

	// Number of elements in SFP array.
	public static final int SFP_ELEMENT_COUNT = 21;

	/**
	 * Indices continue after SFP_ELEMENT_COUNT is declared. The count must stay one above the
	 * highest index (20 + 1 = 21).
	 */
	public static final int SFP_D_PORT = 10;
	public static final int D_PORT = 11;

	public static final int FL_PORT = 12;
	public static final int SFP_FL_PORT = 13;

	public static final int EX_PORT = 14;
	public static final int SFP_EX_PORT = 15;

	public static final int SIM_PORT = 16;

	public static final int AE_PORT = 17;
	public static final int AF_PORT = 18;

	public static final int SFP_AE_PORT = 19;
	public static final int SFP_AF_PORT = 20;

	/**
	 * Base URL for every image load. It is null until loadImages runs, and while null
	 * loadSingleImage returns null.
	 */
	private URL m_imageUrl;

	private static int gid = 0;
	private int id = getID();

	private static synchronized int getID()
	{
		int tmp = gid;
		gid++;
		return tmp;
	}

	// Instance holder. In addition, lock is provided.
	private static transient Hashtable instances = new Hashtable();

	// Model name.
	private static final String MODELNAME = "Positron Port Module Image Model";

	/** ************************************************************ */
	/** * Constructor. ** */
	/** ************************************************************ */
	private HorizontalTritonPortModuleImageModel()
	{
		super();
		logger.debug("created HorizontalTritonPortModuleImageModel " + id);
	}

	/** ************************************************************ */
	/** * getInstance ** */
	/** * Returns the per-thread instance of the module image model. The most ** */
	/** * distinguishing thing about this class is that it caches images. ** */
	/** * Therefore, with multiple windows, we need one of these for each ** */
	/** * window. For now, we do it on a thread-by-thread basis because images ** */
	/** * are drawn by the AWT event handler thread. ** */
	/** * ** */
	/** * @return instance of this module image model. ** */
	/** ************************************************************ */
	public static synchronized PortSFPImageModel getInstance()
	{
		// There is one model per calling thread, keyed by the thread itself. The class lock
		// makes the lookup and the insert atomic.
		Thread threadID = Thread.currentThread();
		if (instances.containsKey(threadID))
		{
			return ((HorizontalTritonPortModuleImageModel) instances.get(threadID));
		}
		else
		{
			HorizontalTritonPortModuleImageModel model = new HorizontalTritonPortModuleImageModel();
			instances.put(threadID, model);
			return model;
		}
	}

	/** ************************************************************ */
	/** * cleanUp ** */
	/** * purge the image for the current thread. ** */
	/** ************************************************************ */
	public static synchronized void cleanUp()
	{
		Thread threadID = Thread.currentThread();
		// getInstance creates a model when this thread has none, so the entry removed below always
		// exists. The class lock is reentered here.
		PortSFPImageModel model = getInstance();
		instances.remove(threadID);
		if (model != null)
		{
			model.purgeImage();
		}
	}

	/**
	 * The order must match the constants: 21 entries, indices 0–20. G-Port and F-Port/E-Port both
	 * use entry 4.
	 */
	private static final String[] moduleImageNames =
	{
			"blank_h_15.gif",
			"f_port_h_15.gif",
			"e_port_h_15.gif",
			"u_port_h_15.gif",
			"f_port_e_port_h_15.gif",
			"sfp_blank_h_15.gif",
			"sfp_f_port_h_15.gif",
			"sfp_e_port_h_15.gif",
			"sfp_u_port_h_15.gif",
			"sfp_LB_port_h_15.gif",
			"D_port_W_15x11.gif",
			"D_port_15x11.gif",
			"FL_port_15x11.gif",
			"FL_port_W_15x11.gif",
			"ex_port__h_15.gif",
			"sfp_ex_port_h_11.gif",
			"SIM_port_h_15.gif",
			"ae_port_h_15.gif",
			"af_port_h_15.gif",
			"sfp_ae_port_h_15.gif",
			"sfp_af_port_h_15.gif",
	};

	/**************************************************************/
	/** * getPortImage ** */
	/** * ** */
	/** * @return image associated with portStatus ** */
	/**************************************************************/
	@Override
	public Image getPortImage(String portStatus, String sfpStatus)
	{
		// The U_PORT image is the result whenever no prefix below matches.
		m_image = loadSingleImage(m_imageNames[U_PORT]);

		if (m_loaded)
		{
			if (sfpStatus.equals("--"))
			{

				// "--" means no SFP. F-Port/E-Port and F-Port/L-Port are tested before F-Port,
				// which would also match them. LB-Port has no branch here and keeps the default.
				if (portStatus.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				}
				else if (portStatus.startsWith("G-Port")
						|| portStatus.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[G_PORT]);
				}
				else if (portStatus.startsWith("F-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[FL_PORT]);
				}
				else if (portStatus.startsWith("F-Port"))
				{
					m_image = loadSingleImage(m_imageNames[F_PORT]);
				}
				else if (portStatus.startsWith("E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				}
				else if (portStatus.startsWith("U-Port"))
				{
					m_image = loadSingleImage(m_imageNames[U_PORT]);
				}
				else if (portStatus.startsWith("D-Port"))
				{
					m_image = loadSingleImage(m_imageNames[D_PORT]);
				}
				else if (portStatus.startsWith("EX-Port"))
				{
					m_image = loadSingleImage(m_imageNames[EX_PORT]);
				}
				else if (portStatus.startsWith("SIM-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SIM_PORT]);
				}
				else if (portStatus.startsWith("AE-Port"))
				{
					m_image = loadSingleImage(m_imageNames[AE_PORT]);
				}		
				else if (portStatus.startsWith("AF-Port"))
				{
					m_image = loadSingleImage(m_imageNames[AF_PORT]);
				}
			}
			else
			{
				// With an SFP, LB-Port has its own image. U-Port has no branch here and keeps the
				// default U_PORT image.
				if (portStatus.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				}
				else if (portStatus.startsWith("G-Port")
						|| portStatus.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);
				}
				else if (portStatus.startsWith("F-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
				}
				else if (portStatus.startsWith("F-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
				}
				else if (portStatus.startsWith("E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				}
				else if (portStatus.startsWith("LB-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
				}
				else if (portStatus.startsWith("D-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_D_PORT]);
				}
				else if (portStatus.startsWith("EX-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_EX_PORT]);
				}
				else if (portStatus.startsWith("SIM-Port"))
				{
					// There is no SFP SIM constant, so SIM-Port shows the same image with or
					// without an SFP.
					m_image = loadSingleImage(m_imageNames[SIM_PORT]);
				}
				else if (portStatus.startsWith("AE-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_AE_PORT]);
				}
				else if (portStatus.startsWith("AF-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_AF_PORT]);
				}
			}
		}

		return m_image;
	}

	// Master list of module mask bounds rectangles. These are all the
	// parts of the module background that could ever be seen, for
	// purposes of calculating the module shape.
	private static final Rectangle[] moduleMaskBounds =
	{
			new Rectangle(1, 1, 13, 1),
			new Rectangle(1, 2, 1, 9),
			new Rectangle(1, 9, 13, 1),
			new Rectangle(13, 2, 1, 9), };

	/**************************************************************/
	/** * getSFPImageNames ** */
	/** * ** */
	/** * @return image names in SFP model. ** */
	/**************************************************************/
	@Override
	public String[] getSFPImageNames()
	{
		return moduleImageNames;
	}

	/**************************************************************/
	/** * getSFPMaskBounds ** */
	/** * ** */
	/** * @return mask bounds of the active part of the image that is ** */
	/** * unrelated to port number. It is used to figure out the module ** */
	/** * shape while it's empty, before we know its port type. ** */
	/**************************************************************/
	@Override
	public Rectangle[] getSFPMaskBounds()
	{
		return moduleMaskBounds;
	}

	/**************************************************************/
	/** * getName ** */
	/** **************************************************************/
	protected String getName()
	{
		return MODELNAME;
	}

	/**************************************************************/
	/** * loadSingleImage ** */
	/** * ** */
	/** * @return this overridden method is an optimization. ** */
	/** **************************************************************/
	@Override
	protected synchronized Image loadSingleImage(String name)
	{
		// Returns null until loadImages has supplied a URL, and for a null name.
		if (m_imageUrl == null || name == null)
		{
			return null;
		}

		return ImageDownLoader.getSingleImage(m_imageUrl, name);
	}

	/**************************************************************/
	/** * loadImages ** */
	/** * load the images. ** */
	/** **************************************************************/
	@Override
	public synchronized void loadImages(URL fileURL)
	{
		// Once loaded, later calls and their URLs are ignored. A count mismatch leaves m_loaded
		// false, so the next call retries.
		if (!m_loaded)
		{
			m_imageUrl = fileURL;

			// We load the complete image array as a single step.
			m_imageNames = getSFPImageNames();
			if (m_imageNames != null
					&& m_imageNames.length == SFP_ELEMENT_COUNT)
			{
				m_loaded = true;
			}
		}
	}
}
