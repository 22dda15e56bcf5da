package com.obroren.web.switchview;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Color;
import java.awt.Rectangle;
import java.net.URL;

/**
 * The pizza box switch view.
 * This class defines a view for a pizza box switch. It is derived from
 * SwitchView and uses PortModuleView and PortLedView for usual port viewing.
 * The LED views for the switch status and power status are kept by
 * switchStatusLedViews and switchPowerLedViews respectively.
 */
public class PizzaSwitchView extends SwitchView
{
	private PortLedImageModel	ledImageModel;		// the model that keeps the LED Images

	private PortStatusModel	   statusModels[];		// the data model array for Status & Modules
	private PortLedView        ledViews[];			// the View Array for the Port LED image
	private PortModuleView     moduleViews[];		// the View Array for the Port Module Image
	private PortSpeedLedView   speedLedViews[];		// the view array for the port speed LED

	private ThermoView         thermoViews[];		// the view for the thermometer
	private SwitchStatusLedView	switchStatusLedViews[];	// The View Array for the Switch status LED image
	private SwitchPowerLedView	switchPowerLedViews[];	// The View Array for the Switch power LED image
	

	/**
	 * The constructor
	 */
	public PizzaSwitchView(URL urlCodeBase, DrawModel drawModel,
						SwitchParser switchParser, SwitchParser haParser,
						int switchPosition)
	{
		super(urlCodeBase, drawModel, 
			  switchParser, haParser, switchPosition);
	}
	
	/**
	 * Order matters here. The mouse adapter and LED image model must exist before createViews,
	 * because port module views register the adapter and every LED view is built from the image
	 * model.
	 */
	protected void jbInit() throws Exception
	{
		setLayout(null); // All components are placed at precise pixel positions
		setBackground(Color.black);
		super.setBackground(Color.black);

		switchModel.addSwitchListener(this);

		mouseAdapter = new SwitchMouseAdapter(this);
		ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
		
		loadBackgroundImages();
		
		// Get the hardware capability wrapper instance used for switch and blade
		wrapper = SwitchHAMonitor.getHardwareCapWrapper();
		createViews(wrapper);
	}

	/**
	 * Children are added in this order: port views, then status LEDs, then power LEDs.
	 */
	protected void createViews(HardwareCapWrapper hcw) {

		createPortViews(ledImageModel);
		createStatusLedViews(ledImageModel);
		createPowerLedViews(ledImageModel);

	}
	
	/** Overriding method to make SingleBladeGbicWindow **/
	public GbicWindow makeGbicWindow(String winName, PortLoopCmdListener ll) {
		return new SingleBladeGbicWindow(winName,
										 urlCodeBase,
										 ll,
										 getPortStatusModels());
	}

	/**
	 * Overide to create the pizza box switch status LED view.
	 */
	protected void createStatusLedViews(PortLedImageModel ledImageModel)
	{
		// statusRects must hold at least maxStatus entries, or the loop fails with an index error.
		// A count of zero creates an empty array and no views.
		int maxStatus = drawModel.getMaxStatus();
		switchStatusLedViews = new SwitchStatusLedView[maxStatus];
		Rectangle[] statusRects = drawModel.getStatusBounds();
		
		for (int i = 0; i < maxStatus; i++) {
			switchStatusLedViews[i] = new SwitchStatusLedView(ledImageModel);
			switchStatusLedViews[i].setSwitchModel(switchModel);
			switchStatusLedViews[i].setBounds(statusRects[i]);
			add(switchStatusLedViews[i]);
		}
	}

	/**
	 * Overide to create the pizza box switch power LedView.
	 */
	protected void createPowerLedViews(PortLedImageModel ledImageModel)
	{
		// powerRects must hold at least maxPowers entries. A count of zero leaves an empty array
		// and adds nothing.
		int maxPowers = drawModel.getMaxPowers();
		switchPowerLedViews = new SwitchPowerLedView[maxPowers];
		Rectangle[] powerRects = drawModel.getPowerBounds();
		
		for (int i = 0; i < maxPowers; i++) {
			switchPowerLedViews[i] = new SwitchPowerLedView(ledImageModel);
			switchPowerLedViews[i].setSwitchModel(switchModel);
			switchPowerLedViews[i].setBounds(powerRects[i]);
			add(switchPowerLedViews[i]);
		}
	}
	
	
	/**
	 * Return the port status model array for target switch
	 */
	public PortStatusModel[] getPortStatusModels()
	{
		// Returns the live internal array, not a copy. It is null until createPortViews has run.
		return statusModels;
	}
	
