package com.obroren.web.fabric;

import com.obroren.gui.SwitchIcon;
import com.obroren.gui.URLButton;
import com.obroren.util.IPAddressUtil;
import com.obroren.util.PropertiesParser;
import com.obroren.util.Vendor;
import com.obroren.web.eventview.Debug;
import com.obroren.web.AbstractJApplet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * This class is the parent of all Fabric applets. A switch icon (or a default
 * image when the switch address is not valid) and the Admin and Telnet buttons
 * appear at the top of the applet. The text-based information (Name, IP addresses,
 * domain ID, etc.) is shown below them.
 */
public abstract class AbstractFabricApplet extends AbstractJApplet
{

	/**
	 * Set from the switchType parameter in init before any icon is built. It is null when the
	 * parameter is absent, and then getIconName falls past every type constant.
	 */
	protected String switchType;

    protected SwitchIcon m_image;

    /** Font for the poll time and for values that cannot be obtained. */
    protected Font m_italic;

    /** Font for the switch name. */
    protected Font m_bold;

    /** "Name" Label of the switch */
    protected JLabel m_name;

    /** "Version" Label */
    protected JLabel m_version;

    /** "Domain ID" Label */
    protected JLabel m_domainid;

    /** "Ethernet IP" Label */
    protected JLabel m_etherip;

    /** "Ethernet Mask" Label */
    protected JLabel m_ethermask;

    /** "Fiber IP" Label */
    protected JLabel m_fcip;

    /** "Fiber Mask" Label */
    protected JLabel m_fcmask;

    /** "Gateway IP" Label */
    protected JLabel m_gateway;

    /** "World Name" Label */
    protected JLabel m_worldname;

    /** "Polled At" Label */
    protected JLabel m_polltime;

    /** top-most Box */
    protected Box m_mainbox;

    /** top Box, holding the switch icon and buttons */
    protected Box m_topbox;

    /** bottom Box, holding the title and value columns */
    protected Box m_bottombox;

    /** value column of m_bottombox */
    protected Box m_databox;

    /** title column of m_bottombox */
    protected Box m_titlebox;

	protected URLButton m_adminButton = null;
    protected URLButton m_telnetButton = null;

    /**
     * False only when the switchURL address is all zeros. The applet then shows a fixed-size image
     * and no Switch View, Admin or Telnet links.
     */
    protected boolean isValidIP = true;
  
	/**
	 * Dimensions for the button used used by this and inherited classes.  
	 */
	protected Dimension m_smallButtonDim;

    /**
     * Whether the switch has a web license.
     * (Set by the <CODE>isWebLicensed</CODE> method)
     */
    private boolean m_isWebLicensed = false;

    /**
     * Flag used in <CODE>isWebLicensed</CODE> for limiting each instance (applet)
     * to a single access of the <CODE>License Check</CODE> page.
     */
    private boolean m_checkedLicense = false;
    
	  /**
	   * Set by subclass
	   */
	protected boolean m_smallApplet = false;

    /** "Name" Label for the panel */
    protected JLabel NAME_TITLE = new IconAppletFont("Name:");

    /** "Version" Label for the panel */
    protected JLabel VERSION_TITLE = new IconAppletFont("Fabric OS version:");

    /** "Domain ID" Label for the panel */
    protected JLabel DOMAINID_TITLE = new IconAppletFont("Domain ID:");

    /** "Ethernet IP" Label for the panel */
    protected JLabel ETHERIP_TITLE = new IconAppletFont("Ethernet IP:");

    /** "Ethernet Mask" Label for the panel */
    protected JLabel ETHERMASK_TITLE = new IconAppletFont("Ethernet Mask:");

    /** "Fiber IP" Label for the panel */
    protected JLabel FIBREIP_TITLE = new IconAppletFont("FCnet IP:");

    /** "Fiber Mask" Label for the panel */
    protected JLabel FIBREMASK_TITLE = new IconAppletFont("FCnet Mask:");

    /** "Gateway IP" Label for the panel */
    protected JLabel GATEWAY_TITLE = new IconAppletFont("Gateway IP:");

    /** "World Name" Label for the panel */
    protected JLabel WORLDNAME_TITLE = new IconAppletFont("WWN:");

    /** the poll time title while the applet is pulling data successfully. */
    protected String POLL_SUCCESS_STRING = "polled at:";

    protected String POLL_FAILURE_STRING = "unreachable since:";

    protected String NOTAVAILABLE_STRING = "not available";

    /** "Polled At:" title label for the panel */
    protected JLabel m_polltimeTitle = new IconAppletFont(POLL_SUCCESS_STRING);

