package com.obroren.web.perfview;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

    // reimplement the getCellRenderer() method from JTable to render
    // different looking cells

    final class perfFrameTable  extends JTable
    {
	private final perfFrame.activeFrame frame;

	/**
	 * Every cell uses the frame's single renderer jtRnd, whatever the row or column.
	 */
	perfFrameTable(perfFrame.activeFrame _from) { frame = _from; }

        public TableCellRenderer getCellRenderer( int row, int column )
        {
            return frame.jtRnd;
        } // getCellRenderer
    } // perfFrameTable
