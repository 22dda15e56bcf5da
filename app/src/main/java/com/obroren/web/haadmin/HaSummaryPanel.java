/*
 * Shows an HaDoc's summary in a four-row label/value grid: chassis name, active CP, a coloured HA
 * status badge and last failover time. The constructor builds the grid once and starts the badge
 * red with no text. Each updatePanel call then rewrites every value and the badge colours from the
 * given doc, which must be non-null.
 */
package com.obroren.web.haadmin;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The summary above the tabs: chassis, active CP, the switch's summary status of HA and the time
 * of the last failover.
 */
public class HaSummaryPanel extends JPanel {

    JLabel chassisLabel = new JLabel("Chassis:");
    JLabel chassisValue = new JLabel();
    JLabel activeCpLabel = new JLabel("Active CP:");
    JLabel activeCpValue = new JLabel();
    JLabel statusLabel = new JLabel("HA Status:");
    JLabel statusValue = new JLabel();
    JLabel failoverLabel = new JLabel("Last Failover:");
    JLabel failoverValue = new JLabel();

    public HaSummaryPanel() {
        super(new GridLayout(4, 2, 0, 0));

        // The badge must be opaque for its background colour to show. The FlowLayout wrapper keeps
        // it at its preferred width instead of filling the grid cell.
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setForeground(Color.white);
        statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_RED);
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        statusPanel.add(statusValue);

        // Grid cells fill left to right, so each label sits beside the value added right after it.
        add(chassisLabel);
        add(chassisValue);
        add(activeCpLabel);
        add(activeCpValue);
        add(statusLabel);
        add(statusPanel);
        add(failoverLabel);
        add(failoverValue);
    }

    /**
     * Shows the summary of the doc. Summary status 1 is non-disruptive failover ready (green),
     * 2 disruptive failover ready (yellow), any other value not ready (red).
     */
    public void updatePanel(HaDoc doc) {
        chassisValue.setText(doc.getChassisName());
        // For example, an active CP of 1 shows as "CP1".
        activeCpValue.setText("CP" + doc.getActiveCP());
        failoverValue.setText(doc.getLastFailoverTime());

        String text;
        Color background;
        // The text stays white except on the yellow badge, where case 2 switches it to black.
        Color foreground = Color.white;
        switch (doc.getSummaryStatus()) {
            case 1:
                text = "Non-Disruptive Failover Ready";
                background = HaAdminConstantsIf.COLOR_STATUS_GREEN;
                break;
            case 2:
                text = "Disruptive Failover Ready";
                background = HaAdminConstantsIf.COLOR_STATUS_YELLOW;
                foreground = Color.black;
                break;
            default:
                text = "Not Ready for Failover";
                background = HaAdminConstantsIf.COLOR_STATUS_RED;
        }
        // The spaces pad the text away from the coloured badge's edges.
        statusValue.setText(" " + text + " ");
        statusValue.setBackground(background);
        statusValue.setForeground(foreground);
    }
}
