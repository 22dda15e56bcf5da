/*
 * A Swing panel that draws one switch face and places child views on it at the rectangles a
 * DrawModel supplies: blade views for switch type 10, otherwise port module, LED and optional
 * speed LED views, plus power views for some types. start() queues the background and logo images,
 * builds the child views once, and gives the SwitchParser the model arrays those views share, so
 * parser updates reach the drawn views. The first image callback hands the switch model to the
 * shared Parser and starts it. After that, SwitchModel events pass the connected state down to the
 * child views and, at position 1, swap the background by active CP index.
 */
package com.obroren.web.switchview;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JPanel;

public class SwitchView
  extends JPanel
  implements ImageListener, SwitchListener, BackgroundImageListener
{
  private DrawModel drawModel;
  private PowerImageModel powerImageModel;
  private PortLedImageModel ledImageModel;
  private PortModuleImageModel moduleImageModel;
  private BackgroundImageModel backgrndImageModel;
  /**
   * Indexed by module slot and sized to the maximum module count; slots outside the range built
   * for this position stay null.
   */
  private PortStatusModel statusModels[];
  private BladeModel bladeModels[];
  private SwitchModel switchModel;
  private BladeView bladeViews[];
  private PortLedView ledViews[];
  private PortModuleView moduleViews[];
  private PortSpeedLedView speedLedViews[];
  private ThermoView thermoViews[];
  private PowerView powerViews[];
  private FanView fanViews[];
  private SwitchParser switchParser;
  private int switchPosition;
  /**
   * Stays -1 until a SwitchEvent reports another index, so imageFullyLoaded keeps the plain
   * background until then.
   */
  private int activeCPIndex = -1;
  private URL urlCodeBase;
  private Image oemLogoImage = null;
  private Image backgrndImage = null;
  /**
   * Slots 0 and 1 hold the "_0.gif" and "_1.gif" variants and slot 2 the plain background; all are
   * filled by imageFullyLoaded.
   */
  private Image activeCPBackgrounds[] = new Image[3];
  private ImageDownLoader imageLoader;
  /**
   * Gates painting and makes sure the parser is wired up only on the first image callback.
   */
  private boolean imageLoaded = false;
  private boolean connected;
  /**
   * Holds the connected value from before the last change; paintComponent uses it to clear the
   * panel to black once after a reconnect.
   */
  private boolean wasConnected;
  private boolean first = true;
  /**
   * Lets processMouseEvent pass events on only while moduleViews_mouseClicked forwards a click.
   */
  private boolean mouseEventEnabled = false;
  private SwitchMouseAdapter mouseAdapter;


  /**
   * Any exception from jbInit is printed and swallowed, so the view can exist without its listener
   * or image models set up.
   */
  public SwitchView(URL urlCodeBase, DrawModel drawModel,
                    SwitchParser switchParser, int switchPosition)
  {
    try
    {
      this.urlCodeBase = urlCodeBase;
      this.drawModel = drawModel;
      this.switchParser = switchParser;
      this.switchPosition = switchPosition;

      switchModel = new SwitchModel();
      connected = switchModel.isConnected();
      // Starting both flags equal means the first paint while connected does not trigger the black
      // reset.
      wasConnected = connected;

      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


  private void connectModels()
  {
  }


  /**
   * switchPosition picks which slots to build: 0 gives slots 0 to 3, 1 gives 4 to 5, 2 gives 6 to
   * 9, and any other value gives every slot in bladeTypes. For example, position 1 builds views
   * numbered 5 and 6, because the view number is i+1. bladeTypes and moduleBounds must reach
   * endIndex, and maxModules must exceed it.
   */
  private void createBladeViews()
  {
    int i;
    int bladeTypes[] = drawModel.getBladeTypes();
    int maxModules = drawModel.getMaxModules();
    bladeViews = new BladeView[maxModules];
    bladeModels = new BladeModel[maxModules];
    Rectangle moduleBounds[] = drawModel.getModuleBounds();
    int startIndex = 0;
    int endIndex = bladeTypes.length;

    switch(switchPosition)
    {
      case 0:
        startIndex = 0;
        endIndex = 4;
        break;
      case 1:
        startIndex = 4;
        endIndex = 6;
        break;
      case 2:
        startIndex = 6;
        endIndex = 10;
        break;
    }

    for(i=startIndex; i<endIndex; ++i)
    {
      // Only blade types 2 and 4 get a view; any other type leaves the slot null and the block
      // below skips it.
      switch(bladeTypes[i])
      {
        case 2:
          bladeViews[i] = new CpBladeView(urlCodeBase, i+1);
          break;
        case 4:
          bladeViews[i] = new BladeView(urlCodeBase, i+1);
          // Only plain blade views respond to the mouse; CP blade views get no adapter.
          bladeViews[i].addMouseListener(mouseAdapter);
          break;
      }

      if(bladeViews[i] != null)
      {
        bladeViews[i].setBounds(moduleBounds[i]);
        add(bladeViews[i]);
        // The model is taken from the view itself, so parser writes into bladeModels show up in
        // that view.
        bladeModels[i] = bladeViews[i].getBladeModel();
      }
    }

    switchParser.setBladeModels(bladeModels);
  }


  /**
   * Each slot gets one PortStatusModel that the module, LED and speed LED views all share, so one
   * parser update redraws all three. The bounds arrays need at least maxModules entries.
   * speedLedViews stays null when the draw model has no speed LED bounds.
   */
  private void createPortViews(PortLedImageModel ledImageModel,
                               PortModuleImageModel moduleImageModel)
  {
    int i;
    int maxModules = drawModel.getMaxModules();
    Rectangle ledBounds[] = drawModel.getLedBounds();
    Rectangle moduleBounds[] = drawModel.getModuleBounds();
    Rectangle speedLedBounds[] = drawModel.getSpeedLedBounds();
    statusModels = new PortStatusModel[maxModules];
    moduleViews = new PortModuleView[maxModules];
    ledViews = new PortLedView[maxModules];

    if(speedLedBounds.length > 0)
      speedLedViews = new PortSpeedLedView[maxModules];

    for(i=0; i<maxModules; ++i)
    {
      statusModels[i] = new PortStatusModel(drawModel.getSwitchType(), 0, i);

      moduleViews[i] = new PortModuleView(moduleImageModel);
      moduleViews[i].setPortStatusModel(statusModels[i]);
      Rectangle bounds = moduleBounds[i];
      moduleViews[i].setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
      // Only module views get the mouse adapter; LED views do not react to clicks.
      moduleViews[i].addMouseListener(mouseAdapter);
      add(moduleViews[i]);

      ledViews[i] = new PortLedView(ledImageModel);
      ledViews[i].setPortStatusModel(statusModels[i]);
      Rectangle r = ledBounds[i];
      ledViews[i].setBounds(r.x, r.y, r.width, r.height);
      add(ledViews[i]);

      if(speedLedBounds.length > 0)
      {
        speedLedViews[i] = new PortSpeedLedView(ledImageModel);
        speedLedViews[i].setPortStatusModel(statusModels[i]);
        r = speedLedBounds[i];
        speedLedViews[i].setBounds(r.x, r.y, r.width, r.height);
        add(speedLedViews[i]);
      }
    }

    switchParser.setPortStatusModels(statusModels);
  }


  /**
   * Each power view gets a PowerModel numbered by its index; powerBounds needs at least maxPowers
   * entries.
   */
  private void createPowerViews(PowerImageModel powerImageModel)
  {
    int i;
    Rectangle powerBounds[] = drawModel.getPowerBounds();
    int maxPowers = drawModel.getMaxPowers();
    powerViews = new PowerView[maxPowers];

    for(i=0; i<maxPowers; ++i)
    {
      powerViews[i] = new PowerView(powerImageModel);
      powerViews[i].setModel(new PowerModel(i));
      powerViews[i].setBounds(powerBounds[i]);
      add(powerViews[i]);
    }

    // Runs after the loop because getPowerModels reads the models back out of powerViews.
    switchParser.setPowerModels(getPowerModels());
  }


  public BladeModel[] getBladeModels()
  {
    return bladeModels;
  }


  /**
   * Toolkit.getImage returns at once without loading; a name that makes a bad URL leaves a null
   * entry in the result.
   */
  private Image[] getImages(URL urlCodeBase, String names[])
  {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Image images[] = new Image[names.length];

    for(int i=0; i<names.length; ++i)
    {
      try
      {
        images[i] = toolkit.getImage(new URL(urlCodeBase, names[i]));
      }
      catch(Exception ex)
      {
        images[i] = null;
      }
    }

    return images;
  }


  public SwitchModel getModel()
  {
    return switchModel;
  }


  public PortStatusModel[] getPortStatusModels()
  {
    return statusModels;
  }


  private PowerModel[] getPowerModels()
  {
    int maxPowers = drawModel.getMaxPowers();
    PowerModel powerModels[] = new PowerModel[maxPowers];

    for(int i=0; i<maxPowers; ++i)
      powerModels[i] = powerViews[i].getModel();

    return powerModels;
  }


  // Image listener
  public void imageFullyLoaded(ImageEvent ev)
  {
    // Indices follow the order start() queued the names: background, logo, then at position 1 the
    // "_0" and "_1" variants. For example, if the active CP index is already 1, the background
    // becomes images[3].
    Image images[] = ev.getImages();
    backgrndImage = images[0];
    oemLogoImage = images[1];

    if(switchPosition == 1)
    {
      activeCPBackgrounds[0] = images[2];
      activeCPBackgrounds[1] = images[3];
      activeCPBackgrounds[2] = images[0];

      if(activeCPIndex == 0 ||
         activeCPIndex == 1)
        backgrndImage = activeCPBackgrounds[activeCPIndex];
    }

    // A background model event may already have set imageLoaded, so this one-time parser setup
    // runs at most once across both callbacks.
    if(!imageLoaded)
    {
      imageLoaded = true;
      switchParser.setSwitchModel(switchModel);

      Parser.getInstance().addParseListener(switchParser);
      Parser.getInstance().start();
    }

    revalidate();
    repaint();
  }


  private void jbInit() throws Exception
  {
    // With a null layout, children keep the absolute bounds taken from the draw model.
    this.setLayout(null);
    this.setBackground(Color.black);
    super.setBackground(Color.black);

    switchModel.addSwitchListener(this);
    mouseAdapter = new SwitchMouseAdapter(this);
    ledImageModel = PortLedImageModel.getInstance();
    moduleImageModel = PortModuleImageModel.getInstance();
    backgrndImageModel = BackgroundImageModel.getInstance();
  }


  /**
   * Switch type 10 picks the background image by this view's position; other types always use
   * image 0. It repaints only when an image was found.
   */
  public void modelChanged(BackgroundImageEvent ev)
  {
    if(backgrndImageModel == null)
      return;

    if(!imageLoaded)
    {
      imageLoaded = true;
      switchParser.setSwitchModel(switchModel);

      Parser.getInstance().addParseListener(switchParser);
      Parser.getInstance().start();
    }

    switch(drawModel.getSwitchType())
    {
      case 10:
        backgrndImage = backgrndImageModel.getImageAt(switchPosition);
        break;

      default:
        backgrndImage = backgrndImageModel.getImageAt(0);
    }

    if(backgrndImage != null)
      repaint();
  }


  /**
   * The local connected variable hides the field; work is done only on a real change. The change
   * reaches LED, module and power views but not speed LED or blade views. At position 1, CP index
   * 0 or 1 picks that variant and any other value, such as -1, picks the plain background.
   */
  public void modelChanged(SwitchEvent ev)
  {
    boolean connected;
    boolean painted = false;

    if(this.connected != (connected=switchModel.isConnected()))
    {
      wasConnected = this.connected;
      this.connected = connected;

      int i;
      if(ledViews != null)
      {
        for(i=0; i<ledViews.length; ++i)
          ledViews[i].setConnected(this.connected);
      }

      if(moduleViews != null)
      {
        for(i=0; i<moduleViews.length; ++i)
          moduleViews[i].setConnected(this.connected);
      }

      if(powerViews != null)
      {
        for(i=0; i<powerViews.length; ++i)
          powerViews[i].setConnected(this.connected);
      }

      painted = true;
    }

    if(switchPosition == 1)
    {
      int cpIndex = switchModel.getActiveCPIndex();

      if(cpIndex != activeCPIndex)
      {
        switch(cpIndex)
        {
          case 0:
          case 1:
            activeCPIndex = cpIndex;
            backgrndImage = activeCPBackgrounds[activeCPIndex];
            painted = true;
            break;
            
          default:
            activeCPIndex = cpIndex;
            backgrndImage = activeCPBackgrounds[2];
            painted = true;
        }
      }
    }

    if(painted)
      repaint();
  }


  void moduleViews_mouseClicked(MouseEvent e)
  {
    // Opens the gate in processMouseEvent just for this call, so the click reaches this panel's
    // own mouse listeners, then closes it again.
    mouseEventEnabled = true;
    processMouseEvent(e);
    mouseEventEnabled = false;
  }


  void moduleViews_mouseEntered(MouseEvent e)
  {
    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
  }


  void moduleViews_mouseExited(MouseEvent e)
  {
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }


  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    
    if(!imageLoaded)
      return;

    if(!connected)
    {
      paintDisconnectedMsg(g);
      return;
    }

    // Reached only while connected; clearing once removes what is left of the disconnected message
    // before the switch image is drawn.
    if(!wasConnected)
    {
      wasConnected = true;
      resetBackgroundColor(g);
    }

    paintSwitchImage(g);
  }


  /**
   * Fills the whole panel and draws the text at x 135, with the baseline at half the height; a
   * 93-pixel panel puts it at y 46.
   */
  private void paintDisconnectedMsg(Graphics g)
  {
    SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
    Rectangle bounds = this.getBounds();
    g.setColor(alertModel.getBackgroundColor());
    g.fillRect(0, 0, bounds.width, bounds.height);
    g.setColor(alertModel.getForegroundColor());
    g.setFont(alertModel.getFont());
    g.drawString(alertModel.getProblemStatement() + " " +
                 switchModel.getSwitchName() + ".   " +
                 alertModel.getSolutionStatement(), 135,
                 bounds.height / 2);
  }


  private void paintPowerImages(Graphics g)
  {
    int maxPowers = drawModel.getMaxPowers();

    for(int i=0; i<maxPowers; ++i)
    {
      powerViews[i].paintComponent(g);
    }
  }


  /**
   * Passing the panel as the ImageObserver makes it repaint as asynchronously loaded images
   * arrive. The logo is offset from the insets by the draw model's logo rectangle.
   */
  private void paintSwitchImage(Graphics g)
  {
    Insets insets = this.getInsets();

    if(backgrndImage != null)
      g.drawImage(backgrndImage, insets.left, insets.top, this);

    if(oemLogoImage != null)
    {
      Rectangle oemLogoBounds = drawModel.getOemLogoBound();
      g.drawImage(oemLogoImage, insets.left + oemLogoBounds.x,
                                insets.top + oemLogoBounds.y, this);
    }
  }


  // Mouse events are only passed on while a module view click is being forwarded
  public void processMouseEvent(MouseEvent ev)
  {
    if(mouseEventEnabled)
      super.processMouseEvent(ev);
  }


  private void resetBackgroundColor(Graphics g)
  {
    // Only width and height are used, because the fill is in this panel's own coordinates from
    // 0,0.
    Rectangle r = this.getBounds();
    g.setColor(Color.black);
    g.fillRect(0, 0, r.width, r.height);
  }


  /**
   * Views and image downloads are set up only on the first call. For position 1, the extra names
   * come from cutting the background name at its first '.': "x.gif" yields "x_0.gif" and
   * "x_1.gif". A name with no '.' makes substring throw. Power views are skipped for switch types
   * 0, 1, 4, 5, 9 and 10.
   */
  public void start()
  {
    if(first)
    {
      first = false;
      imageLoader = new ImageDownLoader(urlCodeBase, this);

      String imageName = drawModel.getBackgroundImageNames()[switchPosition];
      imageLoader.addImageName(imageName);
      imageName = drawModel.getOemLogoImageName();
      imageLoader.addImageName(imageName);

      if(switchPosition == 1)
      {
        String imageNames[] = drawModel.getBackgroundImageNames();
        String baseName = imageNames[switchPosition];
        baseName = baseName.substring(0, baseName.indexOf('.'));
        imageLoader.addImageName(baseName + "_0.gif");
        imageLoader.addImageName(baseName + "_1.gif");
      }

      imageLoader.loadImages();

      switch(drawModel.getSwitchType())
      {
        case 10:
          createBladeViews();
          break;

        default:
          createPortViews(ledImageModel, moduleImageModel);
          // The LED and module image models load only after the port views that use them exist.
          ledImageModel.loadImages(urlCodeBase, drawModel);
          moduleImageModel.loadImages(urlCodeBase, drawModel);
          break;
      }

      switch (drawModel.getSwitchType()) {
	case 0:
	case 1:
	case 4:
	case 5:
	case 9:
	case 10:
	break;
	default:
	    powerImageModel = new PowerImageModel();
	    createPowerViews(powerImageModel);
	    powerImageModel.loadImages(urlCodeBase, drawModel);
      }

      connectModels();
    }


    // Runs on every call, so a restart after stop registers the parser again and restarts the
    // Parser.
    switchParser.setSwitchModel(switchModel);    
    Parser.getInstance().addParseListener(switchParser);
    Parser.getInstance().start();
  }


  public void stop()
  {
    first = false;
    // Clears every listener on the shared Parser, not only this view's parser.
    Parser.getInstance().removeAllParseListeners();
    Parser.getInstance().stop();
  }
}
