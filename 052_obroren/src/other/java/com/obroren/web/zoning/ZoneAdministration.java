package com.obroren.web.zoning;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.ResponseReceiver;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.Switch;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * The class <code>ZoneAdministration</code> defines method to control 
 * the behavior of the fabric for the use of GUI. This class is directly
 * manipulated by GUI classes.
 */
public class ZoneAdministration 
{
   private Hashtable parameters = null;

   private ZoneAdminViewer gui = null;
   private Fabric fabric = null;
   private ApplicationCfg appCfg = null;
   private static ZoneAdministration inst = null;

   private ResourceBundle res = null; // Resources for localization

   private URL host = null; // Web server
   private ZonePollingThread zonePollingThread = null;

   /**
    * Static, so one value is shared by every instance; commit() treats "4.1" specially.
    */
   private static String version = "3.1";
   private static boolean isNameServer = false;
   private static NameServerApplet nsApplet = null;

   private HashMap imageMap = new HashMap();
   private ImageIcon switchIcon = null;
   private ImageIcon portIcon = null;
   private ImageIcon deviceIcon = null;
   private ImageIcon aliasIcon = null;
   private ImageIcon zoneIcon = null;
   private ImageIcon loopIcon = null;
   private ImageIcon slotIcon = null;
   private ImageIcon portFolder = null;
   private ImageIcon deviceFolder = null;
   private ImageIcon loopFolder = null;
   private ImageIcon aliasFolder = null;
   private ImageIcon zoneFolder = null;
   private ImageIcon portGhost = null;
   private ImageIcon deviceGhost = null;
   private ImageIcon scsiString = null;

   private String cachedZoneInfoStr = null;
   private String realZoneInfoStr = null;
   private String candidateZoneInfoStr = null;

   // Return codes for fabric loading status
   public static final int LOAD_FABRIC_SUCCEEDED  = 0;
   /**
    * Passed to gui.fabricLoadStatus after each load attempt.
    */
   public static final int LOAD_FABRIC_FAILED     = 1;

   // Commit type
   public static final int COMMIT_SAVE = 0;
   public static final int COMMIT_ENABLE = 1;
   public static final int COMMIT_DISABLE = 2;
   public static final int COMMIT_CLEAR = 3;

   // Time interval between refresh, in milliseconds
   private static final int POLLING_INTERVAL = 15000;

   /**
    * Indexes match the COMMIT_ constants 0 to 3.
    */
   public static final String[] COMMIT_TYPE= {"Save Config Only", "Enable Config", 
                                              "Disable Zoning", "Clear All"};

   private ZoneAdministration(ZoneAdminViewer gui, URL host)
   {
      this.gui = gui;
      this.appCfg = new ApplicationCfg();
      this.host = host;
      this.res = ProgramResource.getBundle();
      this.fabric = Fabric.createInstance(host);
	 }

