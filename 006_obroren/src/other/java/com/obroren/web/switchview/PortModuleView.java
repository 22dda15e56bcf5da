/*
 * Draws one switch port as an image panel and builds its HTML tooltip from a PortStatusModel. When
 * the status model fires a change, modelChanged builds the tooltip in a SwingWorker and then sets
 * it and repaints. paintComponent takes the base image from the PortSFPImageModel and, based on
 * status fields, replaces it with a no-access, degraded, unlicensed, offline, health-masked or
 * disabled-masked version. setBounds stores the panel rectangle so that setDisplayEnabled can
 * collapse the panel to zero size and later restore it, and zoomfactorChanged rescales that
 * rectangle. Tooltip building sets the shared isNormalPort flag that getFormattedToolTip then
 * reads, and nothing is drawn or described until setPortStatusModel has supplied a model.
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

public class PortModuleView extends JPanel
  implements ModelChangeListener, ZoomChangeListener {

  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Full set of port models for the switch. Only the QSFP tooltip branch reads it, indexing four
   * consecutive entries by ICL connector number.
   */
  private PortStatusModel[] statusModels;
  /**
   * The port this view shows. setPortStatusModel registers the view as this model's change
   * listener.
   */
  private PortStatusModel statusModel;
  private PortSFPImageModel moduleImageModel;
  /**
   * While false, paintComponent draws nothing and the worker skips its repaint.
   */
  private boolean imageLoaded = true;
  /**
   * connected false makes paintComponent fill the panel with the alert background only.
   * wasConnected stays false after a reconnect until the next paint clears the panel to black
   * once.
   */
  private boolean connected = true;
  private boolean wasConnected = true;
  private boolean displayEnabled = true;
  /**
   * Last rectangle given through setBounds(Rectangle). The int overload used to hide the panel
   * does not pass through the override, so this value survives hiding.
   */
  private Rectangle bounds;
@Override
public void setBounds(Rectangle r)
  {
      super.setBounds(r);
      this.bounds = r;
  }
  
  private static Logger logger = WTLoggerFactory.getLogger(PortModuleView.class);

  /**
   * Acts only on a real change. Hiding collapses the panel to 0x0 through the int overload, which
   * keeps the stored rectangle; showing puts the stored rectangle back. revalidate lets the parent
   * lay out again.
   */
  public void setDisplayEnabled(boolean displayEnabled) {
    if (this.displayEnabled != displayEnabled) {
      this.displayEnabled = displayEnabled;
      if (displayEnabled){
          super.setBounds(this.bounds);
      }
      else {
        super.setBounds(0,0,0,0);
      }
      this.revalidate();
    }
  }



  public boolean isDisplayEnabled() {
    return displayEnabled;
  }

  /**
   * DEGRADED_COLOR starts the gradient in getDegradedImage. RED_COLOR fills the SFP mask areas of
   * a port whose status is Disabled.
   */
  private Color DEGRADED_COLOR = new Color(0, 0, 192);
  private Color RED_COLOR = new Color(158, 106, 158);
  private MouseListener[] mouseListeners;
  /**
   * HTML colour string such as "#c2c2c2", computed once in the constructor and used for the
   * tooltip footer rule and text.
   */
  private String disabledColor;
/**
 * When false, the offline and health overlays are skipped. On switch type 83 a port with a "cu"
 * GBIC is then also shown as disabled in both tooltip and image.
 */
