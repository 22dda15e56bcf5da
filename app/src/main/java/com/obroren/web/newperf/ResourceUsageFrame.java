/*
 * Opens a window that shows the resource usage panel of one switch, with Refresh and Cancel
 * buttons. The constructor gets the panel from DocFactory, gives it the context and model, and
 * lays it out above the button row. actionPerformed then acts on which button label was clicked.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ResourceUsageFrame extends JFrame implements PerfConstants,
		ActionListener {
	private final String REFRESH = "Refresh";
	private final String CANCEL = "Cancel";
	private ResourceUsePanel m_resPanel;
	PerfContext context;

	public ResourceUsageFrame(PerfContext context_) {
		super("Resource Usage for " + context_.getSwitchData().getSwitchName());
		this.context = context_;
		this.m_resPanel = (ResourceUsePanel) DocFactory.getInstance(context)
				.getDocPanel(17);
		m_resPanel.setContext(context);
		m_resPanel.setModel();
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.add(m_resPanel, BorderLayout.CENTER);

		// put the button in a flow panel
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton but_refresh = new JButton(REFRESH);
		btnPanel.add(but_refresh);
		but_refresh.addActionListener(this);
		JButton but_cancel = new JButton(CANCEL);
		btnPanel.add(but_cancel);
		but_cancel.addActionListener(this);
		c.add(btnPanel, BorderLayout.SOUTH);
		// position and size the frame
		this.setBounds(50, 50, 549, 493);
	}
	public void showContentSync() throws Exception {
		m_resPanel.showContentSync();
	}
	public void showContent() {
		m_resPanel.showContent();
	}

	/**
	 * This is the button click
	 * 
	 * @param e
	 *            Button event
	 */
	public void actionPerformed(ActionEvent e) {
		String arg = e.getActionCommand();
		// A button's action command defaults to its text, so it is matched against the same
		// constants that were used as labels.
		if (arg.equals(REFRESH)) {
			// The synchronous fetch runs on a new thread so the event dispatch thread is not held
			// while it waits; validate and repaint run after it returns. An exception skips them
			// and leaves the old content shown.
			Thread refesh_thread = new Thread() {
				public void run() {
					try {
						ResourceUsageFrame.this.showContentSync();
						ResourceUsageFrame.this.validate();
						ResourceUsageFrame.this.repaint();
					} catch (Exception e) {

					}

				}
			};// end of anonymous class
			refesh_thread.start();
		} else if (arg.equals(CANCEL))
		{
			// hide myself and destroy
			this.setVisible(false);
			this.dispose();

		}

	}

}
