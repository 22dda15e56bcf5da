package com.obroren.web.perfview;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Panel that samples cumulative per-port counters from pParser, turns them into per-second rates,
 * and sizes and repaints its window. It also handles the popup menus and double-click zoom.
 */
public class perfPanel extends JPanel implements MouseListener, ActionListener, Runnable
{

    private int MAX_ELEMENTS = 0;
    private int MAX_DISPLAY_ELEMENTS = 0;
    public int FR_ORIG_WT=630;
    public int FR_ORIG_HT=400;
    public int FR_ORIG_PANEL_HT=0;
    public int FR_ORIG_WT_RDCD=0;
    public int FR_ORIG_HT_RDCD=0;
    public int FR_ORIG_PANEL_HT_RDCD=0;
    boolean perfError = false;
    perfFrameMag perfFrameMagPtr = null;
    private boolean stopTheThread = false;
    boolean isTextDataNotWritten = true;
    boolean perfMustExit = false;
    perfFrame parentFr;
    boolean firstTimeIn = true;
    boolean isFabricReport = false;
    boolean isSwitchReport = false;
    String perfTextDisp[] = null;
    int numPorts = 0;
    private BigInteger m_lastPortRX[];
    private BigInteger m_lastPortTX[];
    private BigInteger m_lastPortCRC[];
    private BigInteger m_lastPortIP[];
    private BigInteger m_lastPortSCSI[];
    private BigInteger m_lastTimes[];
    double rxDeltaPS[];
    double txDeltaPS[];
    double ipDeltaPS[];
    double scsiDeltaPS[];
    long crcDeltaPS[];
    private String portSpeed[] = null;
    private String portNumStr[] = null;
    private String slotNumStr[] = null;
    double rxDeltaPSprev[];
    double txDeltaPSprev[];
    boolean isMagnify = true;
    boolean isLineReport = false;
    JPopupMenu popUp = null;
    int popUpHeight;
    int popUpWidth;
    JPopupMenu popUpAdd = null;
    int popUpAddHeight;
    int popUpAddWidth;
    int reportFormat = 0;
    int portNumSelected = -1;
    perfParser pParser = null;
    boolean initializeObject = true;
    boolean isTrunkMasterPort = false;
    boolean isUlyssesBase = false;
    Hashtable revLookup  = null;

