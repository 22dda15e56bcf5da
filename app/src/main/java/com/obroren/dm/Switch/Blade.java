/*
 * Holds one blade's inventory and state as plain properties: slot position, part and serial
 * numbers, vendor details, dates, power and enable flags, port counts, and two Ethernet address
 * and mask pairs with a gateway. Values arrive through setters or through updateFrom, which copies
 * all 25 fields from another Blade. toChecksumString renders the same 25 fields in a fixed order,
 * and getKey identifies the blade by its slot number alone.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class Blade extends DomainObject {

	  /**
	   * Slot position of the blade and the only value getKey uses, so two Blade objects with the
	   * same slot number share one key.
	   */
	  private int slotNumber;
	  private String tag;
	  private String partNumber;
	  private String serialNumber;
	  private String vendorPartNumber;
	  private String vendorSerialNumber;
	  /**
	   * Kept as text and never parsed, so the checksum string compares it character by character.
	   */
	  private String manufactureDate;
	  private String updateDate;
	  private boolean isRemovable;
	  private String version;
	  private String manufacturer;
	  private String vendorEquipmentType;
	  private boolean isPoweredOn; 
	  private int numPorts;
	  private int numGigEPorts;
	  /**
	   * Separate from slotNumber and left out of getKey, so changing it changes the checksum
	   * string but not the key.
	   */
	  private int bladeID;
	  private int maxTunnelsPerGigePort;
	  private boolean isEnable;
	  private boolean isSlotOn;
	  private boolean isBeacon; 
	  private String ethIP0;
	  private String mask0;
	  private String ethIP1;
	  private String mask1;
	  private String gwIP;
		  
	  /**
	   * Leaves every field at its Java default: ints 0, booleans false, Strings null; getKey then
	   * returns "Blade_0".
	   */
	  public Blade(){
		  
	  }
	  
	  /**
	   * Sets only the slot number, which is enough for getKey; every other field keeps its default
	   * until a setter or updateFrom fills it.
	   */
	  public Blade(int slotNum){
		  slotNumber = slotNum;
	  }

	  public int getSlotNumber(){
		  return slotNumber;
	  }
	  
	  public void setSlotNumber(int sn){
		  slotNumber = sn;
	  }
	  
	  public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getPartNumber(){ 
		  return partNumber;
	  }
	  
	  public void setPartNumber(String pn){
		 partNumber = pn;
	  }
	  	  
	  public String getSerialNumber(){
		 return serialNumber;
	  }
	  
	  public void setSerialNumber(String sn){
		  serialNumber = sn;
	  }
	  
	  public String getVendorPartNumber(){
		  return vendorPartNumber;
	  }
	  
	  public void setVendorPartNumber(String vpn){
		  vendorPartNumber = vpn;
	  }
	  
	  public String getVendorSerialNumber(){
		  return vendorSerialNumber;
	  }
	  
	  public void setVendorSerialNumber(String vsn){
		  vendorSerialNumber = vsn;
	  }
	  
	  public String getManufactureDate(){
		  return manufactureDate;
	  }
	  
	  public void setManufactureDate(String md){
		  manufactureDate = md;
	  }
	  
	  public String getUpdateDate(){
		  return updateDate;
	  }

	  public void setUpdateDate(String ud){
		  updateDate = ud;
	  }

	  public boolean isRemovable(){
		  return isRemovable;
	  }
	  
	  /**
	   * The getter for this flag is isRemovable(), not getIsRemovable(), and updateFrom relies on
	   * that pair.
	   */
	  public void setIsRemovable(boolean ir){
		   isRemovable = ir;
	  }
	  
	  public String getVersion(){
		  return version;
	  }
	  
	  public void setVersion(String ver){
		  version = ver;
	  }
		  
	  public String getManufacturer(){
		 return manufacturer;
	  }
	  
	  public void setManufacturer(String m){
		  manufacturer =  m;
	  }
	  
	  public String getVendorEquipmentType(){
		 return vendorEquipmentType;
	  }
	  
	  public void setVendorEquipmentType(String vet){
		  vendorEquipmentType = vet;
	  }
	  
	  public boolean isPoweredOn() {
		return isPoweredOn;
	}

	public void setIsPoweredOn(boolean ipo) {
		isPoweredOn = ipo;
	}

	public int getNumPorts(){
		 return numPorts;
	  }
	  
	  public void setNumPorts(int np){
		  numPorts = np;
	  }
	  
	  public int getNumGigEPorts(){
		  return numGigEPorts;
	  }
	  
	  public void setNumGigEPorts(int ngp){
		  numGigEPorts = ngp;
	  }
	  
	  public int getBladeID(){
		  return bladeID;
	  }
	  
	  public void setBladeID(int id){
		  bladeID = id;
	  }
	  
	  public int getMaxTunnelsPerGigePort(){
		  return maxTunnelsPerGigePort;
	  }
	  
	  public void setMaxTunnelsPerGigePort(int mtpgp){
		  maxTunnelsPerGigePort = mtpgp;
	  }
	  
	  public String getEthIP0() {
		return ethIP0;
	}

	public void setEthIP0(String ethIP0) {
		this.ethIP0 = ethIP0;
	}

	public String getEthIP1() {
		return ethIP1;
	}

	public void setEthIP1(String ethIP1) {
		this.ethIP1 = ethIP1;
	}

	public String getMask0() {
		return mask0;
	}

	public void setMask0(String mask0) {
		this.mask0 = mask0;
	}

	public String getMask1() {
		return mask1;
	}

	public void setMask1(String mask1) {
		this.mask1 = mask1;
	}

	public String getGwIP() {
		return gwIP;
	}

	public void setGwIP(String gwIP) {
		this.gwIP = gwIP;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setIsEnable(boolean ie) {
		isEnable = ie;
	}

	public boolean isSlotOn() {
		return isSlotOn;
	}

	public void setIsSlotOn(boolean iso) {
		isSlotOn = iso;
	}

	public boolean isBeacon() {
		return isBeacon;
	}

	public void setIsBeacon(boolean ib) {
		isBeacon = ib;
	}

	/**
	 * The cast throws ClassCastException for any object that is not a Blade, and a null argument
	 * throws NullPointerException at the first getter. Each value goes through this object's own
	 * setters, so a subclass that overrides a setter also sees copied values. String fields end up
	 * sharing the source's String objects.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		
		  Blade blade = (Blade)domainObject;
		  
		  setSlotNumber(blade.getSlotNumber());
		  setTag(blade.getTag());
		  setPartNumber(blade.getPartNumber());
		  setSerialNumber(blade.getSerialNumber());
		  setVendorPartNumber(blade.getVendorPartNumber());
		  setVendorSerialNumber(blade.getVendorSerialNumber());
		  setManufactureDate(blade.getManufactureDate());
		  setUpdateDate(blade.getUpdateDate());
		  setIsRemovable(blade.isRemovable());
		  setVersion(blade.getVersion());
		  setManufacturer(blade.getManufacturer());
		  setVendorEquipmentType(blade.getVendorEquipmentType());
		  setIsPoweredOn(blade.isPoweredOn());
		  setNumPorts(blade.getNumPorts());
		  setNumGigEPorts(blade.getNumGigEPorts());
		  setBladeID(blade.getBladeID());
		  setMaxTunnelsPerGigePort(blade.getMaxTunnelsPerGigePort());
		  setIsEnable(blade.isEnable());
		  setIsSlotOn(blade.isSlotOn());
		  setIsBeacon(blade.isBeacon());
		  setEthIP0(blade.getEthIP0());
		  setEthIP1(blade.getEthIP1());
		  // Mask1 is set before Mask0, which has no effect because each setter touches only its
		  // own field.
		  setMask1(blade.getMask1());
		  setMask0(blade.getMask0());
		  setGwIP(blade.getGwIP());
		  
		  
		}

		/**
		 * Labels and order are fixed, so any edit changes the string for every blade. Null Strings
		 * append as "null". For example, a new Blade(3) gives "Blade:  SlotNumber=3, Tag=null,
		 * PartNumber=null, ..." with two spaces after the colon, because the prefix ends in a
		 * space and the first label starts with one.
		 */
		public String toChecksumString() {
			StringBuffer sb = new StringBuffer("Blade: ");
			sb.append(" SlotNumber=").append(getSlotNumber());
			sb.append(", Tag=").append(getTag());
			sb.append(", PartNumber=").append(getPartNumber());
			sb.append(", SerialNumber=").append(getSerialNumber());
			sb.append(", VendorPartNumber=").append(getVendorPartNumber());
			sb.append(", VendorSerialNumber=").append(getVendorSerialNumber());
			sb.append(", ManufactureDate=").append(getManufactureDate());
			sb.append(", UpdateDate=").append(getUpdateDate());
			sb.append(", IsRemovable=").append(isRemovable());
			sb.append(", Version=").append(getVersion());
			sb.append(", Manufacturer=").append(getManufacturer());
			sb.append(", VendorEquipmentType=").append(getVendorEquipmentType());
			sb.append(", IsPoweredOn=").append(isPoweredOn());
			sb.append(", NumPorts=").append(getNumPorts());
			sb.append(", NumGigEPorts=").append(getNumGigEPorts());
			sb.append(", BladeID=").append(getBladeID());
			sb.append(", MaxTunnelsPerGigePort=").append(getMaxTunnelsPerGigePort());
			sb.append(", IsEnable=").append(isEnable());
			sb.append(", IsSlotOn=").append(isSlotOn());
			sb.append(", IsBeacon=").append(isBeacon());
			sb.append(", EthIP0=").append(getEthIP0());
			sb.append(", EthIP1=").append(getEthIP1());
			sb.append(", Mask0=").append(getMask0());
			sb.append(", Mask1=").append(getMask1());
			sb.append(", GwIP=").append(getGwIP());
			return sb.toString();
		}

		/**
		 * Concatenates the prefix with the slot number, e.g. slot 7 gives "Blade_7" and slot -1
		 * gives "Blade_-1"; bladeID and serial number play no part.
		 */
		public Object getKey() {
			return "Blade_" + getSlotNumber();
		}

	  
}