	/*************** private method *******************/

	/**
	 * Create the port module view, port LED view and, when the draw model
	 * provides bounds for them, the port speed LED view for each port.
	 */
	private void createPortViews(PortLedImageModel ledImageModel)
	{
		// The LED bounds, module bounds, LED shapes and module shapes arrays must each have at
		// least maxps entries. The speed bounds array must be either empty or at least maxps long.
		int maxps = drawModel.getMaxModules();
		Rectangle ledrects[] = drawModel.getLedBounds();
		Rectangle portrects[] = drawModel.getModuleBounds();
		Rectangle speedRects[] = drawModel.getSpeedLedBounds();
		int ledShapes[] = drawModel.getLedShapes(); 
		LedImageModelIntf ledImageModel1 = null;
		int portShapes[] = drawModel.getModuleShapes();
		PortModuleImageModel portImageModel = null;

		statusModels = new PortStatusModel[maxps];
		moduleViews = new PortModuleView[maxps];
		ledViews = new PortLedView[maxps];
		// Speed LED views exist only when the draw model gives speed bounds. Otherwise
		// speedLedViews stays null.
		if (speedRects.length > 0)
			speedLedViews = new PortSpeedLedView[maxps];

		for (int i = 0; i < maxps; i++) {
			// create port status model for this port
			statusModels[i] = new PortStatusModel(0, i);

			// create port module view and set the initial image based on port status
			portImageModel =
				PortModuleImageModelFactory.getInstance(portShapes[i]);
			portImageModel.loadImages(urlCodeBase);
			moduleViews[i] = new PortModuleView(portImageModel);
			moduleViews[i].setPortStatusModel(statusModels[i]);
			Rectangle prect = portrects[i];
			moduleViews[i].setBounds(prect.x, prect.y, prect.width, prect.height);
			moduleViews[i].addMouseListener(mouseAdapter);
			add(moduleViews[i]);
			
			// create port led
			ledImageModel1 = PortLedImageModelFactory.getInstance(ledShapes[i],
																urlCodeBase);
			ledViews[i] = new PortLedView(ledImageModel1);
			ledViews[i].setPortStatusModel(statusModels[i]);
			Rectangle lrect = ledrects[i];
			ledViews[i].setBounds(lrect.x, lrect.y, lrect.width, lrect.height);
			add(ledViews[i]);
				
			// create port speed led
			if (speedRects.length > 0) {
				// Unlike the port LED, the speed LED uses the shared ledImageModel, not a
				// per-shape one.
				speedLedViews[i] = new PortSpeedLedView(ledImageModel);
				speedLedViews[i].setPortStatusModel(statusModels[i]);
				Rectangle speedRect = speedRects[i];
				speedLedViews[i].setBounds(speedRect.x, speedRect.y, speedRect.width, speedRect.height);
				add(speedLedViews[i]);
			}
		}
		
		SwitchParser sp = switchParser;
		// The parser is handed the same array the views are bound to.
		sp.setPortStatusModels(statusModels);
	}
	
	/***** Implemented code for SwitchListener	**************/
	/**
	 * Handle switch events. This method is registered as a listener of the
	 * SwitchModel. When the connection state changes, all port and switch
	 * LED views are updated accordingly.
	 */
	public synchronized void modelChanged(SwitchEvent ce) {
		boolean isDiferent=false;
		boolean connectionChanged = false;
		boolean cNow = switchModel.isConnected();
		Debug.print(">>>>SwitchView:modelChanged(parse) for " + switchPosition);
		if (connected != cNow) {
			Debug.print(">>>>SwitchView:connected different for " + switchPosition);
			wasConnected = connected;
			connected = cNow;
			connectionChanged = true;
			
			// Null checks cover events that arrive before the views are created.
			if (ledViews != null) {
				for (int i = 0; i < ledViews.length; i++) {
					ledViews[i].setConnected(connected);
				}
			}
			
			if (moduleViews != null) {
				for (int i = 0; i < moduleViews.length; i++) {
					moduleViews[i].setConnected(connected);
				}
			}
			
			if (switchStatusLedViews != null) {
				for (int i = 0; i < switchStatusLedViews.length; i++) {
					switchStatusLedViews[i].setConnected(connected);
				}
			}
			
			if (switchPowerLedViews != null) {
				for (int i = 0; i < switchPowerLedViews.length; i++) {
					switchPowerLedViews[i].setConnected(connected);
				}
			}
		}
		
		revalidate();
		repaint();
	}
	
}
