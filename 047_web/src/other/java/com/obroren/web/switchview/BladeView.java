/*
 * Shows one switch blade as a Swing panel: a background image chosen from the blade state, with
 * child views for port LEDs, speed LEDs, active-CP LEDs, port modules and blade status LEDs placed
 * by absolute bounds. The view listens to its BladeModel. Each modelChanged call compares the
 * stored connection flag and blade id against the model, and a new blade id brings a new draw
 * model and a rebuild of all child views through apInit. The connected and wasConnected flags are
 * shared with paintComponent, which paints an alert background while disconnected and resets to
 * black once after reconnecting. Child views are enabled only while the blade state is 2, and the
 * package-private portModuleViews_ handlers change the cursor, build a port popup or pass a click
 * on to this panel's own listeners.
 */
package com.obroren.web.switchview;

import com.obroren.util.debug.Debug;
import com.obroren.web.common.hc.BladeId;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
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
* BladeView for AP based switches
*/
public class BladeView extends JPanel implements ModelChangeListener 
{
    /**
     * Supplies the counts and bounds rectangles for every child view. modelChanged replaces it
     * whenever the blade id changes, and the child views are then rebuilt from it.
     */
    protected DrawModel drawModel;
    protected URL urlCodeBase;
    protected BladeModel bladeModel;
    /**
     * Last blade id taken from the model. It starts at -1, so the first modelChanged that reports
     * any other id builds the child views.
     */
    protected int bladeId;
 
    /**
     * These view arrays stay null until apInit first runs, which is why every loop over them
     * checks for null first.
     */
    protected BladeLedView[]            bladeLedViews;
    protected PortSpeedLedView[]        portSpeedLedViews;
    protected ActiveCPLedView[]         activeLedViews;
    protected PortStatusModel[]         portStatusModels;
    protected PortModuleView[]          portModuleViews;
    protected PortLedView[]             portLedViews; 
    /**
     * Both image model pairs are fetched in jbInit, and apInit hands one pair to the child views
     * depending on bladeId.
     */
    protected PortLedImageModel         ledImageModel, positronledImageModel;
    protected PortSFPImageModel         moduleImageModel, positronModuleImageModel;
    protected BladeImageModel             bladeImageModel;
  /**
   * Gate for processMouseEvent. It is true only while portModuleViews_mouseClicked runs, so every
   * other mouse event on this panel is dropped.
   */
  private boolean mouseEventEnabled=false;
  private BladeMouseAdapter mouseAdapter;
 
  /**
  * indicates an unmonitored connection to the switch
  */
  protected boolean connected;

  /**
  * an intermediate variable used to distinguish whether the state of
  * the blade changed from conencted to disconnected
  * between two consecutive calls to modelChanged
  */
  protected boolean wasConnected;

  BorderLayout borderLayout1 = new BorderLayout();

