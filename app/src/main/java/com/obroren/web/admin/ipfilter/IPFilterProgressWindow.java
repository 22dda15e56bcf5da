package com.obroren.web.admin.ipfilter;

import com.obroren.dm.ipfilter.dao.IPFilterController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * An undecorated progress window with a fixed heading, a progress bar and an Abort button. start
 * and startIndeterminate show it; stop hides it.
 */
public final class IPFilterProgressWindow extends JWindow
{

  //===========================================================
  // Member variables
  //===========================================================

  private JProgressBar progressBar;
  private String       message;
  private JLabel       messageLabel;
  private Window       owner;

  private JButton abortBtn = new JButton("Abort");

  //===========================================================
  // Public methods
  //===========================================================

  /**
   * Creates a new instance of IPFilterProgressWindow.
   *
   * @param message  The message for this progress window.
   * @param owner  The window that owns this progress window.
   */
    public IPFilterProgressWindow(String message, Window owner)
  {
    super(owner);
    this.message      = message;
    this.owner        = owner;

    messageLabel      = new JLabel(this.message);

    progressBar       = new JProgressBar();
    progressBar.setStringPainted(true);

    Container container = getContentPane();
    container.setLayout(new BorderLayout());
    container.add(BorderLayout.CENTER, createMainPanel());
  }


  //-----------------------------------------------------------

  /**
   * Retrieve the progress bar used in this progress window.
   *
   * @return JProgressBar  The progress bar.
   */
  public JProgressBar getProgressBar()
    {
      return progressBar;
    }

  //-----------------------------------------------------------

  /**
   * Start this progress window with the specified maximum value for the
   * progress bar.
   *
   * @param maximum  The maximum value for the progress bar.
   */
  public void start(int maximum)
  {
    progressBar.setMinimum(0);
    progressBar.setMaximum(maximum);

    // pack() sizes the window to its contents, then the width is doubled: a packed 200x60 window
    // becomes 400x60.
    pack();

    Dimension dialogDimension = getSize();
    setSize(dialogDimension.width * 2, dialogDimension.height);

    updateLocation();
  }


  //-----------------------------------------------------------

  /**
   * Set the maximum value for the progress bar used by this progress window.
   *
   * @param maximum  The new maximum value for the progress bar.
   */
  public void setMaximum(int maximum)
  {
    progressBar.setMaximum(maximum);
  }


  //-----------------------------------------------------------

  /**
   * Increase the current value of the progress bar used by this progress
   * window by 1.
   */
  public void increaseProgress()
  {
    // The bar's model keeps the value within its range, so calls past the maximum leave it at the
    // maximum.
    setProgress(progressBar.getValue()+1);
  }

  //-----------------------------------------------------------

  /**
   * Set the current value of the progress bar.
   *
   * @param value The new value for the progress bar.
   */
  public void setProgress(int value)
  {
    progressBar.setValue(value);
  }

  //-----------------------------------------------------------

  /**
   * Stop this progress window.
   */
  public void stop()
  {
      // Restores the determinate look with the percentage string, so a later start() shows
      // progress again.
      setVisible(false);

      progressBar.setIndeterminate(false);
      progressBar.setStringPainted(true);
  }


  //-----------------------------------------------------------

  /**
   * Set the text to be displayed in this progress window.
   *
   * @param message  The new text to be displayed in this window.
   */
  public void setActivity(String message)
  {
    updateLabel(messageLabel, message);
  }

  //-----------------------------------------------------------

  /**
   * Set this progress bar to be indeterminate. This will set the progress bar
   * so that it does not show the progress. The thread which launched this
   * progress dialog should explicitly stop this progress bar.
   */
  public void startIndeterminate()
    {
      // The percentage string is turned off because an indeterminate bar has no value to show; the
      // caller must call stop() to end it.
      progressBar.setStringPainted(false);
      progressBar.setIndeterminate(true);

      pack();

      Dimension dialogDimension = getSize();
      setSize(dialogDimension.width * 2, dialogDimension.height);

      updateLocation();
    }


  //-----------------------------------------------------------

