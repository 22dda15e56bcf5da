/*
 * Holds the error and frame counters of one port, as strings, together with that Port. compareTo
 * orders records by the port's domain id, then by its user port number. getKey builds an
 * identifier from the slot and port numbers. updateFrom copies every counter and the port from
 * another record and then fires a change event. clone gives a copy that shares the same Port.
 * reset sets every counter, FEC included, to "0" and leaves the port alone.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.Serializable;

/**
 *  Struct of statistical data for port errors.
 */

public class ErrorDetails extends DomainObject implements Serializable, Comparable, Cloneable
{
	private static Logger logger = WTLoggerFactory.getLogger(ErrorDetails.class);
	 
	/**
	 * Counters start as empty strings, so their getters return "" rather than null before the
	 * first update or reset.
	 */
	private String linkFailure = "";
	private String lossOfSync = "";
	private String lossOfSignal = "";
	private String protocolError = "";
	private String invalidTransmittedError = "";
	private String invalidCRC = "";
	private String delimitedError = "";
	private String addressError = "";
	private String inboundLinkReset = "";
	private String outboundLinkReset = "";
	private String inboundOfflineSequence = "";
	private String outboundOfflineSequence = "";
	private String framesTransmitted = "";
	private String framesReceived = "";
	private String framesTooLong = "";
	private String badEOF= "";
	private String encOutFrames="";
	private String class3Discards="";
	private String frjtFrames="";
	private String frbsyFrames="";
	private String txDiscardedFrames="";
	private String rxDiscardedFrames="";
	/**
	 * compareTo and toChecksumString read this without a null check, so it must be set before they
	 * are called; getKey alone handles null.
	 */
	private Port m_port;
	/**
	 * Unlike the other counters it has no initial value, so getFECUncorrected returns null until a
	 * set, reset or updateFrom.
	 */
	private String fecUncorrected;

