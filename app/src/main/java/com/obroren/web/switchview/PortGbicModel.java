package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * <p>Title: Switch</p>
 * <p>Description: UserSelectedPort GBIC parser model/dispatcher.</p>
 */

public class PortGbicModel extends com.obroren.dm.DomainObject implements ParseModel, Cloneable
{
  /**
   * All values start as empty strings and become null only if a setter is given null.
   */
  private String baudRate = "";
  private String brMax = "";
  private String brMin = "";
  private String connector = "";
  private String current = "";
  private String voltage = "";
  private String dateCode = "";
  private String encoding = "";
  private String gbicDistance = "";
  private String gbicMedia = "";
  private String gbicSpeed = "";
  private String idName = "";
  private String identifier = "";
  private String length50u = "";
  private String length625u = "";
  private String length9u = "";
  private String lengthCu = "";
  private String options = "";
  private String rxPower = "";
  private String serialNo = "";
  private String temperature = "";
  private String txPower = "";
  private String vendorName = "";
  private String vendorOUI = "";
  private String vendorPN = "";
  private String vendorRev = "";

  private boolean serialIdGbic = false;

  private int bladeNumber = 0;
  private int portNumber = 0;

  private transient Vector portGbicListeners = null;
  /**
   * Set by any setter that changes a value, and cleared when dataChanged(ParseEvent) dispatches.
   * Many setter calls between two dispatches produce a single notification.
   */
  private transient boolean dataChanged = false;

  /**
   * Constructor
   *
   * @param blade int
   * @param port int
   */
  public PortGbicModel(int blade, int port)
  {
    // Blade and port are fixed for the life of the model and have no setters.
    bladeNumber = blade;
    portNumber = port;
  }

  /**
   * addPortGbicListener
   *
   * @param portGbicListener PortGbicListener
   */
  public synchronized void addPortGbicListener(PortGbicListener portGbicListener)
  {
    // Copy-on-write: the vector is replaced, never changed in place. Adding a listener that is
    // already present does nothing.
    Vector v = portGbicListeners == null ? new Vector(2)
    : (Vector)portGbicListeners.clone();

    if (!v.contains(portGbicListener))
    {
      v.addElement(portGbicListener);
      portGbicListeners = v;
    }
  }

  /**
   * dataChanged
   *
   * @param e ParseEvent
   */
  public void dataChanged(ParseEvent e)
  {
    // Fires only if some setter changed a value since the last dispatch. The flag is cleared
    // before queueing, so a change made after this point is reported on the next call.
    if (dataChanged)
    {
      dataChanged = false;
      // Listeners are notified later on the Swing event thread, not on the calling thread.
      SwingUtilities.invokeLater(new Runnable(){
        public void run()
        {
          fireModelChanged(new PortGbicEvent(PortGbicModel.this));
        }
      });
    }
  }

  /**
   * fireModelChanged
   *
   * @param e PortGbicEvent
   */
  protected void fireModelChanged(PortGbicEvent e)
  {
    // Reads the vector without locking; add and remove swap in a new vector, so this loop sees one
    // fixed list.
    if (portGbicListeners != null)
    {
      Vector v = portGbicListeners;

      for (int i = 0, size = v.size(); i < size; i++)
      {
        PortGbicListener listener = (PortGbicListener)v.elementAt(i);

        listener.modelChanged(e);
      }
    }
  }

  /**
   * getBaudRate
   *
   * @return String
   */
  public String getBaudRate()
  {
    return baudRate;
  }

  /**
   * getBladeNumber
   *
   * @return int
   */
  public int getBladeNumber()
  {
    return bladeNumber;
  }

  /**
   * getBrMax
   *
   * @return String
   */
  public String getBrMax()
  {
    return brMax;
  }

  /**
   * getBrMin
   *
   * @return String
   */
  public String getBrMin()
  {
    return brMin;
  }

  /**
   * getConnector
   *
   * @return String
   */
  public String getConnector()
  {
    return connector;
  }

  /**
   * getCurrent
   *
   * @return String
   */
  public String getCurrent()
  {
    return current;
  }

  /**
   * getDateCode
   *
   * @return String
   */
  public String getDateCode()
  {
    return dateCode;
  }

  /**
   * getEncoding
   *
   * @return String
   */
  public String getEncoding()
  {
    return encoding;
  }

