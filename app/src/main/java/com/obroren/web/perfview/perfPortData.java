/*
 * Holds one port's latest readings as unparsed strings, set field by field through the setters by
 * perfParser; a field that is never set stays null. The three-argument constructor sets only the
 * CRC, TX and RX counters and leaves the rest null.
 */
package com.obroren.web.perfview;

public class perfPortData
{
    /**
     * Identity fields; port and slot are set only from records read when hwBase is 2, and
     * perfParser parses them as ints to build its reverse lookup.
     */
    String sid = null;
    String did = null;
    String alpa = null;
    String port = null;
    String slot = null;

    /**
     * Counters kept as text exactly as received; perfParser's simulated path writes them with
     * Long.toString, so readers should parse them as long.
     */
    String refId = null;
    String ipTraffic = null;
    String scsiTraffic = null;
    String portCrc = null;
    String portTx = null;
    String portRx = null;

    String portSpeed = null;
    /**
     * Simulated sample times are above the int range, so this needs long parsing as well.
     */
    String sampleTime = null;

   public perfPortData()
    {

    }

    public perfPortData(String crc, String tx, String rx)
    {
        portCrc = crc;
        portTx = tx;
        portRx = rx;
    }

    public String getAlpa()
    {
        return alpa;
    }

    public String getDid()
    {
        return did;
    }

    public String getIpTraffic()
    {
        return ipTraffic;
    }

    public String getPort()
    {
        return port;
    }

    public String getPortCrc()
    {
        return portCrc;
    }

    public String getPortRx()
    {
        return portRx;
    }

    public String getPortSpeed()
    {
        return portSpeed;
    }

     public String getPortTx()
     {
         return portTx;
     }

     public String getRefId()
     {
         return refId;
     }

     public String getSampleTime()
     {
         return sampleTime;
     }

     public String getScsiTraffic()
     {
         return scsiTraffic;
     }

     public String getSid()
     {
         return sid;
     }

     public String getSlot()
     {
         return slot;
     }

     public void setAlpa(String alpa)
     {
         this.alpa = alpa;
     }

     public void setDid(String did)
     {
         this.did = did;
     }

     public void setIpTraffic(String ipTraffic)
     {
         this.ipTraffic = ipTraffic;
     }

     public void setPort(String port)
     {
         this.port = port;
     }

     public void setPortCrc(String portCrc)
     {
         this.portCrc = portCrc;
     }

     public void setPortRx(String portRx)
     {
         this.portRx = portRx;
     }

     public void setPortSpeed(String portSpeed)
     {
         this.portSpeed = portSpeed;
     }

     public void setPortTx(String portTx)
     {
         this.portTx = portTx;
     }

     public void setRefId(String refId)
     {
         this.refId = refId;
     }

     public void setSampleTime(String sampleTime)
     {
         this.sampleTime = sampleTime;
     }

     public void setScsiTraffic(String scsiTraffic)
     {
         this.scsiTraffic = scsiTraffic;
     }

     public void setSid(String sid)
     {
         this.sid = sid;
     }

     public void setSlot(String slot)
     {
         this.slot = slot;
     }
}
