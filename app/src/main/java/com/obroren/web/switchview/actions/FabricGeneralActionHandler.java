/*
 * Routes fabric-level menu commands from an applet to module windows and pages. Zone Admin, Name
 * Server and Access Gateway Devices each open a module at 720x600, either as a standalone applet
 * or through showDocument. Fabric Summary builds a swFabric.htm URL for the current switch and
 * opens it in a new window. Every launch catches its own exceptions and prints them, so nothing
 * reaches the event caller, and commands not listed are ignored.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class FabricGeneralActionHandler implements ActionListener, SwitchViewConstants {
   public FabricGeneralActionHandler() {
   }

   private WTApplet context = null;

   /**
    * When true and the applet runs standalone (as SwitchGeneralActionHandler), modules start through
    * startStandaloneApplet. Otherwise (in a browser page) they open through showDocument.
    */
   private boolean standAlone = false;

   /**
    * Binds the handler to the applet that opens every module; the no-argument constructor leaves
    * context null and standAlone false.
    */
   public FabricGeneralActionHandler(WTApplet context, boolean standAlone) {
      this.context = context;
      this.standAlone = standAlone;
   }

   /**
    * Matches the action command against exact, case-sensitive strings; any other command falls
    * through and does nothing.
    */
   public void actionPerformed(ActionEvent e) {
      String actionCommand = e.getActionCommand();
      if ("Zone Admin".equals(actionCommand)) {
         zone_actionPerformed();
      } else if ("Fabric Summary".equals(actionCommand)) {
         topology_actionPerformed();
      } else if ("Name Server".equals(actionCommand)) {
         nameServer_actionPerformed();
      } else if ("Access Gateway Devices".equals(actionCommand)) {
         agDeviceShow_actionPerformed();
      }
   }

   private void zone_actionPerformed() {
      try {
         // Both flags must agree: a standalone-configured handler inside a browser-hosted applet
         // still uses showDocument.
         if (standAlone && context.isStandalone()) {
            context.startStandaloneApplet(WTModule.ZoneAdmin, 720, 600);
         } else {
            context.showDocument(WTModule.ZoneAdmin, true, 720, 600);
         }
      } catch (Exception exc) {
         System.err.println("SwitchApplet:  could not launch Zone Admin: "
               + exc.getMessage());
      }
   }

   private void topology_actionPerformed() {
      try {
                                              	// The page URL is always derived through getUrl, so
                                              	// it points at the switch the factory reports rather
                                              	// than at the applet codebase.
                                              	URL topologyURL = null;
            	SecureSANManager ssm =
                  SecureSANManager.getInstance();
            // With upfront login the credentials travel in the query string, giving
            // swFabric.htm?<header>=<URL-encoded authorization data for the current token>;
            // otherwise the bare page is requested.
            if (ssm.isUpfrontLogin()) {
               String ssml = ssm.getAuthorizationHeader()
                     + "="
                     + java.net.URLEncoder.encode(ssm
                           .getAuthorizationData(ssm.getAuthenToken()));
               topologyURL = getUrl("swFabric.htm?"+ssml);
            } else {
               topologyURL =  getUrl("swFabric.htm");
            }
            System.out.println("topologyURL " +topologyURL.getPath());
            // The "_blank" target asks the browser for a new window instead of replacing the
            // applet page.
            context.showDocument(topologyURL, "_blank");


      } catch (Exception exc) {
         exc.printStackTrace();
         System.err.println("SwitchApplet:  could not launch Topology: "
               + exc.getMessage());
      }
   }
   
   /**
    * Reads the switch's WWN and Ethernet IP from the factory's switch (getSwitch(false)) and lets
    * SecuritySetting combine them with the page name into a full URL; a malformed result throws
    * MalformedURLException, which the caller catches.
    */
   private URL getUrl(String page) throws MalformedURLException {
	   String wwn = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
	   String connectionIP = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchEtherIP();
	   return SecuritySetting.getURL(wwn, connectionIP, page);	  
   }

   private void nameServer_actionPerformed() {
      try {
         if (standAlone && context.isStandalone()) {
            context.startStandaloneApplet(WTModule.NameServer, 720, 600);
         } else {
            context.showDocument(WTModule.NameServer, true, 720, 600);
         }
      } catch (Exception exc) {
         System.err.println("SwitchApplet:  could not launch Name Server: "
               + exc.getMessage());
      }
   }

   /**
    * Same launch pattern and 720x600 size as Zone Admin and Name Server, for the AGDevice module.
    */
   private void agDeviceShow_actionPerformed() {
      try {
         if (standAlone && context.isStandalone()) {
            context.startStandaloneApplet(WTModule.AGDevice, 720, 600);
         } else {
            context.showDocument(WTModule.AGDevice, true, 720, 600);
         }
      } catch (Exception exc) {
         System.err
               .println("SwitchApplet:  could not launch AG Device Display: "
                     + exc.getMessage());
      }
   }
}
