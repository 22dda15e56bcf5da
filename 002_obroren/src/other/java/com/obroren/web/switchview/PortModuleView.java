/*
 * Renders one switch port as a Swing panel: the port's module image, shaded to show its status,
 * plus an HTML tooltip that describes the port. A PortStatusModel supplies the port's state.
 * setPortStatusModel registers the panel as that model's listener and builds a first tooltip. Each
 * modelChanged rebuilds the tooltip through a SwingWorker and then repaints. paintComponent takes
 * its base image from the PortSFPImageModel, or an iSCSI image for GigE ports on iSCSI slots, and
 * draws it through the first overlay that fits: no access, degraded, unlicensed, offline or health
 * colours.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;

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

public class PortModuleView extends JPanel implements
        ModelChangeListener {
    BorderLayout borderLayout1 = new BorderLayout();

    private PortStatusModel statusModel;

    private PortSFPImageModel moduleImageModel;

    /**
     * Gates both the image painting in paintComponent and the repaint after a model change; it
     * starts true.
     */
    private boolean imageLoaded = true;

    /**
     * When false, paintComponent fills the panel with the alert background and draws nothing else.
     */
    private boolean connected = true;

    /**
     * Keeps the value connected had before its last change, so the first paint after reconnecting
     * clears the alert background once.
     */
    private boolean wasConnected = true;

    private boolean displayEnabled = true;

    /**
     * Last rectangle passed to setBounds(Rectangle), restored when display is re-enabled; other
     * setBounds overloads do not update it.
     */
    private Rectangle bounds;

    /**
     * Start colour of the diagonal gradient behind degraded ports.
     */
    private Color DEGRADED_COLOR = new Color(0, 0, 192);

    private MouseListener[] mouseListeners;

    /**
     * HTML colour string such as "#808080", computed once in the constructor and used for the
     * tooltip footer's rule and text.
     */
    private String disabledColor;

    /**
     * Copper display mode: passed to the image model, decides which ports the tooltip calls
     * disabled, and turns off the offline and health overlays.
     */
    private boolean displayCopper;

    /**
     * Records r so that setDisplayEnabled(true) can put the panel back where it was.
     */
    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        this.bounds = r;
    }

    /**
     * Hides the panel by shrinking it to zero size, not through visibility; super.setBounds is
     * called directly so the saved bounds survive the hide. Nothing happens unless the value
     * changes.
     */
    public void setDisplayEnabled(boolean value) {
        if (displayEnabled != value) {
            displayEnabled = value;
            if (value) {
                super.setBounds(bounds);

            } else {
                super.setBounds(0, 0, 0, 0);

            }
            revalidate();
        }
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /**
     * Only stores the flag; it takes effect on the next paint or tooltip rebuild.
     */
    public void setCopperModule(boolean value) {
        displayCopper = value;

    }

    public boolean getCopperModule() {
        return displayCopper;

    }

    /**
     * Any exception during setup is printed and swallowed, so the panel can exist without a layout
     * or disabled colour.
     */
    public PortModuleView(PortSFPImageModel modulImageModel) {

        try {
            this.setModuleImageModel(modulImageModel);
            Debug.setDebug(false);
            this.disabledColor = getDisabledHTMLColor();
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {

        this.setLayout(borderLayout1);
    }

    /**
     * Returns null while no status model is set or while the display is hidden. The copper flag is
     * pushed to the image model before every lookup. LittleBeart models are keyed by the port
     * number as text, other models by port type, and both take the GBIC type as connector type.
     */
    private Image getPortSFPImage() {
        if (statusModel == null || !isDisplayEnabled())
            return null;

        Image modulImage = null;
        String portType = statusModel.getPortType();
        String connectorType = statusModel.getGbicType();

        moduleImageModel.setCopperPotrs(displayCopper);

        if (moduleImageModel instanceof LittleBeartPortModuleImageModel) {
            modulImage = moduleImageModel
                    .getPortImage(String
                            .valueOf(statusModel.getPortNumber()), connectorType);
        } else {
            modulImage = moduleImageModel.getPortImage(portType,
                    connectorType);
        }

        return modulImage;
    }

    /**
     * construct() builds the tooltip text and finished() applies it and repaints, so the model's
     * state is read again on every change.
     */
    @Override
    public void modelChanged(ModelChangeEvent e) {
        SwingWorker worker = new SwingWorker() {
            @Override
            public Object construct() {
                return getCustomToolTipText();
            }

            @Override
            public void finished() {
                String ttText = (String) get();
                setToolTipText(ttText);
                if (imageLoaded)
                    repaint();
            }
        };
        worker.start();

    }

    /**
     * Chooses a health label by priority. Degraded "Yes" gives Buffer_Limited; otherwise a
     * licensed value other than "Yes" gives No_License; otherwise any health except Unmonitored is
     * kept. Values of one character or less are ignored. For example, degraded "Yes" with licensed
     * "No" still yields Buffer_Limited.
     */
    private String getCustomToolTipText() {
        String fwHealth = null;
        String str = null;
        String degraded_port = statusModel.getDegradedPort();
        String licensedPort = statusModel.getLicensedPort();
        String f_fwHealth = statusModel.getFwHealth();
        // The switch is used only to look up ICL connector numbers below.
        Switch swtch = AdvSwitchFactory.getInstance().getSwitch(false);
        if ((degraded_port != null) && (degraded_port.length() > 1)
                && ("Yes".equalsIgnoreCase(degraded_port)))
            fwHealth = "Buffer_Limited";
        else if ((licensedPort != null) && (licensedPort.length() > 1)
                && (!"Yes".equalsIgnoreCase(licensedPort)))
            fwHealth = "No_License";
        else if ((f_fwHealth != null) && (f_fwHealth.length() > 1)
                && (!f_fwHealth.equals("Unmonitored"))) {
            fwHealth = f_fwHealth;
        }

        String fwDetails = "";
        int actualPortNumber = statusModel.getPortNumber();
        // GigE ports are numbered after the FC ports: port 20 with 16 FC ports shows as "GigE Port
        // 4". The health label is then replaced by port state plus status.
        if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
            actualPortNumber = actualPortNumber
                    - statusModel.getFCPortCount();
            fwDetails = "GigE Port " + actualPortNumber;
            // On blade id 75, relative ports 10 and 11 are relabelled "xge0" and "xge1".
            if (statusModel.getBladeId() == 75) {
                if ((actualPortNumber == 10) || (actualPortNumber == 11)) {
                    fwDetails = "GigE Port xge" + (actualPortNumber - 10);
                }
            }

            fwHealth = statusModel.getPortState();
            String per_enc = statusModel.getStatus();
            if (per_enc != null)
                fwHealth = fwHealth + ", " + per_enc;
        } else if (statusModel.getPortType().equalsIgnoreCase("ICL-Port")) {
            // ICL ports are labelled by the connector number of the slot's ICL port, not by port
            // number.
            int iclNum = swtch.getSlot(statusModel.getBladeNumber())
                    .getICLPort(actualPortNumber).getConnectorNumber();
            fwDetails = "ICL Port " + iclNum;
            // Setting this false makes the tooltip just the label with no footer; this method
            // never sets it back to true.
            isNormalPort = false;
        } else if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
            int usbNum = statusModel.getPortNumber();
            fwDetails = "USB Port " + usbNum;
            isNormalPort = false;
        } else if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
            // TE ports use the same FC-count offset as GigE ports.
            actualPortNumber = actualPortNumber
                    - statusModel.getFCPortCount();
            int teNum = actualPortNumber;
            fwDetails = "TE Port " + teNum;
            isNormalPort = false;
        } else {

            // The port index is parsed as decimal and also shown in hex: index "33" on port 5
            // gives "Port 5, Port Index: 33[ (0x21) ], Port ID: …". A non-numeric index drops the
            // hex and ID parts.
            String portIndex = statusModel.getPortIndex();
            String temp = "";
            String portID = statusModel.getPortId();

            int intString;
            try {
                intString = Integer.parseInt(portIndex);
                temp = "(0x" + Integer.toHexString(intString).toUpperCase()
                        + ")";

                fwDetails = "Port " + actualPortNumber + ", Port Index: "
                        + statusModel.getPortIndex() + "[ " + temp + " ]"
                        + ", Port ID: " + ((portID != null) ? portID.toUpperCase() : "");
            } catch (NumberFormatException e) {
                fwDetails = "Port " + actualPortNumber + ", Port Index: "
                        + statusModel.getPortIndex();
            }
        }
        // Builds the main text. An accessible FC port with name "db1" and health Healthy reads
        // "Port 5, …, db1, U-Port, Healthy, <physical state>". GigE and ICL ports skip the name,
        // and ICL ports skip the physical state.
        if (isGigEwithFCFW(statusModel)) {
            str = fwDetails + ", GigE feature disabled";
        } else if (statusModel.isAccessible()) {
            str = fwDetails + ", ";
            if ((!"GigE-Port".equalsIgnoreCase(statusModel.getPortType())
                    && !"ICL-Port".equalsIgnoreCase(statusModel.getPortType()))
                    && (statusModel.getPortName().trim() != null)
                    && !statusModel.getPortName().trim().equals(""))
                str = str + statusModel.getPortName() + ", ";
            str = str + statusModel.getPortType();

            if (fwHealth != null)
                str = str + ", " + fwHealth;
            if (!"ICL-Port".equalsIgnoreCase(statusModel.getPortType()))
                str = str + ", " + statusModel.getPhysicalState();
        } else {

            str = fwDetails + " [No-Access]";

        }
        // Ports other than plain FC show only their label, whatever was built above.
        if (!isNormalPort)
            str = fwDetails;
        // A port is disabled when its connector type does not match the copper/optical display mode
        boolean status = false;

        // Parsed as (type 83 and GBIC "cu" while optical) or (any switch, non-"cu" GBIC while
        // copper). A port is reported disabled in either case.
        if (((AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83)
                && statusModel.getGbicType().equalsIgnoreCase("cu") && !displayCopper)
                || (!statusModel.getGbicType().equalsIgnoreCase("cu") && displayCopper)) {
            str = "Port Disabled :" + fwDetails + " in"
                    + (displayCopper ? " Optical Mode" : " Copper Mode");
            status = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // Each later check overwrites the text, so the upgrade-license message wins when several
        // apply. status true removes the right-click hint from the footer.
        if ((statusModel.getBladeId() == 75)
                && (statusModel.getPortSpeed() == 10)
                && ("GigE-Port".equalsIgnoreCase(statusModel.getPortType()))
                && (statusModel.isGigELicenseFeature() != true)) {
            str = "Slot License is Absent";
            status = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        if ((statusModel.has7500UpgradeLicense() != true)
                || (statusModel.isSpikePortEnable() != true)) {
            str = "Upgrade License is Absent";
            status = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        str = getFormattedToolTip(str, status);

        return str;
    }

    /**
     * Fills the whole panel with the shared alert background colour.
     */
    private void paintDisconnectedBackground(Graphics g) {
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        Rectangle r = getBounds();
        g.setColor(alertModel.getBackgroundColor());
        g.fillRect(0, 0, r.width, r.height);
    }

    /**
     * Paints black over the alert background that was left from the disconnected state.
     */
    private void resetBackgroundColor(Graphics g) {
        Rectangle r = getBounds();
        g.setColor(Color.black);
        g.fillRect(0, 0, r.width, r.height);
    }

    /**
     * Order matters: the disconnected fill returns before anything else; the one-time black reset
     * comes before the image; a missing model or image leaves only the reset.
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (!connected) {
            paintDisconnectedBackground(g);
            return;
        }

        if (!wasConnected) {
            wasConnected = true;
            resetBackgroundColor(g);
        }

        if (!imageLoaded || statusModel == null)
            return;

        Image img = getPortSFPImage();
        // On slots that support iSCSI, GigE ports use a fixed iSCSI image downloaded from the code
        // base instead of the model's image.
        Slot iSCSISlot = AdvSwitchFactory.getInstance().getSwitch(false)
                .getSlot(statusModel.getBladeNumber());
        boolean isISCSI = false;
        if (iSCSISlot != null)
            isISCSI = iSCSISlot.isISCSISupported();

        URL cb = AdvSwitchFactory.getInstance().getCodeBase();
        if (isISCSI
                && "GigE-Port".equalsIgnoreCase(statusModel.getPortType())) {
            img = ImageDownLoader.getSingleImage(cb, "iscsi_port.gif");
        }

        // Exactly one variant is drawn: the first matching state returns, in the order no access,
        // degraded, unlicensed, copper mismatch, then health.
        if (img != null) {
            Insets insets = getInsets();

            // Paint if the port is not accessible
            if (!statusModel.isAccessible()) {
                BufferedImage noAccess = getNoAccessImage(img, getBounds());
                g.drawImage(noAccess, insets.left, insets.top, this);
                return;
            }

            // Paint if the port is Degraded
            if ("Yes".equalsIgnoreCase(statusModel.getDegradedPort())) {
                BufferedImage degraded = getDegradedImage(img, getBounds());
                g.drawImage(degraded, insets.left, insets.top, this);
                return;
            }

            // Paint if the port or blade lacks a license
            String licensedPort = statusModel.getLicensedPort();
            // Drawn unlicensed when any of these holds: a 10-speed GigE port on blade 75 without
            // the GigE feature; a non-GigE port whose licensed value is not "Yes"; the upgrade
            // license is missing; or the spike port flag is off.
            if (((statusModel.getBladeId() == 75)
                    && (statusModel.getPortSpeed() == 10)
                    && ("GigE-Port".equalsIgnoreCase(statusModel.getPortType())) && (statusModel
                    .isGigELicenseFeature() != true))
                    || (("GigE-Port".equalsIgnoreCase(statusModel.getPortType()) != true) && (("Yes"
                            .equalsIgnoreCase(licensedPort)) != true))
                    || (statusModel.has7500UpgradeLicense() != true)
                    || (statusModel.isSpikePortEnable() != true)) {

                BufferedImage nolicensed = getNolicensedImage(img, getBounds());
                g.drawImage(nolicensed, insets.left, insets.top, this);
                return;
            }
            // On switch type 83, a copper GBIC in optical mode is drawn with the unlicensed fade.
            if (((AdvSwitchFactory.getInstance().getSwitch(false)
                    .getSwitchType() == 83)
                    && statusModel.getGbicType().equalsIgnoreCase("cu") && !displayCopper)) {
                BufferedImage nolicensed = getNolicensedImage(img, getBounds());
                g.drawImage(nolicensed, insets.left, insets.top, this);
                return;
            }
            // Null, empty or Unmonitored health keeps the plain image. Offline draws it at half
            // opacity. Any other value fills mask rectangles with that health's colours, using ICL
            // masks for ICL ports. In copper mode both overlays are skipped.
            Image healthImage = img;
            String fwHealth = statusModel.getFwHealth();
            if ((fwHealth == null) || (fwHealth.length() < 1)
                    || (fwHealth.equals("Unmonitored"))) {
                healthImage = img;
            } else if (fwHealth.equals("Offline")) {
                if (!displayCopper)
                    healthImage = getOfflineImage(img, getBounds());
            } else {
                Rectangle[] bounds = moduleImageModel.getSFPMaskBounds();
                if (statusModel.getPortType().startsWith("ICL-Port"))
                    bounds = moduleImageModel.getICLMaskBounds();
                Color[] c = (Color[]) PortStatusModel.FWHEALTH_COLORS
                        .get(fwHealth);
                if (!displayCopper)
                    healthImage = getHealthImage(img, getBounds(), c, bounds,
                            insets);
            }
            g.drawImage(healthImage, insets.left, insets.top, this);

        }
    }

    /**
     * Draws the image into a buffer the size of the panel, so anything larger is clipped. Mask
     * rectangles 0 and 1 use c[0] and later ones use c[1], so c needs two colours once there are
     * three or more masks. Rectangles are shifted by the insets, though the image itself is drawn
     * at 0,0.
     */
    private BufferedImage getHealthImage(Image modImage, Rectangle r,
            Color[] c, Rectangle[] bounds, Insets insets) {
        BufferedImage buffImage = new BufferedImage(r.width, r.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = buffImage.createGraphics();
        g2.drawImage(modImage, 0, 0, this);
        if ((c != null) && (bounds != null)) {
            for (int i = 0; i < bounds.length; i++) {
                if ((i == 0) || (i == 1))
                    g2.setColor(c[0]);
                else
                    g2.setColor(c[1]);
                g2.fillRect(insets.left + bounds[i].x, insets.top
                        + bounds[i].y, bounds[i].width, bounds[i].height);
            }
        }
        g2.dispose();
        return buffImage;
    }

    /**
     * SRC with extra alpha 0.5 writes the image at half its own opacity over the empty buffer.
     */
    private BufferedImage getOfflineImage(Image offlineImage, Rectangle r) {
        BufferedImage buffImage = new BufferedImage(r.width, r.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = buffImage.createGraphics();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,
                0.5f));
        g2.drawImage(offlineImage, 0, 0, this);
        g2.dispose();

        return buffImage;
    }

    /**
     * Gradient runs from DEGRADED_COLOR at the top-left to white at the bottom-right; the port
     * image is then blended over it at 30% opacity.
     */
    private BufferedImage getDegradedImage(Image disableImage, Rectangle r) {
        BufferedImage buffImage = new BufferedImage(r.width, r.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = buffImage.createGraphics();
        g2.setPaint(new GradientPaint(0f, 0f, DEGRADED_COLOR, r.width,
                r.height, Color.white));
        g2.fillRect(0, 0, r.width, r.height);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                0.3f));
        g2.drawImage(disableImage, 0, 0, this);
        g2.dispose();
        return buffImage;
    }

    /**
     * The white fill is fully opaque, so SRC_IN keeps only the image's own pixels at 20% of their
     * alpha; the white itself does not stay in the result.
     */
    private BufferedImage getNolicensedImage(Image nolicensedImage, Rectangle r) {
        BufferedImage buffImage = new BufferedImage(r.width, r.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = buffImage.createGraphics();
        g2.setPaint(Color.white);
        g2.fillRect(0, 0, r.width, r.height);
        g2.setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_IN, 0.2f));
        g2.drawImage(nolicensedImage, 0, 0, this);
        g2.dispose();
        return buffImage;
    }

    /**
     * Ignores the port image. For a 20x30 panel it paints a gray 2-pixel frame, black inside from
     * (2,2) to (17,27), and a white line at y=15 from x=3 to x=16.
     */
    private BufferedImage getNoAccessImage(Image noAccesImage, Rectangle r) {
        BufferedImage buffImage = new BufferedImage(r.width, r.height,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = buffImage.createGraphics();
        g2.setPaint(Color.gray);
        g2.fillRect(0, 0, r.width, r.height);
        g2.setPaint(Color.black);
        g2.fillRect(2, 2, r.width - 4, r.height - 4);
        g2.setPaint(Color.white);
        int y = (r.height) / 2;
        g2.drawLine(3, y, r.width - 4, y);
        g2.dispose();
        return buffImage;
    }

    /**
     * Shared by both tooltip builders and getFormattedToolTip: true gives the full text and
     * footer. Only setPortStatusModel resets it to true.
     */
    boolean isNormalPort = true;

    /*
     * Checks if the Port is Gig-E port and the switch or the
     * blade is in FCIP_FASTWRITE_MODE then return true else false
     */
    public boolean isGigEwithFCFW(PortStatusModel model) {
        // A null model, a type without the case-sensitive substring "GigE-Port", or any lookup
        // exception gives false. Blade 0 reads the switch-wide mode; other blades read their
        // slot's mode.
        if (model == null) {
            return false;
        }
        try{
            // Get the port type
            String pType = model.getPortType();
            // If the port is not GigE Port , Skip the test
            
            if(pType.indexOf("GigE-Port")<0 )
                return false;
    
            // Get the switch/blade FC FastWrite mode
            Switch switchBean = AdvSwitchFactory.getInstance().getSwitch(false);
            int bladeNum      = model.getBladeNumber();
            if(bladeNum == 0) {
                return switchBean.isFcFastWriteModeEnabled();
            }else {
                return switchBean.getSlot(bladeNum).isFcFastWriteModeEnabled();
            }
        }catch(Exception e)
        {
            // any lookup failure is treated as not in FastWrite mode
        }
        return false;
    }

    /**
     * Passing the current model or null changes nothing, so null never detaches the old model. The
     * old listener is removed only when a new model is given. Builds the first tooltip directly,
     * with its own rules: GigE labels carry the status, and empty health on most ports reads
     * "Blade is Faulty".
     */
    public void setPortStatusModel(PortStatusModel pModel) {
        String str = null;
        if (statusModel == pModel)
            return;

        if (statusModel != null && pModel != null)
            statusModel.removeModelChangeListener(this);

        if (pModel != null) {
            statusModel = pModel;
            statusModel.addModelChangeListener(this);
        } else
            return;

        String fwHealth = statusModel.getFwHealth();
        // Reset here because the tooltip builders can leave it false for the previous model's port
        // type.
        isNormalPort = true;
        String fwDetails = "";
        int actualPortNumber = statusModel.getPortNumber();
        if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
            actualPortNumber = actualPortNumber
                    - statusModel.getFCPortCount();
            fwDetails = "GigE Port " + actualPortNumber;
            String per_enc = statusModel.getStatus();
            if (per_enc != null)
                fwDetails = fwDetails + ", " + per_enc;

        } else if (statusModel.getPortType().equalsIgnoreCase("ICL-Port")) {
            actualPortNumber = AdvSwitchFactory.getInstance().getSwitch(false)
                    .getSlot(statusModel.getBladeNumber())
                    .getICLPort(actualPortNumber).getConnectorNumber();
            fwDetails = "ICL Port " + actualPortNumber;
            isNormalPort = false;
        } else if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
            int usbNum = 0;
            fwDetails = "USB Port " + usbNum;
            isNormalPort = false;
        } else if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
            actualPortNumber = actualPortNumber
                    - statusModel.getFCPortCount();
            int teNum = actualPortNumber;
            fwDetails = "TE Port " + teNum;
            isNormalPort = false;
        }
        if (isGigEwithFCFW(statusModel)) {
            str = fwDetails + ", GigE feature disabled";
        } else if (statusModel.isAccessible()) {
            str = fwDetails + ", ";
            if (!"GigE-Port".equalsIgnoreCase(statusModel.getPortType())
                    && (statusModel.getPortName().trim() != null)
                    && !statusModel.getPortName().trim().equals(""))
                str = str + statusModel.getPortName() + ", ";
            str = str + statusModel.getPortType();
            // GigE ports show their port state where other ports show the health label, and only
            // when health is set and monitored.
            if (fwHealth != null
                    && fwHealth.length() > 0
                    && !fwHealth.equals("Unmonitored")
                    && (statusModel.getPortType()
                            .equalsIgnoreCase("GigE-Port")))
                str = str + ", " + statusModel.getPortState();
            else if (fwHealth != null && fwHealth.length() > 0
                    && !fwHealth.equals("Unmonitored"))
                str = str + ", " + fwHealth;
            str = str + ", " + statusModel.getPhysicalState();
        } else {
            str = fwDetails + " [No-Access]";
        }

        if (!isNormalPort)
            str = fwDetails;

        boolean status = false;
        // Null or empty health on a port that is neither ICL nor USB is shown as a faulty blade;
        // the license checks below can still replace it.
        if ((fwHealth == null || fwHealth.length() == 0)
                && (!statusModel.getPortType().equalsIgnoreCase("ICL-Port"))
                && (!statusModel.getPortType().equalsIgnoreCase("USB-Port"))) {
            str = "Blade is Faulty";
            status = true;
        }
        if ((statusModel.getBladeId() == 75)
                && (statusModel.getPortSpeed() == 10)
                && ("GigE-Port".equalsIgnoreCase(statusModel.getPortType()))
                && (statusModel.isGigELicenseFeature() != true)) {
            str = "Slot License is Absent";
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            status = true;
        }

        if ((statusModel.has7500UpgradeLicense() != true)
                || (statusModel.isSpikePortEnable() != true)) {
            str = "Upgrade License is Absent";
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            status = true;

        }
        str = getFormattedToolTip(str, status);
        setToolTipText(str);

    }

    /**
     * Turns newlines into <br> and wraps the text in <html>. Only accessible FC ports get the
     * footer: a rule and small right-aligned text in disabledColor, holding the right-click hint
     * unless status is true.
     */
    private String getFormattedToolTip(String str, boolean status) {

        StringBuffer tt = new StringBuffer();
        str = str.replaceAll("\n", "<br>");
        tt.append("<html>&nbsp;").append(str);
        if (statusModel.isAccessible() && isNormalPort) {
            tt.append("<br>");
            tt.append("<br>");
            tt.append("<hr color=").append(disabledColor);
            tt.append(" size=1>");
            tt.append("<font size=-2 color=").append(disabledColor).append(">");
            tt.append("<p align='right'>");
            if (status != true)
                tt.append("&nbsp;Right click for more options");
            tt.append("</p>");
            tt.append("</font>");
        }
        tt.append("</html>");
        return tt.toString();
    }

    /**
     * Drops the alpha byte and prints six lowercase hex digits, so Color(128,128,128) gives
     * "#808080". Without a look-and-feel value, the fallback constant is printed as its six hex
     * digits.
     */
    private String getDisabledHTMLColor() {
        StringBuffer sb = new StringBuffer();
        Color disabledColor = UIManager.getColor("Label.disabledForeground");

        sb.append("#");

        if (disabledColor == null)
            sb.append(Integer.toHexString(0xC2C2C2));
        else {
            int code = disabledColor.getRGB() & 0xFFFFFF;
            sb.append(String.format("%06x", code));
        }

        return sb.toString();
    }

    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

    /**
     * Only swaps the model; the new images show on the next paint.
     */
    public void setModuleImageModel(PortSFPImageModel modulImageModel) {
        if (moduleImageModel == modulImageModel)
            return;
        this.moduleImageModel = modulImageModel;
    }

    public PortSFPImageModel getModuleImageModel() {
        return moduleImageModel;
    }

    /**
     * wasConnected records the old value only on a change. Going true to false to true leaves
     * wasConnected false, so the next paint draws black once and sets it back to true.
     */
    public void setConnected(boolean connected) {
        if (this.connected != connected)
            this.wasConnected = this.connected;
        this.connected = connected;
    }

    public boolean isConnected() {
        return this.connected;
    }

}
