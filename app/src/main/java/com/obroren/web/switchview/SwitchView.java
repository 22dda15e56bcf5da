package com.obroren.web.switchview;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DebugHelper;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 *
 * Common super-class of all different SwtichView's
 *  - define common member variables
 *  - define common methods
 *
 */
abstract public class SwitchView extends JPanel
        implements ImageListener, SwitchListener {
    //----------------------------------------------------------------------
    // member variables
    //----------------------------------------------------------------------
    protected DrawModel        drawModel;
    protected SwitchModel      switchModel;
    protected SwitchParser     switchParser;
    protected SwitchParser     cpParser;
    protected int              switchPosition;
    protected URL              urlCodeBase;
    private Image            backgrndImage = null;
    private ImageDownLoader  imageLoader;
    private boolean          imageLoaded = false;
    protected boolean          connected;
    protected boolean wasConnected;
    private boolean          mouseEventEnabled = false;
    protected SwitchMouseAdapter mouseAdapter;
    private boolean firsttime = true;
    /** hardware capability data, used when painting the background image */
    protected HardwareCapWrapper wrapper = null;
    /**
     * Static like BladeView.isRightClickAction: set when the port admin panel is opened by a
     * right click, so that it keeps the clicked port's tab instead of the saved one.
     */
    public static boolean isRightClickAction = false;
    /**
     * Synchronized like imageFullyLoaded, so the paint thread sees the flag set from the loader's
     * callback.
     */
    private synchronized boolean isImageLoaded() {
        return imageLoaded;
    }

    /**
     * The actual swtich-view constuctor that initialize
     * all the internal common member variables. This
     * constuctor is called by sub-class constuctors
     *
     * @param file URL
     * @param drawModel DrawModel
     * @param switchParser SwitchParser
     * @param cpParser SwitchParser
     * @param position int
     */
    public SwitchView(URL file, DrawModel drawModel,
            SwitchParser switchParser, SwitchParser cpParser,
            int position) {
        // Any exception here, including one from the subclass jbInit, is printed and swallowed,
        // which leaves the view partly built. jbInit runs before the subclass's own field
        // initializers.
        try {
            /** ------------------------
             * primary constuctors
             *  -------------------------*/
            this.urlCodeBase = file;
            this.drawModel = drawModel;
            this.switchParser = switchParser;
            this.cpParser = cpParser;
            this.switchPosition = position;
            /** ------------------------
             * initialize common member variable
             *  -------------------------*/
            switchModel = new SwitchModel();
            connected = switchModel.isConnected();
            // Starting equal means the first connected paint skips the black background reset.
            wasConnected = connected; // initialize the same
            /** ------------------------
             * Load the part components
             *  -------------------------*/
            jbInit();
            // The wrapper is fetched after jbInit, so subclass setup code still sees it as null.
            this.wrapper = SwitchHAMonitor.getHardwareCapWrapper();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * this method is to provide the place to allow switch view sub class its
     * own construction.
     * @throws Exception
     */
    abstract protected void jbInit() throws Exception;

    /** Builds the views of the switch's parts, from the hardware capabilities. */
    abstract protected void createViews(HardwareCapWrapper wrapper);

    /**
     * abstract method declared to unify construction of GbicWindow
     *
     * @param portSymbol String
     * @param listener PortLoopCmdListener
     * @return GbicWindow
     */
    abstract public GbicWindow makeGbicWindow(String portSymbol,
            PortLoopCmdListener listener);


    public SwitchModel getModel() {
        return switchModel;
    }

    /**
     * this.drawModel and this.switchPosition must be correctly set before to initialized
     * Loads the background image synchronously.
     */
    protected void loadBackgroundImages() {
        // Only one name is queued: the background entry at index switchPosition. The drawModel
        // array needs an entry for every position used.
        imageLoader = new ImageDownLoader(urlCodeBase, this);
        imageLoader.addImageName(drawModel.
                getBackgroundImageNames()[switchPosition]);
        imageLoader.loadImagesSync();
    }

    /**
     * this.switchModel must be correctly initialized before to call.
     * this.switchParser also must correctly initialized.
     */
    public synchronized void start() {
        startPolling();
    }

    /**
     * Each parser gets the switch model before it is registered, so the first parse already has a
     * model to fill.
     */
    public synchronized void startPolling() {
        if(switchParser != null) {
            switchParser.setSwitchModel(switchModel);
        }
        if(cpParser != null) {
            cpParser.setSwitchModel(switchModel);
        }
        if(switchParser != null) {
            Parser.getInstance().addParseListener(switchParser);
        }
        if(cpParser != null) {
            Parser.getInstance().addParseListener(cpParser);
        }
        Parser.getInstance().start();
    }

    /**
     * Removes every listener from the shared Parser, not only this view's parsers.
     */
    public void stop() {
        Parser.getInstance().removeAllParseListeners();
        Parser.getInstance().stop();
    }


    /**
     * ImageListener
     * Called by imageLoader to signal it after loading image
     * Single method to place setting of image-loaded flag and repaint
     * behavior in a single place
     *
     * @param imageEvent ImageEvent
     */
    public synchronized void imageFullyLoaded(ImageEvent imageEvent) {
        // Only the first image is kept, because loadBackgroundImages queues exactly one name. No
        // repaint is requested here.
        Image[] images = imageEvent.getImages();
        backgrndImage = images[0];

        if(!imageLoaded) {
            imageLoaded = true;
        }
        Debug.print(">>>>image ready for switch position " +
                   switchPosition);
    }

    private void paintDisconnectedMsg(Graphics g) {
      SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
      Rectangle r = this.getBounds();
      g.setColor(alertModel.getBackgroundColor());
      g.fillRect(0, 0, r.width, r.height);
      g.setColor(alertModel.getForegroundColor());
      g.setFont(alertModel.getFont());
      // The message reads problem statement, switch name, then solution. Its baseline is at x=135,
      // halfway down the view.
      g.drawString(
        alertModel.getProblemStatement() + " " +
        switchModel.getSwitchName() + ".   " +
        alertModel.getSolutionStatement(), 135, r.height / 2);
    }

    private void resetBackgroundColor(Graphics g) {
     Rectangle r = this.getBounds();
     g.setColor(Color.black);
     g.fillRect(0, 0, r.width, r.height);
    }

    private void paintSwitchImage(Graphics g) {

      Insets insets = getInsets();
      boolean done = false;
      // Nothing is drawn when the mode is 1 or 3 and the type is neither 22 nor 37. done then
      // stays false and the debug line is printed.
      if(backgrndImage != null) {
    	  
          /*
          * In switch modes 1 and 3 only switch types 22 and 37
          * are drawn, starting from x=0.
          */
         if ((wrapper.getSwMode() ==  1) ||
               wrapper.getSwMode() ==  3) {
           if ((wrapper.getSwType().getType() == 22) ||
             wrapper.getSwType().getType() == 37) {
        	     done = g.drawImage(backgrndImage, 0, 0, this);
           }
             
         }
         else {
         
           done = g.drawImage(backgrndImage, insets.left, insets.top, this);
         }
        if(!done) {
          Debug.print("@@@@ WOW --not drawn");
        }
      }
    }

    /**
     * Overriding the sub-class's paintComponent method to
     * setup some basic conditions and specify basic paint
     * properties.  SwtichView's paintComponent method is
     * the entry point to paint each Switch onto the screen.
     *
     * paintSwitchImage()
     * this paint the basic Switch Card image onto the screen
     * through swing JPannel paintComponent
     *
     * @param g Graphics
     */
    public void paintComponent(Graphics g) {
      // Nothing is painted until the background image is loaded, not even the disconnected
      // message. While disconnected, the message replaces the switch image.
      super.paintComponent(g);
      if(!isImageLoaded()) {
        Debug.print(">>>>paintSwitchImage image not loaded for switch" +
            switchPosition);
        return;
      }

      if(!connected) {
        Debug.print(">>>>paintSwitchImage not connected for switch" +
            switchPosition);
        paintDisconnectedMsg(g);
        return;
      }

      // The black fill clears the disconnected message once. The flag is set back to true so later
      // paints skip the fill.
      if(!wasConnected) {
        Debug.print(">>>>paintSwitchImage reset background for switch" +
            switchPosition);
        wasConnected = true;
        resetBackgroundColor(g);
      }
      paintSwitchImage(g);
    }
    /**
     * The debug hook sees every event. Swing listeners only get events while mouseEventEnabled is
     * set, and moduleViews_mouseClicked sets it around one forwarded click.
     */
    public void processMouseEvent(MouseEvent e) {

      DebugHelper.triggerDebug(e);
      
      if(mouseEventEnabled) {
        super.processMouseEvent(e);
      }
    }

    void moduleViews_mouseClicked(MouseEvent e) {
      mouseEventEnabled = true;
      this.processMouseEvent(e);
      mouseEventEnabled = false;
    }

    void moduleViews_mouseEntered(MouseEvent e) {
      this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void moduleViews_mouseExited(MouseEvent e) {
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Shows a one-item popup describing the port; GigE ports get no popup. Example: FC port 5 with
     * index "20" gives "Port 5, Port Index: 20[ 14 ]".
     */
    void portModuleViews_mouse_Right_Clicked(MouseEvent evt, PortStatusModel portStatusModel)
    {
		JPopupMenu statusMenu = new JPopupMenu();
		boolean isGiGeport = false;
		String strToolTipText = null;
		String strHexAreaidTooltip = null; 
		String health = portStatusModel.getFwHealth();
		int portNumber= portStatusModel.getPortNumber();
		String portNumberString="";
		if(portStatusModel.getPortType().equalsIgnoreCase("GigE-Port")){
				// GigE numbers count after the FC ports: port 26 with 24 FC ports becomes "GigE
				// Port 2".
				portNumber = portNumber - portStatusModel.getFCPortCount();
				portNumberString = "GigE Port " + portNumber;
				isGiGeport = true;
		}		
		else
		{	
			String portIndex= portStatusModel.getPortIndex();
	        // The port index must be a decimal integer string, otherwise parseInt throws
	        // NumberFormatException.
	        int portIndexinInt= Integer.parseInt(portIndex);
	        String portIndexinHex = Integer.toHexString(portIndexinInt);
	        
	        portNumberString = "Port " + portNumber + ", Port Index: " + portStatusModel.getPortIndex() + "[ "+ portIndexinHex + " ]";
		}
		strToolTipText= portNumberString + ", ";
		if(portStatusModel.getPortName().trim() != null && !portStatusModel.getPortName().trim().equals("")){
			strToolTipText += portStatusModel.getPortName() + ", ";
		}
		
		strToolTipText += portStatusModel.getPortType();
		// Health (port state for GigE) and physical state are added only when health is non-empty
		// and not "Unmonitored".
		if ((health != null) && (health.length() >= 1) && !(health.equals("Unmonitored"))) {
			if(portStatusModel.getPortType().equalsIgnoreCase("GigE-Port"))
			{	
				strToolTipText += ", " + portStatusModel.getPortState();
				isGiGeport = true;
			}
			else{
				strToolTipText += ", " + portStatusModel.getFwHealth();
			}
			strToolTipText += ", " + portStatusModel.getPhysicalState();
			strHexAreaidTooltip = strToolTipText;
    	} else {
			strHexAreaidTooltip = strToolTipText;
		}
		
		if(!isGiGeport){
			JMenuItem  portStatusMenuItem = new JMenuItem(strHexAreaidTooltip);		
				
			statusMenu.add(portStatusMenuItem);
			statusMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}		
	        
      }
}
