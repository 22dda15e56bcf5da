/*
 * Shows a switch information panel for one target switch, inside a browser page or in a standalone
 * frame, and keeps the panel's current zone configuration in step with the fabric. init first
 * installs HTTP-backed model factories into the per-instance ModelFactory. jbInit then builds the
 * fabric model from the code base and registers this applet as its listener, builds the switch
 * model from the session peer URL, and uses a SwitchFactory chosen by the targetSwitchType
 * parameter to create the panel. A background thread starts the per-instance FabricModelPoller
 * after a delay, and destroy interrupts that thread and stops polling.
 */
package com.obroren.web.switchexplorer.applet;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.factory.SwitchFactory;
import com.obroren.web.switchexplorer.gui.FrameManager;
import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.job.FabricModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Implements FabricModelListener only to pass the fabric's current configuration on to the panel;
 * switch added and removed events are ignored.
 */
public class SwitchInfoApplet extends WTApplet implements FabricModelListener
{
   /**
    * Parameter names read in applet mode; main stores system properties under the same names, and
    * getParameter reads those when standalone.
    */
   private static final String TARGETSWITCHURL = "targetSwitchUrl"; //NOI18N
   private static final String TARGETSWITCHTYPE = "targetSwitchType";  //NOI18N
   private static final String CURRENTZONECONFIG = "currentZoneConfig"; //NOI18N
   private static final String IS4X = "is4x"; //NOI18N


   /**
    * Set to true only by main; it makes getParameter read system properties instead of applet
    * parameters.
    */
   boolean isStandalone = false;
   /**
    * "-1" means no id has been assigned yet; getAppInstanceId replaces it on first use.
    */
   private String instanceId = "-1";

   SwitchFactory switchFactory = null;
   SwitchInfoPanel switchInfoPanel = null;
   private Thread fabricModelPollerThread = null;

   SecureSANLogin ssLogin = null;

   /**
    * Synchronized because the poller thread in jbInit also calls this, and both callers must get
    * the same id, which keys the ModelFactory and FabricModelPoller instances; the first applet in
    * a JVM gets "0", the next "1".
    */
   public synchronized String getAppInstanceId()
   {
      if(instanceId.equals("-1"))
      {
         instanceId = getStaticInstanceId();
      }
      return instanceId;
   }

   /**
    * One counter for every instance in the JVM, so ids are unique per class loader.
    */
   private static int instanceCounter = 0;

   private static synchronized String getStaticInstanceId()
   {
      // Post-increment returns the old value, so the first call yields "0" and leaves the counter
      // at 1.
      return (instanceCounter++)+"";
   }

   /**
    * Falls back to def when the property or applet parameter is absent; in applet mode the
    * parameter is looked up twice.
    */
   public String getParameter(String key, String def)
   {
      return isStandalone ? System.getProperty(key, def) :
              (getParameter(key) != null ? getParameter(key) : def);
   }

   public SwitchInfoApplet()
   {       
      //attach this applet to local debug module
      super(WTModule.SwitchInfo);
   }

