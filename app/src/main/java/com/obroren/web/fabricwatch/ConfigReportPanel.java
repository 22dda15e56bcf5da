/*
 * Builds a read-only text report by joining the report of every document panel registered with
 * addDocPanel, in the order they were added. setPanelFromDoc asks each panel for its Doc and that
 * Doc for getReport; a missing Doc or report is skipped and only logged through Debug. The text
 * area is rewritten only when the joined text differs from what is shown.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class ConfigReportPanel extends DocPanel {
    private boolean first = true ;
    private int classIndex, areaIndex ;
    private ArrayList docPanels ;
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder1;
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jtxaCfgReport = new JTextArea();

    public ConfigReportPanel() {
        try {
            // The list must exist before any addDocPanel call, so it is created ahead of the
            // layout setup.
            docPanels = new ArrayList() ;
            jbInit() ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addDocPanel( DocPanel p ) {
        // The same panel added twice is kept twice, and its report will appear twice in the joined
        // text.
        docPanels.add( p ) ;
    }

    public String getDisplayName() {
        return "Configuration Report" ;
    }

    public String getTip() {
        return "Display Threshold Configuration";
    }

    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Report");
        jtxaCfgReport.setFont(new Font("Monospaced", 0, 12));
        jtxaCfgReport.setText("");
        jtxaCfgReport.setEditable(false);
        jtxaCfgReport.setBackground(Color.white);
        this.setLayout(borderLayout1);
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ) ;
        jScrollPane1.getViewport().add(jtxaCfgReport, null);
    }

    public void removeAllDocPanels() {
        docPanels.clear() ;
    }

    public void removeDocPanel( DocPanel p ) {
        // Removes only the first occurrence when a panel was added more than once.
        docPanels.remove( p ) ;
    }

    public void setAreaIndex( int i ) {
        areaIndex = i ;
    }

    public void setClassIndex( int i ) {
        classIndex = i ;
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc() {
        // concatenates the reports of all registered panels
        String msg = "" ;
        Iterator itr = docPanels.iterator();
        while ( itr.hasNext() ) {
            DocPanel panel = ( DocPanel ) itr.next() ;
            Doc doc = panel.getDoc() ;
            if ( doc != null ) {
                // This message and the two below print only when Debug is turned on.
                Debug.print( new StringBuffer( "ConfigReportPanel: getting data from Doc model of panel " )
                           .append( panel.getDisplayName() ).toString() ) ;
                String rpt = doc.getReport() ;
                if ( rpt != null ) {
                    // Reports are joined with no separator, so each report has to supply its own
                    // line breaks.
                    msg += rpt ;
                } else {
                    Debug.print( new StringBuffer( "ConfigReportPanel: No report found for panel " )
                              .append( panel.getDisplayName() ).toString() ) ;
                }
            } else {
                Debug.print( new StringBuffer( "ConfigReportPanel: Doc is null for panel " )
                           .append( panel.getDisplayName() ).toString() ) ;
            }
        }
        // Skipping the write when the text is the same keeps the caret and scroll position on
        // refreshes that change nothing.
        if ( jtxaCfgReport.getText().compareTo( msg ) != 0 ) {
            jtxaCfgReport.setText( msg ) ;
            // Moving the caret to offset 0 brings the view back to the top of the new report.
            jtxaCfgReport.select( 0, 0 ) ;
            jtxaCfgReport.revalidate() ;
        }
    }
}
