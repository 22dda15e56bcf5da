package com.obroren.web.fabric;

import com.obroren.gui.URLButton;
import com.obroren.util.BackgroundThread;
import com.obroren.util.JLabelMapListener;
import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapListener;
import com.obroren.util.MapModel;
import com.obroren.util.ModType;
import com.obroren.util.MultiMapModelDataCollection;
import com.obroren.util.debug.CheapTimer;
import com.obroren.web.eventview.Debug;
import com.obroren.web.AbstractJApplet;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventsButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;

/**
 * FabricWideApplet defines a set of commands for
 * running the entire Web Tools
 * launchpad on the fabric level.
 */
public class FabricWideApplet extends AbstractJApplet
    implements MapListener
{
  private EventModel    m_eventModel;
  
  private EventModelAdapter    m_eventModelAdapter;
  
  /** URL to fetch data. */
  private URL           m_dataURL;
  
  /** Updates switch status in background. */
  private BackgroundThread  m_dummiesThread;  
    
  private EventsButton  m_eventsButton;
  
  private RefreshState m_changeState;
  
  public static final String    APPLET_INFO
  = "FabricWideApplet. Copyright (c) 1999-2000 by Example Fabric "
      + "Works Ltd. All rights reserved.";

  private static final String   SWITCHURL_KEY     = "switchURL";

  /**
   * Time to wait before retrying to join the 
   * background thread.
   */
  private static final int SLEEP_TIME = 750;
  
  /**
   * The number of times to retry joining the background
   * thread before giving up.
   */
  private static final int MAX_TRIES = 2;
  
  /**
   * The number of milliseconds to wait for the background
   * thread to shutdown.
   */
  private static final int JOIN_TIME = 500;
  
  /** Time in seconds between polls of switch data. */
  private static final int    DATA_POLLTIME   = 15;

  /**
   * The FWA Data poll time
   */
  private static final String FWADATAPOLLTIME_KEY  = "FWADATAPOLLTIME";
  
  /**
   * The name of the file to fetch switch data.
   */
  private static final String DATA_PAGE = "FabricInfo.html";

  /**
   * Accepted values are OFF, REFRESH and REFRESH_ALL. Anything else, or no parameter, means ON.
   */
  private static final String FWAREPORTCHANGES  = "FWAREPORTCHANGES";
  public static final String TRUE  = "TRUE";

   /* 
    * Debugging value indicator
    */
  public static final String DEBUG    = "DEBUG";
  
  /* Parameter values for the Map:
  */
  public static final String NAME_KEY       = "switchname";
  public static final String DOMAINID_KEY   = "domainid";
  public static final String ETHERIP_KEY    = "switchetherIP";
  public static final String ETHERMASK_KEY  = "switchetherMsk";
  public static final String FIBREIP_KEY    = "switchfcIP";
  public static final String FIBREMASK_KEY  = "switchfcMsk";
  public static final String GATEWAY_KEY    = "switchgwIP";
  public static final String WORLDNAME_KEY  = "worldname";
  public static final String SWITCHTYPE_KEY = "switchType";
  public static final String FABRICOS_KEY   = "fabricVersion";

    
  /** Parameters for the Fabric Topology Button. */
  private static final String   TOPOLOGY_TITLE     = "Fabric Topology";
  private static final String   TOPOLOGY_PAGE      = "swFabric.htm";
  private static final String   TOPOLOGY_ICON      = "fabric_topo26.gif";
  private static final String   TOPOLOGY_STATUSBAR = "Displays Topology View";

  /** Parameters for the Name Server Button. */
  private static final String   NAMESERVER_TITLE     = "Name Server";
  private static final String   NAMESERVER_PAGE      = "NSTableShow.html";
  private static final String   NAMESERVER_ICON      = "name_server26.gif";
  private static final String   NAMESERVER_STATUSBAR = "Displays Name Server Table";


  /** Parameters for the Zone Admin Button. */
  private static final String   ZONEADMIN_TITLE     = "Zone Admin";
  private static final String   ZONEADMIN_PAGE      = "ZoneAdmin.html";
  private static final String   ZONEADMIN_ICON      = "zone_admin26.gif";
  private static final String   ZONEADMIN_STATUSBAR = "Open Zone Admin ";

  /** License key for Zone Admin */
  private static final String ZALICENSE_KEY = "ZALicense";
  /** True - if Zone Admin license is valid and operational */
  private static final String ZALICENSE_TRUE = "true";


  /** Parameters for the Fabric Events Button. */
  private static final String FABRICEVENTS_ICON = "fabric_events26.gif";
  private static final String FABRICEVENTS_STATUSBAR = "Open the Fabric Events Table";
  private static final String FABRICEVENTS_TOOLTIP = "Displays Fabric Events";
  private static final String FABRICEVENTS_TEXT = "Fabric Events";

  /** Parameters for the View Size saved URLParameters */
  private static final String WINDOWS_VIEWSIZE_PAGE = "?IASIZEMODE=WINDOWS_SMALL";
  private static final String MOTIF_VIEWSIZE_PAGE   = "?IASIZEMODE=MOTIF_SMALL";
  private static final String NORMAL_VIEWSIZE_PAGE  = "";

  /** Parameters for the View Size Buttons. */
  private static final String VIEWSMALLSIZE_ICON = "view_shrink26.gif";
  private static final String VIEWLARGESIZE_ICON = "view_grow26.gif";  
  private static final String VIEWSMALLSIZE_TITLE = "Summary View";
  private static final String VIEWLARGESIZE_TITLE = "Detail View";
  private static final String VIEWSIZE_STATUSBAR = "Change the size of the Switch Applets.";
  private static final String VIEWLARGE_TOOLTIP     = "Displays Detailed View";
  private static final String VIEWSMALL_TOOLTIP     = "Displays Summary View";

  protected final String URLPARAMETERS              = "URLPARAMETERS";
  protected final String IASIZEMODE                 = "IASIZEMODE";
  protected final String IASIZEMODE_WINDOWS_SMALL   = "WINDOWS_SMALL";
  protected final String IASIZEMODE_MOTIF_SMALL     = "MOTIF_SMALL";
  protected final String IASIZEMODE_WINDOWS         = "WINDOWS";

  protected RefreshButton refreshButton;

  /** Parameters for the Refresh Button. */
  private static final String REFRESH_TITLE          = "Refresh View";
  private static final String REFRESH_STABLE_ICON    = "tool_refresh_0_26.gif";
  private static final String REFRESH_TRANSIENT_ICON = "tool_refresh_1_26.gif";
  private static final String REFRESH_STATUSBAR      = "Refresh the current fabric view";
  private static final String REFRESH_TOOLTIP        = "Refreshes current view";

  /**
   * Set to false by the first non-null change event, after which further changes are reported to
   * the user.
   */
  protected boolean firstPoll       = true;

  /*
  * Common service for putting the MapModel of a container's JLabels into the Map of objects
  */
  private void buildMapModel( Object key,
                              Container container,
                              Map mapService 
  )
  {
  HashMap     childComp       = new HashMap();
  boolean     hasListener     = false;
  MapModel    mapModel        = null;
  ArrayList   listListeners   = new ArrayList();
  // Only the direct children of the container are examined. JLabels nested deeper are not
  // collected.
  Component [] allChildren    = container.getComponents();

    for ( int index = 0; index < allChildren.length; index++ )
    {
      // See if the newChild is a JLabel to hold 
      if ( allChildren[index] instanceof JLabel )
      {
        // Add the JLabel to the map
        childComp.put( allChildren[index], ((JLabel) allChildren[index]).getText() );
      }
      // See if the newChild is flagged as needing a listener
      else if ( "True".equals( allChildren[index].getName() ) )
      {
        // Set our flag - We need to add a MapListener
        hasListener = true;
      }
    }

    // If we have a MapListener to add
    if ( hasListener )
      // Add the listener to the List
      listListeners.add( new JLabelMapListener() );
      

      // Construct the map with all the JLabel elements and the MapListeners
      mapModel = new MapModel( childComp, listListeners );

      // Add the MapModel to the Map
      mapService.put( key, mapModel );
  }  

  /*
  * Common routine for putting together the view options panel
  */
  private JPanel createViewOptionsPanel()
  {
  Dimension         buttonSize;
  JPanel            optionsPanel;
  
    if ( isLAFMotif() )
      buttonSize = new Dimension( 160, 44 );
    else
      buttonSize = new Dimension( 155, 31 );

    // Vertical panel with left-aligned buttons
    optionsPanel = new JPanel();
    optionsPanel.setLayout( new BoxLayout( optionsPanel, BoxLayout.Y_AXIS ) );
    optionsPanel.setAlignmentX( Component.LEFT_ALIGNMENT );

    // Add some space between the Fabric Button
    optionsPanel.add( Box.createVerticalStrut( 20 ) );

    // Set the address link for the small view button depending on the look and feel
    String viewPage;
    // The summary page suffix depends on the look and feel, so Motif and Windows each get their
    // own small-size mode.
    if ( isLAFMotif() )
      viewPage = MOTIF_VIEWSIZE_PAGE;
    else
      viewPage = WINDOWS_VIEWSIZE_PAGE;


    // Reset the Address, Title, IconName, Tooltip
    ViewSizeButton viewLargeSizeButton = new ViewSizeButton( VIEWLARGESIZE_TITLE,
                                                             NORMAL_VIEWSIZE_PAGE,
                                                             getURLParameters(),
                                                             VIEWLARGESIZE_ICON, 
                                                             VIEWLARGE_TOOLTIP, 
                                                             VIEWSIZE_STATUSBAR, 
                                                             buttonSize, 
                                                             this, 
                                                             getAppletContext(), 
                                                             false, 
                                                             true, 
                                                             javax.swing.SwingConstants.LEFT, 
                                                             null );


    viewLargeSizeButton.setAlignmentX( Component.LEFT_ALIGNMENT );
    optionsPanel.add( viewLargeSizeButton );

    // Reset the Address, Title, IconName, Tooltip
    ViewSizeButton viewSmallSizeButton = new ViewSizeButton( VIEWSMALLSIZE_TITLE,
                                                             viewPage,
                                                             getURLParameters(),
                                                             VIEWSMALLSIZE_ICON, 
                                                             VIEWSMALL_TOOLTIP, 
                                                             VIEWSIZE_STATUSBAR, 
                                                             buttonSize, 
                                                             this, 
                                                             getAppletContext(), 
                                                             false, 
                                                             true, 
                                                             javax.swing.SwingConstants.LEFT, 
                                                             null );

    viewSmallSizeButton.setAlignmentX( Component.LEFT_ALIGNMENT );
    optionsPanel.add( viewSmallSizeButton );
    
    String sizeMode   = getParameter( IASIZEMODE );
    String buttonPage;
    if ( ( sizeMode != null ) &&
         ( sizeMode.equals( IASIZEMODE_WINDOWS_SMALL ) || 
           sizeMode.equals( IASIZEMODE_MOTIF_SMALL ) ) 
       )
    {
      // Refresh reloads with the size mode the page was opened with, so refreshing does not switch
      // between summary and detail view.
      buttonPage = viewPage;
    }
    // Else the normal size is the default 
    else
      buttonPage = NORMAL_VIEWSIZE_PAGE;

    // Reset the Address, Title, IconName, Tooltip
    String [] iconTypes = { REFRESH_STABLE_ICON, REFRESH_TRANSIENT_ICON };
    refreshButton = new RefreshButton( REFRESH_TITLE, 
                                       buttonPage, 
                                       getURLParameters(), 
                                       iconTypes, 
                                       REFRESH_TOOLTIP, 
                                       REFRESH_STATUSBAR,
                                       buttonSize, 
                                       this, 
                                       getAppletContext(), 
                                       false, 
                                       true,
                                       javax.swing.SwingConstants.LEFT, 
                                       null );

    refreshButton.setAlignmentX( Component.LEFT_ALIGNMENT );
    optionsPanel.add( refreshButton );
 
    // Add some space between the Fabric Button
    optionsPanel.add( Box.createVerticalStrut( 20 ) );

    // Add the separator between the view options and the switch types
    optionsPanel.add( new JSeparator( javax.swing.SwingConstants.HORIZONTAL ));


  
    // See what size is specified in the URL, highlight that button
    // If no match with the URL then use the viewLarge button as the default.
    if ( (sizeMode != null) && 
         (sizeMode.equals( IASIZEMODE_WINDOWS_SMALL ) || 
          sizeMode.equals( IASIZEMODE_MOTIF_SMALL ) ) )
    {
      viewSmallSizeButton.setSelected(true);
    }
    else
    {
     viewLargeSizeButton.setSelected(true);
    }

    return optionsPanel;
  }

  /**
   * Returns information about this applet.
   */
  public String getAppletInfo()
  {
    return APPLET_INFO;
  }

  /* Builds a Map of MapModels from the switch applets on the page.
  */
  public Map getFabricMap()
  {
    HashMap   lastResponse = new HashMap();
    
    try
    {
      // Iterate across all of the applets
      Enumeration enumContext = getAppletContext().getApplets();
      while ( enumContext.hasMoreElements() )
      {
        Object nextObject = enumContext.nextElement();
        // Find the JApplets
        if ( nextObject instanceof JApplet )
        {
          JApplet nextApplet = (JApplet) nextObject;
          // Check the Applet for a Switch Applet (or Dummy Applet)
          String appletInfo = nextApplet.getAppletInfo();
          // Only DummyApplet and IconApplet instances are recognised, matched by their exact
          // APPLET_INFO text. Other applets on the page are ignored.
          if ( DummyApplet.APPLET_INFO.equals( appletInfo ) ||
               IconApplet.APPLET_INFO.equals( appletInfo )
             )
          {
            // Send each Applet to buildMapModel to extract the data
            Container fwaButton  = nextApplet.getContentPane();
      
            Component [] fwaCompArray = fwaButton.getComponents();

            // Iterate across the first layer of Components - Looking for Boxes
            for ( int fwaAppletIndex = 0; fwaAppletIndex < fwaCompArray.length; fwaAppletIndex++ )
            {
              if ( fwaCompArray[fwaAppletIndex] instanceof Box )
              {
                // Return the array from the components of the Box
                Component [] compArray = ((Box) fwaCompArray[fwaAppletIndex]).getComponents();
                // Iterate over that component array looking for container of the JLabels
                for ( int jLabelIndex = 0; jLabelIndex < compArray.length; jLabelIndex++ )
                {
                  // A component named "MessageWrapper" is cast to Container, so that name must
                  // only be given to containers. A second wrapper under the same worldname
                  // replaces the first in the map.
                  if ( "MessageWrapper".equals( compArray[jLabelIndex].getName() ) )
                  {
                    // Send the JLabels to the building block
                    buildMapModel( nextApplet.getParameter( WORLDNAME_KEY ), 
                                   (Container) compArray[jLabelIndex], 
                                   lastResponse 
                                 );
                  }
                }
              }
            }
          }
        }
      }
    }
    catch ( Throwable inThread )
    {
      // Return whatever has been collected so far
    }
    return lastResponse;
  }

  /*
  * Parse the input URL parameters and strip out the important Applet parameters
  * Strip out IASIZEMODE tag     ITEMS
  */
  protected String    getURLParameters()
  {
    // With no URLPARAMETERS parameter, the result is the normal-size page value, an empty suffix.
    String urlParameters = getParameter( URLPARAMETERS );
  
    if ( urlParameters == null )
      return NORMAL_VIEWSIZE_PAGE;

    // Strip out parameters used by the Applet
    try
    {
    // Removes the "IASIZEMODE=..." pair so that each view button can append its own size mode. For
    // "a=1&IASIZEMODE=WINDOWS_SMALL&b=2", modeLeft is 4 and modeRight is 28, which gives "a=1&" +
    // "b=2" = "a=1&b=2".
    int modeLeft  = urlParameters.indexOf( IASIZEMODE );
    // When modeLeft is -1, indexOf treats the negative start as 0. modeRight is still computed,
    // but that branch returns the input unchanged.
    int modeRight = urlParameters.indexOf( "&", modeLeft );
  
      //--------------
      // Left-most index is 0, describes if we need the Left Piece of the string
      if ( modeLeft == 0 )
      {
        // Left-most index combined with a missing ampersand means send back an empty url
        if ( modeRight == -1 )
          return "";
        // Not -1 just return the right parsed string, skip the right hand ampersand
        else
          return urlParameters.substring( modeRight + 1 );
      }
      //--------------
      // Is the IASIZE mode not present in the currentString?
      // Just return the string
      else if ( modeLeft == -1 )
        return urlParameters;
      //--------------
      // Is the modeRight still not present?
      // Then just keep everything before the item
      else if ( modeRight == -1 )
        return urlParameters.substring( 0, modeLeft );
      //--------------
      // Not a special case - assume sensible string parameters on both ends of the mode parameter
      else
        return urlParameters.substring( 0, modeLeft ) + urlParameters.substring( modeRight + 1, urlParameters.length() );
    }
    catch ( java.lang.IndexOutOfBoundsException excp )
    {
        // If the indexes do not fit the string, the parameters are passed on unstripped rather
        // than lost.
        excp.printStackTrace(Debug.log);
        return urlParameters;
    }
  }

  /**
   * Initializes the applet. You never need to call this
   * directly; it is called when the applet is first loaded.
   */
  public void init()
  {
    m_changeState = new RefreshState(); 
    
    // How fabric changes are reported - default is ON
    String changeState = getParameter( FWAREPORTCHANGES );
    // checkState maps null or unknown text to ON, so setState never receives an invalid value from
    // here and cannot throw.
    m_changeState.setState( m_changeState.checkState( changeState ) );
    
    String debug = getParameter(DEBUG);
    // Debug output is enabled only for the exact, case-sensitive value "TRUE".
    Debug.setDebug(TRUE.equals(debug));
    
    // Setup event button
    m_eventModel = new EventModel();
    m_eventModelAdapter = new EventModelAdapter(m_eventModel);
    
    // Compute some sizes first...
    Dimension buttonSize;
    // The same pair of sizes is used in createViewOptionsPanel, so every button in the column gets
    // the same size under a given look and feel.
    if ( isLAFMotif() )
      buttonSize = new Dimension( 160, 44 );
    else
      buttonSize = new Dimension( 155, 31 );

    Container contentPane = Box.createVerticalBox();

    // Add a small vertical strut above the buttons
    contentPane.add( Box.createVerticalStrut( 4 ) );

    Container buttonPane = Box.createHorizontalBox();
    contentPane.add( buttonPane );

    // Create some horizontal space between the sides of the Panels
    if ( ! isLAFMotif() )
      buttonPane.add( Box.createHorizontalStrut( 4 ) );

    // Vertical box to hold the buttons
    Container buttonBox = Box.createVerticalBox();
    buttonPane.add(buttonBox);

    // Create some horizontal space between the sides of the Panels
    if ( ! isLAFMotif() )
      buttonPane.add( Box.createHorizontalStrut( 4 ) );

    // Create the Fabric Events button
    m_eventsButton = new EventsButton(m_eventModel, FABRICEVENTS_TEXT, 
                                      FABRICEVENTS_ICON, FABRICEVENTS_TOOLTIP,
                                      FABRICEVENTS_STATUSBAR, buttonSize, this,
                                      getAppletContext(), javax.swing.SwingConstants.LEFT, FABRICEVENTS_TEXT);

    m_eventsButton.setAlignmentX( Component.LEFT_ALIGNMENT );
    buttonBox.add( m_eventsButton );

    // Create the Fabric Topology button
    JComponent button = new URLButton( TOPOLOGY_TITLE,
                          TOPOLOGY_PAGE,
                          TOPOLOGY_ICON, 
                          TOPOLOGY_STATUSBAR, 
                          TOPOLOGY_STATUSBAR, 
                          buttonSize, 
                          this, 
                          getAppletContext(), 
                          false, 
                          javax.swing.SwingConstants.LEFT, 
                          null );


    button.setAlignmentX( Component.LEFT_ALIGNMENT );
    buttonBox.add( button );

    // Create the Name Server button
    button = new URLButton( NAMESERVER_TITLE,
                          NAMESERVER_PAGE,
                          NAMESERVER_ICON, 
                          NAMESERVER_STATUSBAR, 
                          NAMESERVER_STATUSBAR, 
                          buttonSize, 
                          this, 
                          getAppletContext(), 
                          true, 
                          javax.swing.SwingConstants.LEFT, 
                          new Dimension( 835, 530 ) );


    button.setAlignmentX( Component.LEFT_ALIGNMENT );
    buttonBox.add( button );

    // Render the Zone Admin button if a license has been obtained, otherwise
    // simply stay silent!
    if ( ZALICENSE_TRUE.equals(getParameter(ZALICENSE_KEY)) )
    {
        // Create the Zone Admin button
        button = new URLButton( ZONEADMIN_TITLE,
                              ZONEADMIN_PAGE,
                              ZONEADMIN_ICON, 
                              ZONEADMIN_STATUSBAR, 
                              ZONEADMIN_STATUSBAR, 
                              buttonSize, 
                              this, 
                              getAppletContext(), 
                              true, 
                              javax.swing.SwingConstants.LEFT, 
                              new Dimension( 640, 550 ) );


        button.setAlignmentX( Component.LEFT_ALIGNMENT );
        buttonBox.add( button );
    }


    // Add some space between the Fabric Button
    buttonBox.add( Box.createVerticalStrut( 20 ) );

    // Add the separator between the view options and the switch types
    buttonBox.add( new JSeparator( javax.swing.SwingConstants.HORIZONTAL ));
    
    // Must run inside init() before start(), because this call creates refreshButton, which
    // mapChanged() uses.
    buttonBox.add(createViewOptionsPanel());

    // The glue pushes the status legend to the bottom of the button column.
    buttonBox.add(Box.createVerticalGlue());

    buttonBox.add( new StatusLegend() );

    // Lay out the buttons and the events area
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add( contentPane, BorderLayout.NORTH );
    getContentPane().add( m_eventModelAdapter, BorderLayout.SOUTH );
    
    try
    {
      // On failure, m_dataURL stays null and the error is only logged.
      m_dataURL = new URL( getCodeBase(), DATA_PAGE );
    } catch ( MalformedURLException e )
    {
      e.printStackTrace(Debug.log);
    }

    // Setup the boxed border
    ((JPanel) getContentPane()).setBorder( new EtchedBorder( EtchedBorder.LOWERED ) );
  }

  /* 
   * Service the Map that is returning values
   *  
   */
  public void mapChanged(MapChangedEvent event)
  {
    int stateClass = m_changeState.getState();
    // Check on the state of the polling and refresh possibilities
    switch( stateClass )
    {
      case RefreshState.OFF:
            // Don't display anything under OFF scenario 
      break;
      
      // REFRESH deliberately has no break. A null event or any non-ADD change stops here, while an
      // ADD event falls through into the REFRESH_ALL reload below.
      case RefreshState.REFRESH:
            // Only reload when something was added
            if ( event == null || ! ModType.ADD.equals( event.getType() ) )
            {
              firstPoll = false;
              break;
            }
      case RefreshState.REFRESH_ALL:
            // Reached by REFRESH_ALL for any event, or by REFRESH for an ADD event.
            // After the first poll, the whole page is reloaded with the original URL parameters.
            if ( firstPoll )
            {
              // The first poll only loads the initial data
              firstPoll = false;
            }
            else if ( event != null )
            {
              String relativeURL = getParameter( URLPARAMETERS );
              if ( relativeURL == null )
                relativeURL = "";
              
              URL destURL;
              try
              {
                // Get the base path of the applet
                destURL = new URL( getCodeBase() + "?" + relativeURL );
              }
              catch ( MalformedURLException e )
              {
                // Just get the Base Applet URL
                e.printStackTrace(Debug.log);
                // The applet's base URL is the fallback destination, so a reload still happens
                // even when the parameter string cannot form a valid URL.
                destURL = getCodeBase();
              }
              
              // Reload the page
              getAppletContext().showDocument(destURL);
            }
      break;
      
      // Also covers any state value not listed above. In practice RefreshState only ever holds ON,
      // OFF, REFRESH or REFRESH_ALL.
      case RefreshState.ON:
      default:
        // No change event, clear status bar and exit
        if ( event == null )
        {
          getAppletContext().showStatus( "" );
          // refreshButton is created in init() through createViewOptionsPanel(), and init() runs
          // before start() begins polling. This call relies on that order.
          refreshButton.setRefreshState(false);
        }
        // The fabric changed after the first poll - warn the user
        else if ( ! firstPoll  )
        { 
          getAppletContext().showStatus("The Fabric has changed -- " 
              + "please Reload / Refresh"
              );
          
          refreshButton.setRefreshState(true);
        }
        else 
        {
          // The first poll only loads the initial data
          firstPoll = false;
        }
      break;  // On case
    }   // Switch
  }

  /**
   * Called by the browser when the user returns
   * to the HTML page, this is where you can restart
   * threads or other assets that were turned off in
   * stop().
   */
  public void start() 
  {
    // Default is 15 seconds, giving a 15000 ms period. A parameter that is not a number keeps this
    // default.
    int pollTime = DATA_POLLTIME;

    // Refresh POLL data at a fixed rate
    String pollTimeParam = getParameter( FWADATAPOLLTIME_KEY );
    if ( pollTimeParam != null )
    {
      // If numerical, use it as the poll time in seconds
      try
      {
          pollTime = Integer.parseInt( pollTimeParam );
      } 
      catch ( NumberFormatException pollParam )
      {
        // Do nothing, use defaults
      }
    }

    // Start polling the fabric data
    if ( pollTime >= 0 )
    {
      CheapTimer parser = new CheapTimer( 
          new MultiMapModelDataCollection( m_dataURL,
              WORLDNAME_KEY, this ),
              (int) (pollTime * 1000L)
      );
      m_dummiesThread = new BackgroundThread( parser );
      m_dummiesThread.start();
    }    
  }

  /**
   * This is where you stop threads or do anything
   * else to reduce the burden on the browser when
   * the user leaves the HTML page that holds the
   * applet.
   */
  public void stop() 
  {
    // Interrupt the background polling thread
    if (m_dummiesThread != null)
    {
      // Attempt to stop thread
      m_dummiesThread.interrupt();
      
      // Wait for it to die...
      try
      {
        m_dummiesThread.join(JOIN_TIME);
      } catch (InterruptedException e)
      {
        // Don't care
      }

      // Cleared whether or not the thread has died, so the next start() creates a fresh thread
      // instead of reusing this one.
      m_dummiesThread = null;
    }
    
    // Clear old event data
    m_eventModel.clear();
  }

  /**
   * Holds how mapChanged reacts to fabric changes. Only the four constants below are ever stored.
   */
  private final class RefreshState
  {
        /**
         * ON is the state when FWAREPORTCHANGES is absent or unrecognised.
         */
        private int m_state = ON;
        
        public static final int ON = 1;
        public static final int OFF = 2;
        public static final int REFRESH = 3;
        public static final int REFRESH_ALL = 4;
        
        private static final String OFF_STRING = "OFF";
        private static final String REFRESH_STRING = "REFRESH";
        private static final String REFRESH_ALL_STRING = "REFRESH_ALL";
        
        public RefreshState()
        {
            
        }
        
        /**
         * Comparison is exact and case-sensitive, so "off" yields ON. A null input also yields ON.
         */
        public int  checkState( String state )
        { 
          if ( OFF_STRING.equals( state ) )
          {
            return OFF;
          }
          else if ( REFRESH_STRING.equals( state ) )
          {
              return REFRESH;
          }
          else if ( REFRESH_ALL_STRING.equals( state ) )
          {
              return REFRESH_ALL;
          }
          else // Assume On
              return ON;   
        }
        
        public int getState()
        {
            return m_state;
        }
        
        /**
         * Rejects any int other than the four constants with IllegalArgumentException, so m_state
         * always holds a valid state.
         */
        public void setState( int state )
        {
            switch ( state )
            {
              case ON:
                    m_state = ON;
                    break;
                    
              case OFF:
                    m_state = OFF;
                     break;
                    
              case REFRESH:
                    m_state = REFRESH;
                    break;
                    
              case REFRESH_ALL:
                    m_state = REFRESH_ALL;
                    break;
                    
              default:
                    throw new IllegalArgumentException("Invalid state:" + state);
            }
        }
  }
}
