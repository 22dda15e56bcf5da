/*
 * Swing panel that edits the alarm settings of one element at a time: a combo box picks the
 * element, two radio groups set status and behavior type, and an editable combo box holds the
 * interval in seconds. Picking an element writes its index into both the working and backup
 * documents, then setPanelFromDoc refills the controls from the working document. setDocFromPanel
 * goes the other way: it validates the interval and writes either the current element or the
 * elements flagged in the Apply More dialog. The applySelects field carries those flags from
 * applyMore to setDocFromPanel, which resets it after every write attempt. When the inherited
 * updateDoc flag is set, setPanelFromDoc reloads the element list instead, and the selection made
 * there runs the combo listener, which calls setPanelFromDoc again to fill the fields.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public final class ElementConfigPanel extends DocPanel
  {
    private static final String DISPLAY_NAME = "Element Configuration";
    private static final String DOC_TIP = "Configure threshold elements";
    /**
     * Presets offered in the interval box. The box is editable, so other values can be typed in;
     * setDocFromPanel accepts only 1 to 1000, and every preset is inside that range.
     */
    private static final String[] DEFAULT_INTERVALS = { "1", "30", "60", "300", "600", "1000" };
    private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    private JRadioButton enableRadioButton;
    private JRadioButton disableRadioButton;
    private JRadioButton triggerRadioButton;
    private JRadioButton continuRadioButton;
    private ButtonGroup statusButtonGroup;
    private ButtonGroup behaTypeButtonGroup;
    private JComboBox timeIntervalComBox;
    private JComboBox elementsComBox;        // combo box
    private JButton applyMoreButton;

    private int lastElementIndex = -1;
    /**
     * Index last chosen in the element combo box, copied into both documents by its listener; -1
     * until the first selection.
     */
    private int elementIndex = -1;
    private GridBagLayout gridbag = new GridBagLayout();
    private EtchedBorder etchBorder = new EtchedBorder();
    private final Insets INSETS10 = new Insets(10, 10, 10, 10);
    /**
     * Per-element flags returned by the Apply More dialog. When non-null, setDocFromPanel writes
     * to the flagged elements instead of the current one, and its finally block always sets this
     * back to null.
     */
    private boolean[] applySelects = null;
    /**
     * Set by setElementList when the list has exactly one entry; setPanelFromDoc then disables
     * Apply More.
     */
    private boolean isSingleElement = false;

    public ElementConfigPanel()
      {
        super();
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        // Must run before the three panel builders, because they add the controls created here.
        initComponents();

        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
      }

    private void initComponents()
      {
        elementsComBox = new JComboBox();
        elementsComBox.setEditable(false);
        // Custom UI whose popup widens itself to fit the longest element name.
        elementsComBox.setUI(new ToolButtonComboBoxUI(this));
        elementsComBox.setToolTipText("Select Fabric Watch element");
        elementsComBox.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent ae)
              {
                int index = elementsComBox.getSelectedIndex();

                // getSelectedIndex gives -1 while nothing is selected, so no document is touched
                // then.
                if (index < 0)
                  {
                    return; // not yet set
                  }
                ElementConfigDoc doc = (ElementConfigDoc) getDoc();
                ElementConfigDoc backupDoc = (ElementConfigDoc) getBackupDoc();
                elementIndex = index;
                // Both documents are moved to the same element before the refresh, which reads the
                // working document at that index.
                doc.setCurrentElementIndex(elementIndex);
                backupDoc.setCurrentElementIndex(elementIndex);
                setPanelFromDoc();
              }
          });
        elementsComBox.setPreferredSize(FabricWatchConstants.DEFAULT_COMBO_SIZE);

        timeIntervalComBox = new JComboBox();
        // Editable so values outside the presets can be typed; getTimeInterval reads the editor
        // text rather than the selected item.
        timeIntervalComBox.setEditable(true);
        timeIntervalComBox.setToolTipText("Select/enter behavior interval (in seconds)");
        timeIntervalComBox.setModel(new DefaultComboBoxModel(DEFAULT_INTERVALS));
        Dimension d = new Dimension(150, 30);
        timeIntervalComBox.setMinimumSize(d);
        timeIntervalComBox.setPreferredSize(d);

        enableRadioButton = new JRadioButton("Enabled", true);
        enableRadioButton.setToolTipText("Enable element alarm behavior");
        disableRadioButton = new JRadioButton("Disabled", false);
        disableRadioButton.setToolTipText("Disable element alarm behavior");
        statusButtonGroup = new ButtonGroup();
        statusButtonGroup.add(enableRadioButton);
        statusButtonGroup.add(disableRadioButton);

        triggerRadioButton = new JRadioButton("Triggered", false);
        triggerRadioButton.setToolTipText("Set alarm behavior as triggered");
        // This listener runs on any state change, including deselection. Selecting Triggered
        // forces the interval to 1 and greys the box, and deselecting it enables the box again.
        triggerRadioButton.addChangeListener(new ChangeListener()
          {
            public void stateChanged(ChangeEvent ce)
              {
                if (triggerRadioButton.isSelected())
                  {
                    setTimeInterval(1);
                  }
                setTimeIntervalEnabled(!triggerRadioButton.isSelected());
              }
          });
        continuRadioButton = new JRadioButton("Continuous", true);
        continuRadioButton.setToolTipText("Set alarm behavior as continuous");
        continuRadioButton.addChangeListener(new ChangeListener()
          {
            public void stateChanged(ChangeEvent ce)
              {
                // Because both buttons share a group, selecting one deselects the other, so both
                // listeners fire and leave the box in the same enabled state.
                setTimeIntervalEnabled(continuRadioButton.isSelected());
              }
          });
        behaTypeButtonGroup = new ButtonGroup();
        behaTypeButtonGroup.add(triggerRadioButton);
        behaTypeButtonGroup.add(continuRadioButton);
      }

    private JPanel getNorthPanel()
      {
        JPanel np = new JPanel();
        np.add(new JLabel("Element Selection", SwingConstants.RIGHT));
        np.add(elementsComBox);
        return np;
      }

    private JPanel getCenterPanel()
      {
        JPanel cp = new JPanel(gridbag);
        JPanel statusPanel = new JPanel();
        statusPanel.setBorder(new TitledBorder(etchBorder, "Status"));
        statusPanel.add(enableRadioButton);
        statusPanel.add(disableRadioButton);

        JPanel typePanel = new JPanel();
        typePanel.setBorder(new TitledBorder(etchBorder, "Behavior Type"));
        typePanel.add(triggerRadioButton);
        typePanel.add(continuRadioButton);

        JPanel intervalPanel = new JPanel();
        intervalPanel.setBorder(new TitledBorder(etchBorder, "Time Interval (in seconds)"));
        intervalPanel.add(timeIntervalComBox);

        JPanel behaPanel = new JPanel(gridbag);
        behaPanel.setBorder(etchBorder);
        behaPanel.add(typePanel, AwtUtil.getGBConstraints(0, 0, 0.5, 0.5, 1, 1, INSETS10, true, true));
        behaPanel.add(intervalPanel, AwtUtil.getGBConstraints(0, 1, 0.5, 0.5, 1, 1, INSETS10, true, true));

        cp.add(statusPanel, AwtUtil.getGBConstraints(0, 0, 1.0, 0.1, 1, 1, INSETS10, true, true));
        cp.add(new JLabel(""), AwtUtil.getGBConstraints(0, 1, 1.0, 0.5, 1, 1, INSETS10, true, true));
        cp.add(behaPanel, AwtUtil.getGBConstraints(1, 0, 1.0, 0.1, 1, 2, new Insets(15, 30, 10, 10), true, true));
        cp.add(new JLabel(""), AwtUtil.getGBConstraints(0, 2, 1.0, 1.0, 2, 3, true, true));
        return cp;
      }

    private JPanel getSouthPanel()
      {
        JPanel buttonPanel = new JPanel();
        applyMoreButton = new JButton("Apply More");
        applyMoreButton.setMnemonic('M');
        applyMoreButton.setToolTipText("Apply current setting to more elements");
        applyMoreButton.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent ae)
              {
                ((JComponent) ae.getSource()).requestFocus();
                applyMore();
              }
          });

        buttonPanel.add(applyMoreButton);

        BitSet membership = getEmptyCommonButtons();
        // Bits 0 and 1 choose which of the inherited common buttons are appended after Apply More.
        membership.set(0);
        membership.set(1);
        appendCommonButtons(buttonPanel, membership);
        JPanel p = new JPanel(gridbag);
        p.add(buttonPanel, AwtUtil.getGBConstraints(0, 1, 0.5, 0.5, 3, 1, true, true));

        return p;
      }

    /**
     * Builds an element from the current controls. A non-integer interval throws
     * DataConflictException, which is caught and shown. It then asks the backup document which
     * elements to offer. If there are none, it returns without a dialog; otherwise it shows the
     * multi-selection dialog and calls apply() only when the dialog returns flags.
     */
    private final void applyMore()
      {
        try
          {
            AbstractFWElement elem = new AbstractFWElement(getStatus(),
              getBehaviorType(),
              getTimeInterval());
            int[] selectElems = ((ElementConfigDoc) getBackupDoc()).diffElements(elem);
            if (selectElems == null || selectElems.length == 0)
              {
                return;
              }

            applySelects = MultiSelectionPanel.showDialog(AwtUtil.getParentFrame(this),
              "Multiple Selection Dialog",
              "Select valid elements to apply",
              FabricWatchUtil.getElementType(getDoc().getClassId(),
                getDoc().getAreaId()),
              selectElems,
              ((ElementConfigDoc) getDoc()).getElementList()
              );
            // A null result leaves applySelects null, so nothing is applied and later writes stay
            // on the current element.
            if (applySelects != null)
              {
                apply();
              }
          }
        catch (Exception e)
          {
            showException(e);
          }
      }

    private void disableApplyMore()
      {
        applyMoreButton.setEnabled(false);
        applyMoreButton.updateUI();
      }

    private void enableApplyMore()
      {
        applyMoreButton.setEnabled(true);
        applyMoreButton.updateUI();
      }

    private final void setElementIndex(int index)
      {
        elementsComBox.setSelectedIndex(index);
      }

    private final int getElementIndex()
      {
        return elementsComBox.getSelectedIndex();
      }

    /**
     * Replaces the element list from a copy of the given array and sets isSingleElement. If the
     * list is empty, it reports the error, disables the combo box, sets the interval to 0 and
     * disables the action panel. Exceptions are only logged. For example, {"a"} makes
     * isSingleElement true, and the refresh that follows disables Apply More.
     */
    private final void setElementList(String[] elems)
      {
        try
          {
            String[] newelems = new String[elems.length];
            System.arraycopy(elems, 0, newelems, 0, elems.length);
            elementsComBox.setModel(new DefaultComboBoxModel(newelems));
            if (newelems.length > 0)
              {
                if (newelems.length == 1)
                  {
                    isSingleElement = true;
                  }
                else
                  {
                    isSingleElement = false;
                  }
                elementsComBox.setEnabled(true);
                // Selecting item 0 runs the combo action listener even when the new model already
                // has it selected; that listener stores the index and calls setPanelFromDoc.
                elementsComBox.setSelectedIndex(0); // force elementIndex to update
              }
            else
              {
                showException("No element available");
                elementsComBox.setEnabled(false);
                clearAllFields();
                disableActionPanel();
              }
            validate();
          }
        catch (Exception e)
          {
            Debug.printTrace(e);
          }
      }

    /**
     * Guards against use before initComponents has created the combo box.
     */
    private final int getElementCount()
      {
        if (elementsComBox == null)
          {
            return 0;
          }
        else
          {
            return elementsComBox.getItemCount();
          }
      }

    // 1 = enabled, 0 = disabled
    private final int getStatus()
      {
        if (enableRadioButton.isSelected())
          {
            return 1;
          }
        else
          {
            return 0;
          }
      }

    /**
     * Values other than 0 or 1 leave both buttons unchanged.
     */
    private final void setStatus(int status)
      {
        switch (status)
          {
            case 0:
              disableRadioButton.setSelected(true);
              break;
            case 1:
              enableRadioButton.setSelected(true);
              break;
            default:
              break;
          }
      }

    // 0 = triggered, 1 = continuous
    private final int getBehaviorType()
      {
        if (triggerRadioButton.isSelected())
          {
            return 0;
          }
        else
          {
            return 1;
          }
      }

    /**
     * Values other than 0 (triggered) or 1 (continuous) leave both buttons unchanged.
     */
    private final void setBehaviorType(int type)
      {
        switch (type)
          {
            case 0:
              triggerRadioButton.setSelected(true);
              break;
            case 1:
              continuRadioButton.setSelected(true);
              break;
            default:
              break;
          }
      }

    /**
     * Reads the editor text, so a typed value counts even if it was never chosen from the list.
     * Only the parse is checked here: "45s" throws DataConflictException, while "0" returns 0 and
     * is rejected later by setDocFromPanel's range check.
     */
    private final int getTimeInterval()
      throws Exception
      {
        try
          {
            return Integer.parseInt((String) timeIntervalComBox.getEditor().getItem());
          }
        catch (Exception e)
          {
            throw new DataConflictException("Invalid setting, time interval must be integer of (1..1000)");
          }
      }

    private final void setTimeInterval(int interval)
      {
        // The box is editable, so values missing from the presets, such as 0 or 45, still appear.
        timeIntervalComBox.setSelectedItem(String.valueOf(interval));
      }

    private final void setTimeIntervalEnabled(boolean enable)
      {
        timeIntervalComBox.setEnabled(enable);
        validate();
      }

    private final boolean isTimeIntervalEnabled()
      {
        return timeIntervalComBox.isEnabled();
      }

    //resets the time interval field
    private final void clearAllFields()
      {
        // 0 lies outside 1 to 1000, so a cleared form is rejected by setDocFromPanel until a valid
        // interval is entered.
        setTimeInterval(0);
      }

    //apply changes to an element in current index, or to the selected elements
    protected void setDocFromPanel()
      throws Exception
      {
        // Order matters: the element check, then reading all three values, then the range check.
        // Nothing is written unless every check passes, and any failure is logged and rethrown.
        ElementConfigDoc doc = (ElementConfigDoc) getDoc();
        try
          {
            if (!doc.isValidElement())
              {
                throw new SwitchException("Invalid element, can not set configuration, select other panel to refresh");
              }

            int status = getStatus();
            int type = getBehaviorType();
            int interval = getTimeInterval();

            // For example, 1000 is accepted and 1001 or 0 throws.
            if (interval < 1 || interval > 1000)
              {
                throw new DataConflictException("Invalid setting, time interval must be integer of (1..1000)");
              }

            if (applySelects == null)
              {
                doc.setStatus(status);
                doc.setBehaviorType(type);
                doc.setTimeInterval(interval);
              }
            else
              {
                doc.setStatus(status, applySelects);
                doc.setBehaviorType(type, applySelects);
                doc.setTimeInterval(interval, applySelects);
              }
          }
        catch (Exception e)
          {
            Debug.printTrace(e);
            throw e;
          }
        finally
          {
            // Clearing here, even after a failure, keeps one Apply More selection from spreading
            // to the next save.
            applySelects = null;
          }
      }

    //obtain appropriate values of current element from document
    public void setPanelFromDoc()
      {
        ElementConfigDoc doc = (ElementConfigDoc) getDoc();

        try
          {
            // A pending list reload replaces the field refresh. The reload's selection of item 0
            // runs the combo listener, which calls this method again with the flag already
            // cleared.
            if (updateDoc)
              {
                updateDoc = false;
                setElementList(doc.getElementList());
                return;
              }

            lastElementIndex = elementIndex;
            if (!doc.isValidElement())
              {
                throw new SwitchException("Invalid element, can not display configuration");
              }

            int status = doc.getStatus();
            int behaType = doc.getBehaviorType();
            int timeInterval = doc.getTimeInterval();

            setStatus(status);
            setBehaviorType(behaType);
            setTimeInterval(timeInterval);
            // Only continuous behavior (type 1) leaves the interval editable, matching the radio
            // button listeners.
            setTimeIntervalEnabled(behaType == 1);
            enableActionPanel();
            // With one element there is nothing else to apply to, so Apply More is disabled.
            if (isSingleElement)
              {
                disableApplyMore();
              }
            else
              {
                enableApplyMore();
              }
          }
        catch (Exception e)
          {
            Debug.printTrace(e);
            showException(e);
            clearAllFields();
            disableActionPanel();
          }
        finally
          {
            validate();
          }
      }

    public String getDisplayName()
      {
        return DISPLAY_NAME;
      }

    public String getTip()
      {
        return DOC_TIP;
      }

    private static class ToolButtonComboBoxUI extends BasicComboBoxUI
      {
        private final ElementConfigPanel panel;

        private ToolButtonComboBoxUI(ElementConfigPanel panel)
          {
            super();
            this.panel = panel;
          }

        /**
         * Sets the accessible parent just as the standard popup does, but uses the widening popup.
         */
        protected ComboPopup createPopup()
          {
            MyPopup popup = new MyPopup(this, comboBox);
            popup.getAccessibleContext().setAccessibleParent(comboBox);
            return popup;
          }

        private static class MyPopup extends BasicComboPopup
          {
            private final ToolButtonComboBoxUI ui;

            public MyPopup(ToolButtonComboBoxUI ui, JComboBox comboBox)
              {
                super(comboBox);
                this.ui = ui;
                // One grid row per item, with the row count taken from the model size when the
                // popup is created.
                setLayout(new GridLayout(comboBox.getModel().getSize(), 1, 5, 5));
              }

            /**
             * Asks the renderer for each item's preferred width and keeps the largest. If the
             * default width is smaller, the popup becomes that width plus 20; for example, a
             * default of 100 and a widest item of 140 give 160. Otherwise the default size is
             * kept.
             */
            public Dimension getPreferredSize()
              {
                int rowCnt = comboBox.getModel().getSize();
                int width = 0;
                ListCellRenderer renderer = list.getCellRenderer();
                Component c;
                Object value = null;
                for (int i = 0; i < rowCnt; ++i)
                  {
                    value = list.getModel().getElementAt(i);

                    c = renderer.getListCellRendererComponent(list, value, i, false, false);
                    if (c.getPreferredSize().width > width)
                      {
                        width = c.getPreferredSize().width;
                      }
                  }
                Dimension size = super.getPreferredSize();
                if (size.width < width)
                  {
                    size.width = width + 20;
                  }
                return size;
              }
          }
      }

    /**
     * Shows the panel in a 400 by 300 frame that pack() then resizes.
     */
    public static void main(String[] args)
      {
        ElementConfigPanel elem = new ElementConfigPanel();
        elem.setPanelFromDoc();
        JFrame f = new JFrame();
        f.getContentPane().add(elem);
        f.setSize(400, 300);
        f.pack();
        f.setVisible(true);
      }
  }
