package com.obroren.web.perfview;

import com.obroren.util.UlyssesUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Panel that plots a rolling history of port, switch, blade, CRC, ALPA, SID/DID or SCSI counters
 * as line graphs. Samples are kept in lineVect, lineVect1 and lineVect2 and redrawn on every
 * paint; only a paint flagged by isFromRepaintPerf adds a new sample.
 */
public class perfPanel extends JPanel implements MouseListener, ActionListener, Runnable {

  private int MAX_ELEMENTS = 0;
  private int MAX_DISPLAY_ELEMENTS = 0;
  double diagLineVerticalData = 0;
  double diagLineVerticalData1 = 0;
  double diagLineVerticalDataT = 0;
  double diagLineVerticalDataT1 = 0;
  double diagLineVerticalData2 = 0;
  double diagLineVerticalDataDbl = 0;
  double diagLineVerticalDataDbl1 = 0;

  double txDisp = 0;
  double rxDisp = 0;

  Color darkBlueColor = new Color(19, 9, 223);
  Color lettuceGreenColor = new Color(25, 229, 3);
  Color redColor = new Color(253, 43, 21);

  /**
   * lineVect holds the main series (Tx, CRC or SCSI), lineVect1 the Rx series for formats 0, 1, 15
   * and 3, and lineVect2 the CRC series for format 3. The three grow together in that order.
   */
  Vector lineVect = new java.util.Vector(40);
  Vector lineVect1 = new java.util.Vector(40);
  Vector lineVect2 = new java.util.Vector(40);

  boolean isFromRepaintPerf = false;
  private boolean stopTheThread = false;
  boolean isTextDataNotWritten = true;
  boolean perfMustExit = false;
  boolean firstTimeIn = true;
  int perfRefRate = 15;
  int numPorts = 0;
  double txDeltaPS[];
  double rxDeltaPS[];
  double scsiDeltaPS[];
  long crcDeltaPS[];
  private String portSpeed[] = null;
  boolean isMagnify = true;
  boolean isLineReport = false;
  boolean firstTimeLoadPerf = true;
  int reportFormat = 0;
  int totalSeconds = 0;
  int portNumSelected = -1;
  int slotNumSelected = -1;
  /**
   * When the main history reaches this many samples, all three histories are emptied.
   */
  int MAX_VECTOR_SIZE = 500;
  String sidStr = null;
  String alpaStr = null;
  String didStr = null;
  String lunNumDisplay = null;
  int printX = 0, printY = 0, printWidth = 0, printHeight = 0;
  boolean printFlag = false;

  /**
   * 0 draws both Tx and Rx, 1 only Tx, 2 only Rx, 3 only the CRC series from lineVect2.
   */
  public int showRxTxCrcFlag = 0;
  /**
   * This is log10(e), so DBCONSTANT * Math.log(v) equals log10(v).
   */
  public double DBCONSTANT = 0.4342944819;
  boolean dbMode = true;
  Hashtable trkHash = null;
  String trunkData = null;
  boolean isTrunkMasterPort = false;
  Vector memTrunkVec = null;
  boolean isUlyssesBase = false;
  Hashtable revLookup = null;

