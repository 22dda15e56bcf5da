/*
 * Holds the media details and live readings of one interface's SFP as plain fields, keyed by its
 * name. toChecksumString joins all 29 fields into one semicolon-separated string. updateFrom uses
 * that string to compare the cached object with a freshly read one before copying every field
 * across. A single change event fires only when the two strings differ, so listeners hear about a
 * change in any field, including the float readings, and hear nothing when the new read matches.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * The SFP (media) of one CEE interface, read from the switch's Obroren_Media object.
 */
public class CEESFP extends DomainObject {

    /**
     * Text fields keep whatever the reader set, including null. StringBuffer writes a null one as
     * "null" in the checksum, so the field still takes its place between the separators.
     */
    private String identifier;
    private String connector;
    private String media;
    private String speed;
    private String name;
    private String distance;
    private String encoding;
    private String options;
    private String numPhysicalPins;
    private String location;
    private String connectorGender;
    private String vendorName;
    private String vendorOUI;
    private String vendorPN;
    private String vendorRev;
    private String serialNo;
    private String dateCode;
    /**
     * Readings are kept as float. The checksum prints them through Float.toString, so 3.3f appears
     * as "3.3" and an unset reading as "0.0".
     */
    private float voltage;
    private float current;
    private float rxPower;
    private float txPower;
    private float temperature;
    /**
     * Whole-number values default to 0 until set, and that 0 enters the checksum like any value
     * read from the switch.
     */
    private int baudrate;
    private int baudrateMax;
    private int baudrateMin;
    private int length9u;
    private int length50u;
    private int length625u;
    private int lengthCU;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getNumPhysicalPins() {
        return numPhysicalPins;
    }

    public void setNumPhysicalPins(String numPhysicalPins) {
        this.numPhysicalPins = numPhysicalPins;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getConnectorGender() {
        return connectorGender;
    }

    public void setConnectorGender(String connectorGender) {
        this.connectorGender = connectorGender;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorOUI() {
        return vendorOUI;
    }

    public void setVendorOUI(String vendorOUI) {
        this.vendorOUI = vendorOUI;
    }

    public String getVendorPN() {
        return vendorPN;
    }

    public void setVendorPN(String vendorPN) {
        this.vendorPN = vendorPN;
    }

    public String getVendorRev() {
        return vendorRev;
    }

    public void setVendorRev(String vendorRev) {
        this.vendorRev = vendorRev;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getDateCode() {
        return dateCode;
    }

    public void setDateCode(String dateCode) {
        this.dateCode = dateCode;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public float getCurrent() {
        return current;
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public float getRxPower() {
        return rxPower;
    }

    public void setRxPower(float rxPower) {
        this.rxPower = rxPower;
    }

    public float getTxPower() {
        return txPower;
    }

    public void setTxPower(float txPower) {
        this.txPower = txPower;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public int getBaudrateMax() {
        return baudrateMax;
    }

    public void setBaudrateMax(int baudrateMax) {
        this.baudrateMax = baudrateMax;
    }

    public int getBaudrateMin() {
        return baudrateMin;
    }

    public void setBaudrateMin(int baudrateMin) {
        this.baudrateMin = baudrateMin;
    }

    public int getLength9u() {
        return length9u;
    }

    public void setLength9u(int length9u) {
        this.length9u = length9u;
    }

    public int getLength50u() {
        return length50u;
    }

    public void setLength50u(int length50u) {
        this.length50u = length50u;
    }

    public int getLength625u() {
        return length625u;
    }

    public void setLength625u(int length625u) {
        this.length625u = length625u;
    }

    public int getLengthCU() {
        return lengthCU;
    }

    public void setLengthCU(int lengthCU) {
        this.lengthCU = lengthCU;
    }

    /**
     * Returns name, which updateFrom also overwrites, so the key follows the most recent read. A
     * null name gives a null key.
     */
    public Object getKey() {
        return name;
    }

    /**
     * Appends the fields in declaration order, each followed by ";", so the string has 29
     * separators and always ends in one. With only name set to "te0/1" and every other field at
     * its default, it begins "null;null;null;null;te0/1;null;". At the end, the five readings give
     * "0.0;" each and the seven integers give "0;" each.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();
        sb.append(identifier).append(";");
        sb.append(connector).append(";");
        sb.append(media).append(";");
        sb.append(speed).append(";");
        sb.append(name).append(";");
        sb.append(distance).append(";");
        sb.append(encoding).append(";");
        sb.append(options).append(";");
        sb.append(numPhysicalPins).append(";");
        sb.append(location).append(";");
        sb.append(connectorGender).append(";");
        sb.append(vendorName).append(";");
        sb.append(vendorOUI).append(";");
        sb.append(vendorPN).append(";");
        sb.append(vendorRev).append(";");
        sb.append(serialNo).append(";");
        sb.append(dateCode).append(";");
        sb.append(voltage).append(";");
        sb.append(current).append(";");
        sb.append(rxPower).append(";");
        sb.append(txPower).append(";");
        sb.append(temperature).append(";");
        sb.append(baudrate).append(";");
        sb.append(baudrateMax).append(";");
        sb.append(baudrateMin).append(";");
        sb.append(length9u).append(";");
        sb.append(length50u).append(";");
        sb.append(length625u).append(";");
        sb.append(lengthCU).append(";");
        return sb.toString();
    }

    /** Takes the values read again from the switch; listeners are told when they differ. */
    public void updateFrom(DomainObjectI other) {
        // The cast comes first, so an argument of another type throws ClassCastException before
        // any field changes.
        CEESFP o = (CEESFP) other;
        // This must run before the copying below. Afterwards both objects would produce the same
        // string, and the comparison would always report no change.
        boolean changed = !toChecksumString().equals(o.toChecksumString());
        identifier = o.identifier;
        connector = o.connector;
        media = o.media;
        speed = o.speed;
        // Copying name also changes the value getKey returns for this object.
        name = o.name;
        distance = o.distance;
        encoding = o.encoding;
        options = o.options;
        numPhysicalPins = o.numPhysicalPins;
        location = o.location;
        connectorGender = o.connectorGender;
        vendorName = o.vendorName;
        vendorOUI = o.vendorOUI;
        vendorPN = o.vendorPN;
        vendorRev = o.vendorRev;
        serialNo = o.serialNo;
        dateCode = o.dateCode;
        voltage = o.voltage;
        current = o.current;
        rxPower = o.rxPower;
        txPower = o.txPower;
        temperature = o.temperature;
        baudrate = o.baudrate;
        baudrateMax = o.baudrateMax;
        baudrateMin = o.baudrateMin;
        length9u = o.length9u;
        length50u = o.length50u;
        length625u = o.length625u;
        lengthCU = o.lengthCU;
        // At most one event fires per update, however many fields changed, and none fires when all
        // 29 already matched.
        if (changed) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
