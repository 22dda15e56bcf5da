/*
 * Draws a horizontal bar chart of per-row throughput. There is one row per entry in m_portStr, and
 * the x axis has MAX_X+1 labelled ticks. Subclasses supply the tick labels, the mapping from a
 * value to a pixel width, and each row's value text. The value lists are read by index in step
 * with m_portStr, so every list filled by a subclass must stay aligned with it. One drawGraph
 * draws every row; the overload with a page index draws one print page of portsPerPageForPrint
 * rows. Rows holding a SlotNodeView have that view added as a child component, and it is recorded
 * in displayedSlotViews, which is rebuilt on each draw.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

public abstract class SwitchThroughputGraph extends SnapShotGraph {
    protected ArrayList m_portSpeed;
    /**
     * Bar values, one per row. The draw loops run over this list's size and index the low, high
     * and average lists and getYString by the same i, so those must be at least as long.
     */
    protected ArrayList m_thruput = new ArrayList();
    
    /**
     * Low, high and average values, each drawn as a short vertical marker across the row's bar at
     * its own x position.
     */
    protected ArrayList m_thruputLow = new ArrayList();
    protected ArrayList m_thruputHigh = new ArrayList();
    protected ArrayList m_thruputAverage = new ArrayList();
    
    
    protected ArrayList m_slotportStr;
    
    /**
     * Number of x-axis intervals; getXCoord must return at least MAX_X+1 labels because the tick
     * loop reads indices 0..MAX_X.
     */
    private static final int MAX_X = 10;
   
    /**
     * Sample texts are only measured, never drawn, to size the port-label column and the value
     * column on the left.
     */
    private static final String PORTSTR = "S10,P15 ";
    private static final String THRUPUTSTR = "999.9M-2G";

    public SwitchThroughputGraph() { super(); }
    
    public void myInit() throws Exception {
        // Query all ports
        PerfClient pc = (PerfClient) getDocClient();
        // 0x270f is 9999 in decimal. The query is set before super.myInit runs.
        String query = PerfConstants.QUERY_STRING[getType()]
            + ",portlist=" + "0/" + 0x270f;
        pc.setGetDataQuery(query);
        super.myInit();
    }
    
    protected abstract String[] getXCoord();

    /**
     * Returns a pixel length within wid, the plot width between the left label area and the right
     * margin.
     */
    protected abstract int getBarWidth(Double d, int wid);
    
    protected abstract String getYString(int i);
    
    /**
     * The layout comes from getHeight and getWidth; hh and ww are not read.
     */
    public void drawGraph(Graphics g, int x0, int y0, int hh, int ww) {
    	//this list is rebuilt in this method, so remove the slot views from the list
    	cleanDisplayedSlotViews();
        int h = getHeight();
        int w = getWidth();
        // h0 is the top and bottom margin; rows and bars occupy h-2*h0.
        int h0 = 30;
        int w1 = 80;  // width for right side
        g.setFont( new Font("Ariel", Font.BOLD, 10));
        int fontH = g.getFontMetrics().getAscent();
        g.setColor(Color.black);
        int pWidth = g.getFontMetrics().stringWidth( PORTSTR );
        int tWidth = g.getFontMetrics().stringWidth( THRUPUTSTR );
        
        // Left label area is the port column, plus the value column, plus 5 px.
        int w0 = pWidth + tWidth + 5;
        g.drawString( m_title, x0+w0+10, y0+15);
        g.drawLine( x0+w0, y0+h0-5, x0+w0, y0+h-h0 );
        g.drawLine( x0+w0, y0+h-h0, x0+w-w1+5, y0+h-h0 );
        
        int size = m_portStr.size();
        for( int i = 0; i < size; i++ ){
            // Row step is (h-2*h0)/size. Example: h=400, size=10 gives a step of 34, so row 2
            // starts at y=98.
            int y = h0+i*(h-h0-h0)/size;
            if (m_portStr.get(i) instanceof SlotNodeView) {
            	SlotNodeView slotView = ((SlotNodeView)(m_portStr.get(i)));
            	SlotExpandStatusModel slotModel = slotView.getSlotStatusModel();
            	g.drawString( "Slot " + slotModel.getSlot(), x0+2, y0+y+fontH );
            	// The slot view sits just right of the "Slot n" text, 30 px wide and one ascent
            	// tall.
            	add(slotView);
    			displayedSlotViews.add(slotView);
    			slotView.setBounds(x0+45, y0+y, 30, fontH); 
            } else {
            	g.drawString( (String) m_portStr.get(i), x0+2, y0+y+fontH);
            }
            
        }

        
        String [] xcoord = getXCoord();
        for( int i = 0; i <= MAX_X; i++ ){
            // Example: w=600, w0=150, w1=80 gives a plot width of 370, so tick 5 lands at x=335.
            int x = w0 + i*(w-w0-w1)/MAX_X;
            g.drawLine( x0+x, y0+h-h0, x0+x, y0+h-h0+2);
            g.drawString( xcoord[i], x0+x, y0+h-h0+10);
        }
        g.setColor(PerfConstants.DARKBLUE);
        size = m_thruput.size();
        if( size > 0 ) {
            // The bar takes 60% of the row step and m0 20%, which centres it. Example: step 34
            // gives 20, capped to 12, and m0=6.
            int barheight = (h-h0-h0)*6/size/MAX_X;
            int m0 = (h-h0-h0)*2/size/MAX_X;  // margin for bar to top or bottom
            if( barheight > 12 ) barheight = 12;
            Debug.print("size = "+size);
            // Computed after the cap, so markers are at most 15 px tall, overhanging a 12 px bar
            // by 1 px on each side through the centring in y1.
            int lineheight = (int)(barheight*1.25);
            
            for( int i = 0; i < size; i++ ){
                Double f = (Double) m_thruput.get(i);
                int barwidth = getBarWidth( f, w-w0-w1 );
                
                int y = h0+i*(h-h0-h0)/size;
                
                // Printing Y
                g.setColor(Color.black);
                // Value text starts just past the port column, aligned with the row's label
                // baseline.
                g.drawString( getYString(i), x0+pWidth+3, y0+y+fontH);
                g.setColor(PerfConstants.DARKBLUE);
                
                g.fillRect( x0+w0, y0+y+m0, barwidth, barheight );
                g.setColor(PerfConstants.DARKGREEN);
                
                int y1 = y0+y+m0-(lineheight-barheight)/2;
                int y2 = y1 + lineheight;
                
                Double flow = (Double) m_thruputLow.get(i);
                int width = getBarWidth(flow, w-w0-w1);
                int x1 = x0+w0+width;
                int x2 = x0+w0+width;
                // x1 equals x2, so each marker is a vertical line at the value's width from the
                // axis.
                g.drawLine(x1, y1, x2, y2);
             
                Double fhigh = (Double) m_thruputHigh.get(i);
                width = getBarWidth( fhigh, w-w0-w1 );
                x1 = x0+w0+width;
                x2 = x0+w0+width;
                g.drawLine(x1, y1, x2, y2);
                
                Double faverage = (Double) m_thruputAverage.get(i);
                width = getBarWidth( faverage, w-w0-w1 );
                x1 = x0+w0+width;
                x2 = x0+w0+width;
                g.drawLine(x1, y1, x2, y2);
            }
        }

    }

    
    /**
     * pi is the zero-based page index; only rows pi*portsPerPageForPrint up to the next page start
     * are drawn.
     */
    public void drawGraph(Graphics g, int x0, int y0, int hh, int ww, int pi) {
    	//this list is rebuilt in this method, so remove the slot views from the list
    	cleanDisplayedSlotViews();
        // On tall pages, drop the last 12 pixels of height
        int h = getHeight();
        if( h > 1070 ) {
            h = h - 12;
        }
        int w = getWidth();
        int h0 = 30;
        int w1 = 80;  // width for right side
        g.setFont( new Font("Ariel", Font.BOLD, 10));
        int fontH = g.getFontMetrics().getAscent();
        g.setColor(Color.black);
        int pWidth = g.getFontMetrics().stringWidth( PORTSTR );
        int tWidth = g.getFontMetrics().stringWidth( THRUPUTSTR );
        int w0 = pWidth + tWidth + 5;
        g.drawString( m_title, x0+w0+10, y0+15);
        
        int size = m_portStr.size();
        // The axis sits one row below a full page. The step still divides by the total row count,
        // so an empty m_portStr keeps the normal bottom. Example: h=1000, size=100, 40 per page
        // gives 30 + 41*940/100 = 415.
        int originY = size == 0 ? (h-h0) : h0+(portsPerPageForPrint+1)*(h-h0-h0)/size;
        // A chassis-based switch whose rows all fit on one page keeps the axis at the normal
        // bottom.
        if( getContext().getSwitchData().isSwitchChassisBased() &&  
            size <= portsPerPageForPrint ) {
            originY = (h-h0);
        }
        g.drawLine( x0+w0, y0+h0-5, x0+w0, y0+originY );
        g.drawLine( x0+w0, y0+originY, x0+w-w1+5, y0+originY );
        
        // Example: pi=2 with 40 rows per page draws rows 80 to 119, clipped at size.
        int i0 = pi*portsPerPageForPrint;
        for( int i = i0; i < i0+portsPerPageForPrint && i < size; i++ ){
            // Offset is relative to the page's first row, but the step still divides by the total
            // row count, matching the originY computation.
            int y = h0+(i-i0)*(h-h0-h0)/size;

            if (m_portStr.get(i) instanceof SlotNodeView) {
            	SlotNodeView slotView = ((SlotNodeView)(m_portStr.get(i)));
            	SlotExpandStatusModel slotModel = slotView.getSlotStatusModel();
            	g.drawString( "Slot " + slotModel.getSlot(), x0+2, y0+y+fontH );
            	add(slotView);
    			displayedSlotViews.add(slotView);
    			slotView.setBounds(x0+45, y0+y, 30, fontH); 
            } else {
            	g.drawString( (String) m_portStr.get(i), x0+2, y0+y+fontH);
            }
            
        }
        
        String [] xcoord = getXCoord();
        for( int i = 0; i <= MAX_X; i++ ){
            int x = w0 + i*(w-w0-w1)/MAX_X;
            g.drawLine( x0+x, y0+originY, x0+x, y0+originY+2);
            g.drawString( xcoord[i], x0+x, y0+originY+10);
        }
        g.setColor(PerfConstants.DARKBLUE);
        size = m_thruput.size();
        if( size > 0 ) {
            int barheight = (h-h0-h0)*6/size/MAX_X;
            int m0 = (h-h0-h0)*2/size/MAX_X;  // margin for bar to top or bottom
            // Unlike the unpaged variant, this is taken before the 12 px cap. Example: barheight
            // 20 gives lineheight 25 even after barheight becomes 12.
            int lineheight = (int)(barheight*1.25);
           
            if( barheight > 12 ) barheight = 12;
            Debug.print("size = "+size);
            
           
            for( int i = i0; i < i0+portsPerPageForPrint && i < size; i++ ){
                Double f = (Double) m_thruput.get(i);
                int barwidth = getBarWidth( f, w-w0-w1 );
                int y = h0+(i-i0)*(h-h0-h0)/size;
                
                // Printing Y
                g.setColor(Color.black);
                g.drawString( getYString(i), x0+pWidth+3, y0+y+fontH);
                g.setColor(PerfConstants.DARKBLUE);
                
                g.fillRect( x0+w0, y0+y+m0, barwidth, barheight );
                g.setColor(PerfConstants.DARKGREEN);
             
                int y1 = y0+y+m0-(lineheight-barheight)/2;
                int y2 = y1 + lineheight;
                
                Double flow = (Double) m_thruputLow.get(i);
                int width = getBarWidth(flow, w-w0-w1);
                int x1 = x0+w0+width;
                int x2 = x0+w0+width;
                g.drawLine(x1, y1, x2, y2);
                
                
                Double fhigh = (Double) m_thruputHigh.get(i);
                width = getBarWidth( fhigh, w-w0-w1 );
                x1 = x0+w0+width;
                x2 = x0+w0+width;
                g.drawLine(x1, y1, x2, y2);
                
                
                Double faverage = (Double) m_thruputAverage.get(i);
                width = getBarWidth( faverage, w-w0-w1 );
                x1 = x0+w0+width;
                x2 = x0+w0+width;
                g.drawLine(x1, y1, x2, y2);
                
              
            }
        }
    }
    
   
}
