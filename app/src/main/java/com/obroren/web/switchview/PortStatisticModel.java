package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 *
 * Model class that contains the Port Statistic information. <p>
 *
 * Provides access to the following parameters: <br>
 *      Wtx                         <tt>String</tt> <br>
 *      Wrx                         <tt>String</tt> <br>
 *      Ftx                         <tt>String</tt> <br>
 *      Frx                         <tt>String</tt> <br>
 *      C2 Frx                      <tt>String</tt> <br>
 *      C3 Frx                      <tt>String</tt> <br>
 *      Lc Rx                       <tt>String</tt> <br>
 *      Mc Rx                       <tt>String</tt> <br>
 *      Mc To                       <tt>String</tt> <br>
 *      Mc Tx                       <tt>String</tt> <br>
 *      Rdy Pri                     <tt>String</tt> <br>
 *      Txcrd Z                     <tt>String</tt> <br>
 *      EncIn                       <tt>String</tt> <br>
 *      Crc                         <tt>String</tt> <br>
 *      Trunc                       <tt>String</tt> <br>
 *      TooLong                     <tt>String</tt> <br>
 *      BadEof                      <tt>String</tt> <br>
 *      DiscC3                      <tt>String</tt> <br>
 *      EncOut                      <tt>String</tt> <br>
 *      LipOuts                     <tt>String</tt> <br>
 *      LipIns                      <tt>String</tt> <br>
 *      LipRxs                      <tt>String</tt> <br>
 *      Frjt                        <tt>String</tt> <br>
 *      Fbsy                        <tt>String</tt> <br>
 *      LinkFailure                 <tt>String</tt> <br>
 *      LossOfSync                  <tt>String</tt> <br>
 *      LossOfSig                   <tt>String</tt> <br>
 *      PortSpeed                   <tt>String</tt> <br>
 *      PortTrunk                   <tt>String</tt> <br>
 *
 * @see PortStatisticEvent
 *
 * @see PortStatisticListener
 *
 */

public class PortStatisticModel extends com.obroren.dm.DomainObject implements ParseModel, Cloneable {

    // Port Statistic information
    private String statWtx;
    /**
     * Every statistic is kept as the raw text the server sent. Each one stays null until its
     * setter is first called, so the getters return null before the first successful parse.
     */
    private String statWrx;
    private String statFtx;
    private String statFrx;
    private String statC2Frx;
    private String statC3Frx;
    private String statLcRx;
    private String statMcRx;
    private String statMcTo;
    private String statMcTx;

    private String timRdyPri;
    private String timTxcrdZ;

    private String errEncIn;
    private String errCrc;
    private String errTrunc;
    private String errTooLong;
    private String errBadEof;
    private String errDiscC3;
    private String errEncOut;

    private String lipOuts;
    private String lipIns;
    private String lipRxs;

    private String swFrjt;
    private String swFbsy;
    private String swLinkFailure;
    private String swLossOfSync;
    private String swLossOfSig;

    private String portSpeed;
    private String portTrunk;

    // listeners, change flag and port location
    private transient Vector portStatisticListeners;
    /**
     * Any setter whose value changes sets this flag, and dataChanged(ParseEvent) clears it. Many
     * setter calls between two events therefore produce at most one notification. It is transient,
     * like the listener list, so neither is serialized with the model.
     */
    private transient boolean dataChanged = false;
    /**
     * A negative blade number makes the parser request the port without a slot parameter.
     */
    private int bladeNumber = 0;
    private int portNumber = 0;

    /**
     * Constructs <code>PortStatisticModel</code> with the given blade and
     * port number.
     *
     * @param bladeNumber int parameter represent the blade number.
     * @param portNumber int parameter represent the port number.
     */
    public PortStatisticModel(int bladeNumber, int portNumber) {
        // Blade and port have no setters, so they fix which port this model fetches for its whole
        // life.
        this.bladeNumber = bladeNumber;
        this.portNumber = portNumber;
    }

