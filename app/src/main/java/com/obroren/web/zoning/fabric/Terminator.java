/*
 * Defines a Switch subtype whose constructors only forward their arrays to Switch.
 */
package com.obroren.web.zoning.fabric;

public class Terminator extends Switch {
  public Terminator(String[] switchInfo, String[] userPorts, String[] portNames) {
    // Without separate area ids, the userPorts array is passed again as the area ids.
    this(switchInfo, userPorts, portNames, userPorts);
  }

  public Terminator(String[] switchInfo, String[] userPorts,String[] portNames, String[] areaIds) {
    super(switchInfo, userPorts, portNames, areaIds);
  }

}
