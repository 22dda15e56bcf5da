/*
 * Shows a switch information panel, either as an applet in a browser or in its own window through
 * main. init first installs HTTP model factories, with the proxy base URL set, into a ModelFactory
 * kept per applet instance id. It then fetches the fabric and switch models and starts a thread
 * that begins fabric polling after a delay. Finally it puts the panel chosen by switch type into a
 * scroll pane. As a fabric listener, it pushes zone config changes into that panel, and destroy
 * stops the polling.
 */
package com.obroren.web.switchexplorer.applet;

import com.obroren.web.switchexplorer.factory.FabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.factory.SwitchFactory;
import com.obroren.web.switchexplorer.factory.SwitchModelFactory;
import com.obroren.web.switchexplorer.gui.FrameManager;
import com.obroren.web.switchexplorer.gui.SwitchInfoPanel;
import com.obroren.web.switchexplorer.job.FabricModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class SwitchInfoApplet extends JApplet implements FabricModelListener{
    private static final String TARGETSWITCHURL = "targetSwitchUrl";
    private static final String TARGETSWITCHTYPE = "targetSwitchType";
    private static final String CURRENTZONECONFIG = "currentZoneConfig";
    private static final String IS4X = "is4x";
    boolean isStandalone = false;
    /**
     * "-1" means no id has been assigned yet; getAppInstanceId replaces it on first use and
     * returns that same id afterwards.
     */
    private String instanceId="-1";
    SwitchFactory switchFactory = null;
    SwitchInfoPanel switchInfoPanel = null;
    private Thread fabricModelPollerThread = null;
    /**
     * Shared by every instance in the JVM, so each applet that asks gets a distinct id: the first
     * gets "0", the second "1".
     */
    private static int instanceCounter=0;
    /**
     * Synchronized because both the init path and the poller thread call this, and both must get
     * the same id so they reach the same ModelFactory and FabricModelPoller.
     */
    public synchronized String getAppInstanceId(){
        if(instanceId.equals("-1")){
            instanceId = getStaticInstanceId();
        }
        return instanceId;
    }
    private static synchronized String getStaticInstanceId(){
        // The post-increment returns the current count and then advances it. The class-level lock
        // keeps two instances from taking the same number.
        return new StringBuffer().append(instanceCounter ++).append("").toString();
    }
    public String getParameter(String key, String def) {
        // In standalone mode values come from system properties set by main. Otherwise the applet
        // parameter is used, and def is returned when the parameter is absent.
        return isStandalone ? System.getProperty(key, def) :
                (getParameter(key) != null ? getParameter(key) : def);
    }
    public URL codeBase(){
        URL url = null;
        if (isStandalone){
            try{
                // A malformed launch URL is printed and null is returned.
                url = new URL(getParameter("LaunchSwitchURL","http://203.0.113.10"));
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return url;
        }
        else
            return getCodeBase();
    }
    public void init() {
        try {
            // Order matters: initFactories replaces the ModelFactory's default switch model
            // factory, which has no proxy URL, before jbInit asks it for models.
            initFactories();
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void initFactories(){
        NetAdapter.setHighAvailability(is4x());
        ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());
        SwitchModelFactory switchModelFactory = new HTTPSwitchModelFactory();
        ((HTTPSwitchModelFactory)switchModelFactory).setProxyUrl(codeBase());
        modelFactory.setSwitchModelFactory(switchModelFactory);
        FabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
        modelFactory.setFabricModelFactory(fabricModelFactory);
    }

    private void jbInit() throws Exception {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            URL proxyURL = codeBase();
            Configuration.getInstance().setProxyURL(proxyURL);
            Configuration.getInstance().setProxy4x(is4x());
            getContentPane().setLayout( new GridBagLayout() );
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            ModelFactory modelFactory = ModelFactory.getInstance(getAppInstanceId());

            // A missing parameter gives the single-space default, which is not a valid URL.
            // Construction then throws, and the catch below skips the rest of setup, including the
            // poller and the panel.
            URL switchURL = new URL(getParameter(TARGETSWITCHURL," "));

            FabricModel fabricModel = modelFactory.getFabricModel(codeBase());

            FabricModelPoller.getInstance(getAppInstanceId()).setFabricModel(fabricModel);
            // Registering before polling starts lets fabricModelChanged receive the first update.
            fabricModel.addFabricModelListener(this);

            // The host is resolved to an IP first. HTTPSwitchModelFactory caches models by IP, so
            // repeated lookups of one switch return the same model.
            SwitchModel switchModel = modelFactory.getSwitchModel(switchURL);

            // start polling the fabric after a short delay
            fabricModelPollerThread = new Thread(new Runnable(){
                public void run(){
                    try{
                        // Polling begins 5000 ms (5 s) after this thread starts while jbInit
                        // carries on. Interruption ends the wait without polling; any other
                        // failure is printed.
                        Thread.sleep(5000);
                        // Runs on this thread, not the caller's, and uses the same instance id, so
                        // it polls the fabric model set above.
                        FabricModelPoller.getInstance(getAppInstanceId()).startPolling();
                    }
                    catch(InterruptedException ie){
                        //consume
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            fabricModelPollerThread.start();

            // Types 10 and 21 select the 4x factory; every other value, including unknown ones,
            // falls back to the 2x/3x factory.
            switchFactory = SwitchFactory.getInstance(getTargetSwitchType());

            switchInfoPanel = switchFactory.getSwitchInfoPanel(switchModel);
            // This is only the initial zone; fabricModelChanged overwrites it from the fabric
            // model later.
            switchInfoPanel.setCurrentZone(getCurrentZone());
            JScrollPane scrollPane = new JScrollPane(switchInfoPanel);
            getContentPane().add(scrollPane, gbc);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String getCurrentZone(){
        String result = null;
        result = getParameter(CURRENTZONECONFIG, "None"); //if no value in query select / none.

            //return result if not null and non empty else None.
        return (result != null && !result.equals("") && !result.equals("(null)"))? result : "None";
    }
    public void switchAdded(SwitchInfo switchInfo) { }
    public void switchRemoved(SwitchInfo switchInfo) { }

    public void fabricModelChanged(FabricModel fabricModel){
        // The panel is null if an event arrives before jbInit builds it or if setup failed
        // partway.
        if (switchInfoPanel != null) {
            switchInfoPanel.setCurrentZone(fabricModel.getCurrentConfig());
        }
    }
    private boolean is4x(){
            // Case-insensitive, so "TRUE" is true; any other text, including a missing value, is
            // false.
            return (getParameter(IS4X, "false")).equalsIgnoreCase("true")?true:false;
    }
    private int getTargetSwitchType(){
            int switchType = SwitchFactory.SWITCH_CYLON;
            // The default "9" matches SWITCH_CYLON.
            String switchTypeString = getParameter(TARGETSWITCHTYPE, "9");
            try{
                    // Non-numeric text such as "abc" throws; the failure is printed and 9 is kept.
                    switchType = (new Integer(switchTypeString)).intValue();
            }
            catch(Exception e){
                    System.out.println("Failed to get switch type");
                    e.printStackTrace();
            }
            return switchType;
    }
    //Start the applet
    public void start() {
    }
    //Stop the applet
    public void stop() {
        // A stopped FabricModelPoller cannot be started again, so polling runs until destroy().
    }
    //Destroy the applet
    public void destroy() {
        // The thread is null only when jbInit failed before creating it. Interrupting ends a
        // pending 5 s wait so polling never starts, and stopPolling halts polling that already
        // began.
        if(fabricModelPollerThread != null){
            fabricModelPollerThread.interrupt();
            FabricModelPoller.getInstance(getAppInstanceId()).stopPolling();
        }
    }

    //Get Applet information
    public String getAppletInfo() {
        return "Switch Info Applet";
    }

    //Get parameter info
    public String[][] getParameterInfo() {
        String[][] pinfo =
        {
                {"switchName", "String", "switch Name"},
        };
        return pinfo;
    }
    //Main method
    public static void main(String[] args) {
        SwitchInfoApplet sia = new SwitchInfoApplet();
        sia.isStandalone = true;
        FrameManager.isStandalone = true;
        // Needs at least three arguments. 4x mode is always forced on in standalone use.
        if (args.length > 2) {
        System.setProperty("LaunchSwitchURL", args[0]);
        System.setProperty(TARGETSWITCHURL, args[1]);
        System.setProperty(TARGETSWITCHTYPE, args[2]);
        System.setProperty(IS4X, "true");
                JFrame frame = new JFrame();
                //EXIT_ON_CLOSE == 3
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setTitle("Applet Frame");
                frame.getContentPane().add(sia, BorderLayout.CENTER);
                // The applet is added to the frame first and then initialised by hand, since no
                // browser calls init and start here.
                sia.init();
                sia.start();
                frame.setSize(400,320);
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // Centres the window: on a 1920x1080 screen the 400x320 frame goes to (760, 380).
                frame.setLocation((screenSize.width - frame.getSize().width) / 2, (screenSize.height - frame.getSize().height) / 2);
                frame.setVisible(true);
        }
        else{
                System.out.println("Usage :java SwitchInfoApplet <LaunchSwitchURL> <targetSwitchUrl> <switchType>");
        }
    }
}
