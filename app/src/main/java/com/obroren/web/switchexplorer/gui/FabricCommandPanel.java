/*
 * Builds a left-aligned toolbar of four tool buttons for a switch: fabric events, topology, name
 * server and zone admin. The event button opens an in-applet window, while the other three are
 * URLButtons that ask the browser to show a page in a window named after the tool and the host.
 * Their page URLs are derived from the target switch URL in the constructor, and later setters can
 * replace them. The zone button's visibility, enabled state and tooltip come from the license,
 * security and FCS flags, and showZoneAdminButton recomputes them whenever one of those flags
 * changes.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.eventview.Debug;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.EventExceptionModel;

import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class FabricCommandPanel extends JPanel implements ImageNames{
  
  private JToolBar toolbar = new JToolBar();
  private JButton eventButton = null;
  private URLButton nsButton = null,zoneButton=null,topologyButton=null;
  private ToolTipDisplayer m_eventToolTip;
  private ToolTipDisplayer m_nsToolTip;
  private ToolTipDisplayer m_zoneToolTip;
  private ToolTipDisplayer m_topoToolTip;
  /**
   * These three flags feed showZoneAdminButton, and each setter at the end of the class stores one
   * and recomputes the zone button.
   */
  private boolean isSecurityEnabled=false;
  private boolean isTargetSwitchFcs=false;
  private boolean isZALicensePresent=false;
  /**
   * Set to true by URLButton.actionPerformed and never set back to false in this class.
   */
  private boolean isOtherAppletLaunched = false;

  private static final String FABRICEVENTS_ICON = "tool_events_16.gif";
  private static final String ZONEADMIN_ICON = "tool_zones_16.gif";
  private static final String NAMESERVER_ICON = "tool_nameserver_16.gif";
  private static final String TOPOLOGY_ICON = "tool_topology_16.gif";

  
  public FabricCommandPanel(String ipAddress, URL codeBase, final AppletContext appletContext,URL targetURL, boolean isSecurityEnabled,boolean isTargetSwitchFcs,boolean isZALicensePresent,EventModel eventModel,EventExceptionModel eventExceptionModel,URL zoneAdminUrl) {

    this.isSecurityEnabled = isSecurityEnabled;
    this.isTargetSwitchFcs = isTargetSwitchFcs;
    this.isZALicensePresent = isZALicensePresent;   
    // The leading slash makes getResource look the icon up at the classpath root rather than in
    // this class's package.
    ImageIcon eventsIcon = new ImageIcon( getClass().getResource("/"+FABRICEVENTS_ICON) );
    eventButton = new FabricEventButton(ipAddress , eventsIcon,eventModel,eventExceptionModel );
    setButtonProperty(eventButton, appletContext,"Fabric Events");
    URL nsUrl = null;
    URL zoneAdminURL = null;
    URL topologyURL = null;
    // Without a target URL the tool page URLs stay null until the setters supply them; the
    // buttons, the tooltips and the toolbar layout are still built.
    if(targetURL==null) {
      System.out.println("Error : Failed to get Target Switch URL");
    } else try {
      // Each page name replaces the last path segment of targetURL, so the pages are looked up
      // beside the target page.
      nsUrl = new URL(targetURL,"NSTableShow.html");
      
      // In a secured fabric whose target is the FCS, the caller-supplied zone admin URL is used
      // instead of the page beside the target.
      if(isSecurityEnabled && isTargetSwitchFcs) {
        zoneAdminURL = zoneAdminUrl;
      } else {
        zoneAdminURL = new URL(targetURL,"ZoneAdmin.html");
      }

      topologyURL = new URL(targetURL,"swFabric.htm");
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    ImageIcon nsIcon = new ImageIcon( getClass().getResource("/"+NAMESERVER_ICON) );
    // getHostIP appends the host to the window name, so each switch's tools get their own browser
    // windows. The dimension is the popup size passed to openwin.html.
    nsButton = new URLButton(this, nsIcon, codeBase, nsUrl, appletContext, "NameServer", new Dimension(850,540) );
    setButtonProperty(nsButton, appletContext,"Name Server");
    
    ImageIcon zoneIcon = new ImageIcon( getClass().getResource("/"+ZONEADMIN_ICON) );
    // Only the zone admin popup is built with resize set to true.
    zoneButton = new URLButton(this, zoneIcon, codeBase, zoneAdminURL, appletContext, "ZoneAdmin", new Dimension(700,540),true );
    setButtonProperty(zoneButton, appletContext,"Zone Admin");
    
    ImageIcon topologyIcon = new ImageIcon( getClass().getResource("/"+TOPOLOGY_ICON) );
    topologyButton = new URLButton(this, topologyIcon, codeBase, topologyURL, appletContext, "Topology" , new Dimension(750,590));
    setButtonProperty(topologyButton, appletContext,"Topology" );

    // Kept as fields so showZoneAdminButton can change the zone tooltip text later.
    m_nsToolTip = new ToolTipDisplayer(appletContext,"Click here for Name Server");
    m_topoToolTip = new ToolTipDisplayer(appletContext,"Click here for Topology");
    m_eventToolTip = new ToolTipDisplayer(appletContext,"Click here for Fabric Events");
    m_zoneToolTip = new ToolTipDisplayer(appletContext,"Click here for Zone Administration");	    

    eventButton.addMouseListener(m_eventToolTip);
    topologyButton.addMouseListener(m_topoToolTip);
    nsButton.addMouseListener(m_nsToolTip);
    zoneButton.addMouseListener(m_zoneToolTip);
    Dimension preferredButtonSize = new Dimension(25,25);
    eventButton.setPreferredSize(preferredButtonSize);
    topologyButton.setPreferredSize(preferredButtonSize);
    nsButton.setPreferredSize(preferredButtonSize);
    zoneButton.setPreferredSize(preferredButtonSize);

    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    int nextRow = 0;

    // Column 0 holds the toolbar at its natural size with zero weight, anchored to the west edge.
    c.gridx = 0; // COL 0
    c.gridy = nextRow++;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.NONE;    
    c.anchor = GridBagConstraints.WEST;    

    toolbar.add(eventButton);
    toolbar.add(topologyButton);
    toolbar.add(nsButton);
    toolbar.add(zoneButton);
    toolbar.setFloatable(false);
    toolbar.setBorderPainted(false);
    add(toolbar,c);
    
    c.gridx = 1; // COL 1

    // The empty panel in column 1 takes all extra width (weight 100, horizontal fill), which pins
    // the toolbar to the left.
    JPanel glue = new JPanel();
    c.weightx = 100.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(glue,c);

    // The button stays hidden unless showZoneAdminButton finds the license flag set.
    zoneButton.setVisible(false);
      showZoneAdminButton();
  }
  
  /**
   * Gives a toolbar button its common look: no border, rollover enabled,
   * hand cursor and the given tooltip.
   */
  public void setButtonProperty(JButton button, AppletContext appletContext,String toolTip) {
    button.setBorderPainted(false);
    button.setRolloverEnabled(true);      
    button.setCursor(new Cursor(Cursor.HAND_CURSOR));
    button.setToolTipText(toolTip);
  }
  
    /**
     * Replaces the URL used on the next click, so a URL the constructor left null can be supplied
     * later.
     */
    public void setTopologyUrl(URL topologyUrl) {
      topologyButton.setUrl(topologyUrl);
      Debug.log.println("Topology URL :"+topologyUrl);
    }

  public void setNSUrl(URL nsUrl) {
    nsButton.setUrl(nsUrl);
    Debug.log.println("NS URL :"+nsUrl);
  }

  /**
   * Whether a tool page has been opened from this panel.
   */
  public boolean isOtherAppletLaunched() {
    return isOtherAppletLaunched;
  }

  public void setZoneAdminUrl(URL zoneAdminUrl) {
    zoneButton.setUrl(zoneAdminUrl);
    Debug.log.println("ZoneAdmin URL :"+zoneAdminUrl);
  } 
  
  /**
   * Remembers a page URL, window name and popup size. When clicked with an applet context present,
   * it asks the browser to show the page.
   */
  static class URLButton extends JButton implements ActionListener {
    private URL codeBase = null;
    private URL requestedURL = null;
    private AppletContext appletContext = null;
    private String windowName = null;
    private Dimension windowsDim = null;
    private boolean resize;
    /**
     * Used to set the panel's launch flag on each click.
     */
    private final FabricCommandPanel  commandPanel;
    
    public URLButton(FabricCommandPanel commandPanel, Icon icon, URL cb, URL url, AppletContext ac, String windowName, Dimension windowsDim ) {
      super(icon);
      this.commandPanel = commandPanel;
      codeBase = cb;
      requestedURL = url;
      appletContext = ac;
      String hostIP = getHostIP(codeBase);
      this.windowName = windowName + hostIP;
      this.windowsDim = windowsDim;
      addActionListener(this);
      addMouseListener(new RollOverEffectDisplayer(this));
    }
     /**
      * Same as the constructor above, except that it also sets resize, which the other constructor
      * leaves false.
      */
     public URLButton(FabricCommandPanel commandPanel, Icon icon, URL cb, URL url, AppletContext ac, String windowName, Dimension windowsDim, boolean resize ) {
      super(icon);
      this.commandPanel = commandPanel;
      codeBase = cb;
      requestedURL = url;
      appletContext = ac;
      String hostIP = getHostIP(codeBase);
      this.windowName = windowName + hostIP;
      this.windowsDim = windowsDim;
      this.resize = resize;
      addActionListener(this);
      addMouseListener(new RollOverEffectDisplayer(this));
    }

    /**
     * Splits the host on dots and prefixes each part with an underscore, so host sw1.lab gives
     * _sw1_lab. A host with no tokens, such as an empty one, yields an empty string, and the raw
     * host is returned instead.
     */
    public String getHostIP (URL codeBase) {
      String ipAddress = "";
      StringTokenizer st = new StringTokenizer(
          codeBase.getHost() , ".");
      while (st.hasMoreTokens()) {
        ipAddress += "_" + st.nextToken() ;
      }
      if (ipAddress.length() == 0)
        return codeBase.getHost();
      else 
        return ipAddress;
    }
    
    public void setUrl(URL url) {
      this.requestedURL = url;
    }

    public void actionPerformed(ActionEvent e) {
      // Without an applet context there is no browser to ask, so the click does nothing.
      if (appletContext == null)
        return;
      // The launch flag is set before the attempt, so it is true even when launching fails.
      commandPanel.isOtherAppletLaunched = true;
      showDocument();      
    }

      private void showDocument(){ 
        // When the proxy4x setting is on, isalive.html at the server root is fetched and its
        // stream closed right away. Any failure is only printed, and the page is still opened.
        boolean isProxy4x = Configuration.getInstance().isProxy4x();  
        if(isProxy4x) {
          try {
            InputStream in = NetAdapter.getInputStream(new URL(codeBase,"/isalive.html"));
            if(in != null) {
              in.close();
            }
          } catch(Exception e) {
            e.printStackTrace();
          }
        }
        
        // Without a size, the page opens directly in the named window; with one, it is wrapped in
        // openwin.html.
        if (windowsDim == null)
          appletContext.showDocument(requestedURL,windowName );
        else {
          try {
            // resize is sent as the text yes or no, and wintitle is the window name with a
            // trailing underscore.
            String reSize = "no";
            if(resize) {
               reSize = "yes";
            }
            // All parameters are packed, comma-separated, into one openurl query string. For
            // example, Topology sends resize=no,width=750,height=590. The page comes from the same
            // web server (host and port) as the requested page.
            URL url = new URL(requestedURL.getProtocol(),requestedURL.getHost(),requestedURL.getPort(),"/openwin.html?openurl="+requestedURL+",wintitle="+windowName+"_"+",resize="+reSize+",width="+windowsDim.width+",height="+windowsDim.height);
            Debug.log.println("Showing page : "+url);
            appletContext.showDocument(url,windowName);
          } catch(MalformedURLException me ) {
           me.printStackTrace();
          }
        }
      }
    }
    
    
  
    
    /**
     * Without the license the button stays hidden. With it, the button is shown but disabled with
     * an explanatory tooltip when security is on and the target is not the FCS; otherwise it is
     * enabled with the normal tooltip. For example, license true, security true and FCS false give
     * a visible, disabled button.
     */
    private void showZoneAdminButton() {
       zoneButton.setVisible(false);
       if(isZALicensePresent) {
         Debug.log.println("Setting zone button to visible :");
         zoneButton.setVisible(true);
         if(isSecurityEnabled && !isTargetSwitchFcs) {
           m_zoneToolTip.setToolTip("Zone Admin is only available on Primary switch in secured fabric.");
           zoneButton.setEnabled(false);
         } else {
           m_zoneToolTip.setToolTip("Click here for Zone Administration");
           zoneButton.setEnabled(true);
         }        
       }            
    }
    
    /**
     * Only the button state is recomputed; the zone admin URL chosen in the constructor stays as
     * it was.
     */
    public void setSecurityEnabled(boolean isSecurityEnabled) {
      this.isSecurityEnabled = isSecurityEnabled; 
      showZoneAdminButton();
    }
    
    public void setTargetSwitchFcs(boolean isTargetSwitchFcs) {
      this.isTargetSwitchFcs = isTargetSwitchFcs;
      showZoneAdminButton();
    }
    
    public void setZALicensePresent(boolean isZALicensePresent) {
      this.isZALicensePresent = isZALicensePresent;
      showZoneAdminButton();
    }
  }