  /**
   * Set this progress bar to be indeterminate. If the input parameter is set
   * to true, then the progress bar will not show the progress. It can be 
   * reverted back by setting this variable to false.
   */
  public void setIndeterminate(boolean indeterminate)
  {
    progressBar.setIndeterminate(indeterminate);
  }

  //===========================================================
  // Private methods
  //===========================================================

  /**
   * Position the window relative to the owner, or centered on the screen
   * if there is no owner, and show it.
   */
  private void updateLocation()
  {
    // With no owner the window is centered on the screen, and negative positions are clamped to 0
    // when the window is larger than the screen. Example: 400x60 on 1024x768 goes to (312, 354).
    if(owner != null)
    {
      setLocationRelativeTo(owner);
    }
    else
    {
      Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension dialogDimension = getSize();
      int x = 0;
      int y = 0;

      if(screenDimension != null)
      {
        x = (screenDimension.width-dialogDimension.width)/2;
        y = (screenDimension.height-dialogDimension.height)/2;

        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;
      }

      setLocation(x, y);
    }

      // Both start methods reach here, so positioning always ends by showing the window.
      setVisible(true);
  }


//-----------------------------------------------------------

  /**
   * Creates the main panel to be added to this progress window.
   *
   * @return JPanel  The panel for this progress window.
   */
  private JPanel createMainPanel()
  {
    JPanel mainPanel = new JPanel(new BorderLayout(8,8));
    mainPanel.add(BorderLayout.NORTH, new JLabel("IP Filter operation in progress"));
    mainPanel.add(BorderLayout.CENTER, progressBar);
    mainPanel.add(BorderLayout.SOUTH, messageLabel);

    JPanel buttonPanel = new JPanel(new FlowLayout( FlowLayout.TRAILING) );
    buttonPanel.add(abortBtn);

    mainPanel.setBorder( BorderFactory.createCompoundBorder( 
                                BorderFactory.createLineBorder( Color.BLACK),
                                 BorderFactory.createEmptyBorder( 10 , 10 , 10 , 10)));
    // Abort releases the controller's transaction only when one is held, then hides this window.
    abortBtn.addActionListener( new ActionListener()
    {
	    public void actionPerformed( ActionEvent e)
	    {
		IPFilterController con = IPFilterController.getIPFilterController();
		if( con.getTransactionId() != null)
		{
		    con.releaseTransaction();
		}
		stop();
	    }
    });
    return mainPanel;
  }


//-----------------------------------------------------------

  /**
   * Sets the text of the specified label and repaints it immediately.
   */
  private void setLabelProperties(JLabel label, String text)
  {
    label.setText(text);

    repaintLabelImmediately(label);
  }

//-----------------------------------------------------------

  /**
   * <code>updateLabel</code> is used to update the specified label with the
   * specified text. If the current thread is not in the event dispatching
   * queue, then this method invokes the <code>invokeLater</code> method to
   * add this message to the event dispatch queue so as to update the label.
   *
   * If the current thread is already in the event dispatching queue, then
   * this method will directly update the label using the specified text.
   *
   * @param label  The label to be modified.
   * @param text   The new text for the label.
   *
   */
  private void updateLabel(final JLabel label, final String text)
  {
    if(SwingUtilities.isEventDispatchThread())
    {
      setLabelProperties(label, text);
    }
    else
    {
     Runnable clLabelUpdater = new Runnable()
      {
       public void run()
       {
        setLabelProperties(label, text);
       }
      };
      SwingUtilities.invokeLater(clLabelUpdater);
    }
  }

//-----------------------------------------------------------

  /**
   * Repaint the specified JComponent immediately using paintImmediately.
   *
   * @param label  The component to be repainted.
   */
  private void repaintLabelImmediately(JComponent label)
  {
    // A null component is ignored; the whole current bounds are repainted, so a label not yet laid
    // out paints an empty area.
    if(label == null)
      return;

      int width  = label.getWidth();
      int height = label.getHeight();
      Rectangle rect = new Rectangle( 0, 0, width, height);
      label.paintImmediately(rect);
  }
}
