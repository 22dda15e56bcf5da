package com.obroren.web.perfview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class perfPanel extends JPanel implements MouseListener,ActionListener, Runnable
{
   private int                MAX_ELEMENTS = 0;
   private int                MAX_DISPLAY_ELEMENTS = 0;
   public  int                FR_ORIG_WT       = 630;
   public  int                FR_ORIG_PANEL_HT = 0;
   public  int                FR_ORIG_WT_RDCD = 0;
   public  int                FR_ORIG_PANEL_HT_RDCD = 0;
   private boolean            localCall = true;  // true for local static and false for calling thread as parameter
   private Thread             parentThr = null;
   Color                      beigeColor = new Color(255,255,204); // 255,255,204 - beige
   Color                      purpleColor = new Color(186,40,160);
   Color                      darkBlueColor = new Color(19,9,223);
   perfFrameMag               perfFrameMagPtr = null;
   boolean                    isFromRepaintPerf = false;

   private
   boolean       stopTheThread = false;
   boolean       isTextDataNotWritten = true;
   boolean       perfMustExit = false;  // this is explicit EXIT from program

   perfFrame                  parentFr;
   public perfPanel           perfP = null;
   boolean                    firstTimeIn = true;
   Object                     JScrollObj = null;

   String[]                   perfTextDisp = null;

   int[]                      scsiIpXcoord = null;
   int[]                      scsiIpYcoord = null;
   int                        perfRefRate = 15;
   int                        numPorts = 0;
   double[]                   ipDeltaPS;
   double[]                   scsiDeltaPS;
   long[]                     crcDeltaPS;
   private String[]           portNumStr = null;
   private String[]           slotNumStr = null;

   boolean                    isMagnify = true;
   int                        reportFormat = 0;
   String                     switchName = null;
   String                     reportTitle = null;
   int                        printX = 0;
   int                        printY = 0;
   int                        printWidth = 0;
   int                        printHeight = 0;
   boolean                    printFlag = false;
   boolean                    isUlyssesBase = false;
   perfThr                    flashThread = null;



   public void paintVert(Graphics g)
   {
       int xGap       = 6;
       int xEdgeGap   = 6;
       int xBarWidth  = 45;
       int barGap     = 4;
       int maxFrames   = 0;
       int ka         = 0;
       int ipMaxPortTP  = 0;
       int scsiMaxPortTP = 0;
       int crcRef        = 0;
       int crcDispWidth  = 0;
       int barX = 0;
       int ipTotal = 0;
       int scsiTotal = 0;
       int crcTotal = 0;
       int crcCnt   = 0;
       double avgScsiThru = 0.0;
       double avgIpThru = 0.0;
       double avgCrcRef = 0.0;
       int avgIpScsiCnt = 0;
       Object portNumTmp = null;
       Object slotNumTmp = null;

       Rectangle rectB = getBounds();
       int xLblOffSet = 0;

       // Nothing is drawn until firstTimeIn is cleared, or once the panel is stopped.
       if(firstTimeIn) return;
       if(stopTheThread) return;

       // This also keeps the divisions by MAX_DISPLAY_ELEMENTS below from dividing by zero.
       if(MAX_DISPLAY_ELEMENTS == 0 || MAX_ELEMENTS == 0) return;

       // Fixed left and top margins replace the bounds origin; on screen the width and height
       // still come from the panel bounds.
       rectB.x   =     27;
       rectB.y   =     25;

       // When printing, the rectangle recorded by the graphics PrintElement replaces the panel
       // bounds, and the background is white.
       if(printFlag)
       {
          rectB.x   =     printX;
          rectB.y   =     printY;
          rectB.width     =   printWidth;
          rectB.height    =   printHeight;
          this.setBackground(Color.white);
       }
       else this.setBackgroundColor();

// Magnified window font sizes.
       if(isMagnify)
       {
           g.setFont(new Font("Ariel",Font.BOLD, 11));
           int logHeight = (rectB.height * 25) / 100;
       }
       else  // un-magnified window font sizes
       {
           g.setFont(new Font("Ariel",Font.BOLD, 9));
           int logHeight = (rectB.height * 20) / 100;
       }

       //set a smaller font for in the case of print
       if(printFlag)
       {
           // More than 60 ports get the smallest print font so their labels fit.
           if(numPorts > 60) g.setFont(new Font("Ariel",Font.BOLD, 5));
           else g.setFont(new Font("Ariel",Font.BOLD, 7));
       }

       // y is the bottom line of the chart that bars grow up from, and x is the usable width.
       int y = rectB.height - rectB.y;
       int x = rectB.width-  rectB.x;
       // MAX_DISPLAY_ELEMENTS is non-zero here because of the earlier return. Example: width 627
       // gives x = 600; with 16 display elements xBoxSize = 37 and xRemainder = 8, so xBarWidth =
       // 14 and barGap = 23.
       int xBoxSize = x / MAX_DISPLAY_ELEMENTS;
       int xRemainder = x % MAX_DISPLAY_ELEMENTS;
       int yBoxSize = (rectB.height * 6) / 100;
       xBarWidth    = (xBoxSize * 40) / 100;
       barGap       = xBoxSize - xBarWidth;
       int crcLblOffset = 0;

       // guard against a negative bar width
       if(xBarWidth < 0)
       {
           xBarWidth = 10;  // forced size
       }
       if(perfMustExit) return;
       int globalYRef = rectB.y;
       // ALGORITHM:
       // total # of bar graph groups (i.e. switch ports) exist MAX_ELEMENTS
       // # bar graph groups (i.e. switch ports) to display under this panel
       //        MAX_DISPLAY_ELEMENTS

       int textOffSet = xBarWidth;
       // xBarWidth is 0 when xBoxSize is 2 or less, so a fixed column width is used instead.
       if(textOffSet <  1)
       {
           if(isMagnify) textOffSet = 9;
           else textOffSet = 6;
       }
       // width of text name of switch port
       int textStringWidth = g.getFontMetrics().stringWidth("3,15");  // max string size for a port number
       // stagger every other port label onto a second line when the labels do not fit
       boolean staggerLabels = !(textStringWidth < (textOffSet+barGap));

        try
        {  // try

       int elIndex = 0;


       for(int kb=0; kb < MAX_ELEMENTS; kb++)
       {
          // Rows containing "BLANK_LINE" draw nothing and do not advance elIndex, so the drawn
          // bars stay packed with no empty columns. perfTextDisp must hold at least MAX_ELEMENTS
          // entries.
          int eLineOff = perfTextDisp[kb].indexOf("BLANK_LINE",0);
          if( !stopTheThread && eLineOff < 0 )
          {
             // Example: elIndex 3 with textOffSet 14 and barGap 23 gives 27 + 3*37 = 138.
             barX = rectB.x + elIndex*(textOffSet + barGap);  // compressed version using textOffSet

             g.setColor(Color.black);
             int pntYloc = 0;
             int oddTextOffset = 13;  // for readability
             // Odd columns drop their label 13 pixels instead of 9 so neighbouring labels do not
             // overlap.
             if(staggerLabels && (elIndex % 2 != 0) )pntYloc = (y + oddTextOffset);
             else pntYloc = (y + 9);             // kb - as index - print the (x axis) frame number
             if(isUlyssesBase)
             {
                 // slotNumStr and portNumStr must be filled for every kb when isUlyssesBase is
                 // set.
                 g.drawString(slotNumStr[kb] + "," + portNumStr[kb], barX,  pntYloc );
             }
             else
             {
                 // The label is kb, not elIndex, so skipped rows show up as gaps in the numbering
                 // while the bars stay adjacent.
                 g.drawString(Integer.toString(kb), barX,  pntYloc );  // kb - as index - print the frame number
             }

 // --- START ERROR BOX - SCALABLE ---------------------------------------------------------------------------
             if(reportFormat == 8)
             {
                  int sV = (int) crcDeltaPS[kb];
                  // With the frame's simulate flag set, fixed values replace the measured counts
                  // for port indexes 2 to 7.
                  if(parentFr.simulate)
                  {
                      if(kb == 4) sV = 900;  
                      else if(kb == 3) sV = 500;  
                      else if(kb == 2) sV = 2000;  
                      else if(kb == 5) sV = 50;  
                      else if(kb == 6) sV = 75;  
                      else if(kb == 7) sV = 100;  
                  }
                  int ipFrames      = 0;

                     // scale to fit X
                  if(printFlag) ipFrames = (sV * ((y * 10)/12)) / 1000;
                  else ipFrames = (((sV * y) / 1000) * 10)/11;

                  int trueY = y - ipFrames;   // y == bottom of bar chart
                  //  if bar exceeds max on top, we will scale it down. Compare with Y rectangle
                  if(trueY < rectB.y)
                  {
                      int trueRemainder = rectB.y - trueY;
                      trueY = rectB.y;
                      ipFrames = ipFrames - trueRemainder;
                  }

                  g.setColor(Color.red);  // set the cursor color for bar
                  g.fillRect(barX , (trueY), textOffSet, ipFrames);
             }
 // --- END ERROR BOX - SCALABLE ---------------------------------------------------------------------------

 // --- START SCSI VS. IP BOX - SCALABLE ---------------------------------------------------------------------------
             else if(reportFormat == 7)
             {
                  double ipMeet = ipDeltaPS[kb],scsiMeet = scsiDeltaPS[kb];  // just initial values
                  // With simulate set, fixed values replace the measured ones for indexes 2, 3, 4,
                  // 5, 6, 8 and 11.
                  if(parentFr.simulate)
                  {
                      if(kb == 5)  // affects both
                      {
                          ipMeet = 250;
                          scsiMeet = 250;
                      }
                      else
                      {
                         if(kb == 4)  ipMeet = 80;
                         else if(kb == 11) scsiMeet = 40;
                         else if((kb == 6) || (kb == 8))
                         {
                            ipMeet = 80;
                            scsiMeet = 50;
                         }
                         else if((kb == 2) || (kb == 3))
                         {
                            ipMeet = 60;
                            scsiMeet = 120;  
                         }
                         else  // set defaults
                         {
                             ipMeet = ipDeltaPS[kb];
                             scsiMeet = scsiDeltaPS[kb];
                         }
                      }  // else simulate
                   }     //if


                   String sep1Display = Double.toString(ipMeet);
                   g.setColor(Color.black);
                   sep1Display = sep1Display + "M";

                  // Each bar is its share of ip+scsi, so the two bars together span the 0-100%
                  // axis. If both values are zero, the double division gives NaN, which casts to
                  // 0, so no bar is drawn.
                  int share1 = 0;
                  int share2 = 0;
                  if(printFlag)
                  {
                      share1 = (int) ((ipMeet * ((y * 10)/12))/(ipMeet+scsiMeet));  // ipFT
                      share2 = (int) ((scsiMeet * ((y * 10)/12))/(ipMeet+scsiMeet));  // scsiFR
                  }
                  else
                  {
                      // Example: ip 60, scsi 120 and y 275 give shares 91 and 183, which become 82
                      // and 166 pixels after the 10/11 scaling.
                      share1 = (int) ((ipMeet * y)/(ipMeet+scsiMeet));  // ipFT
                      share2 = (int) ((scsiMeet * y)/(ipMeet+scsiMeet));  // scsiFR
                  }

                 int ipFT      = (share1 * 10)/11;
                 int scsiFR     = (share2 * 10)/11;

                 int trueY = y - ipFT;   // y == bottom of bar chart
                 int trueY2= y - scsiFR;
                 //  if bar exceeds max on top, we will scale it down. Compare with Y rectangle
                 if(trueY < rectB.y)
                 {
                     int trueRemainder = rectB.y - trueY;
                     trueY = rectB.y;     // set to limit (if needed)
                     ipFT = ipFT - trueRemainder;
                 }
                 if(trueY2 < rectB.y)
                 {
                     int trueRemainder = rectB.y - trueY2;
                     trueY2 = rectB.y;     // set to limit (if needed)
                     scsiFR = scsiFR - trueRemainder;
                 }


                 //  scsi vs. ip line
                 int halfXBarWidth = textOffSet / 2;
                 g.setColor(purpleColor);
                 g.fillRect(barX , (trueY2), halfXBarWidth, scsiFR);
                 g.setColor(darkBlueColor);
                 g.fillRect(barX + halfXBarWidth, (trueY), halfXBarWidth, ipFT);

                 // These arrays must hold at least MAX_ELEMENTS entries. The y array receives the
                 // SCSI bar height, not a screen position.
                 scsiIpXcoord[kb] = barX;
                 scsiIpYcoord[kb] = scsiFR;

             }
// --- END SCSI VS. IP BOX - SCALABLE -----------------------------------------------------------------------------------


             ++elIndex;           // increment a scalar for valid entry port numbers
          }

       }  // FOR loop for kb

       }  // try
       catch(Exception e)
       {
            System.out.println("Paint paintVert exception: " + e.getMessage());
            e.printStackTrace();
       }

       g.setColor(Color.black);
       Object wOrCobj = null;

       int wOrCXr = rectB.x + 50; // [this will be place where TAB LABEL displayed)
       if(printFlag) wOrCXr = rectB.x + 60;
       int wOrCYr = 0;
       wOrCYr = globalYRef  - 10;
       int crcYOff = 0;

 // chart title and legend
      if(reportFormat == 7) // this is ip vs. scsi perf
      {
          String switchIpTitle = "SCSI vs. IP Traffic (Frames) ";
          String moreTitle = "";
          moreTitle = " Ref rate = " + perfRefRate + " Secs";
          switchIpTitle = switchIpTitle + moreTitle;
          g.drawString(switchIpTitle, (wOrCXr), (wOrCYr+crcYOff) );
          if(isMagnify)
          {
              wOrCXr = wOrCXr + 270;
          }
          else  // un-magnified window font sizes
          {
              wOrCXr = wOrCXr + 230;
          }

            g.setColor(Color.black);
            g.drawString("IP  ", (wOrCXr), (wOrCYr+crcYOff) );
            g.setColor(darkBlueColor);
            g.fillRect(wOrCXr, wOrCYr+crcYOff+2, 20, 3);

            g.setColor(Color.black);
            g.drawString("SCSI", (wOrCXr+40), (wOrCYr+crcYOff) );
            g.setColor(purpleColor);
            g.fillRect(wOrCXr + 40, wOrCYr+crcYOff+2, 20, 3);

            g.setColor(Color.black);

      }
      // else if crc should be written to and displayed
      else if(reportFormat == 8)
      {
          String switchIpTitle = "Ports Snapshot Error  ";
          String moreTitle = "";
          moreTitle = " Ref rate = " + perfRefRate + " Secs";
          switchIpTitle = switchIpTitle + moreTitle;
          g.drawString(switchIpTitle, (wOrCXr), (wOrCYr+crcYOff) );
          if(isMagnify)
          {
              wOrCXr = wOrCXr + 240;
          }
          else  // un-magnified window font sizes
          {
              wOrCXr = wOrCXr + 195;
          }

            g.setColor(Color.black);
            g.drawString("CRC Errors  ", (wOrCXr), (wOrCYr+crcYOff) );
            g.setColor(Color.red);
            g.fillRect(wOrCXr, wOrCYr+crcYOff+2, 20, 3);

      }
      else // throughput title
      {
          String switchNameTitle = "Switch Ports throughput in MegaBytes for switch: " + switchName;
          String moreTitle = " Ref rate = " + perfRefRate + " Secs";
          String switchNameTitle1 = switchNameTitle + moreTitle;

          // barX holds the last bar drawn by the loop, so this title's position depends on how
          // many bars were drawn. It is 0 when none were drawn.
          g.drawString(switchNameTitle1, (barX+70), (wOrCYr+crcYOff) );

      }

      g.setColor(Color.black);
      g.drawLine(rectB.x, rectB.y, rectB.x, y);
      if(printFlag)  g.drawLine(rectB.x, y, (x - xRemainder+100), y);
      else g.drawLine(rectB.x, y, (x - xRemainder+40), y);
      if(isUlyssesBase)  g.drawString("Switch Slot,Ports",  (rectB.x+10), (y+19) );
      else g.drawString("Switch Ports",  (rectB.x + 10), (y+19) );

      // y axis labels
      if(isMagnify)
      {
          g.setFont(new Font("Ariel",Font.BOLD, 11));
      }
      else  // un-magnified window font sizes
      {
          g.setFont(new Font("Ariel",Font.BOLD, 9));
      }

      //set a smaller font for in the case of print
      if(printFlag)
      {
          if(numPorts > 60) g.setFont(new Font("Ariel",Font.BOLD, 5));
          else g.setFont(new Font("Ariel",Font.BOLD, 7));
      }

      // Ten label steps of y/11 (y/12 when printing) put the top label at 10/11 (10/12) of y. This
      // matches the bar scaling above.
      int dHgtInc = (y / 11);
      if(printFlag) dHgtInc = (y / 12);
      int logHeight = 0;
      int dLogHeightPlusLabelNudge = 0;
      int logPanPercent = 0;
      int perfLogXcoord = 0;
      if(isMagnify) perfLogXcoord = 2;
      else perfLogXcoord = 2;
      if(printFlag) perfLogXcoord = rectB.x - 19;

      if(reportFormat == 7) // this is ip vs. scsi perf
      {
          // This draws eleven labels from 0 to 100 in steps of 10. The top one gets "%" and is
          // nudged down 7 pixels, but not when printing unmagnified.
          for(int k = 0; k < 11; k++)
          {
              int yCoord = 0;
              String logPanPercentStr = Integer.toString(logPanPercent);
              yCoord = (y-(k*(dHgtInc)));
              if(k != 0 && printFlag) yCoord = yCoord + 12;  // move it down a bit when printing
              if(k == 10)
              {
                  if(isMagnify) yCoord = yCoord + 7;
                  else 
                  {
                      if(!printFlag)  yCoord = yCoord + 7;
                  }
                  logPanPercentStr = logPanPercentStr + "%";
              }
              g.drawString(logPanPercentStr, perfLogXcoord, yCoord);
              // write . (dot) labels along Y line between the percent labels
              if(k < 10  && k > 0 )
              {
                   g.drawString(".", perfLogXcoord, (yCoord + ((dHgtInc)/2)-1 ));
              }
              logPanPercent = logPanPercent + 10;
          }
      }
      else if(reportFormat == 8) // this is CRC VALUES labels
      {
          for(int k = 0; k < 11; k++)
          {
              int yCoord = 0;
              String logPanPercentStr = Integer.toString(logPanPercent);
              yCoord = (y-(k*(dHgtInc)));
              if(k == 10)
              {
                  if(isMagnify) yCoord = yCoord + 7;
                  else
                  {
                       if(!printFlag)  yCoord = yCoord + 7;
                  }
              }
              g.drawString(logPanPercentStr, perfLogXcoord, yCoord);
              // CRC labels run from 0 to 1000 in steps of 100, matching the per-1000 bar scale.
              logPanPercent = logPanPercent + 100;
          }
      }

      isTextDataNotWritten = false;
      // g is disposed here, so the caller must not draw with it after this returns.
      g.dispose();
      return;
  } // -- end paintVert


  //--------  printing runs on its own thread -----------------------
  public void printGraph(Thread parent, boolean isLocal)
  {
      // Both fields are set before start(), so run() sees them on the new thread.
      localCall = isLocal;
      parentThr = parent;
      Thread printInstnace = new Thread(this, "Print Graphs");
      printInstnace.start();
  }

  public void reducePerf()
  {
  	  isTextDataNotWritten = true;
  	  isMagnify = false;  // this equivalent to shrinkperf
  	  setWindowSizes();
  }

  public void removePanel()
  {
      try
      {
          // The flag is set before removal so that later paints return early.
          stopTheThread = true;
          parentFr.removeObj(this);
      }
      catch(Exception x)
      {
          System.out.println("perfPanel/removePanel() exception: " + x.getMessage());
          x.printStackTrace();
      }
  }

  public synchronized void repaintPerf()
  {
      try
      {
          // repaint() only schedules a paint, so the flag is already set when paintVert runs.
          isFromRepaintPerf = true;
          repaint();
      }
      catch(Exception x)
      {
          System.out.println("perfPanel/repaintPerf() exception: " + x.getMessage());
          x.printStackTrace();
      }
  }


  // ------------------------ (public Methods)


  public double reverseLog( double logVal)
  {
          double rpowered = 0;
      try
      {
          rpowered = Math.pow(10 , logVal);
      }
      catch(Exception x)
      {
          System.out.println("perfPanel/reverseLog exception: " + x.getMessage());
          x.printStackTrace();
      }

      return (rpowered);
  }

   public void run()
   {
      try
      {
          // isMagnify is forced off for printing and restored on cancel, on SecurityException and
          // after a normal finish.
          boolean tempIsScaled = isMagnify;

          // print the book
          isMagnify = false; // we always want printing to be scaled
          PrinterJob printJob = null;
          String printReport = "";  // this will contain the errors (if any) or other results
          printReport = printReport + reportTitle + "\n";
          String confMsg = printReport + "Printing completed successfully."; // default
          try
          {
              if(localCall)
              {
                  printJob = PrinterJob.getPrinterJob();
                  // A cancelled dialog returns without a confirmation message.
                  if (!printJob.printDialog())
                  {
                      // The user clicked cancel.
                      isMagnify = tempIsScaled;
                      return;
                  }
              }
              else  // this is a call from perfFrame thru this run thread object
              {
                 // A non-local call uses the frame's job and shows no dialog.
                 printJob = parentFr.getPrintJob();
              }
              printJob.setPageable(createBook(printJob));
              printJob.setJobName(reportTitle);
              printJob.print();
              // The parent thread is interrupted only after print() returns normally in non-local
              // mode.
              if( (parentThr != null) && (!localCall) ) parentThr.interrupt();
          }
           catch (java.lang.SecurityException e)
           {
              // This path returns without showing the confirmation dialog, so the error text is
              // not shown.
              printReport = printReport + "Printing error: " + e.toString();
              printFlag = false;
              isMagnify = tempIsScaled;
              repaint();
              return;
           }
          catch (Exception e)
          {
              // Other failures fall through, so the error text replaces the success message.
              printReport = printReport + "Printing error: " + e.toString();
              confMsg = printReport;
          }

          // printFlag is cleared before the repaint so the screen paint uses screen bounds and
          // fonts again.
          printFlag = false;
          repaint();  // reset paint to screen again
          isMagnify = tempIsScaled;  // restore magnify to correct value
          if(localCall)
          {  // final note displayed
             JOptionPane.showMessageDialog(parentFr,
                                                    confMsg,
                                                    "Print Confirmation",
                                                    JOptionPane.INFORMATION_MESSAGE);
          }
      }
      catch(Exception x)
      {
          System.out.println("perfPanel/run() exception: " + x.getMessage());
          x.printStackTrace();
      }
   }   // end_run

   // --------------------------- set and get methods ------------------------------------
   public void setBackgroundColor()
   {
      if(reportFormat == 3)
      {
          setBackground(beigeColor);
      }
      else setBackground(beigeColor);
   }

  /**
   * paintVert checks both flags, so it stops drawing after this call.
   */
  public void setExitFlagOn()  // method to stop this thread when/if it hung, busy, or unresponding
  {
      stopTheThread = true;
      perfMustExit = true;
  }

  public void setJScrollObj(Object scrollObj)
  {
      JScrollObj = scrollObj;
  }

  public void setPerfFrameMagPtr(perfFrameMag mag)
  {
      perfFrameMagPtr = mag;
  }

  public void setWindowSizes()
  {
      if(isMagnify)
      {
          this.setPreferredSize(new Dimension(FR_ORIG_WT, FR_ORIG_PANEL_HT));
          this.setSize(new Dimension(FR_ORIG_WT+1, FR_ORIG_PANEL_HT+1));
          // The magnifier frame is resized only in magnified mode and only after it has been set.
          if(perfFrameMagPtr != null) perfFrameMagPtr.setSize(FR_ORIG_WT+5, 400);
      }
      else
      {
          this.setPreferredSize(new Dimension(FR_ORIG_WT_RDCD, FR_ORIG_PANEL_HT_RDCD));
          this.setSize(new Dimension(FR_ORIG_WT_RDCD+1, FR_ORIG_PANEL_HT_RDCD+1));
      }
      repaint();
  }

  public void stopPerf()
  {
  	  isTextDataNotWritten = true;
  	  stopTheThread = true;
  	  try
  	  {
  	      // A null flashThread throws here, and the exception is swallowed.
  	      flashThread.interrupt();
  	  }
  	  catch(Exception x) { }
  }

  /**
   * Only the first whitespace-separated token is parsed. An empty or blank string returns 0; a
   * non-numeric token throws NumberFormatException to the caller.
   */
  public int strToInt(String strIn)
  {
      StringTokenizer st = new StringTokenizer(strIn);
      int intVal = 0;

      try
      {
         String strVal = st.nextToken();
         strVal.trim();
         intVal = Integer.parseInt(strVal);
      }
      catch(NoSuchElementException x)
      {
          System.out.println(x);
      }
      return(intVal);
  }

  // --------------------------- Page Printable inner classes --------------------------------

  class PrintElement    // Internal helper class
  {
      final static int TEXT = 1;
      final static int GRAPHICS = 2;

      int type;
      String text;   // the string to print
      Font font;     // the font to print in
      String shape;  // What shape to draw: RECT, OVAL, etc.
      int x, y;
      int width, height;

      /**
       * Besides storing the rectangle, this copies it into perfP's print fields, which paintVert
       * reads while printFlag is set. perfP must be non-null.
       */
      public PrintElement(String shape, int x, int y,
                          int width, int height)
      {
          type = GRAPHICS;
          this.shape = shape.toUpperCase();
          this.x = x;
          this.y = y;
          this.width = width;
          this.height = height;
          perfP.printX = x;
          perfP.printY = y;
          perfP.printWidth = width;
          perfP.printHeight = height;

      }

      public PrintElement(String text, Font font, int x, int y)
      {
          type = TEXT;
          this.text = text;
          this.font = font;
          this.x = x;
          this.y = y;
      }

      // draw our element
      public void print(Graphics g)
      {
          Font f = g.getFont();  // save current font
          // The flag stays set after printing until run() clears it.
          perfP.printFlag = true;
          if (type == TEXT)
          {
              g.setFont(font);
              g.setColor(Color.black);
              g.drawString(text, x, y);
          }
          else if (type == GRAPHICS)
          {
              perfP.drawGraph(g);
          }
          g.setFont(f);         // Restore the original font when done
      }

  }  // end_class_PrintElement

  // ------- pagePrinter - a class that can hold Text and/or diagram objects ----------
   class PagePrinter implements Printable
   {
       Vector pageContents;
       // Constructor
       public PagePrinter() { pageContents = new Vector(); }
       // add an object method
       public void addPrintElement(PrintElement element)
       {
           pageContents.addElement(element);
       }
       //  The print function:
       public int print(Graphics g, PageFormat format, int page_num)
       {
          // Loop through the elements for chars or graphics and print each
           Enumeration e = pageContents.elements();
           while(e.hasMoreElements())
           {
               PrintElement element = (PrintElement)e.nextElement();
               element.print(g);
           }
           return PAGE_EXISTS;

       }  // end_print

   }   // END_class_PagePrinter



} // end_class