    /**
     * 
     * @param bladeNum
     */
    public BladeView( URL urlCodeBase, int bladeNum )
    {
        // setBladeModel must run before jbInit, because jbInit reads bladeModel.isConnected. No
        // child views exist yet, so enableSubComponents finds null arrays and changes nothing. Any
        // exception is only printed, which can leave a partly built panel.
        try
        {
            this.urlCodeBase = urlCodeBase;
            bladeId = -1;

            // Creates a fresh model for the given blade number. setBladeModel registers this view
            // as its listener.
            BladeModel bladeModel = new BladeModel( bladeNum );

            setBladeModel(bladeModel); 

            // Starts from the draw model for id 0 until modelChanged reports the blade's real id.
            drawModel = DrawModelFactory.createDrawModelForBlade( 0 );

            // Turns off the static debug flag each time a BladeView is built, which affects debug
            // output everywhere.
            com.obroren.util.debug.Debug.setDebug(false);
            jbInit();
            
            enableSubComponents();
            
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * 
     * @throws Exception
     */
    protected void jbInit() throws Exception
    {
    // wasConnected starts equal to connected, so paintComponent takes its reset branch only after
    // a disconnected-to-connected change.
    connected = bladeModel.isConnected();
    wasConnected = connected;

    mouseAdapter = new BladeMouseAdapter(this);

    // With a null layout, each child is placed only by the setBounds rectangles taken from
    // drawModel.
    setLayout( null );
    setBackground(Color.black);
    
    // Fetched once here and shared by every child view that apInit creates later.
    bladeImageModel = BladeImageModel.getInstance( urlCodeBase );
    ledImageModel = PortLedImageModel.getInstance( urlCodeBase );
    positronledImageModel = PositronPortLedImageModel.getInstance( urlCodeBase );
    positronModuleImageModel = PositronPortModuleImageModel.getInstance();
    moduleImageModel = UlyssesPortModuleImageModel.getInstance();

    }

    /**
     * 
     * @throws Exception
     */
    protected void apInit() throws Exception 
    {
        // Clears every child and rebuilds them for the current bladeId and drawModel. Images are
        // loaded into both module image models whichever pair was chosen.
        deletePortViews();
        deleteStatusLedViews();
        // blade id 36 uses the positron image models
        if( bladeId == 36 ) {
            createPortViews( positronledImageModel, positronModuleImageModel );
            createStatusLedViews( positronledImageModel );
        } else {
            createPortViews( ledImageModel, moduleImageModel );
            createStatusLedViews( ledImageModel );
        }
        moduleImageModel.loadImages(urlCodeBase);
        positronModuleImageModel.loadImages(urlCodeBase);
    }

    protected void deletePortViews()
    {
        removeAll();
    }

    /**
     * Builds module views first, then one status LED and one speed LED per port, then the
     * active-CP LEDs. The port status models and bound arrays must have at least getMaxModules and
     * getMaxLeds entries. The speed LED array is sized by getMaxSpeedLeds but filled for each of
     * getMaxLeds, so the draw model must report at least as many speed LEDs as port LEDs.
     */
    protected void createPortViews( PortLedImageModel ledImageModel, PortSFPImageModel moduleImageModel )
    {
        Rectangle[] portLedBounds, portModuleBounds;
        Rectangle[] portSpeedLedBounds;
        Rectangle[] activeLedBounds;

        portLedBounds = drawModel.getLedBounds();  
        portModuleBounds = drawModel.getModuleBounds();
        portSpeedLedBounds = drawModel.getSpeedLedBounds();  
        activeLedBounds = drawModel.getActiveLedBounds();  
        PortLedView portLedView;
        PortModuleView moduleView;
        
        portLedViews = new PortLedView[drawModel.getMaxLeds()];
        portModuleViews = new PortModuleView[drawModel.getMaxModules()];
        portStatusModels = bladeModel.getPortStatusModels();

        portSpeedLedViews = new PortSpeedLedView[ drawModel.getMaxSpeedLeds() ];
        activeLedViews = new ActiveCPLedView[ drawModel.getMaxActiveLeds() ];
        
        bladeModel.getBladeNum();
        //do the modules first
        for( int j = 0; j < drawModel.getMaxModules(); ++j )
        {

            Debug.log.println("Creating modules for blade " + bladeModel.getBladeNum());
          // Only module views get the mouse adapter, so clicks on LEDs reach no handler here.
          moduleView = new PortModuleView( moduleImageModel );
          moduleView.setPortStatusModel( portStatusModels[j] );
          moduleView.addMouseListener(mouseAdapter);
          moduleView.setBounds( portModuleBounds[j] );
          add( moduleView );
          portModuleViews[j] = moduleView;
        }
        if( drawModel.getMaxModules() == 0 ) {
            Debug.log.println("Skip Creating modules for blade " + bladeModel.getBladeNum());
        }

        //now do the rest
        for( int i = 0; i < drawModel.getMaxLeds(); ++i )
        {
          // The status LED and the speed LED of port i share portStatusModels[i], so both follow
          // the same port.
          portLedView = new PortLedView( ledImageModel, bladeId );
          portLedView.setPortStatusModel( portStatusModels[i] );
          portLedView.setBounds( portLedBounds[i] );
          add( portLedView );
          portLedViews[i] = portLedView;

          PortSpeedLedView portSpeedView = new PortSpeedLedView( ledImageModel, bladeId );
          portSpeedView.setPortStatusModel( portStatusModels[i] );
          portSpeedView.setBounds( portSpeedLedBounds[i] );

          add( portSpeedView );

          portSpeedLedViews[i] = portSpeedView;
        }

        for( int k = 0; k < drawModel.getMaxActiveLeds(); ++k )
        {
            // Active-CP LEDs are bound to the whole blade model rather than to one port.
            ActiveCPLedView activeView = new ActiveCPLedView( ledImageModel );
            activeView.setBladeModel( bladeModel );
            activeView.setBounds( activeLedBounds[k] );
            add( activeView );
            activeLedViews[k] = activeView;
        }
    }

    /**
     * Has no body. Status LED views are still cleared, because deletePortViews calls removeAll on
     * every child.
     */
    protected void deleteStatusLedViews()
    {
    }

    protected void createStatusLedViews( PortLedImageModel ledImageModel )
    {
        int maxLeds = drawModel.getMaxPowers();
        bladeLedViews = new BladeLedView[maxLeds];
    
        Rectangle[] bladeLedBounds = drawModel.getPowerBounds();

        BladeLedView bladeLedView;
        int bladeNum = bladeModel.getBladeNum();
        
        BladeId.isCP(bladeModel.getBladeId());
        
        for( int i = 0; i < maxLeds; ++i )
        {
          // i % 2 gives alternating slots. With four power LEDs the views get 0, 1, 0, 1.
          bladeLedView = new BladeLedView( ledImageModel, bladeNum, i % 2 );
          bladeLedView.setBladeModel( bladeModel );
          bladeLedView.setBounds( bladeLedBounds[i] );
          add( bladeLedView );
          bladeLedViews[i] = bladeLedView;
        }
    }
 

    private void paintDisconnectedBackground( Graphics g )
    {
        // Fills the whole component from (0,0) using the alert background colour from the shared
        // SwitchAlertModel instance.
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        Rectangle r = getBounds();
        g.setColor( alertModel.getBackgroundColor()); 
        g.fillRect(0, 0, r.width, r.height);
    }

    private void resetBackgroundColor( Graphics g )
    {
        Rectangle r = getBounds();
        g.setColor( Color.black );
        g.fillRect(0, 0, r.width, r.height);
    }
    
    public void paintComponent( Graphics g )
    {
        // While disconnected, the method returns right after the alert fill, so no blade image is
        // drawn.
        super.paintComponent( g );
        if( !connected ) 
        {
            paintDisconnectedBackground( g );
            return; // skip the rest of painting
        } 
        
        //the connection to switch was 
        //recovered and since now we have 
        //a plain blade painted, reset its background color
        //to black
        
        if(!wasConnected) 
        {
            // Clearing the flag here makes the black reset happen on the first paint after a
            // reconnect only.
            wasConnected = true;
            resetBackgroundColor( g );
        }

        // do the rest of painting
        paintBackgroundImage( g );            
    }

    protected synchronized void paintBackgroundImage( Graphics g )
    {

        Image backgroundImage = getDrawImage();

        if (backgroundImage != null) 
        {
            Insets insets = getInsets();

            // drawImage returns false while the image is still loading. Passing this panel as the
            // ImageObserver lets AWT repaint it as more image data arrives.
            boolean done = g.drawImage( backgroundImage, 
                                        insets.left, 
                                        insets.top,
                                        this );

            if( !done ) 
            {
                Debug.log.println("@@@@WOW! image not ready");
            }
        }
        else Debug.log.println(">>>>BladeView:paintBackgroundImage no image for blade " + bladeModel.getBladeNum());
    }
    
    //choose to enable subcomponents or not
    protected void enableSubComponents()
    {
        // Reads the state from the model on each call. Any state other than 2 disables every child
        // view.
        boolean enabled = false;
        
        // only blade state 2 enables the subcomponents
        switch( bladeModel.getBladeState() )
        {
            case 2:
                enabled = true;
                break;
            default:
                break;
        }
        
        enableSubComponents( enabled );
    }
    
    protected void enableSubComponents( boolean enabled )
    {
        // Each helper skips its group while that group's array is still null, which is the case in
        // the constructor before apInit has run.
        enableBladeLeds( enabled );
        enableStatusLeds( enabled );
        enableSpeedLeds( enabled );
        enableActiveCPLeds(enabled );
        enableModules( enabled );
    }
    
    private boolean lastEnabled = true;
    private void enableBladeLeds( boolean enabled )
    {
        if( bladeLedViews == null )        return;

        for( int i = 0; i < bladeLedViews.length; ++i )
        {
          bladeLedViews[i].setDisplayEnabled( enabled );
        }
    }

    private void enableModules( boolean enabled )
    {
        if( portModuleViews == null )        return;

        for( int i = 0; i < portModuleViews.length; ++i )
        {
            portModuleViews[i].setDisplayEnabled( enabled );
        }
    }

    private void enableStatusLeds( boolean enabled )
    {
        if( portLedViews == null )        return;

        for( int i = 0; i < portLedViews.length; ++i )
        {
          portLedViews[i].setDisplayEnabled( enabled );
         
        }
    }

    private void enableSpeedLeds( boolean enabled )
    {
        if( portSpeedLedViews == null )        return;
        for( int i = 0; i < portSpeedLedViews.length; ++i )
        {
          portSpeedLedViews[i].setDisplayEnabled( enabled );
        }
    }

    private void enableActiveCPLeds( boolean enabled )
    {
        if( activeLedViews == null )        return;

        for( int i = 0; i < activeLedViews.length; ++i )
        {
            activeLedViews[i].setDisplayEnabled( enabled );
        }
    }

    private void paintStatusLedViews( Graphics g )
    {
        if( bladeLedViews == null )        return;

        for( int i = 0; i < bladeLedViews.length; ++i )
        {
            bladeLedViews[i].paintComponent( g );
        }
    }
    
    /**
    * Changes the blade model linked to.
    */
    public void setBladeModel( BladeModel newBladeModel )
    {
    // The identity check avoids registering twice on the same model. Removing the listener from
    // the old model stops its events from reaching this view. A null model is accepted and leaves
    // the view unregistered.
    if( bladeModel == newBladeModel ) 
    {
        return;
    }
    
    if( bladeModel != null )
    {
        bladeModel.removeModelChangeListener( this );
    }

    if( newBladeModel != null ) 
    {
        newBladeModel.addModelChangeListener( this );
    }

    bladeModel = newBladeModel;
  }

    /**
    * Gets current bladeModel listened by this blade view.
    */
    public BladeModel getBladeModel()
    {
        return bladeModel;
    }

    /**
    * Returns the preferred size of this component.
    */
    public Dimension getPreferredSize()
    {
        // Derives the size from the current bounds plus insets. For example, bounds of 100x50 with
        // 2-pixel insets on every side give 104x54. Because the minimum and maximum sizes return
        // the same value, layout managers cannot stretch the panel.
        Insets insets = getInsets();
        Rectangle r = getBounds();

        int width = r.width + insets.left + insets.right;
        int height = r.height + insets.top + insets.bottom;
        Dimension d = new Dimension( width, height );
        return d;
    }

    /**
    * Returns the maximum size of this component.
    */
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    /**
    * Returns the minimum size of this component.
    */
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }


    /**
    * Responds to changes in the <code>BladeModel</code>.
    * @param e describes the properties of the change
    */
    public synchronized void modelChanged( ModelChangeEvent e )
    {
        // Child views are rebuilt or updated only when the connection flag or the blade id differs
        // from the stored value. The tooltip, enabling, revalidate and repaint steps still run on
        // every event.
        boolean newConnected = bladeModel.isConnected();

        if( (connected != newConnected) || (bladeId != bladeModel.getBladeId()) )
        {
            // Keeps the old flag so the next paint after false-to-true takes the background reset
            // branch.
            wasConnected = connected;
            connected = newConnected;

            if( bladeId != bladeModel.getBladeId() )
            {
                bladeId = bladeModel.getBladeId();
                drawModel = DrawModelFactory.createDrawModelForBlade( bladeId );
                try{
                    // A failure here is only printed, so the views may be partly rebuilt while
                    // bladeId already holds the new id.
                    apInit();
                }catch( Exception ex ){
                    ex.printStackTrace();
                }
            }

            // The new connection flag is pushed to every child group that exists, including views
            // that apInit has just rebuilt.
            if( portLedViews != null )
            {
              for( int i = 0; i < portLedViews.length; ++i )
              {
                portLedViews[i].setConnected( connected );
              }
            }
            if( portSpeedLedViews != null )
            {
                for( int i = 0; i < portSpeedLedViews.length; ++i )
                {
                    portSpeedLedViews[i].setConnected( connected );
                }
            }
            if( activeLedViews != null )
            {
                for( int i = 0; i < activeLedViews.length; ++i )
                {
                    activeLedViews[i].setConnected( connected );
                }
            }
              if( portModuleViews != null )
              {
                for( int i = 0; i < portModuleViews.length; ++i )
                {
                    portModuleViews[i].setConnected( connected );
                }
            }
            if( bladeLedViews != null )
            {
              for( int i = 0; i < bladeLedViews.length; ++i )
              {
                  bladeLedViews[i].setConnected( connected );
              }
          }
        }
        // Capitalises the first letter of the blade state, so "ACTIVE" becomes "Active". The model
        // must return a non-empty string, or substring(0, 1) throws.
        StringBuffer fosBladeState = new StringBuffer(bladeModel.getFosBladeState().toLowerCase());
        
        fosBladeState.replace(0, 1, fosBladeState.substring(0, 1).toUpperCase());
        
        // A blade id of 0 produces a tooltip that shows only the status, without an ID.
        if (bladeModel.getBladeId() != 0)
        {    
         this.setToolTipText("Blade ID: " + bladeModel.getBladeId() + ", Status: " + fosBladeState );
         }
         else {
         this.setToolTipText( "Status: " + fosBladeState );      
         }
               
        enableSubComponents();
        revalidate();
        repaint(); 
    }

    /**
     * Chooses image for switch to display based on switch's status.
     */
    protected Image getDrawImage() 
    {
        if( bladeModel == null ) 
        {
            Debug.log.println(">>>>getDrawImage has no bladeModel");
            return null;
        }

        Image image = null;

        // State 2 selects the image for this blade id. Any other state shows the absent image.
        int state = bladeModel.getBladeState();

        switch( state ) 
        {    
            case 2:
                image = bladeImageModel.getImage( bladeModel.getBladeId() );
                break;

            default:
                image = bladeImageModel.getAbsent();
                break;

        }
    return image;
  }

  /**
  * Simulates a properly monitored state (regardless of whether the switch is
  * actually up) allowing the respective blades to be repainted
  */
    public void setConnected( boolean newConnected )
    {
    // Only sets the flag. Unlike modelChanged, it does not update child views, touch wasConnected
    // or repaint.
    connected = newConnected;

    if( !newConnected )
    {
      Debug.log.println("!!!Blade not connected: " + bladeModel.getBladeNum());
    }
    }

    public boolean isConnected()
    {
      return connected;
    }
    public void processMouseEvent(MouseEvent e)
        {
        // Drops every mouse event unless a module click handler has set the gate.
        if(mouseEventEnabled)
             super.processMouseEvent( e );
        }
    //MouseEvents Handler for Port Module
    void portModuleViews_mouseClicked(MouseEvent e) {
        // The gate is open only for this single call, so the forwarded click reaches the panel's
        // listeners and later direct events are still dropped.
        mouseEventEnabled=true;
        processMouseEvent(e);
        mouseEventEnabled=false;
    }

    //MouseEvents Handler for Port Module
    void portModuleViews_mouseEntered(MouseEvent e) {
        // Each enter and exit creates a new Cursor object rather than reusing one.
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        
    void portModuleViews_mouseExited(MouseEvent e) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        
    }
    /**
     * Builds the popup text for a port. A GigE port's number is rebased by subtracting the FC port
     * count, so port 50 with 48 FC ports shows "GigE Port 2". Other ports show their index both in
     * decimal and in hex, for example "26[ 1a ]".
     */
    void portModuleViews_mouse_Right_Clicked(MouseEvent e, PortStatusModel portStatusModel) {

            JPopupMenu menu = new JPopupMenu();
			
			boolean isGiGeport=false;
			String strToolTipText=null;
			String strHexAreaidTooltip=null;
			String health= portStatusModel.getFwHealth();
     		int portNumber = portStatusModel.getPortNumber();
     		String portNumberString="";
				
				if (portStatusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
					portNumber =portNumber-portStatusModel.getFCPortCount();
					portNumberString="GigE Port "+portNumber;
					isGiGeport=true;
					
				} else {
					String portIndex=portStatusModel.getPortIndex();
	        		// The port index must be a decimal integer string, or parseInt throws
	        		// NumberFormatException.
	        		int portIndexinInt=Integer.parseInt(portIndex);
					String portIndexinHex= Integer.toHexString(portIndexinInt);   
					portNumberString="Port "+ portNumber+", "+ "Port Index: "+portStatusModel.getPortIndex()+"[ "+portIndexinHex+" ]";
					
				}
			
				strToolTipText= portNumberString+", " ;
				
			        if  ((portStatusModel.getPortName().trim() != null) && !(portStatusModel.getPortName().trim().equals("")))
				{
					strToolTipText=strToolTipText+ portStatusModel.getPortName()+", ";
				}
				strToolTipText=strToolTipText+	portStatusModel.getPortType(); 
						// Health is appended only when it is non-empty and not "Unmonitored". GigE
						// ports get the port state in its place, and both kinds then get the
						// physical state.
						if ((health != null) && ((health.length()) >= 1) &&  !((health.equals("Unmonitored"))))
						{   
			       if (portStatusModel.getPortType().equalsIgnoreCase("GigE-Port"))	
			       {
			          strToolTipText=strToolTipText+", " +portStatusModel.getPortState();
			          isGiGeport=true;
			       }
			       else
				{
					 strToolTipText=strToolTipText+", " + portStatusModel.getFwHealth();
				}
					  strToolTipText=strToolTipText+", " + portStatusModel.getPhysicalState();

					  strHexAreaidTooltip=strToolTipText;
					}
					else
					{
										 strHexAreaidTooltip=strToolTipText;
					}
					// The popup appears only for non-GigE ports, so the text built for GigE ports
					// is never shown.
					if (!isGiGeport) {
								 JMenuItem item = new JMenuItem(strHexAreaidTooltip);
								menu.add(item);
                        			menu.show(e.getComponent(), e.getX(), e.getY());
					}
					
		}        
}