    /** the Applet INformation for the browser. */
    public static String APPLET_INFO = "AbstractFabricApplet. Copyright (c) " + "1999-2000" + " by Acme Widgets Ltd. " + "All rights reserved.";

    /** default String for data that has not been obtained. */
    public final static String NODATA_STRING = "****";

    public final static String SWITCHTYPE_KEY = "switchType";

    public final static String FABRICOS_KEY = "FabricVersion";

	public final static String SWITCHURL_KEY = "switchURL";
	  
    public final static String SWITCHWWN_KEY = "worldname";

    public final static String SILKWORM = "1";

    public final static String COCOON_SR = "2";

    public final static String COCOON_JR = "3";

    public final static String ECLIPSE = "4";

    public final static String MIDAS = "5";

    public final static String EINSTEIN = "6";

    public final static String MOTHRA = "7";

    public final static String TERMINATOR = "12";

    private static final String SILKWORM_ICON_FILE = "silkworm26.gif";

    private static final String COCOON_SR_ICON_FILE = "cocoon_sr26.gif";

    private static final String COCOON_JR_ICON_FILE = "cocoon_jr26.gif";

    private static final String ECLIPSE_ICON_FILE = "eclipse26.gif";

    private static final String MIDAS_ICON_FILE = "midas_icon.jpg";

    private static final String DEFAULT_ICON_FILE = "default_icon.jpg";

    private static final String MCDATA_LARGE_ICON_FILE = "icon_md_256.gif";

    private static final String MCDATA_SMALL_ICON_FILE = "icon_md_sm256.gif";

    private static final String CYLON_ICON_FILE = "cylon_icon.gif";

    private static final String TERMINATOR_ICON_FILE = "terminator_icon.gif";

    /** "Name" Label */
    public final static String NAME_KEY = "switchname";

    /** "Version" Label */
    public final static String VERSION_KEY = "swFWVersion";

    /** "Domain ID" Label */
    public final static String DOMAINID_KEY = "domainid";

    /** "Ethernet IP" Label */
    public final static String ETHERIP_KEY = "switchetherIP";

    /** "Ethernet Mask" Label */
    public final static String ETHERMASK_KEY = "switchetherMsk";

    /** "Fiber IP" Label */
    public final static String FIBREIP_KEY = "switchfcIP";

    /** "Fiber Mask" Label */
    public final static String FIBREMASK_KEY = "switchfcMsk";

    /** "Gateway IP" Label */
    public final static String GATEWAY_KEY = "switchgwIP";

    /** "World Name" Label */
    public final static String WWN_KEY = "worldname";

    public final static String STATUS_KEY = "SwitchStatus";

    protected static final String SWITCHSTATUS_TEXT = "Click to open a Switch View";
    protected static final String SWITCHVIEW_PAGE = "SwitchManager.html";
    protected static final String SWITCHVIEW_TOOLTIP = "Switch View";

	private static final String ADMIN_PAGE = "admin.html";
	private static final String ADMIN_ICON = "switch_admin26.gif";
	private static final String ADMIN_STATUSBAR = "Click to open an Admin View";
	private static final String ADMIN_TOOLTIP = "Admin View";

	private static final String TELNET_PAGE = "telnet.html";
	private static final String TELNET_ICON = "switch_telnet26.gif";
	private static final String TELNET_STATUSBAR = "Click to open a Telnet Session";
	private static final String TELNET_TOOLTIP = "Telnet";

	public static final String LICENSECHECK_PAGE = "licenseCheck.html";
	public static final String WEBLICENSE_KEY = "checkWebLicense";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	
    protected final String IASIZEMODE = "IASIZEMODE";
    protected final String IASIZEMODE_WINDOWS_SMALL = "WINDOWS_SMALL";
    protected final String IASIZEMODE_MOTIF_SMALL = "MOTIF_SMALL";
    protected final String IASIZEMODE_WINDOWS = "WINDOWS";

