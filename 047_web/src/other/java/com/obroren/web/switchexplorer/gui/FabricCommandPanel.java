/*
 * Builds a toolbar of four icon buttons: fabric events, topology, name server and zone admin. The
 * constructor resolves the name server, zone admin and topology URLs against the applet's code
 * base, using the supplied secure zone admin URL when security is on and the target switch is FCS.
 * It wraps each URL in a URLButton and adds mouse tooltips and a filler that pushes the toolbar
 * left. showZoneAdminButton recomputes whether the zone admin button is visible and enabled
 * whenever the security, FCS or license flag changes. A URLButton click either starts an internal
 * module when standalone or asks the container applet to show the module or URL, first requesting
 * isalive.html under a 4x proxy.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.AppletModule;
import com.obroren.wtcommon.debug.WTModule;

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
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * This panel shows the various command buttons for invoking different modules
 */
public class FabricCommandPanel extends JPanel implements ImageNames
{
      /**
       * Icons are loaded as class-path resources from the root, by prefixing "/".
       */
      private static final String FABRICEVENTS_ICON = "tool_events_16.gif"; //NOI18N
      private static final String ZONEADMIN_ICON = "tool_zones_16.gif"; //NOI18N
      private static final String NAMESERVER_ICON = "tool_nameserver_16.gif"; //NOI18N
      private static final String TOPOLOGY_ICON = "tool_topology_16.gif"; //NOI18N

      private JToolBar toolbar = new JToolBar();
      private JButton eventButton = null;
      private URLButton nsButton = null;
      private URLButton zoneButton = null;
      private URLButton topologyButton = null;

      /**
       * Each renderer binds a button to a named UI context key; all four are created at the end of
       * the constructor.
       */
      private UIContextRenderer r_eventButton,r_nsButton,r_zoneButton,r_topologyButton;

      /**
       * Mouse-driven tooltip helpers, separate from the Swing tooltip text set in
       * setButtonProperty.
       */
      private ToolTipDisplayer m_eventToolTip, m_nsToolTip, m_zoneToolTip, m_topoToolTip;

      /**
       * The security, FCS and license flags together decide the zone admin button state in
       * showZoneAdminButton.
       */
      private boolean isSecurityEnabled = false;
      private boolean isTargetSwitchFcs = false;
      private boolean isZALicensePresent = false;
      /**
       * Set by any URLButton click that has an applet context, and exposed through
       * isOtherAppletLaunched.
       */
      private boolean isOtherAppletLaunched = false;
      private boolean standalone = false;
      private WTApplet applet;

      /**
       * False until the first showZoneAdminButton call, so that call skips the permission check.
       */
      private boolean hasZoneButtonInited = false;

