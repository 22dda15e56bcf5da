package com.obroren.web.common.gui;

import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.gui.common.BrcdJButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Common class for all button in menu bar.
 * 
 */

public class MenuItemButton extends BrcdJButton implements MouseMotionListener {
	
	/**
	 * These colours are static, so they are shared by every button of this class.
	 */
	private static Color m_bgColor = ColorAndFont.LABEL_BAR_BG;
	private static Color m_enabledColor = ColorAndFont.LABEL_BAR_ENABLED_FG;
	private static Color m_disabledColor = ColorAndFont.LABEL_BAR_DISABLED_FG;
	
	/**
	 * Action listener that actually handles button clicks
	 */
	private ActionListener m_actionListener;
	
	/**
	 * true if mnemonics are enabled (default), otherwise false.
	 */
	private static boolean m_mnemonicsEnabled = true;
	
	/**
	 * Set the current mnemonic value for API.
	 *
	 * @param b, the value to set to.
	 */
	public static void enableMnemonics(boolean b) {
		// The flag is global and is read at each setMnemonic call, so a change affects only
		// mnemonics set afterwards; mnemonics already set stay as they are.
		m_mnemonicsEnabled = b;
	}

	
	/**
	 * Get the current mnemonic value used.
	 *
	 * @return  the mnemonic current value used.
	 */
	public static boolean isMnemonicsEnabled() {
		return m_mnemonicsEnabled;
	}
	
	
	/**
	 * No arg constructor
	 */
    public MenuItemButton() {
    	super();
    }
    
    
    /**
     * Constructor for a MenuItemButton.
     *
     * @param text, the text as the label
     * @param toolTipText, the text as the tool tip
     * @param al, the listener for the button (not used).
     */
	public MenuItemButton(String text, String toolTipText, ActionListener al) {
		super(text);
		initMe(toolTipText);
    }
	

	/**
	 * Constructor for a MenuItemButton
	 *
	 * @param buttonText, the text as the label
	 * @param toolTipText, the text in the tool tip
	 * @param mnemonic, the keyboard shortcut
	 * @param actionCommand, the action command of the button
	 * @param state, not used
	 * @param isButtonToBeFormatted, true to apply tool tip, font, border and listeners
	 * @param buttonColor, the color of the button
	 */
	public MenuItemButton(String buttonText, String toolTipText, String mnemonic, String actionCommand, boolean state, boolean isButtonToBeFormatted, Color buttonColor) {
	    super(buttonText);
	    // The custom UI is installed before initMe, so the font, border and margin set there are
	    // applied on top of it.
	    super.setUI(new CustomButtonUI(buttonColor));
		setActionCommand(actionCommand);
		
		if (isButtonToBeFormatted) {
			initMe(toolTipText);	
		}
		
		// This foreground lasts only until setEnabled is next called, because setEnabled replaces
		// it with white or light gray.
		setForeground(Color.white.brighter());
		
		if (mnemonic != " ") {
			if (MenuItemButton.m_mnemonicsEnabled) {
				// The mnemonic must be non-null and non-empty; only its first character is used,
				// so "View" and "V" give the same key.
				char[] temp = mnemonic.toCharArray();
				setMnemonic(temp[0]);
			}
		}
		
	}
	
	
	/**
	 * Constructor for a top level MenuItemButton.
	 *
	 * @param buttonText, the text as the label
	 * @param toolTipText, the text as the tool tip
	 */
	public MenuItemButton(String buttonText, String toolTipText, String mnemonic, String actionCommand, boolean state) {
	    super(buttonText);

		setActionCommand(actionCommand);
		// The state flag is inverted: true creates the button disabled.
		setEnabled(!state);
		initMe(toolTipText);

		
		if (mnemonic != " ") {
			if (MenuItemButton.m_mnemonicsEnabled) {
				char[] temp = mnemonic.toCharArray();
				setMnemonic(temp[0]);
			}
		}		
		
	}
	

	
	/**
	 * Constructor for a MenuItemButton.
	 *
	 * @param buttonText, the text as the label
	 */
	public MenuItemButton(String buttonText, String toolTipText, String mnemonic, String actionCommand, boolean state, Color buttonColor) {
		super(buttonText);
		super.setUI(new CustomButtonUI(buttonColor));
		
		setActionCommand(actionCommand);
		setEnabled(!state);
		initMe(toolTipText);	
		
		if (mnemonic != " ") {
			if (MenuItemButton.m_mnemonicsEnabled) {
				char[] temp = mnemonic.toCharArray();
				setMnemonic(temp[0]);
			}
		}
	}
	
	
	/**
	 * Constructor for a MenuItemButton.
	 *
	 * @param icon, the icon as the label
	 * @param toolTipText, the text as the tool tip
	 * @param al, the listener for the button (not used).
	 */
	public MenuItemButton(Icon icon, String toolTipText, ActionListener al) {
		super(icon);
		initMe(toolTipText);
    }	
	
	
	/**
	 * Shared formatting. A null tooltip leaves the tooltip unset. The margin is 2 px on the left
	 * and 15 px on the right, with none above or below. Each call adds another pair of mouse
	 * listeners, so it must run only once per button.
	 */
	private void initMe(String toolTipText) {
		if (toolTipText != null) {
			setToolTipText(toolTipText);
		}
		
		setOpaque(false);
		Border border = BorderFactory.createEmptyBorder();
		setBorder(border);
		
		setFont(new Font("Verdana", Font.BOLD, 11));
		
		setMargin(new Insets(0, 2, 0, 15));
		
		addMouseMotionListener(this);
		addMouseListener(new MenuItemMouseListener());
	}
	
	
	public void mouseDragged(MouseEvent e) {	
	}
	
	
	/**
	 * The hand cursor is set again on every mouse move over the button.
	 */
	public void mouseMoved(MouseEvent e) {		
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}	
	
	
	/**
	 * This overrides any foreground set by a constructor or caller, such as StatusBar's blue, each
	 * time it is called.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		if (enabled) {
			setForeground(Color.WHITE);
		} else {
			setForeground(Color.lightGray);
		}
	}
	
	
	/**
	 * A space means no mnemonic. While mnemonics are disabled the call is ignored, and any
	 * mnemonic set earlier is kept.
	 */
	public void setMnemonic(char mnemonic) {
		if (mnemonic != ' ') {
			if (MenuItemButton.m_mnemonicsEnabled) {
				super.setMnemonic(mnemonic);
			}
		}
	}
	
	
	/**
	 * Each call installs a fresh UI instance.
	 */
	public void setButtonColor(Color buttonColor) {
		setUI(new CustomButtonUI(buttonColor));
	}
}
