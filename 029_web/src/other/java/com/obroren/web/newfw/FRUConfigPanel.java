/*
 * Builds a Swing form for editing one FRU alarm configuration: five state checkboxes in one row,
 * an action group that shows only action checkboxes 0 and 4, and common buttons along the bottom.
 * setPanelFromDoc copies the document's state and action BitSets into the checkboxes.
 * setDocFromPanel writes freshly built BitSets back, and verifyChanges compares the two without
 * writing. The constructor fills both checkbox arrays through initComponents, so every other
 * method relies on all five entries of each array existing.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class FRUConfigPanel extends DocPanel implements FabricWatchConstants {

    private static final String DISPLAY_NAME = "FRU Configuration";
    private static final String DOC_TIP = "Configure for field replaceable units";

    /**
     * Entry i of each array matches bit i of the document's BitSet, so the arrays must stay at
     * length five to line up with the 0-to-4 loops below.
     */
    private JCheckBox[] statesChkb;
    private JCheckBox[] actionsChkb;


    public FRUConfigPanel() {
        initComponents();
    }

    private void initComponents() {
        setBorder(getTabPanelBorder());
        setLayout(new GridBagLayout());

        // states panel
        statesChkb = new JCheckBox[5];
        JPanel statesPanel = new JPanel(new GridBagLayout());
        statesPanel.setBorder(new TitledBorder(new EtchedBorder(), "Alarm States"));
        // Each state box goes in row 0, column i, with equal weights, so the five boxes share the
        // width evenly.
        for (int i = 0; i <= 4; i++) {
            statesChkb[i] = new JCheckBox(FRUSTATE_NAMES[i], false);
            statesChkb[i].setToolTipText("Register " + FRUSTATE_TIPS[i]);
            statesPanel.add(statesChkb[i],AwtUtil.getGBConstraints(i,0,0.5,0.5,1,1,
                                  new Insets(4,4,4,4),true,true));
        }

        // action panel
        actionsChkb = new JCheckBox[5];
        // All five action boxes are created so the get and set loops can index 0 to 4, but only
        // boxes 0 and 4 are placed below. Boxes 1 to 3 stay off-screen yet still receive and
        // return the document's bits, so those bits survive a load-then-save round trip unchanged.
        for (int i = 0; i <= 4; i++) {
            actionsChkb[i] = new JCheckBox(EVENTLOG_NAMES[i], false);
            actionsChkb[i].setToolTipText(EVENTLOG_TIPS[i]);
        }
        JPanel actionsPanel = new JPanel(new GridBagLayout());
        actionsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Alarm Actions"));
        actionsPanel.add(actionsChkb[0],AwtUtil.getGBConstraints(0,0,0.5,0.5,1,1,new Insets(4,4,4,4),true,true));
        actionsPanel.add(actionsChkb[4],AwtUtil.getGBConstraints(1,0,0.5,0.5,1,1,new Insets(4,4,4,4),true,true));

        // main panel
        JPanel mp = new JPanel(new GridBagLayout());

        mp.add(statesPanel,AwtUtil.getGBConstraints(0,0,0.3,0.1,1,1,
                                   new Insets(2,2,12,2),true,true));
        mp.add(actionsPanel,AwtUtil.getGBConstraints(0,1,0.3,0.1,1,1,
                                   new Insets(12,2,2,2),true,true));
        // The empty label in row 2 has weighty 1.0 against 0.1 for the two groups, so it takes the
        // extra height and keeps the groups at the top.
        mp.add(new JLabel(""),AwtUtil.getGBConstraints(0,2,0.3,1.0,1,1,
                                   new Insets(2,2,2,2),true,true));
        // button panel at the bottom
        JPanel bp = new JPanel();
        // set membership in bp
        BitSet membership = getEmptyCommonButtons();
        // Bits 0 and 1 select which of the shared buttons appendCommonButtons adds to bp.
        membership.set(0);
        membership.set(1);

        // add buttons
        appendCommonButtons(bp,membership);

        // This BorderLayout replaces the GridBagLayout set at the start, centring the form and
        // pinning the button row to the bottom.
        setLayout(new BorderLayout());
        add(mp,BorderLayout.CENTER);
        add(bp,BorderLayout.SOUTH);
    }

    private final void setStates(BitSet states) {

        for (int i = 0; i <= 4; i++) {
            statesChkb[i].setSelected(states.get(i));
        }
    }
    private final void clearStates() {
        for (int i = 0; i <= 4; i++) {
            statesChkb[i].setSelected(false);
        }

    }
    /**
     * A new BitSet is built on each call, so the document never shares a set with the checkboxes;
     * bit i is set exactly when box i is ticked.
     */
    private BitSet getStates() {
        BitSet states = new BitSet(5);
        for (int i = 0; i <= 4; i++) {
            if (statesChkb[i].isSelected()) {
                states.set(i);
            }
        }
        return states;
    }

    private final void setActions(BitSet actions) {
        for (int i = 0; i <= 4; i++) {
             actionsChkb[i].setSelected(actions.get(i));
        }
    }
    private final void clearActions() {
        for (int i = 0; i <= 4; i++) {
            actionsChkb[i].setSelected(false);
        }
    }
    /**
     * Reads all five boxes, including the three hidden ones, so bits 1 to 3 come back exactly as
     * they were last loaded from the document.
     */
    private final BitSet getActions() {
        BitSet actions = new BitSet(5);
        for (int i = 0; i <= 4; i++) {
            if (actionsChkb[i].isSelected()) {
                actions.set(i);
            }
        }
        return actions;
    }


    private final void clearAllFields() {
        clearStates();
        clearActions();
    }

    /**
     * Returns null when both sets match the document, otherwise one label per changed group. For
     * example, a changed state alone yields "FRU Alarm State", because trim drops the trailing
     * newline. BitSet.equals compares only set bits, so differing BitSet sizes don't matter.
     */
    public String verifyChanges() {
        StringBuffer sb = new StringBuffer();
        FRUConfigDoc doc = (FRUConfigDoc) getDoc();

        if (!getStates().equals(doc.getStates()))
            sb.append("FRU Alarm State\n");
        if (!getActions().equals(doc.getActions()))
            sb.append("FRU Alarm Action\n");

        if (sb.length() == 0 ) return null;
        return sb.toString().trim();

    }

    /**
     * A missing document raises SwitchException; any failure is traced and rethrown to the caller.
     */
    protected void setDocFromPanel() throws Exception {
        try {
            FRUConfigDoc doc = (FRUConfigDoc) getDoc();

            if (doc == null)
                throw new SwitchException("FRU configuration has no data.");

            BitSet states = getStates();
            BitSet actions = getActions();
            doc.setStates(states);
            doc.setActions(actions);
        } catch (Exception e) {
            Debug.printTrace(e);
            throw e;
        }

    }

    /**
     * Any failure, including a null document or null sets, is shown to the user. All boxes are
     * then cleared and the action panel disabled, so stale values can't be saved. validate runs in
     * either case.
     */
    public void setPanelFromDoc() {
        try {
            FRUConfigDoc doc = (FRUConfigDoc) getDoc();

            if (doc == null)
                throw new SwitchException("Alarm configuration has no data.");

            BitSet states = doc.getStates();
            BitSet actions = doc.getActions();
            setStates(states);
            setActions(actions);
            enableActionPanel();
        } catch (Exception e) {
            Debug.printTrace(e);
            showException(e);
            clearAllFields();
            disableActionPanel();
        } finally {
            validate();
        }

    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }
    /**
     * Shows the panel in a frame without a document; pack resizes the frame to the panel's
     * preferred size after setSize.
     */
    public static void main(String[] args) {

        FRUConfigPanel elem = new FRUConfigPanel();

        JFrame f = new JFrame();
        f.getContentPane().add(elem);
        f.setSize(400,300);
        f.pack();
        f.setVisible(true);
    }
}
