package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Holds the status informaion (status and reason string).
 * The status is one of: HEALTHY, MARGINAL, DOWN, UNMONITORED, or UNKNOWN
 *
 */
public  class  StatusModel implements ParseModel  {

  /**
   * Copy-on-write list: add and remove install a new Vector, so firing can walk the old one
   * without locking.
   */
  private transient Vector statusListeners=null;

  /**
   * Setters raise this flag and dataChanged(ParseEvent) clears it, so several setter calls between
   * parse events give a single notification.
   */
  private transient boolean dataChanged=false;

  /**
   * Starts HEALTHY, so setStatus(STATUS_HEALTHY) on a fresh model does not mark a change.
   */
  private int status=StatusModel.STATUS_HEALTHY;

  private String reason="";

  private String statusName;

// Possible switch status values
  public static final int STATUS_UNKNOWN=0;
  public static final int STATUS_HEALTHY=1;
  public static final int STATUS_MARGINAL=2;
  public static final int STATUS_DOWN=3;
  public static final int STATUS_UNMONITORED=4;

// Human readable status text
  public static final String swStatusStatement =
  "The overall switch status is ";

/**
 *  Adds a listener to the StatusListeners table.
 *
 */
  public  synchronized  void   addStatusListener(StatusListener listener)  {
    // Adding the same listener twice has no effect.
    Vector v=(statusListeners==null)?new Vector(2):(Vector) this.statusListeners.clone();
    if (!v.contains(listener))  {
      v.addElement(listener);
      statusListeners=v;
    }
  }
 
/**
 * This method is called when the switch configuration data has changed.
 * It is up to the switch model implementation to register as a parse
 * event with the appropriate parser.
 */
  public  void  dataChanged(ParseEvent ev)  {
    // A parse event with no setter change since the last one notifies nobody.
    if ( !this.dataChanged ) return;
    this.dataChanged=false;
    final Runnable eventThread=new Runnable()  {
      public void run()  {    
        // Inside this Runnable, this refers to the Runnable, so the StatusModel is named
        // explicitly as the event source.
        fireModelChanged(new StatusEvent(StatusModel.this));
      }
    };
	  // Listeners are called later on the Swing event thread, not on the parser's thread.
	  SwingUtilities.invokeLater(eventThread);    
  }
  
/**
*  Notifies all registered listeners that the model has changed.
*
*/
  protected void  fireModelChanged(StatusEvent event)  {
    if (statusListeners != null) {
      // Works on a snapshot: listeners added or removed during firing take effect from the next
      // event.
      Vector v = statusListeners;
      int count = v.size();
      for (int i = 0; i < count; i++) {
        ((StatusListener)v.elementAt(i)).modelChanged(event);
      }
    }
  }

/**
 * Getter for status reason string
 */
  public String getReason()
  {
    return reason;
  }
  
/**
 * Getter for status
 */
  public int getStatus()
  {
    return status;
  }
  
/**
 * Getter for overall fabric switch status string
 *
 */
  public String getStatusText()
  {
    return statusName;
  }
  
/**
 * Removes a listener from the StatusListeners table
 *
 */
  public synchronized  void  removeStatusListener
    (StatusListener listener)
  {
    Vector v;
    if (statusListeners != null && statusListeners.contains(listener))  {
      v = (Vector) statusListeners.clone();
      v.removeElement(listener);
      statusListeners = v;
    }
  }
  
/**
 * Set status reason string
 *
 */
  public void setReason(String reason)  {
//  Don't set the dataChanged flag for redundant info
    if ((this.reason!=null) && (this.reason.equals(reason)))
      return;
    // A null current reason always counts as a change, even when the new reason is also null.
    this.reason = reason;
    this.dataChanged=true;
  }
  
/**
 * Set status
 *
 */
  public void setStatus(int status)  {
//  Don't set the dataChanged flag for redundant info
    if (this.status == status)
        return;
    this.status = status;
    this.dataChanged=true;
  }

/**
 * Set overall fabric switch status string
 *
 */
  public void setStatusText(String name)  {
//  Don't set the dataChanged flag for redundant info
    if ((this.statusName!=null) && (this.statusName.equals(name)))
      return;
    // statusName starts null, so the first call always marks a change.
    this.statusName = name;
    this.dataChanged=true;
  }
}
