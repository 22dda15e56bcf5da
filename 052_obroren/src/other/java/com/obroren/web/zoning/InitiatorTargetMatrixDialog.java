/*
 * Modal dialog showing which initiators can reach which targets in one zone configuration, drawn
 * as a grid of dots with a header for each WWN. The constructor builds an empty CoolChartTable and
 * an InitTgtAccessMap from the given WWNs and configuration. displayAccessMap then copies the
 * map's initiators, targets, boolean matrix and tooltips into the table. It puts either the
 * scrolling table or a no-initiators label into the centre panel, and the Exit button hides and
 * disposes the dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class InitiatorTargetMatrixDialog extends ZDialog {

	/**
	 * Supplies per-cell rendering for the table: the same blue dot for every cell, checkbox state
	 * 0 and no label colours. Header tooltips are looked up by index in the arrays given at
	 * construction, so those arrays must be at least as long as the row and column counts.
	 */
	class MatrixCompDeterminator implements CoolChartTableComponentDeterminator {
		public MatrixCompDeterminator(String[] rowHeaderTooltips,
				String[] columnHeaderTooltips) {
			this.rowHeaderTooltips = rowHeaderTooltips;
			this.columnHeaderTooltips = columnHeaderTooltips;
		}

		public ImageIcon getImageIcon(int row, int col) {
			ImageIcon imageIcon;
			imageIcon = ZoneAdministration.getInstance()
			.getImageIcon("BLUE_DOT");
			return imageIcon;
		}

		public String getImageIconToolTipText(int row, int col) {
			return null;
		}

		public int getCheckBoxState(int row, int col) {
			return 0;
		}

		public String getCheckBoxToolTipText(int row, int col) {
			return null;
		}

		public Color getRowLabelColor(int row) {
			return null;
		}

		public String getRowLabelToolTipText(int row) {
			return rowHeaderTooltips[row];
		}

		public void setRowLabelToolTipText(String[] rowHeaderTooltips) {
			this.rowHeaderTooltips = rowHeaderTooltips;
		}

		public Color getColLabelColor(int col) {
			return null;
		}

		public String getColLabelToolTipText(int col) {
			return columnHeaderTooltips[col];
		}

		public void setColLabelToolTipText(String[] columnHeaderTooltips) {
			this.columnHeaderTooltips = columnHeaderTooltips;
		}

		private String[] rowHeaderTooltips = null;
		private String[] columnHeaderTooltips = null;
	}

	public InitiatorTargetMatrixDialog(Frame frame, String title,
			Configuration cfg, Vector wwns) {
		super(frame);
		this.m_cfg = cfg;
		this.m_wwns = wwns;
		getContentPane().setLayout(new BorderLayout());
		setTitle(title);
		setResizable(true);
		setModal(true);
		JPanel p = new JPanel();
		bExit = new Exit(this);
		// The exit button is made three times its natural width while keeping its height.
		int width = (int) bExit.getPreferredSize().getWidth() * 3;
		int height = (int) bExit.getPreferredSize().getHeight();
		bExit.setPreferredSize(new Dimension(width, height));
		p.add(bExit);
		getContentPane().add(p, BorderLayout.SOUTH);
		// The table starts with no rows, columns or cells, so it exists before displayAccessMap
		// fills it.
		Object[] emptyList = new Object[0];
		boolean[][] emptyMatrix = new boolean[0][0];
		m_accessMapTable = new CoolChartTable("Access Map", "Initiators(Unknown*)", "Targets(Unknown*)",
		                                    emptyList, emptyList, emptyMatrix, null, 1, false, this);
		m_accessMap = new InitTgtAccessMap(m_wwns, m_cfg);
		m_accessMapPanel = new JPanel(new BorderLayout());
		getContentPane().add(m_accessMapPanel, BorderLayout.CENTER);
		displayAccessMap();
		setLocationRelativeTo(frame);
	}

	/**
	 * Builds header labels in the same order as items, which must all be WWNs. A WWN that is
	 * neither a target nor an initiator gets "(*)" appended, matching the Unknown* note in the
	 * axis labels, so an unclassified device named host1 shows as host1(*).
	 */
	private String[] getMapHeaders(Object[] items) {
		String[] results = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			WWN wwn = (WWN) items[i];
			if (wwn.isTarget() || wwn.isInitiator()) {
				results[i] = wwn.toNamedString();
			} else {
				results[i] = wwn.toNamedString() + "(*)";
			}
		}
		return results;
	}

	/**
	 * Initialize Access Map.
	 */
	private void displayAccessMap() {
		// Starts true, so with no configuration the empty table is still shown rather than the
		// no-initiators label.
		boolean hasInitiators = true;

		if (m_cfg != null) {
			try {
				hasInitiators = (m_accessMap.getInitiators().length > 0);
				if (hasInitiators) {
					boolean[][] boolMap = m_accessMap.getMap();
					// set tooltips: tooltip for rows contains name of target,
					// columns - name of initiator.
					MatrixCompDeterminator comDet = new MatrixCompDeterminator(
							m_accessMap.getTargetsTooltips(), m_accessMap
							.getInitiatorsTooltips());
					m_accessMapTable.setComponentDeterminator(comDet);
					WWN[] initiators = m_accessMap.getInitiators();
					WWN[] targets = m_accessMap.getTargets();
					m_accessMapTable.updateData(initiators,
							targets, boolMap, getMapHeaders(initiators),
							getMapHeaders(targets));
					m_accessMapTable.setCaption("Access Map for " + m_cfg);
				}

			} catch (java.lang.Exception ex) {
				// A failure while reading the map is logged, and the panel is still rebuilt using
				// whatever hasInitiators held at that moment.
				ex.printStackTrace();
				System.out
				.println("Failed to update access map for devices in zone config "
						+ m_cfg);
			}
		}
		// Components from an earlier call are removed first, so repeated calls replace the views
		// in the centre panel rather than stacking them.
		if (m_accessMapScrPane != null) {
			m_accessMapPanel.remove(m_accessMapScrPane);
			m_accessMapScrPane = null;
		}
		if (m_accessMapNoInitiatorsLbl != null) {
			m_accessMapPanel.remove(m_accessMapNoInitiatorsLbl);
			m_accessMapNoInitiatorsLbl = null;
		}
		if (hasInitiators) {
			m_accessMapScrPane = new JScrollPane(m_accessMapTable,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			JViewport vp = m_accessMapScrPane.getViewport();
			vp.setBackground(Color.white);
			// The table's own row header, column header and corner are installed in the scroll
			// pane, so the headers stay fixed while the grid scrolls.
			m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
			m_accessMapScrPane
			.setColumnHeaderView(m_accessMapTable.m_columnHeader);
			m_accessMapScrPane.setCorner(JScrollPane.UPPER_LEFT_CORNER,
					m_accessMapTable.m_corner);
			m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);
			// The dialog is sized 650 by 480 for a table and 400 by 150 for the message label.
			setSize(650, 480);
		} else {
			m_accessMapNoInitiatorsLbl = new JLabel(
			"   No access map because there are no initiators in this zone configuration.");
			m_accessMapPanel.add(m_accessMapNoInitiatorsLbl,
					BorderLayout.CENTER);
			setSize(400, 150);
		}
		this.invalidate();
		this.repaint();
	}

	private CoolChartTable m_accessMapTable;

	private InitTgtAccessMap m_accessMap;

	private JPanel pnl;

	private JLabel m_accessMapNoInitiatorsLbl;

	private JScrollPane m_accessMapScrPane = null;

	private Configuration m_cfg;

	private Vector m_wwns;

	private JPanel m_accessMapPanel;

	protected JButton bExit = null;

	private Fabric m_fabric;

	static class Exit extends ActionButton {
		private final InitiatorTargetMatrixDialog owner;

		public Exit(InitiatorTargetMatrixDialog itmatrixdialog) {
			super("EXIT", null, null, 'e');
			owner = itmatrixdialog;
		}

		public void actionPerformed(ActionEvent actionevent) {
			owner.setVisible(false);
			owner.dispose();
		}
	}
}