      /**
       * Creates the command panel. A set of buttons are added to the panel.
       */
      public FabricCommandPanel(String instanceId, WTApplet applet,
              boolean isSecurityEnabled, boolean isTargetSwitchFcs,
              boolean isZALicensePresent, boolean isFabricEventEnabled,
              EventModel eventModel, EventExceptionModel eventExceptionModel, URL secureZoneAdminUrl
              )
      {
        this.isSecurityEnabled = isSecurityEnabled;
        this.isTargetSwitchFcs = isTargetSwitchFcs;
        this.isZALicensePresent = isZALicensePresent;
        //Caching for later reused
        this.applet = applet;
        // The applet context and code base are read once and shared by the tooltips and URL
        // resolution.
        AppletContext appletContext = applet.getAppletContext();
        URL targetSwitchURL = applet.getCodeBase();
        // caching for later reused
        this.standalone = applet.isStandalone();
        // Create the toolbar
        ImageIcon img  = new ImageIcon(FabricCommandPanel.this.getClass().getResource("/" + FABRICEVENTS_ICON)); //NOI18N
         eventButton = new FabricEventButton(instanceId,img,eventModel,eventExceptionModel);
         // Must follow the creation of eventButton, since it sets that button's enabled state.
         setFabricEventEnabled(isFabricEventEnabled);
         setButtonProperty(eventButton,appletContext,"Fabric Events"); //NOI18N

         URL nsUrl = null;
         URL zoneAdminUrl = null;
         URL topologyUrl = null;

         // Without a code base the constructor stops here: only the event button exists, and no
         // other button, tooltip, layout or renderer is created.
         if (targetSwitchURL == null)
         {
            return;
         }
         // Relative names resolve against the code base, so a base ending in "/web/" gives
         // "/web/NSTableShow.html"; if one resolution throws, the URLs after it stay null and
         // their buttons are built with null.
         try
         {
            // Create the proper Zone Admin and Name Server URLs
            nsUrl = new URL(targetSwitchURL, "NSTableShow.html"); //NOI18N
            // The secure URL is used only when both flags are set; otherwise zone admin is a page
            // under the code base.
            if (isSecurityEnabled && isTargetSwitchFcs)
            {
               zoneAdminUrl = secureZoneAdminUrl;
            }
            else
            {
               zoneAdminUrl = new URL(targetSwitchURL, "ZoneAdmin.html"); //NOI18N
            }

            topologyUrl = new URL(targetSwitchURL, "swFabric.htm"); //NOI18N
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }

         img  = new ImageIcon(FabricCommandPanel.this.getClass().getResource("/" + NAMESERVER_ICON)); //NOI18N
         // Each button carries its own window size; only the zone admin button passes true for a
         // resizable window.
         nsButton = new URLButton(FabricCommandPanel.this, img,nsUrl,applet,"NameServer",new java.awt.Dimension(850,540));
         setButtonProperty(nsButton,appletContext,"Name Server"); //NOI18N

         img = new ImageIcon(FabricCommandPanel.this.getClass().getResource("/" + ZONEADMIN_ICON)); //NOI18N
         zoneButton = new URLButton(FabricCommandPanel.this, img,zoneAdminUrl,applet,"ZoneAdmin",new java.awt.Dimension(700,540),true); //NOI18N
         setButtonProperty(zoneButton,appletContext,"Zone Admin"); //NOI18N

         img = new ImageIcon(FabricCommandPanel.this.getClass().getResource("/" + TOPOLOGY_ICON)); //NOI18N
         topologyButton = new URLButton(FabricCommandPanel.this, img,topologyUrl,applet,"Topology",new java.awt.Dimension(750,590)); //NOI18N
         setButtonProperty(topologyButton,appletContext,"Topology"); //NOI18N

         //ToolTips
         m_nsToolTip = new ToolTipDisplayer(appletContext,"Click here for Name Server"); //NOI18N
         // Tooltip helpers get the applet context and are attached as mouse listeners below.
         m_topoToolTip = new ToolTipDisplayer(appletContext, "Click here for Topology"); //NOI18N
         m_eventToolTip = new ToolTipDisplayer(appletContext, "Click here for Fabric Events"); //NOI18N
         m_zoneToolTip = new ToolTipDisplayer(appletContext, "Click here for Zone Administration"); //NOI18N

         //Add listeners
         eventButton.addMouseListener(m_eventToolTip);
         topologyButton.addMouseListener(m_topoToolTip);
         nsButton.addMouseListener(m_nsToolTip);
         zoneButton.addMouseListener(m_zoneToolTip);

         // All four buttons share a 25x25 preferred size.
         Dimension buttonDim = new Dimension(25,25);
         eventButton.setPreferredSize(buttonDim);
         topologyButton.setPreferredSize(buttonDim);
         nsButton.setPreferredSize(buttonDim);
         zoneButton.setPreferredSize(buttonDim);  
        //Layout the panel
        GridBagConstraints gc = null;
       // Toolbar in column 0 with no weight, and a filler in column 1 that takes the extra width.
       this.setLayout(new GridBagLayout());
        gc = new GridBagConstraints();
        int xpos = 0;

        // Add the buttons to the panel.
        gc.gridx = xpos;
        gc.gridy = 0;
        gc.weightx = 0.;
        gc.weighty = 0.;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;

         toolbar.add(eventButton);

         toolbar.add(topologyButton);
         toolbar.add(nsButton);
         toolbar.add(zoneButton);
         toolbar.setFloatable(false);
         toolbar.setBorderPainted(false);
        this.add(toolbar,gc);
        gc.gridx = 1;
        JPanel filler = new JPanel();
        // A weight of 100 gives all spare horizontal space to the filler, holding the toolbar at
        // the west edge.
        gc.weightx = 100.;
        gc.fill = GridBagConstraints.HORIZONTAL;
        this.add(filler,gc);

         // Hidden first, then showZoneAdminButton decides; it needs m_zoneToolTip, which is
         // created above.
         zoneButton.setVisible(false);
         showZoneAdminButton();

         // The renderers are created after the first showZoneAdminButton call, so r_zoneButton is
         // still null during that call.
         r_eventButton = new DefaultUIContextRenderer(eventButton,"SV_SwitchCtr_FabricEvent_Btn");//NOI18N
         r_nsButton = new DefaultUIContextRenderer(nsButton,"SV_SwitchCtr_NameServer_Btn");//NOI18N
         r_zoneButton = new DefaultUIContextRenderer(zoneButton,"SV_SwitchCtr_ZoneAdmin_Btn");//NOI18N
         r_topologyButton = new DefaultUIContextRenderer(topologyButton,"SV_SwitchCtr_FabricTopo_Btn");//NOI18N

         r_eventButton.beforeActive();
         r_nsButton.beforeActive();
         r_zoneButton.beforeActive();
         r_topologyButton.beforeActive();
      }

