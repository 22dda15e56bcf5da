/*
 * Abstract panel that draws performance samples on a two-hour time axis against a logarithmic
 * value axis taken from PerfConstants.LOG_SCALE. paintXYCoordinates draws the axes, ticks and
 * labels, and paintLine maps consecutive samples into segments using the same margins. setRefRate
 * caps the doc's point count so a full window fills the width.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * This class renders a Doc using a line graph. This class is
 * designed for the specific set of docs that can be
 * rendered as one or more lines in a line graph .
 */

public abstract class LineGraph extends PerfPanel {

   /**
    * 7200 seconds; at a refresh rate of 5 the doc keeps at most 1440 points.
    */
   private static final int GRAPH_DURATION = 2 * 60 * 60; // 2Hours

   /**
    * Constructor
    */ 
   public LineGraph () {
      super();
      setGraphSize();
   }

   public void myInit () throws Exception {
      super.myInit();
   }

   /**
    * ref divides GRAPH_DURATION, so it must be nonzero.
    */
   public void setRefRate (int ref) {
      super.setRefRate(ref);
      Debug.print("rate = " + ref);
      PerfLineDoc doc = (PerfLineDoc)getDoc();
      // Before a doc is set only the parent rate changes.
      if (doc != null)
         doc.setMaxPoint(GRAPH_DURATION/ref);
   }

   public void paintXYCoordinates (Graphics g, int x, int y) {

      int graphHeight = getHeight();
      int graphWidth = getWidth();
      // These margins must match those in paintLine, or lines drift off the axes.
      int yOffsetStart = 30;
      int xOffsetStart = 40;

      g.setFont(new Font("Ariel", Font.BOLD, 9));
      g.setColor(Color.black);
      g.drawLine(x+xOffsetStart, y+yOffsetStart-5,
                 x+xOffsetStart, y+graphHeight-yOffsetStart);
      g.drawLine(x+xOffsetStart, y+graphHeight-yOffsetStart,
                 x+graphWidth-xOffsetStart+5, y+graphHeight-yOffsetStart);

      //markers
      int count = 12;
      // Thirteen ticks labelled 0 to 120 minutes; at width 600 the usable span is 520, so j=6
      // lands at x 300 with label "60".
      for (int j = 0; j <= count; j++) {
         int val = xOffsetStart +
                  ((graphWidth-xOffsetStart-xOffsetStart) * j/count);
         g.drawLine(x+val, y+graphHeight - yOffsetStart,
                    x+val, y+graphHeight - yOffsetStart + 3);
         g.drawString(Integer.toString(j*10), x+val, 
                      y+graphHeight-yOffsetStart+13);
      }

      //label
      g.drawString("Time in Minutes", x+xOffsetStart,
                   y+graphHeight-yOffsetStart+23);

      //marker
      int logCount = PerfConstants.LOG_SCALE.length;
      // Marks are spaced evenly from the bottom (j=0 at height-30) to the top margin (last at y
      // 30).
      for (int j = 0; j < logCount; j++) {
         int val = graphHeight - yOffsetStart -
                  (((graphHeight - yOffsetStart -yOffsetStart) * j) /
                  (logCount-1));
         String str = PerfConstants.LOG_SCALE[j];
         int len = g.getFontMetrics().stringWidth(str);
         g.drawLine(x+xOffsetStart-2, y+val, x+xOffsetStart, y+val);
         g.drawString(str, x+xOffsetStart-len-2, y+val);
      }
   }

   public void paintLine (Graphics g, Color color, ArrayList values,
                          int x, int y) {
      int graphHeight = getHeight();
      int graphWidth = getWidth();
      int yOffsetStart = 30;
      int xOffsetStart = 40;

      g.setColor(color);

      int logCount = PerfConstants.LOG_SCALE.length;
      int valCount = values.size();

      // Fewer than two values draw nothing.
      for (int j = 1; j < valCount; j++) {
         // Multiplying the natural log by log10(e) gives log10, so each power of ten climbs one
         // LOG_SCALE step; values below 1 are clamped to 1 and sit on the x axis.
         int y1 = (int)(graphHeight - yOffsetStart -
                  (0.4342944819 * Math.log(Math.max(((Double)values.get(j-1)).doubleValue(),1)))
                  * (graphHeight - yOffsetStart - yOffsetStart)/ (logCount-1));
         // At width 600 and refresh rate 5, sample 720 lands at 40 + 720*5*520/7200 = 300, the
         // 60-minute mark.
         int x1 = xOffsetStart +
                  (((j - 1) * m_refrate * (graphWidth-xOffsetStart-xOffsetStart)) / (GRAPH_DURATION));
         int y2 = (int)(graphHeight - yOffsetStart -
                  (0.4342944819 * Math.log(Math.max(((Double)values.get(j)).doubleValue(),1)))
                  * (graphHeight - yOffsetStart - yOffsetStart)/ (logCount-1));
         int x2 = xOffsetStart +
                  ((j * m_refrate * (graphWidth-xOffsetStart-xOffsetStart)) / (GRAPH_DURATION));
         g.drawLine(x+x1, y+y1, x+x2, y+y2);
         Debug.print("drawline x= "+x1+" y= "+y1+" x2="+x2+" y2="+y2);         
      }
   }

   /**
    * y0 is ignored; the call forwards to the four-argument drawGraph.
    */
   public void drawGraph (Graphics g, int x, int y, int w, int h, int y0) {
      drawGraph(g, x, y, w, h);
   }
                                                                                
   /**
    * Fixed 600 by 400 size, with a preferred size one pixel larger each way.
    */
   protected void setGraphSize () {
      int height = 400;
      int width = 600;
      setSize(width, height);
      setPreferredSize(new Dimension(width+1, height+1));
   }

}
