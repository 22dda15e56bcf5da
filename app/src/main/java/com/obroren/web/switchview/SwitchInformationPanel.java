/*
 * A panel that shows one switch's information inside SwitchExplorerApplet, with a status bar
 * underneath. Callers set the fabric model, then call showDocument. That runs init, which gives
 * this applet instance's ModelFactory an HTTP fabric model factory and then builds the InfoPanel
 * selected by the switch's numeric type. The panel listens to the fabric model and pushes each new
 * current zone config into the info panel on the Swing event thread.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class SwitchInformationPanel extends JPanel implements FabricModelListener 
{
	boolean isStandalone = false;
  private String instanceId = "-1";
	/**
	 * In standalone mode the value comes from system properties. Otherwise it is the applet
	 * parameter, with def used when the parameter is null. The context must be a
	 * SwitchExplorerApplet, or the cast fails.
	 */
	public String getParameter(String key, String def) 
	{
		return isStandalone ? System.getProperty(key, def) :
			(((SwitchExplorerApplet)context).getParameter(key) != null ? ((SwitchExplorerApplet)context).getParameter(key) : def);
	}

	InfoPanelFactory infoPanelFactory = null;
	InfoPanel        infoPanel = null;
	private JApplet              context = null;
	private SwitchModel          switchModel = null;	
	private FabricModel          fabricModel = null;

	public SwitchInformationPanel(JApplet context)
	{
		this.context = context;
	}
	
	/**
	 * setFabricModel must be called before this, because building the panel registers with the
	 * fabric model and reads its current config.
	 */
	public void showDocument(SwitchModel switchModel)
	{
		this.switchModel = switchModel;
		init();
	}

	public void setFabricModel(FabricModel fabricModel)
	{
		this.fabricModel = fabricModel;
	}
	
	//Initialize the panel
	public void init()
	{
		// Any failure is only printed, so the panel may stay empty.
		try {
			initFactories();
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initFactories()
	{
    // The applet assigns its id from a static counter on its first call.
    instanceId = ((SwitchExplorerApplet)context).getAppInstanceId();
		NetAdapter.setHighAvailability(true);

    ModelFactory     modelFactory = ModelFactory.getInstance(instanceId);
		HTTPFabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
		modelFactory.setFabricModelFactory(fabricModelFactory);
		
	}
	//Component initialization
	private void jbInit() throws Exception  {

		try
		{
			// Row 0 holds the scrolled info panel and takes all extra space. Row 1 holds the
			// status bar, which stretches horizontally but has weighty 0, so it keeps its own
			// height.
			setLayout(new GridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.weightx   = 1.0;
			gc.weighty   = 1.0;
			gc.fill      = gc.BOTH;
			gc.anchor    = gc.NORTHWEST;

			ModelFactory.getInstance(instanceId);
			// A null fabric model throws here, and the catch below prints it before anything is
			// added.
			fabricModel.addFabricModelListener(this);

			infoPanelFactory = InfoPanelFactory.getInstance(getTargetSwitchType());
			infoPanel        = infoPanelFactory.getSwitchInfoPanel(switchModel);
			infoPanel.setCurrentZone(fabricModel.getCurrentConfig());
			add(new JScrollPane(infoPanel), gc);
			gc.gridy++;
			gc.weightx   = 100.0;
			gc.weighty   = 0.0;		
			gc.fill      = gc.HORIZONTAL;
			gc.anchor    = gc.WEST;
			add(new WTStatusBar(), gc);
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	}
	
	/**
	 * The type is converted through a string, so any value whose text is an integer parses.
	 * Anything else, such as "abc", leaves the result at 9.
	 */
	private int getTargetSwitchType()
	{
	    int swType = 9;
	    String typeStr = switchModel.getSwitchType() + "";
	    try {
		swType = Integer.valueOf(typeStr).intValue();
	    }catch(Exception ex) {
		System.out.println("Failed to get switch type");
		ex.printStackTrace();
	    }
	    return swType;
	}

	public void start()
	{
	}

	public void stop()
	{
	}

	public void destroy()
	{
	}

	//Get parameter info
	public String[][] getParameterInfo()	
	{
		String[][] pinfo =	{
			{"switchName", "String", "switch Name"},
		};
		return pinfo;
	}

	private class FabricModelChanged implements Runnable
	{
		FabricModelChanged(FabricModel newModel)
		{
			_newModel = newModel;
		}
		
		public void run()
		{
			infoPanel.setCurrentZone(_newModel.getCurrentConfig());
		}
		FabricModel _newModel;
	}
	
	public void switchAdded(SwitchInfo newSwitchInfo)
	{
	}
	
	public void switchRemoved(SwitchInfo oldSwitchInfo)
	{
	}
	
	public void  fabricModelChanged(FabricModel newModel)
	{
		// Events that arrive before the info panel exists are ignored. Updates are posted with
		// invokeLater so the Swing component is changed on the event dispatch thread.
		if (infoPanel != null)
			SwingUtilities.invokeLater(new FabricModelChanged(newModel));
	}


}
