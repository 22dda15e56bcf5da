/*
 * A frame that shows a fan's detailed state text in a read-only, wrapping text area. It registers
 * itself on the FanModel when built, so each model notice refreshes the text. As a SwitchListener
 * it retitles itself when the switch reported by a SwitchEvent gets a new name.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FanWindow extends JFrame implements FanListener, SwitchListener {
    private FanModel model;
    private URL urlCodeBase = null;
    private JTextArea m_text = new JTextArea();
    private JScrollPane scrollPane = new JScrollPane(m_text);
    private String switchName = null;

    /**
     * switchName must not be null, because modelChanged(SwitchEvent) calls equals on it. The model
     * must not be null either, because buildWindow registers on it.
     */
    public FanWindow (String switchName, URL urlCodeBase, FanModel model) {
        super("Detailed Fan States for " + switchName);
        this.switchName = switchName;
        buildWindow(switchName, urlCodeBase, model);
    }

    /**
     * The same window for a switch of the given type.
     */
    public FanWindow (String switchName, URL urlCodeBase, FanModel model, int switchType) {
        this(switchName, urlCodeBase, model);
    }

    /**
     * The text area is disabled so it can't be edited. The disabled text color is set to black so
     * the text stays readable. updateDisplay fills it at once, without waiting for the first
     * notice.
     */
    private void buildWindow(String switchName,
                           URL urlCodeBase, FanModel model) {
        this.urlCodeBase = urlCodeBase;
        this.model = model;

        model.addFanListener(this);

        getContentPane().add(scrollPane, BorderLayout.CENTER);

        m_text.setLineWrap(true);
        m_text.setEnabled(false);
        m_text.setDisabledTextColor(Color.black);
        updateDisplay();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
    }

    public void modelChanged(FanEvent fanEvent) {
        updateDisplay();
    }

    /**
     * The event's source must be a SwitchModel or the cast throws. The title is reset only when
     * the name differs.
     */
    public void modelChanged(SwitchEvent switchEvent) {
        String sName = ((SwitchModel)switchEvent.getSource()).getSwitchName();

        if (!switchName.equals(sName)) {
            switchName = sName;
            setTitle ("Detailed Fan States for " + switchName);
        }
    }

    void this_windowClosing(WindowEvent e) {
    }

    void updateDisplay() {
        m_text.setText(model.getDetailedStates());
    }
}
