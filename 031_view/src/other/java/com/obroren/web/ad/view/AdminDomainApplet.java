/*
 * Runs the Admin Domain module either inside a browser page or, through main, as a standalone
 * window. Startup happens in a SwingWorker: construct starts a progress window, gives the switch
 * factory the code base, and then either shows a notice for Access Gateway mode or builds and
 * initializes the main panel; finished stops the progress window, reports a failed initialization
 * and, for an application, sets up and shows the frame. Pending ADConfig transactions drive the
 * close confirmation, and destroy aborts any transaction before the superclass cleanup.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AdminDomainApplet extends WTApplet {
	private ADMainPanel mainPanel;

        public AdminDomainApplet() {
		super(WTModule.AdminDomain);
	}

	public Frame getParentFrame(Component c) {
		// Any exception from the superclass lookup is swallowed and turned into a null result.
		try {
			return super.getParentFrame(c);
		} catch (Exception e) {
			return null;
		}
	}

	public void init() {
		super.init();
		initModule();
	}

	public void initModule() {

		final Frame frame = getParentFrame(this);

		SwingWorker worker = new SwingWorker() {
			// Set only when initializePanel throws in construct, and read in finished to decide
			// whether the error dialog appears.
			private boolean initFailed;

			public Object construct() {
				final String message = "Please wait ...";
				final String module = "Admin Domain";
				BProgressWindow window = new BProgressWindow(message, module, frame);
				window.start(9);
				// The shared factory gets the code base ahead of the getSwitch call on the next
				// line.
				AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
				// In Access Gateway mode only a red notice is added: mainPanel stays null and
				// setSize is skipped, but the progress window is still returned so finished can
				// stop it.
				if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())
				{
					setActivity("Initializing GUI ...", true);
					JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER));
					JLabel lbl = new JLabel("Switch is in Access Gateway mode, hence can't display Admin Domain Module");
					lbl.setFont(new Font(lbl.getFont().getFontName(), Font.BOLD, 16));
					lbl.setForeground(Color.RED);
					pnl.add(lbl);
					getContentPane().add(pnl);
					return window;
				}

				mainPanel = new ADMainPanel(AdminDomainApplet.this, window);

				getContentPane().setLayout(new BorderLayout());
				getContentPane().add(mainPanel, BorderLayout.CENTER);

				try {
					// A failed panel initialization is printed and reported to the user once loading
					// ends; the size is still set and the window still returned.
					mainPanel.initializePanel();
				} catch (Exception e) {
					e.printStackTrace();
					initFailed = true;
				}
				setSize(750, 650);
				return window;
			}

			public void finished() {
				// Both return paths of construct hand back the progress window, so this cast
				// matches whatever construct produced.
				BProgressWindow window = (BProgressWindow) get();
				window.stop();
				if (initFailed) {
					JOptionPane.showMessageDialog(frame, "Admin Domain could not be loaded completely.", "Admin Domain",
							JOptionPane.ERROR_MESSAGE);
				}

				// Only in application mode is the frame given an icon, title and an 850 by 715
				// size, then preferences are restored and it is shown; any exception in these
				// steps is printed and ignored.
				if (isApplication()) {
					try {
						Image icon = Toolkit.getDefaultToolkit().getImage(ResourceManager.class.getResource("images/ob_ad_16.gif"));
						frame.setIconImage(icon);
						frame.setTitle(getTitle(WTModule.AdminDomain.getDescription()));
						frame.setSize(850, 715);
						frame.validate();
						restorePreferences();
						frame.setVisible(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		};
		worker.start();
	}

	public boolean shouldShowWarningDialog() {
		// A failure while reading the transaction state is treated as nothing pending.
		try {
			return ADConfig.getInstance().isTransactionPending();
		} catch (Exception e) {
			return false;
		}
	}

	public boolean hasPendingChanges() {
		return shouldShowWarningDialog();
	}

	public boolean confirmLogout() {
		final Frame frame = getParentFrame(this);
		// The confirmation appears only when the switch is not in Access Gateway mode, the session
		// has not expired and a transaction is pending; otherwise closing goes ahead. Any answer
		// other than Yes, including dismissing the dialog, returns false.
		boolean isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
		// Report the status of transaction on close
		if (!isAGEnabled && !isSessionExpired() && ADConfig.getInstance().isTransactionPending()) {
			int choice = JOptionPane.showConfirmDialog(frame, "There are pending changes.\nThe changes will be lost if you do not apply/save these changes.\n\nAre you sure you want to close?", "Confirm close",
					JOptionPane.YES_NO_OPTION);

			if (choice == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	public void destroy() {

		// Errors from aborting are ignored so that super.destroy always runs.
		try {
			ADConfig.getInstance().abortTransaction();
		} catch (Exception e) {
		}

		super.destroy();
	}

	public void close() {
		// In a browser the page moves to closewin.html resolved against the document base; as an
		// application the frame is hidden and disposed, and the JVM exits only when this is not a
		// sub-module.
		if (!isApplication()) {
			String closewinURL = "closewin.html";

			try {
				URL url = new URL(getDocumentBase(), closewinURL);
				getAppletContext().showDocument(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
                        Frame frame = getParentFrame(this);
                        frame.setVisible(false);
                        frame.dispose();
                        if (!isSubModule()) {
                            System.exit(0);
                        }
		}
	}

	public static void main(String[] args) {
		WTApplet.setLookAndFeel();
		String title = "AD Admin";
		final JFrame frame = new JFrame(title);

		final AdminDomainApplet ad = new AdminDomainApplet();
		// args[0] becomes the ipAddress parameter, so starting with no arguments throws
		// ArrayIndexOutOfBoundsException.
		ad.setParameter("ipAddress", args[0]);
		ad.setParameter("isResourceEditable", "false");
		ad.setApplication(true);

		frame.getContentPane().add(ad);
		ad.init();
		ad.start();

		// The window listener makes the decision instead; after confirmation it hides the frame,
		// destroys, disposes, closes and exits.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (ad.confirmLogout()) {
					frame.setVisible(false);
					ad.destroy();
					frame.dispose();
					ad.close();
					System.exit(0);
				}
			}
		});
	}
}
