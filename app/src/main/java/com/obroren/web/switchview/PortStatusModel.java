/*
 * Holds the display state of one switch port and tells PortStatusListener objects when it changes.
 * Parsed values arrive through the setters, which only record a change by raising the dataChanged
 * flag. The notification goes out later, when dataChanged(ParseEvent) is called: it clears the
 * flag and posts fireModelChanged to the Swing event thread. The model also listens to the shared
 * SwitchAlertModel and copies its connection state into connected through the same flag. The
 * listener list is copied on every add or remove, so firing walks a snapshot without locking.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class PortStatusModel
    implements ParseModel, com.obroren.web.switchview.SwitchAlertListener {
  /**
   * Copy-on-write list: it is never changed in place, only replaced by a modified clone, so the
   * loop in fireModelChanged is not disturbed by a concurrent add or remove.
   */
  private transient Vector portStatusListeners;
  /**
   * Raised by any notifying setter whose value really changes and cleared when
   * dataChanged(ParseEvent) posts the event, so several changes between two parse events produce a
   * single notification.
   */
  private transient boolean dataChanged = false;
  private boolean connected;
  /**
   * The gbic type forms that setGbicType accepts: exact matches for ETHERNET, G_NOCARD and G_NONE,
   * and prefix matches for G_CU, G_SW and G_LW.
   */
  public static final String ETHERNET = "Ethernet";
  public static final String G_NOCARD = "No_Card";
  public static final String G_NONE = "--";
  public static final String G_CU = "cu";
  public static final String G_SW = "sw";
  public static final String G_LW = "lw";
  /**
   * Initial values, reported until the setters replace them.
   */
  private String worldName = "12:34:56:78:90:12:34:56";
  private String status = "LASER_FAULT";
  private String portType = "U-Port";
  private String gbicType = "--";
  private int ledState = 8;
  private int bladeNumber = -1;
  private int portNumber = -1;
  private long throughput = 0L;
  private int switchType = -1;
  private boolean serialIdGbic = false;
  private int portSpeed = -1;
  private String portName = "";
  private String portIndex = "0";
  private String portState = "";
  private String physicalState = "";
  private String fwHealth = "";
  private String protocol = null;
  private boolean persistentDisable = false;
  private boolean swapped = false;
  /** FC ports before the GigE ports of this switch; GigE ports are numbered after them. */
  private int fcPortCount = 0;

  /**
   * Registers with the SwitchAlertModel singleton and copies its current connection state, so a
   * port created while disconnected starts with connected false without waiting for an alert
   * event.
   */
  public PortStatusModel(int switchType, int bladeNumber, int portNumber) {
    this.switchType = switchType;
    this.bladeNumber = bladeNumber;
    this.portNumber = portNumber;

    SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
    alertModel.addSwitchAlertListener(this);
    connected = alertModel.isConnected();
  }

  /**
   * A port of the given blade whose switch type is not known.
   */
  public PortStatusModel(int bladeNumber, int portNumber) {
    this(-1, bladeNumber, portNumber);
  }

  /**
   * A listener that is already present is ignored; a new list is published only when one is
   * actually added.
   */
  public synchronized void addPortStatusListener(PortStatusListener l) {
    java.util.Vector v = portStatusListeners == null ? new Vector(2) :
        (java.util.Vector)
        portStatusListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      portStatusListeners = v;
    }
  }

  /**
   * Does nothing unless a setter raised the flag since the last call. The flag is cleared before
   * the Runnable is posted, so a change made while the event is still pending raises it again and
   * is sent on the next parse event. Listeners reached this way run on the Swing event thread,
   * after this method has returned.
   */
  public void dataChanged(ParseEvent pe) {
    if (dataChanged) {
      dataChanged = false;

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          fireModelChanged(new PortStatusEvent(PortStatusModel.this));
        }
      });
    }
  }

  /**
   * Reads the list reference once, so a listener added or removed during the loop takes effect
   * only from the next event.
   */
  protected void fireModelChanged(PortStatusEvent e) {
    if (portStatusListeners != null) {
      Vector v = portStatusListeners;
      int count = v.size();

      for (int i = 0; i < count; i++) {
        ( (PortStatusListener) v.elementAt(i)).modelChanged(e);
      }
    }
  }

  public String getPortName() {
    return portName;
  }

  /**
   * Like the other notifying setters, this stores the value and raises dataChanged only when it
   * differs, so parsing identical data again sends no event.
   */
  public void setPortName(String portName) {
    if (!this.portName.equals(portName)) {
      this.portName = portName;
      dataChanged = true;
    }
  }

  /** The port index, a decimal number. */
  public String getPortIndex() {
    return portIndex;
  }

  public void setPortIndex(String portIndex) {
    if (!this.portIndex.equals(portIndex)) {
      this.portIndex = portIndex;
      dataChanged = true;
    }
  }

  public String getPortState() {
    return portState;
  }

  public void setPortState(String portState) {
    if (!this.portState.equals(portState)) {
      this.portState = portState;
      dataChanged = true;
    }
  }

  public String getPhysicalState() {
    return physicalState;
  }

  public void setPhysicalState(String physicalState) {
    if (!this.physicalState.equals(physicalState)) {
      this.physicalState = physicalState;
      dataChanged = true;
    }
  }

  /** The port's Fabric Watch health, e.g. "Healthy"; "Unmonitored" or empty when not watched. */
  public String getFwHealth() {
    return fwHealth;
  }

  public void setFwHealth(String fwHealth) {
    if (!this.fwHealth.equals(fwHealth)) {
      this.fwHealth = fwHealth;
      dataChanged = true;
    }
  }

  public int getFCPortCount() {
    return fcPortCount;
  }

  public int getBladeNumber() {
    return bladeNumber;
  }

  public String getGbicType() {
    return gbicType;
  }

  public int getLedState() {
    return ledState;
  }

  public int getPortNumber() {
    return portNumber;
  }

  public int getPortSpeed() {
    return portSpeed;
  }

  public String getPortType() {
    return portType;
  }

  public String getStatus() {
    return status;
  }

  public int getSwitchType() {
    return switchType;
  }

  public long getThroughput() {
    return throughput;
  }

  public String getWorldName() {
    return worldName;
  }

  public boolean isConnected() {
    return connected;
  }

  public boolean isSerialIdGbic() {
    return serialIdGbic;
  }

  /**
   * A disconnect with reason code 1 is ignored and leaves connected as it was. Any other alert
   * copies the alert model's connection state through setConnected, which raises dataChanged only
   * on an actual change.
   */
  public void modelChanged(com.obroren.web.switchview.SwitchAlertEvent e) {
    SwitchAlertModel model = (SwitchAlertModel) e.getSource();
    if (!model.isConnected() &&
        model.getDisconnectedReason() == 1) {
      return;
    }

    setConnected(model.isConnected());
  }

  /**
   * Clones only when the listener is present, so removing an unknown listener leaves the published
   * list as it is.
   */
  public synchronized void removePortStatusListener(PortStatusListener l) {
    if (portStatusListeners != null && portStatusListeners.contains(l)) {
      Vector v = (Vector) portStatusListeners.clone();
      v.removeElement(l);
      portStatusListeners = v;
    }
  }

  public void setConnected(boolean b) {
    if (this.connected == b) {
      return;
    }

    this.connected = b;
    dataChanged = true;
  }

  /**
   * Values that match none of the accepted gbic type forms are dropped without any change. For an
   * accepted value the serial-id flag comes from its suffix: "sw (Serial id SFP)" starts with the
   * sw prefix and ends with "(Serial id SFP)", so serialIdGbic becomes true, while a plain "sw"
   * makes it false.
   */
  public void setGbicType(String gbicType) {
    if (this.gbicType != null && this.gbicType.equals(gbicType)) {
      return;
    }

    if (gbicType.equals("Ethernet") || gbicType.equals("No_Card") ||
        gbicType.equals("--") || gbicType.startsWith("cu") ||
        gbicType.startsWith("lw") || gbicType.startsWith("sw")) {
      if (gbicType.endsWith("(Serial id SFP)")) {
        setSerialIdGbic(true);
      }
      else {
        setSerialIdGbic(false);
      }
      this.gbicType = gbicType;
      dataChanged = true;
    }
  }

  /**
   * Only the values 0 through 8 are stored; anything else is ignored and raises no event.
   */
  public void setLedState(int ledState) {
    if (this.ledState == ledState) {
      return;
    }

    if (ledState == 8 ||
        ledState == 7 ||
        ledState == 6 ||
        ledState == 5 ||
        ledState == 3 ||
        ledState == 2 ||
        ledState == 1 ||
        ledState == 0 ||
        ledState == 4) {
      this.ledState = ledState;
      dataChanged = true;
    }
  }

  public void setPortSpeed(int portSpeed) {
    if (this.portSpeed == portSpeed) {
      return;
    }
    this.portSpeed = portSpeed;
    dataChanged = true;
  }

  public void setPortType(String type) {
    if (portType != null && portType.equals(type)) {
      return;
    }
    portType = type;
    dataChanged = true;
  }

  /**
   * Raises no flag itself. Its only caller, setGbicType, raises dataChanged with it, so a
   * serialIdGbic change reaches listeners only together with a gbic type change.
   */
  private void setSerialIdGbic(boolean b) {
    serialIdGbic = b;
  }

  public void setStatus(String status) {
    if (this.status != null && this.status.equals(status)) {
      return;
    }

    this.status = status;
    dataChanged = true;
  }

  public void setThroughput(long throughput) {
    if (this.throughput == throughput) {
      return;
    }

    this.throughput = throughput;
    dataChanged = true;
  }

  public void setWorldName(String worldName) {
    if (this.worldName != null && this.worldName.equals(worldName)) {
      return;
    }

    this.worldName = worldName;
    dataChanged = true;
  }

  // ---- port administration readings (dm.Switch.AdvPortFactory fills them from switch.html)

  private String areaID = "";
  private String degradedPort = "";
  private String licensedPort = "";
  private int accessLevel = 1;
  private int speedLedState;

  /**
   * Unlike the setters above, these administration setters store the value without touching
   * dataChanged, so on their own they never cause a listener notification.
   */
  public void setAreaID(String areaID) {
    this.areaID = areaID;
  }

  public void setDegradedPort(String degradedPort) {
    this.degradedPort = degradedPort;
  }

  /** The port's protocol (jPortProtocol, e.g. FC). */
  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  /** Whether the port is persistently disabled (persistentDisable). */
  public boolean isPersistentDisable() {
    return persistentDisable;
  }

  public void setPersistentDisable(boolean persistentDisable) {
    this.persistentDisable = persistentDisable;
  }

  /** Whether the port has been swapped with another (isSwapped). */
  public boolean isSwapped() {
    return swapped;
  }

  public void setSwapped(boolean swapped) {
    this.swapped = swapped;
  }

  /** "0" when the switch reports the port as not licensed. */
  public String getLicensedPort() {
    return licensedPort;
  }

  public void setLicensedPort(String licensedPort) {
    this.licensedPort = licensedPort;
  }

  /** 0 when the user has no access to the port, else 1. */
  public void setAccessLevel(int accessLevel) {
    this.accessLevel = accessLevel;
  }

  public void setSpeedLedState(int speedLedState) {
    this.speedLedState = speedLedState;
  }
}