	/**
	 * Titles and values sit in two parallel vertical boxes and line up only by position, so both
	 * lists must keep the same order and count. A WWN with the vendor prefix 08:00:88 gets a
	 * shorter four-row panel.
	 */
	protected void addDataToDisplay(Box titleBox, Box textBox) {
     if (Vendor.isVendorForWWN("08:00:88", getParameter(WWN_KEY)))
     {
      titleBox.add (m_polltimeTitle);
      titleBox.add (NAME_TITLE);
      titleBox.add (DOMAINID_TITLE);
      titleBox.add (WORLDNAME_TITLE);
      titleBox.add (Box.createVerticalStrut(4));

      textBox.add (m_polltime); 
      textBox.add (m_name);
      textBox.add (m_domainid);
      textBox.add (m_worldname);
      textBox.add (Box.createVerticalStrut(4));
     }
     else
     {
      titleBox.add (m_polltimeTitle);
      titleBox.add (NAME_TITLE);
      titleBox.add (VERSION_TITLE);
      titleBox.add (DOMAINID_TITLE);
      titleBox.add (ETHERIP_TITLE);
      titleBox.add (ETHERMASK_TITLE);
      titleBox.add (FIBREIP_TITLE);
      titleBox.add (FIBREMASK_TITLE);
      titleBox.add (GATEWAY_TITLE);
      titleBox.add (WORLDNAME_TITLE);
      titleBox.add (Box.createVerticalStrut(4));

      textBox.add (m_polltime); 
      textBox.add (m_name);
      textBox.add (m_version);
      textBox.add (m_domainid);
      textBox.add (m_etherip);
      textBox.add (m_ethermask);
      textBox.add (m_fcip);
      textBox.add (m_fcmask);
      textBox.add (m_gateway);
      textBox.add (m_worldname);
      textBox.add (Box.createVerticalStrut(4));
    }
  }

  /**
   * Builds the image shown when the switch address is not valid. An absolute URL is used as is;
   * anything else is resolved against the code base. getIconName in this class always returns a
   * name, so the null check only matters for overrides.
   */
  private ImageIcon createIcon() 
  {  	
    ImageIcon iconImage = null;
    URL iconPath = null;
    String iconURLName = getIconName();
    if (iconURLName!=null) {
      try {
        iconPath=new URL(iconURLName);
      } catch (MalformedURLException e) {
        // not an absolute URL: resolve it against the code base
        try {
          iconPath=new URL(getCodeBase(), iconURLName);
        } catch (MalformedURLException e2) {
          e2.printStackTrace(Debug.log);
        }
      } 
      iconImage=new ImageIcon(iconPath);
    }   
    return iconImage;
  } 

  /**
   * get the custom Applet Info.
   * @return a String of the Applet INformation for the browser.
   */
  public String 	getAppletInfo() { 
    return APPLET_INFO; 
  }

  /**
   * DataPush component
   */  
  protected Component getDataPush() {
    return new False();
  }

  /**
   * get name of icon.
   * @return the name of the icon for the switch type.
   */
  protected String getIconName() {
    // Type codes are compared as strings, so an unknown or missing code falls through to the
    // vendor check and then to the default image. Every branch assigns a name, so the result is
    // never null here.
    String iconName=null;
    if (COCOON_SR.equals(switchType)) {
      iconName=COCOON_SR_ICON_FILE;
    }
    else if (SILKWORM.equals(switchType)) {
      iconName=SILKWORM_ICON_FILE;
    } 
    else if (COCOON_JR.equals(switchType)) {
      iconName=COCOON_JR_ICON_FILE;
    }
    else if (ECLIPSE.equals(switchType)) {
      iconName=ECLIPSE_ICON_FILE;
    }
    else if (MIDAS.equals(switchType)) {
      iconName=MIDAS_ICON_FILE;
    }
    else if (EINSTEIN.equals(switchType)) {
      // The EINSTEIN type reuses the COCOON_SR icon.
      iconName=COCOON_SR_ICON_FILE;
    }
    else if (MOTHRA.equals(switchType)) {
      iconName=CYLON_ICON_FILE;
    }
    else if (TERMINATOR.equals(switchType)) {
      iconName=TERMINATOR_ICON_FILE;
    }
    else if (Vendor.isVendorForWWN("08:00:88", getParameter(WWN_KEY)))
    {
      // A missing or unrecognised IASIZEMODE value selects the large icon.
      String ia = getParameter(IASIZEMODE);

      if (ia != null && (ia.equals(IASIZEMODE_WINDOWS_SMALL) || 
                         ia.equals(IASIZEMODE_MOTIF_SMALL)))
        iconName = MCDATA_SMALL_ICON_FILE;
      else   //we default to LARGEICON in all other case...
        iconName = MCDATA_LARGE_ICON_FILE;
    }
    else
      iconName=DEFAULT_ICON_FILE;   
    return iconName;
  }

