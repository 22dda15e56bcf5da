/*
 * Runs a non-modal search window for a PerfDataEntryDlg. It either asks that dialog to select all
 * E-ports or F-ports, or runs a string search whose matching entries are selected one per Search
 * press. The last query text and its case and whole-word options are cached, so a repeat press
 * steps m_current through the cached results, optionally wrapping, instead of searching again.
 * Picking a port-type option disables the string controls. Esc in any control closes the window.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SearchDialog extends JDialog implements ActionListener, ItemListener,
        KeyListener {
    JButton m_btnSearch = new JButton("Search");

    private JButton m_btnExit = new JButton("Close");

    /**
     * Matches from the last string query, walked by m_current; null before the first query or if
     * the parent returns none.
     */
    private Object[] m_result = null;

    /**
     * Together with the two flags below, the query that produced m_result; pressing Search with
     * the same three values advances through m_result rather than querying again.
     */
    private String m_toSearch = null;

    private boolean m_toMatchCase = false;

    private boolean m_toMatchWholeWord = false;

    /**
     * Index into m_result of the entry last passed to the parent's setSelection.
     */
    private int m_current = 0;

    JTextField m_searchText = new JTextField();

    private JCheckBox m_jcbMatchCase = new JCheckBox("Match case");

    private JCheckBox m_jcbWholeWord = new JCheckBox("Match whole words only");

    private JCheckBox m_jcbWrapAround = new JCheckBox("Wrap around");

    /**
     * These three labels also serve as the radio buttons' action commands, which doSearch and
     * itemStateChanged compare against.
     */
    private static final String SERACH_STRING_BY_MATCH = "Search any by string match";

    private static final String SEARCH_FOR_E_PORT = "Search for all E-Ports";

    private static final String SEARCH_FOR_F_PORT = "Search for all F-Ports";

    private JRadioButton m_jrbEPortSearch = new JRadioButton(SEARCH_FOR_E_PORT,
            false);

    private JRadioButton m_jrbFPortSearch = new JRadioButton(SEARCH_FOR_F_PORT,
            false);

    JRadioButton m_jrbStringSearch = new JRadioButton(
            SERACH_STRING_BY_MATCH, true);

    private JPanel stringMatchPanel = new JPanel();

    private final ButtonGroup btnGroup = new ButtonGroup();

    private PerfDataEntryDlg m_callingDlg = null;

    SearchDialog(PerfDataEntryDlg parent) {
        super(parent, "Search Port Selection List");
        m_callingDlg = parent;
        Container c = getContentPane();
        c.setLayout(new BorderLayout());

        // Configuring the search option
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        Box centerPanel = Box.createVerticalBox();

        centerPanel.add(m_jrbEPortSearch);
        centerPanel.add(Box.createHorizontalStrut(20));
        centerPanel.add(m_jrbFPortSearch);
        centerPanel.add(Box.createHorizontalStrut(20));
        centerPanel.add(m_jrbStringSearch);
        m_jrbStringSearch
                .setToolTipText("Search any by String Match. e.x. search a device by ALPA; search a port by port name.");
        centerPanel.add(Box.createHorizontalStrut(30));

        m_jrbEPortSearch.addKeyListener(this);
        m_jrbFPortSearch.addKeyListener(this);
        m_jrbStringSearch.addKeyListener(this);

        m_jrbEPortSearch.addItemListener(this);
        m_jrbFPortSearch.addItemListener(this);
        m_jrbStringSearch.addItemListener(this);

        m_jrbEPortSearch.setActionCommand(SEARCH_FOR_E_PORT);
        m_jrbFPortSearch.setActionCommand(SEARCH_FOR_F_PORT);
        m_jrbStringSearch.setActionCommand(SERACH_STRING_BY_MATCH);

        topPanel.add(centerPanel, BorderLayout.CENTER);

        m_btnSearch.setMnemonic('S');
        m_btnExit.setMnemonic('C');
        m_btnExit.setMinimumSize(m_btnSearch.getPreferredSize());
        m_btnExit.setMaximumSize(m_btnSearch.getPreferredSize());
        Box rightPanel = Box.createVerticalBox();
        rightPanel.add(Box.createHorizontalStrut(20));
        rightPanel.add(m_btnSearch);
        rightPanel.add(Box.createHorizontalStrut(20));
        rightPanel.add(m_btnExit);
        rightPanel.add(Box.createHorizontalStrut(20));
        topPanel.add(rightPanel, BorderLayout.EAST);

        c.add(topPanel, BorderLayout.NORTH);

        TitledBorder tb1 = new TitledBorder("Search What");
        stringMatchPanel.setBorder(tb1);
        stringMatchPanel.setLayout(new BorderLayout());

        stringMatchPanel.add(m_searchText, BorderLayout.NORTH);

        // Configure matching case
        JPanel matchPanel = new JPanel();
        matchPanel.add(m_jcbMatchCase);
        matchPanel.add(m_jcbWholeWord);
        matchPanel.add(m_jcbWrapAround);
        stringMatchPanel.add(matchPanel, BorderLayout.CENTER);

        c.add(stringMatchPanel, BorderLayout.SOUTH);

        m_jcbMatchCase.addKeyListener(this);
        m_jcbWholeWord.addKeyListener(this);
        m_jcbWrapAround.addKeyListener(this);
        m_btnSearch.addKeyListener(this);
        m_btnExit.addKeyListener(this);
        m_searchText.addKeyListener(this);

        m_btnSearch.addActionListener(this);
        m_btnExit.addActionListener(this);

        // Enter in the text field takes the same path as pressing the Search button.
        m_searchText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_btnSearch.doClick();
            }
        });

        m_searchText.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                // The field's action listener above already clicks Search for this Enter.
                if (evt.getSource() == m_searchText && evt.getKeyChar() == '\n') {
                    evt.consume();
                }
            }
        });

        m_searchText.setBorder(BorderFactory.createLoweredBevelBorder());
        m_searchText.setBackground(Color.white);

        btnGroup.add(m_jrbEPortSearch);
        btnGroup.add(m_jrbFPortSearch);
        btnGroup.add(m_jrbStringSearch);

        // Initialize the screen focus.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                m_jrbStringSearch.requestFocus();
            }
        });

        setSize(420, 220);
        // Not modal, so the parent's list stays usable while matches are stepped through.
        setModal(false);
    }

    private void doSearch() {
        // The == checks below compare references; they match because getActionCommand returns the
        // same constant instance passed to setActionCommand, so any replacement command must keep
        // that.
        String typeStr = btnGroup.getSelection().getActionCommand();
        if (typeStr == m_jrbStringSearch.getActionCommand()) {
            String text = m_searchText.getText();
            // Empty text does nothing and leaves the cached query as it was.
            if (text == null || text.equals("")) {
                return;
            }

            // A change to the text or to either matching option reruns the query and restarts at
            // the first match; Wrap around is not part of the cache key.
            if (!text.equals(m_toSearch)
                    || m_jcbMatchCase.isSelected() != m_toMatchCase
                    || m_jcbWholeWord.isSelected() != m_toMatchWholeWord) {
                m_result = m_callingDlg.search(text, m_jcbMatchCase
                        .isSelected(), m_jcbWholeWord.isSelected());
                m_toSearch = text;
                m_toMatchCase = m_jcbMatchCase.isSelected();
                m_toMatchWholeWord = m_jcbWholeWord.isSelected();
                m_current = 0;
            } else {
                try {
                    // With 3 matches and no wrap the index goes 0, 1, 2 and then stays at 2; with
                    // wrap it goes 2 to 0. A null or empty m_result throws here, the exception is
                    // dropped, and the check below reports not found.
                    if (m_jcbWrapAround.isSelected()
                            || m_current < (m_result.length - 1)) {
                        m_current++;
                        m_current %= m_result.length;
                    }
                } catch (Exception e) {
                    // discard any exception.
                }
            }

            // An empty or null result shows the not-found message and selects nothing.
            if (m_result == null || m_result.length == 0) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Performance Monitor has finished searching the port selection list.\nThe search item was not found.",
                                "Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            setSelection();
            // Without wrap, reaching the last match shows the finished message, and it shows again
            // on each later press; a single match shows it on the first press.
            if (!m_jcbWrapAround.isSelected()
                    && m_current == (m_result.length - 1)) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Performance Monitor has finished searching the port selection list.",
                                "Message", JOptionPane.INFORMATION_MESSAGE);
            }
        } else { // search for a particular type of port.
            // Port-type searches keep no result state; the parent does the selection and a message
            // confirms it.
            if (typeStr == m_jrbEPortSearch.getActionCommand()) {
                m_callingDlg.selectAllEPorts();
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Performance Monitor has finished searching the port selection list for E ports.",
                                "Message", JOptionPane.INFORMATION_MESSAGE);
            } else if (typeStr == m_jrbFPortSearch.getActionCommand()) {
                m_callingDlg.selectAllFPorts();
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Performance Monitor has finished searching the port selection list for F ports.",
                                "Message", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Passes the current match back to the parent dialog to select; any exception it throws is
     * ignored.
     */
    private void setSelection() {
        try {
            m_callingDlg.setSelection(m_result[m_current]);
        } catch (Exception e) {
            // discard
        }
    }

    /**
     * Reacts only to a button becoming selected. Port-type modes disable the text box and the
     * three options and grey the box with the checkbox background; string mode re-enables them
     * with a white box.
     */
    public void itemStateChanged(ItemEvent e) {
        AbstractButton abs = (AbstractButton) e.getItemSelectable();
        String command = abs.getActionCommand();
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (command.equals(SEARCH_FOR_E_PORT)
                    || command.equals(SEARCH_FOR_F_PORT)) {
                m_searchText.setEnabled(false);
                m_jcbMatchCase.setEnabled(false);
                m_jcbWholeWord.setEnabled(false);
                m_jcbWrapAround.setEnabled(false);
                m_searchText.setBackground(m_jcbMatchCase.getBackground());
            } else if (command.equals(SERACH_STRING_BY_MATCH)) {
                m_searchText.setEnabled(true);
                m_searchText.setBackground(Color.white);
                m_jcbMatchCase.setEnabled(true);
                m_jcbWholeWord.setEnabled(true);
                m_jcbWrapAround.setEnabled(true);
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Buttons report their label as the command here, so these strings must match the "Close"
        // and "Search" button texts.
        if (command.equals("Close")) {
            dispose();
        } else if (command.equals("Search")) {
            doSearch();
        }
    }

    /**
     * Set the search by port type enabled/disabled.
     */
    public void setPortTypeSearchEnabled(boolean enabled) {
        m_jrbEPortSearch.setEnabled(enabled);
        m_jrbFPortSearch.setEnabled(enabled);
    }

    /**
     * Press Esc key to close the dialog.
     */
    public void keyPressed(KeyEvent e) {
        // The Esc key char 0x1B equals KeyEvent.VK_ESCAPE, so comparing the char works. This
        // listener is on every control, so Esc closes the dialog from whichever one has focus.
        try {
            int key = e.getKeyChar();
            switch (key) {
            case KeyEvent.VK_ESCAPE:
                e.consume();
                this.dispose();
                break;
            }
        } catch (Exception exc) {
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

}
