/*
 * Holds one thermal sensor's temperature, status text, state and detail text, which a parser
 * writes through the setters. Each setter raises a dirty flag only on a real change. dataChanged
 * then turns any number of changes since the last parse into one ThermoEvent, sent later on the
 * Swing event thread.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class ThermoModel implements ParseModel
{
  /**
   * Copy-on-write list: add and remove swap in a fresh clone, so firing can iterate a snapshot
   * without locking.
   */
  private transient Vector thermoListeners;
  private transient boolean dataChanged = false;
  private int thermoNumber;
  private int temperature = 20;
  private String status = "OK";
  private String detailedStates;
  public ThermoModel(int thermoNumber)
  {
    this.thermoNumber = thermoNumber;
  }


  public synchronized void addThermoListener(ThermoListener listener)
  {
    // A duplicate listener is ignored and leaves the current list untouched.
    Vector v = (thermoListeners == null) ? new Vector(2) : (Vector)thermoListeners.clone();

    if(!v.contains(listener))
    {
      v.addElement(listener);
      thermoListeners = v;
    }
  }


  /**
   * Clears the flag before posting, so changes made while the event waits are reported on the next
   * parse.
   */
  public void dataChanged(ParseEvent event)
  {
    if(dataChanged)
    {
      dataChanged = false;

      SwingUtilities.invokeLater(new Runnable()
                          {
                            public void run()
                            {
                              fireModelChanged(new ThermoEvent(ThermoModel.this));
                            }
                          });
    }
  }


  protected void fireModelChanged(ThermoEvent ev)
  {
    if(thermoListeners != null)
    {
      // Copies the reference once, so listeners added or removed while firing take effect only on
      // the next event.
      Vector ls = thermoListeners;
      int count = ls.size();

      for(int i=0; i<count; ++i)
        ((ThermoListener)ls.elementAt(i)).modelChanged(ev);
    }
  }


  public String getDetailedStates()
  {
    return detailedStates;
  }




  public int getState()
  {
    return state;
  }


  public String getStatus()
  {
    return status;
  }


  public int getTemperature()
  {
    return temperature;
  }


  public int getThermoNumber()
  {
    return thermoNumber;
  }


  public synchronized void removeThermoListener(ThermoListener listener)
  {
    if(thermoListeners != null && thermoListeners.contains(listener))
    {
      Vector v = (Vector)thermoListeners.clone();
      v.removeElement(listener);
      thermoListeners = v;
    }
  }


  /**
   * Marks a change even when the text is unchanged.
   */
  public void setDetailedStates(String detailedStates)
  {
    this.detailedStates = detailedStates;
    dataChanged = true;
  }


  public static final int STATE_NORMAL = 1;
  public static final int STATE_WARNING = 2;
  public static final int STATE_ALERT = 3;
  public static final int STATE_UNMONITORED = 4;
  private int state = STATE_NORMAL;

  public void setState(int state)
  {
    if(this.state == state)
      return;

    this.state = state;
    dataChanged = true;
  }


  public void setStatus(String status)
  {
    // When the current status is null, any new value, including null, counts as a change.
    if(this.status != null && this.status.equals(status))
      return;

    this.status = status;
    dataChanged = true;
  }


  public void setTemperature(int temperature)
  {
    if(this.temperature == temperature)
      return;

    this.temperature = temperature;
    dataChanged = true;
  }
}
