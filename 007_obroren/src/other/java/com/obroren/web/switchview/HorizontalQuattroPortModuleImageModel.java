package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * Caching image model for Quattro port modules.
 * 
 * @brief Caching image model for Quattro port modules
 */
public class HorizontalQuattroPortModuleImageModel extends PortSFPImageModel
{

	/** ************************************************************ */
	/** * Instance variables. ** */
	/** ************************************************************ */

	// Logger used for logging in this class.
	private static Logger logger = WTLoggerFactory
			.getLogger(HorizontalQuattroPortModuleImageModel.class);

	// Port type constants.
	public static final int NO_PORT = 0;
	/**
	 * Each constant is an index into moduleImageNames. 0–9 are the types without an SFP and 10–19
	 * the same types with one, in the same order (SFP_F_PORT 11 = F_PORT 1 + 10). From 20 on there
	 * is no fixed offset, so check each pair against the array by name.
	 */
	public static final int F_PORT = 1;
	public static final int E_PORT = 2;
	public static final int U_PORT = 3;
	public static final int EL_PORT = 4;
	public static final int FL_PORT = 5;
	public static final int L_PORT = 6;
	public static final int N_PORT = 7;
	public static final int X_PORT = 8;
	public static final int F_PORT_E_PORT = 9;
	public static final int SFP_NO_PORT = 10;
	public static final int SFP_F_PORT = 11;
	public static final int SFP_E_PORT = 12;
	public static final int SFP_U_PORT = 13;
	public static final int SFP_EL_PORT = 14;
	public static final int SFP_FL_PORT = 15;
	public static final int SFP_L_PORT = 16;
	public static final int SFP_N_PORT = 17;
	public static final int SFP_X_PORT = 18;
	public static final int SFP_F_PORT_E_PORT = 19;
	public static final int D_Port = 20;
	public static final int SFP_D_PORT = 21;
	public static final int SIM_PORT = 22;
	public static final int SFP_SIM_PORT = 23;
	public static final int AE_PORT = 24;
	public static final int AF_PORT = 25;
	public static final int SFP_AE_PORT = 26;
	public static final int SFP_AF_PORT = 27;

	// Number of elements in SFP array.
	public static final int SFP_ELEMENT_COUNT = 28;

	/**
	 * Base URL for every image load. It is set by loadImages only while the model is not yet
	 * loaded. Until then it is null and loadSingleImage returns null.
	 */
	private URL m_imageUrl;

	private static int gid = 0;
	/**
	 * Sequence number used only in the debug log. getID is synchronized so models created on
	 * different threads get distinct numbers.
	 */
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
	private static final String MODELNAME = "Quattro Port Module Image Model";