private boolean displayCopper;

  public void setCopperModule(boolean  b) {
  	this.displayCopper = b ;
  }
  
  public boolean getCopperModule() {
	return this.displayCopper;
  }
  

  /**
   * Order matters: the image model is set before anything paints, and jbInit registers with the
   * zoom handler last. Any exception is logged and swallowed, so the view can exist without layout
   * or zoom registration.
   */
  public PortModuleView(PortSFPImageModel model) {
    super();
    try {
      setModuleImageModel(model);
      Debug.setDebug(false);
      disabledColor = getDisabledHTMLColor();
      jbInit();
    } catch (Exception ex) {
      logger.error("Error Occurred:", ex);
    }
  }

  private void jbInit() throws Exception {
     // Adds this view to the shared zoom handler, so every zoom change calls zoomfactorChanged.
     ZoomChangeHandler.getInstance().addZoomChangeListener( this ) ;
     this.setLayout(borderLayout1);
  }

   /**
    * Returns null when there is no status model or the display is disabled, and paintComponent
    * then draws nothing. The lookup key depends on the image model class: LittleBeart models use
    * the port number, QSFP and vertical QSFP models use the link LED state as a number, and all
    * others use the port type. The GBIC type is always the second key.
    */
   private Image getPortSFPImage() {
    Image img = null;
    if (statusModel != null && isDisplayEnabled()){
      String portType = statusModel.getPortType();
      String gbicType = statusModel.getGbicType();
	  
	  // Passes the current copper setting to the image model before the lookup, so the lookup sees
	  // it.
	  this.moduleImageModel.setCopperPotrs( this.displayCopper );
     if(moduleImageModel instanceof LittleBeartPortModuleImageModel)
     img = moduleImageModel.getPortImage(String.valueOf(statusModel.getPortNumber()), 
                                                  gbicType);
     else if(moduleImageModel instanceof QSFPPortModuleImageModel || moduleImageModel instanceof VerticalQSFPModuleImageModel )
    	 img = moduleImageModel.getPortImage(Integer.toString(statusModel.getLinkLedState()), 
                 gbicType);    	 
     else  
        img = moduleImageModel.getPortImage(portType, 
                                                  gbicType);
    }
    
    return img;
  }

  /**
   * The tooltip is built in construct and applied in finished. On a chassis-based switch whose
   * blade status contains "FAULTY", the fixed plain text replaces the full HTML tooltip.
   */
  @Override
  public void modelChanged(ModelChangeEvent evt) {
      SwingWorker worker = new SwingWorker() {
        public Object construct() {
          String toolTip = null;
          Switch selSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
 
          if(statusModel.getBladeStatus().indexOf("FAULTY")>-1&&selSwitch.isChassisBased()){
             toolTip = "Blade is Faulty";
          }
          else{
          toolTip = getCustomToolTipText();
         }
          
          return toolTip;
        }
        @Override
        public void finished() {
          String toolTip = (String)get();
          PortModuleView.this.setToolTipText(toolTip);
          if (imageLoaded) {
                   PortModuleView.this.repaint();
          }
        }
      };
      worker.start();

  }


  /**
   * Builds a label for the port type, extends it with a detail line, and lets several license and
   * mode conditions override the result. The output is HTML from getFormattedToolTip, except for
   * plain-text returns in three cases: RBAC denial, QSFP ports, and inaccessible ports. It also
   * changes isNormalPort and may reset the cursor.
   */
  private String getCustomToolTipText() {
    SwitchViewRBACPrivilegesFactory rbacPrivilegesFactory =
                                           SwitchViewRBACPrivilegesFactory.getInstance();
    String msg = null;
    String toolTip = null;
    // Label used when the port is not accessible
    String noAccessText = null;
    boolean accessible = statusModel.isAccessible();
    // Reset on every build. Special port types clear it again below, and getFormattedToolTip reads
    // it afterwards.
    isNormalPort = true;
    String degradedPort = statusModel.getDegradedPort();
    String licensedPort = statusModel.getLicensedPort();

    String fwHealth = statusModel.getFwHealth();

    Switch selSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
    String enabledText = "";  
	int vfid = statusModel.getVfContext();
	boolean isVFEnabled = selSwitch.isVFEnabled();
	
    
    // An unreadable port returns the denial text unless its status is LASER_FAULT and it is not a
    // USB port; that one case goes on to build the normal tooltip.
    if(!rbacPrivilegesFactory.isReadable(statusModel)) {
      if(!statusModel.getStatus().equals("LASER_FAULT")
	         || statusModel.getPortType().equals("USB-Port"))
		    return " [RBAC Permission Denied] ";
    }

    // First match wins: a degraded "Yes" gives Buffer_Limited, otherwise a licensed value other
    // than "Yes" gives No_License, otherwise the fabric-watch health is used unless it is
    // Unmonitored. The length > 1 checks ignore empty and one-character values.
    if (degradedPort != null && degradedPort.length() > 1 &&  "Yes".equalsIgnoreCase(degradedPort)){
          msg = "Buffer_Limited";
    } else if (licensedPort != null && licensedPort.length() > 1 &&  !"Yes".equalsIgnoreCase(licensedPort) ) {
          msg = "No_License";
    }
    else if (fwHealth != null && fwHealth.length() > 1){
          if (!fwHealth.equals("Unmonitored"))
                  msg = fwHealth;
    }

    int portNumber = statusModel.getPortNumber();
    String portLabel = "";
    String wanOrLan="WAN";
    
    // GigE ports are numbered after the FC ports; port number 20 with 16 FC ports gives "GigE Port
    // 4". msg is overwritten with the port state, which drops any message chosen above.
    if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
      int portIndex = portNumber ;
      portIndex = portNumber - this.statusModel.getFCPortCount()  ;
      portLabel = "GigE Port " + portIndex ;
      if(!accessible) noAccessText = portLabel;
      // On blade id 75, GigE indices 10 and 11 are renamed, so index 11 becomes "GigE Port xge1".
      if(statusModel.getBladeId() ==75 && (portIndex ==10 || portIndex==11))
        portLabel ="GigE Port xge" + (portIndex-10);
		
      if (isVFEnabled) 
          portLabel += ", FID: " + vfid ;	
			  
      msg = statusModel.getPortState();

      String portWorkingMode = statusModel.getStatus();
      // On switch type 148 the GigE port is fetched from slot 0 and cast to FCIPGigEPort. Mode 1
      // appends LAN and anything else appends WAN, after the working status.
      if(selSwitch.getSwitchType() == 148 && portWorkingMode != null){
       Slot slot= selSwitch.getSlot(0);
       FCIPGigEPort port=(FCIPGigEPort) slot.getGigEPort(portIndex);
       if(port!= null && port.getMode()==1)
            wanOrLan = "LAN";
        portWorkingMode = portWorkingMode + ", " + wanOrLan;
        msg = msg + ", " + portWorkingMode;
      }
      else {
        if (portWorkingMode != null)
             msg = msg + ", " + portWorkingMode;
      }
    } else if (statusModel.getPortType().equalsIgnoreCase("ICL-Port")) {
      // The ICL label uses the connector number from the slot's ICL port, not the port number.
      Slot slot = selSwitch.getSlot(this.statusModel.getBladeNumber());
       ICLConnector   iclport = slot.getICLPort( this.statusModel.getPortNumber() );
       int iclportConnectorNumber =  iclport.getConnectorNumber();
      portLabel = "ICL Port " + iclportConnectorNumber;
      if(!accessible) noAccessText = portLabel;
      isNormalPort = false ;
    } else if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
      int usbPortIndex = statusModel.getPortNumber();
      portLabel = "USB Port " + usbPortIndex;
      if(!accessible) noAccessText = portLabel;
      isNormalPort = false;
    } else if (statusModel.getPortType().equalsIgnoreCase("TE-Port")) {
          int portIndex = portNumber ;
          portIndex = portNumber - this.statusModel.getFCPortCount(); 
          portLabel = "TE Port " + portIndex ;
          if(!accessible) noAccessText = portLabel;
          isNormalPort = false ;
    }else if (("QSFP-Port").equalsIgnoreCase(statusModel.getPortType())
               ||(( statusModel.getBladeId() ==98 || statusModel.getBladeId() ==99 
                                                || statusModel.getBladeId() ==177 
                                                || statusModel.getBladeId() ==176
                                                 || statusModel.getBladeId() ==46 
                                                  || statusModel.getBladeId() ==52) ) ) {
          // Reached for QSFP-type ports, or for the listed blade ids whatever their port type.
          // With VF enabled, the four models starting at connector × 4 are appended; connector 2
          // reads statusModels[8] to [11]. The early return skips the detail text, the license
          // overrides and HTML formatting.
          Slot slot = selSwitch.getSlot(this.statusModel.getBladeNumber());
          ICLConnector   iclConnector = slot.getICLPort( this.statusModel.getPortNumber() );
          portLabel  =  "QSFP Port "+String.valueOf(portNumber);
          String iclPortNumbers =  new String( );
          if(iclConnector != null){
             int iclportConnectorNumber =  iclConnector.getConnectorNumber();
             int fc_port = iclportConnectorNumber * 4 ;
             for( int i= 0; i < 4; i++ )
              {
                PortStatusModel  tempStatusModel = statusModels[ fc_port  ];
                if(tempStatusModel !=null){
                    if(isVFEnabled) 
                        iclPortNumbers  = iclPortNumbers+", Port "+String.valueOf(tempStatusModel.getPortNumber())+"(FID: "+ tempStatusModel.getVfContext()+")" ;	
                } fc_port++;}
          }
          portLabel = portLabel+iclPortNumbers;
          if(!accessible) noAccessText = portLabel;
          isNormalPort = false ;
          return portLabel;
    }
    else {
      // Regular FC port. A numeric index is also shown in hex, so "37" gives "[ (0x25) ]". Beacon
      // text is checked in order: port beacon, then peer (LCB) beacon, then disabled.
      String portIndex = statusModel.getPortIndex();
      String portIndexHex = "";
      String portId = statusModel.getPortId();
      try {
        int i = Integer.parseInt(portIndex);
        portIndexHex = "(0x"+Integer.toHexString(i).toUpperCase()+")";
        portLabel = "Port " + portNumber + ", " + 
                    "Port Index: " +statusModel.getPortIndex() +
                    "[ " + portIndexHex + " ]" +  ", " + 
                    "Port ID: " +  ((portId != null) ? portId.toUpperCase() : "");
        
        if (isVFEnabled)
            portLabel += ", FID: " + vfid;
				
        if (statusModel.isPortBeaconEnabled())
                enabledText = ", Port Beaconing: Enabled";
        else if (statusModel.isLCBEnabled()) 
                enabledText = ", Port Peer Beacon: Enabled";       
        else 
                enabledText = ", Port Beaconing: Disabled";		
          if(!accessible) noAccessText = "Port " + portNumber ;
      }
      catch (NumberFormatException nfe) {
        // If the index does not parse, the label is shortened and no beacon text is added.
        portLabel = "Port " + portNumber + ", " + 
        "Port Index: " +statusModel.getPortIndex();
        if(!accessible) noAccessText = "Port " + portNumber ;
      }
    }
    
    // A GigE port with FC fast write enabled gets only a fixed suffix. Otherwise an accessible
    // port gets its name (not for GigE or ICL), its type, msg, and its physical state (not for
    // ICL).
    String detailLabel = portLabel;
    if (isGigEwithFCFW(statusModel)) {
       detailLabel += ", GigE feature disabled";
    }
    else {
      if(statusModel.isAccessible()){
      detailLabel += ", ";
      if(!"GigE-Port".equalsIgnoreCase(statusModel.getPortType()) &&
               !"ICL-Port".equalsIgnoreCase(statusModel.getPortType()) ) {
        if (statusModel.getPortName() != null &&
            !statusModel.getPortName().trim().equals(""))
          detailLabel += statusModel.getPortName() + ", ";
      }
      detailLabel += statusModel.getPortType();
      if(msg!=null)detailLabel += ", " + msg;


      if(!"ICL-Port".equalsIgnoreCase(statusModel.getPortType())){
              detailLabel += ", " + statusModel.getPhysicalState();
      }
      }
    }
    // enabledText is non-empty only for regular FC ports whose index parsed as a number.
    toolTip = (String) detailLabel + enabledText;
    if(statusModel.isAccessible()== false)
    toolTip = toolTip + " [No-Access]";

    // isNormalPort is reset at the start of each build; ICL, USB, TE and QSFP ports clear it,
    // which swaps the detailed tooltip for the bare label here and drops the right-click footer.
    if (isNormalPort == false) {
      toolTip = portLabel;
    }
    // When set, the footer hint "Right click for more options" is left out, and the cursor is
    // reset to the default arrow.
    boolean textColor=false;

    // Because this branch requires displayCopper to be false, the mode suffix here always reads "
    // Copper Mode".
    if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83
            && statusModel.getGbicType().equalsIgnoreCase("cu")
            && displayCopper == false){
      toolTip = "Port Disabled :" + portLabel + " in"+ 
                         (displayCopper? " Optical Mode" : " Copper Mode");
      textColor=true;
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    int bladeId = statusModel.getBladeId();
    // Applies only while the session's selected VF id equals this port's FID. The paint code's
    // matching check does not compare the VF id.
    if(bladeId == 75 && statusModel.getPortSpeed() == 10
        && (("GigE-Port").equalsIgnoreCase(statusModel.getPortType()))
        && statusModel.isGigELicenseFeature() == false
        && AccessController.getContext().getSessionContext().getSelectedVFId() == vfid) {
        toolTip = "Slot License is Absent";
        textColor=true;
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    // Checked last among the overrides, so a missing upgrade license or a disabled spike port
    // replaces every earlier tooltip text.
    if( (!statusModel.has7500UpgradeLicense())|| !statusModel.isSpikePortEnable() ) {
          toolTip = "Upgrade License is Absent";
          textColor=true;
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    // Inaccessible ports return plain text built from the label that each branch stored in
    // noAccessText.
    if(accessible == false) 
        return noAccessText + ", FID: " + vfid + " [No-Access]";
    else
        return getFormattedToolTip(toolTip,textColor);
  }

  /**
   * Fills the whole panel with the background colour of the shared alert model; no port image is
   * drawn while disconnected.
   */
  private void paintDisconnectedBackground(Graphics g) {
    SwitchAlertModel instance=SwitchAlertModel.getInstance();
    Color bgColor = instance.getBackgroundColor();
    Rectangle rect = this.getBounds();
    g.setColor(bgColor);
    g.fillRect(0, 0, rect.width, rect.height);
  }

  /**
   * Clears the panel to black. paintComponent calls this once, on the first connected paint after
   * a disconnect.
   */
  private void resetBackgroundColor(Graphics g) {
    Rectangle rect = this.getBounds();
    g.setColor(Color.black);
    g.fillRect(0, 0, rect.width, rect.height);
  }

  /**
   * Checks run in order, and each overlay branch returns after drawing: no access, degraded,
   * unlicensed, missing upgrade license, copper-disabled, and finally health and disabled masks.
   * Bilinear interpolation smooths the image when the zoom scale enlarges it.
   */
  @Override
  public void paintComponent(Graphics g) {

    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D) g;
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    if (connected == false) {
      paintDisconnectedBackground(g);
      return;
    }
    else
    if (wasConnected == false) {
      wasConnected = true;
      resetBackgroundColor(g);
    }
    if (imageLoaded == false)
      return;
    if (statusModel == null)
      return;
    // img can be null when display is disabled or no image matches, and then nothing is drawn. A
    // missing slot only means iSCSI is treated as unsupported.
    Image img = getPortSFPImage();
    Image curImage = null;
    Slot slot = AdvSwitchFactory.getInstance().getSwitch(false).
                                  getSlot(statusModel.getBladeNumber());
    boolean iSCSISupported = false;
    if(slot != null){
       iSCSISupported = slot.isISCSISupported();
    }
      URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
      // A GigE port on an iSCSI-capable slot always shows the iSCSI image in place of the
      // looked-up image.
      if( iSCSISupported == true && ("GigE-Port").equalsIgnoreCase(statusModel.getPortType())){
        img = ImageDownLoader.getSingleImage(codeBase,"iscsi_port.gif");
      }

    if (img != null) {
      Insets ins = getInsets();
      // The listed blade ids never get the no-access image, even when inaccessible; they continue
      // to the later checks.
      if (statusModel.isAccessible() == false && statusModel.getBladeId() !=98 
                                                             && statusModel.getBladeId() !=99
                                                             &&  statusModel.getBladeId() !=177
                                                             && statusModel.getBladeId() !=176
                                                             && statusModel.getBladeId() !=46
                                                             && statusModel.getBladeId() !=52
                                                             ) { // No access
        curImage = getNoAccessImage(img, this.getBounds());
        g2d.drawImage(curImage, ins.left, ins.top,
                      scale*curImage.getWidth(this),
                      scale*curImage.getHeight(this), this);
        return;
      } else if( "Yes".equalsIgnoreCase(statusModel.getDegradedPort())){
        curImage = getDegradedImage(img, this.getBounds());
        g2d.drawImage(curImage, ins.left, ins.top,
                      scale*curImage.getWidth(this),
                      scale*curImage.getHeight(this), this);
        return;
      }
      String licensedPbgm = statusModel.getLicensedPort();
      int bladeId = statusModel.getBladeId();

      // Shown as unlicensed in two cases: a blade 75 GigE port at speed 10 without the GigE
      // license, or any non-GigE port whose licensed value is not "Yes", including null.
      if((bladeId == 75 && statusModel.getPortSpeed() == 10
                        && (("GigE-Port").equalsIgnoreCase(statusModel.getPortType()))
                        && statusModel.isGigELicenseFeature() == false) ||
               (!("GigE-Port").equalsIgnoreCase(statusModel.getPortType())
               && !"Yes".equalsIgnoreCase(licensedPbgm) ) ){

          curImage = getNolicensedImage(img, this.getBounds());
          g2d.drawImage(curImage, ins.left, ins.top,
                        scale*curImage.getWidth(this),
                        scale*curImage.getHeight(this), this);
          return;
      }
      else if( (!statusModel.has7500UpgradeLicense()) || !statusModel.isSpikePortEnable()) {
          curImage = getNolicensedImage(img, this.getBounds());
          g2d.drawImage(curImage, ins.left, ins.top,
                        scale*curImage.getWidth(this),
                        scale*curImage.getHeight(this), this);
          return;

      }

      else if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83
             && statusModel.getGbicType().equalsIgnoreCase("cu")
             && displayCopper == false){
          curImage = getNolicensedImage(img, this.getBounds());
          g2d.drawImage(curImage, ins.left, ins.top,
                        scale*curImage.getWidth(this),
                        scale*curImage.getHeight(this), this);
          return;

      }

      else { // Not a No access
        curImage = img;
        // An Offline health dims the image to half opacity. Any other monitored health paints its
        // colour pair over the SFP masks, or over the ICL masks for ICL ports. Both effects are
        // skipped in copper mode.
        String fwHealth = statusModel.getFwHealth();
        if (fwHealth != null && fwHealth.length() >= 1 &&
            fwHealth.equals("Unmonitored") == false) {
          if (fwHealth.equals("Offline")){
             if(displayCopper == false) 
                   curImage = getOfflineImage(img, this.getBounds());
          }
          else {
            Rectangle[] maskBounds = moduleImageModel.getSFPMaskBounds();
            if(statusModel.getPortType().startsWith("ICL-Port"))
                maskBounds  = moduleImageModel.getICLMaskBounds();
           
            Color[] colors = (Color[]) PortStatusModel.FWHEALTH_COLORS.get(fwHealth);
            if(displayCopper == false) 
               curImage = getHealthImage(img, this.getBounds(), colors, maskBounds, ins);
			   
          }
        }
        // The Disabled mask starts again from the unmodified img, so it replaces any health
        // overlay applied above.
        Rectangle[] maskBounds = moduleImageModel.getSFPMaskBounds();
        if (statusModel.getStatus().equalsIgnoreCase("Disabled")) {
          curImage = getNoLightImage(img, this.getBounds(), this.RED_COLOR, maskBounds, ins);
        }
      }

      // Drawn at the insets, at image size times the zoom scale; a 20x30 image at scale 2 is drawn
      // as 40x60.
      g2d.drawImage(curImage, ins.left, ins.top, 
                    scale * curImage.getWidth(this),
                    scale*curImage.getHeight(this),
                    this);
    }
  }

  /**
   * Copies the image into a panel-sized ARGB buffer and fills each mask rectangle, offset by the
   * insets. The first two rectangles take colors[0] and the rest take colors[1]. With null colours
   * or null bounds the plain copy is returned.
   */
  private BufferedImage getHealthImage(Image oImage, Rectangle bounds,
                                       Color colors[],Rectangle[] sfpBounds,
                                       Insets ins){
    BufferedImage bufferedImg = new BufferedImage( bounds.width,bounds.height, 
                                        BufferedImage.TYPE_INT_ARGB_PRE);
    Graphics2D g2d = bufferedImg.createGraphics();
    g2d.drawImage( oImage, 0, 0,  this);
    if (colors == null || sfpBounds==null) {
      // Discard these bounds
    } else {
      for(int i=0;i<sfpBounds.length;i++){
          if(i == 0 || i == 1){
              g2d.setColor(colors[0]);
          } else{
              g2d.setColor(colors[1]);
          }
          g2d.fillRect(ins.left + sfpBounds[i].x,
                    ins.top + sfpBounds[i].y,
                    sfpBounds[i].width,
                    sfpBounds[i].height);
      }
    }
    g2d.dispose();
    return bufferedImg;
  }


   /**
    * SRC with alpha 0.5 replaces the buffer's pixels with the image at half opacity.
    */
   private BufferedImage getOfflineImage(Image oImage, Rectangle bounds){
    BufferedImage bufferedImg = new BufferedImage( bounds.width,bounds.height, 
                                        BufferedImage.TYPE_INT_ARGB_PRE);

    Graphics2D g2d = bufferedImg.createGraphics();
    AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC, 0.50F);
    g2d.setComposite(alphaComposite);
    g2d.drawImage( oImage, 0, 0,  this);
    g2d.dispose();

    return bufferedImg;
  }

  /**
   * Fills the panel with a diagonal gradient from DEGRADED_COLOR at the top-left to white at the
   * bottom-right, then draws the image over it at 30% opacity.
   */
  private BufferedImage getDegradedImage(Image oImage, Rectangle bounds){
    BufferedImage bufferedImg = new BufferedImage( bounds.width,bounds.height, 
                                        BufferedImage.TYPE_INT_ARGB_PRE);

    Graphics2D g2d = bufferedImg.createGraphics();
    GradientPaint gp = new GradientPaint (0f, 0f, DEGRADED_COLOR, 
                                          bounds.width, bounds.height, Color.WHITE);
    g2d.setPaint(gp);
    g2d.fillRect(0, 0, bounds.width, bounds.height);

    AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3F);
    g2d.setComposite(alphaComposite);
    g2d.drawImage( oImage, 0, 0,  this);
    g2d.dispose();

    return bufferedImg;
  }

    /**
     * With SRC_IN over an opaque white fill, the image replaces the white wherever it is drawn, at
     * 20% alpha. White remains only outside the image area.
     */
    private BufferedImage getNolicensedImage(Image oImage, Rectangle bounds){
    BufferedImage bufferedImg = new BufferedImage( bounds.width,bounds.height, 
                                        BufferedImage.TYPE_INT_ARGB_PRE);

    Graphics2D g2d = bufferedImg.createGraphics();
    g2d.setPaint( Color.WHITE);
    g2d.fillRect(0, 0, bounds.width, bounds.height);

    AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_IN, 0.2F);
    g2d.setComposite(alphaComposite);
    g2d.drawImage( oImage, 0, 0,  this);
    g2d.dispose();

    return bufferedImg;
  }

  /**
   * Same masking as getHealthImage, but every rectangle gets the one given colour. The parameter
   * hides the field of the same name.
   */
  private BufferedImage getNoLightImage(Image oImage, Rectangle bounds, 
                                              Color disabledColor,Rectangle[] sfpBounds,Insets ins){
    BufferedImage bufferedImg = new BufferedImage(bounds.width, bounds.height, 
                                                  BufferedImage.TYPE_INT_ARGB_PRE);
    Graphics2D g2d = bufferedImg.createGraphics();
    g2d.drawImage(oImage, 0, 0, this);
     if(disabledColor==null || sfpBounds == null){
      // Discard these bounds
    } else{
          for(int i=0;i<sfpBounds.length;i++){
          g2d.setColor(disabledColor);
                
          g2d.fillRect(ins.left + sfpBounds[i].x,
                    ins.top + sfpBounds[i].y,
                    sfpBounds[i].width,
                    sfpBounds[i].height);
      }
    }
    g2d.dispose();

    return bufferedImg;
  }

  /**
   * Ignores the image: a 2-pixel gray border around black, with a white line across the middle.
   * For a 30x20 panel the line runs at y=10 from x=3 to x=26.
   */
  private BufferedImage getNoAccessImage(Image oImage, Rectangle bounds){
    BufferedImage bufferedImg = new BufferedImage( bounds.width,bounds.height,
                                        BufferedImage.TYPE_INT_ARGB_PRE);

    Graphics2D g2d = bufferedImg.createGraphics();
    g2d.setPaint(Color.GRAY);
    g2d.fillRect(0, 0, bounds.width, bounds.height);
    g2d.setPaint(Color.BLACK);
    g2d.fillRect(2, 2, bounds.width-4, bounds.height-4);
    g2d.setPaint(Color.WHITE);
    g2d.drawLine(3, bounds.height/2, bounds.width-4, bounds.height/2);
    g2d.dispose();

    return bufferedImg;
  }

  /**
   * Shared between getCustomToolTipText, which sets it, and getFormattedToolTip, which reads it.
   */
  boolean isNormalPort = true;
  /**
   * Current zoom factor. It multiplies the drawn image size and drives the bounds rescaling.
   */
  private int scale =1;
  /**
   * True only for GigE-type ports with FC fast write enabled: on the switch when the blade number
   * is 0, otherwise on that slot. Any exception, such as a null type or slot, gives false.
   */
  public boolean isGigEwithFCFW(PortStatusModel portStatusModel)
  {
    if(portStatusModel == null ){
      return false;
    }
    try{
      String portType = portStatusModel.getPortType();
      if(portType.indexOf("GigE-Port") < 0)
        return false;
      Switch switchObject = 
                   AdvSwitchFactory.getInstance().getSwitch(false);

      int bladeId = portStatusModel.getBladeNumber();
      if(bladeId == 0)
      {
        return  switchObject.isFcFastWriteModeEnabled();
      }
      return switchObject.getSlot(bladeId).isFcFastWriteModeEnabled();
    }
    catch(Exception ex){
    }
    return false;
  }

  /**
   * Passing the same array or null leaves the current array in place.
   */
  public void setPortStatusModels(PortStatusModel[] statusModels) {
    if (this.statusModels == statusModels) {
      return;
    }
    if (statusModels != null)
      this.statusModels = statusModels;
  }