   // Preload images
   private void loadImages( )
   {
      // One failing image ends the block; icons stored before it stay in the map.
      try
      {
         switchIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_switch_16.gif")));
         imageMap.put("SWITCH_ICON", switchIcon);
         portIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_port_generic_16.gif")));
         imageMap.put("PORT_ICON", portIcon);
         slotIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_ulyssesblade_161.gif")));
         imageMap.put("SLOT_ICON", slotIcon);
         portFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_folder_port_16.gif")));
         imageMap.put("PORT_FOLDER", portFolder);
         deviceIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_device_16.gif")));
         imageMap.put("DEVICE_ICON", deviceIcon);
         deviceFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_folder_device_16.gif")));
         imageMap.put("DEVICE_FOLDER", deviceFolder);
         loopIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_loop_16.gif")));
         imageMap.put("LOOP_ICON", loopIcon);
         loopFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_folder_loops_16.gif")));
         imageMap.put("LOOP_FOLDER", loopFolder);
         zoneIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_zoning_16.gif")));
         imageMap.put("ZONE_ICON", zoneIcon);
         zoneFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_folder_zones_16.gif")));
         imageMap.put("ZONE_FOLDER", zoneFolder);
         aliasIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_alias_16.gif")));
         imageMap.put("ALIAS_ICON", aliasIcon);
         aliasFolder = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_folder_alias_16.gif")));
         imageMap.put("ALIAS_FOLDER", aliasFolder);
         portGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_port_ghost_16.gif")));
         imageMap.put("PORT_GHOST", portGhost);
         deviceGhost = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_device_ghost_16.gif")));
         imageMap.put("DEVICE_GHOST", deviceGhost);
         scsiString = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ProgramResource.class.getResource("images/ob_notes_16.gif")));
         imageMap.put("SCSI_STRING", scsiString);
      }
      catch (Exception ex)
      {
         System.out.println("Failed to load Image.");	
      }
   }
    
   /**
    * Returns the image as <code>ImageIcon</code> for the specified key.
    * @param key_ the key value used to retrieve the icon image
    * @return the image as <code>ImageIcon</code> if successful; <code>null</code> otherwise
    */
   public ImageIcon getImageIcon(String key_)
   {
      // Returns null for an unknown key, or for any key not reached in loadImages.
      return (ImageIcon)imageMap.get(key_);
   }

   /**
    * Initializes the fabric on request. This method should be called before the GUI refresh is done.
    * @return <code>-1</code> if the user chose not to proceed; <code>0</code> otherwise
    * @exception AuthenticationFailedException is thrown if the authentication of the user failed
    */
   public int init() throws AuthenticationFailedException
   {
      // The thread is created before loading so dispose() always has a thread object to stop, even
      // when init returns early. Joining a thread that was never started returns at once.
      zonePollingThread = new ZonePollingThread(this);
      try
      {
         fabric.load();

         gui.fabricLoadStatus(LOAD_FABRIC_SUCCEEDED);

         // Images are loaded only after a successful load, so after a failed load the icon map
         // stays empty.
         loadImages();

         // Collect the unknown switches in the fabric, wrapping lines at 90 characters
         Object[] swArray = fabric.getSwitchArray();
         String switchString = "";
         String switchStringCopy = "";

         // Each unknown switch is appended with a ",  " separator. switchStringCopy holds only the
         // current line, so it decides when to wrap, while switchString collects the whole text.
         // For example, with 80 characters on the current line and a 15-character entry, 95 > 90,
         // so a newline comes first and the new line starts with that entry.
         for (int i = 0; i < swArray.length; i++)
         {
            if (((Switch)swArray[i]).isUnknownSwitch())
            {
               String switchInfo = 
                  ((Switch)swArray[i]).getInfo(1);
               if ((switchStringCopy + switchInfo).length() > 90)
               {
                  switchString += "\n";
                  switchStringCopy = switchInfo;
                  switchStringCopy += ",  ";
               }
               else
               {
                  switchStringCopy += (switchInfo + ",  ");
               }
               switchString += (switchInfo + ",  ");
            }
         }

         if (switchString.length() != 0)
         {
            // Cuts off the trailing ",  " after the last entry. The separator is always appended
            // last, so lastIndexOf(',') finds it even when an entry has commas of its own.
            switchString = switchString.substring(0, 
                                            switchString.lastIndexOf(','));
            String warning = 
               "The below switch(es) cannot be zoned from this Fabric OS ZoneAdmin:\n\n" + 
               switchString + "\n\nPlease launch Zone Admin view from one of the above switches which uses the most" + 
               "\ncurrent Fabric OS version.\n" + "Do you want to proceed with zoning from this switch?";

            // Declining disposes the GUI and returns -1 before the polling thread starts.
            if (!showConfirmDialog(getTopMostFrame(), warning, 
                                   "Zone Admin Warning"))
            {
               gui.dispose();   
               return -1;
            }
         }
      }
      catch (java.lang.IllegalStateException i)
      {
         gui.fabricLoadStatus(LOAD_FABRIC_FAILED);

         JOptionPane.showMessageDialog(getTopMostFrame(), 
            getString("ZONE_INIT_NO_CONNECTION"));
         // A lost connection returns here, so polling never starts. Any other exception falls
         // through and starts polling anyway.
         return 0;
      }
      catch (Exception e)
      {
         e.printStackTrace(); 
         gui.fabricLoadStatus(LOAD_FABRIC_FAILED);
      }

      // Reached after a successful load or after a failure other than a lost connection.
      zonePollingThread.start();
      return 0;
   }

   /**
    * Check to see if the fabric is licensed for zoning.
    * @return <code>true</code> if the fabric is licensed for zoning; <code>false</code> otherwise
    */
   public boolean isZoneLicensed()
   {
      return fabric.isZoneLicensed();
   }

   /**
    * Check to see if secured switch is primary switch. If security is enabled and
    * this is not the primary switch, throws NotPrimarySwitchException.
    */
   public void checkPrimarySwitch() 
      throws NotPrimarySwitchException
   {
      if (fabric.isSecurityEnabled() && !fabric.isPrimarySwitch())
      {
         throw new NotPrimarySwitchException("Not the Primary FCS switch");
      }
   }

   /**
    * Sets the version of the Zone Admin control panel. A <code>null</code>
    * value is ignored.
    * @param ver version number of the Web Tools control panel
    * @see getVersion
    */
   public static void setVersion(String ver)
   {
      if (ver != null) version = ver;
   }

   /**
    * Gets the version of the Zone Admin control panel.
    * @return the version of the Zone Admin control panel
    * @see setVersion
    */
   public static String getVersion()
   {
      return version;
   }

   /**
    * Gets the interoperability mode of the fabric. 
    * @return <code>true</code> if interopMode is set; <code>false</code> otherwise
    */
   public boolean getInteropMode()
   {
      return fabric.getInteropMode();
   }

   public ApplicationCfg getAppCfg()
   {
      return appCfg;
   }

   // gui uses this method to retrieve the 'fabric' object
   public Fabric getDocument()
   {
      return fabric;
   } 

   // gui can use this method to get resource object of this application
   public ResourceBundle getResource()
   {
      return res;
   }

   /**
    * Looks up for the localized string for the specified key.
    * @param key_ a key used to retrieve the string
    * @return the localized string
    */
   public String getString(String key_)
   {
      return res.getString(key_);
   }

   /**
    * Checks to see if this is the Name Server only applet. Limited number 
    * of operations are provided by the applet.
    * @return <code>true</code> if it is running as Name Server only
    */
   public static boolean getIsNameServer()
   {
      return isNameServer;
   }

   public static synchronized void setIsNameServer(boolean flag)
   {
      isNameServer = flag;
   }

   // Method to remember the current NameServerApplet instance in this singleton
   // object so that other classes can get to it.
   public static synchronized NameServerApplet getNameServerApplet()
   {
      return nsApplet;
   }

   public static void setNameServerApplet(NameServerApplet nsApplet)
   {
      ZoneAdministration.nsApplet = nsApplet;
   }

   /**
    * Returns the instance of this class. Only one instance is allowed for 
    * this class.
    * @param viewer the GUI instance that makes a call to this method
    * @param host the URL of the web server
    * @return the instance of this class
    */
   public static ZoneAdministration createInstance(ZoneAdminViewer viewer, URL host)
   {
      // Once an instance exists, the viewer and host passed here are ignored.
      if (inst != null)
         return inst;

      inst = new ZoneAdministration(viewer, host);
      return inst;
   }

   /**
    * Returns the current instance of this class.
    * @return the instance of this class
    */
   public static ZoneAdministration getInstance()
   {
      return inst;
   }

   /**
    * Gets the topmost frame of the GUI component.
    * @return the topmost frame of the GUI component
    */
   public Frame getTopMostFrame()
   {
      return gui.getTopMostFrame();
   }

   // Returns the tab page currently shown by the gui
   public TabPage getCurrentPage()
   {
      return gui.getCurrentPage();
   }

   public void refresh() throws AuthenticationFailedException,
      WebLicenseMissingException
   {
      fabric.reload();
      gui.refresh();
   }

   // Loading zone information only
   public void refreshZone() throws AuthenticationFailedException,
      WebLicenseMissingException
   {
      fabric.reloadZoneInfo();
      gui.refresh();
   }

   // Loading fabric information only
   public void refreshFabric() throws AuthenticationFailedException,
      WebLicenseMissingException
   {
      fabric.reloadFabricInfo();
      fabric.reloadQuickLoopInfo();
      gui.refresh();
   }

   // Loading ALPA list only
   public void refreshALPAList() throws AuthenticationFailedException,
      WebLicenseMissingException
   {
      fabric.reloadQuickLoopInfo();
      gui.refresh();
   }

   // Remove cached data and zone data
   public void clear()
   {
      fabric.clear();
      gui.refresh();
   }

   // Remove zone data only
   public void clearZoneInfo()
   {
      fabric.clearZoneInfo();
      gui.refresh();
   }

   /**
    * Sets the input parameters from GUI component to fabric object.
    * @param parameters a <code>Hashtable</code> object that contains input parameters
    */
   public void setParameters(Hashtable parameters)
   {
      // The same table is kept here for requests and handed to the fabric.
      this.parameters = parameters;
      fabric.setParameters(parameters);
   }

   /**
    * Returns all the parameters passed in Hashtable from the caller.
    * @return a <code>Hashtable</code> object that contains input parameters
    */
   public Hashtable getParameters()
   {
      return this.parameters;
   }

   /**
    * Commits the data to the remote switch. This method checks if the WebTools License 
    * is there, if it is the data is sent to the connected switch.
    * @param commitType indicates the type of commit <i>Save Only</i>, <i>Enable Config</i> or <i>Disable Config</i>
    * @return Response object
    */
   public Response commit(int commitType) throws CfgBufferOverflowException, AuthenticationFailedException,
   		WebLicenseMissingException, ZoningLicenseMissingException, NotPrimarySwitchException,
   		SecurityStateChangedException
   {
   		// Nothing is committed for version 4.1
   		if(version.equals("4.1"))
   		{
   			return null;
   		}
           	
      Request request = null;
      Response response = null;
      String zoningInfo = null;
      String additionalPostData = null;

      // Shadows the field; the zone string comes from the singleton's fabric.
      Fabric fabric = getInstance().getDocument();
      if (commitType == COMMIT_ENABLE)
         zoningInfo = fabric.getZoneInfoStringForEnable();
      else if (commitType == COMMIT_SAVE)
         zoningInfo = fabric.getZoneInfoStringForSave();
      else
         zoningInfo = fabric.getZoneInfoStringForDisableClear();

      // The limit is exclusive: a string exactly as long as the maximum is rejected too.
      if (zoningInfo.length() >= fabric.getMaxBufferSizeAllowed())
         throw new CfgBufferOverflowException("Error: The size of Zoning " + 
                                              "configuration exceeded the " + 
                                              "limit");

      // Save posts under zonecfgsave to gzoneinfo1.htm. Enable, disable and clear post under
      // zonecfginfo to gzoneinfo.htm, and disable and clear share one zone string.
      if (commitType == COMMIT_SAVE)
      {
         // URLEncoder.encode(String) uses the platform default charset.
         additionalPostData = "zonecfgsave=" + URLEncoder.encode(zoningInfo);
         request = new Request("gzoneinfo1.htm", parameters, additionalPostData);
      }
      else
      {
         additionalPostData = "zonecfginfo=" + URLEncoder.encode(zoningInfo);
         request = new Request("gzoneinfo.htm", parameters, additionalPostData);
      }

      // Set before the request is sent, so it holds this string even if sending fails.
      fabric.setBufferedZoneInfoString(zoningInfo);

      // The same lock is taken by the polling thread, so a poll cannot read zone data while
      // settings are validated and the commit is sent.
      synchronized (ZoneAdminApplet.class)
      {
         fabric.validateFabricSettings(true);
         response = gui.checkWebLicenseAndSendRequest(request);
         
      }                  	
      // Only 401 and 403 become exceptions; other statuses go back to the caller unchanged.
      final int status = response.getStatus();
      if (status == 401 || status == 403) 
         throw new AuthenticationFailedException("HTTP " + status);
                    
      return response;            
   }

   public void dispose()
   {
      // The flag ends the loop, the interrupt cuts short the 15-second sleep, and join waits for
      // the thread to finish. If the interrupt arrives during a request, the next sleep throws at
      // once and the loop breaks.
      zonePollingThread.stopPolling();
      try {
         zonePollingThread.interrupt();
         zonePollingThread.join();
      }
      catch (InterruptedException ex) {}
      zonePollingThread = null;

      // Clearing the singleton lets the next createInstance build a fresh instance.
      inst = null;
      ((ProgramResource)this.res).dispose();
   }

   public String getCachedZoneInfoStr()
   {
      return cachedZoneInfoStr; 
   }

   public String getRealZoneInfoStr()
   {
      return realZoneInfoStr; 
   }

   public String getCandidateZoneInfoStr()
   {
      return candidateZoneInfoStr; 
   }

   public String validateZoneSettings()
   {
      return fabric.validateZoneSettings(); 
   }

   /**
    * A convenience method that shows confirmation dialog with specified message string.
    * If user clicks <i>Yes</i> in the dialog box, it returns <code>true</code> back to caller. 
    * Otherwise, it returns <i>false</i> to call. The title of the message box is 
    * specified by title_ string.
    * @param parent the parent frame of the popup message box
    * @param message_ the text message being displayed inside the message box
    * @param title_ the title of the message box
    * @return <code>true</code> if user confirmed the warning message; <code>false</code> otherwise
    */
   public static boolean showConfirmDialog(Component parent, 
                                           String message_, String title_)
   {
      if (JOptionPane.YES_OPTION ==
          JOptionPane.showConfirmDialog(parent, message_, title_, 
          JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
         return true;
      else
         return false;
   }

   public Response checkWebLicenseAndSendRequest(Request request) throws WebLicenseMissingException
   {
      return gui.checkWebLicenseAndSendRequest(request);
   }

   // Thread that polls the server for any zone changes
   private static class ZonePollingThread extends Thread
   {
      private boolean run;
      private boolean lastState;
      private boolean thisState;
      private int changeCounter;

      private final ZoneAdministration outer;

	 private ZonePollingThread(ZoneAdministration g)
      {
         outer = g;
         run = true;
         // Both start true, so the first good poll announces nothing.
         lastState = true;
         thisState = true;
         changeCounter = 0;
      }

      public void run()
      {
         // run is cleared only by stopPolling; the loop also ends when the sleep is interrupted.
         while (run)
         {
            try
            {
               // Sleeping first means the first poll comes one full interval after start.
               Thread.sleep(POLLING_INTERVAL);
            }
            catch (InterruptedException e)
            {
               System.out.println("Zone Admin polling thread interrupted");
               break;
            }

            String localZoneStr = null; 
            String remoteZoneStr = null;

            // Keeping the previous result lets the loop report only transitions. A lost connection
            // is announced once, on the first failed poll, and recovery is announced once, on the
            // first good poll after it.
            lastState = thisState;
            try 
            {
               Request request = null;
               synchronized (ZoneAdminApplet.class)
               {
                  outer.gui.setPollingOn(true);
                  localZoneStr = outer.fabric.getZoneRawData();
                  // Only the text between the markers is compared with the local raw data.
                  remoteZoneStr = ParseHelper.getTextBetween(
                     outer.fabric.getZoneRawDataFromFabric(), "--BEGIN ZONE INFO", "--END ZONE INFO");
               }
               thisState = true;
            }
            catch (WebLicenseMissingException wex)
            {
               outer.gui.displayStatusMessage("Error: Web License is missing on the switch.");
               // This skips the comparison and leaves the connection state as it was.
               continue;
            }
            catch (java.lang.IllegalStateException i)
            {
               thisState = false;
               if (!thisState && lastState)
               {
                  outer.gui.displayStatusMessage(outer.getString(
                        "AUTO_REFRESH_ERR_NO_CONNECTION"));
               }
               continue;
            }
            catch (com.obroren.web.zoning.fabric.AuthenticationFailedException e)
            {
               outer.gui.reload();
            }
            catch (IllegalArgumentException e)
            {
               // Bad data from this poll is dropped without a message.
               continue;
            }
            finally 
            {
               // Runs on every path, including the continue branches, so the polling flag is
               // always cleared.
               outer.gui.setPollingOn(false);
            } 

            if (thisState && !lastState)
               outer.gui.displayStatusMessage(outer.getString(
                  "AUTO_REFRESH_CONNECTION_RESUMED"));

            // A change is reported only after it is seen on two polls in a row
            if (localZoneStr.equals(remoteZoneStr))
               changeCounter = 0;
            else
            {
               // The counter resets on a match and after each report. A lasting difference is
               // therefore reported on every second poll: differ, differ, report, differ, differ,
               // report.
               changeCounter++;
               if (changeCounter >= 2)
               {
                  outer.gui.zoneStatusChanged();
                  changeCounter = 0;
               }
            }
         }    
      }

      public void stopPolling()
      {
         run = false;
      }
   }
    
   private class pollingListener implements ResponseReceiver 
   {
	 pollingListener() {}
      
   public void setRequest(Request r) 
   {
   }
    
   public synchronized Response getResponse() 
   {
      return null;
   }
   
   public synchronized void responseReceive(Response r_) 
   {
      // Any difference between the local raw zone data and the response body marks the zone status
      // as changed.
      if (!fabric.getZoneRawData().equals(r_.getData())) //Refresh
      {
         gui.zoneStatusChanged(); 
      }
   }
   }
    
   private class CommitListener implements ResponseReceiver
   {
      CommitListener() {}
      
      public void setRequest(Request r) 
      {
      }
    
      public synchronized Response getResponse() 
      {
         return null;
      }
   
      public synchronized void responseReceive(Response r_)
      {
         // Only HTTP 200 counts as a successful commit.
         if (r_.getStatus() == HttpURLConnection.HTTP_OK)
         {
            gui.commitSucceeded();
         }
      }
   }
   
   /**
    * Loads the fabric on its own thread and starts polling whether or not the load succeeds. A
    * Thread can be started only once, so this must not run after init has started the same polling
    * thread.
    */
   private static class FabricLoader extends Thread
   {
      private final ZoneAdministration outer;
      private FabricLoader(ZoneAdministration g)
      {
         outer = g;
      }

      public void run()
      {
         try
         {
            outer.fabric.load();
            outer.gui.fabricLoadStatus(LOAD_FABRIC_SUCCEEDED);
         }
         catch (Exception e)
         {
            e.printStackTrace(); 
            outer.gui.fabricLoadStatus(LOAD_FABRIC_FAILED);
         }

         outer.zonePollingThread.start();
      } 
   }
}