	/** ************************************************************ */
	/** * Constructor. ** */
	/** ************************************************************ */
	private HorizontalQuattroPortModuleImageModel()
	{
		super();
		logger.debug("created HorizontalQuattroPortModuleImageModel " + id);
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
		// There is one model per calling thread, keyed by the thread itself. Holding the
		// class lock makes the lookup and the insert a single step, so one thread never ends up
		// with two models.
		Thread threadID = Thread.currentThread();
		if (instances.containsKey(threadID))
		{
			return ((HorizontalQuattroPortModuleImageModel)instances
					.get(threadID));
		} else
		{
			HorizontalQuattroPortModuleImageModel model = new HorizontalQuattroPortModuleImageModel();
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
		// getInstance creates a model when this thread has none, so the remove below always finds
		// an entry, and a model may be purged right after creation. Both methods take the same
		// class lock, which Java lets a thread reenter.
		PortSFPImageModel model = getInstance();
		instances.remove(threadID);
		if (model != null)
		{
			model.purgeImage();
		}
	}

	/**
	 * Read by position through the constants above. The length must stay equal to
	 * SFP_ELEMENT_COUNT (28) or loadImages never marks the model loaded. Moving an entry changes
	 * which image each constant shows.
	 */
	private static final String[] moduleImageNames = { "SFP_12x8_blank.gif", // NO_PORT
			"F_port_h_12.gif", "E_port_h_12.gif", "U_port_h_12.gif",
			"EL_port_h_12.gif",
			"FL_port_h_12.gif", "L_port_h_12.gif", "N_port_h_12.gif",
			"X_port_h_12.gif", // X_PORT
			"F_port_E_port_h_12.gif", "SFP_12x8_blank_W.gif",
			"F_port_h_12_W.gif",
			"E_port_h_12_W.gif", "U_port_h_12_W.gif", "EL_port_h_12_W.gif",
			"FL_port_h_12_W.gif",
			"L_port_h_12_W.gif", "N_port_h_12_W.gif", "X_port_h_12_W.gif",
			"F_port_E_port_h_12_W.gif", "D_port_12x8.gif",
			"D_port_W_12x8.gif", "SIM_port_h_12.gif", "SIM_port_h_12_W.gif",
			"ae_port_h_12.gif",
			"af_port_h_12.gif", "ae_port_h_12_W.gif", "af_port_h_12_W.gif",
			// end of last entry. do not remove this comment.
	};

	/**************************************************************/
	/** * getPortImage ** */
	/** * ** */
	/** * @return image associated with portStatus ** */
	/**************************************************************/
	@Override
	public Image getPortImage(String portStatus, String sfpStatus)
	{
		m_image = loadSingleImage(m_imageNames[U_PORT]);
		if (m_loaded)
		{
			// Compound port types are checked before their single prefixes.
			if (sfpStatus.equals("--"))
			{
				// "--" means no SFP is present; any other sfpStatus selects the SFP variants. Both
				// arguments must be non-null because each is dereferenced. A status that matches
				// no prefix keeps the U_PORT default.
				if (portStatus.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				} else if (portStatus.startsWith("E-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[EL_PORT]);
				} else if (portStatus.startsWith("F-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[FL_PORT]);
				} else if (portStatus.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[F_PORT_E_PORT]);
				} else if (portStatus.startsWith("F-Port"))
				{
					m_image = loadSingleImage(m_imageNames[F_PORT]);
				} else if (portStatus.startsWith("E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				} else if (portStatus.startsWith("U-Port"))
				{
					m_image = loadSingleImage(m_imageNames[U_PORT]);
				} else if (portStatus.startsWith("L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[L_PORT]);
				} else if (portStatus.startsWith("N-Port"))
				{
					m_image = loadSingleImage(m_imageNames[N_PORT]);
				} else if (portStatus.startsWith("EX-Port"))
				{
					// "EX-Port" is not caught by the E-Port test above because its second
					// character differs.
					m_image = loadSingleImage(m_imageNames[X_PORT]);
				} else if (portStatus.startsWith("D-Port"))
				{
					m_image = loadSingleImage(m_imageNames[D_Port]);
				} else if (portStatus.startsWith("SIM-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SIM_PORT]);
				} else if (portStatus.startsWith("AE-Port"))
				{
					m_image = loadSingleImage(m_imageNames[AE_PORT]);
				} else if (portStatus.startsWith("AF-Port"))
				{
					m_image = loadSingleImage(m_imageNames[AF_PORT]);
				}
			} else
			{
				if (portStatus.startsWith("Unknown"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				} else if (portStatus.startsWith("E-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_EL_PORT]);
				} else if (portStatus.startsWith("F-Port/L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
				} else if (portStatus.startsWith("F-Port/E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT_E_PORT]);
				} else if (portStatus.startsWith("F-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
				} else if (portStatus.startsWith("E-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				} else if (portStatus.startsWith("U-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
				} else if (portStatus.startsWith("L-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_L_PORT]);
				} else if (portStatus.startsWith("N-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_N_PORT]);
				} else if (portStatus.startsWith("EX-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_X_PORT]);
				} else if (portStatus.startsWith("D-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_D_PORT]);
				} else if (portStatus.startsWith("SIM-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_SIM_PORT]);
				} else if (portStatus.startsWith("AE-Port"))
				{
					m_image = loadSingleImage(m_imageNames[SFP_AE_PORT]);
				} else if (portStatus.startsWith("AF-Port"))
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
	private static final Rectangle[] moduleMaskBounds = {
			new Rectangle(1, 1, 13, 1),
			new Rectangle(1, 2, 1, 9),
			new Rectangle(1, 9, 13, 1),
			new Rectangle(13, 2, 1, 9)
	};

	/**************************************************************/
	/** * getSFPImageNames ** */
	/** * ** */
	/** * @return image names in SFP model. ** */
	/**************************************************************/
	@Override
	public String[] getSFPImageNames()
	{
		// The shared static array is returned itself, so a change by a caller would affect every
		// model.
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
		// Once loaded, later calls and their URLs are ignored. If the name count check fails,
		// m_loaded stays false and the next call retries with its own URL.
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