	/**
	 * Must agree with the icon chosen in getIconName. The large vendor icon gets 110x110, and the
	 * small one gets the same 130x31 as the default. The vendor check comes before the Motif
	 * check, so Motif sizing applies only to other switches. The switchType argument does not
	 * affect the result.
	 */
	protected Dimension getSwitchDimension (final String switchType) {
		if (Vendor.isVendorForWWN("08:00:88", getParameter(WWN_KEY)))
		{
		     String ia = getParameter(IASIZEMODE);

		     if (ia != null && (ia.equals(IASIZEMODE_WINDOWS_SMALL) || 
		                        ia.equals(IASIZEMODE_MOTIF_SMALL)))
		       return new Dimension(130, 31); 
		     else
		       return new Dimension(110, 110);
		}
		else if (isLAFMotif())
			return new Dimension(140, 44);
		return new Dimension(130, 31);
	}
  
  protected SwitchIcon getSwitchIcon(final String label, final String switchType) {
    Dimension d = getSwitchDimension(switchType);   
      
    return new SwitchIcon(label, getURL(SWITCHVIEW_PAGE), getIconName(),
			  SWITCHVIEW_TOOLTIP, SWITCHSTATUS_TEXT, d, this,
			  getAppletContext(), this.versionPost210(), 0,
			  new Dimension(665,230)); 
  }

  /**
   * Pages are relative by default. Subclasses override this to prefix a base address, as
   * DummyApplet does with switchURL.
   */
  protected String getURL(String pageName) { return pageName; }
  
  /**
   * init() method from Applet superclass.
   */
  public void init() {
    // Must run first, because getSwitchDimension, getIconName and getSwitchIcon all read
    // switchType.
    switchType = getParameter(SWITCHTYPE_KEY);
    Dimension switchSize = getSwitchDimension(switchType);   
      
    // An all-zero switch address, after the scheme is stripped, means there is no switch to link
    // to.
    if (IPAddressUtil.isIPZeros(
		  IPAddressUtil.removeHTTP(getParameter(SWITCHURL_KEY))) == true)
	isValidIP = false;
    else 
	isValidIP = true;

    if (isValidIP) {
      m_image = getSwitchIcon(null, switchType);
    }
    Font f = getFont();
    String fontName = null;
    if (f != null) {
    	fontName = f.getFontName();
    }    
    // With no applet font the name is null, and java.awt.Font then uses its "Default" logical
    // font.
    m_italic = new Font(fontName, Font.ITALIC, 9);
    m_bold = new Font(fontName, Font.BOLD, 9);

    m_name = new IconAppletFont(NODATA_STRING);
    // The version is taken straight from the page parameter, unlike the other values, which start
    // as NODATA_STRING.
    m_version = new IconAppletFont(getParameter(FABRICOS_KEY));
    m_domainid = new IconAppletFont(NODATA_STRING);
    m_etherip = new IconAppletFont(NODATA_STRING);
    m_ethermask = new IconAppletFont(NODATA_STRING);
    m_fcip = new IconAppletFont(NODATA_STRING);
    m_fcmask = new IconAppletFont(NODATA_STRING);
    m_gateway = new IconAppletFont(NODATA_STRING);
    m_worldname = new IconAppletFont(NODATA_STRING);
    m_polltime = new IconAppletFont(NODATA_STRING);

    // Each value label is named after the key of the data it shows.
    m_name.setName(NAME_KEY);
    m_version.setName(VERSION_KEY);
    m_domainid.setName(DOMAINID_KEY);
    m_etherip.setName(ETHERIP_KEY);
    m_ethermask.setName(ETHERMASK_KEY);
    m_fcip.setName(FIBREIP_KEY);
    m_fcmask.setName(FIBREMASK_KEY);
    m_gateway.setName(GATEWAY_KEY);
    m_worldname.setName(WWN_KEY);

    NAME_TITLE.setFont(m_bold);

    m_name.setFont(m_bold);

    m_polltime.setFont(m_italic);
    m_polltimeTitle.setFont(m_italic);
	
    // Motif needs larger buttons
	if (isLAFMotif())
		 m_smallButtonDim = new Dimension (45, 45);
	else
		 m_smallButtonDim = new Dimension (30, 30);
	
    ((JPanel)getContentPane()).setBorder(new EtchedBorder(EtchedBorder.LOWERED));

    m_mainbox = Box.createVerticalBox();
    getContentPane().add(m_mainbox);

    m_topbox = Box.createHorizontalBox();     
    if (isLAFMotif() == false) {
      m_topbox.add(Box.createHorizontalStrut(2));
    }
    
    // Without a valid address the image is a plain label. It is pinned to the switch size on all
    // three size settings so it takes the same space the switch icon would.
    if (isValidIP == false) {
		JLabel imageLabel = new JLabel(createIcon());
		imageLabel.setMinimumSize(switchSize);
		imageLabel.setPreferredSize(switchSize);
		imageLabel.setMaximumSize(switchSize);
		m_topbox.add(imageLabel);
    } else if (m_image != null) {
      m_topbox.add(m_image);
    }

    if (isLAFMotif() == false) {
      m_topbox.add(Box.createHorizontalStrut(4));
    }

	// The Admin button is shown only for firmware 2.1 or later with a web license.
	if (isValidIP && versionPost210() && isWebLicensed()) {
		// isWebLicensed is evaluated last in the condition, so the license page is fetched only
		// for a valid address and firmware 2.1 or later.
		m_adminButton = new
			URLButton(null, getURL(ADMIN_PAGE),
					  ADMIN_ICON, ADMIN_TOOLTIP, ADMIN_STATUSBAR, m_smallButtonDim, this, getAppletContext(), true, 0,
					  new Dimension(640, 605));
		m_topbox.add(m_adminButton);

		if (isLAFMotif() == false) {
		  m_topbox.add(Box.createHorizontalStrut(2));
		}
	}

	if (isValidIP) {
		// The Telnet button needs only a valid address, not the version or license checks.
		m_telnetButton = new URLButton(null, getURL(TELNET_PAGE), TELNET_ICON, TELNET_TOOLTIP, TELNET_STATUSBAR, m_smallButtonDim,
					this, getAppletContext(), false, 0, null);
		m_topbox.add(m_telnetButton);
	}
    m_mainbox.add(m_topbox);

    // The vertical glue takes any extra height, keeping the icon row and the data rows apart.
    m_mainbox.add(Box.createVerticalGlue());
    m_bottombox = Box.createHorizontalBox();
    m_mainbox.add(m_bottombox);

    m_bottombox.add(Box.createHorizontalStrut(6));

    m_titlebox = Box.createVerticalBox();
    m_databox = Box.createVerticalBox();
    m_bottombox.add(m_titlebox);
    m_bottombox.add(m_databox);
    addDataToDisplay(m_titlebox, m_databox);
    // The wrapper joins the component tree with the data push component first, then one adapter
    // per label. The version, the masks and the poll time are not passed in here.
    MessageWrapper wrapper = new MessageWrapper();

    wrapper.add (getDataPush());
    wrapper.add (new JLabelAdapter(m_name));
    wrapper.add (new JLabelAdapter(m_domainid));
    wrapper.add (new JLabelAdapter(m_etherip));
    wrapper.add (new JLabelAdapter(m_fcip));
    wrapper.add (new JLabelAdapter(m_gateway));
    wrapper.add (new JLabelAdapter(m_worldname));

    m_mainbox.add(wrapper);
  }

