/*
 * Shows a read-only text summary of the fabric's zoning database and lets the user print it. The
 * constructor lays out a text area with Print and Cancel buttons. showSummary then builds the
 * summary string from the fabric document, one section per element kind, with each element
 * followed by its members two to a line. Printing splits that same string into SummaryPage objects
 * in PrintableSummary.getPageCount. makeBook calls it before the Book is handed to the printer
 * job, so the pages already exist when print asks for them.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Zoning database summary dialog. Displays the effective configuration and
 * the defined zoning database, and allows printing it.
 */
public class SummaryDialog extends ZDialog {
  // ui components
  protected javax.swing.JButton[] buttons = new javax.swing.JButton[BUTTONS];

  protected javax.swing.JTextArea summaryView = new javax.swing.JTextArea();

  // page format
  private java.awt.print.PageFormat pageFormat = null;

  // summary which is being displayed
  protected String summary = null;

  // button indices
  protected static final int BUTTONS = 2;
  protected static final int PRINT = 0;
  protected static final int CANCEL = 1;

  protected static final String SPACES_8 = "        ";
  protected static final String SPACES_14 = "              ";

  /**
   * constructs a summary dialog
   * 
   * @param frame
   *        dialog frame
   * @param title
   *        dialog title
   */
  public SummaryDialog(Frame frame, String title) {
    super(frame);
    getContentPane().setLayout(new BorderLayout());
    setSize(650, 380);
    setTitle(title);
    setResizable(true);
    setModal(true);
    setLocationRelativeTo(frame);

    JPanel buttonPanel = new JPanel();
    // This button is never added to the panel; its preferred size only gives Print and Cancel the
    // same width.
    final JButton TAKE_SPACE = new JButton("XXXXXXXX");
    buttons[PRINT] = new Print(this);
    buttons[PRINT].setPreferredSize(TAKE_SPACE.getPreferredSize());

    buttons[CANCEL] = new Cancel(this);
    buttons[CANCEL].setPreferredSize(TAKE_SPACE.getPreferredSize());

    buttonPanel.add(buttons[PRINT]);
    buttonPanel.add(buttons[CANCEL]);

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    summaryView.setEditable(false);
    getContentPane().add(new JScrollPane(summaryView), BorderLayout.CENTER);
    // The summary is built once, here, from the document as it stands when the dialog opens.
    showSummary();
  }

  // shows the summary report for the fabric
  protected void showSummary() {
    Fabric fabric = ZoneAdministration.getInstance().getDocument();

    Configuration config = fabric.getCurrentEnabledCFG();

    // With no enabled configuration, the first line reads "none".
    String string = (config == null) ? "none" : config.toString();
    summary = "Currently effective configuration on the Fabric:  " + string + "\r\n\r\n";
    summary += "You have defined the following zoning database(may not be committed yet):\r\n\r\n";

    // aliases report
    java.lang.Object[] array = fabric.getAliasArray();
    summary += formatToString("Aliases", array);

    // zone report
    array = fabric.getZoneArray();
    summary += formatToString("Zones", array);

    // quickloop report
    array = fabric.getQLArray();
    summary += formatToString("QuickLoops", array);

    // fabric assist report
    array = fabric.getFaArray();
    summary += formatToString("Fabric Assist Zones", array);

    // configs report
    array = fabric.getCfgArray();
    summary += formatToString("Configurations", array);
    summaryView.setText(summary);
    return;
  }

  // formats summary to string
  private String formatToString(String label, Object[] list) {
    StringBuffer sb = new StringBuffer(1024);
    sb.append(label + ":\r\n");

    // An empty section shows only its label followed by a blank line.
    if (list.length == 0) {
      sb.append("\r\n");
      return sb.toString();
    }

    for (int i = 0; i < list.length; i++) {
      sb.append(SPACES_8);
      sb.append(formatComponent(list[i]) + "\r\n\r\n");
      // Each entry of the array passed in is set to null after it is formatted, so the caller's
      // array holds no references afterwards.
      list[i] = null;
    }
    return sb.toString();
  }

  // formats a zoning element(alias, zone, ql, fa zone, cfg) to string
  private String formatComponent(Object zoningObject) {
    StringBuffer sb = new StringBuffer(1024);
    // The element passed here, and each of its members, must be a ZoningElement, or the casts
    // throw.
    ZoningElement e = (ZoningElement) zoningObject;
    sb.append(e.toString() + ":");

    Iterator iter = e.getMemberList();

    int index = 0;

    while (iter.hasNext()) {
      ZoningElement item = (ZoningElement) iter.next();
      String str = null;
      // Ports and WWNs are shown in their named form; any other member uses toString.
      if (item instanceof ZonePort)
        str = ((ZonePort) item).toNamedString();
      else if (item instanceof WWN)
        str = ((WWN) item).toNamedString();
      else
        str = item.toString();

      // two members per line
      if ((index % 2) != 0)
        sb.append("      " + str.trim());
      else
        sb.append("\r\n" + SPACES_14 + str);
      // Counting only after the append keeps the even/odd test in step: member 0 opens a new line
      // indented 14 spaces, member 1 follows on it after 6 spaces with its own padding trimmed,
      // and member 2 opens the next line.
      index++;
    }
    return sb.toString();
  }

