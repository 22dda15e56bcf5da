package com.obroren.web.fabricwatch;

/** Animates the quick help text while the panel is busy */
final class DocPanelProgressTask implements Runnable {
   private final DocPanel panel;
   private final String qHelp;

   DocPanelProgressTask(String qHelp, DocPanel panel) {
      this.qHelp = qHelp;
      this.panel = panel;
   }

   public void run() {
      int dot = 0;
      StringBuffer qh = new StringBuffer();
      qh.append(qHelp);

      try {
         // One dot is added every 500 ms while the panel stays busy. Once busy is cleared, the
         // loop ends and "done" is shown.
         while(panel.isBusy()) {
            dot = qh.length();
            /* About 100, will truncate */
            if(dot > 100) {
               /* Remove all dots but the first one */
               qh.delete(qHelp.length() + 1, dot);
               // With a 20-character text, length 101 is trimmed back to 21 and the insert makes
               // it 22.
               dot = qHelp.length();
            }
            qh.insert(dot, ".");
            panel.getContext().setQuickHelp(qh.toString());
            Thread.sleep(500);
         }
      } catch(Exception e) {

      } finally {
         /* Whatever happens, leaves display _done_ */
         panel.getContext().setQuickHelp("done");
      }
   }
}