	/**
	 * Reads licenseCheck.html from the code base at most once per applet. The flag is set before
	 * the fetch, so a failed or unreadable page is never retried and the answer stays false. Only
	 * the first property set is read, and only the exact value "true" counts.
	 */
	protected boolean isWebLicensed() {
		if (m_checkedLicense)
			return m_isWebLicensed;
		//we only want to check the license once for this instance of an applet...so remember if we've already checked
		//and don't check it if we don't have to.
		m_checkedLicense = true; 
		try {
			URL url = new URL(getCodeBase(), LICENSECHECK_PAGE);
			PropertiesParser pp = new PropertiesParser(url);
			Iterator itr = pp.iterator();
			if (itr.hasNext()) {
				Properties names = (Properties) itr.next();
				String check = names.getProperty(WEBLICENSE_KEY);
				if (TRUE.equals(check))
					m_isWebLicensed = true;
			}
		} catch (Throwable t) {
			t.printStackTrace(Debug.log);
		}
		return m_isWebLicensed;
	}

	/**
	 * @return 	true if the Fabric OS version parameter is 2.1 or later
	 */
	protected boolean versionPost210() {
		// Treats the second and third characters of FabricVersion as the major and minor digits.
		// For example, "x21" and "x30" give true, while "x20" and "x19" give false. A missing
		// parameter gives false, and a value shorter than three characters throws and also gives
		// false. The test compares characters, so any character above '2' in the major position
		// counts as later.
		try {
			String version = getParameter(FABRICOS_KEY);
			if (version != null) {
				// major and minor digits follow a one-character prefix
				char[] v1 = new char[1];
				char[] v2 = new char[1];
                version.getChars(1,2,v1,0);
                version.getChars(2,3,v2,0);
				if (((v1[0] == '2') && (v2[0] >= '1')) || (v1[0] > '2'))
					return true;
			}
		} catch (IndexOutOfBoundsException iobe) {
			iobe.printStackTrace(Debug.log);
		}
		return false;
	}
}
