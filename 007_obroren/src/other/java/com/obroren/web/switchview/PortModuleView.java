/*
 * Draws one switch port as a Swing panel and builds its HTML tooltip from a PortStatusModel. A
 * change event from the status model makes modelChanged rebuild the tooltip text through a
 * SwingWorker, apply it and repaint. paintComponent picks a base image from the PortSFPImageModel.
 * Depending on connection, access, degraded, license, copper and health state, it then draws that
 * image as is, replaces it, or overlays a generated BufferedImage, sized by the current zoom
 * scale. The zoom handler pushes scale changes into zoomfactorChanged, which rescales the panel
 * bounds. setPortStatusModel must supply a model before painting or change events, since both
 * dereference it.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.util.debug.Debug;
import com.obroren.wtcommon.access.AccessController;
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
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class PortModuleView extends JPanel
        implements
            ModelChangeListener,
            ZoomChangeListener {

    /**
     * Installed as the panel layout by jbInit.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    private PortStatusModel statusModel;
    private PortSFPImageModel moduleImageModel;
    /**
     * Painting, and the repaint after a tooltip update, go ahead only while this is true; it
     * starts true.
     */
    private boolean imageLoaded = true;
    /**
     * Cleared by setConnected(false); while false, paintComponent fills the alert background and
     * draws no port image.
     */
    private boolean connected = true;
    /**
     * Holds the previous connected value when the flag flips, so the first paint after
     * reconnecting clears the panel to black once.
     */
    private boolean wasConnected = true;
    private boolean displayEnabled = true;
    /**
     * Last rectangle given to setBounds(Rectangle), kept so setDisplayEnabled(true) can restore it
     * after the panel is collapsed.
     */
    private Rectangle bounds;

    /**
     * Records r as well as applying it; zoomfactorChanged also goes through here, so the
     * remembered bounds follow zoom changes.
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        bounds = r;
    }

    private static Logger logger = WTLoggerFactory
            .getLogger(PortModuleView.class);

    /**
     * Start colour of the top-left to bottom-right gradient behind degraded ports.
     */
    private Color DEGRADED_COLOR = new Color(0, 0, 192);
    private MouseListener[] mouseListeners;
    /**
     * Hex HTML colour string, computed once in the constructor, used for the tooltip footer rule
     * and hint text.
     */
    private String disabledColor;
    /**
     * Copper mode flag: passed to the image model before each lookup, suppresses health and
     * offline overlays, and on switch type 83 with a "cu" GBIC a false value marks the port
     * disabled.
     */
    private boolean displayCopper;

    /**
     * Does nothing when the flag is unchanged; hiding shrinks the panel to zero size and showing
     * restores the remembered bounds.
     */
    public void setDisplayEnabled(boolean displayEnabled) {
        if (this.displayEnabled != displayEnabled) {
            this.displayEnabled = displayEnabled;
            if (displayEnabled) {
                super.setBounds(bounds);
            } else {
                // Goes to super directly so the bounds field keeps the real rectangle for later
                // restoring.
                super.setBounds(0, 0, 0, 0);
            }
            revalidate();
        }
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    public void setCopperModule(boolean displayCopper) {
        this.displayCopper = displayCopper;
    }

    public boolean getCopperModule() {
        return displayCopper;
    }

    /**
     * Exceptions during setup are logged rather than thrown, so a failure can leave the view
     * without zoom registration or layout.
     */
    public PortModuleView(PortSFPImageModel moduleImageModel) {
        try {
            this.setModuleImageModel(moduleImageModel);
            Debug.setDebug(false);
            disabledColor = getDisabledHTMLColor();
            jbInit();

        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }
    }

    /**
     * Registering with the zoom handler singleton is what makes zoomfactorChanged get called for
     * this view.
     */
    private void jbInit() throws Exception {
        ZoomChangeHandler.getInstance().addZoomChangeListener(this);
        this.setLayout(borderLayout1);
    }

    /**
     * Returns null when no status model is set or display is disabled; paintComponent then draws
     * nothing unless the iSCSI image replaces it.
     */
    private Image getPortSFPImage() {
        if (statusModel != null && isDisplayEnabled()) {
            Image image = null;
            // SFP Type to be printed in the original image
            // Determined based on the Port type
            String portType = (String) statusModel.getPortType();// GigE or FC
            // SFP Type determined by the GBIC type of the port
            String SFPType = (String) statusModel.getGbicType();

            // Pushed on every lookup so the image model always sees the latest setCopperModule
            // value.
            moduleImageModel.setCopperPotrs(displayCopper);
            // LittleBear images are keyed by port number, QSFP images by link LED state
            if (moduleImageModel instanceof LittleBeartPortModuleImageModel) {
                image = moduleImageModel.getPortImage(
                        String.valueOf(statusModel.getPortNumber()), SFPType);
            } else if (moduleImageModel instanceof QSFPPortModuleImageModel
                    || moduleImageModel instanceof VerticalQSFPModuleImageModel) {
                // The LED state number becomes the key, e.g. state 2 is looked up as "2".
                image = moduleImageModel.getPortImage(
                        Integer.toString(statusModel.getLinkLedState()),
                        SFPType);
            } else {

                image = moduleImageModel.getPortImage(portType, SFPType);
            }
            return image;

        } else {
            return null;
        }
    }

    /**
     * The tooltip text is computed in the worker's construct and applied with setToolTipText in
     * finished; the repaint only happens while imageLoaded is set.
     */
    public void modelChanged(ModelChangeEvent evt) {
        SwingWorker worker = new SwingWorker() {

            @Override
            public Object construct() {
                String toolTip = null;
                String bladeErr = null;
                Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
                // On a chassis-based switch, a blade status containing "FAULTY" replaces the whole
                // tooltip with fixed plain text that is not wrapped by getFormattedToolTip.
                if ((statusModel.getBladeStatus().indexOf("FAULTY") > -1)
                        && sw.isChassisBased()) {
                    bladeErr = "Blade is Faulty";
                    toolTip = bladeErr;
                } else {
                    toolTip = getCustomToolTipText();
                }
                return toolTip;
            }

            @Override
            public void finished() {
                String toolTip = (String) get();
                setToolTipText(toolTip);
                if (imageLoaded) {
                    repaint();
                }
            }
        };
        worker.start();
    }

    /**
     * Builds the text in stages: an RBAC gate, a status chosen from degraded, license and health
     * values, a label chosen by port type, then assembly. Later overrides for copper mode, slot
     * license and upgrade license can replace it, and an inaccessible port returns a short form.
     * It also sets isNormalPort and may reset the cursor.
     */
    private String getCustomToolTipText() {
        SwitchViewRBACPrivilegesFactory instance = SwitchViewRBACPrivilegesFactory
                .getInstance();
        String status = null;
        String username = null;

        boolean isPortAccessible = statusModel.isAccessible();
        // Reset on every call and cleared for ICL, USB, TE and QSFP ports; getFormattedToolTip
        // reads it afterwards, so this method must run first.
        isNormalPort = true;
        String portDegraded = statusModel.getDegradedPort();
        String licensed = statusModel.getLicensedPort();
        String fwHealth = statusModel.getFwHealth();
        Switch mySwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        String SA = "";

        int vfContext = statusModel.getVfContext();
        boolean isVFEnabled = mySwitch.isVFEnabled();
        // An unreadable port gets the denial text unless its status is "LASER_FAULT" and it is not
        // a USB port; e.g. an unreadable FC port in LASER_FAULT continues.
        if (!instance.isReadable(statusModel)) {
            if (!(statusModel.getStatus().equals("LASER_FAULT"))) {
                return " [RBAC Permission Denied] ";
            }
            if (statusModel.getPortType().equals("USB-Port")) {
                return " [RBAC Permission Denied] ";
            }
        }

        // Checked in priority order: degraded "Yes" beats a missing license, which beats firmware
        // health. Values of one character or less are ignored, e.g. licensed "No" gives No_License
        // but "N" gives nothing.
        if (portDegraded != null && portDegraded.length() > 1
                && "Yes".equalsIgnoreCase(portDegraded)) {

            status = "Buffer_Limited";

        } else if (licensed != null && licensed.length() > 1
                && !"Yes".equalsIgnoreCase(licensed)) {

            status = "No_License";

        } else if (fwHealth != null && fwHealth.length() > 1
                && !fwHealth.equals("Unmonitored")) {
            status = fwHealth;
        }
        int pn = statusModel.getPortNumber();
        String portName = "";
        String LAN_WAN = "WAN";
        // GigE ports are numbered after the FC ports, e.g. port number 18 with 16 FC ports is
        // shown as "GigE Port 2".
        if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
            int portIndexNO = pn - statusModel.getFCPortCount();
            portName = "GigE Port " + portIndexNO;

            // label shown for an inaccessible port
            username = portName;

            // On blade id 75, GigE indexes 10 and 11 are relabelled xge0 and xge1.
            if (statusModel.getBladeId() == 75
                    && (portIndexNO == 10 || portIndexNO == 11)) {
                portName = "GigE Port xge" + (portIndexNO - 10);
            }
            if (isVFEnabled) {
                portName += ", FID: " + vfContext;
            }
            // For GigE ports the port state replaces any status chosen above, so degraded, license
            // and health text are not shown here.
            status = statusModel.getPortState();
            String portstate = statusModel.getStatus();
            // On switch type 148, slot 0 supplies the GigE port by index; mode 1 marks it LAN,
            // otherwise it stays WAN.
            if ((mySwitch.getSwitchType() == 148) && portstate != null) {
                Slot slot = null;
                slot = mySwitch.getSlot(0);
                FCIPGigEPort gigePort = null;
                gigePort = (FCIPGigEPort) mySwitch.getSlot(0).getGigEPort(
                        portIndexNO);
                if (gigePort != null && gigePort.getMode() == 1) {
                    LAN_WAN = "LAN";
                }
                status += ", " + portstate + ", " + LAN_WAN;
            } else if ((portstate != null)) {
                status += ", " + portstate;
            }
        } else if (statusModel.getPortType().equalsIgnoreCase("ICL-Port")) {
            // ICL ports are labelled by the connector number that the blade's slot reports for the
            // port number, not by the port number itself.
            Slot slot = mySwitch.getSlot(statusModel.getBladeNumber());
            pn = slot.getICLPort(pn).getConnectorNumber();
            portName = "ICL Port " + pn;

            // label shown for an inaccessible port
            username = portName;

            isNormalPort = false;
        } else if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
            int portNum = statusModel.getPortNumber();
            portName = "USB Port " + portNum;
            // label shown for an inaccessible port
            username = portName;
            isNormalPort = false;
        } else if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
            int portIndexNO = pn - statusModel.getFCPortCount();
            portName = "TE Port " + portIndexNO;

            // label shown for an inaccessible port
            username = portName;
            isNormalPort = false;
        } else if ("QSFP-Port".equalsIgnoreCase(statusModel.getPortType())) {
            Slot slot = mySwitch.getSlot(statusModel.getBladeNumber());
            pn = slot.getICLPort(pn).getConnectorNumber();
            portName = "QSFP Port " + pn;

            // label shown for an inaccessible port
            username = portName;
            isNormalPort = false;
        } else {
            // FC ports: the port index is parsed as decimal and also shown in hex, e.g. index "20"
            // gives "[ (0x14) ]".
            String port_index = statusModel.getPortIndex();
            String port_id = "";
             port_id = statusModel.getPortId();
            try {
                int dec = Integer.parseInt(port_index);
                String hex = "(0x" + Integer.toHexString(dec).toUpperCase()
                        + ")";
                portName = "Port " + pn + ", Port Index: "
                        + statusModel.getPortIndex() + "[ " + hex + " ]"
                        + ", Port ID: " + ((port_id != null) ? port_id.toUpperCase() : "");
                if (isVFEnabled) {
                    portName += ", FID: " + vfContext;
                }

                // Port beaconing takes precedence over peer beaconing (LCB) when both are enabled.
                if ((statusModel.isPortBeaconEnabled())) {
                    SA = ", Port Beaconing: Enabled";
                } else if ((statusModel.isLCBEnabled())) {
                    SA = ", Port Peer Beacon: Enabled";
                } else {
                    SA = ", Port Beaconing: Disabled";
                }

                // label shown for an inaccessible port
                username = "Port " + pn;
            } catch (java.lang.NumberFormatException e) {
                // A non-numeric index skips the hex form, port ID, FID and beaconing text.
                portName = "Port " + pn + ", Port Index: "
                        + statusModel.getPortIndex();
                username = "Port " + pn;
            }
        }

        String toolTipText;
        // Accessible ports list label, custom port name, type, status and physical state. The port
        // name is skipped for GigE and ICL ports or when blank, and the physical state is skipped
        // for ICL ports.
        if (isGigEwithFCFW(statusModel)) {
            toolTipText = portName + ", GigE feature disabled";
        } else if (statusModel.isAccessible()) {

            StringBuffer buff = new StringBuffer();
            buff.append(portName);
            buff.append(", ");

            if ((("GigE-Port".equalsIgnoreCase(statusModel.getPortType())) || ("ICL-Port"
                    .equalsIgnoreCase(statusModel.getPortType()))) ||
            (statusModel.getPortName().trim() == null || statusModel.getPortName().trim().equals(""))
                    ) {

            } else {
                buff.append(statusModel.getPortName());
                buff.append(", ");
            }
            buff.append(statusModel.getPortType());
            if (status != null) {
                buff.append(", ");
                buff.append(status);
            }
            if (!"ICL-Port".equalsIgnoreCase(statusModel.getPortType())) {
                buff.append(", ");
                buff.append(statusModel.getPhysicalState());
            }
            toolTipText = buff.toString();
        } else {
            toolTipText = portName;
        }

        // SA is non-empty only on the FC path with a numeric index, so only those ports get the
        // beaconing suffix.
        toolTipText += SA;

        if (!statusModel.isAccessible()) {
            toolTipText += " [No-Access]";
        }

        // Non-normal ports show only their label
        if (isNormalPort == false) {
            // This also drops the beaconing and [No-Access] suffixes added above.
            toolTipText = portName;
        }

        boolean bDisplayStatus = false;
        // On switch type 83 a copper GBIC outside copper mode is reported as disabled; the ternary
        // always yields " Copper Mode" here because displayCopper is false in this branch.
        if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83) {
            if (statusModel.getGbicType().equalsIgnoreCase("cu")) {
                if (displayCopper == false) {
                    toolTipText = "Port Disabled :" + portName
                            + " in" + (displayCopper ? " Optical Mode" : " Copper Mode");
                    // bDisplayStatus suppresses the "Right click for more options" hint in
                    // getFormattedToolTip.
                    bDisplayStatus = true;
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
        // Applies only when the session's selected VF id matches this port's VF context.
        if (statusModel.getBladeId() == 75 && statusModel.getPortSpeed() == 10
                && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())
                && (!statusModel.isGigELicenseFeature() && AccessController
                .getContext().getSessionContext().getSelectedVFId() == vfContext)) {
            toolTipText = "Slot License is Absent";
            bDisplayStatus = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        
    }
    // Applies to every port type and runs last among the overrides, so it wins; e.g. a
    // copper-disabled port without the upgrade license shows "Upgrade License is Absent".
    if(!statusModel.has7500UpgradeLicense() || !statusModel.isSpikePortEnable()){
        toolTipText = "Upgrade License is Absent";
        bDisplayStatus = true;
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

        // Inaccessible ports show only the port label
        if (!isPortAccessible) {
            // Returned as plain text without HTML formatting, and it takes precedence over every
            // override above.
            return username + ", FID: " + vfContext + " [No-Access]";
        }
        return getFormattedToolTip(toolTipText, bDisplayStatus);
    }

    /**
     * Uses the alert model's colour so disconnected ports match the switch alert background.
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
     * Checks run in order: disconnected, image loaded, image lookup, iSCSI replacement. The first
     * matching case among no access, degraded, no license and copper disabled then draws and
     * returns; otherwise the health overlay is applied. Each drawing is scale times the image size
     * at the insets.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D) g;
        g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        if (!connected) {
            paintDisconnectedBackground(g);
            return;
        } else if (!wasConnected) {
            // Set back to true so the black reset happens only on the first paint after
            // reconnecting.
            wasConnected = true;
            resetBackgroundColor(g);
        }

        if (!imageLoaded) {
            return;
        }
        Image image = getPortSFPImage();

        Slot slot = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(
                statusModel.getBladeNumber());
        boolean isIscsiCard = false;

        if (slot != null) {
            isIscsiCard = slot.isISCSISupported();
        }

        URL url = AdvSwitchFactory.getInstance().getCodeBase();

        // iSCSI-capable slots show a fixed image for GigE ports even when getPortSFPImage returned
        // null.
        if (isIscsiCard
                && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())) {
            image = ImageDownLoader.getSingleImage(url, "iscsi_port.gif");
        }
        if (image != null) {
            Insets map = this.getInsets();
            if (!statusModel.isAccessible()) {
                Image noAccess = getNoAccessImage(image, getBounds());
                g2D.drawImage(noAccess, map.left, map.top, scale * noAccess.getWidth(this), scale
                        * noAccess.getHeight(this), this);
                return;
            }

            if ("Yes".equalsIgnoreCase(statusModel.getDegradedPort())) {
                Image degraded = getDegradedImage(image, getBounds());
                g2D.drawImage(degraded, map.left, map.top, scale * degraded.getWidth(this), scale
                        * degraded.getHeight(this), this);
                return;
            }
            String licensed = statusModel.getLicensedPort();
            // && binds tighter than ||, so any of three cases matches. They are an unlicensed
            // 10-speed GigE port on blade 75, a non-GigE port whose licensed value is not "Yes"
            // (null included), or a missing upgrade license or disabled spike port.
            if ((statusModel.getBladeId() == 75
                    && statusModel.getPortSpeed() == 10
                    && "GigE-Port".equalsIgnoreCase(statusModel.getPortType()) && !statusModel
                    .isGigELicenseFeature())
                    || !"GigE-Port".equalsIgnoreCase(statusModel.getPortType())
                    && !"Yes".equalsIgnoreCase(licensed)||(!statusModel.has7500UpgradeLicense() || !statusModel.isSpikePortEnable())) {
                Image nolicensed = getNolicensedImage(image, getBounds());
                g2D.drawImage(nolicensed, map.left, map.top, scale * nolicensed.getWidth(this), scale
                        * nolicensed.getHeight(this), this);
                return;
            }
            // Same copper rule as the tooltip, drawn with the washed-out no-license look.
            if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83) {
                if (statusModel.getGbicType().equalsIgnoreCase("cu")) {
                    if (displayCopper == false) {
                        Image nolicensed = getNolicensedImage(image, getBounds());
                        g2D.drawImage(nolicensed, map.left, map.top, scale * nolicensed.getWidth(this),
                                scale * nolicensed.getHeight(this), this);
                                return;
                    }
                }
            }
            Image newImage = image;

            // for port ISL health
            String portHealthStatus = statusModel.getFwHealth();
            // "Offline" draws a half-transparent copy; any other monitored state paints health
            // colours over the SFP mask areas, or over the ICL mask for ICL ports. Copper mode
            // skips both.
            if (portHealthStatus != null && portHealthStatus.length() >= 1
                    && !portHealthStatus.equals("Unmonitored")) {
                if (portHealthStatus.equals("Offline")) {
                    if (displayCopper == false) {
                        newImage = getOfflineImage(image, getBounds());
                    }

                } else {
                    Rectangle[] sFPMask = moduleImageModel.getSFPMaskBounds();
                    if (statusModel.getPortType().startsWith("ICL-Port")) {
                        sFPMask = moduleImageModel.getICLMaskBounds();
                    }
                    // An unknown state gives null colours, and getHealthImage then returns the
                    // image unchanged.
                    Color clr[] = (Color[]) PortStatusModel.FWHEALTH_COLORS
                            .get(portHealthStatus);
                    if (displayCopper == false) {
                        newImage = getHealthImage(image, getBounds(), clr,
                                sFPMask, map);
                    }

                }
            }

            g2D.drawImage(newImage, map.left, map.top, scale * newImage.getWidth(this), scale
                    * newImage.getHeight(this), this);
        }
    }

    /**
     * The canvas is the size of the panel bounds with the image at the origin. Mask rectangles are
     * shifted by the insets, so they line up with the image as paintComponent draws it. More than
     * two masks need at least two colours.
     */
    private BufferedImage getHealthImage(Image image, Rectangle rect,
            Color[] colors, Rectangle[] sFPMask, Insets is) {

        BufferedImage bbkup = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = bbkup.createGraphics();
        g2D.drawImage(image, 0, 0, this);
        if ((colors == null) || (sFPMask == null)) {
            // nothing to paint
        } else {
            for (int i = 0; i < sFPMask.length; i++) {
                if ((i == 0) || (i == 1)) {
                    // the first two mask areas get the first health color
                    g2D.setColor(colors[0]);
                } else {
                    g2D.setColor(colors[1]);
                }
                g2D.fillRect(is.left + sFPMask[i].x, is.top + sFPMask[i].y, sFPMask[i].width, sFPMask[i].height);
            }
        }
        g2D.dispose();
        return bbkup;
    }

    /**
     * SRC with 0.5 alpha replaces canvas pixels with the image at half its opacity.
     */
    private BufferedImage getOfflineImage(Image image, Rectangle rect) {
        BufferedImage bbkup = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = bbkup.createGraphics();
        g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,
                0.5F));
        g2D.drawImage(image, 0, 0, this);
        g2D.dispose();
        return bbkup;
    }

    /**
     * A diagonal gradient from DEGRADED_COLOR to white fills the canvas, then the port image is
     * laid over it at 30% opacity.
     */
    private BufferedImage getDegradedImage(Image image, Rectangle rect) {
        BufferedImage bbkup = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = bbkup.createGraphics();
        g2D.setPaint(new GradientPaint(0, 0, DEGRADED_COLOR, rect.width,
                rect.height, Color.white));
        g2D.fillRect(0, 0, rect.width, rect.height);
        g2D.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                0.3F));
        g2D.drawImage(image, 0, 0, this);
        g2D.dispose();
        return bbkup;
    }

    /**
     * The white fill is opaque, so SRC_IN keeps the image pixels at a fifth of their alpha and
     * discards the white, giving a faint image.
     */
    private BufferedImage getNolicensedImage(Image image, Rectangle rect) {
        BufferedImage bbkup = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = bbkup.createGraphics();
        g2D.setPaint(Color.white);
        g2D.fillRect(0, 0, rect.width, rect.height);
        g2D.setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_IN, 0.2F));
        g2D.drawImage(image, 0, 0, this);
        g2D.dispose();
        return bbkup;
    }

    /**
     * The image argument is not drawn. The result is a 2-pixel gray frame, a black interior and a
     * white line at mid height, e.g. y = 10 for a height of 20.
     */
    private BufferedImage getNoAccessImage(Image image, Rectangle rect) {
        BufferedImage bbkup = new BufferedImage(rect.width, rect.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = bbkup.createGraphics();
        g2D.setPaint(Color.gray);
        g2D.fillRect(0, 0, rect.width, rect.height);
        g2D.setPaint(Color.black);
        g2D.fillRect(2, 2, rect.width - 4, rect.height - 4);
        g2D.setPaint(Color.white);
        int y = rect.height / 2;
        g2D.drawLine(3, y, rect.width - 4, y);
        g2D.dispose();
        return bbkup;
    }

    /**
     * Shared between getCustomToolTipText, which sets it, and getFormattedToolTip, which reads it.
     */
    boolean isNormalPort = true;
    /**
     * Zoom multiplier for drawn image size, set by zoomfactorChanged; starts at 1.
     */
    private int scale = 1;

    /**
     * True only when the port type contains "GigE-Port" and FC fast write is on for the switch
     * (blade 0) or for the port's slot; any exception yields false.
     */
    public boolean isGigEwithFCFW(PortStatusModel portStatusModel) {
        if (portStatusModel == null) {
            return false;
        }

        try {
            String portType = portStatusModel.getPortType();
            if (portType.indexOf("GigE-Port") < 0) {
                return false;
            }
            Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
            int rslot = portStatusModel.getBladeNumber();
            if (rslot == 0) {
                return sw.isFcFastWriteModeEnabled();

            } else {
                return sw.getSlot(rslot).isFcFastWriteModeEnabled();
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Passing the same model or null does nothing. The old model loses this listener only when a
     * new non-null model replaces it, and the tooltip is built at once.
     */
    public void setPortStatusModel(PortStatusModel statusModel) {
        if (this.statusModel == statusModel) {
            return;
        }
        if (this.statusModel != null && statusModel != null) {
            this.statusModel.removeModelChangeListener(this);
        }
        if (statusModel != null) {
            this.statusModel = statusModel;
            this.statusModel.addModelChangeListener(this);
            setToolTipText(getCustomToolTipText());
        }
    }

    /**
     * Newlines become <br>. Accessible normal ports get a footer rule, and the right-click hint
     * unless a status override set bDisplayStatus.
     */
    private String getFormattedToolTip(String toolTipText, boolean bDisplayStatus) {
        StringBuffer buff = new StringBuffer();

        toolTipText = toolTipText.replaceAll("\n", "<br>");

        buff.append(
                "<html>&nbsp;").append(toolTipText);
        if (statusModel.isAccessible() && isNormalPort) {
            buff.append("<br><br><hr color=").append(disabledColor);
            buff.append(" size=1>");
            buff.append("<font size=-2 color=").append(disabledColor).append(
                    ">");
            buff.append("<p align='right'>");
            if (!bDisplayStatus) {
               buff.append("&nbsp;Right click for more options");
            }
            buff.append("</p></font>");
        }
        buff.append("</html>");
        return buff.toString();
    }

    /**
     * Masks off alpha and prints six lowercase hex digits, e.g. Color(128,128,128) gives
     * "#808080"; without a look-and-feel value the fallback is "#c2c2c2".
     */
    private String getDisabledHTMLColor() {
        StringBuffer buf = new StringBuffer();
        Color disabledColor = UIManager.getColor("Label.disabledForeground");
        buf.append("#");
        if (disabledColor == null) {
            buf.append(Integer.toHexString(0xC2C2C2));
        } else {
            buf.append(String.format("%06x", disabledColor.getRGB() & 0xFFFFFF));
        }
        return buf.toString();
    }

    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

    /**
     * Only stores the model; no repaint is triggered here.
     */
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
     * wasConnected changes only on a real flip; callers must repaint for the change to show.
     */
    public void setConnected(boolean connected) {
        if (this.connected != connected) {
            wasConnected = this.connected;
        }
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Factor 1 halves the current bounds, any other factor multiplies them. E.g. (10,20,30,40) at
     * 2 becomes (20,40,60,80) and back at 1 returns to (10,20,30,40). Halving uses integer
     * division, so odd values lose a pixel, e.g. width 31 becomes 15.
     */
    public void zoomfactorChanged(int scalefactor) {
        this.scale = scalefactor;
        Rectangle rt = new Rectangle();
        if (scalefactor == 1) {
            rt.x = (int) (scalefactor * (this.getBounds().x / 2));
            rt.y = (int) (scalefactor * (this.getBounds().y / 2));
            rt.width = (int) (scalefactor * (this.getBounds().width / 2));
            rt.height = (int) (scalefactor * (this.getBounds().height / 2));
            this.setBounds(rt);

        } else {
            rt.x = (int) (scalefactor * (this.getBounds().x));
            rt.y = (int) (scalefactor * (this.getBounds().y));
            rt.width = (int) (scalefactor * (this.getBounds().width));
            rt.height = (int) (scalefactor * (this.getBounds().height));
            this.setBounds(rt);
        }
        repaint();
    }
}
