/*
 * Edits names shaped like iqn.2004-01.com.abc.storage in four text fields set in one row between
 * delimiter labels: a fixed, non-editable prefix, then parts given IqnDocument limits of 4, 2 and
 * 51 characters. getText joins the trimmed parts with '.', '-' and '.', and setText checks a whole
 * string with isValidIQN and splits it at fixed offsets back into the three editable fields.
 * Ctrl+V in the two-character field reaches actionPerformed through FocusTransferListener and
 * pastes the first clipboard line through setText. Every field's tooltip repeats the current
 * joined value and is rebuilt whenever the mouse enters or leaves the panel.
 */
package com.obroren.web.common;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

public class BIQNPanel extends JPanel implements ClipboardOwner, Transferable, ActionListener
{
	/**
	 * field0 holds the fixed prefix and is never edited; field1, field2 and field3 receive the
	 * parts between the delimiters, in that order.
	 */
	protected BTextField field0;
	protected BTextField field1;
	protected BTextField field2;
	protected BTextField field3;

	protected static final char DOT_CHAR = '.';
	protected static final char HYPHEN_CHAR = '-';


	protected char dotDelimter = DOT_CHAR;
	protected char hyphenDelimter = HYPHEN_CHAR;


	/**
	 * Last text given to setToolTipText, kept so IQNMouseListener can rebuild the tooltip with the
	 * current value.
	 */
	String _tooltip = "";

	public BIQNPanel()
	{
		initFields();
		initLayout();
		addMouseListener(new IQNMouseListener(this));
	}


	protected void initFields()
	{
		field0 = new BTextField(" iqn");
		field0.setBackground(Color.WHITE);
		field0.setEditable(false);
		field1 = new BTextField();
		field1.setBackground(Color.WHITE);
		field1.setColumns(4);
		field2 = new BTextField();
		field2.setBackground(Color.WHITE);
		field2.setColumns(2);
		// Only field2 gets this listener, so Ctrl+C, Ctrl+V and the move-on-dot key work only
		// while field2 has focus.
		registerDelimterListener(field2, dotDelimter);
		field3 = new BTextField();
		field3.setBackground(Color.WHITE);
		field3.setColumns(10);
	}


	protected void registerDelimterListener(BTextField fld, char delimter)
	{
		fld.addKeyListener(new FocusTransferListener(fld, delimter, this));

	}


	class FocusTransferListener implements KeyListener
	{
		private BTextField field;
		private char delimter;
		ActionListener target;

		public FocusTransferListener(BTextField field, char delimter, ActionListener target)
		{
			this.field = field;
			this.target = target;
			this.delimter = delimter;
		}


