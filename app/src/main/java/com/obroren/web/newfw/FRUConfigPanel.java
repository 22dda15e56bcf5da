/*
 * Builds the FRU tab, where check boxes pick which alarm states to register and which alarm
 * actions to take. Each array index 0–4 maps to the same bit of a BitSet, and that BitSet is
 * exchanged with FRUConfigDoc by setPanelFromDoc and setDocFromPanel. After loading,
 * FRUConfigRenderer applies permission limits to the boxes. verifyChanges compares the box sets
 * with the doc and names the groups that differ.
 */
package com.obroren.web.newfw;

import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * GUI for choose FRU states and actions to monitor
 *
 */

public final class FRUConfigPanel extends DocPanel
    implements FabricWatchConstants
{
    private static final String DISPLAY_NAME = "FRU Configuration";
    
    private static final String DOC_TIP = 
        "Configure for field replaceable units";

    /**
     * Package-private so that FRUConfigRenderer can disable and clear the boxes; each array holds
     * five boxes indexed 0–4.
     */
    JCheckBox statesChkb[]; 
    JCheckBox actionsChkb[]; 
    
	private UIContextRenderer r_fruPanel;
	private UIContextRenderer r_applyBtn;

    public FRUConfigPanel() {
	initComponents();
    }

    private void initComponents() {
        setBorder(getTabPanelBorder());
        setLayout(new GridBagLayout());

	statesChkb = new JCheckBox[5];
	int i;
	JPanel statesPanel = new JPanel(new GridBagLayout());
	statesPanel.setBorder(new TitledBorder(new EtchedBorder(),
					       "Alarm States"));
	for(i = 0; i <=4; i++)
	{
	    // Names and tips come from FabricWatchConstants and are indexed by the same position as
	    // the state bit.
	    statesChkb[i] = new JCheckBox(FRUSTATE_NAMES[i], false);
	    statesChkb[i].setToolTipText("Register " + FRUSTATE_TIPS[i]);
	    statesPanel.add(statesChkb[i], 
			    AwtUtil.getGBConstraints(i, 0, 0.5, 0.5, 1, 1, 
						     new Insets(4,4,4,4),
						     true, true));
	}
	
	actionsChkb = new JCheckBox[5];
	for(i = 0; i <= 4; i++)
	{
	    actionsChkb[i] = new JCheckBox(EVENTLOG_NAMES[i], false);
	    actionsChkb[i].setToolTipText(EVENTLOG_TIPS[i]);
	}
	JPanel actionsPanel = new JPanel(new GridBagLayout());
	actionsPanel.setBorder(new TitledBorder(new EtchedBorder(),
						"Alarm Actions"));
	actionsPanel.add(actionsChkb[0], 
			 AwtUtil.getGBConstraints(0, 0, 0.5, 0.5, 1, 1, 
						  new Insets(4,4,4,4),
						  true, true));
	actionsPanel.add(actionsChkb[4], 
			 AwtUtil.getGBConstraints(1, 0, 0.5, 0.5, 1, 1, 
						  new Insets(4,4,4,4),
						  true, true));
	
	JPanel mp = new JPanel(new GridBagLayout());
	mp.add(statesPanel, AwtUtil.getGBConstraints(0, 0, 0.3, 0.1, 1, 1, 
						     new Insets(2,2,12,2),
						     true, true));
	mp.add(actionsPanel, AwtUtil.getGBConstraints(0, 1, 0.3, 0.1, 1, 1, 
						      new Insets(12,2,2,2),
						      true, true));
	// A filler with vertical weight 1.0 keeps both titled panels at the top.
	mp.add(new JLabel(""), AwtUtil.getGBConstraints(0, 2, 0.3, 1.0, 1, 1, 
							new Insets(2,2,2,2),
							true, true));
	

        JPanel bp = new JPanel();
        // Bits 0 and 1 choose which common DocPanel buttons appear in the bottom bar.
        java.util.BitSet membership = getEmptyCommonButtons();
        membership.set(0);
        membership.set(1);
        appendCommonButtons(bp, membership);
        
        setLayout(new BorderLayout());
        add(mp, BorderLayout.CENTER);
        add(bp, BorderLayout.SOUTH); 
        
		// The renderer is created only after the check-box arrays are filled, because it loops
		// over them.
		r_fruPanel = new FRUConfigRenderer(this, this, "FW_FRU_Panel");
		r_fruPanel.beforeActive();

		JButton applyBtn = getApplyButton();
        // The Apply renderer is made only when an Apply button exists; finalize repeats this null
        // check.
        if (applyBtn != null) {
		    r_applyBtn = new DefaultUIContextRenderer(applyBtn, "FW_Apply_Action");
		    r_applyBtn.beforeActive();
        }		
    }

    /**
     * Bit i drives box i, and bits above 4 are ignored. For example, a set of {1,4} ticks the
     * second and fifth boxes and clears the rest.
     */
    private final void setStates(BitSet states) {
	for (int i = 0; i <= 4; i++)
	    statesChkb[i].setSelected(states.get(i));
    }

    private final void clearStates() {
	for (int i = 0; i <= 4; i++)
	    statesChkb[i].setSelected(false);
    }
    
    /**
     * The reverse of setStates: ticking boxes 0 and 3 gives the set {0,3}.
     */
    private BitSet getStates() {
	BitSet states = new BitSet(5);
	for (int i = 0; i <= 4; i++)
	    if (statesChkb[i].isSelected())
		states.set(i);

	return states;
    }

    private final void setActions(BitSet actions) {
	for (int i = 0; i <= 4; i++)
	    actionsChkb[i].setSelected(actions.get(i));
    }

    private final void clearActions() {
	for (int i = 0; i <= 4; i++)
	    actionsChkb[i].setSelected(false);
    }

    private final BitSet getActions() {
	BitSet actions = new BitSet(5);
	for (int i = 0; i <= 4; i++)
	    if (actionsChkb[i].isSelected())
		actions.set(i);

	return actions;
    }

    private final void clearAllFields() {
	clearStates();
	clearActions();
    }

    /**
     * Uses BitSet equality, so the result depends only on which bits are set, not on the sizes
     * given to the sets.
     */
    public String verifyChanges() {
        StringBuffer sb = new StringBuffer();
	FRUConfigDoc doc = (FRUConfigDoc)getDoc();
        if (! getStates().equals(doc.getStates()))
            sb.append("FRU Alarm State\n");
        if (! getActions().equals(doc.getActions()))
            sb.append("FRU Alarm Action\n");

        if (sb.length() == 0) {
            return null;
        }
        else {
            return sb.toString().trim();
        }
    }

    //=================================================
    //DocPanel methods
    //=================================================
    
    protected void setDocFromPanel() throws Exception {
        try {
            FRUConfigDoc doc = (FRUConfigDoc)getDoc();
            // A missing doc becomes an exception, which is logged and then rethrown to the caller.
            if (doc == null)
                throw new SwitchException("FRU configuration has no data.");

	    BitSet states = getStates();
	    BitSet actions = getActions();

	    doc.setStates(states);
	    doc.setActions(actions);
        }
        catch (Exception e) {
            Debug.printTrace(e);
            throw e;
        }
    }
    
    /**
     * Renders after loading so that permission rules override the loaded ticks; on failure every
     * box is cleared.
     */
    public void setPanelFromDoc() {
        try {
            FRUConfigDoc doc = (FRUConfigDoc)getDoc();
            // doc could be null
            if (doc == null)
                throw new SwitchException("Alarm configuration has no data.");
            BitSet states = doc.getStates();
	    BitSet actions = doc.getActions();

            setStates(states);
	    setActions(actions);
	    enableActionPanel();
			r_fruPanel.render();
        }
        catch (Exception e) {
            Debug.printTrace(e);
            showException(e);
            clearAllFields();
	    disableActionPanel();
        }
        finally {
            validate();
        }
    }
    
    //=================================================
    //Panel methods
    //=================================================

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

	/**
	 * Releases both renderers when the panel is garbage-collected.
	 */
	protected void finalize() throws Throwable {
		r_fruPanel.afterDeactive();
		if (r_applyBtn != null)
			r_applyBtn.afterDeactive();
		super.finalize();
	}
}
