/*
 * Builds a tabbed panel that pairs a switch events view with a detail panel for the switch the
 * applet currently shows, and keeps that detail panel's zone display in step with the fabric
 * model. getEventPanel drives the setup: it calls the private showDocument, which takes the switch
 * model from the applet and runs init (factory setup, then creation of the
 * HorizontalSwitchInfoPanel and its registration on the switch model). showDocument then calls
 * setFabricModel, which subscribes this panel to fabric changes and adds the info panel. Fabric
 * change callbacks are handed to the Swing event thread, and destroy undoes both listener
 * registrations.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
* <code>SwitchInformationPanel</code> JApplet panel for display detail information
* about the currently selected switch
*/
public class SwitchInformationPanel extends JPanel implements FabricModelListener {

    private static Logger logger = WTLoggerFactory.getLogger(SwitchInformationPanel.class) ;

    boolean isStandalone = false;
    private String instanceId = "-1" ;
    InfoPanel infoPanel = null ;
    private JApplet context = null;

    private SwitchModel switchModel = null ;
    private FabricModel fabricModel = null ;
    private boolean isChassisBased;

//Get a parameter value

    public String getParameter(String key, String def) {
    // Standalone mode reads a JVM system property with def as its default; otherwise the value
    // comes from the applet, which must be a SwitchExplorerApplet, and def is used only when the
    // applet returns null.
    return isStandalone ? System.getProperty(key, def) :
               ((SwitchExplorerApplet)context).getParameter(key) != null ? ((SwitchExplorerApplet)context).getParameter(key) : def;
    }

    /**
     * Only this constructor sets fabricModel, which setFabricModel and destroy dereference; the
     * one-argument form leaves it null.
     */
    public SwitchInformationPanel(JApplet ctxt, FabricModel fabric, boolean isChassis) {
        context = ctxt;
        fabricModel = fabric;
        isChassisBased = isChassis;
    }
    
    /**
     * Creates a new instance of <code>SwitchInformationPanel</code>
     *
     * @param panel <code>JApplet</code> incoming applet.
     */
    public SwitchInformationPanel(JApplet panel) {
        context = panel;
    }

    /**
     * Sets the model and builds the info panel, but unlike the private showDocument it neither
     * subscribes to fabric changes nor adds the info panel to this container.
     */
    public void showDocument(SwitchModel switchModel) {
        this.switchModel = switchModel ;
        this.init();
    }

    /**
     * Requires init to have created infoPanel; the panel gets the fabric's current config before
     * it is added with BPanel.FILLER_CONSTRAINTS to the GridBagLayout set in jbInit.
     */
    public void setFabricModel() {
        fabricModel.addFabricModelListener(this) ;
        infoPanel.setCurrentZone(fabricModel.getCurrentConfig()) ;
        this.add(infoPanel, BPanel.FILLER_CONSTRAINTS);
    }


    public void init() {
        // Factories go first because jbInit uses the instanceId they store; any exception is
        // logged and swallowed, so after a failed init infoPanel may still be null.
        try {
            initFactories() ;
            jbInit();
        }
        catch(Exception e) {
            logger.error("Error Occurred:", e);
        }
    }

    /**
     * Initialize model factory
     */
    private void initFactories() {
        logger.info("Initializing the factories") ;
        // Until this runs instanceId stays "-1"; the fabric model factory set below is registered
        // under the applet's own instance id.
        instanceId = ((SwitchExplorerApplet)context).getAppInstanceId() ;
        NetAdapter.setHighAvailability(true) ;
        ModelFactory.getInstance(instanceId).setFabricModelFactory(new HTTPFabricModelFactory()) ;
    }
//Component initialization

    private void jbInit() throws Exception  {
        try {
            logger.info("Component initialization");

            this.setLayout(new GridBagLayout());
            ModelFactory.getInstance(instanceId);
            // infoPanel is created before the listener call, so it exists even when a null
            // switchModel makes the registration throw and the error is logged.
            infoPanel = new HorizontalSwitchInfoPanel(switchModel);
            switchModel.addSwitchListener(infoPanel) ;
        } catch (Exception e) {
            logger.error("Error occurred in jbInit",e) ;
        }
    }

    public void start() {
    }

    public void stop() {
    }

//Unregister the listeners and release the info panel

    public void destroy() {
      // Each removal has its own try, so a failure in one still lets the other run;
      // infoPanel.destroy is outside both and expects init to have created the panel.
      try {
        fabricModel.removeFabricModelListener(this);
      } catch (Exception e) {
        logger.error("Error occurred in unregistering the fabric model listener",e);
      }
        try {
            switchModel.removeSwitchListener(infoPanel) ;
        } catch (Exception e) {
            logger.error("Error occurred in unregistering the switch model listener",e ) ;
        }
        infoPanel.destroy() ;
    }

//Get parameter info

    public String[][] getParameterInfo() {
        return new String[][] {
            {"switchName", "String", "switch Name"}
        };
    }

    public void systemBusy() {

    }


    public void fabricModelChanged(FabricModel model) {
      // Notifications that arrive before init has created infoPanel are dropped; otherwise the
      // zone update runs later on the Swing event thread.
      if( infoPanel != null )
      SwingUtilities.invokeLater( new FabricModelChanged( model ) );
    }

    public void switchAdded(SwitchInfo info) {
        // Nothing more to do here
    }

    public void switchRemoved(SwitchInfo info) {
        // Nothing to do here
    }


    /**
     * Captures the model passed to the callback; run reads its current config only when the event
     * thread executes it.
     */
    private class FabricModelChanged implements Runnable {
      FabricModel _newModel;

      FabricModelChanged( FabricModel model ) {
        _newModel = model;
      }

      public void run() {
        infoPanel.setCurrentZone(_newModel.getCurrentConfig());
      }
    }

	private JTabbedPane switchDetailsTabbedPane; 
    /**
     * The switch model comes from the applet, so context must be a SwitchExplorerApplet; the order
     * matters because setFabricModel needs the infoPanel that init creates.
     */
    private void showDocument(){
    	this.switchModel = ((SwitchExplorerApplet) context).getSwitchModel();
        this.init();
        this.setFabricModel();
    }
    
    /**
     * Return the JPanel that will be shown as switch events panel
     * @param svp SwitchViewPanel
     * @return JPanel 
     */
    public JPanel getEventPanel(SwitchViewPanel svp) {
    	// Each call builds a fresh tabbed pane, replacing the one getTabbedPane returns, and
    	// reruns showDocument.
    	switchDetailsTabbedPane = new JTabbedPane();
    	switchDetailsTabbedPane.addTab("Switch Events",
				svp.getEventsWindowContent(isChassisBased));
    	this.showDocument();

    	// The events tab is always first; the title of this panel's tab depends on whether the
    	// current switch reports Access Gateway mode.
    	if (!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
    		switchDetailsTabbedPane.addTab("Switch Information",this);
    	} else {
    		switchDetailsTabbedPane.addTab("Access Gateway Information",this);
    	}

    	JPanel eventPanel = new JPanel(new BorderLayout());
    	
    	eventPanel.add("Center", switchDetailsTabbedPane);
    	// Minimum and preferred size are both fixed at 20 by 20 pixels, so the tabs' contents do
    	// not set the size this panel reports.
    	eventPanel.setMinimumSize(new Dimension(20, 20));
    	eventPanel.setPreferredSize(new Dimension(20, 20));
        return eventPanel;
    }

    public JTabbedPane getTabbedPane() {
    	// Null until getEventPanel has run.
    	return switchDetailsTabbedPane;
    }
} //  SwitchInformationPanel