		public void keyReleased(KeyEvent e)
		{
		}

		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown() == true)
			{
				target.actionPerformed(new ActionEvent(this, 0, "copy"));
			}
			else if (e.getKeyCode() == KeyEvent.VK_V && e.isControlDown() == true)
				target.actionPerformed(new ActionEvent(this, 0, "paste"));
		}

		public void keyTyped(KeyEvent e)
		{
			if (e.getKeyChar() == delimter)
			{
				// move on only when the delimiter is typed at the end of the text
				if (field.getDocument().getEndPosition().getOffset() - 1 == field.getCaretPosition())
				{
					field.transferFocus();
				}
			}
		}
	}


	protected void initLayout()
	{
		setLayout(new GridBagLayout());
		setBackground(Color.white);
		setBorder(BorderFactory.createLoweredBevelBorder());

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		// layoutText and layoutDelimter increment gridx before each add, so the seven components
		// fill columns 1 to 7 left to right: prefix, dot, field1, hyphen, field2, dot, field3.
		gc.ipadx = 0;

		layoutText(field0, gc);
		layoutDelimter(gc, dotDelimter);
		layoutText(field1, gc);
		field1.setFont(new Font("Arial", Font.BOLD, 10));
		// The document is replaced after the field is laid out, passing a limit of 4 for field1;
		// the limits 2 and 51 below apply the same way to field2 and field3.
		field1.setDocument(new IqnDocument(this, field1, 4));
		layoutDelimter(gc, hyphenDelimter);
		layoutText(field2, gc);
		field2.setFont(new Font("Arial", Font.BOLD, 10));
		field2.setDocument(new IqnDocument(this, field2, 2));

		layoutDelimter(gc, dotDelimter);
		layoutText(field3, gc);
		field3.setFont(new Font("Arial", Font.BOLD, 10));
		field3.setDocument(new IqnDocument(this, field3, 51));

		//Set Help Text
		String errorMessage = "Maximum length of characters reached or invalid character entered.";
		field1.setHelpText(errorMessage);
		field2.setHelpText(errorMessage);
		field3.setHelpText(errorMessage);

	}

	protected void layoutText(BTextField fld, GridBagConstraints gc)
	{

		fld.setBorder(null);
		gc.gridx++;
		add(fld, gc);
	}

	protected void layoutDelimter(GridBagConstraints gc, char delimiter)
	{
		JLabel c = new JLabel(String.valueOf(delimiter));
		c.setFont(new Font("Arial", Font.BOLD, 15));
		c.setForeground(Color.red);
		Dimension dim = c.getPreferredSize();

		int width = c.getFontMetrics(c.getFont()).charWidth(delimiter);
		dim.setSize(width + 1, dim.getHeight());
		c.setMaximumSize(dim);
		c.setMinimumSize(dim);
		c.setBorder(null);
		c.setBackground(Color.white);
		c.setForeground(Color.gray);
		c.setOpaque(true);

		gc.gridx++;
		add(c, gc);

	}

	public BTextField createBoundedField(Number n1, Number n2)
	{
		Document doc = new BoundedNumberDocument(n1, n2);
		BTextField field = null;
		// A maximum of 9999 gives a three-column field; any other maximum gives two columns.
		if (n2.intValue() == 9999)
			field = new BTextField(doc, "", 3);
		else
			field = new BTextField(doc, "", 2);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		return field;
	}

	public void setRange(int fieldIndex, int minNumber, int maxNumber)
	{
		BTextField field = null;
		// Index 0 maps to field1 and 1 to field2; any other index leaves every field unchanged.
		switch (fieldIndex)
		{
		case 0:
			field = field1;
			break;
		case 1:
			field = field2;
			break;
		}

		if (field != null)
		{
			Document doc = new BoundedNumberDocument(new Integer(minNumber), new Integer(maxNumber));
			// Replaces the IqnDocument set in initLayout, so its limit and pattern check no longer
			// apply to that field.
			field.setDocument(doc);
		}
	}


	public String getText()
	{
		StringBuffer sb = new StringBuffer();
		String data = field0.getText();
		// Each part is trimmed, which also turns the prefix " iqn" into "iqn"; for parts 2004, 01
		// and com.abc the result is iqn.2004-01.com.abc.
		if (data != null)
			data = data.trim();
		else
			data = "";
		sb.append(data + ".");
		data = field1.getText();
		if (data != null)
			data = data.trim();
		else
			data = "";
		sb.append(data + "-");
		data = field2.getText();
		if (data != null)
			data = data.trim();
		else
			data = "";
		sb.append(data + ".");
		data = field3.getText();
		if (data != null)
			data = data.trim();
		else
			data = "";
		sb.append(data);

		// no value entered yet: report an empty string
		if (sb.toString().equals("iqn.-."))
		{
			// Only the all-empty case becomes ""; a partly filled panel such as iqn.2004-. is
			// returned as it stands.
			sb = new StringBuffer("");
		}
		return sb.toString();
	}

	/**
	 * Null or "" clears the three parts. Input without an "iqn." prefix (any case) gets one. Input
	 * that then fails isValidIQN leaves the fields unchanged. field1 takes the four characters
	 * after the prefix, field2 takes the two characters at offsets 9 and 10, and field3 takes the
	 * rest.
	 */
	public void setText(String iqn)
	{
		if (iqn == null || iqn.equals(""))
		{
			field1.setText("");
			field2.setText("");
			field3.setText("");
			return;
		}

		// Strings shorter than four characters are compared whole, so they always get the prefix:
		// "ab" becomes "iqn.ab".
		String firstString = iqn.length() >= 4 ? iqn.substring(0, 4) : iqn;
		if (!(firstString.equalsIgnoreCase("IQN.")))
		{
			firstString = "iqn.";
			iqn = firstString.concat(iqn);
		}
		if (!isValidIQN(iqn))
		{
			return;
		}

		try
		{

			// firstString is always four characters here and isValidIQN has required at least 13,
			// so all three substrings exist; iqn.2004-01.com.abc gives field1 2004, field2 01 and
			// field3 com.abc, and field0 keeps its own prefix text.
			String secondString = iqn.substring(firstString.length(), firstString.length() + 4);
			field1.setText(secondString);

			String thirdString = iqn.substring(9, 11);
			field2.setText(thirdString);

			field3.setText(iqn.substring(12));
		}
		catch (NoSuchElementException e)
		{
			e.printStackTrace();
		}
	}


	//Clipboard methods

	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		DataFlavor[] df = { DataFlavor.stringFlavor };
		return df;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.equals(DataFlavor.stringFlavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if (flavor.equals(DataFlavor.stringFlavor))
		{
			return getText();
		}
		return null;
	}

	private void paste()
	{
		try
		{

			Clipboard c = getToolkit().getSystemClipboard();
			Transferable t = c.getContents(this);
			if (t != null)
			{
				Reader rd = DataFlavor.stringFlavor.getReaderForText(t);
				if (rd != null)
				{
					// Only the first line of clipboard text is used, and setText ignores it when
					// isValidIQN rejects it.
					String str = new BufferedReader(rd).readLine();
					if (str != null)
						setText(str);
				}
			}
		}
		catch (Exception ex)
		{
		}
	}


	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals("copy"))
		{
			// copy is not handled here
		}
		else if (cmd.equals("paste"))
		{
			paste();
		}
	}


	//restrict the tab focus in this field
	public void requestFocus()
	{
		field1.requestFocus();

	}

	public boolean isValidIQN()
	{
		// The checks read raw, untrimmed field text; while the IqnDocument limits apply, the
		// length checks require field1 to hold exactly 4 characters and field2 exactly 2.
		getText();
		if (field1.getText().equals(""))
			return false;
		if (field2.getText().equals(""))
			return false;
		if (field3.getText().equals(""))
			return false;
		if (field1.getText().length() < 4)
			return false;
		if (field2.getText().length() < 2)
			return false;

		return true;
	}


	static class IqnDocument extends BBasicDocument
	{
		private final BIQNPanel parent;

		public IqnDocument(BIQNPanel parent, BTextField field, int limit)
		{
			super(field);
			this.parent = parent;
			setLimit(limit);
		}

		public IqnDocument(BIQNPanel parent, BTextField field)
		{
			super(field);
			this.parent = parent;
		}

		public boolean isValid(String str)
		{
			return isASPerIQNValidation(str);
		}

	}


	public static boolean isValidIQN(String iqn)
	{

		iqn = iqn.toUpperCase();

		if (iqn.equals(""))
			return false;
		// "IQN." may occur anywhere and the hyphen at any offset; only the dot at offset 11 is
		// tied to a position.
		if (iqn.indexOf("IQN.") == -1) //prefix string not iqn.
			return false;

		if (iqn.indexOf("-") == -1)
			return false;

		if (iqn.length() < 13)
			return false;
		if (iqn.length() > 64)
			return false;

		if (!iqn.substring(11, 12).equals(".")) //".".  in iqn.2004-01.com.abc.storage
			return false;

		// Offsets 0 to 12 are skipped: for iqn.2004-01.com.abc it tests "OM.ABC", and a name of
		// exactly 13 characters fails here because its tail is empty and the pattern needs at
		// least one character.
		if (isASPerIQNValidation(iqn.substring(13)) == false)
			return false;

		return true;
	}

	public static boolean isASPerIQNValidation(String str)
	{
		 // The class allows letters, digits, '+', ':', '.' and '-', with each '+' inside it
		 // literal; the anchors and outer + require a whole, non-empty match, and any exception,
		 // such as from a null string, yields false.
		 try
		 {
				// create a pattern
				 Pattern p = Pattern.compile("^[a-zA-Z0-9+:+.+-]+$");
		 // create a matcher with an input string
		 Matcher m = p.matcher(str);
		 boolean b = m.find();
		 if (b)
				return true;
		 if ( Pattern.matches(p.toString() , str))
			 return true;
		 return false;
		 }
		 catch (Exception ex)
		{
			return false;
		}
	}


	public void setToolTipText(String toolTip)
	{
		_tooltip = toolTip;
		StringBuffer buffer = new StringBuffer();
		String text = getText();
		if(text.equals(""))
			text = "iqn.-." ;
		buffer.append("<html>&nbsp;" + toolTip);
		buffer.append("<br>");
		buffer.append("<b>&nbsp;" + text + "</b></html>");
		field0.setToolTipText(buffer.toString());
		field1.setToolTipText(buffer.toString());
		field2.setToolTipText(buffer.toString());
		field3.setToolTipText(buffer.toString());
	}

	static class IQNMouseListener extends MouseAdapter
	{
		private final BIQNPanel parent;

		IQNMouseListener(BIQNPanel parent)
		{
			this.parent = parent;
		}


		public void mouseEntered(MouseEvent arg0)
		{
			// Entering and leaving both rebuild the tooltip so it shows the fields' current joined
			// value.
			parent.setToolTipText(parent._tooltip);
		}


		public void mouseExited(MouseEvent arg0)
		{

			parent.setToolTipText(parent._tooltip);
		}

	}


	public static boolean isAlphaNumeric(String str)
	{
		try
		{
			// create a pattern
			Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
			// create a matcher with an input string
			Matcher m = p.matcher(str);
			// Same matching as isASPerIQNValidation but limited to letters and digits; "" and null
			// return false.
			boolean b = m.find();
			if (b)
				return true;
			if (Pattern.matches(p.toString(), str))
				return true;
			return false;
		}
		catch (Exception ex)
		{
			return false;
		}
	}



	public void clear()
	{
		 field1.setText("");
		 field2.setText("");
		 field3.setText("");
	}

}
