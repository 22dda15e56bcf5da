/*
 * Draws one switch port as a Swing panel and builds its hover tooltip from a PortStatusModel.
 * setPortStatusModel registers the panel as the model's listener and builds the first tooltip
 * directly. Each later modelChanged rebuilds the text in a SwingWorker, then sets it and repaints
 * on the event thread. paintComponent takes a base image from the PortSFPImageModel, keyed
 * differently per image-model type, and draws at most one overlay, chosen by access, degradation,
 * licence, copper mode, health and disabled status. Zoom events rescale the bounds and the drawn
 * image size. The tooltip builder and getFormattedToolTip share the isNormalPort flag, and the
 * QSFP tooltip needs setPortStatusModels to have supplied the full port array.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.ICLConnector;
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

/**
 * Registers with the zoom handler when constructed and with its status model in
 * setPortStatusModel, so both kinds of event reach this panel.
 */
public class PortModuleView extends JPanel
    implements ModelChangeListener, ZoomChangeListener {

  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Whole set of port models indexed by port number; only the QSFP tooltip branch reads it, at
   * indices connector*4 through connector*4+3.
   */
  private PortStatusModel[] statusModels;
  /**
   * The port this panel shows; paintComponent returns early while it is null, but the tooltip
   * builder dereferences it without a check.
   */
  private PortStatusModel statusModel;
  private PortSFPImageModel moduleImageModel;
  /**
   * Starts true; while false, painting stops after the background and tooltip refreshes skip the
   * repaint.
   */
  private boolean imageLoaded = true;
  private boolean connected = true;
  /**
   * Holds the previous connected value after a change, so the first paint after reconnecting
   * clears the alert background once.
   */
  private boolean wasConnected = true;
  private boolean displayEnabled = true;
  /**
   * Last rectangle given to setBounds(Rectangle); setDisplayEnabled restores it after hiding the
   * panel with a zero-size bounds.
   */
  private java.awt.Rectangle bounds;
  /**
   * Start colour of the gradient behind degraded ports.
   */
  private Color DEGRADED_COLOR = new Color(0,0,192);
  /**
   * Fill colour for the SFP mask areas of ports whose status is Disabled.
   */
  private Color RED_COLOR = new Color(0x9e,0x6a,0x9e);
  private MouseListener[] mouseListeners;
  /**
   * HTML colour string for the tooltip footer, taken from the look and feel once in the
   * constructor.
   */
  private String disabledColor;
  /**
   * When true, health and offline overlays are skipped, and copper GBIC ports on switch types 83
   * and 178 are not shown as disabled.
   */
  private boolean displayCopper;

  /**
   * Overrides only the Rectangle form, so the int form that setDisplayEnabled calls to hide the
   * panel leaves the saved bounds untouched.
   */
  public void setBounds(Rectangle r) {
     super.setBounds ( r );
     bounds = r;
  }

  private static Logger logger = WTLoggerFactory.getLogger(PortModuleView.class);
  /**
   * Hides the panel by shrinking it to zero size rather than removing it; getPortSFPImage also
   * returns null while disabled. Nothing happens if the value is unchanged.
   */
  public void setDisplayEnabled ( final boolean displayEnabled ) {
      if ( this.displayEnabled != displayEnabled ) {
          this.displayEnabled = displayEnabled;
          if ( displayEnabled ) {
              super.setBounds(bounds);
          } else {
              super.setBounds(0, 0, 0, 0);
          }
          // Asks the layout to account for the new size.
          this.revalidate();
      }
  }

  public boolean isDisplayEnabled() {
      return this.displayEnabled;
  }

  /**
   * Only stores the flag; it takes effect on the next tooltip build and paint, and no repaint is
   * requested here.
   */
  public void setCopperModule(boolean displayCopper)
  {
      this.displayCopper = displayCopper;
  }

  public boolean getCopperModule()
  {
      return displayCopper;
  }

  /**
   * The image model is set before anything else; an exception at any step is logged and later
   * steps are skipped, so the panel may lack its zoom registration or layout.
   */
  public PortModuleView( final PortSFPImageModel moduleImageModel ) {
    try {
      setModuleImageModel( moduleImageModel );
      Debug.setDebug( false );
      disabledColor = getDisabledHTMLColor();
      jbInit();
    } catch (Exception e) {
     logger.error( "Error Occurred:" ,  e);
    }
  }

  private void jbInit() throws Exception {
    // Subscribes to the shared zoom handler so zoomfactorChanged runs on each zoom change.
    ZoomChangeHandler.getInstance().addZoomChangeListener(this);
    this.setLayout(borderLayout1);
  }


  /**
   * Picks the image key by image-model type: the port number for LittleBeartPortModuleImageModel,
   * the link LED state for the two QSFP models, otherwise the port type, with the GBIC type always
   * as second key. Returns null when no status model is set or display is disabled.
   */
  private Image getPortSFPImage() {
   Image image = null;
   String portType = null;
   String gbicType = null;
   if( this.statusModel != null && isDisplayEnabled() ) {
        portType = this.statusModel.getPortType();
        gbicType = this.statusModel.getGbicType();
        // The copper flag is pushed into the image model before every lookup.
        moduleImageModel.setCopperPotrs(displayCopper);

        if (moduleImageModel instanceof LittleBeartPortModuleImageModel) {
            image = this.moduleImageModel.getPortImage( String.valueOf( this.statusModel.getPortNumber() ), gbicType );
        } else if(moduleImageModel  instanceof QSFPPortModuleImageModel || moduleImageModel  instanceof VerticalQSFPModuleImageModel){

            // Yields the decimal LED state as text, e.g. state 2 gives the key "2".
            image = this.moduleImageModel.getPortImage( String.valueOf( Integer.toString(this.statusModel.getLinkLedState()) ), gbicType );
        } else {
            image = this.moduleImageModel.getPortImage( portType, gbicType );
        }
   }

   return image;
  }

  /**
   * Builds the tooltip off the event thread in construct(); finished() runs on the event thread,
   * applies the text and repaints.
   */
  public void modelChanged( final ModelChangeEvent modelChangeEvent ) {
      SwingWorker worker = new SwingWorker() {
          public Object construct() {
              String toolTip = null;

              Switch switchWrapper = AdvSwitchFactory.getInstance().getSwitch(false);
              // A blade status that contains FAULTY anywhere, on a chassis-based switch, replaces
              // the entire tooltip.
              if( statusModel.getBladeStatus().indexOf("FAULTY") > -1 && switchWrapper.isChassisBased() ) {
                  toolTip = "Blade is Faulty";
              } else {
                  toolTip = getCustomToolTipText();
              }
              return toolTip;
          }

          //Runs on the event-dispatching thread.
          public void finished() {
              // Returns the string produced by construct().
              String toolTip = ( String )get();
              setToolTipText( toolTip );
              if ( imageLoaded ) {
                  repaint();
              }
          }
      };

       worker.start();
   }

   /**
    * Builds a port name per port type, appends state details, lets warnings override the text,
    * then wraps it in HTML. Side effects: sets isNormalPort and may switch the cursor to default.
    * The RBAC denial, QSFP and no-access paths return plain text without the HTML wrapper.
    */
   private String getCustomToolTipText() {
       SwitchViewRBACPrivilegesFactory rbacFactory =SwitchViewRBACPrivilegesFactory.getInstance();
       String toolTip = null;
       String tempToolTip= null;
       String noAccessToolTip = null;
       boolean accessEnabled = this.statusModel.isAccessible();
       String degradedPort = this.statusModel.getDegradedPort();
       String licensedPort = this.statusModel.getLicensedPort();
       String fwHealth = this.statusModel.getFwHealth();
       Switch switchWrapper = AdvSwitchFactory.getInstance().getSwitch(false);
       String portBeaconStatus = "";
       int vfContext = this.statusModel.getVfContext();
       boolean isVirtualFabric = switchWrapper.isVFEnabled();
       isNormalPort = true;
       // The denial string is returned unwrapped, skipping all formatting below.
       if (!rbacFactory.isReadable(this.statusModel) ) {
           // Without read permission only the laser fault status of non-USB ports is shown
           if(!this.statusModel.getStatus().equals("LASER_FAULT") ||  this.statusModel.getPortType().equals("USB-Port") ) {
               return " [RBAC Permission Denied] ";
           }
       }
       // Only the first match applies: degraded beats unlicensed beats health. Values of one
       // character or less are ignored, and Unmonitored health adds nothing. Example: degradedPort
       // "Yes" gives Buffer_Limited even if the port is unlicensed.
       if (degradedPort != null && degradedPort.length() > 1 && "Yes".equalsIgnoreCase(degradedPort)) {
            tempToolTip = "Buffer_Limited";
       } else if (licensedPort != null && licensedPort.length() > 1 && !"Yes".equalsIgnoreCase(licensedPort)) {
              tempToolTip = "No_License";
       } else if (fwHealth != null && fwHealth.length() > 1 && !fwHealth.equals("Unmonitored")) {
              tempToolTip = fwHealth;
       }
       int port = this.statusModel.getPortNumber();
       String portName = "";
       String str = "WAN";
        if (this.statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
            // GigE ports are numbered after the FC ports; port 20 on a model with 16 FC ports
            // becomes GigE Port 4.
            int physicalPort = port - this.statusModel.getFCPortCount();
            portName = "GigE Port "+physicalPort;
            if(!accessEnabled) {
               noAccessToolTip = portName;
            }
            // On blade id 75, physical ports 10 and 11 are shown as xge0 and xge1; noAccessToolTip
            // was set before this rename and keeps the plain name.
            if(this.statusModel.getBladeId() == 75 && (physicalPort == 10 || physicalPort ==11)){
                portName = "GigE Port xge"+ (physicalPort-10);
            }
            if (isVirtualFabric) {
                portName += ", FID: " +vfContext;
            }
            // Overwrites any degraded, licence or health text chosen above, so GigE ports show the
            // port state instead.
            tempToolTip  = this.statusModel.getPortState();
            String portStatus = this.statusModel.getStatus();
            // On switch type 148 the status is followed by WAN, or by LAN when slot 0's GigE port
            // at this physical index has mode 1.
            if (switchWrapper.getSwitchType() == 148 && portStatus != null) {
               Slot slot = switchWrapper.getSlot(0);
               FCIPGigEPort pt = (FCIPGigEPort)slot.getGigEPort(physicalPort);
               if(pt != null && pt.getMode() == 1){
                  str = "LAN";
               }
               tempToolTip += ", "+portStatus+", "+str;
            }
            else {
               if (portStatus != null) {
                   tempToolTip += ", "+portStatus;
               }
            }
        } else if (this.statusModel.getPortType().equalsIgnoreCase("ICL-Port")) {

           // get the icl connector number, using ICL Port of this port num.
           int slotNum = this.statusModel.getBladeNumber();
           Slot iclSlot = switchWrapper.getSlot(slotNum);
           ICLConnector iclPort = iclSlot.getICLPort(port);
           // this is connector number
           int connNum = iclPort.getConnectorNumber();
           // The shown number is the connector number, not the port number.
           portName = "ICL Port "+ connNum;
            if(!accessEnabled) {
               noAccessToolTip = portName;
            }
            isNormalPort = false;
        } else if (this.statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
            int usbNum = this.statusModel.getPortNumber();
            portName = "USB Port "+usbNum;
            if(!accessEnabled) {
               noAccessToolTip = portName;
            }
            isNormalPort = false;
        } else if ( this.statusModel.getPortType().equalsIgnoreCase("TE-Port") ) {
            portName = "ETH Port "+port;
            if(!accessEnabled) {
                noAccessToolTip = portName;
             }
            isNormalPort = false;
        } else if (("QSFP-Port").equalsIgnoreCase(this.statusModel.getPortType())||this.statusModel.getBladeId() == 98 || this.statusModel.getBladeId() == 99 || this.statusModel.getBladeId() == 177
           || this.statusModel.getBladeId() == 176|| this.statusModel.getBladeId() == 46 || this.statusModel.getBladeId() == 52) {
           // get ICL
           int slotNum = this.statusModel.getBladeNumber();
           Slot slot = switchWrapper.getSlot(slotNum);
           ICLConnector  iclPort = slot.getICLPort(port);
           // use ICL Port, to get the 4 port numbers of the connector
           portName = "QSFP Port "+port;
           String fidStatusStr = new String();
           if(iclPort != null) {
               int startNum = iclPort.getConnectorNumber() * 4;
               int endNum = startNum + 3;
               int ind = 0;
               for (ind = startNum; ind <= endNum; ind++) {
                   PortStatusModel model = statusModels[ind];
                   if (model != null && isVirtualFabric) {
                       fidStatusStr += ", Port "+model.getPortNumber()+"(FID: "+model.getVfContext()+")";
                   }
               }
           }
           portName = portName + fidStatusStr;
           if(!accessEnabled) {
               toolTip= portName;
           }
           isNormalPort = false;
           return portName;
        } else {
            // Default branch for FC-style ports. The index is parsed only when a port ID exists,
            // otherwise physicalIndex stays -1 and renders as (0xFFFFFFFF). A non-numeric index
            // throws and falls to the catch, which gives a shorter name with no ID, FID or beacon
            // text.
            String phIndex = this.statusModel.getPortIndex();
            String mpPIndex = "";
            String portId   = this.statusModel.getPortId();
            int physicalIndex = -1;
            try {
                if ((null != portId) && (!portId.equals(""))) {
                    physicalIndex = Integer.parseInt(phIndex);
                }
                // Example: index "26" gives "(0x1A)".
                String hexIndex = "(0x" + Integer.toHexString(physicalIndex).toUpperCase() + ")";
                portName = "Port " + port + ", Port Index: " + this.statusModel.getPortIndex() +
                                              "[ " + hexIndex + " ]" + ", Port ID: " + ((portId != null) ? portId.toUpperCase() : "");
                if (isVirtualFabric) {
                    portName += ", FID: "+vfContext;
                }
                // Port beaconing takes precedence over peer (LCB) beaconing.
                if(statusModel.isPortBeaconEnabled()){
                    portBeaconStatus = ", Port Beaconing: Enabled";
                } else {
                    if (statusModel.isLCBEnabled()) {
                        portBeaconStatus = ", Port Peer Beacon: Enabled";
                    } else {
                        portBeaconStatus = ", Port Beaconing: Disabled";
                    }
                }
                if (!accessEnabled) {
                    noAccessToolTip = "Port " + port;
                }
            } catch (NumberFormatException nfEx) {
                portName = "Port " + port + ", Port Index: " + this.statusModel.getPortIndex();
                if (!accessEnabled) {
                    noAccessToolTip = "Port " + port;
                }
            }
        }
        // GigE ports in FC fast-write mode get a fixed notice instead of the state details.
        if(isGigEwithFCFW(statusModel)) {
            toolTip = portName + ", GigE feature disabled";
        }
        else if(this.statusModel.isAccessible()){
            // A non-blank custom port name is included for every type except GigE and ICL.
            if((!"GigE-Port".equalsIgnoreCase(this.statusModel.getPortType()) &&
                    !"ICL-Port".equalsIgnoreCase(this.statusModel.getPortType())) &&
                    this.statusModel.getPortName().trim()!=null &&
                    !this.statusModel.getPortName().trim().equals("")){
                toolTip = portName + ", "+this.statusModel.getPortName()+", ";
            }else{
                toolTip = portName + ", ";
            }

            toolTip += this.statusModel.getPortType();
            if(tempToolTip != null){
                toolTip +=", "+tempToolTip;
            }
            // ICL ports get no state; ETH-Port shows the status string instead of the physical
            // state.
            if(!"ICL-Port".equalsIgnoreCase(this.statusModel.getPortType())){
                if(!"ETH-Port".equalsIgnoreCase(this.statusModel.getPortType())){
                    toolTip +=", "+this.statusModel.getPhysicalState();
                }else{
                    toolTip +=", "+this.statusModel.getStatus();
                }
            }
        }
        else{
            toolTip = portName;
        }
        // Beacon text is only non-empty for the default branch, so it ends the line for those
        // ports.
        toolTip = toolTip+portBeaconStatus;
        
        if(!this.statusModel.isAccessible()){
            toolTip += " [No-Access]";
        }

       boolean isWarnMsg = false;
       // isNormalPort is reset at the start of each build and cleared by the ICL, USB, TE and QSFP
       // branches, which then keep the bare port name and drop the footer.
       if(!isNormalPort) {
         toolTip = portName;
       }

       // On switch types 83 and 178, a copper GBIC port outside copper display replaces the
       // tooltip with a warning and drops the footer hint.
       int swtype = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
       if ((swtype == 83 || swtype == 178) &&  (this.statusModel.getGbicType().equalsIgnoreCase("cu")) && !displayCopper) {
           toolTip = "Port Disabled :" + portName + " in" + ((displayCopper) ? " Optical Mode" : " Copper Mode");
           isWarnMsg = true;
           setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
       }
       // 10G GigE ports on blade 75 need their own slot license
       if (this.statusModel.getBladeId() == 75 &&
           this.statusModel.getPortSpeed() == 10 &&
           "GigE-Port".equalsIgnoreCase(this.statusModel.getPortType())) {
           // The missing-licence warning shows only when the session's selected fabric ID equals
           // this port's context.
           if (!this.statusModel.isGigELicenseFeature() &&
           AccessController.getContext().getSessionContext().getSelectedVFId() == vfContext ) {
                toolTip = "Slot License is Absent";
                isWarnMsg = true;
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
           }
       }
       // Runs last, so a missing upgrade licence or spike-port setting overrides every earlier
       // text, including other warnings.
       if ( !this.statusModel.has7500UpgradeLicense() ||
            !this.statusModel.isSpikePortEnable() ) {
            toolTip = "Upgrade License is Absent";
            isWarnMsg = true;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
       }
       // Without access a short plain form is returned, ignoring warnings, e.g. "Port 5, FID: 128
       // [No-Access]".
       if(!accessEnabled){
           return noAccessToolTip+", FID: "+vfContext+" [No-Access]";
       }
       return getFormattedToolTip(toolTip, isWarnMsg);
   }

  /**
   * Fills the whole panel with the alert model's background colour, hiding the port image.
   */
  private void paintDisconnectedBackground(  final Graphics g ) {
      Graphics2D g2d = ( Graphics2D )g;

      SwitchAlertModel model = SwitchAlertModel.getInstance();
      Rectangle bounds = getBounds();
      g2d.setColor(model.getBackgroundColor());
      g2d.fillRect(0, 0, bounds.width, bounds.height);
  }

  /**
   * Clears the panel to black; paintComponent calls this once on the first paint after
   * reconnection.
   */
  private void resetBackgroundColor( final Graphics g ) {
      Graphics2D g2d = (Graphics2D)g;

      Rectangle bounds = getBounds();
      g2d.setColor(Color.black);
      g2d.fillRect(0, 0, bounds.width, bounds.height);
  }

  /**
   * Checks run in order and the first overlay that applies is drawn before returning: no access,
   * degraded, unlicensed, copper outside copper display, then health and disabled. Image width and
   * height are multiplied by the zoom scale.
   */
  public void paintComponent( Graphics g ) {
      super.paintComponent(g);//call the container method to fill the background with current color
      Graphics2D g2d = ( Graphics2D )g;
      g2d.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
      if( !connected ) {
          paintDisconnectedBackground( g );
          return;
      } else if( !wasConnected ) {
          // Set before resetting so the black clear happens only once per reconnection.
          wasConnected = true;
          resetBackgroundColor( g );
      }
      if( !imageLoaded ) {
          return;
      }
      if( statusModel == null ) {
          return;
      }
      Image image = getPortSFPImage();
      int blade = statusModel.getBladeNumber();
      Switch switchWrapper = AdvSwitchFactory.getInstance().getSwitch(false);
      Slot slot = switchWrapper.getSlot(blade);
      boolean isISCSISupp = false;
      if (slot != null) {
         isISCSISupp = slot.isISCSISupported();
      }
      java.net.URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
      // GigE ports on slots that support iSCSI use a fixed image instead of the model's.
      if (isISCSISupp && "GigE-Port".equalsIgnoreCase(this.statusModel.getPortType())) {
          image = ImageDownLoader.getSingleImage(codeBase, "iscsi_port.gif");
      }

      if (image != null) {
          Insets insets = getInsets();
          // The listed blade ids never get the no-access image, the same ids the QSFP tooltip
          // branch handles.
          if( !this.statusModel.isAccessible()&& this.statusModel.getBladeId() != 98 &&this.statusModel.getBladeId() != 99  && this.statusModel.getBladeId() != 177
           && this.statusModel.getBladeId() != 176 && this.statusModel.getBladeId() != 46 && this.statusModel.getBladeId() != 52) {
              image = getNoAccessImage( image, getBounds() );
              g2d.drawImage( image, insets.left, insets.top, (image.getWidth(this)* scale), (image.getHeight(this) *scale), this);
              return;
          }
          else if( "Yes".equalsIgnoreCase(this.statusModel.getDegradedPort()) ) {
              image = getDegradedImage( image, getBounds() );
              g2d.drawImage( image, insets.left, insets.top, (image.getWidth(this)* scale), (image.getHeight(this) *scale), this);
              return;
          } else {
              // Mirrors the tooltip licence checks, but the blade 75 case here ignores the
              // selected fabric ID, and a null licence flag on a non-GigE port counts as
              // unlicensed.
              String isLicensed = this.statusModel.getLicensedPort();
              // 10G GigE ports on blade 75 need their own license
              if ( ( this.statusModel.getBladeId() == 75 &&
                     this.statusModel.getPortSpeed() == 10 &&
                     "GigE-Port".equalsIgnoreCase(this.statusModel.getPortType()) &&
                     ( !this.statusModel.isGigELicenseFeature() )
                   )||
                   ( !"GigE-Port".equalsIgnoreCase(this.statusModel.getPortType()) &&
                      !"Yes".equalsIgnoreCase( isLicensed )
                   )||
                     ( !this.statusModel.has7500UpgradeLicense() || !this.statusModel.isSpikePortEnable() )
                 )
              {
                  image = getNolicensedImage( image, getBounds() );
                  g2d.drawImage( image, insets.left, insets.top, (image.getWidth(this)* scale), (image.getHeight(this) *scale), this);
                  return;
              } else {
                  int swtype = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType();
                  // The copper case reuses the faded unlicensed look.
                  if ((swtype == 83 || swtype == 178) &&  (this.statusModel.getGbicType().equalsIgnoreCase("cu")) && !displayCopper) {
                      image = getNolicensedImage(image, getBounds());
                      g2d.drawImage(image, insets.left, insets.top, (image.getWidth(this) * scale), (image.getHeight(this) * scale), this);
                      return;
                  } else {
                      Image newImage = image;
                      String health = this.statusModel.getFwHealth();
                      // An Online ETH-Port is painted as HEALTHY whatever health the model
                      // reports.
                      if (this.statusModel.getPortType().equalsIgnoreCase("ETH-Port") && this.statusModel.getPortState().equalsIgnoreCase("Online")) {
                         health = "HEALTHY";
                      }

                      // Offline fades the image to half alpha; other values colour the masks from
                      // FWHEALTH_COLORS. Both are skipped in copper display.
                      if( health != null && health.length() >= 1 && !health.equals("Unmonitored")) {
                          if( health.equals("OFFLINE") ||  health.equals("Offline") ) {
                             if(!displayCopper)
                             {
                                 newImage = getOfflineImage( image, getBounds() );
                             }
                          } else {
                               Rectangle[] rect = moduleImageModel.getSFPMaskBounds();
                               if( this.statusModel.getPortType().startsWith("ICL-Port")){
                                    rect = moduleImageModel.getICLMaskBounds();
                                 }
                               // A health value absent from the map gives null colours, and
                               // getHealthImage then draws the image unchanged.
                               Color[] healthColor = ( Color[] )PortStatusModel.FWHEALTH_COLORS.get(health);
                               if(!displayCopper)
                               {
                                newImage = getHealthImage( image, getBounds(), healthColor, rect, insets );
                               }
                          }
                      }

                      Rectangle[] rect = moduleImageModel.getSFPMaskBounds();
                      // Disabled status wins over the health overlay: the red masks are drawn on
                      // the base image, not on newImage.
                      if (statusModel.getStatus().equalsIgnoreCase("Disabled"))
                      {
                         newImage = getNoLightImage( image, getBounds(), RED_COLOR, rect, insets );
                         g2d.drawImage( newImage, insets.left, insets.top, (newImage.getWidth(this)* scale), (newImage.getHeight(this) *scale), this);
                         return;
                      }
                      g2d.drawImage( newImage, insets.left, insets.top, (newImage.getWidth(this)*scale), (newImage.getHeight(this)*scale), this);
                  }
              }
          }
      }
  }

  /**
   * The canvas is the panel's size, so larger images are clipped. The first two masks take
   * color[0] and the rest color[1], each shifted by the insets.
   */
  private BufferedImage getHealthImage( Image img, Rectangle bounds, Color[] color, Rectangle[] rect, Insets insets ) {
      BufferedImage newImage = new BufferedImage( bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB );
      Graphics2D g2d = newImage.createGraphics();
      g2d.drawImage( img, 0, 0, this );
      if( color != null && rect != null ) {
          for( int i = 0; i < rect.length; i++ ) {
        	   if (i == 0 || i == 1) {
                   g2d.setColor(color[0]);
        	   }
        	   else {
                   g2d.setColor( color[1] );
        	   }
              g2d.fillRect(insets.left +  rect[i].x, insets.top + rect[i].y, rect[i].width, rect[i].height);
          }
      }
      g2d.dispose();
      return newImage;
  }

  /**
   * SRC with 0.5 alpha copies the image at half its opacity onto the empty canvas.
   */
  private BufferedImage getOfflineImage( Image img, Rectangle bounds ) {
      BufferedImage newImage = new BufferedImage( bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB );
      Graphics2D g2d = newImage.createGraphics();
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
      g2d.drawImage( img, 0, 0, this );
      g2d.dispose();
      return newImage;
  }

  /**
   * The gradient runs from DEGRADED_COLOR at the top-left to white at the bottom-right, with the
   * port image laid over it at 30% opacity.
   */
  private BufferedImage getDegradedImage( Image img, Rectangle bounds ) {
      BufferedImage newImage = new BufferedImage( bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB );
      Graphics2D g2d = newImage.createGraphics();
      GradientPaint p = new GradientPaint( 0.0f, 0.0f, DEGRADED_COLOR, bounds.width, bounds.height, Color.white );
      g2d.setPaint( p );
      g2d.fillRect(0, 0, bounds.width, bounds.height);
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
      g2d.drawImage( img, 0, 0, this );
      g2d.dispose();
      return newImage;
  }

  /**
   * SRC_IN over the opaque white fill replaces it with the image at 20% of its alpha, so the white
   * does not survive and the port shows as a faint ghost.
   */
  private BufferedImage getNolicensedImage( Image img, Rectangle bounds ) {
      BufferedImage newImage = new BufferedImage( bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB );
      Graphics2D g2d = newImage.createGraphics();
      g2d.setPaint(Color.white);
      g2d.fillRect(0, 0, bounds.width, bounds.height);
      g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 0.2f));
      g2d.drawImage( img, 0, 0, this );
      g2d.dispose();
      return newImage;
  }

  /**
   * Fills every mask rectangle with the one given colour, offset by the insets.
   */
  private BufferedImage getNoLightImage( Image img, Rectangle bounds, Color colorRed,Rectangle[] rect, Insets insets) {

      BufferedImage newImage = new BufferedImage( bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB );
      Graphics2D g2d = newImage.createGraphics();
      g2d.drawImage( img, 0, 0, this );
      if( colorRed != null && rect != null ) {
          for( int i = 0; i < rect.length; i++ ) {
              g2d.setColor( colorRed );
              g2d.fillRect(insets.left +  rect[i].x, insets.top + rect[i].y, rect[i].width, rect[i].height);
          }
      }
      g2d.dispose();
      return newImage;
  }

  /**
   * Ignores the port image; draws a 2-pixel grey border, black inside and a white line at
   * mid-height. For a 20x30 panel the line runs at y 15 from x 3 to 16.
   */
  private BufferedImage getNoAccessImage( Image img, Rectangle bounds ) {
      BufferedImage newImage = new BufferedImage( bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB );
      Graphics2D g2d = newImage.createGraphics();
      g2d.setPaint( Color.gray );
      g2d.fillRect(0, 0, bounds.width, bounds.height);
      g2d.setPaint( Color.black );
      g2d.fillRect(2, 2, bounds.width - 4, bounds.height - 4);
      g2d.setPaint( Color.white );
      int y = bounds.height / 2;//half the height
      g2d.drawLine(3, y, bounds.width - 4, y);
      g2d.dispose();
      return newImage;
  }

  /**
   * Written by getCustomToolTipText and read by getFormattedToolTip; true means a footer is added
   * for accessible ports.
   */
  boolean isNormalPort = true;

  /**
   * Zoom multiplier for the drawn image size; set by zoomfactorChanged.
   */
  private int scale = 1;

 /**
  * Blade 0 asks the switch, any other blade asks its slot. Any exception, including a missing
  * slot, yields false.
  */
 public boolean isGigEwithFCFW(PortStatusModel model) {
      if (model == null) {
          return false;
      }

      try {
          if (model.getPortType().indexOf("GigE-Port") < 0) {
              return false;
          }

          Switch switchWrapper = AdvSwitchFactory.getInstance().getSwitch(false);

         int bladeNum = model.getBladeNumber();
         if(bladeNum == 0) {
            return switchWrapper.isFcFastWriteModeEnabled();
         }
         Slot slot = switchWrapper.getSlot(bladeNum);

        return slot.isFcFastWriteModeEnabled();
      } catch(Exception ex) {
          return false;
      }
    }

    /**
     * The same array or null is ignored, so passing null does not clear the previous array.
     */
    public void setPortStatusModels(final PortStatusModel[] models){
        if(statusModels == models){
            return;
        }
        if(models != null){
            statusModels =models;
        }
    }

  /**
   * A null model is ignored. The listener moves from the old model to the new one, and the tooltip
   * is built at once on the calling thread.
   */
  public void setPortStatusModel( final PortStatusModel model ) {
      if( statusModel == model ) {
          return;
      }
      if( statusModel != null && model != null ) {
          statusModel.removeModelChangeListener( this );
      }
      if( model != null ) {
          statusModel = model;
          statusModel.addModelChangeListener( this );
          setToolTipText( getCustomToolTipText() );
      }
  }

  /**
   * Newlines become <br>. Accessible normal ports get a rule and small right-aligned footer in the
   * disabled colour; warnings keep the rule but omit the hint text.
   */
  private String getFormattedToolTip(String toolTip , boolean isWarnMsg){
    StringBuffer sb = new StringBuffer();
     toolTip = toolTip.replaceAll("\n","<br>");
     sb.append("<html>");
     sb.append("&nbsp;").append(toolTip);
     if(statusModel.isAccessible() && isNormalPort){
         sb.append("<br><br><hr color=").append(disabledColor);
         sb.append(" size=1>");
         sb.append("<font size=-2 color=").append(disabledColor).append(">");
         sb.append("<p align='right'>");
         if(!isWarnMsg){
             sb.append("&nbsp;Right click for more options");
         }
         sb.append("</p></font>");
     }
     sb.append("</html>");

    return sb.toString();
   }

   private String getDisabledHTMLColor(){
      StringBuffer sb = new StringBuffer();
      Color disabled = UIManager.getColor("Label.disabledForeground");
      sb.append("#");
      //if disabled color could not be figured out, use slight grey
      if(disabled==null){
          sb.append(Integer.toHexString(0xc2c2c2));
        }else{
          // Alpha is masked off and the six hex digits are zero-padded, e.g. pure blue gives "#0000ff".
          sb.append(String.format("%06x", disabled.getRGB()&0x00FFFFFF));
        }
        return sb.toString();
    }

  public PortStatusModel getPortStatusModel() {
      return statusModel;
  }

  /**
   * Only swaps the reference; no repaint follows.
   */
  public void setModuleImageModel( final PortSFPImageModel moduleImageModel ) {
      if( this.moduleImageModel == moduleImageModel ) {
          return;
      }
      this.moduleImageModel = moduleImageModel;
  }

  public PortSFPImageModel getModuleImageModel() {
      return this.moduleImageModel;
  }

  /**
   * wasConnected is only updated on a real change; no repaint is requested here.
   */
  public void setConnected( final boolean connected ) {
      if( this.connected != connected ) {
          wasConnected = this.connected;
      }
      this.connected = connected;
  }

  public boolean isConnected() {
      return connected;
  }

  /**
   * Factor 1 always halves the current bounds, and any other factor multiplies them, so bounds
   * return to their original size only after a factor-2 step. Example: (10,20,40,60) at factor 2
   * becomes (20,40,80,120), and factor 1 then restores it. Going through setBounds also updates
   * the saved bounds.
   */
  public void zoomfactorChanged(int factor) {
      scale = factor;
      Rectangle rect = new Rectangle();
      if(factor == 1){
         rect.x = factor * (this.getBounds().x / 2);
         rect.y = factor * (this.getBounds().y / 2);
         rect.width = factor * (getBounds().width / 2);
         rect.height = factor * (getBounds().height / 2);
         this.setBounds(rect);
      }else{
        Rectangle bounds = new Rectangle();
        bounds.x = factor * this.getBounds().x;
        bounds.y = factor * this.getBounds().y;
        bounds.width = factor * this.getBounds().width;
        bounds.height = factor * this.getBounds().height;
        this.setBounds(bounds);
      }
      repaint();
   }
 }
