/*
 * Non-modal find dialog: subclasses supply the Searchable page, and doSearch either steps through
 * the cached result of the last search or runs a new one. The cache is keyed on the text, the
 * match-case and whole-word boxes and the page, held in toSearch, toMatchCase, toMatchWholeWord
 * and page. Wrap-around is not part of that key and only changes how stepping behaves. Keyboard
 * shortcuts reach the Next and Exit buttons through keyPressed.
 */
package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public abstract class GeneralSearchDialog extends ZoningDialog implements
		KeyListener {
	static class Next extends ActionButton {
		private final GeneralSearchDialog owner;

		public Next(GeneralSearchDialog generalsearchdialog) {
			super("NEXT", null, null, 'n');
			owner = generalsearchdialog;
		}

		public void actionPerformed(ActionEvent actionevent) {
			owner.doSearch();
		}
	}

	static class Exit extends ActionButton {
		private final GeneralSearchDialog owner;

		public Exit(GeneralSearchDialog generalsearchdialog) {
			super("EXIT", null, null, 'e');
			owner = generalsearchdialog;
		}

		public void actionPerformed(ActionEvent actionevent) {
			owner.setVisible(false);
			owner.dispose();
		}

	}

	public GeneralSearchDialog(Frame frame, String s) {
		super(frame, s);
		buttons[0] = new Next(this);
		buttons[1] = new Exit(this);
		// Key listeners on both buttons let the shortcuts in keyPressed work while either button
		// has focus.
		buttons[0].addKeyListener(this);
		buttons[1].addKeyListener(this);
		String s1 = ZoneAdministration.getInstance().getResource().getString(
				"MEMBER_NAME");
		addComponent(new ZLabel(s1), 10, 11, 4, 40, 4);
		// Enter in the text field runs the same search as the Next button.
		textField.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				doSearch();
			}

		});
		textField.setBackground(Color.white);
		addComponent(textField, 14, 11, 6, 40, 4);
		addComponent(buttons[0], 14, 56, 6, 20, 4);
		addComponent(buttons[1], 22, 56, 6, 20, 4);
		addComponent(jcbMatchCase, 22, 11, 6, 40, 4);
		addComponent(jcbWholeWord, 27, 11, 6, 40, 4);
		addComponent(jcbWrapAround, 32, 11, 6, 40, 4);
		setModal(false);
	}

	protected abstract Searchable getCurrentPageToSearch();

	private void doSearch() {
		String s = textField.getText();
		if (s == null || s.equals("")) {
			return;
		}
		// Repeating the same query on the same page advances through the cached result instead of
		// searching again.
		if (s.equals(toSearch)
				&& jcbMatchCase.isSelected() == toMatchCase
				&& jcbWholeWord.isSelected() == toMatchWholeWord
				&& getCurrentPageToSearch() == page) {
			try {
				// With wrap-around the index cycles, so with three results index 2 goes to 0;
				// without it the index stops at the last result. A null result, or an empty one
				// with wrap-around on, throws here and is ignored, and the not-found message below
				// reports it.
				if (jcbWrapAround.isSelected() || current < result.length - 1) {
					current = (current + 1) % result.length;
				}
			} catch (Exception exception) {
				// Do Nothing
			}
		} else {
			// Any change in text, options or page reruns the search and restarts at the first hit.
			page = getCurrentPageToSearch();
			result = page.search(s, jcbMatchCase.isSelected(), jcbWholeWord
					.isSelected());
			toSearch = s;
			toMatchCase = jcbMatchCase.isSelected();
			toMatchWholeWord = jcbWholeWord.isSelected();
			current = 0;
		}
		if (result == null || result.length == 0) {
			String s1 = ZoneAdministration.getInstance().getResource()
					.getString("ITEM_NOT_FOUND");
			JOptionPane.showMessageDialog(this, s1);
			return;
		}
		setSelection();
		// Without wrap-around, this notice repeats on every Next press while the index stays on
		// the last result.
		if (jcbWrapAround.isSelected() == false
				&& current == result.length - 1) {
			String s2 = ZoneAdministration.getInstance().getResource()
					.getString("SEARCH_TO_END");
			JOptionPane.showMessageDialog(this, s2);
		}
	}

	/**
	 * Selects the current hit on the page; any exception is ignored.
	 */
	private void setSelection() {
		try {
			page.setSelection(result[current]);
		} catch (Exception exception) {
			// Do Nothing
		}
	}

	protected JButton buttons[] = new JButton[2];

	private JTextField textField = new JTextField();

	private Searchable page;

	private Object result[];

	private String toSearch;

	private boolean toMatchCase;

	private boolean toMatchWholeWord;

	private int current;

	private JCheckBox jcbMatchCase = new JCheckBox(res.getString("MATCH_CASE"));

	private JCheckBox jcbWholeWord = new JCheckBox(res.getString("WHOLE_WORD"));

	private JCheckBox jcbWrapAround = new JCheckBox(res.getString("WRAP_AROUND"));

	/**
	 * Index constants for the buttons array: NEXT is slot 0 and EXIT is slot 1.
	 */
	protected static final int BUTTONS = 2;

	protected static final int NEXT = 0;

	protected static final int EXIT = 1;

	/**
	 * Alt+N, or Enter while Next has focus, clicks Next. Escape, Alt+E, or Enter while Exit has
	 * focus, clicks Exit. The event is consumed so it is not handled again.
	 */
	public void keyPressed(KeyEvent keyevent) {
		try {
			char c = keyevent.getKeyChar();
			Component component = getFocusOwner();
			keyevent.getSource();
			if ((keyevent.isAltDown() && (c == 'n' || c == 'N'))
					|| (c == '\n' && component == buttons[0])) {
				keyevent.consume();
				buttons[0].doClick();
			} else if ((c == '\033' || (keyevent.isAltDown() && (c == 'E' || c == 'e'))
					|| (c == '\n' && component == buttons[1]))) {
				keyevent.consume();
				buttons[1].doClick();
			}
		} catch (Exception exception) {
			// Do Nothing
		}
	}

	public void keyReleased(KeyEvent keyevent) {
	}

	public void keyTyped(KeyEvent keyevent) {
	}

	/**
	 * Clearing toSearch makes the next search rerun even for the same text.
	 */
	public void clearInputText() {
		textField.setText("");
		toSearch = null;
	}

	void dialogClosing(WindowEvent windowevent) {
		setVisible(false);
		dispose();
	}
}