    /**
     * Runs one sampling pass. Each counter is stored as the last value seen, and the next pass
     * reports the difference divided by the sample-time difference. Any exception, including a
     * malformed number string, sets the exit flag, shows a dialog and removes the panel.
     */
    public void loadThePerfData()
    {
        String portCrc;
        String portTx;
        String portRx;
        String ipTraffic;
        String scsiTraffic;
        String sampleTime;

        try
        {
            getTrunkData();
            // Later assignments override earlier ones. For a line report in format 1 or 15 the
            // result is always 64, whatever the switch type.
            if(initializeObject)
            {
                if(isUlyssesBase)
                {
                    if(portNumSelected < 0 || isTrunkMasterPort || reportFormat == 5 || reportFormat == 2)
                    {
                        // On this base the element count is the size of a fresh parser read, not
                        // the stored numPorts.
                        Hashtable tmpHashtable = pParser.readData();
                        MAX_ELEMENTS = numPorts = tmpHashtable.size();
                    }

                } 
                else 
                {
                    if(!isFabricReport && !isSwitchReport && MAX_ELEMENTS != numPorts)
                    {
                        MAX_ELEMENTS = numPorts;
                    }
                }
                if(isLineReport)
                {
                    if(reportFormat != 1 && reportFormat != 15 && !isTrunkMasterPort)
                    {
                        MAX_ELEMENTS = 16;
                    }
                    if(parentFr.getSwType() == 12)
                    {
                        MAX_ELEMENTS = 32;
                    }
                    if(reportFormat == 1 || reportFormat == 15)
                    {
                        MAX_ELEMENTS = 64;
                    }
                }
                initializeArrays();
               
            }
            // Once a parser error has been recorded, every later pass stops here without reading
            // again.
            if(perfError)
            {
                return;
            }
            if(stopTheThread || perfMustExit)
            {
                return;
            }
            long elapsedms = 0L;
            double updrxTime = 0.0D;
            double updtxTime = 0.0D;
            double timediff1 = 0.0D;
            Vector thisv = new Vector(8);

            int t11 = 0;
           
           
            // The same test as the sizing step. All ports are refreshed from one read unless a
            // single port is selected and none of the listed exceptions apply.
            if(portNumSelected < 0 || isTrunkMasterPort || reportFormat == 5 || reportFormat == 2)
            {
               
                Hashtable htData = pParser.readData();
                revLookup = pParser.getReverseLookup();
               
                // The I/O error flag is checked before the general error flag. The frame-level
                // flag makes sure only one panel shows the dialog and destroys the frame.
                if(pParser.getIOErrorFlag())
                {
                    if(!parentFr.isIOErrorDlgShowing)
                    {
                        parentFr.isIOErrorDlgShowing = true;
                        JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                        parentFr.destroy();
                    }
                    return;
                }
                if(pParser.getErrorFlag())
                {
                    perfError = true;
                   
                    if(perfFrameMagPtr != null)
                    {

                        JOptionPane.showMessageDialog(perfFrameMagPtr, pParser.getErrorMsg(), "Error Message", 0);
                        perfFrameMagPtr.dispose();
                        perfFrameMagPtr.setVisible(false);
                        exitPerf();
                    } else
                    {
                        // Every panel with a license error queues itself for removal. Only the
                        // first one shows the modal dialog. When the dialog is closed, that panel
                        // clears the flag and removes all queued panels together.
                        if(pParser.getErrorMsg().startsWith("NO LICENSE"))
                        {
                            parentFr.addToRemoveList(this);
                            if(!parentFr.isLicErrorDlgShowing)
                            {
                                parentFr.isLicErrorDlgShowing = true;
                                JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                                parentFr.isLicErrorDlgShowing = false;
                                parentFr.removeNoLicGraphs();
                            }

                        } else
                        {
                            JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                            removePanel();
                        }
                    }
                    return;
                }
                if(htData == null)
                {
                    removePanel();
                    return;
                }
               
                int size = htData.size();
                // On switch type 8 only the entry keyed "0" is read.
                if(parentFr.getSwType() == 8)
                    size = 1;
                for(int tableidx = 0; tableidx < size; tableidx++)
                {
                    // Keys are decimal strings "0" up to size-1. A missing key shows zero rates
                    // for that index, and its stored last values stay unchanged. Every index must
                    // fit the arrays.
                    perfPortData tmpPortData = (perfPortData)htData.get(Integer.toString(tableidx));
                    if(tmpPortData == null)
                    {
                        txDeltaPS[tableidx] = 0.0D;
                        rxDeltaPS[tableidx] = 0.0D;
                        ipDeltaPS[tableidx] = 0.0D;
                        scsiDeltaPS[tableidx] = 0.0D;
                        crcDeltaPS[tableidx] = 0L;
                    } else
                    {
                        if(isUlyssesBase)
                        {
                            slotNumStr[tableidx] = tmpPortData.getSlot();
                            portNumStr[tableidx] = tmpPortData.getPort();
                        }
                        portSpeed[tableidx] = tmpPortData.getPortSpeed();
                        portSpeed[tableidx] = portSpeed[tableidx].toUpperCase();
                        portCrc = tmpPortData.getPortCrc();
                        portTx = tmpPortData.getPortTx();
                        portRx = tmpPortData.getPortRx();
                        ipTraffic = tmpPortData.getIpTraffic();
                        scsiTraffic = tmpPortData.getScsiTraffic();
                        sampleTime = tmpPortData.getSampleTime();
                        // Sample time is parsed as decimal and made non-negative. The counters
                        // below are parsed as hexadecimal.
                        BigInteger bigInt3 = new BigInteger(sampleTime);
                        if(bigInt3.compareTo(new BigInteger("0")) < 0)
                            bigInt3 = bigInt3.negate();
                        // Example: time 1000 then 1005 gives 5. A CRC counter going from "1E" to
                        // "3C" (30 to 60) then shows 30 / 5 = 6.
                        timediff1 = bigInt3.subtract(m_lastTimes[tableidx]).doubleValue();
                        // A zero or backward interval becomes 1. This avoids dividing by zero, and
                        // the rate then equals the raw counter difference.
                        if(timediff1 <= 0.0D)
                            timediff1 = 1.0D;

                        isOutOfRange(portRx, "Rx");
                        BigInteger bigInt0 = new BigInteger(portRx, 16);
                        updrxTime = Units.wordsToMb(bigInt0.subtract(m_lastPortRX[tableidx]).longValue()) / timediff1;
                        rxDeltaPS[tableidx] = updrxTime;
                        // A counter that went down gives a negative difference. It is logged and
                        // shown as 0. The stored value is still replaced, so the next pass
                        // measures from the new counter.
                        if(rxDeltaPS[tableidx] < 0.0D)
                        {
                            System.out.println("delta rx negative: cur=" + bigInt0 + " prev = " + m_lastPortRX[tableidx]);
                            rxDeltaPS[tableidx] = 0.0D;
                        }

                        // Rx and Tx are capped at this ceiling only on the all-ports path. The
                        // single-port path has no cap.
                        if(rxDeltaPS[tableidx] > 214.7483848D)
                            rxDeltaPS[tableidx] = 214.7483848D;
                        m_lastPortRX[tableidx] = bigInt0;
                        isOutOfRange(portTx, "Tx");

                        BigInteger bigInt1 = new BigInteger(portTx, 16);
                        updtxTime = Units.wordsToMb(bigInt1.subtract(m_lastPortTX[tableidx]).longValue()) / timediff1;

                        // implausible rates keep the previous value
                        if(updtxTime < 300D)

                            txDeltaPS[tableidx] = updtxTime;
                        if(txDeltaPS[tableidx] < 0.0D)
                        {
                            System.out.println("delta tx negative: cur= " + bigInt1 + " prev= " + m_lastPortTX[tableidx]);
                            txDeltaPS[tableidx] = 0.0D;
                        }

                        if(txDeltaPS[tableidx] > 214.7483848D)
                            txDeltaPS[tableidx] = 214.7483848D;
                        m_lastPortTX[tableidx] = bigInt1;

                        // Formats 5 and 2 show the mean of this rate and the previous raw rate
                        // when both are positive. Example: previous 40, current 60 shows 50. The
                        // unaveraged 60 is what gets kept as previous, so averages do not
                        // compound.
                        if(reportFormat == 5 || reportFormat == 2)
                        {
                            double previousINIRead = txDeltaPS[tableidx];
                            double previousINIWrite = rxDeltaPS[tableidx];
                            if(txDeltaPSprev[tableidx] > 0.0D && txDeltaPS[tableidx] > 0.0D)
                            {
                                txDeltaPS[tableidx] = (txDeltaPSprev[tableidx] + txDeltaPS[tableidx]) / 2D;
                            }
                            if(rxDeltaPSprev[tableidx] > 0.0D && rxDeltaPS[tableidx] > 0.0D)
                                rxDeltaPS[tableidx] = (rxDeltaPSprev[tableidx] + rxDeltaPS[tableidx]) / 2D;
                            // This must run before the sample time is updated, so it sees the
                            // previous sample's time. While that time is not positive, the first
                            // rate is not kept as previous.
                            if(m_lastTimes[tableidx].compareTo(new BigInteger("0")) > 0)
                            {
                                txDeltaPSprev[tableidx] = previousINIRead;
                                rxDeltaPSprev[tableidx] = previousINIWrite;
                            }
                        }

                        // Moving this above the averaging block would make the check above always
                        // see the current time.
                        m_lastTimes[tableidx] = bigInt3;
                        isOutOfRange(portCrc, "CRC");
                        BigInteger bigInt2 = new BigInteger(portCrc, 16);
                        // The CRC rate is cut to a whole number per second by the cast.
                        crcDeltaPS[tableidx] = (long)(bigInt2.subtract(m_lastPortCRC[tableidx]).doubleValue() / timediff1);
                        if(crcDeltaPS[tableidx] < 0L)
                        {
                            System.out.println("delta crc negative: cur= " + bigInt2 + " prev= " + m_lastPortCRC[tableidx]);
                            crcDeltaPS[tableidx] = 0L;
                        }
                        m_lastPortCRC[tableidx] = bigInt2;
                        isOutOfRange(ipTraffic, "Ip");

                        BigInteger bigInt4 = new BigInteger(ipTraffic, 16);
                        ipDeltaPS[tableidx] = bigInt4.subtract(m_lastPortIP[tableidx]).doubleValue() / timediff1;
                        if(ipDeltaPS[tableidx] < 0.0D)
                        {
                            System.out.println("delta ip negative: cur=" + bigInt4 + " prev=" + m_lastPortIP[tableidx]);
                            ipDeltaPS[tableidx] = 0.0D;
                        }
                        m_lastPortIP[tableidx] = bigInt4;

                        isOutOfRange(scsiTraffic, "Scsi");
                        BigInteger bigInt5 = new BigInteger(scsiTraffic, 16);
                        scsiDeltaPS[tableidx] = bigInt5.subtract(m_lastPortSCSI[tableidx]).doubleValue() / timediff1;
                        if(scsiDeltaPS[tableidx] < 0.0D)
                        {
                            System.out.println("delta scsi negative:cur=" + bigInt5 + " prev=" + m_lastPortSCSI[tableidx]);
                            scsiDeltaPS[tableidx] = 0.0D;
                        }
                        m_lastPortSCSI[tableidx] = bigInt5;
                    }
                }

            } else
            {
                // The selected port number is used directly as an array index.
                int portNo = portNumSelected;
                Hashtable htData;

                htData = pParser.readData();
                if(pParser.getIOErrorFlag())
                {
                    if(!parentFr.isIOErrorDlgShowing)
                    {
                        parentFr.isIOErrorDlgShowing = true;
                        JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                        parentFr.destroy();
                    }
                    return;
                }
                if(pParser.getErrorFlag())
                {
                    perfError = true;
                 
                    if(perfFrameMagPtr != null)
                    {

                        JOptionPane.showMessageDialog(perfFrameMagPtr, pParser.getErrorMsg(), "Error Message", 0);
                        perfFrameMagPtr.dispose();
                        perfFrameMagPtr.setVisible(false);
                        exitPerf();
                    } else
                    {
                        if(pParser.getErrorMsg().startsWith("NO LICENSE"))
                        {
                            parentFr.addToRemoveList(this);
                            if(!parentFr.isLicErrorDlgShowing)
                            {
                                parentFr.isLicErrorDlgShowing = true;
                                JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                                parentFr.isLicErrorDlgShowing = false;
                                parentFr.removeNoLicGraphs();
                            }

                        } else
                        {
                            JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                            removePanel();
                        }
                    }
                    return;
                }
                if(htData == null)
                {
                    removePanel();
                    return;
                }
               
                String index = Integer.toString(portNumSelected);
                // With hwBase 2 the only entry is keyed "0", but its values are still stored under
                // the selected port's index. This path reads no IP traffic.
                if(perfFrame.hwBase == 2)
                    index = Integer.toString(0);

                perfPortData tmpPortData = (perfPortData)htData.get(index);

                if(tmpPortData != null)
                {
                    portSpeed[portNo] = tmpPortData.getPortSpeed();
                    portSpeed[portNo] = portSpeed[portNo].toUpperCase();
                    portCrc = tmpPortData.getPortCrc();
                    portTx = tmpPortData.getPortTx();
                    portRx = tmpPortData.getPortRx();
                    scsiTraffic = tmpPortData.getScsiTraffic();
                    sampleTime = tmpPortData.getSampleTime();
                    BigInteger bigInt8 = new BigInteger(sampleTime);
                    if(bigInt8.compareTo(new BigInteger("0")) < 0)
                        bigInt8 = bigInt8.negate();
                    timediff1 = bigInt8.subtract(m_lastTimes[portNo]).doubleValue();
                    if(timediff1 <= 0.0D)
                        timediff1 = 1.0D;
                    // Here the time is stored before the counters are read, because this path has
                    // no averaging that needs the old time.
                    m_lastTimes[portNo] = bigInt8;
                    isOutOfRange(portRx, "Rx");
                    BigInteger bigInt6 = new BigInteger(portRx, 16);
                    updrxTime = Units.wordsToMb(bigInt6.subtract(m_lastPortRX[portNo]).longValue()) / timediff1;
                    rxDeltaPS[portNo] = updrxTime;
                    if(rxDeltaPS[portNo] < 0.0D)
                    {
                        System.out.println("delta rx negative: cur=" + bigInt6 + " prev = " + m_lastPortRX[portNo]);
                        rxDeltaPS[portNo] = 0.0D;
                    }
                    m_lastPortRX[portNo] = bigInt6;
                    isOutOfRange(portTx, "Tx");
                    BigInteger bigInt7 = new BigInteger(portTx, 16);
                    updtxTime = Units.wordsToMb(bigInt7.subtract(m_lastPortTX[portNo]).longValue()) / timediff1;
                    if(updtxTime < 300D)
                        txDeltaPS[portNo] = updtxTime;
                    if(txDeltaPS[portNo] < 0.0D)
                    {
                        System.out.println("delta tx negative: cur= " + bigInt7 + " prev= " + m_lastPortTX[portNo]);
                        txDeltaPS[portNo] = 0.0D;
                    }

                    m_lastPortTX[portNo] = bigInt7;
                    isOutOfRange(portCrc, "CRC");
                    BigInteger bigInt10 = new BigInteger(portCrc, 16);
                    crcDeltaPS[portNo] = (long)(bigInt10.subtract(m_lastPortCRC[portNo]).doubleValue() / timediff1);
                    if(crcDeltaPS[portNo] < 0L)
                    {
                        System.out.println("delta crc negative: cur= " + bigInt10 + " prev= " + m_lastPortCRC[portNo]);
                        crcDeltaPS[portNo] = 0L;
                    }
                    m_lastPortCRC[portNo] = bigInt10;
                    isOutOfRange(scsiTraffic, "Scsi");
                    BigInteger bigInt9 = new BigInteger(scsiTraffic, 16);
                    scsiDeltaPS[portNo] = bigInt9.subtract(m_lastPortSCSI[portNo]).doubleValue() / timediff1;
                    if(scsiDeltaPS[portNo] < 0.0D)
                    {
                        System.out.println("delta scsi negative:cur=" + bigInt9 + " prev=" + m_lastPortSCSI[portNo]);
                        scsiDeltaPS[portNo] = 0.0D;
                    }

                    m_lastPortSCSI[portNo] = bigInt9;
                }

            }
            // Window sizing happens once. MAX_ELEMENTS may be narrowed to 16 here for the
            // calculation, and it is set back to numPorts only after setWindowSizes and
            // revalidateFrame have run with the narrowed value.
            if(firstTimeIn)
            {
                int p;
                if(isUlyssesBase)
                {
                    if((reportFormat == 1 || reportFormat == 15))
                    {
                        MAX_ELEMENTS = 16;
                    }
                }
                if(isLineReport)
                {
                    if((isTrunkMasterPort || parentFr.getSwType() == 12 || parentFr.getSwType() == 8))
                    {
                        MAX_ELEMENTS = 16;
                    }

                }

                t11 = 0;
                FR_ORIG_WT = 630;
                FR_ORIG_HT = 400;
                FR_ORIG_WT_RDCD = 100;
                FR_ORIG_HT_RDCD = 100;
                MAX_DISPLAY_ELEMENTS = 0;
               
                // Counts text rows that are not marked BLANK_LINE. perfTextDisp must hold at least
                // MAX_ELEMENTS entries.
                for(p = 0; p < MAX_ELEMENTS; p++)
                {
                    if(perfTextDisp[p].indexOf("BLANK_LINE", 0) < 0)
                    {
                        MAX_DISPLAY_ELEMENTS++;
                    }

                }
                // Example with 10 visible rows: a switch report gives 22, a fabric report or
                // format 5/2 gives 12, and any other report gives 20. Formats 7 and 8 stay at 10.
                if(reportFormat != 7 && reportFormat != 8 )
                {
                    if(reportFormat == 5 || reportFormat == 2)
                    {
                        MAX_DISPLAY_ELEMENTS += 2;
                    } else
                    if(isSwitchReport)
                    {
                        if(reportFormat != 81)
                        {
                            MAX_DISPLAY_ELEMENTS *= 2;
                            MAX_DISPLAY_ELEMENTS += 2;
                        } else
                        {
                            MAX_DISPLAY_ELEMENTS *= 2;
                            MAX_DISPLAY_ELEMENTS += 2;

                        }
                    } else
                    if(isFabricReport)
                    {
                        MAX_DISPLAY_ELEMENTS += 2;
                    } else
                    {
                        MAX_DISPLAY_ELEMENTS *= 2;
                    }
                }
                // Example: format 81 with 22 elements gives width 374 and reduced width 286.
                // Formats 7/8 with 10 elements give 340 and 260. Otherwise 20 elements give panel
                // height 340 and reduced height 240.
                if(reportFormat == 81)
                {
                    FR_ORIG_WT = MAX_DISPLAY_ELEMENTS * 17;
                    FR_ORIG_WT_RDCD = MAX_DISPLAY_ELEMENTS * 13;
                    FR_ORIG_PANEL_HT = 400;
                    FR_ORIG_PANEL_HT_RDCD = 300;

                } else
                if(reportFormat == 8 || reportFormat == 7)
                {
                    FR_ORIG_WT = MAX_DISPLAY_ELEMENTS * 2 * 17;
                    FR_ORIG_WT_RDCD = MAX_DISPLAY_ELEMENTS * 2 * 13;
                    FR_ORIG_PANEL_HT = 400;
                    FR_ORIG_PANEL_HT_RDCD = 300;

                } else
                {
                    FR_ORIG_PANEL_HT = MAX_DISPLAY_ELEMENTS * 17;
                    FR_ORIG_PANEL_HT_RDCD = MAX_DISPLAY_ELEMENTS * 12;
                    FR_ORIG_WT = 600;
                    FR_ORIG_WT_RDCD = 500;

                }

                // MAX_ELEMENTS is positive here because the display count is never negative.
                // Example: 16 elements and 10 shown give 400/16 = 25, so height 250, kept within
                // 200 to 400. The reduced height is never left above the full height.
                if(MAX_DISPLAY_ELEMENTS < MAX_ELEMENTS)
                {
                    p = FR_ORIG_HT / MAX_ELEMENTS;
                    FR_ORIG_HT = p * MAX_DISPLAY_ELEMENTS;
                    if(FR_ORIG_HT > 400)
                        FR_ORIG_HT = 400;
                    if(FR_ORIG_HT < 200)
                        FR_ORIG_HT = 200;
                    if(FR_ORIG_HT < FR_ORIG_HT_RDCD)
                        FR_ORIG_HT_RDCD = FR_ORIG_HT;
                }
                firstTimeIn = false;
               
                // With nothing to display, the background and double buffering are not set up, but
                // window sizes are still applied.
                if(MAX_DISPLAY_ELEMENTS != 0)
                {
                    setBackgroundColor();
                    setDoubleBuffered(true);

                }

                setWindowSizes();
                parentFr.revalidateFrame();
                if(isUlyssesBase)
                {
                    if((reportFormat == 1 || reportFormat == 15))
                    {
                        MAX_ELEMENTS = numPorts;
                    }
                }
                if(isLineReport)
                {
                    if(( parentFr.getSwType() == 12 || parentFr.getSwType() == 8))
                    {
                        MAX_ELEMENTS = numPorts;
                    }
                }
            }
            repaintPerf();

        }
        catch(Exception ex)
        {
            System.out.println("perfPanel/loadThePerfData() exception: " + ex.getMessage());
            ex.printStackTrace();
            setExitFlagOn();

            JOptionPane.showMessageDialog(parentFr, ex.toString(), "Error Message", 0);
            removePanel();
        }
      
       
      
    }

