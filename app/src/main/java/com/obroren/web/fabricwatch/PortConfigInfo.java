/*
 * Serializable holder of port configuration data that adds a switch info list and a
 * two-dimensional table of valid-port flags to the inherited ElemConfigInfo. The getters and
 * setters store and return the same references, so callers share the list and the array.
 */
package com.obroren.web.fabricwatch;

import java.io.Serializable;
import java.util.ArrayList;

public class PortConfigInfo extends ElemConfigInfo implements Serializable {

  public static int SWITCH_TYPE = 0;
  public static int SWITCH_POSITION = 1;
  public static int NUM_OF_PORTS_PER_BLADE = 2;
  public static int NUM_OF_SLOTS = 3;
  public PortConfigInfo () { }

  private ArrayList m_switchinfo;
  private boolean[][] m_validPorts;

  public ArrayList getSwitchInfo () {
    return m_switchinfo;
  }

  public boolean[][] getValidPorts () {
    return m_validPorts;
  }

  public void setSwitchInfo(ArrayList switchinfo) {
    this.m_switchinfo = switchinfo;
  }

  public void setValidPorts(boolean[][] validPorts) {
    this.m_validPorts = validPorts;
  }
}
