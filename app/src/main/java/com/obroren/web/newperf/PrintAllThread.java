/*
 * Prints every open graph panel as its own job on a landscape page after a single print dialog; if
 * the dialog is cancelled nothing prints. Each panel gets a white background while printing and
 * returns to beige afterwards, even on failure, and a failure is reported without stopping the
 * remaining panels.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

class PrintAllThread extends Thread {

  private final PerfFrame frame;

  PrintAllThread(PerfFrame frame) {
    this.frame = frame;
  }

  public void run() {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    PageFormat pf = new PageFormat();
    pf.setOrientation(PageFormat.LANDSCAPE);
    if (printJob.printDialog()) {

      for (int i = 0; i < frame.m_panels.size(); i++) {
        PerfPanel p = (PerfPanel) frame.m_panels.get(i);
        try {
          // The same printer job is reused, with only its printable switched to the next panel
          // before each print call.
          printJob.setPrintable(p, pf);
          p.setBackground(Color.white);
          printJob.print();
        }
        catch (Exception e) {
          frame.showError(frame, "Print", "Printing graph failed: " + e.getMessage());
        }
        finally {
           p.setBackground(PerfConstants.BEIGE);
        }
      }
    }

  }

}