    public void magnifyPerf()
    {
       
        // Forces the text area to be redrawn at the magnified size.
        isTextDataNotWritten = true;
        isMagnify = true;
        setWindowSizes();
    }
  
    /**
     * In magnify mode the popUpAdd menu is shown, otherwise popUp. Before a menu has been shown
     * its size can be 0, so the stored sizes are used instead. The menu moves left or up when it
     * would run past the panel edge.
     */
    private void maybeShowPopup(MouseEvent e)
    {
        if(e.isPopupTrigger())
        {
            if(!isMagnify)
            {
                int xxx = e.getX();
                int yyy = e.getY();
                int w = popUp.getWidth();
                if(w == 0)
                    w = popUpWidth;
                int h = popUp.getHeight();
                if(h == 0)
                    h = popUpHeight;
                if(isOutOfBottom(e.getX(), e.getY(), h))
                    yyy -= h;
                if(isOutOfRight(e.getX(), e.getY(), w))
                    xxx -= w;
                popUp.show(this, xxx, yyy);
            } else
            {
                int xxx = e.getX();
                int yyy = e.getY();
                int w = popUpAdd.getWidth();
                if(w == 0)
                    w = popUpAddWidth;
                int h = popUpAdd.getHeight();
                if(h == 0)
                    h = popUpAddHeight;
                if(isOutOfBottom(e.getX(), e.getY(), h))
                    yyy -= h;
                if(isOutOfRight(e.getX(), e.getY(), w))
                    xxx -= w;
                popUpAdd.show(this, xxx, yyy);
            }
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();
        int mod = e.getModifiers();
        int cnt = e.getClickCount();
        // 16 is the left-button mask. Requiring exact equality means a double click with any
        // modifier key held does not zoom, and nothing zooms in magnify mode.
        if(mod == 16 && cnt == 2 && !isMagnify)
        {
            parentFr.zoomObj(this);
        }
    }
}
