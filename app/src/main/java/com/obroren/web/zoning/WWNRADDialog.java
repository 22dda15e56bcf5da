/*
 * Provides a modal dialog that shows a list with Select All, Proceed and Cancel buttons for a WWN;
 * a subclass fills listView and implements proceed. Proceed runs the subclass's proceed and then
 * refreshes the right side of the zoning pane it was given. Every button also reports key presses
 * to the dialog, which maps Alt plus a letter, Escape and Enter on the focused button to button
 * clicks.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class WWNRADDialog extends ZDialog implements KeyListener
{
	/**
	 * Indexed by the SELECT_ALL, PROCEED and CANCEL constants below, so the array size BUTTONS
	 * must stay in step with them.
	 */
	protected JButton buttons[] = new JButton[BUTTONS];
	protected JList listView = new JList();
	protected WWN wwn = null;
	private ZoningTabbedPane zonePane = null;

	protected static final int BUTTONS = 3;
	protected static final int SELECT_ALL = 0;
	protected static final int PROCEED = 1;
	protected static final int CANCEL = 2;

	public WWNRADDialog(Frame owner, WWN wwn, ZoningTabbedPane zonePane, String title)
	{
		super(owner);
		this.wwn = wwn;
		this.zonePane = zonePane;
		getContentPane().setLayout(new BorderLayout());
		setSize(650, 380);
		setTitle(title);
		setResizable(true);
		setModal(true);
		setLocationRelativeTo(owner);

		JPanel p = new JPanel();
		buttons[SELECT_ALL] = new SelectAll(this);
		buttons[SELECT_ALL].addKeyListener(this);
		buttons[PROCEED] = new Proceed(this);
		buttons[PROCEED].addKeyListener(this);
		buttons[CANCEL] = new Cancel(this);
		buttons[CANCEL].addKeyListener(this);
		p.add(buttons[SELECT_ALL]);
		p.add(buttons[PROCEED]);
		p.add(buttons[CANCEL]);
		getContentPane().add(p, BorderLayout.SOUTH);

		getContentPane().add(new JScrollPane(listView), BorderLayout.CENTER);
	}

	public abstract void proceed();

	static class SelectAll extends ActionButton
	{
		public SelectAll(WWNRADDialog d)
		{
			super("SELECT_ALL", null, null, 's');
			owner = d;
		}

		private final WWNRADDialog owner;
		public void actionPerformed(ActionEvent e)
		{
			// Selects every row from index 0 to size - 1; for a list of 4 entries this is rows 0
			// through 3.
			owner.listView.setSelectionInterval(0, owner.listView.getModel().getSize() - 1);
		}
	}

	static class Proceed extends ActionButton
	{
		public Proceed(WWNRADDialog d)
		{
			super("PROCEED", null, null, 'p');
			owner = d;
		}

		private final WWNRADDialog owner;
		public void actionPerformed(ActionEvent e)
		{
			owner.proceed();
			// The right side is refreshed only after proceed returns normally, so it shows the
			// result of the subclass's work.
			owner.zonePane.refreshRight();
		}
	}

	static class Cancel extends ActionButton
	{
		public Cancel(WWNRADDialog d)
		{
			super("CANCEL", null, null, 'c');
			owner = d;
		}

		private final WWNRADDialog owner;
		public void actionPerformed(ActionEvent e)
		{
			// Cancel only hides the dialog; it does not dispose it.
			owner.setVisible(false);
		}
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * The tests run in order and each returns after its click, so Escape is caught by the Cancel
	 * test first and triggers Cancel; any exception while handling a key is ignored.
	 */
	public void keyPressed(KeyEvent e)
	{

		try
		{		
			char kField = e.getKeyChar();
			Component focusedComp = getFocusOwner();
			// Enter counts only when the matching button has focus; Alt with P works from any of
			// the three buttons.
			if ((e.isAltDown() && (kField == 'P' || kField == 'p')) || ((kField == '\n') && (focusedComp == buttons[PROCEED])))
			{
				e.consume();
				buttons[PROCEED].doClick();
				return;
			}
			if ((kField == KeyEvent.VK_ESCAPE) || (e.isAltDown() && (kField == 'C' || kField == 'c')) || ((kField == '\n') && (focusedComp == buttons[CANCEL])))
			{
				e.consume();
				buttons[CANCEL].doClick();
				return;
			}
			if ((kField == KeyEvent.VK_ESCAPE) || (e.isAltDown() && (kField == 'S' || kField == 's')) || ((kField == '\n') && (focusedComp == buttons[SELECT_ALL])))
			{
				e.consume();
				buttons[SELECT_ALL].doClick();
				return;
			}
		}
		catch (Exception er)
		{
		}
	}
}
