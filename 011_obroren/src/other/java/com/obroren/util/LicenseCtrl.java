/*
 * Shows a modal Swing dialog when a server response signals a lost license, and reports the user's
 * choice as an int code. checkWebLicense looks at the connection's "Weblicense" header and then
 * the requested file path, and on either sign calls getOption. getOption creates the one shared
 * dialog under a lock and blocks in showDialog until a button closes it. actionPerformed stores
 * the choice in m_option for Retry and Quit, while Add License opens a page through the applet
 * context and leaves the dialog open. A caller that arrives while a dialog exists gets S_WAIT and
 * nothing is shown.
 */
package com.obroren.util;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LicenseCtrl extends JDialog implements ActionListener
{

  // singleton
  private static LicenseCtrl s_instance = null;
  // url for no webtools license
  private static final String NO_WEB_LICENSE_FILE_NAME = "/weblicchk.html";
  // return msg for successful operation
  public static final int S_OK = 0;
  // return msg for pending operation
  public static final int S_RETRY = 1;
  // return msg for canceled operation
  public static final int S_QUIT = 2;
  // return msg for busy
  public static final int S_WAIT = 3;
  /**
   * Stays S_OK until Retry or Quit sets it; showDialog reads it after the modal wait ends.
   */
  private int m_option = S_OK;
  // attrib's
  private String m_url;
  // parent applet
  private Applet m_applet;
  // commands
  private static final String[] commands = {
    "Retry", "Quit", "Add License"
  };
  private static final String[] cmdtips = {
	   "resume your current work after license is recovered", "close the application", "add the license back"
  };

  // text to display
  private static final String[] MESSAGES = {
    "WebTools license is missing.",
    "Please click Add License to add the license back,",
    "click Retry to resume your work after license recovery,",
    "or click Quit to close the application."
  };


  protected LicenseCtrl( String url, Applet applet, String appname )
  {
    // With no owner frame and modal set to true, setVisible in showDialog blocks the caller until
    // closeDialog hides the window.
    super( (Frame) null, true );
    String tappname = "";
    // For example, appname "Editor" gives the title "Editor: WebTools License Dialog", and null or
    // "" gives just "WebTools License Dialog".
    if ( appname != null && appname.length() > 0 )
      tappname = appname + ": ";
    setTitle( tappname + "WebTools License Dialog" );
    m_url = url;
    m_applet = applet;
    initComponents( );
  }

  public void actionPerformed( ActionEvent ev )
  {
    String command = ev.getActionCommand( );
    if ( command.equals( "Retry" ) )
    {
      m_option = S_RETRY;
      closeDialog( );
    }
    else if ( command.equals( "Quit" ) )
    {
      m_option = S_QUIT;
      closeDialog( );
    }
    else if ( command.equals( "Add License" ) )
    {
      // m_option is not changed on this branch, so the dialog stays up and the user must still
      // choose Retry or Quit.
      try
      {
        URL newurl = new URL( m_applet.getCodeBase( ), m_url );
        // open the license page through openwin.html in a separate window
        URL tmpurl = new URL( m_applet.getCodeBase( ), "openwin.html?openurl=" + newurl.toString( ) + ",wintitle=WebToolsLicense" + ",resize=yes,width=400,height=200" );
        m_applet.getAppletContext( ).showDocument( tmpurl, "tempwindow" );
      }
      catch ( Exception e )
      {
        // Any failure here, such as a malformed URL or a missing applet context, is only logged to
        // stderr.
        System.err.println( m_applet.getAppletInfo( ) + "  :  " + "could not launch WebTools license check : "
            + e.getMessage( ) );
      }
    }
  }

  public static int checkWebLicense( URLConnection connct, Applet applet )
  {
    return checkWebLicense( connct, applet, "" );
  }

  public static int checkWebLicense( URLConnection connct, Applet applet, String appname )
  {
    int rslt = S_OK;
    // Only the exact, case-sensitive value "Lost" triggers the dialog; a missing header falls
    // through to the path check.
    String status = connct.getHeaderField( "Weblicense" );
    if ( status != null && status.equals( "Lost" ) )
      rslt = getOption( NO_WEB_LICENSE_FILE_NAME, applet, appname );
    else
    {
      String file = connct.getURL( ).getFile( );
      // For example, a response for "/app/weblicchk.html" contains the name and shows the dialog,
      // while any other path returns S_OK.
      if ( file != null && file.indexOf( NO_WEB_LICENSE_FILE_NAME ) >= 0 )
        rslt = getOption( NO_WEB_LICENSE_FILE_NAME, applet, appname );
    }
    return rslt;
  }

  private void closeDialog( )
  {
    this.setVisible( false );
    this.dispose( );
  }

  private JButton getCmdButton( String name, String tip )
  {
    JButton button = new JButton( name );
    button.setPreferredSize( new Dimension( 120, 40 ) );
    button.setActionCommand( name );
    button.setToolTipText( tip );
    button.addActionListener( this );
    return button;
  }

  protected static int getOption( String url, Applet applet, String appname )
  {
    int rslt = S_OK;
    // The static string acts as one lock shared by every caller, so only one thread can create
    // s_instance; others get S_WAIT until it is cleared.
    synchronized ( NO_WEB_LICENSE_FILE_NAME )
    {
      if ( s_instance == null )
        s_instance = new LicenseCtrl( url, applet, appname );
      else
        rslt = S_WAIT;
    }
    if ( rslt == S_OK )
    {
      // Runs outside the lock because it blocks until a button closes the dialog; clearing
      // s_instance afterwards lets the next check build a new dialog.
      rslt = s_instance.showDialog( );
      s_instance = null;
    }
    return rslt;
  }

  private void initComponents( )
  {
    setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    // closing the window is ignored; the user must pick a button
    addWindowListener( new WindowAdapter( )
    {
      public void windowClosing( final WindowEvent e )
      {
      }
    } );
    // text panel
    getContentPane( ).setLayout( new BorderLayout( ) );
    final JPanel txtPanel = new JPanel( new GridLayout( MESSAGES.length, 1 ) );
    for ( int i = 0; i < MESSAGES.length; i++ )
    {
      JLabel label = new JLabel( MESSAGES[i] );
      label.setPreferredSize( new Dimension( 200, 20 ) );
      label.setHorizontalAlignment( SwingConstants.CENTER );
      txtPanel.add( label );
    }
    getContentPane( ).add( txtPanel, BorderLayout.CENTER );
    // bottom buttons
    final JPanel bottomPanel = new JPanel( new FlowLayout( ) );
    // commands and cmdtips are paired by index, so both arrays must keep the same length and
    // order, and each label doubles as the action command that actionPerformed compares against.
    for ( int i = 0; i < commands.length; i++ )
      bottomPanel.add( getCmdButton( commands[i], cmdtips[i] ) );
    bottomPanel.setPreferredSize( new Dimension( 480, 60 ) );
    getContentPane( ).add( bottomPanel, BorderLayout.SOUTH );
    pack( );
    setResizable( false );
    setLocation( 300, 200 );
    toFront( );
  }

  private int showDialog( )
  {
    if ( isVisible( ) )
      return S_WAIT;
    setVisible( true );
    return m_option;
  }
}
