/*
 * Animates a row of dots after a message on the quick-help line, adding one every half second
 * while the panel reports busy, then shows the done message. DocPanel.showProgressBar runs it on
 * its own thread, and it stops once setBusy(false) is called.
 */
package com.obroren.web.admin;

// -----------------------------------------------------------------------------------
final class ProgressBarTask implements Runnable {

  private final String msg;
  private final String doneMsg;
  private final DocPanel panel;

  // ------------------------------------------------------------------------
  ProgressBarTask(String doneMsg, String msg, DocPanel panel) {

    this.doneMsg = doneMsg;
    this.msg     = msg;
    this.panel   = panel;
  }

  // ------------------------------------------------------------------------
  public void run() {

    int maxLen = 100;

    StringBuffer buff = new StringBuffer();
    buff.append(msg);

    int len;
    try {

      while (panel.isBusy())  {
        len = buff.length();
        // Once the line passes 100 characters it is trimmed back to two dots: with a 90-character
        // message, the line reaches 101 characters, is cut to 91, and the insert makes 92.
        if (len > maxLen) {
          buff.delete(msg.length()+1, len);
          len = msg.length();
        }
        buff.insert(len, ".");
        panel.getContext().setQuickHelp(buff.toString());
        Thread.sleep(500);
      }
    } catch (Exception e) {
    } finally {
      // Runs whether the loop ends normally or is interrupted, so the done message always replaces
      // the dots.
      panel.getContext().setQuickHelp(doneMsg);
    }
  }
}
