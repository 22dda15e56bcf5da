/*
 * Renders one switch port as a Swing panel. A PortStatusModel supplies the port's state and a
 * PortSFPImageModel supplies the base image, and paintComponent draws that image plainly or with
 * one overlay (no-access, degraded, unlicensed, offline or health colours) chosen from the state.
 * setPortStatusModel registers the view as a listener and builds the tool tip at once; later model
 * events rebuild the tool tip through a SwingWorker and repaint when it finishes.
 * getCustomToolTipText and paintComponent test many of the same conditions, so the tip text and
 * the drawn overlay must be changed together. setConnected and setDisplayEnabled switch between a
 * disconnected background, a zero-size hidden state and normal drawing.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The PortModuleView component is used to display a Port
 * module.  Ports having a specific PortStatusModel are rendered with a
 * ports's status given by this model.  In addition, semitransparent layers
 * are added when the status of a port deems it appropriate (Service Needed,
 * Faulty, no license, etc).
 */
public class PortModuleView extends JPanel
    implements ModelChangeListener {

    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Source of every port attribute read for painting and tool tips; null until
     * setPortStatusModel is called, and paintComponent returns early while it is null.
     */
    private PortStatusModel statusModel;
    private PortSFPImageModel moduleImageModel;
    /**
     * Gates both painting and the repaint after a model change; when false, only the background is
     * drawn.
     */
    private boolean imageLoaded = true;

    private boolean connected = true;
    /**
     * Remembers that the view was disconnected, so the first paint after reconnecting fills the
     * component with black once before drawing the port.
     */
    private boolean wasConnected = true;
    private boolean displayEnabled = true;
    /**
     * Last rectangle given to setBounds(Rectangle), kept so setDisplayEnabled(true) can restore
     * the size after hiding; only the Rectangle overload records it.
     */
    private Rectangle bounds;
    /**
     * Start colour of the gradient behind degraded ports, which fades to white at the opposite
     * corner.
     */
    private Color DEGRADED_COLOR = new Color(0, 0, 192);
    private MouseListener[] mouseListeners;
    /**
     * HTML colour string such as "#c2c2c2", computed once in the constructor and used for the rule
     * and hint text in tool tips.
     */
    private String disabledColor;

    /**
     * Method overridden to cache the Rectangle passed as the argument.
     */
    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        this.bounds = bounds;
    }

    private static Logger logger = WTLoggerFactory.getLogger(PortModuleView.class);

    /**
     * Hiding shrinks the component to 0x0 at the origin, and enabling restores the cached bounds,
     * so setBounds(Rectangle) must have been called before the view is re-enabled. Repeating the
     * current value returns before revalidate.
     */
    public void setDisplayEnabled(boolean enable) {
        if (this.displayEnabled == enable) {
            return;
        }
        this.displayEnabled = enable;
        if (displayEnabled) {
            super.setBounds(bounds);
        } else {
            super.setBounds(0, 0, 0, 0);
        }
        revalidate();
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    private boolean displayCopper;

    /**
     * Copper mode is pushed into the image model before each lookup, suppresses the offline and
     * health overlays, and on switch type 83 is compared with the GBIC type to mark mismatched
     * ports.
     */
    public void setCopperModule(boolean copper) {
        this.displayCopper = copper;
    }

    public boolean getCopperModule() {
        return displayCopper;
    }

    /**
     * Failures are logged rather than thrown, so construction always yields a view even when the
     * image model or colour setup failed.
     */
    public PortModuleView(PortSFPImageModel moduleImageModel) {
        try {
            setModuleImageModel(moduleImageModel);
            Debug.setDebug(false);
            disabledColor = getDisabledHTMLColor();
            jbInit();
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
    }

    /**
     * Returns null when there is no model or the display is hidden; paintComponent then draws
     * nothing unless the iSCSI image replaces it. LittleBeartPortModuleImageModel is keyed by port
     * number, every other model by port type, with the GBIC type as second key in both cases.
     */
    private Image getPortSFPImage() {
        if (statusModel == null) {
            return null;
        }
        if (isDisplayEnabled() == false) {
            return null;
        }
        Image portImage = null;
        String portType = statusModel.getPortType();
        String gbicType = statusModel.getGbicType();
        moduleImageModel.setCopperPotrs(displayCopper);
        if (moduleImageModel instanceof LittleBeartPortModuleImageModel) {
            portImage = moduleImageModel.getPortImage(String.valueOf(statusModel.getPortNumber()), gbicType);
        } else {
            portImage = moduleImageModel.getPortImage(portType, gbicType);
        }
        return portImage;
    }

    /**
     * Tool tip text is built in construct and applied, with a repaint, in finished; each event
     * starts a new worker.
     */
    public void modelChanged(ModelChangeEvent event) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                return getCustomToolTipText();
            }

            public void finished() {
                String value = (String) get();
                setToolTipText(value);
                if (imageLoaded) {
                    repaint();
                }
            }
        };
        worker.start();
    }

    /**
     * Builds the tip in three layers: a status phrase from degraded, licence or health state; a
     * port-type specific label; and error overrides, where the last matching override wins. It
     * resets and sets isNormalPort, which getFormattedToolTip reads, and switches the cursor to
     * default for error states. Requires a non-null statusModel.
     */
    private String getCustomToolTipText() {
        String toolTipText = null;
        String portTypeString = null;
        isNormalPort = true;
        String degradedPort = statusModel.getDegradedPort();
        String licensedPort = statusModel.getLicensedPort();
        String fwHealth = statusModel.getFwHealth();
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        String enablePortBeaconing = "";
        int vfId;
        vfId = statusModel.getVfContext();
        boolean vfEnabled = sw.isVFEnabled();

        // Degraded outranks a missing licence, which outranks firmware health; values of length 1
        // or less are ignored. For example degradedPort "Yes" gives "Buffer_Limited" even when
        // licensedPort is "No".
        if (degradedPort != null && degradedPort.length() > 1 && "Yes".equalsIgnoreCase(degradedPort)) {
            toolTipText = "Buffer_Limited";
        } else if (licensedPort != null && licensedPort.length() > 1 && !"Yes".equalsIgnoreCase(licensedPort)) {
            toolTipText = "No_License";
        } else if (fwHealth != null && fwHealth.length() > 1 && !fwHealth.equals("Unmonitored")) {
            toolTipText = fwHealth;
        }

        int portNumber;
        portNumber = statusModel.getPortNumber();
        String temp = "";
        // GigE ports are numbered after the FC ports, so the FC count is subtracted: port number
        // 20 with 16 FC ports shows as "GigE Port 4". The status phrase chosen above is replaced
        // by port state plus basic health.
        if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
            temp = "GigE ";
            portNumber -= statusModel.getFCPortCount();
            portTypeString = temp + "Port " + portNumber;

            // Special case for GigE ports 10/11 on blade 75
            if ((statusModel.getBladeId() == 75) &&
                    (portNumber == 10 || portNumber == 11)) {
                temp = "xge";
                // Relative ports 10 and 11 become "GigE Port xge0" and "GigE Port xge1".
                portTypeString = "GigE Port " + temp + (portNumber - 10);
            }

            if (vfEnabled) {
                portTypeString = portTypeString + ", FID: " + vfId;
            }

            toolTipText = statusModel.getPortState();
            String basicPortHealth = statusModel.getStatus();
            if (basicPortHealth != null) {
                toolTipText = toolTipText + ", " + basicPortHealth;
            }
        } else if (statusModel.getPortType().equalsIgnoreCase("ICL-Port")) {
            // ICL ports are labelled by the connector number from the slot's ICL port record
            // rather than the port number.
            int connector = sw.getSlot(statusModel.getBladeNumber()).getICLPort(portNumber).getConnectorNumber();
            temp = "ICL ";
            portTypeString = temp + "Port " + connector;
            isNormalPort = false;
        } else if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
            portNumber = statusModel.getPortNumber();
            temp = "USB ";
            portTypeString = temp + "Port " + portNumber;
            isNormalPort = false;
        } else if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
            // TE ports are numbered after the FC ports like GigE ports but, as non-normal ports,
            // end up showing only this label.
            portNumber -= statusModel.getFCPortCount();
            temp = "TE ";
            portTypeString = temp + "Port " + portNumber;
            isNormalPort = false;
        } else {
            // Ordinary ports also show the index in hex: index "37" gives "(0x25)". If the index
            // is not a decimal number, the tip drops the hex form, port ID, FID and beaconing
            // state.
            String portIndex = statusModel.getPortIndex();
            String indexString = "";
            String portId = statusModel.getPortId();
            try {
                int index = Integer.parseInt(portIndex);
                indexString = "(0x" + Integer.toHexString(index).toUpperCase() + ")";
                portTypeString = "Port " + portNumber + ", Port Index: " + statusModel.getPortIndex() +
                        "[ " + indexString + " ]" + ", Port ID: " + ((portId != null) ? portId.toUpperCase() : "");
                if (vfEnabled) {
                    portTypeString = portTypeString + ", FID: " + vfId;
                }
                enablePortBeaconing = ", Port Beaconing: " + (statusModel.isPortBeaconEnabled() ? "Enabled" : "Disabled");
            } catch (NumberFormatException nfe) {
                portTypeString = "Port " + portNumber + ", Port Index: " + statusModel.getPortIndex();
            }
        }

        String portDesc;
        // A GigE port with FC fast write mode on is reported as feature-disabled whether or not it
        // is accessible.
        if (this.isGigEwithFCFW(statusModel)) {
            portDesc = portTypeString + ", GigE feature disabled";
        } else if (statusModel.isAccessible()) {
            // Accessible ports add the port name (except GigE and ICL), the type, the status
            // phrase if any and, except ICL, the physical state, each separated by ", ".
            portDesc = portTypeString + ", ";

            if ((!"GigE-Port".equalsIgnoreCase(statusModel.getPortType()) &&
                    !"ICL-Port".equalsIgnoreCase(statusModel.getPortType())) &&
                    statusModel.getPortName() != null && !statusModel.getPortName().trim().equals("")) {
                portDesc += statusModel.getPortName() + ", ";
            }

            portDesc += statusModel.getPortType();
            if (toolTipText != null) {
                portDesc += ", " + toolTipText;
            }
            /* Not applicable to ICL ports */
            if (!("ICL-Port".equalsIgnoreCase(statusModel.getPortType()))) {
                portDesc += ", " + statusModel.getPhysicalState();
            }
        } else {
            portDesc = portTypeString;
        }
        String errorConfig = portDesc;
        errorConfig += enablePortBeaconing;
        if (!statusModel.isAccessible()) {
            errorConfig += " [No-Access]";
        }

        // ICL, USB and TE ports discard everything but the label, including beaconing and the
        // No-Access tag.
        if (!isNormalPort) {
            errorConfig = portTypeString;
        }

        boolean error = false;
        //checking error configuration
        if ((AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83) &&
                ((statusModel.getGbicType().equalsIgnoreCase("cu") && !displayCopper) ||
                (!statusModel.getGbicType().equalsIgnoreCase("cu") && displayCopper))) {
            // On switch type 83 a GBIC type that disagrees with copper mode marks the port
            // disabled; the text says " Optical Mode" when copper display is on and " Copper Mode"
            // when it is off.
            errorConfig = "Port Disabled :" + portTypeString + " in" +
                    ((displayCopper) ? " Optical Mode" : " Copper Mode");
            error = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        if (statusModel.getBladeId() == 75 && statusModel.getPortSpeed() == 10 &&
                "GigE-Port".equalsIgnoreCase(statusModel.getPortType()) &&
                statusModel.isGigELicenseFeature() == false) {
            // Checked after the mode mismatch, so it overwrites that message.
            errorConfig = "Slot License is Absent";
            error = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        // Checked last, so a missing upgrade licence or disabled spike port overrides every
        // earlier message; paintComponent uses the same test to draw the unlicensed overlay.
        if (statusModel.has7500UpgradeLicense() == false || statusModel.isSpikePortEnable() == false) {
            errorConfig = "Upgrade License is Absent";
            error = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // error suppresses the right-click hint in the formatted tip.
        return getFormattedToolTip(errorConfig, error);
    }

    /**
     * Covers the whole component with the alert model's background colour instead of any port
     * image while disconnected.
     */
    private void paintDisconnectedBackground(Graphics g) {
        SwitchAlertModel model = SwitchAlertModel.getInstance();
        Rectangle bounds = getBounds();
        g.setColor(model.getBackgroundColor());
        g.fillRect(0, 0, bounds.width, bounds.height);
    }

    private void resetBackgroundColor(Graphics g) {
        Rectangle bounds = getBounds();
        g.setColor(Color.black);
        g.fillRect(0, 0, bounds.width, bounds.height);
    }

    /**
     * Overlays follow a fixed priority: no access, then degraded, then the licence tests, then the
     * copper mismatch on switch type 83, then firmware health. Only the first match is drawn, at
     * the inset origin.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (connected == false) {
            paintDisconnectedBackground(g);
            return;
        }
        if (wasConnected == false) {
            wasConnected = true;
            resetBackgroundColor(g);
        }
        if (imageLoaded == false || statusModel == null) {
            return;
        }
        Image sfpImage = getPortSFPImage();

        // iSCSI-capable slots show GigE ports with iscsi_port.gif from the code base instead of
        // the model's image; without a slot the model image stays.
        Slot slot = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(statusModel.getBladeNumber());
        boolean isISCSISupported = false;
        if (slot != null) {
            isISCSISupported = slot.isISCSISupported();
        }
        URL codeBase =
                AdvSwitchFactory.getInstance().getCodeBase();
        if (isISCSISupported &&
                "GigE-Port".equalsIgnoreCase(statusModel.getPortType())) {
            sfpImage = ImageDownLoader.getSingleImage(codeBase, "iscsi_port.gif");
        }
        if (sfpImage != null) {
            Insets insets = getInsets();
            if (statusModel.isAccessible() == false) {
                g.drawImage(getNoAccessImage(sfpImage, getBounds()),
                        insets.left, insets.top, this);
            } else if ("Yes".equalsIgnoreCase(statusModel.getDegradedPort())) {
                g.drawImage(getDegradedImage(sfpImage, getBounds()),
                        insets.left, insets.top, this);
            } else {
                String licensedPort = statusModel.getLicensedPort();
                // Non-GigE ports count as unlicensed unless licensedPort equals "Yes"; GigE ports
                // skip that test but face the blade 75 licence feature check.
                if ((statusModel.getBladeId() == 75 &&
                        statusModel.getPortSpeed() == 10 &&
                        "GigE-Port".equalsIgnoreCase(statusModel.getPortType()) &&
                        statusModel.isGigELicenseFeature() == false)
                        ||
                        ("GigE-Port".
                                equalsIgnoreCase(statusModel.getPortType()) == false &&
                                "Yes".equalsIgnoreCase(licensedPort) == false) ||
                        statusModel.has7500UpgradeLicense() == false || statusModel.isSpikePortEnable() == false) {
                    g.drawImage(getNolicensedImage(sfpImage, getBounds()),
                            insets.left, insets.top, this);
                } else if ((AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83) &&
                        (statusModel.getGbicType().equalsIgnoreCase("cu") && !displayCopper)) {
                    // Only the cu-GBIC-in-optical-mode case of the mismatch is drawn faded here;
                    // the opposite case falls through to normal drawing.
                    g.drawImage(getNolicensedImage(sfpImage, getBounds()),
                            insets.left, insets.top, this);
                } else {
                    Image portImage = sfpImage;
                    String fwHealth = statusModel.getFwHealth();
                    // "Unmonitored" or empty health leaves the image unchanged, "Offline" draws it
                    // at half opacity, and other values tint mask areas with colours looked up in
                    // PortStatusModel.FWHEALTH_COLORS; copper mode skips both overlays.
                    if (fwHealth != null && fwHealth.length() >= 1 && !fwHealth.equals("Unmonitored")) {
                        if (fwHealth.equals("Offline")) {
                            portImage = (displayCopper) ? portImage :
                                    getOfflineImage(sfpImage, getBounds());
                        } else {
                            Rectangle[] sfpRects = this.moduleImageModel.getSFPMaskBounds();
                            if (statusModel.getPortType().startsWith("ICL-Port")) {
                                // ICL ports use their own mask rectangles.
                                sfpRects = this.moduleImageModel.getICLMaskBounds();
                            }
                            Color[] colors =
                                    (Color[]) PortStatusModel.FWHEALTH_COLORS.get(fwHealth);
                            portImage = (displayCopper) ? portImage :
                                    getHealthImage(sfpImage, getBounds(), colors,
                                            sfpRects, insets);
                        }
                    }
                    g.drawImage(portImage, insets.left, insets.top, this);
                }
            }
        }
    }

    /**
     * Copies the image into an ARGB buffer of the component's size and fills each mask rectangle
     * offset by the insets: the first two rectangles take colors[0], the rest colors[1], so more
     * than two rectangles need a two-entry array. A null colour or rectangle array, as for a
     * health value absent from the colour map, leaves the plain copy.
     */
    private BufferedImage getHealthImage(Image srcImage, Rectangle rect,
                                         Color[] colors, Rectangle[] rects, Insets insets) {
        BufferedImage updateImage =
                new BufferedImage(rect.width, rect.height,
                        BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2d = updateImage.createGraphics();
        g2d.drawImage(srcImage, 0, 0, this);
        if (colors != null && rects != null) {
            for (int i = 0; i < rects.length; i++) {
                if (i == 0 || i == 1) {
                    g2d.setColor(colors[0]);
                } else {
                    g2d.setColor(colors[1]);
                }
                g2d.fillRect(insets.left + rects[i].x, insets.top + rects[i].y,
                        rects[i].width, rects[i].height);
            }
        }
        g2d.dispose();
        return updateImage;
    }

    private BufferedImage getOfflineImage(Image srcImage, Rectangle rect) {
        BufferedImage updatedImage =
                new BufferedImage(rect.width, rect.height,
                        BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2d = updatedImage.createGraphics();
        // SRC with alpha 0.5 replaces the buffer's pixels with the source at half its alpha, so
        // the port shows half transparent over the panel background.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
        g2d.drawImage(srcImage, 0, 0, this);
        g2d.dispose();
        return updatedImage;
    }

    /**
     * Modifies an Image for display as a degraded port.  This involves
     * drawing the image semi-transparently over a GradientPaint background.
     */
    private BufferedImage getDegradedImage(Image srcImage, Rectangle rect) {

        BufferedImage degradedImage =
                new BufferedImage(rect.width, rect.height,
                        BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2d = degradedImage.createGraphics();
        GradientPaint gp =
                new GradientPaint(0, 0, DEGRADED_COLOR, rect.width,
                        rect.height,
                        Color.white);
        g2d.setPaint(gp);
        g2d.fillRect(0, 0, rect.width, rect.height);
        // SRC_OVER at 0.3 lets 70% of the gradient show through the port image.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                0.3f));
        g2d.drawImage(srcImage, 0, 0, this);
        g2d.dispose();
        return degradedImage;
    }

    /**
     * Modifies an Image for display as an unlicensed port.  This involves
     * drawing the image faded over a white background.
     */
    private BufferedImage getNolicensedImage(Image srcImage, Rectangle rect) {

        BufferedImage nolicensedImage =
                new BufferedImage(rect.width, rect.height,
                        BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2d = nolicensedImage.createGraphics();
        g2d.setPaint(Color.white);
        g2d.fillRect(0, 0, rect.width, rect.height);
        // SRC_IN over the opaque white fill replaces each pixel the image covers with the source
        // at 20% of its alpha, so the port appears faint; white remains wherever the image does
        // not reach.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN,
                0.2f));


        g2d.drawImage(srcImage, 0, 0, this);
        g2d.dispose();
        return nolicensedImage;
    }

    /**
     * Ignores the source image and draws a locked placeholder: a 2-pixel grey border around black
     * with a white line across the middle; for a 40x20 rectangle the line runs from x 3 to 36 at y
     * 10.
     */
    private BufferedImage getNoAccessImage(Image srcImage, Rectangle rect) {

        BufferedImage lockedImage =
                new BufferedImage(rect.width, rect.height,
                        BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2d = lockedImage.createGraphics();
        g2d.setPaint(Color.gray);
        g2d.fillRect(0, 0, rect.width, rect.height);
        g2d.setPaint(Color.black);
        g2d.fillRect(2, 2, rect.width - 4, rect.height - 4);
        g2d.setPaint(Color.white);
        int yPos = rect.height / 2;
        g2d.drawLine(3, yPos, rect.width - 4, yPos);
        g2d.dispose();

        return lockedImage;
    }

    /**
     * Written by getCustomToolTipText and read by getFormattedToolTip in the same call; false for
     * ICL, USB and TE ports.
     */
    boolean isNormalPort = true;

    /**
     * Blade number 0 reads the switch-level fast write flag, any other blade asks its slot; a null
     * or non-GigE model, or any exception during the lookup, yields false.
     */
    public boolean isGigEwithFCFW(PortStatusModel portModel) {
        if (portModel == null) {
            return false;
        }
        try {
            if (portModel.getPortType().indexOf("GigE-Port") < 0) {
                return false;
            }
            Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
            int bladeNumber = portModel.getBladeNumber();
            if (bladeNumber == 0) {
                return sw.isFcFastWriteModeEnabled();
            } else {
                return sw.getSlot(bladeNumber).isFcFastWriteModeEnabled();
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public void setPortStatusModel(PortStatusModel statusModel) {

        // Re-setting the same model is a no-op. Passing null detaches this view as listener and
        // clears the field.
        if (this.statusModel == statusModel) {
            return;
        }
        // Detach from the old model first so its events stop reaching this view.
        if (this.statusModel != null) {
            this.statusModel.removeModelChangeListener(this);
        }
        this.statusModel = statusModel;
        if (statusModel != null) {
            this.statusModel = statusModel;
            this.statusModel.addModelChangeListener(this);
            // The tip is built synchronously here, unlike in modelChanged, so the view has text as
            // soon as it is attached.
            setToolTipText(getCustomToolTipText());
        }
    }

    /**
     * Wraps the text in HTML with newlines turned into <br>; accessible normal ports get a rule
     * and a small right-aligned hint in the disabled colour, and with error set the paragraph is
     * left empty.
     */
    private String getFormattedToolTip(String toolTipText, boolean error) {
        StringBuffer htmlToolTipText = new StringBuffer();
        toolTipText = toolTipText.replaceAll("\n", "<br>");
        htmlToolTipText.append("<html>&nbsp;").append(toolTipText);
        if (statusModel.isAccessible() && isNormalPort) {
            htmlToolTipText.append("<br><br><hr color=").append(disabledColor);
            htmlToolTipText.append(" size=1>");
            htmlToolTipText.append("<font size=-2 color=").append(disabledColor).append(">");
            htmlToolTipText.append("<p align='right'>");
            if (error == false) {
                htmlToolTipText.append("&nbsp;Right click for more options");
            }
            htmlToolTipText.append("</p></font>");
        }
        htmlToolTipText.append("</html>");
        return htmlToolTipText.toString();

    }

    /**
     * Uses the look and feel's disabled label colour with alpha dropped and zero-padded to six hex
     * digits, e.g. RGB 128,128,128 gives "#808080"; without that colour the fallback gives
     * "#c2c2c2".
     */
    private String getDisabledHTMLColor() {
        StringBuffer str = new StringBuffer();
        Color color = UIManager.getColor("Label.disabledForeground");
        str.append("#");
        if (null == color) {
            str.append(Integer.toHexString(0xc2c2c2));
        } else {
            str.append(String.format("%06x", color.getRGB() & 0x00ffffff));
        }
        return str.toString();
    }

    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

    public void setModuleImageModel(PortSFPImageModel moduleImageModel) {
        if (this.moduleImageModel == moduleImageModel) {
            return;
        }
        this.moduleImageModel = moduleImageModel;
    }

    public PortSFPImageModel getModuleImageModel() {
        return moduleImageModel;
    }

    /**
     * wasConnected changes only on a real transition, so after reconnecting it stays false until
     * paintComponent clears the background; no repaint is requested here.
     */
    public void setConnected(boolean val) {
        if (this.connected != val) {
            wasConnected = this.connected;
        }
        this.connected = val;
    }

    public boolean isConnected() {
        return connected;
    }
}
