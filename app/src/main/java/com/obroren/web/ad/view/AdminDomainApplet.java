/*
 * Runs the Admin Domain UI either as an applet in a browser or, through main, inside a JFrame as a
 * standalone application. init builds an ADMainPanel inside a SwingWorker under a progress window.
 * construct adds and initializes the panel, then hands the progress window to finished. finished
 * stops it, reports any init failure in a dialog and, in application mode only, dresses and shows
 * the frame. ADConfig's pending-transaction state drives the warning and close prompts, destroy
 * aborts any open transaction, and close either sends the browser to a closing page or exits the
 * JVM.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;


public class AdminDomainApplet extends WTApplet {

  ADMainPanel mainPanel;

  public AdminDomainApplet() {
    super(WTModule.AdminDomain);
  }

  /* (non-Javadoc)
   * @see com.obroren.web.common.gui.WTApplet#getParentFrame(java.awt.Component)
   */
  public Frame getParentFrame(Component component) {
    // Any failure finding the enclosing frame becomes null, so init gets null instead of an
    // exception.
    try {
      return super.getParentFrame(component);
    } catch (Exception e) {
      return null;
    }
  }

  public void init() {
    super.init();
    // Fetched once and captured by the worker, which uses it as the progress window's owner and,
    // in application mode, as the window it titles and shows.
    final Frame frame = getParentFrame(this);
    SwingWorker worker = new SwingWorker() {
      private volatile Exception initError;

      @Override
      public Object construct() {
        String message = "Please wait ...";
        String module = "Admin Domain";
        BProgressWindow pw = new BProgressWindow(message, module, frame);
        pw.start(9);
        // The field is set and the panel placed in the content pane's center before
        // initializePanel runs.
        mainPanel = new ADMainPanel(AdminDomainApplet.this, pw);
        AdminDomainApplet.this.getContentPane().setLayout(new BorderLayout());
        AdminDomainApplet.this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        // A failure in initializePanel is printed and kept so finished() can report it. The size is
        // still set and the progress window is still returned, so finished() always stops it.
        try {
          mainPanel.initializePanel();
        } catch (Exception e) {
          e.printStackTrace();
          initError = e;
        }
        AdminDomainApplet.this.setSize(750, 650);
        return pw;
      }

      /**
       * Runs on the event-dispatching thread.
       */
      @Override
      public void finished() {
        // get() returns the progress window that construct returned.
        BProgressWindow pw = (BProgressWindow)get();
        pw.stop();
        if (initError != null) {
          JOptionPane.showMessageDialog(frame, "Failed to initialize the Admin Domain panel:\n"
              + initError.getMessage(), "Admin Domain", JOptionPane.ERROR_MESSAGE);
        }
        if (isApplication()) {
          try {
            // The icon's class is resolved on first use through classForName and cached in the
            // static field, so later calls reuse it.
            Image icon = Toolkit.getDefaultToolkit().
            getImage((resourceManagerClass == null ?
                (resourceManagerClass = classForName("com.obroren.web.ad.ResourceManager")) : resourceManagerClass)
                    .getResource("images/ob_ad_16.gif"));
            frame.setIconImage(icon);
            java.net.URL url = getAppContext().getSessionContext().getSessionPeer();
            // The session peer's host prefixes the current title: host switch1 and title AD Admin
            // give switch1 : AD Admin.
            String title = url.getHost() + " : " + frame.getTitle();
            frame.setTitle(title);

            frame.setSize(850, 715);
            frame.validate();
            WTApplet.positionContainer(frame, 0);
            frame.setVisible(true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    };
    worker.start();

  }

  @Override
  public boolean shouldShowWarningDialog() {
    try {
      // Any exception from ADConfig yields false, so no warning is requested.
      return ADConfig.getInstance().isTransactionPending();
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public void destroy() {
    try {
      // Abort failures are ignored so super.destroy always runs.
      ADConfig.getInstance().abortTransaction();
    } catch (Exception e) {
    }
    super.destroy();

  }

  public void close() {
    if (!isApplication()) {
      // Redirect the browser to another web page so that we
      // can close the current browsing window
      String closewinURL = "closewin.html";
      try {
        URL url = new URL(getDocumentBase(), closewinURL);
        getAppletContext().showDocument(url);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
    } else {
      // Application mode: the frame is hidden and released, then the JVM exits with status 0.
      Frame parent = getParentFrame(this);
      parent.setVisible(false);
      parent.dispose();
      System.exit(0);
    }
  }

  public static void main(String[] args) {
    String title = "AD Admin";
    final JFrame frame = new JFrame(title);
    final AdminDomainApplet ad = new AdminDomainApplet();
    // args[0] becomes the ipAddress parameter. setApplication(true) must precede init so that
    // finished takes the branch that sizes and shows this frame.
    ad.setParameter("ipAddress", args[0]);
    ad.setParameter("isResourceEditable", "false");
    ad.setApplication(true);
    frame.getContentPane().add(ad);
    ad.init();
    ad.start();
    // The listener below decides whether to close. With a pending transaction, any answer but Yes,
    // including dismissing the dialog, keeps the window open.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        if (ADConfig.getInstance().isTransactionPending()) {
          int i = JOptionPane.showConfirmDialog(frame, "There are pending changes.\n"+ "The changes will be lost if you do not apply/save these changes.\n\n"+ "Are you sure you want to close?", "Confirm close", JOptionPane.YES_NO_OPTION);
          if (i != JOptionPane.YES_OPTION) return;
        }
        // Hide, destroy (which aborts the transaction), dispose, then close, which exits the JVM
        // in application mode.
        frame.setVisible(false);
        ad.destroy();
        frame.dispose();
        ad.close();
      }
    });

  }

  // Lazily resolved class used to load the frame icon resource
  static Class resourceManagerClass;
  /**
   * Rethrows ClassNotFoundException as NoClassDefFoundError with the same message.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
