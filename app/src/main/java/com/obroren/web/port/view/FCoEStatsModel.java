/*
 * Domain object that holds one interface's FCoE FIP counters as strings, eight received and eight
 * transmitted, keyed by slot and port number. Each counter starts as an empty string and has a
 * plain getter and setter. updateFrom copies all sixteen counters from another instance and then
 * fires a change event, which is how listeners such as the statistics panel learn to redraw. Slot
 * and port are not copied, so the receiving object keeps its own key.
 */
package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.cee.CEEPhysicalInterface;

public class FCoEStatsModel extends DomainObject
{

  public int getPortNumber()
  {
    return portNumber;
  }

  private int portNumber = 0;
  public int getSlotNumber()
  {
    return slotNumber;
  }

  private int slotNumber = 0;

  /**
   * Declared transient, so Java serialization leaves it out.
   */
  private transient boolean dataChanged             = false;

  /**
   * Received counters, held as strings and shown in the panel as they are.
   */
  private String rxVlanDisco = "";
  private String rxDiscoSolicitations = "";
  private String rxFipFLOGI = "";
  private String rxNpivFdisc = "";
  private String rxFipLogo = "";
  private String rxEnodeKA = "";
  private String rxVNPortKA = "";
  private String rxErrors = "";
  
  /**
   * Transmitted counters, held in the same string form as the received ones.
   */
  private String txVlanDisco = "";
  private String txDiscoverySA = "";
  private String txDiscoveryUA = "";
  private String txFLogiFDiscAccs = "";
  private String txFDiscAccs = "";
  private String txLSRjt = "";
  private String txCVL = "";
  private String txErrors = "";
  
  /**
   * Slot and port set here are the only inputs to getKey.
   */
  public FCoEStatsModel(int slotNumber, int portNumber)
  {
    this.slotNumber  = slotNumber;
    this.portNumber = portNumber;
  }

  
  
  public String getRxVlanDisco()
  {
    return rxVlanDisco;
  }



  /**
   * Setters only store the value and fire no event. Listeners hear about changes only through
   * updateFrom.
   */
  public void setRxVlanDisco(String rxVlanDisco)
  {
    this.rxVlanDisco = rxVlanDisco;
  }



  public String getRxDiscoSolicitations()
  {
    return rxDiscoSolicitations;
  }



  public void setRxDiscoSolicitations(String rxDiscoSolicitations)
  {
    this.rxDiscoSolicitations = rxDiscoSolicitations;
  }



  public String getRxFipFLOGI()
  {
    return rxFipFLOGI;
  }



  public void setRxFipFLOGI(String rxFipFLOGI)
  {
    this.rxFipFLOGI = rxFipFLOGI;
  }



  public String getRxNpivFdisc()
  {
    return rxNpivFdisc;
  }



  public void setRxNpivFdisc(String rxNpivFdisc)
  {
    this.rxNpivFdisc = rxNpivFdisc;
  }



  public String getRxFipLogo()
  {
    return rxFipLogo;
  }



  public void setRxFipLogo(String rxFipLogo)
  {
    this.rxFipLogo = rxFipLogo;
  }



  public String getRxEnodeKA()
  {
    return rxEnodeKA;
  }



  public void setRxEnodeKA(String rxEnodeKA)
  {
    this.rxEnodeKA = rxEnodeKA;
  }



  public String getRxVNPortKA()
  {
    return rxVNPortKA;
  }



  public void setRxVNPortKA(String rxVNPortKA)
  {
    this.rxVNPortKA = rxVNPortKA;
  }



  public String getRxErrors()
  {
    return rxErrors;
  }



  public void setRxErrors(String rxErrors)
  {
    this.rxErrors = rxErrors;
  }



  public String getTxVlanDisco()
  {
    return txVlanDisco;
  }



  public void setTxVlanDisco(String txVlanDisco)
  {
    this.txVlanDisco = txVlanDisco;
  }



