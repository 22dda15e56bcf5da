/*
 * Shows a text area describing a StatusModel and keeps it current: buildWindow registers the
 * window with the model, and each StatusEvent rewrites the text. As a SwitchListener, it also
 * retitles the frame when a SwitchEvent's source reports a different switch name. The frame is
 * made visible during construction.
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

/**
 * Displays overall status information
 *
 */
public class  StatusWindow extends  JFrame implements  StatusListener, 
                                                       SwitchListener  {
                                                       String switchName = null;
/**
 *  The current status.
 */
  private StatusModel model;

  private URL urlCodeBase = null;
  private JTextArea m_text=new JTextArea();
  private JScrollPane scrollPane=new JScrollPane(m_text);


/**
 * Creates and shows the status window for the given switch.
 *
 */
  public StatusWindow(String switchName,URL url,StatusModel mod)  {
    super("Switch Status for " + switchName);
    this.switchName = switchName;
    buildWindow(switchName,url,mod);
  }
  
/**
 * Set up window for drawing
 *
 */
  private void buildWindow(String switchName,URL url,StatusModel mod)  {
    this.urlCodeBase = url;
    this.model=mod;
    // After this registration, every StatusEvent from the model reaches modelChanged and then
    // updateDisplay.
    model.addStatusListener(this);
    this.setSize(360,180);
    this.getContentPane().add(scrollPane, BorderLayout.CENTER);
    this.setVisible(true);
    m_text.setLineWrap(true);
    // Disabled so the user cannot edit the text, with black disabled text so it stays readable.
    m_text.setEnabled(false);
    m_text.setDisabledTextColor(Color.black);
    updateDisplay();
    this.addWindowListener
      
      (new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          // The handler does nothing, so the frame's default close operation decides what closing
          // does.
          this_windowClosing(e);
        }
      }

    );
  }
  
/*
 * Inherited from StatusListener
 *
 */  
  public void modelChanged(StatusEvent sev)
  {
    this.updateDisplay();    
  }

/*
 * Inherited from SwitchListener
 *
 */  
  public void modelChanged(SwitchEvent swev)
  {
    // Casts the event source to SwitchModel; the title changes only when the name differs from the
    // one stored.
    String sName = ((SwitchModel)swev.getSource()).getSwitchName();
    if ( ! switchName.equals(sName) ) 
    {
      switchName = sName;
      this.setTitle("Switch Status for " + switchName);
    }
  }

/**
 *  Window closing event handler; does nothing.
 */
  void this_windowClosing(WindowEvent e)
  {
  }
 
  void updateDisplay()
  {
    // Cleared first so the new text replaces the old one instead of being added after it.
    m_text.setText("");
    String st = StatusModel.swStatusStatement + model.getStatusText();
    // The reason is added only when the status is not HEALTHY. For example, status text Marginal
    // with reason fan gives "The overall switch status is Marginal. \nReason: fan\n".
    if (model.getStatus()!=StatusModel.STATUS_HEALTHY)  
    {
      st += ". \nReason: " + model.getReason();    
      st += "\n";
    }
    m_text.append(st);
  }
}
