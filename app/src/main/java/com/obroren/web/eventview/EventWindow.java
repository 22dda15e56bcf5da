/*
 * Shows an event table for an EventModel in a Swing frame, with Show All and Filter buttons, an
 * optional Refresh button, message, filter, timestamp and polling labels, and an error panel that
 * starts hidden. Filter state lives in two EventFilterSettings: currFilter is the filter in force
 * and preFilter the one before it. showAll and filter update both, and fireFilterChange passes old
 * and new to the registered FilterChangeListeners in the order they were added. The switch
 * constructor adds an EventDataCollection for the switch's events page; display starts a
 * CheapTimer polling it, dispose stops it, and modelChanged keeps the title and collection name in
 * step with the switch's name. propertyChange resizes the table columns through a SwingWorker.
 */
package com.obroren.web.eventview;

import com.obroren.util.SwingWorker;
import com.obroren.web.switchview.SwitchEvent;
import com.obroren.web.switchview.SwitchListener;
import com.obroren.web.switchview.SwitchModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class EventWindow extends JFrame implements ActionListener,
		PropertyChangeListener, SwitchListener {

	/**
	 * The base constructor swaps a null argument for a new EventModel, so this is never null once
	 * construction ends.
	 */
	private EventModel eventModel;

	/** Switch events page and its polling interval of the windows that read one switch themselves. */
	private static final String EVENTS_PAGE = "events.html";
	private static final int EVENT_POLLTIME = 5 * 1000;
	/**
	 * Set only by the switch constructor, so for every other window it stays null and modelChanged
	 * leaves the title alone.
	 */
	private String m_name;
	/**
	 * Stays null for windows not built for a switch, or when the page URL can't be built; display
	 * then starts no polling.
	 */
	private EventDataCollection m_coll;
	/**
	 * Non-null only between display and dispose, which stops display from starting a second timer.
	 */
	private CheapTimer m_thread;
	EventsTable eventView;
	private JPanel mainPanel;
	private JPanel choicePanel;
	private JButton showAllButton;
	private JButton filterButton;
	private JButton refreshButton;
	private JButton errButton;
	private JButton closeButton;
	private JLabel msgLabel;
	private JLabel filterLabel;
	private JLabel tsLabel;
	private JLabel errLabel;
	private JLabel autorefLabel;
	private JPanel errPanel;

	/**
	 * hasRefresh decides whether initComponent builds a Refresh button; showError decides whether
	 * the error label, Details button and error panel contents are built.
	 */
	private boolean allowFilter = false;
	private boolean hasRefresh = false;
	private boolean showError = true;

	/**
	 * A restoreTo of 1 in currFilter marks the all-events state, and both the label listener and
	 * showAll test for it.
	 */
	private EventFilterSettings preFilter;
	private EventFilterSettings currFilter;
	/**
	 * Created on the first addFilterChangeListener and read or changed only under this window's
	 * lock.
	 */
	private Vector listeners;

	private Dimension windowSize = null;
	private Point windowLocation = null;

	/**
	 * Row indexes into BUTTONS, where each row holds a button label and its tooltip.
	 */
	private static final int SHOWALL = 0;
	private static final int FILTER = 1;
	private static final int REFRESH = 2;
	private static final int SHOWERR = 3;

	private static final String[][] BUTTONS = {
			{ "Show All", "Show all events" },
			{ "Filter", "Edit event filter" },
			{ "Refresh", "Update events" },
			{ "Details...", "Show Error Detail" } };

	private static final String TIMESTAMP = "Last Updated:";

	private static final String ALL_EVENTS = "All Events";
	private static final String FILTERED_EVENTS = "Filtered Events";

	public EventWindow(String title, EventModel eventModel,
			boolean allowFilter, boolean hasRefresh, Dimension size,
			Point location) {
		super();

		setTitle(title);
		// The flags are stored before initComponent because it reads hasRefresh to build and place
		// the Refresh button.
		this.hasRefresh = hasRefresh;
		this.allowFilter = allowFilter;
		this.eventModel = eventModel;

		this.windowLocation = location;
		this.windowSize = size;

		// Defaults are the point (10,10) and a 750 by 450 size; initComponent applies whichever
		// values end up here.
		if (windowLocation == null) {
			windowLocation = new Point(10, 10);
		}
		if (windowSize == null) {
			windowSize = new Dimension(750, 450);
		}
		if (this.eventModel == null) {
			this.eventModel = new EventModel();
		}

		// Has to run before setMessage below, because msgLabel is created here.
		this.initComponent();

		// Both filters start at restoreTo 1, so the window opens unfiltered, matching the Show All
		// button starting disabled.
		preFilter = new EventFilterSettings();
		currFilter = new EventFilterSettings();

		preFilter.setRestoreTo(1);
		currFilter.setRestoreTo(1);

		this.setMessage(ALL_EVENTS);

		// Added first, so on every change the labels are updated before any listener added later,
		// such as the switch constructor's model listener.
		this.addFilterChangeListener(new FilterChangeListener() {
			public void filterChanged(FilterChangeEvent fe) {
				EventFilterSettings filter = (EventFilterSettings) fe
						.getNewValue();
				if (filter.getRestoreTo() == 1) {
					setMessage(ALL_EVENTS);
					setFilterMessage("");
				} else {
					setMessage(FILTERED_EVENTS);
					setFilterMessage("Filter: " + filter.toString());
				}
			}
		});
	}

	/**
	 * The events window of one switch, which reads the switch's events page itself every five
	 * seconds while it is displayed; its title follows the switch's name.
	 */
	public EventWindow(String switchName, String wwn, URL switchURL) {
		// Delegates with filtering allowed, no Refresh button, and the default size and place.
		this("Switch Events -- " + switchName, new EventModel(), true, false, null, null);
		m_name = switchName;
		try {
			// The page name resolves against switchURL as a relative URL. If that fails, the trace
			// goes to Debug.log, m_coll stays null and the window never polls.
			m_coll = new EventDataCollection(eventModel, new URL(switchURL, EVENTS_PAGE), null,
					switchName, wwn);
		} catch (MalformedURLException mal) {
			mal.printStackTrace(Debug.log);
		}
		// This window reads the events itself, so its filter goes straight to its model.
		this.addFilterChangeListener(new FilterChangeListener() {
			public void filterChanged(FilterChangeEvent fe) {
				eventModel.setEventFilter((EventFilterSettings) fe.getNewValue());
			}
		});
	}

	/**
	 * Stops reading the switch's events, then closes the window.
	 */
	public void dispose() {
		// Clearing the field after stop lets a later display start a fresh timer.
		if (m_thread != null) {
			m_thread.stop();
			m_thread = null;
		}
		super.dispose();
	}

	public void modelChanged(SwitchEvent e) {
		// The cast expects the event source to be a SwitchModel. The rename happens only when both
		// names are known and differ.
		String switchName = ((SwitchModel) e.getSource()).getSwitchName();
		if (m_name != null && switchName != null && !m_name.equals(switchName)) {
			m_name = switchName;
			setTitle("Switch Events -- " + m_name);
			if (m_coll != null) {
				m_coll.setName(m_name);
			}
		}
	}

	/**
	 * A window of the default size at the default place.
	 */
	public EventWindow(String title, EventModel eventModel,
			boolean allowFilter, boolean hasRefresh) {
		this(title, eventModel, allowFilter, hasRefresh, null, null);
	}

	/*
	 * constructor with polling message
	 */
	public EventWindow(String title, EventModel eventModel,
			boolean allowFilter, boolean hasRefresh, String pollingMsg,
			Dimension size, Point location) {
		this(title, eventModel, allowFilter, hasRefresh, size, location);

		// Runs after the delegated constructor because autorefLabel exists only once initComponent
		// has run.
		this.setPollingMessage(pollingMsg);
	}

	private void initComponent() {
		// setBusy and setNormal show and hide this pane over the whole frame.
		this.setGlassPane(new GlassPane(this));

		eventView = new EventsTable(eventModel);
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		Dimension buttonSize = new Dimension(90, 30);
		ButtonGroup group = new ButtonGroup();

		showAllButton = new JButton(BUTTONS[SHOWALL][0]);
		showAllButton.setPreferredSize(buttonSize);
		showAllButton.setToolTipText(BUTTONS[SHOWALL][1]);
		// Disabled at start because the window opens unfiltered; filter enables it and showAll
		// disables it again.
		showAllButton.setEnabled(false);
		showAllButton.addActionListener(this);

		filterButton = new JButton(BUTTONS[FILTER][0]);
		filterButton.setPreferredSize(buttonSize);
		filterButton.setToolTipText(BUTTONS[FILTER][1]);
		filterButton.addActionListener(this);

		// Without a refresh option refreshButton stays null, so actionPerformed's comparison
		// against it never matches a real button.
		if (hasRefresh) {
			refreshButton = new JButton(BUTTONS[REFRESH][0]);
			refreshButton.setPreferredSize(buttonSize);
			refreshButton.setToolTipText(BUTTONS[REFRESH][1]);
			refreshButton.addActionListener(this);
		}

		if (showError) {
			errButton = new JButton(BUTTONS[SHOWERR][0]);
			errButton.setToolTipText(BUTTONS[SHOWERR][1]);
			errButton.addActionListener(this);
			errLabel = new JLabel("", JLabel.RIGHT);
		}

		msgLabel = new JLabel("", JLabel.LEFT);
		msgLabel.setFont(new Font("Arial", Font.BOLD, 14));
		// Triple click turns debugging on, five clicks turn it off
		msgLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// Each click in a rapid series fires with a rising count, so five quick clicks
				// first pass count 3, turning debugging on, and then count 5, turning it off.
				int clickCount = me.getClickCount();
				if (clickCount == 3) {
					Debug.debug = true;
					System.err.println("Enable event view debugger ...");
				} else if (clickCount == 5) {
					Debug.debug = false;
					System.err.println("Disable event view debugger ...");
				}
			}
		});

		filterLabel = new JLabel("", JLabel.LEFT);
		tsLabel = new JLabel("", JLabel.RIGHT);
		autorefLabel = new JLabel("", JLabel.LEFT);

		choicePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		choicePanel.add(showAllButton);
		choicePanel.add(filterButton);
		if (hasRefresh) {
			choicePanel.add(refreshButton);
		}

		// main panel
		JPanel topPanel = new JPanel(new GridBagLayout());
		// One row of two cells: the message on the left and the error panel on the right.
		JPanel msgPanel = new JPanel(new GridLayout(1, 2, 2, 2));
		msgPanel.add(msgLabel);

		errPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (showError) {
			errPanel.add(errLabel);
			errPanel.add(errButton);
			// Hidden until setErrorShowEnabled(true) is called.
			errPanel.setVisible(false);
		}
		msgPanel.add(errPanel);
		JPanel tsPanel = new JPanel();
		tsPanel.add(autorefLabel);
		tsPanel.add(tsLabel);

		GridBagConstraints c = new GridBagConstraints();
		// The three rows stack at gridy 0, 1 and 2, each stretched across the full width with
		// equal weight.
		c.weightx = 1.0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		topPanel.add(msgPanel, c);
		c.gridy++;
		c.anchor = GridBagConstraints.WEST;
		topPanel.add(filterLabel, c);
		c.gridy++;
		c.anchor = GridBagConstraints.CENTER;
		topPanel.add(tsPanel, c);

		JScrollPane scroll = new JScrollPane(eventView);
		scroll.setBounds(2, 2, 748, 448);

		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(choicePanel, BorderLayout.SOUTH);
		mainPanel.add(scroll, BorderLayout.CENTER);

		this.getContentPane().add(mainPanel);
		// Uses the position and size passed in, or the constructor's defaults.
		setLocation(windowLocation);
		setSize(windowSize);
	}

	public void setTitle(String title) {
		// A null title becomes "Events", including the super() call's path through this override.
		super.setTitle(title == null ? "Events" : title);
	}

	public void setBusy() {
		this.getGlassPane().setVisible(true);
	}

	public void setNormal() {
		this.getGlassPane().setVisible(false);
	}

	public void display() {
		// Only switch windows have a collection; the timer is created once and runs until dispose.
		if (m_coll != null && m_thread == null) {
			m_thread = new CheapTimer(m_coll, EVENT_POLLTIME);
			m_thread.start();
		}
		setVisible(true);
		toFront();
	}

	public void showAll() {
		// Already unfiltered: returning here leaves preFilter holding the last real filter.
		if (currFilter.getRestoreTo() == 1) {
			return;
		}

		// The filter in force is saved before being marked all-events, so the event carries both,
		// and the two differ when fireFilterChange compares them.
		currFilter.copyTo(preFilter);
		currFilter.setRestoreTo(1);
		currFilter.setLastModifiedTime(Calendar.getInstance());
		showAllButton.setEnabled(false);

		fireFilterChange();
	}

	public void filter() {
		EventFilterDlg dialog = new EventFilterDlg(this, "Event Filter",
				currFilter);
		dialog.pack();
		dialog.setResizable(false);
		dialog.setVisible(true);

		// An option of 1 returns with both filters and the Show All button unchanged.
		if (dialog.getOption() == 1) {
			return;
		}

		EventFilterSettings filter = dialog.getEventFilter();
		// Order matters: the old current filter goes into preFilter before the dialog's filter
		// overwrites currFilter.
		currFilter.copyTo(preFilter);
		filter.copyTo(currFilter);
		currFilter.setLastModifiedTime(Calendar.getInstance());
		fireFilterChange();

		// Enabled even when the new filter equals the old one and no event was sent.
		showAllButton.setEnabled(true);
	}

	public void refresh() {
	}

	public void showErrorDetail() {
	}

	public void setErrorMessage(String msg) {
		// errLabel exists because showError starts true and initComponent builds it.
		errLabel.setText(msg);
	}

	public void setErrorShowEnabled(boolean enable) {
		if (showError) {
			errPanel.setVisible(enable);
		}
	}

	public void setMessage(String msg) {
		msgLabel.setText(msg);
	}

	public void setFilterMessage(String msg) {
		filterLabel.setText(msg);
	}

	public void setLastTime(String time) {
		// For example, "10:30" shows as "Last Updated: 10:30".
		tsLabel.setText(TIMESTAMP + " " + time);
	}

	public void setLastTime(Date time) {
		// Uses Date.toString, so the text follows that method's fixed format in the default time
		// zone.
		tsLabel.setText(TIMESTAMP + " " + time.toString());
	}

	public void setPollingMessage(String msg) {
		autorefLabel.setText(msg);
	}

	public void actionPerformed(ActionEvent ae) {
		// Matches the source by identity, because this window is the action listener for every
		// button it builds.
		Object src = ae.getSource();
		if (src == showAllButton) {
			this.showAll();
		} else if (src == filterButton) {
			this.filter();
		} else if (src == refreshButton) {
			this.refresh();
		} else if (src == errButton) {
			this.showErrorDetail();
		}
	}

	// filter change listeners
	public synchronized void addFilterChangeListener(FilterChangeListener flt) {
		if (listeners == null) {
			listeners = new Vector();
		}
		listeners.addElement(flt);
	}

	public synchronized void removeFilterChangeListener(FilterChangeListener flt) {
		if (listeners == null) {
			return;
		}
		listeners.removeElement(flt);
	}

	/**
	 * Returns a copy, and an empty array when nothing was ever added.
	 */
	public synchronized FilterChangeListener[] getFilterChangeListeners() {
		ArrayList returnList = new ArrayList();
		if (listeners != null) {
			returnList.addAll(listeners);
		}
		return (FilterChangeListener[]) returnList
				.toArray(new FilterChangeListener[0]);

	}

	private void fireFilterChange() {
		// When preFilter equals currFilter nothing has changed, so no event is sent and the glass
		// pane is never shown.
		if (preFilter != null && currFilter != null) {
			if (preFilter.equals(currFilter)) {
				return;
			}
		}

		// The wait cursor covers the frame while listeners run on the calling thread.
		this.setBusy();
		FilterChangeEvent event = new FilterChangeEvent(this, preFilter,
				currFilter);
		FilterChangeListener target = null;
		Vector targets = null;

		synchronized (this) {
			if (listeners != null) {
				// have listeners to dispatch this event
				targets = (Vector) listeners.clone();
				if (targets != null) {
					for (int i = 0; i < targets.size(); i++) {
						target = (FilterChangeListener) targets.elementAt(i);
						target.filterChanged(event);
					}
				}
			}
		}
		this.setNormal();
	}

	/*
	 * Resizes the table columns on the event thread once a background worker has run
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {

		SwingWorker worker = new SwingWorker() {
			// Minimum widths by column index before padding; for example, the first column's
			// minimum becomes 120 + 10 = 130.
			private final int[] colWidth = new int[] { 120, 80, 110, 80, 80,
					680 };

			public Object construct() {
				return null;
			}

			// The column model and the table are Swing state, so they change on the event thread.
			public void finished() {
				TableModel tm = eventView.getModel();

				try {
					// Set the initial column widths
					for (int i = 0; i < tm.getColumnCount(); i++) {
						String hdr = eventView.getColumnName(i);

						TableColumn col = eventView.getColumnModel().getColumn(
								i);
						col.setMinWidth(colWidth[i] + 10); // add some padding
					}

					// Autosize the column width to the header/data
					TableColumnModel tcm = eventView.getColumnModel();
					Enumeration e = tcm.getColumns();
					// The subsequent-columns mode is used once to fit the columns to the table.
					// Switching to AUTO_RESIZE_OFF then keeps those widths, so a wider table
					// scrolls sideways in its scroll pane.
					eventView.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
					eventView.sizeColumnsToFit(0);
					eventView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					eventView.sizeColumnsToFit(0);
				} catch (Exception e) {
					// Any exception during sizing goes to the debug trace instead of leaving the
					// method.
					Debug.printTrace(e);
				}
			}
		};
		worker.start();
	}

	/*
	 * Preferred width is the larger of the header width and the widest cell
	 */
	private int getPreferredWidthForColumn(final TableColumn col) {
		// The header width already includes 10 pixels of padding; cell widths include none.
		int hw = columnHeaderWidth(col);
		int cw = widestCellInColumn(col);

		return (hw > cw) ? hw : cw;
	}

	private int columnHeaderWidth(final TableColumn col) {
		TableCellRenderer renderer = col.getHeaderRenderer();
		Component comp = renderer.getTableCellRendererComponent(eventView,
				col.getHeaderValue(), false, false, 0, 0);
		// For example, a header component preferring 64 pixels yields 74.
		int ret = comp.getPreferredSize().width + 10; // padding

		return ret;
	}

	private int widestCellInColumn(final TableColumn col) {
		int c = col.getModelIndex();
		// Stays 0 when the table has no rows, so an empty column's width comes from its header
		// alone.
		int maxw = 0;

		for (int r = 0; r < eventView.getRowCount(); ++r) {
			TableCellRenderer renderer = eventView.getCellRenderer(r, c);
			Component comp = renderer.getTableCellRendererComponent(eventView,
					eventView.getValueAt(r, c), false, false, r, c);
			int width = comp.getPreferredSize().width;

			maxw = (width > maxw) ? width : maxw;
		}

		return maxw;
	}

	static class GlassPane extends JPanel {
		private final EventWindow window;

		public GlassPane(final EventWindow window) {
			this.window = window;

			// Override the pane's characteristics
			setLayout(new BorderLayout());
			super.setOpaque(false);
			// This cursor shows wherever the pane covers the frame while it is visible.
			super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Swallow key events while busy
			super.addKeyListener(new KeyAdapter() {
			});

			// Stop mouse clicks from going any further
			super.addMouseListener(new MouseAdapter() {
			});

			// Mouse motion is taken as well, so dragging and hovering don't reach the table
			// beneath while the pane is visible.
			super.addMouseMotionListener(new MouseMotionAdapter() {
			});
		}
	}
}
