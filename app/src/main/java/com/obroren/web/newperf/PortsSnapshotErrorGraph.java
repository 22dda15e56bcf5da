/*
 * Draws a horizontal bar chart of per-port CRC error rates from a one-time snapshot, both on
 * screen and one page at a time for printing. setPanelFromDoc fills four parallel value lists
 * (current, low, high, average) and the row label list m_portStr from the snapshot document, then
 * repaints. Both drawGraph overloads read those lists by the same row index. Each row gets a red
 * bar for the current value and three dark green ticks for low, high and average, all on a fixed 0
 * to 1000 axis. In the chassis default view a row can be a SlotNodeView, which drawGraph adds as a
 * child component and records in displayedSlotViews.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

public class PortsSnapshotErrorGraph extends SnapShotGraph {
	
	/**
	 * Holds the current value of each row as a Double, at the same index as m_portStr and the low,
	 * high and average lists. drawGraph casts each element to Double.
	 */
	private ArrayList m_crc = new ArrayList();
	private ArrayList m_crcLow = new ArrayList();
	private ArrayList m_crcHigh = new ArrayList();
	private ArrayList m_crcAverage = new ArrayList();

	@Override
	public void myInit() throws Exception {
		// The query and the refresh flag are set before super.myInit runs, so its setup sees them.
		PerfClient plClient = (PerfClient) getDocClient();
		plClient.setRefNeeded(false); // its a one time fetch
		plClient.setGetDataQuery(PerfConstants.QUERY_STRING[getType()]
				+ ",portlist=" + "0/"
				+ "9999");
		super.myInit();
	}

	public void drawGraph(Graphics g, int x, int y, int canvWidth,
			int canvHeight) {
		// the drawGraph function is used for showing canvas contents.
		cleanDisplayedSlotViews();
		// Layout uses the component's own size rather than canvWidth and canvHeight, and leaves a
		// 30-pixel border at the top, bottom and right.
		int height = getHeight();
		int width = getWidth();
		int gborder_x = 30;
		int gborder_y = 30;
		g.setFont(new Font("Ariel", Font.BOLD, 10));
		FontMetrics metrics = g.getFontMetrics();
		int height_offset = metrics.getAscent();
		g.setColor(Color.black);
		int width_offset = 0;
		// The left label column is twice the width of a sample label, and both axes and every bar
		// start at this offset.
		width_offset = metrics.stringWidth("S10,P15") * 2;
		g.drawString(m_title, x + 60, y + 10);
		g.drawString("CRC Errors(Frames/sec)", x + 60, y + 20);
		g.setColor(PerfConstants.RED);
		// The red swatch under the caption serves as the legend for the bars.
		g.fillRect(x + 60, y + 23, 60, 4);
		g.setColor(Color.black);
		// Draw vertical line
		g.drawLine(x + width_offset, y + gborder_y - 5, x + width_offset, y
				+ height - gborder_y);
		// Draw horizontal line
		g.drawLine(x + width_offset, y + height - gborder_y, x + width
				- gborder_x + 5, y + height - gborder_y);

		// Draw the port string base on the size of m_portStr
		int portCount = m_portStr.size();
		String currentString;
		for (int pi = 0; pi < portCount; pi++) {
			// Rows split the inner height evenly: with height 430 and 4 rows the inner height is
			// 370, so row 1 starts at 30 + 1*370/4 = 122.
			int margin_y = gborder_y + (pi) * (height - gborder_y - gborder_y)
					/ portCount;
			// from the port str list, check if the element is a SlotNodeView or
			// a String.
			if (m_portStr.get(pi) instanceof SlotNodeView) {
				// a slot node view is added. let's paint it
				SlotNodeView sSlot = (SlotNodeView) m_portStr.get(pi);
				SlotExpandStatusModel sModel = sSlot
						.getSlotStatusModel();
				// draw some label
				g.drawString("Slot " + sModel.getSlot(), x + 2, y + margin_y
						+ height_offset);
				// the SlotNodeView interface is added to the panel.
				this.add(sSlot);
				this.displayedSlotViews.add(sSlot);
				sSlot.setBounds(x + 45, y + margin_y, 30, height_offset);

			} else {
				currentString = (String) m_portStr.get(pi);
				// The leading spaces indent port labels so they sit under the slot labels.
				currentString = "     " + currentString;
				g.drawString(currentString, x + 2, y + margin_y
						+ height_offset);

			}

		}

		// Draws eleven ticks at 0, 100, ... 1000, each placed at width_offset plus its share of
		// the plot width.
		for (int i = 0; i <= 1000; i += 100) {

			int margin_x = width_offset + (i) * (width - width_offset - gborder_x)
					/ 1000;
			currentString = String.valueOf(i);
			g.drawLine(x + margin_x, y + height - gborder_y, x + margin_x, y
					+ height - gborder_y + 2);
			g.drawString(currentString, x + margin_x, y + height - gborder_y
					+ 10);
		}

		int size = m_crc.size();

		// With no data only the axes and labels are drawn, and returning here keeps the divisions
		// by size below from dividing by zero.
		if (size == 0)
			return;
		Debug.print("size = " + size);
		// The bar takes 60% of a row and the gap above it 20%, with the bar capped at 12 pixels:
		// an inner height of 370 with 4 rows gives 370*6/4/10 = 55, capped to 12, and offHeight
		// 370*2/4/10 = 18.
		int barHeight =  (  ((height - gborder_y - gborder_y))*6/size / 10);
		int offHeight =  (  ((height - gborder_y - gborder_y))*2/size / 10);
		if (barHeight > 12)
			barHeight = 12;
		Debug.print("barheight = " + barHeight);
		// Ticks are 25% taller than the bar and centred on it: barHeight 12 gives paintHeight 15,
		// so each tick starts (15-12)/2 = 1 pixel above the bar.
		int paintHeight = (int)(barHeight * 1.25);
		g.setFont(new Font("Ariel", Font.BOLD, 10));
		for (int i = 0; i < size; i++) {
			// The cast applies to the double before the multiply, so the value is truncated first:
			// 250.7 becomes 250, and with a 390-pixel plot 250*390/1000 = 97 pixels. Values past
			// 1000 are clamped to the plot width on the next line.
			int margin_x = (int) ((Double) m_crc.get(i)).doubleValue() * (width
					- width_offset - gborder_x) / 1000;
			if (margin_x > width - width_offset - gborder_x)
				margin_x = width - width_offset - gborder_x;
			int margin_y = gborder_y + (i) * (height - gborder_y - gborder_y)
					/ size;
			g.setColor(PerfConstants.RED);
			g.fillRect(x + width_offset, y + margin_y + offHeight, margin_x,
					barHeight);
			g.setColor(PerfConstants.DARKGREEN);
			int ystart = y
					+ margin_y + offHeight
					- (paintHeight - barHeight)/2;
			int yend = ystart
					+ paintHeight;
			
			
			int lowx =  x + width_offset
					+ (int) ((Double) m_crcLow.get(i)).doubleValue()
					* (width - width_offset - gborder_x) / 1000;
			g.drawLine(lowx, ystart, lowx, yend);
			int highx = x + width_offset
					+ (int) ((Double) m_crcHigh.get(i)).doubleValue()
					* (width - width_offset - gborder_x) / 1000;
			g.drawLine(highx, ystart, highx, yend);                                           
			// draws the average
			
			int averagex = x+width_offset
					+ (int) ((Double) m_crcAverage.get(i)).doubleValue()
					* (width - width_offset - gborder_x) / 1000;
			g.drawLine(averagex, ystart, averagex, yend);
		}

	}

    /**
     * The print variant draws only page pi, meaning rows from pi*portsPerPageForPrint up to the
     * start of the next page. Row spacing is still divided by the total port count, so each row
     * keeps its screen size.
     */
    public void drawGraph(Graphics g, int x, int y, int canvWidth, int canvHeight, int pi) {
        int j;
        int i;
        String s;
        Debug.print("print page pi =" + pi);
        cleanDisplayedSlotViews();
        int height = getHeight();
        if(height > 1070)
            height -= 12;
        int width = getWidth();
        int gborder_x = 30;
        int gborder_y = 30;
        getContext().getHardwareCapWrapper().getMaxPort();
        int portCount = m_portStr.size();
        g.setFont(new Font("Ariel", 1, 10));
        g.setColor(Color.black);
        FontMetrics metrics = g.getFontMetrics();
        int height_offset = metrics.getAscent();
        int width_offset = 0;
        width_offset = metrics.stringWidth("S10,P15") * 2;
        g.drawString(m_title, x + 60, y + 10);
        g.drawString("CRC Errors(Frames/sec)", x + 60, y + 20);
        g.setColor(PerfConstants.RED);
        g.fillRect(x + 60, y + 23, 60, 4);
        g.setColor(Color.black);
        // The x axis sits one row slot below the last row of a page: with portsPerPageForPrint 20,
        // 40 rows and an inner height of 1000 it is at 30 + 21*1000/40 = 555. With no rows the
        // full height is used, which also avoids a division by zero.
        int bottomLimit = portCount == 0 ? height - gborder_y
                : gborder_y + (portsPerPageForPrint + 1) * (height - gborder_y - gborder_y) / portCount;
        // A chassis with no more ports than one page uses the full height instead.
        if(getContext().getHardwareCapWrapper().isChassisBased() && portCount <= portsPerPageForPrint)
            bottomLimit = height - gborder_y;
        g.drawLine(x + width_offset, (y + gborder_y) - 5, x + width_offset, y + bottomLimit);
        g.drawLine(x + width_offset, y + bottomLimit, (x + width) - gborder_x + 5, y + bottomLimit);
        // j is the index of the first row on this page, and margin_y is measured from it, so every
        // page starts at the top border.
        j = pi * portsPerPageForPrint;
        for(i = j; i < j + portsPerPageForPrint && i < portCount; i++) {
            int margin_y = gborder_y + (i - j) * (height - gborder_y - gborder_y) / portCount;
            if(m_portStr.get(i) instanceof SlotNodeView) {
                SlotNodeView sSlot = (SlotNodeView)m_portStr.get(i);
                SlotExpandStatusModel sModel = sSlot.getSlotStatusModel();
                g.drawString((new StringBuilder()).append("Slot ").append(sModel.getSlot()).toString(), x + 2, y + margin_y + height_offset);
                add(sSlot);
                displayedSlotViews.add(sSlot);
                sSlot.setBounds(x + 45, y + margin_y, 30, height_offset);
            } else {
                s = (String)m_portStr.get(i);
                s = (new StringBuilder()).append("     ").append(s).toString();
                g.drawString(s, x + 2, y + margin_y + height_offset);
            }
        }
        for(i = 0; i <= 1000; i += 100) {
            int margin_x = width_offset + (i * (width - width_offset - gborder_x)) / 1000;
            s = String.valueOf(i);
            g.drawLine(x + margin_x, y + bottomLimit, x + margin_x, y + bottomLimit + 2);
            g.drawString(s, x + margin_x, y + bottomLimit + 10);
        }
        if(portCount == 0)
            return;
        Debug.print((new StringBuilder()).append("size = ").append(portCount).toString());
        int barHeight = ((height - gborder_y - gborder_y) * 6) / portCount / 10;
        int offHeight = ((height - gborder_y - gborder_y) * 2) / portCount / 10;
        if(barHeight > 12)
            barHeight = 12;
        Debug.print((new StringBuilder()).append("barheight = ").append(barHeight).toString());
        int paintHeight = (int)((double)barHeight * 1.25D);
        g.setFont(new Font("Ariel", 1, 10));
        // The loop also stops at m_crc.size(), so rows with a label but no value get no bar.
        for(i = j; i < j + portsPerPageForPrint && i < portCount && i < m_crc.size(); i++) {
            int margin_x = (int)((Double)m_crc.get(i)).doubleValue() * (width - width_offset - gborder_x) / 1000;
            if(margin_x > width - width_offset - gborder_x)
                margin_x = width - width_offset - gborder_x;
            int margin_y = gborder_y + (i - j) * (height - gborder_y - gborder_y) / portCount;
            g.setColor(PerfConstants.RED);
            g.fillRect(x + width_offset, y + margin_y + offHeight, margin_x, barHeight);
            g.setColor(PerfConstants.DARKGREEN);
            int ystart = (y + margin_y + offHeight) - (paintHeight - barHeight) / 2;
            int yend = ystart + paintHeight;
            int lowx = x + width_offset + (int)((Double)m_crcLow.get(i)).doubleValue() * (width - width_offset - gborder_x) / 1000;
            g.drawLine(lowx, ystart, lowx, yend);
            int highx = x + width_offset + (int)((Double)m_crcHigh.get(i)).doubleValue() * (width - width_offset - gborder_x) / 1000;
            g.drawLine(highx, ystart, highx, yend);
            int averagex = x + width_offset + (int)((Double)m_crcAverage.get(i)).doubleValue() * (width - width_offset - gborder_x) / 1000;
            g.drawLine(averagex, ystart, averagex, yend);
        }

    }
	/**
	 * Rebuilds the row lists from the document after the base class has loaded it, taking them
	 * from one of three sources, then sets the title, resizes the graph and repaints.
	 */
	public void setPanelFromDoc() {

		super.setPanelFromDoc(); // first call basepanel to finish

		PerfSnapshotDoc pDoc = (PerfSnapshotDoc) getDoc();
		if (isShowDefault() == false) {
			// The custom view keeps only the selected ports; all five lists go through the same
			// filter so their indices stay aligned.
			m_crc = filterDataToSelectedPortsOnly(pDoc.getGraphData(2));
			m_crcLow = filterDataToSelectedPortsOnly(pDoc.getPortGraphDataLow(2));
			m_crcHigh = filterDataToSelectedPortsOnly(pDoc.getPortGraphDataHigh(2));
			m_crcAverage = filterDataToSelectedPortsOnly(pDoc.getPortGraphDataAverage(2));
			m_portStr = filterDataToSelectedPortsOnly(pDoc.getPortString());
		} else {
			// In the chassis default view each monitored slot gets one summary row of blade
			// values, followed by that slot's port rows when the slot is expanded.
			if (getContext().isSwitchChassisBased()) {
				int[] bladeSlots = pDoc.getMonitoredSlots();
				m_portStr = new ArrayList();
				m_crc = new ArrayList();
				m_crcLow = new ArrayList();
				m_crcHigh = new ArrayList();
				m_crcAverage = new ArrayList();
				for (int i = 0; i < bladeSlots.length; i++) {
					Integer slot_key = new Integer(bladeSlots[i]);
					SlotExpandStatusModel slot_model = null;
					// slotModelMap keeps one model per slot across rebuilds, so a slot's expand
					// state survives and its change listener is registered only once.
					if (slotModelMap.containsKey(slot_key))
						slot_model = (SlotExpandStatusModel) slotModelMap
								.get(slot_key);
					else {
						slot_model = new SlotExpandStatusModel(bladeSlots[i],
								1);
						slot_model.addModelChangeListener(this);
						slotModelMap.put(slot_key, slot_model);
					}
					m_portStr.add(new SlotNodeView(slot_model));
					// set the Data
					m_crc.add(new Double(pDoc.getBladePerfData(
							bladeSlots[i], 2)));
					m_crcLow.add(new Double(
							pDoc.getBladeLowPerfData(bladeSlots[i], 2)));
					m_crcHigh.add(new Double(pDoc.getBladeHighPerfData(
							bladeSlots[i], 2)));
					m_crcAverage.add(new Double(pDoc.getBladeAveragePerfData(
							bladeSlots[i], 2)));
					// an expanded slot also lists its individual ports
					if (slot_model.getSlotStatus() == 0) {
						// The slot's ports are appended directly after its summary row in every
						// list, which keeps labels and values on the same index.
						m_portStr.addAll(filterDataToSlot(
								bladeSlots[i], pDoc.getPortString()));
						m_crc.addAll(filterDataToSlot(bladeSlots[i],
								pDoc.getGraphData(2)));
						m_crcLow.addAll(filterDataToSlot(bladeSlots[i],
								pDoc.getPortGraphDataLow(2)));
						m_crcHigh.addAll(filterDataToSlot(bladeSlots[i],
								pDoc.getPortGraphDataHigh(2)));
						m_crcAverage.addAll(filterDataToSlot(bladeSlots[i],
								pDoc.getPortGraphDataAverage(2)));
					}
				}
			} else {
				// The single-switch default view uses the document's lists directly.
				m_crc = pDoc.getGraphData(2);
				m_crcLow = pDoc.getPortGraphDataLow(2);
				m_crcHigh = pDoc.getPortGraphDataHigh(2);
				m_crcAverage = pDoc.getPortGraphDataAverage(2);
				m_portStr = pDoc.getPortString();
			}
		}
		m_title = PerfConstants.REPORT_TITLE[getType()] + "  Ref rate="
				+ m_refrate + " Secs";
		setGraphSize();
		repaint();
	}
}
