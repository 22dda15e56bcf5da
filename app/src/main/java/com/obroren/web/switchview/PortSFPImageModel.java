/*
 * Maps a port's status text and SFP status text to one of forty port images, which a concrete
 * subclass names and an image downloader fetches. A caller first runs loadImages with a base URL,
 * which takes the subclass's name array and marks the model loaded only if the array has exactly
 * forty entries. getPortImage then matches the status prefix to an index constant, picking the SFP
 * or non-SFP variant, and loads that name. purgeImage clears the loaded flag, so the next
 * loadImages call reads the URL and names again.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.eventview.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

/**
 * Subclasses supply the image names through getSFPImageNames and the mask rectangles through
 * getSFPMaskBounds; the index constants below fix the position each name must hold.
 */
public abstract class PortSFPImageModel {
    private static Logger logger = WTLoggerFactory.getLogger(PortSFPImageModel.class);

    /*
     * Images are numbered to be directly usable as a array index
     */
    public static final int NO_PORT = 0;
    /**
     * Indexes 0 to 10 are the plain images and 11 to 21 are their SFP variants at the same offset
     * plus 11, for example F_PORT 1 maps to SFP_F_PORT 12.
     */
    public static final int F_PORT = 1;
    public static final int E_PORT = 2;
    public static final int L_PORT = 3;
    public static final int U_PORT = 4;
    public static final int G_PORT = 5;
    public static final int EX_PORT = 6;
    public static final int E_PORT_L_PORT = 7;
    public static final int FL_PORT = 8;
    public static final int F_PORT_L_PORT = 9;
    public static final int GIGE_PORT = 10;
    public static final int SFP_NO_PORT = 11;
    public static final int SFP_F_PORT = 12;
    public static final int SFP_E_PORT = 13;
    public static final int SFP_L_PORT = 14;
    public static final int SFP_U_PORT = 15;
    public static final int SFP_G_PORT = 16;
    public static final int SFP_EX_PORT = 17;
    public static final int SFP_E_PORT_L_PORT = 18;
    public static final int SFP_FL_PORT = 19;
    public static final int SFP_F_PORT_L_PORT = 20;
    public static final int SFP_GIGE_PORT = 21;

    /**
     * Indexes from here on are not paired by a fixed offset; each is referenced directly by
     * getPortImage or loadUSBImage.
     */
    public static final int N_PORT = 22;
    public static final int SFP_N_PORT = 23;

    public static final int SFP_LOOPBACK_PORT = 24;

    public static final int ICL_CONNECTOR_PORT = 25;
    public static final int USB_PORT = 26;
    public static final int ICL_CONNECTOR_PORT_H = 28;
    public static final int USB_PIZZABOX_PORT = 27;
    public static final int TE_PORT = 29;
    public static final int TE_NO_SFP_PORT = 30;
    public static final int GIGE_PORT_CP = 31;
    public static final int D_PORT = 32;
    public static final int SFP_D_PORT = 33;
    public static final int SIM_PORT = 34;
    public static final int GIGE_PORT_COPPER = 35;
    public static final int AE_PORT = 36;
    public static final int AF_PORT = 37;
    public static final int SFP_AE_PORT = 38;
    public static final int SFP_AF_PORT = 39;
    /**
     * This is the length loadImages requires of the name array. Because every index used is 0 to
     * 39, a loaded model never indexes past the array.
     */
    public static final int SFP_ELEMENT_COUNT = 40;

    /**
     * The base URL passed to the downloader. It stays null until loadImages runs, and then
     * loadSingleImage returns null.
     */
    private URL m_imageUrl;
    protected String[] m_imageNames;
    /**
     * This is true only after loadImages has received a forty-entry name array. getPortImage does
     * its status matching only while this is true.
     */
    protected boolean m_loaded = false; // assume we don't have the images
    protected Image m_image = null;
    /**
     * This is set once in the constructor. If the capability lookup throws, it keeps the default
     * false.
     */
    boolean isChassisBased;
    /**
     * This is set through setCopperPotrs. When true, a GigE-Port status picks a copper image
     * instead of the plain or SFP GigE image.
     */
    boolean copperPort = false;

    protected PortSFPImageModel() {
        Debug.setDebug(false);
        try {
            // If the lookup throws, the exception is logged below and construction goes on, so a
            // model always gets built.
            isChassisBased = SwitchHAMonitor.getHardwareCapWrapper().isChassisBased();
        } catch (Exception e) {
            logger.error("Error Occurred:", e, new Object[0]);
        }
    }

    public void purgeImage() {
        Debug.log.println("purgeImage");
        // Clearing the flag lets the next loadImages call take a new URL and call getSFPImageNames
        // again.
        m_loaded = false;
        m_image = null;
    }

