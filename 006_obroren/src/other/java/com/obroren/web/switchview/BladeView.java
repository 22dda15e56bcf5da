/*
 * Draws one blade of a switch as a Swing panel with a background image, plus LED, port-module and
 * copper-module child views placed at rectangles read from a per-blade draw model. The view
 * listens to its BladeModel. When an event reports a new blade id, the draw model is replaced and
 * apInit removes and rebuilds every child view. Connection state, tooltip and the enabled or
 * faulty display are then pushed to the children on the event dispatch thread. Module views carry
 * a shared BladeMouseAdapter, and the portModuleViews_* handlers give hover highlighting, click
 * forwarding and a right-click popup of port actions built once and retargeted per port. Zoom
 * changes rescale the panel bounds and the background image.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.hc.BladeId;
import com.obroren.web.newfw.AwtUtil;
import com.obroren.web.switchview.actions.EnableDisablePortAction;
import com.obroren.web.switchview.actions.PersistentEnableDisablePortAction;
import com.obroren.web.switchview.actions.PortDetailsAction;
import com.obroren.web.switchview.actions.RenamePortAction;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * BladeView is a view of a blade.
 * 
 */
public class BladeView extends JPanel implements ModelChangeListener,
		ZoomChangeListener {

	/** logger for class */
	private static Logger logger = WTLoggerFactory.getLogger(BladeView.class);

	/**
	 * Supplies every bounds array and child count used when building views. It starts as the model
	 * for blade 0 and is replaced in modelChanged whenever the blade id changes, just before
	 * apInit reads it.
	 */
	protected DrawModel drawModel;

	/**
	 * Base URL passed to the image models, the port actions and the LED image factory so they can
	 * load their images.
	 */
	protected URL urlCodeBase;

	protected BladeModel bladeModel;

	/**
	 * Starts at -1 in the constructor, so the first model event that reports a real blade id
	 * differs from it and triggers apInit. After that it mirrors bladeModel.getBladeId() and is
	 * stamped on each port view and status model.
	 */
	protected int bladeId;

	protected BladeLedView[] bladeLedViews;

	protected PortSpeedLedView[] portSpeedLedViews;

	protected ActiveCPLedView[] activeLedViews;

	protected PortModuleView[] coppermoduleViews;

	protected ChassisBeaconLedView[] chassisBeaconLedView;

	/**
	 * Status models taken from the blade model and shared by index: the USB, ICL, module, port LED
	 * and speed LED views at position i all bind to element i. Copper modules use the elements
	 * after getMaxFCPortCount(), so a write through one view's model is seen by every view at that
	 * index.
	 */
	protected PortStatusModel[] portStatusModels;

	protected PortModuleView[] portModuleViews;

	protected PortLedView[] portLedViews;

	protected PortLedView[] usbportLedViews;

	/**
	 * The LED and module image model fields are singletons fetched in jbInit. apInit picks one LED
	 * model and one module model per blade id and switch type and passes them to createPortViews.
	 */
	protected PortLedImageModel ledImageModel;

	// PRINCESS PORT LED
	protected PortLedImageModel positronledImageModel;

	protected PortSFPImageModel moduleImageModel;

	// positron images
	protected PortSFPImageModel positronModuleImageModel;

	protected PortSFPImageModel allegianceModuleImageModel;

	protected PortSFPImageModel venatorModuleImageModel;

	protected BladeImageModel bladeImageModel;

	protected PortSFPImageModel xenonPortModuleImageModel;

	protected PortSFPImageModel horizontalxenonModuleImageModel;

	protected PortSFPImageModel horizontaltritonModuleImageModel;

	protected PortSFPImageModel horizontalulyssesModuleImageModel;

	protected PortSFPImageModel horizontalQuattroModuleImageModel;

	protected PortSFPImageModel verticalQuattroModuleImageModel;

	protected PortLedImageModel quattroLedImageModel;

	protected PortSFPImageModel horizontalQSFPModuleImageModel;

	protected PortSFPImageModel verticalQSFPModuleImageModel;

	/**
	 * Read by processMouseEvent. It is true only while portModuleViews_mouseClicked runs, so mouse
	 * events delivered straight to this panel are otherwise dropped.
	 */
	private boolean mouseEventEnabled = false;

	/**
	 * One listener instance, built in jbInit and attached to every port and copper module view
	 * that createPortViews makes, so each rebuild reuses it.
	 */
	private BladeMouseAdapter mouseAdapter;

	// Flag to know if we are connected to a fabric
	protected boolean connected;

	// Flag to know previous connect state
	protected boolean wasConnected;

	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Constructor
	 * 
	 * @param urlCodeBase
	 *            url of code base
	 * @param index
	 *            index of blade instance
	 * @param swModel
	 *            model of the switch holding this blade
	 */
	public BladeView(URL urlCodeBase, int index, SwitchModel swModel) {

		// The try covers all setup, so an exception from jbInit or enableSubComponents is only
		// logged and leaves a partly initialised panel.
		try {
			this.urlCodeBase = urlCodeBase;
			this.bladeId = -1;
			// Registers this view as a listener on a fresh BladeModel for the slot index. The
			// blade 0 draw model is a placeholder until modelChanged learns the real blade id.
			setBladeModel(new BladeModel(index));
			this.drawModel = DrawModelFactory.createDrawModelForBlade(0);
			this.switchModel = swModel;
			jbInit();
			// No child arrays exist yet, so each enable helper finds its array null and returns.
			// The call has visible effect only after apInit has built the views.
			enableSubComponents();
		} catch (Exception ex) {

			logger.error("Failed to initialize blade view", ex);
		}

	}

	/**
	 * UI init
	 */
	protected void jbInit() throws Exception {

		// save initial state
		connected = bladeModel.isConnected();
		// Both flags start equal. The one-time background reset in paintComponent therefore
		// happens only after modelChanged has recorded a change from disconnected to connected.
		wasConnected = connected;

		mouseAdapter = new BladeMouseAdapter(this);
		// With a null layout, every child is positioned only by the rectangle given to setBounds
		// in createPortViews. The panel's own size comes from its bounds; see getPreferredSize.
		setLayout(null);

		setBackground(Color.black);

		// new Fabric Display: add a zoom listener
		ZoomChangeHandler.getInstance().addZoomChangeListener(this);

		// Each image model comes from getInstance. The blade and LED models take the code base
		// here, while the module models receive it later through loadImages in apInit.
		bladeImageModel = BladeImageModel.getInstance(urlCodeBase);
		ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
		// PRINCESS
		positronledImageModel = PositronPortLedImageModel
				.getInstance(urlCodeBase);
		quattroLedImageModel = QuattroPortLedImageModel
				.getInstance(urlCodeBase);

		positronModuleImageModel = PositronPortModuleImageModel.getInstance();
		allegianceModuleImageModel = AllegiancePortModuleImageModel
				.getInstance();
		venatorModuleImageModel = VenatorPortModuleImageModel.getInstance();
		xenonPortModuleImageModel = XenonPortModuleImageModel.getInstance();
		moduleImageModel = UlyssesPortModuleImageModel.getInstance();

		horizontalxenonModuleImageModel = HorizontalXenonPortModuleImageModel
				.getInstance();
		horizontaltritonModuleImageModel = HorizontalTritonPortModuleImageModel
				.getInstance();
		horizontalulyssesModuleImageModel = HorizontalUlyssesPortModuleImageModel
				.getInstance();

		horizontalQuattroModuleImageModel = HorizontalQuattroPortModuleImageModel
				.getInstance();
		verticalQuattroModuleImageModel = VerticalQuattroPortModuleImageModel
				.getInstance();

		horizontalQSFPModuleImageModel = QSFPPortModuleImageModel.getInstance();
		verticalQSFPModuleImageModel = VerticalQSFPModuleImageModel
				.getInstance();

	}

	/**
	 * Create ports, GigE ports, etc., for blade
	 */
	protected void apInit() throws Exception {

		// Only logs whether apInit runs on the event dispatch thread; none of the steps below
		// depend on it.
		if (SwingUtilities.isEventDispatchThread()) {
			logger.debug("Event dispatch");
		}

		// The removal is queued rather than run at once. createPortViews and createStatusLedViews
		// also queue their add() calls with invokeLater, and the queue runs tasks in order, so the
		// old children are removed before the new ones are added.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				deletePortViews();
				deleteStatusLedViews();
			}
		});
		// Chooses the LED and module image models first by blade id, then by switch type 77 or
		// 165. Each branch calls createPortViews and then createStatusLedViews with the same LED
		// model. For example, blade 39 on switch type 77 uses ledImageModel with
		// horizontalxenonModuleImageModel, and on any other type it uses
		// xenonPortModuleImageModel.
		if (bladeId == 36 || bladeId == 43 || bladeId == 51 || bladeId == 96
				|| bladeId == 97 || bladeId == 126 || bladeId == 125) {
			if (switchModel.getSwitchType() == 77) {

				createPortViews(positronledImageModel,
						horizontaltritonModuleImageModel);
				createStatusLedViews(positronledImageModel);

			} else {

				createPortViews(positronledImageModel, positronModuleImageModel);
				createStatusLedViews(positronledImageModel);

			}
		} else if (bladeId == 39) {

			if (switchModel.getSwitchType() == 77) {

				createPortViews(this.ledImageModel,
						horizontalxenonModuleImageModel);

				createStatusLedViews(this.ledImageModel);

			} else {

				createPortViews(this.ledImageModel, xenonPortModuleImageModel);

				createStatusLedViews(this.ledImageModel);

			}

		} else if (bladeId == 178) {

			if (switchModel.getSwitchType() == 165) {

				createPortViews(this.ledImageModel, venatorModuleImageModel);

				createStatusLedViews(this.ledImageModel);
			} else {

				createPortViews(this.ledImageModel, allegianceModuleImageModel);

				createStatusLedViews(this.ledImageModel);
			}

		} else if (bladeId == 186) { // Cylon

			if (switchModel.getSwitchType() == 165) {

				// Overwrites the field, not a local. The replacement stays in moduleImageModel for
				// the preload below and for any later apInit call that reads
				// this.moduleImageModel.
				this.moduleImageModel = CylonPortModuleImageModel.getInstance();
				createPortViews(this.ledImageModel, this.moduleImageModel);

				createStatusLedViews(this.ledImageModel);
			} else {

				createPortViews(this.ledImageModel, this.moduleImageModel);

				createStatusLedViews(this.ledImageModel);
			}

		} else if (bladeId == 77 || bladeId == 153) {

			// Blade ids 77 and 153 use the quattro LED model for both port and status LEDs; only
			// the module image model depends on the switch type.
			if (switchModel.getSwitchType() == 77) {

				createPortViews(this.quattroLedImageModel,
						horizontalQuattroModuleImageModel);
				createStatusLedViews(this.quattroLedImageModel);

			} else {

				createPortViews(this.quattroLedImageModel,
						verticalQuattroModuleImageModel);
				createStatusLedViews(this.quattroLedImageModel);

			}

		} else if (bladeId == 99 || bladeId == 98 || bladeId == 177
				|| bladeId == 176) {

			// Unlike the blade 39 and 77 branches, here both switch types 77 and 165 select the
			// horizontal QSFP module model.
			if ((switchModel.getSwitchType() == 77)
					|| (switchModel.getSwitchType() == 165)) {

				createPortViews(this.ledImageModel,
						this.horizontalQSFPModuleImageModel);
				createStatusLedViews(this.ledImageModel);

			} else {
				createPortViews(this.ledImageModel,
						this.verticalQSFPModuleImageModel);
				createStatusLedViews(this.ledImageModel);
			}

		} else {

			// horizontal module images for princess and cylon switches
			if ((switchModel.getSwitchType() == 77)
					|| (switchModel.getSwitchType() == 165)) {

				// The same field overwrite as the blade 186 case: blade 74 gets
				// CylonPortModuleImageModel, and every other blade reaching this branch gets the
				// horizontal Ulysses model.
				if (bladeId == 74) {
					this.moduleImageModel = CylonPortModuleImageModel
							.getInstance();
				} else {
					this.moduleImageModel = HorizontalUlyssesPortModuleImageModel
							.getInstance();
				}

				createPortViews(this.ledImageModel, this.moduleImageModel);

				createStatusLedViews(this.ledImageModel);
			} else {

				// vertical setting
				createPortViews(this.ledImageModel, this.moduleImageModel);

				createStatusLedViews(this.ledImageModel);
			}

		}

		// preload port views

		if (switchModel.getSwitchType() == 77
				|| switchModel.getSwitchType() == 165) {
			// Preloads a fixed group of module image sets chosen only by switch type (77 or 165
			// versus the rest), whether or not this blade uses them. It also loads whatever
			// moduleImageModel currently holds, including a replacement made above.
			this.moduleImageModel.loadImages(urlCodeBase);

			this.horizontaltritonModuleImageModel.loadImages(urlCodeBase);
			this.horizontalxenonModuleImageModel.loadImages(urlCodeBase);
			this.horizontalQSFPModuleImageModel.loadImages(urlCodeBase);
			this.horizontalQuattroModuleImageModel.loadImages(urlCodeBase);
			this.venatorModuleImageModel.loadImages(urlCodeBase);

		} else {

			this.moduleImageModel.loadImages(urlCodeBase);
			this.positronModuleImageModel.loadImages(urlCodeBase);
			this.xenonPortModuleImageModel.loadImages(urlCodeBase);
			this.verticalQSFPModuleImageModel.loadImages(urlCodeBase);
			this.verticalQuattroModuleImageModel.loadImages(urlCodeBase);
			this.allegianceModuleImageModel.loadImages(urlCodeBase);
		}

	}

	/**
	 * Delete all child views of this blade
	 */
	protected void deletePortViews() {
		// Empty the component in one shot
		removeAll();
	}

	/**
	 * Create ports views, modules, etc., all view except blade leds
	 */
	protected void createPortViews(PortLedImageModel ledImageModel,
			PortSFPImageModel moduleImageModel) {
		// create port leds
		Rectangle[] ledBounds = this.drawModel.getLedBounds();
		// create port modules views (and SFPs)
		Rectangle[] moduleBounds = this.drawModel.getModuleBounds();

		// new Fabric Display: create port speed leds
		Rectangle[] speedLedBounds = this.drawModel.getSpeedLedBounds();
		// new Fabric Display: create port CP active leds
		Rectangle[] activeLedBounds = this.drawModel.getActiveLedBounds();

		// The ledImageModel and moduleImageModel parameters shadow the fields of the same names,
		// so in this method they mean the models apInit chose. Each bounds array read here must
		// hold at least as many rectangles as its getMax* count, because the loops index it by
		// that count.
		Rectangle[] usbLedBounds = this.drawModel.getUSBLedBounds();

		Rectangle[] iclLinkLedBounds = this.drawModel.getICLLinkLedBounds();

		Rectangle[] iclAttentionLedBounds = this.drawModel
				.getICLAttentionLedBounds();

		Rectangle[] chassisBeaconLedBounds = this.drawModel
				.getChassisBeaconLedBounds();

		// create ports
		this.usbportLedViews = new PortLedView[drawModel.getMaxUSBLeds()];

		// Arrays are sized from the draw model's counts. A zero count gives an empty array, so the
		// later enable, disable and connect loops run zero times instead of stopping at the null
		// check.
		this.iclLinkLedViews = new PortLedView[drawModel.getMaxICLLinkLeds()];

		this.iclAttentionLedViews = new PortSpeedLedView[drawModel
				.getMaxICLAttentionLeds()];

		// create port leds
		this.portLedViews = new PortLedView[drawModel.getMaxLeds()];

		// create port modules
		this.portModuleViews = new PortModuleView[drawModel.getMaxModules()];

		// Copper module
		this.coppermoduleViews = new PortModuleView[this.drawModel
				.getMaxChassisCopperPortModuleBounds()];

		// Every loop below indexes this array from 0 by its own counter. It must therefore have at
		// least as many entries as the largest count, and copper modules need getMaxFCPortCount()
		// plus their own count.
		this.portStatusModels = this.bladeModel.getPortStatusModels();

		// create port speed leds
		this.portSpeedLedViews = new PortSpeedLedView[drawModel
				.getMaxSpeedLeds()];
		// create CP active leds
		this.activeLedViews = new ActiveCPLedView[drawModel.getMaxActiveLeds()];

		this.chassisBeaconLedView = new ChassisBeaconLedView[drawModel
				.getMaxChassisBeaconLeds()];

		for (int i = 0; i < drawModel.getMaxUSBLeds(); i++) {

			this.usbportLedViews[i] = new PortLedView(ledImageModel,
					this.bladeId);

			// Binding to status model i and stamping the blade id on it lets a port be identified
			// across blades; the ICL, module and LED loops repeat the same stamping on the same
			// indexes.
			this.usbportLedViews[i].setPortStatusModel(portStatusModels[i]);
			// set the blade id so that you can identify the port
			// uniquely
			this.portStatusModels[i].setBladeId(this.bladeId);

			this.usbportLedViews[i].setBounds(usbLedBounds[i]);

		}

		// gige port or the TE port
		int d = drawModel.getMaxEthernetSpeedLeds();
		// d and s size the arrays, but only element 0 of each is created and added below. Any
		// further slots stay null.
		int s = drawModel.getMaxServiceEthernetSpeedLeds();

		PortSpeedLedView[] ethernetSpeedLed = new PortSpeedLedView[d];

		PortSpeedLedView[] service_ethernetSpeedLed = new PortSpeedLedView[s];

		PortLedView[] ethernetStatusLed = new PortLedView[d];
		PortLedView[] service_ethernetStatusLed = new PortLedView[s];
		Rectangle[] ethernetStatusBounds = this.drawModel
				.getEthernetStatusBounds();

		Rectangle[] ethernetSpeedLedBounds = this.drawModel
				.getEthernetSpeedLedBounds();

		Rectangle[] serviceEthernetStatusBounds = this.drawModel
				.getServiceEthernetStatusBounds();
		Rectangle[] serviceEthernetSpeedLedBounds = this.drawModel
				.getServiceEthernetSpeedLedBounds();

		// Shape codes from the draw model select the LED image model through
		// PortLedImageModelFactory. ethLED[0] and serviceEthLED[0] are read only when their count
		// is positive, and led[i] is read by the ICL link and port LED loops.
		int[] ethLED = this.drawModel.getEthernetLedShapes();
		int[] led = drawModel.getLedShapes();
		int[] serviceEthLED = this.drawModel.getServiceEthernetLedShapes();

		if (d > 0) {

			// *****************Ethernet************************
			// pick the correct Ethernet type

			LedImageModelIntf ethLedImageModel = PortLedImageModelFactory
					.getInstance(ethLED[0], this.urlCodeBase);
			// Both Ethernet LEDs pass 0 as their id and bind to the switch-wide Ethernet status
			// model rather than to a blade port model, so they follow switch state instead of a
			// slot.
			ethernetSpeedLed[0] = new PortSpeedLedView(ethLedImageModel, 0);
			ethernetSpeedLed[0]
					.setPortStatusModel(this.switchModel
							.getEthernetPortStatusModel());

			ethernetStatusLed[0] = new PortLedView(ethLedImageModel, 0);
			ethernetStatusLed[0]
					.setPortStatusModel(this.switchModel
							.getEthernetPortStatusModel());
			// Add the bounds
			Rectangle r1 = ethernetStatusBounds[0];

			Rectangle r2 = ethernetSpeedLedBounds[0];
			ethernetStatusLed[0].setBounds(r1.x, r1.y, r1.width, r1.height);
			ethernetSpeedLed[0].setBounds(r2.x, r2.y, r2.width, r2.height);

		}
		if (s > 0) {

			// *****************SERVICE ETHERNET************************
			// pick the correct Service Ethernet type

			LedImageModelIntf ethLedImageModel_slot = PortLedImageModelFactory
					.getInstance(serviceEthLED[0], this.urlCodeBase);

			// The service Ethernet pair mirrors the Ethernet pair, using the service shape,
			// service bounds and the switch's service Ethernet status model.
			service_ethernetStatusLed[0] = new PortLedView(ethLedImageModel_slot,
					0);
			service_ethernetStatusLed[0]
					.setPortStatusModel(this.switchModel
							.getServiceEthernetPortStatusModel());

			service_ethernetSpeedLed[0] = new PortSpeedLedView(ethLedImageModel_slot, 0);
			service_ethernetSpeedLed[0]
					.setPortStatusModel(this.switchModel
							.getServiceEthernetPortStatusModel());

			Rectangle serviceEth_slot = serviceEthernetStatusBounds[0];
			Rectangle s2_slot = serviceEthernetSpeedLedBounds[0];


			service_ethernetStatusLed[0].setBounds(serviceEth_slot.x,
					serviceEth_slot.y, serviceEth_slot.width,
					serviceEth_slot.height);
			service_ethernetSpeedLed[0].setBounds(s2_slot.x, s2_slot.y,
					s2_slot.width, s2_slot.height);

		}

		// ICL link LEDs take their image model from led[i], the same shape array the port LEDs
		// use. Their status models start at index 0, so they share models with the module and port
		// LED at the same index.
		for (int i = 0; i < drawModel.getMaxICLLinkLeds(); i++) {
			LedImageModelIntf port = null;

			port = PortLedImageModelFactory.getInstance(led[i], this.urlCodeBase);

			this.iclLinkLedViews[i] = new PortLedView(port, this.bladeId);

			this.iclLinkLedViews[i].setPortStatusModel(portStatusModels[i]);
			// for iCL module set the blade id so that you can identify the port
			// uniquely
			this.portStatusModels[i].setBladeId(this.bladeId);

			this.iclLinkLedViews[i].setBounds(iclLinkLedBounds[i]);

		}

		for (int i = 0; i < drawModel.getMaxICLAttentionLeds(); i++) {

			// Attention LEDs use the LED model passed in rather than a per-shape model. They are
			// paired by index with the link LEDs; the enable and disable helpers loop over the
			// link LED count.
			this.iclAttentionLedViews[i] = new PortSpeedLedView(ledImageModel,
					this.bladeId);

			this.iclAttentionLedViews[i].setPortStatusModel(portStatusModels[i]);
			// for iCL module set the blade id so that you can identify the port
			// uniquely
			this.portStatusModels[i].setBladeId(this.bladeId);

			this.iclAttentionLedViews[i].setBounds(iclAttentionLedBounds[i]);

		}

		// The debug line is written once per module, not once per blade.
		for (int i = 0; i < drawModel.getMaxModules(); i++) {
			logger.debug("Creating modules for blade {0}", bladeModel
					.getBladeNum());
			this.portModuleViews[i] = new PortModuleView(moduleImageModel);

			this.portStatusModels[i].setBladeId(this.bladeId);

			// Set Port Statuses

			this.portModuleViews[i].setPortStatusModels(this.portStatusModels);

			this.portModuleViews[i].setPortStatusModel(portStatusModels[i]);
			// add mouse adapter in loop
			this.portModuleViews[i].addMouseListener(mouseAdapter);
			this.portModuleViews[i].setBounds(moduleBounds[i]);

		}
		// The below code will create module for chassis/director copper module
		// here to maintain the order of the module will check for
		// <moduleshape> attribute in drawmodelfile
		int[] moduleShape = null;
		PortSFPImageModel moduleModel = null;
		moduleShape = this.drawModel.getModuleShapes();
		Rectangle[] chassisCopperPortModuleBounds = drawModel
				.getChassisCopperPortModuleBounds();

		// This loop runs to the bounds array length, while coppermoduleViews was sized by
		// getMaxChassisCopperPortModuleBounds(), so the two counts must match. moduleShape is
		// indexed from 0 by copper position.
		for (int i = 0; i < chassisCopperPortModuleBounds.length; i++) {

			moduleModel = PortModuleImageModelFactory
					.getInstance(moduleShape[i]);

			// Copper module images are loaded here, because apInit preloads only its fixed group
			// of module image sets.
			moduleModel.loadImages(this.urlCodeBase);

			this.coppermoduleViews[i] = new PortModuleView(moduleModel);

			this.coppermoduleViews[i].setCopperModule(true);

			// Copper modules use the status models after the last FC port. With
			// getMaxFCPortCount() equal to 48, copper module 0 binds to portStatusModels[48] and
			// copper module 2 binds to portStatusModels[50].
			this.coppermoduleViews[i].setPortStatusModel(portStatusModels[this
					.drawModel.getMaxFCPortCount()
					+ i]);// copper port statuses after the last FCport
			this.portStatusModels[drawModel.getMaxFCPortCount() + i]
					.setBladeId(this.bladeId);
			Rectangle copperBounds = chassisCopperPortModuleBounds[i];
			this.coppermoduleViews[i].setBounds(copperBounds);

			// add mouse adapter in loop
			this.coppermoduleViews[i].addMouseListener(mouseAdapter);

		}

		// Only a debug trace; with zero modules, the module loop above ran no iterations.
		if (this.drawModel.getMaxModules() == 0) {
			logger.debug("Skip Creating modules for blade {0}", bladeModel
					.getBladeNum());
		}

		// The port LED and the speed LED at position i share one image model built from led[i] and
		// bind to the same status model i.
		for (int i = 0; i < drawModel.getMaxLeds(); i++) {
			/* create led port model with image shapes */
			LedImageModelIntf port = null;

			port = PortLedImageModelFactory.getInstance(led[i], this.urlCodeBase);

			this.portLedViews[i] = new PortLedView(port, this.bladeId);

			this.portLedViews[i].setPortStatusModel(portStatusModels[i]);
			this.portStatusModels[i].setBladeId(this.bladeId);
			this.portLedViews[i].setBounds(ledBounds[i]);

			// create port speed led
			this.portSpeedLedViews[i] = new PortSpeedLedView(port, this.bladeId);

			this.portSpeedLedViews[i].setPortStatusModel(portStatusModels[i]);
			this.portStatusModels[i].setBladeId(this.bladeId);
			this.portSpeedLedViews[i].setBounds(speedLedBounds[i]);
		}
		// new Fabric Display
		for (int i = 0; i < drawModel.getMaxActiveLeds(); i++) {
			/* create CP led */

			this.activeLedViews[i] = new ActiveCPLedView(ledImageModel);
			// Active and beacon LEDs bind to the blade model rather than a port model, so they
			// show blade-level state.
			this.activeLedViews[i].setBladeModel(bladeModel);
			this.activeLedViews[i].setBounds(activeLedBounds[i]);

		}
		for (int i = 0; i < drawModel.getMaxChassisBeaconLeds(); i++) {

			this.chassisBeaconLedView[i] = new ChassisBeaconLedView(
					ledImageModel);

			// chassis beacon mode settings
			this.chassisBeaconLedView[i].setBladeModel(bladeModel);
			this.chassisBeaconLedView[i].setBounds(chassisBeaconLedBounds[i]);
		}
		// end LED image models

		SwingUtilities.invokeLater(new Runnable() {
			// This task runs on the event dispatch thread after the removal queued in apInit. The
			// order of the add calls fixes each child's index in the panel, which decides how they
			// stack where bounds overlap in this null layout.
			public void run() {

				for (int i = 0; i < BladeView.this.drawModel.getMaxUSBLeds(); i++) {
					add(usbportLedViews[i]);
				}
				// Ethernet views here ethernet blade
				if (d > 0) {

					// d and s are captured from the enclosing method. Only element 0 is added,
					// matching the only element built.
					add(ethernetStatusLed[0]);
					add(ethernetSpeedLed[0]);
				}
				if (s > 0) {
					add(service_ethernetSpeedLed[0]);
					add(service_ethernetStatusLed[0]);
				}
				for (int i = 0; i < BladeView.this.drawModel.getMaxICLLinkLeds(); i++) {
					add(iclLinkLedViews[i]);
				}

				for (int i = 0; i < BladeView.this.drawModel
						.getMaxICLAttentionLeds(); i++) {
					add(iclAttentionLedViews[i]);
				}

				// Each loop rereads its count from drawModel when the task runs. Those counts must
				// still match the arrays built above, which holds unless drawModel is replaced
				// before the queued task executes.
				for (int i = 0; i < BladeView.this.drawModel.getMaxModules(); i++) {
					add(portModuleViews[i]);
				}

				for (int i = 0; i < BladeView.this.drawModel
						.getMaxChassisCopperPortModuleBounds(); i++) {
					// Uses the getMax count, so the copper loop above must have filled every slot.
					add(coppermoduleViews[i]);
				}

				for (int i = 0; i < BladeView.this.drawModel.getMaxLeds(); i++) {
					add(portLedViews[i]);
					add(portSpeedLedViews[i]);
				}

				for (int i = 0; i < BladeView.this.drawModel.getMaxActiveLeds(); i++) {
					add(activeLedViews[i]);
				}

				for (int i = 0; i < BladeView.this.drawModel
						.getMaxChassisBeaconLeds(); i++) {
					add(chassisBeaconLedView[i]);
				}

			}
		});

	}

	/**
	 * Delete blade status leds
	 */
	protected void deleteStatusLedViews() {
		// Leave blade view components in place - remove ports only
	}

	/**
	 * Builds one BladeLedView per power position from the draw model, each bound to the blade
	 * model. The views are built on the calling thread and added to the panel later on the event
	 * dispatch thread.
	 */
	protected void createStatusLedViews(PortLedImageModel ledImageModel) {

		// create blade leds
		final int numPowers = this.drawModel.getMaxPowers();
		this.bladeLedViews = new BladeLedView[numPowers];
		Rectangle[] powerBounds = this.drawModel.getPowerBounds();
		int bladeNum = this.bladeModel.getBladeNum();

		BladeId.isCP(this.bladeModel.getBladeId());
		for (int i = 0; i < numPowers; i++) {
			// The third argument alternates with position: with four power LEDs, i = 0..3 passes
			// 0, 1, 0, 1.
			this.bladeLedViews[i] = new BladeLedView(ledImageModel, bladeNum,
					i % 2);
			this.bladeLedViews[i].setBladeModel(bladeModel);

			this.bladeLedViews[i].setBounds(powerBounds[i]);
		}
		// end of blade leds;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// numPowers is captured when the task is queued, while the bladeLedViews field is
				// read only when the task runs.
				for (int i = 0; i < numPowers; i++) {
					add(bladeLedViews[i]);
				}
			}
		});
	}

	/**
	 * Paint background when switch / fabric is not connected
	 * 
	 * @param g
	 *            the graphics content for painting
	 */
	private void paintDisconnectedBackground(Graphics g) {
		// fill in the bounds with the default backround color
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
		// Fills the whole panel with the alert model's background colour. paintComponent returns
		// right after this, so no blade image is drawn while disconnected.
		Rectangle r = getBounds();

		g.setColor(alertModel.getBackgroundColor());
		g.fillRect(0, 0, r.width, r.height);
	}

	/**
	 * Reset background to default blade view color, when switch/ fabric have
	 * been disconnected and reconnected..
	 * 
	 * @param g
	 *            the graphics content for painting
	 */
	private void resetBackgroundColor(Graphics g) {
		// fill in the bounds with the default backround color
		Rectangle r = getBounds();

		// Paints black over the whole area once, on the first paint after a reconnect, before the
		// blade image is drawn on top.
		g.setColor(Color.black);
		g.fillRect(0, 0, r.width, r.height);
	}

	/**
	 * Paint background for all blades
	 */
	public void paintComponent(Graphics g) {
		// The JPanel background is painted first, and the state-dependent fill or image is drawn
		// over it.
		super.paintComponent(g);

		// fill the background for disconnected switch. Once
		// we are reconnected then change the background

		if (!connected) {
			paintDisconnectedBackground(g);
			return;
		}

		// wasConnected becomes true here, so the black reset runs once per reconnect. modelChanged
		// sets it back to the previous state whenever the connection changes.
		if (!wasConnected) {
			wasConnected = true;
			resetBackgroundColor(g);
		}

		paintBackgroundImage(g);
	}

	/*
	 * paint the background image for the bladeview
	 */
	protected void paintBackgroundImage(Graphics g) {
		// Bilinear interpolation smooths the image when the zoom scale stretches it.
		Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		// getDrawImage returns null without a blade model and passes on whatever the image model
		// returns. With null, only a debug line is written and no image is drawn.
		final Image image = getDrawImage();

		if (image != null) {

			// The image is drawn at the inset corner, scaled by the zoom factor. For example, a
			// 120x40 image at scale 2 with zero insets is drawn at (0,0) as 240x80.
			Insets insets = getInsets();
			// new Fabric Display: get the image specs for zoom
			final boolean drawn = g2.drawImage(image, insets.left, insets.top,
					this.scale * image.getWidth(this), this.scale
							* image.getHeight(this), this);

			// drawImage returns false while the image is still loading. Passing this panel as the
			// observer lets AWT repaint it once the image data arrives.
			if (!drawn) {
				logger.debug("@@@@WOW! image not ready");
			}
		} else {
			logger.debug(">>>>BladeView:paintBackgroundImage no image for blade {0}",
					bladeModel.getBladeNum());
		}
	}

	/**
	 * Enable display of sub components of this view
	 */
	protected void enableSubComponents() {
		boolean displayEnabled;

		// Only blade state 2 enables the children; every other state disables them. The same value
		// selects the blade image over the absent image in getDrawImage.
		switch (bladeModel.getBladeState()) {
		case 2:
			displayEnabled = true;
			break;

		default:
			displayEnabled = false;
			break;
		}

		enableSubComponents(displayEnabled);

	}

	/**
	 * Enable/disable display of sub components of this view
	 */
	protected void enableSubComponents(boolean displayEnabled) {
		// Applies one flag to every child group. Each helper returns early when its array has not
		// been built yet.
		enableBladeLeds(displayEnabled);
		enableStatusLeds(displayEnabled);
		enableUSBLeds(displayEnabled);
		enableSpeedLeds(displayEnabled);
		enableActiveCPLeds(displayEnabled);
		enableChassisBeaconLED(displayEnabled);
		enableModules(displayEnabled);
		enableICLLeds(displayEnabled);
		// chassis copper port module
		enableChassisPortModule(displayEnabled);

	}

	private void enableChassisPortModule(boolean displayEnabled) {
		// Returns early before the first apInit, when no copper array exists yet.
		if (this.coppermoduleViews == null)
			return;

		for (int i = 0; i < this.coppermoduleViews.length; i++) {
			this.coppermoduleViews[i].setDisplayEnabled(displayEnabled);
		}

	}

	/**
	 * disable display of sub components of this view
	 */
	private void disableSubComponents() {

		// Rather than hiding views, this writes placeholder values into the shared models: LED
		// states become 8, port type "U-port" and firmware health null. Views at the same index
		// share a status model, so each write reaches all of them. modelChanged calls this after
		// enableSubComponents for a faulty blade, so it overrides that pass.
		disableICLLeds();
		disableBladeLeds();
		disableModules();
		disableStatusLeds();
		disableUSBLeds();
		disableSpeedLeds();
		disableActiveCPLeds();
		disableChassisBeaconLeds();
		disableCopperModules();// chassis port module
	}

	/**
	 * disable display of ICL Leds
	 */
	private void disableICLLeds() {
		// Nothing changes for blade ids 177, 176, 99 and 98, or when the ICL views are absent.
		// Otherwise it writes into the attention LED models, using the link LED count as the loop
		// bound.
		if (iclLinkLedViews == null
				|| this.bladeId == 177 // princess quad ibb blade
				|| this.bladeId == 176 // Princess Hi-Observability BLADE ID
				|| this.bladeId == 99 // hi-observability
				|| this.bladeId == 98) { // quad ibb
			return;
		}

		for (int i = 0; i < iclLinkLedViews.length; i++) {
			iclAttentionLedViews[i].getPortStatusModel().setSpeedLedState(8);
		}

	}

	/**
	 * disable display of Blade Leds
	 */
	private void disableBladeLeds() {
		if (bladeLedViews == null) {
			return;
		}

		for (int i = 0; i < bladeLedViews.length; i++) {
			// Every blade LED view was given the same bladeModel, so each iteration sets the power
			// LED state on the same model.
			bladeLedViews[i].getBladeModel().setPowerLedState(8);
		}
	}

	/**
	 * disable display of modules
	 */
	private void disableModules() {
		if (portModuleViews == null) {
			return;
		}

		for (int i = 0; i < portModuleViews.length; i++) {
			// The tooltip is set on the view itself, while port type and firmware health go into
			// the status model that the LEDs of that port share.
			portModuleViews[i].getPortStatusModel().setPortType("U-port");
			portModuleViews[i].getPortStatusModel().setFwHealth(null);
			portModuleViews[i].setToolTipText("Blade is Faulty");

		}

	}

	/**
	 * disable copper port modules tool tip and port type
	 */
	private void disableCopperModules() {
		if (coppermoduleViews == null) {
			return;
		}

		for (int i = 0; i < coppermoduleViews.length; i++) {
			// Copper modules get the same placeholder type, cleared health and faulty tooltip as
			// the FC modules.
			coppermoduleViews[i].getPortStatusModel().setPortType("U-port");
			coppermoduleViews[i].getPortStatusModel().setFwHealth(null);
			coppermoduleViews[i].setToolTipText("Blade is Faulty");

		}

	}

	/**
	 * disable status leds
	 */
	private void disableStatusLeds() {
		if (portLedViews == null) {
			return;
		}

		for (int i = 0; i < portLedViews.length; i++) {
			// The LED state and health are cleared in the shared model, and the view's tooltip is
			// removed by setting null.
			portLedViews[i].getPortStatusModel().setLedState(8);
			portLedViews[i].getPortStatusModel().setFwHealth(null);
			portLedViews[i].setToolTipText(null);
		}

	}

	private void disableUSBLeds() {
		if (usbportLedViews == null) {
			return;
		}

		for (int i = 0; i < usbportLedViews.length; i++) {
			// USB LEDs change only their speed LED state; health and tooltips are left as they
			// are.
			usbportLedViews[i].getPortStatusModel().setSpeedLedState(8);
		}

	}

	/**
	 * disable speed led
	 */
	private void disableSpeedLeds() {
		if (portSpeedLedViews == null) {
			return;
		}

		for (int i = 0; i < portSpeedLedViews.length; i++) {
			// A speed LED shares its status model with the port LED at the same index, so clearing
			// health here repeats the clear made in disableStatusLeds.
			portSpeedLedViews[i].getPortStatusModel().setSpeedLedState(8);
			portSpeedLedViews[i].getPortStatusModel().setFwHealth(null);
			portSpeedLedViews[i].setToolTipText(null);

		}

	}

	/**
	 * disable CP active Led
	 */
	private void disableActiveCPLeds() {
		if (activeLedViews == null) {
			return;
		}

		for (int i = 0; i < activeLedViews.length; i++) {
			// All active LED views share bladeModel, so this loop sets the same active LED state
			// on one model.
			activeLedViews[i].getBladeModel().setActiveLedState(8);
		}
	}

	/**
	 * disable Chassis Beacon
	 * 
	 */
	private void disableChassisBeaconLeds() {
		if (this.chassisBeaconLedView == null) {
			return;
		}

		for (int i = 0; i < this.chassisBeaconLedView.length; i++) {

			// Beacon views also write the active LED state, not a beacon-specific field, on the
			// same shared blade model.
			this.chassisBeaconLedView[i].getBladeModel().setActiveLedState(8);

		}

	}

	/*
	 * paint all components
	 */
	private void paintStatusLedViews(Graphics g) {
		if (this.bladeLedViews == null) {
			return;
		}

		for (int i = 0; i < bladeLedViews.length; i++) {
			bladeLedViews[i].paintComponent(g);
		}
	}

	/**
	 *Enable/disable ICL Led Views
	 * 
	 */
	private void enableICLLeds(boolean displayEnabled) {
		if (iclLinkLedViews == null) {
			return;
		}

		for (int i = 0; i < iclLinkLedViews.length; i++) {
			iclLinkLedViews[i].setDisplayEnabled(displayEnabled);
			// Link LEDs always follow the flag. Their paired attention LEDs are left untouched for
			// blade ids 99, 98, 177 and 176.
			if (this.bladeId != 99 // hi-observability module
					&& this.bladeId != 98 // quad ibb module
					&& this.bladeId != 177 // princess quad ibb module
					&& this.bladeId != 176) { // Hi-Observability module
				iclAttentionLedViews[i].setDisplayEnabled(displayEnabled);
			}
		}
	}

	/**
	 * Enable/disable blade leds
	 */

	private void enableBladeLeds(boolean displayEnabled) {
		if (bladeLedViews == null) {
			return;
		}

		for (int i = 0; i < bladeLedViews.length; i++) {
			bladeLedViews[i].setDisplayEnabled(displayEnabled);
		}
	}

	/**
	 * Enable/disable module views
	 */
	private void enableModules(boolean displayEnabled) {
		if (portModuleViews == null) {
			return;
		}

		for (int i = 0; i < portModuleViews.length; i++) {
			portModuleViews[i].setDisplayEnabled(displayEnabled);
		}
	}

	/**
	 * Enable/disable port status leds
	 */
	private void enableStatusLeds(boolean displayEnabled) {
		if (portLedViews == null) {
			return;
		}

		for (int i = 0; i < portLedViews.length; i++) {
			portLedViews[i].setDisplayEnabled(displayEnabled);
		}
	}

	/**
	 * Enable/disable USB leds
	 */
	private void enableUSBLeds(boolean displayEnabled) {
		if (usbportLedViews == null) {
			return;
		}

		for (int i = 0; i < usbportLedViews.length; i++) {
			usbportLedViews[i].setDisplayEnabled(displayEnabled);
		}
	}

	/**
	 * Enable/disable port speed leds
	 */
	private void enableSpeedLeds(boolean displayEnabled) {
		if (portSpeedLedViews == null) {
			return;
		}

		for (int i = 0; i < portSpeedLedViews.length; i++) {
			portSpeedLedViews[i].setDisplayEnabled(displayEnabled);
		}
	}

	/**
	 * Enable/disable CP active leds
	 */
	private void enableActiveCPLeds(boolean displayEnabled) {
		if (activeLedViews == null) {
			return;
		}

		for (int i = 0; i < activeLedViews.length; i++) {
			activeLedViews[i].setDisplayEnabled(displayEnabled);
		}
	}

	/**
	 * Enable/disable Chassis Beacon
	 */
	private void enableChassisBeaconLED(boolean displayEnabled) {
		if (this.chassisBeaconLedView == null) {
			return;
		}

		for (int i = 0; i < this.chassisBeaconLedView.length; i++) {

			this.chassisBeaconLedView[i].setDisplayEnabled(displayEnabled);

		}

	}

	/**
	 * Set model of this view
	 * 
	 * @param model
	 *            the blade model of theis view
	 */
	public void setBladeModel(BladeModel model) {
		// Passing the same instance does nothing. Otherwise the listener moves from the old model
		// to the new one, so only one model notifies this view, and null just unregisters.
		if (this.bladeModel == model) {
			return;
		}

		if (this.bladeModel != null) {
			this.bladeModel.removeModelChangeListener(this);
		}

		if (model != null) {
			model.addModelChangeListener(this);
		}

		this.bladeModel = model;
	}

	/**
	 * Get bladeModel field
	 */
	public BladeModel getBladeModel() {
		return bladeModel;
	}

	/**
	 * Override getPreferredSize to return dimensions of blade, (including
	 * insets) rather than actual component area. This is applied to both
	 * preferred and max and min dimensions.
	 */
	public Dimension getPreferredSize() {
		// Adds the insets to the current bounds: bounds of 200x100 with 2-pixel insets on each
		// side give 204x104. The result follows whatever setBounds last set, including zoom.
		Insets b = getInsets();
		Rectangle r = getBounds();
		int width = r.width + b.left + b.right;
		int height = r.height + b.top + b.bottom;

		return new Dimension(width, height);
	}

	public Dimension getMaximumSize() {
		// Maximum and minimum equal the preferred size, so a layout manager cannot stretch or
		// shrink the blade.
		return getPreferredSize();
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Callback when model changes state
	 * 
	 * @param evt
	 *            the model change event
	 */

	public synchronized void modelChanged(ModelChangeEvent evt) {
		// The method is synchronized on this view, so model events are handled one at a time. All
		// Swing changes are still deferred to the event dispatch thread.
		final boolean connect = bladeModel.isConnected();

		// Children are updated only when the connection or the blade id has changed. The tooltip
		// and the enable pass below run on every event.
		if (connected != connect || bladeId != bladeModel.getBladeId()) {

			// Saves the previous value so that paintComponent can recognise a reconnect and reset
			// the background once.
			wasConnected = connected;
			connected = connect;

			if (bladeId != bladeModel.getBladeId()) {
				bladeId = bladeModel.getBladeId();
				// The draw model must be replaced before apInit, which reads all of its bounds and
				// counts from it.
				drawModel = DrawModelFactory.createDrawModelForBlade(bladeId);
				try {
					apInit();
				} catch (Exception e) {
					// An apInit failure is printed and logged, and the connection loop below still
					// runs over whichever view arrays exist.
					e.printStackTrace();

					logger.error("Error:", e);
				}
			}
			try {
				// Each group gets the current connected flag, and a null array, before the first
				// apInit, is skipped.
				if (portLedViews != null) {
					for (int i = 0; i < portLedViews.length; i++) {
						portLedViews[i].setConnected(connected);

					}
				}

				if (portSpeedLedViews != null) {
					for (int i = 0; i < portSpeedLedViews.length; i++) {
						portSpeedLedViews[i].setConnected(connected);

					}
				}

				if (activeLedViews != null) {
					for (int i = 0; i < activeLedViews.length; i++) {
						activeLedViews[i].setConnected(connected);

					}
				}

				// for chassis beacon mode
				if (chassisBeaconLedView != null) {
					for (int i = 0; i < chassisBeaconLedView.length; i++) {
						chassisBeaconLedView[i].setConnected(connected);

					}
				}

				if (portModuleViews != null) {
					for (int i = 0; i < portModuleViews.length; i++) {
						portModuleViews[i].setConnected(connected);

					}
				}

				if (coppermoduleViews != null) {
					for (int i = 0; i < coppermoduleViews.length; i++) {
						coppermoduleViews[i].setConnected(connected);

					}
				}

				if (bladeLedViews != null) {
					for (int i = 0; i < bladeLedViews.length; i++) {
						bladeLedViews[i].setConnected(connected);

					}
				}
			} catch (Exception ex) {
				System.out.println("hii");
				ex.printStackTrace();
			}

		}

		// set the tooltip only implicitly and here we can set it.
		StringBuffer bladeStatus = new StringBuffer(bladeModel.getFosBladeState()
				.toLowerCase());
		final String toolTipText;
		// Capitalises the first letter of the lower-cased state, so "ONLINE" becomes "Online". The
		// state needs at least one character, because substring(0, 1) requires it.
		bladeStatus.replace(0, 1, bladeStatus.substring(0, 1).toUpperCase());

		// Blade id 0 or an absent state gives a status-only tooltip. Blades that BladeId.isCP
		// accepts get an HTML tooltip listing addresses and firmware partitions, and other blades
		// get their id and status.
		if (bladeModel.getBladeId() != 0 && !"ABSENT".equalsIgnoreCase(bladeStatus.toString())) {
			
			if (BladeId.isCP(bladeModel.getBladeId())) {
				toolTipText = "<html>Blade ID: "
					+ bladeModel.getBladeId()
					+ ", Status: "
					+ bladeStatus
					+"<br>"+"Ethernet IPv4:"
					+ bladeModel.getEtherIp()
					+"<br>"+"IPv4 Subnet Mask:"
					+ bladeModel.getBladeEtherMask()
					+ "<br>"+"Gateway IPv4:"
					+ bladeModel.getEtherGwIP()
					+ "<br>"+"Ethernet IPv6:"
					+ bladeModel.getblEtherIPV6()
					+ "<br>"+"Gateway IPv6:"
					+ bladeModel.getblEtherGwIPV6()
					+ "<br>"+"Firmware Primary partition :"
					+ bladeModel.getPrimaryVersion()
					+ "<br>"+"Firmware Secondary partition :"
					+ bladeModel.getSecondaryVersion() 
					+"<br>"+"</html>";
				} else {
					toolTipText = "Blade ID: " + bladeModel.getBladeId()
								+ ", Status: " + bladeStatus;
				}
		} else {
			toolTipText = "Status: " + bladeStatus;
		}

		// The FAULTY test reads the blade state when the task runs. A state containing upper-case
		// FAULTY makes disableSubComponents override the enable pass just made.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				setToolTipText(toolTipText);
				enableSubComponents();
				if((BladeView.this.bladeModel.getFosBladeState().indexOf("FAULTY")) > -1) {
					disableSubComponents();
				}
				// revalidate and repaint pick up children added by earlier queued tasks and the
				// new background state.
				revalidate();
				repaint();
			}
		});

	}

	protected Image getDrawImage() {
		final Image myImage;
		// Without a model there is nothing to choose from, so paintBackgroundImage draws nothing.
		if (bladeModel == null) {
			logger.debug(">>>>getDrawImage has no bladeModel");
			return null;
		}
		switch (bladeModel.getBladeState()) {

		case 2:
			// State 2 uses the image for the current blade id; every other state uses the shared
			// absent image.
			myImage = bladeImageModel.getImage(bladeModel.getBladeId());
			break;
		default:
			myImage = bladeImageModel.getAbsent();
			break;
		}

		return myImage;
	}

	/**
	 * Set connected state
	 * 
	 * @param connected
	 *            connected stated of this view
	 */
	public void setConnected(boolean connected) {
		// Changes only this panel's flag, which shows on the next paint. Child views keep their
		// own connected state, which modelChanged updates.
		this.connected = connected;

		if (!connected) {
			logger.debug("!!!Blade not connected: {0}", bladeModel
					.getBladeNum());
		}
	}

	/**
	 * Get connected state
	 * 
	 * @return true if connected
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * When mouse event enabled then process even otherwise ignore.
	 * 
	 * @param e
	 *            the mouse event
	 */
	public void processMouseEvent(MouseEvent e) {
		// Events are passed to the normal Swing handling only while the flag is on; all others are
		// ignored.
		if (mouseEventEnabled) {
			super.processMouseEvent(e);
		}
	}

	/**
	 * Port module views were clicked. Only allow this will the mouse event is
	 * enabled.
	 * 
	 * @param e
	 *            the mouse event
	 */
	void portModuleViews_mouseClicked(MouseEvent e) {
		// Turning the flag on just around this call lets a forwarded module click reach this
		// panel's mouse listeners. It is turned off right after, so events delivered directly to
		// the panel remain blocked.
		mouseEventEnabled = true;
		processMouseEvent(e);
		mouseEventEnabled = false;
	}

	/**
	 * Mouse has entered one of the port module views, show the hand cursor and
	 * highlight the module.
	 * 
	 * @param e
	 *            the mouse event
	 */
	void portModuleViews_mouseEntered(MouseEvent e) {
		// load mouse entered cursor image
		setCursor(new Cursor(Cursor.HAND_CURSOR));

		// get source of mouse event
		PortModuleView module = null;

		// The hand cursor applies to the whole panel, but only a PortModuleView source gets the
		// yellow rounded border.
		if (e.getSource() instanceof PortModuleView) {
			module = (PortModuleView) e.getSource();
		}

		if (module != null) {
			// mouseover
			module.setBorder(new LineBorder(Color.yellow, 1, true));

		}
	}

	/**
	 * Mouse has exited one of the port module views, reset cursor and border
	 * 
	 * @param e
	 *            the mouse event
	 */
	void portModuleViews_mouseExited(MouseEvent e) {
		// load initial mouse cursor image
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		// get source of mouse event
		PortModuleView module = null;

		if (e.getSource() instanceof PortModuleView) {
			module = (PortModuleView) e.getSource();
		}

		if (module != null) {
			// An empty border removes the hover highlight that mouseEntered added.
			module.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		}

	}

	// Port Admin popup menu for module
	private JPopupMenu menu;

	/**
	 * Menus, actions and renderers are created on the first right-click and kept. Later clicks
	 * only retarget the actions with setPortStatusModel and recompute their enabled state.
	 */
	private PortDetailsAction detailsAction;

	private RenamePortAction renameAction;

	private EnableDisablePortAction enableAction;

	private EnableDisablePortAction disableAction;

	private PersistentEnableDisablePortAction persistentEnableAction;

	private PersistentEnableDisablePortAction persistentDisableAction;

	/**
	 * Each renderer pairs a menu item with an access key string. Its permission check and render()
	 * decide what the user may see and use.
	 */
	private DefaultUIContextRenderer r_renameItem;

	private DefaultUIContextRenderer r_enableItem;

	private DefaultUIContextRenderer r_disableItem;

	private DefaultUIContextRenderer r_persistentEnableItem;

	private DefaultUIContextRenderer r_persistentDisableItem;

	private PortAdminAction portAdminAction;

	// Gigabit port menu for module
	private JPopupMenu gigEMenu;

	private EnableDisablePortAction gigEEnableAction;

	private DefaultUIContextRenderer r_gigEEnableItem;

	private EnableDisablePortAction gigEDisableAction;

	private DefaultUIContextRenderer r_gigEDisableItem;

	private PersistentEnableDisablePortAction gigEPersistentEnableAction;

	private DefaultUIContextRenderer r_gigEPersistentEnableItem;

	private PersistentEnableDisablePortAction gigEPersistentDisableAction;

	private DefaultUIContextRenderer r_gigEPersistentDisableItem;

	private DefaultUIContextRenderer r_portAdminItem;

	private DefaultUIContextRenderer r_TEPortAdminItem;

	private DefaultUIContextRenderer r_detailsItem;

	private DefaultUIContextRenderer r_gigEPortAdminItem;

	private DefaultUIContextRenderer r_gigEDetailsItem;

	private SwitchModel switchModel;

	/**
	 * Public and static, so it is shared by every BladeView; PortAdminAction sets it to true
	 * before re-firing its click.
	 */
	public static boolean isRightClickAction = false;
	SwitchExplorerApplet swApp; // used in right click in ext port

	/**
	 * The ICL view arrays are package-private, built in createPortViews, and indexed together with
	 * the status models.
	 */
	PortLedView[] iclLinkLedViews;

	PortSpeedLedView[] iclAttentionLedViews;

	void portModuleViews_mouse_Right_Clicked(MouseEvent e, PortStatusModel stpsmodel) {

		// GigE and TE ports use gigEMenu; every other port type that passes the checks below uses
		// menu.
		boolean isGigEPort = false;
		boolean disableSubMenu = true;
		String portType = stpsmodel.getPortType();

		if (portType.equalsIgnoreCase("GigE-Port")
				|| portType.equalsIgnoreCase("TE-Port")) {
			isGigEPort = true;
		}
		if (portType.equalsIgnoreCase("ICL-Port")
				|| portType.equalsIgnoreCase("USB-Port")
				|| "QSFP-Port".equalsIgnoreCase(portType)
				|| stpsmodel.getBladeId() == 177 // princess quad ibb blade
				|| stpsmodel.getBladeId() == 176 // Princess Hi-Observability
													// BLADE ID
				|| stpsmodel.getBladeId() == 98 // quad ibb
				|| stpsmodel.getBladeId() == 99) { // hi-observability

			// Despite its name, a true disableSubMenu is what allows a popup. It is cleared for
			// ICL, USB and QSFP ports and for blade ids 177, 176, 98 and 99, which therefore get
			// no menu.
			disableSubMenu = false;
		}

		// no menu for unlicensed 10G GigE ports on blade 75
		if (stpsmodel.getBladeId() == 75 && stpsmodel.getPortSpeed() == 10
				&& "GigE-Port".equalsIgnoreCase(stpsmodel.getPortType())
				&& !stpsmodel.isGigELicenseFeature())
			return;
		// Returns for a state equal to FAULTY in any case, and for any state containing upper-case
		// FAULTY.
		if ("FAULTY".equalsIgnoreCase(bladeModel.getFosBladeState())) {
			return;
		}
		if (bladeModel.getFosBladeState().contains("FAULTY")) {
			return;
		}

		if (disableSubMenu) {
			/*
			 * create option menu
			 */
			if (!isGigEPort) {
				// The menu is built once, from the first port clicked. renameAction and the other
				// configure actions are created inside getConfigureMenu, so they exist only after
				// this branch has run.
				if (menu == null) {
					menu = new JPopupMenu();
					{
						// port admin menu item
						JMenuItem portAdminItem = new JMenuItem();
						createPortAdminAction();
						portAdminItem.setAction(this.portAdminAction);
						r_portAdminItem = new DefaultUIContextRenderer(
								portAdminItem, "SV_FCPort_Management");
						r_portAdminItem.beforeActive();
						menu.add(portAdminItem);
					}

					{
						/* Details menu item */
						createDetailsAction(stpsmodel);
						JMenuItem detailsItem = new JMenuItem(this.detailsAction);
						r_detailsItem = new DefaultUIContextRenderer(
								detailsItem, "SV_FCPort_Management");
						r_detailsItem.beforeActive();
						menu.add(detailsItem);
					}
					JMenu configureMenu = getConfigureMenu(stpsmodel);
					menu.add(configureMenu);
				}
			} else {
				// Built once, from the first GigE or TE port clicked. Whether its configure menu
				// gets the TE layout or the GigE layout with persistent actions is fixed by that
				// first port.
				if (gigEMenu == null) {

					gigEMenu = new JPopupMenu();
					{
						// port admin menu item
						JMenuItem gigEPortAdminItem = new JMenuItem();
						createPortAdminAction();
						gigEPortAdminItem.setAction(this.portAdminAction);
						r_gigEPortAdminItem = new DefaultUIContextRenderer(
								gigEPortAdminItem, "SV_GigEPort_Management");
						r_gigEPortAdminItem.beforeActive();
						if ((stpsmodel.getPortType())
								.equalsIgnoreCase("TE-Port")) {
							// r_TEPortAdminItem must exist before getGigEConfigureMenu runs,
							// because that method's TE branch checks this renderer's access.
							r_TEPortAdminItem = new DefaultUIContextRenderer(
									gigEPortAdminItem, "PA_CEEInterface_Panel");
						}
						gigEMenu.add(gigEPortAdminItem);
					}
					{
						/* Details menu item */
						createDetailsAction(stpsmodel);
						JMenuItem gigEDetailsItem = new JMenuItem(
								this.detailsAction);

						if ((stpsmodel.getPortType())
								.equalsIgnoreCase("TE-Port")) {
							// For a TE port, the details renderer is created without beforeActive,
							// while the GigE details renderer gets it.
							r_gigEDetailsItem = new DefaultUIContextRenderer(
									gigEDetailsItem, "PA_CEEInterface_Panel");
						} else {
							r_gigEDetailsItem = new DefaultUIContextRenderer(
									gigEDetailsItem, "SV_GigEPort_Management");
							r_gigEDetailsItem.beforeActive();
						}
						gigEMenu.add(gigEDetailsItem);
					}
					JMenu gigEConfigureMenu = getGigEConfigureMenu(stpsmodel);

					gigEMenu.add(gigEConfigureMenu);

				}
			}
			int slot = stpsmodel.getBladeNumber();
			int port = stpsmodel.getPortNumber();
			// set the menu label

			StringBuffer menuText = new StringBuffer();

			// The label is the port type followed by port then slot. A GigE port 3 on slot 2 gives
			// "GigE-Port(3/2)".
			menuText.append(portType).append("(").append(port);
			menuText.append("/").append(slot).append(")");

			if (!isGigEPort) { // non GigEport
				// set accessibility

				if (stpsmodel.isAccessible()
						&& r_portAdminItem.getPermission().isReadable()
						&& menu != null) {

					// Records that the port is persistently disabled, so that FMS mode below can
					// give Enable back.
					boolean persistentEnabled = false;

					menu.setLabel(menuText.toString());
					this.detailsAction.setPortStatusModel(stpsmodel);
					this.renameAction.setPortStatusModel(stpsmodel);
					this.enableAction.setPortStatusModel(stpsmodel);
					this.disableAction.setPortStatusModel(stpsmodel);
					this.persistentEnableAction
							.setPortStatusModel(stpsmodel);
					this.persistentDisableAction
							.setPortStatusModel(stpsmodel);

					// controllable gates rename, enable, disable and both persistent actions. Each
					// rule below can only turn an action off, except the FMS step.
					boolean controllable = stpsmodel.isControllable();

					/* Port Admin menu item */
					this.portAdminAction.setMouseEvent(e);
					r_portAdminItem.render();
					/* Details menu item */

					r_detailsItem.render();
					/* Configure menu item */
					// Rename port menu item
					this.renameAction.setEnabled(controllable);
					this.r_renameItem.render();
					// Enable port menu item
					if (!"Disabled".equalsIgnoreCase(stpsmodel.getStatus().trim())) {
						// Enable ends up on only if the status is "Disabled", the port is
						// controllable and licensed "Yes", FCR is on for an EX-Port, and the
						// switch is not offline. A persistent disable turns it off unless FMS mode
						// applies. Example: a controllable, licensed, "Disabled" port on an online
						// switch gets Enable; the same port with status "Online" loses it at this
						// first check.
						this.enableAction.setEnabled(false);
					} else {
						this.enableAction.setEnabled(controllable);
					}
					if (!"Yes".equalsIgnoreCase(stpsmodel.getLicensedPort())) {
						this.enableAction.setEnabled(false);
					}
					if ("EX-Port".equalsIgnoreCase(stpsmodel
							.getAllowPortType())) {
						if (!AdvSwitchFactory.getInstance().getSwitch(
								false).isFCREnabled()) {
							this.enableAction.setEnabled(false);
						}
					}
					// Setting enabled flags after render still reaches the item, because a
					// JMenuItem built from an Action follows the Action's enabled property.
					this.r_enableItem.render();
					// Disable port menu items
					if ("Disabled".equalsIgnoreCase(stpsmodel.getStatus()
							.trim())) {
						this.disableAction.setEnabled(false);
					} else {
						this.disableAction.setEnabled(controllable);
					}

					if ("EX-Port".equalsIgnoreCase(stpsmodel
							.getAllowPortType())) {
						if (!AdvSwitchFactory.getInstance().getSwitch(
								false).isFCREnabled()) {
							this.disableAction.setEnabled(false);
						}
					}

					this.r_disableItem.render();

					// Enable persistent disabled port menu item
					if (!stpsmodel.isPersistentDisable()) {
						this.persistentEnableAction.setEnabled(false);
					} else {
						persistentEnabled = true;
						this.persistentEnableAction.setEnabled(controllable);
					}
					this.r_persistentEnableItem.render();
					// disable persistently disabled port menuitem
					if (stpsmodel.isPersistentDisable()) {
						// A persistent disable also switches off plain enable and disable,
						// overriding the decisions made above.
						this.persistentDisableAction.setEnabled(false);
						this.enableAction.setEnabled(false);
						this.disableAction.setEnabled(false);
					} else {
						this.persistentDisableAction.setEnabled(controllable);
					}

					this.r_persistentDisableItem.render();
					// In FMS mode both persistent actions are turned off, and a persistently
					// disabled port gets plain Enable back.
					if (switchModel.isFmsMode()) {
						if (persistentEnabled) {
							this.enableAction.setEnabled(true);
						}
						this.persistentDisableAction.setEnabled(false);
						this.persistentEnableAction.setEnabled(false);
					}
					// If its offline disable enabling the port
					if ("Offline".equalsIgnoreCase(switchModel.getState().trim())) {

						// The offline check runs last, so an offline switch never offers Enable,
						// even after the FMS step.
						this.enableAction.setEnabled(false);
					}

					// Shown at the click point, relative to the component that received the
					// right-click.
					menu.show(e.getComponent(), e.getX(), e.getY());
				}

			} else {
				if (stpsmodel.isAccessible()
						&& r_gigEPortAdminItem.getPermission().isReadable()
						&& gigEMenu != null) {

					gigEMenu.setLabel(menuText.toString());
					this.detailsAction.setPortStatusModel(stpsmodel);
					this.gigEEnableAction.setPortStatusModel(stpsmodel);
					this.gigEDisableAction.setPortStatusModel(stpsmodel);
					// Persistent actions are retargeted only for non-TE ports and only if they
					// were built, which depends on the port type that first built gigEMenu.
					if (!(stpsmodel.getPortType())
							.equalsIgnoreCase("TE-Port")
							&& this.gigEPersistentEnableAction != null) {
						this.gigEPersistentEnableAction
								.setPortStatusModel(stpsmodel);
						this.gigEPersistentDisableAction
								.setPortStatusModel(stpsmodel);
					}

					/* Port Admin menu item */
					this.portAdminAction.setMouseEvent(e);
					r_gigEPortAdminItem.render();
					/* Details menu item */

					r_gigEDetailsItem.render();
					/* Configure menu item */

					// Enable port menu item

					if (!"Disabled".equalsIgnoreCase(stpsmodel.getStatus()
							.trim())) {
						// GigE enable and disable depend only on the port status, not on
						// controllable or license.
						this.gigEEnableAction.setEnabled(false);
					} else {
						this.gigEEnableAction.setEnabled(true);
					}
					this.r_gigEEnableItem.render();
					// Disable port menu items
					if ("Disabled".equalsIgnoreCase(stpsmodel.getStatus()
							.trim())) {
						this.gigEDisableAction.setEnabled(false);
					} else {
						this.gigEDisableAction.setEnabled(true);
					}

					if (!(stpsmodel.getPortType())
							.equalsIgnoreCase("TE-Port")
							&& this.gigEPersistentEnableAction != null) {

						// For TE ports, or when the persistent actions were never built, the
						// disable item's render, both persistent items and the offline check are
						// all skipped.
						this.r_gigEDisableItem.render();

						// Enable persistent disabled port menu item
						if (!stpsmodel.isPersistentDisable()) {
							this.gigEPersistentEnableAction
									.setEnabled(false);
						} else {

							this.gigEPersistentEnableAction
									.setEnabled(true);
						}
						this.r_gigEPersistentEnableItem.render();
						// disable persistently disabled port menu
						// item
						if (stpsmodel.isPersistentDisable()) {
							this.gigEPersistentDisableAction
									.setEnabled(false);
							this.gigEEnableAction.setEnabled(false);
							this.gigEDisableAction.setEnabled(false);
						} else {
							this.gigEPersistentDisableAction
									.setEnabled(true);
						}
						this.r_gigEPersistentDisableItem.render();

						// If its offline disable enabling the port
						if ("Offline".equalsIgnoreCase(switchModel.getState()
								.trim())) {

							this.gigEEnableAction.setEnabled(false);
						}
					}
					gigEMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}

		}
	}

	/**
	 * @param stpsmodel
	 */
	private void createDetailsAction(PortStatusModel stpsmodel) {
		// Created only once, with the first port's model and parent frame. swApp is read at
		// creation, so setParser must run before the first right-click for the action to receive
		// it.
		if (this.detailsAction == null) {

			this.detailsAction = new PortDetailsAction(this.urlCodeBase,
					stpsmodel, AwtUtil.getParentFrame(this));

			this.detailsAction.setParentApplet(swApp);
		}
	}

	/**
	 * create port Admin action
	 */
	private void createPortAdminAction() {

		// A single PortAdminAction is shared by both popups. Its stored mouse event is replaced on
		// each right-click before the menu is shown.
		if (this.portAdminAction == null) {
			this.portAdminAction = new PortAdminAction();

		}
	}

	/**
	 * Create configure menu for non GigE ports
	 */
	private JMenu getConfigureMenu(PortStatusModel stpsmodel) {

		// Each call builds new actions and renderers and replaces the fields. The right-click
		// handler calls it only while menu is null, so it runs once per view.
		JMenu configureMenu = new JMenu("Configure");

		configureMenu.setMnemonic(KeyEvent.VK_C);
		// Rename port menu item
		this.renameAction = new RenamePortAction(this.urlCodeBase,
				stpsmodel, AwtUtil.getParentFrame(this));
		JMenuItem renameItem = new JMenuItem(this.renameAction);
		// The renderer makes the item context aware
		r_renameItem = new DefaultUIContextRenderer(renameItem,
				"PA_FCPort_Rename_Action");
		// beforeActive is called on each renderer as its item is created; render() is called
		// later, on each right-click.
		r_renameItem.beforeActive();
		configureMenu.add(renameItem);
		configureMenu.add(new JSeparator(SwingConstants.HORIZONTAL));

		{
			// Enable port menu item
			this.enableAction = new EnableDisablePortAction(this.urlCodeBase,
					stpsmodel, AwtUtil.getParentFrame(this), true);
			JMenuItem enableItem = new JMenuItem(this.enableAction);
			r_enableItem = new DefaultUIContextRenderer(enableItem,
					"PA_FCPort_EnableDisable_Action");
			r_enableItem.beforeActive();

			configureMenu.add(enableItem);
		}

		{
			/* Disable port menu items */
			this.disableAction = new EnableDisablePortAction(
					this.urlCodeBase, stpsmodel,
					AwtUtil.getParentFrame(this), false);
			JMenuItem disableItem = new JMenuItem(this.disableAction);
			r_disableItem = new DefaultUIContextRenderer(disableItem,
					"PA_FCPort_EnableDisable_Action");
			r_disableItem.beforeActive();

			configureMenu.add(disableItem);
		}

		configureMenu.add(new JSeparator(SwingConstants.HORIZONTAL));

		{
			// Enable Persistently Enable Disabled Port menu items
			this.persistentEnableAction = new PersistentEnableDisablePortAction(
					this.urlCodeBase, stpsmodel,
					AwtUtil.getParentFrame(this), true);
			JMenuItem persEnableItem = new JMenuItem(this.persistentEnableAction);
			r_persistentEnableItem = new DefaultUIContextRenderer(
					persEnableItem, "PA_FCPort_PersisEnableDisable_Action");
			r_persistentEnableItem.beforeActive();

			configureMenu.add(persEnableItem);
		}
		// Disable Persistently Disable Port menu item
		{
			this.persistentDisableAction = new PersistentEnableDisablePortAction(
					this.urlCodeBase, stpsmodel,
					AwtUtil.getParentFrame(this), false);
			JMenuItem persistentDisableItem = new JMenuItem(this.persistentDisableAction);
			r_persistentDisableItem = new DefaultUIContextRenderer(
					persistentDisableItem,
					"PA_FCPort_PersisEnableDisable_Action");

			r_persistentDisableItem.beforeActive();

			configureMenu.add(persistentDisableItem);
		}
		return configureMenu;
	} // end getConfigureMenu

	public void setParser(SwitchExplorerApplet parentApp) {
		// Stores the applet that createDetailsAction passes to the details action.
		this.swApp = parentApp;
	}

	/**
	 * Create configure menu for GigE ports
	 */
	private JMenu getGigEConfigureMenu(PortStatusModel stpsmodel) {
		JMenu gigEConfigureMenu = new JMenu("Configure");

		gigEConfigureMenu.setMnemonic(KeyEvent.VK_C);

		// TE ports get only enable and disable items with TE-specific access keys. Other ports
		// also get the persistent enable and disable items.
		if (!(stpsmodel.getPortType()).equalsIgnoreCase("TE-Port")) {

			// GigE Enable port menu item
			this.gigEEnableAction = new EnableDisablePortAction(this.urlCodeBase,
					stpsmodel, AwtUtil.getParentFrame(this), true);
			JMenuItem gigEEnableItem = new JMenuItem(this.gigEEnableAction);
			r_gigEEnableItem = new DefaultUIContextRenderer(gigEEnableItem,
					"PA_GigE_EnableDisable_Action");
			r_gigEEnableItem.beforeActive();
			gigEConfigureMenu.add(gigEEnableItem);
			/* Disable port menu items */
			this.gigEDisableAction = new EnableDisablePortAction(
					this.urlCodeBase, stpsmodel,
					AwtUtil.getParentFrame(this), false);
			JMenuItem gigEDisableItem = new JMenuItem(this.gigEDisableAction);
			r_gigEDisableItem = new DefaultUIContextRenderer(gigEDisableItem,
					"PA_GigE_EnableDisable_Action");
			r_gigEDisableItem.beforeActive();
			gigEConfigureMenu.add(gigEDisableItem);
			gigEConfigureMenu.add(new JSeparator(SwingConstants.HORIZONTAL));

			// Enable Persistently Enable Disabled Port menu items
			this.gigEPersistentEnableAction = new PersistentEnableDisablePortAction(
					this.urlCodeBase, stpsmodel,
					AwtUtil.getParentFrame(this), true);
			JMenuItem gigEPersistentEnableItem = new JMenuItem(this.gigEPersistentEnableAction);
			r_gigEPersistentEnableItem = new DefaultUIContextRenderer(
					gigEPersistentEnableItem,
					"PA_GigE_PersisEnableDisable_Action");
			r_gigEPersistentEnableItem.beforeActive();
			gigEConfigureMenu.add(gigEPersistentEnableItem);
			// Disable Persistently Disable Port menu item
			this.gigEPersistentDisableAction = new PersistentEnableDisablePortAction(
					this.urlCodeBase, stpsmodel,
					AwtUtil.getParentFrame(this), false);
			JMenuItem gigEPersistentDisableItem = new JMenuItem(
					this.gigEPersistentDisableAction);
			r_gigEPersistentDisableItem = new DefaultUIContextRenderer(
					gigEPersistentDisableItem,
					"PA_GigE_PersisEnableDisable_Action");
			r_gigEPersistentDisableItem.beforeActive();
			gigEConfigureMenu.add(gigEPersistentDisableItem);

		} else {

			// TE port menu items
			this.gigEEnableAction = new EnableDisablePortAction(this.urlCodeBase,
					stpsmodel, AwtUtil.getParentFrame(this), true);
			JMenuItem gigEEnableItem = new JMenuItem(this.gigEEnableAction);
			r_gigEEnableItem = new DefaultUIContextRenderer(gigEEnableItem,
					"PA_TEPort_Enable_Btn");
			r_gigEEnableItem.beforeActive();
			gigEConfigureMenu.add(gigEEnableItem);
			/* Disable port menu items */
			this.gigEDisableAction = new EnableDisablePortAction(
					this.urlCodeBase, stpsmodel,
					AwtUtil.getParentFrame(this), false);
			JMenuItem gigEDisableItem = new JMenuItem(this.gigEDisableAction);
			r_gigEDisableItem = new DefaultUIContextRenderer(gigEDisableItem,
					"PA_TEPort_Disable_Btn");
			r_gigEDisableItem.beforeActive();
			gigEConfigureMenu.add(gigEDisableItem);
			UIPermission permission;
			// Relies on r_TEPortAdminItem, created by the caller just before this call. When the
			// check reports no access, the Port Admin item is disabled.
			permission = (UIPermission) r_TEPortAdminItem
					.checkAccess(AccessController.getContext());

			if (permission.isNoAccess()) {
				this.r_TEPortAdminItem.getComponent().setEnabled(false);
			}
		}

		return gigEConfigureMenu;

	} // end getGigEConfigureMenu

	/*
	 * handle port admin
	 */
	class PortAdminAction extends AbstractAction {

		private MouseEvent me;

		/**
		 * Constructor
		 */
		public PortAdminAction() {

			// Sets the menu text and the P mnemonic for the Port Admin item.
			putValue(Action.NAME, "Port Admin");
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
		}

		/**
		 * Handle port admin action
		 * 
		 * @param evt
		 *            the action event
		 */
		public void actionPerformed(ActionEvent evt) {
			/*
			 * re-fire the popup location as a button 1 click
			 */
			BladeView.isRightClickAction = true;
			// Rebuilds the stored right-click as a button-1 event with the same source, id, time,
			// position and click count. It passes the event through portModuleViews_mouseClicked
			// so listeners see a left click. setMouseEvent must be called first; the right-click
			// handler does this before rendering the menu.
			MouseEvent clickEvent = new MouseEvent((Component) this.me
					.getSource(), this.me.getID(), this.me.getWhen(),
					MouseEvent.BUTTON1_DOWN_MASK, this.me.getX(), this.me.getY(),
					this.me.getClickCount(), false, MouseEvent.BUTTON1);
			portModuleViews_mouseClicked(clickEvent);
		}

		public MouseEvent getMouseEvent() {
			return me;
		}

		public void setMouseEvent(MouseEvent me) {
			// Set on each right-click, so the action always replays the click that opened the
			// current popup.
			this.me = me;
		}

	} // end class PortAdminAction

	// new Fabric Display additions

	/** Zoom scale factor */
	private int scale = 1;

	/**
	 * Apply a new zoom factor, this method is part of ZoomChangeListener
	 * interface
	 * 
	 * @param scale
	 *            the new zoom scale factor (1:normal, 2: 2*normal, ..)
	 */
	public void zoomfactorChanged(int scale) {
		// handle scale
		this.scale = scale;
		// Scale 1 halves the current bounds and any other value multiplies them. Bounds
		// (10,20,300,100) at scale 2 become (20,40,600,200), and scale 1 then gives
		// (10,20,300,100). Integer division drops odd remainders, so a width of 301 halves to 150.
		// The factor applies to the current bounds, not to stored originals.
		Rectangle rectangle = new Rectangle();

		if (scale == 1) {
			rectangle.x = this.scale * (getBounds().x / 2);
			rectangle.y = this.scale * (getBounds().y / 2);
			rectangle.width = this.scale * (getBounds().width / 2);
			rectangle.height = this.scale * (getBounds().height / 2);

			// update bounds of the chassis to start display
			setBounds(rectangle);
		} else {
			rectangle.x = this.scale * getBounds().x;
			rectangle.y = this.scale * getBounds().y;
			rectangle.width = this.scale * getBounds().width;
			rectangle.height = this.scale * getBounds().height;

			setBounds(rectangle);
		}

		// The repaint makes paintBackgroundImage draw the image again with the new scale.
		repaint();

	}

}
