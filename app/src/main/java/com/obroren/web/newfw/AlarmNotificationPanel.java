/*
 * Shows the alarm feature panels from the shared DocFactory as cards under an area selector,
 * switching between a threshold panel and an FRU panel when the selected class changes.
 * classChanged picks the card and records it in newPanel, and setContentVisible, or classChanged
 * while visible, hides prePanel and shows newPanel so only one child is told it is visible.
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class AlarmNotificationPanel extends JPanel implements IndexedPanelBase, FabricWatchConstants, ClassChangeListener {

    private FabricWatchContext context;

    private JPanel alarmP;
    private ThresholdAlarmPanel threshPanel;
    private FRUAlarmPanel fruPanel;
    private JComboBox areaCombo = new JComboBox();
    private CardLayout alarmCard = new CardLayout();
    private DocFactory df;
    private ArrayList docList;

    private IndexedPanelBase prePanel;
    private IndexedPanelBase newPanel;
    private boolean visible = false;

    public AlarmNotificationPanel(FabricWatchContext context) {
        this.context = context;

        // The factory is cached in the context under "DocFactory" so panels built from the same
        // context share one instance; the first to run creates and stores it.
        df = (DocFactory) context.getAttribute("DocFactory");
        if (df == null) {
            df = DocFactory.getInstance(context);
            context.setAttribute("DocFactory", df);
        }

        initComponents();

        //set the first view to visible
        alarmCard.show(alarmP, threshPanel.getDisplayName());
        // Both trackers start on the threshold panel, which needs getAlarmFeatures to have
        // supplied a ThresholdAlarmPanel, since threshPanel is used just above.
        newPanel = prePanel = threshPanel;
    }

    private void initComponents() {
        JPanel areaList = new JPanel();
        areaList.setBorder(new LineBorder(Color.gray, 1));
        areaList.add(new JLabel("Area Selection", SwingConstants.TRAILING));
        areaList.add((JComboBox) context.getAttribute("AlarmAreaList"));

        JPanel areaP = new JPanel(new GridBagLayout());
        areaP.add(areaList, AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, new Insets(12, 12, 12, 12), false, false));

        alarmP = new JPanel();
        alarmP.setLayout(alarmCard);

        docList = df.getAlarmFeatures();
        Iterator it = docList.iterator();
        while (it.hasNext()) {
            DocPanel d = (DocPanel) it.next();
            // Each feature panel becomes a card keyed by its display name and gets area changes;
            // the threshold and FRU panels are also kept by type for classChanged.
            if (d instanceof ThresholdAlarmPanel) {
                threshPanel = (ThresholdAlarmPanel) d;
            } else if (d instanceof FRUAlarmPanel) {
                fruPanel = (FRUAlarmPanel) d;
            }

            context.addAreaChangeListener(d);
            alarmP.add(d, d.getDisplayName());
        }

        this.setLayout(new BorderLayout());
        this.add(areaP, BorderLayout.NORTH);
        this.add(alarmP, BorderLayout.CENTER);
    }

    public void setContentVisible(boolean visible) {
        Debug.traceTask(getDisplayName() + " set visible " + visible);

        // A repeated call with the same value does nothing, so child panels are not shown or
        // hidden twice.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            // If classChanged switched panels while hidden, the old panel is hidden and the new
            // one shown now, and prePanel catches up.
            if (prePanel == newPanel) {
                prePanel.setContentVisible(true);
            } else {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
        } else {
            prePanel.setContentVisible(false);
        }
    }

    public boolean allowUpdate() {
        return true;
    }

    public void classChanged(ClassChangeEvent ce) {
        Debug.traceTask(getDisplayName() + " class changed " + ce);

        int selectedClassID = ce.getNewClassId();
        Object[] areaObjs = context.getThresholds()[selectedClassID];

        // class 13 is handled by the FRU alarm panel
        if (selectedClassID == 13) {
            // The FRU doc is pointed at class 13 and the first area of that class, which must be
            // an AreaItem, before its card is shown.
            fruPanel.getDoc().setClassId(selectedClassID);
            fruPanel.getDoc().setAreaId(((AreaItem) areaObjs[0]).areaId);
            alarmCard.show(alarmP, fruPanel.getDisplayName());
            newPanel = fruPanel;
        } else {
            alarmCard.show(alarmP, threshPanel.getDisplayName());
            newPanel = threshPanel;
        }

        // While hidden only newPanel changes; if visible with prePanel on the threshold panel and
        // class 13 selected, the threshold panel is hidden, the FRU panel shown and prePanel
        // becomes the FRU panel.
        if (visible) {
            if (prePanel == newPanel) {
                prePanel.setContentVisible(true);
            } else {
                prePanel.setContentVisible(false);
                newPanel.setContentVisible(true);
                prePanel = newPanel;
            }
        }
    }

    public String getDisplayName() {
        return "Alarm Notification";
    }

    public String getTip() {
        return "Display alarm notification events";
    }
}