      /**
       * Sets the button property
       */
      public void setButtonProperty(JButton button, AppletContext appContext,
         String tip)
      {
         // Flat look with rollover, hand cursor and Swing tooltip text; appContext is not used
         // here.
         button.setBorderPainted(false);
         button.setRolloverEnabled(true);
         button.setCursor(new Cursor(Cursor.HAND_CURSOR));
         button.setToolTipText(tip);
      }

       /**
        * Replaces the URL that the topology button opens on its next click.
        */
       public void setTopologyUrl(URL topologyUrl)
       {
          topologyButton.setUrl(topologyUrl);
       }

      /**
       * Replaces the URL that the name server button opens on its next click.
       */
      public void setNSUrl(URL nameserverUrl)
      {
         nsButton.setUrl(nameserverUrl);
      }

      /**
       * Replaces the zone admin URL for the next click; it does not re-run showZoneAdminButton.
       */
      public void setZoneAdminUrl(URL zoneAdminUrl)
      {
         zoneButton.setUrl(zoneAdminUrl);
      }

      public void setFabricEventEnabled(boolean enabled)
      {
         eventButton.setEnabled(enabled);
      }

      /**
       * Trace: with no license the button is hidden; with a license it is shown, and with security
       * on and a non-FCS target it is disabled with an explanatory tooltip, otherwise enabled.
       */
      private void showZoneAdminButton()
      {

         zoneButton.setVisible(false);
         if (isZALicensePresent)
         {
            zoneButton.setVisible(true);

            // After the first call, a no-access permission for the zone button leaves its enabled
            // state and tooltip unchanged.
            if(hasZoneButtonInited && r_zoneButton != null && r_zoneButton.getPermission().isNoAccess()){ //if no access Perm for current jaf role, don't need take effect
               return;
            }
            else if (isSecurityEnabled && !isTargetSwitchFcs)
            {
               m_zoneToolTip.setToolTip("Zone Admin is only available on " +
                  "Primary switch in secured fabric.");
               zoneButton.setEnabled(false);
            }
            else
            {
               m_zoneToolTip.setToolTip("Click here for Zone Administration"); //NOI18N
               zoneButton.setEnabled(true);
            }

         }
         // Set on every call, including when no license is present.
         hasZoneButtonInited = true;
      }

      /**
       * Each of these three setters stores its flag and recomputes the zone admin button.
       */
      public void setSecurityEnabled(boolean isSecurityEnabled)
      {
         this.isSecurityEnabled = isSecurityEnabled;
         showZoneAdminButton();
      }

      public void setTargetSwitchFcs(boolean isTargetSwitchFcs)
      {
         this.isTargetSwitchFcs = isTargetSwitchFcs;
         showZoneAdminButton();
      }

      public void setZALicensePresent(boolean isZALicensePresent)
      {
         this.isZALicensePresent = isZALicensePresent;
         showZoneAdminButton();
      }