  /**
   * getGbicDistance
   *
   * @return String
   */
  public String getGbicDistance()
  {
    return gbicDistance;
  }

  /**
   * getGbicMedia
   *
   * @return String
   */
  public String getGbicMedia()
  {
    return gbicMedia;
  }

  /**
   * getGbicSpeed
   *
   * @return String
   */
  public String getGbicSpeed()
  {
    return gbicSpeed;
  }

  /**
   * getIdName
   *
   * @return String
   */
  public String getIdName()
  {
    return idName;
  }

  /**
   * getIdentifier
   *
   * @return String
   */
  public String getIdentifier()
  {
    return identifier;
  }

  /**
   * getLength50u
   *
   * @return String
   */
  public String getLength50u()
  {
    return length50u;
  }

  /**
   * getLength625u
   *
   * @return String
   */
  public String getLength625u()
  {
    return length625u;
  }

  /**
   * getLength9u
   *
   * @return String
   */
  public String getLength9u()
  {
    return length9u;
  }

  /**
   * getLengthCu
   *
   * @return String
   */
  public String getLengthCu()
  {
    return lengthCu;
  }

  /**
   * getOptions
   *
   * @return String
   */
  public String getOptions()
  {
    return options;
  }

  /**
   * getPortNumber
   *
   * @return int
   */
  public int getPortNumber()
  {
    return portNumber;
  }

  /**
   * getRxPower
   *
   * @return String
   */
  public String getRxPower()
  {
    return rxPower;
  }

  /**
   * getSerialNo
   *
   * @return String
   */
  public String getSerialNo()
  {
    return serialNo;
  }

  /**
   * getTemperature
   *
   * @return String
   */
  public String getTemperature()
  {
    return temperature;
  }

  /**
   * getTxPower
   *
   * @return String
   */
  public String getTxPower()
  {
    return txPower;
  }

  /**
   * getVendorName
   *
   * @return String
   */
  public String getVendorName()
  {
    return vendorName;
  }

  /**
   * getVendorOUI
   *
   * @return String
   */
  public String getVendorOUI()
  {
    return vendorOUI;
  }

  /**
   * getVendorPN
   *
   * @return String
   */
  public String getVendorPN()
  {
    return vendorPN;
  }

  /**
   * getVendorRev
   *
   * @return String
   */
  public String getVendorRev()
  {
    return vendorRev;
  }

  /**
   * getVoltage
   *
   * @return String
   */
  public String getVoltage()
  {
    return voltage;
  }

  /**
   * isSerialIdGbic
   *
   * @return boolean
   */
  public boolean isSerialIdGbic()
  {
    return serialIdGbic;
  }

  /**
   * removePortGbicListener
   *
   * @param portGbicListener PortGbicListener
   */
  public synchronized void removePortGbicListener(PortGbicListener portGbicListener)
  {
    if (portGbicListeners != null && portGbicListeners.contains(portGbicListener))
    {
      Vector v = (Vector)portGbicListeners.clone();

      v.removeElement(portGbicListener);
      portGbicListeners = v;
    }
  }

  /**
   * setBaudRate
   *
   * @param baudRate String
   */
  public void setBaudRate(String baudRate)
  {
    // An equal value leaves dataChanged alone, so a poll that changes nothing fires no event. When
    // the current value is null, every call counts as a change, including one passing null. All
    // the string setters below follow this rule.
    if (this.baudRate != null && this.baudRate.equals(baudRate))
      return;

    this.baudRate = baudRate;
    dataChanged = true;
  }

  /**
   * setBrMax
   *
   * @param brMax String
   */
  public void setBrMax(String brMax)
  {
    if (this.brMax != null && this.brMax.equals(brMax))
      return;

    this.brMax = brMax;
    dataChanged = true;
  }

  /**
   * setBrMin
   *
   * @param brMin String
   */
  public void setBrMin(String brMin)
  {
    if (this.brMin != null && this.brMin.equals(brMin))
      return;

    this.brMin = brMin;
    dataChanged = true;
  }

  /**
   * setConnector
   *
   * @param connector String
   */
  public void setConnector(String connector)
  {
    if (this.connector != null && this.connector.equals(connector))
      return;

    this.connector = connector;
    dataChanged = true;
  }