  // Prints the summary.
  private void print() {
    PrinterJob pJob = null;
    PageFormat pf = null;
    try {
      // If no printer job can be obtained, printing is dropped silently.
      pJob = PrinterJob.getPrinterJob();
    } catch (Exception ex) {
      return;
    }

    // The default page format is stored in the field before makeBook runs, because both the page
    // count and the Book read it.
    pageFormat = pJob.defaultPage();
    pJob.setPageable(makeBook());

    // Cancelling the print dialog ends here without printing anything.
    if (pJob.printDialog() == false) {
      return;
    }

    try {
      pJob.print();
    } catch (Exception ex) {
      // A failed print is reported in an error dialog rather than thrown.
      JOptionPane.showMessageDialog(this, "Printing failed: " + ex.getMessage(), getTitle(),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  // print book
  private java.awt.print.Book makeBook() {
    java.awt.print.Book book = new java.awt.print.Book();
    PrintableSummary pages = new PrintableSummary(summary);
    // gives the Book information about the Printable it should render. This
    // is done in this program below with method book.append(). Because this
    // method requires the number of pages, it forces the text layout.
    // this print job should have as many printed pages as there are
    // SummaryPage objects

    int np = pages.getPageCount((Graphics2D) getGraphics(), pageFormat);
    book.append(pages, pageFormat, np);
    return book;
  }

  // summary page definition
  private class SummaryPage {
    private Vector lines = new Vector();

    SummaryPage() {
    }

    public void addLine(String line) {
      lines.add(line);
    }

    public void print(Graphics2D g2, PageFormat pf) {
      float x = 0;
      // Lines are drawn from x 0, starting at half the imageable top, and each line sits lower by
      // its ascent plus descent. The origin has already been moved to the imageable corner in
      // PrintableSummary.print.
      float y = (float) pf.getImageableY() / 2;
      FontRenderContext context = g2.getFontRenderContext();
      Font font = g2.getFont();
      Iterator iter = lines.iterator();
      while (iter.hasNext()) {
        String line = (String) iter.next();
        TextLayout layout = new TextLayout(line, font, context);
        layout.draw(g2, x, y);
        y += layout.getAscent() + layout.getDescent();
      }
    }
  }

  // printable summary
  private class PrintableSummary
      implements Printable {
    private String text = null;

    private Vector pages = new Vector(); // a vector of SummaryPage objects

    PrintableSummary(String summary) {
      text = summary;
    }

    public int print(Graphics g, PageFormat pf, int page) {
      Graphics2D g2 = (Graphics2D) g;
      g2.setPaint(Color.black);
      // Page indices come from the Book, which was built with the count that getPageCount
      // returned.
      if (page > pages.size()) {
        return NO_SUCH_PAGE;
      }

      g2.translate(pf.getImageableX(), pf.getImageableY());

      SummaryPage summaryPage = (SummaryPage) pages.elementAt(page);
      summaryPage.print(g2, pf);
      return PAGE_EXISTS;
    }

    public int getPageCount(
        Graphics2D g2,
        PageFormat pf) {

      // An empty summary yields no pages.
      if (text.length() == 0) {
        return 0;
      }

      double width = pf.getImageableWidth();
      double height = pf.getPaper().getImageableHeight();
      SummaryPage page;
      FontRenderContext context = g2.getFontRenderContext();
      // Splitting on CR and LF as delimiters drops empty tokens, so the summary's blank lines are
      // not printed.
      StringTokenizer st = new StringTokenizer(text, "\r\n");
      page = new SummaryPage();
      Font font = g2.getFont();
      double y = 0f;
      while (st.hasMoreTokens()) {
        String line = st.nextToken();
        TextLayout layout = new TextLayout(line, font, context);
        double lineHeight = layout.getAscent() + layout.getDescent();
        y += lineHeight;
        if ((y + 3 * lineHeight) <= height) {
          page.addLine(line);
        } else {
          pages.add(page);
          page = new SummaryPage();
          page.addLine(line);
          y = layout.getAscent() + layout.getDescent();
        }
      }
      // The page still being filled is added at the end unless it is already in the list.
      if (!pages.contains(page)) {
        pages.add(page);
      }

      return pages.size();
    }
  }


  static class Cancel extends ActionButton {
    private final SummaryDialog owner;

    public Cancel(SummaryDialog owner) {
      super("CANCEL", null, null, 'c');
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
      // Hiding and then disposing closes the modal dialog and releases its window resources.
      owner.setVisible(false);
      owner.dispose();
    }
  }

  static class Preview extends ActionButton {
    private final SummaryDialog owner;

    public Preview(SummaryDialog owner) {
      super("PREVIEW", null, null, 'v');
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
    }
  }

  static class Print extends ActionButton {
    private final SummaryDialog owner;

    public Print(SummaryDialog owner) {
      super("PRINT", null, null, 'p');
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
      owner.print();
    }
  }
}