  public String getTxDiscoverySA()
  {
    return txDiscoverySA;
  }



  public void setTxDiscoverySA(String txDiscoverySA)
  {
    this.txDiscoverySA = txDiscoverySA;
  }



  public String getTxDiscoveryUA()
  {
    return txDiscoveryUA;
  }



  public void setTxDiscoveryUA(String txDiscoveryUA)
  {
    this.txDiscoveryUA = txDiscoveryUA;
  }



  public String getTxFLogiFDiscAccs()
  {
    return txFLogiFDiscAccs;
  }



  public void setTxFLogiFDiscAccs(String txFLogiFDiscAccs)
  {
    this.txFLogiFDiscAccs = txFLogiFDiscAccs;
  }



  public String getTxFDiscAccs()
  {
    return txFDiscAccs;
  }



  public void setTxFDiscAccs(String txFDiscAccs)
  {
    this.txFDiscAccs = txFDiscAccs;
  }



  public String getTxLSRjt()
  {
    return txLSRjt;
  }



  public void setTxLSRjt(String txLSRjt)
  {
    this.txLSRjt = txLSRjt;
  }



  public String getTxCVL()
  {
    return txCVL;
  }



  public void setTxCVL(String txCVL)
  {
    this.txCVL = txCVL;
  }



  public String getTxErrors()
  {
    return txErrors;
  }



  public void setTxErrors(String txErrors)
  {
    this.txErrors = txErrors;
  }



  /**
   * The argument is not used. Slot and port stay 0, so the key is PortNumber=0, Slot Number=0.
   */
  public FCoEStatsModel(CEEPhysicalInterface ceepi)
  {
  }

  /**
   * Also gives the key PortNumber=0, Slot Number=0, the same key the interface constructor
   * produces.
   */
  public FCoEStatsModel()
  {
  }

  @Override
  public void updateFrom(DomainObjectI other)
  {
    // The cast throws ClassCastException when other is not an FCoEStatsModel. A null other passes
    // the cast and fails at the first field read.
    FCoEStatsModel fcoeStats = (FCoEStatsModel)other;
    this.rxVlanDisco = fcoeStats.rxVlanDisco;
    this.rxDiscoSolicitations = fcoeStats.rxDiscoSolicitations;
    this.rxFipFLOGI = fcoeStats.rxFipFLOGI;
    this.rxNpivFdisc = fcoeStats.rxNpivFdisc;
    this.rxFipLogo = fcoeStats.rxFipLogo;
    this.rxEnodeKA = fcoeStats.rxEnodeKA;
    this.rxVNPortKA = fcoeStats.rxVNPortKA;
    this.rxErrors = fcoeStats.rxErrors;
    this.txVlanDisco = fcoeStats.txVlanDisco;
    this.txDiscoverySA = fcoeStats.txDiscoverySA;
    this.txDiscoveryUA = fcoeStats.txDiscoveryUA;
    this.txFLogiFDiscAccs = fcoeStats.txFLogiFDiscAccs;
    this.txFDiscAccs = fcoeStats.txFDiscAccs;
    this.txLSRjt = fcoeStats.txLSRjt;
    this.txCVL = fcoeStats.txCVL;
    this.txErrors = fcoeStats.txErrors;
    // The event fires only after all sixteen fields are copied, so a listener that redraws reads
    // the complete new set of counters.
    fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    
  }

  @Override
  public String toChecksumString()
  {
    // The checksum string is the same constant for every instance, so it does not change when the
    // counters change.
    return "";
  }

  @Override
  public Object getKey()
  {
    // Port comes before slot even though the constructor takes slot first. For example, slot 2 and
    // port 5 give PortNumber=5, Slot Number=2.
    StringBuffer buf = new StringBuffer();
    buf.append("PortNumber=").append(portNumber).append(", Slot Number=").append(slotNumber);
    return buf.toString();
  }

}
