/*
 * Prints a JTable across pages. print() shows the page setup and print dialogs, then gives this
 * object to a PrinterJob, which calls print(Graphics, PageFormat, int) for each page index until
 * it returns NO_SUCH_PAGE. Each page shrinks the table to the page width and stretches it
 * vertically by tempFactor. It shifts the table so that page's rows land in the clip, then paints
 * the header on top and a page number at the bottom. main prints a demo table of 100 rows and 10
 * columns.
 */
package com.obroren.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * a very simple implementation for the correct printing of JTable.
 *
 * To use it, just use
 * <code>
 * PrintableJTable tableView=new PrintableJTable(jtable);
 * tableView.print();
 * </code>
 */
public class PrintableJTable implements Printable{
    public JTable   tableView;
    PageFormat      thePageFormat;
    /**
     * The vertical stretch applied to rows, also used to size the footer strip; 2 doubles row
     * height on paper.
     */
    int             tempFactor=2;
    public JLabel      label;


    public static void  main(String[] Args ){
        final Vector rowData=new Vector();
        final Vector columnNames=new Vector();
        int temp=0;
        for (int i=0;i<100;i++){
            Vector current=new Vector();
            for (int j=0;j<10;j++){
                current.addElement("heee");
                if (temp==0) columnNames.addElement("header"+j);
            }
            temp=1;
            rowData.addElement(current);
        }
        JTable table=new JTable(rowData,columnNames);
        JFrame frame=new JFrame();
        JScrollPane scrollPane = new JScrollPane(table);
        frame.getContentPane().add(scrollPane);
        frame.setSize(500,500);
        frame.show();

        PrintableJTable p=new PrintableJTable(table);

        p.print();
    }
    //constructor

    public PrintableJTable(JTable tableView){
        this.tableView=tableView;
    }
    //printing the JTable

    public void print(){
        try {
            PrinterJob pj=PrinterJob.getPrinterJob();
            thePageFormat=pj.defaultPage();
            //showing the page setup dialog

            thePageFormat=pj.pageDialog(thePageFormat);
            pj.setPrintable(this,thePageFormat);
            if (!pj.printDialog()) return;
            pj.print();

        }catch(PrinterException pe){
            pe.printStackTrace();
            System.err.println("Printing error: "+pe.toString());
            JOptionPane.showMessageDialog(tableView, "Printing error: " + pe.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
        }
    }


    //implementation of print: renders the requested page of the table.

    public int print(Graphics g, PageFormat pf, int pageIndex)
            throws PrinterException {

        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.black);



        // The line height times tempFactor is kept free at the page bottom for the page number.
        int FontHeight=g2d.getFontMetrics().getHeight()*tempFactor;
        int fontDesent=g2d.getFontMetrics().getDescent();


        //leave room for page number

        double pageHeight = pf.getImageableHeight()-FontHeight;
        double pageWidth = pf.getImageableWidth();
        double tableWidth = (double) tableView.getColumnModel().
                getTotalColumnWidth();
        double scale = 1;
        // The scale only ever shrinks: a table 800 wide on a 400-wide page gets 0.5, and a
        // narrower table stays at 1.
        if (tableWidth >= pageWidth) {
            scale =  pageWidth / tableWidth;
        }

        double headerHeightOnPage =
                tableView.getTableHeader().getHeight()*scale;
        double tableWidthOnPage=tableWidth*scale;

        // Row plus margin, scaled like the painting at the scale call below; for example,
        // (16+1)*0.5*2 gives 17.
        double oneRowHeight=(tableView.getRowHeight()+

                             tableView.getRowMargin())*scale*tempFactor;
        // The row count is truncated so that no row is split between pages; for example, 490/17
        // gives 28 rows (476 units), and 100 rows then need ceil(3.57)=4 pages. With zero rows
        // there are zero pages, so page 0 returns NO_SUCH_PAGE.
        int numRowsOnAPage =
                (int)((pageHeight-headerHeightOnPage)/oneRowHeight);
        double pageHeightForTable=oneRowHeight*numRowsOnAPage;
        int totalNumPages= (int)Math.ceil((
                (double)tableView.getRowCount())/numRowsOnAPage);

        if(pageIndex>=totalNumPages)
            return NO_SUCH_PAGE;

        g2d.translate(pf.getImageableX(), pf.getImageableY());
        // The page number is drawn in imageable coordinates, with its baseline inside the reserved
        // footer strip.
        g2d.drawString("Page: "+(pageIndex+1),(int)pageWidth/2-35,
                       (int)(pageHeight+FontHeight-fontDesent));//bottom center

        // Moves the origin below the header and up past earlier pages' rows, so this page's band
        // begins at y = pageHeightForTable*pageIndex.
        g2d.translate(0f,headerHeightOnPage);
        g2d.translate(0f,-pageIndex*pageHeightForTable);

        //If this piece of the table is smaller than the size available,

        //clip to the appropriate bounds.
        if (pageIndex+1 == totalNumPages) {
            int lastRowPrinted = numRowsOnAPage * pageIndex;
            int numRowsLeft = tableView.getRowCount() - lastRowPrinted;
            g2d.setClip(0,(int)(pageHeightForTable*pageIndex),
                        (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(oneRowHeight * numRowsLeft));
            //else clip to the entire area available.

        }else  {
            g2d.setClip(0, (int)(pageHeightForTable*pageIndex),
                        (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(pageHeightForTable));
        }

        g2d.scale(scale,tempFactor*scale);
        tableView.paint(g2d);
        // Undoes the scale and both shifts, so the header is painted at the top, clipped to its
        // own band and scaled evenly without tempFactor.
        g2d.scale(1/scale,1/(tempFactor*scale));
        g2d.translate(0f,pageIndex*pageHeightForTable);
        g2d.translate(0f, -headerHeightOnPage);
        g2d.setClip(0, 0, (int)Math.ceil(tableWidthOnPage),
                    (int)Math.ceil(headerHeightOnPage));
        g2d.scale(scale,scale);
        tableView.getTableHeader().paint(g2d);//paint header at top



        return Printable.PAGE_EXISTS;
    }


}
