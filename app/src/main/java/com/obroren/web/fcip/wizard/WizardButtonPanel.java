package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;

/**
 * This is the button panel that holds all the buttons for a screen of an wizard.
 *  
 */
public class WizardButtonPanel extends MenuItemPanel
        implements ConfigureGigEPortWizardConstant
{

    /**
     * Maps button names to buttons
     */
    private HashMap map = new HashMap();

    /**
     * Map to store menu enable/disable status
     */
    private HashMap m_menuMap = new HashMap();

    /**
     * Constructor receives the button info and Action listener object.
     * @param menuItemButtonInfo menu item button information.
     * @param actionListener Action Listener instance
     */
    public WizardButtonPanel(ArrayList menuItemButtonInfo, ActionListener actionListener)
    {
        // menuItemButtonInfo must hold at least three String[] entries. Entry 0 goes on the left,
        // entries 1 and 2 on the right. The buttons built by the superclass are discarded by
        // removeAll() below.
        super(menuItemButtonInfo, actionListener);
        setLayout(new BorderLayout());
        setBackground(ColorAndFont.DEFAULTGRAY);
        // The map is rebuilt here so it holds only the buttons created in this constructor.
        map = new HashMap();
        // Remove all components
        removeAll();
        // Left panel
        BrcdJPanel leftPanel = new BrcdJPanel();
        // Add left panel button
        leftPanel.add(createWizardButton((String[]) menuItemButtonInfo.get(0), actionListener));
        // Right panel
        BrcdJPanel rightPanel = new BrcdJPanel();
        // Add right panel buttons
        rightPanel.add(createWizardButton((String[]) menuItemButtonInfo.get(1), actionListener));
        rightPanel.add(createWizardButton((String[]) menuItemButtonInfo.get(2), actionListener));
        // Add left, right panels
        add(leftPanel, BorderLayout.WEST);
        add(rightPanel, BorderLayout.EAST);

    }

    /**
     * Creates buttons and adds it to HashMap
     * @param info menu item button information.
     * @param actionListener Action Listener instance
     * @return wizardButton Button
     */
    private MenuItemButton createWizardButton(String[] info, ActionListener actionListener)
    {
        // Each info array needs at least four elements. info[0] is the map key, so a repeated name
        // replaces the earlier entry, and setButtonEnabled then reaches only the last button with
        // that name.
        MenuItemButton wizardButton = new MenuItemButton(info[0], info[1], info[2],
                info[3], false, false, ColorAndFont.LABEL_BAR_BG);
        wizardButton.addActionListener(actionListener);
        map.put(info[0], wizardButton);
        return wizardButton;
    }

    /**
     * Gets allowed attribute
     * @param buttonName Button Name
     * @param userObjects user objects
     * @return true / false
     */
    public boolean isAllowed(String buttonName, Collection userObjects)
    {
        // only the Add buttons are allowed without a selection
        if (userObjects.size() <= 0)
        {
            // With nothing selected, only the two Add buttons are allowed. Names are compared
            // against the full HTML label text.
            if (!buttonName.equals(IP_INTERFACE_ADD_BUTTON)
                && !buttonName.equals(IP_ROUTE_ADD_BUTTON))
            {
                return false;
            }
        }
        // Update allows exactly one selected object, since zero was already rejected above. Every
        // other button allows any non-empty selection.
        if (buttonName.equals(IP_INTERFACE_UPDATE_BUTTON))
        {
            if (userObjects.size() > 1)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return true;
        }

    }

    /**
     * Wizard Button class which extends brcdButton
     * 
     */
    static class WizardButton extends BrcdJButton
    {

        private final WizardButtonPanel panel;

        /**
         * Constructor
         * @param panel panel instance
         * @param buttonText Button Text
         * @param toolTipText Tool Tip Text
         * @param mnemonic Mnemonic
         * @param actionCommand Action Command instance
         * @param state state
         */
        public WizardButton(WizardButtonPanel panel, String buttonText, 
                            String toolTipText, String mnemonic, String actionCommand,
                            boolean state)
        {
            this.panel = panel;
            setText(buttonText);
            setActionCommand(actionCommand);
            // The mnemonic is the first character of the string. An empty string has no first
            // character, so temp[0] throws.
            if (mnemonic != " ")
            {
                char[] temp = mnemonic.toCharArray();
                this.setMnemonic(temp[0]);
            }
            initMe(toolTipText);
        }

        /**
         * Initialize
         * @param toolTipText Tool Tip Text
         */
        private void initMe(String toolTipText)
        {
            // A null tooltip leaves the default tooltip unchanged.
            if (toolTipText != null)
            {
                setToolTipText(toolTipText);
            }
            setOpaque(false);
            BorderFactory.createRaisedBevelBorder();
            // The insets are 2 pixels on the left and 15 on the right, with no top or bottom
            // margin.
            setMargin(new Insets(0, 2, 0, 15));
        }
    }

    /**
     * Set Enabled/Disabled
     * @param buttonName Button Name
     * @param enable enable 
     */
    public void setButtonEnabled(String buttonName, boolean enable)
    {
        // Unknown names are ignored, so a misspelled button name does nothing.
        Object obj = map.get(buttonName);
        if (obj != null && obj instanceof MenuItemButton)
        {
            ((MenuItemButton) obj).setEnabled(enable);
        }

    }

    /**
     * sets menu from map
     */
    @SuppressWarnings("unused")
    private void setMenuFromMap()
    {
        // Every value in m_menuMap must be a Boolean. A null value would throw on booleanValue().
        Iterator iter = m_menuMap.keySet().iterator();
        while (iter.hasNext())
        {
            String menuButton = (String) iter.next();
            Boolean enable = (Boolean) m_menuMap.get(menuButton);
            setButtonEnabled(menuButton, enable.booleanValue());
        }
    }

    /**
     * Set Enables
     * @param menuName Menu Name
     */
    @SuppressWarnings("unused")
    private void setMenuEnabled(String menuName)
    {
        // menuName must already be a key in m_menuMap. A missing key gives null, and
        // booleanValue() then throws.
        Boolean value = (Boolean) m_menuMap.get(menuName);
        if (!value.booleanValue())
        {
            m_menuMap.put(menuName, new Boolean(true));
        }
    }

    /**
    * Set Disable
    * @param menuName Menu Name
    */
    @SuppressWarnings("unused")
    private void setMenuDisabled(String menuName)
    {
        // The same rule applies: the name must already be present in m_menuMap, and the entry is
        // written only when the value changes.
        Boolean value = (Boolean) m_menuMap.get(menuName);
        if (value.booleanValue())
        {
            m_menuMap.put(menuName, new Boolean(false));
        }
    }
}
