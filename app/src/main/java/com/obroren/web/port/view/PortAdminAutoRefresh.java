/*
 * Builds two Swing panels that drive the shared refresh controller. The button asks the controller
 * to refresh all refreshers now. Checking the box applies the interval and then restarts polling,
 * and unchecking it holds polling. Pressing Enter in the interval field also applies the interval.
 */
package com.obroren.web.port.view;

import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The port admin refresh controls: "Refresh" has every port view refresher run now; "Auto Refresh"
 * with its interval (seconds) lets them poll at that interval, unchecked they hold.
 */
public class PortAdminAutoRefresh {

    private static final int MIN_INTERVAL = 15;

    /**
     * The box starts checked, but no item event fires at construction, so the interval reaches the
     * controller only once the box is toggled or Enter is pressed.
     */
    private final JCheckBox refreshCheckBox = new JCheckBox("Auto Refresh", true);

    private final JTextField refreshIntervalField = new JTextField(String.valueOf(MIN_INTERVAL), 4);

    private final JButton refreshButton = new JButton("Refresh");

    public PortAdminAutoRefresh() {
        refreshButton.setToolTipText("Refresh all port information now");
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FCTabRefreshController.getInstance().refreshAllRefreshers();
            }
        });
        refreshCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                refreshIntervalField.setEnabled(refreshCheckBox.isSelected());
                if (refreshCheckBox.isSelected()) {
                    // The interval is applied before the restart so that the refreshers restart
                    // with the new period.
                    applyInterval();
                    FCTabRefreshController.getInstance().restartAllRefreshers();
                } else {
                    FCTabRefreshController.getInstance().holdAllRefreshers();
                }
            }
        });
        refreshIntervalField.setToolTipText("Auto-Refresh interval in seconds (at least " + MIN_INTERVAL + ")");
        refreshIntervalField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyInterval();
            }
        });
    }

    /** Takes the interval field's seconds (at least the minimum) as the refreshers' polling period. */
    private void applyInterval() {
        int seconds;
        // Blank or non-numeric text falls back to the minimum, as does any value below it. For
        // example, "abc" and "5" both become 15, while "30" stays 30.
        try {
            seconds = Integer.parseInt(refreshIntervalField.getText().trim());
        } catch (NumberFormatException e) {
            seconds = MIN_INTERVAL;
        }
        if (seconds < MIN_INTERVAL) {
            seconds = MIN_INTERVAL;
        }
        // The clamped value is written back, so " 5 " shows as "15".
        refreshIntervalField.setText(String.valueOf(seconds));
        // The multiplication is done in long, so a large int entry cannot overflow. For example,
        // 30 seconds gives 30000 ms.
        FCTabRefreshController.getInstance().setPollingInterval(seconds * 1000L);
    }

    /**
     * Each call builds a new panel around the same components, and adding a component to a new
     * parent removes it from the old one.
     */
    public JPanel getAutoRefreshPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(refreshCheckBox);
        panel.add(new JLabel("Interval (sec):"));
        panel.add(refreshIntervalField);
        return panel;
    }

    public JPanel getManualRefreshPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(refreshButton);
        return panel;
    }

    public JTextField getRefreshIntervalField() {
        return refreshIntervalField;
    }

    public JCheckBox getRefreshCheckBox() {
        return refreshCheckBox;
    }
}
