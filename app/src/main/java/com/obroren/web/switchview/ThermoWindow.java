/*
 * Shows a ThermoModel's detailed state text in a wrapping, read-only text area inside its own
 * frame, with the switch name in the title. As the thermo model's listener it rewrites the whole
 * text on every change. As a SwitchListener it changes the title when the switch reports a new
 * name.
 */
package com.obroren.web.switchview;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ThermoWindow extends JFrame implements ThermoListener, SwitchListener {

  private ThermoModel model;

  private URL urlCodeBase = null;

  private JTextArea m_text = new JTextArea();

  private JScrollPane scrollPane = new JScrollPane(m_text);

  private String switchName = null;

  public ThermoWindow(String name, URL url, ThermoModel model) {
    super ("Detailed Temperature Sensor States for " + name);
    switchName = name;
    buildWindow(name, url, model);
  }

  private void buildWindow(String name, URL url, ThermoModel model) {

    this.urlCodeBase = url;

    this.model = model;
    // The model must be non-null here, and the window stays registered with it from then on.
    this.model.addThermoListener(this);

    // put the scrollable text area into the content pane
    getContentPane().add(scrollPane, "Center");
    m_text.setLineWrap(true);
    // Disabling the area stops the text from being edited, and the black disabled color keeps it
    // readable.
    m_text.setEnabled(false);
    m_text.setDisabledTextColor(Color.black);
    updateDisplay();

    addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });

  }

  public void modelChanged(SwitchEvent e) {
    String currentName = ( (SwitchModel) e.getSource()).getSwitchName();
    // The title is reset only when the reported name actually differs from the one already shown.
    if (!this.switchName.equals(currentName)) {
      this.switchName = currentName;
      setTitle("Detailed Temperature Sensor States for " + this.switchName);
    }
  }

  public void modelChanged(ThermoEvent e) {
    updateDisplay();
  }

  void this_windowClosing(WindowEvent e) {
  }

  void updateDisplay()
  {
    m_text.setText(model.getDetailedStates());
  }
}