/**
 * A null argument keeps the current model and listener. The first model has no predecessor to
 * unregister from. The tooltip is built right away on the calling thread, not through a worker.
 */
public void setPortStatusModel(PortStatusModel statusModel) {
    if (this.statusModel == statusModel) {
      return;
    }
    // The listener moves from the old model to the new one. A null argument keeps the current
    // model and its listener.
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
   * Turns newlines into <br> and wraps the text in html tags with a leading space. Accessible
   * normal ports get a footer: a thin rule and small right-aligned text in the disabled colour,
   * where textColor true keeps the rule but drops the hint.
   */
  private String getFormattedToolTip(String initToolTip,boolean textColor){
    StringBuffer txtBuffer = new StringBuffer();
    initToolTip = initToolTip.replaceAll("\n", "<br>");
    txtBuffer.append("<html>&nbsp;").append(initToolTip);
  
    if (statusModel.isAccessible() && isNormalPort){
      txtBuffer.append("<br><br>"+ "<hr color=").append(disabledColor);
      txtBuffer.append(" size=1>");
      txtBuffer.append("<font size=-2 color=").append(disabledColor).append(">");
      txtBuffer.append("<p align='right'>");
	  if (textColor ==false)
          txtBuffer.append("&nbsp;Right click for more options");
      txtBuffer.append("</p>");
      txtBuffer.append("</font>");
    }
    txtBuffer.append("</html>");
    return txtBuffer.toString();

  }

  /**
   * Uses the look-and-feel disabled label colour, masked to RGB and zero-padded to six hex digits,
   * so RGB (1,2,3) gives "#010203". Without that colour the result is "#c2c2c2".
   */
  private String getDisabledHTMLColor(){
     StringBuffer msg = new StringBuffer();
     Color disabledColor = UIManager.getColor("Label.disabledForeground");
     msg.append("#");
     if(disabledColor == null){
         msg.append(Integer.toHexString(0xc2c2c2));
     }
     else{
         msg.append(String.format("%06x", disabledColor.getRGB() & 0xffffff));
     }
     return msg.toString();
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
    return this.moduleImageModel;
  }

  /**
   * wasConnected records the old value only on a real change. Going from false to true leaves it
   * false, so the next paint clears the panel once.
   */
  public void setConnected(boolean connected) {
    if (this.connected != connected) {
      wasConnected = this.connected;
    }
    this.connected = connected;
  }

  public boolean isConnected() {
    return this.connected;
  }

  /**
   * A hidden panel is first restored to its stored rectangle so the real size is scaled, then
   * collapsed again. Scale 1 halves each field using integer division (width 41 becomes 20); any
   * other scale multiplies it (x 10 at scale 2 becomes 20). setBounds(Rectangle) also updates the
   * stored rectangle.
   */
  @Override
  public void zoomfactorChanged( int scale ) 
  {
     this.scale = scale ;
      boolean hidden = !displayEnabled && this.bounds != null;
      if (hidden) super.setBounds(this.bounds);
      Rectangle bounds = new Rectangle();
      if(this.scale == 1){
      //Use half of the present bounds
      bounds.x = this.scale * ( this.getBounds().x/2 );
      bounds.y = this.scale * ( this.getBounds().y/2 );
      bounds.width = this.scale * ( this.getBounds().width/2);
      bounds.height = this.scale * ( this.getBounds().height/2 );
      this.setBounds(bounds);
  }
      else {
      //Scale up the present bounds
      Rectangle presentBounds = new Rectangle();
      presentBounds.x = this.scale * this.getBounds().x;
      presentBounds.y = this.scale * this.getBounds().y;
      presentBounds.width = this.scale * this.getBounds().width;
      presentBounds.height = this.scale * this.getBounds().height;
      this.setBounds(presentBounds);
  }
    if (hidden) super.setBounds(0,0,0,0);
    this.repaint();
 }


}
