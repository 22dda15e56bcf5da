package com.obroren.web.perfview;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Draws one horizontal bar per port row, a value label beside each bar, an axis with 0-10 tick
 * labels, and a tool tip listing the busiest ports.
 */
public class perfPanel extends JPanel
   implements MouseListener, ActionListener, Runnable {
  private int MAX_ELEMENTS         =     0;
  private int MAX_DISPLAY_ELEMENTS =     0;

  // Color used for the bar graphs
  Color darkBlueColor = new Color(19, 9, 223);

  // Flag used to determine if thread should stop especially at close time
  private boolean stopTheThread = false;
  boolean isTextDataNotWritten = true;
  boolean perfMustExit = false;
  boolean firstTimeIn = true;
  boolean isFabricReport = false;
  boolean isSwitchReport = false;
  // These two arrays are for storing the text (port#) and % busy respectively
  String[] perfTextDisp = null;
  long[] txPerfPercentData = null;
  int perfRefRate = 15;

  // Tx and Rx deltas are kept separate (not total)
  double[] rxDeltaPS;
  double[] txDeltaPS;

  private String[] portSpeed = null;
  private String[] portNumStr = null;
  private String[] slotNumStr = null;

  boolean isMagnify = true;

  /**
   * Taken once at construction. Every baseline below uses these metrics, not the font set on g in
   * paintHoriz, so the row text offset stays fixed when that font changes.
   */
  FontMetrics metrics = getFontMetrics(textFont);

  int reportFormat = 0;
  String switchName = null;
  int hithr = 0, lothr = 0;

  int printX = 0;
  int printY = 0;
  int printWidth = 0;
  int printHeight = 0;
  boolean printFlag = false;
  boolean isUlyssesBase = false;

  public void mouseEntered(MouseEvent mouseEvent) { }
  public void mouseExited(MouseEvent mouseEvent) { }

  public void mouseMove(MouseEvent mouseEvent) {
  }

  /**
   * Forwarded on both press and release, since which of the two is the popup trigger depends on
   * the platform.
   */
  public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
  }

  public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
  }

  public void paintComponent(Graphics g) {
    drawGraph(g);
  }

  public void paintHoriz(Graphics g) {
    int marginLeft = 0, insetRt = 0, compH = 0, gap = 0, barH = 0;
    int portNumLen = 0, perfNumLen = 0, xSpaceAvail = 0;
    int x = 0, y = 0, ww = 0;
    String portTxStr = null;
    String strUtil = null;
    Rectangle bounds = getBounds();

    double ptOverSub = 0.0;
    String graphScale = null;
    Vector utilVect = new Vector(20);
    bounds.width = bounds.width - 10;
    bounds.x = 2;
    bounds.y = 1;
    // Print mode replaces the panel bounds with the print rectangle and uses a wider 20 px right
    // margin instead of 10 px.
    if (printFlag) {
      bounds.x = printX;
      bounds.y = printY;
      bounds.width = printWidth;
      bounds.height = printHeight;
      bounds.width = bounds.width - 20;

      setBackground(Color.white);
   }
   else
     setBackgroundColor();

   if (firstTimeIn) return;
   if (stopTheThread) return;

   // Guards the division on the next line; a zero display count would throw ArithmeticException.
   if ((MAX_DISPLAY_ELEMENTS == 0) || (MAX_ELEMENTS == 0)) return;

   // Row height per element, e.g. height 300 with 20 display elements gives 15 px, so a magnified
   // bar is 10 px with a 5 px gap.
   compH = bounds.height / MAX_DISPLAY_ELEMENTS;

   if (isMagnify) {
     g.setFont(new Font("Ariel", Font.BOLD, 11));
     marginLeft = bounds.width * 10 / 100;
     barH = compH * 70 / 100;
   }
   else {
     g.setFont(new Font("Ariel", Font.PLAIN, 9));
     marginLeft = bounds.width * 7 / 100;
     barH = compH * 60 / 100;

    }
   // In print mode the next block overrides this, so the printed margin is a plain 5% without the
   // extra 5 px.
   marginLeft = marginLeft + 5;
   if (printFlag) {
     marginLeft = bounds.width * 5 / 100;
     g.setFont(new Font("Ariel", Font.BOLD, 6));
   }

   if (reportFormat == 2)
     insetRt = bounds.width * 3 / 100;
   else
     insetRt = bounds.width * 3 / 100;

   if (insetRt < 5)
     insetRt = 5;

   if (marginLeft < 5)
     marginLeft = 5;

   // E.g. width 500 magnified: marginLeft 55, insetRt 15, so barWidth is 500 - 70 - 37 = 393.
   int barWidth = bounds.width - (insetRt + marginLeft) - 37;

   gap = compH - barH;

   // Worst-case label widths reserve columns so bars always start to the right of both the port
   // label and the value text.
   portNumLen = g.getFontMetrics().stringWidth("S12,P15");  // worst case port len
   perfNumLen = g.getFontMetrics().stringWidth("999.9M-2G");
   // good starting point to push the bar graphs to the right

   xSpaceAvail = bounds.x + portNumLen + perfNumLen + 5;
   if (!printFlag)
     xSpaceAvail = xSpaceAvail + 23;
   else
     xSpaceAvail = xSpaceAvail + 14;

   // The floor runs before the cap at 12, so a magnified bar forced to 13 ends up 12 px.
   if (barH < 6) {
     if (isMagnify)
      barH = 13;
     else
       barH = 8;
    }

    if (barWidth < 0)
      barWidth = 50;

    if (perfMustExit) return;

    x = bounds.x;

    if (barH > 12) barH = 12;

    StringBuffer povStrBuf = new StringBuffer(20); // busiest port(s) tool tip
    Hashtable utilHash = new Hashtable(20); // Port utilizations
    int factindex = 0;
    int opTrix = 0;

    Double util = null;

    try {
     // Row 0 is the header row for the switch name, so port rows start at factindex 1.
     y = bounds.y + (factindex * (barH + gap));
     g.setColor(Color.black);
     if (isSwitchReport)
       g.drawString(switchName, 1, y + metrics.getAscent());
     factindex++;

     for (int i = 0; i < MAX_ELEMENTS; i++) {

      // BLANK_LINE entries skip without advancing factindex, so they take no vertical space.
      opTrix = perfTextDisp[i].indexOf("BLANK_LINE",0);

      if ((stopTheThread) || (opTrix >= 0)) continue;

      // check for grid line specification
      opTrix = perfTextDisp[i].indexOf("Grid", 0);

      y = bounds.y + (factindex * (barH + gap));

      // Draw a port & bar for it

      if (opTrix >= 0) {
        // Display Gridline
        g.setColor(Color.black);

        g.drawString("Grid Line", x, y + metrics.getAscent());

        // One tick step is 10% of the bar width; labels 0-10 sit on the steps and dots sit halfway
        // between them.
        int percLenOfGrid = barWidth * 10/100;
        for (int ri = 0; ri < 11; ri++)
        {
          String plotLblStr = Integer.toString(ri);
          int xp = xSpaceAvail + ri * percLenOfGrid;

          // Pulls the last label left so it does not run past the end of the bar area.
          if (ri == 10)
            xp = xp - 4;

          g.drawString(plotLblStr, xp, y + metrics.getAscent());
          if (ri < 10)
          {
            plotLblStr = ".";
            g.drawString(plotLblStr, xp + (percLenOfGrid/2) - 1, y + metrics.getAscent());
          }
        }
      }
     else {
        g.setColor(Color.black);
        if (reportFormat != 5 && reportFormat != 2) {
          if (isFabricReport)
            portTxStr = perfTextDisp[i];
          else if (isSwitchReport) {
            portTxStr = new StringBuffer(perfTextDisp[i]).append("  ").append("Tx").toString();
          }
          else {
            portTxStr = new StringBuffer(perfTextDisp[i]).append("  ").append("Tx").toString();
          }
        }
        else if (isUlyssesBase) {
          if (printFlag)
              portTxStr = new StringBuffer("S").append(slotNumStr[i]).append(",").append("P").append(portNumStr[i]).toString();
          else
              portTxStr = new StringBuffer("S").append(slotNumStr[i]).append(",").append("P").append(portNumStr[i]).toString();
        }
        else if (printFlag) {
          portTxStr = new StringBuffer("P").append(Integer.toString(i)).toString();
        }
        else {
          portTxStr = new StringBuffer("Port").append(Integer.toString(i)).toString();
        }

        g.drawString(portTxStr, x, y + metrics.getAscent());

        if (reportFormat == 5) {
          // % utilization considers the port speed
          double ptThroughput = (txDeltaPS[i] + rxDeltaPS[i]) * 1.048576E06;

          if (perfFrame.hwBase == 2) {
            if (portSpeed != null)
              opTrix = portSpeed[i].indexOf("2",0);
            else {
              System.out.println("port speed is NULL");
              // E.g. a delta sum of 204.8 gives 2.147483648E08 * 400 / 8.589934592E08 = 100% on
              // the 1G scale; the 2G divisor needs 409.6 for the same 100%.
              ptOverSub = ptThroughput * 100 * 4.0 / 8.589934592E08;
              graphScale = "-1G";
            }

            if (opTrix >= 0) {
              ptOverSub = ptThroughput * 100 * 4.0 / 1.7179869184E09;
              graphScale = "-2G";
            }
            else {
              if (portSpeed != null)
                opTrix = portSpeed[i].indexOf("1",0);
              else {
                System.out.println("port speed is NULL");
                ptOverSub = ptThroughput * 100 * 4.0 / 8.589934592E08;
                graphScale = "-1G";
              }
              if (opTrix >= 0) {
                ptOverSub = ptThroughput * 100 * 4.0 / 8.589934592E08;
                graphScale = "-1G";
              }
            }
          }
          else {
                ptOverSub = ptThroughput * 100 * 4.0 / 8.589934592E08;
                graphScale = "-1G";
          }

          // force to 100%
          if (ptOverSub > 100.0) {
            ptOverSub = 100.0;
          }

          if (ptOverSub < 0.1)
            ptOverSub = 0;

          // Truncates to one decimal rather than rounding, e.g. 37.96 shows as "37.9%".
          strUtil = Double.toString(ptOverSub);
          int dotIndex = strUtil.indexOf(".",0);
          if (dotIndex >= 0)
            strUtil = strUtil.substring(0, dotIndex+2);

          strUtil = new StringBuffer(strUtil).append("%").toString();
          // Only ports at 1% or more enter the tool tip ranking. Ports with an equal value share
          // one hash entry, and their labels are appended to it.
          if (ptOverSub >= 1.0) {
            util = new Double(ptOverSub);
            utilVect.addElement(util);
            String portUtilStr = (String)utilHash.get(util);
            if (portUtilStr == null) {
              if (isUlyssesBase) {
                portUtilStr = new StringBuffer("S").
                  append(slotNumStr[i]).append(",").append("P").
                  append(portNumStr[i]).append("=").append(strUtil).toString();
              }
              else {
                portUtilStr = new StringBuffer("P").append(Integer.toString(i)).
                          append("=").append(strUtil).toString();
              }
              utilHash.put(util, portUtilStr);
            }
            else {
              if (isUlyssesBase) {
                portUtilStr = new StringBuffer(portUtilStr).append("S").
                    append(slotNumStr[i]).append(",").append("P").
                    append(portNumStr[i]).append("=").append(strUtil).toString();
              }
              else {
                portUtilStr = new StringBuffer(portUtilStr).append(",P").append(Integer.toString(i)).
                      append("=").append(strUtil).toString();
              }
              utilHash.put(util, portUtilStr);
            }
          } // test for 0% util

          strUtil = new StringBuffer(strUtil).append(graphScale).toString();

          g.drawString(strUtil, xSpaceAvail-perfNumLen-2, y + metrics.getAscent());
          g.setColor(Color.black);

          // The cast applies to ptOverSub alone, so the fraction is dropped before scaling, e.g.
          // 37.9% with barWidth 400 gives 37 * 400 / 100 = 148.
          ww = (int)ptOverSub * barWidth / 100;
          y = y + 4;

        }
        else if (reportFormat == 2) {
          // Throughput values on graph
          double ptThroughput = (txDeltaPS[i] + rxDeltaPS[i]) * 1.048576E06;

          // Rounded to a whole number so equal throughputs match as hash keys.
          util = new Double(Math.round(ptThroughput));
          // Binary units with one truncated decimal, e.g. 1.5 * 2^30 shows as "1.5G".
          if (util.doubleValue() >= 1.073741824E09) {
              strUtil = Double.toString(util.doubleValue()/1.073741824E09);
              int dotIndex = strUtil.indexOf(".",0);
              if (dotIndex >= 0) {
                strUtil = strUtil.substring(0, dotIndex+2);
                strUtil = new StringBuffer(strUtil).append("G").toString();
              }
              else
                strUtil = new StringBuffer(strUtil).append("G").toString();
            }
            else if (util.doubleValue() >= 1.048576E06) {
              strUtil = Double.toString(util.doubleValue()/1.048576E06);
              int dotIndex = strUtil.indexOf(".",0);
              if (dotIndex >= 0) {
                strUtil = strUtil.substring(0, dotIndex+2);
                strUtil = new StringBuffer(strUtil).append("M").toString();
              }
              else
                strUtil = new StringBuffer(strUtil).append("M").toString();
            }
            else if (util.doubleValue() >= 1024.0) {
              strUtil = Double.toString(util.doubleValue()/1024.0);
              int dotIndex = strUtil.indexOf(".",0);
              if (dotIndex >= 0) {
                strUtil = strUtil.substring(0, dotIndex+2);
                strUtil = new StringBuffer(strUtil).append("K").toString();
              }
              else
                strUtil = new StringBuffer(strUtil).append("K").toString();
            }
            else
              strUtil = Double.toString((double)(Math.round(util.doubleValue()*10.0)/10L));

            if (util.doubleValue() >= 1.0) {
              Double newUtil = new Double(util.doubleValue());
              utilVect.addElement(newUtil);
              String portUtilStr = (String)utilHash.get(newUtil);
              if (portUtilStr == null) {
                if (isUlyssesBase) {
                  portUtilStr = new StringBuffer("S").
                          append(slotNumStr[i]).append(",").append("P").
                          append(portNumStr[i]).append("=").append(strUtil).toString();
                }
                else {
                  portUtilStr = new StringBuffer("P").append(Integer.toString(i)).append("=").append(strUtil).toString();
                }
                utilHash.put(newUtil, portUtilStr);
              }
              else {
                if (isUlyssesBase) {
                  portUtilStr = new StringBuffer(portUtilStr).append("S").
                          append(slotNumStr[i]).append(",").append("P").
                          append(portNumStr[i]).append("=").append(strUtil).toString();
                }
                else {
                  portUtilStr = new StringBuffer(portUtilStr).append(",P").append(Integer.toString(i)).append("=").append(strUtil).toString();
                }
                utilHash.put(newUtil, portUtilStr);
              }
            }

            // Both speeds divide by the 2G constant, so at equal throughput a bar has the same
            // length whatever the port speed. E.g. 2.147483648E08 gives half of barWidth. A null
            // portSpeed throws here, and the outer catch ends the whole row loop.
            if (perfFrame.hwBase == 2) {
              if (portSpeed[i].indexOf("2",0) >= 0) {
                if (ptThroughput > 1.7179869184E09) {
                  ptThroughput = 1.7179869184E09;
                }
                ww = (int)(ptThroughput*barWidth*4.0/1.7179869184E09);
                strUtil = new StringBuffer(strUtil).append("-2G").toString();
              }
              else if (portSpeed[i].indexOf("1",0) >= 0) {
                if (ptThroughput > 8.589934592E08) {
                  ptThroughput = 8.589934592E08;
                }

                strUtil = new StringBuffer(strUtil).append("-1G").toString();
                ww = (int)(ptThroughput*barWidth*4.0/1.7179869184E09);
              }
            }
            else { // display 1G reading max as default
              if (ptThroughput > 8.589934592E08) {
                ptThroughput = 8.589934592E08;
              }
              ww = (int)(ptThroughput*barWidth*4.0/1.7179869184E09);
              strUtil = new StringBuffer(strUtil).append("-1G").toString();
            }

            g.setColor(Color.black);
            g.drawString(strUtil, xSpaceAvail-perfNumLen-2, y + metrics.getAscent());

            y = y + 4;

        }
        else if (isFabricReport) {
            int perc = (int)txPerfPercentData[i];
            strUtil = Integer.toString(perc);
            g.setColor(Color.black);

            // Only show the value with a % sign if it is non-zero
            if (perc != 0) {
              strUtil = new StringBuffer(strUtil).append(" %").toString();
              g.drawString(strUtil, (x + marginLeft), y + metrics.getAscent());
            }
        }
        else if (isSwitchReport){
            strUtil = " MB";
            g.drawString(strUtil, (x + marginLeft), y + metrics.getAscent());
        }
        else {  // Display txPercentUtil
            int perc = (int)txPerfPercentData[i];
            strUtil = Integer.toString(perc);

            g.setColor(Color.black);
            // Only show the value with a % sign if it is non-zero
            if (perc != 0) {
                strUtil = new StringBuffer(strUtil).append(" %").toString();
                g.drawString(strUtil, (x + marginLeft), y + metrics.getAscent());
             }
        }

        g.setColor(darkBlueColor);

        if (reportFormat == 5) {
          if ((lothr > 0) && (ptOverSub < lothr))
              g.setColor(darkBlueColor);
          else if ((hithr > 0) && (ptOverSub > hithr))
              g.setColor(darkBlueColor);
          else
              g.setColor(darkBlueColor);
        }

        // The bar sits 4 px below the row's text top, which was set by the y + 4 in the two
        // throughput branches.
        g.fillRect(xSpaceAvail, y, ww, barH);
      } // text buffer process block

      // Grid rows and port rows both advance the row index; blank lines do not.
      factindex++;
    } // graph loop
}
catch (Exception e) {
  // Any exception abandons the remaining rows, but the tool tip and axes below are still drawn.
  System.out.println("Paint paintHoriz exception: " + e.getMessage());
  e.printStackTrace();
}

    // Set tool tip text to list of busiest port(s) from utilVect & utilHash
    try {
      // Ascending sort, read from the end for the highest values. lastUtil skips repeated keys
      // because the hash already merged their ports. Starting lastUtil at 0.0 never drops a value,
      // since every entry is 1 or more.
      Collections.sort(utilVect);
      povStrBuf.append("Top 5 busiest port(s): ");
      int count = 0;
      double lastUtil = 0.0;
      for (int j = utilVect.size() - 1; j >= 0; j--) {
        util = (Double)utilVect.elementAt(j);
        if (util.doubleValue() != lastUtil) {
          lastUtil = util.doubleValue();
          povStrBuf.append("(");
          povStrBuf.append((String)utilHash.get(util));
          povStrBuf.append(")");
          // The check runs before the separator, so five entries end without a trailing ", ",
          // while fewer than five leave one.
          if (count >= 4)
            break;
          povStrBuf.append(", ");
          count++;
        }
      }
      setToolTipText(povStrBuf.toString());

    }
    catch (Exception e) {
      System.out.println("Paint sort exception: " + e.getMessage());
      e.printStackTrace();
    }

    // The x axis sits on the row after the last drawn row; the y axis runs from row 1 down to it.
    int yOrigin = bounds.y + (factindex * (barH + gap));
    int y1 = bounds.y + (barH + gap);
    g.setColor(Color.black);
    if (printFlag) {
      g.drawLine(xSpaceAvail, yOrigin, bounds.x + bounds.width, yOrigin);
    }
    else {
        g.drawLine(xSpaceAvail, yOrigin, bounds.width, yOrigin);
    }

    g.setColor(Color.black);
    g.drawLine(xSpaceAvail, y1, xSpaceAvail, yOrigin);

    // write values along x-axis (0-10,0-100%)
    int plotYtics = bounds.y + (factindex * (barH + gap));
    g.setColor(Color.black);
    // Same tick step as the grid rows, so the axis labels line up with the grid lines.
    int percLenOfGrid = barWidth * 10/100;
    String plotLblStr = null;
    int xp1 = 0;
    if (isMagnify)
      plotYtics = plotYtics + metrics.getAscent();
    else
      plotYtics = plotYtics + metrics.getAscent() - 2;

    int xOffset = 20;
    int yOffset = 9;

    if (printFlag) {
      xOffset = 40;
      yOffset = 30;
    }

    // Percentage axis 0-100% with half-step dots, shared by the port-speed report and fabric
    // reports.
    if (reportFormat == 5 || isFabricReport) {

     for (int ri = 0; ri < 11; ri++) {
          plotLblStr = Integer.toString(ri*10);
          xp1 = xSpaceAvail + (ri * percLenOfGrid);
          if (ri == 10) {
           if (isMagnify)
             xp1 = xp1 - 6;
           else
             xp1 = xp1 - 4;
           plotLblStr = new StringBuffer(plotLblStr).append("%").toString();
          }

          g.drawString(plotLblStr, xp1, plotYtics);
          if (ri < 10)
          {
            g.drawString(".", xp1 + (percLenOfGrid/2) - 1, plotYtics);
          }
       }
       factindex++;

       String tmp = "Switch Percent Utilization";
       tmp = new StringBuffer(tmp).append(" Ref rate = ").append(perfRefRate).append(" Secs").toString();
       g.drawString(tmp, xSpaceAvail + xOffset, bounds.y + yOffset);
       g.setColor(Color.black);
     }
     else if (reportFormat == 2) {
       // Tick labels run to 2G or 1G full scale depending on perfFrame.hwBase.
       for (int ri = 0; ri < 11; ri++) {
           if (ri == 0)
             plotLblStr = "0";
           else if (ri == 1)
             if (perfFrame.hwBase == 2)
               plotLblStr = "0.2";
             else
               plotLblStr = "0.1";
           else if (ri == 2)
             if (perfFrame.hwBase == 2)
               plotLblStr = "0.4";
             else
               plotLblStr = "0.2";
           else if (ri == 3)
             if (perfFrame.hwBase == 2)
               plotLblStr = "0.6";
             else
               plotLblStr = "0.3";
           else if (ri == 4)
             if (perfFrame.hwBase == 2)
               plotLblStr = "0.8";
             else
               plotLblStr = "0.4";
           else if (ri == 5)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.0";
             else
               plotLblStr = "0.5";
           else if (ri == 6)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.2";
             else
               plotLblStr = "0.6";
           else if (ri == 7)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.4";
             else
               plotLblStr = "0.7";
           else if (ri == 8)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.6";
             else
               plotLblStr = "0.8";
           else if (ri == 9)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.8";
             else
               plotLblStr = "0.9";
           else if (ri == 10)
             if (perfFrame.hwBase == 2)
                plotLblStr = "2G";
             else
                plotLblStr = "1G";

          xp1 = xSpaceAvail + (ri * percLenOfGrid);

          if (ri == 10)
            xp1 = xp1 - 4;
          g.drawString(plotLblStr, xp1, plotYtics);
        }
        factindex++;

        String tmp = "Switch Throughput Utilization";

        tmp = new StringBuffer(tmp).append(" Ref rate = ").append(perfRefRate).append(" Secs").toString();

        g.drawString(tmp, xSpaceAvail + xOffset, bounds.y + yOffset);
       }
       else if (isSwitchReport) {
         for (int ri = 0; ri < 11; ri++) {
             if (ri == 0)
               plotLblStr = "0";
             else if (ri == 1)
               plotLblStr = ".1";
             else if (ri == 2)
               plotLblStr = ".2";
             else if (ri == 3)
               plotLblStr = ".3";
             else if (ri == 4)
               plotLblStr = ".4";
             else if (ri == 5)
               plotLblStr = ".5";
             else if (ri == 6)
               plotLblStr = ".6";
             else if (ri == 7)
               plotLblStr = ".7";
             else if (ri == 8)
               plotLblStr = ".8";
             else if (ri == 9)
               plotLblStr = ".9";
             else if (ri == 10)
                 plotLblStr = "1";

            xp1 = xSpaceAvail + (ri * percLenOfGrid);
            if (ri == 10)
                xp1 = xp1 - 4;
            g.drawString(plotLblStr, xp1, plotYtics);
          }
         factindex++;
       }

        // Set only after a full pass reaches this point; the early returns above leave it
        // unchanged.
        isTextDataNotWritten = false;
        g.dispose();
}
}
