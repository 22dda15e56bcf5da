/*
 * A read-only tab that fetches a switch report, shows it as HTML and can open it in a browser
 * window. On the first visit showContent starts a background thread that shows a wait message,
 * loads the doc through setDocFromServer and renders it with setPanelFromDoc. firstTime and
 * generating stop it from running again until refresh, after a confirmation, resets firstTime. The
 * print button resolves the doc's URL against the document base and opens it in a new window.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

public class ReportPanel extends DocPanel implements SwitchAdminConstantsIf, ActionListener {

  //--------------- instance variables

  private static final String DISPLAY_NAME = "Report";

  private static final String TIP_TEXT = "Switch Report";

  private JEditorPane reportPane;

  private JButton printButton;

  /**
   * Cleared once a fetch finishes, with or without a doc; an exception leaves it set, so the next
   * showContent tries again.
   */
  private boolean firstTime = true;

  /**
   * True from thread start until the worker's finally block; volatile because the worker thread
   * writes it while the calling thread reads it.
   */
  private volatile boolean generating = false;

  //--------------- methods
  
  public ReportPanel() {
    super();
    setLayout( new BorderLayout());
    setBorder( getTabPanelBorder());
    add( newCenterPanel(), BorderLayout.CENTER);
    add( newSouthPanel(), BorderLayout.SOUTH);
  }

  private JPanel newCenterPanel() {
    JPanel panel = new JPanel( new GridLayout( 1, 1));
    reportPane = new JEditorPane();
    reportPane.setEditable( false);
    reportPane.setEnabled( false);
    reportPane.setToolTipText( "Click on \"Print Report\" Button to Save or Print Report");
    panel.add( new JScrollPane( reportPane));
    return panel;
  }

  private JPanel newSouthPanel() {
    JPanel southPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT));
    southPanel.setBorder( getCommonButtonBorder());
    printButton = new JButton( "Print Report...");
    printButton.setToolTipText( "This displays a browser window for the report.");
    printButton.addActionListener( this);
    southPanel.add( printButton);
    BitSet bs = getEmptyCommonButtons();
    bs.set( 2);
    bs.set( 4);
    appendCommonButtons( southPanel, bs);
    return southPanel;
  }
  
  public final void setDocFromPanel() {
    /* DO NOTHING for read-only panel */
  }

  public final void setPanelFromDoc() {
    try {
      ReportDoc doc = (ReportDoc)getDoc();
      // The content type is set before setText so the text is parsed as HTML.
      reportPane.setContentType("text/html");
      String text = formatText( doc.getText());
      reportPane.setText( text);
    } catch (Exception ex) {
       showException( ex);
    }
  }

  public void showContent() {
    // Skips regeneration after an earlier attempt has finished or while one is still running.
    if ( !firstTime || generating) { 
      return;
    }
    //----------------------
    Runnable runnable = new Runnable() {
      public void run() {
        try {
          if ( reportPane != null) {
            reportPane.setEditorKit( new HTMLEditorKit());
            reportPane.setContentType( "text/html");
            reportPane.setText(
                "<html><body text=green><h1><b>Generating Report ..... Please wait</b></h1></body></html>");
          }
          setBusy( true);    
          showProgressBar( 1);
          ReportPanel.this.setDocFromServer();
          // A null doc after the fetch is reported as an error instead of rendered.
          if ( getDoc() != null) {
            setPanelFromDoc();
            setActionPanel( true);
          } else {
            getContext().showError("Failed to retrieve report from switch.");
          }
          firstTime = false;
        } catch (Exception ex) {
          showException( ex);
        } finally {
          setBusy( false);
          generating = false;
        }
      }
    };
    //----------------------
    if (firstTime) {
      // Set before the thread starts so a second showContent arriving before the worker runs sees
      // it and returns.
      generating = true;
      (new Thread( runnable)).start();
    }
  }

  public void refresh() {
    int ans = showDialog("Generate Switch Report"
                            , "Report generation may take a while..\n" 
                            + "Do you want to continue ?"); 
    if ( ans == JOptionPane.YES_OPTION) {
      // Only a yes answer resets firstTime, which lets the next showContent fetch again.
      firstTime = true;
      super.refresh();
    }
  }

  public final String getDisplayName() {
    return DISPLAY_NAME;
  }

  public final String getTip() {
    return TIP_TEXT;
  }

  public void actionPerformed( ActionEvent e) {
    try {
      URL codeBase = getContext().getDocumentBase();
      ReportDoc doc = (ReportDoc)getDoc();
      // The doc's URL is resolved against the context's document base, so a relative path works,
      // and "_blank" asks for a new window.
      URL url = new URL( codeBase, doc.getUrl());
      Debug.print("Report url: "+url);
      getContext().showDocument( url, "_blank");
    } catch (Exception ex) {
      showException( ex);
    }
  }

  /* expand each TAB character into 6 SPACE characters */
  private String formatText( String s) {
    if ( s == null) {
      return null; 
    }
    int length = s.length();
    // The extra 200 characters cover up to 40 tabs, each adding five characters, before the buffer
    // grows; e.g. "a\tb" becomes "a", six spaces, then "b".
    StringBuffer buf = new StringBuffer( length + 200);
    for ( int i = 0; i < length; i++) {
      if ( s.charAt( i) == '\t') {
        buf.append( "      "); //insert 6 spaces
      }
      else {
        buf.append( s.charAt( i));
      }
    }
    return buf.toString();
  }

} //end ReportPanel