	public String getFramesTransmitted()
	{
		return framesTransmitted;
	}
	/**
	 * Setters only assign the value and fire no model change; updateFrom is the path that notifies
	 * listeners.
	 */
	public void setFramesTransmitted(String framesTransmitted)
	{
		this.framesTransmitted = framesTransmitted;
	}
	public String getFramesReceived()
	{
		return framesReceived;
	}
	public void setFramesReceived(String framesReceived)
	{
		this.framesReceived = framesReceived;
	}
	public String getFramesTooLong()
	{
		return framesTooLong;
	}
	public void setFramesTooLong(String framesTooLong)
	{
		this.framesTooLong = framesTooLong;
	}
	public String getBadEOF()
	{
		return badEOF;
	}
	public void setBadEOF(String badEOF)
	{
		this.badEOF = badEOF;
	}
	public String getEncOutFrames()
	{
		return encOutFrames;
	}
	public void setEncOutFrames(String encOutFrames)
	{
		this.encOutFrames = encOutFrames;
	}
	public String getClass3Discards()
	{
		return class3Discards;
	}
	public void setClass3Discards(String class3Discards)
	{
		this.class3Discards = class3Discards;
	}
	public String getFrjtFrames()
	{
		return frjtFrames;
	}
	public void setFrjtFrames(String frjtFrames)
	{
		this.frjtFrames = frjtFrames;
	}
	public String getFrbsyFrames()
	{
		return frbsyFrames;
	}
	public void setFrbsyFrames(String frbsyFrames)
	{
		this.frbsyFrames = frbsyFrames;
	}
	public String getTxDiscardedFrames()
	{
		return txDiscardedFrames;
	}
	public void setTxDiscardedFrames(String txDiscardedFrames)
	{
		this.txDiscardedFrames = txDiscardedFrames;
	}
	public String getRxDiscardedFrames()
	{
		return rxDiscardedFrames;
	}
	public void setRxDiscardedFrames(String rxDiscardedFrames)
	{
		this.rxDiscardedFrames = rxDiscardedFrames;
	}
	public Port getPort()
	{
		return m_port;
	}
	/**
	 * Stores the reference as given, so the record and the caller share one Port object.
	 */
	public void setPort(Port m_port)
	{
		this.m_port = m_port;
	}
    public String getLinkFailure()
    {
        return linkFailure;
    }
    public void setLinkFailure(String linkFailure)
    {
        this.linkFailure = linkFailure;
    }
    public String getLossOfSync()
    {
        return lossOfSync;
    }
    public void setLossOfSync(String lossOfSync)
    {
        this.lossOfSync = lossOfSync;
    }
    public String getLossOfSignal()
    {
        return lossOfSignal;
    }
    public void setLossOfSignal(String lossOfSignal)
    {
        this.lossOfSignal = lossOfSignal;
    }
    public String getProtocolError()
    {
        return protocolError;
    }
    public void setProtocolError(String protocolError)
    {
        this.protocolError = protocolError;
    }
    public String getInvalidTransmittedError()
    {
        return invalidTransmittedError;
    }
    public void setInvalidTransmittedError(String invalidTransmittedError)
    {
        this.invalidTransmittedError = invalidTransmittedError;
    }
    public String getInvalidCRC()
    {
        return invalidCRC;
    }
    public void setInvalidCRC(String invalidCRC)
    {
        this.invalidCRC = invalidCRC;
    }
    public String getDelimitedError()
    {
        return delimitedError;
    }
    public void setDelimitedError(String delimitedError)
    {
        this.delimitedError = delimitedError;
    }
    public String getAddressError()
    {
        return addressError;
    }
    public void setAddressError(String addressError)
    {
        this.addressError = addressError;
    }
    public String getInboundLinkReset()	{return inboundLinkReset;}
    public void setInboundLinkReset(String inboundLinkReset) {this.inboundLinkReset = inboundLinkReset;}
    public String getOutboundLinkReset() {return outboundLinkReset;}
    public void setOutboundLinkReset(String outboundLinkReset) {this.outboundLinkReset = outboundLinkReset;}
    public String getInboundOfflineSequence() {return inboundOfflineSequence;}
    public void setInboundOfflineSequence(String inboundOfflineSequence) {this.inboundOfflineSequence = inboundOfflineSequence;}
    public String getOutboundOfflineSequence() {return outboundOfflineSequence;}
    public void setOutboundOfflineSequence(String outboundOfflineSequence){this.outboundOfflineSequence = outboundOfflineSequence;}
    /**
     * Compares by domain id, then by user port number.
     * Returns -1 for an object of a differing class.
     * @param o the object to compare this to
     * @return the comparison result
     */
    public  int compareTo(Object o)
	{
		 // A null argument passes the cast, so the failure path below is taken only for objects of
		 // another class.
		 ErrorDetails e2 = null;
		try
		{
			e2 = (ErrorDetails)o;
		}
		catch(ClassCastException cce)
		{
			// A value of another class sorts after this record, whichever record calls, because
			// the result is always -1.
			logger.error("ClassCastException in Port/compareTo()");
			return -1;
		}
		 
		
		// Difference of the ids rather than a plain sign, for example domain ids 3 and 5 give -2;
		// equal ids fall through to the user port numbers, where 12 and 4 give 8.
		if(e2.getPort().getDomainId() != m_port.getDomainId())
			return m_port.getDomainId() - e2.getPort().getDomainId();
		else
			return m_port.getUserPortNumber() - e2.getPort().getUserPortNumber();
	}
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI doi)
    {
    	// Sits outside the try, so a DomainObjectI of another class throws here, before the change
    	// event is fired.
    	ErrorDetails ed = (ErrorDetails)doi;
    	// The retrieval time comes from the shared AdvSwitchFactory, not from the source record.
    	setLastRetrievalTime(AdvSwitchFactory.getInstance().getLastRetirevalTime());
		try
		{
			// The port is copied as a reference, so both records then point at the same Port.
			m_port = ed.getPort();
			linkFailure = ed.getLinkFailure();
			lossOfSync = ed.getLossOfSync();
			lossOfSignal = ed.getLossOfSignal();
			protocolError = ed.getProtocolError();
			invalidTransmittedError = ed.getInvalidTransmittedError();
			invalidCRC = ed.getInvalidCRC();
			delimitedError = ed.getDelimitedError();
			addressError = ed.getAddressError();
			inboundLinkReset = ed.getInboundLinkReset();
			outboundLinkReset = ed.getOutboundLinkReset();
			inboundOfflineSequence = ed.getInboundOfflineSequence();
			outboundOfflineSequence = ed.getOutboundOfflineSequence();
			framesTransmitted = ed.getFramesTransmitted();
			framesReceived = ed.getFramesReceived();
			framesTooLong = ed.getFramesTooLong();
			badEOF = ed.getBadEOF();
			encOutFrames = ed.getEncOutFrames();
			class3Discards = ed.getClass3Discards();
			frjtFrames = ed.getFrjtFrames();
			frbsyFrames = ed.getFrbsyFrames();
			txDiscardedFrames = ed.getTxDiscardedFrames();
			rxDiscardedFrames = ed.getRxDiscardedFrames();
			fecUncorrected = ed.getFECUncorrected();
        }
        catch(Exception e)
        {
            // A failure midway is only logged, so the fields copied before it keep their new
            // values and the rest keep their old ones.
            logger.error("Error Occured", e);
        }
        finally
        {
        	// Runs in finally, so listeners are told of a change even when copying failed partway.
        	fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
    /**
     * The result is the exact text built below, so changing a label, the order or a field changes
     * the string even when the data has not changed.
     */
    public String toChecksumString()
    {
        StringBuffer sb = new StringBuffer();
        // Slot and port numbers come first, so records with the same counters on different ports
        // give different strings.
        sb.append("Slot Number=").append(m_port.getSlotNumber()).append(",Port Number=").append(m_port.getPortNumber())
        	.append(",Link Failure=").append(linkFailure)
        	.append(",lossOfSync=").append(lossOfSync)
        	.append("=lossOfSignal").append(lossOfSignal)
        	.append(",Protocol Error=").append(protocolError)
        	.append(",InvalidTransmittedError=").append(invalidTransmittedError)
    		.append(",invalidCRC=").append(invalidCRC)
    		.append(",DelimitedError=").append(delimitedError)
    		.append(",addressError=").append(addressError)
    		.append(",InboundLinkReset=").append(inboundLinkReset)
    		.append(",OutboundLinkReset=").append(outboundLinkReset)
    		.append(",inboundOfflineSequence=").append(inboundOfflineSequence)
    		.append(",outboundOfflineSequence=").append(outboundOfflineSequence)
    		.append(",framesTransmitted=").append(framesTransmitted)
    		.append(",framesReceived=").append(framesReceived)
    		.append(",framesTooLong=").append(framesTooLong)	
    		.append(",BadEOFFrames=").append(badEOF)
    		.append(",Encd Errs Outside Frames=").append(encOutFrames)
    		.append(",Class3 Frames Discarded=").append(class3Discards)
    		.append(",Frames Rejected=").append(frjtFrames)
    		.append(",Frames Busied=").append(frbsyFrames)
    		.append(",Tx Discarded Frames=").append(txDiscardedFrames)
    		.append(",Rx Discarded Frames=").append(rxDiscardedFrames)
    		.append("FEC Uncorrected").append(fecUncorrected);
        return sb.toString();
    }
    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObjectI#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
    	// Fields are then assigned one by one; sharing the string values is harmless because
    	// strings are immutable.
    	ErrorDetails ed = (ErrorDetails) super.clone();
    	ed.linkFailure = this.linkFailure;
    	ed.lossOfSync = this.lossOfSync;
    	ed.lossOfSignal = this.lossOfSignal;
    	ed.protocolError = this.protocolError;
    	ed.invalidTransmittedError = this.invalidTransmittedError;
    	ed.invalidCRC = this.invalidCRC;
    	ed.delimitedError = this.delimitedError;
    	ed.addressError = this.addressError;
    	ed.inboundLinkReset = this.inboundLinkReset;
    	ed.outboundLinkReset = this.outboundLinkReset;
    	ed.inboundOfflineSequence = this.inboundOfflineSequence;
    	ed.outboundOfflineSequence = this.outboundOfflineSequence;
    	ed.framesTransmitted = this.framesTransmitted;
    	ed.framesReceived = this.framesReceived;
    	ed.framesTooLong = this.framesTooLong;
    	ed.badEOF = this.badEOF;
    	ed.encOutFrames = this.encOutFrames;
    	ed.class3Discards = this.class3Discards;
    	ed.frjtFrames = this.frjtFrames;
    	ed.frbsyFrames = this.frbsyFrames;
    	ed.txDiscardedFrames = this.txDiscardedFrames;
    	ed.rxDiscardedFrames = this.rxDiscardedFrames;
    	// The copy refers to the same Port object, so a change made through either record's port
    	// shows in both.
    	ed.m_port = this.m_port;
    	
    	return ed;
    }
	/* (non-Javadoc)
	 * @see com.obroren.dm.DomainObject#getKey()
	 */
	public Object getKey()
	{
		// For slot 2 and port 7 the key is "SlotNumber=2, portNumber=7".
		StringBuffer sb = new StringBuffer();
		if(m_port != null)
			sb.append("SlotNumber=").append(m_port.getSlotNumber())
				.append(", portNumber=").append(m_port.getPortNumber());
		// Every record without a port yields the same empty key.
		return sb.toString();
	}
	
	/**
	 * Goes through the setters, so no change event is fired, and m_port is not touched.
	 */
	public void reset()
	{
		setLinkFailure("0");
		setLossOfSync("0");
		setLossOfSignal("0");
		setProtocolError("0");
		setInvalidTransmittedError("0");
		setInvalidCRC("0");
		setDelimitedError("0");
		setAddressError("0");
		setInboundLinkReset("0");
		setOutboundLinkReset("0");
		setInboundOfflineSequence("0");
		setOutboundOfflineSequence("0");		
		setFramesTransmitted("0");
		setFramesReceived("0");
		setFramesTooLong("0");
		setBadEOF("0");
		setEncOutFrames("0");
		setClass3Discards("0");
		setFrjtFrames("0");
		setFrbsyFrames("0");
		setTxDiscardedFrames("0");
		setRxDiscardedFrames("0");
		setFECUncorrected("0");
	}
	
    /**
     * Plain assignment with no event, like the other setters.
     */
    public void setFECUncorrected(String value)
    {
        this.fecUncorrected = value;
    }    
    
    /**
     * Returns null if nothing has set the value yet.
     */
    public String getFECUncorrected()
    {
        return this.fecUncorrected;
    }    

}
