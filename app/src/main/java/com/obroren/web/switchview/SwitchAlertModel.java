package com.obroren.web.switchview;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 *  Singleton model which informs all listeners of connection lost
 *  and connection established events.
 */
public class  SwitchAlertModel  {
/**
 *  A singleton instance.
 */
  private static transient  SwitchAlertModel  instance=null;
/**
 *  Array of listeners.
 */
  private transient Vector switchAlertListeners;
 
  private transient Runnable runnable;

  private boolean connected=true;
  
  /**
   * -1 equals ILLEGAL and is the stored reason whenever the model is connected.
   */
  private int disconnectedReason=-1;

  public static final int ILLEGAL=-1;
  public static final int UNKNOWN=0;
  public static final int NO_LICENSE=1;

/**
 *  A default constructor.
 */
  private SwitchAlertModel()  {
    runnable=new Runnable()  {
      public void run()  {    
        fireModelChanged(new SwitchAlertEvent(this));
      }
	  };
  }

 /**
 *  Adds a listener to the switchAlertListeners table.
 *
 */
  public  synchronized  void   addSwitchAlertListener(SwitchAlertListener listener)  {
    Vector v=(switchAlertListeners==null)?new Vector(2):(Vector) this.switchAlertListeners.clone();
    if (!v.contains(listener))  {
      v.addElement(listener);
      switchAlertListeners=v;
    }
  }

  /**
   * Iterates a snapshot of the copy-on-write list.
   */
  protected void  fireModelChanged(SwitchAlertEvent event)  {
    if (switchAlertListeners != null) {
      Vector v = switchAlertListeners;
      int count = v.size();
      for (int i = 0; i < count; i++) {
        ((SwitchAlertListener)v.elementAt(i)).modelChanged(event);
      }
    }
  }

  public Color getBackgroundColor()  {
    return Color.yellow;
  }

  public synchronized int getDisconnectedReason() {
    return this.disconnectedReason;
  }
 
  public Font getFont()  {
    // Style 0 is Font.PLAIN. A new Font is made on every call.
    return new Font("Dialog", 0, 11);
  }

  public Color getForegroundColor()  {
    return Color.red;
  }
 
  /**
   * Lazily created. The method is synchronized so concurrent first calls still make only one
   * instance.
   */
  /**
   * Releases the shared model and its listeners; the next getInstance builds a new one.
   */
  public static synchronized void cleanUp() {
    instance = null;
  }

  /**
   * Drops the listeners of the shared model, before the switch panels are rebuilt for a new
   * context and register again.
   */
  public static synchronized void clear() {
    if (instance != null) {
      instance.switchAlertListeners = null;
    }
  }

  public static synchronized  SwitchAlertModel getInstance()  {
    if ( instance == null) instance = new SwitchAlertModel();
    return instance;
  }
 
 /**
 * Text message.
 */
  public  String getProblemStatement()  {
    return new String(" Lost connection to ");
}
 
 /**
 * Text message.
 */
  public  String getSolutionStatement()  {
    return new String(" Contacting switch, please wait... ");
  }
  
  public synchronized boolean isConnected() {
    return this.connected;
  }
   
 /**
 * Removes a listener from the switchAlertListeners table
 *
 */
  public synchronized  void  removeSwitchAlertListener(SwitchAlertListener listener)
  {
    Vector v;
    if (this.switchAlertListeners != null &&
        this.switchAlertListeners.contains(listener))  
    {
      v = (Vector) this.switchAlertListeners.clone();
      v.removeElement(listener);
      this.switchAlertListeners = v;
    }
  }
  
  /**
   * Notification of connectivity.
   * If connection is closed, disconnection reason is set to UNKNOWN.
   *
   * @param conn - true for connection, false for disconnection
   */
  public synchronized void setConnected(boolean conn) {
    // Passes UNKNOWN. A connected model stores -1, and the early-return test compares against
    // -1 when connecting, so repeated setConnected(true) calls do not fire.
    setConnected(conn, UNKNOWN);
  }
  
  public synchronized void setConnected(boolean conn, int reason) {

// no change in state, return
    if ( this.connected == conn && this.disconnectedReason == (conn ? ILLEGAL : reason) ) return;

// update connection state
    this.connected = conn;
    
    // The reason is kept only while disconnected. On reconnect it is reset to -1 whatever was
    // passed.
    if ( !this.connected ) {
      this.disconnectedReason = reason;
    } else {
      this.disconnectedReason = -1;
    }
  // Listeners run at once on the calling thread while this model's lock is held.
  fireModelChanged(new SwitchAlertEvent(this));
  }

}