   public void init()
   {
      super.init();
      try
      {
         // initFactories runs first so the ModelFactory instance used in jbInit already has its
         // switch and fabric model factories.
         initFactories();
         jbInit();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   private void initFactories()
   {
      //Set the NetAdapter service for high availability
      NetAdapter.setHighAvailability(is4x());
      // Initialize the ModelFactory Singleton class
      ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
      HTTPSwitchModelFactory switchModelFactory = new HTTPSwitchModelFactory();
      // The switch model factory sends its requests through the applet's code base as proxy.
      switchModelFactory.setProxyUrl(getCodeBase());
      modelFactory.setSwitchModelFactory(switchModelFactory);
      HTTPFabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
      modelFactory.setFabricModelFactory(fabricModelFactory);
   }

   private void jbInit() throws Exception
   {
      try
      {
         URL switchUrl = getCodeBase();
         // Configuration records the proxy URL and the 4x flag; FabricCommandPanel's buttons read
         // isProxy4x from here later.
         Configuration.getInstance().setProxyURL(switchUrl);
         Configuration.getInstance().setProxy4x(is4x());
         GridBagConstraints gc = null;
         // One grid cell with full weight and BOTH fill, so the scroll pane takes the whole
         // content pane.
         getContentPane().setLayout(new GridBagLayout());
         gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.weightx = 1.;
         gc.weighty = 1.;
         gc.fill = GridBagConstraints.BOTH;
         gc.anchor = GridBagConstraints.NORTHWEST;
         //Initialize fabric
         ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
         // The target switch comes from the session peer, not from the targetSwitchUrl parameter.
         URL targetSwitchUrl = getAppContext().getSessionContext().getSessionPeer();
         FabricModel fabricModel = modelFactory.getFabricModel(getCodeBase());
         // The poller gets the fabric model before the thread below can call startPolling.
         FabricModelPoller.getInstance(getAppInstanceId()).setFabricModel(fabricModel);
         // The listener is registered before the panel exists, so an early change event finds
         // switchInfoPanel null and is dropped.
         fabricModel.addFabricModelListener(this);
         SwitchModel switchModel = modelFactory.getSwitchModel(targetSwitchUrl);

         // Start the fabric model manager polling after a short delay
        fabricModelPollerThread = new Thread(
           new Runnable()
           {
              public void run()
              {
                  try
                  {
                      // Polling starts 5 seconds after the thread starts. Interruption ends the
                      // wait without polling; any other failure to start is printed.
                      Thread.sleep(5000);
                      FabricModelPoller.getInstance(getAppInstanceId()).startPolling();
                  } catch (InterruptedException iex)
                  {
                  } catch (Exception ex)
                  {
                      ex.printStackTrace();
                  }

              }
           }
         );
         // jbInit returns without waiting for polling; the thread sleeps 5000 ms before
         // startPolling.
         fabricModelPollerThread.start();




         switchFactory = SwitchFactory.getInstance(getTargetSwitchType());
         switchInfoPanel = switchFactory.getSwitchInfoPanel(switchModel);
         // Starting value from the page parameter; later fabric changes overwrite it through
         // fabricModelChanged.
         switchInfoPanel.setCurrentZone(getCurrentZone());
         getContentPane().add(new JScrollPane(switchInfoPanel),gc);
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Maps a missing, empty or literal "(null)" parameter to "None"; for example "(null)" returns
    * "None" and "cfgA" is returned unchanged.
    */
   private String getCurrentZone()
   {
      String currentConfig = getParameter(CURRENTZONECONFIG,"None");
      if(currentConfig == null || currentConfig.equals("") || currentConfig.equals("(null)"))
      {
         return "None";
      }
      return currentConfig;
   }

   /**
    * No-op required by FabricModelListener.
    */
   public void switchAdded(SwitchInfo newSwitchInfo)
   {
      //DO Nothing
   }

   public void switchRemoved(SwitchInfo oldSwitchInfo)
   {
      //DO Nothing
   }

   /**
    * Copies the fabric's current configuration into the panel on each change, once the panel
    * exists.
    */
   public void fabricModelChanged(FabricModel newModel)
   {
      if(switchInfoPanel != null)
      {
         switchInfoPanel.setCurrentZone(newModel.getCurrentConfig());
      }
   }

   private boolean is4x()
   {
      String flag =getParameter("is4x","false"); //NOI18N
      // Case-insensitive, so "TRUE" or "True" gives true; any other text, including "yes", gives
      // false.
      return flag.equalsIgnoreCase("true")?true:false; //NOI18N
   }

   /**
    * Parses the type as an integer and falls back to SWITCH_CYLON (9): "abc" prints a stack trace
    * and returns 9, and "21" returns 21.
    */
   private int getTargetSwitchType()
   {
      int swType = SwitchFactory.SWITCH_CYLON;
      String typeStr = getParameter("targetSwitchType",""+SwitchFactory.SWITCH_CYLON);
      try
      {
         swType = new Integer(typeStr).intValue();
      }
      catch(Exception ex)
      {
         System.out.println("Failed to get switch type"); //NOI18N
         ex.printStackTrace();
      }
      return swType;
   }

   public void start() {}

   /**
    * Polling keeps running until destroy.
    */
   public void stop()
   {
      // A stopped FabricModelPoller cannot be started again, so polling runs until destroy().
   }

   public void destroy()
   {
      if(fabricModelPollerThread != null)
      {
        // Interrupting first ends a pending 5-second sleep, so polling never starts if destroy
        // comes early; stopPolling then ends polling if it has begun.
        fabricModelPollerThread.interrupt();
        // Stop the fabric model manager polling
        FabricModelPoller.getInstance(getAppInstanceId()).stopPolling();
      }
      super.destroy();
   }

   public String getAppletInfo()
   {
      return "Switch Info Applet"; //NOI18N
   }

   /**
    * Only switchName is described, although other parameters are read.
    */
   public String[][] getParameterInfo()
   {
      String[][] pinfo = {
         {"switchName", "String", "switch Name"}, //NOI18N
      };
      return pinfo;
   }

   /**
    * Needs at least three arguments; with fewer it only prints the usage line.
    */
   public static void main(String[] args)
   {
      SwitchInfoApplet applet = new SwitchInfoApplet();
      applet.isStandalone = true;
      FrameManager.isStandalone = true;
      //targetSwitchUrl,targetSwitchType,
      //need to be set if this applet is to be launched standalone
      if(args.length>2)
      {
         System.setProperty("LaunchSwitchURL",args[0]); //NOI18N
         System.setProperty(SwitchInfoApplet.TARGETSWITCHURL,args[1]);
         System.setProperty(SwitchInfoApplet.TARGETSWITCHTYPE,args[2]);
         // 4x mode is always on when standalone.
         System.setProperty(SwitchInfoApplet.IS4X,"true"); //NOI18N
         JFrame frame = new JFrame();
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         frame.setTitle("Applet Frame"); //NOI18N
         frame.getContentPane().add(applet, BorderLayout.CENTER);
         // init runs before the frame is sized or shown.
         applet.init();
         applet.start();
         frame.setSize(400,320);
         Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
         // Centres the frame: on a 1920x1080 screen a 400x320 frame goes to (760, 380).
         frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
         frame.setVisible(true);
      }
      else
      {
         System.out.println("Usage :java SwitchInfoApplet <LaunchSwitchURL> <targetSwitchUrl> <switchType>"); //NOI18N
      }
   }

}
