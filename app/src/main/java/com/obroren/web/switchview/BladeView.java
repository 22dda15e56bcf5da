/*
 * Draws one switch blade as a Swing panel: a background image chosen by blade state, with port
 * module, port LED, speed LED and blade LED child components placed at fixed rectangles taken from
 * a DrawModel. Construction registers the panel with its BladeModel, reads the connection state
 * and builds the mouse adapter, then creates the children and starts image loading on shared
 * singleton image models. Nothing is drawn until the image model reports its images. After that,
 * each paint either fills the alert background while disconnected, or draws the state image and
 * enables or disables every child to match. Connection changes from the BladeModel are pushed down
 * to all children.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JPanel;

/**
 * BladeView manages the Port Status and Blade Status (Attention) Leds.
 * It is designed to observe both the BladeModel and the FibreBladeImageModel.
 */
public class BladeView extends JPanel implements FibreBladeImageListener, BladeListener {
	protected DrawModel drawModel;
	protected URL urlCodeBase;
	protected BladeModel			bladeModel;
	protected BladeLedView[]		bladeLedViews;
	protected PortSpeedLedView[]	portSpeedLedViews;
	protected PortStatusModel[]		portStatusModels;
	protected PortModuleView[]		portModuleViews;
	protected PortLedView[]			portLedViews;
	protected PortLedImageModel		ledImageModel;
	protected PortModuleImageModel	moduleImageModel;
	private FibreBladeImageModel	fibreBladeImageModel;
	/**
	 * Gate for processMouseEvent: it is true only for the duration of
	 * portModuleViews_mouseClicked, so mouse events arriving at the panel any other way are
	 * dropped.
	 */
	private boolean mouseEventEnabled = false;
	private	BladeMouseAdapter mouseAdapter;
	protected boolean imageLoaded	= false;
	/**
	 * wasConnected keeps the previous connection state, so paintComponent can tell that a
	 * reconnection happened and clear the background once.
	 */
	protected boolean connected, wasConnected;
  BorderLayout borderLayout1 = new BorderLayout();
	private boolean lastEnabled = true;
	public static boolean isRightClickAction = false;

