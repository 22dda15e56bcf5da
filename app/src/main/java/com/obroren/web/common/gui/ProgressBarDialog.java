/*
 * Shows an undecorated window, owned by the given frame, with a message, an indeterminate progress
 * bar and an elapsed-seconds label. After showTime starts the counting thread, the thread posts a
 * new label text about once a second to the event dispatch thread. dispose stops the thread
 * through a shared flag and then closes the window.
 */
package com.obroren.web.common.gui;

import com.obroren.gui.common.BrcdJFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ProgressBarDialog extends JWindow {

	private JLabel timeLabel;
	/**
	 * A Thread can be started only once, so showTime may be called at most once per dialog.
	 */
	private UpdateTime timeThread;
	
	public ProgressBarDialog(BrcdJFrame frame, String message, Dimension dialogDim) {
		super(frame);
		getContentPane().setLayout(new BorderLayout());
		setSize(dialogDim);
		// Passing null centers the window on the screen, not on the owner frame.
		setLocationRelativeTo(null);
		JLabel msg = new JLabel(message);
		msg.setFont(new Font("Arial", Font.BOLD, 16));
		
		JProgressBar jpb = new JProgressBar();
		jpb.setIndeterminate(true);
		
		timeLabel = new JLabel();
		timeThread = new UpdateTime(this);
		
		GridBagLayout gb = new GridBagLayout();
		JPanel loadPanel = new JPanel(gb);
		loadPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.BLACK, Color.WHITE), ""));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gb.setConstraints(msg, gbc);
		
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;	
		gb.setConstraints(jpb, gbc);
		
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gb.setConstraints(timeLabel, gbc);
		
		loadPanel.add(msg);
		loadPanel.add(jpb);
		loadPanel.add(timeLabel);
		
		getContentPane().add(loadPanel, BorderLayout.CENTER);
	}
	
	public void showTime() {
		timeThread.start();
	}
	
	public void dispose() {
		// The thread may be mid-sleep, so it exits at its next flag check, up to about a second
		// later.
		timeThread.stopIncrementing();
		super.dispose();
	}
	
	private void updateDisplayTime(String time) {
		final String sTime = time;
		
		Runnable t = new Runnable() {
			public void run() {
				timeLabel.setText(sTime + " seconds");
			}
		};
		// The label changes on the event dispatch thread, not on the counting thread.
		SwingUtilities.invokeLater(t);
	}

	static class UpdateTime extends Thread {
		private int timeInSeconds;
		/**
		 * Volatile so the flag set by dispose on another thread is seen by the loop.
		 */
		private volatile boolean stopThread;
		private final ProgressBarDialog dialog;
		
		UpdateTime(ProgressBarDialog dialog) {
			super();
			this.dialog = dialog;
			timeInSeconds = 0;
			stopThread = false;
		}
		
		public void run() {
			while (!stopThread) {
				// The count is posted before sleeping, so the label reads 0 at once, then 1, 2 and
				// so on.
				dialog.updateDisplayTime(String.valueOf(timeInSeconds));
				try {
					sleep(1000);
					timeInSeconds++;
				} catch(Exception ex) {
					// An interrupted sleep skips the increment, and the loop continues unless
					// stopped.
					ex.printStackTrace();
				}
			}
		}
		
		public void stopIncrementing() {
			stopThread = true;
		}
	}

	
}
