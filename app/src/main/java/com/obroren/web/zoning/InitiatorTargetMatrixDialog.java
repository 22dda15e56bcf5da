/*
 * A modal dialog that shows which initiators can reach which targets in a zone configuration, as a
 * chart table with a dot in each cell. The constructor builds an empty CoolChartTable and an
 * InitTgtAccessMap from the given WWNs and configuration. It then calls displayAccessMap, which
 * either loads the table or shows a message label and sets the dialog size; after that the
 * constructor centres the dialog. MatrixCompDeterminator gives the table the same icon for every
 * cell and per-header tooltips.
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

public class InitiatorTargetMatrixDialog extends ZDialog {
    private CoolChartTable              m_accessMapTable;
    private InitTgtAccessMap            m_accessMap;
    private JPanel                      m_accessMapPanel;
    private JLabel                      m_accessMapNoInitiatorsLbl;
    private JScrollPane                 m_accessMapScrPane = null;
    private Configuration                     		m_cfg;
	private JPanel pnl;

    private Fabric m_fabric;
    private Vector m_wwns;

	protected JButton bExit = null;
    
    public InitiatorTargetMatrixDialog(Frame parent, String title, Configuration zc, Vector wwns) {
		super(parent);
		m_cfg = zc;
		m_wwns = wwns;

		getContentPane().setLayout( new BorderLayout() );
		setTitle(title);
		setResizable(true);
		setModal(true);

		// Placed by the parent's size until displayAccessMap has sized the dialog, then centred on
		// the screen by its own size.
		Dimension sz = parent.getSize();
        Dimension  psz = getToolkit().getScreenSize();
		setLocation(psz.width/2 - sz.width/2, psz.height/2 - sz.height/2);

		JPanel bottom = new JPanel();
		bExit = new Exit(this);
		// Makes the exit button three times its natural width and keeps its natural height.
		int preferredWidth = (int)bExit.getPreferredSize().getWidth()*3;
		int preferredHeight = (int)bExit.getPreferredSize().getHeight();
		bExit.setPreferredSize(new Dimension(preferredWidth,preferredHeight));
		bottom.add(bExit);

		getContentPane().add(bottom, BorderLayout.SOUTH);

		// The table starts with empty axes and a 0x0 map; displayAccessMap later supplies the real
		// data through updateData.
		Object[] objs     = new Object[0];
		boolean[][]  map  = new boolean[0][0];

		m_accessMapTable  = new CoolChartTable("Access Map", "Initiators(Unknown*)", "Targets(Unknown*)", objs, objs, map,
							  null, 1, false, this);

	    m_accessMap = new InitTgtAccessMap(m_wwns, m_cfg);
	    m_accessMapPanel = new JPanel(new BorderLayout());
		getContentPane().add(m_accessMapPanel, BorderLayout.CENTER);
		displayAccessMap();
		setLocation(psz.width/2 - getWidth()/2, psz.height/2 - getHeight()/2);
	}

    /**
     * Expects every device to be a WWN. A device marked neither initiator nor target gets a "(*)"
     * suffix, which matches the "Unknown*" axis titles. For example, a WWN named hostA with
     * neither role is shown as "hostA(*)".
     */
    private String[] getMapHeaders(Object[] devices) {
		String[] headers = new String[devices.length];

		for (int i=0; i < devices.length; i++) {
		    WWN wwn = (WWN)devices[i];

            if (! wwn.isTarget() && ! wwn.isInitiator()) {
				headers[i] = new StringBuffer().append(wwn.toNamedString()).append("(*)").toString();
			} else {
				headers[i] = wwn.toNamedString();
			}
		}
		return headers;
	}

    /**
     * Both flags start true. With a null configuration, or when an exception is thrown before they
     * are set, the table branch still runs and shows the table as it stands (empty at first) at
     * 650x480.
     */
    private void displayAccessMap() {
		boolean hasInitiators = true, hasTargets = true;

		if (m_cfg != null) {
		    try {
                hasInitiators = (m_accessMap.getInitiators().length > 0);
                hasTargets = (m_accessMap.getTargets().length > 0);

                // The map, tooltips and headers are loaded only when both lists are non-empty;
                // otherwise the table keeps its old data and the message branch is taken.
                if (hasInitiators && hasTargets) {
					boolean[][] map          = m_accessMap.getMap();

   					MatrixCompDeterminator compDeterminator = new MatrixCompDeterminator(m_accessMap.getInitiatorsTooltips(), m_accessMap.getTargetsTooltips());
   					m_accessMapTable.setComponentDeterminator(compDeterminator);

                    Object[] inits = m_accessMap.getInitiators();
                    Object[] tgts  = m_accessMap.getTargets();
					m_accessMapTable.updateData(inits, tgts, map,
												getMapHeaders(inits), getMapHeaders(tgts));
		 			m_accessMapTable.setCaption(new StringBuffer().append("Access Map for ").append(m_cfg).toString());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println( new StringBuffer().append("Failed to update access map for devices in zone config ").append(m_cfg).toString());
			}
		}

		// Removes any scroll pane or label added earlier, so a repeat call replaces the centre
		// component instead of stacking a second one.
		if (m_accessMapScrPane != null) {
			m_accessMapPanel.remove(m_accessMapScrPane); // don't need it
			m_accessMapScrPane = null;
		}

		if (m_accessMapNoInitiatorsLbl != null) {
			m_accessMapPanel.remove(m_accessMapNoInitiatorsLbl);
			m_accessMapNoInitiatorsLbl = null;
		}

		if (hasInitiators && hasTargets) {
			m_accessMapScrPane = new JScrollPane(m_accessMapTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			m_accessMapScrPane.getViewport().setBackground(Color.white);
			// The table's row header, column header and corner are placed in the scroll pane's
			// header areas, so the labels stay in view while the cells scroll.
			m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
			m_accessMapScrPane.setColumnHeaderView(m_accessMapTable.m_columnHeader);
   			m_accessMapScrPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, m_accessMapTable.m_corner);
			m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);
			setSize(650, 480);
		} else {
			// Defaults to "target". If initiators are missing, including the case where both are
			// missing, the message names "initiator" instead.
			String missing = "target";

			if (! hasInitiators) {
				missing = "initiator";
			}

			// Non-breaking spaces indent both lines of the HTML label by the same amount.
			String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
			String missingDevice = new StringBuffer().append("<html>").append(space).append("Access map cannot be retrieved since you have not selected any <br> ").append(space).append(missing).append(" for your custom defined selection.</html>").toString();

			m_accessMapNoInitiatorsLbl = new JLabel(missingDevice);
			m_accessMapPanel.add(m_accessMapNoInitiatorsLbl, BorderLayout.CENTER);
			setSize(400, 150);
		}

		// Marks the layout as stale and repaints, because components were swapped after the dialog
		// was built.
		invalidate();
		repaint();
	}

	static class Exit extends ActionButton {
		private final InitiatorTargetMatrixDialog dialog;
		public Exit(InitiatorTargetMatrixDialog dialog){
			super("EXIT", null, null, 'e');
			this.dialog = dialog;
		}
        /**
         * Hides the dialog, which releases the modal wait, and then frees its native resources.
         */
        public void actionPerformed(ActionEvent eve) {
            dialog.setVisible(false);
			dialog.dispose();
        }
    }
 	

	/**
	 * Returns the same BLUE_DOT icon for every cell whatever its row or column, with no cell
	 * tooltip, a check-box state of 0 and null label colours. Only the header tooltips vary, and
	 * they are looked up by index.
	 */
	class MatrixCompDeterminator implements CoolChartTableComponentDeterminator {
        private String[] rowHeaderTooltips = null;
        private String[] columnHeaderTooltips = null;

        public MatrixCompDeterminator(String[] rowTooltips, String[] colTooltips) {
            rowHeaderTooltips = rowTooltips;
            columnHeaderTooltips = colTooltips;
        }

		public ImageIcon getImageIcon(int row, int col) {
			ImageIcon blueDot = ZoneAdministration.getInstance().
				getImageIcon("BLUE_DOT");
			return blueDot;
		} // getImageIcon

		public String getImageIconToolTipText(int row, int col) {
			return null;
		} // getImageIconToolTipText

		public int getCheckBoxState(int row, int col) {
			return 0;
		} // getCheckBoxState

		public String getCheckBoxToolTipText(int row, int col) {
			return null;
		} // getCheckBoxTooltip

		public Color getRowLabelColor(int row) {
			return null;
		} // getRowLabelColor

		public String getRowLabelToolTipText(int row) {
			// The row index must be less than the length of the tooltip array passed in, or this
			// throws ArrayIndexOutOfBoundsException; the same holds for column tooltips.
			return rowHeaderTooltips[row];
		} // getRowLabelTooltip

                /**
                 * Replaces the whole row tooltip array; the next lookup uses the new array.
                 */
                public void setRowLabelToolTipText(String[] tooltips) {
                        rowHeaderTooltips = tooltips;
                }

		public Color getColLabelColor(int col) {
			return null;
		} // getColLabelColor
		
		public String getColLabelToolTipText(int col) {
			return columnHeaderTooltips[col];
		} // getColLabelTooltip
		
        public void setColLabelToolTipText(String[] tooltips) {
               columnHeaderTooltips = tooltips;
        }
	} // inner class MatrixCompDeterminator
}
