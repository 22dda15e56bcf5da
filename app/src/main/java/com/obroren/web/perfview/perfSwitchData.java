/*
 * Holds descriptive settings for one switch, mostly strings and ints set and read through plain
 * accessors. setSwitchType also derives the port count and model name from a numeric type code.
 * This overwrites values set earlier with setNumPorts or setSwitchModel, so the order of the
 * setter calls decides which value is kept. Slots are kept as strings in a Vector in the order
 * they were added.
 */
package com.obroren.web.perfview;

import java.util.Vector;

public class perfSwitchData
{
  String worldname = null;
  String switchname = null;
  String switchetherIP = null;
  String switchfcIP = null;
  String version = null;
  String switchetherMsk = null;
  String switchgwIP = null;
  int switchType = 0;
  String switchModel = null;
  int numports = 0;
  int domainid = 0;
  /**
   * Created with capacity 3 and grows as needed; getSlots returns this same Vector, not a copy.
   */
  Vector slotVect = null;

  public perfSwitchData()
  {
    slotVect = new Vector(3);
  }

  public void addSlot(String s) {
    // A null slot is stored as "0", so every element is a non-null string.
    if(s != null) {
        slotVect.addElement(s);
    } else {
        slotVect.addElement("0");
    }
  }

  public int getDomainId() {
    return domainid;
  }

  public int getNumPorts()
  {
    return numports;
  }

  public Vector getSlots() {
    return slotVect;
  }

  public String getSwitchModel() {
    return switchModel;
  }

  public int getSwitchType()
  {
    return switchType;
  }

  public String getSwitchetherIP()
  {
    return switchetherIP;
  }

  public String getSwitchetherMsk()
  {
    return switchetherMsk;
  }


  public String getSwitchfcIP()
  {
    return switchfcIP;
  }

   public String getSwitchgwIP()
  {
    return switchgwIP;
  }

  public String getSwitchname()
  {
    return switchname;
  }

    public String getVersion()
  {
    return version;
  }

  public String getWorldname()
  {
    return worldname;
}

  public void setDomainId(int domainid) {
    this.domainid = domainid;
  }

  public void setNumPorts(int numports) {
    this.numports = numports;
  }

  public void setSwitchModel(String switchModel) {
    this.switchModel = switchModel;
  }

  // switch type code determines port count and model name
  public void setSwitchType(int switchType)
  {
    this.switchType = switchType;

    // Codes not listed here (such as 7, 10 or 11) change only switchType and leave numports and
    // switchModel as they were; for example, code 12 sets 32 ports and code 16 sets 8.
    if(this.switchType == 1) {
        numports = 8;
        switchModel = "SILKWORM";
    } else if (this.switchType == 2) {
        numports = 16;
        switchModel = "COCOON";
    } else if (this.switchType == 3) {
        numports = 8;
        switchModel = "COCOONJR";
    } else if (this.switchType == 4) {
        numports = 8;
        switchModel = "ECLIPSE";
    } else if (this.switchType == 5) {
        numports = 16;
        switchModel = "MIDAS";
    } else if (this.switchType == 6) {
        numports = 16;
        switchModel = "EINSTEIN";
    } else if (this.switchType == 8) {
        numports = 16;
        switchModel = "REDHEAD";
    } else if (this.switchType == 9) {
        numports = 16;
        switchModel = "CYLON";
    } else if (this.switchType == 16) {
        numports = 8;
        switchModel = "MOJO";
    } else if (this.switchType == 12) {
        numports = 32;
        switchModel = "TERMINATOR";
    }


  }

  public void setSwitchetherIP(String etherIP)
  {
     switchetherIP = etherIP;
  }

  public void setSwitchetherMsk(String etherMSK)
  {
    switchetherMsk = etherMSK;
  }

  public void setSwitchfcIP(String fcip)
  {
    switchfcIP = fcip;
  }

  public void setSwitchgwIP(String gw)
  {
    switchgwIP = gw;
  }

  public void setSwitchname(String name)
  {
    switchname = name;
  }

  public void setVersion(String ver)
  {
    version = ver;
  }

  public void setWorldname(String wname)
  {
    worldname = wname;
  }


}