    /**
     * The switch is fetched from the factory once, when the instance is created. The switch-type
     * checks in getPortImage, loadUSBImage and getICLMaskBounds all read it.
     */
    Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

    /**
     * Both arguments must be non-null, since equals and startsWith are called on them. The result
     * is also stored in m_image.
     */
    public Image getPortImage(String portStatusText, String sfpStatusText) {
        // The U_PORT image is the fallback. It is returned when the model is not loaded or when no
        // status prefix below matches, for example an empty status text.
        m_image = (m_imageNames == null) ? null : loadSingleImage(m_imageNames[PortSFPImageModel.U_PORT]);

        if (m_loaded) {
            // An SFP status of exactly "--" selects the non-SFP image set. Any other value,
            // including an empty string, selects the SFP set.
            if (sfpStatusText.equals("--")) // NO SFP - don't show SFP - display port only
            {
                // Prefixes are tested in order with startsWith, so the combined statuses such as
                // "E-Port/L-Port" and "F-Port/L-Port" must come before "E-Port" and "F-Port".
                // Otherwise they would match the single-mode image.
                if (portStatusText.startsWith("Unknown")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.NO_PORT]);
                } else if (portStatusText.startsWith("E-Port/L-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.E_PORT_L_PORT]);
                } else if (portStatusText.startsWith("G-Port") || portStatusText.startsWith("F-Port/E-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.G_PORT]);
                } else if (portStatusText.startsWith("F-Port/L-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.F_PORT_L_PORT]);
                } else if (portStatusText.startsWith("F-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.F_PORT]);
                } else if (portStatusText.startsWith("AE-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.AE_PORT]);
                } else if (portStatusText.startsWith("AF-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.AF_PORT]);
                } else if (portStatusText.startsWith("E-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.E_PORT]);
                } else if (portStatusText.startsWith("L-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.L_PORT]);
                } else if (portStatusText.startsWith("U-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.U_PORT]);
                } else if (portStatusText.startsWith("EX-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.EX_PORT]);
                } else if (portStatusText.startsWith("FL-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.FL_PORT]);
                } else if (portStatusText.startsWith("GigE-Port") && copperPort) {
                    if (sw.getSwitchType() == 83) {
                        m_image = loadSingleImage(m_imageNames[PortSFPImageModel.GIGE_PORT_CP]);
                    } else {
                        m_image = loadSingleImage(m_imageNames[PortSFPImageModel.GIGE_PORT_COPPER]);
                    }
                } else if (portStatusText.startsWith("GigE-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.GIGE_PORT]);
                } else if (portStatusText.startsWith("N-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.N_PORT]);
                } else if (portStatusText.startsWith("ICL-Port") && sw.getSwitchType() == 77) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.ICL_CONNECTOR_PORT_H]);
                } else if (portStatusText.startsWith("ICL-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.ICL_CONNECTOR_PORT]);
                } else if (portStatusText.startsWith("USB-Port")) {
                    // loadUSBImage sets m_image itself instead of returning a value.
                    loadUSBImage();
                } else if (portStatusText.startsWith("TE-Port")) {
                    // Without an SFP, a TE-Port uses TE_NO_SFP_PORT; with an SFP it uses TE_PORT.
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.TE_NO_SFP_PORT]);
                } else if (portStatusText.startsWith("D-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.D_PORT]);
                } else if (portStatusText.startsWith("SIM-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SIM_PORT]);
                }
            } else {
                // This branch mirrors the one above but uses the SFP indexes. Only this branch
                // matches "LB-Port", and here "AE-Port" and "AF-Port" come after "E-Port", which
                // is safe because neither starts with "E-Port".
                if (portStatusText.startsWith("Unknown")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_NO_PORT]);
                } else if (portStatusText.startsWith("E-Port/L-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_E_PORT_L_PORT]);
                } else if (portStatusText.startsWith("G-Port") || portStatusText.startsWith("F-Port/E-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_G_PORT]);
                } else if (portStatusText.startsWith("F-Port/L-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_F_PORT_L_PORT]);
                } else if (portStatusText.startsWith("F-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_F_PORT]);
                } else if (portStatusText.startsWith("E-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_E_PORT]);
                } else if (portStatusText.startsWith("AE-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_AE_PORT]);
                } else if (portStatusText.startsWith("AF-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_AF_PORT]);
                } else if (portStatusText.startsWith("L-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_L_PORT]);
                } else if (portStatusText.startsWith("U-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_U_PORT]);
                } else if (portStatusText.startsWith("EX-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_EX_PORT]);
                } else if (portStatusText.startsWith("FL-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_FL_PORT]);
                } else if (portStatusText.startsWith("GigE-Port") && copperPort) {
                    if (sw.getSwitchType() == 83) {
                        m_image = loadSingleImage(m_imageNames[PortSFPImageModel.GIGE_PORT_CP]);
                    } else {
                        m_image = loadSingleImage(m_imageNames[PortSFPImageModel.GIGE_PORT_COPPER]);
                    }
                } else if (portStatusText.startsWith("GigE-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_GIGE_PORT]);
                } else if (portStatusText.startsWith("N-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_N_PORT]);
                } else if (portStatusText.startsWith("LB-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_LOOPBACK_PORT]);
                } else if (portStatusText.startsWith("ICL-Port") && sw.getSwitchType() == 77) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.ICL_CONNECTOR_PORT_H]);
                } else if (portStatusText.startsWith("ICL-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.ICL_CONNECTOR_PORT]);
                } else if (portStatusText.startsWith("USB-Port")) {
                    loadUSBImage();
                } else if (portStatusText.startsWith("TE-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.TE_PORT]);
                } else if (portStatusText.startsWith("D-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SFP_D_PORT]);
                } else if (portStatusText.startsWith("SIM-Port")) {
                    m_image = loadSingleImage(m_imageNames[PortSFPImageModel.SIM_PORT]);
                }
            }
        }

        // If the downloader or a missing URL yields null, null is returned even though a prefix
        // matched.
        return m_image;
    }

    /**
     * This picks between the two USB images by switch type. The six listed types use USB_PORT and
     * every other type uses USB_PIZZABOX_PORT.
     */
    private void loadUSBImage() {
        int switchType = sw.getSwitchType();
        if (switchType == 62 || switchType == 109
            || switchType == 118 || switchType == 133
            || switchType == 148 || switchType == 141) {
            m_image = loadSingleImage(m_imageNames[PortSFPImageModel.USB_PORT]);
        } else {
            m_image = loadSingleImage(m_imageNames[PortSFPImageModel.USB_PIZZABOX_PORT]);
        }
    }

    /**
     * This returns null when the URL has not been set or the slot's name is null, so a subclass
     * can leave unused slots null. Otherwise it delegates to ImageDownLoader.getSingleImage.
     */
    protected synchronized Image loadSingleImage(String imageName) {
        if ((m_imageUrl != null) && (imageName != null)) {
            return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
        }
        return null;
    }

    public abstract String[] getSFPImageNames();

    public abstract Rectangle[] getSFPMaskBounds();

    /**
     * Only the first call after construction or purgeImage takes effect. If the subclass returns
     * null or an array whose length is not forty, m_loaded stays false and a later call tries
     * again with its own URL.
     */
    public synchronized void loadImages(URL imageUrl) {
        if (!m_loaded) {
            m_imageUrl = imageUrl;
            // The names are asked for here, not in the constructor, so a subclass may build them
            // lazily.
            m_imageNames = getSFPImageNames();
            if ((m_imageNames != null) && (m_imageNames.length == PortSFPImageModel.SFP_ELEMENT_COUNT)) {
                m_loaded = true;
            }
        }
    }

    /**
     * There are four strips forming a frame: top and bottom 17 wide by 2 high at y 1 and 50, and
     * left and right 2 wide by 50 high at x 1 and 17. Together they outline a box from (1,1) to
     * (19,52).
     */
    private static final Rectangle[] iclModuleMaskBounds = new Rectangle[] { new Rectangle(1, 1, 17, 2),
        new Rectangle(1, 1, 2, 50), new Rectangle(1, 50, 17, 2), new Rectangle(17, 1, 2, 50), };

    /**
     * This is the landscape version of the frame: top and bottom strips 49 wide by 2 high, and
     * left and right strips 2 wide by 18 high at x 0 and 49, spanning about 51 by 19 pixels.
     */
    private static final Rectangle[] iclModuleMaskBoundsHorizontal = new Rectangle[] { new Rectangle(0, 0, 49, 2),
        new Rectangle(0, 1, 2, 18), new Rectangle(1, 17, 49, 2), new Rectangle(49, 0, 2, 18), };

    /**
     * This returns the shared static arrays rather than copies, so callers must not change the
     * rectangles.
     */
    public Rectangle[] getICLMaskBounds() {
        if (sw.getSwitchType() == 77) {
            return iclModuleMaskBoundsHorizontal;
        } else {
            return iclModuleMaskBounds;
        }
    }

    /**
     * The flag affects only GigE-Port statuses in later getPortImage calls. It is not reset by
     * purgeImage or loadImages.
     */
    public void setCopperPotrs(boolean bFlag) {
        copperPort = bFlag;
    }
}
