package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

/**
 * A model object to hold LLDP Statistics data.
 *
 */
public class LLDPStatsModel extends DomainObject {

	/** This attribute holds the port number */
	private int portNumber = 0;

	/** This attribute holds the slot number */
	private int slotNumber = 0;

	/** This attribute holds the LLDP Statistics data changed flag */
	private transient boolean dataChanged = false;

	/** This attribute holds the transmitted frames' count */
	private String txFrames = "";

	/** This attribute holds the aged out frames' count */
	private String agedOutFrames = "";

	/** This attribute holds the VLAN aged out count */
	private String vlanAgedOut = "";

	/** This attribute holds the TLV aged Out'count */
	private String tlvAgedOut = "";

	/** This attribute holds the frame discarded count */
	private String framesDiscarded = "";

	/** This attribute holds the error frames count */
	private String errorFrames = "";

	/** This attribute holds the received frames count */
	private String rxFrames = "";

	/** This attribute holds the TLV discarded count */
	private String tlvDiscarded = "";

	/** This attribute holds the TLV unrecognised count */
	private String tlvUnrecogonised = "";

	/**
	 * Returns the boolean value of dataChanged.
	 *
	 * @return dataChanged - indicates if LLDP data has been changed
	 */
	public boolean isDataChanged() {
		return dataChanged;
	}

	/**
	 * Sets the dataChanged with specified boolean value
	 *
	 * @param dataChangedVal -
	 *            booolean value indicates if LLDP data has been changed
	 */
	public void setDataChanged(boolean dataChangedVal) {
		this.dataChanged = dataChangedVal;
	}

	/**
	 * Returns the Transmitted Frames count
	 *
	 * @return txFrames - holds the transmitted frames' count
	 */
	public String getTxFrames() {
		return txFrames;
	}

	/**
	 * Sets the txFrames cound with specified Frames
	 *
	 * @param frames
	 *            - LLDP TxFrames
	 */
	public void setTxFrames(String frames) {
		this.txFrames = frames;
	}

	/**
	 * Returns the aged out LLDP Frames count
	 *
	 * @return agedOutFrames - holds the aged out frames' count
	 */
	public String getAgedOutFrames() {
		return agedOutFrames;
	}

	/**
	 * Sets aged out frames' count
	 *
	 * @param agedOutCount
	 *            agedOutFrames count to be set
	 */
	public void setAgedOutFrames(String agedOutCount) {
		this.agedOutFrames = agedOutCount;
	}

	/**
	 * Returns the aged out VLAN frames' count
	 *
	 * @return vlanAgedOut - holds the VLAN aged out frames' count
	 */
	public String getVlanAgedOut() {
		return vlanAgedOut;
	}

	/**
	 * Sets VLAN hold LLDP frames' count to be aged out
	 *
	 * @param vlanAagedOutCount
	 *            the VLAN hold LLDP frames' count to be aged out
	 */
	public void setVlanAgedOut(String vlanAagedOutCount) {
		this.vlanAgedOut = vlanAagedOutCount;
	}

	/**
	 * Returns the aged out TLV frames' count
	 *
	 * @return tlvAgedOut - holds the aged out TLV frames' count
	 */
	public String getTlvAgedOut() {
		return tlvAgedOut;
	}

	/**
	 * Sets the TLV frames' count to be aged out
	 *
	 * @param tlvAgedOutCount
	 *            the TLV frames' count to be aged out
	 */
	public void setTlvAgedOut(String tlvAgedOutCount) {
		this.tlvAgedOut = tlvAgedOutCount;
	}

	/**
	 * Returns the discarded frames count
	 *
	 * @return framesDiscarded - holds the discarded frames count
	 */
	public String getFramesDiscarded() {
		return framesDiscarded;
	}

	/**
	 * Sets the frame discarded count with specified discarded count
	 *
	 * @param discardedCount
	 *            the discarded count
	 */
	public void setFramesDiscarded(String discardedCount) {
		this.framesDiscarded = discardedCount;
	}