    /**
     * Add a PortStatisticListener to listen the changes happened to this
     * PortStatisticModel.
     *
     * Once the parameter values are changed, the listener is notified to
     * reflect the changes.
     *
     * Adding duplicate listener will be ignored.
     *
     * @param list PortStatisticListener to be added.
     */
    public synchronized void addPortStatisticListener(
            PortStatisticListener list) {

        // Make a new vector - a clone of existing if there are one
        Vector v = (portStatisticListeners == null)?
            new Vector(2):(Vector) portStatisticListeners.clone();

        // Check if they're already there
        if (!v.contains(list)) {
            // Elements are added to the clone and never to the shared vector. A notification loop
            // that already holds the old vector keeps a stable list.
            v.addElement(list);
            // The new vector is assigned only when something was added. A duplicate leaves the
            // current vector in place, and the clone is dropped.
            portStatisticListeners = v;
        }
    }

    /**
     * When data in the model has been changed,
     * this method is invoked to notify the listener to reflect the changes.
     *
     * @param evt ParseEvent.
     *
     * @see PortStatisticModel#fireModelChanged(PortStatisticEvent)
     */
    public void dataChanged(ParseEvent evt) {
        // If no setter changed a value since the last event, nothing is scheduled. The flag is
        // cleared before scheduling, so a setter called after this point raises a new notification
        // on the next event instead of being lost.
        if (dataChanged == true) {
            dataChanged = false;
            // Listeners run later on the Swing event dispatch thread, not on the thread that
            // delivered the ParseEvent. By the time they run, the model may hold newer values than
            // the ones that raised the flag.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Notify listeners
                    fireModelChanged(
                        new PortStatisticEvent(PortStatisticModel.this));
                }
            });
        }
    }

    /**
     * Notify all PortStatisticListeners that this model has been changed.
     *
     * @param event the event passed to the listeners
     */
    protected void fireModelChanged(PortStatisticEvent event) {

        // This is null until the first listener is added. Removing every listener leaves an empty
        // vector, not null.
        if (portStatisticListeners != null) {
            // The local reference is a snapshot. Add and remove install new vectors, so listeners
            // added or removed during this loop change neither the count nor the elements visited
            // here.
            Vector v = portStatisticListeners;
            int count = v.size();
            for (int i = 0; i < count; i++) {
                ((PortStatisticListener) v.elementAt(i)).modelChanged(event);
            }
        }

        return;
    }

    /**
     * Returns the blade number.
     *
     * @return an int
     */
    public int getBladeNumber() {
        // The parser treats a value below zero as no blade and builds a URL with the port only.
        return this.bladeNumber;
    }

    /**
     * Returns the Bad Eof value
     * @return a String
     * @see PortStatisticModel#setErrBadEof(String)
     */
    public String getErrBadEof() {
        return errBadEof;
    }

    /**
     * Returns the Crc
     * @return a String
     * @see PortStatisticModel#setErrCrc(String)
     */
    public String getErrCrc() {
        return errCrc;
    }

    /**
     * Returns the Disc C3
     * @return a String
     * @see PortStatisticModel#setErrDiscC3(String)
     */
    public String getErrDiscC3() {
        return errDiscC3;
    }

    /**
     * Returns the Enc In
     * @return a String
     * @see PortStatisticModel#setErrEncIn(String)
     */
    public String getErrEncIn() {
        return errEncIn;
    }

    /**
     * Returns the Enc Out
     * @return a String
     * @see PortStatisticModel#setErrEncOut(String)
     */
    public String getErrEncOut() {
        return errEncOut;
    }

    /**
     * Returns the too long data
     * @return a String
     * @see PortStatisticModel#setErrTooLong(String)
     */
    public String getErrTooLong() {
        return errTooLong;
    }

    /**
     * Returns the truncated data
     * @return a String
     * @see PortStatisticModel#setErrTrunc(String)
     */
    public String getErrTrunc() {
        return errTrunc;
    }

    /**
     * Returns the lip in data
     * @return a String
     * @see PortStatisticModel#setLipIns(String)
     */
    public String getLipIns() {
        return lipIns;
    }

    /**
     * Returns the lip out data
     * @return a String
     * @see PortStatisticModel#setLipOuts(String)
     */
    public String getLipOuts() {
        return lipOuts;
    }

    /**
     * Returns the lip rx data
     * @return a String
     * @see PortStatisticModel#setLipRxs(String)
     */
    public String getLipRxs() {
        return lipRxs;
    }

    /**
     * Returns the port number
     *
     * @return int
     */
    public int getPortNumber() {
        return this.portNumber;
    }

    /**
     * Returns the port speed
     *
     * @return String
     * @see PortStatisticModel#setPortSpeed(String)
     */
    public String getPortSpeed() {
        return portSpeed;
    }

    /**
     * Returns the port trunk
     *
     * @return String
     * @see PortStatisticModel#setPortTrunk(String)
     */
    public String getPortTrunk() {
        return portTrunk;
    }

    /**
     * Returns the C2 Frx
     * @return a String
     * @see PortStatisticModel#setStatC2Frx(String)
     */
    public String getStatC2Frx() {
        return statC2Frx;
    }

    /**
     * Returns the C3 Frx
     * @return a String
     * @see PortStatisticModel#setStatC3Frx(String)
     */
    public String getStatC3Frx() {
        return statC3Frx;
    }

    /**
     * Returns the Frx
     * @return a String
     * @see PortStatisticModel#setStatFrx(String)
     */
    public String getStatFrx() {
        return statFrx;
    }

    /**
     * Returns the Ftx
     * @return a String
     * @see PortStatisticModel#setStatFtx(String)
     */
    public String getStatFtx() {
        return statFtx;
    }

    /**
     * Returns the Lc Rx
     * @return a String
     * @see PortStatisticModel#setStatLcRx(String)
     */
    public String getStatLcRx() {
        return statLcRx;
    }

    /**
     * Returns the Mc Rx
     * @return a String
     * @see PortStatisticModel#setStatMcRx(String)
     */
    public String getStatMcRx() {
        return statMcRx;
    }

    /**
     * Returns the Mc To
     * @return a String
     * @see PortStatisticModel#setStatMcTo(String)
     */
    public String getStatMcTo() {
        return statMcTo;
    }

    /**
     * Returns the Mc Tx
     * @return a String
     * @see PortStatisticModel#setStatMcTx(String)
     */
    public String getStatMcTx() {
        return statMcTx;
    }

    /**
     * Returns the Wrx
     * @return a String
     * @see PortStatisticModel#setStatWrx(String)
     */
    public String getStatWrx() {
        return statWrx;
    }

    /**
     * Returns the Wtx
     * @return a String
     * @see PortStatisticModel#setStatWtx(String)
     */
    public String getStatWtx() {
        return statWtx;
    }

    /**
     * Returns the Switch FBSY
     * @return a String
     * @see PortStatisticModel#setSwFbsy(String)
     */
     public String getSwFbsy() {
        return swFbsy;
    }

    /**
     * Returns the Switch FRJT
     * @return a String
     * @see PortStatisticModel#setSwFrjt(String)
     */
    public String getSwFrjt() {
        return swFrjt;
    }

    /**
     * Returns the link failure
     * @return a String
     * @see PortStatisticModel#setSwLinkFailure(String)
     */
    public String getSwLinkFailure() {
        return swLinkFailure;
    }

    /**
     * Returns the Switch loss of Sig
     * @return a String
     * @see PortStatisticModel#setSwLossOfSig(String)
     */
    public String getSwLossOfSig() {
        return swLossOfSig;
    }

    /**
     * Returns the Switch loss of sync
     * @return a String
     * @see PortStatisticModel#setSwLossOfSync(String)
     */
    public String getSwLossOfSync() {
        return swLossOfSync;
    }

    /**
     * Returns the Tim Rdy Pri
     * @return a String
     * @see PortStatisticModel#setTimRdyPri(String)
     */
    public String getTimRdyPri() {
        return timRdyPri;
    }

    /**
     * Returns the Tim Txcrd Z
     * @return a String
     * @see PortStatisticModel#setTimTxcrdZ(String)
     */
    public String getTimTxcrdZ() {
        return timTxcrdZ;
    }

    /**
     * Remove a PortStatisticListener from the listener list.
     *
     * If the listener is not in the listener list, nothing is changed.
     *
     * @param list PortStatisticListener to be removed.
     */
    public synchronized void removePortStatisticListener(
            PortStatisticListener list) {

        if (portStatisticListeners != null &&
                portStatisticListeners.contains(list)) {
            // This follows the same copy-on-write rule as addPortStatisticListener, so a loop in
            // fireModelChanged that holds the old vector is not affected.
            Vector v = (Vector) portStatisticListeners.clone();
            v.removeElement(list);
            portStatisticListeners = v;
        }
    }

    /**
     * Set the Bad Eof value.
     *
     * @see PortStatisticModel#getErrBadEof()
     */
    public void setErrBadEof(String value) {
        // A null current value always counts as a change, so the first call marks the model
        // changed even when value is null. A non-null current value counts as changed only when
        // value differs by equals; equal text leaves the flag untouched. Every setter below
        // follows this rule.
        if (errBadEof == null || !errBadEof.equals(value)) {
            errBadEof = value;
            // This only raises the flag. Listeners hear of the change when the next ParseEvent
            // reaches dataChanged.
            dataChanged = true;
        }
    }

    /**
     * Set the Crc value.
     *
     * @see PortStatisticModel#getErrCrc()
     */
    public void setErrCrc(String value) {
        if (errCrc == null || !errCrc.equals(value)) {
            errCrc = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Disc C3 value.
     *
     * @see PortStatisticModel#getErrDiscC3()
     */
    public void setErrDiscC3(String value) {
        if (errDiscC3 == null || !errDiscC3.equals(value)) {
            errDiscC3 = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Enc In value.
     *
     * @see PortStatisticModel#getErrEncIn()
     */
    public void setErrEncIn(String value) {
        if (errEncIn == null || !errEncIn.equals(value)) {
            errEncIn = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Enc Out value.
     *
     * @see PortStatisticModel#getErrEncOut()
     */
    public void setErrEncOut(String value) {
        if (errEncOut == null || !errEncOut.equals(value)) {
            errEncOut = value;
            dataChanged = true;
        }
    }

    /**
     * Set the too long data.
     *
     * @see PortStatisticModel#getErrTooLong()
     */
    public void setErrTooLong(String value) {
        if (errTooLong == null || !errTooLong.equals(value)) {
            errTooLong = value;
            dataChanged = true;
        }
    }

    /**
     * Set the truncated data.
     *
     * @see PortStatisticModel#getErrTrunc()
     */
    public void setErrTrunc(String value) {
        if (errTrunc == null || !errTrunc.equals(value)) {
            errTrunc = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Lip In data.
     *
     * @see PortStatisticModel#getLipIns()
     */
    public void setLipIns(String value) {
        if (lipIns == null || !lipIns.equals(value)) {
            lipIns = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Lip Out data.
     *
     * @see PortStatisticModel#getLipOuts()
     */
    public void setLipOuts(String value) {
        if (lipOuts == null || !lipOuts.equals(value)) {
            lipOuts = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Lip Rx data.
     *
     * @see PortStatisticModel#getLipRxs()
     */
    public void setLipRxs(String value) {
        if (lipRxs == null || !lipRxs.equals(value)) {
            lipRxs = value;
            dataChanged = true;
        }
    }

    /**
     * Set the port speed.
     *
     * @see PortStatisticModel#getPortSpeed()
     */
    public void setPortSpeed(String value) {
        if (portSpeed == null || !portSpeed.equals(value)) {
            portSpeed = value;
            dataChanged = true;
        }
    }

    /**
     * Set the port trunk.
     *
     * @see PortStatisticModel#getPortTrunk()
     */
    public void setPortTrunk(String value) {
        if (portTrunk == null || !portTrunk.equals(value)) {
            portTrunk = value;
            dataChanged = true;
        }
    }

    /**
     * Set the C2 Frx data.
     *
     * @see PortStatisticModel#getStatC2Frx()
     */
    public void setStatC2Frx(String value) {
        if (statC2Frx == null || !statC2Frx.equals(value)) {
            statC2Frx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the C3 Frx data.
     *
     * @see PortStatisticModel#getStatC3Frx()
     */
    public void setStatC3Frx(String value) {
        if (statC3Frx == null || !statC3Frx.equals(value)) {
            statC3Frx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Frx data.
     *
     * @see PortStatisticModel#getStatFrx()
     */
    public void setStatFrx(String value) {
        if (statFrx == null || !statFrx.equals(value)) {
            statFrx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Ftx data.
     *
     * @see PortStatisticModel#getStatFtx()
     */
    public void setStatFtx(String value) {
        if (statFtx == null || !statFtx.equals(value)) {
            statFtx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Lc Rx data.
     *
     * @see PortStatisticModel#getStatLcRx()
     */
    public void setStatLcRx(String value) {
        if (statLcRx == null || !statLcRx.equals(value)) {
            statLcRx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Mc Rx data.
     *
     * @see PortStatisticModel#getStatMcRx()
     */
    public void setStatMcRx(String value) {
        if (statMcRx == null || !statMcRx.equals(value)) {
            statMcRx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Mc To data.
     *
     * @see PortStatisticModel#getStatMcTo()
     */
    public void setStatMcTo(String value) {
        if (statMcTo == null || !statMcTo.equals(value)) {
            statMcTo = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Mc Tx data.
     *
     * @see PortStatisticModel#getStatMcTx()
     */
    public void setStatMcTx(String value) {
        if (statMcTx == null || !statMcTx.equals(value)) {
            statMcTx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Wrx data.
     *
     * @see PortStatisticModel#getStatWrx()
     */
    public void setStatWrx(String value) {
        if (statWrx == null || !statWrx.equals(value)) {
            statWrx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Wtx data.
     *
     * @see PortStatisticModel#getStatWtx()
     */
    public void setStatWtx(String value) {
        if (statWtx == null || !statWtx.equals(value)) {
            statWtx = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Switch FBSY data.
     *
     * @see PortStatisticModel#getSwFbsy()
     */
    public void setSwFbsy(String value) {
        if (swFbsy == null || !swFbsy.equals(value)) {
            swFbsy = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Switch FRJT data.
     *
     * @see PortStatisticModel#getSwFrjt()
     */
    public void setSwFrjt(String value) {
        if (swFrjt == null || !swFrjt.equals(value)) {
            swFrjt = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Link Failure value.
     *
     * @see PortStatisticModel#getSwLinkFailure()
     */
    public void setSwLinkFailure(String value) {
        if (swLinkFailure == null || !swLinkFailure.equals(value)) {
            swLinkFailure = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Switch loss Of Sig value.
     *
     * @see PortStatisticModel#getSwLossOfSig()
     */
    public void setSwLossOfSig(String value) {
        if (swLossOfSig == null || !swLossOfSig.equals(value)) {
            swLossOfSig = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Switch loss of sync value.
     *
     * @see PortStatisticModel#getSwLossOfSync()
     */
    public void setSwLossOfSync(String value) {
        if (swLossOfSync == null || !swLossOfSync.equals(value)) {
            swLossOfSync = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Rdy Pri data.
     *
     * @see PortStatisticModel#getTimRdyPri()
     */
    public void setTimRdyPri(String value) {
        if (timRdyPri == null || !timRdyPri.equals(value)) {
            timRdyPri = value;
            dataChanged = true;
        }
    }

    /**
     * Set the Tim Txcrd Z data.
     *
     * @see PortStatisticModel#getTimTxcrdZ()
     */
    public void setTimTxcrdZ(String value) {
        if (timTxcrdZ == null || !timTxcrdZ.equals(value)) {
            timTxcrdZ = value;
            dataChanged = true;
        }
    }

  // ---- counters the port administration statistics view shows ("0" until the switch reports them)

  private String totalError = "0";

  public String getTotalError() {
    return totalError;
  }

  public void setTotalError(String value) {
    totalError = value;
  }

  private String pcsError = "0";

  public String getPCSError() {
    return pcsError;
  }

  public void setPCSError(String value) {
    pcsError = value;
  }

  private String portPrim_Seq_Proto_Errors = "0";

  public String getPortPrim_Seq_Proto_Errors() {
    return portPrim_Seq_Proto_Errors;
  }

  public void setPortPrim_Seq_Proto_Errors(String value) {
    portPrim_Seq_Proto_Errors = value;
  }

  private String portInvalid_Tx_Words = "0";

  public String getPortInvalid_Tx_Words() {
    return portInvalid_Tx_Words;
  }

  public void setPortInvalid_Tx_Words(String value) {
    portInvalid_Tx_Words = value;
  }

  private String portInvalid_Crcs = "0";

  public String getPortInvalid_Crcs() {
    return portInvalid_Crcs;
  }

  public void setPortInvalid_Crcs(String value) {
    portInvalid_Crcs = value;
  }

  private String portDelimiter_Errors = "0";

  public String getPortDelimiter_Errors() {
    return portDelimiter_Errors;
  }

  public void setPortDelimiter_Errors(String value) {
    portDelimiter_Errors = value;
  }

  private String portAddress_Id_Errors = "0";

  public String getPortAddress_Id_Errors() {
    return portAddress_Id_Errors;
  }

  public void setPortAddress_Id_Errors(String value) {
    portAddress_Id_Errors = value;
  }

  private String portLink_Reset_Ins = "0";

  public String getPortLink_Reset_Ins() {
    return portLink_Reset_Ins;
  }

  public void setPortLink_Reset_Ins(String value) {
    portLink_Reset_Ins = value;
  }

  private String portLink_Reset_Outs = "0";

  public String getPortLink_Reset_Outs() {
    return portLink_Reset_Outs;
  }

  public void setPortLink_Reset_Outs(String value) {
    portLink_Reset_Outs = value;
  }

  private String portOls_Ins = "0";

  public String getPortOls_Ins() {
    return portOls_Ins;
  }

  public void setPortOls_Ins(String value) {
    portOls_Ins = value;
  }

  private String portOls_Outs = "0";

  public String getPortOls_Outs() {
    return portOls_Outs;
  }

  public void setPortOls_Outs(String value) {
    portOls_Outs = value;
  }

  private String m_ethGoodRx = "0";

  public String getM_ethGoodRx() {
    return m_ethGoodRx;
  }

  public void setM_ethGoodRx(String value) {
    m_ethGoodRx = value;
  }

  private String m_ethRx64 = "0";

  public String getM_ethRx64() {
    return m_ethRx64;
  }

  public void setM_ethRx64(String value) {
    m_ethRx64 = value;
  }

  private String m_ethRx65 = "0";

  public String getM_ethRx65() {
    return m_ethRx65;
  }

  public void setM_ethRx65(String value) {
    m_ethRx65 = value;
  }

  private String m_ethRx128 = "0";

  public String getM_ethRx128() {
    return m_ethRx128;
  }

  public void setM_ethRx128(String value) {
    m_ethRx128 = value;
  }

  private String m_ethRx256 = "0";

  public String getM_ethRx256() {
    return m_ethRx256;
  }

  public void setM_ethRx256(String value) {
    m_ethRx256 = value;
  }

  private String m_ethRx512 = "0";

  public String getM_ethRx512() {
    return m_ethRx512;
  }

  public void setM_ethRx512(String value) {
    m_ethRx512 = value;
  }

  private String m_ethRx1024 = "0";

  public String getM_ethRx1024() {
    return m_ethRx1024;
  }

  public void setM_ethRx1024(String value) {
    m_ethRx1024 = value;
  }

  private String m_ethRx1518 = "0";

  public String getM_ethRx1518() {
    return m_ethRx1518;
  }

  public void setM_ethRx1518(String value) {
    m_ethRx1518 = value;
  }

  private String m_ethTx64 = "0";

  public String getM_ethTx64() {
    return m_ethTx64;
  }

  public void setM_ethTx64(String value) {
    m_ethTx64 = value;
  }

  private String m_ethTx65 = "0";

  public String getM_ethTx65() {
    return m_ethTx65;
  }

  public void setM_ethTx65(String value) {
    m_ethTx65 = value;
  }

  private String m_ethTx128 = "0";

  public String getM_ethTx128() {
    return m_ethTx128;
  }

  public void setM_ethTx128(String value) {
    m_ethTx128 = value;
  }

  private String m_ethTx256 = "0";

  public String getM_ethTx256() {
    return m_ethTx256;
  }

  public void setM_ethTx256(String value) {
    m_ethTx256 = value;
  }

  private String m_ethTx512 = "0";

  public String getM_ethTx512() {
    return m_ethTx512;
  }

  public void setM_ethTx512(String value) {
    m_ethTx512 = value;
  }

  private String m_ethTx1024 = "0";

  public String getM_ethTx1024() {
    return m_ethTx1024;
  }

  public void setM_ethTx1024(String value) {
    m_ethTx1024 = value;
  }

  private String m_ethTx1518 = "0";

  public String getM_ethTx1518() {
    return m_ethTx1518;
  }

  public void setM_ethTx1518(String value) {
    m_ethTx1518 = value;
  }

  private String m_ethRxRunt = "0";

  public String getM_ethRxRunt() {
    return m_ethRxRunt;
  }

  public void setM_ethRxRunt(String value) {
    m_ethRxRunt = value;
  }

  private String m_ethRxRuntBadCRC = "0";

  public String getM_ethRxRuntBadCRC() {
    return m_ethRxRuntBadCRC;
  }

  public void setM_ethRxRuntBadCRC(String value) {
    m_ethRxRuntBadCRC = value;
  }

  private String m_ethRxBadTerm = "0";

  public String getM_ethRxBadTerm() {
    return m_ethRxBadTerm;
  }

  public void setM_ethRxBadTerm(String value) {
    m_ethRxBadTerm = value;
  }

  private String m_ethRxCRCAlign = "0";

  public String getM_ethRxCRCAlign() {
    return m_ethRxCRCAlign;
  }

  public void setM_ethRxCRCAlign(String value) {
    m_ethRxCRCAlign = value;
  }

  private String m_ethRxOversized = "0";

  public String getM_ethRxOversized() {
    return m_ethRxOversized;
  }

  public void setM_ethRxOversized(String value) {
    m_ethRxOversized = value;
  }

  private String m_ethRxSymEr = "0";

  public String getM_ethRxSymEr() {
    return m_ethRxSymEr;
  }

  public void setM_ethRxSymEr(String value) {
    m_ethRxSymEr = value;
  }

  private String m_ethRxIfgViolated = "0";

  public String getM_ethRxIfgViolated() {
    return m_ethRxIfgViolated;
  }

  public void setM_ethRxIfgViolated(String value) {
    m_ethRxIfgViolated = value;
  }

  private String m_ethRxStmpCRCFail = "0";

  public String getM_ethRxStmpCRCFail() {
    return m_ethRxStmpCRCFail;
  }

  public void setM_ethRxStmpCRCFail(String value) {
    m_ethRxStmpCRCFail = value;
  }

  private String m_ethTxDropCnt = "0";

  public String getM_ethTxDropCnt() {
    return m_ethTxDropCnt;
  }

  public void setM_ethTxDropCnt(String value) {
    m_ethTxDropCnt = value;
  }

  private String m_ethTxPausePkts = "0";

  public String getM_ethTxPausePkts() {
    return m_ethTxPausePkts;
  }

  public void setM_ethTxPausePkts(String value) {
    m_ethTxPausePkts = value;
  }

  private String m_ethRxPausePkts = "0";

  public String getM_ethRxPausePkts() {
    return m_ethRxPausePkts;
  }

  public void setM_ethRxPausePkts(String value) {
    m_ethRxPausePkts = value;
  }



  // ---- GigE port counters (FCIP statistics views; "0" until the switch reports them)

  private String bytesReceived = "0";

  public String getBytesReceived() {
    return bytesReceived;
  }

  public void setBytesReceived(String value) {
    bytesReceived = value;
  }

  private String bytesTransmitted = "0";

  public String getBytesTransmitted() {
    return bytesTransmitted;
  }

  public void setBytesTransmitted(String value) {
    bytesTransmitted = value;
  }

  private String framesReceived = "0";

  public String getFramesReceived() {
    return framesReceived;
  }

  public void setFramesReceived(String value) {
    framesReceived = value;
  }

  private String framesTransmitted = "0";

  public String getFramesTransmitted() {
    return framesTransmitted;
  }

  public void setFramesTransmitted(String value) {
    framesTransmitted = value;
  }

  private String carrierLossErr = "0";

  public String getCarrierLossErr() {
    return carrierLossErr;
  }

  public void setCarrierLossErr(String value) {
    carrierLossErr = value;
  }

  private String errorAbort = "0";

  public String getErrorAbort() {
    return errorAbort;
  }

  public void setErrorAbort(String value) {
    errorAbort = value;
  }

  private String errorCollition = "0";

  public String getErrorCollition() {
    return errorCollition;
  }

  public void setErrorCollition(String value) {
    errorCollition = value;
  }

  private String errorCrc = "0";

  public String getErrorCrc() {
    return errorCrc;
  }

  public void setErrorCrc(String value) {
    errorCrc = value;
  }

  private String errorDribbling = "0";

  public String getErrorDribbling() {
    return errorDribbling;
  }

  public void setErrorDribbling(String value) {
    errorDribbling = value;
  }

  private String errorFifoOverflow = "0";

  public String getErrorFifoOverflow() {
    return errorFifoOverflow;
  }

  public void setErrorFifoOverflow(String value) {
    errorFifoOverflow = value;
  }

  private String errorJabber = "0";

  public String getErrorJabber() {
    return errorJabber;
  }

  public void setErrorJabber(String value) {
    errorJabber = value;
  }

  private String errorOverrun = "0";

  public String getErrorOverrun() {
    return errorOverrun;
  }

  public void setErrorOverrun(String value) {
    errorOverrun = value;
  }

  private String errorRunt = "0";

  public String getErrorRunt() {
    return errorRunt;
  }

  public void setErrorRunt(String value) {
    errorRunt = value;
  }

  private String errorLength = "0";

  public String getErrorLength() {
    return errorLength;
  }

  public void setErrorLength(String value) {
    errorLength = value;
  }

  private String unicastFramesReceived = "0";

  public String getUnicastFramesReceived() {
    return unicastFramesReceived;
  }

  public void setUnicastFramesReceived(String value) {
    unicastFramesReceived = value;
  }

  private String unicastFramesTransmitted = "0";

  public String getUnicastFramesTransmitted() {
    return unicastFramesTransmitted;
  }

  public void setUnicastFramesTransmitted(String value) {
    unicastFramesTransmitted = value;
  }

  private String multicastFramesReceived = "0";

  public String getMulticastFramesReceived() {
    return multicastFramesReceived;
  }

  public void setMulticastFramesReceived(String value) {
    multicastFramesReceived = value;
  }

  private String multicastFramesTransmitted = "0";

  public String getMulticastFramesTransmitted() {
    return multicastFramesTransmitted;
  }

  public void setMulticastFramesTransmitted(String value) {
    multicastFramesTransmitted = value;
  }

  private String broadcastFramesReceived = "0";

  public String getBroadcastFramesReceived() {
    return broadcastFramesReceived;
  }

  public void setBroadcastFramesReceived(String value) {
    broadcastFramesReceived = value;
  }

  private String broadcastFramesTransmitted = "0";

  public String getBroadcastFramesTransmitted() {
    return broadcastFramesTransmitted;
  }

  public void setBroadcastFramesTransmitted(String value) {
    broadcastFramesTransmitted = value;
  }

  private String vlanFramesReceived = "0";

  public String getVlanFramesReceived() {
    return vlanFramesReceived;
  }

  public void setVlanFramesReceived(String value) {
    vlanFramesReceived = value;
  }

  private String vlanFramesTransmitted = "0";

  public String getVlanFramesTransmitted() {
    return vlanFramesTransmitted;
  }

  public void setVlanFramesTransmitted(String value) {
    vlanFramesTransmitted = value;
  }

  private String pauseFramesReceived = "0";

  public String getPauseFramesReceived() {
    return pauseFramesReceived;
  }

  public void setPauseFramesReceived(String value) {
    pauseFramesReceived = value;
  }

  private String pauseFramesTransmitted = "0";

  public String getPauseFramesTransmitted() {
    return pauseFramesTransmitted;
  }

  public void setPauseFramesTransmitted(String value) {
    pauseFramesTransmitted = value;
  }

  /** Type of the port these statistics belong to, e.g. "GigE-Port". */
  private String portType = null;

  public String getPortType() {
    return portType;
  }

  public void setPortType(String value) {
    portType = value;
  }

  private String totalGigEErrors = "0";

  public String getTotalGigEErrors() {
    return totalGigEErrors;
  }

  public void setTotalGigEErrors(String value) {
    totalGigEErrors = value;
  }

  private String inCompressed = "0";

  public String getInCompressed() {
    return inCompressed;
  }

  public void setInCompressed(String value) {
    inCompressed = value;
  }

  private String inUnCompressed = "0";

  public String getInUnCompressed() {
    return inUnCompressed;
  }

  public void setInUnCompressed(String value) {
    inUnCompressed = value;
  }

  private String outCompressed = "0";

  public String getOutCompressed() {
    return outCompressed;
  }

  public void setOutCompressed(String value) {
    outCompressed = value;
  }

  private String outUnCompressed = "0";

  public String getOutUnCompressed() {
    return outUnCompressed;
  }

  public void setOutUnCompressed(String value) {
    outUnCompressed = value;
  }

  private String inOctets = "0";

  public String getInOctets() {
    return inOctets;
  }

  public void setInOctets(String value) {
    inOctets = value;
  }

  private String outOctets = "0";

  public String getOutOctets() {
    return outOctets;
  }

  public void setOutOctets(String value) {
    outOctets = value;
  }

  // ---- as a model object of port administration (dm.DomainObject: listeners, refreshers)

  public Object getKey() {
    return "statistics " + getBladeNumber() + "/" + getPortNumber();
  }

  /** Takes the values of a fresh reading of the same port (every field of this class). */
  public void updateFrom(com.obroren.dm.DomainObjectI other) {
    java.lang.reflect.Field[] fields = PortStatisticModel.class.getDeclaredFields();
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
