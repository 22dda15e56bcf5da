/*
 * Holds the loop information of one port on one blade, filled in field by field through setters,
 * most likely by PortLoopParser. Each setter that really changes a value raises a shared dirty
 * flag. When dataChanged(ParseEvent) is called after a parse round and the flag is up, it clears
 * the flag and posts one PortLoopEvent to the listeners on the Swing event thread. The listener
 * list is copy-on-write, so add and remove swap in a new Vector under the model's lock while
 * fireModelChanged walks whichever Vector it read.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class PortLoopModel implements ParseModel {
	
	/**
	 * String fields start as a run of spaces, so getters return blank text rather than null before
	 * the first parse fills them.
	 */
	private String swFlPortXfer = "           ";
	private String swFlPortFlTenancy = "           ";
	private String swFlPortNlTenancy = "           ";
	private String alpaList = "           ";
	private String qlInits = "           ";
	private String success = "           ";
	private String qlFailure = "           ";
	private String qlByPass = "           ";
	private String outTime = "           ";
	private String qlNumInits = "           ";
	private String qlSuccess = "           ";
	private String qlSingle = "           ";
	private String qlDual = "           ";
	private String qlLipTime = "           ";
	private String qlInitDid = "           ";
	
	/**
	 * Null until the first listener is added; a published Vector is never modified, only replaced.
	 */
	private transient Vector portLoopListeners;
	/**
	 * Raised by any setter that changes a value and cleared only by dataChanged, so several
	 * changes in one parse round yield a single event.
	 */
	private transient boolean dataChanged = false;
	private int bladeNumber = 0;
	private int portNumber = 0;
	private boolean lPort;
	private boolean qlMode;
	
	/**
	 * Blade and port numbers are fixed for the model's life; the parser reads them to build its
	 * request.
	 */
	public PortLoopModel(int bladeNumber, int portNumber) {
		super();
		this.bladeNumber = bladeNumber;
		this.portNumber = portNumber;
	}
	
	/**
	 * Works on a clone and then replaces the field, so a notification loop holding the old Vector
	 * is unaffected; adding a listener already present changes nothing.
	 */
	public synchronized void addPortLoopListener(PortLoopListener l) {
		Vector v = portLoopListeners == null ?
		    new Vector(2) : (Vector)portLoopListeners.clone();
		if (!v.contains(l)) {
		    v.addElement(l);
		    portLoopListeners = v;
		}
	}
	
	/**
	 * Nothing is sent unless a setter changed a value since the last notice. The flag is cleared
	 * before posting, so changes made after this point schedule another notice. The event's source
	 * is this model.
	 */
	public void dataChanged(ParseEvent e) {
		if (dataChanged == false)
			return;
			
	    dataChanged = false;
	    
	    // Listeners run later on the Swing event thread, so they may touch components directly;
	    // this call returns without waiting for them.
	    SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireModelChanged(new PortLoopEvent(PortLoopModel.this));
            }
        });
	    
	}
	
	/**
	 * Reads the field once and fixes the count, so a listener that adds or removes listeners
	 * during the loop affects only later notifications.
	 */
	protected void fireModelChanged(PortLoopEvent event) {
		Vector targets;
		if (portLoopListeners == null) {
		    return;
		}
		targets = portLoopListeners;
		
		int cnt = targets.size();
		
		for (int i = 0; i < cnt; i++) {
		    ((PortLoopListener)targets.elementAt(i)).modelChanged(event);
		}
	}

	public String getAlpaList() {
		return alpaList;
	}

	public int getBladeNumber() {
		return bladeNumber;
	}

	public String getOutTime() {
		return outTime;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public String getQlByPass() {
		return qlByPass;
	}

	public String getQlDual() {
		return qlDual;
	}

	public String getQlFailure() {
		return qlFailure;
	}

	public String getQlInitDid() {
		return qlInitDid;
	}

	public String getQlInits() {
		return qlInits;
	}

	public String getQlLipTime() {
		return qlLipTime;
	}

	public String getQlNumInits() {
		return qlNumInits;
	}

	public String getQlSingle() {
		return qlSingle;
	}

	public String getQlSuccess() {
		return qlSuccess;
	}

	public String getSuccess() {
		return success;
	}

	public String getSwFlPortFlTenancy() {
		return swFlPortFlTenancy;
	}

	public String getSwFlPortNlTenancy() {
		return swFlPortNlTenancy;
	}

	public String getSwFlPortXfer() {
		return swFlPortXfer;
	}

	public boolean isLPort() {
		return lPort;
	}

	public boolean isQlMode() {
		return qlMode;
	}

    /**
     * Removing a listener that is absent, or from a model with no list yet, does nothing;
     * otherwise it clones, removes and replaces like addPortLoopListener.
     */
    public synchronized void removePortLoopListener(PortLoopListener l) {
        if ((portLoopListeners == null) || !portLoopListeners.contains(l)) {
            return;
        } else {
            Vector v = (Vector)portLoopListeners.clone();
            v.removeElement(l);
            portLoopListeners = v;
        }
    }

	/**
	 * Equal text returns without marking the model dirty, so repeating a value posts no event; if
	 * the current value is null, any argument, null included, counts as a change. The other String
	 * setters follow the same rule.
	 */
	public void setAlpaList(String string) {
		if (alpaList != null && alpaList.equals(string))
			return;
			
		alpaList = string;
		dataChanged = true;
	}

	/**
         * Set whether this port is an L Port
         */
        public void setLPort(boolean lpt)
        {
                // Boolean fields compare directly, so only a real flip marks the model dirty.
                if (lPort == lpt) return;
                
                lPort = lpt;
                dataChanged = true;
        }

	public void setOutTime(String string) {
		if (outTime != null && outTime.equals(string))
			return;
			
		outTime = string;
		dataChanged = true;
	}

	public void setQlByPass(String string) {
		if (qlByPass != null && qlByPass.equals(string))
			return;
			
		qlByPass = string;
		dataChanged = true;
	}

	public void setQlDual(String string) {
		if (qlDual != null && qlDual.equals(string))
			return;
			
		qlDual = string;
		dataChanged = true;
	}

	public void setQlFailure(String string) {
		if (qlFailure != null && qlFailure.equals(string))
			return;
			
		qlFailure = string;
		dataChanged = true;
	}

	public void setQlInitDid(String string) {
		if (qlInitDid != null && qlInitDid.equals(string))
			return;
			
		qlInitDid = string;
		dataChanged = true;
	}

	public void setQlInits(String string) {
		if (qlInits != null && qlInits.equals(string))
			return;
			
		qlInits = string;
		dataChanged = true;
	}

	public void setQlLipTime(String string) {
		if (qlLipTime != null && qlLipTime.equals(string))
			return;
			
		qlLipTime = string;
		dataChanged = true;
	}

	public void setQlMode(boolean b) {
		if (qlMode == b)
			return;
			
		qlMode = b;
		dataChanged = true;
	}

	public void setQlNumInits(String string) {
		if (qlNumInits != null && qlNumInits.equals(string))
			return;
			
		qlNumInits = string;
		dataChanged = true;
	}

	public void setQlSingle(String string) {
		if (qlSingle != null && qlSingle.equals(string))
			return;
			
		qlSingle = string;
		dataChanged = true;
	}

	public void setQlSuccess(String string) {
		if (qlSuccess != null && qlSuccess.equals(string))
			return;
			
		qlSuccess = string;
		dataChanged = true;
	}

	public void setSuccess(String string) {
		if (success != null && success.equals(string))
			return;
			
		success = string;
		dataChanged = true;
	}

	public void setSwFlPortFlTenancy(String string) {
		if (swFlPortFlTenancy != null && swFlPortFlTenancy.equals(string))
			return;
			
		swFlPortFlTenancy = string;
		dataChanged = true;
	}

	public void setSwFlPortNlTenancy(String string) {
		if (swFlPortNlTenancy != null && swFlPortNlTenancy.equals(string))
			return;
			
		swFlPortNlTenancy = string;
		dataChanged = true;
	}

	public void setSwFlPortXfer(String string) {
		if (swFlPortXfer != null && swFlPortXfer.equals(string))
			return;
			
		swFlPortXfer = string;
		dataChanged = true;
	}

}