	/**
	 * Returns the error frames count
	 *
	 * @return errorFrames - holds the errors frames count
	 */
	public String getErrorFrames() {
		return errorFrames;
	}

	/**
	 * Sets the error frame count returned with specified error frame count
	 *
	 * @param frameErrors
	 *            - error frame count
	 */
	public void setErrorFrames(String frameErrors) {
		this.errorFrames = frameErrors;
	}

	/**
	 * @return the rxFrames
	 */
	public String getRxFrames() {
		return rxFrames;
	}

	/**
	 * @param rxFrames
	 */
	public void setRxFrames(String rxFrames) {
		this.rxFrames = rxFrames;
	}

	/**
	 * @return the tlvDiscarded
	 */
	public String getTlvDiscarded() {
		return tlvDiscarded;
	}

	/**
	 * @param tlvDiscarded
	 *            the tlvDiscarded to set
	 */
	public void setTlvDiscarded(String tlvDiscarded) {
		this.tlvDiscarded = tlvDiscarded;
	}

	/**
	 * @return the tlvUnrecogonised
	 */
	public String getTlvUnrecogonised() {
		return tlvUnrecogonised;
	}

	/**
	 * @param tlvUnrecogonised
	 *            the tlvUnrecogonised to set
	 */
	public void setTlvUnrecogonised(String tlvUnrecogonised) {
		this.tlvUnrecogonised = tlvUnrecogonised;
	}

	/**
	 * The no-argument constructor leaves both port and slot at 0.
	 */
	public LLDPStatsModel(int portNumber, int slotNumber) {
		this.portNumber = portNumber;
		this.slotNumber = slotNumber;
	}

	/**
	 * LLDPStatsModel Constructor
	 */
	public LLDPStatsModel() {
		super();
	}

	/**
	 * To update all of the current object property values from the
	 * corresponding property values of the provided domain object
	 *
	 * @param updateFrom
	 *            the object from which new values are to be copied
	 */
	@Override
	public void updateFrom(DomainObjectI updateFrom) {

		// The cast throws ClassCastException for any other DomainObjectI type; a null argument
		// passes the cast and fails on the first field read below. Only the nine counters are
		// copied, so portNumber, slotNumber and dataChanged keep this object's own values.
		LLDPStatsModel fromObj = (LLDPStatsModel) updateFrom;
		this.txFrames = fromObj.txFrames;
		this.agedOutFrames = fromObj.agedOutFrames;
		this.vlanAgedOut = fromObj.vlanAgedOut;
		this.tlvAgedOut = fromObj.tlvAgedOut;
		this.framesDiscarded = fromObj.framesDiscarded;
		this.errorFrames = fromObj.errorFrames;
		this.rxFrames = fromObj.rxFrames;
		this.tlvDiscarded = fromObj.tlvDiscarded;
		this.tlvUnrecogonised = fromObj.tlvUnrecogonised;

		// Fired only after every counter is assigned, so listeners never see a half-updated set of
		// counters.
		fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}

	/**
	 * Returns this object with a checksum
	 *
	 * @return string containing this object with a checksum value
	 */
	@Override
	public String toChecksumString() {
		// The text is built from the nine counters only; port number, slot number and dataChanged
		// do not appear in it.
		StringBuffer buffer = null;
		buffer = new StringBuffer();
		buffer.append("txFrames =" + txFrames).append(",agedFrames=" + agedOutFrames).append(",vlanAged" + vlanAgedOut)
		      .append(",tlvAgedOut=" + tlvAgedOut).append(",framesDiscarded=" + framesDiscarded)
		      .append(",errorFrames=" + errorFrames).append(",rxFrames=" + rxFrames).append(",tlvDiscarded="
		            + tlvDiscarded).append("tlvUnrecogonised=" + tlvUnrecogonised);

		return buffer.toString();
	}

	@Override
	public Object getKey() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("SlotNum= " + slotNumber + ", PortNum=" + portNumber);
		return buffer.toString();
	}

}