  /**
   * setCurrent
   *
   * @param current String
   */
  public void setCurrent(String current)
  {
    if (this.current != null && this.current.equals(current))
      return;

    this.current = current;
    dataChanged = true;
  }

  /**
   * setDateCode
   *
   * @param dateCode String
   */
  public void setDateCode(String dateCode)
  {
    if (this.dateCode != null && this.dateCode.equals(dateCode))
      return;

    this.dateCode = dateCode;
    dataChanged = true;
  }

  /**
   * setEncoding
   *
   * @param encoding String
   */
  public void setEncoding(String encoding)
  {
    if (this.encoding != null && this.encoding.equals(encoding))
      return;

    this.encoding = encoding;
    dataChanged = true;
  }

  /**
   * setGbicDistance
   *
   * @param gbicDistance String
   */
  public void setGbicDistance(String gbicDistance)
  {
    if (this.gbicDistance != null && this.gbicDistance.equals(gbicDistance))
      return;

    this.gbicDistance = gbicDistance;
    dataChanged = true;
  }

  /**
   * setGbicMedia
   *
   * @param gbicMedia String
   */
  public void setGbicMedia(String gbicMedia)
  {
    if (this.gbicMedia != null && this.gbicMedia.equals(gbicMedia))
      return;

    this.gbicMedia = gbicMedia;
    dataChanged = true;
  }

  /**
   * setGbicSpeed
   *
   * @param gbicSpeed String
   */
  public void setGbicSpeed(String gbicSpeed)
  {
    if (this.gbicSpeed != null && this.gbicSpeed.equals(gbicSpeed))
      return;

    this.gbicSpeed = gbicSpeed;
    dataChanged = true;
  }

  /**
   * setIdName
   *
   * @param idName String
   */
  public void setIdName(String idName)
  {
    if (this.idName != null && this.idName.equals(idName))
      return;

    this.idName = idName;
    dataChanged = true;
  }

  /**
   * setIdentifier
   *
   * @param identifier String
   */
  public void setIdentifier(String identifier)
  {
    if (this.identifier != null && this.identifier.equals(identifier))
      return;

    this.identifier = identifier;
    dataChanged = true;
  }

  /**
   * setLength50u
   *
   * @param length50u String
   */
  public void setLength50u(String length50u)
  {
    if (this.length50u != null && this.length50u.equals(length50u))
      return;

    this.length50u = length50u;
    dataChanged = true;
  }

  /**
   * setLength625u
   *
   * @param length625u String
   */
  public void setLength625u(String length625u)
  {
    if (this.length625u != null && this.length625u.equals(length625u))
      return;

    this.length625u = length625u;
    dataChanged = true;
  }

  /**
   * setLength9u
   *
   * @param length9u String
   */
  public void setLength9u(String length9u)
  {
    if (this.length9u != null && this.length9u.equals(length9u))
      return;

    this.length9u = length9u;
    dataChanged = true;
  }

  /**
   * setLengthCu
   *
   * @param lengthCu String
   */
  public void setLengthCu(String lengthCu)
  {
    if (this.lengthCu != null && this.lengthCu.equals(lengthCu))
      return;

    this.lengthCu = lengthCu;
    dataChanged = true;
  }

  /**
   * setOptions
   *
   * @param options String
   */
  public void setOptions(String options)
  {
    if (this.options != null && this.options.equals(options))
      return;

    this.options = options;
    dataChanged = true;
  }

  /**
   * setRxPower
   *
   * @param rxPower String
   */
  public void setRxPower(String rxPower)
  {
    if (this.rxPower != null && this.rxPower.equals(rxPower))
      return;

    this.rxPower = rxPower;
    dataChanged = true;
  }

  /**
   * setSerialIdGbic
   *
   * @param isSerialIdGbic boolean
   */
  public void setSerialIdGbic(boolean isSerialIdGbic)
  {
    // Only a real flip of the flag counts as a change.
    if (serialIdGbic == isSerialIdGbic)
      return;

    serialIdGbic = isSerialIdGbic;
    dataChanged = true;
  }

  /**
   * setSerialNo
   *
   * @param serialNo String
   */
  public void setSerialNo(String serialNo)
  {
    if (this.serialNo != null && this.serialNo.equals(serialNo))
      return;

    this.serialNo = serialNo;
    dataChanged = true;
  }