  /**
   * Draws one frame of the line graph: it picks the current value and the upper scale for
   * reportFormat, records a sample when isFromRepaintPerf is set, plots the stored history, then
   * draws the legend, tooltip text and axes. The Graphics passed in is disposed at the end.
   */
  public void paintLine(Graphics g1) {
    Graphics g = g1;
    Long longObj;

    int arrayNum = 0;
    Integer alu = null;
    // getBounds returns a new Rectangle, so changing x and y here only moves the plot origin, not
    // the panel.
    Rectangle r = getBounds();

    String number = null;
    Object lastElem = null;
    int trunkSpeedGbps = 0;

    isLineReport = true;
    r.x = 27;
    r.y = 30;
    if (printFlag) {
      r.x = printX;
      r.y = printY;
      r.width = printWidth;
      r.height = printHeight;
      setBackground(Color.white);
    } else {
      setBackgroundColor();
    }

    // Any early return below leaves isFromRepaintPerf set, so the next paint that gets past these
    // checks still records a sample.
    diagLineVerticalData = 0.0;
    diagLineVerticalData1 = 0.0;
    diagLineVerticalDataDbl = 0.0;
    diagLineVerticalDataDbl1 = 0.0;
    if (firstTimeIn) {
      return;
    }

    if (stopTheThread == true) {
      return;
    }

    if (MAX_DISPLAY_ELEMENTS == 0 || MAX_ELEMENTS == 0) {
      return;
    }

    // Switch (1) and blade (15) totals need no selected port. Every other format indexes the
    // per-port arrays with portNumSelected.
    if ((portNumSelected < 0) && reportFormat != 1 && reportFormat != 15) {
      return;
    }

    if (isMagnify) {
      g.setFont(new Font("Ariel", Font.BOLD, 10));
    } else {
      g.setFont(new Font("Ariel", Font.BOLD, 9));
    }

    int spaceSet = 11;

    if (perfMustExit) {
      return;
    }

    int x = r.x;
    int y = r.y;
    // r.y is both the top margin and the offset taken from the height, so graphLen is the bottom
    // pixel row of the plot area. For example, a height of 330 gives 300.
    int graphLen = r.height - r.y;
    int width = r.width - r.x;
    int multipleInt = 0;
    double maxValue = 0.0;

    try {
      g.setColor(darkBlueColor);

      maxValue = 100.0;
      if (reportFormat == 0 || reportFormat == 3) { // Port Traffic or SID DID
        if (reportFormat == 3) {
          // SID/DID starts from the CRC scale, but unless only CRC is shown, the Tx/Rx scale below
          // replaces maxValue. multipleInt still reflects the CRC scaling.
          maxValue = getUpperScale(new java.lang.Long(crcDeltaPS[portNumSelected]).toString());
          diagLineVerticalData2 = crcDeltaPS[portNumSelected];
          if (maxValue >= 1e6) {
            maxValue = maxValue / (double) 1e6;
            diagLineVerticalData2 = diagLineVerticalData2 / (double) 1e6;
            multipleInt = 1;
          } else if (maxValue >= 1000) {
            maxValue = maxValue / (double) 1000;
            diagLineVerticalData2 = diagLineVerticalData2 / (double) 1000;
            multipleInt = 2;
          }
        }

        if (showRxTxCrcFlag != 3) {
          // Take the max value for rx or tx based on the max
          // convert the double to long and then to string...
          maxValue = getUpperScale(new java.lang.Long((long) txDeltaPS[portNumSelected]).toString());
          long rxMax = (long) getUpperScale(new java.lang.Long((long) rxDeltaPS[portNumSelected]).toString());
          if (maxValue < rxMax) {
            maxValue = rxMax;
          }

          // If the upper scale is zero, nothing is drawn for this frame, not even the axes.
          if (maxValue == 0) {
            return;
          }
        }

        // A trunk master's figures are the sums over its member ports. Members missing from
        // revLookup add no traffic, but they still add to the speed.
        if (isTrunkMasterPort) {
          trunkSpeedGbps = 0;
          diagLineVerticalData = 0.0;
          diagLineVerticalData1 = 0.0;
          if (trkHash != null) {
            int tmpPortInt = portNumSelected;
            // On switch type 10, trkHash is keyed by the real port number, which depends on the
            // slot as well as the port.
            if (perfFrame.swType == 10) {
              tmpPortInt = UlyssesUtil.getUlyssesRealPortNum(slotNumSelected, portNumSelected, perfFrame.ULYSSES_MAXPORTS);
            }

            if ((perfTrunkData) trkHash.get(Integer.toString(tmpPortInt)) != null) {
              for (int xz = 0; xz < memTrunkVec.size(); xz++) {
                String memTrunkStr = (String) memTrunkVec.elementAt(xz);
                int memPort = Integer.parseInt(memTrunkStr);
                // Each member adds 2G to the speed shown in the title, so four members give "Port
                // Speed=8G".
                trunkSpeedGbps = trunkSpeedGbps + 2;
                alu = (Integer) revLookup.get(new Integer(memPort));
                if (alu != null) {
                  arrayNum = alu.intValue();
                  diagLineVerticalData = diagLineVerticalData + txDeltaPS[arrayNum];
                  diagLineVerticalData1 = diagLineVerticalData1 + rxDeltaPS[arrayNum];
                }
              }
            }
          }
          // The rounded totals feed the CRC and tooltip values. They are taken before the dbMode
          // scaling below.
          diagLineVerticalDataT = java.lang.Math.rint(diagLineVerticalData);
          diagLineVerticalDataT1 = java.lang.Math.rint(diagLineVerticalData1);
        } else {
          arrayNum = portNumSelected;
          diagLineVerticalData = txDeltaPS[arrayNum];
          diagLineVerticalData1 = rxDeltaPS[arrayNum];
        }

        // This converts the figures from 1048576-byte units to bytes for the tooltip. For example,
        // 2.5 becomes 2621440 and shows as "Tx= 2.5MB".
        if (dbMode) {
          diagLineVerticalData = diagLineVerticalData * 1048576;
          diagLineVerticalData1 = diagLineVerticalData1 * 1048576;
          txDisp = Math.round(diagLineVerticalData);
          rxDisp = Math.round(diagLineVerticalData1);
        }
      } // port traffic or sidDid

      if (reportFormat == 1) { // Switch Traffic
        diagLineVerticalData = 0.0;
        diagLineVerticalData1 = 0.0;
        for (int i = 0; i < numPorts; i++) {
          if (dbMode) {
            diagLineVerticalData += txDeltaPS[i];
            diagLineVerticalData1 += rxDeltaPS[i];
          } else {
            diagLineVerticalData += txDeltaPS[i];
            diagLineVerticalData1 += rxDeltaPS[i];
          }
        }
        if (dbMode) {
          // In dbMode only the Tx total sets the scale. The plotted value is replaced by its log
          // further down.
          maxValue = getUpperScale(new java.lang.Long((long) diagLineVerticalData).toString());
          diagLineVerticalData = diagLineVerticalData * 1048576;
          diagLineVerticalData1 = diagLineVerticalData1 * 1048576;
          txDisp = Math.round(diagLineVerticalData);
          rxDisp = Math.round(diagLineVerticalData1);
        } else {
          maxValue = getUpperScale(new java.lang.Long((long) diagLineVerticalData).toString());
          long rxMax = (long) getUpperScale(new java.lang.Long((long) diagLineVerticalData1).toString());
          if (maxValue < rxMax) {
            maxValue = rxMax;
          }
        }
      }

      if (reportFormat == 15) { // Blade Traffic
        diagLineVerticalData = 0.0;
        diagLineVerticalData1 = 0.0;
        // The slot number modulo 6, minus one, picks the block of ports. Slot 3 and slot 9 both
        // start at 2 * ULYSSES_MAXPORTS. Ports with no revLookup entry are skipped.
        int start = (perfFrame.ULYSSES_MAXPORTS * (slotNumSelected % 6 - 1));
        int end = start + perfFrame.ULYSSES_MAXPORTS;
        for (int i = start; i < end; i++) {
          alu = (Integer) revLookup.get(new Integer(i));
          if (alu == null) {
            continue;
          }
          arrayNum = alu.intValue();
          if (dbMode) {
            diagLineVerticalData += txDeltaPS[arrayNum];
            diagLineVerticalData1 += rxDeltaPS[arrayNum];
          } else {
            diagLineVerticalData += txDeltaPS[arrayNum];
            diagLineVerticalData1 += rxDeltaPS[arrayNum];
          }
        }
        if (dbMode) {
          maxValue = getUpperScale(new java.lang.Long((long) diagLineVerticalData).toString());
          diagLineVerticalData = diagLineVerticalData * 1048576;
          diagLineVerticalData1 = diagLineVerticalData1 * 1048576;
          txDisp = Math.round(diagLineVerticalData);
          rxDisp = Math.round(diagLineVerticalData1);
        } else {
          maxValue = getUpperScale(new java.lang.Long((long) diagLineVerticalData).toString());
          long rxMax = (long) getUpperScale(new java.lang.Long((long) diagLineVerticalData1).toString());
          if (maxValue < rxMax) {
            maxValue = rxMax;
          }
        }
      }

      if (reportFormat == 4 || reportFormat == 9) { // CRC Errors or ALPA
        if (isTrunkMasterPort && reportFormat == 4) {
          diagLineVerticalData = 0.0;
          if (trkHash != null) {
            int tmpPortInt = portNumSelected;
            if (perfFrame.swType == 10) {
              tmpPortInt = UlyssesUtil.getUlyssesRealPortNum(slotNumSelected, portNumSelected, perfFrame.ULYSSES_MAXPORTS);
            }

            if ((perfTrunkData) trkHash.get(Integer.toString(tmpPortInt)) != null) {
              for (int xz = 0; xz < memTrunkVec.size(); xz++) {
                String memTrunkStr = (String) memTrunkVec.elementAt(xz);
                int memPort = Integer.parseInt(memTrunkStr);
                alu = (Integer) revLookup.get(new Integer(memPort));
                if (alu != null) {
                  arrayNum = alu.intValue();
                  diagLineVerticalData += crcDeltaPS[arrayNum];
                }
              }
            }
          }
          longObj = new java.lang.Long((long) diagLineVerticalData);
          diagLineVerticalDataT = java.lang.Math.rint(diagLineVerticalData);
          maxValue = getUpperScale(longObj.toString());
        } else {
          // Take the max value from array ...
          arrayNum = portNumSelected;
          longObj = new java.lang.Long((crcDeltaPS[arrayNum]));
          maxValue = getUpperScale(longObj.toString());
          diagLineVerticalData = crcDeltaPS[arrayNum];
        }

        // CRC and ALPA switch to thousands only from 10000 upward, unlike the 1000 threshold
        // elsewhere. 25000 becomes 25 with multipleInt 2, while 5000 stays 5000 with no suffix.
        if (maxValue >= 1e6) {
          maxValue = maxValue / (double) 1e6;
          diagLineVerticalData = diagLineVerticalData / (double) 1e6;
          multipleInt = 1;
        } else if (maxValue >= 10000) {
          maxValue = maxValue / (double) 1000;
          diagLineVerticalData = diagLineVerticalData / (double) 1000;
          multipleInt = 2;
        }
      } // CRC Errors or ALPA

      // The SCSI formats plot command counts with the same M and K scaling. multipleInt 1 means
      // millions and 2 means thousands.
      if (reportFormat == 6 || reportFormat == 10 || reportFormat == 11 || reportFormat == 12 || reportFormat == 13 || reportFormat == 14) { // Scsi report
        arrayNum = portNumSelected;
        maxValue = getUpperScale(new java.lang.Long((long) scsiDeltaPS[arrayNum]).toString());
        diagLineVerticalData = scsiDeltaPS[arrayNum]; //For graph
        if (maxValue >= 1e6) {
          maxValue = maxValue / (double) 1e6;
          diagLineVerticalData = diagLineVerticalData / (double) 1e6;
          multipleInt = 1;
        } else if (maxValue >= 1000) {
          maxValue = maxValue / (double) 1000;
          diagLineVerticalData = diagLineVerticalData / (double) 1000;
          multipleInt = 2;
        }
      }

      // Each value becomes 10 * log10(v). A value of 1e6 becomes 60. Values under 1, including
      // zero (log gives -Infinity), are floored to 0.
      if (dbMode) {
        double c = DBCONSTANT;
        double val = c * Math.log(diagLineVerticalData);
        double val1 = c * Math.log(diagLineVerticalData1);
        double val2 = c * Math.log(diagLineVerticalData2);
        if (val < 0) {
          val = 0;
        }
        if (val1 < 0) {
          val1 = 0;
        }
        if (val2 < 0) {
          val2 = 0;
        }

        diagLineVerticalData = val * 10;
        diagLineVerticalData1 = val1 * 10;
        diagLineVerticalData2 = val2 * 10;
      }

      // Only a paint requested for a new sample appends to the histories. The first such paint
      // after loading is skipped.
      if (isFromRepaintPerf) {
        if (firstTimeLoadPerf) {
          firstTimeLoadPerf = false;
        } else {
          // After an hour keep only the latest sample of each line
          if (totalSeconds > 3600) {
            totalSeconds = 0;
            if (!lineVect.isEmpty()) {
              lastElem = lineVect.lastElement();
              lineVect.removeAllElements();
              lineVect.addElement(lastElem);
            }
            if (!lineVect1.isEmpty()) {
              lastElem = lineVect1.lastElement();
              lineVect1.removeAllElements();
              lineVect1.addElement(lastElem);
            }
            if (!lineVect2.isEmpty()) {
              lastElem = lineVect2.lastElement();
              lineVect2.removeAllElements();
              lineVect2.addElement(lastElem);
            }
          }

          // The cap is checked on lineVect alone because the other histories never hold more
          // entries than it.
          if (lineVect.size() >= MAX_VECTOR_SIZE) {
            lineVect.removeAllElements();
            lineVect1.removeAllElements();
            lineVect2.removeAllElements();
          }
          // Time counts from the second sample onward, one refresh interval per sample. The hourly
          // trim above therefore fires after more than 3600 seconds of plotted span.
          if (!lineVect.isEmpty()) {
            totalSeconds += getRefRate();
          }
          lineVect.addElement(new Double(diagLineVerticalData));
          // The Rx and CRC histories are only filled for the formats that draw them, so their
          // indices line up with lineVect.
          if (reportFormat == 0 || reportFormat == 1 || reportFormat == 15 || reportFormat == 3) {
            lineVect1.addElement(new Double(diagLineVerticalData1));
            if (reportFormat == 3) {
              lineVect2.addElement(new Double(diagLineVerticalData2));
            }
          }
        }
      }

      if (reportFormat == 9 || reportFormat == 4) {
        g.setColor(redColor);
      } else if (reportFormat == 1 || reportFormat == 15) {
        g.setColor(darkBlueColor);
      } else if (reportFormat == 6 || reportFormat == 10 || reportFormat == 11 || reportFormat == 12 || reportFormat == 13 || reportFormat == 14) {
        g.setColor(Color.blue);
      } else {
        g.setColor(darkBlueColor);
      }

      if (showRxTxCrcFlag == 3) {
        g.setColor(redColor);
      }

      int yVal = 0;
      int yVal1 = 0;
      int indexX = 0;
      int indexY = 0;
      int indexX1 = 0;
      int indexY1 = 0;

      if (showRxTxCrcFlag == 3) {
        for (int i = 0; i < lineVect2.size(); i++) {
          yVal = (int) (((Double) lineVect2.elementAt(i)).doubleValue() * graphLen / maxValue);
          // 3900 seconds (65 minutes) span the full width. With a refresh rate of 15 and a width
          // of 780, sample 20 sits 60 px right of r.x, which is one 5-minute tick. The product is
          // computed in int from left to right.
          indexX = r.x + i * getRefRate() * width / 3900;
          indexY = graphLen - yVal;
          // A zero value is lifted one pixel so the line does not sit on the x axis.
          if (indexY == graphLen) {
            indexY = indexY - 1;
          }
          if (i + 1 < lineVect2.size()) {
            yVal1 = (int) (((Double) lineVect2.elementAt(i + 1)).doubleValue() * graphLen / maxValue);
            indexX1 = r.x + (i + 1) * getRefRate() * width / 3900;
            indexY1 = graphLen - yVal1;
            if (indexY1 == graphLen) {
              indexY1 = indexY1 - 1;
            }
            // This clamps both ends between the top margin r.y and the axis at graphLen, because
            // values above maxValue would otherwise run off the top.
            if (indexY1 >= graphLen) {
              indexY1 = graphLen;
            }
            if (indexY >= graphLen) {
              indexY = graphLen;
            }
            if (indexY1 < r.y) {
              indexY1 = r.y;
            }
            if (indexY < r.y) {
              indexY = r.y;
            }
            g.drawLine(indexX, indexY, indexX1, indexY1);
          }
        } // for
      } else {
        for (int i = 0; i < lineVect.size(); i++) {
          yVal = (int) (((Double) lineVect.elementAt(i)).doubleValue() * graphLen / maxValue);
          indexX = r.x + i * getRefRate() * width / 3900;
          indexY = graphLen - yVal;
          if (indexY == graphLen) {
            indexY = indexY - 1;
          }
          if (i + 1 < lineVect.size()) {
            yVal1 = (int) (((Double) lineVect.elementAt(i + 1)).doubleValue() * graphLen / maxValue);
            indexX1 = r.x + (i + 1) * getRefRate() * width / 3900;
            indexY1 = graphLen - yVal1;
            if (indexY1 == graphLen) {
              indexY1 = indexY1 - 1;
            }

            if (indexY1 >= graphLen) {
              indexY1 = graphLen;
            }
            if (indexY >= graphLen) {
              indexY = graphLen;
            }
            if (indexY1 < r.y) {
              indexY1 = r.y;
            }
            if (indexY < r.y) {
              indexY = r.y;
            }
            // Tx points are still computed when only Rx is shown; only the drawing is suppressed.
            if (showRxTxCrcFlag == 0 || showRxTxCrcFlag == 1) {
              g.drawLine(indexX, indexY, indexX1, indexY1);
            }
          }
        } // for

        if (reportFormat == 0 || reportFormat == 1 || reportFormat == 15 || reportFormat == 3) {
          g.setColor(lettuceGreenColor);
          for (int i = 0; i < lineVect1.size(); i++) {
            yVal = (int) (((Double) lineVect1.elementAt(i)).doubleValue() * graphLen / maxValue);
            indexX = r.x + i * getRefRate() * width / 3900;
            indexY = graphLen - yVal;
            if (indexY == graphLen) {
              indexY = indexY - 1;
            }

            if (i + 1 < lineVect1.size()) {
              yVal1 = (int) (((Double) lineVect1.elementAt(i + 1)).doubleValue() * graphLen / maxValue);
              indexX1 = r.x + (i + 1) * getRefRate() * width / 3900;
              indexY1 = graphLen - yVal1;
              if (indexY1 >= graphLen) {
                indexY1 = graphLen;
              }
              if (indexY >= graphLen) {
                indexY = graphLen;
              }
              if (indexY1 < r.y) {
                indexY1 = r.y;
              }
              if (indexY < r.y) {
                indexY = r.y;
              }

              if (showRxTxCrcFlag == 0 || showRxTxCrcFlag == 2) {
                g.drawLine(indexX, indexY, indexX1, indexY1);
              }
            }
          } // for
        }
      }
    } catch (Exception e) {
      // Any failure while plotting, such as a bad index or cast, is printed here, and painting
      // goes on to the labels and axes.
      System.out.println("Paint exception: " + e.getMessage());
      e.printStackTrace();
    }
    if (isMagnify) {
      g.setFont(new Font("Ariel", Font.BOLD, 11));
    } else {
      g.setFont(new Font("Ariel", Font.BOLD, 9));
    }

    g.setColor(Color.black);
    String grapheTitle = "Switch Ports Throuput Graph.";
    // The y axis has 11 labels, 0 to 10 times divisor. For the traffic formats, a scale of 10000
    // or more is labelled in thousands: 25000 gives a divisor of 2 and labels 0 to 20 marked GB.
    int divisor = (int) (maxValue / 10);
    double gbDivisor = 0;
    int GBFLAG = 0;
    if (showRxTxCrcFlag != 3) {
      if (reportFormat == 0 || reportFormat == 1 || reportFormat == 15 || reportFormat == 3) {
        if (maxValue >= 10000) {
          divisor = (int) (maxValue / 1000 / 10);
        } else if (maxValue >= 1000 && !dbMode) {
          divisor = (int) (maxValue / 1000);
          gbDivisor = (double) divisor / (double) 10;
          GBFLAG = 1;
        }
      }
    }
    // The header text sits in the margin above r.y, a little higher on screen than in print.
    if (printFlag) {
      y = y - 24;
    } else {
      y = y - 29;
    }
    String info = " ";
    String scsiLabel = null;
    String grapheTitle1 = null;
    String arrPerf = null;
    String portNumStr = null;
    String xx5 = null;
    if (isUlyssesBase) {
      portNumStr = ",Slot=" + slotNumSelected + ",Port=" + portNumSelected;
      arrPerf = ",Slot=" + slotNumSelected;
    } else {
      portNumStr = ",Port=" + portNumSelected;
    }
    if (reportFormat == 0 || reportFormat == 6 || reportFormat == 10 ||
        reportFormat == 11 || reportFormat == 12 || reportFormat == 13 ||
        reportFormat == 14 || reportFormat == 1 || reportFormat == 15 || reportFormat == 3) {

      if (reportFormat == 0 || reportFormat == 3) { // Port Traffic or Sid/Did
        if (reportFormat == 0) {
          if (isTrunkMasterPort) {
            grapheTitle = "Port Throughput" + portNumStr + " " + "Port Speed=" + Integer.toString(trunkSpeedGbps) + "G";
          } else {
            grapheTitle = "Port Throughput" + portNumStr + " " + "Port Speed=" + portSpeed[portNumSelected] + "G";
          }
        } else {
          grapheTitle = "SID/DID Performance,Sid=" + sidStr + ",Did=" + didStr + portNumStr;
        }
      } else if (reportFormat == 6) {
        // Scsi read and write
        grapheTitle = "SCSI Read/Write on a Lun per port" + portNumStr + ",Lun=" + lunNumDisplay;
        grapheTitle1 = "SCSI Read/Write Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI RW = ";
      } else if (reportFormat == 1) {
        grapheTitle = "Switch Aggregate Throughput, All Ports";
      } else if (reportFormat == 10) { // Scsi Read
        grapheTitle = "SCSI Read on a Lun per port" + portNumStr + ",Lun=" + lunNumDisplay;
        grapheTitle1 = "SCSI Read Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI RD = ";
      } else if (reportFormat == 11) { // Scsi Write
        grapheTitle = "SCSI Write on a Lun per port" + portNumStr + ",Lun=" + lunNumDisplay;
        grapheTitle1 = "SCSI Write Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI WR = ";
      } else if (reportFormat == 12) { // Port Scsi Read and Write
        grapheTitle = "SCSI Read/Write per port" + portNumStr;
        grapheTitle1 = "SCSI Read/Write Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI RW = ";
      } else if (reportFormat == 13) { // Port Scsi Read Graph
        grapheTitle = "SCSI Read per port" + portNumStr;
        grapheTitle1 = "SCSI Read Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI RD = ";
      } else if (reportFormat == 14) { // Port Scsi Write Graph
        grapheTitle = "SCSI Write per port" + portNumStr;
        grapheTitle1 = "SCSI Write Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI WR = ";
      } else if (reportFormat == 15) {
        grapheTitle = "Blade Aggregate Throughput" + arrPerf;
      }

      String titleLine = grapheTitle + " Ref rate = " + perfRefRate + " Secs";
      if (reportFormat != 6 && reportFormat != 10 && reportFormat != 11 &&
          reportFormat != 12 && reportFormat != 13 && reportFormat != 14) {
        g.drawString(titleLine, x + 30, y + 12);
        Long txLong;
        Long rxLong;
        if (reportFormat == 1 || reportFormat == 15) {
          txLong = new java.lang.Long((long) diagLineVerticalData);
        } else if (showRxTxCrcFlag == 3) {
          if (dbMode) {
            if (isTrunkMasterPort) {
              txLong = new java.lang.Long((long) diagLineVerticalDataT);
            } else {
              txLong = new java.lang.Long((crcDeltaPS[portNumSelected]));
            }
          } else {
            if (isTrunkMasterPort) {
              txLong = new java.lang.Long((long) diagLineVerticalDataT);
            } else {
              txLong = new java.lang.Long((crcDeltaPS[portNumSelected]));
            }
          }
        } else if (dbMode) {
          if (isTrunkMasterPort) {
            txLong = new java.lang.Long((long) diagLineVerticalDataT);
          } else {
            txLong = new java.lang.Long((long) txDeltaPS[portNumSelected]);
          }
        } else {
          if (isTrunkMasterPort) {
            txLong = new java.lang.Long((long) diagLineVerticalDataT);
          } else {
            txLong = new java.lang.Long((long) txDeltaPS[portNumSelected]);
          }
        }

        if (showRxTxCrcFlag == 3) {
          if (multipleInt == 1) {
            number = Long.toString(txLong.longValue() / 1000000);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              // Long.toString never contains a dot, so only the else branch runs here. The
              // division truncates, so 2500 shows as "2K".
              number = number.substring(0, (fractionNum + 2));
              number = number + "M";
              xx5 = "CRC = " + number;
            } else {
              xx5 = number + "M";
              xx5 = "CRC = " + xx5;
            }
          } else if (multipleInt == 2) {
            number = Long.toString(txLong.longValue() / 1000);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "K";
              xx5 = "CRC = " + number;
            } else {
              xx5 = number + "K";
              xx5 = "CRC = " + xx5;
            }
          } else {
            xx5 = "CRC= " + txLong.toString();
          }
        } else {
          // Tx and Rx in the tooltip always come from txDisp and rxDisp, which are set only on the
          // dbMode paths.
          Double dblObj = new Double(txDisp);
          if (dblObj >= 1073741824) { // GB
            number = Double.toString(dblObj.doubleValue() / 1073741824);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              // This keeps one digit after the dot, so 2.56 becomes "2.5".
              number = number.substring(0, (fractionNum + 2));
              number = number + "GB";
              xx5 = "Tx= " + number;
            } else {
              xx5 = "Tx= " + number + "GB";

            }
          } else if (dblObj >= 1048576) { //MB
            number = Double.toString(dblObj.doubleValue() / 1048576);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "MB";
              xx5 = "Tx= " + number;
            } else {
              xx5 = "Tx= " + number + "MB";

            }
          } else if (dblObj >= 1024) {
            number = Double.toString(dblObj.doubleValue() / 1024);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "KB";
              xx5 = "Tx= " + number;
            } else {
              xx5 = "Tx= " + number + "KB";

            }
          } else {
            xx5 = "Tx= " + dblObj.toString() + " Bytes";
          }
        }

        if (reportFormat == 1 || reportFormat == 15) {
          rxLong = new java.lang.Long((long) diagLineVerticalData1);
        } else if (showRxTxCrcFlag != 3) {
          if (dbMode) {
            if (isTrunkMasterPort) {
              rxLong = new java.lang.Long((long) diagLineVerticalDataT1);
            } else {
              rxLong = new java.lang.Long((long) rxDeltaPS[portNumSelected]);
            }
          } else {
            if (isTrunkMasterPort) {
              rxLong = new java.lang.Long((long) diagLineVerticalDataT1);
            } else {
              rxLong = new java.lang.Long((long) rxDeltaPS[portNumSelected]);
            }
          }
        }
        if (showRxTxCrcFlag != 3) {
          Double dblObj = new Double(rxDisp);
          if (dblObj >= 1073741824) { // GB
            number = Double.toString(dblObj.doubleValue() / 1073741824);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "GB";
              xx5 += ", Rx= " + number;
            } else {
              xx5 += ", Rx= " + number + "GB";
            }
          } else if (dblObj >= 1048576) { //MB
            number = Double.toString(dblObj.doubleValue() / 1048576);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "MB";
              xx5 += ", Rx= " + number;
            } else {
              xx5 += ", Rx= " + number + "MB";
            }
          } else if (dblObj >= 1024) {
            number = Double.toString(dblObj.doubleValue() / 1024);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "KB";
              xx5 += ", Rx= " + number;
            } else {
              xx5 += ", Rx= " + number + "KB";
            }
          } else {
            xx5 += ", Rx= " + dblObj.toString() + " Bytes";
          }
        }
        xx5 += info;
        // The tooltip shows the latest sample's values as text, next to the graph.
        setToolTipText(xx5);
        if (showRxTxCrcFlag == 0 || showRxTxCrcFlag == 1) {
          g.drawString("Transmitted (Bytes/sec) ", x + 30, y + 22);
          if (showRxTxCrcFlag == 1 && isTrunkMasterPort) {
            g.drawString(trunkData, x + 135 + 30, y + 22);
          }
          g.setColor(darkBlueColor);
          g.fillRect(x + 30, y + 25, 40, 3);
        }

        if (showRxTxCrcFlag == 0 || showRxTxCrcFlag == 2) {
          String xxx2 = "Received (Bytes/sec) ";
          g.setColor(Color.black);
          g.drawString(xxx2, x + 250, y + 22);
          if (isTrunkMasterPort) {
            g.drawString(trunkData, x + 120 + 250, y + 22);
          }
          g.setColor(lettuceGreenColor);
          g.fillRect(x + 250, y + 25, 40, 3);
        }
        if (showRxTxCrcFlag == 3) {
          grapheTitle1 = "CRC Errors (Frames/sec) ";
          g.drawString(grapheTitle1, x + 30, y + 20);
          if (isTrunkMasterPort) {
            g.drawString(trunkData, x + 90 + 30, y + 20);
          }
          g.setColor(Color.red);
          g.fillRect(x + 30, y + 22, 40, 3);
        }
      } else {
// SCSI Stuff...
        g.drawString(titleLine, x + 30, y + 12);
        longObj = new java.lang.Long((long) scsiDeltaPS[portNumSelected]);
        // The division is done in long before the conversion to double, so 2500 reads "2.0K Cmd".
        if (longObj >= 1000) {
          number = Double.toString(longObj.longValue() / 1000);
          int fractionNum = number.indexOf(".", 0);
          if (fractionNum >= 0) {
            number = number.substring(0, (fractionNum + 2));
            number = number + "K";
            xx5 = scsiLabel + number + " Cmd";
          } else {
            xx5 = scsiLabel + number + "K" + " Cmd";
          }
        } else {
          xx5 = scsiLabel + longObj.toString() + " Cmd";
        }
        xx5 += info;
        setToolTipText(xx5);
        g.drawString(grapheTitle1, x + 30, y + 20);
        g.setColor(Color.blue);
        g.fillRect(x + 30, y + 22, 40, 3);
      }

      g.setColor(Color.black);
      if (showRxTxCrcFlag == 3) {
        int oneDivisorVal = 0;
        // Printing spaces the ticks at a twelfth of the height, so the top label sits below the
        // top margin.
        if (printFlag) {
          oneDivisorVal = graphLen / 12;
        } else {
          oneDivisorVal = graphLen / spaceSet;
        }

        int curPos = 0;
        int divisorStep;
        if (dbMode) {
          divisorStep = 10;
        } else {
          divisorStep = (int) (maxValue / 10);
        }
        for (int yz = 0; yz < spaceSet; yz++) {
          curPos = graphLen - yz * oneDivisorVal;
          if (dbMode) {
            number = getLogScale(yz);
          } else {
            number = Integer.toString(yz * divisorStep);
          }

          if (dbMode) {
            if (yz == 10) {
              g.drawString(number, x - 3 - 21, curPos);
            } else {
              g.drawString(number, x - 3 - 21, curPos);
            }
          } else {
            if (multipleInt == 2) {
              if (yz == 10) {
                g.drawString(number + " K", x - 3 - 18, curPos);
              } else {
                g.drawString(number, x - 3 - 18, curPos);
              }
            } else if (multipleInt == 1) {
              if (yz == 10) {
                g.drawString(number + "M", x - 3 - 18, curPos);
              } else {
                g.drawString(number, x - 3 - 18, curPos);
              }
            } else {
              g.drawString(number, x - 3 - 18, curPos);
            }
          }
        } // for
      } else {
        int oneDivisorVal = 0;
        if (printFlag) {
          oneDivisorVal = graphLen / 12;
        } else {
          oneDivisorVal = graphLen / spaceSet;
        }
        if (dbMode) {
          divisor = 10;
        }

        int curPos = 0;

        for (int yz = 0; yz < spaceSet; yz++) {
          curPos = graphLen - yz * oneDivisorVal;
          if (GBFLAG == 1) {
            // Double.toString gives at least "0.0", so three characters are always available.
            // "1.2000000000000002" is cut to "1.2".
            g.drawString(Double.toString((double) yz * gbDivisor).substring(0, 3), x - 3 - 18, (curPos));
            if (yz == 10 && !dbMode) {
              g.drawString("GB", x - 3 - 18, (curPos + 9));
            }
            continue;
          }

          if (dbMode) {
            number = getLogScale(yz);
          } else {
            number = Integer.toString(yz * divisor);
          }

          if (dbMode) {
            if (yz == 10) {
              g.drawString(number, x - 3 - 21, curPos);
            } else {
              g.drawString(number, x - 3 - 21, curPos);
            }
          } else {
            if (multipleInt == 2) {
              if (yz == 10) {
                g.drawString(number + " K", x - 3 - 18, curPos);
              } else {
                g.drawString(number, x - 3 - 18, curPos);
              }
            } else if (multipleInt == 1) {
              if (yz == 10) {
                g.drawString(number + " M", x - 3 - 18, curPos);
              } else {
                g.drawString(number, x - 3 - 18, curPos);
              }
            } else {
              g.drawString(number, x - 3 - 18, curPos);
            }

            // The unit is written under the top label. Scales under 1000 are in MB and larger ones
            // in GB, or Cmd for the SCSI formats. In dbMode no unit is written.
            if (yz == 10) {
              if (maxValue < 1000) {
                if (reportFormat == 6 || reportFormat == 10 || reportFormat == 11 || reportFormat == 12 || reportFormat == 13 || reportFormat == 14) {
                  if (!dbMode) {
                    g.drawString("Cmd", x - 3 - 18, (curPos + 9));
                  }
                } else {
                  if (!dbMode) {
                    g.drawString("MB", x - 3 - 18, (curPos + 9));
                  }
                }
              } else {
                if (reportFormat == 6 || reportFormat == 10 || reportFormat == 11 || reportFormat == 12 || reportFormat == 13 || reportFormat == 14) {
                  if (!dbMode) {
                    g.drawString("Cmd", x - 3 - 18, (curPos + 9));
                  }
                } else {
                  if (!dbMode) {
                    g.drawString("GB", x - 3 - 18, (curPos + 9));
                  }
                }
              }
            }
          }
        } // for
      }
    } else if (reportFormat == 4) { // crc

      // For a trunk, the rounded member sum from the CRC branch above is shown instead of the
      // master port's own count.
      if (isTrunkMasterPort) {
        longObj = new java.lang.Long((long) diagLineVerticalDataT);
      } else {
        longObj = new java.lang.Long((crcDeltaPS[portNumSelected]));
      }

      if (multipleInt == 1) {
        number = Long.toString(longObj.longValue() / 1000000);
        int fractionNum = number.indexOf(".", 0);
        if (fractionNum >= 0) {
          number = number.substring(0, (fractionNum + 2));
          number = number + "M";
          xx5 = "CRC = " + number;
        } else {
          xx5 = number + "M";
          xx5 = "CRC = " + xx5;
        }
      } else if (multipleInt == 2) {
        number = Long.toString(longObj.longValue() / 1000);
        int fractionNum = number.indexOf(".", 0);
        if (fractionNum >= 0) {
          number = number.substring(0, (fractionNum + 2));
          number = number + "K";
          xx5 = "CRC = " + number;
        } else {
          xx5 = number + "K";
          xx5 = "CRC = " + xx5;
        }
      } else {
        xx5 = "CRC= " + longObj.toString();
      }

      setToolTipText(xx5 + info);
      grapheTitle1 = "CRC Errors (Frames/sec)";
      g.drawString(grapheTitle1, x + 30, y + 21);
      if (isTrunkMasterPort) {
        g.drawString(trunkData, x + 160 + 30, y + 21);
      }
      g.setColor(redColor);
      g.fillRect(x + 30, y + 23, 40, 3);
      g.setColor(Color.black);
      grapheTitle1 = "Port Error" + portNumStr;
      g.drawString(grapheTitle1 + " Ref rate = " + perfRefRate + " Secs", x + 30, y + 12);

//CRC Specific Stuff
      int curPos = 0;
      int oneDivisorVal = 0;
      if (printFlag) {
        oneDivisorVal = graphLen / 12;
      } else {
        oneDivisorVal = graphLen / 11;
      }
      int yz = 0;
      int divisorStep = (int) (maxValue / 10);
      if (dbMode) {
        divisorStep = 10;
      }

      for (yz = 0; yz < spaceSet; yz++) {
        curPos = graphLen - yz * oneDivisorVal;
        if (dbMode) {
          number = getLogScale(yz);
        } else {
          number = Integer.toString(yz * divisorStep);
        }

        if (dbMode) {
          if (yz == 10) {
            g.drawString(number, x - 3 - 21, (int) curPos);
          } else {
            g.drawString(number, x - 3 - 21, (int) curPos);
          }
        } else {
          if (multipleInt == 2) {
            if (yz == 10) {
              g.drawString(number + " K", x - 3 - 16, (int) curPos);
            } else {
              g.drawString(number, x - 3 - 16, (int) curPos);
            }
          } else if (multipleInt == 1) {
            if (yz == 10) {
              g.drawString(number + "M", x - 3 - 16, (int) curPos);
            } else {
              g.drawString(number, x - 3 - 16, (int) curPos);
            }
          } else {
            g.drawString(number, x - 3 - 16, (int) curPos);
          }
        }
      } // for
    } else if (reportFormat == 9) { //ALPA
      longObj = new java.lang.Long(crcDeltaPS[portNumSelected]);

      if (multipleInt == 1) {
        number = Long.toString(longObj.longValue() / 1000000);
        int fractionNum = number.indexOf(".", 0);
        if (fractionNum >= 0) {
          number = number.substring(0, (fractionNum + 2));
          number = number + "M";
          xx5 = "CRC = " + number;
        } else {
          xx5 = number + "M";
          xx5 = "CRC = " + xx5;
        }
      } else if (multipleInt == 2) {
        number = Long.toString(longObj.longValue() / 1000);
        int fractionNum = number.indexOf(".", 0);
        if (fractionNum >= 0) {
          number = number.substring(0, (fractionNum + 2));
          number = number + "K";
          xx5 = "CRC = " + number;
        } else {
          xx5 = number + "K";
          xx5 = "CRC = " + xx5;
        }
      } else {
        xx5 = "CRC= " + longObj.toString();
      }

      setToolTipText(xx5 + info);
      grapheTitle1 = "CRC Errors (Frames/sec)";
      g.drawString(grapheTitle1, x + 30, y + 21);
      g.setColor(redColor);
      g.fillRect(x + 30, y + 23, 40, 3);
      g.setColor(Color.black);
      grapheTitle = "ALPA Error Alpa=" + alpaStr + portNumStr;
      g.drawString(grapheTitle + " Ref rate = " + perfRefRate + " Secs", x + 30, y + 12);

//ALPA Specific Stuff
      int curPos = 0;
      int oneDivisorVal = 0;
      if (printFlag) {
        oneDivisorVal = graphLen / 12;
      } else {
        oneDivisorVal = graphLen / 11;
      }

      int yz = 0;
      int divisorStep;
      if (dbMode) {
        divisorStep = 10;
      } else {
        divisorStep = (int) (maxValue / 10);
      }

      for (yz = 0; yz < spaceSet; yz++) {
        curPos = graphLen - yz * oneDivisorVal;
        if (dbMode) {
          number = getLogScale(yz);
        } else {
          number = Integer.toString(yz * divisorStep);
        }

        if (dbMode) {
          if (yz == 10) {
            g.drawString(number, x - 3 - 21, (int) curPos);
          } else {
            g.drawString(number, x - 3 - 21, (int) curPos);
          }
        } else {
          if (multipleInt == 2) {
            if (yz == 10) {
              g.drawString(number + "K", x - 3 - 16, (int) curPos);
            } else {
              g.drawString(number, x - 3 - 16, (int) curPos);
            }
          } else if (multipleInt == 1) {
            if (yz == 10) {
              g.drawString(number + " M", x - 3 - 16, (int) curPos);
            } else {
              g.drawString(number, x - 3 - 16, (int) curPos);
            }
          } else {
            g.drawString(number, x - 3 - 16, (int) curPos);
          }
        }
      } // for
    }

    g.setColor(Color.black);
    // The axes are drawn last so the plotted lines never cover them.
    g.drawLine(r.x, r.y, r.x, graphLen);
    if (printFlag) {
      g.drawLine(r.x, graphLen, r.width, graphLen);
    } else {
      g.drawLine(r.x, graphLen, width, graphLen);
    }

    int xStr = 0;
    int xAxisDivCnt = 300 / getRefRate();
    int spaceXPos = graphLen + 8;
    String xxxStr = null;
    int xxxDivisor = 13;
    // There are 13 ticks, labelled 0 to 60 minutes in 5-minute steps. Each is a thirteenth of the
    // width, which matches the 3900-second span used when plotting.
    for (int yz = 0; yz < xxxDivisor; yz++) {
      xxxStr = Integer.toString(yz * 5);
      xStr = r.x + yz * width / xxxDivisor;
      g.drawString("'", xStr, spaceXPos + 1);
      g.drawString(xxxStr, xStr, spaceXPos + 5);
    }

    g.drawString("Time in Minutes ", r.x, spaceXPos + 15);
    // This clears the request so later paints, such as resizes or exposes, redraw the history
    // without adding a sample.
    isFromRepaintPerf = false;
    isTextDataNotWritten = false;
    // The Graphics passed in is disposed here, so the caller must not draw with it after this
    // call.
    g.dispose();

  } // paintLine

}
