/*
 * Hosts the threshold configuration pages in two tab sets, one for thresholds and one for FRUs,
 * shown one at a time through a CardLayout below an area selection box. classChanged chooses the
 * card from the class id, pushes the class and area ids into the pages' documents, and rebuilds
 * the report page in the last tab when the card changes. prePanel holds the page currently made
 * active and newPanel the page the user selected. The tab handlers and setContentVisible keep the
 * two in step, and a page whose allowUpdate returns false can refuse to be left. The DocFactory
 * that supplies the pages is shared through the context.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ThresholdConfigPanel extends JPanel implements IndexedPanelBase, FabricWatchConstants, ClassChangeListener {

    private FabricWatchContext context;
    private JTabbedPane threshTab = new JTabbedPane();
    private JTabbedPane fruTab = new JTabbedPane();
    private JPanel threshP;
    private CardLayout threshCard = new CardLayout();
    private DocFactory df;
    /**
     * The page that is currently active; it changes only when a switch is allowed while this panel
     * is visible.
     */
    private IndexedPanelBase prePanel;
    /**
     * The page selected in the shown tab set; it may differ from prePanel while this panel is
     * hidden, until setContentVisible brings them back together.
     */
    private IndexedPanelBase newPanel;
    private static final String THRESH_TAB="Thresh Tab";
    private static final String FRU_TAB="FRU Tab";
    /**
     * Names the card for which the report page was last rebuilt; it starts empty so the first
     * classChanged always rebuilds it.
     */
    private String preTab="";
    /**
     * While false, tab changes only update newPanel and activate nothing.
     */
    private transient boolean visible = false;

    public ThresholdConfigPanel (FabricWatchContext context) {
        super();
        this.context = context;
        // Reuses a DocFactory stored in the context, or else creates one and stores it so other
        // panels on the same context get the same instance.
        df = (DocFactory) context.getAttribute("DocFactory");
        if (df == null) {
            df = DocFactory.getInstance(context);
            context.setAttribute("DocFactory", df);
        }
        // Must run after context and df are set, since initComponents reads both.
        initComponents();
        threshTab.setSelectedIndex(0);
        fruTab.setSelectedIndex(0);
        threshCard.show(threshP, THRESH_TAB);
        // Needs at least one threshold page; both fields start on the first threshold tab.
        prePanel = (IndexedPanelBase) threshTab.getComponentAt(0);
        newPanel = prePanel;
    }

    private void initComponents() {

        JPanel areaList = new JPanel();
        areaList.setBorder(new LineBorder(Color.gray, 1));
        areaList.add(new JLabel("Area Selection", SwingConstants.RIGHT));
        // The combo box comes from the context under "ThreshmAreaList".
        areaList.add((JComboBox)getContext().getAttribute("ThreshmAreaList"));
        
        JPanel areaP = new JPanel(new GridBagLayout());
        areaP.add(areaList, AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 
                                                    1,
                                                    1,
                                                    new Insets(12, 12, 12, 12),
                                                    false, false));

        ArrayList docList = df.getThresholdFeatures();
        Iterator it = docList.iterator();
        while (it.hasNext()) {
            IndexedPanelBase p = (IndexedPanelBase) it.next();
            Debug.print("Adding threshold tab [" + p.getDisplayName() + "]: ");
            // Each page also gets area changes through the context.
            getContext().addAreaChangeListener((AreaChangeListener) p);
            threshTab.addTab(p.getDisplayName(), null, (JPanel) p, p.getTip());
        }

        // Listeners are attached only after the tabs are added, so the selection change caused by
        // adding the first tab never reaches a handler while prePanel is still null.
        threshTab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                threshTab_stateChanged(e);
            }
        });

        docList = df.getFruFeatures();
        it = docList.iterator();
        while (it.hasNext()) {
            IndexedPanelBase p = (IndexedPanelBase) it.next();
            Debug.print("Adding fru tab [" + p.getDisplayName() + "]: ");
            getContext().addAreaChangeListener((AreaChangeListener) p);
            fruTab.addTab(p.getDisplayName(), null, (JPanel) p, p.getTip());
        }

        fruTab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                fruTab_stateChanged(e);
            }
        });

        threshP = new JPanel(threshCard);
        threshP.add(threshTab, THRESH_TAB);
        threshP.add(fruTab, FRU_TAB);

        this.setLayout(new BorderLayout());
        this.add(areaP, BorderLayout.NORTH);
        this.add(threshP, BorderLayout.CENTER);
    }


    private void threshTab_stateChanged(ChangeEvent e) {
        Debug.traceTask("Thresh tab state changed " + e);
        int tabIdx = threshTab.getSelectedIndex();
        // The selection is recorded even while hidden, so setContentVisible can activate it later.
        newPanel = (IndexedPanelBase) threshTab.getComponentAt(tabIdx);

        if (visible && newPanel != prePanel) {
            // Asks the outgoing page first. If it refuses, the previous tab is selected again,
            // which fires this handler with newPanel equal to prePanel, so nothing more happens.
            if (prePanel.allowUpdate()) {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            } else {
                getContext().setQuickHelp("Cancel tab selection");
                threshTab.setSelectedComponent((JPanel)prePanel);
            }
        }

    }

    /**
     * Same switching rules as threshTab_stateChanged, applied to the FRU tabs.
     */
    private void fruTab_stateChanged(ChangeEvent e) {
        Debug.print("Fru tab state changed " + e);
        int tabIdx = fruTab.getSelectedIndex();
        newPanel = (IndexedPanelBase) fruTab.getComponentAt(tabIdx);
        if (visible && newPanel != prePanel) {
            if (prePanel.allowUpdate()) {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            } else {
                getContext().setQuickHelp("Cancel tab selection");
                fruTab.setSelectedComponent((JPanel)prePanel);
            }
        }
    }

    /**
     * Enable or disable this panel and the content of its selected tab.
     */
    public void setContentVisible(boolean visible) {
        Debug.print(getDisplayName() + " set visible " + visible);
        // A repeated call with the same value does nothing.
        if (this.visible == visible) return;
        this.visible = visible;
        if (visible) {
            // If the user changed tabs while hidden, the old page is turned off and the selected
            // one becomes active.
            if (prePanel == newPanel)
                prePanel.setContentVisible(true);
            else {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
        } else
            prePanel.setContentVisible(false);

    }

    /**
     * This panel never blocks a switch away from it.
     */
    public boolean allowUpdate() {
        return true;
    }

    /**
     * Called when the user selects a different class or FRU.
     */
    public void classChanged(ClassChangeEvent ce) {
        Debug.traceTask(getDisplayName() + " class changed " + ce);
        int selectedClassID = ce.getNewClassId();

        // Looks up the areas of the new class and takes the first one's id as the selected area,
        // so the class's area array must not be empty.
        Object[] areaObjs = context.getThresholds()[selectedClassID];
        int selectedAreaID = ((AreaItem)areaObjs[0]).areaId;

        // class 13 is the FRU class
        if (ce.getNewClassId() == 13 ) {
            threshCard.show(threshP, FRU_TAB);

            // Only the selected FRU page gets the ids here; the others get them when the report is
            // rebuilt below.
            int newIdx = fruTab.getSelectedIndex();
            newPanel = (IndexedPanelBase) fruTab.getComponentAt(newIdx);
            if (newPanel instanceof DocPanel) {
                ((DocPanel)newPanel).getDoc().setClassId(selectedClassID);
                ((DocPanel)newPanel).getDoc().setAreaId(selectedAreaID);
            }
           // Runs only when coming from the other card or on the first class change, so moving
           // between two FRU selections leaves the report as it is.
           if (!FRU_TAB.equals(preTab)) {
               int count = fruTab.getTabCount();
               // These casts need every tab to be a DocPanel; the report, when present, sits in
               // the last tab and collects all the tabs before it.
               DocPanel lastPanel = (DocPanel)fruTab.getComponentAt(count-1);
               if (lastPanel instanceof ConfigReportPanel) {
                   ConfigReportPanel report = (ConfigReportPanel)lastPanel;
                   report.removeAllDocPanels();
                   // For example, with four FRU tabs count is 4, so tabs 0 to 2 get the ids and
                   // are added to the report in tab 3.
                   for(int i=0;i<count-1;i++) {
                       DocPanel p = (DocPanel)fruTab.getComponentAt(i);
                       p.getDoc().setClassId(selectedClassID);
                       p.getDoc().setAreaId(selectedAreaID);
                       report.addDocPanel(p);
                   }
               }
               preTab=FRU_TAB;
           }
        } else {
            threshCard.show(threshP, THRESH_TAB);

            int newIdx = threshTab.getSelectedIndex();
            newPanel = (IndexedPanelBase) threshTab.getComponentAt(newIdx);
            // Unlike the FRU branch, every threshold page gets the new class and area ids on each
            // class change.
            for (int i = 0; i < threshTab.getTabCount(); i++) {
                Object c = threshTab.getComponentAt(i);
                if (c instanceof DocPanel) {
                    ((DocPanel)c).getDoc().setClassId(selectedClassID);
                    ((DocPanel)c).getDoc().setAreaId(selectedAreaID);
                }
            }

            // For example, moving from class 13 to class 5 finds preTab equal to FRU_TAB, so the
            // threshold report is rebuilt; a later move to class 6 skips the rebuild.
            if (!THRESH_TAB.equals(preTab)) {
                int count = threshTab.getTabCount();
                DocPanel lastPanel = (DocPanel)threshTab.getComponentAt(count-1);
                if (lastPanel instanceof ConfigReportPanel) {
                    ConfigReportPanel report = (ConfigReportPanel)lastPanel;
                    report.removeAllDocPanels();
                    for(int i=0;i<count-1;i++) {
                        DocPanel p = (DocPanel)threshTab.getComponentAt(i);
                        p.getDoc().setClassId(selectedClassID);
                        p.getDoc().setAreaId(selectedAreaID);
                        report.addDocPanel(p);
                    }
                }
                preTab=THRESH_TAB;
            }
        }

        // newPanel now points into the shown card, so while visible the active page moves there;
        // allowUpdate is not consulted for this switch.
        if (visible) {
            if (prePanel == newPanel)
                prePanel.setContentVisible(true);
            else {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
        } 
    }

    private FabricWatchContext getContext() {
        return context;
    }

    public String getDisplayName () {
        return "Threshold Configuration";
    }

    public String getTip () {
        return "Configure thresholds";
    }
}
