/*
 * Shows a fixed-size button that opens a frame with an EventsTable over the shared EventModel, and
 * shows a status-bar message on hover. A click builds the frame once and later clicks only raise
 * it; closing the window drops the frame, so the next click builds a new one. When the window is
 * restored from an icon, its bounds are saved, the frame is discarded and a synthetic click
 * rebuilds it at those bounds. Model property changes set the table's minimum column widths on the
 * Swing event thread.
 */
package com.obroren.web.eventview;

import com.obroren.fabman.Services;
import com.obroren.gui.Browser;
import com.obroren.util.SwingWorker;
import com.obroren.util.TableHdRenderer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class EventsButton extends JButton implements MouseListener, ActionListener, PropertyChangeListener {

	private TableHdRenderer hRenderer; 
	private EventModel m_eventModel;
	JFrame m_eventsFrame = null;
	/**
	 * Bounds used for every new frame; updated when the window is restored from an icon, so the
	 * rebuilt frame keeps its last size and place.
	 */
	Rectangle frameBounds=new Rectangle(10,10,750,450);
	JTable m_eventView=null;

	private Browser m_browser;
	private Applet m_applet;
	private AppletContext m_appletContext;
	private String m_statusBarMessage, m_title;

	private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
	private static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

	
    // Constructor for application use
	public EventsButton(
		EventModel eventModel,
		String text,
		String iconURLString,
		String toolTipText,
		String statusBarText,
		Dimension dimension,
		int hAlign,
		String title 
		)
	{
		// init takes the browser from Services and leaves the applet fields null, so status
		// messages go to the browser.
		init (
			eventModel,
			text,
			iconURLString,
			toolTipText,
			statusBarText,
			dimension,
			hAlign,
			title
		);
	}
	
	// Constructor for applet use.
	public EventsButton(
			EventModel eventModel,
			String text,
			String iconURLString,
			String toolTipText,
			String statusBarText,
			Dimension dimension,
			Applet applet,
			AppletContext appletContext,
			int hAlign,
			String title
			)
  {
  		this.m_eventModel = eventModel;
  		this.m_applet = applet;
  		this.m_appletContext = appletContext;
  		this.m_statusBarMessage = statusBarText;
  		this.m_title = title;
  		hRenderer = new TableHdRenderer();
  		
  		// With no browser and a non-null applet, hover messages go to the applet's status bar.
  		m_browser = null;	// default value
	  	setIcon(iconURLString);
		setText(text);
		setToolTipText(toolTipText);
  		setHorizontalAlignment(hAlign);
		setMinimumSize(dimension);
		setPreferredSize(dimension);
		setMaximumSize(dimension);
		
		addActionListener( this );
		addMouseListener( this );
	}

	/**
	 * A null icon URL makes setIcon(String) do nothing, so only a non-null Icon is set, and no
	 * gray disabled icon is made for it.
	 */
	public EventsButton(
		EventModel eventModel,
		String text,
		Icon icon,
		String toolTipText,
		String statusBarText,
		Dimension dimension,
		int hAlign,
		String title
		)
	{
		init (eventModel, text, null, toolTipText, statusBarText, dimension, hAlign,title);
		if (icon != null) setIcon (icon);
	}
	
	public void actionPerformed(ActionEvent e) {
		// The frame exists, so it is shown and raised instead of being built again.
		if(m_eventsFrame!=null){
			m_eventsFrame.setVisible(true);
			m_eventsFrame.toFront();
			return;
		}
		else {
			m_eventsFrame=new JFrame(m_title);
			m_eventView=new EventsTable(m_eventModel);
			JScrollPane jsp = new JScrollPane();
			jsp.setViewportView(m_eventView);
			m_eventsFrame.getContentPane().add(jsp);
			m_eventsFrame.setBounds(frameBounds);
			m_eventsFrame.setVisible(true);
			// The button listens to the model from this point, so propertyChange can reach
			// m_eventView, which is set just above.
			m_eventModel.addPropertyChangeListener(this);
			m_eventsFrame.addWindowListener(new WindowAdapter() {
					  public void windowClosing(WindowEvent e) {
						  // Disposes the frame and clears the field, so the next click builds a
						  // fresh frame and table.
						  dispose();
					  } 
					  public void windowDeiconified(WindowEvent e) {
						  frameBounds=m_eventsFrame.getBounds();
						  closeAndShow();
					  } 
					  
				  });
			
		}
	}
	
	
		
	  /**
	   * fireActionPerformed notifies every action listener, including this button, so
	   * actionPerformed sees a null frame and builds a new one at frameBounds.
	   */
	  public synchronized void closeAndShow() {
	    dispose();	
	    (EventsButton.this).fireActionPerformed(new ActionEvent(EventsButton.this,0,"dummy event"));
	  }
	
	private int columnHeaderWidth(TableColumn col) {
		int colIndex = col.getModelIndex();
        TableCellRenderer headerRenderer = 
              m_eventView.getCellRenderer(-1, colIndex);
		java.awt.Component hl = headerRenderer.getTableCellRendererComponent(m_eventView,col.getHeaderValue(),false, false, 0, 0);
		// Adds 10 pixels of padding to the header's preferred width, for example 64 becomes 74.
		return hl.getPreferredSize().width + 10;
	}
	 
	private final void init(
			EventModel eventModel,
			String text,
			String iconURLString,
			String toolTipText,
			String statusBarText,
			Dimension dimension,
			int hAlign,
			String title)
	{
  		this.m_eventModel = eventModel;
		m_browser = Services.getBrowser();	
  		this.m_statusBarMessage = statusBarText;
  		this.m_title = title;
  		m_appletContext = null;
  		m_applet = null;
  		
	  	setIcon(iconURLString);
		setText(text);
		setToolTipText(toolTipText);
  		setHorizontalAlignment(hAlign);
		setMinimumSize(dimension);
		setPreferredSize(dimension);
		setMaximumSize(dimension);
		
		addActionListener( this );
		addMouseListener( this );
		hRenderer = new TableHdRenderer(); 
	}
	
	public void dispose() {
		// The frame must exist, because the field is dereferenced here with no check.
		m_eventsFrame.dispose();
		m_eventsFrame = null;
	}


	public void mouseClicked( MouseEvent e ) {
	}

	public void mouseEntered( MouseEvent e ) {
		setCursor(HAND_CURSOR);

        // The applet takes priority; with no applet the browser is used if there is one, and
        // otherwise nothing is shown.
        if ( m_applet == null ) {
            if ( m_browser != null )
                m_browser.showStatus( m_statusBarMessage );
        }
        else
            m_applet.showStatus( m_statusBarMessage );
	}

	public void mouseExited( MouseEvent e ) {
		setCursor(DEFAULT_CURSOR);

        if ( m_applet == null ) {
            // An empty string clears the message set in mouseEntered.
            if ( m_browser != null )
                m_browser.showStatus( "" );
        }
        else
            m_applet.showStatus( "" );
	}

	public void mousePressed( MouseEvent e ) {
	}

	public void mouseReleased( MouseEvent e ) {
	}
	
	protected void setIcon( String iconURLString ) {
		if( iconURLString != null ) {
			URL imageURL = null;
			try {
				// An absolute URL is tried first; a relative string throws MalformedURLException.
				imageURL = new URL( iconURLString );
			}
			catch ( java.net.MalformedURLException e ) {
				// With no applet there is no code base to resolve against, so the error is logged
				// and no icon is set.
				if ( m_applet == null ) {
					e.printStackTrace(Debug.log);
					return;
				}
				try {
					// Resolves the string against the applet's code base, so "img/ev.gif" becomes
					// a path under that base.
					imageURL = new URL( m_applet.getCodeBase(), iconURLString );
				}
				catch ( java.net.MalformedURLException e1 ) {
					e1.printStackTrace(Debug.log);
					return;
				}
			}
			
			// Brightened image at 75 percent gray, used as the look of the disabled button.
			GrayFilter filter = new GrayFilter(true, 75);
			ImageIcon icon = new ImageIcon( imageURL );
			setIcon( icon );
			Image grayImage = filter.createDisabledImage(icon.getImage());
			ImageIcon grayIcon = new ImageIcon(grayImage);
			setDisabledIcon( grayIcon );
		}
	}
	
	private int widestCellInColumn(TableColumn col) {
		int colIndex = col.getModelIndex();
		int width = 0;
		// Takes the largest preferred renderer width over every row; an empty table gives 0.
		for(int x = 0; x < m_eventView.getRowCount(); x++) {
			TableCellRenderer cr = m_eventView.getCellRenderer(x, colIndex);
			java.awt.Component c = cr.getTableCellRendererComponent(m_eventView, m_eventView.getValueAt(x,colIndex), false, false, x, colIndex);
			int nw = c.getPreferredSize().width;
			width = nw > width ? nw : width;
		}
		return width;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		System.out.println("in porp change");
		new SwingWorker() {
			
			// Base widths for the first six columns in order; each minimum is set 10 pixels above,
			// for example 120 becomes 130.
			private final int[] colWidth={120,60,110,60,60,680};
			
			public Object construct() {
				return null;
			}

			// The column model and the table are Swing state, so they change on the event thread.
			public void finished() {
				TableModel rowData = m_eventView.getModel();
				for(int col=0;col<rowData.getColumnCount();col++){
					String colName=m_eventView.getColumnName(col);
					int wi=colWidth[col];
					TableColumn tcol=m_eventView.getColumnModel().getColumn(col);
				    tcol.setMinWidth(wi+10);
				}				
				// These Frame constants are 2 and 0, which JTable reads as
				// AUTO_RESIZE_SUBSEQUENT_COLUMNS and AUTO_RESIZE_OFF, so columns are fitted once
				// with resizing on and again with it off.
				m_eventView.setAutoResizeMode(java.awt.Frame.MAXIMIZED_HORIZ);
		        m_eventView.sizeColumnsToFit(0);
		        m_eventView.setAutoResizeMode(java.awt.Frame.NORMAL);
		        m_eventView.sizeColumnsToFit(0);
			}
		}.start();
	}
}