      /**
       * Show the URL in a new applet.
       */
      static class URLButton extends JButton implements
        ActionListener {
         /**
          * URLButton is a static nested class, so it holds the panel explicitly to read the
          * panel's standalone and applet fields and to set its launched flag.
          */
         private java.net.URL codebase = null;
         private java.net.URL url = null;
         private AppletContext appletContext = null;
         private String windowName = null;
         private Dimension windowsDim = null;
         private boolean resize;
         private WTApplet containerApplet;
         private final FabricCommandPanel fabricCommandPanel;

         /**
          * Creates a button linked to the given URL
          */
         public URLButton(final FabricCommandPanel fabricCommandPanel,
                 Icon icon,URL url,WTApplet applet,
                 String windowName,Dimension dim) {
                     // Non-resizable by default.
                     this(fabricCommandPanel, icon, url, applet, windowName, dim, false);
         }

         public URLButton(final FabricCommandPanel fabricCommandPanel,
             Icon icon, URL url, WTApplet applet,
             String windowName, Dimension dim, boolean resizeable) {
            super(icon);
            this.fabricCommandPanel = fabricCommandPanel;
            // The window size is required because showDocument always reads its width and height.
            if (dim == null) {
               throw new IllegalArgumentException(
                  "Dimensions are required."); //NOI18N
            }
            this.url = url;
            appletContext = applet.getAppletContext();
            codebase = applet.getCodeBase();
            // The window name gets a host suffix so windows for different switches stay apart; it
            // still starts with the base name that showDocument matches on.
            String cbStr = getHostIP(codebase);
            this.windowName = windowName + cbStr;
            windowsDim = dim;
            resize = resizeable;
            this.containerApplet = applet;
            addActionListener(this);
            this.addMouseListener(new RollOverEffectDisplayer(this));
         }

         /**
          * Joins the host's dot-separated parts with leading underscores, so "sw.lab" gives
          * "_sw_lab" and "sw" gives "_sw"; an empty host returns the host itself.
          */
         public String getHostIP(java.net.URL cb)
         {
            String ret = "";
            StringTokenizer st =
               new StringTokenizer(cb.getHost(),".");
            while(st.hasMoreTokens())
            {
               ret += "_"+st.nextToken();
            }
            if(ret.length() == 0)
            {
               return cb.getHost();
            }
            return ret;
         }

         /**
          * Only changes what the next click opens; the window name and size stay the same.
          */
         public void setUrl(URL url)
         {
            this.url=url;
         }

         /**
          * Does nothing without an applet context; otherwise it marks the panel as having launched
          * another applet before opening.
          */
         public void actionPerformed(ActionEvent ae) {
            if (appletContext == null) {
               return;
            }
            fabricCommandPanel.isOtherAppletLaunched = true;
            showDocument();
         }

         /**
          * The standalone check reads the panel's current flag, so setStandalone changes where
          * later clicks go.
          */
         private void showDocument() {
            // Redirect standalone calling to internal module.
            AppletModule module = null;
            if (fabricCommandPanel.standalone) {
               // Only ZoneAdmin and Name Server are mapped to a module.
               HashMap<String,Object> params = null;
               // NameServer maps to its module, and ZoneAdmin maps to its module with the version
               // parameter "4.1"; other windows keep a null module.
               if (windowName.startsWith("NameServer")) {
                  module = WTModule.NameServer;
               } else if (windowName.startsWith("ZoneAdmin")) {
                  params = new HashMap<String,Object>(1);
                  params.put("version", "4.1");
                  module = WTModule.ZoneAdmin;
               }
               // With an applet present, standalone launching always returns here, even when
               // module is null.
               if (fabricCommandPanel.applet != null) {
                  containerApplet.startStandaloneApplet(module, params,
                     windowsDim.width, windowsDim.height);
                  return;
               }
            }
            // Under a 4x proxy, reads /isalive.html from the code base's host root and closes the
            // stream; a failure is printed and the launch continues.
            if (Configuration.getInstance().isProxy4x()) {
               try {
                  java.net.URL isAliveUrl = new URL(codebase, "/isalive.html");
                  InputStream in = NetAdapter.getInputStream(isAliveUrl);
                  if (in != null) {
                     in.close();
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
            // Launch the module or the URL
            try {
               // A module is non-null here only when standalone with no applet; every other case
               // opens the URL string.
               if (module != null) {
                  containerApplet.showDocument(module, resize,
                     windowsDim.width, windowsDim.height);
               } else {
                  containerApplet.showDocument(url.toString(), resize,
                     windowsDim.width,windowsDim.height);
               }
            } catch (MalformedURLException mue) {
               mue.printStackTrace();
            }
         }
      }

      /**
       * Turns true after the first click that has an applet context and never resets.
       */
      public boolean isOtherAppletLaunched()
      {
         return isOtherAppletLaunched;
      }


      public boolean isStandalone() {
        return standalone;
      }

      /**
       * Only changes the routing of later clicks; the buttons already built keep their URLs.
       */
      public void setStandalone(boolean standalone) {
        this.standalone = standalone;
      }
}