  /**
   * setTemperature
   *
   * @param temperature String
   */
  public void setTemperature(String temperature)
  {
    if (this.temperature != null && this.temperature.equals(temperature))
      return;

    this.temperature = temperature;
    dataChanged = true;
  }

  /**
   * setTxPower
   *
   * @param txPower String
   */
public void setTxPower(String txPower)
  {
    if (this.txPower != null && this.txPower.equals(txPower))
      return;

    this.txPower = txPower;
    dataChanged = true;
  }

  /**
   * setVendorName
   *
   * @param vendorName String
   */
  public void setVendorName(String vendorName)
  {
    if (this.vendorName != null && this.vendorName.equals(vendorName))
      return;

    this.vendorName = vendorName;
    dataChanged = true;
  }

  /**
   * setVendorOUI
   *
   * @param vendorOUI String
   */
  public void setVendorOUI(String vendorOUI)
  {
    if (this.vendorOUI != null && this.vendorOUI.equals(vendorOUI))
      return;

    this.vendorOUI = vendorOUI;
    dataChanged = true;
  }

  /**
   * setVendorPN
   *
   * @param vendorPN String
   */
  public void setVendorPN(String vendorPN)
  {
    if (this.vendorPN != null && this.vendorPN.equals(vendorPN))
      return;

    this.vendorPN = vendorPN;
    dataChanged = true;
  }

  /**
   * setVendorRev
   *
   * @param vendorRev String
   */
  public void setVendorRev(String vendorRev)
  {
    if (this.vendorRev != null && this.vendorRev.equals(vendorRev))
      return;

    this.vendorRev = vendorRev;
    dataChanged = true;
  }

  /**
   * setVoltage
   *
   * @param voltage String
   */
  public void setVoltage(String voltage)
  {
    if (this.voltage != null && this.voltage.equals(voltage))
      return;

    this.voltage = voltage;
    dataChanged = true;
  }

  // ---- media values the port administration SFP/QSFP views show

  private String waveLength = "";

  public String getWaveLength() {
    return waveLength;
  }

  public void setWaveLength(String value) {
    waveLength = value;
  }

  private String unitNumber = "";

  public String getUnitNumber() {
    return unitNumber;
  }

  public void setUnitNumber(String value) {
    unitNumber = value;
  }

  private String channelIndex = "";

  public String getChannelIndex() {
    return channelIndex;
  }

  public void setChannelIndex(String value) {
    channelIndex = value;
  }

  private String deviceTechnology = "";

  public String getDeviceTechnology() {
    return deviceTechnology;
  }

  public void setDeviceTechnology(String value) {
    deviceTechnology = value;
  }

  private String maxCaseTEmp = "";

  public String getMaxCaseTEmp() {
    return maxCaseTEmp;
  }

  public void setMaxCaseTEmp(String value) {
    maxCaseTEmp = value;
  }

  private String portType = "";

  public String getPortType() {
    return portType;
  }

  public void setPortType(String value) {
    portType = value;
  }


  // ---- as a model object of port administration (dm.DomainObject: listeners, refreshers)

  public Object getKey() {
    return "media " + getBladeNumber() + "/" + getPortNumber();
  }

  /** Takes the values of a fresh reading of the same port (every field of this class). */
  public void updateFrom(com.obroren.dm.DomainObjectI other) {
    java.lang.reflect.Field[] fields = PortGbicModel.class.getDeclaredFields();
    try {
      for (int i = 0; i < fields.length; i++) {
        int m = fields[i].getModifiers();
        if (!java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)
            && !fields[i].getType().equals(java.util.Vector.class)) {
          fields[i].setAccessible(true);
          fields[i].set(this, fields[i].get(other));
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    fireModelChange(new com.obroren.dm.ModelChangeEvent(this, com.obroren.dm.ModelChangeEvent.EVENT_TYPE_CHANGED));
  }

  public String toChecksumString() {
    return String.valueOf(getKey());
  }

  /** Tells the port administration views listening to this model (the refreshers call it). */
  public void fireModelChange(com.obroren.dm.ModelChangeEvent event) {
    super.fireModelChange(event);
  }

  /** A copy of the current values (the statistics view keeps one to show differences). */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