	/**
	 * Chooses the layout from the blade id through DrawModelFactory. Any exception in the steps
	 * below is printed and swallowed, so the panel can exist with some views never created.
	 */
	public BladeView(URL urlCodeBase, int bladeId) {
		try {
			//jbInit() called by constructor.
			this.urlCodeBase = urlCodeBase;
			setBladeModel(new BladeModel(bladeId));
			this.drawModel = DrawModelFactory.createDrawModelForBlade(bladeId);
			// jbInit must run before apInit because it creates the mouse adapter that
			// createPortViews attaches to each module view; it also needs bladeModel, which was
			// set just above.
			jbInit();
			apInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

  /**
   * Same sequence as the other constructor, but with a caller-supplied layout; CpBladeView uses
   * this one to pass its own draw model.
   */
  public BladeView(URL urlCodeBase, int bladeId, DrawModel drawModel) {
    try {
      //jbInit() called by constructor.
      this.urlCodeBase = urlCodeBase;
      setBladeModel(new BladeModel(bladeId));
      this.drawModel = drawModel;
      jbInit();
      apInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

	/**
	 * Views are created before loading starts, and the listener is added before loadImages, so the
	 * load-complete notification cannot be missed by this panel.
	 */
	protected void apInit() throws Exception {
		fibreBladeImageModel = FibreBladeImageModel.getInstance();
		moduleImageModel = PortModuleImageModel.getInstance();
		ledImageModel = PortLedImageModel.getInstance();
		createPortViews(ledImageModel, moduleImageModel);
		createStatusLedViews(ledImageModel);
		fibreBladeImageModel.addFibreBladeImageListener(this);
		fibreBladeImageModel.loadImages(urlCodeBase, drawModel);
		moduleImageModel.loadImages(urlCodeBase, drawModel);
		ledImageModel.loadImages(urlCodeBase, drawModel);
	}

	/**
	 * Builds one PortStatusModel per module slot and shares it between that slot's module view,
	 * port LED view and speed LED view. The loop runs to getMaxModules, so the LED and speed LED
	 * arrays and all three bounds arrays must hold at least that many entries, or this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected void createPortViews(PortLedImageModel ledModel, PortModuleImageModel moduleModel) {
		Rectangle[] ledBounds = drawModel.getLedBounds();
		Rectangle[] moduleBounds = drawModel.getModuleBounds();
		Rectangle[] speedLedBounds = drawModel.getSpeedLedBounds();
		portLedViews = new PortLedView[drawModel.getMaxLeds()];
		portModuleViews = new PortModuleView[drawModel.getMaxModules()];
		portStatusModels = new PortStatusModel[drawModel.getMaxModules()];
		portSpeedLedViews = new PortSpeedLedView[drawModel.getMaxSpeedLeds()];
		int bladeId = bladeModel.getBladeId();

		for (int i = 0; i < drawModel.getMaxModules(); i++) {
			portStatusModels[i] = new PortStatusModel(bladeId, i);
			portModuleViews[i] = new PortModuleView(moduleModel);
			portModuleViews[i].setPortStatusModel(portStatusModels[i]);
			portModuleViews[i].addMouseListener(mouseAdapter);
			portModuleViews[i].setBounds(moduleBounds[i]);
			add(portModuleViews[i]);
			// The initial LED state is set after the module view is attached but before the LED
			// views exist; the LED views read it from the shared model.
			portStatusModels[i].setLedState(3);
			portLedViews[i] = new PortLedView(ledModel);
			portLedViews[i].setPortStatusModel(portStatusModels[i]);
			portLedViews[i].setBounds(ledBounds[i]);
			add(portLedViews[i]);
			portStatusModels[i].setPortSpeed(2);
			portSpeedLedViews[i] = new PortSpeedLedView(ledModel);
			portSpeedLedViews[i].setPortStatusModel(portStatusModels[i]);
			portSpeedLedViews[i].setBounds(speedLedBounds[i]);
			add(portSpeedLedViews[i]);
		}
		// Hands the same array to the blade model, so updates made through the blade model reach
		// the views that share each PortStatusModel.
		bladeModel.setPortStatusModels(portStatusModels);
	}

	protected void createStatusLedViews(PortLedImageModel ledModel) {
		int maxPowers = drawModel.getMaxPowers();
		bladeLedViews = new BladeLedView[1 + maxPowers];
		Rectangle[] powerBounds = drawModel.getPowerBounds();
		int bladeId = bladeModel.getBladeId();
		for (int i = 0; i < maxPowers; i++) {
			// i % 2 alternates the last argument: with two power bounds, views 0 and 1 get 0 and
			// 1, and the extra view at index 2 gets 0 again.
			bladeLedViews[i] = new BladeLedView(ledModel, bladeId, i % 2);
			bladeLedViews[i].setBladeModel(this.bladeModel);
			bladeLedViews[i].setBounds(powerBounds[i]);
			add(bladeLedViews[i]);
		}
		// One extra led, placed over the last power bounds and not bound to the blade model.
		int i = maxPowers;
		bladeLedViews[i] = new BladeLedView(ledModel, bladeId, i % 2);
		// Needs maxPowers of at least 1; with zero, powerBounds[-1] throws.
		bladeLedViews[i].setBounds(powerBounds[i-1]);
		add(bladeLedViews[i]);
	}

	private void enableBladeLeds(boolean enabled) {
		// The arrays stay null if construction failed before createPortViews or
		// createStatusLedViews, and these methods are reached from paint.
		if (bladeLedViews != null)
			for (int i = 0; i < bladeLedViews.length; i++)
				bladeLedViews[i].setDisplayEnabled(enabled);
		else return;
	}

	private void enableModules(boolean enabled) {
		if (portModuleViews != null )
			for (int i = 0; i < portModuleViews.length; i++)
				portModuleViews[i].setDisplayEnabled(enabled);
		else return;
	}

	private void enableSpeedLeds(boolean enabled) {
		if (portSpeedLedViews != null )
			for (int i = 0; i < portSpeedLedViews.length; i++)
				portSpeedLedViews[i].setDisplayEnabled(enabled);
		else return;
	}

	private void enableStatusLeds(boolean enabled) {
		if (portLedViews != null)
			for (int i = 0; i < portLedViews.length; i++)
				portLedViews[i].setDisplayEnabled(enabled);
		else return;
	}
	/**
	 * Sub components are enabled only while the blade is nominal.
	 */
	protected void enableSubComponents() {
    // Only blade state 2, the state getDrawImage maps to the nominal image, enables the children;
    // state 1 and every other value disable them.
    boolean enabled = false;
		switch (bladeModel.getBladeState()) {
			case 2:
        enabled = true;
				break;
			default:
				break;
		}
    enableSubComponents(enabled);
	}

	protected void enableSubComponents(boolean enabled) {
		enableBladeLeds(enabled);
		enableStatusLeds(enabled);
		enableSpeedLeds(enabled);
		enableModules(enabled);
	}

	public BladeModel getBladeModel() {
		return bladeModel;
	}

	/**
	 * Returns null until images are loaded, so paintBackgroundImage draws nothing and leaves the
	 * children's enabled state unchanged.
	 */
	protected Image getDrawImage() {
		Image drawImage = null;
		if (bladeModel == null) return null;
		if (imageLoaded == false) return null;
		switch (bladeModel.getBladeState()) {
			case 1:
				drawImage = fibreBladeImageModel.getFaulty();
				break;
			case 2:
				drawImage = fibreBladeImageModel.getNominal();
				break;
			// Any state other than 1 or 2, including unknown values, shows the absent image.
			default:
				drawImage = fibreBladeImageModel.getAbsent();
				break;
		}
		return drawImage;
	}

	public boolean isConnected() {
		return connected;
	}
	/**
	 * Initialize component state, mouse adapter, layout and background.
	 */
	protected void jbInit() throws Exception {
		// Takes its initial value from the model, so the first modelChanged forwards to the
		// children only if the state actually flips.
		connected = bladeModel.isConnected();
		wasConnected = connected;
		mouseAdapter = new BladeMouseAdapter(this);
    setLayout(borderLayout1);
		this.setBackground(Color.black);

	}
	/**
	 *  Receives model change broadcasts from bladeModel.  Checks to see if
	 *  connection has changed then passes the new state on to child views.
	 */
	public void modelChanged(BladeEvent event) {
		//Only interested if connected has changed
		boolean connected = bladeModel.isConnected();
		// Children are updated only on a real transition; wasConnected records the old value so
		// paintComponent can react to false→true once.
		if (this.connected != connected) {
			this.wasConnected = this.connected;
			this.connected = connected;
			if (portLedViews != null)
				for (int i = 0; i < portLedViews.length; i++)
					portLedViews[i].setConnected(this.connected);
			if (portSpeedLedViews != null)
				for (int i = 0; i < portSpeedLedViews.length; i++)
					portSpeedLedViews[i].setConnected(this.connected);
			if (portModuleViews != null)
				for (int i = 0; i < portModuleViews.length; i++)
					portModuleViews[i].setConnected(this.connected);
			if (bladeLedViews != null)
				for (int i = 0; i < bladeLedViews.length; i++)
					bladeLedViews[i].setConnected(this.connected);
		}
		// Repaints on every blade event, connected or not, because a state change alone also
		// changes the image and child enabling.
		repaint();
	}
	/**
	 * This is called immediately after a call to imageFullyLoaded.
	 * This method will not be called unless imageFullyLoaded was called first.
	 */
	public void modelChanged(FibreBladeImageEvent event) {
		if (fibreBladeImageModel == null) return;
		// Once set, the flag is never cleared, so later paints always try to draw.
		imageLoaded = true;
		repaint();
	}
	/**
	 *	Paints image if it exists and enables subcomponent views based on blade state.
	 */
	protected void paintBackgroundImage(Graphics g) {
		Image drawImage = getDrawImage();
		if (drawImage != null) {
			// Let us offset the background by the inset size
			Insets insets = getInsets();
			g.drawImage(drawImage, insets.left, insets.top, this);
			// Children are enabled or disabled during every paint that has an image, so they
			// follow bladeState without a separate listener.
			enableSubComponents();
		}
	}
	/**
	 * Change bladePanel background color based on connection status.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Before images arrive, only the standard panel background is painted.
		if (imageLoaded == false) return;
		if (connected == false) {
			paintDisconnectedBackground(g);
			return;
		}
		// Trace: a disconnect then reconnect leaves wasConnected false and connected true, so the
		// next paint fills black once, sets the flag, and later paints skip this step.
		if (wasConnected == false) {
			wasConnected = true;
			resetBackgroundColor(g);
		}
		paintBackgroundImage(g);
	}
	private void paintDisconnectedBackground(Graphics g) {
		SwitchAlertModel sam = SwitchAlertModel.getInstance();
		Rectangle bounds = this.getBounds();
		g.setColor(sam.getBackgroundColor());
		// Fills from 0,0 in the component's own coordinates, using only the width and height of
		// getBounds.
		g.fillRect(0, 0, bounds.width, bounds.height);
		return;
	}
	private void paintStatusLedViews(Graphics g) {
		if (bladeLedViews != null)
			for (int i = 0; i < bladeLedViews.length; i++)
				bladeLedViews[i].paintComponent(g);
		else return;
	}
	/**
	 * Opens the gate just long enough for JPanel's processMouseEvent to deliver this event to the
	 * panel's listeners, then closes it again.
	 */
	void portModuleViews_mouseClicked(MouseEvent e) {
		mouseEventEnabled = true;
		processMouseEvent(e);
		mouseEventEnabled = false;
	}

	void portModuleViews_mouseEntered(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	void portModuleViews_mouseExited(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Mouse events are only passed on while a port module click is forwarded.
	 */
	public void processMouseEvent(MouseEvent e) {
		// Events reaching the panel directly are swallowed while the gate is closed.
		if (mouseEventEnabled) super.processMouseEvent(e);
	}

	private void resetBackgroundColor(Graphics g) {
		Rectangle bounds = this.getBounds();
		g.setColor(Color.black);
		g.fillRect(0, 0, bounds.width, bounds.height);
		return;
	}

	public void setBladeModel(BladeModel bladeModel) {
		// The identity check avoids removing and re-adding the same listener; otherwise the
		// listener moves from the old model to the new one.
		if (this.bladeModel == bladeModel) return;
		if (this.bladeModel != null)
			this.bladeModel.removeBladeListener(this);
		if (bladeModel != null)
			bladeModel.addBladeListener(this);
		this.bladeModel = bladeModel;
	}

	public void setConnected(boolean connected) {
		// Only the field changes: children are not told, wasConnected is not updated, and no
		// repaint is requested.
		this.connected = connected;
	}
}
