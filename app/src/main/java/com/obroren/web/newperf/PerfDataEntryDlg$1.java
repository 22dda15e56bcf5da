/*
 * Moves keyboard focus to the outer dialog's port field when its window first opens.
 */
package com.obroren.web.newperf;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PerfDataEntryDlg$1 extends WindowAdapter
{
    private final PerfDataEntryDlg outer;

    PerfDataEntryDlg$1(PerfDataEntryDlg outer)
    {
        this.outer = outer;
    }

		public void windowOpened(WindowEvent e)
		{
			  outer.m_portField.requestFocus(); 
		}
}
