/*
 * Modal dialog that shows one route as styled text: a bold header naming the input port, then
 * destination domains paired with output ports line by line. The constructor stores the three
 * strings and calls showDialog, which builds a read-only JTextPane in a scroll pane, installs the
 * regular and bold styles and fills the text through display. Nothing in the constructor makes the
 * dialog visible; showInCenter does.
 */
package com.obroren.web.admin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

class LineDialog extends JDialog
{
   String inputPort;

   String destDomains;

   String outputPorts;

   Style defaultStyle;

   Style boldStyle;

   private JTextPane pane;

   private StringBuffer textArea;

   private StyledDocument doc;

   private JScrollPane scrollPane;

   public static final String REGULAR = "regular";

   public static final String BOLD = "bold";

   public LineDialog(Component parent, String inputPort, String destDomains,
         String outputPorts)
   {
      // The parent must be a Frame, or the cast throws ClassCastException.
      super((Frame) parent, true);
      this.inputPort = inputPort;
      this.destDomains = destDomains;
      this.outputPorts = outputPorts;
      showDialog();
   }//LineDialog

   public void showInCenter()
   {
      // A throwaway Frame is used only to reach the toolkit's screen size and is disposed right
      // away.
      Frame frame = new Frame();
      Rectangle screenRect = new Rectangle(frame.getToolkit().getScreenSize());
      frame.dispose();
      frame = null;
      // Centering
      Dimension dialogSize = getSize();
      // Centers the dialog on the screen, e.g. a 500x300 dialog on a 1024x768 screen lands at
      // (262, 234); negative offsets are clamped to 0.
      int left = screenRect.x + (screenRect.width - dialogSize.width) / 2;
      int top = screenRect.y + (screenRect.height - dialogSize.height) / 2;
      setLocation(left < 0 ? 0 : left, top < 0 ? 0 : top);
      show();
   }//showInCenter

   protected void initStylesForTextPane(JTextPane textPane)
   {
      defaultStyle = StyleContext.getDefaultStyleContext().getStyle(
            StyleContext.DEFAULT_STYLE);

      // addStyle and getStyle on a JTextPane use its current StyledDocument, so styles must be
      // installed after the final document is set.
      Style regular = textPane.addStyle(REGULAR, defaultStyle);
      StyleConstants.setFontFamily(defaultStyle, "SansSerif");

      boldStyle = textPane.addStyle(BOLD, regular);
      StyleConstants.setBold(boldStyle, true);
   }//initStylesForTextPane

   public void appendHeader()
   {
      appendBOLD("\tRoute from input port " + inputPort + "\n\n");
      appendBOLD("\tTo destination domain:\tThrough output port:\n");
   }//appendHeader

   public void appendValue(String destDomain, String outputPort)
   {
      // Tabs and spaces line the values up under the two header columns.
      append("\t\t" + destDomain + "\t              " + outputPort + "\n");
   }//appendValue

   public void append(String str)
   {
      try
      {
         // Inserting at the document length is always a valid offset, so the empty catch is never
         // reached in practice.
         doc.insertString(doc.getLength(), str, pane.getStyle(REGULAR));
      }//try
      catch (BadLocationException ex)
      {
      }//catch
   }//append

   public void appendBOLD(String str)
   {
      try
      {
         doc.insertString(doc.getLength(), str, pane.getStyle(BOLD));
      }//try
      catch (BadLocationException ex)
      {
      }//catch
   }//appendBOLD

   private void display()
   {
      // Both strings are split on commas, spaces and newlines and paired by position; e.g. "1,2,3"
      // with "4,5" gives rows (1,4), (2,5) and (3, " "), padding the shorter list with a space.
      StringTokenizer ddomains = new StringTokenizer(destDomains, ", \n");
      StringTokenizer oports = new StringTokenizer(outputPorts, ", \n");
      String ddomain;
      String oport;
      if (ddomains.hasMoreElements() || oports.hasMoreElements())
         appendHeader();
      while (ddomains.hasMoreElements() || oports.hasMoreElements())
      {
         if (ddomains.hasMoreElements())
            ddomain = ddomains.nextToken();
         else
            ddomain = " ";
         if (oports.hasMoreElements())
            oport = oports.nextToken();
         else
            oport = " ";
         appendValue(ddomain, oport);
      }//while
   }//display

   public void showDialog()
   {
      JPanel p = new JPanel();
      getContentPane().add(p, BorderLayout.SOUTH);

      doc = new DefaultStyledDocument();
      pane = new JTextPane(doc);
      pane.setBackground(p.getBackground());
      pane.setMargin(new Insets(40, 40, 20, 20));
      pane.setEditable(false);
      defaultStyle = StyleContext.getDefaultStyleContext().getStyle(
            StyleContext.DEFAULT_STYLE);

      scrollPane = new JScrollPane(pane);
      getContentPane().add(scrollPane, BorderLayout.CENTER);
      // This second document replaces the first on the pane; initStylesForTextPane runs after it
      // so the styles belong to the document that append writes into.
      doc = new DefaultStyledDocument();
      pane.setStyledDocument(doc);
      initStylesForTextPane(pane);
      setTitle("Row Value");
      setSize(500, 300);
      display();
      // Moves the caret to the start so the scroll pane shows the top of the text.
      pane.setCaretPosition(0);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            dispose();
         }
      });
   }//showDialog

}//LineDialog
